/*
 * Runs on its own thread to open a socket for a Connection, wiring its output, input, send-queue
 * thread and reader thread, then sending an opening packet. If any step throws, it waits briefly
 * and, unless ready was set meanwhile, closes the connection and notifies the sink.
 */
package game16;

public final class StartupTask implements Runnable {

   private final String address;
   private final int port;
   final Connection engine;

   StartupTask(Connection connection, String address, int port) {
      this.engine = connection;
      this.address = address;
      this.port = port;
   }

   public final void run() {
      Connection.ready = false;
      (new Thread(new ConnectionWatchdog(this))).start();
      this.engine.connected = true;
      // Priority 1 is the lowest thread priority, so setup yields to other threads.
      Thread.currentThread().setPriority(1);
      this.engine.connecting = true;

      try {
         Connection.setHandler(this.engine, new SocketConnector(this.address, this.port));
         Connection.setOutput(this.engine, Connection.getHandler(this.engine).openDataOutput());
         this.engine.input = Connection.getHandler(this.engine).openDataInput();
         (new Thread(Connection.getQueue(this.engine))).start();
         this.engine.reader = new Thread(new PacketReader(this.engine));
         this.engine.reader.start();
         this.engine.timestamp = System.currentTimeMillis();
         Connection.writeTo(this.engine, new Packet((byte)-27));
         this.engine.connected = false;
      } catch (Exception e) {
         try {
            Thread.sleep(500L);
         } catch (InterruptedException interrupted) {
            ;
         }

         // Ready being set during the pause suppresses the close and the sink callback.
         if(Connection.ready) {
            ;
         } else {
            if(Connection.sink != null) {
               this.engine.onClose();
               Connection.sink.onOpen();
            }

         }
      }
   }
}
