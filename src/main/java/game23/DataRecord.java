/*
 * Holds a record's count, mode, byte arrays, label and ObjectList state, and owns a shared
 * KeyValueStore cache that is created when the class loads and dropped by clears().
 */
package game23;

public final class DataRecord {

    public static void initCache() {
        DataRecord.cache = new KeyValueStore();
    }

    public static void cinitclone() {
        IntCollector.add(137);
        DataRecord.initCache();
    }

    public static void clears() {
        DataRecord.cache = null;
    }

    public DataRecord() {
        state = new ObjectList((byte) 0);
    }

    public static KeyValueStore cache;
    public short count;
    public byte mode;
    public byte state_array[];
    public byte extra[];
    public String label;
    public ObjectList state;

    static {
        Static.regClass(37);
        DataRecord.cinitclone();
    }

}
