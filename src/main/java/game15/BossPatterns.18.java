/*
 * Runs five scripted boss attacks one step at a time, each private animate method being a timeline
 * keyed on the inherited stepCount. Each timeline moves the owner around the target and sets both
 * characters' lift, which is subtracted from y when effects are placed. It also spawns effects
 * through GameScreen3 and, in some patterns, steps the projectiles held in shots. A timeline runs
 * only while stepCount is below maxAttempts and isTargetGone(3) is false; otherwise the method
 * plays a closing effect, stops the owner and calls onStart(). frameCount is shared scratch for
 * the lift ramps, and minDistance, maxDistance, x and y hold the move's two anchor points, which
 * the dash steps swap.
 */
package game15;

public final class BossPatterns extends Steering {
	/**
	 * Character being attacked; its position anchors most effects, and the ramps raise its lift.
	 */
	private Character2 target;
	/**
	 * Projectiles in flight: animateSweep casts entries to MovingEntity while animateFlight and
	 * animateThrust cast them to Particle, so entries must fit the cast of the running pattern.
	 */
	private ObjectList shots;
	/**
	 * Per-step lift increment: halved after each add in the 8, 4, 2 ramps and reduced by 2 in the
	 * 12-down-to-2 ramps.
	 */
	private int frameCount;

