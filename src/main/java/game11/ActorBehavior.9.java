/*
 * Sets up one-shot visual effects and projectiles for an actor. Each private method picks the
 * animations, often sets the step budget in maxSteps, and fills the bullets list with particle
 * states carrying a start position, velocity and per-particle values such as maxHitPoints, damage
 * and hitPoints. The byte variant, the inherited pathStep and direction fields and the optional
 * target select among sub-cases of the same effect. Several methods read a sprite's frameCount or
 * a table's length right after assigning it, so the order of those steps matters. The static
 * palette is shared by all instances and only reset through clears().
 */
package game11;

public final class ActorBehavior extends SteeringBehavior {

    // --- internal state ---
    private byte variant = 0;
    /**
     * Receives every particle or projectile created by the spawn methods; each method only appends
     * and never clears it.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Actor the aiming methods measure against; alignToTarget and shootAtTarget check it for null,
     * the other aiming methods read it directly.
     */
    private Actor target;
    /**
     * Per-step table filled by setupPattern and spawnShape; both keep its length equal to the step
     * count they set.
     */
    private int[] frameOffsets;
    /**
     * Rise-and-fall sequence built by initChase, one entry per step.
     */
    private int[] levelTable;
    /**
     * Set only by spawnDebris to the number of debris particles it created: 20, or 10 in low
     * graphics mode.
     */
    private int burstCount = 0;
    /**
     * Static, so it is shared across all instances rather than held per behavior.
     */
    private static int[][] palette;

    // --- random sprite ---------------------------------------------------------------
    // picks one of three sprites at random
    private void chooseSprite() {
    	// tickCounter is reused to hold the random choice; the else branch also covers any value
    	// other than 0 and 1, so every result yields a sprite.
    	this.tickCounter = MathUtil.randomBelow(3);
    	if (this.tickCounter == 0) {
    		this.primarySprite = new Animation(108, 5);
    	} else if (this.tickCounter == 1) {
    		this.primarySprite = new Animation(50, 3);
    	} else {
    		this.primarySprite = new Animation(113, 5);
    	}
    	this.maxSteps = 10;
    }

    // --- paired particles ------------------------------------------------------------
    // spawns two (or four in variant 1) particles moving in opposite directions
    private void spawnPairs() {
        // The four spawned particles differ only in velocity, not in start point: all begin
        // exactly at posX, posY.
        this.primarySprite = new Animation(78, 22, 28);
        // One horizontal speed is shared by all particles so that each pair moves as a mirror
        // image.
        int offset = MathUtil.randomRange(1, 4);
        SpriteState state;

        state = new SpriteState(this.posX, this.posY);
        state.velocityX = offset;
        state.velocityY = -3;
        state.maxHitPoints = MathUtil.randomSpan(7, 12);
        this.bullets.add(state);

        // Mirrors the first particle: with offset 2 the pair moves at (2, -3) and (-2, 3).
        state = new SpriteState(this.posX, this.posY);
        state.velocityX = -offset;
        state.velocityY = 3;
        state.maxHitPoints = MathUtil.randomSpan(7, 12);
        this.bullets.add(state);

        // Variant 1 adds the other two diagonals, (-offset, -3) and (offset, 3), so all four
        // diagonal directions are used, with larger maxHitPoints spans than the first pair.
        if (this.variant == 1) {
            state = new SpriteState(this.posX, this.posY);
            state.velocityX = -offset;
            state.velocityY = -3;
            state.maxHitPoints = MathUtil.randomSpan(10, 14);
            this.bullets.add(state);

            state = new SpriteState(this.posX, this.posY);
            state.velocityX = offset;
            state.velocityY = 3;
            state.maxHitPoints = MathUtil.randomSpan(10, 14);
            this.bullets.add(state);
        }
    }

