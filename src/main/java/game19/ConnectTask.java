/*
 * Opens a network session for a Connection2 on its own thread. It clears the shared ready flag and
 * starts a ConnectionResetter. It then opens a SocketClient with its output and input streams,
 * starts the queue and PacketReader threads, and sends a first packet. If any step throws, it
 * waits half a second; if ready is still false and a packetSink exists, it stops the connection
 * and starts that sink.
 */
package game19;

public final class ConnectTask implements Runnable {
   private final String host;
   private final int port;
   final Connection2 connection;

   ConnectTask(Connection2 c1, String host, int port) {
      this.connection = c1;
      this.host = host;
      this.port = port;
   }

   public final void run() {
      Connection2.ready = false;
      (new Thread(new ConnectionResetter(this))).start();
      this.connection.connected = true;
      // Priority 1 is the lowest Java thread priority.
      Thread.currentThread().setPriority(1);
      this.connection.connecting = true;

      try {
         String s1 = this.host;
         int p1 = this.port;
         String h = s1;
         Connection2.setSession(this.connection, new SocketClient(h, p1));
         Connection2.setOutput(this.connection, Connection2.getSession(this.connection).openOutput());
         this.connection.input = Connection2.getSession(this.connection).openInput();
         (new Thread(Connection2.getQueue(this.connection))).start();
         this.connection.readThread = new Thread(new PacketReader(this.connection));
         this.connection.readThread.start();
         this.connection.lastActivity = System.currentTimeMillis();
         Connection2.writePacketFor(this.connection, new Packet((byte)-27));
         this.connection.connected = false;
      } catch (Exception e) {
         try {
            // The static ready flag is read again only after this pause.
            Thread.sleep(500L);
         } catch (InterruptedException e1) {
         }

         if(!Connection2.ready) {
            if(Connection2.packetSink != null) {
               this.connection.stop();
               Connection2.packetSink.start();
            }

            return;
         }
      }

   }
}
