/*
 * Keeps one Navigator per Page in a static Hashtable and shows screens on a shared Display. It
 * remembers the last screen shown so that Page.redisplay can show it again. Display and
 * errorHandler are static and must be assigned by a caller before use.
 */
package game17;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class Navigator {
  public static Hashtable navigators;
  public static Display display;
  public static NavigationHandler errorHandler;
  private Displayable current;

  static {
    Static.regClass(70);
    cinitclone();
  }

  public static Navigator forPage( Page page )
  {
    Navigator instance = (Navigator) navigators.get( page );
    if ( instance == null )
      instance = new Navigator( page );
    return instance;
  }

  /**
   * Registering here lets later forPage calls return this same instance for the page.
   */
  private Navigator( Page page)
  {
    navigators.put( page, this );
  }

  public synchronized void show( Displayable next )
  {
    // Without a Display, next is not recorded as current and onMenu is called instead.
    if ( display == null )
    {
      errorHandler.onMenu();
      return;
    }
    display.setCurrent( this.current = next );
  }

  public Displayable getCurrent()
  {
    return current;
  }

  public static void cinitclone()
  {
    navigators = new Hashtable();
  }

  /**
   * After this, forPage fails on the null table until cinitclone runs again.
   */
  public static void clears()
  {
    display = null;
    navigators = null;
    errorHandler = null;
  }
}
