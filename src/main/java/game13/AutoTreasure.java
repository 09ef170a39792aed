package game13;

public final class AutoTreasure extends Screen {
    public static boolean autoOpenEnabled;
    private static boolean autoOpenWaiting;
    private static boolean autoSellActive;
    private static long autoOpenStartTime;
    private static long autoSellStartTime;
    private static String autoOpenTargetName;
    private static boolean sellPurpleEnabled;
    private static int autoOpenRemaining;

    public static void resetSettings() {
        autoOpenTargetName = "";
        sellPurpleEnabled = false;
    }

    public static void init() {
        IntValueHolder.addValue(24);
        resetSettings();
    }

    public static void runAutoTick() {
        if(autoOpenEnabled) {
            // After selling, wait up to 5 seconds until no sellable item is left
            if(autoSellActive) {
                if(System.currentTimeMillis() - autoSellStartTime > 5000L) {
                    autoSellActive = false;
                    autoOpenWaiting = false;
                    return;
                }
                boolean noTradeableItems = true;
                for(int i = 0; i < Player2.allyUnits.size(); i++) {
                    Item item;
                    if((item = (Item)Player2.allyUnits.get(i)) != null && item.type == 3 && item.lookupKey >= 0 && item.lookupKey <= 5) {
                        boolean shouldSell = false;
                        if(item.subType == 0 || item.subType == 1) {
                            shouldSell = true;
                        } else if(item.subType == 2 && sellPurpleEnabled) {
                            shouldSell = true;
                        }
                        if(shouldSell && item.upgradeLevel == 0 && item.hasIcon == 0) {
                            noTradeableItems = false;
                            break;
                        }
                    }
                }
                if(noTradeableItems) {
                    autoSellActive = false;
                    autoOpenWaiting = false;
                }
                return;
            }
            // After opening, wait up to 5 seconds or until all pending opens are confirmed
            if(autoOpenWaiting) {
                if(System.currentTimeMillis() - autoOpenStartTime > 5000L || autoOpenRemaining <= 0) {
                    autoOpenWaiting = false;
                }
                return;
            }
            boolean foundChest = false;
            for(int i = 0; i < Player2.allyUnits.size(); i++) {
                Item item;
                if((item = (Item)Player2.allyUnits.get(i)) != null && item.baseName.equals(autoOpenTargetName) && item.type == 4) {
                    autoOpenRemaining = Player2.slotCount - Player2.allyUnits.size() - 1;
                    if(item.charges < autoOpenRemaining && item.charges > 0) {
                        autoOpenRemaining = item.charges;
                    }
                    if(autoOpenRemaining > 1) {
                        autoOpenRemaining = 1;
                    }
                    for(int count = 0; count < autoOpenRemaining; count++) {
                        MessageSender.getInstance().sendShortCommand(item.itemId);
                    }
                    autoOpenWaiting = true;
                    autoOpenStartTime = System.currentTimeMillis();
                    foundChest = true;
                    break;
                }
            }
            if(!foundChest) {
                BattleScreen.setBannerText(new StringBuffer("Hết ").append(autoOpenTargetName).toString(), Fonts.normal);
                autoOpenEnabled = false;
            }
            return;
        }
    }

    private static void showChestMenu() {
        ObjectList chests = new ObjectList();
        for(int i = 0; i < Player2.allyUnits.size(); i++) {
            Item item;
            if((item = (Item)Player2.allyUnits.get(i)) != null && item.baseName.toLowerCase().indexOf("rương") != -1 && item.type == 4) {
                chests.add(new Widget(item.baseName, 0, item.itemId, GameUpdater.resources));
            }
        }
        if(chests.size() == 0) {
            chests.add(new Widget("Không tìm thấy rương", 69, GameUpdater.resources));
        }
        chests.add(new Widget(new StringBuffer(String.valueOf(!sellPurpleEnabled ? "Bật " : "Tắt ")).append("bán đồ tím").toString(), 8, GameUpdater.resources));
        GameScreen3.touchPadAlt.showMenu(chests, 2, "Rương");
    }

