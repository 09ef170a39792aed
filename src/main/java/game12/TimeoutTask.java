/*
 * Waits 20 seconds, then, if the owner is still connecting, closes its session, marks Connection2
 * ready, clears both connection flags and calls the handler's onStop.
 */
package game12;

public final class TimeoutTask
        implements Runnable {
    private ConnectTask session;

    TimeoutTask(ConnectTask connectTask) {
        this.session = connectTask;
    }

    @Override
    public final void run() {
        // An interrupt only ends the wait early; the check below still runs.
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException interruptedException) {
            // empty catch block
        }
        if (this.session.owner.connecting) {
            try {
                Connection2.getSession(this.session.owner).close();
            } catch (Exception exception) {
                // empty catch block
            }
            Connection2.ready = true;
            this.session.owner.connecting = false;
            this.session.owner.connected = false;
            Connection2.handler.onStop();
        }
    }
}
