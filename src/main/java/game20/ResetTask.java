/*
 * Sleeps 20 seconds, then, if the client's loader is still marked as connecting, closes its
 * session, clears both connection flags, sets ServerConnection.initialized and calls the sink's
 * onOpen.
 */
package game20;

public final class ResetTask implements Runnable {
   private StartupTask client;

   ResetTask(StartupTask client) {
      this.client = client;
   }

   public final void run() {
      try {
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
      }

      if (this.client.loader.connecting) {
         try {
            ServerConnection.getSession(this.client.loader).close();
         } catch (Exception e) {
         }

         ServerConnection.initialized = true;
         this.client.loader.connecting = false;
         this.client.loader.connected = false;
         ServerConnection.sink.onOpen();
      }

   }
}