    public static void startAutoSell() {
        boolean hasItems = false;
        for(int i = 0; i < Player2.allyUnits.size(); i++) {
            Item item;
            if((item = (Item)Player2.allyUnits.get(i)) != null && item.type == 3 && item.lookupKey >= 0 && item.lookupKey <= 5) {
                boolean shouldSell = false;
                if(item.subType == 0 || item.subType == 1) {
                    shouldSell = true;
                } else if(item.subType == 2 && sellPurpleEnabled) {
                    shouldSell = true;
                }
                if(shouldSell && item.upgradeLevel == 0 && item.hasIcon == 0) {
                    MessageSender.getInstance().sendByteShortByteShort((byte)0, item.itemId, item.type, (short)1);
                    hasItems = true;
                }
            }
        }
        if(!hasItems) {
            BattleScreen.setBannerText(new StringBuffer("Không tìm thấy đồ Trắng-Xanh").append(sellPurpleEnabled ? "-Tím" : "").append(" để bán").toString(), Fonts.normal);
            return;
        }
        autoSellActive = true;
        autoSellStartTime = System.currentTimeMillis();
    }

    public static void decrementRemaining() {
        autoOpenRemaining--;
        if(autoOpenRemaining < 0) {
            autoOpenRemaining = 0;
        }
    }

