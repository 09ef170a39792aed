/*
 * Builds and runs a family of particle effects for one steering agent, with each private setup
 * method picking the sprite layers, tuning values and starting particles for one kind of effect.
 * The per-tick methods updateParticles and updatePhase age and move the entries in the shared
 * particles list and end the effect through onStart, which pauses the agent and sets tickCount to
 * -1. Effects place themselves relative to target, and variant or phase selects the sprite set.
 * Some setups hand state to one another: initHeadSprites stores the origin that addBranches reads,
 * and spawnSparks stores the position that aimAtTarget steers toward.
 */
package game12;

public final class Animation extends SteeringAgent {

    /**
     * Selects the sprite set and tuning in most setup methods; setupVariant resets it to 0 in
     * low-graphics mode when it is 4 or more.
     */
    private byte variant = 0;
    /**
     * Holds this effect's MovingSprite and Motion entries; both update methods cast every entry to
     * MovingSprite.
     */
    private ObjectList particles = new ObjectList();
    private Character2 target;
    /**
     * Cleared only by onStop in phase 22, after which updatePhase stops emitting and waits for the
     * particles to drain.
     */
    private boolean visible = true;
    /**
     * Color table read in addBranches by row colorIndex and columns 0 to 2, so it must be filled
     * before that method runs.
     */
    private static int[][] cache;
    private int[] colors;
    private int colorIndex;

