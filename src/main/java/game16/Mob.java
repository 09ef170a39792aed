/*
 * Runs the per-frame behaviour of mobs: standing and walking around a spawn point, chasing a
 * queued target, a knock-back death, and respawn or removal, plus a shared cache of definitions
 * requested through PacketSender on demand. tick() advances the action queue, forces state 4 after
 * lingering at zero hp, moves by velocity, and on every 20th frame asks for fresh data and
 * reapplies a loaded template. Behaviours enter through onPacketIn and are taken one at a time by
 * advanceQueue; chaseTarget and finishTalk hand their config and route to the scene as an event.
 * Death runs through die, updateDying and checkDespawn, ending in reset or removal.
 */
package game16;

public class Mob extends Character2 {
    public int typeId;
    private long deathTime;
    public int followTimeout;
    public int attackRange;
    public int bounceCounter;
    public int idleDuration;
    public int deathTicks;
    public int deathDuration;
    /**
     * Denominator for the random stand/walk switches in wander(); 24 gives a 1-in-24 chance per
     * check.
     */
    public int wanderChance = 24;
    private int bounceStep;
    public int aggroRange;
    /**
     * Definitions keyed by the decimal string of their id, filled with placeholders by getInfo,
     * set to null by clears() and rebuilt by initCache().
     */
    public static ObjectTable infoCache;
    /**
     * Set by onPacketIn; while set, advanceQueue does not fire the arrival event immediately.
     * reset() clears it.
     */
    public boolean talking = false;
    public boolean seenPlayer = false;
    /**
     * When advanceQueue last took a behaviour; chaseTarget gives up once followTimeout
     * milliseconds have passed since then.
     */
    private long targetSetTime;
    public ItemList visibleEffects = new ItemList((byte)0);
    /**
     * Calls spent in the current standing or walking state; compared against fractions of
     * idleDuration and zeroed at each switch.
     */
    private long stateTicks;
    /**
     * While positive, wander() holds the mob standing and counts this down by one per call.
     */
    private long freezeTicks;
    /**
     * Steering agents advanced by updateEffects and drawn at the mob position by drawEffects.
     */
    private ItemList overlayAgents = new ItemList((byte)0);
    /**
     * Ticks spent with hp at or below zero outside state 4; tick() forces state 4 once this passes
     * 20.
     */
    private int idleCounter = 0;

    public static void initCache() {
        new ItemList((byte)0);
        infoCache = new ObjectTable();
    }

    public Mob() {
    }

    /**
     * Records the given position as both movement destination and start point, and sets type 1.
     */
    public Mob(short id, int x, int y) {
        this.id = id;
        this.destX = x;
        this.destY = y;
        this.startX = x;
        this.startY = y;
        this.type = 1;
    }

    /**
     * Returns null until the definition for infoId has loaded; the first call for an id also
     * triggers its request through getInfo. A loaded definition with hasStats 1 yields a Monster,
     * any other a MonsterSprite.
     */
    public static Mob create(short id, int x, int y, short infoId) {
        ItemDefinition info;
        if ((info = getInfo(infoId)) != null && info.loaded) {
            return info.hasStats == 1 ? new Monster(id, x, y, info) : new MonsterSprite(id, x, y, info);
        } else {
            return null;
        }
    }

    /**
     * Only highlight values 1 and 2 draw; each selects a group of three icon cells cycled every 3
     * frames, so highlight 2 at frameCounter 7 draws cell 3 + 2 = 5.
     */
    public final void drawStatus(Painter painter, int offsetY) {
        if (!this.hidden && !GameCanvas2.lowGraphic) {
            int shiftX;
            if (this.highlight == 1 || this.highlight == 2) {
                shiftX = 0;
                // A controlled mob shifts the icon 2 pixels: negative when facing is 2, positive
                // otherwise.
                if (this.controlled == 1) {
                    shiftX = 2;
                    if (this.facing == 2) {
                        shiftX = -2;
                    }
                }

                Draw.icons.draw((this.highlight - 1) * 3 + GameCanvas2.frameCounter / 3 % 3, this.posX + shiftX, this.posY + offsetY, 0, 3, painter);
            }
        }
    }

