/*
 * Drives a workshop panel where the player places items into one or two slots and sends crafting
 * requests such as inlaying, adding holes, combining stones, transforming, destroying or
 * upgrading. The byte panelType picks the mode. layoutSlots builds the slot positions, buttons,
 * item filter and title for that mode, and must run first because it allocates slotPositions and
 * the static BuildingPanel.slotItems array that almost every other method indexes. onPress turns
 * button action codes into PacketSender2 requests, built from the selected grid item, the slotted
 * items and an optional bonus item. updateState then plays a timed effect sequence driven by the
 * inherited phase fields. drawStats and drawExtras show the odds and the bonus slot from the same
 * shared state.
 */
package game14;

/**
 * A single panel class serves every workshop mode; the mode is fixed per layout by panelType
 * rather than by subclasses, so each method branches on panelType.
 */
public final class CombinePanel extends BuildingPanel
{
    /**
     * Shared handle to a panel of this type; clears() resets it to null.
     */
    public static CombinePanel instance;

    /**
     * Item type looked up after a mode 14 effect finishes: the grid item of category 3 with this
     * typeId is cloned into slot 1; -1 means none is pending.
     */
    public short pendingItemId;
    /**
     * Optional extra item picked from the grid in modes 2, 15 and 19, drawn in its own box above
     * slot 0 and sent along with the hole requests of actions 3 and 20; layoutSlots and the end of
     * the slot animation both drop it.
     */
    private Item bonusItem;
    /**
     * Whether drawExtras shows the bonus box in modes other than 19; layoutSlots sets it for mode
     * 19 and refreshBonus recomputes it from slot 0.
     */
    private boolean hasBonus;
    /**
     * Quantity text box opened by action 9; action 6 reads its text, so action 6 relies on action
     * 9 having run first.
     */
    private PromptDialog amountInput;
    public int counter;
    /**
     * Success percentage shown by drawStats in modes 8 and 13; it is only drawn here, not
     * computed.
     */
    public byte successRate;
    public ObjectList components;
    public short selectedId;
    public String label;

    /**
     * Registers the class id with Static and then runs cinitclone, which registers a loader id and
     * the (empty) static init.
     */
    static
    {
        Static.regClass(126);
        cinitclone();
    }

    /**
     * Only resets per-instance defaults; slot positions, buttons and slotItems do not exist until
     * layoutSlots runs for a concrete mode.
     */
    public CombinePanel(final byte panelType_)
    {
        super(panelType_, -1);
        pendingItemId = -1;
        hasBonus = false;
        counter = 0;
        successRate = 0;
        components = new ObjectList();
        selectedId = -1;
        label = "";
    }

