/*
 * Steps one running attack pattern per call, with each update method handling one kind of pattern.
 * Every method moves the inherited position by its velocity, adds short-lived MovingEntity sprites
 * to bullets, and ages them by their ticks counter until a limit set by that method removes them.
 * All methods share the inherited stepCounter and turnLimit: steps before turnLimit spawn and
 * move, and the step equal to turnLimit applies the hit and its effects. onStart is called once
 * the pattern has reached turnLimit, and in most methods only after every sprite has expired.
 */
package game18;

// Runs one attack pattern: each step moves the pattern, spawns and ages its trail sprites,
// plays its effects and finishes the pattern once it is done.
public final class AttackPattern extends SteeringAgent {


	/**
	 * Picks a sub-behaviour inside a method; each method tests its own values, such as 2 and 3 in
	 * updateLaunchPhase or 1, 11 and 12 in updateRingEffects.
	 */
	private byte variant = 0;
	/**
	 * Live sprites of the pattern; every scan removes expired entries in place, so a finished
	 * pattern waits for this list to drain.
	 */
	private ObjectList bullets = new ObjectList();
	/**
	 * Ring sprites that fell on tiles 0 or 2; the same objects are also in bullets, and they
	 * expire here at 8 ticks with a second effect.
	 */
	private ObjectList extraSprites = new ObjectList();
	private Actor target;
	/**
	 * startTime and duration are compared with MainCanvas.lastTickMillis, in the same unit, to
	 * stop the repeating bursts of the two cycle methods.
	 */
	private long startTime;
	private int duration;
	/**
	 * burstCount, burstSpeed and burstSpread are passed back to spawnRing unchanged for every new
	 * burst.
	 */
	private int burstCount = 0;
	private int burstSpeed;
	private int burstSpread;

