/*
 * Sets up one-shot visual effects: each private routine configures sprite sheets, a step budget
 * and a position on fields shared with the Steering superclass, and most also fill the sprites
 * list with particles. The routines branch on variant, effectType or stance to choose sheets,
 * counts and directions, and several seed particle positions, velocities and lifetimes through the
 * TrigMath random helpers. Some read an actor (target5 or pendingTarget) to aim, anchor or face
 * the effect. Others hand work to GameScreen2 by creating projectiles. Two routines switch
 * positions to fixed point (x100) and one builds a per-step height table.
 */
package game23;

public final class ActorBehavior extends Steering {
    /**
     * Selector read by most routines to pick a sheet, a particle count or an anchor side; being a
     * byte, variant % 10 keeps the sign of a negative value.
     */
    private byte variant = 0;
    /**
     * Holds everything a routine spawns: mostly Sprite particles, but fireAtTarget also adds a
     * MotionState.
     */
    private ObjectList sprites = new ObjectList();
    /**
     * Actor that the follow, aim, fire and homing routines measure against; only followTarget2 and
     * fireAtTarget check it for null.
     */
    private Character2 target5;
    /**
     * Per-step table filled by setWeightTable and buildSegmentShape; its length also sets the step
     * count or the particle lifetime.
     */
    private int[] frameDelays;
    private int[] heights;
    private int burstCount = 0;
    /**
     * Static, so it is shared by every instance; clears() resets it for all of them at once.
     */
    private static int[][] cachedTables;

    private void configureShape() {
        // centerX doubles as the shape selector here and keeps the drawn value afterwards; 0 and 1
        // pick the first two sheets, any other result picks the third.
        centerX = TrigMath.randomBelow(3);
        if (centerX == 0) {
            spriteA = new SpriteSheet(108, 5);
        } else if (centerX == 1) {
            spriteA = new SpriteSheet(50, 3);
        } else {
            spriteA = new SpriteSheet(113, 5);
        }
        maxSteps = 10;
    }

    private void addSymmetricParticles() {
        spriteA = new SpriteSheet(78, 22, 28);
        // One signed speed is shared by every particle, so the pairs are exact mirrors; for speed
        // 2 the velocities are (2,-3) and (-2,3), and variant 1 adds (-2,-3) and (2,3) to cover
        // all four diagonals.
        int speed = TrigMath.randomSignedInRange(1, 4);
        Sprite particle;
        (particle = new Sprite(posX, posY)).velocityX = speed;
        particle.velocityY = -3;
        particle.lifetime = TrigMath.randomInRange(7, 12);
        sprites.add(particle);
        // mirrored counterpart
        Sprite particle1;
        (particle1 = new Sprite(posX, posY)).velocityX = -speed;
        particle1.velocityY = 3;
        particle1.lifetime = TrigMath.randomInRange(7, 12);
        sprites.add(particle1);
        if (variant == 1) {
            // extra pair for variant 1
            Sprite particle2;
            (particle2 = new Sprite(posX, posY)).velocityX = -speed;
            particle2.velocityY = -3;
            // The variant-only pair lives longer (10 to 14) than the base pair (7 to 12).
            particle2.lifetime = TrigMath.randomInRange(10, 14);
            sprites.add(particle2);
            Sprite particle3;
            (particle3 = new Sprite(posX, posY)).velocityX = speed;
            particle3.velocityY = 3;
            particle3.lifetime = TrigMath.randomInRange(10, 14);
            sprites.add(particle3);
        }
    }

    private void spawnRandomParticles() {
        // Low graphics replaces the burst with the plain onStart setup and spawns no particles.
        if (GameCanvas.isLowGraphics()) {
            onStart();
            return;
        }
        if (variant == 3) {
            spriteA = new SpriteSheet(109, 4);
        } else if (variant == 2) {
            spriteA = new SpriteSheet(110, 5, 5);
        } else if (variant == 1) {
            spriteA = new SpriteSheet(52, 5, 5);
        } else {
            spriteA = new SpriteSheet(54, 5, 5);
        }
        // The sheet must be assigned before this loop because each particle's frame is drawn below
        // spriteA.tileCount.
        int count = TrigMath.randomInRange(4, 7);
        for (int index = 0; index < count; index++) {
            Sprite particle;
            (particle = new Sprite(posX + TrigMath.randomNonZero(5), posY + TrigMath.randomNonZero(5))).velocityX = TrigMath.randomSignedInRange(1, 5);
            // Always upward-biased: a random 1 gives -6 and a random 4 gives -3.
            particle.velocityY = -7 + TrigMath.randomInRange(1, 4);
            particle.lifetime = TrigMath.randomInRange(10, 14);
            particle.frame = TrigMath.randomBelow(spriteA.tileCount);
            sprites.add(particle);
        }
    }

