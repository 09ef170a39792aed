/*
 * Holds static tables of short ids and a routine that rewrites an Equipment's level from two
 * override arrays. initTables fills every table and clears nulls them all. The static initializer
 * runs initStatic, which builds the tables, so they exist before first use. applyVariant needs the
 * tables present, so initTables must run again after clears. It walks Player2.equipment in order
 * and compares each entry with the given item's level.
 */
package game23;

public final class IconIndexTable {

	/**
	 * Indexed by list position 0 to 2. An entry of -1 means no override for that position.
	 */
	public static short[] firstSlotOverride;
    /**
     * Indexed by a running match counter rather than by list position. An entry of -1 means no
     * override.
     */
    public static short[] secondSlotOverride;
    /**
     * Five rows of three ids each. The other tier tables share this 5x3 shape, while specialIds
     * has three rows of two.
     */
    public static short[][] tier1Ids;
    public static short[][] tier2Ids;
    public static short[][] tier3Ids;
    public static short[][] tier4Ids;
    public static short[][] tier5Ids;
    public static short[][] specialIds;

	public static void initTables() {
		firstSlotOverride = new short[]{-1, -1, -1};
        secondSlotOverride = new short[]{-1, -1};
        tier1Ids = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
        tier2Ids = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
        tier3Ids = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
        tier4Ids = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
        tier5Ids = new short[][]{{271, 272, 273}, {281, 282, 283}, {291, 292, 293}, {311, 312, 313}, {301, 302, 303}};
        specialIds = new short[][]{{237, 238}, {239, 240}, {243, 244}};
	}

	public static void clears() {
		firstSlotOverride = null;
		secondSlotOverride = null;
		tier1Ids = null;
		tier2Ids = null;
		tier3Ids = null;
		tier4Ids = null;
		tier5Ids = null;
		specialIds = null;
	}

    public static void applyVariant(Equipment equipment) {
        // Counts the second-table overrides applied so far, so each match takes the next entry and
        // at most two are used.
        int slotCounter = 0;

        for(int i = 0; i < Player2.equipment.size(); ++i) {
            Equipment checkItem = (Equipment)Player2.equipment.get(i);
            // Only the first three list positions can use firstSlotOverride. The entry must have
            // type3 1, flags 0 and variant 0.
            if (i < 3 && firstSlotOverride[i] != -1 && equipment.level == checkItem.level && checkItem.type3 == 1 && checkItem.flags == 0 && checkItem.variant == 0) {
                equipment.level = firstSlotOverride[i];
            }

            // equipment.level is rewritten in place, so this test and later iterations compare
            // against the new level and overrides can chain.
            if (slotCounter < 2 && secondSlotOverride[slotCounter] != -1 && equipment.level == checkItem.level && checkItem.type3 == 1 && checkItem.flags == 1 && checkItem.variant == 0) {
                equipment.level = secondSlotOverride[slotCounter];
                ++slotCounter;
            }
        }

    }

	static {
		Static.regClass(84);
		initStatic();
	}

	public static void initStatic() {
		IntCollector.add(3);
		initTables();
	}
}
