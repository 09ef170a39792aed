/*
 * Runs the fire-key hold: it sleeps holdDelay and reports a long press if not interrupted. An
 * interrupt from an early release delivers a normal press and release instead.
 */
package game11;

public final class KeyRepeatThread extends Thread {
    private final int keyCode;
    private final GameCanvas owner;
    KeyRepeatThread(GameCanvas canvas, int keyCode) {
        owner = canvas;
        this.keyCode = keyCode;
    }
    public final void run() {
        try {
            Thread.sleep(GameCanvas.holdDelay);
            ScreenManager.errorListener.onLongPress();
        } catch (Exception unused) {
            // Released before the delay ran out: deliver a normal press and release
            try {
                owner.onHoldKey(keyCode);
                owner.onReleaseKey(keyCode);
            } catch (Throwable throwable) {
                ScreenManager.errorListener.handleError(throwable, this);
            }
        }
        // Runs on both paths so the owner forgets the finished thread.
        GameCanvas.clearHoldThread(owner, null);
    }
}
