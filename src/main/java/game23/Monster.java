/*
 * Client-side monster whose per-frame logic lives in onShow: it counts down cooldown, forces the
 * dead state (4) after a vanish or a long stretch at zero health, pulls queued tasks, applies
 * dx/dy, and every 20th frame asks the server for target data and definitions. Definitions sit in
 * the static defCache, keyed by the decimal id string and filled by getMonsterDef. Tasks flow from
 * queueTask into taskQueue, become current in acquireTask, are driven by chaseTarget and end in
 * finishTask. On death, die sets a knockback velocity, updateDeathSlide decays it and vanishes the
 * monster, and checkRespawn calls reset after respawnDelay seconds.
 */
package game23;

public class Monster extends Character2 {
	/**
	 * Denominator of the 1-in-idleChance odds that patrol uses to switch between standing and
	 * walking when the player is not near.
	 */
	public int idleChance = 24;
	public int targetId;
	public int wanderRadius;
	public int attackRange;
	public boolean hasQueuedTask = false;
	public boolean disabled = false;
	/**
	 * Time the monster entered state 4; checkRespawn measures respawnDelay from it.
	 */
	private long lastActiveTime;
	/**
	 * Ticks spent in the current state; every state switch in patrol, pickDirection and wander
	 * sets it back to 0.
	 */
	private long stateTicks;
	/**
	 * Frames spent at zero health without being in state 4; onShow forces death once this passes
	 * 20.
	 */
	private int idleTicks = 0;
	public int deathTimer;
	/**
	 * Ticks in state 4 before the vanish effect is spawned; die and reset set it to 10.
	 */
	public int deathDuration;
	private int slideStart;
	/**
	 * Countdown used by updateDeathSlide, reduced by 3 per tick and refilled from slideStart.
	 */
	public int slideTicks;
	public int taskTimeout;
	/**
	 * While positive, patrol keeps the monster still and counts this down by one per call.
	 */
	private long freezeTicks;
	/**
	 * Set by acquireTask; chaseTarget compares the elapsed milliseconds with taskTimeout.
	 */
	private long taskStartTime;
	public int moveDelay;
	public ObjectList extraList = new ObjectList((byte) 0);
	private ObjectList behaviors = new ObjectList((byte) 0);
	/**
	 * Definitions keyed by String.valueOf(id); built by initCache from the static initializer, so
	 * getMonsterDef needs initCache to run again after clearDefCache.
	 */
	public static ObjectMap defCache;

	public static void initCache() {
		new ObjectList((byte) 0);
		// A fresh map drops every cached definition, so later lookups request each id from the
		// server again.
		defCache = new ObjectMap();
	}

	public static void initStatics() {
		IntCollector.addToSortedList(19);
		initCache();
	}

	public Monster() {
	}

	public Monster(short id, int x, int y) {
		this.id = id;
		this.targetX = x;
		this.targetY = y;
		this.spawnX = x;
		this.spawnY = y;
		this.type = 1;
	}

	/**
	 * Returns null while the definition is missing or unloaded; getMonsterDef has just sent a
	 * request, so a later call can succeed. Definition type 1 builds a Creature and any other type
	 * a Monster2.
	 */
	public static Monster create(short id, int x, int y, short defID) {
		ItemDef monsterDef = getMonsterDef(defID);
		if (monsterDef != null && monsterDef.loaded) {
			if (monsterDef.type == 1) {
				return new Creature(id, x, y, monsterDef);
			}
			return new Monster2(id, x, y, monsterDef);
		}
		return null;
	}

	public final void drawMarker(ScaledGraphics g, int y) {
		if (!this.stunned && !GameCanvas.lowGraphics) {
			if (this.markerType == 1 || this.markerType == 2) {
				int x = 0;
				if (this.controlMode == 1) {
					x = 2;
					if (this.facing == 2) {
						x = -2;
					}
				}
				// Frame is (markerType - 1) * 3 plus a step that advances every three frames, so
				// markerType 2 cycles through frames 3, 4 and 5.
				PanelRenderer.markerSprites.drawFrame((this.markerType - 1) * 3
						+ (GameCanvas.frameCount / 3) % 3, this.x + x,
						this.y + y, 0, 3, g);
			}
		}
	}

