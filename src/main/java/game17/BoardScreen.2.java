/*
 * Sets up one board effect according to the inherited tickCounter, with the byte mode choosing a
 * variant within each kind. configureState is one large switch. Each case sets some of the
 * inherited sprite slots (modelA to modelD), maxSteps, lod, scale, velocities and position, and
 * many cases hand off to a dedicated setup method. Some cases also start a companion effect
 * through GameScreen.spawnEffectSimple, or queue Mover2 entries in the bullets list. Cases that
 * aim at something first refresh intX and intY from target, then pass the offset from the current
 * position to scaleInto.
 */
package game17;

public final class BoardScreen extends Steering {

	/**
	 * Variant selector read by most cases. Case 11 overwrites it with a sprite id, and case 123
	 * clamps it to at most 3.
	 */
	private byte mode = 0;

	/**
	 * Mover2 entries created by cases 11, 95, 111 and 146; each entry starts from this effect's
	 * own position values.
	 */
	private ObjectList bullets = new ObjectList();

	/**
	 * Starting frame, picked at random in cases 13 and 20 so that several copies of the same
	 * effect do not animate in step.
	 */
	private int frameIndex = 0;

	/**
	 * Player the effect is aimed at or attached to. Several cases skip it when it is null, but
	 * cases 149 to 153, 156, 158 and 178 read it directly, so it must be set before those kinds
	 * are configured.
	 */
	private Player3 target;

	/**
	 * Per-step frame sequence. Wherever a case sets it together with maxSteps, maxSteps is
	 * assigned frameIndices.length, so editing the array also changes the duration.
	 */
	private int[] frameIndices;
	/**
	 * Per-step lists of frames for case 136, where maxSteps is the table length (20 rows, some of
	 * them empty).
	 */
	private int[][] frameTable;

	/**
	 * Ring parameters stored in fields as well as passed to spawnRing, which keeps them available
	 * to the class's other methods after setup.
	 */
	private int count = 0;
	private int ringMode;

	private int originX;
	private int damage;

