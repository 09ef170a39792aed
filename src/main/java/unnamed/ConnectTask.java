/*
 * Runs on its own thread to open a socket to the host and port for the owning client. It attaches
 * the session, output and input, starts the writer queue and reader threads, then sends an opening
 * packet. On failure it waits briefly, then stops the client and the transport unless the shared
 * loaded flag was set in the meantime.
 */
package unnamed;

public final class ConnectTask implements Runnable
{
  private final String host;
  private final int port;
  final NetworkClient owner;

  ConnectTask(NetworkClient source, String hostname, int portNum)
  {
    this.owner = source;

    this.host = hostname;
    this.port = portNum;
  }

  public final void run()
  {
    NetworkClient.loaded = false;
    new Thread(new ConnectionReaper(this)).start();

    this.owner.connected = true;
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    this.owner.connecting = true;

    try
    {
      NetworkClient.setSession(this.owner, new SocketClient(this.host, this.port));

      NetworkClient.setOutput(this.owner, NetworkClient.getSession(this.owner).openOutput());
      this.owner.input = NetworkClient.getSession(this.owner).openInput();

      new Thread(NetworkClient.getQueue(this.owner)).start();

      this.owner.thread = new Thread(new PacketReader(this.owner));
      this.owner.thread.start();

      this.owner.lastActivity = System.currentTimeMillis();

      NetworkClient.writeTo(this.owner, new Packet((byte) -27));

      // Cleared only on success; a failed attempt leaves connected set.
      this.owner.connected = false;
    }
    catch (Exception exc)
    {
      try
      {
        Thread.sleep(500L);
      }
      catch (InterruptedException ignored)
      {
      }

      // If loaded became true during the pause, the failure is not acted on.
      if (NetworkClient.loaded)
      {
        return;
      }

      if (NetworkClient.transport != null)
      {
        this.owner.stop();
        NetworkClient.transport.stop();
      }
    }
  }
}
