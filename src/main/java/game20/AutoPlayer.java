package game20;

import java.util.Random;

public final class AutoPlayer {

    static {
        Static.regClass(59);
        cinitclone();
    }

    public static long frameDelay;
    public static short[] shortBuffer;
    public static boolean bufferReady;
    public static AutoFeatures settingsMenu;
    private static long lastSendTime;
    private static long lastPositionTime;
    private static int lastSentX;
    private static int lastSentY;
    public static boolean inverted;
    public static boolean targetMode;
    public static boolean originMode;
    public static boolean autoRevive;
    private static long reviveTime;
    public static int targetX;
    public static int targetY;
    public static int[] titleCodes;
    public static ObjectList config;

    public static void init() {
        frameDelay = 15L;
        settingsMenu = new AutoFeatures();
        inverted = false;
        targetMode = false;
        originMode = true;
        autoRevive = false;
        titleCodes = new int[] {
            80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49
        };
        config = new ObjectList();
    }

    public static void cinitclone() {
        IdRegistry.register(7);
        init();
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void updatePosition(int x, int y) {
        if ((x != lastSentX || y != lastSentY) && System.currentTimeMillis() - lastSendTime > 235L) {
            sendPosition(x, y);
            lastSendTime = System.currentTimeMillis();
        }
    }

    private static void sendPosition(int x, int y) {
        PacketSender2.getInstance().beginMessage((byte) 1);

        try {
            PacketSender2.getInstance().message.writer().writeShort(x);
            PacketSender2.getInstance().message.writer().writeShort(y);
            lastSentX = x;
            lastSentY = y;
            lastPositionTime = System.currentTimeMillis();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        PacketSender2.getInstance().finishMessage();
    }

    public static void updateFromPlayer(Hero hero) {
        int distance;
        if ((distance =
                     Character.distanceBetween(hero.syncX, hero.syncY, hero.x, hero.y)) > 50
            || hero.stuckTicks > 20
            || (distance != 0
                && System.currentTimeMillis() - lastSendTime > 235L)) {
            hero.syncX = hero.x;
            hero.syncY = hero.y;

            if (hero.stuckTicks > 20) {
                hero.stuckTicks = -1;
            }

            if (hero.moveState == 0) {
                hero.moveState = -1;
            }

            if (Hero.firstFrame
                    && !hero.isUnderAttack()
                    && WorldMap.pathMode != 3
                    && hero.actionLock == 0) {
                updatePosition(hero.x, hero.y);
            }
        }

        // Periodically resend the position even when it has not changed
        if (System.currentTimeMillis() - lastPositionTime > 15000L) {
            sendPosition(hero.x, hero.y);
        }
    }

    public static void tick() {
        Character character;
        if (MainCanvas.frameCounter % 50 == 0
            && System.currentTimeMillis() - Point.lastTick > 5000L) {
            Point.lastTick = System.currentTimeMillis();
            if (Point.isLoaded && MainCanvas.currentMap.mapId != 304) {
                PacketSender2.getInstance().sendCommand((short) -48, (byte) 0, (byte) 1);
            }

            if (Point.isDirty && MainCanvas.currentMap.mapId != 302) {
                PacketSender2.getInstance().sendCommand((short) -48, (byte) 0, (byte) 4);
            }
        }

        if (shortBuffer != null && bufferReady) {
            WorldScene.localPlayer.applyMoveData(shortBuffer);
            WorldScene.localPlayer.refreshMoves();
        }

        AutoFeatures.updateAutoChest();
        BossFinder.findBoss();
        int i;
        if (targetMode && !originMode) {
            for (i = 0; i < WorldScene.entities.size(); i++) {
                if ((character = (Character) WorldScene.entities.get(i)) != null
                    && character.state != 4
                    && !character.removed
                    && character.hp > 0
                    && !character.isInteractable()
                    && character.kind == 1) {
                    character.x = targetX;
                    character.moveX = targetX;
                    character.destX = targetX;
                    character.y = targetY;
                    character.moveY = targetY;
                    character.destY = targetY;
                }
            }
        }

        if (!targetMode && originMode) {
            for (i = 0; i < WorldScene.entities.size(); i++) {
                if ((character = (Character) WorldScene.entities.get(i)) != null
                    && character.state != 4
                    && !character.removed
                    && character.hp > 0
                    && !character.isInteractable()
                    && character.kind == 1) {
                    character.x = character.originX;
                    character.moveX = character.originX;
                    character.destX = character.originX;
                    character.y = character.originY;
                    character.moveY = character.originY;
                    character.destY = character.originY;
                }
            }
        }

        Random random;
        if (WorldScene.localPlayer.state == 4 && autoRevive) {
            if (reviveTime <= 0L) {
                random = new Random();
                reviveTime = System.currentTimeMillis() + (long) random.nextInt(1000) + 1500L;
            }

            if (reviveTime > 0L && System.currentTimeMillis() - reviveTime > 0L) {
                PacketSender2.getInstance().sendAction((byte) 1);
                reviveTime = 0L;
            }
        } else {
            reviveTime = -1L;
        }

        if (RestaurantBot.active) {
            if (MainCanvas.frameCounter % 5 == 0) {
                RestaurantBot.runAutoOrder();
            }

            if (RestaurantBot.changed) {
                return;
            }
        }

        AutoQuest.autoAttack();
        if (AutoQuest.enabled && AutoQuest.found) {
            return;
        }

        AutoAim.update();
    }

    public static ActionButton createSettingTab() {
        ActionButton button = new ActionButton("Setting", 2, 0, settingsMenu);
        button.setIcon(MainMenuScreen.icons[MainMenuScreen.itemTable[3][1]]);
        return button;
    }

    public static void drawStatus(Painter g) {
        String codeText = codesToString(titleCodes);
        String s = codeText;
        int y = 80;
        int yy = 3;
        PanelRenderer.drawTextWithOutline(g, "Kho Báu Hải Tặc" , GameCanvas.screenWidth / 2, 0, 2, 0, 7);
        AutoLogin.drawHint(g);
        if (AutoQuest.enabled) {
            int lineY = 100;
            if (Hero.bonusSlot1 < 3 && AutoQuest.findQuest(1) == null) {
                Fonts.plainFont.drawString(g, "Hết bánh mì", 5, 100, 0);
                return;
            }
            MenuEntry quest;
            if ((quest = AutoQuest.findQuest(1)) != null) {
                Fonts.plainFont.drawString(g, quest.targetName, 5, 100, 0);
                lineY += 10;

                for (int i = 0; i < quest.menu.size(); i++) {
                    ItemEntry item = (ItemEntry) quest.menu.get(i);
                    Fonts.plainFont.drawString(g,
                                          (new StringBuffer())
                                          .append(item.label)
                                          .append(" ")
                                          .append(item.size)
                                          .append("/")
                                          .append(item.offsetY)
                                          .toString(),
                                          5,
                                          lineY,
                                          0);
                    lineY += 10;
                }
            }
        }
    }

    public static void drawHud(Painter g) {
        int y = GameCanvas.screenHeight - 11;
        Fonts.plainFont.drawString(g,
                              (new StringBuffer())
                              .append(WorldScene.localPlayer.x)
                              .append("/")
                              .append(WorldScene.localPlayer.y)
                              .append("Phạmvi:")
                              .append(AutoAim.range)
                              .toString(),
                              1,
                              y,
                              0);
        y = 90;
        if (AutoAim.enabled) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.flashFont.drawString(g,
                                      (new StringBuffer())
                                      .append("Tàn sát ")
                                      .append(WorldMap.getName(AutoAim.bonusRange))
                                      .toString(),
                                      1, y, 0);
            } else {
                Fonts.statusFont.drawString(g,
                                      (new StringBuffer())
                                      .append("Tàn sát ")
                                      .append(WorldMap.getName(AutoAim.bonusRange))
                                      .toString(),
                                      1, y, 0);
            }

            y += 10;
        }

        if (Point.isDirty) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.flashFont.drawString(g, "Auto vào liên tầng", 1, y, 0);
            } else {
                Fonts.statusFont.drawString(g, "Auto vào liên tầng", 1, y, 0);
            }

