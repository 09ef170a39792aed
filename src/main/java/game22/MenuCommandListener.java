/*
 * Command listener that turns the shared menuCommand into an exit request and forwards every other
 * command to an optional delegate. Any throwable from the delegate goes to the error handler, with
 * the delegate as its source.
 */
package game22;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandListener
  implements CommandListener
{
  public static Command menuCommand;
  private CommandListener delegate;
  
  public void commandAction(Command command, Displayable displayable)
  {
    if (command == menuCommand) {
    ScreenManager.errorHandler.exit();
    } else if (delegate != null) {
    try {
    delegate.commandAction(command, displayable);
    } catch (Throwable t) {
    ScreenManager.errorHandler.handleError(t, delegate);
    }
    }
  }
  
  public void setDelegate(CommandListener delegate)
  {
    this.delegate = delegate;
  }
  public MenuCommandListener() {}
  /**
   * Type 7 is Command.EXIT in MIDP; 8 is the priority.
   */
  public static void cinitclone() { menuCommand = new Command("Menu PlayerOne", 7, 8); }
  
  public static void clears() {
    menuCommand = null;
  }
  
  static { Static.regClass(71);


    cinitclone();
  }
}
