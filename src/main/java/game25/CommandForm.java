/*
 * Form that always carries MenuListener.menuCommand and keeps its own MenuListener as the real
 * listener, so setCommandListener only sets that listener's delegate and needs the constructor to
 * have run first.
 */
package game25;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

public class CommandForm extends Form {
    private MenuListener handler;

    public void setCommandListener(CommandListener listener) {
        this.handler.setDelegate(listener);
    }

    private void installCommand() {
        this.addCommand(MenuListener.menuCommand);
        super.setCommandListener(this.handler = new MenuListener());
    }

    public CommandForm(String title) {
        super(title);
        this.installCommand();
    }
}
