/*
 * Contract for parts that can be started, stopped and fed PacketBuffer packets.
 */
package game10;

public interface Controllable {
    public void start();

    public void stop();

    public void handle(PacketBuffer packet);
}