    private void spawnCenterBurst() {
        maxSteps = 15;
        spriteA = new SpriteSheet(66, 15, 55, 1);
        spriteB = new SpriteSheet(67, 3, 25, 1);
        // Starts the effect 150 above its anchor; the same 30 is stored both in moveY and in the
        // particle's vertical velocity.
        posY -= 150;
        moveY = 30;
        Sprite particle;
        (particle = new Sprite(posX, posY)).velocityY = moveY;
        particle.scaleX = 1;
        particle.frame = 0;
        particle.lifetime = 10;
        sprites.add(particle);
    }

    private void spawnRainDrops() {
        maxSteps = 15;
        spriteA = new SpriteSheet(66, 15, 55, 1);
        spriteB = new SpriteSheet(67, 3, 25, 1);
        for (int index = 0; index < 10; index++) {
            Sprite particle;
            (particle = new Sprite(posX + TrigMath.randomNonZero(20), posY - TrigMath.randomBelow(30) + 10)).velocityY = -2 - TrigMath.randomBelow(4);
            particle.scaleX = 0;
            // Frames come from spriteB here, not spriteA, so the second sheet's tile count bounds
            // them.
            particle.frame = TrigMath.randomBelow(spriteB.tileCount);
            particle.lifetime = TrigMath.randomInRange(12, 20);
            sprites.add(particle);
        }
    }

    private void spawnCornerSparks() {
        spriteA = new SpriteSheet(199, 30, 16);
        maxSteps = 10;
        for (int index = 0; index < 4; index++) {
            Sprite particle;
            (particle = new Sprite()).x = posX + TrigMath.randomNonZero(10);
            particle.y = posY + TrigMath.randomNonZero(5);
            // index % 2 << 2 is 0 for even and 4 for odd indexes, so the base velocity alternates
            // between -2 and 2, giving two sparks to each side before the noise is added.
            particle.velocityX = -2 + (index % 2 << 2) + TrigMath.randomNonZero(2);
            particle.velocityY = -1 + TrigMath.randomNonZero(3);
            particle.frame = TrigMath.randomBelow(2);
            particle.lifetime = TrigMath.randomInRange(6, 10);
            sprites.add(particle);
        }
    }

    private void spawnDustPuffs() {
        // Records the spawn time from the canvas clock alongside the 1000 stored in shortFlags;
        // only y and a vertical speed are set on each puff.
        startTime = GameCanvas.lastTimeMillis;
        spriteA = new SpriteSheet(179, 54, 25);
        spriteB = new SpriteSheet(121, 32, 32);
        shortFlags = 1000;
        for (int index = 0; index < 3; index++) {
            Sprite particle;
            (particle = new Sprite()).y = -TrigMath.randomBelow(30);
            particle.velocityY = TrigMath.randomSignedInRange(3, 8);
            // Frames 3 to 5 only, when randomBelow(3) yields 0 to 2.
            particle.frame = 3 + TrigMath.randomBelow(3);
            sprites.add(particle);
        }
    }

    private void spawnSmokeCloud() {
        spriteA = new SpriteSheet(51, 9, 9);
        spriteB = new SpriteSheet(52, 5, 5);
        // Between 25 and 40 particles, the largest spawn count among these routines.
        int count = TrigMath.randomInRange(25, 40);
        for (int index = 0; index < count; index++) {
            Sprite particle;
            (particle = new Sprite(posX + TrigMath.randomNonZero(6), posY + TrigMath.randomNonZero(6))).lifetime = TrigMath.randomInRange(20, 30);
            particle.velocityX = TrigMath.randomSignedInRange(1, 6);
            particle.velocityY = TrigMath.randomSignedInRange(1, 6);
            particle.frame = TrigMath.randomBelow(3);
            sprites.add(particle);
        }
    }

