/*
 * Splits key and paint handling for the game's canvases. Presses and releases of one designated
 * key go through a KeyRepeatThread, while all other keys reach the onKeyRepeat and onKeyRelease
 * hooks directly. Every hook's exceptions are routed to ScreenController.errorHandler. Painting
 * goes straight to the screen, or, while a splash image is set, through a screen-sized off-screen
 * buffer with the splash centred on top.
 */
package game25;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BaseCanvas extends Canvas {
    /**
     * Set when the designated key goes down, and cleared by the KeyRepeatThread through
     * clearRepeatThread when that thread ends.
     */
    private Thread repeatThread;
    public static long repeatDelay;
    public static int repeatKey;
    public static Image splash;
    public static Image buffer;

    static { Static.regClass(76); cinitclone(); }

    public final void leyPressed(int keyCode) {
        // Key 42, the value cinitclone sets, starts a timer thread instead of an immediate hook
        // call; the thread decides later what to deliver.
        if(keyCode == repeatKey) {
            repeatThread = new KeyRepeatThread(this, keyCode);
            repeatThread.start();
        } else {
            try {
                onKeyRepeat(keyCode);
            } catch (Throwable e) {
                ScreenController.errorHandler.handle(e, this);
            }
        }

    }

    public final void leyReleased(int keyCode) {
        if(keyCode == repeatKey) {
            // Null once the thread has finished, because the thread clears this field on exit.
            if(repeatThread != null) {
                repeatThread.interrupt();
            }

        } else {
            try {
                onKeyRelease(keyCode);
            } catch (Throwable e) {
                ScreenController.errorHandler.handle(e, this);
            }

        }
    }

    public static void cinitclone() {
        repeatDelay = 500L;
        repeatKey = 42;
    }

    public void paint(Graphics gfx) {
        try {
            if(splash == null) {
                // Dropping the buffer frees it while no splash is shown; the next splash paint
                // builds it again.
                buffer = null;
                paintContent(gfx);
            } else {
                int w = super.getWidth();
                int h = super.getHeight();
                // The buffer is rebuilt on the first use and when the width or height changes.
                if(buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
                    buffer = Image.createImage(w, h);
                }

                paintContent(buffer.getGraphics());
                // Resetting translation and clip makes the buffer land at the real top-left corner
                // whatever state the caller's Graphics is in; anchor 20 is top-left, and 3 centres
                // the splash on (w/2, h/2).
                gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
                gfx.setClip(0, 0, w, h);
                gfx.drawImage(buffer, 0, 0, 20);
                gfx.drawImage(splash, w >> 1, h >> 1, 3);
            }
        } catch (Throwable e) {
            ScreenController.errorHandler.handle(e, this);
        }

    }

    static Thread clearRepeatThread(BaseCanvas canvas, Thread thread) {
        canvas.repeatThread = null;
        return null;
    }

    protected void paintContent(Graphics graphics) {}

    protected void onKeyRepeat(int keyCode) {}

    protected void onKeyRelease(int keyCode) {}

    public static void clears() {
        repeatDelay = 0L;
        repeatKey = 0;
        splash = null;
        buffer = null;
    }
}
