/*
 * Configures one projectile or particle effect on top of Effect3: each private setup routine picks
 * the sprites held in the inherited upSprite, downSprite and leftSprite fields, sets the step
 * budget maxSteps and fills the particles list with randomised Particle objects. Most routines
 * also read or write the inherited position, velocity, scale and layer fields. The variant byte
 * chooses a branch inside several routines. The target and lastTarget actors supply aim points for
 * the routines that track another actor. The static cachedTables array is shared by all instances
 * and cleared only through clears().
 */
package unnamed;

public final class Projectile extends Effect3 {
	/**
	 * Sub-type selector; routines compare it with 0 to 4, and the scatter, chain and arc setups
	 * keep variant % 10 in lastStep.
	 */
	private byte variant = 0;
	private ObjectList particles = new ObjectList();
	private Actor2 target;
	/**
	 * Per-step values; where set, maxSteps is either taken from this table's length or left at a
	 * value equal to it.
	 */
	private int[] frameOffsets;
	/**
	 * Arc height for each step, built by initArc with one entry per step.
	 */
	private int[] heights;
	private int count = 0;
	
	private static int[][] cachedTables;
	
	private void chooseSprite() {
		// lastStep keeps which of the three sprites was picked, so the choice is still known after
		// setup.
		lastStep = RandomUtil.randomBelow(3);
		if (lastStep == 0) {
			this.upSprite = new Sprite(108, 5);
		} else if (lastStep == 1) {
			this.upSprite = new Sprite(50, 3);
		} else {
			this.upSprite = new Sprite(113, 5);
		}
		this.maxSteps = 10;
	}
	
	private void spawnSpreadShots() {
		this.upSprite = new Sprite(78, 22, 28);
		// The same speed is mirrored across the particles, so each pair flies in opposite
		// directions (+speed up, -speed down); variant 1 adds the two remaining diagonals for an X
		// shape.
		int speed = RandomUtil.randomSignedRange(1, 4);

		Particle c = new Particle(this.posX, this.posY);
		c.velocityX = speed;
		c.velocityY = -3;
		c.lifeTicks = RandomUtil.randomRange(7, 12);
		this.particles.add(c);

		c = new Particle(this.posX, this.posY);
		c.velocityX = -speed;
		c.velocityY = 3;
		c.lifeTicks = RandomUtil.randomRange(7, 12);
		this.particles.add(c);

		if (this.variant == 1) {
			c = new Particle(this.posX, this.posY);
			c.velocityX = -speed;
			c.velocityY = -3;
			c.lifeTicks = RandomUtil.randomRange(10, 14);
			this.particles.add(c);

			c = new Particle(this.posX, this.posY);
			c.velocityX = speed;
			c.velocityY = 3;
			c.lifeTicks = RandomUtil.randomRange(10, 14);
			this.particles.add(c);
		}
	}
	
	private void spawnParticles() {
		// In low graphics mode no particles are made; onEnter() runs in their place and the sprite
		// below is never chosen.
		if (GameState2.isLowGraphicsMode()) {
			onEnter();
			return;
		}
		if (this.variant == 3) {
			this.upSprite = new Sprite(109, 4);
		} else if (this.variant == 2) {
			this.upSprite = new Sprite(110, 5, 5);
		} else if (this.variant == 1) {
			this.upSprite = new Sprite(52, 5, 5);
		} else {
			this.upSprite = new Sprite(54, 5, 5);
		}
		int count = RandomUtil.randomRange(4, 7);

		for (int i = 0; i < count; i++) {
			Particle c = new Particle(this.posX + RandomUtil.randomNonZero(5), this.posY + RandomUtil.randomNonZero(5));
			c.velocityX = RandomUtil.randomSignedRange(1, 5);
			c.velocityY = -7 + RandomUtil.randomRange(1, 4);
			c.lifeTicks = RandomUtil.randomRange(10, 14);
			// Drawn below the sprite's frameCount, so width always stays inside the chosen
			// sprite's frame range.
			c.width = RandomUtil.randomBelow(this.upSprite.frameCount);
			this.particles.add(c);
		}
	}
	
