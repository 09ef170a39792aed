package game12;

public final class PacketSender implements Runnable {

    public static ObjectList priorityQueue;
    public static ObjectList delayedQueue;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void initQueues() {
        priorityQueue = new ObjectList((byte) 0);
        delayedQueue = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        Loader.addValue(64);
        initQueues();
    }

    public final void run() {
        while (priorityQueue.size() > 0 || delayedQueue.size() > 0) {
            try {
                if (priorityQueue.size() > 0) {
                    Resource resource = (Resource) priorityQueue.get(0);
                    SpriteCache.store(resource.data, resource.index);
                    priorityQueue.removeAt(0);
                }

                if (delayedQueue.size() > 0) {
                    try {
                        Login.progress = Login.totalCount - delayedQueue.size();
                        Resource resource = (Resource) delayedQueue.get(0);
                        SpriteCache.store(resource.data, resource.name);
                        Thread.sleep(5L);
                    } catch (Exception e) {
                    }

                    delayedQueue.removeAt(0);
                }
            } catch (Exception e) {
            }
        }
    }

    public final void startThread() {
        (new Thread(this)).start();
    }

    public static void clears() {
        priorityQueue = null;
        delayedQueue = null;
    }
}
