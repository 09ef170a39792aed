/*
 * Waits 20 seconds, then, if the owner's client is still reconnecting, closes its pipe, clears the
 * reconnecting and connected flags, marks Connection2 initialized and calls the handler's onStart.
 * An interrupt only cuts the wait short.
 */
package game15;

public final class ReconnectTask implements Runnable {
    private LoaderTask owner;

    ReconnectTask(LoaderTask owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException ignored) {
        }

        if (this.owner.client.reconnecting) {
            try {
                Connection2.getPipe(this.owner.client).close();
            } catch (Exception ignored) {
            }

            Connection2.initialized = true;
            this.owner.client.reconnecting = false;
            this.owner.client.connected = false;
            Connection2.handler.onStart();
        }
    }
}
