package game17;

public final class AutoFeatures extends Screen {
    public static boolean autoOpenEnabled;
    private static boolean openPending;
    private static boolean sellPending;
    private static long openStartMillis;
    private static long sellStartMillis;
    private static String chestName;
    private static boolean sellPurple;
    private static int openCount;

    static { Static.regClass(103); cinitclone(); }

    public static void resetFields() { chestName = ""; sellPurple = false; }

    public static void cinitclone() {
        Loader.addValue(24);
        resetFields();
    }

    public static void updateAutoOpen() {
        if (!autoOpenEnabled) return;
        if (sellPending) {
            // keep waiting while sellable items are still in the bag, up to 5 seconds
            if ((System.currentTimeMillis() - sellStartMillis) <= 5000) {
                int i = 0;
                Card card;
                boolean noneLeft = true;
                while (i < Player2.itemList.size()) {
                    card = (Card) Player2.itemList.get(i);
                    if (card != null && card.type == 3
                        && card.key >= 0 && card.key <= 5
                        && (card.kind == 0 || card.kind == 1 || (sellPurple && card.kind == 2))
                        && card.upgradeLevel == 0 && card.marked == 0) {
                        noneLeft = false;
                        break;
                    }
                    i++;
                }
                if (!noneLeft) return;
            }
            sellPending = false;
            openPending = false;
            return;
        }
        if (openPending) {
            if ((System.currentTimeMillis() - openStartMillis) > 5000 || openCount <= 0) openPending = false;
            return;
        }
        boolean foundChest = false;
        for (int i = 0; i < Player2.itemList.size(); i++) {
            Card card = (Card) Player2.itemList.get(i);
            if (card != null && card.name.equals(chestName) && card.type == 4) {
                openCount = Player2.maxHealth - Player2.itemList.size() - 1;
                if (card.count < openCount && card.count > 0) openCount = card.count;
                if (openCount > 1) openCount = 1;
                for (int j = 0; j < openCount; j++) Network.getInstance().sendShortTwo(card.code);
                openPending = true;
                openStartMillis = System.currentTimeMillis();
                foundChest = true;
                break;
            }
        }
        if (!foundChest) {
            PvpScreen.setTitle(new StringBuffer("Hết ").append(chestName).toString(), Fonts.messageFont);
            autoOpenEnabled = false;
        }
    }

    private static void showChestMenu() {
        ObjectList menu = new ObjectList();
        for (int i = 0; i < Player2.itemList.size(); i++) {
            Card card = (Card) Player2.itemList.get(i);
            if (card != null && card.name.toLowerCase().indexOf("rương") != -1 && card.type == 4) {
                menu.add(new Widget(card.name, 0, card.code, PositionSender.uiState));
            }
        }
        String label;
        if (menu.size() == 0) menu.add(new Widget("Không tìm thấy rương", 69, PositionSender.uiState));
        if (sellPurple) label = "Tắt ";
        else label = "Bật ";
        label = new StringBuffer(String.valueOf(label)).append("bán đồ tím").toString();
        menu.add(new Widget(label, 8, PositionSender.uiState));
        GameCanvas2.controlPanelAlt.showMenu(menu, 2, "Rương");
    }

    public static void startSell() {
        boolean foundItems = false;
        for (int i = 0; i < Player2.itemList.size(); i++) {
            Card card = (Card) Player2.itemList.get(i);
            if (card != null && card.type == 3
                && card.key >= 0 && card.key <= 5
                && (card.kind == 0 || card.kind == 1 || (card.kind == 2 && sellPurple))
                && card.upgradeLevel == 0 && card.marked == 0) {
                Network.getInstance().sendByteShortByteShort((byte) 0, card.code, card.type, (short) 1);
                foundItems = true;
            }
        }
        if (foundItems) {
            sellPending = true;
            sellStartMillis = System.currentTimeMillis();
        } else {
            String tag;
            if (sellPurple) tag = "-Tím";
            else tag = "";
            tag = new StringBuffer("Không tìm thấy đồ Trắng-Xanh")
                    .append(tag).append(" để bán").toString();
            PvpScreen.setTitle(tag, Fonts.messageFont);
        }
    }

    public static void decrementOpenCount() { openCount--; if (openCount < 0) openCount = 0; }

