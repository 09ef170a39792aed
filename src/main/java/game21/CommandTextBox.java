package game21;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

/**
 * TextBox with the menu command installed; the given listener is passed on as delegate.
 */
public class CommandTextBox extends TextBox {

    private MenuListener commandListener;

    public void setCommandListener(CommandListener listener) {
        // The listener becomes the delegate, so the menu command stays attached. The field is set
        // only after the super constructor returns.
        commandListener.setDelegate(listener);
    }

    public CommandTextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        addCommand(MenuListener.menuCommand);
        super.setCommandListener(commandListener = new MenuListener());
    }
}
