/*
 * Drains two static queues of ResourceEntry objects on a thread started by startThread, handing
 * each head entry to SpriteCache.process, with the main queue passing its id and the delayed queue
 * passing its name. The loop ends as soon as both queues are empty, so entries added afterwards
 * wait for another startThread call.
 */
package game23;

public final class PacketSender implements Runnable {
    public static ObjectList mainQueue;
    public static ObjectList delayedQueue;

    static {
        Static.regClass(35);
        initAll();
    }

    // Khởi tạo danh sách hàng đợi
    public static void initQueues() {
        // Both queues must exist before run is called. After clears nulls them, the size checks in
        // run, which sit outside the try, would throw and end the thread.
        PacketSender.mainQueue = new ObjectList((byte) 0);
        PacketSender.delayedQueue = new ObjectList((byte) 0);
    }

    // Khởi tạo toàn bộ
    public static void initAll() {
        IntCollector.add(64);
        initQueues();
    }

    // Thread xử lý hàng đợi
    public final void run() {
        // Each pass handles at most one entry from each queue, so the two queues are drained
        // alternately.
        while (PacketSender.mainQueue.size() > 0 || PacketSender.delayedQueue.size() > 0) {
            try {
                // Xử lý hàng đợi chính
                if (PacketSender.mainQueue.size() > 0) {
                    try {
                        ResourceEntry entry;
                        SpriteCache.process((entry = (ResourceEntry) PacketSender.mainQueue.get(0)).data, entry.id);
                    } catch (Exception ignored) {
                    }
                    // The head is removed even when processing throws, so a failing entry is
                    // dropped rather than retried.
                    PacketSender.mainQueue.removeAt(0);
                }
                // Xử lý hàng đợi trễ
                if (PacketSender.delayedQueue.size() > 0) {
                    try {
                        // Chat.sendDelay becomes currentTime minus the number of queued delayed
                        // entries; for example, 1000 with 3 waiting gives 997.
                        Chat.sendDelay = Chat.currentTime - PacketSender.delayedQueue.size();
                        ResourceEntry entry;
                        SpriteCache.process((entry = (ResourceEntry) PacketSender.delayedQueue.get(0)).data, entry.name);
                        // Only the delayed queue is paced, with a 5 ms pause per entry; the main
                        // queue is not.
                        Thread.sleep(5L);
                    } catch (Exception ignored) {
                    }
                    PacketSender.delayedQueue.removeAt(0);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Bắt đầu thread
    public final void startThread() {
        new Thread(this).start();
    }

    // Xóa dữ liệu
    public static void clears() {
        PacketSender.mainQueue = null;
        PacketSender.delayedQueue = null;
    }
}
