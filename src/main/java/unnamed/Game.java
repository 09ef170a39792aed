package unnamed;

import java.util.Random;

public final class Game {
    public static long sendInterval;

    public static short[] packetData;
    public static boolean hasPacket;

    public static AutoChest settings;

    private static long lastSendTime;
    private static long lastCoordTime;
    private static int lastX;
    private static int lastY;
    public static boolean fastMode;
    public static boolean useTargetPos;
    public static boolean useDefaultPos;
    public static boolean autoRetry;
    private static long retryTime;
    public static int targetX;
    public static int targetY;

    // character codes of the title text
    public static int[] titleChars;

    public static ObjectList panel;

    static {
        Static.regClass(59);
        loadStatics();
    }

    public static void init() {
        sendInterval = 15L;
        settings = new AutoChest();
        fastMode = false;
        useTargetPos = false;
        useDefaultPos = true;
        autoRetry = false;
        titleChars = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
        panel = new ObjectList();
    }

    public static void loadStatics() {
        Loader.addValue(7);
        Game.init();
    }

    public static boolean isActive() {
        return false;
    }

    public static void sendPosition(int x, int y) {
        if (x != lastX || y != lastY) {
            if (System.currentTimeMillis() - lastSendTime > 235) {
                Game.writePosition(x, y);
                lastSendTime = System.currentTimeMillis();
            }
        }
    }

    private static void writePosition(int x, int y) {
        MessageSender.getInstance().beginPacket((byte) 1);
        try {
            MessageSender.getInstance().stream.send().writeShort(x);
            MessageSender.getInstance().stream.send().writeShort(y);
            lastCoordTime = System.currentTimeMillis();
            lastY = y;
            lastX = x;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageSender.getInstance().flush();
    }

    public static void update(Hero player) {
        int distance = Character.distanceBetween(player.lastPosX, player.lastPosY, player.posX, player.posY);
        if (distance > 50 || player.spawnCount > 20
                || distance != 0 && System.currentTimeMillis() - lastSendTime > 235L) {
            player.lastPosX = player.posX;
            player.lastPosY = player.posY;
            if (player.spawnCount > 20) {
                player.spawnCount = -1;
            }

            if (player.pendingAction == 0) {
                player.pendingAction = -1;
            }

            if (Hero.introShown) {
                if (!player.isBusy()) {
                    if (GameMap.pathMode != 3) {
                        if (player.moveLock == 0) {
                            Game.sendPosition(player.posX, player.posY);
                        }
                    }
                }
            }
        }

        // resend the position at least every 15 seconds
        if (System.currentTimeMillis() - lastCoordTime > 15000L) {
            Game.writePosition(player.posX, player.posY);
        }
    }

    public static void tick() {
        if (MainCanvas.frameCounter % 50 == 0) {
            if (System.currentTimeMillis() - Location.timestamp > 5000) {
                Location.timestamp = System.currentTimeMillis();
                if (Location.ready) {
                    if (MainCanvas.questPanel.stateCode != 304) {
                        MessageSender.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 1);
                    }
                }

                if (Location.paused) {
                    if (MainCanvas.questPanel.stateCode != 302) {
                        MessageSender.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 4);
                    }
                }
            }
        }

        if (packetData != null) {
            if (hasPacket) {
                GameWorld.localPlayer.applyPacket(packetData);
                GameWorld.localPlayer.refreshState();
            }
        }

        AutoChest.tickAutoOpen();

        BossTargetSeeker.findBossTarget();

        // pin matching characters to the target position
        if (useTargetPos && !useDefaultPos) {
            for (int i = 0; i < GameWorld.players.size(); i++) {
                Character character = (Character) GameWorld.players.get(i);
                if (character != null && character.state != 4 && !character.removed
                        && character.hitpoints > 0 && !character.isActive() && character.kind == 1) {
                    character.posX = targetX;
                    character.targetX = targetX;
                    character.renderX = targetX;
                    character.posY = targetY;
                    character.targetY = targetY;
                    character.renderY = targetY;
                }
            }
        }
        // return matching characters to their home position
        if (!useTargetPos && useDefaultPos) {
            for (int i = 0; i < GameWorld.players.size(); i++) {
                Character character = (Character) GameWorld.players.get(i);
                if (character != null && character.state != 4 && !character.removed
                        && character.hitpoints > 0 && !character.isActive() && character.kind == 1) {
                    character.posX = character.homeX;
                    character.targetX = character.homeX;
                    character.renderX = character.homeX;
                    character.posY = character.homeY;
                    character.targetY = character.homeY;
                    character.renderY = character.homeY;
                }
            }
        }
        if (GameWorld.localPlayer.state == 4 && autoRetry) {
            if (retryTime <= 0) {
                Random random = new Random();
                retryTime = System.currentTimeMillis() + (long) random.nextInt(1000) + 1500;
            }

            if (retryTime > 0) {
                if (System.currentTimeMillis() - retryTime > 0) {
                    MessageSender.getInstance().sendFlag((byte) 1);
                    retryTime = 0;
                }
            }
        } else {
            retryTime = -1;
        }

