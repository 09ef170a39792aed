/*
 * Carries out one queued order for a character: it moves the owner to a spot near a target unit,
 * then performs the order. The constructor finds the target from the first Unit in route. start
 * and step choose destinations around that target, and execute applies the order, reports it for
 * the player, hands it to owner.onCancel and sets finished. PlayerEntity.reset polls finished to
 * drop the task, and calls start each time the owner comes within reach of destX and destY.
 */
package game12;

public final class MoveTask {

	/**
	 * In start this is a phase flag, 0 before the first move and 1 after it; in step it counts
	 * search rounds, and at 2 the order is executed wherever the owner stands.
	 */
	private int attempts;
	public ObjectList route;
	public ActionEntry order;

	public Character2 target;
	private Character2 owner;
	private boolean blocked;
	public boolean finished;

	public MoveTask(Character2 owner, ObjectList route, ActionEntry order) {
		finished = false;
		blocked = false;
		attempts = 0;

		this.owner = owner;
		this.route = route;
		this.order = order;

		// Route must hold at least one element, and it must be a Unit, because index 0 is read
		// before any check. If no character matches the type and level, target stays null, and
		// start or step then finish the task.
		Unit unit = (Unit) this.route.get(0);
		this.target = Character2.findByType((int) unit.type,
			unit.level);

		if (order.actionType != 0) {
			return;
		}
		// The actionType == 3 term cannot hold here, since only actionType 0 reaches this point.
		// The task stays live when owner and target both exist and can move and route is
		// non-empty; for any owner but the player, the order is cleared at once.
		if (owner != null
			&& (owner.isStationary() == false)
			&& (this.route != null && this.route.size() != 0 || order.actionType == 3)
			&& this.target != null && (this.target.isStationary() == false)) {
			if (owner != GameScene2.player) {
				this.order.clear();
				owner.lastTarget = -1;
			}
			return;
		}
		this.finished = true;
	}

