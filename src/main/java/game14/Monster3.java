/*
 * Drives one kind of monster character through two paths. think() runs its routine AI: it
 * sometimes wanders to a random point, and on a timer it queues the next action from spawnTable
 * against the first nearby entity of kind 1. setMode() starts a scripted sequence (modes 1 to 4)
 * that runBehavior() then advances on each call, using the shared fields mode, phase, phaseTicks,
 * stateTicks, the target and home coordinates, and linkedUnit. checkTimeout() ends a sequence that
 * runs too long. drawX/drawY hold where the monster is headed, while posX/posY hold where it is.
 */
package game14;

public class Monster3 extends Character {
	public int moveCounter = 0;

	/**
	 * Counts think() calls that reach the spawn check. It returns to 0 each time a spawn attempt
	 * runs.
	 */
	private int spawnTimer;
	/**
	 * Six rows of three short pairs. It is filled by initOffsetTable() and set to null by
	 * clears().
	 */
	public static short[][][] offsetTable;
	public int tickCount = 0;
	/**
	 * Index into spawnTable for the next queued action. It wraps to 0 at the table length.
	 */
	private int spawnIndex;
	public ObjectList pendingEffects = new ObjectList((byte) 0);
	public ObjectList effectQueue = new ObjectList((byte) 0);
	/**
	 * Counts runBehavior() calls since setMode(), or since checkTimeout() released a unit.
	 * checkTimeout() compares it with 120.
	 */
	private int stateTicks;

	/**
	 * Stops stepping and makes the current position the draw target. States 2 and 4 survive, so
	 * the AI state set by setupAi() is not lost.
	 */
	public void resetMotion() {
		stepX = 0;
		stepY = 0;
		drawX = posX;
		drawY = posY;
		if (state != 2 && state != 4) {
			state = 0;
		}
	}

	/**
	 * Replaces any existing dialogue. State 2 also keeps think() from wandering.
	 */
	public final void setupAi(Action action, ObjectList targets) {
		dialogue = new Dialogue(action, this, targets);
		resetAnimation();
		state = 2;
	}

	/**
	 * Any running action is cleared before the new MoveTask is appended, so the two do not
	 * overlap.
	 */
	public void queueAction(Action action, ObjectList targets) {
		if (activeAction != null) {
			activeAction.clearState();
		}
		taskQueue.add(new MoveTask(this, targets, action));
	}

	public void think() {
		// Occasionally wander to a random point while an action is active
		if ((GameCanvas.frameCount + phaseOffset) % 75 == 0 && TrigMath.randomBelow(3) == 0 && state != 2
				&& activeAction != null) {
			int index = TrigMath.randomBelow(Character.wanderPoints.length);
			drawX = Character.wanderPoints[index][0];
			drawY = Character.wanderPoints[index][1];
			return;
		}
		// Reached only when the wander branch did not return, so a spawn check runs on every 81st
		// such call.
		++spawnTimer;
		if (spawnTimer > 80 && spawnTable != null) {
			spawnTimer = 0;
			drawX = posX;
			drawY = posY;
			// Only the first entity within sightRange and of kind 1 is used, because the loop
			// breaks after queuing. If none is found, nothing is queued.
			ObjectList targets = new ObjectList();

			Character entity;
			for (int i = 0; i < World.entities.size(); ++i) {
				entity = (Character) World.entities.get(i);
				if (distanceBetween(posX, posY, entity.posX, entity.posY) < LocalPlayer.sightRange && entity.kind == 1) {
					ObjectInfo info;
					(info = new ObjectInfo(entity.typeId, entity.kind)).setPosition(entity.bodyWidth / 10,
							entity.bodyY - entity.bodyWidth / 10, 0);
					targets.add(info);
					queueAction(new Action((short) -1, spawnTable[spawnIndex]), targets);
					// Cycles through the table. For a length of 3 the indices run 0, 1, 2, 0.
					++spawnIndex;
					if (spawnIndex >= spawnTable.length) {
						spawnIndex = 0;
					}
					break;
				}
			}

		}
	}

