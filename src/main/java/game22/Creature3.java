/*
 * Runs a creature that periodically targets a nearby kind-1 entity, and plays a scripted arc
 * sequence tied to the PlayerSprite that shares its id. Targeting happens in updateSpawning, which
 * builds an info list and passes it to onPackets. onTimedEvent starts a sequence by setting mode 1
 * to 4, home coordinates and a first target. onDeath must then be called each tick: it moves the
 * sequence through the blinkStep values and the state 5 frames, and counts stateTimer for
 * checkTimeout. Modes 1 and 3 hide the matching sprite and end with the creature marked removed;
 * modes 2 and 4 release the mount and walk back to a saved position before returning to mode 0.
 */
package game22;

public class Creature3 extends Creature4 {

	public int score = 0;
	public int kills = 0;
	public ObjectList pending = new ObjectList((byte) 0);
	public ObjectList completed = new ObjectList((byte) 0);

	/**
	 * State 2, set by onPacketResponse together with walkPath, and state 4 both survive; any other
	 * state returns to 0, with the target pinned to the current position.
	 */
	public void stopMoving() {
		velY = 0;
		velX = 0;
		targetX = posX;
		targetY = posY;
		if (state != 2 && state != 4)
			state = 0;
	}

	/**
	 * Replaces any earlier walkPath, then sets state 2, which stopMoving keeps and which blocks
	 * the random wander in updateSpawning.
	 */
	public final void onPacketResponse(Command2 cmd, ObjectList args) {
		{
			walkPath = new Actor2(cmd, this, args);
			clearTarget();
			state = 2;
		}
	}

	/**
	 * updateSpawning calls this with a command id of -1 and a one-entry list.
	 */
	public void onPackets(Command2 cmd, ObjectList args) {
		if (trade != null) {
			trade.reset();
		}
		effects.add(new MonsterAI(this, args, cmd));
	}

	/**
	 * Counts calls of updateSpawning that skip the wander; an action fires once it exceeds 80.
	 */
	private int spawnTimer;
	/**
	 * Next slot of pathDest to use; it wraps to 0 at the array's end.
	 */
	private int spawnIndex;

	/**
	 * The wander and the timer exclude each other, so a call that wanders adds nothing toward the
	 * 80-tick delay.
	 */
	public void updateSpawning() {
		// Occasionally wander to a random offset while idle.
		if ((MainCanvas.frameCount + wanderTimer) % 75 == 0 && MathUtils.randomBelow(3) == 0 && state != 2 && trade != null) {
			int index = MathUtils.randomBelow(spawnOffsets.length);
			targetX = spawnOffsets[index][0];
			targetY = spawnOffsets[index][1];
		} else {
			spawnTimer++;
			if (spawnTimer > 80 && pathDest != null) {
				// The timer resets whether or not a target is found, so a failed scan waits
				// another 81 counted calls.
				spawnTimer = 0;
				targetX = posX;
				targetY = posY;
				ObjectList list = new ObjectList();
				// Act on the first nearby entity of kind 1, cycling through pathDest.
				for (int index = 0; index < WorldScreen.entities.size(); index++) {
					Creature4 other = (Creature4) WorldScreen.entities.get(index);
					if (distance(posX, posY, other.posX, other.posY) < Hero.sightRange && other.kind == 1) {
						// The first value is a tenth of the other's hpCap and the second its hp
						// minus that tenth; hpCap 200 and hp 150 give 20 and 130.
						SpriteInfo info;
						(info = new SpriteInfo(other.id, other.kind)).setValues(
							other.hpCap / 10, other.hp - other.hpCap / 10, 0);
						list.add(info);
						onPackets( new Command2((short) -1, pathDest[spawnIndex]), list);
						// With three pathDest entries the index runs 0, 1, 2, 0.
						spawnIndex++;
						if (spawnIndex >= pathDest.length) {
							spawnIndex = 0;
						}
						// Only the first match in entity order is acted on per cycle.
						return;
					}

				}
			}
		}
	}

	/**
	 * Six groups of three short pairs, built by initFrameTable and null after clears.
	 */
	public static short[][][] frameTable7;

