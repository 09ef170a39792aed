/*
 * Moves a point toward targets in fixed-point steps. computeScale and computeScaleFull split a
 * displacement into sd steps, with sd the distanceSq result divided by scale, and store the
 * per-step velocity in this steerer for step or in a MovingPoint. steerToward homes on a creature,
 * turning at most 15 degrees per call and ramping speedScale, and calls onExit on arrival, after
 * maxSteps or for a null target. applyMode and setTurnMode put a struck creature into state 3 with
 * lift and knockback. draw, drawAt, attach, onEnter and onExit are empty here and can be
 * overridden because the class is not final.
 */
package game22;

public class PathSteerer {
    public boolean active;
    public int posX;
    public int posY;
    public int turnCount;
    public byte lastTurn = (byte)0;
    public int maxSteps;
    public int stepsTaken = 0;
    public int stepX;
    public int stepY;
    public int scale;
    public FrameSequence layerA;
    public FrameSequence layerB;
    public FrameSequence layerC;
    public FrameSequence layerD;
    public FrameSequence layerE;
    public Creature4 targetA;
    public Creature4 targetB;
    /**
     * For frames 0 to 23, gives the first drawFrame argument used by drawLayer.
     */
    private int[] turnTableA = new int[24];
    /**
     * For frames 0 to 23, gives the fourth drawFrame argument used by drawLayer.
     */
    private int[] turnTableB = new int[24];
    /**
     * Maps turn index n to 12 - n for n up to 11 and 36 - n for 13 to 23; index 12 holds 0.
     */
    private int[] turnTableC = new int[24];
    public short sector;
    public ObjectList shape;
    public int speedScale;
    public int heading;
    public int angleOffset;
    public int angleStep;
    public boolean blocked;
    public int startX;
    public int boundX;
    public int[] pathPoints;
    public int velocityX;
    public int velocityY;
    public int moveCounter;
    public int shiftX;
    public int shiftY;
    public int ticks = 0;
    public byte turnDirection = (byte)0;
    public int delay = 0;
    public int routeIndex;
    public int routeLength;
    public int minDistance;
    public long lastUpdate;
    public int spawnDelay;
    public int unitSize;
    public int speedLimit = 0;
    public boolean finished;
    public boolean paused = false;
    public byte weight = 1;

    /**
     * Entries not set here stay 0.
     */
    public PathSteerer() {
        this.turnTableA[2] = 2;
        this.turnTableA[3] = 1;
        this.turnTableA[4] = 1;
        this.turnTableA[5] = 2;
        this.turnTableA[8] = 2;
        this.turnTableA[9] = 1;
        this.turnTableA[10] = 1;
        this.turnTableA[11] = 2;
        this.turnTableA[14] = 2;
        this.turnTableA[15] = 1;
        this.turnTableA[16] = 1;
        this.turnTableA[17] = 2;
        this.turnTableA[20] = 2;
        this.turnTableA[21] = 1;
        this.turnTableA[22] = 1;
        this.turnTableA[23] = 2;
        this.turnTableB[0] = 2;
        this.turnTableB[1] = 2;
        this.turnTableB[2] = 3;
        this.turnTableB[3] = 3;
        this.turnTableB[4] = 3;
        this.turnTableB[5] = 4;
        this.turnTableB[6] = 5;
        this.turnTableB[7] = 5;
        this.turnTableB[8] = 5;
        this.turnTableB[9] = 5;
        this.turnTableB[10] = 5;
        this.turnTableB[11] = 1;
        this.turnTableB[17] = 7;
        this.turnTableB[18] = 6;
        this.turnTableB[19] = 6;
        this.turnTableB[20] = 6;
        this.turnTableB[21] = 6;
        this.turnTableB[22] = 6;
        this.turnTableB[23] = 2;
        this.turnTableC[0] = 12;
        this.turnTableC[1] = 11;
        this.turnTableC[2] = 10;
        this.turnTableC[3] = 9;
        this.turnTableC[4] = 8;
        this.turnTableC[5] = 7;
        this.turnTableC[6] = 6;
        this.turnTableC[7] = 5;
        this.turnTableC[8] = 4;
        this.turnTableC[9] = 3;
        this.turnTableC[10] = 2;
        this.turnTableC[11] = 1;
        this.turnTableC[13] = 23;
        this.turnTableC[14] = 22;
        this.turnTableC[15] = 21;
        this.turnTableC[16] = 20;
        this.turnTableC[17] = 19;
        this.turnTableC[18] = 18;
        this.turnTableC[19] = 17;
        this.turnTableC[20] = 16;
        this.turnTableC[21] = 15;
        this.turnTableC[22] = 14;
        this.turnTableC[23] = 13;
    }

