/*
 * Builds an attack entity on top of SteeringAgent. Every constructor resets the same per-instance
 * defaults: empty bullet and sprite lists, a fresh frame table, index 0 and the active flag set.
 * It then copies in position, facing, tick count and, in most overloads, the owner, and calls
 * setupState last so that it sees all of those values. Class loading registers the class and fills
 * one color table that all instances share. The target-following constructor can stop early,
 * before setupState, when no actor is found.
 */
package game18;

public final class AttackPattern extends SteeringAgent {

    private byte variant;
    private ObjectList bullets;
    private ObjectList extraSprites;
    private int difficultyOffset;
    private int index;
    private int count;
    private Actor target;
    private boolean active;
    private int[] frameSequence;
    private int[][] frameSequences;
    private long startTime;
    private int duration;
    private int[] chain;
    private int burstCount;
    private int[] frames;
    private int frameIndex;
    private static int[][] cache;
    private int[] colors;
    private int kind;
    private int burstSpeed;
    private int burstSpread;

    static {
        Static.regClass(56);
        // Runs once when the class loads, so cache is already filled before any instance is built.
        cinitclone();
    }

    public static void initColorPalette() {
        // Three rows of three ints each, shared by every instance; calling this again replaces the
        // whole table rather than editing it.
        cache = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    public static void cinitclone() {
        IntList.add(108);
        initColorPalette();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, int duration, byte facing, Actor owner) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        // Each value 0 to 4 appears three times in a row, so positions 0-2 give 0 and positions
        // 12-14 give 4.
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        this.facing = facing;
        this.duration = duration;
        // The start is the time of the last tick, not the current clock, so it lines up with the
        // game loop's time base; duration is measured from it.
        this.startTime = MainCanvas.lastTickMillis;
        this.owner = owner;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, byte facing, Actor owner) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        this.facing = facing;
        this.owner = owner;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(int x, int y) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        // This overload uses a fixed tick count of 169 and never assigns owner, duration or
        // startTime.
        this.tickCount = 169;
        this.variant = 0;
        this.posX = x;
        this.posY = y;
        this.facing = 0;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, int minX, int minY, byte facing, Actor owner) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        // minX and minY come straight from the caller here, while the targeting constructor takes
        // them from the target's position.
        this.minX = minX;
        this.minY = minY;
        this.facing = facing;
        this.owner = owner;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, short targetId, byte targetType, byte facing, Actor owner, int duration) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        this.facing = facing;
        this.owner = owner;
        this.target = Actor.findActorAt((int) targetId, targetType);
        // no target to follow: the pattern ends at once
        if (this.target == null) {
            // Duration, speedTier and setupState are all skipped for such an instance, so it is
            // never fully set up.
            this.deactivate();
            return;
        }
        this.duration = duration;
        this.startTime = MainCanvas.lastTickMillis;
        // The bounds are seeded with the target's current coordinates before updateTarget runs, so
        // it starts from where the target stands now.
        this.minX = this.target.x;
        this.minY = this.target.y;
        this.updateTarget();
        this.speedTier = 1;
        this.setupState();
    }
}
