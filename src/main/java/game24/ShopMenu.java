/*
 * Turns a grid of the player's items into menu actions and sends the chosen action to the server
 * through MessageSender. initButtons builds a set of Buttons for the menu's tab type, and each
 * button carries an action code, and sometimes a parameter, that matches a case of onDrag. Several
 * actions run in steps that chain through those codes: for example 26 opens a quantity input whose
 * button is code 8, 8 builds a confirmation whose button is code 9, and 9 sends the request.
 * Static state links the steps: selectedQuantity passes from case 8 to case 9, and selectedItems
 * is filled by cases 14 and 15 and then used by case 16. selectItem and loadItems choose the
 * selected item and the action list that is shown for it.
 */
package game24;

public final class ShopMenu extends ItemGrid
{
    // sell price parameters
    public static short priceStep;
    /**
     * Case 8 uses these prices: unitPrice is multiplied by the quantity for non-equipment, while
     * priceStep and maxPrice price equipment (kind 3) and maxPrice caps only that equipment price.
     */
    public static short maxPrice;
    public static short unitPrice;
    /**
     * Set by case 8 and read by case 9, so the confirmation sends the quantity that was shown in
     * its prompt; resetState sets it to 1.
     */
    private static short selectedQuantity;

    // items collected for bulk selling
    private static ObjectList selectedItems;
    /**
     * The level passed to the attribute preview in case 31; onDraw sets it back to 0 on every
     * draw.
     */
    public static int selectedBonus;

    // Button objects for selecting item functions
    public Button primaryButton8;
    public Button secondaryButton6;
    public Button tertiaryButton;
    public Button sellButton;
    public Button quantityButton;
    public Button stockButton;
    public Button restockButton;
    public Button upgradeButton;
    private Button equipButton;
    private Button unequipButton;
    public  Button useButton;
    public Button backButton;
    public Button closeButton;
    public Button tabButton;
    private Button unequipAllButton;
    private Button dropButton;
    public Button infoButton;
    /**
     * Static, so the most recent ShopMenu whose initButtons took the full-set path owns these
     * buttons and receives their actions.
     */
    public static Button sellFilterButton;
    public static Button equipFilterButton;
    private static Button confirmHandler;       // handler for sell confirmation

    /**
     * Chooses the button set in initButtons, the actions that loadItems asks for, and whether
     * selectItem matches items by itemId (7) or by imageId (any other value).
     */
    private byte tabType;

    /**
     * Leaves selectedItems null, so resetState has to run again before the bulk-sell cases 14, 15
     * and 16 can use it.
     */
    public static void clears() {
        sellFilterButton = null;
        equipFilterButton = null;
        confirmHandler = null;
        selectedItems = null;
        priceStep = 0;
        maxPrice = 0;
        unitPrice = 0;
        selectedQuantity = 0;
        selectedBonus = 0;
    }

    static {
        // Class loading registers the class and then runs cinitclone, which calls resetState, so
        // selectedQuantity starts at 1 and selectedItems starts empty.
        Static.regClass(0x53);
        cinitclone();
    }
    /**
     * Sets the per-session selling state back to its starting values: quantity 1, an empty
     * bulk-sell list, and no preview bonus.
     */
    public static void resetState()
    {
        selectedQuantity = 1;
        selectedItems = new ObjectList((byte) 0);
        selectedBonus = 0;
    }

    public static void cinitclone()
    {
        ClassInit.begin(34);
        resetState();
    }

    /**
     * kind is set to 0 after the superclass constructor has run, so whatever value ItemGrid gives
     * it is replaced.
     */
    public ShopMenu(String title, ObjectList items, byte tabType, int columns)
    {
        super(title, items, Player.maxHealthTicks, columns);
        this.tabType = tabType;
        kind = 0;
    }

    public final void setTabType(byte tabType)
    {
        this.tabType = tabType;
    }
    
