/*
 * Runs a short-lived visual effect placed at or steered toward a target creature, and owns a list
 * of sprites spawned around it. Each setup method picks frame sequences, a step limit and a batch
 * of randomly placed sprites, chosen by the byte variant or the inherited effect type. The update
 * methods age and move those sprites, drop expired ones, and call onEnter once the effect is
 * spent. onEnter's pair of writes (blocked true, moveCounter -1) is the shared end signal, and
 * position, counters and layers live in the PathSteerer base that every method reads and writes.
 */
package game22;

public final class BoardView extends PathSteerer {
	/**
	 * Selects among layouts in the setup methods; spawnTriple may force it back to 0 under low
	 * graphics.
	 */
	private byte variant = 0;
	/**
	 * Holds every sprite the spawn methods add; the update loops remove entries in place while
	 * iterating.
	 */
	private ObjectList bullets = new ObjectList();
	private Creature4 target;
	/**
	 * While true, updateAttack keeps moving and spawning; onExit clears it for effect type 22,
	 * after which the effect ends once the list drains.
	 */
	private boolean active10 = true;
	/**
	 * Shared by all instances; spawnRing reads row kind and columns 0 to 2, so any row used needs
	 * at least three entries.
	 */
	private static int[][] colorPalette;
	/**
	 * Reallocated on each spawnRing call with one entry per ring slot.
	 */
	private int[] colors;
	private int kind;

	/**
	 * Reads moveCounter but never advances it, so the caller must step the counter between calls.
	 */
	private void updateBullets() {
		int index;
		SpriteState sprite;
		for(index = 0; index < this.bullets.size(); ++index) {
			sprite = (SpriteState)this.bullets.get(index);
			++sprite.ticks;
			if(sprite.ticks >= sprite.animTime) {
				this.bullets.remove(sprite);
				// Removal shifts later entries down one slot, so the index steps back to avoid
				// skipping the entry that moved into this slot.
				--index;
			}
		}

		// Fires only on the tick the counter equals exactly 2, so one sprite is added per run.
		if(this.moveCounter == 2) {
			sprite = new SpriteState();
			sprite.x = this.posX;
			sprite.y = this.posY;
			sprite.animTime = 6;
			// Frame id follows variant: variant 0 gives 1, variant 1 gives 2.
			sprite.drawable = new FrameSequence(this.variant + 1, 55, 55);
			this.bullets.add(sprite);
		}

		// Both tests are needed so the effect outlives its step limit until the last sprite has
		// expired.
		if(this.moveCounter >= this.maxSteps && this.bullets.size() == 0) {
			this.onEnter();
		}
	}

	private void updateAttack() {
		int index;
		SpriteState sprite;
		if(this.active10) {
			// On even counter values three sprites are added within 4 of the position; their
			// random start ticks shorten the 6-tick life enforced in the loop below, so they
			// expire at staggered times.
			if(this.moveCounter % 2 == 0) {
				for(index = 0; index < 3; ++index) {
					sprite = new SpriteState(this.posX + MathUtils.randomSigned(4), this.posY + MathUtils.randomSigned(4));
					sprite.ticks = MathUtils.randomBelow(3);
					this.bullets.add(sprite);
				}
			}

			// Movement is applied before the zeroing on counter 5, so that tick still moves and
			// later ticks do not.
			if(this.moveCounter <= 5) {
				this.posX += this.stepX;
				this.posY += this.stepY;
			}

			if(this.moveCounter == 5) {
				this.stepX = 0;
				this.stepY = 0;
			}

			// At counter 10 the effect switches to steering: heading becomes 180 for turnDirection
			// 0, and stays 0 for 2 or any other value.
			if(this.moveCounter == 10) {
				this.maxSteps = 60;
				this.scale = 10000;
				this.weight = 2;
				this.heading = 0;
				switch(this.turnDirection) {
				case 0:
					this.heading = 180;
					break;
				case 2:
					this.heading = 0;
					break;
				default:
					break;
				}

				this.speedScale = 4096;
				this.stepX = 0;
				this.stepY = 0;
				this.stepsTaken = 0;
				// The shift divides by 1024, so 4096 * cos(heading) >> 10 is four times the value
				// MathUtils.cos returns.
				this.velocityX = this.speedScale * MathUtils.cos(this.heading) >> 10;
				this.velocityY = this.speedScale * MathUtils.sin(this.heading) >> 10;
			}

			if(this.moveCounter >= 10) {
				// Runs on every tick from 10 onward and reads target with no null check in this
				// method.
				this.steerToward(this.target);
			}
		} else if(this.bullets.size() == 0) {
			this.onEnter();
			// Passes the effect's final position, direction and targetB on to WorldScreen.
			WorldScreen.findPendingTask((short)91, 0, this.posX, this.posY, this.turnDirection, this.targetB);
		}

		// Runs whether or not active10 is set, so leftover sprites keep drifting down 2 per tick
		// and vanish at 6 ticks, regardless of their animTime.
		for(index = 0; index < this.bullets.size(); ++index) {
			sprite = (SpriteState)this.bullets.get(index);
			sprite.y += 2;
			++sprite.ticks;
			if(sprite.ticks >= 6) {
				this.bullets.remove(sprite);
				--index;
			}
		}

	}

