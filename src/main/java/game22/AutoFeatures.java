package game22;

// Auto open chests, auto sell loot and the mod's in-game menus
public final class AutoFeatures extends CommandHandler {
    private static boolean chestPending;
    private static long     chestStartTime;
    private static String   chestName;
    private static int      chestUsesLeft;
    private static boolean  sellPending;
    private static long     sellStartTime;
    private static boolean  sellPurpleItems;
    public  static boolean  autoOpenEnabled;
    
    public static void resetFlags() {
        chestName       = "";
        sellPurpleItems = false;
    }

    public static void cinitclone() {
        ClassRegistry.init(24);
        resetFlags();
    }

    static {
        Static.regClass(103);
        cinitclone();
    }

    // --- main auto tick: waits for a pending sell or open, then opens the next chest ---
    public static void autoTick() {
        boolean found;
        if (!autoOpenEnabled) return;
        if (sellPending) {
            if (System.currentTimeMillis() - sellStartTime <= 5000L) {
                found = true;
                for (int i = 0; i < PlayerData.allUnits.size(); i++) {
                    Item item = (Item)PlayerData.allUnits.get(i);
                    if (item == null || item.type != 3) continue;
                    if (item.typeKey < 0 || item.typeKey > 5) continue;
                    if ((item.colorClass == 0 || item.colorClass == 1 || sellPurpleItems && item.colorClass == 2)
                            && item.upgradeLevel == 0 && item.equippedFlag == 0) {
                        found = false;
                        break;
                    }
                }
                if (!found) return;
            }
            sellPending = false;
            chestPending = false;
            return;
        }
        if (chestPending) {
            if (System.currentTimeMillis() - chestStartTime > 5000L || chestUsesLeft <= 0) {
                chestPending = false;
            }
            return;
        }
        found = false;
        for (int i = 0; i < PlayerData.allUnits.size(); i++) {
            Item item = (Item)PlayerData.allUnits.get(i);
            if (item == null || !item.name.equals(chestName) || item.type != 4) continue;
            chestUsesLeft = PlayerData.unitCap - PlayerData.allUnits.size() - 1;
            if (item.quantity < chestUsesLeft && item.quantity > 0) chestUsesLeft = item.quantity;
            if (chestUsesLeft > 1) chestUsesLeft = 1;
            for (int j = 0; j < chestUsesLeft; j++) PacketSender3.getInstance().sendShortOnly(item.itemId);
            chestPending  = true;
            chestStartTime = System.currentTimeMillis();
            found = true;
            break;
        }
        if (!found) {
            GameMapScreen.setMessage(new StringBuffer("Hết ").append(chestName).toString(), Fonts.defaultFont);
            autoOpenEnabled = false;
        }
    }

