/*
 * Mutable record for one unit type, defaulting to targetId -1, range 20, five empty slots and
 * three empty item lists. Each constructor fills a different subset of fields and leaves the rest
 * at these defaults.
 */
package game13;

public final class UnitData {

    public short typeId;
    public short targetId = -1;
    public byte flagA = 0;
    public byte flagB = 0;
    public byte flagC = 0;
    public ObjectList itemsA = new ObjectList((byte) 0);
    public ObjectList itemsB = new ObjectList((byte) 0);
    public ObjectList itemsC = new ObjectList((byte) 0);
    public int delay = 0;
    public int range = 20;
    public String name;
    public String iconName;
    public String description;
    public short[] slots = new short[5];
    public int cost;
    public int upkeep;
    public int level;
    public int maxHp;
    public int hp;
    public int uiSize;
    public int style;
    public int attack;
    public int defense;
    public int speed;

    public UnitData() {
    }

    public UnitData(short typeId, short targetType, byte costScale) {
        this.typeId = typeId;
        this.targetId = targetType;
        // The byte costScale goes straight into cost, widened to int without scaling.
        this.cost = costScale;
    }

    public UnitData(short typeId, String name) {
        this.typeId = typeId;
        this.name = name;
        // Replaces slots with a fresh five-element array, the same as the field initializer.
        this.slots = new short[5];
    }

    /**
     * True only when Player2.mode is 0, 1 or 2.
     */
    public static boolean isValidMode() {
        return Player2.mode == 0 || Player2.mode == 1 || Player2.mode == 2;
    }
}
