package unnamed;

public final class AutoChest extends MenuPanel2 {

    public static boolean autoOpenEnabled;
    private static boolean waitingForOpen;
    private static boolean selling;

    private static long waitStartTime;
    private static long sellStartTime;

    private static String chestName;
    private static boolean includeTrash;
    private static int remainingCount;

    static {
        Static.regClass(103);
        initStatics();
    }

    public static void resetState() {
        chestName = "";
        includeTrash = false;
    }

    public static void initStatics() {
        StaticInit.init(24);
        resetState();
    }

    public static void tickAutoOpen() {
        if (!autoOpenEnabled) return;

        // Đang bán đồ
        if (selling) {
            if (System.currentTimeMillis() - sellStartTime > 5000L) {
                selling = false;
                waitingForOpen = false;
                return;
            }

            boolean allSold = true;
            for (int i = 0; i < ClientAPI.itemList.size(); i++) {
                Item item = (Item) ClientAPI.itemList.get(i);
                if (item == null) continue;
                if (item.category2 != 3) continue;
                if (item.baseId < 0 || item.baseId > 5) continue;

                boolean isTrashSell = (item.sellType == 0) ||
                                     (item.sellType == 1) ||
                                     (includeTrash && item.sellType == 2);

                if (isTrashSell && item.enhanceLevel == 0 && item.isBound == 0) {
                    allSold = false;
                    break;
                }
            }

            if (allSold) {
                selling = false;
                waitingForOpen = false;
            }
            return;
        }

        // Đang đợi mở
        if (waitingForOpen) {
            if (System.currentTimeMillis() - waitStartTime > 5000L || remainingCount <= 0) {
                waitingForOpen = false;
            }
            return;
        }

        boolean foundChest = false;
        for (int i = 0; i < ClientAPI.itemList.size(); i++) {
            Item item = (Item) ClientAPI.itemList.get(i);
            if (item != null && item.baseName.equals(chestName) && item.category2 == 4) {
                foundChest = true;
                remainingCount = ClientAPI.maxCarry - ClientAPI.itemList.size() - 1;
                if (item.quantity < remainingCount && item.quantity > 0) remainingCount = item.quantity;
                if (remainingCount > 1) remainingCount = 1;

                for (int j = 0; j < remainingCount; j++) {
                    MessageSender.getInstance().sendRequestId(item.itemId);
                }
                waitingForOpen = true;
                waitStartTime = System.currentTimeMillis();
                break;
            }
        }

        if (!foundChest) {
            TitleBar.setTitle("Hết " + chestName, GameFont.defaultFont);
            autoOpenEnabled = false;
        }
    }

    private static void showChestMenu() {
        ObjectList menu = new ObjectList();

        for (int i = 0; i < ClientAPI.itemList.size(); i++) {
            Item item = (Item) ClientAPI.itemList.get(i);
            if (item == null) continue;
            if (item.baseName.toLowerCase().indexOf("rương") == -1) continue;
            if (item.category2 != 4) continue;
            menu.add(new Widget(item.baseName, 0, item.itemId, Game.settings));
        }

        if (menu.size() == 0) {
            menu.add(new Widget("Không tìm thấy rương", 69, Game.settings));
        }

        menu.add(new Widget((!includeTrash ? "Bật " : "Tắt ") + "bán đồ tím", 8, Game.settings));
        MainCanvas.partyMenu.openMenu(menu, 2, "Rương");
    }

    public static void startSelling() {
        boolean sold = false;

        for (int i = 0; i < ClientAPI.itemList.size(); i++) {
            Item item = (Item) ClientAPI.itemList.get(i);
            if (item == null) continue;
            if (item.category2 != 3) continue;
            if (item.baseId < 0 || item.baseId > 5) continue;

            boolean isTrashSell = (item.sellType == 0) ||
                                 (item.sellType == 1) ||
                                 (item.sellType == 2 && includeTrash);

            if (isTrashSell && item.enhanceLevel == 0 && item.isBound == 0) {
                MessageSender.getInstance().sendByteShortByteShort((byte) 0, item.itemId, item.category2, (short) 1);
                sold = true;
            }
        }

        if (!sold) {
            TitleBar.setTitle("Không tìm thấy đồ Trắng-Xanh" + (includeTrash ? "-Tím" : "") + " để bán", GameFont.defaultFont);
            return;
        }

        selling = true;
        sellStartTime = System.currentTimeMillis();
    }

    public static void decrementCount() {
        remainingCount--;
        if (remainingCount < 0) remainingCount = 0;
    }

