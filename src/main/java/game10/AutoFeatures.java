package game10;

public final class AutoFeatures extends MenuScreen
{
    public static boolean autoChest;
    private static boolean chestOpening;
    private static boolean sellPending;
    private static long chestOpenStart;
    private static long sellStart;
    private static String chestName;
    private static boolean sellPurple;
    private static int chestQuantity;
    
    static {
        Static.regClass(103);
        cinitclone();
    }
    
    public static void resetDefaults() {
        chestName = "";
        sellPurple = false;
    }
    
    public static void cinitclone() {
        IntList.addValue(24);
        resetDefaults();
    }
    
    public static void updateAutoChest() {
        if (!AutoFeatures.autoChest) {
            return;
        }
        if (AutoFeatures.sellPending) {
            // keep waiting up to 5 seconds while sellable items are still in the inventory
            if (System.currentTimeMillis() - AutoFeatures.sellStart <= 5000L) {
                boolean isEmpty = true;
                for (int i = 0; i < Player2.inventory.size(); ++i) {
                    Item item;
                    if ((item = (Item) Player2.inventory.get(i)) != null && item.kind == 3 && item.templateId >= 0 && item.templateId <= 5 && (item.grade == 0 || item.grade == 1 || (AutoFeatures.sellPurple && item.grade == 2)) && item.enhanceLevel == 0 && item.flagged == 0) {
                        isEmpty = false;
                        break;
                    }
                }
                if (!isEmpty) {
                    return;
                }
            }
            AutoFeatures.sellPending = false;
            AutoFeatures.chestOpening = false;
            return;
        }
        if (AutoFeatures.chestOpening) {
            if (System.currentTimeMillis() - AutoFeatures.chestOpenStart > 5000L || AutoFeatures.chestQuantity <= 0) {
                AutoFeatures.chestOpening = false;
            }
            return;
        }
        boolean chestFound = false;
        for (int i = 0; i < Player2.inventory.size(); ++i) {
            Item item;
            if ((item = (Item) Player2.inventory.get(i)) != null && item.baseName.equals(AutoFeatures.chestName) && item.kind == 4) {
                AutoFeatures.chestQuantity = Player2.crowdLimit - Player2.inventory.size() - 1;
                if (item.durability < AutoFeatures.chestQuantity && item.durability > 0) {
                    AutoFeatures.chestQuantity = item.durability;
                }
                if (AutoFeatures.chestQuantity > 1) {
                    AutoFeatures.chestQuantity = 1;
                }
                for (int j = 0; j < AutoFeatures.chestQuantity; ++j) {
                    PacketSender.getInstance().sendShortC(item.code);
                }
                AutoFeatures.chestOpening = true;
                AutoFeatures.chestOpenStart = System.currentTimeMillis();
                chestFound = true;
                break;
            }
        }
        if (!chestFound) {
            BattleView.setNoticeText(new StringBuffer("H\u1EBFt ").append(AutoFeatures.chestName).toString(), Fonts.noticeFont);
            AutoFeatures.autoChest = false;
        }
    }
    
    private static void openChestMenu() {
        final ObjectList menu = new ObjectList();
        for (int i = 0; i < Player2.inventory.size(); ++i) {
            Item item;
            if ((item = (Item) Player2.inventory.get(i)) != null && item.baseName.toLowerCase().indexOf("r\u01B0\u01A1ng") != -1) {
                if (item.kind == 4) {
                    menu.add(new MenuItem2(item.baseName, 0, item.code, AutoPlayManager.config));
                }
            }
        }
        if (menu.size() == 0) {
            menu.add(new MenuItem2("Kh\u00F4ng t\u00ECm th\u1EA5y r\u01B0\u01A1ng", 69, AutoPlayManager.config));
        }
        menu.add(new MenuItem2(String.valueOf(AutoFeatures.sellPurple ? "T\u1EAFt" : "B\u1EADt") + " b\u00E1n \u0111\u1ED3 t\u00EDm", 8, AutoPlayManager.config));
        GameCanvas.menuOverlay.showMenu(menu, 2, "R\u01B0\u01A1ng");
    }
    
