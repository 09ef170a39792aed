/*
 * Runs a short-lived effect entity. Each setup method picks sprites and a duration from variant or
 * tickCount, then fills the shared particles list with randomized MovingSprite or Mover entries.
 * The update methods age those entries on each call and drop expired ones. An effect ends through
 * onStart, which sets finished and resets phaseIndex to -1. updateParticles calls it once
 * phaseIndex reaches duration and no particles are left; updatePhase calls it after enabled is
 * cleared and the list has drained. target supplies positions and the homing goal, so it must be
 * set before initPosition, dash or the steering phase of updatePhase runs.
 */
package game10;

public final class Actor extends SteeringAgent {

	/**
	 * Chooses the sprite set, counts and ranges in the setup methods; spawnBlast may reset it to 0
	 * under low graphics.
	 */
	private byte variant = 0;

	/**
	 * Holds the entries created by the spawn methods; both update loops cast each entry to
	 * MovingSprite.
	 */
	private ObjectList particles = new ObjectList();

	/**
	 * Read for x, y and height when placing the effect, and passed to steerToward while homing.
	 */
	private Player3 target;

	/**
	 * Cleared by onFinish when tickCount is 22; while false, updatePhase stops moving and waits
	 * for the particles to drain.
	 */
	private boolean enabled = true;

	/**
	 * Indexed as frameTable[frameRow][0..2] in spawnSpokes, so both must be set before that runs.
	 */
	private static int[][] frameTable;
	/**
	 * Holds one entry per spoke and is rebuilt on every spawnSpokes call.
	 */
	private int[] palette;
	private int frameRow;

	private void updateParticles() {

		int i;
		MovingSprite particle;
		for (i = 0; i < particles.size(); i++) {
			particle = (MovingSprite)particles.get(i);

			particle.frameCount++;
			if (particle.frameCount >= particle.lifetime) {
				particles.remove(particle);
				// Removal shifts later entries left, so i steps back to revisit the slot that now
				// holds the next particle.
				i--;
			}
		}

		// Exactly at phase 2, one extra particle with a 6-call lifetime and a sprite chosen by
		// variant + 1 is added.
		if (phaseIndex == 2) {
			particle = new MovingSprite();
			particle.x = posX;
			particle.y = posY;
			particle.lifetime = 6;
			particle.sprite = new TileAnimation(variant + 1, 55, 55);
			particles.add(particle);
		}

		// Finishes only when the phase has run its duration and every particle has expired, so
		// trailing particles are not cut off.
		if (phaseIndex >= duration
						&& particles.size()
										== 0) {
			onStart();
		}
	}

	private void updatePhase() {
		int i;

		if (enabled) {

			// Every even phase emits three particles jittered by randomNonZero(4) around the
			// position, with random starting ages so they expire at different times.
			if (phaseIndex % 2
							== 0) {

				for (i = 0; i < 3; i++) {
					MovingSprite particle = new MovingSprite(posX
									+ MathUtil.randomNonZero(4),
									posY
													+ MathUtil.randomNonZero(4));
					particle.frameCount = MathUtil.randomBelow(3);
					particles.add(particle);
				}
			}

			// Up to phase 5 the position moves by the speed; at phase 5 the speed is zeroed after
			// that last step, so the drift stops in place.
			if (phaseIndex <= 5) {
				posX += speedX;
				posY += speedY;
			}

			if (phaseIndex == 5) {
				speedX = 0;
				speedY = 0;
			}

			if (phaseIndex == 10) {
				duration = 60;
				scale = 10000;
				spriteMode = 2;
				// start homing: heading follows the facing side, acceleration is fixed-point (>> 10)
				heading = 0;
				// turnState 0 gives heading 180 and turnState 2 gives 0; any other value keeps the
				// 0 set just above.
				switch (turnState) {
					case 0:
						heading = 180;
						break;
					case 2:
						heading = 0;
						break;
					default:
						break;
				}
				acceleration = 4096;
				speedX = 0;
				speedY = 0;
				turnSpeed = 0;
				// The >> 10 divides by 1024, so an acceleration of 4096 scales the cos and sin
				// results by 4.
				accelX = acceleration * MathUtil.cos(heading) >> 10;
				accelY = acceleration * MathUtil.sin(heading) >> 10;
			}

			// From phase 10 on, each call steers toward target.
			if (phaseIndex >= 10) {
				steerToward(target);
			}
		} else if (particles.size()
						== 0) {
			onStart();
			GameScene.makeEffect((short)91,
							0,
							posX,
							posY,
							turnState,
							extra);
		}

		// Particles here fall 2 units per call and expire once their age reaches 6, so those
		// started at age 0..2 live 4 to 6 calls.
		for (i = 0; i < particles.size(); i++) {
			MovingSprite particle = (MovingSprite)particles.get(i);

			particle.y += 2;
			particle.frameCount++;
			if (particle.frameCount >= 6) {
				particles.remove(particle);
				i--;
			}
		}
	}

