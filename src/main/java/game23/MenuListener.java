/*
 * Receives command events: the shared menuCommand triggers errorHandler.goBack, and every other
 * command goes to an optional delegate. Any Throwable the delegate throws is passed to
 * errorHandler.handleError instead of propagating.
 */
package game23;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuListener implements CommandListener {
    static {
		Static.regClass(71);
		cinitclone();
    }
    
    /**
     * Matched by identity, and cinitclone creates a new Command, so a command created before a
     * reset no longer matches.
     */
    public static Command menuCommand;
    private CommandListener delegate;

    public void commandAction(Command command, Displayable displayable) {
        if (command == menuCommand) {
            ScreenManager.errorHandler.goBack();
            return;
        }
        
        // Without a delegate, commands other than the menu command are ignored.
        if (delegate != null) {
            try {
                delegate.commandAction(command, displayable);
            } catch (Throwable e) {
                ScreenManager.errorHandler.handleError(e, delegate);
            }
        }
    }

    public void setDelegate(CommandListener delegate) {
        this.delegate = delegate;
    }


	public static void cinitclone() {
		menuCommand = new Command("Menu Jdoe", Command.EXIT, 8);
	}

	public static void clears() {
		menuCommand = null;
	}
}
