/*
 * Moves a point by fixed-point steps toward an offset or an actor and applies hit effects to an
 * actor. computeSize or computeSizeInto split an offset into equal per-tick steps and tick moves
 * by the stored velocity, while steerToward instead homes on a live actor, turning at most 15
 * degrees per call. applyMode and setTargetState put a hit actor into state 3 with recoil and
 * knockback, and speedFor and render read lookup tables that the constructor builds for each
 * instance. draw, drawAt, onHit, onBegin and onFinish are empty hooks that a subclass can
 * override.
 */
package game13;

public class Seeker {

    public int ticks = 0;

    public int lifetime;

    public int maxSteps;

    public int posX;

    public int posY;

    public int stepLimit;

    public int hitRadius;

    public int moveCount;

    public int spawnX;

    public int scale;

    public int velX;

    public int velY;

    public int minX;

    public int minY;

    public int maxXBound;

    public int maxYBound;

    public int power = 0;

    public int damage;

    public byte tier = 0;

    public int range;

    public int cooldown;

    public short index;

    public byte facing;

    public int frameIndex = 0;

    public int frameCount;

    public long startTime;

    public int[] ammo;

    public boolean hit;

    public boolean done;

    public boolean paused = false;

    public Animation spriteA;

    public Animation spriteB;

    public Animation spriteC;

    public Animation spriteD;

    public Animation spriteE;

    public Actor3 owner;

    public Actor3 victim;

    public boolean blocked;

    public byte level = 1;

    public ObjectList listener;

    public int tries = 0;

    public int heading;

    public int dispX;

    public int dispY;

    public int speed;

    // Lookup tables for 24-frame sprite rendering
    private int[] strideTable;
    private int[] rateTable;
    private int[] angleTable;

    /**
     * Each table has 24 entries, one per frame index; entries not assigned here stay 0, such as
     * strideTable[0] and rateTable[12], and every Seeker allocates its own copies.
     */
    private void initStaticTables() {
        strideTable = new int[24];
        strideTable[2] = 2;
        strideTable[3] = 1;
        strideTable[4] = 1;
        strideTable[5] = 2;
        strideTable[8] = 2;
        strideTable[9] = 1;
        strideTable[10] = 1;
        strideTable[11] = 2;
        strideTable[14] = 2;
        strideTable[15] = 1;
        strideTable[16] = 1;
        strideTable[17] = 2;
        strideTable[20] = 2;
        strideTable[21] = 1;
        strideTable[22] = 1;
        strideTable[23] = 2;

        rateTable = new int[24];
        rateTable[0] = 2;
        rateTable[1] = 2;
        rateTable[2] = 3;
        rateTable[3] = 3;
        rateTable[4] = 3;
        rateTable[5] = 4;
        rateTable[6] = 5;
        rateTable[7] = 5;
        rateTable[8] = 5;
        rateTable[9] = 5;
        rateTable[10] = 5;
        rateTable[11] = 1;
        rateTable[17] = 7;
        rateTable[18] = 6;
        rateTable[19] = 6;
        rateTable[20] = 6;
        rateTable[21] = 6;
        rateTable[22] = 6;
        rateTable[23] = 2;

        angleTable = new int[24];
        angleTable[0] = 12;
        angleTable[1] = 11;
        angleTable[2] = 10;
        angleTable[3] = 9;
        angleTable[4] = 8;
        angleTable[5] = 7;
        angleTable[6] = 6;
        angleTable[7] = 5;
        angleTable[8] = 4;
        angleTable[9] = 3;
        angleTable[10] = 2;
        angleTable[11] = 1;
        angleTable[13] = 23;
        angleTable[14] = 22;
        angleTable[15] = 21;
        angleTable[16] = 20;
        angleTable[17] = 19;
        angleTable[18] = 18;
        angleTable[19] = 17;
        angleTable[20] = 16;
        angleTable[21] = 15;
        angleTable[22] = 14;
        angleTable[23] = 13;
    }

    public Seeker() {
        initStaticTables();
    }

    public void draw(GfxContext g) {
    }

    public void drawAt(GfxContext g, int ox, int oy) {
    }