	/**
	 * Mode 0 does nothing here except counting stateTimer.
	 */
	public final void onDeath() {
		if (mode == 1) {
			if (this.blinkStep == 0) {
				if (this.state == 5) {
					// Arc height in state 5: frames 0 and 1 give 5 and 10, frames 2 and 3 hold 12,
					// frames 4 and 5 give 7 and 2.
					if (this.frameIndex < 2) {
						this.altitude = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.altitude = 12;
					} else if (this.frameIndex > 3) {
						this.altitude = 12 - (this.frameIndex - 3) * 5;
					}
					// Frame 6 ends the arc: the creature snaps to home, stops and enters blinkStep
					// 1.
					if (this.frameIndex == 6) {
						this.posX = this.homeX;
						this.posY = this.homeY;
						this.targetX = this.posX;
						this.targetY = this.posY;
						this.altitude = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.blinkStep = 1;
						this.setSpeed(3, 3);
						// The matching sprite is hidden and kept as mount; with no match the
						// creature is marked removed at once.
						for (int i = 0; i < WorldScreen.playerSprites.size(); i++) {
							PlayerSprite ps;
							if ((ps = (PlayerSprite) WorldScreen.playerSprites.get(i)).id == this.id) {
								ps.visible5 = false;
								this.mount = ps;
								break;
							}
						}
						if (this.mount == null) {
							this.onTick();
						}
					}
					this.facing = 2;
					this.moveDir = 2;
				}
				else {
					// Once 40 calls pass here, the arc starts even when home is farther than 48
					// away.
					this.idleTicks++;
					if (this.path == null && (distance ( this.posX, this.posY, this.homeX, this.homeY) <= 48 || this.idleTicks > 40)) {
						// Velocity is a sixth of the offset to home, so 60 pixels away gives 10.
						this.velX = (this.homeX -  this.posX) / 6;
						this.velY = (this.homeY -  this.posY) / 6;
						this.frameIndex = 0;
						this.state = 5;
						this.facing = 2;
						this.moveDir = 2;
						this.idleTicks = 0;
					}
				}
			} else if (this.blinkStep == 1) {
				// idleTicks was reset when the arc began, so it counts from 0: at 20 the target
				// moves 120 right of the creature, and at 50 the creature is removed.
				this.idleTicks++;
				if (this.idleTicks == 20) {
					this.setDisplayPos(this.posX + 120, this.posY);
				}
				if (this.idleTicks == 50) {
					this.onTick();
				}
			}
		} else if (mode == 2) {
			// Mode 2 lands on frame 5 rather than 6, then heads at speed 7 for the position saved
			// in direction and directionY.
			if (this.blinkStep == 0) {
				if (this.state == 5) {
					if (this.frameIndex == 5) {
						this.altitude = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.blinkStep = 1;
						this.setSpeed(7, 7);
						this.setDisplayPos(this.direction, this.directionY);
					} else if (this.frameIndex < 2) {
						this.altitude = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.altitude = 12;
					} else if (this.frameIndex > 3) {
						this.altitude = 12 - (this.frameIndex - 3) * 5;
					}
				} else if (this.path == null) {
					this.idleTicks++;
					// The arc starts within 72 of home or after 10 calls, with a fixed y velocity
					// of 6, and the mount goes back through releaseSprite.
					if (distance ( this.posX, this.posY, this.homeX, this.homeY) <= 72 || this.idleTicks >= 10) {
						this.velX = 0;
						this.velY = 6;
						this.frameIndex = 0;
						this.state = 5;
						this.facing = 2;
						this.moveDir = 2;
						if (this.mount != null) {
							WorldScreen.releaseSprite(this.mount, true);
							this.mount = null;
						}
					}
				}
			} else if (this.blinkStep == 1 && this.path == null) {
				// Coming within 48 of the saved position returns to mode 0.
				if (distance (this.posX, this.posY, this.direction, this.directionY) <= 48) {
					this.mode = 0;
				}
			}
		} else if (mode == 3) {
			// Mode 3 follows mode 1, but the arc may start within 72 of home and landing does not
			// reset the target.
			if (this.blinkStep == 0) {
				if (this.state == 5) {
					if (this.frameIndex < 2) {
						this.altitude = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.altitude = 12;
					} else if (this.altitude > 3) {
						this.altitude = 12 - (this.frameIndex - 3) * 5;
					}
					if (this.frameIndex == 6) {
						this.posX = this.homeX;
						this.posY = this.homeY;
						this.altitude = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.blinkStep = 1;
						this.setSpeed(3, 3);
						for (int i = 0; i < WorldScreen.playerSprites.size(); i++) {
							PlayerSprite ps;
							if ((ps = (PlayerSprite) WorldScreen.playerSprites.get(i)).id == this.id) {
								ps.visible5 = false;
								this.mount = ps;
								break;
							}
						}
						if (this.mount == null) {
							this.onTick();
						}
					}
					this.facing = 2;
					this.moveDir = 2;
				}
				else {
					this.idleTicks++;
					if (this.path == null && (distance ( this.posX, this.posY, this.homeX, this.homeY) <= 72 || this.idleTicks > 40)) {
						this.velX = (this.homeX -  this.posX) / 6;
						this.velY = (this.homeY -  this.posY) / 6;
						this.frameIndex = 0;
						this.state = 5;
						this.facing = 2;
						this.moveDir = 2;
						this.idleTicks = 0;
					}
				}
			} else if (this.blinkStep == 1) {
				this.idleTicks++;
				if (this.idleTicks == 20) {
					this.setDisplayPos(this.posX + 120, this.posY);
				}
				if (this.idleTicks == 50) {
					this.onTick();
				}
			}
		} else if (mode == 4) {
			// Mode 4 follows mode 2, but the arc starts only within 48 of home, with no call limit
			// and a y velocity of -12.
			if (this.blinkStep == 0) {
				if (this.state == 5) {
					if (this.frameIndex < 2) {
						this.altitude = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.altitude = 12;
					} else if (this.altitude > 3) {
						this.altitude = 12 - (this.frameIndex - 3) * 5;
					}
					if (this.frameIndex == 5) {
						this.altitude = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.blinkStep = 1;
						this.setSpeed(7, 7);
						this.setDisplayPos(this.direction, this.directionY);
					}
				} else if (this.path == null) {
					if (distance ( this.posX, this.posY, this.homeX, this.homeY) <= 48) {
						this.velX = 0;
						this.velY = -12;
						this.frameIndex = 0;
						this.state = 5;
						this.facing = 2;
						this.moveDir = 2;
						if (this.mount != null) {
							WorldScreen.releaseSprite(this.mount, true);
							this.mount = null;
						}
					}
				}
			} else if (this.blinkStep == 1 && this.path == null) {
				if (distance (this.posX, this.posY, this.direction, this.directionY) <= 48) {
					this.mode = 0;
				}
			}
		}
		// Counted on every call in any mode; onTimedEvent resets it and checkTimeout reads it.
		stateTimer++;
	}

