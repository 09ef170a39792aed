/*
 * Form that always carries MenuCommandListener.menuCommand, with a MenuCommandListener installed
 * as its real listener; setCommandListener passes the caller's listener to it as a delegate
 * instead of replacing it.
 */
package game22;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {

	private MenuCommandListener commandHandler;

	public void setCommandListener(CommandListener listener) {
		commandHandler.setDelegate(listener);
	}

	private void addExitCommand() {
		addCommand(MenuCommandListener.menuCommand);
		super.setCommandListener(commandHandler = new MenuCommandListener());
	}

	public CommandForm(String title) {
		super(title);
		addExitCommand();
	}
}
