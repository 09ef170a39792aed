/*
 * Routes command events. The static menu command calls the navigation handler's onBack, and any
 * other command is passed to the listener set through setListener, with its throwables reported to
 * onError.
 */
package game19;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandListener implements CommandListener {
    private CommandListener listener;

    public static Command menuCommand;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == menuCommand) {
            ScreenNavigator.navigationHandler.onBack();
        } else if (listener != null) {
            try {
                listener.commandAction(c, d);
            } catch (final Throwable t) {
                ScreenNavigator.navigationHandler.onError(t, listener);
            }
        }
    }

    public void setListener(CommandListener cl) {
        listener = cl;
    }

    public static void cinitclone() {
        menuCommand = new Command("Menu JohnDoe", Command.EXIT, 8);
    }

    public static void clears() {
        menuCommand = null;
    }
}
