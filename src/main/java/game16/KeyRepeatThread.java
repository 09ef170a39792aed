package game16;

/**
 * One-shot timer for repeatKey: sleeping for BaseCanvas.repeatDelay without interruption fires the
 * long-press action, while an interrupt from the key release delivers an ordinary press and
 * release to the owning canvas.
 */
public final class KeyRepeatThread extends Thread {
    private final BaseCanvas owner;
    private final int keyCode;

    KeyRepeatThread(BaseCanvas b1, int i) {
        owner = b1;
        keyCode = i;
    }

    public final void run() {
        // Held past the delay: long-press action; interrupted by release: ordinary press and release
        try {
            Thread.sleep(BaseCanvas.repeatDelay);
            ScreenController.errorHandler.onLongPress();
        } catch (Exception exception) {
            try {
                owner.onKeyHeld(keyCode);
                owner.onKeyUp(keyCode);
            } catch (Throwable throwable) {
                ScreenController.errorHandler.handleError(throwable, this);
            }
        }
        // Runs on both paths, so the owner can start a new thread on the next press.
        BaseCanvas.clearRepeatThread(owner, null);
    }
}
