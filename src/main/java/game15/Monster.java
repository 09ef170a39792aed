/*
 * Runs a monster that roams around a home point, follows queued ChaseTask targets, dies with
 * knockback and later respawns. The per-tick reset counts down cooldowns, moves by velocity,
 * periodically sends its id over the network and reapplies its definition from a static cache
 * keyed by the id string. Patrol and wander switch between state 0, which zeroes velocity, and
 * state 1, which sets it, using stateTimer and random rolls. Queued tasks are pulled one at a time
 * into currentTask. State 4 is death: updateDeath applies decaying knockback and checkDespawn
 * calls respawn after a delay.
 */
package game15;

// Referenced classes of package game15:
//            Character2, Monster2, Monster3, GameScreen3, 
//            ItemDef2, ChaseTask, Static, MathUtil

public class Monster extends Character2
{

    /**
     * Up to fifteen random points near home are tried, and the first whose walkability code is
     * neither 1 nor -1 is kept. On the sixteenth pass the monster falls back to its home point,
     * even if that pass's point would have been accepted.
     */
    public void randomizeSpawn()
    {
        boolean done;
        int attempts = 0;
        do
        {
            done = false;
            x = homeX + MathUtil.randomNonZeroSigned(48);
            y = homeY + MathUtil.randomNonZeroSigned(48);
            int tile;
            if((tile = GameMain.sessionManager.isWalkable(x, y)) != 1 && tile != -1)
            {
                done = true;
            }
            if(++attempts > 15)
            {
                done = true;
                x = homeX;
                y = homeY;
            }
        } while(!done);
    }

    /**
     * Replaces the shared definition cache with an empty table, so every cached definition is
     * dropped.
     */
    public static void initStatics()
    {
        new ObjectList((byte)0);
        entityCache = new KeyedTable();
    }

    public static void cinitclone()
    {
        Bootstrap.load(19);
        initStatics();
    }

    public Monster()
    {
        wanderChance = 24;
        hasQueuedAction = false;
        isLocked = false;
        effects = new ObjectList((byte)0);
        behaviors = new ObjectList((byte)0);
        idleTicks = 0;
    }

    /**
     * Sets the same defaults as the no-argument constructor. It also fixes the start point as both
     * the move target and the spawn point, and sets type 1.
     */
    public Monster(short entityId, int startX, int startY)
    {
        wanderChance = 24;
        hasQueuedAction = false;
        isLocked = false;
        effects = new ObjectList((byte)0);
        behaviors = new ObjectList((byte)0);
        idleTicks = 0;
        id = entityId;
        targetX = startX;
        targetY = startY;
        spawnX = startX;
        spawnY = startY;
        type = 1;
    }

    public final void drawShadow2(Painter painter)
    {
        painter.drawImage(Character2.shadowImage, x, y, 3);
    }

    /**
     * Shadow kinds 1 and 2 select one of two three-frame rows on the status sheet, cycling every
     * three ticks. For example, kind 2 at counter 7 gives frame 3 + 7 / 3 % 3 = 5. Nothing is
     * drawn when hidden or in low-graphics mode.
     */
    public final void drawStatus(Painter painter, int offsetY)
    {
        if(!hidden && !GameMain.lowGraphic)
        {
            if(shadowKind == 1 || shadowKind == 2)
            {
                int offsetX = 0;
                // Control mode 1 nudges the icon 2 pixels right, or 2 pixels left when facing is
                // 2.
                if(controlMode == 1)
                {
                    offsetX = 2;
                    if(facing == 2)
                    {
                        offsetX = -2;
                    }
                }
                PanelRenderer.icon90.drawSheetFrame((shadowKind - 1) * 3 + GameMain.frameCounter / 3 % 3, x + offsetX, y + offsetY, 0, 3, painter);
            }
        }
    }

