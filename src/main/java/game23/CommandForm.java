/*
 * A Form that always carries MenuListener.menuCommand and hands its command events to a
 * MenuListener. setCommandListener makes the caller's listener that handler's delegate rather than
 * replacing it.
 */
package game23;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {
    private MenuListener commandHandler;

    public void setCommandListener(CommandListener listener) {
        commandHandler.setDelegate(listener);
    }

    private void installCommands() {
        addCommand(MenuListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuListener());
    }

    public CommandForm(String title) {
        super(title);
        installCommands();
    }
}
