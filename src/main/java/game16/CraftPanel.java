/*
 * Runs a workshop panel that shows the inventory grid beside one or two target slots and sends
 * craft requests through PacketSender. layoutSlots must run first for a panel kind. It sets kind,
 * the slot positions, filterMode, the primary button's action code and the title, and it
 * reallocates the static slotItems array. handleAction then reads kind, selectedItem, slotItems
 * and the auxiliary pick selectedItem4 to decide which packet to send or which dialog to open.
 * When state is 1, updateState steps a per-kind animation that plays effects, moves or clears slot
 * items, and later shows pendingMessage. slotItems lives on BuildingPanel2 as a static, so every
 * panel instance shares one array.
 */
package game16;

/**
 * Takes its layout fields (panelX, panelY, gridWidth, cellSize, margin), its widget fields, the
 * inventory list and the animation fields state, stateTimer and stageEndTick from BuildingPanel2.
 */
public final class CraftPanel extends BuildingPanel2
{

    /**
     * Static reference that clears() sets back to null; nothing in this class assigns it.
     */
    public static CraftPanel instance43;

    public int count;
    /**
     * Rate that drawStatus shows for kinds 8 and 13. As a byte it holds values from -128 to 127,
     * and this class writes it only in the constructor.
     */
    public byte percent;
    public ItemList itemList;
    public short pendingId;
    public String label;

    /**
     * When true, and kind is not 19, drawExtras draws the extra box above slot 0. layoutSlots
     * resets it, kind 19's layout sets it, and refreshFlags recomputes it for kinds 2, 19 and 15.
     */
    private boolean showSlot;
    /**
     * Key that kind 14 looks for among category 3 inventory items once its animation lands, so
     * that it can put a new copy in slot 1; stays -1 until it is set from outside.
     */
    public short targetId;
    /**
     * Auxiliary item for kinds 2, 15 and 19. Code 0 toggles it, drawExtras draws it in the extra
     * box, the punch codes 3 and 20 send it, and the landing animation consumes it.
     */
    private Item selectedItem4;
    /**
     * Quantity prompt built by code 9; code 6 reads its text field, so code 6 depends on code 9
     * having run first.
     */
    private MessageDialog inputField;

    /**
     * Builds only data; no slots or widgets exist until layoutSlots runs for a kind.
     */
    public CraftPanel( byte panelKind )
    {
        super( panelKind, -1 );
        count = 0;
        percent = 0;
        itemList = new ItemList();
        pendingId = -1;
        label = "";
        showSlot = false;
        targetId = -1;
    }

