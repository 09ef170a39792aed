/*
 * setType must run before send, because send passes the current packet to the listener taken from
 * GameConnection.
 */
package game23;

public class MessageSender {

    private Listener link = GameConnection.getInstance();
    protected Packet packet;

    public final void send() {
        link.onEvent(packet);
    }

    public final void setType(byte type) {
        packet = new Packet(type);
    }

}
