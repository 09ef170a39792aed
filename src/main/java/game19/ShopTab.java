/*
 * Runs an item-grid tab whose buttons and item actions depend on a tab-type byte. createButtons
 * builds the MenuItems for the current type. Each MenuItem carries an action number that comes
 * back through onRelease(action, arg), which dispatches on it. Many actions chain: a button opens
 * an input box or confirm dialog whose own MenuItem carries the next action number. For example,
 * 26 leads to 8, then to 9, which sends the packet. Static fields hold the pricing inputs, the
 * last entered quantity and the batch built by the filters, and all instances share them.
 */
package game19;

public final class ShopTab extends ItemGrid {
    /**
     * Chooses which button set createButtons builds and which sub-menu loadItems asks the item
     * for. Types 4, 5, 6 and 7 get their own smaller sets, and any other value gets the full set.
     */
    private byte tabType;
    public MenuItem buyButton;
    public MenuItem sellButton;
    public MenuItem repairButton;
    public MenuItem upgradeButton;
    public MenuItem unequipButton;
    public MenuItem lockButton;
    public MenuItem lockToggleButton;
    public MenuItem closeButton;
    private MenuItem enhanceButton;
    private MenuItem slotAButton;
    public MenuItem sortButton;
    public MenuItem prevPageButton;
    public MenuItem nextPageButton;
    public MenuItem wantedButton;
    private MenuItem slotBButton;
    private MenuItem equipButton;
    public MenuItem sellAllButton;
    /**
     * These are static, so the full-set tab whose createButtons ran last owns them. Actions 14 and
     * 15 fill the batch, and confirmButton's action 16 sells it.
     */
    public static MenuItem filterSellButton;
    public static MenuItem filterRepairButton;
    private static MenuItem confirmButton;
    /**
     * Read by action 8 for kind 3 items to compute the price shown in the sell confirmation.
     */
    public static short pricePerLevel;
    public static short maxPrice;
    public static short unitPrice;
    /**
     * Carries the quantity chosen in action 8 to the send in action 9. It is static so the value
     * survives between the two separate menu callbacks.
     */
    private static short selectedQuantity;
    /**
     * Batch rebuilt by filterSellable or filterRepairable and sent one packet per item by
     * sellSelected. clears sets it to null, so initDefaults must run again before either filter is
     * used.
     */
    private static ObjectList selectedItems;
    /**
     * Set by action 31 from the comparison toggle and reset to 0 on every afterDraw.
     */
    public static int selectedCount;

    static {
        Static.regClass(83);
        initStatics();
    }

    /**
     * selectedQuantity starts at 1, so a send that never reached the quantity prompt still carries
     * one unit.
     */
    public static void initDefaults() {
        selectedQuantity = 1;
        selectedItems = new ObjectList((byte) 0);
        selectedCount = 0;
    }

    public static void initStatics() {
        IntRegistry.addValue(34);
        initDefaults();
    }

    /**
     * Capacity comes from Hero.inventoryCap. No buttons are built here; createButtons builds them
     * for the current tabType.
     */
    public ShopTab(String name, ObjectList items, byte tabType, int x) {
        super(name, items, Hero.inventoryCap, x);
        this.tabType = tabType;
        emptyText = 0;
    }

    /**
     * Only stores the type. Buttons already built stay as they are until createButtons runs again.
     */
    public final void setTabType(byte tabType) {
        this.tabType = tabType;
    }

