/*
 * A map creature stepped once per tick by onReset. onReset counts down cooldowns, forces the dying
 * state when hp stays at zero, applies velocity, pings the server about unseen mobs and
 * periodically applies its definition. wander, idleWander and chaseTarget steer the mob through
 * dx, dy and state, and state 4 marks dying. Commands travel from onEventStart through actionQueue
 * into currentAction in pollNextCommand, and finishCommand completes them. Death runs startDying,
 * then updateDeath for knockback and fade, then updateRespawn and reset. Definitions come from a
 * static cache that getDefinition fills lazily.
 */
package game18;

public class Mob extends Actor {

    public int typeId;
    public int idleDelay;
    public int restChance;
    /**
     * Distance to the target within which chaseTarget completes the current command.
     */
    public int leashRange;
    public int knockbackTicks;
    /**
     * Milliseconds a command may run, measured from pathStartTime, which pollNextCommand sets.
     */
    public int pathTimeout;
    private long pathStartTime;
    private int knockbackPower;
    private long lastHitTime;
    private long stateTimer;
    /**
     * Number of wander calls left during which the mob is held idle with its timer reset.
     */
    private long freezeCount;
    public int ageTicks;
    public int fadeTicks;
    public int aggroRange;
    /**
     * A value of 1 enables the periodic effect in tickEffects.
     */
    public byte effectMode;
    public boolean hasQueuedAction;
    public boolean busy;
    public ObjectList effects13;
    private ObjectList overlays3;
    private int stuckTicks;
    /**
     * Shared by all mobs and keyed by the decimal string of the definition id. getDefinition needs
     * initCache to have run since the last call to clears().
     */
    public static ObjectMap definitionCache;

    static {
        // Registration and cache setup run once, when the class loads.
        Static.regClass(28);
        cinitclone();
    }

    public static void initCache() {
        new ObjectList((byte) 0);

        definitionCache = new ObjectMap();
    }

    public static void cinitclone() {
        Class229.add(19);
        initCache();
    }

    public Mob() {
        // restChance is the bound passed to Trig.randomBelow in the roaming rolls, and a result of
        // 0 triggers the change.
        this.restChance = 24;
        this.hasQueuedAction = false;
        this.busy = false;
        this.effects13 = new ObjectList((byte) 0);
        this.overlays3 = new ObjectList((byte) 0);
        this.stuckTicks = 0;
    }

    /**
     * The target and display positions both start at the spawn point, and kind is set to 1.
     */
    public Mob(short mobId, int x, int y) {
        this.restChance = 24;
        this.hasQueuedAction = false;
        this.busy = false;
        this.effects13 = new ObjectList((byte) 0);
        this.overlays3 = new ObjectList((byte) 0);
        this.stuckTicks = 0;
        this.id = mobId;
        this.targetX = x;
        this.targetY = y;
        this.displayX = x;
        this.displayY = y;
        this.kind = 1;
    }

    /**
     * Returns null while the definition is missing or not yet ready. getDefinition requests it on
     * the first miss, so a later call can succeed. A stackable value of 1 selects Monster, and any
     * other value selects FrameMonster.
     */
    public static Mob create(short objectId, int x, int y, short definitionId) {
        ItemDefinition definition;
        return (definition = getDefinition(definitionId)) == null || !definition.ready ? null : (definition.stackable == 1 ? new Monster(objectId, x, y, definition)
                : new FrameMonster(objectId, x, y, definition));
    }

    public final void drawSprite(Canvas2D drawer) {
        drawer.drawImage(sprite, this.x, this.y, 3);
    }