	private void spawnSingleShot() {
		this.maxSteps = 15;
		this.upSprite = new Sprite(66, 15, 55,   1);
		this.downSprite = new Sprite(67, 3, 25, 1);
		// The start is lifted 150 units and the lone particle shares velY, so it falls with the
		// projectile.
		this.posY -= 150;
		this.velY = 30;

		Particle c = new Particle(this.posX, this.posY);
		c.velocityY = this.velY;
		c.frameCount = 1;
		c.width = 0;
		c.lifeTicks = 10;
		this.particles.add(c);
	}
	
	private void spawnRainShots() {
		this.maxSteps = 15;
		this.upSprite = new Sprite(66, 15, 55,   1);
		this.downSprite = new Sprite(67, 3, 25, 1);

		for (int i = 0; i < 10; i++) {
			// Ten drops are scattered around the current position and drift upward by 2 or more
			// units, with width kept below downSprite.frameCount.
			Particle c = new Particle(this.posX + RandomUtil.randomNonZero(20), this.posY - RandomUtil.randomBelow(30) + 10);
			c.velocityY = -2 - RandomUtil.randomBelow(4);
			c.frameCount = 0;
			c.width = RandomUtil.randomBelow(this.downSprite.frameCount);
			c.lifeTicks = RandomUtil.randomRange(12, 20);
			this.particles.add(c);
		}
	}
	
	private void spawnSparks() {
		this.upSprite = new Sprite(199, 30, 16);
		this.maxSteps = 10;

		for (int i = 0; i < 4; i++) {
			Particle c = new Particle();
			c.x = this.posX + RandomUtil.randomNonZero(10);
			c.y = this.posY + RandomUtil.randomNonZero(5);
			// ((i % 2) << 2) is 0 for even i and 4 for odd i, so the base is -2 or +2: two sparks
			// go left and two go right before the jitter is added.
			c.velocityX = -2 + ((i % 2) << 2) + RandomUtil.randomNonZero(2);
			c.velocityY = -1 + RandomUtil.randomNonZero(3);
			c.width = RandomUtil.randomBelow(2);
			c.lifeTicks = RandomUtil.randomRange(6, 10);
			this.particles.add(c);
		}
	}
	
	private void spawnDebris() {
		// Seeded from the frame clock, so each debris burst gets its own value; the particles set
		// only y, leaving x at the Particle default.
		this.seed = GameState2.lastFrameTime;
		this.upSprite = new Sprite(179, 54, 25);
		this.downSprite = new Sprite(121, 32, 32);
		this.rotation = 1000;

		for (int i = 0; i < 3; i++) {
			Particle c = new Particle();
			c.y = -RandomUtil.randomBelow(30);
			c.velocityY = RandomUtil.randomSignedRange(3, 8);
			c.width = 3 + RandomUtil.randomBelow(3);
			this.particles.add(c);
		}
	}
	
	private void spawnBurst() {
		this.upSprite = new Sprite(51, 9, 9);
		this.downSprite = new Sprite(52, 5, 5);
		// A large burst (roughly 25 to 40 particles) flies out in all directions, because both
		// velocity axes are signed.
		int count = RandomUtil.randomRange(25, 40);

		for (int i = 0; i < count; i++) {
			Particle c = new Particle(this.posX + RandomUtil.randomNonZero(6), this.posY + RandomUtil.randomNonZero(6));
			c.lifeTicks = RandomUtil.randomRange(20, 30);
			c.velocityX = RandomUtil.randomSignedRange(1, 6);
			c.velocityY = RandomUtil.randomSignedRange(1, 6);
			c.width = RandomUtil.randomBelow(3);
			this.particles.add(c);
		}
	}
	