    private void spawnSpiralSparks() {
        maxSteps = TrigMath.randomInRange(12, 18);
        spriteB = new SpriteSheet(220, 9, 9, 4);
        spriteA = new SpriteSheet(221, 5, 5, 4);
        int count = TrigMath.randomInRange(8, 12);
        for (int index = 0; index < count; index++) {
            Sprite particle;
            (particle = new Sprite()).x = posX + TrigMath.randomNonZero(3);
            particle.y = posY + TrigMath.randomNonZero(5);
            particle.frame = TrigMath.randomBelow(4);
            particle.scaleX = TrigMath.randomBelow(3);
            // Subtracting 5 shifts the signed value upward: a result of 3 gives -2 and -3 gives
            // -8.
            particle.velocityY = TrigMath.randomSignedInRange(1, 4) - 5;
            particle.velocityX = TrigMath.randomBelow(6);
            // Even indexes flip the horizontal speed, so roughly half the sparks drift each way.
            if (index % 2 == 0) {
                particle.velocityX = -particle.velocityX;
            }
            sprites.add(particle);
        }
    }

    private void spawnSideSparks() {
        // Ignores the incoming position and anchors to the screen centre: with screenWidth 240,
        // variant 0 gives x 60 and any other variant gives x 220, both at y 40.
        if (variant == 0) {
            posX = GameScreen.screenWidth / 2 - 60;
        } else {
            posX = GameScreen.screenWidth / 2 + 100;
        }
        posY = 40;
        maxSteps = TrigMath.randomInRange(16, 22);
        spriteA = new SpriteSheet(139, 10, 10);
        int count = TrigMath.randomInRange(5, 9);
        for (int index = 0; index < count; index++) {
            Sprite particle;
            (particle = new Sprite()).x = posX + TrigMath.randomNonZero(5);
            particle.y = posY + TrigMath.randomNonZero(7);
            particle.frame = TrigMath.randomBelow(spriteA.tileCount);
            particle.scaleX = TrigMath.randomBelow(2);
            // Vertical speed is always negative (-6 to -9), while the horizontal speed alternates
            // sign by index below.
            particle.velocityY = -TrigMath.randomInRange(6, 9);
            particle.velocityX = TrigMath.randomInRange(1, 4);
            if (index % 2 == 0) {
                particle.velocityX = -particle.velocityX;
            }
            sprites.add(particle);
        }
    }

    private void spawnTrailPuffs() {
        // Same screen-centre anchoring as spawnSideSparks, so both effects appear at the same
        // spots for the same variant.
        if (variant == 0) {
            posX = GameScreen.screenWidth / 2 - 60;
        } else {
            posX = GameScreen.screenWidth / 2 + 100;
        }
        posY = 40;
        spriteA = new SpriteSheet(204, 7, 7);
        maxSteps = 12;
        for (int index = 0; index < 6; index++) {
            Sprite particle;
            (particle = new Sprite(posX + TrigMath.randomNonZero(30), posY + TrigMath.randomNonZero(10))).lifetime = TrigMath.randomInRange(8, 11);
            particle.velocityY = -TrigMath.randomInRange(5, 7);
            sprites.add(particle);
        }
    }

    private void setWeightTable() {
        spriteA = new SpriteSheet(210, 63, 75, 44, 52);
        // Entries 0, 1 and 17 to 19 stay 0, leaving a ramp of 1, three 2-free steps, ten 2s and
        // two closing 1s; resizing the array also resizes the run.
        int[] delays = new int[20];
        delays[2] = 1;
        delays[3] = 1;
        delays[4] = 1;
        delays[5] = 2;
        delays[6] = 2;
        delays[7] = 2;
        delays[8] = 2;
        delays[9] = 2;
        delays[10] = 2;
        delays[11] = 2;
        delays[12] = 2;
        delays[13] = 2;
        delays[14] = 2;
        delays[15] = 1;
        delays[16] = 1;
        frameDelays = delays;
        // The step count follows the table length (20), so both must change together.
        maxSteps = frameDelays.length;
    }

