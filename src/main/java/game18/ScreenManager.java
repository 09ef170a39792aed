/*
 * Keeps one manager per page in the static instances table and records the screen each page last
 * showed. The constructor registers itself, so later getInstance calls for that page return the
 * same manager.
 */
package game18;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenManager {
   public static Display display;
   public static Hashtable instances;
   private Displayable screen;
   public static PageListener errorHandler;

   static {
      Static.regClass(70);
      cinitclone();
   }

   private ScreenManager(AbstractPage page) {
      instances.put(page, this);
   }

   public static ScreenManager getInstance(AbstractPage page) {
      ScreenManager manager;
      return (manager = (ScreenManager)instances.get(page)) == null?new ScreenManager(page):manager;
   }

   public synchronized void setScreen(Displayable displayable) {
      // Without a Display, the recorded screen stays unchanged and onMenu is called instead.
      if(display == null) {
         errorHandler.onMenu();
      } else {
         this.screen = displayable;
         display.setCurrent(displayable);
      }
   }

   public Displayable getScreen() {
      return this.screen;
   }

   public static void cinitclone() {
      instances = new Hashtable();
   }

   public static void clears() {
      display = null;
      instances = null;
      errorHandler = null;
   }
}
