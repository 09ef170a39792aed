/*
 * Handles commands from a Displayable. The static menuCommand, matched by identity, calls
 * errorHandler.onBack. Other commands go to the delegate set by setDelegate and are dropped while
 * no delegate is set. A Throwable from the delegate is passed to errorHandler with the delegate as
 * its source.
 */
package game14;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * 用于处理{@link #menuCommand}，其余命令转交给委托的{@link CommandListener}。
 */
public class MenuCommandListener implements CommandListener {

  /**
   * 菜单命令
   */
  public static Command menuCommand;
  
  private CommandListener delegate;

  static {
    Static.regClass(71);
    cinitclone();
  }
  
  public void commandAction(Command command, Displayable screen) {
    if (command == menuCommand) {
      ScreenHolder.errorHandler.onBack();
    } else if (delegate != null) {
      try {
        delegate.commandAction(command, screen);
      } catch (Throwable e) {
        ScreenHolder.errorHandler.onError(e, this.delegate);
      }
    }
  }

  public void setDelegate(CommandListener delegate) {
    this.delegate = delegate;
  }

  public static void cinitclone() {
    menuCommand = new Command("Menu Example", 7, 8);
  }

  public static void clears() {
    menuCommand = null;
  }
}
