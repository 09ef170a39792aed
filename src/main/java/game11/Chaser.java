/*
 * Drives one chasing actor: stopping, starting actions, idle wandering or spawning, and a
 * four-mode mount and dismount sequence. onHit(mode, a, b) sets inCombat to the mode, resets the
 * phase fields and picks the landing point exp/gold; updateMount then advances that mode on each
 * call; abortIfStuck ends it once modeTicks passes 120. The mode code shares inCombat (the mode),
 * skinTone (phase 0 approach and jump, phase 1 after landing), hairTone (per-phase call counter),
 * facing/hpMax (saved return position) and rideMount (the hero carried or hidden).
 */
package game11;

public class Chaser extends Actor {
	/**
	 * Counts calls to spawnWhenIdle that took the idle branch; reset to 0 after each idle check.
	 */
	private int idleTicks;
	/**
	 * Pinning the target to the current position stops further steering; states 2 and 4 survive,
	 * so an action set by performAction is not cancelled here.
	 */
	public void stopMoving() {
		this.velY = 0;
		this.velX = 0;
		this.targetX = this.posX;
		this.targetY = this.posY;
		if (this.state != 2 && this.state != 4) this.state = 0;
	}

	/**
	 * State 2 is set after beginAction and is the value that stopMoving keeps and that blocks the
	 * random wander in spawnWhenIdle.
	 */
	public final void performAction(Action action, ObjectList targets) {
		this.currentTask = new ActionTask(action, this, targets);
		this.beginAction();
		this.state = 2;
	}

	public void onActionBegin(Action action, ObjectList targets) {
		if (this.partner != null) this.partner.onUpdate();
		// The action runs through a WalkTask added to statusEffects, after the partner, if there
		// is one, gets onUpdate.
		this.statusEffects.add(new WalkTask(this, targets, action));
	}

	public ObjectList queueA = new ObjectList((byte) 0);

	public ObjectList queueB = new ObjectList((byte) 0);
	public void spawnWhenIdle() {
		// Wander branch: needs (frameCounter + wanderTimer) to be a multiple of 75,
		// MathUtil.initTables(3) to return 0, state not 2 and a partner; the target becomes a row
		// picked from frameOffsets.
		if ((MainCanvas.frameCounter + this.wanderTimer) % 75 == 0 && MathUtil.initTables(3) == 0 && this.state != 2 && this.partner != null) {
			int i = MathUtil.initTables(frameOffsets.length);
			this.targetX = frameOffsets[i][0];
			this.targetY = frameOffsets[i][1];
		} else {
			this.idleTicks++;
			// The check runs on the call where idleTicks reaches 81, and only when animRefs is
			// set; the actor then stops at its current position before searching.
			if (this.idleTicks > 80 && this.animRefs != null) {
				this.idleTicks = 0;
				this.targetX = this.posX;
				this.targetY = this.posY;
				ObjectList target = new ObjectList();
				for (int i = 0; i < GameScene.entities.size(); i++) {
					Actor e = (Actor) GameScene.entities.get(i);
					if (distanceBetween(this.posX, this.posY, e.posX, e.posY) < Hero2.sightRange && e.actorType == 1) {
						FrameData frame = new FrameData(e.playerId, e.actorType);
						// For example, levelTarget 57 and baseLevel 20 give offsets 5 and 15,
						// because integer division drops the remainder.
						frame.setOffset(e.levelTarget / 10, e.baseLevel - e.levelTarget / 10, 0);
						target.add(frame);
						// Only the first entity of actorType 1 inside Hero2.sightRange is used
						// (break); nextSpawnIndex cycles through animRefs and wraps to 0.
						this.onActionBegin(new Action((short) -1, this.animRefs[this.nextSpawnIndex]), target);
						this.nextSpawnIndex++;
						if (this.nextSpawnIndex >= this.animRefs.length) this.nextSpawnIndex = 0;
						break;
					}
				}
			}
		}
	}

	public static short[][][] spawnTable;

	/**
	 * Index into animRefs for the next action in spawnWhenIdle; always kept below animRefs.length.
	 */
	private int nextSpawnIndex;

	public int hitCount2 = 0;

	public int turnCount2 = 0;

	/**
	 * Counts updateMount calls since onHit; read by abortIfStuck.
	 */
	private int modeTicks;
	public void moveToTarget() {
		// Aims at the landing point that onHit stored in exp/gold.
		this.targetX = this.exp;
		this.targetY = this.gold;
	}

