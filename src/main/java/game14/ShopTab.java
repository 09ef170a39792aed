/*
 * Shows the player's item list as a grid tab and turns button presses into server packets,
 * confirmation dialogs and context menus. initButtons builds a button set chosen by tabType; each
 * Button carries an action code and a param, and onPress switches on that code. Several actions
 * run in stages, such as 26 then 8 then 9 (text box, confirmation, packet) or 14/15 then 16
 * (select, confirm, send). Those stages pass data through static fields (quantity, selectedItems,
 * the prices, pendingBonus) that every instance shares. initDefaults must run before the batch
 * actions, and clears empties this state again.
 */
package game14;

public final class ShopTab extends ItemGrid {

    /**
     * Picks the button set in initButtons and is passed to getRewards in buildItems; 7 and 0 also
     * change how selectItem matches and whether buildItems computes an upgrade diff.
     */
    private byte tabType;

    public Button buyButton;
    public Button sellButton;
    public Button useButton;
    public Button upgradeButton;
    public Button repairButton;
    public Button priceLabel;
    public Button stockLabel;
    public Button infoButton;
    private Button filterButton;
    private Button sortButton;
    public Button closeButton;
    public Button prevPageButton;
    public Button nextPageButton;
    public Button convertButton;
    private Button resetButton;
    private Button bundleButton;
    public Button lockButton;

    /**
     * These three are static, so the default branch of initButtons in any instance replaces the
     * buttons that every tab's batch-sell menu and dialogs use.
     */
    public static Button maxQuantityButton;
    public static Button minQuantityButton;
    private static Button confirmButton;

    /**
     * Price inputs read only by action 8 when it fills in the sell confirmation; clears sets them
     * to zero.
     */
    public static short unitBuyPrice;
    public static short maxBuyPrice;
    public static short unitSellPrice;

    /**
     * Carries the amount from action 8, where the dialog displays it, to action 9, where the
     * packet sends it, so both use the same number.
     */
    private static short quantity;
    /**
     * Filled by selectSellable or selectUsable and drained by applyToAllSelected; it stays null
     * after clears until initDefaults runs.
     */
    private static ObjectList selectedItems;
    /**
     * Enhance level chosen by the action-31 comparison toggle; onMenuChanged sets it back to 0.
     */
    public static int pendingBonus;

    static {
        Static.regClass(83);
        cinitclone();
    }

    public ShopTab(String title, ObjectList items, byte tabType, int rows) {
        super(title, items, LocalPlayer.threatLimit, rows);
        this.tabType = tabType;
        this.emptyText = 0;
    }

    /**
     * Only stores the type; the existing buttons stay as they are until initButtons runs again.
     */
    public final void setTabType(byte tabType) {
        this.tabType = tabType;
    }

    @Override
    public final void initButtons() {
        new StringBuffer().append("init tab type ").append(this.tabType);

        // The numbers passed to each Button are the action codes that onPress handles. Types 7 and
        // 6 get an equip/remove pair (34/35 send pet requests, 32/33 badge requests), type 4 gets
        // use and select, type 5 gets sell and sell-beri, and any other type gets the full
        // inventory set.
        if (this.tabType == 7) {
            this.buyButton = new Button(TextResources.Use, 34, this);
            this.lockButton = new Button(TextResources.TakeOff, 35, this);
            this.primaryButton = new Button(TextResources.Select, 10, this);
        } else if (this.tabType == 6) {
            this.buyButton = new Button(TextResources.Use, 32, this);
            this.lockButton = new Button(TextResources.TakeOff, 33, this);
            this.primaryButton = new Button(TextResources.Select, 10, this);
        } else if (this.tabType == 4) {
            this.buyButton = new Button(TextResources.Use, 0, this);
            this.primaryButton = new Button(TextResources.Select, 10, this);
        } else if (this.tabType == 5) {
            this.convertButton = new Button(TextResources.Sell, 27, this);
            this.primaryButton = new Button(TextResources.Select, 10, this);
            this.bundleButton = new Button(TextResources.SellBery, 29, this);
        } else {
            this.buyButton = new Button(TextResources.Use, 0, this);
            this.sellButton = new Button(TextResources.Shortcuts, 1, this);
            this.useButton = new Button(TextResources.Use, 7, this);
            this.repairButton = new Button(TextResources.Sell, 26, 0, this);
            this.upgradeButton = new Button(TextResources.Discard, 26, 1, this);
            this.infoButton = new Button(TextResources.BatchSell, 17, this);
            this.priceLabel = new Button(TextResources.CutInto, 11, 0, this);
            this.stockLabel = new Button(TextResources.CutInto, 21, 0, this);
            this.primaryButton = new Button(TextResources.Select, 10, this);
            new Button(TextResources.Upgrade, 18, this);
            this.filterButton = new Button(TextResources.AutoCut, 19, this);
            this.sortButton = new Button(TextResources.CutAllMaterials, 28, 0, this);
            this.resetButton = new Button(TextResources.CutAllStones, 28, 1, this);
            this.closeButton = new Button(TextResources.FunctionsTitle, 23, this);
            this.prevPageButton = new Button(TextResources.Select, 24, this);
            this.nextPageButton = new Button(TextResources.Select, 25, this);
            // Both are static: one handle covers every tab, and action 17 puts them in its menu.
            maxQuantityButton = new Button(TextResources.White, 14, this);
            minQuantityButton = new Button(TextResources.WhiteGreen, 15, this);
            confirmButton = new Button(TextResources.Sell, 16, this);
            this.secondaryButton = new Button(TextResources.AddPrefix, 31, this);
        }
    }

