package game22;

/**
 * Per-tick updaters for effect actions. Each one advances its particles in bullets and calls
 * onEnter once its end condition holds.
 */
public final class BoardView extends PathSteerer {

	private byte variant = 0;
	private ObjectList bullets = new ObjectList();
	private ObjectList extraItems = new ObjectList();
	private Creature4 target;
	private long startTime;
	private int delay;
	
	private int burstCount = 0;
		
	private int spawnX;
	private int height;

	private void updateEmitter() {
		this.posX += this.stepX;
		this.posY += this.stepY;

		// reset horizontal position on ticks 2, 4 and 6
		if (this.moveCounter == 2 || this.moveCounter == 4 || this.moveCounter == 6) {
			// For example, shiftY 100 with speedLimit 2 puts posX at 52.
			this.posX = this.shiftY - this.speedLimit * 24;
		}

		// gain speed gradually until cap is reached
		if (this.moveCounter >= 7 && this.stepX <= 20) {
			// The cap is tested before adding, so stepX can pass 20. For example, stepX 20 with
			// speedLimit 3 becomes 26.
			this.stepX += this.speedLimit << 1;
		}

		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.advance();

			// reset frame offset on tick 2
			if (this.unitSize == 0 && bullet.ticks == 2) {
				// Bullets from the other spawn branch start with offsetX 1. When unitSize is 0
				// they fall back to 0 at tick 2.
				bullet.offsetX = 0;
			}

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= bullet.animTime) {
				// Removal shifts later items down one slot. The decrement makes the next pass read
				// the item that moved into index i, so no bullet is skipped. The other aging loops
				// rely on the same step.
				this.bullets.remove(bullet);
				i--;
			}
		}

		// spawn new bullets while emitter is still active
		if (this.moveCounter < this.maxSteps) {
			if (this.unitSize == 1) {
				// A path value p spawns p + 1 bullets, 20 apart and centred on posY. For example,
				// p = 2 gives offsets -20, 0 and +20. pathPoints is indexed by moveCounter only
				// while moveCounter is below maxSteps.
				for (int i = 0; i <= this.pathPoints[this.moveCounter]; i++) {
					SpriteState newBullet = new SpriteState();
					newBullet.x = this.posX;
					newBullet.y = this.posY - this.pathPoints[this.moveCounter] * 10 + i * 20;

					if (this.pathPoints[this.moveCounter] >= 2) {
						// center bullets of the spread live longer
						if (this.pathPoints[this.moveCounter] == 2) {
							if (i == 1) {
								newBullet.animTime = 4; // center bullet
							} else {
								newBullet.animTime = 2;
							}
						} else if (this.pathPoints[this.moveCounter] == 3) {
							if (i == 1 || i == 2) {
								newBullet.animTime = 4; // center bullets
							} else {
								newBullet.animTime = 2;
							}
						} else {
							// For p of 4 or more, index 2 lives 6 ticks and its neighbours live 4.
							// With p = 4 that is the middle bullet of five.
							if (i == 2) {
								newBullet.animTime = 6; // most central bullet
							} else if (i == 1 || i == 3) {
								newBullet.animTime = 4; // center bullets
							} else {
								newBullet.animTime = 2;
							}
						}
					} else {
						newBullet.animTime = 2;
					}

					this.bullets.add(newBullet);
				}
			} else {
				if (this.pathPoints[this.moveCounter] == 2) {
					SpriteState newBullet = new SpriteState();
					newBullet.x = this.posX;
					newBullet.y = this.posY;
					newBullet.offsetX = 1;
					newBullet.animTime = 4;
					this.bullets.add(newBullet);
				}
			}
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter >= this.maxSteps && this.bullets.size() == 0) {
			this.onEnter();
		}
	}

	private void updateBurst() {
		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 3) {
				this.bullets.remove(bullet);
				i--;
			}
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter >= this.maxSteps) {
			if (this.bullets.size() == 0) {
				this.onEnter();
			}
		} else if (this.variant == 2 || this.variant == 3) {
			// spawn additional bullet particles every second tick
			if (this.moveCounter % 2 == 0) {
				SpriteState newBullet = new SpriteState(this.posX + MathUtils.randomSigned(15), this.posY + MathUtils.randomSigned(20));
				this.bullets.add(newBullet);
			}
		}
	}

	private void updateLeadShot() {
		// apply effects at the end of the path
		if (this.moveCounter == this.maxSteps) {
			this.applyMode(1, this.target);

			if (this.variant == 1) {
				Painter.spawnEffect((short)25, 0, this.minDistance, this.boundX, this.turnDirection, this.targetB);
			} else {
				Painter.spawnEffect((short)8, 0, this.minDistance, this.boundX, this.turnDirection, this.targetB);
			}
			
			Painter.spawnEffect((short)93, 2, this.minDistance, this.boundX, this.turnDirection, this.targetB);
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter >= this.maxSteps) {
			if (this.bullets.size() == 0) {
				this.onEnter();
			}
		} else if (this.moveCounter > 0) {
			// spawn trailing particles on each tick
			if (this.variant == 1) {
				SpriteState newBullet = new SpriteState(this.posX, this.posY);
				this.bullets.add(newBullet);
			}

			// move according to current step forces
			this.posX += this.stepX;
			this.posY += this.stepY;
		}

		// calculate initial force direction on first tick
		if (this.moveCounter == 1) {
			if (this.target != null) {
				// Integer halving: a target height of 31 gives 15. With no target, boundX keeps
				// the value it already had.
				this.boundX = this.target.posY - this.target.height / 2;
			}

			int relativeX = this.minDistance - this.posX;
			int relativeY = this.boundX - this.posY;

			this.scale = 14;
			// The move above already used the old steps on this tick, so the direction computed
			// here takes effect from tick 2. Adding two to maxSteps moves the end effects and the
			// finish check two ticks later.
			this.computeScale(relativeX, relativeY, null);
			this.maxSteps += 2;
		}

		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 4) {
				this.bullets.remove(bullet);
				i--;
			}
		}
	}

	private void updateTrail() {
		if (this.moveCounter < this.maxSteps) {
			// spawn additional bullet particles every second tick
			if (this.moveCounter % 2 == 0) {
				SpriteState newBullet = new SpriteState();
				newBullet.x = this.posX + MathUtils.randomSigned(20);
				newBullet.y = this.posY + MathUtils.randomSigned(20);

				if (this.tickCount == 138) {
					newBullet.offsetX = MathUtils.randomBelow(2); // random frame offset
				}

				this.bullets.add(newBullet);
			}
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter > this.maxSteps && this.bullets.size() == 0) {
			this.onEnter();
		}

		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 6) {
				this.bullets.remove(bullet);
				i--;
			}
		}
	}

	private void updateRings() {
		// finish action on last tick
		if (this.moveCounter >= this.maxSteps) {
			// onEnter does not end this call, so the ring spawns and aging below still run on this
			// tick.
			this.onEnter();
		}

		// spawn first aura ring around subject
		if (this.moveCounter == 0) {
			int angle = 0;

			// Eight steps of 45 make 360. The next rings use 12 steps of 30 and 24 steps of 15.
			for (int i = 0; i < 8; i++) {
				// Multiplying before dividing by 1000 keeps the fraction: 707 * 45 / 1000 = 31,
				// while 707 / 1000 * 45 = 0. The different x and y factors make each ring an
				// ellipse.
				SpriteState newBullet = new SpriteState(this.posX + MathUtils.cos(angle) * 45 / 1000, this.posY + MathUtils.sin(angle) * 35 / 1000);
				this.bullets.add(newBullet);
				angle += 45;
			}
		}

		// spawn second aura ring around subject
		if (this.moveCounter == 3) {
			int angle = 0;

			for (int i = 0; i < 12; i++) {
				SpriteState newBullet = new SpriteState(this.posX + MathUtils.cos(angle) * 75 / 1000, this.posY + MathUtils.sin(angle) * 45 / 1000);
				this.bullets.add(newBullet);
				
				if (this.variant == 11 || this.variant == 12) {
					// Only particles landing in friend zones 0 or 2 join extraItems. Those outlive
					// the ring and spawn effect 63 when they expire.
					int friendZone = MainCanvas.friendPanel.getZoneAt(newBullet.x, newBullet.y);

					if (friendZone == 0 || friendZone == 2) {
						this.extraItems.add(newBullet);
						Painter.spawnEffect((short)110, 0, newBullet.x, newBullet.y, this.turnDirection, this.targetB);
					}
				}

				angle += 30;
			}
		}

		// spawn third aura ring around subject
		if (this.moveCounter == 6 && this.variant != 12) {
			int angle = 0;
			int progress = 0;

			for (int i = 0; i < 24; i++) {
				progress++;

				SpriteState newBullet = new SpriteState(this.posX + MathUtils.cos(angle) * 85 / 1000, this.posY + MathUtils.sin(angle) * 55 / 1000);
				this.bullets.add(newBullet);

				// keep particles that land on the friend panel
				if (this.variant == 11) {
					int friendZone = MainCanvas.friendPanel.getZoneAt(newBullet.x, newBullet.y);

					if (friendZone == 0 || friendZone == 2) {
						this.extraItems.add(newBullet);

						if (progress % 2 == 0) { // every second particle
							Painter.spawnEffect((short)110, 0, newBullet.x, newBullet.y, this.turnDirection, this.targetB);
						}
					}
				}

				angle += 15;
			}
		}

		// spawn fourth aura ring around subject
		if (this.moveCounter == 10 && this.variant == 11) {
			int angle = 0;
			int progress = 0;

			for (int i = 0; i < 32; i++) {
				progress++;

				SpriteState newBullet = new SpriteState(this.posX + MathUtils.cos(angle) * 115 / 1000, this.posY + MathUtils.sin(angle) * 80 / 1000);
				this.bullets.add(newBullet);

				if (this.variant == 11) {
					int friendZone = MainCanvas.friendPanel.getZoneAt(newBullet.x, newBullet.y);

					if (friendZone == 0 || friendZone == 2) {
						this.extraItems.add(newBullet);

						if (progress % 2 == 0) { // every second particle
							Painter.spawnEffect((short)110, 0, newBullet.x, newBullet.y, this.turnDirection, this.targetB);
						}
					}
				}

				angle += 11;
			}
		}

		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 3) {
				this.bullets.remove(bullet);
				i--;
			}
		}
		
		// effectCount restarts at 0 on every update. So effect 63 plays for the first, third,
		// fifth and later odd-numbered items expiring within the same update.
		int effectCount = 0;

		for (int i = 0; i < this.extraItems.size(); i++) {
			SpriteState bullet = (SpriteState)this.extraItems.get(i);
			// These are the same objects as in bullets, so while an item is in both lists its
			// ticks rise by two per update. It reaches 2 on the update that spawns it, leaves
			// bullets at 3 on the next, and reaches 8 four updates after that.
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 8) {
				if (effectCount % 2 == 0) { // every second particle
					Painter.spawnEffect((short)63, 0, bullet.x, bullet.y, this.turnDirection, this.targetB);
				}

				effectCount++;
				this.extraItems.remove(bullet);
				i--;
			}
		}
	}

	private void updateExit() {
		// step hitboxes and drop them once the cycle ends
		for (int i = 0; i < this.bullets.size(); i++) {
			Hitbox bullet = (Hitbox)this.bullets.get(i);
			bullet.step();

			// Every hitbox is stepped once more before the list is emptied at the end of a cycle.
			if (this.moveCounter >= this.maxSteps) {
				this.bullets.remove(bullet);
				i--;
			}
		}

		// finish action once the delay has passed
		if (this.moveCounter >= this.maxSteps) {
			// The delay is checked only at cycle ends, so the action can run up to one more 4 to 6
			// tick cycle past it.
			if (MainCanvas.lastTimeMillis - this.startTime >= this.delay) {
				this.bullets.clear();

				// transition to next action
				this.onEnter();
				return;
			}

			// restart the cycle with new rings
			this.maxSteps = MathUtils.randomInRange(4, 6);
			this.moveCounter = 0;
			// This passes 0 here and 10 in updateLoopExit; otherwise the two methods match.
			this.spawnRing(this.scale, this.spawnX, this.height, 0, this.burstCount);
		}
	}

	private void updateLoopExit() {
		// step hitboxes and drop them once the cycle ends
		for (int i = 0; i < this.bullets.size(); i++) {
			Hitbox bullet = (Hitbox)this.bullets.get(i);
			bullet.step();

			if (this.moveCounter >= this.maxSteps) {
				this.bullets.remove(bullet);
				i--;
			}
		}

		// finish action once the delay has passed
		if (this.moveCounter >= this.maxSteps) {
			if (MainCanvas.lastTimeMillis - this.startTime >= this.delay) {
				this.bullets.clear();

				// transition to next action
				this.onEnter();
				return;
			}

			// restart the cycle with new rings
			this.maxSteps = MathUtils.randomInRange(4, 6);
			this.moveCounter = 0;
			this.spawnRing(this.scale, this.spawnX, this.height, 10, this.burstCount);
		}
	}

	private void updateSimpleShot() {
		// apply effects at the end of the path
		if (this.moveCounter == this.maxSteps) {
			this.applyMode(1, this.target);
			Painter.spawnEffect((short)25, 0, this.minDistance, this.boundX, this.turnDirection, this.targetB);
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter >= this.maxSteps) {
			if (this.bullets.size() == 0) {
				this.onEnter();
			}
		} else if (this.moveCounter > 0) {
			// spawn trailing particles on each tick
			SpriteState newBullet = new SpriteState(this.posX, this.posY);
			this.bullets.add(newBullet);

			// move according to current step forces
			this.posX += this.stepX;
			this.posY += this.stepY;
		}

		// calculate initial force direction on first tick
		if (this.moveCounter == 1) {
			if (this.target != null) {
				this.boundX = this.target.posY - this.target.height / 2;
			}

			int relativeX = this.minDistance - this.posX;
			int relativeY = this.boundX - this.posY;

			this.scale = 14;
			// The move above already used the old steps on this tick, so the new direction applies
			// from tick 2. The end effects and the finish check move two ticks later.
			this.computeScale(relativeX, relativeY, null);
			this.maxSteps += 2;
		}

		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 4) {
				this.bullets.remove(bullet);
				i--;
			}
		}
	}

	private void updateSwoop() {
		// apply effects at swoop contact time
		if (this.moveCounter == this.maxSteps && this.target != null) {
			this.applyMode(1, this.target);

			if (this.variant == 5) {
				Painter.spawnEffect((short)25, 4, this.minDistance, this.boundX, this.turnDirection, this.targetB);
			} else {
				Painter.spawnEffect((short)25, 0, this.minDistance, this.boundX, this.turnDirection, this.targetB);
			}
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter >= this.maxSteps) {
			if (this.moveCounter == this.maxSteps && this.target != null) {
				int effectKind = 0;
				if (this.variant == 5) { effectKind = 3; }

				Painter.spawnEffect((short)93, effectKind, this.posX, this.posY, this.turnDirection, this.targetB);
			}

			if (this.bullets.size() == 0) {
				this.onEnter();
			}
		} else {
			// spawn trailing particles on each tick
			if (this.variant > 0) {
				SpriteState newBullet = new SpriteState(this.posX, this.posY);
				this.bullets.add(newBullet);
			}

			// move according to current step forces
			this.posX += this.stepX;
			this.posY += this.stepY;
		}

		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 3) {
				this.bullets.remove(bullet);
				i--;
			}
		}
	}

	private void updateDrop() {
		// apply effects when objects land on target
		if (this.moveCounter == this.maxSteps) {
			// This runs even when target is null; only the effects below need a target.
			this.applyMode(1, this.target);

			if (this.target != null) {
				// This runs only when moveCounter equals maxSteps, so the second argument is 0
				// only when maxSteps is below 3: maxSteps 2 gives 2 / 3 = 0, and maxSteps 5 gives
				// 1.
				Painter.spawnEffect((short)19, (this.moveCounter / 3 == 0) ? 0 : 1, this.target.posX, this.target.posY - (this.target.height / 2), this.turnDirection, this.targetB);
				Painter.spawnEffect((short)93, 0, this.target.posX, this.target.posY - (this.target.height / 2), this.turnDirection, this.targetB);

				if (this.variant == 2) {
					Painter.spawnEffect((short)108, 6, this.target.posX, this.target.posY - (this.target.height / 2), this.turnDirection, this.targetB);
				}
			}
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter >= this.maxSteps) {
			if (this.bullets.size() == 0) {
				this.onEnter();
			}
		} else {
			// spawn trailing particles on each tick
			if (this.variant == 2) {
				// Two particles are dropped, 16 above and 16 below the path.
				SpriteState newBullet = new SpriteState(this.posX, this.posY - 16);
				this.bullets.add(newBullet);

				newBullet = new SpriteState(this.posX, this.posY + 16);
				this.bullets.add(newBullet);
			}

			// move according to current step forces
			this.posX += this.stepX;
			this.posY += this.stepY;
		}

		// age out bullets that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState bullet = (SpriteState)this.bullets.get(i);
			bullet.ticks++;

			// remove bullet from list when its lifetime expires
			if (bullet.ticks >= 3) {
				this.bullets.remove(bullet);
				i--;
			}
		}
	}

	private void followTarget() {
		// update position relative to target if it is valid
		if (this.target != null) {
			this.posX = this.target.posX;

			if (this.variant == 0) {
				// Variant 0 centres on the target's middle, and variant 1 sits 8 above its top.
				// Other variants follow only horizontally.
				this.posY = this.target.posY - (this.target.height / 2);
			} else if (this.variant == 1) {
				this.posY = this.target.posY - this.target.height - 8;
			}
		}

		// finish action on last tick
		if (this.moveCounter >= this.maxSteps) {
			this.onEnter();
		}
	}

	private void ageSparks() {
		// advance sparks and let them fall
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState spark = (SpriteState)this.bullets.get(i);
			spark.advance();
			// Velocity grows after advance, so the added speed shows on the next tick.
			spark.velocityY++; // make spark fall gradually
		}

		// finish action on last tick
		if (this.moveCounter >= this.maxSteps) {
			this.onEnter();
		}
	}

	private void updateFade() {
		// clear the frame delay on tick 10
		if (this.moveCounter == 10) {
			this.frameDelay = -1;
		}

		// age out splash particles that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState splash = (SpriteState)this.bullets.get(i);
			splash.advance();

			// rangeValue is the tick at which a splash lands. Before it, the splash falls; at it,
			// the splash stops and its zone is checked.
			if (splash.ticks < splash.rangeValue) {
				splash.velocityY++; // apply gravity force
			} else if (splash.ticks == splash.rangeValue) {
				splash.velocityX = 0;
				splash.velocityY = 0;

				// check if splash is within player zone
				int friendZone = MainCanvas.friendPanel.getZoneAt(splash.x, splash.y);

				if (friendZone != 0 && friendZone != 2) {
					// 100 meets the removal test below within this same pass.
					splash.ticks = 100; // expire particle
				}
			}

			// remove splash from list when lifetime expires
			if (splash.ticks >= 100 || splash.ticks >= splash.animTime) {
				this.bullets.remove(splash);
				i--;
			}
		}

		// finish action on last tick
		if (this.moveCounter >= this.maxSteps) {
			this.onEnter();
		}
	}

	private void updateBlink() {
		// clear the frame delay on tick 10
		if (this.moveCounter == 10) {
			this.frameDelay = -1;
		}

		// age out splash particles that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState splash = (SpriteState)this.bullets.get(i);
			splash.advance();

			// blinking animation near the end of lifetime
			if (splash.cooldown == 1) {
				if (splash.ticks > splash.animTime - 2) {
					// For example, with animTime 10 and ticks 9, offsetX becomes 1. At ticks 10 it
					// would be 2, but the splash is removed in the same pass.
					splash.offsetX = 2 - (splash.animTime - splash.ticks);
				}

				// Any offset outside 0..2 is forced to 2.
				if (splash.offsetX > 2 || splash.offsetX < 0) {
					splash.offsetX = 2;
				}
			}

			if (splash.ticks < splash.rangeValue) {
				splash.velocityY++; // apply gravity force
			} else if (splash.ticks == splash.rangeValue) {
				splash.velocityX = 0;
				splash.velocityY = 0;

				// check if splash is within player zone
				int friendZone = MainCanvas.friendPanel.getZoneAt(splash.x, splash.y);
				
				if (friendZone != 0 && friendZone != 2) {
					splash.ticks = 100; // expire particle
				} else if (this.tickCount != 115) {
					// random chance to begin blinking effect
					if (MathUtils.randomBelow(2) == 0 && (splash.offsetX == 2 || splash.offsetX == 3)) {
						splash.cooldown = 1;
						splash.offsetX = 0;
					}
				}
			}

			// remove splash from list when lifetime expires
			if (splash.ticks >= 100 || splash.ticks >= splash.animTime) {
				this.bullets.remove(splash);
				i--;
			}
		}

		// finish action on last tick
		if ((this.moveCounter >= this.maxSteps && this.bullets.size() == 0) || this.moveCounter >= 80) {
			this.onEnter();
		}
	}

	private void updateSpray() {
		// spawn new bullets while emitter is still active
		if (this.moveCounter <= this.maxSteps) {
			// add 3 spray particles on each tick
			for (int i = 0; i < 3; i++) {
				SpriteState newBullet = new SpriteState(this.posX + MathUtils.randomSigned(4), this.posY + MathUtils.randomSigned(4));
				// Removal happens at 4, so a particle starting at 2 lives only two more ticks.
				newBullet.ticks = MathUtils.randomBelow(3); // start animation at random frame
				this.bullets.add(newBullet);
			}

			// move according to current step forces
			this.posX += this.stepX;
			this.posY += this.stepY;
		}

		// spawn effect at the target on last tick
		if (this.moveCounter == this.maxSteps) {
			Painter.spawnEffect((short)1, 0, this.minDistance, this.boundX, this.turnDirection, this.targetB);
		}

		// finish action after emitter and bullets are expired
		if (this.moveCounter >= this.maxSteps && this.bullets.size() == 0) {
			this.onEnter();
		}

		// age out spray particles that have existed too long
		for (int i = 0; i < this.bullets.size(); i++) {
			SpriteState spray = (SpriteState)this.bullets.get(i);
			spray.y += 2;
			spray.ticks++;

			// remove spray particle from list when lifetime expires
			if (spray.ticks >= 4) {
				this.bullets.remove(spray);
				i--;
			}
		}
	}

}
