/*
 * Configures a particle-based visual effect on top of the inherited agent state, with one private
 * setup method per effect style. Each method picks sprite layers and step limits, and usually
 * fills the particles list with MovingSprite objects whose offsets and velocities come from
 * MathUtil random draws. The methods share the inherited position, step, scale and layer fields
 * with the superclass, and several branch on variant, phase or facing. A method that reads
 * posX/posY, target or focusTarget needs those set before it runs. The boss and radial setups
 * switch positions to scaled integer units (×100 or ×1000), so later code must read those fields
 * in the same units.
 */
package game12;

public final class Animation extends SteeringAgent {

	/**
	 * Selects sub-branches in several setups: for example, 1 adds the second diagonal pair in
	 * spawnSymmetricPairs, and 0 versus anything else picks the left or right anchor in
	 * spawnSwarm2 and spawnDropLine; the boss and tracking setups keep variant % 10 in pathCount.
	 */
	private byte variant = 0;
	/**
	 * Shared output of every spawn method; none of them clears it, so each call appends to
	 * whatever is already held, and fireAtTarget adds a Particle rather than a MovingSprite.
	 */
	private ObjectList particles = new ObjectList();

	/**
	 * followTarget checks this for null and fireAtTarget sets enabled instead, but aimAtTarget2
	 * and initTrackingShot dereference it directly and need it non-null.
	 */
	private Character2 target;

	/**
	 * Either a 20-entry per-step table from setPattern or the per-variant segment table from
	 * initSegmentShape.
	 */
	private int[] pattern;
	private int[] heights;
	/**
	 * Set only by spawnDebris to the number of debris particles it created.
	 */
	private int count = 0;

	private static int[][] cache;

	/**
	 * Only pathCount values 0 and 1 are tested; any other result falls to the last branch, and all
	 * three styles share maxSteps 10.
	 */
	private void chooseStyle() {
		this.pathCount = MathUtil.nextInt(3);

		if (this.pathCount == 0) {
			this.primaryLayer = new SpriteAnimation(108, 5);
		} else if (this.pathCount == 1) {
			this.primaryLayer = new SpriteAnimation(50, 3);
		} else {
			this.primaryLayer = new SpriteAnimation(113, 5);
		}

		this.maxSteps = 10;
	}

	/**
	 * The first pair gets mirrored velocities (i, -3) and (-i, 3); variant 1 adds (-i, -3) and (i,
	 * 3), so with i = 2 the four particles head along both diagonals.
	 */
	private void spawnSymmetricPairs() {
		this.primaryLayer = new SpriteAnimation(78, 22, 28);

		int i = MathUtil.nextSignedInRange(1, 4);

		MovingSprite particle = new MovingSprite(this.posX, this.posY);
		particle.velocityX = i;
		particle.velocityY = -3;
		particle.minX = MathUtil.nextIntInRange(7, 12);
		this.particles.add(particle);

		particle = new MovingSprite(this.posX, this.posY);
		particle.velocityX = -i;
		particle.velocityY = 3;
		particle.minX = MathUtil.nextIntInRange(7, 12);
		this.particles.add(particle);

		if (this.variant == 1) {
			particle = new MovingSprite(this.posX, this.posY);
			particle.velocityX = -i;
			particle.velocityY = -3;
			particle.minX = MathUtil.nextIntInRange(10, 14);
			this.particles.add(particle);

			particle = new MovingSprite(this.posX, this.posY);
			particle.velocityX = i;
			particle.velocityY = 3;
			particle.minX = MathUtil.nextIntInRange(10, 14);
			this.particles.add(particle);
		}
	}

	/**
	 * On low graphics this defers to onStart and returns before any particle is added.
	 */
	private void spawnScatteredShots() {
		if (GameScreen2.isLowGraphic()) {
			onStart();
			return;
		}

		if (this.variant == 3) {
			this.primaryLayer = new SpriteAnimation(109, 4);
		} else if (this.variant == 2) {
			this.primaryLayer = new SpriteAnimation(110, 5, 5);
		} else if (this.variant == 1) {
			this.primaryLayer = new SpriteAnimation(52, 5, 5);
		} else {
			this.primaryLayer = new SpriteAnimation(54, 5, 5);
		}

		// Each shot starts within 5 of the agent and gets velocityY = -7 plus a draw from 1..4,
		// e.g. 2 gives -5.
		int count = MathUtil.nextIntInRange(4, 7);

		for (int i = 0; i < count; i++) {
			MovingSprite particle = new MovingSprite(
				this.posX + MathUtil.nextSignedInt(5), this.posY +
				MathUtil.nextSignedInt(5));
			particle.velocityX = MathUtil.nextSignedInRange(1, 5);
			particle.velocityY = -7 + MathUtil.nextIntInRange(1, 4);
			particle.minX = MathUtil.nextIntInRange(10, 14);
			// Reads primaryLayer.frameCount, so the layer must be assigned by the branch above
			// before this loop.
			particle.minY = MathUtil.nextInt(this.primaryLayer.frameCount);
			this.particles.add(particle);
		}
	}

