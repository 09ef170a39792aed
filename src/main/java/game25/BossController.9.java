/*
 * Sets up one visual effect per private routine, and it is one of several routines that a boss
 * controller can pick from. Each routine assigns the inherited sprite sheets (headSprite,
 * bodySprite, sometimes leftSprite), a step budget in maxSteps, and often the controller's own
 * position or velocity. Most then fill the shared particles list with MovingSprite objects whose
 * positions, velocities and lifetimes are drawn at random within fixed bounds. The byte field mode
 * picks variants inside many routines. All routines write the same fields, so whichever runs last
 * decides the sheets and the step count. The static cache is shared by every instance, and
 * clears() drops it.
 */
package game25;

public final class BossController extends SteeringBody {

    /**
     * Player-side mob used for aiming and positioning; followPlayer and attachToPlayer tolerate
     * null here, while aimAtPlayer and initChain dereference it directly.
     */
    private Mob target;
    /**
     * Set only by spawnDebris2 to the number of debris particles it created, which is 20 normally
     * or 10 in low graphics mode.
     */
    private int debrisCount = 0;
    /**
     * Single list that every spawn routine appends to; nothing in this class clears it, so calling
     * a routine twice adds a second batch.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Static, so it is shared across all BossController instances and is reset for all of them by
     * clears().
     */
    private static int[][] cache;
    /**
     * Variant selector read by most routines; initScatter, initScatterSmall and initChain also
     * copy mode % 10 into attempts, so mode 3 gives 3 and mode 13 also gives 3.
     */
    private byte mode = 0;
    /**
     * Filled only by initChain, with one entry per step.
     */
    private int[] offsets;
    /**
     * Per-step table built by setFrames and buildSegments; its length becomes the step count or a
     * particle's hitPoints.
     */
    private int[] frameTable;

    private void spawnSparks2() {
        this.headSprite = new SpriteSheet(78, 22, 28);
        // One random magnitude v is shared by all particles, so each pair flies in exactly
        // opposite directions: (v,-3) and (-v,3), and mode 1 adds the other two diagonals (-v,-3)
        // and (v,3).
        int v = MathUtil.randomSigned(1, 4);
        MovingSprite p = new MovingSprite(this.posX, this.posY);
        p.velocityX = v;
        p.velocityY = -3;
        p.hitPoints = MathUtil.randomRange(7, 12);
        this.particles.add(p);
        MovingSprite p2 = new MovingSprite(this.posX, this.posY);
        p2.velocityX = -v;
        p2.velocityY = 3;
        p2.hitPoints = MathUtil.randomRange(7, 12);
        this.particles.add(p2);
        if (this.mode == 1) {
            MovingSprite q = new MovingSprite(this.posX, this.posY);
            q.velocityX = -v;
            q.velocityY = -3;
            q.hitPoints = MathUtil.randomRange(10, 14);
            this.particles.add(q);
            MovingSprite qk = new MovingSprite(this.posX, this.posY);
            qk.velocityX = v;
            qk.velocityY = 3;
            qk.hitPoints = MathUtil.randomRange(10, 14);
            this.particles.add(qk);
        }
    }

    private void spawnSwarm() {
        // In low graphics mode no sheet is assigned and no particles are created; onArrive runs
        // instead.
        if (GameMain.isLowGraphicMode()) {
            onArrive();
            return;
        }
        // The sheet must be assigned before the loop, because each particle's damage is bounded by
        // this sheet's frameCount.
        if (this.mode == 3) {
            this.headSprite = new SpriteSheet(109, 4);
        } else if (this.mode == 2) {
            this.headSprite = new SpriteSheet(110, 5, 5);
        } else if (this.mode == 1) {
            this.headSprite = new SpriteSheet(52, 5, 5);
        } else {
            this.headSprite = new SpriteSheet(54, 5, 5);
        }

        int count = MathUtil.randomRange(4, 7);

        for (int i = 0; i < count; i++) {
            MovingSprite p = new MovingSprite(this.posX + MathUtil.randomNonZero(5), this.posY + MathUtil.randomNonZero(5));
            p.velocityX = MathUtil.randomSigned(1, 5);
            // Vertical speed is -7 plus a small random amount, so every particle starts with an
            // upward-signed velocity of roughly -6 to -3.
            p.velocityY = -7 + MathUtil.randomRange(1, 4);
            p.hitPoints = MathUtil.randomRange(10, 14);
            p.damage = MathUtil.randomInt(this.headSprite.frameCount);
            this.particles.add(p);
        }
    }

