/*
 * Base canvas that sends key events to overridable hooks and passes every Throwable to
 * ScreenManager.errorHandler. The hold key does not reach the hooks directly. It starts a
 * KeyHoldThread that either reports a long press after holdDelay ms or, if interrupted by a
 * release first, delivers an ordinary press and release. Painting goes straight to the screen
 * unless overlayImage is set. In that case the scene is drawn into a static backBuffer shared by
 * every instance, and the overlay is drawn centred on top of it.
 */
package game24;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class GameCanvas extends Canvas
{
    private Thread holdThread;
    public static long holdDelay;
    public static int holdKey;
    public static Image overlayImage;
    public static Image backBuffer;
    
    /**
     * The hold key never reaches onKeyPress here. The spawned thread decides later whether it
     * becomes a long press or a normal press and release.
     */
    public final void leyPressed(final int n) {
        if (n == GameCanvas.holdKey) {
            (this.holdThread = new KeyHoldThread(this, n)).start();
        }
        else {
            try {
                this.onKeyPress(n);
            }
            catch (Throwable t) {
                ScreenManager.errorHandler.handle(t, this);
            }
        }
    }
    
    public final void leyReleased(final int n) {
        if (n == GameCanvas.holdKey) {
            // holdThread is null once the thread has finished and called clearHoldThread, so a
            // release after a completed long press does nothing.
            if (this.holdThread != null) {
                this.holdThread.interrupt();
            }
        }
        else {
            try {
                this.onKeyRelease(n);
            }
            catch (Throwable t) {
                ScreenManager.errorHandler.handle(t, this);
            }
        }
    }
    
    public void paint(final Graphics graphics) {
        try {
            if (GameCanvas.overlayImage == null) {
                // Dropping the buffer means that the next paint with an overlay allocates a fresh
                // image at the current size.
                GameCanvas.backBuffer = null;
                this.paintScene(graphics);
            }
            else {
                final int width = super.getWidth();
                final int height = super.getHeight();
                // A width or height change rebuilds the buffer.
                if (GameCanvas.backBuffer == null || GameCanvas.backBuffer.getWidth() != width || GameCanvas.backBuffer.getHeight() != height) {
                    GameCanvas.backBuffer = Image.createImage(width, height);
                }
                this.paintScene(GameCanvas.backBuffer.getGraphics());
                // Translation and clip are reset to the whole canvas, so the buffer (anchor 20,
                // TOP|LEFT) and the overlay (anchor 3, centred) land at absolute coordinates.
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.setClip(0, 0, width, height);
                graphics.drawImage(GameCanvas.backBuffer, 0, 0, 20);
                graphics.drawImage(GameCanvas.overlayImage, width >> 1, height >> 1, 3);
            }
        }
        catch (Throwable t) {
            ScreenManager.errorHandler.handle(t, this);
        }
    }
    
    protected void paintScene(final Graphics graphics) {
    }
    
    protected void onKeyPress(final int n) {
    }
    
    protected void onKeyRelease(final int n) {
    }
    
    /**
     * KeyHoldThread calls this when it ends. The thread argument is ignored and the result is
     * always null.
     */
    static Thread clearHoldThread(final GameCanvas gameCanvas, final Thread holdThread) {
        gameCanvas.holdThread = null;
        return null;
    }
    
    /**
     * The defaults are a 500 ms hold delay and key code 42 as the hold key.
     */
    public static void cinitclone() {
        GameCanvas.holdDelay = 500L;
        GameCanvas.holdKey = 42;
    }
    
    /**
     * Zeroes every static, including holdKey and holdDelay, so cinitclone must run again before
     * holding works as before.
     */
    public static void clears() {
        GameCanvas.holdDelay = 0L;
        GameCanvas.holdKey = 0;
        GameCanvas.overlayImage = null;
        GameCanvas.backBuffer = null;
    }
    
    static {
        Static.regClass(76);
        cinitclone();
    }
}
