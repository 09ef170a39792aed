/*
 * Holds a name, description, action text, model size, pitch, yaw, roll and scale, hit points
 * defaulting to 0 of 20, combat figures, three item lists and five bonus slots; isModeValid reads
 * only the static Hero.maxNoise.
 */
package unnamed;

public final class NpcDef {


    public String name;


    public String description;


    public String actions;


    public int modelWidth;


    public int modelHeight;


    public int modelPitch;


    public int modelYaw;


    public int modelRoll;


    public int modelScale;


    public int typeId;


    public int hitpoints = 0;


    public int maxHitpoints = 20;


    public int combatLevel;


    public int attackBonus;


    public int defenceBonus;


    public short id;


    public short variant = -1;


    public byte flagsA = 0;


    public byte flagsB = 0;


    public byte flagsC = 0;

    public ObjectList inventory = new ObjectList((byte) 0);

    public ObjectList equipment = new ObjectList((byte) 0);

    public ObjectList bank = new ObjectList((byte) 0);


    public short[] bonuses = new short[5];

    public NpcDef() {
    }

    /**
     * The second argument goes into variant, and the byte widens into the int typeId.
     */
    public NpcDef(short id, short widgetId, byte typeId) {
        this.id = id;
        variant = widgetId;
        this.typeId = typeId;
    }

    public NpcDef(short id, String name) {
        this.id = id;
        this.name = name;
        bonuses = new short[5];
    }

    /**
     * True only for 0, 1 or 2.
     */
    public static boolean isModeValid() {
        return (Hero.maxNoise == 0 || Hero.maxNoise == 1 ||
                Hero.maxNoise == 2);
    }
}