    public static void startSelling() {
        boolean hasItem = false;
        for (int i = 0; i < Player2.inventory.size(); ++i) {
            Item item;
            if ((item = (Item) Player2.inventory.get(i)) != null && item.kind == 3 && item.templateId >= 0 && item.templateId <= 5 && (item.grade == 0 || item.grade == 1 || (item.grade == 2 && AutoFeatures.sellPurple)) && item.enhanceLevel == 0 && item.flagged == 0) {
                PacketSender.getInstance().sendByteShortByteShort((byte)0, item.code, item.kind, (short)1);
                hasItem = true;
            }
        }
        if (!hasItem) {
            BattleView.setNoticeText(String.valueOf(new StringBuffer("Kh\u00F4ng t\u00ECm th\u1EA5y \u0111\u1ED3 Tr\u1EAFng-Xanh").append(AutoFeatures.sellPurple ? "-T\u00EDm" : "").append(" \u0111\u1EC3 b\u00E1n").toString()), Fonts.noticeFont);
            return;
        }
        AutoFeatures.sellPending = true;
        AutoFeatures.sellStart = System.currentTimeMillis();
    }
    
    public static void decrementChestQuantity() {
        if (--AutoFeatures.chestQuantity < 0) {
            AutoFeatures.chestQuantity = 0;
        }
    }
    