    public static void showAutoMenu() {
        ObjectList menu = new ObjectList();

        menu.add(new Widget((!AutoAttack.enabled ? "Bật " : "Tắt ") + "Tàn sát", 6, Game.settings));
        menu.add(new Widget("Goback", 36, Game.settings));
        menu.add(new Widget((!QuestAutoHandler.autoModeEnabled ? "Bật " : "Tắt ") + "Auto nhận trả NVL", 9, Game.settings));
        menu.add(new Widget("Phạm Vi Đánh", 23, Game.settings));
        menu.add(new Widget((!autoOpenEnabled ? "" : "Tắt ") + "Auto Mở Rương", 3, Game.settings));
        menu.add(new Widget((!BossTargetSeeker.bossSearchActive ? "" : "Tắt ") + "Auto Ghim Boss", 4, Game.settings));
        menu.add(new Widget((!Game.useTargetPos ? "Bật " : "Tắt ") + "Auto Gom Quái", 10, Game.settings));
        menu.add(new Widget("Mod Skill", 5, Game.settings));
        menu.add(new Widget("Speed Game", 25, Game.settings));
        menu.add(new Widget((!Game.fastMode ? "Bật " : "Tắt ") + "dùngskillcơbảnphím1", 7, Game.settings));
        menu.add(new Widget((!Game.autoRetry ? "Bật " : "Tắt ") + "Hồi sinh beri", 28, Game.settings));
        menu.add(new Widget((!Game.useDefaultPos ? "Bật " : "Tắt ") + "đóngbăngquái", 31, Game.settings));
        menu.add(new Widget((!AutoLoginState.autoLoginActive ? "Bật " : "Tắt ") + "Xóa nền", 35, Game.settings));
        menu.add(new Widget("Hướng dẫn", 32, Game.settings));
        menu.add(new Widget("Cài đặt", 40, Game.settings));
        menu.add(new Widget("Auto phó bản", 41, Game.settings));

        MainCanvas.partyMenu.openMenu(menu, 2, "Minh Khoa");
    }

    private static void showRangeMenu() {
        ObjectList menu = new ObjectList();

        menu.add(new Widget("Tăng", 24, 25, Game.settings));
        menu.add(new Widget("Giảm", 24, -25, Game.settings));
        menu.add(new Widget("Toàn Map", 24, 9999, Game.settings));
        menu.add(new Widget("Mặc định", 24, -1, Game.settings));

        MainCanvas.partyMenu.openMenu(menu, 2, "Range (" + AutoAttack.range + ")");
    }

    private static void showSpeedMenu() {
        ObjectList menu = new ObjectList();

        menu.add(new Widget("Tăng 1", 26, 1, Game.settings));
        menu.add(new Widget("Giảm 1", 26, -1, Game.settings));
        menu.add(new Widget("Tăng 5", 26, 5, Game.settings));
        menu.add(new Widget("Giảm 5", 26, -5, Game.settings));

        MainCanvas.partyMenu.openMenu(menu, 2, "Speed (" + (100L - Game.sendInterval) + ")");
    }

    private static void showGobackMenu() {
        ObjectList menu = new ObjectList();

        menu.add(new Widget((!AutoController.enabled ? "Bật " : "Tắt ") + "Goback", 33, Game.settings));

        menu.add(new Widget((!AutoController.eatEnabled ? "Bật " : "Tắt ") + "Mua Thức Ăn Khi Goback", 34, Game.settings));
        menu.add(new Widget((!AutoController.chickenEnabled ? "Bật " : "Tắt ") + "Mua Gà nướng", 37, 1, Game.settings));
        menu.add(new Widget((!AutoController.soupEnabled ? "Bật " : "Tắt ") + "Mua Súp baratie", 37, 2, Game.settings));
        menu.add(new Widget((!AutoController.colaEnabled ? "Bật " : "Tắt ") + "Mua Cola", 37, 3, Game.settings));
        menu.add(new Widget("Số lượng mua mỗi loại " + AutoController.minStock, 38, 0, Game.settings));
        menu.add(new Widget("Tăng 100", 38, 1, Game.settings));
        menu.add(new Widget("Giảm 100", 38, 2, Game.settings));
        MainCanvas.partyMenu.openMenu(menu, 2, "Goback");
    }

