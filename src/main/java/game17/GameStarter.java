/*
 * Opens a socket session for a ServerConnection on its own thread, stores the session's streams on
 * it, starts its queue and PacketReader threads and sends a first packet. If any step throws,
 * control passes to the static listener unless ready was set in the meantime.
 */
package game17;

public final class GameStarter implements Runnable
{
	private final String name;
	private final int index;
	final ServerConnection owner;

	GameStarter(ServerConnection c, String s, int i)
	{
		owner = c;
		name = s;
		index = i;
	}

	public final void run()
	{
		// Cleared first, so the check after a failure sees only what was set during this attempt.
		ServerConnection.ready = false;
		new Thread(new ResetWatcher(this)).start();
		owner.connected = true;
		Thread.currentThread().setPriority(1);
		owner.connecting = true;
		try
		{
			String address = name;
			int port = index;
			String host = address;
			ServerConnection.setSession(owner, new SocketClient(host, port));
			ServerConnection.setOutput(this.owner, ServerConnection.getSession(this.owner).openOutputStream());
			this.owner.input = ServerConnection.getSession(this.owner).openInputStream();
			new Thread(ServerConnection.getQueue(this.owner)).start();
			this.owner.readThread = new Thread(new PacketReader(this.owner));
			this.owner.readThread.start();
			this.owner.timestamp = System.currentTimeMillis();
			ServerConnection.forwardWrite(this.owner, new Packet((byte) -27));
			this.owner.connected = false;
			return;
		}
		catch (Exception e)
		{
			try
			{
				// Waits 500 ms before checking, so a ready flag set by another thread in that time
				// cancels the fallback.
				Thread.sleep(500L);
			}
			catch (InterruptedException interruptedException)
			{
			}
			if (ServerConnection.ready)
				return;
			if (ServerConnection.listener != null)
			{
				owner.stop();
				ServerConnection.listener.start();
			}
		}
	}
}
