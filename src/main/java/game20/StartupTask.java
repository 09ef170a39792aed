/*
 * Connects to the server off the caller's thread. It clears the shared initialized flag, starts a
 * ResetTask, and opens a SocketClient session with its output and input. It then starts the queue
 * and PacketReader threads and sends the first packet. On failure it may close the loader and
 * notify the sink.
 */
package game20;

public final class StartupTask
    implements Runnable
{
    private final String url;
    private final int port;
    final ServerConnection loader;

    StartupTask(final ServerConnection loader, final String url, final int port) {
        super();
        this.loader = loader;
        this.url = url;
        this.port = port;
    }

    @Override
    public final void run() {
        ServerConnection.initialized = false;
        new Thread(new ResetTask(this)).start();
        this.loader.connecting = true;
        // Priority 1 equals Thread.MIN_PRIORITY, so the connecting thread yields to other threads.
        Thread.currentThread().setPriority(1);
        this.loader.connected = true;
        try {
            ServerConnection.setSession(this.loader, new SocketClient(this.url, this.port));
            ServerConnection.setSession(this.loader, ServerConnection.getSession(this.loader).openOutput());
            this.loader.input = ServerConnection.getSession(this.loader).openInput();
            new Thread(ServerConnection.getQueue(this.loader)).start();
            (this.loader.readThread = new Thread(new PacketReader(this.loader))).start();
            this.loader.timestamp = System.currentTimeMillis();
            ServerConnection.writeTo(this.loader, new Packet((byte)(-27)));
            // connecting stays true if any step above throws.
            this.loader.connecting = false;
        }
        catch (Exception exception) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException interruptedException) {}
            // If initialized became true during the 500 ms pause, the failure handling is skipped.
            if (ServerConnection.initialized) {
                return;
            }
            if (ServerConnection.sink != null) {
                this.loader.onClose();
                ServerConnection.sink.onOpen();
            }
        }
    }
}