    /**
     * Each MenuItem gets a label, an action number routed back to onRelease and, for some, an arg.
     * Labels are reused across unrelated actions, so go by the number. Types 6 and 7 put different
     * actions into buyButton and sellAllButton. Fields a type does not assign keep their earlier
     * value or null.
     */
    public final void createButtons() {
        new StringBuffer("init tab type ").append(tabType);
        if(tabType == 7) {
            buyButton = new MenuItem(GameStrings.useLabel, 34, this);
            sellAllButton = new MenuItem(GameStrings.takeOffLabel, 35, this);
            primaryButton = new MenuItem(GameStrings.selectLabel, 10, this);
        } else if(tabType == 6) {
            buyButton = new MenuItem(GameStrings.useLabel, 32, this);
            sellAllButton = new MenuItem(GameStrings.takeOffLabel, 33, this);
            primaryButton = new MenuItem(GameStrings.selectLabel, 10, this);
        } else if(tabType == 4) {
            buyButton = new MenuItem(GameStrings.useLabel, 0, this);
            primaryButton = new MenuItem(GameStrings.selectLabel, 10, this);
        } else if(tabType == 5) {
            wantedButton = new MenuItem(GameStrings.sellLabel, 27, this);
            primaryButton = new MenuItem(GameStrings.selectLabel, 10, this);
            equipButton = new MenuItem(GameStrings.sellBeryLabel, 29, this);
        } else {
            buyButton = new MenuItem(GameStrings.useLabel, 0, this);
            sellButton = new MenuItem(GameStrings.hotkeyLabel, 1, this);
            repairButton = new MenuItem(GameStrings.useLabel, 7, this);
            // Both this button and the next use action 26. Arg 0 leads to the sell path and arg 1
            // to the discard path, whatever the field names suggest.
            unequipButton = new MenuItem(GameStrings.sellLabel, 26, 0, this);
            upgradeButton = new MenuItem(GameStrings.discardLabel, 26, 1, this);
            closeButton = new MenuItem(GameStrings.sellManyLabel, 17, this);
            lockButton = new MenuItem(GameStrings.cutIntoLabel, 11, 0, this);
            lockToggleButton = new MenuItem(GameStrings.cutIntoLabel, 21, 0, this);
            primaryButton = new MenuItem(GameStrings.selectLabel, 10, this);
            new MenuItem(GameStrings.upgradeLabel, 18, this);
            enhanceButton = new MenuItem(GameStrings.autoCutLabel, 19, this);
            slotAButton = new MenuItem(GameStrings.cutAllMaterialsLabel, 28, 0, this);
            slotBButton = new MenuItem(GameStrings.cutAllGemsLabel, 28, 1, this);
            sortButton = new MenuItem(GameStrings.functionsLabel, 23, this);
            // Actions 24 and 25 each open a one-entry menu, holding upgradeButton and
            // unequipButton respectively.
            prevPageButton = new MenuItem(GameStrings.selectLabel, 24, this);
            nextPageButton = new MenuItem(GameStrings.selectLabel, 25, this);
            filterSellButton = new MenuItem(GameStrings.whiteLabel, 14, this);
            filterRepairButton = new MenuItem(GameStrings.whiteGreenLabel, 15, this);
            confirmButton = new MenuItem(GameStrings.sellLabel, 16, this);
            secondaryButton = new MenuItem(GameStrings.addPrefix, 31, this);
        }
    }

