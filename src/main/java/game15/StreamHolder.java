/*
 * Holds a PacketBuffer made by open and passes it to the Connection2 listener on flush, so open
 * must come first.
 */
package game15;

public class StreamHolder {
    private EventListener transport = Connection2.getInstance();
    protected PacketBuffer channel;

    public final void flush() {
        this.transport.onEvent(this.channel);
    }

    public final void open(byte type) {
        this.channel = new PacketBuffer(type);
    }
}
