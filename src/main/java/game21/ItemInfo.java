/*
 * Describes an item by kind, origin, frame count and label, and keeps one shared tag-name table
 * that the static initializer fills and clears drops.
 */
package game21;

public final class ItemInfo {

	public byte kind;
	public short originX;
	public short originY;
	public short frameCount;
	public String label;

	public static String[] tagNames;

	public static void initTable() {
		tagNames = (new String[] { "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj" });
	}

	public ItemInfo(byte kind) {
		this.label = "";
		this.kind = kind;
	}

	public static void clears() {
		ItemInfo.tagNames = null;
	}

	static {
		Static.regClass(22);
		initStatics();
	}

	public static void initStatics() {
		ClassRegistry.register(9);
		initTable();
	}

}