    @Override
    public final void onPress(int action, int param) {
        // Loops only so that an action can be redirected to another one
        while (true) {
            // Every case returns or breaks to the final return, except case 26, which changes
            // action and continues.
            switch (action) {
                // Resets the selected item only when its category is 4 or 8; any other category
                // does nothing.
                case 0:
                    if (this.selectedItem != null && (this.selectedItem.category == 4 || this.selectedItem.category == 8)) {
                        this.selectedItem.reset();
                        return;
                    }
                    return;
                // Builds two shortcut buttons for slots 3 and 4, each sending action 2 with the
                // slot as param. The label number depends on input mode: touch shows i+1 (4 and
                // 5), label mode uses KeyLabels[i], and otherwise (i<<1)+1 gives 7 and 9.
                case 1:
                    ObjectList menuItems = new ObjectList();
                    for (int i = 3; i < 5; i++) {
                        Button btn;
                        if (GameCanvas.touchScreen) {
                            btn = new Button(
                                    new StringBuffer().append(TextResources.KeyPrefix).append(" ").append(i + 1).toString(),
                                    2, i, this);
                        } else if (Scrollbar.useLabels) {
                            btn = new Button(new StringBuffer().append(TextResources.KeyPrefix).append(" ")
                                    .append(TextResources.KeyLabels[i]).toString(), 2, i, this);
                        } else {
                            btn = new Button(new StringBuffer().append(TextResources.KeyPrefix).append(" ")
                                    .append((i << 1) + 1).toString(), 2, i, this);
                        }
                        menuItems.add(btn);
                    }
                    GameCanvas.menuControllerAlt.openMenu(menuItems, 2, TextResources.Shortcuts);
                    return;
                case 2:
                    // Only category 4 items can be put in a shortcut slot; Hud.countdown is set to
                    // 100 after each assignment.
                    if (this.selectedItem != null && this.selectedItem.category == 4) {
                        LocalPlayer.setSlot(param, null, this.selectedItem);
                        Hud.countdown = 100;
                        return;
                    }
                    return;
                case 7:
                    if (this.selectedItem == null) {
                        return;
                    }
                    PacketSender2.getInstance().sendShortByteC(this.selectedItem.typeId, this.selectedItem.category);
                    return;
                case 8:
                    if (this.selectedItem == null) {
                        return;
                    }
                    // Category 3, or having no quantity field, keeps the amount at 1. Otherwise
                    // text is parsed, narrowed to short, and clamped. For example, "-5" or
                    // non-numeric text becomes 1, "50" with count 12 becomes 12, and "40000" wraps
                    // to -25536 and so becomes 1. A value of 0 is not raised.
                    quantity = 1;
                    if (this.selectedItem.category != 3 && quantityField != null) {
                        try {
                            quantity = (short) Integer.parseInt(quantityField.input.getText());
                            if (quantity < 0) {
                                quantity = 1;
                            }
                        } catch (Exception e) {
                            quantity = 1;
                        }
                        if (quantity > this.selectedItem.count) {
                            quantity = this.selectedItem.count;
                        }
                    }

                    // Param 0 means sell and any other value means discard; the same param is
                    // passed on to action 9 through the dialog button.
                    if (param == 0) {
                        int price;
                        if (this.selectedItem.category == 3) {
                            // Category 3 ignores quantity. For example, subKind 1, weight 25 and
                            // unitBuyPrice 10 give 30 + ((2 + 2) + 1) * 10 = 80, which is then
                            // capped at maxBuyPrice.
                            price = (30 + ((((this.selectedItem.subKind << 1) + this.selectedItem.weight / 10) + 1)
                                    * unitBuyPrice));
                            if (price > maxBuyPrice) {
                                price = maxBuyPrice;
                            }
                        } else {
                            price = unitSellPrice * quantity;
                        }

                        GameCanvas.showDialogWithButton(
                                TextUtil.format(TextResources.SellConfirmMessage,
                                        new String[] { new StringBuffer().append(quantity).toString(),
                                                this.selectedItem.baseName,
                                                new StringBuffer().append(price).toString(), TextResources.Beri }),
                                new Button(TextResources.Sell, 9, 0, this), true);
                    } else {
                        GameCanvas.showDialogWithButton(
                                TextUtil.format(TextResources.DiscardConfirmMessage, new String[] {
                                        new StringBuffer().append(quantity).toString(), this.selectedItem.baseName }),
                                new Button(TextResources.Discard, 9, 1, this), true);
                    }
                    return;
                case 9:
                    if (this.selectedItem == null) {
                        return;
                    }
                    // Sends the sell or discard flag together with the quantity stored by action
                    // 8, so it depends on that action having run first.
                    PacketSender2.getInstance().sendFourFields((byte) param, this.selectedItem.typeId,
                            this.selectedItem.category, quantity);
                    GameCanvas.closePopups();
                    return;
                case 3:
                case 4:
                case 5:
                case 6:
                default:
                    return;
                case 10:
                    ObjectList subMenu;
                    // buildItems returns null when the selected slot is empty, and in that case no
                    // menu opens.
                    if ((subMenu = buildItems()) != null) {
                        GameCanvas.menuControllerAlt.openMenu(subMenu, 2, TextResources.Menu);
                        return;
                    }

                    return;
                case 11:
                    if (this.selectedItem == null) {
                        return;
                    }

                    PacketSender2.getInstance().sendFourFields((byte) 1, this.selectedItem.typeId, this.selectedItem.category,
                            1);
                    return;
                case 12:
                    // Popups close before the null check, so the prompt goes away even when
                    // nothing is sent.
                    GameCanvas.closePopups();

                    if (this.selectedItem == null) {
                        return;
                    }

                    // A single item is sent at once with amount 1; a larger stack opens a quantity
                    // box whose button leads to action 13.
                    if (this.selectedItem.count == 1) {
                        PacketSender2.getInstance().sendFourFields((byte) 1, this.selectedItem.typeId,
                                this.selectedItem.category, 1);
                        return;
                    } else {
                        quantityField = GameCanvas.createTextBox(TextResources.EnterQuantityMessage,
                                new Button(TextResources.CutInto, 13, 0, this), this.selectedItem.displayName);
                    }

                    GameCanvas.subPopup = quantityField;
                    return;
                case 13:

                    if (this.selectedItem == null) {
                        return;
                    }

                    int amount;
                    try {
                        // Uses the same parsing rules as action 8, but into an int, so large
                        // values are not wrapped here.
                        amount = Integer.parseInt(quantityField.input.getText());
                        if (amount < 0) {
                            amount = 1;
                        }
                    } catch (Exception e) {
                        amount = 1;
                    }

                    Item foundItem;
                    // The amount is clamped to the count found in LocalPlayer.entities; if no
                    // match is found, nothing is sent and the popup stays open.
                    if ((foundItem = Item.findItem(this.selectedItem.category, this.selectedItem.typeId,
                            LocalPlayer.entities)) != null) {
                        if (amount > foundItem.count) {
                            amount = foundItem.count;
                        }

                        GameCanvas.closePopups();
                        PacketSender2.getInstance().sendFourFields((byte) 1, this.selectedItem.typeId,
                                this.selectedItem.category, amount);
                        return;
                    }
                    return;
                case 14:
                    selectSellable(items);
                    return;
                case 15:
                    selectUsable(items);
                    return;
                case 16:
                    applyToAllSelected();
                    return;
                case 17:
                    // Offers the two static batch buttons, which trigger actions 14 and 15.
                    subMenu = new ObjectList();
                    subMenu.add(maxQuantityButton);
                    subMenu.add(minQuantityButton);
                    GameCanvas.menuControllerAlt.openMenu(subMenu, 2, TextResources.BatchSell);
                    return;
                case 18:
                    if (this.selectedItem == null) {
                        return;
                    }
                    // The break falls through to the shared return after the switch, which gives
                    // the same result as returning here.
                    PacketSender2.getInstance().sendByteShortByteB((byte) 1, this.selectedItem.typeId, (byte) 0);
                    break;
                case 19:
                    subMenu = new ObjectList();
                    // Params 1 to 4 go to action 20 as materials, stones, both, or off.
                    subMenu.add(new Button(TextResources.MaterialLabel, 20, 1, this));
                    subMenu.add(new Button(TextResources.InlayStoneLabel, 20, 2, this));
                    subMenu.add(new Button(TextResources.Both, 20, 3, this));
                    subMenu.add(new Button(TextResources.Off, 20, 4, this));
                    GameCanvas.showDialog(TextResources.AutoCutTitle, subMenu, false);
                    return;
                case 20:
                    // Param 4 stores 0 (off); 1 sends broadcastPlayers, 2 sends broadcastNpcs, and
                    // 3 sends both. The chosen mode is stored in spareByte and Storage.flush is
                    // called each time.
                    if (param == 4) {
                        LocalPlayer.spareByte = 0;
                        Storage.flush();
                        GameCanvas.closePopups();
                        return;
                    }

                    LocalPlayer.spareByte = (byte) param;
                    Storage.flush();
                    if (LocalPlayer.spareByte == 1 || LocalPlayer.spareByte == 3) {
                        LocalPlayer.broadcastPlayers();
                    }

                    if (LocalPlayer.spareByte == 2 || LocalPlayer.spareByte == 3) {
                        LocalPlayer.broadcastNpcs();
                    }

                    GameCanvas.closePopups();
                    return;
                case 21:
                    if (this.selectedItem == null) {
                        return;
                    }
                    // A single item is sent at once; a larger stack gets a choice between All
                    // (action 22, param 0) and Quantity (action 12).
                    if (this.selectedItem.count == 1) {
                        PacketSender2.getInstance().sendFourFields((byte) 1, this.selectedItem.typeId,
                                this.selectedItem.category, 1);
                        return;
                    }

                    subMenu = new ObjectList();
                    subMenu.add(new Button(TextResources.All, 22, 0, this));
                    subMenu.add(new Button(TextResources.Quantity, 12, 0, this));
                    GameCanvas.showDialog(
                            new StringBuffer().append(TextResources.AutoDeleteMessage).append(this.selectedItem.displayName)
                                    .toString(),
                            subMenu, this.selectedItem.baseName);
                    return;
                case 22:
                    if (this.selectedItem == null) {
                        return;
                    }

                    // Only param 0 sends the whole stack; any other param just closes the popups.
                    if (param == 0) {
                        PacketSender2.getInstance().sendFourFields((byte) 1, this.selectedItem.typeId,
                                this.selectedItem.category, this.selectedItem.count);
                    }

                    GameCanvas.closePopups();
                    return;
                case 23:
                    subMenu = new ObjectList();
                    // Actions 23 to 25 open one-level menus built from the buttons that
                    // initButtons created in its default branch.
                    subMenu.add(this.sortButton);
                    subMenu.add(this.resetButton);
                    subMenu.add(this.filterButton);
                    GameCanvas.menuControllerAlt.openMenu(subMenu, 2, TextResources.Menu);
                    return;
                case 24:
                    subMenu = new ObjectList();
                    subMenu.add(this.upgradeButton);
                    GameCanvas.menuControllerAlt.openMenu(subMenu, 2, TextResources.Menu);
                    return;
                case 25:
                    subMenu = new ObjectList();
                    subMenu.add(this.repairButton);
                    GameCanvas.menuControllerAlt.openMenu(subMenu, 2, TextResources.Menu);
                    return;
                case 26:
                    // Category 3 skips the quantity prompt
                    if (this.selectedItem.category == 3) {
                        // Sets action to 8 and loops, so the switch runs again with the same param
                        // and category 3 goes straight to the confirmation with quantity 1.
                        action = 8;
                        continue;
                    }
                    // The quantity box button sends action 8 with param 0 for sell or param 1 for
                    // discard.
                    if (param == 0) {
                        quantityField = GameCanvas.createTextBox(TextResources.EnterQuantityMessage,
                                new Button(TextResources.Sell, 8, 0, this), this.selectedItem.displayName);
                    } else {
                        quantityField = GameCanvas.createTextBox(TextResources.EnterQuantityMessage,
                                new Button(TextResources.Discard, 8, 1, this), this.selectedItem.displayName);
                    }

                    GameCanvas.subPopup = quantityField;
                    return;
                case 27:
                    if (this.selectedItem == null) {
                        return;
                    }

                    // Category 3 sends one unit to shop shopId at once; any other category asks
                    // for an amount through action 30 with param 1.
                    if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendComplexC((byte) 10, shopId, this.selectedItem.typeId,
                                this.selectedItem.category, (short) 1);
                        return;
                    }

                    quantityField = GameCanvas.createTextBox(TextResources.EnterQuantityMessage,
                            new Button(TextResources.Sell, 30, 1, this), this.selectedItem.displayName);
                    GameCanvas.subPopup = quantityField;
                    return;
                case 28:
                    // Param 0 sends broadcastPlayers and param 1 sends broadcastNpcs; any other
                    // value does nothing.
                    if (param == 0) {
                        LocalPlayer.broadcastPlayers();
                    }

                    if (param == 1) {
                        LocalPlayer.broadcastNpcs();
                        return;
                    }
                    return;
                case 29:
                    // Asks for an amount of beri, which action 30 receives with param 0.
                    quantityField = GameCanvas.createTextBox(TextResources.SellBeryQuestion,
                            new Button(TextResources.Sell, 30, 0, this), TextResources.Beri);
                    GameCanvas.subPopup = quantityField;
                    return;
                case 30:
                    int sellAmount;
                    try {
                        sellAmount = Integer.parseInt(quantityField.input.getText());
                        if (sellAmount < 0) {
                            sellAmount = 1;
                        }
                    } catch (Exception e) {
                        sellAmount = 1;
                    }

                    // Param 0 sends the beri amount as type 0 and category 4; otherwise it sends
                    // the selected item. Either way the amount is narrowed to short, so values
                    // above 32767 wrap.
                    if (param == 0) {
                        PacketSender2.getInstance().sendComplexC((byte) 10, shopId, (short) 0, (byte) 4,
                                (short) sellAmount);
                    } else {
                        if (this.selectedItem == null) {
                            return;
                        }
                        PacketSender2.getInstance().sendComplexC((byte) 10, shopId, this.selectedItem.typeId,
                                this.selectedItem.category,
                                (short) sellAmount);
                    }
                    return;
                case 31:
                    // Shows the feature message only once: the in-memory flag is set even if
                    // saving SUB_SSITEM throws, and in that case the exception is only printed.
                    if (GameCanvas.superStoneItem == 0) {
                        GameCanvas.showInfo(TextResources.CompareFeatureMessage);

                        try {
                            TrigMath.saveBytes("SUB_SSITEM", new byte[] { 1 });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        GameCanvas.superStoneItem = 1;
                    }

                    if (this.selectedItem != null) {
                        Item reference = (Item) GameScene2.session.itemLookup
                                .get(new StringBuffer().append(this.selectedItem.refId).toString());
                        // Toggles between two comparisons. Param 0 compares at the reference
                        // item's enhance level, and param 1 shows the upgrade diff with
                        // pendingBonus set to 0. After each press the label shows the other level
                        // and actionParam is flipped, so the next press switches back.
                        if (param == 0) {
                            pendingBonus = reference.enhanceLevel;
                            this.alternateItems = Item.getEnhanceDiff(this.selectedItem, pendingBonus);
                            this.secondaryButton.label = new StringBuffer().append("  +")
                                    .append(this.selectedItem.enhanceLevel).toString();
                            this.secondaryButton.actionParam = 1;
                        } else if (param == 1) {
                            pendingBonus = 0;
                            this.alternateItems = Item.getUpgradeDiff(this.selectedItem);
                            this.secondaryButton.label = new StringBuffer().append("  +").append(reference.enhanceLevel)
                                    .toString();
                            this.secondaryButton.actionParam = 0;
                        }
                    }
                    break;
                case 32:
                    // Actions 32 to 35 read the entry at selectedIndex directly. Badges are sent
                    // by itemId and pets by typeId; a flag of 1 means use and 0 means take off.
                    Item badgeItem = (Item) items.get(this.selectedIndex);
                    PacketSender2.getInstance().sendBadgeRequest((byte) 2, (byte) 1, badgeItem.itemId);
                    return;
                case 33:
                    Item unequipItem = (Item) items.get(this.selectedIndex);
                    PacketSender2.getInstance().sendBadgeRequest((byte) 2, (byte) 0, unequipItem.itemId);
                    return;
                case 34:
                    Item petItem = (Item) items.get(this.selectedIndex);
                    PacketSender2.getInstance().sendPetRequest((byte) 1, petItem.typeId);
                    return;
                case 35:
                    Item removePetItem = (Item) items.get(this.selectedIndex);
                    PacketSender2.getInstance().sendPetRequest((byte) 0, removePetItem.typeId);
                    break;
            }
            // The only exit for cases that break; the loop repeats only through the continue in
            // case 26.
            return;
        }
    }

