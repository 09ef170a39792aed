/*
 * Drives an automatic quest loop. Throttled calls to runAutoQuest look up a quest entry by
 * category, then walk the local player toward the matching quest actor or send it an action once
 * in range. handleSystemMessage answers specific server prompts by pressing their first button,
 * and it can switch the feature off. nextCheckTime, nextAttackTime and nextHealTime are shared
 * deadlines that keep these steps from repeating too quickly.
 */
package game13;

public final class AutoQuestController {
    public static boolean enabled;
    /**
     * Absolute time in ms before which runAutoQuest does nothing; set by setCheckDelay.
     */
    private static long nextCheckTime;
    public static boolean questActive;
    public static boolean ready;
    private static long nextHealTime;
    private static long nextAttackTime;

    static {
        Static.regClass(19);
        initClassState();
    }

    public static void resetState() {
        questActive = false;
        ready = true;
        nextHealTime = 0L;
        nextAttackTime = 0L;
    }

    public static void initClassState() {
        IntValueHolder.addValue(5);
        resetState();
    }

    public static void runAutoQuest() {
        if (!enabled) {
            return;
        }
        if (System.currentTimeMillis() - nextCheckTime <= 0L) {
            return;
        }
        // Besides the time gate, only every 20th frame is considered.
        if (GameScreen3.frameCounter % 20 != 0) {
            return;
        }
        // Skips when the local player is in state 4 or has no hp.
        if (GameWorld.localPlayer.state != 4 && GameWorld.localPlayer.hp > 0) {
            // The delay is armed before searching, so a search runs at most once every 3 s whether
            // or not a target is found.
            setCheckDelay(3000L);
            NpcEntry npc;
            // A category-0 entry is used only with at least 3 quest points. Otherwise a category-2
            // entry is tried, and its action uses mode 4 instead of 1.
            if ((npc = findNpcByKind(0)) != null && Player2.questPoints >= 3) {
                questActive = true;
                attackQuestTarget(npc.recordId, 1, npc.id);
            } else if ((npc = findNpcByKind(2)) != null) {
                questActive = true;
                attackQuestTarget(npc.recordId, 4, npc.id);
            } else {
                // With no usable entry, both action cooldowns are cleared so the next target is
                // acted on at once.
                questActive = false;
                nextAttackTime = 0L;
                nextHealTime = 0L;
            }
        }
    }