	/**
	 * Lifts the start point 150 above the agent, which is five steps of the stepY value 30 that
	 * the single particle also uses as its velocity.
	 */
	private void spawnStraightShot() {
		this.maxSteps = 15;
		this.primaryLayer = new SpriteAnimation(66, 15, 55, 1);
		this.secondLayer = new SpriteAnimation(67, 3, 25, 1);
		this.posY = this.posY - 150;
		this.stepY = 30;

		MovingSprite particle = new MovingSprite(this.posX, this.posY);
		particle.velocityY = this.stepY;
		particle.frameCount = 1;
		particle.minY = 0;
		particle.minX = 10;
		this.particles.add(particle);
	}

	/**
	 * Spawns ten drops spread 20 either side and placed at posY + 10 minus up to 30, each rising
	 * at -2 minus a random extra.
	 */
	private void spawnRain() {
		this.maxSteps = 15;
		this.primaryLayer = new SpriteAnimation(66, 15, 55, 1);
		this.secondLayer = new SpriteAnimation(67, 3, 25, 1);

		for (int i = 0; i < 10; i++) {
			MovingSprite particle = new MovingSprite(
				this.posX + MathUtil.nextSignedInt(20), this.posY -
				MathUtil.nextInt(30) + 10);
			particle.velocityY = -2 - MathUtil.nextInt(4);
			particle.frameCount = 0;
			// Uses secondLayer.frameCount, so secondLayer has to be set first.
			particle.minY = MathUtil.nextInt(this.secondLayer.frameCount);
			particle.minX = MathUtil.nextIntInRange(12, 20);
			this.particles.add(particle);
		}
	}

	private void spawnBurst2() {
		this.primaryLayer = new SpriteAnimation(199, 30, 16);
		this.maxSteps = 10;

		for (int i = 0; i < 4; i++) {
			MovingSprite particle = new MovingSprite();
			particle.posX = (this.posX + MathUtil.nextSignedInt(10));
			particle.posY = (this.posY + MathUtil.nextSignedInt(5));
			// The % binds before <<, so (i % 2) << 2 is 0 or 4: even i gives -2 and odd i gives 2
			// before jitter, splitting the four particles left and right.
			particle.velocityX = ((i % 2 << 2) - 2 +
				MathUtil.nextSignedInt(2));
			particle.velocityY = (-1 + MathUtil.nextSignedInt(3));
			particle.minY = MathUtil.nextInt(2);
			particle.minX = MathUtil.nextIntInRange(6, 10);
			this.particles.add(particle);
		}
	}

	/**
	 * Stores the current tick time in scaleX as the effect's start stamp. The three particles keep
	 * the default position apart from posY, so their coordinates are offsets rather than screen
	 * positions.
	 */
	private void spawnSparks() {
		this.scaleX = GameScreen2.tickTime;
		this.primaryLayer = new SpriteAnimation(179, 54, 25);
		this.secondLayer = new SpriteAnimation(121, 32, 32);
		this.weight = 1000;

		for (int i = 0; i < 3; i++) {
			MovingSprite particle = new MovingSprite();
			particle.posY = (-MathUtil.nextInt(30));
			particle.velocityY = MathUtil.nextSignedInRange(3, 8);
			particle.minY = (3 + MathUtil.nextInt(3));
			this.particles.add(particle);
		}
	}

	private void spawnCluster() {
		this.primaryLayer = new SpriteAnimation(51, 9, 9);
		this.secondLayer = new SpriteAnimation(52, 5, 5);

		// Spawns 25 to 40 particles within 6 of the agent, each with independent signed X and Y
		// speeds.
		int count = MathUtil.nextIntInRange(25, 40);

		for (int i = 0; i < count; i++) {
			MovingSprite particle = new MovingSprite(
				this.posX + MathUtil.nextSignedInt(6), this.posY +
				MathUtil.nextSignedInt(6));
			particle.minX = MathUtil.nextIntInRange(20, 30);
			particle.velocityX = MathUtil.nextSignedInRange(1, 6);
			particle.velocityY = MathUtil.nextSignedInRange(1, 6);
			particle.minY = MathUtil.nextInt(3);
			this.particles.add(particle);
		}
	}