    private void followTarget2() {
        spriteA = new SpriteSheet(207, 14, 14);
        spriteB = new SpriteSheet(78, 22, 28);
        maxSteps = 30;
        // With no target the effect stays where it was placed but still takes the new sheets and
        // 30 steps.
        if (target5 != null) {
            if (variant == 0) {
                posX = target5.x + 6;
            } else {
                posX = target5.x - 6;
            }
            // Centres on the target's body: for y 100 and bodyHeight 40 this gives 94; odd heights
            // lose the half through integer division.
            posY = target5.y - target5.bodyHeight / 2 + 14;
        }
    }

    private void spawnTrailSmoke() {
        spriteA = new SpriteSheet(204, 7, 7);
        maxSteps = 12;
        // Matches spawnTrailPuffs but keeps the current position, spawns 4 instead of 6 and
        // spreads ±20 instead of ±30.
        for (int index = 0; index < 4; index++) {
            Sprite particle;
            (particle = new Sprite(posX + TrigMath.randomNonZero(20), posY + TrigMath.randomNonZero(10))).lifetime = TrigMath.randomInRange(8, 11);
            particle.velocityY = -TrigMath.randomInRange(5, 7);
            sprites.add(particle);
        }
    }

    private void aimAtTarget2() {
        // Requires target5 to be set, since its coordinates are read directly; turnRate is
        // assigned first so it is already in place when aimAt runs.
        turnRate = 18;
        aimAt(target5.x - posX, target5.y - posY, null);
        spriteA = new SpriteSheet(10, 40, 47);
        spriteB = new SpriteSheet(183, 20, 54);
    }

    private void fireAtTarget() {
        if (target5 != null) {
            // Lifts the launch point 25 before the offsets are computed, so the throw starts above
            // the original anchor.
            posY -= 25;
            turnRate = 16;
            spriteA = new SpriteSheet(188, 9, 16);
            MotionState motion = new MotionState();
            // The vertical offset aims at the body centre, corrected by the target's jumpHeight:
            // for target y 100, bodyHeight 40, jumpHeight 0 and posY 50 it is 100-20-50 = 30.
            MotionState motion1 = launchTowards(target5.x - posX, target5.y - target5.bodyHeight / 2 - (posY - target5.jumpHeight), motion, posX, posY, target5.x, target5.y - target5.bodyHeight / 2);
            sprites.add(motion1);
            return;
        }
        // Without a target nothing is spawned; the effect only sets moving.
        moving = true;
    }

    private void showFlash() {
        maxSteps = 8;
        // effectType 159 selects the alternate first sheet; the second sheet is the same in both
        // branches.
        if (effectType == 159) {
            spriteA = new SpriteSheet(387, 24, 240);
            spriteB = new SpriteSheet(26, 40, 20);
        } else {
            spriteA = new SpriteSheet(24, 15, 240);
            spriteB = new SpriteSheet(26, 40, 20);
        }
        // The projectile starts at the current position and carries this effect's stance and
        // pendingTarget.
        GameScreen2.createProjectileAt((short) 59, 0, posX, posY, stance, pendingTarget);
    }

    private void spawnPowerUp() {
        spriteA = new SpriteSheet(283, 22, 28);
        if (effectType == 140) {
            spriteB = new SpriteSheet(78, 22, 28);
        } else {
            spriteB = new SpriteSheet(78, 22, 28, 5);
        }
        // Jitters the anchor first, then places the two particles (frames 0 and 1) within ±3 of
        // the jittered point.
        posX += TrigMath.randomNonZero(5);
        posY += TrigMath.randomNonZero(5);
        Sprite particle;
        (particle = new Sprite(posX + TrigMath.randomNonZero(3), posY + TrigMath.randomNonZero(3))).frame = 0;
        sprites.add(particle);
        Sprite particle1;
        (particle1 = new Sprite(posX + TrigMath.randomNonZero(3), posY + TrigMath.randomNonZero(3))).frame = 1;
        sprites.add(particle1);
        maxSteps = TrigMath.randomInRange(8, 20);
    }