	/**
	 * Three placements at steps 20, 26 and 32, each relative to the start anchor (minDistance,
	 * maxDistance) and each one lift level higher, followed by a dash at step 38.
	 */
	private void animateOverhead() {
		if (this.stepCount < maxAttempts && !isTargetGone(3)) {
			// Glow is on for steps 13-19, 23-25, 29-31 and 35-37, and off in the gaps and before
			// step 13.
			if ((this.stepCount > 12 && this.stepCount < 20)
					|| (this.stepCount > 22 && this.stepCount < 26)
					|| (this.stepCount > 28 && this.stepCount < 32)
					|| (this.stepCount > 34 && this.stepCount < 38))
				this.owner.glowing = true;
			else
				this.owner.glowing = false;

			// Step 17 levels the owner with the target and seeds the ramp that follows.
			if (this.stepCount == 17) {
				this.owner.y = this.target.y;
				this.frameCount = 8;
			}

			// Because frameCount halves after each add, steps 17, 18 and 19 raise the target's
			// lift by 8, 4 and 2, 14 in total.
			if (this.stepCount < 20 && this.stepCount >= 17) {
				this.target.lift += this.frameCount;
				this.frameCount /= 2;
			}

			// From step 20 the fixed heights replace the ramp's sum, and frameCount is cleared.
			if (this.stepCount >= 20 && this.stepCount < 26) {
				this.frameCount = 0;
				this.target.lift = 20;
				this.owner.lift = 15;
			}

			if (this.stepCount == 20) {
				maybeSetPitch(5, 5, 10, true);

				// side places the owner relative to facing: with direction 0, side is -20, so
				// owner.x = minDistance + 20.
				int side = 20;
				if (direction == 0)
					side = -20;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				// When tickCounter is 184 or 216, effect 16 takes the negated variant and half the
				// horizontal offset (10 instead of 20); for 216, effect 136 is also spawned at the
				// same spot.
				int variant = 1;
				if (tickCounter == 184 || tickCounter == 216) {
					variant = -1;
					side = 10;
					if (direction == 0)
						side = -10;
				}
				GameScreen3.spawnEffect((short) 16, variant, this.owner.x + side,
						this.owner.y - this.owner.lift
								- this.owner.bodyHeight / 2 - 10 + 5,
						direction, targetEntity);
				if (tickCounter == 216) {
					GameScreen3.spawnEffect((short) 136, 0, this.owner.x + side,
							this.owner.y - this.owner.lift
									- this.owner.bodyHeight / 2 - 10 + 5,
							direction, targetEntity);
				}
			}

			// Steps 26-31 use heights 30/25, one level above the 20/15 of the previous placement.
			if (this.stepCount >= 26 && this.stepCount < 32) {
				this.target.lift = 30;
				this.owner.lift = 25;
			}

			if (this.stepCount == 26) {
				maybeSetPitch(5, 5, 10, true);
				toggleSide();
				// owner.facing is copied from direction after toggleSide, and side below is
				// derived from that same direction, so facing and offset agree.
				this.owner.facing = direction;

				int side = 30;
				if (direction == 0)
					side = -30;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				int variant = 2;
				if (tickCounter == 184 || tickCounter == 216) {
					variant = -2;
					side = 15;
					if (direction == 0)
						side = -15;
				}
				GameScreen3.spawnEffect((short) 16, variant, this.owner.x + side,
						this.owner.y - this.owner.lift
								- this.owner.bodyHeight / 2 + 5, direction,
						targetEntity);
			}

			if (this.stepCount == 32) {
				toggleSide();
				this.owner.facing = direction;

				int side = 20;
				if (direction == 0)
					side = -20;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				// Lifts are set before the effects so that effects 19 and 16 are placed at the new
				// 40/35 heights.
				this.target.lift = 40;
				this.owner.lift = 35;

				GameScreen3.spawnEffect((short) 19, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				int variant = 1;
				if (tickCounter == 184 || tickCounter == 216) {
					variant = -1;
					side = 10;
					if (direction == 0)
						side = -10;
				}
				GameScreen3.spawnEffect((short) 16, variant, this.owner.x + side,
						this.owner.y - this.owner.lift
								- this.owner.bodyHeight / 2 - 10 + 5,
						direction, targetEntity);
			}

			if (this.stepCount == 38) {
				toggleSide();
				this.owner.facing = direction;

				// projectile only carries the velocity and bounds that fitSize leaves in it; it is
				// never added to shots.
				Particle projectile = new Particle();

				int side = 20;
				if (direction == 0)
					side = -20;

				// swap the start and end points of the move
				int temp = this.minDistance;
				int temp2 = this.maxDistance;
				this.minDistance = this.x;
				this.maxDistance = this.y;
				this.x = temp;
				this.y = temp2;
				// Example: old minDistance 100, old x 300 and side 20 give new minDistance 300,
				// new x 100, owner.x = 80 and shotX = 300 - 80 = 220.
				int shotX = this.minDistance - (this.x - side);
				int shotY = this.maxDistance - this.y;
				this.owner.x = this.x - side;
				this.owner.y = this.y;
				this.owner.lift = 0;
				this.target.lift = 0;

				fitSize(shotX, shotY, projectile);
				this.owner.velX = projectile.velocityX;
				// velY is the negated velocityY, and the Particle's minX and maxX become the
				// owner's target point.
				this.owner.velY = -projectile.velocityY;
				this.owner.targetX = projectile.minX;
				this.owner.targetY = projectile.maxX;
			}
			// From step 39 on, once Character2.isNearScreen for the owner and its target point
			// returns less than speedLimit, the owner is stopped and its target is pinned where it
			// stands, ending the dash.
			if (this.stepCount > 38
					&& Character2.isNearScreen(this.owner.x, this.owner.y,
							this.owner.targetX, this.owner.targetY) < speedLimit) {
				this.owner.velX = 0;
				this.owner.velY = 0;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
			}
		} else {
			// Closing branch, reached by running out of steps or by isTargetGone(3); the two
			// checks are independent, so either, both or neither block may run.
			if (!isTargetGone(2)) {
				applyTurn(2, this.target);
				GameScreen3.spawnEffect((short) 19, 0, this.target.x,
						this.target.y - this.target.lift - this.target.bodyHeight / 2,
						direction, targetEntity);
			}

			if (!isTargetGone(1)) {
				int side = 30;
				int yOffset = 0;
				if (direction == 0)
					side = -30;
				int variant = 0;
				// tickCounter 184 gives variant 2 and 216 gives variant 3, both with a 10 larger
				// y; any other value gives variant 0 with no offset.
				if (tickCounter == 184) {
					variant = 2;
					yOffset = 10;
				} else if (tickCounter == 216) {
					variant = 3;
					yOffset = 10;
				}
				GameScreen3.spawnEffect((short) 26, variant, this.owner.x + side,
						this.owner.y - 5 + yOffset, direction, targetEntity);
				this.owner.velX = 0;
				this.owner.velY = 0;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				this.owner.glowing = false;
			}

			// onStart() runs on every exit through this branch, whatever the target checks
			// returned.
			onStart();
		}
	}

	/**
	 * Uses the same glow windows and ramp as animateOverhead, but the placements come at steps 10,
	 * 16 and 22 and call spawnBurst; the dash comes at 28, and every step also advances shots.
	 */
	private void animateSweep() {
		if (this.stepCount < maxAttempts
				&& !isTargetGone(3)) {
			if ((this.stepCount > 12 && this.stepCount < 20)
					|| (this.stepCount > 22 && this.stepCount < 26)
					|| (this.stepCount > 28 && this.stepCount < 32)
					|| (this.stepCount > 34 && this.stepCount < 38))
				this.owner.glowing = true;
			else
				this.owner.glowing = false;

			if (this.stepCount == 17) {
				this.owner.y = this.target.y;
				this.frameCount = 8;
			}

			if (this.stepCount < 20 && this.stepCount >= 17) {
				this.target.lift += this.frameCount;
				this.frameCount /= 2;
			}
			if (this.stepCount >= 20 && this.stepCount < 26) {
				this.frameCount = 0;
				this.target.lift = 20;
				this.owner.lift = 15;
			}

			if (this.stepCount == 10) {
				maybeSetPitch(5, 5, 10, true);

				int side = 20;
				if (direction == 0)
					side = -20;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				// The burst's x varies around the start anchor by MathUtil.randomNonZeroSigned(5),
				// and its y is maxDistance - 20.
				spawnBurst(1,
						this.minDistance + MathUtil.randomNonZeroSigned(5),
						this.maxDistance - 20);
			}
			// Because this block runs after the earlier ones, it decides the final lifts: on steps
			// 17-19 the ramp's result is replaced by 30, and on steps 20-21 the 20/15 heights
			// become 30/25.
			if (this.stepCount >= 16 && this.stepCount < 22) {
				this.target.lift = 30;
				this.owner.lift = 25;
			}
			if (this.stepCount == 16) {
				maybeSetPitch(5, 5, 10, true);
				toggleSide();
				this.owner.facing = direction;

				int side = 30;
				if (direction == 0)
					side = -30;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				spawnBurst(0,
						this.minDistance + MathUtil.randomNonZeroSigned(5),
						this.maxDistance - 20);
			}
			if (this.stepCount == 22) {
				toggleSide();
				this.owner.facing = direction;

				int side = 20;
				if (direction == 0)
					side = -20;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				this.target.lift = 40;
				this.owner.lift = 35;

				GameScreen3.spawnEffect((short) 19, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				spawnBurst(1,
						this.minDistance + MathUtil.randomNonZeroSigned(5),
						this.maxDistance - 20);
			}

			if (this.stepCount == 28) {
				toggleSide();
				this.owner.facing = direction;

				Particle projectile = new Particle();

				int side = 20;
				if (direction == 0)
					side = -20;

				// swap the start and end points of the move
				int temp = this.minDistance;
				int temp2 = this.maxDistance;
				this.minDistance = this.x;
				this.maxDistance = this.y;
				this.x = temp;
				this.y = temp2;
				int shotX = this.minDistance - (this.x - side);
				int shotY = this.maxDistance - this.y;
				this.owner.x = this.x - side;
				this.owner.y = this.y;
				this.owner.lift = 0;
				this.target.lift = 0;

				fitSize(shotX, shotY, projectile);
				this.owner.velX = projectile.velocityX;
				this.owner.velY = -projectile.velocityY;
				this.owner.targetX = projectile.minX;
				this.owner.targetY = projectile.maxX;
			}

			if (this.stepCount > 28
					&& Character2.isNearScreen(this.owner.x, this.owner.y,
							this.owner.targetX, this.owner.targetY) < speedLimit) {
				this.owner.velX = 0;
				this.owner.velY = 0;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
			}

			// Each shot advances once per step and is removed once its stepCount reaches
			// colorIndex; i-- makes the loop re-read index i after a removal.
			for (int i = 0; i < this.shots.size(); i++) {
				MovingEntity projectile = (MovingEntity) this.shots.get(i);
				projectile.advance();
				if (projectile.stepCount >= projectile.colorIndex) {
					this.shots.remove(projectile);
					i--;
				}
			}
		} else {
			if (!isTargetGone(2)) {
				applyTurn(2, this.target);
				GameScreen3.spawnEffect((short) 19, 0, this.target.x,
						this.target.y - this.target.lift - this.target.bodyHeight / 2,
						direction, targetEntity);
			}

			if (!isTargetGone(1)) {
				int side = 30;
				if (direction == 0)
					side = -30;
				// The closing effect is always effect 26 variant 4, with no tickCounter choice, at
				// a y 10 greater than the overhead pattern's base position.
				GameScreen3.spawnEffect((short) 26, 4, this.owner.x + side,
						this.owner.y - 5 + 10, direction, targetEntity);
				this.owner.velX = 0;
				this.owner.velY = 0;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				this.owner.glowing = false;
			}

			onStart();
		}
	}

	/**
	 * Glow, ramp and placements at steps 10, 16 and 22 all run ten steps earlier than in
	 * animateOverhead, with no dash; the applyTurn(2) hit plays inside the step-22 placement
	 * rather than only at closing.
	 */
	private void animateStab() {
		if (this.stepCount < maxAttempts
				&& !isTargetGone(3)) {
			if ((this.stepCount > 2 && this.stepCount < 10)
					|| (this.stepCount > 12 && this.stepCount < 16)
					|| (this.stepCount > 18 && this.stepCount < 22))
				this.owner.glowing = true;
			else
				this.owner.glowing = false;

			if (this.stepCount == 7) {
				this.owner.y = this.target.y;
				this.frameCount = 8;
			}

			// Steps 7, 8 and 9 add 8, 4 and 2 to the target's lift.
			if (this.stepCount < 10 && this.stepCount >= 7) {
				this.target.lift += this.frameCount;
				this.frameCount /= 2;
			}
			if (this.stepCount >= 10 && this.stepCount < 16) {
				this.frameCount = 0;
				this.target.lift = 20;
				this.owner.lift = 15;
			}

			if (this.stepCount == 10) {
				maybeSetPitch(5, 5, 10, true);

				int side = 20;
				if (direction == 0)
					side = -20;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				GameScreen3.spawnEffect((short) 16, 1, this.owner.x + side,
						this.owner.y - this.owner.lift - this.owner.bodyHeight / 2
								- 10 + 5, direction, targetEntity);
			}

			if (this.stepCount >= 16
					&& this.stepCount < 22) {
				this.target.lift = 30;
				this.owner.lift = 25;
			}
			if (this.stepCount == 16) {
				maybeSetPitch(5, 5, 10, true);
				toggleSide();
				this.owner.facing = direction;

				int side = 30;
				if (direction == 0)
					side = -30;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				GameScreen3.spawnEffect((short) 16, 2, this.owner.x + side,
						this.owner.y - this.owner.lift - this.owner.bodyHeight / 2
								+ 5, direction, targetEntity);
			}

			if (this.stepCount == 22) {
				toggleSide();
				this.owner.facing = direction;

				int side = 20;
				if (direction == 0)
					side = -20;

				this.owner.x = this.minDistance - side;
				this.owner.y = this.maxDistance + this.target.bodyHeight / 2;
				applyTurn(0, this.target);

				this.target.lift = 40;
				this.owner.lift = 35;

				GameScreen3.spawnEffect((short) 19, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				GameScreen3.spawnEffect((short) 16, 1, this.owner.x + side,
						this.owner.y - this.owner.lift - this.owner.bodyHeight / 2
								- 10 + 5, direction, targetEntity);

				if (!isTargetGone(2)) {
					applyTurn(2, this.target);
					GameScreen3.spawnEffect((short) 19, 0, this.target.x,
							this.target.y - this.target.lift
									- this.target.bodyHeight / 2, direction,
							targetEntity);
				}
			}

			// After step 23, once Character2.isNearScreen for the owner and its target point
			// returns less than speedLimit, the owner is stopped and its target is pinned to its
			// position.
			if (this.stepCount > 23
					&& Character2.isNearScreen(this.owner.x, this.owner.y,
							this.owner.targetX, this.owner.targetY) < speedLimit) {
				this.owner.velX = 0;
				this.owner.velY = 0;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
			}
		} else {
			if (!isTargetGone(1)) {
				int side = 30;
				if (direction == 0)
					side = -30;
				int variant = 0;
				// Only tickCounter 184 changes the variant, to 2; effect 108 variant 3 is always
				// added at owner.y - 35.
				if (tickCounter == 184)
					variant = 2;
				GameScreen3.spawnEffect((short) 26, variant, this.owner.x + side,
						this.owner.y - 5, direction, targetEntity);
				GameScreen3.spawnEffect((short) 108, 3, this.owner.x + side,
						this.owner.y - 35, direction, targetEntity);
				this.owner.velX = 0;
				this.owner.velY = 0;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				this.owner.glowing = false;
			}

			onStart();
		}
	}

	/**
	 * Plays effect pairs at steps 5/10, repeats them at 37/42/47, spawns a wind-up effect at 12,
	 * launches a shot at 22, then ramps the target up over steps 21-26 and holds both characters
	 * from step 27.
	 */
	private void animateFlight() {
		if (this.stepCount < maxAttempts && !isTargetGone(3)) {
			// A shot is stopped and snapped onto the target when ticks equals originY + 1, then
			// removed once ticks exceeds originY + 10; i-- re-reads the slot after a removal.
			for (int i = 0; i < shots.size(); i++) {
				Particle projectile = (Particle) this.shots.get(i);
				projectile.step();
				if (projectile.ticks == projectile.originY + 1) {
					projectile.velocityX = 0;
					projectile.velocityY = 0;
					projectile.x = this.target.x;
					projectile.y = this.target.y;
				}
				if (projectile.ticks > projectile.originY + 10) {
					this.shots.remove(projectile);
					i--;
				}
			}

			if (this.stepCount <= maxAttempts) {
				if (this.stepCount == 21)
					this.frameCount = 12;
				// frameCount seeded to 12 at step 21 adds 12, 10, 8, 6, 4 and 2 over steps 21-26,
				// 42 in total.
				if (this.stepCount >= 21 && this.stepCount <= 26) {
					this.target.lift += this.frameCount;
					this.frameCount -= 2;
				}
				// From step 27, fixed lifts 40/45 replace the ramp's sum, and the owner is held
				// level with the target with no horizontal speed.
				if (this.stepCount > 26) {
					this.frameCount = 0;
					applyTurn(-1, this.target);
					this.owner.y = this.target.y;
					this.owner.velX = 0;
					this.owner.lift = 40;
					this.target.lift = 45;
				} else if (this.stepCount == 24) {
					applyTurn(-1, this.target);
					int shotX = this.target.x - 10;
					if (direction == 0)
						shotX = this.target.x + 10;
					int shotDist = shotX - this.owner.x;
					this.owner.velX = shotDist / 4;
				} else if (this.stepCount >= 22) {
					applyTurn(-1, this.target);
				}
			}

			// The same effect pair plays at steps 5 and 37, and another at 10 and 42, but only the
			// first of each pair calls applyTurn(0).
			if (this.stepCount == 5 || this.stepCount == 37) {
				maybeSetPitch(5, 5, 10, true);

				if (this.stepCount == 5)
					applyTurn(0, this.target);

				int side = 20;
				if (direction == 0)
					side = -20;

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				GameScreen3.spawnEffect((short) 16, 1, this.owner.x + side,
						this.owner.y - this.owner.lift - this.owner.bodyHeight / 2
								- 10 + 5, direction, targetEntity);
			}
			if (this.stepCount == 10 || this.stepCount == 42) {
				if (this.stepCount == 10)
					applyTurn(0, this.target);
				int side = 30;
				if (direction == 0)
					side = -30;
				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				GameScreen3.spawnEffect((short) 16, 2, this.owner.x + side,
						this.owner.y - this.owner.lift - this.owner.bodyHeight / 2
								+ 5, direction, targetEntity);
			}
			if (this.stepCount == 47) {
				int side = 20;
				if (direction == 0)
					side = -20;
				GameScreen3.spawnEffect((short) 19, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				GameScreen3.spawnEffect((short) 16, 1, this.owner.x + side,
						this.owner.y - this.owner.lift - this.owner.bodyHeight / 2
								- 10 + 5, direction, targetEntity);
			}
			// Step 12 uses the spawnEffect form with an extra 300 argument before direction.
			if (this.stepCount == 12) {
				GameScreen3.spawnEffect((short) 30, 0, this.owner.x,
						this.owner.y - this.owner.bodyHeight / 2, 300,
						direction, targetEntity);
			}
			if (this.stepCount == 22) {
				maybeSetPitch(5, 5, 10, true);

				int side = 20;
				if (direction == 0)
					side = -20;

				applyTurn(0, this.target);
				GameScreen3.spawnEffect((short) 19, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				// This effect is placed from the anchor x, not from owner.x.
				GameScreen3.spawnEffect((short) 16, 1, this.x + side, this.owner.y
						- this.owner.lift - this.owner.bodyHeight / 2 - 10 + 5,
						direction, targetEntity);

				// The shot is aimed from the anchor (x, y) at the target and added after this
				// step's shot loop, so it is first stepped on the next call.
				Particle projectile = fitSize(this.target.x - this.x,
						this.target.y - this.y, new Particle());
				this.shots.add(projectile);
			}

		} else {
			// Closing clears only the owner's horizontal speed and lift before calling onStart().
			if (!isTargetGone(1)) {
				this.owner.velX = 0;
				this.owner.lift = 0;
			}
			onStart();
		}
	}

	/**
	 * Compresses animateFlight: the shot launches at step 1, the ramp runs on steps 1-6 with the
	 * lunge at 4, the hold lasts from 7 to 14, and slashes come at steps 8 and 12.
	 */
	private void animateThrust() {
		if (this.stepCount < maxAttempts && !isTargetGone(3)) {
			for (int i = 0; i < shots.size(); i++) {
				Particle projectile = (Particle) this.shots.get(i);
				projectile.step();
				if (projectile.ticks == projectile.originY + 1) {
					projectile.velocityX = 0;
					projectile.velocityY = 0;
					// For tickCounter 183 or 215 the snapped shot keeps a velocityY of -4 and
					// lasts until ticks exceeds originY + 7; otherwise it stops dead and is
					// removed after originY + 5.
					if (tickCounter == 183 || tickCounter == 215)
						projectile.velocityY = -4;
					projectile.x = this.target.x;
					projectile.y = this.target.y;
				}
				if (tickCounter == 183 || tickCounter == 215) {
					if (projectile.ticks > projectile.originY + 7) {
						this.shots.remove(projectile);
						i--;
					}
				} else {
					if (projectile.ticks > projectile.originY + 5) {
						this.shots.remove(projectile);
						i--;
					}
				}
			}

			// Lift and hold logic runs only up to step 14; after that both characters keep their
			// last lifts.
			if (this.stepCount <= 14) {
				if (this.stepCount == 1)
					this.frameCount = 12;
				if (this.stepCount > 0 && this.stepCount <= 6) {
					this.target.lift += this.frameCount;
					this.frameCount -= 2;
				}
				if (this.stepCount > 6) {
					this.frameCount = 0;
					applyTurn(-1, this.target);
					this.owner.y = this.target.y;
					this.owner.velX = 0;
					this.owner.lift = 40;
					this.target.lift = 45;
				} else if (this.stepCount == 4) {
					applyTurn(-1, this.target);
					int shotX = this.target.x - 10;
					if (direction == 0)
						shotX = this.target.x + 10;
					int shotDist = shotX - this.owner.x;
					this.owner.velX = shotDist / 4;
				} else if (this.stepCount >= 2) {
					applyTurn(-1, this.target);
				}
			}

			if (this.stepCount == 8 || this.stepCount == 12) {
				maybeSetPitch(5, 5, 10, true);
				applyTurn(1, this.target);

				int side = 20;
				if (direction == 0)
					side = -20;
				int variant = 1;
				// Only tickCounter 183 negates the slash variant; 215 replaces effect 16 with
				// effect 135, placed at a y 5 greater.
				if (tickCounter == 183)
					variant = -1;

				GameScreen3.spawnEffect((short) 10, 0, this.target.x,
						this.target.y - this.target.lift
								- this.target.bodyHeight / 2, direction,
						targetEntity);
				GameScreen3.spawnEffect((short) 108, 2, this.owner.x + side,
						this.owner.y - this.owner.lift - this.owner.bodyHeight / 2
								- 10 + 5, direction, targetEntity);
				if (tickCounter == 215) {
					GameScreen3.spawnEffect((short) 135, 0, this.owner.x + side,
							this.owner.y - this.owner.lift - this.owner.bodyHeight
									/ 2 - 5 + 5, direction, targetEntity);
				} else {
					GameScreen3.spawnEffect((short) 16, variant, this.owner.x + side,
							this.owner.y - this.owner.lift - this.owner.bodyHeight
									/ 2 - 10 + 5, direction, targetEntity);
				}
			}
			// Added after the shot loop, so this Particle is first stepped on step 2.
			if (this.stepCount == 1) {
				Particle projectile = fitSize(this.target.x - this.x,
						this.target.y - this.y, new Particle());
				this.shots.add(projectile);
			}
		} else {
			// As in animateFlight, closing resets only the owner's horizontal speed and lift.
			if (!isTargetGone(1)) {
				this.owner.velX = 0;
				this.owner.lift = 0;
			}
			onStart();
		}
	}
}
