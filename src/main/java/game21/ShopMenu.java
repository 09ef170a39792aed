/*
 * Displays one tab of items as a grid menu and turns widget presses into dialogs and server
 * messages. initTabButtons builds a set of widgets that depends on tabType. Each widget carries an
 * action code, an optional argument and this menu, and a press comes back to onRelease with those
 * values. Most flows take several steps: selecting opens an option list through loadItems, an
 * option opens a quantity input or confirmation, and a final action code sends through
 * MessageSender. Static fields carry the quantity, price inputs and batch list between those
 * steps, and all instances share them.
 */
package game21;

public final class ShopMenu extends GridMenu
{
    /**
     * 4, 5, 6 and 7 get their own button sets and every other value gets the full default set. The
     * value also goes to Item.buildOptions, and tab 0 computes the level comparison in loadItems.
     */
    private byte tabType;
    public Widget mainButton;
    public Widget secondButton;
    public Widget thirdButton;
    public Widget quantityOneButton;
    public Widget quantityTwoButton;
    public Widget stackButton;
    public Widget bulkButton;
    public Widget repairButton;
    private Widget upgradeButton;
    private Widget priceButton;
    public Widget rarityButton;
    public Widget infoButton;
    public Widget detailButton;
    public Widget bonusTabButton;
    private Widget sellOneButton;
    private Widget bonusButton;
    public Widget sellButton;
    /**
     * These three static widgets are shared by every instance and replaced whenever a default-tab
     * menu runs initTabButtons.
     */
    public static Widget confirmButton;
    public static Widget cancelButton;
    private static Widget dialogHandler;
    /**
     * costStep and costCap price an equipment sale and unitPrice prices other items in action 8.
     * clears sets all three to zero.
     */
    public static short costStep;
    public static short costCap;
    public static short unitPrice;
    /**
     * Set when action 8 opens the confirmation, then sent by action 9, so both steps must use the
     * same value.
     */
    private static short quantity;
    /**
     * The batch built by collectSellable or collectUsable and sent by useAllItems.
     */
    private static ObjectList selectedItems;
    /**
     * Level the item comparison is taken at; 0 means the base item. onDrawEnd resets it on every
     * call.
     */
    public static int selectedValue;

    /**
     * Restores the defaults that clears zeroes or nulls: quantity 1 and a fresh, empty batch list.
     */
    public static void resetState()
    {
        quantity = 1;
        selectedItems = new ObjectList((byte)0);
        selectedValue = 0;
    }


    /**
     * Loading the class registers it as class 83 and then sets up the static state.
     */
    static
    {
        Static.regClass(83);
        cinitclone();
    }

    /**
     * Module 34 is loaded before the static state is reset.
     */
    public static void cinitclone()
    {
        Loader.loadModule(34);
        resetState();
    }

    /**
     * Sets kind to 0 after the GridMenu constructor runs. No widgets exist until initTabButtons is
     * called.
     */
    public ShopMenu(String title, ObjectList list, byte type, int columns)
    {
        super(title, list, PlayerUnit.maxHealthBase, columns);
        tabType = type;
        kind = 0;
    }

    public final void setTabType(byte type)
    {
        tabType = type;
    }