    /**
     * Tab types 7, 6, 4 and 5 each get a small set of buttons and return early, and every other
     * tab type gets the full set. Each button's code is the event that onDrag receives, and its
     * optional parameter is the data argument.
     */
    public final void initButtons()
    {
        // creates buttons for this menu
        new StringBuffer("init tab type ").append(tabType);
        if(tabType == 7)
        {
            this.primaryButton8 = new Button(GameTexts.useLabel, 34, this);
            this.infoButton = new Button(GameTexts.unequipLabel, 35, this);
            this.primaryButton = new Button(GameTexts.selectLabel, 10, this);
            return;
        }
        if(tabType == 6)
        {
            this.primaryButton8 = new Button(GameTexts.useLabel, 32, this);
            this.infoButton = new Button(GameTexts.unequipLabel, 33, this);
            this.primaryButton = new Button(GameTexts.selectLabel, 10, this);
            return;
        }
        if(tabType == 4)
        {
            this.primaryButton8 = new Button(GameTexts.useLabel, 0, this);
            this.primaryButton = new Button(GameTexts.selectLabel, 10, this);
            return;
        }
        if(tabType == 5)
        {
            // tabType 5: sell tab with a separate beri button
            this.tabButton = new Button(GameTexts.sellLabel, 27, this);
            this.primaryButton = new Button(GameTexts.selectLabel, 10, this);
            this.dropButton = new Button(GameTexts.sellBeriLabel, 29, this);
            return;
        }
        this.primaryButton8 = new Button(GameTexts.useLabel, 0, this);
        this.secondaryButton6 = new Button(GameTexts.hotkeyLabel, 1, this);
        this.tertiaryButton = new Button(GameTexts.useLabel, 7, this);
        // The field names do not follow the labels: quantityButton is the sell entry (code 26,
        // data 0) and sellButton is the discard entry (code 26, data 1).
        this.quantityButton = new Button(GameTexts.sellLabel, 26, 0, this);
        this.sellButton = new Button(GameTexts.discardLabel, 26, 1, this);
        this.upgradeButton = new Button(GameTexts.sellMultipleLabel, 17, this);
        this.stockButton = new Button(GameTexts.putInLabel, 11, 0, this);
        this.restockButton = new Button(GameTexts.putInLabel, 21, 0, this);
        this.primaryButton = new Button(GameTexts.selectLabel, 10, this);
        new Button(GameTexts.upgradeLabel, 18, this);
        this.equipButton = new Button(GameTexts.autoStoreLabel, 19, this);
        // Both buttons use code 28. Data 0 leads to Player.applyAllyBuffs and data 1 to
        // Player.applyAllyHeal, matching the put-all-materials and put-all-gems labels.
        this.unequipButton = new Button(GameTexts.putAllMaterialsLabel, 28, 0, this);
        this.unequipAllButton = new Button(GameTexts.putAllGemsLabel, 28, 1, this);
        this.useButton = new Button(GameTexts.functionsLabel, 23, this);
        this.backButton = new Button(GameTexts.selectLabel, 24, this);
        this.closeButton = new Button(GameTexts.selectLabel, 25, this);
        // These three are the buttons of the bulk-sell flow: 14 filters white items, 15 filters
        // white and green items, and 16 sells whatever the filters collected.
        ShopMenu.sellFilterButton = new Button(GameTexts.whiteLabel, 14, this);
        ShopMenu.equipFilterButton = new Button(GameTexts.whiteGreenLabel, 15, this);
        ShopMenu.confirmHandler = new Button(GameTexts.sellLabel, 16, this);
        // This is the comparison toggle for case 31. onDraw replaces it with a new code-31 button
        // when the levels differ.
        this.secondaryButton = new Button(GameTexts.addPrefix, 31, this);
    }