    public final void onInput(int action, int value) {
        switch (action) {

            case 0: { // chọn rương
                boolean found = false;
                for (int i = 0; i < ClientAPI.itemList.size(); i++) {
                    Item item = (Item) ClientAPI.itemList.get(i);
                    if (item != null && item.category2 == 4 && item.itemId == value) {
                        chestName = item.baseName;
                        autoOpenEnabled = true;
                        TitleBar.setTitle("Bắt đầu auto mở " + chestName, GameFont.defaultFont);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    TitleBar.setTitle("Không tìm thấy rương cần auto", GameFont.defaultFont);
                    return;
                }
            }
            break;

            case 1: { // chọn mục tiêu ghim
                boolean found = false;
                for (int i = 0; i < GameWorld.players.size(); i++) {
                    GameCharacter c = (GameCharacter) GameWorld.players.get(i);
                    if (c != null && c.kind == 1 && c.spawnFlag != 0 && c.id == value) {
                        BossTargetSeeker.targetName = c.name;
                        BossTargetSeeker.bossSearchActive = true;
                        TitleBar.setTitle("Bắt đầu AutoFocus " + BossTargetSeeker.targetName, GameFont.defaultFont);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    TitleBar.setTitle("Không tìm thấy mục tiêu, vui lòng thử lại", GameFont.defaultFont);
                    return;
                }
            }
            break;

            case 2: {
                showAutoMenu();
                return;
            }

            case 3: // mở rương
                if (autoOpenEnabled) {
                    autoOpenEnabled = false;
                    TitleBar.setTitle("Tắt Auto Mở rương", GameFont.defaultFont);
                } else {
                    showChestMenu();
                }
                break;

            case 4:
                if (BossTargetSeeker.bossSearchActive) {
                    BossTargetSeeker.bossSearchActive = false;
                    TitleBar.setTitle("Tắt AutoFocus", GameFont.defaultFont);
                    showAutoMenu();
                } else {
                    BossTargetSeeker.bossSearchActive = true;
                    TitleBar.setTitle("Bật AutoFocus", GameFont.defaultFont);
                    showAutoMenu();
                }
                break;

            case 5: {
                ObjectList menu = new ObjectList();
                menu.add(new Widget("Skill Lv5", 11, Game.settings));
                menu.add(new Widget("Skill Lv10", 13, Game.settings));
                menu.add(new Widget("Skill Lv15", 15, Game.settings));
                menu.add(new Widget("Skill Lv20", 17, Game.settings));
                menu.add(new Widget("Skill Lv25", 19, Game.settings));

                boolean hasScroll = false;
                for (int i = 0; i < ClientAPI.shopList.size(); i++) {
                    Equipment equipment = (Equipment) ClientAPI.shopList.get(i);
                    if (equipment != null && equipment.tier10 == 1 && equipment.subType == 0 && equipment.type == 1) {
                        hasScroll = true;
                    }
                }

                if (hasScroll) {
                    menu.add(new Widget("Trái ác quỷ", 21, Game.settings));
                } else {
                    menu.add(new Widget("Không có kỹ năng Ác Quỷ", 69, Game.settings));
                }

                if (Game.packetData != null) {
                    menu.add(new Widget((Game.hasPacket ? "Tắt" : "Bật") + " Copy Skin", 39, Game.settings));
                } else {
                    menu.add(new Widget("Bạn chưa chọn Skin", 6969, Game.settings));
                }

                MainCanvas.partyMenu.openMenu(menu, 2, "Minh Khoa");
                return;
            }

            case 6: // Tàn sát
                AutoAttack.enabled = !AutoAttack.enabled;
                if (AutoAttack.enabled) {
                    AutoAttack.cursorX = GameWorld.localPlayer.posX;
                    AutoAttack.cursorY = GameWorld.localPlayer.posY;
                    AutoAttack.pendingTicks = MainCanvas.currentMap.mapId;
                    TitleBar.setTitle("Bật Tàn sát", GameFont.defaultFont);
                } else {
                    TitleBar.setTitle("Tắt Tàn sát", GameFont.defaultFont);
                }
                showAutoMenu();
                break;

            case 7: // skill nhanh
                Game.fastMode = !Game.fastMode;
                TitleBar.setTitle((Game.fastMode ? "Bật" : "Tắt") + " dùngskillcơbảnphím1", GameFont.defaultFont);
                showAutoMenu();
                break;

            case 8: // bán đồ tím
                includeTrash = !includeTrash;
                TitleBar.setTitle((includeTrash ? "Bật" : "Tắt") + " bán đồ tím", GameFont.defaultFont);
                showChestMenu();
                break;

            case 9: // quest
                if (!QuestAutoHandler.autoModeEnabled && !AutoAttack.enabled) {
                    MainCanvas.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                    return;
                }
                QuestAutoHandler.autoModeEnabled = !QuestAutoHandler.autoModeEnabled;
                TitleBar.setTitle((QuestAutoHandler.autoModeEnabled ? "Bật" : "Tắt") + " Auto nhận trả NVL", GameFont.defaultFont);
                showAutoMenu();
                break;

            case 10: // gom quái
                Game.useTargetPos = !Game.useTargetPos;
                if (Game.useTargetPos) {
                    Game.useDefaultPos = false;
                    Game.targetX = GameWorld.localPlayer.posX;
                    Game.targetY = GameWorld.localPlayer.posY;
                }
                TitleBar.setTitle((Game.useTargetPos ? "Bật" : "Tắt") + " Auto Gom Quái", GameFont.defaultFont);
                showAutoMenu();
                break;

            case 11: { // Skill 5
                ObjectList menu = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    menu.add(new Widget(TextResources.arrayCombatRoles[i + 1], 12, i, this));
                }
                MainCanvas.partyMenu.openMenu(menu, 2, "Select Class");
                return;
            }

            case 12:
                for (int i = 0; i < 3; i++) {
                    IconTables.primarySlots[i] = IconTables.tierOneIcons[value][i];
                }
                return;

            case 13: { // Skill 10
                ObjectList menu = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    menu.add(new Widget(TextResources.arrayCombatRoles[i + 1], 14, i, this));
                }
                MainCanvas.partyMenu.openMenu(menu, 2, "Select Class");
                return;
            }

            case 14:
                for (int i = 0; i < 3; i++) {
                    IconTables.primarySlots[i] = IconTables.tierTwoIcons[value][i];
                }
                return;

            case 15: { // Skill 15
                ObjectList menu = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    menu.add(new Widget(TextResources.arrayCombatRoles[i + 1], 16, i, this));
                }
                MainCanvas.partyMenu.openMenu(menu, 2, "Select Class");
                return;
            }

            case 16:
                for (int i = 0; i < 3; i++) {
                    IconTables.primarySlots[i] = IconTables.tierThreeIcons[value][i];
                }
                return;

            case 17: { // Skill 20
                ObjectList menu = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    menu.add(new Widget(TextResources.arrayCombatRoles[i + 1], 18, i, this));
                }
                MainCanvas.partyMenu.openMenu(menu, 2, "Select Class");
                return;
            }