	/**
	 * At tickCount 22 the finish is deferred: clearing enabled lets updatePhase drain the
	 * particles and emit its follow-up effect. Any other tickCount finishes at once.
	 */
	public final void onFinish() {
		if (tickCount == 22) {
			enabled = false;
		} else {
			onStart();
		}
	}

	/**
	 * The phaseIndex of -1 also tells spawnSpokes to clear old particles on its next call.
	 */
	public final void onStart() {
		finished = true;
		phaseIndex = -1;
	}

	/**
	 * Variant 0 sits half the target's height above target.y and variant 1 sits 8 units above its
	 * full height. For example, y 100 and height 40 give 80 and 52. Other variants set only posX.
	 */
	private void initPosition() {
		posX = target.x;
		if (variant
						== 0) {
			mainSprite = new TileAnimation(55, 32, 30);
			duration = 6;
			spriteMode = 1;
			posY = target.y
							- target.height
											/ 2;
		} else if (variant
						== 1) {
			mainSprite = new TileAnimation(56, 28, 15);
			duration = 8;
			spriteMode = 2;
			posY = target.y - target.height
							- 8;
		}
	}

	/**
	 * Records the current position as the centre that spawnSpokes radiates from, so posX and posY
	 * must already be set.
	 */
	private void initSprites() {
		trailSprite = new TileAnimation(50, 48, 48, 32, 32);
		spriteMode = 2;
		mainSprite = new TileAnimation(0, 14, 14);
		secondSprite = new TileAnimation(52, 5, 5);
		centerX = posX;
		centerY = posY;
	}

	/**
	 * Variants other than 0 and 1 keep their previous sprites.
	 */
	private void setupShot() {
		switch (variant) {
			case 0:
				mainSprite = new TileAnimation(51, 9, 9);
				secondSprite = new TileAnimation(52, 5, 5);
				break;
			case 1:
				mainSprite = new TileAnimation(53, 9, 9);
				secondSprite = new TileAnimation(54, 5, 5);
				break;
		}
		// The horizontal speed comes from 2..7 and is negated when turnState is 0; the vertical
		// speed is the negation of a 6..10 draw.
		speedX = MathUtil.randomRange(2, 7);
		if (turnState
						== 0) {
			speedX = -speedX;
		}
		speedY = -MathUtil.randomRange(6, 10);
		duration = 30;
	}

	private void spawnBurst() {
		int count;
		MovingSprite particle;
		// Under low graphics the burst is skipped and the entity finishes immediately.
		if (GameCanvas.isLowGraphics()) {
			onStart();
			return;
		}
		spriteMode = 2;
		mainSprite = new TileAnimation(48, 12, 11);
		secondSprite = new TileAnimation(30, 38, 38);
		duration = MathUtil.randomRange(12, 16);
		count = MathUtil.randomRange(3, 7);
		for (int k = 0; k < count; k++) {
			particle = new MovingSprite();
			particle.x = posX
							+ MathUtil.randomNonZero(5);
			particle.y = posY
							+ MathUtil.randomNonZero(7);
			particle.frameIndex = MathUtil.randomBelow(mainSprite.frameCount);
			particle.kind = MathUtil.randomBelow(2);
			particle.velocityY = -MathUtil.randomRange(6, 9);
			particle.velocityX = MathUtil.randomRange(1, 4);
			// Even-numbered particles mirror their horizontal velocity, so the burst spreads to
			// both sides.
			if (k
							% 2
							== 0) {
				particle.velocityX = -particle.velocityX;
			}
			particles.add(particle);
		}
	}

