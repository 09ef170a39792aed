/*
 * Runs the step-by-step routines of scripted attack sequences, each driven by the inherited step
 * counter steps compared against maxSteps. Every routine moves the actor in target, and sometimes
 * target2. It spawns scene effects at fixed steps and calls onStart once the sequence ends or the
 * actor is gone. The two lists projectiles and particles hold short-lived sprites: a routine
 * creates them at set steps, ages them on every call, and drops them once a frame count passes a
 * limit. The fire routines walk effect from spawnIndex, striking one listed actor every third step
 * from step 18 on, and shoot at random once the list runs out.
 */
package game14;

public final class ActorScript extends SteeringAgent {
	// index of the next entry in effect to strike
	private int spawnIndex;
	/**
	 * Second actor that the charge, turn and roll routines lift, move through setMovementMode and
	 * strike.
	 */
	private Actor target2;
	/**
	 * runChargePhase casts entries to Particle, while the other routines cast them to
	 * MovingSprite, so the list must only hold the type the running routine expects.
	 */
	private ObjectList projectiles;
	/**
	 * Holds Particle entries in runChargePhase and MovingSprite clones or trail marks in the other
	 * routines; the same type rule as projectiles applies.
	 */
	private ObjectList particles;
	/**
	 * Per-step rise added to target2.jumpHeight: it is 12 on step 1 and falls by 2 each step
	 * through step 6, so the lift is 12+10+8+6+4+2 = 42.
	 */
	private int sweepStep;

	/**
	 * Continues while steps remain and isActorGone(3) is false; otherwise it grounds and shows
	 * target (if still present) and restarts through onStart.
	 */
	private void runChargePhase() {
		int posOffsetX = 0;

			if(steps < maxSteps && !this.isActorGone(3)) {

				// Each Particle is stepped on every call; stepping back the index after a removal
				// keeps the next entry from being skipped.
				for(int e = 0; e < this.projectiles.size(); ++e) {
					Particle space = (Particle)this.projectiles.get(e);
					space.step();
					// Example: with originY 3 the particle turns to move straight up at 4 per tick
					// when ticks reaches 4, and it is removed at ticks 11.
					if(space.ticks == space.originY + 1) {
						space.velocityX = 0;
						space.velocityY = -4;
					}

					if(space.ticks > space.originY + 7) {
						this.projectiles.remove(space);
						--e;
					}
				}

				if(steps <= 14) {
					if(steps == 1) {
						this.sweepStep = 12;
					}

					// Steps 1 to 6 raise target2 by the shrinking sweepStep; steps 2 to 6 also
					// call setMovementMode(-1, target2), and the steps == 4 branch makes the same
					// call.
					if(steps > 0 && steps <= 6) {
						this.target2.jumpHeight += this.sweepStep;
						this.sweepStep -= 2;
					}

					// From step 7 through 14 target is snapped to target2's row, stopped, and held
					// at height 40 while target2 is held at 45, which overrides the 42 built up
					// earlier.
					if(steps > 6) {
						this.sweepStep = 0;
						this.setMovementMode(-1, this.target2);
						this.target.posY = this.target2.posY;
						this.target.moveSpeed = 0;
						this.target.jumpHeight = 40;
						this.target2.jumpHeight = 45;
					} else if(steps == 4) {
						this.setMovementMode(-1, this.target2);
					} else if(steps >= 2) {
						this.setMovementMode(-1, this.target2);
					}
				}			

				// The two hits land on steps 8 and 12. Effect 10 goes to target2's mid-height, and
				// effect 108 goes 20 px to the side of target (-20 when facing is 0), 5 px above
				// its middle.
				if(steps == 8 || steps == 12) {
					this.setTimedRandomValue(5, 5, 10, true);
					this.setMovementMode(1, this.target2);
					posOffsetX = 20;
					if(facing == 0) {
						posOffsetX = -20;
					}

					GameScene2.spawnEffect((short) 10, 0, this.target2.posX, this.target2.posY - this.target2.jumpHeight - this.target2.height / 2, facing, this.previousTarget);
					GameScene2.spawnEffect((short) 108, 2, this.target.posX + posOffsetX, this.target.posY - this.target.jumpHeight - this.target.height / 2 - 10 + 5, facing, this.previousTarget);
				}

				// Step 1 only: a Particle sized from the vertical gap between target2.posY and y
				// is placed at target2 and queued in projectiles. Effect 170 appears 22 px below
				// target.posY, shifted 5 px (+5 when facing is 0, -5 otherwise).
				if(steps == 1) {
					Particle ws;
					(ws = this.computeScaledSize(0, this.target2.posY - this.y, new Particle())).positionX = this.target2.posX;
					ws.positionY = this.target2.posY;
					this.projectiles.add(ws);
					posOffsetX = facing == 0 ? 5 : -5;

					GameScene2.spawnEffect((short) 170, 0, this.target.posX + posOffsetX, this.target.posY + 22, facing, this.previousTarget);
				}

				// each particle starts moving four steps after the previous one
				for(int ig = 0; ig < this.particles.size(); ++ig) {
					// With ig << 2 equal to 4 * ig, particle 0 starts stepping on step 9, particle
					// 1 on step 13, and particle 2 on step 17.
					if(this.steps > 8 + (ig << 2)) {
						((Particle) this.particles.get(ig)).step();
					}
				}

			} else {
				if(!this.isActorGone(1)) {
					this.target.moveSpeed = 0;
					this.target.jumpHeight = 0;
					this.target.invisible = false;
				}

				this.onStart();
			}
	}

