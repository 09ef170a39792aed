/*
 * Drains two resource queues on a worker thread and passes each entry to SpriteCache.process. The
 * second queue is paced with a 5 ms sleep per entry and updates the game clock's lag value as it
 * goes.
 */
package game19;

public final class PacketSender implements Runnable
{
    public static ObjectList sendQueue;
    public static ObjectList throttledQueue;

    static
    {
        Static.regClass(35);
        cinitclone();
    }

    public static void initQueues()
    {
        sendQueue = new ObjectList((byte)0);
        throttledQueue = new ObjectList((byte)0);
    }

    public static void cinitclone()
    {
        IntRegistry.addValue(64);
        initQueues();
    }

    /**
     * Takes at most one entry from each queue per pass and exits once both queues are empty, so
     * startThread must be called again for anything queued after that.
     */
    public final void run()
    {
        while (sendQueue.size() > 0 || throttledQueue.size() > 0)
        {
            try
            {
                if (sendQueue.size() > 0)
                {
                    try
                    {
                        Resource r1 = (Resource)sendQueue.get(0);
                        SpriteCache.process(r1.data, r1.kind);
                    }
                    finally
                    {
                        // The head entry is removed even when processing throws, so a bad entry
                        // cannot block the queue.
                        sendQueue.removeAt(0);
                    }
                }

                if (throttledQueue.size() > 0)
                {
                    try
                    {
                        // The lag value is the clock time minus the number of entries still
                        // waiting; with a clock of 1000 and 3 entries queued it becomes 997.
                        GameClock.lagTime = GameClock.clockTime - throttledQueue.size();
                        Resource r2 = (Resource)throttledQueue.get(0);
                        SpriteCache.process(r2.data, r2.name);
                        Thread.sleep(5L);
                    }
                    catch (Exception e)
                    {
                    }
                    throttledQueue.removeAt(0);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    public final void startThread()
    {
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * Nulls both queues; initQueues must run again before the queues are used or run is started.
     */
    public static void clears()
    {
        sendQueue = null;
        throttledQueue = null;
    }
}