    public final void drawIndicator(Canvas2D drawer, int y) {
        // Nothing is drawn when hidden or in low-graphics mode, and only spareAJ values 1 and 2
        // have indicator frames.
        if (!this.hidden && !MainCanvas.lowGraphic) {
            if (this.spareAJ == 1 || this.spareAJ == 2) {
                int horizontalOffset = 0;
                if (this.moveLocked == 1) {
                    // When moveLocked is 1 the indicator shifts 2 pixels: +2 normally, -2 when
                    // facing is 2.
                    horizontalOffset = 2;
                    if (this.facing == 2) {
                        horizontalOffset = -2;
                    }
                }

                // Each spareAJ value owns three frames that change every 3 ticks. With spareAJ 2
                // at tick 7 the frame is 3 + (7/3)%3 = 5.
                int frameIndex = (this.spareAJ - 1) * 3 + MainCanvas.tickCounter / 3 % 3;
                PanelRenderer.textureSlot90.drawFrame(frameIndex, this.x + horizontalOffset, this.y + y, 0, 3, drawer);
            }
        }
    }

    public void onReset() {
        // actionCooldown counts down to -1 and stays there, because it only decrements while
        // non-negative.
        if (this.actionCooldown >= 0) {
            --this.actionCooldown;
        }

        // A dead flag forces state 4 once and stamps lastHitTime, which updateRespawn later
        // measures against.
        if (this.dead && this.state != 4) {
            this.state = 4;
            this.lastHitTime = MainCanvas.lastTickMillis;
        }

        if (this.currentAction == null) {
            this.pollNextCommand();
        }

        // A mob with hp at or below zero that is not in state 4 gets 20 counted ticks; on the
        // 21st, death is forced and the counter clears.
        if (this.hp <= 0) {
            if (this.state != 4) {
                ++this.stuckTicks;
            }

            if (this.stuckTicks > 20) {
                this.state = 4;
                this.lastHitTime = MainCanvas.lastTickMillis;
                this.stuckTicks = 0;
            }
        }

        this.x += this.dx;
        this.y += this.dy;
        // Leaving the map horizontally snaps x to the map's horizontal centre; y is not bounded
        // here.
        if (this.x < 0 || this.x > MainCanvas.tileMap.pixelWidth) {
            this.x = MainCanvas.tileMap.pixelWidth / 2;
        }

        // An unseen mob sends its id on every 20th tick, but only after 6 whole seconds since
        // lastPingTime. The integer division turns 5999 ms into 5, which fails the check.
        if (!this.canBeSeen && MainCanvas.tickCounter % 20 == 0 && (MainCanvas.lastTickMillis - this.lastPingTime) / 1000L > 5L) {
            this.lastPingTime = MainCanvas.lastTickMillis;
            OutgoingPackets.getInstance().sendTargetId(this.id);
        }


        ItemDefinition definition;
        // On every 20th tick the definition is fetched, which may re-request it. It is applied
        // through onAction once ready, unless syncDisabled is set.
        if (!this.syncDisabled && MainCanvas.tickCounter % 20 == 0 && (definition = getDefinition(this.typeId)).ready) {
            this.onAction(definition);
        }

        this.updateFieldEffects();
        this.updateBuffs();
        this.updateSpeech(this.speechTicks);
    }

