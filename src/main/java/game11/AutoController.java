package game11;

public final class AutoController extends BaseScreen2 {

	static {
		Static.regClass(103);
		cinitclone();
	}

	public static void initDefaults() {
		chestName = "";
		sellPurpleEnabled = false;
	}

	public static boolean autoOpenEnabled;
	private static boolean chestOpenPending;
	private static boolean sellActive;
	private static long chestOpenTime;
	private static long sellStartTime;
	private static String chestName;
	private static boolean sellPurpleEnabled;
	private static int remainingUses;

	public static void cinitclone() {
		IntList.add(24);
		initDefaults();
	}

	// Opens one chest per tick and waits up to 5 seconds for the result or a pending sale.
	public static void tickAutoOpen() {
		if (!autoOpenEnabled) return;

		if (sellActive) {
			if (System.currentTimeMillis() - sellStartTime > 5000L) {
				sellActive = false;
				chestOpenPending = false;
				return;
			}
			boolean allSold = true;
			int k = 0;
			while (k < Hero2.inventory.size()) {
				Item item = (Item) Hero2.inventory.get(k);
				if (item != null && item.type == 3 && item.groupId >= 0 && item.groupId <= 5
						&& (item.variant == 0 || item.variant == 1 || sellPurpleEnabled && item.variant == 2)
						&& item.level == 0 && item.marked == 0) {
					allSold = false;
					break;
				}
				k++;
			}
			if (!allSold) return;
			sellActive = false;
			chestOpenPending = false;
			return;
		}
		if (chestOpenPending) {
			if (System.currentTimeMillis() - chestOpenTime > 5000L) {
				chestOpenPending = false;
				return;
			}
			if (remainingUses <= 0) {
				chestOpenPending = false;
				return;
			}
			return;
		}
		boolean found = false;
		for (int i = 0; i < Hero2.inventory.size(); i++) {
			Item item = (Item) Hero2.inventory.get(i);
			if (item != null && item.baseName.equals(chestName) && item.type == 4) {
				found = true;
				remainingUses = Hero2.winCount - Hero2.inventory.size() - 1;
				if (item.count < remainingUses && item.count > 0) {
					remainingUses = item.count;
				}
				if (remainingUses > 1) {
					remainingUses = 1;
				}
				for (int k = 0; k < remainingUses; k++) {
					CommandSender.getInstance().sendShortBare(item.code);
				}
				chestOpenPending = true;
				chestOpenTime = System.currentTimeMillis();
				break;
			}
		}
		if (!found) {
			GameHud.setBannerText("Hết " + chestName, Fonts.hudFont);
			autoOpenEnabled = false;
		}
	}

	private static void showChestMenu() {
		ObjectList list = new ObjectList();
		for (int i = 0; i < Hero2.inventory.size(); i++) {
			Item item = (Item) Hero2.inventory.get(i);
			if (item != null && item.baseName.toLowerCase().indexOf("rương") != -1 && item.type == 4) {
				list.add(new Button(item.baseName, 0, item.code, GameMain.settings));
			}
		}
		if (list.size() == 0) {
			list.add(new Button("Không tìm thấy rương", 69, GameMain.settings));
		}
		String prefix = !sellPurpleEnabled ? "Bật " : "Tắt ";
		list.add(new Button(prefix + "bán đồ tím", 8, GameMain.settings));
		MainCanvas.popupMenu.show(list, 2, "Rương");
	}

	public static void startSelling() {
		boolean selected = false;
		for (int k = 0; k < Hero2.inventory.size(); k++) {
			Item item = (Item) Hero2.inventory.get(k);
			if (item != null && item.type == 3 && item.groupId >= 0 && item.groupId <= 5
					&& (item.variant == 0 || item.variant == 1 || item.variant == 2 && sellPurpleEnabled)
					&& item.level == 0 && item.marked == 0) {
				short one = 1;
				byte zero = 0;
				CommandSender.getInstance().sendByteShortByteShort(zero, item.code, item.type, one);
				selected = true;
			}
		}
		if (!selected) {
			String text = sellPurpleEnabled
					? "Không tìm thấy đồ Trắng-Xanh-Tím để bán"
					: "Không tìm thấy đồ Trắng-Xanh để bán";
			GameHud.setBannerText(text, Fonts.hudFont);
			return;
		}
		sellActive = true;
		sellStartTime = System.currentTimeMillis();
	}

