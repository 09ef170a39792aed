/*
 * TextBox with the same command setup as CommandForm: the constructor adds the menu command and
 * installs a private MenuListener, and any listener set later becomes that listener's delegate.
 */
package game25;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {
    private MenuListener handler;

    public void setCommandListener(CommandListener listener) {
        this.handler.setDelegate(listener);
    }

    public CommandTextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        this.addCommand(MenuListener.menuCommand);
        super.setCommandListener(this.handler = new MenuListener());
    }
}
