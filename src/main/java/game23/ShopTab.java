/*
 * Drives an item-grid panel whose buttons are Widgets built with numeric codes that match the
 * cases of onRelease. A Widget's extra constructor argument lines up with onRelease's attrIndex,
 * for example 0 for sell and 1 for discard. initButtons picks the button set from tabType, and
 * loadItems sets selectedItem from the highlighted cell and builds its menu. onRelease then opens
 * menus, amount boxes or confirm dialogs, or sends GameMessageSender requests. Multi-step flows
 * chain codes: 26 opens an amount box wired to 8, 8 shows a dialog wired to 9, and 9 sends the
 * request. Static fields such as sellQuantity and bulkItems carry state between those steps, so
 * resetState must have run since clears.
 */
package game23;

public final class ShopTab extends ItemGridPanel {
	
	/**
	 * Chooses the button set in initButtons and the matching rule in selectItem. 7 and 6 get
	 * use/unequip pairs, 4 gets use only, 5 gets shop sell plus sellBery, and any other value gets
	 * the full inventory set.
	 */
	private byte tabType;
	public Widget useButton;
    public Widget hotkeyButton;
    public Widget quickUseButton;
    public Widget discardButton;
    public Widget sellButton;
    public Widget putInOneButton;
    public Widget putInButton;
    public Widget sellManyButton;
    private Widget autoStoreButton;
    private Widget putInMaterialsButton;

    public Widget functionsButton;
    public Widget discardMenuButton;
    public Widget sellMenuButton;
    public Widget shopSellButton;
    private Widget putInGemsButton;
    private Widget sellBeryButton;

    public Widget unequipButton;
    public static Widget sellWhiteButton;
    public static Widget sellWhiteGreenButton;
    private static Widget confirmSellButton;
    /**
     * gearPriceStep and gearPriceMax feed the type-3 price formula in case 8. unitPrice is the
     * per-unit price for every other type.
     */
    public static short gearPriceStep;
    public static short gearPriceMax;
    public static short unitPrice;
    /**
     * Set by case 8 and read by case 9 after the confirm dialog, so the amount shown is the amount
     * sent.
     */
    private static short sellQuantity;
    /**
     * Filled by selectSellItems or selectUsableItems. useAllSelected sends one request per entry.
     */
    private static ObjectList bulkItems;
    /**
     * Enhance level used for the comparison preview. Case 31 sets it and each afterDraw call
     * resets it to 0.
     */
    public static int previewEnhanceLevel;

    public ShopTab(String title, ObjectList items, byte type, int width) {
        // The layout always comes from Player2.defaultLayout. The type is only stored here, and
        // the widgets come later from initButtons.
        super(title, items, Player2.defaultLayout, width);
        this.tabType = type;
        this.kind = 0;
    }
    
    public static void resetState() {
        // Starts at one unit with an empty bulk selection.
        sellQuantity = 1;
        bulkItems = new ObjectList((byte)0);
        previewEnhanceLevel = 0;
    }

    public final void setTabType(byte type) {
        this.tabType = type;
    }

