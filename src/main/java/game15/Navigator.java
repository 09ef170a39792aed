package game15;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

/**
 * The display management helper, one instance per page.
 */
public class Navigator {
    /**
     * The displayable being managed.
     */
    private Displayable displayable;

    /**
     * The LCDUI display manager.
     */
    public static Display display;

    /**
     * Cache of the navigator instances for each page.
     */
    public static Hashtable instances;
    
    /**
     * This must be set before any page, menu or navigation event fires; callers use it without a
     * null check.
     */
    public static ErrorHandler errorHandler;

    static {
        Static.regClass(70);
        cinitclone();
    }

    /**
     * Create an navigator instance for the specified page.
     *
     * @param page the page this navigator belongs to.
     */
    private Navigator(Page page) {
        // The constructor registers itself, so forPage returns the same navigator for a page on
        // every call.
        Navigator.instances.put(page, this);
    }

    /**
     * Get the navigator instance for the given page.
     *
     * @param page the page for finding navigator.
     */
    public static Navigator forPage(Page page) {
        // This is not synchronized, so concurrent first calls for one page can create two
        // navigators, and the later put wins.
        Navigator navigator = (Navigator) Navigator.instances.get(page);
        if (navigator == null) {
            navigator = new Navigator(page);
        }
        return navigator;
    }

    /**
     * Make the specified displayble visible.
     * <p/>
     * When no display is set, the error handler is notified instead.
     *
     * @param displayable the displayable to be visible.
     */
    public synchronized void show(Displayable displayable) {
        // Without a display, the stored displayable is left unchanged and only the failure
        // callback runs.
        if (Navigator.display != null) {
            Display display = Navigator.display;
            //Display the target displayable.
            this.displayable = displayable;
            display.setCurrent(displayable);
        }
        else {
            errorHandler.onNavigationFailed();
        }
    }

    /**
     * Access the current displayable managed by this navigator.
     *
     * @return the current displayable managed by this navigator.
     */
    public Displayable getDisplayable() {
        return this.displayable;
    }

    public static void cinitclone() {
        Navigator.instances = new Hashtable();
    }

    /**
     * After this, forPage and the constructor throw until cinitclone runs again.
     */
    public static void clears() {
        Navigator.display = null;
        Navigator.instances = null;
        Navigator.errorHandler = null;
    }
}
