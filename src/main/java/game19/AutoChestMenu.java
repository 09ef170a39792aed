package game19;

public final class AutoChestMenu extends MenuScreen {

    public static boolean autoOpenChest;
    private static boolean chestWaiting;
    private static boolean sellPending;
    private static long chestOpenTime;
    private static long sellStartTime;
    private static String chestName;
    private static boolean sellPurple;
    private static int chestCount;

    static {
        Static.regClass(103);
        cinitclone();
    }

    public static void resetState() {
        chestName = "";
        sellPurple = false;
    }

    public static void cinitclone() {
        ClassInit.run(24);
        resetState();
    }

    public static void updateAutoOpen() {
        if (!autoOpenChest) return;
        if (sellPending) {
            // give the sell requests up to 5 seconds to clear the inventory
            if (System.currentTimeMillis() - sellStartTime > 5000L) {
                sellPending = false;
                chestWaiting = false;
                return;
            }
            boolean found_sellable = false;
            for (int i = 0; i < Hero.inventoryA.size(); i++) {
                Item r;
                if ((r = (Item)Hero.inventoryA.get(i)) == null || r.kind != 3 || r.templateId < 0 || r.templateId > 5) continue;
                if ((r.category != 0 && r.category != 1) && (r.category != 2 || !sellPurple)) continue;
                if (r.enhanceLevel == 0 && r.marked == 0) {
                    found_sellable = true;
                    break;
                }
            }
            if (found_sellable) return;
            sellPending = false;
            chestWaiting = false;
            return;
        }
        if (chestWaiting) {
            if (System.currentTimeMillis() - chestOpenTime > 5000L || chestCount <= 0) {
                chestWaiting = false;
            }
            return;
        }
        boolean found_chest = false;
        for (int i = 0; i < Hero.inventoryA.size(); i++) {
            Item r;
            if ((r = (Item)Hero.inventoryA.get(i)) == null || !r.baseName.equals(chestName) || r.kind != 4) continue;
            int emptySlots = Hero.inventoryCap - Hero.inventoryA.size() - 1;
            chestCount = emptySlots;
            if (r.quantity < emptySlots && r.quantity > 0) chestCount = r.quantity;
            if (chestCount > 1) chestCount = 1;
            for (int i2 = 0; i2 < chestCount; i2++) {
                PacketSender2.getInstance().sendByteOp2(r.typeId);
            }
            chestWaiting = true;
            chestOpenTime = System.currentTimeMillis();
            found_chest = true;
            break;
        }
        if (!found_chest) {
            PlayScreen.setTip(new StringBuffer("Hết ").append(chestName).toString(), Fonts.defaultFont);
            autoOpenChest = false;
        }
    }

    private static void showChestMenu() {
        ObjectList items = new ObjectList();
        for (int i = 0; i < Hero.inventoryA.size(); i++) {
            Item r;
            if ((r = (Item)Hero.inventoryA.get(i)) == null || r.baseName.toLowerCase().indexOf("r\u01b0\u01a1ng") == -1 || r.kind != 4) continue;
            items.add(new MenuItem(r.baseName, 0, r.typeId, GameSession.stateHandler));
        }
        if (items.size() == 0) {
            items.add(new MenuItem("Không tìm thấy rương", 69, GameSession.stateHandler));
        }
        items.add(new MenuItem(new StringBuffer(String.valueOf(sellPurple ? "Tắt " : "Bật ")).append("bán đồ tím").toString(), 8, GameSession.stateHandler));
        GameMain.menu.open(items, 2, "Rương");
    }

    public static void startSell() {
        boolean found = false;
        for (int i = 0; i < Hero.inventoryA.size(); i++) {
            Item r;
            if ((r = (Item)Hero.inventoryA.get(i)) == null || r.kind != 3 || r.templateId < 0 || r.templateId > 5) continue;
            if ((r.category != 0 && r.category != 1) && (r.category != 2 || !sellPurple)) continue;
            if (r.enhanceLevel == 0 && r.marked == 0) {
                PacketSender2.getInstance().sendByteShortByteShort((byte)0, r.typeId, r.kind, (short)1);
                found = true;
            }
        }
        if (!found) {
            PlayScreen.setTip(new StringBuffer("Không tìm thấy đồ Trắng-Xanh").append(sellPurple ? "-Tím" : "").append(" để bán").toString(), Fonts.defaultFont);
            return;
        }
        sellPending = true;
        sellStartTime = System.currentTimeMillis();
    }

