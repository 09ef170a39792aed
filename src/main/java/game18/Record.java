/*
 * Holds a kind byte, three short dimensions and a label that starts empty. Class loading registers
 * with Static and Class229 and then fills the shared codes table, which clears() sets to null.
 */
package game18;

public final class Record
{
   public byte kind;
    public short width;
    public short height;
    public short depth;
    public String label;
    public static String[] codes;
    public Record(final byte kind) {
        this.label = "";
        this.kind = kind;
    }
    public static void initCodes() {
        Record.codes = new String[] { "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj" };
    }
    public static void cinitclone() {
        Class229.add(9);
        initCodes();
    }
    public static void clears() {
        Record.codes = null;
    }
    static {
        Static.regClass(22);
        cinitclone();
    }
}
