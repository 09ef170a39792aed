/*
 * Automates a repeating quest. tick, called per frame, is limited by nextTime and by every 20th
 * frame. It picks an entry from Hero.ghosts through findMob, and attackNearest then walks toward
 * the matching creature or sends an action packet. handleMessage accepts certain dialog prompts by
 * activating their first button, and it turns the handler off on one restriction message. Separate
 * timers limit actions 1 and 4 to once every 8 seconds each.
 */
package game22;

public final class QuestAutoHandler
{
    public static void init()
    {
        attacking = false;
        active = true;
        retryTime = 0L;
        skillTime = 0L;
    }

    public static void initStaticState()
    {
        IntList.add(5);
        init();
    }

    public static void tick()
    {
        if(!enabled) return;
        // Skips while nextTime is still in the future.
        if(System.currentTimeMillis() - nextTime <= 0L) return;
        if(MainCanvas.frameCounter % 20 != 0) return;
        // Skips while the player is in state 4 or has no hp.
        if(WorldScreen.player.state == 4 || WorldScreen.player.hp <= 0) return;
        // The delay is set before any action, so every outcome waits at least 3 seconds before the
        // next attempt.
        setNextTime(3000L);
        NpcEntry mob0 = findMob(0);
        // The mode-0 entry is used only when atkBoost is at least 3; otherwise control falls
        // through to the mode-2 entry.
        if(mob0 != null && Hero.atkBoost >= 3)
        {
            attacking = true;
            attackNearest(mob0.targetId, 1, mob0.id);
            return;
        }
        NpcEntry mob2 = findMob(2);
        if(mob2 != null)
        {
            attacking = true;
            attackNearest(mob2.targetId, 4, mob2.id);
            return;
        } else
        {
            // With no usable entry, both action timers are cleared so the next action can fire at
            // once.
            attacking = false;
            skillTime = 0L;
            retryTime = 0L;
            return;
        }
    }

    /**
     * Acts on the first entity whose id is tid, whose name starts with a fixed prefix and which
     * has a caption. If it is more than 50 units away, the player walks toward it; otherwise sid
     * is sent with the action code once that action's 8-second timer has expired.
     */
    private static void attackNearest(int tid, int action, short sid)
    {
        for(int i = 0; i < WorldScreen.entities.size(); i++)
        {
            Creature4 c = (Creature4)WorldScreen.entities.get(i);
            // Every entity is cast to Creature4, and its name is read before caption is checked.
            if((tid != c.id) || !c.name.startsWith("Nhi\u1EC7m v\u1EE5") || c.caption == null) continue;
            if(action == 1 || action == 4)
            {
                int dist = Creature4.distance(c.posX, c.posY, WorldScreen.player.posX, WorldScreen.player.posY);
                if(dist > 50)
                {
                    moveTo(c.posX, c.posY);
                    return;
                }
                if(action == 1 && System.currentTimeMillis() - skillTime > 0L)
                {
                    PacketSender3.getInstance().sendByteShortAlt2((byte)action, sid);
                    resetIdle();
                    // The timer stores the next allowed time; the subtraction test above lets the
                    // action fire once that moment has passed.
                    skillTime = System.currentTimeMillis() + 8000L;
                }
                if(action == 4 && System.currentTimeMillis() - retryTime > 0L)
                {
                    PacketSender3.getInstance().sendByteShortAlt2((byte)action, sid);
                    resetIdle();
                    retryTime = System.currentTimeMillis() + 8000L;
                }
            }
            break;
        }

    }

