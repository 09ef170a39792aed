/*
 * Client-side world creature (monster or wanderer) driven once per frame by tick, which takes
 * queued moves, applies the step velocity, syncs with the server every few seconds, refreshes its
 * template and advances effects. Moves come in through onRouteStart into moveQueue, are taken in
 * order by takeNextAction, steered by chaseTarget and finished by onRouteEnd/completeAction, which
 * dispatches the move's action. Death sets state 4: onAttacked starts a knockback, updateDeath
 * slides the body and sets removing, and updateRespawn later calls onRemoved to reset everything.
 * Templates are shared through the static templateCache, which initCaches must create before
 * getTemplate or create is used.
 */
package game20;

public class Creature extends Character {
	/**
	 * Set by onRouteStart. While false, takeNextAction ends each newly taken move at once with
	 * defaultAction instead of letting it run.
	 */
	public boolean actionQueued = false;
	public boolean disabled = false;
	/**
	 * Milliseconds since actionStartTime after which chaseTarget gives up and ends the move with
	 * defaultAction.
	 */
	public int actionTimeout;
	private long actionStartTime;
    /**
     * Distance from the next position to the target at which chaseTarget treats the target as
     * reached.
     */
    public int reachRange;
    /**
     * Tick count that patrolStep and wanderStep compare stateTicks against (whole, half or third
     * of it) to switch between idle and walking.
     */
    public int wanderDuration;
    /**
     * Frames counted by updateDeath while in state 4; the body is removed when it reaches
     * deathDuration.
     */
    public int deathTicks;
	/**
	 * Template id refreshed every 20th frame in tick through getTemplate.
	 */
	public int spawnId;
    public ObjectList sprites = new ObjectList((byte) 0);
    private ObjectList effects = new ObjectList((byte) 0);
    /**
     * Counts ticks spent with hp at or below 0 without being in state 4; tick forces death once it
     * passes 20.
     */
    private int stuckTicks = 0;
    /**
     * One-in-N chance per tick, used by patrolStep when the player is not close, to stop or start
     * walking early.
     */
    public int wanderChance = 24;
    /**
     * patrolStep steers home beyond this distance, and beyond 1.5 times it walks or jumps straight
     * back.
     */
    public int leashRange;

    static {
        Static.regClass(28);
        cinitclone();
    }

    public Creature() {
    }

    public static void cinitclone() {
        IdRegistry.register(19);
        initCaches();
    }

    public static void initCaches() {
        new ObjectList((byte) 0);
        templateCache = new ObjectMap();
    }

    /**
     * Destination and origin both start at the spawn point, so the creature has no pending
     * movement when created.
     */
    public Creature(short id, int x, int y) {
        templateId = id;
        destX = x;
        destY = y;
        originX = x;
        originY = y;
        effectKind = 1;
    }

    /**
     * Returns null until the template has arrived and is marked loaded. The first call for an id
     * also makes getTemplate send a request. typeFlag 1 builds a Wanderer, and any other value
     * builds a Monster.
     */
    public static Creature create(short id, int x, int y, short tplId) {
        ItemDefinition tpl;
        if ((tpl = getTemplate(tplId)) != null && tpl.loaded) {
            if (tpl.typeFlag == 1) {
                return new Wanderer(id, x, y, tpl);
            }
            return new Monster(id, x, y, tpl);
        }
        return null;
    }

    /**
     * Only marker types 1 and 2 draw. The frame index is (markerType - 1) * 3 + (frameCounter / 3)
     * % 3, so type 2 at frame 7 draws frame 3 + 2 = 5. In moveMode 1 the marker shifts 2 px, to
     * the left when facing is 2.
     */
    public final void drawMarker(Painter g, int yy) {
        if (hidden || MainCanvas.lowGraphic) {
            return;
        }
        if (markerType == 1 || markerType == 2) {
            int sxx = 0;
            if (moveMode == 1) {
                sxx = 2;
                if (facing == 2) {
                    sxx = -2;
                }
            }
            PanelRenderer.markerFrames.draw((markerType - 1) * 3 + (MainCanvas.frameCounter / 3) % 3, x + sxx, y + yy, 0, 3, g);
        }
    }

