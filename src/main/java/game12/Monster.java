/*
 * Client-side monster. The per-tick reset advances position, takes queued move tasks, applies its
 * definition once it has loaded, then refreshes overlays, effects and target. Movement comes from
 * patrol around a spawn point, plain wandering, or chasing the current task's target. Death runs
 * knockback drift, then a vanish effect, then a timed respawn through reset3. Definitions live in
 * a static cache keyed by id string and are requested from the server when missing or stale. State
 * 0 holds still, 1 moves with its set velocity, 2 follows a finished action and 4 marks death.
 */
package game12;

public class Monster extends Character2
{
	public ObjectList effects6 = new ObjectList((byte) 0);
	public boolean hasPendingAction = false;
	public boolean isHidden = false;
	public int definitionId;
	public int wanderDelay;
	/**
	 * Patrol draws one in this many to decide whether to stop or start moving early.
	 */
	public int wanderChance = 24;
	public int roamRadius;
	public int attackRange;
	public int pathTimeout;
	public int deadTicks;
	public int deathDuration;
	public int knockbackTimer;
	/**
	 * Steering agents that updateEffects7 ticks and drawEffects paints at the monster's position.
	 */
	private ObjectList overlays2 = new ObjectList((byte) 0);
	private int idleCounter = 0;
	private int knockbackStrength;
	/**
	 * Same clock as MainCanvas.lastTickTime; checkRespawn measures respawnSeconds from here.
	 */
	private long deathTime;
	/**
	 * Ticks spent in the current state; zeroed on each state change.
	 */
	private long stateTicks;
	/**
	 * Set when a task is dequeued; chaseTarget abandons the task once pathTimeout has passed since
	 * then.
	 */
	private long pathStartTime;
	/**
	 * While positive, patrol holds the monster still and counts this down.
	 */
	private long stunTicks;
	/**
	 * Keyed by the decimal string of the definition id, for example "42".
	 */
	public static ObjectMap definitionCache;

	/**
	 * Must run before getDefinition; the static initializer calls it and clears undoes it.
	 */
	public static void initCache()
	{
		new ObjectList((byte) 0);
		definitionCache = new ObjectMap();
	}

	public Monster()
	{

	}

	public Monster(short id, int x, int y)
	{
		this.id = id;
		this.targetX = x;
		this.targetY = y;
		this.homeX = x;
		this.homeY = y;
		this.kind = 1;
	}

	/**
	 * Returns null until the definition has loaded. A hasModelOffsets value of 1 yields Monster2
	 * and any other value yields Monster3.
	 */
	public static Monster create(short id, int x, int y, short definitionId)
	{
		ItemDefinition definition;

		if ((definition = Monster.getDefinition(definitionId)) != null && definition.loaded)
		{
			if (definition.hasModelOffsets == 1)
				return new Monster2(id, x, y, definition);
			else
				return new Monster3(id, x, y, definition);
		}
		else
			return null;
	}

	/**
	 * Drawn only when defenseBonus is 1 or 2. Frames 0 to 2 or 3 to 5 advance every 3 ticks; for
	 * example, defenseBonus 2 at tick 7 draws frame 3 + 2 = 5. When attackBonus is 1 the frame
	 * shifts 2 pixels toward the facing.
	 */
	public final void drawMarker(CanvasPainter g, int offsetY)
	{
		if (this.teleporting || MainCanvas.lowGraphic)
			return;

		int offsetX;

		if (this.defenseBonus == 1 || this.defenseBonus == 2)
		{
			offsetX = 0;

			if (this.attackBonus == 1)
			{
				offsetX = 2;

				if (this.facing == 2)
					offsetX = -2;
			}

			InterfaceRenderer.spareTexture90.drawFrame((this.defenseBonus - 1) * 3 + MainCanvas.tickCounter / 3 % 3, this.posX + offsetX, this.posY + offsetY, 0, 3, g);
		}
	}