	private void spawnFlutter() {
		this.maxSteps = RandomUtil.randomRange(12, 18);
		this.downSprite = new Sprite(220, 9, 9, 4);
		this.upSprite = new Sprite(221, 5, 5, 4);
		int count = RandomUtil.randomRange(8, 12);

		for (int i = 0; i < count; i++) {
			Particle c = new Particle();
			c.x = this.posX + RandomUtil.randomNonZero(3);
			c.y = this.posY + RandomUtil.randomNonZero(5);
			c.width = RandomUtil.randomBelow(4);
			c.frameCount = RandomUtil.randomBelow(3);
			c.velocityY = RandomUtil.randomSignedRange(1, 4) - 5;
			c.velocityX = RandomUtil.randomBelow(6);
			// Even-indexed particles have their horizontal speed negated, so the flutter spreads
			// to both sides.
			if (i % 2 == 0) {
				c.velocityX = -c.velocityX;
			}
			this.particles.add(c);
		}
	}
	
	private void spawnFallingLeaves() {
		if (this.variant == 0) {
			// Position is fixed relative to the screen centre rather than the spawn point: on a
			// 240-wide screen variant 0 sits at 60 and any other variant at 220, with y fixed at
			// 40.
			this.posX = (Screen.screenWidth / 2) - 60;
		} else {
			this.posX = (Screen.screenWidth / 2) + 100;
		}
		this.posY = 40;
		this.maxSteps = RandomUtil.randomRange(16, 22);
		this.upSprite = new Sprite(139, 10, 10);
		int count = RandomUtil.randomRange(5, 9);

		for (int i = 0; i < count; i++) {
			Particle c = new Particle();
			c.x = this.posX + RandomUtil.randomNonZero(5);
			c.y = this.posY + RandomUtil.randomNonZero(7);
			c.width = RandomUtil.randomBelow(this.upSprite.frameCount);
			c.frameCount = RandomUtil.randomBelow(2);
			c.velocityY = -RandomUtil.randomRange(6, 9);
			c.velocityX = RandomUtil.randomRange(1, 4);
			if (i % 2 == 0) {
				c.velocityX = -c.velocityX;
			}
			this.particles.add(c);
		}
	}
	
	private void spawnLine() {
		if (this.variant == 0) {
			// Uses the same screen anchoring as spawnFallingLeaves, so both effects appear at the
			// same two spots.
			this.posX = (Screen.screenWidth / 2) - 60;
		} else {
			this.posX = (Screen.screenWidth / 2) + 100;
		}
		this.posY = 40;
		this.upSprite = new Sprite(204, 7, 7);
		this.maxSteps = 12;

		for (int i = 0; i < 6; i++) {
			Particle c = new Particle(this.posX + RandomUtil.randomNonZero(30), this.posY + RandomUtil.randomNonZero(10));
			c.lifeTicks = RandomUtil.randomRange(8, 11);
			c.velocityY = -RandomUtil.randomRange(5, 7);
			this.particles.add(c);
		}
	}
	
	private void initWidthTable() {
		this.upSprite = new Sprite(210, 63, 75,44, 52);
		// one frame offset per step
		int[] temp = {
			0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0
		};
		this.frameOffsets = temp;
		// Twenty entries give a 20-step effect whose offsets ramp 0 to 2 and back.
		this.maxSteps = this.frameOffsets.length;
	}
	
	private void followTarget2() {
		this.upSprite = new Sprite(207, 14, 14);
		this.downSprite = new Sprite(78, 22, 28);
		this.maxSteps = 30;
		// Without a target the position is left unchanged; otherwise the effect sits 6 units to
		// one side, chosen by variant, and 14 below the middle of the target's body.
		if (this.target != null) {
			if (this.variant == 0) {
				this.posX = this.target.posX + 6;
			} else {
				this.posX = this.target.posX - 6;
			}
			this.posY = this.target.posY - (this.target.bodyHeight / 2) + 14;
		}
	}
	