	public final void runBehavior() {
		if (mode == 1) {
			if (phase == 0) {
				if (this.state == 5) {
					if (this.animStep < 2) {
						// The frame rises, peaks and falls: animStep 0 gives 5, 1 gives 10, 2 and
						// 3 give 12, 4 gives 7 and 5 gives 2.
						this.animFrame = (this.animStep + 1) * 5;
					} else if (this.animStep != 2 && this.animStep != 3) {
						if (this.animStep > 3) {
							this.animFrame = 12 - (this.animStep - 3) * 5;
						}
					} else {
						this.animFrame = 12;
					}

					// At step 6 the monster lands exactly on its target, stops, and hides the
					// first sprite sharing its typeId, keeping it as linkedUnit. With no such
					// sprite it removes itself.
					if (this.animStep == 6) {
						this.posX = this.targetX;
						this.posY = this.targetY;
						this.drawX = this.posX;
						this.drawY = this.posY;
						this.animFrame = 0;
						this.state = 0;
						this.stepX = 0;
						this.stepY = 0;
						this.phase = 1;
						this.setAnim(3, 3);

						for (int i = 0; i < World.sprites.size(); ++i) {
							Unit unit;
							if ((unit = (Unit) World.sprites.get(i)).typeId == this.typeId) {
								unit.visible = false;
								this.linkedUnit = unit;
								break;
							}
						}

						if (this.linkedUnit == null) {
							this.markRemoved();
						}
					}

					this.facing = 2;
					this.flipState = 2;
				} else {
					++this.phaseTicks;
					// The jump starts when the monster is within 48 of the target or more than 40
					// ticks have passed, but only when no moveTarget is pending.
					if (this.moveTarget == null && (distanceBetween(this.posX, this.posY, this.targetX, this.targetY) <= 48
							|| this.phaseTicks > 40)) {
						// Each step covers a sixth of the remaining offset. A 60-pixel gap gives a
						// step of 10.
						this.stepX = (this.targetX - this.posX) / 6;
						this.stepY = (this.targetY - this.posY) / 6;
						this.animStep = 0;
						this.state = 5;
						this.facing = 2;
						this.flipState = 2;
						this.phaseTicks = 0;
					}
				}
			} else if (phase == 1) {
				++this.phaseTicks;
				// phaseTicks was reset when the jump began, so the draw target shifts 120 to the
				// right after 20 ticks and the monster is removed at 50.
				if (this.phaseTicks == 20) {
					this.setPosition(this.posX + 120, this.posY);
				}

				if (this.phaseTicks == 50) {
					this.markRemoved();
				}
			}
		} else if (mode == 2) {
			if (phase == 0) {
				if (this.state == 5) {
					// Completion is tested before the frame ramp, so step 5 ends the drop with
					// frame 0 and sends the draw target back home.
					if (this.animStep == 5) {
						this.animFrame = 0;
						this.state = 0;
						this.stepX = 0;
						this.stepY = 0;
						this.phase = 1;
						this.setAnim(7, 7);
						this.setPosition(this.homeX, this.homeY);
					} else if (this.animStep < 2) {
						this.animFrame = (this.animStep + 1) * 5;
					} else if (this.animStep != 2 && this.animStep != 3) {
						if (this.animStep > 3) {
							this.animFrame = 12 - (this.animStep - 3) * 5;
						}
					} else {
						this.animFrame = 12;
					}
				} else if (this.moveTarget == null) {
					++this.phaseTicks;
					// This mode gives up waiting after 10 ticks and uses a wider radius of 72.
					if (distanceBetween(this.posX, this.posY, this.targetX, this.targetY) <= 72
							|| this.phaseTicks >= 10) {
						this.stepX = 0;
						// The drop moves straight along y by a fixed 6 per step. The linked unit
						// is put back into the world at its start.
						this.stepY = 6;
						this.animStep = 0;
						this.state = 5;
						this.facing = 2;
						this.flipState = 2;
						if (this.linkedUnit != null) {
							World.releaseUnit(this.linkedUnit, true);
							this.linkedUnit = null;
						}
					}
				}
			} else if (phase == 1 && this.moveTarget == null && distanceBetween(this.posX, this.posY, this.homeX,
					this.homeY) <= 48) {
				// The sequence ends once the monster is within 48 of home with no pending
				// moveTarget.
				this.mode = 0;
			}
		} else if (mode == 3) {
			// Follows mode 1, but the jump triggers within 72 of the target.
			if (phase == 0) {
				if (this.state == 5) {
					if (this.animStep < 2) {
						this.animFrame = (this.animStep + 1) * 5;
					} else if (this.animStep != 2 && this.animStep != 3) {
						if (this.animFrame > 3) {
							this.animFrame = 12 - (this.animStep - 3) * 5;
						}
					} else {
						this.animFrame = 12;
					}

					if (this.animStep == 6) {
						this.posX = this.targetX;
						this.posY = this.targetY;
						this.drawX = this.posX;
						this.drawY = this.posY;
						this.animFrame = 0;
						this.state = 0;
						this.stepX = 0;
						this.stepY = 0;
						this.phase = 1;
						this.setAnim(3, 3);

						for (int i = 0; i < World.sprites.size(); ++i) {
							Unit unit;
							if ((unit = (Unit) World.sprites.get(i)).typeId == this.typeId) {
								unit.visible = false;
								this.linkedUnit = unit;
								break;
							}
						}

						if (this.linkedUnit == null) {
							this.markRemoved();
						}
					}

					this.facing = 2;
					this.flipState = 2;
				} else {
					++this.phaseTicks;
					if (this.moveTarget == null && (distanceBetween(this.posX, this.posY, this.targetX, this.targetY) <= 72
							|| this.phaseTicks > 40)) {
						this.stepX = (this.targetX - this.posX) / 6;
						this.stepY = (this.targetY - this.posY) / 6;
						this.animStep = 0;
						this.state = 5;
						this.facing = 2;
						this.flipState = 2;
						this.phaseTicks = 0;
					}
				}
			} else if (phase == 1) {
				++this.phaseTicks;
				if (this.phaseTicks == 20) {
					this.setPosition(this.posX + 120, this.posY);
				}

				if (this.phaseTicks == 50) {
					this.markRemoved();
				}
			}
		} else if (mode == 4) {
			// Like mode 2, but each step moves y by -12, there is no tick timeout, and completion
			// is tested after the frame ramp, so its frame 0 wins.
			if (phase == 0) {
				if (this.state == 5) {
					if (this.animStep < 2) {
						this.animFrame = (this.animStep + 1) * 5;
					} else if (this.animStep != 2 && this.animStep != 3) {
						if (this.animFrame > 3) {
							this.animFrame = 12 - (this.animStep - 3) * 5;
						}
					} else {
						this.animFrame = 12;
					}

					if (this.animStep == 5) {
						this.animFrame = 0;
						this.state = 0;
						this.stepX = 0;
						this.stepY = 0;
						this.phase = 1;
						this.setAnim(7, 7);
						this.setPosition(this.homeX, this.homeY);
					}
				} else if (this.moveTarget == null
						&& distanceBetween(this.posX, this.posY, this.targetX, this.targetY) <= 48) {
					this.stepX = 0;
					this.stepY = -12;
					this.animStep = 0;
					this.state = 5;
					this.facing = 2;
					this.flipState = 2;
					if (this.linkedUnit != null) {
						World.releaseUnit(this.linkedUnit, true);
						this.linkedUnit = null;
					}
				}
			} else if (phase == 1 && this.moveTarget == null && distanceBetween(this.posX, this.posY, this.homeX,
					this.homeY) <= 48) {
				this.mode = 0;
			}
		}

		// Increments in every mode, including mode 0.
		++stateTicks;
	}