    /**
     * Rebuilds the panel for panelKind. Slot x positions come from the free width to the right of
     * the grid. With panelWidth 200, margin 5 and gridWidth 100, the free width is 85 and a sixth
     * of it is 14. That puts slot 0 at panelX + 118 and slot 1 at 56 pixels further right.
     */
    public final void layoutSlots( byte panelKind, int i )
    {
        kind = panelKind;
        int slotLeft = panelX + gridWidth + ( panelWidth - margin * 3 - gridWidth ) / 6 + 4;
        // Centres a cell vertically within the panel height.
        int slotY = panelY + panelHeight / 2 - cellSize / 2;
        // Clears the auxiliary pick and the extra box so nothing from the previously shown kind
        // carries over.
        selectedItem4 = null;
        showSlot = false;
        // Kind 21 has a single slot, moved 1.5 cells right and two thirds of a cell down; with
        // cellSize 30 that is +45 and +20 pixels.
        if ( panelKind == 21 )
        {
            int slotCount1 = 1;
            slotPositions = new int[slotCount1][2];
            slotPositions[0][0] = slotLeft + cellSize * 3 / 2;
            slotPositions[0][1] = slotY + ( cellSize << 1 ) / 3;
        }
        else
        {
            // All other kinds begin with two slots on one row, four sixths of the free width
            // apart. Kind 12 later replaces this with a single centred slot.
            int slotCount = 2;
            slotPositions = new int[slotCount][2];
            slotPositions[0][0] = slotLeft;
            slotPositions[0][1] = slotY;
            slotPositions[1][0] = slotLeft + 4 * ( ( panelWidth - margin * 3 - gridWidth ) / 6 );
            slotPositions[1][1] = slotY;
            if ( panelKind == 19 )
            {
                // Lowers slot 0 by cellSize - 5. drawExtras draws kind 19's box at slot 0's y - 2
                // * cellSize + 5, so the box lands exactly one cell above the normal slot row.
                slotPositions[0][1] = slotY + cellSize - 5;
            }
        }
        // gridWidth must be at least cellSize; otherwise gridColumns is 0 and the division below
        // throws.
        gridColumns = gridWidth / cellSize;
        // Scroll range is the height of every row needed for Player2.maxEnemies cells, minus the
        // visible grid height. For example, maxEnemies 25 with 3 columns and cellSize 30 gives 24
        // / 3 + 1 = 9 rows, which is 270 - gridHeight.
        int contentHeight = ( ( Player2.maxEnemies - 1 ) / gridColumns + 1 ) * cellSize - gridHeight;
        scrollBar = new Slider( gridX, gridY, gridWidth, gridHeight, contentHeight, true );
        // These are the defaults a kind keeps when no branch below matches it; kind 0, for
        // instance, keeps primary code 1 and the split title.
        actionButton = new Widget( UiText.PutIntoButton, 0, this );
        primaryButton = new Widget( UiText.DestroyButton, 1, this );
        closeButton = new Widget( UiText.MenuButton, 10, this );
        titleText = UiText.SplitItemButton;
        // Each branch picks the grid filter, the primary button's code that handleAction switches
        // on, and the title. Kinds 8 and 14 leave filterMode as it was.
        if ( panelKind == 1 )
        {
            filterMode = 2;
            primaryButton = new Widget( UiText.SocketButton, 2, this );
            titleText = UiText.SocketItemTitle;
        }
        else if ( panelKind == 21 )
        {
            filterMode = 1;
            primaryButton = new Widget( UiText.SocketButton, 22, this );
            titleText = UiText.SocketItemTitle;
        }
        else if ( panelKind == 2 )
        {
            filterMode = 4;
            primaryButton = new Widget( UiText.PunchHoleButton, 3, this );
            titleText = UiText.PunchItemTitle;
        }
        else if ( panelKind == 3 )
        {
            filterMode = 2;
            primaryButton = new Widget( UiText.SplitGemButton, 4, this );
            titleText = UiText.TakeGemButton;
        }
        else if ( panelKind == 4 )
        {
            filterMode = 1;
            primaryButton = new Widget( UiText.MergeGemButton, 5, this );
            // Kind 4 also builds the "all" widget with code 8; code 0 reuses it when it asks for a
            // quantity.
            secondaryButton = new Widget( UiText.AllOption, 8, this );
            titleText = UiText.CombineGemButton;
        }
        else if ( panelKind == 7 )
        {
            filterMode = 3;
            primaryButton = new Widget( UiText.TransformTitle, 7, this );
            titleText = UiText.TransformEnhanceTitle;
        }
        else if ( panelKind == 8 )
        {
            primaryButton = new Widget( UiText.UpgradeButton, 12, this );
            titleText = UiText.EnhanceDemonTitle;
        }
        else if ( panelKind == 10 )
        {
            filterMode = 2;
            primaryButton = new Widget( UiText.PerfectLowerLabel, 13, this );
            titleText = UiText.PerfectLabel;
        }
        else if ( panelKind == 11 )
        {
            filterMode = 2;
            primaryButton = new Widget( UiText.TriggerButton, 14, this );
            titleText = UiText.HiddenTriggerTitle;
        }
        else if ( panelKind == 12 )
        {
            filterMode = 3;
            primaryButton = new Widget( UiText.SmashButton, 15, this );
            titleText = UiText.AddCraftButton;
            // Kind 12 replaces the two-slot layout with a single slot centred in the free width.
            int val = 1;
            slotPositions = new int[val][2];
            slotPositions[0][0] = panelX + gridWidth + ( panelWidth - margin * 3 - gridWidth ) / 2;
            slotPositions[0][1] = slotY;
        }
        else if ( panelKind == 13 )
        {
            filterMode = 1;
            primaryButton = new Widget( UiText.SmashButton, 18, this );
            titleText = UiText.SuperGemTitle;
        }
        else if ( panelKind == 14 )
        {
            primaryButton = new Widget( UiText.CombineItemButton, 19, this );
            titleText = UiText.CombineEquipmentTitle;
        }
        else if ( panelKind == 15 )
        {
            filterMode = 5;
            primaryButton = new Widget( UiText.PunchHoleButton, 20, this );
            titleText = UiText.PunchItemTitle;
        }
        else if ( panelKind == 19 )
        {
            filterMode = 5;
            // Kind 19 reuses code 3, the same punch action as kind 2, but with filter 5 and the
            // extra box shown from the start.
            primaryButton = new Widget( UiText.PunchHoleButton, 3, this );
            titleText = UiText.PunchItemTitle;
            showSlot = true;
        }
        Draw.setButtonStyle( closeButton, 2 );
        // Kinds 19 and 21 get no close button; getUpgradeButton returns null for the same two
        // kinds.
        if ( panelKind != 19 && panelKind != 21 )
        {
            buttons.add( closeButton );
        }
        // On pointer devices, the primary button is placed at the bottom, centred on the free
        // area, and added to the clickable list.
        if ( GameCanvas2.hasPointerEvents )
        {
            primaryButton.configure( panelX + gridWidth + ( panelWidth - margin * 3 - gridWidth ) / 2 + cellSize * 3 / 4, panelY
                + panelHeight - Widget.defaultHeight / 2 - 10, null, primaryButton.text );
            buttons.add( primaryButton );
        }
        // Sizes the shared slot array to this kind's slot count; every earlier slot content is
        // dropped for all panels.
        BuildingPanel2.slotItems = new Item[slotPositions.length];
        // Without pointer events, the close and primary buttons go into the inherited moveImages
        // and fireImages fields, and the info label shows the close and current captions.
        if ( !GameCanvas2.hasPointerEvents )
        {
            Draw.setButtonStyle( primaryButton, 1 );
            infoLabel.text = UiText.CloseButton + " " + UiText.CurrentLabel;
            if ( panelKind != 19 && panelKind != 21 )
            {
                moveImages = closeButton;
            }
            fireImages = primaryButton;
        }
        if ( GameCanvas2.canUseTouch() )
        {
            pvpIcons = infoLabel;
            focusWidget = primaryButton;
        }
        // Re-runs selection for a grid index that is still selected, except for kind 21.
        if ( selectedIndex >= 0 && panelKind != 21 )
        {
            selectSlot();
        }
    }