    private static void showChestMenu() {
        ObjectList menuItems = new ObjectList();
        for (int i = 0; i < PlayerData.allUnits.size(); i++) {
            Item item = (Item)PlayerData.allUnits.get(i);
            if (item == null || item.name.toLowerCase().indexOf("rương") == -1) continue;
            if (item.type == 4) menuItems.add(new ButtonWidget(item.name, 0, item.itemId, HudManager.settings));
        }
        if (menuItems.size() == 0) menuItems.add(new ButtonWidget("Không tìm thấy rương", 69, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!sellPurpleItems ? "Bật " : "Tắt ")).append("bán đồ tím").toString(), 8, HudManager.settings));
        MainCanvas.popupMenuSub.showMenu(menuItems, 2, "Rương");
    }

    public static void startSell() {
        boolean sold = false;
        for (int i = 0; i < PlayerData.allUnits.size(); i++) {
            Item item = (Item)PlayerData.allUnits.get(i);
            if (item == null || item.type != 3) continue;
            if (item.typeKey < 0 || item.typeKey > 5) continue;
            if ((item.colorClass != 0 && item.colorClass != 1 && item.colorClass != 2 || item.colorClass == 2 && !sellPurpleItems) || item.upgradeLevel != 0 || item.equippedFlag != 0) continue;
            PacketSender3.getInstance().sendByteShortByteShort((byte)0, item.itemId, item.type, (short)1);
            sold = true;
        }
        if (!sold) {
            GameMapScreen.setMessage(new StringBuffer("Không tìm thấy đồ Trắng-Xanh").append(sellPurpleItems ? "-Tím" : "").append(" để bán").toString(), Fonts.defaultFont);
            return;
        }
        sellPending = true;
        sellStartTime = System.currentTimeMillis();
    }

    public static void decrementChestUses() {
        if (--chestUsesLeft < 0) chestUsesLeft = 0;
    }

    // --- main in-game context menu ---
    public static void showMainMenu() {
        ObjectList menuItems = new ObjectList();
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!AutoMoveController.enabled ? "Bật " : "Tắt ")).append("Tàn sát").toString(), 6, HudManager.settings));
        menuItems.add(new ButtonWidget("Goback", 36, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!QuestAutoHandler.enabled ? "Bật " : "Tắt ")).append("Auto nhận trả NVL").toString(), 9, HudManager.settings));
        menuItems.add(new ButtonWidget("Phạm Vi Đánh", 23, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!autoOpenEnabled ? "" : "Tắt ")).append("Auto Mở Rương").toString(), 3, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!BossTracker.active ? "" : "Tắt ")).append("Auto Ghim Boss").toString(), 4, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!HudManager.useTargetPos ? "Bật " : "Tắt ")).append("Auto Gom Quái").toString(), 10, HudManager.settings));
        menuItems.add(new ButtonWidget("Mod Skill", 5, HudManager.settings));
        menuItems.add(new ButtonWidget("Speed Game", 25, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!HudManager.paused ? "Bật " : "Tắt ")).append("dùngskillcơbảnphím1").toString(), 7, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!HudManager.autoLeave ? "Bật " : "Tắt ")).append("Hồi sinh beri").toString(), 28, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!HudManager.useBasePos ? "Bật " : "Tắt ")).append("đóngbăngquái").toString(), 31, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!AutoLogin.visible ? "Bật " : "Tắt ")).append("Xóa nền").toString(), 35, HudManager.settings));
        menuItems.add(new ButtonWidget("Hướng dẫn", 32, HudManager.settings));
        menuItems.add(new ButtonWidget("Cài đặt", 40, HudManager.settings));
        menuItems.add(new ButtonWidget("Auto phó bản", 41, HudManager.settings));
        MainCanvas.popupMenuSub.showMenu(menuItems, 2, "Tuan Kai");
    }

    private static void showRangeMenu() {
        ObjectList menuItems = new ObjectList();
        menuItems.add(new ButtonWidget("Tăng", 24, 25, HudManager.settings));
        menuItems.add(new ButtonWidget("Giảm", 24, -25, HudManager.settings));
        menuItems.add(new ButtonWidget("Toàn Map", 24, 9999, HudManager.settings));
        menuItems.add(new ButtonWidget("Mặc định", 24, -1, HudManager.settings));
        MainCanvas.popupMenuSub.showMenu(menuItems, 2, new StringBuffer("Range (").append(AutoMoveController.moveThreshold).append(")").toString());
    }

    private static void showSpeedMenu() {
        ObjectList menuItems = new ObjectList();
        menuItems.add(new ButtonWidget("Tăng 1", 26, 1, HudManager.settings));
        menuItems.add(new ButtonWidget("Giảm 1", 26, -1, HudManager.settings));
        menuItems.add(new ButtonWidget("Tăng 5", 26, 5, HudManager.settings));
        menuItems.add(new ButtonWidget("Giảm 5", 26, -5, HudManager.settings));
        MainCanvas.popupMenuSub.showMenu(menuItems, 2, new StringBuffer("Speed (").append(100L - HudManager.idleLimit).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList menuItems = new ObjectList();
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!AutoOrderBot.active ? "Bật " : "Tắt ")).append("Goback").toString(), 33, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!AutoOrderBot.menuScanEnabled ? "Bật " : "Tắt ")).append("Mua Thức Ăn Khi Goback").toString(), 34, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!AutoOrderBot.chickenEnabled ? "Bật " : "Tắt ")).append("Mua Gà nướng").toString(), 37, 1, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!AutoOrderBot.soupEnabled ? "Bật " : "Tắt ")).append("Mua Súp baratie").toString(), 37, 2, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer(String.valueOf(!AutoOrderBot.colaEnabled ? "Bật " : "Tắt ")).append("Mua Cola").toString(), 37, 3, HudManager.settings));
        menuItems.add(new ButtonWidget(new StringBuffer("Số lượng mua mỗi loại ").append(AutoOrderBot.minQuantity).toString(), 38, 0, HudManager.settings));
        menuItems.add(new ButtonWidget("Tăng 100", 38, 1, HudManager.settings));
        menuItems.add(new ButtonWidget("Giảm 100", 38, 2, HudManager.settings));
        MainCanvas.popupMenuSub.showMenu(menuItems, 2, "Goback");
    }

    // --- menu action: dispatch on the action id ---
    public final void handleDrag(int value, int command) {
        ObjectList subMenu;
        boolean found;
        switch (value) {
            case 0:
                found = false;
                for (int i = 0; i < PlayerData.allUnits.size(); i++) {
                    Item item = (Item)PlayerData.allUnits.get(i);
                    if (item == null || item.type != 4 || item.itemId != command) continue;
                    chestName = item.name;
                    autoOpenEnabled = true;
                    GameMapScreen.setMessage(new StringBuffer("Bắt đầu auto mở ").append(chestName).toString(), Fonts.defaultFont);
                    found = true;
                    break;
                }
                if (!found) {
                    GameMapScreen.setMessage("Không tìm thấy rương cần auto", Fonts.defaultFont);
                    return;
                }
                break;
            case 1:
                found = false;
                for (int i = 0; i < WorldScreen.entities.size(); i++) {
                    Creature4 entity = (Creature4)WorldScreen.entities.get(i);
                    if (entity == null || entity.kind != 1 || entity.forcedSlot == 0 || entity.id != command) continue;
                    BossTracker.targetName = entity.name;
                    BossTracker.active    = true;
                    GameMapScreen.setMessage(new StringBuffer("Bắt đầu AutoFocus ").append(BossTracker.targetName).toString(), Fonts.defaultFont);
                    found = true;
                    break;
                }
                if (!found) {
                    GameMapScreen.setMessage("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.defaultFont);
                    return;
                }
                break;
            case 2:
                showMainMenu();
                return;
            case 3:
                if (autoOpenEnabled) {
                    autoOpenEnabled = false;
                    GameMapScreen.setMessage("Tắt Auto Mở rương", Fonts.defaultFont);
                } else {
                    showChestMenu();
                }
                return;
            case 4:
                if (BossTracker.active) {
                    BossTracker.active = false;
                    GameMapScreen.setMessage("Tắt AutoFocus", Fonts.defaultFont);
                    showMainMenu();
                } else {
                    BossTracker.active = true;
                    GameMapScreen.setMessage("Bật AutoFocus", Fonts.defaultFont);
                    showMainMenu();
                }
                return;
            case 5:
                subMenu = new ObjectList();
                subMenu.add(new ButtonWidget("Skill Lv5",  11, HudManager.settings));
                subMenu.add(new ButtonWidget("Skill Lv10", 13, HudManager.settings));
                subMenu.add(new ButtonWidget("Skill Lv15", 15, HudManager.settings));
                subMenu.add(new ButtonWidget("Skill Lv20", 17, HudManager.settings));
                subMenu.add(new ButtonWidget("Skill Lv25", 19, HudManager.settings));
                found = false;
                for (int i = 0; i < PlayerData.buildings.size(); i++) {
                    Creature building = (Creature)PlayerData.buildings.get(i);
                    if (building != null && building.level == 1 && building.subKind == 0 && building.kind == 1) found = true;
                }
                if (found) subMenu.add(new ButtonWidget("Trái ác quỷ", 21, HudManager.settings));
                else subMenu.add(new ButtonWidget("Không có kỹ năng Ác Quỷ", 69, HudManager.settings));
                if (HudManager.buffer != null) subMenu.add(new ButtonWidget(new StringBuffer(String.valueOf(!HudManager.active ? "Bật" : "Tắt")).append(" Copy Skin").toString(), 39, HudManager.settings));
                else subMenu.add(new ButtonWidget("Bạn chưa chọn Skin", 6969, HudManager.settings));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Tuan Kai");
                return;
            case 6:
                if (AutoMoveController.enabled = !AutoMoveController.enabled) {
                    AutoMoveController.cursorX   = WorldScreen.player.posX;
                    AutoMoveController.cursorY   = WorldScreen.player.posY;
                    AutoMoveController.pendingIndex = MainCanvas.friendPanel.selectedIndex;
                    GameMapScreen.setMessage("Bật Tàn sát", Fonts.defaultFont);
                } else {
                    GameMapScreen.setMessage("Tắt Tàn sát", Fonts.defaultFont);
                }
                showMainMenu();
                return;
            case 7:
                HudManager.paused = !HudManager.paused;
                GameMapScreen.setMessage(new StringBuffer(String.valueOf(HudManager.paused ? "Bật" : "Tắt")).append(" dùngskillcơbảnphím1").toString(), Fonts.defaultFont);
                showMainMenu();
                return;
            case 8:
                sellPurpleItems = !sellPurpleItems;
                GameMapScreen.setMessage(new StringBuffer(String.valueOf(sellPurpleItems ? "Bật" : "Tắt")).append(" bán đồ tím").toString(), Fonts.defaultFont);
                showChestMenu();
                return;
            case 9:
                if (!QuestAutoHandler.enabled && !AutoMoveController.enabled) {
                    MainCanvas.showAlert("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                    return;
                }
                QuestAutoHandler.enabled = !QuestAutoHandler.enabled;
                GameMapScreen.setMessage(new StringBuffer(String.valueOf(QuestAutoHandler.enabled ? "Bật" : "Tắt")).append(" Auto nhận trả NVL").toString(), Fonts.defaultFont);
                showMainMenu();
                return;
            case 10:
                if (HudManager.useTargetPos = !HudManager.useTargetPos) {
                    HudManager.useBasePos = false;
                    HudManager.targetX    = WorldScreen.player.posX;
                    HudManager.targetY    = WorldScreen.player.posY;
                }
                GameMapScreen.setMessage(new StringBuffer(String.valueOf(HudManager.useTargetPos ? "Bật" : "Tắt")).append(" Auto Gom Quái").toString(), Fonts.defaultFont);
                showMainMenu();
                return;
            case 11:
                subMenu = new ObjectList();
                for (int i = 0; i < 5; i++) subMenu.add(new ButtonWidget(GameTextTable.crewRoleNames[i + 1], 12, i, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Select Class");
                return;
            case 12:
                for (int i = 0; i < 3; i++) ItemIdRemap.firstSlotOverrides[i] = ItemIdRemap.gridIdsA[command][i];
                return;
            case 13:
                subMenu = new ObjectList();
                for (int i = 0; i < 5; i++) subMenu.add(new ButtonWidget(GameTextTable.crewRoleNames[i + 1], 14, i, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Select Class");
                return;
            case 14:
                for (int i = 0; i < 3; i++) ItemIdRemap.firstSlotOverrides[i] = ItemIdRemap.gridIdsB[command][i];
                return;
            case 15:
                subMenu = new ObjectList();
                for (int i = 0; i < 5; i++) subMenu.add(new ButtonWidget(GameTextTable.crewRoleNames[i + 1], 16, i, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Select Class");
                return;
            case 16:
                for (int i = 0; i < 3; i++) ItemIdRemap.firstSlotOverrides[i] = ItemIdRemap.gridIdsC[command][i];
                return;
            case 17:
                subMenu = new ObjectList();
                for (int i = 0; i < 5; i++) subMenu.add(new ButtonWidget(GameTextTable.crewRoleNames[i + 1], 18, i, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Select Class");
                return;
            case 18:
                for (int i = 0; i < 3; i++) ItemIdRemap.firstSlotOverrides[i] = ItemIdRemap.gridIdsD[command][i];
                return;
            case 19:
                subMenu = new ObjectList();
                for (int i = 0; i < 5; i++) subMenu.add(new ButtonWidget(GameTextTable.crewRoleNames[i + 1], 20, i, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Select Class");
                return;
            case 20:
                for (int i = 0; i < 3; i++) ItemIdRemap.firstSlotOverrides[i] = ItemIdRemap.gridIdsE[command][i];
                return;
            case 21:
                subMenu = new ObjectList();
                subMenu.add(new ButtonWidget("Sét",   22, 0, this));
                subMenu.add(new ButtonWidget("Nham",  22, 1, this));
                subMenu.add(new ButtonWidget("Chấn",  22, 2, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Select kỹ năng");
                return;
            case 22:
                for (int i = 0; i < 2; i++) ItemIdRemap.secondSlotOverrides[i] = ItemIdRemap.pairIds[command][i];
                return;
            case 23:
                showRangeMenu();
                return;
            case 24:
                AutoMoveController.moveThreshold += command;
                if (AutoMoveController.moveThreshold <= 150)  AutoMoveController.moveThreshold = 150;
                if (AutoMoveController.moveThreshold > 9999)  AutoMoveController.moveThreshold = 9999;
                if (command == -1) AutoMoveController.moveThreshold = 250;
                showRangeMenu();
                return;
            case 25:
                showSpeedMenu();
                return;
            case 26:
                HudManager.idleLimit -= command;
                if (HudManager.idleLimit <= 0L)      HudManager.idleLimit = 1L;
                if (HudManager.idleLimit >= 100L)    HudManager.idleLimit = 99L;
                showSpeedMenu();
                return;
            case 27:
                ServerSettings settings = ServerSettings.getInstance();
                settings.serverToggle.setSelectedIndex(0, settings.enabled);
                settings.screenManager.show(settings.form);
                return;
            case 28:
                HudManager.autoLeave = !HudManager.autoLeave;
                GameMapScreen.setMessage(new StringBuffer(String.valueOf(HudManager.autoLeave ? "Bật" : "Tắt")).append(" hồi sinh beri").toString(), Fonts.defaultFont);
                showMainMenu();
                return;
            case 29:
                subMenu = new ObjectList();
                subMenu.add(new ButtonWidget(new StringBuffer(String.valueOf(!QuestAutoHandler.enabled ? "Bật" : "Tắt")).append(" auto NVL").toString(), 9, 0, this));
                subMenu.add(new ButtonWidget(new StringBuffer(String.valueOf(!QuestAutoHandler.active ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Auto NVL");
                return;
            case 30:
                QuestAutoHandler.active = !QuestAutoHandler.active;
                GameMapScreen.setMessage(new StringBuffer(String.valueOf(QuestAutoHandler.active ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), Fonts.defaultFont);
                return;
            case 31:
                if (HudManager.useBasePos = !HudManager.useBasePos) HudManager.useTargetPos = false;
                GameMapScreen.setMessage(new StringBuffer(String.valueOf(HudManager.useBasePos ? "Bật " : "Tắt ")).append("đóng băng quái").toString(), Fonts.defaultFont);
                showMainMenu();
                return;
            case 32:
                MainCanvas.loginScreen.addEntry("0", "KAI: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte)0, false);
                MainCanvas.loginScreen.addEntry("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte)0, false);
                MainCanvas.loginScreen.addEntry("0", "", "Chúc ae chơi game vui vẻ", (byte)0, false);
                MainCanvas.loginScreen.addEntry("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte)0, false);
                MainCanvas.loginScreen.addEntry("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte)0, false);
                MainCanvas.loginScreen.addEntry("1", "", "- Ưu tiên quái gần nhân vật", (byte)0, false);
                MainCanvas.loginScreen.addEntry("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte)0, false);
                MainCanvas.loginScreen.addEntry("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte)0, false);
                MainCanvas.loginScreen.addEntry("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte)0, false);
                MainCanvas.loginScreen.addEntry("2", "", "Không nên dùng vì có thể bị ban", (byte)0, false);
                MainCanvas.loginScreen.addEntry("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte)0, false);
                MainCanvas.loginScreen.addEntry("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte)0, false);
                MainCanvas.loginScreen.addEntry("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte)0, false);
                MainCanvas.loginScreen.addEntry("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte)0, false);
                MainCanvas.loginScreen.addEntry("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte)0, false);
                MainCanvas.loginScreen.addEntry("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte)0, false);
                MainCanvas.loginScreen.addEntry("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte)0, false);
                return;
            case 33:
                if (AutoOrderBot.active = !AutoOrderBot.active) {
                    AutoOrderBot.locationChanged = true;
                    AutoOrderBot.lastZone        = MainCanvas.friendPanel.selectedIndex;
                    AutoOrderBot.targetZone      = TileMap.currentTile;
                    GameMapScreen.setMessage(new StringBuffer("Goback ").append(TileMap.getName(AutoOrderBot.lastZone)).append(" K").append(AutoOrderBot.targetZone + 1).toString(), Fonts.defaultFont);
                } else {
                    GameMapScreen.setMessage("Tắt Goback", Fonts.defaultFont);
                }
                showGobackMenu();
                return;
            case 34:
                if (AutoOrderBot.menuScanEnabled = !AutoOrderBot.menuScanEnabled) {
                    GameMapScreen.setMessage("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.defaultFont);
                } else {
                    GameMapScreen.setMessage("Tắt mua supscola khi goback", Fonts.defaultFont);
                }
                showGobackMenu();
                return;
            case 35:
                AutoLogin.visible = !AutoLogin.visible;
                showMainMenu();
                return;
            case 36:
                showGobackMenu();
                return;
            case 37:
                if (!AutoOrderBot.menuScanEnabled) {
                    MainCanvas.showAlert("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                if (command == 1) { AutoOrderBot.chickenEnabled = !AutoOrderBot.chickenEnabled; showGobackMenu(); }
                if (command == 2) { AutoOrderBot.soupEnabled    = !AutoOrderBot.soupEnabled;    showGobackMenu(); }
                if (command == 3) { AutoOrderBot.colaEnabled    = !AutoOrderBot.colaEnabled;    showGobackMenu(); }
                return;
            case 38:
                if (command == 1 && (AutoOrderBot.minQuantity += 100) > 999) AutoOrderBot.minQuantity = 999;
                if (command == 2 && (AutoOrderBot.minQuantity -= 100) < 100) AutoOrderBot.minQuantity = 100;
                showGobackMenu();
                return;
            case 39:
                HudManager.active = !HudManager.active;
                showMainMenu();
                return;
            case 40:
                return;
            case 41:
                subMenu = new ObjectList();
                subMenu.add(new ButtonWidget(new StringBuffer(String.valueOf(!Position.loaded ? "Bật" : "Tắt")).append(" auto TimeSkip").toString(), 42, 0, this));
                subMenu.add(new ButtonWidget(new StringBuffer(String.valueOf(!Position.ready ? "Bật" : "Tắt")).append(" auto Liên tầng").toString(), 42, 1, this));
                MainCanvas.popupMenuSub.showMenu(subMenu, 2, "Auto Phó bản");
                return;
            case 42:
                if (command == 0) { Position.loaded = !Position.loaded; Position.ready = false; }
                if (command == 1) { Position.ready  = !Position.ready;  Position.loaded = false; }
                return;
            default:
                GameMapScreen.setMessage(HudManager.decodeChars(HudManager.encodedText), Fonts.defaultFont);
                return;
        }
    }

    public static void clears() {
        autoOpenEnabled = false;
        chestPending    = false;
        sellPending     = false;
        chestStartTime  = 0L;
        sellStartTime   = 0L;
        chestName       = null;
        sellPurpleItems = false;
        chestUsesLeft   = 0;
    }
}
