package game22;

import java.util.Random;

public final class HudManager {

    public static long idleLimit;
    public static short[] buffer = null;
    public static boolean active = false;

    public static AutoFeatures settings;
    private static long lastSendTime = 0L;
    private static long lastMoveTime = 0L;
    private static int lastSentX = 0;
    private static int lastSentY = 0;

    public static boolean paused;
    public static boolean useTargetPos;
    public static boolean useBasePos;
    public static boolean autoLeave;
    private static long autoLeaveAt = 0L;

    // Vị trí
    public static int targetX = 0;
    public static int targetY = 0;

    public static int[] titleCodes;

    public static ObjectList config;

    static {
        Static.regClass(59);
        cinitclone();
    }

    public static void initFields() {
        idleLimit = 15L;
        settings = new AutoFeatures();
        paused = false;
        useTargetPos = false;
        useBasePos = true;
        autoLeave = false;
        titleCodes = new int[]{
            80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49
        };
        config = new ObjectList();
    }

    public static void cinitclone() {
        InitOrder.require(7);
        initFields();
    }

    public static boolean isDisabled() {
        return false;
    }

    // ── Movement & Combat ─────────────────────────────────────────────────

    public static void updatePlayer(Hero hero) {
        int dist = Creature4.distance(hero.lastX, hero.lastY, hero.posX, hero.posY);

        if (dist > 50 || hero.score > 20
                || (dist != 0 || hero.posX != lastSentX || hero.posY != lastSentY)
                        && System.currentTimeMillis() - lastSendTime > 235L) {
            hero.lastX = hero.posX;
            hero.lastY = hero.posY;

            if (hero.score > 20) {
                hero.score = -1;
            }
            if (hero.maxStamina == 0) {
                hero.maxStamina = -1;
            }

            if (Hero.started
                    && !hero.isInCombat()
                    && TileMap.pathMode != 3
                    && hero.status == 0) {
                sendPosition(hero.posX, hero.posY);
            }
        }

        // Heartbeat
        if (System.currentTimeMillis() - lastMoveTime > 15000L) {
            writePosition(hero.posX, hero.posY);
        }
    }

    public static void sendPosition(int x, int y) {
        if (x != lastSentX || y != lastSentY) {
            if (System.currentTimeMillis() - lastSendTime > 235L) {
                writePosition(x, y);
                lastSendTime = System.currentTimeMillis();
            }
        }
    }

    private static void writePosition(int x, int y) {
        PacketSender3.getInstance().sendFlag((byte) 1);
        try {
            PacketSender3.getInstance().output.getStream().writeShort(x);
            PacketSender3.getInstance().output.getStream().writeShort(y);
            lastSentX = x;
            lastSentY = y;
            lastMoveTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PacketSender3.getInstance().flush();
    }

    // ── Tick & Automation ─────────────────────────────────────────────────

    public static void tick() {
        // Periodic action check
        if (MainCanvas.frameCounter % 50 == 0
                && System.currentTimeMillis() - Position.timestamp > 5000L) {
            Position.timestamp = System.currentTimeMillis();
            if (Position.loaded && MainCanvas.friendPanel.state != 304) {
                PacketSender3.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 1);
            }
            if (Position.ready && MainCanvas.friendPanel.state != 302) {
                PacketSender3.getInstance().sendShortByteByte((short) -48, (byte) 0, (byte) 4);
            }
        }

        // Apply custom player appearance
        if (buffer != null && active) {
            WorldScreen.player.updateAppearance(buffer);
            WorldScreen.player.refreshBody();
        }

        AutoFeatures.autoTick();
        BossTracker.findBoss();

        // Force position if using custom target
        if (useTargetPos && !useBasePos) {
            for (int i = 0; i < WorldScreen.entities.size(); i++) {
                Creature4 entity = (Creature4) WorldScreen.entities.get(i);
                if (entity != null && entity.state != 4 && !entity.hidden
                        && entity.hp > 0 && !entity.isActive() && entity.kind == 1) {
                    entity.posX = targetX;
                    entity.targetX = targetX;
                    entity.homeX = targetX;
                    entity.posY = targetY;
                    entity.targetY = targetY;
                    entity.homeY = targetY;
                }
            }
        }

        // Reset to spawn point if no target position
        if (!useTargetPos && useBasePos) {
            for (int i = 0; i < WorldScreen.entities.size(); i++) {
                Creature4 entity = (Creature4) WorldScreen.entities.get(i);
                if (entity != null && entity.state != 4 && !entity.hidden
                        && entity.hp > 0 && !entity.isActive() && entity.kind == 1) {
                    entity.posX = entity.direction;
                    entity.targetX = entity.direction;
                    entity.homeX = entity.direction;
                    entity.posY = entity.spawnY;
                    entity.targetY = entity.spawnY;
                    entity.homeY = entity.spawnY;
                }
            }
        }

        // Death handling
        if (WorldScreen.player.state == 4 && autoLeave) {
            if (autoLeaveAt <= 0L) {
                Random random = new Random();
                autoLeaveAt = System.currentTimeMillis() + 1500 + random.nextInt(1000);
            }
            if (autoLeaveAt > 0L && System.currentTimeMillis() - autoLeaveAt > 0L) {
                PacketSender3.getInstance().sendByteCode2((byte) 1);
                autoLeaveAt = 0L;
            }
        } else {
            autoLeaveAt = -1L;
        }

        // Auto order bot
        if (AutoOrderBot.active) {
            if (MainCanvas.frameCounter % 5 == 0) {
                AutoOrderBot.runAutoOrder();
            }
            if (AutoOrderBot.locationChanged) {
                return;
            }
        }

        // Quest handler
        QuestAutoHandler.tick();
        if (QuestAutoHandler.enabled && QuestAutoHandler.attacking) {
            return;
        }

        // Auto move
        AutoMoveController.autoMove();
    }

