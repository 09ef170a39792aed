/*
 * Describes an item by a kind byte, a label that starts empty, and position and size shorts; the
 * shared codes table is filled with nine two-letter strings when the class loads.
 */
package game11;

public final class Token {

    public static String[] codes;
    public byte kind;
    public String label = "";
    public short posX;
    public short posY;
    public short size;

    // register with the runtime, then run the static setup
    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void initCodes() {
        codes = new String[]{
            "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"
        };
    }

    public static void cinitclone() {
        InitTracker.mark(9);
        initCodes();
    }

    public Token(byte kind) {
        this.kind = kind;
    }

    /**
     * After this, codes stays null until initCodes runs again.
     */
    public static void clears() {
        codes = null;
    }
}
