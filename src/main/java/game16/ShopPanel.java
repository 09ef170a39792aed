/*
 * An item menu panel whose buttons and actions depend on a tab type. buildButtons creates Widgets,
 * each built with a number that matches a case in performAction, and performAction dispatches on
 * that number to open submenus, prompt for quantities or send requests through PacketSender.
 * Static fields carry values from a prompt step to its confirm step: action 8 stores the quantity
 * that action 9 sends, and the collect methods fill the list that sellSelected sends. loadItems
 * sets `selected` from the current row and supplies its option list, and afterDraw places the
 * compare button. The static initializer registers the class and initializes the statics, and
 * clears resets them.
 */
package game16;

public final class ShopPanel extends ItemMenu2 {
	/**
	 * Chooses the button set in buildButtons and the option list in loadItems; tab 7 also makes
	 * selectItemById match on key instead of imageId.
	 */
	private byte tabType;
	public Widget buyButton;
	public Widget sellButton;
	public Widget repairButton;
	public Widget upgradeButton;
	public Widget enhanceButton;
	public Widget craftButton;
	public Widget recycleButton;
	public Widget inventoryButton;
	private Widget sortButton;
	private Widget equipButton;
	public Widget unequipButton;
	public Widget dropButton;
	public Widget destroyButton;
	public Widget lockButton;
	private Widget bindButton;
	private Widget linkButton;
	public Widget useButton;
	/**
	 * Static, so the latest buildButtons call on any instance sets them; action 17 lists both in
	 * one submenu.
	 */
	public static Widget sellSelectedButton;
	public static Widget sellAllButton;
	private static Widget confirmButton;
	/**
	 * Inputs to the sale price in action 8: equipment is priced through priceMultiplier and capped
	 * at maxPrice, other items cost unitPrice each.
	 */
	public static short priceMultiplier;
	public static short maxPrice;
	public static short unitPrice;
	/**
	 * Quantity chosen in action 8 and sent later by action 9, so action 8 must run before action 9
	 * for the right amount to be sent.
	 */
	private static short selectedQuantity;
	/**
	 * Filled by collectSellable or collectOwned and sent by sellSelected; clears sets it to null,
	 * so initStatics must run again before the collect methods are used.
	 */
	private static ItemList selectedItems;
	/**
	 * Set by action 31 to the equipped item's level while comparing at that level; afterDraw puts
	 * it back to 0.
	 */
	public static int selectedAmount;

	public static void initStatics() {
		selectedQuantity = 1;
		selectedItems = new ItemList((byte) 0);
		selectedAmount = 0;
	}

	public static void cinitclone() {
		Loader.addValue(34);
		initStatics();
	}

	/* CLASS CONSTRUCTOR */
	public ShopPanel(String title, ItemList items, byte tabType, int selectedIndex) {
		super(title, items, Player2.maxEnemies, selectedIndex);
		this.tabType = tabType;
		this.scrollRow = 0;
	}

	public final void setTabType(byte newTabType) {
		this.tabType = newTabType;
	}

	/* MODULE INITIALIZATION METHOD */
	public final void buildButtons() {
		new StringBuffer("init tab type ").append(tabType);
		// Tabs 7 and 6 get use and unequip buttons, tab 4 one button, tab 5 the lock and link
		// buttons, and any other tab, including 0, the full set.
		if (tabType == 7) {
			buyButton = new Widget(UiText.UseButton, 34, this);
			useButton = new Widget(UiText.UnequipButton, 35, this);
			hintButton = new Widget(UiText.SelectButton, 10, this);
		} else if (tabType == 6) {
			buyButton = new Widget(UiText.UseButton, 32, this);
			useButton = new Widget(UiText.UnequipButton, 33, this);
			hintButton = new Widget(UiText.SelectButton, 10, this);
		} else if (tabType == 4) {
			buyButton = new Widget(UiText.UseButton, 0, this);
			hintButton = new Widget(UiText.SelectButton, 10, this);
		} else if (tabType == 5) {
			lockButton = new Widget(UiText.SellButton, 27, this);
			hintButton = new Widget(UiText.SelectButton, 10, this);
			linkButton = new Widget(UiText.SellBeryTitle, 29, this);
		} else {
			buyButton = new Widget(UiText.UseButton, 0, this);
			sellButton = new Widget(UiText.HotkeysTitle, 1, this);
			repairButton = new Widget(UiText.UseButton, 7, this);
			enhanceButton = new Widget(UiText.SellButton, 26, 0, this);
			upgradeButton = new Widget(UiText.DiscardButton, 26, 1, this);
			inventoryButton = new Widget(UiText.SellManyButton, 17, this);
			craftButton = new Widget(UiText.PutInButton, 11, 0, this);
			recycleButton = new Widget(UiText.PutInButton, 21, 0, this);
			hintButton = new Widget(UiText.SelectButton, 10, this);
			new Widget(UiText.UpgradeButton, 18, this);
			sortButton = new Widget(UiText.AutoStoreOption, 19, this);
			equipButton = new Widget(UiText.StoreAllMaterialsButton, 28, 0, this);
			bindButton = new Widget(UiText.StoreAllGemsButton, 28, 1, this);
			unequipButton = new Widget(UiText.FunctionsTitle, 23, this);
			dropButton = new Widget(UiText.SelectButton, 24, this);
			destroyButton = new Widget(UiText.SelectButton, 25, this);
			sellSelectedButton = new Widget(UiText.WhiteLabel, 14, this);
			sellAllButton = new Widget(UiText.WhiteGreenLabel, 15, this);
			confirmButton = new Widget(UiText.SellButton, 16, this);
			compareButton = new Widget(UiText.PotentialPointsLabel, 31, this);
		}
	}