	@Override
	public void onShow() {
		if (this.cooldown >= 0) {
			--this.cooldown;
		}
		// Stamping lastActiveTime here starts the respawn countdown that checkRespawn reads.
		if (this.vanished && this.state != 4) {
			this.state = 4;
			this.lastActiveTime = GameCanvas.lastTimeMillis;
		}
		if (this.currentTask == null)
			this.acquireTask();
		// A monster at zero health is forced into state 4 on its 21st such frame, even if die was
		// never called.
		if (this.health <= 0) {
			if (this.state != 4) {
				++this.idleTicks;
			}
			if (this.idleTicks > 20) {
				this.state = 4;
				this.lastActiveTime = GameCanvas.lastTimeMillis;
				this.idleTicks = 0;
			}
		}
		this.x += this.dx;
		this.y += this.dy;
		// Only x is checked; a position outside the map width is reset to the map's horizontal
		// centre.
		if (this.x < 0
				|| this.x > GameCanvas.loginScreen.pixelWidth) {
			this.x = GameCanvas.loginScreen.pixelWidth / 2;
		}
		Monster def;
		// Because the integer seconds must exceed 5, a new target request goes out at least 6000
		// ms after the previous one, and only on every 20th frame.
		if (!(def = this).requested
				&& GameCanvas.frameCount % 20 == 0
				&& (GameCanvas.lastTimeMillis - def.lastRequestTime) / 1000L > 5L) {
			def.lastRequestTime = GameCanvas.lastTimeMillis;
			GameMessageSender.getInstance().sendTargetShort(def.id);
		}
		ItemDef npc_def;
		// Short-circuiting means getMonsterDef, which may send a server request, runs only on
		// every 20th frame, and the definition is applied only once it is loaded.
		if (!def.defRequested
				&& GameCanvas.frameCount % 20 == 0
				&& (npc_def = getMonsterDef(def.targetId)).loaded) {
			def.applyDefinition(npc_def);
		}
		this.updateTarget();
		this.refreshHealth();
		this.checkAltAttack(this.allowAltAttack);
	}

	public final void updateFacing() {
		// Only a standing (0) or walking (1) monster turns to face the local player, and only
		// within three tiles.
		if (this.state == 1 || this.state == 0) {
			int distance;
			if ((distance = Character2.distance(this.x, this.y,
					GameScreen2.localPlayer.x, GameScreen2.localPlayer.y)) < TileMap.tileSize * 3) {
				if (this.x < GameScreen2.localPlayer.x) {
					this.facing = 2;
				} else {
					this.facing = 0;
				}
			}
			// A standing monster closer than 24 px steps 24 px away from the player; at x = 100
			// with the player at 110, targetX becomes 76.
			if (distance < 24 && this.state == 0) {
				if (this.x < GameScreen2.localPlayer.x) {
					this.targetX = this.x - 24;
				} else {
					this.targetX = this.x + 24;
				}
			}
		}
	}

	/**
	 * Pops the head of taskQueue, which must hold ChaseBehavior objects. If no task has been added
	 * through queueTask since the last reset, the task's config is replaced with defaultCommand
	 * and fired at once through onAction.
	 */
	public final void acquireTask() {
		if (this.taskQueue.size() > 0) {
			this.currentTask = (ChaseBehavior) this.taskQueue.get(0);
			this.targetEntity = this.currentTask.target;
			this.stopMoving();
			this.taskQueue.removeAt(0);
			this.taskStartTime = GameCanvas.lastTimeMillis;
			if (!this.hasQueuedTask) {
				this.currentTask.config = this.defaultCommand;
				this.onAction(this.currentTask.config,
						this.currentTask.path);
			}
		}
	}

