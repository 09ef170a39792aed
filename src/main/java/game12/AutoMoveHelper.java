package game12;

import java.util.Random;

public final class AutoMoveHelper {

    public static boolean isEnabled() {
        return false;
    }

    public static void sendPosition(int x, int y) {
        if ((x != lastX || y != lastY) && System.currentTimeMillis() - lastSendTime > 235L) {
            writePosition(x, y);
            lastSendTime = System.currentTimeMillis();
        }
    }

    private static void writePosition(int x, int y) {
        MessageSender.getInstance().sendByteOnly((byte)1);
        try {
            MessageSender.getInstance().channel.flush().writeShort(x);
            MessageSender.getInstance().channel.flush().writeShort(y);
            lastX = x;
            lastY = y;
            lastPacketTime = System.currentTimeMillis();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        MessageSender.getInstance().flush();
    }

    public static void updatePosition(Player2 player) {
        int distance;
        if ((distance = Character2.distanceSquaredTo(player.lastX, player.lastY, player.posX, player.posY)) > 50 || player.idleTicks > 20 || (distance != 0 && System.currentTimeMillis() - lastSendTime > 235L)) {
            player.lastX = player.posX;
            player.lastY = player.posY;
            if (player.idleTicks > 20) {
                player.idleTicks = -1;
            }
            if (player.pendingTargetId == 0) {
                player.pendingTargetId = -1;
            }
            if (Player2.started && !player.hasActiveEffect() && WorldMap.pathMode != 3 && player.busyFlag == 0) {
                sendPosition(player.posX, player.posY);
            }
        }
        // Resend the position periodically so the server keeps it fresh
        if (System.currentTimeMillis() - lastPacketTime > 15000L) {
            writePosition(player.posX, player.posY);
        }
    }

    public static void tick() {
        if (MainCanvas.tickCounter % 50 == 0 && System.currentTimeMillis() - Marker2.lastUpdate > 5000L) {
            Marker2.lastUpdate = System.currentTimeMillis();
            if (Marker2.loaded && MainCanvas.mapRenderer.tileId != 304) {
                MessageSender.getInstance().sendShortBytes((short)-48, (byte)0, (byte)1);
            }
            if (Marker2.ready && MainCanvas.mapRenderer.tileId != 302) {
                MessageSender.getInstance().sendShortBytes((short)-48, (byte)0, (byte)4);
            }
        }
        if (shortBuffer != null && active) {
            GameScene2.player.updateEquipment(shortBuffer);
            GameScene2.player.refreshView();
        }
        AutoFeatureMenu.tickAutoOpen();
        BossFinder.findBoss();
        if (AutoMoveHelper.useFixedPosition && !AutoMoveHelper.useOriginalPosition) {
            for (int i = 0; i < GameScene2.entities.size(); ++i) {
                Character2 entity = (Character2)GameScene2.entities.get(i);
                if (entity == null || entity.state == 4 || entity.dead || entity.hp <= 0 || entity.isStationary() || entity.kind != 1) continue;
                entity.posX = AutoMoveHelper.fixedX;
                entity.displayX = AutoMoveHelper.fixedX;
                entity.serverX = AutoMoveHelper.fixedX;
                entity.posY = AutoMoveHelper.fixedY;
                entity.displayY = AutoMoveHelper.fixedY;
                entity.serverY = AutoMoveHelper.fixedY;
            }
        }
        if (!AutoMoveHelper.useFixedPosition && AutoMoveHelper.useOriginalPosition) {
            for (int i = 0; i < GameScene2.entities.size(); ++i) {
                Character2 entity = (Character2)GameScene2.entities.get(i);
                if (entity == null || entity.state == 4 || entity.dead || entity.hp <= 0 || entity.isStationary() || entity.kind != 1) continue;
                entity.posX = entity.originalX;
                entity.displayX = entity.originalX;
                entity.serverX = entity.originalX;
                entity.posY = entity.originalY;
                entity.displayY = entity.originalY;
                entity.serverY = entity.originalY;
            }
        }
        if (GameScene2.player.state == 4 && AutoMoveHelper.autoExitEnabled) {
            if (autoExitTime <= 0L) {
                Random random = new Random();
                autoExitTime = System.currentTimeMillis() + (long)random.nextInt(1000) + 1500L;
            }
            if (autoExitTime > 0L && System.currentTimeMillis() - autoExitTime > 0L) {
                MessageSender.getInstance().sendByteAck((byte)1);
                autoExitTime = 0L;
            }
        } else {
            autoExitTime = -1L;
        }
        if (AutoBot.enabled) {
            if (MainCanvas.tickCounter % 5 == 0) {
                AutoBot.tick();
            }
            if (AutoBot.needsMove) {
                return;
            }
        }
        AutoTarget.tick();
        if (AutoTarget.enabled && AutoTarget.targeting) {
            return;
        }
        RouteAssist.update();
    }

    public static MenuEntry createSettingMenu() {
        MenuEntry menu = new MenuEntry("Setting", 2, 0, settingsPanel);
        menu.setSprite(MainScreen2.icons[MainScreen2.idTable[3][1]]);
        return menu;
    }

    public static void drawStatus(CanvasPainter canvas) {
        String s = charsToString(versionData);
        InterfaceRenderer.drawTextOutlined(canvas, "Kho Báu Hải Tặc", GameScreen.screenWidth / 2, 0, 2, 0, 7);
        AutoLogin.drawAutoLogin(canvas);
        if (AutoTarget.enabled) {
            int nextY = 100;
            if (Player2.bonusA < 3 && AutoTarget.findQuest(1) == null) {
                Fonts.font.drawText(canvas, "Hết bánh mì", 5, 100, 0);
            } else {
                final Npc3 quest = AutoTarget.findQuest(1);
                if (quest != null) {
                    Fonts.font.drawText(canvas, quest.name, 5, nextY, 0);
                    nextY += 10;
                    for (int num = 0; num < quest.menu.size(); ++num) {
                        final MenuItem menuAt = (MenuItem)quest.menu.get(num);
                        Fonts.font.drawText(canvas, new StringBuffer().append(menuAt.text).append(" ").append(menuAt.width).append("/").append(menuAt.y).toString(), 5, nextY, 0);
                        nextY += 10;
                    }
                }
            }
        }
    }

    public static void drawHud(CanvasPainter canvas) {
        int num = GameScreen.screenHeight - 11;
        Fonts.font.drawText(canvas, new StringBuffer().append(GameScene2.player.posX).append("/").append(GameScene2.player.posY).append("Phạmvi:").append(RouteAssist.range).toString(), 1, num, 0);
        int nextY = 90;
        if (RouteAssist.enabled) {
            if (MainCanvas.tickCounter % 12 < 3) {
                Fonts.brightFont.drawText(canvas, new StringBuffer().append("Tàn sát ").append(WorldMap.getName(RouteAssist.spareA)).toString(), 1, 90, 0);
            } else {
                Fonts.dimFont.drawText(canvas, new StringBuffer().append("Tàn sát ").append(WorldMap.getName(RouteAssist.spareA)).toString(), 1, 90, 0);
            }
            nextY += 10;
        }
        if (Marker2.ready) {
            if (MainCanvas.tickCounter % 12 < 3) {
                Fonts.brightFont.drawText(canvas, "Auto vào liên tầng", 1, nextY, 0);
            } else {
                Fonts.dimFont.drawText(canvas, "Auto vào liên tầng", 1, nextY, 0);
            }
            nextY += 10;
        }
        if (Marker2.loaded) {
            if (MainCanvas.tickCounter % 12 < 3) {
                Fonts.brightFont.drawText(canvas, "Auto vào Timeskip", 1, nextY, 0);
                return;
            }
            Fonts.dimFont.drawText(canvas, "Auto vào Timeskip", 1, nextY, 0);
        }
    }

    public static String charsToString(int[] chars) {
        String result = "";
        for (int i = 0; i < chars.length; ++i) {
            result = new StringBuffer().append(result).append((char)chars[i]).toString();
        }
        return new String(result);
    }

    public static int getModeOffset() {
        if (disabled) {
            return 0;
        }
        return 2;
    }

    public static void handleAreaClick() {
        if (MainCanvas.isInArea(BattleScreen.toggleX - 6, BattleScreen.toggleY - 35 - 6, 34, 34) && MainCanvas.pointerClicked) {
            MainCanvas.pointerClicked = false;
            AutoFeatureMenu.showAutoMenu();
        }
    }

    public static long speedFactor;
    public static short[] shortBuffer;
    public static boolean active;
    public static AutoFeatureMenu settingsPanel;
    private static long lastSendTime;
    private static long lastPacketTime;
    private static int lastX;
    private static int lastY;
    public static boolean disabled;
    public static boolean useFixedPosition;
    public static boolean useOriginalPosition;
    public static boolean autoExitEnabled;
    private static long autoExitTime;
    public static int fixedX;
    public static int fixedY;
    // Character codes of the version text
    public static int[] versionData;
    public static ObjectList extraState;

    public static void clears() {
        speedFactor = 0L;
        shortBuffer = null;
        active = false;
        settingsPanel = null;
        lastSendTime = 0L;
        lastPacketTime = 0L;
        lastX = 0;
        lastY = 0;
        disabled = false;
        useFixedPosition = false;
        useOriginalPosition = false;
        autoExitEnabled = false;
        autoExitTime = 0L;
        fixedX = 0;
        fixedY = 0;
        versionData = null;
        extraState = null;
    }

    public static void initDefaults() {
        AutoMoveHelper.speedFactor = 15L;
        AutoMoveHelper.settingsPanel = new AutoFeatureMenu();
        AutoMoveHelper.disabled = false;
        AutoMoveHelper.useFixedPosition = false;
        AutoMoveHelper.useOriginalPosition = true;
        AutoMoveHelper.autoExitEnabled = false;
        AutoMoveHelper.versionData = new int[] { 80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49 };
        AutoMoveHelper.extraState = new ObjectList();
    }

    static {
        Static.regClass(59);
        cinitclone();
    }
    
    public static void cinitclone(){
        Loader.addValue(7);
        AutoMoveHelper.initDefaults();
    }
}
