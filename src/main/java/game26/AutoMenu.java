package game26;

public final class AutoMenu extends Screen {
    public static boolean autoChestEnabled;
    private static boolean autoChestWaiting;
    private static boolean autoSellActive;
    private static long chestWaitStart;
    private static long sellStart;
    private static String chestName;
    private static boolean sellPurple;
    private static int chestRemaining;

    static {
        Static.regClass(103);
        initState();
    }

    public static void initState() {
        Loader.addValue(24);
        resetState();
    }

    public static void resetState() {
        chestName = "";
        sellPurple = false;
    }

    // Called periodically: waits for a pending sell or chest open, otherwise opens the next chest.
    public static void tickAutoChest() {
        if (!autoChestEnabled) {
            return;
        }
        if (autoSellActive) {
            if (System.currentTimeMillis() - sellStart > 5000) {
                autoSellActive = false;
                autoChestWaiting = false;
                return;
            }
            boolean noSellableLeft = true;
            for (int i = 0; i < Player.units.size(); i++) {
                InventoryItem item = (InventoryItem) Player.units.get(i);
                if (item != null && item.type == 3 && item.templateId >= 0 && item.templateId <= 5
                        && (item.subtype == 0 || item.subtype == 1 || (item.subtype == 2 && sellPurple))
                        && item.enchantLevel == 0 && item.isLocked == 0) {
                    noSellableLeft = false;
                    break;
                }
            }
            if (noSellableLeft) {
                autoSellActive = false;
                autoChestWaiting = false;
            }
        } else if (autoChestWaiting) {
            if (System.currentTimeMillis() - chestWaitStart > 5000 || chestRemaining <= 0) {
                autoChestWaiting = false;
            }
        } else {
            boolean foundChest = false;
            for (int i = 0; i < Player.units.size(); i++) {
                InventoryItem item = (InventoryItem) Player.units.get(i);
                if (item != null && item.baseName.equals(chestName) && item.type == 4) {
                    // Open at most one chest, limited by free slots and the stack size
                    chestRemaining = Player.maxUnits - Player.units.size() - 1;
                    if (item.quantity < chestRemaining && item.quantity > 0) {
                        chestRemaining = item.quantity;
                    }
                    if (chestRemaining > 1) {
                        chestRemaining = 1;
                    }
                    for (int j = 0; j < chestRemaining; j++) {
                        PacketSender2.getInstance().sendShort5(item.id);
                    }
                    autoChestWaiting = true;
                    chestWaitStart = System.currentTimeMillis();
                    foundChest = true;
                    break;
                }
            }
            if (!foundChest) {
                PlayScreen.showMessage("H\u1ebft " + chestName, Fonts.messageFont);
                autoChestEnabled = false;
            }
        }
    }

    private static void showChestMenu() {
        ObjectList items = new ObjectList();
        for (int i = 0; i < Player.units.size(); i++) {
            InventoryItem item = (InventoryItem) Player.units.get(i);
            if (item != null && item.baseName.toLowerCase().indexOf("r\u01b0\u01a1ng") != -1 && item.type == 4) {
                items.add(new ActionButton(item.baseName, 0, item.id, HudOverlay.stateHolder));
            }
        }
        if (items.size() == 0) {
            items.add(new ActionButton("Kh\u00f4ng t\u00ecm th\u1ea5y r\u01b0\u01a1ng", 69, HudOverlay.stateHolder));
        }
        items.add(new ActionButton((!sellPurple ? "B\u1eadt " : "T\u1eaft ") + "b\u00e1n \u0111\u1ed3 t\u00edm",
                8, HudOverlay.stateHolder));
        PirateGame.menu.open(items, 2, "R\u01b0\u01a1ng");
    }

