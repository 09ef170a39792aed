/*
 * Runs a non-player creature frame by frame: onTick moves it, counts down its timers, pulls the
 * next queued PathFollower through acquireTarget, and moves a creature that stays at zero health
 * into state 4. The wander methods switch between state 0 (standing, zero velocity) and state 1
 * (walking), comparing moveTicks against wanderTicks and rolling random chances. chase steers
 * toward the current follower's target and calls onEvent when it arrives or times out. In state 4,
 * updateKnockback slides the body until it is finished, and expire calls reset once respawnDelay
 * has passed. Definitions come from a shared static cache keyed by the id's decimal string, and
 * missing or stale ones are requested through PacketSender.
 */
package game10;

public class Creature extends Player3 {
    /**
     * Looked up with getDefinition on every 20th tick of onTick, and reapplied whenever that
     * definition is loaded.
     */
    public int definitionId;
    /**
     * Tick threshold for switching between standing and walking: pickDirection stops a walk after
     * wanderTicks and starts one after wanderTicks / 2, and moveTowardTarget2 uses thirds and
     * halves of it.
     */
    public int wanderTicks;
    /**
     * Counts updateKnockback calls while in state 4; reaching deathDuration spawns the death
     * effect and sets finished.
     */
    public int deathTicks;
    public int deathDuration;
    /**
     * One-in-wanderChance roll used by moveTowardTarget2 away from the player; the default of 24
     * gives roughly a 4% chance per tick.
     */
    public int wanderChance = 24;
    /**
     * Wander limit around home: walks stop when the next step would land within speed of this
     * radius, and past 1.5 times the radius the creature is sent home (radius 40 gives a limit of
     * 60).
     */
    public int roamRadius;
    /**
     * chase fires the follower's action once the predicted next position is within this distance
     * of the target.
     */
    public int reachDistance;
    /**
     * Countdown for the current knockback stage, reduced by 3 per updateKnockback call and
     * refilled from knockDecay.
     */
    public int knockTimer;
    private int knockDecay;
    /**
     * GameCanvas.lastFrameTime at the moment state 4 began; expire measures respawnDelay seconds
     * from it.
     */
    private long deathTime;
    /**
     * Ticks spent in the current standing or walking phase, reset to 0 on every phase change.
     */
    private long moveTicks;
    /**
     * While positive, moveTowardTarget2 keeps the creature still and spends one tick of it per
     * call.
     */
    private long pauseTicks;
    /**
     * Shared ItemDefinition cache keyed by String.valueOf(id); it must be non-null before
     * getDefinition runs.
     */
    public static ObjectMap templateCache;
    /**
     * Set by queueAction; while true, acquireTarget keeps the queued action instead of firing
     * defaultAction at once.
     */
    public boolean hasPendingTarget = false;
    public boolean actionFrozen = false;
    /**
     * Milliseconds after targetSetTime before chase gives up and fires defaultAction.
     */
    public int followTimeout;
    private long targetSetTime;
    public ObjectList actions = new ObjectList((byte) 0);
    /**
     * SteeringAgent entries, advanced in updateEffects and painted around the creature in
     * drawEffects.
     */
    private ObjectList effects = new ObjectList((byte) 0);
    /**
     * Consecutive ticks at zero health outside state 4; onTick forces state 4 once this passes 20.
     */
    private int zeroHealthTicks = 0;

    static {
        // Builds the template cache when the class loads, so getDefinition has a map to read from.
        Static.regClass(28);
        cinitclone();
    }

    /**
     * Replaces the cache with an empty map, which drops every cached definition; the next lookups
     * request them again.
     */
    public static void initCache() {
        new ObjectList((byte) 0);
        templateCache = new ObjectMap();
    }

    public static void cinitclone() {
        ClassInit.mark(19);
        initCache();
    }

    public Creature() {
    }

    /**
     * Target and spawn both start at the given point, so the creature begins with no pending move.
     */
    public Creature(short id, int x, int y) {
        this.id = id;
        this.targetX = x;
        this.targetY = y;
        this.spawnX = x;
        this.spawnY = y;
        this.kind = 1;
    }