    public static void decrementChestCount() {
        if (--chestCount < 0) {
            chestCount = 0;
        }
    }

    public static void showAutoMenu() {
        ObjectList items;
        (items = new ObjectList()).add(new MenuItem(new StringBuffer(String.valueOf(AutoWalk.enabled ? "Tắt " : "Bật ")).append("Tàn sát").toString(), 6, GameSession.stateHandler));
        items.add(new MenuItem("Goback", 36, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(AutoTaskController.enabled ? "Tắt " : "Bật ")).append("Auto nhận trả NVL").toString(), 9, GameSession.stateHandler));
        items.add(new MenuItem("Phạm Vi Đánh", 23, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(autoOpenChest ? "Tắt " : "")).append("Auto Mở Rương").toString(), 3, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(Creature.bossTracking ? "Tắt " : "")).append("Auto Ghim Boss").toString(), 4, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(GameSession.useFixedPosition ? "Tắt " : "Bật ")).append("Auto Gom Quái").toString(), 10, GameSession.stateHandler));
        items.add(new MenuItem("Mod Skill", 5, GameSession.stateHandler));
        items.add(new MenuItem("Speed Game", 25, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(GameSession.useAltMode ? "Tắt " : "Bật ")).append("dùngskillcơbảnphím1").toString(), 7, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(GameSession.autoTeleportEnabled ? "Tắt " : "Bật ")).append("Hồi sinh beri").toString(), 28, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(GameSession.useDefaultPosition ? "Tắt " : "Bật ")).append("đóngbăngquái").toString(), 31, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(AutoLoginState.active ? "Tắt " : "Bật ")).append("Xóa nền").toString(), 35, GameSession.stateHandler));
        items.add(new MenuItem("Hướng dẫn", 32, GameSession.stateHandler));
        items.add(new MenuItem("Cài đặt", 40, GameSession.stateHandler));
        items.add(new MenuItem("Auto phó bản", 41, GameSession.stateHandler));
        GameMain.menu.open(items, 2, "Anh Tu");
    }

    private static void showRangeMenu() {
        ObjectList items;
        (items = new ObjectList()).add(new MenuItem("Tăng", 24, 25, GameSession.stateHandler));
        items.add(new MenuItem("Giảm", 24, -25, GameSession.stateHandler));
        items.add(new MenuItem("Toàn Map", 24, 9999, GameSession.stateHandler));
        items.add(new MenuItem("Mặc định", 24, -1, GameSession.stateHandler));
        GameMain.menu.open(items, 2, new StringBuffer("Range (").append(AutoWalk.range).append(")").toString());
    }

    private static void showSpeedMenu() {
        ObjectList items;
        (items = new ObjectList()).add(new MenuItem("Tăng 1", 26, 1, GameSession.stateHandler));
        items.add(new MenuItem("Giảm 1", 26, -1, GameSession.stateHandler));
        items.add(new MenuItem("Tăng 5", 26, 5, GameSession.stateHandler));
        items.add(new MenuItem("Giảm 5", 26, -5, GameSession.stateHandler));
        GameMain.menu.open(items, 2, new StringBuffer("Speed (").append(100L - GameSession.defaultDelay).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList items;
        (items = new ObjectList()).add(new MenuItem(new StringBuffer(String.valueOf(AutoOrder.enabled ? "Tắt " : "Bật ")).append("Goback").toString(), 33, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(AutoOrder.foodMode ? "Tắt " : "Bật ")).append("Mua Thức Ăn Khi Goback").toString(), 34, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(AutoOrder.allowRice ? "Tắt " : "Bật ")).append("Mua Gà nướng").toString(), 37, 1, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(AutoOrder.allowSoup ? "Tắt " : "Bật ")).append("Mua Súp baratie").toString(), 37, 2, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer(String.valueOf(AutoOrder.allowCola ? "Tắt " : "Bật ")).append("Mua Cola").toString(), 37, 3, GameSession.stateHandler));
        items.add(new MenuItem(new StringBuffer("Số lượng mua mỗi loại ").append(AutoOrder.minStock).toString(), 38, 0, GameSession.stateHandler));
        items.add(new MenuItem("Tăng 100", 38, 1, GameSession.stateHandler));
        items.add(new MenuItem("Giảm 100", 38, 2, GameSession.stateHandler));
        GameMain.menu.open(items, 2, "Goback");
    }

    public final void onRelease(int i, int i2) {
        switch (i) {
            default:
                PlayScreen.setTip(GameSession.codesToString(GameSession.bannerCodes), Fonts.defaultFont);
                break;
            case 0: {
                boolean found = false;
                for (int i3 = 0; i3 < Hero.inventoryA.size(); i3++) {
                    Item r;
                    if ((r = (Item)Hero.inventoryA.get(i3)) == null || r.kind != 4 || r.typeId != i2) continue;
                    chestName = r.baseName;
                    autoOpenChest = true;
                    PlayScreen.setTip(new StringBuffer("Bắt đầu auto mở ").append(chestName).toString(), Fonts.defaultFont);
                    found = true;
                    break;
                }
                if (!found) {
                    PlayScreen.setTip("Không tìm thấy rương cần auto", Fonts.defaultFont);
                }
                return;
            }
            case 1: {
                boolean found_target = false;
                for (int i5 = 0; i5 < GameView.entities.size(); i5++) {
                    Object e;
                    if ((e = GameView.entities.get(i5)) == null || ((Character)e).type != 1 || ((Character)e).state == 0 || ((Character)e).id != i2) continue;
                    Creature.bossName = ((Character)e).name;
                    Creature.bossTracking = true;
                    PlayScreen.setTip(new StringBuffer("Bắt đầu AutoFocus ").append(Creature.bossName).toString(), Fonts.defaultFont);
                    found_target = true;
                    break;
                }
                if (!found_target) {
                    PlayScreen.setTip("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.defaultFont);
                }
                return;
            }
            case 2: {
                showAutoMenu();
                return;
            }
            case 3: {
                if (autoOpenChest) {
                    autoOpenChest = false;
                    PlayScreen.setTip("Tắt Auto Mở rương", Fonts.defaultFont);
                    return;
                }
                showChestMenu();
                return;
            }
            case 4: {
                if (Creature.bossTracking) {
                    Creature.bossTracking = false;
                    PlayScreen.setTip("Tắt AutoFocus", Fonts.defaultFont);
                    showAutoMenu();
                    return;
                }
                Creature.bossTracking = true;
                PlayScreen.setTip("Bật AutoFocus", Fonts.defaultFont);
                showAutoMenu();
                return;
            }
            case 5: {
                ObjectList items;
                (items = new ObjectList()).add(new MenuItem("Skill Lv5", 11, GameSession.stateHandler));
                items.add(new MenuItem("Skill Lv10", 13, GameSession.stateHandler));
                items.add(new MenuItem("Skill Lv15", 15, GameSession.stateHandler));
                items.add(new MenuItem("Skill Lv20", 17, GameSession.stateHandler));
                items.add(new MenuItem("Skill Lv25", 19, GameSession.stateHandler));
                boolean has_curse = false;
                for (int i7 = 0; i7 < Hero.skillBar.size(); i7++) {
                    Structure sk;
                    if ((sk = (Structure)Hero.skillBar.get(i7)) != null && sk.flags6 == 1 && sk.subtype == 0 && sk.type == 1) {
                        has_curse = true;
                    }
                }
                if (has_curse) {
                    items.add(new MenuItem("Trái ác quỷ", 21, GameSession.stateHandler));
                } else {
                    items.add(new MenuItem("Không có kỹ năng Ác Quỷ", 69, GameSession.stateHandler));
                }
                if (GameSession.shortBuffer != null) {
                    items.add(new MenuItem(new StringBuffer(String.valueOf(GameSession.hasBuffer ? "Tắt" : "Bật")).append(" Copy Skin").toString(), 39, GameSession.stateHandler));
                } else {
                    items.add(new MenuItem("Bạn chưa chọn Skin", 6969, GameSession.stateHandler));
                }
                GameMain.menu.open(items, 2, "Anh Tu");
                return;
            }
            case 6: {
                if (AutoWalk.enabled = !AutoWalk.enabled) {
                    AutoWalk.clickX = GameView.localPlayer.x;
                    AutoWalk.clickY = GameView.localPlayer.y;
                    AutoWalk.mapId = GameMain.worldMap.currentId;
                    PlayScreen.setTip("Bật Tàn sát", Fonts.defaultFont);
                } else {
                    PlayScreen.setTip("Tắt Tàn sát", Fonts.defaultFont);
                }
                showAutoMenu();
                return;
            }
            case 7: {
                GameSession.useAltMode = !GameSession.useAltMode;
                PlayScreen.setTip(new StringBuffer(String.valueOf(GameSession.useAltMode ? "Bật" : "Tắt")).append(" dùngskillcơbảnphím1").toString(), Fonts.defaultFont);
                showAutoMenu();
                return;
            }
            case 8: {
                sellPurple = !sellPurple;
                PlayScreen.setTip(new StringBuffer(String.valueOf(sellPurple ? "Bật" : "Tắt")).append(" bán đồ tím").toString(), Fonts.defaultFont);
                showChestMenu();
                return;
            }
            case 9: {
                if (!AutoTaskController.enabled && !AutoWalk.enabled) {
                    GameMain.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                    return;
                }
                AutoTaskController.enabled = !AutoTaskController.enabled;
                PlayScreen.setTip(new StringBuffer(String.valueOf(AutoTaskController.enabled ? "Bật" : "Tắt")).append(" Auto nhận trả NVL").toString(), Fonts.defaultFont);
                showAutoMenu();
                return;
            }
            case 10: {
                if (GameSession.useFixedPosition = !GameSession.useFixedPosition) {
                    GameSession.useDefaultPosition = false;
                    GameSession.fixedX = GameView.localPlayer.x;
                    GameSession.fixedY = GameView.localPlayer.y;
                }
                PlayScreen.setTip(new StringBuffer(String.valueOf(GameSession.useFixedPosition ? "Bật" : "Tắt")).append(" Auto Gom Quái").toString(), Fonts.defaultFont);
                showAutoMenu();
                return;
            }
            case 11: {
                ObjectList items = new ObjectList();
                for (int i9 = 0; i9 < 5; i9++) {
                    items.add(new MenuItem(GameText.classNames[i9 + 1], 12, i9, this));
                }
                GameMain.menu.open(items, 2, "Select Class");
                return;
            }
            case 12: {
                for (int i10 = 0; i10 < 3; i10++) {
                    SpriteIdTables.primaryBonus[i10] = SpriteIdTables.tierTableA[i2][i10];
                }
                return;
            }
            case 13: {
                ObjectList items = new ObjectList();
                for (int i12 = 0; i12 < 5; i12++) {
                    items.add(new MenuItem(GameText.classNames[i12 + 1], 14, i12, this));
                }
                GameMain.menu.open(items, 2, "Select Class");
                return;
            }
            case 14: {
                for (int i13 = 0; i13 < 3; i13++) {
                    SpriteIdTables.primaryBonus[i13] = SpriteIdTables.tierTableB[i2][i13];
                }
                return;
            }
            case 15: {
                ObjectList items = new ObjectList();
                for (int i14 = 0; i14 < 5; i14++) {
                    items.add(new MenuItem(GameText.classNames[i14 + 1], 16, i14, this));
                }
                GameMain.menu.open(items, 2, "Select Class");
                return;
            }
            case 16: {
                for (int i15 = 0; i15 < 3; i15++) {
                    SpriteIdTables.primaryBonus[i15] = SpriteIdTables.tierTableC[i2][i15];
                }
                return;
            }
            case 17: {
                ObjectList items = new ObjectList();
                for (int i16 = 0; i16 < 5; i16++) {
                    items.add(new MenuItem(GameText.classNames[i16 + 1], 18, i16, this));
                }
                GameMain.menu.open(items, 2, "Select Class");
                return;
            }
            case 18: {
                for (int i17 = 0; i17 < 3; i17++) {
                    SpriteIdTables.primaryBonus[i17] = SpriteIdTables.tierTableD[i2][i17];
                }
                return;
            }
            case 19: {
                ObjectList items = new ObjectList();
                for (int i18 = 0; i18 < 5; i18++) {
                    items.add(new MenuItem(GameText.classNames[i18 + 1], 20, i18, this));
                }
                GameMain.menu.open(items, 2, "Select Class");
                return;
            }
            case 20: {
                for (int i19 = 0; i19 < 3; i19++) {
                    SpriteIdTables.primaryBonus[i19] = SpriteIdTables.tierTableE[i2][i19];
                }
                return;
            }
            case 21: {
                ObjectList items;
                (items = new ObjectList()).add(new MenuItem("Sét", 22, 0, this));
                items.add(new MenuItem("Nham", 22, 1, this));
                items.add(new MenuItem("Chấn", 22, 2, this));
                GameMain.menu.open(items, 2, "Select kỹ năng");
                return;
            }
            case 22: {
                for (int i21 = 0; i21 < 2; i21++) {
                    SpriteIdTables.secondaryBonus[i21] = SpriteIdTables.pairTable[i2][i21];
                }
                return;
            }
            case 23: {
                showRangeMenu();
                return;
            }
            case 24: {
                if ((AutoWalk.range += i2) <= 150) {
                    AutoWalk.range = 150;
                }
                if (AutoWalk.range > 9999) {
                    AutoWalk.range = 9999;
                }
                if (i2 == -1) {
                    AutoWalk.range = 250;
                }
                showRangeMenu();
                return;
            }
            case 25: {
                showSpeedMenu();
                return;
            }
            case 26: {
                if ((GameSession.defaultDelay -= i2) <= 0L) {
                    GameSession.defaultDelay = 1L;
                }
                if (GameSession.defaultDelay >= 100L) {
                    GameSession.defaultDelay = 99L;
                }
                showSpeedMenu();
                return;
            }
            case 27: {
                ServerSettingsScreen form;
                (form = ServerSettingsScreen.getInstance()).serverChoice.setSelectedIndex(0, form.serverEnabled);
                form.screenManager.show(form.form);
                return;
            }
            case 28: {
                GameSession.autoTeleportEnabled = !GameSession.autoTeleportEnabled;
                PlayScreen.setTip(new StringBuffer(String.valueOf(GameSession.autoTeleportEnabled ? "Bật" : "Tắt")).append(" hồi sinh beri").toString(), Fonts.defaultFont);
                showAutoMenu();
                return;
            }
            case 29: {
                ObjectList items;
                (items = new ObjectList()).add(new MenuItem(new StringBuffer(String.valueOf(AutoTaskController.enabled ? "Tắt" : "Bật")).append(" auto NVL").toString(), 9, 0, this));
                items.add(new MenuItem(new StringBuffer(String.valueOf(AutoTaskController.ready ? "Tắt" : "Bật")).append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
                GameMain.menu.open(items, 2, "Auto NVL");
                return;
            }
            case 30: {
                AutoTaskController.ready = !AutoTaskController.ready;
                PlayScreen.setTip(new StringBuffer(String.valueOf(AutoTaskController.ready ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), Fonts.defaultFont);
                return;
            }
            case 31: {
                if (GameSession.useDefaultPosition = !GameSession.useDefaultPosition) {
                    GameSession.useFixedPosition = false;
                }
                PlayScreen.setTip(new StringBuffer(String.valueOf(GameSession.useDefaultPosition ? "Bật " : "Tắt ")).append("đóng băng quái").toString(), Fonts.defaultFont);
                showAutoMenu();
                return;
            }
            case 32: {
                GameMain.loginScreen.addMessage("0", "TOBI: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte)0, false);
                GameMain.loginScreen.addMessage("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte)0, false);
                GameMain.loginScreen.addMessage("0", "", "Chúc ae chơi game vui vẻ", (byte)0, false);
                GameMain.loginScreen.addMessage("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte)0, false);
                GameMain.loginScreen.addMessage("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte)0, false);
                GameMain.loginScreen.addMessage("1", "", "- Ưu tiên quái gần nhân vật", (byte)0, false);
                GameMain.loginScreen.addMessage("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte)0, false);
                GameMain.loginScreen.addMessage("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte)0, false);
                GameMain.loginScreen.addMessage("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte)0, false);
                GameMain.loginScreen.addMessage("2", "", "Không nên dùng vì có thể bị ban", (byte)0, false);
                GameMain.loginScreen.addMessage("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte)0, false);
                GameMain.loginScreen.addMessage("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte)0, false);
                GameMain.loginScreen.addMessage("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte)0, false);
                GameMain.loginScreen.addMessage("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte)0, false);
                GameMain.loginScreen.addMessage("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte)0, false);
                GameMain.loginScreen.addMessage("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte)0, false);
                GameMain.loginScreen.addMessage("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte)0, false);
                return;
            }
            case 33: {
                if (AutoOrder.enabled = !AutoOrder.enabled) {
                    AutoOrder.locationChanged = true;
                    AutoOrder.lastLocation = GameMain.worldMap.currentId;
                    AutoOrder.pendingTarget = MapRegion.rotation;
                    PlayScreen.setTip(new StringBuffer("Goback ").append(MapRegion.getName(AutoOrder.lastLocation)).append(" K").append(AutoOrder.pendingTarget + 1).toString(), Fonts.defaultFont);
                } else {
                    PlayScreen.setTip("Tắt Goback", Fonts.defaultFont);
                }
                showGobackMenu();
                return;
            }
            case 34: {
                if (AutoOrder.foodMode = !AutoOrder.foodMode) {
                    PlayScreen.setTip("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.defaultFont);
                } else {
                    PlayScreen.setTip("Tắt mua supscola khi goback", Fonts.defaultFont);
                }
                showGobackMenu();
                return;
            }
            case 35: {
                AutoLoginState.active = !AutoLoginState.active;
                showAutoMenu();
                return;
            }
            case 36: {
                showGobackMenu();
                return;
            }
            case 37: {
                if (!AutoOrder.foodMode) {
                    GameMain.showMessage("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                if (i2 == 1) {
                    AutoOrder.allowRice = !AutoOrder.allowRice;
                    showGobackMenu();
                }
                if (i2 == 2) {
                    AutoOrder.allowSoup = !AutoOrder.allowSoup;
                    showGobackMenu();
                }
                if (i2 == 3) {
                    AutoOrder.allowCola = !AutoOrder.allowCola;
                    showGobackMenu();
                    return;
                }
                break;
            }
            case 38: {
                if (i2 == 1 && (AutoOrder.minStock += 100) > 999) {
                    AutoOrder.minStock = 999;
                }
                if (i2 == 2 && (AutoOrder.minStock -= 100) < 100) {
                    AutoOrder.minStock = 100;
                }
                showGobackMenu();
                return;
            }
            case 39: {
                GameSession.hasBuffer = !GameSession.hasBuffer;
                showAutoMenu();
                return;
            }
            case 40: {
                return;
            }
            case 41: {
                ObjectList items;
                (items = new ObjectList()).add(new MenuItem(new StringBuffer(String.valueOf(Waypoint.ready ? "Tắt" : "Bật")).append(" auto TimeSkip").toString(), 42, 0, this));
                items.add(new MenuItem(new StringBuffer(String.valueOf(Waypoint.active ? "Tắt" : "Bật")).append(" auto Liên tầng").toString(), 42, 1, this));
                GameMain.menu.open(items, 2, "Auto Phó bản");
                return;
            }
            case 42: {
                if (i2 == 0) {
                    Waypoint.ready = !Waypoint.ready;
                    Waypoint.active = false;
                }
                if (i2 == 1) {
                    Waypoint.active = !Waypoint.active;
                    Waypoint.ready = false;
                    return;
                }
                break;
            }
        }
    }

    public static void clears() {
        autoOpenChest = false;
        chestWaiting = false;
        sellPending = false;
        chestOpenTime = 0L;
        sellStartTime = 0L;
        chestName = null;
        sellPurple = false;
        chestCount = 0;
    }
}
