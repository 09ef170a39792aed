/*
 * Builds a Packet on setChannel and hands it to the shared ServerConnection listener on flush;
 * packet starts null, so setChannel must come first.
 */
package game20;

public class Sender {
   private Listener handler = ServerConnection.getInstance();
   protected Packet packet;

   public final void flush() {
      this.handler.handle(this.packet);
   }

   public final void setChannel(byte channel) {
      this.packet = new Packet(channel);
   }
}
