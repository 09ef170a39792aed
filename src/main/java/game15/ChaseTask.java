/*
 * Moves an owner character into reach of a target and then fires a skill behavior at it. The
 * target is found from the first entry of the route list. For mode 0, the constructor decides
 * whether the task is worth running at all. chase picks a walkable point around the target and
 * sends the owner there; for the local player it plans a tile path instead. reroute runs once the
 * owner is near its destination, and either interacts or picks a new side point. interact fixes
 * spacing, sends the skill, hands off to the owner and sets finished, which the owner polls to
 * drop the task.
 */
package game15;

import game17.*;

// Interaction driver: positions a character for an attack/use and fires it
public final class ChaseTask {
	private Character2 owner;
	public Character2 target;
	public ObjectList route;
	public SkillAction behavior;
	/**
	 * Set once the task has fired its action or given up; the owning character discards the task
	 * when it sees this.
	 */
	public boolean finished;
	/**
	 * Set when the local player's planned path runs over 300 steps; the next chase call then ends
	 * the task.
	 */
	private boolean blocked;
	/**
	 * In chase, counts approach tries, and at 2 the task interacts whatever the distance. In
	 * reroute it works as a 0/1 phase marker.
	 */
	private int attempts;

	public ChaseTask(final Character2 owner, final ObjectList route, final SkillAction behavior) {
		this.finished = false;
		this.blocked = false;
		this.attempts = 0;
		this.owner = owner;
		this.route = route;
		this.behavior = behavior;
		// The route's first entry must be a RenderData; its id and type are used to look up the
		// target character.
		final RenderData r = (RenderData)this.route.get(0);
		this.target = Character2.findByType((int) r.id, r.type);
		// Non-zero modes skip the readiness test below and stay unfinished, so chase or reroute
		// later drives them straight to interact.
		if (behavior.mode != 0) {
			return;
		}
		// In mode 0 the task stays live only when both owner and target report they cannot move
		// and the route is non-empty; any other case finishes it at once.
		if (this.owner != null && !this.owner.canMove() && ((this.route != null && this.route.size() != 0) || behavior.mode == 3) && this.target != null && !this.target.canMove()) {
			// Characters other than the local player are halted here, and their path timer is set
			// to -1.
			if (this.owner != GameScreen3.localPlayer) {
				this.behavior.stopMotion();
				owner.pathTimer = -1;
			}
		} else {
			this.finished = true;
		}
	}

