package game25;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenController
{
  public static Hashtable controllers;
  private Displayable displayable;
  public static Display display;
  public static AppCallbacks errorHandler;

  /**
   * Registering here means forScreen() returns the same controller for a screen until controllers
   * is replaced.
   */
  private ScreenController(Screen screen)
  {
    // Associates the new controller with a screen
    controllers.put(screen, this);
  }
  
  public static ScreenController forScreen(Screen screen)
  {
    // Returns controller associated with given screen;
    // creates a new one if required.
    ScreenController controller;
    if ((controller = (ScreenController)controllers.get(screen)) == null) {
      controller = new ScreenController(screen);
    }
    return controller;
  }

  /**
   * Synchronized so the stored displayable and the one shown change together.
   */
  public synchronized void setDisplayable(Displayable disp)
  {
    // Displays given Displayable
    if (display == null) {
      // Without a display, control is handed back through the callbacks
      errorHandler.exit();
    }
    else {
      // Reads the static once, so the call uses the display that was just checked.
      Display d = display;
      displayable = disp;
      d.setCurrent(disp);
    }
  }

  public Displayable getDisplayable()
  {
    // Returns current displayable, null until setDisplayable()
    // has shown one
    return displayable;
  }

  public static void initStatics()
  {
    controllers = new Hashtable();
  }

  public static void clearStatics()
  {
    display = null;
    controllers = null;
    errorHandler = null;
  }
  
  static { Static.regClass(70); initStatics(); }
}
