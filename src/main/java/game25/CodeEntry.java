/*
 * Holds one entry's kind, offsets, duration and label, which starts empty; a shared key table is
 * filled at class initialization and dropped by clears().
 */
package game25;

public final class CodeEntry {
	public byte kind;
	public short offsetX;
	public short offsetY;
	public short duration;
	public String label;
	public static String[] keys;

	static {
		Static.regClass(22);
		cinitclone();
	}

	public static void initKeys() {
		keys = new String[] { "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj" };
	}

	public static void cinitclone() {
		ClassInit.require(9);
		initKeys();
	}

	public CodeEntry(byte kind) {
		this.label = "";
		this.kind = kind;
	}

	public static void clears() {
		keys = null;
	}
}