    /**
     * The queue is advanced before movement and the death checks, so a behaviour taken this tick
     * already applies when the rest of the tick runs.
     */
    public void tick() {
        // cooldown stops at -1; it is only decremented while zero or above.
        if (this.cooldown >= 0) {
            --this.cooldown;
        }

        // A vanished mob is moved into state 4 and its death time stamped only once, which starts
        // the lifetime wait in checkDespawn.
        if (this.vanished && this.state != 4) {
            this.state = 4;
            this.deathTime = GameCanvas2.lastTimeMillis;
        }

        if (this.behavior == null) {
            this.advanceQueue();
        }

        // A mob left at zero hp outside state 4 is forced into it on the 21st such tick, and the
        // counter restarts.
        if (this.hp <= 0) {
            if (this.state != 4) {
                ++this.idleCounter;
            }

            if (this.idleCounter > 20) {
                this.state = 4;
                this.deathTime = GameCanvas2.lastTimeMillis;
                this.idleCounter = 0;
            }
        }

        this.posX += this.velX;
        this.posY += this.velY;
        // A horizontal position outside 0 to pixelWidth snaps to the middle of the panel; posY has
        // no such check.
        if (this.posX < 0 || this.posX > GameCanvas2.clockPanel.pixelWidth) {
            this.posX = GameCanvas2.clockPanel.pixelWidth / 2;
        }

        Mob mob;
        ItemDefinition info;
        // A refresh request goes out only on a frame divisible by 20 and only once more than 5
        // whole seconds have passed since lastRefresh; with integer division, 5.9 seconds still
        // counts as 5.
        if (!(mob=this).noRefresh && GameCanvas2.frameCounter % 20 == 0 && (GameCanvas2.lastTimeMillis - mob.lastRefresh) / 1000L > 5L) {
            mob.lastRefresh = GameCanvas2.lastTimeMillis;
            PacketSender.getInstance().sendItemShort(mob.id);
        }

        // getInfo creates and requests a missing definition here too, but the template is applied
        // only when it reports loaded.
        if (!mob.noTemplate && GameCanvas2.frameCounter % 20 == 0 && (info = getInfo(mob.typeId)).loaded) {
            mob.applyTemplate(info);
        }

        this.tickEffects();
        this.tickBuffs();
        this.setFlag(flagD);
    }

    /**
     * Acts only in states 0 and 1: within three tiles of the player it turns toward them, facing 2
     * when the player is to the right and 0 otherwise.
     */
    public final void faceTarget() {
        if (this.state == 1 || this.state == 0) {
            int dist;
            if ((dist = distance(this.posX, this.posY, GameScene2.playerState.posX, GameScene2.playerState.posY)) < TileMap.tileSize * 3) {
                if (this.posX < GameScene2.playerState.posX) {
                    this.facing = 2;
                } else {
                    this.facing = 0;
                }
            }

            // Closer than 24 pixels while standing, destX is set 24 pixels further from the
            // player.
            if (dist < 24 && this.state == 0) {
                if (this.posX < GameScene2.playerState.posX) {
                    this.destX = this.posX - 24;
                } else {
                    this.destX = this.posX + 24;
                }
            }

        }
    }

    /**
     * Takes the oldest queued behaviour, adopts its target, stops movement and stamps
     * targetSetTime for the follow timeout. Unless talking is set, the behaviour's config is
     * replaced by onArrive and onPacketOut fires at once, which in this class runs finishTalk.
     */
    public final void advanceQueue() {
        if (this.actionQueue.size() > 0) {
            // Every queue entry must be a ChaseBehavior, or this cast throws.
            this.behavior = (ChaseBehavior)this.actionQueue.get(0);
            this.target = this.behavior.target;
            this.stopMovement();
            this.actionQueue.removeAt(0);
            this.targetSetTime = GameCanvas2.lastTimeMillis;
            if (!this.talking) {
                this.behavior.config = this.onArrive;
                this.onPacketOut(this.behavior.config, this.behavior.route);
            }
        }

    }

    public final void drawMarker(Painter painter) {
        painter.drawImage(Character2.markerImage, this.posX, this.posY, 3);
    }