    /**
     * The base version always reports alive; the class is not final, so a subclass can supply its
     * own rule.
     */
    public boolean isAlive() {
        return true;
    }

    /**
     * After computeSize with a null out sets the velocity, maxSteps calls cover the offset, minus
     * whatever the integer division dropped.
     */
    public void tick() {
        moveCount++;
        posX += velX;
        posY += velY;
    }

    public void onHit(ObjectList listener) {
    }

    /**
     * Returns true after calling onFinish once the chase ends, and false while still moving; tries
     * counts the calls so that maxSteps caps the chase.
     */
    public final boolean steerToward(Actor3 target) {
        if (target == null) {
            onFinish();
            return true;
        }
        int dx = target.posX - posX;
        // Aims at a point half the target's nameHeight above its position.
        int dy = (target.posY - (target.nameHeight >> 1)) - posY;
        tries++;
        // The stop distance is scale divided by 1000 in each axis, so a scale below 1000 gives 0
        // and only the tries limit can end the chase.
        if ((MathUtil.abs(dx) < (scale / 1000) && MathUtil.abs(dy) < (scale / 1000)) || tries > maxSteps) {
            onFinish();
            return true;
        }
        int hdg = MathUtil.atan2(dx, dy);
        // The heading changes only when the turn is under 90 degrees or the target is farther than
        // 64 units (64 squared is 4096). Within 15 degrees it snaps; otherwise it turns 15 degrees
        // toward the shorter side. From heading 350 toward a bearing of 10 the difference is -340,
        // below -180, so the heading is increased.
        if (MathUtil.abs(hdg - heading) < 90 || (dx * dx) + (dy * dy) > 4096) {
            if (MathUtil.abs(hdg - heading) < 15) {
                heading = hdg;
            } else if ((hdg - heading >= 0 && hdg - heading < 180) || hdg - heading < -180) {
                heading = MathUtil.normalizeAngle(heading + 15);
            } else {
                heading = MathUtil.normalizeAngle(heading - 15);
            }
        }
        // Speed grows by 2048 per call until it reaches scale, so it can overshoot scale by up to
        // 2047.
        if (speed < scale) {
            speed += 2048;
        }
        dispX = (speed * MathUtil.cos(heading)) >> 10;
        dispY = (speed * MathUtil.sin(heading)) >> 10;
        // Moves by 1/1024 of the remaining offset plus the heading displacement: with dx 2048 and
        // dispX 1024 the x position grows by 3.
        posX += (dx + dispX) >> 10;
        posY += (dy + dispY) >> 10;
        return false;
    }

    public void onBegin() {
    }

    public void onFinish() {
    }

    /** Apply recoil and knockback to a target by attack tier (-1, 0, 1 or 2). */
    public final void applyMode(int tier, Actor3 target) {
        // Actors for which isActive is true are left unchanged.
        if (target == null || target.isActive()) return;

        if (tier == -1) target.recoil = 0;

        // Knockback is only set when it is 0, so a running knockback timer is not extended. A
        // facing of 0 makes recoil negative and any other facing makes it positive. Tier -1 clears
        // recoil and leaves knockback alone, and other tier values change neither.
        if (tier == 0) {
            if (target.knockback == 0) target.knockback = 12;
        } else if (tier == 1) {
            if (facing == 0) target.recoil = -4; else target.recoil = 4;
            if (target.knockback == 0) target.knockback = 16;
        } else if (tier == 2) {
            if (facing == 0) target.recoil = -6; else target.recoil = 6;
            if (target.knockback == 0) target.knockback = 20;
        }

        // No recoil in path mode 4
        if (GameMap.pathMode == 4) target.recoil = 0;

        // No recoil for owner ids 9, 8 and 19
        if (target.kind == 1 && (target.getOwnerId() == 9 || target.getOwnerId() == 8 || target.getOwnerId() == 19)) {
            target.recoil = 0;
        }

        // Only a living actor outside states 4 and 2 is put into state 3, with its frame counter
        // restarted and its movement stopped; otherwise recoil and knockback are both cleared,
        // undoing the values set above.
        if (target.state != 4 && target.state != 2 && target.health > 0) {
            target.state = 3;
            target.frameTick = 0;
            target.stopMoving();
        } else {
            target.recoil = 0;
            target.knockback = 0;
        }
    }

