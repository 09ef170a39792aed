/*
 * TextBox that always carries the menu command and keeps its own MenuCommandListener installed; a
 * listener set by callers is handed to that handler instead of replacing it.
 */
package game19;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox
{
    private MenuCommandListener commandHandler;

    public void setCommandListener(CommandListener listener)
    {
        commandHandler.setListener(listener);
    }

    public CommandTextBox(String title, String data, int maxSize, int constraints)
    {
        super(title, data, maxSize, constraints);
        addCommand(MenuCommandListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuCommandListener());
    }
}
