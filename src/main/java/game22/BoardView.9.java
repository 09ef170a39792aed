/*
 * Builds one-shot visual attack effects on top of the steering base class: each private setup
 * method picks frame sequences for layerA, layerB and sometimes layerC, sets step counts,
 * positions and speeds in the inherited fields, and appends particles to the shared bullets list.
 * The variant field selects sub-forms inside many setups, and several setups overwrite posX and
 * posY before spawning, so particles created afterwards start from the new position. Some setups
 * read the target or targetB creatures to place or aim the effect, while frameCodes, offsets and
 * burstCount hold per-step tables and counts filled by specific setups.
 */
package game22;

public final class BoardView extends PathSteerer {
    /**
     * Sub-form selector: tested against 0 to 4 in the branching setups, and reduced with % 10 into
     * unitSize by the boss-phase setups, so 13 yields 3.
     */
    private byte variant = 0;
    /**
     * Particle list that the spawn methods only append to; none of them clears it first.
     */
    private ObjectList bullets = new ObjectList();
    private Creature4 target;
    private int[] frameCodes;
    private int[] offsets;
    /**
     * Set only by spawnBurstParticles to the number of particles it created, 20 or 10.
     */
    private int burstCount = 0;
    private static int[][] colorPalette;

    private void initAnimation() {
        // Three branches pick one of three frame sequences; any value other than 0 or 1 takes the
        // last branch.
        this.unitSize = MathUtils.randomBelow(3);
        if (this.unitSize == 0) {
            this.layerA = new FrameSequence(108, 5);
        } else if (this.unitSize == 1) {
            this.layerA = new FrameSequence(50, 3);
        } else {
            this.layerA = new FrameSequence(113, 5);
        }
        this.maxSteps = 10;
    }

    private void spawnSpreadBullets() {
        this.layerA = new FrameSequence(78, 22, 28);
        // The first pair of bullets gets mirrored velocities (i, -3) and (-i, 3); variant 1 adds
        // the other two diagonals, so with i = 2 the four bullets move by (2,-3), (-2,3), (-2,-3)
        // and (2,3).
        int i = MathUtils.randomSignedInRange(1, 4);
        SpriteState boss = new SpriteState(this.posX, this.posY);
        boss.velocityX = i;
        boss.velocityY = -3;
        boss.animTime = MathUtils.randomInRange(7, 12);
        this.bullets.add(boss);
        boss = new SpriteState(this.posX, this.posY);
        boss.velocityX = -i;
        boss.velocityY = 3;
        boss.animTime = MathUtils.randomInRange(7, 12);
        this.bullets.add(boss);
        if (this.variant == 1) {
            boss = new SpriteState(this.posX, this.posY);
            boss.velocityX = -i;
            boss.velocityY = -3;
            boss.animTime = MathUtils.randomInRange(10, 14);
            this.bullets.add(boss);
            boss = new SpriteState(this.posX, this.posY);
            boss.velocityX = i;
            boss.velocityY = 3;
            boss.animTime = MathUtils.randomInRange(10, 14);
            this.bullets.add(boss);
        }
    }

    private void spawnRandomBurst() {
        // In low-graphics mode no particles are spawned: control passes to onEnter and returns
        // before any frame sequence is chosen here.
        if (Painter.isLowGraphics()) {
            onEnter();
            return;
        }
        if (this.variant == 3) {
            this.layerA = new FrameSequence(109, 4);
        } else if (this.variant == 2) {
            this.layerA = new FrameSequence(110, 5, 5);
        } else if (this.variant == 1) {
            this.layerA = new FrameSequence(52, 5, 5);
        } else {
            this.layerA = new FrameSequence(54, 5, 5);
        }
        int i = MathUtils.randomInRange(4, 7);
        for (int j = 0; j < i; j++) {
            SpriteState boss = new SpriteState(this.posX + MathUtils.randomSigned(5), this.posY + MathUtils.randomSigned(5));
            boss.velocityX = MathUtils.randomSignedInRange(1, 5);
            // For any added value from 1 to 4 the vertical speed stays between -6 and -3, so every
            // particle starts moving toward smaller y.
            boss.velocityY = -7 + MathUtils.randomInRange(1, 4);
            boss.animTime = MathUtils.randomInRange(10, 14);
            // A random start frame is drawn from the layerA sequence chosen above, so layerA must
            // be assigned before this loop.
            boss.offsetX = MathUtils.randomBelow(this.layerA.frameCount);
            this.bullets.add(boss);
        }
    }

