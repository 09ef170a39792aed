/*
 * Scripts timed combat sequences for an actor: each private update method runs once per tick,
 * reads the inherited steps counter and, at fixed step values, spawns effects, moves the target
 * character or the target2 victim, or launches shots. Shots and trail sprites live in the
 * projectiles and particles lists, which each method advances, prunes while iterating and refills.
 * Most sequences end by calling onStart once steps reaches maxSteps. Several first restore
 * target's position, hidden flag or jumpHeight so it is not left displaced. The projectiles list
 * holds Particle objects in the shot methods but MovingSprite objects in updateTrail, so a list
 * filled by one of these must not be read by the other, or the casts fail.
 */
package game14;

public final class ActorScript extends SteeringAgent {
	/**
	 * Victim the shots and strikes aim at; updateChargedShot and updateGuidedShot dereference it
	 * at step 15 with no guard, so it must be non-null by then.
	 */
	private Character target2;
	/**
	 * Live shots or trail sprites; the element type depends on which update method fills it.
	 */
	private ObjectList projectiles;
	/**
	 * Short-lived MovingSprite trail marks dropped behind shots for actionId 135; each is removed
	 * after four ticks.
	 */
	private ObjectList particles;

	/**
	 * Walks the effect list twice: at step 15 it spawns effect 24 on each listed character, and at
	 * step 23 it spawns effect 11 and applies setBehavior(0) to each. Entries that are null, or
	 * whose itemId and kind lookup finds no character, are skipped.
	 */
	private void updateEntityDrawing() {
		if (this.steps == 15) {
			for (int i = 0; i < this.effect.size(); ++i) {
				ObjectInfo info;
				Character character;
				if ((info = (ObjectInfo) this.effect.get(i)) != null
						&& (character = Character.findCharacter((int) info.itemId, info.kind)) != null) {
					GameScene2.spawnEffect((short) 24, 0, character.posX, character.posY, character.typeId,
							character.kind, (byte) 0, null);
				}
			}
		}

		if (this.steps == 23) {
			for (int i = 0; i < this.effect.size(); ++i) {
				ObjectInfo info;
				Character character;
				if ((info = (ObjectInfo) this.effect.get(i)) != null
						&& (character = Character.findCharacter((int) info.itemId, info.kind)) != null) {
					GameScene2.spawnEffect((short) 11, 0, character.posX, character.posY - character.height / 2,
							this.facing, this.previousTarget);
					// setBehavior runs once per found entry, so a character listed twice is hit
					// twice.
					this.setBehavior(0, character);
				}
			}
		}

		// The >= test still ends the sequence if steps has already passed maxSteps.
		if (this.steps >= this.maxSteps) {
			this.onStart();
		}

	}

