/*
 * Contract for objects fed PacketBuffer data, with reset and update hooks that take no arguments.
 */
package game14;

public interface EventHandler {
    void handleEvent(PacketBuffer buf);

    void reset();

    void update();
}
