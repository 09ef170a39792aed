package game19;

import java.util.Random;

public final class GameSession {
    static {
        Static.regClass(59);
        initDefaults();
    }

    public static long defaultDelay;
    public static short[] shortBuffer;
    public static boolean hasBuffer;
    public static AutoChestMenu stateHandler;
    private static long lastSendTime;
    private static long lastHeartbeatTime;
    private static int lastSentX;
    private static int lastSentY;
    public static boolean useAltMode;
    public static boolean useFixedPosition;
    public static boolean useDefaultPosition;
    public static boolean autoTeleportEnabled;
    private static long pendingTeleportTime;
    public static int fixedX;
    public static int fixedY;
    public static int[] bannerCodes;
    public static ObjectList uiState;

    public static void initialize() {
        defaultDelay = 15L;
        stateHandler = new AutoChestMenu();
        useAltMode = false;
        useFixedPosition = false;
        useDefaultPosition = true;
        autoTeleportEnabled = false;
        bannerCodes = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
        uiState = new ObjectList();
    }

    public static void initDefaults() {
        IntRegistry.addValue(7);
        initialize();
    }

    public static boolean isSendBlocked() {
        return false;
    }

    public static void sendPosition(int x, int y) {
        if ((x != lastSentX || y != lastSentY) && System.currentTimeMillis() - lastSendTime > 235L) {
            sendPositionPacket(x, y);
            lastSendTime = System.currentTimeMillis();
        }
    }

    private static void sendPositionPacket(int x, int y) {
        PacketSender2.getInstance().sendByte((byte) 1);
        try {
            PacketSender2.getInstance().connection.getStream().writeShort(x);
            PacketSender2.getInstance().connection.getStream().writeShort(y);
            lastSentX = x;
            lastSentY = y;
            lastHeartbeatTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PacketSender2.getInstance().flush();
    }

    public static void updateLocalPlayer(Hero hero) {
        int dist = Character.distance(hero.prevX, hero.prevY, hero.x, hero.y);
        if (dist > 50 || hero.idleTicks > 20 || (dist != 0 && System.currentTimeMillis() - lastSendTime > 235L)) {
            hero.prevX = hero.x;
            hero.prevY = hero.y;
            if (hero.idleTicks > 20) {
                hero.idleTicks = -1;
            }
            if (hero.lastTarget == 0) {
                hero.lastTarget = -1;
            }
            if (Hero.started && !hero.isBusy() && MapRegion.pathMode != 3 && hero.moveState == 0) {
                sendPosition(hero.x, hero.y);
            }
        }
        if (System.currentTimeMillis() - lastHeartbeatTime > 15000L) {
            sendPositionPacket(hero.x, hero.y);
        }
    }

    public static void tick() {
        // Waypoint auto-enter timers
        if (GameMain.frameCounter % 50 == 0) {
            if (System.currentTimeMillis() - Waypoint.timestamp > 5000L) {
                Waypoint.timestamp = System.currentTimeMillis();
                if (Waypoint.ready && GameMain.worldMap.currentId != 304) {
                    PacketSender2.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 1);
                }
                if (Waypoint.active && GameMain.worldMap.currentId != 302) {
                    PacketSender2.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 4);
                }
            }
        }
        if (shortBuffer != null && hasBuffer) {
            GameView.localPlayer.applyWear(shortBuffer);
            GameView.localPlayer.updateBody();
        }
        AutoChestMenu.updateAutoOpen();
        BossTracker.findBoss();
        if (useFixedPosition && !useDefaultPosition) {
            for (int i = 0; i < GameView.entities.size(); i++) {
                Character character;
                if ((character = (Character) GameView.entities.get(i)) == null || character.state == 4 || character.fadeDone  || character.maxHp <= 0) {
                    continue;
                }
                if (!character.isActive() && character.type == 1) {
                    character.x = fixedX;
                    character.targetX = fixedX;
                    character.homeX = fixedX;
                    character.y = fixedY;
                    character.targetY = fixedY;
                    character.homeY = fixedY;
                }
            }
        }
        if (!useFixedPosition && useDefaultPosition) {
            for (int i = 0; i < GameView.entities.size(); i++) {
                Character character;
                if ((character = (Character) GameView.entities.get(i)) == null || character.state == 4 || character.fadeDone  || character.maxHp <= 0) {
                    continue;
                }
                if (!character.isActive() && character.type == 1) {
                    character.x = character.spawnX;
                    character.targetX = character.spawnX;
                    character.homeX = character.spawnX;
                    character.y = character.spawnY;
                    character.targetY = character.spawnY;
                    character.homeY = character.spawnY;
                }
            }
        }
        // Auto-teleport after a short random delay once the local player is dead
        if (GameView.localPlayer.state == 4 && autoTeleportEnabled) {
            if (pendingTeleportTime <= 0L) {
                Random random = new Random();
                pendingTeleportTime = System.currentTimeMillis() + random.nextInt(1000) + 1500L;
            }
            if (pendingTeleportTime > 0L && System.currentTimeMillis() - pendingTeleportTime > 0L) {
                // Check if enough time has passed before sending the teleport packet
                PacketSender2.getInstance().sendByteTagged((byte) 1);
                pendingTeleportTime = 0L;
            }
        } else {
            pendingTeleportTime = -1L;
        }
        // Run the auto step only every fifth frame
        if (AutoOrder.enabled) {
            if (GameMain.frameCounter % 5 == 0) {
                AutoOrder.runAutoStep();
            }
            if (AutoOrder.locationChanged) {
                return;
            }
        }
        AutoTaskController.updateAutoTask();

