/*
 * Holds static short lookup tables and two override arrays. applySlotRules walks Player2.trapList
 * and, when an entry's price matches a qualifying trap's price, replaces it with the override for
 * that trap. The -1 values set by initTables mean no override, so prices stay unchanged until
 * other values are stored in those arrays.
 */
package game17;

public final class SlotTables {
	public static short[] primarySlots;
	public static short[] secondarySlots;
	public static short[][] tableA;
	public static short[][] tableB;
	public static short[][] tableC;
	public static short[][] tableD;
	public static short[][] tableE;
	public static short[][] tableF;

	static {
		Static.regClass(84);
		cinitclone();
	}

	public static void initTables() {
		primarySlots = new short[] {-1, -1, -1};
		secondarySlots = new short[] {-1, -1};
		tableA = new short[][] {{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
		tableB = new short[][] {{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
		tableC = new short[][] {{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
		tableD = new short[][] {{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
		tableE = new short[][] {{271, 272, 273}, {281, 282, 283}, {291, 292, 293}, {311, 312, 313}, {301, 302, 303}};
		tableF = new short[][] {{237, 238}, {239, 240}, {243, 244}};
	}

	public static void cinitclone() {
		Loader.addValue(3);
		initTables();
	}

	/**
	 * Primary overrides are chosen by list position, so only the first three traps of variant 0
	 * count. Secondary overrides use a separate counter that advances only when a variant-1
	 * override is applied, so at most two apply. Because entity.price is changed in place, later
	 * traps are compared against the new price.
	 */
	public static void applySlotRules(ItemEntry entity) {
		for(int slotIndex = 0, index = 0; index < Player2.trapList.size(); ++index) {
			ItemEntry traps = (ItemEntry)Player2.trapList.get(index);
			if (index < 3 && primarySlots[index] != -1 && entity.price == traps.price && traps.kind13 == 1 && traps.variant == 0 && traps.subKind == 0) {
					entity.price = primarySlots[index];
			}
			if (slotIndex < 2 && secondarySlots[slotIndex] != -1 && entity.price == traps.price && traps.kind13 == 1 && traps.variant == 1 && traps.subKind == 0) {
				entity.price = secondarySlots[slotIndex];
				++slotIndex;
			}
		}
	}

	public static void clears() {
		primarySlots = null;
		secondarySlots = null;
		tableA = null;
		tableB = null;
		tableC = null;
		tableD = null;
		tableE = null;
		tableF = null;
	}
}
