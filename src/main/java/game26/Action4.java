/*
 * Drives one actor's move-then-act task against a target taken from the first entry of the path
 * list. The constructor resolves the target and may mark the task finished at once. The owner then
 * calls step or approach repeatedly until finished is set, and complete applies the command
 * through the actor's onAction. Command kind 0 first moves toward the target, approach walks kind
 * 2 to the command's own point, and other kinds complete without moving. For the session player,
 * step also plans a tile path through the world map, and complete charges gold and sends the
 * action to the network.
 */
package game26;

public final class Action4 {
	/**
	 * Actor executing the task.
	 */
	private Actor2 actor;
	/**
	 * Actor that is the current target.
	 */
	public Actor2 target;
	/**
	 * List of entries; the first identifies the target.
	 */
	public ObjectList path;
	/**
	 * Command being executed.
	 */
	public Action2 command;
	/**
	 * Flag for work that ended.
	 */
	public boolean finished;
	/**
	 * Set when no usable path to the target was found.
	 */
	private boolean blocked;
	/**
	 * Attempt counter for pathfinding.
	 */
	private int attempts;

	/**
	 * Create a movement and interaction task.
	 */
	public Action4(Actor2 actor, ObjectList path, Action2 command) {
		finished = false;
		blocked = false;
		attempts = 0;
		this.actor = actor;
		this.path = path;
		this.command = command;
		// path must be non-null with a Target at index 0, since it is read before any null check.
		Target entry = (Target)this.path.get(0);
		target = Actor2.findActor((int)entry.id, entry.kind);
		// Non-zero kinds return with finished false, so they run through step or approach.
		if (command.kind != 0) {
			return;
		}
		// In this kind-0 branch command.kind == 3 cannot hold, so a non-empty path with both actor
		// and target off screen keeps the task alive; anything else finishes it at once.
		if (this.actor != null && !this.actor.isOnScreen()
				&& (this.path != null && this.path.size() != 0 || command.kind == 3)
				&& target != null && !target.isOnScreen()) {
			// Only non-session actors get their command reset and actionId set to -1.
			if (this.actor != GameState3.session) {
				this.command.reset();
				actor.actionId = -1;
			}
			return;
		}
		finished = true;
	}

	/**
	 * Per-frame step for movement and interaction state.
	 */
	public final void step() {
		if (command.kind != 0) {
			complete();
			return;
		}
		// blocked is set below when the found path is over 300 entries, which ends the task on the
		// next call.
		if (target == null || blocked) {
			finished = true;
			return;
		}
		int dist = Actor2.distance(actor.x, actor.y, target.x, target.y);
		RandomUtil.atan2(actor.x - target.x, actor.y - target.y);
		// Completes when already in range with no pending path, or after two planning attempts
		// whatever the distance.
		if (RandomUtil.abs(dist) < command.range && actor.path == null || attempts >= 2) {
			complete();
			return;
		}
		attempts++;
		int angleOffset = 0;
		int reach = 360;
		int r = 64;
		if (r > command.range - 8) {
			r = command.range - 8;
		}
		// The start angle is 360, or 180 when the actor is left of the target.
		if (actor.x < target.x) {
			reach = 180;
		}
		int candX;
		int candY;
		int ang;
		int flag;
		int tries = 0;
		do {
			candX = target.x + RandomUtil.cos(RandomUtil.normalizeAngle(reach + angleOffset)) * r / 1000;
			candY = target.y + RandomUtil.sin(RandomUtil.normalizeAngle(reach + angleOffset)) * r / 1000;
			flag = GameState2.worldMap.getTileFlag(candX, candY);
			// Offsets alternate sides and widen by 7 degrees, giving +7, -14, +21, -28 and +35 for
			// the following candidates.
			if (tries % 2 == 0) {
				ang = tries % 6 + 1;
				angleOffset = ang * 7;
			} else {
				ang = tries % 6 + 1;
				angleOffset = -ang * 7;
			}
			// After six candidates the search moves to the other side at radius 40 (same cap) and
			// restarts from offset 0.
			if (++tries == 6) {
				r = 40;
				if (r > command.range - 8) {
					r = command.range - 8;
				}
				reach = reach == 180 ? 360 : 180;
				angleOffset = 0;
			}
			// After 12 candidates it gives up, takes the point at angle 0 and clears the actor's
			// path.
			if (tries > 12) {
				candX = target.x + RandomUtil.cos(RandomUtil.normalizeAngle(0)) * r / 1000;
				candY = target.y + RandomUtil.sin(RandomUtil.normalizeAngle(0)) * r / 1000;
				actor.path = null;
				break;
			}
			// Every second try the radius grows by half a tile while it stays below range minus 8
			// minus half a tile.
			if (tries % 2 == 0 && r < command.range - 8 - Config.tileSize / 2) {
				r += Config.tileSize / 2;
			}
		} while (flag == -1 || flag == 1);
		if (actor != GameState3.session) {
			actor.targetX = candX;
			actor.targetY = candY;
			return;
		}
		target.attackCooldown = 10;
		AttackFeature.setCenter(candX, candY);
		GameState3.session.targetX = GameState3.session.x;
		GameState3.session.targetY = GameState3.session.y;
		GameState3.session.pathFlag = 0;
		if (GameState3.session.path != null) {
			GameState3.session.pathFlag = 1;
		}
		// Paths from the candidate tile to the player's tile with a limit of 300; pathFlag records
		// whether an older path was replaced.
		GameState3.session.path = GameState2.worldMap.findPath(candX / Config.tileSize, candY / Config.tileSize, GameState3.session.x / Config.tileSize, GameState3.session.y / Config.tileSize, 300, GameState3.session);
		if (GameState3.session.path != null && GameState3.session.path.length > 300) {
			blocked = true;
			GameState3.session.path = null;
			return;
		}
		if (GameState3.session.path == null) {
			GameState3.session.targetX = candX;
			GameState3.session.targetY = candY;
			// Without a path the player moves straight; within twice moveSpeed it snaps to the
			// point and completes, otherwise pathBlocked is raised.
			if (Actor2.distance(GameState3.session.x, GameState3.session.y, GameState3.session.targetX, GameState3.session.targetY) < GameState3.session.moveSpeed << 1) {
				GameState3.session.x = candX;
				GameState3.session.y = candY;
				complete();
			} else {
				GameState3.session.pathBlocked = true;
			}
		}
		if (candX > GameState3.session.x) {
			GameState3.session.direction = 2;
		} else {
			GameState3.session.direction = 0;
		}
	}

