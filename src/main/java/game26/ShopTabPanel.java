/*
 * Shows a grid of the player's items in one of several tab modes and turns button presses into
 * menus, dialogs and packets. initButtons builds a button set that depends on tabType, and each
 * button carries an action code, and sometimes a parameter, that selects a case of onRelease.
 * Several flows take more than one step: a sell or remove goes from the quantity dialog (26) to
 * the confirm dialog (8) to the packet (9), and the static quantity carries the number between
 * those steps. loadMenuItems sets selectedItem from selectedIndex, and most actions then read it.
 * The quantity, the chosen sale items, the enchant preview level and the three multi-select
 * buttons are static, so every panel shares them.
 */
package game26;

// Item grid tab with shop, crafting and inventory item actions.
public final class ShopTabPanel extends ItemGrid {

    // Tab mode.
    private byte tabType;

    // Use button.
    public ActionButton buyButton;

    // Shortcut key button.
    public ActionButton sellButton;

    // Secondary use button.
    public ActionButton useButton;

    // Remove menu entry.
    public ActionButton dropButton;

    // Sell menu entry.
    public ActionButton stackButton;

    // Cut button.
    public ActionButton upgradeButton;

    // Cut button that asks for a quantity.
    public ActionButton repairButton;

    // Sell-many menu button.
    public ActionButton infoButton;

    // Auto-cut settings button.
    private ActionButton bonusButton;

    // Cut-all-materials button.
    private ActionButton previousButton;

    // Function menu button.
    public ActionButton nextButton;

    // Menu button holding the remove entry.
    public ActionButton backButton;

    // Menu button holding the sell entry.
    public ActionButton closeButton;

    // Sell button in tab mode 5.
    public ActionButton equipButton;

    // Cut-all-stones button.
    private ActionButton unequipButton;

    // Sell-bery button in tab mode 5.
    private ActionButton removeButton;

    // Unequip button in tab modes 6 and 7.
    public ActionButton extraButton;

    // Selects all white equipment.
    public static ActionButton selectAllButton;

    // Selects all white and green equipment.
    public static ActionButton selectNoneButton;

    // Confirms the multi-select sale.
    private static ActionButton confirmButton;

    // Equipment price step.
    public static short costStep;

    // Maximum equipment price.
    public static short maxCost;

    // Price per unit of non-equipment items.
    public static short costMultiplier;

    // Quantity entered for the pending sell or remove.
    private static short quantity;

    // Items chosen for the multi-select sale.
    private static ObjectList selectedItems;

    // Enchant level shown in the compare preview.
    public static int pendingBonus;


    public static void initDefaults2() {
        quantity = 1;
        selectedItems = new ObjectList();
        pendingBonus = 0;
    }
    static { Static.regClass(83); initClassData(); }
    /**
     * Runs from the static initializer, so quantity starts at 1 and selectedItems exists before
     * any panel handles a sale; clearStatics nulls them, and initDefaults2 must run again before
     * those actions are used.
     */
    public static void initClassData() { Loader.addValue(34); initDefaults2(); }

    // Create an item panel with the given title and tab mode.
    public ShopTabPanel(String title, ObjectList items, byte tabType, int columns) {
        super(title, items, Player.maxUnits, columns);
        this.tabType = tabType;
        this.emptyText = 0;
    }

    // Update the current tab mode.
    public final void setTabType(byte tabType) { this.tabType = tabType; }

