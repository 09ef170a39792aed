/*
 * Sets up a SteeringBody subclass whose constructors copy an id, mode, position, facing image and
 * target into inherited fields, set weight to 1 and finish with configureState(). The first time
 * the class is loaded, a static block registers the class and builds a shared palette table. One
 * constructor also binds a second mob found by id and camp. If that mob is missing, it calls
 * onArrive() and stops early.
 */
package game25;

public final class BossController extends SteeringBody {
    private byte mode = 0;
    private ObjectList particles = new ObjectList();
    private ObjectList altItems = new ObjectList();

    private int fillCount = 0;
    private int fillLimit = 0;
    private int phase;
    private Mob target9;
    private boolean active14 = true;
    private int[] offsets;
    private int[][] grid;
    private long startTime;
    private int duration2;
    private int[] values;
    private int index = 0;
    // Stage for each of the 15 steps, three steps per stage
    private int[] stageTable;
    private int stage;

    /**
     * Shared by all instances: three rows of ARGB colours, each ending in -1, rebuilt whenever
     * initPalettes() runs.
     */
    private static int[][] cache;

    private int[] colors;
    private int tick;
    private int markX;
    private int markY;

    static {
        // Registration runs before cinitclone(), so the class is registered before its palette
        // table exists.
        Static.regClass(56);
        cinitclone();
    }

    public static void initPalettes() {
        cache = new int[][]{
                {0xFFF8DFA0, 0xFFF8B048, -1},
                {0xFF6B7F00, 0xFFC0ED78, -1},
                {0xFF252AFF, 0xFFB6E8FF, -1}
        };
    }

    public static void cinitclone() {
        IntRegistry.add(108);
        initPalettes();
    }

    public BossController(short id, byte mode, int x, int y, int duration, byte image, Mob target) {
        this.stageTable = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.tick = 0;
        this.status = 0;
        this.frameCounter = id;
        this.mode = mode;
        this.posX = x;
        this.posY = y;
        this.facing = image;
        this.duration2 = duration;
        // The start time comes from GameMain.lastTimeMillis, so duration2 is counted from that
        // frame time rather than the wall clock.
        this.startTime = GameMain.lastTimeMillis;
        this.lastTarget = target;
        this.weight = 1;
        // configureState() runs after every field is assigned, so it sees the final id, mode and
        // position.
        configureState();
    }

    public BossController(short id, byte mode, int x, int y, byte image, Mob target) {
        this.stageTable = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.tick = 0;
        this.status = 0;
        this.frameCounter = id;
        this.mode = mode;
        this.posX = x;
        this.posY = y;
        this.facing = image;
        this.lastTarget = target;
        this.weight = 1;
        configureState();
    }

    /**
     * With only a position given, id 169, mode 0 and facing 0 are fixed, and lastTarget is left
     * unassigned.
     */
    public BossController(int x, int y) {
        this.stageTable = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.tick = 0;
        this.status = 0;
        this.frameCounter = 169;
        this.mode = 0;
        this.posX = x;
        this.posY = y;
        this.facing = 0;
        this.weight = 1;
        configureState();
    }

    public BossController(short id, byte mode, int x, int y, int maxOffset, int turnSpeed, byte image, Mob target) {
        this.stageTable = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.tick = 0;
        this.status = 0;
        this.frameCounter = id;
        this.mode = mode;
        this.posX = x;
        this.posY = y;
        this.maxOffset = maxOffset;
        this.turnSpeed = turnSpeed;
        this.facing = image;
        this.lastTarget = target;
        this.weight = 1;
        configureState();
    }

    public BossController(short id, byte mode, int x, int y, short brotherId, byte brotherCamp,
                         byte image, Mob target, int duration) {
        this.stageTable = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.tick = 0;
        this.status = 0;
        this.frameCounter = id;
        this.mode = mode;
        this.posX = x;
        this.posY = y;
        this.facing = image;
        this.lastTarget = target;
        this.target9 = Mob.findMob((int) brotherId, brotherCamp);
        // With no matching mob, construction ends after onArrive(), so weight, duration2 and
        // configureState() are never set or run.
        if (this.target9 == null) {
            onArrive();
            return;
        }
        this.duration2 = duration;
        this.startTime = GameMain.lastTimeMillis;
        // The partner's coordinates go into maxOffset and turnSpeed before updateFacing() is
        // called.
        this.maxOffset = target9.posX;
        this.turnSpeed = target9.posY;
        this.updateFacing();
        this.weight = 1;
        configureState();
    }
}
