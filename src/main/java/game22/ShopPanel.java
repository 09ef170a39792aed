/*
 * An item-grid panel whose buttons carry numeric codes that match the actionCode cases of
 * handleDrag. The optional second number matches the selectedIndex those cases read. initButtons
 * builds a different button set for each tabType. handleDrag chains popups, input boxes and
 * confirmations, and ends with a PacketSender3 call. The static selectedQuantity, selectedItems
 * and selectedPrice carry values from one step to the next. For example, code 26 opens a quantity
 * box whose button carries code 8, and code 8 parses the amount and shows a dialog whose button
 * carries code 9, which sends it. loadItems and selectItem set selectedItem, which most cases need
 * first.
 */
package game22;

public final class ShopPanel extends ItemGridPanel {
	public static ButtonWidget sellAllButton;
	public static ButtonWidget useAllButton;
	/**
	 * Only initButtons' default branch sets this and the two public static buttons, so codes 14 to
	 * 17 rely on such a panel having been built.
	 */
	private static ButtonWidget confirmButton;
	private byte tabType;
	public static short priceStep;
	public static short maxPrice;
	public static short unitPrice;
	/**
	 * Set by code 8 and read by code 9, so the amount confirmed is the one parsed last.
	 */
	private static short selectedQuantity;
	/**
	 * Shared by all panels and refilled by handleSellable or handleUsable. useSelectedItems sends
	 * whatever the last fill left in it.
	 */
	private static ObjectList selectedItems;
	public static int selectedPrice;
	public ButtonWidget primaryButton;
	public ButtonWidget secondaryButton;
	public ButtonWidget tertiaryButton;
	public ButtonWidget countButton;
	public ButtonWidget quantityButton;
	public ButtonWidget buyOneButton;
	public ButtonWidget buyBulkButton;
	public ButtonWidget sellButton;
	private ButtonWidget useButton;
	private ButtonWidget equipButton;
	public ButtonWidget detailButton;
	public ButtonWidget leftButton;
	public ButtonWidget rightButton;
	public ButtonWidget craftButton;
	private ButtonWidget unequipButton;
	private ButtonWidget extraButton;
	public ButtonWidget dropButton;

	static {
		Static.regClass(83);
		ShopPanel.initClass();
	}

	/**
	 * clearStatics nulls selectedItems, so this must run again before handleSellable or
	 * handleUsable.
	 */
	public static void initDefaults() {
		ShopPanel.selectedQuantity = 1;
		ShopPanel.selectedItems = new ObjectList((byte)0);
		ShopPanel.selectedPrice = 0;
	}

	public static void initClass() {
		Loader.load(34);
		ShopPanel.initDefaults();
	}

	public ShopPanel(String strInit, ObjectList objList2, byte kind, int extraParam1) {
		// The grid always gets Hero.unitCap, whatever list is passed in.
		super(strInit, objList2, Hero.unitCap, extraParam1);
		this.tabType = kind;
		this.detailType = 0;
	}

	public final void setTabType(byte kind) {
		this.tabType = kind;
	}

