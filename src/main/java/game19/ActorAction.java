/*
 * Builds action objects of the Pursuit family that carry a position, direction, owner and optional
 * duration, and keeps a palette table shared by every instance. Class loading registers the class
 * and then fills colorSets through cinitclone and cinitPalette, so the table exists before any
 * constructor runs. Each constructor builds the same 15-entry stage table, resets the color index
 * and state, and copies its arguments into fields. It then sets status to 1 and calls
 * configureAction last, so that setup sees every field already assigned.
 */
package game19;

public final class ActorAction extends Pursuit {
    private byte kind = 0;
    private ObjectList primaryList = new ObjectList();
    private ObjectList secondaryList = new ObjectList();
    private int tickCount = 0;
    private int frameIndex = 0;
    private int frameCount;
    private Character targetCharacter;
    private boolean active = true;
    private int[] frameOffsets;
    private int[][] frameData;
    private long startTime;
    private int duration;
    private int[] effectValues;
    private int effectIndex = 0;
    /**
     * Per-instance lookup from 0..14 to index / 3; for example, index 7 gives 2, and any index
     * above 14 would go past the array.
     */
    private int[] stageTable;
    private int effectCount;
    /**
     * Static and shared by all instances: three rows of three int values, set once in
     * cinitPalette.
     */
    private static int[][] colorSets;
    private int[] palette;
    private int baseColorIndex;
    private int originX;
    private int originY;

    static {
        // Registration comes before cinitclone, and cinitclone fills the palette, so both are done
        // when the class finishes loading.
        Static.regClass(56);
        cinitclone();
    }

    public static void cinitPalette() {
        colorSets = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    public static void cinitclone() {
        IntRegistry.addValue(108);
        cinitPalette();
    }

    public ActorAction(short type, byte kind, int posX, int posY, int duration, byte direction, Character owner) {
        // index -> index / 3
        int[] table = new int[15];
        table[3] = 1;
        table[4] = 1;
        table[5] = 1;
        table[6] = 2;
        table[7] = 2;
        table[8] = 2;
        table[9] = 3;
        table[10] = 3;
        table[11] = 3;
        table[12] = 4;
        table[13] = 4;
        table[14] = 4;
        // A new table is made for each instance, so changing one instance's table leaves the
        // others unchanged.
        stageTable = table;
        baseColorIndex = 0;
        state = 0;
        this.type = type;
        this.kind = kind;
        this.posX = posX;
        this.posY = posY;
        this.direction = direction;
        this.duration = duration;
        // The start time comes from the last game tick rather than the current clock, so the
        // duration is measured in tick time.
        startTime = GameMain.lastTickMillis;
        this.owner = owner;
        status = 1;
        // Runs after every field is assigned, because it may read any of them.
        configureAction();
    }

    /**
     * This form sets neither duration nor startTime, so both keep their field defaults of 0.
     */
    public ActorAction(short type, byte kind, int posX, int posY, byte direction, Character owner) {
        int[] table = new int[15];
        table[3] = 1;
        table[4] = 1;
        table[5] = 1;
        table[6] = 2;
        table[7] = 2;
        table[8] = 2;
        table[9] = 3;
        table[10] = 3;
        table[11] = 3;
        table[12] = 4;
        table[13] = 4;
        table[14] = 4;
        stageTable = table;
        baseColorIndex = 0;
        state = 0;
        this.type = type;
        this.kind = kind;
        this.posX = posX;
        this.posY = posY;
        this.direction = direction;
        this.owner = owner;
        status = 1;
        configureAction();
    }

    public ActorAction(int posX, int posY) {
        int[] table = new int[15];
        table[3] = 1;
        table[4] = 1;
        table[5] = 1;
        table[6] = 2;
        table[7] = 2;
        table[8] = 2;
        table[9] = 3;
        table[10] = 3;
        table[11] = 3;
        table[12] = 4;
        table[13] = 4;
        table[14] = 4;
        stageTable = table;
        baseColorIndex = 0;
        state = 0;
        // A position-only action always gets type 169, kind 0 and direction 0, and no owner is
        // assigned.
        type = 169;
        kind = 0;
        this.posX = posX;
        this.posY = posY;
        direction = 0;
        status = 1;
        configureAction();
    }

    public ActorAction(short type, byte kind, int posX, int posY, int lastX, int lastY, byte direction, Character owner) {
        int[] table = new int[15];
        table[3] = 1;
        table[4] = 1;
        table[5] = 1;
        table[6] = 2;
        table[7] = 2;
        table[8] = 2;
        table[9] = 3;
        table[10] = 3;
        table[11] = 3;
        table[12] = 4;
        table[13] = 4;
        table[14] = 4;
        stageTable = table;
        baseColorIndex = 0;
        state = 0;
        this.type = type;
        this.kind = kind;
        this.posX = posX;
        this.posY = posY;
        // The caller supplies lastX and lastY directly; the other constructors leave them alone or
        // copy them from a target.
        this.lastX = lastX;
        this.lastY = lastY;
        this.direction = direction;
        this.owner = owner;
        status = 1;
        configureAction();
    }

    public ActorAction(short type, byte kind, int posX, int posY, short targetType, byte targetId, byte direction, Character owner, int duration) {
        int[] table = new int[15];
        table[3] = 1;
        table[4] = 1;
        table[5] = 1;
        table[6] = 2;
        table[7] = 2;
        table[8] = 2;
        table[9] = 3;
        table[10] = 3;
        table[11] = 3;
        table[12] = 4;
        table[13] = 4;
        table[14] = 4;
        stageTable = table;
        baseColorIndex = 0;
        state = 0;
        this.type = type;
        this.kind = kind;
        this.posX = posX;
        this.posY = posY;
        this.direction = direction;
        this.owner = owner;
        // If no character matches the type and id, onStart runs and the constructor returns early.
        // In that case duration, startTime and status are not set here, and configureAction is
        // skipped.
        targetCharacter = Character.findCharacter((int) targetType, targetId);
        if (targetCharacter == null) {
            onStart();
            return;
        }
        this.duration = duration;
        startTime = GameMain.lastTickMillis;
        // The target's coordinates are copied into lastX and lastY before updateFacing runs, so
        // facing is worked out from the target's current position.
        lastX = targetCharacter.x;
        lastY = targetCharacter.y;
        updateFacing();
        status = 1;
        configureAction();
    }
}
