package game27;

public final class Dialog2 extends BaseScreen {
    public static boolean autoChestOn;
    private static boolean chestWaiting;
    private static boolean sellPending;
    private static long chestUseTime;
    private static long sellStartTime;
    private static String chestName;
    private static boolean sellPurple;
    private static int useCount;

    static {
        Static.regClass(103);
        initialize();
    }

    public static void resetState() {
        chestName = "";
        sellPurple = false;
    }

    public static void initialize() {
        IntRegistry.add(24);
        resetState();
    }

	// Drives auto chest opening: waits for a pending sell to finish, then uses one chest at a time.
	public static void update() {
		if (autoChestOn) {
			if (sellPending) {
				if (System.currentTimeMillis() - sellStartTime > 5000) {
					sellPending = false;
					chestWaiting = false;
					return;
				}
				boolean allSold = true;
				for (int k = 0; k < Player.inventory.size(); k++) {
					Item item = (Item) Player.inventory.get(k);
					if (item != null && item.kind == 3 && item.groupId >= 0 && item.groupId <= 5) {
						if ((item.slot == 0 || item.slot == 1 || (sellPurple && item.slot == 2)) && item.level == 0 && item.isBound == 0) {
							allSold = false;
							break;
						}
					}
				}
				if (allSold) {
					sellPending = false;
					chestWaiting = false;
					return;
				}
			} else if (!chestWaiting) {
				boolean found = false;
				for (int k = 0; k < Player.inventory.size(); k++) {
					Item item = (Item) Player.inventory.get(k);
					if (item != null && item.baseName.equals(chestName) && item.kind == 4) {
						found = true;
						useCount = Player.inventoryCapacity - Player.inventory.size() - 1;
						if (item.count < useCount && item.count > 0) {
							useCount = item.count;
						}
						if (useCount > 1) {
							useCount = 1;
						}
						for (int j = 0; j < useCount; j++) {
							PacketSender3.getInstance().sendShortC(item.itemId);
						}
						chestWaiting = true;
						chestUseTime = System.currentTimeMillis();
						break;
					}
				}
				if (!found) {
					BattleScreen.setBanner(new StringBuffer("Hết ").append(chestName).toString(), Fonts.defaultFont);
					autoChestOn = false;
				}
			} else if (System.currentTimeMillis() - chestUseTime > 5000 || useCount <= 0) {
				chestWaiting = false;
			}
		}
	}

    private static void showChestMenu() {
        ObjectList list = new ObjectList();
        for (int k = 0; k < Player.inventory.size(); k++) {
            Item item = (Item) Player.inventory.get(k);
            if (item != null && item.baseName.toLowerCase().indexOf("rương") != -1 && item.kind == 4) {
                list.add(new Widget(item.baseName, 0, item.itemId, MainHud.settings));
            }
        }
        if (list.size() == 0) {
            list.add(new Widget("Không tìm thấy rương", 69, MainHud.settings));
        }
        list.add(new Widget(new StringBuffer(String.valueOf(!sellPurple ? "Bật " : "Tắt ")).append("bán đồ tím").toString(), 8, MainHud.settings));
        GameState2.tipPanel.showList(list, 2, "Rương");
    }

    public static void sellItems() {
        boolean found = false;
        for (int k = 0; k < Player.inventory.size(); k++) {
            Item item = (Item) Player.inventory.get(k);
            if (item != null && item.kind == 3 && item.groupId >= 0 && item.groupId <= 5) {
                if ((item.slot == 0 || item.slot == 1 || (item.slot == 2 && sellPurple)) && item.level == 0 && item.isBound == 0) {
                    PacketSender3.getInstance().sendByteShortByteShort((byte) 0, item.itemId, item.kind, (short) 1);
                    found = true;
                }
            }
        }
        if (!found) {
            BattleScreen.setBanner(new StringBuffer("Không tìm thấy đồ Trắng-Xanh").append(sellPurple ? "-Tím" : "").append(" để bán").toString(), Fonts.defaultFont);
        } else {
            sellPending = true;
            sellStartTime = System.currentTimeMillis();
        }
    }

