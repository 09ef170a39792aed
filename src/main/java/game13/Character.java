/*
 * An AI-driven actor that wanders, periodically aims a command at a nearby player of kind 1, and
 * plays scripted approach-and-leave sequences selected by mode 1 to 4. setMode resets the shared
 * sequence state (phase, phaseTimer, stateTimer, blocker, target and saved positions) and picks
 * the target, so it must run before updateMode advances that sequence one tick per call. Modes 1
 * and 3 dash next to the sprite sharing this actor's serverId, take it as mount and exit to the
 * right, while modes 2 and 4 enter 80 px left of a given point carrying a new mount, release it
 * and walk back. checkTimeout ends a sequence that still holds a mount after 120 ticks.
 */
package game13;

public class Character extends Actor3
{
    public int spawnBudget;
    /**
     * Counts updateAi calls that skip the wander roll; once it passes 80 a command is issued and
     * it restarts from 0.
     */
    private int spawnTimer;
    /**
     * Index into spawnCommands for the next issued command, wrapping to 0 after the last, so with
     * three commands the order is 0, 1, 2, 0.
     */
    private int spawnIndex;
    /**
     * Six groups of three number pairs, built by initTileSizes and released by clearTileSizes.
     */
    public static short[][][] tileSizes;
    public int score;
    public ObjectList routeA;
    public ObjectList routeB;
    /**
     * Reset by setMode and the timeout path, incremented at the end of every updateMode call, and
     * compared against 120 by checkTimeout.
     */
    private int stateTimer;

    /**
     * Runs once when the class is initialised, so the registration and the tileSizes table exist
     * before any instance is built.
     */
    static
    {
        Static.regClass(55);
        initStatics();
    }

    public Character()
    {
        spawnBudget = 0;
        score = 0;
        routeA = new ObjectList((byte)0);
        routeB = new ObjectList((byte)0);
    }

    public static void initTileSizes()
    {
        tileSizes =  new short[][][]{{{4, 11}, {16, 10}, {24, 10}}, {{9, 9}, {16, 7}, {23, 8}}, {{11, 9}, {20, 8}, {16, 7}}, {{7, 9}, {15, 13}, {24, 10}}, {{11, 11}, {16, 9}, {21, 12}}, {{10, 11}, {17, 10}, {23, 12}}};
    }

    public static void initStatics()
    {
        IntValueHolder.addValue(68);
        initTileSizes();
    }

    /**
     * Zeroes velocity and pins the destination to the current position so nothing pulls the actor
     * onward; states 2 and 4 survive, which keeps a controller-driven state 2 set by
     * attachController intact.
     */
    public void stopMoving()
    {
        velY = 0;
        velX = 0;
        destX = posX;
        destY = posY;
        if(state != 2 && state != 4)
        {
            state = 0;
        }
    }

    /**
     * State 2 is set after beginPath, and it both blocks the wander roll in updateAi and is kept
     * by stopMoving.
     */
    public final void attachController(Command2 cmd, ObjectList positions)
    {
        pendingPath = new Controller(cmd, this, positions);
        beginPath();
        state = 2;
    }

    /**
     * Resets any running controller first so it does not keep steering alongside the new chase
     * behaviour added to buffs.
     */
    public void enqueueCommand(Command2 cmd, ObjectList positions)
    {
        if(currentController != null)
        {
            currentController.reset();
        }
        buffs.add(new ChaseBehaviour(this, positions, cmd));
    }

    public void updateAi()
    {
        // Takes the wander branch roughly one time in three on every 75th tick, staggered per
        // actor by frameOffset: frameCounter 148 with frameOffset 2 gives 150 % 75 == 0.
        // Controlled actors in state 2 and actors without a controller fall through to the command
        // timer instead. The picked grid offset is scaled by tileSize into a pixel destination.
        if((GameScreen3.frameCounter + frameOffset) % 75 == 0 && MathUtil.randomBelow(3) == 0 && state != 2 && currentController != null)
        {
            int idx = MathUtil.randomBelow(Actor3.offsets.length);
            destX = Actor3.offsets[idx][0] * GameMap.tileSize;
            destY = Actor3.offsets[idx][1] * GameMap.tileSize;
        } else
        {
            spawnTimer++;
            // Fires on the 81st increment; the destination is pinned to the current position so
            // leftover wandering stops while the command takes over.
            if(spawnTimer > 80 && spawnCommands != null)
            {
                spawnTimer = 0;
                destX = posX;
                destY = posY;
                ObjectList routePath = new ObjectList();
                // issue the next command against the first nearby player of kind 1
                for(int i = 0; i < GameWorld.players.size(); i++)
                {
                    Actor3 p = (Actor3)GameWorld.players.get(i);
                    // Only players of kind 1 within sightRange qualify, and the break after the
                    // first match issues at most one command per trigger.
                    if(Actor3.distance(posX, posY, p.posX, p.posY) < Player2.sightRange && p.kind == 1)
                    {
                        SpriteData entry = new SpriteData(p.serverId, p.kind);
                        // Placement uses a tenth of the player's spriteScale, so a spriteScale of
                        // 40 gives 4 and a base of baseY minus 4.
                        entry.setPlacement(p.spriteScale / 10, p.baseY - p.spriteScale / 10, 0);
                        routePath.add(entry);
                        enqueueCommand(new Command2((short)-1, spawnCommands[spawnIndex]), routePath);
                        spawnIndex++;
                        if(spawnIndex >= spawnCommands.length)
                        {
                            spawnIndex = 0;
                        }
                        break;
                    }
                }
            }
        }
    }

