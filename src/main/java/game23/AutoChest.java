package game23;

public final class AutoChest extends Screen2 {

	public static boolean autoOpening;

	private static boolean awaitingChestOpen;
	private static boolean autoSelling;
	private static long openStartTime;
	private static long sellStartTime;
	private static String chestName;
	private static boolean sellPurpleItems;
	private static int remainingOpens;

	static {
		Static.regClass(103);
		cinitclone();
	}

	public static void resetState() {
		chestName = "";
		sellPurpleItems = false;
	}

	public static void cinitclone() {
		IntCollector.add(24);
		resetState();
	}

	public static void updateAutoOpen() {
		if (autoOpening) {
			if (autoSelling) {
				if (System.currentTimeMillis() - sellStartTime <= 5000) {
					int index = 0;
					int ok;
					Gear item;
					for (;;) {
						if (index >= Player2.inventory.size()) {
							ok = 1;
							break;
						}
						if ((item = (Gear) Player2.inventory.get(index)) != null && item.type == 3 && item.groupId >= 0 && item.groupId <= 5) {
							if (item.column == 0 || item.column == 1 || sellPurpleItems && item.column == 2) {
								if (item.enhanceLevel == 0) {
									if (item.marked == 0) {
										ok = 0;
										break;
									}
								}
							}
						}
						index++;
					}
					if (ok == 0) {
						return;
					}
				}
				autoSelling = false;
				awaitingChestOpen = false;
				return;
			} else if (awaitingChestOpen) {
				if (System.currentTimeMillis() - openStartTime > 5000 || remainingOpens <= 0) {
					awaitingChestOpen = false;
				}
				return;
			} else {
				int found = 0;
				for (int index = 0; index < Player2.inventory.size(); ++index) {
					Gear item;
					if ((item = (Gear) Player2.inventory.get(index)) != null && item.baseName.equals(chestName)) {
						if (item.type == 4) {
							remainingOpens = Player2.bagCapacity - Player2.inventory.size() - 1;
							if (item.current < remainingOpens && item.current > 0) {
								remainingOpens = item.current;
							}
							if (remainingOpens > 1) {
								remainingOpens = 1;
							}
							int k = 0;
							while (k < remainingOpens) {
								GameMessageSender.getInstance().sendShortPlain(item.itemId);
								k++;
							}
							awaitingChestOpen = true;
							openStartTime = System.currentTimeMillis();
							found = 1;
							break;
						}
					}
				}
				if (found == 0) {
					PvpScreen.showStatus(new StringBuffer().append("Hết ").append(chestName).toString(), Fonts.defaultFont);
					autoOpening = false;
				}
				return;
			}
		}
	}

	// Lists the chests in the bag so one can be picked for auto-open.
	private static void showChestMenu() {
		ObjectList menu = new ObjectList();
		for (int index = 0; index < Player2.inventory.size(); ++index) {
			Gear item;
			if ((item = (Gear) Player2.inventory.get(index)) != null) {
				if (item.baseName.toLowerCase().indexOf("rương") != -1) {
					if (item.type == 4) {
						menu.add(new Widget(item.baseName, 0, item.itemId, GameHud.settings));
					}
				}
			}
		}
		if (menu.size() == 0) {
			menu.add(new Widget("Không tìm thấy rương", 69, GameHud.settings));
		}
		menu.add(new Widget(new StringBuffer().append(!sellPurpleItems ? "Bật " : "Tắt ").append("bán đồ tím").toString(), 8, GameHud.settings));
		GameCanvas.tipBox.showMenu(menu, 2, "Rương");
	}

	// Sells every unmarked, unenhanced white/blue item (and purple ones when enabled).
	public static void startAutoSell() {
		int found = 0;
		for (int index = 0; index < Player2.inventory.size(); ++index) {
			Gear item;
			if ((item = (Gear) Player2.inventory.get(index)) != null && item.type == 3 && item.groupId >= 0 && item.groupId <= 5) {
				if (item.column == 0 || item.column == 1 || item.column == 2 && sellPurpleItems) {
					if (item.enhanceLevel == 0) {
						if (item.marked == 0) {
							GameMessageSender.getInstance().sendByteShortByteShort((byte) 0, item.itemId, item.type, (short) 1);
							found = 1;
						}
					}
				}
			}
		}
		if (found == 0) {
			PvpScreen.showStatus(new StringBuffer().append("Không tìm thấy đồ Trắng-Xanh").append(sellPurpleItems ? "-Tím" : "").append(" để bán").toString(), Fonts.defaultFont);
		} else {
			autoSelling = true;
			sellStartTime = System.currentTimeMillis();
		}
	}

