/*
 * Drives a map unit that either roams and queues attacks on nearby type-1 entities, or plays a
 * scripted mount or dismount sequence. setMode picks the sequence (modes 1 to 4), records the
 * destination and home points and, for modes 2 and 4, moves the unit beside the destination and
 * builds a mount Creature. Each onRemoved call then advances that sequence by one step and bumps
 * stateTimer, which checkTimeout reads to end a sequence that has held a mount for over 120 calls.
 * updateAi, enqueue and startAttack feed attack work into slotsBuffs or attackTask. The static
 * block registers the class and builds levelTable, which clears drops.
 */
package game19;

public class Vehicle extends Character
{

    public ObjectList primaryBuffer = new ObjectList((byte)0);
    public ObjectList secondaryBuffer = new ObjectList((byte)0);
    public int frameCount;
    /**
     * Counts updateAi calls that skip the roaming branch; reset to 0 once it passes 80.
     */
    private int aiTimer;
    /**
     * Calls of onRemoved since the last setMode, or since checkTimeout dropped a mount in modes 2
     * and 4.
     */
    private int stateTimer;
    /**
     * Next entry of spawnIds to attack with; wraps to 0 after the last one.
     */
    private int spawnIndex;
    public int retryCount;
    // filled by initLevelTable() from the static initializer
    public static short[][][] levelTable;

    /**
     * Java runs this block once, when the class is first initialized, so levelTable is filled
     * before any instance code runs.
     */
    static
    {
        Static.regClass(55);
        cinitclone();
    }

    /**
     * Replaces any current attackTask instead of queuing. State 2 is what updateAi and resetMotion
     * test to leave an attack alone.
     */
    public final void startAttack(AttackAction attackAction, ObjectList objectList)
    {
        attackTask = new AttackTask(attackAction, this, objectList);
        prepareAttack();
        state = 2;
    }

    /**
     * Unlike startAttack, this queues a PathTask in slotsBuffs and leaves state unchanged; an
     * active effect is reset first.
     */
    public void enqueue(AttackAction attackAction, ObjectList objectList)
    {
        if(effect != null)
            effect.reset();
        slotsBuffs.add(new PathTask( this, objectList, attackAction));
    }

    /**
     * When (frameCounter + phase) is a multiple of 75, a one-in-three roll passes, the unit is not
     * attacking and an effect exists, it heads for a random wander point and returns early,
     * skipping this tick's aiTimer increment. Otherwise aiTimer counts up toward an attack.
     */
    public void updateAi()
    {
        if((GameMain.frameCounter + phase) % 75 == 0 && MathUtil.randomBelow(3) == 0 && state != 2 && effect != null)
        {
            // Each wanderPoints entry is read as an x, y pair.
            int i = MathUtil.randomBelow(wanderPoints.length);
            targetX = wanderPoints[i][0];
            targetY = wanderPoints[i][1];
            return;
        }
        aiTimer++;
        // Fires when aiTimer reaches 81. Without spawnIds the timer keeps growing and no attack is
        // made.
        if(aiTimer > 80 && spawnIds != null)
        {
            aiTimer = 0;
            // The unit is halted on its spot even when the scan below finds no target.
            targetX = x;
            targetY = y;
            ObjectList objectList = new ObjectList();
            // attack the first nearby entity of type 1, cycling through spawnIds
            for(int j = 0; j < GameView.entities.size(); j++)
            {
                Character character = (Character)GameView.entities.get(j);
                // Only the first entity in list order that has type 1 and is closer than
                // Hero.sightRange is attacked; the loop breaks after it.
                if(distance(x, y, character.x, character.y) < Hero.sightRange && character.type == 1)
                {
                    SpriteTemplate spriteTemplate;
                    (spriteTemplate = new SpriteTemplate(character.id, character.type)).setPosition(character.hpBarFrame / 10, character.maxHp - character.hpBarFrame / 10, 0);
                    objectList.add(spriteTemplate);
                    // spawnIndex then advances, so with three ids successive attacks use indexes
                    // 0, 1, 2, 0.
                    enqueue(new AttackAction((short)-1, spawnIds[spawnIndex]), objectList);
                    spawnIndex++;
                    if(spawnIndex >= spawnIds.length)
                        spawnIndex = 0;
                    break;
                }
            }

        }
    }