	/**
	 * Effect type 22 gets a soft stop that lets sprites finish; every other type ends immediately.
	 */
	public final void onExit() {
		if(this.effectType == 22) {
			this.active10 = false;
		} else {
			this.onEnter();
		}

	}

	public final void onEnter() {
		this.blocked = true;
		// -1 is the finished marker; spawnRing also tests it to decide whether to discard old
		// sprites.
		this.moveCounter = -1;
	}

	/**
	 * Centres x on the target; any variant other than 0 or 1 leaves y, layer and step settings
	 * unchanged.
	 */
	private void setupPhase() {
		this.posX = this.target.posX;
		if(this.variant == 0) {
			this.layerA = new FrameSequence(55, 32, 30);
			this.maxSteps = 6;
			this.weight = 1;
			// With target posY 100 and height 40, variant 0 gives 80 while variant 1 gives 100 -
			// 40 - 8 = 52.
			this.posY = this.target.posY - this.target.height / 2;
		} else if(this.variant == 1) {
			this.layerA = new FrameSequence(56, 28, 15);
			this.maxSteps = 8;
			this.weight = 2;
			this.posY = this.target.posY - this.target.height - 8;
		}

	}

	/**
	 * Saves the current position in shiftY and routeIndex, which spawnRing uses as its centre, so
	 * this must run before spawnRing.
	 */
	private void setupOrbit() {
		this.layerC = new FrameSequence(50, 48, 48, 32, 32);
		this.weight = 2;
		this.layerA = new FrameSequence(0, 14, 14);
		this.layerB = new FrameSequence(52, 5, 5);
		this.shiftY = this.posX;
		this.routeIndex = this.posY;
	}

	/**
	 * Variants other than 0 and 1 keep whatever layers were already set.
	 */
	private void setupVolley() {
		switch(this.variant) {
		case 0:
			this.layerA = new FrameSequence(51, 9, 9);
			this.layerB = new FrameSequence(52, 5, 5);
			break;
		case 1:
			this.layerA = new FrameSequence(53, 9, 9);
			this.layerB = new FrameSequence(54, 5, 5);
		}

		this.stepX = MathUtils.randomInRange(2, 7);
		if(this.turnDirection == 0) {
			// turnDirection 0 mirrors the horizontal step; stepY is always negative.
			this.stepX = -this.stepX;
		}

		this.stepY = -MathUtils.randomInRange(6, 10);
		this.maxSteps = 30;
	}

	private void spawnRandomBullets() {
		// Under low graphics the effect ends at once without spawning.
		if(Painter.isLowGraphics()) {
			this.onEnter();
		} else {
			this.weight = 2;
			this.layerA = new FrameSequence(48, 12, 11);
			this.layerB = new FrameSequence(30, 38, 38);
			this.maxSteps = MathUtils.randomInRange(12, 16);
			int count = MathUtils.randomInRange(3, 7);

			for(int index = 0; index < count; ++index) {
				SpriteState sprite = new SpriteState();
				sprite.x = this.posX + MathUtils.randomSigned(5);
				sprite.y = this.posY + MathUtils.randomSigned(7);
				// Needs layerA assigned first, since its frameCount bounds the random start frame.
				sprite.offsetX = MathUtils.randomBelow(this.layerA.frameCount);
				sprite.hitPoints = MathUtils.randomBelow(2);
				sprite.velocityY = -MathUtils.randomInRange(6, 9);
				sprite.velocityX = MathUtils.randomInRange(1, 4);
				// Even indices fly the other way, so count 5 gives three sprites with negated
				// velocityX and two with positive.
				if(index % 2 == 0) {
					sprite.velocityX = -sprite.velocityX;
				}

				this.bullets.add(sprite);
			}
		}

	}

