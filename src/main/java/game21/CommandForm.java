package game21;

import javax.microedition.lcdui.CommandListener;

import javax.microedition.lcdui.Form;

/**
 * Form with the menu command installed; the given listener is passed on as delegate.
 */
public class CommandForm extends Form {

    private MenuListener commandListener;

    public void setCommandListener(CommandListener listener) {
        // The listener becomes the delegate of the installed MenuListener, so the menu command
        // stays attached.
        commandListener.setDelegate(listener);
    }

    private void installCommand() {
        // installCommand must run in the constructor; until it does, commandListener is null.
        this.addCommand(MenuListener.menuCommand);
        super.setCommandListener(commandListener = new MenuListener());
    }

    public CommandForm(String title) {
        super(title);
        installCommand();
    }
}
