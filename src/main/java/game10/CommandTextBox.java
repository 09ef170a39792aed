/*
 * TextBox that always carries MenuCommandListener.menuCommand and keeps its own
 * MenuCommandListener installed as the real listener. A listener passed to setCommandListener is
 * handed to that wrapper instead of replacing it.
 */
package game10;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox
{

    private MenuCommandListener commandHandler;

    public void setCommandListener(CommandListener listener)
    {
        commandHandler.setListener(listener);
    }

    public CommandTextBox(String title, String text, int maxLen, int restriction)
    {
        super(title, text, maxLen, restriction);
        addCommand(MenuCommandListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuCommandListener());
    }
}