    /**
     * Returns null while the definition is missing or its loaded flag is not set; because
     * getDefinition sends a request for a new id, a caller can retry later. A hasCustomStats value
     * of 1 selects Monster2 and any other value selects Monster3.
     */
    public static Creature create(short id, int x, int y, short templateId) {
        ItemDefinition definition;
        if ((definition = getDefinition(templateId)) == null || !definition.loaded) {
            return null;
        }
        if (definition.hasCustomStats == 1) {
            return new Monster2(id, x, y, definition);
        }
        return new Monster3(id, x, y, definition);
    }

    /**
     * Draws only the shared shadow image at the creature's position, centred with anchor 3.
     */
    public final void drawSprite(ScreenGraphics g) {
        g.drawImage(Player3.shadowImage, this.x, this.y, 3);
    }

    /**
     * Each statusIcon value (1 or 2) picks a group of three frames that advances every 3 ticks.
     * For example, icon 2 at tickCounter 10 gives frame (1 * 3) + (3 % 3) = 3. Category 1
     * creatures shift the icon 2 px, mirrored to -2 when facing is 2.
     */
    public final void drawStatus(ScreenGraphics g, int offsetY) {
        if (!this.hidden && !GameCanvas.lowGraphics) {
            if (this.statusIcon == 1 || this.statusIcon == 2) {
                int offsetX = 0;
                if (this.category == 1) {
                    offsetX = 2;
                    if (this.facing == 2) {
                        offsetX = -2;
                    }
                }
                BoardPainter.font90.drawFrame(((this.statusIcon - 1) * 3) + ((GameCanvas.tickCounter / 3) % 3), this.x + offsetX, this.y + offsetY, 0, 3, g);
            }
        }
    }

    public void onTick() {
        // Counts down to -1 and then stops, so a cooldown of -1 set by reset stays inactive.
        if (this.cooldownTicks >= 0) {
            this.cooldownTicks--;
        }
        // A finished creature is forced into state 4 and its deathTime is stamped, which expire
        // needs to time the respawn.
        if (this.finished && this.state != 4) {
            this.state = 4;
            this.deathTime = GameCanvas.lastFrameTime;
        }
        if (this.currentFollower == null) {
            acquireTarget();
        }
        // Gives the server a grace period: after 21 ticks at zero health outside state 4, the
        // creature is put into state 4 locally. The counter is cleared again when that happens.
        if (this.health <= 0) {
            if (this.state != 4) {
                this.zeroHealthTicks++;
            }
            if (this.zeroHealthTicks > 20) {
                this.state = 4;
                this.deathTime = GameCanvas.lastFrameTime;
                this.zeroHealthTicks = 0;
            }
        }
        this.x += this.velocityX;
        this.y += this.velocityY;
        // Only x is range-checked; a position off either side is moved to the middle of the world
        // width.
        if (this.x < 0 || this.x > GameCanvas.worldScreen.pixelWidth) {
            this.x = GameCanvas.worldScreen.pixelWidth / 2;
        }
        // Every 20th tick, the id is resent once at least 6 s have passed, because the integer
        // division must exceed 5. For example, 5999 ms gives 5 and is skipped.
        if (!this.skipSync && GameCanvas.tickCounter % 20 == 0 && (GameCanvas.lastFrameTime - this.lastSyncTime) / 1000 > 5) {
            this.lastSyncTime = GameCanvas.lastFrameTime;
            PacketSender.getInstance().sendShortPlain(this.id);
        }
        // getDefinition also re-requests stale entries, so this refresh can send packets as well
        // as reapplying loaded data.
        if (!this.skipDefinition && GameCanvas.tickCounter % 20 == 0) {
            ItemDefinition definition = getDefinition(this.definitionId);
            if (definition.loaded) {
                this.loadDefinition(definition);
            }
        }
        // Facing is updated before the animation, so the animation step sees the facing chosen for
        // this tick.
        updateFacing();
        updateAnimation();
        updateLabel(showLabels);
    }

