/*
 * Automates a repeatable quest loop through static state. While enabled, update runs on frames
 * divisible by 20 after the cooldown has passed and while the session is not in state 4 and has hp
 * above zero. It picks the last location entry of type 0 when potionCount is at least 3, otherwise
 * the last of type 2, and passes it to tryAttackTarget. That method walks toward the matching
 * quest mob through pathToPoint or, once close, sends a packet throttled per mode.
 * handleServerMessage answers certain server prompts by activating the first dialog item.
 */
package game25;

public final class QuestAutoRunner
{
    static
    {
        Static.regClass(19);
        cinitclone();
    }

    public static void reset()
    {
        attacking = false;
        // reset leaves ready true while clears leaves it false.
        ready = true;
        nextTargetTime = 0L;
        nextRetryTime = 0L;
    }

    public static void cinitclone()
    {
        ClassTracker.add(5);
        reset();
    }

    public static void update()
    {
        if (enabled)
        {
            long now = System.currentTimeMillis();
            // A cooldownEnd of 0 is always in the past, so the first check passes at once.
            if (now - cooldownEnd > 0L && GameMain.frameCounter % 20 == 0)
            {
                if (GameScreen.session.state != 4 && GameScreen.session.hp > 0)
                {
                    // The 3 s cooldown is set before any search, so a round that finds nothing
                    // also waits.
                    setCooldown(3000L);
                    LocationEntry bakerNpc = findNpc(0);
                    // The type-0 entry is used only with at least 3 potions; otherwise the type-2
                    // entry is tried.
                    if (bakerNpc != null && Player.potionCount >= 3)
                    {
                        attacking = true;
                        tryAttackTarget(bakerNpc.locationId, 1, bakerNpc.entryId);
                    }
                    else
                    {
                        LocationEntry questNpc = findNpc(2);
                        if (questNpc != null)
                        {
                            attacking = true;
                            tryAttackTarget(questNpc.locationId, 4, questNpc.entryId);
                        }
                        else
                        {
                            // With no target both throttles are cleared, so the next target found
                            // can send at once.
                            attacking = false;
                            nextRetryTime = 0L;
                            nextTargetTime = 0L;
                        }
                    }
                }
            }
        }
    }

    private static void tryAttackTarget(int locationId, int clickMode, short npcId)
    {
        for (int idx = 0; idx < GameScreen.entities.size(); idx++)
        {
            Mob mob = (Mob)GameScreen.entities.get(idx);
            // A mob matches when its index equals locationId, its name has the quest prefix and it
            // has an entryId; only the first match is handled, since every path past here breaks
            // or returns.
            if (locationId != mob.index || !mob.name.startsWith("Nhi\u1ec7m v\u1ee5") || mob.entryId == null) continue;
            if (clickMode == 1 || clickMode == 4)
            {
                // Beyond 50 units a path is requested and no packet is sent this round.
                int dist = Mob.distance(mob.posX, mob.posY, GameScreen.session.posX, GameScreen.session.posY);
                if (dist > 50)
                {
                    pathToPoint(mob.posX, mob.posY);
                    return;
                }
                // Each mode has its own 8-second throttle: a mode-1 packet sent at time t blocks
                // the next mode-1 packet until t + 8000.
                if (clickMode == 1 && System.currentTimeMillis() - nextRetryTime > 0L)
                {
                    PacketSender3.getInstance().sendByteShortB((byte)clickMode, npcId);
                    setDelayDefault();
                    nextRetryTime = System.currentTimeMillis() + 8000L;
                }
                if (clickMode == 4 && System.currentTimeMillis() - nextTargetTime > 0L)
                {
                    PacketSender3.getInstance().sendByteShortB((byte)clickMode, npcId);
                    setDelayDefault();
                    nextTargetTime = System.currentTimeMillis() + 8000L;
                    return;
                }
            }
            break;
        }
    }