	public static void decrementUses() {
		remainingUses--;
		if (remainingUses < 0) {
			remainingUses = 0;
		}
	}

	public static void clears() {
		autoOpenEnabled = false;
		chestOpenPending = false;
		sellActive = false;
		chestOpenTime = 0L;
		sellStartTime = 0L;
		chestName = null;
		sellPurpleEnabled = false;
		remainingUses = 0;
	}

	public static void showMainMenu() {
		ObjectList list = new ObjectList();
		String label = !AutoRoute.enabled ? "Bật " : "Tắt ";
		list.add(new Button(label + "Tàn sát", 6, GameMain.settings));
		list.add(new Button("Goback", 36, GameMain.settings));
		String label2 = !QuestAutoRunner.enabled ? "Bật " : "Tắt ";
		list.add(new Button(label2 + "Auto nhận trả NVL", 9, GameMain.settings));
		list.add(new Button("Phạm Vi Đánh", 23, GameMain.settings));
		String label3 = !autoOpenEnabled ? "" : "Tắt ";
		list.add(new Button(label3 + "Auto Mở Rương", 3, GameMain.settings));
		String label4 = !BossTargeting.bossSearchActive ? "" : "Tắt ";
		list.add(new Button(label4 + "Auto Ghim Boss", 4, GameMain.settings));
		String label5 = !GameMain.useFixedPos ? "Bật " : "Tắt ";
		list.add(new Button(label5 + "Auto Gom Quái", 10, GameMain.settings));
		list.add(new Button("Mod Skill", 5, GameMain.settings));
		list.add(new Button("Speed Game", 25, GameMain.settings));
		String label6 = !GameMain.fastMode ? "Bật " : "Tắt ";
		list.add(new Button(label6 + "dùngskillcơbảnphím1", 7, GameMain.settings));
		String label7 = !GameMain.autoLeave ? "Bật " : "Tắt ";
		list.add(new Button(label7 + "Hồi sinh beri", 28, GameMain.settings));
		String label8 = !GameMain.useSpawnPos ? "Bật " : "Tắt ";
		list.add(new Button(label8 + "đóngbăngquái", 31, GameMain.settings));
		String label9 = !AutoLoginHelper.autoLoginActive ? "Bật " : "Tắt ";
		list.add(new Button(label9 + "Xóa nền", 35, GameMain.settings));
		list.add(new Button("Hướng dẫn", 32, GameMain.settings));
		list.add(new Button("Cài đặt", 40, GameMain.settings));
		list.add(new Button("Auto phó bản", 41, GameMain.settings));
		MainCanvas.popupMenu.show(list, 2, "Nam Phong");
	}

	private static void showRangeMenu() {
		ObjectList ls = new ObjectList();
		ls.add(new Button("Tăng", 24, 25, GameMain.settings));
		ls.add(new Button("Giảm", 24, -25, GameMain.settings));
		ls.add(new Button("Toàn Map", 24, 9999, GameMain.settings));
		ls.add(new Button("Mặc định", 24, -1, GameMain.settings));
		MainCanvas.popupMenu.show(ls, 2, "Range (" + AutoRoute.range + ")");
	}

	private static void showSpeedMenu() {
		ObjectList ls = new ObjectList();
		ls.add(new Button("Tăng 1", 26, 1, GameMain.settings));
		ls.add(new Button("Giảm 1", 26, -1, GameMain.settings));
		ls.add(new Button("Tăng 5", 26, 5, GameMain.settings));
		ls.add(new Button("Giảm 5", 26, -5, GameMain.settings));
		MainCanvas.popupMenu.show(ls, 2, "Speed (" + (100L - GameMain.tickDelay) + ")");
	}

