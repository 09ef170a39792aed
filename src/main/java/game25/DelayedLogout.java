/*
 * Waits twenty seconds, then, if the owner's client is still connected, closes its session and
 * resets the connection flags. An interrupt only cuts the wait short; the check still runs.
 */
package game25;

public final class DelayedLogout implements Runnable {
   private ConnectTask owner;

   DelayedLogout(ConnectTask owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         Thread.sleep(20000L);
      } catch (InterruptedException interrupted) {
         ;
      }

      if (this.owner.client.connected) {
         try {
            ServerConnection.getSession(this.owner.client).close();
         } catch (Exception ignored) {
            ;
         }

         ServerConnection.initialized = true;
         this.owner.client.connected = false;
         this.owner.client.connecting = false;
         ServerConnection.sender.onStart();
      }

   }
}
