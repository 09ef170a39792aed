/*
 * Sets up the effects for one boss attack. Each private method configures the sprite sheets
 * lineA/lineB/lineC, a page count, origin and step values inherited from Steering, and then fills
 * the objects list with randomized Particle2 or Particle entries. Most setups choose a variant
 * from the byte field level, and some also branch on side or tickCount. target7 supplies
 * player-relative positions, and pattern and trail hold one value per step. level, side, origin,
 * target7 and lastTarget must already be set when a setup runs.
 */
package game24;

public final class BossBehavior extends Steering {

	/**
	 * Static and shared by all instances. clears() only ever resets it to null.
	 */
	private static int[][] cache;

	/**
	 * Character that the aiming setups position against. followPlayer and fireAtPlayer tolerate
	 * null here, but aimAtPlayer and initChaseTrail dereference it directly.
	 */
	private Character target7;

	/**
	 * spawnDebris stores its particle count here: 20 normally, or 10 in simple mode.
	 */
	private int phase7 = 0;

	/**
	 * Per-step values filled by initShape and initSequence. Some branches set pageCount to this
	 * array's length.
	 */
	private int[] pattern;

	/** Particle list. */
	private ObjectList objects = new ObjectList();

	/**
	 * Variant selector. Branches test values 0 to 4, and setupBoss, setupSpecial and
	 * initChaseTrail copy level % 10 into frame.
	 */
	private byte level = 0;

	/**
	 * Built by initChaseTrail with one entry per page.
	 */
	private int[] trail;

	private void playIntroEffect() {
		this.pageCount = 8;
		// At tickCount 159 a different first sheet is chosen; lineB is the same in both branches.
		if (this.tickCount == 159) {
			this.lineA = new SpriteSheet(387, 24, 240);
			this.lineB = new SpriteSheet(26, 40, 20);
		} else {
			this.lineA = new SpriteSheet(24, 15, 240);
			this.lineB = new SpriteSheet(26, 40, 20);
		}
		GameScene.addEffectSimple((short) 59, 0, this.originX, this.originY, this.side, this.lastTarget);
	}

	private void setupLeftRow() {
		// Level 0 anchors 60 left of the screen center, and any other level anchors 100 right of
		// it.
		if (this.level == 0) {
			this.originX = (GameScreen.screenWidth / 2) - 60;
		} else {
			this.originX = (GameScreen.screenWidth / 2) + 100;
		}
		this.originY = 40;
		this.pageCount = MathUtil.randomRange(16, 22);
		this.lineA = new SpriteSheet(139, 10, 10);
		int len = MathUtil.randomRange(5, 9);
		int i = 0;
		while (i < len) {
			Particle2 h = new Particle2();
			h.posX = this.originX + MathUtil.randomNonZero(5);
			h.posY = this.originY + MathUtil.randomNonZero(7);
			h.alpha = MathUtil.randomBelow(this.lineA.frameCount);
			h.spriteWidth = MathUtil.randomBelow(2);
			h.velocityY = -MathUtil.randomRange(6, 9);
			h.velocityX = MathUtil.randomRange(1, 4);
			// Every even index flips its horizontal speed, so the burst spreads both ways. For
			// example, a roll of 3 gives -3 at i=0 and +3 at i=1.
			if (i % 2 == 0) {
				h.velocityX = -h.velocityX;
			}
			this.objects.add(h);
			i++;
		}
	}

	private void spawnFlock2() {
		// Uses the same origin rule as setupLeftRow, but spawns six particles with a wider
		// horizontal spread of 30.
		if (this.level == 0) {
			this.originX = (GameScreen.screenWidth / 2) - 60;
		} else {
			this.originX = (GameScreen.screenWidth / 2) + 100;
		}
		this.originY = 40;
		this.lineA = new SpriteSheet(204, 7, 7);
		this.pageCount = 12;
		int i = 0;
		while (i < 6) {
			Particle2 h = new Particle2(this.originX + MathUtil.randomNonZero(30), this.originY + MathUtil.randomNonZero(10));
			h.scale = MathUtil.randomRange(8, 11);
			h.velocityY = -MathUtil.randomRange(5, 7);
			this.objects.add(h);
			i++;
		}
	}

