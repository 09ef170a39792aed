/*
 * Waits 20 seconds; if the loader is still connecting, it closes the session, clears both loader
 * flags, marks Connection2 loaded and starts the sink.
 */
package game11;

public final class ResetTask implements Runnable {
	private LoadTask owner;

	ResetTask(LoadTask loadTask) {
		owner = loadTask;
	}

	public final void run() {
		try {
			Thread.sleep(20000);
		} catch (InterruptedException e) {
		}
		if (owner.loader.connecting) {
			try {
				Connection2.getSession(owner.loader).close();
			} catch(Exception e) {
			}

			Connection2.loaded = true;
			owner.loader.connecting = false;
			owner.loader.connected = false;
			Connection2.sink.start();
		}
	}	
}
