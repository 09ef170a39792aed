/*
 * Opens a socket session for a ServerConnection on its own thread, wires its output and input
 * streams, starts the queue and packet-reader threads, and sends an opening packet. On failure it
 * waits, then may update the connection and reset the shared packet handler.
 */
package game22;

public final class LoaderTask implements Runnable {

   private final String host;
   private final int port;
   final ServerConnection connection;

   LoaderTask(ServerConnection connection, String host, int port) {
      this.connection = connection;
      this.host = host;
      this.port = port;
   }

   public final void run() {
      // The catch block reads this static flag after its pause, so clearing it here means only a
      // change made after this run began makes it return early.
      ServerConnection.initialized = false;
      (new Thread(new DelayedLogout(this))).start();
      this.connection.connected = true;
      // Priority 1 is Thread.MIN_PRIORITY, so the connect work yields to other threads.
      Thread.currentThread().setPriority(1);
      this.connection.connecting = true;

      try {
         String hostName = this.host;
         int portNumber = this.port;
         String address = hostName;
         // The session must be stored first, because the following getSession calls read it back
         // to open both streams.
         ServerConnection.setSession(this.connection, new SocketClient(address, portNumber));
         ServerConnection.setOutput(this.connection, ServerConnection.getSession(this.connection).openOutput());
         this.connection.input = ServerConnection.getSession(this.connection).openInput();
         (new Thread(ServerConnection.getQueue(this.connection))).start();
         this.connection.readThread = new Thread(new PacketReader(this.connection));
         this.connection.readThread.start();
         this.connection.timestamp = System.currentTimeMillis();
         ServerConnection.writePacketTo(this.connection, new PacketBuffer((byte) -27));
         // connected is true only while the attempt runs; an exception skips this line and leaves
         // it true.
         this.connection.connected = false;
      } catch (Exception e) {
         try {
            Thread.sleep(500L);
         } catch (InterruptedException ignored) {
         }

         // If initialized was set during the pause the failure is left alone; otherwise the
         // connection is updated and the handler reset, unless no handler exists.
         if (ServerConnection.initialized) {
            return;
         }

         if (ServerConnection.packetHandler != null) {
            this.connection.update();
            ServerConnection.packetHandler.reset();
         }
      }

   }

}
