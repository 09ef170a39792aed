package unnamed;

public final class PacketSender implements Runnable {
    static {
        Static.regClass(35);
        initClass();
    }

    // Public queues – initialised once the class is loaded.
    public static ObjectList sendQueue;
    public static ObjectList slowSendQueue;

    /** Initialise the two queues (both empty `ObjectList` instances). */
    public static void initQueues() {
        sendQueue     = new ObjectList((byte) 0);
        slowSendQueue = new ObjectList((byte) 0);
    }

    public static void initClass() {
        Loader.addValue(64);
        initQueues();
    }

    /** Drain both queues, handing each entry to ImageCache. */
    @Override
    public final void run() {
        while (sendQueue.size() > 0 || slowSendQueue.size() > 0) {
            try {
                if (sendQueue.size() > 0) {
                    ResourceEntry packet = (ResourceEntry) sendQueue.get(0);
                    ImageCache.put(packet.data, packet.resourceId);
                    sendQueue.removeAt(0);
                }

                if (slowSendQueue.size() > 0) {
                    try {
                        LoadProgress.done =
                                LoadProgress.total - slowSendQueue.size();

                        ResourceEntry packet = (ResourceEntry) slowSendQueue.get(0);
                        ImageCache.put(packet.data, packet.name);
                        Thread.sleep(5L);
                    } catch (Exception ignored) {
                        // Swallow any exception from the inner block.
                    }
                    slowSendQueue.removeAt(0);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Start a thread that runs this task. */
    public final void start() {
        new Thread(this).start();
    }

    public static void clears() {
        sendQueue     = null;
        slowSendQueue = null;
    }
}
