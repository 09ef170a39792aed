package game17;

public final class ResetWatcher implements Runnable {

	private GameStarter owner;

	ResetWatcher(GameStarter owner) {
		this.owner = owner;
	}

	/**
	 * After a 20-second wait, if the client is still marked connected, closes its session, clears
	 * both flags and restarts the listener.
	 */
	public final void run() {
		try {
			Thread.sleep(20000L);
		}
		catch (InterruptedException ex) {}
		if (owner.client.connected == true) {
			try {
				ServerConnection.getSession(owner.client).close();
			}
			catch (Exception ex1) {}
			ServerConnection.ready = true;
			owner.client.connected = false;
			owner.client.connecting = false;
			ServerConnection.listener.start();
		}
	}
}
