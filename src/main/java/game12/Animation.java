/*
 * Animation is an Effect3 whose constructors record a phase, facing, position, layer and focus
 * actor and then call applyAction. Loading the class registers it, calls Loader.addValue and fills
 * a three-row table shared by all instances. Some constructors also take a duration and stamp a
 * start time. One finds a target actor and aims at its position before calling initMotion. Each
 * constructor that completes sets scaleStep to 1 and calls applyAction last, so every field it may
 * read is set beforehand.
 */
package game12;

public final class Animation extends Effect3 {

    private byte facing = 0;
    private Track primaryTrack = new Track();
    private Track secondaryTrack = new Track();
    private int counter = 0;
    private int frame = 0;
    private int step;
    private Actor2 target;
    private boolean active = true;
    private int[] heights;
    private int[][] grid;
    private long startTime;
    private int duration;
    private int[] colors;
    private int flags = 0;
    private int[] levels;
    private int count2;
    /**
     * Shared by all instances; each row holds three ints ending in -1, and initPalette replaces
     * the whole table.
     */
    private static int[][] cache;
    private int[] offsets;
    private int colorIndex;
    private int limitX;
    private int limitY;

    static {
        // Runs once at class load, so cache is filled before any constructor runs.
        Static.regClass(56);
        cinitclone();
    }

    public static void initPalette() {
        cache = new int[][]{
                {-466912, -479160, -1},
                {-9732096, -4133256, -1},
                {-14369793, -4790017, -1}
        };
    }

    public static void cinitclone() {
        Loader.addValue(108);
        initPalette();
    }

    public Animation(short phase, byte facing, int x, int y, int duration, byte layer, Actor2 focusTarget) {
        // Each instance gets its own table of 15 entries rising by one every three places: indexes
        // 0 to 2 give 0, indexes 12 to 14 give 4.
        levels = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        colorIndex = 0;
        tickCount = 0;
        this.phase = phase;
        this.facing = facing;
        posX = x;
        posY = y;
        this.layer = layer;
        this.duration = duration;
        // The start time comes from the game's last tick, not the system clock.
        startTime = GameState2.lastTickTime;
        this.focusTarget = focusTarget;
        scaleStep = 1;
        // Called only after every field is set.
        applyAction();
    }

    /**
     * Neither duration nor startTime is set here, so both keep their default of 0.
     */
    public Animation(short phase, byte facing, int x, int y, byte layer, Actor2 focusTarget) {
        levels = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        colorIndex = 0;
        tickCount = 0;
        this.phase = phase;
        this.facing = facing;
        posX = x;
        posY = y;
        this.layer = layer;
        this.focusTarget = focusTarget;
        scaleStep = 1;
        applyAction();
    }

    public Animation(int x, int y) {
        levels = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        colorIndex = 0;
        tickCount = 0;
        // Only the position varies; phase and layer are fixed.
        phase = 169;
        facing = 0;
        posX = x;
        posY = y;
        layer = 0;
        scaleStep = 1;
        applyAction();
    }

    public Animation(short phase, byte facing, int x, int y, int targetX, int targetY, byte layer, Actor2 focusTarget) {
        levels = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        colorIndex = 0;
        tickCount = 0;
        this.phase = phase;
        this.facing = facing;
        posX = x;
        posY = y;
        // The target point is passed in directly rather than read from an actor.
        this.targetX = targetX;
        this.targetY = targetY;
        this.layer = layer;
        this.focusTarget = focusTarget;
        scaleStep = 1;
        applyAction();
    }

    public Animation(short phase, byte facing, int x, int y, short targetType, byte targetVariant, byte layer, Actor2 focusTarget, int duration) {
        levels = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        colorIndex = 0;
        tickCount = 0;
        this.phase = phase;
        this.facing = facing;
        posX = x;
        posY = y;
        this.layer = layer;
        this.focusTarget = focusTarget;
        // without a matching target the animation is dropped at once
        target = Actor2.findByType(targetType, targetVariant);
        if (target == null) {
            // This path skips duration, startTime, scaleStep and applyAction.
            onStart();
            return;
        }
        this.duration = duration;
        startTime = GameState2.lastTickTime;
        // The target's position is copied once here, so later moves of the actor are not picked up
        // by these fields.
        targetX = target.posX;
        targetY = target.posY;
        // Runs after targetX and targetY are set, so it sees the actor's position.
        initMotion();
        scaleStep = 1;
        applyAction();
    }
}