	public static void initFrameTable() {
		frameTable7 = new short[][][] { { { 4, 11 }, { 16, 10 },
				{ 24, 10 } }, { { 9, 9 }, { 16, 7 }, { 23, 8 } },
				{ { 11, 9 }, { 20, 8 }, { 16, 7 } }, { { 7, 9 }, { 15, 13 },
						{ 24, 10 } },
				{ { 11, 11 }, { 16, 9 }, { 21, 12 } }, { { 10, 11 }, { 17, 10 },
						{ 23, 12 } } };
	}

	public static void initStaticData() {
		IntList.add(68);
		initFrameTable();
	}

	static {
		// Runs once at class load, so frameTable7 is filled before any instance exists.
		Static.regClass(55);
		initStaticData();
	}

	private int stateTimer;

	/**
	 * Clears home, path, blink and timer state first; x and y are used only by modes 2 and 4.
	 */
	public final void onTimedEvent(byte newMode, int x, int y) {
		{
			mode = newMode;
			idleTicks = 0;
			path = null;
			blinkStep = 0;
			homeX = 0;
			homeY = 0;
			stateTimer = 0;
			if (mode == 1) {
				for (int i = 0; i < WorldScreen.playerSprites.size(); i++) {
					PlayerSprite ps;
					if ((ps = (PlayerSprite) WorldScreen.playerSprites.get(i)).id == id) {
						// Home lies half a width behind the sprite on the side given by moveDir:
						// posX 200, halfWidth 16 and moveDir 2 give 184.
						homeX = ps.posX - (ps.moveDir == 2 ? ps.halfWidth : -ps.halfWidth);
						homeY = ps.posY;
						break;
					}
				}
				// Both coordinates were cleared above, so a zero means no match; the creature is
				// then removed and the mode dropped.
				if (homeX == 0 || homeY == 0) {
					onTick();
					mode = 0;
				} else {
					applyModeOffset();
					return;
				}
			} else if (mode == 2) {
				homeX = x;
				homeY = y;
				// The current position becomes the return point, and the creature starts 80 left
				// of home with its target on home.
				direction = posX;
				directionY = posY;
				posY = homeY;
				posX = homeX - 80;
				// A new PlayerSprite becomes the mount, and the listed sprite with this id is
				// taken off playerSprites.
				mount = new PlayerSprite(id, posX, posY, (byte) this.facing);
				mount.setFrames(spriteIds, badgeIcon);
				syncDisplayToTarget();
				for (int i = 0; i < WorldScreen.playerSprites.size(); i++) {
					PlayerSprite ps;
					if ((ps = (PlayerSprite) WorldScreen.playerSprites.get(i)).id == id) {
						WorldScreen.playerSprites.remove(ps);
						break;
					}
				}
				setSpeed(3, 3);
				bobStep = 4;
			} else if (mode == 3) {
				for (int i = 0; i < WorldScreen.playerSprites.size(); i++) {
					PlayerSprite ps;
					if ((ps = (PlayerSprite) WorldScreen.playerSprites.get(i)).id == id) {
						homeX = ps.posX - (ps.moveDir == 2 ? ps.halfWidth : -ps.halfWidth);
						homeY = ps.posY;
						break;
					}
				}
				if (homeX == 0 || homeY == 0) {
					onTick();
					mode = 0;
				} else {
					applyModeOffset();
					return;
				}
			} else if (mode == 4) {
				homeX = x;
				homeY = y;
				direction = posX;
				directionY = posY;
				posY = homeY;
				posX = homeX - 80;
				// Same as mode 2, except the target is set before the mount is built.
				syncDisplayToTarget();
				mount = new PlayerSprite(id, posX, posY, (byte) facing);
				mount.setFrames(spriteIds, badgeIcon);
				for (int i = 0; i < WorldScreen.playerSprites.size(); i++) {
					PlayerSprite ps;
					if ((ps = (PlayerSprite) WorldScreen.playerSprites.get(i)).id == id) {
						WorldScreen.playerSprites.remove(ps);
						break;
					}
				}
				setSpeed(3, 3);
				bobStep = 4;
			}
		}
	}