    public void reset()
    {
        // The cooldown stops decrementing once it reaches -1, the value respawn sets.
        if(attackCooldown >= 0)
        {
            attackCooldown--;
        }
        // Once the death effect has started, the monster is forced into state 4. The time is
        // stamped because checkDespawn measures the respawn delay from it.
        if(deathStarted && state != 4)
        {
            state = 4;
            lastActiveTime = GameMain.lastTickMillis;
        }
        if(currentTask == null)
        {
            dequeueAction();
        }
        // A monster with no hp that is not yet in state 4 waits 21 ticks before it is forced
        // there. idleTicks is then cleared so the count starts again from zero.
        if(hp <= 0)
        {
            if(state != 4)
            {
                idleTicks++;
            }
            if(idleTicks > 20)
            {
                state = 4;
                lastActiveTime = GameMain.lastTickMillis;
                idleTicks = 0;
            }
        }
        x += velX;
        y += velY;
        // Leaving the map horizontally snaps x to the middle of the map width; y is not bounded
        // here.
        if(x < 0 || x > GameMain.sessionManager.pixelWidth)
        {
            x = GameMain.sessionManager.pixelWidth / 2;
        }
        // Every 20 frames, the id is sent again if more than 5 whole seconds have passed since the
        // last send. Integer division means 5999 ms still counts as 5 seconds.
        if(!noPing && GameMain.frameCounter % 20 == 0 && (GameMain.lastTickMillis - lastPingTime) / 1000L > 5L)
        {
            lastPingTime = GameMain.lastTickMillis;
            Network.getInstance().sendShortValue(id);
        }
        // The definition is fetched every 20 frames, but applyDefinition only runs once the cached
        // entry reports loaded.
        if(!noRefresh && GameMain.frameCounter % 20 == 0)
        {
            ItemDef2 itemdef;
            if((itemdef = getMonsterInfo(monsterId)).loaded)
            {
                applyDefinition(itemdef);
            }
        }
        updateWidgets();
        updateScripts();
        advanceAnim(animTicks);
    }

    /**
     * Only standing or moving monsters react. Within three tiles of the local player, the monster
     * turns toward them. Closer than 24 pixels while standing, its target x is set 24 pixels
     * further from the player's side.
     */
    public final void faceTarget()
    {
        if(state == 1 || state == 0)
        {
            int distance;
            if((distance = Character2.distanceBetween(x, y, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y)) < TileMap.tileSize * 3)
            {
                if(x < GameScreen3.localPlayer.x)
                {
                    facing = 2;
                } else
                {
                    facing = 0;
                }
            }
            if(distance < 24 && state == 0)
            {
                if(x < GameScreen3.localPlayer.x)
                {
                    targetX = x - 24;
                } else
                {
                    targetX = x + 24;
                }
            }
        }
    }

    /**
     * Moves the oldest queued task into currentTask, adopts its target, stops motion and stamps
     * targetTime for chaseTarget2's timeout. If nothing has been queued through enqueueAction
     * since construction or respawn, the task's behavior is replaced with idleBehavior and handled
     * at once.
     */
    public final void dequeueAction()
    {
        if(taskQueue.size() > 0)
        {
            currentTask = (ChaseTask)taskQueue.get(0);
            target = currentTask.target;
            stopMotion();
            taskQueue.removeAt(0);
            targetTime = GameMain.lastTickMillis;
            if(!hasQueuedAction)
            {
                currentTask.behavior = idleBehavior;
                handleEvent(currentTask.behavior, currentTask.route);
                return;
            }
        }
    }

    public final void drawShadow(Painter painter)
    {
        drawShadow2(painter);
    }

    // Looks up the cached definition, requesting it from the server when missing or older than 20 seconds.
    public static ItemDef2 getMonsterInfo(int monsterId)
    {
        ItemDef2 info;
        // The key is the decimal string of the id. A new entry is stored before its request goes
        // out, so later calls find it instead of creating another entry.
        if((info = (ItemDef2)entityCache.get(String.valueOf(monsterId))) == null)
        {
            (info = new ItemDef2(monsterId)).requestedAt = GameMain.lastTickMillis;
            entityCache.put(String.valueOf(monsterId), info);
            Network.getInstance().requestData((byte)1, (short)monsterId);
        }
        // This method does not reset requestedAt when it requests again, so the age is always
        // measured from the first request.
        if((GameMain.lastTickMillis - info.requestedAt) / 1000L > 20L)
        {
            Network.getInstance().requestData((byte)1, (short)monsterId);
        }
        return info;
    }

