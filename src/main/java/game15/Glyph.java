package game15;

/**
 * Entry with a kind, a position, a size and a label.
 */
public final class Glyph {

    /** Two-letter codes shared by all entries. */
    public static String[] codes;

    static {
        Static.regClass(22);
        cinitclone();
    }

    /**
     * Nine two-letter codes. clears() nulls the array, so this must run again before use.
     */
    public static void initCodes() {
        codes = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
    }

    public static void cinitclone() {
        ClassInit.register(9);
        initCodes();
    }

    /** Kind of this entry. */
    public byte kind;
    public short left, top;
    public short cellSize;
    /**
     * The label starts out empty, never null.
     */
    public String label = "";

    public Glyph(byte kind) {
        this.kind = kind;
    }

    public static void clears() {
        codes = null;
    }
}
