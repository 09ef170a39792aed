/*
 * Holds a record with an ObjectList buffer, label, count and byte fields, plus a static
 * KeyValueTable store created at class load and nulled by clears.
 */
package game21;

public final class Resource3 {
    
	public ObjectList buffer;
	public short count;
	public static KeyValueTable store;
	public String label;
	public byte[] data;
    public byte[] extra;
    public byte flags;

    public Resource3() {
    	buffer = new ObjectList((byte) 0);
    }

    static {
    	Static.regClass(37);
    	cinitclone();
    }
    
    public static void initStore() {
    	store = new KeyValueTable();
    }
    
    public static void cinitclone() {
    	Loader.load(137);
    	initStore();
    }
    
    public static void clears() {
    	store = null;
    }
}