    /**
     * Builds widgets for the current tabType only, so call it again after setTabType for the
     * change to reach the buttons.
     */
    public final void initButtons() {
    	new StringBuffer("init tab type ").append(this.tabType);
        // Tab 7 routes use/unequip to codes 34/35, which send pet messages. Tab 6 routes them to
        // 32/33, which send the item's spriteId.
        if (this.tabType == 7) {
        	this.useButton = new Widget(GameText.useLabel, 34, this);
        	this.unequipButton = new Widget(GameText.unequipLabel, 35, this);
        	this.actionButton = new Widget(GameText.selectLabel, 10, this);
        } else if (this.tabType == 6) {
            this.useButton = new Widget(GameText.useLabel, 32, this);
        	this.unequipButton = new Widget(GameText.unequipLabel, 33, this);
        	this.actionButton = new Widget(GameText.selectLabel, 10, this);
        } else if (this.tabType == 4) {
            this.useButton = new Widget(GameText.useLabel, 0, this);
            this.actionButton = new Widget(GameText.selectLabel, 10, this);
        } else if (this.tabType == 5) {
        	this.shopSellButton = new Widget(GameText.sellLabel, 27, this);
            this.actionButton = new Widget(GameText.selectLabel, 10, this);
            this.sellBeryButton = new Widget(GameText.sellBeryLabel, 29, this);
        } else {
            this.useButton = new Widget(GameText.useLabel, 0, this);
            this.hotkeyButton = new Widget(GameText.hotkeysLabel, 1, this);
            this.quickUseButton = new Widget(GameText.useLabel, 7, this);
            this.sellButton = new Widget(GameText.sellLabel, 26, 0, this);
            this.discardButton = new Widget(GameText.discardLabel, 26, 1, this);
            this.sellManyButton = new Widget(GameText.sellManyLabel, 17, this);
            this.putInOneButton = new Widget(GameText.putInLabel, 11, 0, this);
            this.putInButton = new Widget(GameText.putInLabel, 21, 0, this);
            this.actionButton = new Widget(GameText.selectLabel, 10, this);
            new Widget(GameText.upgradeLabel, 18, this);
            this.autoStoreButton = new Widget(GameText.autoStoreLabel, 19, this);
            this.putInMaterialsButton = new Widget(GameText.putInAllMaterialsLabel, 28, 0, this);
            this.putInGemsButton = new Widget(GameText.putInAllGemsLabel, 28, 1, this);
            this.functionsButton = new Widget(GameText.functionsLabel, 23, this);
            this.discardMenuButton = new Widget(GameText.selectLabel, 24, this);
            this.sellMenuButton = new Widget(GameText.selectLabel, 25, this);
            // These three are static, so cases 14 to 17 show the widgets of whichever tab last ran
            // this branch.
            sellWhiteButton = new Widget(GameText.whiteLabel, 14, this);
            sellWhiteGreenButton = new Widget(GameText.whiteGreenLabel, 15, this);
            confirmSellButton = new Widget(GameText.sellLabel, 16, this);
            this.popupButton = new Widget(GameText.addPrefix, 31, this);
        }
    }

