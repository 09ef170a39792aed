/*
 * Sets up a steering effect that moves from a start point toward a target point. Each of the four
 * constructors first builds the same constant tables, and three of them seed position, target and
 * timing only while GameplayScreen.active is true. One form follows path points taken from a
 * ChainInfo. Two forms resolve the first TargetEntry of a list to a Character2 and aim at that
 * character's mid-height. The no-argument form only builds the tables. Position, target, heading
 * and the counters live in Steering; updateDirection is only called once both the start and the
 * target have been set.
 */
package game15;

public final class BossPatterns extends Steering {

    /**
     * Six rows of three ints each, filled identically by every constructor.
     */
    private int[][] offsets;
    private int phase;
    private int spawnIndex;
    private int elapsed;
    private int baseX;
    private int[][] anchorOffsets;
    private int[][] patternOffsets;
    private int counter;
    private Particle[] particles;
    private boolean started;
    /**
     * Character the effect aims at: srcChar in the ChainInfo form, the character found from the
     * first TargetEntry in the list forms, otherwise null.
     */
    private Character2 target;
    private ObjectList shots;
    private ObjectList bulletList;
    private ObjectList points;          // path points; the first one is the initial target
    private short[] frameSteps;
    private int frameCount;
    private int homeY;
    private int savedX;
    private int savedY;
    private int dirX;
    private int dirY;
    private int[] angleSteps;           // angles in 30 degree steps
    private int cellSize;
    private int tick;
    private int angleIndex;
    private int burstCount;
    private int flashCount;
    private RenderData pointA;
    private RenderData pointB;
    private int stepX;
    private int stepY;
    private int delayCounter;

    public BossPatterns(ChainInfo chainInfo, Character2 srcChar, int x, int y, ObjectList points) {
        // Every constructor begins with this same table set-up so instances built any way carry
        // identical tables; a change to one copy must be repeated in all four.
        int[][][] patterns = new int[4][][];
        patterns[0] = new int[][]{{4, -26, -23}, {1, -10, 20}};
        patterns[1] = new int[][]{{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}};
        patterns[2] = new int[][]{{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}};
        patterns[3] = new int[][]{{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}};
        this.offsets = new int[][]{{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20}};
        this.spawnIndex = 0; this.counter = 0;
        this.started = false;
        this.shots = new ObjectList(); this.bulletList = new ObjectList(); this.points = new ObjectList();
        new ObjectList();
        this.frameSteps = new short[]{(short)0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30};
        this.angleSteps = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
        this.cellSize = 15; this.burstCount = 0; this.delayCounter = 0;
        this.spawnIndex = 0;
        this.state = 0;
        // When gameplay is not active the effect keeps only the defaults above, with state 0 and
        // no position, owner or target set.
        if (!GameplayScreen.active) { return; }

        this.x = x; this.y = y;
        // points may be null here; the check below then falls back to the start position as the
        // target, so the effect begins already sitting on its target.
        this.points = points;
        this.heading = chainInfo.heading;
        RenderData first;
        // Example: if the first path point is at (120, 40), targetX and targetY become 120 and 40
        // whatever the start x and y are.
        if (this.points != null && this.points.size() > 0) {
            first = (RenderData) this.points.get(0);
            this.targetX = first.x; this.targetY = first.y;
        } else { this.targetX = x; this.targetY = y; }
        this.gridCount = -1;
        this.target = srcChar;
        this.blocked = false; this.finished = false;
        this.stepCount = -1;
        this.tickCounter = chainInfo.tickStart;
        // phase takes the chain's weight here; the other constructors set it to 0.
        this.phase = chainInfo.weight;
        this.lastUpdateTime = chainInfo.updateTime;
        this.mode = chainInfo.mode;
        // Owner and target are the same character in this form, and localEffect is set true
        // unconditionally, unlike the list forms, which check the local player and map mode.
        this.owner = srcChar;
        this.localEffect = true;
        this.speedMultiplier = 1;
    }

    /**
     * Builds only the tables; position, target, owner and the Steering counters are left at
     * Steering's own initial values.
     */
    public BossPatterns() {
        int[][][] patterns = new int[4][][];
        patterns[0] = new int[][]{{4, -26, -23}, {1, -10, 20}};
        patterns[1] = new int[][]{{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}};
        patterns[2] = new int[][]{{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}};
        patterns[3] = new int[][]{{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}};
        this.offsets = new int[][]{{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20}};
        this.spawnIndex = 0; this.counter = 0;
        this.started = false;
        this.shots = new ObjectList(); this.bulletList = new ObjectList(); this.points = new ObjectList();
        new ObjectList();
        this.frameSteps = new short[]{(short)0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30};
        this.angleSteps = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
        this.cellSize = 15; this.burstCount = 0; this.delayCounter = 0;
    }

