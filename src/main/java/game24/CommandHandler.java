/*
 * Routes LCDUI commands: the shared menu command ends the app through
 * ScreenManager.errorHandler.onExit, and every other command goes to the current listener, whose
 * throwables go to the error handler.
 */
package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

// Command dispatcher: handles the menu command and forwards the rest to a listener

public class CommandHandler implements CommandListener {
	static{
		Static.regClass(71);
	}
	private CommandListener listener;
    
    public static Command menuCommand;
    
    public void commandAction(Command c, Displayable d){
        // This is an identity check, so it matches only the Command instance made by the latest
        // cinitclone.
        if (c==menuCommand){
            ScreenManager.errorHandler.onExit();
        } else if (listener!=null){
            try{
                listener.commandAction(c,d);
            }catch(Throwable t){
                ScreenManager.errorHandler.onError(t, listener);
            }
        }
    }

	public void setListener(CommandListener cl){
		listener=cl;
	}
	public static void clears(){
        menuCommand=null;
    }
    public static void cinitclone(){
        menuCommand=new Command("Menu Sample",Command.EXIT,8);
    }
	static{
        cinitclone();
	}
}