    /**
     * Never returns null: a missing id gets a new ItemDefinition stamped with the current time, so
     * callers check loaded before using it.
     */
    public static ItemDefinition getInfo(int infoId) {
        ItemDefinition info;
        if ((info = (ItemDefinition)infoCache.get(String.valueOf(infoId))) == null) {
            // cache a placeholder and request the definition
            (info = new ItemDefinition(infoId)).requestTime = GameCanvas2.lastTimeMillis;
            infoCache.put(String.valueOf(infoId), info);
            PacketSender.getInstance().requestInfo((byte)1, (short)infoId);
        }

        // Once more than 20 whole seconds have passed since requestTime, each call sends the
        // request again.
        if ((GameCanvas2.lastTimeMillis - info.requestTime) / 1000L > 20L) {
            PacketSender.getInstance().requestInfo((byte)1, (short)infoId);
        }

        return info;
    }

    /**
     * Keeps the mob near its spawn point, alternating between standing (state 0, zero velocity)
     * and walking (state 1), with shorter walks and player-facing pauses when the player is close.
     */
    public final void wander() {
        // With aggroRange 40 the return threshold is 40 + 20 = 60 pixels from spawn.
        if (distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.aggroRange + this.aggroRange / 2) {
            // When neither the mob nor its spawn point is on screen, it jumps straight back to
            // spawn instead of walking.
            if (!isOnScreen(this) && !isInView(this.spawnX, this.spawnY, this.areaWidth, this.height)) {
                this.posX = this.spawnX;
                this.posY = this.spawnY;
                this.destX = this.spawnX;
                this.destY = this.spawnY;
            } else {
                this.destX = this.spawnX;
                this.destY = this.spawnY;
                this.moveTowardTarget();
            }
        } else if (!isOnScreen(this) && !isInView(this.spawnX, this.spawnY, this.areaWidth, this.height)) {
            this.posX = this.spawnX;
            this.posY = this.spawnY;
            this.destX = this.spawnX;
            this.destY = this.spawnY;
        } else {
            // stateTicks advances on every call that reaches here, even in state 4.
            ++this.stateTicks;
            if (this.state != 4) {
                // Each remaining freeze tick keeps the mob standing and restarts its state timer.
                if (this.freezeTicks > 0L) {
                    this.stateTicks = 0L;
                    this.state = 0;
                    this.velX = 0;
                    this.velY = 0;
                    --this.freezeTicks;
                } else if (distance(this.posX + this.velX, this.posY + this.velY, GameScene2.playerState.posX, GameScene2.playerState.posY) < 50) {
                    if (this.state == 1) {
                        // A walk ends after a third of idleDuration with a 1-in-20 roll per call,
                        // or as soon as the next position is at least aggroRange minus walkSpeed
                        // from spawn; moveDir 0 is the direction startMove gives negative x.
                        if (this.stateTicks > (long)(this.idleDuration / 3) && MathUtil.nextInt(20) == 0 || distance(this.posX + this.velX, this.posY + this.velY, this.spawnX, this.spawnY) >= this.aggroRange - this.walkSpeed) {
                            this.stateTicks = 0L;
                            this.state = 0;
                            this.velX = 0;
                            this.velY = 0;
                            if (this.posX > GameScene2.playerState.posX) {
                                this.moveDir = 0;
                            } else {
                                this.moveDir = 2;
                            }
                        }
                    } else if (this.state == 0 || MathUtil.nextInt(30) == 0) {
                        this.velX = 0;
                        this.velY = 0;
                        // The next walk starts at walkSpeed minus 2; moveDir is then overwritten
                        // to face the player, but the velocity startMove set is kept.
                        if (this.stateTicks > (long)this.idleDuration) {
                            this.stateTicks = 0L;
                            this.state = 1;
                            this.moveDir = MathUtil.nextInt(4);
                            this.startMove(this.walkSpeed - 2);
                        }

                        if (this.posX > GameScene2.playerState.posX) {
                            this.moveDir = 0;
                        } else {
                            this.moveDir = 2;
                        }
                    }
                } else if (this.state == 1) {
                    // Away from the player a walk ends after half of idleDuration with a
                    // 1-in-wanderChance roll, or at the same spawn-distance limit.
                    if (this.stateTicks > (long)(this.idleDuration / 2) && MathUtil.nextInt(this.wanderChance) == 0 || distance(this.posX + this.velX, this.posY + this.velY, this.spawnX, this.spawnY) >= this.aggroRange - this.walkSpeed) {
                        this.stateTicks = 0L;
                        this.state = 0;
                        this.velX = 0;
                        this.velY = 0;
                    }
                } else if (this.state == 0) {
                    this.velX = 0;
                    this.velY = 0;
                    // Standing ends once stateTicks exceeds half of idleDuration, or earlier on a
                    // roll; with idleDuration 40 it lasts at most 21 calls.
                    if (this.stateTicks > (long)(this.idleDuration / 2) || MathUtil.nextInt(this.wanderChance) == 0) {
                        this.stateTicks = 0L;
                        this.state = 1;
                        this.moveDir = MathUtil.nextInt(4);
                        this.startMove(this.walkSpeed);
                    }
                }

                // Past aggroRange a new walk starts along the larger axis toward spawn, overriding
                // the direction chosen above without changing state.
                if (distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.aggroRange) {
                    if (MathUtil.abs(this.posX - this.spawnX) > MathUtil.abs(this.posY - this.spawnY)) {
                        if (this.posX > this.spawnX) {
                            this.moveDir = 0;
                        } else {
                            this.moveDir = 2;
                        }
                    } else if (this.posY > this.spawnY) {
                        this.moveDir = 1;
                    } else {
                        this.moveDir = 3;
                    }

                    this.startMove(this.walkSpeed);
                }

            }
        }
    }