    /**
     * Every branch creates primaryButton with action 10, which opens the option list for the
     * selected entry. Widgets from an earlier call stay in place unless the new branch replaces
     * them.
     */
    public final void initTabButtons()
    {
        (new StringBuffer()).append("init tab type ").append(tabType);
        // Tab 7 buttons send pet requests through actions 34 and 35. Tab 6 buttons below send
        // medal requests through 32 and 33.
        if(tabType == 7)
        {
            mainButton = new Widget(TextResources.UseLabel, 34, this);
            sellButton = new Widget(TextResources.UnequipLabel, 35, this);
            primaryButton = new Widget(TextResources.SelectLabel, 10, this);
            return;
        }
        if(tabType == 6)
        {
            mainButton = new Widget(TextResources.UseLabel, 32, this);
            sellButton = new Widget(TextResources.UnequipLabel, 33, this);
            primaryButton = new Widget(TextResources.SelectLabel, 10, this);
            return;
        }
        if(tabType == 4)
        {
            mainButton = new Widget(TextResources.UseLabel, 0, this);
            primaryButton = new Widget(TextResources.SelectLabel, 10, this);
            return;
        }
        if(tabType == 5)
        {
            // Tab 5 sells to targetId: action 27 sells one item, and action 29 starts the bulk
            // amount input.
            bonusTabButton = new Widget(TextResources.SellLabel, 27, this);
            primaryButton = new Widget(TextResources.SelectLabel, 10, this);
            bonusButton = new Widget(TextResources.SellBeryLabel, 29, this);
            return;
        } else
        {
            mainButton = new Widget(TextResources.UseLabel, 0, this);
            secondButton = new Widget(TextResources.HotkeyLabel, 1, this);
            thirdButton = new Widget(TextResources.UseLabel, 7, this);
            quantityTwoButton = new Widget(TextResources.SellLabel, 26, 0, this);
            quantityOneButton = new Widget(TextResources.DiscardLabel, 26, 1, this);
            repairButton = new Widget(TextResources.SellBulkLabel, 17, this);
            stackButton = new Widget(TextResources.DepositLabel, 11, 0, this);
            bulkButton = new Widget(TextResources.DepositLabel, 21, 0, this);
            primaryButton = new Widget(TextResources.SelectLabel, 10, this);
            new Widget(TextResources.UpgradeLabel, 18, this);
            upgradeButton = new Widget(TextResources.AutoDepositLabel, 19, this);
            priceButton = new Widget(TextResources.CutAllMaterialsLabel, 28, 0, this);
            sellOneButton = new Widget(TextResources.CutAllGemsLabel, 28, 1, this);
            rarityButton = new Widget(TextResources.FunctionsLabel, 23, this);
            infoButton = new Widget(TextResources.SelectLabel, 24, this);
            detailButton = new Widget(TextResources.SelectLabel, 25, this);
            confirmButton = new Widget(TextResources.WhiteLabel, 14, this);
            cancelButton = new Widget(TextResources.WhiteGreenLabel, 15, this);
            dialogHandler = new Widget(TextResources.SellLabel, 16, this);
            secondaryButton = new Widget(TextResources.AddPrefix, 31, this);
            return;
        }
    }