    /** Set knockback timer and hit state on a target. */
    public static void setTargetState(int knockback, Actor3 target) {
        // Unlike applyMode, overwrites any running knockback and neither checks health, changes
        // recoil nor stops movement.
        if (target == null || target.isActive()) return;

        target.knockback = knockback;
        if (target.state != 4 && target.state != 2) {
            target.state = 3;
            target.frameTick = 0;
        }
    }

    /** Render a sprite animation frame using the lookup tables. */
    public final void render(GfxContext g, Animation a, int frame, int x, int y) {
        // frame must lie in 0 to 23 to index the tables; it picks both the first and the fourth
        // argument of the draw call.
        a.draw(strideTable[frame], x, y, rateTable[frame], 3, g);
    }

    /** Map an angle in degrees to a frame index from the angle table. */
    public final int speedFor(int heading) {
        // Headings in (15, 345] map to idx = (heading - 15) / 15 + 1: 100 gives 6 and
        // angleTable[6] = 6, and 345 gives 23 and angleTable[23] = 13; headings of 15 or less, or
        // above 345, give 12.
        int result;
        if (heading > 15 && heading <= 345) {
            int idx = ((heading - 15) / 15) + 1;
            if (idx > 24) idx = 24;
            result = angleTable[idx];
        } else {
            result = 12;
        }
        return result;
    }

    /** Split the offset (destX, destY) into steps; fills out if given, else this seeker's own step fields. Returns out. */
    public final Mover computeSize(int destX, int destY, Mover out) {
        // Zero components become 1 before the magnitude is taken; scale must be nonzero because it
        // divides the distance.
        if (destY == 0) destY = 1;
        if (destX == 0) destX = 1;
        int dist = Actor3.magnitude(destX, destY);
        // The step count is at least 1: with a magnitude of 500 and scale 100, n is 5 and each
        // step is (60, 80) for an offset of (300, 400); any remainder from the integer divisions
        // is dropped.
        int n = dist / scale;
        if (n == 0) n = 1;
        int nx = destX / n;
        int ny = destY / n;
        if (MathUtil.abs(nx) > MathUtil.abs(destX)) nx = destX;
        if (MathUtil.abs(ny) > MathUtil.abs(destY)) ny = destY;

        // When out is given, the seeker itself is not changed, and stepLimit, hitRadius and the
        // count n go into out's offsetX, offsetY and startY; with null, the seeker's maxSteps and
        // velocity are set and null is returned.
        if (out != null) {
            out.x = posX;
            out.y = posY;
            out.dx = nx;
            out.dy = ny;
            out.offsetX = stepLimit;
            out.offsetY = hitRadius;
            out.startY = n;
        } else {
            maxSteps = n;
            velX = nx;
            velY = ny;
        }
        return out;
    }

    /** Split the offset (startX, startY) into steps and write them with the given values into out. */
    public final Mover computeSizeInto(int startX, int startY, Mover out, int captureTarget, int freeze, int targetOwner, int currentOwner) {
        // Same split as computeSize, but out must be non-null and all position and offset values
        // come from the arguments instead of the seeker.
        if (startY == 0) startY = 1;
        if (startX == 0) startX = 1;
        int dist = Actor3.magnitude(startX, startY);
        int n = dist / scale;
        if (n == 0) n = 1;
        int nx = startX / n;
        int ny = startY / n;
        if (MathUtil.abs(nx) > MathUtil.abs(startX)) nx = startX;
        if (MathUtil.abs(ny) > MathUtil.abs(startY)) ny = startY;

        out.x = captureTarget;
        out.y = freeze;
        out.dx = nx;
        out.dy = ny;
        out.offsetX = targetOwner;
        out.offsetY = currentOwner;
        out.startY = n;
        return out;
    }

    /** Update facing: 2 when left of stepLimit, else 0. */
    public final void updateFacing() {
        // applyMode reads a facing of 0 as negative recoil, so a seeker left of stepLimit, which
        // gets facing 2, pushes positive.
        facing = 0;
        if (posX < stepLimit) facing = 2;
    }
}
