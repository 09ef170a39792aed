/*
 * Holds one entity definition as public fields. The three constructors set an id and either a
 * model and weight or a label. The instance initializer gives every instance its defaults before
 * any constructor body runs. isValidMode separately reports whether Player.mode is 0, 1 or 2.
 */
package game25;

public final class EntityDef
{
	public String label;
	public String title;
	public String tooltip;
	public int level;
	public int hp;
	public int attack;
	public int defense;
	public int magic;
	public int agility;
	public int weight;
	public int minLevel;
	public int maxHealth;
	public int cost;
	public int value;
	public int stackSize;
	public short itemId;
	public short modelId;
	public byte flagsA;
	public byte flagsB;
	public byte flagsC;
	public ObjectList inventory;
	public ObjectList equipment;
	public ObjectList bank;
	public short[] statBonuses;
	
	{
		// Runs before each constructor body, so even the no-argument constructor gets modelId -1,
		// maxHealth 20, three empty lists and a five-slot bonus array.
		this.minLevel = 0;
		this.maxHealth = 20;
		this.modelId = -1;
        this.flagsA = 0;
		this.flagsB = 0;
		this.flagsC = 0;
        this.inventory = new ObjectList((byte)0);
		this.equipment = new ObjectList((byte)0);
		this.bank = new ObjectList((byte)0);
		this.statBonuses = new short[ 5 ];
	}
	
	public EntityDef() {
	}

	public EntityDef(final short itemId, final short modelId, final byte weight) {
		this.itemId = itemId;
		this.modelId = modelId;
		this.weight = weight;
	}

	public EntityDef(final short itemId,final String label) {
		this.itemId = itemId;
		this.label = label;
		this.statBonuses = new short[5];
	}

	public static boolean isValidMode() {
		if (Player.mode != 0 && Player.mode != 1 && Player.mode != 2) {
			return false;
		}
		return true;
	}
}
