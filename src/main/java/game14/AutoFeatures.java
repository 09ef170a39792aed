package game14;

public final class AutoFeatures extends MenuScreen {
    public static boolean autoOpenChest = false;
    private static boolean chestWaiting = false;
    private static boolean sellingActive = false;
    private static long chestWaitStart = 0L;
    private static long sellStartTime = 0L;
    private static String chestName = null;
    private static boolean sellPurple = false;
    private static int chestRemaining = 0;

    public static void resetFields() {
        chestName = "";
        sellPurple = false;
    }

    static {
        Static.regClass(103);
        initialize();
    }

    public static void initialize() {
        Loader.add(24);
        AutoFeatures.resetFields();
    }

    // Per-tick driver: waits for pending sales, then opens the selected chest one at a time.
    public static void updateAutoOpen() {
        if (!autoOpenChest) {
            return;
        }
        if (sellingActive) {
            boolean bl = true;
            if (System.currentTimeMillis() - sellStartTime <= 5000L) {
                for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
                    Item item = (Item)LocalPlayer.entities.get(i);
                    if (item == null || item.category != 3 || item.refId < 0 || item.refId > 5 || item.subKind != 0 && item.subKind != 1 && (!sellPurple || item.subKind != 2) || item.enhanceLevel != 0 || item.socketed != 0) continue;
                    bl = false;
                    break;
                }
                if (!bl) {
                    return;
                }
            }
            sellingActive = false;
            chestWaiting = false;
            return;
        }
        if (chestWaiting) {
            if (System.currentTimeMillis() - chestWaitStart > 5000L || chestRemaining <= 0) {
                chestWaiting = false;
            }
            return;
        }
        boolean bl = false;
        for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
            Item item = (Item)LocalPlayer.entities.get(i);
            if (item == null || !item.baseName.equals(chestName) || item.category != 4) continue;
            chestRemaining = LocalPlayer.threatLimit - LocalPlayer.entities.size() - 1;
            if (item.count < chestRemaining && item.count > 0) {
                chestRemaining = item.count;
            }
            if (chestRemaining > 1) {
                chestRemaining = 1;
            }
            for (int j = 0; j < chestRemaining; ++j) {
                Network.getInstance().sendShortC(item.typeId);
            }
            chestWaiting = true;
            chestWaitStart = System.currentTimeMillis();
            bl = true;
            break;
        }
        if (!bl) {
            GameScreen.setBanner(new StringBuffer().append("Hết ").append(chestName).toString(), Fonts.bannerFont);
            autoOpenChest = false;
        }
    }

    private static void showChestMenu() {
        ObjectList objectList = new ObjectList();
        for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
            Item item = (Item)LocalPlayer.entities.get(i);
            if (item == null || item.baseName.toLowerCase().indexOf("rương") == -1 || item.category != 4) continue;
            objectList.add(new Button(item.baseName, 0, item.typeId, HudController.menu));
        }
        if (objectList.size() == 0) {
            objectList.add(new Button("Không tìm thấy rương", 69, HudController.menu));
        }
        objectList.add(new Button(new StringBuffer().append(sellPurple ? "Tắt " : "Bật ").append("bán đồ tím").toString(), 8, HudController.menu));
        GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Rương");
    }

    public static void startSelling() {
        boolean bl = false;
        for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
            Item item = (Item)LocalPlayer.entities.get(i);
            if (item == null || item.category != 3 || item.refId < 0 || item.refId > 5 || item.subKind != 0 && item.subKind != 1 && (item.subKind != 2 || !sellPurple) || item.enhanceLevel != 0 || item.socketed != 0) continue;
            Network.getInstance().sendFourFields((byte)0, item.typeId, item.category, (short)1);
            bl = true;
        }
        if (!bl) {
            GameScreen.setBanner(new StringBuffer().append("Không tìm thấy đồ Trắng-Xanh").append(sellPurple ? "-Tím" : "").append(" để bán").toString(), Fonts.bannerFont);
            return;
        }
        sellingActive = true;
        sellStartTime = System.currentTimeMillis();
    }

    public static void decrementChestCount() {
        --chestRemaining;
        if (chestRemaining < 0) {
            chestRemaining = 0;
        }
    }

    public static void showMainMenu() {
        ObjectList objectList = new ObjectList();
        objectList.add(new Button(new StringBuffer().append(!AutoAttacker.autoAttack ? "Bật " : "Tắt ").append("Tàn sát").toString(), 6, HudController.menu));
        objectList.add(new Button("Goback", 36, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!AutoQuest.enabled ? "Bật " : "Tắt ").append("Auto nhận trả NVL").toString(), 9, HudController.menu));
        objectList.add(new Button("Phạm Vi Đánh", 23, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!autoOpenChest ? "" : "Tắt ").append("Auto Mở Rương").toString(), 3, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!BossFinder.autoBoss ? "" : "Tắt ").append("Auto Ghim Boss").toString(), 4, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!HudController.useFixedPosition ? "Bật " : "Tắt ").append("Auto Gom Quái").toString(), 10, HudController.menu));
        objectList.add(new Button("Mod Skill", 5, HudController.menu));
        objectList.add(new Button("Speed Game", 25, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!HudController.useAltLayout ? "Bật " : "Tắt ").append("dùngskillcơbảnphím1").toString(), 7, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!HudController.autoUseItem ? "Bật " : "Tắt ").append("Hồi sinh beri").toString(), 28, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!HudController.useDefaultPosition ? "Bật " : "Tắt ").append("đóngbăngquái").toString(), 31, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!AutoLoginHelper.showLoginHint ? "Bật " : "Tắt ").append("Xóa nền").toString(), 35, HudController.menu));
        objectList.add(new Button("Hướng dẫn", 32, HudController.menu));
        objectList.add(new Button("Cài đặt", 40, HudController.menu));
        objectList.add(new Button("Auto phó bản", 41, HudController.menu));
        GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Bảo Long");
    }

    private static void showRangeMenu() {
        ObjectList objectList = new ObjectList();
        objectList.add(new Button("Tăng", 24, 25, HudController.menu));
        objectList.add(new Button("Giảm", 24, -25, HudController.menu));
        objectList.add(new Button("Toàn Map", 24, 9999, HudController.menu));
        objectList.add(new Button("Mặc định", 24, -1, HudController.menu));
        GameCanvas.menuControllerAlt.showMenu(objectList, 2, new StringBuffer().append("Range (").append(AutoAttacker.attackRange).append(")").toString());
    }

    private static void showSpeedMenu() {
        ObjectList objectList = new ObjectList();
        objectList.add(new Button("Tăng 1", 26, 1, HudController.menu));
        objectList.add(new Button("Giảm 1", 26, -1, HudController.menu));
        objectList.add(new Button("Tăng 5", 26, 5, HudController.menu));
        objectList.add(new Button("Giảm 5", 26, -5, HudController.menu));
        GameCanvas.menuControllerAlt.showMenu(objectList, 2, new StringBuffer().append("Speed (").append(100L - HudController.delay).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList objectList = new ObjectList();
        objectList.add(new Button(new StringBuffer().append(!AutoController.enabled ? "Bật " : "Tắt ").append("Goback").toString(), 33, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!AutoController.scanMenu ? "Bật " : "Tắt ").append("Mua Thức Ăn Khi Goback").toString(), 34, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!AutoController.chickenAllowed ? "Bật " : "Tắt ").append("Mua Gà nướng").toString(), 37, 1, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!AutoController.soupAllowed ? "Bật " : "Tắt ").append("Mua Súp baratie").toString(), 37, 2, HudController.menu));
        objectList.add(new Button(new StringBuffer().append(!AutoController.colaAllowed ? "Bật " : "Tắt ").append("Mua Cola").toString(), 37, 3, HudController.menu));
        objectList.add(new Button(new StringBuffer().append("Số lượng mua mỗi loại ").append(AutoController.stockThreshold).toString(), 38, 0, HudController.menu));
        objectList.add(new Button("Tăng 100", 38, 1, HudController.menu));
        objectList.add(new Button("Giảm 100", 38, 2, HudController.menu));
        GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Goback");
    }

    @Override
    public final void onPress(int n, int n2) {
        int n3;
        switch (n) {
            case 0: {
                n3 = 0;
                for (int i = 0; i < LocalPlayer.entities.size(); ++i) {
                    Item item = (Item)LocalPlayer.entities.get(i);
                    if (item == null || item.category != 4 || item.typeId != n2) continue;
                    AutoFeatures.chestName = item.baseName;
                    autoOpenChest = true;
                    GameScreen.setBanner(new StringBuffer().append("Bắt đầu auto mở ").append(AutoFeatures.chestName).toString(), Fonts.bannerFont);
                    n3 = 1;
                    break;
                }
                if (n3 != 0) break;
                GameScreen.setBanner("Không tìm thấy rương cần auto", Fonts.bannerFont);
                break;
            }
            case 1: {
                n3 = 0;
                for (int i = 0; i < GameScene2.entities.size(); ++i) {
                    Character character = (Character)GameScene2.entities.get(i);
                    if (character == null || character.kind != 1 || character.reviveFlag == 0 || character.typeId != n2) continue;
                    BossFinder.statusText = character.name;
                    BossFinder.autoBoss = true;
                    GameScreen.setBanner(new StringBuffer().append("Bắt đầu AutoFocus ").append(BossFinder.statusText).toString(), Fonts.bannerFont);
                    n3 = 1;
                    break;
                }
                if (n3 != 0) break;
                GameScreen.setBanner("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.bannerFont);
                break;
            }
            case 2: {
                AutoFeatures.showMainMenu();
                return;
            }
            case 3: {
                if (autoOpenChest) {
                    autoOpenChest = false;
                    GameScreen.setBanner("Tắt Auto Mở rương", Fonts.bannerFont);
                    return;
                }
                AutoFeatures.showChestMenu();
                return;
            }
            case 4: {
                if (BossFinder.autoBoss) {
                    BossFinder.autoBoss = false;
                    GameScreen.setBanner("Tắt AutoFocus", Fonts.bannerFont);
                    AutoFeatures.showMainMenu();
                    return;
                }
                BossFinder.autoBoss = true;
                GameScreen.setBanner("Bật AutoFocus", Fonts.bannerFont);
                AutoFeatures.showMainMenu();
                return;
            }
            case 5: {
                ObjectList objectList = new ObjectList();
                objectList.add(new Button("Skill Lv5", 11, HudController.menu));
                objectList.add(new Button("Skill Lv10", 13, HudController.menu));
                objectList.add(new Button("Skill Lv15", 15, HudController.menu));
                objectList.add(new Button("Skill Lv20", 17, HudController.menu));
                objectList.add(new Button("Skill Lv25", 19, HudController.menu));
                boolean bl = false;
                for (int i = 0; i < LocalPlayer.shopItems.size(); ++i) {
                    Equipment equipment = (Equipment)LocalPlayer.shopItems.get(i);
                    if (equipment == null || equipment.flags3 != 1 || equipment.subKind2 != 0 || equipment.subKind1 != 1) continue;
                    bl = true;
                }
                if (bl) {
                    objectList.add(new Button("Trái ác quỷ", 21, HudController.menu));
                } else {
                    objectList.add(new Button("Không có kỹ năng Ác Quỷ", 69, HudController.menu));
                }
                if (HudController.pendingData != null) {
                    objectList.add(new Button(new StringBuffer().append(!HudController.hasPendingData ? "Bật" : "Tắt").append(" Copy Skin").toString(), 39, HudController.menu));
                } else {
                    objectList.add(new Button("Bạn chưa chọn Skin", 6969, HudController.menu));
                }
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Bảo Long");
                return;
            }
            case 6: {
                if (AutoAttacker.autoAttack = !AutoAttacker.autoAttack) {
                    AutoAttacker.cursorX = GameScene2.session.posX;
                    AutoAttacker.cursorY = GameScene2.session.posY;
                    AutoAttacker.spareValueA = GameCanvas.ruleSet.currentId;
                    GameScreen.setBanner("Bật Tàn sát", Fonts.bannerFont);
                } else {
                    GameScreen.setBanner("Tắt Tàn sát", Fonts.bannerFont);
                }
                AutoFeatures.showMainMenu();
                return;
            }
            case 7: {
                HudController.useAltLayout = !HudController.useAltLayout;
                GameScreen.setBanner(new StringBuffer().append(HudController.useAltLayout ? "Bật" : "Tắt").append(" dùngskillcơbảnphím1").toString(), Fonts.bannerFont);
                AutoFeatures.showMainMenu();
                return;
            }
            case 8: {
                sellPurple = !sellPurple;
                GameScreen.setBanner(new StringBuffer().append(sellPurple ? "Bật" : "Tắt").append(" bán đồ tím").toString(), Fonts.bannerFont);
                AutoFeatures.showChestMenu();
                return;
            }
            case 9: {
                if (!AutoQuest.enabled && !AutoAttacker.autoAttack) {
                    GameCanvas.showInfo("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                    return;
                }
                AutoQuest.enabled = !AutoQuest.enabled;
                GameScreen.setBanner(new StringBuffer().append(AutoQuest.enabled ? "Bật" : "Tắt").append(" Auto nhận trả NVL").toString(), Fonts.bannerFont);
                AutoFeatures.showMainMenu();
                return;
            }
            case 10: {
                if (HudController.useFixedPosition = !HudController.useFixedPosition) {
                    HudController.useDefaultPosition = false;
                    HudController.fixedX = GameScene2.session.posX;
                    HudController.fixedY = GameScene2.session.posY;
                }
                GameScreen.setBanner(new StringBuffer().append(HudController.useFixedPosition ? "Bật" : "Tắt").append(" Auto Gom Quái").toString(), Fonts.bannerFont);
                AutoFeatures.showMainMenu();
                return;
            }
            case 11: {
                ObjectList objectList = new ObjectList();
                for (n3 = 0; n3 < 5; ++n3) {
                    objectList.add(new Button(TextResources.RoleNames[n3 + 1], 12, n3, this));
                }
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Select Class");
                return;
            }
            case 12: {
                for (n3 = 0; n3 < 3; ++n3) {
                    ItemVariants.slotVariants0[n3] = ItemVariants.variantSetA[n2][n3];
                }
                return;
            }
            case 13: {
                ObjectList objectList = new ObjectList();
                for (n3 = 0; n3 < 5; ++n3) {
                    objectList.add(new Button(TextResources.RoleNames[n3 + 1], 14, n3, this));
                }
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Select Class");
                return;
            }
            case 14: {
                for (n3 = 0; n3 < 3; ++n3) {
                    ItemVariants.slotVariants0[n3] = ItemVariants.variantSetB[n2][n3];
                }
                return;
            }
            case 15: {
                ObjectList objectList = new ObjectList();
                for (n3 = 0; n3 < 5; ++n3) {
                    objectList.add(new Button(TextResources.RoleNames[n3 + 1], 16, n3, this));
                }
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Select Class");
                return;
            }
            case 16: {
                for (n3 = 0; n3 < 3; ++n3) {
                    ItemVariants.slotVariants0[n3] = ItemVariants.variantSetC[n2][n3];
                }
                return;
            }
            case 17: {
                ObjectList objectList = new ObjectList();
                for (n3 = 0; n3 < 5; ++n3) {
                    objectList.add(new Button(TextResources.RoleNames[n3 + 1], 18, n3, this));
                }
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Select Class");
                return;
            }
            case 18: {
                for (n3 = 0; n3 < 3; ++n3) {
                    ItemVariants.slotVariants0[n3] = ItemVariants.variantSetD[n2][n3];
                }
                return;
            }
            case 19: {
                ObjectList objectList = new ObjectList();
                for (n3 = 0; n3 < 5; ++n3) {
                    objectList.add(new Button(TextResources.RoleNames[n3 + 1], 20, n3, this));
                }
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Select Class");
                return;
            }
            case 20: {
                for (n3 = 0; n3 < 3; ++n3) {
                    ItemVariants.slotVariants0[n3] = ItemVariants.variantSetE[n2][n3];
                }
                return;
            }
            case 21: {
                ObjectList objectList = new ObjectList();
                objectList.add(new Button("Sét", 22, 0, this));
                objectList.add(new Button("Nham", 22, 1, this));
                objectList.add(new Button("Chấn", 22, 2, this));
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Select kỹ năng");
                return;
            }
            case 22: {
                for (n3 = 0; n3 < 2; ++n3) {
                    ItemVariants.slotVariants1[n3] = ItemVariants.variantSetF[n2][n3];
                }
                return;
            }
            case 23: {
                AutoFeatures.showRangeMenu();
                return;
            }
            case 24: {
                AutoAttacker.attackRange += n2;
                if (AutoAttacker.attackRange <= 150) {
                    AutoAttacker.attackRange = 150;
                }
                if (AutoAttacker.attackRange > 9999) {
                    AutoAttacker.attackRange = 9999;
                }
                if (n2 == -1) {
                    AutoAttacker.attackRange = 250;
                }
                AutoFeatures.showRangeMenu();
                return;
            }
            case 25: {
                AutoFeatures.showSpeedMenu();
                return;
            }
            case 26: {
                HudController.delay -= (long)n2;
                if (HudController.delay <= 0L) {
                    HudController.delay = 1L;
                }
                if (HudController.delay >= 100L) {
                    HudController.delay = 99L;
                }
                AutoFeatures.showSpeedMenu();
                return;
            }
            case 27: {
                ServerSettingsScreen serverSettingsScreen;
                serverSettingsScreen = ServerSettingsScreen.getInstance();
                serverSettingsScreen.secureChoice.setSelectedIndex(0, serverSettingsScreen.enabled);
                serverSettingsScreen.navigator.showForm(serverSettingsScreen.form);
                return;
            }
            case 28: {
                HudController.autoUseItem = !HudController.autoUseItem;
                GameScreen.setBanner(new StringBuffer().append(HudController.autoUseItem ? "Bật" : "Tắt").append(" hồi sinh beri").toString(), Fonts.bannerFont);
                AutoFeatures.showMainMenu();
                return;
            }
            case 29: {
                ObjectList objectList;
                objectList = new ObjectList();
                objectList.add(new Button(new StringBuffer().append(!AutoQuest.enabled ? "Bật" : "Tắt").append(" auto NVL").toString(), 9, 0, this));
                objectList.add(new Button(new StringBuffer().append(!AutoQuest.autoRun ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Auto NVL");
                return;
            }
            case 30: {
                AutoQuest.autoRun = !AutoQuest.autoRun;
                GameScreen.setBanner(new StringBuffer().append(AutoQuest.autoRun ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), Fonts.bannerFont);
                return;
            }
            case 31: {
                if (HudController.useDefaultPosition = !HudController.useDefaultPosition) {
                    HudController.useFixedPosition = false;
                }
                GameScreen.setBanner(new StringBuffer().append(HudController.useDefaultPosition ? "Bật " : "Tắt ").append("đóng băng quái").toString(), Fonts.bannerFont);
                AutoFeatures.showMainMenu();
                return;
            }
            case 32: {
                GameCanvas.loginScreen.addMessage("0", "MEOW: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte)0, false);
                GameCanvas.loginScreen.addMessage("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte)0, false);
                GameCanvas.loginScreen.addMessage("0", "", "Chúc ae chơi game vui vẻ", (byte)0, false);
                GameCanvas.loginScreen.addMessage("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte)0, false);
                GameCanvas.loginScreen.addMessage("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte)0, false);
                GameCanvas.loginScreen.addMessage("1", "", "- Ưu tiên quái gần nhân vật", (byte)0, false);
                GameCanvas.loginScreen.addMessage("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte)0, false);
                GameCanvas.loginScreen.addMessage("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte)0, false);
                GameCanvas.loginScreen.addMessage("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte)0, false);
                GameCanvas.loginScreen.addMessage("2", "", "Không nên dùng vì có thể bị ban", (byte)0, false);
                GameCanvas.loginScreen.addMessage("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte)0, false);
                GameCanvas.loginScreen.addMessage("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte)0, false);
                GameCanvas.loginScreen.addMessage("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte)0, false);
                GameCanvas.loginScreen.addMessage("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte)0, false);
                GameCanvas.loginScreen.addMessage("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte)0, false);
                GameCanvas.loginScreen.addMessage("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte)0, false);
                GameCanvas.loginScreen.addMessage("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte)0, false);
                return;
            }
            case 33: {
                if (AutoController.enabled = !AutoController.enabled) {
                    AutoController.tableChanged = true;
                    AutoController.lastTable = GameCanvas.ruleSet.currentId;
                    AutoController.targetTable = TileMap.frame;
                    GameScreen.setBanner(new StringBuffer().append("Goback ").append(TileMap.getVerdataName(AutoController.lastTable)).append(" K").append(AutoController.targetTable + 1).toString(), Fonts.bannerFont);
                } else {
                    GameScreen.setBanner("Tắt Goback", Fonts.bannerFont);
                }
                AutoFeatures.showGobackMenu();
                return;
            }
            case 34: {
                if (AutoController.scanMenu = !AutoController.scanMenu) {
                    GameScreen.setBanner("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.bannerFont);
                } else {
                    GameScreen.setBanner("Tắt mua supscola khi goback", Fonts.bannerFont);
                }
                AutoFeatures.showGobackMenu();
                return;
            }
            case 35: {
                AutoLoginHelper.showLoginHint = !AutoLoginHelper.showLoginHint;
                AutoFeatures.showMainMenu();
                return;
            }
            case 36: {
                AutoFeatures.showGobackMenu();
                return;
            }
            case 37: {
                if (!AutoController.scanMenu) {
                    GameCanvas.showInfo("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                if (n2 == 1) {
                    AutoController.chickenAllowed = !AutoController.chickenAllowed;
                    AutoFeatures.showGobackMenu();
                }
                if (n2 == 2) {
                    AutoController.soupAllowed = !AutoController.soupAllowed;
                    AutoFeatures.showGobackMenu();
                }
                if (n2 == 3) {
                    AutoController.colaAllowed = !AutoController.colaAllowed;
                    AutoFeatures.showGobackMenu();
                    return;
                }
                break;
            }
            case 38: {
                if (n2 == 1) {
                    AutoController.stockThreshold += 100;
                    if (AutoController.stockThreshold > 999) {
                        AutoController.stockThreshold = 999;
                    }
                }
                if (n2 == 2) {
                    AutoController.stockThreshold -= 100;
                    if (AutoController.stockThreshold < 100) {
                        AutoController.stockThreshold = 100;
                    }
                }
                AutoFeatures.showGobackMenu();
                return;
            }
            case 39: {
                HudController.hasPendingData = !HudController.hasPendingData;
                AutoFeatures.showMainMenu();
                return;
            }
            case 40: {
                return;
            }
            case 41: {
                ObjectList objectList = new ObjectList();
                objectList.add(new Button(new StringBuffer().append(!Vector32.loaded ? "Bật" : "Tắt").append(" auto TimeSkip").toString(), 42, 0, this));
                objectList.add(new Button(new StringBuffer().append(!Vector32.ready ? "Bật" : "Tắt").append(" auto Liên tầng").toString(), 42, 1, this));
                GameCanvas.menuControllerAlt.showMenu(objectList, 2, "Auto Phó bản");
                return;
            }
            case 42: {
                if (n2 == 0) {
                    Vector32.loaded = !Vector32.loaded;
                    Vector32.ready = false;
                }
                if (n2 == 1) {
                    Vector32.ready = !Vector32.ready;
                    Vector32.loaded = false;
                    return;
                }
                break;
            }
            default: {
                GameScreen.setBanner(HudController.intsToString(HudController.versionData), Fonts.bannerFont);
            }
        }
    }

    public static void clears() {
        autoOpenChest = false;
        chestWaiting = false;
        sellingActive = false;
        chestWaitStart = 0L;
        sellStartTime = 0L;
        chestName = null;
        sellPurple = false;
        chestRemaining = 0;
    }
}
