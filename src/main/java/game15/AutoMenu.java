package game15;

public final class AutoMenu extends BaseScreen {
	public static boolean autoOpenChest;
	private static boolean openWaiting;
	private static boolean sellPending;
	private static long openStartTime;
	private static long sellStartTime;
	private static String chestName;
	private static boolean sellPurple;
	private static int openCount;

	public static void resetState() {
		chestName = "";
		sellPurple = false;
	}

	public static void initStatics() {
		IntList.add(24);
		resetState();
		return;
	}

	public static void updateAutoOpen() {
		ItemTemplate itemTemplate;

		if (!autoOpenChest) {
			return;
		} else {
			if (sellPending) {
				long elapsed = System.currentTimeMillis() - sellStartTime;
				if (elapsed <= 5000L) {
					int i = 0;
					while (true) {
						if (i >= Player.inventory.size()) {
							break;
						}

						if ((itemTemplate = (ItemTemplate) Player.inventory
								.get(i)) != null
								&& itemTemplate.type == 3
								&& itemTemplate.templateId >= 0
								&& itemTemplate.templateId <= 5
								&& (itemTemplate.variant == 0 || itemTemplate.variant == 1 || sellPurple && itemTemplate.variant == 2)
								&& itemTemplate.level == 0
								&& itemTemplate.marked == 0) {
							// a sellable item is still in the bag, keep waiting for the sale
							return;
						}

						++i;
					}
				}
				sellPending = false;
				openWaiting = false;
				return;
			} else {
				if (openWaiting) {
					long elapsed = System.currentTimeMillis() - openStartTime;
					if (elapsed > 5000L || openCount <= 0) {
						openWaiting = false;
					}
				} else {
					boolean notFound = true;
					int i = 0;

					searchLoop: while (true) {
						while (true) {
							if (i >= Player.inventory.size()) {
								break searchLoop;
							}

							if ((itemTemplate = (ItemTemplate) Player.inventory
									.get(i)) != null
									&& itemTemplate.baseName.equals(chestName)
									&& itemTemplate.type == 4) {
								openCount = Player.maxInventory
										- Player.inventory.size() - 1;
								if (itemTemplate.currentCount < openCount
										&& itemTemplate.currentCount > 0) {
									openCount = itemTemplate.currentCount;
								}

								if (openCount > 1) {
									openCount = 1;
								}

								int j = 0;

								while (true) {
									if (j >= openCount) {
										openWaiting = true;
										openStartTime = System
												.currentTimeMillis();
										notFound = false;
										break searchLoop;
									}

									PacketSender2
											.getInstance()
											.sendShortC(itemTemplate.typeId);
									++j;
								}
							}

							++i;
						}
					}

					if (notFound) {
						GameScreen.showNotice(
								new StringBuffer()
										.append("H\u1ebft ")
										.append(chestName).toString(),
								Fonts.defaultFont);
						autoOpenChest = false;
					}
				}

				return;
			}
		}
	}

	private static void showChestMenu() {
		ObjectList optionList = new ObjectList();

		int i;
		ItemTemplate itemTemplate;
		for (i = 0; i < Player.inventory.size(); i++) {
			if ((itemTemplate = (ItemTemplate) Player.inventory
					.get(i)) != null
					&& itemTemplate.baseName.toLowerCase().indexOf("r\u01b0\u01a1ng") != -1
					&& itemTemplate.type == 4) {
				optionList.add(new Widget(itemTemplate.baseName, 0, itemTemplate.typeId, GameHelper.settings));
			}
		}

		if (optionList.size() == 0) {
			optionList.add(new Widget("Kh\u00f4ng t\u00ecm th\u1ea5y r\u01b0\u01a1ng", 69, GameHelper.settings));
		}

		optionList.add(new Widget(new StringBuffer().append(!sellPurple ? "B\u1eadt " : "T\u1eaft ").append("b\u00e1n \u0111\u1ed3 t\u00edm").toString(), 8, GameHelper.settings));
		GameMain.miniMap.showOptions(optionList, 2, "R\u01b0\u01a1ng");
		return;
	}