	private void configureState() {
		// Offset from the position to intX/intY, computed before any case runs; case 23 uses it
		// unchanged, while cases 13 and 27 recompute it after moving intX/intY onto the target.
		int targetX = intX - posX;
		int targetY = intY - posY;

		switch (tickCounter) {

		case 0:
			lod = 2;
			maxSteps = 6;
			modelA = new TiledSprite(3, 30, 50);
			break;

		case 1:
			lod = 1;
			maxSteps = 4;
			modelA = new TiledSprite(6, 38, 38);
			break;

		case 2:
			modelA = new TiledSprite(195, 40, 27, 40, 27);
			modelB = new TiledSprite(32, 45, 45, 34, 34);
			maxSteps = 5;
			break;

		case 3:
			modelA = new TiledSprite(18, 20, 21);
			lod = 1;
			maxSteps = 4;
			break;

		case 4:
			modelA = new TiledSprite(19, 50, 54, 35, 38);
			if (mode > 0) {
				modelA = new TiledSprite(107, 50, 54, 38, 41);
				// Mode above zero swaps to an alternate sprite and starts effect 47, passing mode
				// - 1 as its variant (mode 1 gives 0).
				GameScreen.spawnEffectSimple((short) 47, (byte) (mode - 1), posX, posY, direction, targetB);
			}
			lod = 1;
			maxSteps = 5;
			break;

		case 5:
			modelA = new TiledSprite(21, 20, 21);
			lod = 1;
			maxSteps = 4;
			break;

		case 6:
			scale = 100;
			modelA = new TiledSprite(298, 24, 24, 6);
			// Modes 1 to 3 add modelB, modes 2 and 3 also swap modelA, and mode 3 adds modelC; any
			// other mode keeps the single sprite.
			if (mode == 1 || mode == 2 || mode == 3) {
				if (mode == 2 || mode == 3) {
					modelA = new TiledSprite(299, 26, 26, 2);
				}
				modelB = new TiledSprite(27, 24, 24);
				if (mode == 3) {
					modelC = new TiledSprite(326, 26, 26, 3);
				}
			}
			if (targetB != null) {
				offsetX = targetB.drawOffset;
			}
			lod = 1;
			maxSteps = MathUtil.randomRange(12, 20);
			// The position is multiplied by 100 only after the sprites are chosen, which puts it
			// in the same ×100 units as scale before randomizeVelocity runs; case 87 repeats this
			// order.
			posX *= 100;
			posY *= 100;
			randomizeVelocity();
			break;

		case 7:
			targetA = targetB;
			modelA = new TiledSprite(12, 15, 15);
			scale = 24;
			maxSteps = 20;
			posY = posY - 6;
			// The horizontal offset is 20 to one side when direction is 0 and to the other
			// otherwise; the vertical position is then set to the middle of targetA's height.
			if (direction == 0) {
				posX = posX - 20;
			} else {
				posX = posX + 20;
			}
			posY = targetA.y - targetA.height / 2;
			break;

		case 8:
			modelA = new TiledSprite(30, 38, 38);
			lod = 2;
			maxSteps = 6;
			break;

		case 9:
			modelA = new TiledSprite(34, 62, 64, 45, 46);
			lod = 2;
			maxSteps = 6;
			break;

		case 10:
			modelA = new TiledSprite(15 + MathUtil.randomBelow(3), 55, 55, 40, 40);
			lod = 2;
			maxSteps = 6;
			break;

		case 11: {
			// Rebuilds mode from a random pick. A result of 0 gives 14 and a result of 1 gives 16.
			// Mode 14 uses the three-argument sprite, and any other value uses the five-argument
			// one; the mode doubles as the sprite id.
			mode = (byte) (14 + (MathUtil.randomBelow(2) << 1));
			Mover2 m = new Mover2();
			m.x = posX;
			m.y = posY;
			m.lastX = 6;
			if (mode == 14) {
				m.model = new TiledSprite(mode, 55, 55);
			} else {
				m.model = new TiledSprite(mode, 55, 55, 40, 40);
			}
			bullets.add(m);
		}
			lod = 2;
			maxSteps = 6;
			GameScreen.spawnEffectSimple((short) 93, 0, posX, posY, direction, targetB);
			break;

		case 12:
			modelA = new TiledSprite(36, 28, 28);
			if (mode == 1) {
				modelA = new TiledSprite(106, 28, 28);
				GameScreen.spawnEffectSimple((short) 36, 0, posX, posY, direction, targetB);
			}
			lod = 2;
			maxSteps = 6;
			break;

		case 13: {
			// Moves the aim point to the target's mid-height, then recomputes the offsets, because
			// the values computed at the top of the method used the old intX/intY.
			if (target != null) {
				intX = target.x;
				intY = target.y - target.height / 2;
			}
			targetX = intX - posX;
			targetY = intY - posY;

			// Modes 3 to 5 take the heavier sprite set, modes 4 and 5 swap modelA, and mode 5
			// replaces modelB; the other modes add modelB and modelC only for modes 1 and 2.
			if (mode != 3 && mode != 4 && mode != 5) {
				if (mode == 1 || mode == 2) {
					modelB = new TiledSprite(69, 14, 48);
					if (mode == 2) {
						modelC = new TiledSprite(27, 24, 32);
					}
				}
				modelA = new TiledSprite(44, 25, 15);
			} else {
				modelB = new TiledSprite(69, 14, 48);
				modelC = new TiledSprite(27, 24, 32);
				modelA = new TiledSprite(275, 35, 25);
				if (mode == 4 || mode == 5) {
					modelA = new TiledSprite(318, 35, 25);
				}
				if (mode == 5) {
					modelB = new TiledSprite(410, 3);
				}
			}
			lod = 1;
			scale = 12;
			scaleInto(targetX, targetY, null);
			// Random start frame inside modelA's frame count, so it must come after modelA is
			// assigned.
			frameIndex = MathUtil.randomBelow(modelA.frameCount);
			break;
		}

		case 14:
			modelA = new TiledSprite(42, 53, 48);
			velocityY = 4;
			maxSteps = 4;
			lod = 2;
			break;

		case 15:
			targetA = targetB;
			maxSteps = 15;
			break;

		case 16:
			maxSteps = 3;
			// A negative mode selects the taller sprite. velocityX is -4 by default and flips to
			// +4 when direction is 2.
			if (mode < 0) {
				modelA = new TiledSprite(301, 80, 32, 3);
			} else {
				modelA = new TiledSprite(300, 80, 25, 3);
			}

			if (targetB != null) {
				offsetX = targetB.drawOffset;
			}
			lod = 2;
			velocityX = -4;
			if (direction == 2) {
				velocityX = 4;
			}
			break;

		case 17:
			modelA = new TiledSprite(39, 53, 28);
			// The step count comes straight from mode, so a mode of 0 gives no steps at all.
			maxSteps = mode;
			speedLimit = -1;
			break;

		case 18:
			modelA = new TiledSprite(33, 62, 42, 40, 27);
			maxSteps = 10;
			lod = 2;
			velocityY = -2;
			break;

		case 19:
			if (mode == 0) {
				modelA = new TiledSprite(14, 55, 55);
				modelB = new TiledSprite(15, 55, 55, 40, 40);

			} else if (mode == 1) {
				modelA = new TiledSprite(16, 55, 55, 40, 40);
				modelB = new TiledSprite(17, 55, 55, 40, 40);
			}
			maxSteps = 8;
			lod = 2;
			break;

		case 20:
			modelA = new TiledSprite(49, 70, 70, 50, 50);
			lod = 2;
			maxSteps = 6;
			frameIndex = MathUtil.randomBelow(8);
			break;

		case 21:
			prepareProjectile();
			break;

		case 22:
			setupMotion();
			break;

		case 23: {
			scale = 14;
			setupSprites();
			scaleInto(targetX, targetY, null);
		}
			break;

		case 24:
			placeAtStart();
			break;

		case 25:
			if (mode == 4) {
				modelA = new TiledSprite(281, 29, 50);
			} else {
				modelA = new TiledSprite(68, 28, 44);
				if (mode == 1 || mode == 2 || mode == 3) {
					modelB = new TiledSprite(69, 14, 48);
					if (mode == 2 || mode == 3) {
						modelC = new TiledSprite(27, 24, 32);
					}
				}
			}
			// anchorX sits 5 to one side of posX, and to the other side when direction is 0; mode
			// 3 also shortens the run from 6 steps to 4.
			anchorX = posX - 5;
			if (direction == 0) {
				anchorX = posX + 5;
			}
			lod = 2;
			maxSteps = 6;
			if (mode == 3) {
				maxSteps = 4;
			}
			break;

		case 26:
			if (mode == 2) {
				modelA = new TiledSprite(278, 70, 70);

			} else if (mode == 3) {
				modelA = new TiledSprite(279, 70, 70);

			} else if (mode == 4) {
				modelA = new TiledSprite(420, 70, 70);
			} else {
				modelA = new TiledSprite(70, 52, 60, 36, 41);
			}
			lod = 1;
			maxSteps = 6;
			// Default five-entry frame sequence; mode 1 replaces it with a three-entry one and
			// also cuts maxSteps to 4.
			frameIndices = new int[] { 0, 1, 2, 0, 3, };

			if (mode == 1) {
				maxSteps = 4;
				frameIndices = new int[] { 0, 2, 0, };
			}
			break;

		case 27: {
			// Aims at the target's own y rather than its mid-height as case 13 does, and then
			// recomputes the offsets for scaleInto.
			if (target != null) {
				intX = target.x;
				intY = target.y;
			}
			targetX = intX - posX;
			targetY = intY - posY;

			modelA = new TiledSprite(72, 32, 60);
			modelB = new TiledSprite(27, 24, 32);
			lod = 2;
			scale = 12;
			scaleInto(targetX, targetY, null);
		}
			break;

		case 28:
			lod = 1;
			modelA = new TiledSprite(9, 63, 21);
			maxSteps = 24;
			velocityY = -3;
			// When targetA is present, the effect starts at its mid-height and rises at 3 per step
			// for 24 steps, with effect 50 started from that same point.
			if (targetA != null) {
				posX = targetA.x;
				posY = targetA.y - targetA.height / 2;
			}
			GameScreen.spawnEffectSimple((short) 50, 0, posX, posY, direction, targetB);
			break;

		case 29:
			anchorX = posX;
			anchorY = posY;
			maxSteps = 20;
			modelA = new TiledSprite(74, 60, 74);
			modelB = new TiledSprite(75, 82, 25);
			modelC = new TiledSprite(18, 20, 21);
			break;

		case 30:
			ringMode = mode;
			// anchor kept in thousandths of a pixel
			anchorX = posX * 1000;
			anchorY = posY * 1000;
			maxSteps = MathUtil.randomRange(4, 6);
			scale = 5;
			originX = 10;
			damage = 20;
			count = 4;
			// The fourth argument to spawnRing is 0 here, while case 85 passes 10 with otherwise
			// identical parameters.
			spawnRing(scale, originX, damage, 0, count);
			break;

		case 31:
			spawnSpray();
			break;

		case 32:
			spawnSwarm();
			break;

		case 33:
			maxSteps = 8;
			targetA = targetB;
			break;

		case 34:
			modelA = new TiledSprite(104, 30, 30);
			lod = 2;
			maxSteps = 6;
			break;

		case 35:
			modelA = new TiledSprite(89, 28, 44);
			lod = 2;
			maxSteps = 6;
			break;

		case 36:
			if (mode == 1) {
				modelA = new TiledSprite(283, 22, 28);
			} else {
				modelA = new TiledSprite(78, 22, 28);
			}
			velocityX = MathUtil.randomNonZero(2);
			velocityY = -3;
			maxSteps = MathUtil.randomRange(7, 12);
			break;

		case 37:
			anchorX = posX;
			anchorY = posY;
			maxSteps = 20;
			modelA = new TiledSprite(69, 14, 48);
			if (mode == 1) {
				modelB = new TiledSprite(103, 35, 19, 35, 19);
				modelC = new TiledSprite(18, 20, 21);
			} else {
				modelB = new TiledSprite(102, 35, 19);
			}
			break;

		case 38:
			maxSteps = 5;
			if (mode == 1) {
				modelA = new TiledSprite(104, 30, 30);
			} else if (mode == 2) {
				modelA = new TiledSprite(243, 36, 36);
			} else if (mode == 3) {
				modelA = new TiledSprite(82, 30, 30);
			} else {
				modelA = new TiledSprite(82, 30, 30);
			}
			break;

		case 39:
			maxSteps = 8;
			if (target != null) {
				posX = target.x;
				posY = target.y - target.height - 20;
			}
			if (mode == 3) {
				modelA = new TiledSprite(25, 80, 40);
			} else if (mode == 2) {
				modelA = new TiledSprite(328, 38, 27);
			} else {
				modelA = new TiledSprite(95, 32, 27);
			}
			break;

		case 40:
			maxSteps = 6;
			if (target != null) {
				posX = target.x;
				posY = target.y - target.height - 20;
			}
			if (mode == 2) {
				modelA = new TiledSprite(328, 38, 27);
				modelB = new TiledSprite(329, 56, 31);
			} else {
				modelA = new TiledSprite(95, 32, 27);
				modelB = new TiledSprite(97, 56, 31);
			}
			modelC = new TiledSprite(96, 28, 79, 1);
			break;

		case 41:
			maxSteps = 4;
			modelA = new TiledSprite(93, 64, 48, 41, 31);
			break;

		case 42:
			maxSteps = 4;
			modelA = new TiledSprite(98, 78, 70, 56, 50);
			break;

		case 44:
			maxSteps = 9;
			targetA = targetB;
			break;

		case 45:
			speedLimit = -1;
			modelA = new TiledSprite(168, 112, 69, 89, 55);
			maxSteps = 8;
			lod = 2;
			break;

		case 46:
		case 159:
			drawBanner();
			break;

		case 47:
			fireSpread();
			break;

		case 48:
			sideBullets();
			break;

		case 49:
			aimAtTarget2();
			break;

		case 50:
			zigzagBullets();
			break;

		case 51:
			targetA = targetB;
			maxSteps = 16;
			if (direction == 0) {
				posX = posX - 20;
			} else {
				posX = posX + 20;
			}
			posY = targetA.y - targetA.height / 2;
			modelB = new TiledSprite(23, 24, 24);
			modelA = new TiledSprite(27, 24, 24);
			break;

		case 52:
			modelA = new TiledSprite(118, 62, 64, 47, 48);
			maxSteps = 8;
			lod = 2;
			GameScreen.spawnEffectSimple((short) 63, 0, posX, posY, direction, targetB);
			break;

		case 53:
			modelA = new TiledSprite(121, 32, 32);
			maxSteps = 12;
			lod = 2;
			break;

		case 54:
			fanBullets();
			break;

		case 55:
			modelA = new TiledSprite(100, 15, 20);
			maxSteps = 10;
			lod = 2;
			if (target != null) {
				posX = target.x;
				posY = target.y;
			}
			break;

		case 56:
			modelA = new TiledSprite(8, 40, 47, 40, 47);
			maxSteps = 4;
			if (target != null && target.state != 4) {
				target.done = true;
			}
			break;

		case 57:
			modelA = new TiledSprite(107, 50, 54, 38, 41);
			maxSteps = 10;
			lod = 2;
			break;

		case 58:
			modelA = new TiledSprite(138, 62, 64, 47, 48);
			maxSteps = 8;
			lod = 2;
			GameScreen.spawnEffectSimple((short) 63, 0, posX, posY, direction, targetB);
			break;

		case 59:
			spawnSparks();
			break;

		case 60:
			spawnCloud();
			break;

		case 61:
			lod = 1;
			maxSteps = 4;
			modelA = new TiledSprite(143, 38, 38);
			break;

		case 62:
			speedLimit = -1;
			if (MapRegion.regionType == 2) {
				modelA = new TiledSprite(154, 20, 15);
			} else {
				modelA = new TiledSprite(151, 20, 15);
			}

			// The step count grows by one per 10 units of horizontal distance, plus 20, and is
			// then forced odd. For example, a distance of 100 gives 10 + 20 = 30, which becomes
			// 31, while 95 gives 9 + 20 = 29 and stays 29.
			maxSteps = MathUtil.abs(intX - posX) / 10 + 20;
			if (maxSteps % 2 == 0) {
				maxSteps++;
			}
			// Speed is 10 toward intX, with the sign taken from which side intX lies on.
			velocityX = 10;
			if (intX < posX) {
				velocityX = -10;
			}
			break;

		case 63:
			speedLimit = -1;
			// Modes up to 2 pick a random variant, and larger modes are used as the variant
			// directly.
			if (mode <= 2) {
				variant = MathUtil.randomBelow(3);
			} else {
				variant = mode;
			}
			modelA = new TiledSprite(245, 25, 21, 3);
			maxSteps = MathUtil.randomRange(30, 50);
			break;

		case 64:
			if (mode == 1) {
				modelA = new TiledSprite(279, 70, 70);
			} else if (mode == 2) {
				modelA = new TiledSprite(420, 70, 70);
			} else {
				modelA = new TiledSprite(169, 52, 60, 40, 46);
			}
			lod = 1;
			maxSteps = 4;
			break;

		case 65:
			modelA = new TiledSprite(171, 153, 84, 100, 54);
			lod = 2;
			maxSteps = 8;
			speedLimit = -1;
			break;

		case 66:
			speedLimit = -1;
			modelA = new TiledSprite(226, 13, 11, 3);
			maxSteps = MathUtil.randomRange(15, 20);
			break;

		case 68:
			modelA = new TiledSprite(177, 48, 56, 40, 47);
			maxSteps = 8;
			lod = 2;
			GameScreen.spawnEffectSimple((short) 59, 0, posX, posY - 10, direction, targetB);
			break;

		case 69:
			// Records the update time at creation, and priority 3000 is set after spawnDrops runs.
			lastTime = GameCanvas2.lastUpdateMillis;
			spawnDrops(2);
			priority = 3000;
			break;

		case 70:
			maxSteps = 40;
			spawnDrops(5);
			break;

		case 71:
			modelA = new TiledSprite(190, 30, 30);
			maxSteps = 6;
			lod = 2;
			break;

		case 72:
			maxSteps = 3;
			modelA = new TiledSprite(191, 60, 17);
			lod = 2;
			velocityX = -3;
			if (direction == 2) {
				velocityX = 3;
			}
			break;

		case 73:
			scale = 2;
			// One step per 2 units of horizontal distance, plus one so that a zero distance still
			// yields a step; for example, a distance of 7 gives 7 / 2 + 1 = 4.
			maxSteps = MathUtil.abs(intX - posX) / scale + 1;
			break;

		case 74:
			scale = 2;
			maxSteps = MathUtil.abs(intX - posX) / scale + 1;
			speedLimit = -1;
			break;

		case 75: {
			scale = 5;
			modelA = new TiledSprite(192, 25, 25);
			modelB = new TiledSprite(51, 9, 9);
			modelC = new TiledSprite(52, 5, 5);
			scaleInto(intX - posX, intY - posY, null);
		}
			break;

		case 76:
			spawnRingWide();
			break;

		case 77:
			lod = 2;
			modelA = new TiledSprite(85, 34, 34, 28, 28);
			maxSteps = 12;
			break;

		case 78:
			scale = 8;
			modelA = new TiledSprite(192, 25, 25);
			modelB = new TiledSprite(51, 9, 9);
			modelC = new TiledSprite(52, 5, 5);
			scaleInto(intX - posX, intY - posY, null);
			break;

		case 79:
			// The level-up image is loaded once into the shared PanelRenderer field and reused by
			// later effects of this kind. An odd mode rises at 2 per step instead of 3.
			if (PanelRenderer.levelUpSprite == null) {
				PanelRenderer.levelUpSprite = new TiledSprite(Picture.loadFromResource("/interface/levelup.png"), 115, 35);
			}
			modelA = PanelRenderer.levelUpSprite;
			velocityY = -3;
			if (mode % 2 == 1) {
				velocityY = -2;
			}
			maxSteps = 18;
			variant = mode;
			break;

		case 80:
			modelA = new TiledSprite(11, 40, 50);
			maxSteps = 4;
			lod = 2;
			break;

		case 81:
			modelA = new TiledSprite(106, 28, 28);
			maxSteps = 6;
			lod = 2;
			break;

		case 82:
			modelA = new TiledSprite(198, 40, 40);
			modelB = new TiledSprite(85, 34, 34, 28, 28);
			maxSteps = 6;
			lod = 2;
			break;

		case 83:
			spawnPair();
			break;

		case 84:
			initChaser();
			break;

		case 85:
			// Same ring setup as case 30, except for the spawnRing offset argument; modelA and
			// modelB are assigned after spawnRing returns.
			ringMode = mode;
			anchorX = posX * 1000;
			anchorY = posY * 1000;
			maxSteps = MathUtil.randomRange(4, 6);
			scale = 5;
			originX = 10;
			damage = 20;
			count = 4;
			spawnRing(scale, originX, damage, 10, count);
			modelA = new TiledSprite(51, 9, 9);
			modelB = new TiledSprite(52, 5, 5);
			break;

		case 86:
			lod = 2;
			maxSteps = 6;
			modelA = new TiledSprite(84, 64, 40);
			break;

		case 87:
			scale = 100;
			modelA = new TiledSprite(80, 30, 15);
			lod = 2;
			maxSteps = MathUtil.randomRange(6, 12);
			posX *= 100;
			posY *= 100;
			randomizeVelocity();
			break;

		case 88:
			modelA = new TiledSprite(46, 70, 100, 49, 70);
			// 21 entries give maxSteps 21. Effect 17 starts alongside with a random value from the
			// 20 to 30 range.
			frameIndices = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, };
			maxSteps = frameIndices.length;
			GameScreen.spawnEffectSimple((short) 17, MathUtil.randomRange(20, 30), posX, posY, direction, targetB);
			break;

		case 89:
			modelA = new TiledSprite(34, 62, 64, 45, 46);
			maxSteps = 6;
			lod = 2;
			break;

		case 90:
			if (mode == 1) {
				modelA = new TiledSprite(195, 40, 27, 40, 27);
			} else {
				modelA = new TiledSprite(26, 40, 20);
			}
			lod = 2;
			maxSteps = 4;
			break;

		case 91:
			maxSteps = 4;
			frameIndices = new int[] { 4, 3, 2, 0 };
			modelA = new TiledSprite(121, 32, 32);
			break;

		case 92:
			maxSteps = 4;
			frameIndices = new int[] { 4, 4, 5, 5 };
			modelA = new TiledSprite(85, 34, 34, 28, 28);
			break;

		case 93:
			scatterBullets();
			break;

		case 95: {
			int dropCount = MathUtil.randomRange(5, 8);
			for (int i = 0; i < dropCount; i++) {
				// Each drop stores its starting y in height before it gets an upward velocityY of
				// 2 to 4.
				Mover2 b = new Mover2(MathUtil.randomNonZero(20), MathUtil.randomBelow(10));
				b.height = b.y;
				b.velocityY = -MathUtil.randomRange(2, 4);
				bullets.add(b);
			}
		}
			break;

		case 96:
			rowBulletsSmall();
			break;

		case 97:
			followTarget2();
			break;

		case 98:
			modelA = new TiledSprite(92, 64, 126, 45, 89, 1);
			modelB = new TiledSprite(99, 32, 32);
			maxSteps = 16;
			break;

		case 99:
			modelA = new TiledSprite(201, 64, 50, 45, 35);
			modelB = new TiledSprite(202, 40, 92, 30, 69, 1);
			modelC = new TiledSprite(99, 32, 32);
			maxSteps = 12;
			break;

		case 100:
			modelA = new TiledSprite(144, 37, 55);
			lod = 3;
			maxSteps = 6;
			break;

		case 101:
			wideBullets();
			break;

		case 102:
			spawnColumnBullets();
			break;

		case 103:
			rainBullets();
			break;

		case 104:
			lineBullets();
			break;

		case 105:
			burstBullets();
			break;

		case 106:
			maxSteps = 10;
			modelA = new TiledSprite(101, 40, 47);
			break;

		case 107:
			spawnSparks();
			break;

		case 108:
			// On low graphics the effect is marked blocked, but rainDebris still runs; cases 109,
			// 110 and 115 follow the same pattern.
			if (GameCanvas2.isLowGraphic()) {
				blocked = true;
			}

			rainDebris();
			break;

		case 109:
			if (GameCanvas2.isLowGraphic()) {
				blocked = true;
			}
			modelA = new TiledSprite(223, 19, 15);
			lod = 2;
			// Duration is two steps per frame. The sprite is lifted by its own height, and when
			// direction is 2 it is shifted left by its width.
			maxSteps = modelA.frameCount * lod;
			posY -= modelA.height;
			if (direction == 2) {
				posX -= modelA.width;
			}
			break;

		case 110:
		case 115:
			if (GameCanvas2.isLowGraphic()) {
				blocked = true;
			}
			spawnSparks();
			break;

		case 111:
			maxSteps = 60;
			modelA = new TiledSprite(238, 30, 73);
			modelB = new TiledSprite(67, 3, 25, 1);
			modelC = new TiledSprite(239, 38, 22, 38, 22);
			for (int i = 0; i < 3; i++) {
				Mover2 m = new Mover2(MathUtil.randomNonZero(20), -5 + MathUtil.randomBelow(10));
				m.velocityY = -MathUtil.randomRange(12, 20);
				// Each mover starts on a random frame of modelB, so modelB must be assigned before
				// this loop.
				m.lastY = MathUtil.randomBelow(modelB.frameCount);
				bullets.add(m);
			}
			break;

		case 112:
			speedLimit = -1;
			modelA = new TiledSprite(246, 49, 21, 35, 15, 4);
			maxSteps = 40;
			break;

		case 113:
			modelA = new TiledSprite(252, 62, 64, 40, 41);
			modelB = new TiledSprite(174, 40, 40, 4);
			scale = 12;
			if (mode == 2) {
				scale = 14;
			}
			maxSteps = 10;
			phase = MathUtil.randomBelow(90);
			break;

		case 114:
			velocityX = 3;
			if (direction == 0) {
				velocityX = -3;
			}
			modelA = new TiledSprite(259, 30, 14);
			maxSteps = 4;
			lod = 2;
			break;

		case 116:
			if (mode == 1) {
				speedLimit = -1;
			}
			modelA = new TiledSprite(268, 24, 32);
			maxSteps = 20;
			break;

		case 117:
			speedLimit = -1;
			modelA = new TiledSprite(269, 24, 10);
			// A roll of 0 from randomBelow(3) selects variant 1, and any other roll leaves the
			// variant unchanged.
			if (MathUtil.randomBelow(3) == 0) {
				variant = 1;
			}
			maxSteps = MathUtil.randomRange(16, 30);
			break;

		case 118:
			modelA = new TiledSprite(144, 37, 55);
			lod = 3;
			maxSteps = 6;
			break;

		case 119:
			initLargeEnemy();
			break;

		case 120:
			initMediumEnemy();
			break;

		case 121:
			frameIndices = new int[] { -1448732, -659216, -198408, -1, -1 };
			maxSteps = 16;
			break;

		case 122:
			maxSteps = 10;
			lod = 2;
			modelA = new TiledSprite(289, 60, 60, 3);
			break;

		case 123:
			maxSteps = 8;
			lod = 2;
			modelA = new TiledSprite(290, 60, 60, 4);
			if (mode > 3) {
				// Clamps mode to 3, so any later use of mode in this effect never sees a value
				// above that.
				mode = 3;
			}
			break;

		case 124:
			modelA = new TiledSprite(246, 49, 21, 4);
			frameIndices = new int[] { 3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2,
					3, };
			maxSteps = frameIndices.length;
			speedLimit = -1;
			break;

		case 125:
			// The sequence runs 0 to 4, holds frame 4 for ten entries, then runs back to 0, giving
			// 18 entries and 18 steps.
			frameIndices = new int[] { 0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 2, 1, 0, };
			maxSteps = frameIndices.length;
			modelA = new TiledSprite(294, 57, 57, 3);
			break;

		case 126:
			initLargeEffect();
			break;

		case 127:
			initChaserVariant();
			break;

		case 128:
			initMediumVariant();
			break;

		case 129:
			break;

		case 130:
			initFlashEffect();
			break;

		case 131:
			modelA = new TiledSprite(306, 38, 22, 3);
			break;

		case 132:
			modelA = new TiledSprite(309, 78, 70, 4);
			// Mode 0 makes a short burst of 4 steps at speed 6. Any other mode runs 16 steps at
			// speed 16. In both cases, direction 2 makes the speed positive.
			if (mode == 0) {
				maxSteps = 4;
				lod = 1;
				velocityX = -6;
				if (direction == 2) {
					velocityX = 6;
				}
			} else {
				maxSteps = 16;
				lod = 1;
				velocityX = -16;
				if (direction == 2) {
					velocityX = 16;
				}
			}
			break;

		case 133:
			if (mode == 1) {
				modelA = new TiledSprite(314, 96, 39);

			} else {
				modelA = new TiledSprite(312, 121, 77);
			}
			maxSteps = 30;
			speedLimit = -1;
			break;

		case 134:
			modelA = new TiledSprite(314, 96, 39);
			modelB = new TiledSprite(315, 77, 54, 3);
			maxSteps = 30;
			speedLimit = -1;
			break;

		case 135:
			modelA = new TiledSprite(320, 62, 44);
			maxSteps = 4;
			lod = 2;
			velocityX = -20;
			if (direction == 2) {
				velocityX = 20;
			}
			break;

		case 136:
			modelA = new TiledSprite(321, 52, 70, 3);
			lod = 1;
			frameTable = new int[][] { { 0 }, { 3 }, {}, {}, {}, { 1 }, { 4 }, {}, {}, {}, { 2 }, { 5 }, {},
					{ 3, 2, 1 }, { 0, 2, 4 }, { 3, 5, 4 }, {}, { 3, 2, 1 }, { 0, 2, 4 }, { 3, 5, 4 }, };

			maxSteps = frameTable.length;
			break;

		case 137:
			initVariant2();
			break;

		case 138:
			maxSteps = 5;
			modelA = new TiledSprite(243, 36, 36, 4);
			break;

		case 139:
			if (mode == 1) {
				modelA = new TiledSprite(407, 52, 199, 1);
			} else {
				modelA = new TiledSprite(327, 38, 198, 1);
			}
			if (mode == 1) {
				// The sequences contain -1 entries between the frame numbers; maxSteps follows
				// each array's length, 10 entries for mode 1 and 9 otherwise.
				frameIndices = new int[] { 0, 0, -1, 1, -1, 0, 0, -1, 1, 1, };
			} else {
				frameIndices = new int[] { 0, 0, -1, 1, -1, 2, 2, -1, 3, };
			}
			maxSteps = frameIndices.length;
			break;

		case 140:
		case 167:
			spawnBySubtype();
			break;

		case 141:
			spriteVariant = mode;
			modelA = new TiledSprite(335, 80, 80, (byte) 2, spriteVariant);
			maxSteps = 8;
			lod = 2;
			break;

		case 142:
			modelA = new TiledSprite(46, 70, 100, 49, 70);
			if (mode == 1) {
				frameIndices = new int[] { 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4, };
			} else {
				frameIndices = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, };
			}
			maxSteps = frameIndices.length;
			GameScreen.spawnEffectSimple((short) 17, MathUtil.randomRange(20, 30), posX, posY, direction, targetB);
			break;