    /**
     * The loop lets a case change actionType and continue, so the switch runs again with the new
     * code (action 26 becomes 8 for equipment). Any case that breaks reaches the return after the
     * switch.
     */
    public final void onRelease(int actionType, int actionArg)
    {
        while(true)
        {
            switch(actionType)
            {
            case 0: // '\0'
                // Only item types 4 and 8 can be activated directly.
                if(selectedItem != null && (selectedItem.type == 4 || selectedItem.type == 8))
                {
                    selectedItem.onActivate();
                    return;
                }
                break;

            case 1: // '\001'
                ObjectList optionList = new ObjectList();
                // Offers hotkey slots 3 and 4, each posting action 2 with its slot index. The
                // label number follows the input mode: pointer devices show slotIndex + 1 (4 and
                // 5), skill key names come from the table, and otherwise (slotIndex << 1) + 1
                // gives 7 and 9.
                for(int slotIndex = 3; slotIndex < 5; slotIndex++)
                {
                    Widget slotButton;
                    if(MainCanvas.hasPointerEvents)
                    {
                        slotButton = new Widget((new StringBuffer()).append(TextResources.KeyPrefix).append(" ").append(slotIndex + 1).toString(), 2, slotIndex, this);
                    } else
                    if(Config.useSkillKeyNames)
                    {
                        slotButton = new Widget((new StringBuffer()).append(TextResources.KeyPrefix).append(" ").append(TextResources.SkillKeyNames[slotIndex]).toString(), 2, slotIndex, this);
                    } else
                    {
                        slotButton = new Widget((new StringBuffer()).append(TextResources.KeyPrefix).append(" ").append((slotIndex << 1) + 1).toString(), 2, slotIndex, this);
                    }
                    optionList.add(slotButton);
                }

                MainCanvas.rightPanel.openMenu(optionList, 2, TextResources.HotkeyLabel);
                break;

            case 2: // '\002'
                if(selectedItem != null && selectedItem.type == 4)
                {
                    // Only type 4 items can be bound. The action cooldown of 100 is set after
                    // binding.
                    PlayerUnit.setWeaponSlot(actionArg, null, selectedItem);
                    MainGameScreen.actionCooldown = 100;
                    return;
                }
                break;

            case 7: // '\007'
                if(selectedItem == null)
                {
                    return;
                }
                MessageSender.getInstance().sendUseItem(selectedItem.id, selectedItem.type);
                return;

            case 8: // '\b'
                if(selectedItem == null)
                {
                    return;
                }
                // Equipment (type 3) always uses 1. For other items the typed value is clamped to
                // at most the stack count, and a negative or unreadable value becomes 1. For
                // example, "50" with 12 held gives 12, "-3" gives -1 and then 1, and "abc" gives
                // 1. A typed 0 stays 0.
                quantity = 1;
                if(selectedItem.type != 3 && quantityInput != null)
                {
                    try
                    {
                        int parsedQuantity = Integer.parseInt(quantityInput.input.getText());
                        quantity = (short)Math.max(-1, Math.min(parsedQuantity, selectedItem.count));
                        if(quantity < 0)
                        {
                            quantity = 1;
                        }
                    }
                    catch(Exception ex)
                    {
                        quantity = 1;
                    }
                }
                if(actionArg == 0)
                {
                    int totalValue;
                    if(selectedItem.type == 3)
                    {
                        // For example, variant 1, defense 25 and costStep 10 give 30 + (2 + 2 + 1)
                        // * 10 = 80, and a costCap of 60 lowers that to 60.
                        totalValue = 30 + ((selectedItem.variant << 1) + selectedItem.defense / 10 + 1) * costStep;
                        if(totalValue > costCap)
                        {
                            totalValue = costCap;
                        }
                    } else
                    {
                        totalValue = quantity * unitPrice;
                    }
                    // Confirming posts action 9 with argument 0 (sell). The discard prompt below
                    // posts argument 1.
                    MainCanvas.showDialogWithIcon(Browser.formatMessage(TextResources.SellConfirmPrompt, new String[] {
                        (new StringBuffer()).append(quantity).toString(), selectedItem.name, (new StringBuffer()).append(totalValue).toString(), TextResources.BerryCurrencyLabel
                    }), new Widget(TextResources.SellLabel, 9, 0, this), true);
                    return;
                } else
                {
                    MainCanvas.showDialogWithIcon(Browser.formatMessage(TextResources.DiscardConfirmPrompt, new String[] {
                        (new StringBuffer()).append(quantity).toString(), selectedItem.name
                    }), new Widget(TextResources.DiscardLabel, 9, 1, this), true);
                    return;
                }

            case 9: // '\t'
                if(selectedItem == null)
                {
                    return;
                }
                // The action argument becomes the first byte, 0 for sell or 1 for discard, and
                // quantity is the value fixed in action 8.
                MessageSender.getInstance().sendByteShortByteShort((byte)actionArg, selectedItem.id, selectedItem.type, quantity);
                MainCanvas.closeAllDialogs();
                break;

            case 10: // '\n'
                // When loadItems returns null, no menu opens.
                ObjectList menuItems = loadItems();
                if(menuItems != null)
                {
                    MainCanvas.rightPanel.openMenu(menuItems, 2, TextResources.MenuLabel);
                    return;
                }
                break;

            case 11: // '\013'
                if(selectedItem == null)
                {
                    return;
                }
                // Moves exactly one unit through chest action 1.
                MessageSender.getInstance().sendChestAction((byte)1, selectedItem.id, selectedItem.type, 1);
                break;

            case 12: // '\f'
                MainCanvas.closeAllDialogs();
                if(selectedItem == null)
                {
                    return;
                }
                // A single item is sent at once. For a stack, a quantity input opens whose confirm
                // posts action 13.
                if(selectedItem.count == 1)
                {
                    MessageSender.getInstance().sendChestAction((byte)1, selectedItem.id, selectedItem.type, 1);
                } else
                {
                    quantityInput = MainCanvas.createInputDialog(TextResources.EnterQuantityMessage, new Widget(TextResources.DepositLabel, 13, 0, this), selectedItem.displayName);
                    MainCanvas.subDialog = quantityInput;
                }
                return;

            case 13: // '\r'
                if(selectedItem == null)
                {
                    return;
                }
                int depositAmount;
                // A negative or unreadable amount becomes 1. The amount is then capped at the
                // count of the same item in the bag. If the item is not found in the bag, nothing
                // is sent and the dialog stays open.
                try
                {
                    depositAmount = Integer.parseInt(quantityInput.input.getText());
                    if(depositAmount < 0)
                    {
                        depositAmount = 1;
                    }
                }
                catch(Exception ex)
                {
                    depositAmount = 1;
                }
                Item inventoryItem = Item.findByTypeAndId(selectedItem.type, selectedItem.id, PlayerUnit.bagItems);
                if(inventoryItem != null)
                {
                    if(depositAmount > inventoryItem.count)
                    {
                        depositAmount = inventoryItem.count;
                    }
                    MainCanvas.closeAllDialogs();
                    MessageSender.getInstance().sendChestAction((byte)1, selectedItem.id, selectedItem.type, depositAmount);
                }
                break;

            case 14: // '\016'
                // Action 14 collects variant-0 equipment, 15 adds variant 1 as well, and 16 sends
                // the collected batch. The confirmation shown by 14 and 15 posts 16.
                collectSellable(items);
                break;

            case 15: // '\017'
                collectUsable(items);
                break;

            case 16: // '\020'
                useAllItems();
                break;

            case 17: // '\021'
                // Offers confirmButton (14) and cancelButton (15), which exist only after a
                // default-tab init.
                ObjectList confirmMenu = new ObjectList();
                confirmMenu.add(confirmButton);
                confirmMenu.add(cancelButton);
                MainCanvas.rightPanel.openMenu(confirmMenu, 2, TextResources.SellBulkLabel);
                return;

            case 18: // '\022'
                if(selectedItem == null)
                {
                    return;
                }
                MessageSender.getInstance().sendByteShortByteAlt((byte)1, selectedItem.id, (byte)0);
                break;

            // Four choices post action 20 with arguments 1 to 4.
            case 19: // '\023'
                ObjectList autoDepositMenu = new ObjectList();
                autoDepositMenu.add(new Widget(TextResources.MaterialsLabel, 20, 1, this));
                autoDepositMenu.add(new Widget(TextResources.SocketGemLabel, 20, 2, this));
                autoDepositMenu.add(new Widget(TextResources.BothLabel, 20, 3, this));
                autoDepositMenu.add(new Widget(TextResources.OffLabel, 20, 4, this));
                MainCanvas.showDialog(TextResources.AutoDepositPrompt, autoDepositMenu, false);
                return;

            case 20: // '\024'
                // Argument 4 stores 0. Otherwise 1 runs the sound step, 2 the effect step, and 3
                // both. The value is saved before either runs.
                if(actionArg == 4)
                {
                    PlayerUnit.unusedByteD = 0;
                    Logger.saveSettings();
                    MainCanvas.closeAllDialogs();
                    return;
                }
                PlayerUnit.unusedByteD = (byte)actionArg;
                Logger.saveSettings();
                if(PlayerUnit.unusedByteD == 1 || PlayerUnit.unusedByteD == 3)
                {
                    PlayerUnit.playFriendlySounds();
                }
                if(PlayerUnit.unusedByteD == 2 || PlayerUnit.unusedByteD == 3)
                {
                    PlayerUnit.playFriendlyEffects();
                }
                MainCanvas.closeAllDialogs();
                return;

            case 21: // '\025'
                if(selectedItem == null)
                {
                    return;
                }
                // A single item is sent at once. For a stack, the choices are All (action 22) or
                // Quantity (action 12, which opens the quantity input).
                if(selectedItem.count == 1)
                {
                    MessageSender.getInstance().sendChestAction((byte)1, selectedItem.id, selectedItem.type, 1);
                } else
                {
                    ObjectList cutMenu = new ObjectList();
                    cutMenu.add(new Widget(TextResources.AllLabel, 22, 0, this));
                    cutMenu.add(new Widget(TextResources.QuantityLabel, 12, 0, this));
                    MainCanvas.showDialogWithTitle((new StringBuffer()).append(TextResources.CutAmountPrompt).append(selectedItem.displayName).toString(), cutMenu, selectedItem.name);
                    return;
                }
                break;

            case 22: // '\026'
                if(selectedItem == null)
                {
                    return;
                }
                // Argument 0 sends the whole stack. Dialogs close for any argument.
                if(actionArg == 0)
                {
                    MessageSender.getInstance().sendChestAction((byte)1, selectedItem.id, selectedItem.type, selectedItem.count);
                }
                MainCanvas.closeAllDialogs();
                break;

            case 23: // '\027'
                // Actions 23, 24 and 25 open small submenus from widgets made by the default init.
                ObjectList sellMenu = new ObjectList();
                sellMenu.add(priceButton);
                sellMenu.add(sellOneButton);
                sellMenu.add(upgradeButton);
                MainCanvas.rightPanel.openMenu(sellMenu, 2, TextResources.MenuLabel);
                break;

            case 24: // '\030'
                ObjectList discardMenu = new ObjectList();
                discardMenu.add(quantityOneButton);
                MainCanvas.rightPanel.openMenu(discardMenu, 2, TextResources.MenuLabel);
                break;

            case 25: // '\031'
                ObjectList disassembleMenu = new ObjectList();
                disassembleMenu.add(quantityTwoButton);
                MainCanvas.rightPanel.openMenu(disassembleMenu, 2, TextResources.MenuLabel);
                break;

            case 26: // '\032'
                // Equipment skips the typed quantity. Other items get an input whose confirm posts
                // action 8 with argument 0 (sell) or 1 (discard).
                if(selectedItem.type == 3)
                {
                    // equipment skips the quantity prompt and goes straight to the confirmation
                    actionType = 8;
                    continue;
                }
                if(actionArg == 0)
                {
                    quantityInput = MainCanvas.createInputDialog(TextResources.EnterQuantityMessage, new Widget(TextResources.SellLabel, 8, 0, this), selectedItem.displayName);
                } else
                {
                    quantityInput = MainCanvas.createInputDialog(TextResources.EnterQuantityMessage, new Widget(TextResources.DiscardLabel, 8, 1, this), selectedItem.displayName);
                }
                MainCanvas.subDialog = quantityInput;
                return;

            case 27: // '\033'
                if(selectedItem == null)
                {
                    return;
                }
                // Equipment sells one unit to targetId at once. Other items first ask for an
                // amount, posted as action 30 with argument 1.
                if(selectedItem.type == 3)
                {
                    MessageSender.getInstance().sendByteShortsPairAlt((byte)10, targetId, selectedItem.id, selectedItem.type, (short)1);
                    break;
                }
                quantityInput = MainCanvas.createInputDialog(TextResources.EnterQuantityMessage, new Widget(TextResources.SellLabel, 30, 1, this), selectedItem.displayName);
                MainCanvas.subDialog = quantityInput;
                break;

            case 28: // '\034'
                // Argument 0 runs the sound step and argument 1 the effect step. Any other
                // argument does nothing.
                if(actionArg == 0)
                {
                    PlayerUnit.playFriendlySounds();
                }
                if(actionArg == 1)
                {
                    PlayerUnit.playFriendlyEffects();
                    return;
                }
                break;

            case 29: // '\035'
                // The amount typed here posts action 30 with argument 0.
                quantityInput = MainCanvas.createInputDialog(TextResources.BulkSellTitle, new Widget(TextResources.SellLabel, 30, 0, this), TextResources.BerryCurrencyLabel);
                MainCanvas.subDialog = quantityInput;
                break;

            case 30: // '\036'
                int materialAmount;
                // A negative or unreadable amount becomes 1. No upper cap applies, and the value
                // is cast to short when sent.
                try
                {
                    materialAmount = Integer.parseInt(quantityInput.input.getText());
                    if(materialAmount < 0)
                    {
                        materialAmount = 1;
                    }
                }
                catch(Exception ex)
                {
                    materialAmount = 1;
                }
                if(actionArg == 0)
                {
                    // Argument 0 sends the amount with item id 0 and type 4 and needs no selected
                    // item. Argument 1 sends the selected item.
                    MessageSender.getInstance().sendByteShortsPairAlt((byte)10, targetId, (short)0, (byte)4, (short)materialAmount);
                    break;
                }
                if(selectedItem == null)
                {
                    return;
                }
                MessageSender.getInstance().sendByteShortsPairAlt((byte)10, targetId, selectedItem.id, selectedItem.type, (short)materialAmount);
                break;

            case 31: // '\037'
                // On first use the feature message is shown and a one-byte flag file is written.
                // If saving fails, the error is printed, but the in-memory flag is still set, so
                // the message shows only once this session.
                if(MainCanvas.ssItemFlag == 0)
                {
                    MainCanvas.showMessage(TextResources.CompareEquipmentFeatureMessage);
                    try
                    {
                        MathUtil.saveFile("SUB_SSITEM", new byte[] {
                            1
                        });
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    MainCanvas.ssItemFlag = 1;
                }
                if(selectedItem != null)
                {
                    // The equipped item is looked up by the selected item's baseId as a string
                    // key.
                    Item equippedItem = (Item)BattleScreen.localPlayer.clipWidth.get((new StringBuffer()).append(selectedItem.baseId).toString());
                    // Each press flips the button. Argument 0 compares at the equipped level,
                    // labels the button with the selected level and sets the next argument to 1.
                    // Argument 1 compares against the base, shows the equipped level and sets the
                    // next argument back to 0.
                    if(actionArg == 0)
                    {
                        selectedValue = equippedItem.level;
                        emptyItems = Item.diffAtLevel(selectedItem, selectedValue);
                        secondaryButton.text = (new StringBuffer()).append("  +").append(selectedItem.level).toString();
                        secondaryButton.actionParam = 1;
                        return;
                    }
                    if(actionArg == 1)
                    {
                        selectedValue = 0;
                        emptyItems = Item.diffAgainstBase(selectedItem);
                        secondaryButton.text = (new StringBuffer()).append("  +").append(equippedItem.level).toString();
                        secondaryButton.actionParam = 0;
                    }
                }
                break;

            case 32: // ' '
                // Actions 32 to 35 act on the grid entry at index state rather than selectedItem.
                Item item = (Item)items.get(state);
                MessageSender.getInstance().sendMedal((byte)2, (byte)1, item.templateId);
                return;

            case 33: // '!'
                item = (Item)items.get(state);
                MessageSender.getInstance().sendMedal((byte)2, (byte)0, item.templateId);
                return;

            case 34: // '"'
                item = (Item)items.get(state);
                MessageSender.getInstance().sendPet((byte)1, item.id);
                return;

            case 35: // '#'
                item = (Item)items.get(state);
                MessageSender.getInstance().sendPet((byte)0, item.id);
                break;
            }
            return;
        }
    }

    /**
     * Sends one request of quantity 1 per collected item, then closes dialogs. The batch stays
     * filled until the next collect.
     */
    private static void useAllItems()
    {
        for(int i = 0; i < selectedItems.size(); i++)
        {
            Item item = (Item)selectedItems.get(i);
            MessageSender.getInstance().sendByteShortByteShort((byte)0, item.id, item.type, (short)1);
        }

        MainCanvas.closeAllDialogs();
    }

    /**
     * Keeps only type 3 items with variant 0 and baseId from 0 to 5. The confirmation's
     * dialogHandler posts action 16. An empty result shows a message instead.
     */
    private static void collectSellable(ObjectList sourceItems)
    {
        selectedItems.clear();
        for(int i = 0; i < sourceItems.size(); i++)
        {
            Item item = (Item)sourceItems.get(i);
            if(item.type == 3 && item.variant == 0 && item.baseId >= 0 && item.baseId <= 5)
            {
                selectedItems.add(item);
            }
        }

        if(selectedItems.size() > 0)
        {
            MainCanvas.showDialogWithIcon((new StringBuffer()).append(TextResources.SellPrefix).append(selectedItems.size()).append(" ").append(TextResources.ItemWord).append(" ").append(TextResources.WhiteLabel).append("?").toString(), dialogHandler, true);
        } else
        {
            MainCanvas.showMessage(TextResources.NoWhiteItemMessage);
        }
    }

    /**
     * Same as collectSellable but also accepts variant 1.
     */
    private static void collectUsable(ObjectList sourceItems)
    {
        selectedItems.clear();
        for(int i = 0; i < sourceItems.size(); i++)
        {
            Item item = (Item)sourceItems.get(i);
            if(item.type == 3 && (item.variant == 0 || item.variant == 1) && item.baseId >= 0 && item.baseId <= 5)
            {
                selectedItems.add(item);
            }
        }

        if(selectedItems.size() > 0)
        {
            MainCanvas.showDialogWithIcon((new StringBuffer()).append(TextResources.SellPrefix).append(selectedItems.size()).append(" ").append(TextResources.ItemWord).append(" ").append(TextResources.WhiteGreenLabel).append("?").toString(), dialogHandler, true);
        } else
        {
            MainCanvas.showMessage(TextResources.NoWhiteGreenItemMessage);
        }
    }

    /**
     * Makes the entry at index state the selected item and builds its options for this tab. Tab 0
     * also computes the comparison against the base, and tab 5 always appends bonusButton,
     * creating the list if needed. The method returns null if there is no entry, or if there are
     * no options on a tab other than 5.
     */
    public final ObjectList loadItems()
    {
        ObjectList menuItems = null;
        Item selectedEntry;
        if((selectedEntry = (Item)items.get(state)) != null)
        {
            selectedItem = selectedEntry;
            menuItems = selectedItem.buildOptions(tabType);
            if(tabType == 0)
            {
                emptyItems = Item.diffAgainstBase(selectedItem);
            }
            if(tabType == 5)
            {
                if(menuItems == null)
                {
                    menuItems = new ObjectList();
                }
                menuItems.add(bonusButton);
            }
        }
        return menuItems;
    }

    public final void onDrawEnd()
    {
        selectedValue = 0;
        // The compare button is hidden offscreen at -50,-50 unless the selection is equipment with
        // boundType 0 or less, or equal to the local player's idleFrames.
        if(selectedItem == null || selectedItem.type != 3 || selectedItem.boundType != BattleScreen.localPlayer.idleFrames && selectedItem.boundType > 0)
        {
            if(secondaryButton != null)
            {
                secondaryButton.configure(-50, -50, PanelRenderer.spareTexture116, "");
            }
            return;
        }
        Item equippedItem = (Item)BattleScreen.localPlayer.clipWidth.get((new StringBuffer()).append(selectedItem.baseId).toString());
        // A new compare widget (action 31, argument 0) is built each time the levels differ. It
        // sits near the item's cell and is labelled with the equipped level.
        if(selectedItem != null && equippedItem != null && selectedItem.level != equippedItem.level)
        {
            secondaryButton = new Widget(TextResources.AddPrefix, 31, 0, this);
            int adjustedY = selectedItem.height - selectedItem.overflowHeight;
            secondaryButton.configure(posX + selectedItem.textWidth - 10, posY + adjustedY - 10, PanelRenderer.spareTexture116, (new StringBuffer()).append("  +").append(equippedItem.level).toString());
        } else
        if(secondaryButton != null)
        {
            secondaryButton.configure(-50, -50, PanelRenderer.spareTexture116, "");
        }
    }

    /**
     * Rows are (count - 1) / columns + 1, so 10 items in 4 columns give 3 rows. Because of integer
     * division, 0 items still count as 1 row. The scroller is rebuilt for the new height, and the
     * indicator sits just right of the inner area.
     */
    public final void pulse(int count)
    {
        this.count = count;
        int contentHeight = ((this.count - 1) / GridMenu.columns + 1) * CardPanel.offsetX - innerHeight + padding;
        scroller = new SliderState(titleX, bottomY, innerWidth, innerHeight, contentHeight, true);
        scrollIndicator.setBounds(titleX + innerWidth + padding, bottomY + padding / 2, innerHeight - (padding << 1));
    }

    public final void selectItem(short templateId)
    {
        new StringBuffer("Use ").append(templateId).append(" size Shop ").append(items.size());
        for(int i = 0; i < items.size(); i++)
        {
            Item itemEntry = (Item)items.get(i);
            // Tab 7 matches by id and the other tabs by templateId. The match gets variant 1 and
            // every other entry gets 0. If nothing matches, state is unchanged, and if several
            // match, the last one wins.
            if(tabType == 7)
            {
                if(itemEntry.id == templateId)
                {
                    state = i;
                    itemEntry.variant = 1;
                } else
                {
                    itemEntry.variant = 0;
                }
            } else
            if(itemEntry.templateId == templateId)
            {
                state = i;
                itemEntry.variant = 1;
            } else
            {
                itemEntry.variant = 0;
            }
        }

        // Passes the option list built for the chosen entry to the single-argument onRelease.
        isOpen = false;
        onRelease(loadItems());
    }

    /**
     * quantity becomes 0 and selectedItems becomes null here, so resetState must run before the
     * batch or sale actions are used again.
     */
    public static void clears()
    {
        confirmButton = null;
        cancelButton = null;
        dialogHandler = null;
        costStep = 0;
        costCap = 0;
        unitPrice = 0;
        quantity = 0;
        selectedItems = null;
        selectedValue = 0;
    }
}
