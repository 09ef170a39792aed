/*
 * Holds a key binding's kind, a short range, an extra value and a label, plus a shared table of
 * nine key names that class initialization fills through cinitclone and clears() sets to null.
 */
package game23;

public final class KeyBinding {

    static {
        Static.regClass(22);
        cinitclone();
    }

    public byte kind;
    public short rangeMin;
    public short rangeMax;
    public short extra;
    public String label = "";
    public static String[] keyNames;

    public static void initKeyNames() {
        keyNames = new String[] { "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj" };
    }

    public static void cinitclone() {
        ClassInit.ensure(9);
        initKeyNames();
    }

    public KeyBinding(byte kind) {
        this.kind = kind;
    }

    public static void clears() {
        keyNames = null;
    }
}