		case 143:
			// Only modes 0 to 11 map to a sprite, numbered 338 + mode (mode 5 gives 343). Any
			// other mode blocks the effect and sets no sprite.
			if (mode >= 0 && mode <= 11) {
				modelA = new TiledSprite(338 + mode, 1);
				maxSteps = 30;
				velocityY = -9 + MathUtil.randomNonZero(3);
			} else {
				blocked = true;
			}
			break;

		case 144:
			ringMode = mode;
			speedLimit = -1;
			// Same ring setup as case 30, but with a larger scale and offset and 8 ring members
			// instead of 4.
			anchorX = posX * 1000;
			anchorY = posY * 1000;
			maxSteps = MathUtil.randomRange(4, 6);
			scale = 7;
			originX = 15;
			damage = 20;
			count = 8;
			spawnRing(scale, originX, damage, 0, count);
			break;

		case 145:
			ringMode = mode;
			speedLimit = -1;
			anchorX = posX * 1000;
			anchorY = posY * 1000;
			maxSteps = MathUtil.randomRange(4, 6);
			scale = 5;
			originX = 10;
			damage = 15;
			count = 4;
			spawnRing(scale, originX, damage, 0, count);
			break;

		case 146: {
			modelA = new TiledSprite(85, 34, 34, 28, 28);
			// The first four movers use angle arguments 30, 150, 210 and 330, since the step
			// alternates between +120 and +60, each with a factor of 7. The second loop uses 0,
			// 90, 180 and 270 with a factor of 12. Starting positions are in ×1000 units, like the
			// ring anchors.
			int i = 30;
			for (int j = 0; j < 4; j++) {
				Mover2 b = new Mover2(posX * 1000, posY * 1000);

				b.velocityX = MathUtil.cos(i) * 7;
				b.velocityY = MathUtil.sin(i) * 7;
				bullets.add(b);
				if (j == 0 || j == 2) {
					i += 120;
				} else {
					i += 60;
				}
			}

			i = 0;
			for (int j = 0; j < 4; j++) {
				Mover2 b = new Mover2(posX * 1000, posY * 1000);

				b.velocityX = MathUtil.cos(i) * 12;
				b.velocityY = MathUtil.sin(i) * 12;
				bullets.add(b);
				i += 90;
			}
			maxSteps = 10;
		}
			break;

