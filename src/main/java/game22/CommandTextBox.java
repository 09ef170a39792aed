/*
 * TextBox using the same arrangement: the constructor adds MenuCommandListener.menuCommand and
 * installs a MenuCommandListener, and setCommandListener only sets that listener's delegate.
 */
package game22;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {

	private MenuCommandListener commandHandler;

	public void setCommandListener(CommandListener listener) {
		commandHandler.setDelegate(listener);
	}

	public CommandTextBox(String title, String text, int maxSize,
			int constraints) {
		super(title, text, maxSize, constraints);
		addCommand(MenuCommandListener.menuCommand);
		super.setCommandListener(commandHandler = new MenuCommandListener());
	}
}