    public static void showMainMenu() {
        ObjectList menuItems = new ObjectList();
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!PathAssist.enabled ? "Bật " : "Tắt ")).append("Tàn sát").toString(), 6, GameUpdater.resources));
        menuItems.add(new Widget("Goback", 36, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!AutoQuestController.enabled ? "Bật " : "Tắt ")).append("Auto nhận trả NVL").toString(), 9, GameUpdater.resources));
        menuItems.add(new Widget("Phạm Vi Đánh", 23, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!autoOpenEnabled ? "" : "Tắt ")).append("Auto Mở Rương").toString(), 3, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!BossTargeter.searchEnabled ? "" : "Tắt ")).append("Auto Ghim Boss").toString(), 4, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!GameUpdater.followTarget ? "Bật " : "Tắt ")).append("Auto Gom Quái").toString(), 10, GameUpdater.resources));
        menuItems.add(new Widget("Mod Skill", 5, GameUpdater.resources));
        menuItems.add(new Widget("Speed Game", 25, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!GameUpdater.useAltLayout ? "Bật " : "Tắt ")).append("dùngskillcơbảnphím1").toString(), 7, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!GameUpdater.autoRetryEnabled ? "Bật " : "Tắt ")).append("Hồi sinh beri").toString(), 28, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!GameUpdater.useDefaultTarget ? "Bật " : "Tắt ")).append("đóngbăngquái").toString(), 31, GameUpdater.resources));
        menuItems.add(new Widget(new StringBuffer(String.valueOf(!AutoLoginHint.visible ? "Bật " : "Tắt ")).append("Xóa nền").toString(), 35, GameUpdater.resources));
        menuItems.add(new Widget("Hướng dẫn", 32, GameUpdater.resources));
        menuItems.add(new Widget("Cài đặt", 40, GameUpdater.resources));
        menuItems.add(new Widget("Auto phó bản", 41, GameUpdater.resources));
        GameScreen3.touchPadAlt.showMenu(menuItems, 2, "Quang Tu");
    }

    private static void showRangeMenu() {
        ObjectList rangeItems = new ObjectList();
        rangeItems.add(new Widget("Tăng", 24, 25, GameUpdater.resources));
        rangeItems.add(new Widget("Giảm", 24, -25, GameUpdater.resources));
        rangeItems.add(new Widget("Toàn Map", 24, 9999, GameUpdater.resources));
        rangeItems.add(new Widget("Mặc định", 24, -1, GameUpdater.resources));
        GameScreen3.touchPadAlt.showMenu(rangeItems, 2, new StringBuffer("Range (").append(PathAssist.radius).append(")").toString());
    }

    private static void showSpeedMenu() {
        ObjectList speedItems = new ObjectList();
        speedItems.add(new Widget("Tăng 1", 26, 1, GameUpdater.resources));
        speedItems.add(new Widget("Giảm 1", 26, -1, GameUpdater.resources));
        speedItems.add(new Widget("Tăng 5", 26, 5, GameUpdater.resources));
        speedItems.add(new Widget("Giảm 5", 26, -5, GameUpdater.resources));
        GameScreen3.touchPadAlt.showMenu(speedItems, 2, new StringBuffer("Speed (").append(100L - GameUpdater.sendInterval).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList gobackItems = new ObjectList();
        gobackItems.add(new Widget(new StringBuffer(String.valueOf(!AutoFeeder.feedingActive ? "Bật " : "Tắt ")).append("Goback").toString(), 33, GameUpdater.resources));
        gobackItems.add(new Widget(new StringBuffer(String.valueOf(!AutoFeeder.shopOpen ? "Bật " : "Tắt ")).append("Mua Thức Ăn Khi Goback").toString(), 34, GameUpdater.resources));
        gobackItems.add(new Widget(new StringBuffer(String.valueOf(!AutoFeeder.chickenEnabled ? "Bật " : "Tắt ")).append("Mua Gà nướng").toString(), 37, 1, GameUpdater.resources));
        gobackItems.add(new Widget(new StringBuffer(String.valueOf(!AutoFeeder.soupEnabled ? "Bật " : "Tắt ")).append("Mua Súp baratie").toString(), 37, 2, GameUpdater.resources));
        gobackItems.add(new Widget(new StringBuffer(String.valueOf(!AutoFeeder.colaEnabled ? "Bật " : "Tắt ")).append("Mua Cola").toString(), 37, 3, GameUpdater.resources));
        gobackItems.add(new Widget(new StringBuffer("Số lượng mua mỗi loại ").append(AutoFeeder.foodThreshold).toString(), 38, 0, GameUpdater.resources));
        gobackItems.add(new Widget("Tăng 100", 38, 1, GameUpdater.resources));
        gobackItems.add(new Widget("Giảm 100", 38, 2, GameUpdater.resources));
        GameScreen3.touchPadAlt.showMenu(gobackItems, 2, "Goback");
    }

    @Override
    public final void onDrag(int identifier, int param) {
        switch(identifier) {
            case 0:
                boolean foundChest = false;
                for(int i = 0; i < Player2.allyUnits.size(); i++) {
                    Item item;
                    if((item = (Item)Player2.allyUnits.get(i)) != null && item.type == 4 && item.itemId == param) {
                        autoOpenTargetName = item.baseName;
                        autoOpenEnabled = true;
                        BattleScreen.setBannerText(new StringBuffer("Bắt đầu auto mở ").append(autoOpenTargetName).toString(), Fonts.normal);
                        foundChest = true;
                        break;
                    }
                }
                if(!foundChest) {
                    BattleScreen.setBannerText("Không tìm thấy rương cần auto", Fonts.normal);
                    return;
                }
                break;
            case 1:
                boolean foundPlayer = false;
                for(int i = 0; i < GameWorld.players.size(); i++) {
                    Actor3 player;
                    if((player = (Actor3)GameWorld.players.get(i)) != null && player.kind == 1 && player.attackable != 0 && player.serverId == param) {
                        BossTargeter.label = player.displayName;
                        BossTargeter.searchEnabled = true;
                        BattleScreen.setBannerText(new StringBuffer("Bắt đầu AutoFocus ").append(BossTargeter.label).toString(), Fonts.normal);
                        foundPlayer = true;
                        break;
                    }
                }
                if(!foundPlayer) {
                    BattleScreen.setBannerText("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.normal);
                    return;
                }
                break;
            case 2:
                showMainMenu();
                return;
            case 3:
                if(autoOpenEnabled) {
                    autoOpenEnabled = false;
                    BattleScreen.setBannerText("Tắt Auto Mở rương", Fonts.normal);
                    return;
                }
                showChestMenu();
                return;
            case 4:
                if(BossTargeter.searchEnabled) {
                    BossTargeter.searchEnabled = false;
                    BattleScreen.setBannerText("Tắt AutoFocus", Fonts.normal);
                    showMainMenu();
                    return;
                }
                BossTargeter.searchEnabled = true;
                BattleScreen.setBannerText("Bật AutoFocus", Fonts.normal);
                showMainMenu();
                return;
            case 5:
                ObjectList skillItems = new ObjectList();
                skillItems.add(new Widget("Skill Lv5", 11, GameUpdater.resources));
                skillItems.add(new Widget("Skill Lv10", 13, GameUpdater.resources));
                skillItems.add(new Widget("Skill Lv15", 15, GameUpdater.resources));
                skillItems.add(new Widget("Skill Lv20", 17, GameUpdater.resources));
                skillItems.add(new Widget("Skill Lv25", 19, GameUpdater.resources));
                boolean hasEvilSkill = false;
                for(int i = 0; i < Player2.learnedSpells.size(); i++) {
                    ItemInfo skill;
                    if((skill = (ItemInfo)Player2.learnedSpells.get(i)) != null && skill.flag2 == 1 && skill.subKind == 0 && skill.kind == 1) {
                        hasEvilSkill = true;
                    }
                }
                if(hasEvilSkill) {
                    skillItems.add(new Widget("Trái ác quỷ", 21, GameUpdater.resources));
                } else {
                    skillItems.add(new Widget("Không có kỹ năng Ác Quỷ", 69, GameUpdater.resources));
                }
                if(GameUpdater.packetBuffer != null) {
                    skillItems.add(new Widget(new StringBuffer(String.valueOf(GameUpdater.hasPendingData ? "Tắt" : "Bật")).append(" Copy Skin").toString(), 39, GameUpdater.resources));
                } else {
                    skillItems.add(new Widget("Bạn chưa chọn Skin", 6969, GameUpdater.resources));
                }
                GameScreen3.touchPadAlt.showMenu(skillItems, 2, "Quang Tu");
                return;
            case 6:
                if(PathAssist.enabled = !PathAssist.enabled) {
                    PathAssist.cursorX = GameWorld.localPlayer.posX;
                    PathAssist.cursorY = GameWorld.localPlayer.posY;
                    PathAssist.offsetX = GameScreen3.friendList.mapId;
                    BattleScreen.setBannerText("Bật Tàn sát", Fonts.normal);
                } else {
                    BattleScreen.setBannerText("Tắt Tàn sát", Fonts.normal);
                }
                showMainMenu();
                return;
            case 7:
                GameUpdater.useAltLayout = !GameUpdater.useAltLayout;
                BattleScreen.setBannerText(new StringBuffer(String.valueOf(GameUpdater.useAltLayout ? "Bật" : "Tắt")).append(" dùngskillcơbảnphím1").toString(), Fonts.normal);
                showMainMenu();
                return;
            case 8:
                sellPurpleEnabled = !sellPurpleEnabled;
                BattleScreen.setBannerText(new StringBuffer(String.valueOf(sellPurpleEnabled ? "Bật" : "Tắt")).append(" bán đồ tím").toString(), Fonts.normal);
                showChestMenu();
                return;
            case 9:
                if(!AutoQuestController.enabled && !PathAssist.enabled) {
                    GameScreen3.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                    return;
                }
                AutoQuestController.enabled = !AutoQuestController.enabled;
                BattleScreen.setBannerText(new StringBuffer(String.valueOf(AutoQuestController.enabled ? "Bật" : "Tắt")).append(" Auto nhận trả NVL").toString(), Fonts.normal);
                showMainMenu();
                return;
            case 10:
                if(GameUpdater.followTarget = !GameUpdater.followTarget) {
                    GameUpdater.useDefaultTarget = false;
                    GameUpdater.targetX = GameWorld.localPlayer.posX;
                    GameUpdater.targetY = GameWorld.localPlayer.posY;
                }
                BattleScreen.setBannerText(new StringBuffer(String.valueOf(GameUpdater.followTarget ? "Bật" : "Tắt")).append(" Auto Gom Quái").toString(), Fonts.normal);
                showMainMenu();
                return;
            case 11:
                ObjectList jobGroupA = new ObjectList();
                for(int i = 0; i < 5; i++) {
                    jobGroupA.add(new Widget(GameStrings.jobNames[i + 1], 12, i, this));
                }
                GameScreen3.touchPadAlt.showMenu(jobGroupA, 2, "Select Class");
                return;
            case 12:
                for(int i = 0; i < 3; i++) {
                    ItemIdTable.slotOverridesA[i] = ItemIdTable.groupIdsA[param][i];
                }
                return;
            case 13:
                ObjectList jobGroupB = new ObjectList();
                for(int i = 0; i < 5; i++) {
                    jobGroupB.add(new Widget(GameStrings.jobNames[i + 1], 14, i, this));
                }
                GameScreen3.touchPadAlt.showMenu(jobGroupB, 2, "Select Class");
                return;
            case 14:
                for(int i = 0; i < 3; i++) {
                    ItemIdTable.slotOverridesA[i] = ItemIdTable.groupIdsB[param][i];
                }
                return;
            case 15:
                ObjectList jobGroupC = new ObjectList();
                for(int i = 0; i < 5; i++) {
                    jobGroupC.add(new Widget(GameStrings.jobNames[i + 1], 16, i, this));
                }
                GameScreen3.touchPadAlt.showMenu(jobGroupC, 2, "Select Class");
                return;
            case 16:
                for(int i = 0; i < 3; i++) {
                    ItemIdTable.slotOverridesA[i] = ItemIdTable.groupIdsC[param][i];
                }
                return;
            case 17:
                ObjectList jobGroupD = new ObjectList();
                for(int i = 0; i < 5; i++) {
                    jobGroupD.add(new Widget(GameStrings.jobNames[i + 1], 18, i, this));
                }
                GameScreen3.touchPadAlt.showMenu(jobGroupD, 2, "Select Class");
                return;
            case 18:
                for(int i = 0; i < 3; i++) {
                    ItemIdTable.slotOverridesA[i] = ItemIdTable.groupIdsD[param][i];
                }
                return;
            case 19:
                ObjectList jobGroupE = new ObjectList();
                for(int i = 0; i < 5; i++) {
                    jobGroupE.add(new Widget(GameStrings.jobNames[i + 1], 20, i, this));
                }
                GameScreen3.touchPadAlt.showMenu(jobGroupE, 2, "Select Class");
                return;
            case 20:
                for(int i = 0; i < 3; i++) {
                    ItemIdTable.slotOverridesA[i] = ItemIdTable.groupIdsE[param][i];
                }
                return;
            case 21:
                ObjectList evilSkillItems = new ObjectList();
                evilSkillItems.add(new Widget("Sét", 22, 0, this));
                evilSkillItems.add(new Widget("Nham", 22, 1, this));
                evilSkillItems.add(new Widget("Chấn", 22, 2, this));
                GameScreen3.touchPadAlt.showMenu(evilSkillItems, 2, "Select kỹ năng");
                return;
            case 22:
                for(int i = 0; i < 2; i++) {
                    ItemIdTable.slotOverridesB[i] = ItemIdTable.groupIdsF[param][i];
                }
                return;
            case 23:
                showRangeMenu();
                return;
            case 24:
                PathAssist.radius += param;
                if(PathAssist.radius <= 150) {
                    PathAssist.radius = 150;
                }
                if(PathAssist.radius > 9999) {
                    PathAssist.radius = 9999;
                }
                if(param == -1) {
                    PathAssist.radius = 250;
                }
                showRangeMenu();
                return;
            case 25:
                showSpeedMenu();
                return;
            case 26:
                GameUpdater.sendInterval -= param;
                if(GameUpdater.sendInterval <= 0L) {
                    GameUpdater.sendInterval = 1L;
                }
                if(GameUpdater.sendInterval >= 100L) {
                    GameUpdater.sendInterval = 99L;
                }
                showSpeedMenu();
                return;
            case 27:
                ServerConfigScreen serverScreen;
                (serverScreen = ServerConfigScreen.getInstance()).serverChoice.setSelectedIndex(0, serverScreen.enabled);
                serverScreen.navigator.show(serverScreen.form);
                return;
            case 28:
                GameUpdater.autoRetryEnabled = !GameUpdater.autoRetryEnabled;
                BattleScreen.setBannerText(new StringBuffer(String.valueOf(GameUpdater.autoRetryEnabled ? "Bật" : "Tắt")).append(" hồi sinh beri").toString(), Fonts.normal);
                showMainMenu();
                return;
            case 29:
                ObjectList autoQuestItems = new ObjectList();
                autoQuestItems.add(new Widget(new StringBuffer(String.valueOf(!AutoQuestController.enabled ? "Bật" : "Tắt")).append(" auto NVL").toString(), 9, 0, this));
                autoQuestItems.add(new Widget(new StringBuffer(String.valueOf(!AutoQuestController.ready ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
                GameScreen3.touchPadAlt.showMenu(autoQuestItems, 2, "Auto NVL");
                return;
            case 30:
                AutoQuestController.ready = !AutoQuestController.ready;
                BattleScreen.setBannerText(new StringBuffer(String.valueOf(AutoQuestController.ready ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), Fonts.normal);
                return;
            case 31:
                if(GameUpdater.useDefaultTarget = !GameUpdater.useDefaultTarget) {
                    GameUpdater.followTarget = false;
                }
                BattleScreen.setBannerText(new StringBuffer(String.valueOf(GameUpdater.useDefaultTarget ? "Bật " : "Tắt ")).append("đóng băng quái").toString(), Fonts.normal);
                showMainMenu();
                return;
            case 32:
                GameScreen3.hudLayer.addEntry("0", "MEOW: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte)0, false);
                GameScreen3.hudLayer.addEntry("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte)0, false);
                GameScreen3.hudLayer.addEntry("0", "", "Chúc ae chơi game vui vẻ", (byte)0, false);
                GameScreen3.hudLayer.addEntry("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte)0, false);
                GameScreen3.hudLayer.addEntry("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte)0, false);
                GameScreen3.hudLayer.addEntry("1", "", "- Ưu tiên quái gần nhân vật", (byte)0, false);
                GameScreen3.hudLayer.addEntry("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte)0, false);
                GameScreen3.hudLayer.addEntry("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte)0, false);
                GameScreen3.hudLayer.addEntry("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte)0, false);
                GameScreen3.hudLayer.addEntry("2", "", "Không nên dùng vì có thể bị ban", (byte)0, false);
                GameScreen3.hudLayer.addEntry("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte)0, false);
                GameScreen3.hudLayer.addEntry("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte)0, false);
                GameScreen3.hudLayer.addEntry("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte)0, false);
                GameScreen3.hudLayer.addEntry("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte)0, false);
                GameScreen3.hudLayer.addEntry("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte)0, false);
                GameScreen3.hudLayer.addEntry("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte)0, false);
                GameScreen3.hudLayer.addEntry("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte)0, false);
                return;
            case 33:
                if(AutoFeeder.feedingActive = !AutoFeeder.feedingActive) {
                    AutoFeeder.zoneChangePending = true;
                    AutoFeeder.lastMapId = GameScreen3.friendList.mapId;
                    AutoFeeder.targetMapId = GameMap.frame;
                    BattleScreen.setBannerText(new StringBuffer("Goback ").append(GameMap.getName(AutoFeeder.lastMapId)).append(" K").append(AutoFeeder.targetMapId + 1).toString(), Fonts.normal);
                } else {
                    BattleScreen.setBannerText("Tắt Goback", Fonts.normal);
                }
                showGobackMenu();
                return;
            case 34:
                if(AutoFeeder.shopOpen = !AutoFeeder.shopOpen) {
                    BattleScreen.setBannerText("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.normal);
                } else {
                    BattleScreen.setBannerText("Tắt mua supscola khi goback", Fonts.normal);
                }
                showGobackMenu();
                return;
            case 35:
                AutoLoginHint.visible = !AutoLoginHint.visible;
                showMainMenu();
                return;
            case 36:
                showGobackMenu();
                return;
            case 37:
                if(!AutoFeeder.shopOpen) {
                    GameScreen3.showMessage("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                if(param == 1) {
                    AutoFeeder.chickenEnabled = !AutoFeeder.chickenEnabled;
                    showGobackMenu();
                }
                if(param == 2) {
                    AutoFeeder.soupEnabled = !AutoFeeder.soupEnabled;
                    showGobackMenu();
                }
                if(param == 3) {
                    AutoFeeder.colaEnabled = !AutoFeeder.colaEnabled;
                    showGobackMenu();
                    return;
                }
                break;
            case 38:
                if(param == 1) {
                    AutoFeeder.foodThreshold += 100;
                    if(AutoFeeder.foodThreshold > 999) {
                        AutoFeeder.foodThreshold = 999;
                    }
                }
                if(param == 2) {
                    AutoFeeder.foodThreshold -= 100;
                    if(AutoFeeder.foodThreshold < 100) {
                        AutoFeeder.foodThreshold = 100;
                    }
                }
                showGobackMenu();
                return;
            case 39:
                GameUpdater.hasPendingData = !GameUpdater.hasPendingData;
                showMainMenu();
                return;
            case 40:
                return;
            case 41:
                ObjectList autoDungeonItems = new ObjectList();
                autoDungeonItems.add(new Widget(new StringBuffer(String.valueOf(!Point3.ready ? "Bật" : "Tắt")).append(" auto TimeSkip").toString(), 42, 0, this));
                autoDungeonItems.add(new Widget(new StringBuffer(String.valueOf(!Point3.dirty ? "Bật" : "Tắt")).append(" auto Liên tầng").toString(), 42, 1, this));
                GameScreen3.touchPadAlt.showMenu(autoDungeonItems, 2, "Auto Phó bản");
                return;
            case 42:
                if(param == 0) {
                    Point3.ready = !Point3.ready;
                    Point3.dirty = false;
                }
                if(param == 1) {
                    Point3.dirty = !Point3.dirty;
                    Point3.ready = false;
                    return;
                }
                break;
            default:
                BattleScreen.setBannerText(GameUpdater.charsToString(GameUpdater.titleChars), Fonts.normal);
        }
    }

    public static void clears() {
        autoOpenEnabled = false;
        autoOpenWaiting = false;
        autoSellActive = false;
        autoOpenStartTime = 0L;
        autoSellStartTime = 0L;
        autoOpenTargetName = null;
        sellPurpleEnabled = false;
        autoOpenRemaining = 0;
    }

    static {
        Static.regClass(103);
        init();
    }
}
