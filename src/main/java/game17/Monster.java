/*
 * Drives a mob entity: a static definition cache keyed by id, per-frame movement, queued
 * PathWalker targets, idle wandering and knockback. Definitions are requested through
 * PacketSender3 on a cache miss and again when older than 20 s, and create refuses to build a
 * monster until its definition is loaded. update pulls the next queued walker, forces state 4
 * after idling, integrates velocity and periodically resyncs. wander and chase switch between
 * state 0 (standing) and state 1 (walking) using tick counts and random chances. onAttacked enters
 * state 4 with a knockback vector that slide decays until the body is marked vanished, and
 * checkExpiry later resets it.
 */
package game17;

public class Monster extends Player3 {
    public int defId;
    public int moveInterval, deathTicks, deathLimit;
    public int sightRange = 24;
    public int leashRadius, attackRange, bounceTimer;
    /**
     * Decay budget for the bounce branch of slide. Each bounce lowers it by 2 and copies it into
     * bounceTimer.
     */
    private int wanderCount;
    /**
     * lastActionTime stamps entry into state 4 for checkExpiry. stateTicks counts calls spent in
     * the current state. While stunTicks is positive, wander holds still and uses one tick per
     * call.
     */
    private long lastActionTime, stateTicks, stunTicks;
    /**
     * Keyed by the decimal string of a definition id, for example "57".
     */
    public static ObjectMap monsterDefs;
    public boolean hasTarget = false;
    public boolean extraFlag = false;
    static {     Static.regClass(28);
// Builds the empty definition map when the class loads, before any getDefinition call.
cinitclone(); }
    public int targetTimeout;
    private long targetSetTime;
    public ObjectList drops = new ObjectList((byte) 0);
    private ObjectList behaviors = new ObjectList((byte) 0);
    private int idleTicks = 0;

    public static void initDefs() {
        new ObjectList((byte) 0);
        monsterDefs = new ObjectMap();
    }

     public static void cinitclone() {     Loader.addValue(19);
initDefs(); }

    public Monster() {
    }

    /**
     * Target and origin both start at the spawn point.
     */
    public Monster(short id, int x, int y) {
        this.id = id;
        this.targetX = x;
        this.targetY = y;
        this.originX = x;
        this.originY = y;
        this.type = 1;
    }

    public static Monster create(short id, int x, int y, short defId) {
        ItemDef def;
        // A definition seen for the first time is only a placeholder with loaded unset, so
        // creation returns null until it loads. optionType 1 selects MonsterAi and any other value
        // selects MonsterSprite2.
        if ((def = getDefinition(defId)) == null || !def.loaded) return null;
        if (def.optionType == 1) {
            return new MonsterAi(id, x, y, def);
        }
        return new MonsterSprite2(id, x, y, def);
    }

    public final void drawMarker(GameGraphics graphics, int i) {
        if (this.hidden || GameCanvas2.lowGraphic) return;
        // Only marker types 1 and 2 are drawn. The frame is (markerType - 1) * 3 plus a 3-step
        // cycle advancing every 3 frames, so type 2 shows frames 3, 4, 5. In controlMode 1 the
        // marker shifts 2 px toward the facing side.
        if (this.markerType == 1 || this.markerType == 2) {
            int i2 = 0;
            if (this.controlMode == 1) {
                i2 = 2;
                if (this.facing == 2) {
                    i2 = -2;
                }
            }
            PanelRenderer.markerSheet.drawAt((this.markerType - 1) * 3 + (GameCanvas2.frameCounter / 3) % 3, this.x + i2, this.y + i, 0, 3, graphics);
        }
    }