    private void spawnSingleBullet() {
        this.maxSteps = 15;
        this.layerA = new FrameSequence(66, 15, 55, 1);
        this.layerB = new FrameSequence(67, 3, 25, 1);
        // The bullet starts 150 above the effect and moves 30 per step, so it reaches the original
        // height after 5 steps (150 / 30).
        this.posY -= 150;
        this.stepY = 30;
        SpriteState boss = new SpriteState(this.posX, this.posY);
        boss.velocityY = this.stepY;
        boss.hitPoints = 1;
        boss.offsetX = 0;
        boss.animTime = 10;
        this.bullets.add(boss);
    }

    private void spawnRainRow() {
        this.maxSteps = 15;
        this.layerA = new FrameSequence(66, 15, 55, 1);
        this.layerB = new FrameSequence(67, 3, 25, 1);
        for (int i = 0; i < 10; i++) {
            SpriteState boss = new SpriteState(this.posX + MathUtils.randomSigned(20),
                                               this.posY - MathUtils.randomBelow(30) + 10);
            // Speeds run from -2 down to -5 depending on the random term, so the row of drops
            // moves toward smaller y at different rates.
            boss.velocityY = -2 - MathUtils.randomBelow(4);
            boss.hitPoints = 0;
            // Unlike most spawns, the start frame is drawn from layerB, the second sequence.
            boss.offsetX = MathUtils.randomBelow(this.layerB.frameCount);
            boss.animTime = MathUtils.randomInRange(12, 20);
            this.bullets.add(boss);
        }
    }

    private void spawnGridBullets() {
        this.layerA = new FrameSequence(199, 30, 16);
        this.maxSteps = 10;
        for (int i = 0; i < 4; i++) {
            SpriteState boss = new SpriteState();
            boss.x = this.posX + MathUtils.randomSigned(10);
            boss.y = this.posY + MathUtils.randomSigned(5);
            // The shift binds after %, so the base is -2 for even i and +2 for odd i; with i = 1
            // and no jitter the speed is -2 + 4 = 2, splitting the four bullets left and right.
            boss.velocityX = -2 + (i % 2 << 2) + MathUtils.randomSigned(2);
            boss.velocityY = -1 + MathUtils.randomSigned(3);
            boss.offsetX = MathUtils.randomBelow(2);
            boss.animTime = MathUtils.randomInRange(6, 10);
            this.bullets.add(boss);
        }
    }

    private void spawnSlowRing() {
        // The spawn time is stored from the painter clock before the ring is built.
        this.lastUpdate = Painter.lastTimeMillis;
        this.layerA = new FrameSequence(179, 54, 25);
        this.layerB = new FrameSequence(121, 32, 32);
        this.sector = 1000;
        for (int i = 0; i < 3; i++) {
            SpriteState boss = new SpriteState();
            // These bullets get no posX or posY offset; only y is set, between 0 and -29.
            boss.y = -MathUtils.randomBelow(30);
            boss.velocityY = MathUtils.randomSignedInRange(3, 8);
            boss.offsetX = 3 + MathUtils.randomBelow(3);
            this.bullets.add(boss);
        }
    }

    private void spawnScatter2() {
        this.layerA = new FrameSequence(51, 9, 9);
        this.layerB = new FrameSequence(52, 5, 5);
        // Between 25 and 40 particles, each with independent signed speeds on both axes, spread in
        // all directions.
        int i = MathUtils.randomInRange(25, 40);
        for (int j = 0; j < i; j++) {
            SpriteState boss = new SpriteState(this.posX + MathUtils.randomSigned(6), this.posY + MathUtils.randomSigned(6));
            boss.animTime = MathUtils.randomInRange(20, 30);
            boss.velocityX = MathUtils.randomSignedInRange(1, 6);
            boss.velocityY = MathUtils.randomSignedInRange(1, 6);
            boss.offsetX = MathUtils.randomBelow(3);
            this.bullets.add(boss);
        }
    }

