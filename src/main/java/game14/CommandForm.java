/*
 * A Form that always carries CommandHandler.menuCommand and sends its commands through its own
 * CommandHandler. A listener set by a caller becomes that handler's delegate.
 */
package game14;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form{
	private CommandHandler localCommandListener;
	public void setCommandListener(CommandListener listener)
	{
		this.localCommandListener.setDelegate(listener);
	}
	private void initCommands() {
		addCommand(CommandHandler.menuCommand);
		super.setCommandListener(localCommandListener = new CommandHandler());
	}

	public CommandForm(String title) {
		super(title);
		this.initCommands();
	}
}