	@Override
	public final void draw(ScaledGraphics g) {
		g.drawImage(Character2.shadowImage, this.x, this.y, 3);
	}

	/**
	 * On a miss, an unloaded placeholder is cached with the request time and the server is asked
	 * for it, so callers must check loaded before use.
	 */
	public static ItemDef getMonsterDef(int id) {
		ItemDef def;
		if ((def = (ItemDef) defCache.get(String.valueOf(id))) == null) {
			(def = new ItemDef(id)).requestTime = GameCanvas.lastTimeMillis;
			defCache.put(String.valueOf(id), def);
			GameMessageSender.getInstance().requestInfo((byte) 1, (short) id);
		}
		// ask the server again when the cached definition is older than 20 seconds
		if ((GameCanvas.lastTimeMillis - def.requestTime) / 1000L > 20L) {
			GameMessageSender.getInstance().requestInfo((byte) 1, (short) id);
		}
		return def;
	}

	public final void patrol() {
		// Beyond 1.5 × wanderRadius from home (60 px for a radius of 40), the monster jumps home
		// if it is not blocked and home is free, otherwise it walks there.
		if (Character2.distance(this.x, this.y, this.homeX,
				this.homeY) > this.wanderRadius + this.wanderRadius / 2) {
			if (!Character2.isBlocked(this)
					&& !Character2.collides(this.homeX, this.homeY,
							this.bodyWidth, this.bodyHeight)) {
				this.x = this.homeX;
				this.y = this.homeY;
				this.targetX = this.homeX;
				this.targetY = this.homeY;
			} else {
				this.targetX = this.homeX;
				this.targetY = this.homeY;
				this.moveTowardTarget();
			}
		} else if (!Character2.isBlocked(this)
				&& !Character2.collides(this.homeX, this.homeY,
						this.bodyWidth, this.bodyHeight)) {
			this.x = this.homeX;
			this.y = this.homeY;
			this.targetX = this.homeX;
			this.targetY = this.homeY;
		} else {
			++this.stateTicks;
			if (this.state != 4) {
				if (this.freezeTicks > 0L) {
					this.stateTicks = 0L;
					this.state = 0;
					this.dx = 0;
					this.dy = 0;
					--this.freezeTicks;
				} else if (Character2.distance(this.x + this.dx, this.y
						+ this.dy, GameScreen2.localPlayer.x,
						GameScreen2.localPlayer.y) < 50) {
					if (this.state == 1) {
						if ((this.stateTicks > this.moveDelay / 3 && MathUtil
								.randomBelow(20) == 0)
								|| Character2.distance(this.x
										+ this.dx, this.y + this.dy,
										this.homeX, this.homeY) >= this.wanderRadius
										- this.moveSpeed) {
							this.stateTicks = 0L;
							this.state = 0;
							this.dx = 0;
							this.dy = 0;
							if (this.x > GameScreen2.localPlayer.x) {
								this.direction = 0;
							} else {
								this.direction = 2;
							}
						}
					} else if (this.state == 0
							|| MathUtil.randomBelow(30) == 0) {
						this.dx = 0;
						this.dy = 0;
						if (this.stateTicks > this.moveDelay) {
							this.stateTicks = 0L;
							this.state = 1;
							this.direction = MathUtil
									.randomBelow(4);
							this.pickDirection(this.moveSpeed - 2);
						}
						if (this.x > GameScreen2.localPlayer.x) {
							this.direction = 0;
						} else {
							this.direction = 2;
						}
					}
				} else if (this.state == 1) {
					if ((this.stateTicks > this.moveDelay / 2 && MathUtil
							.randomBelow(this.idleChance) == 0)
							|| Character2.distance(this.x
									+ this.dx, this.y + this.dy,
									this.homeX, this.homeY) >= this.wanderRadius
									- this.moveSpeed) {
						this.stateTicks = 0L;
						this.state = 0;
						this.dx = 0;
						this.dy = 0;
					}
				} else if (this.state == 0) {
					this.dx = 0;
					this.dy = 0;
					// Standing ends after moveDelay / 2 ticks or on a 1-in-idleChance roll,
					// whichever comes first.
					if (this.stateTicks > this.moveDelay / 2
							|| MathUtil
									.randomBelow(this.idleChance) == 0) {
						this.stateTicks = 0L;
						this.state = 1;
						this.direction = MathUtil
								.randomBelow(4);
						this.pickDirection(this.moveSpeed);
					}
				}
				// Outside wanderRadius, the monster heads home along the dominant axis. With home
				// (0,0) and position (50,-20), direction 0 gives dx = -moveSpeed.
				if (Character2.distance(this.x, this.y, this.homeX,
						this.homeY) > this.wanderRadius) {
					if (MathUtil
							.abs(this.x - this.homeX) > MathUtil
									.abs(this.y - this.homeY)) {
						if (this.x > this.homeX) {
							this.direction = 0;
						} else {
							this.direction = 2;
						}
					} else if (this.y > this.homeY) {
						this.direction = 1;
					} else {
						this.direction = 3;
					}
					this.pickDirection(this.moveSpeed);
				}
			}
		}
	}

