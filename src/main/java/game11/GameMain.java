package game11;

import java.util.Random;

public final class GameMain {
    public static long tickDelay;
    public static short[] tileData;
    public static boolean dataReady;
    public static AutoController settings;
    private static long lastMoveTime;
    private static long lastSentTime;
    private static int lastSentX;
    private static int lastSentY;
    public static boolean fastMode;
    public static boolean useFixedPos;
    public static boolean useSpawnPos;

    public static boolean autoLeave;
    private static long autoLeaveTimer;

    // Targets
    public static int targetX;
    public static int targetY;

    public static int[] versionChars;
    public static ObjectList tracker;

    public static boolean isPaused() {
        return false;
    }

    public static Button createSettingTab() {
        Button btn = new Button("Setting", 2, 0, settings);
        btn.queueText(GameScreen.frames[GameScreen.layoutTable[3][1]]);
        return btn;
    }

    public static void handleClick() {
        if (MainCanvas.isPointerAt(GameHud.chatButtonX - 6, GameHud.chatButtonY - 35 - 6,
                34, 34) && MainCanvas.pointerClicked) {
            MainCanvas.pointerClicked = false;
            AutoController.showMainMenu();
        }
    }

    public static void updateMovement(Hero2 hero) {
        int dist;
        if (((dist = Actor.distanceBetween(hero.hitCooldown, hero.respawnTimer, hero.posX, hero.posY)) > 50
                || hero.stuckCount > 20)
                || (dist != 0 && System.currentTimeMillis() - lastMoveTime > 235L)) {
            hero.hitCooldown = hero.posX;
            hero.respawnTimer = hero.posY;
            if (hero.stuckCount > 20) {
                hero.stuckCount = -1;
            }
            if (hero.maxSpeed == 0) {
                hero.maxSpeed = -1;
            }
            if (Hero2.spawnSet) {
                if (!hero.hasPending()) {
                    if (MapRegion.pathMode != 3 && hero.inCombat == 0) {
                        sendPosition(hero.posX, hero.posY);
                    }
                }
            }
        }
        if (System.currentTimeMillis() - lastSentTime > 15000L) {
            writePosition(hero.posX, hero.posY);
        }
    }

    public static void sendPosition(int x, int y) {
        if (((x != lastSentX || y != lastSentY) &&
                System.currentTimeMillis() - lastMoveTime > 235L)
                ) {
            writePosition(x, y);
            lastMoveTime = System.currentTimeMillis();
        }
    }

