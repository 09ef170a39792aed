/*
 * Watchdog run on its own thread for a ConnectTask. The connected and connecting flags sit on the
 * task's owner and are shared with NetworkClient.
 */
package unnamed;

public final class ConnectionReaper implements Runnable {

    private ConnectTask owner;

    ConnectionReaper(ConnectTask task) {
        this.owner = task;
    }

    // After 20 seconds, closes a session still flagged as connected and restarts the transport.
    public final void run() {
        try {
            // An interrupt ends the wait early and the check runs at once.
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        if (this.owner.owner.connected) {
            try {
                // A failed close is ignored, so the flags are still reset and the transport still
                // restarts.
                NetworkClient.getSession(owner.owner).close();
            } catch (Exception e) {
            }
            NetworkClient.loaded = true;
            this.owner.owner.connected = false;
            this.owner.owner.connecting = false;
            NetworkClient.transport.start();
        }
    }
}
