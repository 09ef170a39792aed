/*
 * Base canvas that routes key presses, painting and errors for the game's screens. Subclasses
 * override render, onKeyHeld and onKeyUp, and any exception from them goes to
 * ScreenController.errorHandler. The key in repeatKey is held back while a KeyRepeatThread decides
 * between a long press and a tap. When overlayImage is set, frames are drawn into a shared
 * backBuffer so the overlay can be drawn centred on top.
 */
package game16;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BaseCanvas extends Canvas {
    private Thread repeatThread;
    public static long repeatDelay;
    public static int repeatKey;
    public static Image overlayImage;
    public static Image backBuffer;

    /**
     * Pressing repeatKey only starts the timer thread; the ordinary handlers run later from that
     * thread if the key is released in time.
     */
    public final void leyPressed(int i) {
        if (i == repeatKey) {
            repeatThread = new KeyRepeatThread(this, i);
            repeatThread.start();
            return;
        }
        try {
            onKeyHeld(i);
            return;
        } catch (Throwable throwable) {
            ScreenController.errorHandler.handleError(throwable, this);
        }
    }

    /**
     * Releasing repeatKey interrupts the timer thread, which turns the press into a tap.
     */
    public final void leyReleased(int i) {
        if (i == repeatKey) {
            if (repeatThread != null) {
                repeatThread.interrupt();
            }
            return;
        }
        try {
            onKeyUp(i);
            return;
        } catch (Throwable throwable) {
            ScreenController.errorHandler.handleError(throwable, this);
        }
    }

    public void paint(Graphics g) {
        try {
            // With no overlay the buffer is dropped, so it is rebuilt at the right size when an
            // overlay next appears.
            if (overlayImage == null) {
                backBuffer = null;
                render(g);
                return;
            }
            int width = super.getWidth();
            int height = super.getHeight();
            // The buffer is kept across frames and recreated when missing or when the size
            // changes.
            if (backBuffer == null || backBuffer.getHeight() != height
                    || backBuffer.getWidth() != width) {
                backBuffer = Image.createImage(width, height);
            }
            render(backBuffer.getGraphics());
            // Resets the origin to the canvas corner and the clip to the whole screen, so the
            // buffer (anchor TOP|LEFT) and the overlay (HCENTER|VCENTER at the centre) land at
            // absolute positions.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, width, height);
            g.drawImage(backBuffer, 0, 0, 20);
            g.drawImage(overlayImage, width >> 1, height >> 1, 3);
        } catch (Throwable t) {
            ScreenController.errorHandler.handleError(t, this);
        }
    }

    protected void render(Graphics g) {
    }

    protected void onKeyHeld(int i) {
    }

    protected void onKeyUp(int i) {
    }

    /**
     * KeyRepeatThread calls this when it ends, so the next press of repeatKey starts a new thread;
     * the Thread argument is ignored.
     */
    static Thread clearRepeatThread(BaseCanvas b, Thread t) {
        b.repeatThread = null;
        return null;
    }

    public static void initStatics() {
        repeatDelay = 500L;
        repeatKey = 42;
    }

    public static void clearStatics() {
        repeatDelay = 0;
        repeatKey = 0;
        overlayImage = null;
        backBuffer = null;
    }

    static {
        Static.regClass(76);
        initStatics();
    }
}