    /**
     * Each case handles one button code. The loop exists only so that case 26 can jump to case 8
     * with the same data. Every other path either returns or breaks out of the switch to the
     * return that follows it.
     */
    public final void onDrag(int event, int data)
    {
        // Only case 26 sets event again and continues, so the loop runs at most twice.
        while(true)
        {
        switch(event)
        {
        case 0: // click on selected left side

            // Clicking acts only on items of kind 4 or 8. Any other kind, or no selection, does
            // nothing.
            if(this.selectedItem == null || this.selectedItem.kind != 4 && this.selectedItem.kind != 8)
            {
                return;
            }
            this.selectedItem.onClick();
            return;

        case 1: // assign hotkey to left side slot
            ObjectList hotkeyOptions = new ObjectList();
            // Offers slots 3 and 4. The label is the slot number plus one (4, 5), a named key from
            // keyBindingNames, or (slot << 1) + 1, which gives 7 and 9.
            for(int slot = 3; slot < 5; slot++)
            {
                Button hotkeyBtn;
                if(Game.numericSlots)
                {
                    hotkeyBtn = new Button((new StringBuffer()).append(GameTexts.keyPrefix).append(" ").append(slot + 1).toString(), 2, slot, this);
                } else
                if(TextField2.useNamedKeys)
                {
                    hotkeyBtn = new Button((new StringBuffer()).append(GameTexts.keyPrefix).append(" ").append(GameTexts.keyBindingNames[slot]).toString(), 2, slot, this);
                } else
                {
                    hotkeyBtn = new Button((new StringBuffer()).append(GameTexts.keyPrefix).append(" ").append((slot << 1) + 1).toString(), 2, slot, this);
                }
                hotkeyOptions.add(hotkeyBtn);
            }
            Game.menu.open(hotkeyOptions, 2, GameTexts.hotkeyLabel);
            return;

        case 2: // assign item to left side slot
            // data = slot index
            if(this.selectedItem == null || this.selectedItem.kind != 4)
            {
                return;
            }
            // Only kind 4 items can be bound to a hotkey slot. The refresh timer is set to 100
            // after binding.
            Player.setSlot(data, null, this.selectedItem);
            MapScreen.refreshTimer = 0x64;
            return;

        default:
            return;

        case 7: // use selected item
            if(this.selectedItem == null)
            {
                return;
            }
            MessageSender messageSender4 = MessageSender.getInstance();
            messageSender4.sendShortByteThird(this.selectedItem.itemId, this.selectedItem.kind);
            return;

        case 8: // confirm sell/discard of the chosen quantity
            if(this.selectedItem == null)
            {
                return;
            }
            selectedQuantity = 1;
            // Equipment (kind 3) is always handled one piece at a time, and without an input field
            // the quantity also stays 1.
            if(this.selectedItem.kind != 3 && this.inputField != null)
            {
                try
                {
                    // The parsed value is cast to short, so large input wraps before the checks:
                    // "70000" becomes 4464. Non-numbers and negatives become 1, and "0" is kept.
                    selectedQuantity = (short)Integer.parseInt(this.inputField.text.getText());
                    if(selectedQuantity < 0)
                    {
                        selectedQuantity = 1;
                    }
                }
                catch(Exception e7)
                {
                    selectedQuantity = 1;
                }
                // The quantity is limited to the stack size, so "50" on a stack of 20 becomes 20.
                if(selectedQuantity > this.selectedItem.count)
                {
                    selectedQuantity = this.selectedItem.count;
                }
            }
            if(data == 0) // sell
            {
                // Non-equipment is priced per unit: 5 units at a unitPrice of 12 gives 60.
                int totalPrice = selectedQuantity * unitPrice;
                if(this.selectedItem.kind == 3) // equipment
                {
                    // Example: selected 1 and tier 25 give a multiplier of 2 + 2 + 1 = 5. With
                    // priceStep 10 the price is 30 + 50 = 80. With priceStep 20 it would be 130,
                    // which is cut to maxPrice if maxPrice is lower.
                    int enhancementMultiplier = (this.selectedItem.selected << 1) + (this.selectedItem.tier / 10) + 1;
                    totalPrice = 30 + priceStep * enhancementMultiplier;
                    if(totalPrice > maxPrice)
                    {
                        totalPrice = maxPrice;
                    }
                }
                String sellMsg = DeviceInfo.format(GameTexts.sellConfirmPrompt, new String[] {
                    (new StringBuffer()).append(selectedQuantity).toString(), this.selectedItem.baseName, 
                    (new StringBuffer()).append(totalPrice).toString(), GameTexts.beriLabel
                });
                // Code 9 with data 0 sends the sale. Discard uses the same code with data 1.
                Button confirmBtn = new Button(GameTexts.sellLabel, 9, 0, this);
                Game.showConfirm(sellMsg, confirmBtn, true);
                return;
            } else
            {
                String discardMsg = DeviceInfo.format(GameTexts.discardConfirmPrompt, new String[] {
                    (new StringBuffer()).append(selectedQuantity).toString(), this.selectedItem.baseName
                });
                Button discardBtn = new Button(GameTexts.discardLabel, 9, 1, this);
                Game.showConfirm(discardMsg, discardBtn, true);
                return;
            }

        case 9: // confirm sell/discard
            if(this.selectedItem == null)
            {
                return;
            }
            MessageSender messageSender3 = MessageSender.getInstance();
            // data goes out as the action byte (0 sell, 1 discard) together with selectedQuantity
            // from case 8, so case 8 has to run first.
            messageSender3.sendFourFields((byte)data, this.selectedItem.itemId, this.selectedItem.kind, selectedQuantity);
            Game.refreshView();
            return;

        case 10: // select item
            ObjectList selectMenuList = this.loadItems();
            // When nothing is in the selected slot, loadItems returns null, and the break ends the
            // method without opening a menu.
            if(selectMenuList != null)
            {
                Game.menu.open(selectMenuList, 2, GameTexts.menuLabel);
                return;
            }
            break;

        case 11: // put selected item into chest
            if(this.selectedItem == null)
            {
                return;
            }
            MessageSender messageSender2 = MessageSender.getInstance();
            // Puts exactly one item in the chest, whatever the stack size.
            messageSender2.sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.kind, 1);
            return;

        case 12: // restock selected item into chest via modal
            Game.refreshView();
            if(this.selectedItem == null)
            {
                return;
            }
            // A single item is stored at once. A larger stack asks for a quantity, and that
            // input's button is code 13.
            if(this.selectedItem.count == 1)
            {
                MessageSender messageSender1 = MessageSender.getInstance();
                messageSender1.sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.kind, 1);
            } else
            {
                Button restockBtn = new Button(GameTexts.putInLabel, 13, 0, this);
                this.inputField = Game.openInput(GameTexts.enterQuantityMessage, restockBtn, this.selectedItem.displayName);
            }
            // When count is 1 no input is opened, and activeInput receives whatever inputField
            // already holds.
            Game.activeInput = this.inputField;
            return;

        case 13: // confirm quantity input for restock
            if(this.selectedItem == null)
            {
                return;
            }
            int quantity;
            try
            {
                // Parsing follows case 8: bad text or a negative value gives 1.
                quantity = Integer.parseInt(this.inputField.text.getText());
                if(quantity < 0)
                {
                    quantity = 1;
                }
            }
            catch(Exception e) {
                quantity = 1;
            }
            // The cap uses the matching entry in Player.allEntities rather than the grid's copy.
            // If no such entry is found, nothing is sent.
            Item restockItem = Item.findByKindAndId(this.selectedItem.kind, this.selectedItem.itemId, Player.allEntities);
            if(restockItem == null)
            {
                break;
            }
            if(quantity > restockItem.count)
            {
                quantity = restockItem.count;
            }
            Game.refreshView();
            MessageSender messageSender1b = MessageSender.getInstance();
            messageSender1b.sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.kind, quantity);
            return;

