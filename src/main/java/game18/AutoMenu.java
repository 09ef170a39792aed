package game18;

public final class AutoMenu extends Screen {

	private static long openStartTime;

	private static long sellStartTime;

	private static String targetChestName;

	private static int openCount;

	private static boolean waitingForChest;

	public static boolean autoOpening;

	private static boolean autoSelling;

	private static boolean sellPurple;

	static {
		Static.regClass(103);
		initStatics();
	}

	public static void resetDefaults() {
		targetChestName = "";
		sellPurple = false;
	}

	public static void initStatics() {
		Class229.add(24);
		resetDefaults();
	}

	public static void update() {
		if (autoOpening) {
			if (autoSelling) {
				// Keep waiting while sellable items are still in the inventory, at most 5 seconds
				if (System.currentTimeMillis() - sellStartTime <= 5000L) {
					int count = 0;

					do {
						if (count >= HeroUnit.playerUnits.size()) {
							break;
						}

						Item item;
						if ((item = (Item) HeroUnit.playerUnits.get(count)) != null && item.category == 3
								&& item.ownerKey >= 0 && item.ownerKey <= 5
								&& (item.variant == 0 || item.variant == 1 || (sellPurple && item.variant == 2))
								&& item.enchant == 0 && item.hasMark == 0) {
							return;
						}

						++count;
					} while (true);
				}

				autoSelling = false;
				waitingForChest = false;
				return;
			}

			if (waitingForChest) {
				if (System.currentTimeMillis() - openStartTime > 5000L || openCount <= 0) {
					waitingForChest = false;
				}

				return;
			}

			boolean exists = false;

			for (int count = 0; count < HeroUnit.playerUnits.size(); ++count) {
				Item item;
				if ((item = (Item) HeroUnit.playerUnits.get(count)) != null && item.baseName.equals(targetChestName)
						&& item.category == 4) {
					openCount = HeroUnit.maxMinions - HeroUnit.playerUnits.size() - 1;
					if (item.stack < openCount && item.stack > 0) {
						openCount = item.stack;
					}

					if (openCount > 1) {
						openCount = 1;
					}

					if (openCount <= 0) {
						MapScreen.showTip(UiText.inventoryFullMessage, Fonts.statusFont);
						autoOpening = false;
						return;
					}

					for (int count1 = 0; count1 < openCount; ++count1) {
						OutgoingPackets.getInstance().sendShortC(item.code);
					}

					waitingForChest = true;
					openStartTime = System.currentTimeMillis();
					exists = true;
					break;
				}
			}

			if (!exists) {
				MapScreen.showTip(new StringBuffer("H\u1ebft ").append(targetChestName)
						.toString(), Fonts.statusFont);
				autoOpening = false;
			}

		}
	}

	private static void showChestMenu() {
		ObjectList menu = new ObjectList();
		for (int count = 0; count < HeroUnit.playerUnits.size(); ++count) {
			Item item;
			if ((item = (Item) HeroUnit.playerUnits.get(count)) != null && item.baseName.toLowerCase()
					.indexOf("rương") != -1 && item.category == 4) {
				menu.add(new Button(item.baseName, 0, item.code, HudOverlay.settings));
			}
		}

		if (menu.size() == 0) {
			menu.add(new Button("Không tìm thấy rương", 69, HudOverlay.settings));
		}

		menu.add(new Button(new StringBuffer(!sellPurple ? "Bật " : "Tắt ").append("bán đồ tím").toString(), 8, HudOverlay.settings));
		MainCanvas.secondaryListMenu.openMenu(menu, 2, "Rương");
	}

	public static void startSelling() {
		boolean exists = false;

		for (int count = 0; count < HeroUnit.playerUnits.size(); ++count) {
			Item item;
			if ((item = (Item) HeroUnit.playerUnits.get(count)) != null && item.category == 3
					&& item.ownerKey >= 0 && item.ownerKey <= 5
					&& (item.variant == 0 || item.variant == 1 || (item.variant == 2 && sellPurple))
					&& item.enchant == 0 && item.hasMark == 0) {
				OutgoingPackets.getInstance().sendByteShortByteShort((byte) 0, item.code, item.category, (short) 1);
				exists = true;
			}
		}

		if (!exists) {
			MapScreen.showTip(new StringBuffer("Không tìm thấy đồ Trắng-Xanh").append(sellPurple ? "-Tím" : "")
					.append(" để bán").toString(), Fonts.statusFont);
		} else {
			autoSelling = true;
			sellStartTime = System.currentTimeMillis();
		}
	}