	private void spawnTrail() {
		this.upSprite = new Sprite(204, 7, 7);
		this.maxSteps = 12;

		for (int i = 0; i < 4; i++) {
			// Same particle recipe as spawnLine, but around the current position with 4 particles
			// instead of 6 and a narrower x spread.
			Particle c = new Particle(this.posX + RandomUtil.randomNonZero(20), this.posY + RandomUtil.randomNonZero(10));
			c.lifeTicks = RandomUtil.randomRange(8, 11);
			c.velocityY = -RandomUtil.randomRange(5, 7);
			this.particles.add(c);
		}
	}
	
	private void aimAtTarget2() {
		this.scale = 18;
		// target is dereferenced with no null check, so it must be set before this runs.
		int dx = this.target.posX - this.posX;
		int dy = this.target.posY - this.posY;
		computeSize(dx, dy, null);
		this.upSprite = new Sprite(10, 40, 47);
		this.downSprite = new Sprite(183, 20, 54);
	}
	
	private void fireAtTarget() {
		if (target != null) {
			posY -= 25;
			scale = 16;
			upSprite = new Sprite(188, 9, 16);
			Bullet temp = new Bullet();
			// The Bullet is filled by computeSizeInto from the vector to the target's mid-body,
			// adjusted by jumpHeight, and then stored in particles like any other particle.
			temp = computeSizeInto(target.posX - posX, target.posY - (target.bodyHeight / 2) - (posY - target.jumpHeight),
				temp, posX, posY, target.posX, target.posY - (target.bodyHeight / 2));
			particles.add(temp);
		} else {
			// With no target there is nothing to aim at, so the effect is only marked hidden.
			hidden = true;
		}
	}
	
	private void drawBanner() {
		this.maxSteps = 8;
		// Only typeId 159 changes the top sprite; both branches use the same bottom sprite, and
		// effect 59 is spawned at this position either way.
		if (this.typeId == 159) {
			this.upSprite = new Sprite(387, 24, 240);
			this.downSprite = new Sprite(26, 40, 20);
		} else {
			this.upSprite = new Sprite(24, 15, 240);
			this.downSprite = new Sprite(26, 40, 20);
		}

		GameState3.spawnEffect((short) 59, 0, this.posX, this.posY, this.direction, this.lastTarget);
	}
	
	private void spawnPair() {
		this.upSprite = new Sprite(283, 22, 28);
		if (this.typeId == 140) {
			this.downSprite = new Sprite(78, 22, 28);
		} else {
			this.downSprite = new Sprite(78, 22, 28, 5);
		}

		// The effect itself is jittered first, so the two particles' own jitter is applied around
		// the moved position; width 0 and 1 tell the pair apart.
		this.posX += RandomUtil.randomNonZero(5);
		this.posY += RandomUtil.randomNonZero(5);

		Particle c = new Particle(this.posX + RandomUtil.randomNonZero(3), this.posY + RandomUtil.randomNonZero(3));
		c.width = 0;
		this.particles.add(c);

		c = new Particle(this.posX + RandomUtil.randomNonZero(3), this.posY + RandomUtil.randomNonZero(3));
		c.width = 1;
		this.particles.add(c);

		this.maxSteps = RandomUtil.randomRange(8, 20);
	}
	
