/*
 * Opens a socket connection for a Connection2 client on its own low-priority thread, starting a
 * ConnectWatchdog first, then the queue and PacketReader threads, and sends an opening packet. On
 * failure it waits half a second and, unless the static initialized flag got set meanwhile, calls
 * the client's onStop and the handler's onStart.
 */
package game15;

public final class LoaderTask
  implements Runnable
{
  LoaderTask(Connection2 client, String address, int port)
  {
    this.client = client;
    this.address = address;
    this.port = port;
  }

  public final void run()
  {
    Connection2.initialized = false;
    new Thread(new ConnectWatchdog(this)).start();
    this.client.reconnecting = true;
    Thread.currentThread().setPriority(1);
    this.client.connected = true;
			try {
				Connection2.setPipe(this.client, new SocketClient(this.address, this.port));
				Connection2.setOutput(this.client, Connection2.getPipe(this.client).openOutput());
	            this.client.input = Connection2.getPipe(this.client).openInput();

	            // The queue and reader threads start before the first packet is written.
	            new Thread(Connection2.getQueue(this.client)).start();
	            this.client.readerThread = new Thread(new PacketReader(this.client));
	            this.client.readerThread.start();
	            this.client.lastActivity = System.currentTimeMillis();
	            Connection2.writeOutgoing(this.client, new Packet((byte)-27));
	            // If any step above throws, this reset is skipped and reconnecting stays true.
	            this.client.reconnecting = false;
            
            } catch (Exception e) {
            try
            {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) { }
            // If initialized was set during the 500 ms pause, the failure is ignored.
            if (Connection2.initialized) {
              return;
            }
            if (Connection2.handler != null)
            {
              this.client.onStop();
              Connection2.handler.onStart();
            }
            }
  }

  final Connection2 client;
  private final String address;
  private final int port;
}