	private void initVariant() {
		// frame keeps the random variant (0, 1 or 2) that matches the sheet chosen below.
		this.frame = MathUtil.randomBelow(3);
		if (this.frame == 0) {
			this.lineA = new SpriteSheet(108, 5);
		} else if (this.frame == 1) {
			this.lineA = new SpriteSheet(50, 3);
		} else {
			this.lineA = new SpriteSheet(113, 5);
		}
		this.pageCount = 10;
	}

	private void spawnPairs() {
		this.lineA = new SpriteSheet(78, 22, 28);
		int nb = MathUtil.randomRangeSigned(1, 4);
		Particle2 h = new Particle2(this.originX, this.originY);
		// The first two particles get the same magnitude nb with mirrored signs: (nb, -3) and
		// (-nb, 3). Level 1 adds the other two diagonals at a larger scale.
		h.velocityX = nb;
		h.velocityY = -3;
		h.scale = MathUtil.randomRange(7, 12);
		this.objects.add(h);
		h = new Particle2(this.originX, this.originY);
		h.velocityX = -nb;
		h.velocityY = 3;
		h.scale = MathUtil.randomRange(7, 12);
		this.objects.add(h);
		if (this.level == 1) {
			h = new Particle2(this.originX, this.originY);
			h.velocityX = -nb;
			h.velocityY = -3;
			h.scale = MathUtil.randomRange(10, 14);
			this.objects.add(h);
			h = new Particle2(this.originX, this.originY);
			h.velocityX = nb;
			h.velocityY = 3;
			h.scale = MathUtil.randomRange(10, 14);
			this.objects.add(h);
		}
	}

	private void spawnScatter() {
		// In simple mode it falls back to onStart() and spawns no particles.
		if (Game.isSimpleMode()) {
			onStart();
		} else {
			if (this.level == 3) {
				this.lineA = new SpriteSheet(109, 4);
			} else if (this.level == 2) {
				this.lineA = new SpriteSheet(110, 5, 5);
			} else if (this.level == 1) {
				this.lineA = new SpriteSheet(52, 5, 5);
			} else {
				this.lineA = new SpriteSheet(54, 5, 5);
			}
			int nb = MathUtil.randomRange(4, 7);
			int i = 0;
			while (i < nb) {
				Particle2 h = new Particle2(this.originX + MathUtil.randomNonZero(5), this.originY + MathUtil.randomNonZero(5));
				h.velocityX = MathUtil.randomRangeSigned(1, 5);
				// -7 plus a roll from randomRange(1, 4). For example, a roll of 2 gives -5.
				h.velocityY = -7 + MathUtil.randomRange(1, 4);
				h.scale = MathUtil.randomRange(10, 14);
				// Each particle starts on a random frame so the animations are out of step.
				h.alpha = MathUtil.randomBelow(this.lineA.frameCount);
				this.objects.add(h);
				i++;
			}
		}
	}

	private void spawnSingle() {
		this.pageCount = 15;
		this.lineA = new SpriteSheet(66, 15, 55, 1);
		this.lineB = new SpriteSheet(67, 3, 25, 1);
		// The origin moves 150 up and the single particle gets velocity stepY = 30, which is five
		// steps of 30 to cover that offset.
		this.originY -= 150;
		this.stepY = 30;
		Particle2 h = new Particle2(this.originX, this.originY);
		h.velocityY = this.stepY;
		h.spriteWidth = 1;
		h.alpha = 0;
		h.scale = 10;
		this.objects.add(h);
	}

