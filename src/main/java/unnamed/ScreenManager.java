/*
 * Keeps one ScreenManager per Scene in the static instances table and remembers the Displayable
 * each last showed. show puts it on the static Display, or calls listener.onFinish when no display
 * is set.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenManager {
    public static Display display;
    public static Hashtable instances;
    public static NavigationListener listener;

    private Displayable currentScreen;

    /**
     * Registering in the constructor is what makes later getFor calls on the same scene return
     * this instance.
     */
    private ScreenManager(final Scene scene) {
        instances.put(scene, this);
    }

    public static ScreenManager getFor(final Scene scene) {
        ScreenManager m = (ScreenManager) instances.get(scene);
        if (m == null) {
            m = new ScreenManager(scene);
        }
        return m;
    }

    /**
     * currentScreen changes only when a display exists.
     */
    public synchronized void show(final Displayable d) {
        Display a = display;
        if (a != null) {
            a.setCurrent(currentScreen = d);
        } else {
            listener.onFinish();
        }
    }

    public Displayable getCurrent() {
        return currentScreen;
    }

    public static void cinitclone() {
        instances = new Hashtable();
    }

    public static void clears() {
        display = null;
        instances = null;
        listener = null;
    }

    static {
        Static.regClass(70);
        cinitclone();
    }
}