	/**
	 * Keeps running past maxSteps while projectiles still has entries, so those sprites finish
	 * aging; it ends at once if isActorGone(1) is true.
	 */
	private void fireBullets() {
		int posItem = 0;

			if((steps < maxSteps || this.projectiles.size() != 0) && !this.isActorGone(1)) {
				// Steps 5, 10 and 15 each add one MovingSprite clone to particles: one 30 px to
				// the side at target's row, then one 35 px above and one 35 px below, both 10 px
				// to the side. The sign flips when facing is 2.
				if(steps == 5) {
					posItem = 30;
					if(this.facing == 2) {
						posItem = -30;
					}

					MovingSprite bullet = new MovingSprite(this.target.posX + posItem, this.target.posY);
					this.particles.add(bullet);
				}

				if(this.steps == 10) {
					posItem = -10;
					if(this.facing == 2) {
						posItem = 10;
					}

					MovingSprite bullet = new MovingSprite(this.target.posX + posItem, this.target.posY - 35);
					this.particles.add(bullet);
				}

				if(this.steps == 15) {
					posItem = -10;
					if(this.facing == 2) {
						posItem = 10;
					}

					MovingSprite bullet = new MovingSprite(this.target.posX + posItem, this.target.posY + 35);
					this.particles.add(bullet);
				}

				// Volleys fire on steps 18, 21, 24 and so on, since only multiples of 3 pass.
				if(steps >= 18) {
					if(this.steps % 3 == 0) {
						// Once spawnIndex reaches effect.size(), volleys stop aiming at actors and
						// fire at points ahead instead.
						if(this.spawnIndex >= this.effect.size()) {
							// no targets left: fire randomly ahead
							posItem = 12;
							if(this.facing == 0) {
								posItem = -12;
							}

							int effectType = 0;
							// The shot variant is 0, or 3 when tickCount is 182.
							if(this.tickCount == 182) {
								effectType = 3;
							}

							// Each shooter fires only when randomBelow(3) returns 0. The aim is
							// shifted 120 px times active horizontally, with random jitter on both
							// axes.
							if(TrigMath.randomBelow(3) == 0) {
								int aimX = this.target.posX + posItem + this.active * 120 + TrigMath.randomNonZero(20);
								// Worked example: with height 60, (60 / 3) << 1 = 40, so the
								// muzzle is 30 px above posY - jumpHeight, and the aim is another
								// 30 px higher before jitter.
								int aimY = this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10
										- this.target.height / 2 + TrigMath.randomNonZero(80);
								GameScene2.spawnEffectAt((short) 13, (byte) effectType, this.target.posX + posItem, this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10, aimX, aimY, this.facing, this.previousTarget);
							}

							for(int particleIndex = 0; particleIndex < this.particles.size(); ++particleIndex) {
								MovingSprite sprite = (MovingSprite) this.particles.get(particleIndex);
								if(TrigMath.randomBelow(3) == 0) {
									int posX1 = -20;
									if(this.facing == 2) {
										posX1 = 20;
									}

									int aimX = sprite.posX + posItem + posX1 + this.active * 120 + TrigMath.randomNonZero(20);
									int aimY = sprite.posY - this.target.height / 2 + TrigMath.randomNonZero(80);
									GameScene2.spawnEffectAt((short) 13, (byte) effectType, sprite.posX + posItem + posX1, sprite.posY - this.target.height / 2, aimX, aimY, this.facing, this.previousTarget);
								}
							}
						} else {
							// One entry is used up per volley even when it is null or its actor is
							// not found, so that volley fires nothing.
							ObjectInfo playerIndex = (ObjectInfo) this.effect.get(this.spawnIndex);
							++this.spawnIndex;
							Actor victim;
							if(playerIndex != null && (victim = Actor.findActor((int) playerIndex.itemId, playerIndex.kind)) != null) {
								int direction = 0;
								// direction is 2 when the victim stands to the right of target,
								// else 0. It is passed as the shot's facing so the shot points
								// toward the victim.
								if(this.target.posX < victim.posX) {
									direction = 2;
								}

								posItem = 12;
								if(this.facing == 0) {
									posItem = -12;
								}

								int effectType = 2;
								if(this.tickCount == 182) {
									effectType = 3;
								}

								// This spawnEffectAt form receives the victim's typeId and kind
								// instead of an aim point, and the shot variant is 2 (3 when
								// tickCount is 182).
								GameScene2.spawnEffectAt((short) 13, effectType, this.target.posX + posItem, this.target.posY - this.target.jumpHeight - (this.target.height / 3 << 1) + 10, victim.typeId, victim.kind, (byte) direction, this.previousTarget);

								// Every clone fires at the same victim, from 20 px beside itself
								// (-20 unless facing is 2).
								for(int particleIndex = 0; particleIndex < this.particles.size(); ++particleIndex) {
									MovingSprite sprite = (MovingSprite) this.particles.get(particleIndex);
									int posX1 = -20;
									if(this.facing == 2) {
										posX1 = 20;
									}

									GameScene2.spawnEffectAt((short) 13, effectType, sprite.posX + posItem + posX1, sprite.posY - this.target.height / 2, victim.typeId, victim.kind, (byte) direction, this.previousTarget);
								}
							}
						}
					}

					// setTimedRandomValue is called on every step from 18 on, not only on volley
					// steps.
					this.setTimedRandomValue(15, 5, 10, true);
				}

				// Clones only count frames here and are never removed by this routine.
				for(posItem = 0; posItem < this.particles.size(); ++posItem) {
					((MovingSprite)this.particles.get(posItem)).frameCount++;
				}

				// Each projectile is removed after its third aging call.
				for(posItem = 0; posItem < this.projectiles.size(); ++posItem) {
					MovingSprite sprite = (MovingSprite) this.projectiles.get(posItem);
					++sprite.frameCount;
					if(sprite.frameCount >= 3) {
						this.projectiles.remove(sprite);
						--posItem;
					}
				}

			} else {
				this.onStart();
			}
	}

