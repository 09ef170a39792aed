/*
 * Routes LCDUI command events: the shared menu command is reported through the error listener's
 * onNoDisplay callback, and every other command is passed to an optional delegate whose failures
 * go to handleError.
 */
package game11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandHandler implements CommandListener
{
  public static Command menuCommand;
  private CommandListener delegate;


  public void commandAction(Command command, Displayable displayable)
  {
    // Compared by identity, so only the exact Command object built in cinitclone matches.
    if (command == menuCommand)
    {
      ScreenManager.errorListener.onNoDisplay();
    }
    else if (delegate != null)
    {
      try
      {
        delegate.commandAction(command, displayable);
      }
      catch (Throwable th)
      {
        // The delegate, not this handler, is given as the error source.
        ScreenManager.errorListener.handleError(th, delegate);
      }
    }
  }

  /**
   * This method sets the delegate that will receive
   * command events.
   */
  public void setDelegate(CommandListener delegate)
  {
    this.delegate = delegate;
  }



  static
  {
    Static.regClass(71);
    cinitclone();
  }


  public static void cinitclone()
  {
    menuCommand = new Command("Menu Sample", Command.EXIT, 8);
  }
  public static void clears()
  {
    menuCommand = null;
  }
}
