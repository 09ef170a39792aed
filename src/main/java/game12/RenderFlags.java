/*
 * Keeps two global sound and music switches; loading the class turns both on through initClass,
 * and clearStatics turns both off.
 */
package game12;

public final class RenderFlags
{
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    
    static
    {
        Static.regClass(63);
        initClass();
    }
    
    public static void initDefaults()
    {
        soundEnabled = true;
        musicEnabled = true;
    }
    
    public static void initClass()
    {
        Loader.addValue(39);
        initDefaults();
    }
    
    /**
     * Calling initDefaults afterwards turns both switches back on.
     */
    public static void clearStatics()
    {
        soundEnabled = false;
        musicEnabled = false;
    }
}