    /**
     * Time in ms when state 4 was entered; updateRespawn measures the respawn delay from it.
     */
    private long deathTime;
    /**
     * While positive, patrolStep holds the creature idle and counts this down by one per call.
     */
    private long pauseTicks;
    /**
     * Ticks spent in the current idle or walking state; reset on every state switch.
     */
    private long stateTicks;
    public int deathDuration;
    /**
     * knockbackDecay and knockbackTimer shape the slowdown in updateDeath. onAttacked sets both to
     * 0, so the halving branch applies there.
     */
    private int knockbackDecay;
    private int knockbackTimer;
    /**
     * Keyed by String.valueOf(id), e.g. "42", holding one ItemDefinition per template id.
     */
    public static ObjectMap templateCache;

    public void tick() {
    	// Cooldown counts down and stops at -1.
    	if (cooldown >= 0) {
    	    cooldown--;
    	}
        // A removal flag forces death once and stamps deathTime, which updateRespawn needs.
        if (removing && state != 4) {
            state = 4;
            deathTime = MainCanvas.lastTimeMillis;
        }
        // The next queued move is taken before movement, so a freshly queued move steers this same
        // frame.
        if (currentMove == null) {
            takeNextAction();
        }
        // A creature at 0 hp that never got the kill call still dies after 21 such ticks.
        if (hp <= 0) {
            if (state != 4) this.stuckTicks++;
            if (this.stuckTicks > 20) {
                state = 4;
                deathTime = MainCanvas.lastTimeMillis;
                stuckTicks = 0;
            }
        }
        x += stepX;
        y += stepY;
        // Horizontal positions outside 0..pixelWidth snap to the map's horizontal middle.
        if (x < 0 || x > MainCanvas.worldMap.pixelWidth) x = MainCanvas.worldMap.pixelWidth / 2;
        // Checked every 20th frame. The elapsed seconds use integer division, so 5999 ms gives 5
        // (no sync) and 6000 ms gives 6 (sync).
        if (!noSync && (MainCanvas.frameCounter % 20) == 0 && ((MainCanvas.lastTimeMillis - this.lastSyncTime) / 1000L) > 5L) {
            this.lastSyncTime = MainCanvas.lastTimeMillis;
            PacketSender2.getInstance().sendSimpleShort(this.templateId);
        }
        ItemDefinition tpl;
        // getTemplate never returns null here because it creates a placeholder, but onEvent only
        // runs once that template is loaded.
        if (!this.noRefresh && (MainCanvas.frameCounter % 20) == 0 && (tpl = getTemplate(this.spawnId)).loaded) this.onEvent(tpl);
        updateStatusEffects();
        updateBuffs();
        followPath(pathTicks);
    }

    /**
     * Only idle or walking creatures react. Within three tiles they face the local player. Within
     * 24 px while idle, destX is set 24 px further away on the side opposite the player.
     */
    public final void updateFacing() {
        if ((state == 1) || (state == 0)) {
            {
                int dist;
                if ((dist = Character.distanceBetween(x, y, WorldScene.localPlayer.x, WorldScene.localPlayer.y)) < (WorldMap.tileSize * 3)) {
                    if (x < WorldScene.localPlayer.x) {
                        facing = 2;
                    } else {
                        facing = 0;
                    }
                }
                if ((dist < 24) && (state == 0)) {
                    if (x < WorldScene.localPlayer.x) {
                        destX = x - 24;
                    } else {
                        destX = x + 24;
                    }
                }
            }
        }
    }

    /**
     * FIFO. lastTarget is captured before resetTargets runs, and actionStartTime starts the
     * chaseTarget timeout.
     */
    public final void takeNextAction() {
        if (moveQueue.size() > 0) {
            currentMove = (MoveBehaviour) moveQueue.get(0);
            lastTarget = currentMove.target;
            resetTargets();
            moveQueue.removeAt(0);
            actionStartTime = MainCanvas.lastTimeMillis;
            if (!actionQueued) {
                currentMove.config = defaultAction;
                onRouteEnd(currentMove.config, currentMove.path);
            }
        }
    }

    public final void drawDefaultSprite(Painter g) {
        g.drawImage(Character.defaultSprite, x, y, 3);
    }

    /**
     * On a miss, a placeholder is cached with its request time and a request is sent. Callers such
     * as create and tick check loaded before using it.
     */
    public static ItemDefinition getTemplate(int id) {
        ItemDefinition tpl;
        if ((tpl = (ItemDefinition) templateCache.get(String.valueOf(id))) == null) {
            (tpl = new ItemDefinition(id)).requestTime = MainCanvas.lastTimeMillis;
            templateCache.put(String.valueOf(id), tpl);
            PacketSender2.getInstance().sendTypedShort((byte) 1, (short) id);
        }
        // re-request templates older than 20 seconds
        if ((MainCanvas.lastTimeMillis - tpl.requestTime) / 1000L > 20L) {
            PacketSender2.getInstance().sendTypedShort((byte) 1, (short) id);
        }
        return tpl;
    }