	public void onPeriod() {
		// Removal is only flagged; the actor stays in place until whatever reads removed acts on
		// it.
		this.removed = true;
		return;
	}

	public void offsetTarget() {
		// Mode 1 aims 24 left and 12 above the landing point, mode 3 aims 24 left and 12 below;
		// for example exp 200, gold 100 in mode 1 gives target (176, 88). Other modes leave the
		// target unchanged.
		if (this.inCombat == 1) {
			this.targetX = this.exp - 24;
			this.targetY = this.gold - 12;
		} else if (this.inCombat == 3) {
			this.targetX = this.exp - 24;
			this.targetY = this.gold + 12;
		}
	}

	public void setPosition(int x, int y) {
		this.targetX = x;
		this.targetY = y;
	}

	// Advances the mount/dismount sequence selected by inCombat (1-4).
	public final void updateMount() {
		if (this.inCombat == 1) {
			if (this.skinTone == 0) {
				if (this.state == 5) {
					// Jump height per frame: animCounter 0 to 6 gives 5, 10, 12, 12, 7, 2, -3; the
					// last value is overwritten with 0 at landing.
					if (this.animCounter < 2) this.jumpVelocity = (this.animCounter + 1) * 5; else if (this.animCounter == 2 || this.animCounter == 3) this.jumpVelocity = 12; else if (this.animCounter > 3) this.jumpVelocity = 12 - (this.animCounter - 3) * 5;
					// At frame 6 the actor lands exactly on exp/gold, enters phase 1 with a 3x3
					// hitbox, and hides the hero with the same playerId as rideMount; with no such
					// hero it removes itself.
					if (this.animCounter == 6) {
						this.posX = this.exp;
						this.posY = this.gold;
						this.targetX = this.posX;
						this.targetY = this.posY;
						this.jumpVelocity = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.skinTone = 1;
						this.setHitbox(3, 3);
						for (int i = 0; i < GameScene.heroes.size(); i++) {
							Hero h = (Hero) GameScene.heroes.get(i);
							if (h.playerId == this.playerId) {
								h.visible = false;
								this.rideMount = h;
								break;
							}
						}
						if (this.rideMount == null) this.onPeriod();
					}
					this.direction = 2;
					this.moveMode = 2;
				} else {
					this.hairTone++;
					// The jump starts once no path is left and the actor is within 48, or after
					// more than 40 calls; velocity is one sixth of the gap, for example a gap of
					// (60, -30) gives (10, -5).
					if (this.pathNodes == null && (distanceBetween(this.posX, this.posY, this.exp, this.gold) <= 48 || this.hairTone > 40)) {
						this.velX = (this.exp - this.posX) / 6;
						this.velY = (this.gold - this.posY) / 6;
						this.animCounter = 0;
						this.state = 5;
						this.direction = 2;
						this.moveMode = 2;
						this.hairTone = 0;
					}
				}
			} else if (this.skinTone == 1) {
				this.hairTone++;
				// hairTone was reset to 0 when the jump started, so after landing the 20th call
				// sends the target 120 to the right and the 50th removes the actor.
				if (this.hairTone == 20) this.setPosition(this.posX + 120, this.posY);
				if (this.hairTone == 50) this.onPeriod();
			}
		} else if (this.inCombat == 2) {
			if (this.skinTone == 0) {
				if (this.state == 5) {
					// Mode 2 lands on frame 5, restores the 7x7 hitbox and heads back to the
					// position saved in facing/hpMax.
					if (this.animCounter == 5) {
						this.jumpVelocity = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.skinTone = 1;
						this.setHitbox(7, 7);
						this.setPosition(this.facing, this.hpMax);
					} else if (this.animCounter < 2) this.jumpVelocity = (this.animCounter + 1) * 5; else if (this.animCounter == 2 || this.animCounter == 3) this.jumpVelocity = 12; else if (this.animCounter > 3) this.jumpVelocity = 12 - (this.animCounter - 3) * 5;
				} else {
					if (this.pathNodes == null) {
						this.hairTone++;
						// hairTone rises only while no path is left; the drop starts within 72 or
						// on the 10th such call, moving straight down at 6, and the carried hero
						// is handed back through releaseHero.
						if (distanceBetween(this.posX, this.posY, this.exp, this.gold) <= 72 || this.hairTone >= 10) {
							this.velX = 0;
							this.velY = 6;
							this.animCounter = 0;
							this.state = 5;
							this.direction = 2;
							this.moveMode = 2;
							if (this.rideMount != null) {
								GameScene.releaseHero(this.rideMount, true);
								this.rideMount = null;
							}
						}
					}
				}
			} else if (this.skinTone == 1) {
				// The mode finishes once the actor is back within 48 of its saved position.
				if (this.pathNodes == null && distanceBetween(this.posX, this.posY, this.facing, this.hpMax) <= 48) this.inCombat = 0;
			}
		} else if (this.inCombat == 3) {
			if (this.skinTone == 0) {
				if (this.state == 5) {
					// Same landing steps as mode 1, but the approach radius below is 72.
					if (this.animCounter < 2) this.jumpVelocity = (this.animCounter + 1) * 5; else if (this.animCounter == 2 || this.animCounter == 3) this.jumpVelocity = 12; else if (this.jumpVelocity > 3) this.jumpVelocity = 12 - (this.animCounter - 3) * 5;
					if (this.animCounter == 6) {
						this.posX = this.exp;
						this.posY = this.gold;
						this.targetX = this.posX;
						this.targetY = this.posY;
						this.jumpVelocity = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.skinTone = 1;
						this.setHitbox(3, 3);
						for (int i = 0; i < GameScene.heroes.size(); i++) {
							Hero h = (Hero) GameScene.heroes.get(i);
							if (h.playerId == this.playerId) {
								h.visible = false;
								this.rideMount = h;
								break;
							}
						}
						if (this.rideMount == null) this.onPeriod();
					}
					this.direction = 2;
					this.moveMode = 2;
				} else {
					this.hairTone++;
					if (this.pathNodes == null && (distanceBetween(this.posX, this.posY, this.exp, this.gold) <= 72 || this.hairTone > 40)) {
						this.velX = (this.exp - this.posX) / 6;
						this.velY = (this.gold - this.posY) / 6;
						this.animCounter = 0;
						this.state = 5;
						this.direction = 2;
						this.moveMode = 2;
						this.hairTone = 0;
					}
				}
			} else if (this.skinTone == 1) {
				this.hairTone++;
				if (this.hairTone == 20) this.setPosition(this.posX + 120, this.posY);
				if (this.hairTone == 50) this.onPeriod();
			}
		} else if (this.inCombat == 4) {
			if (this.skinTone == 0) {
				if (this.state == 5) {
					if (this.animCounter < 2) this.jumpVelocity = (this.animCounter + 1) * 5; else if (this.animCounter == 2 || this.animCounter == 3) this.jumpVelocity = 12; else if (this.jumpVelocity > 3) this.jumpVelocity = 12 - (this.animCounter - 3) * 5;
					// Mode 4 lands on frame 5 like mode 2.
					if (this.animCounter == 5) {
						this.jumpVelocity = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;
						this.skinTone = 1;
						this.setHitbox(7, 7);
						this.setPosition(this.facing, this.hpMax);
					}
				} else {
					// No call-count fallback here: the jump needs the 48 radius, and it moves
					// upward at -12.
					if (this.pathNodes == null && distanceBetween(this.posX, this.posY, this.exp, this.gold) <= 48) {
						this.velX = 0;
						this.velY = -12;
						this.animCounter = 0;
						this.state = 5;
						this.direction = 2;
						this.moveMode = 2;
						if (this.rideMount != null) {
							GameScene.releaseHero(this.rideMount, true);
							this.rideMount = null;
						}
					}
				}
			} else if (this.skinTone == 1) {
				if (this.pathNodes == null && distanceBetween(this.posX, this.posY, this.facing, this.hpMax) <= 48) this.inCombat = 0;
			}
		}
		// Counted in every mode, including mode 0.
		this.modeTicks++;
		return;
	}

