/*
 * Form that always carries MenuListener.menuCommand: a MenuListener stays installed as the real
 * listener, and setCommandListener hands the caller's listener to it instead of replacing it.
 */
package game16;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {
    private MenuListener commandHandler;

    public void setCommandListener(CommandListener l) {
        commandHandler.setListener(l);
    }

    private void addDefaultCommand() {
        addCommand(MenuListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuListener());
    }

    public CommandForm(String title) {
        super(title);
        addDefaultCommand();
    }
}
