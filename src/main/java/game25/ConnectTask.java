/*
 * Opens a socket session for a ServerConnection on a background thread at minimum priority. It
 * creates a SocketClient, stores its output and input streams on the client, starts the
 * outgoing-data thread and a PacketReader thread, then sends a first packet. A DelayedLogout
 * thread is started beforehand with this task. On any exception it waits half a second and, unless
 * ServerConnection.initialized was set meanwhile, stops the client and restarts the shared sender.
 */
package game25;

public final class ConnectTask implements Runnable {
    private final String host;
    private final int port;
    final ServerConnection client;

    ConnectTask(final ServerConnection client, final String host, final int port) {
        this.client = client;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        // Reset before the DelayedLogout thread starts, because the failure path reads it after
        // its pause.
        game25.ServerConnection.initialized = false;
		new Thread(new DelayedLogout(this)).start();
        this.client.connected = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        this.client.connecting = true;
        try {
    		final String hostname = this.host;
    		final int port = this.port;
    		// The session must be stored first, since the next two lines fetch it back through
    		// getSession.
    		game25.ServerConnection.setSession(this.client, new game25.SocketClient(hostname, port));
    		game25.ServerConnection.setOutput(this.client, game25.ServerConnection.getSession(this.client).openOutput());
    		this.client.input = game25.ServerConnection.getSession(this.client).openInput();
    		new Thread(game25.ServerConnection.getOutgoing(this.client)).start();
    		this.client.readerThread = new Thread(new PacketReader(this.client));
    		this.client.readerThread.start();
    		this.client.timestamp = System.currentTimeMillis();
    		// first packet sent once the streams are open
    		game25.ServerConnection.sendPacket(this.client, new game25.PacketBuffer((byte) -27));
    		// Cleared only on success; after an exception connected stays true.
    		this.client.connected = false;
            return;
        }
        catch (Exception exc) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {}
            if (game25.ServerConnection.initialized) {
                return;
            }
            if (game25.ServerConnection.sender != null) {
                this.client.onStop();
                game25.ServerConnection.sender.onStart();
            }
        }
    }
}
