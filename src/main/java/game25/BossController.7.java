/*
 * Drives one short-lived effect that moves a position step by step and keeps a list of small
 * MovingSprite particles, with one private routine per pattern. Each routine compares the
 * inherited stepCount with maxSteps to decide when to spawn particles, when to move, and when to
 * launch the final sprites through GameScreen.createSprite. Each routine ages and prunes particles
 * itself. Most routines call onArrive only once the step count is reached and the list is empty,
 * so trailing particles finish first. logicType_ picks sub-variants inside a routine, and target9,
 * when present, supplies the aim point.
 */
package game25;

public final class BossController extends SteeringBody {

	/**
	 * 状態
	 */
	private byte logicType_ = 0;


	/**
	 * Live trail and burst particles; most routines wait for this to empty before calling
	 * onArrive, so every entry must be aged out or removed.
	 */
	private ObjectList particles = new ObjectList();



	/**
	 * ターゲットしていたキャラクタ
	 */
	private Mob target9;

	/**
	 * 開始時刻
	 */
	private long startTime;

	/**
	 * 継続時間
	 */
	private int duration2;


	/**
	 * Passed unchanged to spawnRing each time an idle cycle restarts, as are sampleCount and
	 * lastSample.
	 */
	private int debrisCount = 0;


	private int sampleCount;


	private int lastSample;


	/**
	 * 一定時間後に追加のスプライトを生成する粒子
	 */
	private ObjectList altItems = new ObjectList();

	/**
	 * 挙動1
	 */
	private void updateShots() {
		// Velocity is added before the step checks, so steps 2, 4 and 6 overwrite the new posX
		// with gait minus phase times 24.
		posX += velX;
		posY += velY;

		if (stepCount == 2 || stepCount == 4 || stepCount == 6) {
			posX = gait - (phase * 24);
		}

		if (stepCount >= 7) {
			// velX grows by phase times 2 per call from step 7 while it is at most 20; with phase
			// 3 and velX 18 it becomes 24, and growth stops.
			if (velX <= 20) {
				velX += (phase << 1);
			}
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.step();
			if (fireMode == 0 && ls.age == 2) {
				ls.variant = 0;
			}

			// hitPoints is the lifetime here. The i-- keeps the loop from skipping the element
			// that shifts into the removed slot.
			if (ls.age >= ls.hitPoints) {
				particles.remove(ls);
				i--;
				continue;
			}
		}

		if (stepCount < maxSteps) {
			if (fireMode == 1) {
				// A pathSteps value k spawns k+1 sprites 20 apart, centred on posY; for k = 2 they
				// sit at -20, 0 and +20, with lifetimes 2, 4 and 2, so the middle one lasts
				// longest.
				for (int i = 0; i <= pathSteps[stepCount]; i++) {
					MovingSprite ls = new MovingSprite();
					ls.x = posX;
					ls.y = posY - (pathSteps[stepCount] * 10) + (i * 20);
					if (pathSteps[stepCount] >= 2) {
						if (pathSteps[stepCount] == 2) {
							if (i == 1) {
								ls.hitPoints = 4;
							} else {
								ls.hitPoints = 2;
							}
						} else if (pathSteps[stepCount] == 3) {
							if (i == 1 || i == 2) {
								ls.hitPoints = 4;
							} else {
								ls.hitPoints = 2;
							}
						} else {
							if (i == 2) {
								ls.hitPoints = 6;
							} else if (i == 1 || i == 3) {
								ls.hitPoints = 4;
							} else {
								ls.hitPoints = 2;
							}
						}
					} else {
						ls.hitPoints = 2;
					}

					particles.add(ls);
				}
			} else {
				// Outside fireMode 1, only a pathSteps value of 2 spawns anything: one variant-1
				// sprite with lifetime 4.
				if (pathSteps[stepCount] == 2) {
					MovingSprite ls = new MovingSprite();
					ls.x = posX;
					ls.y = posY;
					ls.variant = 1;
					ls.hitPoints = 4;
					particles.add(ls);
				}
			}
		}

		if (stepCount >= maxSteps) {
			if (particles.size() == 0) {
				onArrive();
			}
		}
	}

	/**
	 * 挙動2
	 */
	private void ageAndSpawnSpray() {
		// Trail particles live three calls; ages 0, 1 and 2 survive, and 3 is removed.
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.age++;
			if (ls.age >= 3) {
				particles.remove(ls);
				i--;
				continue;
			}
		}