    // Create shared and mode-specific buttons.
    public final void initButtons() {
        new StringBuilder("init tab type ").append(this.tabType);
        // Modes 7 and 6 build the same three buttons but with different action codes: 34/35 send a
        // pet action by item id, while 32/33 send the item's sprite id.
        if(this.tabType == 7) {
            this.buyButton = new ActionButton(Strings.useLabel, 34, this);
            this.extraButton = new ActionButton(Strings.unequipLabel, 35, this);
            this.primaryButton = new ActionButton(Strings.chooseLabel, 10, this);
        } else if(this.tabType == 6) {
            this.buyButton = new ActionButton(Strings.useLabel, 32, this);
            this.extraButton = new ActionButton(Strings.unequipLabel, 33, this);
            this.primaryButton = new ActionButton(Strings.chooseLabel, 10, this);
        } else if(this.tabType == 4) {
            this.buyButton = new ActionButton(Strings.useLabel, 0, this);
            this.primaryButton = new ActionButton(Strings.chooseLabel, 10, this);
        } else if(this.tabType == 5) {
            this.equipButton = new ActionButton(Strings.sellLabel, 27, this);
            this.primaryButton = new ActionButton(Strings.chooseLabel, 10, this);
            this.removeButton = new ActionButton(Strings.sellBeryLabel, 29, this);
        } else {
            this.buyButton = new ActionButton(Strings.useLabel, 0, this);
            this.sellButton = new ActionButton(Strings.shortcutKeyLabel, 1, this);
            this.useButton = new ActionButton(Strings.useLabel, 7, this);
            // Both entries use action 26, and the parameter chooses the flow: 0 sells and 1
            // removes.
            this.stackButton = new ActionButton(Strings.sellLabel, 26, 0, this);
            this.dropButton = new ActionButton(Strings.removeLabel, 26, 1, this);
            this.infoButton = new ActionButton(Strings.sellManyLabel, 17, this);
            // Action 11 cuts one unit at once, while action 21 first asks whether to cut all units
            // or a typed amount.
            this.upgradeButton = new ActionButton(Strings.cutLabel, 11, 0, this);
            this.repairButton = new ActionButton(Strings.cutLabel, 21, 0, this);
            this.primaryButton = new ActionButton(Strings.chooseLabel, 10, this);
            new ActionButton(Strings.upgradeLabel, 18, this);
            this.bonusButton = new ActionButton(Strings.autoCutLabel, 19, this);
            this.previousButton = new ActionButton(Strings.cutAllMaterialsLabel, 28, 0, this);
            this.unequipButton = new ActionButton(Strings.cutAllStonesLabel, 28, 1, this);
            this.nextButton = new ActionButton(Strings.functionLabel, 23, this);
            this.backButton = new ActionButton(Strings.chooseLabel, 24, this);
            this.closeButton = new ActionButton(Strings.chooseLabel, 25, this);
            selectAllButton = new ActionButton(Strings.whiteLabel, 14, this);
            selectNoneButton = new ActionButton(Strings.whiteGreenLabel, 15, this);
            confirmButton = new ActionButton(Strings.sellLabel, 16, this);
            // Compare toggle with action 31. onPostPaint replaces it with a positioned button that
            // carries parameter 0.
            this.secondaryButton = new ActionButton(Strings.addPrefix, 31, this);
        }
    }

