package game14;

// Connects to host:port and starts the connection's worker threads
public final class StartupTask implements Runnable {
    private final String host;
    private final int    port;
    final Connection2       owner;

    StartupTask(Connection2 owner, String host, int port) {
        this.owner = owner;
        this.host  = host;
        this.port  = port;
    }

    @Override
    public void run() {
        // Cleared before the close task starts, so only a load reported during this attempt can
        // stop the failure reset below.
        Connection2.loaded = false;

        new Thread(new DelayedCloseTask(this)).start();

        owner.connected = true;
        // Only this startup thread is lowered; the worker threads it spawns keep their own
        // priority.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        owner.connecting = true;

        try {
            // open socket
            Connection2.setHandler(owner, new SocketClient(host, port));

            // open IO streams
            Connection2.setOutput(owner, Connection2.getHandler(owner).openOutput());
            owner.input = Connection2.getHandler(owner).openInput();

            // start worker threads
            new Thread(Connection2.getQueue(owner)).start();   // outbound queue pump
            owner.readerThread = new Thread(new PacketReader(owner));
            owner.readerThread.start();                        // inbound reader loop

            owner.lastTime      = System.currentTimeMillis();
            Connection2.writePacketFor(owner, new Packet((byte) 0xE5));
            // Cleared only after the handshake packet is queued; on failure it stays true.
            owner.connected     = false;

        } catch (Exception ex) {
            // on failure, wait briefly, then reset unless the loaded flag was set meanwhile
            try { Thread.sleep(500L); } catch (InterruptedException ie) { /* ignore */ }

            // Another thread may set loaded during the 500 ms sleep; if it does, the reset is
            // skipped.
            if (!Connection2.loaded) {
                if (Connection2.sink != null) {
                    owner.update();
                    Connection2.sink.reset();
                }
            }
        }
    }
}
