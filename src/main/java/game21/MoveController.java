/*
 * Carries one queued action for a character through approach and execution. The constructor finds
 * the target from the first path entry and may finish at once. The owner's tick calls pursue each
 * time the owner reaches its current target point. For kind 0, pursue and step steer the owner
 * beside the target and call interact when it is in range or out of attempts. interact applies the
 * action and sets done, which the caller polls.
 */
package game21;

public final class MoveController {
	private Character owner;
	public Character target;
	public ObjectList path;
	public Action settings;
	/**
	 * Polled by the owner's tick, which drops the controller once this is set.
	 */
	public boolean done;
	private boolean blocked;
	/**
	 * In step this counts probe rounds, and from 2 on the action is applied. In pursue, 1 means
	 * the approach point or the kind 2 destination is already set.
	 */
	private int attempts;

	public MoveController(Character owner, ObjectList items, Action settings) {
		done = false;
		blocked = false;
		attempts = 0;
		this.owner = owner;
		this.path = items;
		this.settings = settings;
		PathData item = (PathData)this.path.get(0);
		this.target = Character.findAt((int)item.width, item.kind);
		if (settings.kind != 0) {
			return;
		}
		// For kind 0 the controller stays active only when owner and target exist, both report
		// isAlive() false and the path is non-empty; otherwise it is done at once.
		if (this.owner != null && !this.owner.isAlive() && (this.path != null && this.path.size() != 0 || settings.kind == 3) && target != null && !target.isAlive()) {

			if (this.owner != BattleScreen.localPlayer) {
				settings.reset();
				this.owner.resetTimer = -1;
			}
		} else {
			done = true;
		}
	}
	public final void step() {
		if (settings.kind != 0) {
			interact();
			return;
		}
		if (target != null && !blocked) {
			int distanceToTarget = Character.distanceBetween(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
			int angleToTarget = MathUtil.atan2Degrees(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
			// Besides the in-range case, after two probe rounds the action is applied wherever the
			// owner stands.
			if (MathUtil.abs(distanceToTarget) < settings.range && owner.route == null || attempts >= 2) {
				interact();
				return;
			}
			++attempts;
			int l = 0;
			int j = 0;
			// Radius starts at 64, capped at range - 8; e.g. range 50 gives 42.
			int radius = 64;
			if (64 > settings.range - 8)
				radius = settings.range - 8;
			int k = 360;
			if (owner.posX < target.posX) {
				k = 180;
			}
			int n;
			int i;
			int walkFlag;
			// Probe points around the target until a walkable one is found
			do {
				n = target.posX + MathUtil.cos(MathUtil.normalizeAngle(k + j)) * radius / 1000;
				i = target.posY + MathUtil.sin(MathUtil.normalizeAngle(k + j)) * radius / 1000;
				walkFlag = MainCanvas.listScreen.getWalkFlag(n, i);
				// Offsets alternate in growing 7-degree steps: the first round probes k, k+7,
				// k-14, k+21, k-28, k+35, then switches side at radius 40.
				if (l % 2 == 0) {
					j = (l % 6 + 1) * 7;
				} else {
					j = -(l % 6 + 1) * 7;
				}
				if (++l == 6) {
					radius = 40;
					if (40 > settings.range - 8)
						radius = settings.range - 8;
					if (k == 180) {
						k = 360;
					} else {
						k = 180;
					}
					j = 0;
				}
				// The thirteenth probe ends the search at angle 0 and clears the owner's route.
				if (l > 12) {
					n = target.posX + MathUtil.cos(MathUtil.normalizeAngle(0)) * radius / 1000;
					i = target.posY + MathUtil.sin(MathUtil.normalizeAngle(0)) * radius / 1000;

					owner.route = null;
					break;
				}
				// Every second probe widens the radius by half a tile, staying within range - 8.
				if (l % 2 == 0 && radius < settings.range - 8 - MapRegion.tileSize/2) {
					radius += MapRegion.tileSize/2;
				}
			} while (walkFlag == -1 || walkFlag == 1);
			if (owner == BattleScreen.localPlayer) {
				target.actionCooldown = 10;
				TargetPicker.setPosition(n, i);
				BattleScreen.localPlayer.targetX = BattleScreen.localPlayer.posX;
				BattleScreen.localPlayer.targetY = BattleScreen.localPlayer.posY;
				BattleScreen.localPlayer.pathState = 0;
				if (BattleScreen.localPlayer.route != null) {
					BattleScreen.localPlayer.pathState = 1;
				}
				// The path limit is 300. A route longer than 300 sets blocked, so the next step
				// only marks the controller done.
				BattleScreen.localPlayer.route = MainCanvas.listScreen.findPath(n / MapRegion.tileSize, i / MapRegion.tileSize,
				                                                                 BattleScreen.localPlayer.posX / MapRegion.tileSize, BattleScreen.localPlayer.posY / MapRegion.tileSize, 300, BattleScreen.localPlayer);
				if (BattleScreen.localPlayer.route != null && BattleScreen.localPlayer.route.length > 300) {
					blocked = true;
					BattleScreen.localPlayer.route = null;
					return;
				}
				// With no route, the player snaps to the probe point and interacts only if that
				// point lies within twice reachRange, e.g. under 20 for reachRange 10.
				if (BattleScreen.localPlayer.route == null) {
					BattleScreen.localPlayer.targetX = n;
					BattleScreen.localPlayer.targetY = i;
					if (Character.distanceBetween(BattleScreen.localPlayer.posX,BattleScreen.localPlayer.posY, BattleScreen.localPlayer.targetX, BattleScreen.localPlayer.targetY) <  (BattleScreen.localPlayer.reachRange << 1)) {
						BattleScreen.localPlayer.posX = n;
						BattleScreen.localPlayer.posY = i;
						interact();
					} else {
						BattleScreen.localPlayer.pathBlocked = true;
					}
				}
				if (n > BattleScreen.localPlayer.posX) {
					BattleScreen.localPlayer.direction = 2;
				} else {
					BattleScreen.localPlayer.direction = 0;
				}
			} else {
				owner.targetX = n;
				owner.targetY = i;
			}
		} else {
			done = true;
		}
	}
	public final void interact() {
		if (owner == null) {
			done = true;
			return;
		}
		if (settings.kind == 3) {
			this.owner.applyAction(settings, this.path);
			done = true;
			return;
		}
		if (settings.kind == 0 && MapRegion.pathMode != 4 && target != null) {
			int n;
			// Applies within 32, or 48 for subType 5. With chance 1 in 8 the owner jumps past the
			// target and sends the move, e.g. owner 100, target 120 gives owner 152. Otherwise a
			// non-5 owner pushes the target to 132.
			if ((n = Character.distanceBetween(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY)) <= 32+(owner.subType==5 ? 16 : 0) || (n <= 48 && owner.subType==5)) {
				if (MathUtil.randomInt(8) == 0) {
					if(owner.subType==5){
						if(owner.posX < target.posX){
							owner.posX = this.target.posX + 48;
						}else{
							owner.posX = this.target.posX -48;
						}
					}else{
						if (this.owner.posX < this.target.posX) {
							this.owner.posX = target.posX + 32;
						} else {
							this.owner.posX = target.posX - 32;
						}
					}
					this.owner.flip = (owner.flip == 0 ? 2 : 0);
					BattleScreen.sendMoveAction((short) 56, 0, this.owner.posX, this.owner.posY,
					                            this.owner.id,owner.type,
					                            (byte)this.owner.flip, this.owner);
				} else {
					if(owner.subType==5){
						if(owner.posX < target.posX){
							owner.posX = this.target.posX - 48;
						}else{
							owner.posX = this.target.posX +48;
						}
					}else{
						if (this.owner.posX < this.target.posX) {
							this.target.posX = this.owner.posX + 32;
						} else {
							this.target.posX = this.owner.posX - 32;
						}
					}
				}
			}
		}
		// Only the local player pays, gets the effect and sends the request, and not in pathMode
		// 3.
		if (this.owner == BattleScreen.localPlayer && MapRegion.pathMode != 3) {
			BattleScreen.localPlayer.spendMoney(settings.cost);
			PlayerUnit.applyEffect(settings.effectId, settings.amount, settings.power, (byte)1);
			if (settings.kind != 0) {
				if (this.target != null) {
					MessageSender.getInstance().sendShortByteItemList(settings.actionId, this.target.type, this.path);
				}
			} else {
				if (this.target != null) {
					TargetPicker.onStart();
					MessageSender.getInstance().sendShortByteList(settings.actionId, this.target.type, this.path);
				}
				if ( settings.mode == 0) {
					MainGameScreen.actionCount = ++PlayerUnit.unusedIntA;
					MainGameScreen.actionSub = 0;
				}
			}
		}
		this.owner.applyAction(this.settings, this.path);
		done = true;
	}
	// Moves the owner beside the target, then performs the action
	public final void pursue() {
		if (settings.kind != 0) {
			if (settings.kind == 2) {
				// Kind 2: the first call sets the destination as the walk target. The next call
				// sends a move there if the owner is still 24 or more away, then interacts.
				if (attempts == 0) {
					attempts = 1;
					owner.targetX = settings.destX;
					owner.targetY = settings.destY;
					return;
				}
				if (Character.distanceBetween(owner.posX, owner.posY, settings.destX, settings.destY) >= 24) {
					BattleScreen.sendMoveAction((short) 56, 0, settings.destX, settings.destY,
					                            this.owner.id,owner.type,
					                            (byte)this.owner.direction, this.owner);
				}
				interact();
				return;
			}
			interact();
			return;
		}
		if (this.target == null) {
			done = true;
			return;
		}
		if (attempts == 1 || this.owner.orders.size() > 0) {
			interact();
			this.owner.targetX = this.owner.posX;
			this.owner.targetY = this.owner.posY;
			return;
		}
		int n = Character.distanceBetween(this.owner.posX, this.owner.posY, this.target.posX, this.target.posY);
		int angleToTarget = MathUtil.atan2Degrees(this.owner.posX - this.target.posX, this.owner.posY - this.target.posY);
		boolean b;
		// Being in range also needs the target within 45 degrees of horizontal: angles 135 to 225,
		// or 315 round to 45.
		if (b = (MathUtil.abs(n) < settings.range)) {
			if (MathUtil.normalizeAngle(angleToTarget) <= 225 && MathUtil.normalizeAngle(angleToTarget) >= 135 ||
			        MathUtil.normalizeAngle(angleToTarget) >= 315 || MathUtil.normalizeAngle(angleToTarget) <= 45) {
				b = true;
			} else {
				b = false;
			}
		}
		if (b) {
			interact();
			return;
		}
		// Otherwise walk to range - 5 from the target on a random side, e.g. 35 for range 40; the
		// next arrival then interacts.
		attempts = 1;
		int n2 = 180;
		int n4;
		if (MathUtil.randomInt(2) == 0) {
			n2 = 0;
		}
		int n3 = this.target.posX + MathUtil.cos(MathUtil.normalizeAngle(n2)) * (n4 = settings.range - 5) / 1000;
		int n5 = this.target.posY + MathUtil.sin(MathUtil.normalizeAngle(n2)) * n4 / 1000;
		this.owner.targetX = n3;
		this.owner.targetY = n5;
	}

	public MoveController() {}
}