	/**
	 * Tab types 7 and 6 get two pet-style buttons with codes 34/35 and 32/33. Tab 4 gets only a
	 * use button with code 0. Tab 5 gets codes 27 and 29. Every other value gets the full set. All
	 * branches set defaultButton to code 10, which opens the option menu.
	 */
	public final void initButtons() {
		new StringBuffer("init tab type ").append(this.tabType).toString();
		if (this.tabType == 7) {
			this.primaryButton = new ButtonWidget(GameTextTable.useLabel, 34, this);
			this.dropButton = new ButtonWidget(GameTextTable.unequipLabel, 35, this);
			this.defaultButton = new ButtonWidget(GameTextTable.selectLabel, 10, this);
		} else if (this.tabType == 6) {
			this.primaryButton = new ButtonWidget(GameTextTable.useLabel, 32, this);
			this.dropButton = new ButtonWidget(GameTextTable.unequipLabel, 33, this);
			this.defaultButton = new ButtonWidget(GameTextTable.selectLabel, 10, this);
		} else if (this.tabType == 4) {
			this.primaryButton = new ButtonWidget(GameTextTable.useLabel, 0, this);
			this.defaultButton = new ButtonWidget(GameTextTable.selectLabel, 10, this);
		} else if (this.tabType == 5) {
			this.craftButton = new ButtonWidget(GameTextTable.sellLabel, 27, this);
			this.defaultButton = new ButtonWidget(GameTextTable.selectLabel, 10, this);
			this.extraButton = new ButtonWidget(GameTextTable.sellBeryLabel, 29, this);
		} else {  // any other tab type
			this.primaryButton = new ButtonWidget(GameTextTable.useLabel, 0, this);
			this.secondaryButton = new ButtonWidget(GameTextTable.hotkeyLabel, 1, this);
			this.tertiaryButton = new ButtonWidget(GameTextTable.useLabel, 7, this);
			this.quantityButton = new ButtonWidget(GameTextTable.sellLabel, 26, 0, this);
			this.countButton = new ButtonWidget(GameTextTable.removeLabel, 26, 1, this);
			this.sellButton = new ButtonWidget(GameTextTable.sellMenuLabel, 17, this);
			this.buyOneButton = new ButtonWidget(GameTextTable.cutIntoLabel, 11, 0, this);
			this.buyBulkButton = new ButtonWidget(GameTextTable.cutIntoLabel, 21, 0, this);
			this.defaultButton = new ButtonWidget(GameTextTable.selectLabel, 10, this);
			new ButtonWidget(GameTextTable.upgradeLabel, 18, this);
			this.useButton = new ButtonWidget(GameTextTable.autoCutLabel, 19, this);
			this.equipButton  = new ButtonWidget(GameTextTable.cutAllMaterialLabel, 28, 0, this);
			this.unequipButton  = new ButtonWidget(GameTextTable.cutAllStonesLabel, 28, 1, this);
			this.detailButton = new ButtonWidget(GameTextTable.functionLabel, 23, this);
			this.leftButton = new ButtonWidget(GameTextTable.selectLabel, 24, this);
			this.rightButton = new ButtonWidget(GameTextTable.selectLabel, 25, this);
			ShopPanel.sellAllButton = new ButtonWidget(GameTextTable.whiteLabel, 14, this);
			ShopPanel.useAllButton = new ButtonWidget(GameTextTable.whiteGreenLabel, 15, this);
			ShopPanel.confirmButton = new ButtonWidget(GameTextTable.sellLabel, 16, this);
			this.hoverButton = new ButtonWidget(GameTextTable.addPrefix, 31, this);
		}
	}

