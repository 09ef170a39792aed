package game15;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * This class intercepts the command events to handle the special
 * events related to menu and error processing.
 */
public class MenuHandler implements CommandListener {
    /**
     * The menu command shared among all the pages.
     */
    public static Command menuCommand;

    /**
     * The actual command listener for the pages.
     */
    private CommandListener delegate;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public MenuHandler() {
    }

    public void commandAction(Command command, Displayable displayable) {
        // Identity comparison with the shared menu command: that command never reaches the
        // delegate.
        if (command == MenuHandler.menuCommand) {
            Navigator.errorHandler.onNavigationFailed();
        }
        else if (this.delegate != null) try {
            this.delegate.commandAction(command, displayable);
        }
        catch (Throwable t) {
            Navigator.errorHandler.onError(t, this.delegate);
        }
    }

    /**
     * Update the real command listener.
     */
    public void setDelegate(CommandListener cl) {
        this.delegate = cl;
    }

    public static void cinitclone() {
        //Create the menu command shared by all screens.
        MenuHandler.menuCommand = new Command("Menu JaneDoe", Command.EXIT, 8);
    }

    public static void clears() {
        MenuHandler.menuCommand = null;
    }
}
