/*
 * Drives a scene character that wanders, fires queued route actions at nearby entities, and runs a
 * four-mode state machine for moving between its own position and a Vehicle widget with the same
 * speciesId. updateTargeting and updateBehaviour are called repeatedly. setMode arms a mode by
 * choosing a goal and resetting the counters. updateBehaviour then runs phase 0, an approach
 * followed by a short jump in state 5, and phase 1, which either leaves or returns home.
 * checkTimeout gives up once attachCounter passes 120. Modes 1 and 3 pair with an existing Vehicle
 * and hide it, while modes 2 and 4 build a Vehicle and later put it back into the scene.
 */
package game24;

public class Chaser extends Character {

	static {
		// Static registration hook
		Static.regClass(55);
		// Runs at class load, so spawnTable exists before any instance is made; after clearTable,
		// initTable or initStatics must run again to rebuild it.
		initStatics();
	}

	/**
	 * Six categories, each of three two-element rows; this class only builds it (initTable) and
	 * nulls it (clearTable).
	 */
	public static short spawnTable[][][];
	public int spawnCounter = 0;
	// Idle counter
	private int idleCounter;
	// Index into routeSteps for the next fired action
	private int spawnIndex;
	// Attachment advance counter
	private int attachCounter;
	public int hitCount = 0;
	public ObjectList scratchPathA = new ObjectList((byte) 0);
	public ObjectList scratchPathB = new ObjectList((byte) 0);

	public static void initTable() {
		spawnTable = (new short[][][] {
			// Category 0
			{
				{ 4, 11 },
				{ 16, 10 },
				{ 24, 10 }
			},
			// Category 1
			{
				{ 9, 9 },
				{ 16, 7 },
				{ 23, 8 }
			},
			// Category 2
			{
				{ 11, 9 },
				{ 20, 8 },
				{ 16, 7 }
			},
			// Category 3
			{
				{ 7, 9 },
				{ 15, 13 },
				{ 24, 10 }
			},
			// Category 4
			{
				{ 11, 11 },
				{ 16, 9 },
				{ 21, 12 }
			},
			// Category 5
			{
				{ 10, 11 },
				{ 17, 10 },
				{ 23, 12 }
			}
		});
	}

	public static void initStatics() {
		IntegerRegistry.register(68);
		initTable();
	}

	@Override
	public void reset27() {
		// Stops motion by zeroing velocity and pinning the target to the current position. State 2
		// from beginRoute and state 4 are kept; every other state falls back to 0.
		dy = 0;
		dx = 0;
		targetX = posX;
		targetY = posY;
		if (state != 2 && state != 4) {
			state = 0;
		}
	}

	// Prepares interaction entity for a new action sequence
	public final void beginRoute(ActionEvent action,
			ObjectList positions) {
		// clearRoute runs after the holder is created, and the resulting state 2 blocks the random
		// wandering in updateTargeting and is kept by reset27.
		eventHolder = new EventHolder(action, this, positions);
		clearRoute();
		state = 2;
	}

	@Override
	public void fireAction(ActionEvent action, ObjectList positions) {
		// Only the path is reset here; actionQueue is not cleared before the new Chaser2 is added.
		if (path != null) {
			path.reset();
		}
		actionQueue.add(new Chaser2(this, positions, action));
	}