    private void spawnBeamEffect() {
        // Direction comes from stance alone: 2 moves right (+10) and any other stance moves left
        // (-10).
        moveX = -10;
        if (stance == 2) {
            moveX = 10;
        }
        if (variant == 1) {
            spriteA = new SpriteSheet(423, 32, 60);
        } else {
            spriteA = new SpriteSheet(322, 32, 60);
        }
        speedMultiplier = 1;
        maxSteps = 12;
        if (variant == 0) {
            for (int slot = 0; slot < 3; slot++) {
                // Variant 0 stacks three rows at -15, 0 and +15 around posY; variant 1 stacks four
                // at -21, -7, +7 and +21.
                Sprite particle = new Sprite(posX, posY - 15 + slot * 15);
                if (stance == 2) {
                    // Each lower row is staggered 6 further back against the travel direction.
                    particle.x -= slot * 6;
                } else {
                    particle.x += slot * 6;
                }
                particle.lifetime = 12;
                sprites.add(particle);
                int fx = particle.x;
                if (stance == 2) {
                    fx += 10;
                } else {
                    fx -= 10;
                }
                // Each projectile spans 12 moves of moveX from a point 10 behind its row: for
                // stance 2 it runs from x+10 to x+130, all 17 above the row.
                GameScreen2.addProjectileExt((short) 62, 0, fx, particle.y - 17, fx + 12 * moveX, particle.y - 17, stance, pendingTarget);
            }
            return;
        }
        if (variant == 1) {
            for (int slot = 0; slot < 4; slot++) {
                Sprite particle = new Sprite(posX, posY - 21 + slot * 14);
                if (stance == 2) {
                    particle.x -= slot * 6;
                } else {
                    particle.x += slot * 6;
                }
                particle.lifetime = 12;
                sprites.add(particle);
                int fx = particle.x;
                if (stance == 2) {
                    fx += 10;
                } else {
                    fx -= 10;
                }
                GameScreen2.addProjectileExt((short) 62, 0, fx, particle.y - 17, fx + 12 * moveX, particle.y - 17, stance, pendingTarget);
            }
        }
    }

    private void spawnDebris() {
        spriteA = new SpriteSheet(307, 4, 5, 6);
        int limit = 20;
        if (GameCanvas.isLowGraphics()) {
            limit = 10;
        }
        // burstCount keeps the actual spawn count, 20 normally or 10 in low graphics.
        burstCount = limit;
        for (int index = 0; index < limit; index++) {
            Sprite particle;
            (particle = new Sprite()).x = TrigMath.randomNonZero(15);
            particle.y = 10 - TrigMath.randomBelow(40);
            particle.scaleX = 1 + TrigMath.randomBelow(3);
            particle.velocityY = -4;
            particle.frame = TrigMath.randomBelow(12);
            sprites.add(particle);
        }
    }

    private void initLargeTarget() {
        spriteA = new SpriteSheet(302, 16);
        spriteB = new SpriteSheet(192, 25, 25);
        spriteC = new SpriteSheet(303, 49, 25);
        maxSteps = 40;
        // positions are kept in fixed point (x100)
        posX *= 100;
        posY *= 100;
        // In x100 units this is 1 to 3 whole pixels sideways and 6 to 7 upward per move.
        moveX = TrigMath.randomSignedInRange(100, 300);
        moveY = -TrigMath.randomInRange(600, 700);
        turnRate = 50;
        // variant % 10 keeps only the last decimal digit: variant 13 gives 3.
        centerX = variant % 10;
    }

    private void initMediumTarget() {
        spriteA = new SpriteSheet(302, 16);
        maxSteps = TrigMath.randomInRange(10, 16);
        posX *= 100;
        posY *= 100;
        // Same fixed-point scaling as initLargeTarget but faster sideways (2 to 5 pixels) and a
        // shorter, random 10 to 16 step life.
        moveX = TrigMath.randomSignedInRange(200, 500);
        moveY = -TrigMath.randomInRange(400, 600);
        turnRate = 50;
        centerX = variant % 10;
    }

