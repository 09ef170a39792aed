/*
 * Canvas base that routes key input and painting to subclasses through the onKeyDown, onKeyUp and
 * paintContent hooks, sending any Throwable from them to ScreenManager.errorHandler. The fire key
 * is not delivered on press: a KeyHoldThread sleeps repeatDelay and sends the press and release
 * together only when the key comes up first. Painting is direct unless the shared overlayImage is
 * set. When it is set, content goes into a shared backBuffer and the overlay is drawn centred on
 * top. The static initializer sets the statics through initStatics, and resetStatics clears them.
 */
package game18;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BaseCanvas extends Canvas {

    // ================================================================
    // Constants
    // ================================================================
    public static long repeatDelay;
    /**
     * Key code routed through the hold thread. A release within repeatDelay milliseconds delivers
     * it. A longer hold lets the sleep finish, and then nothing is sent unless
     * ScreenManager.errorHandler.check throws.
     */
    public static int fireKey;

    // ================================================================
    // Static state
    // ================================================================
    public static Image overlayImage;
    /**
     * Static, so one buffer is shared by every canvas; paint drops it whenever no overlay is set.
     */
    public static Image backBuffer;

    // ================================================================
    // Instance state
    // ================================================================
    private Thread holdThread;

    // ================================================================
    // Input: key held detection
    // ================================================================

    // The fire key is handled by a hold thread, other keys are delivered immediately
    public final void leyPressed(int key) {
        if (key == fireKey) {
            // When its run ends, the thread calls clearHoldThread to null this field again.
            this.holdThread = new KeyHoldThread(this, key);
            this.holdThread.start();
            return;
        }
        try {
            onKeyDown(key);
        } catch (Throwable t) {
            ScreenManager.errorHandler.onError(t, this);
        }
    }

    // Releasing the fire key interrupts the hold thread, other keys are delivered immediately
    public final void leyReleased(int key) {
        if (key == fireKey) {
            // Null when no hold thread is running, for example after clearHoldThread or on a
            // release with no press.
            if (this.holdThread != null) {
                this.holdThread.interrupt();
            }
            return;
        }
        try {
            onKeyUp(key);
        } catch (Throwable t) {
            ScreenManager.errorHandler.onError(t, this);
        }
    }

    // ================================================================
    // Screen overlay / double-buffer
    // ================================================================

    // With an overlay set, renders double-buffered with the overlay centered
    public void paint(Graphics g) {
        try {
            if (overlayImage == null) {
                backBuffer = null;
                paintContent(g);
                return;
            }
            int w = super.getWidth();
            int h = super.getHeight();
            // The buffer is rebuilt when missing or when the width or height changed.
            if (backBuffer == null || backBuffer.getWidth() != w || backBuffer.getHeight() != h) {
                backBuffer = Image.createImage(w, h);
            }
            paintContent(backBuffer.getGraphics());
            // Undo any translation so the buffer lands at the canvas origin, and widen the clip to
            // the whole canvas.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, w, h);
            g.drawImage(backBuffer, 0, 0, 20);
            // w >> 1 and h >> 1 give the centre, and anchor 3 centres the overlay image on that
            // point.
            g.drawImage(overlayImage, w >> 1, h >> 1, 3);
        } catch (Throwable t) {
            ScreenManager.errorHandler.onError(t, this);
        }
    }

    // ================================================================
    // Subclass hooks
    // ================================================================

    protected void paintContent(Graphics g) {
    }

    protected void onKeyDown(int key) {
    }

    protected void onKeyUp(int key) {
    }
    /**
     * Always returns null and ignores its second argument.
     */
    static Thread clearHoldThread(BaseCanvas canvas, Thread unused) {
        canvas.holdThread = null;
        return null;
    }
    public static void initStatics() {
        repeatDelay = 500L;
        fireKey = 42;
    }

    public static void resetStatics() {
        BaseCanvas.repeatDelay = 0L;
        BaseCanvas.fireKey = 0;
        BaseCanvas.overlayImage = null;
        BaseCanvas.backBuffer = null;
    }

    static {
        Static.regClass(76);
        initStatics();
    }
}
