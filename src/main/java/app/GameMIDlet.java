package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import game18.AbstractPage;
import game18.PageEntry;
import game18.PageListener;
import game18.ScreenManager;

/**
 * The MIDlet the host starts: joins the container to the game and starts the page of the entry
 * line in /entry.txt (label, icon, page class, argument).
 */
public class GameMIDlet extends MIDlet implements PageListener {
   private AbstractPage page;

   protected void startApp() {
      if(this.page == null) {
         AbstractPage.midlet = new lib.MIDlet(this);
         ScreenManager.display = Display.getDisplay(this);
         ScreenManager.errorHandler = this;
         this.page = PageEntry.parse(readEntry()).createPage();
         if(this.page != null) {
            this.page.start();
         }
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }

   private static String readEntry() {
      try {
         java.io.InputStream in = GameMIDlet.class.getResourceAsStream("/entry.txt");
         StringBuffer line = new StringBuffer();
         int c;
         while((c = in.read()) != -1 && c != '\n') {
            line.append((char)c);
         }
         in.close();
         return line.toString();
      } catch (java.io.IOException e) {
         throw new RuntimeException(e.toString());
      }
   }

   // The game asks to leave: the MIDlet ends.
   public void onMenu() {
      this.notifyDestroyed();
   }

   public void onError(Throwable error, Object source) {
      System.err.println("error in " + source);
      error.printStackTrace();
   }

   public void onPageStarted(AbstractPage page) {
   }

   // Called after a held key's delay; nothing is pending in this container.
   public void check() {
   }
}
