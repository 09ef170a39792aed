/*
 * Opens a socket for a Connection2 on its own thread and starts that connection's worker threads.
 * It clears the shared ready flag, starts a TimeoutTask, and sets the connecting and connected
 * flags. It then creates the socket, opens the output and input streams, starts the queue and
 * reader threads, stamps lastTime, and sends an opening packet. Any exception leads to a 500 ms
 * pause, after which both the connection and the handler are stopped unless ready has become true.
 */
package game12;

public final class ConnectTask implements Runnable {
    private final String host;

    private final int port;
    final Connection2 connection;

    ConnectTask(Connection2 connection, String host, int port) {
        this.connection = connection;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        Connection2.ready = false;
        (new Thread(new TimeoutTask(this))).start();
        this.connection.connecting = true;
        // Priority 1 equals Thread.MIN_PRIORITY.
        Thread.currentThread().setPriority(1);
        // connected is already true while the socket is still being opened.
        this.connection.connected = true;

        try {
            String hostName = this.host;
            int portNumber = this.port;
            String address = hostName;

            // The session must be stored first because the next lines read it back through
            // sessionOf.
            Connection2.setSession(this.connection, new SocketClient(address, portNumber));
            Connection2.setOutput(this.connection, Connection2.sessionOf(this.connection).openOutputStream());
            this.connection.input = Connection2.sessionOf(this.connection).openInputStream();
            (new Thread(Connection2.queueOf(this.connection))).start();
            // The reader starts only after input is assigned.
            this.connection.reader = new Thread(new ConnectionWorker(this.connection));
            this.connection.reader.start();
            this.connection.lastTime = System.currentTimeMillis();
            // The opening packet goes out only after both threads are running and lastTime is set.
            Connection2.write(this.connection, new Packet((byte)-27));
            this.connection.connecting = false;
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }

            // Only report the failure if the connection was not marked ready meanwhile
            if (Connection2.ready) {
            } else {
                // With no handler, neither the connection nor the handler is stopped.
                if (Connection2.handler != null) {
                    this.connection.onStop();
                    Connection2.handler.onStop();
                }

            }
        }
    }
}