    public final void patrol()
    {
        // Inside 1.5 times homeRadius the monster roams. Beyond that it heads home when it is
        // visible, or teleports home otherwise. With homeRadius 40 the limit is 40 + 20 = 60.
        if(Character2.distanceBetween(x, y, homeX, homeY) <= homeRadius + (homeRadius / 2))
        {
            // When neither the monster nor its home area is on or near the screen, it is parked at
            // home instead of being simulated.
            if(Character2.isOnScreen(this) || Character2.isNearScreen(homeX, homeY, widthPx, heightPx))
            {
                stateTimer++;
                if(state != 4)
                {
                    // While sleepCount is positive, the monster stands still and uses up one count
                    // per tick.
                    if(sleepCount > 0L)
                    {
                        stateTimer = 0L;
                        state = 0;
                        velX = 0;
                        velY = 0;
                        sleepCount--;
                    } else
                    if(Character2.distanceBetween(x + velX, y + velY, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y) < 50)
                    {
                        // Within 50 pixels of the player after this tick's move, a moving monster
                        // stops in either of two cases. It stops after a third of idleDelay with a
                        // 1-in-20 roll, or at once if its next step would leave homeRadius minus
                        // moveSpeed. It then faces the player.
                        if(state == 1)
                        {
                            if(stateTimer > idleDelay / 3 && MathUtil.nextBelow(20) == 0 || !(Character2.distanceBetween(x + velX, y + velY, homeX, homeY) < homeRadius - moveSpeed))
                            {
                                stateTimer = 0L;
                                state = 0;
                                velX = 0;
                                velY = 0;
                                if(x > GameScreen3.localPlayer.x)
                                {
                                    moveDir = 0;
                                } else
                                {
                                    moveDir = 2;
                                }
                            }
                        } else
                        if(state == 0 || MathUtil.nextBelow(30) == 0)
                        {
                            // This branch covers a standing monster near the player, or any other
                            // state on a 1-in-30 roll. A walk starts at moveSpeed - 2 once
                            // idleDelay is exceeded. moveDir is then overwritten toward the
                            // player, so the walk keeps its velocity but faces the player.
                            velX = 0;
                            velY = 0;
                            if(stateTimer > idleDelay)
                            {
                                stateTimer = 0L;
                                state = 1;
                                moveDir = MathUtil.nextBelow(4);
                                chooseDirection(moveSpeed - 2);
                            }
                            if(x > GameScreen3.localPlayer.x)
                            {
                                moveDir = 0;
                            } else
                            {
                                moveDir = 2;
                            }
                        }
                    } else
                    if(state == 1)
                    {
                        // Away from the player, a moving monster stops after half of idleDelay
                        // together with a 1-in-wanderChance roll, or at once when its next step
                        // would leave the inner radius.
                        if(stateTimer > idleDelay / 2 && MathUtil.nextBelow(wanderChance) == 0 || !(Character2.distanceBetween(x + velX, y + velY, homeX, homeY) < homeRadius - moveSpeed))
                        {
                            stateTimer = 0L;
                            state = 0;
                            velX = 0;
                            velY = 0;
                        }
                    } else
                    if(state == 0)
                    {
                        velX = 0;
                        velY = 0;
                        // A standing monster starts walking after half of idleDelay or on any
                        // 1-in-wanderChance roll. With idleDelay 60, it walks by tick 31 at the
                        // latest.
                        if(stateTimer > idleDelay / 2 || MathUtil.nextBelow(wanderChance) == 0)
                        {
                            stateTimer = 0L;
                            state = 1;
                            moveDir = MathUtil.nextBelow(4);
                            chooseDirection(moveSpeed);
                        }
                    }
                    // Outside homeRadius, the larger axis of the offset picks the direction back
                    // home. For example, x > homeX gives direction 0, a negative velX. This
                    // replaces the velocity chosen above for this tick.
                    if(Character2.distanceBetween(x, y, homeX, homeY) > homeRadius)
                    {
                        if(MathUtil.abs(x - homeX) > MathUtil.abs(y - homeY))
                        {
                            if(x > homeX)
                            {
                                moveDir = 0;
                            } else
                            {
                                moveDir = 2;
                            }
                        } else
                        if(y > homeY)
                        {
                            moveDir = 1;
                        } else
                        {
                            moveDir = 3;
                        }
                        chooseDirection(moveSpeed);
                    }
                }
            } else
            {
                x = homeX;
                y = homeY;
                targetX = homeX;
                targetY = homeY;
            }
        } else
        if(Character2.isOnScreen(this) || Character2.isNearScreen(homeX, homeY, widthPx, heightPx))
        {
            // Beyond the leash but visible, the monster walks back through chaseTarget with home
            // as its target.
            targetX = homeX;
            targetY = homeY;
            chaseTarget();
        } else
        {
            x = homeX;
            y = homeY;
            targetX = homeX;
            targetY = homeY;
        }
    }