    public final void updateMode()
    {
        // Mode 1, phase 0 closes in until within 48 px or past 40 ticks with no blocker, then
        // starts a six-tick dash (state 5) whose velocity is a sixth of the remaining gap: a gap
        // of (60, -30) gives (10, -5).
        if(mode == 1)
        {
            if(phase == 0)
            {
                if(state == 5)
                {
                    // Knockback ramps over the dash: frameTick 0 gives 5, 1 gives 10, 2 and 3 hold
                    // 12, 4 gives 7, 5 gives 2; at 6 it is cleared.
                    if(frameTick < 2)
                    {
                        knockback = (frameTick + 1) * 5;
                    } else if(frameTick == 2 || frameTick == 3)
                    {
                        knockback = 12;
                    } else if(frameTick > 3)
                    {
                        knockback = 12 - (frameTick - 3) * 5;
                    }
                    if(frameTick == 6)
                    {
                        // At frameTick 6 the actor is placed exactly on the target whatever the
                        // dash covered, then claims the sprite with the same serverId as its mount
                        // by deactivating it; finding none sends the actor offscreen.
                        posX = targetX;
                        posY = targetY;
                        destX = posX;
                        destY = posY;
                        knockback = 0;
                        state = 0;
                        velX = 0;
                        velY = 0;
                        phase = 1;
                        setOffset(3, 3);
                        for(int i = 0; i < GameWorld.sprites.size(); i++)
                        {
                            Player p = (Player)GameWorld.sprites.get(i);
                            if(p.serverId == serverId)
                            {
                                p.active4 = false;
                                mount = p;
                                break;
                            }
                        }
                        if(mount == null)
                        {
                            onTimerExpired();
                        }
                    }
                    // Facing is forced to 2 on every dash tick, not only on the first.
                    facing = 2;
                    moveDirection = 2;
                } else
                {
                    phaseTimer++;
                    if(blocker == null && (Actor3.distance(posX, posY, targetX, targetY) <= 48 || phaseTimer > 40))
                    {
                        velX = ((targetX - posX) / 6);
                        velY = ((targetY - posY) / 6);
                        frameTick = 0;
                        state = 5;
                        facing = 2;
                        moveDirection = 2;
                        phaseTimer = 0;
                    }
                }
            } else if(phase == 1)
            {
                // phaseTimer was zeroed when the dash began, so 20 ticks later the goal moves 120
                // px right and at 50 the actor is flagged offscreen.
                phaseTimer++;
                if(phaseTimer == 20)
                {
                    setPosition(posX + 120, posY);
                }
                if(phaseTimer == 50)
                {
                    onTimerExpired();
                }
            }
        } else if(mode == 2)
        {
            // Mode 2 counts phaseTimer only while unblocked and drops the mount when within 72 px
            // or after 10 counted ticks, starting a state-5 move with velY 6; the mount is made
            // visible again and released before the move.
            if(phase == 0)
            {
                if(state == 5)
                {
                    // The move ends at frameTick 5, which is checked first, so knockback is
                    // cleared instead of ramped on that tick; the goal becomes the position saved
                    // by setMode.
                    if(frameTick == 5)
                    {
                        knockback = 0;
                        state = 0;
                        velX = 0;
                        velY = 0;
                        phase = 1;
                        setOffset(7, 7);
                        setPosition(prevX, prevY);
                    } else if(frameTick < 2)
                    {
                        knockback = (frameTick + 1) * 5;
                    } else if(frameTick == 2 || frameTick == 3)
                    {
                        knockback = 12;
                    } else if(frameTick > 3)
                    {
                        knockback = 12 - (frameTick - 3) * 5;
                    }
                } else
                {
                    if(blocker == null)
                    {
                        phaseTimer++;
                        if(Actor3.distance(posX, posY, targetX, targetY) <= 72 || phaseTimer >= 10)
                        {
                            velX = 0;
                            velY = 6;
                            frameTick = 0;
                            state = 5;
                            facing = 2;
                            moveDirection = 2;
                            if(mount != null)
                            {
                                GameWorld.setPlayerVisible(mount, true);
                                mount = null;
                            }
                        }
                    }
                }
            } else if(phase == 1)
            {
                if(blocker == null)
                {
                    // Back within 48 px of the saved position with no blocker, mode 0 ends the
                    // sequence.
                    if(Actor3.distance(posX, posY, prevX, prevY) <= 48)
                    {
                        mode = 0;
                    }
                }
            }
        } else if(mode == 3)
        {
            // Mode 3 follows mode 1 with a 72 px approach threshold.
            if(phase == 0)
            {
                if(state == 5)
                {
                    if(frameTick < 2)
                    {
                        knockback = (frameTick + 1) * 5;
                    } else if(frameTick == 2 || frameTick == 3)
                    {
                        knockback = 12;
                    } else if(knockback > 3)
                    {
                        knockback = 12 - (frameTick - 3) * 5;
                    }
                    if(frameTick == 6)
                    {
                        posX = targetX;
                        posY = targetY;
                        destX = posX;
                        destY = posY;
                        knockback = 0;
                        state = 0;
                        velX = 0;
                        velY = 0;
                        phase = 1;
                        setOffset(3, 3);
                        for(int i = 0; i < GameWorld.sprites.size(); i++)
                        {
                            Player p = (Player)GameWorld.sprites.get(i);
                            if(p.serverId == serverId)
                            {
                                p.active4 = false;
                                mount = p;
                                break;
                            }
                        }
                        if(mount == null)
                        {
                            onTimerExpired();
                        }
                    }
                    facing = 2;
                    moveDirection = 2;
                } else
                {
                    phaseTimer++;
                    if(blocker == null && (Actor3.distance(posX, posY, targetX, targetY) <= 72 || phaseTimer > 40))
                    {
                        velX = ((targetX - posX) / 6);
                        velY = ((targetY - posY) / 6);
                        frameTick = 0;
                        state = 5;
                        facing = 2;
                        moveDirection = 2;
                        phaseTimer = 0;
                    }
                }
            } else if(phase == 1)
            {
                phaseTimer++;
                if(phaseTimer == 20)
                {
                    setPosition(posX + 120, posY);
                }
                if(phaseTimer == 50)
                {
                    onTimerExpired();
                }
            }
        } else if(mode == 4)
        {
            // Mode 4 follows mode 2 but triggers only on the 48 px distance test, with no tick
            // fallback, and moves with velY -12.
            if(phase == 0)
            {
                if(state == 5)
                {
                    if(frameTick < 2)
                    {
                        knockback = (frameTick + 1) * 5;
                    } else if(frameTick == 2 || frameTick == 3)
                    {
                        knockback = 12;
                    } else if(knockback > 3)
                    {
                        knockback = 12 - (frameTick - 3) * 5;
                    }
                    if(frameTick == 5)
                    {
                        knockback = 0;
                        state = 0;
                        velX = 0;
                        velY = 0;
                        phase = 1;
                        setOffset(7, 7);
                        setPosition(prevX, prevY);
                    }
                } else if(blocker == null)
                {
                    if(Actor3.distance(posX, posY, targetX, targetY) <= 48)
                    {
                        velX = 0;
                        velY = -12;
                        frameTick = 0;
                        state = 5;
                        facing = 2;
                        moveDirection = 2;
                        if(mount != null)
                        {
                            GameWorld.setPlayerVisible(mount, true);
                            mount = null;
                        }
                    }
                }
            } else if(phase == 1)
            {
                if(blocker == null)
                {
                    if(Actor3.distance(posX, posY, prevX, prevY) <= 48)
                    {
                        mode = 0;
                    }
                }
            }
        }
        // Counts every call, even in mode 0, so checkTimeout measures time since the last setMode
        // or timeout.
        stateTimer++;
    }