    /**
     * Ages each particle by one tick and drops it once its own frameDelay is reached. The effect
     * ends only after the agent has run maxSteps ticks and the list is empty.
     */
    private void updateParticles() {
        int i;
        MovingSprite animation;
        for (i = 0; i < this.particles.size(); i++) {
            animation = (MovingSprite) this.particles.get(i);
            animation.tickCount++;
            if (animation.tickCount >= animation.frameDelay) {
                this.particles.remove(animation);
                // remove shifts later entries down, so stepping i back keeps the next particle
                // from being skipped.
                i--;
            }
        }
        // One extra sprite appears only on tick 2, and it lasts 6 ticks because of its frameDelay.
        if (this.tickCount == 2) {
            animation = new MovingSprite();
            animation.posX = this.posX;
            animation.posY = this.posY;
            animation.frameDelay = 6;
            // The sprite id follows the variant, so variant 0 uses 1 and variant 1 uses 2.
            animation.owner = new SpriteAnimation(this.variant + 1, 55, 55);
            this.particles.add(animation);
        }
        // Both tests are needed, so the tick-2 sprite and any other trail finish before the agent
        // pauses.
        if (this.tickCount >= this.maxSteps && this.particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Runs a launch-then-home projectile while visible. It leaves a trail, moves by fixed steps
     * until tick 5, switches to steering at tick 10 and steers at target from then on. After it is
     * hidden, it waits for the trail to drain and then spawns action 91 where it stands.
     */
    private void updatePhase() {
        MovingSprite animation;
        int i;
        if (this.visible) {
            // Every even tick adds three trail sprites, each with a random start age of nextInt(3)
            // so they expire on different ticks.
            if (this.tickCount % 2 == 0) {
                for (i = 0; i < 3; i++) {
                    animation = new MovingSprite(this.posX + MathUtil.nextSignedInt(4), this.posY + MathUtil.nextSignedInt(4));
                    animation.tickCount = MathUtil.nextInt(3);
                    this.particles.add(animation);
                }
            }
            // The step is applied on tick 5 as well, because the zeroing below runs after it.
            if (this.tickCount <= 5) {
                this.posX += this.stepX;
                this.posY += this.stepY;
            }
            if (this.tickCount == 5) {
                this.stepX = 0;
                this.stepY = 0;
            }
            if (this.tickCount == 10) {
                this.maxSteps = 60;
                this.unitScale = 10000;
                this.scaleStep = 2;
                // Reset first, so any facing other than 0 or 2 keeps heading 0.
                this.heading = 0;
				switch(this.facing)
				{
					case 0: 
					{
						this.heading = 180;
						break;
					}
					case 2: 
					{
						this.heading = 0;
						break;
					}
				}
                this.speedScale = 4096;
                this.stepX = 0;
                this.stepY = 0;
                this.stepCount = 0;
                // 4096 is 4 << 10, so the shift gives exactly 4 times the sine; for example, a
                // sine value of 300 gives velocityDx 1200.
                this.velocityDx = this.speedScale * MathUtil.sin(this.heading) >> 10;
                this.velocityDy = this.speedScale * MathUtil.cos(this.heading) >> 10;
            }
            if (this.tickCount >= 10) {
                this.steerToward(this.target);
            }
        } else if (this.particles.size() == 0) {
            onStart();
            ActionFactory.createAction((short) 91, 0, this.posX, this.posY, this.facing, this.source);
        }
        for (i = 0; i < this.particles.size(); i++) {
            animation = (MovingSprite) this.particles.get(i);
            // Trail sprites sink 2 units per tick and are removed at age 6, whatever their start
            // age.
            animation.posY += 2;
            animation.tickCount++;
            if (animation.tickCount >= 6) {
                this.particles.remove(animation);
                i--;
            }
        }
    }

    /**
     * In phase 22 it only hides the agent, so updatePhase can drain the trail before ending; in
     * any other phase it ends at once.
     */
    public final void onStop() {
        if (this.phase == 22) {
            this.visible = false;
        } else {
            onStart();
        }
    }

    /**
     * Marks the effect finished by pausing the agent and setting tickCount to -1; addBranches
     * treats that -1 as a cue to clear old particles.
     */
    public final void onStart() {
        this.paused = true;
        this.tickCount = -1;
    }

    /**
     * Snaps x to the target. Variant 0 sits halfway up the target and variant 1 sits 8 above its
     * top: with posY 100 and height 40, that gives 80 or 52. Other variants keep posY and the
     * current layer.
     */
    private void setStartPosition() {
        this.posX = this.target.posX;
        if (this.variant == 0) {
            this.primaryLayer = new SpriteAnimation(55, 32, 30);
            this.maxSteps = 6;
            this.scaleStep = 1;
            this.posY = this.target.posY - this.target.height / 2;
        } else if (this.variant == 1) {
            this.primaryLayer = new SpriteAnimation(56, 28, 15);
            this.maxSteps = 8;
            this.scaleStep = 2;
            this.posY = this.target.posY - this.target.height - 8;
        }
    }

    private void initHeadSprites() {
        this.thirdLayer = new SpriteAnimation(50, 48, 48, 32, 32);
        this.scaleStep = 2;
        this.primaryLayer = new SpriteAnimation(0, 14, 14);
        this.secondLayer = new SpriteAnimation(52, 5, 5);
        // rank and frameDelay keep the current position as the origin that addBranches measures
        // its branches from.
        this.rank = this.posX;
        this.frameDelay = this.posY;
    }

    /**
     * Variants 0 and 1 swap in their own layers, and any other variant keeps the layers it already
     * has.
     */
    private void initVelocity() {
		switch(this.variant)
		{
			case 0: 
			{
				this.primaryLayer = new SpriteAnimation(51, 9, 9);
				this.secondLayer = new SpriteAnimation(52, 5, 5);
				break;
			}
			case 1: 
			{
				this.primaryLayer = new SpriteAnimation(53, 9, 9);
				this.secondLayer = new SpriteAnimation(54, 5, 5);
				break;
			}
		}
        // The horizontal step is mirrored when facing 0, while the vertical step is always
        // negative.
        this.stepX = MathUtil.nextIntInRange(2, 7);
        if (this.facing == 0) {
            this.stepX = -this.stepX;
        }
        this.stepY = -MathUtil.nextIntInRange(6, 10);
        this.maxSteps = 30;
    }

    /**
     * In low-graphics mode the effect ends at once and spawns nothing.
     */
    private void spawnBurst() {
        if (MainCanvas.isLowGraphic()) {
            onStart();
        } else {
            this.scaleStep = 2;
            this.primaryLayer = new SpriteAnimation(48, 12, 11);
            this.secondLayer = new SpriteAnimation(30, 38, 38);
            this.maxSteps = MathUtil.nextIntInRange(12, 16);
            int cnt = MathUtil.nextIntInRange(3, 7);

            for (int i = 0; i < cnt; ++i) {
                MovingSprite animation;
                (animation = new MovingSprite()).posX = this.posX + MathUtil.nextSignedInt(5);
                animation.posY = this.posY + MathUtil.nextSignedInt(7);
                // minY gets a random value below the layer's column count, so each particle starts
                // on a different column.
                animation.minY = MathUtil.nextInt(this.primaryLayer.columns);
                animation.frameCount = MathUtil.nextInt(2);
                animation.velocityY = -MathUtil.nextIntInRange(6, 9);
                animation.velocityX = MathUtil.nextIntInRange(1, 4);
                // Even-indexed particles get a negated velocityX, which splits the burst; with cnt
                // 5, indices 0, 2 and 4 go one way and 1 and 3 the other.
                if (i % 2 == 0) {
                    animation.velocityX = -animation.velocityX;
                }

                this.particles.add(animation);
            }

        }
    }

    /**
     * For variant 1 the 50 offset raises the lower bounds by 50 and the upper bounds by 100, so
     * stepX uses 200 to 400 + 100 and stepY uses -(750 to 1100).
     */
    private void randomizeVelocity() {
        int offset = 0;
        if (this.variant == 1) {
            offset = 50;
        }
        this.stepX = MathUtil.nextSignedInRange(150 + offset, 400 + (offset << 1));
        this.stepY = -MathUtil.nextIntInRange(700 + offset, 1000 + (offset << 1));
    }

    /**
     * Builds count pairs of Motion branches around the origin (rank, frameDelay), so it needs
     * initHeadSprites or other setup of those fields first. The list grows by 2 × count entries.
     */
    private void addBranches(int radius, int minLen, int maxLen, int delayMax, int count) {
        // A finished effect (tickCount -1) drops its leftover particles before new branches are
        // added.
        if (this.tickCount == -1) {
            this.particles.clear();
        }

        this.colors = new int[count];
        int[] palette = this.colors;
        // Keeps the length range non-empty.
        if (maxLen <= minLen) {
            maxLen = minLen + 1;
        }
        int index;
        Motion motion;
        int angleMin;
        int angleMax;
        int length;
        int speed;
        for (index = 0; index < count; ++index) {
            // Each color is either a random one of columns 0 to 2 or column 2, which makes column
            // 2 the most likely.
            if (MathUtil.nextInt(2) == 0) {
                palette[index] = cache[this.colorIndex][MathUtil.nextInt(3)];
            } else {
                palette[index] = cache[this.colorIndex][2];
            }
        }

        for (index = 0; index < count; ++index) {

            motion = new Motion();
            // The half circle is split into count sectors, each inset by 5 degrees at both ends;
            // with count 6 the sector is 30 degrees wide, so index 1 uses 35 to 55.
            angleMin = 5 + 180 / count * index;
            angleMax = 180 / count + 180 / count * index - 5;
            // Narrow sectors would invert the range; with count 20, index 0 gives 5 and 4, so
            // angleMax becomes 6.
            if (angleMax <= angleMin) {
                angleMax = angleMin + 1;
            }

            length = MathUtil.nextIntInRange(minLen, maxLen);
            speed = MathUtil.nextIntInRange(radius, radius + 3);
            int direction = MathUtil.nextIntInRange(angleMin, angleMax);
            int offset = MathUtil.nextIntInRange(13, 23);
            // A count of exactly 8 pushes the branches much farther out, with an offset of 50 to
            // 70 instead of 13 to 23.
            if (count == 8) {
                offset = MathUtil.nextIntInRange(50, 70);
            }

            // One flip choice is shared by both branches of the pair.
            boolean flip = MathUtil.nextInt(4) == 0;
            int i = MathUtil.normalizeAngle(direction % 360);
            // The start point lies length + offset from the origin and the end point lies offset
            // from it, both on the side opposite angle i; the velocity follows angle i scaled by
            // speed.
            motion.set(this.rank - MathUtil.cos(i) * (length + offset), this.frameDelay - MathUtil.sin(i) * (length + offset), this.rank - MathUtil.cos(i) * offset, this.frameDelay - MathUtil.sin(i) * offset, MathUtil.cos(i) * speed, MathUtil.sin(i) * speed, flip);
            // A lifetime is set only when delayMax exceeds 1; otherwise the Motion keeps its
            // default.
            if (delayMax > 1) {
                motion.lifetime = MathUtil.nextInt(delayMax);
            }

            this.particles.add(motion);
            // a second branch roughly opposite the first
            motion = new Motion();
            // The partner branch points 180 degrees away, nudged by a signed 2 to 5 degrees and
            // normalized, and reuses the same length, offset and speed.
            i = MathUtil.normalizeAngle((i + (180 + MathUtil.nextSignedInRange(2, 5))) % 360);
            motion.set(this.rank - MathUtil.cos(i) * (length + offset), this.frameDelay - MathUtil.sin(i) * (length + offset), this.rank - MathUtil.cos(i) * offset, this.frameDelay - MathUtil.sin(i) * offset, MathUtil.cos(i) * speed, MathUtil.sin(i) * speed, flip);
            if (delayMax > 1) {
                motion.lifetime = MathUtil.nextInt(delayMax);
            }

            this.particles.add(motion);
        }

    }

    /**
     * Each spark starts with its y up to 29 below zero and gets a signed vertical speed.
     */
    private void spawnSparks(int count) {
        this.primaryLayer = new SpriteAnimation(179, 54, 25);

        for (int i = 0; i < count; ++i) {
            MovingSprite sprite;
            (sprite = new MovingSprite()).posY = -MathUtil.nextInt(30);
            sprite.velocityY = MathUtil.nextSignedInRange(3, 8);
            sprite.minY = 3 + MathUtil.nextInt(3);
            this.particles.add(sprite);
        }

        // The old position is saved in limitX and limitY before the agent jumps to the target, and
        // aimAtTarget later steers toward that saved position.
        this.limitX = this.posX;
        this.limitY = this.posY;
        this.posX = this.target.posX;
        this.posY = this.target.posY;
    }

    private void spawnWave() {
        this.maxSteps = MathUtil.nextIntInRange(24, 40);
        this.primaryLayer = new SpriteAnimation(139, 10, 10);
        // count and maxSteps are defaults that phases 107, 110 and 115 may replace below.
        int count = MathUtil.nextIntInRange(4, 8);
        this.maxSteps = MathUtil.nextIntInRange(34, 60);
        
        if (this.phase == 107) {
            this.primaryLayer = new SpriteAnimation(162, 10, 20);
            count = MathUtil.nextIntInRange(3, 5);
            this.maxSteps = MathUtil.nextIntInRange(10, 16);
        } else if (this.phase == 110) {
            this.primaryLayer = new SpriteAnimation(227, 10, 10, 4);
            this.secondLayer = new SpriteAnimation(226, 13, 11, 3);
            this.maxSteps = MathUtil.nextIntInRange(34, 60);
        } else if (this.phase == 115) {
            count = MathUtil.nextIntInRange(10, 14);
            this.primaryLayer = new SpriteAnimation(262, 20, 15);
            this.secondLayer = new SpriteAnimation(261, 61, 33);
            this.maxSteps = MathUtil.nextIntInRange(104, 130);
        }

        for (int i = 0; i < count; ++i) {
            MovingSprite sprite;
            (sprite = new MovingSprite()).posX = this.posX + MathUtil.nextSignedInt(5);
            sprite.posY = this.posY + MathUtil.nextSignedInt(7);
            sprite.minY = MathUtil.nextInt(this.primaryLayer.columns);
            sprite.maxY = MathUtil.nextIntInRange(12, 16);
            sprite.frameCount = MathUtil.nextInt(2);
            sprite.velocityY = MathUtil.nextSignedInRange(2, 5) - 6;
            sprite.velocityX = MathUtil.nextInt(5);
            // By default each sprite lives as long as the effect's maxSteps.
            sprite.frameDelay = this.maxSteps;
            if (this.phase == 110) {
                sprite.minY = MathUtil.nextInt(4);
                sprite.frameDelay = this.maxSteps;
            } else if (this.phase == 115) {
                sprite.posY -= 15;
                if (i == 0) {
                    sprite.minY = 3;
                } else {
                    sprite.minY = MathUtil.nextInt(3);
                }

                sprite.maxY = MathUtil.nextIntInRange(8, 12);
                sprite.frameDelay = sprite.maxY + MathUtil.nextIntInRange(70, 100);
                sprite.velocityX = 1 + MathUtil.nextInt(5);
                this.linkedId = -1;
            } else if (this.phase == 107) {
                sprite.frameCount = MathUtil.nextInt(2);
                sprite.velocityY = MathUtil.nextSignedInRange(2, 5);
                sprite.velocityX = MathUtil.nextIntInRange(2, 5);
            }

            // Alternating the sign of velocityX spreads the wave to both sides.
            if (i % 2 == 0) {
                sprite.velocityX = -sprite.velocityX;
            }

            this.particles.add(sprite);
        }

    }

    private void spawnSwarm() {
        this.maxSteps = MathUtil.nextIntInRange(10, 14);
        int count = MathUtil.nextIntInRange(5, 9);
        // Variant 1 makes fewer, shorter-lived particles, variant 2 only changes layers, and all
        // other variants use the default set.
        if (this.variant == 1) {
            count = MathUtil.nextIntInRange(3, 7);
            this.maxSteps = MathUtil.nextIntInRange(6, 10);
            this.secondLayer = new SpriteAnimation(79, 25, 25);
            this.primaryLayer = new SpriteAnimation(142, 10, 10);
        } else if (this.variant == 2) {
            this.secondLayer = new SpriteAnimation(87, 35, 35, 28, 28);
            this.primaryLayer = new SpriteAnimation(214, 8, 8);
        } else {
            this.secondLayer = new SpriteAnimation(141, 50, 54, 36, 39);
            this.primaryLayer = new SpriteAnimation(142, 10, 10);
        }

        for (int i = 0; i < count; ++i) {
            MovingSprite sprite;
            (sprite = new MovingSprite()).posX = this.posX + MathUtil.nextSignedInt(20);
            sprite.posY = this.posY + MathUtil.nextSignedInt(20);
            sprite.minY = MathUtil.nextInt(this.primaryLayer.columns);
            sprite.frameCount = MathUtil.nextInt(2);
            sprite.velocityY = MathUtil.nextSignedInRange(1, 4);
            sprite.velocityX = MathUtil.nextIntInRange(1, 4);
            if (i % 2 == 0) {
                sprite.velocityX = -sprite.velocityX;
            }

            this.particles.add(sprite);
        }

    }

    private void setupVariant() {
        this.primaryLayer = new SpriteAnimation(27, 24, 32);
        this.maxSteps = 10;
        // Low-graphics mode turns variants 4 and up into variant 0, which keeps the default layer
        // set above.
        if (MainCanvas.isLowGraphic() && this.variant >= 4) {
            this.variant = 0;
        }

        // Variants 1, 11 and 12 share a two-layer set with maxSteps 14, and any variant not listed
        // keeps the defaults.
        if (this.variant != 1 && this.variant != 11 && this.variant != 12) {
            if (this.variant == 2) {
                this.primaryLayer = new SpriteAnimation(225, 24, 32);
            } else if (this.variant == 3) {
                this.primaryLayer = new SpriteAnimation(85, 34, 34, 28, 28);
            } else if (this.variant >= 4 && this.variant <= 7) {
                // Variants 4 to 7 map to pathCount 0 to 3 and variant 9 to 2, while variant 8
                // keeps pathCount as it was.
                this.pathCount = this.variant - 4;
                this.primaryLayer = new SpriteAnimation(273, 24, 24, 4);
            } else if (this.variant == 8) {
                this.primaryLayer = new SpriteAnimation(273, 24, 24, 4);
            } else if (this.variant == 9) {
                this.pathCount = 2;
                this.primaryLayer = new SpriteAnimation(273, 24, 24, 4);
            } else if (this.variant == 10) {
                this.primaryLayer = new SpriteAnimation(99, 32, 32);
            } else if (this.variant == 13) {
                this.primaryLayer = new SpriteAnimation(104, 3);
            }
        } else {
            this.primaryLayer = new SpriteAnimation(99, 32, 32);
            this.secondLayer = new SpriteAnimation(138, 62, 64, 47, 48);
            this.maxSteps = 14;
        }

        for (int i = 0; i < 3; ++i) {
            MovingSprite sprite = new MovingSprite(this.posX + MathUtil.nextSignedInt(15), this.posY + MathUtil.nextSignedInt(15));
            this.particles.add(sprite);
        }

    }

    private void spawnRing2() {
        this.primaryLayer = new SpriteAnimation(113, 25, 25);
        this.secondLayer = new SpriteAnimation(52, 5, 5);
        this.maxSteps = 16;
        this.scaleStep = 2;

        for (int i = 0; i < 10; ++i) {
            MovingSprite sprite = new MovingSprite(this.posX + MathUtil.nextSignedInt(3), this.posY + MathUtil.nextSignedInt(3));
            sprite.velocityX = MathUtil.nextSignedInt(5);
            sprite.velocityY = -5 + MathUtil.nextSignedInt(5);
            // Random start ages make the ring particles expire on different ticks.
            sprite.tickCount = MathUtil.nextInt(4);
            this.particles.add(sprite);
        }

    }

    /**
     * Steers toward limitX and limitY, which spawnSparks sets. pathCount comes from lookupDelay
     * applied to the atan2 angle of the offset, with dx and dy passed in that order.
     */
    private void aimAtTarget() {
        this.primaryLayer = new SpriteAnimation(112, 20, 14);
        this.unitScale = 12;
        int dx = this.limitX - this.posX;
        int dy = this.limitY - this.posY;
        this.moveToward(dx, dy, null);
        this.pathCount = this.lookupDelay(MathUtil.atan2(dx, dy));
    }

    private void spawnScatter() {
        if (this.variant == 1) {
            this.primaryLayer = new SpriteAnimation(107, 50, 54, 38, 41);
        } else {
            this.primaryLayer = new SpriteAnimation(108, 38, 38, 32, 32);
        }

        this.secondLayer = new SpriteAnimation(110, 5, 5);
        this.thirdLayer = new SpriteAnimation(109, 9, 9);
        this.maxSteps = 30;
        this.scaleStep = 2;

        for (int i = 0; i < 30; ++i) {
            MovingSprite sprite = new MovingSprite(this.posX + MathUtil.nextSignedInt(3), this.posY + MathUtil.nextSignedInt(3));
            sprite.velocityX = MathUtil.nextSignedInt(5);
            sprite.velocityY = -5 + MathUtil.nextSignedInt(5);
            sprite.tickCount = MathUtil.nextInt(4);
            // pathCount comes from earlier setup, and a value of 1 picks minY among the second
            // layer's columns.
            if (this.pathCount == 1) {
                sprite.minY = MathUtil.nextInt(this.secondLayer.columns);
            } else {
                // Otherwise the minY range widens with variant, which gives 2 choices for variant
                // 0 and 3 for variant 1.
                sprite.minY = MathUtil.nextInt(2 + this.variant);
            }

            this.particles.add(sprite);
        }

    }

    /**
     * Variant 1 forces the second layer set and variant 2 the first, while any other variant picks
     * one at random.
     */
    private void spawnMixed() {
        if (this.variant == 1) {
            this.pathCount = 1;
        } else if (this.variant == 2) {
            this.pathCount = 0;
        } else {
            this.pathCount = MathUtil.nextInt(2);
        }

        if (this.pathCount == 0) {
            this.primaryLayer = new SpriteAnimation(108, 38, 38, 32, 32);
            this.secondLayer = new SpriteAnimation(110, 5, 5);
            this.thirdLayer = new SpriteAnimation(109, 9, 9);
        } else {
            this.primaryLayer = new SpriteAnimation(113, 25, 25);
            this.secondLayer = new SpriteAnimation(221, 5, 5, 4);
            this.thirdLayer = new SpriteAnimation(220, 9, 9, 4);
        }

        this.maxSteps = 30;
        this.scaleStep = 2;

        for (int i = 0; i < 30; ++i) {
            MovingSprite sprite = new MovingSprite(this.posX + MathUtil.nextSignedInt(3), this.posY + MathUtil.nextSignedInt(3));
            sprite.velocityX = MathUtil.nextSignedInt(6);
            sprite.velocityY = -7 + MathUtil.nextSignedInt(5);
            sprite.tickCount = MathUtil.nextInt(4);
            // Only the second set gives each particle a random maxY below 9.
            if (this.pathCount == 1) {
                sprite.maxY = MathUtil.nextInt(9);
            }

            sprite.minY = MathUtil.nextInt(3);
            this.particles.add(sprite);
        }

    }

    /**
     * A nonzero variant becomes pathCount directly, while variant 0 draws pathCount from
     * nextInt(3).
     */
    private void spawnByVariant() {
        if (this.variant != 0) {
            this.pathCount = this.variant;
        } else {
            this.pathCount = MathUtil.nextInt(3);
        }

        if (this.pathCount == 1) {
            this.primaryLayer = new SpriteAnimation(19, 5);
            this.secondLayer = new SpriteAnimation(110, 5, 5);
            this.thirdLayer = new SpriteAnimation(109, 9, 9);
        } else if (this.pathCount == 2) {
            this.primaryLayer = new SpriteAnimation(50, 3);
            this.secondLayer = new SpriteAnimation(109, 9, 9);
            this.thirdLayer = new SpriteAnimation(220, 9, 9, 4);
        } else {
            this.primaryLayer = new SpriteAnimation(113, 25, 25);
            this.secondLayer = new SpriteAnimation(221, 5, 5, 4);
            this.thirdLayer = new SpriteAnimation(51, 9, 9);
        }

        this.maxSteps = 30;
        this.scaleStep = 2;

        for (int i = 0; i < 30; ++i) {
            MovingSprite sprite = new MovingSprite(this.posX + MathUtil.nextSignedInt(3), this.posY + MathUtil.nextSignedInt(3));
            sprite.velocityX = MathUtil.nextSignedInt(6);
            sprite.velocityY = -7 + MathUtil.nextSignedInt(5);
            sprite.tickCount = MathUtil.nextInt(4);
            // As in spawnMixed, only pathCount 1 gives particles a random maxY.
            if (this.pathCount == 1) {
                sprite.maxY = MathUtil.nextInt(9);
            }

            sprite.minY = MathUtil.nextInt(3);
            this.particles.add(sprite);
        }

    }
}
