/*
 * An ItemMenu page whose buttons depend on tabType and all route back into onRelease as an action
 * id plus a parameter. Each handler either sends a request through PacketSender3 or opens a menu
 * or dialog whose buttons lead to a later id. Several steps share state. createItemList sets
 * selectedItem, which most handlers read. A text-input dialog is stored in dialog before the
 * confirm cases parse it. selectedQuantity carries the count from case 8 to case 9, and sellQueue
 * carries items from the bulk-select handlers to sellAll.
 */
package game25;

public final class ShopPanel2 extends ItemMenu {

	/**
	 * Chooses the button set in initButtons and is passed to getOptions. Tab 7 and tab 6 get use
	 * and unequip actions, tab 5 is the sell page, tab 4 gets use only, and any other value gets
	 * the full inventory set.
	 */
	private byte tabType;
	public Widget primaryButton9, secondaryButton7, thirdButton, quantityButton, amountButton, sellOneButton,
			sellAllButton, useButton, repairButton, prevButton, nextButton,
			tab5Button, auxButton;
	private Widget confirmButton, upgradeButton, downgradeButton, extraButton;
	/**
	 * Static and built only in initButtons' default branch. Case 17 offers both buttons as the
	 * bulk-sell quality menu.
	 */
	public static Widget sellBaseCost, sellMaxCost;
	private static Widget sellConfirmButton;
	/**
	 * Case 8 reads these when pricing a sale. In this class they are only written by clears, which
	 * resets them to zero.
	 */
	public static short sellUnitCost, sellCostCap, sellCostFactor;
	/**
	 * Set in case 8 from the typed quantity and sent later in case 9. initStatics restores it to
	 * 1.
	 */
	private static short selectedQuantity;
	/**
	 * Filled by selectSellable or selectSellableExtended and sent by sellAll. It is null after
	 * clears until initStatics runs.
	 */
	private static ObjectList sellQueue;
	/**
	 * The level passed to Item.getScaledEffects by the compare toggle in case 31. onMenuShown
	 * resets it to 0.
	 */
	public static int pendingPrice;

	static {
		Static.regClass(83);
		cinitclone();
	}

	public static void initStatics() {
		selectedQuantity = 1;
		sellQueue = new ObjectList();
		pendingPrice = 0;
	}

	public static void cinitclone() {
		IntRegistry.add(34);
		initStatics();
	}

	public ShopPanel2(String string, ObjectList objectList, byte typ, int x) {
		super(string, objectList, Player.defaultSprites, x);
		tabType = typ;
		emptyText = 0;
	}

	public final void setTabType(byte typ) {
		tabType = typ;
	}

	public final void initButtons() {
		(new StringBuffer()).append("init tab type ").append(tabType);
		// Tab 7 sends pet requests by itemId (ids 34 and 35). Tab 6 sends by subId (ids 32 and
		// 33).
		if (tabType == 7)
		{
			primaryButton9 = new Widget(GameText.useLabel, 34, this);
			auxButton = new Widget(GameText.unequipLabel, 35, this);
			primaryButton = new Widget(GameText.chooseLabel, 10, this);
		} else if (tabType == 6)
		{
			primaryButton9 = new Widget(GameText.useLabel, 32, this);
			auxButton = new Widget(GameText.unequipLabel, 33, this);
			primaryButton = new Widget(GameText.chooseLabel, 10, this);
		} else if (tabType == 4)
		{
			primaryButton9 = new Widget(GameText.useLabel, 0, this);
			primaryButton = new Widget(GameText.chooseLabel, 10, this);
		} else if (tabType == 5) // sell page
		{
			tab5Button = new Widget(GameText.sellLabel, 27, this);
			primaryButton = new Widget(GameText.chooseLabel, 10, this);
			extraButton = new Widget(GameText.sellBeryLabel, 29, this);
		} else {
			primaryButton9 = new Widget(GameText.useLabel, 0, this);
			secondaryButton7 = new Widget(GameText.hotkeyLabel, 1, this);
			thirdButton = new Widget(GameText.useLabel, 7, this);
			amountButton = new Widget(GameText.sellLabel, 26, 0, this);
			quantityButton = new Widget(GameText.removeLabel, 26, 1, this);
			useButton = new Widget(GameText.sellManyLabel, 17, this);
			sellOneButton = new Widget(GameText.cutLabel, 11, 0, this);
			sellAllButton = new Widget(GameText.cutLabel, 21, 0, this);
			primaryButton = new Widget(GameText.chooseLabel, 10, this);
			new Widget(GameText.upgradeLabel, 18, this);
			confirmButton = new Widget(GameText.autoCutLabel, 19, this);
			upgradeButton = new Widget(GameText.cutAllMaterialLabel, 28, 0, this);
			downgradeButton = new Widget(GameText.cutAllStoneLabel, 28, 1, this);
			repairButton = new Widget(GameText.functionsLabel, 23, this);
			prevButton = new Widget(GameText.chooseLabel, 24, this);
			nextButton = new Widget(GameText.chooseLabel, 25, this);
			sellBaseCost = new Widget(GameText.whiteLabel, 14, this);
			sellMaxCost = new Widget(GameText.whiteGreenLabel, 15, this);
			sellConfirmButton = new Widget(GameText.sellLabel, 16, this);
			secondaryButton = new Widget(GameText.plusPrefix, 31, this);
		}
	}

