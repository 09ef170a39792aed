/*
 * Mutable public record of one character: text fields, stats, ids, three pose bytes, three item
 * lists and five slot ids, all read and written directly by callers.
 */
package game22;

public final class CharacterData
{
    public String name;
    public String description;
    public String title;
    public int level;
    public int attack;
    public int defense;
    public int health;
    public int maxHealth;
    public int kind;
    public int mana;
    public int maxMana;
    public int experience;
    public int stock;
    public int quantity;
    public int gold;
    public short id;
    /**
     * Stays -1 unless the three-argument constructor supplies a parent.
     */
    public short parentId;
    public byte facing;
    public byte stance;
    public byte mood;
    public ObjectList equipment;
    public ObjectList inventory;
    public ObjectList bag;
    public short[] slotIds;

    /**
     * Every constructor starts from the same defaults: maxMana 20, parentId -1, zero pose bytes,
     * three empty lists and five zeroed slot ids.
     */
    public CharacterData() {
        this.maxMana = 20;
        this.parentId = -1;
        this.facing = 0;
        this.stance = 0;
        this.mood = 0;
        this.equipment = new ObjectList((byte)0);
        this.inventory = new ObjectList((byte)0);
        this.bag = new ObjectList((byte)0);
        this.slotIds = new short[5];
    }

    public CharacterData(final short id, final String name) {
        this.maxMana = 20;
        this.parentId = -1;
        this.facing = 0;
        this.stance = 0;
        this.mood = 0;
        this.equipment = new ObjectList((byte)0);
        this.inventory = new ObjectList((byte)0);
        this.bag = new ObjectList((byte)0);
        this.slotIds = new short[5];
        this.id = id;
        this.name = name;
        this.slotIds = new short[5];
    }

    /**
     * The parentId default is overwritten here, and kind arrives as a byte widened into the int
     * field.
     */
    public CharacterData(final short id, final short parentId, final byte kind) {
        this.maxMana = 20;
        this.parentId = -1;
        this.facing = 0;
        this.stance = 0;
        this.mood = 0;
        this.equipment = new ObjectList((byte)0);
        this.inventory = new ObjectList((byte)0);
        this.bag = new ObjectList((byte)0);
        this.slotIds = new short[5];
        this.id = id;
        this.parentId = parentId;
        this.kind = kind;
    }

    /*
     *   whether Hero.lives is 0, 1 or 2
     */
    public static boolean isKnownKind() {
        // Static, so it ignores each instance's kind and checks only the shared Hero.lives.
        return game22.Hero.lives == 0 || game22.Hero.lives == 1 || game22.Hero.lives == 2;
    }
}
