/*
 * Holds one actor's record as public mutable fields: ids, name, text, numeric stats, map position,
 * stance and state bytes, and three ObjectLists for inventory, equipment and skills. Every
 * constructor first sets the same defaults (experience 0, parentId -1, specialValue 20, empty
 * lists, five zeroed skillStates) and then applies its arguments, so an instance never starts with
 * null lists. isStateValid is a static check on the shared GameState.current.
 */
package game21;

public final class ActorData {
    public ActorData() {
        experience = 0;
        parentId = -1;
        specialValue = 20;
        stance = 0;
        state = 0;
        flags = 0;
        inventory = new ObjectList((byte) 0);
        equipment = new ObjectList((byte) 0);
        skills = new ObjectList((byte) 0);
        skillStates = new short[5];
    }

    /**
     * The defaults run first, and then parentId is overwritten with the argument; the byte gold
     * widens into the int field, so values passed here stay within -128..127.
     */
    public ActorData(short typeId, short parentId, byte gold) {
        experience = 0;
        this.parentId = -1;
        specialValue = 20;
        stance = 0;
        state = 0;
        flags = 0;
        inventory = new ObjectList((byte) 0);
        equipment = new ObjectList((byte) 0);
        skills = new ObjectList((byte) 0);
        skillStates = new short[5];
        this.typeId = typeId;
        this.parentId = parentId;
        this.gold = gold;
    }

    public ActorData(short typeId, String name) {
        this.experience = 0;
        this.parentId = -1;
        this.specialValue = 20;
        this.stance = 0;
        this.state = 0;
        this.flags = 0;
        this.inventory = new ObjectList((byte) 0);
        this.equipment = new ObjectList((byte) 0);
        this.skills = new ObjectList((byte) 0);
        this.skillStates = new short[5];
        this.typeId = typeId;
        this.name = name;
        this.skillStates = new short[5];
    }

    /**
     * True only when GameState.current is 0, 1 or 2; any other value gives false.
     */
    public static boolean isStateValid() {
        if( GameState.current != 0 && GameState.current != 1
                && GameState.current != 2) {
            return false;
        }
        return true ;
    }

    public short typeId;

    public short parentId;

    public short[] skillStates;

    public String name;

    public String url;

    public String description;

    public int levelRequired;

    public int health;

    public int extraValue;

    public int experience;

    public int danger;

    public int gold;

    public int visibility;

    public int cooldown;

    public int specialValue;

    public int x;

    public int y;

    public byte stance;

    public byte state;

    public byte flags;

    public int level;

    public ObjectList inventory;

    public ObjectList equipment;

    public ObjectList skills;

}
