/*
 * Keeps static short lookup tables and rewrites an item's level9 value by matching it against
 * entries in the player's inventory. Loading the class registers it, then runs cinitclone, which
 * builds the tables through initTables. clears nulls every table, so initTables must run again
 * before remapSlot is called.
 */
package game25;

public final class ItemSlotRemap {

	public static short[] firstSlotRemap, secondSlotRemap;
	public static short[][] tierOneIds, tierTwoIds, tierThreeIds, tierFourIds;
	public static short[][] tierFiveIds, tierSixIds;

	static {
		Static.regClass(84);
		cinitclone();
	}

	public static void initTables() {
		// Both remap arrays start with every entry at -1, and remapSlot treats -1 as "no remap for
		// this position".
		firstSlotRemap = new short[] { -1, -1, -1 };
		secondSlotRemap = new short[] { -1, -1 };
		tierOneIds = new short[][] 
				{
				{ 33, 35, 37 }, { 15, 29, 122 }, { 44, 48, 50 },
				{ 51, 53, 55 }, { 58, 66, 68 } };

		tierTwoIds = new short[][] 
				{
				{ 83, 84, 85 }, { 86, 87, 123 }, { 124, 125, 12 },
				{ 52, 63, 56 }, { 126, 127, 69 } };
		tierThreeIds = new short[][] 
				{
				{ 180, 181, 182 }, { 183, 184, 185 }, { 186, 187, 188 },
				{ 189, 190, 191 }, { 192, 193, 194 } };
		tierFourIds = new short[][] 
				{
				{ 212, 213, 214 }, { 215, 216, 217 }, { 218, 219, 220 },
				{ 221, 222, 223 }, { 224, 225, 226 } };
		tierFiveIds = new short[][] 
				{
				{ 271, 272, 273 }, { 281, 282, 283 }, { 291, 292, 293 },
				{ 311, 312, 313 }, { 301, 302, 303 } };
		tierSixIds = new short[][] 
				{
				{ 237, 238 }, { 239, 240 }, { 243, 244 } };
	}

	public static void cinitclone() {
		IntRegistry.add(3);
		initTables();
	}

	public static void remapSlot(InventoryItem item) {
		int secondIndex = 0;

		// Only the first three inventory positions can use firstSlotRemap. secondIndex moves on
		// only after a match, so at most two second-slot rewrites happen. The second check
		// compares against level9 after any first-slot rewrite in the same pass.
		for (int i = 0; i < Player.inventory.size(); ++i) {
			InventoryItem otherItem = (InventoryItem) Player.inventory.get(i);
			
			if (i < 3 && firstSlotRemap[i] != -1 && item.level9 == otherItem.level9
					&& otherItem.type == 1 && otherItem.flag == 0
					&& otherItem.subtype == 0) {
				item.level9 = firstSlotRemap[i];
			}

			if (secondIndex < 2 && secondSlotRemap[secondIndex] != -1 && item.level9 == otherItem.level9
					&& otherItem.type == 1 && otherItem.flag == 1
					&& otherItem.subtype == 0) {
				item.level9 = secondSlotRemap[secondIndex];
				++secondIndex;
			}
		}

	}
	
	public static void clears() {
		firstSlotRemap = null;
		secondSlotRemap = null;
		tierOneIds = null;
		tierTwoIds = null;
		tierThreeIds = null;
		tierFourIds = null;
		tierFiveIds = null;
		tierSixIds = null;		
	}

}
