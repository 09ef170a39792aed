/*
 * Form that always carries MenuCommandListener.menuCommand and keeps its own MenuCommandListener
 * installed as the real listener. A listener passed to setCommandListener is handed to that
 * wrapper instead of replacing it.
 */
package game10;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form
{

    private MenuCommandListener commandHandler;

    public void setCommandListener(CommandListener listener)
    {
        commandHandler.setListener(listener);
    }

    private void installCommands()
    {
        addCommand(MenuCommandListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuCommandListener());
    }

    public CommandForm(String title)
    {
        super(title);
        installCommands();
    }
}
