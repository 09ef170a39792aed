package unnamed;

/**
 * Started for each fire-key press. Whichever comes first, the hold delay ending or the key
 * release, decides how the press is handled.
 */
public final class KeyHoldThread extends Thread {
    private final int keyCode;
    private final BufferedCanvas owner;
    
    KeyHoldThread(final BufferedCanvas owner, final int keyCode) {
        this.owner = owner;
        this.keyCode = keyCode;
    }
    
    // Fires after the hold delay; if interrupted earlier, the key is handled as a normal press and release
    public final void run() {
        try {
            Thread.sleep(BufferedCanvas.holdDelay);
            ScreenManager.listener.fire();
        }
        catch (Exception e) {
            try {
                this.owner.handleKeyPress(this.keyCode);
                this.owner.handleKeyRelease(this.keyCode);
            }
            catch (Throwable t) {
                ScreenManager.listener.reportError(t, this);
            }
        }
        // Clears the reference so a later release finds nothing to interrupt.
        BufferedCanvas.clearHoldThread(this.owner, null);
    }
}