    /**
     * Rebuilds the whole layout for a mode: slot coordinates, scroll range, buttons, item filter
     * and title. It also reallocates the shared slot array, so any items already placed are
     * discarded.
     */
    @Override
    public final void layoutSlots(final byte panelType_, final int extra)
    {
        this.panelType = panelType_;
        // Slot area starts right of the grid, plus one sixth of the free width and 4 pixels. For
        // example, with x 0, gridWidth 180, width 300 and margin 0, the free width is 120, a sixth
        // is 20, and baseX is 204.
        final int baseX = this.x + this.gridWidth + (this.width - this.margin * 3 - this.gridWidth) / 6 + 4;
        // Centres one cell vertically in the panel; with y 0, height 200 and cellSize 24 this
        // gives 100 - 12 = 88.
        final int baseY = this.y + this.height / 2 - this.cellSize / 2;
        // Bonus state belongs to the previous mode, so it is dropped before the new mode decides
        // whether it needs a bonus box.
        this.bonusItem = null;
        this.hasBonus = false;
        // Mode 21 has a single slot, shifted one and a half cells right and two thirds of a cell
        // down from the base point.
        if(panelType_ == 21)
        {
            slotPositions = new int[1][2];
            this.slotPositions[0][0] = baseX + this.cellSize * 3 / 2;
            this.slotPositions[0][1] = baseY + this.cellSize * 2 / 3;
        }
        else
        {
            // Two-slot modes place slot 1 four sixths of the free width to the right of slot 0;
            // with the numbers above that is 20 * 4 = 80, giving x 284.
            slotPositions = new int[2][2];
            this.slotPositions[0][0] = baseX;
            this.slotPositions[0][1] = baseY;
            this.slotPositions[1][0] = baseX + (this.width - this.margin * 3 - this.gridWidth) / 6 * 4;
            this.slotPositions[1][1] = baseY;
            // Mode 19 lowers slot 0 by one cell minus 5 pixels; drawExtras then draws the bonus
            // box at slot 0's y minus two cells plus 5, which lands one cell above the base row.
            if(panelType_ == 19)
            {
                this.slotPositions[0][1] = baseY + this.cellSize - 5;
            }
        }
        // Integer division, so a partial cell at the right edge of the grid is not counted as a
        // column.
        this.columns = this.gridWidth / this.cellSize;
        // Ceiling of threatLimit over columns gives the row count. For example, 30 entries with 7
        // columns gives 29 / 7 + 1 = 5 rows, and with cellSize 24 the range is 120 minus
        // gridHeight, which can be zero or negative when everything fits.
        final int scrollRange = (((LocalPlayer.threatLimit - 1) / this.columns) + 1) * this.cellSize - this.gridHeight;
        this.scrollBar = new Scroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
        // Default buttons: action codes 0, 1 and 10 map to the put-in, destroy and menu cases of
        // onPress. The mode branches below replace the confirm button and title.
        this.actionButton = new Button(TextResources.PutIn, 0, this);
        this.confirmButton = new Button(TextResources.Destroy, 1, this);
        this.backButton = new Button(TextResources.Menu, 10, this);
        this.title = TextResources.CombineMaterial;
        // Each mode branch sets the grid filter, a confirm button whose action code selects the
        // matching onPress case, and a title. Modes 8 and 14 leave filterMode at whatever value it
        // already held.
        if(panelType_ == 1)
        {
            this.filterMode = 2;
            this.confirmButton = new Button(TextResources.Inlay, 2, this);
            this.title = TextResources.InlayItem;
        }
        else if(panelType_ == 21)
        {
            this.filterMode = 1;
            this.confirmButton = new Button(TextResources.Inlay, 22, this);
            this.title = TextResources.InlayItem;
        }
        else if(panelType_ == 2)
        {
            this.filterMode = 4;
            this.confirmButton = new Button(TextResources.HoleLabel, 3, this);
            this.title = TextResources.HoleItem;
        }
        else if(panelType_ == 3)
        {
            this.filterMode = 2;
            this.confirmButton = new Button(TextResources.SeparateStone, 4, this);
            this.title = TextResources.TakeInlayStone;
        }
        else if(panelType_ == 4)
        {
            this.filterMode = 1;
            this.confirmButton = new Button(TextResources.CombineStone, 5, this);
            // Only mode 4 gets the "All" button here; onPress case 0 recreates it on demand if it
            // is missing.
            this.cancelButton = new Button(TextResources.All, 8, this);
            this.title = TextResources.CombineInlayStone;
        }
        else if(panelType_ == 7)
        {
            this.filterMode = 3;
            this.confirmButton = new Button(TextResources.Transform, 7, this);
            this.title = TextResources.TransformEnhance;
        }
        else if(panelType_ == 8)
        {
            this.confirmButton = new Button(TextResources.Upgrade, 12, this);
            this.title = TextResources.EvilStrengthen;
        }
        else if(panelType_ == 10)
        {
            this.filterMode = 2;
            this.confirmButton = new Button(TextResources.Hoanmy, 13, this);
            this.title = TextResources.HoanMy;
        }
        else if(panelType_ == 11)
        {
            this.filterMode = 2;
            this.confirmButton = new Button(TextResources.Strike, 14, this);
            this.title = TextResources.HiddenStrike;
        }
        else if(panelType_ == 12)
        {
            this.filterMode = 3;
            this.confirmButton = new Button(TextResources.Smash, 15, this);
            this.title = TextResources.CombatStatUp;
            // Mode 12 swaps in a single slot centred in the free area; with the numbers above, 180
            // + 120 / 2 = 240. The y value is the plain base row.
            slotPositions = new int[1][2];
            this.slotPositions[0][0] = this.x + this.gridWidth + (this.width - this.margin * 3 - this.gridWidth) / 2;
            this.slotPositions[0][1] = baseY;
        }
        else if(panelType_ == 13)
        {
            this.filterMode = 1;
            this.confirmButton = new Button(TextResources.Smash, 18, this);
            this.title = TextResources.SuperUpgradedStone;
        }
        else if(panelType_ == 14)
        {
            this.confirmButton = new Button(TextResources.ItemCombine, 19, this);
            this.title = TextResources.EquipCombine;
        }
        else if(panelType_ == 15)
        {
            this.filterMode = 5;
            this.confirmButton = new Button(TextResources.HoleLabel, 20, this);
            this.title = TextResources.HoleItem;
        }
        else if(panelType_ == 19)
        {
            this.filterMode = 5;
            this.confirmButton = new Button(TextResources.HoleLabel, 3, this);
            this.title = TextResources.HoleItem;
            // Mode 19 always shows the bonus box, even before refreshBonus runs.
            this.hasBonus = true;
        }
        // The menu button is positioned in every mode but only added as a child outside modes 19
        // and 21, matching getHelpButton returning null for them.
        WidgetRenderer.positionTab(this.backButton, 2);
        if(panelType_ != 19 && panelType_ != 21)
        {
            this.children.add(this.backButton);
        }
        if(GameCanvas.touchScreen)
        {
            // On touch screens the confirm button sits centred under the slot area, a quarter cell
            // further right, just above the panel's bottom edge.
            this.confirmButton.setLayout(this.x + this.gridWidth + (this.width - this.margin * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4, this.y + this.height - Button.defaultHeight / 2 - 10, null, this.confirmButton.label);
            this.children.add(this.confirmButton);
        }
        // The static slot array is sized to this mode's slot count (1 for modes 12 and 21, 2
        // otherwise), which empties both slots on every layout.
        BuildingPanel.slotItems = new Item[this.slotPositions.length];
        if(!GameCanvas.touchScreen)
        {
            WidgetRenderer.positionTab(this.confirmButton, 1);
            // Non-touch input uses a text status button whose label joins the Close and Current
            // strings with a space.
            this.statusButton.label = new StringBuffer(String.valueOf(TextResources.Close)).append(" ").append(TextResources.Current).toString();
            if(panelType_ != 19 && panelType_ != 21)
            {
                closeButton = this.backButton;
            }
            this.focusButton = this.confirmButton;
        }
        if(GameCanvas.canUseTouch())
        {
            this.infoButton = this.statusButton;
            this.activeButton = this.confirmButton;
        }
        // An existing grid selection is applied again to the new layout, except in mode 21.
        if(this.selected >= 0 && panelType_ != 21)
        {
            this.selectIndex();
        }
    }

    /**
     * Central dispatcher for the action codes carried by the Buttons this class creates; value is
     * the button's extra parameter (a quantity, a mode byte or a subcommand). Most cases check the
     * required slots first and show an info message instead of sending when one is empty.
     */
    @Override
    public final void onPress(int action, final int value)
    {
        switch(action)
        {
        // Back: reopens the parent panel one level up if there is one, otherwise closes the panel
        // on the game screen.
        case -1:
            if(this.parentPanel != null)
            {
                this.parentPanel.open(this.parentPanel.parentPanel);
                return;
            }
            GameCanvas.gameScreen.closePanel();
            return;

        // Put-in with the grid item currently selected; what happens depends on the mode, and
        // nothing happens when nothing is selected.
        case 0: // '\0'
            if(this.selectedItem != null)
            {
                // Mode 21 only fills the local slot; the server is told later, by action 22 or 23.
                if(panelType == 21)
                {
                    BuildingPanel.slotItems[0] = this.selectedItem;
                    return;
                }
                if(panelType == 0)
                {
                    PacketSender2.getInstance().sendComplex((byte)0, (byte)0, selectedItem.typeId, selectedItem.category, (short)1);
                    return;
                }
                // Stone combining first asks for a quantity; the "All" choice raises action 8 and
                // the "Quantity" choice raises action 9.
                if(panelType == 4)
                {
                    if(this.cancelButton == null)
                    {
                        this.cancelButton = new Button(TextResources.All, 8, this);
                    }
                    final ObjectList actions = new ObjectList();
                    actions.add(this.cancelButton);
                    actions.add(new Button(TextResources.Quantity, 9, this));
                    GameCanvas.showDialog(TextResources.EnterQuantityMessage, actions, true);
                    return;
                }
                if(panelType == 7)
                {
                    PacketSender2.getInstance().sendByteTwoShorts((byte)1, this.selectedItem.typeId, (short)0);
                    return;
                }
                if(panelType == 8)
                {
                    PacketSender2.getInstance().sendFourD((byte)14, this.selectedItem.typeId, this.selectedItem.category, (short)1);
                    return;
                }
                // The submenu entries both raise action 17, carrying 28 or 29 as the subcommand
                // byte sent for the selected item.
                if(panelType == 13)
                {
                    final ObjectList actions = new ObjectList();
                    actions.add(new Button(TextResources.SuperStoneLabel, 17, 28, this));
                    actions.add(new Button(TextResources.MaterialStone, 17, 29, this));
                    GameCanvas.menuController.openMenu(actions, 2, TextResources.SuperUpgradedStone);
                    return;
                }
                if(panelType == 2)
                {
                    // In the hole modes 2, 15 and 19, a category 3 item goes to the server, while
                    // an item of the bonus category toggles bonusItem locally: selecting the same
                    // typeId again removes it. Any other category does nothing.
                    if(this.selectedItem.category == 3)
                    {
                        PacketSender2.getInstance().sendComplexB(panelType, (byte)1, this.selectedItem.typeId, this.selectedItem.category, (short)value);
                        return;
                    }
                    if(this.selectedItem.category == 4)
                    {
                        if(this.bonusItem != null && this.selectedItem.typeId == this.bonusItem.typeId)
                        {
                            this.bonusItem = null;
                            return;
                        }
                        // Mode 2 accepts only these two type ids as bonus items; the id chosen
                        // later picks subcommand 33 or 34 in action 3.
                        if(this.selectedItem.typeId == 323 || this.selectedItem.typeId == 339)
                        {
                            this.bonusItem = this.selectedItem;
                            return;
                        }
                    }
                }
                else if(panelType == 19)
                {
                    if(this.selectedItem.category == 3)
                    {
                        PacketSender2.getInstance().sendComplexB(panelType, (byte)1, this.selectedItem.typeId, this.selectedItem.category, (short)value);
                        return;
                    }
                    if(this.selectedItem.category == 4)
                    {
                        if(this.bonusItem != null && this.selectedItem.typeId == this.bonusItem.typeId)
                        {
                            this.bonusItem = null;
                            return;
                        }
                        // Mode 19 accepts a single bonus type id, which action 3 forwards as-is.
                        if(this.selectedItem.typeId == 457)
                        {
                            this.bonusItem = this.selectedItem;
                            return;
                        }
                    }
                }
                else if(panelType == 15)
                {
                    if(this.selectedItem.category == 3)
                    {
                        PacketSender2.getInstance().sendComplexB(panelType, (byte)1, this.selectedItem.typeId, this.selectedItem.category, (short)value);
                        return;
                    }
                    if(this.selectedItem.category == -8)
                    {
                        if(this.bonusItem != null && this.selectedItem.typeId == this.bonusItem.typeId)
                        {
                            this.bonusItem = null;
                            return;
                        }
                        // Mode 15 accepts any category -8 item as the bonus, with no type check.
                        this.bonusItem = this.selectedItem;
                        return;
                    }
                }
                else
                {
                    // Remaining modes send subcommand 1 with value as the amount.
                    PacketSender2.getInstance().sendComplexB(panelType, (byte)1, this.selectedItem.typeId, this.selectedItem.category, (short)value);
                    // After sending, any item still shown in slot 1 is dropped locally for the
                    // listed modes that reach this branch.
                    if(panelType == 2 || panelType == 3 || panelType == 4 || panelType == 15)
                    {
                        if(BuildingPanel.slotItems[1] != null)
                        {
                            BuildingPanel.slotItems[1] = null;
                            return;
                        }
                    }
                    return;
                }
            }
            return;

        case 1: // '\001'
            // Destroy request for slot 0, sent with subcommand 1 and a fixed amount of 1.
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.UpgradeItemMessage);
                return;
            }
            PacketSender2.getInstance().sendComplex((byte)0, (byte)1, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, (short)1);
            return;

        case 2: // '\002'
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            if(BuildingPanel.slotItems[1] == null)
            {
                GameCanvas.showInfo(TextResources.NoStoneMessage);
                return;
            }
            // Inlay request: both slots must be filled, yet the packet carries only subcommand 4
            // with zeroed item fields.
            PacketSender2.getInstance().sendComplexB(panelType, (byte)4, (short)0, (byte)0, (short)0);
            return;

        // Hole request for modes 2 and 19. Slot 1 is emptied first. Bonus id 339 sends subcommand
        // 33, id 323 sends 34, and mode 19 sends its bonus id through sendFourB. Any other bonus
        // sends nothing, and having no bonus sends the plain subcommand 7.
        case 3: // '\003'
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            if(BuildingPanel.slotItems[1] != null)
            {
                BuildingPanel.slotItems[1] = null;
            }
            if(this.bonusItem != null)
            {
                if(this.bonusItem.typeId == 339)
                {
                    PacketSender2.getInstance().sendComplexB(panelType, (byte)33, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, (short)1);
                    return;
                }
                if(this.bonusItem.typeId == 323)
                {
                    PacketSender2.getInstance().sendComplexB(panelType, (byte)34, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, (short)1);
                    return;
                }
                if(panelType == 19)
                {
                    // Builds a text buffer that is never used; only the following send has an
                    // effect.
                    new StringBuffer(" potionBua id = ").append(this.bonusItem.typeId);
                    PacketSender2.getInstance().sendFourB(panelType, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, bonusItem.typeId);
                    return;
                }
                return;
            }
            PacketSender2.getInstance().sendComplexB(panelType, (byte)7, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, (short)1);
            return;

        case 4: // '\004'
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            if(BuildingPanel.slotItems[1] != null)
            {
                BuildingPanel.slotItems[1] = null;
            }
            // Separating a stone from slot 0 uses subcommand 6 with a fixed amount of 1.
            PacketSender2.getInstance().sendComplexB(panelType, (byte)6, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, (short)1);
            return;

        case 5: // '\005'
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            if(BuildingPanel.slotItems[1] != null)
            {
                BuildingPanel.slotItems[1] = null;
            }
            // Stone combining sends slot 0's full count instead of a fixed amount.
            PacketSender2.getInstance().sendComplexB(panelType, (byte)5, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, BuildingPanel.slotItems[0].count);
            return;

        // Confirm of the quantity box. Unparsable text keeps 1 and a negative number becomes 1,
        // while 0 passes through; applyAmount then caps the value at the stack size.
        case 6: // '\006'
            int x = 1;
            try
            {
                x = Integer.parseInt(this.amountInput.inputField.getText());
                if(x < 0)
                {
                    x = 1;
                }
            }
            catch(final Exception ex) {}
            this.applyAmount(x);
            GameCanvas.closePopups();
            return;

        case 7: // '\007'
            // Transform needs both slots and sends the type ids of both items.
            if(BuildingPanel.slotItems[0] != null && BuildingPanel.slotItems[1] != null)
            {
                PacketSender2.getInstance().sendByteTwoShorts((byte)2, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[1].typeId);
                return;
            }
            return;

        // "All" uses the selected item's whole count; applyAmount still checks it against the grid
        // item.
        case 8: // '\b'
            if(this.selectedItem != null)
            {
                this.applyAmount(this.selectedItem.count);
            }
            GameCanvas.closePopups();
            return;

        case 9: // '\t'
            GameCanvas.closePopups();
            // The box's Confirm button raises action 6, which reads this field; the box is set as
            // the sub-popup so it shows over the panel.
            this.amountInput = GameCanvas.createTextBox(TextResources.EnterQuantityMessage, new Button(TextResources.Confirm, 6, 0, this), TextResources.CombineInlayStone);
            GameCanvas.subPopup = this.amountInput;
            return;

        case 10: // '\n'
        {
            // Mode-switch menu listing the other workshops; the entry for the current mode is left
            // out. Each entry raises action 11 with the value for its target mode.
            final ObjectList actions = new ObjectList();
            if(!GameCanvas.touchScreen)
            {
                actions.add(this.statusButton);
            }
            if(this.panelType != 1)
            {
                actions.add(new Button(TextResources.InlayItem, 11, 9, this));
            }
            if(this.panelType != 4)
            {
                actions.add(new Button(TextResources.CombineInlayStone, 11, 12, this));
            }
            if(this.panelType != 2)
            {
                actions.add(new Button(TextResources.HoleItem, 11, 10, this));
            }
            if(this.panelType != 3)
            {
                actions.add(new Button(TextResources.TakeInlayStone, 11, 13, this));
            }
            if(this.panelType != 6)
            {
                actions.add(new Button(TextResources.Shop, 11, 11, this));
            }
            GameCanvas.menuController.openMenu(actions, 2, TextResources.Menu);
            return;
        }

        case 11:
            // Requests a mode switch, with value cast to the request byte.
            PacketSender2.getInstance().sendByteShortByteB((byte)value, (short)0, (byte)0);
            return;

        case 12:
            // Upgrade sends slot 0's type, category and count, but only once both slots hold
            // items.
            if(BuildingPanel.slotItems[0] != null && BuildingPanel.slotItems[1] != null)
            {
                PacketSender2.getInstance().sendFourD((byte)17, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, BuildingPanel.slotItems[0].count);
                return;
            }
            return;

        case 13:
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            if(BuildingPanel.slotItems[1] == null)
            {
                GameCanvas.showInfo(TextResources.NoMaterialMessage);
                return;
            }
            // Actions 13 to 16 each send a fixed subcommand (20, 22, 24, 26) with zeroed item
            // fields. Actions 13 and 14 need both slots; 15 and 16 need only slot 0.
            PacketSender2.getInstance().sendComplexB(panelType, (byte)20, (short)0, (byte)0, (short)0);
            return;

        case 14:
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            if(BuildingPanel.slotItems[1] == null)
            {
                GameCanvas.showInfo(TextResources.NoMaterialMessage);
                return;
            }
            PacketSender2.getInstance().sendComplexB(panelType, (byte)22, (short)0, (byte)0, (short)0);
            return;

        case 15:
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            PacketSender2.getInstance().sendComplexB(panelType, (byte)24, (short)0, (byte)0, (short)0);
            return;

        case 16:
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            PacketSender2.getInstance().sendComplexB(panelType, (byte)26, (short)0, (byte)0, (short)0);
            return;

        case 17:
            if(this.selectedItem != null)
            {
                // Subcommand comes from the mode 13 submenu value (28 or 29) and the amount field
                // is 0.
                PacketSender2.getInstance().sendComplexB(panelType, (byte)value, this.selectedItem.typeId, this.selectedItem.category, (short)0);
                return;
            }
            return;

        case 18:
            // Same subcommand 26 as action 16, but here both stones are required and a missing one
            // shows the need-stones message.
            if(BuildingPanel.slotItems[0] != null && BuildingPanel.slotItems[1] != null)
            {
                PacketSender2.getInstance().sendComplexB(panelType, (byte)26, (short)0, (byte)0, (short)0);
                return;
            }
            GameCanvas.showInfo(TextResources.NeedStonesMessage);
            return;

        case 19:
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NeedStonesMessage);
            }
            else
            {
                // Equipment combining marks the current slot 1 item as shown before the request is
                // sent.
                if(BuildingPanel.slotItems[1] != null)
                {
                    BuildingPanel.slotItems[1].isShown = true;
                }
                PacketSender2.getInstance().sendComplexB(panelType, (byte)31, (short)0, (byte)0, (short)0);
            }
            return;

        case 20:
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            if(BuildingPanel.slotItems[1] != null)
            {
                BuildingPanel.slotItems[1] = null;
            }
            // Mode 15 hole request sends the bonus item's type id, or -1 when there is no bonus.
            if(this.bonusItem != null)
            {
                PacketSender2.getInstance().sendFourC(panelType, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, this.bonusItem.typeId);
                return;
            }
            PacketSender2.getInstance().sendFourC(panelType, BuildingPanel.slotItems[0].typeId, BuildingPanel.slotItems[0].category, (short)(-1));
            return;

        case 22: // '\026'
            if(BuildingPanel.slotItems[0] == null)
            {
                GameCanvas.showInfo(TextResources.NoItemMessage);
                return;
            }
            // In mode 21 the inlay request is sent and effect 53 plays in place: its start and end
            // are both slot 0's centre.
            if(panelType == 21)
            {
                PacketSender2.getInstance().sendByteShortD((byte)2, BuildingPanel.slotItems[0].typeId);
                this.addProjectile((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            }
            return;

        case 23: // '\027'
            // Separating in mode 21 uses request byte 3; updateButtonLabel decides whether the
            // confirm button raises 22 or 23.
            if(BuildingPanel.slotItems[0] != null && panelType == 21)
            {
                PacketSender2.getInstance().sendByteShortD((byte)3, BuildingPanel.slotItems[0].typeId);
                return;
            }
            return;

        default:
            return;
        }
    }

    /**
     * Sends a put-in for the selected item after capping the amount at the count of the matching
     * grid item, looked up by category and typeId. For example, a request for 50 against a stack
     * of 12 sends 12. Nothing is sent when no grid item matches.
     */
    private void applyAmount(final int amount)
    {
        final Item item = Item.findItem(this.selectedItem.category, this.selectedItem.typeId, this.items);
        if(item != null)
        {
            int actualAmount = amount;
            if(actualAmount > item.count)
            {
                actualAmount = item.count;
            }
            if(this.selectedItem != null)
            {
                PacketSender2.getInstance().sendComplexB(this.panelType, (byte)1, this.selectedItem.typeId, this.selectedItem.category, (short)actualAmount);
            }
        }
    }

    /**
     * Draws the mode's success-ratio text at labelX/gridY. The chained branches mean each frame
     * draws for at most one mode.
     */
    @Override
    public final void drawStats(final Painter graphics)
    {
        if(this.panelType == 4)
        {
            if(BuildingPanel.slotItems[0] != null)
            {
                // Stone grade comes from the type id modulo 6, counted from 44, or from 221 for
                // ids of 221 and above. For example, 50 gives 6 % 6 = 0 and reads upgradeCosts[1],
                // while 225 gives 4 and reads upgradeCosts[5].
                int upgradeType = (BuildingPanel.slotItems[0].typeId - 44) % 6;
                if(BuildingPanel.slotItems[0].typeId >= 221)
                {
                    upgradeType = (BuildingPanel.slotItems[0].typeId - 221) % 6;
                }
                // The bounds check skips drawing when grade + 1 falls past the cost table.
                if(upgradeType + 1 < BuildingPanel.upgradeCosts.length)
                {
                    Fonts.font.drawText(graphics, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(BuildingPanel.upgradeCosts[upgradeType + 1]).append("%").toString(), this.labelX, this.gridY, 0);
                }
            }
        }
        else if(this.panelType == 7)
        {
            if(this.phase == 0)
            {
                // The arrow image is loaded lazily on the first frame and drawn from the next one on
                if(WidgetRenderer.arrowImage == null)
                {
                    WidgetRenderer.arrowImage = SpriteImage.loadResource("/interface/muiten.png");
                }
                else
                {
                    // Arrow drawn between the slots, one cell below slot 0, only while no
                    // animation phase is running.
                    graphics.drawRegion(WidgetRenderer.arrowImage, 20, 0, 33, 14, 0, this.x + this.gridWidth + (this.width - this.gridWidth) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
                }
            }
            return;
        }
        else if(this.panelType == 8)
        {
            if(BuildingPanel.slotItems[0] != null)
            {
                Fonts.font.drawText(graphics, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
            }
        }
        else if(this.panelType == 8)
        {
            if(BuildingPanel.slotItems[0] != null)
            {
                Fonts.font.drawText(graphics, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
            }
        }
        else if(this.panelType != 11 && this.panelType != 10)
        {
            if(this.panelType == 13 && BuildingPanel.slotItems[0] != null && BuildingPanel.slotItems[1] != null)
            {
                Fonts.font.drawText(graphics, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
            }
        }
        else if(BuildingPanel.slotItems[1] != null)
        {
            // Modes 10 and 11 show a fixed rate that depends on slot 1's type: 25 for id 226,
            // otherwise "< 5".
            String rateText = "< 5";
            if(BuildingPanel.slotItems[1].typeId == 226)
            {
                rateText = "25";
            }
            Fonts.font.drawText(graphics, new StringBuffer(String.valueOf(TextResources.RatioLabel)).append(rateText).append("%").toString(), this.labelX, this.gridY, 0);
            // Ids 221 to 226 index LevelRanges from 0 to 5, so id 223 shows entry 2 on the next
            // text line.
            if(BuildingPanel.slotItems[1].typeId >= 221 && BuildingPanel.slotItems[1].typeId <= 226)
            {
                Fonts.font.drawText(graphics, new StringBuffer(String.valueOf(TextResources.CombatStatDown)).append(TextResources.LevelRanges[BuildingPanel.slotItems[1].typeId - 221]).toString(), this.labelX, this.gridY + GameCanvas.lineHeight, 0);
            }
        }
    }

    /**
     * Draws the bonus box and its item above slot 0. Mode 19 places it two cells up (less 5
     * pixels) to match its lowered slot 0; other modes place it one cell plus 3 pixels up, and
     * only when hasBonus is set.
     */
    @Override
    public final void drawExtras(final Painter graphics)
    {
        if(this.panelType == 19)
        {
            WidgetRenderer.drawBorderedBox(graphics, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize * 2 + 5, this.cellSize, this.cellSize, (byte)1, 3);
            if(this.bonusItem != null)
            {
                this.bonusItem.drawItem(graphics, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize * 2 + 5, this.cellSize, this.bonusItem.subKind, (short)1);
            }
        }
        else if(this.hasBonus)
        {
            WidgetRenderer.drawBorderedBox(graphics, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte)1, 3);
            if(this.bonusItem != null)
            {
                this.bonusItem.drawItem(graphics, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.bonusItem.subKind, (short)1);
            }
        }
    }

    /**
     * Marks the grid cell whose item equals slot 0's item in both typeId and category, drawing the
     * marker half a cell above the cell's y.
     */
    @Override
    public final void drawHighlight(final Painter graphics, final int slotX, final int slotY, final Item item)
    {
        if(BuildingPanel.slotItems[0] != null && BuildingPanel.slotItems[0].typeId == item.typeId && BuildingPanel.slotItems[0].category == item.category)
        {
            graphics.drawImage(WidgetRenderer.slotMarkerImage, slotX, slotY - this.cellSize / 2 + 2, 36);
        }
    }

    /**
     * Reports no slot as present for any item id or slot type.
     */
    @Override
    public final boolean containsSlot(final short itemId, final byte slotType)
    {
        return false;
    }

    /**
     * Hides the tooltip and applies the current grid selection again.
     */
    @Override
    public final void onConfirm()
    {
        this.tooltipShown = false;
        this.selectIndex();
    }

    /**
     * Makes the grid item at the selected index the selected item and resets the action button to
     * put-in with parameter 1. If that index holds null, the previous selection stays. Returns
     * that item's repair option list, or null when nothing is selected.
     */
    @Override
    public final ObjectList selectItem()
    {
        ObjectList options = null;
        final Item item;
        if((item = (Item)this.items.get(this.selected)) != null)
        {
            this.selectedItem = item;
            this.actionButton.label = TextResources.PutIn;
            this.actionButton.actionParam = 1;
        }
        if(this.selectedItem != null)
        {
            options = this.selectedItem.getRepairList();
        }
        return options;
    }

    /**
     * Advances the placement animation once per tick. phase 1 sends an effect from slot 0 to slot
     * 1 and waits for it to arrive, phase 2 (hole, combine and transform modes) pauses before the
     * result message, and phase 0 is idle.
     */
    @Override
    public final void updateState()
    {
        if(this.panelType == 0)
        {
            if(this.phase == 1)
            {
                ++this.phaseTimer;
                // Mode 0 only checks every fifth tick. Starting from 0, tick 5 launches the
                // effect; if the spacing term is 16 the deadline is 32, so the check at 30 fails
                // and the one at 35 finishes.
                if(this.phaseTimer % 5 == 0)
                {
                    if(this.phaseDeadline == 0)
                    {
                        this.addProjectile((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                        BuildingPanel.slotItems[0].isShown = true;
                        this.phaseDeadline = this.phaseTimer + 11 + (this.width - this.margin * 3 - this.gridWidth) / 6 * 4 / 5;
                        return;
                    }
                    if(this.phaseTimer >= this.phaseDeadline)
                    {
                        this.addProjectile((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                        this.phase = 0;
                        this.phaseTimer = 0;
                        this.phaseDeadline = 0;
                        // Mode 0 consumes slot 0 and skips phase 2, going straight back to idle
                        // without a message.
                        BuildingPanel.slotItems[0] = null;
                        if(BuildingPanel.slotItems[1] != null)
                        {
                            BuildingPanel.slotItems[1].isShown = false;
                        }
                    }
                }
            }
        }
        else if(this.panelType == 1 || this.panelType == 10 || this.panelType == 11 || this.panelType == 13 || this.panelType == 8 || this.panelType == 21)
        {
            // These modes use the inherited updateCraft sequence instead of the one below.
            updateCraft();
        }
        else if(this.panelType == 2 || this.panelType == 19 || this.panelType == 3 || this.panelType == 4 || this.panelType == 7 || this.panelType == 14 || this.panelType == 15)
        {
            if(this.phase == 1)
            {
                ++this.phaseTimer;
                // The first tick of phase 1 launches the effect and fixes the arrival deadline;
                // later ticks only wait for the deadline.
                if(this.phaseDeadline == 0)
                {
                    int effOff = 0;
                    if(this.panelType == 7)
                    {
                        // Transform hides slot 0's enhance level while the effect travels, and
                        // shifts every effect point by a quarter cell.
                        BuildingPanel.slotItems[0].enhanceLevel = 0;
                        effOff = this.cellSize / 4;
                    }
                    else
                    {
                        BuildingPanel.slotItems[0].isShown = true;
                    }
                    this.addProjectile((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + effOff, this.slotPositions[0][1] + this.cellSize / 2 + effOff, this.slotPositions[1][0] + this.cellSize / 2 + effOff, this.slotPositions[1][1] + this.cellSize / 2 + effOff);
                    // A bonus item gets a second effect starting from its box above slot 0 and is
                    // then used up.
                    if(this.bonusItem != null)
                    {
                        this.addProjectile((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + effOff, this.slotPositions[0][1] + this.cellSize / 2 + effOff - this.cellSize - 2, this.slotPositions[1][0] + this.cellSize / 2 + effOff, this.slotPositions[1][1] + this.cellSize / 2 + effOff);
                        this.bonusItem = null;
                    }
                    // Travel time scales with the slot spacing. For example, with width 300 and
                    // gridWidth 180 and margin 0: 120 / 6 = 20, * 4 = 80, / 5 = 16, so the
                    // deadline is timer + 27.
                    this.phaseDeadline = this.phaseTimer + 11 + (this.width - this.margin * 3 - this.gridWidth) / 6 * 4 / 5;
                    return;
                }
                if(this.phaseTimer >= this.phaseDeadline)
                {
                    int effOff = 0;
                    if(this.panelType == 7)
                    {
                        effOff = this.cellSize / 4;
                    }
                    this.addProjectile((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2 + effOff, this.slotPositions[1][1] + this.cellSize / 2 + effOff, this.slotPositions[1][0] + this.cellSize / 2 + effOff, this.slotPositions[1][1] + this.cellSize / 2 + effOff);
                    // On arrival the result is shown: slot 0 moves into slot 1, except in mode 4,
                    // which keeps the item already in slot 1. Transform instead copies
                    // TransformState.mode into slot 1's enhance level.
                    this.phase = 2;
                    this.phaseTimer = 0;
                    this.phaseDeadline = 0;
                    if(BuildingPanel.slotItems[0] != null)
                    {
                        if(this.panelType == 7)
                        {
                            BuildingPanel.slotItems[1].enhanceLevel = TransformState.mode;
                        }
                        else
                        {
                            if(this.panelType != 4)
                            {
                                BuildingPanel.slotItems[1] = BuildingPanel.slotItems[0];
                            }
                            if(BuildingPanel.slotItems[1] != null)
                            {
                                BuildingPanel.slotItems[1].isShown = false;
                            }
                            BuildingPanel.slotItems[0] = null;
                            this.bonusItem = null;
                        }
                    }
                    // Combine result: slot 1 becomes a new category 3 item with count 0, copied
                    // from the grid item with pendingItemId. Because the loop does not stop, the
                    // last match wins.
                    if(this.panelType == 14)
                    {
                        for(int index = 0; index < this.items.size(); ++index)
                        {
                            final Item item;
                            if((item = (Item)this.items.get(index)).category == 3 && item.typeId == this.pendingItemId)
                            {
                                final Item clone = new Item((byte)3, item.typeId, item.itemId, (short)0, item.subKind, item.enhanceLevel);
                                BuildingPanel.slotItems[1] = clone;
                            }
                        }
                    }
                }
            }
            else if(this.phase == 2)
            {
                ++this.phaseTimer;
                // Phase 2 holds for 20 ticks before showing the server's message and returning to
                // idle.
                if(this.phaseTimer >= 20)
                {
                    this.phase = 0;
                    this.phaseTimer = 0;
                    this.phaseDeadline = 0;
                    GameCanvas.showInfo(this.message);
                }
            }
        }
        else if(this.panelType == 12)
        {
            if(this.phase == 1)
            {
                ++this.phaseTimer;
                // Mode 12 plays two effects at its single slot on tick 2 and shows the message at
                // tick 30, without a phase 2.
                if(this.phaseTimer == 2)
                {
                    this.addProjectile((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.addProjectile((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                if(this.phaseTimer >= 30)
                {
                    this.phase = 0;
                    this.phaseTimer = 0;
                    GameCanvas.showInfo(this.message);
                }
            }
        }
    }

    /**
     * Recomputes whether the bonus box is shown after slot 0 changes. Mode 2 shows it only when
     * slot 0's hasExtra is at least 4, and drops the bonus item otherwise; an empty slot 0 leaves
     * the bonus item set but hidden. Modes 15 and 19 show it whenever slot 0 holds an item. Other
     * modes are left unchanged.
     */
    public final void refreshBonus()
    {
        if(this.panelType == 2)
        {
            this.hasBonus = false;
            if(BuildingPanel.slotItems[0] != null)
            {
                if(BuildingPanel.slotItems[0].hasExtra >= 4)
                {
                    this.hasBonus = true;
                    return;
                }
                this.bonusItem = null;
            }
        }
        else if(this.panelType == 19)
        {
            this.hasBonus = false;
            if(BuildingPanel.slotItems[0] != null)
            {
                this.hasBonus = true;
            }
        }
        else if(this.panelType == 15)
        {
            this.hasBonus = false;
            if(BuildingPanel.slotItems[0] != null)
            {
                this.hasBonus = true;
            }
        }
    }

    /**
     * Returns null for modes 19 and 21, the same modes in which layoutSlots does not add the menu
     * button.
     */
    @Override
    public final Button getHelpButton()
    {
        if(this.panelType == 19 || this.panelType == 21)
        {
            return null;
        }
        return this.backButton;
    }

    /**
     * Removes only the first grid item with this type id, whatever its category; the method does
     * nothing if there is no match.
     */
    public final void removeItem(final short itemId)
    {
        for(int index = 0; index < this.items.size(); ++index)
        {
            if(((Item)this.items.get(index)).typeId == itemId)
            {
                this.items.removeAt(index);
                return;
            }
        }
    }

    /**
     * Mode 21 toggle: with slot 0 empty the confirm button inlays (action 22), otherwise it
     * separates (action 23).
     */
    public final void updateButtonLabel()
    {
        if(BuildingPanel.slotItems[0] == null)
        {
            this.confirmButton.label = TextResources.Inlay;
            this.confirmButton.actionCode = 22;
            return;
        }
        this.confirmButton.label = TextResources.SeparateStone;
        this.confirmButton.actionCode = 23;
    }

    public static void initStatics()
    {
    }

    /**
     * Registers loader id 134 and then runs the empty static init; it is called from the static
     * block.
     */
    public static void cinitclone()
    {
        Loader.add(134);
        initStatics();
    }

    /**
     * Drops the shared instance so a new panel can take its place.
     */
    public static void clears()
    {
        instance = null;
    }
}