    /**
     * Runs the action for a widget code. attrIndex is the widget's extra value, or the slot index
     * for hotkey widgets. Codes 3 to 6 and unknown codes do nothing.
     */
    public final void onRelease(int option, int attrIndex) {
        switch (option) {
            case 0:
                if (this.selectedItem != null && (this.selectedItem.type == 4 || this.selectedItem.type == 8)) {
                    this.selectedItem.onTick();
                    break;
                }

                break;
            case 1:
                ObjectList hotkeyButtons = new ObjectList();

                // Only slots 3 and 4 are offered. With touch the label shows slot+1, with
                // Config.useKeyNames it shows a key name, and otherwise it shows 2*slot+1, so slot
                // 3 shows 7 and slot 4 shows 9.
                for(int i = 3; i < 5; ++i) {
                    Widget widget;
                    if (GameCanvas.touchEnabled) {
                        widget = new Widget(new StringBuffer(GameText.keyPrefix).append(" ").append(i + 1).toString(), 2, i, this);
                    } else if (Config.useKeyNames) {
                        widget = new Widget(new StringBuffer(GameText.keyPrefix).append(" ").append(GameText.keyNames[i]).toString(), 2, i, this);
                    } else {
                        widget = new Widget(new StringBuffer(GameText.keyPrefix).append(" ").append((i << 1) + 1).toString(), 2, i, this);
                    }

                    hotkeyButtons.add(widget);
                }

                GameCanvas.tipBox.showMenu(hotkeyButtons, 2, GameText.hotkeysLabel);
                break;
            case 2:
                // The chosen slot reaches useItem as attrIndex. Only type 4 items are bound.
                if (this.selectedItem != null && this.selectedItem.type == 4) {
                    Player2.useItem(attrIndex, (ListItem)null, this.selectedItem);
                    PvpScreen.waitTicks = 100;
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                break;
            case 7:
                if (this.selectedItem == null) {
                    return;
                }

                GameMessageSender.getInstance().sendShortByteAlt2(this.selectedItem.itemId, this.selectedItem.type);
                break;
            case 8:
                if (this.selectedItem == null) {
                    return;
                }

                // Type 3 items always move one unit. Other types read the amount box when one
                // exists.
                sellQuantity = 1;
                if (this.selectedItem.type != 3 && this.priceInput != null) {
                    try {
                        // The short cast wraps large inputs, so 70000 becomes 4464. Negatives and
                        // parse failures fall back to 1, and zero is kept. The result is then
                        // capped at the item's current count.
                        sellQuantity = (short)Integer.parseInt(this.priceInput.input.getText());
                        if (sellQuantity < 0) {
                            sellQuantity = 1;
                        }
                    } catch (Exception e) {
                        sellQuantity = 1;
                    }

                    if (sellQuantity > this.selectedItem.current) {
                        sellQuantity = this.selectedItem.current;
                        }
                }

                int price;
                if (attrIndex == 0) {
                    if (this.selectedItem.type == 3) {
                        // gear price grows with grade and level, capped at the maximum
                        price = (this.selectedItem.column * 2 + this.selectedItem.cooldown / 10 + 1) * gearPriceStep + 30;
                        // For example, with column 2, cooldown 25 and step 10 the price is
                        // (4+2+1)*10+30 = 100, which is then lowered to gearPriceMax if larger.
                        if (price > gearPriceMax) {
                            price = gearPriceMax;
                        }
                    } else {
                        // The short operands are promoted, so the product is computed as an int.
                        price = sellQuantity * unitPrice;
                    }

                    // The confirm widget carries code 9 with attrIndex 0 for sell or 1 for
                    // discard, and case 9 sends that value as the request's first byte.
                    GameCanvas.showDialogPanel(StringUtil.format(GameText.sellConfirmFormat, new String[]{new StringBuffer().append(sellQuantity).toString(), this.selectedItem.baseName, new StringBuffer().append(price).toString(), GameText.beriLabel}), new Widget(GameText.sellLabel, 9, 0, this), true);
                } else {
                    GameCanvas.showDialogPanel(StringUtil.format(GameText.discardConfirmFormat, new String[]{new StringBuffer().append(sellQuantity).toString(), this.selectedItem.baseName}), new Widget(GameText.discardLabel, 9, 1, this), true);
                }

                // Nothing is sent yet. The request goes out only when the confirm widget fires
                // case 9.
                return;
            case 9:
                if (this.selectedItem == null) {
                    return;
                }

                // Sends the amount left in sellQuantity by case 8.
                GameMessageSender.getInstance().sendByteShortByteShort((byte)attrIndex, this.selectedItem.itemId, this.selectedItem.type, sellQuantity);
                GameCanvas.closeAllDialogs();
                break;
            case 10:
                // loadItems also sets selectedItem, so the menu acts on the highlighted cell.
                ObjectList menuItems = this.loadItems();
                if (menuItems != null) {
                    GameCanvas.tipBox.showMenu(menuItems, 2, GameText.menuLabel);
                }
                break;
            case 11:
                if (this.selectedItem == null) {
                    return;
                }

                GameMessageSender.getInstance().sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.type, 1);
                break;
            case 12:
                GameCanvas.closeAllDialogs();
                if (this.selectedItem == null) {
                    return;
                }

                // A stack of one skips the amount box. Larger stacks get a box whose confirm
                // routes to case 13.
                if (this.selectedItem.current == 1) {
                    GameMessageSender.getInstance().sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.type, 1);
                } else {
                    this.priceInput = GameCanvas.createInputBox(GameText.enterAmountMsg, new Widget(GameText.putInLabel, 13, 0, this), this.selectedItem.displayName);
                    GameCanvas.overlay = this.priceInput;
                }

                break;
            case 13:
                if (this.selectedItem == null) {
                    return;
                }

                int quantity;
                try {
                    // Unlike case 8, the value stays an int. Negatives and parse failures become
                    // 1.
                    quantity = Integer.parseInt(this.priceInput.input.getText());
                    if (quantity < 0) {
                        quantity = 1;
                    }
                } catch (Exception e) {
                    quantity = 1;
                }

                // The amount is capped at the count of the item Gear.scaleEnhance returns, and
                // nothing is sent when that lookup yields null.
                Gear scaledItem = Gear.scaleEnhance(this.selectedItem.type, this.selectedItem.itemId, Player2.scaleLevel);
                if (scaledItem != null) {
                    if (quantity > scaledItem.current) {
                        quantity = scaledItem.current;
                    }

                    GameCanvas.closeAllDialogs();
                    GameMessageSender.getInstance().sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.type, quantity);
                }
                break;
            case 14:
                // Cases 14 and 15 fill bulkItems and show a dialog confirmed by confirmSellButton,
                // which carries code 16.
                selectSellItems(this.items);
                break;
            case 15:
                selectUsableItems(this.items);
                break;
            case 16:
                useAllSelected();
                break;
            case 17:
                ObjectList sellMenuItems = new ObjectList();
                sellMenuItems.add(sellWhiteButton);
                sellMenuItems.add(sellWhiteGreenButton);
                GameCanvas.tipBox.showMenu(sellMenuItems, 2, GameText.sellManyLabel);
                break;
            case 18:
                if (this.selectedItem == null) {
                    return;
                }