	/**
	 * lockTimer counts down to -1, and a vanished monster is forced into state 4 with its death
	 * time recorded.
	 */
	public void reset()
	{

		if (this.lockTimer >= 0)
			this.lockTimer--;

		if (this.vanished && this.state != 4)
		{
			this.state = 4;
			this.deathTime = MainCanvas.lastTickTime;
		}

		if (this.currentAction == null)
			this.dequeueAction();

		// A living monster at zero or below is marked dead after more than 20 such ticks, which
		// covers a death the server didn't report.
		if (this.maxHitPoints <= 0)
		{
			if (this.state != 4)
				this.idleCounter++;

			if (this.idleCounter > 20)
			{
				this.state = 4;
				this.deathTime = MainCanvas.lastTickTime;
				this.idleCounter = 0;
			}
		}

		// Velocity moves the monster before the map-bounds check runs.
		this.posX += this.velX;
		this.posY += this.velY;

		// Leaving the map horizontally snaps the monster to the map's horizontal centre.
		if (this.posX < 0 || this.posX > MainCanvas.mapRenderer.pixelWidth)
			this.posX = (MainCanvas.mapRenderer.pixelWidth / 2);


		// On every 20th tick, an unsynced monster whose last sync is more than 5 whole seconds old
		// (6000 ms or more) sends its id. lastSync is updated first, so the next send waits
		// another such span.
		if (!synced && (MainCanvas.tickCounter % 20 == 0) && (MainCanvas.lastTickTime - this.lastSync) / 1000L > 5)
		{
			this.lastSync = MainCanvas.lastTickTime;
			MessageSender.getInstance().sendShortAck(this.id);
		}

		ItemDefinition def;

		// Check if need definition load for monster.
		if (!this.initialized && (MainCanvas.tickCounter % 20 == 0) && (def = Monster.getDefinition(this.definitionId)).loaded)
		{
			this.applyDefinition(def);
		}

		// Overlays and effects update before the target, after movement and definition loading.
		this.updateOverlays();
		this.updateEffects();
		this.updateTarget(this.targetId);
	}

	/**
	 * Acts only in states 0 and 1. Within three tiles by distanceSquaredTo it turns toward the
	 * player. If that value is under 24 while standing, it aims 24 pixels away from the player.
	 */
	public final void faceTarget()
	{
		int distance;

		if (this.state == 1 || this.state == 0)
		{
			if ((distance = Character2.distanceSquaredTo(this.posX, this.posY, GameScene2.player.posX, GameScene2.player.posY)) < WorldMap.tileSize * 3)
				if (this.posX < GameScene2.player.posX)
					this.facing = 2;
				else
					this.facing = 0;

			if (distance < 24 && this.state == 0)
			{
				if (this.posX < GameScene2.player.posX)
					this.targetX = this.posX - 24;
				else
					this.targetX = this.posX + 24;
			}
		}
	}

	/**
	 * Takes the oldest task, stops movement and stamps pathStartTime for chaseTarget's timeout.
	 * Without hasPendingAction the task gets idleAction at once and is cancelled; through
	 * finishAction that queues its sequence and sets state 2.
	 */
	public final void dequeueAction()
	{
		if (this.actionQueue.size() > 0)
		{
			this.currentAction = (MoveTask) this.actionQueue.get(0);
			this.targetEntity = this.currentAction.target;
			this.stopMoving();
			this.actionQueue.removeAt(0);
			this.pathStartTime = MainCanvas.lastTickTime;

			if (!this.hasPendingAction)
			{
				this.currentAction.order = idleAction;
				onCancel(this.currentAction.order, this.currentAction.route);
			}
		}
	}

	public final void drawLabel(CanvasPainter g)
	{
		g.drawImage(Character2.sprite, posX, posY, 3);
	}

