/*
 * Keeps one ScreenManager per Screen in the static instances table and passes a screen's
 * displayable to the static Display. When no Display is set, setDisplayable calls
 * errorHandler.goBack instead of showing anything. cinitclone must have created instances before
 * forScreen is used.
 */
package game23;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenManager {
    static {
		Static.regClass(70);
		cinitclone();
    }
    
    public static Display display;
    public static Hashtable instances;
    public static ErrorHandler errorHandler;
    
    private Displayable displayable;
    
    /**
     * Registers itself, so later forScreen calls for the same screen return this instance.
     */
    private ScreenManager(Screen screen) {
        super();
        instances.put(screen, this);
    }
    
    public static ScreenManager forScreen(Screen screen) {
        ScreenManager manager;
        manager = (ScreenManager) instances.get(screen);
        if (manager == null) {
            manager = new ScreenManager(screen);
        }
        return manager;
    }
    
    /**
     * When display is null the new displayable is not stored either; the call only triggers
     * goBack.
     */
    public synchronized void setDisplayable(Displayable d) {
        if (display == null) {
            errorHandler.goBack();
            return;
        }

        Display oldDisplay = display;
        displayable = d;
        oldDisplay.setCurrent(d);
    }
    
    public Displayable getDisplayable() {
        return displayable;
    }


	public static void cinitclone() {
		instances = new Hashtable();
	}

	public static void clears() {
		display = null;
		instances = null;
		errorHandler = null;
	}
}