		case 147:
			configureMotion();
			break;

		case 148:
			modelA = new TiledSprite(312, 121, 77);
			maxSteps = 20;
			speedLimit = -1;
			break;

		case 149:
			modelA = new TiledSprite(327, 38, 198, 1);
			maxSteps = 4;
			lod = 1;
			posY = target.y;
			break;

		case 150:
			modelA = new TiledSprite(367, 35, 14);
			maxSteps = 1000;
			lod = 2;
			posY = target.y - target.height;
			break;

		case 151:
			modelA = new TiledSprite(87, 35, 35, 5);
			maxSteps = 5;
			lod = 1;
			posY = target.y - target.height / 2;
			break;

		case 152: {
			modelA = new TiledSprite(368, 56, 92);
			maxSteps = 1000;
			int[] arr = { -1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, };
			frameIndices = arr;
			posY = target.y + 4;
		}
			break;

		case 153: {
			modelA = new TiledSprite(369, 37, 59);
			modelB = new TiledSprite(370, 14, 16);
			modelC = new TiledSprite(221, 5, 5, 4);
			maxSteps = 250;
			// Puts the target into state 2 and gives it a new ActionSequence built from Action
			// (9999, 256); the effect then starts 3 to one side of the target, on the side given
			// by its facing.
			target.state = 2;
			Action a = new Action((short) 9999, (short) 256);
			target.effect = new ActionSequence(a, target, null);
			posX = target.x + 3;
			if (target.facing == 0) {
				posX = target.x - 3;
			}
		}
			break;

