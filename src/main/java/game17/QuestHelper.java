/*
 * Automates repeat quests while enabled is set, driven by tick from the game loop and by
 * handleMessage for incoming dialog text. tick runs at most every 20 frames and then waits 3
 * seconds. It looks up the last quest entry of category 0 (which needs Player2.bonusA of at least
 * 3), or else category 2. handleQuestTarget then walks to the matching quest NPC, or sends the
 * quest packet at most once per 8 seconds. handleMessage presses the first button on recognised
 * prompts and can switch the helper off.
 */
package game17;

public final class QuestHelper {
    public static boolean enabled;
    private static long delayUntil;
    public static boolean questActive;
    public static boolean questReady;
    private static long lastSignalTime;
    private static long lastCallTime;

    public static void resetState() {
        questActive = false;
        questReady = true;
        lastSignalTime = 0L;
        lastCallTime = 0L;
    }

    public static void cinitclone() {
        Loader.addValue(5);
        resetState();
    }

    public static void tick() {
        // Skipped when the local player's state is 4 or hp is 0. delayUntil must lie in the past,
        // so setDelay calls from tick and from handleMessage both throttle it.
        if (enabled && System.currentTimeMillis() - delayUntil > 0L && GameCanvas2.frameCounter % 20 == 0 && GameScreen.gameState.state != 4 && GameScreen.gameState.hp > 0) {
            // The delay is set before the lookup, so even a run that finds nothing waits 3 s.
            setDelay(3000L);
            MapLocation quest = findQuest(0);
            if (quest != null && Player2.bonusA >= 3) {
                questActive = true;
                handleQuestTarget(quest.mapId, 1, quest.code);
            } else {
                quest = findQuest(2);
                if (quest != null) {
                    questActive = true;
                    handleQuestTarget(quest.mapId, 4, quest.code);
                } else {
                    // With no quest found, both resend timers are zeroed, so the next quest found
                    // is sent without waiting.
                    questActive = false;
                    lastCallTime = 0L;
                    lastSignalTime = 0L;
                }
            }
        }

    }

