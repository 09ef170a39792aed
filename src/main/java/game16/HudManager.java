package game16;

import java.util.Random;

public final class HudManager {
    public static long interval;
    public static short[] packetData;
    public static boolean hasPacket;
    public static AutoFeatures settings;
    private static long lastSendTime;
    private static long lastSyncTime;
    private static int lastX;
    private static int lastY;
    public static boolean hideMode;
    public static boolean useFixedPos;
    public static boolean useDefaultPos;
    public static boolean autoRespawn;
    private static long respawnTime;
    public static int fixedX;
    public static int fixedY;
    public static int[] versionChars;
    public static ItemList panel;

    static {
        Static.regClass(59);
        cinitclone();
    }

    public static void initDefaults() {
        interval = 15L;
        settings = new AutoFeatures();
        hideMode = false;
        useFixedPos = false;
        useDefaultPos = true;
        autoRespawn = false;
        // Character codes of the version label
        versionChars = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
        panel = new ItemList();
    }

    public static void cinitclone() {
        InitHelper.prepare(7);
        initDefaults();
    }

    public static boolean isLocked() {
        return false;
    }

    public static void sendPosition(int x, int y) {
        if (x != lastX || y != lastY) {
            if (System.currentTimeMillis() - lastSendTime > 235L) {
                writePosition(x, y);
                lastSendTime = System.currentTimeMillis();
            }
        }
    }

