/*
 * Holds one action entry that is either a plain text label or a reference into Item.itemTypes with
 * an id, and turns it into display text. The static level constants are set when the class loads
 * and are zeroed by clears().
 */
package game13;

public final class ActionEntry {

	// ====== Fields ======
	public String label = "";
	public byte category;
	public byte tier = -1;
	public int index;
	public int id;
	public static byte levelLow;
	public static byte levelMid;
	public static byte levelHigh;
	public static byte levelTop;
	public static byte levelMax;

	/**
	 * Runs from cinitclone when the class loads; after clears() the constants stay zero until this
	 * runs again.
	 */
	public static void resetDefaults() {
		levelLow= -100;
		levelMid= -99;
		levelHigh= -98;
		levelTop= 100;
		levelMax= 101;
	}

	static {
		Static.regClass(64);
		cinitclone();
	}
	public static void cinitclone() {
		IntValueHolder.addValue(92);
		resetDefaults();
	}
	/**
	 * Label form: index -1 makes describe() return the label unchanged.
	 */
	public ActionEntry(int id, String label, byte category, byte tier) {
		this.label = label;
		this.index = -1;
		this.id = id;
		this.category = category;
		this.tier = tier;
	}
	public ActionEntry(int index, int id, byte category, byte tier) {
		this.index = index;
		this.id = id;
		this.category = category;
		this.tier = tier;
	}

	// ====== Gameplay/utility methods ======

	public final String describe() {
		// A negative index marks a label entry; otherwise the text is the item type's sortKey, a
		// space, then id formatted with that type's flags.
		if (this.index < 0) {
			return this.label;
		}
		String name = String.valueOf(Item.itemTypes[this.index].sortKey) + " ";
		return String.valueOf(name) + Item.formatValue(this.id, (Item.itemTypes[this.index]).flags);
	}

	// ====== Cleanup (from clears) ======
	public static void clears() {
		levelLow = 0;
		levelMid = 0;
		levelHigh = 0;
		levelTop = 0;
		levelMax = 0;
	}
}
