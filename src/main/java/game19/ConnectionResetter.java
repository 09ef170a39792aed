package game19;

/**
 * Task that waits 20 seconds and, if the connection is still marked connected,
 * forces it back to a disconnected state.
 */
public final class ConnectionResetter implements Runnable {
    /** The connect task whose connection is reset. */
    private ConnectTask owner;

    /** Stores the owning {@link ConnectTask}. */
    ConnectionResetter(ConnectTask task) {
        owner = task;
    }

    /**
     * Waits 20 seconds, then, if the {@link Connection2} is still marked
     * connected, closes its session, sets the ready flag, clears the
     * connected/connecting flags and resets the packet sink.
     */
    public final void run() {
        // If the thread is interrupted, the wait ends early and the check below runs at once.
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        // Nothing is reset if the connection already went down during the wait.
        if (owner.connection.connected) {
            // Close failures are ignored so that the flags below are always reset.
            try {
                Connection2.getSession(owner.connection).close();
            } catch (Exception exception) {
            }
            Connection2.ready = true;
            owner.connection.connected = false;
            owner.connection.connecting = false;
            Connection2.packetSink.reset();
        }
    }
}
