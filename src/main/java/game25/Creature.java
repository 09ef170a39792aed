/*
 * Client-side non-player creature that, on each tick, counts down its cooldown, pulls queued
 * tasks, moves by its velocity, resyncs with the server, and then runs timers, movement and auto
 * attack. A state code drives the behaviour: 0 stands still, 1 walks, 2 is set once a task
 * animation starts, and 4 covers dying and the dead body. Tasks enter through queueTask, become
 * the current path in takeNextTask, and end in onEvent and finishTask, which play the animation
 * and clear path. die fills in the knockback that updateDeath decays until the death effect fires,
 * and checkExpiry later calls deregister to reset the creature at a fresh spot. Templates come
 * from a static string-keyed cache that requests missing or stale entries from the server.
 */
package game25;

public class Creature extends Mob {

    public int      targetId;
    public int      patrolTicks;
    public int      deathTicks;
    public int      deathFrames;

    public Creature() {
    }

    /**
     * The spawn point is stored as both the movement target and the home position; kind is fixed
     * at 1 for creatures built this way.
     */
    public Creature(final short entityIndex, final int x, final int y) {
        this.index = entityIndex;
        this.targetX = x;
        this.targetY = y;
        this.homeX = x;
        this.homeY = y;
        this.kind = 1;
    }

    /**
     * Returns null while the template is still unloaded, so a caller must try again later;
     * getTemplate has already sent the request by then. A stackable flag of 1 selects
     * WanderingNpc, and any other value selects Monster.
     */
    public static Creature create(final short entityIndex, final int x, final int y, final short mobId) {
        final ItemDefinition2 def = getTemplate(mobId);
        if (def == null || !def.loaded) {
            return null;
        }
        if (def.stackable == 1) {
            return new WanderingNpc(entityIndex, x, y, def);
        }
        return new Monster(entityIndex, x, y, def);
    }

    /**
     * bounceCount and bounceLevel shape the bounce steps in updateDeath; deregister and die reset
     * both to zero.
     */
    public int              bounceCount;
    private int             bounceLevel;
    /**
     * Ticks spent in the current state; the patrol rules compare it against patrolTicks and zero
     * it on every state change.
     */
    private long            stateTicks;
    /**
     * While positive, moveTowardTarget keeps the creature standing still and counts this down by
     * one per tick.
     */
    private long            stunTicks;
    /**
     * Millisecond time of entering state 4; checkExpiry measures the body's lifetime from it.
     */
    private long            lastHitTime;
    /**
     * Odds of one in idleChance per tick of switching between standing and walking when the player
     * is not near.
     */
    public int         idleChance = 24;
    /**
     * range is the patrol radius around the spawn point, with a hard leash at one and a half times
     * it; attackRange is how close followTask must get before firing its task.
     */
    public int         range;
    public int         attackRange;


    /**
     * Sets a velocity of the given speed along direction (0 left, 1 up, 2 right, 3 down), with a
     * random perpendicular drift r; a drift larger than one in magnitude costs one unit of speed.
     * Example: direction 2, speed 3 and r = -2 give velX 2 and velY -2.
     */
    private void chooseDirection(int speed) {
        final int r = MathUtil.randomNonZero(3);
        if (MathUtil.abs(r) > 1) {
            --speed;
        }
        switch (direction) {
            case 0: {
                this.velY = r;
                this.velX = -speed;
                break;
            }
            case 1: {
                this.velY = -speed;
                this.velX = r;
                break;
            }
            case 2: {
                this.velY = r;
                this.velX = speed;
                break;
            }
            case 3: {
                this.velY = speed;
                this.velX = r;
                break;
            }
        }
        // With no horizontal component, one roll in three cancels the move and drops back to
        // standing.
        if (this.velX == 0 && MathUtil.randomInt(3) == 0) {
            this.stateTicks = 0L;
            this.state = 0;
            this.velX = 0;
            this.velY = 0;
        }
        // direction ends up horizontal, matching the sign of velX, so vertical moves are recorded
        // as facing left or right.
        if (this.velX > 0) {
            this.direction = 2;
        }
        else {
            this.direction = 0;
        }
    }

