/*
 * Times one hold of the pause key. If the sleep runs out, errorHandler.onTimeout runs. If it ends
 * early, as on the interrupt from release, the key is delivered as an ordinary press and release.
 */
package game12;

public final class KeyHoldThread extends Thread {
	private final int timerId;
	private final GameCanvas owner;

	KeyHoldThread(GameCanvas owner, int keyCode) {
		this.owner = owner;
		this.timerId = keyCode;
	}

	public final void run() {
		try {
			Thread.sleep(GameCanvas.frameDelay);
			Navigator2.errorHandler.onTimeout();
		} catch (Exception e) {
			try {
				// Released before the delay ran out: deliver a normal press and release
				this.owner.handlePress(this.timerId);
				this.owner.handleRelease(this.timerId);
			} catch (Throwable t) {
				Navigator2.errorHandler.handle(t, this);
			}
		}

		// Clears the owner's worker field on either path.
		GameCanvas.clearWorker(this.owner, null);
	}
}
