/*
 * Holds two global boolean flags that class setup sets to true through cinitclone and setDefaults,
 * and that clears resets to false.
 */
package unnamed;

public final class GameFlags {
    public static boolean visibleFlag;
    public static boolean activeFlag;

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void setDefaults() {
        visibleFlag = true;
        activeFlag = true;
    }

    public static void cinitclone() {
        Loader.addValue(39);
        setDefaults();
    }

    public static void clears() {
        visibleFlag = false;
        activeFlag = false;
    }
}