	// Moves the pattern, steps its sprites and lays new rows of them along the route;
	// finishes once the route is done and all sprites are gone.
	private void updateTrailSprites() {
		posX += velX; posY += velY;
		// On steps 2, 4 and 6 the x position snaps back; for example, boundsTop 100 and maxX 2
		// give 100 - 48 = 52.
		if (stepCounter == 2 || stepCounter == 4 || stepCounter == 6) { posX = boundsTop - maxX * 24; }
		// From step 7, velX grows by 2 * maxX per step until it passes 20; with maxX 3 it goes 0,
		// 6, 12, 18, 24 and then stops growing.
		if (stepCounter >= 7 && velX <= 20) { velX += maxX << 1; }
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity entity;
			(entity = (MovingEntity) bullets.get(i)).advance();
			if (mode == 0 && entity.ticks == 2) { entity.life = 0; }
			// Here spriteY serves as the sprite's lifetime. After a removal, i is stepped back so
			// the element that shifted into slot i is not skipped.
			if (entity.ticks >= entity.spriteY) {
				bullets.remove(entity);
				i--;
			}
			i++;
		}
		// routeSteps is indexed by stepCounter, so new rows are laid only while the step is still
		// below turnLimit.
		if (stepCounter < turnLimit) {
			if (mode == 1) {
				int i2 = 0;
				do {
					int nested = i2;
					i2 = nested + 1;
					// The loop runs for offsets 0 through routeSteps[stepCounter], so a value n
					// lays a column of n + 1 sprites.
					if (nested > routeSteps[stepCounter]) { break; }
					MovingEntity entity2; (entity2 = new MovingEntity()).posX = posX;
					// The column is centred on posY, 20 apart; with n = 2 the offsets are -20, 0
					// and +20.
					entity2.posY = posY - routeSteps[stepCounter] * 10 + (i2 - 1) * 20;
					// Middle sprites live longer. n = 2 gives lifetimes 2, 4, 2; n = 3 gives 2, 4,
					// 4, 2; n of 4 or more gives 2, 4, 6, 4, 2 and then 2 for the rest; n of 0 or
					// 1 gives 2 everywhere.
					if (routeSteps[stepCounter] >= 2) {
						if (routeSteps[stepCounter] == 2) {
							if (i2 - 1 == 1) { entity2.spriteY = 4; }
							else { entity2.spriteY = 2; }
						} else if (routeSteps[stepCounter] == 3) {
							if (i2 - 1 == 1 || i2 - 1 == 2) { entity2.spriteY = 4; }
							else { entity2.spriteY = 2; }
						} else {
							if (i2 - 1 == 2) { entity2.spriteY = 6; }
							else if (i2 - 1 == 1 || i2 - 1 == 3) { entity2.spriteY = 4; }
							else { entity2.spriteY = 2; }
						}
					}
					else { entity2.spriteY = 2; }
					bullets.add(entity2);
				} while (true);
			}
			else if (routeSteps[stepCounter] == 2) {
				MovingEntity entity3; (entity3 = new MovingEntity()).posX = posX;
				entity3.posY = posY; entity3.life = 1; entity3.spriteY = 4;
				bullets.add(entity3);
			}
		}
		// Finishing waits for both the end of the route and an empty list, so the trail fades out
		// before onStart.
		if (stepCounter >= turnLimit && bullets.size() == 0) { onStart(); }
	}

	// Ages the sprites and, for variants 2 and 3, drops a scattered one every other step.
	private void updateLaunchPhase() {
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity entity;
			(entity = (MovingEntity) bullets.get(i)).ticks++;
			// Launch sprites last 3 ticks.
			if (entity.ticks >= 3) {
				bullets.remove(entity);
				i--;
			}
			i++;
		}
		if (stepCounter >= turnLimit) {
			if (bullets.size() == 0) { onStart(); }
		}
		else if (variant == 2 || variant == 3) {
			if (stepCounter % 2 == 0) {
				// The scatter offsets come from Trig.randomNonZero with bounds 15 and 20.
				MovingEntity entity4 = new MovingEntity(posX + Trig.randomNonZero(15), posY + Trig.randomNonZero(20));
				bullets.add(entity4);
			}
		}
	}

	// Flies the projectile toward the target, aiming on the first step, and hits the target on arrival.
	private void updateBurstSprites() {
		// The arrival step hits the target once and plays effect 25 for variant 1 or effect 8
		// otherwise, plus effect 93.
		if (stepCounter == turnLimit) {
			applyAction(1, target);
			if (variant == 1) { GameScene.createEffect((short) 25, 0, minX, minY, facing, anchorEntity); }
			else { GameScene.createEffect((short) 8, 0, minX, minY, facing, anchorEntity); }
			GameScene.createEffect((short) 93, 2, minX, minY, facing, anchorEntity);
		}
		if (stepCounter >= turnLimit) {
			if (bullets.size() == 0) { onStart(); }
		}
		else if (stepCounter > 0) {
			if (variant == 1) { MovingEntity entity5 = new MovingEntity(posX, posY); bullets.add(entity5); }
			posX += velX; posY += velY;
		}
		// On step 1 the shot aims at the target's middle: the offset goes to fillScaleInfo with
		// divisor 14, and turnLimit grows by 2, so arrival comes two steps later.
		if (stepCounter == 1) {
			if (target != null) { minY = target.y - target.height / 2; }
			int dx = minX - posX; int dy = minY - posY;
			scaleDivisor = 14;
			fillScaleInfo(dx, dy, null);
			turnLimit += 2;
		}
		// Trail sprites last 4 ticks.
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity entity3;
			(entity3 = (MovingEntity) bullets.get(i)).ticks++;
			if (entity3.ticks >= 4) {
				bullets.remove(entity3);
				i--;
			}
			i++;
		}
	}

	// Scatters a sprite near the pattern every other step and ages the sprites.
	private void updateScatterSprites() {
		if (stepCounter < turnLimit && stepCounter % 2 == 0) {
			MovingEntity scatter;
			(scatter = new MovingEntity()).posX = posX + Trig.randomNonZero(20);
			scatter.posY = posY + Trig.randomNonZero(20);
			// For pattern type 138, each scatter sprite gets a random life from
			// Trig.randomBelow(2).
			if (patternType == 138) { scatter.life = Trig.randomBelow(2); }
			bullets.add(scatter);
		}
		// The test is strictly greater, so the finish check comes one step after turnLimit and
		// before this step's aging.
		if (stepCounter > turnLimit && bullets.size() == 0) { onStart(); }
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity entity;
			(entity = (MovingEntity) bullets.get(i)).ticks++;
			if (entity.ticks >= 6) {
				bullets.remove(entity);
				i--;
			}
			i++;
		}
	}

	// Spawns widening rings of sprites; sprites on open tiles are kept apart and play
	// a second effect when they expire.
	private void updateRingEffects() {
		// onStart runs at turnLimit, but the rest of this step still runs.
		if (stepCounter >= turnLimit) { onStart(); }
		if (stepCounter == 0) {
			int degrees = 0; int i = 0;
			do {
				int i1 = i;
				i = i1 + 1;
				if (i1 >= 8) { break; }
				// Step 0 lays 8 sprites 45 degrees apart on an ellipse. Each offset is the Trig
				// value times the radius (45 across, 35 down) divided by 1000.
				MovingEntity entity4; entity4 = new MovingEntity(posX + Trig.cos(degrees) * 45 / 1000, posY + Trig.sin(degrees) * 35 / 1000); bullets.add(entity4);
				degrees += 45;
			} while (true);
		}
		int fx = 0;
		// Step 3 lays 12 sprites 30 degrees apart on a wider ellipse. Variants 11 and 12 also keep
		// those on tiles 0 or 2 in extraSprites and play effect 110 at each.
		if (stepCounter == 3) {
			int degrees1 = 0; int i2 = 0;
			do {
				int nested2 = i2;
				i2 = nested2 + 1;
				if (nested2 >= 12) { break; }
				MovingEntity quadTrigger; quadTrigger = new MovingEntity(posX + Trig.cos(degrees1) * 75 / 1000, posY + Trig.sin(degrees1) * 45 / 1000);
				bullets.add(quadTrigger);
				int bt;
				if ((variant == 11 || variant == 12) && ((bt = MainCanvas.tileMap.tileAt(quadTrigger.posX, quadTrigger.posY)) == 0 || bt == 2)) {
					extraSprites.add(quadTrigger);
					GameScene.createEffect((short) 110, 0, quadTrigger.posX, quadTrigger.posY, facing, anchorEntity);
				}
				degrees1 += 30;
			} while (true);
		}
		// Step 6 lays 24 sprites 15 degrees apart, except for variant 12. fx counts every sprite
		// of the ring, so effect 110 plays on even-numbered sprites, not on every second kept one.
		if (stepCounter == 6 && variant != 12) {
			int degrees2 = 0; int loop = 0;
			do {
				int i3 = loop;
				loop = i3 + 1;
				if (i3 >= 24) { break; }
				++fx;
				MovingEntity entity; entity = new MovingEntity(posX + Trig.cos(degrees2) * 85 / 1000, posY + Trig.sin(degrees2) * 55 / 1000); bullets.add(entity);
				int trapTile;
				if (variant == 1 && ((trapTile = MainCanvas.tileMap.tileAt(entity.posX, entity.posY)) == 0 || trapTile == 2)) {
					extraSprites.add(entity);
					if (fx % 2 == 0) { GameScene.createEffect((short) 110, 0, entity.posX, entity.posY, facing, anchorEntity); }
				}
				degrees2 += 15;
			} while (true);
		}
		// Only variant 11 gets a fourth ring at step 10: 32 sprites 11 degrees apart, which covers
		// 352 degrees.
		if (stepCounter == 10 && variant == 11) {
			int degrees3 = 0; int i4 = 0;
			do {
				int nested4 = i4;
				i4 = nested4 + 1;
				if (nested4 >= 32) { break; }
				++fx;
				MovingEntity entity2; entity2 = new MovingEntity(posX + Trig.cos(degrees3) * 115 / 1000, posY + Trig.sin(degrees3) * 80 / 1000); bullets.add(entity2);
				int wt;
				if (variant == 11 && ((wt = MainCanvas.tileMap.tileAt(entity2.posX, entity2.posY)) == 0 || wt == 2)) {
					extraSprites.add(entity2);
					if (fx % 2 == 0) { GameScene.createEffect((short) 110, 0, entity2.posX, entity2.posY, facing, anchorEntity); }
				}
				degrees3 += 11;
			} while (true);
		}
		// Ring sprites leave bullets after 3 ticks.
		int i5 = 0;
		while (i5 < bullets.size()) {
			MovingEntity spawnSparkle;
			(spawnSparkle = (MovingEntity) bullets.get(i5)).ticks++;
			if (spawnSparkle.ticks >= 3) {
				bullets.remove(spawnSparkle);
				i5--;
			}
			i5++;
		}
		// fxTimer counts expiries within this step, so effect 63 plays for the 1st, 3rd and so on.
		// A sprite in both lists gains two ticks per call, so one made at call C reaches 8 at call
		// C + 5.
		int fxTimer = 0; int i6 = 0;
		while (i6 < extraSprites.size()) {
			MovingEntity spark;
			(spark = (MovingEntity) extraSprites.get(i6)).ticks++;
			if (spark.ticks >= 8) {
				if (fxTimer % 2 == 0) { GameScene.createEffect((short) 63, 0, spark.posX, spark.posY, facing, anchorEntity); }
				++fxTimer; extraSprites.remove(spark);
				i6--;
			}
			i6++;
		}
	}

	// Steps the ring sprites and, until the duration has passed, starts a new burst each cycle.
	private void updateResetCycle() {
		int i = 0;
		while (i < bullets.size()) {
			Movement ring;
			(ring = (Movement) bullets.get(i)).advance();
			if (stepCounter >= turnLimit) {
				bullets.remove(ring);
				i--;
			}
			i++;
		}
		if (stepCounter >= turnLimit) {
			// Once duration has elapsed since startTime, the pattern clears and ends. Otherwise it
			// restarts the step count with a turnLimit from Trig.randomInRange(4, 6) and fires
			// another burst.
			if (MainCanvas.lastTickMillis - startTime >= duration) {
				bullets.clear();
				onStart();
			}
			else {
				turnLimit = Trig.randomInRange(4, 6); stepCounter = 0;
				spawnRing(scaleDivisor, burstSpeed, burstSpread, 0, burstCount);
			}
		}
	}

	// Like updateResetCycle, but each new burst is started with a stagger of 10.
	private void updateRestartCycle() {
		int i = 0;
		while (i < bullets.size()) {
			Movement mv;
			(mv = (Movement) bullets.get(i)).advance();
			if (stepCounter >= turnLimit) {
				bullets.remove(mv);
				i--;
			}
			i++;
		}
		if (stepCounter >= turnLimit) {
			if (MainCanvas.lastTickMillis - startTime >= duration) {
				bullets.clear();
				onStart();
			}
			else {
				turnLimit = Trig.randomInRange(4, 6); stepCounter = 0;
				// The only difference from updateResetCycle is the fourth spawnRing argument, 10
				// instead of 0.
				spawnRing(scaleDivisor, burstSpeed, burstSpread, 10, burstCount);
			}
		}
	}

	// Flies the projectile toward the target with a sprite trail and hits the target on arrival.
	private void updateLaunchBurst() {
		if (stepCounter == turnLimit) {
			applyAction(1, target);
			GameScene.createEffect((short) 25, 0, minX, minY, facing, anchorEntity);
		}
		if (stepCounter >= turnLimit) {
			if (bullets.size() == 0) { onStart(); }
		}
		else if (stepCounter > 0) {
			// A trail sprite is left at the old position on every moving step and lasts 4 ticks;
			// the step-1 aiming below works as in updateBurstSprites.
			MovingEntity ringA;
			bullets.add(ringA = new MovingEntity(posX, posY));
			posX += velX;
			posY += velY;
		}
		if (stepCounter == 1) {
			if (target != null) { minY = target.y - target.height / 2; }
			int dx = minX - posX; int dy = minY - posY;
			scaleDivisor = 14;
			fillScaleInfo(dx, dy, null);
			turnLimit += 2;
		}
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity ring2;
			(ring2 = (MovingEntity) bullets.get(i)).ticks++;
			if (ring2.ticks >= 4) {
				bullets.remove(ring2);
				i--;
			}
			i++;
		}
	}

	// Moves the projectile, hitting the target and playing the impact effects when it arrives.
	private void updateSwoopPhase() {
		// The hit and its effects need a target here. Variant 5 uses effect frame 4 for effect 25
		// and frame 3 for effect 93.
		if (stepCounter == turnLimit && target != null) {
			applyAction(1, target);
			if (variant == 5) { GameScene.createEffect((short) 25, 4, minX, minY, facing, anchorEntity); }
			else { GameScene.createEffect((short) 25, 0, minX, minY, facing, anchorEntity); }
		}
		if (stepCounter >= turnLimit) {
			if (stepCounter == turnLimit && target != null) {
				int f; if (variant == 5) { f = 3; } else { f = 0; }
				// Effect 93 plays at the projectile's own position rather than at minX and minY.
				GameScene.createEffect((short) 93, f, posX, posY, facing, anchorEntity);
			}
			if (bullets.size() == 0) { onStart(); }
		}
		else {
			// Variant 0 leaves no trail, so its list stays empty and it finishes on the arrival
			// step.
			if (variant > 0) { bullets.add(new MovingEntity(posX, posY)); }
			posX += velX; posY += velY;
		}
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity entity3;
			(entity3 = (MovingEntity) bullets.get(i)).ticks++;
			if (entity3.ticks >= 3) {
				bullets.remove(entity3);
				i--;
			}
			i++;
		}
	}

	// Moves toward the target and plays the hit effects on it when arriving.
	private void updateTargetLink() {
		if (stepCounter == turnLimit) {
			applyAction(1, target);
			if (target != null) {
				// At arrival stepCounter equals turnLimit, so the frame is 0 only when turnLimit
				// is below 3: turnLimit 2 gives 0, and turnLimit 5 gives 1.
				GameScene.createEffect((short) 19, stepCounter / 3 == 0 ? 0 : 1, target.x, target.y - target.height / 2, facing, anchorEntity);
				GameScene.createEffect((short) 93, 0, target.x, target.y - target.height / 2, facing, anchorEntity);
				if (variant == 2) { GameScene.createEffect((short) 108, 6, target.x, target.y - target.height / 2, facing, anchorEntity); }
			}
		}
		if (stepCounter >= turnLimit) {
			if (bullets.size() == 0) { onStart(); }
		}
		else {
			// Variant 2 leaves two sprites, 16 above and 16 below the path, each lasting 3 ticks.
			if (variant == 2) {
				MovingEntity shadow;
				bullets.add(shadow = new MovingEntity(posX, posY - 16));
				MovingEntity shadow2;
				bullets.add(shadow2 = new MovingEntity(posX, posY + 16));
			}
			posX += velX; posY += velY;
		}
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity linkShadow;
			(linkShadow = (MovingEntity) bullets.get(i)).ticks++;
			if (linkShadow.ticks >= 3) {
				bullets.remove(linkShadow);
				i--;
			}
			i++;
		}
	}

	// Keeps the pattern on the target: at its middle for variant 0, above its head for variant 1.
	private void followTarget() {
		if (target != null) {
			posX = target.x;
			// Variant 0 sits at the target's middle and variant 1 sits 8 above its head; other
			// variants follow in x only.
			if (variant == 0) { posY = target.y - target.height / 2; }
			else if (variant == 1) { posY = target.y - target.height - 8; }
		}
		if (stepCounter >= turnLimit) { onStart(); }
	}

	// Steps the sprites, speeding up their fall each step.
	private void ageSprites() {
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity orb;
			(orb = (MovingEntity) bullets.get(i)).advance();
			// velY rises by one each step, so the fall speeds up. Sprites are never removed here,
			// and the pattern ends at turnLimit however many remain.
			orb.velY++;
			i++;
		}
		if (stepCounter >= turnLimit) { onStart(); }
	}

	// Lets the sprites fall until their stop time; those that stop on a blocked tile are removed.
	private void updateTimedSprites() {
		// pauseTicks is set to -1 once, at step 10.
		if (stepCounter == 10) {
			pauseTicks = -1;
		}
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity timedSprite;
			(timedSprite = (MovingEntity) bullets.get(i)).advance();
			// The speed field is the landing tick: before it the sprite falls faster each step,
			// and at it the sprite stops.
			if (timedSprite.ticks < timedSprite.speed) {
				timedSprite.velY++;
			}
			else if (timedSprite.ticks == timedSprite.speed) {
				timedSprite.velX = 0;
				timedSprite.velY = 0;
				int timerTile;
				// Landing on any tile other than 0 or 2 sets ticks to 100, which forces removal
				// just below.
				if ((timerTile = MainCanvas.tileMap.tileAt(timedSprite.posX, timedSprite.posY)) != 0 && timerTile != 2) { timedSprite.ticks = 100; }
			}
			if (timedSprite.ticks >= 100 || timedSprite.ticks >= timedSprite.spriteY) {
				bullets.remove(timedSprite);
				i--;
			}
			i++;
		}
		if (stepCounter >= turnLimit) { onStart(); }
	}

	// Like updateTimedSprites, but landed sprites may switch to a fading frame sequence,
	// and the pattern ends at step 80 at the latest.
	private void updateSwarmSprites() {
		if (stepCounter == 10) { pauseTicks = -1; }
		int i = 0;
		while (i < bullets.size()) {
			MovingEntity swarmSprite;
			(swarmSprite = (MovingEntity) bullets.get(i)).advance();
			// score 1 marks a fading sprite, whose life follows the remaining ticks. With spriteY
			// 20, tick 19 gives life 1, and out-of-range values are clamped to 2.
			if (swarmSprite.score == 1) {
				if (swarmSprite.ticks > swarmSprite.spriteY - 2) { swarmSprite.life = 2 - (swarmSprite.spriteY - swarmSprite.ticks); }
				if (swarmSprite.life > 2 || swarmSprite.life < 0) { swarmSprite.life = 2; }
			}
			if (swarmSprite.ticks < swarmSprite.speed) {
				swarmSprite.velY++;
			}
			else if (swarmSprite.ticks == swarmSprite.speed) {
				swarmSprite.velX = 0;
				swarmSprite.velY = 0;
				int swarmTile;
				if ((swarmTile = MainCanvas.tileMap.tileAt(swarmSprite.posX, swarmSprite.posY)) != 0 && swarmTile != 2) { swarmSprite.ticks = 100; }
				else if (patternType != 115 && Trig.randomBelow(2) == 0 && (swarmSprite.life == 2 || swarmSprite.life == 3)) {
					swarmSprite.score = 1;
					swarmSprite.life = 0;
				}
			}
			if (swarmSprite.ticks >= 100 || swarmSprite.ticks >= swarmSprite.spriteY) {
				bullets.remove(swarmSprite);
				i--;
			}
			i++;
		}
		// Step 80 ends the pattern even while sprites remain.
		if (stepCounter >= turnLimit && bullets.size() == 0 || stepCounter >= 80) { onStart(); }
	}

	// Moves the emitter, dropping sprites that sink as they age, and plays an effect at the destination.
	private void updateEmitter() {
		// The <= test means sprites still spawn, and the emitter still moves, on the arrival step.
		if (stepCounter <= turnLimit) {
			int i = 0;
			do {
				int i1 = i;
				i = i1 + 1;
				if (i1 >= 3) { break; }
				MovingEntity emitter;
				(emitter = new MovingEntity(posX + Trig.randomNonZero(4), posY + Trig.randomNonZero(4))).ticks = Trig.randomBelow(3);
				bullets.add(emitter);
			} while (true);
			posX += velX; posY += velY;
		}
		if (stepCounter == turnLimit) { GameScene.createEffect((short) 1, 0, minX, minY, facing, anchorEntity); }
		if (stepCounter >= turnLimit && bullets.size() == 0) { onStart(); }
		int i2 = 0;
		while (i2 < bullets.size()) {
			MovingEntity emitted;
			(emitted = (MovingEntity) bullets.get(i2)).posY += 2;
			emitted.ticks++;
			if (emitted.ticks >= 4) {
				bullets.remove(emitted);
				i2--;
			}
			i2++;
		}
	}

}
