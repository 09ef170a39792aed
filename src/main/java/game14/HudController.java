package game14;

import java.util.Random;

public final class HudController {
    public static long delay;
    public static short[] pendingData;
    public static boolean hasPendingData;
    public static AutoFeatures menu;
    private static long lastSendTime;
    private static long lastPositionTime;
    private static int lastSentX;
    private static int lastSentY;
    public static boolean useAltLayout;
    public static boolean useFixedPosition;
    public static boolean useDefaultPosition;
    public static boolean autoUseItem;
    private static long autoUseTime;
    public static int fixedX;
    public static int fixedY;
    public static int[] versionData;
    public static ObjectList config;

    static {
        Static.regClass(59);
        cinitclone();
    }

    public static void resetDefaults() {
        delay = 15L;
        menu = new AutoFeatures();
        useAltLayout = false;
        useFixedPosition = false;
        useDefaultPosition = true;
        autoUseItem = false;
        versionData = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
        config = new ObjectList();
    }

    public static void cinitclone() {
        Bootstrap.prepare(7);
        resetDefaults();
    }

    public static boolean isBlocked() {
        return false;
    }

    public static void sendPositionIfChanged(int x, int y) {
        if(x != lastSentX || y != lastSentY) {
            if(System.currentTimeMillis() - lastSendTime > 235L) {
                sendPosition(x, y);
                lastSendTime = System.currentTimeMillis();
            }
        }
    }

    private static void sendPosition(int x, int y) {
        PacketSender2.getInstance().sendByteA((byte)1);

        try {
            PacketSender2.getInstance().output.getStream().writeShort(x);
            PacketSender2.getInstance().output.getStream().writeShort(y);
            lastSentX = x;
            lastSentY = y;
            lastPositionTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PacketSender2.getInstance().sendFlush();
    }

    public static void updatePosition(LocalPlayer player) {
        int distance = Character.distance(player.lastX, player.lastY, player.posX, player.posY);
        boolean shouldUpdate = false;
        if(distance > 50 || player.moveCounter > 20) {
            shouldUpdate = true;
        } else if(distance != 0 && System.currentTimeMillis() - lastSendTime > 235L) {
            shouldUpdate = true;
        }

        if(shouldUpdate) {
            player.lastX = player.posX;
            player.lastY = player.posY;
            if(player.moveCounter > 20) {
                player.moveCounter = -1;
            }

            if(player.targetIndex == 0) {
                player.targetIndex = -1;
            }

            if(LocalPlayer.started && !player.hasBlockingStatus()) {
                if(TileMap.pathMode != 3) {
                    if(player.moving == 0) {
                        sendPositionIfChanged(player.posX, player.posY);
                    }
                }
            }
        }

        if(System.currentTimeMillis() - lastPositionTime > 15000L) {
            sendPosition(player.posX, player.posY);
        }
    }

    public static void tick() {
        if (GameCanvas.frameCount % 50 == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - Vector32.lastTick > 5000L) {
                Vector32.lastTick = System.currentTimeMillis();
                if (Vector32.loaded) {
                    if (GameCanvas.ruleSet.currentRuleId != 304) {
                        PacketSender2.getInstance().sendShortTwoBytes((short)-48, (byte)0, (byte)1);
                    }
                }

                if (Vector32.ready && GameCanvas.ruleSet.currentRuleId != 302) {
                    PacketSender2.getInstance().sendShortTwoBytes((short)-48, (byte)0, (byte)4);
                }
            }
        }

        if (pendingData != null && hasPendingData) {
            GameScene2.session.applyShorts(pendingData);
            GameScene2.session.flushState();
        }

        AutoFeatures.updateAutoOpen();
        BossFinder.findBoss();
        int i;
        Character character;
        if (useFixedPosition && !useDefaultPosition) {
            for(i = 0; i < GameScene2.entities.size(); ++i) {
                character = (Character)GameScene2.entities.get(i);
                if (character != null && character.state != 4 && !character.hidden && character.lifeTime > 0 && !character.isDead() && character.kind == 1) {
                    character.posX = fixedX;
                    character.prevX = fixedX;
                    character.targetX = fixedX;
                    character.posY = fixedY;
                    character.prevY = fixedY;
                    character.targetY = fixedY;
                }
            }
        }

        if (!useFixedPosition && useDefaultPosition) {
            for(i = 0; i < GameScene2.entities.size(); ++i) {
                character = (Character)GameScene2.entities.get(i);
                if (character != null && character.state != 4 && !character.hidden && character.lifeTime > 0 && !character.isDead() && character.kind == 1) {
                    character.posX = character.defaultX;
                    character.prevX = character.defaultX;
                    character.targetX = character.defaultX;
                    character.posY = character.defaultY;
                    character.prevY = character.defaultY;
                    character.targetY = character.defaultY;
                }
            }
        }

        if (GameScene2.session.state == 4 && autoUseItem) {
            if (autoUseTime <= 0L) {
                Random random = new Random();
                autoUseTime = System.currentTimeMillis() + (long)(1500 + random.nextInt(1000));
            }

            if (autoUseTime > 0L && System.currentTimeMillis() - autoUseTime > 0L) {
                PacketSender2.getInstance().sendByteC((byte)1);
                autoUseTime = 0L;
            }
        } else {
            autoUseTime = -1L;
        }

        if (AutoController.enabled) {
            if (GameCanvas.frameCount % 5 == 0) {
                AutoController.update();
            }

            if (AutoController.tableChanged) {
                return;
            }
        }

        AutoQuest.isRunAutoQuest();
        if (AutoQuest.enabled && AutoQuest.questActive) {
            return;
        }

        AutoAttacker.autoAttackTick();
    }