    public static void startSell() {
        boolean sold = false;
        for (int i = 0; i < Player.units.size(); i++) {
            InventoryItem item = (InventoryItem) Player.units.get(i);
            if (item != null && item.type == 3 && item.templateId >= 0 && item.templateId <= 5
                    && (item.subtype == 0 || item.subtype == 1 || (item.subtype == 2 && sellPurple))
                    && item.enchantLevel == 0 && item.isLocked == 0) {
                PacketSender2.getInstance().sendByteShortByteShort((byte) 0, item.id, item.type, (short) 1);
                sold = true;
            }
        }
        if (!sold) {
            PlayScreen.showMessage("Kh\u00f4ng t\u00ecm th\u1ea5y \u0111\u1ed3 Tr\u1eafng-Xanh" + (sellPurple ? "-T\u00edm" : "") + " \u0111\u1ec3 b\u00e1n", Fonts.messageFont);
            return;
        }
        autoSellActive = true;
        sellStart = System.currentTimeMillis();
    }

    public static void decrementChestCount() {
        chestRemaining--;
        if (chestRemaining < 0) {
            chestRemaining = 0;
        }
    }

    public static void showMainMenu() {
        ObjectList items = new ObjectList();
        items.add(new ActionButton((!RadarController.active ? "B\u1eadt " : "T\u1eaft ") + "T\u00e0n s\u00e1t", 6, HudOverlay.stateHolder));
        items.add(new ActionButton("Goback", 36, HudOverlay.stateHolder));
        items.add(new ActionButton((!AutoBot.enabled ? "B\u1eadt " : "T\u1eaft ") + "Auto nh\u1eadn tr\u1ea3 NVL", 9, HudOverlay.stateHolder));
        items.add(new ActionButton("Ph\u1ea1m Vi \u0110\u00e1nh", 23, HudOverlay.stateHolder));
        items.add(new ActionButton((!autoChestEnabled ? "" : "T\u1eaft ") + "Auto M\u1edf R\u01b0\u01a1ng", 3, HudOverlay.stateHolder));
        items.add(new ActionButton((!BossFinder.searching ? "" : "T\u1eaft ") + "Auto Ghim Boss", 4, HudOverlay.stateHolder));
        items.add(new ActionButton((!HudOverlay.useFixedPosition ? "B\u1eadt " : "T\u1eaft ") + "Auto Gom Qu\u00e1i", 10, HudOverlay.stateHolder));
        items.add(new ActionButton("Mod Skill", 5, HudOverlay.stateHolder));
        items.add(new ActionButton("Speed Game", 25, HudOverlay.stateHolder));
        items.add(new ActionButton((!HudOverlay.hidden ? "B\u1eadt " : "T\u1eaft ") + "d\u00f9ngskillc\u01a1b\u1ea3nph\u00edm1", 7, HudOverlay.stateHolder));
        items.add(new ActionButton((!HudOverlay.autoActionEnabled ? "B\u1eadt " : "T\u1eaft ") + "H\u1ed3i sinh beri", 28, HudOverlay.stateHolder));
        items.add(new ActionButton((!HudOverlay.useDefaultPosition ? "B\u1eadt " : "T\u1eaft ") + "\u0111\u00f3ngb\u0103ngqu\u00e1i", 31, HudOverlay.stateHolder));
        items.add(new ActionButton((!AutoLoginHint.overlayVisible ? "B\u1eadt " : "T\u1eaft ") + "X\u00f3a n\u1ec1n", 35, HudOverlay.stateHolder));
        items.add(new ActionButton("H\u01b0\u1edbng d\u1eabn", 32, HudOverlay.stateHolder));
        items.add(new ActionButton("C\u00e0i \u0111\u1eb7t", 40, HudOverlay.stateHolder));
        items.add(new ActionButton("Auto ph\u00f3 b\u1ea3n", 41, HudOverlay.stateHolder));
        PirateGame.menu.open(items, 2, "Kai Tran");
    }

