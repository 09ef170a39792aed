/*
 * Shows the player's items as a grid whose context buttons depend on tabType, and turns button
 * picks into server packets. Each MenuItem2 is built with an action code that matches a case in
 * onMove, and sometimes a second number that the case reads as itemProperty. loadItems records the
 * item at status as selected and builds its menu. Sell, discard and put-in flows go through a
 * quantity prompt stored in quantityInput, then a confirm step, then PacketSender. The static
 * fields are shared by all instances: resetStatics sets them when the class loads, and clears sets
 * them to null or zero.
 */
package game10;

public final class ShopMenu extends GridPanel {

	/**
	 * Chooses the button set in createButtons, how selectItem matches codes (by code for 7, by
	 * spriteId otherwise) and what loadItems adds (a compare list for 0, customButton for 5).
	 */
	private byte tabType;
	public MenuItem2 buyButton;
	public MenuItem2 sellButton;
	public MenuItem2 dismissButton;
	public MenuItem2 sellOneButton;
	public MenuItem2 sellAllButton;
	public MenuItem2 useButton;
	public MenuItem2 useAllButton;
	public MenuItem2 infoButton;
	private MenuItem2 stackButton;
	private MenuItem2 mainAmountButton;
	public MenuItem2 closeButton;
	public MenuItem2 upButton;
	public MenuItem2 downButton;
	public MenuItem2 tabFiveButton;
	private MenuItem2 secondaryAmountButton;
	private MenuItem2 customButton;
	public MenuItem2 altTabButton;

	/** Highlight white and white green items **/
	public static MenuItem2 minLevelButton, maxLevelButton;
	private static MenuItem2 confirmButton;
	/**
	 * priceStep and priceCap price kind 3 items and unitPrice prices other kinds, all read when
	 * case 8 builds the sell prompt.
	 */
	public static short priceStep;
	public static short priceCap;
	public static short unitPrice;
	/**
	 * Carries the amount from the case 8 prompt to the case 9 send, so the packet uses the amount
	 * the player confirmed.
	 */
	private static short quantity;
	/**
	 * Filled by selectSellable or selectUsable and read by sellSelectedItems when confirmButton
	 * (code 16) is chosen.
	 */
	private static ObjectList selectedItems;
	public static int selectedPrice;

	public ShopMenu(String title, ObjectList itemList, byte itemType, int labelType) {
		super(title, itemList, Player2.crowdLimit, labelType);

		this.tabType = itemType;
		this.kind = 0;
	}

	public final void setTabType(byte ntabType) {
		tabType = ntabType;
	}

	public final void createButtons() {

		new StringBuffer("init tab type ").append(tabType);

		// Tabs 7 and 6 share a layout, but codes 34/35 send equip commands by item code while
		// 32/33 send wear commands by spriteId.
		if (tabType == 7) {
			buyButton = new MenuItem2(GameTexts.useLabel, 34, this);
			altTabButton = new MenuItem2(GameTexts.unequipLabel, 35, this);
			primaryButton = new MenuItem2(GameTexts.selectLabel, 10, this);

		} else if (tabType == 6) {

			buyButton = new MenuItem2(GameTexts.useLabel, 32, this);
			altTabButton = new MenuItem2(GameTexts.unequipLabel, 33, this);
			primaryButton = new MenuItem2(GameTexts.selectLabel, 10, this);

		} else if (tabType == 4) {
			buyButton = new MenuItem2(GameTexts.useLabel, 0, this);
			primaryButton = new MenuItem2(GameTexts.selectLabel, 10, this);

		} else if (tabType == 5) {
			tabFiveButton = new MenuItem2(GameTexts.sellLabel, 27, this);
			primaryButton = new MenuItem2(GameTexts.selectLabel, 10, this);
			customButton = new MenuItem2(GameTexts.sellBeryLabel, 29, this);

		} else {
			buyButton = new MenuItem2(GameTexts.useLabel, 0, this);
			sellButton = new MenuItem2(GameTexts.hotkeysLabel, 1, this); // opens the hotkey menu
			dismissButton = new MenuItem2(GameTexts.useLabel, 7, this);

			// The trailing 0 and 1 are the itemProperty values case 26 tests: 0 opens a sell
			// prompt and 1 opens a discard prompt.
			sellAllButton = new MenuItem2(GameTexts.sellLabel, 26, 0, this);
			sellOneButton = new MenuItem2(GameTexts.discardLabel, 26, 1, this);
			infoButton = new MenuItem2(GameTexts.highlightLabel, 17, this);
			useButton = new MenuItem2(GameTexts.putInLabel, 11, 0, this);

			useAllButton = new MenuItem2(GameTexts.putInLabel, 21, 0, this);
			primaryButton = new MenuItem2(GameTexts.selectLabel, 10, this);
			new MenuItem2(GameTexts.upgradeLabel, 18, this);

			stackButton = new MenuItem2(GameTexts.autoStoreLabel, 19, this);
			mainAmountButton = new MenuItem2(GameTexts.storeAllMaterialsLabel, 28, 0, this);
			secondaryAmountButton = new MenuItem2(GameTexts.storeAllGemsLabel, 28, 1, this);

			closeButton = new MenuItem2(GameTexts.functionsLabel, 23, this);

			upButton = new MenuItem2(GameTexts.selectLabel, 24, this);
			downButton = new MenuItem2(GameTexts.selectLabel, 25, this);

			// highlight sellable
			minLevelButton = new MenuItem2(GameTexts.whiteLabel, 14, this);
			// confirmButton is shared by both highlight confirmations and runs sellSelectedItems
			// through code 16.
			maxLevelButton = new MenuItem2(GameTexts.whiteGreenLabel, 15, this);
			confirmButton = new MenuItem2(GameTexts.sellLabel, 16, this);

			secondaryButton = new MenuItem2(GameTexts.addPrefix, 31, this);
		}
	}

