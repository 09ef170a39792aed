/*
 * Shows an item grid for one tab and turns button presses into server commands for selling,
 * discarding, depositing, cutting, hotkeys, pet and equipment actions. initButtons gives each
 * button an action code and parameter that come back into onClick, whose switch sends a command,
 * opens a list, prompt or quantity dialog, or changes local state. Dialog buttons carry a
 * follow-up action: 26 leads to 8 and then 9, 12 leads to 13, 27 and 29 lead to 30, and 14 or 15
 * lead to 16. Static fields carry state between these steps, so quantity and selectedItems must be
 * set before the actions that read them.
 */
package game11;

public final class ShopPanel extends ItemGrid {
	
	/**
	 * Chooses the button set in initButtons, the option handling in loadItems and whether
	 * selectItem matches by code (7) or by id.
	 */
	private byte tabType;
	public Button primaryButton, secondaryButton, tertiaryButton,
			sellButton, buyButton, upgradeButton,
			repairButton, infoButton,
			closeButton, prevPageButton,
			nextPageButton, equipButton,
			dropButton;
	private Button quantityButton, priceButton, unitPriceButton, useButton;
	/**
	 * These static buttons are only assigned by the default branch of initButtons, so every panel
	 * shares the ones built by the last panel that took that branch.
	 */
	public static Button confirmButton, cancelButton;
	private static Button callbackButton;
	public static short unitPriceFactor, maxPrice, unitPrice;
	/**
	 * Set by action 8 and sent by action 9; it stays static because the prompt's button calls back
	 * later.
	 */
	private static short quantity;
	/**
	 * Filled by the sell prompts and sent item by item by applyAllSelected.
	 */
	private static ObjectList selectedItems;
	/**
	 * Holds the comparison level chosen in action 31; onTooltipShown resets it to 0.
	 */
	public static int pendingPrice;
	
	static {
		Static.regClass(83);
		cinitclone();
	}
	
	public static void initDefaults() {
		quantity = 1;
		selectedItems = new ObjectList((byte) 0);
		pendingPrice = 0;
	}
	
	public static void cinitclone() {
		IntList.add(34);
		initDefaults();
	}
	
	/**
	 * The grid size comes from Player.winCount rather than from a parameter.
	 */
	public ShopPanel(String title, ObjectList items, byte tabType, int gridId) {
		super(title, items, Player.winCount, gridId);
		this.tabType = tabType;
		this.kind = 0;
	}
	
	public final void setTabType(byte type) {
		this.tabType = type;
	}
	
	public final void initButtons() {
		new StringBuffer("init tab type ").append(this.tabType);
		// Tabs 7 and 6 both get use/remove/choose buttons, but 7 sends pet actions (34, 35) and 6
		// sends item actions (32, 33); tab 5 gets sell buttons; all other tabs get the full
		// inventory set.
		if(this.tabType == 7) {
			this.primaryButton = new Button(GameText.useLabel, 34, this);
			this.dropButton = new Button(GameText.removeLabel, 35, this);
			this.selectButton = new Button(GameText.chooseLabel, 10, this);
		} else if(this.tabType == 6) {
			this.primaryButton = new Button(GameText.useLabel, 32, this);
			this.dropButton = new Button(GameText.removeLabel, 33, this);
			this.selectButton = new Button(GameText.chooseLabel, 10, this);
		} else if(this.tabType == 4) {
			this.primaryButton = new Button(GameText.useLabel, 0, this);
			this.selectButton = new Button(GameText.chooseLabel, 10, this);
		} else if(this.tabType == 5) {
			this.equipButton = new Button(GameText.sellLabel, 27, this);
			this.selectButton = new Button(GameText.chooseLabel, 10, this);
			this.useButton = new Button(GameText.sellBeryLabel, 29, this);
		} else {
			this.primaryButton = new Button(GameText.useLabel, 0, this);
			this.secondaryButton = new Button(GameText.hotkeyLabel, 1, this);
			this.tertiaryButton = new Button(GameText.useLabel, 7, this);
			this.sellButton = new Button(GameText.sellLabel, 26, 0, this);
			this.buyButton = new Button(GameText.discardLabel, 26, 1, this);
			this.infoButton = new Button(GameText.sellMultipleLabel, 17, this);
			this.upgradeButton = new Button(GameText.depositLabel, 11, 0, this);
			this.repairButton = new Button(GameText.depositLabel, 21, 0, this);
			this.selectButton = new Button(GameText.chooseLabel, 10, this);
			// Creates an upgrade button with action 18 but keeps no reference, so none of the
			// menus built here offers it.
			new Button(GameText.upgradeLabel, 18, this);
			this.quantityButton = new Button(GameText.autoCutLabel, 19, this);
			this.priceButton = new Button(GameText.cutAllMaterialsLabel, 28, 0, this);
			this.unitPriceButton = new Button(GameText.cutAllGemsLabel, 28, 1, this);
			this.closeButton = new Button(GameText.functionsLabel, 23, this);
			this.prevPageButton = new Button(GameText.chooseLabel, 24, this);
			this.nextPageButton = new Button(GameText.chooseLabel, 25, this);
			confirmButton = new Button(GameText.whiteLabel, 14, this);
			cancelButton = new Button(GameText.whiteGreenLabel, 15, this);
			callbackButton = new Button(GameText.sellLabel, 16, this);
			this.overlayButton = new Button(GameText.addPrefix, 31, this);
		}
	}
	
