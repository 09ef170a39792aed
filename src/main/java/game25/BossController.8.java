/*
 * Drives one boss visual effect as a SteeringBody. Each spawn or init method picks sprite sheets,
 * a step budget (maxSteps) and a weight for the current mode or frameCounter, then fills the
 * shared particles list. The update methods advance and cull those particles once per step and
 * call onArrive when the effect is finished. onArrive sets arrived and puts stepCount back to -1,
 * which spawnRing reads as a signal to clear leftovers. Positions saved by initSprites (gait,
 * centerY) and spawnTrail (turnRate, turnLimit) are read later by spawnRing and aimAtTarget, so
 * those setup calls must come first.
 */
package game25;

public final class BossController
extends SteeringBody {
    /**
     * Variant selector for most spawn methods. setupByMode can demote it to 0 in low graphics
     * mode.
     */
    private byte mode = 0;
    /**
     * Holds MovingSprite particles and, from spawnRing, Movement particles. Update loops remove
     * entries while they walk the list, so every removal is followed by an index step back.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Mob the effect attaches to: initPosition and spawnTrail take its position, and updateStage
     * steers toward it.
     */
    private Mob target9;
    /**
     * Cleared by onReset when frameCounter is 22. After that, updateStage stops spawning and waits
     * for the particles to drain before it finishes.
     */
    private boolean active14 = true;
    /**
     * Colour table indexed by level, then by colour slot. spawnRing reads slots 0 to 2, so every
     * row used needs at least three entries.
     */
    private static int[][] cache;
    private int[] palette;
    private int level;

    /**
     * Ages every particle by one and drops it once age reaches its own hitPoints. At step 2 it
     * adds a single 55x55 sprite whose sheet index is mode + 1 and which lives 6 steps. The effect
     * ends only when the step budget is used up and the list is empty, so the last particle can
     * hold the effect open past maxSteps.
     */
    private void updateParticles() {
        for (int i = 0; i < this.particles.size(); ++i) {
            MovingSprite s = (MovingSprite)this.particles.get(i);
            MovingSprite s2 = s;
            s2.age = (byte)(s2.age + 1);
            if (s.age < s.hitPoints) continue;
            this.particles.remove(s);
            // Steps back so the element that slid into slot i is not skipped.
            --i;
        }
        if (this.stepCount == 2) {
            MovingSprite s;
            s = new MovingSprite();
            s.x = this.posX;
            s.y = this.posY;
            s.hitPoints = (byte)6;
            s.sprite = new SpriteSheet(this.mode + 1, 55, 55);
            this.particles.add(s);
        }
        if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
            this.onArrive();
        }
    }

    /**
     * Two phases. While active, it sheds a trail and flies, then switches to homing. After onReset
     * clears active14, it only lets the trail finish before it ends and spawns sprite 91 in its
     * place.
     */
    private void updateStage() {
        if (this.active14) {
            if (this.stepCount % 2 == 0) {
                for (int i = 0; i < 3; ++i) {
                    // Three new trail particles every even step, placed near the current position,
                    // each with a random starting age so they do not all expire together.
                    MovingSprite s = new MovingSprite(this.posX + MathUtil.randomNonZero(4), this.posY + MathUtil.randomNonZero(4));
                    s.age = (byte)MathUtil.randomInt(3);
                    this.particles.add(s);
                }
            }
            // Moves by its launch velocity for steps 0 to 5 only. Velocity is zeroed at step 5, so
            // from then on the body holds still until homing starts.
            if (this.stepCount <= 5) {
                this.posX = (short)(this.posX + this.velX);
                this.posY = (short)(this.posY + this.velY);
            }
            if (this.stepCount == 5) {
                this.velX = 0;
                this.velY = 0;
            }
            // At step 10 it starts homing with a fresh 60-step budget. The initial heading is 180
            // for facing 0 and 0 for facing 2; any other facing stays at 0.
            if (this.stepCount == 10) {
                this.maxSteps = (byte)60;
                this.scale = 10000;
                this.weight = (byte)2;
                this.angle = 0;
                switch (this.facing) {
                    case 0: {
                        this.angle = 180;
                        break;
                    }
                    case 2: {
                        this.angle = 0;
                        break;
                    }
                }
                this.speedMul = 4096;
                this.velX = 0;
                this.velY = 0;
                this.pauseTicks = 0;
                // With speedMul 4096, the shift by 10 turns dx into 4 times the cos value, for
                // example cos 256 gives 1048576 >> 10 = 1024.
                this.dx = this.speedMul * MathUtil.cos(this.angle) >> 10;
                this.dy = this.speedMul * MathUtil.sin(this.angle) >> 10;
            }
            if (this.stepCount >= 10) {
                this.steerToward(this.target9);
            }
        } else if (this.particles.size() == 0) {
            this.onArrive();
            GameScreen.createSprite((short)91, (byte)0, this.posX, this.posY, this.facing, this.lastTarget);
        }
        // Trail particles drift down 2 units per step and expire at age 6 in either phase. A
        // particle spawned with age 2 therefore lasts 4 steps.
        for (int i = 0; i < this.particles.size(); ++i) {
            MovingSprite s = (MovingSprite)this.particles.get(i);
            MovingSprite s2 = s;
            s2.y += 2;
            MovingSprite movingSprite = s;
            movingSprite.age = (byte)(movingSprite.age + 1);
            if (s.age < 6) continue;
            this.particles.remove(s);
            --i;
        }
    }

    /**
     * frameCounter 22 starts the graceful wind-down in updateStage; any other value ends the
     * effect at once.
     */
    public final void onReset() {
        if (this.frameCounter == 22) {
            this.active14 = false;
        } else {
            this.onArrive();
        }
    }

    public final void onArrive() {
        this.arrived = true;
        // -1 marks a finished effect; spawnRing checks for it to drop stale particles.
        this.stepCount = -1;
    }

    /**
     * Places the effect at the target's x. Mode 0 sits at half the target's height above its posY,
     * mode 1 sits 8 units above its full height, and other modes keep their current posY.
     */
    private void initPosition() {
        this.posX = this.target9.posX;
        if (this.mode == 0) {
            this.headSprite = new SpriteSheet(55, 32, 30);
            this.maxSteps = (byte)6;
            this.weight = (byte)1;
            this.posY = (short)(this.target9.posY - this.target9.height / 2);
        } else if (this.mode == 1) {
            this.headSprite = new SpriteSheet(56, 28, 15);
            this.maxSteps = (byte)8;
            this.weight = (byte)2;
            this.posY = (short)(this.target9.posY - this.target9.height - 8);
        }
    }

    /**
     * Records the current position as the ring centre in gait and centerY, so it must run before
     * spawnRing.
     */
    private void initSprites() {
        this.leftSprite = new SpriteSheet(50, 48, 48, 32, 32);
        this.weight = (byte)2;
        this.headSprite = new SpriteSheet(0, 14, 14);
        this.bodySprite = new SpriteSheet(52, 5, 5);
        this.gait = this.posX;
        this.centerY = this.posY;
    }

    /**
     * Launches the body sideways and upward for 30 steps. The horizontal speed is random in
     * magnitude and points left when facing is 0.
     */
    private void initMotion() {
        switch (this.mode) {
            case 0: {
                this.headSprite = new SpriteSheet(51, 9, 9);
                this.bodySprite = new SpriteSheet(52, 5, 5);
                break;
            }
            case 1: {
                this.headSprite = new SpriteSheet(53, 9, 9);
                this.bodySprite = new SpriteSheet(54, 5, 5);
            }
        }
        this.velX = MathUtil.randomRange(2, 7);
        if (this.facing == 0) {
            this.velX = -this.velX;
        }
        this.velY = -MathUtil.randomRange(6, 10);
        this.maxSteps = (byte)30;
    }

    /**
     * In low graphics mode the effect ends at once and spawns nothing.
     */
    private void spawnBurst() {
        if (GameMain.isLowGraphicMode()) {
            this.onArrive();
            return;
        }
        this.weight = (byte)2;
        this.headSprite = new SpriteSheet(48, 12, 11);
        this.bodySprite = new SpriteSheet(30, 38, 38);
        // The step budget is set before the loop, and each particle's damage picks a column of
        // headSprite, so the sheet must be assigned first.
        this.maxSteps = (byte)MathUtil.randomRange(12, 16);
        int count = MathUtil.randomRange(3, 7);
        int i = 0;
        while (i < count) {
            MovingSprite s = new MovingSprite();
            s.x = this.posX + MathUtil.randomNonZero(5);
            s.y = this.posY + MathUtil.randomNonZero(7);
            s.damage = (byte)MathUtil.randomInt(this.headSprite.columns);
            s.frame = (byte)MathUtil.randomInt(2);
            s.velocityY = -MathUtil.randomRange(6, 9);
            s.velocityX = MathUtil.randomRange(1, 4);
            // Even indices go left and odd ones right, so the burst spreads both ways; with an odd
            // count one more goes left.
            if (i % 2 == 0) {
                s.velocityX = -s.velocityX;
            }
            this.particles.add(s);
            ++i;
        }
    }

    /**
     * Mode 1 adds 50 to each bound. Its horizontal range becomes randomSigned(200, 500) against
     * (150, 400) for other modes, and its upward speed becomes 750 to 1100 against 700 to 1000.
     */
    private void randomizeVelocity() {
        int offset = 0;
        if (this.mode == 1) {
            offset = 50;
        }
        this.velX = MathUtil.randomSigned(offset + 150, 400 + (offset << 1));
        this.velY = -MathUtil.randomRange(offset + 700, 1000 + (offset << 1));
    }

    /**
     * Builds 2 * count Movement particles in mirrored pairs around (gait, centerY). It reads
     * cache[level] for the palette, so cache must be loaded and level in range. A negative count
     * makes the palette allocation throw; count 0 produces no particles.
     */
    private void spawnRing(int speedBase, int radiusStart, int radiusEnd, int particleLifeBase, int count) {
        // A finished effect (stepCount -1) starts the ring from an empty list instead of adding to
        // old particles.
        if (this.stepCount == -1) {
            this.particles.clear();
        }
        this.palette = new int[count];
        // The range is widened to at least one so randomRange always gets a non-empty span.
        if (radiusEnd <= radiusStart) {
            radiusEnd = radiusStart + 1;
        }
        // each entry takes a random colour of the current level, or its third colour
        for (int i = 0; i < count; ++i) {
            if (MathUtil.randomInt(2) == 0) {
                this.palette[i] = cache[this.level][MathUtil.randomInt(3)];
                continue;
            }
            this.palette[i] = cache[this.level][2];
        }
        for (int i = 0; i < count; ++i) {
            Movement m = new Movement();
            // 180 degrees are split into count sectors with a 5-degree margin at each end. For
            // count 6 the sector is 30, so i = 0 draws from 5 to 25 and i = 1 from 35 to 55. When
            // count exceeds 180 the sector is 0, and the end is bumped to start + 1.
            int startAngle = 5 + 180 / count * i;
            int endAngle = 180 / count + 180 / count * i - 5;
            if (endAngle <= startAngle) {
                endAngle = startAngle + 1;
            }
            int radius = MathUtil.randomRange(radiusStart, radiusEnd);
            int rotationSpeed = MathUtil.randomRange(speedBase, speedBase + 3);
            int angle = MathUtil.randomRange(startAngle, endAngle);
            // Life sets how far out the particle's second point sits. Count 8 gets a much longer
            // range, 50 to 70 instead of 13 to 23.
            int life = MathUtil.randomRange(13, 23);
            if (count == 8) {
                life = MathUtil.randomRange(50, 70);
            }
            // About one particle in four turns the other way; its partner shares the same
            // direction.
            boolean clockwise = MathUtil.randomInt(4) == 0;
            int headingAngle = angle % 360;
            headingAngle = MathUtil.normalizeAngle(headingAngle);
            // Starts radius + life out from the centre along the heading, with a second point life
            // out. The velocity, sin and cos times rotationSpeed, points back along the heading
            // toward the centre.
            m.reset(this.gait - MathUtil.sin(headingAngle) * (radius + life), this.centerY - MathUtil.cos(headingAngle) * (radius + life), this.gait - MathUtil.sin(headingAngle) * life, this.centerY - MathUtil.cos(headingAngle) * life, MathUtil.sin(headingAngle) * rotationSpeed, MathUtil.cos(headingAngle) * rotationSpeed, clockwise);
            // A base above 1 staggers each particle's elapsed time so the ring does not pulse in
            // step.
            if (particleLifeBase > 1) {
                m.elapsed = (short)MathUtil.randomInt(particleLifeBase);
            }
            this.particles.add(m);
            // mirrored partner on the opposite side of the ring
            Movement m2 = new Movement();
            // Opposite the first particle plus a small signed jitter. For heading 30 and jitter -3
            // the partner sits at 207 degrees.
            int spiralOffset = 180 + MathUtil.randomSigned(2, 5);
            int spiralAngle = (headingAngle + spiralOffset) % 360;
            spiralAngle = MathUtil.normalizeAngle(spiralAngle);
            m2.reset(this.gait - MathUtil.sin(spiralAngle) * (radius + life), this.centerY - MathUtil.cos(spiralAngle) * (radius + life), this.gait - MathUtil.sin(spiralAngle) * life, this.centerY - MathUtil.cos(spiralAngle) * life, MathUtil.sin(spiralAngle) * rotationSpeed, MathUtil.cos(spiralAngle) * rotationSpeed, clockwise);
            if (particleLifeBase > 1) {
                m2.elapsed = (short)MathUtil.randomInt(particleLifeBase);
            }
            this.particles.add(m2);
        }
    }

    /**
     * Adds lifeSpan particles with only vertical offset and speed, so their y is relative, not a
     * world position. The current position is saved in turnRate and turnLimit before the body
     * jumps onto the target, and aimAtTarget later reads it back.
     */
    private void spawnTrail(int lifeSpan) {
        this.headSprite = new SpriteSheet(179, 54, 25);
        for (int i = 0; i < lifeSpan; ++i) {
            MovingSprite s;
            s = new MovingSprite();
            s.y = -((byte)MathUtil.randomInt(30));
            s.velocityY = MathUtil.randomSigned(3, 8);
            s.damage = (byte)(3 + MathUtil.randomInt(3));
            this.particles.add(s);
        }
        this.turnRate = this.posX;
        this.turnLimit = this.posY;
        this.posX = this.target9.posX;
        this.posY = this.target9.posY;
    }

    /**
     * The defaults are 4 to 8 sparks and a 34 to 60 step budget. frameCounter 107, 110 and 115
     * each swap sheets, counts and budgets. Each spark's hitPoints copies the final maxSteps, so
     * it lasts as long as the effect.
     */
    private void spawnSparks() {
        int count;
        this.maxSteps = (byte)MathUtil.randomRange(24, 40);
        this.headSprite = new SpriteSheet(139, 10, 10);
        count = MathUtil.randomRange(4, 8);
        this.maxSteps = (byte)MathUtil.randomRange(34, 60);
        if (this.frameCounter == 107) {
            this.headSprite = new SpriteSheet(162, 10, 20);
            count = MathUtil.randomRange(3, 5);
            this.maxSteps = (byte)MathUtil.randomRange(10, 16);
        } else if (this.frameCounter == 110) {
            this.headSprite = new SpriteSheet(227, 10, 10, 4);
            this.bodySprite = new SpriteSheet(226, 13, 11, 3);
            this.maxSteps = (byte)MathUtil.randomRange(34, 60);
        } else if (this.frameCounter == 115) {
            count = MathUtil.randomRange(10, 14);
            this.headSprite = new SpriteSheet(262, 20, 15);
            this.bodySprite = new SpriteSheet(261, 61, 33);
            this.maxSteps = MathUtil.randomRange(104, 130);
        }
        int n = 0;
        while (n < count) {
            MovingSprite s = new MovingSprite();
            s.x = this.posX + MathUtil.randomNonZero(5);
            s.y = this.posY + MathUtil.randomNonZero(7);
            s.damage = (byte)MathUtil.randomInt(this.headSprite.columns);
            s.colorIndex = MathUtil.randomRange(12, 16);
            s.frame = (byte)MathUtil.randomInt(2);
            // The upward bias of -6 makes most sparks rise.
            s.velocityY = MathUtil.randomSigned(2, 5) - 6;
            s.velocityX = MathUtil.randomInt(5);
            s.hitPoints = (byte)this.maxSteps;
            if (this.frameCounter == 110) {
                s.damage = (byte)MathUtil.randomInt(4);
                s.hitPoints = (byte)this.maxSteps;
            } else if (this.frameCounter == 115) {
                s.y -= 15;
                s.damage = (byte)(n == 0 ? 3 : MathUtil.randomInt(3));
                s.colorIndex = MathUtil.randomRange(8, 12);
                s.hitPoints = (byte)(s.colorIndex + MathUtil.randomRange(70, 100));
                s.velocityX = 1 + MathUtil.randomInt(5);
                this.sprite = -1;
            } else if (this.frameCounter == 107) {
                s.frame = (byte)MathUtil.randomInt(2);
                s.velocityY = MathUtil.randomSigned(2, 5);
                s.velocityX = MathUtil.randomRange(2, 5);
            }
            if (n % 2 == 0) {
                s.velocityX = -s.velocityX;
            }
            this.particles.add(s);
            ++n;
        }
    }

    /**
     * Scatters debris up to 20 units around the position. Mode 1 uses fewer pieces and a shorter
     * budget, mode 2 has its own sheets, and every other mode falls to the last branch.
     */
    private void spawnDebris() {
        this.maxSteps = (byte)MathUtil.randomRange(10, 14);
        int count = MathUtil.randomRange(5, 9);
        if (this.mode == 1) {
            count = MathUtil.randomRange(3, 7);
            this.maxSteps = (byte)MathUtil.randomRange(6, 10);
            this.bodySprite = new SpriteSheet(79, 25, 25);
            this.headSprite = new SpriteSheet(142, 10, 10);
        } else if (this.mode == 2) {
            this.bodySprite = new SpriteSheet(87, 35, 35, 28, 28);
            this.headSprite = new SpriteSheet(214, 8, 8);
        } else {
            this.bodySprite = new SpriteSheet(141, 50, 54, 36, 39);
            this.headSprite = new SpriteSheet(142, 10, 10);
        }
        int i = 0;
        while (i < count) {
            MovingSprite s = new MovingSprite();
            s.x = this.posX + MathUtil.randomNonZero(20);
            s.y = this.posY + MathUtil.randomNonZero(20);
            // headSprite is set above, so its columns bound the piece frame chosen here.
            s.damage = (byte)MathUtil.randomInt(this.headSprite.columns);
            s.frame = (byte)MathUtil.randomInt(2);
            s.velocityY = MathUtil.randomSigned(1, 4);
            s.velocityX = MathUtil.randomRange(1, 4);
            if (i % 2 == 0) {
                s.velocityX = -s.velocityX;
            }
            this.particles.add(s);
            ++i;
        }
    }

    /**
     * The defaults are a 10-step budget and sheet 27. Modes 1, 11 and 12 share a larger body sheet
     * and 14 steps. Modes 4 to 7 store mode - 4, giving 0 to 3, in attempts, and mode 9 stores 2.
     * Three particles are always added near the position.
     */
    private void setupByMode() {
        this.headSprite = new SpriteSheet(27, 24, 32);
        this.maxSteps = (byte)10;
        // Low graphics demotes modes 4 and above to 0 before the branch, so they get mode 0's
        // default sheet.
        if (GameMain.isLowGraphicMode() && this.mode >= 4) {
            this.mode = 0;
        }
        if (this.mode != 1 && this.mode != 11 && this.mode != 12) {
            if (this.mode == 2) {
                this.headSprite = new SpriteSheet(225, 24, 32);
            } else if (this.mode == 3) {
                this.headSprite = new SpriteSheet(85, 34, 34, 28, 28);
            } else if (this.mode >= 4 && this.mode <= 7) {
                this.attempts = this.mode - 4;
                this.headSprite = new SpriteSheet(273, 24, 24, 4);
            } else if (this.mode == 8) {
                this.headSprite = new SpriteSheet(273, 24, 24, 4);
            } else if (this.mode == 9) {
                this.attempts = 2;
                this.headSprite = new SpriteSheet(273, 24, 24, 4);
            } else if (this.mode == 10) {
                this.headSprite = new SpriteSheet(99, 32, 32);
            } else if (this.mode == 13) {
                this.headSprite = new SpriteSheet(104, 3);
            }
        } else {
            this.headSprite = new SpriteSheet(99, 32, 32);
            this.bodySprite = new SpriteSheet(138, 62, 64, 47, 48);
            this.maxSteps = (byte)14;
        }
        for (int i = 0; i < 3; ++i) {
            MovingSprite s = new MovingSprite(this.posX + MathUtil.randomNonZero(15), this.posY + MathUtil.randomNonZero(15));
            this.particles.add(s);
        }
    }

    /**
     * Ten particles with random sideways speed and a vertical speed offset by -5, so most start
     * upward. Random starting ages spread out when they expire.
     */
    private void spawnRain() {
        this.headSprite = new SpriteSheet(113, 25, 25);
        this.bodySprite = new SpriteSheet(52, 5, 5);
        this.maxSteps = (byte)16;
        this.weight = (byte)2;
        for (int i = 0; i < 10; ++i) {
            MovingSprite s = new MovingSprite(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3));
            s.velocityX = (short)MathUtil.randomNonZero(5);
            s.velocityY = (short)(-5 + MathUtil.randomNonZero(5));
            s.age = (byte)MathUtil.randomInt(4);
            this.particles.add(s);
        }
    }

    /**
     * Aims from the current position, which is the target after spawnTrail, back toward the point
     * spawnTrail saved. fitScale sizes to that vector, and the heading from atan2 picks the frame
     * index stored in attempts.
     */
    private void aimAtTarget() {
        this.headSprite = new SpriteSheet(112, 20, 14);
        this.scale = 12;
        int dx = this.turnRate - this.posX;
        int dy = this.turnLimit - this.posY;
        this.fitScale(dx, dy, null);
        this.attempts = this.frameFor(MathUtil.atan2(dx, dy));
    }

    /**
     * Thirty particles like spawnRain but longer lived. The frame source depends on attempts as
     * left by an earlier setup: bodySprite's columns when it is 1, otherwise 2 + mode choices.
     */
    private void spawnCloud() {
        if (this.mode == 1) {
            this.headSprite = new SpriteSheet(107, 50, 54, 38, 41);
        } else {
            this.headSprite = new SpriteSheet(108, 38, 38, 32, 32);
        }
        this.bodySprite = new SpriteSheet(110, 5, 5);
        this.leftSprite = new SpriteSheet(109, 9, 9);
        this.maxSteps = (byte)30;
        this.weight = (byte)2;
        for (int i = 0; i < 30; ++i) {
            MovingSprite s = new MovingSprite(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3));
            s.velocityX = (short)MathUtil.randomNonZero(5);
            s.velocityY = (short)(-5 + MathUtil.randomNonZero(5));
            s.age = (byte)MathUtil.randomInt(4);
            if (this.attempts == 1) {
                s.damage = (byte)MathUtil.randomInt(this.bodySprite.columns);
            } else {
                s.damage = (byte)MathUtil.randomInt(2 + this.mode);
            }
            this.particles.add(s);
        }
    }

    /**
     * Mode 1 forces the second look, mode 2 the first, and any other mode picks one at random.
     * attempts records the choice for the particle loop below.
     */
    private void spawnWaveA() {
        if (this.mode == 1) {
            this.attempts = 1;
        } else if (this.mode == 2) {
            this.attempts = 0;
        } else {
            this.attempts = MathUtil.randomInt(2);
        }
        if (this.attempts == 0) {
            this.headSprite = new SpriteSheet(108, 38, 38, 32, 32);
            this.bodySprite = new SpriteSheet(110, 5, 5);
            this.leftSprite = new SpriteSheet(109, 9, 9);
        } else {
            this.headSprite = new SpriteSheet(113, 25, 25);
            this.bodySprite = new SpriteSheet(221, 5, 5, 4);
            this.leftSprite = new SpriteSheet(220, 9, 9, 4);
        }
        this.maxSteps = (byte)30;
        this.weight = (byte)2;
        for (int i = 0; i < 30; ++i) {
            MovingSprite s = new MovingSprite(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3));
            s.velocityX = (short)MathUtil.randomNonZero(6);
            s.velocityY = (short)(-7 + MathUtil.randomNonZero(5));
            s.age = (byte)MathUtil.randomInt(4);
            // Only the second look gives particles a colour index.
            if (this.attempts == 1) {
                s.colorIndex = MathUtil.randomInt(9);
            }
            s.damage = (byte)MathUtil.randomInt(3);
            this.particles.add(s);
        }
    }

    /**
     * Any non-zero mode is copied into attempts, and mode 0 picks one of three at random. Values
     * other than 1 and 2 fall to the last branch's sheets.
     */
    private void spawnWaveB() {
        if (this.mode != 0) {
            this.attempts = this.mode;
        } else {
            this.attempts = MathUtil.randomInt(3);
        }
        if (this.attempts == 1) {
            this.headSprite = new SpriteSheet(19, 5);
            this.bodySprite = new SpriteSheet(110, 5, 5);
            this.leftSprite = new SpriteSheet(109, 9, 9);
        } else if (this.attempts == 2) {
            this.headSprite = new SpriteSheet(50, 3);
            this.bodySprite = new SpriteSheet(109, 9, 9);
            this.leftSprite = new SpriteSheet(220, 9, 9, 4);
        } else {
            this.headSprite = new SpriteSheet(113, 25, 25);
            this.bodySprite = new SpriteSheet(221, 5, 5, 4);
            this.leftSprite = new SpriteSheet(51, 9, 9);
        }
        this.maxSteps = (byte)30;
        this.weight = (byte)2;
        for (int i = 0; i < 30; ++i) {
            MovingSprite s = new MovingSprite(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3));
            s.velocityX = (short)MathUtil.randomNonZero(6);
            s.velocityY = (short)(-7 + MathUtil.randomNonZero(5));
            s.age = (byte)MathUtil.randomInt(4);
            // As in spawnWaveA, only attempts 1 assigns colour indices; every particle gets a
            // frame from randomInt(3).
            if (this.attempts == 1) {
                s.colorIndex = MathUtil.randomInt(9);
            }
            s.damage = (byte)MathUtil.randomInt(3);
            this.particles.add(s);
        }
    }
}
