/*
 * Global switches for sound and music; setDefaults turns both on at class load and clearStatics
 * turns both off.
 */
package game19;

public final class SoundSettings {
    public static boolean soundEnabled;
    public static boolean musicEnabled;

    static {
        Static.regClass(63);
        initStatics();
    }

    public static void setDefaults() {
        soundEnabled = true;
        musicEnabled = true;
    }

    public static void initStatics() {
        IntRegistry.addValue(39);
        setDefaults();
    }

    public static void clearStatics() {
        soundEnabled = false;
        musicEnabled = false;
    }
}
