/*
 * Opens a connection by URL, turning any IOException into a RuntimeException that carries only the
 * exception's toString text.
 */
package lib;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * The container's connector, without checked exceptions.
 */
public class Connector {
   public static Connection open(String url) {
      try {
         return javax.microedition.io.Connector.open(url);
      } catch (IOException e) {
         throw new RuntimeException(e.toString());
      }
   }
}