    /**
     * Sends flag 0 with amount 1 for each collected item, the same flag that case 9 sends for a
     * sell.
     */
    private static void applyToAllSelected() {
        for (int idx = 0; idx < selectedItems.size(); idx++) {
            Item item = (Item) selectedItems.get(idx);
            PacketSender2.getInstance().sendFourFields((byte) 0, item.typeId, item.category, (short) 1);
        }
        GameCanvas.closePopups();
    }

    /**
     * Collects category 3, subKind 0 items whose refId is between 0 and 5, after clearing any
     * earlier selection. If none match it shows a message instead of the confirm dialog.
     */
    private static void selectSellable(ObjectList source) {
        selectedItems.removeAll();
        for (int i = 0; i < source.size(); i++) {
            Item item = (Item) source.get(i);
            if (item.category == 3 && item.subKind == 0 && item.refId >= 0 && item.refId <= 5) {
                selectedItems.add(item);
            }
        }

        if (selectedItems.size() > 0) {
            GameCanvas.showDialogWithButton(
                    new StringBuffer().append(TextResources.SellPrompt).append(selectedItems.size()).append(" ")
                            .append(TextResources.Item).append(" ").append(TextResources.White).append("?").toString(),
                    confirmButton, true);
        } else {
            GameCanvas.showInfo(TextResources.NoWhiteItemMessage);
        }
    }