    /**
     * arg is the second number stored in the pressed MenuItem. The outer loop only lets case 26
     * rewrite action to 8 and run the switch again; every other path returns.
     */
    public final void onRelease(int action, int arg) {
        while(true) {
        Item item;
        switch(action) {
            case 0:
                // Only kinds 4 and 8 can be used. Any other kind, or no selection, does nothing.
                if(selectedItem != null && (selectedItem.kind == 4 || selectedItem.kind == 8)) {
                    selectedItem.use();
                    return;
                }

                return;
            case 1:
                ObjectList o = new ObjectList();

                // Offers slots 3 and 4. With a pointer the label shows slot plus one. With hotkeys
                // enabled it shows the configured key name. Otherwise it shows 2*slot+1, so slot 3
                // reads 4, its key name, or 7.
                for(int tabShop = 3; tabShop < 5; ++tabShop) {
                    if(GameMain.hasPointer) {
                        o.add(new MenuItem(new StringBuffer(String.valueOf(GameStrings.keyPrefix)).append(" ").append(tabShop + 1).toString(), 2, tabShop, this));
                    } else if(Settings.hotkeyKeysEnabled) {
                        o.add(new MenuItem(new StringBuffer(String.valueOf(GameStrings.keyPrefix)).append(" ").append(GameStrings.hotkeyKeys[tabShop]).toString(), 2, tabShop, this));
                    } else {
                        o.add(new MenuItem(new StringBuffer(String.valueOf(GameStrings.keyPrefix)).append(" ").append((tabShop << 1) + 1).toString(), 2, tabShop, this));
                    }
                }

                GameMain.backupMenu.show(o, 2, GameStrings.hotkeyLabel);
                return;
            case 2:
                // Only kind 4 items can be bound to a slot; other kinds fall through without any
                // effect.
                if(selectedItem != null && selectedItem.kind == 4) {
                    Hero.setSkillSlot(arg, null, selectedItem);
                    PlayScreen.cooldown = 100;
                }

                return;
            case 7:
                if(selectedItem == null) {
                    return;
                }

                PacketSender2.getInstance().sendShortByteOp2(selectedItem.typeId, selectedItem.kind);
                return;
            case 8:
                if(selectedItem == null) {
                    return;
                }

                // Kind 3 items, or a tab with no open input box, keep the default of 1.
                selectedQuantity = 1;
                if(selectedItem.kind != 3 && quantityInput != null) {
                    try {
                        // The text is cast to short before the checks, so 70000 wraps to 4464. A
                        // negative or unparsable value becomes 1, and the result is capped at the
                        // stack's quantity. Zero passes through unchanged.
                        selectedQuantity = (short) Integer.parseInt(quantityInput.textField.getText());
                        if(selectedQuantity < 0) {
                            selectedQuantity = 1;
                        }
                    } catch (Exception e) {
                        selectedQuantity = 1;
                    }

                    if(selectedQuantity > selectedItem.quantity) {
                        selectedQuantity = selectedItem.quantity;
                    }
                }

                if(arg == 0) {
                    int itemShop;
                    if(selectedItem.kind == 3) {
                        // Kind 3 price is 30 + (2*category + durability/10 + 1) * pricePerLevel,
                        // capped at maxPrice. For category 1, durability 25 and pricePerLevel 10,
                        // that is 30 + (2+2+1)*10 = 80.
                        itemShop = 30 + ((selectedItem.category << 1) + selectedItem.durability / 10 + 1) * pricePerLevel;
                        if(itemShop > maxPrice) {
                            itemShop = maxPrice;
                        }
                    } else {
                        // Other kinds pay quantity times unitPrice, with no cap.
                        itemShop = selectedQuantity * unitPrice;
                    }

                    // Nothing is sent here. The confirm button carries action 9 with arg 0 for
                    // selling, and the other branch carries arg 1 for discarding.
                    GameMain.showConfirm(TextUtil.format(GameStrings.sellConfirmFormat, new String[]{new StringBuffer(String.valueOf(selectedQuantity)).toString(), selectedItem.baseName, new StringBuffer(String.valueOf(itemShop)).toString(), GameStrings.beriLabel}), new MenuItem(GameStrings.sellLabel, 9, 0, this), true);
                } else {
                    GameMain.showConfirm(TextUtil.format(GameStrings.discardConfirmFormat, new String[]{new StringBuffer().append(selectedQuantity).toString(), selectedItem.baseName}), new MenuItem(GameStrings.discardLabel, 9, 1, this), true);
                }
                return;
            case 9:
                if(selectedItem == null) {
                    return;
                }

                // The arg from the confirm button becomes the first byte, 0 to sell or 1 to
                // discard. The quantity is the one stored by action 8.
                PacketSender2.getInstance().sendByteShortByteShort((byte) arg, selectedItem.typeId, selectedItem.kind, selectedQuantity);
                GameMain.clearScreens();
                return;
            case 10:
                ObjectList menuItems2;
                // loadItems sets selectedItem from the cursor cell before the menu opens. No menu
                // appears when the cell is empty or the item offers no entries.
                if((menuItems2 = loadItems()) != null) {
                    GameMain.backupMenu.show(menuItems2, 2, GameStrings.menuLabel);
                    return;
                }
                return;
            case 11:
                if(selectedItem == null) {
                    return;
                }

                PacketSender2.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.kind, 1);
                return;
            case 12:
                GameMain.clearScreens();
                if(selectedItem == null) {
                    return;
                }

                // A stack of one is sent at once. A larger stack gets an input box whose button
                // leads to action 13.
                if(selectedItem.quantity == 1) {
                    PacketSender2.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.kind, 1);
                    return;
                } else {
                    quantityInput = GameMain.showInputBox(GameStrings.enterQuantityMessage, new MenuItem(GameStrings.cutIntoLabel, 13, 0, this), selectedItem.displayName);
                }

                GameMain.popup = quantityInput;
                return;
            case 13:
                int itemCount;
                if(selectedItem == null) {
                    return;
                }

                try {
                    // Parsed like action 8, but the cap comes from the matching entry in
                    // Hero.inventoryA. If no entry is found, nothing is sent and the screens stay
                    // open.
                    itemCount = Integer.parseInt(quantityInput.textField.getText());
                    if(itemCount < 0) {
                        itemCount = 1;
                    }
                } catch (Exception e) {
                    itemCount = 1;
                }

                if((item = Item.findByKindAndId(selectedItem.kind, selectedItem.typeId, Hero.inventoryA)) != null) {
                    if(itemCount > item.quantity) {
                        itemCount = item.quantity;
                    }

                    GameMain.clearScreens();
                    PacketSender2.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.kind, itemCount);
                }

