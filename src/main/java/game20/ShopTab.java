/*
 * An inventory panel in which tabType picks which ActionButtons buildButtons creates, and
 * onMouseUp dispatches on the code each button carries, with mx picking a variant such as sell
 * versus discard. Most actions act on selectedItem, which getSelectedItems sets from the entry at
 * selectedIndex, and send a request through Network. Multi-step flows pass through static state:
 * case 8 stores quantity for case 9, the bulk-sell cases fill markedItems for sellMarked, and
 * later cases read back the quantity dialogs. The static block runs resetState so that markedItems
 * exists before any bulk action.
 */
package game20;

public final class ShopTab extends InventoryPanel {
    /**
     * Values 7, 6, 4 and 5 build reduced button sets and any other value builds the full set; in
     * selectItem, 7 matches on itemId and all others on spriteId.
     */
    private byte tabType;
    public ActionButton buyButton, sellButton, repairButton, upgradeButton, enhanceButton, useButton, equipButton;
    public ActionButton dropButton, closeButton, prevPageButton, nextPageButton, sellMultipleButton, lockButton;
    private ActionButton filterButton, sortButton, resetButton, stackButton;

    public static ActionButton minPriceLabel;
    public static ActionButton maxPriceLabel;
    private static ActionButton confirmOption;

    /**
     * Inputs to the sell price shown in case 8; within this class only clears assigns them.
     */
    public static short sellPriceRate, maxPrice, unitPrice;
    /**
     * Carries the amount chosen in case 8 to the request sent by case 9, so 9 must follow 8.
     */
    private static short quantity;

    /**
     * Filled by markSellable or markUsable and sent by sellMarked; resetState creates it and
     * clears sets it to null.
     */
    private static ObjectList markedItems;
    /**
     * The level picked for comparison in case 31; onDraw sets it back to 0 on each call.
     */
    public static int pendingValue;

    /**
     * Passes Hero.waveThreshold as the third InventoryPanel argument and sets emptyText to 0.
     */
    public ShopTab(String title, ObjectList items, byte tabType, int rows) {
        super(title, items, Hero.waveThreshold, rows);
        this.tabType = tabType;
        this.emptyText = 0;
    }

    public final void setTabType(byte type) {
        this.tabType = type;
    }

    /**
     * Every set creates primaryButton3 with code 10, which opens the per-item menu from
     * getSelectedItems. minPriceLabel, maxPriceLabel and confirmOption, used by cases 14 to 17,
     * are assigned only in the full set.
     */
    public final void buildButtons() {
        // Debug text, built and discarded.
        new StringBuffer("init tab type ").append(tabType);

        // Tabs 7 and 6 differ only in codes: 34/35 call sendPet with the item id, while 32/33 send
        // the sprite id.
        if (tabType == 7) {
            buyButton = new ActionButton(GameText.useLabel, 34, this);
            lockButton = new ActionButton(GameText.upgradeLabel, 35, this);
            primaryButton3 = new ActionButton(GameText.selectLabel, 10, this);
            return;
        }
        if (tabType == 6) {
            buyButton = new ActionButton(GameText.useLabel, 32, this);
            lockButton = new ActionButton(GameText.upgradeLabel, 33, this);
            primaryButton3 = new ActionButton(GameText.selectLabel, 10, this);
            return;
        }
        if (tabType == 4) {
            buyButton = new ActionButton(GameText.useLabel, 0, this);
            primaryButton3 = new ActionButton(GameText.selectLabel, 10, this);
            return;
        }
        if (tabType == 5) {
            upgradeButton = new ActionButton(GameText.sellLabel, 27, this);
            primaryButton3 = new ActionButton(GameText.selectLabel, 10, this);
            stackButton = new ActionButton(GameText.sellBeryLabel, 29, this);
            return;
        }

        buyButton = new ActionButton(GameText.useLabel, 0, this);
        sellButton = new ActionButton(GameText.hotkeyLabel, 1, this);
        repairButton = new ActionButton(GameText.useLabel, 7, this);
        enhanceButton = new ActionButton(GameText.sellLabel, 26, 0, this);
        dropButton = new ActionButton(GameText.discardLabel, 26, 1, this);
        sellMultipleButton = new ActionButton(GameText.sellMultipleLabel, 17, this);
        useButton = new ActionButton(GameText.putInLabel, 11, 0, this);
        equipButton = new ActionButton(GameText.putInLabel, 21, 0, this);
        primaryButton3 = new ActionButton(GameText.selectLabel, 10, this);
        new ActionButton(GameText.itemActionLabel, 18, this);
        filterButton = new ActionButton(GameText.autoStoreLabel, 19, this);
        sortButton = new ActionButton(GameText.putAllMaterialsLabel, 28, 0, this);
        resetButton = new ActionButton(GameText.putAllGemsLabel, 28, 1, this);
        closeButton = new ActionButton(GameText.functionsLabel, 23, this);
        prevPageButton = new ActionButton(GameText.selectLabel, 24, this);
        nextPageButton = new ActionButton(GameText.selectLabel, 25, this);
        minPriceLabel = new ActionButton(GameText.whiteLabel, 14, this);
        maxPriceLabel = new ActionButton(GameText.whiteGreenLabel, 15, this);
        confirmOption = new ActionButton(GameText.sellLabel, 16, this);
        secondaryButton2 = new ActionButton(GameText.addPrefix, 31, this);
    }

