/*
 * Canvas base that sends key events to the onKeyDown/onKeyUp hooks and paints subclass content
 * through paintContent. When overlayImage is set, content is drawn into an off-screen buffer and
 * the overlay is drawn centred on top of it. The repeat key never reaches the hooks directly:
 * leyPressed starts a KeyRepeatThread and leyReleased interrupts it. Errors thrown by hooks and
 * painting go to Navigator.errorHandler. Static settings are registered and initialised when the
 * class loads, and clearStatics zeroes them.
 */
package game15;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class GameCanvas extends Canvas
{
    private Thread repeatThread;
    public static long repeatDelay;
    public static int repeatKey;
    public static Image overlayImage;
    public static Image bufferImage;

    public final void leyPressed(int keyCode)
    {
        // For repeatKey, onKeyDown is not called here; the started thread decides what gets
        // delivered.
        if (keyCode == repeatKey)
        {
            (repeatThread = new KeyRepeatThread(this, keyCode)).start();
            return;
        }
        try
        {
            onKeyDown(keyCode);
        }
        catch (Throwable t)
        {
            Navigator.errorHandler.handleError(t, this);
        }
    }

    public final void leyReleased(int keyCode)
    {
        if (keyCode == repeatKey)
        {
            // The field is null if no thread was started, or if the thread has already finished
            // and cleared it through clearRepeatThread.
            if (repeatThread != null)
            {
                repeatThread.interrupt();
            }
            return;
        }
        try
        {
            onKeyUp(keyCode);
        }
        catch (Throwable t)
        {
            Navigator.errorHandler.handleError(t, this);
        }
    }

    public void paint(Graphics g)
    {
        try
        {
            // Without an overlay, the buffer is released and content goes straight to the screen.
            if (overlayImage == null)
            {
                bufferImage = null;
                paintContent(g);
                return;
            }
            int screenW = super.getWidth();
            int screenH = super.getHeight();
            // The off-screen buffer is rebuilt when the canvas size changes, so paintContent
            // gets a full-size target.
            if (bufferImage == null || bufferImage.getHeight() != screenH || bufferImage.getWidth() != screenW)
            {
                bufferImage = Image.createImage(screenW, screenH);
            }
            paintContent(bufferImage.getGraphics());
            // The translation and clip are reset so that the buffer and the overlay cover the
            // whole canvas from its origin.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, screenW, screenH);
            g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The overlay is centred on the screen; for example, a 240x320 canvas centres it at
            // (120, 160).
            g.drawImage(overlayImage, screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
        catch (Throwable t)
        {
            Navigator.errorHandler.handleError(t, this);
        }
    }

    protected void paintContent(Graphics g)
    {
    }

    protected void onKeyDown(int keyCode)
    {
    }

    protected void onKeyUp(int keyCode)
    {
    }

    /**
     * Called by a finished KeyRepeatThread to drop the canvas's reference to it.
     */
    static Thread clearRepeatThread(GameCanvas canvas, Thread thread)
    {
        canvas.repeatThread = null;
        return null;
    }

    public static void initStatics()
    {
        // Delay in milliseconds that KeyRepeatThread sleeps before deciding between a held key and
        // a short press.
        repeatDelay = 500L;
        repeatKey = 42;
    }

    public static void clearStatics()
    {
        repeatDelay = 0L;
        repeatKey = 0;
        overlayImage = null;
        bufferImage = null;
    }

    static
    {
        // The class is registered first, then the defaults are applied.
        Static.regClass(76);
        initStatics();
    }
}