    // --- random shower ---------------------------------------------------------------
    // emit multiple particles with random velocity
    private void spawnRandomBurst() {
        // In low graphics mode the method hands over to onBegin and returns early, so no sprite is
        // assigned and no particles are added here.
        if (GameView.isLowGraphic()) {
            this.onBegin();
            return;
        }

        if (this.variant == 3) {
            this.primarySprite = new Animation(109, 4);
        } else if (this.variant == 2) {
            this.primarySprite = new Animation(110, 5, 5);
        } else if (this.variant == 1) {
            this.primarySprite = new Animation(52, 5, 5);
        } else {
            this.primarySprite = new Animation(54, 5, 5);
        }

        // Particle count varies per call; each particle starts within a small random offset of the
        // origin.
        int count = MathUtil.randomSpan(4, 7);
        for (int i = 0; i < count; i++) {
            SpriteState state = new SpriteState(
                this.posX + MathUtil.randomSigned(5),
                this.posY + MathUtil.randomSigned(5)
            );
            state.velocityX = MathUtil.randomRange(1, 5);
            // A random value added to -7 sets the upward speed; for example a result of 2 gives
            // velocityY -5.
            state.velocityY = -7 + MathUtil.randomSpan(1, 4);
            state.maxHitPoints = MathUtil.randomSpan(10, 14);
            // Reads frameCount of the animation chosen just above, so the sprite assignment must
            // stay before this loop.
            state.damage = MathUtil.randomBelow(this.primarySprite.frameCount);
            this.bullets.add(state);
        }
    }

    // --- vertical drop ---------------------------------------------------------------
    private void spawnSingleShot() {
        // Shares its two animations and step budget with spawnRain.
        this.maxSteps = 15;
        this.primarySprite = new Animation(66, 15, 55, 1);
        this.secondarySprite = new Animation(67, 3, 25, 1);
        // The origin is moved 150 up before the particle is created, so the particle starts well
        // above the actor and falls at velocityY 30.
        this.posY -= 150;
        this.velocityY = 30;
        SpriteState state = new SpriteState(this.posX, this.posY);
        // The particle copies the behavior's own downward speed so both move together.
        state.velocityY = this.velocityY;
        state.hitPoints = 1;
        state.damage = 0;
        state.maxHitPoints = 10;
        this.bullets.add(state);
    }

    // --- rising particles ------------------------------------------------------------
    // generate multiple particles around the origin
    private void spawnRain() {
        this.maxSteps = 15;
        this.primarySprite = new Animation(66, 15, 55, 1);
        this.secondarySprite = new Animation(67, 3, 25, 1);
        // Ten particles are spread horizontally around posX and vertically from a bit below to
        // well above posY.
        for (int i = 0; i < 10; i++) {
            SpriteState state = new SpriteState(
                this.posX + MathUtil.randomSigned(20),
                this.posY - MathUtil.randomBelow(30) + 10
            );
            // Negative speeds, at least 2 in magnitude, make every particle rise.
            state.velocityY = -2 - MathUtil.randomBelow(4);
            state.hitPoints = 0;
            // Depends on secondarySprite being assigned above, since its frameCount bounds the
            // random value.
            state.damage = MathUtil.randomBelow(this.secondarySprite.frameCount);
            state.maxHitPoints = MathUtil.randomSpan(12, 20);
            this.bullets.add(state);
        }
    }

    // --- four-piece debris -----------------------------------------------------------
    // launches four small particles, alternating left and right
    private void spawnQuad() {
        this.primarySprite = new Animation(199, 30, 16);
        this.maxSteps = 10;
        SpriteState state;
        for (int i = 0; i < 4; i++) {
            state = new SpriteState();
            state.x = this.posX + MathUtil.randomSigned(10);
            state.y = this.posY + MathUtil.randomSigned(5);
            // (i % 2) << 2 is 0 for even i and 4 for odd i, so the base speed alternates -2 and +2
            // before the random jitter is added.
            state.velocityX = -2 + ((i % 2) << 2) + MathUtil.randomSigned(2);
            state.velocityY = -1 + MathUtil.randomSigned(3);
            // damage takes a random value below 2 for each of the four particles.
            state.damage = MathUtil.randomBelow(2);
            state.maxHitPoints = MathUtil.randomSpan(6, 10);
            this.bullets.add(state);
        }
    }