    private void spawnSingle() {
        this.maxSteps = 15;
        this.headSprite = new SpriteSheet(66, 15, 55, 1);
        this.bodySprite = new SpriteSheet(67, 3, 25, 1);
        // Moves the controller 150 units up from its current posY before placing the particle, so
        // the particle starts at the shifted point and copies velY = 30.
        this.posY -= 150;
        this.velY = 30;
        MovingSprite p = new MovingSprite(this.posX, this.posY);
        p.velocityY = this.velY;
        p.frame = 1;
        p.damage = 0;
        p.hitPoints = 10;
        this.particles.add(p);
    }

    private void spawnRain2() {
        this.maxSteps = 15;
        this.headSprite = new SpriteSheet(66, 15, 55, 1);
        this.bodySprite = new SpriteSheet(67, 3, 25, 1);
        for (int i = 0; i < 10; i++) {
            // The y offset is 10 minus a random amount, so drops start at most 10 below posY and
            // reach up to about 20 above it.
            MovingSprite p = new MovingSprite(this.posX + MathUtil.randomNonZero(20), this.posY + 10 - MathUtil.randomInt(30));
            p.velocityY = -2 - MathUtil.randomInt(4);
            p.frame = 0;
            // Bounded by bodySprite.frameCount, so bodySprite must be assigned first, as it is two
            // lines above.
            p.damage = MathUtil.randomInt(this.bodySprite.frameCount);
            p.hitPoints = MathUtil.randomRange(12, 20);
            this.particles.add(p);
        }
    }

    private void spawnShards() {
        this.headSprite = new SpriteSheet(199, 30, 16);
        this.maxSteps = 10;
        for (int i = 0; i < 4; i++) {
            MovingSprite p = new MovingSprite();
            p.x = this.posX + MathUtil.randomNonZero(10);
            p.y = this.posY + MathUtil.randomNonZero(5);
            // odd shards drift right, even ones left
            p.velocityX = (-2) + ((i % 2) << 2) + MathUtil.randomNonZero(2);
            p.velocityY = (-1) + MathUtil.randomNonZero(3);
            p.damage = MathUtil.randomInt(2);
            p.hitPoints = MathUtil.randomRange(6, 10);
            this.particles.add(p);
        }
    }

    private void spawnDust() {
        // Records the frame time at spawn in lastTimeMs, next to the spriteFrame value set below.
        this.lastTimeMs = GameMain.lastTimeMillis;
        this.headSprite = new SpriteSheet(179, 54, 25);
        this.bodySprite = new SpriteSheet(121, 32, 32);
        this.spriteFrame = 1000;
        for (int i = 0; i < 3; i++) {
            MovingSprite p = new MovingSprite();
            // Unlike most routines, these particles get no posX or posY added; x stays at the
            // MovingSprite default and y is only a random negative amount.
            p.y = -MathUtil.randomInt(30);
            p.velocityY = MathUtil.randomSigned(3, 8);
            p.damage = 3 + MathUtil.randomInt(3);
            this.particles.add(p);
        }
    }

    private void spawnCloud2() {
        this.headSprite = new SpriteSheet(51, 9, 9);
        this.bodySprite = new SpriteSheet(52, 5, 5);

        // The largest batch in this class, with 25 to 40 particles scattered in both axes in every
        // direction.
        int count = MathUtil.randomRange(25, 40);

        for (int i = 0; i < count; i++) {
            MovingSprite p = new MovingSprite(this.posX + MathUtil.randomNonZero(6), this.posY + MathUtil.randomNonZero(6));
            p.hitPoints = MathUtil.randomRange(20, 30);
            p.velocityX = MathUtil.randomSigned(1, 6);
            p.velocityY = MathUtil.randomSigned(1, 6);
            p.damage = MathUtil.randomInt(3);
            this.particles.add(p);
        }
    }