    /**
     * Sets velocity for moveDir 0 to 3 (negative x, negative y, positive x, positive y) with a
     * random drift on the other axis, then reduces moveDir to 0 or 2 by the sign of velX.
     */
    private void startMove(int speed) {
        int drift;
        // Drift comes from nextNonZero(3); a drift whose size exceeds 1 costs one unit of speed.
        if (MathUtil.abs(drift = MathUtil.nextNonZero(3)) > 1) {
            --speed;
        }

        switch(this.moveDir) {
            case 0:
                this.velY = drift;
                this.velX = -speed;
                break;
            case 1:
                this.velY = -speed;
                this.velX = drift;
                break;
            case 2:
                this.velY = drift;
                this.velX = speed;
                break;
            case 3:
                this.velY = speed;
                this.velX = drift;
        }

        // When velX ends up 0, a 1-in-3 roll cancels the move back to standing.
        if (this.velX == 0 && MathUtil.nextInt(3) == 0) {
            this.stateTicks = 0L;
            this.state = 0;
            this.velX = 0;
            this.velY = 0;
        }

        // A velX of 0 counts as moveDir 0.
        if (this.velX > 0) {
            this.moveDir = 2;
        } else {
            this.moveDir = 0;
        }

    }

    /**
     * A simpler stand/walk cycle with no spawn or player checks: walks end after idleDuration or a
     * 1-in-16 roll and then face the target if one is set; standing ends after half of
     * idleDuration or a 1-in-12 roll and starts a straight move at walkSpeed with no drift.
     */
    public final void wanderTick() {
        ++this.stateTicks;
        if (this.state != 4) {
            if (this.state == 1) {
                if (this.stateTicks > (long)this.idleDuration || MathUtil.nextInt(16) == 0) {
                    this.stateTicks = 0L;
                    this.state = 0;
                    this.velX = 0;
                    this.velY = 0;
                    if (this.target != null) {
                        if (this.posX > this.target.posX) {
                            this.moveDir = 0;
                        } else {
                            this.moveDir = 2;
                        }
                    }
                }
            } else if (this.state == 0) {
                this.velX = 0;
                this.velY = 0;
                if (this.stateTicks > (long)(this.idleDuration / 2) || MathUtil.nextInt(12) == 0) {
                    this.stateTicks = 0L;
                    this.state = 1;
                    this.moveDir = MathUtil.nextInt(4);
                    int speed = this.walkSpeed;
                    switch(this.moveDir) {
                        case 0:
                            this.velY = 0;
                            this.velX = -speed;
                            break;
                        case 1:
                            this.velY = -speed;
                            this.velX = 0;
                            break;
                        case 2:
                            this.velY = 0;
                            this.velX = speed;
                            break;
                        case 3:
                            this.velY = speed;
                            this.velX = 0;
                    }
                }
            }

        }
    }