	/**
	 * Never returns null, which reset relies on when it reads loaded. A miss caches an unloaded
	 * placeholder and sends a byte-1 request. A definition whose creation timestamp is more than
	 * 20 whole seconds old is requested again on every call.
	 */
	public static ItemDefinition getDefinition(int definitionId)
	{
		ItemDefinition definition;

		if ((definition = (ItemDefinition) definitionCache.get(String.valueOf(definitionId))) == null)
		{
			definition = new ItemDefinition(definitionId);
			definition.timestamp = MainCanvas.lastTickTime;
			definitionCache.put(String.valueOf(definitionId), definition);
			MessageSender.getInstance().sendByteShortD((byte) 1, (short) definitionId);
		}

		if ((MainCanvas.lastTickTime - definition.timestamp) / 1000L > 20)
			MessageSender.getInstance().sendByteShortD((byte) 1, (short) definitionId);

		return definition;
	}

	public final void patrol()
	{
		// Beyond one and a half roam radii from spawn, for example 150 when roamRadius is 100, the
		// monster heads home. It teleports if neither it nor its spawn area is near the view, and
		// walks back otherwise.
		if (Character2.distanceSquaredTo(this.posX, this.posY, this.spawnX, this.spawnY) > this.roamRadius + (this.roamRadius / 2))
		{
			if (!Character2.isNearScreen(this) && !Character2.isNearViewport(this.spawnX, this.spawnY, this.aggroRange, this.height))
			{
				this.posX = this.spawnX;
				this.posY = this.spawnY;
				this.targetX = this.spawnX;
				this.targetY = this.spawnY;
			}
			else
			{
				this.targetX = this.spawnX;
				this.targetY = this.spawnY;
				this.moveTowardTarget();
			}

			return;
		}

		// Inside the limit but out of sight, it is pinned to spawn and no AI runs.
		if (!Character2.isNearScreen(this) && !Character2.isNearViewport(this.spawnX, this.spawnY, this.aggroRange, this.height))
		{
			this.posX = this.spawnX;
			this.posY = this.spawnY;
			this.targetX = this.spawnX;
			this.targetY = this.spawnY;
			return;
		}

		this.stateTicks++;

		if (this.state != 4)
		{
			// A stun forces standing still for each remaining tick.
			if (this.stunTicks > 0)
			{
				this.stateTicks = 0;
				this.state = 0;
				this.velX = 0;
				this.velY = 0;
				this.stunTicks--;
			}
			else if (Character2.distanceSquaredTo(this.posX + this.velX, this.posY + this.velY, GameScene2.player.posX, GameScene2.player.posY) < 50)
			{
				// Near the player, a moving monster stops and turns toward the player. This
				// happens by a 1-in-20 chance after a third of wanderDelay, or when its next step
				// would reach roamRadius minus chaseRange from spawn.
				if (this.state == 1)
				{
					if ((this.stateTicks > this.wanderDelay / 3 && MathUtil.nextInt(20) == 0) || Character2.distanceSquaredTo(this.posX + this.velX, this.posY + this.velY, this.spawnX, this.spawnY) >= this.roamRadius - this.chaseRange)
					{
						this.stateTicks = 0;
						this.state = 0;
						this.velX = 0;
						this.velY = 0;

						if (this.posX > GameScene2.player.posX)
							this.direction = 0;
						else
							this.direction = 2;
					}
				}
				else if (this.state == 0 || MathUtil.nextInt(30) == 0)
				{
					// After wanderDelay ticks it starts a move two units slower, but the facing is
					// then overwritten to look at the player.
					this.velX = 0;
					this.velY = 0;

					if (this.stateTicks > this.wanderDelay)
					{
						this.stateTicks = 0;
						this.state = 1;
						this.direction = MathUtil.nextInt(4);
						this.chooseDirection(this.chaseRange - 2);
					}

					if (this.posX > GameScene2.player.posX)
						this.direction = 0;
					else
						this.direction = 2;
				}
			}
			else if (this.state == 1)
			{
				// Away from the player, movement stops with 1-in-wanderChance odds after half of
				// wanderDelay, or near the roam edge.
				if ((this.stateTicks > this.wanderDelay / 2 && MathUtil.nextInt(this.wanderChance) == 0) || Character2.distanceSquaredTo(this.posX + this.velX, this.posY + this.velY, this.spawnX, this.spawnY) >= this.roamRadius - this.chaseRange)
				{
					this.stateTicks = 0;
					this.state = 0;
					this.velX = 0;
					this.velY = 0;
				}
			}
			else if (this.state == 0)
			{
				// A standing monster starts moving after half of wanderDelay, or earlier by
				// 1-in-wanderChance odds.
				this.velX = 0;
				this.velY = 0;

				if ((this.stateTicks > this.wanderDelay / 2) || MathUtil.nextInt(this.wanderChance) == 0)
				{
					this.stateTicks = 0;
					this.state = 1;
					this.direction = MathUtil.nextInt(4);
					this.chooseDirection(this.chaseRange);
				}
			}

			// Outside roamRadius, direction is picked along the larger axis toward spawn. For
			// example, 30 right of and 10 below spawn picks direction 0, which gives negative
			// velX.
			if (Character2.distanceSquaredTo(this.posX, this.posY, this.spawnX, this.spawnY) > this.roamRadius)
			{
				if (MathUtil.abs(this.posX - this.spawnX) > MathUtil.abs(this.posY - this.spawnY))
				{
					if (this.posX > this.spawnX)
						this.direction = 0;
					else
						this.direction = 2;
				}
				else if (this.posY > this.spawnY)
					this.direction = 1;
				else
					this.direction = 3;

				chooseDirection(this.chaseRange);
			}
		}
	}

