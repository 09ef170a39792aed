/*
 * Item record with public fields for type, slot, quality, stats, price, weight, stack count and
 * limit, texts and three object lists. The first two constructors set slot to -1, while the third
 * takes slot as given. count starts at 0 and maxCount at 20.
 */
package game19;

public final class ItemData {
	public short itemType;
	public short slot;
	public byte quality;
	public byte element;

	public int rarity;
	public int level;
	public int minX;

	public int price;
	public int weight;
	public int count = 0;
	public int maxCount = 20;
	public int minY;
	public String label;
	public String description;

	public int power;
	public int defense;
	public int magicPower;
	public int magicDefense;
	public ObjectList listA = new ObjectList((byte) 0);
	public ObjectList listB = new ObjectList((byte) 0);
	public ObjectList listC = new ObjectList((byte) 0);
	public short[] ranges = new short[5];
	public String tag;
	public byte equipped = 0;

	public ItemData(short type, String label) {
		slot = -1;
		quality = 0;
		element = 0;
		equipped = 0;
		this.itemType = type;
		this.label = label;
		ranges = new short[5];
	}

	public ItemData() {
		slot = -1;
		quality = 0;
		element = 0;
		equipped = 0;
	}

	/**
	 * True only when Hero.hudRows is 0, 1 or 2.
	 */
	public static boolean isModeValid() {
		if (!(Hero.hudRows == 0 || Hero.hudRows == 1 || Hero.hudRows == 2))
			return false;
		return true;
	}

	public ItemData(short itemType, short slot, byte quality) {
		this.itemType = itemType;
		this.slot = slot;
		this.rarity = quality;
	}
}