	// Occasionally wanders to a random idle offset; otherwise periodically
	// fires a route action at a nearby entity of kind 1
	@Override
	public void updateTargeting() {
		// The 75-frame period is shifted per instance by tickOffset, and randomBelow(3) == 0 gives
		// a one-in-three chance on those frames. The offset becomes the target directly rather
		// than being added to posX/posY, and the early return keeps idleCounter from advancing on
		// that frame.
		if ((Game.frameCount + tickOffset) % 75 == 0 && 
				MathUtil.randomBelow(3) == 0 && state != 2 && path != null) {
			int randomIndex = 
					MathUtil.randomBelow(idleOffsets.length);
			int idleOffsetX = idleOffsets[randomIndex][0];
			int idleOffsetY = idleOffsets[randomIndex][1];
			targetX = idleOffsetX;
			targetY = idleOffsetY;
			return;
		}
		idleCounter++;
		// The counter must exceed 80, so a scan happens on the 81st counted call. It resets even
		// when no entity qualifies, so a failed scan waits another 81 calls.
		if (idleCounter > 80 && routeSteps != null) {
			idleCounter = 0;
			targetX = posX;
			targetY = posY;
			ObjectList positions = new ObjectList();
			for (int entityIndex = 0; entityIndex < GameScene.entities
					.size(); entityIndex++) {
				Character nearbyEntity = (Character) GameScene.entities
						.get(entityIndex);
				
				// Only the first entity in list order that is of kind 1 and closer than
				// Player.sightRange is used, so the list holds exactly one MapObject when
				// fireAction runs.
				if (Character.distance(posX, posY, nearbyEntity.posX, nearbyEntity.posY) < Player.sightRange &&
						nearbyEntity.kind == 1) {
					MapObject classObject = new MapObject(
							nearbyEntity.speciesId,
							nearbyEntity.kind);
					// Integer division drops the remainder, e.g. heightOffset 95 and baseY 300
					// give coordinates 9 and 291, with facing 0.
					classObject.setPositionAndFacing(
							nearbyEntity.heightOffset / 10,
							nearbyEntity.baseY - nearbyEntity.heightOffset / 10,
							0);
					positions.add(classObject);
					fireAction(new ActionEvent((short) -1,
							routeSteps[spawnIndex]), positions);
					// Wraps after the last step, e.g. with three routeSteps the actions use steps
					// 0, 1, 2, 0.
					spawnIndex++;
					if (spawnIndex >= routeSteps.length) {
						spawnIndex = 0;
					}
					return;
				}
			}
		}
	}