    private static void showRangeMenu() {
        ObjectList items = new ObjectList();
        items.add(new ActionButton("T\u0103ng", 24, 25, HudOverlay.stateHolder));
        items.add(new ActionButton("Gi\u1ea3m", 24, -25, HudOverlay.stateHolder));
        items.add(new ActionButton("To\u00e0n Map", 24, 9999, HudOverlay.stateHolder));
        items.add(new ActionButton("M\u1eb7c \u0111\u1ecbnh", 24, -1, HudOverlay.stateHolder));
        PirateGame.menu.open(items, 2, "Range (" + RadarController.range + ")");
    }

    private static void showSpeedMenu() {
        ObjectList items = new ObjectList();
        items.add(new ActionButton("T\u0103ng 1", 26, 1, HudOverlay.stateHolder));
        items.add(new ActionButton("Gi\u1ea3m 1", 26, -1, HudOverlay.stateHolder));
        items.add(new ActionButton("T\u0103ng 5", 26, 5, HudOverlay.stateHolder));
        items.add(new ActionButton("Gi\u1ea3m 5", 26, -5, HudOverlay.stateHolder));
        PirateGame.menu.open(items, 2, "Speed (" + (100L - HudOverlay.cooldownSeconds) + ")");
    }

    private static void showGobackMenu() {
        ObjectList items = new ObjectList();
        items.add(new ActionButton(
                (!AutoShopper.enabled ? "B\u1eadt " : "T\u1eaft ") + "Goback",
                33, HudOverlay.stateHolder));
        items.add(new ActionButton(
                (!AutoShopper.orderingEnabled ? "B\u1eadt " : "T\u1eaft ") + "Mua Th\u1ee9c \u0102n Khi Goback",
                34, HudOverlay.stateHolder));
        items.add(new ActionButton(
                (!AutoShopper.gaDefault ? "B\u1eadt " : "T\u1eaft ") + "Mua G\u00e0 n\u01b0\u1edbng",
                37, 1, HudOverlay.stateHolder));
        items.add(new ActionButton(
                (!AutoShopper.supDefault ? "B\u1eadt " : "T\u1eaft ") + "Mua S\u00fap baratie",
                37, 2, HudOverlay.stateHolder));
        items.add(new ActionButton(
                (!AutoShopper.colaDefault ? "B\u1eadt " : "T\u1eaft ") + "Mua Cola",
                37, 3, HudOverlay.stateHolder));
        items.add(new ActionButton("S\u1ed1 l\u01b0\u1ee3ng mua m\u1ed7i lo\u1ea1i " + AutoShopper.minStock,
                38, 0, HudOverlay.stateHolder));
        items.add(new ActionButton("T\u0103ng 100",
                38, 1, HudOverlay.stateHolder));
        items.add(new ActionButton("Gi\u1ea3m 100",
                38, 2, HudOverlay.stateHolder));
        PirateGame.menu.open(items, 2, "Goback");
    }

