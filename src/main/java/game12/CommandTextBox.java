/*
 * TextBox that always carries MenuHandler.menuCommand and installs its own MenuHandler as the real
 * command listener. setCommandListener is overridden so that a caller's listener goes to that
 * handler rather than displacing it.
 */
package game12;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {
	private MenuHandler commandHandler;

	public CommandTextBox(String title, String text, int maxSize, int constraints) {
		super(title, text, maxSize, constraints);
		this.addCommand(MenuHandler.menuCommand);
		this.commandHandler = new MenuHandler();
		super.setCommandListener(this.commandHandler);
	}

	public void setCommandListener(CommandListener listener) {
		this.commandHandler.setListener(listener);
	}
}