	@Override
	public final void updateBehaviour() {
		// Each mode runs two phases: phase 0 approaches goalX/goalY and then jumps in state 5
		// while bobOffset follows an arc. Phase 1 is a timed exit in modes 1 and 3, or a walk back
		// home in modes 2 and 4.
		if (parkMode == 1) {
			if (phase == 0) {
				if (this.state == 5) {
					if (this.frameTick < 2) {
						// Arc by frameTick: 0→5, 1→10, 2 and 3→12, 4→7, 5→2; frameTick 6 would
						// give -3, but the landing block below sets it to 0.
						this.bobOffset = (this.frameTick + 1) * 5;
					} else if ((this.frameTick == 2)
							|| (this.frameTick == 3)) {
						this.bobOffset = 12;
					} else if (this.frameTick > 3) {
						this.bobOffset = 12 - (this.frameTick - 3) * 5;
					}
					// The position snaps to the goal because dx and dy were truncated by the
					// division by 6, e.g. a 100-pixel gap gives dx 16. The first Vehicle with the
					// same speciesId is hidden and kept in paired; with no match the character
					// finishes at once.
					if (this.frameTick == 6) {
						this.posX = this.goalX;
						this.posY = this.goalY;
						this.targetX = this.posX;
						this.targetY = this.posY;
						this.bobOffset = 0;
						this.state = 0;
						this.dx = 0;
						this.dy = 0;
						this.phase = 1;
						this.setAnimation(3, 3);
						for (int widgetIndex = 0; widgetIndex < GameScene.widgets
								.size(); widgetIndex++) {
							Vehicle vehicle = (Vehicle) GameScene.widgets.get(widgetIndex);
							if (vehicle.speciesId == this.speciesId) {
								vehicle.visible = false;
								this.paired = vehicle;
								break;
							}
						}
						if (this.paired == null) {
							this.markFinished();
						}
					}
					this.facing = (byte) 2;
					this.direction = (byte) 2;
				} else {
					// phaseTimer counts only while not jumping. The jump starts once no route is
					// active and the goal is within 48 or more than 40 calls have passed; the
					// timer is then reset, so phase 1 counts from zero.
					this.phaseTimer++;
					if (this.currentRoute == null
							&& (Character.distance(this.posX, this.posY,
									this.goalX, this.goalY) <= 48
									|| this.phaseTimer > 40)) {
						this.dx = (this.goalX - this.posX) / 6;
						this.dy = (this.goalY - this.posY) / 6;
						this.frameTick = 0;
						this.state = 5;
						this.facing = (byte) 2;
						this.direction = (byte) 2;
						this.phaseTimer = 0;
					}
				}
			} else if (phase == 1) {
				// At 20 calls the target moves 120 beyond the current X, and at 50 the character
				// finishes.
				this.phaseTimer++;
				if (this.phaseTimer == 20) {
					this.setTarget(this.posX + 120, this.posY);
				}
				if (this.phaseTimer == 50) {
					this.markFinished();
				}
			}
		} else if (parkMode == 2) {
			if (phase == 0) {
				if (this.state == 5) {
					// frameTick 5 is tested first, so it ends the jump before any arc value is
					// applied, then heads back to the home point saved by setMode.
					if (this.frameTick == 5) {
						this.bobOffset = 0;
						this.state = 0;
						this.dx = 0;
						this.dy = 0;
						this.phase = 1;
						this.setAnimation(7, 7);
						this.setTarget(this.homeX, this.homeY);
					} else if (this.frameTick < 2) {
						this.bobOffset = (this.frameTick + 1) * 5;
					} else if ((this.frameTick == 2)
							|| (this.frameTick == 3)) {
						this.bobOffset = 12;
					} else if (this.frameTick > 3) {
						this.bobOffset = 12 - (this.frameTick - 3) * 5;
					}
				} else {
					if (this.currentRoute == null) {
						// The timer advances only while no route is active, with a distance
						// threshold of 72 or a limit of 10 calls. The jump uses dx 0 and dy 6, and
						// the Vehicle built in setMode is added to the scene at this moment.
						this.phaseTimer++;
						if (Character.distance(this.posX, this.posY,
								this.goalX, this.goalY) <= 72
								|| this.phaseTimer >= 10) {
							this.dx = 0;
							this.dy = 6;
							this.frameTick = 0;
							this.state = 5;
							this.facing = (byte) 2;
							this.direction = (byte) 2;
							if (this.paired != null) {
								GameScene.addWidget(this.paired, true);
								this.paired = null;
							}
						}
					}
				}
			} else if (phase == 1) {
				// parkMode is cleared only when no route is active and home is within 48;
				// otherwise the check repeats on the next call.
				if (this.currentRoute == null
						&& Character.distance(this.posX, this.posY,
								this.homeX, this.homeY) <= 48) {
					this.parkMode = 0;
				}
			}
		} else if (parkMode == 3) {
			// Mirrors mode 1 with a 72 distance threshold; on landing it sets the position but
			// leaves targetX/targetY unchanged.
			if (phase == 0) {
				if (this.state == 5) {
					if (this.frameTick < 2) {
						this.bobOffset = (this.frameTick + 1) * 5;
					} else if ((this.frameTick == 2)
							|| (this.frameTick == 3)) {
						this.bobOffset = 12;
					} else if (this.bobOffset > 3) {
						this.bobOffset = 12 - (this.frameTick - 3) * 5;
					}
					if (this.frameTick == 6) {
						this.posX = this.goalX;
						this.posY = this.goalY;
						this.bobOffset = 0;
						this.state = 0;
						this.dx = 0;
						this.dy = 0;
						this.phase = 1;
						this.setAnimation(3, 3);
						for (int widgetIndex = 0; widgetIndex < GameScene.widgets
								.size(); widgetIndex++) {
							Vehicle vehicle = (Vehicle) GameScene.widgets.get(widgetIndex);
							if (vehicle.speciesId == this.speciesId) {
								vehicle.visible = false;
								this.paired = vehicle;
								break;
							}
						}
						if (this.paired == null) {
							this.markFinished();
						}
					}
					this.facing = (byte) 2;
					this.direction = (byte) 2;
				} else {
					this.phaseTimer++;
					if (this.currentRoute == null
							&& (Character.distance(this.posX, this.posY,
									this.goalX, this.goalY) <= 72
									|| this.phaseTimer > 40)) {
						this.dx = (this.goalX - this.posX) / 6;
						this.dy = (this.goalY - this.posY) / 6;
						this.frameTick = 0;
						this.state = 5;
						this.facing = (byte) 2;
						this.direction = (byte) 2;
						this.phaseTimer = 0;
					}
				}
			} else if (phase == 1) {
				this.phaseTimer++;
				if (this.phaseTimer == 20) {
					this.setTarget(this.posX + 120, this.posY);
				}
				if (this.phaseTimer == 50) {
					this.markFinished();
				}
			}
		} else if (parkMode == 4) {
			if (phase == 0) {
				// Mirrors mode 2, but the jump uses dy -12 and starts only within 48 of the goal,
				// with no timer fallback.
				if (this.state == 5) {
					if (this.frameTick < 2) {
						this.bobOffset = (this.frameTick + 1) * 5;
					} else if ((this.frameTick == 2)
							|| (this.frameTick == 3)) {
						this.bobOffset = 12;
					} else if (this.bobOffset > 3) {
						this.bobOffset = 12 - (this.frameTick - 3) * 5;
					}
					if (this.frameTick == 5) {
						this.bobOffset = 0;
						this.state = 0;
						this.dx = 0;
						this.dy = 0;
						this.phase = 1;
						this.setAnimation(7, 7);
						this.setTarget(this.homeX, this.homeY);
					}
				} else {
					if (this.currentRoute == null) {
						if (Character.distance(this.posX, this.posY,
								this.goalX, this.goalY) <= 48) {
							this.dx = 0;
							this.dy = -12;
							this.frameTick = 0;
							this.state = 5;
							this.facing = (byte) 2;
							this.direction = (byte) 2;
							if (this.paired != null) {
								GameScene.addWidget(this.paired, true);
								this.paired = null;
							}
						}
					}
				}
			} else if (phase == 1) {
				if (this.currentRoute == null
						&& Character.distance(this.posX, this.posY,
								this.homeX, this.homeY) <= 48) {
					this.parkMode = 0;
				}
			}
		}
		// Incremented on every call in any parkMode, including 0; setMode resets it and
		// checkTimeout compares it with 120.
		attachCounter++;
	}