    public void update() {
        // The cooldown stops at -1.
        if (this.cooldown >= 0) this.cooldown--;
        if (this.vanished && this.state != 4) {
            this.state = 4;
            // Stamped so that checkExpiry measures lifetime from the moment of vanishing.
            this.lastActionTime = GameCanvas2.lastUpdateMillis;
        }
        // A queued walker is taken only when none is active.
        if (this.currentWalker == null) takeTarget();
        if (this.pauseTicks <= 0) {
            // While pauseTicks is not positive, each update outside state 4 adds an idle tick, and
            // the 21st switches to state 4.
            if (this.state != 4) this.idleTicks++;
            if (this.idleTicks > 20) {
                this.state = 4;
                this.lastActionTime = GameCanvas2.lastUpdateMillis;
                this.idleTicks = 0;
            }
        }
        this.x += this.velocityX;
        this.y += this.velocityY;
        // Only x is checked here. Leaving the map horizontally snaps x to the map's centre, and
        // clampToMap runs afterwards.
        if (this.x < 0 || this.x > GameCanvas2.mapRegion.pixelWidth) this.x = GameCanvas2.mapRegion.pixelWidth / 2;
        // Checked every 20th frame. Integer seconds must exceed 5, so at least 6000 ms must pass
        // since the last sync.
        if (!this.skipSync && GameCanvas2.frameCounter % 20 == 0 && (GameCanvas2.lastUpdateMillis - this.lastSyncTime) / 1000L > 5L) {
            this.lastSyncTime = GameCanvas2.lastUpdateMillis;
            PacketSender3.getInstance().sendTarget(this.id);
        }
        ItemDef def;
        // Every 20th frame the template is reapplied once the definition has loaded. The lookup
        // may itself resend the definition request.
        if (!this.skipInfo && GameCanvas2.frameCounter % 20 == 0 && (def = getDefinition(this.defId)).loaded) this.applyTemplate(def);
        this.applyMovement();
        this.clampToMap();
        this.updateHeading(this.turnRate);
    }

    public final void faceTarget() {
        // Acts only while standing or walking. Within three tiles the monster turns toward the
        // player. Within 24 px while standing, targetX moves 24 px to the side away from the
        // player.
        if (this.state != 1 && this.state != 0) return;
        int dist;
        if ((dist = Player3.distance(this.x, this.y, GameScreen.gameState.x, GameScreen.gameState.y)) < MapRegion.tileSize * 3) {
            if (this.x < GameScreen.gameState.x) {
                this.facing = 2;
            } else {
                this.facing = 0;
            }
        }
        if (dist < 24 && this.state == 0) {
            if (this.x < GameScreen.gameState.x) {
                this.targetX = this.x - 24;
            } else {
                this.targetX = this.x + 24;
            }
        }
    }

    public final void takeTarget() {
        // Pops the head walker, records its target and the time the target was taken, and calls
        // onTargetSet before removing it. The followTarget timeout is measured from that time.
        // When hasTarget is false the default action starts at once. queueAction sets hasTarget,
        // so walkers it queues are not auto-started here.
        if (this.actionQueue.size() <= 0) return;
        this.currentWalker = (PathWalker) this.actionQueue.get(0);
        this.targetEntity = this.currentWalker.target;
        this.onTargetSet();
        this.actionQueue.removeAt(0);
        this.targetSetTime = GameCanvas2.lastUpdateMillis;
        if (this.hasTarget) return;
        this.currentWalker.options = this.defaultAction;
        this.startChase(this.currentWalker.options, this.currentWalker.path);
    }

    public final void drawShadow(GameGraphics graphics) {
        graphics.drawImage(Player3.shadowImage, this.x, this.y, 3);
    }

    public static ItemDef getDefinition(int defId) {
        ItemDef def;
        // On a miss a placeholder is cached and requested. The request is sent again on any call
        // made when more than 20 whole seconds have passed since lastAccess.
        if ((def = (ItemDef) monsterDefs.get(String.valueOf(defId))) == null) {
            def = new ItemDef(defId);
            def.lastAccess = GameCanvas2.lastUpdateMillis;
            monsterDefs.put(String.valueOf(defId), def);
            PacketSender3.getInstance().sendByteShortE((byte) 1, (short) defId);
        }
        if ((GameCanvas2.lastUpdateMillis - def.lastAccess) / 1000L > 20L) PacketSender3.getInstance().sendByteShortE((byte) 1, (short) defId);
        return def;
    }