    public final void setMode(byte newMode, int x, int y)
    {
        mode = newMode;
        phaseTimer = 0;
        blocker = null;
        phase = 0;
        targetX = 0;
        targetY = 0;
        stateTimer = 0;
    
        // The target sits half a width behind the matching sprite: at posX 200 with halfWidth 16
        // facing 2 it is 184; facing otherwise gives 216.
        if (mode == 1) {
            // target the spot beside the matching sprite
            for (int i = 0; i < GameWorld.sprites.size(); i++) {
                Player p = (Player) GameWorld.sprites.get(i);
                if (p.serverId == serverId) {
                    targetX = p.posX - (p.moveDirection == 2 ? p.halfWidth : -p.halfWidth);
                    targetY = p.posY;
                    break;
                }
            }
            // A zero coordinate is taken as no matching sprite, and the sequence is abandoned by
            // going offscreen.
            if (targetX == 0 || targetY == 0) {
                onTimerExpired();
                mode = 0;
                return;
            }
            applyTargetOffset();
        } else if (mode == 2) {
            targetX = x;
            targetY = y;
            // The start position is saved for the walk back, then the actor is placed 80 px left
            // of the given point with the goal at that point. A fresh mount is built from this
            // actor's frames, and the world sprite with the same serverId is removed.
            prevX = posX;
            prevY = posY;
            posY = targetY;
            posX = targetX - 80;
            mount = new Player(serverId, posX, posY, (byte) facing);
            mount.setFrames(frameData, frameFlags);
            snapToTarget();
            
            for (int i = 0; i < GameWorld.sprites.size(); i++) {
                Player p = (Player) GameWorld.sprites.get(i);
                if (p.serverId == serverId) {
                    GameWorld.sprites.remove(p);
                    break;
                }
            }
            setOffset(3, 3);
            bobSpeed = 4;
        } else if (mode == 3) {
            for (int i = 0; i < GameWorld.sprites.size(); i++) {
                Player p = (Player) GameWorld.sprites.get(i);
                if (p.serverId == serverId) {
                    targetX = p.posX - (p.moveDirection == 2 ? p.halfWidth : -p.halfWidth);
                    targetY = p.posY;
                    break;
                }
            }
            if (targetX == 0 || targetY == 0) {
                onTimerExpired();
                mode = 0;
                return;
            }
            applyTargetOffset();
        } else if (mode == 4) {
            targetX = x;
            targetY = y;
            prevX = posX;
            prevY = posY;
            posY = targetY;
            posX = targetX - 80;
            snapToTarget();
            mount = new Player(serverId, posX, posY, (byte) facing);
            mount.setFrames(frameData, frameFlags);
            
            for (int i = 0; i < GameWorld.sprites.size(); i++) {
                Player p = (Player) GameWorld.sprites.get(i);
                if (p.serverId == serverId) {
                    GameWorld.sprites.remove(p);
                    break;
                }
            }
            setOffset(3, 3);
            bobSpeed = 4;
        }
    }

