package game26;

/**
 * One thread per fire-key press, used to tell a long press from a short one.
 */
public final class KeyRepeater extends Thread {

    private final int key;
    private final AppCanvas canvas;

    KeyRepeater(AppCanvas canvas, int key) {
        this.canvas = canvas;
        this.key = key;
    }

    public final void run() {
        // Held past the delay: long press; interrupted earlier by the release: plain press and release.
        try {
            Thread.sleep(AppCanvas.frameDelay);
            ScreenNavigator.handler.onDelayElapsed();
        } catch (Exception e1) {
            try {
                canvas.handleKeyPress(key);
                canvas.handleKeyRelease(key);
            } catch (Throwable e2) {
                ScreenNavigator.handler.handleError(e2, this);
            }
        }

        // Clears the canvas's thread slot on both paths, so the next fire press starts fresh.
        AppCanvas.clearKeyThread(canvas, null);
    }
}