    private void spawnWave2() {
        this.maxSteps = MathUtils.randomInRange(12, 18);
        this.layerB = new FrameSequence(220, 9, 9, 4);
        this.layerA = new FrameSequence(221, 5, 5, 4);
        int i = MathUtils.randomInRange(8, 12);
        for (int j = 0; j < i; j++) {
            SpriteState boss = new SpriteState();
            boss.x = this.posX + MathUtils.randomSigned(3);
            boss.y = this.posY + MathUtils.randomSigned(5);
            // Random start frame and hit points per particle; velocityY adds -5 to a signed value,
            // so 3 gives -2 and -3 gives -8.
            boss.offsetX = MathUtils.randomBelow(4);
            boss.hitPoints = MathUtils.randomBelow(3);
            boss.velocityY = MathUtils.randomSignedInRange(1, 4) - 5;
            boss.velocityX = MathUtils.randomBelow(6);
            // Even indexes flip the horizontal speed, so the particles alternate left and right of
            // the origin.
            if (j % 2 == 0)
                boss.velocityX = -boss.velocityX;
            this.bullets.add(boss);
        }
    }

    private void spawnSideShots() {
        if (this.variant == 0) {
            // The effect is moved to a fixed screen spot: 60 left of centre for variant 0,
            // otherwise 100 right; with a width of 240 that is x = 60 or x = 220, always at y =
            // 40.
            this.posX = ScreenMetrics.width / 2 - 60;
        } else {
            this.posX = ScreenMetrics.width / 2 + 100;
        }
        this.posY = 40;
        this.maxSteps = MathUtils.randomInRange(16, 22);
        this.layerA = new FrameSequence(139, 10, 10);
        int i = MathUtils.randomInRange(5, 9);
        for (int j = 0; j < i; j++) {
            SpriteState boss = new SpriteState();
            boss.x = this.posX + MathUtils.randomSigned(5);
            boss.y = this.posY + MathUtils.randomSigned(7);
            boss.offsetX = MathUtils.randomBelow(this.layerA.frameCount);
            boss.hitPoints = MathUtils.randomBelow(2);
            // Upward speed between 6 and 9 with alternating horizontal direction below, giving a
            // fountain shape.
            boss.velocityY = -MathUtils.randomInRange(6, 9);
            boss.velocityX = MathUtils.randomInRange(1, 4);
            if (j % 2 == 0)
                boss.velocityX = -boss.velocityX;
            this.bullets.add(boss);
        }
    }

    /**
     * Same fixed placement as spawnSideShots, then six bullets scattered up to 30 horizontally and
     * rising at speeds of 5 to 7.
     */
    private void spawnLaserRow() {
        if (this.variant == 0) {
            this.posX = ScreenMetrics.width / 2 - 60;
        } else {
            this.posX = ScreenMetrics.width / 2 + 100;
        }
        this.posY = 40;
        this.layerA = new FrameSequence(204, 7, 7);
        this.maxSteps = 12;
        for (int i = 0; i < 6; i++) {
            SpriteState boss = new SpriteState(this.posX + MathUtils.randomSigned(30), this.posY + MathUtils.randomSigned(10));
            boss.animTime = MathUtils.randomInRange(8, 11);
            boss.velocityY = -MathUtils.randomInRange(5, 7);
            this.bullets.add(boss);
        }
    }

    private void initPatternTable() {
        this.layerA = new FrameSequence(210, 63, 75, 44, 52);
        // Twenty per-step codes; maxSteps is tied to the table length so the effect lasts exactly
        // one pass through it.
        this.frameCodes = new int[] { 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0 };
        this.maxSteps = this.frameCodes.length;
    }