	public final void performAction(int actionId, int extraParam) {
		int price;
		Item pageItem;
		// The loop only lets action 26 hand equipment over to action 8 with continue; every other
		// path returns or breaks out of the switch to the final return.
		while (true) {
			switch (actionId) {
				case 0:
					// Only categories 4 and 8 are reset; any other selection is ignored.
					if (selected != null && (selected.category == 4 || selected.category == 8)) {
						selected.reset();
						return;
					}
					return;

				case 1: {
					ItemList shortcuts = new ItemList();

					// Builds hotkey choices for slots 3 and 4, each routed to action 2 with the
					// slot as parameter.
					for (int i = 3; i < 5; i++) {
						// With pointer input the label is the slot number plus one (4 and 5);
						// otherwise it is a key name, or (i << 1) + 1, which gives 7 and 9.
						if (GameCanvas2.hasPointerEvents) {
							shortcuts.add(new Widget(new StringBuffer(String.valueOf(UiText.KeyPrefix)).append(" ").append(i + 1).toString(), 2, i, this));
						} else {
							Widget keyBtn;
							if (InputScreen.useKeyNames) {
								keyBtn = new Widget(new StringBuffer(String.valueOf(UiText.KeyPrefix)).append(" ").append(UiText.KeyBindings[i]).toString(), 2, i, this);
							} else {
								keyBtn = new Widget(new StringBuffer(String.valueOf(UiText.KeyPrefix)).append(" ").append((i << 1) + 1).toString(), 2, i, this);
							}

							shortcuts.add(keyBtn);
						}
					}

					GameCanvas2.tooltip.show(shortcuts, 2, UiText.HotkeysTitle);
					return;
				}

				case 2:
					if (selected != null && selected.category == 4) {
						// extraParam is the hotkey slot chosen in action 1's menu.
						Player2.setSlotEffect(extraParam, null, selected);
						GameScreen2.tradeCountdown = 100;
						return;
					}
					return;

				case 7:
					if (selected == null) {
						return;
					}

					PacketSender.getInstance().sendShortByte(selected.key, selected.category);
					return;

				case 8:
					if (selected == null) {
						return;
					}

					// Equipment (category 3) is always handled one at a time, so the typed text is
					// read only for other categories.
					selectedQuantity = 1;
					if (selected.category != 3 && inputField != null) {
						try {
							// Negative or unparsable text becomes 1, and 0 is kept; the short cast
							// wraps large input, so 70000 becomes 4464 before it is clamped to the
							// item count.
							selectedQuantity = (short) Integer.parseInt(inputField.textField.getText());
							if (selectedQuantity < 0) {
								selectedQuantity = (short) 1;
							}
						} catch (Exception e) {
							selectedQuantity = (short) 1;
						}

						if (selectedQuantity > selected.count) {
							selectedQuantity = selected.count;
						}
					}

					if (extraParam == 0) {
						if (selected.category == 3) {
							// For example, subType 2, speed 35 and multiplier 10 give 30 + (4 + 3
							// + 1) * 10 = 110, then capped at maxPrice; other items give quantity
							// * unitPrice, such as 5 * 20 = 100.
							price = 30 + ((selected.subType << 1) + selected.speed / 10 + 1) * priceMultiplier;
							if (price > maxPrice) {
								price = maxPrice;
							}
						} else {
							price = selectedQuantity * unitPrice;
						}

						// The confirm button passes 0 to action 9, where it becomes the first byte
						// of the request.
						GameCanvas2.showDialogWithButton(Screens.format(UiText.SellConfirmPrompt, new String[]{String.valueOf(selectedQuantity), selected.name, String.valueOf(price), UiText.BeriCurrency}), new Widget(UiText.SellButton, 9, 0, this), true);
						return;
					}

					// Any nonzero extraParam means discard, so the confirm button passes 1 to
					// action 9 instead.
					GameCanvas2.showDialogWithButton(Screens.format(UiText.DiscardConfirmPrompt, new String[]{String.valueOf(selectedQuantity), selected.name}), new Widget(UiText.DiscardButton, 9, 1, this), true);
					return;

				case 9:
					if (selected == null) {
						return;
					}

					// Sends the quantity stored by action 8, not a fresh parse of the input field.
					PacketSender.getInstance().sendByteShortByteShort((byte) extraParam, selected.key, selected.category, selectedQuantity);
					GameCanvas2.closeAllDialogs();
					return;
				case 10: {
					ItemList drops;
					// loadItems returns null when the current row is empty, and then nothing is
					// shown.
					if ((drops = loadItems()) != null) {
						GameCanvas2.tooltip.show(drops, 2, UiText.MenuButton);
						return;
					}
					break;
				}
				case 11:
					if (selected == null) {
						return;
					}

					PacketSender.getInstance().sendByteShortByteInt((byte) 1, selected.key, selected.category, 1);
					return;
				case 12:
					GameCanvas2.closeAllDialogs();
					if (selected == null) {
						return;
					}

					// A single item is sent at once; larger stacks open a prompt whose confirm
					// goes to action 13.
					if (selected.count == 1) {
						PacketSender.getInstance().sendByteShortByteInt((byte) 1, selected.key, selected.category, 1);
						return;
					} else {
						inputField = GameCanvas2.createPrompt(UiText.EnterQuantityMsg, new Widget(UiText.PutInButton, 13, 0, this), selected.displayName);
					}

					GameCanvas2.secondaryDialog = inputField;
					return;
				case 13: {
					if (selected == null) {
						return;
					}

					int quantity;
					try {
						quantity = Integer.parseInt(inputField.textField.getText());
						if (quantity < 0) {
							quantity = 1;
						}
					} catch (Exception e) {
						quantity = 1;
					}

					// The typed amount is clamped to the stack held in Player2.inventory; if the
					// item is not found there, nothing is sent and the dialog stays open.
					if ((pageItem = Item.findByType(selected.category, selected.key, Player2.inventory)) != null) {
						if (quantity > pageItem.count) {
							quantity = pageItem.count;
						}

						GameCanvas2.closeAllDialogs();
						PacketSender.getInstance().sendByteShortByteInt((byte) 1, selected.key, selected.category, quantity);
						return;
					}
					break;
				}
				case 14:
					collectSellable(items);
					return;
				case 15:
					collectOwned(items);
					return;
				case 16:
					sellSelected();
					return;
				case 17: {
					ItemList list = new ItemList();
					list.add(sellSelectedButton);
					list.add(sellAllButton);
					GameCanvas2.tooltip.show(list, 2, UiText.SellManyButton);
					return;
				}
				case 18:
					if (selected == null) {
						return;
					}

					PacketSender.getInstance().sendByteShortByteCmdB((byte) 1, selected.key, (byte) 0);
					return;
				case 19: {
					ItemList guardOptions = new ItemList();
					// Menu parameters 1 to 4 go to action 20: 1 and 2 pick one spawn, 3 picks
					// both, and 4 cancels.
					guardOptions.add(new Widget(UiText.SpawnEnemiesMsg, 20, 1, this));
					guardOptions.add(new Widget(UiText.SpawnNearbyMsg, 20, 2, this));
					guardOptions.add(new Widget(UiText.SpawnBothMsg, 20, 3, this));
					guardOptions.add(new Widget(UiText.CancelLabel2, 20, 4, this));
					GameCanvas2.showMenu(UiText.GuardMenuMsg, guardOptions, false);
					return;
				}
				case 20:
					// Cancel clears guardFlag before closing, so no spawn call runs.
					if (extraParam == 4) {
						Player2.guardFlag = 0;
						ClientUtils.refresh();
						GameCanvas2.closeAllDialogs();
						return;
					}

					Player2.guardFlag = (byte) extraParam;
					ClientUtils.refresh();
					// Flag 3 matches both checks, so both spawn methods run.
					if (Player2.guardFlag == 1 || Player2.guardFlag == 3) {
						Player2.spawnEnemies();
					}

					if (Player2.guardFlag == 2 || Player2.guardFlag == 3) {
						Player2.spawnEnemyNearby();
					}

					GameCanvas2.closeAllDialogs();
					return;
				case 21: {
					if (selected == null) {
						return;
					}

					if (selected.count == 1) {
						PacketSender.getInstance().sendByteShortByteInt((byte) 1, selected.key, selected.category, 1);
						return;
					}

					ItemList list = new ItemList();
					// Choosing all goes to action 22 with 0; choosing a quantity goes to action
					// 12, which prompts.
					list.add(new Widget(UiText.AllOption, 22, 0, this));
					list.add(new Widget(UiText.QuantityLabel, 12, 0, this));
					GameCanvas2.showConfirm(new StringBuffer(String.valueOf(UiText.EnterPrompt)).append(selected.displayName).toString(), list, selected.name);
					return;
				}
				case 22:
					if (selected == null) {
						return;
					}

					// Only parameter 0 sends the whole stack; any other value just closes the
					// dialogs.
					if (extraParam == 0) {
						PacketSender.getInstance().sendByteShortByteShort((byte) 1, selected.key, selected.category, selected.count);
					}

					GameCanvas2.closeAllDialogs();
					return;
				case 23: {
					ItemList list = new ItemList();
					list.add(equipButton);
					list.add(bindButton);
					list.add(sortButton);
					GameCanvas2.tooltip.show(list, 2, UiText.MenuButton);
					return;
				}
				case 24: {
					ItemList list = new ItemList();
					list.add(upgradeButton);
					GameCanvas2.tooltip.show(list, 2, UiText.MenuButton);
					return;
				}
				case 25: {
					ItemList list = new ItemList();
					list.add(enhanceButton);
					GameCanvas2.tooltip.show(list, 2, UiText.MenuButton);
					return;
				}
				case 26:
					if (selected == null) {
						return;
					}

					// Equipment is sold one at a time, so skip the quantity prompt
					if (selected.category == 3) {
						actionId = 8;
						continue;
					}

					// The prompt's confirm goes to action 8 with 0 for sell or 1 for discard, and
					// action 8 then reads the typed amount.
					if (extraParam == 0) {
						inputField = GameCanvas2.createPrompt(UiText.EnterQuantityMsg, new Widget(UiText.SellButton, 8, 0, this), selected.displayName);
					} else {
						inputField = GameCanvas2.createPrompt(UiText.EnterQuantityMsg, new Widget(UiText.DiscardButton, 8, 1, this), selected.displayName);
					}

					GameCanvas2.secondaryDialog = inputField;
					return;
				case 27:
					if (selected == null) {
						return;
					}

					// Equipment is sent at once with quantity 1; other items are prompted, and
					// action 30 with parameter 1 sends the typed amount.
					if (selected.category == 3) {
						PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 10, selectedIndex, selected.key, selected.category, (short) 1);
						return;
					}

					inputField = GameCanvas2.createPrompt(UiText.EnterQuantityMsg, new Widget(UiText.SellButton, 30, 1, this), selected.displayName);
					GameCanvas2.secondaryDialog = inputField;
					return;
				case 28:
					// Parameter 0 and parameter 1 each trigger one spawn method.
					if (extraParam == 0) {
						Player2.spawnEnemies();
					}

					if (extraParam == 1) {
						Player2.spawnEnemyNearby();
						return;
					}
					break;
				case 29:
					inputField = GameCanvas2.createPrompt(UiText.SellBeryPrompt, new Widget(UiText.SellButton, 30, 0, this), UiText.BeriCurrency);
					GameCanvas2.secondaryDialog = inputField;
					return;
				case 30: {
					int quantity;
					try {
						quantity = Integer.parseInt(inputField.textField.getText());
						if (quantity < 0) {
							quantity = 1;
						}
					} catch (Exception e) {
						quantity = 1;
					}

					// Parameter 0 comes from action 29 and sends the typed amount with key 0 and
					// category 4 instead of a selected item; the short cast wraps amounts above
					// the short range.
					if (extraParam == 0) {
						PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 10, selectedIndex, (short) 0, (byte) 4, (short) quantity);
						return;
					}

					if (selected == null) {
						return;
					}

					PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 10, selectedIndex, selected.key, selected.category, (short) quantity);
					return;
				}
				case 31:
					// The notice shows only while ssItemSetting is 0; a one-byte flag is written
					// to a file and the field is set to 1 so the notice is not shown again in this
					// run.
					if (GameCanvas2.ssItemSetting == 0) {
						GameCanvas2.showNotice(UiText.CompareFeatureMsg);

						try {
							MathUtil.writeFile("SUB_SSITEM", new byte[]{1});
						} catch (Exception e) {
							e.printStackTrace();
						}

						GameCanvas2.ssItemSetting = 1;
					}

