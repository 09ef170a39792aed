/*
 * Waits 20 seconds, then, if the worker's owner is still marked connected, stops its packet
 * handler, clears the connected and connecting flags, sets the shared ready flag and restarts the
 * sink.
 */
package game10;

public final class DisconnectWatchdog
        implements Runnable {
    private StartupWorker connection;

    DisconnectWatchdog(final StartupWorker c) {
        connection = c;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }

        if (connection.owner.connected) {
            try {
                // Any failure while stopping is swallowed, so the flag reset and sink restart
                // below still happen.
                PacketConnection.getHandler(connection.owner).stop();
            } catch (Exception exception) {
            }
            PacketConnection.ready = true;
            connection.owner.connected = false;
            connection.owner.connecting = false;
            PacketConnection.sink.start();
        }
    }
}