	private void spawnRows() {
		// Horizontal speed is 10 toward direction 2 and -10 otherwise, and it also sets how far
		// each spawned effect 62 travels.
		this.velX = -10;
		if (this.direction == 2) {
			this.velX = 10;
		}
		if (this.variant == 1) {
			this.upSprite = new Sprite(423, 32, 60);
		} else {
			this.upSprite = new Sprite(322, 32, 60);
		}
		this.layer = 1;
		this.maxSteps = 12;

		if (this.variant == 0) {
			for (int i = 0; i < 3; i++) {
				// Variant 0 makes rows at y offsets -15, 0 and 15, each shifted 6 more units
				// against the travel direction. Example: posX 100, direction 2, i = 1 gives c.x
				// 94, a start x1 of 104 and an end of 104 + 12 * 10 = 224, so effect 62 covers the
				// 12 steps of maxSteps.
				Particle c = new Particle(this.posX, this.posY - 15 + i * 15);
				if (this.direction == 2) {
					c.x -= i * 6;
				} else {
					c.x += i * 6;
				}
				c.lifeTicks = 12;
				this.particles.add(c);

				int x1 = c.x;
				if (this.direction == 2) {
					x1 += 10;
				} else {
					x1 -= 10;
				}
				GameState3.spawnEffect((short) 62, 0, x1, c.y - 17, x1 + 12 * this.velX, c.y - 17, this.direction, this.lastTarget);
			}
		} else if (this.variant == 1) {
			for (int i = 0; i < 4; i++) {
				// Variant 1 uses four rows at -21, -7, 7 and 21; any other variant gets a sprite
				// but no rows.
				Particle c = new Particle(this.posX, this.posY - 21 + i * 14);
				if (this.direction == 2) {
					c.x -= i * 6;
				} else {
					c.x += i * 6;
				}
				c.lifeTicks = 12;
				this.particles.add(c);

				int x1 = c.x;
				if (this.direction == 2) {
					x1 += 10;
				} else {
					x1 -= 10;
				}
				GameState3.spawnEffect((short) 62, 0, x1, c.y - 17, x1 + 12 * this.velX, c.y - 17, this.direction, this.lastTarget);
			}
		}
	}
	
	private void spawnRain() {
		this.upSprite = new Sprite(307, 4, 5, 6);
		int total = 20;
		if (GameState2.isLowGraphicsMode()) {
			total = 10;
		}
		// count records how many drops exist: 20 normally, 10 in low graphics mode.
		this.count = total;

		for (int i = 0; i < total; i++) {
			Particle c = new Particle();
			// Coordinates here are offsets that are not added to posX or posY, unlike the other
			// spawners.
			c.x = RandomUtil.randomNonZero(15);
			c.y = 10 - RandomUtil.randomBelow(40);
			c.frameCount = 1 + RandomUtil.randomBelow(3);
			c.velocityY = -4;
			c.width = RandomUtil.randomBelow(12);
			this.particles.add(c);
		}
	}
	
	private void initScatter() {
		this.upSprite = new Sprite(302, 16);
		this.downSprite = new Sprite(192, 25, 25);
		this.leftSprite = new Sprite(303, 49, 25);

		this.maxSteps = 40;
		// position is kept scaled by 100 from here on
		this.posX *= 100;
		this.posY *= 100;
		// Velocities are in the same x100 units, so a velX of 100 to 300 is 1 to 3 whole units per
		// step. lastStep keeps the last digit of variant, for example 12 gives 2.
		this.velX = RandomUtil.randomSignedRange(100, 300);
		this.velY = -RandomUtil.randomRange(600, 700);
		this.scale = 50;
		this.lastStep = this.variant % 10;
	}
	
	private void initChain() {
		this.upSprite = new Sprite(302, 16);

		this.maxSteps = RandomUtil.randomRange(10, 16);
		// Uses the same x100 fixed-point scheme as initScatter, with a faster horizontal spread
		// and a shorter life.
		this.posX *= 100;
		this.posY *= 100;
		this.velX = RandomUtil.randomSignedRange(200, 500);
		this.velY = -RandomUtil.randomRange(400, 600);
		this.scale = 50;
		this.lastStep = this.variant % 10;
	}
	
