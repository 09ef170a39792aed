/*
 * Shows an item grid whose command buttons depend on a tab type, and turns button presses into
 * dialogs and outgoing packets. Every action code given to the Buttons here matches a case of
 * onDrag, where the work happens. The select button (10) builds the focused item's options through
 * buildItemList. Sell or discard runs through a quantity dialog (26), a priced confirmation (8)
 * and the send (9). Static fields carry the chosen quantity and the multi-sell batch between
 * steps, and onRefresh2 places the enchant badge.
 */
package game18;

public final class ShopPanel2 extends ItemGridMenu {
	/**
	 * Picks the button set in initButtons and the options requested in buildItemList. Tab 7 makes
	 * selectItem match by code instead of id, tab 0 computes an upgrade diff and tab 5 adds the
	 * bonus button.
	 */
	private byte tabType;

	public Button itemButton;

	public Button useButton;

	public Button sellButton;

	public Button upgradeButtonB;

	public Button upgradeButtonA;

	public Button equipButtonA;

	public Button equipButtonB;

	public Button infoButton;

	private Button lockButton;

	private Button slotButtonA;

	public Button repairButton;

	public Button detailButtonA;

	public Button detailButtonB;

	public Button craftButton;

	private Button slotButtonB;

	private Button bonusButton;

	public Button discardButton;

	public static Button filterButtonA;

	public static Button filterButtonB;

	private static Button filterButton;

	/**
	 * Price inputs for the case 8 confirmation. Category 3 costs 30 plus a multiple of unitCost,
	 * capped at maxCost; other items cost quantity times costMultiplier. Only clears assigns them
	 * here.
	 */
	public static short unitCost;

	public static short maxCost;

	public static short costMultiplier;

	/**
	 * Set in case 8 and sent in case 9, so it must survive between the confirmation popup and the
	 * send; resetState starts it at 1.
	 */
	private static short selectedQuantity;

	/**
	 * Batch picked by selectSellable or selectUsable and sent by sellSelected; null after clears
	 * until resetState runs again.
	 */
	private static ObjectList selectedItems;

	/**
	 * Enchant of the equipped counterpart for the case 31 comparison, or 0 for plain upgrade
	 * diffs; onRefresh2 resets it.
	 */
	public static int ownedEnchant;

	static {
		Static.regClass(83);
		cinitclone();
	}

	public static void resetState() {
		selectedQuantity = 1;
		selectedItems = new ObjectList((byte) 0);
		ownedEnchant = 0;
	}

	public static void cinitclone() {
		Class229.add(34);
		resetState();
	}

	public ShopPanel2(String label, ObjectList items, byte tabType, int columns) {
		super(label, items, HeroUnit.maxMinions, columns);
		this.tabType = tabType;
		this.kind = 0;
	}

	public final void setTabType(byte tabType) {
		this.tabType = tabType;
	}

	/**
	 * Every branch creates primaryButton with action 10, which opens the option list. Tab 5 keeps
	 * bonusButton for buildItemList to append. The default branch also fills the static filter
	 * buttons shared by all instances.
	 */
	public final void initButtons() {
		new StringBuffer("init tab type ").append(this.tabType);
		if (this.tabType == 7) {
			this.itemButton = new Button(UiText.useLabel, 34, this);
			this.discardButton = new Button(UiText.unequipLabel, 35, this);
			this.primaryButton = new Button(UiText.selectLabel, 10, this);
		} else if (this.tabType == 6) {
			this.itemButton = new Button(UiText.useLabel, 32, this);
			this.discardButton = new Button(UiText.unequipLabel, 33, this);
			this.primaryButton = new Button(UiText.selectLabel, 10, this);
		} else if (this.tabType == 4) {
			this.itemButton = new Button(UiText.useLabel, 0, this);
			this.primaryButton = new Button(UiText.selectLabel, 10, this);
		} else if (this.tabType == 5) {
			this.craftButton = new Button(UiText.sellLabel, 27, this);
			this.primaryButton = new Button(UiText.selectLabel, 10, this);
			this.bonusButton = new Button(UiText.sellBeryLabel, 29, this);
		} else {
			this.itemButton = new Button(UiText.useLabel, 0, this);
			this.useButton = new Button(UiText.shortcutsLabel, 1, this);
			this.sellButton = new Button(UiText.useLabel, 7, this);
			this.upgradeButtonA = new Button(UiText.sellLabel, 26, 0, this);
			this.upgradeButtonB = new Button(UiText.discardLabel, 26, 1, this);
			this.infoButton = new Button(UiText.sellMultipleLabel, 17, this);
			this.equipButtonA = new Button(UiText.putInLabel, 11, 0, this);
			this.equipButtonB = new Button(UiText.putInLabel, 21, 0, this);
			this.primaryButton = new Button(UiText.selectLabel, 10, this);
			new Button(UiText.upgradeLabel, 18, this);
			this.lockButton = new Button(UiText.autoStoreLabel, 19, this);
			this.slotButtonA = new Button(UiText.cutAllMaterialsLabel, 28, 0, this);
			this.slotButtonB = new Button(UiText.cutAllGemsLabel, 28, 1, this);
			this.repairButton = new Button(UiText.functionsLabel, 23, this);
			this.detailButtonA = new Button(UiText.selectLabel, 24, this);
			this.detailButtonB = new Button(UiText.selectLabel, 25, this);
			filterButtonA = new Button(UiText.whiteLabel, 14, this);
			filterButtonB = new Button(UiText.whiteGreenLabel, 15, this);
			filterButton = new Button(UiText.sellLabel, 16, this);
			this.pvpBars = new Button(UiText.addPrefix, 31, this);
		}
	}