    /**
     * Milliseconds a current task may run, counted from taskStartTime, before followTask finishes
     * it with the default config.
     */
    public int timeoutMs;

    /**
     * Set by queueTask so that takeNextTask leaves the new task for followTask instead of
     * finishing it at once; deregister clears it.
     */
    public boolean            hasPendingTask = false;
    public boolean            scripted       = false;
    public ObjectList         extraList      = new ObjectList((byte)0);
    /**
     * SteeringBody entries, advanced by updateBehaviours and drawn by renderBehaviours at the
     * creature's position.
     */
    private ObjectList        behaviours     = new ObjectList((byte)0);
    private long              taskStartTime;
    /**
     * Template cache keyed by the decimal string of the template id; getTemplate needs it
     * non-null, so initCache must run again after clears.
     */
    public static StringMap Cache;

    static {
        Static.regClass(28);
        cinitclone();
    }

    public static void initCache() {
        final ObjectList list = new ObjectList((byte)0);
        Creature.Cache = new StringMap();
    }

    public static void cinitclone() {
        Preloader.load(19);
        initCache();
    }

    private int               idleTicks      = 0;

    /**
     * Tries fifteen random spots around the spawn point, rejecting any where walkableAt reports 1
     * or -1; once attempt passes 15, the creature is put exactly on its spawn point instead.
     */
    public void randomizePosition() {

        int attempt = 0;
        boolean placed;
        do {
            this.posX = this.spawnX + MathUtil.randomNonZero(48);
            this.posY = this.spawnY + MathUtil.randomNonZero(48);
            placed = true;
            final int status = GameMain.friendList.walkableAt(this.posX, this.posY);
            if (status == 1 || status == -1) {
                placed = false;
            }
            ++attempt;
            // continue jumps to the loop test, so an accepted spot ends the loop and a rejected
            // one retries.
            if (attempt <= 15) continue;
            placed = true;
            this.posX = this.spawnX;
            this.posY = this.spawnY;
        } while (!placed);
    }


    /**
     * Tasks are pulled before position is integrated, and the velocity applied here is the one
     * left by the previous tick's movement logic.
     */
    public void onTick() {
        // cooldown counts down to -1 and stops there; deregister also sets it to -1.
        if (this.cooldown >= 0) {
            --this.cooldown;
        }
        if (this.dead && this.state != 4) {
            this.state = 4;
            this.lastHitTime = GameMain.lastTimeMillis;
        }
        if (path == null) {
            takeNextTask();
        }
        // A creature at zero hit points that never entered state 4 is forced into it after more
        // than 20 such ticks.
        if (hitPoints <= 0) {
            if (state != 4) {
                ++idleTicks;
            }
            if (idleTicks > 20) {
                state = 4;
                lastHitTime = GameMain.lastTimeMillis;
                idleTicks = 0;
            }
        }
        posX += velX;
        posY += velY;
        // Only the horizontal bound is checked; leaving it puts the creature at the middle of the
        // map width.
        if (posX < 0 || posX > GameMain.friendList.pixelWidth) {
            posX = GameMain.friendList.pixelWidth / 2;
        }
        // Integer division means more than five whole seconds must pass: 5999 ms gives 5 and sends
        // nothing, while 6000 ms sends. The check runs only on every 20th frame.
        if (!frozen && GameMain.frameCounter % 20 == 0
                && (GameMain.lastTimeMillis - this.lastSyncTime) / 1000L > 5L) {
            this.lastSyncTime = GameMain.lastTimeMillis;
            PacketSender3.getInstance().sendTarget(this.index);
        }
        // Until ready, every 20th frame looks up targetId as a template and applies it once
        // loaded; each lookup can also resend the template request.
        if (!ready && GameMain.frameCounter % 20 == 0) {
            final ItemDefinition2 novaObjectAppearence = getTemplate(targetId);
            if (novaObjectAppearence.loaded) {
                this.applyDefinition(novaObjectAppearence);
            }
        }
        updateTimers();
        updateMovement();
        updateAutoAttack(autoAttack);
    }