    // --- triple falling line ---------------------------------------------------------
    private void spawnTriple() {
        // Records the current frame time from GameView in speedFactor.
        this.speedFactor = GameView.lastFrameMillis;
        this.primarySprite = new Animation(179, 54, 25);
        this.secondarySprite = new Animation(121, 32, 32);
        this.frameIndex = 1000;

        for (int i = 0; i < 3; i++) {
            SpriteState state = new SpriteState();
            // Only y is set, to zero or a negative value; x keeps whatever default SpriteState
            // gives, so these particles are not placed relative to posX, posY.
            state.y = -MathUtil.randomBelow(30);
            state.velocityY = MathUtil.randomRange(3, 8);
            // damage is 3 plus a random value below 3.
            state.damage = 3 + MathUtil.randomBelow(3);
            this.bullets.add(state);
        }
    }

    // --- dense cluster ---------------------------------------------------------------
    // many particles with random velocity
    private void spawnCluster2() {
        this.primarySprite = new Animation(51, 9, 9);
        this.secondarySprite = new Animation(52, 5, 5);
        // This is the largest burst in the file, with a particle count drawn from the span 25 to
        // 40.
        int count = MathUtil.randomSpan(25, 40);
        for (int i = 0; i < count; i++) {
            SpriteState state = new SpriteState(
                this.posX + MathUtil.randomSigned(6),
                this.posY + MathUtil.randomSigned(6)
            );
            state.maxHitPoints = MathUtil.randomSpan(20, 30);
            state.velocityX = MathUtil.randomRange(1, 6);
            state.velocityY = MathUtil.randomRange(1, 6);
            state.damage = MathUtil.randomBelow(3);
            this.bullets.add(state);
        }
    }

    // --- spread volley ---------------------------------------------------------------
    // fires particles with slight variation, alternating sides
    private void spawnSpread() {
        // The step budget is randomized per call, unlike the fixed budgets of most other methods.
        this.maxSteps = MathUtil.randomSpan(12, 18);
        this.secondarySprite = new Animation(220, 9, 9, 4);
        this.primarySprite = new Animation(221, 5, 5, 4);

        int count = MathUtil.randomSpan(8, 12);
        for (int i = 0; i < count; i++) {
            SpriteState state = new SpriteState();
            state.x = this.posX + MathUtil.randomSigned(3);
            state.y = this.posY + MathUtil.randomSigned(5);
            state.damage = MathUtil.randomBelow(4);
            state.hitPoints = MathUtil.randomBelow(3);
            // Subtracting 5 keeps the upward speed small; for example a random 2 gives velocityY
            // -3.
            state.velocityY = MathUtil.randomRange(1, 4) - 5;
            state.velocityX = MathUtil.randomBelow(6);
            // Even indices (0, 2, 4, ...) are flipped to the left, so particles alternate sides as
            // they are added.
            if (i % 2 == 0) {
                state.velocityX = -state.velocityX;
            }
            this.bullets.add(state);
        }
    }

    // --- side volley -----------------------------------------------------------------
    private void spawnSideVolley() {
        // The position is fixed relative to the screen centre, not the actor: with a screen width
        // of 480, variant 0 gives posX 180 and other variants 340, with posY always 40.
        if (this.variant == 0) {
            this.posX = ScreenInfo.screenWidth / 2 - 60;
        } else {
            this.posX = ScreenInfo.screenWidth / 2 + 100;
        }
        this.posY = 40;
        this.maxSteps = MathUtil.randomSpan(16, 22);
        this.primarySprite = new Animation(139, 10, 10);
        int count = MathUtil.randomSpan(5, 9);
        for (int i = 0; i < count; i++) {
            SpriteState state = new SpriteState();
            state.x = this.posX + MathUtil.randomSigned(5);
            state.y = this.posY + MathUtil.randomSigned(7);
            // Reads frameCount of the animation assigned just above, so that assignment must come
            // first.
            state.damage = MathUtil.randomBelow(this.primarySprite.frameCount);
            state.hitPoints = MathUtil.randomBelow(2);
            state.velocityY = -MathUtil.randomSpan(6, 9);
            state.velocityX = MathUtil.randomSpan(1, 4);
            // Even indices are flipped to move left and odd ones move right, as in spawnSpread.
            if (i % 2 == 0) {
                state.velocityX = -state.velocityX;
            }
            this.bullets.add(state);
        }
    }

