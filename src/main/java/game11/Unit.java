/*
 * Plain data record for a unit: identity, texts, position, level and combat values, three flag
 * bytes, three object lists and a five-slot stats array. Every constructor first applies the same
 * defaults: kind -1, exp 0, speed 20, zero flags, three new empty lists and stats of five zeros.
 * Each then copies its own arguments. isValidState reads only Hero2.state, not any unit.
 */
package game11;

public final class Unit {
    public short id;
    public short kind;
    public String name;
    public String title;
    public String description;
    public int x;
    public int y;
    public int level;
    public int exp;
    public int hp;
    public int maxHp;
    public int mana;
    public int maxMana;
    public int speed;
    public int attack;
    public int defense;
    public int gold;
    public byte flagA;
    public byte flagB;
    public byte flagC;
    public ObjectList slotA;
    public ObjectList slotB;
    public ObjectList slotC;
    public short[] stats;

    public Unit() {
        this.kind = -1;
        this.exp = 0;
        this.speed = 20;
        this.flagA = 0;
        this.flagB = 0;
        this.flagC = 0;
        this.slotA = new ObjectList((byte)0);
        this.slotB = new ObjectList((byte)0);
        this.slotC = new ObjectList((byte)0);
        this.stats = new short[5];
    }

    /**
     * type replaces the default kind of -1; the byte level widens to int, keeping its sign.
     */
    public Unit(short id, short type, byte level) {
        this.kind = -1;
        this.exp = 0;
        this.speed = 20;
        this.flagA = 0;
        this.flagB = 0;
        this.flagC = 0;
        this.slotA = new ObjectList((byte)0);
        this.slotB = new ObjectList((byte)0);
        this.slotC = new ObjectList((byte)0);
        this.stats = new short[5];
        this.id = id;
        this.kind = type;
        this.level = level;
    }

    /**
     * Leaves kind at -1 and level at 0; only id and name are taken from the arguments.
     */
    public Unit(short id, String name) {
        this.kind = -1;
        this.exp = 0;
        this.speed = 20;
        this.flagA = 0;
        this.flagB = 0;
        this.flagC = 0;
        this.slotA = new ObjectList((byte)0);
        this.slotB = new ObjectList((byte)0);
        this.slotC = new ObjectList((byte)0);
        this.stats = new short[5];
        this.id = id;
        this.name = name;
        this.stats = new short[5];
    }

    /**
     * True only when Hero2.state is 0, 1 or 2; static, so it gives the same answer for every unit.
     */
    public static boolean isValidState() {
        return Hero2.state == 0 || Hero2.state == 1 || Hero2.state == 2;
    }
}