	/**
	 * Resets the per-sequence state and then sets targets according to the mode. Modes other than
	 * 1 to 4 only get the reset.
	 */
	public final void setMode(byte newMode, int x, int y) {
		mode = newMode;
		phaseTicks = 0;
		moveTarget = null;
		phase = 0;
		targetX = 0;
		targetY = 0;
		stateTicks = 0;
		int i;
		Unit unit;
		if (mode == 1) {
			for (i = 0; i < World.sprites.size(); ++i) {
				if ((unit = (Unit) World.sprites.get(i)).typeId == typeId) {
					// For a unit at x 200 with halfWidth 16, flipState 2 gives a target x of 184,
					// and any other value gives 216.
					targetX = unit.posX - (unit.flipState == 2 ? unit.halfWidth : -unit.halfWidth);
					targetY = unit.posY;
					break;
				}
			}

			// A target coordinate of 0 counts as "no matching sprite", so the monster is removed
			// and the mode is cleared.
			if (targetX != 0 && targetY != 0) {
				offsetTarget();
				return;
			}

			markRemoved();
			mode = 0;
		} else if (mode == 2) {
			targetX = x;
			targetY = y;
			homeX = posX;
			homeY = posY;
			posY = targetY;
			// The monster is placed 80 to the left of the target at the same y. It keeps its old
			// position as home for the return trip.
			posX = targetX - 80;
			linkedUnit = new Unit(typeId, posX, posY, (byte) facing);
			linkedUnit.setFrames(frames, frameFlag);
			snapToTarget();

			// The first world sprite sharing the typeId is taken out. The new linkedUnit stands in
			// for it until World.releaseUnit() is called.
			for (i = 0; i < World.sprites.size(); ++i) {
				if ((unit = (Unit) World.sprites.get(i)).typeId == typeId) {
					World.sprites.remove(unit);
					break;
				}
			}

			setAnim(3, 3);
			animMode = 4;
		} else if (mode == 3) {
			for (i = 0; i < World.sprites.size(); ++i) {
				if ((unit = (Unit) World.sprites.get(i)).typeId == typeId) {
					targetX = unit.posX - (unit.flipState == 2 ? unit.halfWidth : -unit.halfWidth);
					targetY = unit.posY;
					break;
				}
			}

			if (targetX != 0 && targetY != 0) {
				offsetTarget();
				return;
			}

			markRemoved();
			mode = 0;
		} else if (mode == 4) {
			targetX = x;
			targetY = y;
			homeX = posX;
			homeY = posY;
			posY = targetY;
			posX = targetX - 80;
			snapToTarget();
			linkedUnit = new Unit(typeId, posX, posY, (byte) facing);
			linkedUnit.setFrames(frames, frameFlag);

			for (i = 0; i < World.sprites.size(); ++i) {
				if ((unit = (Unit) World.sprites.get(i)).typeId == typeId) {
					World.sprites.remove(unit);
					break;
				}
			}

			setAnim(3, 3);
			animMode = 4;
		}
	}