		case 154:
		case 155:
			placeRing();
			break;

		case 156:
			modelA = new TiledSprite(381, 64, 35);
			velocityY = -6;
			posY = target.y - target.height;
			anchorY = 0;
			maxSteps = 1000;
			break;

		case 157:
			modelA = new TiledSprite(382, 58, 80, 3);
			velocityX = MathUtil.randomBelow(3);
			if (direction == 0) {
				velocityX = -velocityX;
			}
			// Raises the start point by (frameCounter % 10) << 1, which is 0 to 18 in steps of 2;
			// for example, a frameCounter of 27 gives 7 << 1 = 14.
			posY = posY - ((GameCanvas2.frameCounter % 10) << 1);
			maxSteps = 15;
			frameOffset = MathUtil.randomBelow(4);
			speedLimit = -1;
			break;

		case 158: {
			// Copies the target's facing first, because the side offsets (±25 for posX and ±14 for
			// anchorX) and the sign of stateCode all depend on direction.
			direction = (byte) target.facing;
			modelA = new TiledSprite(385, 15, 27);
			modelB = new TiledSprite(386, 12, 22);
			modelC = new TiledSprite(221, 5, 5, 4);
			modelD = new TiledSprite(18, 20, 21);
			maxSteps = 130;
			target.state = 2;
			// posY is lifted by 15 before anchorY copies it, so the anchor shares the raised
			// height.
			Action a = new Action((short) 9999, (short) 257);
			posY = posY - 15;
			target.effect = new ActionSequence(a, target, null);
			posX = target.x + 25;
			anchorX = posX - 14;
			if (direction == 0) {
				posX = target.x - 25;
				anchorX = posX + 14;
			}
			anchorY = posY;

			stateCode = 1;
			if (direction == 2) {
				stateCode = -1;
			}
		}
			break;