                GameMessageSender.getInstance().sendByteShortByteAlt((byte)1, this.selectedItem.itemId, (byte)0);
                break;
            case 19:
                ObjectList autoPutInOptions = new ObjectList();
                autoPutInOptions.add(new Widget(GameText.materialsLabel, 20, 1, this));
                autoPutInOptions.add(new Widget(GameText.gemsLabel, 20, 2, this));
                autoPutInOptions.add(new Widget(GameText.bothLabel, 20, 3, this));
                autoPutInOptions.add(new Widget(GameText.offLabel, 20, 4, this));
                // Each option returns through code 20 with a mode: 1 materials, 2 gems, 3 both and
                // 4 off.
                GameCanvas.showDialog(GameText.autoStoreConfirmMsg, autoPutInOptions, false);
                break;
            case 20:
                // Mode 4 is stored as 0. Modes 1 to 3 are stored as given and applied at once, and
                // mode 3 runs both applyModeOne and applyModeTwo.
                if (attrIndex == 4) {
                    Player2.viewMode = 0;
                    ResourceLoader.flush();
                    GameCanvas.closeAllDialogs();
                } else {
                    Player2.viewMode = (byte)attrIndex;
                    ResourceLoader.flush();
                    if (Player2.viewMode == 1 || Player2.viewMode == 3) {
                        Player2.applyModeOne();
                    }

                    if (Player2.viewMode == 2 || Player2.viewMode == 3) {
                        Player2.applyModeTwo();
                    }

                    GameCanvas.closeAllDialogs();
                }
                break;
            case 21:
                if (this.selectedItem == null) {
                    return;
                }

