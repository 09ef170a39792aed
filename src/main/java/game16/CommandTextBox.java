/*
 * TextBox that always carries MenuListener.menuCommand; the installed MenuListener stays the real
 * listener, and setCommandListener passes the caller's listener on to it.
 */
package game16;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {
    private MenuListener commandHandler;

    public void setCommandListener(CommandListener l) {
        commandHandler.setListener(l);
    }

    public CommandTextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        addCommand(MenuListener.menuCommand);
        super.setCommandListener(commandHandler = new MenuListener());
    }
}