            y += 10;
        }

        if (Point.isLoaded) {
            if (MainCanvas.frameCounter % 12 < 3) {
                Fonts.flashFont.drawString(g, "Auto vào Timeskip", 1, y, 0);
            } else {
                Fonts.statusFont.drawString(g, "Auto vào Timeskip", 1, y, 0);
            }
        }
    }

    // Builds a string from an array of character codes
    public static String codesToString(int[] arr) {
        String s = "";

        for (int j = 0; j < arr.length; j++) {
            s = (new StringBuffer())
                .append(s)
                .append((char) arr[j])
                .toString();
        }

        return new String(s);
    }

    public static int getMode() {
        return inverted ? 0 : 2;
    }

    public static void handleSettingsClick() {
        if (game20.MainCanvas.isPointerInRect(ControlLayout.lolButtonX - 6,
                           ControlLayout.lolButtonY - 35 - 6,
                           34,
                           34)
            && game20.MainCanvas.pointerReleased) {
            game20.MainCanvas.pointerReleased = false;
            AutoFeatures.showMainMenu();
        }
    }

    public static void clears() {
        frameDelay = 0L;
        shortBuffer = null;
        bufferReady = false;
        settingsMenu = null;
        lastSendTime = 0L;
        lastPositionTime = 0L;
        lastSentX = 0;
        lastSentY = 0;
        inverted = false;
        targetMode = false;
        originMode = false;
        autoRevive = false;
        reviveTime = 0L;
        targetX = 0;
        targetY = 0;
        titleCodes = null;
        config = null;
    }
}