	/**
	 * Dispatches on the pressed button's action code. n picks a variant inside a case, such as 0
	 * to sell and 1 to discard in cases 8, 9 and 26, or the slot in case 2. height is reused as a
	 * price in case 8 and as a typed count in cases 13 and 30.
	 */
	public final void onDrag(int action, int n) {
		int height = 0;
		ObjectList buttons;
		switch (action) {
			case 0:
				if (this.selectedItem != null && (this.selectedItem.category == 4 || this.selectedItem.category == 8)) {
					this.selectedItem.onRefresh();
					break;
				}
				break;
			case 1:
				// Offers slots 3 and 4, labelled by input mode. Touch shows i + 1 (4 and 5), bound
				// keys show keyBindings[i], and otherwise (i << 1) + 1 gives 7 and 9.
				buttons = new ObjectList();
				for (int i = 3; i < 5; i++) {
					Button button = null;
					if (MainCanvas.hasPointerEvents) {
						button = new Button(new StringBuffer(String.valueOf(UiText.keyPrefix)).append(" ").append(i + 1).toString(), 2, i, this);
					} else if (Flags.keyBindingsEnabled) {
						button = new Button(new StringBuffer(String.valueOf(UiText.keyPrefix)).append(" ").append(UiText.keyBindings[i]).toString(), 2, i, this);
					} else {
						button = new Button(new StringBuffer(String.valueOf(UiText.keyPrefix)).append(" ").append((i << 1) + 1).toString(), 2, i, this);
					}
					buttons.add(button);
				}
				MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.shortcutsLabel);
				break;
			case 2:
				if (this.selectedItem != null && this.selectedItem.category == 4) {
					HeroUnit.applyOrderSlot(n, null, this.selectedItem);
					MapScreen.waitTimer = 100;
					break;
				}
				break;
			case 7:
				if (this.selectedItem == null) {
					break;
				}
				OutgoingPackets.getInstance().sendShortByteC(this.selectedItem.code, this.selectedItem.category);
				break;
			case 8:
				if (this.selectedItem == null) {
					break;
				}
				// Stays 1 for category 3. Otherwise the typed text is capped at the stack: "50"
				// with a stack of 12 gives 12, while negative or unparsable text falls back to 1.
				selectedQuantity = (short)1;
				if (this.selectedItem.category != 3 && this.numberDialog != null) {
					try {
						selectedQuantity = (short)Math.max(-1, Math.min(Integer.parseInt(this.numberDialog.inputField.getText()), this.selectedItem.stack));
						if (selectedQuantity < 0) {
							selectedQuantity = (short)1;
						}
					} catch (Exception e) {
						selectedQuantity = (short)1;
					}
				}
				if (n == 0) {
					if (this.selectedItem.category == 3) {
						// stock / 10 is integer division. For example, variant 2, stock 25 and
						// unitCost 10 give 30 + (4 + 2 + 1) * 10 = 100 before the maxCost cap.
						height = 30 + ((this.selectedItem.variant << 1) + this.selectedItem.stock / 10 + 1) * unitCost;
						if (height > maxCost) {
							height = maxCost;
						}
					} else {
						height = selectedQuantity * costMultiplier;
					}
					MainCanvas.showPopupWithButton(Screens.format(UiText.sellPromptFormat, new String[] { new StringBuffer(String.valueOf(selectedQuantity)).toString(), this.selectedItem.baseName, new StringBuffer(String.valueOf(height)).toString(), UiText.beriCurrency }), new Button(UiText.sellLabel, 9, 0, this), true);
					break;
				}
				MainCanvas.showPopupWithButton(Screens.format(UiText.discardPromptFormat, new String[] { new StringBuffer().append(selectedQuantity).toString(), this.selectedItem.baseName }), new Button(UiText.discardLabel, 9, 1, this), true);
				break;
			case 9:
				if (this.selectedItem == null) {
					break;
				}
				// n goes out as the first byte, so the sell-or-discard choice made in case 26
				// decides the server action. The quantity comes from case 8, which must run first.
				OutgoingPackets.getInstance().sendByteShortByteShort((byte)n, this.selectedItem.code, this.selectedItem.category, selectedQuantity);
				MainCanvas.closeAll();
				break;
			case 10:
				buttons = buildItemList();
				if (buttons != null) {
					MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.menuLabel);
				}
				break;
			case 11:
				if (this.selectedItem == null) {
					break;
				}
				OutgoingPackets.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.category, 1);
				break;
			case 12:
				MainCanvas.closeAll();
				if (this.selectedItem == null) {
					break;
				}
				// A single item is sent at once; larger stacks ask for a count that case 13 reads.
				if (this.selectedItem.stack == 1) {
					OutgoingPackets.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.category, 1);
				} else {
					this.numberDialog = MainCanvas.showChoice(UiText.enterQuantityMessage, new Button(UiText.putInLabel, 13, 0, this), this.selectedItem.displayName);
					MainCanvas.dialog = this.numberDialog;
				}
				break;
			case 13:
				if (this.selectedItem == null) {
					break;
				}
				try {
					// Negative or unparsable input becomes 1, and the count is capped at the stack
					// of the matching HeroUnit.playerUnits entry. With no match nothing is sent
					// and the dialog stays open.
					height = Integer.parseInt(this.numberDialog.inputField.getText());
					if (height < 0) {
						height = 1;
					}
				} catch (Exception e) {
					height = 1;
				}
				Item stored = Item.findByCategoryAndCode(this.selectedItem.category, this.selectedItem.code, HeroUnit.playerUnits);
				if (stored == null) {
					break;
				}
				if (height > stored.stack) {
					height = stored.stack;
				}
				MainCanvas.closeAll();
				OutgoingPackets.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.category, height);
				break;
			case 14:
				selectSellable(items);
				break;
			case 15:
				selectUsable(items);
				break;
			case 16:
				sellSelected();
				break;
			case 17:
				buttons = new ObjectList();
				buttons.add(filterButtonA);
				buttons.add(filterButtonB);
				MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.sellMultipleLabel);
				break;
			case 18:
				if (this.selectedItem == null) {
					break;
				}
				OutgoingPackets.getInstance().sendByteShortByteAlt((byte)1, this.selectedItem.code, (byte)0);
				break;
			case 19:
				buttons = new ObjectList();
				buttons.add(new Button(UiText.materialsLabel, 20, 1, this));
				buttons.add(new Button(UiText.gemsLabel, 20, 2, this));
				buttons.add(new Button(UiText.bothLabel, 20, 3, this));
				buttons.add(new Button(UiText.offPrefix, 20, 4, this));
				MainCanvas.showPopup(UiText.autoStoreMessage, buttons, false);
				break;
			case 20:
				// n follows the four choices built in case 19. 4 stores phase 0 and closes. 1 to 3
				// are stored and saved, then trigger autoCastUnitsA for 1 or 3 and autoCastSpellsA
				// for 2 or 3.
				if (n == 4) {
					HeroUnit.phase = 0;
					Credentials.save();
					MainCanvas.closeAll();
					break;
				}
				HeroUnit.phase = (byte)n;
				Credentials.save();
				if (HeroUnit.phase == 1 || HeroUnit.phase == 3) {
					HeroUnit.autoCastUnitsA();
				}
				if (HeroUnit.phase == 2 || HeroUnit.phase == 3) {
					HeroUnit.autoCastSpellsA();
				}
				MainCanvas.closeAll();
				break;
			case 21:
				if (this.selectedItem == null) {
					break;
				}
				// Single items go out directly. Stacks get a choice between the whole stack (case
				// 22) and a typed count (case 12).
				if (this.selectedItem.stack == 1) {
					OutgoingPackets.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.category, 1);
					break;
				}
				ObjectList elements = new ObjectList();
				elements.add(new Button(UiText.allLabel, 22, 0, this));
				elements.add(new Button(UiText.quantityLabel, 12, 0, this));
				MainCanvas.showPopupWithTitle(new StringBuffer(String.valueOf(UiText.cutHowManyPrompt)).append(this.selectedItem.displayName).toString(), elements, this.selectedItem.baseName);
				break;
			case 22:
				if (this.selectedItem == null) {
					break;
				}
				if (n == 0) {
					// Only n 0 sends, with the whole stack as quantity; the popup closes either
					// way.
					OutgoingPackets.getInstance().sendByteShortByteShort((byte)1, this.selectedItem.code, this.selectedItem.category, this.selectedItem.stack);
				}
				MainCanvas.closeAll();
				break;
			case 23:
				buttons = new ObjectList();
				buttons.add(this.slotButtonA);
				buttons.add(this.slotButtonB);
				buttons.add(this.lockButton);
				MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.menuLabel);
				break;
			case 24:
				buttons = new ObjectList();
				buttons.add(this.upgradeButtonB);
				MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.menuLabel);
				break;
			case 25:
				buttons = new ObjectList();
				buttons.add(this.upgradeButtonA);
				MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.menuLabel);
				break;
			case 26:
				if (this.selectedItem == null) {
					break;
				}
				if (this.selectedItem.category == 3) {
					// category 3 skips the quantity dialog and goes straight to the confirmation step
					onDrag(8, n);
					break;
				}
				// n is passed on to case 8 through the confirm button, which keeps the sell or
				// discard choice for the final send.
				if (n == 0) {
					this.numberDialog = MainCanvas.showChoice(UiText.enterQuantityMessage, new Button(UiText.sellLabel, 8, 0, this), this.selectedItem.displayName);
				} else {
					this.numberDialog = MainCanvas.showChoice(UiText.enterQuantityMessage, new Button(UiText.discardLabel, 8, 1, this), this.selectedItem.displayName);
				}
				MainCanvas.dialog = this.numberDialog;
				break;
			case 27:
				if (this.selectedItem == null) {
					break;
				}
				if (this.selectedItem.category == 3) {
					// Category 3 goes out at once with quantity 1 and the current pendingAction.
					// Other items go through a quantity dialog confirmed in case 30 with n 1.
					OutgoingPackets.getInstance().sendFiveFieldsB((byte)10, this.pendingAction, this.selectedItem.code, this.selectedItem.category, (short)1);
					break;
				}
				this.numberDialog = MainCanvas.showChoice(UiText.enterQuantityMessage, new Button(UiText.sellLabel, 30, 1, this), this.selectedItem.displayName);
				MainCanvas.dialog = this.numberDialog;
				break;
			case 28:
				if (n == 0) {
					HeroUnit.autoCastUnitsA();
				}
				if (n == 1) {
					HeroUnit.autoCastSpellsA();
				}
				break;
			case 29:
				this.numberDialog = MainCanvas.showChoice(UiText.sellBeriPrompt, new Button(UiText.sellLabel, 30, 0, this), UiText.beriCurrency);
				MainCanvas.dialog = this.numberDialog;
				break;
			case 30:
				try {
					height = Integer.parseInt(this.numberDialog.inputField.getText());
					if (height < 0) {
						height = 1;
					}
				} catch (Exception e) {
					height = 1;
				}
				// n 0 answers the currency prompt from case 29 and sends code 0, category 4 with
				// the typed amount. n 1 sends the selected item with the typed count.
				if (n == 0) {
					OutgoingPackets.getInstance().sendFiveFieldsB((byte)10, this.pendingAction, (short)0, (byte)4, (short)height);
					return;
				}
				if (this.selectedItem == null) {
					return;
				}
				OutgoingPackets.getInstance().sendFiveFieldsB((byte)10, this.pendingAction, this.selectedItem.code, this.selectedItem.category, (short)height);
				break;
			case 31:
				// The notice appears only while ssItemFlag is 0. The flag is then set and a
				// one-byte SUB_SSITEM record written; a write failure is printed and the flag is
				// still set.
				if (MainCanvas.ssItemFlag == 0) {
					MainCanvas.showMessage(UiText.compareFeatureMessage);
					try {
						Trig.writeFile("SUB_SSITEM", new byte[] { 1 });
					} catch (Exception e) {
						e.printStackTrace();
					}
					MainCanvas.ssItemFlag = 1;
				}
				if (this.selectedItem != null) {
					// The equipped counterpart is keyed by the item's ownerKey as a decimal
					// string. n 0 diffs against its enchant and labels the badge with the selected
					// item's enchant. n 1 shows the plain upgrade diff labelled with the equipped
					// enchant, and each branch sets menuParam to the other branch's value.
					final Item equipped = (Item)GameScene.localPlayer.chatBubble.get(new StringBuffer().append(this.selectedItem.ownerKey).toString());
					if (n == 0) {
						ownedEnchant = equipped.enchant;
						this.altItems = Item.computeEnchantDiff(this.selectedItem, ownedEnchant);
						this.pvpBars.label = new StringBuffer("  +").append(this.selectedItem.enchant).toString();
						this.pvpBars.menuParam = 1;
					} else if (n == 1) {
						ownedEnchant = 0;
						this.altItems = Item.computeUpgradeDiff(this.selectedItem);
						this.pvpBars.label = new StringBuffer("  +").append(equipped.enchant).toString();
						this.pvpBars.menuParam = 0;
					}
				}
				break;
			case 32:
				// Cases 32 to 35 use the focused grid entry, not selectedItem. 32 and 33 send its
				// id with 1 or 0; 34 and 35 send its code as a pet command with 1 or 0.
				final Item usedItem = (Item)items.get(this.focusIndex);
				OutgoingPackets.getInstance().sendByteByteShort((byte)2, (byte)1, usedItem.id);
				break;
			case 33:
				final Item unequippedItem = (Item)items.get(this.focusIndex);
				OutgoingPackets.getInstance().sendByteByteShort((byte)2, (byte)0, unequippedItem.id);
				break;
			case 34:
				final Item usedPet = (Item)items.get(this.focusIndex);
				OutgoingPackets.getInstance().sendPetCommand((byte)1, usedPet.code);
				break;
			case 35:
				final Item unequippedPet = (Item)items.get(this.focusIndex);
				OutgoingPackets.getInstance().sendPetCommand((byte)0, unequippedPet.code);
				break;
		}
	}

	/**
	 * One packet per batched item, with first byte 0 as in a single sell and quantity 1 each.
	 */
	private static void sellSelected() {
		for (int i = 0; i < selectedItems.size(); i++) {
			final Item item = (Item)selectedItems.get(i);
			OutgoingPackets.getInstance().sendByteShortByteShort((byte)0, item.code, item.category, (short)1);
		}
		MainCanvas.closeAll();
	}

	/**
	 * Clearing first keeps repeated filtering from adding items twice. Only category 3, variant 0
	 * items with ownerKey 0 to 5 qualify, and the confirm button (action 16) hands the batch to
	 * sellSelected.
	 */
	private static void selectSellable(ObjectList filteredItems) {
		selectedItems.clear();
		for (int i = 0; i < filteredItems.size(); i++) {
			final Item item = (Item)filteredItems.get(i);
			if (item.category == 3 && item.variant == 0 && item.ownerKey >= 0 && item.ownerKey <= 5) {
				selectedItems.add(item);
			}
		}
		if (selectedItems.size() > 0) {
			MainCanvas.showPopupWithButton(new StringBuffer(String.valueOf(UiText.sellPrefixMessage)).append(selectedItems.size()).append(" ").append(UiText.itemWord).append(" ").append(UiText.whiteLabel).append("?").toString(), ShopPanel2.filterButton, true);
		} else {
			MainCanvas.showMessage(UiText.noWhiteItemMessage);
		}
	}

	/**
	 * Like selectSellable but also accepts variant 1, so it selects a superset of that list.
	 */
	private static void selectUsable(ObjectList filteredItems) {
		selectedItems.clear();
		for (int i = 0; i < filteredItems.size(); i++) {
			final Item item = (Item)filteredItems.get(i);
			if (item.category == 3 && (item.variant == 0 || item.variant == 1) && item.ownerKey >= 0 && item.ownerKey <= 5) {
				selectedItems.add(item);
			}
		}
		if (selectedItems.size() > 0) {
			MainCanvas.showPopupWithButton(new StringBuffer(String.valueOf(UiText.sellPrefixMessage)).append(selectedItems.size()).append(" ").append(UiText.itemWord).append(" ").append(UiText.whiteGreenLabel).append("?").toString(), ShopPanel2.filterButton, true);
		} else {
			MainCanvas.showMessage(UiText.noWhiteGreenItemMessage);
		}
	}

	/**
	 * Makes the focused entry the selected item and asks it for this tab's options. Returns null
	 * when that entry is null, or when getUseOptions gives null outside tab 5; case 10 then opens
	 * no menu.
	 */
	public final ObjectList buildItemList() {
		ObjectList elements = null;
		final Item item = (Item)this.items.get(this.focusIndex);
		if (item != null) {
			this.selectedItem = item;
			elements = this.selectedItem.getUseOptions(this.tabType);
			if (this.tabType == 0) {
				this.altItems = Item.computeUpgradeDiff(this.selectedItem);
			}
			if (this.tabType == 5) {
				if (elements == null) {
					elements = new ObjectList();
				}
				elements.add(this.bonusButton);
			}
		}
		return elements;
	}

	/**
	 * The badge shows only for a category 3 item whose bonus equals the player's race or is 0 or
	 * less, and whose equipped counterpart has a different enchant. It is then a new Button placed
	 * 10 pixels in from the cell's right and bottom edges. Otherwise it is moved to -50, -50 with
	 * an empty label.
	 */
	public final void onRefresh2() {
		ownedEnchant = 0;
		if (this.selectedItem != null && this.selectedItem.category == 3 && (this.selectedItem.bonus == GameScene.localPlayer.race || this.selectedItem.bonus <= 0)) {
			final Item equipped = (Item)GameScene.localPlayer.chatBubble.get(new StringBuffer().append(this.selectedItem.ownerKey).toString());
			if (this.selectedItem != null && equipped != null && this.selectedItem.enchant != equipped.enchant) {
				this.pvpBars = new Button(UiText.addPrefix, 31, 0, this);
				int cellHeight = this.selectedItem.height - this.selectedItem.overflow;
				this.pvpBars.configure(super.menuX + this.selectedItem.width - 10, super.menuY + cellHeight - 10, PanelRenderer.textureSlot116, new StringBuffer("  +").append(equipped.enchant).toString());
			} else if (this.pvpBars != null) {
				this.pvpBars.configure(-50, -50, PanelRenderer.textureSlot116, "");
			}
		} else if (this.pvpBars != null) {
			this.pvpBars.configure(-50, -50, PanelRenderer.textureSlot116, "");
		}
	}

	/**
	 * Recomputes the scroll range for n slots as rows = (n - 1) / columns + 1. For example, 10
	 * slots in 4 columns give 3 rows, and 0 slots still give 1 row since -1 / 4 is 0 in Java.
	 * Content height is rows * baseX minus innerHeight plus one scrollStep.
	 */
	public final void handleAction(int n) {
		this.slot = n;
		final int contentHeight = ((this.slot - 1) / this.columns + 1) * super.baseX - super.innerHeight + super.scrollStep;
		super.scrollBar = new DragScroller(super.titleX, super.contentY, super.innerWidth, super.innerHeight, contentHeight, true);
		super.header.setBounds(super.titleX + super.innerWidth + super.scrollStep, super.contentY + super.scrollStep / 2, super.innerHeight - (super.scrollStep << 1));
	}

	/**
	 * Sets the variant of the entry matching n to 1 and every other to 0, matching by code on tab
	 * 7 and by id otherwise. The last match takes focus; with no match focusIndex keeps its old
	 * value. The option list is then rebuilt for the focused entry.
	 */
	public final void selectItem(short n) {
		new StringBuffer("Use ").append(n).append(" size Shop ").append(super.items.size());
		for (int i = 0; i < super.items.size(); i++) {
			final Item item = (Item)super.items.get(i);
			if (this.tabType == 7) {
				if (item.code == n) {
					super.focusIndex = i;
					item.variant = 1;
				} else {
					item.variant = 0;
				}
			} else if (item.id == n) {
				super.focusIndex = i;
				item.variant = 1;
			} else {
				item.variant = 0;
			}
		}
		super.idle = false;
		super.setItems(this.buildItemList());
	}

	/**
	 * resetState must run before the batch filters or sellSelected are used again, since they
	 * dereference selectedItems.
	 */
	public static void clears() {
		filterButtonA = null;
		filterButtonB = null;
		filterButton = null;
		unitCost = 0;
		maxCost = 0;
		costMultiplier = 0;
		selectedQuantity = 0;
		selectedItems = null;
		ownedEnchant = 0;
	}
}
