/*
 * A Form that always carries MenuCommandListener.menuCommand and installs its own
 * MenuCommandListener as the real listener; a listener set later becomes that handler's delegate
 * instead of replacing it.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form
{
    private MenuCommandListener commandHandler;

    public void setCommandListener(final CommandListener delegate)
    {
        // Relies on the constructor's initCommands having created commandHandler.
        this.commandHandler.setDelegate(delegate);
    }
    
    private void initCommands()
    {
        // Register the menu command
        super.addCommand(MenuCommandListener.menuCommand);

        // Attach our own listener that intercepts and forwards events
        this.commandHandler = new MenuCommandListener();
        super.setCommandListener(this.commandHandler);
    }
    
    public CommandForm(final String s) {
        super(s);
        this.initCommands();
    }
}