    public void onRelease(int button, int itemId) {
        switch (button) {
            case 0:
                boolean found = false;
                for (int i = 0; i < Player.units.size(); i++) {
                    InventoryItem item = (InventoryItem) Player.units.get(i);
                    if (item != null && item.type == 4 && item.id == itemId) {
                        chestName = item.baseName;
                        autoChestEnabled = true;
                        PlayScreen.showMessage("B\u1eaft \u0111\u1ea7u auto m\u1edf " + chestName, Fonts.messageFont);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    PlayScreen.showMessage("Kh\u00f4ng t\u00ecm th\u1ea5y r\u01b0\u01a1ng c\u1ea7n auto", Fonts.messageFont);
                    return;
                }
                break;

            case 1:
                boolean targetFound = false;
                for (int i = 0; i < GameScene2.entities.size(); i++) {
                    Character2 entity = (Character2) GameScene2.entities.get(i);
                    if (entity != null && entity.type == 1 && entity.stateFlag != 0 && entity.id == itemId) {
                        BossFinder.defaultText = entity.name;
                        BossFinder.searching = true;
                        PlayScreen.showMessage("B\u1eaft \u0111\u1ea7u AutoFocus " + BossFinder.defaultText, Fonts.messageFont);
                        targetFound = true;
                        break;
                    }
                }
                if (!targetFound) {
                    PlayScreen.showMessage("Kh\u00f4ng t\u00ecm th\u1ea5y m\u1ee5c ti\u00eau, vui l\u00f2ng th\u1eed l\u1ea1i", Fonts.messageFont);
                    return;
                }
                break;

            case 2:
                showMainMenu();
                break;

            case 3:
                if (autoChestEnabled) {
                    autoChestEnabled = false;
                    PlayScreen.showMessage("T\u1eaft Auto M\u1edf r\u01b0\u01a1ng", Fonts.messageFont);
                } else {
                    showChestMenu();
                }
                break;

            case 4:
                if (BossFinder.searching) {
                    BossFinder.searching = false;
                    PlayScreen.showMessage("T\u1eaft AutoFocus", Fonts.messageFont);
                    showMainMenu();
                } else {
                    BossFinder.searching = true;
                    PlayScreen.showMessage("B\u1eadt AutoFocus", Fonts.messageFont);
                    showMainMenu();
                }
                break;

            case 5:
                ObjectList items = new ObjectList();
                items.add(new ActionButton("Skill Lv5", 11, HudOverlay.stateHolder));
                items.add(new ActionButton("Skill Lv10", 13, HudOverlay.stateHolder));
                items.add(new ActionButton("Skill Lv15", 15, HudOverlay.stateHolder));
                items.add(new ActionButton("Skill Lv20", 17, HudOverlay.stateHolder));
                items.add(new ActionButton("Skill Lv25", 19, HudOverlay.stateHolder));
                boolean hasEvil = false;
                for (int j = 0; j < Player.inventory.size(); j++) {
                    Equipment equip = (Equipment) Player.inventory.get(j);
                    if (equip != null && equip.flags9 == 1 && equip.subKind == 0 && equip.kind == 1) {
                        hasEvil = true;
                    }
                }
                if (hasEvil) {
                    items.add(new ActionButton("Tr\u00e1i \u00e1c qu\u1ef7", 21, HudOverlay.stateHolder));
                } else {
                    items.add(new ActionButton("Kh\u00f4ng c\u00f3 k\u1ef9 n\u0103ng \u00c1c Qu\u1ef7", 69, HudOverlay.stateHolder));
                }
                if (HudOverlay.pendingPacket != null) {
                    items.add(new ActionButton(
                            (!HudOverlay.hasPendingPacket ? "B\u1eadt" : "T\u1eaft") + " Copy Skin",
                            39, HudOverlay.stateHolder));
                } else {
                    items.add(new ActionButton("B\u1ea1n ch\u01b0a ch\u1ecdn Skin", 6969, HudOverlay.stateHolder));
                }
                PirateGame.menu.open(items, 2, "Kai Tran");
                break;

            case 6:
                RadarController.active = !RadarController.active;
                if (RadarController.active) {
                    RadarController.centerX = GameScene2.session.x;
                    RadarController.centerY = GameScene2.session.y;
                    RadarController.unusedValue = PirateGame.worldMap.regionId;
                    PlayScreen.showMessage("B\u1eadt T\u00e0n s\u00e1t", Fonts.messageFont);
                } else {
                    PlayScreen.showMessage("T\u1eaft T\u00e0n s\u00e1t", Fonts.messageFont);
                }
                showMainMenu();
                break;

            case 7:
                HudOverlay.hidden = !HudOverlay.hidden;
                PlayScreen.showMessage((HudOverlay.hidden ? "B\u1eadt" : "T\u1eaft") + " d\u00f9ngskillc\u01a1b\u1ea3nph\u00edm1",
                        Fonts.messageFont);
                showMainMenu();
                break;

            case 8:
                sellPurple = !sellPurple;
                PlayScreen.showMessage((sellPurple ? "B\u1eadt" : "T\u1eaft") + " b\u00e1n \u0111\u1ed3 t\u00edm",
                        Fonts.messageFont);
                showChestMenu();
                break;

            case 9:
                if (AutoBot.enabled || RadarController.active) {
                    AutoBot.enabled = !AutoBot.enabled;
                    PlayScreen.showMessage((AutoBot.enabled ? "B\u1eadt" : "T\u1eaft") + " Auto nh\u1eadn tr\u1ea3 NVL",
                            Fonts.messageFont);
                    showMainMenu();
                } else {
                    PirateGame.showMessage("Ch\u1ecdn v\u1ecb tr\u00ed v\u00e0 ph\u1ea1m vi th\u00edch h\u1ee3p --> B\u1eadt t\u00e0n s\u00e1t --> B\u1eadt AutoNh\u1eadnTr\u1ea3NVL");
                }
                break;

            case 10:
                HudOverlay.useFixedPosition = !HudOverlay.useFixedPosition;
                if (HudOverlay.useFixedPosition) {
                    HudOverlay.useDefaultPosition = false;
                    HudOverlay.fixedX = GameScene2.session.x;
                    HudOverlay.fixedY = GameScene2.session.y;
                }
                PlayScreen.showMessage((HudOverlay.useFixedPosition ? "B\u1eadt" : "T\u1eaft") + " Auto Gom Qu\u00e1i",
                        Fonts.messageFont);
                showMainMenu();
                break;

            case 11:
                ObjectList classItems = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classItems.add(new ActionButton(Strings.classFilterNames[i + 1], 12, i, this));
                }
                PirateGame.menu.open(classItems, 2, "Select Class");
                break;

            case 12:
                for (int i = 0; i < 3; i++) {
                    ItemIconRemap.primaryRemap[i] = ItemIconRemap.group2Ids[itemId][i];
                }
                break;

            case 13:
                ObjectList classItems2 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classItems2.add(new ActionButton(Strings.classFilterNames[i + 1], 14, i, this));
                }
                PirateGame.menu.open(classItems2, 2, "Select Class");
                break;

            case 14:
                for (int i = 0; i < 3; i++) {
                    ItemIconRemap.primaryRemap[i] = ItemIconRemap.group3Ids[itemId][i];
                }
                break;

            case 15:
                ObjectList classItems3 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classItems3.add(new ActionButton(Strings.classFilterNames[i + 1], 16, i, this));
                }
                PirateGame.menu.open(classItems3, 2, "Select Class");
                break;