    public static void showMainMenu() {
        final ObjectList menu = new ObjectList();
        menu.add(new MenuItem2(String.valueOf(AutoRouteHelper.active ? "T\u1EAFt " : "B\u1EADt ") + "T\u00E0n s\u00E1t", 6, AutoPlayManager.config));
        menu.add(new MenuItem2("Goback", 36, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoQuest.autoEnabled ? "T\u1EAFt " : "B\u1EADt ") + "Auto nh\u1EADn tr\u1EA3 NVL", 9, AutoPlayManager.config));
        menu.add(new MenuItem2("Ph\u1EA1m Vi \u0110\u00E1nh", 23, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoFeatures.autoChest ? "T\u1EAFt " : "") + "Auto M\u1EDF R\u01B0\u01A1ng", 3, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(BossFinder.searchEnabled ? "T\u1EAFt " : "") + "Auto Ghim Boss", 4, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoPlayManager.useFixedPosition ? "T\u1EAFt " : "B\u1EADt ") + "Auto Gom Qu\u00E1i", 10, AutoPlayManager.config));
        menu.add(new MenuItem2("Mod Skill", 5, AutoPlayManager.config));
        menu.add(new MenuItem2("Speed Game", 25, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoPlayManager.disabled ? "T\u1EAFt " : "B\u1EADt ") + "d\u00F9ngskillc\u01A1b\u1EA3nph\u00EDm1", 7, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoPlayManager.autoRespawn ? "T\u1EAFt " : "B\u1EADt ") + "H\u1ED3i sinh beri", 28, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoPlayManager.useOriginalPosition ? "T\u1EAFt " : "B\u1EADt ") + "\u0111\u00F3ngb\u0103ngqu\u00E1i", 31, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoClicker.active ? "T\u1EAFt " : "B\u1EADt ") + "X\u00F3a n\u1EC1n", 35, AutoPlayManager.config));
        menu.add(new MenuItem2("H\u01B0\u1EDBng d\u1EABn", 32, AutoPlayManager.config));
        menu.add(new MenuItem2("C\u00E0i \u0111\u1EB7t", 40, AutoPlayManager.config));
        menu.add(new MenuItem2("Auto ph\u00F3 b\u1EA3n", 41, AutoPlayManager.config));
        GameCanvas.menuOverlay.showMenu(menu, 2, "Tan Phong");
    }
    
    private static void showRangeMenu() {
        final ObjectList menu = new ObjectList();
        menu.add(new MenuItem2("T\u0103ng", 24, 25, AutoPlayManager.config));
        menu.add(new MenuItem2("Gi\u1EA3m", 24, -25, AutoPlayManager.config));
        menu.add(new MenuItem2("To\u00E0n Map", 24, 9999, AutoPlayManager.config));
        menu.add(new MenuItem2("M\u1EB7c \u0111\u1ECBnh", 24, -1, AutoPlayManager.config));
        GameCanvas.menuOverlay.showMenu(menu, 2, "Range" + " (" + AutoRouteHelper.range + ")");
    }
    
    private static void showSpeedMenu() {
        final ObjectList menu = new ObjectList();
        menu.add(new MenuItem2("T\u0103ng 1", 26, 1, AutoPlayManager.config));
        menu.add(new MenuItem2("Gi\u1EA3m 1", 26, -1, AutoPlayManager.config));
        menu.add(new MenuItem2("T\u0103ng 5", 26, 5, AutoPlayManager.config));
        menu.add(new MenuItem2("Gi\u1EA3m 5", 26, -5, AutoPlayManager.config));
        GameCanvas.menuOverlay.showMenu(menu, 2, "Speed" + " (" + (100L - AutoPlayManager.updateDelay) + ")");
    }
    
    private static void showGobackMenu() {
        final ObjectList menu = new ObjectList();
        menu.add(new MenuItem2(String.valueOf(AutoOrder.active ? "T\u1EAFt " : "B\u1EADt ") + "Goback", 33, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoOrder.checkMenu ? "T\u1EAFt " : "B\u1EADt ") + "Mua Th\u1EE9c \u0102n Khi Goback", 34, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoOrder.canGrill ? "T\u1EAFt " : "B\u1EADt ") + "Mua G\u00E0 n\u01B0\u1EDBng", 37, 1, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoOrder.canSoup ? "T\u1EAFt " : "B\u1EADt ") + "Mua S\u00FAp baratie", 37, 2, AutoPlayManager.config));
        menu.add(new MenuItem2(String.valueOf(AutoOrder.canCola ? "T\u1EAFt " : "B\u1EADt ") + "Mua Cola", 37, 3, AutoPlayManager.config));
        menu.add(new MenuItem2(new StringBuffer("S\u1ED1 l\u01B0\u1EE3ng mua m\u1ED7i lo\u1EA1i ").append(AutoOrder.minStock).toString(), 38, 0, AutoPlayManager.config));
        menu.add(new MenuItem2("T\u0103ng 100", 38, 1, AutoPlayManager.config));
        menu.add(new MenuItem2("Gi\u1EA3m 100", 38, 2, AutoPlayManager.config));
        GameCanvas.menuOverlay.showMenu(menu, 2, "Goback");
    }
    
    @Override
    public final void onMove(final int opCode, final int itemCode) {
        switch (opCode) {
            case 30: {
                AutoQuest.ready = !AutoQuest.ready;
                BattleView.setNoticeText(new StringBuffer(String.valueOf(AutoQuest.ready ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), Fonts.noticeFont);
                return;
            }
            case 31: {
                if (AutoPlayManager.useOriginalPosition = !AutoPlayManager.useOriginalPosition) {
                    AutoPlayManager.useFixedPosition = false;
                }
                BattleView.setNoticeText(new StringBuffer(String.valueOf(AutoPlayManager.useOriginalPosition ? "Bật " : "Tắt ")).append("đóng băng quái").toString(), Fonts.noticeFont);
                showMainMenu();
                return;
            }
            case 32: {
                GameCanvas.hudScreen.addHelpLine("0", "PIXO: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("0", "", "Chúc ae chơi game vui vẻ", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("1", "", "- Ưu tiên quái gần nhân vật", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("2", "", "Không nên dùng vì có thể bị ban", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte)0, false);
                GameCanvas.hudScreen.addHelpLine("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte)0, false);
                return;
            }
            case 33: {
                if (AutoOrder.active = !AutoOrder.active) {
                    AutoOrder.areaChanged = true;
                    AutoOrder.lastArea = GameCanvas.worldScreen.centerY;
                    AutoOrder.lastTarget = MapRegion.lastCode;
                    BattleView.setNoticeText(new StringBuffer("Goback ").append(MapRegion.getName(AutoOrder.lastArea)).append(" K").append(AutoOrder.lastTarget + 1).toString(), Fonts.noticeFont);
                }
                else {
                    BattleView.setNoticeText("Tắt Goback", Fonts.noticeFont);
                }
                showGobackMenu();
                return;
            }
            case 34: {
                if (AutoOrder.checkMenu = !AutoOrder.checkMenu) {
                    BattleView.setNoticeText("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.noticeFont);
                }
                else {
                    BattleView.setNoticeText("Tắt mua supscola khi goback", Fonts.noticeFont);
                }
                showGobackMenu();
                return;
            }
            case 35: {
                AutoClicker.active = !AutoClicker.active;
                showMainMenu();
                return;
            }
            case 36: {
                showGobackMenu();
                return;
            }
            case 37: {
                if (!AutoOrder.checkMenu) {
                    GameCanvas.showNotice("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                else {
                    if (itemCode == 1) {
                        AutoOrder.canGrill = !AutoOrder.canGrill;
                        showGobackMenu();
                    }
                    if (itemCode == 2) {
                        AutoOrder.canSoup = !AutoOrder.canSoup;
                        showGobackMenu();
                    }
                    if (itemCode == 3) {
                        AutoOrder.canCola = !AutoOrder.canCola;
                        showGobackMenu();
                        return;
                    }
                }
                break;
            }
            case 38: {
                if (itemCode == 1 && (AutoOrder.minStock += 100) > 999) {
                    AutoOrder.minStock = 999;
                }
                if (itemCode == 2 && (AutoOrder.minStock -= 100) < 100) {
                    AutoOrder.minStock = 100;
                }
                showGobackMenu();
                return;
            }
            case 39: {
                AutoPlayManager.hasPendingData = !AutoPlayManager.hasPendingData;
                showMainMenu();
                return;
            }
            case 40: {
                return;
            }
            case 41: {
                final ObjectList menu = new ObjectList();
                menu.add(new MenuItem2(String.valueOf(Coordinate.initialized ? "Tắt" : "Bật") + " auto TimeSkip", 42, 0, this));
                menu.add(new MenuItem2(String.valueOf(Coordinate.paused ? "Tắt" : "Bật") + " auto Liên tầng", 42, 1, this));
                GameCanvas.menuOverlay.showMenu(menu, 2, "Auto Phó bản");
                return;
            }
            case 42: {
                if (itemCode == 0) {
                    Coordinate.initialized = !Coordinate.initialized;
                    Coordinate.paused = false;
                }
                if (itemCode == 1) {
                    Coordinate.paused = !Coordinate.paused;
                    Coordinate.initialized = false;
                    return;
                }
                break;
            }
            case 0: {
                boolean found = false;
                for (int i = 0; i < Player2.inventory.size(); ++i) {
                    Item chest;
                    if ((chest = (Item) Player2.inventory.get(i)) != null) {
                        if (chest.kind == 4) {
                            if (chest.code == itemCode) {
                                AutoFeatures.chestName = chest.baseName;
                                AutoFeatures.autoChest = true;
                                BattleView.setNoticeText(new StringBuffer("Bắt đầu auto mở ").append(AutoFeatures.chestName).toString(), Fonts.noticeFont);
                                found = true;
                                break;
                            }
                        }
                    }
                }
                if (!found) {
                    BattleView.setNoticeText("Không tìm thấy rương cần auto", Fonts.noticeFont);
                    return;
                }
                break;
            }
            case 1: {
                boolean found = false;
                for (int i = 0; i < GameScene.entities.size(); ++i) {
                    Player3 monster;
                    if ((monster = (Player3) GameScene.entities.get(i)) != null) {
                        if (monster.kind == 1) {
                            if (monster.state != 0) {
                                if (monster.id == itemCode) {
                                    BossFinder.lookupKey = monster.name;
                                    BossFinder.searchEnabled = true;
                                    BattleView.setNoticeText(new StringBuffer("Bắt đầu AutoFocus ").append(BossFinder.lookupKey).toString(), Fonts.noticeFont);
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!found) {
                    BattleView.setNoticeText("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.noticeFont);
                    return;
                }
                break;
            }
            case 2: {
                showMainMenu();
                return;
            }
            case 3: {
                if (AutoFeatures.autoChest) {
                    AutoFeatures.autoChest = false;
                    BattleView.setNoticeText("Tắt Auto Mở rương", Fonts.noticeFont);
                    return;
                }
                openChestMenu();
                return;
            }
            case 4: {
                if (BossFinder.searchEnabled) {
                    BossFinder.searchEnabled = false;
                    BattleView.setNoticeText("Tắt AutoFocus", Fonts.noticeFont);
                }
                else {
                    BossFinder.searchEnabled = true;
                    BattleView.setNoticeText("Bật AutoFocus", Fonts.noticeFont);
                }
                showMainMenu();
                return;
            }
            case 5: {
                final ObjectList skillCategories = new ObjectList();
                skillCategories.add(new MenuItem2("Skill Lv5", 11, AutoPlayManager.config));
                skillCategories.add(new MenuItem2("Skill Lv10", 13, AutoPlayManager.config));
                skillCategories.add(new MenuItem2("Skill Lv15", 15, AutoPlayManager.config));
                skillCategories.add(new MenuItem2("Skill Lv20", 17, AutoPlayManager.config));
                skillCategories.add(new MenuItem2("Skill Lv25", 19, AutoPlayManager.config));
                boolean hostSkillChecked = false;
                for (int i = 0; i < Player2.shopItems.size(); ++i) {
                    Item3 skillCheck;
                    if ((skillCheck = (Item3) Player2.shopItems.get(i)) != null) {
                        if (skillCheck.tier3 == 1) {
                            if (skillCheck.variant == 0) {
                                if (skillCheck.kind2 == 1) {
                                    hostSkillChecked = true;
                                }
                            }
                        }
                    }
                }
                if (hostSkillChecked) {
                    skillCategories.add(new MenuItem2("Trái ác quỷ", 21, AutoPlayManager.config));
                }
                else {
                    skillCategories.add(new MenuItem2("Không có kỹ năng Ác Quỷ", 69, AutoPlayManager.config));
                }
                if (AutoPlayManager.pendingData != null) {
                    skillCategories.add(new MenuItem2(String.valueOf(AutoPlayManager.hasPendingData ? "Tắt" : "Bật") + " Copy Skin", 39, AutoPlayManager.config));
                }
                else {
                    skillCategories.add(new MenuItem2("Bạn chưa chọn Skin", 6969, AutoPlayManager.config));
                }
                GameCanvas.menuOverlay.showMenu(skillCategories, 2, "Tan Phong");
                return;
            }
            case 6: {
                if (AutoRouteHelper.active = !AutoRouteHelper.active) {
                    AutoRouteHelper.cursorX = GameScene.localPlayer.x;
                    AutoRouteHelper.cursorY = GameScene.localPlayer.y;
                    AutoRouteHelper.reserved5 = GameCanvas.worldScreen.centerY;
                    BattleView.setNoticeText("Bật Tàn sát", Fonts.noticeFont);
                }
                else {
                    BattleView.setNoticeText("Tắt Tàn sát", Fonts.noticeFont);
                }
                showMainMenu();
                return;
            }
            case 7: {
                AutoPlayManager.disabled = !AutoPlayManager.disabled;
                BattleView.setNoticeText(new StringBuffer(String.valueOf(AutoPlayManager.disabled ? "Bật" : "Tắt")).append(" dùngskillcơbảnphím1").toString(), Fonts.noticeFont);
                showMainMenu();
                return;
            }
            case 8: {
                AutoFeatures.sellPurple = !AutoFeatures.sellPurple;
                BattleView.setNoticeText(new StringBuffer(String.valueOf(AutoFeatures.sellPurple ? "Bật" : "Tắt")).append(" bán đồ tím").toString(), Fonts.noticeFont);
                openChestMenu();
                return;
            }
            case 9: {
                if (AutoQuest.autoEnabled || AutoRouteHelper.active) {
                    AutoQuest.autoEnabled = !AutoQuest.autoEnabled;
                    BattleView.setNoticeText(new StringBuffer(String.valueOf(AutoQuest.autoEnabled ? "Bật" : "Tắt")).append(" Auto nhận trả NVL").toString(), Fonts.noticeFont);
                    showMainMenu();
                    break;
                }
                GameCanvas.showNotice("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                return;
            }
            case 10: {
                if (AutoPlayManager.useFixedPosition = !AutoPlayManager.useFixedPosition) {
                    AutoPlayManager.useOriginalPosition = false;
                    AutoPlayManager.fixedX = GameScene.localPlayer.x;
                    AutoPlayManager.fixedY = GameScene.localPlayer.y;
                }
                BattleView.setNoticeText(new StringBuffer(String.valueOf(AutoPlayManager.useFixedPosition ? "Bật" : "Tắt")).append(" Auto Gom Quái").toString(), Fonts.noticeFont);
                showMainMenu();
                return;
            }
            case 11: {
                final ObjectList classes = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    classes.add(new MenuItem2(GameTexts.roleNames[i + 1], 12, i, this));
                }
                GameCanvas.menuOverlay.showMenu(classes, 2, "Select Class");
                return;
            }
            case 12: {
                for (int i = 0; i < 3; ++i) {
                    ItemRemap.primaryRemap[i] = ItemRemap.tierOneIds[itemCode][i];
                }
                return;
            }
            case 13: {
                final ObjectList classes = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    classes.add(new MenuItem2(GameTexts.roleNames[i + 1], 14, i, this));
                }
                GameCanvas.menuOverlay.showMenu(classes, 2, "Select Class");
                return;
            }
            case 14: {
                for (int i = 0; i < 3; ++i) {
                    ItemRemap.primaryRemap[i] = ItemRemap.tierTwoIds[itemCode][i];
                }
                return;
            }
            case 15: {
                final ObjectList classes = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    classes.add(new MenuItem2(GameTexts.roleNames[i + 1], 16, i, this));
                }
                GameCanvas.menuOverlay.showMenu(classes, 2, "Select Class");
                return;
            }
            case 16: {
                for (int i = 0; i < 3; ++i) {
                    ItemRemap.primaryRemap[i] = ItemRemap.tierThreeIds[itemCode][i];
                }
                return;
            }
            case 17: {
                final ObjectList classes = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    classes.add(new MenuItem2(GameTexts.roleNames[i + 1], 18, i, this));
                }
                GameCanvas.menuOverlay.showMenu(classes, 2, "Select Class");
                return;
            }
            case 18: {
                for (int i = 0; i < 3; ++i) {
                    ItemRemap.primaryRemap[i] = ItemRemap.tierFourIds[itemCode][i];
                }
                return;
            }
            case 19: {
                final ObjectList classes = new ObjectList();
                for (int i = 0; i < 5; ++i) {
                    classes.add(new MenuItem2(GameTexts.roleNames[i + 1], 20, i, this));
                }
                GameCanvas.menuOverlay.showMenu(classes, 2, "Select Class");
                return;
            }
            case 20: {
                for (int i = 0; i < 3; ++i) {
                    ItemRemap.primaryRemap[i] = ItemRemap.tierFiveIds[itemCode][i];
                }
                return;
            }
            case 21: {
                final ObjectList fruits = new ObjectList();
                fruits.add(new MenuItem2("Sét", 22, 0, this));
                fruits.add(new MenuItem2("Nham", 22, 1, this));
                fruits.add(new MenuItem2("Chấn", 22, 2, this));
                GameCanvas.menuOverlay.showMenu(fruits, 2, "Select kỹ năng");
                return;
            }
            case 22: {
                for (int i = 0; i < 2; ++i) {
                    ItemRemap.secondaryRemap[i] = ItemRemap.tierSixIds[itemCode][i];
                }
                return;
            }
            case 23: {
                showRangeMenu();
                return;
            }
            case 24: {
                if ((AutoRouteHelper.range += itemCode) <= 150) {
                    AutoRouteHelper.range = 150;
                }
                if (AutoRouteHelper.range > 9999) {
                    AutoRouteHelper.range = 9999;
                }
                if (itemCode == -1) {
                    AutoRouteHelper.range = 250;
                }
                showRangeMenu();
                return;
            }
            case 25: {
                showSpeedMenu();
                return;
            }
            case 26: {
                if ((AutoPlayManager.updateDelay -= itemCode) <= 0L) {
                    AutoPlayManager.updateDelay = 1L;
                }
                if (AutoPlayManager.updateDelay >= 100L) {
                    AutoPlayManager.updateDelay = 99L;
                }
                showSpeedMenu();
                return;
            }
            case 27: {
                final ServerSettingsForm config = ServerSettingsForm.getInstance();
                config.useChoice.setSelectedIndex(0, config.enabled);
                config.navigator.show(config.form);
                return;
            }
            case 28: {
                AutoPlayManager.autoRespawn = !AutoPlayManager.autoRespawn;
                BattleView.setNoticeText(new StringBuffer(String.valueOf(AutoPlayManager.autoRespawn ? "Bật" : "Tắt")).append(" hồi sinh beri").toString(), Fonts.noticeFont);
                showMainMenu();
                return;
            }
            case 29: {
                final ObjectList menu2 = new ObjectList();
                menu2.add(new MenuItem2(String.valueOf(AutoQuest.autoEnabled ? "Tắt" : "Bật") + " auto NVL", 9, 0, this));
                menu2.add(new MenuItem2(String.valueOf(AutoQuest.ready ? "Tắt" : "Bật") + "chỉđánhquáichưahoànthành", 30, 0, this));
                GameCanvas.menuOverlay.showMenu(menu2, 2, "Auto NVL");
                return;
            }
            default: {
                BattleView.setNoticeText(AutoPlayManager.toStringFromCodes(AutoPlayManager.titleChars), Fonts.noticeFont);
                break;
            }
        }
    }
    
    public static void clears() {
        AutoFeatures.autoChest = false;
        AutoFeatures.chestOpening = false;
        AutoFeatures.sellPending = false;
        AutoFeatures.chestOpenStart = 0L;
        AutoFeatures.sellStart = 0L;
        AutoFeatures.chestName = null;
        AutoFeatures.sellPurple = false;
        AutoFeatures.chestQuantity = 0;
    }
}