    /**
     * Directions 0 to 3 move toward negative x, negative y, positive x and positive y at full
     * speed, plus a signed drift from randomNonZeroSigned(3) on the other axis. A drift above 1 in
     * size lowers speed by one. For example, speed 4 and drift -2 in direction 2 give velX 3 and
     * velY -2. Afterwards moveDir collapses to 0 or 2 by the sign of velX.
     */
    private void chooseDirection(int speed)
    {
        int drift = MathUtil.randomNonZeroSigned(3);
        if(MathUtil.abs(drift) > 1)
        {
            speed--;
        }
        switch(moveDir)
        {
        case 0: // '\0'
            velY = drift;
            velX = -speed;
            break;

        case 1: // '\001'
            velY = -speed;
            velX = drift;
            break;

        case 2: // '\002'
            velY = drift;
            velX = speed;
            break;

        case 3: // '\003'
            velY = speed;
            velX = drift;
            break;
        }
        // When velX comes out zero, a 1-in-3 roll cancels the walk and returns the monster to
        // standing.
        if(velX == 0 && MathUtil.nextBelow(3) == 0)
        {
            stateTimer = 0L;
            state = 0;
            velX = 0;
            velY = 0;
        }
        if(velX > 0)
        {
            moveDir = 2;
        } else
        {
            moveDir = 0;
        }
    }

    /**
     * Roams without a home leash. A moving monster stops after idleDelay ticks or on a 1-in-16
     * roll, then turns toward its target if it has one. A standing monster starts after half of
     * idleDelay or on a 1-in-12 roll, walking straight along one axis at moveSpeed with no drift.
     */
    public final void wander()
    {
        stateTimer++;
        if(state != 4)
        {
            if(state == 1)
            {
                if(stateTimer > idleDelay || MathUtil.nextBelow(16) == 0)
                {
                    stateTimer = 0L;
                    state = 0;
                    velX = 0;
                    velY = 0;
                    if(target != null)
                    {
                        if(x > target.x)
                        {
                            moveDir = 0;
                        } else
                        {
                            moveDir = 2;
                        }
                    }
                }
            } else
            if(state == 0)
            {
                velX = 0;
                velY = 0;
                if(stateTimer > idleDelay / 2 || MathUtil.nextBelow(12) == 0)
                {
                    stateTimer = 0L;
                    state = 1;
                    moveDir = MathUtil.nextBelow(4);
                    int speed = moveSpeed;
                    switch(moveDir)
                    {
                    case 0: // '\0'
                        velY = 0;
                        velX = -speed;
                        return;

                    case 1: // '\001'
                        velY = -speed;
                        velX = 0;
                        return;

                    case 2: // '\002'
                        velY = 0;
                        velX = speed;
                        return;

                    case 3: // '\003'
                        velY = speed;
                        velX = 0;
                        return;
                    }
                }
            }
        }
    }

