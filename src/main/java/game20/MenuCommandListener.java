/*
 * Passes LCDUI commands on to a delegate listener set through setListener. The static menuCommand
 * instead triggers errorHandler.onExit. Exceptions thrown by the delegate go to
 * errorHandler.onError.
 */
package game20;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandListener implements CommandListener {
    public static Command menuCommand;
    private CommandListener listener;

    public void commandAction(Command command, Displayable dis) {
        if (command == menuCommand) {
            ScreenHolder.errorHandler.onExit();
        } else if (this.listener != null) {
            try {
                this.listener.commandAction(command, dis);
                return;
            } catch (Throwable e) {
                ScreenHolder.errorHandler.onError(e, this.listener);
            }
        }
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }
    
    public static void cinitclone() {
        // In MIDP, type 7 is Command.EXIT; 8 is the priority.
        MenuCommandListener.menuCommand = new Command("Menu JohnDoe", 7, 8);
    }
    
    public static void clears() {
        MenuCommandListener.menuCommand = null;
    }
    
    static {
        Static.regClass(71);
        MenuCommandListener.cinitclone();
    }
}
