/*
 * TextBox that adds the shared menu command and installs its own MenuHandler in the constructor,
 * so a later setCommandListener call only replaces that handler's delegate.
 */
package game15;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox
{
    private MenuHandler commandListener;

    public void setCommandListener(CommandListener lsn)
    {
        commandListener.setDelegate(lsn);
    }

    public CommandTextBox(String title, String text, int size, int constraints)
    {
        super(title, text, size, constraints);
        addCommand(MenuHandler.menuCommand);
        super.setCommandListener(commandListener = new MenuHandler());
    }
}