    public BossPatterns(int tickStart, int chain, Character2 srcChar, ObjectList targets) {
        int[][][] patterns = new int[4][][];
        patterns[0] = new int[][]{{4, -26, -23}, {1, -10, 20}};
        patterns[1] = new int[][]{{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}};
        patterns[2] = new int[][]{{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}};
        patterns[3] = new int[][]{{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}};
        this.offsets = new int[][]{{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20}};
        this.spawnIndex = 0; this.counter = 0;
        this.started = false;
        this.shots = new ObjectList(); this.bulletList = new ObjectList(); this.points = new ObjectList();
        new ObjectList();
        this.frameSteps = new short[]{(short)0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30};
        this.angleSteps = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
        this.cellSize = 15; this.burstCount = 0; this.delayCounter = 0;
        this.spawnIndex = 0;
        this.state = 0;
        // Inactive gameplay returns here with target null and no targetList.
        if (!GameplayScreen.active) { return; }
        this.gridCount = -1;
        this.target = null;
        this.phase = 0;
        this.blocked = false;
        this.finished = false;
        // A null or empty list leaves target null and returns early, so a target may be absent
        // after construction.
        if (targets != null && targets.size() != 0) {
            this.targetList = targets;
            this.stepCount = -1;
            this.tickCounter = tickStart;
            this.lastUpdateTime = GameMain.lastTickMillis;
            this.owner = srcChar;
            TargetEntry entry;
            if ((entry = (TargetEntry) this.targetList.get(0)) != null) {
                // Only the first entry is resolved; if the lookup yields null, position and
                // direction are never set.
                this.target = Character2.findByType((int) entry.id, entry.type);
            }
            if (this.target != null && this.owner != null) {
                // only the local player's own effect is flagged, except in map mode 3
                this.localEffect = false;
                if (this.owner == GameScreen3.localPlayer && TileMap.mapMode != 3) {
                    this.localEffect = true;
                }
                this.speedMultiplier = 1;
                this.x = this.owner.x;
                // Starts at the owner's mid-height: with owner.y 100 and height 40, the effect
                // starts at y 80. The target point is offset the same way from the target's own y
                // and height.
                this.y = this.owner.y - this.owner.height / 2;
                this.targetX = this.target.x;
                this.targetY = this.target.y - this.target.height / 2;
                // When a character targets itself, no direction is computed and the owner's facing
                // and heading stay as they were.
                if (this.owner != this.target) {
                    this.updateDirection();
                    // Copying the computed heading onto the owner turns the caster to face its
                    // target.
                    this.owner.facing = this.heading;
                    this.owner.heading = this.heading;
                }
                return;
            }
            return;
        }
    }

    /**
     * Same flow as the list constructor above, except that the caller supplies the start point and
     * tickCounter starts at -1 rather than at a given tick.
     */
    public BossPatterns(int effectOffset, Character2 effectChar, ObjectList effectList, int startX, int startY) {
        int[][][] patterns = new int[4][][];
        patterns[0] = new int[][]{{4, -26, -23}, {1, -10, 20}};
        patterns[1] = new int[][]{{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}};
        patterns[2] = new int[][]{{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}};
        patterns[3] = new int[][]{{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}};
        this.offsets = new int[][]{{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20}};
        this.spawnIndex = 0; this.counter = 0;
        this.started = false;
        this.shots = new ObjectList(); this.bulletList = new ObjectList(); this.points = new ObjectList();
        new ObjectList();
        this.frameSteps = new short[]{(short)0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30};
        this.angleSteps = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
        this.cellSize = 15; this.burstCount = 0; this.delayCounter = 0;
        this.spawnIndex = 0;
        this.state = 0;
        if (!GameplayScreen.active) { return; }
        this.gridCount = -1;
        this.target = null;
        this.phase = 0;
        this.blocked = false;
        this.finished = false;
        // An empty list returns early with target null and no targetList.
        if (effectList.size() == 0) { return; }
        this.targetList = effectList;
        this.stepCount = -1;
        this.tickCounter = -1;
        this.lastUpdateTime = GameMain.lastTickMillis;
        this.owner = effectChar;
        TargetEntry entry;
        if ((entry = (TargetEntry) this.targetList.get(0)) != null) {
            this.target = Character2.findByType((int) entry.id, entry.type);
        }
        if (this.target != null && this.owner != null) {
            // only the local player's own effect is flagged, except in map mode 3
            this.localEffect = false;
            if (this.owner == GameScreen3.localPlayer && TileMap.mapMode != 3) {
                this.localEffect = true;
            }
            this.speedMultiplier = 1;
            // Unlike the owner-based start above, startX and startY are used as given with no
            // height offset, while the target point still gets its half-height offset.
            this.x = startX; this.y = startY;
            this.targetX = this.target.x;
            this.targetY = this.target.y - this.target.height / 2;
            if (this.owner != this.target) {
                this.updateDirection();
                this.owner.facing = this.heading;
                this.owner.heading = this.heading;
            }
            return;
        }
    }

}