    public final void chaseTarget2()
    {
        if(currentTask == null)
        {
            return;
        }
        // The timeout is checked before the target. An expired task therefore runs idleBehavior
        // even when its target is gone, while a fresh task with a null target is simply dropped.
        if(GameMain.lastTickMillis - targetTime > (long)pathTimeout)
        {
            currentTask.behavior = idleBehavior;
            handleEvent(currentTask.behavior, currentTask.route);
            return;
        }
        if(currentTask.target == null)
        {
            currentTask = null;
            return;
        }
        targetX = currentTask.target.x;
        targetY = currentTask.target.y;
        // Range is measured from the position after this tick's velocity, so the behavior can fire
        // one step early.
        if(Character2.distanceBetween(x + velX, y + velY, currentTask.target.x, currentTask.target.y) <= attackRange)
        {
            handleEvent(currentTask.behavior, currentTask.route);
            return;
        }
        // Within 4 pixels on both axes the monster holds still rather than stepping toward the
        // target.
        if(MathUtil.abs(x - targetX) < 4 && MathUtil.abs(y - targetY) < 4)
        {
            return;
        } else
        {
            moveTowardTarget();
            return;
        }
    }

    public final int getLevel()
    {
        return level;
    }

    /**
     * While the path task returns steps other than -1, only nextIndex changes. When it runs out,
     * the next queued task is pulled. If a task exists the monster is left as it is; otherwise, or
     * with no path task at all, it drops to standing and becomeIdle.
     */
    public final void updateRoam()
    {
        if(pathTask != null)
        {
            int step;
            if((step = pathTask.nextStep()) != -1)
            {
                nextIndex = step;
                return;
            }
            pathTask = null;
            if(currentTask == null)
            {
                dequeueAction();
            }
            if(currentTask != null)
            {
                return;
            }
        }
        state = 0;
        becomeIdle();
    }

    /**
     * Level 19 monsters keep their current position, while others get a new random spawn near
     * home. All queues are cleared and hp, state, timers and knockback are reset, so updateDeath
     * and checkDespawn see a fresh life.
     */
    public final void respawn()
    {
        if(level != 19)
        {
            randomizeSpawn();
        }
        hasQueuedAction = false;
        target = null;
        triggered = false;
        taskQueue.clear();
        pendingTasks.clear();
        idleTasks.clear();
        clearActions();
        if(controlMode == 0)
        {
            snapToCurrent();
        }
        deathTicks = 0;
        attackCooldown = -1;
        hitStreak = 0;
        deathDuration = 10;
        idleTicks = 0;
        pathStep = 0;
        state = 0;
        stateTimer = 0L;
        deathStarted = false;
        knockVelX = 0;
        knockVelY = 0;
        hp = maxHp;
        knockbackLevel = 0;
        hitCounter = 0;
    }

    /**
     * Runs only in state 4 and counts deathTicks every tick. Position drifts by the knockback
     * velocity until the death effect has started.
     */
    public final void updateDeath()
    {
        if(state != 4)
        {
            return;
        }
        deathTicks++;
        if(deathStarted)
        {
            return;
        }
        x += knockVelX;
        y += knockVelY;
        // While hitCounter is positive it drops by 3 per tick. Each time it runs out while
        // knockbackLevel is above 2, the level drops by 2, the counter restarts at that level and
        // each velocity component eases one step toward zero. For example, level 6 becomes level 4
        // with counter 4, and after two ticks level 2 with counter 2.
        if(hitCounter > 0)
        {
            hitCounter -= 3;
            if(hitCounter <= 0 && knockbackLevel > 2)
            {
                knockbackLevel -= 2;
                hitCounter = knockbackLevel;
                if(MathUtil.abs(knockVelX) > 1)
                {
                    knockVelX -= knockVelX / MathUtil.abs(knockVelX);
                }
                if(MathUtil.abs(knockVelY) > 1)
                {
                    knockVelY -= knockVelY / MathUtil.abs(knockVelY);
                }
            }
        } else
        {
            // Without a counter, velocity halves each tick by arithmetic shift, so negative values
            // settle at -1 rather than 0.
            knockVelX = knockVelX >> 1;
            knockVelY = knockVelY >> 1;
        }
        // After deathDuration ticks, which respawn and onAttacked set to 10, the effect spawns
        // half a body height up and deathStarted stops further drift.
        if(deathTicks >= deathDuration)
        {
            GameScreen3.spawnEffect((short)92, 0, x, y - heightPx / 2, (byte)moveDir, this);
            deathStarted = true;
        }
    }