    public final void faceTarget() {
        // Only states 0 and 1 react. Within three tiles of the local player the mob turns toward
        // them. Closer than 24 pixels while idle, targetX is set 24 pixels on the far side, away
        // from the player.
        if (this.state == 1 || this.state == 0) {
            int distance;
            if ((distance = Actor.distanceBetween(this.x, this.y, GameScene.localPlayer.x, GameScene.localPlayer.y)) < TileMap.tileSize * 3) {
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

    public final void pollNextCommand() {
        // Promotes the head of actionQueue, which must be a ChaseBehavior, to currentAction. Its
        // target becomes owner, the mob snaps to it and the pathTimeout clock starts. If nothing
        // was queued through onEventStart, pendingAction is attached and the command ends at once
        // through onEventEnd.
        if (this.actionQueue.size() > 0) {
            this.currentAction = (ChaseBehavior) this.actionQueue.get(0);
            this.owner = this.currentAction.target;
            this.snapToTarget();
            this.actionQueue.removeAt(0);
            this.pathStartTime = MainCanvas.lastTickMillis;
            if (!this.hasQueuedAction) {
                this.currentAction.behavior = this.pendingAction;
                this.onEventEnd(this.currentAction.behavior, this.currentAction.path);
            }

        }
    }

    public final void wander() {
        int distance_ = Actor.distanceBetween(this.x, this.y, this.facingBias, this.facingBiasY);
        int random_;
        // Roaming centres on the anchor (facingBias, facingBiasY) with aggroRange as its radius.
        // Beyond one and a half radii, for example past 90 pixels when aggroRange is 60, the mob
        // heads back. If neither the mob nor the anchor is near the viewport, it jumps to the
        // anchor instead.
        if (distance_ > this.aggroRange + this.aggroRange / 2) {
            if (!Actor.isNearViewportActor(this) && !Actor.isNearViewport(this.facingBias, this.facingBiasY, this.width, this.height)) {
                this.x = this.facingBias;
                this.y = this.facingBiasY;
                this.targetX = this.facingBias;
                this.targetY = this.facingBiasY;
                return;
            }

            this.targetX = this.facingBias;
            this.targetY = this.facingBiasY;
            this.moveTowardTarget();
        } else {
            // The same off-screen jump applies inside the range, so unseen mobs skip the state
            // machine.
            if (!Actor.isNearViewportActor(this) && !Actor.isNearViewport(this.facingBias, this.facingBiasY, this.width, this.height)) {
                this.x = this.facingBias;
                this.y = this.facingBiasY;
                this.targetX = this.facingBias;
                this.targetY = this.facingBiasY;
                return;
            }

            ++this.stateTimer;
            if (this.state != 4) {
                // While freezeCount is positive, each call holds the mob idle and uses up one
                // count.
                if (this.freezeCount > 0L) {
                    this.stateTimer = 0L;
                    this.state = 0;
                    this.dx = 0;
                    this.dy = 0;
                    --this.freezeCount;
                } else if (Actor.distanceBetween(this.x + this.dx, this.y + this.dy, GameScene.localPlayer.x, GameScene.localPlayer.y) < 50) {
                    if (this.state == 1) {
                        if (this.stateTimer > this.idleDelay / 3 && Trig.randomBelow(20) == 0
                                || Actor.distanceBetween(this.x + this.dx, this.y + this.dy, this.facingBias, this.facingBiasY) >= this.aggroRange - this.speed) {
                            this.stateTimer = 0L;
                            this.state = 0;
                            this.dx = 0;
                            this.dy = 0;
                            if (this.x > GameScene.localPlayer.x) {
                                this.direction = 0;
                            } else {
                                this.direction = 2;
                            }
                        }
                    } else if (this.state == 0 || Trig.randomBelow(30) == 0) {
                        this.dx = 0;
                        this.dy = 0;
                        if (this.stateTimer > this.idleDelay) {
                            this.stateTimer = 0L;
                            this.state = 1;
                            random_ = Trig.randomBelow(4);
                            this.direction = random_;
                            this.startMove(this.speed - 2);
                        }

                        if (this.x > GameScene.localPlayer.x) {
                            this.direction = 0;
                        } else {
                            this.direction = 2;
                        }
                    }
                } else if (this.state == 1) {
                    if (this.stateTimer > this.idleDelay / 2 && Trig.randomBelow(this.restChance) == 0
                            || Actor.distanceBetween(this.x + this.dx, this.y + this.dy, this.facingBias, this.facingBiasY) >= this.aggroRange - this.speed) {
                        this.stateTimer = 0L;
                        this.state = 0;
                        this.dx = 0;
                        this.dy = 0;
                    }
                } else if (this.state == 0) {
                    this.dx = 0;
                    this.dy = 0;
                    // An idle mob starts moving at full speed once half of idleDelay has passed,
                    // or on a winning roll.
                    if (this.stateTimer > this.idleDelay / 2 || Trig.randomBelow(this.restChance) == 0) {
                        this.stateTimer = 0L;
                        this.state = 1;
                        random_ = Trig.randomBelow(4);
                        this.direction = random_;
                        this.startMove(this.speed);
                    }
                }

                // Outside aggroRange the mob is sent back along the dominant axis toward the
                // anchor, replacing any move chosen above.
                if (Actor.distanceBetween(this.x, this.y, this.facingBias, this.facingBiasY) > this.aggroRange) {
                    if (Trig.abs(this.x - this.facingBias) > Trig.abs(this.y - this.facingBiasY)) {
                        if (this.x > this.facingBias) {
                            this.direction = 0;
                        } else {
                            this.direction = 2;
                        }
                    } else if (this.y > this.facingBiasY) {
                        this.direction = 1;
                    } else {
                        this.direction = 3;
                    }

                    this.startMove(this.speed);
                }

            }
        }
    }

    private void startMove(int spd) {
        int random_;
        // The main axis gets spd and the other axis gets the jitter value. spd drops by one when
        // the jitter's magnitude exceeds 1. For example, direction 3, spd 4 and jitter 2 give dy 3
        // and dx 2.
        if (Trig.abs(random_ = Trig.randomNonZero(3)) > 1) {
            --spd;
        }

        switch (this.direction) {
            case 0:
                this.dy = random_;
                this.dx = -spd;
                break;
            case 1:
                this.dy = -spd;
                this.dx = random_;
                break;
            case 2:
                this.dy = random_;
                this.dx = spd;
                break;
            case 3:
                this.dy = spd;
                this.dx = random_;
        }

        // A purely vertical move is cancelled back to idle on a 1-in-3 roll.
        if (this.dx == 0 && Trig.randomBelow(3) == 0) {
            this.stateTimer = 0L;
            this.state = 0;
            this.dx = 0;
            this.dy = 0;
        }

        // direction ends as 0 or 2 by the sign of dx, so a dx of 0 leaves direction 0; later code
        // sees only left or right facing.
        if (this.dx > 0) {
            this.direction = 2;
        } else {
            this.direction = 0;
        }
    }

    public final void idleWander() {
        // A simpler roam with no anchor. Movement stops after idleDelay or on a 1-in-16 roll. An
        // idle mob starts after half of idleDelay or on a 1-in-12 roll and moves straight along
        // one of four axes at full speed.
        ++this.stateTimer;
        if (this.state != 4) {
            if (this.state == 1) {
                if (this.stateTimer > this.idleDelay || Trig.randomBelow(16) == 0) {
                    this.stateTimer = 0L;
                    this.state = 0;
                    this.dx = 0;
                    this.dy = 0;
                    // Without an owner the mob keeps its current facing.
                    if (this.owner == null) {
                        return;
                    }

                    if (this.x > this.owner.x) {
                        this.direction = 0;
                    } else {
                        this.direction = 2;
                    }
                }
            } else if (this.state == 0) {
                this.dx = 0;
                this.dy = 0;
                if (this.stateTimer > this.idleDelay / 2 || Trig.randomBelow(12) == 0) {
                    this.stateTimer = 0L;
                    this.state = 1;
                    this.direction = Trig.randomBelow(4);
                    int step = this.speed;
                    switch (this.direction) {
                        case 0:
                            this.dy = 0;
                            this.dx = -step;
                            break;
                        case 1:
                            this.dy = -step;
                            this.dx = 0;
                            break;
                        case 2:
                            this.dy = 0;
                            this.dx = step;
                            break;
                        case 3:
                            this.dy = step;
                            this.dx = 0;
                    }
                }
            }
        }
    }

    public final void chaseTarget() {
        if (this.currentAction != null) {
            // After pathTimeout milliseconds the pending action is attached and the command is
            // ended. A target that has become null drops the command. Within leashRange of the
            // target, measured from the next step, the command completes. Otherwise chooseMove
            // runs only when the mob is 4 or more pixels off on some axis.
            if (MainCanvas.lastTickMillis - this.pathStartTime > this.pathTimeout) {
                this.currentAction.behavior = this.pendingAction;
                this.onEventEnd(this.currentAction.behavior, this.currentAction.path);
            } else if (this.currentAction.target == null) {
                this.currentAction = null;
            } else {
                this.targetX = this.currentAction.target.x;
                this.targetY = this.currentAction.target.y;
                if (Actor.distanceBetween(this.x + this.dx, this.y + this.dy, this.currentAction.target.x, this.currentAction.target.y) <= this.leashRange) {
                    this.onEventEnd(this.currentAction.behavior, this.currentAction.path);
                } else if (Trig.abs(this.x - this.targetX) >= 4 || Trig.abs(this.y - this.targetY) >= 4) {
                    this.chooseMove();
                }

            }
        }
    }

    public final void updatePathAnim() {
        // The path animation advances one frame per call until nextFrame returns -1. The next
        // queued command is then polled. Only when no command is active does the mob fall back to
        // state 0 and reset its animation, which also happens when there is no path at all.
        if (this.path != null) {
            int frame;
            if ((frame = this.path.nextFrame()) != -1) {
                this.frame = frame;
                return;
            }

            this.path = null;
            if (this.currentAction == null) {
                this.pollNextCommand();
            }

            if (this.currentAction != null) {
                return;
            }
        }

        this.state = 0;
        this.resetAnim();
    }

    public final void reset() {
        // Revives the mob: any mob other than monsterType 19 gets a new random position near the
        // anchor. Queues, buffs and timers are emptied, saved values restored, hp refilled, state
        // set to 0 and fadeTicks to 10.
        if (this.monsterType != 19) {
            this.randomizePosition();
        }

        this.hasQueuedAction = false;
        this.owner = null;
        this.deathHandled = false;
        this.actionQueue.clear();
        this.buffs.clear();
        this.timers.clear();
        this.restoreSaved();
        // Movement is stopped only when moveLocked is 0.
        if (this.moveLocked == 0) {
            this.stopMoving();
        }

        this.ageTicks = 0;
        this.actionCooldown = -1;
        this.flashTicks = 0;
        this.fadeTicks = 10;
        this.stuckTicks = 0;
        this.animTick = 0;
        this.state = 0;
        this.stateTimer = 0L;
        this.dead = false;
        this.knockbackX = this.knockbackY = 0;
        this.hp = this.maxHp;
        this.knockbackPower = this.knockbackTicks = 0;
    }

    public void randomizePosition() {
        boolean valid = false;
        int attempts = 0;

        do {
            // Each pass tries an offset from Trig.randomNonZero(48) around the anchor and accepts
            // a walk flag that is neither 1 nor -1. On the 16th pass the anchor is used
            // regardless, so the loop always ends.
            this.x = this.facingBias + Trig.randomNonZero(48);
            this.y = this.facingBiasY + Trig.randomNonZero(48);
            int flag;
            valid = (flag = MainCanvas.tileMap.getWalkFlag(this.x, this.y)) != 1 && flag != -1;
            if (++attempts > 15) {
                this.x = this.facingBias;
                this.y = this.facingBiasY;
                valid = true;
            }
        } while (!valid);

    }

    public final void updateDeath() {
        // In state 4, until dead is set, the mob slides by its knockback each tick. knockbackTicks
        // drops by 3 per tick. When it runs out and knockbackPower is above 2, power drops by 2,
        // becomes the new tick budget, and each component moves one step toward zero.
        if (this.state == 4) {
            ++this.ageTicks;
            if (!this.dead) {
                this.x += this.knockbackX;
                this.y += this.knockbackY;
                if (this.knockbackTicks > 0) {
                    this.knockbackTicks -= 3;
                    if (this.knockbackTicks <= 0 && this.knockbackPower > 2) {
                        this.knockbackPower -= 2;
                        this.knockbackTicks = this.knockbackPower;
                        if (Trig.abs(this.knockbackX) > 1) {
                            this.knockbackX -= this.knockbackX / Trig.abs(this.knockbackX);
                        }

                        if (Trig.abs(this.knockbackY) > 1) {
                            this.knockbackY -= this.knockbackY / Trig.abs(this.knockbackY);
                        }
                    }
                } else {
                    // With no ticks left, each component halves per tick; the arithmetic shift
                    // keeps -1 at -1.
                    this.knockbackX >>= 1;
                    this.knockbackY >>= 1;
                }

                // After fadeTicks ticks a death effect spawns at mid-height and dead is set, which
                // ends the slide.
                if (this.ageTicks >= this.fadeTicks) {
                    GameScene.createEffect((short) 92, 0, this.x, this.y - this.height / 2, (byte) this.direction, this);
                    this.dead = true;
                }

            }
        }
    }

    public final void updateRespawn() {
        if (this.state == 4) {
            // Every 10th tick in state 4, spareX decides the outcome. -2 does nothing. A positive
            // value is a respawn delay in whole seconds after lastHitTime once dead is set, so 30
            // resets only after 31000 ms. Zero or any other negative value sets offScreen.
            if (MainCanvas.tickCounter % 10 == 0 && this.spareX != -2) {
                if (this.spareX > 0) {
                    if (this.dead && (MainCanvas.lastTickMillis - this.lastHitTime) / 1000L > this.spareX) {
                        this.reset();
                    }
                } else {
                    this.offScreen = true;
                }
            }

            if (this.label != null) {
                this.label = null;
            }

        }
    }

    public void finishCommand() {
        // Completes a command only when it has both a behavior and a path. Its effects are queued,
        // state becomes 2 and the animation restarts; otherwise currentAction stays set.
        if (this.currentAction != null && this.currentAction.behavior != null && this.currentAction.path != null) {
            GameScene.queueEffectList(this.currentAction.behavior, this, this.currentAction.path);
            this.state = 2;
            this.animTick = 0;
            this.currentAction = null;
        }
    }

    public final void startDying(Actor killer) {
        // Kills the mob at once: hp 0, state 4, movement stopped. Every outstanding command,
        // current and queued, gets pendingAction's effects queued on its path, and the queue is
        // drained.
        this.fadeTicks = 10;
        this.hp = 0;
        this.state = 4;
        this.lastHitTime = MainCanvas.lastTickMillis;
        this.stopMoving();
        if (this.currentAction != null && this.currentAction.path != null && this.pendingAction != null) {
            GameScene.queueEffectList(this.pendingAction, this, this.currentAction.path);
        }

        while (0 < this.actionQueue.size()) {
            this.currentAction = (ChaseBehavior) this.actionQueue.get(0);
            if (this.currentAction != null && this.currentAction.path != null && this.pendingAction != null) {
                GameScene.queueEffectList(this.pendingAction, this, this.currentAction.path);
            }

            this.actionQueue.remove(this.currentAction);
        }

        this.currentAction = null;
        // monsterType 19 spawns two stacked effects and is marked dead at once. Other mobs with a
        // killer either defer to Actor.startDying when moveLocked is nonzero, or receive a
        // knockback directed away from the killer.
        if (this.monsterType == 19) {
            GameScene.createEffect((short) 110, 0, this.x, this.y - 30, (byte) this.direction, this);
            GameScene.createEffect((short) 110, 0, this.x, this.y - 45, (byte) this.direction, this);
            this.dead = true;
            this.duration = 0L;
        } else if (killer != null) {
            if (this.moveLocked != 0) {
                super.startDying(killer);
            } else {
                // The killer is looked up again by id; if the lookup fails, the knockback block is
                // skipped.
                killer = Actor.findActorAt(killer.id, (byte) 0);
                if (killer != null) {
                    int kx = 0;
                    int ky = 0;
                    if (killer != null) {
                        // The push starts at twice the offset from the killer. The loop below
                        // scales it by 2/3 per pass with integer division, so (30, 0) becomes (20,
                        // 0).
                        kx = this.x - killer.x << 1;
                        ky = this.y - killer.y << 1;

                        // shrink the push until it is at most 20 long
                        int dist;
                        for (dist = Actor.distance(kx, ky); dist > 20; dist = Actor.distance(kx, ky)) {
                            kx = (kx << 1) / 3;
                            ky = (ky << 1) / 3;
                        }
                    }

                    int knockdx_ = kx;
                    int knockdy_ = ky;
                    this.lastHitTime = MainCanvas.lastTickMillis;
                    this.state = 4;
                    this.dx = 0;
                    this.dy = 0;
                    this.knockbackX = knockdx_;
                    this.knockbackY = knockdy_;
                    // With zero ticks and power, updateDeath only halves this push each tick. dead
                    // is false, so the slide runs until fadeTicks.
                    this.knockbackTicks = 0;
                    this.knockbackPower = 0;
                    this.fadeTicks = 10;
                    this.dead = false;
                }

            }
        }
    }

    /**
     * Non-final, so subclasses can replace how an event ends.
     */
    public void onEventEnd(Action cmd, ObjectList effects) {
        this.finishCommand();
    }

    public final void onEventStart(Action cmd, ObjectList effects) {
        // Calls attack on any running command, then queues a new ChaseBehavior built from this
        // mob, the effects and cmd. hasQueuedAction keeps pollNextCommand from ending that command
        // at once.
        if (this.currentAction != null) {
            this.currentAction.attack();
        }

        this.actionQueue.add(new ChaseBehavior(this, effects, cmd));
        this.hasQueuedAction = true;
    }

    public final void onSpawnHook() {
        if (this.state != 4) {
            // Skipped in state 4. The local player casts only when isBlockedId is false and this
            // mob is either not attackable or in a different faction.
            if (!MainCanvas.tileMap.isBlockedId() && (!this.isAttackable() || GameScene.localPlayer.faction != this.faction)) {
                GameScene.localPlayer.castFirstReady();
            }

        }
    }

    public final void onInt(int randomState) {
        if (this.state != 4) {
            // Same gate as onSpawnHook, but casts the given slot.
            if (!MainCanvas.tileMap.isBlockedId() && (!this.isAttackable() || GameScene.localPlayer.faction != this.faction)) {
                GameScene.localPlayer.castSlot(randomState);
            }

        }
    }

    public final int getSubKind() {
        return this.monsterType;
    }

    public final void tickEffects() {
        // With effectMode 1, effect 111 spawns every 300th tick. Every overlay agent then steps
        // once per call.
        if (this.effectMode == 1 && MainCanvas.tickCounter % 300 == 0) {
            GameScene.spawnKindEffect((short) 111, 0, this.x, this.y, this.id, this.kind, (byte) this.direction, this, 0);
        }

        for (int i = 0; i < this.overlays3.size(); ++i) {
            ((SteeringAgent) this.overlays3.get(i)).step();
        }

    }

    public final void drawEffects(Canvas2D drawer) {
        // Overlays are painted at the mob's position, in list order.
        for (int i = 0; i < this.overlays3.size(); ++i) {
            ((SteeringAgent) this.overlays3.get(i)).paintAt(drawer, this.x, this.y);
        }

    }

    public static void clears() {
        definitionCache = null;
    }

    public static ItemDefinition getDefinition(int id) {
        ItemDefinition definition;
        // On a miss, a not-yet-ready definition is cached, stamped with the current time and
        // requested from the server.
        if ((definition = (ItemDefinition) definitionCache.get(String.valueOf(id))) == null) {
            definition = new ItemDefinition(id);
            definition.timestamp = MainCanvas.lastTickMillis;
            definitionCache.put(String.valueOf(id), definition);
            OutgoingPackets.getInstance().sendByteShortE((byte) 1, (short) id);
        }

        // The stamp is not refreshed here. Once more than 20 whole seconds have passed since
        // caching, every call requests the definition again.
        if ((MainCanvas.lastTickMillis - definition.timestamp) / 1000L > 20L) {
            OutgoingPackets.getInstance().sendByteShortE((byte) 1, (short) id);
        }

        return definition;
    }


}
