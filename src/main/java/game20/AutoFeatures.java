package game20;

public final class AutoFeatures extends ActionHandler {

	public static boolean autoOpenEnabled;
	private static boolean waitingOpen;
	private static boolean selling;

	private static long openTime;

	private static long sellTime;

	private static String chestName;

	private static boolean sellPurple;

	private static int openCount;

	static {
		Static.regClass(103);
		cinitclone();
	}

	public static void resetFlags() {
		chestName = "";
		sellPurple = false;
	}

	public static void cinitclone() {
		KeyRegistry.registerKeyHandler(24);
		resetFlags();
	}

	public static void updateAutoChest() {
		if (autoOpenEnabled) {
			if (selling) {
				// wait up to 5 seconds until no sellable item is left in the bag
				if (System.currentTimeMillis() - sellTime > 5000L) {
					selling = false;
					waitingOpen = false;
				} else {
					int i = 0;
					while (i < PlayerData.inventoryItems.size()) {
						Item item = (Item) PlayerData.inventoryItems.get(i);
						if (item != null
								&& item.type == 3
								&& item.level >= 0
								&& item.level <= 5
								&& (item.color == 0 || item.color == 1 || (sellPurple && item.color == 2))
								&& item.lockState == 0 && item.bindState == 0) {
							return;
						}
						i++;
					}
					selling = false;
					waitingOpen = false;
				}
			} else if (waitingOpen) {
				if (System.currentTimeMillis() - openTime > 5000L || openCount <= 0) {
					waitingOpen = false;
				}
			} else {
				int opened = 0;
				for (int i = 0; i < PlayerData.inventoryItems.size(); i++) {
					Item item = (Item) PlayerData.inventoryItems.get(i);
					if (item != null && item.name.equals(chestName) && item.type == 4) {
						// open no more chests than there are free bag slots, at most one per round
						openCount = PlayerData.inventorySize - PlayerData.inventoryItems.size() - 1;
						if (item.quantity < openCount && item.quantity > 0) {
							openCount = item.quantity;
						}
						if (openCount > 1) {
							openCount = 1;
						}
						for (int j = 0; j < openCount; j++) {
							Service.getInstance().useItem(item.id);
						}
						waitingOpen = true;
						openTime = System.currentTimeMillis();
						opened = 1;
						break;
					}
				}
				if (opened == 0) {
					InfoMessage.show(new StringBuffer("Hết ").append(chestName).toString(), GameFont.defaultFont);
					autoOpenEnabled = false;
				}
			}
		}
	}

	private static void showChestMenu() {
		VectorList list = new VectorList();
		for (int i = 0; i < PlayerData.inventoryItems.size(); i++) {
			Item item = (Item) PlayerData.inventoryItems.get(i);
			if (item != null && item.name.toLowerCase().indexOf("rương") != -1 && item.type == 4) {
				list.add(new Command(item.name, 0, item.id, ModState.actionHandler));
			}
		}
		if (list.size() == 0) {
			list.add(new Command("Không tìm thấy rương", 69, ModState.actionHandler));
		}
		list.add(new Command(new StringBuffer(String.valueOf(!sellPurple ? "Bật " : "Tắt ")).append("bán đồ tím")
				.toString(), 8, ModState.actionHandler));
		GameScreen.menu.show(list, 2, "Rương");
	}

	public static void startSelling() {
		boolean discard = false;
		for (int i = 0; i < PlayerData.inventoryItems.size(); i++) {
			Item item = (Item) PlayerData.inventoryItems.get(i);
			if (item != null
					&& item.type == 3
					&& item.level >= 0
					&& item.level <= 5
					&& (item.color == 0 || item.color == 1 || (item.color == 2 && sellPurple))
					&& item.lockState == 0 && item.bindState == 0) {
				Service.getInstance().sellItem((byte) 0, item.id, item.type, (short) 1);
				discard = true;
			}
		}
		if (!discard) {
			InfoMessage.show(new StringBuffer("Không tìm thấy đồ Trắng-Xanh")
					.append(sellPurple ? "-Tím" : "").append(" để bán").toString(), GameFont.defaultFont);
			return;
		}
		selling = true;
		sellTime = System.currentTimeMillis();
	}

