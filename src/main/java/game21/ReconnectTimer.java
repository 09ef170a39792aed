package game21;

/**
 * After a 20 second delay, resets the connection state if the engine is still closing.
 */
public final class ReconnectTimer implements Runnable {
    private StartupTask client;


    ReconnectTimer(StartupTask task) {
        client = task;
    }

    public final void run() {
        try {
            // An interrupt only ends the wait early; the check below still runs.
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        if (client.engine.closing) {
            try {
                NetworkClient.getWorker(client.engine).close();
            } catch (Exception e) {
            }
            NetworkClient.ready = true;
            client.engine.closing = false;
            client.engine.connected = false;
            NetworkClient.sender.onStart();
        }
    }
}
