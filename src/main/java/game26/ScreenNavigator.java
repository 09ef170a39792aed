/*
 * Keeps one navigator per screen in a static table. The constructor registers each navigator, so
 * getFor reuses it for later calls with the same screen. show needs the static display to be set
 * first; without it, the handler's onNoDisplay is called and current stays unchanged.
 */
package game26;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

/**
 * Remembers the current displayable per screen and shows it on the display.
 */
public class ScreenNavigator {
    public static Display display;
    public static Hashtable navigators;

    public static NavigationHandler handler;
    private Displayable current;

    static {
        Static.regClass(70);
        cinitclone();
    }

    private ScreenNavigator(BaseScreen sourceScreen) {
        navigators.put(sourceScreen, this);
    }

    public static ScreenNavigator getFor(BaseScreen sourceScreen) {
        ScreenNavigator res = (ScreenNavigator) navigators.get(sourceScreen);
        if (res == null) {
            res = new ScreenNavigator(sourceScreen);
        }
        return res;
    }

    public synchronized void show(Displayable alert) {
        Display curDisp = display;
        if (curDisp==null){
        handler.onNoDisplay();
        return;
        }
        // Recorded only once a display exists, so refresh shows again the last displayable that
        // actually reached it.
        current = alert;
        curDisp.setCurrent(alert);
    }

    public Displayable getCurrent() {
        return current;
    }

    public static void cinitclone() {
        navigators = new Hashtable();
    }

    public static void clears() {
        display=null;
        navigators=null;
        handler = null;
    }
}