	public static void decrementChestCount() {
		if (--openCount < 0) {
			openCount = 0;
		}
	}

	public static void showMainMenu() {
		VectorList list = new VectorList();
		list.add(new Command(new StringBuffer(String.valueOf(!AutoAttack.enabled ? "Bật " : "Tắt "))
				.append("Tàn sát").toString(), 6, ModState.actionHandler));
		list.add(new Command("Goback", 36, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!AutoQuest.enabled ? "Bật " : "Tắt "))
				.append("Auto nhận trả NVL").toString(), 9, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!autoOpenEnabled ? "" : "Tắt "))
				.append("Auto Mở Rương").toString(), 3, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!AutoFocus.enabled ? "" : "Tắt "))
				.append("Auto Ghim Boss").toString(), 4, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!ModState.autoGather ? "Bật " : "Tắt "))
				.append("Auto Gom Quái").toString(), 10, ModState.actionHandler));
		list.add(new Command("Mod Skill", 5, ModState.actionHandler));
		list.add(new Command("Speed Game", 25, ModState.actionHandler));
		list.add(new Command(
				new StringBuffer(String.valueOf(!ModState.useKey1Skill ? "Bật " : "Tắt ")).append("dùngskillcơbảnphím1")
						.toString(), 7, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!ModState.reviveWithBeri ? "Bật " : "Tắt "))
				.append("Hồi sinh beri").toString(), 28, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!ModState.freezeMonsters ? "Bật " : "Tắt "))
				.append("đóngbăngquái").toString(), 31, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!Background.removed ? "Bật " : "Tắt "))
				.append("Xóa nền").toString(), 35, ModState.actionHandler));
		list.add(new Command("Hướng dẫn", 32, ModState.actionHandler));
		list.add(new Command("Cài đặt", 40, ModState.actionHandler));
		list.add(new Command("Auto phó bản", 41, ModState.actionHandler));
		GameScreen.menu.show(list, 2, "Văn An");
	}

	private static void showRangeMenu() {
		VectorList list = new VectorList();
		list.add(new Command("Tăng", 24, 25, ModState.actionHandler));
		list.add(new Command("Giảm", 24, -25, ModState.actionHandler));
		list.add(new Command("Toàn Map", 24, 9999, ModState.actionHandler));
		list.add(new Command("Mặc định", 24, -1, ModState.actionHandler));
		GameScreen.menu.show(list, 2, new StringBuffer("Range (").append(AutoAttack.range).append(")").toString());
	}

	private static void showSpeedMenu() {
		VectorList list = new VectorList();
		list.add(new Command("Tăng 1", 26, 1, ModState.actionHandler));
		list.add(new Command("Giảm 1", 26, -1, ModState.actionHandler));
		list.add(new Command("Tăng 5", 26, 5, ModState.actionHandler));
		list.add(new Command("Giảm 5", 26, -5, ModState.actionHandler));
		GameScreen.menu.show(list, 2,
				new StringBuffer("Speed (").append(100L - ModState.frameDelay).append(")").toString());
	}

	private static void showGobackMenu() {
		VectorList list = new VectorList();
		list.add(new Command(new StringBuffer(String.valueOf(!AutoGoback.enabled ? "Bật " : "Tắt ")).append("Goback")
				.toString(), 33, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!AutoGoback.buyFood ? "Bật " : "Tắt ")).append(
				"Mua Thức Ăn Khi Goback").toString(), 34, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!AutoGoback.buyChicken ? "Bật " : "Tắt "))
				.append("Mua Gà nướng").toString(), 37, 1, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!AutoGoback.buySoup ? "Bật " : "Tắt "))
				.append("Mua Súp baratie").toString(), 37, 2, ModState.actionHandler));
		list.add(new Command(new StringBuffer(String.valueOf(!AutoGoback.buyCola ? "Bật " : "Tắt "))
				.append("Mua Cola").toString(), 37, 3, ModState.actionHandler));
		list.add(new Command(new StringBuffer("Số lượng mua mỗi loại ").append(AutoGoback.buyAmount).toString(), 38,
				0, ModState.actionHandler));
		list.add(new Command("Tăng 100", 38, 1, ModState.actionHandler));
		list.add(new Command("Giảm 100", 38, 2, ModState.actionHandler));
		GameScreen.menu.show(list, 2, "Goback");
	}

	public final void onMouseUp(int action, int param) {
		switch (action) {
			case 0 : {
				boolean found = false;
				int i = 0;
				while (i < PlayerData.inventoryItems.size()) {
					Item item = (Item) PlayerData.inventoryItems.get(i);
					if (item != null && item.type == 4 && item.id == param) {
						chestName = item.name;
						autoOpenEnabled = true;
						InfoMessage.show(new StringBuffer("Bắt đầu auto mở ").append(chestName).toString(),
								GameFont.defaultFont);
						found = true;
						break;
					}
					i++;
				}
				if (!found) {
					InfoMessage.show("Không tìm thấy rương cần auto", GameFont.defaultFont);
				}
				return;
			}
			case 1 : {
				boolean found = false;
				int i = 0;
				while (i < GameWorld.actors.size()) {
					Actor actor = (Actor) GameWorld.actors.get(i);
					if (actor != null && actor.kind == 1 && actor.hp != 0
							&& actor.id == param) {
						AutoFocus.targetName = actor.name;
						AutoFocus.enabled = true;
						InfoMessage.show(
								new StringBuffer("Bắt đầu AutoFocus ").append(AutoFocus.targetName).toString(),
								GameFont.defaultFont);
						found = true;
						break;
					}
					i++;
				}
				if (!found) {
					InfoMessage.show("Không tìm thấy mục tiêu, vui lòng thử lại", GameFont.defaultFont);
				}
				return;
			}
			case 2 : {
				showMainMenu();
				return;
			}
			case 3 : {
				if (autoOpenEnabled) {
					autoOpenEnabled = false;
					InfoMessage.show("Tắt Auto Mở rương", GameFont.defaultFont);
				} else {
					showChestMenu();
				}
				return;
			}
			case 4 : {
				if (AutoFocus.enabled) {
					AutoFocus.enabled = false;
					InfoMessage.show("Tắt AutoFocus", GameFont.defaultFont);
					showMainMenu();
				} else {
					AutoFocus.enabled = true;
					InfoMessage.show("Bật AutoFocus", GameFont.defaultFont);
					showMainMenu();
				}
				return;
			}
			case 5 : {
				VectorList list = new VectorList();
				list.add(new Command("Skill Lv5", 11, ModState.actionHandler));
				list.add(new Command("Skill Lv10", 13, ModState.actionHandler));
				list.add(new Command("Skill Lv15", 15, ModState.actionHandler));
				list.add(new Command("Skill Lv20", 17, ModState.actionHandler));
				list.add(new Command("Skill Lv25", 19, ModState.actionHandler));
				boolean found = false;
				for (int i = 0; i < PlayerData.skills.size(); i++) {
					Skill skill = (Skill) PlayerData.skills.get(i);
					if (skill != null && skill.kind == 1 && skill.branch == 0 && skill.state == 1) {
						found = true;
					}
				}
				if (found) {
					list.add(new Command("Trái ác quỷ", 21, ModState.actionHandler));
				} else {
					list.add(new Command("Không có kỹ năng Ác Quỷ", 69, ModState.actionHandler));
				}
				if (ModState.selectedSkin != null) {
					list.add(new Command(
							new StringBuffer(String.valueOf(!ModState.copySkin ? "Bật" : "Tắt")).append(" Copy Skin")
									.toString(), 39, ModState.actionHandler));
				} else {
					list.add(new Command("Bạn chưa chọn Skin", 6969, ModState.actionHandler));
				}
				GameScreen.menu.show(list, 2, "Văn An");
				return;
			}
			case 6 : {
				if (AutoAttack.enabled = !AutoAttack.enabled) {
					AutoAttack.startX = GameWorld.player.x;
					AutoAttack.startY = GameWorld.player.y;
					AutoAttack.mapId = GameScreen.mapInfo.mapId;
					InfoMessage.show("Bật Tàn sát", GameFont.defaultFont);
				} else {
					InfoMessage.show("Tắt Tàn sát", GameFont.defaultFont);
				}
				showMainMenu();
				return;
			}
			case 7 : {
				ModState.useKey1Skill = !ModState.useKey1Skill;
				InfoMessage.show(
						new StringBuffer(String.valueOf(ModState.useKey1Skill ? "Bật" : "Tắt")).append(" dùngskillcơbảnphím1")
								.toString(), GameFont.defaultFont);
				showMainMenu();
				return;
			}
			case 8 : {
				sellPurple = !sellPurple;
				InfoMessage.show(
						new StringBuffer(String.valueOf(sellPurple ? "Bật" : "Tắt")).append(" bán đồ tím").toString(),
						GameFont.defaultFont);
				showChestMenu();
				return;
			}
			case 9 : {
				if (!AutoQuest.enabled && !AutoAttack.enabled) {
					GameScreen
							.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
					return;
				}
				AutoQuest.enabled = !AutoQuest.enabled;
				InfoMessage.show(
						new StringBuffer(String.valueOf(AutoQuest.enabled ? "Bật" : "Tắt"))
								.append(" Auto nhận trả NVL").toString(), GameFont.defaultFont);
				showMainMenu();
				return;
			}
			case 10 : {
				if (ModState.autoGather = !ModState.autoGather) {
					ModState.freezeMonsters = false;
					ModState.gatherX = GameWorld.player.x;
					ModState.gatherY = GameWorld.player.y;
				}
				InfoMessage.show(
						new StringBuffer(String.valueOf(ModState.autoGather ? "Bật" : "Tắt")).append(" Auto Gom Quái")
								.toString(), GameFont.defaultFont);
				showMainMenu();
				return;
			}
			case 11 : {
				VectorList list = new VectorList();
				for (int i = 0; i < 5; i++) {
					list.add(new Command(GameText.classNames[i + 1], 12, i, this));
				}
				GameScreen.menu.show(list, 2, "Select Class");
				return;
			}
			case 12 : {
				for (int i = 0; i < 3; i++) {
					SkillPresets.activeSkills[i] = SkillPresets.lv5Skills[param][i];
				}
				return;
			}
			case 13 : {
				VectorList list = new VectorList();
				for (int i = 0; i < 5; i++) {
					list.add(new Command(GameText.classNames[i + 1], 14, i, this));
				}
				GameScreen.menu.show(list, 2, "Select Class");
				return;
			}
			case 14 : {
				for (int i = 0; i < 3; i++) {
					SkillPresets.activeSkills[i] = SkillPresets.lv10Skills[param][i];
				}
				return;
			}
			case 15 : {
				VectorList list = new VectorList();
				for (int i = 0; i < 5; i++) {
					list.add(new Command(GameText.classNames[i + 1], 16, i, this));
				}
				GameScreen.menu.show(list, 2, "Select Class");
				return;
			}
			case 16 : {
				for (int i = 0; i < 3; i++) {
					SkillPresets.activeSkills[i] = SkillPresets.lv15Skills[param][i];
				}
				return;
			}
			case 17 : {
				VectorList list = new VectorList();
				for (int i = 0; i < 5; i++) {
					list.add(new Command(GameText.classNames[i + 1], 18, i, this));
				}
				GameScreen.menu.show(list, 2, "Select Class");
				return;
			}
			case 18 : {
				for (int i = 0; i < 3; i++) {
					SkillPresets.activeSkills[i] = SkillPresets.lv20Skills[param][i];
				}
				return;
			}
			case 19 : {
				VectorList list = new VectorList();
				for (int i = 0; i < 5; i++) {
					list.add(new Command(GameText.classNames[i + 1], 20, i, this));
				}
				GameScreen.menu.show(list, 2, "Select Class");
				return;
			}
			case 20 : {
				for (int i = 0; i < 3; i++) {
					SkillPresets.activeSkills[i] = SkillPresets.lv25Skills[param][i];
				}
				return;
			}
			case 21 : {
				VectorList list = new VectorList();
				list.add(new Command("Sét", 22, 0, this));
				list.add(new Command("Nham", 22, 1, this));
				list.add(new Command("Chấn", 22, 2, this));
				GameScreen.menu.show(list, 2, "Select kỹ năng");
				return;
			}
			case 22 : {
				for (int i = 0; i < 2; i++) {
					SkillPresets.activeFruitSkills[i] = SkillPresets.fruitSkills[param][i];
				}
				return;
			}
			case 23 : {
				showRangeMenu();
				return;
			}
			case 24 : {
				if ((AutoAttack.range += param) <= 150) {
					AutoAttack.range = 150;
				}
				if (AutoAttack.range > 9999) {
					AutoAttack.range = 9999;
				}
				// -1 restores the default range
				if (param == -1) {
					AutoAttack.range = 250;
				}
				showRangeMenu();
				return;
			}
			case 25 : {
				showSpeedMenu();
				return;
			}
			case 26 : {
				if ((ModState.frameDelay -= (long) param) <= 0L) {
					ModState.frameDelay = 1L;
				}
				if (ModState.frameDelay >= 100L) {
					ModState.frameDelay = 99L;
				}
				showSpeedMenu();
				return;
			}
			case 27 : {
				SettingsForm settings = SettingsForm.getInstance();
				settings.choiceGroup.setSelectedIndex(0, settings.defaultSelected);
				settings.display.show(settings.form);
				return;
			}
			case 28 : {
				ModState.reviveWithBeri = !ModState.reviveWithBeri;
				InfoMessage.show(
						new StringBuffer(String.valueOf(ModState.reviveWithBeri ? "Bật" : "Tắt")).append(" hồi sinh beri")
								.toString(), GameFont.defaultFont);
				showMainMenu();
				return;
			}
			case 29 : {
				VectorList list = new VectorList();
				list.add(new Command(
						new StringBuffer(String.valueOf(!AutoQuest.enabled ? "Bật" : "Tắt")).append(" auto NVL")
								.toString(), 9, 0, this));
				list.add(new Command(
						new StringBuffer(String.valueOf(!AutoQuest.onlyUnfinished ? "Bật" : "Tắt"))
								.append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
				GameScreen.menu.show(list, 2, "Auto NVL");
				return;
			}
			case 30 : {
				AutoQuest.onlyUnfinished = !AutoQuest.onlyUnfinished;
				InfoMessage.show(
						new StringBuffer(String.valueOf(AutoQuest.onlyUnfinished ? "Bật" : "Tắt"))
								.append("chỉđánhquáichưahoànthành").toString(), GameFont.defaultFont);
				return;
			}
			case 31 : {
				if (ModState.freezeMonsters = !ModState.freezeMonsters) {
					ModState.autoGather = false;
				}
				InfoMessage.show(
						new StringBuffer(String.valueOf(ModState.freezeMonsters ? "Bật " : "Tắt ")).append("đóng băng quái")
								.toString(), GameFont.defaultFont);
				showMainMenu();
				return;
			}
			case 32 : {
				GameScreen.helpPanel.add("0", "TOTO: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
				GameScreen.helpPanel.add("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
				GameScreen.helpPanel.add("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
				GameScreen.helpPanel.add("1", "Tàn sát: ",
						"Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
				GameScreen.helpPanel.add("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
				GameScreen.helpPanel.add("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
				GameScreen.helpPanel.add("1", "",
						"- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game",
						(byte) 0, false);
				GameScreen.helpPanel.add("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0,
						false);
				GameScreen.helpPanel.add("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất",
						(byte) 0, false);
				GameScreen.helpPanel.add("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
				GameScreen.helpPanel.add("3", "Chỉ dùng skill phím 1: ",
						"Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
				GameScreen.helpPanel.add("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0,
						false);
				GameScreen.helpPanel.add("4", "Hồi sinh Beri: ",
						"Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
				GameScreen.helpPanel.add("4", "",
						"- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im",
						(byte) 0, false);
				GameScreen.helpPanel.add("5", "Auto Nhận Trả NVL: ",
						"Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
				GameScreen.helpPanel.add("5", "",
						"- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
				GameScreen.helpPanel.add("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0,
						false);
				return;
			}
			case 33 : {
				if (AutoGoback.enabled = !AutoGoback.enabled) {
					AutoGoback.returning = true;
					AutoGoback.mapId = GameScreen.mapInfo.mapId;
					AutoGoback.zoneId = GameMap.zoneId;
					InfoMessage.show(
							new StringBuffer("Goback ").append(GameMap.getMapName(AutoGoback.mapId)).append(" K")
									.append(AutoGoback.zoneId + 1).toString(), GameFont.defaultFont);
				} else {
					InfoMessage.show("Tắt Goback", GameFont.defaultFont);
				}
				showGobackMenu();
				return;
			}
			case 34 : {
				if (AutoGoback.buyFood = !AutoGoback.buyFood) {
					InfoMessage.show("Đã bật mua Súp + Cola tại làng khi Goback", GameFont.defaultFont);
				} else {
					InfoMessage.show("Tắt mua supscola khi goback", GameFont.defaultFont);
				}
				showGobackMenu();
				return;
			}
			case 35 : {
				Background.removed = !Background.removed;
				showMainMenu();
				return;
			}
			case 36 : {
				showGobackMenu();
				return;
			}
			case 37 : {
				if (!AutoGoback.buyFood) {
					GameScreen.showMessage("Phải bật chức năng mua thức ăn trước");
					return;
				}
				if (param == 1) {
					AutoGoback.buyChicken = !AutoGoback.buyChicken;
					showGobackMenu();
				}
				if (param == 2) {
					AutoGoback.buySoup = !AutoGoback.buySoup;
					showGobackMenu();
				}
				if (param == 3) {
					AutoGoback.buyCola = !AutoGoback.buyCola;
					showGobackMenu();
				}
				return;
			}
			case 38 : {
				if (param == 1 && (AutoGoback.buyAmount += 100) > 999) {
					AutoGoback.buyAmount = 999;
				}
				if (param == 2 && (AutoGoback.buyAmount -= 100) < 100) {
					AutoGoback.buyAmount = 100;
				}
				showGobackMenu();
				return;
			}
			case 39 : {
				ModState.copySkin = !ModState.copySkin;
				showMainMenu();
				return;
			}
			case 40 :
				return;
			case 41 : {
				VectorList list = new VectorList();
				list.add(new Command(
						new StringBuffer(String.valueOf(!AutoDungeon.timeSkip ? "Bật" : "Tắt")).append(" auto TimeSkip")
								.toString(), 42, 0, this));
				list.add(new Command(
						new StringBuffer(String.valueOf(!AutoDungeon.multiFloor ? "Bật" : "Tắt")).append(" auto Liên tầng")
								.toString(), 42, 1, this));
				GameScreen.menu.show(list, 2, "Auto Phó bản");
				return;
			}
			case 42 : {
				// the two dungeon modes exclude each other
				if (param == 0) {
					AutoDungeon.timeSkip = !AutoDungeon.timeSkip;
					AutoDungeon.multiFloor = false;
				}
				if (param == 1) {
					AutoDungeon.multiFloor = !AutoDungeon.multiFloor;
					AutoDungeon.timeSkip = false;
				}
				return;
			}
			default : {
				InfoMessage.show(ModState.codesToString(ModState.messageCodes), GameFont.defaultFont);
				break;
			}
		}
	}

	public static void clears() {
		autoOpenEnabled = false;
		waitingOpen = false;
		selling = false;
		openTime = 0L;
		sellTime = 0L;
		chestName = null;
		sellPurple = false;
		openCount = 0;
	}
}
