/*
 * Times a press of the canvas's designated key. If repeatDelay milliseconds pass, it only flushes
 * the error handler; if the release interrupts the sleep, it delivers a press and a release to the
 * canvas. Either way it then clears the canvas's thread field.
 */
package game25;

public final class KeyRepeatThread extends Thread {
    private final int keyCode;
    private final BaseCanvas owner;

    KeyRepeatThread(BaseCanvas canvas, int keyCode) {
        this.owner = canvas;
        this.keyCode = keyCode;
    }

    public final void run() {
        try {
            Thread.sleep(BaseCanvas.repeatDelay);
            ScreenController.errorHandler.flush();
        } catch (Exception e) {
            // released before the delay ran out: deliver a normal press and release
            try {
                owner.onKeyRepeat(keyCode);
                owner.onKeyRelease(keyCode);
            } catch (Throwable inner) {
                ScreenController.errorHandler.handle(inner, this);
            }
        }

        BaseCanvas.clearRepeatThread(owner, null);
    }
}
