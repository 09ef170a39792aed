/*
 * Sets up boss moves on top of the inherited Steering motion fields. Each private routine prepares
 * one move: it sets step counts (maxAttempts), speed values and the four sprite slots, shifts x
 * and y by a fixed amount whose sign depends on direction, and often calls GameScreen3.spawnEffect
 * or queues projectiles into shots or particles. Many routines branch on tickCounter to pick other
 * sprites, durations or effect strengths. The routines share savedX, savedY, counter, burstCount
 * and effectSheets. Most of them read owner, and some read target, with no null check, so those
 * fields must be set before such a routine runs.
 */
package game15;

public final class BossPatterns extends Steering {

    /**
     * Read only by setupSprite; value 0 is the only case that assigns northSprite there.
     */
    private int effectMode;

    /**
     * Written by fireAimedShot with the step count as it stands before that method raises it to at
     * least 5.
     */
    private int counter;

    /**
     * Replaced by a new three-entry array on every leapSlam call.
     */
    private TileSprite[] effectSheets;

    /**
     * Read by chaseTarget, grabPlayer, lungeAtTarget and flankTarget for its position or height,
     * so it must be non-null when they run.
     */
    private Character2 target;

    /**
     * Collects projectiles and spark entities from the firing, blast, scatter and smoke routines.
     */
    private ObjectList shots;

    /**
     * Filled only by summonFalling, separately from shots.
     */
    private ObjectList particles;

    // Coordinates saved before the move starts.
    private int savedX;

    /**
     * Paired with savedX; transformForm stores owner.y here, while dropBomb stores its own y minus
     * 10.
     */
    private int savedY;

    /**
     * Number of bullets that scatterBullets creates on its latest call.
     */
    private int burstCount;

    /**
     * Maps owner.facing 0, 1, 2, 3 to headings 180, 270, 0, 90; any other facing leaves heading as
     * it was, and a null owner gives heading 0. Velocity is the speed times the cosine or sine,
     * shifted right by 10. With speed 4096 the shift gives exactly four times
     * MathUtil.cos(heading), because 4096 times any int is a multiple of 1024.
     */
    private void setupSprite() {
        maxAttempts = 60;
        // Only mode 0 sets northSprite; other modes keep whatever sprite was already there.
        switch (effectMode) {
            case 0:
                northSprite = new TileSprite(0, 14, 14);
                break;
        }
        speedLimit = 8000;
        speedMultiplier = 2;
        if (owner != null) {
            switch (owner.facing) {
                case 0:
                    heading = 180;
                    break;

                case 1:
                    heading = 270;
                    break;

                case 2:
                    heading = 0;
                    break;

                case 3:
                    heading = 90;
                    break;
            }
        } else {
            heading = 0;
        }
        speed = 4096;
        // Step deltas and the attempt counter are reset before velocity is derived, so leftovers
        // from an earlier move do not carry over.
        stepDx = stepDy = 0;
        attemptCount = 0;
        velocityX = (speed * MathUtil.cos(heading)) >> 10;
        velocityY = (speed * MathUtil.sin(heading)) >> 10;
    }


    /**
     * Raises the sprite 6 and moves it 30 left when direction is 0, otherwise 30 right, then
     * spawns effect 30 at three pixels above owner mid-height; owner must be non-null.
     */
    private void attackSwipe() {
        y -= 6;
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        maxAttempts = 20;
        speedLimit = 10;
        speedMultiplier = 2;
        northSprite = new TileSprite(111, 40, 30, 40, 30);
        GameScreen3
                .spawnEffect((short) 30, 0, x, owner.y - owner.height / 2 - 3, 300, direction, targetEntity);
    }

