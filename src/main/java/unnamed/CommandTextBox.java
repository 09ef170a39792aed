/*
 * A TextBox that adds MenuCommandListener.menuCommand and installs its own MenuCommandListener,
 * handing any listener set later to that handler as its delegate.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {
    private MenuCommandListener commandHandler;

    public void setCommandListener(CommandListener listener) {
        commandHandler.setDelegate(listener);
    }

    public CommandTextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        addCommand(MenuCommandListener.menuCommand);
        // The base setter is called directly because the overridden setCommandListener only passes
        // a delegate to commandHandler, which must exist first.
        super.setCommandListener(commandHandler = new MenuCommandListener());
    }
}
