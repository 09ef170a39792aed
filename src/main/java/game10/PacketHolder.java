/*
 * Builds one packet with startPacket, then hands it to the shared connection's handler on flush.
 */
package game10;

public class PacketHolder {
    private Controllable stream;
    protected Packet packet;

    public PacketHolder() {
        stream = PacketConnection.getInstance();
    }

    public final void flush() {
        stream.handle(packet);
    }

    public final void startPacket(byte b1) {
        packet = new Packet(b1);
    }
}