    private void spawnBurst2() {
        this.maxSteps = MathUtil.randomRange(12, 18);
        this.bodySprite = new SpriteSheet(220, 9, 9, 4);
        this.headSprite = new SpriteSheet(221, 5, 5, 4);

        int count = MathUtil.randomRange(8, 12);

        for (int i = 0; i < count; i++) {
            MovingSprite p = new MovingSprite();
            p.x = this.posX + MathUtil.randomNonZero(3);
            p.y = this.posY + MathUtil.randomNonZero(5);
            p.damage = MathUtil.randomInt(4);
            p.frame = MathUtil.randomInt(3);
            p.velocityY = MathUtil.randomSigned(1, 4) - 5;
            // The magnitude comes from randomInt(6), and even indices negate it so the burst
            // spreads to both sides. velocityY is randomSigned(1,4) shifted by -5.
            p.velocityX = MathUtil.randomInt(6);
            if (i % 2 == 0) {
                p.velocityX = -p.velocityX;
            }
            this.particles.add(p);
        }
    }

    private void spawnWave() {
        // Overrides any earlier position with a fixed anchor: mode 0 sits 60 left of screen
        // centre, and every other mode sits 100 right. With screenWidth 240 that gives posX 60 or
        // 220, and posY is always 40.
        if (this.mode == 0) {
            this.posX = (LoopCanvas.screenWidth / 2) - 60;
        } else {
            this.posX = (LoopCanvas.screenWidth / 2) + 100;
        }
        this.posY = 40;
        this.maxSteps = MathUtil.randomRange(16, 22);
        this.headSprite = new SpriteSheet(139, 10, 10);
        int count = MathUtil.randomRange(5, 9);

        for (int i = 0; i < count; i++) {
            MovingSprite p = new MovingSprite();
            p.x = this.posX + MathUtil.randomNonZero(5);
            p.y = this.posY + MathUtil.randomNonZero(7);
            // Uses the sheet just created, so each particle's damage stays below its frameCount.
            p.damage = MathUtil.randomInt(this.headSprite.frameCount);
            p.frame = MathUtil.randomInt(2);
            p.velocityY = -MathUtil.randomRange(6, 9);
            p.velocityX = MathUtil.randomRange(1, 4);
            if (i % 2 == 0) {
                p.velocityX = -p.velocityX;
            }
            this.particles.add(p);
        }
    }

    private void spawnTrail() {
        // Uses the same anchor rule as spawnWave, then places six particles within ±30
        // horizontally and ±10 vertically of it.
        if (this.mode == 0) {
            this.posX = (LoopCanvas.screenWidth / 2) - 60;
        } else {
            this.posX = (LoopCanvas.screenWidth / 2) + 100;
        }
        this.posY = 40;
        this.headSprite = new SpriteSheet(204, 7, 7);
        this.maxSteps = 12;
        for (int i = 0; i < 6; i++) {
            MovingSprite p = new MovingSprite(this.posX + MathUtil.randomNonZero(30), this.posY + MathUtil.randomNonZero(10));
            p.hitPoints = MathUtil.randomRange(8, 11);
            p.velocityY = -MathUtil.randomRange(5, 7);
            this.particles.add(p);
        }
    }

    private void setFrames() {
        this.headSprite = new SpriteSheet(210, 63, 75, 44, 52);
        // Twenty steps: entries 0–1 are 0, 2–4 are 1, 5–14 are 2, 15–16 are 1, and 17–19 stay 0,
        // so the value ramps up, holds and ramps down. maxSteps is then taken from the length, one
        // step per entry.
        int[] f = new int[20];
        f[2] = 1;
        f[3] = 1;
        f[4] = 1;
        f[5] = 2;
        f[6] = 2;
        f[7] = 2;
        f[8] = 2;
        f[9] = 2;
        f[10] = 2;
        f[11] = 2;
        f[12] = 2;
        f[13] = 2;
        f[14] = 2;
        f[15] = 1;
        f[16] = 1;
        this.frameTable = f;
        this.maxSteps = this.frameTable.length;
    }

    private void followPlayer() {
        this.headSprite = new SpriteSheet(207, 14, 14);
        this.bodySprite = new SpriteSheet(78, 22, 28);
        this.maxSteps = 30;
        // With no target the position is left as it was, but the sheets and the 30-step budget are
        // still assigned.
        if (this.target != null) {
            if (this.mode == 0) {
                this.posX = this.target.posX + 6;
            } else {
                this.posX = this.target.posX - 6;
            }
            // Places the controller 14 below the target's vertical middle, e.g. target posY 200
            // with height 40 gives 200 - 20 + 14 = 194. posX is 6 to the right in mode 0 and 6 to
            // the left otherwise.
            this.posY = this.target.posY - (this.target.height / 2) + 14;
        }
    }

