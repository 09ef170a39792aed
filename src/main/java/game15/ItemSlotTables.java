/*
 * Holds tables of short ids and rewrites a gear's level4 id by matching it against the player's
 * shop list. The static block registers the class and builds every table through initStatics.
 * applyTableMapping reads only firstSlotIds and secondSlotIds. resetStatics nulls all tables, so
 * initTables must run again before the mapping is used.
 */
package game15;

final public class ItemSlotTables
{
	public static short[] firstSlotIds;
	public static short[] secondSlotIds;
	public static short[][] tier1Ids;
	public static short[][] tier2Ids;
	public static short[][] tier3Ids;
	public static short[][] tier4Ids;
	public static short[][] tier5Ids;
	public static short[][] specialIds;

	static
	{
		Static.regClass(84);
		initStatics();
	}

	public static void initStatics()
	{
		IntList.add(3);
		initTables();
	}

	public static void initTables()
	{
		firstSlotIds = new short[]
		{ -1, -1, -1 };

		secondSlotIds = new short[]
		{ -1, -1 };

		tier1Ids = new short[][]
		{
		{ 33, 35, 37 },
		{ 15, 29, 122 },
		{ 44, 48, 50 },
		{ 51, 53, 55 },
		{ 58, 66, 68 }
		};

		tier2Ids = new short[][]
		{
		{ 83, 84, 85 },
		{ 86, 87, 123 },
		{ 124, 125, 12 },
		{ 52, 63, 56 },
		{ 126, 127, 69 }
		};

		tier3Ids = new short[][]
		{
		{ 180, 181, 182 },
		{ 183, 184, 185 },
		{ 186, 187, 188 },
		{ 189, 190, 191 },
		{ 192, 193, 194 }
		};

		tier4Ids = new short[][]
		{
		{ 212, 213, 214 },
		{ 215, 216, 217 },
		{ 218, 219, 220 },
		{ 221, 222, 223 },
		{ 224, 225, 226 }
		};

		tier5Ids = new short[][]
		{
		{ 271, 272, 273 },
		{ 281, 282, 283 },
		{ 291, 292, 293 },
		{ 311, 312, 313 },
		{ 301, 302, 303 }
		};

		specialIds = new short[][]
		{
		{ 237, 238 },
		{ 239, 240 },
		{ 243, 244 }
		};
	}

	public static void applyTableMapping(Gear gear)
	{
		// k counts the matches already applied from secondSlotIds and advances only on a match, so
		// it picks the next of the two entries regardless of the shop position m.
		int k = 0;

		for (int m = 0; m < Player.shopList.size(); m++)
		{
			Gear item = (Gear) Player.shopList.get(m);

			// Only the first three shop entries can use firstSlotIds, and an entry of -1 means no
			// rewrite. Because gear.level4 is overwritten in place, later entries compare against
			// the new value. With the arrays as initTables builds them, every entry is -1, so the
			// loop changes nothing.
			if (m < 3 && ItemSlotTables.firstSlotIds[m] != -1 && gear.level4 == item.level4 && item.rarity2 == 1 && item.subKind == 0 && item.kind == 0)
				gear.level4 = ItemSlotTables.firstSlotIds[m];

			if (k < 2 && ItemSlotTables.secondSlotIds[k] != -1 && gear.level4 == item.level4 && item.rarity2 == 1 && item.subKind == 1 && item.kind == 0)
			{
				gear.level4 = ItemSlotTables.secondSlotIds[k];
				k++;
			}
		}
	}

	public static void resetStatics()
	{
		ItemSlotTables.firstSlotIds = null;
		ItemSlotTables.secondSlotIds = null;
		ItemSlotTables.tier1Ids = (short[][]) null;
		ItemSlotTables.tier2Ids = (short[][]) null;
		ItemSlotTables.tier3Ids = (short[][]) null;
		ItemSlotTables.tier4Ids = (short[][]) null;
		ItemSlotTables.tier5Ids = (short[][]) null;
		ItemSlotTables.specialIds = (short[][]) null;
	}
}