	public final void checkTimeout() {
		// Forces the mode to end after more than 120 counted ticks, unless TileMap.pathMode is 4.
		// Modes 1 and 3 remove the creature; modes 2 and 4 only release the mount.
		if (mount != null && TileMap.pathMode != 4 && stateTimer > 120) {
			if (mode == 1 || mode == 3) {
				onTick();
			} else if (mode == 2 || mode == 4) {
				setSpeed(7, 7);
				WorldScreen.releaseSprite(mount, true);
				mount = null;
				stateTimer = 0;
			}
			// With mode 0, onDeath no longer advances any sequence.
			mode = 0;
		}
	}

	/**
	 * Points the target at home; nothing else changes.
	 */
	public void syncDisplayToTarget() {
		targetX = homeX;
		targetY = homeY;
	}

	/**
	 * Only sets the flag; nothing here takes the creature out of a list.
	 */
	public void onTick() {
		removed = true;
	}

	/**
	 * Target is 24 left of home and 12 less in y for mode 1 or 12 more for mode 3; home (184, 100)
	 * gives (160, 88) or (160, 112).
	 */
	public void applyModeOffset() {
		if (mode == 1) {
			targetX = homeX - 24;
			targetY = homeY - 12;
		}
		else if (mode == 3) {
			targetX = homeX - 24;
			targetY = homeY + 12;
		}
	}

	/**
	 * Used for the exit point in modes 1 and 3 and the return point in modes 2 and 4.
	 */
	public void setDisplayPos(int x, int y) {
		targetX = x;
		targetY = y;
	}

	/**
	 * Gives the shared WorldScreen.infoWidget only while the friend panel is open, null otherwise.
	 */
	public final ButtonWidget getInfo() {
		if (MainCanvas.friendPanel.isOpen()) {
			return WorldScreen.infoWidget;
		}
		return null;
	}

	/**
	 * initFrameTable must run again before frameTable7 is read.
	 */
	public static void clears() {
		frameTable7 = null;
	}

}
