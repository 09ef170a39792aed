/*
 * Drives one character through scripted hop sequences and a light idle AI. setMode picks a goal
 * for modes 1 to 4 and sets the first target. updateMode is then called each tick. In phase 0 it
 * approaches the goal and makes a hop in state 5, with airHeight rising and falling by frameTick.
 * In phase 1 it walks off or returns to prevX/prevY. checkTimeout ends a mode once modeTimer
 * passes 120. Modes 1 and 3 pull the same-id Player out of play and hold it in linkedPlayer. Modes
 * 2 and 4 delete it from the registry, build a fresh one and add that back mid-hop. updateAi
 * separately sets wander targets or queues one command toward a nearby kind-1 entity.
 */
package game10;

public class Hunter extends Player3 {
	/**
	 * Six rows of three short pairs, filled by initTable when the class loads and released by
	 * clears; nothing in this class reads it.
	 */
	public static short[][][] levelTable;
	public int frameCount;
	private int retryTimer;
	private int spawnIndex;
	public int waitCount;
	public ObjectList moveQueue;
	public ObjectList actionQueue;
	/**
	 * Cleared by setMode and raised at the end of every updateMode call; checkTimeout compares it
	 * against 120.
	 */
	private int modeTimer;

	static {
		// Runs once at class load: registers the class, then fills levelTable through cinitclone.
		Static.regClass(55);
		cinitclone();
	}

	public static void initTable() {
		levelTable = new short[][][] { { { 4, 11 }, { 16, 10 }, { 24, 10 } }, { { 9, 9 }, { 16, 7 }, { 23, 8 } }, { { 11, 9 }, { 20, 8 }, { 16, 7 } }, { { 7, 9 }, { 15, 13 }, { 24, 10 } }, { { 11, 11 }, { 16, 9 }, { 21, 12 } }, { { 10, 11 }, { 17, 10 }, { 23, 12 } } };
	}

	public Hunter() {
		frameCount = 0;
		waitCount = 0;
		// Both queues start empty; this class never reads or fills them.
		moveQueue = new ObjectList((byte) 0);
		actionQueue = new ObjectList((byte) 0);
	}

	public static void cinitclone() {
		IntList.addValue(68);
		initTable();
	}

	/**
	 * Zeroing velocity and pinning the target to the current spot keeps the entity still; states 2
	 * and 4 survive, and any other state drops to 0.
	 */
	public void stopMoving() {
		velocityY = 0;
		velocityX = 0;
		targetX = x;
		targetY = y;
		if (state != 2 && state != 4) {
			state = 0;
		}
	}

	/**
	 * state is set to 2 after beginControl, so whatever beginControl leaves in state is
	 * overwritten.
	 */
	public final void attach(Action command, ObjectList commands) {
		controller = new Action2(command, this, commands);
		beginControl();
		state = 2;
	}

	/**
	 * Any pending action gets one onTick first; followers then pile up in pathQueue in call order.
	 */
	public void sendCommand(Action command, ObjectList commands) {
		if (pendingAction != null) {
			pendingAction.onTick();
		}
		pathQueue.add(new PathFollower(this, commands, command));
	}

	public void updateAi() {
		// now and then wander to a random spawn point
		if ((GameCanvas.tickCounter + tickOffset) % 75 == 0 && MathUtil.randomBelow(3) == 0 && state != 2 && pendingAction != null) {
			int pick = MathUtil.randomBelow(Player3.spawnPoints.length);
			targetX = Player3.spawnPoints[pick][0];
			targetY = Player3.spawnPoints[pick][1];
			return;
		}
		// The wander branch returns early, so those ticks do not advance retryTimer.
		retryTimer++;
		// The scan runs on the 81st counted call after a reset, and only when spawnTable is set.
		if (retryTimer > 80 && spawnTable != null) {
			retryTimer = 0;
			// Pinning the target here cancels any wander target while the scan runs.
			targetX = x;
			targetY = y;
			ObjectList frames = new ObjectList();
			// Only the first entity of kind 1 within sightRange is used; the loop returns after
			// it, so each scan sends at most one command.
			for (int i = 0; i < GameScene.entities.size(); i++) {
				Player3 entity = (Player3) GameScene.entities.get(i);
				if (Player3.distanceBetween(x, y, entity.x, entity.y) < Player2.sightRange && entity.kind == 1) {
					AnimFrame frame;
					(frame = new AnimFrame(entity.id, entity.kind))
							.setPosition(entity.heightOffset / 10, entity.baseY - entity.heightOffset / 10, 0);
					frames.add(frame);
					// spawnTable rows are used in turn; with three rows spawnIndex goes 0, 1, 2,
					// 0.
					sendCommand(new Action((short) -1, spawnTable[spawnIndex]), frames);
					spawnIndex++;
					if (spawnIndex >= spawnTable.length) {
						spawnIndex = 0;
					}
					return;
				}
			}
			return;
		}
	}