	public final void checkTimeout() {
		// After more than 120 ticks in a mode with a linked unit, the mode ends unless pathMode is
		// 4. Modes 1 and 3 remove the monster; modes 2 and 4 release the unit and drop the link.
		if (linkedUnit != null && TileMap.pathMode != 4 && stateTicks > 120) {
			if (mode == 1 || mode == 3) {
				markRemoved();
			} else if (mode == 2 || mode == 4) {
				setAnim(7, 7);
				World.releaseUnit(linkedUnit, true);
				linkedUnit = null;
				stateTicks = 0;
			}

			// Runs for every mode once the timeout fires. stateTicks is reset only on the release
			// path.
			mode = 0;
		}
	}

	/**
	 * Moves only the draw target. The position itself is left unchanged.
	 */
	public void snapToTarget() {
		drawX = targetX;
		drawY = targetY;
	}

	public void markRemoved() {
		removed = true;
	}

	/**
	 * Mode 1 aims 24 left and 12 lower in y than the target, and mode 3 aims 24 left and 12
	 * higher. Other modes leave the draw target as it is.
	 */
	public void offsetTarget() {
		if (mode == 1) {
			drawX = targetX - 24;
			drawY = targetY - 12;
		} else if (mode == 3) {
			drawX = targetX - 24;
			drawY = targetY + 12;
		}

	}

	/**
	 * Sets only the draw target, like snapToTarget(). posX/posY change elsewhere.
	 */
	public void setPosition(int x, int y) {
		drawX = x;
		drawY = y;
	}

	/**
	 * Returns null when the rule set is disabled.
	 */
	public final HudEntry getHudEntry() {
		return GameCanvas.ruleSet.isEnabled() ? World.lockButton : null;
	}

	public Monster3() {
	}

	static {
		Static.regClass(55);
		cinitclone();
	}

	/**
	 * Rebuilds the table after clears() has set it to null.
	 */
	public static void initOffsetTable() {
		offsetTable = new short[][][]{
				{{4, 11}, {16, 10}, {24, 10}}, {{9, 9}, {16, 7}, {23, 8}}, {{11, 9}, {20, 8}, {16, 7}},
				{{7, 9}, {15, 13}, {24, 10}}, {{11, 11}, {16, 9}, {21, 12}}, {{10, 11}, {17, 10}, {23, 12}}
		};
	}

	public static void cinitclone() {
		Loader.add(68);
		initOffsetTable();
	}

	public static void clears() {
		offsetTable = null;
	}
}
