/*
 * Holds static icon-id tables and rewrites an item's iconId by matching it against
 * Player2.shopItems. initTables fills every table, initClass runs it once when the class loads
 * through the static block, and clears drops every table again. remapItemId reads only
 * primaryRemap and secondaryRemap, so it needs initTables to have run first.
 */
package game10;

public final class ItemRemap {

	public static short[] primaryRemap;
	public static short[] secondaryRemap;
	public static short[][] tierOneIds;
	public static short[][] tierTwoIds;
	public static short[][] tierThreeIds;
	public static short[][] tierFourIds;
	public static short[][] tierFiveIds;
	public static short[][] tierSixIds;

	public static void initTables() {
		// Each slot starts at -1, which remapItemId treats as "no remap", so no icon changes until
		// a slot is given another value.
		primaryRemap = new short[] { -1, -1, -1 };
		secondaryRemap = new short[] { -1, -1 };
		tierOneIds = new short[][] { 
			{ 0x0021, 0x0023, 0x0025 }, 
			{ 0x000f, 0x001d, 0x007a },
			{ 0x002c, 0x0030, 0x0032 }, 
			{ 0x0033, 0x0035, 0x0037 }, 
			{ 0x003a, 0x0042, 0x0044 } 
		};
		tierTwoIds = new short[][] { 
			{ 0x0053, 0x0054, 0x0055 }, 
			{ 0x0056, 0x0057, 0x007b }, 
			{ 0x007c, 0x007d, 0x000c }, 
			{ 0x0034, 0x003f, 0x0038 }, 
			{ 0x007e, 0x007f, 0x0045 } 
		};
		tierThreeIds = new short[][] { 
			{ 0x00b4, 0x00b5, 0x00b6 }, 
			{ 0x00b7, 0x00b8, 0x00b9 }, 
			{ 0x00ba, 0x00bb, 0x00bc }, 
			{ 0x00bd, 0x00be, 0x00bf }, 
			{ 0x00c0, 0x00c1, 0x00c2 } 
		};
		tierFourIds = new short[][] { 
			{ 0x00d4, 0x00d5, 0x00d6 },
			{ 0x00d7, 0x00d8, 0x00d9 }, 
			{ 0x00da, 0x00db, 0x00dc }, 
			{ 0x00dd, 0x00de, 0x00df }, 
			{ 0x00e0, 0x00e1, 0x00e2 } };
		tierFiveIds = new short[][] { 
			{ 0x010f, 0x0110, 0x0111 }, 
			{ 0x0119, 0x011a, 0x011b },
			{ 0x0123, 0x0124, 0x0125 }, 
			{ 0x0137, 0x0138, 0x0139 }, 
			{ 0x012d, 0x012e, 0x012f } 
		};
		tierSixIds = new short[][] { 
			{ 0x00ed, 0x00ee }, 
			{ 0x00ef, 0x00f0 }, 
			{ 0x00f3, 0x00f4 } 
		};
	}

	/**
	 * Templates are scanned in list order and item.iconId is changed in place, so a later template
	 * is compared with the id an earlier match already wrote.
	 */
	public static void remapItemId(Item3 item) {
		// Advances only when a secondary remap is applied, so secondaryRemap entries are used in
		// the order matching templates appear, apart from i.
		int decoSlot = 0;
		for (int i = 0; i < Player2.shopItems.size(); i++) {
			Item3 mountTemplate = (Item3) Player2.shopItems.get(i);
			// The i < 3 bound keeps the index inside the three-slot primaryRemap.
			if (i < 3 && primaryRemap[i] != -1
				&& item.iconId == mountTemplate.iconId && mountTemplate.kind2 == 1) {
				if (mountTemplate.tier3 == 0 && mountTemplate.variant == 0) {
					item.iconId = primaryRemap[i];
				}
			}
			if (decoSlot < 2 && secondaryRemap[decoSlot] != -1 && item.iconId == mountTemplate.iconId && mountTemplate.kind2 == 1) {
				if (mountTemplate.tier3 == 1 && mountTemplate.variant == 0) {
					item.iconId = secondaryRemap[decoSlot];
					decoSlot++;
				}
			}
		}
	}

	public static void initClass() {
		IntList.addValue(3);
		initTables();
	}

	static {
		Static.regClass(84);
		initClass();
	}

	/**
	 * After this, remapItemId with a non-empty shop list throws NullPointerException until
	 * initTables runs again.
	 */
	public static void clears() {
		ItemRemap.primaryRemap = null;
		ItemRemap.secondaryRemap = null;
		ItemRemap.tierOneIds = null;
		ItemRemap.tierTwoIds = null;
		ItemRemap.tierThreeIds = null;
		ItemRemap.tierFourIds = null;
		ItemRemap.tierFiveIds = null;
		ItemRemap.tierSixIds = null;
	}

}
