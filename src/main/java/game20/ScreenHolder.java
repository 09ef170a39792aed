/*
 * Keeps one holder per BaseScreen in the static holders table, and each holder remembers the
 * Displayable it last put on the static display. forScreen creates and registers a holder on first
 * request. When no display has been set, show calls errorHandler.onExit instead of showing
 * anything. Code outside this class assigns display and errorHandler, and clears nulls both along
 * with holders.
 */
package game20;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenHolder {
    private Displayable current;
    public static Display display;
    public static Hashtable holders;
    public static ScreenCallback errorHandler;

    private ScreenHolder(BaseScreen screen) {
        // Registering in the constructor lets forScreen return the same holder for a screen on
        // every later call.
        holders.put(screen, this);
    }
    
    public static ScreenHolder forScreen(BaseScreen screen) {
        ScreenHolder holder;
        if ((holder = (ScreenHolder)holders.get(screen)) == null) {
            holder = new ScreenHolder(screen);
        }
        return holder;
    }
    
    public synchronized void show(Displayable displayable) {
        if (ScreenHolder.display != null) {
            Display d = ScreenHolder.display;
            this.current = displayable;
            d.setCurrent(displayable);
        } else {
            errorHandler.onExit();
        }
    }

    public Displayable getCurrent() {
        return this.current;
    }
    
    public static void cinitclone() {
        ScreenHolder.holders = new Hashtable<Object, Object>();
    }
    
    public static void clears() {
        ScreenHolder.display = null;
        ScreenHolder.holders = null;
        ScreenHolder.errorHandler = null;
    }
    
    static {
        Static.regClass(70);
        ScreenHolder.cinitclone();
    }
}