	/**
	 * actionType is a button's code; itemProperty is its extra number, a hotkey slot, or a prompt
	 * choice, depending on the case.
	 */
	public final void onMove(int actionType, int itemProperty) {
		Item item;
		switch (actionType) {
			case 0: {
				// Only kinds 4 and 8 react to the plain use action.
				if (selected == null || selected.kind != 4 && selected.kind != 8) {
					return;
				}

				selected.onTick();

				return;
			}
			case 1: {
				ObjectList menuItems = new ObjectList();
				// Builds hotkey slots 3 and 4; touch labels show 4 and 5, keyboard labels come
				// from keyLabels, and otherwise (position << 1) + 1 gives 7 and 9.
				for (int position = 3; position < 5; position++) {
					MenuItem2 button;
					if (GameCanvas.touchEnabled) {
						button = new MenuItem2(GameTexts.keyPrefix + " " + (position + 1), 2, position, this);
					} else if (InputMode.isKeyBoard) {
						button = new MenuItem2(GameTexts.keyPrefix + " " + GameTexts.keyLabels[position], 2, position, this);
					} else {
						button = new MenuItem2(GameTexts.keyPrefix + " " + ((position << 1) + 1), 2, position, this);
					}
					menuItems.add(button);
				}
				GameCanvas.menuOverlay.open(menuItems, 2, GameTexts.hotkeysLabel);
				return;
			}
			case 2: {
				if (selected == null || selected.kind != 4) {
					return;
				}
				// itemProperty is the slot position, 3 or 4, set by the buttons of case 1.
				Player2.setSlot(itemProperty, null, selected);
				BattleView.cooldown = 100;
				return;
			}
			case 7:
				if (selected == null) {
					return;
				}
				PacketSender.getInstance().sendShortByteC(selected.code, selected.kind);
				return;
			case 8: // quantity entered
				if (selected == null) {
					return;
				}
				// Kind 3 items always count as one. For other kinds, negative or unparsable input
				// becomes 1, and the result is capped at selected.durability. Because of the short
				// cast, entering 40000 wraps to -25536, which is negative and so becomes 1.
				quantity = 1;
				if (selected.kind != 3) {
					if (quantityInput != null) {
						try {
							quantity = (short) Integer.parseInt(quantityInput.inputField.getText());
							if (quantity < 0) {
								quantity = 1;
							}
						} catch (Exception e) {
							quantity = 1;
						}
						if (quantity > selected.durability) {
							quantity = selected.durability;
						}
					}
				}
				if (itemProperty == 0) {
					int salePrice;
					if (selected.kind == 3) {
						// Worked example: grade 2, slot 25 and priceStep 10 give (4 + 2 + 1) * 10
						// + 30 = 100, then capped at priceCap.
						salePrice = 30 + ((selected.grade << 1) + selected.slot / 10 + 1) * priceStep;
						if (salePrice > priceCap) {
							salePrice = priceCap;
						}
					} else {
						salePrice = quantity * unitPrice;
					}
					// The confirm button carries code 9 with 0 (sell) or 1 (discard), which case 9
					// sends as the command byte together with the stored quantity.
					GameCanvas.showConfirm(ClientInfo.formatText(
							GameTexts.sellPrompt,
							new String[] { quantity + "", selected.displayName, salePrice + "",
									GameTexts.beriLabel }),
							new MenuItem2(GameTexts.sellLabel, 9, 0, this), true);
				} else {
					GameCanvas.showConfirm(ClientInfo.formatText(GameTexts.discardPrompt,
							new String[] { new StringBuffer().append(quantity).toString(), selected.displayName }),
							new MenuItem2(GameTexts.discardLabel, 9, 1, this), true);
				}
				return;
			case 9:
				if (selected == null) {
					return;
				}
				PacketSender.getInstance().sendItemCommand((byte) itemProperty, selected.code, selected.kind, quantity);
				GameCanvas.closeDialogs();
				return;
			case 10:
				// loadItems returns null when there is no item at status, or when buildExtras gave
				// null on a tab other than 5; in that case no menu opens.
				ObjectList menuItems1 = loadItems();
				if (menuItems1 != null) {
					GameCanvas.menuOverlay.open(menuItems1, 2, GameTexts.menuLabel);
				}
				return;
			case 11:
				if (selected == null) {
					return;
				}
				PacketSender.getInstance().sendItemCommand((byte) 1, selected.code, selected.kind, 1);
				return;
			case 12:
				GameCanvas.closeDialogs();
				if (selected == null)
					return;
				// A single unit is sent at once, without a prompt.
				if (selected.durability == 1) {
					PacketSender.getInstance().sendItemCommand((byte) 1, selected.code, selected.kind, 1);
					return;
				} else {
					quantityInput = GameCanvas.showInput(GameTexts.enterQuantityPrompt,
							new MenuItem2(GameTexts.putInLabel, 13, 0, this), selected.caption);
				}
				GameCanvas.subDialog = quantityInput;
				return;
			case 13:
				if (selected == null)
					return;

				try {
					// itemProperty is reused to hold the typed amount. There is no short cast
					// here, and the cap uses the inventory copy that Item.findItem finds, not
					// selected.
					itemProperty = Integer.parseInt(quantityInput.inputField.getText());
					if (itemProperty < 0) {
						itemProperty = 1;
					}
				} catch (Exception e) {
					itemProperty = 1;
				}
				item = Item.findItem(selected.kind, selected.code, Player2.inventory);
				// If the item is no longer in the inventory, nothing is sent and the dialogs stay
				// open.
				if (item == null)
					return;
				if (itemProperty > item.durability) {
					itemProperty = item.durability;
				}
				GameCanvas.closeDialogs();
				PacketSender.getInstance().sendItemCommand((byte) 1, selected.code, selected.kind, itemProperty);
				return;

			case 14:
				selectSellable(items);
				return;

			case 15:
				selectUsable(items);
				return;

			case 16:
				sellSelectedItems();
				return;

			case 17: // show highlight list
				ObjectList highlightItems = new ObjectList();
				highlightItems.add(minLevelButton);
				highlightItems.add(maxLevelButton);
				GameCanvas.menuOverlay.open(highlightItems, 2, GameTexts.highlightLabel);
				return;

			case 18:
				if (selected == null) {
					return;
				}
				PacketSender.getInstance().sendUpgradeCommand((byte) 1, selected.code, (byte) 0);
				return;

			case 19:
				// Codes 20 with 1 to 4 choose materials, gems, both or off.
				menuItems1 = new ObjectList();
				menuItems1.add(new MenuItem2(GameTexts.materialsLabel, 20, 1, this));
				menuItems1.add(new MenuItem2(GameTexts.gemStonesLabel, 20, 2, this));
				menuItems1.add(new MenuItem2(GameTexts.bothLabel, 20, 3, this));
				menuItems1.add(new MenuItem2(GameTexts.offPrefix, 20, 4, this));
				GameCanvas.showMenuDialog(GameTexts.autoStorePrompt, menuItems1, false);
				return;

			case 20:
				// 4 turns auto-store off by storing 0. Otherwise the level is saved first; then 1
				// and 3 send inventory tokens, and 2 and 3 call sendNpcsOfKind, so 3 does both.
				if (itemProperty == 4) {
					Player2.spareLevel = 0;
					Account.saveSettings();
					GameCanvas.closeDialogs();
					return;
				}
				Player2.spareLevel = (byte) itemProperty;
				Account.saveSettings();
				if (Player2.spareLevel == 1 || Player2.spareLevel == 3) {
					Player2.sendInventoryTokens();
				}
				if (Player2.spareLevel == 2 || Player2.spareLevel == 3) {
					Player2.sendNpcsOfKind();
				}
				GameCanvas.closeDialogs();
				return;

			case 21: // place all of the item
				if (selected == null)
					return;

				if (selected.durability == 1) {
					PacketSender.getInstance().sendItemCommand((byte) 1, selected.code, selected.kind, 1);
					return;
				}
				// "All" goes to code 22 with 0 and sends the whole durability; "Quantity" goes to
				// code 12 and its prompt.
				menuItems1 = new ObjectList();
				menuItems1.add(new MenuItem2(GameTexts.allLabel, 22, 0, this));
				menuItems1.add(new MenuItem2(GameTexts.quantityLabel, 12, 0, this));
				GameCanvas.showTitledMenu(GameTexts.putInHowManyPrompt + selected.caption, menuItems1,
						selected.displayName);
				return;

			case 22:
				if (selected == null) {
					return;
				}
				// Any itemProperty other than 0 only closes the dialogs.
				if (itemProperty == 0) {
					PacketSender.getInstance().sendItemCommand((byte) 1, selected.code, selected.kind,
							selected.durability);
				}
				GameCanvas.closeDialogs();
				return;

			case 23:
				menuItems1 = new ObjectList();
				menuItems1.add(mainAmountButton);
				menuItems1.add(secondaryAmountButton);
				menuItems1.add(stackButton);
				GameCanvas.menuOverlay.open(menuItems1, 2, GameTexts.menuLabel);
				return;

			case 24:
				// upButton and downButton each open a one-entry menu, holding sellOneButton (26/1)
				// and sellAllButton (26/0) respectively.
				menuItems1 = new ObjectList();
				menuItems1.add(sellOneButton);
				GameCanvas.menuOverlay.open(menuItems1, 2, GameTexts.menuLabel);
				return;

			case 25:
				menuItems1 = new ObjectList();
				menuItems1.add(sellAllButton);
				GameCanvas.menuOverlay.open(menuItems1, 2, GameTexts.menuLabel);
				return;

			case 26:
				// Sell Item
				// Discard Item
				if (selected == null) {
					return;
				}
				// Kind 3 skips the prompt and goes straight to the case 8 confirmation, where
				// quantity is fixed at 1.
				if (selected.kind == 3) {
					this.onMove(8, itemProperty);
				} else {
					if (itemProperty == 0) {
						quantityInput = GameCanvas.showInput(GameTexts.enterQuantityPrompt,
								new MenuItem2(GameTexts.sellLabel, 8, 0, this), selected.caption);
					} else {
						quantityInput = GameCanvas.showInput(GameTexts.enterQuantityPrompt,
								new MenuItem2(GameTexts.discardLabel, 8, 1, this), selected.caption);
					}
					GameCanvas.subDialog = quantityInput;
				}
				return;

			case 27:
				if (selected == null) {
					return;
				}
				if (selected.kind == 3) {
					// On tab 5, kind 3 sells one unit at once; other kinds prompt and continue in
					// code 30 with itemProperty 1.
					PacketSender.getInstance().sendTradeCommand((byte) 10, mode, selected.code, selected.kind, (short) 1);
				} else {
					quantityInput = GameCanvas.showInput(GameTexts.enterQuantityPrompt,
							new MenuItem2(GameTexts.sellLabel, 30, 1, this), selected.caption);
					GameCanvas.subDialog = quantityInput;
				}
				return;

			case 28:
				// 0 comes from mainAmountButton and 1 from secondaryAmountButton.
				if (itemProperty == 0) {
					Player2.sendInventoryTokens();
				}
				if (itemProperty == 1) {
					Player2.sendNpcsOfKind();
				}
				return;

			case 29:
				// Code 30 with itemProperty 0 sends the amount as kind 4, code 0, without needing
				// a selected item.
				quantityInput = GameCanvas.showInput(GameTexts.sellBeryPrompt,
						new MenuItem2(GameTexts.sellLabel, 30, 0, this), GameTexts.beriLabel);
				GameCanvas.subDialog = quantityInput;
				return;

			case 30: // entered amount to sell
				int parsedAmount;
				try {
					// Same fallback to 1 as the other prompts, but nothing caps the value, and the
					// later short cast wraps amounts above 32767.
					parsedAmount = Integer.parseInt(quantityInput.inputField.getText());
					if (parsedAmount < 0) {
						parsedAmount = 1;
					}
				} catch (Exception e) {
					parsedAmount = 1;
				}

				if (itemProperty == 0) {

					PacketSender.getInstance().sendTradeCommand((byte) 10, mode, (short) 0, (byte) 4, (short) parsedAmount);
					return;
				}

				if (selected == null) {
					return;
				}

				PacketSender.getInstance().sendTradeCommand((byte) 10, mode, selected.code, selected.kind, (short) parsedAmount);
				return;

			case 31:
				// The hint shows only while ssItemFlag is 0; the flag is then set and a one-byte
				// record is written under SUB_SSITEM.
				if (GameCanvas.ssItemFlag == 0) {
					GameCanvas.showMessage(GameTexts.compareFeatureHint);
					try {
						MathUtil.writeFile("SUB_SSITEM", new byte[] { 1 });
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					GameCanvas.ssItemFlag = 1;
				}


				if (selected != null) {
					// Looks up the reference item keyed by selected.templateId written as a
					// decimal string.
					Item item1 = (Item) GameScene.instance.clipWidth
							.lookup(new StringBuffer().append(selected.templateId).toString());
					// With 0, the compare list uses the reference level and the button shows the
					// selected item's own level with posY 1. With 1, it uses the plain comparison
					// and shows the reference level with posY 0.
					if (itemProperty == 0) {
						selectedPrice = item1.enhanceLevel;
						secondaryItems = Item.compareWithLevel(selected, selectedPrice);
						this.secondaryButton.label = "  +" + selected.enhanceLevel;
						this.secondaryButton.posY = 1;
					} else if (itemProperty == 1) {
						selectedPrice = 0;
						secondaryItems = Item.compareWith(selected);
						this.secondaryButton.label = "  +" + item1.enhanceLevel;
						this.secondaryButton.posY = 0;
					}

				}

				return;
			case 32:
				// Cases 32 to 35 act on the grid item at status, not on selected.
				item = (Item) items.get(this.status);
				PacketSender.getInstance().sendWearCommand((byte) 2, (byte) 1, item.spriteId);
				return;
			case 33:
				item = (Item) items.get(this.status);
				PacketSender.getInstance().sendWearCommand((byte) 2, (byte) 0, item.spriteId);
				return;
			case 34:
				item = (Item) items.get(this.status);
				PacketSender.getInstance().sendEquipCommand((byte) 1, item.code);
				return;
			case 35:
				item = (Item) items.get(this.status);
				PacketSender.getInstance().sendEquipCommand((byte) 0, item.code);
				return;
			default:
				return;
		}
	}

	/**
	 * Sends one sell command (byte 0) with amount 1 per chosen item, then closes the dialogs. The
	 * list is cleared only by the next highlight.
	 */
	private static void sellSelectedItems() {
		for (int j = 0; j < selectedItems.size(); j++) {
			Item item = (Item) selectedItems.get(j);
			PacketSender.getInstance().sendItemCommand((byte) 0, item.code, item.kind, (short) 1);
		}
		GameCanvas.closeDialogs();
	}

	/**
	 * Picks kind 3 items of grade 0 with templateId 0 to 5; selectUsable also takes grade 1. Both
	 * overwrite the shared selectedItems.
	 */
	private static void selectSellable(ObjectList itemList) {
		selectedItems.clear();
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.get(i);
			if (item.kind == 3 && item.grade == 0 && item.templateId >= 0
					&& item.templateId <= 5) {
				selectedItems.add(item);
			}
		}
		if (selectedItems.size() > 0) {
			GameCanvas.showConfirm(
					new StringBuffer(String.valueOf(GameTexts.sellPrefix)).append(selectedItems.size()).append(" ")
							.append(GameTexts.itemLabel).append(" ").append(GameTexts.whiteLabel).append("?").toString(),
					confirmButton, true);
		} else {
			GameCanvas.showMessage(GameTexts.noWhiteItemsMessage);
		}
	}

