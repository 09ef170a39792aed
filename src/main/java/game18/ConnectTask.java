package game18;

// Opens the connection to host:port and starts the reader and writer threads
public final class ConnectTask implements Runnable {

	private final String host;
	private final int port;

	ConnectTask(NetworkConnection connection, String host, int port) {
		client = connection;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		// The ready flag is cleared before the attempt so that, after a failure, a set flag can
		// only mean it became ready during the attempt.
		NetworkConnection.ready = false;
		final var t = new Thread(new DisconnectTask(this));
		t.start();

		client.connecting = true;

		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		client.connected = true;

		try {
			NetworkConnection.setCallback(client, new SocketClient(host, port));
			// The callback has to be stored first because the output and input are both opened
			// through it.
			NetworkConnection.setOutput(client, NetworkConnection.getCallback(client).openOutput());
			client.input = NetworkConnection.getCallback(client).openInput();

			new Thread(NetworkConnection.getOutQueue(client)).start();

			client.readerThread = new Thread(new ConnectionReader(client));
			client.readerThread.start();

			client.timestamp = System.currentTimeMillis();
			NetworkConnection.writePacket(client, new Packet((byte) -27));
			// This is cleared only on success; the failure path leaves it set.
			client.connecting = false;
		} catch (final Exception e) {
			try {
				// The 500 ms pause gives ready time to change before the failure is reported; an
				// interrupt just ends the wait early.
				Thread.sleep(500);
			} catch (final InterruptedException ignored) {
			}

			// If the ready flag was set in the meantime, the failure is ignored
			if (NetworkConnection.ready) {
				return;
			}

			// The connection has failed; tell the handler about this
			if (NetworkConnection.handler != null) {
				// This runs only when a handler is registered, and always before the handler's
				// onStart.
				client.onEnd();
				NetworkConnection.handler.onStart();
			}
			return;
		}
	}

	final NetworkConnection client;
}