    /**
     * Returns true when it consumes a prompt, either by activating the first button (which must be
     * a ButtonWidget) or by sending a packet. On the restriction message it sets enabled to false
     * and returns false.
     */
    public static boolean handleMessage(String msg, ObjectList buttons)
    {
        if(enabled && (msg.startsWith("Nh\u1EADn nhi\u1EC7m v\u1EE5 l\u1EB7p m\u1EA5t 3 b\u00E1nh m\u00EC, b\u1EA1n c\u00F3 mu\u1ED1n nh\u1EADn kh\u00F4ng?") || msg.endsWith("3 b\u00E1nh m\u00EC")))
        {
            ((ButtonWidget)buttons.get(0)).activate();
            setNextTime(2500L);
            return true;
        }
        if(HudManager.autoLeave && msg.startsWith("H\u1ED3i sinh t\u1EA1i ch\u1ED5 m\u1EA5t 500 Beri"))
        {
            ((ButtonWidget)buttons.get(0)).activate();
            return true;
        }
        if(HudManager.autoLeave && msg.startsWith("H\u1ED3i sinh t\u1EA1i khu v\u1EF1c si\u00EAu tr\u00F9m m\u1EA5t 1000"))
        {
            ((ButtonWidget)buttons.get(0)).activate();
            return true;
        }
        if(msg.startsWith("Nhi\u1EC7m v\u1EE5 n\u00E0y ch\u1EC9 d\u00E0nh cho c\u1EA5p \u0111\u1ED9"))
        {
            enabled = false;
            return false;
        }
        // When the out-of-revives message arrives while AutoOrderBot is active, code 0 is sent.
        if(msg.startsWith("B\u1EA1n \u0111\u00E3 h\u1EBFt s\u1ED1 l\u1EA7n cho ph\u00E9p h\u1ED3i sinh t\u1EA1i ch\u1ED5") && AutoOrderBot.active)
        {
            PacketSender3.getInstance().sendByteCode2((byte)0);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Gives the player a new tile path toward a pixel target unless the current path already ends
     * close to it.
     */
    public static void moveTo(int targetX, int targetY)
    {
        short dest[] = null;
        boolean skip = false;
        if(WorldScreen.player.path != null)
        {
            // Each path entry packs tile x in the high byte and tile y in the low byte; for
            // example, 0x0A05 is tile (10, 5).
            short last = WorldScreen.player.path[WorldScreen.player.path.length - 1];
            int ex = last >> 8;
            int ey = last & 0xff;
            int dist = Creature4.distance(targetX, targetY, ex * TileMap.tileSize, ey * TileMap.tileSize);
            // Keeps the existing path when its end lies within two tiles plus one pixel of the
            // target; for example, with tileSize 24 the limit is 49.
            if(dist <= (TileMap.tileSize << 1) + 1)
                skip = true;
        }
        if(skip) return;
        WorldScreen.player.path = null;
        WorldScreen.player.stopMoving();
        // These chained assignments set both targets to the player's current position.
        WorldScreen.player.targetX = WorldScreen.player.targetX = WorldScreen.player.posX;
        WorldScreen.player.targetY = WorldScreen.player.targetY = WorldScreen.player.posY;
        WorldScreen.player.moveState = 2;
        if(GameMapScreen.hasTargetSelected)
            GameMapScreen.hasTargetSelected = false;
        if(WorldScreen.player.trade != null)
            WorldScreen.player.trade = null;
        // findPath receives the target tile first, then the start tile, and a limit of 250.
        if((dest = MainCanvas.friendPanel.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize, WorldScreen.player.posX / TileMap.tileSize, WorldScreen.player.posY / TileMap.tileSize, 250, WorldScreen.player)) != null)
        {
            // A returned path longer than 250 entries is discarded, leaving the player stopped
            // with no path.
            if(dest.length > 250) return;
            WorldScreen.player.path = dest;
        }
    }

    /**
     * Returns the last entry in Hero.ghosts that has type 2 and the given mode, or null if none
     * matches.
     */
    public static NpcEntry findMob(int mode)
    {
        NpcEntry result = null;
        for(int i = 0; i < Hero.ghosts.size(); i++)
        {
            NpcEntry m = (NpcEntry)Hero.ghosts.get(i);
            if(m.type == 2 && m.mode == mode)
                result = m;
        }

        return result;
    }

    private static void setNextTime(long delayMs)
    {
        nextTime = System.currentTimeMillis() + delayMs;
    }

    private static void resetIdle()
    {
        // Sets the idle timer only when it is -1.
        if(WorldScreen.player.idleTimer == -1)
            WorldScreen.player.idleTimer = 10;
    }

    public QuestAutoHandler()
    {
    }

    public static boolean enabled;

    static 
    {
        Static.regClass(19);
        initStaticState();
    }

    private static long nextTime;
    public static boolean attacking;
    public static boolean active;
    private static long retryTime;
    private static long skillTime;
    public static void clearStaticState()
    {
        enabled = false;
        nextTime = 0L;
        attacking = false;
        active = false;
        retryTime = 0L;
        skillTime = 0L;
    }
}