	/**
	 * Sets dx/dy for direction 0 (left), 2 (right), 1 (up) or 3 (down), with s from
	 * randomNonZero(3) as sideways drift. A drift magnitude above 1 cuts the main speed by one;
	 * for example, speed 3, direction 1 and s = 2 give dy = -2 and dx = 2.
	 */
	private void pickDirection(int speed) {
		int s = MathUtil
				.randomNonZero(3);
		if (MathUtil.abs(s) > 1) {
			--speed;
		}
		switch (this.direction) {
		case 0: {
			this.dy = s;
			this.dx = -speed;
			break;
		}
		case 2: {
			this.dy = s;
			this.dx = speed;
			break;
		}
		case 1: {
			this.dy = -speed;
			this.dx = s;
			break;
		}
		case 3: {
			this.dy = speed;
			this.dx = s;
			break;
		}
		}
		// A move with no horizontal part is cancelled one time in three, returning to state 0.
		if (this.dx == 0
				&& MathUtil.randomBelow(3) == 0) {
			this.stateTicks = 0L;
			this.state = 0;
			this.dx = 0;
			this.dy = 0;
		}
		// Direction is reduced to a left/right facing from the sign of dx, so after this it is
		// only 0 or 2.
		if (this.dx > 0) {
			this.direction = 2;
		} else {
			this.direction = 0;
		}
	}

	/**
	 * Simpler walk cycle: a walk stops after moveDelay ticks or on a 1-in-16 roll and faces
	 * targetEntity if there is one. A stand ends after moveDelay / 2 ticks or on a 1-in-12 roll,
	 * then moves straight along one axis at moveSpeed and keeps the 0–3 direction.
	 */
	public final void wander() {
		++this.stateTicks;
		if (this.state != 4) {
			if (this.state == 1) {
				if (this.stateTicks > this.moveDelay
						|| MathUtil.randomBelow(16) == 0) {
					this.stateTicks = 0L;
					this.state = 0;
					this.dx = 0;
					this.dy = 0;
					if (this.targetEntity != null) {
						if (this.x > this.targetEntity.x) {
							this.direction = 0;
						} else {
							this.direction = 2;
						}
					}
				}
			} else if (this.state == 0) {
				this.dx = 0;
				this.dy = 0;
				if (this.stateTicks > this.moveDelay / 2
						|| MathUtil.randomBelow(12) == 0) {
					this.stateTicks = 0L;
					this.state = 1;
					this.direction = MathUtil
							.randomBelow(4);
					int i = this.moveSpeed;
					switch (this.direction) {
					case 0: {
						this.dy = 0;
						this.dx = -i;
						break;
					}
					case 2: {
						this.dy = 0;
						this.dx = i;
						break;
					}
					case 1: {
						this.dy = -i;
						this.dx = 0;
						break;
					}
					case 3: {
						this.dy = i;
						this.dx = 0;
						break;
					}
					}
				}
			}
		}
	}

