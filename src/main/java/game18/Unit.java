package game18;

/**
 * Item record with stats, stock, position and three lists of subordinate entries. The lists are
 * created fresh for every instance.
 */
public final class Unit {
	/* The two sums the stats box shows in offer mode */
	public int money;
	public int points;

	/* Defense */
	public int defense;

	/* Attack */
	public int attack;

	/* Speed */
	public int speed;

	/* HP */
	public int hp;

	/* Naming strings */
	public String name;

	/* Type of net card entry */
	public int type;

	/* Code of net card entry */
	public short code;

	/* Code of parent net card entry */
	public short parentCode = -1;

	/* Cost of net card entry, credit */
	public int cost;

	/* Unit type constant determined by type constant of item. */
	public byte tier = 0;

	/* Unit content */
	public String description;

	/* Total items */
	public int count = 0;

	/* Max quantity of item */
	public int capacity = 20;

	/* Status of item */
	public byte flagsByte = 0;

	/* Key name of item picture */
	public String iconKey;

	/* X-comp tile coordinates of item */
	public int posX;

	/* Y-comp tile coordinates of item */
	public int posY;

	/* Level */
	public int level;

	/* Additional stats */
	public short[] stats = new short[5];

	/* View range */
	public int range;

	/* Refresh-able type constant */
	public byte stance = 0;

	/* Subordinate items */
	public ObjectList primaryList = new ObjectList(
			(byte) 0);

	public ObjectList secondaryList = new ObjectList(
			(byte) 0);

	public ObjectList tertiaryList = new ObjectList(
			(byte) 0);

	/* Do nothing */
	public Unit() {
	}

	/* Set entry code, parent code and type */
	public Unit(short code, short parentCode, byte type) {
		this.code = code;
		this.parentCode = parentCode;
		this.type = type;
	}

	/* Set entry code and name */
	public Unit(short code, String iconKey) {
		this.code = code;
		this.name = iconKey;

		/* Initialize additional status and stats */
		stats = new short[5];
	}

	/* Check whether the current mode value is 0, 1 or 2 */
	public static boolean isValidMode() {
		// Reads the static HeroUnit.gridY; true only for 0, 1 or 2.
		return ((HeroUnit.gridY == 0)
				|| (HeroUnit.gridY == 1)
				|| (HeroUnit.gridY == 2));
	}
}
