/*
 * Thread started when the repeat key goes down. If it sleeps the full repeatDelay, it calls
 * flushPending. If the key release interrupts it first, it delivers a single onKeyDown/onKeyUp
 * pair. In both cases it clears the canvas's reference to it.
 */
package game15;

public final class KeyRepeatThread extends Thread
{
    private final int key;
    private final GameCanvas canvas;

    KeyRepeatThread(GameCanvas canvas, int key)
    {
        this.canvas = canvas;
        this.key = key;
    }

    public final void run()
    {
        try
        {
            sleep(GameCanvas.repeatDelay);
            Navigator.errorHandler.flushPending();
        }
        catch (Exception ex)
        {
            // Released before the delay ran out: deliver it as a short press
            try
            {
                canvas.onKeyDown(key);
                canvas.onKeyUp(key);
            }
            catch (Throwable t)
            {
                Navigator.errorHandler.handleError(t, this);
            }
        }
        GameCanvas.clearRepeatThread(canvas, null);
    }
}