	private static void selectUsable(ObjectList itemList) {
		selectedItems.clear();
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.get(i);
			if (item.kind == 3 && (item.grade == 0 || item.grade == 1)
					&& item.templateId >= 0 && item.templateId <= 5) {
				selectedItems.add(item);
			}
		}
		if (selectedItems.size() > 0) {
			GameCanvas.showConfirm(
					new StringBuffer(String.valueOf(GameTexts.sellPrefix)).append(selectedItems.size()).append(" ")
							.append(GameTexts.itemLabel).append(" ").append(GameTexts.whiteGreenLabel).append("?")
							.toString(),
					confirmButton, true);
		} else {
			GameCanvas.showMessage(GameTexts.noWhiteGreenItemsMessage);
		}
	}

	public final ObjectList loadItems() {
		ObjectList menuItems = null;
		Item item;

		item = (Item) items.get(status);
		if (item != null) {

			// Setting selected here is what later cases rely on, so opening this menu also changes
			// the target of every item action.
			selected = item;
			menuItems = selected.buildExtras(tabType);
			
			if (tabType == 0)
				secondaryItems = Item.compareWith(selected);
			if (tabType == 5) {
				if (menuItems == null) {
					menuItems = new ObjectList();
				}
				menuItems.add(customButton);
			}
		}
		return menuItems;
	}

	/**
	 * Places or hides the enhancement compare button for the selected item.
	 */
	public final void postDraw() {
		// Reset on every draw, so only case 31 leaves a non-zero value until the next draw.
		selectedPrice = 0;
		if (selected != null && selected.kind == 3
				&& (selected.bindType == GameScene.instance.idleFrames || selected.bindType <= 0)) {
			Item item1 = (Item) GameScene.instance.clipWidth.lookup(new StringBuffer().append(selected.templateId).toString());
			if (selected != null && item1 != null && selected.enhanceLevel != item1.enhanceLevel) {
				// While that holds, a new button is built on each call; its 10-pixel offsets put
				// it near the item box's corner.
				secondaryButton = new MenuItem2(GameTexts.addPrefix, 31, 0, this);
				int secondaryItemPosY = selected.boxHeight - selected.overflowHeight;
				secondaryButton.setContent(drawX + selected.boxWidth - 10, drawY + secondaryItemPosY - 10,
						 BoardPainter.font116, "  +" + item1.enhanceLevel);
			} else if (secondaryButton != null) {
				// The button is hidden by moving it to -50, -50 with an empty label, not by
				// removing it.
				secondaryButton.setContent(-50, -50,BoardPainter.font116, "");
			}
		} else {
			if (secondaryButton != null) {
				secondaryButton.setContent(-50, -50,BoardPainter.font116, "");
			}
		}
	}

	public final void onTick(int length) {
		counter = length;
		// Rows are (counter - 1) / columns + 1; for example, 7 items in 3 columns give 3 rows.
		// Integer division truncates toward zero, so an empty list still counts as 1 row.
		int leftover = InfoPanel2.panelLeft * ((counter - 1) / GridPanel.columns + 1) - innerHeight + speed;
		scrollBar = new Scroller2(titleX, titleY, innerWidth, innerHeight, leftover, true);
		scrollIndicator.place(titleX + innerWidth + speed, titleY + speed / 2, innerHeight - (speed << 1));
	}

	/**
	 * Sets grade 1 on the matching item and 0 on all others, and moves status to it. If nothing
	 * matches, status keeps its old value, and that item's extras are shown.
	 */
	public final void selectItem(short code) {
		new StringBuffer("Use ").append(code).append(" size Shop ").append(items.size());
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);

			if (tabType == 7) {
				if (item.code == code) {
					status = i;
					item.grade = 1;
				} else {
					item.grade = 0;
				}
			} else {
				if (item.spriteId == code) {
					status = i;
					item.grade = 1;
				} else {
					item.grade = 0;
				}
			}
		}

		idle = false;
		showExtras(loadItems());
	}

	/**
	 * While selectedItems is null, the highlight actions throw until resetStatics runs again.
	 */
	public static void clears() {
		minLevelButton = null;
		maxLevelButton = null;
		confirmButton = null;
		priceStep = 0;
		priceCap = 0;
		unitPrice = 0;
		quantity = 0;
		selectedItems = null;
		selectedPrice = 0;
	}

	public static void resetStatics() {
		// quantity defaults to 1 so a send without a prompt still has a valid amount.
		quantity = 1;
		selectedItems = new ObjectList((byte) 0);
		selectedPrice = 0;
	}

	public static void initClass() {
		IntList.addValue(34);
		resetStatics();
	}

	static {
		Static.regClass(83);
		initClass();
	}
}
