package game25;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuListener
  implements CommandListener
{
  public static Command menuCommand;
  private CommandListener thunk;

  /**
   * Identity check: only the Command made by initStatics() counts as the menu command. Without a
   * delegate, other commands are dropped. Errors in the delegate are reported with the delegate as
   * the source.
   */
  public void commandAction(Command c, Displayable s)
  {
    // Propagates all other commands to the delegate
    // CommandListener and calls exit() on the menu command.
    
    if (c == menuCommand) {
      ScreenController.errorHandler.exit();
    }
    else if (thunk != null) {
      try {
        thunk.commandAction(c, s);
      }
      catch (Throwable t) {
        ScreenController.errorHandler.handleError(t, thunk);
      }
    }
  }

  public void setDelegate(CommandListener thunk)
  {
    // Sets the receiver for all forwarded commands; see commandAction()
    this.thunk = thunk;
  }

  public static void initStatics()
  {
    menuCommand = new Command("Menu Jordan", Command.EXIT, 8);
  }

  public static void clearStatics()
  {
    menuCommand = null;
  }
  
  static { Static.regClass(71); initStatics(); }
}