        if (AutoTaskController.enabled && AutoTaskController.busy) {
            return;
        }
        AutoWalk.updateAutoWalk();
    }

    public static MenuItem createSettingMenu() {
        MenuItem settingButton;
        (settingButton = new MenuItem("Setting", 2, 0, stateHandler)).setSprite(GameScreen2.icons[GameScreen2.itemTypes[3][1]]);
        return settingButton;
    }

    public static void drawInventoryList(ScreenGraphics g) {
        String title = GameSession.codesToString(bannerCodes);
        int y = 0;
        int titleColor = 80;
        int titleColorGradientLength = 3;
        UiRenderer.drawTextEdged(g, "Kho Báu Hải Tặc", MainCanvas.screenWidth / 2, 0, 2, 0, 7);
        AutoLoginState.drawHint(g);
        if (AutoTaskController.enabled) {
            Quest quest;
            y = 100;
            if (Hero.statA < 3 && AutoTaskController.findNpcById(1) == null) {
                Fonts.mainFont.drawText(g, "Hết bánh mì", 5, 100, 0);
                return;
            }

            if ((quest = AutoTaskController.findNpcById(1)) != null) {
                Fonts.mainFont.drawText(g, quest.targetName, 5, 100, 0);
                y += 10;
                for (int i = 0; i < quest.panel.size(); i++) {
                    ProfileData data;
                    data = (ProfileData) quest.panel.get(i);
                    Fonts.mainFont.drawText(g, data.name + " " + (data.frames) + "/" + (data.height), 5, y, 0);
                    y += 10;
                }
            }
        }
    }

    public static void drawStatusLines(ScreenGraphics g) {
        int y = MainCanvas.screenHeight - 11;
        Fonts.mainFont.drawText(g, GameView.localPlayer.x + "/" + GameView.localPlayer.y + "Phạmvi:" + AutoWalk.range, 1, y, 0);
        y = 100 - 10;
        if (AutoWalk.enabled) {
            if (GameMain.frameCounter % 12 < 3) {
                Fonts.blinkFontB.drawText(g, "Tàn sát " + MapRegion.getName(AutoWalk.reserved5), 1, 90, 0);
            } else {
                Fonts.blinkFontA.drawText(g, "Tàn sát " + MapRegion.getName(AutoWalk.reserved5), 1, 90, 0);
            }
            y = 90 + 10;
        }
        if (Waypoint.active) {
            if (GameMain.frameCounter % 12 < 3) {
                Fonts.blinkFontB.drawText(g, "Auto vào liên tầng", 1, y, 0);
            } else {
                Fonts.blinkFontA.drawText(g, "Auto vào liên tầng", 1, y, 0);
            }
            y += 10;
        }
        if (Waypoint.ready) {
            String txt = "Auto vào Timeskip";
            if (GameMain.frameCounter % 12 < 3) {
                Fonts.blinkFontB.drawText(g, txt, 1, y, 0);
            } else {
                Fonts.blinkFontA.drawText(g, txt, 1, y, 0);
            }
        }
    }

    public static String codesToString(int[] codes) {
        String result;
        result = "";

        for (int i = 0; i < codes.length; i++) {
            result = (new StringBuffer(String.valueOf(result))).append((char) codes[i]).toString();

        }
        return new String(result);
    }

    public static int getFlagValue() {
        if (useAltMode) {
            return 0;
        } else {
            return 2;
        }
    }

    public static void handleCornerClick() {
        if (GameMain.isPointerInside(PlayScreen.toggleX - 6, PlayScreen.toggleY - 35 - 6, 34, 34)) {
            if (GameMain.pointerReleased) {
                GameMain.pointerReleased = false;
                AutoChestMenu.showAutoMenu();
            }
        }
    }

    public static void clears() {
        defaultDelay = 0L;
        shortBuffer = null;
        hasBuffer = false;
        stateHandler = null;
        lastSendTime = 0L;
        lastHeartbeatTime = 0L;
        lastSentX = 0;
        lastSentY = 0;
        useAltMode = false;
        useFixedPosition = false;
        useDefaultPosition = false;
        autoTeleportEnabled = false;
        pendingTeleportTime = 0L;
        fixedX = 0;
        fixedY = 0;
        bannerCodes = null;
        uiState = null;
    }
}