    public static void showAutoMenu() {
        ObjectList menu = new ObjectList();
        String label;
        if (AutoWalker.enabled) label = "Tắt ";
        else label = "Bật ";
        menu.add(new Widget(new StringBuffer(String.valueOf(label)).append("Tàn sát").toString(), 6, PositionSender.uiState));
        menu.add(new Widget("Goback", 36, PositionSender.uiState));
        String label2;
        if (QuestHelper.enabled) label2 = "Tắt ";
        else label2 = "Bật ";
        menu.add(new Widget(new StringBuffer(String.valueOf(label2)).append("Auto nhận trả NVL").toString(), 9, PositionSender.uiState));
        menu.add(new Widget("Phạm Vi Đánh", 23, PositionSender.uiState));
        String label3;
        if (autoOpenEnabled) label3 = "Tắt ";
        else label3 = "";
        menu.add(new Widget(new StringBuffer(String.valueOf(label3)).append("Auto Mở Rương").toString(), 3, PositionSender.uiState));
        String label4;
        if (BossFinder.bossFound) label4 = "Tắt ";
        else label4 = "";
        menu.add(new Widget(new StringBuffer(String.valueOf(label4)).append("Auto Ghim Boss").toString(), 4, PositionSender.uiState));
        String label5;
        if (PositionSender.useTargetPosition) label5 = "Tắt ";
        else label5 = "Bật ";
        menu.add(new Widget(new StringBuffer(String.valueOf(label5)).append("Auto Gom Quái").toString(), 10, PositionSender.uiState));
        menu.add(new Widget("Mod Skill", 5, PositionSender.uiState));
        menu.add(new Widget("Speed Game", 25, PositionSender.uiState));
        String label6;
        if (PositionSender.compactMode) label6 = "Tắt ";
        else label6 = "Bật ";
        menu.add(new Widget(new StringBuffer(String.valueOf(label6)).append("dùngskillcơbảnphím1").toString(), 7, PositionSender.uiState));
        String label7;
        if (PositionSender.autoActionEnabled) label7 = "Tắt ";
        else label7 = "Bật ";
        menu.add(new Widget(new StringBuffer(String.valueOf(label7)).append("Hồi sinh beri").toString(), 28, PositionSender.uiState));
        String label8;
        if (PositionSender.useDefaultPosition) label8 = "Tắt ";
        else label8 = "Bật ";
        menu.add(new Widget(new StringBuffer(String.valueOf(label8)).append("đóngbăngquái").toString(), 31, PositionSender.uiState));
        String label9;
        if (AutoLoginHelper.active) label9 = "Tắt ";
        else label9 = "Bật ";
        menu.add(new Widget(new StringBuffer(String.valueOf(label9)).append("Xóa nền").toString(), 35, PositionSender.uiState));
        menu.add(new Widget("Hướng dẫn", 32, PositionSender.uiState));
        menu.add(new Widget("Cài đặt", 40, PositionSender.uiState));
        menu.add(new Widget("Auto phó bản", 41, PositionSender.uiState));
        GameCanvas2.controlPanelAlt.showMenu(menu, 2, "Minh Tam");
    }

    private static void showRangeMenu() {
        ObjectList menu = new ObjectList();
        menu.add(new Widget("Tăng", 24, 25, PositionSender.uiState));
        menu.add(new Widget("Giảm", 24, -25, PositionSender.uiState));
        menu.add(new Widget("Toàn Map", 24, 9999, PositionSender.uiState));
        menu.add(new Widget("Mặc định", 24, -1, PositionSender.uiState));
        GameCanvas2.controlPanelAlt.showMenu(menu, 2, new StringBuffer("Range (").append(AutoWalker.reachRadius).append(")").toString());
    }

