/*
 * Builds a boss steering object from one of several constructor shapes. Each constructor copies
 * tick count, level, position, side and last target into inherited fields, then calls
 * setActionState last, once every field it sets is in place. The static block registers the class,
 * loads a dependency and fills the shared cache table before any instance exists. One constructor
 * looks up a target character and gives up early if none is found.
 */
package game24;

public final class BossBehavior extends Steering
{
    private byte level = 0;
    private ObjectList objects = new ObjectList();
    private ObjectList extraParticles = new ObjectList();
    private int difficulty = 0;
    private int offsetY3 = 0;
    private int extraCount;
    private Character target7;
    private boolean active = true;
    private int[] pattern;
    private int[][] frameSets;
    private long startTime;
    private int delay;
    private int[] trail;
    private int phase7 = 0;
    /**
     * Fifteen entries: each value from 0 to 4 appears three times in a row, so stepping one index
     * at a time holds each value for three steps.
     */
    private int[] frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
    private int count;
    /**
     * Static and shared by all instances: three rows of three ints, written by initCache during
     * class setup.
     */
    private static int[][] cache;
    private int[] palette;
    private int kind = 0;
    private int anchorX;
    private int anchorY;

    static {
        Static.regClass(56);
        cinitclone();
    }

    public static void initCache() {
        cache = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    // Runs the class's static setup: loads its dependency, then fills the static table.
    public static void cinitclone() {
        Loader.load(108);
        initCache();
    }

    /**
     * The only constructor besides the target-lookup one that stores delay and records Game.time
     * in startTime.
     */
    public BossBehavior(final short tickCount, final byte level, final int n, final int posY, final int delay, final byte side, final Character lastTarget) {
        this.currentPage = 0;
        this.tickCount = tickCount;
        this.level = level;
        this.posX = n;
        this.posY = posY;
        this.side = side;
        this.delay = delay;
        this.startTime = Game.time;
        this.lastTarget = lastTarget;
        this.direction = 1;
        this.setActionState();
    }

    public BossBehavior(final short tickCount, final byte level, final int posX, final int posY, final byte side, final Character lastTarget) {
        this.currentPage = 0;
        this.tickCount = tickCount;
        this.level = level;
        this.posX = posX;
        this.posY = posY;
        this.side = side;
        this.lastTarget = lastTarget;
        this.direction = 1;
        this.setActionState();
    }

    /**
     * Fills the fields the caller doesn't pass with defaults: tickCount 169, level 0 and side 0;
     * lastTarget is never assigned here.
     */
    public BossBehavior(final int posX, final int posY) {
        this.currentPage = 0;
        this.tickCount = 169;
        this.level = 0;
        this.posX = posX;
        this.posY = posY;
        this.side = 0;
        this.direction = 1;
        this.setActionState();
    }

    public BossBehavior(final short tickCount, final byte level, final int posX, final int posY, final int thresholdX, final int offsetY, final byte side, final Character lastTarget) {
        this.currentPage = 0;
        this.tickCount = tickCount;
        this.level = level;
        this.posX = posX;
        this.posY = posY;
        this.thresholdX = thresholdX;
        this.offsetY = offsetY;
        this.side = side;
        this.lastTarget = lastTarget;
        this.direction = 1;
        this.setActionState();
    }

    public BossBehavior(final short tickCount, final byte level, final int posX, final int posY, final short n, final byte b, final byte side, final Character lastTarget, final int delay) {
        this.currentPage = 0;
        this.tickCount = tickCount;
        this.level = level;
        this.posX = posX;
        this.posY = posY;
        this.side = side;
        this.lastTarget = lastTarget;
        this.target7 = Character.find((int)n, b);
        // No character found: onStart runs and the constructor returns, so delay, startTime,
        // thresholdX, offsetY and direction stay unset and setActionState never runs.
        if (this.target7 == null) {
            this.onStart();
            return;
        }
        this.delay = delay;
        this.startTime = Game.time;
        // The target's position is copied before updateDirection runs. Direction is then set to 1
        // no matter what updateDirection chose.
        this.thresholdX = this.target7.posX;
        this.offsetY = this.target7.posY;
        this.updateDirection();
        this.direction = 1;
        this.setActionState();
    }

}
