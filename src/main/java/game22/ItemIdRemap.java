/*
 * Holds static tables of short ids and rewrites a creature's spriteId by matching it against
 * Hero.buildings. Loading the class registers it and runs initClass, which calls Loader.load and
 * then initTables. The two override arrays start at -1, so remapItemId changes nothing until one
 * of their entries holds another value. clearStatics nulls every table, and remapItemId then needs
 * initTables to have run again.
 */
package game22;

public final class ItemIdRemap {
	public static short[] firstSlotOverrides;
	public static short[] secondSlotOverrides;
	public static short[][] gridIdsA;
	public static short[][] gridIdsB;
	public static short[][] gridIdsC;
	public static short[][] gridIdsD;
	public static short[][] gridIdsE;
	public static short[][] pairIds;

	static {
		Static.regClass(84);
		ItemIdRemap.initClass();
	}

	public static void initTables() {
		// A value of -1 turns off the slot at that index, and remapItemId checks for it.
		firstSlotOverrides = new short[]{-1, -1, -1};
		secondSlotOverrides = new short[]{-1, -1};
		gridIdsA = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
		gridIdsB = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
		gridIdsC = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
		gridIdsD = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
		gridIdsE = new short[][]{{271, 272, 273}, {281, 282, 283}, {291, 292, 293}, {311, 312, 313}, {301, 302, 303}};
		pairIds = new short[][]{{237, 238}, {239, 240}, {243, 244}};
	}

	public static void initClass() {
		Loader.load(3);
		ItemIdRemap.initTables();
	}

	/**
	 * Scans the buildings in order. The first three buildings can each apply the
	 * firstSlotOverrides entry at their index. Matches with variant 1 take secondSlotOverrides
	 * entries in turn, and the counter only moves on a match, so at most two apply. A rewrite
	 * changes creature.spriteId at once, so later comparisons use the new id.
	 */
	public static void remapItemId(Creature creature) {
		int secondIndex = 0;

		for (int i = 0; i < Hero.buildings.size(); ++i) {
			Creature other = (Creature)Hero.buildings.get(i);
			if (i < 3 && firstSlotOverrides[i] != -1 && creature.spriteId == other.spriteId && other.kind == 1 && other.variant == 0 && other.subKind == 0) {
				creature.spriteId = firstSlotOverrides[i];
			}

			if (secondIndex < 2 && secondSlotOverrides[secondIndex] != -1 && creature.spriteId == other.spriteId && other.kind == 1 && other.variant == 1 && other.subKind == 0) {
				creature.spriteId = secondSlotOverrides[secondIndex];
				++secondIndex;
			}
		}

	}

	/**
	 * After this, remapItemId would fail on a null array until initTables runs again.
	 */
	public static void clearStatics() {
		firstSlotOverrides = null;
		secondSlotOverrides = null;
		gridIdsA = null;
		gridIdsB = null;
		gridIdsC = null;
		gridIdsD = null;
		gridIdsE = null;
		pairIds = null;
	}

}