    /**
     * The loop lets a case change action and continue; case 26 uses it to re-enter as case 8 with
     * the same mx. Every other path returns on the first pass, and unknown codes return at once.
     */
    public final void onMouseUp(int action, int mx) {
        while (true) {
            switch (action) {
                case 0:
                    // Only items of category 4 or 8 respond to this action.
                    if (selectedItem == null || (selectedItem.category != 4 && selectedItem.category != 8))
                        return;
                    selectedItem.onTick();
                    return;

                case 1:
                    ObjectList hotkeyMenu = new ObjectList();
                    // Builds entries for hotkey slots 3 and 4 with code 2, passing the slot as mx.
                    // The shown number depends on the display: compact gives 4 and 5, and the last
                    // branch gives (i<<1)+1, which is 7 and 9.
                    for (int i = 3; i < 5; i++) {
                        ActionButton btn;
                        if (MainCanvas.isCompact) {
                            btn = new ActionButton(
                                    GameText.hotkeyPrefix + " " + (i + 1), 2, i, this);
                        } else if (MainScreen.useKeyNames) {
                            btn = new ActionButton(
                                    GameText.hotkeyPrefix + " " + GameText.keyLabels[i], 2, i, this);
                        } else {
                            btn = new ActionButton(
                                    GameText.hotkeyPrefix + " " + ((i << 1) + 1), 2, i, this);
                        }
                        hotkeyMenu.add(btn);
                    }
                    MainCanvas.menuManager.openMenu(hotkeyMenu, 2, GameText.hotkeyLabel);
                    return;

                case 2:
                    if (selectedItem == null || selectedItem.category != 4)
                        return;
                    // mx is the slot index, 3 or 4, from the menu in case 1; only category 4 items
                    // can be bound.
                    Hero.setSlot(mx, null, selectedItem);
                    BattleScreen.cooldown = 100;
                    return;

                case 7:
                    if (selectedItem == null) return;
                    Network.getInstance().sendShortByteC(selectedItem.itemId, (byte) selectedItem.category);
                    return;

                case 8:
                    if (selectedItem == null) return;
                    // Category 3 items, or calls with no dialog, use a quantity of 1. Otherwise
                    // bad text or a negative value becomes 1 and the result is capped at
                    // selectedItem.count. The value is cast to short first, so 40000 wraps to
                    // -25536 and then becomes 1.
                    quantity = 1;
                    if (selectedItem.category != 3 && quantityDialog != null) {
                        try {
                            quantity = (short) Integer.parseInt(quantityDialog.inputBox.getText());
                            if (quantity < 0) quantity = 1;
                        } catch (Exception e) {
                            quantity = 1;
                        }
                        if (quantity > selectedItem.count) quantity = (short) selectedItem.count;
                    }
                    // The confirm button carries code 9 with mx 0 for a sale, while the discard
                    // branch passes 1; case 9 sends that mx as the first byte.
                    if (mx == 0) {
                        int sellPrice;
                        // Category 3 price is 30 + sellPriceRate * (2*subtype + rank/10 + 1),
                        // capped at maxPrice; with rate 5, subtype 1 and rank 25 that is 30 +
                        // 5*(2+2+1) = 55. Other categories use quantity * unitPrice, so 3 items at
                        // 20 give 60.
                        if (selectedItem.category == 3) {
                            sellPrice = 30 + sellPriceRate * ((selectedItem.subtype << 1) + (selectedItem.rank / 10) + 1);
                            if (sellPrice > maxPrice) sellPrice = maxPrice;
                        } else {
                            sellPrice = quantity * unitPrice;
                        }
                        MainCanvas.showConfirm(FileStore.format(GameText.sellConfirmFormat,
                                new String[]{String.valueOf(quantity), selectedItem.baseName,
                                        String.valueOf(sellPrice), GameText.beriLabel}),
                                new ActionButton(GameText.sellLabel, 9, 0, this), true);
                    } else {
                        MainCanvas.showConfirm(FileStore.format(GameText.discardConfirmFormat,
                                        new String[]{String.valueOf(quantity), selectedItem.baseName}),
                                new ActionButton(GameText.discardLabel, 9, 1, this), true);
                    }
                    return;

                case 9:
                    if (selectedItem == null) return;
                    // Sends the static quantity left by case 8; the dialog is not read again here.
                    Network.getInstance().sendByteShortByteShort((byte) mx, selectedItem.itemId,
                            (byte) selectedItem.category, quantity);
                    MainCanvas.closePopup();
                    return;

                case 10:
                    ObjectList options = getSelectedItems();
                    if (options != null)
                        MainCanvas.menuManager.openMenu(options, 2, GameText.menuLabel);
                    return;

                case 11:
                    if (selectedItem == null) return;
                    Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.itemId,
                            (byte) selectedItem.category, 1);
                    return;

                case 12:
                    MainCanvas.closePopup();
                    if (selectedItem == null) return;
                    // A single item is sent at once; otherwise a quantity dialog opens, and its
                    // button leads to case 13.
                    if (selectedItem.count == 1) {
                        Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.itemId,
                                (byte) selectedItem.category, 1);
                        return;
                    } else {
                        quantityDialog = MainCanvas.openQuantityDialog(GameText.enterQuantityMessage,
                                new ActionButton(GameText.putInLabel, 13, 0, this), selectedItem.displayName);
                    }
                    MainCanvas.secondPopup = quantityDialog;
                    return;

                case 13:
                    if (selectedItem == null) return;
                    int amount = 1;
                    try {
                        amount = Integer.parseInt(quantityDialog.inputBox.getText());
                        if (amount < 0) amount = 1;
                    } catch (Exception e) {
                        amount = 1;
                    }
                    // The amount is capped at the count held in Hero.inventory; if the item is not
                    // found there, nothing is sent and the popup is not closed.
                    Item found = Item.findByCategoryAndId(selectedItem.category, selectedItem.itemId, Hero.inventory);
                    if (found != null) {
                        if (amount > found.count) amount = found.count;
                        MainCanvas.closePopup();
                        Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.itemId,
                                (byte) selectedItem.category, amount);
                    }
                    return;

