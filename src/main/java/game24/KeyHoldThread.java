package game24;

/**
 * Decides between a long press and an ordinary press for the hold key.
 */
public final class KeyHoldThread extends Thread {
    private final int keyCode;
    private final GameCanvas canvas;
    
    KeyHoldThread(final GameCanvas canvas, final int keyCode) {
        this.canvas = canvas;
        this.keyCode = keyCode;
    }
    
    @Override
    public final void run() {
        try {
            // key held for the whole delay: long-press action
            Thread.sleep(GameCanvas.holdDelay);
            ScreenManager.errorHandler.onLongPress();
        }
        catch (Exception ex) {
            // released early: deliver it as an ordinary press and release
            try {
                this.canvas.onKeyPress(this.keyCode);
                this.canvas.onKeyRelease(this.keyCode);
            }
            catch (Throwable t) {
                ScreenManager.errorHandler.handle(t, this);
            }
        }
        // Runs on both paths, so the canvas can start a new hold thread.
        GameCanvas.clearHoldThread(this.canvas, null);
    }
}