    // --- wide wave -------------------------------------------------------------------
    private void spawnWave2() {
        // Uses the same screen-relative placement as spawnSideVolley.
        if (this.variant == 0) {
            this.posX = ScreenInfo.screenWidth / 2 - 60;
        } else {
            this.posX = ScreenInfo.screenWidth / 2 + 100;
        }
        this.posY = 40;
        this.primarySprite = new Animation(204, 7, 7);
        this.maxSteps = 12;
        // Six particles are spread ±30 horizontally around the placed origin and all move upward.
        for (int i = 0; i < 6; i++) {
            SpriteState state = new SpriteState(
                this.posX + MathUtil.randomSigned(30),
                this.posY + MathUtil.randomSigned(10)
            );
            state.maxHitPoints = MathUtil.randomSpan(8, 11);
            state.velocityY = -MathUtil.randomSpan(5, 7);
            this.bullets.add(state);
        }
    }

    // --- timed progressive wave ------------------------------------------------------
    private void setupPattern() {
        // The table below rises from 0 to 2, holds at 2 and falls back to 0 across twenty entries.
        this.primarySprite = new Animation(210, 63, 75, 44, 52);
        this.frameOffsets = new int[20];
        this.frameOffsets[0] = 0;
        this.frameOffsets[1] = 0;
        this.frameOffsets[2] = 1;
        this.frameOffsets[3] = 1;
        this.frameOffsets[4] = 1;
        this.frameOffsets[5] = 2;
        this.frameOffsets[6] = 2;
        this.frameOffsets[7] = 2;
        this.frameOffsets[8] = 2;
        this.frameOffsets[9] = 2;
        this.frameOffsets[10] = 2;
        this.frameOffsets[11] = 2;
        this.frameOffsets[12] = 2;
        this.frameOffsets[13] = 2;
        this.frameOffsets[14] = 2;
        this.frameOffsets[15] = 1;
        this.frameOffsets[16] = 1;
        this.frameOffsets[17] = 0;
        this.frameOffsets[18] = 0;
        this.frameOffsets[19] = 0;
        // Ties the step count to the table length, so any step index below maxSteps is a valid
        // index into frameOffsets.
        this.maxSteps = this.frameOffsets.length;
    }

    // --- align to target -------------------------------------------------------------
    private void alignToTarget() {
        this.primarySprite = new Animation(207, 14, 14);
        this.secondarySprite = new Animation(78, 22, 28);
        this.maxSteps = 30;
        // Without a target the position is left unchanged, but the sprites and step budget are
        // still set.
        if (this.target != null) {
            // Variant 0 sits 6 to the right of the target, other variants 6 to the left.
            if (this.variant == 0) {
                this.posX = this.target.posX + 6;
            } else {
                this.posX = this.target.posX - 6;
            }
            // Worked case: a target at posY 200 with height 60 gives posY 184, i.e. 14 below its
            // vertical middle.
            this.posY = this.target.posY - this.target.height / 2 + 14;
        }
    }

    // --- close-range 4-shot volley ---------------------------------------------------
    private void spawnNearVolley() {
        // Same particle setup as spawnWave2, but around the current position with a narrower ±20
        // horizontal spread.
        this.primarySprite = new Animation(204, 7, 7);
        this.maxSteps = 12;
        for (int i = 0; i < 4; i++) {
            SpriteState state = new SpriteState(
                this.posX + MathUtil.randomSigned(20),
                this.posY + MathUtil.randomSigned(10)
            );
            state.maxHitPoints = MathUtil.randomSpan(8, 11);
            state.velocityY = -MathUtil.randomSpan(5, 7);
            this.bullets.add(state);
        }
    }

    // --- steer toward target ---------------------------------------------------------
    private void aimAtTarget2() {
        // unitScale is assigned before computeSize receives the offset from this behavior to the
        // target.
        this.unitScale = 18;
        int dx = this.target.posX - this.posX;
        int dy = this.target.posY - this.posY;
        this.computeSize(dx, dy, null);
        
        this.primarySprite = new Animation(10, 40, 47);
        this.secondarySprite = new Animation(183, 20, 54);
    }