    public static void cinitclone()
    {
        IntRegistry.addValue(68);
        initLevelTable();
    }

    public static void initLevelTable()
    {
        // Six groups of three two-element pairs, read as levelTable[a][b][c] with a below 6, b
        // below 3 and c below 2.
        levelTable = (new short[][][] {
            {
                {
                    4, 11
                }, {
                    16, 10
                }, {
                    24, 10
                }
            }, {
                {
                    9, 9
                }, {
                    16, 7
                }, {
                    23, 8
                }
            }, {
                {
                    11, 9
                }, {
                    20, 8
                }, {
                    16, 7
                }
            }, {
                {
                    7, 9
                }, {
                    15, 13
                }, {
                    24, 10
                }
            }, {
                {
                    11, 11
                }, {
                    16, 9
                }, {
                    21, 12
                }
            }, {
                {
                    10, 11
                }, {
                    17, 10
                }, {
                    23, 12
                }
            }
        });
    }

    public void resetMotion()
    {
        // Stops motion and sets the target to the current spot; states 2 and 4 survive, any other
        // state goes back to 0.
        dx = dy = 0;
        targetX = x;
        targetY = y;
        if(state != 2 && state != 4)
            state = 0;
    }

    // steps the mount/dismount sequence selected by mode (1-4); state 5 is the jump arc
    public final void onRemoved()
    {
        // Mode 1, alignment 0: walk toward the offset target, then jump onto dest once
        // pendingTarget is null and dest is within 48, or after 40 waiting ticks.
        if(mode == 1)
        {
            if(alignment == 0)
                if(state == 5)
                {
                    // Height by stateTicks: 0 gives 5, 1 gives 10, 2 and 3 give 12, 4 gives 7, 5
                    // gives 2; at 6 the landing below sets 0.
                    if(stateTicks < 2)
                        jumpHeight = 5 * (stateTicks + 1);
                    else
                    if(stateTicks == 2 || stateTicks == 3)
                        jumpHeight = 12;
                    else
                    if(stateTicks > 3)
                        jumpHeight = 12 - 5 * (stateTicks - 3);
                    // Landing at stateTicks 6: snap to dest, stop, switch to alignment 1 with a
                    // 3x3 hit box, and hide the uiLayers Creature with this id, keeping it as
                    // mount. With no such creature the unit leaves the screen.
                    if(stateTicks == 6)
                    {
                        x = destX;
                        y = destY;
                        targetX = x;
                        targetY = y;
                        jumpHeight = 0;
                        state = 0;
                        dx = dy = 0;
                        alignment = 1;
                        setHitBox(3, 3);
                        for(int k = 0; k < GameView.uiLayers.size(); k++)
                        {
                            Creature creature;
                            if((creature = (Creature)GameView.uiLayers.get(k)).id != id)
                                continue;
                            creature.visible3 = false;
                            mount = creature;
                            break;
                        }

                        if(mount == null)
                            finish();
                    }
                    // Facing and direction are forced to 2 on every jump tick.
                    facing = 2;
                    direction = 2;
                } else
                {
                    waitTicks++;
                    if(super.pendingTarget == null && (distance(x, y, destX, destY) <=48 || waitTicks > 40))
                    {
                        // Dividing by 6 spreads the gap over the ticks before landing; integer
                        // division truncates, e.g. a 50-pixel gap gives 8, and the snap at tick 6
                        // covers the rest.
                        dx = (destX - x) / 6;
                        dy = (destY - y) / 6;
                        stateTicks = 0;
                        state = 5;
                        facing = 2;
                        direction = 2;
                        // Resetting waitTicks lets alignment 1 count its 20 and 50 ticks from the
                        // jump.
                        waitTicks = 0;
                    }
                }
            else
            if(alignment == 1)
            {
                // After landing: at tick 20 the target moves 120 to the right, at tick 50 the unit
                // leaves the screen.
                waitTicks++;
                if(waitTicks == 20)
                    setPosition(x + 120, y);
                if(waitTicks == 50)
                    finish();
            }
        } else
        if(mode == 2)
        {
            // Mode 2 starts 80 left of dest (see setMode), drops the carried mount as it jumps,
            // and ends with mode 0 once back within 48 of home with no pending target.
            if(alignment == 0)
            {
                if(state == 5)
                {
                    // The stateTicks 5 landing is tested before the height steps, so this jump
                    // lasts five ticks; the unit then gets a 7x7 hit box and targets home.
                    if(stateTicks == 5)
                    {
                        jumpHeight = 0;
                        state = 0;
                        dx = dy = 0;
                        alignment = 1;
                        setHitBox(7, 7);
                        setPosition(homeX, homeY);
                    } else
                    if(stateTicks < 2)
                        jumpHeight = 5 * (stateTicks + 1);
                    else
                    if(stateTicks == 2 || stateTicks == 3)
                        jumpHeight = 12;
                    else
                    if(stateTicks > 3)
                        jumpHeight = 12 - 5 * (stateTicks - 3);
                } else
                if(super.pendingTarget == null)
                {
                    waitTicks++;
                    // Unlike mode 1, the reach is 72 and the wait fallback 10 ticks; dx and dy
                    // become 0 and 6 rather than aiming at dest.
                    if(distance(x, y, destX, destY) <= 72 || waitTicks >= 10)
                    {
                        dx = 0;
                        dy = 6;
                        stateTicks = 0;
                        state = 5;
                        facing = 2;
                        direction = 2;
                        // The mount returns to the view as its own sprite and is released, so
                        // checkTimeout no longer acts on it.
                        if(mount != null)
                        {
                            GameView.addSprite(mount, true);
                            mount = null;
                        }
                    }
                }
            } else
            if(alignment == 1 && super.pendingTarget == null && distance(x, y, homeX, homeY) <= 48)
                mode = 0;
        } else
        if(mode == 3)
        {
            // Mode 3 repeats mode 1 with a reach of 72; its target in setMode sits at destY + 12
            // instead of destY - 12.
            if(alignment == 0)
                if(state == 5)
                {
                    // The descent here tests jumpHeight > 3: heights run 5, 10, 12, 12, 7, 2, and
                    // at tick 6 the 2 stays until the landing sets 0.
                    if(stateTicks < 2)
                        jumpHeight = 5 * (stateTicks + 1);
                    else
                    if(stateTicks == 2 || stateTicks == 3)
                        jumpHeight = 12;
                    else
                    if(jumpHeight > 3)
                        jumpHeight = 12 - 5 * (stateTicks - 3);
                    if(stateTicks == 6)
                    {
                        x = destX;
                        y = destY;
                        targetX = x;
                        targetY = y;
                        jumpHeight = 0;
                        state = 0;
                        dx = dy = 0;
                        alignment = 1;
                        setHitBox(3, 3);
                        for(int l = 0; l < GameView.uiLayers.size(); l++)
                        {
                            Creature creature1;
                            if((creature1 = (Creature)GameView.uiLayers.get(l)).id != id)
                                continue;
                            creature1.visible3 = false;
                            mount = creature1;
                            break;
                        }

                        if(mount == null)
                            finish();
                    }
                    facing = 2;
                    direction = 2;
                } else
                {
                    waitTicks++;
                    if(super.pendingTarget == null && (distance(x, y, destX, destY) <= 72 || waitTicks > 40))
                    {
                        dx = (destX - x) / 6;
                        dy = (destY - y) / 6;
                        stateTicks = 0;
                        state = 5;
                        facing = 2;
                        direction = 2;
                        waitTicks = 0;
                    }
                }
            else
            if(alignment == 1)
            {
                waitTicks++;
                if(waitTicks == 20)
                    setPosition(x + 120, y);
                if(waitTicks == 50)
                    finish();
            }
        } else
        if(mode == 4)
            if(alignment == 0)
            {
                // Mode 4 mirrors mode 2 but jumps only within 48 of dest, with no wait fallback,
                // and uses dy -12. The height step runs before the stateTicks 5 check, which then
                // zeroes it.
                if(state == 5)
                {
                    if(stateTicks < 2)
                        jumpHeight = 5 * (stateTicks + 1);
                    else
                    if(stateTicks == 2 || stateTicks == 3)
                        jumpHeight = 12;
                    else
                    if(jumpHeight > 3)
                        jumpHeight = 12 - 5 * (stateTicks - 3);
                    if(stateTicks == 5)
                    {
                        jumpHeight = 0;
                        state = 0;
                        dx = dy = 0;
                        alignment = 1;
                        setHitBox(7, 7);
                        setPosition(homeX, homeY);
                    }
                } else
                if(super.pendingTarget == null && distance(x, y, destX, destY) <= 48)
                {
                    dx = 0;
                    dy = -12;
                    stateTicks = 0;
                    state = 5;
                    facing = 2;
                    direction = 2;
                    if(mount != null)
                    {
                        GameView.addSprite(mount, true);
                        mount = null;
                    }
                }
            } else
            if(alignment == 1 && super.pendingTarget == null && distance(x, y, homeX, homeY) <= 48)
                mode = 0;
        // Counted on every call in any mode, including 0.
        stateTimer++;
    }

