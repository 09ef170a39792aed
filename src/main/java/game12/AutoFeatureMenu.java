package game12;

public final class AutoFeatureMenu extends Widget
{
    /* Nhóm menu hỗ trợ chức năng Auto
    */
    public static boolean autoOpenRunning;       // Đang chạy auto mở rương
    private static boolean waitingForChest;      // Đang chờ rương mở xong
    private static boolean sellPending;          // Đang chờ bán đồ xong
    private static long chestWaitStart;          // Thời điểm bắt đầu chờ mở rương
    private static long sellStartTime;           // Thời điểm bắt đầu bán đồ (timeout 5s)
    private static String chestName;             // Tên rương đang auto mở (để nhận diện slot mới)
    private static boolean sellPurpleItems;      // Cờ bật/tắt bán đồ tím
    private static int chestsRemaining;          // Số rương còn cần mở

    public static void resetSettings()
    {
        AutoFeatureMenu.chestName = "";
        AutoFeatureMenu.sellPurpleItems = false;
    }

    static
    {
        Static.regClass(103);
        AutoFeatureMenu.cinitclone();
    }

    public static void cinitclone()
    {
        Loader.addValue(24);
        AutoFeatureMenu.resetSettings();
    }

    /**
     * Quản lý auto mở rương: tìm → mở → chờ; khi đang bán đồ thì chờ bán xong.
     */
    public static void tickAutoOpen()
    {
        if (!AutoFeatureMenu.autoOpenRunning)
            return;

        // BƯỚC 2: Nếu đang chờ bán đồ, kiểm tra timeout hoặc còn đồ trắng-xanh không
        if (AutoFeatureMenu.sellPending)
        {
            // Timeout 5 giây để tránh treo
            if (System.currentTimeMillis() - AutoFeatureMenu.sellStartTime > 5000)
            {
                AutoFeatureMenu.sellPending = false;
                AutoFeatureMenu.waitingForChest = false;
                return;
            }

            // Kiểm tra túi đồ còn đồ trắng-xanh cần bán không
            boolean allSold = true;
            for (int i = 0; i < Player2.itemsA.size(); i++)
            {
                Card item = (Card) Player2.itemsA.get(i);
                if (item == null) continue;
                // Tìm đồ trang bị (kind 3) có baseId từ 0 đến 5
                if (item.kind == 3 && item.baseId >= 0 && item.baseId <= 5)
                {
                    // variant 0 = Trắng, variant 1 = Xanh, variant 2 = Tím
                    if (item.variant == 0 || item.variant == 1
                            || (AutoFeatureMenu.sellPurpleItems && item.variant == 2))
                    {
                        // Bỏ qua đồ: có cường hóa (buffLevel != 0) hoặc mới nhận (isNew != 0)
                        if (item.buffLevel != 0 || item.isNew != 0)
                            continue;
                        allSold = false;
                        break;
                    }
                }
            }

            if (allSold)
            {
                // Đã bán hết → quay lại BƯỚC 1 để tìm rương khác
                AutoFeatureMenu.sellPending = false;
                AutoFeatureMenu.waitingForChest = false;
            }
            return;
        }

        // BƯỚC 1b: Nếu đang chờ rương mở xong, kiểm tra timeout
        if (AutoFeatureMenu.waitingForChest)
        {
            if (System.currentTimeMillis() - AutoFeatureMenu.chestWaitStart > 5000
                    || AutoFeatureMenu.chestsRemaining <= 0)
            {
                // Timeout 5 giây hoặc đã mở hết → thôi chờ
                AutoFeatureMenu.waitingForChest = false;
            }
            return;
        }

        // BƯỚC 1: Tìm rương khớp tên đã chọn trong túi đồ (Player2.itemsA) rồi mở
        boolean foundChest = false;
        for (int i = 0; i < Player2.itemsA.size(); i++)
        {
            Card item = (Card) Player2.itemsA.get(i);
            if (item == null) continue;
            // Tìm rương (chestName) theo tên → kind4
            if (item.name.equals(AutoFeatureMenu.chestName) && item.kind == 4)
            {
                // Tính số rương còn cần mở (tối đa 1 mỗi lần)
                AutoFeatureMenu.chestsRemaining = Player2.maxItems - Player2.itemsA.size() - 1;
                if (item.quantity < AutoFeatureMenu.chestsRemaining && item.quantity > 0)
                    AutoFeatureMenu.chestsRemaining = item.quantity;
                if (AutoFeatureMenu.chestsRemaining > 1)
                    AutoFeatureMenu.chestsRemaining = 1;
                if (AutoFeatureMenu.chestsRemaining <= 0)
                {
                    // Túi đồ đầy → dừng auto, báo người chơi
                    BattleScreen.setMessage("Túi đồ đã đầy", Fonts.messageFont);
                    AutoFeatureMenu.autoOpenRunning = false;
                    return;
                }

                // Gửi lệnh mở rương (mỗi lần 1 gói, mở lặp theo số lượng)
                for (int j = 0; j < AutoFeatureMenu.chestsRemaining; j++)
                    MessageSender.getInstance().sendByteAck(item.index);

                // Chuyển sang trạng thái chờ mở xong
                AutoFeatureMenu.waitingForChest = true;
                AutoFeatureMenu.chestWaitStart = System.currentTimeMillis();
                foundChest = true;
                break;
            }
        }

        // Không tìm thấy rương nào → dừng auto, báo hết
        if (!foundChest)
        {
            BattleScreen.setMessage(new StringBuffer("Hết ").append(AutoFeatureMenu.chestName).toString(), Fonts.messageFont);
            AutoFeatureMenu.autoOpenRunning = false;
        }
    }