    private void attackDouble() {
        y -= 6;
        // Uses the inherited level field, so level 2 shifts x by 60 and a negative level shifts it
        // left. No direction check is made here.
        x += 30 * level;
        maxAttempts = 20;
        speedLimit = 10;
        speedMultiplier = 2;
        northSprite = new TileSprite(418, 6);
        // Two effects, types 53 and 30, spawn at the same point in that order.
        GameScreen3
                .spawnEffect((short) 53, 0, x, owner.y - owner.height / 2 - 3, 300, direction, targetEntity);
        GameScreen3
                .spawnEffect((short) 30, 0, x, owner.y - owner.height / 2 - 3, 300, direction, targetEntity);
    }

    private void startLeap() {
        // Duration grows by 3 per point of power and is floored at 12. Power 1 gives 9, which is
        // raised to 12, and power 3 gives 15. stats must be non-null.
        maxAttempts = (stats.getPower() * 3) + 6;
        if (maxAttempts < 12) {
            maxAttempts = 12;
        }
        northSprite = new TileSprite(1, 80, 40);
        if (tickCounter == 37) {
            southSprite = new TileSprite(27, 24, 32);
        }
        if (direction == 0) {
            x -= 20;
        } else {
            x += 20;
        }
    }

    private void landOnGround() {
        // Snaps the vertical position back to the owner's y.
        y = owner.y;
        maxAttempts = 12;
    }

    private void chaseTarget() {
        northSprite = new TileSprite(10, 40, 47);
        int angle;
        // The local named angle holds the horizontal gap owner.x minus target.x, not an angle.
        if (MathUtil.abs(angle = owner.x - target.x) > 50) {
            // Far case: five equal steps that close all but 24 pixels. A gap of 74 gives stepDx 10
            // over 5 steps, moving 50.
            maxAttempts = 5;
            stepDx = (MathUtil.abs(angle) - 24) / 5;
        } else {
            // Near case: fixed steps of 5, with the count rounded down. A gap of 40 gives 3 steps,
            // moving 15 and not 16.
            if (MathUtil.abs(angle) > 24) {
                stepDx = 5;
                maxAttempts = (MathUtil.abs(angle) - 24) / 5;
            } else {
                // Within 24 pixels it waits one step without moving.
                maxAttempts = 1;
                stepDx = 0;
            }
        }
        // Step sign and startY come from direction, not from the sign of the gap; direction 0
        // moves left with startY 20.
        if (direction == 0) {
            startY = 20;
            stepDx = -stepDx;
        } else {
            startY = -20;
        }
    }

    private void grabPlayer() {
        northSprite = new TileSprite(10, 40, 47);
        southSprite = new TileSprite(11, 40, 50);
        maxAttempts = 7;
        // Stores half the target's height in animFrame; target must be non-null.
        animFrame = target.height / 2;
        // When an owner exists it is marked engaged and its state screen, if any, is set to byte
        // 1.
        if (owner != null) {
            owner.engaged = true;
            if (owner.stateScreen != null) {
                owner.stateScreen.setCurrentByte((byte) 1);
            }
        }
        // aimX moves 30 right for direction 0, the reverse of the x shifts used by the other
        // routines.
        if (direction == 0) {
            aimX += 30;
        } else {
            aimX -= 30;
        }
    }

