package game13;

import java.util.Random;

// class 59
public final class GameUpdater {

    public static long sendInterval;
    public static short[] skillOrder;
    public static boolean autoAttackEnabled;
    public static AutoTreasure treasureBot;
    private static long lastSendTime;
    private static long lastMoveTime;
    private static int lastSentX;
    private static int lastSentY;

    public static boolean autoPickupItems;
    public static boolean autoRespawnEnabled;
    public static boolean autoAttackMode;
    public static boolean autoFollowPlayer;
    private static long autoAttackAltCooldown;
    public static int autoFollowX;
    public static int autoFollowY;

    public static int[] menuText;
    public static ObjectList mobDropList;

    static {
        Static.regClass(59);
        cinitclone();
    }

    public static void initState() {
        sendInterval = 15;
        treasureBot = new AutoTreasure();
        autoPickupItems = false;
        autoRespawnEnabled = false;
        autoAttackMode = true;
        autoFollowPlayer = false;
        menuText = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
        mobDropList = new ObjectList();
    }

    public static void cinitclone() {
        IntValueHolder.addValue(7);
        initState();
    }

    public static boolean isActive() {
        return false;
    }

    public static void sendPosition(int x, int y) {
        if (x != lastSentX || y != lastSentY) {
            if (System.currentTimeMillis() - lastSendTime > 235) {
                sendPositionPacket(x, y);
                lastSendTime = System.currentTimeMillis();
            }
        }
    }

    private static void sendPositionPacket(int x, int y) {
        MessageSender.getInstance().sendByte((byte) 1);
        try {
            MessageSender.getInstance().connection.getOutput().writeShort(x);
            MessageSender.getInstance().connection.getOutput().writeShort(y);
            lastSentX = x;
            lastSentY = y;
            lastMoveTime = System.currentTimeMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MessageSender.getInstance().flush();
    }

    public static void syncPlayer(Player2 player) {
        int dist = Actor3.movedDistance(player.prevX, player.prevY, player.posX, player.posY);
        if (dist > 50 || player.pendingSpawns > 20
                || (dist != 0 && System.currentTimeMillis() - lastSendTime > 235)) {
            player.prevX = player.posX;
            player.prevY = player.posY;
            if (player.pendingSpawns > 20) {
                player.pendingSpawns = -1;
            }

            if (player.targetId == 0) {
                player.targetId = -1;
            }

            if (Player2.introDone && !player.hasBlockingState()
                    && GameMap.pathMode != 3 && player.actionState == 0) {
                sendPosition(player.posX, player.posY);
                if (lastSentX != player.posX || lastSentY != player.posY) {
                    player.prevX = lastSentX;
                    player.prevY = lastSentY;
                }
            }
        }

        // Resend the position after 15 seconds without a position packet
        if (System.currentTimeMillis() - lastMoveTime > 15000) {
            sendPositionPacket(player.posX, player.posY);
        }
    }

    public static void updateFrame() {
        if (GameScreen3.frameCounter % 50 == 0
                && System.currentTimeMillis() - Point3.timestamp > 5000) {
            Point3.timestamp = System.currentTimeMillis();
            if (Point3.ready && GameScreen3.friendList.mapId != 304) {
                MessageSender.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 1);
            }
            if (Point3.dirty && GameScreen3.friendList.mapId != 302) {
                MessageSender.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 4);
            }
        }

        // Apply pending skill order
        if (skillOrder != null && autoAttackEnabled) {
            GameWorld.localPlayer.applyPacket(skillOrder);
            GameWorld.localPlayer.updateBodyType();
        }

        // Run treasure bot
        AutoTreasure.runAutoTick();

        // Sync enemy targets to follow/target positions
        BossTargeter.findBoss();
        if (autoRespawnEnabled && !autoAttackMode) {
            for (int i = 0; i < GameWorld.players.size(); i++) {
                Actor3 p = (Actor3) GameWorld.players.get(i);
                if (p != null && p.state != 4 && !p.deathDone
                        && p.hitPoints > 0 && !p.isActive() && p.kind == 1) {
                    p.itemId = autoFollowX;
                    p.destX = autoFollowX;
                    p.actionX = autoFollowX;
                    p.itemCount = autoFollowY;
                    p.destY = autoFollowY;
                    p.actionY = autoFollowY;
                }
            }
        }

        if (!autoRespawnEnabled && autoAttackMode) {
            for (int i = 0; i < GameWorld.players.size(); i++) {
                Actor3 p = (Actor3) GameWorld.players.get(i);
                if (p != null && p.state != 4 && !p.deathDone
                        && p.hitPoints > 0 && !p.isActive() && p.kind == 1) {
                    p.itemId = p.homeX;
                    p.destX = p.homeX;
                    p.actionX = p.homeX;
                    p.itemCount = p.homeY;
                    p.destY = p.homeY;
                    p.actionY = p.homeY;
                }
            }
        }

