/*
 * Routes commands from a displayable: the shared menu command always asks the error handler to go
 * back, and any other command goes to the wrapped listener, whose exceptions are passed to the
 * error handler instead of propagating. Without a wrapped listener such commands are ignored.
 */
package game16;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuListener implements CommandListener {
	private CommandListener listener;
	public static Command menuCommand;

	static {
		Static.regClass(71);
		cinitclone();
	}

	public MenuListener() {
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == menuCommand) {
			ScreenController.errorHandler.goBack();
		} else if (this.listener != null) {
			try {
				this.listener.commandAction(command, displayable);
			} catch (Throwable ex) {
				ScreenController.errorHandler.handle(ex, this.listener);
			}
		}

	}

	public void setListener(CommandListener listener) {
		this.listener = listener;
	}

	public static void cinitclone() {
		// Type 7 is Command.EXIT, with priority 8.
		menuCommand = new Command("Menu Example", 7, 8);
	}

	public static void clears() {
		menuCommand = null;
	}
}