	private void spawnWave2() {
		this.maxSteps = MathUtil.nextIntInRange(12, 18);
		this.secondLayer = new SpriteAnimation(220, 9, 9, 4);
		this.primaryLayer = new SpriteAnimation(221, 5, 5, 4);

		int count = MathUtil.nextIntInRange(8, 12);

		for (int i = 0; i < count; i++) {
			MovingSprite particle = new MovingSprite();
			particle.posX = (this.posX + MathUtil.nextSignedInt(3));
			particle.posY = (this.posY + MathUtil.nextSignedInt(5));
			particle.minY = MathUtil.nextInt(4);
			particle.frameCount = MathUtil.nextInt(3);
			// A signed 1..4 minus 5: +3 gives -2 and -3 gives -8.
			particle.velocityY = (MathUtil.nextSignedInRange(1, 4) - 5);
			particle.velocityX = MathUtil.nextInt(6);

			// Negating every even index sends about half the particles left and half right.
			if (i % 2 == 0) {
				particle.velocityX = -particle.velocityX;
			}

			this.particles.add(particle);
		}
	}

	/**
	 * Ignores the incoming X and anchors at a fixed screen point: with screenWidth 240, variant 0
	 * gives 60 and any other variant gives 220, always at y 40.
	 */
	private void spawnSwarm2() {
		if (this.variant == 0) {
			this.posX = (GameScreen.screenWidth / 2 - 60);
		} else {
			this.posX = (GameScreen.screenWidth / 2 + 100);
		}

		this.posY = 40;
		this.maxSteps = MathUtil.nextIntInRange(16, 22);
		this.primaryLayer = new SpriteAnimation(139, 10, 10);

		int count = MathUtil.nextIntInRange(5, 9);

		for (int i = 0; i < count; i++) {
			MovingSprite particle = new MovingSprite();
			particle.posX = (this.posX + MathUtil.nextSignedInt(5));
			particle.posY = (this.posY + MathUtil.nextSignedInt(7));
			particle.minY = MathUtil.nextInt(this.primaryLayer.frameCount);
			particle.frameCount = MathUtil.nextInt(2);
			particle.velocityY = (-MathUtil.nextIntInRange(6, 9));
			particle.velocityX = MathUtil.nextIntInRange(1, 4);

			if (i % 2 == 0) {
				particle.velocityX = -particle.velocityX;
			}

			this.particles.add(particle);
		}
	}

	/**
	 * Uses the same fixed anchors as spawnSwarm2, then scatters six rising particles up to 30
	 * sideways.
	 */
	private void spawnDropLine() {
		if (this.variant == 0) {
			this.posX = (GameScreen.screenWidth / 2 - 60);
		} else {
			this.posX = (GameScreen.screenWidth / 2 + 100);
		}

		this.posY = 40;
		this.primaryLayer = new SpriteAnimation(204, 7, 7);
		this.maxSteps = 12;

		for (int i = 0; i < 6; i++) {
			MovingSprite particle = new MovingSprite(
				this.posX + MathUtil.nextSignedInt(30), this.posY +
				MathUtil.nextSignedInt(10));
			particle.minX = MathUtil.nextIntInRange(8, 11);
			particle.velocityY = -MathUtil.nextIntInRange(5, 7);
			this.particles.add(particle);
		}
	}

	private void setPattern() {
		this.primaryLayer = new SpriteAnimation(210, 63, 75, 44, 52);

		// Unset entries stay 0 by Java default, so indices 0–1 and 17–19 are 0, 2–4 and 15–16 are
		// 1, and 5–14 are 2.
		int[] pattern = new int[20];
		pattern[2] = 1;
		pattern[3] = 1;
		pattern[4] = 1;
		pattern[5] = 2;
		pattern[6] = 2;
		pattern[7] = 2;
		pattern[8] = 2;
		pattern[9] = 2;
		pattern[10] = 2;
		pattern[11] = 2;
		pattern[12] = 2;
		pattern[13] = 2;
		pattern[14] = 2;
		pattern[15] = 1;
		pattern[16] = 1;
		this.pattern = pattern;
		// maxSteps equals the table length, giving one entry per step.
		this.maxSteps = this.pattern.length;
	}