            case 16:
                for (int i = 0; i < 3; i++) {
                    ItemIconRemap.primaryRemap[i] = ItemIconRemap.group4Ids[itemId][i];
                }
                break;

            case 17:
                ObjectList classItems4 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classItems4.add(new ActionButton(Strings.classFilterNames[i + 1], 18, i, this));
                }
                PirateGame.menu.open(classItems4, 2, "Select Class");
                break;

            case 18:
                for (int i = 0; i < 3; i++) {
                    ItemIconRemap.primaryRemap[i] = ItemIconRemap.group5Ids[itemId][i];
                }
                break;

            case 19:
                ObjectList classItems5 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classItems5.add(new ActionButton(Strings.classFilterNames[i + 1], 20, i, this));
                }
                PirateGame.menu.open(classItems5, 2, "Select Class");
                break;

            case 20:
                for (int i = 0; i < 3; i++) {
                    ItemIconRemap.primaryRemap[i] = ItemIconRemap.group6Ids[itemId][i];
                }
                break;

            case 21:
                ObjectList classItems6 = new ObjectList();
                classItems6.add(new ActionButton("S\u00e9t", 22, 0, this));
                classItems6.add(new ActionButton("Nham", 22, 1, this));
                classItems6.add(new ActionButton("Ch\u1ea5n", 22, 2, this));
                PirateGame.menu.open(classItems6, 2, "Select k\u1ef9 n\u0103ng");
                break;

            case 22:
                for (int i = 0; i < 2; i++) {
                    ItemIconRemap.secondaryRemap[i] = ItemIconRemap.group7Ids[itemId][i];
                }
                break;

            case 23:
                showRangeMenu();
                break;

            case 24:
                RadarController.range += itemId;
                if (RadarController.range <= 150) {
                    RadarController.range = 150;
                }
                if (RadarController.range > 9999) {
                    RadarController.range = 9999;
                }
                // -1 is the "default" entry
                if (itemId == -1) {
                    RadarController.range = 250;
                }
                showRangeMenu();
                break;

            case 25:
                showSpeedMenu();
                break;

            case 26:
                HudOverlay.cooldownSeconds -= (long) itemId;
                if (HudOverlay.cooldownSeconds <= 0L) {
                    HudOverlay.cooldownSeconds = 1L;
                }
                if (HudOverlay.cooldownSeconds >= 100L) {
                    HudOverlay.cooldownSeconds = 99L;
                }
                showSpeedMenu();
                break;

            case 27:
                SettingsScreen settings = SettingsScreen.getInstance();
                settings.optionGroup.setSelectedIndex(0, settings.optionSelected);
                settings.navigator.show(settings.form);
                break;

            case 28:
                HudOverlay.autoActionEnabled = !HudOverlay.autoActionEnabled;
                PlayScreen.showMessage((HudOverlay.autoActionEnabled ? "B\u1eadt" : "T\u1eaft") + " h\u1ed3i sinh beri",
                        Fonts.messageFont);
                showMainMenu();
                break;

            case 29:
                ObjectList nvlItems = new ObjectList();
                nvlItems.add(new ActionButton(
                        (!AutoBot.enabled ? "B\u1eadt" : "T\u1eaft") + " auto NVL",
                        9, 0, this));
                nvlItems.add(new ActionButton(
                        (!AutoBot.ready ? "B\u1eadt" : "T\u1eaft") + "ch\u1ec9\u0111\u00e1nhqu\u00e1ich\u01b0aho\u00e0nth\u00e0nh",
                        30, 0, this));
                PirateGame.menu.open(nvlItems, 2, "Auto NVL");
                break;

            case 30:
                AutoBot.ready = !AutoBot.ready;
                PlayScreen.showMessage((AutoBot.ready ? "B\u1eadt" : "T\u1eaft") + "ch\u1ec9\u0111\u00e1nhqu\u00e1ich\u01b0aho\u00e0nth\u00e0nh",
                        Fonts.messageFont);
                break;

            case 31:
                HudOverlay.useDefaultPosition = !HudOverlay.useDefaultPosition;
                if (HudOverlay.useDefaultPosition) {
                    HudOverlay.useFixedPosition = false;
                }
                PlayScreen.showMessage((HudOverlay.useDefaultPosition ? "B\u1eadt " : "T\u1eaft ") + "\u0111\u00f3ng b\u0103ng qu\u00e1i",
                        Fonts.messageFont);
                showMainMenu();
                break;

            case 32:
                PirateGame.helpPanel.addEntry("0", "MEOW: ", "C\u1ea3m \u01a1n ae \u0111\u00e3 tin t\u01b0\u1edfng s\u1eed d\u1ee5ng", (byte) 0, false);
                PirateGame.helpPanel.addEntry("0", "", "Kh\u00f4ng khuy\u1ebfn kh\u00edch d\u00f9ng mod v\u00ec c\u00f3 nhi\u1ec1u nguy c\u01a1", (byte) 0, false);
                PirateGame.helpPanel.addEntry("0", "", "Ch\u00fac ae ch\u01a1i game vui v\u1ebb", (byte) 0, false);

                PirateGame.helpPanel.addEntry("1", "T\u00e0n s\u00e1t: ", "Khi b\u1eadt nh\u00e2n v\u1eadt s\u1ebd t\u1ef1 \u0111\u00e1nh trong ph\u1ea1m vi(v\u00f2ng tr\u00f2n \u0111en)", (byte) 0, false);
                PirateGame.helpPanel.addEntry("1", "", "- C\u00f3 th\u1ec3 t\u00f9y ch\u1ec9nh trong ph\u1ea7n ph\u1ea1m vi \u0111\u00e1nh", (byte) 0, false);
                PirateGame.helpPanel.addEntry("1", "", "- \u01afu ti\u00ean qu\u00e1i g\u1ea7n nh\u00e2n v\u1eadt", (byte) 0, false);
                PirateGame.helpPanel.addEntry("1", "", "- Khi up n\u00ean b\u1eadt ch\u1ee9c n\u0103ng n\u00e0y. Ch\u1ee9c n\u0103ng n\u00e0y t\u00e1ch bi\u1ec7t v\u1edbi t\u1ef1 \u0111\u00e1nh c\u1ee7a game. Up ngon h\u01a1n t\u1ef1 \u0111\u00e1nh c\u1ee7a game", (byte) 0, false);
                PirateGame.helpPanel.addEntry("1", "", "- N\u00ean \u0111\u1ec3 ph\u1ea1m vi \u0111\u00e1nh v\u1eeba ph\u1ea3i \u0111\u1ec3 an to\u00e0n", (byte) 0, false);

                PirateGame.helpPanel.addEntry("2", "Gom qu\u00e1i: ", "N\u00ean gom \u1edf gi\u1eefa map \u0111\u1ec3 gom \u0111\u01b0\u1ee3c nhi\u1ec1u qu\u00e1i nh\u1ea5t", (byte) 0, false);
                PirateGame.helpPanel.addEntry("2", "", "Kh\u00f4ng n\u00ean d\u00f9ng v\u00ec c\u00f3 th\u1ec3 b\u1ecb ban", (byte) 0, false);

                PirateGame.helpPanel.addEntry("3", "Ch\u1ec9 d\u00f9ng skill ph\u00edm 1: ", "B\u1eadt k\u00e8m T\u00e0n s\u00e1t, nh\u00e2n v\u1eadt s\u1ebd ch\u1ec9 d\u00f9ng skill \u1edf ph\u00edm 1", (byte) 0, false);
                PirateGame.helpPanel.addEntry("3", "", "- Th\u00edch h\u1ee3p cho vi\u1ec7c up ri\u00eang m\u1ed9t skill 2 ho\u1eb7c 3", (byte) 0, false);

                PirateGame.helpPanel.addEntry("4", "H\u1ed3i sinh Beri: ", "Khi nh\u00e2n v\u1eadt ch\u1ebft s\u1ebd random t\u1eeb 15-30s sau s\u1ebd h\u1ed3i sinh", (byte) 0, false);
                PirateGame.helpPanel.addEntry("4", "", "- N\u00ean b\u1eadt k\u00e8m T\u00e0n s\u00e1t v\u00ec sau khi h\u1ed3i sinh n\u1ebfu kh\u00f4ng b\u1eadt nh\u00e2n v\u1eadt s\u1ebd ch\u1ec9 \u0111\u1ee9ng im", (byte) 0, false);

                PirateGame.helpPanel.addEntry("5", "Auto Nh\u1eadn Tr\u1ea3 NVL: ", "T\u00ecm v\u1ecb tr\u00ed g\u1ea7n t\u1ea5t c\u1ea3 c\u00e1c lo\u1ea1i qu\u00e1i trong NVL", (byte) 0, false);
                PirateGame.helpPanel.addEntry("5", "", "- B\u1eadt T\u00e0n s\u00e1t t\u1ea1i v\u1ecb tr\u00ed th\u00edch h\u1ee3p v\u00e0 ch\u1ec9nh ph\u1ea1m vi \u0111\u00e1nh v\u1eeba ph\u1ea3i", (byte) 0, false);
                PirateGame.helpPanel.addEntry("5", "", "- Cu\u1ed1i c\u00f9ng b\u1eadt Auto Nh\u1eadn Tr\u1ea3 NVL", (byte) 0, false);
                break;

            case 33:
                AutoShopper.enabled = !AutoShopper.enabled;
                if (AutoShopper.enabled) {
                    AutoShopper.mapChanged = true;
                    AutoShopper.lastMapId = PirateGame.worldMap.regionId;
                    AutoShopper.pendingMapId = WorldMap.modeA;
                    PlayScreen.showMessage("Goback " + WorldMap.getName(AutoShopper.lastMapId) + " K" + (AutoShopper.pendingMapId + 1),
                            Fonts.messageFont);
                } else {
                    PlayScreen.showMessage("T\u1eaft Goback", Fonts.messageFont);
                }
                showGobackMenu();
                break;

            case 34:
                AutoShopper.orderingEnabled = !AutoShopper.orderingEnabled;
                if (AutoShopper.orderingEnabled) {
                    PlayScreen.showMessage("\u0110\u00e3 b\u1eadt mua S\u00fap + Cola t\u1ea1i l\u00e0ng khi Goback", Fonts.messageFont);
                } else {
                    PlayScreen.showMessage("T\u1eaft mua supscola khi goback", Fonts.messageFont);
                }
                showGobackMenu();
                break;

            case 35:
                AutoLoginHint.overlayVisible = !AutoLoginHint.overlayVisible;
                showMainMenu();
                break;

            case 36:
                showGobackMenu();
                break;

            case 37:
                if (!AutoShopper.orderingEnabled) {
                    PirateGame.showMessage("Ph\u1ea3i b\u1eadt ch\u1ee9c n\u0103ng mua th\u1ee9c \u0103n tr\u01b0\u1edbc");
                    return;
                }
                if (itemId == 1) {
                    AutoShopper.gaDefault = !AutoShopper.gaDefault;
                    showGobackMenu();
                }
                if (itemId == 2) {
                    AutoShopper.supDefault = !AutoShopper.supDefault;
                    showGobackMenu();
                }
                if (itemId == 3) {
                    AutoShopper.colaDefault = !AutoShopper.colaDefault;
                    showGobackMenu();
                }
                break;

            case 38:
                if (itemId == 1) {
                    AutoShopper.minStock += 100;
                    if (AutoShopper.minStock > 999) {
                        AutoShopper.minStock = 999;
                    }
                }
                if (itemId == 2) {
                    AutoShopper.minStock -= 100;
                    if (AutoShopper.minStock < 100) {
                        AutoShopper.minStock = 100;
                    }
                }
                showGobackMenu();
                break;

            case 39:
                HudOverlay.hasPendingPacket = !HudOverlay.hasPendingPacket;
                showMainMenu();
                break;

            case 40:
                break;

            case 41:
                ObjectList coordItems = new ObjectList();
                coordItems.add(new ActionButton(
                        (!Coordinate.initialized ? "B\u1eadt" : "T\u1eaft") + " auto TimeSkip",
                        42, 0, this));
                coordItems.add(new ActionButton(
                        (!Coordinate.loaded ? "B\u1eadt" : "T\u1eaft") + " auto Li\u00ean t\u1ea7ng",
                        42, 1, this));
                PirateGame.menu.open(coordItems, 2, "Auto Ph\u00f3 b\u1ea3n");
                break;

            case 42:
                if (itemId == 0) {
                    Coordinate.initialized = !Coordinate.initialized;
                    Coordinate.loaded = false;
                }
                if (itemId == 1) {
                    Coordinate.loaded = !Coordinate.loaded;
                    Coordinate.initialized = false;
                }
                break;

            default:
                PlayScreen.showMessage(HudOverlay.decodeChars(HudOverlay.encodedTag), Fonts.messageFont);
        }
    }

    public static void clears() {
        autoChestEnabled = false;
        autoChestWaiting = false;
        autoSellActive = false;
        chestWaitStart = 0;
        sellStart = 0;
        chestName = null;
        sellPurple = false;
        chestRemaining = 0;
    }
}