    /**
     * Only acts while standing or walking. Within three tiles it turns toward the local player,
     * and within 24 px while standing it sets targetX 24 px further away from the player, stepping
     * back from them.
     */
    public final void pathTick() {
        if (this.state == 1 || this.state == 0) {
            int distance = Player3.distanceTo(this.x, this.y, GameScene.localPlayer.x, GameScene.localPlayer.y);
            if (distance < MapRegion.tileSize * 3) {
                if (this.x < GameScene.localPlayer.x) {
                    this.facing = 2;
                } else {
                    this.facing = 0;
                }
            }
            if (distance < 24 && this.state == 0) {
                if (this.x < GameScene.localPlayer.x) {
                    this.targetX = this.x - 24;
                } else {
                    this.targetX = this.x + 24;
                }
            }
        }
    }

    /**
     * Takes the oldest queued follower, so queued actions run in FIFO order, and stops the current
     * movement. It stamps targetSetTime so chase can time the follow out. Without a pending-target
     * flag, the follower's action is replaced with defaultAction and fired at once.
     */
    public final void acquireTarget() {
        if (this.pendingFollowers.size() > 0) {
            this.currentFollower = (PathFollower) this.pendingFollowers.get(0);
            this.pathTarget = this.currentFollower.target;
            stopMovement();
            this.pendingFollowers.removeAt(0);
            this.targetSetTime = GameCanvas.lastFrameTime;
            if (!this.hasPendingTarget) {
                this.currentFollower.moveSpec = this.defaultAction;
                onEvent(this.currentFollower.moveSpec, this.currentFollower.path);
            }
        }
    }