	/**
	 * Three hits at steps 1, 5 and 10: each applies setBehavior(0) to target2, spawns effect 35 on
	 * it, and spawns effect 72 20 px from the actor, using variant 2 on step 5 and 1 otherwise.
	 */
	private void updateScreenShake() {
		if (this.steps == 1 || this.steps == 5 || this.steps == 10) {
			int offsetX = 20;
			// facing 0 flips the offset to -20; every other facing value keeps +20.
			if (this.facing == 0) {
				offsetX = -20;
			}

			// This runs before the isActorGone(2) check, so the behavior is applied even when the
			// effect is skipped.
			this.setBehavior(0, this.target2);
			if (!this.isActorGone(2)) {
				GameScene2.spawnEffect((short) 35, 0, this.target2.posX,
						this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
			}

			if (!this.isActorGone(1)) {
				// x comes from this actor, but y is target's mid-height.
				GameScene2.spawnEffect((short) 72, this.steps == 5 ? 2 : 1, this.x + offsetX,
						this.target.posY - this.target.height / 2, this.facing, this.previousTarget);
			}
		}

		if (this.steps >= this.maxSteps) {
			this.onStart();
		}

	}

	/**
	 * Advances each shot and detonates it when its ticks reach its originY value, and fires two
	 * new shots at target2 on steps 3 and 11.
	 */
	private void updateProjectiles2() {
		for (int i = 0; i < this.projectiles.size(); ++i) {
			Particle particle;
			(particle = (Particle) this.projectiles.get(i)).step();
			if (particle.ticks >= particle.originY) {
				GameScene2.spawnEffect((short) 93, 0, particle.positionX, particle.positionY, this.facing,
						this.previousTarget);
				GameScene2.spawnEffect((short) 8, 0, particle.positionX, particle.positionY, this.facing,
						this.previousTarget);
				this.projectiles.remove(particle);
				// Step back so the element that slid into the removed slot is not skipped.
				--i;
			}
		}

		if ((this.steps == 3 || this.steps == 11) && !this.isActorGone(2)) {
			for (int i = 0; i < 2; ++i) {
				Particle source = new Particle(this.x, this.y);
				Particle shot;
				(shot = this.computeScaledSize(this.target2.posX - this.x,
						this.target2.posY - this.target2.height / 2 - this.y, source)).lifetime = TrigMath.randomBelow(3);
				// originX carries the actor's facing into the shot.
				shot.originX = this.facing;
				this.projectiles.add(shot);
			}
		}

		// The extra size check keeps the sequence from ending while shots are still in flight.
		if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
			this.onStart();
		}

	}