	/**
	 * exp and gold are zeroed first, so in modes 1 and 3 a zero coordinate below means no hero
	 * with this playerId was found.
	 */
	public final void onHit(byte mode, int a, int b) {
		this.inCombat = mode;
		this.hairTone = 0;
		this.pathNodes = null;
		this.skinTone = 0;
		this.exp = 0;
		this.gold = 0;
		this.modeTicks = 0;
		if (this.inCombat == 1) {
			for (int i = 0; i < GameScene.heroes.size(); i++) {
				Hero h = (Hero) GameScene.heroes.get(i);
				if (h.playerId == this.playerId) {
					// Landing point is beside the hero: with posX 300 and sideOffset 20, moveMode
					// 2 gives 280 and any other moveMode gives 320.
					this.exp = h.posX - (h.moveMode == 2 ? h.sideOffset : -h.sideOffset);
					this.gold = h.posY;
					break;
				}
			}
			// If the hero is missing, or sits on x or y 0, the actor removes itself and the mode
			// is cleared.
			if (this.exp != 0 && this.gold != 0) {
				this.offsetTarget();
			} else {
				this.onPeriod();
				this.inCombat = 0;
			}
		} else if (this.inCombat == 2) {
			this.exp = a;
			this.gold = b;
			// Modes 2 and 4 save the current position as the return point, jump to 80 left of (a,
			// b), and replace the scene's hero with a new Hero carried as rideMount until the drop
			// releases it.
			this.facing = this.posX;
			this.hpMax = this.posY;
			this.posY = this.gold;
			this.posX = this.exp - 80;
			this.rideMount = new Hero(this.playerId, this.posX, this.posY, (byte) this.direction);
			this.rideMount.setFrames(this.animFrameIds, this.statusId);
			this.moveToTarget();
			for (int i = 0; i < GameScene.heroes.size(); i++) {
				Hero h = (Hero) GameScene.heroes.get(i);
				if (h.playerId == this.playerId) {
					GameScene.heroes.remove(h);
					break;
				}
			}
			this.setHitbox(3, 3);
			this.bounceStep = 4;
		} else if (this.inCombat == 3) {
			for (int i = 0; i < GameScene.heroes.size(); i++) {
				Hero h = (Hero) GameScene.heroes.get(i);
				if (h.playerId == this.playerId) {
					this.exp = h.posX - (h.moveMode == 2 ? h.sideOffset : -h.sideOffset);
					this.gold = h.posY;
					break;
				}
			}
			if (this.exp != 0 && this.gold != 0) {
				this.offsetTarget();
			} else {
				this.onPeriod();
				this.inCombat = 0;
			}
		} else if (this.inCombat == 4) {
			this.exp = a;
			this.gold = b;
			this.facing = this.posX;
			this.hpMax = this.posY;
			this.posY = this.gold;
			this.posX = this.exp - 80;
			this.moveToTarget();
			this.rideMount = new Hero(this.playerId, this.posX, this.posY, (byte) this.direction);
			this.rideMount.setFrames(this.animFrameIds, this.statusId);
			for (int i = 0; i < GameScene.heroes.size(); i++) {
				Hero h = (Hero) GameScene.heroes.get(i);
				if (h.playerId == this.playerId) {
					GameScene.heroes.remove(h);
					break;
				}
			}
			this.setHitbox(3, 3);
			this.bounceStep = 4;
		}
	}

