package game23;

/**
 * Item entry data.
 */
public final class PlayerInfo {
	public PlayerInfo() {
	}

	/** Slot-based constructor. */
	public PlayerInfo(short itemId, short slot, byte type) {
		this.itemId = itemId;
		this.slot = slot;
		this.type = type;
	}

	/** Name-based constructor. */
	public PlayerInfo(short itemId, String label) {
		this.itemId = itemId;
		this.name = label;
		this.slots = new short[5];
	}

	/** Returns true if Player2.mode is 0, 1 or 2. */
	public static boolean isValidMode() {
		return Player2.mode == 0 || Player2.mode == 1 || Player2.mode == 2;
	}

	// Instance fields
	public short itemId;
	public String name;
	public int type;
	public String description;
	public int gold = 0;
	public int attack;
	public int defense;
	public int weight;
	public int level;
	public int maxStack = 20;
	public int posX;
	public int posY;
	/**
	 * Stays -1 unless the slot constructor sets it.
	 */
	public short slot = -1;
	/** Item tier */
	public byte tier = 0;
	/** Item rarity */
	public byte rarity = 0;
	/** Item quality level */
	public byte quality = 0;
	public int health;
	public int maxHealth;
	public int experience;
	/** Item socket gem IDs (0=empty) */
	public short[] slots = new short[5];
	/** Stats list for item display */
	public ObjectList stats = new ObjectList((byte) 0);
	/** Effects list */
	public ObjectList effects = new ObjectList((byte) 0);
	/** Requirements list */
	public ObjectList requirements = new ObjectList((byte) 0);
	public String title;
}