    // --- single shot at target -------------------------------------------------------
    // without a target the behavior is locked
    private void shootAtTarget() {
        if (this.target != null) {
            // The origin is raised by 25 before the offsets are taken, so the shot leaves from
            // that higher point.
            this.posY -= 25;
            this.unitScale = 16;
            this.primarySprite = new Animation(188, 9, 16);
            Mover proj = new Mover();
            int dx = this.target.posX - this.posX;
            // Aims at the target's vertical middle, with the source point shifted by the target's
            // jumpVelocity. Worked case: a target at posY 200 with height 60 and jumpVelocity 0,
            // and a raised own posY of 125, give dy 45.
            int dy = this.target.posY - this.target.height / 2
                - (this.posY - this.target.jumpVelocity);
            // The Mover built above is passed in, and the result of computeSizeFull replaces it;
            // that result is what gets added to bullets.
            proj = this.computeSizeFull(dx, dy, proj,
                this.posX, this.posY,
                this.target.posX, this.target.posY - this.target.height / 2);
            this.bullets.add(proj);
        } else {
            // Without a target nothing is fired and locked is set instead.
            this.locked = true;
        }
    }

    // --- local explosion effect ------------------------------------------------------
    // sets the sprites and shows a scene effect at the current position
    private void playEffect() {
        this.maxSteps = 8;
        // A pathStep of 159 only changes the primary animation; the secondary animation is the
        // same in both branches.
        if (this.pathStep == 159) {
            this.primarySprite = new Animation(387, 24, 240);
            this.secondarySprite = new Animation(26, 40, 20);
        } else {
            this.primarySprite = new Animation(24, 15, 240);
            this.secondarySprite = new Animation(26, 40, 20);
        }
        // The scene effect is placed at the current position and given this behavior's direction
        // and follower.
        GameScene.showEffect((short) 59, 0, this.posX, this.posY,
            this.direction, this.follower);
    }

    // --- paired emitter --------------------------------------------------------------
    // spawns two particles near a jittered origin; the secondary sprite depends on pathStep
    private void spawnPair() {
        this.primarySprite = new Animation(283, 22, 28);
        // pathStep 140 uses the three-argument secondary animation; any other value adds a fourth
        // argument.
        if (this.pathStep == 140) {
            this.secondarySprite = new Animation(78, 22, 28);
        } else {
            this.secondarySprite = new Animation(78, 22, 28, 5);
        }
        // The origin itself is jittered first, and each particle is then jittered again around
        // that moved origin, so a particle can land up to about 8 away from the starting point.
        this.posX += MathUtil.randomSigned(5);
        this.posY += MathUtil.randomSigned(5);
        SpriteState state = new SpriteState(
            this.posX + MathUtil.randomSigned(3),
            this.posY + MathUtil.randomSigned(3)
        );
        // The two particles are told apart by damage 0 and 1.
        state.damage = 0;
        this.bullets.add(state);
        state = new SpriteState(
            this.posX + MathUtil.randomSigned(3),
            this.posY + MathUtil.randomSigned(3)
        );
        state.damage = 1;
        this.bullets.add(state);
        // The step budget is drawn only after both particles exist; it does not affect how they
        // are created.
        this.maxSteps = MathUtil.randomSpan(8, 20);
    }