	private void followTarget() {
		this.primaryLayer = new SpriteAnimation(207, 14, 14);
		this.secondLayer = new SpriteAnimation(78, 22, 28);
		this.maxSteps = 30;

		if (this.target != null) {
			if (this.variant == 0) {
				this.posX = (this.target.posX + 6);
			} else {
				this.posX = (this.target.posX - 6);
			}

			// Anchors 14 below the target's vertical middle: posY 100 with height 40 gives 94.
			// With a null target the current position stays.
			this.posY = (this.target.posY - this.target.height / 2 + 14);
		}
	}

	/**
	 * Matches spawnDropLine but keeps the caller's position, with four particles and a narrower 20
	 * spread.
	 */
	private void spawnTrail() {
		this.primaryLayer = new SpriteAnimation(204, 7, 7);
		this.maxSteps = 12;

		for (int i = 0; i < 4; i++) {
			MovingSprite particle = new MovingSprite(
				this.posX + MathUtil.nextSignedInt(20), this.posY +
				MathUtil.nextSignedInt(10));
			particle.minX = MathUtil.nextIntInRange(8, 11);
			particle.velocityY = -MathUtil.nextIntInRange(5, 7);
			this.particles.add(particle);
		}
	}

	private void aimAtTarget2() {
		this.unitScale = 18;
		// Passes the vector from the agent to the target; unitScale is set first.
		paintAt(this.target.posX - this.posX, this.target.posY - this.posY,
			null);
		this.primaryLayer = new SpriteAnimation(10, 40, 47);
		this.secondLayer = new SpriteAnimation(183, 20, 54);
	}

	private void fireAtTarget() {
		if (this.target != null) {
			// The 25-unit lift is applied before the offset is computed, so the aim uses the
			// raised point.
			this.posY = (this.posY - 25);
			this.unitScale = 16;
			this.primaryLayer = new SpriteAnimation(188, 9, 16);
			Particle vector = new Particle();
			Particle result = computeSizeAt(this.target.posX - this.posX, this
				.target.posY - this.target.height / 2 - (this.posY -
				this.target.knockback), vector, this.posX, this.posY,
				this.target.posX,
				this.target.posY - this.target.height / 2);
			this.particles.add(result);
		} else {
			// Without a target no shot is created; only the enabled flag is set.
			this.enabled = true;
		}
	}

	private void showEffect() {
		this.maxSteps = 8;

		// Only the primary layer depends on phase; both branches share the same second layer and
		// step count.
		if (this.phase == 159) {
			this.primaryLayer = new SpriteAnimation(387, 24, 240);
			this.secondLayer = new SpriteAnimation(26, 40, 20);
		} else {
			this.primaryLayer = new SpriteAnimation(24, 15, 240);
			this.secondLayer = new SpriteAnimation(26, 40, 20);
		}

		GameScene2.createAction((short) 59, 0, this.posX, this.posY, this.facing,
			this.focusTarget);
	}

	private void spawnMarkers() {
		this.primaryLayer = new SpriteAnimation(283, 22, 28);

		if (this.phase == 140) {
			this.secondLayer = new SpriteAnimation(78, 22, 28);
		} else {
			this.secondLayer = new SpriteAnimation(78, 22, 28, 5);
		}

		// Jitters the agent first, so both markers scatter within 3 of the shifted point; minY 0
		// and 1 tell the two apart.
		this.posX = (this.posX + MathUtil.nextSignedInt(5));
		this.posY = (this.posY + MathUtil.nextSignedInt(5));

		MovingSprite particle = new MovingSprite(this.posX +
			MathUtil.nextSignedInt(3), this.posY +
			MathUtil.nextSignedInt(3));
		particle.minY = 0;
		this.particles.add(particle);

		particle = new MovingSprite(this.posX +
			MathUtil.nextSignedInt(3), this.posY +
			MathUtil.nextSignedInt(3));
		particle.minY = 1;
		this.particles.add(particle);

		this.maxSteps = MathUtil.nextIntInRange(8, 20);
	}