    /**
     * Same as selectSellable, except that subKind 1 items also qualify.
     */
    private static void selectUsable(ObjectList source) {
        selectedItems.removeAll();
        for (int i = 0; i < source.size(); i++) {
            Item item = (Item) source.get(i);
            if (item.category == 3 && (item.subKind == 0 || item.subKind == 1) && item.refId >= 0 && item.refId <= 5) {
                selectedItems.add(item);
            }
        }

        if (selectedItems.size() > 0) {
            GameCanvas.showDialogWithButton(
                    new StringBuffer().append(TextResources.SellPrompt).append(selectedItems.size()).append(" ")
                            .append(TextResources.Item).append(" ").append(TextResources.WhiteGreen).append("?")
                            .toString(),
                    confirmButton, true);
        } else {
            GameCanvas.showInfo(TextResources.NoWhiteGreenItemMessage);
        }
    }

    /**
     * Sets selectedItem from selectedIndex as a side effect, and returns null if that slot is
     * empty. Type 5 always appends the bundle button, creating a list if getRewards returned null,
     * so that tab never gets null for an item it has.
     */
    public final ObjectList buildItems() {
        ObjectList result = null;
        Item found;
        if ((found = (Item) items.get(selectedIndex)) != null) {
            this.selectedItem = found;
            result = this.selectedItem.getRewards(this.tabType);
            if (this.tabType == 0) {
                this.alternateItems = Item.getUpgradeDiff(this.selectedItem);
            }
            if (this.tabType == 5) {
                if (result == null) {
                    result = new ObjectList();
                }
                result.add(this.bundleButton);
            }
        }
        return result;
    }

