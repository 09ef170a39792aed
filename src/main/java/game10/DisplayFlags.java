/*
 * Holds two global flags, isVisible and isEnabled; loading the class runs initClass, which sets
 * both true, and clears sets both false.
 */
package game10;

public final class DisplayFlags
{

    public DisplayFlags()
    {
    }

    public static void clears()
    {
        isVisible = isEnabled = false;
    }

    public static boolean isVisible;
    public static boolean isEnabled;

    public static void initStatics()
    {
        isEnabled = true;
        isVisible = true;
    }

    public static void initClass()
    {
        InitTracker.mark(39);
        initStatics();
    }

    static 
    {
        Static.regClass(63);
        initClass();
    }
}