    // Handle button clicks and item actions.
    public final void onRelease(int action, int param) {
        switch(action) {
            case 0:
                // Only items of type 4 or 8 react to the use button, and for them it calls onTick.
                if(this.selectedItem != null && (this.selectedItem.type == 4 || this.selectedItem.type == 8)) {
                    this.selectedItem.onTick();
                }
                break;
            case 1:
                ObjectList keyButtons = new ObjectList();

                ActionButton keyButton;
                // Builds two shortcut choices, for keys 3 and 4, each sending action 2 with the
                // key as parameter. Their labels show 4 and 5 on pointer devices, the configured
                // hotkey names, or (key<<1)+1, which is 7 and 9.
                for(int key = 3; key < 5; ++key) {
                    if(PirateGame.hasPointerEvents) {
                        keyButton = new ActionButton((new StringBuilder(String.valueOf(Strings.keyPrefixLabel))).append(" ").append(key + 1).toString(), 2, key, this);
                    } else if(Settings.useHotkeyNames) {
                        keyButton = new ActionButton((new StringBuilder(String.valueOf(Strings.keyPrefixLabel))).append(" ").append(Strings.hotkeyNames[key]).toString(), 2, key, this);
                    } else {
                        keyButton = new ActionButton((new StringBuilder(String.valueOf(Strings.keyPrefixLabel))).append(" ").append((key << 1) + 1).toString(), 2, key, this);
                    }

                    keyButtons.add(keyButton);
                }

                PirateGame.contextMenu.show(keyButtons, 2, Strings.shortcutKeyLabel);
                break;
            case 2:
                // Binds the selected type-4 item to the chosen shortcut slot, then sets the trade
                // delay to 100.
                if(this.selectedItem != null && this.selectedItem.type == 4) {
                    Player.setSkill(param, null, this.selectedItem);
                    PlayScreen.tradeDelay = 100;
                }
                break;
            case 7:
                if(this.selectedItem == null) {
                    break;
                }

                PacketSender2.getInstance().sendShortByte3(this.selectedItem.id, this.selectedItem.type);
                break;
            case 8:
                if(this.selectedItem == null) {
                    break;
                }

                // Starts from 1, so equipment (type 3), or a call with no input dialog, always
                // uses one unit. For other items the typed value is parsed; a parse failure or a
                // negative number gives 1, while 0 passes through.
                quantity = 1;
                if(this.selectedItem.type != 3 && this.inputDialog != null) {
                    try {
                        // The cast to short keeps only 16 bits, so an entry of 70000 becomes 4464
                        // before the clamp below.
                        quantity = (short)Integer.parseInt(this.inputDialog.inputField.getText());
                        if(quantity < 0) {
                            quantity = 1;
                        }
                    } catch (Exception e) {
                        quantity = 1;
                    }

                    // Limits the amount to the stack size: typing 50 for a stack of 12 gives 12.
                    if(quantity > this.selectedItem.quantity) {
                        quantity = this.selectedItem.quantity;
                    }
                }

                if(param == 0) {
                    int price;
                    if(this.selectedItem.type == 3) {
                        // Equipment price ignores quantity. For subtype 1, buyPrice 45 and
                        // costStep 5 it is 30 + (2 + 4 + 1) * 5 = 65, capped at maxCost. Other
                        // items cost quantity * costMultiplier, for example 3 * 10 = 30.
                        price = 30 + ((this.selectedItem.subtype << 1) + this.selectedItem.buyPrice / 10 + 1) * costStep;
                        if(price > maxCost) {
                            price = maxCost;
                        }
                    } else {
                        price = quantity * costMultiplier;
                    }

                    // The confirm button carries action 9 with parameter 0 for sell; the remove
                    // branch passes 1.
                    PirateGame.openDialog(StringUtil.format(Strings.sellConfirmQuestion, new String[]{(new StringBuilder()).append(quantity).toString(), this.selectedItem.baseName, (new StringBuilder()).append(price).toString(), Strings.beriLabel}), new ActionButton(Strings.sellLabel, 9, 0, this), true);
                } else {
                    PirateGame.openDialog(StringUtil.format(Strings.removeConfirmQuestion, new String[]{(new StringBuilder()).append(quantity).toString(), this.selectedItem.baseName}), new ActionButton(Strings.removeLabel, 9, 1, this), true);
                }
                break;
            case 9:
                if(this.selectedItem == null) {
                    break;
                }

                // Sends the sell/remove flag together with the static quantity set in case 8, so
                // this step depends on case 8 having run first.
                PacketSender2.getInstance().sendByteShortByteShort((byte)param, this.selectedItem.id, this.selectedItem.type, quantity);
                PirateGame.closeAllDialogs();
                break;
            case 10:

                ObjectList menuItems;
                // The menu opens only when loadMenuItems returns a list; an empty slot or a null
                // trade list shows nothing.
                if((menuItems = this.loadMenuItems()) != null) {
                    PirateGame.contextMenu.show(menuItems, 2, Strings.menuLabel);
                }
                break;
            case 11:
                if(this.selectedItem == null) {
                    break;
                }

                // Cuts exactly one unit using the int-count packet.
                PacketSender2.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.id, this.selectedItem.type, 1);
                break;
            case 12:

                // Closes the all/quantity choice dialog from case 21 before the next step. A stack
                // of one is cut at once; a larger stack opens a quantity input whose confirm is
                // action 13, and it becomes the overlay dialog so case 13 can read its field.
                PirateGame.closeAllDialogs();
                if(this.selectedItem == null) {
                    break;
                }

                if(this.selectedItem.quantity == 1) {
                    PacketSender2.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.id, this.selectedItem.type, 1);
                } else {
                    this.inputDialog = PirateGame.openDialog(Strings.enterQuantityMessage, new ActionButton(Strings.cutLabel, 13, 0, this), this.selectedItem.displayName);
                    PirateGame.overlayDialog = this.inputDialog;
                }

