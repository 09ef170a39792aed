/*
 * Data record with a count, flags, two byte arrays, a label and its own ObjectList, plus a
 * class-wide ObjectTable cache that is created at class load and dropped by clears().
 */
package game26;

public final class Item2
{

    public Item2()
    {
        buffer = new ObjectList((byte)0);
    }

    public static void init()
    {
        cache = new ObjectTable();
    }

    public static void cinitclone()
    {
        Loader.addValue(137);
        init();
    }

    public static void clears()
    {
        cache = null;
    }

    public static ObjectTable cache;
    public short count;
    public byte flags;
    public byte data[];
    public String label;
    public byte extra[];
    public ObjectList buffer;

    static 
    {
        Static.regClass(37);
        cinitclone();
    }
}