	/**
	 * Complete the interaction and apply the command.
	 */
	public final void complete() {
		if (actor == null) {
			finished = true;
			return;
		}
		// Kind 3 applies the command at once and skips spacing, charging and network sends.
		if (command.kind == 3) {
			actor.onAction(command, path);
			finished = true;
			return;
		}
		if (command.kind == 0 && Config.modeB != 4 && target != null) {
			int dist = Actor2.distance(actor.x, actor.y, target.x, target.y);
			// Close actors are spread out. One time in eight the actor hops to the target's far
			// side (48 pixels for unitKind 5, else 32), flips and broadcasts action 56. Otherwise
			// unitKind 5 steps back 48 on its own side, or the target is pushed 32 past the actor.
			if (dist <= 32 || dist <= 48 && actor.unitKind == 5) {
				if (RandomUtil.nextIntBelow(8) == 0) {
					if (actor.unitKind == 5) {
						if (actor.x < target.x) {
							actor.x = target.x + 48;
						} else {
							actor.x = target.x - 48;
						}
					} else if (actor.x < target.x) {
						actor.x = target.x + 32;
					} else {
						actor.x = target.x - 32;
					}
					actor.flip = actor.flip == 0 ? 2 : 0;
					GameState3.sendAction((short)56, 0, actor.x, actor.y, actor.id, actor.type, (byte)actor.flip, actor);
				} else if (actor.unitKind == 5) {
					if (actor.x < target.x) {
						actor.x = target.x - 48;
					} else {
						actor.x = target.x + 48;
					}
				} else if (actor.x < target.x) {
					target.x = actor.x + 32;
				} else {
					target.x = actor.x - 32;
				}
			}
		}
		if (actor == GameState3.session && Config.modeB != 3) {
			GameState3.session.spendGold(command.actionCode);
			Player.showDamage(command.skillId, command.slot, command.showValue, (byte)1);
			if (command.kind != 0) {
				if (target != null) {
					Network.getInstance().sendShortByteItems(command.entityId, target.type, path);
				}
			} else {
				if (target != null) {
					AttackFeature.onStop();
					Network.getInstance().sendItemIds(command.entityId, target.type, path);
				}
				if (command.mode == 0) {
					Hud.spinnerIndex = ++Player.unusedL;
					Hud.spinnerTicks = 0;
				}
			}
		}
		actor.onAction(command, path);
		finished = true;
	}

	/**
	 * Approach the target and test for action range.
	 */
	public final void approach() {
		if (command.kind != 0) {
			if (command.kind == 2) {
				// Kind 2 takes two calls. The first sets the command's point as the move target.
				// The second sends action 56 if the actor is still 24 or more away, then
				// completes.
				if (attempts == 0) {
					attempts = 1;
					actor.targetX = command.targetX;
					actor.targetY = command.targetY;
					return;
				} else {
					if (Actor2.distance(actor.x, actor.y, command.targetX, command.targetY) >= 24) {
						GameState3.sendAction((short)56, 0, command.targetX, command.targetY, actor.id, actor.type, (byte)actor.direction, actor);
					}
					complete();
					return;
				}
			}
			complete();
			return;
		}
		if (target == null) {
			finished = true;
			return;
		}
		// A second visit or queued move tasks completes and halts movement by targeting the
		// current position.
		if (attempts == 1 || actor.moveTasks.size() > 0) {
			complete();
			actor.targetX = actor.x;
			actor.targetY = actor.y;
			return;
		}
		int dist = Actor2.distance(actor.x, actor.y, target.x, target.y);
		int angle = RandomUtil.atan2(actor.x - target.x, actor.y - target.y);
		if (RandomUtil.abs(dist) < command.range) {
			// Acts only when within range and within 45 degrees of horizontal to the target.
			if (RandomUtil.normalizeAngle(angle) <= 225 && RandomUtil.normalizeAngle(angle) >= 135 || RandomUtil.normalizeAngle(angle) >= 315 || RandomUtil.normalizeAngle(angle) <= 45) {
				complete();
				return;
			}
		}
		attempts = 1;
		int reach = 180;
		int r = command.range - 5;
		// Otherwise it picks the 0 or 180 degree side at random, at range minus 5 from the target.
		if (RandomUtil.nextIntBelow(2) == 0) {
			reach = 0;
		}
		int candX = target.x + RandomUtil.cos(RandomUtil.normalizeAngle(reach)) * r / 1000;
		int candY = target.y + RandomUtil.sin(RandomUtil.normalizeAngle(reach)) * r / 1000;
		actor.targetX = candX;
		actor.targetY = candY;
	}

	public Action4() {}
}
