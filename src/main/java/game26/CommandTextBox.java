/*
 * A text box that adds MenuCommandListener.menuCommand at construction and installs its own
 * MenuCommandListener. Listeners passed to setCommandListener are forwarded to that wrapper
 * through setListener.
 */
package game26;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {

    private MenuCommandListener commandHandler;

    public void setCommandListener(CommandListener l) {
        commandHandler.setListener(l);
    }

    public CommandTextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        addCommand(MenuCommandListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuCommandListener());
    }
}
