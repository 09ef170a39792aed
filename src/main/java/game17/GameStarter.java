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
		// Cleared before the watcher starts, so a true value seen in the catch block was set
		// during this attempt.
		ServerConnection.ready = false;
		new Thread(new ResetWatcher(this)).start();
		owner.connected = true;
		// Lowest priority (Thread.MIN_PRIORITY), so connecting yields to other threads.
		Thread.currentThread().setPriority(1);
		owner.connecting = true;
		try
		{
			String address = name;
			int port = index;
			String host = address;
			GameStarter c = this;
			ServerConnection.setSession(owner, new SocketClient(host, port));
			ServerConnection.setOutput(c.owner, ServerConnection.getSession(c.owner).openOutputStream());
			c.owner.input = ServerConnection.getSession(c.owner).openInputStream();
			new Thread(ServerConnection.getQueue(c.owner)).start();
			c.owner.readThread = new Thread(new PacketReader(c.owner));
			c.owner.readThread.start();
			c.owner.timestamp = System.currentTimeMillis();
			ServerConnection.forwardWrite(c.owner, new Packet((byte) -27));
			// Only the success path clears connected; after a failure it stays true.
			c.owner.connected = false;
			return;
		}
		catch (Exception e)
		{
			try
			{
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