    public void draw(Painter canvas) {
    }

    public void drawAt(Painter canvas, int offX, int offY) {
    }

    public boolean isReady() {
        return true;
    }

    /**
     * One linear move per call; moveCounter lets a caller compare progress with maxSteps.
     */
    public void step() {
        this.moveCounter++;
        this.posX += this.stepX;
        this.posY += this.stepY;
    }

    public void attach(ObjectList pts) {
    }

    public final MovingPoint computeScale(int mx2, int my2, MovingPoint p) {
        if (my2 == 0) {
            my2 = 1;
        }
        if (mx2 == 0) {
            mx2 = 1;
        }
        int sd;
        // The step count is at least 1. If distanceSq returned 5000 with scale 1000, sd would be 5
        // and a displacement of (300, 400) would give steps of (60, 80).
        if ((sd = Creature4.distanceSq(mx2, my2) / this.scale) == 0) {
            sd = 1;
        }
        int mx = mx2 / sd;
        int my = my2 / sd;
        if (MathUtils.abs(mx) > MathUtils.abs(mx2)) {
            mx = mx2;
        }
        if (MathUtils.abs(my) > MathUtils.abs(my2)) {
            my = my2;
        }
        // With a point given, it receives start, step, bounds and step count in originY and the
        // steerer is untouched; with null, the steerer's own step fields are set and null is
        // returned.
        if (p != null) {
            p.positionX = this.posX;
            p.positionY = this.posY;
            p.velocityX = mx;
            p.velocityY = my;
            p.minX = minDistance;
            p.minY = this.boundX;
            p.originY = sd;
        }
        else {
            this.maxSteps = sd;
            this.stepX = mx;
            this.stepY = my;
        }
        return p;
    }

    /**
     * Same split as computeScale, but the start and bounds come from the arguments and p must not
     * be null.
     */
    public final MovingPoint computeScaleFull(int mx2, int my2, MovingPoint p, int stx, int sty, int minX, int minY) {
        if (my2 == 0) {
            my2 = 1;
        }
        if (mx2 == 0) {
            mx2 = 1;
        }
        int sd;
        if ((sd = Creature4.distanceSq(mx2, my2) / this.scale) == 0) {
            sd = 1;
        }
        int mx = mx2 / sd;
        int my = my2 / sd;
        if (MathUtils.abs(mx) > MathUtils.abs(mx2)) {
            mx = mx2;
        }
        if (MathUtils.abs(my) > MathUtils.abs(my2)) {
            my = my2;
        }
        p.positionX = stx;
        p.positionY = sty;
        p.velocityX = mx;
        p.velocityY = my;
        p.minX = minX;
        p.minY = minY;
        p.originY = sd;
        return p;
    }