	public final void handleDrag(int actionCode, int selectedIndex) {
		int number;
		ObjectList menu;
		ButtonWidget button;
		Item item;
		switch (actionCode) {
		case 0:
			// Only item types 4 and 8 react to use.
			if (this.selectedItem != null && (this.selectedItem.type == 4 || this.selectedItem.type == 8)) {
				this.selectedItem.onUse();
			}
			break;
		case 1:
			// Builds a two-entry hotkey menu for slots 3 and 4, with each button carrying code 2
			// and its slot number.
			menu = new ObjectList();

			for (number = 3; number < 5; ++number) {
				// The label number depends on the input mode. With pointer events it is number+1,
				// giving 4 and 5. In numeric mode it comes from skillKeyNames. Otherwise it is
				// (number<<1)+1, giving 7 and 9.
				if (GameMapScreen.hasPointerEvents) {
					button = new ButtonWidget(
							new StringBuffer(String.valueOf(GameTextTable.keyPrefix)).append(" ").append(number + 1).toString(), 2, number,
							this);
				} else if (Settings2.numericMode) {
					button = new ButtonWidget(
							new StringBuffer(String.valueOf(GameTextTable.keyPrefix)).append(" ").append(GameTextTable.skillKeyNames[number])
									.toString(),
							2, number, this);
				} else {
					button = new ButtonWidget(
							new StringBuffer(String.valueOf(GameTextTable.keyPrefix)).append(" ").append((number << 1) + 1).toString(), 2, number,
							this);
				}

				menu.add(button);
			}

			GameMapScreen.popupMenuSub.show(menu, 2, GameTextTable.hotkeyLabel);
			break;
		case 2:
			if (this.selectedItem != null) {
				// Only type 4 items can go into a hotkey slot, and notifyTimer is then set to 100.
				if (this.selectedItem.type == 4) {
					Hero.setSlot(selectedIndex, null, this.selectedItem);
					StatusBar.notifyTimer = 100;
				}
			}
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		default:
			break;
		case 7:
			if (this.selectedItem != null) {
				PacketSender3.getInstance().sendShortByteAlt2(this.selectedItem.itemId, this.selectedItem.type);
			}
			break;
		case 8:
			if (this.selectedItem != null) {
				// Type 3 items keep a quantity of 1, and the input box is ignored for them.
				ShopPanel.selectedQuantity = 1;
				if (this.selectedItem.type != 3 && this.inputBox != null) {
					try {
						// Text that isn't a number, or a negative one, becomes 1, and an amount
						// above the item's stock is capped at the stock. A typed 0 passes both
						// checks and stays 0.
						ShopPanel.selectedQuantity = (short)Integer.parseInt(this.inputBox.inputField.getText());
						if (ShopPanel.selectedQuantity < 0) {
							ShopPanel.selectedQuantity = 1;
						}
					} catch (Exception e) {
						ShopPanel.selectedQuantity = 1;
					}

					if (ShopPanel.selectedQuantity > this.selectedItem.quantity) {
						ShopPanel.selectedQuantity = this.selectedItem.quantity;
					}
				}

				if (selectedIndex == 0) {
					int price;
					if (this.selectedItem.type == 3) {
						int cappedPrice;
						// For type 3 items the price grows with selected and rank. With
						// selected=1, rank=25 and priceStep=10 it is 30+((1<<1)+25/10+1)*10 =
						// 30+5*10 = 80, and it is lowered to maxPrice if larger. Other items use
						// quantity*unitPrice, so 3*20 gives 60.
						if ((cappedPrice = 30 + ((this.selectedItem.selected << 1) + this.selectedItem.rank / 10 + 1) * ShopPanel.priceStep) > ShopPanel.maxPrice) {
							cappedPrice = ShopPanel.maxPrice;
						}

						price = cappedPrice;
					} else {
						price = ShopPanel.selectedQuantity * ShopPanel.unitPrice;
					}

					String message = TextUtil.format(GameTextTable.sellPrompt,
							new String[]{new StringBuffer(String.valueOf(ShopPanel.selectedQuantity)).toString(), this.selectedItem.name,
							new StringBuffer(String.valueOf(price)).toString(), GameTextTable.beriCurrency});
					// The confirm button carries code 9 with index 0 for selling, while the other
					// branch passes 1 for removal. Code 9 forwards that index as the packet's
					// first byte.
					GameMapScreen.showItemDialog(message, new ButtonWidget(GameTextTable.sellLabel, 9, 0, this), true);
				} else {
					GameMapScreen.showItemDialog(TextUtil.format(GameTextTable.removePrompt,
							new String[]{new StringBuffer().append(ShopPanel.selectedQuantity).toString(), this.selectedItem.name}),
							new ButtonWidget(GameTextTable.removeLabel, 9, 1, this), true);
				}
			}
			break;
		case 9:
			if (this.selectedItem == null) {
				return;
			}

			// Sends the action index, the item and the quantity fixed by code 8, then closes every
			// screen.
			PacketSender3.getInstance().sendByteShortByteShort((byte)selectedIndex, this.selectedItem.itemId, this.selectedItem.type, ShopPanel.selectedQuantity);
			GameMapScreen.closeAllScreens();
			break;
		case 10:
			if ((menu = this.loadItems()) != null) {
				GameMapScreen.popupMenuSub.show(menu, 2, GameTextTable.menuLabel);
			}
			break;
		case 11:
			if (this.selectedItem == null) {
				return;
			}

			PacketSender3.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.itemId, this.selectedItem.type, 1);
			break;
		case 12:
			// Screens close before the null check, so the menu disappears even when nothing is
			// selected.
			GameMapScreen.closeAllScreens();
			if (this.selectedItem == null) {
				return;
			}

			// A single item is sent at once. Otherwise a quantity box is opened whose button
			// carries code 13.
			if (this.selectedItem.quantity == 1) {
				PacketSender3.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.itemId, this.selectedItem.type, 1);
			} else {
				this.inputBox = GameMapScreen.createInputDialog(GameTextTable.enterQuantityMessage,
						new ButtonWidget(GameTextTable.cutIntoLabel, 13, 0, this), this.selectedItem.displayName);
				GameMapScreen.overlayScreen = this.inputBox;
			}

			break;
		case 13:
			if (this.selectedItem == null) {
				return;
			}