    public final void wander() {
        // The leash limit is 1.5 times leashRadius, so a radius of 40 gives 60 px. The monster
        // walks home through returnHome when it or its home is on screen, and is teleported home
        // otherwise.
        if (Player3.distance(this.x, this.y, this.homeX, this.homeY) > this.leashRadius + this.leashRadius / 2) {
            if (Player3.isOnScreenEntity(this) || Player3.isOnScreen(this.homeX, this.homeY, this.width, this.height)) {
                this.targetX = this.homeX;
                this.targetY = this.homeY;
                this.returnHome();
            } else {
                this.x = this.homeX;
                this.y = this.homeY;
                this.targetX = this.homeX;
                this.targetY = this.homeY;
            }
        } else if (Player3.isOnScreenEntity(this) || Player3.isOnScreen(this.homeX, this.homeY, this.width, this.height)) {
            // Wandering is simulated only while the monster or its home is on screen. Otherwise
            // the monster is snapped home, as in the final else branch.
            this.stateTicks++;
            if (this.state != 4) {
                if (this.stunTicks > 0L) {
                    this.stateTicks = 0L;
                    this.state = 0;
                    this.velocityX = 0;
                    this.velocityY = 0;
                    this.stunTicks--;
                } else if (Player3.distance(this.x + this.velocityX, this.y + this.velocityY, GameScreen.gameState.x, GameScreen.gameState.y) < 50) {
                    if (this.state == 1) {
                        if (this.stateTicks > this.moveInterval / 3 && MathUtil.randomBelow(20) == 0 || Player3.distance(this.x + this.velocityX, this.y + this.velocityY, this.homeX, this.homeY) >= this.leashRadius - this.walkSpeed) {
                            this.stateTicks = 0L;
                            this.state = 0;
                            this.velocityX = 0;
                            this.velocityY = 0;
                            if (this.x > GameScreen.gameState.x) {
                                this.direction = 0;
                            } else {
                                this.direction = 2;
                            }
                        }
                    } else if (this.state == 0 || MathUtil.randomBelow(30) == 0) {
                        this.velocityX = 0;
                        this.velocityY = 0;
                        if (this.stateTicks > this.moveInterval) {
                            this.stateTicks = 0L;
                            this.state = 1;
                            this.direction = MathUtil.randomBelow(4);
                            this.pickDirection(this.walkSpeed - 2);
                        }
                        if (this.x > GameScreen.gameState.x) {
                            this.direction = 0;
                        } else {
                            this.direction = 2;
                        }
                    }
                } else if (this.state == 1) {
                    // Away from the player, walking stops after more than moveInterval/2 ticks
                    // with a 1 in sightRange chance (24 by default), or at the leash edge.
                    if (this.stateTicks > this.moveInterval / 2 && MathUtil.randomBelow(this.sightRange) == 0 || Player3.distance(this.x + this.velocityX, this.y + this.velocityY, this.homeX, this.homeY) >= this.leashRadius - this.walkSpeed) {
                        this.stateTicks = 0L;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                    }
                } else if (this.state == 0) {
                    this.velocityX = 0;
                    this.velocityY = 0;
                    // Unlike the walking check, either condition alone restarts walking at full
                    // walkSpeed.
                    if (this.stateTicks > this.moveInterval / 2 || MathUtil.randomBelow(this.sightRange) == 0) {
                        this.stateTicks = 0L;
                        this.state = 1;
                        this.direction = MathUtil.randomBelow(4);
                        this.pickDirection(this.walkSpeed);
                    }
                }
                // head back toward home when outside the leash radius
                if (Player3.distance(this.x, this.y, this.homeX, this.homeY) > this.leashRadius) {
                    // Steps along the axis with the larger offset from home. Direction 0 is left,
                    // 1 up, 2 right and 3 down, matching the velocities set in pickDirection.
                    if (MathUtil.abs(this.x - this.homeX) > MathUtil.abs(this.y - this.homeY)) {
                        if (this.x > this.homeX) {
                            this.direction = 0;
                        } else {
                            this.direction = 2;
                        }
                    } else {
                        if (this.y > this.homeY) {
                            this.direction = 1;
                        } else {
                            this.direction = 3;
                        }
                    }
                    this.pickDirection(this.walkSpeed);
                }
            }
        } else {
            this.x = this.homeX;
            this.y = this.homeY;
            this.targetX = this.homeX;
            this.targetY = this.homeY;
        }
    }

    /**
     * Sets the main-axis velocity from direction and uses a random nonzero value as sideways
     * drift. The main speed drops by one when the drift's magnitude is above 1.
     */
    private void pickDirection(int baseSpeed) {
        int idle = MathUtil.randomNonZero(3);
        if (MathUtil.abs(idle) > 1) --baseSpeed;
        switch (this.direction) {
            case 0: {
                this.velocityY = idle;
                this.velocityX = -baseSpeed;
                break;
            }
            case 1: {
                this.velocityY = -baseSpeed;
                this.velocityX = idle;
                break;
            }
            case 2: {
                this.velocityY = idle;
                this.velocityX = baseSpeed;
                break;
            }
            case 3: {
                this.velocityY = baseSpeed;
                this.velocityX = idle;
            }
        }
        // When the horizontal velocity ends at zero, one time in three the walk is cancelled back
        // to standing.
        if (this.velocityX == 0 && MathUtil.randomBelow(3) == 0) {
            this.stateTicks = 0L;
            this.state = 0;
            this.velocityX = 0;
            this.velocityY = 0;
        }
        // The four-way direction is collapsed to a horizontal facing: 2 when moving right,
        // otherwise 0.
        if (this.velocityX > 0) {
            this.direction = 2;
        } else {
            this.direction = 0;
        }
    }