	private void setVelocity() {
		int base = 0;
		// Variant 1 sets base to 50, which moves the speedX bounds from 150..400 to 200..500 and
		// the speedY draw from 700..1000 to 750..1100 before negation.
		if (variant
						== 1) {
			base = 50;
		}
		speedX = MathUtil.randomRangeSigned(base
						+ 150,
						400
										+ (base
														<< 1));
		speedY = -MathUtil.randomRange(base
						+ 700,
						1000
										+ (base
														<< 1));
	}

	private void spawnSpokes(int speed, int innerR, int outerR,
			int spinRange, int count) {
		// A phaseIndex of -1 marks a fresh start, so earlier particles are dropped.
		if (phaseIndex == -1) {
			particles.clear();
		}

		palette = new int[count];
		// Forces outerR above innerR so the random radius range is never empty.
		if (outerR <= innerR) {
			outerR = innerR + 1;
		}

		for (int k = 0; k < count; k++) {
			// Each slot takes a random column of row frameRow half the time, and column 2
			// otherwise.
			if (MathUtil.randomBelow(2)
							== 0) {
				palette[k] = frameTable[frameRow][MathUtil.randomBelow(3)];
			} else {
				palette[k] = frameTable[frameRow][2];
			}
		}

		for (int k = 0; k < count; k++) {
			Mover m = new Mover();
			// Each spoke gets its own sector of a half circle, trimmed by 5 at both ends. For
			// count 4, 180/4 is 45, so k = 1 spans 50..85.
			int a0 = 5
							+ 180
											/ count
											* k;
			int a1 = 180
							/ count
							+ 180
											/ count
											* k
							- 5;
			// Large counts collapse the sector; count 18 gives a0 = a1 = 10k + 5, so a1 is pushed
			// one past a0.
			if (a1 <= a0) {
				a1 = a0 + 1;
			}
			int r0 = MathUtil.randomRange(innerR, outerR);
			int sp = MathUtil.randomRange(speed, speed
							+ 3);
			int ang = MathUtil.randomRange(a0, a1);
			int rFar = MathUtil.randomRange(13, 23);
			// With exactly 8 spokes the outer offset grows from 13..23 to 50..70.
			if (count == 8) {
				rFar = MathUtil.randomRange(50, 70);
			}

			boolean flip = MathUtil.randomBelow(4)
							== 0;

			int a = MathUtil.normalizeAngle(ang
							% 360);
			// The first point lies r0 + rFar from the centre and the second rFar, both along the
			// negated sin and cos of a, followed by sin and cos scaled by sp and the shared flip
			// flag.
			m.setBounds(centerX
							- MathUtil.sin(a)
															* (r0
																			+ rFar),
							centerY
											- MathUtil.cos(a)
															* (r0
																			+ rFar),
							centerX
											- MathUtil.sin(a)
															* rFar,
							centerY
											- MathUtil.cos(a)
															* rFar,
							MathUtil.sin(a)
											* sp,
							MathUtil.cos(a)
											* sp,
							flip);
			if (spinRange > 1) {
				m.phase = MathUtil.randomBelow(spinRange);
			}
			particles.add(m);

			m = new Mover();
			// The partner spoke points roughly the opposite way: a is turned by 180 plus a
			// randomRangeSigned(2, 5) offset, then wrapped.
			a = MathUtil.normalizeAngle((a
							+ (180
											+ MathUtil.randomRangeSigned(2,
															5)))
							% 360);
			m.setBounds(centerX
							- MathUtil.sin(a)
															* (r0
																			+ rFar),
							centerY
											- MathUtil.cos(a)
															* (r0
																			+ rFar),
							centerX
											- MathUtil.sin(a)
															* rFar,
							centerY
											- MathUtil.cos(a)
															* rFar,
							MathUtil.sin(a)
											* sp,
							MathUtil.cos(a)
											* sp,
							flip);
			if (spinRange > 1) {
				m.phase = MathUtil.randomBelow(spinRange);
			}
			particles.add(m);
		}
	}

