/*
 * Command listener that treats its static menu command as an exit request and forwards every other
 * command to an optional delegate.
 */
package game10;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuCommandListener implements CommandListener
{
	public static Command menuCommand;
	private CommandListener delegate;
	
	static {
		Static.regClass(71);
		cinitclone();
	}
	
	public void commandAction(Command c, Displayable d) {
		// Identity comparison: only this exact Command instance exits.
		if (c == menuCommand) {
			ErrorHandler eh = ScreenManager.errorHandler;
			eh.handleExit();
		} else {
			// With no delegate, other commands are ignored; a delegate failure goes to handleError
			// with the delegate as its source.
			if (delegate != null) {
				try {
					delegate.commandAction(c, d);
				} catch (Throwable t) {
					ScreenManager.errorHandler.handleError(t, delegate);
				}
			}
		}
	}
	
	public void setDelegate(CommandListener delegate) {
		this.delegate = delegate;
	}
	
	public static void cinitclone() {
		menuCommand = new Command("Menu MrSample", Command.EXIT, 8);
	}
	
	public static void clears() {
		menuCommand = null;
	}
}