    public static void decrementUseCount() {
        useCount--;
        if (useCount < 0) {
            useCount = 0;
        }
    }

    public static void showMainMenu() {
        ObjectList list = new ObjectList();
        list.add(new Widget(new StringBuffer(String.valueOf(!AttackFeature.enabled ? "Bật " : "Tắt ")).append("Tàn sát").toString(), 6, MainHud.settings));
        list.add(new Widget("Goback", 36, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!QuestAutoRunner.enabled ? "Bật " : "Tắt ")).append("Auto nhận trả NVL").toString(), 9, MainHud.settings));
        list.add(new Widget("Phạm Vi Đánh", 23, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!autoChestOn ? "" : "Tắt ")).append("Auto Mở Rương").toString(), 3, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!BossTargeter.enabled ? "" : "Tắt ")).append("Auto Ghim Boss").toString(), 4, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!MainHud.useFixedPosition ? "Bật " : "Tắt ")).append("Auto Gom Quái").toString(), 10, MainHud.settings));
        list.add(new Widget("Mod Skill", 5, MainHud.settings));
        list.add(new Widget("Speed Game", 25, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!MainHud.altLayout ? "Bật " : "Tắt ")).append("dùngskillcơbảnphím1").toString(), 7, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!MainHud.autoRetryEnabled ? "Bật " : "Tắt ")).append("Hồi sinh beri").toString(), 28, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!MainHud.useDefaultPosition ? "Bật " : "Tắt ")).append("đóngbăngquái").toString(), 31, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoLoginPrompt.visible ? "Bật " : "Tắt ")).append("Xóa nền").toString(), 35, MainHud.settings));
        list.add(new Widget("Hướng dẫn", 32, MainHud.settings));
        list.add(new Widget("Cài đặt", 40, MainHud.settings));
        list.add(new Widget("Auto phó bản", 41, MainHud.settings));
        GameState2.tipPanel.showList(list, 2, "Nam Phong");
    }

    private static void showRangeMenu() {
        ObjectList list = new ObjectList();
        list.add(new Widget("Tăng", 24, 25, MainHud.settings));
        list.add(new Widget("Giảm", 24, -25, MainHud.settings));
        list.add(new Widget("Toàn Map", 24, 9999, MainHud.settings));
        list.add(new Widget("Mặc định", 24, -1, MainHud.settings));
        GameState2.tipPanel.showList(list, 2, new StringBuffer("Range (").append(AttackFeature.assistRadius).append(")").toString());
    }

    private static void showSpeedMenu() {
        ObjectList list = new ObjectList();
        list.add(new Widget("Tăng 1", 26, 1, MainHud.settings));
        list.add(new Widget("Giảm 1", 26, -1, MainHud.settings));
        list.add(new Widget("Tăng 5", 26, 5, MainHud.settings));
        list.add(new Widget("Giảm 5", 26, -5, MainHud.settings));
        GameState2.tipPanel.showList(list, 2, new StringBuffer("Speed (").append(100L - MainHud.refreshInterval).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList list = new ObjectList();
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoController.enabled ? "Bật " : "Tắt ")).append("Goback").toString(), 33, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoController.shoppingActive ? "Bật " : "Tắt ")).append("Mua Thức Ăn Khi Goback").toString(), 34, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoController.buyChickenFlag ? "Bật " : "Tắt ")).append("Mua Gà nướng").toString(), 37, 1, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoController.buySoupFlag ? "Bật " : "Tắt ")).append("Mua Súp baratie").toString(), 37, 2, MainHud.settings));
        list.add(new Widget(new StringBuffer(String.valueOf(!AutoController.buyColaFlag ? "Bật " : "Tắt ")).append("Mua Cola").toString(), 37, 3, MainHud.settings));
        list.add(new Widget(new StringBuffer("Số lượng mua mỗi loại ").append(AutoController.priceLimit).toString(), 38, 0, MainHud.settings));
        list.add(new Widget("Tăng 100", 38, 1, MainHud.settings));
        list.add(new Widget("Giảm 100", 38, 2, MainHud.settings));
        GameState2.tipPanel.showList(list, 2, "Goback");
    }

	// Handles a menu selection: cmd is the menu action id, param its extra value.
	public final void onRelease(int cmd, int param) {
		switch (cmd) {
			case 0:
				boolean found = false;
				for (int k = 0; k < Player.inventory.size(); k++) {
					Item item = (Item) Player.inventory.get(k);
					if (item != null && item.kind == 4 && item.itemId == param) {
						found = true;
						chestName = item.baseName;
						autoChestOn = true;
						BattleScreen.setBanner(new StringBuffer("Bắt đầu auto mở ").append(chestName).toString(), Fonts.defaultFont);
						break;
					}
				}
				if (!found) {
					BattleScreen.setBanner("Không tìm thấy rương cần auto", Fonts.defaultFont);
				}
				break;
			case 1:
				boolean foundBoss = false;
				for (int k = 0; k < GameScreen.entities.size(); k++) {
					Actor2 entity = (Actor2) GameScreen.entities.get(k);
					if (entity != null && entity.kind == 1 && entity.attackable != 0 && entity.index == param) {
						foundBoss = true;
						BossTargeter.label = entity.name;
						BossTargeter.enabled = true;
						BattleScreen.setBanner(new StringBuffer("Bắt đầu AutoFocus ").append(BossTargeter.label).toString(), Fonts.defaultFont);
						break;
					}
				}
				if (!foundBoss) {
					BattleScreen.setBanner("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.defaultFont);
				}
				break;
			case 2:
				showMainMenu();
				break;
			case 3:
				if (!autoChestOn) {
					showChestMenu();
				} else {
					autoChestOn = false;
					BattleScreen.setBanner("Tắt Auto Mở rương", Fonts.defaultFont);
				}
				break;
			case 4:
				if (!BossTargeter.enabled) {
					BossTargeter.enabled = true;
					BattleScreen.setBanner("Bật AutoFocus", Fonts.defaultFont);
					showMainMenu();
				} else {
					BossTargeter.enabled = false;
					BattleScreen.setBanner("Tắt AutoFocus", Fonts.defaultFont);
					showMainMenu();
				}
				break;
			case 5:
				ObjectList list = new ObjectList();
				list.add(new Widget("Skill Lv5", 11, MainHud.settings));
				list.add(new Widget("Skill Lv10", 13, MainHud.settings));
				list.add(new Widget("Skill Lv15", 15, MainHud.settings));
				list.add(new Widget("Skill Lv20", 17, MainHud.settings));
				list.add(new Widget("Skill Lv25", 19, MainHud.settings));
				boolean foundNecromancer = false;
				for (int k = 0; k < Player.equipment.size(); k++) {
					InventoryItem item = (InventoryItem) Player.equipment.get(k);
					if (item != null && item.flag == 1 && item.subtype == 0 && item.type == 1) {
						foundNecromancer = true;
					}
				}
				if (foundNecromancer) {
					list.add(new Widget("Trái ác quỷ", 21, MainHud.settings));
				} else {
					list.add(new Widget("Không có kỹ năng Ác Quỷ", 69, MainHud.settings));
				}
				if (MainHud.tileData != null) {
					list.add(new Widget(new StringBuffer(String.valueOf(!MainHud.tileDataLoaded ? "Bật" : "Tắt")).append(" Copy Skin").toString(), 39, MainHud.settings));
				} else {
					list.add(new Widget("Bạn chưa chọn Skin", 6969, MainHud.settings));
				}
				GameState2.tipPanel.showList(list, 2, "Nam Phong");
				break;
			case 6:
				if (AttackFeature.enabled = !AttackFeature.enabled) {
					AttackFeature.mouseX = GameScreen.session.posX;
					AttackFeature.mouseY = GameScreen.session.posY;
					AttackFeature.lastKey = GameState2.friendList.mapId;
					BattleScreen.setBanner("Bật Tàn sát", Fonts.defaultFont);
				} else {
					BattleScreen.setBanner("Tắt Tàn sát", Fonts.defaultFont);
				}
				showMainMenu();
				break;
			case 7:
				MainHud.altLayout = !MainHud.altLayout;
				BattleScreen.setBanner(new StringBuffer(String.valueOf(MainHud.altLayout ? "Bật" : "Tắt")).append(" dùngskillcơbảnphím1").toString(), Fonts.defaultFont);
				showMainMenu();
				break;
			case 8:
				sellPurple = !sellPurple;
				BattleScreen.setBanner(new StringBuffer(String.valueOf(sellPurple ? "Bật" : "Tắt")).append(" bán đồ tím").toString(), Fonts.defaultFont);
				showChestMenu();
				break;
			case 9:
				if (!QuestAutoRunner.enabled && !AttackFeature.enabled) {
					GameState2.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
					break;
				}
				QuestAutoRunner.enabled = !QuestAutoRunner.enabled;
				BattleScreen.setBanner(new StringBuffer(String.valueOf(QuestAutoRunner.enabled ? "Bật" : "Tắt")).append(" Auto nhận trả NVL").toString(), Fonts.defaultFont);
				showMainMenu();
				break;
			case 10:
				if (MainHud.useFixedPosition = !MainHud.useFixedPosition) {
					MainHud.useDefaultPosition = false;
					MainHud.fixedX = GameScreen.session.posX;
					MainHud.fixedY = GameScreen.session.posY;
				}
				BattleScreen.setBanner(new StringBuffer(String.valueOf(MainHud.useFixedPosition ? "Bật" : "Tắt")).append(" Auto Gom Quái").toString(), Fonts.defaultFont);
				showMainMenu();
				break;
			case 11:
				ObjectList classList = new ObjectList();
				for (int k = 0; k < 5; k++) {
					classList.add(new Widget(GameText.jobNames[k + 1], 12, k, this));
				}
				GameState2.tipPanel.showList(classList, 2, "Select Class");
				break;
			case 12:
				for (int k = 0; k < 3; k++) {
					ItemSlotRemap.firstSlotRemap[k] = ItemSlotRemap.tierOneIds[param][k];
				}
				break;
			case 13:
				ObjectList classList2 = new ObjectList();
				for (int k = 0; k < 5; k++) {
					classList2.add(new Widget(GameText.jobNames[k + 1], 14, k, this));
				}
				GameState2.tipPanel.showList(classList2, 2, "Select Class");
				break;
			case 14:
				for (int k = 0; k < 3; k++) {
					ItemSlotRemap.firstSlotRemap[k] = ItemSlotRemap.tierTwoIds[param][k];
				}
				break;
			case 15:
				ObjectList classList3 = new ObjectList();
				for (int k = 0; k < 5; k++) {
					classList3.add(new Widget(GameText.jobNames[k + 1], 16, k, this));
				}
				GameState2.tipPanel.showList(classList3, 2, "Select Class");
				break;
			case 16:
				for (int k = 0; k < 3; k++) {
					ItemSlotRemap.firstSlotRemap[k] = ItemSlotRemap.tierThreeIds[param][k];
				}
				break;
			case 17:
				ObjectList classList4 = new ObjectList();
				for (int k = 0; k < 5; k++) {
					classList4.add(new Widget(GameText.jobNames[k + 1], 18, k, this));
				}
				GameState2.tipPanel.showList(classList4, 2, "Select Class");
				break;
			case 18:
				for (int k = 0; k < 3; k++) {
					ItemSlotRemap.firstSlotRemap[k] = ItemSlotRemap.tierFourIds[param][k];
				}
				break;
			case 19:
				ObjectList classList5 = new ObjectList();
				for (int k = 0; k < 5; k++) {
					classList5.add(new Widget(GameText.jobNames[k + 1], 20, k, this));
				}
				GameState2.tipPanel.showList(classList5, 2, "Select Class");
				break;
			case 20:
				for (int k = 0; k < 3; k++) {
					ItemSlotRemap.firstSlotRemap[k] = ItemSlotRemap.tierFiveIds[param][k];
				}
				break;
			case 21:
				ObjectList skillList = new ObjectList();
				skillList.add(new Widget("Sét", 22, 0, this));
				skillList.add(new Widget("Nham", 22, 1, this));
				skillList.add(new Widget("Chấn", 22, 2, this));
				GameState2.tipPanel.showList(skillList, 2, "Select kỹ năng");
				break;
			case 22:
				for (int k = 0; k < 2; k++) {
					ItemSlotRemap.secondSlotRemap[k] = ItemSlotRemap.tierSixIds[param][k];
				}
				break;
			case 23:
				showRangeMenu();
				break;
			case 24:
				AttackFeature.assistRadius += param;
				if (AttackFeature.assistRadius <= 150) {
					AttackFeature.assistRadius = 150;
				}
				if (AttackFeature.assistRadius > 9999) {
					AttackFeature.assistRadius = 9999;
				}
				if (param == -1) {
					AttackFeature.assistRadius = 250;
				}
				showRangeMenu();
				break;
			case 25:
				showSpeedMenu();
				break;
			case 26:
				MainHud.refreshInterval -= param;
				if (MainHud.refreshInterval <= 0) {
					MainHud.refreshInterval = 1L;
				}
				if (MainHud.refreshInterval >= 100) {
					MainHud.refreshInterval = 99L;
				}
				showSpeedMenu();
				break;
			case 27:
				ServerSettingsScreen settings = ServerSettingsScreen.getInstance();
				settings.optionGroup.setSelectedIndex(0, settings.enabled);
				settings.navigator.show(settings.form);
				break;
			case 28:
				MainHud.autoRetryEnabled = !MainHud.autoRetryEnabled;
				BattleScreen.setBanner(new StringBuffer(String.valueOf(MainHud.autoRetryEnabled ? "Bật" : "Tắt")).append(" hồi sinh beri").toString(), Fonts.defaultFont);
				showMainMenu();
				break;
			case 29:
				ObjectList nvlList = new ObjectList();
				nvlList.add(new Widget(new StringBuffer(String.valueOf(!QuestAutoRunner.enabled ? "Bật" : "Tắt")).append(" auto NVL").toString(), 9, 0, this));
				nvlList.add(new Widget(new StringBuffer(String.valueOf(!QuestAutoRunner.ready ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
				GameState2.tipPanel.showList(nvlList, 2, "Auto NVL");
				break;
			case 30:
				QuestAutoRunner.ready = !QuestAutoRunner.ready;
				BattleScreen.setBanner(new StringBuffer(String.valueOf(QuestAutoRunner.ready ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), Fonts.defaultFont);
				break;
			case 31:
				if (MainHud.useDefaultPosition = !MainHud.useDefaultPosition) {
					MainHud.useFixedPosition = false;
				}
				BattleScreen.setBanner(new StringBuffer(String.valueOf(MainHud.useDefaultPosition ? "Bật " : "Tắt ")).append("đóng băng quái").toString(), Fonts.defaultFont);
				showMainMenu();
				break;
			case 32:
				GameState2.gameMap.addMessage("0", "PANDA: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
				GameState2.gameMap.addMessage("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
				GameState2.gameMap.addMessage("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
				GameState2.gameMap.addMessage("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
				GameState2.gameMap.addMessage("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
				GameState2.gameMap.addMessage("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
				GameState2.gameMap.addMessage("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
				GameState2.gameMap.addMessage("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
				GameState2.gameMap.addMessage("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
				GameState2.gameMap.addMessage("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
				GameState2.gameMap.addMessage("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
				GameState2.gameMap.addMessage("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
				GameState2.gameMap.addMessage("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
				GameState2.gameMap.addMessage("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
				GameState2.gameMap.addMessage("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
				GameState2.gameMap.addMessage("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
				GameState2.gameMap.addMessage("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
				break;
			case 33:
				if (AutoController.enabled = !AutoController.enabled) {
					AutoController.switchNeeded = true;
					AutoController.currentMapId = GameState2.friendList.mapId;
					AutoController.targetMapId = TileMap.counterA;
					BattleScreen.setBanner(new StringBuffer("Goback ").append(TileMap.getName(AutoController.currentMapId)).append(" K").append(AutoController.targetMapId + 1).toString(), Fonts.defaultFont);
				} else {
					BattleScreen.setBanner("Tắt Goback", Fonts.defaultFont);
				}
				showGobackMenu();
				break;
			case 34:
				if (AutoController.shoppingActive = !AutoController.shoppingActive) {
					BattleScreen.setBanner("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.defaultFont);
				} else {
					BattleScreen.setBanner("Tắt mua supscola khi goback", Fonts.defaultFont);
				}
				showGobackMenu();
				break;
			case 35:
				AutoLoginPrompt.visible = !AutoLoginPrompt.visible;
				showMainMenu();
				break;
			case 36:
				showGobackMenu();
				break;
			case 37:
				if (!AutoController.shoppingActive) {
					GameState2.showMessage("Phải bật chức năng mua thức ăn trước");
				} else if (param == 1) {
					AutoController.buyChickenFlag = !AutoController.buyChickenFlag;
					showGobackMenu();
				} else if (param == 2) {
					AutoController.buySoupFlag = !AutoController.buySoupFlag;
					showGobackMenu();
				} else if (param == 3) {
					AutoController.buyColaFlag = !AutoController.buyColaFlag;
					showGobackMenu();
				}
				break;
			case 38:
				if (param == 1) {
					AutoController.priceLimit += 100;
					if (AutoController.priceLimit > 999) {
						AutoController.priceLimit = 999;
					}
				}
				if (param == 2) {
					AutoController.priceLimit -= 100;
					if (AutoController.priceLimit < 100) {
						AutoController.priceLimit = 100;
					}
				}
				showGobackMenu();
				break;
			case 39:
				MainHud.tileDataLoaded = !MainHud.tileDataLoaded;
				showMainMenu();
				break;
			case 40:
				break;
			case 41:
				ObjectList instanceList = new ObjectList();
				instanceList.add(new Widget(new StringBuffer(String.valueOf(!FrameCell.loaded ? "Bật" : "Tắt")).append(" auto TimeSkip").toString(), 42, 0, this));
				instanceList.add(new Widget(new StringBuffer(String.valueOf(!FrameCell.dirty ? "Bật" : "Tắt")).append(" auto Liên tầng").toString(), 42, 1, this));
				GameState2.tipPanel.showList(instanceList, 2, "Auto Phó bản");
				break;
			case 42:
				if (param == 0) {
					FrameCell.loaded = !FrameCell.loaded;
					FrameCell.dirty = false;
				}
				if (param == 1) {
					FrameCell.dirty = !FrameCell.dirty;
					FrameCell.loaded = false;
				}
				break;
			default:
				BattleScreen.setBanner(MainHud.intsToString(MainHud.encodedTitle), Fonts.defaultFont);
				break;
		}
	}

    public static void clears() {
        autoChestOn = false;
        chestWaiting = false;
        sellPending = false;
        chestUseTime = 0L;
        sellStartTime = 0L;
        chestName = null;
        sellPurple = false;
        useCount = 0;
    }

}