    private static void writePosition(int x, int y) {
        CommandSender.getInstance().beginPacket((byte) 1);

        try {
            CommandSender.getInstance().output.openStream().writeShort(x);
            CommandSender.getInstance().output.openStream().writeShort(y);
            lastSentX = x;
            lastSentY = y;
            lastSentTime = System.currentTimeMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        CommandSender.getInstance().flush();
    }

    public static void drawStatus(Painter painter) {
        int y = 80;
        int gap = 3;

        String version = intsToString(versionChars);

        InterfaceDrawer.drawOutlinedText(painter, "Kho Báu Hải Tặc", GameView.screenWidth / 2, 0, 2, 0, 7);

        AutoLoginHelper.drawAutoLogin(painter);

        if (QuestAutoRunner.enabled) {
            int yPos = 100;
            MenuOption quest1;
            if (Hero2.breadCount < 3) {
                if (QuestAutoRunner.findQuest(1) == null) {
                    String text = "Hết bánh mì";
                    Fonts.boldFont.drawText(painter, text, 5, yPos, 0);
                    return;
                }
            }

            if ((quest1 = QuestAutoRunner.findQuest(1)) != null) {
                Fonts.boldFont.drawText(painter, quest1.name, 5, yPos, 0);
                yPos += 10;

                for (int i = 0; i < quest1.content.size(); i++) {
                    QuestInfo data = (QuestInfo) quest1.content.get(i);
                    String text = data.label + " " + data.size + "/" + data.posY;
                    Fonts.boldFont.drawText(painter, text, 5, yPos, 0);
                    yPos += 10;
                }
            }
        }
    }

    public static void drawAttackInfo(Painter painter) {
        int y = GameView.screenHeight - 11;
        Fonts.boldFont.drawText(painter, "" + GameScene.localPlayer.posX + "/" + GameScene.localPlayer.posY + "Phạmvi:" + AutoRoute.range, 1, y, 0);
        y = 90;

        if (AutoRoute.enabled) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.highlightFont.drawText(painter, "Tàn sát " + MapRegion.getName(AutoRoute.hoverRange), 1, y, 0);
            } else {
                Fonts.regularFont.drawText(painter, "Tàn sát " + MapRegion.getName(AutoRoute.hoverRange), 1, y, 0);
            }

            y += 10;
        }
        if (Position.autoFloor) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.highlightFont.drawText(painter, "Auto vào liên tầng", 1, y, 0);
            } else {
                Fonts.regularFont.drawText(painter, "Auto vào liên tầng", 1, y, 0);
            }

            y += 10;
        }
        if (Position.autoTimeskip) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.highlightFont.drawText(painter, "Auto vào Timeskip", 1, y, 0);
            } else {
                Fonts.regularFont.drawText(painter, "Auto vào Timeskip", 1, y, 0);
            }
        }
    }

    // Main tick
    public static void tick() {
        if ((MainCanvas.frameCounter % 50) == 0) {
            if (System.currentTimeMillis() - Position.lastCheckTime > 5000) {
                Position.lastCheckTime = System.currentTimeMillis();
                if (Position.autoTimeskip) {
                    if (MainCanvas.worldMap.mapId != 304) {
                        CommandSender.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 1);
                    }
                }
                if (Position.autoFloor) {
                    if (MainCanvas.worldMap.mapId != 302) {
                        CommandSender.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 4);
                    }
                }
            }
        }

        if (tileData != null && dataReady) {
            GameScene.localPlayer.applyPartialWearing(tileData);
            GameScene.localPlayer.refreshEquipment();
        }

        AutoController.tickAutoOpen();
        BossTargeting.findBoss();

        if (useFixedPos && !useSpawnPos) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor actor;
                if ((actor = (Actor) GameScene.entities.get(i)) != null && actor.state != 4) {
                    if (actor.launchDone || actor.baseLevel <= 0) {
                        continue;
                    }
                    if (actor.isActive()) {
                        continue;
                    }
                    if (actor.actorType != 1) {
                        continue;
                    }
                    actor.posX = targetX;
                    actor.targetX = targetX;
                    actor.homeX = targetX;
                    actor.posY = targetY;
                    actor.targetY = targetY;
                    actor.homeY = targetY;
                }
            }
        }
        if (!useFixedPos && useSpawnPos) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor actor;
                if ((actor = (Actor) GameScene.entities.get(i)) != null && actor.state != 4) {
                    if (actor.launchDone || actor.baseLevel <= 0) {
                        continue;
                    }
                    if (actor.isActive()) {
                        continue;
                    }
                    if (actor.actorType != 1) {
                        continue;
                    }
                    actor.posX = actor.facing;
                    actor.targetX = actor.facing;
                    actor.homeX = actor.facing;
                    actor.posY = actor.hpMax;
                    actor.targetY = actor.hpMax;
                    actor.homeY = actor.hpMax;
                }
            }
        }

        if (GameScene.localPlayer.state == 4 && autoLeave) {
            if (autoLeaveTimer <= 0L) {
                Random rand = new Random();
                autoLeaveTimer = System.currentTimeMillis() + rand.nextInt(1000) + 1500L;
            }

            if (autoLeaveTimer > 0L && System.currentTimeMillis() - autoLeaveTimer > 0L) {
                CommandSender.getInstance().sendByteBare((byte) 1);
                autoLeaveTimer = 0L;
            }
        } else {
            autoLeaveTimer = -1L;
        }

        if (AutoBot.active) {
            if (MainCanvas.frameCounter % 5 == 0) {
                AutoBot.update();
            }

            if (AutoBot.mapChanged) {
                return;
            }
        }

        QuestAutoRunner.update();

        if (QuestAutoRunner.enabled && QuestAutoRunner.pending) {
            return;
        }

        AutoRoute.tick();
    }

    public static void init() {
        tickDelay = 15L;
        settings = new AutoController();
        fastMode = false;
        useFixedPos = false;
        useSpawnPos = true;
        autoLeave = false;
        versionChars = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
        tracker = new ObjectList();
    }

    public static void initStatics() {
        IntList.add(7);
        init();
    }

    public static int getFastModeLevel() {
        return fastMode ? 0 : 2;
    }

    public static String intsToString(int[] arr) {
        String result = "";

        for (int i = 0; i < arr.length; i++) {
            int cur = arr[i];
            result += (char) cur;
        }

        return new String(result);
    }

    public static void clears() {
        tickDelay = 0L;
        tileData = null;
        dataReady = false;
        settings = null;
        lastMoveTime = 0L;
        lastSentTime = 0L;
        lastSentX = 0;
        lastSentY = 0;
        fastMode = false;
        useFixedPos = false;
        useSpawnPos = false;
        autoLeave = false;
        autoLeaveTimer = 0L;
        targetX = 0;
        targetY = 0;
        versionChars = null;
        tracker = null;
    }

    static {
        Static.regClass(59);
        initStatics();
    }
}
