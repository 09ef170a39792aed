package game18;

/**
 * A one-shot thread per fire-key press, used to tell a tap from a hold.
 */
public final class KeyHoldThread extends Thread {

    // ================================================================
    // Outer reference + key code
    // ================================================================
    private final BaseCanvas owner;
    private final int key;

    KeyHoldThread(BaseCanvas canvas, int keyCode) {
        this.owner = canvas;
        this.key = keyCode;
    }

    // Waits for the repeat delay; if interrupted first (key released), delivers press and release
    public final void run() {
        // A full sleep means the key was held, and nothing is delivered. Any exception in the try,
        // whether an interrupt or one from check(), delivers down and up together. The owner's
        // reference is cleared on every path.
        try {
            Thread.sleep(BaseCanvas.repeatDelay);
            ScreenManager.errorHandler.check();
        } catch (Exception e) {
            try {
                this.owner.onKeyDown(this.key);
                this.owner.onKeyUp(this.key);
            } catch (Throwable t) {
                ScreenManager.errorHandler.onError(t, this);
            }
        }
        BaseCanvas.clearHoldThread(owner, null);
    }
}
