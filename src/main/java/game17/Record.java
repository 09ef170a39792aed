/*
 * Holds position fields, a label and a type byte per instance, plus a shared table of nine
 * two-letter codes that the class loader fills and clears drops.
 */
package game17;

public final class Record {
    public static String[] codes;
    public short left;
    public short top;
    public short extra;
    public String label = "";
    public byte type;

    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void initCodes() {
        codes = new String[] {"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
    }

    public static void cinitclone() {
        InitTracker.record(9);
        initCodes();
    }

    public Record(byte rtype) {
        type = rtype;
    }

    public static void clears() {
        codes = null;
    }
}
