package lib;

import javax.microedition.lcdui.Displayable;

/**
 * The container's view of the MIDlet's display.
 */
public class Display {
   private final javax.microedition.lcdui.Display display;

   public Display(javax.microedition.lcdui.Display display) {
      this.display = display;
   }

   public void setCurrent(Displayable displayable) {
      this.display.setCurrent(displayable);
   }
}
