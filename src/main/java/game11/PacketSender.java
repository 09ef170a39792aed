package game11;

// Queued packet sender
public final class PacketSender implements Runnable {

    /**
     * Heads of both queues are consumed by run(). Items are sent in insertion order.
     */
    public static ObjectList sendQueue;
    public static ObjectList delayedQueue;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void initQueues() {
        sendQueue = new ObjectList((byte) 0);
        delayedQueue = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        IntList.add(64);
        initQueues();
    }

    public void run() {
        // The thread exits once both queues are empty. start3 must be called again after new items
        // are queued.
        synchronized (PacketSender.class) {
        while (sendQueue.size() > 0 || delayedQueue.size() > 0) {
            try {
                // Send the head of the main queue first
                if (sendQueue.size() > 0) {
                    ResourceFile packet;
                    // If this throws, the head is not removed and is retried on the next pass.
                    ImageCache.put((packet = (ResourceFile) sendQueue.get(0)).data, packet.id);
                    sendQueue.removeAt(0);
                }

                // Send the head of the delayed queue with a short pause
                if (delayedQueue.size() > 0) {
                    try {
                        // Derived from the backlog, e.g. base 100 with 3 pending gives 97.
                        FontManager.timeOffset = FontManager.timeBase - delayedQueue.size();

                        ResourceFile packet;
                        ImageCache.put((packet = (ResourceFile) delayedQueue.get(0)).data, packet.name);
                        Thread.sleep(5);
                    } catch (Exception e) {
                    }

                    // Removed even when sending failed, so a bad delayed item cannot stall the
                    // loop.
                    delayedQueue.removeAt(0);
                }
            } catch (Exception e) {
            }
        }
        }
    }

    public void start3() {
        new Thread(this).start();
    }

    /**
     * With null queues, a running run() throws outside its try at the loop test and ends.
     */
    public static void clears() {
        sendQueue = null;
        delayedQueue = null;
    }
}