	public final void chaseTarget() {
		if (this.currentTask != null) {
			// The timeout is checked first, so an overdue task fires defaultCommand even if its
			// target is gone.
			if (GameCanvas.lastTimeMillis
					- this.taskStartTime > this.taskTimeout) {
				this.currentTask.config = this.defaultCommand;
				this.onAction(this.currentTask.config,
						this.currentTask.path);
				return;
			}
			if (this.currentTask.target == null) {
				this.currentTask = null;
				return;
			}
			this.targetX = this.currentTask.target.x;
			this.targetY = this.currentTask.target.y;
			// Within attackRange of the next step, the task's action fires; otherwise the monster
			// steps only when more than 3 px off on either axis.
			if (Character2.distance(this.x + this.dx, this.y + this.dy,
					this.currentTask.target.x,
					this.currentTask.target.y) <= this.attackRange) {
				this.onAction(this.currentTask.config,
						this.currentTask.path);
			} else if (MathUtil.abs(this.x
					- this.targetX) >= 4
					|| MathUtil.abs(this.y
							- this.targetY) >= 4) {
				this.stepTowardTarget();
			}
		}
	}

	@Override
	public final void advanceRoute() {
		if (this.route != null) {
			int n;
			// While the route yields steps they drive frame. When it returns -1 the route is
			// dropped and the next task pulled; state is reset to 0 only when no task became
			// current.
			if ((n = this.route.nextStep()) != -1) {
				this.frame = n;
				return;
			}
			this.route = null;
			if (this.currentTask == null) {
				this.acquireTask();
			}
			if (this.currentTask != null) {
				return;
			}
		}
		this.state = 0;
		this.clearRoute();
	}

	public final void reset() {
		// Level 19 monsters keep their position; all others get a new random spot near home.
		if (this.level != 19) {
			this.randomizeSpawn();
		}
		this.hasQueuedTask = false;
		this.targetEntity = null;
		this.dead = false;
		this.taskQueue.clear();
		this.wearables.clear();
		this.skills.clear();
		this.clearFlags();
		if (this.controlMode == 0) {
			this.stopMoving();
		}
		this.deathTimer = 0;
		this.cooldown = -1;
		this.hoverTimer = 0;
		this.deathDuration = 10;
		this.idleTicks = 0;
		this.frameIndex = 0;
		this.state = 0;
		this.stateTicks = 0L;
		this.vanished = false;
		this.velocityX = 0;
		this.velocityY = 0;
		// Health is restored to maxHealth; reset is what checkRespawn calls to bring a dead
		// monster back.
		this.health = this.maxHealth;
		this.slideTicks = (this.slideStart = 0);
	}

	public void randomizeSpawn() {
		int attempts = 0;
		// retry random spots near home until one is walkable, falling back to home itself
		do {
			// Each axis is offset from home by randomNonZero(48).
			this.x = this.homeX
					+ MathUtil.randomNonZero(24 * 2);
			this.y = this.homeY
					+ MathUtil.randomNonZero(24 * 2);
			int tile = GameCanvas.loginScreen.tileAt(this.x, this.y);
			boolean ok = tile != 1 && tile != -1;
			// On the 16th try the monster is placed on home regardless of that tile, so the loop
			// runs at most 16 times.
			if (++attempts > 15) {
				ok = true;
				this.x = this.homeX;
				this.y = this.homeY;
			}
			if (ok)
				break;
		} while (true);
	}

