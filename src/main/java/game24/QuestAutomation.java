package game24;

/**
 * Automation for recurring quest tasks.
 *
 * Handles two quest types:
 * <ul>
 *   <li><b>type 0</b> — accepted with action 1 when
 *       {@code Player.countA >= 3}.</li>
 *   <li><b>type 2</b> — accepted with action 4 whenever a matching
 *       quest entry exists.</li>
 * </ul>
 */
public final class QuestAutomation {

    /** Master enable flag for all quest automation */
    public static boolean enabled;

    /** Time before which tick() does nothing */
    private static long retryDeadline;

    /** True while a quest is being handled */
    public static boolean taskActive;

    /** Readiness flag; set by reset(), cleared by clearStatics() */
    public static boolean ready;

    /** Earliest time for the next action-4 accept packet */
    private static long lastAttempt;

    /** Earliest time for the next action-1 accept packet */
    private static long cooldownEnd;

    /**
     * Reset: clear all quest state flags to defaults.
     */
    public static void reset()
    {
        taskActive = false;
        ready = true;
        lastAttempt = 0L;
        cooldownEnd = 0L;
    }

    /**
     * Class initialization — registers index and resets.
     */
    public static void initStatics()
    {
        IntegerRegistry.register(5);
        reset();
    }

    /**
     * Main quest tick. Call once per frame.
     * Looks for quest entries of type 0 or type 2 and handles
     * the first one whose conditions are met.
     */
    public static void tick()
    {
        if(!enabled)
            return;
        // Nothing runs until retryDeadline has passed.
        if(System.currentTimeMillis() - retryDeadline <= 0L)
            return;
        // Only run every 20 frames to avoid spamming
        if(Game.frameCounter % 20 != 0)
            return;
        // Skip if player is dead
        if(GameScene.session.state == 4 || GameScene.session.hp <= 0)
            return;
        // Mark as "handled" to prevent immediate repeat
        markTaskScheduled(3000L);
        // ---- Type 0 quest ----
        Npc npc0 = findQuestByType(0);
        // Type 0 has priority but needs countA of at least 3; otherwise type 2 is tried.
        if(npc0 != null && Player.countA >= 3)
        {
            taskActive = true;
            tryAcceptQuest(npc0.id, 1, npc0.code);
            return;
        }
        // ---- Type 2 quest ----
        Npc npc2 = findQuestByType(2);
        if(npc2 != null)
        {
            taskActive = true;
            tryAcceptQuest(npc2.id, 4, npc2.code);
            return;
        }
        // Neither quest type available — reset flags
        taskActive = false;
        // Clearing both cooldowns lets the next quest found send its packet at once.
        cooldownEnd = 0L;
        lastAttempt = 0L;
    }

    /**
     * Try to accept a quest. If found, pathfind to the quest NPC
     * and send the accept packet.
     *
     * @param npcId      server ID of the quest-giver NPC
     * @param actionType Pack action byte for the accept message
     * @param npcCode    NPC code for the accept message
     */
    private static void tryAcceptQuest(int npcId, int actionType, short npcCode)
    {
        for(int ei = 0; ei < GameScene.entities.size(); ei++)
        {
            Character ent = (Character)GameScene.entities.get(ei);
            // Entities must be Character. An entity matches when its speciesId equals the quest
            // id, its name has the expected prefix, and it has quest data.
            if(npcId != ent.speciesId)
                continue;
            if(!ent.name.startsWith("Nhi\u1EC7m v\u1EE5") || ent.questData == null)
                continue;
            // Accept quest with action 1 or action 4
            if(actionType == 1 || actionType == 4)
            {
                // Pathfind to quest NPC if too far
                if(Character.distanceBetween(ent.posX, ent.posY, GameScene.session.posX, GameScene.session.posY) > 50)
                {
                    // When farther than 50, only the path is set. The packet goes out on a later
                    // tick once within range.
                    pathTo(ent.posX, ent.posY);
                    return;
                }
                // Send accept packet for action 1
                if(actionType == 1)
                {
                    if(System.currentTimeMillis() - cooldownEnd > 0L)
                    {
                        MessageSender.getInstance().sendByteShortThird((byte)actionType, npcCode);
                        markActive();
                        // Record time, don't re-send for 8 seconds
                        cooldownEnd = System.currentTimeMillis() + 8000L;
                    }
                }
                // Send accept packet for action 4
                if(actionType == 4)
                {
                    if(System.currentTimeMillis() - lastAttempt > 0L)
                    {
                        MessageSender.getInstance().sendByteShortThird((byte)actionType, npcCode);
                        markActive();
                        lastAttempt = System.currentTimeMillis() + 8000L;
                    }
                }
            }
            // Only the first matching entity is handled, whether or not a packet was sent.
            return;
        }
    }

