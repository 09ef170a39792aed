/*
 * Holds a type, position, label and speed per entry, plus a static table of nine two-letter codes
 * built when the class loads; clears nulls the table, so initCodes must run again before codes is
 * read.
 */
package game10;

public final class CodeEntry {
    public byte type;
    public short posX;
    public short posY;
    public String label = "";
    public short speed;
    public static String[] codes;

    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void initCodes() {
        codes = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
    }

    public static void cinitclone() {
        ClassRegistry.require(9);
        initCodes();
    }

    public CodeEntry(byte type) {
        this.type = type;
    }

    public static void clears() {
        codes = null;
    }
}