	/**
	 * Directions 0 to 3 move along -x, -y, +x and +y at the given speed, with a random sideways
	 * jitter; a jitter above 1 in magnitude costs one unit of speed. An out-of-range direction
	 * leaves velocity unchanged.
	 */
	private void chooseDirection(int distance)
	{
		int offset;

		if (MathUtil.abs(offset = MathUtil.nextSignedInt(3)) > 1)
			distance--;

		switch (this.direction)
		{
			case 0:
				this.velY = offset;
				this.velX = -distance;
				break;
			case 1:
				this.velY = (-distance);
				this.velX = offset;
				break;
			case 2:
				this.velY = offset;
				this.velX = distance;
				break;
			case 3:
				this.velY = distance;
				this.velX = offset;
				break;
			default:
				break;
		}

		// A zero velX, for example a vertical move with zero jitter, has a 1-in-3 chance of
		// cancelling back to standing.
		if (this.velX == 0 && MathUtil.nextInt(3) == 0)
		{
			this.stateTicks = 0;
			this.state = 0;
			this.velX = 0;
			this.velY = 0;
		}

		// Facing is based only on velX: positive faces 2, anything else faces 0.
		if (this.velX > 0)
			this.direction = 2;
		else
			this.direction = 0;
	}

	/**
	 * Wandering with no spawn bound. Moving stops after wanderDelay or by a 1-in-16 chance and
	 * turns toward targetEntity if there is one. Standing starts a straight axis move at
	 * chaseRange after half of wanderDelay or by a 1-in-12 chance.
	 */
	public final void wanderStep()
	{
		this.stateTicks++;

		if (this.state != 4)
		{
			if (this.state == 1)
			{
				if ((this.stateTicks > this.wanderDelay) || MathUtil.nextInt(16) == 0)
				{
					this.stateTicks = 0;
					this.state = 0;
					this.velX = 0;
					this.velY = 0;

					if (this.targetEntity != null)
					{
						if (this.posX > this.targetEntity.posX)
							this.direction = 0;
						else
							this.direction = 2;
					}
				}
			}
			else if (this.state == 0)
			{
				this.velX = 0;
				this.velY = 0;

				if ((this.stateTicks > this.wanderDelay / 2) || MathUtil.nextInt(12) == 0)
				{
					this.stateTicks = 0;
					this.state = 1;
					this.direction = MathUtil.nextInt(4);
					int offset = this.chaseRange;

					switch (this.direction)
					{
						case 0:
							this.velY = 0;
							this.velX = -offset;
							return;
						case 1:
							this.velY = -offset;
							this.velX = 0;
							return;
						case 2:
							this.velY = 0;
							this.velX = offset;
							break;
						case 3:
							this.velY = offset;
							this.velX = 0;
							return;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * Does nothing without a current task. A task older than pathTimeout is cancelled with
	 * idleAction, and a task without a target is dropped.
	 */
	public final void chaseTarget()
	{
		if (this.currentAction != null)
		{
			// Check prevent locked / waiting on resolving path for too long.
			if (MainCanvas.lastTickTime - this.pathStartTime > this.pathTimeout)
			{
				this.currentAction.order = idleAction;
				onCancel(this.currentAction.order, this.currentAction.route);
			}
			else if (this.currentAction.target == null)
				this.currentAction = null;
			else
			{
				this.targetX = this.currentAction.target.posX;
				this.targetY = this.currentAction.target.posY;

				// Reaching attackRange, tested on the next step's position, finishes the task.
				// Within 4 pixels on both axes it waits; otherwise it steps toward the target.
				if (Character2.distanceSquaredTo(this.posX + this.velX, this.posY + this.velY, this.currentAction.target.posX, this.currentAction.target.posY) <= this.attackRange)
					onCancel(this.currentAction.order, this.currentAction.route);
				else if (MathUtil.abs(this.posX - this.targetX) < 4 && MathUtil.abs(this.posY - this.targetY) < 4)
				{
					return;
				}
				else
					moveToward();
			}
		}
	}

	/**
	 * While the pending attack's execute returns a frame, that frame is shown. At -1 the attack is
	 * dropped and the next task taken; with no task left, or no attack at all, the monster drops
	 * to state 0 and stops.
	 */
	public final void updatePathing()
	{
		int frame;

		if (this.pendingAttack != null)
		{
			if ((frame = this.pendingAttack.execute()) != -1)
			{
				this.animFrame = frame;
				return;
			}
			else
				this.pendingAttack = null;

			if (this.currentAction == null)
				this.dequeueAction();

			if (this.currentAction != null)
				return;
		}

		this.state = 0;
		this.stop();
	}

	/**
	 * Respawn reset. Sprite 19 keeps its position and other sprites scatter near spawn. Queues,
	 * overlays, effects, timers and knockback are cleared, and hitPoints is copied into
	 * maxHitPoints, the value reset tests against zero.
	 */
	public final void reset3()
	{
		if (this.spriteId != 19)
			this.randomizePosition();

		this.hasPendingAction = false;
		this.targetEntity = null;
		this.engaged = false;
		this.actionQueue.clear();
		this.overlays.clear();
		this.effects.clear();
		this.refreshEquipment();

		if (this.attackBonus == 0)
			this.clearTargets();

		this.deadTicks = 0;
		this.lockTimer = -1;
		this.cooldown = 0;
		this.deathDuration = 10;
		this.idleCounter = 0;
		this.actionCount = 0;
		this.state = 0;
		this.stateTicks = 0;
		this.vanished = false;
		this.knockbackX = 0;
		this.knockbackY = 0;
		this.maxHitPoints = this.hitPoints;
		this.knockbackStrength = 0;
		this.knockbackTimer = 0;
	}

	/**
	 * Up to 15 random spots around spawn are tried, rejecting tiles of type 1 or -1. The 16th
	 * attempt always falls back to spawn itself.
	 */
	public void randomizePosition()
	{
		boolean valid;
		int tile;
		int count = 0;

		do
		{
			this.posX = this.spawnX + MathUtil.nextSignedInt(48);
			this.posY = this.spawnY + MathUtil.nextSignedInt(48);
			valid = (tile = MainCanvas.mapRenderer.getTileAt(this.posX, this.posY)) != 1 && tile != -1;

			if (++count > 15)
			{
				valid = true;
				this.posX = this.spawnX;
				this.posY = this.spawnY;
			}
		}
		while (!valid);
	}

	/**
	 * Runs only while dead and not yet vanished, drifting by knockback on each tick.
	 */
	public final void updateDeath2()
	{
		if (this.state == 4)
		{
			this.deadTicks++;

			if (!this.vanished)
			{
				this.posX += this.knockbackX;
				this.posY += this.knockbackY;

				if (this.knockbackTimer > 0)
				{
					// When the timer runs out with strength above 2, strength drops by 2, restarts
					// the timer, and each knockback axis above 1 in magnitude moves one unit
					// toward zero.
					this.knockbackTimer -= 3;

					if (this.knockbackTimer <= 0 && this.knockbackStrength > 2)
					{
						this.knockbackStrength -= 2;
						this.knockbackTimer = this.knockbackStrength;

						if (MathUtil.abs(this.knockbackX) > 1)
							this.knockbackX -= this.knockbackX / MathUtil.abs(this.knockbackX);

						if (MathUtil.abs(this.knockbackY) > 1)
							this.knockbackY -= this.knockbackY / MathUtil.abs(this.knockbackY);
					}
				}
				else
				{
					// Arithmetic halving: 9 goes to 4, 2, 1 and 0, but -1 stays -1.
					this.knockbackX >>= 1;
					this.knockbackY >>= 1;
				}

				// After deathDuration ticks it queues effect 92 at half height and vanishes, which
				// lets checkRespawn proceed.
				if (this.deadTicks >= this.deathDuration)
				{
					GameScene2.queueAction((short) 92, 0, this.posX, this.posY - this.height / 2, (byte) this.direction, this);
					this.vanished = true;
				}
			}
		}
	}

	/**
	 * Acts only while dead, on every 10th tick. A respawnSeconds of -2 skips both branches. A
	 * positive value respawns once vanished and more than that many whole seconds past deathTime.
	 * Zero or another negative value marks the monster offscreen.
	 */
	public final void checkRespawn()
	{
		if (this.state == 4)
		{
			if ((MainCanvas.tickCounter % 10 == 0) && this.respawnSeconds != -2)
			{
				if (this.respawnSeconds > 0)
				{
					if (this.vanished && (MainCanvas.lastTickTime - this.deathTime) / 1000L > this.respawnSeconds)
						this.reset3();
				}
				else
					this.offscreen = true;
			}

			if (this.chatMessage != null)
				this.chatMessage = null;
		}
	}

	/**
	 * Does nothing unless the current task has both an order and a route; otherwise it hands them
	 * to queueSequence and enters state 2.
	 */
	public void finishAction()
	{
		if (this.currentAction != null && this.currentAction.order != null && this.currentAction.route != null)
		{
			GameScene2.queueSequence(this.currentAction.order, this, this.currentAction.route);
			this.state = 2;
			this.actionCount = 0;
			this.currentAction = null;
		}
	}

	/**
	 * Marks the monster dead, then flushes the current task and each queued task. Each one with a
	 * route gets idleAction queued so its sequence ends.
	 */
	public final void onKilled(Character2 killer)
	{
		this.deathDuration = 10;
		this.maxHitPoints = 0;
		this.state = 4;
		this.deathTime = MainCanvas.lastTickTime;
		clearTargets();

		if (this.currentAction != null && this.currentAction.route != null && idleAction != null)
			GameScene2.queueSequence(idleAction, this, this.currentAction.route);

		while (0 < this.actionQueue.size())
		{
			this.currentAction = (MoveTask) this.actionQueue.get(0);

			if (this.currentAction != null && this.currentAction.route != null && idleAction != null)
				GameScene2.queueSequence(idleAction, this, this.currentAction.route);

			this.actionQueue.remove(this.currentAction);
		}

		this.currentAction = null;

		// Remove immediately.
		if (this.spriteId == 19)
		{
			// Two effects are queued at 30 and 45 pixels up, and the monster vanishes with no
			// drift.
			GameScene2.queueAction((short) 110, 0, this.posX, this.posY - 30, (byte) this.direction, this);
			GameScene2.queueAction((short) 110, 0, this.posX, this.posY - 45, (byte) this.direction, this);
			this.vanished = true;
			this.respawnStart = 0L;
		}
		else if (killer != null)
		{
			// A nonzero attackBonus defers to the base death handling; otherwise the monster is
			// knocked back away from the attacker.
			if (this.attackBonus != 0)
				super.onKilled(killer);
			else
			{
				int x = 0;
				int y = 0;
				Character2 entity = Character2.findEntity(killer.id, (byte) 0);

				if (entity != null)
				{
					Character2 attacker = entity;

					if (attacker != null)
					{
						// The start is twice the offset from the attacker, and each loop pass
						// scales both axes to two thirds. For example, 30 becomes 20, then 13.
						x = this.posX - attacker.posX << 1;
						y = this.posY - attacker.posY << 1;

						while (Character2.distance(x, y) > 20)
						{
							x = x << 1;
							y = y << 1;
							x = x / 3;
							y = y / 3;
						}
					}

					int finalY = y;
					int finalX = x;

					this.deathTime = MainCanvas.lastTickTime;
					this.state = 4;
					this.velX = 0;
					this.velY = 0;
					this.knockbackX = finalX;
					this.knockbackY = finalY;
					this.knockbackTimer = 0;
					this.knockbackStrength = 0;
					this.deathDuration = 10;
					this.vanished = false;
				}
			}
		}
	}

	/**
	 * Both arguments are ignored here, and cancelling just finishes the current task.
	 */
	public void onCancel(ActionEntry order, ObjectList route)
	{
		this.finishAction();
	}

	/**
	 * Setting hasPendingAction stops dequeueAction from auto-cancelling the tasks queued from now
	 * on.
	 */
	public final void onEvent(ActionEntry order, ObjectList route)
	{
		if (this.currentAction != null)
			this.currentAction.execute();

		this.actionQueue.add(new MoveTask(this, route, order));
		this.hasPendingAction = true;
	}

	/**
	 * Ignored when dead or on a blocked tile, and when the monster is drawable and in the player's
	 * group.
	 */
	public final void tryInteract()
	{
		if (this.state == 4)
			return;

		if (!MainCanvas.mapRenderer.isBlockedTile() && (!this.isDrawable() || GameScene2.player.groupId != this.groupId))
			GameScene2.player.updateEffects7();
	}

	// Handle player attack this monster.
	public final void tryAttack(int attack)
	{
		if (this.state == 4)
			return;

		// Same gating as tryInteract, passing the attack value on to the player.
		if (!MainCanvas.mapRenderer.isBlockedTile() && (!this.isDrawable() || GameScene2.player.groupId != this.groupId))
			GameScene2.player.attackWith(attack);
	}

	public final int getKind2()
	{
		return this.spriteId;
	}

	public final void updateEffects7()
	{
		// In mode 1, effect 111 is queued every 300 ticks.
		if (this.mode == 1 && MainCanvas.tickCounter % 300 == 0)
			GameScene2.queueAction((short) 111, 0, this.posX, this.posY, this.id, this.kind, (byte) this.direction, this, 0);

		for (int i = 0;i < this.overlays2.size();i++)
			((SteeringAgent) this.overlays2.get(i)).tick();
	}

	public final void drawEffects(CanvasPainter g)
	{
		for (int i = 0;i < this.overlays2.size();i++)
			((SteeringAgent) this.overlays2.get(i)).paintAt(g, this.posX, this.posY);
	}

	/**
	 * initCache must run again before getDefinition is used.
	 */
	public static void clears()
	{
		Monster.definitionCache = null;
	}

	/**
	 * Registers the class and builds the definition cache when the class loads.
	 */
	static
	{
		Static.regClass(28);
		Monster.cinitclone();
	}

	public static void cinitclone()
	{
		Loader.addValue(19);
		initCache();
	}
}
