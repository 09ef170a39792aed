/*
 * Mutable record of an actor's or item's stats, costs, identifiers and three attached lists. Its
 * three constructors share the same defaults: zero cooldown, range 20, slot -1, zero tier, rarity
 * and quality, and a five-entry icon array.
 */
package game20;

public final class ActorInfo
{
    public java.lang.String name;
    public java.lang.String title;
    public java.lang.String description;
    public int level;
    public int maxHp;
    public int hp;
    public int attack;
    public int defense;
    public int speed;
    public int category;
    public int cooldown;
    public int range;
    public int costGold;
    public int costMana;
    public int weight;
    public short itemId;
    public short slot;
    public byte tier;
    public byte rarity;
    public byte quality;
    public ObjectList requirements = new ObjectList((byte)0);
    public ObjectList effects = new ObjectList((byte)0);
    public ObjectList bonuses = new ObjectList((byte)0);
    /**
     * Holds five icon ids and is allocated by every constructor.
     */
    public short iconIds[];

    public ActorInfo()
    {
        cooldown = 0;
        range = 20;
        slot = -1;
        tier = 0;
        rarity = 0;
        quality = 0;
        iconIds = new short[5];
    }

    /**
     * Sets only id and name, so every numeric stat stays zero.
     */
    public ActorInfo(short id, java.lang.String n)
    {
        cooldown = 0;
        range = 20;
        slot = -1;
        tier = 0;
        rarity = 0;
        quality = 0;
        iconIds = new short[5];
        itemId = id;
        name = n;
        iconIds = new short[5];
    }

    /**
     * Stores n as the slot, replacing the default -1, and widens cat from byte into category.
     */
    public ActorInfo(short id, short n, byte cat)
    {
        cooldown = 0;
        range = 20;
        slot = -1;
        tier = 0;
        rarity = 0;
        quality = 0;
        iconIds = new short[5];
        itemId = id;
        slot = n;
        category = cat;
    }

    public static boolean isValidMode()
    {
        // True only when Hero.regenRate is 0, 1 or 2; any other value gives false.
        return Hero.regenRate == 0 || Hero.regenRate == 1 || Hero.regenRate == 2;
    }
}
