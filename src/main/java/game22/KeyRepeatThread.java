package game22;

/**
 * Started for each fire-key press. If the sleep completes the key counts as held, and the canvas
 * worker field is cleared either way.
 */
public final class KeyRepeatThread extends Thread {

	private final int keyCode;

	private final BufferedCanvas canvas;

	KeyRepeatThread(BufferedCanvas canvas, int keyCode) {
		this.canvas = canvas;
		this.keyCode = keyCode;
	}

	public final void run() {
		// an interrupt from the key release before the delay ends counts as a short press
		try {
			Thread.sleep(BufferedCanvas.frameDelay);
			ScreenManager.errorHandler.onKeyHeld();
		} catch (Exception e) {
			try {
				canvas.onKeyAction(keyCode);
				canvas.onKeyRelease(keyCode);
			} catch (Throwable throwable) {
				ScreenManager.errorHandler.handle(throwable, this);
			}
		}
		BufferedCanvas.clearWorker(canvas, null);
	}
}