		case 160:
			initTrapEffect();
			break;

		case 161:
			initSparkVariant();
			break;

		case 162:
			initSwarmVariant();
			break;

		case 163:
			modelA = new TiledSprite(392, 101, 44);
			speedLimit = -1;
			maxSteps = 190;
			anchorX = posX;
			anchorY = posY + 24;
			lastTime = GameCanvas2.lastUpdateMillis;
			break;

		case 164:
			initCloudVariant();
			speedLimit = -1;
			break;

		case 166:
			break;

		case 168:
			spawnVariantShots();
			break;

		case 169:
			initVariant();
			break;

		case 170:
			modelA = new TiledSprite(414, 8);
			maxSteps = 16;
			speedLimit = -1;
			break;

		case 171:
			modelA = new TiledSprite(408, 4);
			maxSteps = 8;
			lod = 2;
			break;

		case 172:
			modelA = new TiledSprite(402, 4);
			maxSteps = 12;
			break;

		case 173:
			modelA = new TiledSprite(403, 2);
			maxSteps = 4;
			break;

		case 174:
			modelA = new TiledSprite(411, 3);
			maxSteps = 12;
			break;

		case 175:
			maxSteps = 15;
			if (target != null) {
				posX = target.x;
				posY = target.y - target.height - 20;
			}
			modelA = new TiledSprite(25, 80, 40);
			modelB = new TiledSprite(329, 56, 31);
			modelC = new TiledSprite(238, 30, 73);
			modelD = new TiledSprite(195, 2);
			break;

