/*
 * Blocks its thread for 20 seconds, even if interrupted, then, if the owner's owner is still
 * connected, stops its Connection2 handler, sets Connection2.ready, clears both connection flags
 * and calls the sink's onStart.
 */
package game24;

public final class ShutdownTimer implements Runnable
{

    private LoadTask owner;

    ShutdownTimer(LoadTask shop)
    {
        owner = shop;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(20000L);
        }
        catch(InterruptedException ignored) { }
        if(owner.owner.connected)
        {
            try
            {
                Connection2.getHandler(owner.owner).stop();
            }
            catch(Exception ignored) { }
            Connection2.ready = true;
            owner.owner.connected = false;
            owner.owner.connecting = false;
            Connection2.sink.onStart();
        }
    }
}
