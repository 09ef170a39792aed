package game11;

public final class ActorBehavior extends BaseSkill {
	/**
	 * Pattern variant; selects which instances and effects the patterns spawn.
	 */
	private byte roundCounter = 0;
	/**
	 * Active instances spawned by the current pattern.
	 */
	private ObjectList instances = new ObjectList();
	/**
	 * Instances that landed on terrain 0 or 2; each spawns a follow-up effect once it expires.
	 */
	private ObjectList groundInstances = new ObjectList();
	private ThreatRecord target;
	/**
	 * Start time, compared against MainCanvas.lastFrameMillis by the restarting patterns.
	 */
	private long lastAttackTime;
	/**
	 * How long after lastAttackTime the restarting patterns keep restarting.
	 */
	private int attackRange;
	private int hitRadius = 0;
	private int targetX;
	private int targetY;

	/**
	 * Moves the pattern, ages its waves and spawns a new column of waves each step.
	 * Calls onBegin() once the pattern has run out and no wave is left.
	 */
	private void advanceWave() {
		x += dx;
		y += dy;

		// Steps 2, 4 and 6 pin x relative to energy
		if (counter == 2 || counter == 4 || counter == 6) {
			// On these steps x is overwritten after the move, so dx has no effect there.
			x = energy - hitBits * 24;
		}

		// Accelerate horizontal movement after step 7
		if (counter >= 7 && dx <= 20) {
			// dx grows by twice hitBits per step while it is at most 20, so it can end above 20.
			// With hitBits 3 it steps 18, 24.
			dx += hitBits << 1;
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p;
			(p = (WaveInstance)instances.get(i)).advance();

			// In mode 0 a wave stops threatening at its second step but stays until its lifetime.
			if (waveMode == 0 && p.elapsed == 2) {
				p.threatLevel = 0;
			}

			if (p.elapsed >= p.lifetime) {
				// Stepping i back keeps the element that slides into slot i from being skipped.
				// The same applies to every removal loop here.
				instances.remove(p);
				i--;
			}
		}

		// Spawn new waves at each step until the pattern ends
		if (counter < duration) {
			if (waveMode == 1) {
				// The loop runs waveCounts[counter] + 1 times. Row 68 centres the column on y: a
				// count of 2 gives waves at y - 20, y and y + 20.
				for (int i = 0; i <= waveCounts[counter]; i++) {
					WaveInstance p;
					(p = new WaveInstance()).x = x;
					p.y = y - waveCounts[counter] * 10 + i * 20;

					// Lifetimes by count: with 2, only the middle wave gets 4. With 3, the two
					// inner waves get 4. With 4 or more, i 2 gets 6 and i 1 and 3 get 4. Every
					// other wave gets 2.
					if (waveCounts[counter] >= 2) {
						if (waveCounts[counter] == 2) {
							if (i == 1) {
								p.lifetime = 4;
							} else {
								p.lifetime = 2;
							}
						} else if (waveCounts[counter] == 3) {
							if (i == 1 || i == 2) {
								p.lifetime = 4;
							} else {
								p.lifetime = 2;
							}
						} else {
							if (i == 2) {
								p.lifetime = 6;
							} else if (i == 1 || i == 3) {
								p.lifetime = 4;
							} else {
								p.lifetime = 2;
							}
						}
					} else {
						p.lifetime = 2;
					}
					instances.add(p);
				}
			} else {
				// In other modes, a single wave with threat 1 spawns, and only on steps whose
				// count is 2.
				if (waveCounts[counter] == 2) {
					WaveInstance p;
					(p = new WaveInstance()).x = x;
					p.y = y;
					p.threatLevel = 1;
					p.lifetime = 4;
					instances.add(p);
				}
			}
		}

		// The next pattern starts only after the spawning steps are over and the last wave has
		// expired.
		if (counter >= duration && instances.size() == 0) {
			onBegin();
		}
	}
	