    /**
     * Beyond leashRange + leashRange / 2 (e.g. 100 gives 150), the creature walks home, or jumps
     * home if neither it nor its home is on screen.
     */
    public final void patrolStep() {
        if (Character.distanceBetween(x, y, homeX, homeY) > leashRange + leashRange / 2) {
            // too far from home: jump back when off screen, else walk back
            if (!Character.isInView(this) && !Character.isInView(homeX, homeY, boundW, boundH)) {
                x = homeX;
                y = homeY;
                destX = homeX;
                destY = homeY;
                return;
            }
            destX = homeX;
            destY = homeY;
            walkToDest();
            return;
        }
        // Even inside the leash, a creature whose home is also off screen is parked exactly at
        // home.
        if (!Character.isInView(this) && !Character.isInView(homeX, homeY, boundW, boundH)) {
            x = homeX;
            y = homeY;
            destX = homeX;
            destY = homeY;
            return;
        }
        stateTicks += 1L;
        if (state != 4) {
            if (pauseTicks > 0L) {
                stateTicks = 0L;
                state = 0;
                stepX = 0;
                stepY = 0;
                pauseTicks -= 1L;
            } else if (Character.distanceBetween(x + stepX, y + stepY, WorldScene.localPlayer.x,
                    WorldScene.localPlayer.y) < 50) {
                if (state == 1) {
                    // Walking stops after a third of wanderDuration with a 1 in 20 chance, or once
                    // the next step would reach the leash edge, and the creature turns to face the
                    // player.
                    if (stateTicks > wanderDuration / 3 && MathUtil.randomBelow(20) == 0 || Character.distanceBetween(x + stepX,
                            y + stepY, homeX, homeY) >= leashRange - speed) {
                        stateTicks = 0L;
                        state = 0;
                        stepX = 0;
                        stepY = 0;
                        if (x > WorldScene.localPlayer.x) {
                            dir = 0;
                        } else {
                            dir = 2;
                        }
                    }
                } else if (state == 0 || MathUtil.randomBelow(30) == 0) {
                    stepX = 0;
                    stepY = 0;
                    if (stateTicks > wanderDuration) {
                        stateTicks = 0L;
                        state = 1;
                        dir = MathUtil.randomBelow(4);
                        setMoveVelocity(speed - 2);
                    }
                    // dir is reassigned afterwards to face the player, whatever setMoveVelocity
                    // chose.
                    if (x > WorldScene.localPlayer.x) {
                        dir = 0;
                    } else {
                        dir = 2;
                    }
                }
            } else if (state == 1) {
                // With the player away, walking ends after half of wanderDuration with a
                // 1-in-wanderChance roll, or near the leash edge.
                if (stateTicks > wanderDuration / 2 && MathUtil.randomBelow(wanderChance) == 0 || Character.distanceBetween(x + stepX,
                        y + stepY, homeX, homeY) >= leashRange - speed) {
                    stateTicks = 0L;
                    state = 0;
                    stepX = 0;
                    stepY = 0;
                }
            } else if (state == 0) {
                stepX = 0;
                stepY = 0;
                // Idle ends either when half of wanderDuration has passed or on a single
                // 1-in-wanderChance roll.
                if (stateTicks > wanderDuration / 2 || MathUtil.randomBelow(wanderChance) == 0) {
                    stateTicks = 0L;
                    state = 1;
                    dir = MathUtil.randomBelow(4);
                    setMoveVelocity(speed);
                }
            }
            // outside the leash range: head back towards home
            if (Character.distanceBetween(x, y, homeX, homeY) > leashRange) {
                // The larger axis wins. In setMoveVelocity, dir 0 and 2 move left and right, and
                // dir 1 and 3 move up and down.
                if (MathUtil.abs(x - homeX) > MathUtil.abs(y - homeY)) {
                    if (x > homeX) {
                        dir = 0;
                    } else {
                        dir = 2;
                    }
                } else if (y > homeY) {
                    dir = 1;
                } else {
                    dir = 3;
                }
                setMoveVelocity(speed);
            }
        }
    }