	/**
	 * Works like fireBullets, with shot variants 4 or 5 (5 when tickCount is 273) and a lift while
	 * firing. The end check comes first, so nothing else runs on the final call.
	 */
	private void fireSpread() {
		int posId;
		MovingSprite item;

			if((steps >= maxSteps && projectiles.size() == 0) || isActorGone(1)) {
				onStart();
			} else {

				// Steps 0 to 3 push target back at 7 times active and raise it by 20, 17, 14 and
				// 11. It is then held at height 60 and stopped until three steps before maxSteps.
				if(steps < 4) {
					target.moveSpeed = -(active * 7);
					target.jumpHeight += 20 - steps * 3;
				} else if(steps < maxSteps-3) {
					target.jumpHeight = 60;
					target.moveSpeed = 0;
				} else {
					// During the last three steps the height drops to a third each call and snaps
					// to 0 at 10 or below: 60 becomes 20, then 6, then 0.
					if(target.jumpHeight <= 10) {
						target.jumpHeight = 0;
					}
					
					if(target.jumpHeight != 0) {
						target.jumpHeight /= 3;
					}
				}
				
				// Step 5 adds one clone 40 px to the side at target's current height.
				if( steps == 5 ) {
					
					posId = 40;
					if( facing == 2 ) {
						posId = -40;
					}
					
					item = new MovingSprite( target.posX+posId, target.posY-target.jumpHeight);
					particles.add(item);
				}

				// When tickCount is 273 there are five clones: pairs at ±45 px (15 px to the side)
				// on step 10 and at ±90 px (40 px to the side) on step 15. Otherwise there are
				// three: one 45 px above on step 10 and one 45 px below on step 15.
				if( tickCount == 273 ) {
					
					if( steps == 10 ) {
					
						posId = 15;
						if( facing == 2 ) {
							posId = -15;
						}
						
						item = new MovingSprite( target.posX+posId, target.posY-target.jumpHeight-45);
						particles.add(item);
						
						item = new MovingSprite( target.posX+posId, target.posY-target.jumpHeight+45);
						particles.add(item);
					}
					
					if( steps == 15 ) {
						
						posId = 40;
						if( facing == 2 ) {
							posId = -40;
						}
						
						item = new MovingSprite( target.posX+posId, target.posY-target.jumpHeight-90);
						particles.add(item);
						
						item = new MovingSprite( target.posX+posId, target.posY-target.jumpHeight+90);
						particles.add(item);
					}

				} else {

					if( steps == 10 ) {
					
						posId = 15;
						if( facing == 2 ) {
							posId = -15;
						}
						
						item = new MovingSprite( target.posX+posId, target.posY-target.jumpHeight-45);
						particles.add(item);
					}
					
					if( steps == 15 ) {
						
						posId = 15;
						if( facing == 2 ) {
							posId = -15;
						}
						
						item = new MovingSprite( target.posX+posId, target.posY-target.jumpHeight+45);
						particles.add(item);
					}
				}

				int type;
				int posAttackX;
				int posAttackY;
				if(steps >= 18) {
					if(steps % 3 == 0) {
						if(spawnIndex < effect.size()) {
							ObjectInfo info = (ObjectInfo) effect.get(spawnIndex);
							++spawnIndex;
							Actor victim;
							// Same victim rule as fireBullets: a null or unfound entry still
							// advances spawnIndex.
							if(info != null && (victim = Actor.findActor((int) info.itemId, info.kind)) != null) {
								posId = 0;
								if(target.posX < victim.posX) {
									posId = 2;
								}

								posAttackX = 12;
								if(facing == 0) {
									posAttackX = -12;
								}

								type = 4;
								if(tickCount == 273) {
									type = 5;
								}

								GameScene2.spawnEffectAt((short) 13, type, target.posX + posAttackX, target.posY - target.jumpHeight - (target.height / 3 << 1) + 10, victim.typeId, victim.kind, (byte) posId, previousTarget);

								for(int particleIndex = 0; particleIndex < particles.size(); ++particleIndex) {
									item = (MovingSprite) particles.get(particleIndex);
									posAttackY = -20;
									if(facing == 2) {
										posAttackY = 20;
									}

									GameScene2.spawnEffectAt((short) 13, type, item.posX + posAttackX + posAttackY, item.posY - target.height / 2, victim.typeId, victim.kind, (byte) posId, previousTarget);
								}
							}
						} else if(!GameCanvas.lowGraphic) {
							// no targets left: fire randomly ahead
							posId = 12;
							if(facing == 0) {
								posId = -12;
							}

							type = 4;
							if(tickCount == 273) {
								type = 5;
							}

							if(TrigMath.randomBelow(3) == 0) {
								int aimX = target.posX + posId + active * 120 + TrigMath.randomNonZero(20);
								int aimY = target.posY - target.jumpHeight - (target.height / 3 << 1) + 10
										- target.height / 2 + TrigMath.randomNonZero(80);
								GameScene2.spawnEffectAt((short) 13, (byte) type, target.posX + posId, target.posY - target.jumpHeight - (target.height / 3 << 1) + 10, aimX, aimY, facing, previousTarget);
							}

							for(int particleIndex = 0; particleIndex < particles.size(); ++particleIndex) {
								item = (MovingSprite) particles.get(particleIndex);
								if(TrigMath.randomBelow(3) == 0) {
									posAttackY = -20;
									if(facing == 2) {
										posAttackY = 20;
									}

									int aimX = item.posX + posId + posAttackY + active * 120 + TrigMath.randomNonZero(20);
									int aimY = item.posY - target.height / 2 + TrigMath.randomNonZero(80);
									GameScene2.spawnEffectAt((short) 13, (byte) type, item.posX + posId + posAttackY, item.posY - target.height / 2, aimX, aimY, facing, previousTarget);
								}
							}
						}
					}

					setTimedRandomValue(15, 5, 10, true);
				}

				for(posId = 0; posId < particles.size(); ++posId) {
					++((MovingSprite) particles.get(posId)).frameCount;
				}

				// Each projectile is removed after its third aging call.
				for(posId = 0; posId < projectiles.size(); ++posId) {
					item = (MovingSprite) projectiles.get(posId);
					++item.frameCount;
					if(item.frameCount >= 3) {
						projectiles.remove(item);
						--posId;
					}
				}
				
			}
	}

