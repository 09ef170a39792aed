/*
 * Form that always carries MenuHandler.menuCommand and sends its commands through its own
 * MenuHandler. Listeners set later are handed to that handler instead of replacing it.
 */
package game12;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {
	private MenuHandler commandHandler;

	public CommandForm(String title) {
		super(title);
		this.initCommands();
	}

	private void initCommands() {
		this.addCommand(MenuHandler.menuCommand);
		this.commandHandler = new MenuHandler();
		// super is called directly because the override below only forwards to the handler.
		super.setCommandListener(this.commandHandler);
	}

	public void setCommandListener(CommandListener listener) {
		this.commandHandler.setListener(listener);
	}
}
