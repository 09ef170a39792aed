package game18;

import java.util.Random;

public final class HudOverlay {
    public static long delay;
    public static short[] shortBuffer;
    public static boolean ready;
    public static AutoMenu settings;
    private static long lastSendTime;
    private static long lastPingTime;
    private static int lastX;
    private static int lastY;
    public static boolean hidden;
    public static boolean useTargetPos;
    public static boolean useDefaultPos;
    public static boolean autoReturn;
    private static long autoTimer;
    public static int targetX;
    public static int targetY;
    public static int[] titleChars;
    public static ObjectList helper;

    public static void init() {
        delay = 15L;
        settings = new AutoMenu();
        hidden = false;
        useTargetPos = false;
        useDefaultPos = true;
        autoReturn = false;
        titleChars = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
        helper = new ObjectList();
    }

    public static void cinitclone() {
        Class229.add(7);
        init();
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void sendPosition(int posX, int posY) {
        if (posX != lastX || posY != lastY) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 235L) {
                writePosition(posX, posY);
                lastSendTime = System.currentTimeMillis();
            }
        }
    }

    private static void writePosition(int posX, int posY) {
        OutgoingPackets.getInstance().createBuffer((byte) 1);
        try {
            OutgoingPackets.getInstance().buffer.getDataOutput().writeShort(posX);
            OutgoingPackets.getInstance().buffer.getDataOutput().writeShort(posY);
            lastX = posX;
            lastY = posY;
            lastPingTime = System.currentTimeMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OutgoingPackets.getInstance().flush();
    }

    public static void syncPosition(HeroUnit localPlayer) {
        int dist = Actor.distanceBetween(localPlayer.facingBias, localPlayer.facingBiasY, localPlayer.x, localPlayer.y);

        if (dist > 50 || localPlayer.idleTicks3 > 20 || (dist != 0 && System.currentTimeMillis() - lastSendTime > 235)) {
            localPlayer.facingBias = localPlayer.x;
            localPlayer.facingBiasY = localPlayer.y;
            if (localPlayer.idleTicks3 > 20) {
                localPlayer.idleTicks3 = -1;
            }
            if (localPlayer.lastTarget == 0) {
                localPlayer.lastTarget = -1;
            }
            if (HeroUnit.introDone && !localPlayer.hasThreat() && TileMap.pathMode != 3 && localPlayer.moveLocked == 0) {
                sendPosition(localPlayer.x, localPlayer.y);
            }
        }

        if (System.currentTimeMillis() - lastPingTime > 15000L) {
            writePosition(localPlayer.x, localPlayer.y);
        }
    }

    public static void tick() {
        if (MainCanvas.tickCounter % 50 == 0 && System.currentTimeMillis() - Area.timestamp > 5000L) {
            Area.timestamp = System.currentTimeMillis();
            if (Area.ready && MainCanvas.tileMap.currentId != 304) {
                OutgoingPackets.getInstance().sendShortTwoBytes((short) -48, (byte) 0, (byte) 1);
            }
            if (Area.loaded && MainCanvas.tileMap.currentId != 302) {
                OutgoingPackets.getInstance().sendShortTwoBytes((short) -48, (byte) 0, (byte) 4);
            }
        }

        if (shortBuffer != null && ready) {
            GameScene.localPlayer.setEquipmentDelta(shortBuffer);
            GameScene.localPlayer.refreshEquipment();
        }

        AutoMenu.update();
        BossFinder.findBoss();

        if (useTargetPos && !useDefaultPos) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor actor = (Actor) GameScene.entities.get(i);
                if (actor != null && actor.state != 4 && !actor.dead && actor.hp > 0 && !actor.isGone() && actor.kind == 1) {
                    actor.x = targetX;
                    actor.targetX = targetX;
                    actor.displayX = targetX;
                    actor.y = targetY;
                    actor.targetY = targetY;
                    actor.displayY = targetY;
                }
            }
        }

        if (!useTargetPos && useDefaultPos) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor actor = (Actor) GameScene.entities.get(i);
                if (actor != null && actor.state != 4 && !actor.dead && actor.hp > 0 && !actor.isGone() && actor.kind == 1) {
                    actor.x = actor.facingBias;
                    actor.targetX = actor.facingBias;
                    actor.displayX = actor.facingBias;
                    actor.y = actor.facingBiasY;
                    actor.targetY = actor.facingBiasY;
                    actor.displayY = actor.facingBiasY;
                }
            }
        }

        if (GameScene.localPlayer.state == 4 && autoReturn) {
            if (autoTimer <= 0L) {
                Random rng = new Random();
                autoTimer = System.currentTimeMillis() + (long) (rng.nextInt(1000) + 1500);
            }

            if (autoTimer > 0L && System.currentTimeMillis() - autoTimer > 0L) {
                OutgoingPackets.getInstance().sendActionByte((byte) 1);
                autoTimer = 0L;
            }
        } else {
            autoTimer = -1L;
        }

        if (MealBot.enabled) {
            if (MainCanvas.tickCounter % 5 == 0) {
                MealBot.update();
            }
            if (MealBot.mapChangePending) {
                return;
            }
        }

        AutoAttack.update();
        if (AutoAttack.enabled && AutoAttack.targetFound) {
            return;
        }

        AutoTarget.update();
    }

    public static Button createSettingsTab() {
        Button btn = new Button("Setting", 2, 0, settings);
        btn.setSprite(MainMenuScreen.buttonImages[MainMenuScreen.buttonIds[3][1]]);
        return btn;
    }

    public static void drawFoodMenu(Canvas2D canvas) {
        String title = charsToString(titleChars);
        PanelRenderer.drawGlowText(canvas, "Kho B\u00e1u H\u1ea3i T\u1eb7c", GameCanvas.screenWidth / 2, 0, 2, 0, 7);

        AutoLoginHint.drawHint(canvas);

        if (AutoAttack.enabled) {
            int yPos = 100;
            if (HeroUnit.armorBonus < 3 && AutoAttack.findMonster(1) == null) {
                Fonts.textFont.drawText(canvas, "H\u1ebft b\u00e1nh m\u00ec", 5, yPos, 0);
                return;
            }

            Location loc = AutoAttack.findMonster(1);
            if (loc != null) {
                Fonts.textFont.drawText(canvas, loc.name, 5, yPos, 0);
                yPos += 10;
                for (int i = 0; i < loc.menu.size(); i++) {
                    Record entry = (Record) loc.menu.get(i);
                    Fonts.textFont.drawText(canvas, entry.label + " " + entry.depth + "/" + entry.height, 5, yPos, 0);
                    yPos += 10;
                }
            }
        }
    }

    public static void drawStatusHud(Canvas2D canvas) {
        int yPos = GameCanvas.screenHeight - 11;
        String coordText = GameScene.localPlayer.x + "/" + GameScene.localPlayer.y + "Ph\u1ea1mvi:" + AutoTarget.range;
        Fonts.textFont.drawText(canvas, coordText, 1, yPos, 0);

        yPos = 90;
        if (AutoTarget.enabled) {
            if (MainCanvas.tickCounter % 12 < 3) {
                Fonts.font20.drawText(canvas, "T\u00e0n s\u00e1t " + TileMap.getName(AutoTarget.sweepAngle), 1, yPos, 0);
            } else {
                Fonts.statusFont.drawText(canvas, "T\u00e0n s\u00e1t " + TileMap.getName(AutoTarget.sweepAngle), 1, yPos, 0);
            }
            yPos += 10;
        }

        if (Area.loaded) {
            if (MainCanvas.tickCounter % 12 < 3) {
                Fonts.font20.drawText(canvas, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, yPos, 0);
            } else {
                Fonts.statusFont.drawText(canvas, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, yPos, 0);
            }
            yPos += 10;
        }

        if (Area.ready) {
            if (MainCanvas.tickCounter % 12 < 3) {
                Fonts.font20.drawText(canvas, "Auto v\u00e0o Timeskip", 1, yPos, 0);
            } else {
                Fonts.statusFont.drawText(canvas, "Auto v\u00e0o Timeskip", 1, yPos, 0);
            }
        }
    }

    public static String charsToString(int[] chars) {
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            result = result + (char) chars[i];
        }
        return new String(result);
    }

    public static int getModeIndex() {
        if (hidden == true) {
            return 0;
        }
        return 2;
    }

    public static void handleButtonClick() {
        if (MainCanvas.isPointerIn(MapScreen.hintX - 6, MapScreen.hintY - 41, 34, 34) && MainCanvas.pointerTapped) {
            MainCanvas.pointerTapped = false;
            AutoMenu.showMainMenu();
        }
    }

    public static void clears() {
        delay = 0L;
        shortBuffer = null;
        ready = false;
        settings = null;
        lastSendTime = 0L;
        lastPingTime = 0L;
        lastX = 0;
        lastY = 0;
        hidden = false;
        useTargetPos = false;
        useDefaultPos = false;
        autoReturn = false;
        autoTimer = 0L;
        targetX = 0;
        targetY = 0;
        titleChars = null;
        helper = null;
    }

    static {
        Static.regClass(59);
        cinitclone();
    }
}
