/*
 * Runs an automatic quest loop for the local player. autoAttack is gated by enabled, a millisecond
 * cooldown and every 20th frame. It picks the last matching quest entry from Hero.groupList, walks
 * toward the quest NPC on the same page through moveTo, and sends a byte-and-short packet once
 * within 50 units. Category 0 quests use action 1 and need Hero.bonusSlot1 of at least 3;
 * otherwise a category 2 quest uses action 4. handleServerMessage auto-confirms some server
 * prompts by activating the first option, and timerA and timerB keep each action's packet from
 * repeating within 8 seconds.
 */
package game20;

public final class AutoQuest {
    public static boolean found;
    public static boolean ready;
    /**
     * Absolute time in milliseconds until which autoAttack does nothing; it is written by
     * setCooldown.
     */
    private static long cooldownUntil;
    private static long timerA;
    private static long timerB;
    public static boolean enabled;

    public static void resetState() {
        found = false;
        ready = true;
        timerA = 0L;
        timerB = 0L;
    }

    public static void cinitclone() {
        InitTracker.mark(5);
        resetState();
    }

    public static void autoAttack() {
        // The cooldown check passes only once the current time is strictly past cooldownUntil.
        if (!enabled || System.currentTimeMillis() - cooldownUntil <= 0L) {
            return;
        }

        if (MainCanvas.frameCounter % 20 != 0 || WorldScene.localPlayer.mode == 4 || WorldScene.localPlayer.hp <= 0) {
            return;
        }

        // The 3-second cooldown is set before the quest lookup, so a search that finds nothing
        // also waits 3 s before the next try.
        setCooldown(3000L);
        MenuEntry quest;
        if ((quest = findQuest(0)) != null && Hero.bonusSlot1 >= 3) {
            found = true;
            attackQuestTarget(quest.pageNumber, 1, quest.key);
            return;
        }

        MenuEntry fallbackQuest;
        if ((fallbackQuest = findQuest(2)) != null) {
            found = true;
            attackQuestTarget(fallbackQuest.pageNumber, 4, fallbackQuest.key);
            return;
        }

        // No quest in either category: found and both timers are cleared, so the next quest's
        // packet can be sent at once.
        found = false;
        timerB = 0L;
        timerA = 0L;

    }

    public static boolean handleServerMessage(String message, ObjectList options) {
        if (enabled && (message.startsWith("Nhận nhiệm vụ lặp mất 3 bánh mì, bạn có muốn nhận không?") || message.endsWith("3 bánh mì"))) {
            ((ActionButton) options.get(0)).activate();
            setCooldown(2500L);
            return true;
        } else if (AutoPlayer.autoRevive && message.startsWith("Hồi sinh tại chổ mất 500 Beri")) {
            ((ActionButton) options.get(0)).activate();
            return true;
        } else if (AutoPlayer.autoRevive && message.startsWith("Hồi sinh tại khu vực siêu trùm mất 1000")) {
            ((ActionButton) options.get(0)).activate();
            return true;
        } else if (message.startsWith("Nhiệm vụ này chỉ dành cho cấp độ")) {
            // A level-restricted quest switches the loop off but returns false, so the message is
            // still handled normally.
            enabled = false;
            return false;
        } else if (message.startsWith("Bạn đã hết số lần cho phép hồi sinh tại chổ") && RestaurantBot.active) {
            PacketSender2.getInstance().sendByteOp((byte) 0);
            return true;
        } else {
            return false;
        }
    }

