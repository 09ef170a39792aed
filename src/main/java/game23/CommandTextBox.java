/*
 * A TextBox that always carries MenuListener.menuCommand and sends command events through its own
 * MenuListener. setCommandListener only sets the caller's listener as that handler's delegate.
 */
package game23;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {
    private MenuListener commandHandler;

    public void setCommandListener(CommandListener listener) {
        commandHandler.setDelegate(listener);
    }

    public CommandTextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        addCommand(MenuListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuListener());
    }
}
