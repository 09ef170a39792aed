package game16;

public final class AutoFeatures extends Screen2 {
    public static boolean autoChestOn;
    private static boolean chestWaiting;
    private static boolean sellingActive;
    private static long lastOpenTime;
    private static long sellStartTime;
    private static String chestName;
    private static boolean sellPurple;
    private static int pendingOpens;

    public static void resetChestState() {
        chestName = "";
        sellPurple = false;
    }

    public static void cinitclone() {
        StartupRegistry.register(24);
        resetChestState();
    }

    public static void tick3() {
        if (autoChestOn) {
            if (sellingActive) {
                if (System.currentTimeMillis() - sellStartTime > 5000L) {
                    sellingActive = false;
                    chestWaiting = false;
                    return;
                }
                int i = 0;
                boolean b = true;
                while (i < Player2.enemies.size()) {
                    Item item;
                    if ((item = (Item) Player2.enemies.get(i)) != null && item.itemType == 3 && item.upgradeLevel >= 0 && item.upgradeLevel <= 5 && (item.rarity == 0 || item.rarity == 1 || (sellPurple && item.rarity == 2)) && item.lockState == 0 && item.bindState == 0) {
                        b = false;
                        break;
                    }
                    i++;
                }
                if (!b) {
                    return;
                }
                sellingActive = false;
                chestWaiting = false;
            } else {
                if (chestWaiting) {
                    if (System.currentTimeMillis() - lastOpenTime > 5000L || pendingOpens <= 0) {
                        chestWaiting = false;
                    }
                    return;
                }
                boolean b2 = false;
                for (int j = 0; j < Player2.enemies.size(); ++j) {
                    Item item2;
                    if ((item2 = (Item) Player2.enemies.get(j)) != null && item2.name.equals(chestName) && item2.itemType == 4) {
                        pendingOpens = Player2.maxEnemies - Player2.enemies.size() - 1;
                        if (item2.quantity < pendingOpens && item2.quantity > 0) {
                            pendingOpens = item2.quantity;
                        }
                        if (pendingOpens > 1) {
                            pendingOpens = 1;
                        }
                        if (pendingOpens <= 0) {
                            startSelling();
                            if (!sellingActive) {
                                autoChestOn = false;
                            }
                            return;
                        }
                        for (int k = 0; k < pendingOpens; ++k) {
                            PacketSender.getInstance().sendShortAlt(item2.id);
                        }
                        chestWaiting = true;
                        lastOpenTime = System.currentTimeMillis();
                        b2 = true;
                        break;
                    }
                }
                if (!b2) {
                    GameScreen2.setTooltip(new StringBuffer("H\u1ebft ").append(chestName).toString(), Fonts.defaultFont);
                    autoChestOn = false;
                }
            }
        }
    }

    private static void showChestMenu() {
        ItemList list = new ItemList();
        for (int i = 0; i < Player2.enemies.size(); ++i) {
            final Item item;
            if ((item = (Item) Player2.enemies.get(i)) != null && item.name.toLowerCase().indexOf("r\u01b0\u01a1ng") != -1 && item.itemType == 4) {
                list.add(new Widget(item.name, 0, item.id, HudManager.settings));
            }
        }
        if (list.size() == 0) {
            list.add(new Widget("Kh\u00f4ng t\u00ecm th\u1ea5y r\u01b0\u01a1ng", 69, HudManager.settings));
        }
        list.add(new Widget(new StringBuffer(String.valueOf(sellPurple ? "T\u1eaft " : "B\u1eadt ")).append("b\u00e1n \u0111\u1ed3 t\u00edm").toString(), 8, HudManager.settings));
        GameCanvas2.tooltip.showMenu(list, 2, "R\u01b0\u01a1ng");
    }