	private void spawnRain() {
		this.pageCount = 15;
		// Uses the same sheets as spawnSingle, but makes ten particles whose alpha is a random
		// frame of lineB.
		this.lineA = new SpriteSheet(66, 15, 55, 1);
		this.lineB = new SpriteSheet(67, 3, 25, 1);
		int nb = 0;
		while (nb < 10) {
			Particle2 h = new Particle2(this.originX + MathUtil.randomNonZero(20), this.originY - MathUtil.randomBelow(30) + 10);
			h.velocityY = -2 - MathUtil.randomBelow(4);
			h.spriteWidth = 0;
			h.alpha = MathUtil.randomBelow(this.lineB.frameCount);
			h.scale = MathUtil.randomRange(12, 20);
			this.objects.add(h);
			nb++;
		}
	}

	private void spawnBurst2() {
		this.lineA = new SpriteSheet(199, 30, 16);
		this.pageCount = 10;
		int i = 0;
		while (i < 4) {
			Particle2 h = new Particle2();
			h.posX = this.originX + MathUtil.randomNonZero(10);
			h.posY = this.originY + MathUtil.randomNonZero(5);
			// (i % 2) << 2 is 0 or 4, so even particles lean to -2 and odd ones to +2 before noise
			// is added. For example, i=1 gives -2 + 4 = 2.
			h.velocityX = -2 + ((i % 2) << 2) + MathUtil.randomNonZero(2);
			h.velocityY = -1 + MathUtil.randomNonZero(3);
			h.alpha = MathUtil.randomBelow(2);
			h.scale = MathUtil.randomRange(6, 10);
			this.objects.add(h);
			i++;
		}
	}

	private void spawnSparks() {
		// Records Game.slideOffset as the start time. Only posY is set on these three particles.
		this.startMillis = Game.slideOffset;
		this.lineA = new SpriteSheet(179, 54, 25);
		this.lineB = new SpriteSheet(121, 32, 32);
		this.jitter = 1000;
		int i = 0;
		while (i < 3) {
			Particle2 h = new Particle2();
			h.posY = -MathUtil.randomBelow(30);
			h.velocityY = MathUtil.randomRangeSigned(3, 8);
			h.alpha = 3 + MathUtil.randomBelow(3);
			this.objects.add(h);
			i++;
        }
	}

	private void spawnCloud() {
		this.lineA = new SpriteSheet(51, 9, 9);
		this.lineB = new SpriteSheet(52, 5, 5);
		int nb = MathUtil.randomRange(25, 40);
		int i = 0;
		while (i < nb) {
			Particle2 h = new Particle2(this.originX + MathUtil.randomNonZero(6), this.originY + MathUtil.randomNonZero(6));
			h.scale = MathUtil.randomRange(20, 30);
			// Both velocity components are signed, so the cloud expands in every direction.
			h.velocityX = MathUtil.randomRangeSigned(1, 6);
			h.velocityY = MathUtil.randomRangeSigned(1, 6);
			h.alpha = MathUtil.randomBelow(3);
			this.objects.add(h);
			i++;
		}
	}

	private void spawnWave2() {
		this.pageCount = MathUtil.randomRange(12, 18);
		this.lineB = new SpriteSheet(220, 9, 9, 4);
		this.lineA = new SpriteSheet(221, 5, 5, 4);
		int len = MathUtil.randomRange(8, 12);
		int i = 0;
		while (i < len) {
			Particle2 h = new Particle2();
			h.posX = this.originX + MathUtil.randomNonZero(3);
			h.posY = this.originY + MathUtil.randomNonZero(5);
			h.alpha = MathUtil.randomBelow(4);
			h.spriteWidth = MathUtil.randomBelow(3);
			// randomRangeSigned(1, 4) minus 5. For example, a result of 2 gives -3.
			h.velocityY = MathUtil.randomRangeSigned(1, 4) - 5;
			h.velocityX = MathUtil.randomBelow(6);
			if (i % 2 == 0) {
				h.velocityX = -h.velocityX;
			}
			this.objects.add(h);
			i++;
		}
	}