	/**
	 * Variant 1 widens both ranges: stepX magnitude 200 to 500 and stepY -(750 to 1100), against
	 * 150 to 400 and -(700 to 1000) otherwise.
	 */
	private void randomizeVelocity() {
		int bonus = 0;
		if(this.variant == 1) {
			bonus = 50;
		}

		this.stepX = MathUtils.randomSignedInRange(bonus + 150, 400 + (bonus << 1));
		this.stepY = -MathUtils.randomInRange(bonus + 700, 1000 + (bonus << 1));
	}

	private void spawnRing(int minSize, int minRadius, int maxRadius, int durationRange, int count) {
		if(this.moveCounter == -1) {
			// Outside the finished state the new movers are appended to any sprites still alive.
			this.bullets.clear();
		}

		this.colors = new int[count];

		// Forces a non-empty range for randomInRange when the caller passes max not above min.
		if(maxRadius <= minRadius) {
			maxRadius = minRadius + 1;
		}

		int index;
		for(index = 0; index < count; ++index) {
			// Half the slots draw a random column and the rest take column 2, so column 2 turns up
			// most often.
			if(MathUtils.randomBelow(2) == 0) {
				this.colors[index] = colorPalette[this.kind][MathUtils.randomBelow(3)];
			} else {
				this.colors[index] = colorPalette[this.kind][2];
			}
		}

		// Each slot spawns a pair of movers on roughly opposite sides of the centre
		for(index = 0; index < count; ++index) {
			Mover first = new Mover();
			// Splits 180 degrees into count sectors with a 5-degree margin: count 6 gives width
			// 30, so slot 1 spans 35 to 55; above 18 slots the margins meet and the guard below
			// widens the range.
			int minAngle = 5 + 180 / count * index;
			int maxAngle = 180 / count + 180 / count * index - 5;
			if(maxAngle <= minAngle) {
				maxAngle = minAngle + 1;
			}

			int radius = MathUtils.randomInRange(minRadius, maxRadius);
			int speed = MathUtils.randomInRange(minSize, minSize + 3);
			int rawAngle = MathUtils.randomInRange(minAngle, maxAngle);
			int innerRadius = MathUtils.randomInRange(13, 23);
			// Eight-slot rings keep an inner gap of 50 to 70 instead of 13 to 23.
			if(count == 8) {
				innerRadius = MathUtils.randomInRange(50, 70);
			}

			boolean flag = MathUtils.randomBelow(4) == 0;
			int angle = MathUtils.normalizeAngle(rawAngle % 360);
			// Both points sit on the side opposite the sin/cos direction from the centre, one at
			// radius + innerRadius and one at innerRadius, and the velocity points along that
			// direction, that is from the outer point toward the inner one.
			first.setBounds(this.shiftY - MathUtils.sin(angle) * (radius + innerRadius), this.routeIndex - MathUtils.cos(angle) * (radius + innerRadius), this.shiftY - MathUtils.sin(angle) * innerRadius, this.routeIndex - MathUtils.cos(angle) * innerRadius, MathUtils.sin(angle) * speed, MathUtils.cos(angle) * speed, flag);
			// A durationRange of 0 or 1 leaves duration as the constructor set it.
			if(durationRange > 1) {
				first.duration = MathUtils.randomBelow(durationRange);
			}

			this.bullets.add(first);
			Mover second = new Mover();
			// The partner is turned 180 degrees plus a small signed offset, so pairs are close to
			// but not exactly mirrored.
			int oppositeAngle = MathUtils.normalizeAngle((angle + (180 + MathUtils.randomSignedInRange(2, 5))) % 360);
			second.setBounds(this.shiftY - MathUtils.sin(oppositeAngle) * (radius + innerRadius), this.routeIndex - MathUtils.cos(oppositeAngle) * (radius + innerRadius), this.shiftY - MathUtils.sin(oppositeAngle) * innerRadius, this.routeIndex - MathUtils.cos(oppositeAngle) * innerRadius, MathUtils.sin(oppositeAngle) * speed, MathUtils.cos(oppositeAngle) * speed, flag);
			if(durationRange > 1) {
				second.duration = MathUtils.randomBelow(durationRange);
			}

			this.bullets.add(second);
		}

	}