                case 14:
                    markSellable(items);
                    return;

                case 15:
                    markUsable(items);
                    return;

                case 16:
                    sellMarked();
                    return;

                case 17:
                    ObjectList sellOptions = new ObjectList();
                    sellOptions.add(minPriceLabel);
                    sellOptions.add(maxPriceLabel);
                    MainCanvas.menuManager.openMenu(sellOptions, 2, GameText.sellMultipleLabel);
                    return;

                case 18:
                    if (selectedItem == null) return;
                    Network.getInstance().sendByteShortByteB((byte) 1, selectedItem.itemId, (byte) 0);
                    return;

                case 19:
                    ObjectList autoOptions = new ObjectList();
                    autoOptions.add(new ActionButton(GameText.materialsLabel, 20, 1, this));
                    autoOptions.add(new ActionButton(GameText.gemLabel, 20, 2, this));
                    autoOptions.add(new ActionButton(GameText.bothLabel, 20, 3, this));
                    autoOptions.add(new ActionButton(GameText.offPrefix, 20, 4, this));
                    MainCanvas.showOptionList(GameText.autoStoreConfirmPrompt, autoOptions, false);
                    return;

                case 20:
                    // mx comes from the four choices built in case 19: materialsLabel 1, gemLabel
                    // 2, bothLabel 3, offPrefix 4, which stores 0. The flag is saved before the
                    // notify calls run, and 3 triggers both of them.
                    if (mx == 4) {
                        Hero.reserveFlagC = 0;
                        ConfigLoader.saveConfig();
                        MainCanvas.closePopup();
                        return;
                    }
                    Hero.reserveFlagC = (byte) mx;
                    ConfigLoader.saveConfig();
                    if (Hero.reserveFlagC == 1 || Hero.reserveFlagC == 3) {
                        Hero.notifyOwnedEffects();
                    }
                    if (Hero.reserveFlagC == 2 || Hero.reserveFlagC == 3) {
                        Hero.notifyOwnedSkillItems();
                    }
                    MainCanvas.closePopup();
                    return;

