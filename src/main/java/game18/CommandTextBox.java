/*
 * TextBox built the same way as CommandForm. The constructor adds CommandHandler2.menuCommand and
 * registers a new CommandHandler2 through super.setCommandListener, while the overridden
 * setCommandListener only sets that handler's delegate.
 */
package game18;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox {

    // ================================================================
    // Instance state
    // ================================================================
    private CommandHandler2 commandHandler;

    public void setCommandListener(CommandListener listener) {
        this.commandHandler.setDelegate(listener);
    }

    public CommandTextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        this.addCommand(CommandHandler2.menuCommand);
        super.setCommandListener(this.commandHandler = new CommandHandler2());
    }
}
