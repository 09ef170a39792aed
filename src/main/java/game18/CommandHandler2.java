/*
 * Command listener that sends the shared menu command to the error handler's onMenu. It passes
 * every other command to an optional delegate and reports the delegate's exceptions with the
 * delegate as the source.
 */
package game18;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class CommandHandler2 implements CommandListener {
   public static Command menuCommand;
   private CommandListener delegate;

   static {
      Static.regClass(71);
      cinitclone();
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == menuCommand) {
         ScreenManager.errorHandler.onMenu();
      } else if(this.delegate != null) {
         try {
            this.delegate.commandAction(command, displayable);
         } catch (Throwable e) {
            ScreenManager.errorHandler.onError(e, this.delegate);
         }
      }

   }

   public void setDelegate(CommandListener listener) {
      this.delegate = listener;
   }

   public static void cinitclone() {
      // In MIDP, type 7 is Command.EXIT and 8 is the priority.
      menuCommand = new Command("Menu JaneDoe", 7, 8);
   }

   public static void clears() {
      menuCommand = null;
   }
}
