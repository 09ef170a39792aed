/*
 * Background loader that drains two shared lists of resource files on a separate thread, passing
 * each entry's data to SpriteLoader. Each loop pass handles at most one entry from each list, so
 * both lists progress together. The slow list also updates Login's remaining count and pauses 5 ms
 * per entry. The loop ends once both lists are empty.
 */
package game10;

public final class SendQueue implements Runnable {
    
    public static ObjectList sendQueue;
    public static ObjectList slowQueue;

    static {
        Static.regClass(35);
        initStatic();
    }

    public static void initQueues() {
        sendQueue = new ObjectList((byte) 0);
        slowQueue = new ObjectList((byte) 0);
    }
    

    public static void initStatic() {
        IntList.addValue(64);
        initQueues();
    }

    public final void run() {
        // The head entry is removed even when handling throws, so a failing entry cannot stall
        // either list.
        while (sendQueue.size() > 0 || slowQueue.size() > 0) {
            try {
                ResourceFile resourceFile;
                if (sendQueue.size() > 0) {
                    try {
                        resourceFile = (ResourceFile) sendQueue.get(0);
                        SpriteLoader.handle(resourceFile.data, resourceFile.tag);
                    }catch (Exception e) {
                    }
                    sendQueue.removeAt(0);
                }
                if (slowQueue.size() > 0) {
                    try {
                        // Progress is total minus remaining entries, computed before the head is
                        // handled. For example, 10 total with 4 left gives 6.
                        Login.remainingQueued = Login.totalQueued - slowQueue.size();
                        resourceFile = (ResourceFile) slowQueue.get(0);
                        // The slow list is keyed by the entry's name, while the send list uses its
                        // tag.
                        SpriteLoader.handle(resourceFile.data, resourceFile.name);
                        Thread.sleep(5);
                    }catch (Exception e) {
                    }
                    slowQueue.removeAt(0);
                }
            }catch (Exception e) {
            }
        }
    }

    /**
     * Each call starts a new thread on this instance, so two calls would drain the same lists
     * concurrently.
     */
    public final void start2() {
        new Thread(this).start();
    }

    public static void clears() {
        sendQueue = null;
        slowQueue = null;
    }
    
}