    private void followPlayer() {
        this.layerA = new FrameSequence(207, 14, 14);
        this.layerB = new FrameSequence(78, 22, 28);
        this.maxSteps = 30;
        // Without a target the frames are still set but the position is left unchanged.
        if (this.target != null) {
            if (this.variant == 0) {
                this.posX = this.target.posX + 6;
            } else {
                this.posX = this.target.posX - 6;
            }
            // Places the effect near the top of the target body: with target posY 200 and height
            // 40 the result is 200 - 20 + 14 = 194.
            this.posY = this.target.posY - this.target.height / 2 + 14;
        }
    }

    private void spawnLaserSpray() {
        this.layerA = new FrameSequence(204, 7, 7);
        this.maxSteps = 12;
        for (int i = 0; i < 4; i++) {
            SpriteState boss = new SpriteState(this.posX + MathUtils.randomSigned(20), this.posY + MathUtils.randomSigned(10));
            boss.animTime = MathUtils.randomInRange(8, 11);
            boss.velocityY = -MathUtils.randomInRange(5, 7);
            this.bullets.add(boss);
        }
    }

    private void aimAtPlayer() {
        // scale is set before computeScale, which receives the offset from this effect to the
        // target.
        this.scale = 18;
        computeScale(this.target.posX - this.posX, this.target.posY - this.posY, null);
        this.layerA = new FrameSequence(10, 40, 47);
        this.layerB = new FrameSequence(183, 20, 54);
    }

    private void fireAtPlayer() {
        if (this.target != null) {
            this.posY -= 25;
            this.scale = 16;
            this.layerA = new FrameSequence(188, 9, 16);
            MovingPoint result = new MovingPoint();
            // The aim point is the vertical middle of the target (posY - height / 2), and the
            // source height is adjusted by the target altitude; the returned point replaces the
            // blank one passed in and is added as the only bullet.
            result = computeScaleFull(this.target.posX - this.posX, this.target.posY - this.target.height / 2 -
                    (this.posY - this.target.altitude), result, this.posX, this.posY, this.target.posX, this.target.posY -
                    this.target.height / 2);
            this.bullets.add(result);
        } else {
            // With no target nothing is spawned and the active flag is set instead.
            this.active = true;
        }
    }

    private void showEffectRing() {
        this.maxSteps = 8;
        // tickCount 159 selects a different first-layer sequence; the second layer is the same in
        // both branches.
        if (this.tickCount == 159) {
            this.layerA = new FrameSequence(387, 24, 240);
            this.layerB = new FrameSequence(26, 40, 20);
        } else {
            this.layerA = new FrameSequence(24, 15, 240);
            this.layerB = new FrameSequence(26, 40, 20);
        }
        // A separate effect is spawned at the current position with this effect's direction and
        // targetB.
        WorldScreen.spawnEffect((short)59, 0, this.posX, this.posY, this.turnDirection, this.targetB);
    }

    private void spawnPairMarkers() {
        this.layerA = new FrameSequence(283, 22, 28);
        if (this.tickCount == 140) {
            this.layerB = new FrameSequence(78, 22, 28);
        } else {
            this.layerB = new FrameSequence(78, 22, 28, 5);
        }
        // The effect position is jittered first, and each marker is jittered again around that new
        // position; offsetX 0 and 1 tell the two markers apart.
        this.posX += MathUtils.randomSigned(5);
        this.posY += MathUtils.randomSigned(5);
        SpriteState boss = new SpriteState(this.posX + MathUtils.randomSigned(3), this.posY + MathUtils.randomSigned(3));
        boss.offsetX = 0;
        this.bullets.add(boss);
        boss = new SpriteState(this.posX + MathUtils.randomSigned(3), this.posY + MathUtils.randomSigned(3));
        boss.offsetX = 1;
        this.bullets.add(boss);
        this.maxSteps = MathUtils.randomInRange(8, 20);
    }

