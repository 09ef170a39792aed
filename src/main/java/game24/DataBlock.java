/*
 * Holds one record's fields plus a class-wide StringMap store, which the static initializer
 * creates after registering the class and clears() sets back to null.
 */
package game24;

public final class DataBlock {
    public byte[] payload;
    public ObjectList options = new ObjectList((byte)0);
    public String label;
    public short flags;
    public byte kind;
    public byte[] header;
    public static StringMap store;

    public static void initStore() {
        store = new StringMap();
    }

    /**
     * Registers the number first, then replaces store with an empty map.
     */
    public static void cinitclone() {
        IntegerRegistry.register(137);
        DataBlock.initStore();
    }

    static {
        Static.regClass(37);
        DataBlock.cinitclone();
    }

    public static void clears() {
        store = null;
    }
}
