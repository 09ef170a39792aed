/*
 * Keeps one static StringMap, created when the class loads after registering with Static and
 * IntRegistry, and set to null by clears. Each instance also gets its own ObjectList built with
 * byte 0.
 */
package game25;

public final class SharedData {
    public static StringMap instance;
    public String s;
    public short us;
    public byte b1;
    public byte[] bdata1;
    public byte[] bdata2;
    public ObjectList oldl;
    {
        this.oldl = new ObjectList((byte)0);
    }

    static {
        Static.regClass(37);
        cinitclone();
    }

    public static void initShared() {
        game25.SharedData.instance = new game25.StringMap();
    }

    public static void cinitclone() {
        game25.IntRegistry.add(137);
        initShared();
    }

    public static void clears() {
        game25.SharedData.instance = null;
    }

}
