/*
 * Keeps one ScreenManager per BaseScreen in the static instances table, creating it on first
 * request. It shows displayables on the shared Display and remembers the last one shown, so redraw
 * can show it again.
 */
package game24;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

// Scene lifecycle manager with per-screen instance registry

public class ScreenManager {
	static{
		Static.regClass(70);
	}
    private Displayable current;
    public static Display display;
    public static Hashtable instances;
    public static ErrorHandler errorHandler;
	
    private ScreenManager(BaseScreen backend){
        instances.put(backend, this);
    }
    
    // Factory: lazy instantiation with per-screen registry
    public static ScreenManager forScreen(BaseScreen backend){
        ScreenManager i=(ScreenManager)instances.get(backend);
        if (i==null){
            i=new ScreenManager(backend);
        }
        return i;
    }
    
    public synchronized void show(Displayable i){
		// Without a Display nothing is shown, current is left unchanged and the error handler's
		// onExit is called instead.
		if (display==null){
            errorHandler.onExit();            
            return ;
		}
		current=i;
        display.setCurrent(i);
    }
    
    public Displayable getCurrent(){
        return current;
    }
    
    public static void clears(){
        display=null;
        // After this, forScreen throws NullPointerException until cinitclone recreates the table.
        instances=null;
        errorHandler=null;
    }
    public static void cinitclone(){
        instances=new Hashtable();
    }
    static{
        cinitclone();
    }
}
