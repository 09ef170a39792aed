package game21;

/**
 * Waits the repeat delay after the fire key is pressed; when interrupted earlier
 * (key released), delivers a single press and release to the canvas.
 */
public final class KeyRepeatThread extends Thread {
	private final BaseCanvas canvas;

	private final int key;

	KeyRepeatThread(BaseCanvas c, int k) {
		canvas = c;
		key = k;
	}

	/**
	 * Any exception here, including the interrupt caused by an early release, delivers one tap. A
	 * hold that outlasts the delay delivers nothing.
	 */
	public final void run() {
		try {
			Thread.sleep(BaseCanvas.repeatDelay);
			Router.errorHandler.checkPending();
		} catch (Exception exception) {
			try {
				canvas.onKeyAction(key);
				canvas.onKeyRelease(key);
			} catch (Throwable throwable) {
				Router.errorHandler.handleError(throwable, this);
			}
		}

		// Runs on every path, so the canvas can start a new thread on the next press.
		BaseCanvas.clearKeyThread(canvas, null);
	}
}