    /**
     * Per call: after the follow timeout the arrival config replaces the behaviour's own and
     * onPacketOut fires; a lost target drops the behaviour; within attackRange onPacketOut fires
     * with the original config; otherwise the mob follows its path.
     */
    public final void chaseTarget() {
        if (this.behavior != null) {
            // With followTimeout 3000 and targetSetTime 10000, the timeout branch runs from time
            // 10001 + 3000 = 13001 on.
            if (GameCanvas2.lastTimeMillis - this.targetSetTime > (long)this.followTimeout) {
                this.behavior.config = this.onArrive;
                this.onPacketOut(this.behavior.config, this.behavior.route);
            } else if (this.behavior.target == null) {
                this.behavior = null;
            } else {
                this.destX = this.behavior.target.posX;
                this.destY = this.behavior.target.posY;
                if (distance(this.posX + this.velX, this.posY + this.velY, this.behavior.target.posX, this.behavior.target.posY) <= this.attackRange) {
                    this.onPacketOut(this.behavior.config, this.behavior.route);
                } else {
                    // A gap under 4 pixels on both axes counts as arrived, so no path step is
                    // taken.
                    if (MathUtil.abs(this.posX - this.destX) < 4 && MathUtil.abs(this.posY - this.destY) < 4) {
                        return;
                    }

                    this.moveAlongPath();
                }
            }

        }
    }

    /**
     * Takes the next path step while the path yields one; -1 ends the path, after which the next
     * queued behaviour is tried. State 0 and finishPath follow only when there was no path or no
     * behaviour takes over.
     */
    public final void updateRoute() {
        if (this.path != null) {
            int step;
            if ((step = this.path.nextStep()) != -1) {
                this.pathStep = step;
                return;
            }

            this.path = null;
            if (this.behavior == null) {
                this.advanceQueue();
            }

            if (this.behavior != null) {
                return;
            }
        }

        this.state = 0;
        this.finishPath();
    }

    /**
     * Restores the mob for respawn after checkDespawn finds its lifetime expired: repositions it
     * near spawn, clears queues, effects, buffs and movement, and refills hp to maxHp.
     */
    public final void reset() {
        // Group 19 keeps its current position.
        if (this.group != 19) {
            this.findSpawn();
        }
        this.talking = false;
        this.target = null;
        this.flagHidden = false;
        this.actionQueue.clear();
        this.effects.clear();
        this.buffs.clear();
        this.clearMovement();
        if (this.controlled == 0) {
            this.releaseTile();
        }

        this.deathTicks = 0;
        // -1 is the value tick() stops counting down at.
        this.cooldown = -1;
        this.targetTimer = 0;
        this.deathDuration = 10;
        this.idleCounter = 0;
        this.talkTimer = 0;
        this.state = 0;
        this.stateTicks = 0L;
        this.vanished = false;
        this.momentumX = 0;
        this.momentumY = 0;
        this.hp = this.maxHp;
        this.bounceStep = 0;
        this.bounceCounter = 0;
    }

    /**
     * Tries random offsets from nextNonZero(48) around spawn and accepts the first whose walk flag
     * is neither 1 nor -1; if the 16th attempt is reached, the mob is placed exactly on spawn
     * whatever that attempt found.
     */
    public void findSpawn() {
        int attempts = 0;

        boolean found;
        do {
            this.posX = this.spawnX + MathUtil.nextNonZero(48);
            this.posY = this.spawnY + MathUtil.nextNonZero(48);
            int walkFlag;
            found = (walkFlag = GameCanvas2.clockPanel.getWalkFlag(this.posX, this.posY)) != 1 && walkFlag != -1;
            ++attempts;
            if (attempts > 15) {
                found = true;
                this.posX = this.spawnX;
                this.posY = this.spawnY;
            }
        } while(!found);

    }