    private void spawnShortTrail() {
        this.headSprite = new SpriteSheet(204, 7, 7);
        this.maxSteps = 12;
        // Same as spawnTrail, but with four particles and a ±20 horizontal spread around the
        // current position instead of a fixed anchor.
        for (int i = 0; i < 4; i++) {
            MovingSprite p = new MovingSprite(this.posX + MathUtil.randomNonZero(20), this.posY + MathUtil.randomNonZero(10));
            p.hitPoints = MathUtil.randomRange(8, 11);
            p.velocityY = -MathUtil.randomRange(5, 7);
            this.particles.add(p);
        }
    }

    private void aimAtPlayer() {
        this.scale = 18;
        // Reads target without a null check, so target must be set before this routine runs.
        fitScale(this.target.posX - this.posX, this.target.posY - this.posY, null);
        this.headSprite = new SpriteSheet(10, 40, 47);
        this.bodySprite = new SpriteSheet(183, 20, 54);
    }

    private void attachToPlayer() {
        // Without a target the routine adds no particle and sets blocked instead.
        if (this.target != null) {
            this.posY -= 25;
            this.scale = 16;
            this.headSprite = new SpriteSheet(188, 9, 16);
            Particle p = new Particle();
            // posY has already been lifted by 25 when the offsets are computed. The vertical delta
            // aims at the target's middle height, measured from posY less the target's
            // verticalOffset, and the returned particle is the one stored.
            Particle p2 = fitScaleWith(this.target.posX - this.posX, (this.target.posY - (this.target.height / 2)) - (this.posY - this.target.verticalOffset), p, this.posX, this.posY, this.target.posX, this.target.posY - (this.target.height / 2));
            this.particles.add(p2);
        } else {
            this.blocked = true;
        }
    }

    private void drawHit() {
        this.maxSteps = 8;
        // A frameCounter of exactly 159 selects a different head sheet; the body sheet is the same
        // in both branches.
        if (this.frameCounter == 159) {
            this.headSprite = new SpriteSheet(387, 24, 240);
            this.bodySprite = new SpriteSheet(26, 40, 20);
        } else {
            this.headSprite = new SpriteSheet(24, 15, 240);
            this.bodySprite = new SpriteSheet(26, 40, 20);
        }
        GameScreen.createSprite((short) 59, 0, this.posX, this.posY, this.facing, this.lastTarget);
    }