    /**
     * The main axis gets step and the other axis gets the random drift. A drift magnitude above 1
     * takes one off step. Example: dir 1, step 4, drift -2 gives stepY -3, stepX -2, and dir then
     * becomes 0.
     */
    private void setMoveVelocity(int step) {
        int drift;
        if (MathUtil.abs(drift = MathUtil.randomNonZero(3)) > 1) {
            step--;
        }
        switch (dir) {
            case 0:
                stepY = drift;
                stepX = -step;
                break;
            case 1:
                stepY = -step;
                stepX = drift;
                break;
            case 2:
                stepY = drift;
                stepX = step;
                break;
            case 3:
                stepY = step;
                stepX = drift;
                break;
            default:
                break;
        }
        // A move with no horizontal part has a 1 in 3 chance to fall back to idle.
        if (stepX == 0 && MathUtil.randomBelow(3) == 0) {
            stateTicks = 0L;
            state = 0;
            stepX = 0;
            stepY = 0;
        }
        // dir ends as 0 or 2 only, by the sign of stepX, so after any move the creature faces left
        // or right.
        if (stepX > 0) {
            dir = 2;
            return;
        }
        dir = 0;
    }

    /**
     * Simpler wandering with axis-aligned steps and no drift. stateTicks still grows in state 4,
     * and the state itself is left unchanged there.
     */
    public final void wanderStep() {
        stateTicks++;
        if (state == 4) return;
        if (state == 1) {
            // Walking stops after wanderDuration ticks or on a 1 in 16 roll, and the creature
            // turns toward lastTarget if there is one.
            if (stateTicks > wanderDuration
                    || 0 == MathUtil.randomBelow(16)) {
                stateTicks = 0;
                state = 0;
                stepX = 0;
                stepY = 0;
                if (lastTarget != null) {
                    if (x > lastTarget.x) {
                        facing = 0;
                    } else {
                        facing = 2;
                    }
                }
            }
        } else {
            if (state == 0) {
                stepX = 0;
                stepY = 0;
                // Idle switches to walking after half of wanderDuration or on a 1 in 12 roll.
                if ((stateTicks > (wanderDuration / 2))
                        || (0 == MathUtil.randomBelow(12))) {
                    stateTicks = 0;
                    state = 1;
                    dir = MathUtil.randomBelow(4);
                    int spd = speed;
                    switch (dir) {
                    case 0:
                        this.stepY = 0;
                        this.stepX = -spd;
                        break;
                    case 1:
                        this.stepY = -spd;
                        this.stepX = 0;
                        break;
                    case 2:
                        this.stepY = 0;
                        this.stepX = spd;
                        break;
                    case 3:
                        this.stepY = spd;
                        this.stepX = 0;
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs only while a move is active. Timing out ends the move with defaultAction rather than
     * the move's own config.
     */
    public final void chaseTarget() {
        if (currentMove != null) {
            if (MainCanvas.lastTimeMillis - actionStartTime > actionTimeout) {
                currentMove.config = defaultAction;
                onRouteEnd(currentMove.config, currentMove.path);
                return;
            } else {
                // A move whose target is gone is dropped without dispatching anything.
                if (currentMove.target == null) {
                    currentMove = null;
                    return;
                }
                destX = currentMove.target.x;
                destY = currentMove.target.y;
                // In reach, the move ends with its own config, which completeAction dispatches.
                if (Character.distanceBetween(x + stepX, y + stepY, currentMove.target.x, currentMove.target.y) <= reachRange) {
                    onRouteEnd(currentMove.config, currentMove.path);
                    return;
                }
                // Within 4 px on both axes the creature waits instead of stepping, which avoids
                // jittering over the target.
                if (MathUtil.abs(x - destX) < 4
                        && MathUtil.abs(y - destY) < 4) {
                    return;
                }
                moveTowardTarget();
            }
        }
    }

    /**
     * nextStep returning -1 ends the path. The next queued move is then tried, and only if none
     * exists does the creature go idle.
     */
    public final void advancePathFrame() {
        if (pathFollower != null) {
            int rt;
            if ((rt = pathFollower.nextStep()) != -1) {
                nextIndex = rt;
                return;
            }
            pathFollower = null;
            if (currentMove == null) {
                takeNextAction();
            }
            if (currentMove != null) {
                return;
            }
        }
        state = 0;
        resetToIdle();
    }

    /**
     * Resets a dead creature for respawn. hairStyle 19 keeps its position, all other styles get a
     * random spot near home. The queues are cleared, hp returns to maxHp and removing ends, so
     * updateDeath and updateRespawn stop acting.
     */
    public final void onRemoved() {
        if (hairStyle != 19) {
            randomizePosition();
        }
        actionQueued = false;
        lastTarget = null;
        online = false;
        moveQueue.clear();
        pathA.clear();
        pathB.clear();
        refreshWearing();
        if (moveMode == 0) {
            stopMoving();
        }
        deathTicks = 0;
        cooldown = -1;
        idleTimer = 0;
        deathDuration = 10;
        stuckTicks = 0;
        moveStep = 0;
        state = 0;
        stateTicks = 0L;
        removing = false;
        velX = 0;
        velY = 0;
        hp = maxHp;
        knockbackDecay = 0;
        knockbackTimer = 0;
    }

    /**
     * Tries random offsets around home, rejecting tile ids 1 and -1. On the 16th attempt tries
     * reaches 16, and the position is forced to home whatever that tile was.
     */
    public void randomizePosition() {
        int tries = 0;
        boolean okTile = false;
        do {
            x = homeX + MathUtil.randomNonZero(48);
            y = homeY + MathUtil.randomNonZero(48);
            int tileId = MainCanvas.worldMap.getTileAt(x, y);
            if (tileId == 1 || tileId == -1) {
                okTile = false;
            } else {
                okTile = true;
            }
            tries++;
            if (tries > 15) {
                okTile = true;
                x = homeX;
                y = homeY;
            }
        } while (!okTile);
    }

    /**
     * deathTicks counts even after removal starts, but the body stops sliding once removing is
     * set.
     */
    public final void updateDeath() {
        if (state != 4) return;
        ++deathTicks;
        if (removing) return;
        x += velX;
        y += velY;
        // While knockbackTimer is positive it drops by 3 per frame. When it runs out and decay is
        // above 2, decay shrinks by 2, the timer restarts and each velocity steps one unit toward
        // zero.
        if (knockbackTimer > 0) {
            knockbackTimer -= 3;
            if (knockbackTimer <= 0 && knockbackDecay > 2) {
                knockbackDecay -= 2;
                knockbackTimer = knockbackDecay;
                if (MathUtil.abs(velX) > 1) velX = velX - (velX / MathUtil.abs(velX));
                if (MathUtil.abs(velY) > 1) velY = velY - (velY / MathUtil.abs(velY));
            }
        } else {
            // Arithmetic shift halves the velocity each frame: 8 goes to 4, 2, 1, 0, while -1
            // stays -1.
            velX = velX >> 1;
            velY = velY >> 1;
        }
        // With the deathDuration of 10 set by onAttacked, the effect spawns at half body height on
        // the tenth frame and removal starts.
        if (deathTicks >= deathDuration) {
            WorldScene.spawnEffect((short) 92, 0, x, y - (boundH / 2), (byte) dir, this);
            removing = true;
        }
    }

    public final void updateRespawn() {
        if (state != 4) return;
        // Checked every 10th frame, and respawnSeconds -2 skips the check entirely. A positive
        // value respawns once more than that many whole seconds have passed since deathTime. Any
        // other value marks the creature expired.
        if ((MainCanvas.frameCounter % 10) == 0 && respawnSeconds != -2) {
            if (respawnSeconds > 0) {
                if (removing && (((MainCanvas.lastTimeMillis - deathTime) / 1000L) > respawnSeconds)) {
                    onRemoved();
                }
            } else {
                expired = true;
            }
        }
        if (stats != null) {
            stats = null;
        }
    }

    public void completeAction() {
        // Nothing happens unless the move has both a config and a path. On success the creature
        // enters state 2 with no active move.
        if (currentMove != null && currentMove.config != null && currentMove.path != null) {
            WorldScene.dispatchAction(currentMove.config, this, currentMove.path);
            state = 2;
            moveStep = 0;
            currentMove = null;
        }
    }

    /**
     * Kills immediately. The current move and every queued move are dispatched with defaultAction
     * and the queue is emptied.
     */
    public final void onAttacked(Character player) {
        deathDuration = 10;
        hp = 0;
        state = 4;
        deathTime = MainCanvas.lastTimeMillis;
        stopMoving();
        if (currentMove != null && currentMove.path != null && defaultAction != null) {
            WorldScene.dispatchAction(defaultAction, this, currentMove.path);
        }
        while (0 < moveQueue.size()) {
            currentMove = (MoveBehaviour) moveQueue.get(0);
            if (currentMove != null && currentMove.path != null && defaultAction != null) {
                WorldScene.dispatchAction(defaultAction, this, currentMove.path);
            }
            moveQueue.remove(currentMove);
        }
        currentMove = null;
        // hairStyle 19 vanishes with two effects, 30 and 45 px above its position, and skips the
        // knockback.
        if (hairStyle == 19) {
            WorldScene.spawnEffect((short) 110, 0, x, y - 30, (byte) dir, this);
            WorldScene.spawnEffect((short) 110, 0, x, y - 45, (byte) dir, this);
            removing = true;
            removeTime = 0L;
            return;
        }
        if (player != null) {
            if (moveMode != 0) {
                super.onAttacked(player);
                return;
            }
            Character npc;
            Creature dbgPlr;
            // The knockback points away from the character found by the attacker's templateId. The
            // offset is doubled, then cut to two thirds with integer division while
            // Character.distance exceeds 20. For example, (30,40) becomes (60,80), then (40,53),
            // then (26,35), and so on.
            if ((npc = Character.findCharacter(player.templateId, (byte) 0)) != null && (dbgPlr = this) != null) {
                int dx = 0;
                int dy = 0;
                if (npc != null) {
                    dx = (dbgPlr.x - npc.x);
                    dy = (dbgPlr.y - npc.y);
                    dx = dx << 1;
                    dy = dy << 1;
                    // shrink the knockback vector until it is at most 20 long
                    while (true) {
                        if (Character.distance(dx, dy) > 20) {} else {
                            break;
                        }
                        dx = ((dx << 1) / 3);
                        dy = ((dy << 1) / 3);
                    }
                }
                int dstX = dx;
                int dstY = dy;
                Creature p0 = dbgPlr;
                p0.deathTime = MainCanvas.lastTimeMillis;
                p0.state = 4;
                p0.stepX = 0;
                p0.stepY = 0;
                p0.velX = dstX;
                p0.velY = dstY;
                p0.knockbackTimer = 0;
                p0.knockbackDecay = 0;
                p0.deathDuration = 10;
                // removing stays false so updateDeath slides the body with this velocity before
                // removal.
                p0.removing = false;
            }
        }
    }

    /**
     * The base behaviour completes the current move at once.
     */
    public void onRouteEnd(Action status, ObjectList wayData) {
        completeAction();
    }

    /**
     * The current move interacts first, then the new move is queued. actionQueued is set so
     * takeNextAction lets it run instead of ending it with defaultAction.
     */
    public final void onRouteStart(Action status, ObjectList steps) {
        {
            Creature monster;
            if ((monster = this).currentMove != null) {
                monster.currentMove.interact();
            }
            monster.moveQueue.add(new MoveBehaviour(monster, steps, status));
            actionQueued = true;
        }
    }

    /**
     * Dead creatures are ignored. Otherwise the local player is notified unless the map
     * containsId, or this creature is flying and in the player's group.
     */
    public final void onCreated() {
        if (state == 4) return;
        if (!MainCanvas.worldMap.containsId() && (!isFlying() || WorldScene.localPlayer.groupId != groupId)) {
            WorldScene.localPlayer.updateEffects();
        }
    }

    /**
     * Same filter as onCreated, passing newState on to the local player.
     */
    public final void onStateChange(int newState) {
        if (state == 4) return;
        if (!MainCanvas.worldMap.containsId() && (!isFlying() || WorldScene.localPlayer.groupId != groupId)) {
            WorldScene.localPlayer.notifyStateChange(newState);
        }
    }

    public final int getHairStyle() {
        return hairStyle;
    }

    public final void updateEffects() {
        // In effectMode 1, effect 111 spawns every 300th frame, before the steering behaviours
        // advance.
        if (effectMode == 1 && MainCanvas.frameCounter % 300 == 0) {
            WorldScene.spawnEffectEx((short) 111, 0, x, y, templateId, effectKind, (byte) dir, this, 0);
        }
        for (int b = 0; b < effects.size(); ++b) {
            ((SteeringBehaviour) effects.get(b)).advance();
        }
    }

    public final void drawEffects(Painter g0) {
        for (int b = 0; b < effects.size(); ++b) {
            ((SteeringBehaviour) effects.get(b)).drawAt(g0, x, y);
        }
    }

    /**
     * After this, initCaches must run again before getTemplate or create is used.
     */
    public static void clears() {
        templateCache = null;
    }
}