                return;
            case 14:
                filterSellable(items);
                return;
            case 15:
                filterRepairable(items);
                return;
            case 16:
                sellSelected();
                return;
            case 17:
                ObjectList o2;
                (o2 = new ObjectList()).add(filterSellButton);
                o2.add(filterRepairButton);
                GameMain.backupMenu.show(o2, 2, GameStrings.sellManyLabel);
                return;
            case 18:
                if(selectedItem == null) {
                    return;
                }

                PacketSender2.getInstance().sendByteShortByteAlt((byte) 1, selectedItem.typeId, (byte) 0);
                return;
            case 19:
                // Args 1 to 3 become Hero.hudFlags directly in action 20. Arg 4 means off and is
                // stored as 0.
                ObjectList o4 = new ObjectList();
                o4.add(new MenuItem(GameStrings.materialLabel, 20, 1, this));
                o4.add(new MenuItem(GameStrings.gemLabel, 20, 2, this));
                o4.add(new MenuItem(GameStrings.bothLabel, 20, 3, this));
                o4.add(new MenuItem(GameStrings.offPrefix, 20, 4, this));
                GameMain.showOptions(GameStrings.autoStoreMessage, o4, false);
                return;
            case 20:
                // Flags 1 and 3 apply inventoryA, and flags 2 and 3 apply spellsA, so 3 does both.
                // Arg 4 stores 0 and applies neither.
                if(arg == 4) {
                    Hero.hudFlags = 0;
                    ConfigLoader.applyConfig();
                    GameMain.clearScreens();
                } else {
                    Hero.hudFlags = (byte) arg;
                    ConfigLoader.applyConfig();
                    if(Hero.hudFlags == 1 || Hero.hudFlags == 3) {
                        Hero.applyInventoryA();
                    }

                    if(Hero.hudFlags == 2 || Hero.hudFlags == 3) {
                        Hero.applySpellsA();
                    }

                    GameMain.clearScreens();
                }

                return;
            case 21:
                if(selectedItem == null) {
                    return;
                }

                // A single unit goes straight out. A larger stack gets a choice between all of it
                // (action 22) and an entered amount (action 12).
                if(selectedItem.quantity == 1) {
                    PacketSender2.getInstance().sendByteShortByteInt((byte) 1, selectedItem.typeId, selectedItem.kind, 1);
                } else {
                    ObjectList descVisible = new ObjectList();
                    descVisible.add(new MenuItem(GameStrings.allLabel, 22, 0, this));
                    descVisible.add(new MenuItem(GameStrings.quantityLabel, 12, 0, this));
                    GameMain.showItemMenu(new StringBuffer(String.valueOf(GameStrings.cutIntoAmountMessage)).append(selectedItem.displayName).toString(), descVisible, selectedItem.baseName);
                }

                return;
            case 22:
                if(selectedItem == null) {
                    return;
                }

                // Only arg 0 sends the whole stack; any other arg just closes the screens.
                if(arg == 0) {
                    PacketSender2.getInstance().sendByteShortByteShort((byte) 1, selectedItem.typeId, selectedItem.kind, selectedItem.quantity);
                }