    public final void chase() {
        // Ticks are counted even in state 4, where nothing else happens.
        ++this.stateTicks;
        if (this.state == 4) return;
        if (this.state == 1) {
            // A walk during a chase ends after more than moveInterval ticks or by a 1 in 16
            // chance. The monster then faces targetEntity if there is one.
            if (this.stateTicks > this.moveInterval || MathUtil.randomBelow(16) == 0) {
                this.stateTicks = 0L;
                this.state = 0;
                this.velocityX = 0;
                this.velocityY = 0;
                if (this.targetEntity != null) {
                    if (this.x > this.targetEntity.x) {
                        this.direction = 0;
                        return;
                    }
                    this.direction = 2;
                }
            }
        } else if (this.state == 0) {
            this.velocityX = 0;
            this.velocityY = 0;
            // A new chase step moves straight along one axis at full walkSpeed with no drift,
            // unlike pickDirection. It starts after more than moveInterval/2 ticks or by a 1 in 12
            // chance.
            if (this.stateTicks > this.moveInterval / 2 || MathUtil.randomBelow(12) == 0) {
                this.stateTicks = 0L;
                this.state = 1;
                this.direction = MathUtil.randomBelow(4);
                int i = this.walkSpeed;
                switch (this.direction) {
                    case 0: {
                        this.velocityY = 0;
                        this.velocityX = -i;
                        return;
                    }
                    case 1: {
                        this.velocityY = -i;
                        this.velocityX = 0;
                        return;
                    }
                    case 2: {
                        this.velocityY = 0;
                        this.velocityX = i;
                        return;
                    }
                    case 3: {
                        this.velocityY = i;
                        this.velocityX = 0;
                    }
                    default: {
                        return;
                    }
                }
            }
        }
    }

    public final void followTarget() {
        if (this.currentWalker == null) return;
        // Once targetTimeout ms have passed since the target was taken, the default action is
        // started instead of following.
        if (GameCanvas2.lastUpdateMillis - this.targetSetTime > this.targetTimeout) {
            this.currentWalker.options = this.defaultAction;
            this.startChase(this.currentWalker.options, this.currentWalker.path);
            return;
        }
        if (this.currentWalker.target == null) {
            this.currentWalker = null;
            return;
        }
        this.targetX = this.currentWalker.target.x;
        this.targetY = this.currentWalker.target.y;
        // Distance is measured from the next position, so a target within attackRange after this
        // step triggers the walker's action.
        if (Player3.distance(this.x + this.velocityX, this.y + this.velocityY, this.currentWalker.target.x, this.currentWalker.target.y) <= this.attackRange) {
            this.startChase(this.currentWalker.options, this.currentWalker.path);
            return;
        }
        // Within 4 px on both axes the monster stays put. Otherwise it calls retreat.
        if (MathUtil.abs(this.x - this.targetX) < 4 && MathUtil.abs(this.y - this.targetY) < 4) return;
        this.retreat();
    }

    public final void resumeTarget() {
        int i;
        if (this.spawnWalker != null) {
            // Any result other than -1 is kept in lastResult. A result of -1 ends the spawn
            // walker, and the next queued target is tried before falling back to standing idle.
            if ((i = this.spawnWalker.performAction()) != -1) {
                this.lastResult = i;
                return;
            }
            this.spawnWalker = null;
            if (this.currentWalker == null) this.takeTarget();
            if (this.currentWalker != null) return;
        }
        this.state = 0;
        this.idle();
    }

    public final void reset() {
        // Mode 19 keeps its position. Every other mode is scattered near home again.
        if (this.mode != 19) this.randomizePosition();
        this.hasTarget = false;
        this.targetEntity = null;
        this.spawned = false;
        this.actionQueue.clear();
        this.pathQueue.clear();
        this.effectQueue.clear();
        this.clearPending();
        if (this.controlMode == 0) this.stopAll();
        this.deathTicks = 0;
        this.cooldown = -1;
        this.stepCounter = 0;
        // With deathLimit at 10, slide marks the body vanished after 10 ticks in state 4.
        this.deathLimit = 10;
        this.idleTicks = 0;
        this.attackTimer = 0;
        this.state = 0;
        this.stateTicks = 0L;
        this.vanished = false;
        this.slideDx = 0;
        this.slideDy = 0;
        this.pauseTicks = this.pauseDuration;
        this.wanderCount = 0;
        this.bounceTimer = 0;
    }

