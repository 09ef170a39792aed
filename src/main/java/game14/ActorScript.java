/*
 * Sets up a steering agent that travels from a start point to an end point, either toward the
 * first entry of a drop list or toward a character built from the first entry of an action list.
 * Each constructor first resets spawnIndex and stepSize and stops there when GameScreen2.loaded is
 * false. Otherwise it fills the inherited position, target and timing fields from its arguments.
 */
package game14;

public final class ActorScript extends SteeringAgent {

    {
        // Offset table that is built but never stored.
        int[][][] unusedOffsets = {
                {{4, -26, -23}, {1, -10, 20}},
                {{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}},
                {{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}},
                {{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}},
        };
    }

    private int[][] dropOffsets = {{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20},};
    private int effectParam;
    private int spawnIndex;
    private int indexA;
    private int angle;
    private int[][] frameOffsets;
    private int[][] offsets;
    private int limit;
    private Sprite[] sprites;

    private boolean active5;

    private Character target2;

    private ObjectList projectiles = new ObjectList();
    private ObjectList particles = new ObjectList();
    private ObjectList dropList = new ObjectList();

    {
        new ObjectList();
    }

    private short[] offsets2 = {0, 50, 75, 100, 20, 110, 30};

    private int savedX;
    private int savedY;

    private int savedX2;
    private int savedY2;

    private int dx;
    private int dy;

    private int[] angles = {0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};

    private int radius = 15;

    private int currentAngle2;
    private int anchor;
    private int frame;
    private int burstCount;

    private Bullet markerB;

    private Bullet leftPoint;

    private int sweepStep;
    private int pauseTicks3;
    private int hitCount;

    /**
     * Start comes from fromCol/fromRow, timing and images from act, and arrived begins true with
     * speedScale 1.
     */
    public ActorScript(Action act, Character to, int fromCol, int fromRow, ObjectList drops) {
        spawnIndex = 0;
        stepSize = 0;
        // With GameScreen2.loaded false, every other field keeps its declared default.
        if (!GameScreen2.loaded) {
            return;
        }
        minX = fromCol;
        minY = fromRow;
        dropList = drops;
        facing = act.startFacing;
        // The first drop point, if any, is where the effect ends.
        if (dropList != null && dropList.size() > 0) {
            Bullet fp = (Bullet) dropList.get(0);
            endX = fp.positionX;
            endY = fp.positionY;
        } else {
            // A null or empty drop list makes the end equal the start, so the path has zero
            // length.
            endX = fromCol;
            endY = fromRow;
        }
        segIndex = -1;
        this.target2 = to;
        blocked = false;
        isMoving = false;
        step = -1;
        intValue = act.moveImages;
        effectParam = act.pvpBars;
        moveOffset = act.moveTime;
        tickCount = act.mirrorPositions;
        target = to;
        arrived = true;
        speedScale = 1;
    }

    /**
     * Only the field initializers run here, with no GameScreen2.loaded check, so radius is 15 and
     * the lists exist but no target or positions are set.
     */
    public ActorScript() {
    }

    /**
     * Takes the pet as mover and the first action's Target as destination, starting from the pet's
     * vertical centre.
     */
    public ActorScript(int id, int posY, Character pet, ObjectList actions) {
        spawnIndex = 0;
        stepSize = 0;
        if (!GameScreen2.loaded) {
            return;
        }
        segIndex = -1;
        target2 = null;
        effectParam = 0;
        blocked = false;
        isMoving = false;
        // Returning here leaves effect, target and arrived unset.
        if ((actions == null) || (actions.size() == 0)) {
            return;
        }
        effect = actions;
        step = -1;
        intValue = id;
        // Stamps the start time from the current frame.
        moveOffset = GameCanvas.lastFrameTime;
        target = pet;

        Target ts;
        // Only the first action is read, and it must be a Target for the cast to succeed.
        if ((ts = (Target) effect.get(0)) != null) {
            target2 = Character.create((int) ts.itemId, ts.charType);
        }

        // If the destination can't be created or pet is null, setup ends with arrived still at its
        // default.
        if ((target2 == null) || (target == null)) {
            return;
        }
        arrived = false;
        // For the local player, arrived starts true unless TileMap.pathMode is 3.
        if ((target == Session.player) && (TileMap.pathMode != 3)) {
            arrived = true;
        }
        speedScale = 1;
        minX = target.posX;
        // Aims at mid-body: posY 200 with height 40 gives 180.
        minY = target.posY - target.height / 2;
        endX = target2.posX;
        endY = target2.posY - target2.height / 2;
        // Facing is only turned and copied onto target when the two characters differ, so
        // updateFacing never runs for a self-targeted action.
        if (target != target2) {
            updateFacing();
            target.facing = facing;
            target.restored = facing;
        }
    }

    /**
     * Same as the previous constructor, except the start point is given explicitly; actions is
     * read without a null check, so callers must pass a list.
     */
    public ActorScript(int unusedId, Character pet, ObjectList actions, int fromX, int fromY) {
        spawnIndex = 0;
        stepSize = 0;
        if (!GameScreen2.loaded) {
            return;
        }
        segIndex = -1;
        target2 = null;
        effectParam = 0;
        blocked = false;
        isMoving = false;
        if (actions.size() == 0) {
            return;
        }
        effect = actions;
        step = -1;
        // -1 marks that no id was supplied.
        intValue = -1;
        moveOffset = GameCanvas.lastFrameTime;
        target = pet;

        Target ts;
        if ((ts = (Target) effect.get(0)) != null) {
            target2 = Character.create((int) ts.itemId, ts.charType);
        }

        if ((target2 == null) || (target == null)) {
            return;
        }
        arrived = false;
        if ((target == Session.player) && (TileMap.pathMode != 3)) {
            arrived = true;
        }
        speedScale = 1;
        minX = fromX;
        minY = fromY;
        endX = target2.posX;
        endY = target2.posY - target2.height / 2;
        if (target != target2) {
            updateFacing();
            target.facing = facing;
            target.restored = facing;
        }
    }
}