	private void followPlayer() {
		this.lineA = new SpriteSheet(207, 14, 14);
		this.lineB = new SpriteSheet(78, 22, 28);
		this.pageCount = 30;
		// With no target, the origin stays as it was, but the sheets and pageCount are still
		// replaced.
		if (this.target7 != null) {
			if (this.level == 0) {
				this.originX = this.target7.posX + 6;
			} else {
				this.originX = this.target7.posX - 6;
			}
			// Anchors half the target's height above posY, then 14 lower.
			this.originY = this.target7.posY - (this.target7.height / 2) + 14;
		}
	}

	/**
	 * Like spawnFlock2, but with four particles, a spread of 20, and the origin left untouched.
	 */
	private void spawnRing() {
		this.lineA = new SpriteSheet(204, 7, 7);
		this.pageCount = 12;
		int i = 0;
		while (i < 4) {
			Particle2 h = new Particle2(this.originX + MathUtil.randomNonZero(20), this.originY + MathUtil.randomNonZero(10));
			h.scale = MathUtil.randomRange(8, 11);
			h.velocityY = -MathUtil.randomRange(5, 7);
			this.objects.add(h);
			i++;
		}
	}

	private void aimAtPlayer() {
		this.scaleDivisor = 18;
		// Passes the vector from the origin to target7. target7 must be non-null.
		computeViewport(this.target7.posX - this.originX, this.target7.posY - this.originY, null);
		this.lineA = new SpriteSheet(10, 40, 47);
		this.lineB = new SpriteSheet(183, 20, 54);
	}

	private void fireAtPlayer() {
		if (this.target7 != null) {
			this.originY -= 25;
			this.scaleDivisor = 16;
			this.lineA = new SpriteSheet(188, 9, 16);
			Particle startShoot = new Particle();
			// Passes the delta to the target's mid-height, corrected by anchorOffset, along with
			// explicit start and end points. The filled Particle is kept as the single object.
			startShoot = fillViewport(this.target7.posX - this.originX, (this.target7.posY - (this.target7.height / 2)) - (this.originY - this.target7.anchorOffset), startShoot, this.originX, this.originY, this.target7.posX, this.target7.posY - (this.target7.height / 2));
			this.objects.add(startShoot);
		} else {
			// With no target it sets reached instead of spawning anything.
			this.reached = true;
		}
	}
	
	private void spawnPickups() {
		this.lineA = new SpriteSheet(283, 22, 28);
		if (this.tickCount == 140) {
			this.lineB = new SpriteSheet(78, 22, 28);
		} else {
			this.lineB = new SpriteSheet(78, 22, 28, 5);
		}
		// Jitters the origin itself, so repeated calls drift cumulatively.
		this.originX += MathUtil.randomNonZero(5);
		this.originY += MathUtil.randomNonZero(5);
		Particle2 h = new Particle2(this.originX + MathUtil.randomNonZero(3), this.originY + MathUtil.randomNonZero(3));
		h.alpha = 0;
		this.objects.add(h);
		h = new Particle2(this.originX + MathUtil.randomNonZero(3), this.originY + MathUtil.randomNonZero(3));
		h.alpha = 1;
		this.objects.add(h);
		this.pageCount = MathUtil.randomRange(8, 20);
	}

