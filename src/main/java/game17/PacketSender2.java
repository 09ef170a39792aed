/*
 * Builds a Packet of the given type and sends it to the ServerConnection event handler, so
 * createPacket must come before sendPacket.
 */
package game17;

public class PacketSender2 {

	private EventHandler handler;
	protected Packet packet;

	public PacketSender2() {
		super();
		handler = ServerConnection.getInstance();
	}

	public final void sendPacket() {
		handler.handleEvent(packet);
	}

	public final void createPacket(byte packetType) {
		packet = new Packet(packetType);
	}

}
