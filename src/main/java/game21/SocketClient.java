package game21;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient {

   private SocketConnection connection;


   public SocketClient(String host, int port) {
      try {
         this.connection = (SocketConnection)UrlMapper.open("socket://" + host + ":" + port);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final void close() {
      try {
         // Skipped when the constructor failed to connect.
         if (this.connection != null) {
            this.connection.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final DataOutputStream openOutputStream() {
      try {
         return this.connection.openDataOutputStream();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   public final DataInputStream openInputStream() {
      try {
         return this.connection.openDataInputStream();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }
}