    // --- horizontal volley -----------------------------------------------------------
    // launch shots in fanned rows facing either direction
    private void spawnEffectRow() {
        // direction 2 moves right at 10, and any other direction moves left at -10.
        this.velocityX = -10;
        if (this.direction == 2) {
            this.velocityX = 10;
        }
        if (this.variant == 1) {
            this.primarySprite = new Animation(423, 32, 60);
        } else {
            this.primarySprite = new Animation(322, 32, 60);
        }
        this.renderMode = 1;
        this.maxSteps = 12;
        int effX;
        // Only variants 0 and 1 create rows; for any other variant the sprite and speed are still
        // set, but nothing is added.
        if (this.variant == 0) {
            for (int col = 0; col < 3; col++) {
                // Variant 0 places three rows at y offsets -15, 0 and 15 from posY; each later row
                // is pushed 6 further back against the travel direction.
                SpriteState bulletRow = new SpriteState(this.posX, this.posY - 15 + col * 15);
                if (this.direction == 2) {
                    bulletRow.x -= col * 6;
                } else {
                    bulletRow.x += col * 6;
                }
                bulletRow.maxHitPoints = 12;
                this.bullets.add(bulletRow);
                // The effect starts 10 behind the row and ends 12 steps of velocityX ahead, i.e.
                // 120 units away, at 17 above the row.
                effX = bulletRow.x;
                if (this.direction == 2) {
                    effX += 10;
                } else {
                    effX -= 10;
                }
                GameScene.showEffect((short) 62, 0,
                    effX, bulletRow.y - 17,
                    effX + 12 * this.velocityX, bulletRow.y - 17,
                    this.direction, this.follower);
            }
        } else if (this.variant == 1) {
            for (int col = 0; col < 4; col++) {
                // Variant 1 uses four rows at y offsets -21, -7, 7 and 21, with the same backward
                // shift and effect placement as variant 0.
                SpriteState bulletRow = new SpriteState(this.posX, this.posY - 21 + col * 14);
                if (this.direction == 2) {
                    bulletRow.x -= col * 6;
                } else {
                    bulletRow.x += col * 6;
                }
                bulletRow.maxHitPoints = 12;
                this.bullets.add(bulletRow);
                effX = bulletRow.x;
                if (this.direction == 2) {
                    effX += 10;
                } else {
                    effX -= 10;
                }
                GameScene.showEffect((short) 62, 0,
                    effX, bulletRow.y - 17,
                    effX + 12 * this.velocityX, bulletRow.y - 17,
                    this.direction, this.follower);
            }
        }
    }

    // --- ground debris ---------------------------------------------------------------
    // fewer particles in low graphics mode
    private void spawnDebris() {
        this.primarySprite = new Animation(307, 4, 5, 6);
        int count = 20;
        if (GameView.isLowGraphic()) {
            count = 10;
        }
        this.burstCount = count;
        for (int i = 0; i < count; i++) {
            SpriteState state = new SpriteState();
            // x and y are small offsets around zero rather than absolute positions, unlike most
            // other spawners, which add posX and posY.
            state.x = MathUtil.randomSigned(15);
            // y ranges from 10 downward by up to 39, so most particles start above the reference
            // point.
            state.y = 10 - MathUtil.randomBelow(40);
            state.hitPoints = 1 + MathUtil.randomBelow(3);
            state.velocityY = -4;
            // damage takes a random value below 12 for each particle.
            state.damage = MathUtil.randomBelow(12);
            this.bullets.add(state);
        }
    }

    // --- large attack ----------------------------------------------------------------
    // positions are kept in hundredths from here on
    private void initLargeAttack() {
        this.primarySprite = new Animation(302, 16);
        this.secondarySprite = new Animation(192, 25, 25);
        this.tertiarySprite = new Animation(303, 49, 25);
        this.maxSteps = 40;
        // After these two lines posX and posY are in hundredths; for example posX 120 becomes
        // 12000, so anything reading them afterwards must divide by 100 again.
        this.posX *= 100;
        this.posY *= 100;
        this.velocityX = MathUtil.randomRange(100, 300);
        this.velocityY = -MathUtil.randomSpan(600, 700);
        this.unitScale = 50;
        // variant % 10 keeps only the last decimal digit of the variant, so 13 gives 3; a negative
        // byte would give a negative remainder.
        this.tickCounter = this.variant % 10;
    }

    // --- medium attack ---------------------------------------------------------------
    private void initMediumAttack() {
        this.primarySprite = new Animation(302, 16);
        this.maxSteps = MathUtil.randomSpan(10, 16);
        // Uses the same hundredths scaling as initLargeAttack, with a shorter random step budget
        // and wider horizontal speed range.
        this.posX *= 100;
        this.posY *= 100;
        this.velocityX = MathUtil.randomRange(200, 500);
        this.velocityY = -MathUtil.randomSpan(400, 600);
        this.unitScale = 50;
        this.tickCounter = this.variant % 10;
    }