	public final void setMode(byte lerpModeParam, int goalX,
			int goalY) {
		parkMode = lerpModeParam;
		phaseTimer = 0;
		currentRoute = null;
		phase = 0;
		// The goal is zeroed first so that a zero goal after the vehicle search means no match;
		// the goal parameters are read only by modes 2 and 4.
		this.goalX = 0;
		this.goalY = 0;
		attachCounter = 0;
		if (parkMode == 1) {
			for (int vehicleIndex = 0; vehicleIndex < GameScene.widgets
					.size(); vehicleIndex++) {
				Vehicle vehicle = (Vehicle) GameScene.widgets.get(vehicleIndex);
				if (vehicle.speciesId == speciesId) {
					// sideOffset is subtracted for direction 2 and added otherwise, e.g. vehicle
					// posX 200 with sideOffset 30 gives 170 or 230.
					this.goalX = vehicle.posX
							- (vehicle.direction == 2 ? vehicle.sideOffset
									: -vehicle.sideOffset);
					this.goalY = vehicle.posY;
					break;
				}
			}
			// Any zero coordinate counts as no vehicle found, so a vehicle whose derived X or Y is
			// 0 also ends the mode at once.
			if (this.goalX != 0 && this.goalY != 0) {
				offsetTarget();
			} else {
				markFinished();
				parkMode = 0;
			}
		} else if (parkMode == 2) {
			this.goalX = goalX;
			this.goalY = goalY;
			// Home is the position before the teleport and is used by phase 1. The character is
			// placed 80 lower in X than the goal, and the new Vehicle is built there and held in
			// paired until the jump adds it back.
			homeX = posX;
			homeY = posY;
			posY = this.goalY;
			posX = this.goalX - 80;
			paired = new Vehicle(speciesId, posX, posY,
					(byte) facing);
			paired.setFrames(frames, frameMode);
			snapToGoal();
			// Only the first widget with the same speciesId is removed, and break leaves the loop
			// right after the removal, before the shifted list is walked further.
			for (int widgetIndex = 0; widgetIndex < GameScene.widgets
					.size(); widgetIndex++) {
				Vehicle vehicle = (Vehicle) GameScene.widgets.get(widgetIndex);
				if (vehicle.speciesId == speciesId) {
					GameScene.widgets.remove(vehicle);
					break;
				}
			}
			setAnimation(3, 3);
			pendingState = 4;
		} else if (parkMode == 3) {
			for (int vehicleIndex = 0; vehicleIndex < GameScene.widgets
					.size(); vehicleIndex++) {
				Vehicle vehicle = (Vehicle) GameScene.widgets.get(vehicleIndex);
				if (vehicle.speciesId == speciesId) {
					this.goalX = vehicle.posX
							- (vehicle.direction == 2 ? vehicle.sideOffset
									: -vehicle.sideOffset);
					this.goalY = vehicle.posY;
					break;
				}
			}
			if (this.goalX != 0 && this.goalY != 0) {
				offsetTarget();
			} else {
				markFinished();
				parkMode = 0;
			}
		} else if (parkMode == 4) {
			this.goalX = goalX;
			this.goalY = goalY;
			homeX = posX;
			homeY = posY;
			posY = this.goalY;
			posX = this.goalX - 80;
			// snapToGoal only sets the target, so calling it before the Vehicle is built has the
			// same effect as in mode 2.
			snapToGoal();
			paired = new Vehicle(speciesId, posX, posY,
					(byte) facing);
			paired.setFrames(frames, frameMode);
			for (int widgetIndex = 0; widgetIndex < GameScene.widgets
					.size(); widgetIndex++) {
				Vehicle vehicle = (Vehicle) GameScene.widgets.get(widgetIndex);
				if (vehicle.speciesId == speciesId) {
					GameScene.widgets.remove(vehicle);
					break;
				}
			}
			setAnimation(3, 3);
			pendingState = 4;
		}
	}

