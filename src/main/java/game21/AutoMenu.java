package game21;

public final class AutoMenu extends BaseScreen {
    public static boolean autoOpenChest;
    private static boolean usingItem;
    private static boolean sellPending;
    private static long usingItemStart;
    private static long sellStart;
    private static String chestName;
    private static boolean sellPurple;
    private static int useCount;
    static {
        Static.regClass(103);
        cinitclone();
    }

    public static void resetFields() {
        chestName = "";
        sellPurple = false;
    }

    public static void cinitclone() {
        Loader.load(24);
        resetFields();
    }

    // Opens one chest at a time; after a sell request, waits up to 5 s for the sellable items to disappear.
    public static void tickAutoOpen() {
        if (!autoOpenChest) return;
        if (sellPending) {
            if (System.currentTimeMillis() - sellStart > 5000L) {
                sellPending = false;
                usingItem = false;
            } else {
                int i = 0;
                for (;i < PlayerUnit.allEntities.size();i++) {
                    Item item = (Item) PlayerUnit.allEntities.get(i);
                    if (item != null && item.type == 3 && item.baseId >= 0 && item.baseId <= 5 && (item.variant == 0 || item.variant == 1 || sellPurple && item.variant == 2) && item.level == 0 && item.hasIcon == 0) return;
                }
                sellPending = false;
                usingItem = false;
            }
        } else if (usingItem) {
            if (System.currentTimeMillis() - usingItemStart > 5000L || useCount <= 0) usingItem = false;
        } else {
            boolean started = false;
            for (int i = 0;i < PlayerUnit.allEntities.size();i++) {
                Item item = (Item) PlayerUnit.allEntities.get(i);
                if (item != null && item.name.equals(chestName) && item.type == 4) {
                    useCount = PlayerUnit.maxHealthBase - PlayerUnit.allEntities.size() - 1;
                    if (item.count < useCount && item.count > 0) useCount = item.count;
                    if (useCount > 1) useCount = 1;
                    for (int j = 0;j < useCount;j++) MessageSender.getInstance().sendShortCode13(item.id);
                    usingItem = true;
                    usingItemStart = System.currentTimeMillis();
                    started = true;
                    break;
                }
            }
            if (!started) {
                MainGameScreen.showToast(new StringBuffer("Hết ").append(chestName).toString(), Fonts.normalFont);
                autoOpenChest = false;
            }
        }
    }

