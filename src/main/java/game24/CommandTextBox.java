/*
 * TextBox that always carries the shared menu command and installs its own CommandHandler as the
 * platform listener. Listeners set later are passed to that handler.
 */
package game24;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.TextBox;

public class CommandTextBox extends TextBox
{
    private CommandHandler commandHandler;
    
    public void setCommandListener(final CommandListener commandListener) {
        // commandHandler is assigned in the constructor, so calling this before construction has
        // finished would dereference null.
        this.commandHandler.setListener(commandListener);
    }
    
    public CommandTextBox(final String s, final String s2, final int n, final int n2) {
        super(s, s2, n, n2);
        ((TextBox)this).addCommand(CommandHandler.menuCommand);
        super.setCommandListener(this.commandHandler = new CommandHandler());
    }
}
