package game19;

/**
 * Holds one outgoing {@link Packet} and pushes it onto the
 * {@link EventListener} obtained from {@link Connection2#getInstance()}.
 */
public class MessageSender {
    /** Output sink the message is pushed onto. */
    private EventListener sink;
    /**
     * {@link Packet} the next {@link #send()} call will deliver.
     * Replaced by {@link #createMessage(byte)}.
     */
    protected Packet message;

    /** Binds to the connection's sink. */
    public MessageSender() {
        // The sink is taken once here, so later changes to the connection instance do not reach
        // this sender.
        sink = Connection2.getInstance();
    }

    /** Delivers {@link #message} to the sink. */
    public final void send() {
        // Sends whatever message is current: null before the first createMessage, and the same
        // packet again if called twice.
        sink.handleEvent(message);
    }

    /**
     * (Re)creates {@link #message} with the given opcode byte.
     *
     * @param kind1 opcode byte the new {@link Packet} starts with
     */
    public final void createMessage(byte kind1) {
        message = new Packet(kind1);
    }
}