	private void spawnBurst(int count) {
		this.layerA = new FrameSequence(179, 54, 25);

		for(int index = 0; index < count; ++index) {
			SpriteState sprite = new SpriteState();
			// Sprite coordinates here are not offset by posX or posY; y starts 0 to 29 above zero.
			sprite.y = -MathUtils.randomBelow(30);
			sprite.velocityY = MathUtils.randomSignedInRange(3, 8);
			sprite.offsetX = 3 + MathUtils.randomBelow(3);
			this.bullets.add(sprite);
		}

		// Keeps the position from before the jump to the target; aimAtTarget measures its delta
		// from it.
		this.prevX = this.posX;
		this.prevY = this.posY;
		this.posX = this.target.posX;
		this.posY = this.target.posY;
	}

	private void spawnWave() {
		this.maxSteps = MathUtils.randomInRange(24, 40);
		this.layerA = new FrameSequence(139, 10, 10);
		int count = MathUtils.randomInRange(4, 8);
		this.maxSteps = MathUtils.randomInRange(34, 60);
		// Type 107 uses fewer sprites and a short life, type 110 swaps both layers, and type 115
		// spawns 10 to 14 sprites and lives 104 to 130 steps.
		if(this.effectType == 107) {
			this.layerA = new FrameSequence(162, 10, 20);
			count = MathUtils.randomInRange(3, 5);
			this.maxSteps = MathUtils.randomInRange(10, 16);
		} else if(this.effectType == 110) {
			this.layerA = new FrameSequence(227, 10, 10, 4);
			this.layerB = new FrameSequence(226, 13, 11, 3);
			this.maxSteps = MathUtils.randomInRange(34, 60);
		} else if(this.effectType == 115) {
			count = MathUtils.randomInRange(10, 14);
			this.layerA = new FrameSequence(262, 20, 15);
			this.layerB = new FrameSequence(261, 61, 33);
			this.maxSteps = MathUtils.randomInRange(104, 130);
		}

		for(int index = 0; index < count; ++index) {
			SpriteState sprite = new SpriteState();
			sprite.x = this.posX + MathUtils.randomSigned(5);
			sprite.y = this.posY + MathUtils.randomSigned(7);
			sprite.offsetX = MathUtils.randomBelow(this.layerA.frameCount);
			sprite.rangeValue = MathUtils.randomInRange(12, 16);
			sprite.hitPoints = MathUtils.randomBelow(2);
			sprite.velocityY = MathUtils.randomSignedInRange(2, 5) - 6;
			sprite.velocityX = MathUtils.randomBelow(5);
			// By default a sprite lives as long as the effect; type 115 replaces this with
			// rangeValue plus 70 to 100.
			sprite.animTime = this.maxSteps;
			if(this.effectType == 110) {
				sprite.offsetX = MathUtils.randomBelow(4);
				sprite.animTime = this.maxSteps;
			} else if(this.effectType == 115) {
				sprite.y -= 15;
				// Under type 115 the first sprite is pinned to frame offset 3 and the others pick
				// 0 to 2.
				if(index == 0) {
					sprite.offsetX = 3;
				} else {
					sprite.offsetX = MathUtils.randomBelow(3);
				}

				sprite.rangeValue = MathUtils.randomInRange(8, 12);
				sprite.animTime = sprite.rangeValue + MathUtils.randomInRange(70, 100);
				sprite.velocityX = 1 + MathUtils.randomBelow(5);
				this.frameDelay = -1;
			} else if(this.effectType == 107) {
				sprite.hitPoints = MathUtils.randomBelow(2);
				sprite.velocityY = MathUtils.randomSignedInRange(2, 5);
				sprite.velocityX = MathUtils.randomInRange(2, 5);
			}

			if(index % 2 == 0) {
				sprite.velocityX = -sprite.velocityX;
			}

			this.bullets.add(sprite);
		}

	}