    @Override
    public final void onMenuChanged() {
        // Runs on each menu change, so any earlier comparison toggle is dropped.
        pendingBonus = 0;

        if (this.selectedItem != null && this.selectedItem.category == 3) {
            // The compare button appears only for category 3 items whose tier is at the session
            // maximum or at most 0, and whose enhance level differs from the reference item's
            // level.
            if (this.selectedItem.tier == GameScene2.session.maxTier || this.selectedItem.tier <= 0) {
                Item refItem = (Item) GameScene2.session.itemLookup
                        .get(new StringBuffer().append(this.selectedItem.refId).toString());

                if (this.selectedItem != null && refItem != null
                        && this.selectedItem.enhanceLevel != refItem.enhanceLevel) {
                    this.secondaryButton = new Button(TextResources.AddPrefix, 31, 0, this);

                    // Places the button 10 pixels in from the item's right and bottom edges,
                    // allowing for the item's scroll offset.
                    int offsetY = this.selectedItem.height - this.selectedItem.scrollOffset;
                    this.secondaryButton.setLayout(
                            this.posX + this.selectedItem.width - 10,
                            this.posY + offsetY - 10,
                            WidgetRenderer.labelFont,
                            new StringBuffer()
                                    .append("  +")
                                    .append(refItem.enhanceLevel)
                                    .toString());
                    return;
                }

                if (this.secondaryButton != null) {
                    // Moving the button to -50,-50 with an empty label hides it without setting it
                    // to null, so actions 31 and 191 can still use it.
                    this.secondaryButton.setLayout(-50, -50, WidgetRenderer.labelFont, "");
                }
                return;
            }
        }

        if (this.secondaryButton != null) {
            this.secondaryButton.setLayout(-50, -50, WidgetRenderer.labelFont, "");
        }
    }