            case 18:
                for (int i = 0; i < 3; i++) {
                    IconTables.primarySlots[i] = IconTables.tierFourIcons[value][i];
                }
                return;

            case 19: { // Skill 25
                ObjectList menu = new ObjectList();
                for (int i = 0; i < 5; i++) {
                    menu.add(new Widget(TextResources.arrayCombatRoles[i + 1], 20, i, this));
                }
                MainCanvas.partyMenu.openMenu(menu, 2, "Select Class");
                return;
            }

            case 20:
                for (int i = 0; i < 3; i++) {
                    IconTables.primarySlots[i] = IconTables.tierFiveIcons[value][i];
                }
                return;

            case 21: { // Demon skill
                ObjectList menu = new ObjectList();
                menu.add(new Widget("Sét", 22, 0, this));
                menu.add(new Widget("Nham", 22, 1, this));
                menu.add(new Widget("Chấn", 22, 2, this));
                MainCanvas.partyMenu.openMenu(menu, 2, "Select kỹ năng");
                return;
            }

            case 22:
                for (int i = 0; i < 2; i++) {
                    IconTables.secondarySlots[i] = IconTables.tierSixIcons[value][i];
                }
                return;

            case 23:
                showRangeMenu();
                return;

            case 24: // range setting
                AutoAttack.range += value;
                if (AutoAttack.range <= 150) AutoAttack.range = 150;
                if (AutoAttack.range > 9999) AutoAttack.range = 9999;
                if (value == -1) AutoAttack.range = 250;
                showRangeMenu();
                return;

            case 25: // speed
                showSpeedMenu();
                return;

            case 26: // speed value
                Game.sendInterval -= (long) value;
                if (Game.sendInterval <= 0L) Game.sendInterval = 1L;
                if (Game.sendInterval >= 100L) Game.sendInterval = 99L;
                showSpeedMenu();
                return;

            case 27: // set IP
                IpSettingsForm form = IpSettingsForm.getInstance();
                form.ipOptions.setSelectedIndex(0, form.useCustomIp);
                form.navigator.show(form.form);
                return;

            case 28: // hồi sinh beri
                Game.autoRetry = !Game.autoRetry;
                TitleBar.setTitle((Game.autoRetry ? "Bật" : "Tắt") + " hồi sinh beri", GameFont.defaultFont);
                showAutoMenu();
                return;