	/**
	 * The limit counts updateBehaviour calls since setMode, and nothing happens while
	 * TileMap.pathMode is 4. Modes 1 and 3 finish; modes 2 and 4 add the paired widget back, drop the
	 * pairing and switch to animation 7. parkMode is cleared either way.
	 */
	public final void checkTimeout() {
		if (paired != null) {
			if (TileMap.pathMode != 4) {
				if (attachCounter > 120) {
					if ((parkMode != 1) && (parkMode != 3)) {
						if ((parkMode == 2) || (parkMode == 4)) {
							setAnimation(7, 7);
							GameScene.addWidget(paired, true);
							paired = null;
							attachCounter = 0;
						}
					} else {
						// In modes 1 and 3 paired and attachCounter are left as they are, so later
						// calls see parkMode 0 and only clear it again.
						markFinished();
					}
					parkMode = 0;
				}
			}
		}
	}

	public void snapToGoal() {
		targetX = goalX;
		targetY = goalY;
	}

	public void markFinished() {
		finished = true;
	}

	public void offsetTarget() {
		// Mode 1 aims at goal minus 24 in X and minus 12 in Y, mode 3 at plus 12 in Y; e.g. goal
		// (170, 100) gives (146, 88) or (146, 112). Other modes leave the target unchanged.
		if (parkMode == 1) {
			targetX = goalX - 24;
			targetY = goalY - 12;
		} else if (parkMode == 3) {
			targetX = goalX - 24;
			targetY = goalY + 12;
		}
	}

	public void setTarget(int targetX, int targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public final ActionButton getOverlay() {
		// The close entry is offered only while the dialog is open; at all other times callers get
		// null.
		if (Game.dialog.isOpen()) {
			return GameScene.closeEntry;
		}
		return null;
	}

	public static void clearTable() {
		spawnTable = null;
	}
}
