/*
 * Holds one packet: open creates it from an id, and send passes it to the shared server
 * connection, so open must come first.
 */
package game22;

public class PacketSender2
{
    private Updatable connection = ServerConnection.getInstance();
    protected Packet packet;

    public final void send()
    {
        connection.onEvent(packet);
    }

    public final void open(byte packId)
    {
        packet = new Packet(packId);
    }
}