	/**
	 * Variant 1 spawns fewer sprites over a shorter span, and variant 2 changes only the layers.
	 */
	private void spawnScatter() {
		this.maxSteps = MathUtils.randomInRange(10, 14);
		int count = MathUtils.randomInRange(5, 9);
		if(this.variant == 1) {
			count = MathUtils.randomInRange(3, 7);
			this.maxSteps = MathUtils.randomInRange(6, 10);
			this.layerB = new FrameSequence(79, 25, 25);
			this.layerA = new FrameSequence(142, 10, 10);
		} else if(this.variant == 2) {
			this.layerB = new FrameSequence(87, 35, 35, 28, 28);
			this.layerA = new FrameSequence(214, 8, 8);
		} else {
			this.layerB = new FrameSequence(141, 50, 54, 36, 39);
			this.layerA = new FrameSequence(142, 10, 10);
		}

		for(int index = 0; index < count; ++index) {
			SpriteState sprite = new SpriteState();
			// Jitter of 20 spreads these sprites wider than the other spawn methods do.
			sprite.x = this.posX + MathUtils.randomSigned(20);
			sprite.y = this.posY + MathUtils.randomSigned(20);
			sprite.offsetX = MathUtils.randomBelow(this.layerA.frameCount);
			sprite.hitPoints = MathUtils.randomBelow(2);
			sprite.velocityY = MathUtils.randomSignedInRange(1, 4);
			sprite.velocityX = MathUtils.randomInRange(1, 4);
			if(index % 2 == 0) {
				sprite.velocityX = -sprite.velocityX;
			}

			this.bullets.add(sprite);
		}

	}

	private void spawnTriple() {
		this.layerA = new FrameSequence(27, 24, 32);
		this.maxSteps = 10;
		// Variants 4 and up fall back to variant 0 under low graphics before the table below is
		// read.
		if(Painter.isLowGraphics() && this.variant >= 4) {
			this.variant = 0;
		}

		// These three variants also get a second layer and a longer step limit of 14.
		if(this.variant == 1 || this.variant == 11 || this.variant == 12) {
			this.layerA = new FrameSequence(99, 32, 32);
			this.layerB = new FrameSequence(138, 62, 64, 47, 48);
			this.maxSteps = 14;
		} else if(this.variant == 2) {
			this.layerA = new FrameSequence(225, 24, 32);
		} else if(this.variant == 3) {
			this.layerA = new FrameSequence(85, 34, 34, 28, 28);
		} else if(this.variant >= 4 && this.variant <= 7) {
			// Variants 4 to 7 map to unitSize 0 to 3, and variant 9 forces 2; variant 8 keeps the
			// existing unitSize.
			this.unitSize = this.variant - 4;
			this.layerA = new FrameSequence(273, 24, 24, 4);
		} else if(this.variant == 8) {
			this.layerA = new FrameSequence(273, 24, 24, 4);
		} else if(this.variant == 9) {
			this.unitSize = 2;
			this.layerA = new FrameSequence(273, 24, 24, 4);
		} else if(this.variant == 10) {
			this.layerA = new FrameSequence(99, 32, 32);
		} else if(this.variant == 13) {
			this.layerA = new FrameSequence(104, 3);
		}

		for(int index = 0; index < 3; ++index) {
			SpriteState sprite = new SpriteState(this.posX + MathUtils.randomSigned(15), this.posY + MathUtils.randomSigned(15));
			this.bullets.add(sprite);
		}

	}

	/**
	 * Ten sprites start within 3 of the position with an upward bias of -5 and staggered ticks.
	 */
	private void spawnBarrage() {
		this.layerA = new FrameSequence(113, 25, 25);
		this.layerB = new FrameSequence(52, 5, 5);
		this.maxSteps = 16;
		this.weight = 2;

		for(int index = 0; index < 10; ++index) {
			SpriteState sprite = new SpriteState(this.posX + MathUtils.randomSigned(3), this.posY + MathUtils.randomSigned(3));
			sprite.velocityX = MathUtils.randomSigned(5);
			sprite.velocityY = -5 + MathUtils.randomSigned(5);
			sprite.ticks = MathUtils.randomBelow(4);
			this.bullets.add(sprite);
		}

	}

	/**
	 * Uses the offset from the current to the previous position, so prevX and prevY must already
	 * be set, for example by spawnBurst.
	 */
	private void aimAtTarget() {
		this.layerA = new FrameSequence(112, 20, 14);
		this.scale = 12;
		int deltaX = this.prevX - this.posX;
		int deltaY = this.prevY - this.posY;
		this.computeScale(deltaX, deltaY, null);
		// The turn index comes from atan2 of that same delta, passed x first.
		this.unitSize = this.lookupTurn(MathUtils.atan2(deltaX, deltaY));
	}