    public static void moveTo(int x, int y) {
        boolean nearDestination = false;
        if (WorldScene.localPlayer.path != null) {
            // Each path entry packs the tile x in the high bits and the tile y in the low 8 bits;
            // for example 0x0A05 is tile (10, 5).
            int endTileX = WorldScene.localPlayer.path[WorldScene.localPlayer.path.length - 1] >> 8;
            int endTileY = WorldScene.localPlayer.path[WorldScene.localPlayer.path.length - 1] & 255;
            // The current path is kept when its end tile lies within two tiles plus one unit of
            // the target; for example, with a tileSize of 24 the distance may be up to 49.
            if (Character.distanceBetween(x, y, endTileX * WorldMap.tileSize, endTileY * WorldMap.tileSize) <= (WorldMap.tileSize << 1) + 1) {
                nearDestination = true;
            }
        }

        if (!nearDestination) {
            WorldScene.localPlayer.path = null;
            WorldScene.localPlayer.resetToIdle();
            WorldScene.localPlayer.prevX = WorldScene.localPlayer.x;
            WorldScene.localPlayer.prevY = WorldScene.localPlayer.y;
            WorldScene.localPlayer.effects = 2;
            if (BattleScreen.targetChanged) {
                BattleScreen.targetChanged = false;
            }

            if (WorldScene.localPlayer.speech != null) {
                WorldScene.localPlayer.speech = null;
            }

            short[] newPath;
            // findPath takes the destination tile first and then the current tile, with a limit of
            // 250. A result longer than 250 is dropped, which leaves the player idle with no path.
            if ((newPath = MainCanvas.worldMap.findPath(x / WorldMap.tileSize, y / WorldMap.tileSize, WorldScene.localPlayer.x / WorldMap.tileSize, (WorldScene.localPlayer.y) / WorldMap.tileSize, 250, WorldScene.localPlayer)) != null) {
                if (newPath.length > 250) {
                    return;
                }

                WorldScene.localPlayer.path = newPath;
            }
        }
    }

    public static MenuEntry findQuest(int category) {
        MenuEntry result = null;

        // The scan never breaks, so the last type-2 entry of the category wins; the result is null
        // when none match.
        for (int i = 0; i < Hero.groupList.size(); ++i) {
            MenuEntry entry;
            if ((entry = (MenuEntry) Hero.groupList.get(i)).type == 2 && entry.category == category) {
                result = entry;
            }
        }

        return result;
    }

    private static void attackQuestTarget(int pageNumber, int action, short questKey) {
        for (int i = 0; i < WorldScene.entities.size(); ++i) {
            Character npc;
            // Only the first entity on the quest's page that has questInfo and a name starting
            // with the quest prefix is used; the break below ends the scan after it in every case.
            if (pageNumber == (npc = (Character) WorldScene.entities.get(i)).pageNumber && npc.name.startsWith("Nhiệm vụ") && npc.questInfo != null) {
                if (action == 1 || action == 4) {
                    if (Character.distanceBetween(npc.x, npc.y, WorldScene.localPlayer.x, WorldScene.localPlayer.y) > 50) {
                        moveTo(npc.x, npc.y);
                        return;
                    }

                    // After the action-1 send there is no return, but the action-4 check cannot
                    // match, so control reaches the break.
                    if (action == 1 && System.currentTimeMillis() - timerB > 0L) {
                        PacketSender2.getInstance().sendByteShortC((byte) action, questKey);
                        setAutoTimer();
                        timerB = System.currentTimeMillis() + 8000L;
                    }

                    if (action == 4 && System.currentTimeMillis() - timerA > 0L) {
                        PacketSender2.getInstance().sendByteShortC((byte) action, questKey);
                        setAutoTimer();
                        timerA = System.currentTimeMillis() + 8000L;
                        return;
                    }
                }
                break;
            }
        }

    }

    private static void setCooldown(long delay) {
        cooldownUntil = System.currentTimeMillis() + delay;
    }

    private static void setAutoTimer() {
        // Only a kind of -1 is changed to 10; any other value is left alone.
        if (WorldScene.localPlayer.kind == -1) {
            WorldScene.localPlayer.kind = 10;
        }
    }

    static {
        Static.regClass(19);
        cinitclone();
    }

    /**
     * Unlike resetState, this also disables the loop, clears the cooldown and leaves ready false.
     */
    public static void clears() {
        enabled = false;
        cooldownUntil = 0L;
        found = false;
        ready = false;
        timerA = 0L;
        timerB = 0L;
    }

}
