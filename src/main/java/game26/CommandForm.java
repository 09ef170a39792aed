/*
 * A form that always carries MenuCommandListener.menuCommand and keeps its own MenuCommandListener
 * installed. Any listener set later is handed to that wrapper instead of replacing it.
 */
package game26;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {

    private MenuCommandListener commandHandler;

    public void setCommandListener(CommandListener l) {
        commandHandler.setListener(l);
    }

    private void installCommands() {
        addCommand(MenuCommandListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuCommandListener());
    }

    public CommandForm(String title) {
        super(title);
        installCommands();
    }

}