    public final boolean steerToward(Creature4 target) {
        if (target == null) {
            this.onExit();
            return true;
        }
        int rx = target.posX - this.posX;
        // Aims at the target's vertical middle, half its height above posY.
        int ry = target.posY - (target.height >> 1) - this.posY;
        this.stepsTaken++;
        // Stops within scale / 1000 on both axes, so with scale 8000 within 8 units, or once
        // stepsTaken passes maxSteps.
        if (MathUtils.abs(rx) < this.scale / 1000 && MathUtils.abs(ry) < this.scale / 1000 || this.stepsTaken > this.maxSteps) {
            this.onExit();
            return true;
        }
        int deg = MathUtils.atan2(rx, ry);
        // turn toward the target by at most 15 degrees per step
        if (MathUtils.abs(deg - this.heading) < 90 || rx * rx + ry * ry > 4096) {
            // The heading is only changed when the target is within 90 degrees of it or more than
            // 64 units away, where the squared distance exceeds 4096. Within 15 degrees it snaps
            // to the target; otherwise it turns toward the shorter side: heading 350 and target 10
            // give a difference of -340, so it turns +15 and wraps.
            this.heading = MathUtils.abs(deg - this.heading) < 15 ? deg : (deg - this.heading >= 0 && deg - this.heading < 180 || deg - this.heading < -180 ? MathUtils.normalizeAngle(this.heading + 15) : MathUtils.normalizeAngle(this.heading - 15));
        }
        // Speed grows 2048 per call until it reaches scale and can overshoot by up to 2047.
        if (this.speedScale < this.scale) {
            this.speedScale += 2048;
        }
        this.velocityX = this.speedScale * MathUtils.cos(this.heading) >> 10;
        this.velocityY = this.speedScale * MathUtils.sin(this.heading) >> 10;
        // The move is (offset + velocity) >> 10, so part of the remaining offset is added: rx 2048
        // with velocityX 1024 moves posX by 3.
        rx += this.velocityX;
        this.posX += rx >>= 10;
        ry += this.velocityY;
        this.posY += ry >>= 10;
        return false;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public final void applyMode(int mode, Creature4 e) {
        // Creatures for which isActive is true are never affected.
        if (e == null || e.isActive()) {
            return;
        }
        if (mode == -1) {
            e.knockback = 0;
        }
        // Lift values of 12, 16 and 20 are applied only when altitude is 0, so repeated hits do
        // not raise it again.
        if (mode == 0) {
            if (e.altitude == 0) {
                e.altitude = 12;
            }
        }
        else if (mode == 1) {
            // turnDirection 0 pushes toward negative x, and any other value pushes toward positive
            // x.
            if (this.turnDirection == 0) {
                e.knockback = -4;
            }
            else {
                e.knockback = 4;
            }
            if (e.altitude == 0) {
                e.altitude = 16;
            }
        }
        else if (mode == 2) {
            if (this.turnDirection == 0) {
                e.knockback = -6;
            }
            else {
                e.knockback = 6;
            }
            if (e.altitude == 0) {
                e.altitude = 20;
            }
        }
        // Path mode 4 and kind-1 subtypes 8, 9 and 19 cancel knockback whatever the mode.
        if (TileMap.pathMode == 4) {
            e.knockback = 0;
        }
        if (e.kind == 1 && (e.getSubtype() == 9 || e.getSubtype() == 8 || e.getSubtype() == 19)) {
            e.knockback = 0;
        }
        // Creatures in state 4 or 2, or with no hp, get knockback and lift cleared instead of
        // entering state 3.
        if (e.state != 4 && e.state != 2 && e.hp > 0) {
            e.state = 3;
            e.frameIndex = 0;
            e.stopMoving();
        }
        else {
            e.knockback = 0;
            e.altitude = 0;
        }
    }

    /**
     * Sets altitude straight to mode; unlike applyMode it ignores hp and leaves knockback and
     * movement alone.
     */
    public static void setTurnMode(int mode, Creature4 e) {
        if (e == null || e.isActive()) {
            return;
        }
        e.altitude = mode;
        if (e.state == 4 || e.state == 2) {
            return;
        }
        e.state = 3;
        e.frameIndex = 0;
    }

    /**
     * fr must be between 0 and 23, the size of the turn tables.
     */
    public final void drawLayer(Painter canvas, FrameSequence frame, int fr, int adjX, int adjY) {
        frame.drawFrame(this.turnTableA[fr], adjX, adjY, this.turnTableB[fr], 3, canvas);
    }

    // maps an angle in degrees to an entry of the 15-degree turn table
    public final int lookupTurn(int fr) {
        // Angle 100 gives (100 - 15) / 15 + 1 = 6 and so entry 6, while angles up to 15 or above
        // 345 give 12.
        int n;
        if (fr > 15 && fr <= 345) {
            if ((n = (fr - 15) / 15 + 1) > 24) {
                n = 24;
            }
            n = this.turnTableC[n];
        }
        else {
            n = 12;
        }
        return n;
    }

    public final void updateSector() {
        // turnDirection becomes 2 left of minDistance and 0 elsewhere, which sets the knockback
        // sign in applyMode.
        this.turnDirection = (byte)0;
        if (this.posX < minDistance) {
            this.turnDirection = 2;
        }
    }
}