    // --- chase target ----------------------------------------------------------------
    // turns the follower toward the target and builds a rising then falling level table
    private void initChase() {
        this.primarySprite = new Animation(302, 16);
        this.maxSteps = 40;
        this.unitScale = 8;
        // Places the start 6 below the follower's vertical middle.
        this.posY = this.follower.posY - this.follower.height / 2 + 6;
        this.tickCounter = this.variant % 10;
        this.follower.frame = 33;
        // A target to the left turns both this behavior and the follower to direction 0, otherwise
        // to 2, and nudges the start 10 units that way.
        if (this.target.posX < this.follower.posX) {
            this.direction = 0;
            this.follower.moveMode = 0;
            this.posX -= 10;
        } else {
            this.direction = 2;
            this.follower.moveMode = 2;
            this.posX += 10;
        }
        int dx = this.target.posX - this.posX;
        int dy = this.target.posY - 10 - this.posY;
        this.computeSize(dx, dy, null);
        // If maxSteps is zero or below at this point it is raised to 1, so the table always has
        // room for entry 0; a zero-length array would fail on the next lines.
        if (this.maxSteps <= 0) {
            this.maxSteps = 1;
        }
        this.levelTable = new int[this.maxSteps];
        this.levelTable[0] = 3;
        // Entries up to the middle climb by 3 and later ones fall by 3, never below 0. With
        // maxSteps 5 the middle is 2 and the table is [3, 6, 9, 6, 3]; with 4 it is [3, 6, 9, 6].
        int midPoint = this.maxSteps / 2;
        for (int i = 1; i < this.levelTable.length; i++) {
            if (i <= midPoint) {
                this.levelTable[i] = this.levelTable[i - 1] + 3;
            } else {
                int val = this.levelTable[i - 1] - 3;
                if (val < 0) {
                    val = 0;
                }
                this.levelTable[i] = val;
            }
        }
    }

    // --- directional moving wave -----------------------------------------------------
    // sends a single projectile horizontally; its frame offsets depend on the variant
    private void spawnShape() {
        this.primarySprite = new Animation(274, 22, 74, 3);
        this.renderMode = 1;
        this.maxSteps = 7;
        SpriteState proj = new SpriteState();
        proj.x = this.posX;
        proj.y = this.posY;
        // direction 0 moves left and any other direction moves right; variants 3 and 4 override
        // the speed to 8 and 4.
        if (this.direction == 0) {
            proj.velocityX = -6;
        } else {
            proj.velocityX = 6;
        }
        // In every case maxSteps matches the table length: variants 1 and 2 set it to 5 and 4, and
        // the seven-entry tables keep the 7 set above.
        if (this.variant == 1) {
            this.frameOffsets = new int[] {3, 4, 4, 4, 3};
            this.maxSteps = 5;
        } else if (this.variant == 2) {
            this.frameOffsets = new int[] {3, 4, 4, 3};
            this.maxSteps = 4;
        } else if (this.variant == 3) {
            this.frameOffsets = new int[] {0, 4, 2, 6, 2, 4, 0};
            if (this.direction == 0) {
                proj.velocityX = -8;
            } else {
                proj.velocityX = 8;
            }
        } else if (this.variant == 4) {
            this.frameOffsets = new int[] {3, 10, 5, 11, 5, 10, 3};
            if (this.direction == 0) {
                proj.velocityX = -4;
            } else {
                proj.velocityX = 4;
            }
        } else {
            this.frameOffsets = new int[] {0, 1, 2, 2, 2, 1, 0};
        }
        // The projectile's maxHitPoints is tied to the same table length.
        proj.maxHitPoints = this.frameOffsets.length;
        this.bullets.add(proj);
    }

    // --- omnidirectional burst -------------------------------------------------------
    // spawns 16 projectiles in radial pattern with constant speed
    private void spawnRing() {
        this.maxSteps = 25;
        this.unitScale = 5;
        for (int i = 0; i < 16; i++) {
            SpriteState state = new SpriteState();
            // Positions are scaled by 1000 here, unlike the hundredths used by the attack setups.
            state.x = this.posX * 1000;
            state.y = this.posY * 1000;
            // i * 225 / 10 uses integer division and gives angles 0, 22, 45, 67, ... up to 337
            // across the sixteen shots. The horizontal speed is twice the vertical, so the ring is
            // stretched sideways.
            state.velocityX = 2 * MathUtil.cos(i * 225 / 10) * this.unitScale;
            state.velocityY = 1 * MathUtil.sin(i * 225 / 10) * this.unitScale;
            state.tickCount = 0;
            this.bullets.add(state);
        }
    }

    /**
     * Drops the shared static palette for every instance at once.
     */
    public static void clears() {
        palette = null;
    }

}