                // A single unit goes straight out. Otherwise the user chooses all (code 22) or a
                // typed quantity (code 12).
                if (this.selectedItem.current == 1) {
                    GameMessageSender.getInstance().sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.type, 1);
                } else {
                    ObjectList amountOptions = new ObjectList();
                    amountOptions.add(new Widget(GameText.allLabel, 22, 0, this));
                    amountOptions.add(new Widget(GameText.quantityLabel, 12, 0, this));
                    GameCanvas.showConfirm(new StringBuffer(GameText.putInAmountPrompt).append(this.selectedItem.displayName).toString(), amountOptions, this.selectedItem.baseName);
                }
                break;
            case 22:
                if (this.selectedItem == null) {
                    return;
                }

                // Only attrIndex 0 sends, and it moves the whole current stack. Any other value
                // only closes dialogs.
                if (attrIndex == 0) {
                    GameMessageSender.getInstance().sendByteShortByteShort((byte)1, this.selectedItem.itemId, this.selectedItem.type, this.selectedItem.current);
                }

                GameCanvas.closeAllDialogs();
                break;
            case 23:
                ObjectList menuItems2 = new ObjectList();
                menuItems2.add(this.putInMaterialsButton);
                menuItems2.add(this.putInGemsButton);
                menuItems2.add(this.autoStoreButton);
                GameCanvas.tipBox.showMenu(menuItems2, 2, GameText.menuLabel);
                break;
            case 24:
                ObjectList menuItems3 = new ObjectList();
                menuItems3.add(this.discardButton);
                GameCanvas.tipBox.showMenu(menuItems3, 2, GameText.menuLabel);
                break;
            case 25:
                ObjectList menuItems4 = new ObjectList();
                menuItems4.add(this.sellButton);
                GameCanvas.tipBox.showMenu(menuItems4, 2, GameText.menuLabel);
                break;
            case 26:
                if (this.selectedItem.type == 3) {
                    // gear needs no amount, go straight to the confirmation
                    this.onRelease(8, attrIndex);
                } else {
                    // The amount box confirms through code 8 and keeps attrIndex as 0 for sell or
                    // 1 for discard.
                    if (attrIndex == 0) {
                        this.priceInput = GameCanvas.createInputBox(GameText.enterAmountMsg, new Widget(GameText.sellLabel, 8, 0, this), this.selectedItem.displayName);
                    } else {
                        this.priceInput = GameCanvas.createInputBox(GameText.enterAmountMsg, new Widget(GameText.discardLabel, 8, 1, this), this.selectedItem.displayName);
                    }

                    GameCanvas.overlay = this.priceInput;
                }
                break;
            case 27:
                if (this.selectedItem == null) {
                    return;
                }

                // Gear sends at once with an amount of 1. Other types ask for an amount that
                // returns on code 30 with attrIndex 1, and pendingAction is passed along as it
                // stands.
                if (this.selectedItem.type == 3) {
                    GameMessageSender.getInstance().sendFiveFieldsB((byte)10, pendingAction, this.selectedItem.itemId, this.selectedItem.type, (short)1);
                } else {
                    this.priceInput = GameCanvas.createInputBox(GameText.enterAmountMsg, new Widget(GameText.sellLabel, 30, 1, this), this.selectedItem.displayName);
                    GameCanvas.overlay = this.priceInput;
                }
                break;
            case 28:
                if (attrIndex == 0) {
                    Player2.applyModeOne();
                }

                if (attrIndex == 1) {
                    Player2.applyModeTwo();
                }
                break;
            case 29:
                // The amount returns on code 30 with attrIndex 0, which needs no selected item.
                this.priceInput = GameCanvas.createInputBox(GameText.sellBeryPrompt, new Widget(GameText.sellLabel, 30, 0, this), GameText.beriLabel);
                GameCanvas.overlay = this.priceInput;
                break;
            case 30:
                int amount;
                try {
                    amount = Integer.parseInt(this.priceInput.input.getText());
                    if (amount < 0) {
                        amount = 1;
                    }
                } catch (Exception e) {
                    amount = 1;
                }

                // attrIndex 0 sends the amount against item id 0 and type 4. Any other value sends
                // it for the selected item. The amount is cast to short in both cases.
                if (attrIndex == 0) {
                    GameMessageSender.getInstance().sendFiveFieldsB((byte)10, pendingAction, (short)0, (byte)4, (short)amount);
                } else {
                    if (this.selectedItem == null) {
                        return;
                    }

                    GameMessageSender.getInstance().sendFiveFieldsB((byte)10, pendingAction, this.selectedItem.itemId, this.selectedItem.type, (short)amount);
                }
                break;
            case 31:
                // Shows the compare notice once, saving the flag under SUB_SSITEM. The in-memory
                // flag is set even when saving fails, so the notice does not repeat in this
                // session.
                if (GameCanvas.ssItemFlag == 0) {
                    GameCanvas.notice(GameText.compareStatsMsg);

                    try {
                        TrigMath.saveResource("SUB_SSITEM", new byte[]{1});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    GameCanvas.ssItemFlag = 1;
                }

                if (this.selectedItem != null) {
                    // Looks up the equipped counterpart in gearCache by the selected item's
                    // groupId as a string key.
                    Gear equippedItem = (Gear)GameScreen2.localPlayer.gearCache.get(new StringBuffer().append(this.selectedItem.groupId).toString());
                    // Branch 0 previews at the equipped level and sets the button to the selected
                    // item's level with param 1. Branch 1 previews plainly and restores the
                    // equipped level with param 0, so the two branches alternate.
                    if (attrIndex == 0) {
                        previewEnhanceLevel = equippedItem.enhanceLevel;
                        this.tooltipItems = Gear.buildUpgradePreview(this.selectedItem, previewEnhanceLevel);
                        this.popupButton.label = new StringBuffer("  +").append(this.selectedItem.enhanceLevel).toString();
                        this.popupButton.param = 1;
                        } else if (attrIndex == 1) {
                            previewEnhanceLevel = 0;
                            this.tooltipItems = Gear.buildUpgradePreview(this.selectedItem);
                            this.popupButton.label = new StringBuffer("  +").append(equippedItem.enhanceLevel).toString();
                            this.popupButton.param = 0;
                    }
                }
                break;
            case 32:
                // visibility holds the highlighted grid index that selectItem sets.
                Gear tShirt = (Gear)this.items.get(this.visibility);
                GameMessageSender.getInstance().sendByteByteShort((byte)2, (byte)1, tShirt.spriteId);
                break;
            case 33:
                Gear tShirt2 = (Gear)this.items.get(this.visibility);
                GameMessageSender.getInstance().sendByteByteShort((byte)2, (byte)0, tShirt2.spriteId);
                break;
            case 34:
            	// Pet codes send the item id, with 1 for use (code 34) and 0 for unequip (code
            	// 35).
            	Gear pet = (Gear)this.items.get(this.visibility);
                GameMessageSender.getInstance().sendPetInfo((byte)1, pet.itemId);
                break;
            case 35:
            	Gear pet2 = (Gear)this.items.get(this.visibility);
                GameMessageSender.getInstance().sendPetInfo((byte)0, pet2.itemId);
        }
    }

    /**
     * Sends one request per collected item, each with first byte 0 and amount 1, then closes
     * dialogs. bulkItems is left as it was.
     */
    private static void useAllSelected() {
        for(int i = 0; i < bulkItems.size(); ++i) {
            Gear item = (Gear)bulkItems.get(i);
            GameMessageSender.getInstance().sendByteShortByteShort((byte)0, item.itemId, item.type, (short)1);
        }

        GameCanvas.closeAllDialogs();
    }

    /**
     * Collects type-3 items with column 0 and groupId from 0 to 5. Clearing first means a repeated
     * press does not duplicate entries.
     */
    private static void selectSellItems(ObjectList items) {
        bulkItems.clear();

        for(int i = 0; i < items.size(); ++i) {
            Gear gear;
            if ((gear = (Gear)items.get(i)).type == 3 && gear.column == 0 && gear.groupId >= 0 && gear.groupId <= 5) {
                bulkItems.add(gear);
            }
        }

        if (bulkItems.size() > 0) {
            // The prompt shows the count of collected items.
            GameCanvas.showDialogPanel(new StringBuffer(GameText.itemCountWord).append(bulkItems.size()).append(" ").append(GameText.itemWord).append(" ").append(GameText.whiteLabel).append("?").toString(), confirmSellButton, true);
        } else {
            GameCanvas.notice(GameText.noWhiteItemMsg);
        }

    }

    /**
     * Same as selectSellItems but also accepts column 1.
     */
    private static void selectUsableItems(ObjectList items) {
        bulkItems.clear();

        for(int i = 0; i < items.size(); ++i) {
            Gear gear;
            if ((gear = (Gear)items.get(i)).type == 3 && (gear.column == 0 || gear.column == 1) && gear.groupId >= 0 && gear.groupId <= 5) {
                bulkItems.add(gear);
            }
        }

        if (bulkItems.size() > 0) {
            GameCanvas.showDialogPanel(new StringBuffer(GameText.itemCountWord).append(bulkItems.size()).append(" ").append(GameText.itemWord).append(" ").append(GameText.whiteGreenLabel).append("?").toString(), confirmSellButton, true);
        } else {
            GameCanvas.notice(GameText.noWhiteGreenItemMsg);
        }

    }

    /**
     * Returns null when the highlighted cell is empty. Otherwise it sets selectedItem and asks it
     * for the menu for this tab type. Tab 0 also refreshes the upgrade preview. Tab 5 always adds
     * the sellBery button, creating the list when the item offered none.
     */
    public final ObjectList loadItems() {
        ObjectList menuItems = null;
        Gear item;
        if ((item = (Gear)this.items.get(this.visibility)) != null) {
            this.selectedItem = item;
            menuItems = this.selectedItem.buildShopList(this.tabType);
            if (this.tabType == 0) {
                this.tooltipItems = Gear.buildUpgradePreview(this.selectedItem);
            }

            if (this.tabType == 5) {
                if (menuItems == null) {
                    menuItems = new ObjectList();
                }

                menuItems.add(this.sellBeryButton);
            }
        }

        return menuItems;
    }

    /**
     * Resets previewEnhanceLevel on each call. Type-3 items qualify when their region matches the
     * player's current region or is 0 or less. For those items, a different enhance level from the
     * equipped item of the same groupId rebuilds the compare button at the panel's lower right. In
     * every other case any existing button is parked at -50,-50 with empty text.
     */
    public final void afterDraw() {
    	previewEnhanceLevel = 0;
        if (this.selectedItem != null && this.selectedItem.type == 3 && (this.selectedItem.region == GameScreen2.localPlayer.currentRegion || this.selectedItem.region <= 0)) {
            Gear currentItem = (Gear)GameScreen2.localPlayer.gearCache.get(new StringBuffer().append(this.selectedItem.groupId).toString());
            if (this.selectedItem != null && currentItem != null && this.selectedItem.enhanceLevel != currentItem.enhanceLevel) {
                this.popupButton = new Widget(GameText.addPrefix, 31, 0, this);
                // The button is placed 10 pixels up and left from the panel's width and its height
                // less overflow.
                int drawY = this.selectedItem.panelHeight - this.selectedItem.overflow;
                this.popupButton.place(this.posX + this.selectedItem.panelWidth - 10, this.posY + drawY - 10, PanelRenderer.textFormat116, new StringBuffer("  +").append(currentItem.enhanceLevel).toString());
            } else if (this.popupButton != null) {
                this.popupButton.place(-50, -50, PanelRenderer.textFormat116, "");
            }

        } else {
            if (this.popupButton != null) {
                this.popupButton.place(-50, -50, PanelRenderer.textFormat116, "");
            }

        }
    }

    public final void onFrame(int frame) {
        this.frameIndex = frame;
        // (frame-1)/columns+1 rounds the row count up for frame of 1 or more, so 7 items in 3
        // columns give 3 rows. Rows times ItemPanel.originX, minus innerHeight, plus speed, gives
        // the scroll range.
        int scrollRange = ((this.frameIndex - 1) / ItemGridPanel.columns + 1) * ItemPanel.originX - this.innerHeight + this.speed;
        this.scrollBar = new ScrollBar(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, scrollRange, true);
        // The indicator sits speed pixels right of the grid, starts speed/2 lower and is 2*speed
        // shorter than innerHeight.
        this.scrollIndicator.setBounds(this.buttonX + this.innerWidth + this.speed, this.buttonY + this.speed / 2, this.innerHeight - (this.speed << 1));
    }

    /**
     * Tab 7 matches on itemId and other tabs on spriteId. A match gets column 1 and becomes
     * visibility, and every other item gets column 0. Without a match visibility keeps its old
     * value, and with duplicates the last match wins. The menu is then rebuilt through loadItems.
     */
    public final void selectItem(short itemId) {
        new StringBuffer("Use ").append(itemId).append(" size Shop ").append(this.items.size());

        for(int i = 0; i < this.items.size(); ++i) {
            Gear item = (Gear)this.items.get(i);
            if (this.tabType == 7) {
                if (item.itemId == itemId) {
                    this.visibility = i;
                    item.column = 1;
                } else {
                    item.column = 0;
                }
            } else if (item.spriteId == itemId) {
                this.visibility = i;
                item.column = 1;
            } else {
                item.column = 0;
            }
        }

        this.idle = false;
        this.setItems(this.loadItems());
    }

	/**
	 * Nulls bulkItems, so resetState must run again before any bulk selection or send.
	 */
	public static void clears() {
		sellWhiteButton = null;
		sellWhiteGreenButton = null;
		confirmSellButton = null;
		gearPriceStep = 0;
		gearPriceMax = 0;
		unitPrice = 0;
		sellQuantity = 0;
		bulkItems = null;
		previewEnhanceLevel = 0;
	}

	static {
		// Loading the class runs resetState through initStatic, so sellQuantity and bulkItems
		// start ready.
		Static.regClass(83);
		initStatic();
	}

	public static void initStatic() {
		IntCollector.add(34);
		resetState();
	}
}