    private void spawnRingEffects() {
        // Horizontal step is -10, or +10 when turnDirection is 2, and it also sets the length of
        // each spawned effect line below.
        this.stepX = -10;
        if (this.turnDirection == 2)
            this.stepX = 10;
        if (this.variant == 1) {
            this.layerA = new FrameSequence(423, 32, 60);
        } else {
            this.layerA = new FrameSequence(322, 32, 60);
        }
        this.weight = 1;
        this.maxSteps = 12;
        // Variant 0 makes three rows 15 apart starting at posY - 15, variant 1 four rows 14 apart
        // starting at posY - 21; other variants only set frames and step counts.
        if (this.variant == 0) {
            for (int i = 0; i < 3; i++) {
                SpriteState boss = new SpriteState(this.posX, this.posY - 15 + i * 15);
                if (this.turnDirection == 2) {
                    boss.x -= i * 6;
                } else {
                    boss.x += i * 6;
                }
                boss.animTime = 12;
                this.bullets.add(boss);
                // Each effect line starts 10 behind its row and runs 12 steps of stepX: with
                // turnDirection 2, posX 100 and i = 1 the row is at 94, so the line runs from 104
                // to 224 at row y - 17.
                int j = boss.x;
                if (this.turnDirection == 2) {
                    j += 10;
                } else {
                    j -= 10;
                }
                WorldScreen.spawnEffectRange((short)62, 0, j, boss.y - 17, j + 12 * this.stepX, boss.y - 17, this.turnDirection, this.targetB);
            }
        } else if (this.variant == 1) {
            for (int i = 0; i < 4; i++) {
                SpriteState boss = new SpriteState(this.posX, this.posY - 21 + i * 14);
                if (this.turnDirection == 2) {
                    boss.x -= i * 6;
                } else {
                    boss.x += i * 6;
                }
                boss.animTime = 12;
                this.bullets.add(boss);
                int j = boss.x;
                if (this.turnDirection == 2) {
                    j += 10;
                } else {
                    j -= 10;
                }
                WorldScreen.spawnEffectRange((short)62, 0, j, boss.y - 17, j + 12 * this.stepX, boss.y - 17, this.turnDirection, this.targetB);
            }
        }
    }

    private void spawnBurstParticles() {
        this.layerA = new FrameSequence(307, 4, 5, 6);
        int i = 20;
        // Low-graphics mode halves the particle count from 20 to 10, and burstCount keeps
        // whichever value was used.
        if (Painter.isLowGraphics())
            i = 10;
        this.burstCount = i;
        for (int j = 0; j < i; j++) {
            SpriteState boss = new SpriteState();
            // Positions are small offsets not added to posX or posY, unlike most other spawns.
            boss.x = MathUtils.randomSigned(15);
            boss.y = 10 - MathUtils.randomBelow(40);
            boss.hitPoints = 1 + MathUtils.randomBelow(3);
            boss.velocityY = -4;
            boss.offsetX = MathUtils.randomBelow(12);
            this.bullets.add(boss);
        }
    }

    private void setupBossPhase() {
        this.layerA = new FrameSequence(302, 16);
        this.layerB = new FrameSequence(192, 25, 25);
        this.layerC = new FrameSequence(303, 49, 25);
        this.maxSteps = 40;
        // Position is multiplied by 100 and steps are in the same scaled units, so a stepX of 250
        // equals 2.5 units at the original scale.
        this.posX *= 100;
        this.posY *= 100;
        this.stepX = MathUtils.randomSignedInRange(100, 300);
        this.stepY = -MathUtils.randomInRange(600, 700);
        this.scale = 50;
        // unitSize takes the last decimal digit of variant, for example 23 gives 3.
        this.unitSize = this.variant % 10;
    }

    private void setupSpiral() {
        this.layerA = new FrameSequence(302, 16);
        this.maxSteps = MathUtils.randomInRange(10, 16);
        this.posX *= 100;
        this.posY *= 100;
        this.stepX = MathUtils.randomSignedInRange(200, 500);
        this.stepY = -MathUtils.randomInRange(400, 600);
        this.scale = 50;
        this.unitSize = this.variant % 10;
    }

