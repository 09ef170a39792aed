/*
 * Dispatches LCDUI commands: the static menu command goes to the navigation listener's onFinish,
 * and every other command goes to an optional delegate.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandListener implements CommandListener {
    public static Command menuCommand;
    private CommandListener delegate;

    public void commandAction(final Command c, final Displayable s) {
        // Identity comparison, so only the exact Command object built by cinitclone counts as the
        // menu command.
        if (c == menuCommand) {
            ScreenManager.listener.onFinish();
        } else {
            final CommandListener a = delegate;
            if (a != null) {
                // Delegate exceptions are caught and reported to onError with the delegate as
                // source, rather than reaching the platform.
                try {
                    a.commandAction(c, s);
                } catch (Throwable t) {
                    ScreenManager.listener.onError(t, delegate);
                }
            }
        }
    }

    public void setDelegate(final CommandListener a) {
        delegate = a;
    }

    public static void cinitclone() {
        menuCommand = new Command("Menu Avery", Command.EXIT, 8);
    }

    public static void clears() {
        menuCommand = null;
    }

    static {
        Static.regClass(71);
        cinitclone();
    }
}
