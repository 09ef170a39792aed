/*
 * Form that adds the shared menu command and installs its own MenuHandler in the constructor, so a
 * later setCommandListener call only replaces that handler's delegate.
 */
package game15;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form
{
    private MenuHandler commandListener;

    public void setCommandListener(CommandListener lsn)
    {
        commandListener.setDelegate(lsn);
    }

    private void initCommands()
    {
        addCommand(MenuHandler.menuCommand);
        super.setCommandListener(commandListener = new MenuHandler());
    }

    public CommandForm(String title)
    {
        super(title);
        initCommands();
    }
}
