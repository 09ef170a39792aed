/*
 * Holds two global switches for sound and music. Both are turned on when the class loads and
 * turned off by clearStatics.
 */
package game11;

public final class RenderFlags {
    public static boolean soundEnabled;
    public static boolean musicEnabled;

    static {
        Static.regClass(63);
        initStatics();
    }

    public static void enableAll() {
        soundEnabled = true;
        musicEnabled = true;
    }

    public static void initStatics() {
        IntList.add(39);
        enableAll();
    }

    public static void clearStatics() {
        soundEnabled = false;
        musicEnabled = false;
    }
}
