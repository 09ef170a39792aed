/*
 * Configures a newly created effect or attack object according to the type number held in
 * tickCount. The single switch in setupState picks sprites for the nodeNorth, nodeEast, nodeSouth
 * and nodeWest slots, a duration in turnLimit, speedTier, velocities and bounds, and sometimes an
 * index table in frameSequence or frameSequences. Several cases also place child MovingEntity
 * objects in bullets, start companion effects through GameScene.createEffect, or hand work to
 * spawn and build helpers. Before setupState runs, the caller must set tickCount, variant,
 * position, facing and, for the cases that read them, target, targetEntity and anchorEntity.
 */
package game18;

public final class AttackPattern extends SteeringAgent {

	/**
	 * Picks alternative sprites or timings within one effect type; some cases rewrite it (case 11
	 * to 14 or 16, case 123 caps it at 3) or copy it into kind, phase or turnLimit.
	 */
	private byte variant = 0;

	/**
	 * Child MovingEntity objects built during setup: a sprite carrier in case 11, sparks in cases
	 * 95 and 111, and eight radial shots in case 146.
	 */
	private ObjectList bullets = new ObjectList();

	/**
	 * Random start offset: case 13 draws it from nodeNorth's frame count, so the sprite must exist
	 * first; case 20 draws it below 8.
	 */
	private int difficultyOffset = 0;

	/**
	 * Actor that supplies placement or aim; cases 149 to 153, 156, 158 and 178 read it without a
	 * null check, so it must be set before setupState for those types.
	 */
	private Actor target;

	/**
	 * Per-step int table, kept at the same length as turnLimit where the case sets both; most
	 * cases fill it with small sprite or offset indices, while case 121 stores the entries named
	 * colors instead.
	 */
	private int[] frameSequence;

	/**
	 * Jagged per-step table used only by case 136; a row may be empty, one value, or three values.
	 */
	private int[][] frameSequences;

	/**
	 * Ring parameters saved for later steps by the ring cases (30, 85, 144 and 145), which also
	 * pass them to spawnRing.
	 */
	private int burstCount = 0;

	/**
	 * Copy of variant saved by the ring cases before spawnRing runs.
	 */
	private int kind;

	private int burstSpeed;

	private int burstSpread;

