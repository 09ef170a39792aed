/*
 * Drains two resource queues on a worker thread. Each loop loads the head of sendQueue through
 * ImageCache.load and the head of delayedQueue through ImageCache.loadNamed, removing each head
 * afterwards. The thread ends once both queues are empty, so initQueues must run before
 * startThread, and clears nulls both queues.
 */
package game22;

public final class PacketSender implements Runnable
{
    public static ObjectList sendQueue;
    public static ObjectList delayedQueue;

    static
    {
        Static.regClass(35);
        cinitclone();
    }

    public static void initQueues()
    {
        sendQueue = new ObjectList((byte)0);
        delayedQueue = new ObjectList((byte)0);
    }

    public static void cinitclone()
    {
        Bootstrap.require(64);
        initQueues();
    }

    public final void run()
    {
        while (sendQueue.size() > 0 || delayedQueue.size() > 0)
        {
            try
            {
                if (sendQueue.size() > 0)
                {
                    // The entry is removed even when its load throws, so it is not retried.
                    Resource recv = (Resource)sendQueue.get(0);
                    try
                    {
                        ImageCache.load(recv.data, recv.kind);
                    }
                    catch (Exception e) {}

                    sendQueue.removeAt(0);
                }

                if (delayedQueue.size() > 0)
                {
                    try
                    {
                        // Before each named load, Clock.delta becomes now minus the remaining
                        // count, e.g. now 1000 with 3 queued gives 997.
                        Clock.delta = Clock.now - delayedQueue.size();
                        Resource recv = (Resource)delayedQueue.get(0);
                        ImageCache.loadNamed(recv.data, recv.name);
                        // Pauses 5 ms per delayed entry; the entry is still removed if the load or
                        // the sleep throws.
                        Thread.sleep(5L);
                    }
                    catch (Exception e) {}

                    delayedQueue.removeAt(0);
                }
            }
            catch (Exception e) {}
        }
    }

    public final void startThread()
    {
        // Each call starts another thread over the same static queues.
        new Thread(this).start();
    }

    public static void clears()
    {
        sendQueue = null;
        delayedQueue = null;
    }
}