    private static void showChestMenu()
    {
        ObjectList items = new ObjectList();
        // Liệt kê rương (tìm "rương" trong tên, kind4) trong túi để chọn
        for (int i = 0; i < Player2.itemsA.size(); i++)
        {
            Card item = (Card) Player2.itemsA.get(i);
            if (item == null) continue;
            if (item.name.toLowerCase().indexOf("rương") != -1 && item.kind == 4)
                items.add(new MenuEntry(item.name, 0, item.index, AutoMoveHelper.settingsPanel));
        }
        if (items.size() == 0)
            items.add(new MenuEntry("Không tìm thấy rương", 69, AutoMoveHelper.settingsPanel));
        // Toggle bán đồ tím: Bật → bán cả trắng + xanh + tím; Tắt → chỉ bán trắng + xanh
        items.add(new MenuEntry(new StringBuffer(AutoFeatureMenu.sellPurpleItems ? "Tắt " : "Bật ")
                .append("bán đồ tím").toString(), 8, AutoMoveHelper.settingsPanel));
        MainCanvas.menuPanelAlt.showMenu(items, 2, "Rương");
    }

    public static void startSellingItems()
    {
        boolean success = false;

        for (int i = 0; i < Player2.itemsA.size(); i++)
        {
            Card item = (Card) Player2.itemsA.get(i);
            if (item == null) continue;

            // Chỉ bán đồ trang bị (kind 3) có baseId từ 0 đến 5
            if (item.kind == 3 && item.baseId >= 0 && item.baseId <= 5)
            {
                if (item.variant == 0 || item.variant == 1
                        || (item.variant == 2 && AutoFeatureMenu.sellPurpleItems))
                {
                    // Bỏ qua đồ có cường hóa (buffLevel != 0) hoặc đồ mới nhận (isNew != 0)
                    if (item.buffLevel != 0 || item.isNew != 0)
                        continue;
                    // Gửi lệnh bán đồ qua MessageSender
                    MessageSender.getInstance().sendFourFields((byte) 0, item.index, item.kind, (short) 1);
                    success = true;
                }
            }
        }

        if (!success)
        {
            StringBuffer sb = new StringBuffer("Không tìm thấy đồ Trắng-Xanh");
            sb.append(AutoFeatureMenu.sellPurpleItems ? "-Tím" : "");
            sb.append(" để bán");

            BattleScreen.setMessage(sb.toString(), Fonts.messageFont);
            return;
        }

        // Bật cờ sellPending → tickAutoOpen() sẽ chuyển sang BƯỚC 2 chờ kiểm tra hết đồ
        AutoFeatureMenu.sellPending = true;
        AutoFeatureMenu.sellStartTime = System.currentTimeMillis();
    }

    public static void decrementChests()
    {
        AutoFeatureMenu.chestsRemaining--;
        if (AutoFeatureMenu.chestsRemaining < 0)
            AutoFeatureMenu.chestsRemaining = 0;
    }