                case 21:
                    if (selectedItem == null) return;
                    // A single item is sent directly; otherwise the player chooses all (case 22
                    // with mx 0) or a typed quantity (case 12).
                    if (selectedItem.count == 1) {
                        Network.getInstance().sendByteShortByteInt((byte) 1, selectedItem.itemId,
                                (byte) selectedItem.category, 1);
                    } else {
                        ObjectList putInOpts = new ObjectList();
                        putInOpts.add(new ActionButton(GameText.allLabel, 22, 0, this));
                        putInOpts.add(new ActionButton(GameText.quantityLabel, 12, 0, this));
                        MainCanvas.showOptionListTitled(
                                GameText.putInAmountPrompt + selectedItem.displayName,
                                putInOpts, selectedItem.baseName);
                    }
                    return;

                case 22:
                    if (selectedItem == null) return;
                    // Only mx 0 sends the full count; any other value just closes the popup.
                    if (mx == 0) {
                        Network.getInstance().sendByteShortByteShort((byte) 1, selectedItem.itemId,
                                (byte) selectedItem.category, selectedItem.count);
                    }
                    MainCanvas.closePopup();
                    return;

                case 23:
                    ObjectList funcOptions = new ObjectList();
                    funcOptions.add(sortButton);
                    funcOptions.add(resetButton);
                    funcOptions.add(filterButton);
                    MainCanvas.menuManager.openMenu(funcOptions, 2, GameText.menuLabel);
                    return;

                case 24:
                    ObjectList dropOptions = new ObjectList();
                    dropOptions.add(dropButton);
                    MainCanvas.menuManager.openMenu(dropOptions, 2, GameText.menuLabel);
                    return;

                case 25:
                    ObjectList enhanceOptions = new ObjectList();
                    enhanceOptions.add(enhanceButton);
                    MainCanvas.menuManager.openMenu(enhanceOptions, 2, GameText.menuLabel);
                    return;

