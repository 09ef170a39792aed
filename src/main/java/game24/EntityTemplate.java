/*
 * Holds one entity's settings in public fields that callers read and fill in directly. Each of the
 * three constructors first applies the same defaults: parentId -1, range 20, zero level, rank,
 * status and bonus, three empty object lists and a five-entry slots array. It then sets the
 * identity fields its arguments give.
 */
package game24;

public final class EntityTemplate {

	public short typeId;
	public String name;
	public short parentId;
	public int hp;
	public int maxHp;
	public int mp;
	public int maxMp;
	public int attack;
	public int defense;
	public byte level;
	public byte rank;
	public byte status;
	public int team;
	public int bonus;
	public int range;
	public ObjectList primaryList;
	public ObjectList secondaryList;
	public ObjectList tertiaryList;
	public int power;
	public int armor;
	public int speed;
	public String tag;
	public String title;
	public short[] slots;

	public EntityTemplate() {
		this.parentId = -1;
		this.level = 0;
		this.rank = 0;
		this.status = 0;
		this.bonus = 0;
		this.range = 20;
		this.primaryList = new ObjectList((byte) 0);
		this.secondaryList = new ObjectList((byte) 0);
		this.tertiaryList = new ObjectList((byte) 0);
		this.slots = new short[5];
	}

	/**
	 * Sets typeId from type, replaces the default parentId with heroid, and widens bodyType into
	 * team.
	 */
	public EntityTemplate(short type, short heroid, byte bodyType) {
		this.parentId = -1;
		this.level = 0;
		this.rank = 0;
		this.status = 0;
		this.bonus = 0;
		this.range = 20;
		this.primaryList = new ObjectList((byte) 0);
		this.secondaryList = new ObjectList((byte) 0);
		this.tertiaryList = new ObjectList((byte) 0);
		this.slots = new short[5];
		this.typeId = type;
		this.parentId = heroid;
		this.team = bodyType;
	}

	public EntityTemplate(short id, String name) {
		this.parentId = -1;
		this.level = 0;
		this.rank = 0;
		this.status = 0;
		this.bonus = 0;
		this.range = 20;
		this.primaryList = new ObjectList((byte) 0);
		this.secondaryList = new ObjectList((byte) 0);
		this.tertiaryList = new ObjectList((byte) 0);
		this.slots = new short[5];
		this.typeId = id;
		this.name = name;
		this.slots = new short[5];
	}

	/**
	 * True only when Player.statB is 0, 1 or 2; any other value, such as 3 or -1, gives false.
	 */
	public static boolean isModeValid() {
		if (Player.statB != 0 && Player.statB != 1 && Player.statB != 2) {
			return false;
		}
		return true;
	}

}
