/*
 * A TextBox that adds CommandHandler.menuCommand and installs its own CommandHandler in the
 * constructor. A listener given to setCommandListener is stored as that handler's delegate rather
 * than replacing the handler.
 */
package game14;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox
{
	private CommandHandler localCommandListener;

	public void setCommandListener(CommandListener listener)
	{
		this.localCommandListener.setDelegate(listener);
	}

	public CommandTextBox(String title, String text, int maxSize, int constraints)
	{
		super(title, text, maxSize, constraints);
		this.addCommand(CommandHandler.menuCommand);
		super.setCommandListener(this.localCommandListener = new CommandHandler());
	}
}