                GameMain.clearScreens();
                return;
            case 23:
                ObjectList menuItems5;
                (menuItems5 = new ObjectList()).add(slotAButton);
                menuItems5.add(slotBButton);
                menuItems5.add(enhanceButton);
                GameMain.backupMenu.show(menuItems5, 2, GameStrings.menuLabel);
                return;
            case 24:
                ObjectList descHidden;
                (descHidden = new ObjectList()).add(upgradeButton);
                GameMain.backupMenu.show(descHidden, 2, GameStrings.menuLabel);
                return;
            case 25:
                ObjectList subButtons;
                (subButtons = new ObjectList()).add(unequipButton);
                GameMain.backupMenu.show(subButtons, 2, GameStrings.menuLabel);
                return;
            case 26:
                if(selectedItem == null) {
                    return;
                }

                // kind 3 items skip the quantity prompt and go straight to the confirm step
                if(selectedItem.kind == 3) {
                    // Running the switch again as action 8 keeps the same arg, so 0 or 1 still
                    // picks sell or discard in the confirm step.
                    action = 8;
                    continue;
                }

                if(arg == 0) {
                    quantityInput = GameMain.showInputBox(GameStrings.enterQuantityMessage, new MenuItem(GameStrings.sellLabel, 8, 0, this), selectedItem.displayName);
                } else {
                    quantityInput = GameMain.showInputBox(GameStrings.enterQuantityMessage, new MenuItem(GameStrings.discardLabel, 8, 1, this), selectedItem.displayName);
                }

                GameMain.popup = quantityInput;
                return;
            case 27:
                if(selectedItem == null) {
                    return;
                }

                // Kind 3 is sent at the grid index with quantity 1. Other kinds ask for a count,
                // which action 30 sends with arg 1.
                if(selectedItem.kind == 3) {
                    PacketSender2.getInstance().sendFiveFieldsOp2((byte) 10, selectedIndex, selectedItem.typeId, selectedItem.kind, (short) 1);
                } else {
                    quantityInput = GameMain.showInputBox(GameStrings.enterQuantityMessage, new MenuItem(GameStrings.sellLabel, 30, 1, this), selectedItem.displayName);
                    GameMain.popup = quantityInput;
                }

                return;
            case 28:
                if(arg == 0) {
                    Hero.applyInventoryA();
                }

                if(arg == 1) {
                    Hero.applySpellsA();
                }
                return;
            case 29:
                // With arg 0, action 30 sends a fixed entry of id 0 and kind 4 instead of the
                // selected item.
                quantityInput = GameMain.showInputBox(GameStrings.sellBeryQuestion, new MenuItem(GameStrings.sellLabel, 30, 0, this), GameStrings.beriLabel);
                GameMain.popup = quantityInput;
                return;
            case 30:
                int inputQuantity;
                try {
                    // Negative or unparsable input becomes 1. Unlike action 8 nothing caps the
                    // value, and the short cast later wraps values above the short range.
                    inputQuantity = Integer.parseInt(quantityInput.textField.getText());
                    if(inputQuantity < 0) {
                        inputQuantity = 1;
                    }
                } catch (Exception e) {
                    inputQuantity = 1;
                }

                if(arg == 0) {
                    PacketSender2.getInstance().sendFiveFieldsOp2((byte) 10, selectedIndex, (short) 0, (byte) 4, (short) inputQuantity);
                } else {
                    if(selectedItem == null) {
                        return;
                    }

                    PacketSender2.getInstance().sendFiveFieldsOp2((byte) 10, selectedIndex, selectedItem.typeId, selectedItem.kind, (short) inputQuantity);
                }