	/**
	 * stepX points along facing (+10 for facing 2, else -10). Variants 0 and 1 add rows of
	 * particles, while any other variant only sets the layer.
	 */
	private void spawnSideEffects() {
		this.stepX = -10;

		if (this.facing == 2) {
			this.stepX = 10;
		}

		if (this.variant == 1) {
			this.primaryLayer = new SpriteAnimation(423, 32, 60);
		} else {
			this.primaryLayer = new SpriteAnimation(322, 32, 60);
		}

		this.scaleStep = 1;
		this.maxSteps = 12;

		if (this.variant == 0) {
			for (int i = 0; i < 3; i++) {
				// Rows sit at posY - 15, posY and posY + 15, and each one is pushed 6 further
				// against stepX.
				MovingSprite particle = new MovingSprite(this.posX, this.posY -
					15 + i * 15);

				if (this.facing == 2) {
					particle.posX = (particle.posX - i * 6);
				} else {
					particle.posX = (particle.posX + i * 6);
				}

				particle.minX = 12;
				this.particles.add(particle);
				// The action starts 10 ahead of the row and ends 12 steps of stepX further: facing
				// 2, posX 100 and i = 1 give row x 94, start 104 and end 224.
				int i1 = particle.posX;

				if (this.facing == 2) {
					i1 += 10;
				} else {
					i1 -= 10;
				}

				GameScene2.createAction((short) 62, 0, i1, particle.posY -
					17, i1 + 12 * this.stepX, particle.posY -
					17, this.facing, this.focusTarget);
			}

			return;
		}

		if (this.variant == 1) {
			for (int i = 0; i < 4; i++) {
				// Four rows at posY - 21, -7, +7 and +21, using the same offsets and action as
				// variant 0.
				MovingSprite particle = new MovingSprite(this.posX, this.posY -
					21 + i * 14);

				if (this.facing == 2) {
					particle.posX = (particle.posX - i * 6);
				} else {
					particle.posX = (particle.posX + i * 6);
				}

				particle.minX = 12;
				this.particles.add(particle);
				int i1 = particle.posX;

				if (this.facing == 2) {
					i1 += 10;
				} else {
					i1 -= 10;
				}

				GameScene2.createAction((short) 62, 0, i1, particle.posY -
					17, i1 + 12 * this.stepX, particle.posY -
					17, this.facing, this.focusTarget);
			}
		}
	}

	private void spawnDebris() {
		this.primaryLayer = new SpriteAnimation(307, 4, 5, 6);
		int count = 20;

		// Low graphics halves the debris from 20 to 10; positions are offsets from the agent
		// rather than screen coordinates.
		if (GameScreen2.isLowGraphic()) {
			count = 10;
		}

		this.count = count;

		for (int i = 0; i < count; i++) {
			MovingSprite particle = new MovingSprite();
			particle.posX = MathUtil.nextSignedInt(15);
			particle.posY = 10 - MathUtil.nextInt(40);
			particle.frameCount = 1 + MathUtil.nextInt(3);
			particle.velocityY = -4;
			particle.minY = MathUtil.nextInt(12);
			this.particles.add(particle);
		}
	}

	private void initBigBoss() {
		this.primaryLayer = new SpriteAnimation(302, 16);
		this.secondLayer = new SpriteAnimation(192, 25, 25);
		this.thirdLayer = new SpriteAnimation(303, 49, 25);
		this.maxSteps = 40;
		// positions are kept in hundredths from here on
		this.posX = (this.posX * 100);
		this.posY = (this.posY * 100);
		// Speeds are in hundredths too: 100..300 sideways and 600..700 upward.
		this.stepX = MathUtil.nextSignedInRange(100, 300);
		this.stepY = -MathUtil.nextIntInRange(600, 700);
		this.unitScale = 50;
		this.pathCount = this.variant % 10;
	}

	/**
	 * Uses the same hundredths scaling as initBigBoss, with a wider sideways speed and a shorter,
	 * random lifetime.
	 */
	private void initMediumBoss() {
		this.primaryLayer = new SpriteAnimation(302, 16);
		this.maxSteps = MathUtil.nextIntInRange(10, 16);
		this.posX = (this.posX * 100);
		this.posY = (this.posY * 100);
		this.stepX = MathUtil.nextSignedInRange(200, 500);
		this.stepY = -MathUtil.nextIntInRange(400, 600);
		this.unitScale = 50;
		this.pathCount = this.variant % 10;
	}

