/*
 * ReconnectTask waits 20 seconds and then, if the owner is still closing, closes its session while
 * ignoring errors. It then resets the closing and connected flags and calls the handler's onTick.
 */
package game13;

public final class ReconnectTask implements Runnable {

	private ConnectTask client;

	ReconnectTask(ConnectTask client) {
		this.client = client;
	}

	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException ignored) {
		}

		if (this.client.owner.closing) {
			try {
				Connection2.getSession(this.client.owner).close();
			} catch (Exception ignored) {
			}

			Connection2.ready = true;
			this.client.owner.closing = false;
			this.client.owner.connected = false;
			Connection2.handler.onTick();
		}
	}
}