	/**
	 * Applies only while a hero is held and MapRegion.pathMode is not 4, and only after more than
	 * 120 calls to updateMount.
	 */
	public final void abortIfStuck() {
		if (this.rideMount != null && MapRegion.pathMode != 4) {
			if (this.modeTicks > 120) {
				// Modes 1/3 remove the chaser. Modes 2/4 put the mount back in the scene and restore
				// the 7x7 hitbox instead.
				if (this.inCombat == 1 || this.inCombat == 3) this.onPeriod(); else if (this.inCombat == 2 || this.inCombat == 4) {
					this.setHitbox(7, 7);
					GameScene.releaseHero(this.rideMount, true);
					this.rideMount = null;
					this.modeTicks = 0;
				}
				this.inCombat = 0;
			}
		}
	}

	public final Button getOwnerInfo() {
		// Gives the shared owner button only while the world map is open; otherwise null.
		if (MainCanvas.worldMap.isOpen()) return GameScene.ownerButton;
		return null;
	}

	public static void clearSpawnTable() {
		spawnTable = null;
	}

	public static void initSpawnTable() {
		// Six rows of three short pairs; rebuilt on each call and dropped by clearSpawnTable.
		spawnTable = new short[][][] { {{4, 11}, {16, 10}, {24, 10}}, {{9, 9}, {16, 7}, {23, 8}}, {{11, 9}, {20, 8}, {16, 7}}, {{7, 9}, {15, 13}, {24, 10}}, {{11, 11}, {16, 9}, {21, 12}}, {{10, 11}, {17, 10}, {23, 12}}};
	}

	public static void initStatics() {
		IntList.add(68);

		initSpawnTable();
	}

	static {
		// Runs once at class load, registering with Static.regClass before the static tables are
		// built.
		Static.regClass(55);

		initStatics();
	}

}
