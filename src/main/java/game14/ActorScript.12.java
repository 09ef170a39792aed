/*
 * Configures one phase of a skill effect at a time: each private setup method sets the step count
 * (maxSteps), the step limit (limit2), the animations and the position offsets. Most of them also
 * spawn visual effects through GameScene2.spawnEffect or queue particles into pool or pool2.
 * Position offsets follow one pattern: facing 0 moves x toward negative values, and any other
 * facing moves it toward positive values. Many methods branch on tickCount to choose a variant of
 * the art or the timing. All methods except initIdle2 read target (and some read obj2) without a
 * null check, so these must be set before any setup runs.
 */
package game14;

public final class ActorScript extends SkillEffect {
    /**
     * Selects the variant in initIdle2; only value 0 assigns an animation there.
     */
    private int effectParam;
    /**
     * Copy of maxSteps taken in fireBolt before the minimum of 5 is enforced.
     */
    private int flightSteps;
    /**
     * Three extra animations, assigned only by initCharge.
     */
    private Animation[] image;
    /**
     * Second character whose position is the reference point in chooseApproach, engageTarget,
     * chaseTarget and initGrab.
     */
    private Character obj2;
    /**
     * Receives Particle and MovingSprite objects from the shot, ring, spread, burst and pair
     * setups.
     */
    private ObjectList pool;
    /**
     * Separate particle list, filled only by initBarrage.
     */
    private ObjectList pool2;
    /**
     * Anchor x recorded by several setups; where it is set to x + 30 * active, subtracting x again
     * yields the horizontal particle offset.
     */
    private int savedX2;
    private int savedY2;
    /**
     * Particle count for spawnBurst2.
     */
    private int param2;

    /**
     * Sets up straight-line flight, and is the only setup that tolerates a null target (the angle
     * then falls back to 0). Target directions 0, 1, 2 and 3 map to angles 180, 270, 0 and 90.
     */
    private void initIdle2() {
        this.maxSteps = 60;
        switch (effectParam) {
            case 0: {
                this.imageNorth = new Animation(0, 14, 14);
                break;
            }
        }
        limit2 = 8000;
        speedScale = 2;
        if (target != null) {
            switch (target.direction) {
                case 0: {
                    currentAngle = 180;
                    break;
                }
                case 1: {
                    currentAngle = 270;
                    break;
                }
                case 2: {
                    currentAngle = 0;
                    break;
                }
                case 3: {
                    currentAngle = 90;
                    break;
                }
            }
        } else {
            currentAngle = 0;
        }
        currentSpeed = 4096;
        speedX = 0;
        speedY = 0;
        stepCount = 0;
        // 4096 * v >> 10 is exactly 4 * v, because 4096 is divisible by 1024; so each delta is
        // four times the trig value.
        deltaX = currentSpeed * TrigMath.cos(currentAngle) >> 10;
        deltaY = currentSpeed * TrigMath.sin(currentAngle) >> 10;
    }

