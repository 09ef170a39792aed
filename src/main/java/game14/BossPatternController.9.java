/*
 * Sets up short visual effects for a steering agent. Each private method sets animations, step
 * limits and sometimes the agent's own position on inherited fields, then fills the bullets list
 * with moving sprites whose velocities, starting frames and fade limits come from TrigMath random
 * ranges. The variant byte picks between layouts, and target3 or previousTarget give anchor points
 * for the setups that follow or aim at a character. setupLarge and setupMedium switch x and y to
 * hundredths, and spawnRing stores sprite positions scaled by 1000. clears resets the static cache
 * that all instances share.
 */
package game14;

public final class BossPatternController extends SteeringAgent {

    /**
     * Checked against 0 to 4 in various methods, and reduced modulo 10 into styleIndex by
     * setupLarge, setupMedium and initHeights; any value a method does not test falls to its final
     * else branch.
     */
    private byte variant = 0;
    /**
     * Every setup appends to this list and none of them removes or clears entries, so calling
     * setups one after another adds up their sprites.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * followTarget and fireAtTarget check this for null, but aimAtTarget2 and initHeights use it
     * directly, so it must be set before those two run.
     */
    private Character target3;
    /**
     * Per-step table set by initPattern and initShape; initPattern makes maxSteps equal its length
     * of 20.
     */
    private int[] pattern;
    /**
     * Filled by initHeights with one entry per step, sized from maxSteps after computeScaledSize.
     */
    private int[] heights;
    /**
     * Holds the flake count chosen by spawnFlakes: 20 normally, 10 in low-graphics mode.
     */
    private int burstCount = 0;
    /**
     * Static, so it is shared across instances; in this class it is only ever set to null, by
     * clears.
     */
    private static int[][] cache;

    /**
     * styleIndex selects one of three animations, and any value other than 0 or 1 takes the last
     * branch.
     */
    private void setupSpriteType() {
        this.styleIndex = TrigMath.randomBelow(3);
        if (this.styleIndex == 0) {
            this.imageNorth = new Animation(108, 5);
        } else if (this.styleIndex == 1) {
            this.imageNorth = new Animation(50, 3);
        } else {
            this.imageNorth = new Animation(113, 5);
        }
        this.maxSteps = 10;
    }

    /**
     * The first two sprites mirror each other, with velocities (velX, -3) and (-velX, 3). Variant
     * 1 adds the two other diagonals with a longer fade range. With velX 2 the four velocities are
     * (2,-3), (-2,3), (-2,-3) and (2,3).
     */
    private void spawnPairs() {
        this.imageNorth = new Animation(78, 22, 28);
        int velX = TrigMath.randomSigned(1, 4);
        MovingSprite s = new MovingSprite(this.x, this.y);
        s.velocityX = velX;
        s.velocityY = -3;
        s.fadeLimit = TrigMath.randomRange(7, 12);
        this.bullets.add(s);
        s = new MovingSprite(this.x, this.y);
        s.velocityX = -velX;
        s.velocityY = 3;
        s.fadeLimit = TrigMath.randomRange(7, 12);
        this.bullets.add(s);
        if (this.variant == 1) {
            s = new MovingSprite(this.x, this.y);
            s.velocityX = -velX;
            s.velocityY = -3;
            s.fadeLimit = TrigMath.randomRange(10, 14);
            this.bullets.add(s);
            s = new MovingSprite(this.x, this.y);
            s.velocityX = velX;
            s.velocityY = 3;
            s.fadeLimit = TrigMath.randomRange(10, 14);
            this.bullets.add(s);
        }
    }

