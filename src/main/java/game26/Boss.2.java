/*
 * Configures a Unit-derived effect from its numeric type: initState switches on type and fills in
 * the inherited sprite slots, duration, moveType, velocities and position, reading the private
 * variant byte to choose between alternatives. Many branches hand work to helper methods, or call
 * GameScene2.spawnEffect to start a companion effect at the same position, facing and owner.
 * Several branches move the effect to a target or source character before anything else reads the
 * position. Some switch coordinates into fixed-point units, multiplied by 100 or 1000, which the
 * code that later moves the effect must read in the same scale. Where a branch builds a per-step
 * table in frameOffsets or frameTable, it often sets duration to the table's length.
 */
package game26;

public final class Boss extends Unit {
	/**
	 * Sub-variant that picks between sprite sets and timings in initState. Case 11 overwrites it
	 * with 14 or 16, case 123 clamps it to at most 3, and case 17 uses it directly as the
	 * duration.
	 */
	private byte variant = 0;
	/**
	 * MoveData entries built by cases 11, 95, 111 and 146. Case 146 stores its positions
	 * multiplied by 1000, so readers of this list must know which type filled it.
	 */
	private ObjectList particles = new ObjectList();
	/**
	 * Random starting offset: below the sprite's frame count in case 13, and
	 * MathUtil.nextIntBelow(8) in case 20.
	 */
	private int offsetX = 0;
	/**
	 * Character the effect aims at or sits on. Cases that check it for null keep the existing
	 * position or destination when it is absent, while cases 149 to 158 and 178 read its fields
	 * without a check, so it must be set before those types are initialised.
	 */
	private Character2 target;
	/**
	 * Per-step integer table; cases 88, 124, 125, 139 and 142 make duration equal to its length,
	 * so the effect runs one step per entry.
	 */
	private int[] frameOffsets;
	/**
	 * Table of 20 rows of frame indices built only by case 136, where rows may be empty or hold up
	 * to three indices and duration equals the row count.
	 */
	private int[][] frameTable;
	/**
	 * Beam settings: cases 30, 85, 144 and 145 store count, baseX, baseY and this value on the
	 * object and pass the same values to spawnBeams, so later code can reuse them.
	 */
	private int selected = 0;
	/**
	 * Copy of variant taken by the beam cases before spawnBeams runs.
	 */
	private int kind;
	private int baseX;
	private int baseY;

