/*
 * Waits 20 seconds; if the owner's owner still shows connected, it closes its handler and resets
 * the connection flags.
 */
package game14;

// Closes the connection if it is still flagged after a delay

public final class DelayedCloseTask implements Runnable {

	private StartupTask owner;

	DelayedCloseTask(StartupTask owner) {
		this.owner = owner;
	}

	public final void run() {

		// Wait for 20s:
		try {
			// An interrupt just ends the wait early, and the check still runs.
			Thread.sleep(20000);
		} catch (InterruptedException quipo) {
		}

		// If still flagged after the wait:
		if (owner.owner.connected) {

			// Kill the connection:
			try {
				// Close errors are ignored so the flags below are still reset.
				Connection2.getHandler(owner.owner).close();
			} catch (Exception quipo) {
			}

			// Reset the connection flags:
			Connection2.loaded = true;
			owner.owner.connected = false;
			owner.owner.connecting = false;

			Connection2.sink.reset();

		}
	}
}