        case 14: // select unequipped white items in shop
            // items is the grid's list that ItemGrid received, so only the shown items are
            // considered.
            selectUnequippedItems(items);
            return;

        case 15: // select equipped white/green items in shop
            selectEquippedItems(items);
            return;

        case 16: // sell selected items
            // Sells every item collected by the last filter, case 14 or 15.
            applySelectedItems();
            return;

        case 17: // bulk sell flow
            ObjectList sellOptionsMenu = new ObjectList();
            // The two filter buttons are the static ones created by initButtons, so they exist
            // only after a full-set initButtons has run.
            sellOptionsMenu.add(sellFilterButton);
            sellOptionsMenu.add(equipFilterButton);
            Game.menu.open(sellOptionsMenu, 2, GameTexts.sellMultipleLabel);
            return;

        case 18: // upgrade selected item
            if(this.selectedItem == null)
            {
                return;
            }
            MessageSender messageSender5 = MessageSender.getInstance();
            messageSender5.sendByteShortByte2((byte)(1), this.selectedItem.itemId, (byte)0);
            return;

        case 19: // auto-store preferences
            ObjectList autoStoreMenu = new ObjectList();
            // The data values 1 to 4 stand for materials, gems, both and off, and case 20 reads
            // them.
            autoStoreMenu.add(new Button(GameTexts.materialsLabel, 20, 1, this));
            autoStoreMenu.add(new Button(GameTexts.gemsLabel, 20, 2, this));
            autoStoreMenu.add(new Button(GameTexts.bothLabel, 20, 3, this));
            autoStoreMenu.add(new Button(GameTexts.offPrefix, 20, 4, this));
            Game.showOptions(GameTexts.autoStoreMessage, autoStoreMenu, false);
            return;