	public static void decrementOpenCount() {
		if (--openCount < 0) {
			openCount = 0;
		}

	}

	public static void showMainMenu() {
		ObjectList menu;
		(menu = new ObjectList()).add(new Button(
				new StringBuffer(!AutoTarget.enabled ? "Bật " : "Tắt ").append("Tàn sát").toString(),
				6, HudOverlay.settings));
		menu.add(new Button("Goback", 36, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!AutoAttack.enabled ? "Bật " : "Tắt ").append("Auto nhận trả NVL").toString(), 9, HudOverlay.settings));
		menu.add(new Button("Phạm Vi Đánh", 23, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!autoOpening ? "" : "Tắt ").append("Auto Mở Rương").toString(), 3, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!BossFinder.enabled ? "" : "Tắt ").append("Auto Ghim Boss").toString(), 4, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!HudOverlay.useTargetPos ? "Bật " : "Tắt ").append("Auto Gom Quái").toString(), 10, HudOverlay.settings));
		menu.add(new Button("Mod Skill", 5, HudOverlay.settings));
		menu.add(new Button("Speed Game", 25, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!HudOverlay.hidden ? "Bật " : "Tắt ").append("dùngskillcơbảnphím1").toString(), 7, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!HudOverlay.autoReturn ? "Bật " : "Tắt ").append("Hồi sinh beri").toString(), 28, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!HudOverlay.useDefaultPos ? "Bật " : "Tắt ").append("đóngbăngquái").toString(), 31, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!AutoLoginHint.hintVisible ? "Bật " : "Tắt ").append("Xóa nền").toString(), 35, HudOverlay.settings));
		menu.add(new Button("Hướng dẫn", 32, HudOverlay.settings));
		menu.add(new Button("Cài đặt", 40, HudOverlay.settings));
		menu.add(new Button("Auto phó bản", 41, HudOverlay.settings));
		MainCanvas.secondaryListMenu.openMenu(menu, 2, "Lam Phong");
	}

	private static void showRangeMenu() {
		ObjectList menu;
		(menu = new ObjectList()).add(new Button("Tăng", 24, 25, HudOverlay.settings));
		menu.add(new Button("Giảm", 24, -25, HudOverlay.settings));
		menu.add(new Button("Toàn Map", 24, 9999, HudOverlay.settings));
		menu.add(new Button("Mặc định", 24, -1, HudOverlay.settings));
		MainCanvas.secondaryListMenu.openMenu(menu, 2, new StringBuffer("Range (").append(AutoTarget.range).append(")").toString());
	}

	private static void showSpeedMenu() {
		ObjectList menu;
		(menu = new ObjectList()).add(new Button("Tăng 1", 26, 1, HudOverlay.settings));
		menu.add(new Button("Giảm 1", 26, -1, HudOverlay.settings));
		menu.add(new Button("Tăng 5", 26, 5, HudOverlay.settings));
		menu.add(new Button("Giảm 5", 26, -5, HudOverlay.settings));
		MainCanvas.secondaryListMenu.openMenu(menu, 2, new StringBuffer("Speed (").append(100L - HudOverlay.delay).append(")").toString());
	}

	private static void showGobackMenu() {
		ObjectList menu;
		(menu = new ObjectList()).add(new Button(new StringBuffer(!MealBot.enabled ? "Bật " : "Tắt ").append("Goback").toString(), 33, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!MealBot.shopping ? "Bật " : "Tắt ").append("Mua Thức Ăn Khi Goback").toString(), 34, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!MealBot.grilledChickenEnabled ? "Bật " : "Tắt ").append("Mua Gà nướng").toString(), 37, 1, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!MealBot.soupEnabled ? "Bật " : "Tắt ").append("Mua Súp baratie").toString(), 37, 2, HudOverlay.settings));
		menu.add(new Button(new StringBuffer(!MealBot.colaEnabled ? "Bật " : "Tắt ").append("Mua Cola").toString(), 37, 3, HudOverlay.settings));
		menu.add(new Button(new StringBuffer("Số lượng mua mỗi loại ").append(MealBot.stockThreshold).toString(), 38, 0, HudOverlay.settings));
		menu.add(new Button("Tăng 100", 38, 1, HudOverlay.settings));
		menu.add(new Button("Giảm 100", 38, 2, HudOverlay.settings));
		MainCanvas.secondaryListMenu.openMenu(menu, 2, "Goback");
	}

	public final void onDrag(int action, int value) {
		int count = 0;
		Actor actor;
		ObjectList menu;
		Item item;
		switch (action) {
			case 0:
				for (int i = 0; i < HeroUnit.playerUnits.size(); ++i) {
					if ((item = (Item) HeroUnit.playerUnits.get(i)) != null && item.category == 4
							&& item.code == value) {
						targetChestName = item.baseName;
						autoOpening = true;
						MapScreen.showTip(new StringBuffer("Bắt đầu auto mở ").append(targetChestName).toString(), Fonts.statusFont);
						count = 1;
						break;
					}
				}

				if (count == 0) {
					MapScreen.showTip("Không tìm thấy rương cần auto", Fonts.statusFont);
					return;
				}
				break;
			case 1:
				for (int i = 0; i < GameScene.entities.size(); ++i) {
					if ((actor = (Actor) GameScene.entities.get(i)) != null && actor.kind == 1
							&& actor.hp != 0 && actor.id == value) {
						BossFinder.bossName = actor.name;
						BossFinder.enabled = true;
						MapScreen.showTip(new StringBuffer("Bắt đầu AutoFocus ").append(BossFinder.bossName).toString(), Fonts.statusFont);
						count = 1;
						break;
					}
				}

				if (count == 0) {
					MapScreen.showTip("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.statusFont);
					return;
				}
				break;
			case 2:
				showMainMenu();
				return;
			case 3:
				if (autoOpening) {
					autoOpening = false;
					MapScreen.showTip("Tắt Auto Mở rương", Fonts.statusFont);
					return;
				}

				showChestMenu();
				return;
			case 4:
				if (BossFinder.enabled) {
					BossFinder.enabled = false;
					MapScreen.showTip("Tắt AutoFocus", Fonts.statusFont);
					showMainMenu();
					return;
				}

				BossFinder.enabled = true;
				MapScreen.showTip("Bật AutoFocus", Fonts.statusFont);
				showMainMenu();
				return;
			case 5: {
				(menu = new ObjectList()).add(new Button("Skill Lv5", 11, HudOverlay.settings));
				menu.add(new Button("Skill Lv10", 13, HudOverlay.settings));
				menu.add(new Button("Skill Lv15", 15, HudOverlay.settings));
				menu.add(new Button("Skill Lv20", 17, HudOverlay.settings));
				menu.add(new Button("Skill Lv25", 19, HudOverlay.settings));
				boolean hasFruitSkill = false;
				for (int i = 0; i < HeroUnit.traps.size(); ++i) {
					Building skill;
					if ((skill = (Building) HeroUnit.traps.get(i)) != null && skill.type == 1 && skill.subType2 == 0
							&& skill.tier6 == 1) {
						hasFruitSkill = true;
					}
				}

				if (hasFruitSkill) {
					menu.add(new Button("Trái ác quỷ", 21, HudOverlay.settings));
				} else {
					menu.add(new Button("Không có kỹ năng Ác Quỷ", 69, HudOverlay.settings));
				}

				if (HudOverlay.shortBuffer != null) {
					menu.add(new Button(new StringBuffer(!HudOverlay.ready ? "Bật" : "Tắt").append(" Copy Skin").toString(), 39, HudOverlay.settings));
				} else {
					menu.add(new Button("Bạn chưa chọn Skin", 6969, HudOverlay.settings));
				}

				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Lam Phong");
				return;
			}
			case 6:
				if (AutoTarget.enabled = !AutoTarget.enabled) {
					AutoTarget.cursorX = GameScene.localPlayer.x;
					AutoTarget.cursorY = GameScene.localPlayer.y;
					AutoTarget.sweepAngle = MainCanvas.tileMap.currentId;
					MapScreen.showTip("Bật Tàn sát", Fonts.statusFont);
				} else {
					MapScreen.showTip("Tắt Tàn sát", Fonts.statusFont);
				}

				showMainMenu();
				return;
			case 7:
				HudOverlay.hidden = !HudOverlay.hidden;
				MapScreen.showTip(new StringBuffer(HudOverlay.hidden ? "Bật" : "Tắt").append(" dùngskillcơbảnphím1").toString(), Fonts.statusFont);
				showMainMenu();
				return;
			case 8:
				sellPurple = !sellPurple;
				MapScreen.showTip(new StringBuffer(sellPurple ? "Bật" : "Tắt").append(" bán đồ tím").toString(), Fonts.statusFont);
				showChestMenu();
				return;
			case 9:
				if (!AutoAttack.enabled && !AutoTarget.enabled) {
					MainCanvas.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
					return;
				}

				AutoAttack.enabled = !AutoAttack.enabled;
				MapScreen.showTip(new StringBuffer(AutoAttack.enabled ? "Bật" : "Tắt").append(" Auto nhận trả NVL").toString(), Fonts.statusFont);
				showMainMenu();
				return;
			case 10:
				if (HudOverlay.useTargetPos = !HudOverlay.useTargetPos) {
					HudOverlay.useDefaultPos = false;
					HudOverlay.targetX = GameScene.localPlayer.x;
					HudOverlay.targetY = GameScene.localPlayer.y;
				}

				MapScreen.showTip(new StringBuffer(HudOverlay.useTargetPos ? "Bật" : "Tắt").append(" Auto Gom Quái").toString(), Fonts.statusFont);
				showMainMenu();
				return;
			case 11:
				menu = new ObjectList();

				for (count = 0; count < 5; ++count) {
					menu.add(new Button(UiText.roleNames[count + 1], 12, count, this));
				}

				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Select Class");
				return;
			case 12:
				for (int i = 0; i < 3; ++i) {
					IdRemapTable.remapPrimary[i] = IdRemapTable.tierIconsA[value][i];
				}

				return;
			case 13:
				menu = new ObjectList();

				for (count = 0; count < 5; ++count) {
					menu.add(new Button(UiText.roleNames[count + 1], 14, count, this));
				}

				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Select Class");
				return;
			case 14:
				for (int i = 0; i < 3; ++i) {
					IdRemapTable.remapPrimary[i] = IdRemapTable.tierIconsB[value][i];
				}

				return;
			case 15:
				menu = new ObjectList();

				for (count = 0; count < 5; ++count) {
					menu.add(new Button(UiText.roleNames[count + 1], 16, count, this));
				}

				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Select Class");
				return;
			case 16:
				for (int i = 0; i < 3; ++i) {
					IdRemapTable.remapPrimary[i] = IdRemapTable.tierIconsC[value][i];
				}

				return;
			case 17:
				menu = new ObjectList();

				for (count = 0; count < 5; ++count) {
					menu.add(new Button(UiText.roleNames[count + 1], 18, count, this));
				}

				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Select Class");
				return;
			case 18:
				for (int i = 0; i < 3; ++i) {
					IdRemapTable.remapPrimary[i] = IdRemapTable.tierIconsD[value][i];
				}

				return;
			case 19:
				menu = new ObjectList();

				for (count = 0; count < 5; ++count) {
					menu.add(new Button(UiText.roleNames[count + 1], 20, count, this));
				}

				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Select Class");
				return;
			case 20:
				for (int i = 0; i < 3; ++i) {
					IdRemapTable.remapPrimary[i] = IdRemapTable.tierIconsE[value][i];
				}

				return;
			case 21:
				(menu = new ObjectList()).add(new Button("Sét", 22, 0, this));
				menu.add(new Button("Nham", 22, 1, this));
				menu.add(new Button("Chấn", 22, 2, this));
				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Select kỹ năng");
				return;
			case 22:
				for (int i = 0; i < 2; ++i) {
					IdRemapTable.remapSecondary[i] = IdRemapTable.tierIconsF[value][i];
				}

				return;
			case 23:
				showRangeMenu();
				return;
			case 24:
				if ((AutoTarget.range += value) <= 150) {
					AutoTarget.range = 150;
				}

				if (AutoTarget.range > 9999) {
					AutoTarget.range = 9999;
				}

				if (value == -1) {
					AutoTarget.range = 250;
				}

				showRangeMenu();
				return;
			case 25:
				showSpeedMenu();
				return;
			case 26:
				if ((HudOverlay.delay -= value) <= 0L) {
					HudOverlay.delay = 1L;
				}

				if (HudOverlay.delay >= 100L) {
					HudOverlay.delay = 99L;
				}

				showSpeedMenu();
				return;
			case 27:
				SettingsScreen screen = SettingsScreen.getInstance();
				screen.optionGroup.setSelectedIndex(0, screen.enabled);
				screen.router.setScreen(screen.form);
				return;
			case 28:
				HudOverlay.autoReturn = !HudOverlay.autoReturn;
				MapScreen.showTip(new StringBuffer(HudOverlay.autoReturn ? "Bật" : "Tắt").append(" hồi sinh beri").toString(), Fonts.statusFont);
				showMainMenu();
				return;
			case 29:
				(menu = new ObjectList()).add(new Button(new StringBuffer(!AutoAttack.enabled ? "Bật" : "Tắt").append(" auto NVL").toString(), 9, 0, this));
				menu.add(new Button(new StringBuffer(!AutoAttack.ready ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Auto NVL");
				return;
			case 30:
				AutoAttack.ready = !AutoAttack.ready;
				MapScreen.showTip(new StringBuffer(AutoAttack.ready ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), Fonts.statusFont);
				return;
			case 31:
				if (HudOverlay.useDefaultPos = !HudOverlay.useDefaultPos) {
					HudOverlay.useTargetPos = false;
				}

				MapScreen.showTip(new StringBuffer(HudOverlay.useDefaultPos ? "Bật " : "Tắt ").append("đóng băng quái").toString(), Fonts.statusFont);
				showMainMenu();
				return;
			case 32:
				MainCanvas.chatPanel.addMessage("0", "TOMO: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
				MainCanvas.chatPanel.addMessage("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
				return;
			case 33:
				if (MealBot.enabled = !MealBot.enabled) {
					MealBot.mapChangePending = true;
					MealBot.targetMap = MainCanvas.tileMap.currentId;
					MealBot.targetArea = TileMap.frameCounter;
					MapScreen.showTip(new StringBuffer("Goback ").append(TileMap.getName(MealBot.targetMap)).append(" K").append(MealBot.targetArea + 1).toString(), Fonts.statusFont);
				} else {
					MapScreen.showTip("Tắt Goback", Fonts.statusFont);
				}

				showGobackMenu();
				return;
			case 34:
				if (MealBot.shopping = !MealBot.shopping) {
					MapScreen.showTip("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.statusFont);
				} else {
					MapScreen.showTip("Tắt mua supscola khi goback", Fonts.statusFont);
				}

				showGobackMenu();
				return;
			case 35:
				AutoLoginHint.hintVisible = !AutoLoginHint.hintVisible;
				showMainMenu();
				return;
			case 36:
				showGobackMenu();
				return;
			case 37:
				if (!MealBot.shopping) {
					MainCanvas.showMessage("Phải bật chức năng mua thức ăn trước");
					return;
				}

				if (value == 1) {
					MealBot.grilledChickenEnabled = !MealBot.grilledChickenEnabled;
					showGobackMenu();
				}

				if (value == 2) {
					MealBot.soupEnabled = !MealBot.soupEnabled;
					showGobackMenu();
				}

				if (value == 3) {
					MealBot.colaEnabled = !MealBot.colaEnabled;
					showGobackMenu();
					return;
				}
				break;
			case 38:
				if (value == 1 && (MealBot.stockThreshold += 100) > 999) {
					MealBot.stockThreshold = 999;
				}

				if (value == 2 && (MealBot.stockThreshold -= 100) < 100) {
					MealBot.stockThreshold = 100;
				}

				showGobackMenu();
				return;
			case 39:
				HudOverlay.ready = !HudOverlay.ready;
				showMainMenu();
				return;
			case 40:
				return;
			case 41:
				(menu = new ObjectList()).add(new Button(new StringBuffer(!Area.ready ? "Bật" : "Tắt").append(" auto TimeSkip").toString(), 42, 0, this));
				menu.add(new Button(new StringBuffer(!Area.loaded ? "Bật" : "Tắt").append(" auto Liên tầng").toString(), 42, 1, this));
				MainCanvas.secondaryListMenu.openMenu(menu, 2, "Auto Phó bản");
				return;
			case 42:
				if (value == 0) {
					Area.ready = !Area.ready;
					Area.loaded = false;
				}

				if (value == 1) {
					Area.loaded = !Area.loaded;
					Area.ready = false;
					return;
				}
				break;
			default:
				MapScreen.showTip(HudOverlay.charsToString(HudOverlay.titleChars), Fonts.statusFont);
		}

	}

	public static void clears() {
		autoOpening = false;
		waitingForChest = false;
		autoSelling = false;
		openStartTime = 0L;
		sellStartTime = 0L;
		targetChestName = null;
		sellPurple = false;
		openCount = 0;
	}
}