	public final void updateMode() {
		if (mode == 1) {
			if (phase == 0) {
				if (this.state == 5) {
					if (this.frameTick < 2) {
						// Hop arc in mode 1: frameTick 0 and 1 give 5 and 10, frameTick 2 and 3
						// give 12, frameTick 4 and 5 give 7 and 2, and frameTick 6 lands.
						this.airHeight = (this.frameTick + 1) * 5;
					} else if (this.frameTick != 2 && this.frameTick != 3) {
						if (this.frameTick > 3) {
							this.airHeight = 12 - (this.frameTick - 3) * 5;
						}
					} else {
						this.airHeight = 12;
					}
					// Landing snaps to the goal, clears motion and moves to phase 1. It then
					// disables the first registry Player with this id and holds it. If none is
					// found, the entity is marked done.
					if (this.frameTick == 6) {
						this.x = this.goalX;
						this.y = this.goalY;
						this.targetX = this.x;
						this.targetY = this.y;
						this.airHeight = 0;
						this.state = 0;
						this.velocityX = 0;
						this.velocityY = 0;
						this.phase = 1;
						this.setFrame(3, 3);
						for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
							Player player;
							if ((player = (Player) GameScene.entityRegistry.get(i)).id == this.id) {
								player.active2 = false;
								this.linkedPlayer = player;
								break;
							}
						}
						if (this.linkedPlayer == null) {
							this.markDone();
						}
					}
					this.facing = 2;
					this.direction = 2;
				} else {
					this.phaseTimer++;
					// The hop starts once there is no target and the goal is within 48, or after
					// 40 ticks of waiting.
					if (this.target == null
							&& (Player3.distanceBetween(this.x, this.y, this.goalX, this.goalY) <= 48 || this.phaseTimer > 40)) {
						// Velocity covers a sixth of the gap per tick, e.g. a goal 60 to the right
						// gives velocityX 10; truncation can leave a small gap, which the landing
						// snap closes.
						this.velocityX = (this.goalX - this.x) / 6;
						this.velocityY = (this.goalY - this.y) / 6;
						this.frameTick = 0;
						this.state = 5;
						this.facing = 2;
						this.direction = 2;
						this.phaseTimer = 0;
					}
				}
			} else if (this.phase == 1) {
				this.phaseTimer++;
				// After 20 ticks the entity walks 120 to the right; at 50 it is marked done.
				if (this.phaseTimer == 20) {
					this.setTarget(this.x + 120, this.y);
				}
				if (this.phaseTimer == 50) {
					this.markDone();
				}
			}
		} else if (mode == 2) {
			if (phase == 0) {
				if (this.state == 5) {
					// Landing is tested first, so at frameTick 5 airHeight goes straight to 0. The
					// target then heads back to the saved prevX/prevY.
					if (this.frameTick == 5) {
						this.airHeight = 0;
						this.state = 0;
						this.velocityX = 0;
						this.velocityY = 0;
						this.phase = 1;
						this.setFrame(7, 7);
						this.setTarget(this.prevX, this.prevY);
					} else if (this.frameTick < 2) {
						this.airHeight = (this.frameTick + 1) * 5;
					} else if (this.frameTick != 2 && this.frameTick != 3) {
						if (this.frameTick > 3) {
							this.airHeight = 12 - (this.frameTick - 3) * 5;
						}
					} else {
						this.airHeight = 12;
					}
				} else if (this.target == null) {
					this.phaseTimer++;
					// Mode 2 hops when within 72 of the goal or after 10 ticks without a target.
					// The held Player is added back at the start of the hop, not at landing.
					if (Player3.distanceBetween(this.x, this.y, this.goalX, this.goalY) <= 72 || this.phaseTimer >= 10) {
						this.velocityX = 0;
						this.velocityY = 6;
						this.frameTick = 0;
						this.state = 5;
						this.facing = 2;
						this.direction = 2;
						if (this.linkedPlayer != null) {
							GameScene.addEntity(this.linkedPlayer, true);
							this.linkedPlayer = null;
						}
					}
				}
			} else if (this.phase == 1 && this.target == null
					&& Player3.distanceBetween(this.x, this.y, this.prevX, this.prevY) <= 48) {
				this.mode = 0;
			}
		} else if (mode == 3) {
			if (phase == 0) {
				if (this.state == 5) {
					if (this.frameTick < 2) {
						this.airHeight = (this.frameTick + 1) * 5;
					} else if (this.frameTick != 2 && this.frameTick != 3) {
						// This branch tests airHeight instead of frameTick. From 12 it gives 7 at
						// frameTick 4 and 2 at frameTick 5, then stays at 2 until the landing sets
						// 0.
						if (this.airHeight > 3) {
							this.airHeight = 12 - (this.frameTick - 3) * 5;
						}
					} else {
						this.airHeight = 12;
					}
					if (this.frameTick == 6) {
						this.x = this.goalX;
						this.y = this.goalY;
						this.airHeight = 0;
						this.state = 0;
						this.velocityX = 0;
						this.velocityY = 0;
						this.phase = 1;
						this.setFrame(3, 3);
						for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
							Player player;
							if ((player = (Player) GameScene.entityRegistry.get(i)).id == this.id) {
								player.active2 = false;
								this.linkedPlayer = player;
								break;
							}
						}
						if (this.linkedPlayer == null) {
							this.markDone();
						}
					}
					this.facing = 2;
					this.direction = 2;
				} else {
					this.phaseTimer++;
					if (this.target == null
							&& (Player3.distanceBetween(this.x, this.y, this.goalX, this.goalY) <= 72 || this.phaseTimer > 40)) {
						this.velocityX = (this.goalX - this.x) / 6;
						this.velocityY = (this.goalY - this.y) / 6;
						this.frameTick = 0;
						this.state = 5;
						this.facing = 2;
						this.direction = 2;
						this.phaseTimer = 0;
					}
				}
			} else if (this.phase == 1) {
				this.phaseTimer++;
				if (this.phaseTimer == 20) {
					this.setTarget(this.x + 120, this.y);
				}
				if (this.phaseTimer == 50) {
					this.markDone();
				}
			}
		} else if (mode == 4) {
			if (phase == 0) {
				if (this.state == 5) {
					if (this.frameTick < 2) {
						this.airHeight = (this.frameTick + 1) * 5;
					} else if (this.frameTick != 2 && this.frameTick != 3) {
						if (this.airHeight > 3) {
							this.airHeight = 12 - (this.frameTick - 3) * 5;
						}
					} else {
						this.airHeight = 12;
					}
					if (this.frameTick == 5) {
						this.airHeight = 0;
						this.state = 0;
						this.velocityX = 0;
						this.velocityY = 0;
						this.phase = 1;
						this.setFrame(7, 7);
						this.setTarget(this.prevX, this.prevY);
					}
				} else if (this.target == null && Player3.distanceBetween(this.x, this.y, this.goalX, this.goalY) <= 48) {
					this.velocityX = 0;
					this.velocityY = -12;
					this.frameTick = 0;
					this.state = 5;
					this.facing = 2;
					this.direction = 2;
					if (this.linkedPlayer != null) {
						GameScene.addEntity(this.linkedPlayer, true);
						this.linkedPlayer = null;
					}
				}
			} else if (this.phase == 1 && this.target == null
					&& Player3.distanceBetween(this.x, this.y, this.prevX, this.prevY) <= 48) {
				this.mode = 0;
			}
		}
		// Counts every call, including in mode 0.
		modeTimer++;
	}

	/**
	 * The parameters x and y shadow the fields, so the entity's own position is written through
	 * this.
	 */
	public final void setMode(byte newMode, int x, int y) {
		mode = newMode;
		phaseTimer = 0;
		target = null;
		phase = 0;
		goalX = 0;
		goalY = 0;
		modeTimer = 0;
		if (mode == 1) {
			for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
				Player player;
				if ((player = (Player) GameScene.entityRegistry.get(i)).id == id) {
					// The goal sits behind the matched player, e.g. x 200 and halfWidth 16 give
					// 184 when direction is 2 and 216 otherwise.
					goalX = player.x - (player.direction == 2 ? player.halfWidth : -player.halfWidth);
					goalY = player.y;
					break;
				}
			}
			// A zero on either axis counts as no match, so a player at x or y zero also ends the
			// mode.
			if (goalX != 0 && goalY != 0) {
				setOffsetTarget();
				return;
			}
			markDone();
			mode = 0;
			return;
		}
		if (mode == 2) {
			goalX = x;
			goalY = y;
			// The start position is saved for the return in phase 1. The entity then jumps to 80
			// left of the goal, on the goal's row.
			prevX = this.x;
			prevY = this.y;
			this.y = goalY;
			this.x = goalX - 80;
			// The fresh Player copies this entity's frames, and the first registry entry with the
			// same id is removed below.
			linkedPlayer = new Player(id, this.x, this.y, (byte) facing);
			linkedPlayer.setFrames(frameData, frameFlag);
			snapTargetToGoal();
			for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
				Player player;
				if ((player = (Player) GameScene.entityRegistry.get(i)).id == id) {
					GameScene.entityRegistry.remove(player);
					break;
				}
			}
			setFrame(3, 3);
			cooldown = 4;
			return;
		}
		if (mode == 3) {
			for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
				Player player;
				if ((player = (Player) GameScene.entityRegistry.get(i)).id == id) {
					goalX = player.x - (player.direction == 2 ? player.halfWidth : -player.halfWidth);
					goalY = player.y;
					break;
				}
			}
			if (goalX != 0 && goalY != 0) {
				setOffsetTarget();
				return;
			}
			markDone();
			mode = 0;
			return;
		}
		if (mode == 4) {
			goalX = x;
			goalY = y;
			prevX = this.x;
			prevY = this.y;
			this.y = goalY;
			this.x = goalX - 80;
			snapTargetToGoal();
			linkedPlayer = new Player(id, this.x, this.y, (byte) facing);
			linkedPlayer.setFrames(frameData, frameFlag);
			for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
				Player player;
				if ((player = (Player) GameScene.entityRegistry.get(i)).id == id) {
					GameScene.entityRegistry.remove(player);
					break;
				}
			}
			setFrame(3, 3);
			cooldown = 4;
			return;
		}
	}

	public final void checkTimeout() {
		// The timeout applies only while a linked player is held and gameMode is not 4. Modes 1
		// and 3 finish. Modes 2 and 4 add the linked player back, drop the link and reset the
		// timer. Every case returns to mode 0.
		if (linkedPlayer != null && GameState.gameMode != 4 && modeTimer > 120) {
			if (mode != 1 && mode != 3) {
				if (mode == 2 || mode == 4) {
					setFrame(7, 7);
					GameScene.addEntity(linkedPlayer, true);
					linkedPlayer = null;
					modeTimer = 0;
				}
			} else {
				markDone();
			}
			mode = 0;
		}
	}

	public void snapTargetToGoal() {
		targetX = goalX;
		targetY = goalY;
	}

	/**
	 * Only sets offscreen; callers that must also leave the mode set mode to 0 themselves.
	 */
	public void markDone() {
		offscreen = true;
	}

	/**
	 * Mode 1 aims 24 left and 12 lower in y than the goal, and mode 3 aims 24 left and 12 higher
	 * in y. Other modes leave the target unchanged.
	 */
	public void setOffsetTarget() {
		if (mode == 1) {
			targetX = goalX - 24;
			targetY = goalY - 12;
			return;
		}
		if (mode == 3) {
			targetX = goalX - 24;
			targetY = goalY + 12;
		}
	}

	public void setTarget(int x, int y) {
		targetX = x;
		targetY = y;
	}

	/**
	 * Returns the shared default button only while worldScreen is shown, and null otherwise.
	 */
	public final ItemList2 getOverlay() {
		if (GameCanvas.worldScreen.isShown()) {
			return GameScene.defaultButton;
		}
		return null;
	}

	/**
	 * After this, levelTable stays null until initTable runs again.
	 */
	public static void clears() {
		levelTable = null;
	}
}
