/*
 * Routes key and paint events to subclass hooks and reports any throwable to
 * ScreenManager.errorHandler. Pressing the configured repeat key starts a KeyRepeatTimer, and
 * releasing it interrupts that timer. Other keys call onKeyRepeat on press and onKeyAction on
 * release. When a pause icon is set, content is painted into one back buffer shared by every
 * instance, and the icon is then drawn centred over it.
 */
package game10;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BufferedCanvas extends Canvas {

    public final void leyPressed(int key) {
        if (key == repeatKey) {
            // The thread is kept so that leyReleased can interrupt it; the timer clears this field
            // when its run ends.
            repeatThread = new KeyRepeatTimer(this, key);
            repeatThread.start();
            return;
        }

        try {
            onKeyRepeat(key);
        } catch (Throwable t) {
            ScreenManager.errorHandler.handle(t, this);
        }

    }

    public final void leyReleased(int Key) {
        if (Key == repeatKey) {
            if (repeatThread != null)
                repeatThread.interrupt();
            return;
        }

        try {
            onKeyAction(Key);
        } catch (Throwable t) {
            ScreenManager.errorHandler.handle(t, this);
        }
    }

    protected void onKeyRepeat(int key) {
    }

    protected void onKeyAction(int Key) {
    }

    public void paint(Graphics g) {
        int w;

        try {
            if (BufferedCanvas.pauseIcon == null) {
                // Dropping the shared buffer here means a fresh one is allocated the next time a
                // pause icon appears.
                BufferedCanvas.backBuffer = null;
                paintContent(g);
                return;
            }

            w = super.getWidth();

            int h = super.getHeight();

            // The buffer is reallocated when the width or height changes.
            if (backBuffer == null || backBuffer.getWidth() != w || backBuffer.getHeight() != h)
                backBuffer = Image.createImage(w, h);

            paintContent(backBuffer.getGraphics());

            // Translation and clip are reset so the buffer lands at the screen's top-left whatever
            // state g arrives with; anchor 20 is TOP|LEFT, and anchor 3 centres the icon on the
            // screen middle.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, w, h);
            g.drawImage(backBuffer, 0, 0, 20);
            g.drawImage(pauseIcon, w >> 1, h >> 1, 3);
        } catch (Throwable t) {
            ScreenManager.errorHandler.handle(t, this);
        }

    }

    protected void paintContent(Graphics g) {
    }

    /**
     * Always stores null in the canvas's repeat thread field and returns null; the second argument
     * is not read.
     */
    static Thread clearRepeatThread(BufferedCanvas c, Thread newVal) {
        return c.repeatThread = null;
    }

    static {
        Static.regClass(76);
        cinitclone();
    }

    public static void cinitclone() {
        // The delay is in milliseconds and is used as KeyRepeatTimer's sleep time.
        repeatDelay = 500L;
        repeatKey = 42;
    }

    private Thread repeatThread;
    public static long repeatDelay;
    public static int repeatKey;
    public static Image pauseIcon;
    public static Image backBuffer;

    /**
     * Resets every static to zero or null.
     */
    public static void clears() {
        repeatDelay = 0L;
        repeatKey = 0;
        pauseIcon = null;
        backBuffer = null;
    }
}