    private void biteAttack() {
        // Same offset pattern as shieldBlock, but this one also spawns effect 30 at owner
        // mid-height.
        northSprite = new TileSprite(12, 15, 15);
        speedLimit = 24;
        maxAttempts = 15;
        y -= 6;
        if (direction == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        GameScreen3
                .spawnEffect((short) 30, 0, x, owner.y - owner.height / 2, 300, direction, targetEntity);
    }

    /**
     * Repositions and sets sprite and timing only; no effect is spawned.
     */
    private void shieldBlock() {
        northSprite = new TileSprite(196, 15, 15);
        speedLimit = 24;
        maxAttempts = 20;
        y -= 6;
        if (direction == 0) {
            x -= 20;
        } else {
            x += 20;
        }
    }

    private void attackSpin() {
        northSprite = new TileSprite(197, 15, 10);
        // Copies owner.direction first, so the 20-pixel shift below follows the owner's current
        // direction. The effect strength is 600 rather than 300.
        direction = (byte) owner.direction;
        speedLimit = 12;
        maxAttempts = 20;
        y -= 6;
        if (direction == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        GameScreen3
                .spawnEffect((short) 30, 0, x, owner.y - owner.height / 2, 600, direction, targetEntity);
    }

    private void fireAimedShot() {
        northSprite = new TileSprite(20, 10, 10);
        speedLimit = 24;
        // Ticks 206 and 207 call updateDirection before the x shift below, so that shift uses the
        // direction it leaves.
        if (tickCounter == 206) {
            updateDirection();
            northSprite = new TileSprite(305, 16, 12);
            southSprite = new TileSprite(304, 10, 7);
            speedLimit = 16;
        } else {
            if (tickCounter == 207) {
                updateDirection();
                northSprite = new TileSprite(20, 10, 10);
                southSprite = new TileSprite(304, 10, 7);
                speedLimit = 16;
            }
        }
        maxAttempts = 5;
        y -= 6;
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        int angle = aimX - x;
        int lineLength = aimY - y;
        // fitSize receives the offset from the shifted position to the aim point; its result is
        // discarded here.
        fitSize(angle, lineLength, null);
        // Only tick 206 turns the aim vector into cellWidth, passing the x delta first to
        // MathUtil.atan2 and the result to lookupAngle.
        if (tickCounter == 206) {
            cellWidth = lookupAngle(MathUtil.atan2(angle, lineLength));
        }
        GameScreen3.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
        // counter keeps the step count as it is after fitSize; maxAttempts is then floored at 5,
        // so the two can differ.
        counter = maxAttempts;
        if (maxAttempts < 5) {
            maxAttempts = 5;
        }
    }

    private void fireBlast() {
        northSprite = new TileSprite(53, 9, 9);
        southSprite = new TileSprite(20, 10, 10);
        speedLimit = 24;
        maxAttempts = 5;
        y -= 6;
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        Particle bullet = new Particle();
        // The particle returned by fitSize is what gets stored, so the reference may not be the
        // one created above.
        bullet = fitSize(aimX - x, aimY - y, bullet);
        // The blast particle gets lifetime 1, the shockwave particle lifetime 0.
        bullet.lifetime = 1;
        GameScreen3
                .spawnEffect((short) 1, 0, x, y, direction, targetEntity);
        shots.add(bullet);
    }

    private void emitShockwave() {
        northSprite = new TileSprite(22, 70, 50);
        southSprite = new TileSprite(298, 24, 24, 6);
        maxAttempts = 10;
        if (tickCounter == 53 || tickCounter == 163) {
            eastSprite = new TileSprite(27, 24, 24);
        }
        // Sprite offset is copied from the owner; owner must be non-null.
        offsetX = owner.spriteOffset;
        speedLimit = 12;
        // Moves the sprite 5 down, unlike the 6-pixel lifts in the attack routines.
        y += 5;
        Particle bullet = new Particle();
        bullet = fitSize(aimX - x, aimY - y, bullet);
        bullet.lifetime = 0;
        shots.add(bullet);
    }

    private void bounceBack() {
        northSprite = new TileSprite(22, 70, 50);
        southSprite = new TileSprite(298, 24, 24, 6);
        // Ticks 190, 222 and 312 swap the south sprite; 222 and 312 also replace the north and
        // west sprites.
        if (tickCounter == 190 || tickCounter == 222 || tickCounter == 312) {
            southSprite = new TileSprite(299, 26, 26, 2);
            if (tickCounter == 222 || tickCounter == 312) {
                northSprite = new TileSprite(324, 70, 50);
                westSprite = new TileSprite(326, 26, 26, 3);
            }
        }
        offsetX = owner.spriteOffset;
        maxAttempts = 24;
        eastSprite = new TileSprite(27, 24, 24);
        speedLimit = 12;
        int burstWidth;
        // The effect goes 15 right of x for direction 0 and 15 left otherwise; x itself is not
        // moved.
        if (direction == 0) {
            burstWidth = 15;
        } else {
            burstWidth = -15;
        }
        GameScreen3
                .spawnEffect((short) 30, 0, x + burstWidth, owner.y - owner.height / 2, 500, direction,
                        targetEntity);
    }

    private void dashForward() {
        // animFrame keeps y from before it drops by half the owner's height.
        animFrame = y;
        y += owner.height / 2;
        speedLimit = 12;
        northSprite = new TileSprite(28, 46, 50, 46, 50);
        southSprite = new TileSprite(29, 28, 30, 28, 30);
        eastSprite = new TileSprite(298, 24, 24, 6);
        offsetX = owner.spriteOffset;
        // startY is taken before x shifts. For direction 0, startY is x minus 20 and x then loses
        // 30, so startY ends 10 pixels right of the new x.
        if (direction == 0) {
            startY = x - 20;
        } else {
            startY = x + 20;
        }
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        // Tick 139 uses effect strength 500 and sprite 27; every other tick uses 300 and sprite
        // 13.
        if (tickCounter == 139) {
            westSprite = new TileSprite(27, 24, 24);
            GameScreen3
                    .spawnEffect((short) 30, 0, x, owner.y - owner.height / 2, 500, direction,
                            targetEntity);
        } else {
            westSprite = new TileSprite(13, 24, 24);
            GameScreen3
                    .spawnEffect((short) 30, 0, x, owner.y - owner.height / 2, 300, direction,
                            targetEntity);
        }
    }

    /**
     * Follows dashForward's tick-139 path but leaves the north and south sprites alone.
     */
    private void leapSlam() {
        animFrame = y;
        y += owner.height / 2;
        speedLimit = 12;
        eastSprite = new TileSprite(298, 24, 24, 6);
        offsetX = owner.spriteOffset;
        if (direction == 0) {
            startY = x - 20;
        } else {
            startY = x + 20;
        }
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        westSprite = new TileSprite(27, 24, 24);
        GameScreen3
                .spawnEffect((short) 30, 0, x, owner.y - owner.height / 2, 500, direction, targetEntity);
        // A new array replaces any earlier one on each call.
        effectSheets = new TileSprite[3];
        effectSheets[0] = new TileSprite(25, 80, 40, 60, 30);
        effectSheets[1] = new TileSprite(24, 15, 60);
        effectSheets[2] = new TileSprite(81, 24, 24);
    }

    private void transformForm() {
        speedMultiplier = 2;
        speedLimit = 16;
        maxAttempts = 16;
        northSprite = new TileSprite(31, 70, 70);
        direction = (byte) owner.direction;
        // This local level hides the inherited field and is only the effect strength passed to
        // spawnEffect. It is 300, or 600 on ticks 12, 188, 220 and 293.
        int level = 300;
        if (tickCounter == 12) {
            southSprite = new TileSprite(77, 64, 75, 43, 50);
            eastSprite = new TileSprite(224, 22, 28);
            westSprite = new TileSprite(78, 22, 28);
            maxAttempts = 24;
            level = 600;
        } else {
            // Among these ticks, 293 and 220 set their own east and idle sprites and 188 sets only
            // the east sprite. 293 also overrides the south sprite it has just set.
            if (tickCounter == 188 || tickCounter == 220 || tickCounter == 293) {
                southSprite = new TileSprite(282, 64, 75);
                if (tickCounter == 293) {
                    eastSprite = new TileSprite(406, 42, 34);
                    idleSprite = new TileSprite(283, 22, 28);
                    southSprite = new TileSprite(412, 64, 75);
                } else if (tickCounter == 220) {
                    eastSprite = new TileSprite(325, 32, 31);
                    idleSprite = new TileSprite(224, 22, 28);
                } else {
                    eastSprite = new TileSprite(224, 22, 28);
                }
                westSprite = new TileSprite(283, 22, 28);
                northSprite = new TileSprite(284, 70, 70);
                maxAttempts = 24;
                level = 600;
            } else {
                if (tickCounter == 49) {
                    southSprite = new TileSprite(78, 22, 28);
                    eastSprite = new TileSprite(102, 35, 19);
                } else {
                    if (tickCounter == 50) {
                        eastSprite = new TileSprite(103, 35, 19, 35, 19);
                        southSprite = new TileSprite(78, 22, 28);
                    }
                }
            }
        }
        // savedX is stored before the 16-pixel shift, and savedY comes from the owner, not from
        // this sprite.
        savedX = x;
        savedY = owner.y;
        if (direction == 0) {
            x -= 16;
        } else {
            x += 16;
        }
        // The effect height is owner.y minus twice a third of the height. A height of 31 gives 10
        // doubled, 20 pixels up.
        GameScreen3
                .spawnEffect((short) 30, 0, x, owner.y - ((owner.height / 3) << 1), level, direction,
                        targetEntity);
    }

    private void fireThreeBolts() {
        speedLimit = 16;
        maxAttempts = 22;
        direction = (byte) owner.direction;
        northSprite = new TileSprite(428, 1);
        // bolt equals 30 times the inherited level, e.g. 30 for level 1, unless the sum overflows.
        savedX = x + 30 * level;
        int bolt = savedX - x;
        // Three particles share bolt and the aim point and differ only in the second argument: 0,
        // -7 and 7.
        shots.add(fitSizeInto(bolt, 0, new Particle(),
                x, y, aimX, aimY));
        shots.add(fitSizeInto(bolt, -7, new Particle(),
                x, y, aimX, aimY));
        shots.add(fitSizeInto(bolt, 7, new Particle(),
                x, y, aimX, aimY));
    }

    private void setupSmallBolt() {
        speedLimit = 12;
        maxAttempts = 20;
        direction = (byte) owner.direction;
        northSprite = new TileSprite(429, 4);
        // Tick 277 overrides the default sprite chosen just above.
        if (tickCounter == 277) {
            northSprite = new TileSprite(430, 4);
        }
    }

    private void fireSingleBolt() {
        speedLimit = 17;
        maxAttempts = 14;
        direction = (byte) owner.direction;
        northSprite = new TileSprite(75, 1);
        savedX = x + 30 * level;
        // A single particle is aimed with the same 30-per-level bolt as fireThreeBolts.
        int bolt = savedX - x;
        shots.add(fitSizeInto(bolt, 0, new Particle(),
                x, y, aimX, aimY));
        // The effect spawns at x plus 15 times level, halfway to savedX.
        GameScreen3
                .spawnEffect((short) 30, 0, x + 15 * level, owner.y - ((owner.height / 3) << 1), 200,
                        direction, targetEntity);
    }

    private void enterRest() {
        maxAttempts = 26;
        northSprite = new TileSprite(426, 2);
        // drawLayer -1 is also the default in enterIdleForm.
        drawLayer = -1;
    }

    private void scatterBullets() {
        maxAttempts = 20;
        northSprite = new TileSprite(176, 3, 25, 1);
        southSprite = new TileSprite(220, 9, 9, 4);
        // 30 bullets, or 60 on tick 279; the low-graphics check comes last, so it forces 10 on any
        // tick.
        burstCount = 30;
        if (tickCounter == 279) {
            burstCount = 60;
        }
        if (GameMain.isLowGraphic()) {
            burstCount = 10;
        }
        for (int i = 0; i < burstCount; i++) {
            MovingEntity bullet = new MovingEntity();
            // randomizeBullet changes the bullet in place, so its return value is not needed here.
            randomizeBullet(bullet);
            bullet.lifetime = 20;
            shots.add(bullet);
        }
    }

    // Pick random spawn position and values for a boss bullet.
    private MovingEntity randomizeBullet(MovingEntity bullet) {
        // On tick 279 the horizontal spread widens from 40 to 60 and healthPoints is random;
        // otherwise it is fixed at 2.
        bullet.startDelay = MathUtil.nextBelow(5);
        if (tickCounter == 279) {
            bullet.posX = MathUtil.randomNonZeroSigned(60);
            // The vertical start is 10 minus a random amount, the same on every tick.
            bullet.posY = -10 - MathUtil.nextBelow(60);
            bullet.healthPoints = MathUtil.nextBelow(6);
        } else {
            bullet.posX = MathUtil.randomNonZeroSigned(40);
            bullet.posY = -10 - MathUtil.nextBelow(60);
            bullet.healthPoints = 2;
        }
        // Returns the same object it was given.
        return bullet;
    }

    /**
     * Twelve steps, or fifteen on tick 15.
     */
    private void setIdleDelay() {
        maxAttempts = 12;
        if (tickCounter == 15) {
            maxAttempts = 15;
        }
    }

    private void setWaitPose() {
        eastSprite = new TileSprite(71, 64, 25);
        northSprite = new TileSprite(88, 32, 70);
        maxAttempts = 20;
        speedLimit = 12;
    }

    private void resetHeight() {
        speedLimit = 12;
        // Puts the sprite 5 pixels below the owner's y.
        y = owner.y + 5;
    }

    private void lungeAtTarget() {
        northSprite = new TileSprite(8, 40, 47, 40, 47);
        // No null check on owner here, unlike grabPlayer.
        owner.engaged = true;
        if (owner.stateScreen != null) {
            owner.stateScreen.setCurrentByte((byte) 1);
        }
        // Starts from the owner's position and aims at the target's current position.
        x = owner.x;
        y = owner.y;
        aimX = target.x;
        aimY = target.y;
        speedLimit = 20;
        int angle = MathUtil.atan2(aimX - x, aimY - y);
        // Projects a point 90 units along the angle, dividing by 1000 rather than shifting.
        aimX = x + (90 * MathUtil.cos(angle)) / 1000;
        aimY = y + (90 * MathUtil.sin(angle)) / 1000;
        int d1 = aimX - x;
        int d2 = aimY - y;
        // Zero deltas become 1 so that each axis has a nonzero distance.
        if (d2 == 0) {
            d2 = 1;
        }
        if (d1 == 0) {
            d1 = 1;
        }
        int steps;
        // Steps are the distance divided by speedLimit 20, with at least one. If distanceTo
        // returns 90 there are 4 steps, dx 90 divided by 4 is 22 and dy 1 divided by 4 is 0.
        if ((steps = Character2
                .distanceTo(d1, d2) / speedLimit) == 0) {
            steps = 1;
        }
        int dx = d1 / steps;
        int dy = d2 / steps;
        if (MathUtil.abs(dx) > MathUtil.abs(d1)) {
            dx = d1;
        }
        if (MathUtil.abs(dy) > MathUtil.abs(d2)) {
            dy = d2;
        }
        stepDx = dx;
        stepDy = dy;
        maxAttempts = steps;
        if (maxAttempts > 0) {
            // stepCount gets half the step count, e.g. 2 for 4 steps.
            stepCount = (byte) (maxAttempts / 2);
        }
    }

    private void flankTarget() {
        // Turns on the follow camera only when the owner is the local player.
        if (owner == GameScreen3.localPlayer) {
            GameScreen3.setFollowCamera(true);
        }
        maxAttempts = 11;
        // Unless isTargetGone(3) reports the target gone, the owner is moved 21 step sizes to its
        // right, or to its left when direction is 2. A stepSize of 2 gives 42 pixels.
        if (!isTargetGone(3)) {
            owner.x = target.x + owner.stepSize * 3 * 7;
            if (direction == 2) {
                owner.x = target.x - owner.stepSize * 3 * 7;
            }
            owner.y = target.y;
        }
        northSprite = new TileSprite(4, 20, 20);
        southSprite = new TileSprite(8, 40, 47, 40, 47);
    }

    private void spawnSmoke() {
        direction = (byte) owner.direction;
        // Two sparks scatter within 20 pixels horizontally and half the owner's height vertically,
        // or 25 pixels when the height is 1 or less.
        for (int i = 0; i < 2; i++) {
            int liftHeight = 25;
            if (owner.height > 1) {
                liftHeight = owner.height / 2;
            }
            MovingEntity spark = new MovingEntity(
                    (x + MathUtil.randomNonZeroSigned(20)),
                    (y + MathUtil.randomNonZeroSigned(liftHeight)));
            shots.add(spark);
        }
        maxAttempts = 16;
        // The shift happens after spawning, so the sparks are centred on the old x.
        if (direction == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        southSprite = new TileSprite(299, 26, 26, 2);
        northSprite = new TileSprite(273, 24, 24, 4);
        offsetX = owner.spriteOffset;
    }

    private void triggerSpecial() {
        maxAttempts = 20;
        speedLimit = 10;
        savedX = x;
        // Uses owner.facing rather than direction for the shift; savedX keeps the x from before
        // it.
        if (owner.facing == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        offsetX = owner.spriteOffset;
        if (tickCounter == 31) {
            northSprite = new TileSprite(83, 14, 14);
            southSprite = new TileSprite(298, 24, 24, 6);
        } else if (tickCounter == 55 || tickCounter == 56 || tickCounter == 191 || tickCounter == 223
                || tickCounter == 313) {
            northSprite = new TileSprite(81, 24, 24);
            southSprite = new TileSprite(299, 26, 26, 2);
            eastSprite = new TileSprite(27, 24, 24);
            // Of these ticks all but 55 spawn a strength-1000 effect and extend the move to 26
            // steps.
            if (tickCounter == 56 || tickCounter == 191 || tickCounter == 223 || tickCounter == 313) {
                GameScreen3
                        .spawnEffect((short) 30, 0, x, owner.y - ((owner.height / 3) << 1), 1000, direction,
                                targetEntity);
                maxAttempts = 26;
            }
        }
    }

    private void stepAside() {
        maxAttempts = 16;
        if (direction == 0) {
            x -= 20;
        } else {
            x += 20;
        }
        offsetX = owner.spriteOffset;
        southSprite = new TileSprite(298, 24, 24, 6);
        // Tick 51 adds a north sprite; other ticks keep the existing one.
        if (tickCounter == 51) {
            northSprite = new TileSprite(299, 26, 26, 2);
        }
    }

    private void slideAttack() {
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        y -= 15;
        northSprite = new TileSprite(116, 38, 53);
        southSprite = new TileSprite(117, 38, 22);
        maxAttempts = 10;
        // This local level is an x position. For direction 0, x drops 30 and the effect sits 45
        // right of that, 15 right of the starting x.
        int level = x;
        if (direction == 0) {
            level += 45;
        } else {
            level -= 45;
        }
        GameScreen3.spawnEffect((short) 30, 0, level, y - 30, 300, direction, targetEntity);
    }

    private void advanceStep() {
        if (direction == 0) {
            x -= 26;
        } else {
            x += 26;
        }
        y -= 15;
        northSprite = new TileSprite(116, 38, 53);
        // Two steps after a 26-pixel shift and a 15-pixel lift.
        maxAttempts = 2;
    }

    private void retreatStep() {
        // Shifts 14 in the same direction sense as advanceStep, with a shorter 10-pixel lift.
        if (direction == 0) {
            x -= 14;
        } else {
            x += 14;
        }
        y -= 10;
        maxAttempts = 6;
        if (tickCounter == 73) {
            northSprite = new TileSprite(115, 34, 27);
        } else {
            northSprite = new TileSprite(35, 34, 27);
        }
    }

    private void dropBomb() {
        if (direction == 0) {
            x -= 14;
        } else {
            x += 14;
        }
        // savedX is taken after the shift and savedY is 10 above the current y.
        savedX = x;
        savedY = y - 10;
        speedLimit = 14;
        northSprite = new TileSprite(47, 41, 14);
        southSprite = new TileSprite(35, 34, 27);
        fitSize(aimX - x, aimY - y, null);
        // Picks a random frame index from the south sprite assigned just above.
        cellWidth = MathUtil.nextBelow(southSprite.frameCount);
    }

    private void spinThrow() {
        if (direction == 0) {
            x -= 25;
        } else {
            x += 25;
        }
        speedLimit = 14;
        northSprite = new TileSprite(20, 10, 10);
        fitSize(aimX - x, aimY - y, null);
        // Uses effect type 3, the same call form as fireAimedShot.
        GameScreen3.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
    }

    private void chooseVariant() {
        speedLimit = 12;
        // Ticks 145 to 148 pick their own sprite, and 148 also speeds up; any other tick uses
        // sprite 114.
        if (tickCounter == 145) {
            northSprite = new TileSprite(60, 15, 15);
        } else if (tickCounter == 146) {
            northSprite = new TileSprite(59, 23, 23);
        } else if (tickCounter == 147) {
            northSprite = new TileSprite(20, 10, 10);
        } else if (tickCounter == 148) {
            northSprite = new TileSprite(73, 20, 20);
            speedMultiplier = 2;
            speedLimit = 14;
        } else {
            northSprite = new TileSprite(114, 21, 14);
        }
        fitSize(aimX - x, aimY - y, null);
        // Hides the owner after aiming at the target point.
        owner.visible = false;
    }

    private void dive() {
        maxAttempts = 44;
        speedLimit = 12;
        northSprite = new TileSprite(8, 40, 47, 40, 47);
        // Spawns effect 30 at this sprite's own position rather than owner mid-height.
        GameScreen3.spawnEffect((short) 30, 0, x, y, 300, direction, targetEntity);
    }

    private void rise() {
        maxAttempts = 50;
        speedLimit = 12;
        northSprite = new TileSprite(88, 32, 70);
        // Snaps the sprite to the owner's y.
        y = owner.y;
    }

    private void riseFromGround() {
        maxAttempts = 16;
        // Ticks 183 and 215 last 18 steps instead of 16, and only 215 changes the sprite.
        if (tickCounter == 183 || tickCounter == 215) {
            maxAttempts = 18;
        }
        speedLimit = 12;
        northSprite = new TileSprite(88, 32, 70);
        if (tickCounter == 215) {
            northSprite = new TileSprite(319, 32, 70);
        }
        y = owner.y;
    }

    private void summonFalling() {
        maxAttempts = 20;
        speedLimit = 18;
        northSprite = new TileSprite(422, 32, 70);
        y = owner.y;
        savedX = x + 30 * level;
        eastSprite = new TileSprite(417, 3);
        // Both particles use the same 30-per-level bolt and start 20 and 15 pixels above the
        // owner's top, 5 pixels apart.
        int bolt = savedX - x;
        particles.add(fitSizeInto(bolt, 0, new Particle(),
                x, y - owner.height - 20, aimX, aimY));
        particles.add(fitSizeInto(bolt, 0, new Particle(),
                x, y - owner.height - 15, aimX, aimY));
    }

    private void enterIdleForm() {
        drawLayer = -1;
        maxAttempts = 30;
        // drawLayer stays -1 except on ticks 214 and 273, which also share a sprite.
        if (tickCounter == 182) {
            northSprite = new TileSprite(276, 90, 50);
        } else if (tickCounter == 214 || tickCounter == 273) {
            northSprite = new TileSprite(317, 90, 50);
            drawLayer = 0;
        } else {
            northSprite = new TileSprite(1, 80, 40);
        }
        southSprite = new TileSprite(27, 24, 32);
        eastSprite = new TileSprite(8, 40, 47, 40, 47);
        // Direction is copied from the owner last, after the sprites are chosen.
        direction = (byte) owner.direction;
    }
}
