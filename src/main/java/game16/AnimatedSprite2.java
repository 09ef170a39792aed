/*
 * A sprite built on SteeringAgent whose class registers itself with Static and Loader on first
 * load and fills a shared set of ARGB palettes. Every constructor resets frameIndex2 and state to
 * 0 and copies id, type, position and movement value. Most then set phase to 1 and call
 * applyState. The last constructor first looks up a Character2 target and takes a separate path
 * through onStart when none is found.
 */
package game16;

public final class AnimatedSprite2 extends SteeringAgent {
    static {
        // Runs once at class load, before any constructor, so palettes is filled by the time an
        // instance exists.
        Static.regClass(56);
        initStatics();
    }

    // Colour palettes (ARGB)
    private static int[][] palettes;

    // Initialization methods
    public static void initPalettes() {
        // Three palettes of three colours each, and each ends in opaque white.
        palettes = new int[][] {
            {0xFFF8E020, 0xFFF8B048, 0xFFFFFFFF},
            {0xFF6B8000, 0xFFC0EE78, 0xFFFFFFFF},
            {0xFF24BBFF, 0xFFB6E8FF, 0xFFFFFFFF}
        };
    }

    public static void initStatics() {
        Loader.addValue(108);
        initPalettes();
    }

    // Core fields
    private byte type = 0;
    private ItemList particles = new ItemList();
    private ItemList bufferB = new ItemList();
    private int kind = 0;
    private int cycleIndex = 0;
    private int paletteSize;
    private Character2 target;
    private boolean isActive = true;
    private int[] angles;
    private int[][] frameGrid;
    private long startTime;
    private int duration;
    private int[] frameDelays;
    private int burstCount = 0;
    /**
     * Fifteen entries in which each value from 0 to 4 repeats three times, so entry i equals i /
     * 3; for example, entry 7 gives 2.
     */
    private int[] frames = new int[] {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4
    };
    private int frameIndex;
    private int[] offsets;
    private int frameIndex2;
    private int originX;
    private int originY;

    // Constructors
    public AnimatedSprite2(short id, byte type, int x, int y, int duration, byte movePos, Character2 owner) {
        this.frameIndex2 = 0;
        this.state = 0;
        this.id = id;
        this.type = type;
        this.posX = x;
        this.posY = y;
        this.movePositions = movePos;
        this.duration = duration;
        // The start time comes from the canvas's last recorded clock value, and duration is
        // counted from it.
        this.startTime = GameCanvas2.lastTimeMillis;
        this.owner = owner;
        this.phase = 1;
        applyState();
    }

    public AnimatedSprite2(short id, byte type, int x, int y, byte movePos, Character2 owner) {
        this.frameIndex2 = 0;
        this.state = 0;
        this.id = id;
        this.type = type;
        this.posX = x;
        this.posY = y;
        this.movePositions = movePos;
        this.owner = owner;
        this.phase = 1;
        applyState();
    }

    /**
     * Uses fixed id 169 and type 0, and assigns no owner.
     */
    public AnimatedSprite2(int x, int y) {
        this.frameIndex2 = 0;
        this.state = 0;
        this.id = 169;
        this.type = 0;
        this.posX = x;
        this.posY = y;
        this.movePositions = 0;
        this.phase = 1;
        applyState();
    }

    public AnimatedSprite2(short id, byte type, int x, int y, int targetX, int targetY, byte movePos, Character2 owner) {
        this.frameIndex2 = 0;
        this.state = 0;
        this.id = id;
        this.type = type;
        this.posX = x;
        this.posY = y;
        this.targetX = targetX;
        this.targetY = targetY;
        this.movePositions = movePos;
        this.owner = owner;
        this.phase = 1;
        applyState();
    }

    public AnimatedSprite2(short id, byte type, int posX, int posY, short targetId, byte bit, byte movePos,
                           Character2 owner, int duration) {
        this.frameIndex2 = 0;
        this.state = 0;
        this.id = id;
        this.type = type;
        this.posX = posX;
        this.posY = posY;
        this.movePositions = movePos;
        this.owner = owner;
        // When no character matches, only onStart runs, so duration and startTime stay 0 and phase
        // is not set here.
        this.target = Character2.lookup((int) targetId, bit);
        if (this.target == null) {
            this.onStart();
        } else {
            this.duration = duration;
            this.startTime = GameCanvas2.lastTimeMillis;
            // Copies the target's position once, then calls updateState before setting phase and
            // calling applyState.
            this.targetX = this.target.posX;
            this.targetY = this.target.posY;
            this.updateState();
            this.phase = 1;
            this.applyState();
        }
    }
}
