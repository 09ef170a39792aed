package game18;

import java.util.Vector;

/**
 * Writer thread of a connection: packets put in items are written in order, on this thread,
 * while the connection is up.
 */
final class PacketQueue implements Runnable {
   private final NetworkConnection connection;
   public Vector items = new Vector();

   PacketQueue(NetworkConnection connection) {
      this.connection = connection;
   }

   public final void run() {
      while(this.connection.connected) {
         if(this.items.isEmpty()) {
            try {
               Thread.sleep(10L);
            } catch(InterruptedException e) {
            }
         } else {
            Packet packet = (Packet)this.items.elementAt(0);
            this.items.removeElementAt(0);
            NetworkConnection.writePacket(this.connection, packet);
         }
      }
   }
}
