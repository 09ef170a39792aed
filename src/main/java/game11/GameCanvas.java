/*
 * Routes key and paint events to overridable hooks. For fireKey, a press starts a KeyRepeatThread
 * that waits holdDelay: a release during the wait interrupts it, and the thread then delivers the
 * press and the release itself. Any other key goes straight to onHoldKey or onReleaseKey. Painting
 * goes through drawScene, directly or through an offscreen buffer when overlayImage is set. Errors
 * from these hooks are passed to ScreenManager.errorListener. cinitclone sets the static defaults
 * and clears zeroes them.
 */
package game11;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class GameCanvas extends Canvas {
    private Thread holdThread;
    public static long holdDelay;
    public static int fireKey;
    public static Image overlayImage;
    public static Image offscreenImage;

    static {
        Static.regClass(76);
        cinitclone();
    }

    /**
     * The fire key is not handed to onHoldKey here; the repeat thread decides later whether it
     * becomes a press.
     */
    public final void leyPressed(int key) {
        if (key == fireKey) {
            (holdThread = new KeyRepeatThread(this, key)).start();
        } else {
            try {
                onHoldKey(key);
            } catch (Throwable throwable) {
                ScreenManager.errorListener.handleError(throwable, this);
            }
        }
    }
    /**
     * Interrupting the pending thread makes its sleep throw, and that path delivers both onHoldKey
     * and onReleaseKey.
     */
    public final void leyReleased(int key) {
        if (key == fireKey) {
            if (holdThread != null) {
                holdThread.interrupt();
            }
        } else {
            try {
                onReleaseKey(key);
            } catch (Throwable throwable) {
                ScreenManager.errorListener.handleError(throwable, this);
            }
        }
    }
    /**
     * With an overlay, the scene is drawn into an offscreen buffer, copied at the origin, and the
     * overlay is drawn centred on top. The buffer is recreated only when the size changes.
     * Without an overlay, the buffer is dropped.
     */
    public void paint(Graphics painter) {
        try {
            if (overlayImage == null) {
                offscreenImage = null;
                drawScene(painter);
                return;
            }
            int width = super.getWidth();
            int height = super.getHeight();
            // Comparing both dimensions rebuilds the buffer after a rotation or resize, so it
            // never paints at a stale size.
            if (offscreenImage == null || offscreenImage.getHeight() != height
                    || offscreenImage.getWidth() != width) {
                offscreenImage = Image.createImage(width, height);
            }
            drawScene(offscreenImage.getGraphics());
            // Undoes any translation left on the Graphics so the buffer lands at the canvas
            // origin. The clip then opens the whole canvas.
            painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
            painter.setClip(0, 0, width, height);
            painter.drawImage(offscreenImage, 0, 0, 20);
            painter.drawImage(overlayImage, width >> 1, height >> 1, 3);
        } catch (Throwable throwable) {
            ScreenManager.errorListener.handleError(throwable, this);
        }
    }
    protected void drawScene(Graphics painter) {
    }
    protected void onHoldKey(int unused) {
    }
    protected void onReleaseKey(int unused) {
    }
    /**
     * Called by the repeat thread when it finishes, so a later release finds no thread to
     * interrupt.
     */
    static Thread clearHoldThread(GameCanvas canvas, Thread unused) {
        canvas.holdThread = null;
        return null;
    }
    public static void cinitclone() {
        holdDelay = 500L;
        fireKey = 42;
    }
    public static void clears() {
        holdDelay = 0L;
        fireKey = 0;
        overlayImage = null;
        offscreenImage = null;
    }
}
