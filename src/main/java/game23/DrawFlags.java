/*
 * Holds two global sound and music switches, both turned on when the class loads and off by
 * clears.
 */
package game23;

public final class DrawFlags {
    public static boolean soundOn;
    public static boolean musicOn;

    public static void enableAll() {
        soundOn = true;
        musicOn = true;
    }

    static { Static.regClass(63); cinitclone(); }

    public static void cinitclone() {
        IntCollector.add(39);

        enableAll();
    }

    public static void clears() {
        soundOn = false;
        musicOn = false;
    }
}
