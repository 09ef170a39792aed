/*
 * Callbacks for a connection: opened, closed, and each received Packet.
 */
package game20;

public interface Listener {
    
    void onOpen();

    void onClose();

    void handle(Packet packet);
}
