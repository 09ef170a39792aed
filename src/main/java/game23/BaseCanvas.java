/*
 * Routes key presses and painting for canvas subclasses, catching every Throwable from their hooks
 * and passing it to ScreenManager.errorHandler. The fire key is handled apart: pressing it starts
 * a KeyRepeatThread and releasing it interrupts that thread. A release within repeatDelay
 * therefore delivers a press and release to the hooks, while a longer hold makes the thread call
 * errorHandler.reset instead. Painting goes straight to the screen unless overlayImage is set;
 * then content is drawn into a reusable off-screen buffer first.
 */
package game23;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BaseCanvas extends Canvas {
    /**
     * Set by leyPressed for the fire key. The thread clears it to null through clearRepeatThread
     * when it ends, so a release after that interrupts nothing.
     */
    private Thread repeatThread;
    public static long repeatDelay;
    public static int fireKey;
    public static Image overlayImage;
    public static Image background;

    static {
        Static.regClass(76);
        cinitclone();
    }

    public final void leyPressed(int keyCode) {
        if (keyCode == fireKey) {
            repeatThread = new KeyRepeatThread(this, keyCode);
            repeatThread.start();
        } else {
            try {
                onKeyPressed(keyCode);
            } catch (Throwable e) {
                ScreenManager.errorHandler.report(e, this);
            }
        }
    }

    public final void leyReleased(int keyCode) {
        if (keyCode == fireKey) {
            if (repeatThread != null) {
                repeatThread.interrupt();
            }
        } else {
            try {
                onKeyReleased(keyCode);
            } catch (Throwable e) {
                ScreenManager.errorHandler.report(e, this);
            }
        }
    }

    public void paint(Graphics graphics) {
        try {
            if (overlayImage == null) {
                // Drops the buffer while no overlay is shown; it is rebuilt on the next overlay
                // paint.
                background = null;
                paintContent(graphics);
                return;
            }
            // With an overlay, paint into an off-screen buffer and draw the overlay centred on top.
            int width = super.getWidth();
            int height = super.getHeight();
            // The buffer is recreated when the width or height changes.
            if (background == null || background.getWidth() != width || background.getHeight() != height) {
                background = Image.createImage(width, height);
            }
            paintContent(background.getGraphics());
            // Resets any translation left on the screen Graphics so the buffer lands at the true
            // origin.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, width, height);
            // In MIDP Graphics, anchor 20 is TOP|LEFT and the overlay's anchor 3 is
            // HCENTER|VCENTER.
            graphics.drawImage(background, 0, 0, 20);
            graphics.drawImage(overlayImage, width >> 1, height >> 1, 3);
        } catch (Throwable e) {
            ScreenManager.errorHandler.report(e, this);
        }
    }

    protected void paintContent(Graphics g) {
    }

    protected void onKeyPressed(int keyCode) {
    }

    protected void onKeyReleased(int keyCode) {
    }

    /**
     * Lets KeyRepeatThread clear the private field; the thread argument is not used.
     */
    static Thread clearRepeatThread(BaseCanvas canvas, Thread thread) {
        canvas.repeatThread = null;
        return null;
    }

    public static void cinitclone() {
        repeatDelay = 500L;
        fireKey = 42;
    }

    public static void clears() {
        repeatDelay = 0;
        fireKey = 0;
        overlayImage = null;
        background = null;
    }
}
