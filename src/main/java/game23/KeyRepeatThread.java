/*
 * Times how long the fire key is held for a BaseCanvas. If interrupted before
 * BaseCanvas.repeatDelay, it delivers one press and release to the owner's hooks; otherwise it
 * calls errorHandler.reset. Either way, it then clears the owner's repeatThread field.
 */
package game23;

public final class KeyRepeatThread extends Thread {
    private final int key;
    private final BaseCanvas owner;

    KeyRepeatThread(BaseCanvas canvas, int keyCode) {
        owner = canvas;
        key = keyCode;
    }

    public final void run() {
        try {
            Thread.sleep(BaseCanvas.repeatDelay);
            ScreenManager.errorHandler.reset();
        } catch (Exception e) {
            // Interrupted before the delay ran out: deliver the key as a press and release.
            try {
                owner.onKeyPressed(key);
                owner.onKeyReleased(key);
            } catch (Throwable e1) {
                ScreenManager.errorHandler.report(e1, this);
            }
        }
        BaseCanvas.clearRepeatThread(owner, null);
    }
}
