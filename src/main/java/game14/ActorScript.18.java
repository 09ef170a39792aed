/*
 * Drives scripted attack sequences for two characters, target and target2, advanced one step per
 * call. Each method reads the inherited step counter and, at fixed step values, places target
 * relative to a stored point (minY, maxX), sets both lift heights, switches target2's movement
 * mode and spawns effects through GameScene2. Some sequences also keep particles or sprites in
 * projectiles, which they advance and prune each step. sweepstep carries a lift increment from one
 * call to the next, so these methods rely on steps being visited in increasing order. When steps
 * reaches maxSteps or isActorGone(3) is true, the method runs its ending and calls onStart().
 */
package game14;

// Step-driven attack animations. Each method runs one step per call while the
// step counter is below maxSteps, then finishes the attack and calls onStart().
public final class ActorScript extends ActorScriptBase {
	/**
	 * Second character acted on alongside target; its position anchors most effects and particles,
	 * and its lift is raised during each sequence.
	 */
	private Character target2;
	/**
	 * Read as Particle entries in animateProjectile and animateBombThrow but as MovingSprite
	 * entries in animateSpecialB, so each cast only succeeds if the list holds the kind the
	 * running sequence expects.
	 */
	private ObjectList projectiles;
	/**
	 * Lift increment kept between calls: set when a lift phase starts, reduced each step, then
	 * zeroed.
	 */
	private int sweepstep;