	public final void step() {

		if (this.order.actionType != 0) {
			this.execute();
			return;
		}
		if (this.target == null || this.blocked) {
			this.finished = true;
			return;
		}
		int distance = Character2.distanceSquaredTo(this.owner.posX,
			this.owner.posY, this.target.posX, this.target.posY);
		MathUtil.atan2(this.owner.posX - this.target.posX,
			this.owner.posY - this.target.posY);

		// Executes when already in range with no path pending, or after two search rounds, so the
		// owner cannot keep circling.
		if ((MathUtil.abs(distance) < this.order.range && this.owner.pathSteps == null)
			|| this.attempts >= 2) {
			this.execute();
			return;
		}
		this.attempts++;
		int tries = 0;
		int k = 0;
		// The search radius is min(64, range - 8); for range 60, r = 52, which keeps the spot
		// inside range.
		int r = 64;
		if (64 > this.order.range - 8) {
			r = this.order.range - 8;
		}

		// The search starts on the owner's side of the target: 180 degrees when the owner is to
		// its left, otherwise 360.
		int angle = 360;
		if (this.owner.posX < this.target.posX) {
			angle = 180;
		}

		// 在目标周围寻找可站立的位置
		int tx;
		int ty;
		int tile;
		// Each round tests the point at angle + k and radius r; cos and sin are divided by 1000,
		// so they are used as values scaled by 1000. The tile is checked before k changes, so the
		// first test is straight at angle. After that, k swings through 7, -14, 21, -28, 35 and
		// -42 degrees, and every second try widens r by half a tile while r stays under range - 8
		// - tileSize / 2. Tiles -1 and 1 reject a candidate.
		do {
			tx = this.target.posX
				+ MathUtil.cos(MathUtil
				.normalizeAngle(angle
					+ k))
				* r / 1000;
			ty = this.target.posY
				+ MathUtil.sin(MathUtil
				.normalizeAngle(angle
					+ k))
				* r / 1000;
			tile = MainCanvas.mapRenderer
				.getTileAt(tx, ty);
			if (tries % 2 == 0) {
				k = (tries % 6 + 1) * 7;
			} else {
				k = -((tries % 6 + 1) * 7);
			}

			if (++tries == 6) { // turn around to the other side of the target.
				r = 40;
				if (40 > this.order.range - 8) {
					r = this.order.range - 8;
				}
				angle = angle == 180 ? 360 : 180;
				k = 0;
			}

			// After 12 rejected tries, the point at angle 0 is used anyway and any pending path is
			// dropped.
			if (tries > 12) {
				tx = this.target.posX
					+ MathUtil.cos(MathUtil
					.normalizeAngle(0))
					* r / 1000;
				ty = this.target.posY
					+ MathUtil.sin(MathUtil
					.normalizeAngle(0))
					* r / 1000;
				this.owner.pathSteps = null;

				break;
			}
			if (tries % 2 == 0) {
				if (r < this.order.range - 8 - WorldMap.tileSize / 2) {
					r += WorldMap.tileSize / 2;
				}
			}
		} while (tile == -1 || tile == 1);

		// The player is routed by a path search from the chosen tile back to the player's tile,
		// limited to 300; other owners only get the point as their destination.
		if (this.owner == GameScene2.player) {
			this.target.waitTicks = 10;
			RouteAssist.setCursor(tx, ty);
			GameScene2.player.destX = GameScene2.player.posX;
			GameScene2.player.destY = GameScene2.player.posY;
			GameScene2.player.pathFlag = 0;
			if (GameScene2.player.pathSteps != null) {
				GameScene2.player.pathFlag = 1;
			}
			GameScene2.player.pathSteps = MainCanvas.mapRenderer
				.findPath(tx / WorldMap.tileSize, ty
					/ WorldMap.tileSize,
					GameScene2.player.posX / WorldMap.tileSize,
					GameScene2.player.posY / WorldMap.tileSize,
					300, GameScene2.player);
			// A path longer than 300 steps marks the task blocked, so the next step finishes it
			// without acting.
			if (GameScene2.player.pathSteps != null
				&& GameScene2.player.pathSteps.length > 300) {
				this.blocked = true;
				GameScene2.player.pathSteps = null;
				return;
			}
			// With no path, the player snaps onto the point and executes now if it is closer than
			// twice the player's reach; otherwise needsRepath is set.
			if (GameScene2.player.pathSteps == null) {
				GameScene2.player.destX = tx;
				GameScene2.player.destY = ty;
				if (Character2.distanceSquaredTo(GameScene2.player.posX,
					GameScene2.player.posY, GameScene2.player.destX,
					GameScene2.player.destY) < GameScene2.player.reach << 1) {
					GameScene2.player.posX = tx;
					GameScene2.player.posY = ty;
					this.execute();
				} else {
					// 知道距离，但是找不到路.
					GameScene2.player.needsRepath = true;
				}
			}
			if (tx > GameScene2.player.posX) {
				GameScene2.player.facingSide = 2;
			} else {
				GameScene2.player.facingSide = 0;
			}
		} else {
			this.owner.destX = tx;
			this.owner.destY = ty;
		}
	}

	public final void execute() {
		if (this.owner == null) {
			this.finished = true;
			return;
		}
		if (this.order.actionType == 3) {
			this.owner.onCancel(this.order, this.route);
			this.finished = true;
			return;
		}

		// An owner within 32 of the target (48 for moveType 5) is repositioned before acting. When
		// MathUtil.nextInt(8) returns 0, the owner jumps to the far side, flips facing between 0
		// and 2 and queues action 56. Otherwise a moveType 5 owner is set 48 away on its own side,
		// and for other types the target's x is set 32 from the owner.
		if (this.order.actionType == 0
			&& (WorldMap.pathMode != 4)
			&& this.target != null) {
			int i6 = Character2.distanceSquaredTo(this.owner.posX,
				this.owner.posY, this.target.posX, this.target.posY);
			if (i6 <= 32
				|| (i6 <= 48 && this.owner.moveType == 5)) {
				if (MathUtil.nextInt(8) == 0) {
					if (this.owner.moveType == 5) {
						if (this.owner.posX < this.target.posX) {
							this.owner.posX = this.target.posX + 48;
						} else {
							this.owner.posX = this.target.posX - 48;
						}
						this.owner.facing = this.owner.facing == 0 ? 2 : 0;
						GameScene2
							.queueAction(
								(short) 56,
								0,
								this.owner.posX,
								this.owner.posY,
								this.owner.id,
								this.owner.kind,
								(byte) this.owner.facing,
								this.owner);
					} else {
						int rad = 32;
						if (this.owner.posX < this.target.posX) {
							this.owner.posX = this.target.posX + rad;
						} else {
							this.owner.posX = this.target.posX - rad;
						}
						this.owner.facing = this.owner.facing == 0 ? 2 : 0;
						GameScene2
							.queueAction(
								(short) 56,
								0,
								this.owner.posX,
								this.owner.posY,
								this.owner.id,
								this.owner.kind,
								(byte) this.owner.facing,
								this.owner);
					}
				} else {
					if (this.owner.moveType == 5) {
						if (this.owner.posX < this.target.posX) {
							this.owner.posX = this.target.posX - 48;
						} else {
							this.owner.posX = this.target.posX + 48;
						}
					} else {
						int rad = 32;
						if (this.owner.posX < this.target.posX) {
							this.target.posX = this.owner.posX + rad;
						} else {
							this.target.posX = this.owner.posX - rad;
						}
					}
				}
			}
		}
		// Energy, cooldown and messages apply only to the player, and are skipped while pathMode
		// is 3.
		if (this.owner == GameScene2.player
			&& WorldMap.pathMode != 3) {
			GameScene2.player.spendEnergy(this.order.energyCost);
			Player2.setCooldown(order.slot, order.cooldown,
				order.showCooldown, (byte) 1);

			if (this.order.actionType != 0) {
				if (this.target != null) {
					MessageSender.getInstance()
						.sendItemListAlt(
							order.itemId,
							this.target.kind,
							this.route);
				}
			} else {
				if (this.target != null) {
					RouteAssist.onReset();
					MessageSender.getInstance().sendItemList(
						order.itemId,
						this.target.kind,
						this.route);
				}
				if (this.order.mode == 0) {
					BattleScreen.highlightIndex = ++Player2.lastId;
					BattleScreen.animCount = 0;
				}
			}
		}

		this.owner.onCancel(this.order, this.route);

		this.finished = true;
	}