    private static void writePosition(int x, int y) {
        PacketSender.getInstance().sendFlag((byte) 1);
        try {
            PacketSender.getInstance().connection.getStream().writeShort(x);
            PacketSender.getInstance().connection.getStream().writeShort(y);
            lastX = x;
            lastY = y;
            lastSyncTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PacketSender.getInstance().endPacket();
    }

    public static void updatePosition(Player2 player) {
        int dist = Character2.distanceCost(player.prevX, player.prevY, player.posX, player.posY);
        if (dist > 50 || player.pendingCount > 20 || (dist != 0 && System.currentTimeMillis() - lastSendTime > 235L)) {
            player.prevX = player.posX;
            player.prevY = player.posY;
            if (player.pendingCount > 20) {
                player.pendingCount = -1;
            }
            if (player.moveState == 0) {
                player.moveState = -1;
            }
            if (Player2.initialized && !player.hasPendingEffect() && TileMap.pathMode != 3 && player.lockState == 0) {
                sendPosition(player.posX, player.posY);
            }
        }
        if (System.currentTimeMillis() - lastSyncTime > 15000L) {
            writePosition(player.posX, player.posY);
        }
    }

    public static void updateFrame() {
        if (GameCanvas2.frameCounter % 50 == 0 && System.currentTimeMillis() - Tile.lastTick > 5000L) {
            Tile.lastTick = System.currentTimeMillis();
            if (Tile.loaded && GameCanvas2.clockPanel.statusCode != 304) {
                PacketSender.getInstance().sendShortTwoBytes((short) -48, (byte) 0, (byte) 1);
            }
            if (Tile.ready && GameCanvas2.clockPanel.statusCode != 302) {
                PacketSender.getInstance().sendShortTwoBytes((short) -48, (byte) 0, (byte) 4);
            }
        }
        if (packetData != null && hasPacket) {
            GameScene2.playerState.applyPacket(packetData);
            GameScene2.playerState.flushUpdates();
        }
        AutoFeatures.tick3();
        BossTracker.findBoss();
        if (useFixedPos && !useDefaultPos) {
            for (int i = 0; i < GameScene2.actors.size(); i++) {
                Character2 actor = (Character2) GameScene2.actors.get(i);
                if (actor != null && actor.state != 4 && !actor.dead && actor.hp > 0 && !actor.isRemovable() && actor.type == 1) {
                    actor.posX = fixedX;
                    actor.targetX = fixedX;
                    actor.renderX = fixedX;
                    actor.posY = fixedY;
                    actor.targetY = fixedY;
                    actor.renderY = fixedY;
                }
            }
        }
        if (!useFixedPos && useDefaultPos) {
            for (int i = 0; i < GameScene2.actors.size(); i++) {
                Character2 actor = (Character2) GameScene2.actors.get(i);
                if (actor != null && actor.state != 4 && !actor.dead && actor.hp > 0 && !actor.isRemovable() && actor.type == 1) {
                    actor.posX = actor.homeX;
                    actor.targetX = actor.homeX;
                    actor.renderX = actor.homeX;
                    actor.posY = actor.homeY;
                    actor.targetY = actor.homeY;
                    actor.renderY = actor.homeY;
                }
            }
        }
        if (GameScene2.playerState.state == 4 && autoRespawn) {
            if (respawnTime <= 0L) {
                Random rand = new Random();
                respawnTime = System.currentTimeMillis() + rand.nextInt(1000) + 1500L;
            }
            if (respawnTime > 0L && System.currentTimeMillis() - respawnTime > 0L) {
                PacketSender.getInstance().sendCommandByte((byte) 1);
                respawnTime = 0L;
            }
        } else {
            respawnTime = -1L;
        }
        if (AutoPlayController.autoMode) {
            if (GameCanvas2.frameCounter % 5 == 0) {
                AutoPlayController.tick();
            }
            if (AutoPlayController.mapChanged) {
                return;
            }
        }
        QuestAutomation.update();
        if (QuestAutomation.enabled && QuestAutomation.targeting) {
            return;
        }
        CursorTargeter.updateTarget();
    }

    public static Widget createSettingMenu() {
        Widget menu = new Widget("Setting", 2, 0, settings);
        menu.setSprite(ItemMenu3.itemIcons[ItemMenu3.itemTypes[3][1]]);
        return menu;
    }

    public static void drawInventory(Painter g) {
        String version = intsToString(versionChars);
        int y = 80;
        int row = 3;
        Draw.drawTextBox(g, "Kho B\u00e1u H\u1ea3i T\u1eb7c", GameCanvas.screenWidth / 2, 0, 2, 0, 7);
        AutoLogin.drawHint(g);
        if (QuestAutomation.enabled) {
            y = 100;
            if (Player2.statStr < 3 && QuestAutomation.findQuest(1) == null) {
                Fonts.defaultFont.drawString(g, "H\u1ebft b\u00e1nh m\u00ec", 5, y, 0);
                return;
            }
            Npc question = QuestAutomation.findQuest(1);
            if (question != null) {
                Fonts.defaultFont.drawString(g, question.title, 5, y, 0);
                y += 10;
                for (int i = 0; i < question.menu.size(); i++) {
                    Record stat = (Record) question.menu.get(i);
                    Fonts.defaultFont.drawString(g, stat.label + " " + stat.stage + "/" + stat.score, 5, y, 0);
                    y += 10;
                }
                return;
            }
        }
    }

    public static void drawHud(Painter g) {
        int topY = GameCanvas.screenHeight - 11;
        Fonts.defaultFont.drawString(g, GameScene2.playerState.posX + "/" + GameScene2.playerState.posY + "Ph\u1ea1mvi:" + CursorTargeter.targetRadius, 1, topY, 0);
        int y = 90;
        if (CursorTargeter.enabled) {
            if (GameCanvas2.frameCounter % 12 < 3) {
                Fonts.brightFont.drawString(g, "T\u00e0n s\u00e1t " + TileMap.getName(CursorTargeter.spareA), 1, 90, 0);
            } else {
                Fonts.dimFont.drawString(g, "T\u00e0n s\u00e1t " + TileMap.getName(CursorTargeter.spareA), 1, 90, 0);
            }
            y += 10;
        }
        if (Tile.ready) {
            if (GameCanvas2.frameCounter % 12 < 3) {
                Fonts.brightFont.drawString(g, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, y, 0);
            } else {
                Fonts.dimFont.drawString(g, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, y, 0);
            }
            y += 10;
        }
        if (Tile.loaded) {
            if (GameCanvas2.frameCounter % 12 < 3) {
                Fonts.brightFont.drawString(g, "Auto v\u00e0o Timeskip", 1, y, 0);
            } else {
                Fonts.dimFont.drawString(g, "Auto v\u00e0o Timeskip", 1, y, 0);
            }
        }
    }

    public static String intsToString(int[] n) {
        String vs = "";
        for (int i = 0; i < n.length; i++) {
            vs += (char) n[i];
        }
        return new String(vs);
    }

    public static int getDisplayMode() {
        if (hideMode) {
            return 0;
        }
        return 2;
    }

    public static void handleButtonClick() {
        if (GameCanvas2.isPointerInside(GameScreen2.toggleX - 6, GameScreen2.toggleY - 35 - 6, 34, 34) && GameCanvas2.pointerClicked) {
            GameCanvas2.pointerClicked = false;
            AutoFeatures.showMainMenu();
        }
    }

    public static void clears() {
        interval = 0L;
        packetData = null;
        hasPacket = false;
        settings = null;
        lastSendTime = 0;
        lastSyncTime = 0;
        lastX = 0;
        lastY = 0;
        hideMode = false;
        useFixedPos = false;
        useDefaultPos = false;
        autoRespawn = false;
        respawnTime = 0;
        fixedX = 0;
        fixedY = 0;
        versionChars = null;
        panel = null;
    }
}
