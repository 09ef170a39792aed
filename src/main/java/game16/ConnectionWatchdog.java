/*
 * After a 20-second sleep, if the owner's engine still reports connected, calls its handler's
 * onOpen, marks Connection2 ready, clears both engine flags and notifies the sink.
 */
package game16;

public final class ConnectionWatchdog implements Runnable {

    private StartupTask owner;

    ConnectionWatchdog(StartupTask owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        if (this.owner.engine.connected) {
            try {
                Connection2.getHandler(this.owner.engine).onOpen();
            } catch (Exception e) {
            }
            Connection2.ready = true;
            this.owner.engine.connected = false;
            this.owner.engine.connecting = false;
            Connection2.sink.onOpen();
        }
    }
}