	public final void start() {
		// actionType 2 has two phases. The first call sends the owner to order.targetX/Y. The call
		// made on arrival queues action 56 at that point if the owner is still 24 or more away,
		// then executes. Other nonzero types execute at once.
		if (this.order.actionType != 0) {
			if (this.order.actionType == 2) {
				if (this.attempts == 0) {
					this.attempts = 1;
					this.owner.destX = this.order.targetX;
					this.owner.destY = this.order.targetY;
				} else {
					if (Character2.distanceSquaredTo(this.owner.posX,
						this.owner.posY, this.order.targetX,
						this.order.targetY) >= 24) {
						GameScene2
							.queueAction(
								(short) 56,
								0,
								this.order.targetX,
								this.order.targetY,
								this.owner.id,
								this.owner.kind,
								(byte) this.owner.facingSide,
								this.owner);
					}
					this.execute();
				}
			} else {
				this.execute();
			}
			return;
		}

		if (this.target == null) {
			this.finished = true;
			return;
		}
		// On a second arrival, or when more tasks are queued on the owner, the order runs now and
		// movement stops by setting the destination to the current position.
		if (this.attempts == 1 || this.owner.tasks.size() > 0) {
			this.execute();
			this.owner.destX = this.owner.posX;
			this.owner.destY = this.owner.posY;
			return;
		}
		int distance = Character2.distanceSquaredTo(this.owner.posX,
			this.owner.posY, this.target.posX, this.target.posY);
		int angle = MathUtil.atan2(this.owner.posX - this.target.posX,
			this.owner.posY - this.target.posY);
		if (MathUtil.abs(distance) < this.order.range
			&& ((MathUtil.normalizeAngle(angle) <= 225 && MathUtil
			.normalizeAngle(angle) >= 135)
			|| MathUtil.normalizeAngle(angle) >= 315
			|| MathUtil.normalizeAngle(angle) <= 45)) {
			this.execute();
			return;
		}
		this.attempts = 1;

		// The owner is sent to a point range - 5 from the target, at 0 or 180 degrees chosen by
		// MathUtil.nextInt(2); for range 40 that is 35 away. attempts becomes 1, so the next
		// arrival executes.
		int angle2 = 180;
		int rad = order.range - 5;

		if (MathUtil.nextInt(2) == 0) {
			angle2 = 0;
		}
		int x = this.target.posX
			+ MathUtil.cos(MathUtil.normalizeAngle(angle2))
			* rad / 1000;
		int y = this.target.posY
			+ MathUtil.sin(MathUtil.normalizeAngle(angle2))
			* rad / 1000;
		this.owner.destX = x;
		this.owner.destY = y;
	}

	public MoveTask() {}
}