    public final void onMouseUp(int action, int value) {
        switch (action) {
            case 0:
                boolean found = false;
                for (int i = 0; i < Player2.itemList.size(); i++) {
                    Card card = (Card) Player2.itemList.get(i);
                    if (card != null && card.type == 4 && card.code == value) {
                        chestName = card.name;
                        autoOpenEnabled = true;
                        found = true;
                        String msg = new StringBuffer("Bắt đầu auto mở ").append(chestName).toString();
                        PvpScreen.setTitle(msg, Fonts.messageFont);
                        break;
                    }
                }
                if (!found) {
                    PvpScreen.setTitle("Không tìm thấy rương cần auto", Fonts.messageFont);
                }
                return;
            case 1:
                boolean bossFound = false;
                for (int i = 0; i < GameScreen.players.size(); i++) {
                    Player3 monster = (Player3) GameScreen.players.get(i);
                    if (monster != null && monster.type == 1 && monster.state != 0 && monster.id == value) {
                        BossFinder.label = monster.name;
                        BossFinder.bossFound = true;
                        String msg = new StringBuffer("Bắt đầu AutoFocus ").append(BossFinder.label).toString();
                        PvpScreen.setTitle(msg, Fonts.messageFont);
                        bossFound = true;
                        break;
                    }
                }
                if (!bossFound) {
                    PvpScreen.setTitle("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.messageFont);
                }
                return;
            case 2:
                showAutoMenu();
                return;
            case 3:
                if (autoOpenEnabled) {
                    autoOpenEnabled = false;
                    PvpScreen.setTitle("Tắt Auto Mở rương", Fonts.messageFont);
                    return;
                }
                showChestMenu();
                return;
            case 4:
                if (BossFinder.bossFound) {
                    BossFinder.bossFound = false;
                    PvpScreen.setTitle("Tắt AutoFocus", Fonts.messageFont);
                    showAutoMenu();
                    return;
                }
                BossFinder.bossFound = true;
                PvpScreen.setTitle("Bật AutoFocus", Fonts.messageFont);
                showAutoMenu();
                return;
            case 5:
                ObjectList skillMenu = new ObjectList();
                skillMenu.add(new Widget("Skill Lv5", 11, PositionSender.uiState));
                skillMenu.add(new Widget("Skill Lv10", 13, PositionSender.uiState));
                skillMenu.add(new Widget("Skill Lv15", 15, PositionSender.uiState));
                skillMenu.add(new Widget("Skill Lv20", 17, PositionSender.uiState));
                skillMenu.add(new Widget("Skill Lv25", 19, PositionSender.uiState));
                boolean hasEvilForce = false;
                for (int i = 0; i < Player2.trapList.size(); i++) {
                    ItemEntry item = (ItemEntry) Player2.trapList.get(i);
                    if (item != null && item.category == 1 && item.subKind == 0 && item.kind13 == 1) {
                        hasEvilForce = true;
                    }
                }
                if (hasEvilForce) {
                    skillMenu.add(new Widget("Trái ác quỷ", 21, PositionSender.uiState));
                } else {
                    skillMenu.add(new Widget("Không có kỹ năng Ác Quỷ", 69, PositionSender.uiState));
                }
                if (PositionSender.pendingData != null) {
                    String label10;
                    if (PositionSender.hasPendingData) label10 = "Tắt";
                    else label10 = "Bật";
                    label10 = new StringBuffer(String.valueOf(label10))
                            .append(" Copy Skin").toString();
                    skillMenu.add(new Widget(label10, 39, PositionSender.uiState));
                } else {
                    skillMenu.add(new Widget("Bạn chưa chọn Skin", 6969, PositionSender.uiState));
                }
                GameCanvas2.controlPanelAlt.showMenu(skillMenu, 2, "Minh Tam");
                return;
            case 6:
                AutoWalker.enabled = !AutoWalker.enabled;
                if (AutoWalker.enabled) {
                    AutoWalker.targetX = GameScreen.gameState.x;
                    AutoWalker.targetY = GameScreen.gameState.y;
                    AutoWalker.markerOffset = GameCanvas2.cameraTarget.offsetY;
                    String msg = "Bật Tàn sát";
                    PvpScreen.setTitle(msg, Fonts.messageFont);
                } else {
                    PvpScreen.setTitle("Tắt Tàn sát", Fonts.messageFont);
                }
                showAutoMenu();
                return;
            case 7:
                PositionSender.compactMode = !PositionSender.compactMode;
                String msg = PositionSender.compactMode ? "Bật" : "Tắt";
                msg = new StringBuffer(String.valueOf(msg)).append(" dùngskillcơbảnphím1").toString();
                PvpScreen.setTitle(msg, Fonts.messageFont);
                showAutoMenu();
                return;
            case 8:
                sellPurple = !sellPurple;
                msg = sellPurple ? "Bật" : "Tắt";
                msg = new StringBuffer(String.valueOf(msg)).append(" bán đồ tím").toString();
                PvpScreen.setTitle(msg, Fonts.messageFont);
                showChestMenu();
                return;
            case 9:
                if (!QuestHelper.enabled && !AutoWalker.enabled) {
                    GameCanvas2.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                    return;
                }
                QuestHelper.enabled = !QuestHelper.enabled;
                msg = QuestHelper.enabled ? "Bật" : "Tắt";
                msg = new StringBuffer(String.valueOf(msg)).append(" Auto nhận trả NVL").toString();
                PvpScreen.setTitle(msg, Fonts.messageFont);
                showAutoMenu();
                return;
            case 10:
                PositionSender.useTargetPosition = !PositionSender.useTargetPosition;
                if (PositionSender.useTargetPosition) {
                    PositionSender.useDefaultPosition = false;
                    PositionSender.targetX = GameScreen.gameState.x;
                    PositionSender.targetY = GameScreen.gameState.y;
                }
                msg = PositionSender.useTargetPosition ? "Bật" : "Tắt";
                msg = new StringBuffer(String.valueOf(msg)).append(" Auto Gom Quái").toString();
                PvpScreen.setTitle(msg, Fonts.messageFont);
                showAutoMenu();
                return;
            case 11:
                ObjectList classMenu = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classMenu.add(new Widget(UiStrings.weaponStyleNames[i + 1], 12, i, this));
                }
                GameCanvas2.controlPanelAlt.showMenu(classMenu, 2, "Select Class");
                return;
            case 12:
                for (int i = 0; i < 3; i++) {
                    SlotTables.primarySlots[i] = SlotTables.tableA[value][i];
                }
                return;
            case 13:
                ObjectList classMenu2 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classMenu2.add(new Widget(UiStrings.weaponStyleNames[i + 1], 14, i, this));
                }
                GameCanvas2.controlPanelAlt.showMenu(classMenu2, 2, "Select Class");
                return;
            case 14:
                for (int i = 0; i < 3; i++) {
                    SlotTables.primarySlots[i] = SlotTables.tableB[value][i];
                }
                return;
            case 15:
                ObjectList classMenu3 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classMenu3.add(new Widget(UiStrings.weaponStyleNames[i + 1], 16, i, this));
                }
                GameCanvas2.controlPanelAlt.showMenu(classMenu3, 2, "Select Class");
                return;
            case 16:
                for (int i = 0; i < 3; i++) {
                    SlotTables.primarySlots[i] = SlotTables.tableC[value][i];
                }
                return;
            case 17:
                ObjectList classMenu4 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classMenu4.add(new Widget(UiStrings.weaponStyleNames[i + 1], 18, i, this));
                }
                GameCanvas2.controlPanelAlt.showMenu(classMenu4, 2, "Select Class");
                return;
            case 18:
                for (int i = 0; i < 3; i++) {
                    SlotTables.primarySlots[i] = SlotTables.tableD[value][i];
                }
                return;
            case 19:
                ObjectList classMenu5 = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    classMenu5.add(new Widget(UiStrings.weaponStyleNames[i + 1], 20, i, this));
                }
                GameCanvas2.controlPanelAlt.showMenu(classMenu5, 2, "Select Class");
                return;
            case 20:
                for (int i = 0; i < 3; i++) {
                    SlotTables.primarySlots[i] = SlotTables.tableE[value][i];
                }
                return;
            case 21:
                ObjectList skillTypeMenu = new ObjectList();
                skillTypeMenu.add(new Widget("Sét", 22, 0, this));
                skillTypeMenu.add(new Widget("Nham", 22, 1, this));
                skillTypeMenu.add(new Widget("Chấn", 22, 2, this));
                GameCanvas2.controlPanelAlt.showMenu(skillTypeMenu, 2, "Select kỹ năng");
                return;
            case 22:
                for (int i = 0; i < 2; i++) {
                    SlotTables.secondarySlots[i] = SlotTables.tableF[value][i];
                }
                return;
            case 23:
                showRangeMenu();
                return;
            case 24:
                AutoWalker.reachRadius += value;
                if (AutoWalker.reachRadius <= 150) AutoWalker.reachRadius = 150;
                if (AutoWalker.reachRadius > 9999) AutoWalker.reachRadius = 9999;
                if (value == -1) AutoWalker.reachRadius = 250;
                showRangeMenu();
                return;
            case 25:
                showSpeedMenu();
                return;
            case 26:
                PositionSender.lastTimerValue -= (long) value;
                if (PositionSender.lastTimerValue <= 0) PositionSender.lastTimerValue = 1;
                if (PositionSender.lastTimerValue >= 100) PositionSender.lastTimerValue = 99;
                showSpeedMenu();
                return;
            case 27:
                ServerSettingsForm sf = ServerSettingsForm.getInstance();
                sf.useChoice.setSelectedIndex(0, sf.enabled);
                sf.navigator.show(sf.form);
                return;
            case 28:
                PositionSender.autoActionEnabled = !PositionSender.autoActionEnabled;
                msg = PositionSender.autoActionEnabled ? "Bật" : "Tắt";
                msg = new StringBuffer(String.valueOf(msg)).append(" hồi sinh beri").toString();
                PvpScreen.setTitle(msg, Fonts.messageFont);
                showAutoMenu();
                return;
            case 29:
                ObjectList buffMenu = new ObjectList();
                String label11;
                if (QuestHelper.enabled) {
                    label11 = "Tắt";
                } else {
                    label11 = "Bật";
                }
                buffMenu.add(new Widget(new StringBuffer(String.valueOf(label11)).append(" auto NVL").toString(), 9, 0, this));
                String label12;
                if (QuestHelper.questReady) {
                    label12 = "Tắt";
                } else {
                    label12 = "Bật";
                }
                buffMenu.add(new Widget(new StringBuffer(String.valueOf(label12)).append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
                GameCanvas2.controlPanelAlt.showMenu(buffMenu, 2, "Auto NVL");
                return;
            case 30:
                QuestHelper.questReady = !QuestHelper.questReady;
                msg = QuestHelper.questReady ? "Bật" : "Tắt";
                msg = new StringBuffer(String.valueOf(msg)).append("chỉđánhquáichưahoànthành").toString();
                PvpScreen.setTitle(msg, Fonts.messageFont);
                return;
            case 31:
                PositionSender.useDefaultPosition = !PositionSender.useDefaultPosition;
                if (PositionSender.useDefaultPosition) {
                    PositionSender.useTargetPosition = false;
                }
                msg = PositionSender.useDefaultPosition ? "Bật " : "Tắt ";
                msg = new StringBuffer(String.valueOf(msg)).append("đóng băng quái").toString();
                PvpScreen.setTitle(msg, Fonts.messageFont);
                showAutoMenu();
                return;
            case 32:
                GameCanvas2.loginScreen.addLine("0", "MEOW: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
                GameCanvas2.loginScreen.addLine("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
                return;
            case 33:
                AutoFeeder.enabled = !AutoFeeder.enabled;
                if (AutoFeeder.enabled) {
                    AutoFeeder.mapChanged = true;
                    AutoFeeder.lastMapId = GameCanvas2.cameraTarget.offsetY;
                    AutoFeeder.pendingMapId = MapRegion.regionId;
                    String rawName = MapRegion.getName(AutoFeeder.lastMapId) + " K" + (AutoFeeder.pendingMapId + 1);
                    msg = "Goback " + rawName;
                    PvpScreen.setTitle(msg, Fonts.messageFont);
                } else {
                    PvpScreen.setTitle("Tắt Goback", Fonts.messageFont);
                }
                showGobackMenu();
                return;
            case 34:
                AutoFeeder.foodMode = !AutoFeeder.foodMode;
                if (AutoFeeder.foodMode) {
                    PvpScreen.setTitle("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.messageFont);
                } else {
                    PvpScreen.setTitle("Tắt mua supscola khi goback", Fonts.messageFont);
                }
                showGobackMenu();
                return;
            case 35:
                AutoLoginHelper.active = !AutoLoginHelper.active;
                showAutoMenu();
                return;
            case 36:
                showGobackMenu();
                return;
            case 37:
                if (!AutoFeeder.foodMode) {
                    GameCanvas2.showMessage("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                if (value == 1) {
                    AutoFeeder.chickenAllowed = !AutoFeeder.chickenAllowed;
                    showGobackMenu();
                }
                if (value == 2) {
                    AutoFeeder.soupAllowed = !AutoFeeder.soupAllowed;
                    showGobackMenu();
                }
                if (value == 3) {
                    AutoFeeder.colaAllowed = !AutoFeeder.colaAllowed;
                    showGobackMenu();
                    return;
                }
                return;
            case 38:
                if (value == 1) {
                    AutoFeeder.minFoodCount += 100;
                    if (AutoFeeder.minFoodCount > 999) AutoFeeder.minFoodCount = 999;
                }
                if (value == 2) {
                    AutoFeeder.minFoodCount -= 100;
                    if (AutoFeeder.minFoodCount < 100) AutoFeeder.minFoodCount = 100;
                }
                showGobackMenu();
                return;
            case 39:
                PositionSender.hasPendingData = !PositionSender.hasPendingData;
                showAutoMenu();
                return;
            case 40:
                return;
            case 41:
                ObjectList phoBanMenu = new ObjectList();
                String label13;
                if (Position.hasPosition) {
                    label13 = "Tắt";
                } else {
                    label13 = "Bật";
                }
                phoBanMenu.add(new Widget(new StringBuffer(String.valueOf(label13)).append(" auto TimeSkip").toString(), 42, 0, this));
                String label14;
                if (Position.isMoving) {
                    label14 = "Tắt";
                } else {
                    label14 = "Bật";
                }
                phoBanMenu.add(new Widget(new StringBuffer(String.valueOf(label14)).append(" auto Liên tầng").toString(), 42, 1, this));
                GameCanvas2.controlPanelAlt.showMenu(phoBanMenu, 2, "Auto Phó bản");
                return;
            case 42:
                if (value == 0) {
                    Position.hasPosition = !Position.hasPosition;
                    Position.isMoving = false;
                }
                if (value == 1) {
                    Position.isMoving = !Position.isMoving;
                    Position.hasPosition = false;
                    return;
                }
                return;
            default:
                msg = PositionSender.toStringFromCodes(PositionSender.titleChars);
                PvpScreen.setTitle(msg, Fonts.messageFont);
        }
    }

    private static void showSpeedMenu() {
        ObjectList speedMenu = new ObjectList();
        speedMenu.add(new Widget("Tăng 1", 26, 1, PositionSender.uiState));
        speedMenu.add(new Widget("Giảm 1", 26, -1, PositionSender.uiState));
        speedMenu.add(new Widget("Tăng 5", 26, 5, PositionSender.uiState));
        speedMenu.add(new Widget("Giảm 5", 26, -5, PositionSender.uiState));
        GameCanvas2.controlPanelAlt.showMenu(speedMenu, 2, new StringBuffer("Speed (").append(100L - PositionSender.lastTimerValue).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList gobackMenu = new ObjectList();
        String label;
        if (AutoFeeder.enabled) label = "Tắt";
        else label = "Bật";
        gobackMenu.add(new Widget(new StringBuffer(String.valueOf(label)).append(" Goback").toString(), 33, PositionSender.uiState));
        String label2;
        if (AutoFeeder.foodMode) label2 = "Tắt";
        else label2 = "Bật";
        gobackMenu.add(new Widget(new StringBuffer(String.valueOf(label2)).append(" Mua Thức Ăn Khi Goback").toString(), 34, PositionSender.uiState));
        String label3;
        if (AutoFeeder.chickenAllowed) label3 = "Tắt";
        else label3 = "Bật";
        gobackMenu.add(new Widget(new StringBuffer(String.valueOf(label3)).append(" Mua Gà nướng").toString(), 37, 1, PositionSender.uiState));
        String label4;
        if (AutoFeeder.soupAllowed) label4 = "Tắt";
        else label4 = "Bật";
        gobackMenu.add(new Widget(new StringBuffer(String.valueOf(label4)).append(" Mua Súp baratie").toString(), 37, 2, PositionSender.uiState));
        String label5;
        if (AutoFeeder.colaAllowed) label5 = "Tắt";
        else label5 = "Bật";
        gobackMenu.add(new Widget(new StringBuffer(String.valueOf(label5)).append(" Mua Cola").toString(), 37, 3, PositionSender.uiState));
        gobackMenu.add(new Widget(new StringBuffer("Số lượng mua mỗi loại ").append(AutoFeeder.minFoodCount).toString(), 38, 0, PositionSender.uiState));
        gobackMenu.add(new Widget("Tăng 100", 38, 1, PositionSender.uiState));
        gobackMenu.add(new Widget("Giảm 100", 38, 2, PositionSender.uiState));
        GameCanvas2.controlPanelAlt.showMenu(gobackMenu, 2, "Goback");
    }

    public static void clears() {
        autoOpenEnabled = false;
        openPending = false;
        sellPending = false;
        openStartMillis = 0;
        sellStartMillis = 0;
        chestName = null;
        sellPurple = false;
        openCount = 0;
    }
}
