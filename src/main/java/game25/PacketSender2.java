/*
 * newPacket replaces the held packet, and send passes it to the server connection.
 */
package game25;

public class PacketSender2 {
    private Listener connection = ServerConnection.getInstance();
    protected Packet packet;

    public final void send() {
        connection.onEvent(packet);
    }

    public final void newPacket(byte type) {
        packet = new Packet(type);
    }
}