    /**
     * Check a system message for quest-related prompts.
     * Handles: quest prompt auto-accept, respawn prompts, level warning.
     *
     * @param message   incoming system message text
     * @param buttonMgr dialog buttons
     * @return true if the message was handled
     */
    public static boolean handleSystemMessage(String message, ObjectList buttonMgr)
    {
        // Only this branch checks enabled. The respawn branches depend only on AutoBot.autoExit.
        // Each branch activates the first button, which must exist.
        if(enabled && (message.startsWith("Nh\u1EADn nhi\u1EC7m v\u1EE5 l\u1EB7p m\u1EA5t 3 b\u00E1nh m\u00EC, b\u1EA1n c\u00F3 mu\u1ED1n nh\u1EADn kh\u00F4ng?") || message.endsWith("3 b\u00E1nh m\u00EC")))
        {
            ((ActionButton)buttonMgr.get(0)).activate();
            markTaskScheduled(2500L);
            return true;
        }
        // 2. Respawn dialogs (check scene-level AutoBot flags)
        if(AutoBot.autoExit && message.startsWith("H\u1ED3i sinh t\u1EA1i ch\u1ED5 m\u1EA5t 500 Beri"))
        {
            ((ActionButton)buttonMgr.get(0)).activate();
            return true;
        }
        if(AutoBot.autoExit && message.startsWith("H\u1ED3i sinh t\u1EA1i khu v\u1EF1c si\u00EAu tr\u00F9m m\u1EA5t 1000"))
        {
            ((ActionButton)buttonMgr.get(0)).activate();
            return true;
        }
        // 3. Level requirement warning — disable quest automation
        if(message.startsWith("Nhi\u1EC7m v\u1EE5 n\u00E0y ch\u1EC9 d\u00E0nh cho c\u1EA5p \u0111\u1ED9"))
        {
            // Returns false so the caller still handles the message normally.
            enabled = false;
            return false;
        }
        // 4. Respawn limit reached — send respawn packet in active mode
        if(message.startsWith("B\u1EA1n \u0111\u00E3 h\u1EBFt s\u1ED1 l\u1EA7n cho ph\u00E9p h\u1ED3i sinh t\u1EA1i ch\u1ED5") && AutoRespawn.active)
        {
            MessageSender.getInstance().sendModeByte((byte)0);
            return true;
        }
        return false;
    }

    /**
     * Pathfind to an NPC set by coordinates.
     */
    public static void pathTo(int npcX, int npcY)
    {
        // Check if a recent path already leads to this NPC
        boolean alreadyPathing = false;
        if(GameScene.session.pathPoints != null)
        {
            // Each point packs the tile X above the low 8 bits and the tile Y in them, so 0x0A05
            // is tile (10, 5). Tile Y must stay below 256.
            int pathEnd = GameScene.session.pathPoints[GameScene.session.pathPoints.length - 1] >> 8;
            int pathEndY = GameScene.session.pathPoints[GameScene.session.pathPoints.length - 1] & 0x00ff;
            // An end within two tiles plus one pixel of the NPC counts as already heading there.
            if(Character.distanceBetween(npcX, npcY, pathEnd * TileMap.tileSize, pathEndY * TileMap.tileSize) <= (TileMap.tileSize << 1) + 1)
                alreadyPathing = true;
        }
        if(alreadyPathing)
            return;
        // Clear old path before picking a new one
        GameScene.session.pathPoints = null;
        GameScene.session.resetTargets();
        GameScene.session.prevX = GameScene.session.posX;
        GameScene.session.prevY = GameScene.session.posY;
        GameScene.session.moveMode = 2;
        if(MapScreen.targetLocked)
            MapScreen.targetLocked = false;
        if(GameScene.session.hoverTarget != null)
            GameScene.session.hoverTarget = null;
        // The NPC tile is passed first, then the player tile, with a 250-step limit.
        short[] newPath = Game.tileMap.findPath(npcX / TileMap.tileSize, npcY / TileMap.tileSize, GameScene.session.posX / TileMap.tileSize, GameScene.session.posY / TileMap.tileSize, 250, GameScene.session);
        if(newPath != null)
        {
            if(newPath.length > 250)
                return;
            GameScene.session.pathPoints = newPath;
            return;
        }
    }

    /**
     * Search the quest list for an entry of kind 2 with the given type.
     * The last matching entry is returned.
     *
     * @param type desired quest type
     * @return the matching Npc, or null if not found
     */
    public static Npc findQuestByType(int type)
    {
        Npc found = null;
        for(int i = 0; i < Player.listB.size(); i++)
        {
            Npc npc = (Npc)Player.listB.get(i);
            // The loop keeps overwriting found, so the last matching entry wins.
            if(npc.kind == 2 && npc.type == type)
                found = npc;
        }
        return found;
    }

    private static void markTaskScheduled(long millis)
    {
        retryDeadline = System.currentTimeMillis() + millis;
    }

    private static void markActive()
    {
        // The countdown starts only when it is idle at -1; a running countdown is left alone.
        if(GameScene.session.countdown == -1)
            GameScene.session.countdown = 10;
    }

    /**
     * Static cleanup — reset all quest state fields.
     */
    public static void clearStatics()
    {
        enabled = false;
        retryDeadline = 0L;
        taskActive = false;
        ready = false;
        lastAttempt = 0L;
        cooldownEnd = 0L;
    }

    static {
        // Registered as 19 here, while initStatics registers index 5.
        Static.regClass(19);
        initStatics();
    }
}
