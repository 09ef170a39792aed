/*
 * Holds two global flags: both start true through cinitclone at class initialization; clears sets
 * them false and resetDefaults sets them back to true.
 */
package game17;

public final class ToggleFlags {

    public static boolean flagA = true;
    public static boolean flagB = true;

    public static void clears() {
        ToggleFlags.flagA = false;
        ToggleFlags.flagB = false;
    }

    public static void resetDefaults() {
        ToggleFlags.flagA = true;
        ToggleFlags.flagB = true;
    }

    public static void cinitclone() {
        Loader.addValue(39);
        resetDefaults();
    }

    static {
        Static.regClass(63);
        cinitclone();
    }
}