    /**
     * Returns true when the prompt was answered here, either by activating the first element of
     * widgets or by sending a packet; false leaves it to the caller. A level-restriction message
     * disables the helper and still returns false.
     */
    public static boolean handleMessage(String text, ObjectList widgets) {
        if (enabled && (text.startsWith("Nhận nhiệm vụ lặp mất 3 bánh mì, bạn có muốn nhận không?") || text.endsWith("3 bánh mì"))) {
            ((Widget)widgets.get(0)).activate();
            // Accepting a quest postpones tick by 2.5 s.
            setDelay(2500L);
            return true;
        } else if (PositionSender.autoActionEnabled && text.startsWith("Hồi sinh tại ch\u1ed5 mất 500 Beri")) {
            ((Widget)widgets.get(0)).activate();
            return true;
        } else if (PositionSender.autoActionEnabled && text.startsWith("Hồi sinh tại khu vực siêu trùm mất 1000")) {
            ((Widget)widgets.get(0)).activate();
            return true;
        } else if (text.startsWith("Nhiệm vụ này chỉ dành cho cấp độ")) {
            enabled = false;
            return false;
        } else if (text.startsWith("Bạn đã hết số lần cho phép hồi sinh tại ch\u1ed5") && AutoFeeder.enabled) {
            PacketSender3.getInstance().sendCommandByte((byte)0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps the current path when its last point is within two tiles plus one pixel of the target.
     * Otherwise it clears the movement state and asks the pathfinder for a new route, passing the
     * target tile first, then the player's tile, with 250 as the limit.
     */
    public static void pathTo(int targetX, int targetY) {
        boolean reached = false;
        short[] path;
        if (GameScreen.gameState.pathPoints != null) {
            int point = GameScreen.gameState.pathPoints[GameScreen.gameState.pathPoints.length - 1];
            // Path points pack tile x in the high bits and tile y in the low 8 bits; for example,
            // 0x0A05 is tile (10, 5).
            int endTileX = point >> 8;
            int endTileY = point & 255;
            // For example, with a tileSize of 16, an end point within 33 pixels of the target
            // counts as reached.
            if (Player3.distanceBetween(targetX, targetY, endTileX * MapRegion.tileSize, endTileY * MapRegion.tileSize) <= (MapRegion.tileSize << 1) + 1) {
                reached = true;
            }
        }

        if (!reached) {
            GameScreen.gameState.pathPoints = null;
            GameScreen.gameState.resetPath();
            GameScreen.gameState.prevX = GameScreen.gameState.x;
            GameScreen.gameState.prevY = GameScreen.gameState.y;
            GameScreen.gameState.moveMode = 2;
            if (PvpScreen.panelOpen) {
                PvpScreen.panelOpen = false;
            }

            if (GameScreen.gameState.moveTarget != null) {
                GameScreen.gameState.moveTarget = null;
            }

            path = GameCanvas2.pathfinder.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize, GameScreen.gameState.x / MapRegion.tileSize, GameScreen.gameState.y / MapRegion.tileSize, 250, GameScreen.gameState);
            if (path != null) {
                // A path longer than 250 is dropped, which leaves pathPoints null from the reset
                // above.
                if (path.length > 250) {
                    return;
                }

                GameScreen.gameState.pathPoints = path;
            }

        }
    }

    /**
     * Returns the last matching entry rather than the first, since the loop keeps overwriting
     * result. Only entries with kind 2 and the given category match.
     */
    public static MapLocation findQuest(int questType) {
        MapLocation result = null;

        for(int i = 0; i < Player2.trapListB.size(); ++i) {
            MapLocation quest = (MapLocation)Player2.trapListB.get(i);
            if (quest.kind == 2 && quest.category == questType) {
                result = quest;
            }
        }

        return result;
    }

    private static void setDelay(long ms) {
        delayUntil = System.currentTimeMillis() + ms;
    }

    private static void ensureTarget() {
        // Sets a 10-tick wait only when none is pending (-1), so a running count is not restarted.
        if (GameScreen.gameState.waitTicks == -1) {
            GameScreen.gameState.waitTicks = 10;
        }

    }

    private static void handleQuestTarget(int mapId, int questType, short itemId) {
        for(int i = 0; i < GameScreen.players.size(); ++i) {
            Player3 npc = (Player3)GameScreen.players.get(i);
            if (mapId == npc.id && npc.name.startsWith("Nhiệm vụ") && npc.questInfo != null) {
                // Only types 1 and 4 act. Any other type stops at the first matching NPC.
                if (questType != 1 && questType != 4) {
                    return;
                }

                // Beyond 50 units the helper walks instead of sending. The packet goes out on a
                // later tick, once the player is close.
                if (Player3.distanceBetween(npc.x, npc.y, GameScreen.gameState.x, GameScreen.gameState.y) > 50) {
                    pathTo(npc.x, npc.y);
                    return;
                }

                // lastCallTime and lastSignalTime hold the next allowed send time, so each quest
                // type is sent at most once per 8 s.
                if (questType == 1 && System.currentTimeMillis() - lastCallTime > 0L) {
                    PacketSender3.getInstance().sendByteShortC((byte)questType, itemId);
                    ensureTarget();
                    lastCallTime = System.currentTimeMillis() + 8000L;
                }

                if (questType == 4 && System.currentTimeMillis() - lastSignalTime > 0L) {
                    PacketSender3.getInstance().sendByteShortC((byte)questType, itemId);
                    ensureTarget();
                    lastSignalTime = System.currentTimeMillis() + 8000L;
                    return;
                }

                return;
            }
        }

    }

    public static void clears() {
        enabled = false;
        delayUntil = 0L;
        questActive = false;
        // Unlike resetState, this leaves questReady false.
        questReady = false;
        lastSignalTime = 0L;
        lastCallTime = 0L;
    }

    static {
        Static.regClass(19);
        cinitclone();
    }
}
