/*
 * Connects to a host and port on its own thread by giving the shared owner a socket client,
 * opening its output and input, starting its queue and packet-reader threads, and sending a first
 * packet. On any exception it waits half a second and, unless the static ready flag is then set,
 * stops the owner and notifies the shared sink.
 */
package game24;

public final class LoadTask
implements Runnable {
    private final String host;
    private final int port;
    final Connection2 owner;

    LoadTask(Connection2 connection, String hostName, int portNumber) {
        owner = connection;
        host = hostName;
        port = portNumber;
    }

    @Override
    public final void run() {
        // Cleared first, so the catch block can tell whether another thread set it during the
        // half-second wait.
        Connection2.ready = false;
        new Thread(new ShutdownTimer(this)).start();
        owner.connected = true;
        // Priority 1 equals Thread.MIN_PRIORITY.
        Thread.currentThread().setPriority(1);
        owner.connecting = true;
        try {
            String hostName = host;
            int portNumber = port;
            String address = hostName;
            Connection2.setHandler(owner, new SocketClient(address, portNumber));
            // The handler must be stored before this line, because getHandler reads it back to
            // open both streams.
            Connection2.setOutput(this.owner, Connection2.getHandler(this.owner).openOutput());
            this.owner.input = Connection2.getHandler(this.owner).openInput();
            new Thread(Connection2.getQueue(this.owner)).start();
            this.owner.readerThread = new Thread(new PacketReader(this.owner));
            this.owner.readerThread.start();
            this.owner.timestamp = System.currentTimeMillis();
            Connection2.writePacketTo(this.owner, new Packet((byte)-27));
            // Only the success path clears connected; after a failure it stays true.
            this.owner.connected = false;
            return;
        }
        catch (Exception e) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException interruptedException) {}
            if (Connection2.ready) return;
            {
                if (Connection2.sink == null) return;
                owner.onStop();
                Connection2.sink.onStart();
                return;
            }
        }
    }
}