            case 29: { // quest submenu
                ObjectList menu = new ObjectList();
                menu.add(new Widget((QuestAutoHandler.autoModeEnabled ? "Tắt" : "Bật") + " auto NVL", 9, 0, this));
                menu.add(new Widget((QuestAutoHandler.questReady ? "Tắt" : "Bật") + "chỉđánhquáichưahoànthành", 30, 0, this));
                MainCanvas.partyMenu.openMenu(menu, 2, "Auto NVL");
                return;
            }

            case 30: // quest ready
                QuestAutoHandler.questReady = !QuestAutoHandler.questReady;
                TitleBar.setTitle((QuestAutoHandler.questReady ? "Bật" : "Tắt") + "chỉđánhquáichưahoànthành", GameFont.defaultFont);
                return;

            case 31: // đóng băng quái
                Game.useDefaultPos = !Game.useDefaultPos;
                if (Game.useDefaultPos) {
                    Game.useTargetPos = false;
                }
                TitleBar.setTitle((Game.useDefaultPos ? "Bật " : "Tắt ") + "đóng băng quái", GameFont.defaultFont);
                showAutoMenu();
                return;

            case 32: // hướng dẫn
                MainCanvas.registerScreen.addEntry("0", "MEOW: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
                MainCanvas.registerScreen.addEntry("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
                return;

            case 33: // Goback chính
                AutoController.enabled = !AutoController.enabled;
                if (AutoController.enabled) {
                    AutoController.moveRequested = true;
                    AutoController.targetMapId = MainCanvas.currentMap.mapId;
                    AutoController.returnMapId = GameMap.phase;
                    TitleBar.setTitle("Goback " + GameMap.getName(AutoController.targetMapId) + " K" + (AutoController.returnMapId + 1), GameFont.defaultFont);
                } else {
                    TitleBar.setTitle("Tắt Goback", GameFont.defaultFont);
                }
                showGobackMenu();
                return;

            case 34: // supsol/cola
                AutoController.eatEnabled = !AutoController.eatEnabled;
                if (AutoController.eatEnabled) {
                    TitleBar.setTitle("Đã bật mua Súp + Cola tại làng khi Goback", GameFont.defaultFont);
                } else {
                    TitleBar.setTitle("Tắt mua supscola khi goback", GameFont.defaultFont);
                }
                showGobackMenu();
                return;

            case 35: // xóa nền
                AutoLoginState.autoLoginActive = !AutoLoginState.autoLoginActive;
                showAutoMenu();
                return;

            case 36: // Goback menu
                showGobackMenu();
                return;

            case 37: // food submenu
                if (!AutoController.eatEnabled) {
                    MainCanvas.showMessage("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                if (value == 1) {
                    AutoController.chickenEnabled = !AutoController.chickenEnabled;
                    showGobackMenu();
                }
                if (value == 2) {
                    AutoController.soupEnabled = !AutoController.soupEnabled;
                    showGobackMenu();
                }
                if (value == 3) {
                    AutoController.colaEnabled = !AutoController.colaEnabled;
                    showGobackMenu();
                }
                return;

            case 38: // purchase quantity (+100 or -100)
                if (value == 1) {
                    AutoController.minStock += 100;
                    if (AutoController.minStock > 999) AutoController.minStock = 999;
                }
                if (value == 2) {
                    AutoController.minStock -= 100;
                    if (AutoController.minStock < 100) AutoController.minStock = 100;
                }
                showGobackMenu();
                return;

            case 39: // skin copy toggle
                Game.hasPacket = !Game.hasPacket;
                showAutoMenu();
                return;

            case 40: // settings, but nothing
                return;

            case 41: // auto phó bản
            {
                ObjectList s = new ObjectList();
                s.add(new Widget((AutoDungeon.ready ? "Tắt" : "Bật") + " auto TimeSkip", 42, 0, this));
                s.add(new Widget((AutoDungeon.paused ? "Tắt" : "Bật") + " auto Liên tầng", 42, 1, this));
                MainCanvas.partyMenu.openMenu(s, 2, "Auto Phó bản");
                return;
            }

            case 42: // dungeon mode
                if (value == 0) {
                    AutoDungeon.ready = !AutoDungeon.ready;
                    AutoDungeon.paused = false;
                }
                if (value == 1) {
                    AutoDungeon.paused = !AutoDungeon.paused;
                    AutoDungeon.ready = false;
                    return;
                }
                return;

            default:
                TitleBar.setTitle(Game.charsToString(Game.titleChars), GameFont.defaultFont);
                break;
        }
    }

    public static void clears() {
        autoOpenEnabled = false;
        waitingForOpen = false;
        selling = false;
        waitStartTime = 0L;
        sellStartTime = 0L;
        chestName = null;
        includeTrash = false;
        remainingCount = 0;
    }

}