        if (AutoController.enabled) {
            if (MainCanvas.frameCounter % 5 == 0) {
                AutoController.update();
            }
            if (AutoController.moveRequested) {
                return;
            }
        }

        QuestAutoHandler.tickQuestHelper();

        if (QuestAutoHandler.autoModeEnabled && QuestAutoHandler.questActive) {
            return;
        }

        AutoAttack.attackNearest();
    }

    public static Widget createSettingMenu() {
        Widget widget = new Widget("Setting", 2, 0, settings);
        widget.setSprite(StageScreen.icons[StageScreen.itemTypes[3][1]]);
        return widget;
    }

    public static void drawRankings(Painter g) {
        String title = Game.charsToString(titleChars);
        InterfaceRenderer.drawOutlinedText(g, "Kho Báu Hải Tặc", GameLoop.screenWidth / 2, 0, 2, 0, 7);
        AutoLoginState.drawAutoLoginHint(g);
        if (QuestAutoHandler.autoModeEnabled) {
            int y = 100;
            if (Hero.bonusHealth < 3) {
                if (QuestAutoHandler.findQuestByState(1) == null) {
                    Fonts.normalFont.drawText(g, "Hết bánh mì", 5, 100, 0);
                    return;
                }
            }
            MenuEntry2 quest = QuestAutoHandler.findQuestByState(1);
            if (quest != null) {
                Fonts.normalFont.drawText(g, quest.title, 5, y, 0);
                y += 10;
                int i = 0;
                while (i < quest.panel.size()) {
                    Unit unit = (Unit) quest.panel.get(i);
                    Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(unit.label)).append(" ").append(unit.depthUnits).append("/").append(unit.heightUnits).toString(), 5, y, 0);
                    y += 10;
                    ++i;
                }
            }
        }
    }

    public static void drawStatus(Painter g) {
        int bottomY = GameLoop.screenHeight - 11;
        Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(GameWorld.localPlayer.posX)).append("/").append(GameWorld.localPlayer.posY).append("Phạmvi:").append(AutoAttack.range).toString(), 1, bottomY, 0);
        int lineY = 90;
        if (AutoAttack.enabled) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.brightFont.drawText(g, new StringBuffer("Tàn sát ").append(GameMap.getName(AutoAttack.pendingTicks)).toString(), 1, 90, 0);
            } else {
                Fonts.dimFont.drawText(g, new StringBuffer("Tàn sát ").append(GameMap.getName(AutoAttack.pendingTicks)).toString(), 1, 90, 0);
            }
            lineY += 10;
        }
        if (Location.paused) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.brightFont.drawText(g, "Auto vào liên tầng", 1, lineY, 0);
            } else {
                Fonts.dimFont.drawText(g, "Auto vào liên tầng", 1, lineY, 0);
            }
            lineY += 10;
        }
        if (Location.ready) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.brightFont.drawText(g, "Auto vào Timeskip", 1, lineY, 0);
            } else {
                Fonts.dimFont.drawText(g, "Auto vào Timeskip", 1, lineY, 0);
            }
        }
    }

    public static String charsToString(int[] arr) {
        int i = 0;
        String result = "";
        while (i < arr.length) {
            result = new StringBuffer(String.valueOf(result)).append((char) arr[i]).toString();
            ++i;
        }

        return new String(result);
    }

    public static int getMode() {
        if (Game.fastMode)
            return 0;
        else
            return 2;
    }

    public static void checkCloseClick() {
        int x = GameScreen.toggleX;
        int y = GameScreen.toggleY;
        int w = 34;
        int h = 34;
        if (MainCanvas.isPointerWithin(x - 6, y - 35 - 6, w, h) && MainCanvas.pointerClicked) {
            MainCanvas.pointerClicked = false;
            AutoChest.showAutoMenu();
        }
    }

    public static void clears() {
        sendInterval = 0;
        packetData = null;
        hasPacket = false;
        settings = null;
        lastSendTime = 0;
        lastCoordTime = 0;
        lastX = 0;
        lastY = 0;
        fastMode = false;
        useTargetPos = false;
        useDefaultPos = false;
        autoRetry = false;
        retryTime = 0;
        targetX = 0;
        targetY = 0;
        titleChars = null;
        panel = null;
    }
}