	/**
	 * Called while the task is live. In mode 0 it either interacts, or computes one approach point
	 * and hands it to the owner as a destination or path.
	 */
	public final void chase() {
		if (this.behavior.mode != 0) {
			this.interact();
		} else {
			if (this.target != null && !this.blocked) {
				final int dist = Character2.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
				final int angle = MathUtil.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
				// Interacts when inside the behavior's range with no path pending, or after two
				// approach tries, so a target that cannot be reached does not stall the task.
				if ((MathUtil.abs(dist) < this.behavior.range && this.owner.path == null) || this.attempts >= 2) {
					this.interact();
					return;
				}
				++this.attempts;
				int step = 0;
				int angleOffset = 0;
				// Probe radius starts at 64 but stays 8 inside the skill range; for example, range
				// 50 gives radius 42.
				int radius = 64;
				if (radius > this.behavior.range - 8) {
					radius = this.behavior.range - 8;
				}
				// The first probes sit on the side of the target that faces the owner: angle 180
				// when the owner is to its left, 360 otherwise.
				int baseAngle = 360;
				if (this.owner.x < this.target.x) {
					baseAngle = 180;
				}
				int destX;
				int destY;
				int terrainType;
				// Probe points around the target, alternating sides, until one is walkable
				do {
					// The trig results are divided by 1000 to undo their fixed-point scale, giving
					// an offset of radius pixels from the target.
					destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
					destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
					terrainType = GameMain.sessionManager.terrainAt(destX, destY);
					// Angle offsets fan out after each probe: +7, -14, +21, -28, +35, -42 degrees
					// around the base angle.
					if (step % 2 == 0) {
						angleOffset = (step % 6 + 1) * 7;
					} else {
						angleOffset = -(step % 6 + 1) * 7;
					}
					++step;
					// After six probes, the search flips to the other side of the target with a
					// smaller radius of 40 (again capped at range-8) and restarts the fan at
					// offset 0.
					if (step == 6) {
						radius = 40;
						if (radius > this.behavior.range - 8) {
							radius = this.behavior.range - 8;
						}
						baseAngle = ((baseAngle == 180) ? 360 : 180);
						angleOffset = 0;
					}
					// After twelve failed probes it settles for the point at angle 0, clears any
					// path and leaves the loop even if that tile is not walkable.
					if (step > 12) {
						destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(0)) * radius / 1000;
						destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(0)) * radius / 1000;
						this.owner.path = null;
						break;
					}
					// On every second probe the radius grows by half a tile while it stays inside
					// range-8 minus half a tile.
					if (step % 2 == 0 && radius < this.behavior.range - 8 - TileMap.tileSize / 2) {
						radius += TileMap.tileSize / 2;
					}
				} while (terrainType == -1 || terrainType == 1);
				if (this.owner == GameScreen3.localPlayer) {
					this.target.idleTimer = 10;
					final int moveX = destX;
					final int moveY = destY;
					PathMarker.placeAt(moveX, moveY);
					final Player player = GameScreen3.localPlayer;
					final Player samePlayer = GameScreen3.localPlayer;
					final Character2 xHolder = GameScreen3.localPlayer;
					// Clears any old destination by pinning the target to the current position
					// before the new path is planned.
					xHolder.targetX = xHolder.x;
					final Character2 yHolder = GameScreen3.localPlayer;
					yHolder.targetY = yHolder.y;
					// score becomes 1 only when a path was already in progress before replanning.
					GameScreen3.localPlayer.score = 0;
					if (GameScreen3.localPlayer.path != null) {
						GameScreen3.localPlayer.score = 1;
					}
					// findPath works in tile units, taking the destination first, then the start,
					// then a limit of 300.
					GameScreen3.localPlayer.path = GameMain.sessionManager.findPath(moveX / TileMap.tileSize, moveY / TileMap.tileSize, GameScreen3.localPlayer.x / TileMap.tileSize, GameScreen3.localPlayer.y / TileMap.tileSize, 300, GameScreen3.localPlayer);
					// An overlong path marks the task blocked and drops the path; the next chase
					// call then finishes the task.
					if (GameScreen3.localPlayer.path != null && GameScreen3.localPlayer.path.length > 300) {
						this.blocked = true;
						GameScreen3.localPlayer.path = null;
						return;
					}
					// With no path, the player heads straight for the point. If it is closer than
					// twice chaseRange, the player is placed on it and interacts now; otherwise
					// stepDone is set.
					if (GameScreen3.localPlayer.path == null) {
						GameScreen3.localPlayer.targetX = moveX;
						GameScreen3.localPlayer.targetY = moveY;
						if (Character2.distanceBetween(GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, GameScreen3.localPlayer.targetX, GameScreen3.localPlayer.targetY) < GameScreen3.localPlayer.chaseRange << 1) {
							GameScreen3.localPlayer.x = moveX;
							GameScreen3.localPlayer.y = moveY;
							this.interact();
						} else {
							GameScreen3.localPlayer.stepDone = true;
						}
					}
					// Faces right (2) when the destination lies to the right, otherwise left (0).
					if (moveX > GameScreen3.localPlayer.x) {
						GameScreen3.localPlayer.facing = 2;
					} else {
						GameScreen3.localPlayer.facing = 0;
					}
				} else {
					// Other characters just get a destination; their own movement logic walks them
					// there.
					this.owner.targetX = destX;
					this.owner.targetY = destY;
				}
			}
			else {
				// Reached when the target was not found or the path was blocked.
				this.finished = true;
			}
		}
	}

	/**
	 * Fires the behavior and always leaves the task finished. The one exception is a null owner,
	 * which only marks the task finished.
	 */
	public final void interact() {
		if (this.owner == null) {
			this.finished = true;
			return;
		} else {
			// Mode 3 skips spacing, mana and packets and hands straight to the owner.
			if (this.behavior.mode == 3) {
				this.owner.interact(this.behavior, this.route);
				this.finished = true;
				return;
			}
			// When the two stand within 32 px (48 for species 5), they are spaced apart. One time
			// in eight the owner hops to the far side of the target, flips and queues action 56
			// with its new position. Otherwise a species-5 owner steps back 48 px on its own side,
			// and for other owners the target is pushed 32 px away.
			if (this.behavior.mode == 0 && TileMap.mapMode != 4 && this.target != null) {
				final int n = Character2.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
				if (n <= 32 || (n <= 48 && this.owner.species == 5)) {
					if (MathUtil.nextBelow(8) == 0) {
						if (this.owner.species == 5) {
							if (this.owner.x < this.target.x) {
								this.owner.x = this.target.x + 48;
							} else {
								this.owner.x = this.target.x - 48;
							}
						} else if (this.owner.x < this.target.x) {
							this.owner.x = this.target.x + 32;
						} else {
							this.owner.x = this.target.x - 32;
						}
						if (this.owner.flip == 0) {
							this.owner.flip = 2;
						} else {
							this.owner.flip = 0;
						}
						GameScreen3.queueAction((short) 56, 0, this.owner.x, this.owner.y, this.owner.id, this.owner.type, (byte)this.owner.flip, this.owner);
					} else if (this.owner.species == 5) {
						if (this.owner.x < this.target.x) {
							this.owner.x = this.target.x - 48;
						} else {
							this.owner.x = this.target.x + 48;
						}
					} else if (this.owner.x < this.target.x) {
						this.target.x = this.owner.x + 32;
					} else {
						this.target.x = this.owner.x - 32;
					}
				}
			}
			// Only the local player spends mana, starts the skill timer and notifies the server,
			// and not in map mode 3.
			if (this.owner == GameScreen3.localPlayer && TileMap.mapMode != 3) {
				GameScreen3.localPlayer.spendMana(this.behavior.actionKey);
				Player.startTimer(this.behavior.skillId, this.behavior.slotIndex, this.behavior.power, (byte)1);
				if (this.behavior.mode != 0) {
					if (this.target != null) {
						PacketSender2.getInstance().sendSkillOnTarget(this.behavior.itemId, this.target.type, this.route);
					}
				} else {
					if (this.target != null) {
						PathMarker.clear();
						PacketSender2.getInstance().sendShortByteList(this.behavior.itemId, this.target.type, this.route);
					}
					// For stage 0, the skill id is advanced and recorded as the pending skill,
					// with its index reset to 0.
					if (this.behavior.stage == 0) {
						GameScreen.pendingSkill = ++Player.preferredId;
						GameScreen.pendingIndex = 0;
					}
				}
			}
			this.owner.interact(this.behavior, this.route);
			this.finished = true;
			return;
		}
	}

	/**
	 * Called when the owner has nearly reached its destination. Mode 2 first walks the owner to
	 * the behavior's target point (attempts 0 to 1). On the next call it queues action 56 if the
	 * owner is still 24 px or more away, then interacts.
	 */
	public final void reroute() {
		if (this.behavior.mode != 0) {
			if (this.behavior.mode == 2) {
				if (this.attempts == 0) {
					this.attempts = 1;
					this.owner.targetX = this.behavior.targetX;
					this.owner.targetY = this.behavior.targetY;
					return;
				}
				if (Character2.distanceBetween(this.owner.x, this.owner.y, this.behavior.targetX, this.behavior.targetY) >= 24) {
					GameScreen3.queueAction((short) 56, 0, this.behavior.targetX, this.behavior.targetY, this.owner.id, this.owner.type, (byte)this.owner.facing, this.owner);
				}
				this.interact();
			} else {
				this.interact();
			}
		} else {
			if (this.target == null) {
				this.finished = true;
				return;
			}
			// On a second reroute, or when more tasks are queued, it fires now and stops the owner
			// where it stands.
			if (this.attempts == 1 || this.owner.taskQueue.size() > 0) {
				this.interact();
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				return;
			}
			final int dist = Character2.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
			final int angle = MathUtil.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
			// Fires if in range and the angle to the target is within 45 degrees of horizontal
			// (135..225, or at most 45 / at least 315).
			if (MathUtil.abs(dist) < this.behavior.range && (MathUtil.normalizeAngle(angle) <= 225 && MathUtil.normalizeAngle(angle) >= 135 || MathUtil.normalizeAngle(angle) >= 315 || MathUtil.normalizeAngle(angle) <= 45)) {
				this.interact();
				return;
			}
			// Otherwise it makes one more approach, to a random left or right side of the target
			// at range-5.
			this.attempts = 1;
			int side = 180;
			final int radius = this.behavior.range - 5;
			if (MathUtil.nextBelow(2) == 0) {
				side = 0;
			}
			final int destX = this.target.x + MathUtil.cos(MathUtil.normalizeAngle(side)) * radius / 1000;
			final int destY = this.target.y + MathUtil.sin(MathUtil.normalizeAngle(side)) * radius / 1000;
			this.owner.targetX = destX;
			this.owner.targetY = destY;
		}
	}
}