	public static void sellPurpleItems() {
		boolean hasPurple = false;

		int i;
		ItemTemplate itemTemplate;
		for (i = 0; i < Player.inventory.size(); i++) {
			if ((itemTemplate = (ItemTemplate) Player.inventory
					.get(i)) != null
					&& itemTemplate.type == 3
					&& itemTemplate.templateId >= 0
					&& itemTemplate.templateId <= 5
					&& (itemTemplate.variant == 0
							 || itemTemplate.variant == 1 || itemTemplate.variant == 2
							&& sellPurple) && itemTemplate.level == 0
					&& itemTemplate.marked == 0) {
				PacketSender2.getInstance().sendByteShortByteShort((byte) 0,
						itemTemplate.typeId, itemTemplate.type, (short) 1);
				hasPurple = true;
			}
		}

		if (!hasPurple) {
			GameScreen.showNotice(
					new StringBuffer()
							.append("Kh\u00f4ng t\u00ecm th\u1ea5y \u0111\u1ed3 Tr\u1eafng-Xanh")
							.append(sellPurple ? "-T\u00edm" : "")
							.append(" \u0111\u1ec3 b\u00e1n").toString(),
					Fonts.defaultFont);
		} else {
			sellPending = true;
			sellStartTime = System.currentTimeMillis();
		}
		return;
	}

	public static void decreaseOpenCount() {
		--openCount;
		if (openCount < 0) {
			openCount = 0;
		}

		return;
	}

