/*
 * Maps each Screen to one Router kept in the static instances table, and shows displayables on the
 * shared static Display while remembering the last one shown. When display is unset, show asks
 * errorHandler to exit instead. Screen.refresh uses getCurrent to show the same displayable again.
 */
package game21;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class Router {
    private Displayable current;
    public static Display display;
    public static Hashtable instances;
    public static ErrorHandler errorHandler;

    static {
        Static.regClass(70);
        cinitclone();
    }

    /**
     * Registering in the constructor is what makes forScreen return the same Router on later
     * calls; Router removes no entries.
     */
    private Router(Screen screen) {
        instances.put(screen, this);
    }

    public static Router forScreen(Screen screen) {
        Router router;
        if ((router = (Router) instances.get(screen)) == null) {
            router = new Router(screen);
        }

        return router;
    }

    public synchronized void show(Displayable displayable) {
        if (display == null) {
            errorHandler.onExit();
        } else {
            Display target = display;
            this.current = displayable;
            target.setCurrent(displayable);
        }
    }

    public Displayable getCurrent() {
        return this.current;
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