    /**
     * Starts sequence newMode and clears fields left by an earlier one. i and j are the
     * destination only for modes 2 and 4; modes 1 and 3 take it from the uiLayers Creature with
     * this id, and other modes just reset fields.
     */
    public final void setMode(byte newMode, int i, int j)
    {
        mode = newMode;
        waitTicks = 0;
        pendingTarget = null;
        alignment = 0;
        destX = 0;
        destY = 0;
        stateTimer = 0;
        if(mode == 1)
        {
            for(int k = 0; k < GameView.uiLayers.size(); k++)
            {
                Creature creature;
                if((creature = (Creature)GameView.uiLayers.get(k)).id != id)
	                continue;
                // Stand halfSpan behind the creature: at x 200 with halfSpan 16, direction 2 gives
                // 184 and any other direction 216.
                destX = creature.x - (creature.direction == 2 ? creature.halfSpan : -creature.halfSpan);
                destY = creature.y;
                break;
            }

            // Zero doubles as not found, so a creature at x or y 0 also ends the sequence.
            if(destX == 0 || destY == 0)
            {
                finish();
                mode = 0;
            } else
            {
                // Walk target is dest shifted by -24 and -12; onRemoved covers the rest with the
                // jump.
                offsetToTarget();
            }
        } else
	    if(mode == 2)
	    {
	        destX = i;
	        destY = j;
	        // The current spot becomes home, where the unit heads after landing.
	        homeX = x;
	        homeY = y;
	        y = destY;
	        // Moves the unit 80 left of dest; e.g. dest (300, 150) puts it at (220, 150) with
	        // target (300, 150).
	        x = destX - 80;
	        // The mount copies this unit's id, position, facing and frames; the uiLayers creature
	        // with this id is then removed, and the mount shows again only when onRemoved or
	        // checkTimeout adds it as a sprite.
	        mount = new Creature(id, x, y, (byte)facing);
	        mount.setFrames(sprites, spriteFrame);
	        moveToTarget();
	        for(int l = 0; l < GameView.uiLayers.size(); l++)
	        {
	            Creature creature1;
	            if((creature1 = (Creature)GameView.uiLayers.get(l)).id != id)
	                continue;
	            // The break right after remove keeps the index from walking past the shrunk list.
	            GameView.uiLayers.remove(creature1);
	            break;
	        }

	        // 3x3 while carrying; 7x7 comes back after landing or on timeout.
	        setHitBox(3, 3);
	        gravity = 4;
	    } else
	    if(mode == 3)
	    {
	        for(int i1 = 0; i1 < GameView.uiLayers.size(); i1++)
	        {
	            Creature creature2;
	            if((creature2 = (Creature)GameView.uiLayers.get(i1)).id != id)
	                continue;
	            destX = creature2.x - (creature2.direction == 2 ? creature2.halfSpan : -creature2.halfSpan);
	            destY = creature2.y;
	            break;
	        }

	        if(destX == 0 || destY == 0)
	        {
	            finish();
	            mode = 0;
	        } else
	        {
	            offsetToTarget();
	        }
	    } else
	    if(mode == 4)
	    {
	        destX = i;
	        destY = j;
	        homeX = x;
	        homeY = y;
	        y = destY;
	        x = destX - 80;
	        // Setting the target before building the mount changes nothing, as moveToTarget only
	        // writes targetX and targetY.
	        moveToTarget();
	        mount = new Creature(id, x, y, (byte)facing);
	        mount.setFrames(sprites, spriteFrame);
	        for(int j1 = 0; j1 < GameView.uiLayers.size(); j1++)
	        {
	            Creature creature3;
	            if((creature3 = (Creature)GameView.uiLayers.get(j1)).id != id)
	                continue;
	            GameView.uiLayers.remove(creature3);
	            break;
	        }

	        setHitBox(3, 3);
	        gravity = 4;
	    }
    }