		if (stepCount >= maxSteps) {
			if (particles.size() == 0) {
				onArrive();
				return;
			}
		} else {
			if (logicType_ == 2 || logicType_ == 3) {
				// Only types 2 and 3 add a jittered spray particle, and only on even steps.
				if (stepCount % 2 == 0) {
					MovingSprite ls = new MovingSprite(
							posX + MathUtil.randomNonZero(15),
							posY + MathUtil.randomNonZero(20));
					particles.add(ls);
				}
			}
		}
	}

	/**
	 * 挙動3
	 */
	private void runAimedVolley() {
		// The impact runs on the step equal to the extended maxSteps; applyTurn comes first, and
		// then sprites spawn at turnRate, turnLimit.
		if (stepCount == maxSteps) {
			applyTurn(1, target9);

			if (logicType_ == 1) {
				GameScreen.createSprite((short) 25, 0, turnRate, turnLimit,
						facing, lastTarget);
			} else {
				GameScreen.createSprite((short) 8, 0, turnRate, turnLimit,
						facing, lastTarget);
			}

			GameScreen.createSprite((short) 93, 2, turnRate, turnLimit, facing,
					lastTarget);
		}

		if (stepCount >= maxSteps) {
			if (particles.size() == 0) {
				onArrive();
			}
		} else {
			// Step 0 neither moves nor leaves a trail; motion starts at step 1, after aiming.
			if (stepCount > 0) {
				if (logicType_ == 1) {
					MovingSprite ls = new MovingSprite(posX, posY);
					particles.add(ls);
				}

				posX += velX;
				posY += velY;
			}

		}

		// Aiming happens once, at step 1. The aim y becomes the target's vertical middle, and the
		// offset from the current position goes to fitScale with scale set to 14. maxSteps then
		// grows by 2.
		if (stepCount == 1) {
			if (target9 != null) {
				int offset = (target9.height / 2);
				turnLimit = target9.posY - offset;
			}
			int dx = turnRate - posX;
			int dy = turnLimit - posY;

			scale = 14;
			fitScale(dx, dy, null);
			maxSteps += 2;
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.age++;
			if (ls.age >= 4) {
				particles.remove(ls);
				i--;
				continue;
			}
		}
	}

	/**
	 * 挙動4
	 */
	private void spawnRandomShots() {
		if (stepCount < maxSteps) {
			if (stepCount % 2 == 0) {
				MovingSprite ls = new MovingSprite();
				ls.x = posX + MathUtil.randomNonZero(20);
				ls.y = posY + MathUtil.randomNonZero(20);
				// frameCounter 138 gives each spawned particle a random variant from
				// MathUtil.randomInt(2).
				if (frameCounter == 138) {
					ls.variant = MathUtil.randomInt(2);
				}
				particles.add(ls);
			}
		}

		// The check is strictly greater, so completion waits one step past maxSteps and for the
		// list to drain.
		if (stepCount > maxSteps) {
			if (particles.size() == 0) {
				onArrive();
			}
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.age++;
			if (ls.age >= 6) {
				particles.remove(ls);
				i--;
				continue;
			}
		}
	}

	/**
	 * 挙動5
	 */
	private void spawnRingBurst() {
		// onArrive is called first, but the rest of the routine still runs in the same call.
		if (stepCount >= maxSteps) {
			onArrive();
		}

		if (stepCount == 0) {
			// Ring points scale cos and sin by 45/1000 and 35/1000, which gives an ellipse wider
			// than tall. Eight points at 45-degree steps cover the full turn.
			int angle = 0;
			for (int i = 0; i < 8; i++) {
				MovingSprite ls = new MovingSprite(
						posX + ((45 * MathUtil.cos(angle)) / 1000),
						posY + ((35 * MathUtil.sin(angle)) / 1000)
						);
				particles.add(ls);
				angle += 45;
			}
		}

		int num = 0;
		if (stepCount == 3) {
			int angle = 0;
			for (int i = 0; i < 12; i++) {
				MovingSprite ls = new MovingSprite(
						posX + ((75 * MathUtil.cos(angle)) / 1000),
						posY + ((45 * MathUtil.sin(angle)) / 1000)
						);
				particles.add(ls);
				angle += 30;

				// Types 11 and 12 also keep ring points on tile types 0 or 2 in altItems and spawn
				// sprite 110 at each.
				if (logicType_ == 11 || logicType_ == 12) {
					int nn = GameMain.friendList.getTileType(
							ls.x, ls.y);
					if (nn == 0 || nn == 2) {
						altItems.add(ls);
						GameScreen.createSprite((short) 110, 0, ls.x, ls.y, facing,
								lastTarget);
					}
				}
			}
		}
		if (stepCount == 6) {
			if (logicType_ != 12) {
				int angle = 0;
				for (int i = 0; i < 24; i++) {
					// num runs across the rings on steps 6 and 10, so sprite 110 appears at every
					// second kept point.
					num++;
					MovingSprite ls = new MovingSprite(
							posX + ((85 * MathUtil.cos(angle)) / 1000),
							posY + ((55 * MathUtil.sin(angle)) / 1000)
							);
					particles.add(ls);
					angle += 15;

					if (logicType_ == 11) {
						int nn = GameMain.friendList
								.getTileType(ls.x, ls.y);
						if (nn == 0 || nn == 2) {
							altItems.add(ls);
							if (num % 2 == 0) {
								GameScreen.createSprite((short) 110, 0, ls.x,
										ls.y, facing, lastTarget);
							}
						}
					}
				}
			}
		}
		if (stepCount == 10) {
			if (logicType_ == 11) {
				int angle = 0;
				// Thirty-two points at 11-degree steps reach angles 0 through 341.
				for (int i = 0; i < 32; i++) {
					num++;
					MovingSprite ls = new MovingSprite(
							posX + ((115 * MathUtil.cos(angle)) / 1000),
							posY + ((80 * MathUtil.sin(angle)) / 1000)
							);
					particles.add(ls);
					angle += 11;
					if (logicType_ == 11) {
						int nn = GameMain.friendList
								.getTileType(ls.x, ls.y);
						if (nn == 0 || nn == 2) {
							altItems.add(ls);
							if (num % 2 == 0) {
								GameScreen.createSprite((short) 110, 0, ls.x,
										ls.y, facing, lastTarget);
							}
						}
					}
				}
			}
		}

		// While a sprite is still in particles, it also ages in the altItems loop below, so it
		// gains two per call.
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.age++;
			if (ls.age >= 3) {
				particles.remove(ls);
				i--;
				continue;
			}
		}

		int n = 0;
		for (int i = 0; i < altItems.size(); i++) {
			MovingSprite ls = (MovingSprite) altItems.get(i);
			ls.age++;
			if (ls.age >= 8) {
				// When altItems entries expire, only every second one spawns sprite 63; n counts
				// expiries within this call.
				if (n % 2 == 0) {
					GameScreen.createSprite((short) 63, 0, ls.x, ls.y, facing,
							lastTarget);
				}
				n++;
				altItems.remove(ls);
				i--;
			}
		}
	}

	/**
	 * 挙動6
	 */
	private void updateIdleCycle() {
		for (int i = 0; i < particles.size(); i++) {
			Movement ppl = (Movement) particles.get(i);
			ppl.step();
			// Once the step count is reached, every particle is stepped one last time and removed.
			if (stepCount >= maxSteps) {
				particles.remove(ppl);
				i--;
			}
		}

		if (stepCount >= maxSteps) {
			long len = GameMain.lastTimeMillis - startTime;
			// Elapsed time decides between finishing and another cycle; with startTime 1000,
			// duration2 3000 and lastTimeMillis 3500, 2500 is short, so the cycle restarts.
			if (len >= duration2) {
				particles.clear();

				onArrive();
			} else {
				// Restarting resets stepCount to 0 with a new length from MathUtil.randomRange(4,
				// 6) and spawns a fresh ring with 0 as the fourth argument.
				maxSteps = MathUtil.randomRange(4, 6);
				stepCount = 0;
				spawnRing(scale,
						sampleCount, lastSample, 0, debrisCount);
			}
		}
	}

	/**
	 * 挙動7
	 */
	private void updateIdleCycleAlt() {
		for (int i = 0; i < particles.size(); i++) {
			Movement ppl = (Movement) particles.get(i);
			ppl.step();
			if (stepCount >= maxSteps) {
				particles.remove(ppl);
				i--;
			}
		}

		if (stepCount >= maxSteps) {
			long len = GameMain.lastTimeMillis - startTime;
			if (len >= duration2) {
				particles.clear();
				onArrive();
			} else {
				maxSteps = MathUtil.randomRange(4, 6);
				stepCount = 0;
				// It matches updateIdleCycle except that spawnRing gets 10 as its fourth argument.
				spawnRing(scale, sampleCount, lastSample,
						10, debrisCount);
			}
		}
	}


	/**
	 * 挙動8
	 */
	private void runAimedShot() {
		if (stepCount == maxSteps) {
			applyTurn(1, target9);

			GameScreen.createSprite((short) 25, 0, turnRate, turnLimit,
					facing, lastTarget);
		}

		if (stepCount >= maxSteps) {
			if (particles.size() == 0) {
				onArrive();
			}
		} else {
			// Like runAimedVolley, it always leaves a trail particle and holds still at step 0.
			if (stepCount > 0) {
				MovingSprite ls = new MovingSprite(posX, posY);
				particles.add(ls);

				posX += velX;
				posY += velY;
			}
		}

		if (stepCount == 1) {
			if (target9 != null) {
				int offset = (target9.height / 2);
				turnLimit = target9.posY - offset;
			}

			int dx = turnRate - posX;
			int dy = turnLimit - posY;

			scale = 14;
			fitScale(dx, dy, null);

			maxSteps += 2;
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.age++;
			if (ls.age >= 4) {
				particles.remove(ls);
				i--;
				continue;
			}
		}
	}

	/**
	 * 挙動9
	 */
	private void runBeamShot() {
		if (stepCount == maxSteps) {
			// Unlike the other aimed routines, it calls applyTurn and spawns the impact only when
			// a target exists; type 5 uses variant 4 instead of 0.
			if (target9 != null) {
				applyTurn(1, target9);
				if (logicType_ == 5) {
					GameScreen.createSprite((short) 25, 4, turnRate, turnLimit,
							facing, lastTarget);
				} else {
					GameScreen.createSprite((short) 25, 0, turnRate, turnLimit,
							facing, lastTarget);
				}
			}
		}

		if (stepCount >= maxSteps) {
			if (stepCount == maxSteps && target9 != null) {
				int n = 0;
				if (logicType_ == 5) {
					n = 3;
				}
				// Type 5 launches sprite 93 with variant 3 from the current position instead of
				// variant 0.
				GameScreen.createSprite((short) 93, n, posX, posY, facing,
						lastTarget);
			}

			if (particles.size() == 0) {
				onArrive();
			}
		} else {
			if (logicType_ > 0) {
				MovingSprite ls = new MovingSprite(posX, posY);
				particles.add(ls);
			}
			posX += velX;
			posY += velY;
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.age++;
			if (ls.age >= 3) {
				particles.remove(ls);
				i--;
				continue;
			}
		}

	}

	/**
	 * 挙動10
	 */
	private void runTwinShot() {
		if (stepCount == maxSteps) {
			applyTurn(1, target9);

			if (target9 != null) {
				// At this point stepCount equals maxSteps, so the variant is 0 only when maxSteps
				// is below 3; for example, 2 gives 0 and 5 gives 1.
				GameScreen.createSprite((short) 19, (stepCount / 3) == 0 ? 0
						: 1, target9.posX, target9.posY
						- (target9.height / 2), facing, lastTarget);

				GameScreen.createSprite((short) 93, 0, target9.posX,
						target9.posY - (target9.height / 2), facing,
						lastTarget);

				if (logicType_ == 2) {
					GameScreen.createSprite((short) 108, 6, target9.posX,
							target9.posY - (target9.height / 2), facing,
							lastTarget);
				}
			}
		}

		if (stepCount >= maxSteps) {
			if (particles.size() == 0) {
				onArrive();
			}
		} else {
			if (logicType_ == 2) {
				// Type 2 lays two trail particles 16 above and 16 below the path.
				MovingSprite ls = new MovingSprite(posX, posY - 16);
				particles.add(ls);

				ls = new MovingSprite(posX, posY + 16);
				particles.add(ls);
			}

			posX += velX;
			posY += velY;
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.age++;
			if (ls.age >= 3) {
				particles.remove(ls);
				i--;
				continue;
			}
		}
	}

	/**
	 * 挙動11 ターゲットの位置に追従
	 */
	private void followSource() {
		if (target9 != null) {
			posX = target9.posX;
			// Type 0 tracks the target's vertical middle, and type 1 sits 8 above its top. Other
			// types copy only posX.
			if (logicType_ == 0) {
				int offset = (target9.height / 2);
				posY = target9.posY - offset;
			} else if (logicType_ == 1) {
				posY = target9.posY - target9.height - 8;
			}
		}

		if (stepCount >= maxSteps) {
			onArrive();
		}
	}

	/**
	 * 挙動12
	 */
	private void ageAllShots() {
		// Particles are never removed here; velocityY grows by one each call.
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.step();
			ls.velocityY += 1;

		}

		if (stepCount >= maxSteps) {
			onArrive();
		}
	}

	/**
	 * 挙動13
	 */
	private void updateFadingShots() {
		if (stepCount == 10) {

			turnCounter = -1;
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);

			ls.step();

			// colorIndex is the settle age: velocityY grows until then, and at exactly that age
			// the sprite stops and checks the tile under it.
			if (ls.age < ls.colorIndex) {
				ls.velocityY += 1;
			} else if (ls.age == ls.colorIndex) {
				ls.velocityX = 0;
				ls.velocityY = 0;

				int n2 = GameMain.friendList.getTileType(
						ls.x, ls.y);
				if (n2 == 0 || n2 == 2) {

				} else {
					// A tile other than 0 or 2 sets age to 100, which forces removal in the same
					// pass.
					ls.age = 100;
				}
			}

			if (ls.age >= 100 || ls.age >= ls.hitPoints) {
				particles.remove(ls);
				i--;
				continue;
			}
		}

		if (stepCount >= maxSteps) {
			onArrive();
		}
	}

	/**
	 * 挙動14
	 */
	private void updateHomingShots() {
		if (stepCount == 10) {
			turnCounter = -1;
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			ls.step();
			if (ls.spriteId == 1) {
				// Near the end of life, spriteId 1 counts its variant up: with hitPoints 6, age 5
				// gives 2 - (6 - 5) = 1. Out-of-range values fall back to 2.
				if (ls.age > (ls.hitPoints - 2)) {
					ls.variant = 2 - (ls.hitPoints - ls.age);
				}
				if (ls.variant > 2 || ls.variant < 0) {
					ls.variant = 2;
				}
			}
			if (ls.age < ls.colorIndex) {
				ls.velocityY += 1;
			} else if (ls.age == ls.colorIndex) {

				ls.velocityX = 0;
				ls.velocityY = 0;

				int n2 = GameMain.friendList.getTileType(
						ls.x, ls.y);

				if (n2 == 0 || n2 == 2) {
					if (frameCounter != 115) {
						int n = MathUtil.randomInt(2);

						// On a 0 or 2 tile, unless frameCounter is 115, a variant 2 or 3 sprite
						// has a one-in-two chance to become spriteId 1 with variant 0.
						if (n == 0
								&& (ls.variant == 2 || ls.variant == 3)) {
							ls.spriteId = 1;
							ls.variant = 0;
						}
					}
				} else {
					ls.age = 100;
				}
			}

			if (ls.age >= 100 || ls.age >= ls.hitPoints) {
				particles.remove(ls);
				i--;
				continue;
			}
		}

		// Step 80 ends the routine even if particles remain.
		if ((stepCount >= maxSteps && particles.size() == 0)
				|| stepCount >= 80) {
			onArrive();
		}
	}

	/**
	 * 挙動15
	 */
	private void runSpreadCharge() {
		// The comparison is less-or-equal, so the final step still spawns three jittered particles
		// and moves.
		if (stepCount <= maxSteps) {
			for (int i = 0; i < 3; i++) {
				MovingSprite ls = new MovingSprite(
						posX + MathUtil.randomNonZero(4),
						posY + MathUtil.randomNonZero(4)
						);
				// Starting ages are random, so particles spawned together expire on different
				// calls.
				ls.age = MathUtil.randomInt(3);
				particles.add(ls);
			}
			posX += velX;
			posY += velY;
		}

		if (stepCount == maxSteps) {
			GameScreen.createSprite((short) 1, 0, turnRate, turnLimit,
					facing, lastTarget);
		}

		if (stepCount >= maxSteps && particles.size() == 0) {
			onArrive();
		}

		for (int i = 0; i < particles.size(); i++) {
			MovingSprite ls = (MovingSprite) particles.get(i);
			// Each particle drifts down 2 per call and is removed once its age reaches 4.
			ls.y += 2;
			ls.age++;

			if (ls.age < 4) {
			} else {
				particles.remove(ls);
				i--;
				continue;
			}
		}
	}


}