    @Override
    public final void onEnter(int idx) {
        this.enterIndex = idx;

        // Rounds up when dividing by columns. For example, idx 7 with 3 columns gives (6/3)+1 = 3
        // rows, and idx 0 still gives 1 row because -1/3 truncates to 0.
        int rowCount = ((this.enterIndex - 1) / columns) + 1;
        // Gives the distance the content extends past the visible inner area, with padding added,
        // and passes it to the Scroller.
        int contentHeight = InfoPanel.originX * rowCount - innerHeight + padding;

        this.scrollBar = new Scroller(this.titleX, this.titleY, innerWidth, innerHeight, contentHeight, true);

        // Puts the arrows just right of the inner area, shifted down by half the padding and
        // shortened by twice the padding.
        this.scrollArrows.setArea(this.titleX + innerWidth + padding,
                (this.titleY + (padding / 2)),
                innerHeight - (padding << 1));
    }

    public final void selectItem(short itemTypeId) {
        new StringBuffer().append("Use ").append(itemTypeId).append(" size Shop ").append(this.items.size());

        // Type 7 matches on typeId and the others match on itemId. subKind marks the match with 1
        // and clears all others to 0. If several entries match, the last index wins; if none
        // match, selectedIndex is left unchanged.
        for (int idx = 0; idx < this.items.size(); idx++) {
            Item item = (Item) this.items.get(idx);
            if (this.tabType == 7) {
                if (item.typeId == itemTypeId) {
                    this.selectedIndex = idx;
                    item.subKind = 1;
                } else {
                    item.subKind = 0;
                }
            } else if (item.itemId == itemTypeId) {
                this.selectedIndex = idx;
                item.subKind = 1;
            } else {
                item.subKind = 0;
            }
        }

        this.idle = false;
        // Rebuilds the menu for the new selection, which also updates selectedItem through
        // buildItems.
        this.setItems(this.buildItems());
    }

    /**
     * After this, selectedItems is null, and actions 14 and 15 need initDefaults to run first.
     */
    public static void clears() {
        maxQuantityButton = null;
        minQuantityButton = null;
        confirmButton = null;
        unitBuyPrice = maxBuyPrice = unitSellPrice = quantity = 0;
        selectedItems = null;
        pendingBonus = 0;
    }

    public static void initDefaults() {
        quantity = 1;
        selectedItems = new ObjectList();
        pendingBonus = 0;
    }

    /**
     * The static block calls this after registering the class, so the defaults exist before any
     * instance is made.
     */
    public static void cinitclone() {
        Loader.add(34);
        initDefaults();
    }

}
