/*
 * Command listener that treats the shared menu command as a call to the handler's onNoDisplay.
 * Every other command goes to a settable delegate, and the delegate's failures are reported to the
 * ScreenNavigator handler, keyed by that delegate.
 */
package game26;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandListener implements CommandListener {
    public static Command menuCommand;
    private CommandListener listener;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == menuCommand) {
            ScreenNavigator.handler.onNoDisplay();
            return;
        }
        // Commands that arrive before a delegate is set are dropped.
        if (listener != null) {
            try {
                listener.commandAction(c, d);
            } catch (Throwable t) {
                ScreenNavigator.handler.handleError(t, listener);
            }
        }
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

    public static void cinitclone() {
        menuCommand = new Command("Menu Sample", Command.EXIT, 8);
    }

    public static void clears() {
        menuCommand = null;
    }
}