                break;
            case 13:

                if(this.selectedItem == null) {
                    break;
                }

                int cutCount;
                try {
                    // Unparsable or negative input gives 1, as in case 8, but here the value stays
                    // an int.
                    cutCount = Integer.parseInt(this.inputDialog.inputField.getText());
                    if(cutCount < 0) {
                        cutCount = 1;
                    }
                } catch (Exception e) {
                    cutCount = 1;
                }

                InventoryItem owned;
                // Clamps to the quantity held in Player.units. If the item is not found there,
                // nothing is sent and the dialog stays open.
                if((owned = InventoryItem.findItem(this.selectedItem.type, this.selectedItem.id, Player.units)) != null) {
                    if(cutCount > owned.quantity) {
                        cutCount = owned.quantity;
                    }

                    PirateGame.closeAllDialogs();
                    PacketSender2.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.id, this.selectedItem.type, cutCount);
                }
                break;
            case 14:
                // Actions 14 and 15 gather items by color and ask for confirmation; action 16 then
                // sells what was gathered.
                selectSellable(super.items);
                break;
            case 15:
                selectUpgradable(super.items);
                break;
            case 16:
                applySelected();
                break;
            case 17:

                ObjectList sellManyItems;
                (sellManyItems = new ObjectList()).add(selectAllButton);
                sellManyItems.add(selectNoneButton);
                PirateGame.contextMenu.show(sellManyItems, 2, Strings.sellManyLabel);
                break;
            case 18:
                if(this.selectedItem == null) {
                    break;
                }

                // This packet carries the item id and a zero byte, but no item type.
                PacketSender2.getInstance().sendByteShortByte2((byte)1, this.selectedItem.id, (byte)0);
                break;
            case 19:
                ObjectList autoCutItems;
                (autoCutItems = new ObjectList()).add(new ActionButton(Strings.materialLabel2, 20, 1, this));
                autoCutItems.add(new ActionButton(Strings.stoneLabel, 20, 2, this));
                autoCutItems.add(new ActionButton(Strings.bothLabel, 20, 3, this));
                autoCutItems.add(new ActionButton(Strings.offPrefix, 20, 4, this));
                PirateGame.openDialog(Strings.autoPutMaterialsQuestion, autoCutItems, false);
                break;
            case 20:
                // Parameter 4 stores mode 0. Otherwise the parameter is stored as the mode, so 3
                // runs both healAllies and healUnits at once. OptionsStore.refresh is called after
                // each change of mode.
                if(param == 4) {
                    Player.autoPutMode = 0;
                    OptionsStore.refresh();
                    PirateGame.closeAllDialogs();
                } else {
                    Player.autoPutMode = (byte)param;
                    OptionsStore.refresh();
                    if(Player.autoPutMode == 1 || Player.autoPutMode == 3) {
                        Player.healAllies();
                    }

                    if(Player.autoPutMode == 2 || Player.autoPutMode == 3) {
                        Player.healUnits();
                    }

                    PirateGame.closeAllDialogs();
                }
                break;
            case 21:

                if(this.selectedItem == null) {
                    break;
                }

                if(this.selectedItem.quantity == 1) {
                    PacketSender2.getInstance().sendByteShortByteInt((byte)1, this.selectedItem.id, this.selectedItem.type, 1);
                } else {
                    // Only for stacks: "all" goes to action 22 with parameter 0, and "quantity"
                    // goes to action 12.
                    ObjectList cutChoices = new ObjectList();
                    cutChoices.add(new ActionButton(Strings.allLabel, 22, 0, this));
                    cutChoices.add(new ActionButton(Strings.quantityLabel, 12, 0, this));
                    PirateGame.openDialog((new StringBuilder()).append(Strings.cutHowManyPrompt).append(this.selectedItem.displayName).toString(), cutChoices, this.selectedItem.baseName);
                }
                break;
            case 22:
                if(this.selectedItem == null) {
                    break;
                }

                if(param == 0) {
                    // Cuts the whole stack in one request using the short-count packet; the dialog
                    // closes whatever the parameter.
                    PacketSender2.getInstance().sendByteShortByteShort((byte)1, this.selectedItem.id, this.selectedItem.type, this.selectedItem.quantity);
                }

                PirateGame.closeAllDialogs();
                break;
            case 23:

                ObjectList functionItems;
                (functionItems = new ObjectList()).add(this.previousButton);
                functionItems.add(this.unequipButton);
                functionItems.add(this.bonusButton);
                PirateGame.contextMenu.show(functionItems, 2, Strings.menuLabel);
                break;
            case 24:

                ObjectList removeItems;
                (removeItems = new ObjectList()).add(this.dropButton);
                PirateGame.contextMenu.show(removeItems, 2, Strings.menuLabel);
                break;
            case 25:

                ObjectList sellItems;
                (sellItems = new ObjectList()).add(this.stackButton);
                PirateGame.contextMenu.show(sellItems, 2, Strings.menuLabel);
                break;
            case 26:

                // Reads selectedItem without checking it, so an item must already be selected
                // through the menu.
                if(this.selectedItem.type == 3) {
                    // Equipment skips the quantity prompt.
                    this.onRelease(8, param);
                    break;
                } else {
                    // Opens a quantity input whose confirm goes back to action 8 with the same
                    // sell/remove parameter.
                    if(param == 0) {
                        this.inputDialog = PirateGame.openDialog(Strings.enterQuantityMessage, new ActionButton(Strings.sellLabel, 8, 0, this), this.selectedItem.displayName);
                    } else {
                        this.inputDialog = PirateGame.openDialog(Strings.enterQuantityMessage, new ActionButton(Strings.removeLabel, 8, 1, this), this.selectedItem.displayName);
                    }

                    PirateGame.overlayDialog = this.inputDialog;
                    break;
                }
            case 27:
                if(this.selectedItem == null) {
                    break;
                }

                // Tab mode 5: equipment sends one unit to targetSlot at once, while other items
                // first ask for an amount, which goes to action 30 with parameter 1.
                if(this.selectedItem.type == 3) {
                    PacketSender2.getInstance().sendComplexAction2((byte)10, targetSlot, this.selectedItem.id, this.selectedItem.type, (short)1);
                } else {
                    this.inputDialog = PirateGame.openDialog(Strings.enterQuantityMessage, new ActionButton(Strings.sellLabel, 30, 1, this), this.selectedItem.displayName);
                    PirateGame.overlayDialog = this.inputDialog;
                }
                break;
            case 28:

                // Parameter 0 runs healAllies and parameter 1 runs healUnits; any other value does
                // nothing.
                if(param == 0) {
                    Player.healAllies();
                }

                if(param == 1) {
                    Player.healUnits();
                }
                break;
            case 29:

                // Asks for a currency amount; the confirm goes to action 30 with parameter 0.
                this.inputDialog = PirateGame.openDialog(Strings.sellBeryQuestion, new ActionButton(Strings.sellLabel, 30, 0, this), Strings.beriLabel);
                PirateGame.overlayDialog = this.inputDialog;
                break;
            case 30:

                int sellAmount;
                try {
                    // Unparsable or negative input gives 1; the value is then cast to short for
                    // the packet.
                    sellAmount = Integer.parseInt(this.inputDialog.inputField.getText());
                    if(sellAmount < 0) {
                        sellAmount = 1;
                    }
                } catch (Exception e) {
                    sellAmount = 1;
                }

                if(param == 0) {
                    // Parameter 0 sends the amount as currency, using item id 0 and type 4.
                    // Parameter 1 sends the selected item, or nothing if none is selected.
                    PacketSender2.getInstance().sendComplexAction2((byte)10, targetSlot, (short)0, (byte)4, (short)sellAmount);
                } else {
                    if(this.selectedItem == null) {
                        break;
                    }

                    PacketSender2.getInstance().sendComplexAction2((byte)10, targetSlot, this.selectedItem.id, this.selectedItem.type, (short)sellAmount);
                }
                break;
            case 31:
                // Shows the feature message and writes the SUB_SSITEM record only while the flag
                // is 0. The flag is set to 1 even when the write fails, so the message appears at
                // most once per run.
                if(PirateGame.subItemLoaded == 0) {
                    PirateGame.showMessage(Strings.compareFeatureMessage);

                    try {
                        MathUtil.writeRecord("SUB_SSITEM", new byte[]{1});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PirateGame.subItemLoaded = 1;
                }

                if(this.selectedItem != null) {
                    // Looks up the template by templateId turned into a string. Parameter 0
                    // previews items at the template's enchant level and relabels the button with
                    // the item's own level. Parameter 1 returns to the plain preview. Each branch
                    // flips actionParam, so the next click toggles back.
                    InventoryItem template = (InventoryItem)GameScene2.session.templates.get((new StringBuilder()).append(this.selectedItem.templateId).toString());
                    if(param == 0) {
                        pendingBonus = template.enchantLevel;
                        super.previewItems = InventoryItem.findItems(this.selectedItem, pendingBonus);
                        this.secondaryButton.label = (new StringBuilder("  +")).append(this.selectedItem.enchantLevel).toString();
                        this.secondaryButton.actionParam = 1;
                        break;
                    }

                    if(param == 1) {
                        pendingBonus = 0;
                        super.previewItems = InventoryItem.findItems(this.selectedItem);
                        this.secondaryButton.label = (new StringBuilder("  +")).append(template.enchantLevel).toString();
                        this.secondaryButton.actionParam = 0;
                        break;
                    }
                }
                break;
            case 32:

                // Cases 32 to 35 read the item at selectedIndex directly rather than selectedItem.
                // 32 and 33 send the sprite id with flag 1 or 0; 34 and 35 send a pet action with
                // the item id.
                InventoryItem picked = (InventoryItem)super.items.get(super.selectedIndex);
                PacketSender2.getInstance().sendByteByteShort((byte)2, (byte)1, picked.spriteId);
                break;
            case 33:

                picked = (InventoryItem)super.items.get(super.selectedIndex);
                PacketSender2.getInstance().sendByteByteShort((byte)2, (byte)0, picked.spriteId);
                break;
            case 34:
                picked = (InventoryItem)super.items.get(super.selectedIndex);
                PacketSender2.getInstance().sendPetAction((byte)1, picked.id);
                break;
            case 35:
                picked = (InventoryItem)super.items.get(super.selectedIndex);
                PacketSender2.getInstance().sendPetAction((byte)0, picked.id);
        }

    }

    // Send a sell request for every collected item.
    private static void applySelected() {
        // Sends one sell request per gathered item, using flag 0 as case 9 does for a sale and a
        // quantity of 1 each.
        for(int i = 0; i < selectedItems.size(); ++i) {
            InventoryItem item = (InventoryItem)selectedItems.get(i);
            PacketSender2.getInstance().sendByteShortByteShort((byte)0, item.id, item.type, (short)1);
        }

        PirateGame.closeAllDialogs();
    }

    // Collect white equipment and ask to sell it.
    private static void selectSellable(ObjectList items) {
        // Cleared first so that choosing again does not add to an earlier selection.
        selectedItems.clear();

        for(int i = 0; i < items.size(); ++i) {
            InventoryItem item;
            // Takes only equipment (type 3) with subtype 0 and templateId from 0 to 5. The confirm
            // dialog uses the static confirmButton, action 16, which leads to applySelected.
            if((item = (InventoryItem)items.get(i)).type == 3 && item.subtype == 0 && item.templateId >= 0 && item.templateId <= 5) {
                selectedItems.add(item);
            }
        }

        if(selectedItems.size() > 0) {
            PirateGame.openDialog((new StringBuilder(String.valueOf(Strings.sellItemPrompt))).append(selectedItems.size()).append(" ").append(Strings.itemLabel).append(" ").append(Strings.whiteLabel).append("?").toString(), confirmButton, true);
        } else {
            PirateGame.showMessage(Strings.noWhiteItemMessage);
        }
    }

    // Collect white and green equipment and ask to sell it.
    private static void selectUpgradable(ObjectList items) {
        selectedItems.clear();

        for(int i = 0; i < items.size(); ++i) {
            InventoryItem item;
            // Same filter as selectSellable, except that subtype 1 is also accepted.
            if((item = (InventoryItem)items.get(i)).type == 3 && (item.subtype == 0 || item.subtype == 1) && item.templateId >= 0 && item.templateId <= 5) {
                selectedItems.add(item);
            }
        }

        if(selectedItems.size() > 0) {
            PirateGame.openDialog((new StringBuilder(String.valueOf(Strings.sellItemPrompt))).append(selectedItems.size()).append(" ").append(Strings.itemLabel).append(" ").append(Strings.whiteGreenLabel).append("?").toString(), confirmButton, true);
        } else {
            PirateGame.showMessage(Strings.noWhiteGreenItemMessage);
        }
    }

    // Build the context menu shown for the selected item in the current tab.
    public final ObjectList loadMenuItems() {
        InventoryItem item;
        ObjectList menuItems = null;

        // Sets selectedItem as a side effect, and most onRelease cases rely on it. If the slot
        // holds null, the method returns null and leaves selectedItem unchanged.
        if((item = (InventoryItem)super.items.get(super.selectedIndex)) != null) {
            this.selectedItem = item;
            menuItems = this.selectedItem.getTradeItems(this.tabType);
            // Tab mode 0 also fills the comparison preview for the chosen item.
            if(this.tabType == 0) {
                this.previewItems = InventoryItem.findItems(this.selectedItem);
            }

            // In tab mode 5 the sell-bery button is always added, with a new list made when
            // getTradeItems returned null.
            if(this.tabType == 5) {
                if(menuItems == null) {
                    menuItems = new ObjectList();
                }

                menuItems.add(this.removeButton);
            }
        }

        return menuItems;
    }

    // Place or hide the enchant-compare button for the selected equipment.
    public final void onPostPaint() {
        // pendingBonus goes back to 0 on every call, so the level set in case 31 lasts only until
        // the next call.
        pendingBonus = 0;
        InventoryItem template;
        // The button shows only for equipment whose required level matches the player's level or
        // is 0 or less, that has a template, and whose enchant level differs from the template's.
        if(this.selectedItem != null && this.selectedItem.type == 3 && (this.selectedItem.requiredLevel == GameScene2.session.playerLevel || this.selectedItem.requiredLevel <= 0) && (template = (InventoryItem)GameScene2.session.templates.get((new StringBuilder()).append(this.selectedItem.templateId).toString())) != null && this.selectedItem != null && this.selectedItem.enchantLevel != template.enchantLevel) {
            // A fresh button with parameter 0 is built on each call, so any toggle state set in
            // case 31 is replaced here.
            this.secondaryButton = new ActionButton(Strings.addPrefix, 31, 0, this);
            int offsetY = this.selectedItem.height - this.selectedItem.overflowHeight;
            // Placed 10 pixels left of and above the item's lower-right corner, where the vertical
            // offset is height minus overflowHeight, and labelled with the template's enchant
            // level.
            this.secondaryButton.setLayout(super.avatarFrame + this.selectedItem.width - 10, super.originY + offsetY - 10, InterfaceDrawer.labelFont, (new StringBuilder("  +")).append(template.enchantLevel).toString());
        } else if(this.secondaryButton != null) {
            // Without a match the button is moved off-screen to -50,-50 with an empty label
            // instead of being removed.
            this.secondaryButton.setLayout(-50, -50, InterfaceDrawer.labelFont, "");
        }

    }

    // Rebuild the scroll area for the given item count.
    public final void onInput(int count) {
        this.inputIndex = count;
        // Rows are (count - 1) / columns + 1. Integer division truncates toward zero, so a count
        // of 0 still gives one row. For 10 items in 4 columns with panelGapX 40, height 100 and
        // padding 8: 3 rows, 120 pixels, and a scroll extent of 120 - 100 + 8 = 28.
        int contentHeight = ((this.inputIndex - 1) / super.columns + 1) * GameScreen.panelGapX;
        contentHeight = contentHeight - super.height + super.padding;
        super.scroll = new Scroller2(super.x, super.y, super.width, super.height, contentHeight, true);
        // Puts the scroll overlay just right of the grid, inset by half the padding at the top and
        // by the full padding at each end.
        super.overlay.setBounds(super.x + super.width + super.padding, super.y + super.padding / 2, super.height - (super.padding << 1));
    }

    // Select an item by id or sprite id and refresh its context menu.
    public final void selectItem(short itemId) {
        new StringBuilder("Use ").append(itemId).append(" size Shop ").append(super.items.size());
        int i;
        InventoryItem item;
        // Tab mode 7 matches by item id and the other modes by sprite id. Matching items get
        // subtype 1 and all others 0, which overwrites the field the multi-select sale filters on.
        // If nothing matches, selectedIndex keeps its old value; if several match, the last one
        // wins.
        if(this.tabType == 7) {
            for(i = 0; i < super.items.size(); ++i) {
                item = (InventoryItem)super.items.get(i);
                if(item.id == itemId) {
                    this.selectedIndex = i;
                    item.subtype = 1;
                } else {
                    item.subtype = 0;
                }
            }
        } else {
            for(i = 0; i < super.items.size(); ++i) {
                item = (InventoryItem)super.items.get(i);
                if(item.spriteId == itemId) {
                    this.selectedIndex = i;
                    item.subtype = 1;
                } else {
                    item.subtype = 0;
                }
            }
        }

        super.needsRefresh = false;
        // Rebuilding the menu also calls loadMenuItems, so selectedItem follows the new index.
        this.setMenuItems(this.loadMenuItems());
    }

    // Release static state.
    public static void clearStatics() {
        // quantity becomes 0 and selectedItems null, so initDefaults2 must run again before any
        // sell flow is used.
        selectAllButton = null;
        selectNoneButton = null;
        confirmButton = null;
        costStep = 0;
        maxCost = 0;
        costMultiplier = 0;
        quantity = 0;
        selectedItems = null;
        pendingBonus = 0;
    }
}