    /**
     * Three cases. Far beyond the radius, the creature retreats if the occupancy checks hold and
     * otherwise jumps home. Within range with an occupancy check true, it runs the wander logic.
     * Otherwise it is pinned at home.
     */
    public final void moveTowardTarget2() {
        if (Player3.distanceTo(this.x, this.y, this.homeX, this.homeY) > this.roamRadius + (this.roamRadius / 2)) {
            if (Player3.isOccupied(this) || Player3.isOccupiedArea(this.homeX, this.homeY, this.width, this.height)) {
                this.targetX = this.homeX;
                this.targetY = this.homeY;
                retreat();
                return;
            }
            this.x = this.homeX;
            this.y = this.homeY;
            this.targetX = this.homeX;
            this.targetY = this.homeY;
        } else if (Player3.isOccupied(this) || Player3.isOccupiedArea(this.homeX, this.homeY, this.width, this.height)) {
            this.moveTicks++;
            if (this.state == 4) {
                return;
            }
            if (this.pauseTicks > 0) {
                this.moveTicks = 0;
                this.state = 0;
                this.velocityX = 0;
                this.velocityY = 0;
                this.pauseTicks--;
            } else if (Player3.distanceTo(this.x + this.velocityX, this.y + this.velocityY, GameScene.localPlayer.x, GameScene.localPlayer.y) < 50) {
                if (this.state == 1) {
                    // Stops a walk after wanderTicks / 3 ticks with a 1-in-20 roll per tick; the
                    // next branch also stops a walk when the next step would reach the roam edge.
                    if (this.moveTicks > this.wanderTicks / 3 && MathUtil.randomBelow(20) == 0) {
                        this.moveTicks = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        if (this.x > GameScene.localPlayer.x) {
                            this.direction = 0;
                        } else {
                            this.direction = 2;
                        }
                    } else if (Player3.distanceTo(this.x + this.velocityX, this.y + this.velocityY, this.homeX, this.homeY) >= this.roamRadius - this.speed) {
                        this.moveTicks = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        if (this.x > GameScene.localPlayer.x) {
                            this.direction = 0;
                        } else {
                            this.direction = 2;
                        }
                    }
                } else if (this.state == 0 || MathUtil.randomBelow(30) == 0) {
                    this.velocityX = 0;
                    this.velocityY = 0;
                    if (this.moveTicks > this.wanderTicks) {
                        this.moveTicks = 0;
                        this.state = 1;
                        this.direction = MathUtil.randomBelow(4);
                        applyDirection(this.speed - 2);
                    }
                    if (this.x > GameScene.localPlayer.x) {
                        this.direction = 0;
                    } else {
                        this.direction = 2;
                    }
                }
            } else if (this.state == 1) {
                // Away from the player, a walk ends after half of wanderTicks with a
                // 1-in-wanderChance roll, or whenever the next step reaches within speed of the
                // radius.
                if ((this.moveTicks > this.wanderTicks / 2 && MathUtil.randomBelow(this.wanderChance) == 0) || Player3.distanceTo(this.x + this.velocityX, this.y + this.velocityY, this.homeX, this.homeY) >= this.roamRadius - this.speed) {
                    this.moveTicks = 0;
                    this.state = 0;
                    this.velocityX = 0;
                    this.velocityY = 0;
                }
            } else if (this.state == 0) {
                this.velocityX = 0;
                this.velocityY = 0;
                // Standing creatures start walking after half of wanderTicks, or earlier on a
                // 1-in-wanderChance roll.
                if (this.moveTicks > this.wanderTicks / 2 || MathUtil.randomBelow(this.wanderChance) == 0) {
                    this.moveTicks = 0;
                    this.state = 1;
                    this.direction = MathUtil.randomBelow(4);
                    applyDirection(this.speed);
                }
            }
            // Outside the radius, it heads home along the larger axis. For example, an offset of
            // (30, -10) from home gives direction 0, which applyDirection turns into a negative x
            // velocity.
            if (Player3.distanceTo(this.x, this.y, this.homeX, this.homeY) > this.roamRadius) {
                if (MathUtil.abs(this.x - this.homeX) > MathUtil.abs(this.y - this.homeY)) {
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
                applyDirection(this.speed);
            }
        } else {
            this.x = this.homeX;
            this.y = this.homeY;
            this.targetX = this.homeX;
            this.targetY = this.homeY;
        }
    }

    // Sets the velocity for the current direction, with a small random sideways drift.
    private void applyDirection(int step) {
        int drift;
        // When the drift's magnitude is above 1, the main step is reduced by one to keep the total
        // speed in check.
        if (MathUtil.abs(drift = MathUtil.randomNonZero(3)) > 1) {
            step--;
        }
        // Direction 0 moves -x, 1 moves -y, 2 moves +x, 3 moves +y; the other axis takes the
        // drift.
        switch (this.direction) {
            case 0:
                this.velocityY = drift;
                this.velocityX = -step;
                break;
            case 1:
                this.velocityY = -step;
                this.velocityX = drift;
                break;
            case 2:
                this.velocityY = drift;
                this.velocityX = step;
                break;
            case 3:
                this.velocityY = step;
                this.velocityX = drift;
                break;
            default:
                break;
        }
        // A move with no horizontal component is cancelled on a 1-in-3 roll, putting the creature
        // back to standing.
        if (this.velocityX == 0 && MathUtil.randomBelow(3) == 0) {
            this.moveTicks = 0;
            this.state = 0;
            this.velocityX = 0;
            this.velocityY = 0;
        }
        // direction ends up 0 or 2 based on the sign of velocityX, so vertical moves lose
        // directions 1 and 3. For example, direction 1 with step 3 and drift 2 becomes velocity
        // (2, -2) and direction 2.
        if (this.velocityX > 0) {
            this.direction = 2;
            return;
        }
        this.direction = 0;
    }

    /**
     * A simpler wander with no home radius and no drift. A walk stops after wanderTicks or on a
     * 1-in-16 roll, and then turns toward pathTarget if there is one. Standing starts a straight
     * walk after wanderTicks / 2 or on a 1-in-12 roll, keeping the chosen direction in the range 0
     * to 3.
     */
    public final void pickDirection() {
        this.moveTicks++;
        if (this.state != 4) {
            if (this.state == 1) {
                if (this.moveTicks > this.wanderTicks || MathUtil.randomBelow(16) == 0) {
                    this.moveTicks = 0;
                    this.state = 0;
                    this.velocityX = 0;
                    this.velocityY = 0;
                    if (this.pathTarget != null) {
                        if (this.x > this.pathTarget.x) {
                            this.direction = 0;
                        } else {
                            this.direction = 2;
                        }
                    }
                }
            } else if (this.state == 0) {
                this.velocityX = 0;
                this.velocityY = 0;
                if (this.moveTicks > this.wanderTicks / 2 || MathUtil.randomBelow(12) == 0) {
                    this.moveTicks = 0;
                    this.state = 1;
                    this.direction = MathUtil.randomBelow(4);
                    int step = this.speed;
                    switch (this.direction) {
                        case 0:
                            this.velocityY = 0;
                            this.velocityX = -step;
                            return;
                        case 1:
                            this.velocityX = 0;
                            this.velocityY = -step;
                            return;
                        case 2:
                            this.velocityY = 0;
                            this.velocityX = step;
                            return;
                        case 3:
                            this.velocityX = 0;
                            this.velocityY = step;
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    public final void chase() {
        if (this.currentFollower != null) {
            // The timeout is checked first, so a follow that runs longer than followTimeout fires
            // defaultAction even if the target is still out of reach.
            if (GameCanvas.lastFrameTime - this.targetSetTime > this.followTimeout) {
                this.currentFollower.moveSpec = this.defaultAction;
                onEvent(this.currentFollower.moveSpec, this.currentFollower.path);
                return;
            }
            if (this.currentFollower.target == null) {
                this.currentFollower = null;
                return;
            }
            this.targetX = this.currentFollower.target.x;
            this.targetY = this.currentFollower.target.y;
            // Arrival is tested at the predicted next position, so the action fires one step
            // before the creature would overlap the target.
            if (Player3.distanceTo(this.x + this.velocityX, this.y + this.velocityY, this.currentFollower.target.x, this.currentFollower.target.y) <= this.reachDistance) {
                onEvent(this.currentFollower.moveSpec, this.currentFollower.path);
                return;
            }
            // A dead zone of under 4 px on both axes stops the creature from jittering around the
            // target.
            if (MathUtil.abs(this.x - this.targetX) >= 4 || MathUtil.abs(this.y - this.targetY) >= 4) {
                moveTowardTarget();
            }
        }
    }

    /**
     * Advances the active path one frame at a time; nextStep returning -1 ends it. After the path
     * ends, a queued follower keeps the current state, and otherwise the creature drops to
     * standing.
     */
    public final void updatePath() {
        if (this.activePath != null) {
            int step = this.activePath.nextStep();
            if (step != -1) {
                this.frame = step;
                return;
            }
            this.activePath = null;
            if (this.currentFollower == null) {
                acquireTarget();
            }
            if (this.currentFollower != null) {
                return;
            }
        }
        this.state = 0;
        stopMoving();
    }

    /**
     * Brings the creature back to its spawn state: type 19 keeps its position while others are
     * scattered near home. It clears queued work and timers, refills health to maxHealth, and
     * clears knockback.
     */
    public final void reset() {
        if (this.type != 19) {
            randomizePosition();
        }
        this.hasPendingTarget = false;
        this.pathTarget = null;
        this.engaged = false;
        this.pendingFollowers.clear();
        this.pendingPaths.clear();
        this.finishedPaths.clear();
        clearPaths();
        if (this.category == 0) {
            releaseTarget();
        }
        this.deathTicks = 0;
        this.cooldownTicks = -1;
        this.hitFlash = 0;
        this.deathDuration = 10;
        this.zeroHealthTicks = 0;
        this.frameTick = 0;
        this.state = 0;
        this.moveTicks = 0;
        this.finished = false;
        this.knockX = 0;
        this.knockY = 0;
        this.health = this.maxHealth;
        this.knockDecay = 0;
        this.knockTimer = 0;
    }

    /**
     * Tries random points near home and rejects tiles 1 and -1. The 16th attempt always ends at
     * home, even if its tile would have been accepted.
     */
    public void randomizePosition() {
        boolean placed;
        int attempts = 0;
        do {
            this.x = this.homeX + MathUtil.randomNonZero(48);
            this.y = this.homeY + MathUtil.randomNonZero(48);
            int tile = GameCanvas.worldScreen.tileAt(this.x, this.y);
            if (tile == 1 || tile == -1) {
                placed = false;
            } else {
                placed = true;
            }
            attempts++;
            if (attempts > 15) {
                placed = true;
                this.x = this.homeX;
                this.y = this.homeY;
            }
        } while (!placed);
    }

    /**
     * Slides the body during state 4 until deathDuration ticks pass. After die sets knockTimer and
     * knockDecay to 0, the halving branch runs: the shift rounds toward negative infinity, so a
     * push of (12, -8) becomes (6, -4), then (3, -2), then (1, -1), and then (0, -1).
     */
    public final void updateKnockback() {
        if (this.state == 4) {
            this.deathTicks++;
            if (!this.finished) {
                this.x += this.knockX;
                this.y += this.knockY;
                if (this.knockTimer > 0) {
                    this.knockTimer -= 3;
                    // A refilled stage is 2 shorter than the last, and each knock component
                    // shrinks by 1 toward zero while its magnitude is above 1.
                    if (this.knockTimer <= 0 && this.knockDecay > 2) {
                        this.knockDecay -= 2;
                        this.knockTimer = this.knockDecay;
                        if (MathUtil.abs(this.knockX) > 1) {
                            this.knockX -= this.knockX / MathUtil.abs(this.knockX);
                        }
                        if (MathUtil.abs(this.knockY) > 1) {
                            this.knockY -= this.knockY / MathUtil.abs(this.knockY);
                        }
                    }
                } else {
                    this.knockX >>= 1;
                    this.knockY >>= 1;
                }
                if (this.deathTicks >= this.deathDuration) {
                    GameScene.addEffect((short) 92, 0, this.x, this.y - (this.height / 2), (byte) this.direction, this);
                    this.finished = true;
                }
            }
        }
    }

    /**
     * Checked every 10th tick. A respawnDelay of -2 leaves the body as it is. A positive delay
     * resets the creature once it is finished and more than that many whole seconds have passed
     * since deathTime. Any other value marks it offscreen.
     */
    public final void expire() {
        if (this.state == 4) {
            if (GameCanvas.tickCounter % 10 == 0 && this.respawnDelay != -2) {
                if (this.respawnDelay > 0) {
                    if (this.finished && (GameCanvas.lastFrameTime - this.deathTime) / 1000 > this.respawnDelay) {
                        reset();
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

    /**
     * Needs a follower with both an action and a path; it submits them as a batch, enters state 2
     * and drops the follower.
     */
    public void resetTarget() {
        if (this.currentFollower != null && this.currentFollower.moveSpec != null && this.currentFollower.path != null) {
            GameScene.addBatch(this.currentFollower.moveSpec, this, this.currentFollower.path);
            this.state = 2;
            this.frameTick = 0;
            this.currentFollower = null;
        }
    }

    /**
     * Returns the current follower and every queued follower to GameScene with defaultAction,
     * emptying the queue. Type 19 bursts into two effects and finishes at once. A killer with a
     * nonzero category is handed to the parent's die. For category 0, the creature is knocked away
     * from the attacker.
     */
    public final void die(Player3 killer) {
        this.deathDuration = 10;
        this.health = 0;
        this.state = 4;
        this.deathTime = GameCanvas.lastFrameTime;
        releaseTarget();
        if (!(this.currentFollower == null || this.currentFollower.path == null || this.defaultAction == null)) {
            GameScene.addBatch(this.defaultAction, this, this.currentFollower.path);
        }
        int i = 0;
        while (i < this.pendingFollowers.size()) {
            this.currentFollower = (PathFollower) this.pendingFollowers.get(i);
            if (!(this.currentFollower == null || this.currentFollower.path == null || this.defaultAction == null)) {
                GameScene.addBatch(this.defaultAction, this, this.currentFollower.path);
            }
            this.pendingFollowers.remove(this.currentFollower);
        }
        this.currentFollower = null;
        if (this.type == 19) {
            GameScene.addEffect((short) 110, 0, this.x, this.y - 30, (byte) this.direction, this);
            GameScene.addEffect((short) 110, 0, this.x, this.y - 45, (byte) this.direction, this);
            this.finished = true;
            this.lastDamageTime = 0;
        } else if (killer != null) {
            if (this.category != 0) {
                super.die(killer);
                return;
            }
            Player3 attacker = Player3.findPlayer(killer.id, (byte) 0);
            if (attacker != null && this != null) {
                int pushX = 0;
                int pushY = 0;
                if (attacker != null) {
                    // The offset from the attacker is doubled, then scaled by 2/3 until magnitude
                    // is 20 or less. For example, an offset of 30 px along x gives 60, then 40,
                    // then 26, then 17.
                    pushX = (this.x - attacker.x) << 1;
                    pushY = (this.y - attacker.y) << 1;
                    // shrink the push away from the attacker until it is short enough
                    while (Player3.magnitude(pushX, pushY) > 20) {
                        pushX = (pushX << 1) / 3;
                        pushY = (pushY << 1) / 3;
                    }
                }
                this.deathTime = GameCanvas.lastFrameTime;
                this.state = 4;
                this.velocityX = 0;
                this.velocityY = 0;
                this.knockX = pushX;
                this.knockY = pushY;
                this.knockTimer = 0;
                this.knockDecay = 0;
                this.deathDuration = 10;
                this.finished = false;
            }
        }
    }

    /**
     * resetTarget uses the current follower's stored action and path rather than these arguments.
     */
    public void onEvent(Action action, ObjectList path) {
        resetTarget();
    }

    /**
     * The current follower is told to interact before the new one is appended to the end of the
     * queue.
     */
    public final void queueAction(Action action, ObjectList path) {
        if (this.currentFollower != null) {
            this.currentFollower.interact();
        }
        this.pendingFollowers.add(new PathFollower(this, path, action));
        this.hasPendingTarget = true;
    }

    public final void interactPlayer() {
        // Skipped when the creature is in state 4 or the world screen is blocked; it only acts for
        // moving creatures or for a local player in a different group.
        if (this.state != 4 && !GameCanvas.worldScreen.isBlocked()) {
            if (!isStationary() || GameScene.localPlayer.groupId != this.groupId) {
                GameScene.localPlayer.updateEffects();
            }
        }
    }

    public final void interactPlayerWith(int actionId) {
        if (this.state != 4 && !GameCanvas.worldScreen.isBlocked()) {
            if (!isStationary() || GameScene.localPlayer.groupId != this.groupId) {
                GameScene.localPlayer.performAction(actionId);
            }
        }
    }

    public final int getType() {
        return this.type;
    }

    public final void updateEffects() {
        // With emitMode 1, an effect is spawned every 300 ticks; every steering agent advances
        // each call.
        if (this.emitMode == 1 && GameCanvas.tickCounter % 300 == 0) {
            GameScene.addEffect((short) 111, 0, this.x, this.y, this.id, this.kind, (byte) this.direction, this, 0);
        }
        for (int i = 0; i < this.effects.size(); i++) {
            ((SteeringAgent) this.effects.get(i)).advance();
        }
    }

    public final void drawEffects(ScreenGraphics g) {
        for (int i = 0; i < this.effects.size(); i++) {
            ((SteeringAgent) this.effects.get(i)).paintAt(g, this.x, this.y);
        }
    }

    /**
     * Leaves the cache null, so initCache must run again before the next getDefinition call.
     */
    public static void clears() {
        templateCache = null;
    }

    /**
     * A new id gets a timestamped placeholder and one request. Any entry more than 20 whole
     * seconds old is requested again on every call, because the timestamp is only set when the
     * entry is created. The id is cast to short for the request.
     */
    public static ItemDefinition getDefinition(int id) {
        ItemDefinition definition = (ItemDefinition) templateCache.get(String.valueOf(id));
        if (definition == null) {
            definition = new ItemDefinition(id);
            definition.timestamp = GameCanvas.lastFrameTime;
            templateCache.put(String.valueOf(id), definition);
            PacketSender.getInstance().sendByteShortF((byte) 1, (short) id);
        }
        if ((GameCanvas.lastFrameTime - definition.timestamp) / 1000 > 20) {
            PacketSender.getInstance().sendByteShortF((byte) 1, (short) id);
        }
        return definition;
    }
}