	public static void decrementRemainingOpens() {
		if (--remainingOpens < 0) {
			remainingOpens = 0;
		}
	}

	// Main mod menu; each entry's action id is handled in onRelease.
	public static void showMainMenu() {
		ObjectList menu = new ObjectList();
		menu.add(new Widget(new StringBuffer().append(!TargetAssist.active ? "Bật " : "Tắt ").append("Tàn sát").toString(), 6, GameHud.settings));
		menu.add(new Widget("Goback", 36, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!AutoQuestManager.autoEnabled ? "Bật " : "Tắt ").append("Auto nhận trả NVL").toString(), 9, GameHud.settings));
		menu.add(new Widget("Phạm Vi Đánh", 23, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!autoOpening ? "" : "Tắt ").append("Auto Mở Rương").toString(), 3, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!BossFinder.enabled ? "" : "Tắt ").append("Auto Ghim Boss").toString(), 4, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!GameHud.useStaticPos ? "Bật " : "Tắt ").append("Auto Gom Quái").toString(), 10, GameHud.settings));
		menu.add(new Widget("Mod Skill", 5, GameHud.settings));
		menu.add(new Widget("Speed Game", 25, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!GameHud.hidden ? "Bật " : "Tắt ").append("dùngskillcơbảnphím1").toString(), 7, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!GameHud.autoFlag ? "Bật " : "Tắt ").append("Hồi sinh beri").toString(), 28, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!GameHud.useOwnPos ? "Bật " : "Tắt ").append("đóngbăngquái").toString(), 31, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!AutoLoginHelper.visible ? "Bật " : "Tắt ").append("Xóa nền").toString(), 35, GameHud.settings));
		menu.add(new Widget("Hướng dẫn", 32, GameHud.settings));
		menu.add(new Widget("Cài đặt", 40, GameHud.settings));
		menu.add(new Widget("Auto phó bản", 41, GameHud.settings));
		GameCanvas.tipBox.showMenu(menu, 2, "Bao Lam");
	}

	// Attack-range menu: increase / decrease / all-map / reset.
	private static void showRangeMenu() {
		ObjectList menu = new ObjectList();
		menu.add(new Widget("Tăng", 24, 25, GameHud.settings));
		menu.add(new Widget("Giảm", 24, -25, GameHud.settings));
		menu.add(new Widget("Toàn Map", 24, 9999, GameHud.settings));
		menu.add(new Widget("Mặc định", 24, -1, GameHud.settings));
		GameCanvas.tipBox.showMenu(menu, 2, new StringBuffer().append("Range (").append(TargetAssist.assistRadius).append(")").toString());
	}

	// Speed menu: steps of 1 and 5.
	private static void showSpeedMenu() {
		ObjectList menu = new ObjectList();
		menu.add(new Widget("Tăng 1", 26, 1, GameHud.settings));
		menu.add(new Widget("Giảm 1", 26, -1, GameHud.settings));
		menu.add(new Widget("Tăng 5", 26, 5, GameHud.settings));
		menu.add(new Widget("Giảm 5", 26, -5, GameHud.settings));
		GameCanvas.tipBox.showMenu(menu, 2, new StringBuffer().append("Speed (").append(100L - GameHud.pingInterval).append(")").toString());
	}

	private static void showGobackMenu() {
		ObjectList menu = new ObjectList();
		menu.add(new Widget(new StringBuffer().append(!AutoOrder.enabled ? "Bật " : "Tắt ").append("Goback").toString(), 33, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!AutoOrder.active ? "Bật " : "Tắt ").append("Mua Thức Ăn Khi Goback").toString(), 34, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!AutoOrder.chickenEnabled ? "Bật " : "Tắt ").append("Mua Gà nướng").toString(), 37, 1, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!AutoOrder.soupEnabled ? "Bật " : "Tắt ").append("Mua Súp baratie").toString(), 37, 2, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append(!AutoOrder.colaEnabled ? "Bật " : "Tắt ").append("Mua Cola").toString(), 37, 3, GameHud.settings));
		menu.add(new Widget(new StringBuffer().append("Số lượng mua mỗi loại ").append(AutoOrder.minCount).toString(), 38, 0, GameHud.settings));
		menu.add(new Widget("Tăng 100", 38, 1, GameHud.settings));
		menu.add(new Widget("Giảm 100", 38, 2, GameHud.settings));
		GameCanvas.tipBox.showMenu(menu, 2, "Goback");
	}

	public final void onRelease(int action, int value) {
		switch (action) {
		case 0: // start auto-open for the picked chest
			int found = 0;
			for (int index = 0; index < Player2.inventory.size(); ++index) {
				Gear item;
				if ((item = (Gear) Player2.inventory.get(index)) != null && item.type == 4) {
					if (item.itemId == value) {
						chestName = item.baseName;
						autoOpening = true;
						PvpScreen.showStatus(new StringBuffer().append("Bắt đầu auto mở ").append(chestName).toString(), Fonts.defaultFont);
						found = 1;
						break;
					}
				}
			}
			if (found == 0) {
				PvpScreen.showStatus("Không tìm thấy rương cần auto", Fonts.defaultFont);
			}
			break;
		case 1: // focus selected enemy
			found = 0;
			for (int index = 0; index < GameScreen2.entities.size(); ++index) {
				Character2 ch;
				if ((ch = (Character2) GameScreen2.entities.get(index)) == null || ch.type != 1 || ch.state == 0) {
					continue;
				}
				if (ch.id == value) {
					BossFinder.tag = ch.name;
					BossFinder.enabled = true;
					PvpScreen.showStatus(new StringBuffer().append("Bắt đầu AutoFocus ").append(BossFinder.tag).toString(), Fonts.defaultFont);
					found = 1;
					break;
				}
			}
			if (found == 0) {
				PvpScreen.showStatus("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.defaultFont);
			}
			break;
		case 2: // back to main menu
			showMainMenu();
			break;
		case 3: // toggle auto-open
			if (autoOpening) {
				autoOpening = false;
				PvpScreen.showStatus("Tắt Auto Mở rương", Fonts.defaultFont);
			} else {
				showChestMenu();
			}
			break;
		case 4: // toggle boss focus
			if (BossFinder.enabled) {
				BossFinder.enabled = false;
				PvpScreen.showStatus("Tắt AutoFocus", Fonts.defaultFont);
				showMainMenu();
			} else {
				BossFinder.enabled = true;
				PvpScreen.showStatus("Bật AutoFocus", Fonts.defaultFont);
				showMainMenu();
			}
			break;
		case 5: // mod-skill submenu
			ObjectList menu = new ObjectList();
			menu.add(new Widget("Skill Lv5", 11, GameHud.settings));
			menu.add(new Widget("Skill Lv10", 13, GameHud.settings));
			menu.add(new Widget("Skill Lv15", 15, GameHud.settings));
			menu.add(new Widget("Skill Lv20", 17, GameHud.settings));
			menu.add(new Widget("Skill Lv25", 19, GameHud.settings));
			found = 0;
			for (int index = 0; index < Player2.equipList.size(); ++index) {
				Equipment eq;
				if ((eq = (Equipment) Player2.equipList.get(index)) != null) {
					if (eq.flags == 1 && eq.variant == 0) {
						if (eq.type3 == 1) {
							found = 1;
						}
					}
				}
			}
			if (found != 0) {
				menu.add(new Widget("Trái ác quỷ", 21, GameHud.settings));
			} else {
				menu.add(new Widget("Không có kỹ năng Ác Quỷ", 69, GameHud.settings));
			}
			if (GameHud.shortBuffer != null) {
				menu.add(new Widget(new StringBuffer().append(!GameHud.active ? "Bật" : "Tắt").append(" Copy Skin").toString(), 39, GameHud.settings));
			} else {
				menu.add(new Widget("Bạn chưa chọn Skin", 6969, GameHud.settings));
			}
			GameCanvas.tipBox.showMenu(menu, 2, "Bao Lam");
			break;

		case 6: // toggle target assist
			if (TargetAssist.active = !TargetAssist.active) {
				TargetAssist.cursorX = GameScreen2.localPlayer.x;
				TargetAssist.cursorY = GameScreen2.localPlayer.y;
				TargetAssist.pendingClicks = GameCanvas.loginScreen.selectedId;
				PvpScreen.showStatus("Bật Tàn sát", Fonts.defaultFont);
			} else {
				PvpScreen.showStatus("Tắt Tàn sát", Fonts.defaultFont);
			}
			showMainMenu();
			break;
		case 7: // toggle basic skill on key 1
			GameHud.hidden = !GameHud.hidden;
			PvpScreen.showStatus(new StringBuffer().append(GameHud.hidden ? "Bật" : "Tắt").append(" dùngskillcơbảnphím1").toString(), Fonts.defaultFont);
			showMainMenu();
			break;
		case 8: // toggle sell-purple on the chest menu
			sellPurpleItems = !sellPurpleItems;
			PvpScreen.showStatus(new StringBuffer().append(sellPurpleItems ? "Bật" : "Tắt").append(" bán đồ tím").toString(), Fonts.defaultFont);
			showChestMenu();
			break;
		case 9: // toggle auto quest
			if (!AutoQuestManager.autoEnabled && !TargetAssist.active) {
				GameCanvas.showNotice("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
			} else {
				AutoQuestManager.autoEnabled = !AutoQuestManager.autoEnabled;
				PvpScreen.showStatus(new StringBuffer().append(AutoQuestManager.autoEnabled ? "Bật" : "Tắt").append(" Auto nhận trả NVL").toString(), Fonts.defaultFont);
				showMainMenu();
			}
			break;
		case 10: // toggle mob gathering at the current position
			if (GameHud.useStaticPos = !GameHud.useStaticPos) {
				GameHud.useOwnPos = false;
				GameHud.targetX = GameScreen2.localPlayer.x;
				GameHud.targetY = GameScreen2.localPlayer.y;
			}
			PvpScreen.showStatus(new StringBuffer().append(GameHud.useStaticPos ? "Bật" : "Tắt").append(" Auto Gom Quái").toString(), Fonts.defaultFont);
			showMainMenu();
			break;
		// Skill level submenus: pick a class, then copy its skill ids into the override slots.
		case 11:
			menu = new ObjectList();
			for (int k = 0; k < 5; ++k) {
				menu.add(new Widget(GameText.roleNames[k + 1], 12, k, this));
			}
			GameCanvas.tipBox.showMenu(menu, 2, "Select Class");
			break;
		case 12:
			for (int k = 0; k < 3; ++k) {
				IconIndexTable.firstSlotOverride[k] = IconIndexTable.tier1Ids[value][k];
			}
			break;
		case 13:
			menu = new ObjectList();
			for (int k = 0; k < 5; ++k) {
				menu.add(new Widget(GameText.roleNames[k + 1], 14, k, this));
			}
			GameCanvas.tipBox.showMenu(menu, 2, "Select Class");
			break;
		case 14:
			for (int k = 0; k < 3; ++k) {
				IconIndexTable.firstSlotOverride[k] = IconIndexTable.tier2Ids[value][k];
			}
			break;
		case 15:
			menu = new ObjectList();
			for (int k = 0; k < 5; ++k) {
				menu.add(new Widget(GameText.roleNames[k + 1], 16, k, this));
			}
			GameCanvas.tipBox.showMenu(menu, 2, "Select Class");
			break;
		case 16:
			for (int k = 0; k < 3; ++k) {
				IconIndexTable.firstSlotOverride[k] = IconIndexTable.tier3Ids[value][k];
			}
			break;
		case 17:
			menu = new ObjectList();
			for (int k = 0; k < 5; ++k) {
				menu.add(new Widget(GameText.roleNames[k + 1], 18, k, this));
			}
			GameCanvas.tipBox.showMenu(menu, 2, "Select Class");
			break;
		case 18:
			for (int k = 0; k < 3; ++k) {
				IconIndexTable.firstSlotOverride[k] = IconIndexTable.tier4Ids[value][k];
			}
			break;
		case 19:
			menu = new ObjectList();
			for (int k = 0; k < 5; ++k) {
				menu.add(new Widget(GameText.roleNames[k + 1], 20, k, this));
			}
			GameCanvas.tipBox.showMenu(menu, 2, "Select Class");
			break;
		case 20:
			for (int k = 0; k < 3; ++k) {
				IconIndexTable.firstSlotOverride[k] = IconIndexTable.tier5Ids[value][k];
			}
			break;
		case 21:
			menu = new ObjectList();
			menu.add(new Widget("Sét", 22, 0, this));
			menu.add(new Widget("Nham", 22, 1, this));
			menu.add(new Widget("Chấn", 22, 2, this));
			GameCanvas.tipBox.showMenu(menu, 2, "Select kỹ năng");
			break;
		case 22:
			for (int k = 0; k < 2; ++k) {
				IconIndexTable.secondSlotOverride[k] = IconIndexTable.specialIds[value][k];
			}
			break;
		case 23:
			showRangeMenu();
			break;
		case 24: // adjust assist radius by value (-1 resets to default)
			if ((TargetAssist.assistRadius += value) <= 150) {
				TargetAssist.assistRadius = 150;
			}
			if (TargetAssist.assistRadius > 9999) {
				TargetAssist.assistRadius = 9999;
			}
			if (value == -1) {
				TargetAssist.assistRadius = 250;
			}
			showRangeMenu();
			break;
		case 25:
			showSpeedMenu();
			break;
		case 26: // adjust pingInterval by value, kept within 1..99
			if ((GameHud.pingInterval -= value) <= 0L) {
				GameHud.pingInterval = 1L;
			}
			if (GameHud.pingInterval >= 100L) {
				GameHud.pingInterval = 99L;
			}
			showSpeedMenu();
			break;
		case 27:
			ServerConfigScreen c;
			(c = ServerConfigScreen.getInstance()).useOption.setSelectedIndex(0, c.enabled);
			c.screenManager.show(c.form);
			break;
		case 28: // toggle beri revive
			GameHud.autoFlag = !GameHud.autoFlag;
			PvpScreen.showStatus(new StringBuffer().append(GameHud.autoFlag ? "Bật" : "Tắt").append(" hồi sinh beri").toString(), Fonts.defaultFont);
			showMainMenu();
			break;
		case 29:
			menu = new ObjectList();
			menu.add(new Widget(new StringBuffer().append(!AutoQuestManager.autoEnabled ? "Bật" : "Tắt").append(" auto NVL").toString(), 9, 0, this));
			menu.add(new Widget(new StringBuffer().append(!AutoQuestManager.ready ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), 30, 0, this));
			GameCanvas.tipBox.showMenu(menu, 2, "Auto NVL");
			break;
		case 30:
			AutoQuestManager.ready = !AutoQuestManager.ready;
			PvpScreen.showStatus(new StringBuffer().append(AutoQuestManager.ready ? "Bật" : "Tắt").append("chỉđánhquáichưahoànthành").toString(), Fonts.defaultFont);
			break;
		case 31:
			if (GameHud.useOwnPos = !GameHud.useOwnPos) {
				GameHud.useStaticPos = false;
			}
			PvpScreen.showStatus(new StringBuffer().append(GameHud.useOwnPos ? "Bật " : "Tắt ").append("đóng băng quái").toString(), Fonts.defaultFont);
			showMainMenu();
			break;
		case 32:
			GameCanvas.friendList.addEntry("0", "MEOW: ", "Cảm ơn ae đã tin tưởng sử dụng", (byte) 0, false);
			GameCanvas.friendList.addEntry("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", (byte) 0, false);
			GameCanvas.friendList.addEntry("0", "", "Chúc ae chơi game vui vẻ", (byte) 0, false);
			GameCanvas.friendList.addEntry("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", (byte) 0, false);
			GameCanvas.friendList.addEntry("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", (byte) 0, false);
			GameCanvas.friendList.addEntry("1", "", "- Ưu tiên quái gần nhân vật", (byte) 0, false);
			GameCanvas.friendList.addEntry("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", (byte) 0, false);
			GameCanvas.friendList.addEntry("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", (byte) 0, false);
			GameCanvas.friendList.addEntry("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", (byte) 0, false);
			GameCanvas.friendList.addEntry("2", "", "Không nên dùng vì có thể bị ban", (byte) 0, false);
			GameCanvas.friendList.addEntry("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", (byte) 0, false);
			GameCanvas.friendList.addEntry("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", (byte) 0, false);
			GameCanvas.friendList.addEntry("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", (byte) 0, false);
			GameCanvas.friendList.addEntry("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", (byte) 0, false);
			GameCanvas.friendList.addEntry("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", (byte) 0, false);
			GameCanvas.friendList.addEntry("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", (byte) 0, false);
			GameCanvas.friendList.addEntry("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", (byte) 0, false);
			break;

		case 33: // toggle Goback
			if (AutoOrder.enabled = !AutoOrder.enabled) {
				AutoOrder.needsSwitch = true;
				AutoOrder.lastTargetId = GameCanvas.loginScreen.selectedId;
				AutoOrder.homeId = TileMap.cycleCounter;
				PvpScreen.showStatus(new StringBuffer().append("Goback ").append(TileMap.getName(AutoOrder.lastTargetId)).append(" K").append(AutoOrder.homeId + 1).toString(), Fonts.defaultFont);
			} else {
				PvpScreen.showStatus("Tắt Goback", Fonts.defaultFont);
			}
			showGobackMenu();
			break;
		case 34: // toggle food buy on goback
			if (AutoOrder.active = !AutoOrder.active) {
				PvpScreen.showStatus("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.defaultFont);
			} else {
				PvpScreen.showStatus("Tắt mua supscola khi goback", Fonts.defaultFont);
			}
			showGobackMenu();
			break;
		case 35: // toggle background removal
			AutoLoginHelper.visible = !AutoLoginHelper.visible;
			showMainMenu();
			break;
		case 36: // goback submenu root
			showGobackMenu();
			break;
		case 37: // toggle a specific food type
			if (!AutoOrder.active) {
				GameCanvas.showNotice("Phải bật chức năng mua thức ăn trước");
			} else {
				if (value == 1) {
					AutoOrder.chickenEnabled = !AutoOrder.chickenEnabled;
					showGobackMenu();
				}
				if (value == 2) {
					AutoOrder.soupEnabled = !AutoOrder.soupEnabled;
					showGobackMenu();
				}
				if (value == 3) {
					AutoOrder.colaEnabled = !AutoOrder.colaEnabled;
					showGobackMenu();
				}
			}
			break;
		case 38: // adjust purchase quantity
			if (value == 1 && (AutoOrder.minCount += 100) > 999) {
				AutoOrder.minCount = 999;
			}
			if (value == 2 && (AutoOrder.minCount -= 100) < 100) {
				AutoOrder.minCount = 100;
			}
			showGobackMenu();
			break;
		case 39:
			GameHud.active = !GameHud.active;
			showMainMenu();
			break;
		case 40:
			break;
		case 41: // dungeon auto submenu
			menu = new ObjectList();
			menu.add(new Widget(new StringBuffer().append(!Position3D.ready ? "Bật" : "Tắt").append(" auto TimeSkip").toString(), 42, 0, this));
			menu.add(new Widget(new StringBuffer().append(!Position3D.paused ? "Bật" : "Tắt").append(" auto Liên tầng").toString(), 42, 1, this));
			GameCanvas.tipBox.showMenu(menu, 2, "Auto Phó bản");
			break;
		case 42: // toggle TimeSkip or floor auto, only one at a time
			if (value == 0) {
				Position3D.ready = !Position3D.ready;
				Position3D.paused = false;
			}
			if (value == 1) {
				Position3D.paused = !Position3D.paused;
				Position3D.ready = false;
			}
			break;
		default:
			PvpScreen.showStatus(GameHud.intsToString(GameHud.titleChars), Fonts.defaultFont);
			break;
		}
	}

	public static void clears() {
		autoOpening = false;
		awaitingChestOpen = false;
		autoSelling = false;
		openStartTime = 0L;
		sellStartTime = 0L;
		chestName = null;
		sellPurpleItems = false;
		remainingOpens = 0;
	}
}
