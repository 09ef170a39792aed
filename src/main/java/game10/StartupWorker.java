/*
 * Opens a socket for the owning PacketConnection on a background thread, starts its output queue
 * and reader threads, then writes an opening packet. On any failure it waits half a second and,
 * unless ready was set meanwhile, stops the owner and starts the shared sink.
 */
package game10;

public final class StartupWorker implements Runnable {
	private final String host;
	private final int port;
	final PacketConnection owner;

	StartupWorker(final PacketConnection owner, final String host, final int port) {
		this.owner = owner;
		this.host = host;
		this.port = port;
	}

	public final void run() {
		PacketConnection.ready = false;
		(new Thread(new DisconnectWatchdog(this))).start();
		// connected stays true for the whole attempt and is cleared only after the opening packet
		// is written.
		this.owner.connected = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		this.owner.connecting = true;

		try {
			String address = this.host;
			int portNumber = this.port;
			PacketConnection.setHandler(this.owner, new SocketHandle(address, portNumber));
			PacketConnection.setOutput(this.owner, PacketConnection.getHandler(this.owner).openOutput());
			this.owner.input = PacketConnection.getHandler(this.owner).openInput();
			(new Thread(PacketConnection.getQueue(this.owner))).start();
			this.owner.reader = new Thread(new PacketReader(this.owner));
			this.owner.reader.start();
			this.owner.timestamp = System.currentTimeMillis();
			PacketConnection.writePacket(this.owner, new PacketBuffer((byte) -27));
			this.owner.connected = false;
		} catch (Exception e) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interrupted) {
			}

			// If ready was set during the sleep, the fallback is skipped.
			if (PacketConnection.ready) {
				return;
			}

			if (PacketConnection.sink != null) {
				this.owner.stop();
				PacketConnection.sink.start();
			}

		}
	}
}