        case 20: // apply auto-store preference
            // Off stores 0 in statD. Any other value is stored as it is and saved before being
            // applied.
            if(data == 4)
            {
                Player.statD = 0;
                Account.save();
                Game.refreshView();
                return;
            }
            Player.statD = (byte)data;
            Account.save();
            // Value 3 passes both checks, so "both" runs the buff step and then the heal step.
            if(Player.statD == 1 || Player.statD == 3)
            {
                Player.applyAllyBuffs();
            }
            if(Player.statD == 2 || Player.statD == 3)
            {
                Player.applyAllyHeal();
            }
            Game.refreshView();
            return;

        case 21: // restock from main view
            if(this.selectedItem == null)
            {
                return;
            }
            // The flow matches case 12, but for a stack it first offers "all" (code 22) or
            // "quantity" (code 12).
            if(this.selectedItem.count == 1)
            {
                MessageSender messageSender1c = MessageSender.getInstance();
                messageSender1c.sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.kind, 1);
                return;
            }
            ObjectList restockMenu = new ObjectList();
            restockMenu.add(new Button(GameTexts.allLabel, 22, 0, this));
            restockMenu.add(new Button(GameTexts.quantityLabel, 12, 0, this));
            Game.showOptions((new StringBuffer()).append(GameTexts.putInCountPrompt).append(this.selectedItem.displayName).toString(), restockMenu, this.selectedItem.baseName);
            return;

        case 22: // confirm restock all
            if(this.selectedItem == null)
            {
                return;
            }
            // Only data 0 stores the whole stack. Any other value just refreshes the view.
            if(data == 0)
            {
                MessageSender messageSender1e = MessageSender.getInstance();
                messageSender1e.sendChestAction((byte)1, this.selectedItem.itemId, this.selectedItem.kind, this.selectedItem.count);
            }
            Game.refreshView();
            return;

        case 23: // function menu (put all materials / put all gems / auto-store)
            ObjectList functionMenu = new ObjectList();
            // Lists the put-all-materials, put-all-gems and auto-store buttons. These fields are
            // set only when initButtons took the full-set path.
            functionMenu.add(this.unequipButton);
            functionMenu.add(this.unequipAllButton);
            functionMenu.add(this.equipButton);
            Game.menu.open(functionMenu, 2, GameTexts.menuLabel);
            return;

        case 24: // sell options menu
            ObjectList sellMenu = new ObjectList();
            // This menu holds sellButton, which is the discard action (26, data 1).
            sellMenu.add(this.sellButton);
            Game.menu.open(sellMenu, 2, GameTexts.menuLabel);
            return;

        case 25: // quantity menu options
            ObjectList quantityMenu = new ObjectList();
            // This menu holds quantityButton, which is the sell action (26, data 0).
            quantityMenu.add(this.quantityButton);
            Game.menu.open(quantityMenu, 2, GameTexts.menuLabel);
            return;

        case 26: // custom sell quantity
            // Equipment goes straight to the price confirmation: event becomes 8 and data is kept,
            // so sell and discard still diverge there.
            if(this.selectedItem.kind == 3)
            {
                // equipment - go straight to the confirmation
                event = 8;
                continue;
            }
            // materials - open quantity input
            if(data == 0)
            {
                // The input button keeps the sell (0) or discard (1) choice as its data, and case
                // 8 reads it after the quantity is typed.
                Button sellQuantityBtn = new Button(GameTexts.sellLabel, 8, 0, this);
                this.inputField = Game.openInput(GameTexts.enterQuantityMessage, sellQuantityBtn, this.selectedItem.displayName);
            } else
            {
                Button sellQuantityBtn = new Button(GameTexts.discardLabel, 8, 1, this);
                this.inputField = Game.openInput(GameTexts.enterQuantityMessage, sellQuantityBtn, this.selectedItem.displayName);
            }
            Game.activeInput = this.inputField;
            return;

        case 27: // sell button of tab type 5
            if(this.selectedItem == null)
            {
                return;
            }
            // On tab type 5, equipment is sold one piece at a time in a single request that
            // includes the selected index.
            if(this.selectedItem.kind == 3)
            {
                // equipment - sell immediately
                MessageSender messageSender6 = MessageSender.getInstance();
                messageSender6.sendComplex3((byte)10, this.selectedIndex, this.selectedItem.itemId, this.selectedItem.kind, (short)1);
                return;
            }
            // materials - open quantity input
            Button sellConfirmBtn = new Button(GameTexts.sellLabel, 30, 1, this);
            // Uses code 30 with data 1, so the typed amount is sent for this item rather than as
            // beri.
            this.inputField = Game.openInput(GameTexts.enterQuantityMessage, sellConfirmBtn, this.selectedItem.displayName);
            Game.activeInput = this.inputField;
            return;

        case 28: // apply ally buffs/heal
            if(data == 0)
            {
                Player.applyAllyBuffs();
            }
            if(data == 1)
            {
                Player.applyAllyHeal();
                return;
            }
            break;

        case 29: // sell beris button
            // Code 30 with data 0 marks the typed amount as beri.
            Button sellBeriBtn = new Button(GameTexts.sellLabel, 30, 0, this);
            this.inputField = Game.openInput(GameTexts.sellBeriPrompt, sellBeriBtn, GameTexts.beriLabel);
            Game.activeInput = this.inputField;
            return;

        case 30: // confirm beris input
            int beriAmount;
            try
            {
                // Parsing follows case 8, but the amount is cast to short only when it is sent, so
                // 40000 goes out as -25536.
                beriAmount = Integer.parseInt(this.inputField.text.getText());
                if(beriAmount < 0)
                {
                    beriAmount = 1;
                }
            }
            catch(Exception e2) {
                beriAmount = 1;
            }
            if(data == 0) // sell beris
            {
                MessageSender messageSender6 = MessageSender.getInstance();
                // Selling beri sends item id 0 with kind 4 and needs no selected item.
                messageSender6.sendComplex3((byte)10, this.selectedIndex, (short)(0), (byte)(4), (short)beriAmount);
                return;
            }
            if(this.selectedItem == null)
            {
                return;
            }
            MessageSender messageSender7b = MessageSender.getInstance();
            messageSender7b.sendComplex3((byte)10, this.selectedIndex, this.selectedItem.itemId, this.selectedItem.kind, (short)beriAmount);
            return;

        case 31: // toggle comparison preview (+level vs current)
            // The first use shows an explanation and writes the "SUB_SSITEM" record. Setting
            // initDone to 1 keeps this from happening again in the same run, even if saving the
            // record fails.
            if(Game.initDone == 0)
            {
                Game.showMessage(GameTexts.compareFeatureMessage);
                try {
                    MathUtil.saveRecord("SUB_SSITEM", new byte[] { 0x01 });
                } catch(Exception e) {
                    e.printStackTrace();
                }
                Game.initDone = 1;
            }
            if(this.selectedItem != null) {
                // itemCache is keyed by the decimal text of slotId, so slot 2 is looked up as "2".
                Item currentEquipped = (Item) GameScene.session.itemCache.get((new StringBuffer()).append(this.selectedItem.slotId).toString());
                // Data 0 previews the attributes at the cached item's level and turns the button
                // into its data-1 form, which shows the selected item's level. Data 1 reverts the
                // change, so repeated presses toggle between the two views.
                if(data == 0) {
                    selectedBonus = currentEquipped.level;
                    previewItems = Item.getAttributesAtLevel(this.selectedItem, selectedBonus);
                    secondaryButton.label = (new StringBuffer()).append("  +").append(this.selectedItem.level).toString();
                    secondaryButton.actionParam = 1;
                    return;
                } else if(data == 1) {
                    selectedBonus = 0;
                    previewItems = Item.getCombinedAttributes(this.selectedItem);
                    secondaryButton.label = (new StringBuffer()).append("  +").append(currentEquipped.level).toString();
                    secondaryButton.actionParam = 0;
                    return;
                }
            }
            break;

        case 32: // use (tab type 6)
            // Tab type 6 sends imageId with action 1 (use) or 0 (unequip), matching selectItem,
            // which matches that tab by imageId.
            Item menuItem3 = (Item)items.get(this.selectedSlot);
            MessageSender messageSender8 = MessageSender.getInstance();
            messageSender8.sendByteByteShort((byte)(2), (byte)(1), menuItem3.imageId);
            return;

        case 33: // unequip (tab type 6)
            Item menuItem4 = (Item)items.get(this.selectedSlot);
            MessageSender messageSender9 = MessageSender.getInstance();
            messageSender9.sendByteByteShort((byte)(2), (byte)(0), menuItem4.imageId);
            return;

        case 34: // use (tab type 7)
            // Tab type 7 sends itemId instead, which is also what selectItem matches on for this
            // tab.
            Item menuItem5 = (Item)items.get(this.selectedSlot);
            MessageSender messageSender10 = MessageSender.getInstance();
            messageSender10.sendPet((byte)(1), menuItem5.itemId);
            return;

        case 35: // unequip (tab type 7)
            Item menuItem6 = (Item)items.get(this.selectedSlot);
            MessageSender messageSender11 = MessageSender.getInstance();
            messageSender11.sendPet((byte)0, menuItem6.itemId);
            break;
        }
        return;
        }
    }

    private static void applySelectedItems()
    {
        // Sends one request per collected item, each with action 0 (sell) and quantity 1, and
        // refreshes the view once at the end.
        for(int i = 0; i < selectedItems.size(); i++)
        {
            Item toSell = (Item)selectedItems.get(i);
            MessageSender messageSender = MessageSender.getInstance();
            messageSender.sendFourFields((byte)0, toSell.itemId, toSell.kind, (short)1);
        }

        Game.refreshView();
    }

    private static void selectUnequippedItems(ObjectList items)
    {
        selectedItems.clear();
        for(int i = 0; i < items.size(); i++)
        {
            Item item = (Item)items.get(i);
            // Collects equipment whose selected value is 0 and whose slotId is in the range 0 to
            // 5.
            if(item.kind == 3 && item.selected == 0 && item.slotId >= 0 && item.slotId <= 5)
            {
                selectedItems.add(item);
            }
        }

        // With no match, a message is shown instead of the confirmation, so confirmHandler (code
        // 16) is never offered with an empty list.
        if(selectedItems.size() > 0)
        {
            Game.showConfirm((new StringBuffer()).append(GameTexts.sellPrefix).append(selectedItems.size()).append(" ").append(GameTexts.itemWord).append(" ").append(GameTexts.whiteLabel).append("?").toString(), confirmHandler, true);
        } else
        {
            Game.showMessage(GameTexts.noWhiteItemsMessage);
        }
    }

    private static void selectEquippedItems(ObjectList items)
    {
        selectedItems.clear();
        for(int i = 0; i < items.size(); i++)
        {
            Item item = (Item)items.get(i);
            // Same as the white filter, but selected values 0 and 1 both qualify.
            if(item.kind == 3 && (item.selected == 0 || item.selected == 1) && item.slotId >= 0 && item.slotId <= 5)
            {
                selectedItems.add(item);
            }
        }

        if(selectedItems.size() > 0)
        {
            Game.showConfirm((new StringBuffer()).append(GameTexts.sellPrefix).append(selectedItems.size()).append(" ").append(GameTexts.itemWord).append(" ").append(GameTexts.whiteGreenLabel).append("?").toString(), confirmHandler, true);
        } else
        {
            Game.showMessage(GameTexts.noWhiteGreenItemsMessage);
        }
    }

    public final ObjectList loadItems()
    {
        // loads the actions for the item at the selected slot; null if there is none
        ObjectList buttonList = null;
        // An empty slot leaves selectedItem unchanged and returns null.
        Item selectedShopItem = (Item)this.items.get(this.selectedSlot);
        if(selectedShopItem != null)
        {
            this.selectedItem = selectedShopItem;
            buttonList = this.selectedItem.getActions(this.tabType);
            // Only tab type 0 fills the attribute preview when an item is chosen.
            if(this.tabType == 0)
            {
                previewItems = Item.getCombinedAttributes(this.selectedItem);
            }
            // Tab type 5 always adds the sell-beri button, creating the list when the item offers
            // no actions of its own.
            if(this.tabType == 5)
            {
                if(buttonList == null)
                {
                    buttonList = new ObjectList();
                }
                buttonList.add(this.dropButton);
            }
        }

        return buttonList;
    }

    public final void onDraw()
    {
        // draws the preview widget in items list
        selectedBonus = 0;
        // The comparison button is shown only for equipment whose expiry equals the session's
        // turnTicks or is 0 or below. In every other case it is hidden.
        if(this.selectedItem == null || this.selectedItem.kind != 3 || this.selectedItem.expiry != GameScene.session.turnTicks && this.selectedItem.expiry > 0)
        {
            if(this.secondaryButton != null)
            {
                this.secondaryButton.setLabel(-50, -50, InterfaceDrawer.icon116, ""); // draw off screen if not visible
            }

            return;
        }
        // The item cached for the same slotId is what the selected item is compared against.
        Item currentItem = (Item)GameScene.session.itemCache.get((new StringBuffer()).append(this.selectedItem.slotId).toString());
        // A new code-31 button is created on each draw while the levels differ. It starts at data
        // 0, so each draw puts the toggle back to its first state.
        if(this.selectedItem != null && currentItem != null && this.selectedItem.level != currentItem.level)
        {
            this.secondaryButton = new Button(GameTexts.addPrefix, 31, 0, this);
            // The button sits 10 pixels inside the bottom-right corner of the popup's visible
            // area. For example, a width of 80, a height of 60 and an overflow of 20 put it at
            // popupX + 70 and popupY + 30.
            int bottomY = this.selectedItem.height - this.selectedItem.overflowHeight;
            this.secondaryButton.setLabel(this.popupX + this.selectedItem.width - 10, this.popupY + bottomY - 10, InterfaceDrawer.icon116, (new StringBuffer()).append("  +").append(currentItem.level).toString());
        } else
        {
            if(this.secondaryButton != null)
            {
                this.secondaryButton.setLabel(-50, -50, InterfaceDrawer.icon116, ""); // draw off screen if not visible
            }

            return;
        }
    }

    public final void onEvent(int page)
    {
        // sets parameters for this menu page
        this.page = page;
        // The scroll extent is the number of rows times frameX, less the visible height, plus
        // speed. For example, page 7 with 3 columns gives 3 rows. With frameX 40, buttonHeight 100
        // and speed 4, that is 120 - 100 + 4 = 24.
        int rowCount = ((this.page - 1) / ItemGrid.columns + 1) * InfoPanel.frameX - this.buttonHeight + this.speed;
        this.scroll = new ScrollPhysics(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight, rowCount, true);
        // The scroll bar sits speed pixels to the right of the grid. Its top is half of speed
        // lower than the grid, and it is 2 × speed shorter than the grid.
        this.scrollBar.setBounds(this.titleX + this.buttonWidth + this.speed, this.titleY + (this.speed / 2), this.buttonHeight - (this.speed << 1));
    }

    public final void selectItem(short itemId)
    {
        new StringBuffer().append("Use ").append(itemId).append(" size Shop ").append(this.items.size());
        // Marks every item that matches with selected 1 and all others with 0. If several items
        // match, the last one becomes selectedSlot.
        for(int i = 0; i < this.items.size(); i++)
        {
            Item item = (Item)this.items.get(i);
            if(this.tabType == 7)
            {
                if(item.itemId == itemId)
                {
                    this.selectedSlot = i;
                    item.selected = 1;
                } else
                {
                    item.selected = 0;
                }
            } else
            if(item.imageId == itemId)
            {
                this.selectedSlot = i;
                item.selected = 1;
            } else
            {
                item.selected = 0;
            }
        }

        // ready is cleared before the actions for the new slot are loaded and applied, so the grid
        // rebuilds its action list.
        this.ready = false;
        this.applyItems(this.loadItems());
    }
}
