package lib;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * The container's view of the running MIDlet: the calls the game makes on it, without checked
 * exceptions.
 */
public class MIDlet {
   private final javax.microedition.midlet.MIDlet midlet;

   public MIDlet(javax.microedition.midlet.MIDlet midlet) {
      this.midlet = midlet;
   }

   // True when the platform must close the MIDlet before the request is served; false also when
   // the URL cannot be handled.
   public boolean platformRequest(String url) {
      try {
         return this.midlet.platformRequest(url);
      } catch (ConnectionNotFoundException e) {
         return false;
      }
   }
}
