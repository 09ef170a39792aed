/*
 * Mutable record describing a sprite: its id, name, parent, bank, frame size, origin, spacing,
 * padding, three track lists and five frame index slots. Each constructor applies the same
 * defaults: alpha 0, speed 20, parent -1, all three types 0, new empty lists and a five-slot index
 * array. The static isValidMode reads player state and touches no instance.
 */
package game14;

public final class SpriteInfo {

    public int alpha;
    public byte typeA;
    public int speed;
    public short parentId;
    public byte typeB;
    public byte typeC;
    public ObjectList primaryTrack;
    public ObjectList secondaryTrack;
    public ObjectList tertiaryTrack;
    public short spriteId;
    public short frameIndices[];
    public int frameWidth;
    public int frameHeight;
    public String name;
    public int originX;
    public int originY;
    public String path;
    public int spacingX;
    public int spacingY;
    public int paddingX;
    public int paddingY;
    public String label;
    public int bank;
    public int duration;

    public SpriteInfo() {
        alpha = 0;
        speed = 20;
        parentId = (short) -1;
        typeA = 0;
        typeB = 0;
        typeC = 0;
        primaryTrack = new ObjectList((byte) 0);
        secondaryTrack = new ObjectList((byte) 0);
        tertiaryTrack = new ObjectList((byte) 0);
        frameIndices = new short[5];
    }

    /**
     * parentId is first reset to -1, then overwritten by the argument. The byte bank widens to
     * int, keeping its sign.
     */
    public SpriteInfo(short spriteId, short parentId, byte bank) {
        alpha = 0;
        speed = 20;
        this.parentId = (short) -1;
        typeA = 0;
        typeB = 0;
        typeC = 0;
        primaryTrack = new ObjectList((byte) 0);
        secondaryTrack = new ObjectList((byte) 0);
        tertiaryTrack = new ObjectList((byte) 0);
        frameIndices = new short[5];
        this.spriteId = spriteId;
        this.parentId = parentId;
        this.bank = bank;
    }

    /**
     * Leaves parentId at -1 and bank at 0; only id and name are set beyond the defaults.
     */
    public SpriteInfo(short spriteId, String name) {
        alpha = 0;
        speed = 20;
        parentId = (short) -1;
        typeA = 0;
        typeB = 0;
        typeC = 0;
        primaryTrack = new ObjectList((byte) 0);
        secondaryTrack = new ObjectList((byte) 0);
        tertiaryTrack = new ObjectList((byte) 0);
        this.spriteId = spriteId;
        this.name = name;
        frameIndices = new short[5];
    }

    /**
     * True only when LocalPlayer.speedStep is 0, 1 or 2.
     */
    public static boolean isValidMode() {
        if (LocalPlayer.speedStep != 0 && LocalPlayer.speedStep != 1 && LocalPlayer.speedStep != 2) {
            return false;
        }
        return true;
    }
}