	public final void updateDeathSlide() {
		if (this.state == 4) {
			++this.deathTimer;
			if (!this.vanished) {
				this.x += this.velocityX;
				this.y += this.velocityY;
				if (this.slideTicks > 0) {
					// Each time the countdown runs out while slideStart is above 2, the next
					// countdown is 2 shorter and each speed loses one unit toward zero.
					this.slideTicks -= 3;
					if (this.slideTicks <= 0 && this.slideStart > 2) {
						this.slideStart -= 2;
						this.slideTicks = this.slideStart;
						if (MathUtil
								.abs(this.velocityX) > 1) {
							this.velocityX -= this.velocityX
									/ MathUtil
											.abs(this.velocityX);
						}
						if (MathUtil
								.abs(this.velocityY) > 1) {
							this.velocityY -= this.velocityY
									/ MathUtil
											.abs(this.velocityY);
						}
					}
				} else {
					// Arithmetic shift: 6 goes to 3, 1, 0, but -3 goes to -2 and then stays at -1.
					this.velocityX >>= 1;
					this.velocityY >>= 1;
				}
				// Once deathTimer reaches deathDuration, effect 92 is spawned at mid-body and
				// vanished is set, which stops the slide and lets checkRespawn start counting.
				if (this.deathTimer >= this.deathDuration) {
					GameScreen2.addProjectileSimple(
							(short) 92, 0, this.x, this.y
									- this.bodyHeight / 2, (byte) this.direction,
							this);
					this.vanished = true;
				}
			}
		}
	}

	public final void checkRespawn() {
		if (this.state == 4) {
			// Checked every 10th frame. respawnDelay -2 means no action; a positive value resets
			// after that many whole seconds since lastActiveTime, once vanished. Zero or other
			// negatives only mark the monster offscreen.
			if (GameCanvas.frameCount % 10 == 0
					&& this.respawnDelay != -2) {
				if (this.respawnDelay > 0) {
					if (this.vanished
							&& (GameCanvas.lastTimeMillis - this.lastActiveTime)
									/ 1000L > this.respawnDelay) {
						this.reset();
					}
				} else {
					this.offscreen = true;
				}
			}
			if (this.emptyText != null) {
				this.emptyText = null;
			}
		}
	}

	public void finishTask() {
		if (this.currentTask != null) {
			// If config or path is missing, the task stays current and nothing is played.
			if (this.currentTask.config == null
					|| this.currentTask.path == null) {
				return;
			}
			GameScreen2.addAnimation(
					this.currentTask.config, this,
					this.currentTask.path);
			// State 2 with frameIndex 0 starts the action animation, and clearing currentTask lets
			// acquireTask take the next queued task.
			this.state = 2;
			this.frameIndex = 0;
			this.currentTask = null;
		}
	}