    public void randomizePosition() {
        int attempts = 0;
        while (true) {
            boolean ok;
            // Tries random nonzero offsets around home and rejects tiles flagged 1 or -1. The 16th
            // attempt is replaced by the exact home point, so the loop runs at most 16 times.
            this.x = this.homeX + MathUtil.randomNonZero(48);
            this.y = this.homeY + MathUtil.randomNonZero(48);
            int flag = GameCanvas2.mapRegion.getTileFlag(this.x, this.y);
            ok = (flag != 1 && flag != -1);
            attempts++;
            if (attempts > 15) {
                ok = true;
                this.x = this.homeX;
                this.y = this.homeY;
            }
            if (ok) break;
        }
    }

    public final void slide() {
        // deathTicks keeps counting after vanishing, but the body stops moving.
        if (this.state != 4) return;
        this.deathTicks++;
        if (this.vanished) return;
        this.x += this.slideDx;
        this.y += this.slideDy;
        // With no bounce, the slide halves each tick: 16 becomes 8, 4, 2, 1, 0. The arithmetic
        // shift keeps a negative slide at -1, for example -16 becomes -8, -4, -2, -1, -1.
        if (this.bounceTimer > 0) {
            this.bounceTimer -= 3;
            if (this.bounceTimer <= 0 && this.wanderCount > 2) {
                this.wanderCount -= 2;
                this.bounceTimer = this.wanderCount;
                if (MathUtil.abs(this.slideDx) > 1) {
                    // Moves the magnitude one step toward zero, for example -5 becomes -4 and 5
                    // becomes 4.
                    this.slideDx -= this.slideDx / MathUtil.abs(this.slideDx);
                }
                if (MathUtil.abs(this.slideDy) > 1) {
                    this.slideDy -= this.slideDy / MathUtil.abs(this.slideDy);
                }
            }
        } else {
            this.slideDx >>= 1;
            this.slideDy >>= 1;
        }
        if (this.deathTicks >= this.deathLimit) {
            // The effect spawns at half the body's height. Setting vanished keeps update forcing
            // state 4.
            GameScreen.spawnEffectSimple((short) 92, 0, this.x, this.y - this.height / 2, (byte) this.direction, this);
            this.vanished = true;
        }
    }

    public final void checkExpiry() {
        if (this.state != 4) return;
        // Checked every 10th frame, and a lifetime of -2 never expires. A positive lifetime resets
        // the monster once it has vanished and more than that many whole seconds have passed since
        // lastActionTime. Zero or any other negative value marks it expired.
        if (GameCanvas2.frameCounter % 10 == 0 && this.lifetimeSeconds != -2) {
            if (this.lifetimeSeconds > 0) {
                if (this.vanished && (GameCanvas2.lastUpdateMillis - this.lastActionTime) / 1000L > this.lifetimeSeconds) {
                    this.reset();
                }
            } else {
                this.expired = true;
            }
        }
        if (this.pendingEffect != null) this.pendingEffect = null;
    }

    public void finishTarget() {
        // Needs an active walker with both options and a path. It then plays the effect, moves to
        // state 2 and drops the walker.
        if (this.currentWalker == null || this.currentWalker.options == null) return;
        if (this.currentWalker.path == null) return;
        GameScreen.addEntityEffect(this.currentWalker.options, this, this.currentWalker.path);
        this.state = 2;
        this.attackTimer = 0;
        this.currentWalker = null;
    }

