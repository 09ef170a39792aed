/*
 * Holds static short tables: two remap tables plus five three-column and one two-column tier
 * tables. initTables fills all of them at class load and clears drops them. remapItemId reads the
 * two remap tables against HeroUnit.traps to rewrite a building's level.
 */
package game18;

public final class IdRemapTable {
	public static short[] remapPrimary;
	public static short[] remapSecondary;
	public static short[][] tierIconsA;
	public static short[][] tierIconsB;
	public static short[][] tierIconsC;
	public static short[][] tierIconsD;
	public static short[][] tierIconsE;
	public static short[][] tierIconsF;

	static {
		Static.regClass(84);
		cinitclone();
	}

	public static void initTables() {
		remapPrimary = new short[] { -1, -1, -1 };
		remapSecondary = new short[] { -1, -1 };
		tierIconsA = new short[][] { { 33, 35, 37 }, { 15, 29, 122 }, { 44, 48, 50 }, { 51, 53, 55 }, { 58, 66, 68 } };
		tierIconsB = new short[][] { { 83, 84, 85 }, { 86, 87, 123 }, { 124, 125, 12 }, { 52, 63, 56 }, { 126, 127, 69 } };
		tierIconsC = new short[][] { { 180, 181, 182 }, { 183, 184, 185 }, { 186, 187, 188 }, { 189, 190, 191 }, { 192, 193, 194 } };
		tierIconsD = new short[][] { { 212, 213, 214 }, { 215, 216, 217 }, { 218, 219, 220 }, { 221, 222, 223 }, { 224, 225, 226 } };
		tierIconsE = new short[][] { { 271, 272, 273 }, { 281, 282, 283 }, { 291, 292, 293 }, { 311, 312, 313 }, { 301, 302, 303 } };
		tierIconsF = new short[][] { { 237, 238 }, { 239, 240 }, { 243, 244 } };
	}

	public static void cinitclone() {
		Class229.add(3);
		initTables();
	}

	/**
	 * A trap of type 1 with subType2 0 and the building's level can replace that level. With tier6
	 * 0 it uses remapPrimary at the trap's own index, for the first three traps only. With tier6 1
	 * it uses the next unused remapSecondary slot, at most two. The level changes inside the loop,
	 * so later traps compare against the new value. The -1 entries set by initTables change
	 * nothing. After clears the tables are null and must be rebuilt first.
	 */
	public static void remapItemId(Building building) {
		int secondaryIndex = 0;
		for (int i = 0; i < HeroUnit.traps.size(); ++i) {
			final Building other = (Building)HeroUnit.traps.get(i);
			if (i < 3 && IdRemapTable.remapPrimary[i] != -1 && building.level == other.level && other.type == 1 && other.tier6 == 0 && other.subType2 == 0) {
				building.level = IdRemapTable.remapPrimary[i];
			}
			if (secondaryIndex < 2 && IdRemapTable.remapSecondary[secondaryIndex] != -1 && building.level == other.level && other.type == 1 && other.tier6 == 1 && other.subType2 == 0) {
				building.level = IdRemapTable.remapSecondary[secondaryIndex];
				++secondaryIndex;
			}
		}
	}

	public static void clears() {
		remapPrimary = null;
		remapSecondary = null;
		tierIconsA = null;
		tierIconsB = null;
		tierIconsC = null;
		tierIconsD = null;
		tierIconsE = null;
		tierIconsF = null;
	}
}
