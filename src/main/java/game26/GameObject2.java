/*
 * Plain mutable record for a game entity: its stats, position, identifiers, lists of items, skills
 * and effects, and a five-entry slot array. The constructors set only the identifiers plus a name
 * or a kind, leaving every other field at its default.
 */
package game26;

public final class GameObject2 {
    public String name;
    public String title;
    public String description;
    public int level;
    public int experience;
    public int health;
    public int maxHealth;
    public int attack;
    public int defense;
    public int kind;
    public int count = 0;
    public int limit = 20;
    public int posX;
    public int posY;
    public int timer;
    public short id;
    /**
     * Stays -1 unless the three-argument constructor sets it.
     */
    public short linkedId = (short)-1;
    public byte state = 0;
    public byte flags = 0;
    public byte mode = 0;
    public ObjectList items = new ObjectList((byte)0);
    public ObjectList skills = new ObjectList((byte)0);
    public ObjectList effects = new ObjectList((byte)0);
    public short[] slots = new short[5];

    public GameObject2() {
    }

    public GameObject2(short id, short linkedId, byte kind) {
        this.id = id;
        this.linkedId = linkedId;
        this.kind = kind;
    }

    public GameObject2(short id, String name) {
        this.id = id;
        this.name = name;
        this.slots = new short[5];
    }

    /**
     * Any value of Player.maxGold other than 0, 1 or 2 returns false.
     */
    public static boolean isSupportedState() {
        if (Player.maxGold != 0 && Player.maxGold != 1 && Player.maxGold != 2) {
            return false;
        }

        return true;
    }
}