	/**
	 * msgId is the action id of the released widget and x is that widget's parameter. For example,
	 * the sell button in case 8 is created with id 9 and x 0, so pressing it arrives here as
	 * onRelease(9, 0).
	 */
	public final void onRelease(int msgId, int x) {
		Item item;
		switch (msgId) {
		case 0: // use
			if (selectedItem != null && (selectedItem.kind == 4 || selectedItem.kind == 8)) {
				selectedItem.onUpdate();
			}
			break;

		case 1: {
			ObjectList objectList = new ObjectList();
			// Builds hotkey choices for n = 3 and n = 4, each routing to case 2 with x = n. With
			// pointer events the labels read 4 and 5; otherwise they use hotkeyNames[n] or (n <<
			// 1) + 1, which gives 7 and 9.
			for (int n = 3; n < 5; n++) {
				Widget z;
				if (GameMain.hasPointerEvents) {
					z = new Widget((GameText.keyPrefix) + " " + (n + 1),
							2, n, this);
				} else {
					if (ScrollBar.useAltLabels) {
						z = new Widget((GameText.keyPrefix) + " " + (
								GameText.hotkeyNames[n]), 2,
								n, this);
					} else {
						z = new Widget((GameText.keyPrefix) + " " + ((n << 1) + 1),
								2, n, this);
					}
				}
				objectList.add(z);
			}
			GameMain.tipPanel.show(objectList, 2, GameText.hotkeyLabel);
			break;
		}

		case 2: {
			if (selectedItem != null && selectedItem.kind == 4) {
				// x is the hotkey index chosen in case 1. The cooldown is set only after the
				// action is applied.
				Player.applyItemAction(x, null, selectedItem);
				BattleScreen.cooldownFrames = 100;
			}
			break;
		}
		case 7:
		{
			if (selectedItem == null) {
				return;
			}
			PacketSender3 entry = PacketSender3.getInstance();
			entry.sendShortByteB(selectedItem.itemId, selectedItem.kind);
			break;
		}
		case 8: // confirm sell/remove quantity
		{
			if (selectedItem == null) {
				return;
			}
			// Items of kind 3 skip parsing, so they always use quantity 1. Parsed text is cast to
			// short, so "40000" becomes -25536 and is reset to 1. Larger valid values are capped
			// at the item's count.
			selectedQuantity = 1;
			if (selectedItem.kind != 3 && dialog != null) {
				try {
					selectedQuantity = (short) Integer.parseInt(dialog.input.getText());
					if (selectedQuantity < 0) {
						selectedQuantity = 1;
					}
				} catch (Exception nfe) {
					selectedQuantity = 1;
				}
				if (selectedQuantity > selectedItem.count) {
					selectedQuantity = selectedItem.count;
				}
			}

			if (x == 0) {
				int auxCount = 0;
				if (selectedItem.kind == 3) {
					// For example, slot 1, itemLevel 25 and sellUnitCost 10 give (2 + 2 + 1) * 10
					// + 30 = 80, then the result is capped at sellCostCap. Other kinds are priced
					// as quantity times sellCostFactor.
					auxCount = ((selectedItem.slot << 1) + ((selectedItem.itemLevel / 10) + 1)) * sellUnitCost + 30;
					if (auxCount > sellCostCap) {
						auxCount = sellCostCap;
					}
				} else {
					auxCount = selectedQuantity * sellCostFactor;
				}
				GameMain.showDialogWithButton(TextUtil.format(GameText.sellConfirmQuestion,
								new String[] {
										(new StringBuffer()).append(selectedQuantity).toString(),
										selectedItem.baseName,
										(new StringBuffer()).append(auxCount).toString(),
										GameText.beriLabel }),
						new Widget(GameText.sellLabel, 9, 0, this), true);
			} else {
				GameMain.showDialogWithButton(TextUtil.format(
								GameText.removeConfirmQuestion,
								new String[] { (new StringBuffer()).append(selectedQuantity).toString(), selectedItem.baseName }),
						new Widget(GameText.removeLabel, 9, 1, this), true);
			}
			break;
		}
		case 9: // send sell/remove request
		{

			if (selectedItem == null) {
				return;
			}
			PacketSender3 entry = PacketSender3.getInstance();
			entry.sendByteShortByteShort((byte) x, selectedItem.itemId,
					selectedItem.kind, selectedQuantity);
			GameMain.closeAllDialogs();
			break;
		}
		case 10:
		{
			ObjectList objectList;
			if ((objectList = createItemList()) != null) {
				GameMain.tipPanel.show(objectList, 2, GameText.menuLabel);
			}
			break;
		}
		case 11: // cut one
		{
			if (selectedItem == null) {
				return;
			}
			PacketSender3 entry = PacketSender3.getInstance();
			entry.sendChestEntry((byte) 1, selectedItem.itemId,
					selectedItem.kind, 1);
			break;
		}
		case 12: // enter quantity to cut
		{
			GameMain.closeAllDialogs();

			if (selectedItem == null) {
				return;
			}
			// A single item is cut at once instead of prompting for a quantity.
			if (selectedItem.count == 1) {
				PacketSender3 entry = PacketSender3.getInstance();
				entry.sendChestEntry((byte) 1, selectedItem.itemId,
						selectedItem.kind, 1);
			} else {
				dialog = GameMain.createTextInput(GameText.enterQuantityMessage, new Widget(
						GameText.cutLabel, 13, 0, this), selectedItem.displayName);
				GameMain.overlayDialog = dialog;
			}
			break;
		}
		case 13: // confirm cut
		{

			if (selectedItem == null) {
				return;
			}
			int qty = 1;
			try {
				// Reads the dialog opened by case 12. The quantity is capped by the count of the
				// item looked up through scaleByLevel. If that lookup returns null, nothing is
				// sent and the dialog stays open.
				qty = Integer.parseInt(dialog.input.getText());
				if (qty < 0) {
					qty = 1;
				}
			} catch (Exception nfe2) {
				qty = 1;
			}
			Item scaled = Item.scaleByLevel(
					selectedItem.kind, selectedItem.itemId,
					Player.lookupFlag);
			if (scaled != null) {
				if (qty > scaled.count) {
					qty = scaled.count;
				}
				GameMain.closeAllDialogs();

				PacketSender3 entry = PacketSender3.getInstance();
				entry.sendChestEntry((byte) 1,
						selectedItem.itemId, selectedItem.kind, qty);
			}
			break;
		}
		case 14: // queue white items for bulk sell
			selectSellable(items);
			break;
		case 15: // queue white and green items for bulk sell
			selectSellableExtended(items);
			break;
		case 16: // sell queued items
			sellAll();
			break;
		case 17: // choose bulk sell quality
		{
			ObjectList objectList = new ObjectList();
			objectList.add(sellBaseCost);
			objectList.add(sellMaxCost);
			GameMain.tipPanel.show(objectList, 2, GameText.sellManyLabel);
			break;
		}

		// Item upgrade
		case 18:
		{
			if (selectedItem == null) {
				return;
			}
			PacketSender3 entry = PacketSender3.getInstance();
			entry.sendByteShortByteB((byte) 1,
					selectedItem.itemId, (byte) 0);
			break;
		}
		case 19: // auto-cut mode menu
		{
			ObjectList objectList = new ObjectList();
			objectList.add(new Widget(GameText.materialWord, 20, 1, this));
			objectList.add(new Widget(GameText.stoneLabel, 20, 2, this));
			objectList.add(new Widget(GameText.bothLabel, 20, 3, this));
			objectList.add(new Widget(GameText.offPrefix, 20, 4, this));
			GameMain.showDialog(GameText.autoStoreMessage, objectList,
					false);
			break;
		}
		case 20: // auto-cut mode toggle
			// x 4 means "off" and stores mode 0. Modes 1 to 3 are stored, and mode 3 applies both
			// passes.
			if (x == 4) {
				Player.settingMode = 0;
				Logger.save();
				GameMain.closeAllDialogs();
				break;
			}
			Player.settingMode = (byte) x;
			Logger.save();
			if (Player.settingMode == 1 || Player.settingMode == 3) {
				Player.applyFirstMode();
			}
			if (Player.settingMode == 2 || Player.settingMode == 3) {
				Player.applySecondMode();
			}
			GameMain.closeAllDialogs();
			break;

		case 21: { // cut all
			if (selectedItem == null) {
				return;
			}
			// A count of one is cut directly. Otherwise the player chooses between All (case 22
			// with x 0) and a typed quantity (case 12).
			if (selectedItem.count == 1) {
				PacketSender3 entry = PacketSender3.getInstance();
				entry.sendChestEntry((byte) 1, selectedItem.itemId,
						selectedItem.kind, 1);
				break;
			}
			ObjectList objectList = new ObjectList();
			objectList.add(new Widget(GameText.allLabel, 22, 0, this));
			objectList.add(new Widget(GameText.quantityLabel, 12, 0, this));
			GameMain.showTitledDialog((GameText.cutAmountPrompt)
					+ selectedItem.displayName, objectList, selectedItem.baseName);
			break;
		}

		case 22:
		{
			if (selectedItem == null) {
				return;
			}
			// Only x 0 sends the full stack count; any other x just closes the dialogs.
			if (x == 0) {
				PacketSender3 entry = PacketSender3.getInstance();
				entry.sendByteShortByteShort((byte) 1, selectedItem.itemId,
						selectedItem.kind, selectedItem.count);
			}
			GameMain.closeAllDialogs();
			break;
		}
		case 23:
		{
			ObjectList objectList = new ObjectList();

			objectList.add(upgradeButton);
			objectList.add(downgradeButton);
			objectList.add(confirmButton);
			GameMain.tipPanel.show(objectList, 2, GameText.menuLabel);
			break;
		}
		case 24:
		{
			ObjectList objectList = new ObjectList();

			objectList.add(quantityButton);
			GameMain.tipPanel.show(objectList, 2, GameText.menuLabel);
			break;
		}
		case 25:
		{
			ObjectList objectList = new ObjectList();

			objectList.add(amountButton);
			GameMain.tipPanel.show(objectList, 2, GameText.menuLabel);
			break;
		}

		case 26: // sell/remove quantity prompt
			// Kind 3 goes straight to the confirmation in case 8, which then uses quantity 1. No
			// null check on selectedItem happens before this line.
			if (selectedItem.kind == 3) {
				onRelease(8, x);
				break;
			}
			if (x == 0) {
				dialog = GameMain.createTextInput(GameText.enterQuantityMessage, new Widget(
						GameText.sellLabel, 8, 0, this), selectedItem.displayName);
			} else {
				dialog = GameMain.createTextInput(GameText.enterQuantityMessage, new Widget(
						GameText.removeLabel, 8, 1, this), selectedItem.displayName);
			}
			GameMain.overlayDialog = dialog;
			break;

		case 27: // sell item
		{
			if (selectedItem == null) {
				return;
			}
			// Kind 3 is sold immediately with quantity 1. Other kinds prompt for a quantity that
			// leads to case 30 with x 1.
			if (selectedItem.kind == 3) {
				PacketSender3 entry = PacketSender3.getInstance();
				entry.sendFiveC((byte) 10, selectedIndex,
						selectedItem.itemId, selectedItem.kind, (short) 1);
			} else {

				dialog = GameMain.createTextInput(GameText.enterQuantityMessage, new Widget(
						GameText.sellLabel, 30, 1, this), selectedItem.displayName);

				GameMain.overlayDialog = dialog;
			}
			break;
		}
		case 28: // cut all material / stone
			if (x == 0) {
				Player.applyFirstMode();
			}
			if (x == 1) {
				Player.applySecondMode();
			}
			break;
		case 29: // beri amount prompt
		{
			dialog = GameMain.createTextInput(GameText.sellBeriQuestion, new Widget(
					GameText.sellLabel, 30, 0, this), GameText.beriLabel);
			GameMain.overlayDialog = dialog;
			break;
		}
		case 30: // confirm sell quantity
		{

			int qty = 1;
			try {
				qty = Integer.parseInt(dialog.input.getText());
				if (qty < 0) {
					qty = 1;
				}
			} catch (Exception nfe2) {
				qty = 1;
			}
			PacketSender3 entry;
			// x 0 comes from the beri prompt in case 29: it sends itemId 0 with kind 4 and the
			// typed number as the amount. This path does not cap qty, and it is cast to short.
			if (x == 0) {
				entry = PacketSender3.getInstance();
				entry.sendFiveC((byte) 10, selectedIndex, (short) 0,
						(byte) 4, (short) qty);
			} else {
				if (selectedItem == null) {
					return;
				}
				entry = PacketSender3.getInstance();
				entry.sendFiveC((byte) 10, selectedIndex,
						selectedItem.itemId, selectedItem.kind, (short) qty);
			}
			break;
		}
		case 31: // compare item toggle
			// On the first use only, it shows an explanation, saves the flag to storage and sets
			// ssItemFlag so the message is not repeated.
			if (GameMain.ssItemFlag == 0) {
				GameMain.showMessage(GameText.compareFeatureMessage);
				try {
					MathUtil.saveFile("SUB_SSITEM", new byte[] {
							1 });
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				GameMain.ssItemFlag = 1;
			}
			if (selectedItem != null) {
				Item hitem = (Item) GameScreen.session.fogW
						.find((new StringBuffer()).append(selectedItem.groupId)
								.toString());
				// Pressing the button alternates between two states. With x 0 it shows effects
				// scaled to the stored item's level and sets actionParam to 1, so the next press
				// reverts to the merged effects with x 1.
				if (x == 0) {
					ShopPanel2.pendingPrice = hitem.level;
					sideItems = Item.getScaledEffects(selectedItem,
							ShopPanel2.pendingPrice);
					secondaryButton.text = "  +" + selectedItem.level;
					secondaryButton.actionParam = 1;
				} else if (x == 1) {
					ShopPanel2.pendingPrice = 0;
					sideItems = Item.getMergedEffects(selectedItem);
					secondaryButton.text = "  +" + hitem.level;
					secondaryButton.actionParam = 0;
				}
			}
			break;

		case 32: // use
			// status is the index of the highlighted entry in items.
			item = (Item) items.get(status);
			PacketSender3 entry2 = PacketSender3.getInstance();
			entry2.sendByteTriple((byte) 2, (byte) 1,
					item.subId);
			break;
		case 33: // unequip
			item = (Item) items.get(status);
			PacketSender3 entry1 = PacketSender3.getInstance();
			entry1.sendByteTriple((byte) 2, (byte) 0,
					item.subId);
			break;
		case 34: // use
		{

			item = (Item) items.get(status);
			PacketSender3 entry = PacketSender3.getInstance();
			entry.sendPet((byte) 1, item.itemId);
		}
			break;
		case 35: // unequip
		{
			item = (Item) items.get(status);
			PacketSender3 entry = PacketSender3.getInstance();
			entry.sendPet((byte) 0, item.itemId);
			break;
		}
		}
	}

	/**
	 * Sends one request per queued item, each with quantity 1 and leading byte 0, the same byte
	 * case 9 uses for a sell. The queue is not cleared here; the next selection clears it.
	 */
	private static void sellAll() {
		for (int i = 0; i < sellQueue.size(); i++) {
			Item e = (Item) sellQueue.get(i);
			PacketSender3 .getInstance().sendByteShortByteShort(
					(byte) 0, e.itemId, e.kind, (short) 1);
		}
		GameMain.closeAllDialogs();
	}

	private static void selectSellable(ObjectList vec) {
		sellQueue.clear();

		for (int i = 0; i < vec.size(); i++) {
			Item e = (Item) vec.get(i);
			// Queues items of kind 3 with slot 0 and groupId from 0 to 5. The extended version
			// also accepts slot 1.
			if (e.kind == 3 && e.slot == 0 && e.groupId >= 0
					&& e.groupId <= 5) {
				sellQueue.add(e);
			}
		}

		// The prompt shows the queued count, and its button is sellConfirmButton, which triggers
		// case 16.
		if (sellQueue.size() > 0) {
			GameMain.showDialogWithButton((GameText.bulkSellPrompt)
					+ sellQueue.size() + (" ") + (GameText.itemWord)
					+ (" ") + (GameText.whiteLabel) + (
							"?"), sellConfirmButton, true);
		} else {
			GameMain.showMessage(GameText.noWhiteItemsMessage);
		}
	}

	private static void selectSellableExtended(ObjectList vec) {
		sellQueue.clear();

		for (int i = 0; i < vec.size(); i++) {
			Item e = (Item) vec.get(i);
			if (e.kind == 3 && (e.slot == 0 || e.slot == 1)
					&& e.groupId >= 0 && e.groupId <= 5) {
				sellQueue.add(e);
			}
		}

		if (sellQueue.size() > 0) {
			GameMain.showDialogWithButton((GameText.bulkSellPrompt)
					+ sellQueue.size() + (" ") + (GameText.itemWord)
					+ (" ") + (GameText.whiteGreenLabel) + (
							"?"), sellConfirmButton, true);
		} else {
			GameMain.showMessage(GameText.noWhiteGreenItemsMessage);
		}
	}

	/**
	 * Makes the highlighted entry the selectedItem and returns its options for tabType, or null if
	 * nothing is at status. On tab 5 the beri-sell button is appended, and a list is created if
	 * getOptions returned none.
	 */
	public final ObjectList createItemList() {
		Item item;
		ObjectList objectList = null;
		if ((item = (Item) items.get(status)) != null) {
			selectedItem = item;
			objectList = selectedItem.getOptions(tabType);
			if (this.tabType == 0) {

				sideItems = Item.getMergedEffects(selectedItem);

			}
			if (tabType == 5) {
				if (objectList == null) {
					objectList = new ObjectList();
				}
				objectList.add(extraButton);
			}
		}

		return objectList;
	}

	public final void onMenuShown() {
		pendingPrice = 0;
		// The compare button is parked off screen at -50, -50 unless the item is kind 3 and its
		// requiredLevel is 0 or less or equals idleTicks. Even then, it is shown only when the
		// stored item's level differs.
		if (selectedItem == null || selectedItem.kind != 3
				|| (selectedItem.requiredLevel != GameScreen.session.idleTicks
						&& selectedItem.requiredLevel > 0)) {
			if (this.secondaryButton != null) {
				secondaryButton.configure(-50, -50,
						InterfacePanel.icon116, "");
			}
		} else {
			Item hitem = (Item) GameScreen.session.fogW
					.find((new StringBuffer()).append(selectedItem.groupId)
							.toString());
			if (selectedItem != null && hitem != null
					&& selectedItem.level != hitem.level) {
				secondaryButton = new Widget(GameText.plusPrefix, 31, 0, this);
				// Places the button at the end of the item's text line, adjusted for scrolling,
				// and configure draws it 10 pixels above that row.
				int y = posY + selectedItem.textHeight
						- selectedItem.scrollOffset;
				int x = posX + selectedItem.lineWidth - 10;
				secondaryButton
						.configure(x, y - 10, InterfacePanel.icon116, "  +"
								+ hitem.level);
			} else {
				if (this.secondaryButton != null) {
					secondaryButton.configure(-50, -50,
							InterfacePanel.icon116, "");
				}

			}
		}

	}

	public final void onKeyAction(int keyCode) {
		this.tick = keyCode;
		// keyCode is treated as the item count, and rows are (n - 1) / columns + 1. For example, 7
		// items in 3 columns give 3 rows, so the maximum offset is 3 * zeroA - innerHeight + gap.
		// A count of 0 still yields 1 row because integer division truncates toward zero.
		int maxOffset = ((this.tick - 1) / columns + 1) * HudPanel.zeroA - innerHeight + gap;
		scroller = new Scrollbar(titleX, titleY, innerWidth, innerHeight, maxOffset, true);
		scrollBar.setPosition(titleX + innerWidth + gap, titleY + gap / 2, (innerHeight - gap * 2));
	}

	public final void selectItemById(short itemId) {
		(new StringBuffer()).append("Use ").append(itemId).append(" size Shop ")
				.append(items.size());
		// Tab 7 matches on itemId and other tabs on subId. The matching entry gets slot 1 and all
		// others slot 0. If several entries match, status ends on the last one.
		for (int i = 0; i < items.size(); i++) {
			Item e = (Item) items.get(i);
			if (this.tabType == 7) {
				if (e.itemId == itemId) {
					this.status = i;
					e.slot = 1;
				} else {
					e.slot = 0;
				}
			} else if (e.subId == itemId) {
				this.status = i;
				e.slot = 1;
			} else {
				e.slot = 0;
			}
		}
		idle = false;
		// Rebuilds the option list for the newly selected entry.
		setItems10(createItemList());
	}
	
	public static void clears() {
		sellBaseCost = null;
		sellMaxCost = null;
		sellConfirmButton = null;
		sellUnitCost = 0;
		sellCostCap = 0;
		sellCostFactor = 0;
		// Unlike initStatics, this leaves selectedQuantity at 0, and with sellQueue null the
		// bulk-sell handlers would fail until initStatics runs again.
		selectedQuantity = 0;
		sellQueue = null;
		pendingPrice = 0;
	}

}