    /**
     * While dead, this is checked every 10 frames. A positive respawnTicks respawns the monster
     * once deathStarted is set and more than that many whole seconds have passed; 30 means the
     * respawn happens from 31 seconds on. Zero or a negative value other than -2 sets
     * respawnDisabled, and -2 skips the check.
     */
    public final void checkDespawn()
    {
        if(state != 4)
        {
            return;
        }
        if(GameMain.frameCounter % 10 == 0 && respawnTicks != -2)
        {
            if(respawnTicks > 0)
            {
                if(deathStarted && (GameMain.lastTickMillis - lastActiveTime) / 1000L > (long)respawnTicks)
                {
                    respawn();
                }
            } else
            {
                respawnDisabled = true;
            }
        }
        if(emptyText != null)
        {
            emptyText = null;
        }
    }

    /**
     * Needs a task with both a behavior and a route. It runs the behavior, enters state 2, resets
     * pathStep and releases the task so dequeueAction can pull the next one.
     */
    public void endAction()
    {
        if(currentTask == null || currentTask.behavior == null || currentTask.route == null)
        {
            return;
        } else
        {
            GameScreen3.runBehavior(currentTask.behavior, this, currentTask.route);
            state = 2;
            pathStep = 0;
            currentTask = null;
            return;
        }
    }

    /**
     * Kills the monster at once: hp becomes zero, the state becomes 4 and the time is stamped.
     * idleBehavior is run on the current task's route and on every queued task's route before the
     * queue is emptied.
     */
    public final void onAttacked(Character2 character)
    {
        deathDuration = 10;
        hp = 0;
        state = 4;
        lastActiveTime = GameMain.lastTickMillis;
        snapToCurrent();
        if(currentTask != null && currentTask.route != null && idleBehavior != null)
        {
            GameScreen3.runBehavior(idleBehavior, this, currentTask.route);
        }
        // Each pass takes element 0 and removes that object, until the queue is empty.
        while(0 < taskQueue.size())
        {
            currentTask = (ChaseTask)taskQueue.get(0);
            if(currentTask != null && currentTask.route != null && idleBehavior != null)
            {
                GameScreen3.runBehavior(idleBehavior, this, currentTask.route);
            }
            taskQueue.remove(currentTask);
        }

        currentTask = null;
        // Level 19 spawns two effects, 30 and 45 pixels up. Knockback is skipped by marking the
        // death effect as already started.
        if(level == 19)
        {
            GameScreen3.spawnEffect((short)110, 0, x, y - 30, (byte)moveDir, this);
            GameScreen3.spawnEffect((short)110, 0, x, y - 45, (byte)moveDir, this);
            deathStarted = true;
            lastRespawnTime = 0L;
            return;
        }
        if(character == null)
        {
            return;
        }
        // A nonzero control mode hands the hit to Character2's handling instead of local
        // knockback.
        if(controlMode != 0)
        {
            super.onAttacked(character);
            return;
        }
        short attackerId;
        Character2 mob;
        if((mob = Character2.findActor(attackerId = character.id, (byte)0)) != null && this != null)
        {
            Monster monster = this;
            int pushX = 0;
            int pushY = 0;
            if(mob != null)
            {
                // The push is twice the offset from the attacker, shrunk to two thirds per pass
                // until distanceTo reports at most 20. For example, offset (15, 0) gives 30 and
                // then 20.
                pushX = monster.x - mob.x << 1;
                pushY = monster.y - mob.y << 1;
                while(Character2.distanceTo(pushX, pushY) > 20) 
                {
                    pushX = (pushX << 1) / 3;
                    pushY = (pushY << 1) / 3;
                }
            }
            int knockY = pushY;
            int knockX = pushX;
            monster = this;
            monster.lastActiveTime = GameMain.lastTickMillis;
            monster.state = 4;
            monster.velX = 0;
            monster.velY = 0;
            monster.knockVelX = knockX;
            monster.knockVelY = knockY;
            // Zero counters leave updateDeath applying only the halving decay to this push.
            monster.hitCounter = 0;
            monster.knockbackLevel = 0;
            monster.deathDuration = 10;
            monster.deathStarted = false;
            return;
        } else
        {
            return;
        }
    }

