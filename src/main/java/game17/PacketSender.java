/*
 * Drains two static queues of Resource objects on a background thread, passing each one to
 * ImageCache.dispatchResource. packetQueue items go with their data and kind, and delayedQueue
 * items with their data and name, followed by a 5 ms pause. Each loop pass takes at most one item
 * from each queue, and the thread ends once both are empty. start7 launches it.
 */
package game17;

public final class PacketSender implements Runnable {
    
    public static ObjectList packetQueue;
    public static ObjectList delayedQueue;
    
    public static void initQueues() {
        packetQueue = new ObjectList((byte) 0);
        delayedQueue = new ObjectList((byte) 0);
    }
    
    public static void initClass() {
        Loader.addValue(64);
        initQueues();
    }
    
    public final void run() {
        while (packetQueue.size() > 0 || delayedQueue.size() > 0) {
            try {
                if (packetQueue.size() > 0) {
                    Resource res = (Resource) packetQueue.get(0);
                    packetQueue.removeAt(0);
                    ImageCache.dispatchResource(res.data, res.kind);
                }
                if (delayedQueue.size() > 0) {
                    try {
                        // Reduces currentTime by the delayed items still queued, e.g. 1000 with
                        // three queued gives 997.
                        Connection2.sendDelay = Connection2.currentTime - delayedQueue.size();
                        Resource res;
                        ImageCache.dispatchResource((res = (Resource) delayedQueue.get(0)).data, res.name);
                        Thread.sleep(5L);
                    } catch (Exception e) {
                    }
                    // Removal sits outside the inner try, so an item whose dispatch throws is
                    // still dropped instead of being retried forever.
                    delayedQueue.removeAt(0);
                }
            } catch (Exception e) {
            }
        }
    }
    
    public final void start7() {
        // Each call starts a new thread running the same drain loop.
        new Thread(this).start();
    }
    
    public static void clearAll() {
        packetQueue = null;
        delayedQueue = null;
    }
    
    static {
        Static.regClass(35);
        initClass();
    }
}
