/*
 * Defines a steering behavior for an on-screen actor. Every constructor fills in the position,
 * tick count, variant, stance and owner inherited from Steering, resets the frame table and step
 * counter, then calls configureState. Loading the class registers it, adds a value to IntCollector
 * and builds cachedTables, which all instances share. The constructor that takes a target id first
 * looks up a Character2. When no match is found, it calls onStart and returns before any timing or
 * configuration happens.
 */
package game23;

public final class ActorBehavior extends Steering {
    private byte variant = 0;
    private ObjectList sprites = new ObjectList();
    private ObjectList extraSprites = new ObjectList();
    private int animStep1 = 0;
    private int animStep2 = 0;
    private int animStep3;
    private Character2 target;
    private boolean visible = true;
    private int[] cells;
    private int[][] grid;
    private long startTime;
    private int duration;
    private int[] heights;
    private int burstCount = 0;
    private int[] frames;
    private int rangeLimit;
    /**
     * Static, so one set of three rows of three ints serves all instances; each call to
     * initPalette replaces it with a fresh array.
     */
    private static int[][] cachedTables;
    private int[] colors;
    private int patternIndex;
    private int pivotX;
    private int pivotY;

    static {
        // Runs once, when the class is loaded, so cachedTables is filled before the first instance
        // exists.
        Static.regClass(56);
        cinitclone();
    }

    public static void initPalette() {
        cachedTables = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    public static void cinitclone() {
        IntCollector.add(108);
        initPalette();
    }

    public ActorBehavior(short tickCount, byte variant, int posX, int posY, int duration, byte stance, Character2 owner) {
        // Fifteen entries holding 0 to 4, each repeated three times, so entry i equals i / 3; for
        // example, entry 7 gives 2.
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.patternIndex = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.stance = stance;
        this.duration = duration;
        // Only this constructor and the targeted one set startTime and duration; the others leave
        // both at 0.
        this.startTime = GameCanvas.lastTimeMillis;
        this.owner = owner;
        this.speedMultiplier = 1;
        configureState();
    }

    public ActorBehavior(short tickCount, byte variant, int posX, int posY, byte stance, Character2 owner) {
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.patternIndex = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.stance = stance;
        this.owner = owner;
        this.speedMultiplier = 1;
        configureState();
    }

    public ActorBehavior(int posX, int posY) {
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.patternIndex = 0;
        this.stepCounter = 0;
        // With no owner or target given, the behavior uses a fixed tick count of 169, variant 0
        // and stance 0.
        this.tickCount = 169;
        this.variant = 0;
        this.posX = posX;
        this.posY = posY;
        this.stance = 0;
        this.speedMultiplier = 1;
        configureState();
    }

    public ActorBehavior(short tickCount, byte variant, int posX, int posY, int targetX, int targetY, byte stance, Character2 owner) {
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.patternIndex = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.stance = stance;
        this.owner = owner;
        this.speedMultiplier = 1;
        configureState();
    }

    public ActorBehavior(short tickCount, byte variant, int posX, int posY, short targetId, byte targetKind, byte stance, Character2 owner, int duration) {
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.patternIndex = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.stance = stance;
        this.owner = owner;
        this.target = Character2.find((int) targetId, targetKind);
        // No such character: give up on this behavior
        if (this.target == null) {
            // On this path, duration, startTime and speedMultiplier keep their defaults, and
            // configureState is never called.
            onStart();
            return;
        }
        this.duration = duration;
        this.startTime = GameCanvas.lastTimeMillis;
        // The target's coordinates are copied once here; these fields do not follow the target
        // when it moves later.
        this.targetX = this.target.x;
        this.targetY = this.target.y;
        aimAtTarget();
        this.speedMultiplier = 1;
        configureState();
    }
}
