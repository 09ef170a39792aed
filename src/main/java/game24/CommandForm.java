/*
 * Form that always carries the shared menu command and installs its own CommandHandler as the
 * platform listener. Listeners set later are passed to that handler instead of replacing it.
 */
package game24;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form
{
    private CommandHandler commandHandler;
    
    /**
     * commandHandler is assigned during construction, so this works only after the constructor has
     * finished.
     */
    public void setCommandListener(final CommandListener commandListener) {
        this.commandHandler.setListener(commandListener);
    }
    
    private void initCommands() {
        ((Form)this).addCommand(CommandHandler.menuCommand);
        super.setCommandListener(this.commandHandler = new CommandHandler());
    }
    
    public CommandForm(final String s) {
        super(s);
        this.initCommands();
    }
}
