/*
 * Form that always carries the menu command and keeps its own MenuCommandListener installed; a
 * listener set by callers is handed to that handler instead of replacing it.
 */
package game19;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form
{
    private MenuCommandListener commandHandler;

    public void setCommandListener(CommandListener listener)
    {
        commandHandler.setListener(listener);
    }

    private void initCommands()
    {
        addCommand(MenuCommandListener.menuCommand);
        // super is needed here, because the overridden setCommandListener would only forward to
        // the handler and never install it.
        super.setCommandListener(commandHandler = new MenuCommandListener());
    }

    public CommandForm(String title)
    {
        super(title);
        initCommands();
    }
}