    /**
     * Raises the effect 6 units and pushes it 30 units to the facing side before spawning effect
     * 30 just above target's mid-height.
     */
    private void strikeLow() {
        y -= 6;
        if (facing == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        this.maxSteps = 20;
        limit2 = 10;
        speedScale = 2;
        this.imageNorth = new Animation(111, 40, 30, 40, 30);
        GameScene2.spawnEffect((short)30, 0, x, target.posY - target.height / 2 - 3, 300, facing, previousTarget);
    }

    private void strikeDouble() {
        y -= 6;
        // Scales the 30-unit push by active instead of branching on facing; both effects spawn at
        // the same point.
        x += 30 * active;
        this.maxSteps = 20;
        limit2 = 10;
        speedScale = 2;
        this.imageNorth = new Animation(418, 6);
        GameScene2.spawnEffect((short)53, 0, x, target.posY - target.height / 2 - 3, 300, facing, previousTarget);
        GameScene2.spawnEffect((short)30, 0, x, target.posY - target.height / 2 - 3, 300, facing, previousTarget);
    }

    private void initWalk2() {
        // Random duration with a floor of 12: a roll of 1 gives 9, which is raised to 12, and a
        // roll of 3 gives 15, which is kept.
        this.maxSteps = effect.roll() * 3 + 6;
        if (this.maxSteps < 12) {
            this.maxSteps = 12;
        }
        this.imageNorth = new Animation(1, 80, 40);
        if (tickCount == 37) {
            this.imageEast = new Animation(27, 24, 32);
        }
        if (facing == 0) {
            x -= 20;
        } else {
            x += 20;
        }
    }

    private void initRest() {
        // Snaps the effect to target's ground line.
        y = target.posY;
        this.maxSteps = 12;
    }

    /**
     * Chooses a step count and speed that close the horizontal gap to within 24 units.
     */
    private void chooseApproach() {
        this.imageNorth = new Animation(10, 40, 47);
        int n;
        // Gap above 50: five steps at (|n| - 24) / 5 each; for example, n = 124 gives speed 20,
        // covering 100 units and stopping 24 short.
        if (TrigMath.absValue(n = target.posX - obj2.posX) > 50) {
            this.maxSteps = 5;
            speedX = (TrigMath.absValue(n) - 24) / 5;
        } else if (TrigMath.absValue(n) > 24) {
            speedX = 5;
            this.maxSteps = (TrigMath.absValue(n) - 24) / 5;
        } else {
            // Already within 24: one step with no movement, so maxSteps is never 0 here.
            this.maxSteps = 1;
            speedX = 0;
        }
        if (facing == 0) {
            targetHeading = 20;
            // The speed computed above is always non-negative, so its sign is applied here from
            // facing.
            speedX = -speedX;
        } else {
            targetHeading = -20;
        }
    }

    private void engageTarget() {
        this.imageNorth = new Animation(10, 40, 47);
        this.imageEast = new Animation(11, 40, 50);
        this.maxSteps = 7;
        // Sweep amount is half of obj2's height.
        sweepAngle = obj2.height / 2;
        if (target != null) {
            // Marks target engaged and posts action 1 only when target has an action queue.
            target.engaged = true;
            if (target.actionQueue != null) {
                target.actionQueue.post((byte)1);
            }
        }
        if (facing == 0) {
            // targetX shifts against the facing side, the opposite direction to the x shifts used
            // elsewhere.
            targetX += 30;
        } else {
            targetX -= 30;
        }
    }

    private void strikeLunge() {
        this.imageNorth = new Animation(12, 15, 15);
        limit2 = 24;
        this.maxSteps = 15;
        y -= 6;
        if (facing == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        // Same push as strikeLow but 20 units, with the effect spawned at exact mid-height and no
        // extra 3-unit lift.
        GameScene2.spawnEffect((short)30, 0, x, target.posY - target.height / 2, 300, facing, previousTarget);
    }

    private void initGuard() {
        this.imageNorth = new Animation(196, 15, 15);
        limit2 = 24;
        this.maxSteps = 20;
        y -= 6;
        if (facing == 0) {
            x -= 20;
        } else {
            x += 20;
        }
    }

    private void initTurn() {
        this.imageNorth = new Animation(197, 15, 10);
        // Facing is copied from target before the offset, so the 20-unit push follows target's
        // facing.
        facing = (byte) target.facing;
        limit2 = 12;
        this.maxSteps = 20;
        y -= 6;
        if (facing == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        GameScene2.spawnEffect((short)30, 0, x, target.posY - target.height / 2, 600, facing, previousTarget);
    }

    /**
     * Launches a bolt toward (targetX, targetY); ticks 206 and 207 call resetState, then choose
     * their own art and a shorter limit2 of 16.
     */
    private void fireBolt() {
        this.imageNorth = new Animation(20, 10, 10);
        limit2 = 24;
        if (tickCount == 206) {
            resetState();
            this.imageNorth = new Animation(305, 16, 12);
            this.imageEast = new Animation(304, 10, 7);
            limit2 = 16;
        } else if (tickCount == 207) {
            resetState();
            this.imageNorth = new Animation(20, 10, 10);
            this.imageEast = new Animation(304, 10, 7);
            limit2 = 16;
        }
        this.maxSteps = 5;
        y -= 6;
        if (facing == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        // The aim vector is taken after the 30-unit muzzle push, so it starts from the shifted
        // point.
        int dx = targetX - x;
        int dy = targetY - y;
        computeScaledSize(dx, dy, null);
        if (tickCount == 206) {
            // Only tick 206 stores the flight direction as a frame index in param3.
            param3 = angleToFrame(TrigMath.atan2(dx, dy));
        }
        GameScene2.spawnEffect((short)3, 0, x, y, facing, previousTarget);
        // Remember the computed flight length before enforcing the minimum.
        flightSteps = this.maxSteps;
        // maxSteps is raised to at least 5 only after flightSteps has been copied, so flightSteps
        // keeps any smaller value.
        if (this.maxSteps < 5) {
            this.maxSteps = 5;
        }
    }

    private void shootShot() {
        this.imageNorth = new Animation(53, 9, 9);
        this.imageEast = new Animation(20, 10, 10);
        limit2 = 24;
        this.maxSteps = 5;
        y -= 6;
        if (facing == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        final Particle particle;
        (particle = computeScaledSize(targetX - x, targetY - y, new Particle())).lifetime = 1;
        GameScene2.spawnEffect((short)1, 0, x, y, facing, previousTarget);
        pool.add(particle);
    }

    private void initRetreat() {
        this.imageNorth = new Animation(22, 70, 50);
        this.imageEast = new Animation(298, 24, 24, 6);
        this.maxSteps = 10;
        if (tickCount == 53 || tickCount == 163) {
            this.imageSouth = new Animation(27, 24, 24);
        }
        // Follows target's path position.
        pathIndex = target.pathIndex;
        limit2 = 12;
        y += 5;
        final Particle particle;
        (particle = computeScaledSize(targetX - x, targetY - y, new Particle())).lifetime = 0;
        pool.add(particle);
    }

    private void initLeap() {
        this.imageNorth = new Animation(22, 70, 50);
        this.imageEast = new Animation(298, 24, 24, 6);
        if (tickCount == 190 || tickCount == 222 || tickCount == 312) {
            this.imageEast = new Animation(299, 26, 26, 2);
            if (tickCount == 222 || tickCount == 312) {
                this.imageNorth = new Animation(324, 70, 50);
                this.imageWest = new Animation(326, 26, 26, 3);
            }
        }
        pathIndex = target.pathIndex;
        this.maxSteps = 24;
        this.imageSouth = new Animation(27, 24, 24);
        limit2 = 12;
        int n;
        // The effect offset here is +15 for facing 0 and -15 otherwise, the reverse sign of the x
        // pushes in other setups.
        if (facing == 0) {
            n = 15;
        } else {
            n = -15;
        }
        GameScene2.spawnEffect((short)30, 0, x + n, target.posY - target.height / 2, 500, facing, previousTarget);
    }

    private void initPounce() {
        // sweepAngle keeps the pre-drop y before the effect sinks by half the target height.
        sweepAngle = y;
        y += target.height / 2;
        limit2 = 12;
        this.imageNorth = new Animation(28, 46, 50, 46, 50);
        this.imageEast = new Animation(29, 28, 30, 28, 30);
        this.imageSouth = new Animation(298, 24, 24, 6);
        pathIndex = target.pathIndex;
        if (facing == 0) {
            // targetHeading is taken from x before the 30-unit push: for facing 0 and x = 100,
            // targetHeading is 80 and x becomes 70.
            targetHeading = x - 20;
        } else {
            targetHeading = x + 20;
        }
        if (facing == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        // Tick 139 uses different trailing art and a stronger effect parameter (500 instead of
        // 300).
        if (tickCount == 139) {
            this.imageWest = new Animation(27, 24, 24);
            GameScene2.spawnEffect((short)30, 0, x, target.posY - target.height / 2, 500, facing, previousTarget);
        } else {
            this.imageWest = new Animation(13, 24, 24);
            GameScene2.spawnEffect((short)30, 0, x, target.posY - target.height / 2, 300, facing, previousTarget);
        }
    }

    /**
     * Same placement as initPounce, always with the 500 effect, and it adds three extra animations
     * in image.
     */
    private void initCharge() {
        sweepAngle = y;
        y += target.height / 2;
        limit2 = 12;
        this.imageSouth = new Animation(298, 24, 24, 6);
        pathIndex = target.pathIndex;
        if (facing == 0) {
            targetHeading = x - 20;
        } else {
            targetHeading = x + 20;
        }
        if (facing == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        this.imageWest = new Animation(27, 24, 24);
        GameScene2.spawnEffect((short)30, 0, x, target.posY - target.height / 2, 500, facing, previousTarget);
        this.image = new Animation[] { new Animation(25, 80, 40, 60, 30), new Animation(24, 15, 60), new Animation(81, 24, 24) };
    }

    private void initSummon() {
        speedScale = 2;
        limit2 = 16;
        this.maxSteps = 16;
        this.imageNorth = new Animation(31, 70, 70);
        facing = (byte) target.facing;
        // Effect parameter, raised from 300 to 600 for the long 24-step variants.
        int n = 300;
        if (tickCount == 12) {
            this.imageEast = new Animation(77, 64, 75, 43, 50);
            this.imageSouth = new Animation(224, 22, 28);
            this.imageWest = new Animation(78, 22, 28);
            this.maxSteps = 24;
            n = 600;
        } else if (tickCount == 188 || tickCount == 220 || tickCount == 293) {
            this.imageEast = new Animation(282, 64, 75);
            if (tickCount == 293) {
                this.imageSouth = new Animation(406, 42, 34);
                this.imageIdle = new Animation(283, 22, 28);
                this.imageEast = new Animation(412, 64, 75);
            } else if (tickCount == 220) {
                this.imageSouth = new Animation(325, 32, 31);
                this.imageIdle = new Animation(224, 22, 28);
            } else {
                this.imageSouth = new Animation(224, 22, 28);
            }
            this.imageWest = new Animation(283, 22, 28);
            this.imageNorth = new Animation(284, 70, 70);
            this.maxSteps = 24;
            n = 600;
        } else if (tickCount == 49) {
            this.imageEast = new Animation(78, 22, 28);
            this.imageSouth = new Animation(102, 35, 19);
        } else if (tickCount == 50) {
            this.imageSouth = new Animation(103, 35, 19, 35, 19);
            this.imageEast = new Animation(78, 22, 28);
        }
        // Records the pre-push x and target's ground line.
        this.savedX2 = x;
        this.savedY2 = target.posY;
        if (facing == 0) {
            x -= 16;
        } else {
            x += 16;
        }
        // (height / 3) << 1 places the effect at two thirds of the target height; for example,
        // height 60 gives 40.
        GameScene2.spawnEffect((short)30, 0, x, target.posY - (target.height / 3 << 1), n, facing, previousTarget);
    }

    private void fireRing() {
        limit2 = 16;
        this.maxSteps = 22;
        facing = (byte) target.facing;
        this.imageNorth = new Animation(428, 1);
        this.savedX2 = x + 30 * active;
        // n equals 30 * active, the horizontal component shared by all three particles.
        final int n = this.savedX2 - x;
        // The three particles differ only in their vertical offset (0, -7 and +7), giving a narrow
        // fan aimed at (targetX, targetY).
        pool.add(computeScaledSizeTo(n, 0, new Particle(), x, y, targetX, targetY));
        pool.add(computeScaledSizeTo(n, -7, new Particle(), x, y, targetX, targetY));
        pool.add(computeScaledSizeTo(n, 7, new Particle(), x, y, targetX, targetY));
    }

    private void initHover() {
        limit2 = 12;
        this.maxSteps = 20;
        facing = (byte) target.facing;
        this.imageNorth = new Animation(429, 4);
        if (tickCount == 277) {
            this.imageNorth = new Animation(430, 4);
        }
    }

    private void fireSpread2() {
        limit2 = 17;
        this.maxSteps = 14;
        facing = (byte) target.facing;
        this.imageNorth = new Animation(75, 1);
        // Single-particle version of fireRing; the effect spawns half as far out (15 * active)
        // with parameter 200.
        this.savedX2 = x + 30 * active;
        final int n = this.savedX2 - x;
        pool.add(computeScaledSizeTo(n, 0, new Particle(), x, y, targetX, targetY));
        GameScene2.spawnEffect((short)30, 0, x + 15 * active, target.posY - (target.height / 3 << 1), 200, facing, previousTarget);
    }

    private void initWait() {
        this.maxSteps = 26;
        this.imageNorth = new Animation(426, 2);
        // The same -1 path length that initFinal uses as its default.
        this.pathLength = -1;
    }

    private void spawnBurst2() {
        this.maxSteps = 20;
        this.imageNorth = new Animation(176, 3, 25, 1);
        this.imageEast = new Animation(220, 9, 9, 4);
        // Particle count: 30 normally, 60 on tick 279, and low graphics overrides both to 10.
        this.param2 = 30;
        if (tickCount == 279) {
            this.param2 = 60;
        }
        if (Painter.isLowGraphic()) {
            this.param2 = 10;
        }
        for (int i = 0; i < this.param2; ++i) {
            final MovingSprite movingSprite = new MovingSprite();
            this.randomizeParticle(movingSprite);
            // Set after randomizing, so every burst particle shares the same vertical velocity.
            movingSprite.velocityY = 20;
            pool.add(movingSprite);
        }
    }

    /**
     * Scatters a sprite above its origin and returns the same object for chaining.
     */
    private MovingSprite randomizeParticle(final MovingSprite movingSprite) {
        movingSprite.fadeLimit = TrigMath.randomBelow(5);
        // Tick 279 spreads wider horizontally (60 instead of 40) and uses a random frame instead
        // of frame 2.
        if (tickCount == 279) {
            movingSprite.posX = TrigMath.randomNonZero(60);
            // posY is -10 minus a random value, so it never starts above the effect's own row.
            movingSprite.posY = -10 - TrigMath.randomBelow(60);
            movingSprite.spriteFrame = TrigMath.randomBelow(6);
        } else {
            movingSprite.posX = TrigMath.randomNonZero(40);
            movingSprite.posY = -10 - TrigMath.randomBelow(60);
            movingSprite.spriteFrame = 2;
        }
        return movingSprite;
    }

    private void initCooldown() {
        this.maxSteps = 12;
        // Tick 15 holds the cooldown 3 steps longer.
        if (tickCount == 15) {
            this.maxSteps = 15;
        }
    }

    private void initBlock() {
        this.imageSouth = new Animation(71, 64, 25);
        this.imageNorth = new Animation(88, 32, 70);
        this.maxSteps = 20;
        limit2 = 12;
    }

    private void initReset() {
        limit2 = 12;
        // Resets to 5 units below target's ground line.
        y = target.posY + 5;
    }

    /**
     * Starts at target and plans a straight dash 90 units toward obj2, split into steps of about
     * limit2 units.
     */
    private void chaseTarget() {
        this.imageNorth = new Animation(8, 40, 47, 40, 47);
        // As in engageTarget, posts action 1 only when target has a queue.
        target.engaged = true;
        if (target.actionQueue != null) {
            target.actionQueue.post((byte)1);
        }
        x = target.posX;
        y = target.posY;
        targetX = obj2.posX;
        targetY = obj2.posY;
        limit2 = 20;
        // Aim at a point 90 units away in the direction of obj2.
        final int atan2 = TrigMath.atan2(targetX - x, targetY - y);
        // Replaces the aim point with one 90 units out along the angle to obj2.
        targetX = x + 90 * TrigMath.cos(atan2) / 1000;
        targetY = y + 90 * TrigMath.sin(atan2) / 1000;
        int n = targetX - x;
        int n2;
        // Zero components are forced to 1 so that the distance calculation has a nonzero vector to
        // measure.
        if ((n2 = targetY - y) == 0) {
            n2 = 1;
        }
        if (n == 0) {
            n = 1;
        }
        int distanceApprox;
        // The step count is at least 1 to avoid dividing by zero below; for example, a distance
        // result of 90 with limit2 20 gives 4 steps, and a 90-unit offset gives 22 per step.
        if ((distanceApprox = Character.distance(n, n2) / limit2) == 0) {
            distanceApprox = 1;
        }
        int speedX = n / distanceApprox;
        int speedY = n2 / distanceApprox;
        // The per-step speed is capped at the whole offset, so a single step never overshoots the
        // aim point.
        if (TrigMath.absValue(speedX) > TrigMath.absValue(n)) {
            speedX = n;
        }
        if (TrigMath.absValue(speedY) > TrigMath.absValue(n2)) {
            speedY = n2;
        }
        // The local speedX and speedY shadow the fields; these lines store them.
        this.speedX = speedX;
        this.speedY = speedY;
        if ((this.maxSteps = distanceApprox) > 0) {
            // heading is set to half the step count, narrowed to a byte.
            heading = (byte)(this.maxSteps / 2);
        }
    }

    private void initGrab() {
        // Locks the camera only when the target is GameScene2.session.
        if (target == GameScene2.session) {
            GameScene2.setCameraLocked(true);
        }
        this.maxSteps = 11;
        if (!this.isActorGone(3)) {
            // Unless isActorGone(3) is true, the target is placed target.speed * 21 units from
            // obj2; the distance is mirrored when facing is 2, a different value from the 0
            // checked elsewhere.
            target.posX = obj2.posX + target.speed * 3 * 7;
            if (facing == 2) {
                target.posX = obj2.posX - target.speed * 3 * 7;
            }
            target.posY = obj2.posY;
        }
        this.imageNorth = new Animation(4, 20, 20);
        this.imageEast = new Animation(8, 40, 47, 40, 47);
    }

    private void initSpawnPair() {
        facing = (byte) target.facing;
        for (int i = 0; i < 2; ++i) {
            // Vertical scatter is half the target height when the height exceeds 1, otherwise 25.
            int n = 25;
            if (target.height > 1) {
                n = target.height / 2;
            }
            final MovingSprite movingSprite = new MovingSprite(x + TrigMath.randomNonZero(20), y + TrigMath.randomNonZero(n));
            pool.add(movingSprite);
        }
        this.maxSteps = 16;
        if (facing == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        this.imageEast = new Animation(299, 26, 26, 2);
        this.imageNorth = new Animation(273, 24, 24, 4);
        pathIndex = target.pathIndex;
    }

    private void initDodge() {
        this.maxSteps = 20;
        limit2 = 10;
        this.savedX2 = x;
        // The push follows target.direction rather than facing.
        if (target.direction == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        pathIndex = target.pathIndex;
        if (tickCount == 31) {
            this.imageNorth = new Animation(83, 14, 14);
            this.imageEast = new Animation(298, 24, 24, 6);
        } else if (tickCount == 55 || tickCount == 56 || tickCount == 191 || tickCount == 223 || tickCount == 313) {
            this.imageNorth = new Animation(81, 24, 24);
            this.imageEast = new Animation(299, 26, 26, 2);
            this.imageSouth = new Animation(27, 24, 24);
            // These ticks also spawn a strong effect (parameter 1000) and extend the dodge to 26
            // steps.
            if (tickCount == 56 || tickCount == 191 || tickCount == 223 || tickCount == 313) {
                GameScene2.spawnEffect((short)30, 0, x, target.posY - (target.height / 3 << 1), 1000, facing, previousTarget);
                this.maxSteps = 26;
            }
        }
    }

    private void initHop() {
        this.maxSteps = 16;
        if (facing == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        pathIndex = target.pathIndex;
        this.imageEast = new Animation(298, 24, 24, 6);
        if (tickCount == 51) {
            this.imageNorth = new Animation(299, 26, 26, 2);
        }
    }

    private void strikeMultiple() {
        if (facing == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        y -= 15;
        this.imageNorth = new Animation(116, 38, 53);
        this.imageEast = new Animation(117, 38, 22);
        this.maxSteps = 10;
        // The effect point sits 45 units back against the push and 30 above: for facing 0 and x =
        // 100, x becomes 70 and the effect is at 115.
        int n = x;
        if (facing == 0) {
            n += 45;
        } else {
            n -= 45;
        }
        GameScene2.spawnEffect((short)30, 0, n, y - 30, 300, facing, previousTarget);
    }

    private void initSlash() {
        if (facing == 0) {
            x -= 26;
        } else {
            x += 26;
        }
        y -= 15;
        this.imageNorth = new Animation(116, 38, 53);
        this.maxSteps = 2;
    }

    private void initHeavy() {
        if (facing == 0) {
            x -= 14;
        } else {
            x += 14;
        }
        y -= 10;
        this.maxSteps = 6;
        // Tick 73 swaps only the base art.
        if (tickCount == 73) {
            this.imageNorth = new Animation(115, 34, 27);
        } else {
            this.imageNorth = new Animation(35, 34, 27);
        }
    }

    private void initRanged() {
        if (facing == 0) {
            x -= 14;
        } else {
            x += 14;
        }
        // Stores the pushed x and a point 10 units above y.
        this.savedX2 = x;
        this.savedY2 = y - 10;
        limit2 = 14;
        this.imageNorth = new Animation(47, 41, 14);
        this.imageEast = new Animation(35, 34, 27);
        computeScaledSize(targetX - x, targetY - y, null);
        // Picks a random starting frame within imageEast's frame count.
        this.param3 = TrigMath.randomBelow(this.imageEast.frameCount);
    }

    private void initSlam() {
        if (facing == 0) {
            x -= 25;
        } else {
            x += 25;
        }
        limit2 = 14;
        this.imageNorth = new Animation(20, 10, 10);
        computeScaledSize(targetX - x, targetY - y, null);
        // Spawns effect 3 from the pushed point, as fireBolt does.
        GameScene2.spawnEffect((short)3, 0, x, y, facing, previousTarget);
    }

    private void initDefend() {
        limit2 = 12;
        // Ticks 145 to 148 each pick their own art; 148 also doubles speedScale and lengthens
        // limit2.
        if (tickCount == 145) {
            this.imageNorth = new Animation(60, 15, 15);
        } else if (tickCount == 146) {
            this.imageNorth = new Animation(59, 23, 23);
        } else if (tickCount == 147) {
            this.imageNorth = new Animation(20, 10, 10);
        } else if (tickCount == 148) {
            this.imageNorth = new Animation(73, 20, 20);
            speedScale = 2;
            limit2 = 14;
        } else {
            this.imageNorth = new Animation(114, 21, 14);
        }
        computeScaledSize(targetX - x, targetY - y, null);
        // Clears the target's attacking flag.
        target.attacking = false;
    }

    private void initLunge() {
        this.maxSteps = 44;
        limit2 = 12;
        this.imageNorth = new Animation(8, 40, 47, 40, 47);
        GameScene2.spawnEffect((short)30, 0, x, y, 300, facing, previousTarget);
    }

    private void initStand() {
        this.maxSteps = 50;
        limit2 = 12;
        this.imageNorth = new Animation(88, 32, 70);
        y = target.posY;
    }

    private void initFlank() {
        this.maxSteps = 16;
        if (tickCount == 183 || tickCount == 215) {
            this.maxSteps = 18;
        }
        limit2 = 12;
        this.imageNorth = new Animation(88, 32, 70);
        if (tickCount == 215) {
            this.imageNorth = new Animation(319, 32, 70);
        }
        y = target.posY;
    }

    private void initBarrage() {
        this.maxSteps = 20;
        limit2 = 18;
        this.imageNorth = new Animation(422, 32, 70);
        // y is first set to target's ground, so both particles start target.height + 20 and
        // target.height + 15 above it.
        y = target.posY;
        this.savedX2 = x + 30 * active;
        this.imageSouth = new Animation(417, 3);
        final int n = this.savedX2 - x;
        // Only this setup writes to pool2.
        pool2.add(computeScaledSizeTo(n, 0, new Particle(), x, y - target.height - 20, targetX, targetY));
        pool2.add(computeScaledSizeTo(n, 0, new Particle(), x, y - target.height - 15, targetX, targetY));
    }

    private void initFinal() {
        // Default path length is -1; ticks 214 and 273 set it to 0.
        this.pathLength = -1;
        this.maxSteps = 30;
        if (tickCount == 182) {
            this.imageNorth = new Animation(276, 90, 50);
        } else if (tickCount == 214 || tickCount == 273) {
            this.imageNorth = new Animation(317, 90, 50);
            this.pathLength = 0;
        } else {
            this.imageNorth = new Animation(1, 80, 40);
        }
        this.imageEast = new Animation(27, 24, 32);
        this.imageSouth = new Animation(8, 40, 47, 40, 47);
        // Facing follows target.
        facing = (byte) target.facing;
    }

}