	/**
	 * Combines a volley with lifting target: two shots each on steps 3 and 6, target raised over
	 * steps 10 to 20, and one shot at step 15 that leaves from target's raised position.
	 */
	private void updateProjectilesAndParticles() {
		for (int i = 0; i < this.projectiles.size(); ++i) {
			Particle particle;
			(particle = (Particle) this.projectiles.get(i)).step();
			if (particle.ticks >= particle.originY) {
				GameScene2.spawnEffect((short) 8, 0, particle.positionX, particle.positionY, this.facing,
						this.previousTarget);
				GameScene2.spawnEffect((short) 108, 4, particle.positionX, particle.positionY, this.facing,
						this.previousTarget);
				this.projectiles.remove(particle);
				--i;
			} else if (this.actionId == 135) {
				MovingSprite trail = new MovingSprite(particle.positionX, particle.positionY);
				this.particles.add(trail);
			}
		}

		for (int i = 0; i < this.particles.size(); ++i) {
			MovingSprite sprite = (MovingSprite) this.particles.get(i);
			MovingSprite current = sprite;
			++sprite.frameCount;
			// frameCount goes 1, 2, 3, 4, and the sprite is removed on reaching 4.
			if (current.frameCount >= 4) {
				this.particles.remove(current);
				--i;
			}
		}

		// Raise the actor, hold it in the air, then bring it back down
		if (this.steps >= 10 && this.steps <= 13 && !this.isActorGone(1)) {
			// Shift binds looser than subtraction, so this is (steps-9)*8: steps 10 to 13 give 8,
			// 16, 24, 32.
			this.target.jumpHeight = this.steps - 9 << 3;
		}

		if (this.steps >= 14 && this.steps <= 16 && !this.isActorGone(1)) {
			// Holds the rise's peak of 32.
			this.target.jumpHeight = 32;
		}

		if (this.steps >= 17 && this.steps <= 20 && !this.isActorGone(1)) {
			// Steps 17 to 20 give (20-steps)*8 = 24, 16, 8, 0, landing on step 20.
			this.target.jumpHeight = 20 - this.steps << 3;
		}

		if ((this.steps == 3 || this.steps == 6) && !this.isActorGone(2)) {
			for (int i = 0; i < 2; ++i) {
				Particle source = new Particle(this.x, this.y);
				Particle shot;
				(shot = this.computeScaledSize(this.target2.posX - this.x,
						this.target2.posY - this.target2.height / 2 - this.y, source)).lifetime = TrigMath.randomBelow(3);
				shot.originX = this.facing;
				if (this.actionId == 135) {
					shot.endX = 1;
				}

				this.projectiles.add(shot);
			}
		}

		if (this.steps == 15 && !this.isActorGone(3)) {
			Particle source = new Particle(this.x, this.y);
			Particle shot;
			(shot = this.computeScaledSizeTo(this.target2.posX - this.x,
					this.target2.posY - this.target2.height / 2 - (this.y - this.target.jumpHeight), source, this.x,
					this.y - this.target.jumpHeight, this.target2.posX,
					this.target2.posY - this.target2.height / 2)).endX = 1;
			shot.lifetime = TrigMath.randomBelow(4);
			shot.originX = this.facing;
			this.projectiles.add(shot);
		}

		if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
			if (!this.isActorGone(1)) {
				// Clears the lift in case the sequence ends while target is still raised.
				this.target.jumpHeight = 0;
			}

			this.onStart();
		}

	}

	/**
	 * Moves target beside target2 for a dash and back. target is hidden on steps 0 to 4 and 11 to
	 * 15 and shown otherwise. It is placed 20 px from target2 on step 2 and returned to the actor
	 * on step 12, while target2 takes hits on steps 6 and 9.
	 */
	private void updateDashStrike() {
		if (this.steps > 4 && (this.steps < 11 || this.steps > 15)) {
			if (!this.isActorGone(1)) {
				this.target.hidden = false;
			}
		} else if (!this.isActorGone(1)) {
			this.target.hidden = true;
		}

		if (this.steps == 2 && !this.isActorGone(3)) {
			int destX = this.target2.posX - 20;
			// With facing 0, target lands on target2's positive-x side; otherwise on its
			// negative-x side.
			if (this.facing == 0) {
				destX = this.target2.posX + 20;
			}

			this.target.posX = destX;
			this.target.posY = this.target2.posY;
		}

		if (this.steps == 12 && !this.isActorGone(1)) {
			this.target.posX = this.x;
			this.target.posY = this.y;
		}

		if (this.target2 != null && this.target2.height > 0 && (this.steps == 6 || this.steps == 9)
				&& !this.isActorGone(2)) {
			// Integer division comes first, so a height of 50 scatters the hit up to 12*3 = 36 px
			// above posY.
			GameScene2.spawnEffect((short) 1, 0, this.target2.posX + TrigMath.randomOffset(15),
					this.target2.posY - TrigMath.randomBetween(0, this.target2.height / 4 * 3), this.facing,
					this.previousTarget);
			GameScene2.spawnEffect((short) 93, 2, this.target2.posX + TrigMath.randomOffset(15),
					this.target2.posY - TrigMath.randomBetween(0, this.target2.height / 4 * 3), this.facing,
					this.previousTarget);
		}

		if (this.steps >= this.maxSteps) {
			// Puts target back at the actor's position whatever step it was last moved on.
			if (!this.isActorGone(1)) {
				this.target.posX = this.x;
				this.target.posY = this.y;
			}

			this.onStart();
		}

	}

	/**
	 * Two-sided dash. target is hidden on steps 0 to 4, 8 to 13 and 19. It appears on the near
	 * side of target2 at step 2, on the far side at step 12 with direction flipped, and returns at
	 * step 19. Hits land on steps 4, 6, 14 and 16.
	 */
	private void updateDoubleDashStrike() {
		if (this.steps > 4 && (this.steps < 8 || this.steps > 13) && this.steps != 19) {
			if (!this.isActorGone(1)) {
				this.target.hidden = false;
			}
		} else if (!this.isActorGone(1)) {
			this.target.hidden = true;
		}

		if (this.steps == 2 && !this.isActorGone(3)) {
			int destX = this.target2.posX - 20;
			if (this.facing == 0) {
				destX = this.target2.posX + 20;
			}

			this.target.posX = destX;
			this.target.posY = this.target2.posY;
			this.target.direction = this.facing;
		}

		if (this.steps == 12 && !this.isActorGone(3)) {
			int destX = this.target2.posX + 20;
			if (this.facing == 0) {
				destX = this.target2.posX - 20;
			}

			this.target.posX = destX;
			this.target.posY = this.target2.posY;
			// facing 0 gives direction 2; any other facing gives 0.
			this.target.direction = this.facing == 0 ? 2 : 0;
		}

		if (this.steps == 19 && !this.isActorGone(1)) {
			this.target.posX = this.x;
			this.target.posY = this.y;
			this.target.direction = this.facing;
		}

		if (this.target2 != null && this.target2.height > 0
				&& (this.steps == 4 || this.steps == 6 || this.steps == 14 || this.steps == 16)
				&& !this.isActorGone(3)) {
			// The slash draws only when target has positive height. Its x offset follows
			// target.direction, so it flips after the step-12 move.
			if (this.target.height > 0) {
				int offsetX = 25;
				if (this.target.direction == 0) {
					offsetX = -25;
				}

				GameScene2.spawnEffect((short) 36, 0, this.target.posX + offsetX,
						this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10, this.facing,
						this.previousTarget);
			}

			// actionId 137 spawns effect 1 without shaking; other actions spawn effect 4 10 px
			// higher and call shake.
			if (this.actionId == 137) {
				GameScene2.spawnEffect((short) 1, 0, this.target2.posX + TrigMath.randomOffset(15),
						this.target2.posY - TrigMath.randomBetween(0, this.target2.height / 4 * 3), this.facing,
						this.previousTarget);
			} else {
				GameScene2.spawnEffect((short) 4, 0, this.target2.posX + TrigMath.randomOffset(15),
						this.target2.posY - TrigMath.randomBetween(0, this.target2.height / 4 * 3) - 10, this.facing,
						this.previousTarget);
				this.shake(5, 5, 10, true);
			}
		}

		if (this.steps >= this.maxSteps) {
			// Position, direction and visibility are restored together, since the scripted steps
			// leave target moved, turned and possibly hidden.
			if (!this.isActorGone(1)) {
				this.target.posX = this.x;
				this.target.posY = this.y;
				this.target.direction = this.facing;
				this.target.hidden = false;
			}

			this.onStart();
		}

	}

	/**
	 * On step 1 only, applies setBehavior(-1) and effect 3 to every kind-0 character within
	 * distance 60 of target, including target itself if it is listed with kind 0.
	 */
	private void updateAreaBurst() {
		if (this.steps == 1 && !this.isActorGone(1)) {
			for (int i = 0; i < GameScene2.characters.size(); ++i) {
				Character character;
				// The bound is inclusive: a character exactly 60 away is hit.
				if ((character = (Character) GameScene2.characters.get(i)).kind == 0 && Character.distance(
						character.posX, character.posY, this.target.posX, this.target.posY) <= 60) {
					this.setBehavior(-1, character);
					GameScene2.spawnEffect((short) 3, 0, character.posX, character.posY - character.height / 2,
							this.facing, this.previousTarget);
				}
			}
		}

		if (this.steps >= this.maxSteps) {
			this.onStart();
		}

	}

	/**
	 * The end check returns first, so the final tick spawns nothing. At step 15 the actor itself
	 * launches from 30 px ahead and 6 px up toward target2's mid-height. Its hit lands 10 steps
	 * before the end, or 16 for actionId 225.
	 */
	private void updateChargedShot() {
		if (this.steps >= this.maxSteps) {
			this.onStart();
			return;
		}

		if (this.steps == 15) {
			this.targetX = this.target2.posX;
			this.targetY = this.target2.posY - this.target2.height / 2;
			this.y -= 6;
			if (this.facing == 0) {
				this.x -= 30;
			} else {
				this.x += 30;
			}

			// Only the direction toward the target is kept; a target 100 px to the left gives velX
			// -12 regardless of distance.
			if (this.targetX > this.x) {
				this.velX = 12;
			} else {
				this.velX = -12;
			}

			if (this.targetY > this.y) {
				this.velY = 2;
			} else {
				this.velY = -2;
			}

			this.startMoving();
			GameScene2.spawnEffect((short) 57, 0, this.x, this.y, this.facing, this.previousTarget);
			this.shake(5, 5, 10, true);
		}

		// Effect 140 is drawn every flight tick, only for actionId 225 and only while effects are
		// enabled.
		if (this.steps > 15 && this.steps < this.maxSteps && this.actionId == 225 && !GameCanvas.effectsDisabled) {
			GameScene2.spawnEffect((short) 140, 0, this.x, this.y + 40, this.facing, this.previousTarget);
		}

		// && binds tighter than ||, so these are two cases keyed on actionId; with maxSteps 40,
		// the hit is at step 30 normally and step 24 for 225.
		if (this.actionId != 225 && this.steps == this.maxSteps - 10
				|| this.actionId == 225 && this.steps == this.maxSteps - 16) {
			this.setBehavior(2, this.target2);
			if (!this.isActorGone(2)) {
				GameScene2.spawnEffect((short) 4, 2, this.target2.posX + TrigMath.randomOffset(12),
						this.target2.posY - this.target2.height / 2 + TrigMath.randomOffset(12), this.facing,
						this.previousTarget);
				GameScene2.spawnEffect((short) 108, 7, this.target2.posX, this.target2.posY - this.target2.height / 2,
						this.facing, this.previousTarget);
			}
		}

	}

	/**
	 * Same launch as updateChargedShot with different effects. It also steers the first projectile
	 * on steps 3 to 5 and hides target on steps 3 to 14.
	 */
	private void updateGuidedShot() {
		if (this.steps >= this.maxSteps) {
			this.target.hidden = false;
			this.onStart();
			return;
		}

		if (this.steps == 15) {
			this.targetX = this.target2.posX;
			this.targetY = this.target2.posY - this.target2.height / 2;
			this.y -= 6;
			if (this.facing == 0) {
				this.x -= 30;
			} else {
				this.x += 30;
			}

			if (this.targetX > this.x) {
				this.velX = 12;
			} else {
				this.velX = -12;
			}

			if (this.targetY > this.y) {
				this.velY = 2;
			} else {
				this.velY = -2;
			}

			this.startMoving();
			GameScene2.spawnEffect((short) 168, 2, this.x, this.y, this.facing, this.previousTarget);
			this.shake(5, 5, 10, true);
		}

		if (this.steps > 15 && this.steps < this.maxSteps && !GameCanvas.effectsDisabled) {
			GameScene2.spawnEffect((short) 167, 0, this.x, this.y + 40, this.facing, this.previousTarget);
		}

		// Both offsets apply here, so target2 is hit twice, for example at steps 24 and 30 when
		// maxSteps is 40.
		if (this.steps == this.maxSteps - 10 || this.steps == this.maxSteps - 16) {
			this.setBehavior(2, this.target2);
			if (!this.isActorGone(2)) {
				GameScene2.spawnEffect((short) 4, 2, this.target2.posX + TrigMath.randomOffset(12),
						this.target2.posY - this.target2.height / 2 + TrigMath.randomOffset(12), this.facing,
						this.previousTarget);
				GameScene2.spawnEffect((short) 108, 7, this.target2.posX, this.target2.posY - this.target2.height / 2,
						this.facing, this.previousTarget);
			}
		}

		// Steer the first projectile toward its destination with capped acceleration
		if (this.steps > 2 && this.steps < 6) {
			Particle shot;
			// Requires projectiles to be non-empty on steps 3 to 5; this method adds nothing to
			// it.
			if ((shot = (Particle) this.projectiles.get(0)).positionX < shot.targetX) {
				// Velocity changes by 1 per tick and is clamped to -4..4 on each axis; from rest
				// it reaches 3 by step 5.
				if (shot.velocityX < 4) {
					++shot.velocityX;
				}
			} else if (shot.velocityX > -4) {
				--shot.velocityX;
			}

			if (shot.positionY < shot.targetY) {
				if (shot.velocityY < 4) {
					++shot.velocityY;
				}
			} else if (shot.velocityY > -4) {
				--shot.velocityY;
			}

			int dx = shot.targetX - shot.positionX;
			int dy = shot.targetY - shot.positionY;
			// endX acts as an arrival radius; with endX 1, only an exact match on both axes stops
			// the shot.
			if (TrigMath.abs(dx) < shot.endX && TrigMath.abs(dy) < shot.endX) {
				shot.velocityX = 0;
				shot.velocityY = 0;
			} else {
				shot.positionX += shot.velocityX;
				shot.positionY += shot.velocityY;
			}
		}

		// target stays hidden on steps 3 to 14 and is shown otherwise, including from the step-15
		// launch on.
		if (this.steps > 2 && this.steps < 15) {
			this.target.hidden = true;
			return;
		}

		this.target.hidden = false;
	}

	/**
	 * Ends by wall clock rather than steps: when currentTime - startTime reaches duration. On
	 * steps 24, 36 and every 12th step after, it drops a sprite beside target, or beside the actor
	 * once target is gone.
	 */
	private void updateTrail() {
		if (this.steps > 12 && this.steps % 12 == 0) {
			MovingSprite sprite;
			(sprite = new MovingSprite()).offsetX = this.sign * 15;
			if (!this.isActorGone(1)) {
				sprite.y = this.target.posY;
				sprite.x = this.target.posX + sprite.offsetX;
			} else {
				sprite.y = this.y;
				sprite.x = this.x + sprite.offsetX;
			}

			this.projectiles.add(sprite);
		}

		for (int i = 0; i < this.projectiles.size(); ++i) {
			MovingSprite sprite;
			(sprite = (MovingSprite) this.projectiles.get(i)).update();
			// Once frameCount exceeds 6, fadeTicks rises by one per tick, and the sprite is
			// removed when it reaches 3.
			if (sprite.frameCount > 6) {
				++sprite.fadeTicks;
			}

			if (sprite.fadeTicks >= 3) {
				this.projectiles.remove(sprite);
				--i;
			}
		}

		if (GameCanvas.currentTime - this.startTime >= this.duration) {
			this.onStart();
		}

	}

	/**
	 * Three rounds of two strikes. At steps 10, 20 and 30, target is placed 30 px from target2,
	 * re-facing from step 20 on. Strikes land on steps 12, 17, 22, 27, 32 and 37, and at step 42
	 * target is hidden and returned to the actor.
	 */
	private void updateComboStrikes() {
		if (this.steps < this.maxSteps && !this.isActorGone(3)) {
			// steps%10 <= 9 always holds, so target is shown when the last digit is 2 to 9, when
			// steps <= 5, or when steps >= 35. It is hidden on steps 10, 11, 20, 21, 30 and 31, as
			// it repositions.
			if (this.steps % 10 <= 9 && this.steps % 10 > 1 || this.steps <= 5 || this.steps >= 35) {
				this.target.hidden = false;
			} else {
				this.target.hidden = true;
			}

			if (this.steps == 10 || this.steps == 20 || this.steps == 30) {
				if (this.steps > 10) {
					this.updateFacing();
					this.sign = -1;
					if (this.facing == 2) {
						this.sign = 1;
					}

					this.target.direction = this.facing;
				}

				// With sign -1 and target2 at x 200, target lands at 230.
				this.target.posX = this.target2.posX - this.sign * 30;
				this.target.posY = this.target2.posY;
			}

			if (this.steps < 40 && this.steps >= 10 && (this.steps % 10 == 2 || this.steps % 10 == 7)) {
				this.shake(5, 5, 10, true);
				GameScene2.spawnEffect((short) 36, 0, this.target.posX + this.sign * 25,
						this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10, this.facing,
						this.previousTarget);
				GameScene2.spawnEffect((short) 25, 0, this.target2.posX - this.sign * 5,
						this.target2.posY - this.target2.height / 2 + TrigMath.randomOffset(10), this.facing,
						this.previousTarget);
				this.setBehavior(0, this.target2);
			}

			if (this.steps == 42) {
				this.target.hidden = true;
				this.updateFacing();
				this.sign = -1;
				if (this.facing == 2) {
					this.sign = 1;
				}

				this.target.direction = this.facing;
				this.target.posX = this.x;
				this.target.posY = this.y;
			}

			return;
		}

		if (!this.isActorGone(1)) {
			this.target.hidden = false;
		}

		this.onStart();
	}

	/**
	 * A shorter combo. It re-faces and repositions at steps 1, 10 and 20, and strikes on steps 2,
	 * 7, 12, 17 and 22. target is shown when the last digit is 2 to 9, when steps <= 5, or when
	 * steps >= 25.
	 */
	private void updateFlurryStrikes() {
		if (this.steps < this.maxSteps && !this.isActorGone(3)) {
			if (this.steps % 10 <= 9 && this.steps % 10 > 1 || this.steps <= 5 || this.steps >= 25) {
				this.target.hidden = false;
			} else {
				this.target.hidden = true;
			}

			if (this.steps == 1 || this.steps == 10 || this.steps == 20) {
				this.updateFacing();
				this.sign = -1;
				if (this.facing == 2) {
					this.sign = 1;
				}

				this.target.direction = this.facing;
				this.target.posX = this.target2.posX - this.sign * 30;
				this.target.posY = this.target2.posY;
			}

			if (this.steps < 24 && (this.steps % 10 == 2 || this.steps % 10 == 7)) {
				// Effect 108 fires on the first hit of each pair (steps 2, 12, 22), or on every
				// hit for actionId 187.
				if (this.steps % 10 == 2 || this.actionId == 187) {
					GameScene2.spawnEffect((short) 108, 7, this.target2.posX - this.sign * 5,
							this.target2.posY - this.target2.height / 2 + TrigMath.randomOffset(10), this.facing,
							this.previousTarget);
				}

				this.shake(5, 5, 10, true);
				GameScene2.spawnEffect((short) 36, 0, this.target.posX + this.sign * 25,
						this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10, this.facing,
						this.previousTarget);
				int variant = 0;
				if (this.actionId == 187) {
					variant = 4;
				}

				GameScene2.spawnEffect((short) 25, variant, this.target2.posX - this.sign * 5,
						this.target2.posY - this.target2.height / 2 + TrigMath.randomOffset(10), this.facing,
						this.previousTarget);
				if (this.actionId == 187) {
					GameScene2.spawnEffect((short) 119, 2, this.target.posX + this.sign * 25,
							this.target.posY - this.target.height / 2 + 2, (byte) this.target.direction,
							this.previousTarget);
				}

				this.setBehavior(0, this.target2);
			}

			// Runs after the step-22 hit in the same tick, so the last strike is drawn at target2
			// before target returns.
			if (this.steps == 22) {
				this.target.hidden = true;
				this.updateFacing();
				this.sign = -1;
				if (this.facing == 2) {
					this.sign = 1;
				}

				this.target.direction = this.facing;
				this.target.posX = this.x;
				this.target.posY = this.y;
			}

			return;
		}

		if (!this.isActorGone(1)) {
			this.target.hidden = false;
		}

		this.onStart();
	}

	/**
	 * Strikes at steps 12 and 17, then lifts target2 from step 20. Both are held at jumpHeight 105
	 * over steps 23 to 40, with a strike at 40. target2 is then slammed down over steps 41 to 46.
	 * Blocks touching both characters are guarded by isActorGone(3).
	 */
	private void updateLiftAndSlam() {
		if (this.steps < this.maxSteps && !this.isActorGone(3)) {
			if (this.steps == 10) {
				this.target.posX = this.target2.posX - this.sign * 30;
				this.target.posY = this.target2.posY;
			}

			if (this.steps == 12 || this.steps == 17) {
				if (this.actionId == 177) {
					GameScene2.spawnEffect((short) 19, 0, this.target.posX + this.sign * 25,
							this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10,
							this.facing, this.previousTarget);
					GameScene2.spawnEffect((short) 108, 1, this.target.posX + this.sign * 25,
							this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10,
							this.facing, this.previousTarget);
				} else {
					GameScene2.spawnEffect((short) 36, 0, this.target.posX + this.sign * 25,
							this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10,
							this.facing, this.previousTarget);
				}

				GameScene2.spawnEffect((short) 25, 0, this.target2.posX - this.sign * 5,
						this.target2.posY - this.target2.height / 2 + TrigMath.randomOffset(10), this.facing,
						this.previousTarget);
			}

			if (this.steps == 20) {
				this.liftSpeed = 35;
				this.target.hidden = true;
			}

			// Lift the victim with decreasing speed
			if (this.steps >= 20 && this.steps <= 27) {
				// target2.jumpHeight is read before the add, so it lags one step. Over steps 20 to
				// 27, liftHeight grows by 35, 30, 25, 20, 15, 10, 5 and 0, adding 140 to its
				// starting value.
				this.target2.jumpHeight = this.liftHeight;
				this.liftHeight += this.liftSpeed;
				if (this.liftSpeed > 0) {
					this.liftSpeed -= 5;
				}

				this.setBehavior(-1, this.target2);
			}

			if (this.steps == 25) {
				this.target.hidden = false;
			}

			if (this.steps == 23) {
				this.target.jumpHeight = 105;
				this.updateFacing();
				this.sign = -1;
				if (this.facing == 2) {
					this.sign = 1;
				}

				this.target.direction = this.facing;
				this.target.posX = this.target2.posX - this.sign * 30;
				GameScene2.spawnEffect((short) 30, 0, this.target.posX - this.sign * 5,
						this.target.posY - this.target.height / 2 - this.target.jumpHeight, 400, this.facing,
						this.previousTarget);
			}

			// target is held at 105 from step 23, and target2 from step 27, overriding the lift's
			// final value.
			if (this.steps >= 23 && this.steps <= 40) {
				this.target.jumpHeight = 105;
				if (this.steps >= 27) {
					this.target2.jumpHeight = 105;
				}

				this.setBehavior(-1, this.target2);
			}

			if (this.steps == 40) {
				this.shake(5, 5, 10, true);
				if (this.actionId == 177) {
					GameScene2.spawnEffect((short) 19, 0, this.target.posX + this.sign * 25,
							this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10,
							this.facing, this.previousTarget);
					GameScene2.spawnEffect((short) 108, 1, this.target.posX + this.sign * 25,
							this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10,
							this.facing, this.previousTarget);
				} else {
					GameScene2.spawnEffect((short) 36, 0, this.target.posX + this.sign * 25,
							this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10,
							this.facing, this.previousTarget);
					GameScene2.spawnEffect((short) 35, 0, this.target2.posX - this.sign * 5,
							this.target2.posY - this.target2.jumpHeight - this.target2.height / 2, this.facing,
							this.previousTarget);
				}

				// Reset for the slam: the fall starts from 120 and drops by 10, then 15, 20 and so
				// on.
				this.liftSpeed = 10;
				this.liftHeight = 120;
			}

			// Slam the victim back down with increasing speed
			if (this.steps >= 41 && this.steps <= 46) {
				// liftHeight goes 110, 95, 75, 50, 20 and -15 over steps 41 to 46; the last is
				// clamped to 0, so target2 lands on step 46.
				this.liftHeight -= this.liftSpeed;
				this.target2.jumpHeight = this.liftHeight;
				this.liftSpeed += 5;
				if (this.target2.jumpHeight < 0) {
					this.target2.jumpHeight = 0;
				}

				// shiftX pushes target2 15 px along sign during the slam and is cleared from step
				// 48 on.
				this.target2.shiftX = this.sign * 15;
				this.target.updatePosition();
			}

			if (this.steps > 47) {
				this.target2.shiftX = 0;
			}

			return;
		}

		if (!this.isActorGone(3)) {
			this.target.hidden = false;
			// Clears the slam displacement if the sequence ends before step 48.
			this.target2.shiftX = 0;
		}

		this.onStart();
	}

}
