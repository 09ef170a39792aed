/*
 * Holds a record's byte payloads, flags, count, label and header list; loading the class registers
 * it and creates the shared static map, which clears() later drops.
 */
package game20;

public final class DataRecord
{
    public static ObjectMap data;
    public byte[] bytes;
    public byte[] extraBytes;
    public byte flags;
    public short count;
    public String label;
    public ObjectList header;

    static {
        Static.regClass(37);
        cinitclone();
    }
    
    public DataRecord() {
        super();
        this.header = new ObjectList((byte)0);
    }
    
    public static void initData() {
        DataRecord.data = new ObjectMap();
    }

    // Re-runs the static initialisation so the class state can be reset and rebuilt.
    public static void cinitclone() {
        ClassInit.record(137);
        initData();
    }
    
    public static void clears() {
        // After this, data stays null until cinitclone() or initData() runs again.
        DataRecord.data = null;
    }
}
