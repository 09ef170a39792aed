/*
 * Global sound and music switches, both on after class initialization and both off after clears.
 */
package game14;

public final class Toggles {

    public static boolean soundOn;
    public static boolean musicOn;

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void setDefaults() {
        soundOn = true;
        musicOn = true;
    }

    public static void cinitclone() {
        ClassInit.mark(39);
        setDefaults();
    }

    public static void clears() {
        soundOn = false;
        musicOn = false;
    }
}
