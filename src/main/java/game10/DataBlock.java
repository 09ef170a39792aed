/*
 * Holds a shared static map plus per-instance byte arrays, a list, a count, flags and a label;
 * class loading creates the map and clears() nulls it.
 */
package game10;

public final class DataBlock {
	public static ObjectMap state;
	public byte[] data;
	public byte[] buffer;
	public ObjectList settings = new ObjectList((byte) 0);
	public short count;
	public byte flags;
	public String label;

	public static void createState() {
		state = new ObjectMap();
	}

	public static void cinitclone() {
		IntList.addValue(137);
		createState();
	}

	static {
		Static.regClass(37);
		cinitclone();
	}

	public static void clears() {
		state = null;
	}
}