    private void spawnRandomParticles() {
        // In low-graphics mode it hands off to onStart and adds no particles at all.
        if (GameCanvas.isLowGraphic()) {
            onStart();
            return;
        }
        if (this.variant == 3) {
            this.imageNorth = new Animation(109, 4);
        } else if (this.variant == 2) {
            this.imageNorth = new Animation(110, 5, 5);
        } else if (this.variant == 1) {
            this.imageNorth = new Animation(52, 5, 5);
        } else {
            this.imageNorth = new Animation(54, 5, 5);
        }
        int count = TrigMath.randomRange(4, 7);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite(this.x + TrigMath.randomNonZero(5), this.y + TrigMath.randomNonZero(5));
            particle.velocityX = TrigMath.randomSigned(1, 5);
            // Starts from -7 and adds the random amount, so a draw of 2 gives an upward velocity
            // of -5.
            particle.velocityY = -7 + TrigMath.randomRange(1, 4);
            particle.fadeLimit = TrigMath.randomRange(10, 14);
            // This reads frameCount from the animation chosen just above, so particles start on
            // scattered frames; the animation must be assigned before this loop runs.
            particle.fadeStep = TrigMath.randomBelow(this.imageNorth.frameCount);
            this.bullets.add(particle);
        }
    }

    private void spawnDrop() {
        this.maxSteps = 15;
        this.imageNorth = new Animation(66, 15, 55, 1);
        this.imageEast = new Animation(67, 3, 25, 1);
        // The agent is moved 150 units toward smaller y before the sprite is made, and the sprite
        // takes speedY 30 as its velocityY, so it travels back toward increasing y.
        this.y -= 150;
        this.speedY = 30;
        MovingSprite particle = new MovingSprite(this.x, this.y);
        particle.velocityY = this.speedY;
        particle.spriteFrame = 1;
        particle.fadeStep = 0;
        particle.fadeLimit = 10;
        this.bullets.add(particle);
    }

    private void spawnRain() {
        this.maxSteps = 15;
        this.imageNorth = new Animation(66, 15, 55, 1);
        this.imageEast = new Animation(67, 3, 25, 1);
        for (int i = 0; i < 10; i++) {
            // The vertical spread is y + 10 minus a draw below 30, so drops start around the
            // anchor, mostly above it.
            MovingSprite particle = new MovingSprite(this.x + TrigMath.randomNonZero(20), this.y - TrigMath.randomBelow(30) + 10);
            particle.velocityY = -2 - TrigMath.randomBelow(4);
            particle.spriteFrame = 0;
            // The starting frame is drawn from imageEast's frame count, not imageNorth's.
            particle.fadeStep = TrigMath.randomBelow(this.imageEast.frameCount);
            particle.fadeLimit = TrigMath.randomRange(12, 20);
            this.bullets.add(particle);
        }
    }

    private void spawnDebris() {
        this.imageNorth = new Animation(199, 30, 16);
        this.maxSteps = 10;
        for (int i = 0; i < 4; i++) {
            MovingSprite particle = new MovingSprite();
            particle.posX = this.x + TrigMath.randomNonZero(10);
            particle.posY = this.y + TrigMath.randomNonZero(5);
            // (i % 2) << 2 adds 0 for even i and 4 for odd i, so the base velocity alternates
            // between -2 and +2 and splits the debris left and right. For i = 1 it is -2 + 4 = 2,
            // plus noise.
            particle.velocityX = -2 + ((i % 2) << 2) + TrigMath.randomNonZero(2);
            particle.velocityY = -1 + TrigMath.randomNonZero(3);
            particle.fadeStep = TrigMath.randomBelow(2);
            particle.fadeLimit = TrigMath.randomRange(6, 10);
            this.bullets.add(particle);
        }
    }

    /**
     * Stamps lastMoveTime with the current frame time and sets turnSpeed before adding particles.
     */
    private void spawnSmoke() {
        this.lastMoveTime = GameCanvas.lastFrameTime;
        this.imageNorth = new Animation(179, 54, 25);
        this.imageEast = new Animation(121, 32, 32);
        this.turnSpeed = 1000;
        for (int i = 0; i < 3; i++) {
            // Unlike most setups here, posY holds an offset up to 30 below zero instead of an
            // absolute position, and posX stays at its default.
            MovingSprite particle = new MovingSprite();
            particle.posY = -TrigMath.randomBelow(30);
            particle.velocityY = TrigMath.randomSigned(3, 8);
            particle.fadeStep = 3 + TrigMath.randomBelow(3);
            this.bullets.add(particle);
        }
    }

    private void spawnCloud() {
        this.imageNorth = new Animation(51, 9, 9);
        this.imageEast = new Animation(52, 5, 5);
        // Between 25 and 40 particles, each given a signed random velocity on both axes, so the
        // burst spreads in all directions.
        int count = TrigMath.randomRange(25, 40);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite(this.x + TrigMath.randomNonZero(6), this.y + TrigMath.randomNonZero(6));
            particle.fadeLimit = TrigMath.randomRange(20, 30);
            particle.velocityX = TrigMath.randomSigned(1, 6);
            particle.velocityY = TrigMath.randomSigned(1, 6);
            particle.fadeStep = TrigMath.randomBelow(3);
            this.bullets.add(particle);
        }
    }

    private void spawnSplash() {
        this.maxSteps = TrigMath.randomRange(12, 18);
        this.imageEast = new Animation(220, 9, 9, 4);
        this.imageNorth = new Animation(221, 5, 5, 4);
        int count = TrigMath.randomRange(8, 12);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite();
            particle.posX = this.x + TrigMath.randomNonZero(3);
            particle.posY = this.y + TrigMath.randomNonZero(5);
            particle.fadeStep = TrigMath.randomBelow(4);
            particle.spriteFrame = TrigMath.randomBelow(3);
            particle.velocityY = TrigMath.randomSigned(1, 4) - 5;
            particle.velocityX = TrigMath.randomBelow(6);
            // Even-indexed particles have their horizontal speed negated, so the splash alternates
            // left and right.
            if (i % 2 == 0) {
                particle.velocityX = -particle.velocityX;
            }
            this.bullets.add(particle);
        }
    }

    private void spawnStars() {
        // The position is fixed relative to the screen centre, not the agent. With screenWidth
        // 240, variant 0 gives x = 60 and any other variant gives x = 220, both at y = 40.
        if (this.variant == 0) {
            this.x = (GameLoopCanvas.screenWidth / 2) - 60;
        } else {
            this.x = (GameLoopCanvas.screenWidth / 2) + 100;
        }
        this.y = 40;
        this.maxSteps = TrigMath.randomRange(16, 22);
        this.imageNorth = new Animation(139, 10, 10);
        int count = TrigMath.randomRange(5, 9);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite();
            particle.posX = this.x + TrigMath.randomNonZero(5);
            particle.posY = this.y + TrigMath.randomNonZero(7);
            particle.fadeStep = TrigMath.randomBelow(this.imageNorth.frameCount);
            particle.spriteFrame = TrigMath.randomBelow(2);
            // Every star rises at 6 to 9 units per step, and the sign flip below alternates its
            // horizontal direction.
            particle.velocityY = -TrigMath.randomRange(6, 9);
            particle.velocityX = TrigMath.randomRange(1, 4);
            if (i % 2 == 0) {
                particle.velocityX = -particle.velocityX;
            }
            this.bullets.add(particle);
        }
    }

    private void spawnTrail() {
        // Uses the same screen-centred anchor as spawnStars, then scatters six puffs up to 30
        // units sideways.
        if (this.variant == 0) {
            this.x = (GameLoopCanvas.screenWidth / 2) - 60;
        } else {
            this.x = (GameLoopCanvas.screenWidth / 2) + 100;
        }
        this.y = 40;
        this.imageNorth = new Animation(204, 7, 7);
        this.maxSteps = 12;
        for (int i = 0; i < 6; i++) {
            MovingSprite particle = new MovingSprite(this.x + TrigMath.randomNonZero(30), this.y + TrigMath.randomNonZero(10));
            particle.fadeLimit = TrigMath.randomRange(8, 11);
            particle.velocityY = -TrigMath.randomRange(5, 7);
            this.bullets.add(particle);
        }
    }

    private void initPattern() {
        this.imageNorth = new Animation(210, 63, 75, 44, 52);
        // The values rise from 0 to 2, hold, and fall back; maxSteps takes the array's length so
        // that there is one entry per step.
        this.pattern = new int[]{0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0};
        this.maxSteps = this.pattern.length;
    }

    /**
     * Without a target the position stays where it was. With one, variant 0 sits 6 units right of
     * target3 and others 6 left, at 14 below mid-body: posY 200 and bodyHeight 60 give y = 184.
     */
    private void followTarget() {
        this.imageNorth = new Animation(207, 14, 14);
        this.imageEast = new Animation(78, 22, 28);
        this.maxSteps = 30;
        if (this.target3 != null) {
            if (this.variant == 0) {
                this.x = this.target3.posX + 6;
            } else {
                this.x = this.target3.posX - 6;
            }
            this.y = this.target3.posY - this.target3.bodyHeight / 2 + 14;
        }
    }

    private void spawnPuffs() {
        this.imageNorth = new Animation(204, 7, 7);
        this.maxSteps = 12;
        for (int i = 0; i < 4; i++) {
            MovingSprite particle = new MovingSprite(this.x + TrigMath.randomNonZero(20), this.y + TrigMath.randomNonZero(10));
            particle.fadeLimit = TrigMath.randomRange(8, 11);
            particle.velocityY = -TrigMath.randomRange(5, 7);
            this.bullets.add(particle);
        }
    }

    /**
     * scale is set before computeScaledSize so the call sees the new value; the offset passed is
     * from this agent to target3.
     */
    private void aimAtTarget2() {
        this.scale = 18;
        this.computeScaledSize(this.target3.posX - this.x, this.target3.posY - this.y, null);
        this.imageNorth = new Animation(10, 40, 47);
        this.imageEast = new Animation(183, 20, 54);
    }

    private void fireAtTarget() {
        // With no target it sets moving and returns without firing.
        if (this.target3 == null) {
            this.moving = true;
            return;
        }
        // The agent is raised 25 units and scale set to 16 before the shot is computed, so both
        // affect the trajectory toward target3's mid-body.
        this.y -= 25;
        this.scale = 16;
        this.imageNorth = new Animation(188, 9, 16);
        Particle shot = new Particle();
        // The new Particle is passed in and the Particle returned by computeScaledSizeTo is what
        // gets added to bullets.
        Particle bullet = this.computeScaledSizeTo(this.target3.posX - this.x, (this.target3.posY - this.target3.bodyHeight / 2) - (this.y - this.target3.baseY), shot, this.x, this.y, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2);
        this.bullets.add(bullet);
    }

    private void drawFrame() {
        this.maxSteps = 8;
        // tickCount 159 changes only imageNorth; imageEast is the same in both branches.
        if (this.tickCount == 159) {
            this.imageNorth = new Animation(387, 24, 240);
            this.imageEast = new Animation(26, 40, 20);
        } else {
            this.imageNorth = new Animation(24, 15, 240);
            this.imageEast = new Animation(26, 40, 20);
        }
        // Effect 59 is spawned at the agent's current position with its facing and previousTarget.
        GameScene2.spawnEffect((short) 59, 0, this.x, this.y, this.facing, this.previousTarget);
    }

    private void spawnSparkles() {
        this.imageNorth = new Animation(283, 22, 28);
        // tickCount 140 chooses the three-argument imageEast; any other tick uses the
        // four-argument one.
        if (this.tickCount == 140) {
            this.imageEast = new Animation(78, 22, 28);
        } else {
            this.imageEast = new Animation(78, 22, 28, 5);
        }
        // The agent jitters its own position first, so both sparkles are placed around the moved
        // point.
        this.x += TrigMath.randomNonZero(5);
        this.y += TrigMath.randomNonZero(5);
        MovingSprite part = new MovingSprite(this.x + TrigMath.randomNonZero(3), this.y + TrigMath.randomNonZero(3));
        part.fadeStep = 0;
        this.bullets.add(part);
        part = new MovingSprite(this.x + TrigMath.randomNonZero(3), this.y + TrigMath.randomNonZero(3));
        part.fadeStep = 1;
        this.bullets.add(part);
        this.maxSteps = TrigMath.randomRange(8, 20);
    }

    private void drawTrail() {
        // speedX is -10 unless facing is 2, and the effect end points below are 12 steps of this
        // speed ahead.
        this.speedX = -10;
        if (this.facing == 2) {
            this.speedX = 10;
        }
        if (this.variant == 1) {
            this.imageNorth = new Animation(423, 32, 60);
        } else {
            this.imageNorth = new Animation(322, 32, 60);
        }
        this.speedScale = 1;
        this.maxSteps = 12;
        int particleIndex;
        int partX;
        // Variant 0 stacks three sprites 15 units apart starting at y - 15; variant 1 stacks four
        // sprites 14 apart from y - 21; other variants add nothing.
        if (this.variant == 0) {
            for (particleIndex = 0; particleIndex < 3; particleIndex++) {
                MovingSprite part = new MovingSprite(this.x, this.y - 15 + particleIndex * 15);
                if (this.facing == 2) {
                    // Each lower sprite is shifted 6 units per index against the travel direction,
                    // giving a slanted column.
                    part.posX -= particleIndex * 6;
                } else {
                    part.posX += particleIndex * 6;
                }
                part.fadeLimit = 12;
                this.bullets.add(part);
                partX = part.posX;
                if (this.facing == 2) {
                    partX += 10;
                } else {
                    partX -= 10;
                }
                // The effect starts 10 units ahead of the sprite and ends 120 units further along.
                // With variant 0, facing 2, x 100, y 50 and index 1, the sprite sits at (94, 50)
                // and the effect runs from (104, 33) to (224, 33).
                GameScene2.spawnEffect((short) 62, 0, partX, part.posY - 17, partX + this.speedX * 12, part.posY - 17, this.facing, this.previousTarget);
            }
        } else if (this.variant == 1) {
            for (particleIndex = 0; particleIndex < 4; particleIndex++) {
                MovingSprite part = new MovingSprite(this.x, this.y - 21 + particleIndex * 14);
                if (this.facing == 2) {
                    part.posX -= particleIndex * 6;
                } else {
                    part.posX += particleIndex * 6;
                }
                part.fadeLimit = 12;
                this.bullets.add(part);
                partX = part.posX;
                if (this.facing == 2) {
                    partX += 10;
                } else {
                    partX -= 10;
                }
                GameScene2.spawnEffect((short) 62, 0, partX, part.posY - 17, partX + this.speedX * 12, part.posY - 17, this.facing, this.previousTarget);
            }
        }
    }

    private void spawnFlakes() {
        this.imageNorth = new Animation(307, 4, 5, 6);
        int count = 20;
        if (GameCanvas.isLowGraphic()) {
            count = 10;
        }
        // Positions are small offsets around zero instead of the agent's coordinates, and every
        // flake falls at velocityY -4 from a scattered start frame.
        this.burstCount = count;
        for (int i = 0; i < count; i++) {
            MovingSprite flake = new MovingSprite();
            flake.posX = TrigMath.randomNonZero(15);
            flake.posY = 10 - TrigMath.randomBelow(40);
            flake.spriteFrame = 1 + TrigMath.randomBelow(3);
            flake.velocityY = -4;
            flake.fadeStep = TrigMath.randomBelow(12);
            this.bullets.add(flake);
        }
    }

    private void setupLarge() {
        this.imageNorth = new Animation(302, 16);
        this.imageEast = new Animation(192, 25, 25);
        this.imageSouth = new Animation(303, 49, 25);
        this.maxSteps = 40;
        // Position is kept in hundredths from here on.
        this.x *= 100;
        this.y *= 100;
        // Speeds use the same hundredths, so a speedX of 250 is 2.5 whole units; vertical speed is
        // always negative.
        this.speedX = TrigMath.randomSigned(100, 300);
        this.speedY = -TrigMath.randomRange(600, 700);
        this.scale = 50;
        // Only the last decimal digit of variant is kept: variant 13 gives styleIndex 3.
        this.styleIndex = this.variant % 10;
    }

    /**
     * Also multiplies x and y by 100, so calling it after setupLarge, or twice, scales the
     * position again.
     */
    private void setupMedium() {
        this.imageNorth = new Animation(302, 16);
        this.maxSteps = TrigMath.randomRange(10, 16);
        this.x *= 100;
        this.y *= 100;
        this.speedX = TrigMath.randomSigned(200, 500);
        this.speedY = -TrigMath.randomRange(400, 600);
        this.scale = 50;
        this.styleIndex = this.variant % 10;
    }

    /**
     * previousTarget and target3 must both be non-null. The agent is placed 6 units below
     * previousTarget's mid-body, turned toward target3 along with previousTarget, and moved 10
     * units that way.
     */
    private void initHeights() {
        this.imageNorth = new Animation(302, 16);
        this.maxSteps = 40;
        this.scale = 8;
        this.y = this.previousTarget.posY - this.previousTarget.bodyHeight / 2 + 6;
        this.styleIndex = this.variant % 10;
        this.previousTarget.stateValue = 33;
        if (this.target3.posX < this.previousTarget.posX) {
            this.facing = 0;
            this.previousTarget.direction = 0;
            this.x -= 10;
        } else {
            this.facing = 2;
            this.previousTarget.direction = 2;
            this.x += 10;
        }
        this.computeScaledSize(this.target3.posX - this.x, (this.target3.posY - 10) - this.y, null);
        // maxSteps is read back after computeScaledSize, and this clamp keeps the heights array
        // from being empty before heights[0] is written.
        if (this.maxSteps <= 0) {
            this.maxSteps = 1;
        }
        // Heights climb by 3 up to the midpoint, then fall back by 3, never below zero.
        this.heights = new int[this.maxSteps];
        // With maxSteps 5, half is 2 and the array becomes 3, 6, 9, 6, 3; with maxSteps 1 it is
        // just 3.
        this.heights[0] = 3;
        int half = this.maxSteps / 2;
        for (int i = 1; i < this.heights.length; i++) {
            if (i <= half) {
                this.heights[i] = this.heights[i - 1] + 3;
            } else {
                int h = this.heights[i - 1] - 3;
                if (h < 0) {
                    h = 0;
                }
                this.heights[i] = h;
            }
        }
    }

    private void initShape() {
        this.imageNorth = new Animation(274, 22, 74, 3);
        this.speedScale = 1;
        this.maxSteps = 7;
        MovingSprite wave = new MovingSprite();
        wave.posX = this.x;
        wave.posY = this.y;
        // The single wave sprite moves 6 units per step in the facing direction; variants 3 and 4
        // change this to 8 and 4.
        if (this.facing == 0) {
            wave.velocityX = -6;
        } else {
            wave.velocityX = 6;
        }
        // Variants 1 and 2 shorten maxSteps to match their shorter tables; the other tables keep
        // the 7 steps set above.
        if (this.variant == 1) {
            this.pattern = new int[]{3, 4, 4, 4, 3};
            this.maxSteps = 5;
        } else if (this.variant == 2) {
            this.pattern = new int[]{3, 4, 4, 3};
            this.maxSteps = 4;
        } else if (this.variant == 3) {
            this.pattern = new int[]{0, 4, 2, 6, 2, 4, 0};
            if (this.facing == 0) {
                wave.velocityX = -8;
            } else {
                wave.velocityX = 8;
            }
        } else if (this.variant == 4) {
            this.pattern = new int[]{3, 10, 5, 11, 5, 10, 3};
            if (this.facing == 0) {
                wave.velocityX = -4;
            } else {
                wave.velocityX = 4;
            }
        } else {
            this.pattern = new int[]{0, 1, 2, 2, 2, 1, 0};
        }
        // The sprite fades after as many steps as the chosen pattern has entries.
        wave.fadeLimit = this.pattern.length;
        this.bullets.add(wave);
    }

    private void spawnRing() {
        this.maxSteps = 25;
        this.scale = 5;
        for (int i = 0; i < 16; i++) {
            MovingSprite ring = new MovingSprite();
            // Positions are scaled by 1000, unlike the agent's own coordinates.
            ring.posX = this.x * 1000;
            ring.posY = this.y * 1000;
            // The multiply comes before the divide, so the fraction carries across steps: i = 1
            // gives 22, i = 3 gives 67, i = 8 gives 180. The horizontal speed is doubled against
            // the vertical, so the ring is wider than it is tall.
            ring.velocityX = TrigMath.cos(i * 225 / 10) * this.scale * 2;
            ring.velocityY = TrigMath.sin(i * 225 / 10) * this.scale * 1;
            ring.frameCount = 0;
            this.bullets.add(ring);
        }
    }

    /**
     * Static, so it drops the cache for every instance at once.
     */
    public static void clears() {
        cache = null;
    }
}