			try {
				number = Integer.parseInt(this.inputBox.inputField.getText());
				if (number < 0) {
					number = 1;
				}
			} catch (Exception e) {
				number = 1;
			}

			// Looks the item up again in Hero.allUnits, so the cap below uses the current stock
			// and not the stock when the dialog opened. If the item is gone, nothing is sent.
			if ((item = Item.findItem(this.selectedItem.type, this.selectedItem.itemId, Hero.allUnits)) == null) {
				return;
			}

			if (number > item.quantity) {
				number = item.quantity;
			}

			GameMapScreen.closeAllScreens();
			PacketSender3.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.itemId, this.selectedItem.type, number);
			break;
		case 14:
			ShopPanel.handleSellable(this.items);
			break;
		case 15:
			ShopPanel.handleUsable(this.items);
			break;
		case 16:
			ShopPanel.useSelectedItems();
			break;
		case 17:
			(menu = new ObjectList()).add(ShopPanel.sellAllButton);
			menu.add(ShopPanel.useAllButton);
			GameMapScreen.popupMenuSub.show(menu, 2, GameTextTable.sellMenuLabel);
			break;
		case 18:
			if (this.selectedItem == null) {
				return;
			}

			PacketSender3.getInstance().sendByteShortByte2((byte)1, this.selectedItem.itemId, (byte)0);
			break;
		case 19:
			menu = new ObjectList();
			// Option buttons carry code 20 with params 1 to 4. Code 20 reads the param as the
			// tier, and 4 means off.
			menu.add(new ButtonWidget(GameTextTable.materialsLabel, 20, 1, this));
			menu.add(new ButtonWidget(GameTextTable.digStoneLabel, 20, 2, this));
			menu.add(new ButtonWidget(GameTextTable.bothLabel, 20, 3, this));
			menu.add(new ButtonWidget(GameTextTable.offPrefix, 20, 4, this));
			GameMapScreen.showDialog(GameTextTable.autoPutChestMessage, menu, false);
			break;
		case 20:
			// Off stores tier 0 and saves without spawning anything.
			if (selectedIndex == 4) {
				Hero.tier = 0;
				Logger.save();
				GameMapScreen.closeAllScreens();
				return;
			}

			Hero.tier = (byte)selectedIndex;
			Logger.save();
			// Tier 3 sets off both spawns, tier 1 only effects and tier 2 only towers. The tier is
			// saved before either runs.
			if (Hero.tier == 1 || Hero.tier == 3) {
				Hero.spawnEffects();
			}

			if (Hero.tier == 2 || Hero.tier == 3) {
				Hero.spawnTowers();
			}

			GameMapScreen.closeAllScreens();
			break;
		case 21:
			if (this.selectedItem == null) {
				return;
			}

			// A single item goes straight out. With more, a confirm offers all (code 22, index 0)
			// or a chosen quantity (code 12).
			if (this.selectedItem.quantity == 1) {
				PacketSender3.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.itemId, this.selectedItem.type, 1);
			} else {
				menu = new ObjectList();
				menu.add(new ButtonWidget(GameTextTable.allLabel, 22, 0, this));
				menu.add(new ButtonWidget(GameTextTable.quantityLabel, 12, 0, this));
				GameMapScreen.showConfirm(new StringBuffer(String.valueOf(GameTextTable.cutQuantityPrefix)).append(this.selectedItem.displayName).toString(),
						menu, this.selectedItem.name);
			}
			break;
		case 22:
			if (this.selectedItem == null) {
				return;
			}

			// Only index 0 sends, and it sends the full stock. Any other index just closes the
			// screens.
			if (selectedIndex == 0) {
				PacketSender3.getInstance().sendByteShortByteShort((byte)1, this.selectedItem.itemId, this.selectedItem.type, this.selectedItem.quantity);
			}

			GameMapScreen.closeAllScreens();
			break;
		case 23:
			(menu = new ObjectList()).add(this.equipButton);
			menu.add(this.unequipButton);
			menu.add(this.useButton);
			GameMapScreen.popupMenuSub.show(menu, 2, GameTextTable.menuLabel);
			break;
		case 24:
			(menu = new ObjectList()).add(this.countButton);
			GameMapScreen.popupMenuSub.show(menu, 2, GameTextTable.menuLabel);
			break;
		case 25:
			(menu = new ObjectList()).add(this.quantityButton);
			GameMapScreen.popupMenuSub.show(menu, 2, GameTextTable.menuLabel);
			break;
		case 26:
			if (this.selectedItem.type == 3) {
				// type 3 items skip the quantity input and go straight to the confirmation
				this.handleDrag(8, selectedIndex);
			} else {
				// Index 0 leads to the sell confirmation and index 1 to removal. Both go through
				// code 8, which parses the typed amount.
				if (selectedIndex == 0) {
					this.inputBox = GameMapScreen.createInputDialog(GameTextTable.enterQuantityMessage,
							new ButtonWidget(GameTextTable.sellLabel, 8, 0, this), this.selectedItem.displayName);
				} else {
					this.inputBox = GameMapScreen.createInputDialog(GameTextTable.enterQuantityMessage,
							new ButtonWidget(GameTextTable.removeLabel, 8, 1, this), this.selectedItem.displayName);
				}

				GameMapScreen.overlayScreen = this.inputBox;
			}
			break;
		case 27:
			if (this.selectedItem == null) {
				return;
			}

			// Type 3 items go out with quantity 1 under this.phase. Other items first ask for an
			// amount through code 30 with index 1.
			if (this.selectedItem.type == 3) {
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)10, this.phase, this.selectedItem.itemId, this.selectedItem.type, (short)1);
			} else {
				this.inputBox = GameMapScreen.createInputDialog(GameTextTable.enterQuantityMessage,
						new ButtonWidget(GameTextTable.sellLabel, 30, 1, this), this.selectedItem.displayName);
				GameMapScreen.overlayScreen = this.inputBox;
			}
			break;
		case 28:
			// Index 0 spawns effects and index 1 spawns towers, without changing Hero.tier as code
			// 20 does.
			if (selectedIndex == 0) {
				Hero.spawnEffects();
			}

			if (selectedIndex == 1) {
				Hero.spawnTowers();
				return;
			}
			break;
		case 29:
			// Index 0 on code 30 sends a currency amount rather than an item.
			this.inputBox = GameMapScreen.createInputDialog(GameTextTable.cannotChangeStateMessage,
					new ButtonWidget(GameTextTable.sellLabel, 30, 0, this), GameTextTable.beriCurrency);
			GameMapScreen.overlayScreen = this.inputBox;
			break;
		case 30:
			// Parsed like code 13: text that isn't a number, or a negative one, becomes 1, with no
			// upper cap.
			try {
				number = Integer.parseInt(this.inputBox.inputField.getText());
				if (number < 0) {
					number = 1;
				}
			} catch (Exception e) {
				number = 1;
			}

			if (selectedIndex == 0) {
				// Currency is sent as item id 0 with type 4 and the amount.
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)10, this.phase, (short)0, (byte)4, (short)number);
			} else {
				if (this.selectedItem == null) {
					return;
				}

				PacketSender3.getInstance().sendFourFieldPairAlt((byte)10, this.phase, this.selectedItem.itemId, this.selectedItem.type, (short)number);
			}
			break;
		case 31:
			Item target;
			// The explanation alert shows only while ssItemFlag is 0. The flag is stored under
			// SUB_SSITEM and set to 1 in memory even if the save throws.
			if (GameMapScreen.ssItemFlag == 0) {
				GameMapScreen.showAlert(GameTextTable.compareFeatureMessage);

				try {
					GoodsTable.saveBytes("SUB_SSITEM", new byte[]{1});
				} catch (Exception e) {
					e.printStackTrace();
				}

				GameMapScreen.ssItemFlag = 1;
			}

			if (this.selectedItem != null) {
				// The inventory is keyed by typeKey as a decimal string, and the item found there
				// is what the selected item is compared with.
				target = (Item)Screens.player.inventory.lookup(new StringBuffer().append(this.selectedItem.typeKey).toString());
				// Index 0 shows the selected item at the stored item's upgrade level. Index 1
				// shows its own effects. Each branch changes the button's label and actionParam to
				// those of the other view, so the button switches back and forth.
				if (selectedIndex == 0) {
					ShopPanel.selectedPrice = target.upgradeLevel;
					this.detailItem = Item.withUpgrade(this.selectedItem, ShopPanel.selectedPrice);
					this.hoverButton.label = new StringBuffer("  +").append(this.selectedItem.upgradeLevel).toString();
					this.hoverButton.actionParam = 1;
				} else if (selectedIndex == 1) {
					ShopPanel.selectedPrice = 0;
					this.detailItem = Item.sortEffects(this.selectedItem);
					this.hoverButton.label = new StringBuffer("  +").append(target.upgradeLevel).toString();
					this.hoverButton.actionParam = 0;
				}
			}
			break;
		case 32:
			// These four cases read the item at the field selectedIndex, not at the argument, and
			// send it with a flag of 1 or 0. Codes 32 and 33 send itemCode, while 34 and 35 send
			// itemId.
			target = (Item)this.items.get(this.selectedIndex);
			PacketSender3.getInstance().sendThreeBytes((byte)2, (byte)1, target.itemCode);
			break;
		case 33:
			target = (Item)this.items.get(this.selectedIndex);
			PacketSender3.getInstance().sendThreeBytes((byte)2, (byte)0, target.itemCode);
			break;
		case 34:
			target = (Item)this.items.get(this.selectedIndex);
			PacketSender3.getInstance().sendPetInfo((byte)1, target.itemId);
			break;
		case 35:
			target = (Item)this.items.get(this.selectedIndex);
			PacketSender3.getInstance().sendPetInfo((byte)0, target.itemId);
		}
	}

	/**
	 * Each queued item is sent on its own with index 0 and quantity 1, whatever its stock.
	 */
	private static void useSelectedItems() {
		for (int i = 0; i < selectedItems.size(); ++i) {
			Item item = (Item)selectedItems.get(i);
			PacketSender3.getInstance().sendByteShortByteShort((byte)0, item.itemId, item.type, (short)1);
		}

		GameMapScreen.closeAllScreens();
	}

	private static void handleSellable(ObjectList items) {
		selectedItems.clear();

		for (int i = 0; i < items.size(); ++i) {
			Item item = (Item)items.get(i);
			// Keeps type 3 items with typeKey 0 to 5 that have selected 0. handleUsable also
			// accepts selected 1.
			if (item.type == 3 && item.selected == 0 && item.typeKey >= 0 && item.typeKey <= 5) {
				selectedItems.add(item);
			}
		}

		if (selectedItems.size() > 0) {
			// The dialog's confirm button is the shared one with code 16, which leads to
			// useSelectedItems.
			GameMapScreen.showItemDialog(new StringBuffer(String.valueOf(GameTextTable.sellMultipleLabel)).append(selectedItems.size()).append(" ")
					.append(GameTextTable.itemWordLabel).append(" ").append(GameTextTable.whiteLabel).append("?").toString(),
					ShopPanel.confirmButton, true);
		} else {
			GameMapScreen.showAlert(GameTextTable.noWhiteItemMessage);
		}

	}

	private static void handleUsable(ObjectList items) {
		selectedItems.clear();

		for (int i = 0; i < items.size(); ++i) {
			Item item = (Item)items.get(i);
			if (item.type == 3 && (item.selected == 0 || item.selected == 1) && item.typeKey >= 0 && item.typeKey <= 5) {
				selectedItems.add(item);
			}
		}

		if (selectedItems.size() > 0) {
			GameMapScreen.showItemDialog(new StringBuffer(String.valueOf(GameTextTable.sellMultipleLabel)).append(selectedItems.size()).append(" ")
					.append(GameTextTable.itemWordLabel).append(" ").append(GameTextTable.whiteGreenLabel).append("?").toString(),
					ShopPanel.confirmButton, true);
		} else {
			GameMapScreen.showAlert(GameTextTable.noWhiteGreenItemMessage);
		}

	}

	/**
	 * Returns null when no item sits at selectedIndex, and leaves selectedItem as it was. Tab 0
	 * also builds the effects view. Tab 5 always appends extraButton, and creates the list if
	 * getOptions gave none.
	 */
	public final ObjectList loadItems() {
		ObjectList returnValue = null;
		Item selectedItem;
		if ((selectedItem = (Item)this.items.get(this.selectedIndex)) != null) {
			this.selectedItem = selectedItem;
			returnValue = this.selectedItem.getOptions(this.tabType);
			if (this.tabType == 0) {
				this.detailItem = Item.sortEffects(this.selectedItem);
			}

			if (this.tabType == 5) {
				if (returnValue == null) {
					returnValue = new ObjectList();
				}

				returnValue.add(this.extraButton);
			}
		}

		return returnValue;
	}

	/**
	 * Resets selectedPrice on every call. The compare button is hidden by moving it to -50,-50
	 * with an empty label.
	 */
	public final void drawExtras() {
		ShopPanel.selectedPrice = 0;
		if (this.selectedItem != null && this.selectedItem.type == 3) {
			// The button is hidden when requiredLevel is above 0 and differs from the player's
			// level.
			if (this.selectedItem.requiredLevel != Screens.player.playerLevel && this.selectedItem.requiredLevel > 0) {
				if (this.hoverButton != null) {
					this.hoverButton.configure(-50, -50, InterfaceDrawer.labelSlot116, "");
				}

			} else {
				Item stored;
				// The button only shows when the inventory holds an item of the same typeKey at a
				// different upgrade level. It is then rebuilt with param 0, which starts the code
				// 31 switch again on the upgraded view.
				if (this.selectedItem != null && (stored = (Item)Screens.player.inventory.lookup(new StringBuffer().append(this.selectedItem.typeKey).toString())) != null && this.selectedItem.upgradeLevel != stored.upgradeLevel) {
					this.hoverButton = new ButtonWidget(GameTextTable.addPrefix, 31, 0, this);
					// Places the button near the lower right of the item's cell, 10 pixels in from
					// the cell width and the scrolled height.
					int offsetY = this.selectedItem.cellHeight - this.selectedItem.scrollOffset;
					this.hoverButton.configure(this.popupX + this.selectedItem.cellWidth - 10, this.popupY + offsetY - 10, InterfaceDrawer.labelSlot116, new StringBuffer("  +").append(stored.upgradeLevel).toString());
				} else if (this.hoverButton != null) {
					this.hoverButton.configure(-50, -50, InterfaceDrawer.labelSlot116, "");
				}

			}
		} else {
			if (this.hoverButton != null) {
				this.hoverButton.configure(-50, -50, InterfaceDrawer.labelSlot116, "");
			}

		}
	}

	public final void setPage(int pageIndex) {
		this.page = pageIndex;
		// Number of rows, rounded up. With page=10 and columns=4 it is 9/4+1 = 3 rows. A page of 0
		// gives 0 by Java's truncation toward zero, so still 1 row when columns is above 1.
		int rows = (this.page - 1) / ItemGridPanel.columns + 1;
		// The scrollable length beyond the visible area, with a row's height taken from
		// CellMetrics.baseX.
		int totalHeight = rows * CellMetrics.baseX - this.innerHeight + this.padding;
		this.scroll = new DragScroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, totalHeight, true);
		this.scrollIndicator.setBounds(this.titleX + this.innerWidth + this.padding, this.titleY + this.padding / 2, this.innerHeight - (this.padding << 1));
	}

	/**
	 * Tab 7 matches on itemId and every other tab on itemCode. All other items get selected 0. If
	 * several match, the last one's index wins. If none matches, selectedIndex keeps its old
	 * value.
	 */
	public final void selectItem(short itemId) {
		new StringBuffer("Use ").append(itemId).append(" size Shop ").append(this.items.size());

		for (int i = 0; i < this.items.size(); ++i) {
			Item item = (Item)this.items.get(i);
			if (this.tabType == 7) {
				if (item.itemId == itemId) {
					this.selectedIndex = i;
					item.selected = 1;
				} else {
					item.selected = 0;
				}
			} else if (item.itemCode == itemId) {
				this.selectedIndex = i;
				item.selected = 1;
			} else {
				item.selected = 0;
			}
		}

		this.idle = false;
		// Reloads the option list for the newly selected index.
		this.setItems(this.loadItems());
	}

	/**
	 * Nulls selectedItems as well, so initDefaults must run before the bulk actions are used
	 * again.
	 */
	public static void clearStatics() {
		ShopPanel.sellAllButton = null;
		ShopPanel.useAllButton = null;
		ShopPanel.confirmButton = null;
		ShopPanel.priceStep = 0;
		ShopPanel.maxPrice = 0;
		ShopPanel.unitPrice = 0;
		ShopPanel.selectedQuantity = 0;
		ShopPanel.selectedItems = null;
		ShopPanel.selectedPrice = 0;
	}

}