    /**
     * Only idle or walking creatures react. Within three tiles they turn toward the player; within
     * 24 px while idle they set targetX 24 px away on the far side. Example: a creature at x 90
     * with the player at 100 gets facing 2 and targetX 66.
     */
    public final void aimAtPlayer() {
        if (this.state == 1 || this.state == 0) {
            final int maybePlayer = Mob.distance(this.posX, this.posY, GameScreen.session.posX,
                    GameScreen.session.posY);
            if (maybePlayer < TileMap.tileSize * 3) {
                if (this.posX < GameScreen.session.posX) {
                    this.facing = 2;
                }
                else {
                    this.facing = 0;
                }
            }
            if (maybePlayer < 24 && this.state == 0) {
                if (this.posX < GameScreen.session.posX) {
                    this.targetX = this.posX - 24;
                }
                else {
                    this.targetX = this.posX + 24;
                }
            }
        }
    }

    /**
     * Promotes the head of the queue to path, halts movement and starts the timeout clock; without
     * the pending task flag, the task is finished straight away with the default config.
     */
    public final void takeNextTask() {
        if (taskQueue.size() > 0) {
            path = (PathWalker)taskQueue.get(0);
            target = path.target;
            stopMoving();
            taskQueue.removeAt(0);
            taskStartTime = GameMain.lastTimeMillis;
            if (!hasPendingTask) {
                path.config = defaultConfig;
                onEvent(path.config, path.path);
            }
        }
    }