                case 26:
                    // Category 3 items skip the quantity prompt and go straight to action 8.
                    if (selectedItem.category == 3) {
                        action = 8;
                        continue;
                    }
                    // mx 0 opens a sell dialog and 1 a discard dialog; both confirm through case 8
                    // with the same mx.
                    if (mx == 0) {
                        quantityDialog = MainCanvas.openQuantityDialog(GameText.enterQuantityMessage,
                                new ActionButton(GameText.sellLabel, 8, 0, this), selectedItem.displayName);
                    } else {
                        quantityDialog = MainCanvas.openQuantityDialog(GameText.enterQuantityMessage,
                                new ActionButton(GameText.discardLabel, 8, 1, this), selectedItem.displayName);
                    }
                    MainCanvas.secondPopup = quantityDialog;
                    return;

                case 27:
                    if (selectedItem == null) return;
                    // Category 3 is sent at once to targetId with quantity 1; other items ask for
                    // a quantity and finish in case 30 with mx 1.
                    if (selectedItem.category == 3) {
                        Network.getInstance().sendFiveFieldsB((byte) 10, targetId, selectedItem.itemId,
                                selectedItem.category, (short) 1);
                    } else {
                        quantityDialog = MainCanvas.openQuantityDialog(GameText.enterQuantityMessage,
                                new ActionButton(GameText.sellLabel, 30, 1, this), selectedItem.displayName);
                        MainCanvas.secondPopup = quantityDialog;
                    }
                    return;

                case 28:
                    if (mx == 0) {
                        Hero.notifyOwnedEffects();
                    }
                    if (mx == 1) {
                        Hero.notifyOwnedSkillItems();
                    }
                    return;

                case 29:
                    // The dialog finishes in case 30 with mx 0, which sends item id 0 and category
                    // 4 in place of the selected item.
                    quantityDialog = MainCanvas.openQuantityDialog(GameText.sellBeryPrompt,
                            new ActionButton(GameText.sellLabel, 30, 0, this), GameText.beriLabel);
                    MainCanvas.secondPopup = quantityDialog;
                    return;

                case 30:
                    int sellQty = 1;
                    try {
                        sellQty = Integer.parseInt(quantityDialog.inputBox.getText());
                        if (sellQty < 0) sellQty = 1;
                    } catch (Exception e) {
                        sellQty = 1;
                    }
                    // mx 0 needs no selected item. The amount is cast to short, so values above
                    // 32767 wrap.
                    if (mx == 0) {
                        Network.getInstance().sendFiveFieldsB((byte) 10, targetId, (short) 0,
                                (byte) 4, (short) sellQty);
                        return;
                    }
                    if (selectedItem == null) return;
                    Network.getInstance().sendFiveFieldsB((byte) 10, targetId, selectedItem.itemId,
                            selectedItem.category, (short) sellQty);
                    return;

