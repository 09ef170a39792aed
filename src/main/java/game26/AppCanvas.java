/*
 * Handles key input and painting for a canvas, and sends any error thrown along the way to
 * ScreenNavigator.handler.handleError. Pressing fireKey starts a KeyRepeater thread and releasing
 * it interrupts that thread, which then decides between a long press and a plain press. Painting
 * goes straight to paintContent when overlayImage is null. Otherwise the content is drawn
 * offscreen into backBuffer and the overlay is centred on top. The static settings are shared by
 * every instance: cinitclone sets them and clears zeroes them.
 */
package game26;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class AppCanvas extends Canvas {

    /**
     * The KeyRepeater started by the last fire-key press, or null. KeyRepeater resets it through
     * clearKeyThread when it finishes.
     */
    private Thread keyThread;
    public static long frameDelay;
    public static int fireKey;
    public static Image overlayImage;
    public static Image backBuffer;

    static {
        Static.regClass(76);
        cinitclone();
    }

    public final void leyPressed(int code) {
        if (code == fireKey) {
            (keyThread = new KeyRepeater(this, code)).start();
        } else {
            try {
                handleKeyPress(code);
            } catch (Throwable t) {
                ScreenNavigator.handler.handleError(t, this);
            }
        }
    }

    /**
     * For fireKey, only the pending thread is interrupted. The interrupted thread then sends both
     * press and release itself, so handleKeyRelease is not called here for that key.
     */
    public final void leyReleased(int code) {
        if (code == fireKey) {
            if (keyThread != null) {
                keyThread.interrupt();
            }
        } else {
            try {
                handleKeyRelease(code);
            } catch (Throwable t) {
                ScreenNavigator.handler.handleError(t, this);
            }
        }
    }

    public void paint(Graphics g) {
        try {
            if (overlayImage == null) {
                // The buffer is dropped whenever no overlay is shown, and it is rebuilt on the
                // next overlay frame.
                backBuffer = null;
                paintContent(g);
                return;
            }

            int w = super.getWidth();
            int h = super.getHeight();

            // The offscreen buffer is reused across frames and rebuilt when missing or when the
            // width or height changes.
            if (backBuffer == null || backBuffer.getWidth() != w || backBuffer.getHeight() != h) {
                backBuffer = Image.createImage(w, h);
            }

            paintContent(backBuffer.getGraphics());
            // Resetting the translation to the origin and the clip to the full canvas makes the
            // buffer and overlay land at absolute positions. Anchor 20 puts the buffer's top-left
            // at (0, 0), and anchor 3 centres the overlay at (w/2, h/2).
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, w, h);
            g.drawImage(backBuffer, 0, 0, 20);
            g.drawImage(overlayImage, w >> 1, h >> 1, 3);
        } catch (Throwable t) {
            ScreenNavigator.handler.handleError(t, this);
        }
    }

    protected void paintContent(Graphics g) {
    }

    protected void handleKeyPress(int code) {
    }

    protected void handleKeyRelease(int code) {
    }

    static Thread clearKeyThread(AppCanvas canvas, Thread thread) {
        return canvas.keyThread = null;
    }

    public static void cinitclone() {
        // fireKey must be held this many milliseconds before KeyRepeater treats the hold as a long
        // press.
        frameDelay = 500L;
        fireKey = 42;
    }

    public static void clears() {
        frameDelay = 0;
        fireKey = 0;
        overlayImage = null;
        backBuffer = null;
    }
}
