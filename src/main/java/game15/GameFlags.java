package game15;

/**
 * 开关 — bundle of two global toggle flags, both set to true on class init.
 */
public final class GameFlags {

    public static boolean soundEnabled;

    public static boolean musicEnabled;

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void cinitclone() {
        InitTrace.mark(39);
        enableAll();
    }

    public static void enableAll() {
        soundEnabled = true;
        musicEnabled = true;
    }

    public static void clears() {
        // Both flags stay off until enableAll runs again; class init is its only caller here.
        soundEnabled = false;
        musicEnabled = false;
    }
}
