/*
 * Keeps one navigator per screen in the static instances table, keyed by the screen, and shows
 * displayables on the shared Display. forScreen returns the registered navigator or creates a new
 * one, and the constructor registers it.
 */
package game19;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenNavigator {
    private Displayable displayable;
    public static Display display;
    public static Hashtable instances;

    public static NavigationHandler navigationHandler;

    static {
        Static.regClass(70);
        cinitclone();
    }

    private ScreenNavigator(BaseScreen s) {
        instances.put(s, this);
    }

    public static ScreenNavigator forScreen(BaseScreen s) {
        ScreenNavigator n = (ScreenNavigator) instances.get(s);
        if (n == null) {
            n = new ScreenNavigator(s);
        }
        return n;
    }

    public synchronized void show(Displayable d) {
        // Without a display, the request becomes a back navigation and the remembered displayable
        // stays unchanged.
        if (display == null)
            navigationHandler.onBack();
        else {
            final Display disp = display;
            displayable = d;
            disp.setCurrent(d);
        }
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
        navigationHandler = null;
    }
}
