/*
 * Gives canvases an optional off-screen back buffer and a press-and-hold path for one key. Key
 * presses and releases arrive through leyPressed and leyReleased, and other keys go straight to
 * the handleKeyPress and handleKeyRelease hooks. The fireKey starts a KeyHoldThread instead. If
 * that thread sleeps the full holdDelay it calls ScreenManager.listener.fire(); if a release
 * interrupts it first, it replays the key as a plain press and release. Any Throwable from the
 * hooks or rendering goes to ScreenManager.listener.reportError. The hold settings, overlay image
 * and buffer are static, so they are shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BufferedCanvas extends Canvas {
    /**
     * Set when the fire key goes down and set back to null by clearHoldThread when the hold thread
     * ends, so a release after that has nothing to interrupt.
     */
    private Thread holdThread;
    public static long holdDelay;
    public static int fireKey;
    public static Image overlayImage;
    public static Image backBuffer;
    
    /**
     * The fire key is not delivered here; the hold thread later chooses between a long-press fire
     * and a short press plus release.
     */
    public final void leyPressed(final int n) {
        if (n == BufferedCanvas.fireKey) {
            (this.holdThread = new KeyHoldThread(this, n)).start();
        }
        else {
            try {
                this.handleKeyPress(n);
            }
            catch (Throwable t) {
                ScreenManager.listener.reportError(t, this);
            }
        }
    }
    
    public final void leyReleased(final int n) {
        if (n == BufferedCanvas.fireKey) {
            if (this.holdThread != null) {
                // Interrupting the hold thread ends its sleep early, and it then delivers
                // handleKeyPress and handleKeyRelease instead of fire.
                this.holdThread.interrupt();
            }
        }
        else {
            try {
                this.handleKeyRelease(n);
            }
            catch (Throwable t) {
                ScreenManager.listener.reportError(t, this);
            }
        }
    }
    
    public void paint(final Graphics graphics) {
        try {
            if (BufferedCanvas.overlayImage == null) {
                // With no overlay the buffer is dropped, so its image is not kept alive, and the
                // next overlay frame allocates a new one.
                BufferedCanvas.backBuffer = null;
                this.renderFrame(graphics);
            }
            else {
                final int width = super.getWidth();
                final int height = super.getHeight();
                // The buffer is rebuilt only when it is missing or the width or height changes.
                if (BufferedCanvas.backBuffer == null || BufferedCanvas.backBuffer.getWidth() != width || BufferedCanvas.backBuffer.getHeight() != height) {
                    BufferedCanvas.backBuffer = Image.createImage(width, height);
                }
                this.renderFrame(BufferedCanvas.backBuffer.getGraphics());
                // Resets the translation to the origin and widens the clip to the whole canvas, so
                // the full-screen buffer and the centred overlay land at absolute positions even
                // during a partial repaint.
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.setClip(0, 0, width, height);
                graphics.drawImage(BufferedCanvas.backBuffer, 0, 0, 20);
                // Anchor 3 centres the overlay horizontally and vertically; on a 240x320 canvas it
                // is centred at (120, 160).
                graphics.drawImage(BufferedCanvas.overlayImage, width >> 1, height >> 1, 3);
            }
        }
        catch (Throwable t) {
            ScreenManager.listener.reportError(t, this);
        }
    }
    
    protected void renderFrame(final Graphics graphics) {
    }
    
    protected void handleKeyPress(final int n) {
    }
    
    protected void handleKeyRelease(final int n) {
    }
    
    /**
     * Called by the hold thread when it finishes; the thread argument is ignored and the result is
     * always null.
     */
    static Thread clearHoldThread(final BufferedCanvas canvas, final Thread thread) {
        return canvas.holdThread = null;
    }
    
    static {
        Static.regClass(76);
        cinitclone();
    }
    
    public static void cinitclone() {
        // Default hold time of 500 ms before a held fire key counts as a long press.
        BufferedCanvas.holdDelay = 500L;
        BufferedCanvas.fireKey = 42;
    }
    
    public static void clears() {
        BufferedCanvas.holdDelay = 0L;
        BufferedCanvas.fireKey = 0;
        BufferedCanvas.overlayImage = null;
        BufferedCanvas.backBuffer = null;
    }
}