    private void spawnPuff() {
        this.headSprite = new SpriteSheet(283, 22, 28);
        if (this.frameCounter == 140) {
            this.bodySprite = new SpriteSheet(78, 22, 28);
        } else {
            this.bodySprite = new SpriteSheet(78, 22, 28, 5);
        }
        // Jitters the controller itself first, so both particles are then placed around the
        // already shifted point. The step budget is rolled last, between 8 and 20.
        this.posX += MathUtil.randomNonZero(5);
        this.posY += MathUtil.randomNonZero(5);
        MovingSprite p = new MovingSprite(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3));
        p.damage = 0;
        this.particles.add(p);
        MovingSprite p2 = new MovingSprite(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3));
        p2.damage = 1;
        this.particles.add(p2);
        this.maxSteps = MathUtil.randomRange(8, 20);
    }

    private void spawnRow() {
        // Moves left at 10 per step unless facing is 2, which moves right.
        this.velX = -10;
        if (this.facing == 2) {
            this.velX = 10;
        }
        if (this.mode == 1) {
            this.headSprite = new SpriteSheet(423, 32, 60);
        } else {
            this.headSprite = new SpriteSheet(322, 32, 60);
        }
        this.weight = 1;
        this.maxSteps = 12;

        if (this.mode == 0) {
            // Mode 0 builds three rows at posY-15, posY and posY+15. Each row is pushed i*6 back
            // against the direction of travel, so the rows are staggered.
            for (int i = 0; i < 3; i++) {
                MovingSprite p = new MovingSprite(this.posX, (this.posY - 15) + (i * 15));
                if (this.facing == 2) {
                    p.x -= i * 6;
                } else {
                    p.x += i * 6;
                }
                p.hitPoints = 12;
                this.particles.add(p);
                int dx = p.x;
                if (this.facing == 2) {
                    dx += 10;
                } else {
                    dx -= 10;
                }
                // The effect starts 10 behind the particle and ends 12 * velX further on, which is
                // the distance covered in 12 steps, the same count set as maxSteps. For example,
                // facing 2 with p.x 100 gives a start of 110 and an end of 230.
                GameScreen.createEffect((short) 62, 0, dx, (p.y - 17), dx + (12 * this.velX), (p.y - 17), this.facing, this.lastTarget);
            }
        } else if (this.mode == 1) {
            // Mode 1 builds four rows at posY-21, -7, +7 and +21 with the same stagger. Modes
            // other than 0 and 1 set the sheet and velocity but add no particles.
            for (int i2 = 0; i2 < 4; i2++) {
                MovingSprite p2 = new MovingSprite(this.posX, (this.posY - 21) + (i2 * 14));
                if (this.facing == 2) {
                    p2.x -= i2 * 6;
                } else {
                    p2.x += i2 * 6;
                }
                p2.hitPoints = 12;
                this.particles.add(p2);
                int dx2 = p2.x;
                if (this.facing == 2) {
                    dx2 += 10;
                } else {
                    dx2 -= 10;
                }
                GameScreen.createEffect((short) 62, 0, dx2, (p2.y - 17), dx2 + (12 * this.velX), (p2.y - 17), this.facing, this.lastTarget);
            }
        }
    }

    private void spawnDebris2() {
        this.headSprite = new SpriteSheet(307, 4, 5, 6);
        int count = 20;
        if (GameMain.isLowGraphicMode()) {
            count = 10;
        }
        this.debrisCount = count;
        for (int i = 0; i < count; i++) {
            MovingSprite p = new MovingSprite();
            // Coordinates are not offset by posX or posY here, just as in spawnDust.
            p.x = MathUtil.randomNonZero(15);
            p.y = 10 - MathUtil.randomInt(40);
            p.frame = 1 + MathUtil.randomInt(3);
            p.velocityY = -4;
            p.damage = MathUtil.randomInt(12);
            this.particles.add(p);
        }
    }

    private void initScatter() {
        this.headSprite = new SpriteSheet(302, 16);
        this.bodySprite = new SpriteSheet(192, 25, 25);
        this.leftSprite = new SpriteSheet(303, 49, 25);
        this.maxSteps = 40;
        // position is kept in hundredths from here on
        this.posX *= 100;
        this.posY *= 100;
        this.velX = MathUtil.randomSigned(100, 300);
        // Velocities are also in hundredths, matching the scaled position; this routine must run
        // only once per controller, because each call multiplies the position by 100 again.
        this.velY = -MathUtil.randomRange(600, 700);
        this.scale = 50;
        this.attempts = this.mode % 10;
    }

    private void initScatterSmall() {
        this.headSprite = new SpriteSheet(302, 16);
        this.maxSteps = MathUtil.randomRange(10, 16);
        // position is kept in hundredths from here on
        this.posX *= 100;
        this.posY *= 100;
        this.velX = MathUtil.randomSigned(200, 500);
        this.velY = -MathUtil.randomRange(400, 600);
        this.scale = 50;
        this.attempts = this.mode % 10;
    }

    private void initChain() {
        this.headSprite = new SpriteSheet(302, 16);
        this.maxSteps = 40;
        this.scale = 8;
        // Needs both lastTarget and target to be non-null. The chain starts 6 below lastTarget's
        // vertical middle.
        this.posY = this.lastTarget.posY - (this.lastTarget.height / 2) + 6;
        this.attempts = this.mode % 10;
        this.lastTarget.chatTimer = 33;
        // Faces and shifts 10 units toward the target, and mirrors the chosen facing into
        // lastTarget.chatMode.
        if (this.target.posX < this.lastTarget.posX) {
            this.facing = 0;
            this.lastTarget.chatMode = 0;
            this.posX -= 10;
        } else {
            this.facing = 2;
            this.lastTarget.chatMode = 2;
            this.posX += 10;
        }
        fitScale(this.target.posX - this.posX, (this.target.posY - 10) - this.posY, null);
        // Clamped after fitScale so that the offsets array below has room for the write at index
        // 0.
        if (this.maxSteps <= 0) {
            this.maxSteps = 1;
        }
        // offsets rise by 3 up to the middle step, then fall back towards 0
        this.offsets = new int[this.maxSteps];
        this.offsets[0] = 3;
        // Example: maxSteps 5 gives mid 2 and offsets 3, 6, 9, 6, 3, while maxSteps 4 gives 3, 6,
        // 9, 6. The 0 clamp keeps the falling side from going negative.
        int mid = this.maxSteps / 2;
        for (int i = 1; i < this.offsets.length; i++) {
            if (i <= mid) {
                int[] iArr = this.offsets;
                iArr[i] = iArr[i - 1] + 3;
            } else {
                int t = this.offsets[i - 1];
                int t2 = t - 3;
                if (t2 < 0) {
                    t2 = 0;
                }
                this.offsets[i] = t2;
            }
        }
    }

    private void buildSegments() {
        this.headSprite = new SpriteSheet(274, 22, 74, 3);
        this.weight = 1;
        this.maxSteps = 7;
        MovingSprite p = new MovingSprite();
        p.x = this.posX;
        p.y = this.posY;
        // The default horizontal speed is ±6 by facing; modes 3 and 4 replace it with ±8 and ±4.
        if (this.facing == 0) {
            p.velocityX = -6;
        } else {
            p.velocityX = 6;
        }
        if (this.mode == 1) {
            this.frameTable = new int[]{3, 4, 4, 4, 3};
            this.maxSteps = 5;
        } else if (this.mode == 2) {
            this.frameTable = new int[]{3, 4, 4, 3};
            this.maxSteps = 4;
        } else if (this.mode == 3) {
            int[] f = new int[7];
            f[1] = 4;
            f[2] = 2;
            f[3] = 6;
            f[4] = 2;
            f[5] = 4;
            this.frameTable = f;
            if (this.facing == 0) {
                p.velocityX = -8;
            } else {
                p.velocityX = 8;
            }
        } else if (this.mode == 4) {
            this.frameTable = new int[]{3, 10, 5, 11, 5, 10, 3};
            if (this.facing == 0) {
                p.velocityX = -4;
            } else {
                p.velocityX = 4;
            }
        } else {
            int[] f2 = new int[7];
            f2[1] = 1;
            f2[2] = 2;
            f2[3] = 2;
            f2[4] = 2;
            f2[5] = 1;
            this.frameTable = f2;
        }
        // The particle lives one step per table entry. Modes 1 and 2 give 5 and 4, matching their
        // maxSteps; the other modes give 7, matching the default maxSteps of 7.
        p.hitPoints = this.frameTable.length;
        this.particles.add(p);
    }

    private void spawnRing() {
        this.maxSteps = 25;
        this.scale = 5;
        // 16 particles spread evenly around an ellipse, positions in thousandths
        for (int i = 0; i < 16; i++) {
            MovingSprite p = new MovingSprite();
            p.x = this.posX * 1000;
            p.y = this.posY * 1000;
            // The angle argument (i*225)/10 uses integer division, so it runs 0, 22, 45, 67 and so
            // on, with i = 15 giving 337. X speed is twice Y speed, which makes the ring twice as
            // wide as it is tall.
            p.velocityX = 2 * MathUtil.cos((i * 225) / 10) * this.scale;
            p.velocityY = 1 * MathUtil.sin((i * 225) / 10) * this.scale;
            p.age = 0;
            this.particles.add(p);
        }
    }

    public static void clears() {
        // Affects every instance, because the field is static.
        cache = null;
    }

    private void chooseStyle() {
        // attempts records which of the three head sheets was picked: 0, 1, or 2 for the last
        // branch.
        this.attempts = MathUtil.randomInt(3);
        if (this.attempts == 0) {
            this.headSprite = new SpriteSheet(108, 5);
        } else if (this.attempts == 1) {
            this.headSprite = new SpriteSheet(50, 3);
        } else {
            this.headSprite = new SpriteSheet(113, 5);
        }
        this.maxSteps = 10;
    }
}