	private static void showGobackMenu() {
		ObjectList ls = new ObjectList();
		String label = !AutoBot.active ? "Bật " : "Tắt ";
		ls.add(new Button(label + "Goback", 33, GameMain.settings));
		String label2 = !AutoBot.shopMode ? "Bật " : "Tắt ";
		ls.add(new Button(label2 + "Mua Thức Ăn Khi Goback", 34, GameMain.settings));
		String label3 = !AutoBot.noodleEnabled ? "Bật " : "Tắt ";
		ls.add(new Button(label3 + "Mua Gà nướng", 37, 1, GameMain.settings));
		String label4 = !AutoBot.soupEnabled ? "Bật " : "Tắt ";
		ls.add(new Button(label4 + "Mua Súp baratie", 37, 2, GameMain.settings));
		String label5 = !AutoBot.colaEnabled ? "Bật " : "Tắt ";
		ls.add(new Button(label5 + "Mua Cola", 37, 3, GameMain.settings));
		ls.add(new Button("Số lượng mua mỗi loại " + AutoBot.foodThreshold, 38, 0, GameMain.settings));
		ls.add(new Button("Tăng 100", 38, 1, GameMain.settings));
		ls.add(new Button("Giảm 100", 38, 2, GameMain.settings));
		MainCanvas.popupMenu.show(ls, 2, "Goback");
	}

