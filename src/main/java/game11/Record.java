/*
 * Holds one record's fields, and each new instance gets its own empty ObjectList. A static
 * KeyValueTable cache is created when the class loads and dropped by clears.
 */
package game11;

public final class Record {
    public static KeyValueTable cache;
    public static void initCache() {
        cache = new KeyValueTable();
    }

    public ObjectList buffer;
    public byte kind;
    public byte[] data;
    public byte[] extra;
    public short flags;
    public String label;

    static {
        Static.regClass(37);
        Record.cinitclone();
    }

    public Record() {
        buffer = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        IntList.add(137);
        Record.initCache();
    }

    public static void clears() {
        cache = null;
    }

}
