/*
 * Form that always carries CommandHandler2.menuCommand and keeps its own CommandHandler2 as the
 * platform listener. The overridden setCommandListener only hands the caller's listener to that
 * handler as its delegate, so installCommand has to register the handler through super.
 */
package game18;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {

    // ================================================================
    // Instance state
    // ================================================================
    private CommandHandler2 commandHandler;
    public void setCommandListener(CommandListener listener) {
        this.commandHandler.setDelegate(listener);
    }
    private void installCommand() {
        addCommand(CommandHandler2.menuCommand);
        super.setCommandListener(this.commandHandler = new CommandHandler2());
    }

    public CommandForm(String title) {
        super(title);
        this.installCommand();
    }
}
