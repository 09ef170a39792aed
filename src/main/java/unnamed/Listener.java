/*
 * Contract for a component that is started, stopped and fed packets.
 */
package unnamed;

public interface Listener {
    void start();
    void stop();
    void handleEvent(Packet event);
}
