/*
 * Loads sprites on a background thread from two queues of ResourceEntry: sendQueue entries are
 * loaded by resourceId, and delayedQueue entries by name with a 5 ms pause each. Each round takes
 * at most one entry from each queue, and the thread ends once both are empty.
 */
package game24;

public final class PacketSender implements Runnable {

    // Send Queue
    public static ObjectList sendQueue;

    // Delayed Queue
    public static ObjectList delayedQueue;

    static {
        Static.regClass(35);
        initialize();
    }

    public static void initQueues() {
        sendQueue = new ObjectList((byte) 0);
        delayedQueue = new ObjectList((byte) 0);
    }

    public static void initialize() {
        IntegerRegistry.register(64);
        PacketSender.initQueues();
    }

    public final void run() {
        while (sendQueue.size() > 0 || delayedQueue.size() > 0) {
            try {
                if (sendQueue.size() > 0) {
                    var p = (ResourceEntry) sendQueue.get(0);

                    Sprites.loadSprite(p.data, p.resourceId);

                    sendQueue.removeAt(0);
                }

                if (delayedQueue.size() > 0) {
                    try {
                        // Sets Timing.elapsed to Timing.now minus the remaining count; for
                        // example, now 1000 with three entries gives 997.
                        Timing.elapsed = Timing.now - delayedQueue.size();

                        var p = (ResourceEntry) delayedQueue.get(0);

                        Sprites.loadSprite(p.data, p.name);

                        // Sleep for 5ms
                        Thread.sleep(5);
                    } catch (Exception exp) {
                    }

                    // This runs after the inner catch, so the entry is dropped even if loading it
                    // failed.
                    delayedQueue.removeAt(0);
                }

            } catch (Exception e) {

            }
        }
    }

    public final void start11() {
        // Each call starts a new thread on this same instance.
        var t = new Thread(this);

        t.start();
    }

    public static void clears() {
        sendQueue = null;
        delayedQueue = null;
    }

}