	private void spawnBarrage() {
		this.stepX = -10;
		// stepX is -10 by default and +10 for side 2.
		if (this.side == 2) {
			this.stepX = 10;
		}
		if (this.level == 1) {
			this.lineA = new SpriteSheet(423, 32, 60);
		} else {
			this.lineA = new SpriteSheet(322, 32, 60);
		}
		this.direction = 1;
		this.pageCount = 12;
		if (this.level == 0) {
			int i = 0;
			while (i < 3) {
				// Level 0 makes three rows 15 apart, starting 15 above the origin. Each row is
				// shifted 6 pixels per index, to the left for side 2 and to the right otherwise.
				Particle2 h = new Particle2(this.originX, (this.originY - 15) + (i * 15));
				if (this.side == 2) {
					h.posX -= (i * 6);
				} else {
					h.posX += (i * 6);
				}
				h.scale = 12;
				this.objects.add(h);
				int x = h.posX;
				if (this.side == 2) {
					x += 10;
				} else {
					x -= 10;
				}
				// Effect 62 runs from 10 pixels behind the particle to 12 * stepX beyond it. For
				// example, with side 2 and origin x 100, i=1 sits at 94 and the effect runs from
				// 104 to 224.
				GameScene.addEffectSized((short) 62, 0, x, h.posY - 17, x + (12 * this.stepX), h.posY - 17, this.side, this.lastTarget);
				i++;
			}
		} else if (this.level == 1) {
			int i = 0;
			while (i < 4) {
				// Level 1 uses four rows 14 apart, starting 21 above the origin. Other levels set
				// a sheet but spawn nothing.
				Particle2 h = new Particle2(this.originX, (this.originY - 21) + (i * 14));
				if (this.side == 2) {
					h.posX -= (i * 6);
				} else {
					h.posX += (i * 6);
				}
				h.scale = 12;
				this.objects.add(h);
				int x = h.posX;
				if (this.side == 2) {
					x += 10;
				} else {
					x -= 10;
				}
				GameScene.addEffectSized((short) 62, 0, x, h.posY - 17, x + (12 * this.stepX), h.posY - 17, this.side, this.lastTarget);
				i++;
			}
		}
	}

	private void spawnDebris() {
		this.lineA = new SpriteSheet(307, 4, 5, 6);
		int nb = 20;
		if (Game.isSimpleMode()) {
			nb = 10;
		}
		this.phase7 = nb;
		int i = 0;
		while (i < nb) {
			Particle2 h = new Particle2();
			// posX is only a random offset; the origin is not added.
			h.posX = MathUtil.randomNonZero(15);
			h.posY = 10 - MathUtil.randomBelow(40);
			h.spriteWidth = 1 + MathUtil.randomBelow(3);
			h.velocityY = -4;
			h.alpha = MathUtil.randomBelow(12);
			this.objects.add(h);
			i++;
		}
	}

	private void setupBoss() {
		this.lineA = new SpriteSheet(302, 16);
		this.lineB = new SpriteSheet(192, 25, 25);
		this.lineC = new SpriteSheet(303, 49, 25);
		this.pageCount = 40;
		// The origin is multiplied by 100 so that it matches the scale of the steps below, where a
		// stepX of 200 moves 2 of the original units. Calling this twice would scale the origin
		// again.
		this.originX *= 100;
		this.originY *= 100;
		this.stepX = MathUtil.randomRangeSigned(100, 300);
		this.stepY = -MathUtil.randomRange(600, 700);
		this.scaleDivisor = 50;
		this.frame = this.level % 10;
	}

	private void setupSpecial() {
		this.lineA = new SpriteSheet(302, 16);
		this.pageCount = MathUtil.randomRange(10, 16);
		this.originX *= 100;
		this.originY *= 100;
		// Compared with setupBoss, this uses a faster sideways step, a slower upward step and
		// fewer pages.
		this.stepX = MathUtil.randomRangeSigned(200, 500);
		this.stepY = -MathUtil.randomRange(400, 600);
		this.scaleDivisor = 50;
		this.frame = this.level % 10;
	}