    public static void startSelling() {
        boolean b = false;
        for (int i = 0; i < Player2.enemies.size(); ++i) {
            final Item item;
            if ((item = (Item) Player2.enemies.get(i)) != null && item.itemType == 3 && item.upgradeLevel >= 0 && item.upgradeLevel <= 5 && (item.rarity == 0 || item.rarity == 1 || (item.rarity == 2 && sellPurple)) && item.lockState == 0 && item.bindState == 0) {
                PacketSender.getInstance().sendItemAction((byte)0, item.id, item.itemType, (short)1);
                b = true;
            }
        }
        if (!b) {
            GameScreen2.setTooltip(new StringBuffer("Kh\u00f4ng t\u00ecm th\u1ea5y \u0111\u1ed3 Tr\u1eafng-Xanh").append(sellPurple ? "-T\u00edm" : "").append(" \u0111\u1ec3 b\u00e1n").toString(), Fonts.defaultFont);
            return;
        }
        sellingActive = true;
        sellStartTime = System.currentTimeMillis();
    }

    public static void consumePending() {
        if (--pendingOpens < 0) {
            pendingOpens = 0;
        }
    }

    static {
        Static.regClass(103);
        cinitclone();
    }

    public static void showMainMenu() {
        ItemList list = new ItemList();
        list.add(new Widget(new StringBuffer(String.valueOf(!CursorTargeter.enabled ? "B\u1eadt " : "T\u1eaft ")).append("T\u00e0n s\u00e1t").toString(), 6, HudManager.settings));
        list.add(new Widget("Goback", 36, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!QuestAutomation.enabled ? "B\u1eadt " : "T\u1eaft ")).append("Auto nh\u1eadn tr\u1ea3 NVL").toString(), 9, HudManager.settings));
        list.add(new Widget("Ph\u1ea1m Vi \u0110\u00e1nh", 23, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!autoChestOn ? "" : "T\u1eaft ")).append("Auto M\u1edf R\u01b0\u01a1ng").toString(), 3, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!BossTracker.enabled ? "" : "T\u1eaft ")).append("Auto Ghim Boss").toString(), 4, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!HudManager.useFixedPos ? "B\u1eadt " : "T\u1eaft ")).append("Auto Gom Qu\u00e1i").toString(), 10, HudManager.settings));
        list.add(new Widget("Mod Skill", 5, HudManager.settings));
        list.add(new Widget("Speed Game", 25, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!HudManager.hideMode ? "B\u1eadt " : "T\u1eaft ")).append("d\u00f9ngskillc\u01a1b\u1ea3nph\u00edm1").toString(), 7, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!HudManager.autoRespawn ? "B\u1eadt " : "T\u1eaft ")).append("H\u1ed3i sinh beri").toString(), 28, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!HudManager.useDefaultPos ? "B\u1eadt " : "T\u1eaft ")).append("\u0111\u00f3ngb\u0103ngqu\u00e1i").toString(), 31, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoLogin.active ? "B\u1eadt " : "T\u1eaft ")).append("X\u00f3a n\u1ec1n").toString(), 35, HudManager.settings));
        list.add(new Widget("H\u01b0\u1edbng d\u1eabn", 32, HudManager.settings));
        list.add(new Widget("C\u00e0i \u0111\u1eb7t", 40, HudManager.settings));
        list.add(new Widget("Auto ph\u00f3 b\u1ea3n", 41, HudManager.settings));
        GameCanvas2.tooltip.showMenu(list, 2, "Demo Dev");
    }

    private static void showRangeMenu() {
        ItemList list = new ItemList();
        list.add(new Widget("T\u0103ng", 24, 25, HudManager.settings));
        list.add(new Widget("Gi\u1ea3m", 24, -25, HudManager.settings));
        list.add(new Widget("To\u00e0n Map", 24, 9999, HudManager.settings));
        list.add(new Widget("M\u1eb7c \u0111\u1ecbnh", 24, -1, HudManager.settings));
        GameCanvas2.tooltip.showMenu(list, 2, new StringBuffer("Range (").append(CursorTargeter.targetRadius).append(")").toString());
    }

    private static void showSpeedMenu() {
        ItemList list = new ItemList();
        list.add(new Widget("T\u0103ng 1", 26, 1, HudManager.settings));
        list.add(new Widget("Gi\u1ea3m 1", 26, -1, HudManager.settings));
        list.add(new Widget("T\u0103ng 5", 26, 5, HudManager.settings));
        list.add(new Widget("Gi\u1ea3m 5", 26, -5, HudManager.settings));
        GameCanvas2.tooltip.showMenu(list, 2, new StringBuffer("Speed (").append(100L - HudManager.interval).append(")").toString());
    }

    private static void showGobackMenu() {
        ItemList list = new ItemList();
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoPlayController.autoMode ? "B\u1eadt " : "T\u1eaft ")).append("Goback").toString(), 33, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoPlayController.orderMode ? "B\u1eadt " : "T\u1eaft ")).append("Mua Th\u1ee9c \u0102n Khi Goback").toString(), 34, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoPlayController.grillAvailable ? "B\u1eadt " : "T\u1eaft ")).append("Mua G\u00e0 n\u01b0\u1edbng").toString(), 37, 1, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoPlayController.soupAvailable ? "B\u1eadt " : "T\u1eaft ")).append("Mua S\u00fap baratie").toString(), 37, 2, HudManager.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoPlayController.colaAvailable ? "B\u1eadt " : "T\u1eaft ")).append("Mua Cola").toString(), 37, 3, HudManager.settings));
        list.add(new Widget(new StringBuffer("S\u1ed1 l\u01b0\u1ee3ng mua m\u1ed7i lo\u1ea1i ").append(AutoPlayController.minStock).toString(), 38, 0, HudManager.settings));
        list.add(new Widget("T\u0103ng 100", 38, 1, HudManager.settings));
        list.add(new Widget("Gi\u1ea3m 100", 38, 2, HudManager.settings));
        GameCanvas2.tooltip.showMenu(list, 2, "Goback");
    }
    
    public final void onMenuAction(final int intValue, final int n) {
        switch (intValue) {
            default: {
                GameScreen2.setTooltip(HudManager.intsToString(HudManager.versionChars), Fonts.defaultFont);
                break;
            }
            case 0: {
                boolean b = false;
                for (int i = 0; i < Player2.enemies.size(); ++i) {
                    final Item item;
                    if ((item = (Item) Player2.enemies.get(i)) != null && item.itemType == 4 && item.id == n) {
                        chestName = item.name;
                        autoChestOn = true;
                        GameScreen2.setTooltip(new StringBuffer("B\u1eaft \u0111\u1ea7u auto m\u1edf ").append(chestName).toString(), Fonts.defaultFont);
                        b = true;
                        break;
                    }
                }
                if (!b) {
                    GameScreen2.setTooltip("Kh\u00f4ng t\u00ecm th\u1ea5y r\u01b0\u01a1ng c\u1ea7n auto", Fonts.defaultFont);
                    break;
                }
                break;
            }
            case 1: {
                boolean b2 = false;
                for (int j = 0; j < GameScene2.actors.size(); ++j) {
                    final Character2 character2;
                    if ((character2 = (Character2) GameScene2.actors.get(j)) != null && character2.type == 1 && character2.hp != 0 && character2.id == n) {
                        BossTracker.defaultLabel = character2.name;
                        BossTracker.enabled = true;
                        GameScreen2.setTooltip(new StringBuffer("B\u1eaft \u0111\u1ea7u AutoFocus ").append(BossTracker.defaultLabel).toString(), Fonts.defaultFont);
                        b2 = true;
                        break;
                    }
                }
                if (!b2) {
                    GameScreen2.setTooltip("Kh\u00f4ng t\u00ecm th\u1ea5y m\u1ee5c ti\u00eau, vui l\u00f2ng th\u1eed l\u1ea1i", Fonts.defaultFont);
                    break;
                }
                break;
            }
            case 2: {
                showMainMenu();
                break;
            }
            case 3: {
                if (autoChestOn) {
                    autoChestOn = false;
                    GameScreen2.setTooltip("T\u1eaft Auto M\u1edf r\u01b0\u01a1ng", Fonts.defaultFont);
                    break;
                }
                showChestMenu();
                break;
            }
            case 4: {
                if (BossTracker.enabled) {
                    BossTracker.enabled = false;
                    GameScreen2.setTooltip("T\u1eaft AutoFocus", Fonts.defaultFont);
                    showMainMenu();
                    break;
                }
                BossTracker.enabled = true;
                GameScreen2.setTooltip("B\u1eadt AutoFocus", Fonts.defaultFont);
                showMainMenu();
                break;
            }
            case 5: {
                final ItemList list = new ItemList();
                list.add(new Widget("Skill Lv5", 11, HudManager.settings));
                list.add(new Widget("Skill Lv10", 13, HudManager.settings));
                list.add(new Widget("Skill Lv15", 15, HudManager.settings));
                list.add(new Widget("Skill Lv20", 17, HudManager.settings));
                list.add(new Widget("Skill Lv25", 19, HudManager.settings));
                boolean b3 = false;
                for (int k = 0; k < Player2.spellBook.size(); ++k) {
                    final Equipment equipment;
                    if ((equipment = (Equipment) Player2.spellBook.get(k)) != null && equipment.flags4 == 1 && equipment.grade == 0 && equipment.type == 1) {
                        b3 = true;
                    }
                }
                if (b3) {
                    list.add(new Widget("Tr\u00e1i \u00e1c qu\u1ef7", 21, HudManager.settings));
                }
                else {
                    list.add(new Widget("Kh\u00f4ng c\u00f3 k\u1ef9 n\u0103ng \u00c1c Qu\u1ef7", 69, HudManager.settings));
                }
                if (HudManager.packetData != null) {
                    list.add(new Widget(new StringBuffer(String.valueOf(!HudManager.hasPacket ? "B\u1eadt" : "T\u1eaft")).append(" Copy Skin").toString(), 39, HudManager.settings));
                }
                else {
                    list.add(new Widget("B\u1ea1n ch\u01b0a ch\u1ecdn Skin", 6969, HudManager.settings));
                }
                GameCanvas2.tooltip.showMenu(list, 2, "Demo Dev");
                break;
            }
            case 6: {
                if (CursorTargeter.enabled = !CursorTargeter.enabled) {
                    CursorTargeter.mouseX = GameScene2.playerState.posX;
                    CursorTargeter.mouseY = GameScene2.playerState.posY;
                    CursorTargeter.spareA = GameCanvas2.clockPanel.mapId;
                    GameScreen2.setTooltip("B\u1eadt T\u00e0n s\u00e1t", Fonts.defaultFont);
                }
                else {
                    GameScreen2.setTooltip("T\u1eaft T\u00e0n s\u00e1t", Fonts.defaultFont);
                }
                showMainMenu();
                break;
            }
            case 7: {
                HudManager.hideMode = !HudManager.hideMode;
                GameScreen2.setTooltip(new StringBuffer(String.valueOf(HudManager.hideMode ? "B\u1eadt" : "T\u1eaft")).append(" d\u00f9ngskillc\u01a1b\u1ea3nph\u00edm1").toString(), Fonts.defaultFont);
                showMainMenu();
                break;
            }
            case 8: {
                sellPurple = !sellPurple;
                GameScreen2.setTooltip(new StringBuffer(String.valueOf(sellPurple ? "B\u1eadt" : "T\u1eaft")).append(" b\u00e1n \u0111\u1ed3 t\u00edm").toString(), Fonts.defaultFont);
                showChestMenu();
                break;
            }
            case 9: {
                if (!QuestAutomation.enabled && !CursorTargeter.enabled) {
                    GameCanvas2.showNotice("Ch\u1ecdn v\u1ecb tr\u00ed v\u00e0 ph\u1ea1m vi th\u00edch h\u1ee3p --> B\u1eadt t\u00e0n s\u00e1t --> B\u1eadt AutoNh\u1eadnTr\u1ea3NVL");
                    return;
                }
                QuestAutomation.enabled = !QuestAutomation.enabled;
                GameScreen2.setTooltip(new StringBuffer(String.valueOf(QuestAutomation.enabled ? "B\u1eadt" : "T\u1eaft")).append(" Auto nh\u1eadn tr\u1ea3 NVL").toString(), Fonts.defaultFont);
                showMainMenu();
                break;
            }
            case 10: {
                if (HudManager.useFixedPos = !HudManager.useFixedPos) {
                    HudManager.useDefaultPos = false;
                    HudManager.fixedX = GameScene2.playerState.posX;
                    HudManager.fixedY = GameScene2.playerState.posY;
                }
                GameScreen2.setTooltip(new StringBuffer(String.valueOf(HudManager.useFixedPos ? "B\u1eadt" : "T\u1eaft")).append(" Auto Gom Qu\u00e1i").toString(), Fonts.defaultFont);
                showMainMenu();
                break;
            }
            case 11: {
                final ItemList list2 = new ItemList();
                for (int l = 0; l < 5; ++l) {
                    list2.add(new Widget(UiText.ClassNames[l + 1], 12, l, this));
                }
                GameCanvas2.tooltip.showMenu(list2, 2, "Select Class");
                break;
            }
            case 12: {
                for (int n2 = 0; n2 < 3; ++n2) {
                    ItemRemapper.firstRemap[n2] = ItemRemapper.tierOneIds[n][n2];
                }
                break;
            }
            case 13: {
                final ItemList list3 = new ItemList();
                for (int n3 = 0; n3 < 5; ++n3) {
                    list3.add(new Widget(UiText.ClassNames[n3 + 1], 14, n3, this));
                }
                GameCanvas2.tooltip.showMenu(list3, 2, "Select Class");
                break;
            }
            case 14: {
                for (int n4 = 0; n4 < 3; ++n4) {
                    ItemRemapper.firstRemap[n4] = ItemRemapper.tierTwoIds[n][n4];
                }
                break;
            }
            case 15: {
                final ItemList list4 = new ItemList();
                for (int n5 = 0; n5 < 5; ++n5) {
                    list4.add(new Widget(UiText.ClassNames[n5 + 1], 16, n5, this));
                }
                GameCanvas2.tooltip.showMenu(list4, 2, "Select Class");
                break;
            }
            case 16: {
                for (int n6 = 0; n6 < 3; ++n6) {
                    ItemRemapper.firstRemap[n6] = ItemRemapper.tierThreeIds[n][n6];
                }
                break;
            }
            case 17: {
                final ItemList list5 = new ItemList();
                for (int n7 = 0; n7 < 5; ++n7) {
                    list5.add(new Widget(UiText.ClassNames[n7 + 1], 18, n7, this));
                }
                GameCanvas2.tooltip.showMenu(list5, 2, "Select Class");
                break;
            }
            case 18: {
                for (int n8 = 0; n8 < 3; ++n8) {
                    ItemRemapper.firstRemap[n8] = ItemRemapper.tierFourIds[n][n8];
                }
                break;
            }
            case 19: {
                final ItemList list6 = new ItemList();
                for (int n9 = 0; n9 < 5; ++n9) {
                    list6.add(new Widget(UiText.ClassNames[n9 + 1], 20, n9, this));
                }
                GameCanvas2.tooltip.showMenu(list6, 2, "Select Class");
                break;
            }
            case 20: {
                for (int n10 = 0; n10 < 3; ++n10) {
                    ItemRemapper.firstRemap[n10] = ItemRemapper.tierFiveIds[n][n10];
                }
                break;
            }
            case 21: {
                final ItemList list7 = new ItemList();
                list7.add(new Widget("S\u00e9t", 22, 0, this));
                list7.add(new Widget("Nham", 22, 1, this));
                list7.add(new Widget("Ch\u1ea5n", 22, 2, this));
                GameCanvas2.tooltip.showMenu(list7, 2, "Select k\u1ef9 n\u0103ng");
                break;
            }
            case 22: {
                for (int n11 = 0; n11 < 2; ++n11) {
                    ItemRemapper.secondRemap[n11] = ItemRemapper.pairIds[n][n11];
                }
                break;
            }
            case 23: {
                showRangeMenu();
                break;
            }
            case 24: {
                if ((CursorTargeter.targetRadius += n) <= 150) {
                    CursorTargeter.targetRadius = 150;
                }
                if (CursorTargeter.targetRadius > 9999) {
                    CursorTargeter.targetRadius = 9999;
                }
                if (n == -1) {
                    CursorTargeter.targetRadius = 250;
                }
                showRangeMenu();
                break;
            }
            case 25: {
                showSpeedMenu();
                break;
            }
            case 26: {
                if ((HudManager.interval -= n) <= 0L) {
                    HudManager.interval = 1L;
                }
                if (HudManager.interval >= 100L) {
                    HudManager.interval = 99L;
                }
                showSpeedMenu();
                break;
            }
            case 27: {
                final IpPortScreen instance;
                (instance = IpPortScreen.getInstance()).useChoice.setSelectedIndex(0, instance.useServer);
                instance.navigator.navigate(instance.form);
                break;
            }
            case 37: {
                if (!AutoPlayController.orderMode) {
                    GameCanvas2.showNotice("Ph\u1ea3i b\u1eadt ch\u1ee9c n\u0103ng mua th\u1ee9c \u0103n tr\u01b0\u1edbc");
                    return;
                }
                if (n == 1) {
                    AutoPlayController.grillAvailable = !AutoPlayController.grillAvailable;
                    showGobackMenu();
                }
                if (n == 2) {
                    AutoPlayController.soupAvailable = !AutoPlayController.soupAvailable;
                    showGobackMenu();
                }
                if (n == 3) {
                    AutoPlayController.colaAvailable = !AutoPlayController.colaAvailable;
                    showGobackMenu();
                    break;
                }
                break;
            }
            case 28: {
                HudManager.autoRespawn = !HudManager.autoRespawn;
                GameScreen2.setTooltip(new StringBuffer(String.valueOf(HudManager.autoRespawn ? "B\u1eadt" : "T\u1eaft")).append(" h\u1ed3i sinh beri").toString(), Fonts.defaultFont);
                showMainMenu();
                break;
            }
            case 29: {
                final ItemList list8 = new ItemList();
                list8.add(new Widget(new StringBuffer(String.valueOf(!QuestAutomation.enabled ? "B\u1eadt" : "T\u1eaft")).append(" auto NVL").toString(), 9, 0, this));
                list8.add(new Widget(new StringBuffer(String.valueOf(!QuestAutomation.ready ? "B\u1eadt" : "T\u1eaft")).append("ch\u1ec9\u0111\u00e1nhqu\u00e1ich\u01b0aho\u00e0nth\u00e0nh").toString(), 30, 0, this));
                GameCanvas2.tooltip.showMenu(list8, 2, "Auto NVL");
                break;
            }
            case 30: {
                QuestAutomation.ready = !QuestAutomation.ready;
                GameScreen2.setTooltip(new StringBuffer(String.valueOf(QuestAutomation.ready ? "B\u1eadt" : "T\u1eaft")).append("ch\u1ec9\u0111\u00e1nhqu\u00e1ich\u01b0aho\u00e0nth\u00e0nh").toString(), Fonts.defaultFont);
                break;
            }
            case 31: {
                if (HudManager.useDefaultPos = !HudManager.useDefaultPos) {
                    HudManager.useFixedPos = false;
                }
                GameScreen2.setTooltip(new StringBuffer(String.valueOf(HudManager.useDefaultPos ? "B\u1eadt " : "T\u1eaft ")).append("\u0111\u00f3ng b\u0103ng qu\u00e1i").toString(), Fonts.defaultFont);
                showMainMenu();
                break;
            }
            case 32: {
                GameCanvas2.worldMap.addEntry("0", "DEMO: ", "C\u1ea3m \u01a1n ae \u0111\u00e3 tin t\u01b0\u1edfng s\u1eed d\u1ee5ng", (byte)0, false);
                GameCanvas2.worldMap.addEntry("0", "", "Kh\u00f4ng khuy\u1ebfn kh\u00edch d\u00f9ng mod v\u00ec c\u00f3 nhi\u1ec1u nguy c\u01a1", (byte)0, false);
                GameCanvas2.worldMap.addEntry("0", "", "Ch\u00fac ae ch\u01a1i game vui v\u1ebb", (byte)0, false);
                GameCanvas2.worldMap.addEntry("1", "T\u00e0n s\u00e1t: ", "Khi b\u1eadt nh\u00e2n v\u1eadt s\u1ebd t\u1ef1 \u0111\u00e1nh trong ph\u1ea1m vi(v\u00f2ng tr\u00f2n \u0111en)", (byte)0, false);
                GameCanvas2.worldMap.addEntry("1", "", "- C\u00f3 th\u1ec3 t\u00f9y ch\u1ec9nh trong ph\u1ea7n ph\u1ea1m vi \u0111\u00e1nh", (byte)0, false);
                GameCanvas2.worldMap.addEntry("1", "", "- \u01afu ti\u00ean qu\u00e1i g\u1ea7n nh\u00e2n v\u1eadt", (byte)0, false);
                GameCanvas2.worldMap.addEntry("1", "", "- Khi up n\u00ean b\u1eadt ch\u1ee9c n\u0103ng n\u00e0y. Ch\u1ee9c n\u0103ng n\u00e0y t\u00e1ch bi\u1ec7t v\u1edbi t\u1ef1 \u0111\u00e1nh c\u1ee7a game. Up ngon h\u01a1n t\u1ef1 \u0111\u00e1nh c\u1ee7a game", (byte)0, false);
                GameCanvas2.worldMap.addEntry("1", "", "- N\u00ean \u0111\u1ec3 ph\u1ea1m vi \u0111\u00e1nh v\u1eeba ph\u1ea3i \u0111\u1ec3 an to\u00e0n", (byte)0, false);
                GameCanvas2.worldMap.addEntry("2", "Gom qu\u00e1i: ", "N\u00ean gom \u1edf gi\u1eefa map \u0111\u1ec3 gom \u0111\u01b0\u1ee3c nhi\u1ec1u qu\u00e1i nh\u1ea5t", (byte)0, false);
                GameCanvas2.worldMap.addEntry("2", "", "Kh\u00f4ng n\u00ean d\u00f9ng v\u00ec c\u00f3 th\u1ec3 b\u1ecb ban", (byte)0, false);
                GameCanvas2.worldMap.addEntry("3", "Ch\u1ec9 d\u00f9ng skill ph\u00edm 1: ", "B\u1eadt k\u00e8m T\u00e0n s\u00e1t, nh\u00e2n v\u1eadt s\u1ebd ch\u1ec9 d\u00f9ng skill \u1edf ph\u00edm 1", (byte)0, false);
                GameCanvas2.worldMap.addEntry("3", "", "- Th\u00edch h\u1ee3p cho vi\u1ec7c up ri\u00eang m\u1ed9t skill 2 ho\u1eb7c 3", (byte)0, false);
                GameCanvas2.worldMap.addEntry("4", "H\u1ed3i sinh Beri: ", "Khi nh\u00e2n v\u1eadt ch\u1ebft s\u1ebd random t\u1eeb 15-30s sau s\u1ebd h\u1ed3i sinh", (byte)0, false);
                GameCanvas2.worldMap.addEntry("4", "", "- N\u00ean b\u1eadt k\u00e8m T\u00e0n s\u00e1t v\u00ec sau khi h\u1ed3i sinh n\u1ebfu kh\u00f4ng b\u1eadt nh\u00e2n v\u1eadt s\u1ebd ch\u1ec9 \u0111\u1ee9ng im", (byte)0, false);
                GameCanvas2.worldMap.addEntry("5", "Auto Nh\u1eadn Tr\u1ea3 NVL: ", "T\u00ecm v\u1ecb tr\u00ed g\u1ea7n t\u1ea5t c\u1ea3 c\u00e1c lo\u1ea1i qu\u00e1i trong NVL", (byte)0, false);
                GameCanvas2.worldMap.addEntry("5", "", "- B\u1eadt T\u00e0n s\u00e1t t\u1ea1i v\u1ecb tr\u00ed th\u00edch h\u1ee3p v\u00e0 ch\u1ec9nh ph\u1ea1m vi \u0111\u00e1nh v\u1eeba ph\u1ea3i", (byte)0, false);
                GameCanvas2.worldMap.addEntry("5", "", "- Cu\u1ed1i c\u00f9ng b\u1eadt Auto Nh\u1eadn Tr\u1ea3 NVL", (byte)0, false);
                break;
            }
            case 33: {
                if (AutoPlayController.autoMode = !AutoPlayController.autoMode) {
                    AutoPlayController.mapChanged = true;
                    AutoPlayController.targetArea = GameCanvas2.clockPanel.mapId;
                    AutoPlayController.savedArea = TileMap.phase;
                    GameScreen2.setTooltip(new StringBuffer("Goback ").append(TileMap.getName(AutoPlayController.targetArea)).append(" K").append(AutoPlayController.savedArea + 1).toString(), Fonts.defaultFont);
                }
                else {
                    GameScreen2.setTooltip("T\u1eaft Goback", Fonts.defaultFont);
                }
                showGobackMenu();
                break;
            }
            case 34: {
                if (AutoPlayController.orderMode = !AutoPlayController.orderMode) {
                    GameScreen2.setTooltip("\u0110\u00e3 b\u1eadt mua S\u00fap + Cola t\u1ea1i l\u00e0ng khi Goback", Fonts.defaultFont);
                }
                else {
                    GameScreen2.setTooltip("T\u1eaft mua supscola khi goback", Fonts.defaultFont);
                }
                showGobackMenu();
                break;
            }
            case 35: {
                AutoLogin.active = !AutoLogin.active;
                showMainMenu();
                break;
            }
            case 36: {
                showGobackMenu();
                break;
            }
            case 38: {
                if (n == 1 && (AutoPlayController.minStock += 100) > 999) {
                    AutoPlayController.minStock = 999;
                }
                if (n == 2 && (AutoPlayController.minStock -= 100) < 100) {
                    AutoPlayController.minStock = 100;
                }
                showGobackMenu();
                break;
            }
            case 39: {
                HudManager.hasPacket = !HudManager.hasPacket;
                showMainMenu();
                break;
            }
            case 40: {
                break;
            }
            case 41: {
                final ItemList list9 = new ItemList();
                list9.add(new Widget(new StringBuffer(String.valueOf(!Tile.loaded ? "B\u1eadt" : "T\u1eaft")).append(" auto TimeSkip").toString(), 42, 0, this));
                list9.add(new Widget(new StringBuffer(String.valueOf(!Tile.ready ? "B\u1eadt" : "T\u1eaft")).append(" auto Li\u00ean t\u1ea7ng").toString(), 42, 1, this));
                GameCanvas2.tooltip.showMenu(list9, 2, "Auto Ph\u00f3 b\u1ea3n");
                break;
            }
            case 42: {
                if (n == 0) {
                    Tile.loaded = !Tile.loaded;
                    Tile.ready = false;
                }
                if (n == 1) {
                    Tile.ready = !Tile.ready;
                    Tile.loaded = false;
                    break;
                }
                break;
            }
        }
    }

    public static void clears() {
        autoChestOn = false;
        chestWaiting = false;
        sellingActive = false;
        lastOpenTime = 0L;
        sellStartTime = 0L;
        chestName = null;
        sellPurple = false;
        pendingOpens = 0;
    }
}