                case 31:
                    // fileWritten gates a one-time message and a one-byte record written under
                    // SUB_SSITEM; if the write throws, the trace is printed and the flag is still
                    // set.
                    if (MainCanvas.fileWritten == 0) {
                        MainCanvas.showMessage(GameText.compareStatsMessage);
                        try {
                            MathUtil.writeBytes("SUB_SSITEM", new byte[]{1});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MainCanvas.fileWritten = 1;
                    }
                    if (selectedItem != null) {
                        // Looks up the entry with the same code in the local player's viewW. mx 0
                        // compares at that entry's level, labels the button with the selected
                        // item's level and switches its parameter to 1. mx 1 resets pendingValue
                        // and the diffs and switches back to 0, so repeated presses alternate.
                        Item selected = (Item) WorldScene.localPlayer.viewW.lookup(
                                String.valueOf(selectedItem.code));
                        if (mx == 0) {
                            pendingValue = selected.level;
                            extraItems = Item.getDiffsForLevel(selectedItem, pendingValue);
                            secondaryButton2.label = "  +" + selectedItem.level;
                            secondaryButton2.actionParam = 1;
                        } else if (mx == 1) {
                            pendingValue = 0;
                            extraItems = Item.getDiffs(selectedItem);
                            secondaryButton2.label = "  +" + selected.level;
                            secondaryButton2.actionParam = 0;
                        }
                    }
                    return;

                case 32:
                    // Cases 32 to 35 read items at selectedIndex and do not use selectedItem; 32
                    // and 33 differ only in the second byte, 34 and 35 only in the first.
                    Item petBook32 = (Item) items.get(selectedIndex);
                    Network.getInstance().sendByteByteShort((byte) 2, (byte) 1, petBook32.spriteId);
                    return;

                case 33:
                    Item petBook33 = (Item) items.get(selectedIndex);
                    Network.getInstance().sendByteByteShort((byte) 2, (byte) 0, petBook33.spriteId);
                    return;

                case 34:
                    Item petBook34 = (Item) items.get(selectedIndex);
                    Network.getInstance().sendPet((byte) 1, petBook34.itemId);
                    return;

                case 35:
                    Item petBook35 = (Item) items.get(selectedIndex);
                    Network.getInstance().sendPet((byte) 0, petBook35.itemId);
                    return;
            }
            return;
        }
    }

    /**
     * Each marked item goes out as its own request with quantity 1 and mode byte 0, the same value
     * case 9 sends for a sale.
     */
    private static void sellMarked() {
        for (int i = 0; i < markedItems.size(); i++) {
            Item item = (Item) markedItems.get(i);
            Network.getInstance().sendByteShortByteShort((byte) 0, item.itemId,
                    (byte) item.category, (short) 1);
        }
        MainCanvas.closePopup();
    }

    private static void markSellable(ObjectList source) {
        markedItems.clear();
        for (int i = 0; i < source.size(); i++) {
            Item item = (Item) source.get(i);
            // Only category 3, subtype 0 items with code 0 to 5 qualify; markUsable widens this to
            // subtype 0 or 1. Both use confirmOption, code 16, so confirming calls sellMarked.
            if (item.category == 3 && item.subtype == 0 && item.code >= 0 && item.code <= 5) {
                markedItems.add(item);
            }
        }
        if (markedItems.size() > 0) {
            MainCanvas.showConfirm(
                    GameText.sellPrompt + markedItems.size() + " " + GameText.itemLabel
                            + " " + GameText.whiteLabel + "?",
                    confirmOption, true);
        } else {
            MainCanvas.showMessage(GameText.noWhiteItemsMessage);
        }
    }

    private static void markUsable(ObjectList source) {
        markedItems.clear();
        for (int i = 0; i < source.size(); i++) {
            Item item = (Item) source.get(i);
            if (item.category == 3 && (item.subtype == 0 || item.subtype == 1)
                    && item.code >= 0 && item.code <= 5) {
                markedItems.add(item);
            }
        }
        if (markedItems.size() > 0) {
            MainCanvas.showConfirm(
                    GameText.sellPrompt + markedItems.size() + " " + GameText.itemLabel
                            + " " + GameText.whiteGreenLabel + "?",
                    confirmOption, true);
        } else {
            MainCanvas.showMessage(GameText.noWhiteGreenItemsMessage);
        }
    }

    /**
     * Returns null, leaving selectedItem unchanged, when the entry at selectedIndex is null. Tab 0
     * also refreshes extraItems with the item's diffs, and tab 5 always appends stackButton,
     * creating the list if getDrops returned null.
     */
    public final ObjectList getSelectedItems() {
        ObjectList menuItems = null;
        Item item = (Item) items.get(selectedIndex);
        if (item != null) {
            selectedItem = item;
            menuItems = selectedItem.getDrops(tabType);
            if (tabType == 0) {
                extraItems = Item.getDiffs(selectedItem);
            }
            if (tabType == 5) {
                if (menuItems == null) {
                    menuItems = new ObjectList();
                }
                menuItems.add(stackButton);
            }
        }
        return menuItems;
    }

    public final void onDraw() {
        // Cleared on every draw, so a value set by case 31 lasts only until the next draw.
        pendingValue = 0;
        // The compare button shows only for category 3 items whose stage is at most 0 or equals
        // the local player's idleTicks, and whose viewW entry exists at a different level. In
        // every other case it is parked at (-50, -50) with an empty label.
        if (selectedItem != null && selectedItem.category == 3 &&
                (selectedItem.stage == WorldScene.localPlayer.idleTicks || selectedItem.stage <= 0)) {
            Item selected = (Item) WorldScene.localPlayer.viewW.lookup(String.valueOf(selectedItem.code));
            if (selectedItem == null || selected == null || selectedItem.level == selected.level) {
                if (secondaryButton2 != null) {
                    secondaryButton2.setup(-50, -50, PanelRenderer.buttonTexture, "");
                }
                return;
            }
            // A new button with parameter 0 is built on each such draw and placed at avatarFrame +
            // width - 10, anchorY + (height - scrollOffset) - 10.
            secondaryButton2 = new ActionButton(GameText.addPrefix, 31, 0, this);
            int drawY = selectedItem.height - selectedItem.scrollOffset;
            secondaryButton2.setup(avatarFrame + selectedItem.width - 10, anchorY + drawY - 10,
                    PanelRenderer.buttonTexture, "  +" + (selected.level));
            return;
        }
        if (secondaryButton2 != null) {
            secondaryButton2.setup(-50, -50, PanelRenderer.buttonTexture, "");
        }
    }

    public final void onSelect(int itemCount) {
        this.itemCount = itemCount;
        // Row count is (itemCount - 1) / columns + 1, so 10 items in 4 columns give 3 rows, and 0
        // items still give 1 row because -1/4 truncates to 0. Rows are multiplied by Panel.panelX,
        // then listHeight is subtracted and padding added.
        int contentHeight = ((this.itemCount - 1) / InventoryPanel.columns + 1) * Panel.panelX - listHeight + padding;
        scrollState = new Scroller(listX, listY, itemWidth, listHeight, contentHeight, true);
        // The scroll bar sits one padding right of the list, starts half a padding down, and is
        // two paddings shorter than the list.
        scrollBar.setBounds(listX + itemWidth + padding, listY + (padding / 2), listHeight - (padding << 1));
    }

    public final void selectItem(short itemId) {
        // Debug text, built and discarded.
        new StringBuffer("Use ").append(itemId).append(" size Shop ").append(items.size());
        // Sets subtype to 1 on the match and to 0 on every other entry. If several match, the last
        // one becomes selectedIndex; if none match, selectedIndex keeps its old value.
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            if (tabType == 7) {
                if (item.itemId == itemId) {
                    selectedIndex = i;
                    item.subtype = 1;
                } else {
                    item.subtype = 0;
                }
            } else {
                if (item.spriteId == itemId) {
                    selectedIndex = i;
                    item.subtype = 1;
                } else {
                    item.subtype = 0;
                }
            }
        }
        // Clears needsRefresh, then rebuilds the menu for the new selection.
        needsRefresh = false;
        setItemMenu(getSelectedItems());
    }

    /**
     * Nulls the shared list, so resetState must run again before markSellable, markUsable or
     * sellMarked.
     */
    public static void clears() {
        minPriceLabel = null;
        maxPriceLabel = null;
        confirmOption = null;
        sellPriceRate = 0;
        maxPrice = 0;
        unitPrice = 0;
        quantity = 0;
        markedItems = null;
        pendingValue = 0;
    }

    /**
     * cinitclone calls this from the static block, so markedItems exists once the class is loaded.
     */
    public static void resetState() {
        quantity = 1;
        markedItems = new ObjectList();
        pendingValue = 0;
    }

    public static void cinitclone() {
        IdRegistry.register(34);
        resetState();
    }

    static {
        Static.regClass(83);
        cinitclone();
    }
}