	/**
	 * Sets up sprites, timing and motion according to the effect type.
	 */
	private void initState() {
		// Offset from the current position to the destination, taken before any case moves either
		// point; cases 13 and 27 recompute it after retargeting, while case 23 passes these first
		// values to launch.
		int dx = this.destinationX - this.positionX;
		int dy = this.destinationY - this.positionY;
		switch (this.type) {
		case 0:
			this.moveType = 2;
			this.duration = 6;
			this.sprite = new Animation(3, 30, 50);
			break;
		case 1:
			this.moveType = 1;
			this.duration = 4;
			this.sprite = new Animation(6, 38, 38);
			break;
		case 2:
			// Case 2 sets no moveType, so whatever value the unit already carries stays in effect.
			this.sprite = new Animation(195, 40, 27, 40, 27);
			this.sprite2 = new Animation(32, 45, 45, 34, 34);
			this.duration = 5;
			break;
		case 3:
			this.sprite = new Animation(18, 20, 21);
			this.moveType = 1;
			this.duration = 4;
			break;
		case 4:
			this.sprite = new Animation(19, 50, 54, 35, 38);
			// A positive variant swaps to the alternate sheet and starts companion effect 47 with
			// variant minus one, so variant 1 starts it with sub-variant 0.
			if (this.variant > 0) {
				this.sprite = new Animation(107, 50, 54, 38, 41);
				GameScene2.spawnEffect((short) 47, (byte) (this.variant - 1), this.positionX,
						this.positionY, this.facing, this.player);
			}
			this.moveType = 1;
			this.duration = 5;
			break;
		case 5:
			this.sprite = new Animation(21, 20, 21);
			this.moveType = 1;
			this.duration = 4;
			break;
		case 6:
			// The count of 100 matches the scaling of the position by 100 below.
			this.count = 100;
			this.sprite = new Animation(298, 24, 24, 6);
			// Variants 1 to 3 add sprite2; variants 2 and 3 also swap the main sheet, and only
			// variant 3 adds sprite3.
			if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
				if (this.variant == 2 || this.variant == 3) {
					this.sprite = new Animation(299, 26, 26, 2);
				}
				this.sprite2 = new Animation(27, 24, 24);
				if (this.variant == 3) {
					this.sprite3 = new Animation(326, 26, 26, 3);
				}
			}
			// The skin is copied only when a player owns the effect; otherwise the existing skin
			// stays.
			if (this.player != null) {
				this.skin = this.player.skin;
			}
			this.moveType = 1;
			this.duration = MathUtil.randomRange(12, 20);
			// The position becomes fixed-point with 100 sub-units, for example x = 120 becomes
			// 12000; the velocity is randomised only after this scaling.
			this.positionX *= 100;
			this.positionY *= 100;
			this.randomizeVelocity();
			break;
		case 7:
			// The owning player becomes the source, so player must be non-null here because
			// source.y is read below.
			this.source = this.player;
			this.sprite = new Animation(12, 15, 15);
			this.count = 24;
			this.duration = 20;
			this.positionY -= 6;
			// Facing 0 shifts the effect 20 pixels left, and any other facing shifts it 20 pixels
			// right.
			if (this.facing == 0) {
				this.positionX -= 20;
			} else {
				this.positionX += 20;
			}
			// Vertical centre of the source: with y = 200 and height = 40 the effect sits at 180.
			this.positionY = this.source.y - this.source.height / 2;
			break;
		case 8:
			this.sprite = new Animation(30, 38, 38);
			this.moveType = 2;
			this.duration = 6;
			break;
		case 9:
			this.sprite = new Animation(34, 62, 64, 45, 46);
			this.moveType = 2;
			this.duration = 6;
			break;
		case 10:
			// The sheet index is 15 plus a random offset from nextIntBelow(3), so one of three
			// neighbouring sheets is picked.
			this.sprite = new Animation(15 + MathUtil.nextIntBelow(3), 55, 55, 40, 40);
			this.moveType = 2;
			this.duration = 6;
			break;
		case 11: {
			// nextIntBelow(2) shifted left by one adds 0 or 2, so variant becomes 14 or 16, and
			// that value is then used as the particle's sheet index.
			this.variant = (byte) (14 + (MathUtil.nextIntBelow(2) << 1));
			MoveData particle = new MoveData();
			particle.x = this.positionX;
			particle.y = this.positionY;
			particle.delay = 6;
			// Sheet 14 is built with the three-argument constructor, and sheet 16 with the
			// five-argument one.
			if (this.variant == 14) {
				particle.sprite = new Animation(this.variant, 55, 55);
			} else {
				particle.sprite = new Animation(this.variant, 55, 55, 40, 40);
			}
			this.particles.add(particle);
			this.moveType = 2;
			this.duration = 6;
			// Companion effect 93 starts at the same point as the particle.
			GameScene2.spawnEffect((short) 93, 0, this.positionX, this.positionY, this.facing,
					this.player);
			break;
		}
		case 12:
			this.sprite = new Animation(36, 28, 28);
			if (this.variant == 1) {
				this.sprite = new Animation(106, 28, 28);
				GameScene2.spawnEffect((short) 36, 0, this.positionX, this.positionY, this.facing,
						this.player);
			}
			this.moveType = 2;
			this.duration = 6;
			break;
		case 13:
			// The destination is moved to the target's vertical centre, so dx and dy must be
			// recomputed before launch.
			if (this.target != null) {
				this.destinationX = this.target.x;
				this.destinationY = this.target.y - this.target.height / 2;
			}
			dx = this.destinationX - this.positionX;
			dy = this.destinationY - this.positionY;
			// Variants 3, 4 and 5 use the second sprite set, where 4 and 5 swap the main sheet and
			// 5 also replaces sprite2; other variants use sheet 44, and variants 1 and 2 add
			// sprite2, with variant 2 also adding sprite3.
			if (this.variant != 3 && this.variant != 4 && this.variant != 5) {
				if (this.variant == 1 || this.variant == 2) {
					this.sprite2 = new Animation(69, 14, 48);
					if (this.variant == 2) {
						this.sprite3 = new Animation(27, 24, 32);
					}
				}
				this.sprite = new Animation(44, 25, 15);
			} else {
				this.sprite2 = new Animation(69, 14, 48);
				this.sprite3 = new Animation(27, 24, 32);
				this.sprite = new Animation(275, 35, 25);
				if (this.variant == 4 || this.variant == 5) {
					this.sprite = new Animation(318, 35, 25);
				}
				if (this.variant == 5) {
					this.sprite2 = new Animation(410, 3);
				}
			}
			this.moveType = 1;
			this.count = 12;
			this.launch(dx, dy, null);
			// This must come after a sprite is assigned, which both branches above do, because it
			// reads sprite.frameCount.
			this.offsetX = MathUtil.nextIntBelow(this.sprite.frameCount);
			break;
		case 14:
			this.sprite = new Animation(42, 53, 48);
			this.velY = 4;
			this.duration = 4;
			this.moveType = 2;
			break;
		case 15:
			this.source = this.player;
			this.duration = 15;
			break;
		case 16:
			this.duration = 3;
			// A negative variant selects the taller sheet 301; zero or positive selects sheet 300.
			if (this.variant < 0) {
				this.sprite = new Animation(301, 80, 32, 3);
			} else {
				this.sprite = new Animation(300, 80, 25, 3);
			}
			if (this.player != null) {
				this.skin = this.player.skin;
			}
			this.moveType = 2;
			// The velocity is -4 unless facing equals 2, so facing 0 and any other value move the
			// effect left.
			this.velX = -4;
			if (this.facing == 2) {
				this.velX = 4;
			}
			break;
		case 17:
			this.sprite = new Animation(39, 53, 28);
			// The variant doubles as the duration, so variant 0 gives a zero-length effect.
			this.duration = this.variant;
			this.lifetime = -1;
			break;
		case 18:
			this.sprite = new Animation(33, 62, 42, 40, 27);
			this.duration = 10;
			this.moveType = 2;
			this.velY = -2;
			break;
		case 19:
			// Only variants 0 and 1 assign sprites; any other variant leaves the sprite fields as
			// they were.
			if (this.variant == 0) {
				this.sprite = new Animation(14, 55, 55);
				this.sprite2 = new Animation(15, 55, 55, 40, 40);
			} else if (this.variant == 1) {
				this.sprite = new Animation(16, 55, 55, 40, 40);
				this.sprite2 = new Animation(17, 55, 55, 40, 40);
			}
			this.duration = 8;
			this.moveType = 2;
			break;
		case 20:
			this.sprite = new Animation(49, 70, 70, 50, 50);
			this.moveType = 2;
			this.duration = 6;
			this.offsetX = MathUtil.nextIntBelow(8);
			break;
		case 21:
			this.initBurst();
			break;
		case 22:
			this.initVelocity();
			break;
		case 23:
			this.count = 14;
			// count is set before initSprites and launch, and launch receives the dx and dy
			// computed at the top.
			this.initSprites();
			this.launch(dx, dy, null);
			break;
		case 24:
			this.initPosition();
			break;
		case 25:
			if (this.variant == 4) {
				this.sprite = new Animation(281, 29, 50);
			} else {
				this.sprite = new Animation(68, 28, 44);
				if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
					this.sprite2 = new Animation(69, 14, 48);
					if (this.variant == 2 || this.variant == 3) {
						this.sprite3 = new Animation(27, 24, 32);
					}
				}
			}
			// altX sits 5 pixels behind the effect: at x + 5 when facing 0, otherwise at x - 5.
			this.altX = this.positionX - 5;
			if (this.facing == 0) {
				this.altX = this.positionX + 5;
			}
			this.moveType = 2;
			this.duration = 6;
			if (this.variant == 3) {
				this.duration = 4;
			}
			break;
		case 26:
			if (this.variant == 2) {
				this.sprite = new Animation(278, 70, 70);
			} else if (this.variant == 3) {
				this.sprite = new Animation(279, 70, 70);
			} else if (this.variant == 4) {
				this.sprite = new Animation(420, 70, 70);
			} else {
				this.sprite = new Animation(70, 52, 60, 36, 41);
			}
			this.moveType = 1;
			this.duration = 6;
			// The table becomes {0, 1, 2, 0, 3}; variant 1 replaces it with {0, 0, 2} and shortens
			// duration to 4.
			this.frameOffsets = new int[5];
			this.frameOffsets[1] = 1;
			this.frameOffsets[2] = 2;
			this.frameOffsets[4] = 3;
			if (this.variant == 1) {
				this.duration = 4;
				this.frameOffsets = new int[3];
				this.frameOffsets[1] = 2;
			}
			break;
		case 27:
			// Unlike case 13, this aims at the target's y without subtracting half its height.
			if (this.target != null) {
				this.destinationX = this.target.x;
				this.destinationY = this.target.y;
			}
			dx = this.destinationX - this.positionX;
			dy = this.destinationY - this.positionY;
			this.sprite = new Animation(72, 32, 60);
			this.sprite2 = new Animation(27, 24, 32);
			this.moveType = 2;
			this.count = 12;
			this.launch(dx, dy, null);
			break;
		case 28:
			this.moveType = 1;
			this.sprite = new Animation(9, 63, 21);
			this.duration = 24;
			this.velY = -3;
			// The position is moved to the source's centre before spawnEffect, so companion effect
			// 50 starts there rather than at the original point.
			if (this.source != null) {
				this.positionX = this.source.x;
				this.positionY = this.source.y - this.source.height / 2;
			}
			GameScene2.spawnEffect((short) 50, 0, this.positionX, this.positionY, this.facing,
					this.player);
			break;
		case 29:
			this.altX = this.positionX;
			this.altY = this.positionY;
			this.duration = 20;
			this.sprite = new Animation(74, 60, 74);
			this.sprite2 = new Animation(75, 82, 25);
			this.sprite3 = new Animation(18, 20, 21);
			break;
		case 30:
			// altX and altY hold the position times 1000, so x = 50 becomes 50000; the beams are
			// spawned with 5 beams, spans 10 and 20, offset 0 and selector 4.
			this.kind = this.variant;
			this.altX = this.positionX * 1000;
			this.altY = this.positionY * 1000;
			this.duration = MathUtil.randomRange(4, 6);
			this.count = 5;
			this.baseX = 10;
			this.baseY = 20;
			this.selected = 4;
			this.spawnBeams(this.count, this.baseX, this.baseY, 0, this.selected);
			break;
		case 31:
			this.spawnSparks();
			break;
		case 32:
			this.spawnFlash();
			break;
		case 33:
			this.duration = 8;
			this.source = this.player;
			break;
		case 34:
			this.sprite = new Animation(104, 30, 30);
			this.moveType = 2;
			this.duration = 6;
			break;
		case 35:
			this.sprite = new Animation(89, 28, 44);
			this.moveType = 2;
			this.duration = 6;
			break;
		case 36:
			if (this.variant == 1) {
				this.sprite = new Animation(283, 22, 28);
			} else {
				this.sprite = new Animation(78, 22, 28);
			}
			// The horizontal speed comes from MathUtil.nonZeroRandom(2) while the effect rises at
			// 3 per step.
			this.velX = MathUtil.nonZeroRandom(2);
			this.velY = -3;
			this.duration = MathUtil.randomRange(7, 12);
			break;
		case 37:
			this.altX = this.positionX;
			this.altY = this.positionY;
			this.duration = 20;
			this.sprite = new Animation(69, 14, 48);
			if (this.variant == 1) {
				this.sprite2 = new Animation(103, 35, 19, 35, 19);
				this.sprite3 = new Animation(18, 20, 21);
			} else {
				this.sprite2 = new Animation(102, 35, 19);
			}
			break;
		case 38:
			this.duration = 5;
			if (this.variant == 1) {
				this.sprite = new Animation(104, 30, 30);
			} else if (this.variant == 2) {
				this.sprite = new Animation(243, 36, 36);
			} else if (this.variant == 3) {
				this.sprite = new Animation(82, 30, 30);
			} else {
				this.sprite = new Animation(82, 30, 30);
			}
			break;
		case 39:
			this.duration = 8;
			if (this.target != null) {
				this.positionX = this.target.x;
				// The effect is placed 20 pixels above the target's head: y = 300 with height = 50
				// gives 230.
				this.positionY = this.target.y - this.target.height - 20;
			}
			if (this.variant == 3) {
				this.sprite = new Animation(25, 80, 40);
			} else if (this.variant == 2) {
				this.sprite = new Animation(328, 38, 27);
			} else {
				this.sprite = new Animation(95, 32, 27);
			}
			break;
		case 40:
			this.duration = 6;
			if (this.target != null) {
				this.positionX = this.target.x;
				this.positionY = this.target.y - this.target.height - 20;
			}
			if (this.variant == 2) {
				this.sprite = new Animation(328, 38, 27);
				this.sprite2 = new Animation(329, 56, 31);
			} else {
				this.sprite = new Animation(95, 32, 27);
				this.sprite2 = new Animation(97, 56, 31);
			}
			this.sprite3 = new Animation(96, 28, 79, 1);
			break;
		case 41:
			this.duration = 4;
			this.sprite = new Animation(93, 64, 48, 41, 31);
			break;
		case 42:
			this.duration = 4;
			this.sprite = new Animation(98, 78, 70, 56, 50);
			break;
		case 44:
			this.duration = 9;
			this.source = this.player;
			break;
		case 45:
			this.lifetime = -1;
			this.sprite = new Animation(168, 112, 69, 89, 55);
			this.duration = 8;
			this.moveType = 2;
			break;
		case 46:
		// Types 46 and 159 share the same setup in drawEffect.
		case 159:
			this.drawEffect();
			break;
		case 47:
			this.spawnPair();
			break;
		case 48:
			this.spawnGroupByType();
			break;
		case 49:
			this.spawnGroupVariant();
			break;
		case 50:
			this.spawnGroup();
			break;
		case 51:
			this.source = this.player;
			this.duration = 16;
			if (this.facing == 0) {
				this.positionX -= 20;
			} else {
				this.positionX += 20;
			}
			this.positionY = this.source.y - this.source.height / 2;
			this.sprite2 = new Animation(23, 24, 24);
			this.sprite = new Animation(27, 24, 24);
			break;
		case 52:
			this.sprite = new Animation(118, 62, 64, 47, 48);
			this.duration = 8;
			this.moveType = 2;
			GameScene2.spawnEffect((short) 63, 0, this.positionX, this.positionY, this.facing,
					this.player);
			break;
		case 53:
			this.sprite = new Animation(121, 32, 32);
			this.duration = 12;
			this.moveType = 2;
			break;
		case 54:
			this.spawnRingBullets();
			break;
		case 55:
			this.sprite = new Animation(100, 15, 20);
			this.duration = 10;
			this.moveType = 2;
			if (this.target != null) {
				this.positionX = this.target.x;
				this.positionY = this.target.y;
			}
			break;
		case 56:
			this.sprite = new Animation(8, 40, 47, 40, 47);
			this.duration = 4;
			if (this.target != null && this.target.state != 4) {
				this.target.teleporting = true;
			}
			break;
		case 57:
			this.sprite = new Animation(107, 50, 54, 38, 41);
			this.duration = 10;
			this.moveType = 2;
			break;
		case 58:
			this.sprite = new Animation(138, 62, 64, 47, 48);
			this.duration = 8;
			this.moveType = 2;
			GameScene2.spawnEffect((short) 63, 0, this.positionX, this.positionY, this.facing,
					this.player);
			break;
		case 59:
			this.spawnWave();
			break;
		case 60:
			this.spawnWaveSecondary();
			break;
		case 61:
			this.moveType = 1;
			this.duration = 4;
			this.sprite = new Animation(143, 38, 38);
			break;
		case 62:
			this.lifetime = -1;
			// Game mode 2 selects sheet 154 instead of 151.
			if (GameConfig.mode == 2) {
				this.sprite = new Animation(154, 20, 15);
			} else {
				this.sprite = new Animation(151, 20, 15);
			}
			// Duration grows with horizontal distance and is forced odd: a distance of 150 gives
			// 15 + 20 = 35, which stays, while 100 gives 30, which becomes 31.
			this.duration = MathUtil.abs(this.destinationX - this.positionX) / 10 + 20;
			if (this.duration % 2 == 0) {
				this.duration++;
			}
			// The speed is 10 per step toward the destination, negative when the destination lies
			// to the left.
			this.velX = 10;
			if (this.destinationX < this.positionX) {
				this.velX = -10;
			}
			break;
		case 63:
			this.lifetime = -1;
			// Variants up to 2 get a random subType from nextIntBelow(3); higher variants keep
			// their own value.
			if (this.variant <= 2) {
				this.subType = MathUtil.nextIntBelow(3);
			} else {
				this.subType = this.variant;
			}
			this.sprite = new Animation(245, 25, 21, 3);
			this.duration = MathUtil.randomRange(30, 50);
			break;
		case 64:
			if (this.variant == 1) {
				this.sprite = new Animation(279, 70, 70);
			} else if (this.variant == 2) {
				this.sprite = new Animation(420, 70, 70);
			} else {
				this.sprite = new Animation(169, 52, 60, 40, 46);
			}
			this.moveType = 1;
			this.duration = 4;
			break;
		case 65:
			this.sprite = new Animation(171, 153, 84, 100, 54);
			this.moveType = 2;
			this.duration = 8;
			this.lifetime = -1;
			break;
		case 66:
			this.lifetime = -1;
			this.sprite = new Animation(226, 13, 11, 3);
			this.duration = MathUtil.randomRange(15, 20);
			break;
		case 68:
			this.sprite = new Animation(177, 48, 56, 40, 47);
			this.duration = 8;
			this.moveType = 2;
			GameScene2.spawnEffect((short) 59, 0, this.positionX, this.positionY - 10,
					this.facing, this.player);
			break;
		case 69:
			// The timer snapshot is taken before spawnSwarm, and timeLimit 3000 is set alongside
			// it for later comparison against that snapshot.
			this.timer = PirateGame.lastTimeMillis;
			this.spawnSwarm(2);
			this.timeLimit = 3000;
			break;
		case 70:
			this.duration = 40;
			this.spawnSwarm(5);
			break;
		case 71:
			this.sprite = new Animation(190, 30, 30);
			this.duration = 6;
			this.moveType = 2;
			break;
		case 72:
			this.duration = 3;
			this.sprite = new Animation(191, 60, 17);
			this.moveType = 2;
			this.velX = -3;
			if (this.facing == 2) {
				this.velX = 3;
			}
			break;
		case 73:
			this.count = 2;
			// count must be set first because it is the divisor: a distance of 41 gives 41 / 2 + 1
			// = 21.
			this.duration = MathUtil.abs(this.destinationX - this.positionX) / this.count + 1;
			break;
		case 74:
			this.count = 2;
			this.duration = MathUtil.abs(this.destinationX - this.positionX) / this.count + 1;
			this.lifetime = -1;
			break;
		case 75:
			this.count = 5;
			this.sprite = new Animation(192, 25, 25);
			this.sprite2 = new Animation(51, 9, 9);
			this.sprite3 = new Animation(52, 5, 5);
			// As in every launching case in this switch, count is assigned before launch is
			// called.
			this.launch(this.destinationX - this.positionX,
					this.destinationY - this.positionY, null);
			break;
		case 76:
			this.spawnScatter();
			break;
		case 77:
			this.moveType = 2;
			this.sprite = new Animation(85, 34, 34, 28, 28);
			this.duration = 12;
			break;
		case 78:
			this.count = 8;
			this.sprite = new Animation(192, 25, 25);
			this.sprite2 = new Animation(51, 9, 9);
			this.sprite3 = new Animation(52, 5, 5);
			this.launch(this.destinationX - this.positionX,
					this.destinationY - this.positionY, null);
			break;
		case 79:
			// The level-up sheet is loaded once into the shared Assets field, and every later
			// type-79 effect reuses that same Animation object.
			if (Assets.levelUpAnimation == null) {
				Assets.levelUpAnimation = new Animation(
						ImageHolder.loadFromResource("/interface/levelup.png"), 115, 35);
			}
			this.sprite = Assets.levelUpAnimation;
			this.velY = -3;
			// Odd variants rise at 2 per step instead of 3; a negative odd variant gives -1 from
			// %, so it keeps the speed of 3.
			if (this.variant % 2 == 1) {
				this.velY = -2;
			}
			this.duration = 18;
			this.subType = this.variant;
			break;
		case 80:
			this.sprite = new Animation(11, 40, 50);
			this.duration = 4;
			this.moveType = 2;
			break;
		case 81:
			this.sprite = new Animation(106, 28, 28);
			this.duration = 6;
			this.moveType = 2;
			break;
		case 82:
			this.sprite = new Animation(198, 40, 40);
			this.sprite2 = new Animation(85, 34, 34, 28, 28);
			this.duration = 6;
			this.moveType = 2;
			break;
		case 83:
			this.spawnDrops();
			break;
		case 84:
			this.spawnSpreadBurst();
			break;
		case 85:
			this.kind = this.variant;
			this.altX = this.positionX * 1000;
			this.altY = this.positionY * 1000;
			this.duration = MathUtil.randomRange(4, 6);
			this.count = 5;
			this.baseX = 10;
			this.baseY = 20;
			this.selected = 4;
			this.spawnBeams(this.count, this.baseX, this.baseY, 10, this.selected);
			this.sprite = new Animation(51, 9, 9);
			this.sprite2 = new Animation(52, 5, 5);
			break;
		case 86:
			this.moveType = 2;
			this.duration = 6;
			this.sprite = new Animation(84, 64, 40);
			break;
		case 87:
			this.count = 100;
			this.sprite = new Animation(80, 30, 15);
			this.moveType = 2;
			this.duration = MathUtil.randomRange(6, 12);
			// Same fixed-point scaling by 100 as case 6, and it is applied before
			// randomizeVelocity.
			this.positionX *= 100;
			this.positionY *= 100;
			this.randomizeVelocity();
			break;
		case 88:
			this.sprite = new Animation(46, 70, 100, 49, 70);
			// The table holds 0 for entries 0-2, 1 for 3-5, 2 for 6-12, 3 for 13-15 and 4 for
			// 16-20, so duration becomes 21.
			this.frameOffsets = new int[21];
			for (int i = 3; i <= 5; i++) {
				this.frameOffsets[i] = 1;
			}
			for (int i = 6; i <= 12; i++) {
				this.frameOffsets[i] = 2;
			}
			for (int i = 13; i <= 15; i++) {
				this.frameOffsets[i] = 3;
			}
			for (int i = 16; i <= 20; i++) {
				this.frameOffsets[i] = 4;
			}
			this.duration = this.frameOffsets.length;
			// Companion effect 17 gets a random variant from randomRange(20, 30).
			GameScene2.spawnEffect((short) 17, MathUtil.randomRange(20, 30), this.positionX,
					this.positionY, this.facing, this.player);
			break;
		case 89:
			this.sprite = new Animation(34, 62, 64, 45, 46);
			this.duration = 6;
			this.moveType = 2;
			break;
		case 90:
			if (this.variant == 1) {
				this.sprite = new Animation(195, 40, 27, 40, 27);
			} else {
				this.sprite = new Animation(26, 40, 20);
			}
			this.moveType = 2;
			this.duration = 4;
			break;
		case 91:
			this.duration = 4;
			// The table ends as {4, 3, 2, 0}, the reverse ramp of case 26's rising entries.
			this.frameOffsets = new int[4];
			this.frameOffsets[0] = 4;
			this.frameOffsets[1] = 3;
			this.frameOffsets[2] = 2;
			this.sprite = new Animation(121, 32, 32);
			break;
		case 92:
			this.duration = 4;
			this.frameOffsets = new int[] { 4, 4, 5, 5 };
			this.sprite = new Animation(85, 34, 34, 28, 28);
			break;
		case 93:
			this.spawnGroupMixed();
			break;
		case 95: {
			// Each particle records its starting y in startY and gets an upward speed between 2
			// and 4.
			int num = MathUtil.randomRange(5, 8);
			for (int i = 0; i < num; i++) {
				MoveData particle = new MoveData(MathUtil.nonZeroRandom(20),
						MathUtil.nextIntBelow(10));
				particle.startY = particle.y;
				particle.vy = -MathUtil.randomRange(2, 4);
				this.particles.add(particle);
			}
			break;
		}
		case 96:
			this.fireAtTarget();
			break;
		case 97:
			this.aimAtTarget();
			break;
		case 98:
			this.sprite = new Animation(92, 64, 126, 45, 89, 1);
			this.sprite2 = new Animation(99, 32, 32);
			this.duration = 16;
			break;
		case 99:
			this.sprite = new Animation(201, 64, 50, 45, 35);
			this.sprite2 = new Animation(202, 40, 92, 30, 69, 1);
			this.sprite3 = new Animation(99, 32, 32);
			this.duration = 12;
			break;
		case 100:
			this.sprite = new Animation(144, 37, 55);
			this.moveType = 3;
			this.duration = 6;
			break;
		case 101:
			this.spawnSpiral();
			break;
		case 102:
			this.spawnFall();
			break;
		case 103:
			this.spawnOrbit();
			break;
		case 104:
			this.spawnRain();
			break;
		case 105:
			this.spawnSpreadBurstWide();
			break;
		case 106:
			this.duration = 10;
			this.sprite = new Animation(101, 40, 47);
			break;
		case 107:
			this.spawnWave();
			break;
		case 108:
			// Setting done does not stop the rest of this case, so spawnDust still runs.
			if (PirateGame.shouldSkipEffects()) {
				this.done = true;
			}
			this.spawnDust();
			break;
		case 109:
			if (PirateGame.shouldSkipEffects()) {
				this.done = true;
			}
			this.sprite = new Animation(223, 19, 15);
			this.moveType = 2;
			// Duration equals frameCount times moveType, which here is twice the frame count.
			this.duration = this.sprite.frameCount * this.moveType;
			// The sprite is lifted by its own height, and for facing 2 it is also moved left by
			// its width.
			this.positionY -= this.sprite.height;
			if (this.facing == 2) {
				this.positionX -= this.sprite.width;
			}
			break;
		case 110:
		case 115:
			if (PirateGame.shouldSkipEffects()) {
				this.done = true;
			}
			this.spawnWave();
			break;
		case 111: {
			this.duration = 60;
			this.sprite = new Animation(238, 30, 73);
			this.sprite2 = new Animation(67, 3, 25, 1);
			this.sprite3 = new Animation(239, 38, 22, 38, 22);
			// sprite2 must be assigned before this loop, since each particle's frame is drawn
			// below sprite2.frameCount.
			for (int i = 0; i < 3; i++) {
				MoveData particle = new MoveData(MathUtil.nonZeroRandom(20),
						-5 + MathUtil.nextIntBelow(10));
				particle.vy = -MathUtil.randomRange(12, 20);
				particle.frame = MathUtil.nextIntBelow(this.sprite2.frameCount);
				this.particles.add(particle);
			}
			break;
		}
		case 112:
			this.lifetime = -1;
			this.sprite = new Animation(246, 49, 21, 35, 15, 4);
			this.duration = 40;
			break;
		case 113:
			this.sprite = new Animation(252, 62, 64, 40, 41);
			this.sprite2 = new Animation(174, 40, 40, 4);
			this.count = 12;
			if (this.variant == 2) {
				this.count = 14;
			}
			this.duration = 10;
			// The shot angle is random below 90; variant 2 raises count from 12 to 14.
			this.shotAngle = MathUtil.nextIntBelow(90);
			break;
		case 114:
			this.velX = 3;
			if (this.facing == 0) {
				this.velX = -3;
			}
			this.sprite = new Animation(259, 30, 14);
			this.duration = 4;
			this.moveType = 2;
			break;
		case 116:
			if (this.variant == 1) {
				this.lifetime = -1;
			}
			this.sprite = new Animation(268, 24, 32);
			this.duration = 20;
			break;
		case 117:
			this.lifetime = -1;
			this.sprite = new Animation(269, 24, 10);
			// subType becomes 1 only when nextIntBelow(3) returns 0; otherwise it keeps its value.
			if (MathUtil.nextIntBelow(3) == 0) {
				this.subType = 1;
			}
			this.duration = MathUtil.randomRange(16, 30);
			break;
		case 118:
			this.sprite = new Animation(144, 37, 55);
			this.moveType = 3;
			this.duration = 6;
			break;
		case 119:
			this.createRingWide();
			break;
		case 120:
			this.spawnCircleBullets();
			break;
		case 121:
			this.frameOffsets = new int[] { -1448732, -659216, -198408, -1, -1 };
			this.duration = 16;
			break;
		case 122:
			this.duration = 10;
			this.moveType = 2;
			this.sprite = new Animation(289, 60, 60, 3);
			break;
		case 123:
			this.duration = 8;
			this.moveType = 2;
			this.sprite = new Animation(290, 60, 60, 4);
			// Variants above 3 are clamped to 3.
			if (this.variant > 3) {
				this.variant = 3;
			}
			break;
		case 124:
			this.sprite = new Animation(246, 49, 21, 4);
			// Entries 0 and 1 hold 3 and 1, entries 3-23 hold 5, and entries 25-27 ramp 1, 2, 3;
			// duration becomes 28.
			this.frameOffsets = new int[28];
			this.frameOffsets[0] = 3;
			this.frameOffsets[1] = 1;
			for (int i = 3; i <= 23; i++) {
				this.frameOffsets[i] = 5;
			}
			this.frameOffsets[25] = 1;
			this.frameOffsets[26] = 2;
			this.frameOffsets[27] = 3;
			this.duration = this.frameOffsets.length;
			this.lifetime = -1;
			break;
		case 125:
			// The 18 entries rise 0, 1, 2, 3, hold 4 for ten steps, then fall 3, 2, 1, 0.
			this.frameOffsets = new int[18];
			this.frameOffsets[1] = 1;
			this.frameOffsets[2] = 2;
			this.frameOffsets[3] = 3;
			for (int i = 4; i <= 13; i++) {
				this.frameOffsets[i] = 4;
			}
			this.frameOffsets[14] = 3;
			this.frameOffsets[15] = 2;
			this.frameOffsets[16] = 1;
			this.duration = this.frameOffsets.length;
			this.sprite = new Animation(294, 57, 57, 3);
			break;
		case 126:
			this.spawnShards();
			break;
		case 127:
			this.initScaledSlow();
			break;
		case 128:
			this.initScaled();
			break;
		case 129:
			// Types 129 and 166 change nothing, so the effect keeps its existing state.
			break;
		case 130:
			this.initChase();
			break;
		case 131:
			this.sprite = new Animation(306, 38, 22, 3);
			break;
		case 132:
			this.sprite = new Animation(309, 78, 70, 4);
			// Variant 0 gets a short burst of 4 steps at speed 6; every other variant runs 16
			// steps at speed 16; in both, facing 2 moves right.
			if (this.variant == 0) {
				this.duration = 4;
				this.moveType = 1;
				this.velX = -6;
				if (this.facing == 2) {
					this.velX = 6;
				}
				break;
			}
			this.duration = 16;
			this.moveType = 1;
			this.velX = -16;
			if (this.facing == 2) {
				this.velX = 16;
			}
			break;
		case 133:
			if (this.variant == 1) {
				this.sprite = new Animation(314, 96, 39);
			} else {
				this.sprite = new Animation(312, 121, 77);
			}
			this.duration = 30;
			this.lifetime = -1;
			break;
		case 134:
			this.sprite = new Animation(314, 96, 39);
			this.sprite2 = new Animation(315, 77, 54, 3);
			this.duration = 30;
			this.lifetime = -1;
			break;
		case 135:
			this.sprite = new Animation(320, 62, 44);
			this.duration = 4;
			this.moveType = 2;
			this.velX = -20;
			if (this.facing == 2) {
				this.velX = 20;
			}
			break;
		case 136:
			this.sprite = new Animation(321, 52, 70, 3);
			this.moveType = 1;
			this.frameTable = new int[20][];
			// Rows 0-12 show at most one frame each, and rows 13-15 repeat as rows 17-19, with
			// three frames per row.
			this.frameTable[0] = new int[] { 0 };
			this.frameTable[1] = new int[] { 3 };
			this.frameTable[2] = new int[0];
			this.frameTable[3] = new int[0];
			this.frameTable[4] = new int[0];
			this.frameTable[5] = new int[] { 1 };
			this.frameTable[6] = new int[] { 4 };
			this.frameTable[7] = new int[0];
			this.frameTable[8] = new int[0];
			this.frameTable[9] = new int[0];
			this.frameTable[10] = new int[] { 2 };
			this.frameTable[11] = new int[] { 5 };
			this.frameTable[12] = new int[0];
			this.frameTable[13] = new int[] { 3, 2, 1 };
			this.frameTable[14] = new int[] { 0, 2, 4 };
			this.frameTable[15] = new int[] { 3, 5, 4 };
			this.frameTable[16] = new int[0];
			this.frameTable[17] = new int[] { 3, 2, 1 };
			this.frameTable[18] = new int[] { 0, 2, 4 };
			this.frameTable[19] = new int[] { 3, 5, 4 };
			this.duration = this.frameTable.length;
			break;
		case 137:
			this.spawnDebris();
			break;
		case 138:
			this.duration = 5;
			this.sprite = new Animation(243, 36, 36, 4);
			break;
		case 139:
			if (this.variant == 1) {
				this.sprite = new Animation(407, 52, 199, 1);
			} else {
				this.sprite = new Animation(327, 38, 198, 1);
			}
			if (this.variant == 1) {
				// Variant 1 uses a 10-entry table and other variants a 9-entry one, and -1 is used
				// as a table value in both.
				this.frameOffsets = new int[10];
				this.frameOffsets[2] = -1;
				this.frameOffsets[3] = 1;
				this.frameOffsets[4] = -1;
				this.frameOffsets[7] = -1;
				this.frameOffsets[8] = 1;
				this.frameOffsets[9] = 1;
			} else {
				this.frameOffsets = new int[9];
				this.frameOffsets[2] = -1;
				this.frameOffsets[3] = 1;
				this.frameOffsets[4] = -1;
				this.frameOffsets[5] = 2;
				this.frameOffsets[6] = 2;
				this.frameOffsets[7] = -1;
				this.frameOffsets[8] = 3;
			}
			this.duration = this.frameOffsets.length;
			break;
		case 140:
		case 167:
			this.spawnTwin();
			break;
		case 141:
			// The variant becomes the tier passed to the Animation constructor.
			this.tier = this.variant;
			this.sprite = new Animation(335, 80, 80, (byte) 2, this.tier);
			this.duration = 8;
			this.moveType = 2;
			break;
		case 142:
			this.sprite = new Animation(46, 70, 100, 49, 70);
			if (this.variant == 1) {
				// Variant 1 holds 1 in entries 2-12 and 4 in the last two of its 15 entries;
				// otherwise only the last two of 11 entries are 4.
				this.frameOffsets = new int[15];
				this.frameOffsets[2] = 1;
				this.frameOffsets[3] = 1;
				this.frameOffsets[4] = 1;
				this.frameOffsets[5] = 1;
				this.frameOffsets[6] = 1;
				this.frameOffsets[7] = 1;
				this.frameOffsets[8] = 1;
				this.frameOffsets[9] = 1;
				this.frameOffsets[10] = 1;
				this.frameOffsets[11] = 1;
				this.frameOffsets[12] = 1;
				this.frameOffsets[13] = 4;
				this.frameOffsets[14] = 4;
			} else {
				this.frameOffsets = new int[11];
				this.frameOffsets[9] = 4;
				this.frameOffsets[10] = 4;
			}
			this.duration = this.frameOffsets.length;
			GameScene2.spawnEffect((short) 17, MathUtil.randomRange(20, 30), this.positionX,
					this.positionY, this.facing, this.player);
			break;
		case 143:
			// Variants 0 to 11 map to sheets 338 to 349, so variant 5 gives 343; any other variant
			// marks the effect done at once.
			if (this.variant >= 0 && this.variant <= 11) {
				this.sprite = new Animation(338 + this.variant, 1);
				this.duration = 30;
				this.velY = -9 + MathUtil.nonZeroRandom(3);
			} else {
				this.done = true;
			}
			break;
		case 144:
			this.kind = this.variant;
			this.lifetime = -1;
			this.altX = this.positionX * 1000;
			this.altY = this.positionY * 1000;
			this.duration = MathUtil.randomRange(4, 6);
			this.count = 7;
			this.baseX = 15;
			this.baseY = 20;
			this.selected = 8;
			this.spawnBeams(this.count, this.baseX, this.baseY, 0, this.selected);
			break;
		case 145:
			this.kind = this.variant;
			this.lifetime = -1;
			this.altX = this.positionX * 1000;
			this.altY = this.positionY * 1000;
			this.duration = MathUtil.randomRange(4, 6);
			this.count = 5;
			this.baseX = 10;
			this.baseY = 15;
			this.selected = 4;
			this.spawnBeams(this.count, this.baseX, this.baseY, 0, this.selected);
			break;
		case 146: {
			this.sprite = new Animation(85, 34, 34, 28, 28);
			// The first ring sends four particles at angles 30, 150, 210 and 330 (adding 120, 60,
			// 120) with factor 7; the second sends four at 0, 90, 180 and 270 with factor 12, all
			// from the position times 1000.
			int d = 30;
			MoveData particle;
			for (int k = 0; k < 4; k++) {
				(particle = new MoveData(this.positionX * 1000, this.positionY * 1000))
						.vx = MathUtil.cos(d) * 7;
				particle.vy = MathUtil.sin(d) * 7;
				this.particles.add(particle);
				if (k == 0 || k == 2) {
					d += 120;
				} else {
					d += 60;
				}
			}
			d = 0;
			for (int k = 0; k < 4; k++) {
				(particle = new MoveData(this.positionX * 1000, this.positionY * 1000))
						.vx = MathUtil.cos(d) * 12;
				particle.vy = MathUtil.sin(d) * 12;
				this.particles.add(particle);
				d += 90;
			}
			this.duration = 10;
			break;
		}
		case 147:
			this.configureMotion();
			break;
		case 148:
			this.sprite = new Animation(312, 121, 77);
			this.duration = 20;
			this.lifetime = -1;
			break;
		case 149:
			this.sprite = new Animation(327, 38, 198, 1);
			this.duration = 4;
			this.moveType = 1;
			// Cases 149 to 152 keep the effect's x and take only the vertical placement from the
			// target.
			this.positionY = this.target.y;
			break;
		case 150:
			this.sprite = new Animation(367, 35, 14);
			this.duration = 1000;
			this.moveType = 2;
			this.positionY = this.target.y - this.target.height;
			break;
		case 151:
			this.sprite = new Animation(87, 35, 35, 5);
			this.duration = 5;
			this.moveType = 1;
			this.positionY = this.target.y - this.target.height / 2;
			break;
		case 152:
			this.sprite = new Animation(368, 56, 92);
			this.duration = 1000;
			this.frameOffsets = new int[14];
			this.frameOffsets[0] = -1;
			this.frameOffsets[1] = -1;
			for (int i = 6; i <= 13; i++) {
				this.frameOffsets[i] = 1;
			}
			this.positionY = this.target.y + 4;
			break;
		case 153: {
			this.sprite = new Animation(369, 37, 59);
			this.sprite2 = new Animation(370, 14, 16);
			this.sprite3 = new Animation(221, 5, 5, 4);
			this.duration = 250;
			// The target is put into state 2 and given a CloneTarget built from request (9999,
			// 256); the effect then sits 3 pixels in front of it, on the left when the target
			// faces 0.
			this.target.state = 2;
			ActionRequest request = new ActionRequest((short) 9999, (short) 256);
			this.target.effect = new CloneTarget(request, this.target, null);
			this.positionX = this.target.x + 3;
			if (this.target.facing == 0) {
				this.positionX = this.target.x - 3;
			}
			break;
		}
		case 154:
		case 155:
			this.createRing();
			break;
		case 156:
			this.sprite = new Animation(381, 64, 35);
			this.velY = -6;
			this.positionY = this.target.y - this.target.height;
			this.altY = 0;
			this.duration = 1000;
			break;
		case 157:
			this.sprite = new Animation(382, 58, 80, 3);
			this.velX = MathUtil.nextIntBelow(3);
			if (this.facing == 0) {
				this.velX = -this.velX;
			}
			// % binds tighter than <<, so tick 27 gives 7 << 1 = 14, and the lift always falls
			// between 0 and 18.
			this.positionY -= PirateGame.tick % 10 << 1;
			this.duration = 15;
			this.frameIndex = MathUtil.nextIntBelow(4);
			this.lifetime = -1;
			break;
		case 158: {
			// The facing is copied from the target first, because the placement below and dirFlag
			// depend on it.
			this.facing = (byte) this.target.facing;
			this.sprite = new Animation(385, 15, 27);
			this.sprite2 = new Animation(386, 12, 22);
			this.sprite3 = new Animation(221, 5, 5, 4);
			this.sprite4 = new Animation(18, 20, 21);
			this.duration = 130;
			this.target.state = 2;
			ActionRequest request = new ActionRequest((short) 9999, (short) 257);
			this.positionY -= 15;
			this.target.effect = new CloneTarget(request, this.target, null);
			// The effect sits 25 pixels in front of the target, and altX sits 14 pixels back
			// toward it; dirFlag is -1 for facing 2 and 1 otherwise.
			this.positionX = this.target.x + 25;
			this.altX = this.positionX - 14;
			if (this.facing == 0) {
				this.positionX = this.target.x - 25;
				this.altX = this.positionX + 14;
			}
			this.altY = this.positionY;
			this.dirFlag = 1;
			if (this.facing == 2) {
				this.dirFlag = -1;
			}
			break;
		}
		case 160:
			this.spawnBullets();
			break;
		case 161:
			this.randomizeShape();
			break;
		case 162:
			this.resetState();
			break;
		case 163:
			this.sprite = new Animation(392, 101, 44);
			this.lifetime = -1;
			this.duration = 190;
			this.altX = this.positionX;
			// altY is kept 24 pixels below the position, and the timer is snapshotted for this
			// long-lived effect of 190 steps.
			this.altY = this.positionY + 24;
			this.timer = PirateGame.lastTimeMillis;
			break;
		case 164:
			this.spawnRing2();
			// lifetime is assigned after spawnRing2, so the value it ends with is -1.
			this.lifetime = -1;
			break;
		case 166:
			break;
		case 168:
			this.initAppearance();
			break;
		case 169:
			this.chooseSprite();
			break;
		case 170:
			this.sprite = new Animation(414, 8);
			this.duration = 16;
			this.lifetime = -1;
			break;
		case 171:
			this.sprite = new Animation(408, 4);
			this.duration = 8;
			this.moveType = 2;
			break;
		case 172:
			this.sprite = new Animation(402, 4);
			this.duration = 12;
			break;
		case 173:
			this.sprite = new Animation(403, 2);
			this.duration = 4;
			break;
		case 174:
			this.sprite = new Animation(411, 3);
			this.duration = 12;
			break;
		case 175:
			this.duration = 15;
			if (this.target != null) {
				this.positionX = this.target.x;
				this.positionY = this.target.y - this.target.height - 20;
			}
			this.sprite = new Animation(25, 80, 40);
			this.sprite2 = new Animation(329, 56, 31);
			this.sprite3 = new Animation(238, 30, 73);
			this.sprite4 = new Animation(195, 2);
			break;
		case 176:
			this.sprite = new Animation(71, 5);
			this.duration = 5;
			break;
		case 177:
			// Only variants 0 and 1 load an image; other variants keep the existing sprite, while
			// odd variants still rise more slowly.
			if (this.variant == 0) {
				this.sprite = new Animation(ImageHolder.loadFromResource("/interface/pvp3_e.png"), 1);
			} else if (this.variant == 1) {
				this.sprite = new Animation(ImageHolder.loadFromResource("/interface/pvp4_e.png"), 1);
			}
			this.velY = -3;
			if (this.variant % 2 == 1) {
				this.velY = -2;
			}
			this.duration = 18;
			this.subType = 0;
			break;
		case 178: {
			this.sprite = new Animation(ImageHolder.loadFromResource("/eff/goal.png"), 4);
			this.duration = 30;
			this.sprite3 = new Animation(ImageHolder.loadFromResource("/eff/khungthanh.png"), 1);
			this.sprite2 = new Animation(ImageHolder.loadFromResource("/eff/ball.png"), 4);
			this.positionX = this.target.x;
			this.positionY = this.target.y;
			// The destination is 200 pixels right of and 30 above the target, and launch adds up
			// to 19 more pixels of rise from nextIntBelow(20).
			this.destinationX = this.positionX + 200;
			this.destinationY = this.positionY - 30;
			this.velX = 5;
			this.velY = -1;
			this.count = 10;
			this.launch(this.destinationX - this.positionX,
					this.destinationY - this.positionY - MathUtil.nextIntBelow(20), null);
			this.duration = 40;
			// The target is put into mode 2 and state 2 and given a CloneTarget for request (9999,
			// 280), as in cases 153 and 158.
			this.target.mode = 2;
			this.target.state = 2;
			ActionRequest request = new ActionRequest((short) 9999, (short) 280);
			this.target.effect = new CloneTarget(request, this.target, null);
			break;
		}
		default:
			break;
		}
	}
}