    private void initHomingTarget() {
        spriteA = new SpriteSheet(302, 16);
        maxSteps = 40;
        turnRate = 8;
        // Requires both pendingTarget and target5; the start height is measured from
        // pendingTarget's body centre, not from posY.
        posY = pendingTarget.y - pendingTarget.bodyHeight / 2 + 6;
        centerX = variant % 10;
        pendingTarget.frame = 33;
        // The shooter is turned toward target5 and the start shifted 10 pixels that way before
        // aiming.
        if (target5.x < pendingTarget.x) {
            stance = 0;
            pendingTarget.facing = 0;
            posX -= 10;
        } else {
            stance = 2;
            pendingTarget.facing = 2;
            posX += 10;
        }
        aimAt(target5.x - posX, target5.y - 10 - posY, null);
        // Guards the allocation below: zero would fail at heights[0] and a negative size cannot be
        // allocated; clamped to 1 the table is just [3].
        if (maxSteps <= 0) {
            maxSteps = 1;
        }
        // heights rise by 3 per step up to the midpoint, then fall back, never below 0
        heights = new int[maxSteps];
        heights[0] = 3;
        int count = maxSteps / 2;
        // For maxSteps 6, count is 3 and the table becomes [3, 6, 9, 12, 9, 6].
        for (int index = 1; index < heights.length; index++) {
            if (index <= count) {
                int[] table = heights;
                table[index] = table[index - 1] + 3;
            } else {
                int value;
                if ((value = heights[index - 1] - 3) < 0) {
                    value = 0;
                }
                heights[index] = value;
            }
        }
    }

    private void buildSegmentShape() {
        spriteA = new SpriteSheet(274, 22, 74, 3);
        speedMultiplier = 1;
        maxSteps = 7;
        Sprite particle;
        (particle = new Sprite()).x = posX;
        particle.y = posY;
        if (stance == 0) {
            particle.velocityX = -6;
        } else {
            particle.velocityX = 6;
        }
        // Variants 1 and 2 shrink maxSteps to their table lengths; the others keep 7, matching
        // their seven-entry tables.
        if (variant == 1) {
            frameDelays = new int[]{3, 4, 4, 4, 3};
            maxSteps = 5;
        } else if (variant == 2) {
            frameDelays = new int[]{3, 4, 4, 3};
            maxSteps = 4;
        } else if (variant == 3) {
            int[] lengths = new int[7];
            lengths[1] = 4;
            lengths[2] = 2;
            lengths[3] = 6;
            lengths[4] = 2;
            lengths[5] = 4;
            frameDelays = lengths;
            // Variant 3 moves faster (±8) and variant 4 slower (±4) than the default ±6.
            if (stance == 0) {
                particle.velocityX = -8;
            } else {
                particle.velocityX = 8;
            }
        } else if (variant == 4) {
            frameDelays = new int[]{3, 10, 5, 11, 5, 10, 3};
            if (stance == 0) {
                particle.velocityX = -4;
            } else {
                particle.velocityX = 4;
            }
        } else {
            int[] lengths = new int[7];
            lengths[1] = 1;
            lengths[2] = 2;
            lengths[3] = 2;
            lengths[4] = 2;
            lengths[5] = 1;
            frameDelays = lengths;
        }
        // The particle lives exactly one step per table entry.
        particle.lifetime = frameDelays.length;
        sprites.add(particle);
    }

    private void spawnRingBurst2() {
        maxSteps = 25;
        turnRate = 5;
        // 16 particles spread around a full circle, positions in fixed point (x1000)
        for (int step = 0; step < 16; step++) {
            Sprite particle;
            (particle = new Sprite()).x = posX * 1000;
            particle.y = posY * 1000;
            // step*225/10 truncates to whole angles (step 1 gives 22, step 3 gives 67); doubling x
            // makes the ring twice as wide as it is tall, and turnRate must be set before the loop
            // because it scales both axes.
            particle.velocityX = 2 * TrigMath.cos(step * 225 / 10) * turnRate;
            particle.velocityY = 1 * TrigMath.sin(step * 225 / 10) * turnRate;
            particle.age = 0;
            sprites.add(particle);
        }
    }

    /**
     * Clears the static table cache.
     */
    public static void clears() {
        cachedTables = null;
    }
}
