/*
 * Form that always carries MenuCommandHandler.menuCommand and uses its own handler as the command
 * listener, passing on to any listener set later.
 */
package game11;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class MenuForm extends Form {
    private MenuCommandHandler commands;
	
    public void setCommandListener(CommandListener listener) {
        commands.setDelegate(listener);
    }
    
    private void initCommands() {
        addCommand(MenuCommandHandler.menuCommand);
        // Calls the superclass directly to install the handler, since the override only sets its
        // delegate.
        super.setCommandListener(commands = new MenuCommandHandler());
    }
    
    public MenuForm(String title) {
        super(title);
        initCommands();
    }
}
