/*
 * Builds a Packet on each createBuffer call and hands the current one to the Connection2 listener
 * on flush.
 */
package game12;

public class Channel {
    private Listener sender = Connection2.getInstance();
    protected Packet buffer;

    public final void flush() {
        this.sender.onMessage(this.buffer);
    }

    public final void createBuffer(byte packetType) {
        this.buffer = new Packet(packetType);
    }
}