	/**
	 * While target is hidden on steps 12 to 20, a local player (target is GameScene2.session) has
	 * LocalPlayer.started cleared. It is set again from step 27 on, when the dash ends.
	 */
	private void turnAround() {
		int offsetX;
			if(this.steps < maxSteps && !this.isActorGone(1)) {
				if(this.steps >= 12 && this.steps <= 20) {
					this.target.invisible = true;
					if(this.target == GameScene2.session) {
						LocalPlayer.started = false;
					}
				} else {
					this.target.invisible = false;
				}

				// Step 16 jumps target 220 px ahead (negative when facing is 0) and reverses
				// facing. x follows posX so that later effects are placed at the new spot.
				if(this.steps == 16) {
					offsetX = 220;
					if(this.facing == 0) {
						offsetX = -220;
					}

					this.target.posX += offsetX;
					this.x = this.target.posX;
					// The flip maps 0 to 2 and any other value to 0.
					this.facing = (byte)(this.facing == 0?2:0);
					this.target.facingDir = this.facing;
				}

				if(this.steps == 12) {
					SteeringAgent.setMoveStatus(-10, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					GameScene2.spawnEffect((short) 0, 0, this.target.posX + offsetX, this.target.posY - this.target.height / 2 + 2, this.facing, this.previousTarget);
				}

				// Step 29 strikes target2. Effect 8 is spawned only when isActorGone(2) is false,
				// while the flash at target always appears.
				if(this.steps == 29) {
					this.setTimedRandomValue(5, 5, 10, true);
					this.setMovementMode(2, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					if(!this.isActorGone(2)) {
						GameScene2.spawnEffect((short) 8, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
					}

					GameScene2.spawnEffect((short) 0, 0, this.target.posX + offsetX, this.target.posY - this.target.height / 2 + 2, this.facing, this.previousTarget);
				}

				// Steps 21 to 26 dash at four times target.width per step, facing-signed. A trail
				// sprite is left half a step behind on even steps, or on every step when tickCount
				// is 35.
				if(this.steps > 20) {
					if(this.steps < 20 + 7) {
						if(this.facing == 0) {
							this.target.moveSpeed = -this.target.width << 2;
						} else {
							this.target.moveSpeed = this.target.width << 2;
						}

						if(this.steps % 2 == 0 || this.tickCount == 30 + 5) {
							MovingSprite item = new MovingSprite( this.target.posX - this.target.moveSpeed / 2, this.target.posY);
							this.projectiles.add(item);
						}
					} else {
						if(this.target == GameScene2.session) {
							LocalPlayer.started = true;
						}
						this.target.moveSpeed = 0;
					}

					for(int i = 0; i < this.projectiles.size(); ++i) {
						MovingSprite sprite = (MovingSprite)this.projectiles.get(i);
						++sprite.frameCount;
						// Trail sprites last until frameCount / 2 reaches 3, that is, six aging
						// calls.
						if(sprite.frameCount / 2 >= 3) {
							this.projectiles.remove(sprite);
							--i;
						}
					}
				}
			} else {

				// On exit the camera is locked again for the local player.
				this.onStart();
				if(this.target == GameScene2.session) {
					GameScene2.setCameraLocked(true);
				}

			}
	}

	/**
	 * A shorter form of turnAround: hidden on steps 4 to 11, jump on step 7, strike on step 20,
	 * dash on steps 12 to 17. It may run past maxSteps only when tickCount is 213 and particles
	 * still holds trail marks.
	 */
	private void rollDive() {
		int offsetX;
			if((this.steps < this.maxSteps || (this.tickCount == 181 + 32 && this.tickCount != 212 + 60 && this.particles.size() != 0)) && !this.isActorGone(1)) {
				if(this.steps >= 4 && this.steps <= 11) {
					this.target.invisible = true;
					if(this.target == GameScene2.session) {
						LocalPlayer.started = false;
					}
				} else {
					this.target.invisible = false;
				}

				if(this.steps == 7) {
					offsetX = 220;
					if(this.facing == 0) {
						offsetX = -220;
					}

					this.target.posX += offsetX;
					this.x = this.target.posX;
					this.facing = (byte)(this.facing == 0?2:0);
					this.target.facingDir = this.facing;
				}

				if(this.steps == 3) {
					SteeringAgent.setMoveStatus(-10, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					GameScene2.spawnEffect((short) 0, 0, this.target.posX + offsetX, this.target.posY - this.target.height / 2 + 2, this.facing, this.previousTarget);
				}

				if(this.steps == 20) {
					this.setTimedRandomValue(5, 5, 10, true);
					this.setMovementMode(2, this.target2);
					offsetX = 20;
					if(this.facing == 0) {
						offsetX = -20;
					}

					if(!this.isActorGone(2)) {
						GameScene2.spawnEffect((short) 8, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
						// The extra hit effect 108 uses variant 5, or 3 when tickCount is 272.
						int variant = 5;
						if(this.tickCount == 212 + 60) {
							variant = 3;
						}

						GameScene2.spawnEffect((short) 108, variant, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
					}

					if(!this.isActorGone(1)) {
						GameScene2.spawnEffect((short) 0, 0, this.target.posX + offsetX, this.target.posY - this.target.height / 2 + 2, this.facing, this.previousTarget);
						// tickCount values 181, 213 and 272 add effect 119 with variant 0, 3 and 4
						// respectively, 10 px to the side.
						if(this.tickCount == 181 || this.tickCount == 213 || this.tickCount == 272) {
							int sideX = 10;
							if(this.facing == 0) {
								sideX = -10;
							}

							int item = 0;
							if(this.tickCount == 213) {
								item = 3;
							} else if(this.tickCount == 272) {
								item = 4;
							}

							GameScene2.spawnEffect((short) 119, item, this.target.posX + sideX, this.target.posY - this.target.height / 2 + 2, this.facing, this.previousTarget);
						}
					}
				}

				if(this.steps == 22 && this.tickCount == 212 + 60) {
					offsetX = 10;
					if(this.facing == 0) {
						offsetX = -10;
					}

					GameScene2.spawnEffect((short) 173, 0, this.target.posX + offsetX, this.target.posY - this.target.height / 2 + 2, this.facing, this.previousTarget);
				}

				MovingSprite var12;
				if(this.steps > 11) {
					if(this.steps < 18) {
						if(this.facing == 0) {
							this.target.moveSpeed = -this.target.width << 2;
						} else {
							this.target.moveSpeed = this.target.width << 2;
						}

						if(this.steps % 2 == 0 || this.tickCount == 30 + 5) {
							var12 = new MovingSprite( this.target.posX - this.target.moveSpeed / 2, this.target.posY);
							this.projectiles.add(var12);
						}

						if(!this.isActorGone(1)) {
							GameScene2.spawnEffect((short) 109, 0, this.target.posX, this.target.posY + 5, this.facing, this.previousTarget);
						}

						// For tickCount 213 or 272, each dash step leaves a ground mark whose
						// fadeLimit is (steps - 12) / 2, capped at the last frame of
						// fadeAnimation: step 12 gives 0 and step 17 gives 2.
						if(this.tickCount == 181 + 32 || this.tickCount == 212 + 60) {
							var12 = new MovingSprite( this.target.posX, this.target.posY + 2);
							var12.fadeLimit = (this.steps - 12) / 2;
							if(var12.fadeLimit >= this.fadeAnimation.frames) {
								var12.fadeLimit = this.fadeAnimation.frames - 1;
							}
							this.particles.add(var12);
						}
					} else {
						if(this.target == GameScene2.session) {
							LocalPlayer.started = true;
						}
						this.target.moveSpeed = 0;
					}

					for(int i = 0; i < this.projectiles.size(); ++i) {
						var12 = (MovingSprite)this.projectiles.get(i);
						++var12.frameCount;
						if(var12.frameCount / 2 >= 3) {
							this.projectiles.remove(var12);
							--i;
						}
					}

					// Other tickCount values return here, so their particles are never aged.
					if(this.tickCount != 181 + 32 && this.tickCount != 212 + 60) {
						return;
					}

					// Marks are removed by index after five aging calls.
					for(int i = 0; i < this.particles.size(); ++i) {
						var12 = (MovingSprite)this.particles.get(i);
						++var12.frameCount;
						if(var12.frameCount >= 5) {
							this.particles.removeAt(i);
							--i;
						}
					}

				}
			} else {

				this.onStart();
				if(this.target == GameScene2.session) {
					GameScene2.setCameraLocked(true);
				}

			}
	}

	/**
	 * While the actor is present, target moves at deltaX on steps 0 to 1, at -deltaX on steps 2 to
	 * 4, then stops.
	 */
	private void walkLeft() {
			if(!this.isActorGone(1)) {
				if(this.steps < 2) {
					this.target.moveSpeed = this.deltaX;
				} else if(this.steps < 5) {
					this.target.moveSpeed = -this.deltaX;
				} else {
					this.target.moveSpeed = 0;
				}
			}

			// The hit fires once, exactly at step maxSteps, at minY and maxX with random jitter.
			// tickCount 144 uses effect 11 and moves target2; any other value uses effect 1 with
			// wider jitter.
			if(this.steps == this.maxSteps) {
				if(!this.isActorGone(1)) {
					this.target.moveSpeed = 0;
				}

				if(this.tickCount == 144) {
					GameScene2.spawnEffect((short) 11, 0, this.minY + TrigMath.randomNonZero(5), this.maxX + TrigMath.randomNonZero(10), this.facing, this.previousTarget);
					this.setMovementMode(0, this.target2);
				} else {
					GameScene2.spawnEffect((short) 1, 0, this.minY + TrigMath.randomNonZero(15), this.maxX + TrigMath.randomNonZero(15), this.facing, this.previousTarget);
				}

				// The routine ends here only when maxSteps is at least 4. Shorter sequences run on
				// to step 4; for example, with maxSteps 2 the hit lands on step 2 and onStart runs
				// on step 4.
				if(this.maxSteps >= 4) {
					if(!this.isActorGone(1)) {
						this.target.moveSpeed = 0;
					}

					this.onStart();
				}
			}

			if(this.maxSteps < 4 && this.steps == 4) {
				if(!this.isActorGone(1)) {
					this.target.moveSpeed = 0;
				}

				this.onStart();
			}

	}

	/**
	 * target moves at speedX on steps 0 to 1, then at -speedX until steps reaches maxSteps.
	 */
	private void walkRight() {
			if(!this.isActorGone(1)) {
				if(this.steps < 2) {
					this.target.moveSpeed = this.speedX;
				} else {
					this.target.moveSpeed = -this.speedX;
				}
			}

			if(this.steps >= this.maxSteps) {
				if(!this.isActorGone(1)) {
					this.target.moveSpeed = 0;
				}

				// tickCount 149 picks effect 8 and 143 picks effect 11, both also moving target2.
				// Any other value gives effect 1 with wider jitter.
				if(this.tickCount == 149) {
					GameScene2.spawnEffect((short) 8, 0, this.minY + TrigMath.randomNonZero(5), this.maxX + TrigMath.randomNonZero(10), this.facing, this.previousTarget);
					this.setMovementMode(0, this.target2);
				} else if(this.tickCount == 143) {
					GameScene2.spawnEffect((short) 11, 0, this.minY + TrigMath.randomNonZero(5), this.maxX + TrigMath.randomNonZero(10), this.facing, this.previousTarget);
					this.setMovementMode(0, this.target2);
				} else {
					GameScene2.spawnEffect((short) 1, 0, this.minY + TrigMath.randomNonZero(15), this.maxX + TrigMath.randomNonZero(15), this.facing, this.previousTarget);
				}

				this.onStart();
			}

	}
	
	/**
	 * From step 7 on, speedY is set to 6 on every call. Step 7 also spawns effect 89 15 px to the
	 * side (negative when facing is 0), 20 px below y.
	 */
	private void finishSequence() {
		if( this.steps == 7 ) {
			int effectX = this.x;
			
			if( this.facing == 0 ) {
				effectX -= 15;
			} else {
				effectX += 15;
			}
			GameScene2.spawnEffect((short) 89, 0, effectX, this.y + 20, this.facing, this.previousTarget);
		}
		
		if( this.steps >= 7 ) {
			this.speedY = 6;
		}
		
		if(this.steps >= this.maxSteps) {
		
			this.setTimedRandomValue(3, 5, 10, false);
			
			// strike every actor still listed in effect
			for( int i = 0; i < effect.size(); i++ ) {
				ObjectInfo valOffsetX;
				Actor drop;
				if( (valOffsetX = (ObjectInfo) effect.get(i)) != null
						&& (drop = Actor.findActor((int) valOffsetX.itemId, valOffsetX.kind)) != null ) {
					GameScene2.spawnEffect((short) 52, 0, drop.posX, drop.posY + 10, this.facing, this.previousTarget);
					GameScene2.spawnEffect((short) 8, 0, drop.posX, drop.posY - drop.height/2, this.facing, this.previousTarget);
				}
			}
			
			this.onStart();
			return;
		}
	}
}