    public final void checkTimeout()
    {
        if(mount != null)
        {
            // Skipped while GameMap.pathMode is 4; otherwise fires after 121 updateMode calls.
            if(GameMap.pathMode != 4 && stateTimer > 120)
            {
                if(mode == 1 || mode == 3)
                {
                    onTimerExpired();
                } else if(mode == 2 || mode == 4)
                {
                    // Modes 2 and 4 show the mount again, drop it and reset the offset instead of
                    // leaving the screen.
                    setOffset(7, 7);
                    GameWorld.setPlayerVisible(mount, true);
                    mount = null;
                    stateTimer = 0;
                }
                // Any held-mount timeout ends the sequence, whichever branch ran.
                mode = 0;
            }
        }
    }

    /**
     * Only the destination moves; the current position is left for movement elsewhere to close.
     */
    public void snapToTarget()
    {
        destX = targetX;
        destY = targetY;
    }

    /**
     * Only flags the actor; the flag is the sole effect here.
     */
    public void onTimerExpired()
    {
        offscreen = true;
    }

    /**
     * Mode 1 aims 24 px left and 12 px lower in y than the target, mode 3 12 px higher: a target
     * of (184, 100) gives (160, 88) or (160, 112). Other modes leave the destination unchanged.
     */
    public void applyTargetOffset()
    {
        if(mode == 1)
        {
            destX = targetX - 24;
            destY = targetY - 12;
        } else if(mode == 3)
        {
            destX = targetX - 24;
            destY = targetY + 12;
        }
    }

    /**
     * Sets only the destination, so the +120 step in phase 1 moves the goal rather than
     * teleporting.
     */
    public void setPosition(int x, int y)
    {
        destX = x;
        destY = y;
    }

    public final Widget getChatInfo()
    {
        // Offers the shared chat widget only while the friend list is empty, otherwise null.
        return GameScreen3.friendList.isEmpty() ? GameWorld.chatWidget : null;
    }

    /**
     * After this, initTileSizes must run again before tileSizes is read.
     */
    public static void clearTileSizes()
    {
        tileSizes = null;
    }
}