    /**
     * Keeps the creature on a leash around its spawn point. Beyond one and a half times range it
     * heads home, teleporting if neither it nor the spawn area is on screen; range 40 gives a
     * leash of 60.
     */
    public final void moveTowardTarget() {
        if (Mob.distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.range + this.range / 2) {
            if (!Mob.isOnScreen(this) && !Mob.isOnScreen(spawnX, spawnY, roamRange, height)) {
                this.posX = this.spawnX;
                this.posY = this.spawnY;
                this.targetX = this.spawnX;
                this.targetY = this.spawnY;
            }
            else {
                this.targetX = this.spawnX;
                this.targetY = this.spawnY;
                moveToTarget();
            }
        }
        else if (Mob.isOnScreen(this) || Mob.isOnScreen(spawnX, spawnY, roamRange, height)) {
            // Inside the leash and visible, the patrol state machine runs, with sightRange serving
            // as the walking speed.
            ++this.stateTicks;
            if (this.state != 4) {
                if (this.stunTicks > 0L) {
                    this.stateTicks = 0L;
                    this.state = 0;
                    this.velX = 0;
                    this.velY = 0;
                    --this.stunTicks;
                }
                else if (Mob.distance(this.posX + this.velX, this.posY + this.velY, GameScreen.session.posX,
                        GameScreen.session.posY) < 50) {
                    // Near the player (under 50 px after this tick's step), walking stops after a
                    // third of patrolTicks on a one-in-20 roll, or at once when the next step
                    // reaches range minus sightRange from spawn, and the creature then faces the
                    // player.
                    if (this.state == 1) {
                        if ((this.stateTicks > this.patrolTicks / 3 && MathUtil
                                .randomInt(20) == 0)
                                || Mob.distance(this.posX + this.velX, this.posY + this.velY,
                                this.spawnX, this.spawnY) >= this.range - this.sightRange) {
                            this.stateTicks = 0L;
                            this.state = 0;
                            this.velX = 0;
                            this.velY = 0;
                            if (this.posX > GameScreen.session.posX) {
                                this.direction = 0;
                            }
                            else {
                                this.direction = 2;
                            }
                        }
                    }
                    else if (this.state == 0 || MathUtil.randomInt(30) == 0) {
                        // Idle creatures near the player, and others on a one-in-30 roll, stand
                        // still; after patrolTicks they start walking at sightRange minus 2, but
                        // direction is then reset to face the player while the chosen velocity
                        // stays.
                        this.velX = 0;
                        this.velY = 0;
                        if (this.stateTicks > this.patrolTicks) {
                            this.stateTicks = 0L;
                            this.state = 1;
                            this.direction = MathUtil.randomInt(4);
                            this.chooseDirection(this.sightRange - 2);
                        }
                        if (this.posX > GameScreen.session.posX) {
                            this.direction = 0;
                        }
                        else {
                            this.direction = 2;
                        }
                    }
                }
                else if (this.state == 1) {
                    // Away from the player, walking stops after half of patrolTicks on a
                    // one-in-idleChance roll, or at the inner edge of the patrol area.
                    if ((this.stateTicks > this.patrolTicks / 2 && MathUtil
                            .randomInt(this.idleChance) == 0)
                            || Mob.distance(this.posX + this.velX, this.posY + this.velY,
                            this.spawnX, this.spawnY) >= this.range - this.sightRange) {
                        this.stateTicks = 0L;
                        this.state = 0;
                        this.velX = 0;
                        this.velY = 0;
                    }
                }
                else if (this.state == 0) {
                    this.velX = 0;
                    this.velY = 0;
                    // Either condition alone is enough to start a walk.
                    if (this.stateTicks > this.patrolTicks / 2
                            || MathUtil.randomInt(this.idleChance) == 0) {
                        this.stateTicks = 0L;
                        this.state = 1;
                        this.direction = MathUtil.randomInt(4);
                        this.chooseDirection(this.sightRange);
                    }
                }
                // Outside range, the dominant axis picks the way back to spawn. Example: an offset
                // of (30, -10) from spawn picks direction 0, moving left.
                if (Mob.distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.range) {
                    if (MathUtil.abs(this.posX - this.spawnX) > MathUtil
                            .abs(this.posY - this.spawnY)) {
                        if (this.posX > this.spawnX) {
                            this.direction = 0;
                        }
                        else {
                            this.direction = 2;
                        }
                    }
                    else if (this.posY > this.spawnY) {
                        this.direction = 1;
                    }
                    else {
                        this.direction = 3;
                    }
                    this.chooseDirection(this.sightRange);
                }
            }
        }
        else {
            // Neither the creature nor its spawn area is visible, so the creature is snapped back
            // to spawn.
            this.posX = this.spawnX;
            this.posY = this.spawnY;
            this.targetX = this.spawnX;
            this.targetY = this.spawnY;
        }
    }

