/*
 * Holds a unit's text, numeric stats, inventory, equipment and skill lists and a five-entry values
 * array as public fields, with parentId defaulting to -1 and maxEnergy to 20.
 */
package game10;

public final class UnitStats {
    public String name;
    public String title;
    public String description;

    public int maxHp;
    public int hp;
    public int attack;
    public int defense;
    public int speed;
    public int magic;
    public int experience;
    public int fatigue = 0;
    public int maxEnergy = 20;
    public int gold;
    public int weight;
    public int capacity;
    public short typeId;
    public short parentId = -1;
    public byte rarity = 0;
    public byte tier = 0;
    public byte slot = 0;

    public ObjectList inventory = new ObjectList((byte) 0);
    public ObjectList equipment = new ObjectList((byte) 0);
    public ObjectList skills = new ObjectList((byte) 0);
    public short[] values = new short[5];

    public UnitStats() {
    }

    public UnitStats(short typeId, short parentId, byte experience) {
        this.typeId = typeId;
        this.parentId = parentId;
        this.experience = experience;
    }

    public UnitStats(short typeId, String name) {
        this.typeId = typeId;
        this.name = name;
        // Replaces the array the field initialiser already made.
        this.values = new short[5];
    }

    /**
     * Reads Player2.maxHealth, not this object, and is true only for 0, 1 or 2.
     */
    public static boolean isValidMode() {
        return Player2.maxHealth == 0 || Player2.maxHealth == 1 || Player2.maxHealth == 2;
    }
}