                return;
            case 31:
                // the comparison hint is shown once and the fact is persisted
                if(GameMain.ssItemSetting == 0) {
                    GameMain.showMessage(GameStrings.compareFeatureMessage);

                    try {
                        // A failed write is only printed. The in-memory flag is still set, so the
                        // hint stays hidden for the rest of this run.
                        MathUtil.writeFile("SUB_SSITEM", new byte[]{1});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    GameMain.ssItemSetting = 1;
                }

                if(selectedItem == null) {
                    return;
                }

                // Looks up the entry keyed by the template id written as a decimal string. Arg 0
                // compares against that entry's enhance level and arg 1 against the base. Each
                // branch flips actionParam, so the next press toggles back.
                item = (Item) GameView.localPlayer.clipW.get(new StringBuffer().append(selectedItem.templateId).toString());
                if(arg == 0) {
                    selectedCount = item.enhanceLevel;
                    tempItems = Item.diffFromBaseLevel(selectedItem, selectedCount);
                    secondaryButton.label = new StringBuffer("  +").append(selectedItem.enhanceLevel).toString();
                    secondaryButton.actionParam = 1;
                } else if(arg == 1) {
                    selectedCount = 0;
                    tempItems = Item.diffFromBase(selectedItem);
                    secondaryButton.label = new StringBuffer("  +").append(item.enhanceLevel).toString();
                    secondaryButton.actionParam = 0;
                }

                return;
            case 32:
                // status is the grid's cursor index. Actions 32 to 35 act on that cell rather than
                // on selectedItem. Actions 32 and 33 send itemId and actions 34 and 35 send
                // typeId, with a flag byte of 1 or 0 respectively.
                item = (Item) items.get(status);
                PacketSender2.getInstance().sendByteByteShort((byte) 2, (byte) 1, item.itemId);
                return;
            case 33:
                item = (Item) items.get(status);
                PacketSender2.getInstance().sendByteByteShort((byte) 2, (byte) 0, item.itemId);
                return;
            case 34:
                item = (Item) items.get(status);
                PacketSender2.getInstance().sendPetInfo((byte) 1, item.typeId);
                return;
            case 35:
                item = (Item) items.get(status);
                PacketSender2.getInstance().sendPetInfo((byte) 0, item.typeId);
            default:
                return;
            }
        }
    }

    /**
     * Sends each batched item with first byte 0, the same byte action 9 uses for a sale, and
     * quantity 1, then closes the screens. An empty batch only closes the screens.
     */
    private static void sellSelected() {
        for(int i = 0; i < selectedItems.size(); ++i) {
            Item item = (Item) selectedItems.get(i);
            PacketSender2.getInstance().sendByteShortByteShort((byte) 0, item.typeId, item.kind, (short) 1);
        }

        GameMain.clearScreens();
    }

    /**
     * Rebuilds the batch from kind 3, category 0 items whose templateId is 0 to 5. The confirm
     * dialog uses confirmButton, so nothing is sold until the player confirms.
     */
    private static void filterSellable(ObjectList items) {
        selectedItems.clear();

        Item item;
        int i;
        for(i = 0; i < items.size(); ++i) {
            item = (Item) items.get(i);
            if(item.kind == 3 && item.category == 0 && item.templateId >= 0 && item.templateId <= 5) {
                selectedItems.add(item);
            }
        }

        if(selectedItems.size() > 0) {
            GameMain.showConfirm(new StringBuffer(String.valueOf(GameStrings.wantToSellPrefix)).append(selectedItems.size()).append(" ").append(GameStrings.itemWord).append(" ").append(GameStrings.whiteLabel).append("?").toString(), confirmButton, true);
        } else {
            GameMain.showMessage(GameStrings.noWhiteItemMessage);
        }

    }

    /**
     * Same as filterSellable, but it also takes category 1. It uses the same sell prompt and
     * confirmButton, so confirming sells the batch.
     */
    private static void filterRepairable(ObjectList items) {
        selectedItems.clear();

        Item item;
        int i;
        for(i = 0; i < items.size(); ++i) {
            item = (Item) items.get(i);
            if(item.kind == 3 && (item.category == 0 || item.category == 1) && item.templateId >= 0 && item.templateId <= 5) {
                selectedItems.add(item);
            }
        }

        if(selectedItems.size() > 0) {
            GameMain.showConfirm(new StringBuffer(String.valueOf(GameStrings.wantToSellPrefix)).append(selectedItems.size()).append(" ").append(GameStrings.itemWord).append(" ").append(GameStrings.whiteGreenLabel).append("?").toString(), confirmButton, true);
        } else {
            GameMain.showMessage(GameStrings.noWhiteGreenMessage);
        }

    }

    /**
     * Takes the item under status, makes it selectedItem and asks it for the sub-menu for this tab
     * type. Type 0 also refreshes tempItems with the item's difference from base. Type 5 appends
     * equipButton and creates the list if needed. The result is null for an empty cell, or for an
     * item with no menu on other types.
     */
    public final ObjectList loadItems() {
        ObjectList itemMenu = null;
        Item item;
        if((item = (Item) items.get(status)) != null) {
            selectedItem = item;
            itemMenu = selectedItem.getSubList(tabType);
            if(tabType == 0) {
                tempItems = Item.diffFromBase(selectedItem);
            }

            if(tabType == 5) {
                if(itemMenu == null) {
                    itemMenu = new ObjectList();
                }

                itemMenu.add(equipButton);
            }
        }

        return itemMenu;
    }

    /**
     * Shows the comparison button only for a selected kind 3 item whose flagB is non-positive or
     * equals the local player's idleTicks, and whose enhance level differs from the entry for the
     * same template. In every other case the button is moved to -50,-50 with an empty label. A new
     * button with arg 0 is built on each qualifying draw.
     */
    public final void afterDraw() {
        selectedCount = 0;
        Item cur;
        int y;
        if(selectedItem != null && selectedItem.kind == 3 && (selectedItem.flagB == GameView.localPlayer.idleTicks || selectedItem.flagB <= 0)) {
            cur = (Item) GameView.localPlayer.clipW.get(new StringBuffer().append(selectedItem.templateId).toString());
            if(selectedItem != null && cur != null && selectedItem.enhanceLevel != cur.enhanceLevel) {
                secondaryButton = new MenuItem(GameStrings.addPrefix, 31, 0, this);
                // With panelHeight 120, scrollOffset 20 and popupY 40, the button's y is 120 - 20
                // + 40 - 10 = 130. Its x is panelWidth - 10 past avatarFrame.
                y = selectedItem.panelHeight - selectedItem.scrollOffset;
                secondaryButton.setLayout(avatarFrame + selectedItem.panelWidth - 10, y + popupY + -10, UiRenderer.fontSet116, new StringBuffer("  +").append(cur.enhanceLevel).toString());
            } else if(secondaryButton != null) {
                secondaryButton.setLayout(-50, -50, UiRenderer.fontSet116, "");
            }
        } else if(secondaryButton != null) {
            secondaryButton.setLayout(-50, -50, UiRenderer.fontSet116, "");
        }

    }

    /**
     * Stores the element count and rebuilds the scroller. Content height is the row count times
     * HudScreen.cursorX, minus innerHeight, plus listRows. Seven items in 3 columns give (6/3+1) =
     * 3 rows, and zero items still count as one row because -1/3 is 0.
     */
    public final void isIdle(int i) {
        elapsed = i;
        int index = ((elapsed - 1) / columns + 1) * HudScreen.cursorX - innerHeight + listRows;
        scroll = new DragScroller(buttonX, buttonY, innerWidth, innerHeight, index, true);
        scrollBar.setBounds(buttonX + innerWidth + listRows, buttonY + listRows / 2, innerHeight - (listRows << 1));
    }

    /**
     * Gives the matching item category 1 and every other item category 0, and moves status to the
     * last match. Type 7 compares typeId and other types compare itemId. category also feeds the
     * action 8 price and the filters, so this marking changes both. With no match, status keeps
     * its old value.
     */
    public final void selectItemById(short itemId) {
        new StringBuffer("Use ").append(itemId).append(" size Shop ").append(items.size());

        for(int i = 0; i < items.size(); ++i) {
            Item item;
            if(tabType == 7) {
                if((item = (Item) items.get(i)).typeId == itemId) {
                    status = i;
                    item.category = 1;
                } else {
                    item.category = 0;
                }
            } else if((item = (Item) items.get(i)).itemId == itemId) {
                status = i;
                item.category = 1;
            } else {
                item.category = 0;
            }
        }

        isIdle = false;
        setItems8(loadItems());
    }

    /**
     * After this, selectedItems is null, so initDefaults must run before the filters or a batch
     * sell are used again.
     */
    public static void clears() {
        filterSellButton = null;
        filterRepairButton = null;
        confirmButton = null;
        pricePerLevel = 0;
        maxPrice = 0;
        unitPrice = 0;
        selectedQuantity = 0;
        selectedItems = null;
        selectedCount = 0;
    }
}