    /**
     * Not final, so subclasses can replace it; here the task simply ends at once.
     */
    public void handleEvent(Behavior behavior, ObjectList route)
    {
        endAction();
    }

    /**
     * The running task, if any, is told to interact before the new task is appended. The flag then
     * keeps dequeueAction from substituting idleBehavior.
     */
    public final void enqueueAction(Behavior behavior, ObjectList route)
    {
        if(currentTask != null)
        {
            currentTask.interact();
        }
        taskQueue.add(new ChaseTask(this, route, behavior));
        hasQueuedAction = true;
    }

    /**
     * Does nothing when dead or when the session reports a zone. Otherwise the local player
     * attacks, unless this monster is busy and on the player's team.
     */
    public final void attackPlayer()
    {
        if(state == 4)
        {
            return;
        }
        if(!GameMain.sessionManager.isInZone())
        {
            if(!isBusy() || GameScreen3.localPlayer.teamId != teamId)
            {
                GameScreen3.localPlayer.attackLocal();
            }
            return;
        } else
        {
            return;
        }
    }

    /**
     * Uses the same conditions as attackPlayer and passes the skill through.
     */
    public final void attackWithSkill(int skill)
    {
        if(state == 4)
        {
            return;
        }
        if(!GameMain.sessionManager.isInZone())
        {
            if(!isBusy() || GameScreen3.localPlayer.teamId != teamId)
            {
                GameScreen3.localPlayer.attackLocalWithSkill(skill);
            }
            return;
        } else
        {
            return;
        }
    }

    /**
     * Aura mode 1 spawns an effect every 300 frames. Each steering behavior advances one step, and
     * drawEffects draws them at the monster's position.
     */
    public final void updateEffects()
    {
        if(auraMode == 1 && GameMain.frameCounter % 300 == 0)
        {
            GameScreen3.spawnEffect((short)111, 0, x, y, id, type, (byte)moveDir, this, 0);
        }
        for(int i = 0; i < behaviors.size(); i++)
        {
            ((Steering)behaviors.get(i)).advance();
        }

    }

    public final void drawEffects(Painter painter)
    {
        for(int i = 0; i < behaviors.size(); i++)
        {
            ((Steering)behaviors.get(i)).drawAt(painter, x, y);
        }

    }

    /**
     * getMonsterInfo dereferences entityCache, so initStatics must run again before it is used
     * after this.
     */
    public static void clears()
    {
        entityCache = null;
    }

    /**
     * Returns null until the definition has loaded; the first call only starts the request. A
     * members value of 1 builds a Monster2, and any other value a Monster3.
     */
    public static Monster create(short entityId, int x, int y, short monsterId)
    {
        ItemDef2 itemDef = getMonsterInfo(monsterId);

        if(itemDef != null && itemDef.loaded)
        {
            if(itemDef.members == 1)
            {
                return new Monster2(entityId, x, y, itemDef);
            } else
            {
                return new Monster3(entityId, x, y, itemDef);
            }
        } else
        {
            return null;
        }
    }

    public int monsterId;
    /**
     * The tick count patrol and wander compare stateTimer with, either whole or as a half or a
     * third.
     */
    public int idleDelay;
    public int deathTicks;
    public int deathDuration;
    /**
     * The one-in-N odds used by patrol's state-switch rolls; defaults to 24.
     */
    public int wanderChance;
    public int homeRadius;
    public int attackRange;
    public int hitCounter;
    private int knockbackLevel;
    private long lastActiveTime;
    private long stateTimer;
    /**
     * Ticks of forced standing that patrol uses up one at a time.
     */
    private long sleepCount;
    public static KeyedTable entityCache;
    public boolean hasQueuedAction;
    public boolean isLocked;
    /**
     * Milliseconds after dequeue at which chaseTarget2 abandons the task.
     */
    public int pathTimeout;
    private long targetTime;
    public ObjectList effects;
    private ObjectList behaviors;
    private int idleTicks;

    /**
     * Class initialisation registers with Static and builds the cache, so entityCache exists
     * before the first getMonsterInfo call.
     */
    static 
    {
        Static.regClass(28);
        cinitclone();
    }
}
