/*
 * Bundles an item's numeric ids, text fields, counters and three lists it creates itself, and
 * reports whether the current Player2 mode is supported. Every constructor applies the same
 * defaults before copying its arguments.
 */
package game12;

public final class GameObject {
	public String name;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int minX;
	public int minY;
	public int kind;
	public String label;
	public String caption;
	public short itemId;
	public short targetId;
	public int speed;
	public byte state;
	public int count;
	public int capacity;
	public byte level;
	public byte rank;
	public int delay;
	public int time;
	public ObjectList firstList;
	public ObjectList secondList;
	public ObjectList thirdList;
	public short values[];

	/**
	 * These are the defaults shared by all three constructors: no target (-1), capacity 20, zeroed
	 * counters, three new empty lists and a five-slot values array. None of these fields is null
	 * once construction ends.
	 */
	public GameObject() {
		targetId = -1;
		state = 0;
		count = 0;
		capacity = 20;
		level = 0;
		rank = 0;
		firstList = new ObjectList((byte) 0);
		secondList = new ObjectList((byte) 0);
		thirdList = new ObjectList((byte) 0);
		values = new short[5];
	}

	public GameObject(short itemId, short targetId, byte kind) {
		// The -1 default is written first and then replaced by the targetId argument.
		this.targetId = -1;
		state = 0;
		count = 0;
		capacity = 20;
		level = 0;
		rank = 0;
		firstList = new ObjectList((byte) 0);
		secondList = new ObjectList((byte) 0);
		thirdList = new ObjectList((byte) 0);
		values = new short[5];
		this.itemId = itemId;
		this.targetId = targetId;
		this.kind = kind;
	}

	public GameObject(short itemId, String name) {
		targetId = -1;
		state = 0;
		count = 0;
		capacity = 20;
		level = 0;
		rank = 0;
		firstList = new ObjectList((byte) 0);
		secondList = new ObjectList((byte) 0);
		thirdList = new ObjectList((byte) 0);
		this.itemId = itemId;
		this.name = name;
		values = new short[5];
	}

	/**
	 * Only modes 0, 1 and 2 count as supported; every other value falls to the default branch.
	 */
	public static boolean isSupportedMode() {
		switch (Player2.mode) {
		default:
			return false;

		case 0:
		case 1:
		case 2:
			return true;
		}
	}
}
