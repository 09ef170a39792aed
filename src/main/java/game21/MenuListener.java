/*
 * Command listener that turns the static menu command into an exit request through
 * Router.errorHandler and forwards other commands to an optional delegate.
 */
package game21;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuListener implements CommandListener {
    public static Command menuCommand;
    private CommandListener delegate;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == menuCommand) {
            Router.errorHandler.onExit();
        } else if (this.delegate != null) {
            // Throwables from the delegate are reported with the delegate as source instead of
            // reaching the platform; with no delegate set, other commands are ignored.
            try {
                this.delegate.commandAction(command, displayable);
            } catch (Throwable e) {
                Router.errorHandler.handleError(e, this.delegate);
            }
        }

    }

    public void setDelegate(CommandListener listener) {
        this.delegate = listener;
    }

    public static void cinitclone() {
        menuCommand = new Command("Menu SampleUser", 7, 8);
    }

    public static void clears() {
        menuCommand = null;
    }
}