    public static boolean handleServerMessage(String message, ObjectList dialogItems)
    {
        // Returning true reports that the message was handled here; the repeatable-quest prompt is
        // also accepted and adds a 2.5 s cooldown.
        if (enabled && (message.startsWith("Nhận nhiệm vụ lặp mất 3 bánh mì, bạn có muốn nhận không?") || message.endsWith("3 bánh mì")))
        {
            ((Widget)dialogItems.get(0)).activate();
            setCooldown(2500L);
            return true;
        }
        if (MainHud.autoRetryEnabled && message.startsWith("Hồi sinh tại ch\u1ed5 mất 500 Beri"))
        {
            ((Widget)dialogItems.get(0)).activate();
            return true;
        }
        if (MainHud.autoRetryEnabled && message.startsWith("Hồi sinh tại khu vực siêu trùm mất 1000"))
        {
            ((Widget)dialogItems.get(0)).activate();
            return true;
        }
        // The level-restriction message turns the runner off and still returns false.
        if (message.startsWith("Nhiệm vụ này chỉ dành cho cấp độ"))
        {
            enabled = false;
            return false;
        }
        // Only when AutoController is enabled is flag 0 sent and the message reported as handled.
        if (message.startsWith("Bạn đã hết số lần cho phép hồi sinh tại ch\u1ed5") && AutoController.enabled)
        {
            PacketSender3.getInstance().sendFlag((byte)0);
            return true;
        }
        return false;
    }

    /**
     * Walks the session toward a pixel target unless its current path already ends near it.
     * Otherwise it clears the old path and movement state, then asks friendList.findPath for a new
     * tile path capped at 250 steps.
     */
    public static void pathToPoint(int targetX, int targetY)
    {
        // Skip when the current path already ends near the target
        boolean alreadyPathing = false;
        if (GameScreen.session.path != null)
        {
            // Each path entry packs the column above bit 8 and the row in the low 8 bits, e.g.
            // 0x0A05 is column 10, row 5.
            int lastCol = GameScreen.session.path[GameScreen.session.path.length - 1] >> 8;
            int lastRow = GameScreen.session.path[GameScreen.session.path.length - 1] & 0xFF;
            // The threshold is two tiles plus one pixel; with tileSize 24 a last step within 49
            // units of the target counts as already pathing.
            if (Mob.distance(targetX, targetY, lastCol * TileMap.tileSize, lastRow * TileMap.tileSize) <= (TileMap.tileSize << 1) + 1)
            {
                alreadyPathing = true;
            }
        }
        if (alreadyPathing) return;
        // Clearing the path and state first means a failed search below leaves the session with no
        // path.
        GameScreen.session.path = null;
        GameScreen.session.resetState();
        GameScreen.session.prevX = GameScreen.session.posX;
        GameScreen.session.prevY = GameScreen.session.posY;
        GameScreen.session.moveMode = 2;
        if (BattleScreen.pendingTarget) BattleScreen.pendingTarget = false;
        if (GameScreen.session.pendingInspect != null) GameScreen.session.pendingInspect = null;
        short maxSteps = 250;
        // Tile coordinates come from integer division; the target tile is passed first and the
        // session's tile second.
        short[] path = GameMain.friendList.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize, GameScreen.session.posX / TileMap.tileSize, GameScreen.session.posY / TileMap.tileSize, maxSteps, GameScreen.session);
        if (path == null) return;
        // A path longer than maxSteps is dropped, leaving path null.
        if (path.length > maxSteps) return;
        GameScreen.session.path = path;
    }

    public static LocationEntry findNpc(int typeFilter)
    {
        LocationEntry found = null;
        for (int idx = 0; idx < Player.locations.size(); idx++)
        {
            LocationEntry loc = (LocationEntry)Player.locations.get(idx);
            // No break, so the last matching entry in the list wins; null when none match.
            if (loc.kind == 2 && loc.type == typeFilter) found = loc;
        }
        return found;
    }

    private static void setCooldown(long delayMs)
    {
        cooldownEnd = System.currentTimeMillis() + delayMs;
    }

    private static void setDelayDefault()
    {
        // -1 is replaced by 10; any other cooldown value is kept.
        if (GameScreen.session.cooldown == -1) GameScreen.session.cooldown = 10;
    }

    public static void clears()
    {
        enabled = false;
        cooldownEnd = 0L;
        attacking = false;
        ready = false;
        nextTargetTime = 0L;
        nextRetryTime = 0L;
    }

    public static boolean enabled;       // = false after cinitclone()
    private static long cooldownEnd;     // = 0L after cinitclone()
    public static boolean attacking;     // = false after cinitclone()
    public static boolean ready;         // = true after cinitclone()
    private static long nextTargetTime;  // = 0L after cinitclone()
    private static long nextRetryTime;   // = 0L after cinitclone()
}
