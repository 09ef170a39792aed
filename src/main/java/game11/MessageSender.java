/*
 * Wraps a Packet built by createMessage and hands it to the Connection2 callback when send is
 * called.
 */
package game11;

public class MessageSender {
	private Callback sender = Connection2.getInstance();
	protected Packet message;

	public final void send() {
		sender.setListener(message);
	}

	public final void createMessage(byte messageId) {
		message = new Packet(messageId);
	}
}
