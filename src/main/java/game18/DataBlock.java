/*
 * Holds one data block's fields, plus a class-wide sharedState map that the class initializer
 * creates and clears sets to null until initShared runs again.
 */
package game18;

public final class DataBlock {
	public static ObjectMap sharedState;

	static {
		Static.regClass(37);
		cinitclone();
	}

	public short count;
	public byte kind;
	public String label;
	public ObjectList meta = new ObjectList((byte) 0);
	public byte[] auxData;
	public byte[] data;

	public static void initShared() {
		sharedState = new ObjectMap();
	}

	public static void cinitclone() {
		Class229.add(137);
		initShared();
	}

	public static void clears() {
		sharedState = null;
	}

}
