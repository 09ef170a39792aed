/*
 * A steering behavior for one actor, created through several constructors that each set the path
 * step, variant, position, direction and optional follower. Every constructor resets stepCount and
 * ends with speedFactor 1 and setupState, except when the looked-up actor in the last constructor
 * is missing. Some constructors also record the last frame time and a duration. The static block
 * registers the class, then fills a shared palette.
 */
package game11;

public final class ActorBehavior extends SteeringBehavior {

    private byte variant = 0;

    private ObjectList bullets = new ObjectList();
    private ObjectList altItems = new ObjectList();

    private int frameCounter = 0;

    private int rowIndex = 0;
    private int extraCount;

    private Actor target;

    private boolean active = true;

    private int[] frameOffsets;
    private int[][] frameTable3;
    private long startTime2;

    private int duration;

    private int[] levelTable;

    private int burstCount = 0;

    /**
     * Fifteen entries in which each value from 0 to 4 appears three times in a row.
     */
    private int[] sequence = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4,
        4
    };
    private int sequenceIndex;

    private static int[][] palette;

    private int[] colors;

    private int level = 0;

    private int originX;

    private int health;

    static {
        // regClass runs before cinitclone, so the registration comes before the registry load and
        // the palette fill.
        Static.regClass(56);
        cinitclone();
    }

    public static void initPalette() {
        palette = (new int[][]{{-466912, -479160, -1},
            {-9732096, -4133256, -1}, {-14369793, -4790017, -1}});
    }

    public static void cinitclone() {
        Registry.load(108);
        initPalette();
    }

    public ActorBehavior(short pathStep, byte variant, int posX, int posY,
            int duration, byte direction, Actor target) {
        stepCount = 0;
        this.pathStep = pathStep;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.direction = direction;
        this.duration = duration;
        // Takes the start time from the timestamp of the last frame rather than the clock, so it
        // counts from that frame.
        startTime2 = MainCanvas.lastFrameMillis;
        this.follower = target;

        speedFactor = 1;

        setupState();
    }

    public ActorBehavior(short pathStep, byte variant, int posX, int posY,
            byte direction, Actor target) {
        stepCount = 0;
        this.pathStep = pathStep;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.direction = direction;
        this.follower = target;

        speedFactor = 1;

        setupState();
    }

    public ActorBehavior(int posX, int posY) {
        stepCount = 0;
        // With only a position given, the fixed path step is 169, variant and direction are 0, and
        // no follower is set.
        this.pathStep = 169;
        this.variant = 0;

        this.posX = posX;
        this.posY = posY;
        this.direction = 0;

        speedFactor = 1;

        setupState();
    }

    public ActorBehavior(short pathStep, byte variant, int posX, int posY,
            int maxDistance, int minDistance, byte direction, Actor target) {
        stepCount = 0;
        this.pathStep = pathStep;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.minDistance = maxDistance;
        this.maxDistance = minDistance;
        this.direction = direction;
        this.follower = target;

        speedFactor = 1;

        setupState();
    }

    public ActorBehavior(short pathStep, byte variant, int posX, int posY,
            short actorId, byte actorRole, byte direction, Actor target,
            int duration) {
        stepCount = 0;
        this.pathStep = pathStep;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.direction = direction;
        this.follower = target;

        this.target = Actor.findById(actorId, actorRole);
        // If no actor matches the id and role, onBegin runs and the constructor returns early, so
        // speedFactor, duration and setupState stay unset.
        if (this.target == null) {
            onBegin();
            return;
        }

        this.duration = duration;
        startTime2 = MainCanvas.lastFrameMillis;
        // The target's coordinates are stored here before updateDirection is called.
        this.minDistance = this.target.posX;
        this.maxDistance = this.target.posY;

        updateDirection();

        speedFactor = 1;

        setupState();
    }
}