    public static Button createSettingTab() {
        Button m = new Button("Setting", 2, 0, menu);
        m.setSprite(StartMenu.icons[StartMenu.menuItemTypes[3][1]]);
        return m;
    }

    public static void drawQuestList(Painter painter) {
        String questName = intsToString(versionData);
        int offsetX = 0;
        int baseY = 80;
        int lineCount = 3;
        String text = questName;
        Painter target = painter;
        WidgetRenderer.drawOutlinedText(painter, "Kho B\u00e1u H\u1ea3i T\u1eb7c", GameLoopCanvas.screenWidth / 2, 0, 2, 0, 7);
        Background.drawLoginHint(painter);
        if (AutoQuest.enabled) {
            int y = 100;
            if (LocalPlayer.statA < 3 && null == AutoQuest.findNpc(1)) {
                Fonts.normalFont.drawText(painter, "H\u1ebft b\u00e1nh m\u00ec", 5, y, 0);
                return;
            }

            QuestOption firstDialog;
            if (null != (firstDialog = AutoQuest.findNpc(1))) {
                Fonts.normalFont.drawText(painter, firstDialog.title, 5, y, 0);
                y += 10;

                for(int index = 0; index < firstDialog.menu.size(); ++index) {
                    Token token = (Token)firstDialog.menu.get(index);
                    Fonts.normalFont.drawText(painter, token.label + " " + token.frameIndex + "/" + token.offsetY, 5, y, 0);
                    y += 10;
                }
            }
        }

    }

    public static void drawAutoStatus(Painter painter) {
        int y = GameLoopCanvas.screenHeight - 11;
        Fonts.normalFont.drawText(painter, (new StringBuffer(String.valueOf(String.valueOf(GameScene2.session.posX)))).append("/").append(String.valueOf(GameScene2.session.posY)).append("Ph\u1ea1mvi:").append(String.valueOf(AutoAttacker.attackRange)).toString(), 1, y, 0);
        y = 90;
        if (AutoAttacker.autoAttack) {
            if (GameCanvas.frameCount % 12 < 3) {
                Fonts.fontBright.drawText(painter, (new StringBuffer("T\u00e0n s\u00e1t ")).append(TileMap.getVerdataName(AutoAttacker.spareValueA)).toString(), 1, y, 0);
            } else {
                Fonts.fontDim.drawText(painter, (new StringBuffer("T\u00e0n s\u00e1t ")).append(TileMap.getVerdataName(AutoAttacker.spareValueA)).toString(), 1, y, 0);
            }

            y += 10;
        }

        if (Vector32.ready) {
            if (GameCanvas.frameCount % 12 < 3) {
                Fonts.fontBright.drawText(painter, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, y, 0);
            } else {
                Fonts.fontDim.drawText(painter, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, y, 0);
            }

            y += 10;
        }

        if (Vector32.loaded) {
            if (GameCanvas.frameCount % 12 < 3) {
                Fonts.fontBright.drawText(painter, "Auto v\u00e0o Timeskip", 1, y, 0);
            } else {
                Fonts.fontDim.drawText(painter, "Auto v\u00e0o Timeskip", 1, y, 0);
            }

            y += 10;
        }

    }

    public static String intsToString(int[] intArray) {
        String string = "";

        for(int i = 0; i < intArray.length; ++i) {
            string = string + (char)intArray[i];
        }

        return new String(string);
    }

    public static int getLayoutMode() {
        return useAltLayout ? 0 : 2;
    }

    public static void handleButtonClick() {
        int buttonSize = 34;
        int buttonX = GameScreen.buttonX - 6;
        int buttonY = GameScreen.buttonY - 35 - 6;
        if (GameCanvas.isPointerIn(buttonX, buttonY, buttonSize, buttonSize) && GameCanvas.pointerMoved) {
            GameCanvas.pointerMoved = false;
            AutoFeatures.showMainMenu();
        }

    }

    public static void clears() {
        delay = 0L;
        pendingData = null;
        hasPendingData = false;
        menu = null;
        lastSendTime = 0L;
        lastPositionTime = 0L;
        lastSentX = 0;
        lastSentY = 0;
        useAltLayout = false;
        useFixedPosition = false;
        useDefaultPosition = false;
        autoUseItem = false;
        autoUseTime = 0L;
        fixedX = 0;
        fixedY = 0;
        versionData = null;
        config = null;
    }
}
