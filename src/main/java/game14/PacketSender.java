/*
 * Drains two static queues on a thread started by startSender, passing each ResourceEntry to
 * SpriteLoader.dispatch, and the thread ends once both queues are empty.
 */
package game14;

public final class PacketSender implements Runnable {
    static {
        Static.regClass(35);
        initClass();
    }

    public static ObjectList sendQueue;
    public static ObjectList delayedSendQueue;

    public static void initQueues() {
        sendQueue = new ObjectList((byte)0);
        delayedSendQueue = new ObjectList((byte)0);
    }

    public static void initClass() {
        Loader.add(64);
        initQueues();
    }

    /**
     * Each pass takes at most one entry from each queue. An immediate entry is removed only after
     * dispatch returns, so one that throws is retried, while a delayed entry is removed even on
     * failure.
     */
    public final void run() {
        while(sendQueue.size() > 0 || delayedSendQueue.size() > 0) {
            try {
                if(sendQueue.size() > 0) {
                    ResourceEntry entry = (ResourceEntry) sendQueue.get(0);
                    SpriteLoader.dispatch(entry.data, entry.type);
                    sendQueue.removeAt(0);
                }

                if(delayedSendQueue.size() > 0) {
                    try {
                        // Counts the entry about to be sent as still pending.
                        Login.queueRemaining = Login.queueLimit - delayedSendQueue.size();
                        ResourceEntry entry = (ResourceEntry) delayedSendQueue.get(0);
                        SpriteLoader.dispatch(entry.data, entry.name);
                        Thread.sleep(5L);
                    } catch(Exception e) {
                    }
                    delayedSendQueue.removeAt(0);
                }
            } catch(Exception e) {
            }
        }
    }

    public final void startSender() {
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * initQueues must run again before run or startSender is used after this.
     */
    public static void clears() {
        sendQueue = null;
        delayedSendQueue = null;
    }
}