    /**
     * Moves the body by its momentum on each call in state 4 until it vanishes. While
     * bounceCounter is positive it drops by 3 per call; when it runs out with bounceStep above 2,
     * the step shrinks by 2 and each momentum axis larger than 1 loses one unit.
     */
    public final void updateDying() {
        if (this.state == 4) {
            ++this.deathTicks;
            if (!this.vanished) {
                this.posX += this.momentumX;
                this.posY += this.momentumY;
                if (this.bounceCounter > 0) {
                    this.bounceCounter -= 3;
                    if (this.bounceCounter <= 0 && this.bounceStep > 2) {
                        this.bounceStep -= 2;
                        this.bounceCounter = this.bounceStep;
                        if (MathUtil.abs(this.momentumX) > 1) {
                            // momentumX divided by its absolute value is its sign, so 7 becomes 6
                            // and -7 becomes -6.
                            this.momentumX -= this.momentumX / MathUtil.abs(this.momentumX);
                        }

                        if (MathUtil.abs(this.momentumY) > 1) {
                            this.momentumY -= this.momentumY / MathUtil.abs(this.momentumY);
                        }
                    }
                } else {
                    // Shifting rounds toward negative infinity, so 5 becomes 2 and -5 becomes -3.
                    this.momentumX >>= 1;
                    this.momentumY >>= 1;
                }

                // With deathDuration 10 the body vanishes on the 10th call in state 4, with the
                // effect placed half the body height above posY.
                if (this.deathTicks >= this.deathDuration) {
                    GameScene2.addEffectShort((short)92, 0, this.posX, this.posY - this.height / 2, (byte)this.moveDir, this);
                    this.vanished = true;
                }

            }
        }
    }

    /**
     * Only in state 4, and on frames divisible by 10: lifetime -2 does nothing, a positive
     * lifetime resets the mob once it has vanished and enough time has passed, and any other value
     * marks it for removal. emptyText is cleared on every call in state 4.
     */
    public final void checkDespawn() {
        if (this.state == 4) {
            if (GameCanvas2.frameCounter % 10 == 0 && this.lifetime != -2) {
                if (this.lifetime > 0) {
                    // With lifetime 30 and deathTime 100000, at 130999 the elapsed 30 seconds is
                    // not more than 30, so the reset waits until 131000.
                    if (this.vanished && (GameCanvas2.lastTimeMillis - this.deathTime) / 1000L > (long)this.lifetime) {
                        this.reset();
                    }
                } else {
                    this.pendingRemoval = true;
                }
            }

            if (this.emptyText != null) {
                this.emptyText = null;
            }
        }

    }

    /**
     * Only a behaviour with both config and route produces an event; the mob then enters state 2
     * and drops the behaviour, otherwise nothing changes.
     */
    public void finishTalk() {
        if (this.behavior != null && this.behavior.config != null && this.behavior.route != null) {
            GameScene2.addEventWithList(this.behavior.config, this, this.behavior.route);
            this.state = 2;
            this.talkTimer = 0;
            this.behavior = null;
        }

    }