	// Sets up sprites, timers and motion for the effect type held in tickCount.
	private void setupState() {
		// Offset from the current position to minX and minY, taken before any case moves either
		// point; case 23 uses it as is, while cases 13 and 27 recompute it after retargeting.
		int dx = minX - posX;
		int dy = minY - posY;
		switch (tickCount) {
		case 0:
			speedTier = 2; turnLimit = 6; nodeNorth = new Sprite(3, 30, 50); break;
		case 1:
			speedTier = 1; turnLimit = 4; nodeNorth = new Sprite(6, 38, 38); break;
		case 2:
			nodeNorth = new Sprite(195, 40, 27, 40, 27); nodeEast = new Sprite(32, 45, 45, 34, 34); turnLimit = 5; break;
		case 3:
			nodeNorth = new Sprite(18, 20, 21); speedTier = 1; turnLimit = 4; break;
		case 4:
			nodeNorth = new Sprite(19, 50, 54, 35, 38);
			// A positive variant swaps in the alternate sprite and starts a type 47 companion
			// effect with variant minus one; for example, variant 2 gives the companion variant 1.
			if (this.variant > 0) {
				nodeNorth = new Sprite(107, 50, 54, 38, 41);
				GameScene.createEffect((short) 47, (byte) (this.variant - 1), posX, posY, facing, anchorEntity);
			}
			speedTier = 1; turnLimit = 5; break;
		case 5:
			nodeNorth = new Sprite(21, 20, 21); speedTier = 1; turnLimit = 4; break;
		case 6:
			// A scaleDivisor of 100 goes with multiplying posX and posY by 100 below, so this type
			// keeps its position in hundredths when setSpeed runs.
			scaleDivisor = 100; nodeNorth = new Sprite(298, 24, 24, 6);
			// The variant tiers stack: 1 to 3 add the east sprite, 2 and 3 also swap the north
			// sprite, and 3 alone adds a south sprite.
			if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
				if (this.variant == 2 || this.variant == 3) nodeNorth = new Sprite(299, 26, 26, 2);
				nodeEast = new Sprite(27, 24, 24);
				if (this.variant == 3) nodeSouth = new Sprite(326, 26, 26, 3);
			}
			// Reuses the anchor's baseSprite when there is an anchor; without one the inherited
			// value is kept.
			if (anchorEntity != null) baseSprite = anchorEntity.baseSprite;
			speedTier = 1; turnLimit = Trig.randomInRange(12, 20);
			posX *= 100; posY *= 100; setSpeed(); break;
		case 7:
			targetEntity = anchorEntity; nodeNorth = new Sprite(12, 15, 15); scaleDivisor = 24;
			// Binds to the anchor and places the effect 20 px to its left when facing is 0 and to
			// its right otherwise, with posY ending at the anchor's vertical middle; anchorEntity
			// must be non-null here.
			turnLimit = 20; posY -= 6; if (facing == 0) posX -= 20; else posX += 20; posY = targetEntity.y - targetEntity.height / 2; break;
		case 8:
			nodeNorth = new Sprite(30, 38, 38); speedTier = 2; turnLimit = 6; break;
		case 9:
			nodeNorth = new Sprite(34, 62, 64, 45, 46); speedTier = 2; turnLimit = 6; break;
		case 10:
			nodeNorth = new Sprite((15 + Trig.randomBelow(3)), 55, 55, 40, 40); speedTier = 2; turnLimit = 6; break;
		case 11:
			// Variant becomes 14 plus twice the random draw and is then used as the sprite id; the
			// 14 sprite uses the three-argument constructor, and the other id uses the
			// five-argument form.
			this.variant = (byte) (14 + (Trig.randomBelow(2) << 1));
			MovingEntity particle = new MovingEntity();
			particle.posX = posX; particle.posY = posY; particle.spriteY = 6;
			if (this.variant == 14) particle.sprite = new Sprite(this.variant, 55, 55);
			else particle.sprite = new Sprite(this.variant, 55, 55, 40, 40);
			// The particle carries the sprite in bullets, so this case leaves nodeNorth unset.
			bullets.add(particle); speedTier = 2; turnLimit = 6; GameScene.createEffect((short) 93, 0, posX, posY, facing, anchorEntity); break;
		case 12:
			nodeNorth = new Sprite(36, 28, 28);
			if (this.variant == 1) {
				nodeNorth = new Sprite(106, 28, 28);
				GameScene.createEffect((short) 36, 0, posX, posY, facing, anchorEntity);
			}
			speedTier = 2; turnLimit = 6; break;
		case 13:
			// Aims at the target's vertical middle when there is a target; otherwise the existing
			// minX and minY stand.
			if (this.target != null) {
				this.minX = this.target.x;
				this.minY = this.target.y - this.target.height / 2;
			}
			// Recomputed because minX and minY may have just moved, which makes the offset taken
			// before the switch stale.
			dx = this.minX - posX;
			dy = this.minY - posY;
			// Variants 3 to 5 use three sprite slots with further swaps for 4 and 5, variants 1
			// and 2 use a lighter set, and any other value keeps only the base north sprite.
			if (this.variant == 3 || this.variant == 4 || this.variant == 5) {
				nodeEast = new Sprite(69, 14, 48);
				nodeSouth = new Sprite(27, 24, 32);
				nodeNorth = new Sprite(275, 35, 25);
				if (this.variant == 4 || this.variant == 5)
					nodeNorth = new Sprite(318, 35, 25);
				if (this.variant == 5)
					nodeEast = new Sprite(410, 3);
			} else if (this.variant == 1 || this.variant == 2) {
				nodeEast = new Sprite(69, 14, 48);
				if (this.variant == 2) nodeSouth = new Sprite(27, 24, 32);
				nodeNorth = new Sprite(44, 25, 15);
			} else {
				nodeNorth = new Sprite(44, 25, 15);
			}
			// In each case that calls fillScaleInfo, scaleDivisor is assigned before the call.
			speedTier = 1; scaleDivisor = 12;
			fillScaleInfo(dx, dy, null);
			// Must follow the sprite selection, because the range comes from the chosen
			// nodeNorth's frame count.
			difficultyOffset = Trig.randomBelow(nodeNorth.frameCount);
			break;
		case 14:
			nodeNorth = new Sprite(42, 53, 48); velY = 4; turnLimit = 4; speedTier = 2; break;
		case 15:
			targetEntity = anchorEntity; turnLimit = 15; break;
		case 16:
			turnLimit = 3;
			// A negative variant selects the taller sprite.
			if (this.variant < (byte) 0) nodeNorth = new Sprite(301, 80, 32, 3);
			else nodeNorth = new Sprite(300, 80, 25, 3);
			if (anchorEntity != null) baseSprite = anchorEntity.baseSprite;
			// Moves left at 4 by default and right when facing is 2.
			speedTier = 2; velX = -4; if (facing == 2) velX = 4; break;
		case 17:
			nodeNorth = new Sprite(39, 53, 28);
			// The duration comes straight from variant, so a variant of 0 gives a turnLimit of 0.
			turnLimit = this.variant; pauseTicks = -1;
			break;
		case 18:
			nodeNorth = new Sprite(33, 62, 42, 40, 27); turnLimit = 10;
			speedTier = 2; velY = -2; break;
		case 19:
			if (this.variant == 0) {
				nodeNorth = new Sprite(14, 55, 55); nodeEast = new Sprite(15, 55, 55, 40, 40);
			} else if (this.variant == 1) {
				nodeNorth = new Sprite(16, 55, 55, 40, 40); nodeEast = new Sprite(17, 55, 55, 40, 40);
			}
			turnLimit = 8; speedTier = 2; break;
		case 20:
			nodeNorth = new Sprite(49, 70, 70, 50, 50); speedTier = 2; turnLimit = 6; difficultyOffset = Trig.randomBelow(8);
			break;
		case 21:
			spawnSwarm(); break;
		case 22:
			setupVelocity(); break;
		case 23:
			scaleDivisor = 14; initSprites(); fillScaleInfo(dx, dy, null); break;
		case 24:
			setupSpawn(); break;
		case 25:
			if (this.variant == 4) nodeNorth = new Sprite(281, 29, 50);
			else {
				nodeNorth = new Sprite(68, 28, 44);
				if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
					nodeEast = new Sprite(69, 14, 48);
					if (this.variant == 2 || this.variant == 3) nodeSouth = new Sprite(27, 24, 32);
				}
			}
			// Records a reference x 5 px to the left of the start, or 5 px to the right when
			// facing is 0.
			boundsTop = posX - 5;
			if (facing == 0) boundsTop = posX + 5;
			speedTier = 2; turnLimit = 6; if (this.variant == 3) turnLimit = 4;
			break;
		case 26:
			if (this.variant == 2)
				nodeNorth = new Sprite(278, 70, 70);
			else if (this.variant == 3)
				nodeNorth = new Sprite(279, 70, 70);
			else if (this.variant == 4)
				nodeNorth = new Sprite(420, 70, 70);
			else
				nodeNorth = new Sprite(70, 52, 60, 36, 41);
			speedTier = 1; turnLimit = 6;
			// Builds the frame table {0, 1, 2, 0, 3}; variant 1 replaces it with {0, 2, 0} and
			// shortens turnLimit to 4.
			int[] sequence = new int[5];
			sequence[1] = 1;
			sequence[2] = 2;
			sequence[4] = 3;
			frameSequence = sequence;
			if (this.variant == 1) {
				turnLimit = 4;
				int[] shortSequence = new int[3];
				shortSequence[1] = 2;
				frameSequence = shortSequence;
			}
			break;
		case 27:
			// Unlike case 13, this aims at the target's y itself, not at its middle.
			if (this.target != null) {
				minX = this.target.x;
				minY = this.target.y;
			}
			dx = minX - posX;
			dy = minY - posY;
			nodeNorth = new Sprite(72, 32, 60);
			nodeEast = new Sprite(27, 24, 32);
			speedTier = 2; scaleDivisor = 12;
			fillScaleInfo(dx, dy, null);
			break;
		case 28:
			speedTier = 1;
			nodeNorth = new Sprite(9, 63, 21); turnLimit = 24; velY = -3;
			// Snaps to the middle of targetEntity when it is set, so the type 50 effect below
			// starts at that spot.
			if (this.targetEntity != null) {
				posX = this.targetEntity.x;
				posY = this.targetEntity.y - this.targetEntity.height / 2;
			}
			GameScene.createEffect((short) 50, 0, posX, posY, facing, anchorEntity);
			break;
		case 29:
			// Saves the start point in boundsTop and boundsRight as a fixed anchor.
			boundsTop = posX;
			boundsRight = posY;
			turnLimit = 20;
			nodeNorth = new Sprite(74, 60, 74);
			nodeEast = new Sprite(75, 82, 25);
			nodeSouth = new Sprite(18, 20, 21);
			break;
		case 30:
			// Ring setup: it keeps the variant in kind and the start point scaled by 1000, chooses
			// a random duration of 4 to 6, and stores the ring parameters before spawnRing(5, 10,
			// 20, 0, 4) uses them.
			kind = this.variant;
			boundsTop = posX * 1000;
			boundsRight = posY * 1000;
			turnLimit = Trig.randomInRange(4, 6);
			scaleDivisor = 5;
			burstSpeed = 10;
			burstSpread = 20;
			burstCount = 4;
			this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 0, burstCount);
			break;
		case 31:
			spawnRain2(); break;
		case 32:
			spawnBurst(); break;
		case 33:
			turnLimit = 8; targetEntity = anchorEntity; break;
		case 34:
			nodeNorth = new Sprite(104, 30, 30); speedTier = 2; turnLimit = 6;
			break;
		case 35:
			nodeNorth = new Sprite(89, 28, 44); speedTier = 2; turnLimit = 6;
			break;
		case 36:
			if (this.variant == 1) nodeNorth = new Sprite(283, 22, 28);
			else nodeNorth = new Sprite(78, 22, 28);
			velX = Trig.randomNonZero(2); velY = -3;
			turnLimit = Trig.randomInRange(7, 12);
			break;
		case 37:
			boundsTop = posX;
			boundsRight = posY;
			turnLimit = 20; nodeNorth = new Sprite(69, 14, 48);
			if (this.variant == 1) {
				nodeEast = new Sprite(103, 35, 19, 35, 19);
				nodeSouth = new Sprite(18, 20, 21);
			} else nodeEast = new Sprite(102, 35, 19);
			break;
		case 38:
			turnLimit = 5;
			if (this.variant == 1) nodeNorth = new Sprite(104, 30, 30);
			else if (this.variant == 2) nodeNorth = new Sprite(243, 36, 36);
			else if (this.variant == 3) nodeNorth = new Sprite(82, 30, 30);
			else nodeNorth = new Sprite(82, 30, 30);
			break;
		case 39:
			turnLimit = 8;
			if (this.target != null) {
				posX = this.target.x;
				posY = this.target.y - this.target.height - 20;
			}
			if (this.variant == 3) nodeNorth = new Sprite(25, 80, 40);
			else if (this.variant == 2) nodeNorth = new Sprite(328, 38, 27);
			else nodeNorth = new Sprite(95, 32, 27);
			break;
		case 40:
			turnLimit = 6;
			if (this.target != null) {
				posX = this.target.x;
				posY = this.target.y - this.target.height - 20;
			}
			if (this.variant == 2) {
				nodeNorth = new Sprite(328, 38, 27);
				nodeEast = new Sprite(329, 56, 31);
			} else {
				nodeNorth = new Sprite(95, 32, 27);
				nodeEast = new Sprite(97, 56, 31);
			}
			nodeSouth = new Sprite(96, 28, 79, 1);
			break;
		case 41:
			turnLimit = 4; nodeNorth = new Sprite(93, 64, 48, 41, 31);
			break;
		case 42:
			turnLimit = 4; nodeNorth = new Sprite(98, 78, 70, 56, 50);
			break;
		case 44:
			turnLimit = 9; targetEntity = anchorEntity;
			break;
		case 45:
			pauseTicks = -1; nodeNorth = new Sprite(168, 112, 69, 89, 55);
			turnLimit = 8; speedTier = 2;
			break;
		case 46:
		// Types 46 and 159 share the same flash setup.
		case 159:
			showFlash(); break;
		case 47:
			spawnDiagonalShots(); break;
		case 48:
			spawnCluster(); break;
		case 49:
			spawnBarrage(); break;
		case 50:
			spawnRain(); break;
		case 51:
			targetEntity = anchorEntity; turnLimit = 16;
			if (facing == 0) posX -= 20; else posX += 20;
			posY = targetEntity.y - targetEntity.height / 2;
			nodeEast = new Sprite(23, 24, 24);
			nodeNorth = new Sprite(27, 24, 24);
			break;
		case 52:
			nodeNorth = new Sprite(118, 62, 64, 47, 48); turnLimit = 8;
			speedTier = 2; GameScene.createEffect((short) 63, 0, posX, posY, facing, anchorEntity);
			break;
		case 53:
			nodeNorth = new Sprite(121, 32, 32); turnLimit = 12; speedTier = 2;
			break;
		case 54:
			setupAttack(); break;
		case 55:
			nodeNorth = new Sprite(100, 15, 20); turnLimit = 10; speedTier = 2;
			if (this.target != null) { posX = this.target.x; posY = this.target.y; }
			break;
		case 56:
			nodeNorth = new Sprite(8, 40, 47, 40, 47); turnLimit = 4;
			if (this.target != null) {
				if (this.target.state != 4) this.target.hidden = true;
			}
			break;
		case 57:
			nodeNorth = new Sprite(107, 50, 54, 38, 41); turnLimit = 10;
			speedTier = 2; break;
		case 58:
			nodeNorth = new Sprite(138, 62, 64, 47, 48); turnLimit = 8;
			speedTier = 2; GameScene.createEffect((short) 63, 0, posX, posY, facing, anchorEntity);
			break;
		case 59:
			spawnWave(); break;
		case 60:
			spawnScatter(); break;
		case 61:
			speedTier = 1; turnLimit = 4; nodeNorth = new Sprite(143, 38, 38);
			break;
		case 62:
			pauseTicks = -1;
			if (LevelState.currentLevel == 2)
				nodeNorth = new Sprite(154, 20, 15);
			else
				nodeNorth = new Sprite(151, 20, 15);
			// The duration grows with the horizontal distance to minX and is forced odd. For
			// example, a distance of 95 gives 9 + 20 = 29, which stays; a distance of 100 gives
			// 30, which becomes 31.
			turnLimit = (Trig.abs(this.minX - posX) / 10) + 20;
			if (this.turnLimit % 2 == 0) this.turnLimit++;
			// Moves at 10 px toward minX: left when minX is smaller than posX, otherwise right.
			velX = 10;
			if (this.minX < posX) velX = -10;
			break;
		case 63:
			pauseTicks = -1;
			// Variants 0 to 2, and negative ones, get a random stepCounter; higher variants use
			// the variant itself.
			if (this.variant <= 2) stepCounter = Trig.randomBelow(3);
			else stepCounter = this.variant;
			nodeNorth = new Sprite(245, 25, 21, 3);
			turnLimit = Trig.randomInRange(30, 50);
			break;
		case 64:
			if (this.variant == 1)
				nodeNorth = new Sprite(279, 70, 70);
			else if (this.variant == 2)
				nodeNorth = new Sprite(420, 70, 70);
			else
				nodeNorth = new Sprite(169, 52, 60, 40, 46);
			speedTier = 1; turnLimit = 4;
			break;
		case 65:
			nodeNorth = new Sprite(171, 153, 84, 100, 54); speedTier = 2;
			turnLimit = 8; pauseTicks = -1; break;
		case 66:
			pauseTicks = -1; nodeNorth = new Sprite(226, 13, 11, 3);
			turnLimit = Trig.randomInRange(15, 20);
			break;
		case 68:
			nodeNorth = new Sprite(177, 48, 56, 40, 47);
			turnLimit = 8; speedTier = 2;
			GameScene.createEffect((short) 59, 0, posX, posY - 10, facing, anchorEntity); break;
		case 69:
			// Stores the current tick time in slideOffsets before initMode(2) runs.
			slideOffsets = MainCanvas.lastTickMillis; initMode(2);
			skin = 3000; break;
		case 70:
			turnLimit = 40; initMode(5); break;
		case 71:
			nodeNorth = new Sprite(190, 30, 30); turnLimit = 6; speedTier = 2; break;
		case 72:
			turnLimit = 3; nodeNorth = new Sprite(191, 60, 17); speedTier = 2;
			velX = -3; if (facing == 2) velX = 3; break;
		case 73:
			scaleDivisor = 2;
			// Duration is half the horizontal distance plus one, so it is never below 1; for
			// example, a distance of 41 gives 20 + 1 = 21.
			turnLimit = 1 + Trig.abs(this.minX - posX) / scaleDivisor;
			break;
		case 74:
			scaleDivisor = 2;
			turnLimit = 1 + Trig.abs(this.minX - posX) / scaleDivisor;
			pauseTicks = -1;
			break;
		case 75:
			scaleDivisor = 5;
			nodeNorth = new Sprite(192, 25, 25);
			nodeEast = new Sprite(51, 9, 9);
			nodeSouth = new Sprite(52, 5, 5);
			fillScaleInfo(this.minX - posX, this.minY - posY, null);
			break;
		case 76:
			spawnSideSprays(); break;
		case 77:
			speedTier = 2; nodeNorth = new Sprite(85, 34, 34, 28, 28);
			turnLimit = 12; break;
		case 78:
			scaleDivisor = 8;
			nodeNorth = new Sprite(192, 25, 25);
			nodeEast = new Sprite(51, 9, 9);
			nodeSouth = new Sprite(52, 5, 5);
			fillScaleInfo(this.minX - posX, this.minY - posY, null);
			break;
		case 79:
			// Loads the shared sprite once and keeps it in PanelRenderer.textureSlot81, so later
			// instances reuse the same object.
			if (PanelRenderer.textureSlot81 == null)
				PanelRenderer.textureSlot81 = new Sprite(ScalableImage.loadResource("/interface/levelup.png"), 115, 35);
			nodeNorth = PanelRenderer.textureSlot81;
			velY = -3;
			// Odd variants rise more slowly, at -2 instead of -3; the turnLimit of 18 on the same
			// line applies to every variant.
			if (this.variant % 2 == 1) velY = -2; turnLimit = 18;
			stepCounter = this.variant;
			break;
		case 80:
			nodeNorth = new Sprite(11, 40, 50); turnLimit = 4; speedTier = 2; break;
		case 81:
			nodeNorth = new Sprite(106, 28, 28); turnLimit = 6; speedTier = 2; break;
		case 82:
			nodeNorth = new Sprite(198, 40, 40); nodeEast = new Sprite(85, 34, 34, 28, 28);
			turnLimit = 6; speedTier = 2; break;
		case 83:
			spawnAlternatingWave(); break;
		case 84:
			spawnSweep(); break;
		case 85:
			kind = this.variant;
			boundsTop = posX * 1000;
			boundsRight = posY * 1000;
			turnLimit = Trig.randomInRange(4, 6);
			scaleDivisor = 5;
			burstSpeed = 10;
			burstSpread = 20;
			burstCount = 4;
			// Same ring as case 30 except that the fourth spawnRing argument is 10, and this case
			// also assigns two small sprites.
			this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 10,
					burstCount);
			nodeNorth = new Sprite(51, 9, 9);
			nodeEast = new Sprite(52, 5, 5);
			break;
		case 86:
			speedTier = 2; turnLimit = 6;
			nodeNorth = new Sprite(84, 64, 40);
			break;
		case 87:
			scaleDivisor = 100;
			nodeNorth = new Sprite(80, 30, 15);
			speedTier = 2; turnLimit = Trig.randomInRange(6, 12);
			posX *= 100; posY *= 100; setSpeed(); break;
		case 88:
			nodeNorth = new Sprite(46, 70, 100, 49, 70);
			// The 21 entries run 0 three times, 1 three times, 2 seven times, 3 three times and 4
			// five times; turnLimit is then set to 21 to match.
			int[] burstFrames = new int[21];
			burstFrames[3] = 1;
			burstFrames[4] = 1;
			burstFrames[5] = 1;
			burstFrames[6] = 2;
			burstFrames[7] = 2;
			burstFrames[8] = 2;
			burstFrames[9] = 2;
			burstFrames[10] = 2;
			burstFrames[11] = 2;
			burstFrames[12] = 2;
			burstFrames[13] = 3;
			burstFrames[14] = 3;
			burstFrames[15] = 3;
			burstFrames[16] = 4;
			burstFrames[17] = 4;
			burstFrames[18] = 4;
			burstFrames[19] = 4;
			burstFrames[20] = 4;
			frameSequence = burstFrames;
			turnLimit = frameSequence.length;
			GameScene.createEffect((short) 17, Trig.randomInRange(20, 30), posX, posY, facing, anchorEntity);
			break;
		case 89:
			nodeNorth = new Sprite(34, 62, 64, 45, 46);
			turnLimit = 6;
			speedTier = 2;
			break;
		case 90:
			if (this.variant == 1)
				nodeNorth = new Sprite(195, 40, 27, 40, 27);
			else
				nodeNorth = new Sprite(26, 40, 20);
			speedTier = 2;
			turnLimit = 4;
			break;
		case 91:
			turnLimit = 4;
			// Gives the sequence {4, 3, 2, 0}, one entry for each of the four turns.
			int[] countdown = new int[4];
			countdown[0] = 4;
			countdown[1] = 3;
			countdown[2] = 2;
			frameSequence = countdown;
			nodeNorth = new Sprite(121, 32, 32);
			break;
		case 92:
			turnLimit = 4;
			frameSequence = new int[]{4, 4, 5, 5};
			nodeNorth = new Sprite(85, 34, 34, 28, 28);
			break;
		case 93:
			spawnMixedBarrage(); break;
		case 95:
			int count = Trig.randomInRange(5, 8);
			for (int i = 0; i < count; i++) {
				// Each spark starts at a random offset; its starting posY is kept in its own
				// scaleDivisor, and it gets an upward velY of 2 to 4.
				MovingEntity spark = new MovingEntity(Trig.randomNonZero(20), Trig.randomBelow(10));
				spark.scaleDivisor = spark.posY;
				spark.velY = -Trig.randomInRange(2, 4);
				this.bullets.add(spark);
			}
			break;
		case 96:
			spawnPairSparks(); break;
		case 97:
			spawnFlameRow(); break;
		case 98:
			nodeNorth = new Sprite(92, 64, 126, 45, 89, 1);
			nodeEast = new Sprite(99, 32, 32);
			turnLimit = 16;
			break;
		case 99:
			nodeNorth = new Sprite(201, 64, 50, 45, 35);
			nodeEast = new Sprite(202, 40, 92, 30, 69, 1);
			nodeSouth = new Sprite(99, 32, 32);
			turnLimit = 12;
			break;
		case 100:
			nodeNorth = new Sprite(144, 37, 55);
			speedTier = 3;
			turnLimit = 6;
			break;
		case 101:
			spawnDropRowCompact();
			break;
		case 102:
			alignToTarget();
			break;
		case 103:
			initOffsetTable();
			break;
		case 104:
			spawnDropRow();
			break;
		case 105:
			spawnSweep2();
			break;
		case 106:
			turnLimit = 10; nodeNorth = new Sprite(101, 40, 47);
			break;
		case 107:
			spawnWave(); break;
		case 108:
			// On low graphics arrived is set first, but the scatter spawn below still runs.
			if (MainCanvas.isLowGraphic()) arrived = true;
			spawnScatter2();
			break;
		case 109:
			if (MainCanvas.isLowGraphic()) arrived = true;
			nodeNorth = new Sprite(223, 19, 15);
			speedTier = 2;
			// Duration is one pass over the frames at the chosen speed; the sprite is then raised
			// by its height and, when facing is 2, shifted left by its width.
			turnLimit = nodeNorth.frameCount * speedTier;
			posY -= nodeNorth.frameHeight;
			if (facing == 2) posX -= nodeNorth.frameWidth;
			break;
		case 110:
		case 115:
			if (MainCanvas.isLowGraphic()) arrived = true;
			spawnWave(); break;
		case 111:
			turnLimit = 60;
			nodeNorth = new Sprite(238, 30, 73);
			nodeEast = new Sprite(67, 3, 25, 1);
			nodeSouth = new Sprite(239, 38, 22, 38, 22);
			for (int i = 0; i < 3; i++) {
				// Three particles rise at 12 to 20 px per step; each starts at a random frame of
				// nodeEast, so nodeEast must be built first.
				particle = new MovingEntity(Trig.randomNonZero(20), -5 + Trig.randomBelow(10));
				particle.velY = -Trig.randomInRange(12, 20);
				particle.life = Trig.randomBelow(nodeEast.frameCount);
				this.bullets.add(particle);
			}
			break;
		case 112:
			pauseTicks = -1;
			nodeNorth = new Sprite(246, 49, 21, 35, 15, 4);
			turnLimit = 40;
			break;
		case 113:
			nodeNorth = new Sprite(252, 62, 64, 40, 41);
			nodeEast = new Sprite(174, 40, 40, 4);
			scaleDivisor = 12; if (this.variant == 2) scaleDivisor = 14;
			turnLimit = 10; rotation = Trig.randomBelow(90);
			break;
		case 114:
			// Moves right at 3 by default and left when facing is 0.
			velX = 3; if (facing == 0) velX = -3;
			nodeNorth = new Sprite(259, 30, 14);
			turnLimit = 4; speedTier = 2; break;
		case 116:
			if (this.variant == 1) pauseTicks = -1;
			nodeNorth = new Sprite(268, 24, 32); turnLimit = 20;
			break;
		case 117:
			pauseTicks = -1;
			nodeNorth = new Sprite(269, 24, 10);
			// stepCounter becomes 1 only when the draw is 0; otherwise it keeps its prior value.
			if (Trig.randomBelow(3) == 0) stepCounter = 1;
			turnLimit = Trig.randomInRange(16, 30); break;
		case 118:
			nodeNorth = new Sprite(144, 37, 55);
			speedTier = 3;
			turnLimit = 6;
			break;
		case 119:
			spawnTypedBarrage(); break;
		case 120:
			spawnBlocks(); break;
		case 121:
			// The last two entries are both -1, so the final two of the five steps repeat the same
			// value.
			int[] colors = new int[5];
			colors[0] = -1448732;
			colors[1] = -659216;
			colors[2] = -198408;
			colors[3] = -1;
			colors[4] = -1;
			frameSequence = colors;
			turnLimit = 16;
			break;
		case 122:
			turnLimit = 10; speedTier = 2;
			nodeNorth = new Sprite(289, 60, 60, 3);
			break;
		case 123:
			turnLimit = 8; speedTier = 2;
			nodeNorth = new Sprite(290, 60, 60, 4);
			// Caps the variant at 3; lower values, including negatives, pass through unchanged.
			if (this.variant > 3) { this.variant = 3; }
			break;
		case 124:
			nodeNorth = new Sprite(246, 49, 21, 4);
			// The 28 entries run 3, 1, 0, then 5 twenty-one times, then 0, 1, 2, 3, and turnLimit
			// is set to 28 to match.
			int[] dashFrames = new int[28];
			dashFrames[0] = 3;
			dashFrames[1] = 1;
			dashFrames[3] = 5;
			dashFrames[4] = 5;
			dashFrames[5] = 5;
			dashFrames[6] = 5;
			dashFrames[7] = 5;
			dashFrames[8] = 5;
			dashFrames[9] = 5;
			dashFrames[10] = 5;
			dashFrames[11] = 5;
			dashFrames[12] = 5;
			dashFrames[13] = 5;
			dashFrames[14] = 5;
			dashFrames[15] = 5;
			dashFrames[16] = 5;
			dashFrames[17] = 5;
			dashFrames[18] = 5;
			dashFrames[19] = 5;
			dashFrames[20] = 5;
			dashFrames[21] = 5;
			dashFrames[22] = 5;
			dashFrames[23] = 5;
			dashFrames[25] = 1;
			dashFrames[26] = 2;
			dashFrames[27] = 3;
			frameSequence = dashFrames;
			turnLimit = frameSequence.length;
			pauseTicks = -1;
			break;
		case 125:
			// The 18 entries ramp 0 to 4, hold 4 for ten steps, then ramp 3 down to 0, giving a
			// symmetric pulse.
			int[] pulseFrames = new int[18];
			pulseFrames[1] = 1;
			pulseFrames[2] = 2;
			pulseFrames[3] = 3;
			pulseFrames[4] = 4;
			pulseFrames[5] = 4;
			pulseFrames[6] = 4;
			pulseFrames[7] = 4;
			pulseFrames[8] = 4;
			pulseFrames[9] = 4;
			pulseFrames[10] = 4;
			pulseFrames[11] = 4;
			pulseFrames[12] = 4;
			pulseFrames[13] = 4;
			pulseFrames[14] = 3;
			pulseFrames[15] = 2;
			pulseFrames[16] = 1;
			frameSequence = pulseFrames;
			turnLimit = frameSequence.length;
			nodeNorth = new Sprite(294, 57, 57, 3);
			break;
		case 126:
			buildTable(); break;
		case 127:
			buildRing(); break;
		case 128:
			spawnBarrage2(); break;
		case 129:
			break;
		case 130:
			spawnDebris(); break;
		case 131:
			nodeNorth = new Sprite(306, 38, 22, 3); break;
		case 132:
			nodeNorth = new Sprite(309, 78, 70, 4);
			// Variant 0 is a short, slow push (4 steps at 6 px); any other variant is a long, fast
			// one (16 steps at 16 px); both move right only when facing is 2.
			if (this.variant == 0) {
				turnLimit = 4; speedTier = 1;
				velX = -6; if (facing == 2) velX = 6;
			} else {
				turnLimit = 16; speedTier = 1;
				velX = -16; if (facing == 2) velX = 16;
			}
			break;
		case 133:
			if (this.variant == 1)
				nodeNorth = new Sprite(314, 96, 39);
			else
				nodeNorth = new Sprite(312, 121, 77);
			turnLimit = 30;
			pauseTicks = -1;
			break;
		case 134:
			nodeNorth = new Sprite(314, 96, 39);
			nodeEast = new Sprite(315, 77, 54, 3);
			turnLimit = 30;
			pauseTicks = -1;
			break;
		case 135:
			nodeNorth = new Sprite(320, 62, 44);
			turnLimit = 4; speedTier = 2;
			velX = -20; if (facing == 2) velX = 20;
			break;
		case 136:
			nodeNorth = new Sprite(321, 52, 70, 3);
			speedTier = 1;
			// The 20 rows hold up to three indices per step; rows 13 to 15 repeat as 17 to 19, and
			// turnLimit equals the row count.
			int[][] steps = new int[20][];
			steps[0] = new int[1];
			steps[1] = new int[]{3};
			steps[2] = new int[0];
			steps[3] = new int[0];
			steps[4] = new int[0];
			steps[5] = new int[]{1};
			steps[6] = new int[]{4};
			steps[7] = new int[0];
			steps[8] = new int[0];
			steps[9] = new int[0];
			steps[10] = new int[]{2};
			steps[11] = new int[]{5};
			steps[12] = new int[0];
			steps[13] = new int[]{3 ,2, 1};
			steps[14] = new int[]{0, 2, 4};
			steps[15] = new int[]{3, 5, 4};
			steps[16] = new int[0];
			steps[17] = new int[]{3 ,2, 1};
			steps[18] = new int[]{0, 2, 4};
			steps[19] = new int[]{3, 5, 4};
			frameSequences = steps;
			turnLimit = frameSequences.length;
			break;
		case 137:
			spawnRadialRing(); break;
		case 138:
			turnLimit = 5;
			nodeNorth = new Sprite(243, 36, 36, 4);
			break;
		case 139:
			if (this.variant == 1)
				nodeNorth = new Sprite(407, 52, 199, 1);
			else
				nodeNorth = new Sprite(327, 38, 198, 1);
			if (this.variant == 1) {
				// Variant 1 uses the ten offsets 0, 0, -1, 1, -1, 0, 0, -1, 1, 1; any other
				// variant uses the nine offsets 0, 0, -1, 1, -1, 2, 2, -1, 3.
				int[] offsets = new int[10];
				offsets[2] = -1;
				offsets[3] = 1;
				offsets[4] = -1;
				offsets[7] = -1;
				offsets[8] = 1;
				offsets[9] = 1;
				frameSequence = offsets;
			} else {
				int[] offsets = new int[9];
				offsets[2] = -1;
				offsets[3] = 1;
				offsets[4] = -1;
				offsets[5] = 2;
				offsets[6] = 2;
				offsets[7] = -1;
				offsets[8] = 3;
				frameSequence = offsets;
			}
			turnLimit = frameSequence.length;
			break;
		case 140:
		case 167:
			spawnPairSparks2(); break;
		case 141:
			// The variant becomes phase and is passed into the sprite constructor.
			phase = this.variant; nodeNorth = new Sprite(335, 80, 80, (byte) 2, phase);
			turnLimit = 8; speedTier = 2; break;
		case 142:
			nodeNorth = new Sprite(46, 70, 100, 49, 70);
			if (this.variant == 1) {
				// Variant 1 uses 0, 0, then 1 eleven times, then 4, 4 (15 entries); any other
				// variant uses nine 0s then 4, 4 (11 entries).
				int[] frames = new int[15];
				frames[2] = 1;
				frames[3] = 1;
				frames[4] = 1;
				frames[5] = 1;
				frames[6] = 1;
				frames[7] = 1;
				frames[8] = 1;
				frames[9] = 1;
				frames[10] = 1;
				frames[11] = 1;
				frames[12] = 1;
				frames[13] = 4;
				frames[14] = 4;
				frameSequence = frames;
			} else {
				int[] frames = new int[11];
				frames[9] = 4;
				frames[10] = 4;
				frameSequence = frames;
			}
			turnLimit = frameSequence.length;
			GameScene.createEffect((short) 17, Trig.randomInRange(20, 30),
					posX, posY, facing, anchorEntity);
			break;
		case 143:
			// Only variants 0 to 11 map to sprite ids 338 to 349; any other value marks the effect
			// arrived and skips the setup.
			if (this.variant < (byte) 0 || this.variant > 11) {
				arrived = true; break;
			}
			nodeNorth = new Sprite(338 + this.variant, 1);
			turnLimit = 30; velY = -9 + Trig.randomNonZero(3);
			break;
		case 144:
			kind = this.variant;
			pauseTicks = -1;
			boundsTop = posX * 1000;
			boundsRight = posY * 1000;
			turnLimit = Trig.randomInRange(4, 6);
			scaleDivisor = 7;
			burstSpeed = 15;
			burstSpread = 20;
			burstCount = 8;
			this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 0,
					burstCount);
			break;
		case 145:
			kind = this.variant;
			pauseTicks = -1;
			boundsTop = posX * 1000;
			boundsRight = posY * 1000;
			turnLimit = Trig.randomInRange(4, 6);
			scaleDivisor = 5;
			burstSpeed = 10;
			burstSpread = 15;
			burstCount = 4;
			this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 0,
					burstCount);
			break;
		case 146:
			nodeNorth = new Sprite(85, 34, 34, 28, 28);
			// Four slow shots at speed 7, starting from the position scaled by 1000; the angle
			// grows by 120 after shots 0 and 2 and by 60 otherwise, giving 30, 150, 210 and 330.
			byte shots = 4;
			int angle = 30;
			int shot = 0;
			while (shot < shots) {
				MovingEntity slowShot = new MovingEntity(
						posX * 1000, posY * 1000);
				slowShot.velX = Trig.cos(angle) * 7;
				slowShot.velY = Trig.sin(angle) * 7;
				bullets.add(slowShot);
				if (shot != 0 && shot != 2)
					angle += 60;
				else
					angle += 120;
				shot++;
			}
			angle = 0;
			// Four fast shots at speed 12 along 0, 90, 180 and 270.
			for (shot = 0; shot < shots; shot++) {
				MovingEntity fastShot = new MovingEntity(
						posX * 1000, posY * 1000);
				fastShot.velX = Trig.cos(angle) * 12;
				fastShot.velY = Trig.sin(angle) * 12;
				bullets.add(fastShot);
				angle += 90;
			}
			turnLimit = 10;
			break;
		case 147:
			spawnBurst2(); break;
		case 148:
			nodeNorth = new Sprite(312, 121, 77);
			turnLimit = 20; pauseTicks = -1; break;
		case 149:
			nodeNorth = new Sprite(327, 38, 198, 1);
			turnLimit = 4; speedTier = 1;
			posY = this.target.y; break;
		case 150:
			nodeNorth = new Sprite(367, 35, 14);
			turnLimit = 1000; speedTier = 2;
			posY = this.target.y - this.target.height; break;
		case 151:
			nodeNorth = new Sprite(87, 35, 35, 5);
			turnLimit = 5; speedTier = 1;
			posY = this.target.y - this.target.height / 2; break;
		case 152:
			nodeNorth = new Sprite(368, 56, 92);
			turnLimit = 1000;
			int[] drift = new int[14];
			drift[0] = -1;
			drift[1] = -1;
			drift[6] = 1;
			drift[7] = 1;
			drift[8] = 1;
			drift[9] = 1;
			drift[10] = 1;
			drift[11] = 1;
			drift[12] = 1;
			drift[13] = 1;
			frameSequence = drift;
			posY = this.target.y + 4; break;
		case 153:
			nodeNorth = new Sprite(369, 37, 59);
			nodeEast = new Sprite(370, 14, 16);
			nodeSouth = new Sprite(221, 5, 5, 4);
			// Takes control of the target: its state is set to 2 and its path is replaced by a
			// Controller running action 256.
			turnLimit = 250; this.target.state = 2;
			Action holdAction = new Action((short) 9999, (short) 256);
			this.target.path = new Controller(holdAction, this.target, null);
			// Sits 3 px in front of the target: to the right, or to the left when the target's
			// facing is 0.
			posX = this.target.x + 3;
			if (this.target.facing == 0) posX = this.target.x - 3;
			break;
		case 154:
		case 155:
			buildRing2(); break;
		case 156:
			nodeNorth = new Sprite(381, 64, 35);
			velY = -6; posY = this.target.y - this.target.height;
			boundsRight = 0; turnLimit = 1000; break;
		case 157:
			nodeNorth = new Sprite(382, 58, 80, 3);
			velX = Trig.randomBelow(3);
			if (facing == 0) velX = -velX;
			// Raises the start by twice the frame counter modulo 10, that is by 0 to 18 px, so
			// effects started on different ticks are staggered.
			posY -= (MainCanvas.tickCounter % 10) << 1;
			turnLimit = 15; seed = Trig.randomBelow(4);
			pauseTicks = -1;
			break;
		case 158:
			// Copies the target's facing before the facing checks below run.
			this.facing = (byte) this.target.facing;
			nodeNorth = new Sprite(385, 15, 27);
			nodeEast = new Sprite(386, 12, 22);
			nodeSouth = new Sprite(221, 5, 5, 4);
			nodeWest = new Sprite(18, 20, 21);
			turnLimit = 130; this.target.state = 2;
			Action carryAction = new Action((short) 9999, (short) 257);
			posY -= 15;
			// Hands the target a Controller running action 257, as case 153 does with action 256.
			this.target.path = new Controller(carryAction, this.target, null);
			// Starts 25 px to the target's right, or to its left when facing is 0; boundsTop sits
			// 14 px back toward the target, and maxX is 1, or -1 when facing is 2.
			posX = this.target.x + 25;
			boundsTop = posX - 14;
			if (facing == 0) {
				posX = this.target.x - 25;
				boundsTop = posX + 14;
			}
			boundsRight =  posY;
			maxX = 1;
			if (facing == 2) maxX = -1;
			break;
		case 160:
			spawnDescendingShot(); break;
		case 161:
			spawnDescendingShot2(); break;
		case 162:
			spawnSideSprays2(); break;
		case 163:
			nodeNorth = new Sprite(392, 101, 44);
			pauseTicks = -1;
			turnLimit = 190;
			boundsTop = posX; boundsRight = posY + 24;
			// Stores the start time, as case 69 does.
			slideOffsets = MainCanvas.lastTickMillis;
			break;
		case 164:
			initChain();
			pauseTicks = -1; break;
		case 166:
			break;
		case 168:
			spawnDiagonalShots2(); break;
		case 169:
			spawnRain3(); break;
		case 170:
			nodeNorth = new Sprite(414, 8);
			turnLimit = 16; pauseTicks = -1;
			break;
		case 171:
			nodeNorth = new Sprite(408, 4);
			turnLimit = 8; speedTier = 2; break;
		case 172:
			nodeNorth = new Sprite(402, 4);
			turnLimit = 12; break;
		case 173:
			nodeNorth = new Sprite(403, 2);
			turnLimit = 4; break;
		case 174:
			nodeNorth = new Sprite(411, 3);
			turnLimit = 12; break;
		case 175:
			turnLimit = 15;
			if (this.target != null) {
				posX = this.target.x;
				posY = this.target.y - this.target.height - 20;
			}
			nodeNorth = new Sprite(25, 80, 40);
			nodeEast = new Sprite(329, 56, 31);
			nodeSouth = new Sprite(238, 30, 73);
			nodeWest = new Sprite(195, 2);
			break;
		case 176:
			nodeNorth = new Sprite(71, 5);
			turnLimit = 5; break;
		case 177:
			// A variant other than 0 or 1 leaves nodeNorth as it was.
			if (this.variant == 0)
				nodeNorth = new Sprite(ScalableImage.loadResource("/interface/pvp3_e.png"), 1);
			else if (this.variant == 1)
				nodeNorth = new Sprite(ScalableImage.loadResource("/interface/pvp4_e.png"), 1);
			velY = -3;
			if (this.variant % 2 == 1) velY = -2; turnLimit = 18;
			stepCounter = 0;
			break;
		case 178:
		{
			nodeNorth = new Sprite(ScalableImage.loadResource("/eff/goal.png"), 4);
			turnLimit = 30;
			nodeSouth = new Sprite(ScalableImage.loadResource("/eff/khungthanh.png"), 1);
			nodeEast = new Sprite(ScalableImage.loadResource("/eff/ball.png"), 4);
			posX = this.target.x;
			posY = this.target.y ;
			// Aims 200 px right of and 30 px above the target; fillScaleInfo receives that offset
			// with an extra random lift of up to 19 px.
			minX = posX + 200;
			minY = posY - 30;
			velX = 5;
			velY = -1;
			scaleDivisor = 10;
			this.fillScaleInfo( minX - posX, minY - posY - Trig.randomBelow(20), null);
			turnLimit = 40;
			// Sets the target's sprite to 2 and its state to 2, then gives it a Controller running
			// action 280.
			this.target.sprite = 2;
			this.target.state = 2;
			Action kickAction = new Action((short) 9999, (short) 280);
			this.target.path = new Controller(kickAction, this.target, null);
		}
		break;
		default:
			break;
		}
	}



}