	public static void showAutoMenu() {
		ObjectList optionList = new ObjectList();
		optionList.add(new Widget(new StringBuffer()
				.append(!AutoWalker.enabled ? "B\u1eadt " : "T\u1eaft ")
				.append("T\u00e0n s\u00e1t").toString(), 6, GameHelper.settings));
		optionList.add(new Widget("Goback", 36, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!AutoQuestHelper.enabled ? "B\u1eadt " : "T\u1eaft ")
				.append("Auto nh\u1eadn tr\u1ea3 NVL").toString(), 9, GameHelper.settings));
		optionList.add(new Widget("Ph\u1ea1m Vi \u0110\u00e1nh", 23, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!autoOpenChest ? "" : "T\u1eaft ")
				.append("Auto M\u1edf R\u01b0\u01a1ng").toString(), 3, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!BossFinder.enabled ? "" : "T\u1eaft ")
				.append("Auto Ghim Boss").toString(), 4, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!GameHelper.useFixedPosition ? "B\u1eadt " : "T\u1eaft ")
				.append("Auto Gom Qu\u00e1i").toString(), 10, GameHelper.settings));
		optionList.add(new Widget("Mod Skill", 5, GameHelper.settings));
		optionList.add(new Widget("Speed Game", 25, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!GameHelper.disabled ? "B\u1eadt " : "T\u1eaft ")
				.append("d\u00f9ngskillc\u01a1b\u1ea3nph\u00edm1").toString(), 7, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!GameHelper.autoActionEnabled ? "B\u1eadt " : "T\u1eaft ")
				.append("H\u1ed3i sinh beri").toString(), 28, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!GameHelper.useDefaultPosition ? "B\u1eadt " : "T\u1eaft ")
				.append("\u0111\u00f3ngb\u0103ngqu\u00e1i").toString(), 31, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!Background.visible ? "B\u1eadt " : "T\u1eaft ")
				.append("X\u00f3a n\u1ec1n").toString(), 35, GameHelper.settings));
		optionList.add(new Widget("H\u01b0\u1edbng d\u1eabn", 32, GameHelper.settings));
		optionList.add(new Widget("C\u00e0i \u0111\u1eb7t", 40, GameHelper.settings));
		optionList.add(new Widget("Auto ph\u00f3 b\u1ea3n", 41, GameHelper.settings));
		GameMain.miniMap.showOptions(optionList, 2, "Demo Mod");
		return;
	}

	private static void showRangeMenu() {
		ObjectList optionList = new ObjectList();
		optionList.add(new Widget("T\u0103ng", 24, 25, GameHelper.settings));
		optionList.add(new Widget("Gi\u1ea3m", 24, -25, GameHelper.settings));
		optionList.add(new Widget("To\u00e0n Map", 24, 9999, GameHelper.settings));
		optionList.add(new Widget("M\u1eb7c \u0111\u1ecbnh", 24, -1, GameHelper.settings));
		GameMain.miniMap.showOptions(optionList, 2, new StringBuffer()
				.append("Range (").append(AutoWalker.clickRadius)
				.append(")").toString());
		return;
	}

	private static void showSpeedMenu() {
		ObjectList optionList = new ObjectList();
		optionList.add(new Widget("T\u0103ng 1", 26, 1, GameHelper.settings));
		optionList.add(new Widget("Gi\u1ea3m 1", 26, -1, GameHelper.settings));
		optionList.add(new Widget("T\u0103ng 5", 26, 5, GameHelper.settings));
		optionList.add(new Widget("Gi\u1ea3m 5", 26, -5, GameHelper.settings));
		GameMain.miniMap.showOptions(optionList, 2, new StringBuffer()
				.append("Speed (").append(100L - GameHelper.tickInterval)
				.append(")").toString());
		return;
	}

	private static void showGobackMenu() {
		ObjectList optionList = new ObjectList();
		optionList.add(new Widget(new StringBuffer()
				.append(!OrderAutomation.enabled ? "B\u1eadt " : "T\u1eaft ")
				.append("Goback").toString(), 33, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!OrderAutomation.ordering ? "B\u1eadt " : "T\u1eaft ")
				.append("Mua Th\u1ee9c \u0102n Khi Goback").toString(), 34, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!OrderAutomation.chickenEnabled ? "B\u1eadt " : "T\u1eaft ")
				.append("Mua G\u00e0 n\u01b0\u1edbng").toString(), 37, 1, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!OrderAutomation.soupEnabled ? "B\u1eadt " : "T\u1eaft ")
				.append("Mua S\u00fap baratie").toString(), 37, 2, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append(!OrderAutomation.colaEnabled ? "B\u1eadt " : "T\u1eaft ")
				.append("Mua Cola").toString(), 37, 3, GameHelper.settings));
		optionList.add(new Widget(new StringBuffer()
				.append("S\u1ed1 l\u01b0\u1ee3ng mua m\u1ed7i lo\u1ea1i ")
				.append(OrderAutomation.stockThreshold).toString(), 38, 0, GameHelper.settings));
		optionList.add(new Widget("T\u0103ng 100", 38, 1, GameHelper.settings));
		optionList.add(new Widget("Gi\u1ea3m 100", 38, 2, GameHelper.settings));
		GameMain.miniMap.showOptions(optionList, 2, "Goback");
		return;
	}

	/* onRelease — dispatch on selected menu item id */
	public final void onRelease(int menuId, int selectedValue)
	{
		ItemTemplate itemTemplate;
		Character2 player;
		ObjectList subMenuOptions;

		switch (menuId) {
		case 0:
			boolean found = false;

			for (int i = 0; i < Player.inventory.size(); i++) {
				if ((itemTemplate = (ItemTemplate) Player.inventory
						.get(i)) != null
						&& itemTemplate.type == 4
						&& itemTemplate.typeId == selectedValue) {
					chestName = itemTemplate.baseName;
					autoOpenChest = true;
					GameScreen.showNotice(
							new StringBuffer()
									.append("B\u1eaft \u0111\u1ea7u auto m\u1edf ")
									.append(chestName).toString(),
							Fonts.defaultFont);
					found = true;
					break;
				}
			}

			if (!found) {
				GameScreen.showNotice(
						"Kh\u00f4ng t\u00ecm th\u1ea5y r\u01b0\u01a1ng c\u1ea7n auto",
						Fonts.defaultFont);
			}

			return;
		case 1:
			found = false;

			for (int j = 0; j < GameWorld.players.size(); j++) {
				if ((player = (Character2) GameWorld.players
						.get(j)) != null
						&& player.type == 1 && player.state != 0
						&& player.id == selectedValue) {
					BossFinder.hint = player.name;
					BossFinder.enabled = true;
					GameScreen.showNotice(
							new StringBuffer()
									.append("B\u1eaft \u0111\u1ea7u AutoFocus ")
									.append(BossFinder.hint).toString(),
							Fonts.defaultFont);
					found = true;
					break;
				}
			}

			if (!found) {
				GameScreen.showNotice(
						"Kh\u00f4ng t\u00ecm th\u1ea5y m\u1ee5c ti\u00eau, vui l\u00f2ng th\u1eed l\u1ea1i",
						Fonts.defaultFont);
			}

			return;
		case 2:
			showAutoMenu();
			return;
		case 3:
			if (autoOpenChest) {
				autoOpenChest = false;
				GameScreen.showNotice("T\u1eaft Auto M\u1edf r\u01b0\u01a1ng",
						Fonts.defaultFont);
			} else {
				showChestMenu();
			}

			return;
		case 4:
			if (BossFinder.enabled) {
				BossFinder.enabled = false;
				GameScreen.showNotice("T\u1eaft AutoFocus", Fonts.defaultFont);
				showAutoMenu();
			} else {
				BossFinder.enabled = true;
				GameScreen.showNotice("B\u1eadt AutoFocus", Fonts.defaultFont);
				showAutoMenu();
			}

			return;
		case 5:
			subMenuOptions = new ObjectList();
			subMenuOptions.add(new Widget("Skill Lv5", 11, GameHelper.settings));
			subMenuOptions
					.add(new Widget("Skill Lv10", 13, GameHelper.settings));
			subMenuOptions
					.add(new Widget("Skill Lv15", 15, GameHelper.settings));
			subMenuOptions
					.add(new Widget("Skill Lv20", 17, GameHelper.settings));
			subMenuOptions
					.add(new Widget("Skill Lv25", 19, GameHelper.settings));

			boolean hasAcQuyLegend = false;

			for (int j = 0; j < Player.shopList.size(); j++) {
				Gear gear;
				if ((gear = (Gear) Player.shopList.get(j)) != null
						&& gear.rarity2 == 1 && gear.subKind == 0
						&& gear.kind == 1) {
					hasAcQuyLegend = true;
				}
			}

			if (hasAcQuyLegend) {
				subMenuOptions.add(new Widget("Tr\u00e1i \u00e1c qu\u1ef7", 21,
						GameHelper.settings));
			} else {
				subMenuOptions.add(new Widget(
						"Kh\u00f4ng c\u00f3 k\u1ef9 n\u0103ng \u00c1c Qu\u1ef7",
						69, GameHelper.settings));
			}

			if (GameHelper.packetBuffer != null) {
				subMenuOptions.add(new Widget(new StringBuffer()
						.append(!GameHelper.bufferReady ? "B\u1eadt" : "T\u1eaft")
						.append(" Copy Skin").toString(), 39, GameHelper.settings));
			} else {
				subMenuOptions.add(new Widget(
						"B\u1ea1n ch\u01b0a ch\u1ecdn Skin", 6969, GameHelper.settings));
			}

			GameMain.miniMap.showOptions(subMenuOptions, 2, "Demo Mod");
			return;
		case 6:
			if (AutoWalker.enabled = !AutoWalker.enabled) {
				AutoWalker.mouseX = GameWorld.localPlayer.x;
				AutoWalker.mouseY = GameWorld.localPlayer.y;
				AutoWalker.spareA = GameMain.sessionManager.location;
				GameScreen.showNotice("B\u1eadt T\u00e0n s\u00e1t",
						Fonts.defaultFont);
			} else {
				GameScreen.showNotice("T\u1eaft T\u00e0n s\u00e1t",
						Fonts.defaultFont);
			}

			showAutoMenu();
			return;
		case 7:
			GameHelper.disabled = !GameHelper.disabled;
			GameScreen.showNotice(
					new StringBuffer()
							.append(GameHelper.disabled ? "B\u1eadt" : "T\u1eaft")
							.append(" d\u00f9ngskillc\u01a1b\u1ea3nph\u00edm1")
							.toString(), Fonts.defaultFont);
			showAutoMenu();
			return;
		case 8:
			sellPurple = !sellPurple;
			GameScreen.showNotice(
					new StringBuffer()
							.append(sellPurple ? "B\u1eadt" : "T\u1eaft")
							.append(" b\u00e1n \u0111\u1ed3 t\u00edm").toString(),
					Fonts.defaultFont);
			showChestMenu();
			return;
		case 9:
			if (AutoQuestHelper.enabled || AutoWalker.enabled) {
				AutoQuestHelper.enabled = !AutoQuestHelper.enabled;
				GameScreen
						.showNotice(
								new StringBuffer()
										.append(AutoQuestHelper.enabled ? "B\u1eadt"
												: "T\u1eaft")
										.append(" Auto nh\u1eadn tr\u1ea3 NVL")
										.toString(), Fonts.defaultFont);
				showAutoMenu();
			} else {
				GameMain.showMessage("Ch\u1ecdn v\u1ecb tr\u00ed v\u00e0 ph\u1ea1m vi th\u00edch h\u1ee3p --> B\u1eadt t\u00e0n s\u00e1t --> B\u1eadt AutoNh\u1eadnTr\u1ea3NVL");
			}

			return;
		case 10:
			if (GameHelper.useFixedPosition = !GameHelper.useFixedPosition) {
				GameHelper.useDefaultPosition = false;
				GameHelper.fixedX = GameWorld.localPlayer.x;
				GameHelper.fixedY = GameWorld.localPlayer.y;
			}

			GameScreen.showNotice(new StringBuffer().append(GameHelper.useFixedPosition ? "B\u1eadt" : "T\u1eaft").append(" Auto Gom Qu\u00e1i").toString(), Fonts.defaultFont);
			showAutoMenu();
			return;
		case 11:
			subMenuOptions = new ObjectList();

			for (int i = 0; i < 5; i++) {
				subMenuOptions.add(new Widget(GameStrings.roleNames[i + 1],
						12, i, this));
			}

			GameMain.miniMap.showOptions(subMenuOptions, 2, "Select Class");
			return;
		case 12:
			for (int i = 0; i < 3; i++) {
				ItemSlotTables.firstSlotIds[i] = ItemSlotTables.tier1Ids[selectedValue][i];
			}

			return;
		case 13:
			subMenuOptions = new ObjectList();

			for (int i = 0; i < 5; i++) {
				subMenuOptions.add(new Widget(GameStrings.roleNames[i + 1],
						14, i, this));
			}

			GameMain.miniMap.showOptions(subMenuOptions, 2, "Select Class");
			return;
		case 14:
			for (int i = 0; i < 3; i++) {
				ItemSlotTables.firstSlotIds[i] = ItemSlotTables.tier2Ids[selectedValue][i];
			}

			return;
		case 15:
			subMenuOptions = new ObjectList();

			for (int i = 0; i < 5; i++) {
				subMenuOptions.add(new Widget(GameStrings.roleNames[i + 1],
						16, i, this));
			}

			GameMain.miniMap.showOptions(subMenuOptions, 2, "Select Class");
			return;
		case 16:
			for (int i = 0; i < 3; i++) {
				ItemSlotTables.firstSlotIds[i] = ItemSlotTables.tier3Ids[selectedValue][i];
			}

			return;
		case 17:
			subMenuOptions = new ObjectList();

			for (int i = 0; i < 5; i++) {
				subMenuOptions.add(new Widget(GameStrings.roleNames[i + 1],
						18, i, this));
			}

			GameMain.miniMap.showOptions(subMenuOptions, 2, "Select Class");
			return;
		case 18:
			for (int i = 0; i < 3; i++) {
				ItemSlotTables.firstSlotIds[i] = ItemSlotTables.tier4Ids[selectedValue][i];
			}

			return;
		case 19:
			subMenuOptions = new ObjectList();

			for (int i = 0; i < 5; i++) {
				subMenuOptions.add(new Widget(GameStrings.roleNames[i + 1],
						20, i, this));
			}

			GameMain.miniMap.showOptions(subMenuOptions, 2, "Select Class");
			return;
		case 20:
			for (int i = 0; i < 3; i++) {
				ItemSlotTables.firstSlotIds[i] = ItemSlotTables.tier5Ids[selectedValue][i];
			}

			return;
		case 21:
			subMenuOptions = new ObjectList();
			subMenuOptions.add(new Widget("S\u00e9t", 22,  0, this));
			subMenuOptions.add(new Widget("Nham", 22,  1, this));
			subMenuOptions.add(new Widget("Ch\u1ea5n", 22,  2, this));
			GameMain.miniMap.showOptions(subMenuOptions, 2, "Select k\u1ef9 n\u0103ng");
			return;
		case 22:
			for (int i = 0; i < 2; i++) {
				ItemSlotTables.secondSlotIds[i] = ItemSlotTables.specialIds[selectedValue][i];
			}

			return;
		case 23:
			showRangeMenu();
			return;
		case 24:
			AutoWalker.clickRadius += selectedValue;
			if (AutoWalker.clickRadius <= 150) {
				AutoWalker.clickRadius = 150;
			}

			if (AutoWalker.clickRadius > 9999) {
				AutoWalker.clickRadius = 9999;
			}

			if (selectedValue == -1) {
				AutoWalker.clickRadius = 250;
			}

			showRangeMenu();
			return;
		case 25:
			showSpeedMenu();
			return;
		case 26:
			GameHelper.tickInterval -= selectedValue;
			if (GameHelper.tickInterval <= 0) {
				GameHelper.tickInterval = 1;
			}

			if (GameHelper.tickInterval >= 100) {
				GameHelper.tickInterval = 99;
			}

			showSpeedMenu();
			return;
		case 27:
			ServerSettingsForm serverSettingsForm;
			(serverSettingsForm = ServerSettingsForm.getInstance()).option
					.setSelectedIndex(0,
							serverSettingsForm.enabled);
			serverSettingsForm.screenManager.show(serverSettingsForm.form);
			return;
		case 28:
			GameHelper.autoActionEnabled = !GameHelper.autoActionEnabled;
			GameScreen.showNotice(
					new StringBuffer()
							.append(GameHelper.autoActionEnabled ? "B\u1eadt"
									: "T\u1eaft")
							.append(" h\u1ed3i sinh beri").toString(),
					Fonts.defaultFont);
			showAutoMenu();
			return;
		case 29:
			subMenuOptions = new ObjectList();
			subMenuOptions.add(new Widget(new StringBuffer()
					.append(!AutoQuestHelper.enabled ? "B\u1eadt" : "T\u1eaft")
					.append(" auto NVL").toString(),  9,  0, this));
			subMenuOptions.add(new Widget(new StringBuffer()
					.append(!AutoQuestHelper.ready ? "B\u1eadt" : "T\u1eaft")
					.append("ch\u1ec9\u0111\u00e1nhqu\u00e1ich\u01b0aho\u00e0nth\u00e0nh").toString(),  30,  0, this));
			GameMain.miniMap.showOptions(subMenuOptions, 2, "Auto NVL");
			return;
		case 30:
			AutoQuestHelper.ready = !AutoQuestHelper.ready;
			GameScreen
					.showNotice(
							new StringBuffer()
									.append(AutoQuestHelper.ready ? "B\u1eadt"
											: "T\u1eaft")
									.append("ch\u1ec9\u0111\u00e1nhqu\u00e1ich\u01b0aho\u00e0nth\u00e0nh")
									.toString(), Fonts.defaultFont);
			return;
		case 31:
			if (GameHelper.useDefaultPosition = !GameHelper.useDefaultPosition) {
				GameHelper.useFixedPosition = false;
			}

			GameScreen.showNotice(new StringBuffer().append(GameHelper.useDefaultPosition ? "B\u1eadt " : "T\u1eaft ").append( "\u0111\u00f3ng b\u0103ng qu\u00e1i").toString(), Fonts.defaultFont);
			showAutoMenu();
			return;
		case 32:
			GameMain.loginScene.addMessage("0", "DEV: ",
					"C\u1ea3m \u01a1n ae \u0111\u00e3 tin t\u01b0\u1edfng s\u1eed d\u1ee5ng", (byte) 0,
					false);
			GameMain.loginScene.addMessage("0", "",
					"Kh\u00f4ng khuy\u1ebfn kh\u00edch d\u00f9ng mod v\u00ec c\u00f3 nhi\u1ec1u nguy c\u01a1",
					(byte) 0, false);
			GameMain.loginScene.addMessage("0", "", "Ch\u00fac ae ch\u01a1i game vui v\u1ebb",
					(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"1",
							"T\u00e0n s\u00e1t: ",
							"Khi b\u1eadt nh\u00e2n v\u1eadt s\u1ebd t\u1ef1 \u0111\u00e1nh trong ph\u1ea1m vi(v\u00f2ng tr\u00f2n \u0111en)",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"1",
							"",
							"- C\u00f3 th\u1ec3 t\u00f9y ch\u1ec9nh trong ph\u1ea7n ph\u1ea1m vi \u0111\u00e1nh",
							(byte) 0, false);
			GameMain.loginScene.addMessage("1", "",
					"- \u01afu ti\u00ean qu\u00e1i g\u1ea7n nh\u00e2n v\u1eadt", 
					(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"1",
							"",
							"- Khi up n\u00ean b\u1eadt ch\u1ee9c n\u0103ng n\u00e0y. Ch\u1ee9c n\u0103ng n\u00e0y t\u00e1ch bi\u1ec7t v\u1edbi t\u1ef1 \u0111\u00e1nh c\u1ee7a game. Up ngon h\u01a1n t\u1ef1 \u0111\u00e1nh c\u1ee7a game",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"1",
							"",
							"- N\u00ean \u0111\u1ec3 ph\u1ea1m vi \u0111\u00e1nh v\u1eeba ph\u1ea3i \u0111\u1ec3 an to\u00e0n",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"2",
							"Gom qu\u00e1i: ",
							"N\u00ean gom \u1edf gi\u1eefa map \u0111\u1ec3 gom \u0111\u01b0\u1ee3c nhi\u1ec1u qu\u00e1i nh\u1ea5t",
							(byte) 0, false);
			GameMain.loginScene.addMessage("2", "",
					"Kh\u00f4ng n\u00ean d\u00f9ng v\u00ec c\u00f3 th\u1ec3 b\u1ecb ban",
					(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"3",
							"Ch\u1ec9 d\u00f9ng skill ph\u00edm 1: ",
							"B\u1eadt k\u00e8m T\u00e0n s\u00e1t, nh\u00e2n v\u1eadt s\u1ebd ch\u1ec9 d\u00f9ng skill \u1edf ph\u00edm 1",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"3",
							"",
							"- Th\u00edch h\u1ee3p cho vi\u1ec7c up ri\u00eang m\u1ed9t skill 2 ho\u1eb7c 3",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"4",
							"H\u1ed3i sinh Beri: ",
							"Khi nh\u00e2n v\u1eadt ch\u1ebft s\u1ebd random t\u1eeb 15-30s sau s\u1ebd h\u1ed3i sinh",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"4",
							"",
							"- N\u00ean b\u1eadt k\u00e8m T\u00e0n s\u00e1t v\u00ec sau khi h\u1ed3i sinh n\u1ebfu kh\u00f4ng b\u1eadt nh\u00e2n v\u1eadt s\u1ebd ch\u1ec9 \u0111\u1ee9ng im",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"5",
							"Auto Nh\u1eadn Tr\u1ea3 NVL: ",
							"T\u00ecm v\u1ecb tr\u00ed g\u1ea7n t\u1ea5t c\u1ea3 c\u00e1c lo\u1ea1i qu\u00e1i trong NVL",
							(byte) 0, false);
			GameMain.loginScene
					.addMessage(
							"5",
							"",
							"- B\u1eadt T\u00e0n s\u00e1t t\u1ea1i v\u1ecb tr\u00ed th\u00edch h\u1ee3p v\u00e0 ch\u1ec9nh ph\u1ea1m vi \u0111\u00e1nh v\u1eeba ph\u1ea3i",
							(byte) 0, false);
			GameMain.loginScene.addMessage("5", "",
					"- Cu\u1ed1i c\u00f9ng b\u1eadt Auto Nh\u1eadn Tr\u1ea3 NVL",
					(byte) 0, false);
			return;
		case 33:
			if (OrderAutomation.enabled = !OrderAutomation.enabled) {
				OrderAutomation.locationChanged = true;
				OrderAutomation.lastLocation =  GameMain.sessionManager.location;
				OrderAutomation.targetLocation = TileMap.currentLevel;
				GameScreen.showNotice(new StringBuffer().append("Goback ").append(TileMap.getName(OrderAutomation.lastLocation)).append(" K").append(OrderAutomation.targetLocation + 1).toString(), Fonts.defaultFont);
			} else {
				GameScreen.showNotice("T\u1eaft Goback", Fonts.defaultFont);
			}

			showGobackMenu();
			return;
		case 34:
			if (OrderAutomation.ordering = !OrderAutomation.ordering) {
				GameScreen.showNotice(
						"\u0110\u00e3 b\u1eadt mua S\u00fap + Cola t\u1ea1i l\u00e0ng khi Goback",
						Fonts.defaultFont);
			} else {
				GameScreen.showNotice("T\u1eaft mua supscola khi goback",
						Fonts.defaultFont);
			}

			showGobackMenu();
			return;
		case 35:
			Background.visible = !Background.visible;
			showAutoMenu();
			return;
		case 36:
			showGobackMenu();
			return;
		case 37:
			if (!OrderAutomation.ordering) {
				GameMain.showMessage("Ph\u1ea3i b\u1eadt ch\u1ee9c n\u0103ng mua th\u1ee9c \u0103n tr\u01b0\u1edbc");
			} else {
				if (selectedValue == 1) {
					OrderAutomation.chickenEnabled = !OrderAutomation.chickenEnabled;
					showGobackMenu();
				}

				if (selectedValue == 2) {
					OrderAutomation.soupEnabled = !OrderAutomation.soupEnabled;
					showGobackMenu();
				}

				if (selectedValue == 3) {
					OrderAutomation.colaEnabled = !OrderAutomation.colaEnabled;
					showGobackMenu();
				}
			}

			return;
		case 38:
			if (selectedValue == 1) {
				OrderAutomation.stockThreshold += 100;
				if (OrderAutomation.stockThreshold > 999) {
					OrderAutomation.stockThreshold = 999;
				}
			}

			if (selectedValue == 2) {
				OrderAutomation.stockThreshold -= 100;
				if (OrderAutomation.stockThreshold < 100) {
					OrderAutomation.stockThreshold = 100;
				}
			}

			showGobackMenu();
			return;
		case 39:
			GameHelper.bufferReady = !GameHelper.bufferReady;
			showAutoMenu();
			return;
		case 40:
			return;
		case 41:
			subMenuOptions = new ObjectList();
			subMenuOptions.add(new Widget(
							new StringBuffer()
									.append(!Position.dirty ? "B\u1eadt" : "T\u1eaft")
									.append(" auto TimeSkip").toString(), 42,
							0, this));
			subMenuOptions.add(new Widget(new StringBuffer().append(!Position.ready ? "B\u1eadt" : "T\u1eaft").append( " auto Li\u00ean t\u1ea7ng").toString(), 42, 1, this));
			GameMain.miniMap.showOptions(subMenuOptions, 2, "Auto Ph\u00f3 b\u1ea3n");
			return;
		case 42:
			if (selectedValue == 0) {
				Position.dirty = !Position.dirty;
				Position.ready = false;
			}

			if (selectedValue == 1) {
				Position.ready = !Position.ready;
				Position.dirty = false;
			}

			return;
		default:
			GameScreen.showNotice(
					GameHelper
							.charsToString(GameHelper.titleCodes),
					Fonts.defaultFont);
		}

		return;
	}

	public static void clears() {
		autoOpenChest = false;
		openWaiting = false;
		sellPending = false;
		openStartTime = 0L;
		sellStartTime = 0L;
		chestName = null;
		sellPurple = false;
		openCount = 0;
	}

	static {
		Static.regClass(103);
		initStatics();
	}
}