	/**
	 * Four-hit sequence: lift target2 over steps 17-19, reposition target beside it at steps 20,
	 * 26 and 32, then at step 38 send target back along a reversed path until it reaches its
	 * waypoint.
	 */
	private void animateSpecialA() {
		if (this.steps < this.maxSteps &&
			!this.isActorGone(3)) {
			// Attack windows are steps 13-19, 23-25, 29-31 and 35-37; every other step clears the
			// flag.
			if (((this.steps > 12) && (this.steps < 20)) ||
				((this.steps > 22) && (this.steps < 26)) ||
				((this.steps > 28) && (this.steps < 32)) ||
				((this.steps > 34) && (this.steps < 38))) {
				this.target.attacking = true;
			}
			else {
				this.target.attacking = false;
			}
			// Aligns target's row with target2 one step before the lift starts, so the later posY
			// placement starts from the same row.
			if (this.steps == 17) {
				this.target.posY = this.target2.posY;
				this.sweepstep = 8;
			}
			// Lift target2 in halving increments.
			if ((this.steps < 20)
				&& (this.steps >= 17)) {
				// With sweepstep 8 at step 17, steps 17, 18 and 19 add 8, 4 and 2 (14 in all),
				// leaving sweepstep at 1; step 20 then overwrites lift with 20.
				this.target2.lift += this.sweepstep;
				this.sweepstep /= 2;
			}
			if ((this.steps >= 20)
				&& (this.steps < 26)) {
				this.sweepstep = 0;
				this.target2.lift = 20;
				this.target.lift = 15;
			}
			// First hit. Each hit sets target's x from minY, away from the facing side, and its y
			// from maxX plus half of target2's height.
			if (this.steps == 20) {
				this.setTimedRandomValue(5,  5, 10, true);
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				// With minY 200, facing 1 gives posX 180 and facing 0 gives posX 220.
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				int effectType = 1;
				// For tickCount 184 or 216 the effect type is negated and the x offset halved, so
				// facing 1 gives type -1 at posX + 10.
				if ((this.tickCount == 184) || 
					(this.tickCount == 216)) {
					effectType = -1;
					offsetX = 10;
					if (this.facing == 0) {
						offsetX = -10;
					}
				}
				// The "- 10 + 5" nets to 5 above the middle of target's lifted body.
				GameScene2.spawnEffect((short)16, effectType, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);

				// tickCount 216 adds an extra effect 136 at the same point as the effect 16.
				if (this.tickCount == 216) {
					GameScene2.spawnEffect((short)136, 0, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
				}
			}
			// Steps 26-31 hold the second lift level; steps 20-25 set their own levels above.
			if ((this.steps >= 26) &&
				(this.steps < 32)) {
				this.target2.lift = 30;
				this.target.lift = 25;
			}
			// Second hit: direction flips first, so the x offset below uses the new facing, and
			// target is set to face the same way.
			if ((this.steps == 26)) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.toggleDirection();
				this.target.direction = this.facing;
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				int effectType = 2;
				if ((this.tickCount == 184) || 
					(this.tickCount == 216)) {
					effectType = -2;
					offsetX = 15;
					if (this.facing == 0) {
						offsetX = -15;
					}
				}
				GameScene2.spawnEffect((short)16, effectType, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) + 5, this.facing, this.previousTarget);
			}
			// Third hit sets the highest lift levels (40 and 35) before spawning effect 19 at
			// target2's raised position.
			if (this.steps == 32) {
				this.toggleDirection();
				this.target.direction = this.facing;
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				this.target2.lift = 40;
				this.target.lift = 35;
				GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				int effectType = 1;
				if ((this.tickCount == 184) || 
					(this.tickCount == 216)) {
					effectType = -1;
					offsetX = 10;
					if (this.facing == 0) {
						offsetX = -10;
					}
				}
				GameScene2.spawnEffect((short)16, effectType, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
			}
			// Swap the start and end points and send the target back along the new path.
			if (this.steps == 38) {
				this.toggleDirection();
				this.target.direction = this.facing;
				Particle e = new Particle();
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				// Swaps the stored point (minY, maxX) with (x, y), so the old start becomes the
				// new end of the path.
				int temp = this.minY;
				this.minY = this.x;
				this.x = temp;
				temp = this.maxX;
				this.maxX = this.y;
				this.y = temp;
				// dx and dy run from target's new place at (x - offsetX, y) to the new end point.
				int dx = this.minY - (this.x - offsetX);
				int dy = this.maxX - this.y;
				this.target.posX = this.x - offsetX;
				this.target.posY = this.y;
				this.target.lift = 0;
				this.target2.lift = 0;
				// computeScaledSize fills e from dx and dy; its y velocity is negated before use,
				// and its start point becomes target's waypoint.
				this.computeScaledSize(dx, dy, e);
				this.target.velocityX = e.velocityX;
				this.target.velocityY = -e.velocityY;
				this.target.waypointX = e.startX;
				this.target.waypointY = e.startY;
			}
			// Stop once the target is close enough to its waypoint.
			if ((this.steps > 38) &&
				(Character.distance(this.target.posX, this.target.posY, this.target.waypointX, this.target.waypointY) < this.scale)) {
				this.target.velocityX = 0;
				this.target.velocityY = 0;
				this.target.waypointX = this.target.posX;
				this.target.waypointY = this.target.posY;
			}
		}
		else {
			// Ending: target2 goes to movement mode 2 unless isActorGone(2) is true, and target is
			// stopped and disarmed unless isActorGone(1) is true; onStart() runs either way.
			if (this.isActorGone(2) == false) {
				this.setMovementMode(2, this.target2);
				GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);
			}
			if (this.isActorGone(1) == false) {
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				int effectVariant = 0;
				int offsetY = 0;
				// tickCount 184 picks variant 2 and 216 picks variant 3; both also shift the
				// effect 10 lower.
				if (this.tickCount == 184) {
					effectVariant = 2;
					offsetY = 10;
				}
				else if (this.tickCount == 216) {
					effectVariant = 3;
					offsetY = 10;
				}
				GameScene2.spawnEffect((short)26, effectVariant, this.target.posX + offsetX, this.target.posY - 5 + offsetY, this.facing, this.previousTarget);
				this.target.velocityX = 0;
				this.target.velocityY = 0;
				this.target.waypointX = this.target.posX;
				this.target.waypointY = this.target.posY;
				this.target.attacking = false;
			}
			this.onStart();
		}
	}

	/**
	 * Runs the same four-part script as animateSpecialA on a shorter timeline (hits at steps 10,
	 * 16 and 22, return at 28), spawning patterns rather than the effect 16 hits and advancing
	 * sprites from projectiles.
	 */
	private void animateSpecialB() {
		if (this.steps < this.maxSteps &&
			!this.isActorGone(3)) {
			if (((this.steps > 12) && (this.steps < 20)) ||
				((this.steps > 22) && (this.steps < 26)) ||
				((this.steps > 28) && (this.steps < 32)) ||
				((this.steps > 34) && (this.steps < 38))) {
				this.target.attacking = true;
			}
			else {
				this.target.attacking = false;
			}
			if (this.steps == 17) {
				this.target.posY = this.target2.posY;
				this.sweepstep = 8;
			}
			if ((this.steps < 20) &&
				(this.steps >= 17)) {
				this.target2.lift += this.sweepstep;
				this.sweepstep /= 2;
			}
			if ((this.steps >= 20) &&
				(this.steps < 26)) {
				this.sweepstep = 0;
				this.target2.lift = 20;
				this.target.lift = 15;
			}
			// Step 10 comes before the step-17 lift phase, so this hit is placed while target2
			// still has whatever lift it had.
			if (this.steps == 10) {
				this.setTimedRandomValue(5,  5, 10, true);
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);
				// The pattern's x is minY plus TrigMath.randomNonZero(5); its y is maxX - 20.
				this.spawnPattern(1, this.minY + TrigMath.randomNonZero(5), this.maxX - 20);
			}
			// This block runs after the steps 20-25 block in the same call, so at steps 20 and 21
			// the lifts end at 30 and 25, not 20 and 15.
			if ((this.steps >= 16) &&
				(this.steps < 22)) {
				this.target2.lift = 30;
				this.target.lift = 25;
			}
			if (this.steps == 16) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.toggleDirection();
				this.target.direction = this.facing;
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);
				this.spawnPattern(0, this.minY + TrigMath.randomNonZero(5), this.maxX - 20);
			}
			if (this.steps == 22) {
				this.toggleDirection();
				this.target.direction = this.facing;
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				this.target2.lift = 40;
				this.target.lift = 35;
				GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);
				this.spawnPattern(1, this.minY + TrigMath.randomNonZero(5), this.maxX - 20);
			}
			// Swap the start and end points and send the target back along the new path.
			if (this.steps == 28) {
				this.toggleDirection();
				this.target.direction = this.facing;
				Particle e = new Particle();
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				int temp = this.minY;
				this.minY = this.x;
				this.x = temp;
				temp = this.maxX;
				this.maxX = this.y;
				this.y = temp;
				int dx = this.minY - (this.x - offsetX);
				int dy = this.maxX - this.y;
				this.target.posX = this.x - offsetX;
				this.target.posY = this.y;
				this.target.lift = 0;
				this.target2.lift = 0;
				this.computeScaledSize(dx, dy, e);
				this.target.velocityX = e.velocityX;
				this.target.velocityY = -e.velocityY;
				this.target.waypointX = e.startX;
				this.target.waypointY = e.startY;
			}
			// The waypoint check starts after step 28, once the reversed path has been set.
			if ((this.steps > 28) &&
				(Character.distance(this.target.posX, this.target.posY, this.target.waypointX, this.target.waypointY) < this.scale)) {
				this.target.velocityX = 0;
				this.target.velocityY = 0;
				this.target.waypointX = this.target.posX;
				this.target.waypointY = this.target.posY;
			}
			// Advance the sprites and drop those that have finished.
			int index = 0;
			while (index < this.projectiles.size()) {
				MovingSprite sprite = (MovingSprite)this.projectiles.get(index);
				sprite.advanceFrame();
				if (sprite.frameCount >= sprite.fadeStep) {
					this.projectiles.remove(sprite);
					// Removing shifts the next sprite into this slot; the decrement cancels the
					// increment below so that sprite is not skipped.
					index--;
				}
				index++;
			}
		}
		else {
			if (this.isActorGone(2) == false) {
				this.setMovementMode(2, this.target2);
				GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);
			}
			if (this.isActorGone(1) == false) {
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				// Fixed variant 4; the y is 5 below target's posY.
				GameScene2.spawnEffect((short)26, 4, this.target.posX + offsetX, this.target.posY - 5 + 10, this.facing, this.previousTarget);
				this.target.velocityX = 0;
				this.target.velocityY = 0;
				this.target.waypointX = this.target.posX;
				this.target.waypointY = this.target.posY;
				this.target.attacking = false;
			}
			this.onStart();
		}
	}

	/**
	 * Three-hit sequence: lift target2 over steps 7-9, hits at steps 10, 16 and 22, then the
	 * ending spawns effects 26 and 108 beside target.
	 */
	private void animateSpecialC() {
		if (this.steps < this.maxSteps &&
			!this.isActorGone(3)) {
			// Attack windows are steps 3-9, 13-15 and 19-21.
			if (((this.steps > 2) && (this.steps < 10)) ||
				((this.steps > 12) && (this.steps < 16)) ||
				((this.steps > 18) && (this.steps < 22))) {
				this.target.attacking = true;
			}
			else {
				this.target.attacking = false;
			}
			if (this.steps == 7) {
				this.target.posY = this.target2.posY;
				this.sweepstep = 8;
			}
			// Steps 7, 8 and 9 add 8, 4 and 2, then step 10 overwrites lift with 20.
			if ((this.steps < 10) &&
				(this.steps >= 7)) {
				this.target2.lift += this.sweepstep;
				this.sweepstep /= 2;
			}
			if ((this.steps >= 10) &&
				(this.steps < 16)) {
				this.sweepstep = 0;
				this.target2.lift = 20;
				this.target.lift = 15;
			}
			if (this.steps == 10) {
				this.setTimedRandomValue(5,  5, 10, true);
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				GameScene2.spawnEffect((short)16, 1, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
			}
			if ((this.steps >= 16) &&
				(this.steps < 22)) {
				this.target2.lift = 30;
				this.target.lift = 25;
			}
			if (this.steps == 16) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.toggleDirection();
				this.target.direction = this.facing;
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				GameScene2.spawnEffect((short)16, 2, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) + 5, this.facing, this.previousTarget);
			}
			if (this.steps == 22) {
				this.toggleDirection();
				this.target.direction = this.facing;
				int offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.target.posX = this.minY - offsetX;
				this.target.posY = this.maxX + this.target2.bodyHeight / 2;
				this.setMovementMode(0, this.target2);
				this.target2.lift = 40;
				this.target.lift = 35;
				GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				GameScene2.spawnEffect((short)16, 1, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
				// target2 is switched to mode 2 here, at the last hit, so this method's ending
				// never does that.
				if (this.isActorGone(2) == false) {
					this.setMovementMode(2, this.target2);
					GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);
				}
			}
			// Stops target and pins its waypoint once it is within scale of the waypoint.
			if ((this.steps > 23) &&
				(Character.distance(this.target.posX, this.target.posY, this.target.waypointX, this.target.waypointY) < this.scale)) {
				this.target.velocityX = 0;
				this.target.velocityY = 0;
				this.target.waypointX = this.target.posX;
				this.target.waypointY = this.target.posY;
			}
		}
		else {
			if (this.isActorGone(1) == false) {
				int offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				int effectVariant = 0;
				// Only tickCount 184 changes the variant, to 2.
				if (this.tickCount == 184) {
					effectVariant = 2;
				}
				GameScene2.spawnEffect((short)26, effectVariant, this.target.posX + offsetX, this.target.posY - 5, this.facing, this.previousTarget);
				// A second effect, 108 variant 3, is placed 30 higher than effect 26 at the same
				// x.
				GameScene2.spawnEffect((short)108, 3, this.target.posX + offsetX, this.target.posY - 35, this.facing, this.previousTarget);
				this.target.velocityX = 0;
				this.target.velocityY = 0;
				this.target.waypointX = this.target.posX;
				this.target.waypointY = this.target.posY;
				this.target.attacking = false;
			}
			this.onStart();
		}
	}

	/**
	 * Long sequence: hits at steps 5, 10, 37, 42 and 47, a timed effect at 12, a particle fired at
	 * target2 at step 22, and target2 raised over steps 21-26 with target held beside it from step
	 * 27.
	 */
	private void animateProjectile() {
		if (this.steps < this.maxSteps &&
			!this.isActorGone(3)) {
			// Advance the particles: one step after launch they snap onto target2,
			// and they are dropped ten steps later.
			int index = 0;
			while (index < this.projectiles.size()) {
				Particle e = (Particle)this.projectiles.get(index);
				e.step();
				// On the step after launch the particle stops and snaps to target2's spot, where
				// it stays until it is dropped.
				if (e.ticks == e.originY + 1) {
					e.velocityX = 0;
					e.velocityY = 0;
					e.positionX = this.target2.posX;
					e.positionY = this.target2.posY;
				}
				if (e.ticks > e.originY + 10) {
					this.projectiles.remove(e);
					// Keeps the loop from skipping the particle shifted into this slot.
					index--;
				}
				index++;
			}
			if (this.steps <= this.maxSteps) {
				if (this.steps == 21) {
					// From 12, steps 21-26 add 12, 10, 8, 6, 4 and 2 (42 in all) and leave
					// sweepstep at 0.
					this.sweepstep = 12;
				}
				if ((this.steps >= 21) &&
					(this.steps <= 26)) {
					this.target2.lift += this.sweepstep;
					this.sweepstep -= 2;
				}
				// After step 26, target2 is held in mode -1 with lift 45, and target stays on its
				// row at lift 40 without moving.
				if (this.steps > 26) {
					this.sweepstep = 0;
					this.setMovementMode(-1, this.target2);
					this.target.posY = this.target2.posY;
					this.target.velocityX = 0;
					this.target.lift = 40;
					this.target2.lift = 45;
				}
				else if (this.steps == 24) {
					this.setMovementMode(-1, this.target2);
					int destinationX = this.target2.posX - 10;
					if (this.facing == 0) {
						destinationX = this.target2.posX + 10;
					}
					int dx = destinationX - this.target.posX;
					this.target.velocityX = dx / 4;
				}
				else if (this.steps >= 22) {
					this.setMovementMode(-1, this.target2);
				}
			}
			int offsetX;
			// Steps 5 and 37 play the same hit, but only step 5 switches target2 to mode 0.
			if ((this.steps == 5) ||
				(this.steps == 37)) {
				this.setTimedRandomValue(5,  5, 10, true);
				if (this.steps == 5) {
					this.setMovementMode(0, this.target2);
				}
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				GameScene2.spawnEffect((short)16, 1, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
			}
			if ((this.steps == 10) ||
				(this.steps == 42)) {
				if (this.steps == 10) {
					this.setMovementMode(0, this.target2);
				}
				offsetX = 30;
				if (this.facing == 0) {
					offsetX = -30;
				}
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				GameScene2.spawnEffect((short)16, 2, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) + 5, this.facing, this.previousTarget);
			}
			if (this.steps == 47) {
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				GameScene2.spawnEffect((short)16, 1, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
			}
			if (this.steps == 12) {
				// Spawns effect 30 once at the middle of target's body, with 300 as its time
				// argument.
				GameScene2.spawnTimedEffect((short)30, 0, this.target.posX, this.target.posY - (this.target.bodyHeight / 2), 300, this.facing, this.previousTarget);
			}
			if (this.steps == 22) {
				this.setTimedRandomValue(5,  5, 10, true);
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				this.setMovementMode(0, this.target2);
				GameScene2.spawnEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				// This hit's x is taken from the stored point x, not from target's position.
				GameScene2.spawnEffect((short)16, 1, this.x + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
				// The particle is aimed from (x, y) toward target2; it is added after this call's
				// advance loop, so its first step() comes on the next call.
				Particle particle = this.computeScaledSize(this.target2.posX - this.x, this.target2.posY - this.y, new Particle());
				this.projectiles.add(particle);
			}
		}
		else {
			if (this.isActorGone(1) == false) {
				this.target.velocityX = 0;
				this.target.lift = 0;
			}
			this.onStart();
		}
	}

	/**
	 * Short throw: a particle is fired at target2 at step 1, target2 is raised over steps 1-6 and
	 * held from step 7, and hits at steps 8 and 12 switch it to mode 1.
	 */
	private void animateBombThrow() {
		if (this.steps < this.maxSteps &&
			!this.isActorGone(3)) {
			// Advance the particles; for kinds 183 and 215 they fall upward after
			// snapping onto target2 and live two steps longer.
			int index = 0;
			while (index < this.projectiles.size()) {
				Particle e = (Particle)this.projectiles.get(index);
				e.step();
				if (e.ticks == e.originY + 1) {
					e.velocityX = 0;
					e.velocityY = 0;
					if ((this.tickCount == 183) || 
						(this.tickCount == 215)) {
						e.velocityY = -4;
					}
					e.positionX = this.target2.posX;
					e.positionY = this.target2.posY;
				}
				if ((this.tickCount != 183) && 
					(this.tickCount != 215)) {
					if (e.ticks > e.originY + 5) {
						this.projectiles.remove(e);
						index--;
					}
				}
				else if (e.ticks > e.originY + 7) {
					this.projectiles.remove(e);
					index--;
				}
				index++;
			}
			// Steps 1-6 add 12, 10, 8, 6, 4 and 2 to target2's lift; after step 14 this block no
			// longer touches lift or movement mode.
			if (this.steps <= 14) {
				if (this.steps == 1) {
					this.sweepstep = 12;
				}
				if ((this.steps > 0) &&
					(this.steps <= 6)) {
					this.target2.lift += this.sweepstep;
					this.sweepstep -= 2;
				}
				if (this.steps > 6) {
					this.sweepstep = 0;
					this.setMovementMode(-1, this.target2);
					this.target.posY = this.target2.posY;
					this.target.velocityX = 0;
					this.target.lift = 40;
					this.target2.lift = 45;
				}
				else if (this.steps == 4) {
					this.setMovementMode(-1, this.target2);
					int destinationX = this.target2.posX - 10;
					if (this.facing == 0) {
						destinationX = this.target2.posX + 10;
					}
					int dx = destinationX - this.target.posX;
					this.target.velocityX = dx / 4;
				}
				else if (this.steps >= 2) {
					this.setMovementMode(-1, this.target2);
				}
			}
			int offsetX;
			if ((this.steps == 8) ||
				(this.steps == 12)) {
				this.setTimedRandomValue(5,  5, 10, true);
				this.setMovementMode(1, this.target2);
				offsetX = 20;
				if (this.facing == 0) {
					offsetX = -20;
				}
				int effectType = 1;
				// tickCount 183 negates the effect 16 type; 215 replaces effect 16 with effect
				// 135, placed 5 lower.
				if (this.tickCount == 183) {
					effectType = -1;
				}
				GameScene2.spawnEffect((short)10, 0, this.target2.posX, this.target2.posY - this.target2.lift - (this.target2.bodyHeight / 2), this.facing, this.previousTarget);

				GameScene2.spawnEffect((short)108, 2, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);

				if (this.tickCount == 215) {
					GameScene2.spawnEffect((short)135, 0, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 5 + 5, this.facing, this.previousTarget);

				}
				else {
					GameScene2.spawnEffect((short)16, effectType, this.target.posX + offsetX, this.target.posY - this.target.lift - (this.target.bodyHeight / 2) - 10 + 5, this.facing, this.previousTarget);
				}
			}
			// Launched in the same call that starts the lift; the advance loop has already run, so
			// the particle first moves at step 2.
			if (this.steps == 1) {
				Particle particle = this.computeScaledSize(this.target2.posX - this.x, this.target2.posY - this.y, new Particle());
				this.projectiles.add(particle);
			}
		}
		else {
			// Ending only stops target and drops its lift; unlike the special sequences, target2's
			// movement mode is left as it is.
			if (this.isActorGone(1) == false) {
				this.target.velocityX = 0;
				this.target.lift = 0;
			}
			this.onStart();
		}
	}
}
