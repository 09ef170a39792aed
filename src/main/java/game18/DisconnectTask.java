/*
 * Twenty seconds after being started, ends a connection attempt that is still pending and signals
 * the handler to start over.
 */
package game18;

public final class DisconnectTask implements Runnable {
    private ConnectTask owner;

    DisconnectTask(ConnectTask connectTask) {
        this.owner = connectTask;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
            ;
        }

        // Checked only after the wait, so an attempt that finished connecting within the twenty
        // seconds is left alone; an interrupt just ends the wait early.
        if (this.owner.client.connecting) {
            try {
                NetworkConnection.getCallback(this.owner.client).close();
            } catch (Exception e) {
                ;
            }

            NetworkConnection.ready = true;
            this.owner.client.connecting = false;
            this.owner.client.connected = false;
            NetworkConnection.handler.onStart();
        }

    }
}
