package game15;

import java.util.Random;

public final class GameHelper {

    public static long tickInterval;
    public static short[] packetBuffer;
    public static boolean bufferReady;
    public static AutoMenu settings;
    private static long lastSendTime;
    private static long lastUpdateTime;
    private static int lastX;
    private static int lastY;
    public static boolean disabled;
    public static boolean useFixedPosition;
    public static boolean useDefaultPosition;
    public static boolean autoActionEnabled;
    private static long autoActionTime;
    public static int fixedX;
    public static int fixedY;
    public static int[] titleCodes;
    public static ObjectList menuState;

    static {
        Static.regClass(59);
        GameHelper.cinitclone();
    }

    public static void resetDefaults() {
        tickInterval = 15L;
        settings = new AutoMenu();
        GameHelper.disabled = false;
        GameHelper.useFixedPosition = false;
        GameHelper.useDefaultPosition = true;
        GameHelper.autoActionEnabled = false;
        GameHelper.titleCodes = new int[]{
            80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49
        };
        menuState = new ObjectList();
    }

    public static void cinitclone() {
        IntList.add(7);
        GameHelper.resetDefaults();
    }

    public static boolean isSupported() {
        return false;
    }

    public static void sendPosition(int x, int y) {
        if ((x != GameHelper.lastX || y != GameHelper.lastY) && System.currentTimeMillis() - GameHelper.lastSendTime > 235L) {
            GameHelper.writePosition(x, y);
            GameHelper.lastSendTime = System.currentTimeMillis();
        }
    }

