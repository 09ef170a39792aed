/*
 * Describes one entry by kind, position, width and label, and keeps a shared nine-string table
 * that class initialization fills and clears() drops.
 */
package game22;

public final class CodeEntry {

	public byte kind;

	public short left;

	public short top;

	public short width;

	public String label = "";

	public static String[] codes;

	static {
		Static.regClass(22);
		cinitclone();
	}

	public static void cinitclone() {
		IntList.add(9);
		initCodes();
	}
	
	public CodeEntry(byte kind) {
		this.kind = kind;
	}

	public static void initCodes() {
		codes = new String[] { "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj" };
	}

	public static void clears() {
		codes = null;
	}

}