	private void spawnHomingBurst() {
		if(this.variant == 1) {
			this.layerA = new FrameSequence(107, 50, 54, 38, 41);
		} else {
			this.layerA = new FrameSequence(108, 38, 38, 32, 32);
		}

		this.layerB = new FrameSequence(110, 5, 5);
		this.layerC = new FrameSequence(109, 9, 9);
		this.maxSteps = 30;
		this.weight = 2;

		for(int index = 0; index < 30; ++index) {
			SpriteState sprite = new SpriteState(this.posX + MathUtils.randomSigned(3), this.posY + MathUtils.randomSigned(3));
			sprite.velocityX = MathUtils.randomSigned(5);
			sprite.velocityY = -5 + MathUtils.randomSigned(5);
			sprite.ticks = MathUtils.randomBelow(4);
			// unitSize is not set here and comes from earlier setup; value 1 draws from layerB's
			// frames, and otherwise the range widens with variant.
			if(this.unitSize == 1) {
				sprite.offsetX = MathUtils.randomBelow(this.layerB.frameCount);
			} else {
				sprite.offsetX = MathUtils.randomBelow(2 + this.variant);
			}

			this.bullets.add(sprite);
		}

	}

	private void spawnMixed() {
		// Variant 1 forces unitSize 1, variant 2 forces 0, and anything else picks at random.
		if(this.variant == 1) {
			this.unitSize = 1;
		} else if(this.variant == 2) {
			this.unitSize = 0;
		} else {
			this.unitSize = MathUtils.randomBelow(2);
		}

		if(this.unitSize == 0) {
			this.layerA = new FrameSequence(108, 38, 38, 32, 32);
			this.layerB = new FrameSequence(110, 5, 5);
			this.layerC = new FrameSequence(109, 9, 9);
		} else {
			this.layerA = new FrameSequence(113, 25, 25);
			this.layerB = new FrameSequence(221, 5, 5, 4);
			this.layerC = new FrameSequence(220, 9, 9, 4);
		}

		this.maxSteps = 30;
		this.weight = 2;

		for(int index = 0; index < 30; ++index) {
			SpriteState sprite = new SpriteState(this.posX + MathUtils.randomSigned(3), this.posY + MathUtils.randomSigned(3));
			sprite.velocityX = MathUtils.randomSigned(6);
			sprite.velocityY = -7 + MathUtils.randomSigned(5);
			sprite.ticks = MathUtils.randomBelow(4);
			if(this.unitSize == 1) {
				// Only unitSize 1 gives sprites a rangeValue.
				sprite.rangeValue = MathUtils.randomBelow(9);
			}

			sprite.offsetX = MathUtils.randomBelow(3);
			this.bullets.add(sprite);
		}

	}

	private void spawnTyped() {
		// Any nonzero variant becomes unitSize directly, so a variant of 3 or more takes the last
		// layer set.
		if(this.variant != 0) {
			this.unitSize = this.variant;
		} else {
			this.unitSize = MathUtils.randomBelow(3);
		}

		if(this.unitSize == 1) {
			this.layerA = new FrameSequence(19, 5);
			this.layerB = new FrameSequence(110, 5, 5);
			this.layerC = new FrameSequence(109, 9, 9);
		} else if(this.unitSize == 2) {
			this.layerA = new FrameSequence(50, 3);
			this.layerB = new FrameSequence(109, 9, 9);
			this.layerC = new FrameSequence(220, 9, 9, 4);
		} else {
			this.layerA = new FrameSequence(113, 25, 25);
			this.layerB = new FrameSequence(221, 5, 5, 4);
			this.layerC = new FrameSequence(51, 9, 9);
		}

		this.maxSteps = 30;
		this.weight = 2;

		for(int index = 0; index < 30; ++index) {
			SpriteState sprite = new SpriteState(this.posX + MathUtils.randomSigned(3), this.posY + MathUtils.randomSigned(3));
			sprite.velocityX = MathUtils.randomSigned(6);
			sprite.velocityY = -7 + MathUtils.randomSigned(5);
			sprite.ticks = MathUtils.randomBelow(4);
			if(this.unitSize == 1) {
				sprite.rangeValue = MathUtils.randomBelow(9);
			}

			sprite.offsetX = MathUtils.randomBelow(3);
			this.bullets.add(sprite);
		}

	}
}