    /**
     * Puts the mob in state 4 at zero hp, releases its tile, and reports onArrive for the current
     * and every queued behaviour that has a route before emptying the queue. Group 19 vanishes at
     * once with two effects; otherwise an attacker found by id gives the body its knock-back.
     */
    public final void die(Character2 attacker) {
        this.deathDuration = 10;
        this.hp = 0;
        this.state = 4;
        this.deathTime = GameCanvas2.lastTimeMillis;
        this.releaseTile();
        if (this.behavior != null && this.behavior.route != null && this.onArrive != null) {
            GameScene2.addEventWithList(this.onArrive, this, this.behavior.route);
        }

        // Entries are reported and removed from the front until the queue is empty.
        while (0 < this.actionQueue.size()) {
            this.behavior = (ChaseBehavior)this.actionQueue.get(0);
            if (this.behavior != null && this.behavior.route != null && this.onArrive != null) {
                GameScene2.addEventWithList(this.onArrive, this, this.behavior.route);
            }

            this.actionQueue.remove(this.behavior);
        }

        this.behavior = null;
        if (this.group == 19) {
            GameScene2.addEffectShort((short)110, 0, this.posX, this.posY - 30, (byte)this.moveDir, this);
            GameScene2.addEffectShort((short)110, 0, this.posX, this.posY - 45, (byte)this.moveDir, this);
            this.vanished = true;
            this.deathStart = 0L;
        } else {
            if (attacker != null) {
                // A controlled mob leaves the rest to the base die and returns here, with state 4
                // already set.
                if (this.controlled != 0) {
                    super.die(attacker);
                    return;
                }

                Character2 source;
                if ((source = findById(attacker.id, (byte)0)) != null) {
                    // knock the body away from the attacker, shrinking the push until it is short enough
                    int pushX = this.posX - source.posX << 1;
                    int pushY = this.posY - source.posY << 1;
                    // Each pass scales both axes by 2/3 with integer division, so 30 becomes 20
                    // and 20 becomes 13.
                    while (magnitude(pushX, pushY) > 20) {
                        pushX = (pushX << 1) / 3;
                        pushY = (pushY << 1) / 3;
                    }

                    this.deathTime = GameCanvas2.lastTimeMillis;
                    this.state = 4;
                    this.velX = 0;
                    this.velY = 0;
                    this.momentumX = pushX;
                    this.momentumY = pushY;
                    this.bounceCounter = 0;
                    this.bounceStep = 0;
                    this.deathDuration = 10;
                    this.vanished = false;
                }
            }

        }
    }

    /**
     * Called when a behaviour is reached or times out; here it only runs finishTalk, and
     * subclasses can override it.
     */
    public void onPacketOut(Level config, ItemList route) {
        this.finishTalk();
    }

    /**
     * Queues a new behaviour for route and config and sets talking; a behaviour already running
     * gets interact() first.
     */
    public final void onPacketIn(Level config, ItemList route) {
        if (this.behavior != null) {
            this.behavior.interact();
        }

        this.actionQueue.add(new ChaseBehavior(this, route, config));
        this.talking = true;
    }

    /**
     * Nothing in state 4. The player's action runs only when the panel's containsId() is false and
     * the mob is either not interactable or its targetId differs from the player's.
     */
    public final void interact() {
        if (this.state != 4) {
            if (!GameCanvas2.clockPanel.containsId() && (!this.isInteractable() || GameScene2.playerState.targetId != this.targetId)) {
                GameScene2.playerState.handleAction();
            }

        }
    }

    /**
     * Same checks as interact, passing the key through.
     */
    public final void interactWithKey(int key) {
        if (this.state != 4) {
            if (!GameCanvas2.clockPanel.containsId() && (!this.isInteractable() || GameScene2.playerState.targetId != this.targetId)) {
                GameScene2.playerState.handleActionKey(key);
            }

        }
    }

    public final int getGroup() {
        return this.group;
    }

    /**
     * With tickFlag 1 an effect is added on every frame divisible by 300; overlay agents advance
     * on every call.
     */
    public final void updateEffects() {
        if (this.tickFlag == 1) {
            if (GameCanvas2.frameCounter % 300 == 0) {
                GameScene2.addEffectTimed((short)111, 0, this.posX, this.posY, this.id, this.type, (byte)this.moveDir, this, 0);
            }
        }

        for(int i = 0; i < this.overlayAgents.size(); ++i) {
            ((SteeringAgent)this.overlayAgents.get(i)).advance();
        }

    }

    public final void drawEffects(Painter painter) {
        for(int i = 0; i < this.overlayAgents.size(); ++i) {
            ((SteeringAgent)this.overlayAgents.get(i)).drawOverlay(painter, this.posX, this.posY);
        }

    }

    /**
     * getInfo needs initCache() to run again before its next use.
     */
    public static void clears() {
        infoCache = null;
    }

    static {
        // Loading the class registers it and builds the cache, so infoCache exists before the
        // first getInfo call.
        Static.regClass(28);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(19);
        initCache();
    }
}