    /**
     * A simpler patrol without leash or player checks. Walking ends after patrolTicks or on a
     * one-in-16 roll, turning to face target if there is one. Standing ends after half of
     * patrolTicks or on a one-in-12 roll, with a pure axis velocity of sightRange and no drift.
     */
    public final void wanderStep() {
        ++this.stateTicks;
        if (this.state != 4) {
            if (this.state == 1) {
                if (this.stateTicks > this.patrolTicks || MathUtil.randomInt(16) == 0) {
                    this.stateTicks = 0L;
                    this.state = 0;
                    this.velX = 0;
                    this.velY = 0;
                    if (this.target != null) {
                        if (this.posX > this.target.posX) {
                            this.direction = 0;
                        }
                        else {
                            this.direction = 2;
                        }
                    }
                }
            }
            else if (this.state == 0) {
                this.velX = 0;
                this.velY = 0;
                if (this.stateTicks > this.patrolTicks / 2 || MathUtil.randomInt(12) == 0) {
                    this.stateTicks = 0L;
                    this.state = 1;
                    this.direction = MathUtil.randomInt(4);
                    final int speed = this.sightRange;
                    switch (this.direction) {
                        case 0: {
                            this.velY = 0;
                            this.velX = -speed;
                            break;
                        }
                        case 1: {
                            this.velY = -speed;
                            this.velX = 0;
                            break;
                        }
                        case 2: {
                            this.velY = 0;
                            this.velX = speed;
                            break;
                        }
                        case 3: {
                            this.velY = speed;
                            this.velX = 0;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The timeout is tested before the target, so a timed-out task is finished even if its target
     * is gone. A task whose target has vanished is dropped without firing.
     */
    public final void followTask() {
        if (path == null) {
            return;
        }
        if (GameMain.lastTimeMillis - taskStartTime > this.timeoutMs) {
            path.config = defaultConfig;
            onEvent(path.config, path.path);
            return;
        }
        if (path.target == null) {
            path = null;
            return;
        }
        this.targetX = path.target.posX;
        this.targetY = path.target.posY;
        // Distance uses the position after this tick's step, so the task can fire a step before
        // contact.
        if (Mob.distance(this.posX + this.velX, this.posY + this.velY, path.target.posX,
                path.target.posY) <= this.attackRange) {
            onEvent(path.config, path.path);
            return;
        }
        // Within 4 px on both axes, the creature waits instead of moving.
        if (MathUtil.abs(this.posX - this.targetX) < 4
                && MathUtil.abs(this.posY - this.targetY) < 4) {
            return;
        }
        moveBackHome();
    }

    /**
     * attackTarget.nextState() returns the next frame, or -1 when finished. After it ends, the
     * next queued task is pulled; if one becomes current the creature keeps its state, otherwise
     * it returns to 0 and the task is cleared.
     */
    public final void resumeTask() {
        if (attackTarget != null) {
            final int i = attackTarget.nextState();
            if (i != -1) {
                currentFrame = i;
                return;
            }
            attackTarget = null;
            if (path == null) {
                takeNextTask();
            }
            if (path != null) {
                return;
            }
        }
        state = 0;
        clearTask();
    }

    /**
     * Runs only in state 4, and only before dead is set. Each tick moves the body by the
     * knockback. With no bounce count the knockback halves, so 12 px moves 12, 6, 3 and 1 px, 22
     * in total.
     */
    public final void updateDeath() {
        if (this.state != 4) {
            return;
        }
        ++this.deathTicks;
        if (!this.dead) {
            this.posX += this.knockX;
            this.posY += this.knockY;
            if (bounceCount > 0) {
                // When the count runs out and bounceLevel is above 2, a smaller bounce starts: the
                // level drops by 2, the count refills from it, and each knockback component
                // shrinks by one toward zero.
                bounceCount -= 3;
                if (bounceCount <= 0 && bounceLevel > 2) {
                    bounceLevel -= 2;
                    bounceCount = bounceLevel;
                    if (MathUtil.abs(knockX) > 1) {
                        knockX -= knockX / MathUtil.abs(knockX);
                    }
                    if (MathUtil.abs(knockY) > 1) {
                        knockY -= knockY / MathUtil.abs(knockY);
                    }
                }
            }
            else {
                knockX >>= 1;
                knockY >>= 1;
            }
            // The death effect appears half the body height up and dead is set once deathTicks
            // reaches deathFrames, which die and deregister set to 10.
            if (this.deathTicks >= this.deathFrames) {
                GameScreen.addEffectFor((short)92, 0, this.posX, this.posY - this.height / 2,
                        (byte)this.direction, this);
                this.dead = true;
            }
        }
    }

    /**
     * Acts only in state 4 and on every 10th frame; a lifetime of -2 keeps the body forever. A
     * positive lifetime resets the creature through deregister once it is dead and more than
     * lifetime whole seconds have passed since lastHitTime; any other value marks it outOfBounds.
     */
    public final void checkExpiry() {
        if (state != 4) {
            return;
        }
        if (GameMain.frameCounter % 10 == 0 && lifetime != -2) {
            if (lifetime > 0) {
                if (dead
                        && (GameMain.lastTimeMillis - this.lastHitTime) / 1000L > lifetime) {
                    deregister();
                }
            }
            else {
                outOfBounds = true;
            }
        }
        if (emptyText != null) {
            emptyText = null;
        }
    }


    /**
     * Returns the creature to a live, idle state for reuse: a new random position unless typeId is
     * 19, empty task lists, full hit points and all death counters cleared.
     */
    public final void deregister() {
        if (this.typeId != 19) {
            this.randomizePosition();
        }
        this.hasPendingTask = false;
        this.target = null;
        this.pathBlocked = false;
        this.taskQueue.clear();
        this.pendingTasks.clear();
        this.doneTasks.clear();
        this.resetPaths();
        if (hitsLeft == 0) {
            this.resetMotion();
        }
        this.deathTicks = 0;
        this.cooldown = -1;
        this.focusTimer = 0;
        this.deathFrames = 10;
        this.idleTicks = 0;
        this.frameIndex = 0;
        this.state = 0;
        this.stateTicks = 0L;
        this.dead = false;
        this.knockX = 0;
        this.knockY = 0;
        this.hitPoints = this.maxHits;
        this.bounceLevel = 0;
        this.bounceCount = 0;
    }


    /**
     * Ignores its arguments; finishTask reads the config and coordinate list from the current
     * path.
     */
    public void onEvent(final EffectData config, final ObjectList list) {
        finishTask();
    }

    /**
     * Needs a current path with both config and coordinates. It plays the animation, enters state
     * 2 and clears path, so onTick pulls the next queued task.
     */
    public void finishTask() {
        if (path == null || path.config == null || path.path == null) {
            return;
        }
        GameScreen.addAnimation(path.config, this, path.path);
        state = 2;
        frameIndex = 0;
        path = null;
    }



    /**
     * A task that is already current is acted on before the new one is queued behind any others.
     */
    public final void queueTask(final EffectData config, final ObjectList coords) {
        if (path != null) {
            path.act();
        }
        taskQueue.add(new PathWalker(this, coords, config));
        hasPendingTask = true;
    }


    /**
     * Puts the creature into state 4 and plays the default animation for the current task and
     * every queued one, emptying the queue. Type 19 gets two effects and is marked dead at once;
     * for other types, a killer, when found, pushes the body away.
     */
    public final void die(final Mob killer) {
        deathFrames = 10;
        hitPoints = 0;
        state = 4;
        lastHitTime = GameMain.lastTimeMillis;
        resetMotion();
        if (path != null && path.path != null && defaultConfig != null) {
            GameScreen.addAnimation(defaultConfig, this, path.path);
        }
        while (taskQueue.size() > 0) {
            path = (PathWalker)taskQueue.get(0);
            if (path != null && path.path != null && defaultConfig != null) {
                GameScreen.addAnimation(defaultConfig, this, path.path);
            }
            taskQueue.remove(path);
        }
        path = null;
        //特殊死亡效果
        if (typeId == 19) {
            GameScreen.addEffectFor((short)110, 0, posX, posY - 30, (byte)direction, this);
            GameScreen.addEffectFor((short)110, 0, posX, posY - 45, (byte)direction, this);
            dead = true;
            deathSyncTime = 0L;
            return;
        }
        if (killer == null) {
            return;
        }
        // With hits left, the Mob version handles the death instead of the knockback below.
        if (hitsLeft != 0) {
            super.die(killer);
            return;
        }
        final short id = killer.index;
        final Mob other = Mob.findMob(id, (byte)0);
        if (other == null || this == null) {
            return;
        }
        int knockX = 0;
        int knockY = 0;
        if (other != null) {
            knockX = other != null ? this.posX - other.posX : 0;
            knockY = other != null ? this.posY - other.posY : 0;
            // The offset from the killer is doubled, then cut to two thirds until Mob.hypot
            // reports 20 or less. Example: an offset of (15, 0) doubles to (30, 0), and one cut
            // gives (20, 0).
            knockX <<= 1;
            knockY <<= 1;
            while (Mob.hypot(knockX, knockY) > 20) {
                knockX = (knockX << 1) / 3;
                knockY = (knockY << 1) / 3;
            }
        }
        (this).lastHitTime = GameMain.lastTimeMillis;
        this.state = 4;
        this.velX = 0;
        this.velY = 0;
        this.knockX = knockX;
        this.knockY = knockY;
        this.bounceCount = 0;
        this.bounceLevel = 0;
        this.deathFrames = 10;
        this.dead = false;
    }

    /**
     * Does nothing in state 4 or when matchesCurrentId() is true, and skips a hidden creature in
     * the player's zone; otherwise it makes the player session retreat.
     */
    public final void tryRetreat() {
        if (state == 4) {
            return;
        }
        if (!GameMain.friendList.matchesCurrentId()) {
            if (this.isHidden() && GameScreen.session.zoneId == this.zoneId) {
                return;
            }
            GameScreen.session.retreat();
        }
    }

    /**
     * Uses the same guards as tryRetreat, then moves the player session by dir.
     */
    public final void tryMove(final int dir) {
        if (state == 4) {
            return;
        }
        if (!GameMain.friendList.matchesCurrentId()) {
            if (this.isHidden() && GameScreen.session.zoneId == this.zoneId) {
                return;
            }
            GameScreen.session.moveBy(dir);
        }
    }

    public final int getKind3() {
        return this.typeId;
    }

    /**
     * In projectile mode 1, effect 111 is spawned every 300th frame before the steering bodies
     * advance.
     */
    public final void updateBehaviours() {
        if (this.projectileMode == 1 && GameMain.frameCounter % 300 == 0) {
            GameScreen.addProjectileEffect((short)111, 0, this.posX, this.posY, this.index, this.kind,
                    (byte)this.direction, this, 0);
        }
        for (int i = 0; i < this.behaviours.size(); ++i) {
            ((SteeringBody)this.behaviours.get(i)).advance();
        }
    }

    public final void renderBehaviours(final Painter g) {
        for (int i = 0; i < this.behaviours.size(); ++i) {
            ((SteeringBody)this.behaviours.get(i)).drawAt(g, this.posX, this.posY);
        }
    }

    /**
     * Skipped while teleporting or on low graphics. respawnFlag 1 or 2 selects a row of three icon
     * frames that cycle every 3 frames; flag 2 at frame 7 draws frame 3 + 2 = 5. With one hit
     * left, the icon shifts 2 px, mirrored when facing 2.
     */
    public final void renderState(final Painter g, final int attackAnimOffset) {
        if (teleporting || GameMain.lowGraphic) {
            return;
        }
        if (this.respawnFlag == 1 || this.respawnFlag == 2) {
            int offsetX = 0;
            if (hitsLeft == 1) {
                offsetX = 2;
                if (this.facing == 2) {
                    offsetX = -2;
                }
            }
            InterfacePanel.icon90.drawFrame((this.respawnFlag - 1) * 3 + GameMain.frameCounter / 3 % 3,
                    this.posX + offsetX, this.posY + attackAnimOffset, 0, 3, g);
        }
    }

    public static void clears() {
        Creature.Cache = null;
    }

    public final void drawHighlight(final Painter g) {
        g.drawSprite(Mob.sheet, posX, posY, 3);
    }

    /**
     * Creates and caches a placeholder on first use and requests it from the server, so the
     * returned entry may not be loaded yet. This method stamps the time only on creation, so once
     * an entry is over 20 whole seconds old, each call sends the request again.
     */
    public static ItemDefinition2 getTemplate(final int templateId) {
        ItemDefinition2 def = (ItemDefinition2)Creature.Cache.get(String.valueOf(templateId));
        if (def == null) {
            def = new ItemDefinition2(templateId);
            def.timestamp = GameMain.lastTimeMillis;
            Creature.Cache.put(String.valueOf(templateId), def);
            final PacketSender3 ds = PacketSender3.getInstance();
            ds.sendByteShortD((byte)1, (short)templateId);
        }
        if ((GameMain.lastTimeMillis - def.timestamp) / 1000L > 20L) {
            final PacketSender3 ds = PacketSender3.getInstance();
            ds.sendByteShortD((byte)1, (short)templateId);
        }
        return def;
    }
}
