/*
 * Canvas base that passes key and paint events to overridable hooks and sends any Throwable to the
 * navigation handler's handleError. The key equal to repeatKey is not delivered at once: pressing
 * it starts a KeyRepeatThread, and releasing it interrupts that thread. The thread holds the
 * repeatThread reference until it clears it through clearRepeatThread. When overlayImage is set,
 * paint draws the scene into the shared offscreenImage and centres the overlay over it.
 */
package game19;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class GameCanvas extends Canvas {

    public static long repeatDelay;
    public static int repeatKey;
    private Thread repeatThread;
    public static Image overlayImage;
    public static Image offscreenImage;

    public final void leyPressed(int i)
    {
        // Only the configured key is deferred; every other key goes straight to onKeyRepeat.
        if(i == repeatKey)
        {
            (repeatThread = new KeyRepeatThread(this, i)).start();
            return;
        }
        try
        {
            onKeyRepeat(i);
            return;
        } catch(Throwable throwable)
        {
            ScreenNavigator.navigationHandler.handleError(throwable, this);
        }
    }

    public final void leyReleased(int i)
    {
        if(i == repeatKey)
        {
            // A release with no running thread, or after the thread has cleared the field, is
            // ignored.
            if(repeatThread != null)
            {
                repeatThread.interrupt();
            }
            return;
        }
        try
        {
            onKeyRelease(i);
            return;
        }
        catch(Throwable throwable)
        {
            ScreenNavigator.navigationHandler.handleError(throwable, this);
        }
    }
    public void paint(Graphics graphics)
    {
        try
        {
            if(overlayImage == null)
            {
                // Dropping the buffer frees it while no overlay is shown; the next overlay paint
                // creates it again.
                offscreenImage = null;
                paintScene(graphics);
            } else
            {
                int max = super.getWidth();
                int may = super.getHeight();
                // The buffer is rebuilt when missing or when the width or height changes.
                if(offscreenImage == null || offscreenImage.getWidth() != max || offscreenImage.getHeight() != may)
                {
                    offscreenImage = Image.createImage(max, may);
                }
                paintScene(offscreenImage.getGraphics());
                // Undoing the translation and widening the clip puts the buffer at the canvas
                // origin over the whole canvas; anchor 20 is TOP|LEFT, and anchor 3 centres the
                // overlay.
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.setClip(0, 0, max, may);
                graphics.drawImage(offscreenImage, 0, 0, 20);
                graphics.drawImage(overlayImage, max >> 1, may >> 1, 3);
            }
            return;
        }
        catch(Throwable throwable)
        {
            ScreenNavigator.navigationHandler.handleError(throwable, this);
        }

    }
    protected void paintScene(Graphics graph){};
    protected void onKeyRepeat(int inputKey){};
    protected void onKeyRelease(int inputKey){};

    static Thread clearRepeatThread(GameCanvas canvas, Thread thread) {
        canvas.repeatThread=null;
        return null;
    }

    public static void initClass()
    {
        // Milliseconds, as passed to Thread.sleep by the repeat thread before a long press is
        // reported.
        repeatDelay = 500L;
        repeatKey = 42;
    }

    public static void resetStatics()
    {
        repeatDelay = 0L;
        repeatKey = 0;
        overlayImage = null;
        offscreenImage = null;
    }

    static
    {
        Static.regClass(76);
        initClass();
    }





}