    public final void checkTimeout()
    {
        // stateTimer counts onRemoved calls since setMode. After 120 calls with a mount still
        // held, modes 1 and 3 leave the screen, while modes 2 and 4 add the mount back, drop it and
        // restore the 7x7 hit box. Nothing happens while PathMode.pathMode is 4.
        if(mount != null && PathMode.pathMode != 4 && stateTimer > 120)
        {
            if(mode == 1 || mode == 3)
                finish();
            else
            if(mode == 2 || mode == 4)
            {
                setHitBox(7, 7);
                GameView.addSprite(mount, true);
                mount = null;
		stateTimer = 0;
            }
            // In modes 1 and 3 the mount and stateTimer stay as they are, so later calls pass the
            // test again and only repeat finish and mode 0.
            mode = 0;
        }
    }

    public void moveToTarget()
    {
        // Target equals dest exactly, unlike offsetToTarget.
        targetX = destX;
        targetY = destY;
    }

    public void finish()
    {
        // Only sets leftScreen; the unit's other fields are left as they are.
        leftScreen = true;
    }

    public void offsetToTarget()
    {
        // Modes 1 and 3 differ only in the y offset, -12 versus +12; any other mode leaves the
        // target unchanged.
        if(mode == 1)
        {
            targetX = destX - 24;
            targetY = destY - 12;
        } else
	{
	    if(mode == 3)
	    {
	        targetX = destX - 24;
	        targetY = destY + 12;
	    }
	}
    }

    public void setPosition(int i, int j)
    {
        // Sets only the target; x and y keep their values, which is how modes 1 and 3 walk off 120
        // to the right.
        targetX = i;
        targetY = j;
    }

    public final MenuItem getDisplay()
    {
        // Returns the help menu while the world map is locked, otherwise null, so callers must
        // handle null.
        if(GameMain.worldMap.isLocked())
            return GameView.menuHelp;
        return null;
    }

    public static void clears()
    {
        // The table is not rebuilt by itself, since the static block runs only once;
        // initLevelTable must be called again.
        levelTable = null;
    }

}