    /**
     * Dispatches a widget's action code. The value a is sent as the amount on code 0's default
     * path and as the sub-action byte for codes 11 and 17. Codes that need slot contents show a
     * notice, or do nothing, when a required slot is empty, and in that case they send nothing.
     */
    public final void handleAction( int action, int a )
    {
        switch ( action )
        {
        // Goes back: a child panel reopens its parent from the grandparent; a top-level panel only
        // resets the message box offsets.
        case -1:
            if ( parent != null )
            {
                parent.openFrom( parent.parent );
            }
            else
            {
                GameCanvas2.messageBox.resetOffsets();
            }
            break;

        // Code 0 puts the selected grid item in, with the behaviour chosen by kind; it does
        // nothing when no item is selected.
        case 0:
            if ( selectedItem != null )
            {
                // For kind 21 the item only fills slot 0 locally; the request is sent later by
                // code 22 or 23.
                if ( kind == 21 )
                {
                    BuildingPanel2.slotItems[0] = selectedItem;
                    return;
                }

                if ( kind == 0 )
                {
                    // Kind 0 sends the item at once with quantity 1.
                    PacketSender.getInstance().sendTwoBytesShortByteShort( (byte) 0, (byte) 0, selectedItem.key, selectedItem.category, (short) 1 );
                    return;
                }

                // Kind 4 asks for a quantity: "all" maps to code 8 and "quantity" to code 9, which
                // opens a text prompt.
                if ( kind == 4 )
                {
                    if ( secondaryButton == null )
                    {
                        secondaryButton = new Widget( UiText.AllOption, 8, this );
                    }
                    ItemList itemList1;
                    ( itemList1 = new ItemList() ).add( secondaryButton );
                    itemList1.add( new Widget( UiText.QuantityLabel, 9, this ) );
                    GameCanvas2.showDialog( UiText.EnterQuantityMsg, itemList1, true );
                    return;
                }

                if ( kind == 7 )
                {
                    PacketSender.getInstance().sendByteTwoShorts( (byte) 1, selectedItem.key, (short) 0 );
                    return;
                }

                if ( kind == 8 )
                {
                    PacketSender.getInstance().sendByteShortByteShortCmd( (byte) 14, selectedItem.key, selectedItem.category, (short) 1 );
                    return;
                }

                // Kind 13 opens a menu whose two entries both use code 17, carrying sub-actions 28
                // and 29.
                if ( kind == 13 )
                {
                    ItemList itemList2;
                    ItemList itemList = itemList2 = new ItemList();
                    itemList.add( new Widget( UiText.SuperGemLabel, 17, 28, this ) );
                    itemList.add( new Widget( UiText.MaterialGemLabel, 17, 29, this ) );
                    GameCanvas2.popup.showMenu( itemList2, 2, UiText.SuperGemTitle );
                }
                else
                {
                    // Kind 2 sends category 3 items as the main item. Category 4 items with key
                    // 323 or 339 become the auxiliary pick, and picking the same key again clears
                    // it. Any other item is ignored.
                    if ( kind == 2 )
                    {
                        if ( selectedItem.category == 3 )
                        {
                            PacketSender.getInstance().sendFullItemAction( kind, (byte) 1, selectedItem.key, selectedItem.category,
                                (short) a );
                            return;
                        }

                        if ( selectedItem.category == 4 )
                        {
                            if ( selectedItem4 != null && selectedItem.key == selectedItem4.key )
                            {
                                selectedItem4 = null;
                                return;
                            }

                            if ( selectedItem.key == 323 || selectedItem.key == 339 )
                            {
                                selectedItem4 = selectedItem;
                                return;
                            }

                        }

                        return;
                    }

                    // Kind 19 follows the same rules, but the only category 4 key it accepts as
                    // the auxiliary pick is 457.
                    if ( kind == 19 )
                    {
                        if ( selectedItem.category == 3 )
                        {
                            PacketSender.getInstance().sendFullItemAction( kind, (byte) 1, selectedItem.key, selectedItem.category,
                                (short) a );
                            return;
                        }

                        if ( selectedItem.category == 4 )
                        {
                            if ( selectedItem4 != null && selectedItem.key == selectedItem4.key )
                            {
                                selectedItem4 = null;
                                return;
                            }

                            if ( selectedItem.key == 457 )
                            {
                                selectedItem4 = selectedItem;
                                return;
                            }

                        }

                        return;
                    }

                    // Kind 15 toggles any category -8 item as the auxiliary pick; picking the same
                    // key twice clears it.
                    if ( kind == 15 )
                    {
                        if ( selectedItem.category == 3 )
                        {
                            PacketSender.getInstance().sendFullItemAction( kind, (byte) 1, selectedItem.key, selectedItem.category,
                                (short) a );
                            return;
                        }

                        if ( selectedItem.category == -8 )
                        {
                            if ( selectedItem4 != null && selectedItem.key == selectedItem4.key )
                            {
                                selectedItem4 = null;
                                return;
                            }

                            selectedItem4 = selectedItem;
                            return;
                        }

                        return;
                    }

                    // Every remaining kind sends the item with amount a.
                    PacketSender.getInstance().sendFullItemAction( kind, (byte) 1, selectedItem.key, selectedItem.category,
                        (short) a );
                    // Kinds 2 and 15 return above, so only 3 and 4 reach this test; a leftover
                    // result in slot 1 is cleared.
                    if ( kind == 2 || kind == 3 || kind == 4 || kind == 15 )
                    {
                        if ( BuildingPanel2.slotItems[1] != null )
                        {
                            BuildingPanel2.slotItems[1] = null;
                            return;
                        }

                    }

                }

            }
            break;

        // Code 23 is the primary button's code for kind 21 once slot 0 is filled (see updateHint);
        // it sends sub-action 3 with that item's key.
        case 23:
            if ( BuildingPanel2.slotItems[0] != null && kind == 21 )
            {
                PacketSender.getInstance().sendByteShortAlt2( (byte) 3, BuildingPanel2.slotItems[0].key );
                return;
            }
            break;

        // Code 22 is used while slot 0 is empty, so this branch usually shows the notice. When
        // slot 0 is filled, kind 21 sends sub-action 2 and plays effect 53 with the same start and
        // end point, the centre of the slot.
        case 22:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
                return;
            }

            if ( kind == 21 )
            {
                PacketSender.getInstance().sendByteShortAlt2( (byte) 2, BuildingPanel2.slotItems[0].key );
                addEffect( (short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0]
                    + cellSize / 2, slotPositions[0][1] + cellSize / 2 );
            }

            break;

        // Sends slot 0 with the same packet kind 0 uses for a direct put, but with second byte 1
        // and quantity 1.
        case 1:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoUpgradeItemMsg );
                return;
            }

            PacketSender.getInstance().sendTwoBytesShortByteShort( (byte) 0, (byte) 1, BuildingPanel2.slotItems[0].key,
                BuildingPanel2.slotItems[0].category, (short) 1 );
            return;

        // "All" applies the selected stack's whole count; applyCount still caps it to the count
        // actually owned.
        case 8:
            if ( selectedItem != null )
            {
                applyCount( selectedItem.count );
            }
            GameCanvas2.closeAllDialogs();
            return;

        // Parses the prompt text. Negative or non-numeric input becomes 1, while 0 passes through.
        // For example, "-3" gives 1, "abc" gives 1, and "999" with 12 owned is capped to 12 in
        // applyCount.
        case 6:
            int i;
            try
            {
                if ( ( i = Integer.parseInt( inputField.inputField.getText() ) ) < 0 )
                {
                    i = 1;
                }
            }
            catch ( Exception exception )
            {
                i = 1;
            }
            applyCount( i );
            GameCanvas2.closeAllDialogs();
            return;

        // Closes the open dialogs before building the quantity prompt; its confirm widget carries
        // code 6, and it is stored as the canvas's secondary dialog.
        case 9:
            GameCanvas2.closeAllDialogs();
            inputField = GameCanvas2.createPrompt( UiText.EnterQuantityMsg, new Widget( UiText.ConfirmButton, 6, 0, this ),
                UiText.CombineGemButton );
            GameCanvas2.secondaryDialog = inputField;
            break;

        // Builds a menu that links to the other workshop kinds and leaves out the current one.
        // Each entry carries code 11 and its own sub value (9 to 13).
        case 10:
            ItemList itemList3;
            ItemList itemList = itemList3 = new ItemList();
            if ( !GameCanvas2.hasPointerEvents )
            {
                itemList.add( this.infoLabel );
            }
            if ( this.kind != 1 )
            {
                itemList.add( new Widget( UiText.SocketItemTitle, 11, 9, this ) );
            }
            if ( this.kind != 4 )
            {
                itemList.add( new Widget( UiText.CombineGemButton, 11, 12, this ) );
            }
            if ( this.kind != 2 )
            {
                itemList.add( new Widget( UiText.PunchItemTitle, 11, 10, this ) );
            }
            if ( this.kind != 3 )
            {
                itemList.add( new Widget( UiText.TakeGemButton, 11, 13, this ) );
            }
            if ( this.kind != 6 )
            {
                itemList.add( new Widget( UiText.ShopTitle, 11, 11, this ) );
            }
            GameCanvas2.popup.showMenu( itemList3, 2, UiText.MenuButton );
            break;

        // Sends the sub value chosen in the code 10 menu as a one-byte request.
        case 11:
            PacketSender.getInstance().sendByteShortByteAlt( (byte) a, (short) 0, (byte) 0 );
            break;

        // Transform needs both slots filled and sends both keys; if either slot is empty, nothing
        // happens and no notice is shown.
        case 7:
            if ( BuildingPanel2.slotItems[0] != null && BuildingPanel2.slotItems[1] != null )
            {
                PacketSender.getInstance().sendByteTwoShorts( (byte) 2, BuildingPanel2.slotItems[0].key, BuildingPanel2.slotItems[1].key );
            }
            break;

        // Socketing needs an item and a gem. The packet carries only sub-action 4 with zero key,
        // category and amount, no slot data.
        case 2:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else if ( BuildingPanel2.slotItems[1] == null )
            {
                GameCanvas2.showNotice( UiText.NoGemAddedMsg );
            }
            else
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 4, (short) 0, (byte) 0, (short) 0 );
            }
            break;

        // Merging drops the previous result in slot 1, then sends slot 0 with its whole count as
        // the amount.
        case 5:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else
            {
                if ( BuildingPanel2.slotItems[1] != null )
                {
                    BuildingPanel2.slotItems[1] = null;
                }
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 5, BuildingPanel2.slotItems[0].key,
                    BuildingPanel2.slotItems[0].category, BuildingPanel2.slotItems[0].count );
            }
            break;

        // Splitting works like merging but always sends quantity 1 with sub-action 6.
        case 4:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else
            {
                if ( BuildingPanel2.slotItems[1] != null )
                {
                    BuildingPanel2.slotItems[1] = null;
                }
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 6, BuildingPanel2.slotItems[0].key,
                    BuildingPanel2.slotItems[0].category, (short) 1 );
            }
            break;

        // Punching sends sub-action 33 for auxiliary key 339, 34 for key 323, and 7 when there is
        // no auxiliary pick. Any other auxiliary item is sent through sendItemPair only for kind
        // 19; otherwise nothing is sent.
        case 3:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else
            {
                if ( BuildingPanel2.slotItems[1] != null )
                {
                    BuildingPanel2.slotItems[1] = null;
                }
                if ( selectedItem4 != null )
                {
                    if ( selectedItem4.key == 339 )
                    {
                        PacketSender.getInstance().sendFullItemAction( kind, (byte) 33, BuildingPanel2.slotItems[0].key,
                            BuildingPanel2.slotItems[0].category, (short) 1 );
                    }
                    else if ( selectedItem4.key == 323 )
                    {
                        PacketSender.getInstance().sendFullItemAction( kind, (byte) 34, BuildingPanel2.slotItems[0].key,
                            BuildingPanel2.slotItems[0].category, (short) 1 );
                    }
                    else if ( kind == 19 )
                    {
                        new StringBuffer( " potionBua id = " ).append( selectedItem4.key );
                        PacketSender.getInstance().sendItemPair( kind, BuildingPanel2.slotItems[0].key,
                            BuildingPanel2.slotItems[0].category, selectedItem4.key );
                    }
                }
                else
                {
                    PacketSender.getInstance().sendFullItemAction( kind, (byte) 7, BuildingPanel2.slotItems[0].key,
                        BuildingPanel2.slotItems[0].category, (short) 1 );
                }
            }
            break;

        // Kind 15's punch sends the auxiliary key, or -1 when no auxiliary item is picked.
        case 20:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else
            {
                if ( BuildingPanel2.slotItems[1] != null )
                {
                    BuildingPanel2.slotItems[1] = null;
                }
                if ( selectedItem4 != null )
                {
                    PacketSender.getInstance().sendItemPairAlt( kind, BuildingPanel2.slotItems[0].key,
                        BuildingPanel2.slotItems[0].category, selectedItem4.key );
                }
                else
                {
                    PacketSender.getInstance().sendItemPairAlt( kind, BuildingPanel2.slotItems[0].key,
                        BuildingPanel2.slotItems[0].category, (short) -1 );
                }
            }
            break;

        // Combining marks slot 1 as selected before it sends sub-action 31. This code returns
        // instead of breaking, with the same outcome at the end of the switch.
        case 19:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.EnterContentPrompt );
            }
            else
            {
                if ( BuildingPanel2.slotItems[1] != null )
                {
                    BuildingPanel2.slotItems[1].selected = true;
                }
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 31, (short) 0, (byte) 0, (short) 0 );
            }
            return;

        // Sends slot 0 with its count only when both slots are filled; otherwise it does nothing
        // and shows no notice.
        case 12:
            if ( BuildingPanel2.slotItems[0] != null && BuildingPanel2.slotItems[1] != null )
            {
                PacketSender.getInstance().sendByteShortByteShortCmd( (byte) 17, BuildingPanel2.slotItems[0].key,
                    BuildingPanel2.slotItems[0].category, BuildingPanel2.slotItems[0].count );
                return;
            }

            break;

        // Needs both the item and the second slot, then sends sub-action 22.
        case 14:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else if ( BuildingPanel2.slotItems[1] == null )
            {
                GameCanvas2.showNotice( UiText.NoSeaStoneMsg );
            }
            else
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 22, (short) 0, (byte) 0, (short) 0 );
            }
            break;

        // Kind 12's smash uses this code and sends sub-action 24 once slot 0 is filled.
        case 15:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 24, (short) 0, (byte) 0, (short) 0 );
            }
            break;

        // Sends sub-action 26 once slot 0 is filled; code 18 sends the same sub-action but
        // requires both slots.
        case 16:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 26, (short) 0, (byte) 0, (short) 0 );
            }
            break;

        // Sends the selected item with the sub-action carried by the menu entry (28 or 29 from
        // kind 13's menu).
        case 17:
            if ( selectedItem != null )
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) a, selectedItem.key, selectedItem.category, (short) 0 );
            }

            break;

        case 18:
            if ( BuildingPanel2.slotItems[0] == null || BuildingPanel2.slotItems[1] == null )
            {
                GameCanvas2.showNotice( UiText.EnterContentPrompt );
            }
            else
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 26, (short) 0, (byte) 0, (short) 0 );
            }
            break;

        // Needs both slots, then sends sub-action 20.
        case 13:
            if ( BuildingPanel2.slotItems[0] == null )
            {
                GameCanvas2.showNotice( UiText.NoItemAddedMsg );
            }
            else if ( BuildingPanel2.slotItems[1] == null )
            {
                GameCanvas2.showNotice( UiText.NoSeaStoneMsg );
            }
            else
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 20, (short) 0, (byte) 0, (short) 0 );
            }
            break;
        }
    }

    /**
     * Finds the owned stack with the same category and key as selectedItem, caps the amount to
     * that stack's count and sends it with sub-action 1. Nothing is sent when no such stack
     * exists. Callers must have a selectedItem, because its fields are read before the later null
     * check.
     */
    private void applyCount( int i )
    {
        Item item;
        if ( ( item = Item.findByType( selectedItem.category, selectedItem.key, inventory ) ) != null )
        {
            if ( i > item.count )
            {
                i = item.count;
            }
            if ( selectedItem != null )
            {
                PacketSender.getInstance().sendFullItemAction( kind, (byte) 1, selectedItem.key, selectedItem.category, (short) i );
            }
        }
    }

    /**
     * Draws the status line at statusX, gridY, with content chosen by kind; kinds with nothing to
     * show draw nothing.
     */
    public final void drawStatus( Painter g )
    {
        if ( kind == 4 )
        {
            if ( BuildingPanel2.slotItems[0] != null )
            {
                // Maps the gem key to a tier from 0 to 5 and shows upgradeCosts[tier + 1]; keys
                // from 221 up count from 221. For example, key 50 gives tier 0 and index 1, and
                // key 223 gives tier 2 and index 3.
                int idx = ( BuildingPanel2.slotItems[0].key - 44 ) % 6;
                if ( BuildingPanel2.slotItems[0].key >= 221 )
                {
                    idx = ( BuildingPanel2.slotItems[0].key - 221 ) % 6;
                }
                // Skips drawing when the cost table is too short for the tier.
                if ( idx + 1 < BuildingPanel2.upgradeCosts.length )
                {
                    Fonts.defaultFont.drawString( g, UiText.RateLabel + BuildingPanel2.upgradeCosts[idx + 1] + "%", statusX,
                        gridY, 0 );
                    return;
                }

            }
        }
        else if ( kind == 7 )
        {
            // Kind 7 draws the arrow only while idle. The first call only loads the image and
            // returns, so the arrow first appears on the next frame.
            if ( state == 0 )
            {
                if ( Draw.arrowImage == null )
                {
                    Draw.arrowImage = ScaledImage.loadScaled( "/interface/muiten.png" );
                    return;
                }

                g.drawRegion( Draw.arrowImage, 20, 0, 33, 14, 0, panelX + gridWidth + ( panelWidth - gridWidth ) / 2 - 2, slotPositions[0][1]
                    + cellSize, 33 );
                return;
            }
        }
        else if ( kind == 8 )
        {
            if ( BuildingPanel2.slotItems[0] != null )
            {
                Fonts.defaultFont.drawString( g, UiText.RateLabel + percent + "%", statusX, gridY, 0 );
                return;
            }
        }
        else if ( kind == 8 )
        {
            if ( BuildingPanel2.slotItems[0] != null )
            {
                Fonts.defaultFont.drawString( g, UiText.RateLabel + percent + "%", statusX, gridY, 0 );
                return;
            }
        }
        else if ( kind == 11 || kind == 10 )
        {
            // Kinds 10 and 11 show a rate of 25 when slot 1 holds key 226 and "< 5" otherwise.
            // Keys 221 to 226 add a second line taken from LevelRanges[key - 221], so key 224
            // reads LevelRanges[3].
            if ( BuildingPanel2.slotItems[1] != null )
            {
                String s = "< 5";
                if ( BuildingPanel2.slotItems[1].key == 226 )
                {
                    s = "25";
                }
                Fonts.defaultFont.drawString( g, UiText.RateLabel + s + "%", statusX, gridY, 0 );
                if ( BuildingPanel2.slotItems[1].key >= 221 )
                {
                    if ( BuildingPanel2.slotItems[1].key <= 226 )
                    {
                        String s2 = UiText.SubtractCraftLabel + UiText.LevelRanges[BuildingPanel2.slotItems[1].key - 221];
                        Fonts.defaultFont.drawString( g, s2, statusX, gridY + GameCanvas2.lineHeight, 0 );
                        return;
                    }

                    return;
                }

            }
        }
        else if ( kind == 13 )
        {
            // Kind 13 shows its rate only when both slots are filled.
            if ( BuildingPanel2.slotItems[0] == null || BuildingPanel2.slotItems[1] == null )
            {
                return;
            }

            Fonts.defaultFont.drawString( g, UiText.RateLabel + percent + "%", statusX, gridY, 0 );
            return;
        }

    }

    /**
     * Draws the extra box for the auxiliary item, with the item centred inside it. Kind 19 puts
     * the box one cell above the normal slot row (see layoutSlots). Other kinds with showSlot set
     * put it cellSize + 3 pixels above slot 0.
     */
    public final void drawExtras( Painter g )
    {
        if ( kind == 19 )
        {
            Draw.drawBox( g, slotPositions[0][0], slotPositions[0][1] - 2 * cellSize + 5, cellSize, cellSize, (byte) 1, 3 );
            if ( selectedItem4 != null )
            {
                selectedItem4.drawItem( g, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - 2 * cellSize + 5,
                    cellSize, selectedItem4.subType, (short) 1 );
                return;
            }

        }
        else if ( showSlot )
        {
            Draw.drawBox( g, slotPositions[0][0], slotPositions[0][1] - cellSize - 3, cellSize, cellSize, (byte) 1, 3 );
            if ( selectedItem4 != null )
            {
                selectedItem4.drawItem( g, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - cellSize - 3,
                    cellSize, selectedItem4.subType, (short) 1 );
                return;
            }

        }
    }

    /**
     * Marks the grid cell whose item has the same key and category as slot 0, placing the
     * highlight near the top of the cell.
     */
    public final void drawMatchingMarker( Painter g, int x, int y, Item item )
    {
        if ( BuildingPanel2.slotItems[0] != null && BuildingPanel2.slotItems[0].key == item.key
            && BuildingPanel2.slotItems[0].category == item.category )
        {
            g.drawImage( Draw.highlightImage, x, y - cellSize / 2 + 2, 36 );
            return;
        }

    }

    /**
     * Returns false for every id and category.
     */
    public final boolean hasSlotItem( short id, byte cat )
    {
        return false;
    }

    /**
     * Unlocks selection and then re-applies it through selectSlot.
     */
    public final void useAuxItems()
    {
        selectionLocked = false;
        selectSlot();
    }

    /**
     * Takes the inventory entry at selectedIndex. If it is non-null, it becomes the selected item
     * and the action button is reset to "put into" with extra value 1; if it is null, the previous
     * selection is kept. Returns that item's choices, or null when nothing is selected.
     */
    public final ItemList refreshSelection()
    {
        Item item = null;
        if ( ( item = (Item) inventory.get( selectedIndex ) ) != null )
        {
            selectedItem = item;
            actionButton.text = UiText.PutIntoButton;
            actionButton.extra = 1;
        }
        return selectedItem != null ? selectedItem.getChoices() : null;
    }

    /**
     * Called once per frame to advance the panel's animation; what it does depends on kind.
     */
    public final void updateState()
    {
        // Kind 0 steps only on every fifth tick. If the first step happens at tick 5 and the delay
        // is 22, stageEndTick becomes 27, so the landing is checked at 25, missed, and happens at
        // tick 30.
        if ( kind == 0 )
        {
            if ( this.state == 1 )
            {
                this.stateTimer++;
                if ( this.stateTimer % 5 == 0 )
                {
                    if ( this.stageEndTick == 0 )
                    {
                        // The first step sends effect 75 from slot 0 to slot 1 and marks slot 0 as
                        // selected; slot 0 must be filled at this point.
                        this.addEffect( (short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2,
                            this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0]
                                + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2 );
                        BuildingPanel2.slotItems[0].selected = true;
                        this.stageEndTick = this.stateTimer + 11 + ( 4 * ( ( this.panelWidth - this.margin * 3 - this.gridWidth ) / 6 ) ) / 5;
                        return;

                    }
                    if ( this.stateTimer >= this.stageEndTick )
                    {
                        // On landing, effect 53 plays at slot 1, slot 0 is emptied and slot 1 is
                        // unmarked, and the panel goes straight back to idle with no waiting
                        // stage.
                        this.addEffect( (short) 53, 0, this.slotPositions[1][0] + this.cellSize / 2,
                            this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0]
                                + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2 );
                        this.state = 0;
                        this.stateTimer = this.stageEndTick = 0;
                        BuildingPanel2.slotItems[0] = null;
                        if ( BuildingPanel2.slotItems[1] != null )
                        {
                            BuildingPanel2.slotItems[1].selected = false;
                        }
                        return;

                    }
                }
            }

            return;
        }
        // These kinds use the shared animation in BuildingPanel2.
        if ( kind == 1 || kind == 10 || kind == 11 || kind == 13 || kind == 8 || kind == 21 )
        {
            updateAnimation();
            return;

        }
        if ( kind == 2 || kind == 19 || kind == 3 || kind == 4 || kind == 7 || kind == 14 || kind == 15 )
        {
            // state 1 plays the transfer effect between the slots, state 2 waits before showing the result message
            if ( this.state == 1 )
            {
                this.stateTimer++;
                if ( this.stageEndTick == 0 )
                {
                    // Kind 7 zeroes slot 0's level and shifts every effect point by a quarter
                    // cell; the other kinds mark slot 0 as selected instead.
                    int i = 0;
                    if ( this.kind == 7 )
                    {
                        BuildingPanel2.slotItems[0].level = 0;
                        i = this.cellSize / 4;
                    }
                    else
                    {
                        BuildingPanel2.slotItems[0].selected = true;
                    }
                    this.addEffect( (short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2 + i,
                        this.slotPositions[0][1] + this.cellSize / 2 + i, this.slotPositions[1][0] + this.cellSize
                            / 2 + i, this.slotPositions[1][1] + this.cellSize / 2 + i );
                    // An auxiliary pick gets its own effect, from just above slot 0 to slot 1, and
                    // is used up here.
                    if ( this.selectedItem4 != null )
                    {
                        this.addEffect( (short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2 + i,
                            this.slotPositions[0][1] + this.cellSize / 2 + i - this.cellSize - 2,
                            this.slotPositions[1][0] + this.cellSize / 2 + i, this.slotPositions[1][1]
                                + this.cellSize / 2 + i );
                        this.selectedItem4 = null;
                    }
                    // With margin 5, panelWidth 200 and gridWidth 100, this gives 11 + (4 * 14) / 5 =
                    // 22 ticks until the landing effect.
                    this.stageEndTick = this.stateTimer + 11 + ( 4 * ( ( this.panelWidth - this.margin * 3 - this.gridWidth ) / 6 ) )
                        / 5;
                    return;

                }
                // Runs on the first frame at or after the computed tick. Once it has run, state 2
                // takes over.
                if ( this.stateTimer >= this.stageEndTick )
                {
                    int i = 0;
                    if ( this.kind == 7 )
                    {
                        i = this.cellSize / 4;
                    }
                    this.addEffect( (short) 53, 0, this.slotPositions[1][0] + this.cellSize / 2 + i,
                        this.slotPositions[1][1] + this.cellSize / 2 + i, this.slotPositions[1][0] + this.cellSize / 2
                            + i, this.slotPositions[1][1] + this.cellSize / 2 + i );
                    this.state = 2;
                    this.stateTimer = this.stageEndTick = 0;
                    // Kind 7 sets slot 1's level from PacketHandler.cachedMode and needs slot 1 to
                    // be filled, which code 7 ensures before it sends. Every other kind except 4
                    // moves slot 0's item into slot 1 as the result. Kind 4 keeps the existing
                    // slot 1 item, and slot 0 is still emptied.
                    if ( BuildingPanel2.slotItems[0] != null )
                    {
                        if ( this.kind == 7 )
                        {
                            BuildingPanel2.slotItems[1].level = PacketHandler.cachedMode;
                        }
                        else
                        {
                            if ( this.kind != 4 )
                            {
                                BuildingPanel2.slotItems[1] = BuildingPanel2.slotItems[0];
                            }
                            if ( BuildingPanel2.slotItems[1] != null )
                            {
                                BuildingPanel2.slotItems[1].selected = false;
                            }
                            BuildingPanel2.slotItems[0] = null;
                            this.selectedItem4 = null;
                        }
                    }
                    // Kind 14 scans the whole inventory and puts a new Item built from each
                    // category 3 entry whose key equals targetId into slot 1, so the last match
                    // wins. If nothing matches, slot 1 keeps the moved item.
                    if ( this.kind == 14 )
                    {
                        for ( int j = 0; j < this.inventory.size(); j++ )
                        {
                            Item item2;
                            if ( ( item2 = (Item) this.inventory.get( j ) ).category == 3 && item2.key == this.targetId )
                            {
                                Item itemx = new Item( (byte) 3, item2.key, item2.imageId, (short) 0, item2.subType, item2.level );
                                BuildingPanel2.slotItems[1] = itemx;
                            }
                        }
                        return;
                    }
                }
            }
            else if ( this.state == 2 )
            {
                // Waits 20 ticks in state 2 before showing the result text and returning to idle.
                this.stateTimer++;
                if ( this.stateTimer >= 20 )
                {
                    this.state = this.stateTimer = this.stageEndTick = 0;
                    GameCanvas2.showNotice( this.pendingMessage );
                }
            }
            return;
        }
        // Kind 12 plays effects 76 and 53 at its single slot on tick 2, then at tick 30 goes idle
        // and shows the result text.
        if ( kind == 12 )
        {
            if ( this.state == 1 )
            {
                this.stateTimer++;
                if ( this.stateTimer == 2 )
                {
                    this.addEffect( (short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0]
                            + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 );
                    this.addEffect( (short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2,
                        this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0]
                            + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 );
                }
                if ( this.stateTimer >= 30 )
                {
                    this.state = 0;
                    this.stateTimer = 0;
                    GameCanvas2.showNotice( this.pendingMessage );
                }
            }
        }
    }

    /**
     * Kind 2 shows the extra box only when slot 0's hasTag is 4 or more; otherwise it drops the
     * auxiliary pick. Kinds 19 and 15 show the box whenever slot 0 is filled. In all three kinds,
     * an empty slot 0 leaves the box hidden.
     */
    public final void refreshFlags()
    {
        if ( kind == 2 )
        {
            showSlot = false;
            if ( BuildingPanel2.slotItems[0] != null )
            {
                if ( BuildingPanel2.slotItems[0].hasTag >= 4 )
                {
                    showSlot = true;
                    return;
                }

                selectedItem4 = null;
                return;

            }
        }
        else if ( kind == 19 )
        {
            showSlot = false;
            if ( BuildingPanel2.slotItems[0] != null )
            {
                showSlot = true;
                return;
            }

        }
        else if ( kind == 15 )
        {
            showSlot = false;
            if ( BuildingPanel2.slotItems[0] != null )
            {
                showSlot = true;
                return;
            }

        }
    }

    /**
     * Returns null for kinds 19 and 21, matching layoutSlots, which adds no close button for them.
     */
    public final Widget getUpgradeButton()
    {
        if ( kind == 19 || kind == 21 )
        {
            return null;
        }
        else
        {
            return closeButton;
        }
    }

    /**
     * Removes only the first inventory entry whose key matches, whatever its category; when
     * nothing matches, the list is unchanged.
     */
    public final void removeItemById( short id )
    {
        for ( int i = 0; i < inventory.size(); i++ )
        {
            if ( ( (Item) inventory.get( i ) ).key == id )
            {
                inventory.removeAt( i );
                return;

            }
        }

    }

    /**
     * Kind 21's primary button switches between code 22, used while slot 0 is empty, and code 23,
     * used once it holds an item; handleAction treats the two codes differently.
     */
    public final void updateHint()
    {
        if ( BuildingPanel2.slotItems[0] == null )
        {
            primaryButton.text = UiText.SocketButton;
            primaryButton.code = 22;
            return;

        }
        else
        {
            primaryButton.text = UiText.SplitGemButton;
            primaryButton.code = 23;
            return;
        }
    }

    /**
     * Has an empty body; initStaticFields calls it.
     */
    public static void noOp()
    {

    }

    /**
     * Registers the value 134 with Loader, then calls noOp.
     */
    public static void initStaticFields()
    {
        Loader.addValue( 134 );
        noOp();

    }

    /**
     * Drops the static panel reference so the panel can be collected.
     */
    public static void clears()
    {
        instance43 = null;
    }

    /**
     * Runs once, when the class is initialized: it registers class number 126 and then runs
     * initStaticFields.
     */
    static
    {
        Static.regClass( 126 );
        initStaticFields();

    }
}