	/**
	 * Saves the old position in prevX and prevY before jumping to target; aimAtStage reads those
	 * to find the dash direction.
	 */
	private void dash(int count) {
		mainSprite = new TileAnimation(179, 54, 25);
		for (int k = 0; k < count; k++) {
			MovingSprite particle = new MovingSprite();
			particle.y = -MathUtil.randomBelow(30);
			particle.velocityY = MathUtil.randomRangeSigned(3, 8);
			particle.frameIndex = 3
							+ MathUtil.randomBelow(3);
			particles.add(particle);
		}
		prevX = posX;
		prevY = posY;
		posX = target.x;
		posY = target.y;
	}

	private void spawnWave() {
		int count;
		MovingSprite particle;

		duration = MathUtil.randomRange(24, 40);

		mainSprite = new TileAnimation(139, 10, 10);
		count = MathUtil.randomRange(4, 8);

		duration = MathUtil.randomRange(34, 60);
		// tickCount 107, 110 and 115 override the sprites, count or duration chosen above; any
		// other tickCount keeps 4..8 particles and a 34..60 duration.
		if (tickCount == 107) {
			mainSprite = new TileAnimation(162, 10, 20);
			count = MathUtil.randomRange(3, 5);
			duration = MathUtil.randomRange(10, 16);
		} else if (tickCount == 110) {
			mainSprite = new TileAnimation(227, 10, 10, 4);
			secondSprite = new TileAnimation(226, 13, 11, 3);
			duration = MathUtil.randomRange(34, 60);
		} else if (tickCount == 115) {
			count = MathUtil.randomRange(10, 14);
			mainSprite = new TileAnimation(262, 20, 15);
			secondSprite = new TileAnimation(261, 61, 33);
			duration = MathUtil.randomRange(104, 130);
		}

		for (int k = 0; k < count; k++) {
			particle = new MovingSprite();
			particle.x = posX
							+ MathUtil.randomNonZero(5);
			particle.y = posY
							+ MathUtil.randomNonZero(7);
			particle.frameIndex = MathUtil.randomBelow(mainSprite.frameCount);
			particle.wobble = MathUtil.randomRange(12, 16);
			particle.kind = MathUtil.randomBelow(2);
			particle.velocityY = MathUtil.randomRangeSigned(2,
							5)
							- 6;
			particle.velocityX = MathUtil.randomBelow(5);
			// Each particle lives for the effect's duration unless the tickCount 115 branch below
			// replaces it.
			particle.lifetime = duration;

			if (tickCount == 110) {
				particle.frameIndex = MathUtil.randomBelow(4);
				particle.lifetime = duration;
			} else if (tickCount == 115) {
				particle.y = particle.y
								- 15;

				if (k
								== 0) {
					particle.frameIndex = 3;
				} else {
					particle.frameIndex = MathUtil.randomBelow(3);
				}

				particle.wobble = MathUtil.randomRange(8, 12);
				// For tickCount 115, lifetime is wobble plus 70..100; for example, a wobble of 10
				// plus 80 gives 90.
				particle.lifetime = particle.wobble
								+ MathUtil.randomRange(70,
												100);
				particle.velocityX = 1
								+ MathUtil.randomBelow(5);
				spawnIndex = -1;
			} else if (tickCount == 107) {
				particle.kind = MathUtil.randomBelow(2);
				particle.velocityY = MathUtil.randomRangeSigned(2, 5);
				particle.velocityX = MathUtil.randomRange(2, 5);
			}

			// Even-numbered particles mirror their horizontal velocity after any per-tick
			// override.
			if (k
							% 2
							== 0) {
				particle.velocityX = -particle.velocityX;
			}
			particles.add(particle);
		}
	}