	/**
	 * Ages instances and removes expired ones; variants 2 and 3 spawn scattered instances every other step.
	 * Calls onBegin() when the pattern completes.
	 */
	private void tickSpawnTimers() {
		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			if (j.elapsed >= 3) {
				instances.remove(j);
				i--;
			}
		}

		if (counter >= duration) {
			if (instances.size() == 0) {
				onBegin();
			}
		} else if (roundCounter == 2 || roundCounter == 3) {
			if (counter % 2 == 0) {
				WaveInstance p = new WaveInstance(x + KernelConfig.randomOffset(15), y + KernelConfig.randomOffset(20));
				instances.add(p);
			}
		}
	}
	
	/**
	 * Moves in a straight line towards the target, leaving a trail in variant 1,
	 * and spawns the impact effects on arrival.
	 */
	private void updateLinearPattern() {
		if (counter == duration) {
			applyMode(1, target);
			if (roundCounter == 1) {
				GameScene.spawnEffect((short) 25, 0, minDistance, maxDistance, direction, follower);
			} else {
				GameScene.spawnEffect((short) 8, 0, minDistance, maxDistance, direction, follower);
			}
			GameScene.spawnEffect((short) 93, 2, minDistance, maxDistance, direction, follower);
		}

		if (counter >= duration) {
			if (instances.size() == 0) {
				onBegin();
			}
		} else if (counter > 0) {
			if (roundCounter == 1) {
				WaveInstance p = new WaveInstance(x, y);
				instances.add(p);
			}
			x += dx;
			y += dy;
		}

		if (counter == 1) {
			if (target != null) {
				// Aims at half the target's height above target.y. For example, y 100 and height
				// 40 give 80.
				maxDistance = target.y - target.height / 2;
			}

			int i = minDistance - x;
			int j = maxDistance - y;

			// speed is set before computeSize() is called with the new offsets, and duration is
			// extended by two steps.
			speed = 14;
			computeSize(i, j, null);
			duration += 2;
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			// Expire projectiles
			if (j.elapsed >= 4) {
				instances.remove(j);
				i--;
			}
		}
	}
		
	/**
	 * Spawns an instance at a random offset every other step while the pattern runs.
	 */
	private void updateScatterPattern() {
		if (counter < duration && counter % 2 == 0) {
			WaveInstance p;
			(p = new WaveInstance()).x = x + KernelConfig.randomOffset(20);
			p.y = y + KernelConfig.randomOffset(20);

			// Only with hitThreshold 138 does each instance get a random threatLevel.
			if (hitThreshold == 138) {
				p.threatLevel = KernelConfig.randomBelow(2);
			}

			instances.add(p);
		}

		// Uses > rather than >=, so the pattern always runs at least one step past duration.
		if (counter > duration && instances.size() == 0) {
			onBegin();
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			if (j.elapsed >= 6) {
				instances.remove(j);
				i--;
			}
		}
	}
	
	/**
	 * Spawns growing elliptical rings of instances at steps 0, 3, 6 and 10.
	 * Instances landing on terrain 0 or 2 spawn effects there, depending on the variant.
	 */
	private void spawnRingBursts() {
		// onBegin() does not return here, so this step's rings and ageing still run afterwards.
		if (counter >= duration) {
			onBegin();
		}

		if (counter == 0) {
			int i = 0;

			// Angles advance in whole steps: 8 x 45 and 12 x 30 and 24 x 15 each total 360.
			for (int j = 0; j < 8; j++) {
				WaveInstance p = new WaveInstance(
					x + KernelConfig.cos(i) * 45 / 1000,
					y + KernelConfig.sin(i) * 35 / 1000
				);
				instances.add(p);
				i += 45;
			}
		}

		// i is shared by the step 6 and step 10 rings. On terrain 0 or 2, only instances at even i
		// spawn effect 110.
		int i = 0;

		if (counter == 3) {
			int j = 0;

			for (int step = 0; step < 12; step++) {
				WaveInstance p = new WaveInstance(
					x + KernelConfig.cos(j) * 75 / 1000,
					y + KernelConfig.sin(j) * 45 / 1000
				);
				instances.add(p);

				if (roundCounter == 11 || roundCounter == 12) {
					int t;
					if ((t = MainCanvas.worldMap.terrainAt(p.x, p.y)) == 0 || t == 2) {
						groundInstances.add(p);
						GameScene.spawnEffect((short) 110, 0, p.x, p.y, direction, follower);
					}
				}
				j += 30;
			}
		}

		// Variant 12 skips the 24-instance ring.
		if (counter == 6 && roundCounter != 12) {
			int j = 0;

			for (int step = 0; step < 24; step++) {
				int t;
				i++;
				WaveInstance p = new WaveInstance(
					x + KernelConfig.cos(j) * 85 / 1000,
					y + KernelConfig.sin(j) * 55 / 1000
				);
				instances.add(p);

				if (roundCounter == 11 && ((t = MainCanvas.worldMap.terrainAt(p.x, p.y)) == 0 || t == 2)) {
					groundInstances.add(p);
					if (i % 2 == 0) {
						GameScene.spawnEffect((short) 110, 0, p.x, p.y, direction, follower);
					}
				}
				j += 15;
			}
		}

		if (counter == 10 && roundCounter == 11) {
			int j = 0;

			for (int step = 0; step < 32; step++) {
				int t;
				i++;
				WaveInstance p = new WaveInstance(
					x + KernelConfig.cos(j) * 115 / 1000,
					y + KernelConfig.sin(j) * 80 / 1000
				);
				instances.add(p);

				if (roundCounter == 11 && ((t = MainCanvas.worldMap.terrainAt(p.x, p.y)) == 0 || t == 2)) {
					groundInstances.add(p);
					if (i % 2 == 0) {
						GameScene.spawnEffect((short) 110, 0, p.x, p.y, direction, follower);
					}
				}
				j += 11;
			}
		}

		for (i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			// Expire projectiles
			if (j.elapsed >= 3) {
				instances.remove(j);
				i--;
			}
		}

		// Counts expiries within this step only. Effect 63 spawns for the 1st, 3rd and so on
		// expiring ground instance.
		int expiredCount = 0;
		for (i = 0; i < groundInstances.size(); i++) {
			WaveInstance p = (WaveInstance) groundInstances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			if (j.elapsed >= 8) {
				if (expiredCount % 2 == 0) {
					GameScene.spawnEffect((short) 63, 0, j.x, j.y, direction, follower);
				}
				expiredCount++;

				// Remove finished instances
				groundInstances.remove(j);
				i--;
			}
		}
	}

	/**
	 * Advances the effects; when a round ends, restarts the ring with a new random duration
	 * until attackRange has passed since lastAttackTime.
	 */
	private void restartWave() {
		for (int i = 0; i < instances.size(); i++) {
			Effect j;
			(j = (Effect) instances.get(i)).advance();

			// Once the round has ended, every effect is dropped, not only the expired ones.
			if (counter >= duration) {
				instances.remove(j);
				i--;
			}
		}

		if (counter >= duration) {
			// Elapsed time is measured in the units of MainCanvas.lastFrameMillis. Until
			// attackRange has passed, the ring restarts from step 0.
			if (MainCanvas.lastFrameMillis - lastAttackTime >= attackRange) {
				instances.clear();
				onBegin();
			} else {
				duration = KernelConfig.randomRange(4, 6);
				counter = 0;
				spawnRing(speed, targetX, targetY, 0, hitRadius);
			}
		}
	}
	
	/**
	 * Same as restartWave() but restarts the ring with 10 instead of 0.
	 */
	private void restartWaveShifted() {
		for (int i = 0; i < instances.size(); i++) {
			Effect j;
			(j = (Effect) instances.get(i)).advance();

			if (counter >= duration) {
				instances.remove(j);
				i--;
			}
		}

		if (counter >= duration) {
			if (MainCanvas.lastFrameMillis - lastAttackTime >= attackRange) {
				instances.clear();
				onBegin();
			} else {
				duration = KernelConfig.randomRange(4, 6);
				counter = 0;
				spawnRing(speed, targetX, targetY, 10, hitRadius);
			}
		}
	}

	/**
	 * Projectile fired at the target, leaving a trail.
	 * Spawns the impact effect on arrival.
	 */
	private void updateAimedPattern() {
		if (counter == duration) {
			applyMode(1, target);
			GameScene.spawnEffect((short) 25, 0, minDistance, maxDistance, direction, follower);
		}

		if (counter >= duration) {
			if (instances.size() == 0) {
				onBegin();
			}
		} else if (counter > 0) {
			WaveInstance p = new WaveInstance(x, y);
			instances.add(p);
			x += dx;
			y += dy;
		}

		if (counter == 1) {
			if (target != null) {
				maxDistance = target.y - target.height / 2;
			}

			int i = minDistance - x;
			int j = maxDistance - y;

			speed = 14;
			computeSize(i, j, null);
			duration += 2;
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			// Expire trail instances
			if (j.elapsed >= 4) {
				instances.remove(j);
				i--;
			}
		}
	}
	
	/**
	 * Moves towards the target position, leaving a trail for positive variants.
	 * Spawns the impact effects on arrival if a target is set.
	 */
	private void updateTargetedPattern() {
		if (counter == duration && target != null) {
			applyMode(1, target);
			if (roundCounter == 5) {
				GameScene.spawnEffect((short) 25, 4, minDistance, maxDistance, direction, follower);
			} else {
				GameScene.spawnEffect((short) 25, 0, minDistance, maxDistance, direction, follower);
			}
		}

		if (counter >= duration) {
			// Effect 93 spawns only on the arrival step, with variant 3 for round 5.
			if (counter == duration && target != null) {
				int i = 0;
				if (roundCounter == 5) {
					i = 3;
				}
				GameScene.spawnEffect((short) 93, i, x, y, direction, follower);
			}
			if (instances.size() == 0) {
				onBegin();
			}
		} else {
			// Variant 0 moves without a trail.
			if (roundCounter > 0) {
				WaveInstance p = new WaveInstance(x, y);
				instances.add(p);
			}
			x += dx;
			y += dy;
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			// Expire trail instances
			if (j.elapsed >= 3) {
				instances.remove(j);
				i--;
			}
		}
	}
		
	/**
	 * In variant 2, leaves two trails, 16 above and 16 below the path.
	 * Spawns the impact effects on the target on arrival.
	 */
	private void updateDoublePattern() {
		if (counter == duration) {
			applyMode(1, target);
			if (target != null) {
				GameScene.spawnEffect(
					(short) 19, counter / 3 == 0 ? 0 : 1,
					target.x,
					target.y - target.height / 2,
					direction, follower
				);
				GameScene.spawnEffect(
					(short) 93, 0,
					target.x,
					target.y - target.height / 2,
					direction, follower
				);
				if (roundCounter == 2) {
					GameScene.spawnEffect(
						(short) 108, 6,
						target.x,
						target.y - target.height / 2,
						direction, follower
					);
				}
			}
		}

		if (counter >= duration) {
			if (instances.size() == 0) {
				onBegin();
			}
		} else {
			if (roundCounter == 2) {
				WaveInstance p = new WaveInstance(x, y - 16);
				instances.add(p);
				p = new WaveInstance(x, y + 16);
				instances.add(p);
			}
			x += dx;
			y += dy;
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			p.elapsed++;

			if (j.elapsed >= 3) {
				instances.remove(j);
				i--;
			}
		}
	}
	
	/**
	 * Follows the target's position with a variant-dependent vertical offset.
	 */
	private void followTarget() {
		if (target != null) {
			x = target.x;
			// Variants other than 0 and 1 follow x only and keep y. Without a target, the position
			// stays unchanged.
			if (roundCounter == 0) {
				y = target.y - target.height / 2;
			} else if (roundCounter == 1) {
				y = target.y - target.height - 8;
			}
		}

		if (counter >= duration) {
			onBegin();
		}
	}

	/**
	 * Advances all active instances and increases their height.
	 */
	private void ageBullets() {
		for (int i = 0; i < instances.size(); i++) {
			WaveInstance j;
			(j = (WaveInstance) instances.get(i)).advance();
			j.height++;
		}

		if (counter >= duration) {
			onBegin();
		}
	}
	
	/**
	 * Instances grow until their hitRadius step, then land; those landing on terrain
	 * other than 0 or 2 are removed, the rest live until their lifetime.
	 */
	private void updateBulletLifetime() {
		if (counter == 10) {
			hitCount = -1;
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance j;
			(j = (WaveInstance) instances.get(i)).advance();

			if (j.elapsed < j.hitRadius) {
				j.height++;
			} else if (j.elapsed == j.hitRadius) {
				j.width = 0;
				j.height = 0;

				int t;
				if ((t = MainCanvas.worldMap.terrainAt(j.x, j.y)) != 0 && t != 2) {
					// 100 marks the instance for removal by the check below, whatever its
					// lifetime.
					j.elapsed = 100;
				}
			}

			if (j.elapsed >= 100 || j.elapsed >= j.lifetime) {
				instances.remove(j);
				i--;
			}
		}

		if (counter >= duration) {
			onBegin();
		}
	}
		
	/**
	 * Like updateBulletLifetime(), but landed instances may switch to a phase
	 * in which their threatLevel follows the remaining lifetime.
	 */
	private void updateHomingBullets() {
		if (counter == 10) {
			hitCount = -1;
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance j;
			(j = (WaveInstance) instances.get(i)).advance();

			if (j.phase == 1) {
				// Once a landed instance is in phase 1, its threatLevel rises over its last steps:
				// with lifetime 10, elapsed 9 gives 2 - 1 = 1. At elapsed 10 it is removed below
				// in the same step.
				if (j.elapsed > j.lifetime - 2) {
					j.threatLevel = 2 - (j.lifetime - j.elapsed);
				}

				if (j.threatLevel > 2 || j.threatLevel < 0) {
					j.threatLevel = 2;
				}
			}

			if (j.elapsed < j.hitRadius) {
				j.height++;
			} else if (j.elapsed == j.hitRadius) {
				j.width = 0;
				j.height = 0;

				int t;
				if ((t = MainCanvas.worldMap.terrainAt(j.x, j.y)) != 0 && t != 2) {
					j.elapsed = 100;
				} else if (hitThreshold != 115 && KernelConfig.randomBelow(2) == 0) {
					if (j.threatLevel == 2 || j.threatLevel == 3) {
						j.phase = 1;
						j.threatLevel = 0;
					}
				}
			}

			if (j.elapsed >= 100 || j.elapsed >= j.lifetime) {
				instances.remove(j);
				i--;
			}
		}

		// && binds tighter than ||, so the pattern ends once every instance is gone after
		// duration, or at step 80 regardless of how many instances remain.
		if (counter >= duration && instances.size() == 0 || counter >= 80) {
			onBegin();
		}
	}
	
	/**
	 * Spawns 3 instances at random offsets each step while moving, then falls them downwards.
	 */
	private void emitBurst() {
		// Includes the arrival step itself, so fragments still spawn when counter equals duration.
		if (counter <= duration) {
			for (int i = 0; i < 3; i++) {
				WaveInstance p;
				(p = new WaveInstance(x + KernelConfig.randomOffset(4), y + KernelConfig.randomOffset(4))).elapsed =
					KernelConfig.randomBelow(3);
				instances.add(p);
			}
			x += dx;
			y += dy;
		}

		if (counter == duration) {
			GameScene.spawnEffect((short) 1, 0, minDistance, maxDistance, direction, follower);
		}

		if (counter >= duration && instances.size() == 0) {
			onBegin();
		}

		for (int i = 0; i < instances.size(); i++) {
			WaveInstance p = (WaveInstance) instances.get(i);
			WaveInstance j = p;
			// Fragments drop 2 per step as they age.
			p.y += 2;
			p.elapsed++;

			// Expire fragments
			if (j.elapsed >= 4) {
				instances.remove(j);
				i--;
			}
		}
	}
	
}
