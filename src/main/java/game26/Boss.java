/*
 * Constructs a Unit subclass in five ways: each fills the same 15-entry slot-to-group table, sets
 * type, variant, position and layer, then calls initState after setting state to 1. The
 * constructors differ in what else they record: a duration with a start stamp taken from
 * PirateGame.lastTimeMillis, explicit target coordinates, or a character looked up by id whose
 * position becomes the target point before aimAtTarget runs. Class loading registers the class and
 * builds a shared static cache before any instance exists.
 */
package game26;

public final class Boss extends Unit {
    private byte variant = 0;
    private ObjectList particles = new ObjectList();
    private ObjectList marks = new ObjectList();
    private int offsetX = 0;
    private int index = 0;
    private int range;
    private Character2 target;
    private boolean active = true;
    private int[] heights;
    private int[][] frameTable;
    private long startTime;
    private int duration;
    private int[] frameOffsets;
    private int selected = 0;
    private int[] groups;
    private int frameIndex;
    private static int[][] cache;
    private int[] colors;
    private int kind;
    private int phase;
    private int step;

    static {
        // Registration runs before cinitclone, so Dependencies.require(108) and the cache build
        // come after it, once per class load.
        Static.regClass(56);
        cinitclone();
    }

    public static void initCache() {
        // Replaces the shared cache on each call with three rows of three ints, each row ending in
        // -1; every instance reads the same arrays.
        cache = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    public static void cinitclone() {
        Dependencies.require(108);
        initCache();
    }

    /**
     * Only this constructor and the target-lookup one store a duration together with startTime,
     * both taken when the object is built.
     */
    public Boss(short typeId, byte variant, int x, int y, int duration, byte layer, Character2 owner) {
        // group of each slot: three slots per group
        int[] table = new int[15];
        // Slots 0 to 2 keep the array default 0, so slot s maps to group s / 3; for example, slot
        // 7 gives 7 / 3 = 2.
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
        this.groups = table;
        this.kind = 0;
        this.tick = 0;
        this.typeId = typeId;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.duration = duration;
        this.startTime = PirateGame.lastTimeMillis;
        this.owner = owner;
        this.state = 1;
        this.initState();
    }

    /**
     * Same as the timed constructor, but duration and startTime keep their field defaults of 0.
     */
    public Boss(short typeId, byte variant, int x, int y, byte layer, Character2 owner) {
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
        this.groups = table;
        this.kind = 0;
        this.tick = 0;
        this.typeId = typeId;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.owner = owner;
        this.state = 1;
        this.initState();
    }

    /**
     * Fixes typeId at 169 and variant and layer at 0, and assigns no owner.
     */
    public Boss(int x, int y) {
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
        this.groups = table;
        this.kind = 0;
        this.tick = 0;
        this.typeId = 169;
        this.variant = 0;
        this.x = x;
        this.y = y;
        this.layer = 0;
        this.state = 1;
        this.initState();
    }

    /**
     * Stores the given target point directly; unlike the lookup constructor, it does not call
     * aimAtTarget.
     */
    public Boss(short typeId, byte variant, int x, int y, int targetX, int targetY, byte layer, Character2 owner) {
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
        this.groups = table;
        this.kind = 0;
        this.tick = 0;
        this.typeId = typeId;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.targetX = targetX;
        this.targetY = targetY;
        this.layer = layer;
        this.owner = owner;
        this.state = 1;
        this.initState();
    }

    public Boss(short typeId, byte variant, int x, int y, short targetId, byte targetKind, byte layer, Character2 owner, int duration) {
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
        this.groups = table;
        this.kind = 0;
        this.tick = 0;
        this.typeId = typeId;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.owner = owner;
        // The short id is widened to int for the lookup.
        this.target = Character2.find((int) targetId, targetKind);
        if (this.target == null) {
            // With no matching character, onAttack runs and the constructor returns early, so
            // duration, startTime, the target point, state and initState are all left unset.
            this.onAttack();
            return;
        }
        this.duration = duration;
        this.startTime = PirateGame.lastTimeMillis;
        // The target point is copied from the character's position once, here, before aimAtTarget
        // is called.
        this.targetX = this.target.posX;
        this.targetY = this.target.posY;
        this.aimAtTarget();
        this.state = 1;
        this.initState();
    }
}