    private static void showChestMenu() {
        ObjectList menu = new ObjectList();
        for (int i = 0;i < PlayerUnit.allEntities.size();i++) {
            Item item = (Item) PlayerUnit.allEntities.get(i);
            if (item != null && item.name.toLowerCase().indexOf("rương") != -1 && item.type == 4) menu.add(new Widget(item.name, 0, item.id, GameHud.screens));
        }
        if (menu.size() == 0) menu.add(new Widget("Không tìm thấy rương", 69, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!sellPurple ? "Bật " : "Tắt ").append("bán đồ tím").toString(), 8, GameHud.screens));
        MainCanvas.rightPanel.showMenu(menu, 2, "Rương");
    }

    public static void startSell() {
        boolean sold = false;
        for (int i = 0;i < PlayerUnit.allEntities.size();i++) {
            Item item = (Item) PlayerUnit.allEntities.get(i);
            if (item != null && item.type == 3 && item.baseId >= 0 && item.baseId <= 5 && (item.variant == 0 || item.variant == 1 || item.variant == 2 && sellPurple) && item.level == 0 && item.hasIcon == 0) {
                MessageSender.getInstance().sendByteShortByteShort((byte) 0, item.id, item.type, (short) 1);
                sold = true;
            }
        }
        if (!sold) {
            MainGameScreen.showToast(new StringBuffer("Không tìm thấy đồ Trắng-Xanh").append(sellPurple ? "-Tím" : "").append(" để bán").toString(), Fonts.normalFont);
            return;
        }
        sellPending = true;
        sellStart = System.currentTimeMillis();
    }

    public static void decrementUseCount() {
        if (--useCount < 0) useCount = 0;
    }

    public static void showMainMenu() {
        ObjectList menu = new ObjectList();
        menu.add(new Widget(new StringBuffer(!TargetPicker.enabled ? "Bật " : "Tắt ").append("Tàn sát").toString(), 6, GameHud.screens));
        menu.add(new Widget("Goback", 36, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!AutoQuestController.enabled ? "Bật " : "Tắt ").append("Auto nhận trả NVL").toString(), 9, GameHud.screens));
        menu.add(new Widget("Phạm Vi Đánh", 23, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!autoOpenChest ? "" : "Tắt ").append("Auto Mở Rương").toString(), 3, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!BossFinder.bossSearchEnabled ? "" : "Tắt ").append("Auto Ghim Boss").toString(), 4, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!GameHud.useFixedPos ? "Bật " : "Tắt ").append("Auto Gom Quái").toString(), 10, GameHud.screens));
        menu.add(new Widget("Mod Skill", 5, GameHud.screens));
        menu.add(new Widget("Speed Game", 25, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!GameHud.safeMode ? "Bật " : "Tắt ").append("dùngskillcơbảnphím1").toString(), 7, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!GameHud.autoJump ? "Bật " : "Tắt ").append("Hồi sinh beri").toString(), 28, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!GameHud.useDefaultPos ? "Bật " : "Tắt ").append("đóngbăngquái").toString(), 31, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!AutoLoginHelper.visible ? "Bật " : "Tắt ").append("Xóa nền").toString(), 35, GameHud.screens));
        menu.add(new Widget("Hướng dẫn", 32, GameHud.screens));
        menu.add(new Widget("Cài đặt", 40, GameHud.screens));
        menu.add(new Widget("Auto phó bản", 41, GameHud.screens));
        MainCanvas.rightPanel.showMenu(menu, 2, "Long Vu");
    }

    private static void showRangeMenu() {
        ObjectList menu = new ObjectList();
        menu.add(new Widget("Tăng", 24, 25, GameHud.screens));
        menu.add(new Widget("Giảm", 24, -25, GameHud.screens));
        menu.add(new Widget("Toàn Map", 24, 9999, GameHud.screens));
        menu.add(new Widget("Mặc định", 24, -1, GameHud.screens));
        MainCanvas.rightPanel.showMenu(menu, 2, new StringBuffer("Range (").append(TargetPicker.range).append(")").toString());
    }

    private static void showSpeedMenu() {
        ObjectList menu = new ObjectList();
        menu.add(new Widget("Tăng 1", 26, 1, GameHud.screens));
        menu.add(new Widget("Giảm 1", 26, -1, GameHud.screens));
        menu.add(new Widget("Tăng 5", 26, 5, GameHud.screens));
        menu.add(new Widget("Giảm 5", 26, -5, GameHud.screens));
        MainCanvas.rightPanel.showMenu(menu, 2, new StringBuffer("Speed (").append(100 - GameHud.delay).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList menu = new ObjectList();
        menu.add(new Widget(new StringBuffer(!AutoPlayer.enabled ? "Bật " : "Tắt ").append("Goback").toString(), 33, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!AutoPlayer.checkOrders ? "Bật " : "Tắt ").append("Mua Thức Ăn Khi Goback").toString(), 34, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!AutoPlayer.canOrderGrill ? "Bật " : "Tắt ").append("Mua Gà nướng").toString(), 37, 1, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!AutoPlayer.canOrderSoup ? "Bật " : "Tắt ").append("Mua Súp baratie").toString(), 37, 2, GameHud.screens));
        menu.add(new Widget(new StringBuffer(!AutoPlayer.canOrderCola ? "Bật " : "Tắt ").append("Mua Cola").toString(), 37, 3, GameHud.screens));
        menu.add(new Widget(new StringBuffer("Số lượng mua mỗi loại ").append(AutoPlayer.minStock).toString(), 38, 0, GameHud.screens));
        menu.add(new Widget("Tăng 100", 38, 1, GameHud.screens));
        menu.add(new Widget("Giảm 100", 38, 2, GameHud.screens));
        MainCanvas.rightPanel.showMenu(menu, 2, "Goback");
    }

    public final void onRelease(int eid, int param) {
        switch(eid) {
            case 0:
                boolean found = false;
                for (int i = 0;i < PlayerUnit.allEntities.size();i++) {
                    Item item = (Item) PlayerUnit.allEntities.get(i);
                    if (item != null && item.type == 4 && item.id == param) {
                        chestName = item.name;
                        autoOpenChest = true;
                        MainGameScreen.showToast(new StringBuffer("Bắt đầu auto mở ").append(chestName).toString(), Fonts.normalFont);
                        found = true;
                        break;
                    }
                }
                if (!found) MainGameScreen.showToast("Không tìm thấy rương cần auto", Fonts.normalFont);
                break;
            case 1:
                boolean foundTarget = false;
                for (int i = 0;i < BattleScreen.allEntities.size();i++) {
                    GameCharacter chr = (GameCharacter) BattleScreen.allEntities.get(i);
                    if (chr != null && chr.type == 1 && chr.targetable != 0 && chr.id == param) {
                        BossFinder.targetName = chr.name;
                        BossFinder.bossSearchEnabled = true;
                        MainGameScreen.showToast(new StringBuffer("Bắt đầu AutoFocus ").append(BossFinder.targetName).toString(), Fonts.normalFont);
                        foundTarget = true;
                        break;
                    }
                }
                if (!foundTarget) MainGameScreen.showToast("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.normalFont);
                break;
            case 2:
                showMainMenu();
                break;
            case 3:
                if (autoOpenChest) {
                    autoOpenChest = false;
                    MainGameScreen.showToast("Tắt Auto Mở rương", Fonts.normalFont);
                } else {
                    showChestMenu();
                }
                break;
            case 4:
                if (BossFinder.bossSearchEnabled) {
                    BossFinder.bossSearchEnabled = false;
                    MainGameScreen.showToast("Tắt AutoFocus", Fonts.normalFont);
                    showMainMenu();
                } else {
                    BossFinder.bossSearchEnabled = true;
                    MainGameScreen.showToast("Bật AutoFocus", Fonts.normalFont);
                    showMainMenu();
                }
                break;
            case 42:
                // The two dungeon modes are mutually exclusive.
                if (param == 0) {
                    Position.loaded = !Position.loaded;
                    Position.ready = false;
                }
                if (param == 1) {
                    Position.ready = !Position.ready;
                    Position.loaded = false;
                }
                break;
            case 5:
                ObjectList modMenu = new ObjectList();
                modMenu.add(new Widget("Skill Lv5", 11, GameHud.screens));
                modMenu.add(new Widget("Skill Lv10", 13, GameHud.screens));
                modMenu.add(new Widget("Skill Lv15", 15, GameHud.screens));
                modMenu.add(new Widget("Skill Lv20", 17, GameHud.screens));
                modMenu.add(new Widget("Skill Lv25", 19, GameHud.screens));
                boolean hasEquip = false;
                for (int i = 0;i < PlayerUnit.inventory.size();i++) {
                    Equipment eq = (Equipment) PlayerUnit.inventory.get(i);
                    if (eq != null && eq.flags8 == 1 && eq.subKind == 0 && eq.kind == 1) hasEquip = true;
                }
                if (hasEquip) modMenu.add(new Widget("Trái ác quỷ", 21, GameHud.screens));
                else modMenu.add(new Widget("Không có kỹ năng Ác Quỷ", 69, GameHud.screens));
                if (GameHud.packetBuffer != null) modMenu.add(new Widget(new StringBuffer(!GameHud.bufferReady ? "Bật" : "Tắt").append(" Copy Skin").toString(), 39, GameHud.screens));
                else modMenu.add(new Widget("Bạn chưa chọn Skin", 6969, GameHud.screens));
                MainCanvas.rightPanel.showMenu(modMenu, 2, "Long Vu");
                break;

            case 6:
                if (TargetPicker.enabled = !TargetPicker.enabled) {
                    TargetPicker.mouseX = BattleScreen.localPlayer.posX;
                    TargetPicker.mouseY = BattleScreen.localPlayer.posY;
                    TargetPicker.reserved5 = MainCanvas.listScreen.regionId;
                    MainGameScreen.showToast("Bật Tàn sát", Fonts.normalFont);
                } else {
                    MainGameScreen.showToast("Tắt Tàn sát", Fonts.normalFont);
                }
                showMainMenu();
                break;

            case 7:
                GameHud.safeMode = !GameHud.safeMode;
                MainGameScreen.showToast(new StringBuffer(GameHud.safeMode ? "Bật" : "Tắt").append(" dùngskillcơbảnphím1").toString(), Fonts.normalFont);
                showMainMenu();
                break;

            case 8:
                sellPurple = !sellPurple;
                MainGameScreen.showToast(new StringBuffer(sellPurple ? "Bật" : "Tắt").append(" bán đồ tím").toString(), Fonts.normalFont);
                showChestMenu();
                break;

            case 9:
                if (!AutoQuestController.enabled && !TargetPicker.enabled) {
                    MainCanvas.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                    break;
                }
                AutoQuestController.enabled = !AutoQuestController.enabled;
                MainGameScreen.showToast(new StringBuffer(AutoQuestController.enabled ? "Bật" : "Tắt").append(" Auto nhận trả NVL").toString(), Fonts.normalFont);
                showMainMenu();
                break;

            case 10:
                if (GameHud.useFixedPos = !GameHud.useFixedPos) {
                    GameHud.useDefaultPos = false;
                    GameHud.fixedX = BattleScreen.localPlayer.posX;
                    GameHud.fixedY = BattleScreen.localPlayer.posY;
                }
                MainGameScreen.showToast(new StringBuffer(GameHud.useFixedPos ? "Bật" : "Tắt").append(" Auto Gom Quái").toString(), Fonts.normalFont);
                showMainMenu();
                break;

            case 11:
                ObjectList l5 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    l5.add(new Widget(TextResources.CrewRoleNames[i + 1], 12, i, this));
                }
                MainCanvas.rightPanel.showMenu(l5, 2, "Select Class");
                break;

            case 12:
                for (int j = 0; j < 3; j++) {
                    ItemIdTable.slotIdsA[j] = ItemIdTable.tierRowsA[param][j];
                }
                break;

            case 13:
                ObjectList l10 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    l10.add(new Widget(TextResources.CrewRoleNames[i + 1], 14, i, this));
                }
                MainCanvas.rightPanel.showMenu(l10, 2, "Select Class");
                break;

            case 14:
                for (int j = 0; j < 3; j++) {
                    ItemIdTable.slotIdsA[j] = ItemIdTable.tierRowsB[param][j];
                }
                break;

            case 15:
                ObjectList l15 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    l15.add(new Widget(TextResources.CrewRoleNames[i + 1], 16, i, this));
                }
                MainCanvas.rightPanel.showMenu(l15, 2, "Select Class");
                break;

            case 16:
                for (int j = 0; j < 3; j++) {
                    ItemIdTable.slotIdsA[j] = ItemIdTable.tierRowsC[param][j];
                }
                break;

            case 17:
                ObjectList l20 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    l20.add(new Widget(TextResources.CrewRoleNames[i + 1], 18, i, this));
                }
                MainCanvas.rightPanel.showMenu(l20, 2, "Select Class");
                break;

            case 18:
                for (int j = 0; j < 3; j++) {
                    ItemIdTable.slotIdsA[j] = ItemIdTable.tierRowsD[param][j];
                }
                break;

            case 19:
                ObjectList l25 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    l25.add(new Widget(TextResources.CrewRoleNames[i + 1], 20, i, this));
                }
                MainCanvas.rightPanel.showMenu(l25, 2, "Select Class");
                break;

            case 20:
                for (int j = 0; j < 3; j++) {
                    ItemIdTable.slotIdsA[j] = ItemIdTable.tierRowsE[param][j];
                }
                break;

            case 21:
                ObjectList styleMenu = new ObjectList();
                styleMenu.add(new Widget("Sét", 22, 0, this));
                styleMenu.add(new Widget("Nham", 22, 1, this));
                styleMenu.add(new Widget("Chấn", 22, 2, this));
                MainCanvas.rightPanel.showMenu(styleMenu, 2, "Select kỹ năng");
                break;

            case 22:
                for (int j = 0; j < 2; j++) {
                    ItemIdTable.slotIdsB[j] = ItemIdTable.tierRowsF[param][j];
                }
                break;

            case 23:
                showRangeMenu();
                break;

            case 24:
                TargetPicker.range += param;
                if (TargetPicker.range <= 150) TargetPicker.range = 150;
                if (TargetPicker.range > 9999) TargetPicker.range = 9999;
                // -1 is the "default" entry
                if (param == -1) TargetPicker.range = 250;
                showRangeMenu();
                break;

            case 25:
                showSpeedMenu();
                break;

            case 26:
                GameHud.delay -= param;
                if (GameHud.delay <= 0) GameHud.delay = 1L;
                if (GameHud.delay >= 100) GameHud.delay = 99L;
                showSpeedMenu();
                break;

            case 27:
                ServerSettingsScreen sn = ServerSettingsScreen.getInstance();
                sn.useChoice.setSelectedIndex(0, sn.enabled);
                sn.navigator.show(sn.form);
                break;

           case 28:
               GameHud.autoJump = !GameHud.autoJump;
               MainGameScreen.showToast(new StringBuffer(GameHud.autoJump ? "Bật" : "Tắt").append(" hồi sinh beri").toString(), Fonts.normalFont);

               showMainMenu();
               break;

           case 29:
               ObjectList autoQuestMenu = new ObjectList();
               autoQuestMenu.add(new Widget(new StringBuffer(!AutoQuestController.enabled ? "Bật" : "Tắt").append(" auto NVL").toString(), 9, 0, this));
               autoQuestMenu.add(new Widget(new StringBuffer(!AutoQuestController.canStart ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
               MainCanvas.rightPanel.showMenu(autoQuestMenu, 2, "Auto NVL");
               break;

           case 30:
               AutoQuestController.canStart = !AutoQuestController.canStart;
               MainGameScreen.showToast(new StringBuffer(AutoQuestController.canStart ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), Fonts.normalFont);

               break;

           case 31:
               if (GameHud.useDefaultPos = !GameHud.useDefaultPos) GameHud.useFixedPos = false;
               MainGameScreen.showToast(new StringBuffer(GameHud.useDefaultPos ? "Bật " : "Tắt ").append("đóng băng quái").toString(), Fonts.normalFont);
               showMainMenu();
               break;

           case 32:
               MainCanvas.chatBox.addEntry("0", "NEKO: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
               MainCanvas.chatBox.addEntry("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
               MainCanvas.chatBox.addEntry("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
               MainCanvas.chatBox.addEntry("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
               MainCanvas.chatBox.addEntry("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
               MainCanvas.chatBox.addEntry("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
               MainCanvas.chatBox.addEntry("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
               MainCanvas.chatBox.addEntry("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
               MainCanvas.chatBox.addEntry("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
               MainCanvas.chatBox.addEntry("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
               MainCanvas.chatBox.addEntry("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
               MainCanvas.chatBox.addEntry("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
               MainCanvas.chatBox.addEntry("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
               MainCanvas.chatBox.addEntry("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
               MainCanvas.chatBox.addEntry("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
               MainCanvas.chatBox.addEntry("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
               MainCanvas.chatBox.addEntry("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
               break;

           case 33:
               if (AutoPlayer.enabled = !AutoPlayer.enabled) {
                   AutoPlayer.mapChanged = true;
                   AutoPlayer.lastMapId = MainCanvas.listScreen.regionId;
                   AutoPlayer.targetMapId = MapRegion.cycle;
                   MainGameScreen.showToast(new StringBuffer("Goback ").append(MapRegion.getName(AutoPlayer.lastMapId)).append(" K").append(AutoPlayer.targetMapId + 1).toString(), Fonts.normalFont);
               }
               else MainGameScreen.showToast("Tắt Goback", Fonts.normalFont);
               showGobackMenu();
               break;

           case 34:
               if (AutoPlayer.checkOrders = !AutoPlayer.checkOrders) MainGameScreen.showToast("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.normalFont);
               else MainGameScreen.showToast("Tắt mua supscola khi goback", Fonts.normalFont);
               showGobackMenu();
               break;

           case 35:
               AutoLoginHelper.visible = !AutoLoginHelper.visible;
               showMainMenu();
               break;

           case 36:
               showGobackMenu();
               break;

           case 37:
               if (!AutoPlayer.checkOrders) {
                   MainCanvas.showMessage("Phải bật chức năng mua thức ăn trước");
                   break;
               }
               if (param == 1) {AutoPlayer.canOrderGrill = !AutoPlayer.canOrderGrill; showGobackMenu();}
               if (param == 2) {AutoPlayer.canOrderSoup = !AutoPlayer.canOrderSoup; showGobackMenu();}
               if (param == 3) {AutoPlayer.canOrderCola = !AutoPlayer.canOrderCola; showGobackMenu();}
               break;

           case 38:
               if (param == 1) if ((AutoPlayer.minStock += 100) > 999) AutoPlayer.minStock = 999;
               if (param == 2) if ((AutoPlayer.minStock -= 100) < 100) AutoPlayer.minStock = 100;
               showGobackMenu();
               break;
           case 39:
               GameHud.bufferReady = !GameHud.bufferReady;
               showMainMenu();
               break;
           case 40:
               break;

           case 41:
               ObjectList xxx = new ObjectList();
               xxx.add(new Widget(new StringBuffer(Position.loaded ? "Tắt" : "Bật").append(" auto TimeSkip").toString(), 42, 0, this));
               xxx.add(new Widget(new StringBuffer(Position.ready ? "Tắt" : "Bật").append(" auto Liên tầng").toString(), 42, 1, this));
               MainCanvas.rightPanel.showMenu(xxx, 2, "Auto Phó bản");
               break;
           default:
               MainGameScreen.showToast(GameHud.intsToString(GameHud.titleCodes), Fonts.normalFont);
        }
    }

    public static void clears() {
        autoOpenChest = false;
        usingItem = false;
        sellPending = false;
        usingItemStart = 0L;
        sellStart = 0L;
        chestName = null;
        sellPurple = false;
        useCount = 0;
    }
}