	public final void onClick(int id, int count) {
		Item item;
		boolean found;
		Actor actor;
		boolean flag;
		switch (id) {
		case 0:
			found = false;
			for (int i = 0; i < Hero2.inventory.size(); i++) {
				item = (Item) Hero2.inventory.get(i);
				if (item != null && item.type == 4 && item.code == count) {
					chestName = item.baseName;
					autoOpenEnabled = true;
					GameHud.setBannerText("Bắt đầu auto mở " + chestName, Fonts.hudFont);
					found = true;
					break;
				}
			}
			if (!found) {
				GameHud.setBannerText("Không tìm thấy rương cần auto", Fonts.hudFont);
				return;
			}
			break;

		case 1:
			found = false;
			for (int i = 0; i < GameScene.entities.size(); i++) {
				actor = (Actor) GameScene.entities.get(i);
				if (actor != null && actor.actorType == 1
						&& actor.specialMode != 0 && actor.playerId == count) {
					BossTargeting.bossName = actor.name;
					BossTargeting.bossSearchActive = true;
					GameHud.setBannerText("Bắt đầu AutoFocus " + BossTargeting.bossName, Fonts.hudFont);
					found = true;
					break;
				}
			}
			if (!found) {
				GameHud.setBannerText("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.hudFont);
				return;
			}
			break;

		case 2:
			showMainMenu();
			return;

		case 3:
			if (autoOpenEnabled) {
				autoOpenEnabled = false;
				GameHud.setBannerText("Tắt Auto Mở rương", Fonts.hudFont);
			} else {
				showChestMenu();
			}
			return;

		case 4:
			if (BossTargeting.bossSearchActive) {
				BossTargeting.bossSearchActive = false;
				GameHud.setBannerText("Tắt AutoFocus", Fonts.hudFont);
				showMainMenu();
			} else {
				BossTargeting.bossSearchActive = true;
				GameHud.setBannerText("Bật AutoFocus", Fonts.hudFont);
				showMainMenu();
			}
			return;

		case 5:
			ObjectList ls = new ObjectList();
			ls.add(new Button("Skill Lv5", 11, GameMain.settings));
			ls.add(new Button("Skill Lv10", 13, GameMain.settings));
			ls.add(new Button("Skill Lv15", 15, GameMain.settings));
			ls.add(new Button("Skill Lv20", 17, GameMain.settings));
			ls.add(new Button("Skill Lv25", 19, GameMain.settings));
			found = false;
			for (int i = 0; i < Hero2.shopItems.size(); i++) {
				Item3 skill = (Item3) Hero2.shopItems.get(i);
				if (skill != null && skill.skillType == 1 && skill.skillLevel == 0 && skill.isEvil == 1) {
					found = true;
				}
			}
			if (found) {
				ls.add(new Button("Trái ác quỷ", 21, GameMain.settings));
			} else {
				ls.add(new Button("Không có kỹ năng Ác Quỷ", 69, GameMain.settings));
			}
			if (GameMain.dataReady == null) {
				ls.add(new Button("Bạn chưa chọn Skin", 6969, GameMain.settings));
			} else {
				String label = !GameMain.tileData ? "Bật" : "Tắt";
				ls.add(new Button(label + " Copy Skin", 39, GameMain.settings));
			}
			MainCanvas.popupMenu.show(ls, 2, "Nam Phong");
			return;

		case 6:
			flag = !AutoRoute.enabled;
			AutoRoute.enabled = flag;
			if (flag) {
				AutoRoute.cursorX = GameScene.localPlayer.posX;
				AutoRoute.cursorY = GameScene.localPlayer.posY;
				AutoRoute.hoverRange = MainCanvas.worldMap.mapId;
				GameHud.setBannerText("Bật Tàn sát", Fonts.hudFont);
			} else {
				GameHud.setBannerText("Tắt Tàn sát", Fonts.hudFont);
			}
			showMainMenu();
			return;

		case 7:
			GameMain.fastMode = !GameMain.fastMode;
			String state = GameMain.fastMode ? "Bật" : "Tắt";
			GameHud.setBannerText(state + " dùngskillcơbảnphím1", Fonts.hudFont);
			showMainMenu();
			return;

		case 8:
			sellPurpleEnabled = !sellPurpleEnabled;
			String state2 = sellPurpleEnabled ? "Bật" : "Tắt";
			GameHud.setBannerText(state2 + " bán đồ tím", Fonts.hudFont);
			showChestMenu();
			return;

		case 9:
			if (QuestAutoRunner.enabled || AutoRoute.enabled) {
				QuestAutoRunner.enabled = !QuestAutoRunner.enabled;
				String state3 = QuestAutoRunner.enabled ? "Bật" : "Tắt";
				GameHud.setBannerText(state3 + " Auto nhận trả NVL", Fonts.hudFont);
				showMainMenu();
			} else {
				MainCanvas.showInfo("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
			}
			return;

		case 10:
			flag = !GameMain.useFixedPos;
			GameMain.useFixedPos = flag;
			if (flag) {
				GameMain.useSpawnPos = false;
				GameMain.targetX = GameScene.localPlayer.posX;
				GameMain.targetY = GameScene.localPlayer.posY;
			}
			String state4 = (GameMain.useFixedPos ? "Bật" : "Tắt") + " Auto Gom Quái";
			GameHud.setBannerText(state4, Fonts.hudFont);
			showMainMenu();
			return;

		case 11:
			ObjectList tiers = new ObjectList();
			for (int i = 0; i < 5; i++) {
				tiers.add(new Button(GameText.crewRoleNames[i + 1], 12, i, AutoController.this));
			}
			MainCanvas.popupMenu.show(tiers, 2, "Select Class");
			return;

		case 12:
			for (int i = 0; i < 3; i++) {
				ItemIdTable.firstSlotIds[i] = ItemIdTable.groupIdsA[count][i];
			}
			return;

		case 13:
			ObjectList tiers2 = new ObjectList();
			for (int i = 0; i < 5; i++) {
				tiers2.add(new Button(GameText.crewRoleNames[i + 1], 14, i, AutoController.this));
			}
			MainCanvas.popupMenu.show(tiers2, 2, "Select Class");
			return;

		case 14:
			for (int i = 0; i < 3; i++) {
				ItemIdTable.firstSlotIds[i] = ItemIdTable.groupIdsB[count][i];
			}
			return;

		case 15:
			ObjectList tiers3 = new ObjectList();
			for (int i = 0; i < 5; i++) {
				tiers3.add(new Button(GameText.crewRoleNames[i + 1], 16, i, AutoController.this));
			}
			MainCanvas.popupMenu.show(tiers3, 2, "Select Class");
			return;

		case 16:
			for (int i = 0; i < 3; i++) {
				ItemIdTable.firstSlotIds[i] = ItemIdTable.groupIdsC[count][i];
			}
			return;

		case 17:
			ObjectList tiers4 = new ObjectList();
			for (int i = 0; i < 5; i++) {
				tiers4.add(new Button(GameText.crewRoleNames[i + 1], 18, i, AutoController.this));
			}
			MainCanvas.popupMenu.show(tiers4, 2, "Select Class");
			return;

		case 18:
			for (int i = 0; i < 3; i++) {
				ItemIdTable.firstSlotIds[i] = ItemIdTable.groupIdsD[count][i];
			}
			return;

		case 19:
			ObjectList tiers5 = new ObjectList();
			for (int i = 0; i < 5; i++) {
				tiers5.add(new Button(GameText.crewRoleNames[i + 1], 20, i, AutoController.this));
			}
			MainCanvas.popupMenu.show(tiers5, 2, "Select Class");
			return;

		case 20:
			for (int i = 0; i < 3; i++) {
				ItemIdTable.firstSlotIds[i] = ItemIdTable.groupIdsE[count][i];
			}
			return;

		case 21:
			ObjectList evil = new ObjectList();
			evil.add(new Button("Sét", 22, 0, AutoController.this));
			evil.add(new Button("Nham", 22, 1, AutoController.this));
			evil.add(new Button("Chấn", 22, 2, AutoController.this));
			MainCanvas.popupMenu.show(evil, 2, "Select kỹ năng");
			return;

		case 22:
			for (int i = 0; i < 2; i++) {
				ItemIdTable.secondSlotIds[i] = ItemIdTable.groupIdsF[count][i];
			}
			return;

		case 23:
			showRangeMenu();
			return;

		case 24:
			AutoRoute.range += count;
			if (AutoRoute.range <= 150) AutoRoute.range = 150;
			if (AutoRoute.range > 9999) AutoRoute.range = 9999;
			if (count == -1) AutoRoute.range = 250;
			showRangeMenu();
			return;

		case 25:
			showSpeedMenu();
			return;

		case 26:
			GameMain.tickDelay -= count;
			if (GameMain.tickDelay <= 0L) {
				GameMain.tickDelay = 1L;
			}
			if (GameMain.tickDelay >= 100L) {
				GameMain.tickDelay = 99L;
			}
			showSpeedMenu();
			return;

		case 27:
			ServerSettings cfg = ServerSettings.getInstance();
			cfg.enableGroup.setSelectedIndex(0, cfg.enabled);
			cfg.navigator.show(cfg.form);
			return;

		case 28:
			flag = !GameMain.autoLeave;
			GameMain.autoLeave = flag;
			String state5 = flag ? "Bật" : "Tắt";
			GameHud.setBannerText(state5 + " hồi sinh beri", Fonts.hudFont);
			showMainMenu();
			return;

		case 29:
			ObjectList nvl = new ObjectList();
			String s1 = !QuestAutoRunner.enabled ? "Bật" : "Tắt";
			nvl.add(new Button(s1 + " auto NVL", 9, 0, AutoController.this));
			String s2 = !QuestAutoRunner.ready ? "Bật" : "Tắt";
			nvl.add(new Button(s2 + "chỉđánhquáichưahoànthành", 30, 0, AutoController.this));
			MainCanvas.popupMenu.show(nvl, 2, "Auto NVL");
			return;

		case 30:
			QuestAutoRunner.ready = !QuestAutoRunner.ready;
			String state6 = QuestAutoRunner.ready ? "Bật" : "Tắt";
			GameHud.setBannerText(state6 + "chỉđánhquáichưahoànthành", Fonts.hudFont);
			return;

		case 31:
			flag = !GameMain.useSpawnPos;
			GameMain.useSpawnPos = flag;
			if (flag) {
				GameMain.useFixedPos = false;
			}
			String state7 = (GameMain.useSpawnPos ? "Bật " : "Tắt ") + "đóng băng quái";
			GameHud.setBannerText(state7, Fonts.hudFont);
			showMainMenu();
			return;

		case 32:
			MainCanvas.background.addLine("0", "PURR: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
			MainCanvas.background.addLine("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
			MainCanvas.background.addLine("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
			MainCanvas.background.addLine("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
			MainCanvas.background.addLine("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
			MainCanvas.background.addLine("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
			MainCanvas.background.addLine("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
			MainCanvas.background.addLine("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
			MainCanvas.background.addLine("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
			MainCanvas.background.addLine("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
			MainCanvas.background.addLine("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
			MainCanvas.background.addLine("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
			MainCanvas.background.addLine("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
			MainCanvas.background.addLine("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
			MainCanvas.background.addLine("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
			MainCanvas.background.addLine("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
			MainCanvas.background.addLine("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
			return;

		case 33:
			flag = !AutoBot.active;
			AutoBot.active = flag;
			if (flag) {
				AutoBot.mapChanged = true;
				AutoBot.currentMapId = MainCanvas.worldMap.mapId;
				AutoBot.pendingMapId = MapRegion.zoneIndex;
				String info = "Goback " + MapRegion.getName(AutoBot.currentMapId) + " K" + (AutoBot.pendingMapId + 1);
				GameHud.setBannerText(info, Fonts.hudFont);
			} else {
				GameHud.setBannerText("Tắt Goback", Fonts.hudFont);
			}
			showGobackMenu();
			return;

		case 34:
			flag = !AutoBot.shopMode;
			AutoBot.shopMode = flag;
			if (flag) {
				GameHud.setBannerText("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.hudFont);
			} else {
				GameHud.setBannerText("Tắt mua supscola khi goback", Fonts.hudFont);
			}
			showGobackMenu();
			return;

		case 35:
			AutoLoginHelper.autoLoginActive = !AutoLoginHelper.autoLoginActive;
			showMainMenu();
			return;

		case 36:
			showGobackMenu();
			return;

		case 37:
			if (!AutoBot.shopMode) {
				MainCanvas.showInfo("Phải bật chức năng mua thức ăn trước");
				return;
			}
			if (count == 1) {
				AutoBot.noodleEnabled = !AutoBot.noodleEnabled;
				showGobackMenu();
			}
			if (count == 2) {
				AutoBot.soupEnabled = !AutoBot.soupEnabled;
				showGobackMenu();
			}
			if (count == 3) {
				AutoBot.colaEnabled = !AutoBot.colaEnabled;
				showGobackMenu();
			}
			return;

		case 38:
			if (count == 1) {
				AutoBot.foodThreshold += 100;
				if (AutoBot.foodThreshold > 999) {
					AutoBot.foodThreshold = 999;
				}
			}
			if (count == 2) {
				AutoBot.foodThreshold -= 100;
				if (AutoBot.foodThreshold < 100) {
					AutoBot.foodThreshold = 100;
				}
			}
			showGobackMenu();
			return;

		case 39:
			GameMain.tileData = !GameMain.tileData;
			showMainMenu();
			return;

		case 40:
			return;

		case 41:
			ObjectList list = new ObjectList();
			String s3 = !Position.autoTimeSkip ? "Bật" : "Tắt";
			list.add(new Button(s3 + " auto TimeSkip", 42, 0, AutoController.this));
			String s4 = !Position.autoLevelUp ? "Bật" : "Tắt";
			list.add(new Button(s4 + " auto Liên tầng", 42, 1, AutoController.this));
			MainCanvas.popupMenu.show(list, 2, "Auto Phó bản");
			return;

		case 42:
			if (count == 0) {
				Position.autoTimeSkip = !Position.autoTimeSkip;
				Position.autoLevelUp = false;
			}
			if (count == 1) {
				Position.autoLevelUp = !Position.autoLevelUp;
				Position.autoTimeSkip = false;
			}
			return;

		default:
			GameHud.setBannerText(GameMain.intsToString(GameMain.versionChars), Fonts.hudFont);
			return;
		}
	}
}