    private static void writePosition(final int x, final int y) {
        PacketSender2.getInstance().sendByteCode((byte) 1);
        try {
            PacketSender2.getInstance().streams.getOutput().writeShort(x);
            PacketSender2.getInstance().streams.getOutput().writeShort(y);
            GameHelper.lastX = x;
            GameHelper.lastY = y;
            GameHelper.lastUpdateTime = System.currentTimeMillis();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        PacketSender2.getInstance().flushOutput();
    }

    public static void updatePlayerPosition(final Player player) {
        final int i;
        if ((i = Character2.moveDistance(player.prevX, player.prevY, player.x, player.y)) > 50 || player.moveCount > 20 || i != 0 && System.currentTimeMillis() - GameHelper.lastSendTime > 235L) {
            player.prevX = player.x;
            player.prevY = player.y;
            if (player.moveCount > 20) {
                player.moveCount = -1;
            }
            if (player.pendingAction == 0) {
                player.pendingAction = -1;
            }
            if (Player.homeSaved && !player.isBusy2() && TileMap.loadState != 3 && player.idleState == 0) {
                GameHelper.sendPosition(player.x, player.y);
            }
        }
        if (System.currentTimeMillis() - GameHelper.lastUpdateTime > 15000L) {
            GameHelper.writePosition(player.x, player.y);
        }
    }

    public static void update() {
        if (GameMain.frameCounter % 50 == 0 && System.currentTimeMillis() - Position.timestamp > 5000L) {
            Position.timestamp = System.currentTimeMillis();
            if (Position.dirty && GameMain.sessionManager.sessionCode != 304) {
                PacketSender2.getInstance().sendShortByteByte((short) (-48), (byte) 0, (byte) 1);
            }

            if (Position.ready && GameMain.sessionManager.sessionCode != 302) {
                PacketSender2.getInstance().sendShortByteByte((short) (-48), (byte) 0, (byte) 4);
            }
        }

        if (GameHelper.packetBuffer != null && GameHelper.bufferReady) {
            GameScreen3.localPlayer.applyWearingDelta(GameHelper.packetBuffer);
            GameScreen3.localPlayer.refreshAppearance();
        }

        AutoMenu.updateAutoOpen();
        BossFinder.findBoss();

        if (GameHelper.useFixedPosition && !GameHelper.useDefaultPosition) {
            for (int i = 0; i < GameScreen3.players.size(); ++i) {
                Character2 character2;
                if ((character2 = (Character2) GameScreen3.players.get(i)) != null && character2.state != 4 && !character2.hidden && character2.spawnTimer > 0 && !character2.canMove() && character2.type == 1) {
                    character2.x = GameHelper.fixedX;
                    character2.targetX = GameHelper.fixedX;
                    character2.smoothX = GameHelper.fixedX;
                    character2.y = GameHelper.fixedY;
                    character2.targetY = GameHelper.fixedY;
                    character2.smoothY = GameHelper.fixedY;
                }
            }
        }

        if (!GameHelper.useFixedPosition && GameHelper.useDefaultPosition) {
            for (int i = 0; i < GameScreen3.players.size(); ++i) {
                final Character2 character2;
                if ((character2 = (Character2) GameScreen3.players.get(i)) != null && character2.state != 4 && !character2.hidden && character2.spawnTimer > 0 && !character2.canMove() && character2.type == 1) {
                    character2.x = character2.homeX;
                    character2.targetX = character2.homeX;
                    character2.smoothX = character2.homeX;
                    character2.y = character2.homeY;
                    character2.targetY = character2.homeY;
                    character2.smoothY = character2.homeY;
                }
            }
        }

        if (GameScreen3.localPlayer.state == 4 && GameHelper.autoActionEnabled) {
            if (GameHelper.autoActionTime <= 0L) {
                final Random random = new Random();
                GameHelper.autoActionTime = System.currentTimeMillis() + random.nextInt(1000) + 1500L;
            }

            if (GameHelper.autoActionTime > 0L && System.currentTimeMillis() - GameHelper.autoActionTime > 0L) {
                PacketSender2.getInstance().sendFlag((byte) 1);
                GameHelper.autoActionTime = 0L;
            }
        } else {
            GameHelper.autoActionTime = -1L;
        }

        if (OrderAutomation.enabled) {
            if (GameMain.frameCounter % 5 == 0) {
                OrderAutomation.update();
            }

            if (OrderAutomation.locationChanged) {
                return;
            }
        }

        AutoQuestHelper.tick();
        if (AutoQuestHelper.enabled && AutoQuestHelper.questing) {
            return;
        }

        AutoWalker.tick();
    }

    public static Widget createSettingTab() {
        final Widget widget;
        (widget = new Widget("Setting", 2, 0, GameHelper.settings)).setSprite(MenuScreen2.images[MenuScreen2.itemTypes[3][1]]);
        return widget;
    }

    public static void drawInventory(final Painter g) {
        final String string = charsToString(titleCodes);
        final int n2 = 0;
        int y = 80;
        final int n3 = 3;
        final String line = string;
        final Painter g2 = g;
        PanelRenderer.drawOutlinedText(g, "Kho B\u00e1u H\u1ea3i T\u1eb7c", GameScreen2.screenWidth / 2, 0, 2, 0, 7);

        AutoLoginNotice.draw(g);

        if (AutoQuestHelper.enabled) {
            y = 100;

            if (Player.statAtk < 3 && AutoQuestHelper.findQuest(1) == null) {
                Fonts.plainFont.drawText(g, "Hết bánh mì", 5, y, 0);
            } else {
                ActionEntry findQuest;
                if ((findQuest = AutoQuestHelper.findQuest(1)) != null) {
                    Fonts.plainFont.drawText(g, findQuest.title, 5, y, 0);
                    y += 10;
                    for (int i = 0; i < findQuest.textBuffer.size(); ++i) {
                        final Glyph glyph = (Glyph) findQuest.textBuffer.get(i);
                        Fonts.plainFont.drawText(g, new StringBuffer(String.valueOf(glyph.label)).append(" ").append(glyph.cellSize).append("/").append(glyph.top).toString(), 5, y, 0);
                        y += 10;
                    }
                }
            }
        }
    }

    public static void drawStatus(final Painter g) {
        final int bottomY = GameScreen2.screenHeight - 11;
        Fonts.plainFont.drawText(g, new StringBuffer(String.valueOf(GameScreen3.localPlayer.x)).append("/")
            .append(GameScreen3.localPlayer.y)
            .append("Phạmvi:")
            .append(AutoWalker.clickRadius)
            .toString(), 1, bottomY, 0);

        int lineY = 90;
        if (AutoWalker.enabled) {
            if (GameMain.frameCounter % 12 < 3) {
                Fonts.brightFont.drawText(g, new StringBuffer("Tàn sát ").append(TileMap.getName(AutoWalker.spareA)).toString(), 1, 90, 0);
            } else {
                Fonts.dimFont.drawText(g, new StringBuffer("Tàn sát ").append(TileMap.getName(AutoWalker.spareA)).toString(), 1, 90, 0);
            }
            lineY += 10;
        }

        if (Position.ready) {
            if (GameMain.frameCounter % 12 < 3) {
                Fonts.brightFont.drawText(g, "Auto vào liên tầng", 1, lineY, 0);
            } else {
                Fonts.dimFont.drawText(g, "Auto vào liên tầng", 1, lineY, 0);
            }
            lineY += 10;
        }

        if (Position.dirty) {
            if (GameMain.frameCounter % 12 < 3) {
                Fonts.brightFont.drawText(g, "Auto vào Timeskip", 1, lineY, 0);
            } else {
                Fonts.dimFont.drawText(g, "Auto vào Timeskip", 1, lineY, 0);
            }
        }
    }

    public static String charsToString(final int[] array) {
        String s = "";
        for (int i = 0; i < array.length; ++i) {
            s = new StringBuffer(String.valueOf(s)).append((char) array[i]).toString();
        }
        return new String(s);
    }

    public static int getMode() {
        if (GameHelper.disabled) {
            return 0;
        }
        return 2;
    }

    public static void handleButtonClick() {
        if (GameMain.isPointerAt(GameScreen.menuButtonX - 6, GameScreen.menuButtonY - 35 - 6, 34, 34) && GameMain.pointerReleased) {
            GameMain.pointerReleased = false;
            AutoMenu.showAutoMenu();
        }
    }

    public static void clears() {
        GameHelper.tickInterval = 0L;
        GameHelper.packetBuffer = null;
        GameHelper.bufferReady = false;
        GameHelper.settings = null;
        GameHelper.lastSendTime = 0L;
        GameHelper.lastUpdateTime = 0L;
        GameHelper.lastX = 0;
        GameHelper.lastY = 0;
        GameHelper.disabled = false;
        GameHelper.useFixedPosition = false;
        GameHelper.useDefaultPosition = false;
        GameHelper.autoActionEnabled = false;
        GameHelper.autoActionTime = 0L;
        GameHelper.fixedX = 0;
        GameHelper.fixedY = 0;
        GameHelper.titleCodes = null;
        GameHelper.menuState = null;
    }
}
