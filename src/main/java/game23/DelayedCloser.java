/*
 * Meant to run on its own thread: after 20 seconds, if the owner's client is still connected, it
 * closes the session, clears the connection flags and notifies the sink.
 */
package game23;

public final class DelayedCloser implements Runnable {

    private ConnectTask owner;

    DelayedCloser(ConnectTask task) {
        owner = task;
    }

    public final void run() {
        try { Thread.sleep(20000L); } catch (InterruptedException e) {}
        if (owner.client.connected) {
            try { GameConnection.getSession(owner.client).close(); } catch (Exception e) {}
            GameConnection.ready = true;
            owner.client.connected = false;
            owner.client.connecting = false;
            GameConnection.sink.onTick();
        }
    }

}