    /**
     * Scans the world list for the first actor whose serverId equals recordId, whose display name
     * has the quest prefix and whose marker is set. Beyond distance 50 it paths toward that actor.
     * Within range it sends the mode byte with npcId, and each mode has its own 8-second cooldown.
     * Only that first match is handled.
     */
    private static void attackQuestTarget(int recordId, int mode, short npcId) {
        Actor3 c;
        for (int i = 0; i < GameWorld.players.size(); i++) {
            c = (Actor3) GameWorld.players.get(i);
            if (recordId == c.serverId && c.displayName.startsWith("Nhiệm vụ") && c.marker != null) {
                if (mode == 1 || mode == 4) {
                    if (Actor3.distanceTo(c.posX, c.posY, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY) > 50) {
                        moveTo(c.posX, c.posY);
                    } else {
                        if (mode == 1 && System.currentTimeMillis() - nextAttackTime > 0L) {
                            MessageSender.getInstance().sendByteShortAction((byte) mode, npcId);
                            armAutoSkill();
                            nextAttackTime = System.currentTimeMillis() + 8000L;
                        }
                        // Leaving the loop here for mode 1, or for mode 4 still cooling down, has
                        // the same effect as returning.
                        if (mode != 4 || System.currentTimeMillis() - nextHealTime <= 0L) {
                            break;
                        }
                        MessageSender.getInstance().sendByteShortAction((byte) mode, npcId);
                        armAutoSkill();
                        nextHealTime = System.currentTimeMillis() + 8000L;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns true when it has handled the prompt itself. When enabled and the message matches
     * either quest-prompt form, the first button is pressed and the next check waits 2.5 s. Revive
     * prompts are accepted the same way when AutoRevive.autoRetryEnabled is set. The
     * level-restriction message turns this feature off. The out-of-revives message, while feeding
     * is active, sends action 0 instead.
     */
    public static boolean handleSystemMessage(String message, ObjectList buttons) {
        if (!enabled || (!message.startsWith("Nhận nhiệm vụ lặp mất 3 bánh mì, bạn có muốn nhận không?") && !message.endsWith("3 bánh mì"))) {
            if (AutoRevive.autoRetryEnabled && message.startsWith("Hồi sinh tại chổ mất 500 Beri")) {
                ((Widget) buttons.get(0)).activate();
                return true;
            } else if (AutoRevive.autoRetryEnabled && message.startsWith("Hồi sinh tại khu vực siêu trùm mất 1000")) {
                ((Widget) buttons.get(0)).activate();
                return true;
            } else {
                if (message.startsWith("Nhiệm vụ này chỉ dành cho cấp độ")) {
                    enabled = false;
                } else if (message.startsWith("Bạn đã hết số lần cho phép hồi sinh tại chổ") && AutoFeeder.feedingActive) {
                    MessageSender.getInstance().sendByteAction((byte) 0);
                    return true;
                }
                return false;
            }
        } else {
            ((Widget) buttons.get(0)).activate();
            setCheckDelay(2500L);
            return true;
        }
    }

    /**
     * Keeps the current path if its last tile lies within two tiles plus one pixel of the
     * destination. Each path entry packs tile x above the low byte and tile y in the low byte.
     * With a tile size of 24, entry 0x0A05 is pixel (240,120), and the limit is 49.
     */
    public static void moveTo(int x, int y) {
        boolean nearPath = false;
        if (GameWorld.localPlayer.path != null) {
            int tx = GameWorld.localPlayer.path[GameWorld.localPlayer.path.length - 1] >> 8;
            int ty = GameWorld.localPlayer.path[GameWorld.localPlayer.path.length - 1] & 0xFF;
            if (Actor3.distanceTo(x, y, tx * GameMap.tileSize, ty * GameMap.tileSize) <= (GameMap.tileSize << 1) + 1) {
                nearPath = true;
            }
        }
        if (nearPath) {
            return;
        }
        // Stops current movement and pins the move target to the present position before a new
        // path is set.
        GameWorld.localPlayer.path = null;
        GameWorld.localPlayer.stopMoving();
        GameWorld.localPlayer.targetX = GameWorld.localPlayer.posX;
        GameWorld.localPlayer.targetY = GameWorld.localPlayer.posY;
        GameWorld.localPlayer.frames = 2;
        if (BattleScreen.targetChosen) {
            BattleScreen.targetChosen = false;
        }
        if (GameWorld.localPlayer.carriedItem != null) {
            GameWorld.localPlayer.carriedItem = null;
        }
        short[] ss;
        // The destination tile is passed first and the player's tile second, with a search limit
        // of 250. A result longer than 250 is dropped and the player stays stopped.
        if ((ss = GameScreen3.friendList.findPath(x / GameMap.tileSize, y / GameMap.tileSize, GameWorld.localPlayer.posX / GameMap.tileSize, GameWorld.localPlayer.posY / GameMap.tileSize, 250, GameWorld.localPlayer)) != null) {
            if (ss.length > 250) {
                return;
            }
            GameWorld.localPlayer.path = ss;
        }
    }

    /**
     * Returns the last entry of type 2 whose category equals kind, or null when there is none.
     */
    public static NpcEntry findNpcByKind(int kind) {
        NpcEntry c = null;
        for (int i = 0; i < Player2.equipmentSets.size(); i++) {
            NpcEntry c1;
            if ((c1 = (NpcEntry) Player2.equipmentSets.get(i)).type == 2 && c1.category == kind) {
                c = c1;
            }
        }
        return c;
    }

    private static void setCheckDelay(long delay) {
        nextCheckTime = System.currentTimeMillis() + delay;
    }

    private static void armAutoSkill() {
        // Only an idle value of -1 is replaced, so a running countdown is left as it is.
        if (GameWorld.localPlayer.autoSkillDelay == -1) {
            GameWorld.localPlayer.autoSkillDelay = 10;
        }
    }

    public static void resetStatics() {
        enabled = false;
        nextCheckTime = 0L;
        questActive = false;
        // Unlike resetState, this leaves ready false.
        ready = false;
        nextHealTime = 0L;
        nextAttackTime = 0L;
    }
}
