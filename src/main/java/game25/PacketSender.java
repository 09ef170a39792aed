package game25;

// Hàng đợi gửi gói tin
public final class PacketSender implements Runnable {

    public static ObjectList sendQueue;  // gói gửi tức thì
    public static ObjectList delayedSendQueue;  // gói gửi có delay

    static {
        Static.regClass(35);
        initStatic();
    }

    // === Khởi tạo hàng đợi ===
    public static void initQueues() {
        sendQueue = new ObjectList((byte) 0);
        delayedSendQueue = new ObjectList((byte) 0);
    }

    public static void initStatic() {
        IntRegistry.add(64);
        initQueues();
    }

    // === Vòng lặp luồng gửi — xử lý lần lượt hai hàng đợi cho đến khi rỗng ===
    public final void run() {
        // The thread exits once both queues are empty, so start12 must be called again after new
        // entries are queued.
        while (sendQueue.size() > 0 || delayedSendQueue.size() > 0) {
            try {
                // Xử lý queue gửi tức thì
                if (sendQueue.size() > 0) {
                    ResourceEntry cr;
                    ImageCache.writeResource((cr = (ResourceEntry) sendQueue.get(0)).data, cr.kind);
                    // If the write throws, this removal is skipped and the same head is tried
                    // again on the next pass.
                    sendQueue.removeAt(0);
                }
                // Xử lý queue gửi có delay
                if (delayedSendQueue.size() > 0) {
                    try {
                        // The offset falls as the delayed queue grows, e.g. base 100 with 3 queued
                        // gives 97.
                        ChatManager.sendTimeOffset = ChatManager.sendTimeBase - delayedSendQueue.size();
                        ResourceEntry cr;
                        ImageCache.writeResource((cr = (ResourceEntry) delayedSendQueue.get(0)).data, cr.name);
                        Thread.sleep(5L);
                    } catch (Exception e) {
                        // Bỏ qua lỗi gửi
                    }
                    // The head is removed even when writing fails, so a failing delayed entry is
                    // dropped, not retried.
                    delayedSendQueue.removeAt(0);
                }
            } catch (Exception e) {
                // vòng lặp tiếp tục — không crash luồng gửi
            }
        }
    }

    // === Khởi tạo thread gửi gói tin ===
    public final void start12() {
        new Thread(this).start();
    }

    /**
     * After this, initQueues must run again before anything is queued or run() is started.
     */
    public static void clears() {
        sendQueue = null;
        delayedSendQueue = null;
    }
}
