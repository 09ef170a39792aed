/*
 * Handles commands: the static menuCommand requests exit through ScreenManager.callback. Other
 * commands are forwarded to an optional delegate, and any Throwable from the delegate is reported
 * with the delegate as source.
 */
package game13;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuListener implements CommandListener
{

    public static Command menuCommand;
    private CommandListener delegate;

    public MenuListener()
    {
    }

    public void commandAction(Command c, Displayable d)
    {
        // Commands are compared by identity, so only the instance created in cinitclone triggers
        // exit. Other commands are dropped when no delegate is set.
        if (c == menuCommand)
        {
            ScreenManager.callback.onExit();
        }
        else if (delegate != null)
        {
            try
            {
                delegate.commandAction(c, d);
            }
            catch (Throwable t)
            {
                ScreenManager.callback.handleError(t, delegate);
            }
        }
    }

    public void setDelegate(CommandListener delegate)
    {
        this.delegate = delegate;
    }

    public static void cinitclone()
    {
        menuCommand = new Command("Menu JohnDoe", 7, 8);
    }

    public static void clears()
    {
        menuCommand = null;
    }

    static
    {
        Static.regClass(71);
        cinitclone();
    }
}