	private void spawnSpray() {
		int count;
		MovingSprite particle;

		duration = MathUtil.randomRange(10, 14);
		count = MathUtil.randomRange(5, 9);
		// Variant 1 is smaller and shorter at 3..7 particles over 6..10 calls; variant 2 and the
		// rest keep 5..9 particles over 10..14 calls with their own sprites.
		if (variant == 1) {
			count = MathUtil.randomRange(3, 7);
			duration = MathUtil.randomRange(6, 10);
			secondSprite = new TileAnimation(79,
							25,
							25);
			mainSprite = new TileAnimation(142, 10, 10);
		} else if (variant
						== 2) {
			secondSprite = new TileAnimation(87,
							35,
							35,
							28,
							28);
			mainSprite = new TileAnimation(214, 8, 8);
		} else {
			secondSprite = new TileAnimation(141, 50, 54, 36, 39);
			mainSprite = new TileAnimation(142, 10, 10);
		}

		for (int k = 0; k < count; k++) {
			particle = new MovingSprite();
			particle.x = posX
							+ MathUtil.randomNonZero(20);
			particle.y = posY
							+ MathUtil.randomNonZero(20);
			particle.frameIndex = MathUtil.randomBelow(mainSprite.frameCount);
			particle.kind = MathUtil.randomBelow(2);
			particle.velocityY = MathUtil.randomRangeSigned(1, 4);
			particle.velocityX = MathUtil.randomRange(1, 4);
			if (k
							% 2
							== 0) {
				particle.velocityX = -particle.velocityX;
			}
			particles.add(particle);
		}
	}

	private void spawnBlast() {
		mainSprite = new TileAnimation(27, 24, 32);
		duration = 10;

		// Low graphics maps variants 4 and above to 0, which keeps the default sprite set.
		if (GameCanvas.isLowGraphics()
						&& variant >= 4) {
			variant = 0;
		}

		if (variant == 1 || variant == 11
						|| variant == 12) {
			mainSprite = new TileAnimation(99, 32, 32);
			secondSprite = new TileAnimation(138, 62, 64, 47, 48);
			duration = 14;
		} else if (variant == 2) {
			mainSprite = new TileAnimation(225, 24, 32);
		} else if (variant == 3) {
			mainSprite = new TileAnimation(85,
							34,
							34,
							28,
							28);
		} else if (variant >= 4
						&& variant <= 7) {
			// Variants 4..7 map to subType 0..3, all sharing the same sheet.
			subType = variant - 4;
			mainSprite = new TileAnimation(273,
							24,
							24,
							4);
		} else if (variant == 8) {
			mainSprite = new TileAnimation(273,
							24,
							24,
							4);
		} else if (variant == 9) {
			subType = 2;
			mainSprite = new TileAnimation(273,
							24,
							24,
							4);
		} else if (variant == 10) {
			mainSprite = new TileAnimation(99, 32, 32);
		} else if (variant == 13) {
			mainSprite = new TileAnimation(104, 3);
		}

		for (int k = 0; k < 3; k++) {
			MovingSprite p = new MovingSprite(posX
							+ MathUtil.randomNonZero(15),
							posY
											+ MathUtil.randomNonZero(15));
			particles.add(p);
		}
	}

	private void spawnSparks() {
		mainSprite = new TileAnimation(113, 25, 25);
		secondSprite = new TileAnimation(52, 5, 5);
		duration = 16;
		spriteMode = 2;

		// The ten particles start within 3 units of the position with random starting ages, so
		// they expire at different times.
		for (int k = 0; k < 10; k++) {
			MovingSprite p = new MovingSprite(posX
							+ MathUtil.randomNonZero(3),
							posY
											+ MathUtil.randomNonZero(3));
			p.velocityX = MathUtil.randomNonZero(5);
			p.velocityY = -5
							+ MathUtil.randomNonZero(5);
			p.frameCount = MathUtil.randomBelow(4);
			particles.add(p);
		}
	}

	private void aimAtStage() {
		mainSprite = new TileAnimation(112, 20, 14);
		scale = 12;
		// The vector back toward prevX and prevY, as left by dash, drives both the scale and the
		// subType heading.
		int dx = prevX
						- posX;
		int dy = prevY
						- posY;
		computeScale(dx, dy, null);
		subType = headingFor(MathUtil.atan2(dx, dy));
	}