	private void initArc() {
		this.upSprite = new Sprite(302, 16);
		this.maxSteps = 40;
		this.scale = 8;
		
		// Both lastTarget and target are dereferenced without null checks. The arc starts 6 below
		// the middle of the caster's body, and the caster's fields are set to face the target.
		this.posY = this.lastTarget.posY - (this.lastTarget.bodyHeight / 2) + 6;
		this.lastStep = this.variant % 10;
		this.lastTarget.menuSettings = 33;
		
		if (this.target.posX < this.lastTarget.posX) {
			this.direction = 0;
			this.lastTarget.soundEnabled = 0;
			this.posX -= 10;
		} else {
			this.direction = 2;
			this.lastTarget.soundEnabled = 2;
			this.posX += 10;
		}
		int dx = this.target.posX - this.posX;
		int dy = this.target.posY - 10 - this.posY;
		this.computeSize(dx, dy, null);

		// The guard keeps at least one step, whatever maxSteps holds after computeSize, so heights
		// has a slot at index 0.
		if (this.maxSteps <= 0) {
			this.maxSteps = 1;
		}
		
		// heights rise by 3 up to the middle step, then fall back to 0
		this.heights = new int[this.maxSteps];
		this.heights[0] = 3;
		// Example: with maxSteps 7, max is 3 and the heights are 3, 6, 9, 12, 9, 6, 3.
		int max = this.maxSteps / 2;

		for (int i = 1; i < this.heights.length; i++) {
			if (i <= max) {
				this.heights[i] = this.heights[i - 1] + 3;
			} else {
				int val = this.heights[i - 1] - 3;
				if (val < 0) {
					val = 0;
				}
				this.heights[i] = val;
			}
		}
	}
	
	private void initShape() {
		this.upSprite = new Sprite(274, 22, 74, 3);
		this.layer = 1;
		this.maxSteps = 7;

		Particle c = new Particle();
		c.x = this.posX;
		c.y = this.posY;
		if (this.direction == 0) {
			c.velocityX = -6;
		} else {
			c.velocityX = 6;
		}

		if (this.variant == 1) {
			this.frameOffsets = new int[]{
				3, 4, 4, 4, 3
			};
			// Variants 1 and 2 shorten maxSteps to 5 and 4 to match their tables; the other tables
			// have 7 entries, matching the default maxSteps.
			this.maxSteps = this.frameOffsets.length;
		} else if (this.variant == 2) {
			this.frameOffsets = new int[]{
				3, 4, 4, 3
			};
			this.maxSteps = this.frameOffsets.length;
		} else if (this.variant == 3) {
			int[] temp = {
				0, 4, 2, 6, 2, 4, 0
			};
			this.frameOffsets = temp;
			if (this.direction == 0) {
				c.velocityX = -8;
			} else {
				c.velocityX = 8;
			}
		} else if (this.variant == 4) {
			// Variant 4 keeps the default 7 steps but uses larger offsets and a slower particle
			// speed of 4.
			this.frameOffsets = new int[]{
				3, 10, 5, 11, 5, 10, 3
			};
			if (this.direction == 0) {
				c.velocityX = -4;
			} else {
				c.velocityX = 4;
			}
		} else {
			int[] temp = {
				0, 1, 2, 2, 2, 1, 0
			};
			this.frameOffsets = temp;
		}

		// The particle lives exactly one tick per table entry, so it expires when the offsets run
		// out.
		c.lifeTicks = this.frameOffsets.length;
		this.particles.add(c);
	}
	
	private void spawnRing() {
		this.maxSteps = 25;
		this.scale = 5;
		// 16 particles spread evenly around a circle, positions scaled by 1000
		for (int i = 0; i < 16; i++) {
			Particle c = new Particle();
			c.x = this.posX * 1000;
			c.y = this.posY * 1000;
			// i * 225 / 10 steps the angle by 22.5 with integer truncation (0, 22, 45, 67 and so
			// on), giving 16 directions. The x speed is doubled, so the ring spreads twice as wide
			// as it is tall, and both axes are scaled by scale (5) in the same x1000 units as the
			// positions.
			c.velocityX = 2 * RandomUtil.cos(i * 225 / 10) * this.scale;
			c.velocityY = 1 * RandomUtil.sin(i * 225 / 10) * this.scale;
			c.height = 0;
			this.particles.add(c);
		}
	}
	
	public static void clears() {
		// cachedTables is static, so this drops the cached tables for every instance at once.
		cachedTables = null;
	}
}
