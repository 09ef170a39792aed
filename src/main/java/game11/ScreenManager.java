package game11;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

/**
* This class keeps track of the current Displayable for each
* BaseScreen and switches the display to it.
* <br /><br />
* To get the screen manager for a screen, you
* can use the {@link #getInstance(BaseScreen)} method.
* <br /><br />
* You can use this class to switch to a new screen by calling
* the {@link #setScreen(Displayable)} method with an instance
* of Displayable.
*/
public class ScreenManager
{
  private Displayable screen;

  /**
   * Registering here makes getInstance return this same manager for the window from then on.
   */
  private ScreenManager(BaseScreen window)
  {
    // register
    instances.put(window, this);
  }

  
  
  
  /**
   * This method gets the screen manager associated
   * with the specified window, creating it if needed.
   */
  public static ScreenManager getInstance(BaseScreen window)
  {
    ScreenManager screenManager = (ScreenManager)instances.get(window);
    if (screenManager == null)
    {
      screenManager = new ScreenManager(window);
    }
    return screenManager;
  }

  /**
   * This method switches to the provided screen.
   */
  public synchronized void setScreen(Displayable window)
  {
    // Without a display the listener is told, and the screen is not recorded.
    if (display == null)
    {
      errorListener.onNoDisplay();
    }
    else
    {
      display.setCurrent(screen = window);
    }
  }

  /**
   * This method gets the screen associated
   * with this manager.
   */
  public Displayable getScreen()
  {
    return screen;
  }
  
  
  public static Display display;
  /**
   * Keyed by BaseScreen. Entries stay until clears replaces the table.
   */
  public static Hashtable instances;
  /**
   * Used without null checks, so it must be set before any screen error or command arrives.
   */
  public static AppCallback errorListener;



  static
  {
    Static.regClass(70);
    cinitclone();
  }

  
  
  public static void cinitclone()
  {
    instances = new Hashtable();
  }
  public static void clears()
  {
    display = null;
    instances = null;
    errorListener = null;
  }
}