	private void spawnSwarm() {
		if (variant == 1) {
			mainSprite = new TileAnimation(107, 50, 54, 38, 41);
		} else {
			mainSprite = new TileAnimation(108,
							38,
							38,
							32,
							32);
		}
		secondSprite = new TileAnimation(110, 5, 5);
		trailSprite = new TileAnimation(109, 9, 9);
		duration = 30;
		spriteMode = 2;

		for (int k = 0; k < 30; k++) {
			MovingSprite p = new MovingSprite(posX
							+ MathUtil.randomNonZero(3),
							posY
											+ MathUtil.randomNonZero(3));
			p.velocityX = MathUtil.randomNonZero(5);
			p.velocityY = -5
							+ MathUtil.randomNonZero(5);
			p.frameCount = MathUtil.randomBelow(4);
			// For subType 1, frames span the whole secondSprite; otherwise frames run 0 up to 1 +
			// variant.
			if (subType == 1) {
				p.frameIndex = MathUtil.randomBelow(secondSprite.frameCount);
			} else {
				p.frameIndex = MathUtil.randomBelow(2
								+ variant);
			}
			particles.add(p);
		}
	}

	private void spawnMixedSwarm() {
		// Variants 1 and 2 fix the subType, any other variant picks 0 or 1 at random, and only
		// subType 1 particles get a wobble.
		if (variant == 1) {
			subType = 1;
		} else if (variant == 2) {
			subType = 0;
		} else {
			subType = MathUtil.randomBelow(2);
		}

		if (subType == 0) {
			mainSprite = new TileAnimation(108, 38, 38, 32, 32);
			secondSprite = new TileAnimation(110, 5, 5);
			trailSprite = new TileAnimation(109, 9, 9);
		} else {
			mainSprite = new TileAnimation(113, 25, 25);
			secondSprite = new TileAnimation(221, 5, 5, 4);
			trailSprite = new TileAnimation(220, 9, 9, 4);
		}

		duration = 30;
		spriteMode = 2;

		for (int k = 0; k < 30; k++) {
			MovingSprite p = new MovingSprite(posX
							+ MathUtil.randomNonZero(3),
							posY
											+ MathUtil.randomNonZero(3));
			p.velocityX = MathUtil.randomNonZero(6);
			p.velocityY = -7
							+ MathUtil.randomNonZero(5);
			p.frameCount = MathUtil.randomBelow(4);
			if (subType == 1) {
				p.wobble = MathUtil.randomBelow(9);
			}
			p.frameIndex = MathUtil.randomBelow(3);
			particles.add(p);
		}
	}

	private void spawnTypedSwarm() {
		// A non-zero variant becomes the subType directly, so variants above 2 fall to the last
		// sprite set; variant 0 picks one of three at random.
		if (variant != 0) {
			subType = variant;
		} else {
			subType = MathUtil.randomBelow(3);
		}

		if (subType == 1) {
			mainSprite = new TileAnimation(19, 5);
			secondSprite = new TileAnimation(110, 5, 5);
			trailSprite = new TileAnimation(109, 9, 9);
		} else if (subType == 2) {
			mainSprite = new TileAnimation(50, 3);
			secondSprite = new TileAnimation(109, 9, 9);
			trailSprite = new TileAnimation(220, 9, 9, 4);
		} else {
			mainSprite = new TileAnimation(113, 25, 25);
			secondSprite = new TileAnimation(221, 5, 5, 4);
			trailSprite = new TileAnimation(51, 9, 9);
		}

		duration = 30;
		spriteMode = 2;

		for (int k = 0; k < 30; k++) {
			MovingSprite p = new MovingSprite(posX
							+ MathUtil.randomNonZero(3),
							posY
											+ MathUtil.randomNonZero(3));
			p.velocityX = MathUtil.randomNonZero(6);
			p.velocityY = -7
							+ MathUtil.randomNonZero(5);
			p.frameCount = MathUtil.randomBelow(4);
			if (subType == 1) {
				p.wobble = MathUtil.randomBelow(9);
			}
			p.frameIndex = MathUtil.randomBelow(3);
			particles.add(p);
		}
	}
}
