package game19;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient {

   private SocketConnection connection;


   /**
    * If opening fails, the error is only printed and connection stays null.
    */
   public SocketClient(String host, int port) {
      try {
         this.connection = (SocketConnection)UrlMapper.open(new StringBuffer("socket://").append(host).append(":").append(port).toString());
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public final void close() {
      try {
         if (this.connection != null) this.connection.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns null when the stream cannot be opened, so callers must check for it.
    */
   public final DataOutputStream openOutput() {
      try {
         return this.connection.openDataOutputStream();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   public final DataInputStream openInput() {
      try {
         return this.connection.openDataInputStream();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }
}