	private void initChaseTrail() {
		this.lineA = new SpriteSheet(302, 16);
		this.pageCount = 40;
		this.scaleDivisor = 8;
		this.originY = this.lastTarget.posY - (this.lastTarget.height / 2) + 6;
		this.frame = this.level % 10;
		// Turns lastTarget toward target7. side 0 means the target is to the left. lastTarget and
		// target7 must both be non-null.
		this.lastTarget.action = 33;
		if (this.target7.posX < this.lastTarget.posX) {
			this.side = 0;
			this.lastTarget.facing = 0;
			this.originX -= 10;
		} else {
			this.side = 2;
			this.lastTarget.facing = 2;
			this.originX += 10;
		}
		computeViewport(this.target7.posX - this.originX, (this.target7.posY - 10) - this.originY, null);
		// pageCount is read after computeViewport and forced to at least 1 so trail[0] exists.
		if (this.pageCount <= 0) {
			this.pageCount = 1;
        }
        trail = new int[pageCount];
		trail[0] = 3;
		// the trail grows by 3 up to the midpoint, then shrinks by 3 down to 0
		int hw = this.pageCount / 2;
		int i = 1;
		while (i < this.trail.length) {
			if (i <= hw) {
				int[] iArr = this.trail;
				iArr[i] = iArr[i - 1] + 3;
			} else {
				int v = this.trail[i - 1] - 3;
				if (v < 0) {
					v = 0;
				}
				this.trail[i] = v;
			}
			i++;
		}
	}

	private void initShape() {
		this.lineA = new SpriteSheet(274, 22, 74, 3);
		this.direction = 1;
		this.pageCount = 7;
		Particle2 h = new Particle2();
		h.posX = this.originX;
		h.posY = this.originY;
		if (this.side == 0) {
			// Moves at 6 toward the side.
			h.velocityX = -6;
		} else {
			h.velocityX = 6;
		}
		// Levels 1 and 2 cut pageCount to their pattern length (5 or 4). The other levels keep 7,
		// which matches their seven entries.
		if (this.level == 1) {
			this.pattern = new int[]{3, 4, 4, 4, 3};
			this.pageCount = this.pattern.length;
		} else if (this.level == 2) {
			this.pattern = new int[]{3, 4, 4, 3};
			this.pageCount = this.pattern.length;
		} else if (this.level == 3) {
			this.pattern = new int[]{0, 4, 2, 6, 2, 4, 0};
			// Level 3 moves faster, at 8, and level 4 moves slower, at 4.
			if (this.side == 0) {
				h.velocityX = -8;
			} else {
				h.velocityX = 8;
			}
		} else if (this.level == 4) {
			this.pattern = new int[]{3, 10, 5, 11, 5, 10, 3};
			if (this.side == 0) {
				h.velocityX = -4;
			} else {
				h.velocityX = 4;
			}
		} else {
			this.pattern = new int[]{0, 1, 2, 2, 2, 1, 0};
		}
		h.scale = this.pattern.length;
		this.objects.add(h);
	}

	private void spawnRadial() {
		this.pageCount = 25;
		this.scaleDivisor = 5;
		int i = 0;
		while (i < 16) {
			Particle2 h = new Particle2();
			// Positions are scaled by 1000, unlike the ×100 used in setupBoss.
			h.posX = this.originX * 1000;
			h.posY = this.originY * 1000;
			// The angle i*225/10 is truncated, giving 0, 22, 45 up to 337 across 16 spokes.
			// Horizontal speed is doubled, so the spread is twice as wide as it is tall.
			h.velocityX = (MathUtil.cos(i * 225 / 10) * this.scaleDivisor) * 2;
			h.velocityY = (MathUtil.sin(i * 225 / 10) * this.scaleDivisor) * 1;
			h.tickCount = 0;
			this.objects.add(h);
			i++;
		}
	}

	private void initSequence() {
		this.lineA = new SpriteSheet(210, 63, 75, 44, 52);
		// Twenty steps that rise from 0 to 2, hold, and fall back. pageCount takes the array
		// length, 20.
		this.pattern = new int[]{0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0};
		this.pageCount = this.pattern.length;
	}

	/**
	 * Drops the shared static cache for every instance.
	 */
	public static void clears() {
		cache = null;
	}
}