    public static void showAutoMenu()
    {
        ObjectList items = new ObjectList();
        items.add(new MenuEntry(new StringBuffer(RouteAssist.enabled ? "Tắt " : "Bật ").append("Tàn sát").toString(), 6, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Goback", 36, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoTarget.enabled ? "Tắt " : "Bật ").append("Auto nhận trả NVL").toString(), 9, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Phạm Vi Đánh", 23, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoFeatureMenu.autoOpenRunning ? "Tắt " : "").append("Auto Mở Rương").toString(), 3, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(BossFinder.enabled ? "Tắt " : "").append("Auto Ghim Boss").toString(), 4, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoMoveHelper.useFixedPosition ? "Tắt " : "Bật ").append("Auto Gom Quái").toString(), 10, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Mod Skill", 5, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Speed Game", 25, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoMoveHelper.disabled ? "Tắt " : "Bật ").append("dùngskillcơbảnphím1").toString(), 7, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoMoveHelper.autoExitEnabled ? "Tắt " : "Bật ").append("Hồi sinh beri").toString(), 28, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoMoveHelper.useOriginalPosition ? "Tắt " : "Bật ").append("đóngbăngquái").toString(), 31, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoLogin.active ? "Tắt " : "Bật ").append("Xóa nền").toString(), 35, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Hướng dẫn", 32, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Cài đặt", 40, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Auto phó bản", 41, AutoMoveHelper.settingsPanel));
        MainCanvas.menuPanelAlt.showMenu(items, 2, "Tiện Ích");
    }

    private static void showRangeMenu()
    {
        ObjectList items = new ObjectList();
        items.add(new MenuEntry("Tăng", 24, 25, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Giảm", 24, -25, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Toàn Map", 24, 9999, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Mặc định", 24, -1, AutoMoveHelper.settingsPanel));
        MainCanvas.menuPanelAlt.showMenu(items, 2, new StringBuffer("Range (").append(RouteAssist.range).append(")").toString());
    }

    private static void showSpeedMenu()
    {
        ObjectList items = new ObjectList();
        items.add(new MenuEntry("Tăng 1", 26, 1, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Giảm 1", 26, -1, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Tăng 5", 26, 5, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Giảm 5", 26, -5, AutoMoveHelper.settingsPanel));
        MainCanvas.menuPanelAlt.showMenu(items, 2, new StringBuffer("Speed (").append(100L - AutoMoveHelper.speedFactor).append(")").toString());
    }

    private static void showGobackMenu()
    {
        ObjectList items = new ObjectList();
        items.add(new MenuEntry(new StringBuffer(AutoBot.enabled ? "Tắt " : "Bật ").append("Goback").toString(), 33, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoBot.ordering ? "Tắt " : "Bật ").append("Mua Thức Ăn Khi Goback").toString(), 34, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoBot.chickenAllowed ? "Tắt " : "Bật ").append("Mua Gà nướng").toString(), 37, 1, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoBot.soupAllowed ? "Tắt " : "Bật ").append("Mua Súp baratie").toString(), 37, 2, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer(AutoBot.colaAllowed ? "Tắt " : "Bật ").append("Mua Cola").toString(), 37, 3, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry(new StringBuffer("Số lượng mua mỗi loại ").append(AutoBot.stockThreshold).toString(), 38, 0, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Tăng 100", 38, 1, AutoMoveHelper.settingsPanel));
        items.add(new MenuEntry("Giảm 100", 38, 2, AutoMoveHelper.settingsPanel));
        MainCanvas.menuPanelAlt.showMenu(items, 2, "Goback");
    }

    public final void onRelease(int action, int param)
    {
        switch (action)
        {
            case 0:
            {
                // Chọn rương cần auto mở: lưu tên rương (chestName) và bật cờ autoOpenRunning
                boolean found = false;
                for (int i = 0; i < Player2.itemsA.size(); i++)
                {
                    Card item = (Card) Player2.itemsA.get(i);
                    if (item == null) continue;
                    // param là index slot của rương được chọn trong menu
                    if (item.kind == 4 && item.index == param)
                    {
                        AutoFeatureMenu.chestName = item.name;
                        AutoFeatureMenu.autoOpenRunning = true;
                        BattleScreen.setMessage(new StringBuffer("Bắt đầu auto mở ").append(AutoFeatureMenu.chestName).toString(), Fonts.messageFont);
                        found = true;
                        break;
                    }
                }
                if (!found)
                    BattleScreen.setMessage("Không tìm thấy rương cần auto", Fonts.messageFont);
                return;
            }

            case 1:
            {
                // AutoFocus — cố định mục tiêu Boss/quái trong phạm vi map
                boolean found = false;
                // Tìm boss/quái trong GameScene2.entities theo entityId
                for (int i = 0; i < GameScene2.entities.size(); i++)
                {
                    Character2 ch = (Character2) GameScene2.entities.get(i);
                    if (ch == null || ch.kind != 1 || ch.extra == 0) continue;

                    if (ch.id == param)
                    {
                        // Lưu tên mục tiêu và bật AutoFocus
                        BossFinder.label = ch.name;                                          // Tên hiển thị
                        BossFinder.enabled = true;
                        found = true;
                        BattleScreen.setMessage(new StringBuffer("Bắt đầu AutoFocus ").append(BossFinder.label).toString(), Fonts.messageFont);
                        break;
                    }
                }
                if (!found)
                    BattleScreen.setMessage("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.messageFont);
                return;
            }

            case 2:
                // Menu chính
                showAutoMenu();
                return;

            case 3:
                if (AutoFeatureMenu.autoOpenRunning)
                {
                    AutoFeatureMenu.autoOpenRunning = false;
                    BattleScreen.setMessage("Tắt Auto Mở rương", Fonts.messageFont);
                }
                else
                    showChestMenu();
                return;

            case 4:
                if (BossFinder.enabled)
                {
                    BossFinder.enabled = false;
                    BattleScreen.setMessage("Tắt AutoFocus", Fonts.messageFont);
                    showAutoMenu();
                }
                else
                {
                    BossFinder.enabled = true;
                    BattleScreen.setMessage("Bật AutoFocus", Fonts.messageFont);
                    showAutoMenu();
                }
                return;

            case 5:
            {
                ObjectList items = new ObjectList();
                items.add(new MenuEntry("Skill Lv5", 11, AutoMoveHelper.settingsPanel));
                items.add(new MenuEntry("Skill Lv10", 13, AutoMoveHelper.settingsPanel));
                items.add(new MenuEntry("Skill Lv15", 15, AutoMoveHelper.settingsPanel));
                items.add(new MenuEntry("Skill Lv20", 17, AutoMoveHelper.settingsPanel));
                items.add(new MenuEntry("Skill Lv25", 19, AutoMoveHelper.settingsPanel));
              
                boolean found = false;
                for (int i = 0; i < Player2.listC.size(); i++)
                {
                    Item2 item = (Item2) Player2.listC.get(i);
                    if (item == null) continue;
                    // Tìm kỹ năng Ác Quỷ (extra == 1, subKind == 0, kind8 == 1)
                    if (item.extra == 1 && item.subKind == 0 && item.kind8 == 1)
                        found = true;
                }
                if (found)
                    items.add(new MenuEntry("Trái ác quỷ", 21, AutoMoveHelper.settingsPanel));
                else
                    items.add(new MenuEntry("Không có kỹ năng Ác Quỷ", 69, AutoMoveHelper.settingsPanel));
                // Kiểm tra đã chọn Skin chưa
                if (AutoMoveHelper.shortBuffer != null)
                {
                    // Toggle active: true=Bật → hiện "Tắt", false=Tắt → hiện "Bật"
                    items.add(new MenuEntry(new StringBuffer(AutoMoveHelper.active ? "Tắt" : "Bật")
                            .append(" Copy Skin").toString(), 39, AutoMoveHelper.settingsPanel));
                }
                else
                    items.add(new MenuEntry("Bạn chưa chọn Skin", 6969, AutoMoveHelper.settingsPanel));
                MainCanvas.menuPanelAlt.showMenu(items, 2, "Tiện Ích");
                return;
            }

            case 6:
            {
                if ((RouteAssist.enabled = !RouteAssist.enabled))
                {
                    RouteAssist.cursorX = GameScene2.player.posX;
                    RouteAssist.cursorY = GameScene2.player.posY;
                    RouteAssist.spareA = MainCanvas.mapRenderer.mapId;
                    BattleScreen.setMessage("Bật Tàn sát", Fonts.messageFont);
                }
                else
                {
                    BattleScreen.setMessage("Tắt Tàn sát", Fonts.messageFont);
                }
                showAutoMenu();
                return;
            }

            case 7:
            {
                AutoMoveHelper.disabled = !AutoMoveHelper.disabled;
                BattleScreen.setMessage(new StringBuffer(AutoMoveHelper.disabled ? "Bật" : "Tắt").append(" dùngskillcơbảnphím1").toString(), Fonts.messageFont);
                showAutoMenu();
                return;
            }

            case 8:
            {
                AutoFeatureMenu.sellPurpleItems = !AutoFeatureMenu.sellPurpleItems;
                BattleScreen.setMessage(new StringBuffer(AutoFeatureMenu.sellPurpleItems ? "Bật" : "Tắt").append(" bán đồ tím").toString(), Fonts.messageFont);
                showChestMenu();
                return;
            }

            case 9:
            {
                if (!AutoTarget.enabled)
                {
                    // Kiểm tra điều kiện: yêu cầu đang bật Tàn sát
                    if (!RouteAssist.enabled)
                    {
                        MainCanvas.showAlert("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
                        return;
                    }
                }

                // Đảo trạng thái enabled
                AutoTarget.enabled = !AutoTarget.enabled;
                BattleScreen.setMessage(new StringBuffer(AutoTarget.enabled ? "Bật" : "Tắt").append(" Auto nhận trả NVL").toString(), Fonts.messageFont);
                showAutoMenu();
                return;
            }

            case 10:
            {
                if ((AutoMoveHelper.useFixedPosition = !AutoMoveHelper.useFixedPosition))
                {
                    // Bật → tắt đóng băng quái và lưu vị trí hiện tại
                    AutoMoveHelper.useOriginalPosition = false;
                    AutoMoveHelper.fixedX = GameScene2.player.posX;
                    AutoMoveHelper.fixedY = GameScene2.player.posY;
                }
                BattleScreen.setMessage(new StringBuffer(AutoMoveHelper.useFixedPosition ? "Bật" : "Tắt").append(" Auto Gom Quái").toString(), Fonts.messageFont);
                showAutoMenu();
                return;
            }

            case 11:
            {
                ObjectList roles = new ObjectList();
                for (int i = 0; i < 5; i++)
                    roles.add(new MenuEntry(GameStrings.roleNames[i + 1], 12, i, this));
                MainCanvas.menuPanelAlt.showMenu(roles, 2, "Select Class");
                return;
            }

            case 12:
            {
                // Lấy bộ skill Lv5 theo class đã chọn
                int[] skillIds = ItemIconTable.tierOneIcons[param];
                for (int i = 0; i < 3; i++)
                    ItemIconTable.primarySlots[i] = skillIds[i];
                return;
            }

            case 13:
            {
                ObjectList roles = new ObjectList();
                for (int i = 0; i < 5; i++)
                    roles.add(new MenuEntry(GameStrings.roleNames[i + 1], 14, i, this));
                MainCanvas.menuPanelAlt.showMenu(roles, 2, "Select Class");
                return;
            }

            case 14:
            {
                int[] s = ItemIconTable.tierTwoIcons[param];
                for (int i = 0; i < 3; i++)
                    ItemIconTable.primarySlots[i] = s[i];
                return;
            }

            case 15:
            {
                ObjectList roles = new ObjectList();
                for (int i = 0; i < 5; i++)
                    roles.add(new MenuEntry(GameStrings.roleNames[i + 1], 16, i, this));
                MainCanvas.menuPanelAlt.showMenu(roles, 2, "Select Class");
                return;
            }

            case 16:
            {
                int[] s = ItemIconTable.tierThreeIcons[param];
                for (int i = 0; i < 3; i++)
                    ItemIconTable.primarySlots[i] = s[i];
                return;
            }

            case 17:
            {
                ObjectList roles = new ObjectList();
                for (int i = 0; i < 5; i++)
                    roles.add(new MenuEntry(GameStrings.roleNames[i + 1], 18, i, this));
                MainCanvas.menuPanelAlt.showMenu(roles, 2, "Select Class");
                return;
            }

            case 18:
            {
                int[] s = ItemIconTable.tierFourIcons[param];
                for (int i = 0; i < 3; i++)
                    ItemIconTable.primarySlots[i] = s[i];
                return;
            }

            case 19:
            {
                ObjectList roles = new ObjectList();
                for (int i = 0; i < 5; i++)
                    roles.add(new MenuEntry(GameStrings.roleNames[i + 1], 20, i, this));
                MainCanvas.menuPanelAlt.showMenu(roles, 2, "Select Class");
                return;
            }

            case 20:
            {
                int[] s = ItemIconTable.tierFiveIcons[param];
                for (int i = 0; i < 3; i++)
                    ItemIconTable.primarySlots[i] = s[i];
                return;
            }

            case 21:
            {
                ObjectList arts = new ObjectList();
                arts.add(new MenuEntry("Sét", 22, 0, this));
                arts.add(new MenuEntry("Nham", 22, 1, this));
                arts.add(new MenuEntry("Chấn", 22, 2, this));
                MainCanvas.menuPanelAlt.showMenu(arts, 2, "Select kỹ năng");
                return;
            }

            case 22:
            {
                // Gán bộ kỹ năng Ác Quỷ đang chọn → ItemIconTable.secondarySlots
                int[] icons = ItemIconTable.sideIcons[param];
                for (int i = 0; i < 2; i++)
                    ItemIconTable.secondarySlots[i] = icons[i];
                return;
            }

            case 23:
            {
                showRangeMenu();
                return;
            }

            case 24:
            {
                RouteAssist.range += param;
                if (RouteAssist.range <= 150) RouteAssist.range = 150;
                if (RouteAssist.range > 9999) RouteAssist.range = 9999;
                if (param == -1) RouteAssist.range = 250;
                showRangeMenu();
                return;
            }

            case 25:
            {
                showSpeedMenu();
                return;
            }

            case 26:
            {
                AutoMoveHelper.speedFactor -= (long) param;
                if (AutoMoveHelper.speedFactor <= 0L) AutoMoveHelper.speedFactor = 1L;
                if (AutoMoveHelper.speedFactor >= 100L) AutoMoveHelper.speedFactor = 99L;
                showSpeedMenu();
                return;
            }

            case 27:
            {
                ServerSettingsForm settingsForm = ServerSettingsForm.getInstance();
                settingsForm.useOption.setSelectedIndex(0, settingsForm.useServer);
                settingsForm.screenManager.showScreen(settingsForm.form);
                return;
            }

            case 28:
            {
                AutoMoveHelper.autoExitEnabled = !AutoMoveHelper.autoExitEnabled;
                BattleScreen.setMessage(new StringBuffer(AutoMoveHelper.autoExitEnabled ? "Bật" : "Tắt").append(" hồi sinh beri").toString(), Fonts.messageFont);
                showAutoMenu();
                return;
            }

            case 29:
            {
                ObjectList autoOptions = new ObjectList();
                autoOptions.add(new MenuEntry(new StringBuffer(!AutoTarget.enabled ? "Bật" : "Tắt").append(" auto NVL").toString(), 9, 0, this));
                autoOptions.add(new MenuEntry(new StringBuffer(!AutoTarget.ready ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
                MainCanvas.menuPanelAlt.showMenu(autoOptions, 2, "Auto NVL");
                return;
            }

            case 30:
            {
                AutoTarget.ready = !AutoTarget.ready;
                BattleScreen.setMessage(new StringBuffer(AutoTarget.ready ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), Fonts.messageFont);
                return;
            }

            case 31:
            {
                if ((AutoMoveHelper.useOriginalPosition = !AutoMoveHelper.useOriginalPosition))
                    AutoMoveHelper.useFixedPosition = false;
                BattleScreen.setMessage(new StringBuffer(AutoMoveHelper.useOriginalPosition ? "Bật " : "Tắt ").append("đóng băng quái").toString(), Fonts.messageFont);
                showAutoMenu();
                return;
            }

            case 32:
            {
                MainCanvas.worldScene.addMessage("0", "MEOW: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
                MainCanvas.worldScene.addMessage("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
                MainCanvas.worldScene.addMessage("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
                MainCanvas.worldScene.addMessage("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
                MainCanvas.worldScene.addMessage("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
                MainCanvas.worldScene.addMessage("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
                MainCanvas.worldScene.addMessage("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
                MainCanvas.worldScene.addMessage("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
                MainCanvas.worldScene.addMessage("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
                MainCanvas.worldScene.addMessage("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
                MainCanvas.worldScene.addMessage("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
                MainCanvas.worldScene.addMessage("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
                MainCanvas.worldScene.addMessage("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
                MainCanvas.worldScene.addMessage("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
                MainCanvas.worldScene.addMessage("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
                MainCanvas.worldScene.addMessage("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
                MainCanvas.worldScene.addMessage("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
                return;
            }

            case 33:
                if ((AutoBot.enabled = !AutoBot.enabled))
                {
                    AutoBot.needsMove = true;
                    AutoBot.currentMap = MainCanvas.mapRenderer.mapId;
                    AutoBot.targetMap = WorldMap.versionOffset;
                    BattleScreen.setMessage(new StringBuffer("Goback ").append(WorldMap.getName(AutoBot.currentMap)).append(" K").append(AutoBot.targetMap + 1).toString(), Fonts.messageFont);
                }
                else
                {
                    BattleScreen.setMessage("Tắt Goback", Fonts.messageFont);
                }
                showGobackMenu();
                return;

            case 34:
                if ((AutoBot.ordering = !AutoBot.ordering))
                {
                    BattleScreen.setMessage("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.messageFont);
                }
                else
                {
                    BattleScreen.setMessage("Tắt mua supscola khi goback", Fonts.messageFont);
                }
                showGobackMenu();
                return;

            case 35:
                AutoLogin.active = !AutoLogin.active;
                showAutoMenu();
                return;

            case 36:
                showGobackMenu();
                return;

            case 37:
            {
                if (!AutoBot.ordering)
                {
                    MainCanvas.showAlert("Phải bật chức năng mua thức ăn trước");
                    return;
                }
                if (param == 1)
                {
                    AutoBot.chickenAllowed = !AutoBot.chickenAllowed;
                    showGobackMenu();
                }
                if (param == 2)
                {
                    AutoBot.soupAllowed = !AutoBot.soupAllowed;
                    showGobackMenu();
                }
                if (param == 3)
                {
                    AutoBot.colaAllowed = !AutoBot.colaAllowed;
                    showGobackMenu();
                }
                return;
            }

            case 38:
            {
                if (param == 1 && (AutoBot.stockThreshold += 100) > 999)
                    AutoBot.stockThreshold = 999;
                if (param == 2 && (AutoBot.stockThreshold -= 100) < 100)
                    AutoBot.stockThreshold = 100;
                showGobackMenu();
                return;
            }

            case 39:
                AutoMoveHelper.active = !AutoMoveHelper.active;
                showAutoMenu();
                return;

            case 40:
                return;

            case 41:
            {
                ObjectList entries = new ObjectList();
                entries.add(new MenuEntry((!Marker2.loaded ? "Bật" : "Tắt") + " auto TimeSkip", 42, 0, this));
                entries.add(new MenuEntry((!Marker2.ready ? "Bật" : "Tắt") + " auto Liên tầng", 42, 1, this));
                MainCanvas.menuPanelAlt.showMenu(entries, 2, "Auto Phó bản");
                return;
            }

            case 42:
            {
                if (param == 0)
                {
                    Marker2.loaded = !Marker2.loaded;
                    Marker2.ready = false;
                }
                if (param == 1)
                {
                    Marker2.ready = !Marker2.ready;
                    Marker2.loaded = false;
                }
                return;
            }

            default:
                BattleScreen.setMessage(AutoMoveHelper.charsToString(AutoMoveHelper.versionData), Fonts.messageFont);
                return;
        }
    }

    public static void clears()
    {
        AutoFeatureMenu.autoOpenRunning = false;
        AutoFeatureMenu.waitingForChest = false;
        AutoFeatureMenu.sellPending = false;
        AutoFeatureMenu.chestWaitStart = 0;
        AutoFeatureMenu.sellStartTime = 0;
        AutoFeatureMenu.chestName = null;
        AutoFeatureMenu.sellPurpleItems = false;
        AutoFeatureMenu.chestsRemaining = 0;
    }
}