        // Send action 1 after a random delay while the local player is in state 4
        if (GameWorld.localPlayer.state == 4 && autoFollowPlayer) {
            if (autoAttackAltCooldown <= 0) {
                Random rng = new Random();
                autoAttackAltCooldown = System.currentTimeMillis() + rng.nextInt(1000) + 1500;
            }
            if (autoAttackAltCooldown > 0 && System.currentTimeMillis() - autoAttackAltCooldown > 0) {
                MessageSender.getInstance().sendByteAction((byte) 1);
                autoAttackAltCooldown = 0;
            }
        } else {
            autoAttackAltCooldown = -1;
        }

        if (AutoFeeder.feedingActive) {
            if (GameScreen3.frameCounter % 5 == 0) {
                AutoFeeder.update();
            }
            if (AutoFeeder.zoneChangePending) {
                return; // skip other updates this frame
            }
        }

        // Auto-quest
        AutoQuestController.runAutoQuest();
        if (AutoQuestController.enabled && AutoQuestController.questActive) {
            return;
        }

        PathAssist.update();
    }

    public static Widget createSettingItem() {
        Widget item = new Widget("Setting", 2, 0, treasureBot);
        item.setImage(InventoryScreen2.icons[InventoryScreen2.itemTypes[3][1]]);
        return item;
    }

    public static void drawMenu(GfxContext g) {
        String title = charsToString(menuText);
        PanelPainter.drawOutlinedText(g, "Kho Báu Hải Tặc",
                GameScreen2.screenWidth / 2, 0, 2, 0, 7);

        AutoLoginHint.drawHint(g);

        if (AutoQuestController.enabled) {
            int startY = 100;
            if (Player2.breadCount < 3
                    && AutoQuestController.findNpcByKind(1) == null) {
                Fonts.titleFont.drawText(g, "Hết bánh mì", 5, startY, 0);
            } else {
                NpcEntry npcWithMenu = AutoQuestController.findNpcByKind(1);
                if (npcWithMenu != null) {
                    Fonts.titleFont.drawText(g, npcWithMenu.locationName, 5, startY, 0);
                    startY = startY + 10;
                    for (int i = 0; i < npcWithMenu.menu.size(); i++) {
                        CodeEntry c = (CodeEntry) npcWithMenu.menu.get(i);
                        Fonts.titleFont.drawText(g,
                                c.label + " " + c.spacing + "/" + c.heightHint,
                                5, startY, 0);
                        startY = startY + 10;
                    }
                }
            }
        }
    }

    public static void drawHud(GfxContext g) {
        int bottomY = GameScreen2.screenHeight - 11;
        String coordStr = GameWorld.localPlayer.posX + "/" + GameWorld.localPlayer.posY
                + "Phạmvi:" + PathAssist.radius;
        Fonts.titleFont.drawText(g, coordStr, 1, bottomY, 0);

        int rowY = 90;

        if (PathAssist.enabled) {
            if (GameScreen3.frameCounter % 12 < 3) {
                Fonts.highlightFont.drawText(g,
                        "Tàn sát " + GameMap.getName(PathAssist.offsetX), 1, rowY, 0);
            } else {
                Fonts.normalFont.drawText(g,
                        "Tàn sát " + GameMap.getName(PathAssist.offsetX), 1, rowY, 0);
            }
            rowY += 10;
        }

        if (Point3.dirty) {
            if (GameScreen3.frameCounter % 12 < 3) {
                Fonts.highlightFont.drawText(g, "Auto vào liên tầng", 1, rowY, 0);
            } else {
                Fonts.normalFont.drawText(g, "Auto vào liên tầng", 1, rowY, 0);
            }
            rowY += 10;
        }

        if (Point3.ready) {
            if (GameScreen3.frameCounter % 12 < 3) {
                Fonts.highlightFont.drawText(g, "Auto vào Timeskip", 1, rowY, 0);
            } else {
                Fonts.normalFont.drawText(g, "Auto vào Timeskip", 1, rowY, 0);
            }
        }
    }

    public static String charsToString(int[] chars) {
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            result += (char) chars[i];
        }
        return new String(result);
    }

    public static int getMode() {
        return autoPickupItems ? 0 : 2;
    }

    public static void handleCloseClick() {
        if (GameScreen3.isPointerAt(
                BattleScreen.soundX - 6,
                BattleScreen.soundY - 35 - 6,
                34, 34) && GameScreen3.pointerTap) {
            GameScreen3.pointerTap = false;
            AutoTreasure.showMainMenu();
        }
    }

    public static void clears() {
        sendInterval = 0L;
        skillOrder = null;
        autoAttackEnabled = false;
        treasureBot = null;
        lastSendTime = 0L;
        lastMoveTime = 0L;
        lastSentX = 0;
        lastSentY = 0;

        autoPickupItems = false;
        autoRespawnEnabled = false;
        autoAttackMode = false;
        autoFollowPlayer = false;
        autoAttackAltCooldown = 0L;
        autoFollowX = 0;
        autoFollowY = 0;

        menuText = null;
        mobDropList = null;
    }

}