    // ── UI Rendering ──────────────────────────────────────────────────────

    public static ButtonWidget createSettingTab() {
        ButtonWidget button = new ButtonWidget("Setting", 2, 0, settings);
        button.setSprite(PlayScreen.icons[PlayScreen.levelTable[3][1]]);
        return button;
    }

    public static void drawMenu(Painter g) {
        String title = decodeChars(titleCodes);
        InterfaceDrawer.drawTextShadow8(g, "Kho Báu Hải Tặc", GameCanvas.screenWidth / 2, 0, 2, 0, 7);
        AutoLogin.drawAutoLoginHint(g);

        int y = 80;
        if (QuestAutoHandler.enabled) {
            y = 100;

            if (Hero.atkBoost < 3 && QuestAutoHandler.findMob(1) == null) {
                Fonts.smallFont.drawString(g, "Hết bánh mì", 5, y, 0);
                return;
            }

            NpcEntry npc = QuestAutoHandler.findMob(1);
            if (npc != null) {
                Fonts.smallFont.drawString(g, npc.label, 5, y, 0);
                y += 10;
                for (int i = 0; i < npc.menu.size(); i++) {
                    CodeEntry code = (CodeEntry) npc.menu.get(i);
                    Fonts.smallFont.drawString(g, code.label + " " + code.width + "/" + code.top, 5, y, 0);
                    y += 10;
                }
            }
        }
    }

    public static void drawStatus(Painter g) {
        int y = GameCanvas.screenHeight - 11;
        String status = "" + WorldScreen.player.posX + "/" + WorldScreen.player.posY
                + "Phạmvi:" + AutoMoveController.moveThreshold;
        Fonts.smallFont.drawString(g, status, 1, y, 0);

        y = 90;

        if (AutoMoveController.enabled) {
            String moveText = "Tàn sát " + TileMap.getName(AutoMoveController.pendingIndex);
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.outlineFont.drawString(g, moveText, 1, y, 0);
            } else {
                Fonts.boldFont.drawString(g, moveText, 1, y, 0);
            }
            y += 10;
        }

        if (Position.ready) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.outlineFont.drawString(g, "Auto vào liên tầng", 1, y, 0);
            } else {
                Fonts.boldFont.drawString(g, "Auto vào liên tầng", 1, y, 0);
            }
            y += 10;
        }

        if (Position.loaded) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.outlineFont.drawString(g, "Auto vào Timeskip", 1, y, 0);
            } else {
                Fonts.boldFont.drawString(g, "Auto vào Timeskip", 1, y, 0);
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    public static String decodeChars(int[] codes) {
        String result = "";
        for (int i = 0; i < codes.length; i++) {
            result = result + (char) codes[i];
        }
        return new String(result);
    }

    public static int getMode() {
        return paused ? 0 : 2;
    }

    public static void checkClick() {
        if (MainCanvas.pointerIn(GameMapScreen.closeX - 6, GameMapScreen.closeY - 35 - 6, 34, 34) && MainCanvas.pointerClicked) {
            MainCanvas.pointerClicked = false;
            AutoFeatures.showMainMenu();
        }
    }

    public static void clears() {
        idleLimit = 0L;
        buffer = null;
        active = false;
        settings = null;
        lastSendTime = 0L;
        lastMoveTime = 0L;
        lastSentX = 0;
        lastSentY = 0;
        paused = false;
        useTargetPos = false;
        useBasePos = false;
        autoLeave = false;
        autoLeaveAt = 0L;
        targetX = 0;
        targetY = 0;
        titleCodes = null;
        config = null;
    }
}