	@Override
	public final void die(Character2 b) {
		this.deathDuration = 10;
		this.health = 0;
		this.state = 4;
		this.lastActiveTime = GameCanvas.lastTimeMillis;
		this.stopMoving();
		// Pending tasks are played with defaultCommand rather than their own config, and the queue
		// is drained.
		if (this.currentTask != null && this.currentTask.path != null
				&& this.defaultCommand != null) {
			GameScreen2.addAnimation(
					this.defaultCommand, this,
					this.currentTask.path);
		}
		while (0 < this.taskQueue.size()) {
			this.currentTask = (ChaseBehavior) this.taskQueue.get(0);
			if (this.currentTask != null
					&& this.currentTask.path != null
					&& this.defaultCommand != null) {
				GameScreen2.addAnimation(
						this.defaultCommand, this,
						this.currentTask.path);
			}
			this.taskQueue.remove(this.currentTask);
		}
		this.currentTask = null;
		// Level 19 monsters spawn two stacked effects 15 px apart and vanish at once, with no
		// knockback slide.
		if (this.level == 19) {
			GameScreen2.addProjectileSimple((short) 110,
					0, this.x, this.y - 30, (byte) this.direction, this);
			GameScreen2.addProjectileSimple((short) 110,
					0, this.x, this.y - 30 - 15, (byte) this.direction, this);
			this.vanished = true;
			this.fadeStart = 0L;
			return;
		}
		if (b != null) {
			// Only monsters with controlMode 0 take the slide below; others defer to
			// Character2.die.
			if (this.controlMode != 0) {
				super.die(b);
				return;
			}
			short interactTarget = b.id;
			Monster npc;
			int toPlayerX = 0;
			int toPlayerY = 0;
			if ((b = Character2.findCharacter(interactTarget,
					(byte) 0)) != null && (npc = this) != null) {
				if (b != null) {
					// Knockback is twice the offset from the killer, shrunk by 2/3 until
					// approxLength is at most 20. An x offset of 30 gives 60, 40, 26, then 17.
					toPlayerX = (npc.x - b.x) * 2;
					toPlayerY = (npc.y - b.y) * 2;
					while (Character2.approxLength(toPlayerX, toPlayerY) > 10 * 2) {
						toPlayerX = toPlayerX * 2 / 3;
						toPlayerY = toPlayerY * 2 / 3;
					}
				}
				npc.lastActiveTime = GameCanvas.lastTimeMillis;
				npc.state = 4;
				npc.dx = 0;
				npc.dy = 0;
				npc.velocityX = toPlayerX;
				npc.velocityY = toPlayerY;
				npc.slideTicks = 0;
				npc.slideStart = 0;
				npc.deathDuration = 10;
				npc.vanished = false;
			}
		}
	}

	/**
	 * The arguments are ignored; this reaction only hands the current task to finishTask.
	 */
	public void onAction(Command2 def,
			ObjectList actions) {
		this.finishTask();
	}

	public final void queueTask(Command2 def,
			ObjectList actions) {
		if (this.currentTask != null) {
			// The running task is engaged before the new one queues behind it.
			this.currentTask.engage();
		}
		this.taskQueue.add(new ChaseBehavior(this, actions, def));
		// Setting this makes acquireTask keep the queued config instead of substituting
		// defaultCommand.
		this.hasQueuedTask = true;
	}

	public final void pursue() {
		if (this.state == 4) {
			return;
		}
		// Ignored on a special tile or when this is a boss on the local player's team; otherwise
		// the local player's behaviors update.
		if (!GameCanvas.loginScreen.isSpecialTile()
				&& (!this.isBoss()
						|| GameScreen2.localPlayer.team != this.team)) {
			GameScreen2.localPlayer.updateBehaviors();
		}
	}

	public final void attackSide(int side) {
		if (this.state == 4) {
			return;
		}
		// Same gating as pursue, but the local player is told to attack from the given side.
		if (!GameCanvas.loginScreen.isSpecialTile()
				&& (!this.isBoss()
						|| GameScreen2.localPlayer.team != this.team)) {
			GameScreen2.localPlayer.attackFrom(side);
		}
	}

	public final int getLevel() {
		return this.level;
	}

	public final void updateBehaviors() {
		// effectMode 1 emits effect 111 every 300 frames; each entry in behaviors must be an
		// AttachedEffect.
		if (this.effectMode == 1
				&& GameCanvas.frameCount % 300 == 0) {
			GameScreen2.addDelayedEffect((short) 111,
					0, this.x, this.y, this.id, this.type,
					(byte) this.direction, this, 0);
		}
		for (int i = 0; i < this.behaviors.size(); ++i) {
			((AttachedEffect) this.behaviors.get(i)).advance();
		}
	}

	public final void drawBehaviors(ScaledGraphics g) {
		for (int i = 0; i < this.behaviors.size(); ++i) {
			((AttachedEffect) this.behaviors.get(i)).draw(g, this.x,
					this.y);
		}
	}

	static {
		// Runs when the class loads, so defCache exists before any getMonsterDef call.
		Static.regClass(28);
		initStatics();
	}
	
	public static void clearDefCache() {
		defCache = null;
	}

}
