/*
 * Holds fixed tables of short item ids and uses two of them to swap an item's id for another when
 * it matches equipped entries in the player's shop list. Loading the class registers it, records a
 * marker in IntList and fills every table. clears sets all eight tables to null, so cinitclone or
 * initTables must run again before remapIds reads them.
 */
package game11;

public final class ItemIdTable {
	static {
		Static.regClass(84);
		cinitclone();
	}
	public static short[] firstSlotIds;
	public static short[] secondSlotIds;
	public static short[][] groupIdsA;
	public static short[][] groupIdsB;
	public static short[][] groupIdsC;
	public static short[][] groupIdsD;
	public static short[][] groupIdsE;
	public static short[][] groupIdsF;
	public static void initTables() {
		
		
		// An entry of -1 turns off remapping for that position; firstSlotIds is indexed by list
		// position, so only the first three shop entries can use it.
		firstSlotIds = new short[]{ -1,  -1,  -1};
		
		
		secondSlotIds = new short[]{ -1,  -1};
		
		
		groupIdsA = new short[][]{{ 33,  35,  37},
			{ 15,  29,  122},
			{ 44,  48,  50},
			{ 51,  53,  55},
			{ 58,  66,  68}};
		
		
		groupIdsB = new short[][]{{ 83,  84,  85},
			{ 86,  87,  123},
			{ 124,  125,  12},
			{ 52,  63,  56},
			{ 126,  127,  69}};
		
		
		groupIdsC = new short[][]{{ 180,  181,  182},
			{ 183,  184,  185},
			{ 186,  187,  188},
			{ 189,  190,  191},
			{ 192,  193,  194}};
		
		
		groupIdsD = new short[][]{{ 212,  213,  214},
			{ 215,  216,  217},
			{ 218,  219,  220},
			{ 221,  222,  223},
			{ 224,  225,  226}};
		
		
		groupIdsE = new short[][]{{ 271,  272,  273},
			{ 281,  282,  283},
			{ 291,  292,  293},
			{ 311,  312,  313},
			{ 301,  302,  303}};
		
		
		groupIdsF = new short[][]{{ 237,  238},
			{ 239,  240},
			{ 243,  244}};
	}
	
	public static void cinitclone() {
		IntList.add(3);
		initTables();
	}
	
	// Replaces the item's id when a matching equipped entry is found in the first or second slot table
	public static void remapIds(Item3 item) {
		// Counts second-slot matches only, so the k-th matching slot-1 entry takes
		// secondSlotIds[k], while first-slot lookups use the list index i.
		int secondIndex = 0;
		Item3 other;
		for(int i = 0; i < Player.shopItems.size(); i++) {
			other = (Item3)Player.shopItems.get(i);
			// item.itemId may already have been replaced earlier in this loop, so later entries
			// are compared with the new id, not the starting one.
			if(i < 3 && firstSlotIds[i] != -1 && item.itemId == other.itemId && other.equipped == 1 && other.slot == 0 && other.variantIndex == 0) {
				item.itemId = (short)firstSlotIds[i];
			}
			if(secondIndex < 2 && secondSlotIds[secondIndex] != -1 && item.itemId == other.itemId && other.equipped == 1 && other.slot == 1 && other.variantIndex == 0) {
				item.itemId = (short)secondSlotIds[secondIndex];
				secondIndex++;
			}
		}
	}
	public static void clears() {
		firstSlotIds = null;
		secondSlotIds = null;
		groupIdsA = null;
		groupIdsB = null;
		groupIdsC = null;
		groupIdsD = null;
		groupIdsE = null;
		groupIdsF = null;
	}
}
