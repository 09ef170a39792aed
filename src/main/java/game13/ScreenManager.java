/*
 * Keeps one ScreenManager per BaseScreen in the static instances table and shows displayables on
 * the static Display, remembering the last one shown. BaseScreen.refresh uses that memory to
 * re-show the screen, passing null if nothing was shown yet.
 */
package game13;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenManager
{

    public static Display display;
    public static Hashtable instances;
    public static ScreenCallback callback;
    private Displayable displayable;

    private ScreenManager(BaseScreen activator)
    {
        // The constructor registers itself, so every later getInstance for the same screen returns
        // this object.
        instances.put(activator, this);
    }

    public static ScreenManager getInstance(BaseScreen screen)
    {
        ScreenManager sm = (ScreenManager) instances.get(screen);
        if (sm == null)
            sm = new ScreenManager(screen);
        return sm;
    }

    public synchronized void show(Displayable d)
    {
        // Without a Display, nothing is recorded and the callback is asked to exit instead.
        if (display != null)
        {
            Display out = display;
            displayable = d;
            out.setCurrent(d);
        }
        else
        {
            callback.onExit();
        }
    }

    public Displayable getDisplayable()
    {
        return displayable;
    }

    public static void cinitclone()
    {
        instances = new Hashtable();
    }

    public static void clears()
    {
        display = null;
        instances = null;
        callback = null;
    }

    static
    {
        Static.regClass(70);
        cinitclone();
    }
}
