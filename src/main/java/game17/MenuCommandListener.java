/*
 * Routes LCDUI commands. The shared menu command goes to Navigator.errorHandler.onMenu, and any
 * other command goes to a settable delegate. A Throwable from the delegate is passed to that
 * handler instead of escaping the callback.
 */
package game17;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandListener implements CommandListener {
  public static Command menuCommand;
  private CommandListener delegate;

  static {
    Static.regClass(71);
    cinitclone();
  }

  public void commandAction(Command command, Displayable displayable)
  {
    if ( command == menuCommand )
    {
      Navigator.errorHandler.onMenu();
      return;
    }

    // With no delegate set, commands other than the menu command are dropped.
    if ( delegate != null )
      try
      {
        delegate.commandAction( command, displayable );
      }
      catch ( Throwable t )
      {
        Navigator.errorHandler.handleError( t, delegate );
      }
  }

  public void setDelegate( CommandListener delegate )
  {
    this.delegate = delegate;
  }

  public static void cinitclone()
  {
    // In MIDP, command type 7 is Command.EXIT and 8 is the priority; clears nulls the field until
    // this runs again.
    menuCommand = new Command( "Menu MrHollis", 7, 8 );
  }

  public static void clears()
  {
    menuCommand = null;
  }
}
