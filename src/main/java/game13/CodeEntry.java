/*
 * Record holding a label, a kind byte and size hints, alongside a shared static code table that
 * class loading fills through cinitclone() and clears() empties.
 */
package game13;

public final class CodeEntry {

    public static String[] codes;
    public String label = "";
    public byte kind;
    public short widthHint;
    public short heightHint;
    public short spacing;

    public static void initCodes() {
        codes = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
    }

    public CodeEntry(byte kind) {
        this.kind = kind;
    }

    /**
     * After this call, codes stays null until initCodes() runs again.
     */
    public static void clears() {
        codes = null;
    }

    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void cinitclone() {
        IntValueHolder.addValue(9);
        initCodes();
    }
}