    public final void onAttacked(Player3 attacker) {
        int i;
        this.deathLimit = 10;
        this.pauseTicks = 0;
        this.state = 4;
        this.lastActionTime = GameCanvas2.lastUpdateMillis;
        this.stopAll();
        // Each pending walker, active or queued, receives the default action's effect on its path
        // before the queue is drained.
        if (this.currentWalker != null && this.currentWalker.path != null && this.defaultAction != null) {
            GameScreen.addEntityEffect(this.defaultAction, this, this.currentWalker.path);
        }
        while (0 < this.actionQueue.size()) {
            this.currentWalker = (PathWalker) this.actionQueue.get(0);
            if (this.currentWalker != null && this.currentWalker.path != null && this.defaultAction != null) {
                GameScreen.addEntityEffect(this.defaultAction, this, this.currentWalker.path);
            }
            this.actionQueue.remove(this.currentWalker);
        }
        this.currentWalker = null;
        // Mode 19 vanishes at once with two effects, 30 and 45 px up, and gets no knockback.
        if (this.mode == 19) {
            GameScreen.spawnEffectSimple((short) 110, 0, this.x, this.y - 30, (byte) this.direction, this);
            GameScreen.spawnEffectSimple((short) 110, 0, this.x, this.y - 45, (byte) this.direction, this);
            this.vanished = true;
            this.spawnTimer = 0;
            return;
        }
        if (attacker == null) return;
        // A monster with a nonzero controlMode defers to the base handling.
        if (this.controlMode != 0) {
            super.onAttacked(attacker);
            return;
        }
        Player3 self = this;
        // The attacker is looked up again by id, and no knockback is applied if the lookup finds
        // nothing.
        if ((attacker = Player3.findById(attacker.id, (byte) 0)) == null || self == null) return;
        Player3 player = attacker;
        int i2 = 0;
        i = 0;
        Player3 monster = player;
        // knock back away from the attacker, shrinking the push until it is short enough
        if (player != null) {
            // The push is twice the offset from the attacker, scaled by 2/3 while longer than 20.
            // An offset of (15, 0) becomes (30, 0) and then (20, 0), where it stops.
            i2 = self.x - monster.x << 1;
            i = self.y - monster.y << 1;
            while (Player3.vectorLength(i2, i) > 20) {
                i2 = (i2 << 1) / 3;
                i = (i << 1) / 3;
            }
        }
        int dx = i2;
        int dy = i;
        player = self;
        // With bounceTimer at 0, slide halves this push on every tick.
        self.lastActionTime = GameCanvas2.lastUpdateMillis;
        player.state = 4;
        player.velocityX = 0;
        player.velocityY = 0;
        player.slideDx = dx;
        player.slideDy = dy;
        player.bounceTimer = 0;
        player.wanderCount = 0;
        player.deathLimit = 10;
        player.vanished = false;
    }

    public void startChase(Action action, ObjectList pathActions) {
        // The base version ignores its arguments and fires the current walker's action
        // immediately.
        this.finishTarget();
    }

    public final void queueAction(Action action, ObjectList pathActions) {
        // An active walker performs its action once before the new one is queued. Setting
        // hasTarget stops takeTarget from auto-starting queued walkers.
        if (this.currentWalker != null) {
            this.currentWalker.performAction();
        }
        this.actionQueue.add(new PathWalker(this, pathActions, action));
        this.hasTarget = true;
    }

    public final void updateIdle() {
        // Skipped in state 4, in a special region, or when this monster is dead on the player's
        // map. Otherwise it forwards to the player's state.
        if (this.state == 4) return;
        if (GameCanvas2.mapRegion.isSpecialRegion()) return;
        if (this.isDead() && GameScreen.gameState.mapId == this.mapId) return;
        GameScreen.gameState.updateEffects();
    }

    public final void idleAt(int n) {
        if (this.state == 4) return;
        if (GameCanvas2.mapRegion.isSpecialRegion()) return;
        if (this.isDead() && GameScreen.gameState.mapId == this.mapId) return;
        GameScreen.gameState.moveBy(n);
    }

    public final int getState() {
        // Returns mode, not state.
        return this.mode;
    }

    public final void updateEffects() {
        // In glowMode 1, effect 111 is spawned every 300th frame.
        if (this.glowMode == 1 && GameCanvas2.frameCounter % 300 == 0) {
            GameScreen.spawnEffectDelayed((short) 111, 0, this.x, this.y, this.id, this.type, (byte) this.direction, this, 0);
        }
        for (int i = 0; i < this.behaviors.size(); ++i) {
            ((Steering) this.behaviors.get(i)).advance();
        }
    }

    public final void drawEffects(GameGraphics graphics) {
        for (int i = 0; i < this.behaviors.size(); ++i) {
            ((Steering) this.behaviors.get(i)).drawDebugAt(graphics, this.x, this.y);
        }
    }

    public static void clears() {
        // Drops the definition cache. initDefs builds a new empty one.
        monsterDefs = null;
    }

}
