/*
 * Keeps one manager per form in the static instances table and records the Displayable each
 * manager last put on screen, so a form can be redisplayed later. Showing needs the static
 * display; without it, the error handler is asked to exit instead.
 */
package game22;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenManager
{
  public static Display display;
  /**
   * The constructor adds entries and nothing here removes them, so managers stay until clears().
   */
  public static Hashtable instances;
  private Displayable current;
  public static ErrorHandler errorHandler;
  
  private ScreenManager(BaseForm form)
  {
    instances.put(form, this);
  }
  
  public static ScreenManager forForm(BaseForm form)
  {
    ScreenManager screenManager;
    
    if ((screenManager = (ScreenManager)instances.get(form)) == null) {
    screenManager = new ScreenManager(form);
    }
    return screenManager;
  }
  
  /**
   * Synchronized so that current and the Display are updated together when several threads show
   * screens.
   */
  public synchronized void show(Displayable displayable)
  {
    if (display == null) {
    errorHandler.exit();
    return;
    }
    Display d = display;
    current = displayable;
    d.setCurrent(displayable);
  }
  
  public Displayable getCurrent()
  {
    return current;
  }
  
  public static void cinitclone()
  {
    instances = new Hashtable();
  }
  
  public static void clears()
  {
    display = null;
    instances = null;
    errorHandler = null;
  }
  
  static
  {
    Static.regClass(70);
    cinitclone();
  }
}
