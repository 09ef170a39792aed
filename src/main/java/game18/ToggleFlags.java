/*
 * Holds two shared sound and music switches, true after initStatics and false after clearStatics.
 */
package game18;

public final class ToggleFlags {
    public static boolean soundEnabled;
    public static boolean musicEnabled;

    static {
        Static.regClass(63);
        initStatics();
    }

    public static void resetFlags() {
        soundEnabled = true;
        musicEnabled = true;
    }

    public static void initStatics() {
        Class229.add(39);
        resetFlags();
    }

    public static void clearStatics() {
        soundEnabled = false;
        musicEnabled = false;
    }
}