					if (selected != null) {
						Item bodyItem = (Item) GameScene2.playerState.clipWidth.get(new StringBuffer().append(selected.baseId).toString());
						// Parameter 0 compares at the equipped item's level; parameter 1 returns
						// to the plain comparison, and the label then shows the level not
						// currently in use.
						if (extraParam == 0) {
							selectedAmount = bodyItem.level;
							detailItems = Item.compareAttributesAt(selected, selectedAmount);
							compareButton.text = new StringBuffer("  +").append(selected.level).toString();
							compareButton.extra = 1;
							return;
						}
						if (extraParam == 1) {
							selectedAmount = 0;
							detailItems = Item.compareAttributes(selected);
							compareButton.text = new StringBuffer("  +").append(bodyItem.level).toString();
							compareButton.extra = 0;
							return;
						}
					}
					break;
				case 32:
					// Actions 32 to 35 act on the item in the highlighted row instead of on
					// `selected`; 32 and 33 send its imageId with 1 or 0, and 34 and 35 send its
					// key.
					pageItem = (Item) items.get(selectedRow);
					PacketSender.getInstance().sendItemTriple((byte) 2, (byte) 1, pageItem.imageId);
					return;
				case 33:
					pageItem = (Item) items.get(selectedRow);
					PacketSender.getInstance().sendItemTriple((byte) 2, (byte) 0, pageItem.imageId);
					return;
				case 34:
					pageItem = (Item) items.get(selectedRow);
					PacketSender.getInstance().sendPet((byte) 1, pageItem.key);
					return;
				case 35:
					pageItem = (Item) items.get(selectedRow);
					PacketSender.getInstance().sendPet((byte) 0, pageItem.key);
					break;
				default:
					break;
			}

			return;
		}
	}

	private static void sellSelected() {
		// Each collected item is sent as its own request with quantity 1 and first byte 0, the
		// same byte action 9 uses for a sale.
		for (int i = 0; i < selectedItems.size(); i++) {
			Item item = (Item) selectedItems.get(i);
			PacketSender.getInstance().sendByteShortByteShort((byte) 0, item.key, item.category, (short) 1);
		}

		GameCanvas2.closeAllDialogs();
	}

	private static void collectSellable(ItemList source) {
		// Cleared first so items from an earlier collection are not sent again.
		selectedItems.clear();

		for (int i = 0; i < source.size(); i++) {
			Item item = (Item) source.get(i);
			// Only equipment with subType 0 and baseId from 0 to 5 is collected; the dialog's
			// confirm button runs action 16, which calls sellSelected.
			if (item.category == 3 && item.subType == 0 && item.baseId >= 0 && item.baseId <= 5) {
				selectedItems.add(item);
			}
		}

		if (selectedItems.size() > 0) {
			GameCanvas2.showDialogWithButton(new StringBuffer(String.valueOf(UiText.SellPrefix)).append(selectedItems.size()).append(" ").append(UiText.ItemWord).append(" ").append(UiText.WhiteLabel).append("?").toString(), confirmButton, true);
		} else {
			GameCanvas2.showNotice(UiText.NoWhiteItemMsg);
		}

	}

	private static void collectOwned(ItemList source) {
		selectedItems.clear();

		for (int i = 0; i < source.size(); i++) {
			Item item = (Item) source.get(i);
			// Same as collectSellable, but subType 1 items are collected too.
			if (item.category == 3 && (item.subType == 0 || item.subType == 1) && item.baseId >= 0 && item.baseId <= 5) {
				selectedItems.add(item);
			}
		}

		if (selectedItems.size() > 0) {
			GameCanvas2.showDialogWithButton(new StringBuffer(String.valueOf(UiText.SellPrefix)).append(selectedItems.size()).append(" ").append(UiText.ItemWord).append(" ").append(UiText.WhiteGreenLabel).append("?").toString(), confirmButton, true);
		} else {
			GameCanvas2.showNotice(UiText.NoWhiteGreenItemMsg);
		}

	}

	public final ItemList loadItems() {
		ItemList itemlist = null;
		Item current;
		// Sets `selected` as a side effect, so the later actions work on the row that was current
		// when the options were built.
		if ((current = (Item) items.get(selectedRow)) != null) {
			selected = current;
			itemlist = selected.getDrops(tabType);
			if (tabType == 0) {
				detailItems = Item.compareAttributes(selected);
			}

			// Tab 5 always offers the link button, and creates a list when the item gives no
			// options.
			if (tabType == 5) {
				if (itemlist == null) {
					itemlist = new ItemList();
				}

				itemlist.add(linkButton);
			}
		}

		return itemlist;
	}

	public final void afterDraw() {
		selectedAmount = 0;
		// The button is shown only for equipment owned by the player (ownerId equal to idleTicks,
		// or 0 or less) whose level differs from the matching entry looked up by baseId.
		if (selected != null && selected.category == 3 && (selected.ownerId == GameScene2.playerState.idleTicks || selected.ownerId <= 0)) {
			Item wItem = (Item) GameScene2.playerState.clipWidth.get(new StringBuffer().append(selected.baseId).toString());
			if (selected != null && wItem != null && selected.level != wItem.level) {
				this.compareButton = new Widget(UiText.PotentialPointsLabel, 31, 0, this);
				// Places the button 10 pixels inside the bottom-right corner of the popup, with
				// the popup height reduced by its overflow.
				int qh = selected.panelHeight - selected.overflow;
				compareButton.configure(popupX + selected.panelWidth - 10, popupY + qh - 10, Draw.font, new StringBuffer("  +").append(wItem.level).toString());
			} else {
				if (this.compareButton != null) {
					// Moved to -50, -50 with an empty label instead of being removed, so the field
					// stays non-null.
					this.compareButton.configure(-50, -50, Draw.font, "");
				}

			}
		} else {
			if (this.compareButton != null) {
				this.compareButton.configure(-50, -50, Draw.font, "");
			}

		}
	}

	public final void onSelect(int selectedIndex) {
		this.page = selectedIndex;
		// (page - 1) / columns + 1 gives the row count for a positive page; page 7 with 3 columns
		// gives 6 / 3 + 1 = 3 rows of MenuPanel.panelX height.
		int contentHeight = ((this.page - 1) / columns + 1) * MenuPanel.panelX - this.buttonHeight + this.cursorSpeed;
		this.scroll = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, contentHeight, true);
		// The scrollbar sits right of the button area, inset by half of cursorSpeed at the top and
		// shortened by twice cursorSpeed.
		this.scrollBar.setBounds(buttonX + buttonWidth + this.cursorSpeed, buttonY + (this.cursorSpeed / 2), buttonHeight - (this.cursorSpeed << 1));
	}

	public final void selectItemById(short itemId) {
		new StringBuffer("Use ").append(itemId).append(" size Shop ").append(items.size());

		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			// Each matching item gets subType 1 and every other item gets 0; if several match, the
			// last one becomes selectedRow, and if none match selectedRow keeps its old value.
			if (this.tabType == 7) {
				if (item.key == itemId) {
					this.selectedRow = i;
					item.subType = 1;
				} else {
					item.subType = 0;
				}
			} else if (item.imageId == itemId) {
				this.selectedRow = i;
				item.subType = 1;
			} else {
				item.subType = 0;
			}
		}

		this.hidden = false;
		// Reloads the options for the new row, which also updates `selected`.
		this.setItems(loadItems());
	}

	public static void clears() {
		sellSelectedButton = null;
		sellAllButton = null;
		confirmButton = null;
		priceMultiplier = 0;
		maxPrice = 0;
		unitPrice = 0;
		selectedQuantity = 0;
		// Set to null, so initStatics must run again before any collect method.
		selectedItems = null;
		selectedAmount = 0;
	}

	static {
		// Registers the class before cinitclone creates the shared list and sets the default
		// quantity.
		Static.regClass(83);
		cinitclone();
	}

}
