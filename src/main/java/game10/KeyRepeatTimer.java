/*
 * Waits repeatDelay milliseconds after the repeat key goes down. If the wait ends uninterrupted,
 * it only calls errorHandler.flush. If leyReleased interrupts it first, it calls onKeyRepeat and
 * then onKeyAction for the key. In both cases it clears the owner's thread field at the end.
 */
package game10;

public final class KeyRepeatTimer extends Thread {

    KeyRepeatTimer(BufferedCanvas c, int key) {
        this.owner = c;
        this.keyCode = key;
    }

    public final void run() {
        try {
            Thread.sleep(BufferedCanvas.repeatDelay);
            ScreenManager.errorHandler.flush();
        } catch (Exception ie) {
            try {
                owner.onKeyRepeat(keyCode);
                owner.onKeyAction(keyCode);
            } catch (Throwable t) {
                ScreenManager.errorHandler.handle(t, this);
            }
        }
        BufferedCanvas.clearRepeatThread(owner, null);
    }

    private final BufferedCanvas owner;
    private final int keyCode;
}