    private void chasePlayer() {
        this.layerA = new FrameSequence(302, 16);
        this.maxSteps = 40;
        this.scale = 8;
        // Vertical position is aligned with targetB's body, and targetB is turned to face the side
        // where target stands, with the effect shifted 10 toward that side.
        this.posY = this.targetB.posY - this.targetB.height / 2 + 6;
        this.unitSize = this.variant % 10;
        this.targetB.moveDir = 33;
        if (this.target.posX < this.targetB.posX) {
            this.turnDirection = 0;
            this.targetB.facing = 0;
            this.posX -= 10;
        } else {
            this.turnDirection = 2;
            this.targetB.facing = 2;
            this.posX += 10;
        }
        computeScale(this.target.posX - this.posX, this.target.posY - 10 - this.posY, null);
        // offsets[0] is written without a check, so the step count is kept at one or more.
        if (this.maxSteps <= 0)
            this.maxSteps = 1;
        // Offsets rise by 3 up to the middle step, then fall by 3 down to zero
        this.offsets = new int[this.maxSteps];
        this.offsets[0] = 3;
        // For maxSteps 6 the midpoint is 3 and the table becomes 3, 6, 9, 12, 9, 6; falling values
        // are clamped so none goes below zero.
        int i = this.maxSteps / 2;
        for (int j = 1; j < this.offsets.length; j++) {
            if (j <= i) {
                this.offsets[j] = this.offsets[j - 1] + 3;
            } else {
                int k = this.offsets[j - 1] - 3;
                if (k < 0)
                    k = 0;
                this.offsets[j] = k;
            }
        }
    }

    private void setupShapePattern() {
        this.layerA = new FrameSequence(274, 22, 74, 3);
        this.weight = 1;
        this.maxSteps = 7;
        SpriteState lead = new SpriteState();
        lead.x = this.posX;
        lead.y = this.posY;
        // The lead sprite moves 6 per step away from the side given by turnDirection; variants 3
        // and 4 change this to 8 and 4.
        if (this.turnDirection == 0) {
            lead.velocityX = -6;
        } else {
            lead.velocityX = 6;
        }
        if (this.variant == 1) {
            // Variants 1 and 2 shorten the effect to their table lengths of 5 and 4; the others
            // keep 7 steps, which matches their 7-entry tables.
            this.frameCodes = new int[] { 3, 4, 4, 4, 3 };
            this.maxSteps = this.frameCodes.length;
        } else if (this.variant == 2) {
            this.frameCodes = new int[] { 3, 4, 4, 3 };
            this.maxSteps = this.frameCodes.length;
        } else if (this.variant == 3) {
            this.frameCodes = new int[] { 0, 4, 2, 6, 2, 4, 0 };
            if (this.turnDirection == 0) {
                lead.velocityX = -8;
            } else {
                lead.velocityX = 8;
            }
        } else if (this.variant == 4) {
            this.frameCodes = new int[] { 3, 10, 5, 11, 5, 10, 3 };
            if (this.turnDirection == 0) {
                lead.velocityX = -4;
            } else {
                lead.velocityX = 4;
            }
        } else {
            this.frameCodes = new int[] { 0, 1, 2, 2, 2, 1, 0 };
        }
        // The lead sprite lives one tick per frame code.
        lead.animTime = this.frameCodes.length;
        this.bullets.add(lead);
    }

    private void spawnCircle() {
        this.maxSteps = 25;
        this.scale = 5;
        for (int i = 0; i < 16; i++) {
            SpriteState boss = new SpriteState();
            // Positions are stored multiplied by 1000, and all 16 bullets start at the same point.
            boss.x = this.posX * 1000;
            boss.y = this.posY * 1000;
            // Sixteen steps of 22.5 cover 360; integer division truncates, so i = 3 gives 67. The
            // horizontal speed is doubled, making the ring wider than it is tall.
            boss.velocityX = 2 * MathUtils.cos(i * 225 / 10) * this.scale;
            boss.velocityY = 1 * MathUtils.sin(i * 225 / 10) * this.scale;
            boss.ticks = 0;
            this.bullets.add(boss);
        }
    }

    /**
     * Drops the palette shared by all instances by setting the static field to null.
     */
    public static void clears() {
        colorPalette = null;
    }
}
