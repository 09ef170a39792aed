/*
 * Mutable record of stat, item and list fields, whose three constructors each set the same
 * defaults before applying their arguments. A static check accepts only Player.rank values 0, 1
 * and 2.
 */
package game15;

public final class PlayerInfo
{
	public String label;
	public String description;
	public int minLevel;
	public int maxStack;
	public int count;
	public int cooldown;
	public int weight;
	public int level;
	public int experience;
	public int health;
	public int maxHealth;
	public int attack;
	public int defense;
	public int mode;
	public short itemId;
	public short slot;
	public byte rarity;
	public byte quality;
	public byte category;
	public ObjectList inventory;
	public ObjectList equipment;
	public ObjectList storage;
	public short skills[];
	public String tooltip;
	
	/**
	 * Defaults: maxStack 20, slot -1 for no slot, three empty lists and five zeroed skill entries.
	 */
	public PlayerInfo()
	{
		minLevel = 0;
		maxStack = 20;
		slot = -1;
		rarity = 0;
		quality = 0;
		category = 0;
		inventory = new ObjectList((byte) 0);
		equipment = new ObjectList((byte) 0);
		storage = new ObjectList((byte) 0);
		skills = new short[5];
	}
	
	/**
	 * slot is first reset to -1 with the other defaults and then replaced by the argument. The
	 * byte mode widens to the int field.
	 */
	public PlayerInfo(short itemId, short slot, byte mode)
	{
		minLevel = 0;
		maxStack = 20;
		this.slot = -1;
		rarity = 0;
		quality = 0;
		category = 0;
		inventory = new ObjectList((byte) 0);
		equipment = new ObjectList((byte) 0);
		storage = new ObjectList((byte) 0);
		skills = new short[5];
		this.itemId = itemId;
		this.slot = slot;
		this.mode = mode;
	}
	
	/**
	 * Sets only itemId and label on top of the defaults, leaving slot at -1.
	 */
	public PlayerInfo(short typeId, String name)
	{
		minLevel = 0;
		maxStack = 20;
		slot = -1;
		rarity = 0;
		quality = 0;
		category = 0;
		inventory = new ObjectList((byte) 0);
		equipment = new ObjectList((byte) 0);
		storage = new ObjectList((byte) 0);
		skills = new short[5];
		itemId = typeId;
		label = name;
		skills = new short[5];
	}
	
	/**
	 * Reads the global Player.rank and returns false for any value outside 0 to 2.
	 */
	public static boolean isValidSession()
	{
		if(Player.rank != 0 && Player.rank != 1 && Player.rank != 2)
			return false;
		else
			return true;
	}
	
}