	/**
	 * Needs both target and focusTarget non-null. Facing, and focusTarget.nameMode, are 0 when the
	 * target lies left of focusTarget and 2 otherwise, and the start shifts 10 toward that side.
	 */
	private void initTrackingShot() {
		this.primaryLayer = new SpriteAnimation(302, 16);
		this.maxSteps = 40;
		this.unitScale = 8;
		this.posY = (this.focusTarget.posY - this.focusTarget.height / 2 + 6);
		this.pathCount = this.variant % 10;
		this.focusTarget.marker = 33;

		if (this.target.posX < this.focusTarget.posX) {
			this.facing = 0;
			this.focusTarget.nameMode = 0;
			this.posX = (this.posX - 10);
		} else {
			this.facing = 2;
			this.focusTarget.nameMode = 2;
			this.posX = (this.posX + 10);
		}

		paintAt(this.target.posX - this.posX, this.target.posY - 10 -
			this.posY, null);

		// Ensures the array has at least one slot, so the heights[0] write below cannot fail.
		if (this.maxSteps <= 0) {
			this.maxSteps = 1;
		}

		// heights rise by 3 per step up to the middle, then fall back towards 0
		this.heights = new int[this.maxSteps];
		this.heights[0] = 3;
		// With maxSteps 6 the middle is 3 and the heights are 3, 6, 9, 12, 9, 6; with 40 they peak
		// at 63 at index 20 and end at 6.
		int i = this.maxSteps / 2;

		for (int i1 = 1; i1 < this.heights.length; i1++) {
			if (i1 <= i) {
				this.heights[i1] = this.heights[i1 - 1] + 3;
			} else {
				int i2;

				if ((i2 = this.heights[i1 - 1] - 3) < 0) {
					i2 = 0;
				}

				this.heights[i1] = i2;
			}
		}
	}

	private void initSegmentShape() {
		this.primaryLayer = new SpriteAnimation(274, 22, 74, 3);
		this.scaleStep = 1;
		this.maxSteps = 7;
		MovingSprite particle = new MovingSprite();
		particle.posX = this.posX;
		particle.posY = this.posY;

		// Sideways speed follows facing: 6 by default, 8 for variant 3 and 4 for variant 4.
		if (this.facing == 0) {
			particle.velocityX = -6;
		} else {
			particle.velocityX = 6;
		}

		if (this.variant == 1) {
			this.pattern = new int[] {
				3, 4, 4, 4, 3
			};
			// Variants 1 and 2 shorten maxSteps to their table lengths of 5 and 4; the other
			// tables have 7 entries, so maxSteps always equals pattern.length.
			this.maxSteps = 5;
		} else if (this.variant == 2) {
			this.pattern = new int[] {
				3, 4, 4, 3
			};
			this.maxSteps = 4;
		} else if (this.variant == 3) {
			int[] pattern = new int[7];
			pattern[1] = 4;
			pattern[2] = 2;
			pattern[3] = 6;
			pattern[4] = 2;
			pattern[5] = 4;
			this.pattern = pattern;

			if (this.facing == 0) {
				particle.velocityX = -8;
			} else {
				particle.velocityX = 8;
			}
		} else if (this.variant == 4) {
			this.pattern = new int[] {
				3, 10, 5, 11, 5, 10, 3
			};

			if (this.facing == 0) {
				particle.velocityX = -4;
			} else {
				particle.velocityX = 4;
			}
		} else {
			int[] pattern = new int[7];
			pattern[1] = 1;
			pattern[2] = 2;
			pattern[3] = 2;
			pattern[4] = 2;
			pattern[5] = 1;
			this.pattern = pattern;
		}

		// The particle's minX takes the table length, which matches maxSteps.
		particle.minX = this.pattern.length;
		this.particles.add(particle);
	}

	private void spawnRadialBurst() {
		this.maxSteps = 25;
		this.unitScale = 5;

		// 16 directions, 22.5 degrees apart; positions in thousandths
		for (int i = 0; i < 16; i++) {
			MovingSprite particle = new MovingSprite();
			particle.posX = this.posX * 1000;
			particle.posY = this.posY * 1000;
			// Multiplying before dividing truncates each angle: i = 3 gives 675 / 10 = 67. X
			// carries a factor 2 and Y a factor 1, so the ring is twice as wide as it is tall.
			particle.velocityX = 2 * MathUtil.cos(i * 225 / 10) *
				this.unitScale;
			particle.velocityY = 1 * MathUtil.sin(i * 225 / 10) *
				this.unitScale;
			particle.tickCount = 0;
			this.particles.add(particle);
		}
	}

	/**
	 * cache is static, so this clears it for every instance at once.
	 */
	public static void clears() {
		cache = null;
	}
}