	/**
	 * action is the button's action code and param its parameter; each case that needs a selection
	 * returns at once when selectedItem is null.
	 */
	public final void onClick(int action, int param) {
		// The loop runs once, except when action 26 rewrites action to 8 and continues; every
		// other path reaches the return at the end.
		while(true) {
			int value;
			Item stock;
			switch(action) {
			case 0:
				if(this.selectedItem != null && (this.selectedItem.type == 4 || this.selectedItem.type == 8)) {
					this.selectedItem.updateInput();
				}
				break;
			case 1:
				ObjectList keyOptions = new ObjectList();
				// Builds two hotkey choices for slots 3 and 4: touch devices show 4 and 5, named
				// keys show skillKeyNames[3] and [4], and other devices show (value<<1)+1, so 7
				// and 9.
				for(value = 3; value < 5; value++) {
					Button showLabel;
					if(MainCanvas.hasPointerEvents) {
						showLabel = new Button(new StringBuffer(String.valueOf(GameText.keyPrefix)).append(" ").append(value + 1).toString(), 2, value, this);
					} else {
						if(Settings.useSkillKeyNames) {
							showLabel = new Button(new StringBuffer(String.valueOf(GameText.keyPrefix)).append(" ").append(GameText.skillKeyNames[value]).toString(), 2, value, this);
						} else {
							showLabel = new Button(new StringBuffer(String.valueOf(GameText.keyPrefix)).append(" ").append((value << 1) + 1).toString(), 2, value, this);
						}
					}
					keyOptions.add(showLabel);
				}
				MainCanvas.tutorialPanel.showList(keyOptions, 2, GameText.hotkeyLabel);
				break;
			case 2:
				if(this.selectedItem != null && this.selectedItem.type == 4) {
					// Only type 4 items can be bound; param is the slot chosen in the list from
					// action 1.
					Player.setSlot(param, null, this.selectedItem);
					GameHud.cooldownTotal = 100;
				}
				break;
			case 7:
				if(this.selectedItem == null) {
					return;
				}
				CommandSender.getInstance().sendShortByteBare(this.selectedItem.code, this.selectedItem.type);
				break;
			case 8:
				if(this.selectedItem == null) {
					return;
				}
				quantity = 1;
				// Type 3 items always use quantity 1, as does any case with no open dialog; text
				// that does not parse also gives 1, and a negative number becomes 1.
				if(this.selectedItem.type != 3 && inputDialog != null) {
					try {
						short parsed;
						if((parsed = (short)Integer.parseInt(inputDialog.textField.getText())) < 0) {
							parsed = 1;
						}
						quantity = parsed;
					} catch(Exception e) {
						quantity = 1;
					}
					// Clamps to the stack size, e.g. typing 50 for a stack of 12 gives 12.
					if(quantity > this.selectedItem.count) {
						quantity = this.selectedItem.count;
					}
				}
				String[] args;
				if(param == 0) {
					int price;
					if(this.selectedItem.type == 3) {
						// Type 3 prices come from variant and rank, capped at maxPrice: variant 1,
						// rank 25, factor 10 gives 30 + (2 + 2 + 1) * 10 = 80, reduced to 60 if
						// maxPrice is 60.
						if((price = 30 + ((this.selectedItem.variant << 1) + this.selectedItem.rank / 10 + 1) * unitPriceFactor) > maxPrice) {
							price = maxPrice;
						}
					} else {
						// Other items sell at quantity times unitPrice, e.g. 3 * 20 = 60.
						price = quantity * unitPrice;
					}

					args = new String[] {
						new StringBuffer(String.valueOf(quantity)).toString(),
						this.selectedItem.baseName,
						new StringBuffer(String.valueOf(price)).toString(),
						GameText.beriCurrency
					};

					MainCanvas.showButtonPrompt(
						TextUtil.formatMessage(GameText.sellConfirmFormat, args),
						new Button(GameText.sellLabel, 9, 0, this), true
					);

				} else {
					args = new String[] {
						new StringBuffer().append(quantity).toString(),
						this.selectedItem.baseName
					};

					MainCanvas.showButtonPrompt(
						TextUtil.formatMessage(GameText.discardConfirmFormat, args),
						new Button(GameText.discardLabel, 9, 1, this), true
					);
				}
				break;
			case 9:
				if(this.selectedItem == null) {
					return;
				}
				// param is 0 for sell and 1 for discard, taken from the confirm button built in
				// action 8; quantity must come from that step.
				CommandSender.getInstance().sendByteShortByteShort((byte)param, this.selectedItem.code, this.selectedItem.type, quantity);
				MainCanvas.closeAllScreens();
				break;
			case 10:
				ObjectList itemOptions;
				if((itemOptions = this.loadItems()) != null) {
					MainCanvas.tutorialPanel.showList(itemOptions, 2, GameText.menuLabel);
				}
				break;
			case 11:
				if(this.selectedItem == null) {
					return;
				}
				CommandSender.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.type, 1);
				break;
			case 12:
				MainCanvas.closeAllScreens();
				if(this.selectedItem == null) {
					return;
				}
				// A single item is deposited at once; larger stacks ask for an amount, which
				// action 13 reads.
				if(this.selectedItem.count == 1) {
					CommandSender.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.type, 1);
				} else {
					inputDialog = MainCanvas.showInput(GameText.enterQuantityMessage, new Button(GameText.depositLabel, 13, 0, this), this.selectedItem.displayName);
					MainCanvas.overlay = inputDialog;
				}
				break;
			case 13:
				if(this.selectedItem == null) {
					return;
				}
				try {
					if((value = Integer.parseInt(inputDialog.textField.getText())) < 0) {
						value = 1;
					}
				} catch(Exception e) {
					value = 1;
				}
				// The amount is clamped to the stack found in Player.inventory; if no stack is
				// found, nothing is sent and the screens stay open.
				if((stock = Item.findByTypeAndCode(this.selectedItem.type, this.selectedItem.code, Player.inventory)) != null) {
					if(value > stock.count) {
						value = stock.count;
					}
					MainCanvas.closeAllScreens();
					CommandSender.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.type, value);
				}
				break;
			case 14:
				showSellPrompt(this.items);
				break;
			case 15:
				showSellAllPrompt(this.items);
				break;
			case 16:
				applyAllSelected();
				break;
			case 17:
				ObjectList sellOptions;
				(sellOptions = new ObjectList()).add(confirmButton);
				sellOptions.add(cancelButton);
				MainCanvas.tutorialPanel.showList(sellOptions, 2, GameText.sellMultipleLabel);
				break;
			case 18:
				if(this.selectedItem == null) {
					return;
				}
				CommandSender.getInstance().sendByteShortByteAlt((byte)1, this.selectedItem.code, (byte)0);
				break;
			case 19:
				ObjectList chestOptions = new ObjectList();
				chestOptions.add(new Button(GameText.materialsLabel, 20, 1, this));
				chestOptions.add(new Button(GameText.inlayGemsLabel, 20, 2, this));
				chestOptions.add(new Button(GameText.bothLabel, 20, 3, this));
				chestOptions.add(new Button(GameText.skipLabel, 20, 4, this));
				MainCanvas.showOptions(GameText.autoPutInChestQuestion, chestOptions, false);
				break;
			case 20:
				// Param 4 resets the view to 0; 1 and 3 run dropInventory, and 2 and 3 run
				// showInventoryPotions.
				if(param == 4) {
					Player.inventoryView = 0;
					Account.refresh();
					MainCanvas.closeAllScreens();
				} else {
					Player.inventoryView = (byte)param;
					Account.refresh();
					if(Player.inventoryView == 1 || Player.inventoryView == 3) {
						Player.dropInventory();
					}
					if(Player.inventoryView == 2 || Player.inventoryView == 3) {
						Player.showInventoryPotions();
					}
					MainCanvas.closeAllScreens();
				}
				break;
			case 21:
				if(this.selectedItem == null) {
					return;
				}
				// Stacks of one are sent directly; larger stacks offer All (action 22) or Quantity
				// (action 12).
				if(this.selectedItem.count == 1) {
					CommandSender.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.type, 1);
				} else {
					ObjectList cutOptions = new ObjectList();
					cutOptions.add(new Button(GameText.allLabel, 22, 0, this));
					cutOptions.add(new Button(GameText.quantityLabel, 12, 0, this));
					MainCanvas.showOptionsTitled(new StringBuffer(String.valueOf(GameText.cutHowManyPrompt)).append(this.selectedItem.displayName).toString(), cutOptions, this.selectedItem.baseName);
				}
				break;
			case 22:
				if(this.selectedItem == null) {
					return;
				}
				// Only param 0 sends the whole stack, but screens close either way.
				if(param == 0) {
					CommandSender.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.code, this.selectedItem.type, this.selectedItem.count);
				}
				MainCanvas.closeAllScreens();
				break;
			case 23:
				ObjectList cutModeOptions;
				(cutModeOptions = new ObjectList()).add(this.priceButton);
				cutModeOptions.add(this.unitPriceButton);
				cutModeOptions.add(this.quantityButton);
				MainCanvas.tutorialPanel.showList(cutModeOptions, 2, GameText.menuLabel);
				break;
			case 24:
				ObjectList discardMenu;
				(discardMenu = new ObjectList()).add(this.buyButton);
				MainCanvas.tutorialPanel.showList(discardMenu, 2, GameText.menuLabel);
				break;
			case 25:
				ObjectList sellMenu;
				(sellMenu = new ObjectList()).add(this.sellButton);
				MainCanvas.tutorialPanel.showList(sellMenu, 2, GameText.menuLabel);
				break;
			case 26:
				if(this.selectedItem == null) {
					return;
				}
				// type 3 skips the quantity input and goes straight to the confirmation step
				if(this.selectedItem.type == 3) {
					action = 8;
					continue;
				}
				if(param == 0) {
					inputDialog = MainCanvas.showInput(GameText.enterQuantityMessage, new Button(GameText.sellLabel, 8, 0, this), this.selectedItem.displayName);
				} else {
					inputDialog = MainCanvas.showInput(GameText.enterQuantityMessage, new Button(GameText.discardLabel, 8, 1, this), this.selectedItem.displayName);
				}
				MainCanvas.overlay = inputDialog;
				break;
			case 27:
				if(this.selectedItem == null) {
					return;
				}
				// Type 3 items are sold one at a time without a dialog; other types ask for an
				// amount that action 30 reads with param 1.
				if(this.selectedItem.type == 3) {
					CommandSender.getInstance().sendFourFieldsTwo((byte)10, targetNpcId, this.selectedItem.code, this.selectedItem.type, (short)1);
				} else {
					inputDialog = MainCanvas.showInput(GameText.enterQuantityMessage, new Button(GameText.sellLabel, 30, 1, this), this.selectedItem.displayName);
					MainCanvas.overlay = inputDialog;
				}
				break;
			case 28:
				if(param == 0) {
					Player.dropInventory();
				}
				if(param == 1) {
					Player.showInventoryPotions();
				}
				break;
			case 29:
				// Leads to action 30 with param 0, which sends the amount with code 0 and type 4
				// instead of the selected item.
				inputDialog = MainCanvas.showInput(GameText.sellBeryPrompt, new Button(GameText.sellLabel, 30, 0, this), GameText.beriCurrency);
				MainCanvas.overlay = inputDialog;
				break;
			case 30:
				try {
					// Same parsing rule as action 13: negative or unparsable text becomes 1; the
					// value is then cast to short for sending.
					if((value = Integer.parseInt(inputDialog.textField.getText())) < 0) {
						value = 1;
					}
				} catch(Exception e) {
					value = 1;
				}
				if(param == 0) {
					CommandSender.getInstance().sendFourFieldsTwo((byte)10, targetNpcId, (short)0, (byte)4, (short)value);
				} else {
					if(this.selectedItem == null) {
						return;
					}
					CommandSender.getInstance().sendFourFieldsTwo((byte)10, targetNpcId, this.selectedItem.code, this.selectedItem.type, (short)value);
				}
				break;
			case 31:
				// The feature notice and subscription registration happen only while ssItemFlag is
				// 0, and the flag is then set so they run once.
				if(MainCanvas.ssItemFlag == 0) {
					MainCanvas.showInfo(GameText.compareFeatureText);
					try {
						MathUtil.registerSubscription("SUB_SSITEM", new byte[] {1});
					} catch(Exception e) {
						e.printStackTrace();
					}
					MainCanvas.ssItemFlag = 1;
				}
				if(this.selectedItem != null) {
					// Looks up the item of the same groupId; param 0 compares stats at that item's
					// level and param 1 shows plain stat changes.
					Item item = (Item)GameScene.localPlayer.chatLog.lookup(new StringBuffer().append(this.selectedItem.groupId).toString());
					if(param == 0) {
						pendingPrice = item.level;
						this.secondaryItems = Item.getStatChangesAt(this.selectedItem, pendingPrice);
						this.overlayButton.label = new StringBuffer("  +").append(this.selectedItem.level).toString();
						// Flips the button's parameter and label, so the next press switches back
						// to the other view.
						this.overlayButton.actionParam = 1;
					} else if(param == 1) {
						pendingPrice = 0;
						this.secondaryItems = Item.getStatChanges(this.selectedItem);
						this.overlayButton.label = new StringBuffer("  +").append(item.level).toString();
						this.overlayButton.actionParam = 0;
					}
				}
				break;
			case 32:
				// Acts on the grid entry at index status, not on selectedItem.
				Item useTarget = (Item)items.get(this.status);
				CommandSender.getInstance().sendByteByteShort((byte)2, (byte)1, useTarget.id);
				break;
			case 33:
				Item removeTarget = (Item)items.get(this.status);
				CommandSender.getInstance().sendByteByteShort((byte)2, (byte)0, removeTarget.id);
				break;
			case 34:
				Item petUseTarget = (Item)items.get(this.status);
				CommandSender.getInstance().sendPetAction((byte)1, petUseTarget.code);
				break;
			case 35:
				Item petRemoveTarget = (Item)items.get(this.status);
				CommandSender.getInstance().sendPetAction((byte)0, petRemoveTarget.code);
				break;
			}
			return;
		}
	}
	
	/**
	 * Sends one command per collected item with quantity 1, then closes all screens.
	 */
	private static void applyAllSelected() {
		Item itm;
		for(int j=0;j<selectedItems.size();j++) {
			itm = (Item)selectedItems.get(j);
			CommandSender.getInstance().sendByteShortByteShort((byte)0,itm.code,itm.type,(short)1);
		}
		MainCanvas.closeAllScreens();
	}
	
	private static void showSellPrompt(ObjectList sellable) {
		selectedItems.clear();
		for(int c=0;c<sellable.size();c++) {
			Item i = (Item)sellable.get(c);
			// The first prompt collects type 3 items with variant 0 and groupId from 0 to 5.
			if(i.type==3 && i.variant==0 && i.groupId>=0 && i.groupId<=5){
				selectedItems.add(i);
			}
		}
		if(selectedItems.size()>0) {
			MainCanvas.showButtonPrompt(new StringBuffer(String.valueOf(GameText.sellWantText)).append(selectedItems.size()).append(" ").append(GameText.itemWord).append(" ").append(GameText.whiteLabel).append("?").toString(),callbackButton,true);
		}else{
			MainCanvas.showInfo(GameText.noWhiteItemsMessage);
		}
	}
	
	private static void showSellAllPrompt(ObjectList sellable) {
		selectedItems.clear();
		for(int c=0;c<sellable.size();c++) {
			Item i = (Item)sellable.get(c);
			// The second prompt also accepts variant 1; otherwise the rule matches showSellPrompt.
			if(i.type==3 && (i.variant==0 || i.variant==1) && i.groupId>=0 && i.groupId<=5){
				selectedItems.add(i);
			}
		}
		if(selectedItems.size()>0) {
			MainCanvas.showButtonPrompt(new StringBuffer(String.valueOf(GameText.sellWantText)).append(selectedItems.size()).append(" ").append(GameText.itemWord).append(" ").append(GameText.whiteGreenLabel).append("?").toString(),callbackButton,true);
		}else{
			MainCanvas.showInfo(GameText.noWhiteGreenItemsMessage);
		}
	}
	
	/**
	 * Returns null when the entry at status is null, leaving selectedItem unchanged; otherwise
	 * makes that entry the selection and asks it for its options for this tab.
	 */
	public final ObjectList loadItems() {
		ObjectList options = null;
		Item sel;
		if((sel = (Item)this.items.get(this.status)) != null) {
			this.selectedItem = sel;
			options = this.selectedItem.getOptions(this.tabType);
			if(this.tabType == 0) {
				this.secondaryItems = Item.getStatChanges(this.selectedItem);
			}
			// Tab 5 always adds useButton, the only button that initButtons creates for that tab
			// alone, making a list when the item gave none.
			if(this.tabType == 5) {
				if(options == null) {
					options = new ObjectList();
				}
				options.add(this.useButton);
			}
		}
		return options;
	}
	
	public final void onTooltipShown() {
		pendingPrice = 0;
		// Only type 3 items whose socketCount equals the player's race, or is 0 or less, can show
		// the level comparison button.
		if(selectedItem!=null && selectedItem.type==3 && (selectedItem.socketCount==GameScene.localPlayer.race || selectedItem.socketCount<=0)) {
			Item pt = (Item)GameScene.localPlayer.chatLog.lookup(new StringBuffer().append(selectedItem.groupId).toString());
			if(selectedItem!=null && pt!=null && selectedItem.level!=pt.level){
				overlayButton = new Button(GameText.addPrefix,31,0,this);
				// Places the label at the popup's right edge, 10 pixels in from the cell corner.
				int xDelta = selectedItem.cellHeight-selectedItem.overflow;
				overlayButton.setTextAt(popupX + selectedItem.cellWidth-10,popupY+xDelta-10,InterfaceDrawer.cachedFontAw,new StringBuffer("  +").append(pt.level).toString());
			}else if(overlayButton!=null){
				// Moves the old overlay button off-screen with empty text instead of removing it.
				overlayButton.setTextAt(-50,-50,InterfaceDrawer.cachedFontAw,"");
			}
		}else if(overlayButton!=null){
			overlayButton.setTextAt(-50,-50,InterfaceDrawer.cachedFontAw,"");
		}
	}
	
	public final void onIdle(int count) {
		this.itemCount = count;
		// Rows are rounded up: 7 items in 3 columns gives 6/3 + 1 = 3 rows; 0 items still gives 1
		// row because -1/3 is 0 in Java.
		int contentHeight = ((this.itemCount - 1) / columns + 1) * InfoPanel.screenX;
		// The scroll range is content height minus visible height, plus slideSpeed.
		this.scrollBar = new Scrollbar(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, contentHeight - this.innerHeight + slideSpeed, true);
		this.scrollMarker.setBounds(this.buttonX + this.innerWidth + slideSpeed, this.buttonY + slideSpeed / 2, this.innerHeight - (slideSpeed << 1));
	}
	
	public final void selectItem(short code) {
		new StringBuffer("Use ").append((int)code).append(" size Shop ").append(this.items.size());

		// Marks the match with variant 1 and clears all others; if there is no match, status keeps
		// its old value, and if there are several, the last one wins.
		for(int i = 0; i < this.items.size(); i++) {
			Item item = (Item)this.items.get(i);
			if(this.tabType == 7) {
				if(item.code == code) {
					this.status = i;
					item.variant = 1;
				} else {
					item.variant = 0;
				}
			} else {
				if(item.id == code) {
					this.status = i;
					item.variant = 1;
				} else {
					item.variant = 0;
				}
			}
		}
		// Reopens the panel and rebuilds the option list from the new selection.
		this.closed = false;
		this.setOptionList(this.loadItems());
	}
	
	/**
	 * Sets selectedItems to null and quantity to 0, so initDefaults must run before any sell
	 * prompt or action 9.
	 */
	public static void clears() {
		confirmButton = null;
		cancelButton = null;

		callbackButton = null;
		unitPriceFactor = 0;
		maxPrice = 0;
		unitPrice = 0;
		quantity = 0;
		selectedItems = null;
		pendingPrice = 0;
	}
	
}