		case 176:
			modelA = new TiledSprite(71, 5);
			maxSteps = 5;
			break;

		case 177:
			if (mode == 0) {
				// Only modes 0 and 1 load an image here; for other modes modelA is left as it was.
				// Odd modes rise at 2 instead of 3.
				modelA = new TiledSprite(Picture.loadFromResource("/interface/pvp3_e.png"), 1);
			} else if (mode == 1) {
				modelA = new TiledSprite(Picture.loadFromResource("/interface/pvp4_e.png"), 1);
			}
			velocityY = -3;
			if (mode % 2 == 1) {
				velocityY = -2;
			}
			maxSteps = 18;
			variant = 0;
			break;

		case 178: {
			modelA = new TiledSprite(Picture.loadFromResource("/eff/goal.png"), 4);
			maxSteps = 30;
			modelC = new TiledSprite(Picture.loadFromResource("/eff/khungthanh.png"), 1);
			modelB = new TiledSprite(Picture.loadFromResource("/eff/ball.png"), 4);

			posX = target.x;
			posY = target.y;
			intX = posX + 200;
			intY = posY - 30;
			velocityX = 5;
			velocityY = -1;
			scale = 10;
			// Aims scaleInto at a point 200 ahead and 30 up from the target, with up to 20 more
			// random lift.
			scaleInto(intX - posX, intY - posY - MathUtil.randomBelow(20), null);
		}
			Action a;
			maxSteps = 40;
			// Like cases 153 and 158, this marks the target, sets its state to 2 and attaches an
			// ActionSequence, here with action code 280.
			target.marked = 2;
			target.state = 2;
			a = new Action((short) 9999, (short) 280);
			target.effect = new ActionSequence(a, target, null);
			break;

		default:
			break;
		}
	}
}
