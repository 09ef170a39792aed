/*
 * Builds one PacketBuffer per allocate call and hands it to the NetworkClient listener on send, so
 * allocate must come before send.
 */
package unnamed;

public class StreamHolder {

    private Listener sender;
    protected PacketBuffer buffer;

    public StreamHolder() {
        sender = NetworkClient.getInstance();
    }

    public final void send() {
        sender.handleEvent(buffer);
    }

    public final void allocate(byte opcode) {
        this.buffer = new PacketBuffer(opcode);
    }
}
