/*
 * Shows a scrollable list of InventoryItem rows inside a MenuPanel2 tab and turns button presses
 * on the selected row into network requests. The list starts empty, and setItems installs or
 * replaces it, rebuilding the scroller and buttons. Selection runs through status: key moves in
 * activateSelected or a pointer tap in updateHover change it, and selectItem turns it into
 * selectedItem plus comparison lines for the detail card. After a selection, update calls tick,
 * and on the fifth tick onReady places the card and the hint button. Tab 3 has its own button set,
 * which updateButtons picks from the selected item's group.
 */
package game26;

public final class ItemPanel extends GameScreen
{

    /**
     * Builds the panel with no items, so the first scroller gets content height 0 * gapX -
     * innerHeight + rowCount * 3 (innerHeight 200 and rowCount 10 give -170); setItems later
     * rebuilds it using the recentred startX.
     */
    public ItemPanel(String s, MenuPanel2 menutabvector2, byte byte0)
    {
        buttons = new ObjectList();
        detailItems = new ObjectList();
        owner = menutabvector2;
        name = s;
        items = null;
        selectedIndex = byte0;
        // selectedIndex 0 to 6 each pick a kind value; any other byte leaves kind as inherited.
        if(selectedIndex == 0)
            kind = 9;
        else
        if(selectedIndex == 1)
            kind = 10;
        else
        if(selectedIndex == 2)
            kind = 11;
        else
        if(selectedIndex == 3)
            kind = 7;
        else
        if(selectedIndex == 4)
            kind = 0;
        else
        if(selectedIndex == 5)
            kind = 12;
        else
        if(selectedIndex == 6)
            kind = 13;
        // panelGapX is the icon size and row text offset, gapX the pitch of one list row in
        // pixels.
        panelGapX = 28;
        if(largeScreen)
            panelGapX = 32;
        gapX = 44;
        int i = 0;
        if(items != null)
            i = items.size();
        int j = (i * gapX - innerHeight) + rowCount * 3;
        scroller = new Scroller2(startX, startY, innerWidth, innerHeight, j, true);
        // Centres the frame in the owner's area and shifts it 10 pixels right: originX 0,
        // areaWidth 240 and innerWidth 200 give 120 - 100 + 10 = 30.
        startX = (owner.originX + GameScreen.areaWidth / 2) - innerWidth / 2 + 10;
        open();
        initButtons();
    }

    /**
     * Rebuilds the button list from scratch, so it can be called again whenever items change;
     * hintLabel is recreated each time with action 8.
     */
    private void initButtons()
    {
        hintLabel = new ActionButton(Strings.addPrefix, 8, this);
        buttons.clear();
        // With no data, only the action 2 button is offered, which onRelease sends as request code
        // 9.
        if(items == null)
        {
            backButton = new ActionButton(Strings.updateLabel, 2, this);
            InterfaceDrawer.positionWidget(backButton, 0);
            buttons.add(backButton);
            if(!PirateGame.hasPointerEvents)
                otherImages = backButton;
            defaultButton = backButton;
            return;
        }
        // Tab 3 creates its three buttons but adds none here; updateButtons adds them per selected
        // item, so equipButton and dropButton can share slot 1 because no single group adds both.
        if(selectedIndex == 3)
        {
            unequipButton = new ActionButton(Strings.receiveBackLabel, 3, this);
            InterfaceDrawer.positionWidget(unequipButton, 0);
            equipButton = new ActionButton(Strings.sellLabel, 6, this);
            InterfaceDrawer.positionWidget(equipButton, 1);
            dropButton = new ActionButton(Strings.stopSellingLabel, 5, this);
            InterfaceDrawer.positionWidget(dropButton, 1);
        } else
        {
            primaryButton = new ActionButton(Strings.buyLabel, 0, this);
            InterfaceDrawer.positionWidget(primaryButton, 0);
            secondaryButton = new ActionButton(Strings.pageLabel, 1, this);
            InterfaceDrawer.positionWidget(secondaryButton, 1);
            buttons.add(primaryButton);
            buttons.add(secondaryButton);
            if(!PirateGame.hasPointerEvents)
            {
                moveImages = secondaryButton;
                otherImages = primaryButton;
            }
            pvpBars = secondaryButton;
            defaultButton = primaryButton;
        }
    }

    /**
     * Maps a button's action code i to a request: 0 sends 0, 1 sends 8, 2 sends 9, 3 sends 5, 4
     * sends 7, 5 sends 6 and 6 sends 11, each with selectedIndex and a count of 1. Codes that need
     * an item return without sending when nothing is selected.
     */
    public final void onRelease(int i, int j)
    {
        switch(i)
        {
        case 0: // '\0'
            if(selectedItem == null)
                return;
            Network.getInstance().sendComplexAction2((byte)0, selectedIndex, selectedItem.variant, selectedItem.type, (short)1);
            break;

        case 1: // '\001'
            Network.getInstance().sendComplexAction2((byte)8, selectedIndex, (short)0, (byte)0, (short)1);
            break;

        case 2: // '\002'
            Network.getInstance().sendComplexAction2((byte)9, selectedIndex, (short)0, (byte)0, (short)1);
            break;

        case 3: // '\003'
            if(selectedItem == null)
                return;
            Network.getInstance().sendComplexAction2((byte)5, selectedIndex, selectedItem.variant, selectedItem.type, (short)1);
            break;

        case 4: // '\004'
            if(selectedItem == null)
                return;
            Network.getInstance().sendComplexAction2((byte)7, selectedIndex, selectedItem.variant, selectedItem.type, (short)1);
            break;

        case 5: // '\005'
            if(selectedItem == null)
                return;
            Network.getInstance().sendComplexAction2((byte)6, selectedIndex, selectedItem.variant, selectedItem.type, (short)1);
            break;

        case 6: // '\006'
            if(selectedItem == null)
                return;
            // Only type 3 items are sent; any other type gets a message instead.
            if(selectedItem.type == 3)
                Network.getInstance().sendComplexAction2((byte)11, selectedIndex, selectedItem.variant, selectedItem.type, (short)1);
            else
                PirateGame.showMessage(Strings.materialsInBagSellMessage);
            break;

        case 7: // '\007'
        default:
            break;

        // Toggles the detail card between two comparisons: branch 0 compares against the stored
        // template's enchant level and sets actionParam to 1, branch 1 resets the shared bonus and
        // compares with the base, setting actionParam back to 0. The label always shows the level
        // of the other state.
        case 8: // '\b'
            if(selectedItem != null)
            {
                // The stored copy is looked up by templateId written as a decimal string.
                InventoryItem item = (InventoryItem)GameScene2.session.clipW.get((new StringBuffer()).append(selectedItem.templateId).toString());
                if(j == 0)
                {
                    ShopTabPanel.pendingBonus = item.enchantLevel;
                    detailItems = InventoryItem.compareWithLevel(selectedItem, ShopTabPanel.pendingBonus);
                    hintLabel.label = (new StringBuffer()).append("  +").append(selectedItem.enchantLevel).toString();
                    hintLabel.actionParam = 1;
                } else
                if(j == 1)
                {
                    ShopTabPanel.pendingBonus = 0;
                    detailItems = InventoryItem.compareWithBase(selectedItem);
                    hintLabel.label = (new StringBuffer()).append("  +").append(item.enchantLevel).toString();
                    hintLabel.actionParam = 0;
                }
            }
            break;
        }
    }

    /**
     * With pointer input, row 0 is selected at once; otherwise status -1 means no row is
     * highlighted until a key is pressed.
     */
    public final void open()
    {
        initButtons();
        if(PirateGame.hasPointerInput())
        {
            status = 0;
            selectItem();
        } else
        {
            status = -1;
        }
    }

    public final void render(GraphicsWrapper g)
    {
        PirateGame.translateGraphics(g);
        InterfaceDrawer.drawFrame(g, startX, startY, innerWidth, innerHeight - rowCount, (byte)0, 4);
        int i = rowCount;
        // Buttons are drawn only while no dialog is open and some pointer-event mode is active.
        if(buttons != null && PirateGame.isNoDialogOpen() && (Screen.hasPointerEvents() || PirateGame.hasPointerEvents))
        {
            for(int j = 0; j < buttons.size(); j++)
            {
                ActionButton screenbutton = (ActionButton)buttons.get(j);
                screenbutton.draw(g, screenbutton.x, screenbutton.y);
            }

        }
        if(items != null)
        {
            GraphicsWrapper g1 = g;
            byte byte0 = 2;
            byte byte1 = 1;
            PirateGame.translateGraphics(g1);
            // Clips to the frame's inside (2 pixels in from the left, 1 from the top) and shifts
            // the origin by the scroll offset, so rows are drawn at plain list coordinates.
            g1.setClip(this.startX + byte0, this.startY + byte1, this.innerWidth - 4, (this.innerHeight - 1 - this.rowCount) - 1);
            g1.translate(this.startX, this.startY);
            g1.translate(0, -this.scroller.targetOffset);
            // start one row above the first visible one
            int k = scroller.targetOffset / gapX - 1;
            // Draws the rows in a window three past the rows that fit: targetOffset 100, gapX 44
            // and innerHeight 200 give k = 1 and l = 1 + 4 + 3 = 8, so rows 1 to 7; indices
            // outside the list are skipped below.
            int l = (k + innerHeight / gapX) + 3;
            // i1 is row k's top: rowCount of padding plus k row pitches.
            int i1 = i + gapX * k;
            int k1 = k;
            while(k1 < l) 
            {
                if(k1 >= 0 && k1 < items.size())
                {
                    g.setColor(0xffd6c7b8);
                    g.drawRect(2, i1 + 1, innerWidth - 5, gapX - 2);
                    if(status == k1 && Screen.hasPointerEvents())
                    {
                        g.setColor(0xffffffff);
                        g.drawRect(3, i1 + 2, innerWidth - 7, gapX - 4);
                    }
                    InventoryItem inventoryitem;
                    (inventoryitem = (InventoryItem)items.get(k1)).drawIcon(g, 2 + panelGapX / 2, (i1 + panelGapX / 2) - -1, panelGapX);
                    Font font = InterfaceDrawer.getColorFont(inventoryitem.subtype);
                    // Type 3 rows show only the name; others read "quantity x name", and a type 4
                    // item with id 0 adds "M" after the quantity.
                    if(inventoryitem.type == 3)
                        font.drawText(g, inventoryitem.baseName, 2 + panelGapX + 2, i1 + panelGapX / 2 - 3, 0);
                    else
                    {
                        String s1;
                        if(inventoryitem.type == 4 && inventoryitem.id == 0)
                        {
                            String s = (new StringBuffer(String.valueOf(inventoryitem.quantity))).toString();
                            s1 = (new StringBuffer(String.valueOf(s))).append("M").toString();
                        } else
                        {
                            s1 = (new StringBuffer(String.valueOf(inventoryitem.quantity))).toString();
                        }
                        font.drawText(g, (new StringBuffer(String.valueOf(s1))).append(" x ").append(inventoryitem.baseName).toString(), 2 + panelGapX + 2, i1 + panelGapX / 2 - 3, 0);
                    }
                    Fonts.priceFont.drawText(g, (new StringBuffer(String.valueOf(Strings.priceLabel))).append(" ").append(InterfaceDrawer.formatDecimal(inventoryitem.dropChance)).toString(), 2 + rowCount, i1 + panelGapX, 0);
                    // On tab 3, rows not in group 1 show the status name for their group if the
                    // group indexes the table; group 1 rows, and every row on other tabs, draw the
                    // item's position text instead.
                    if(selectedIndex == 3 && inventoryitem.group != 1)
                    {
                        if(inventoryitem.group >= 0 && inventoryitem.group < Strings.tradeStatusNames.length)
                            Fonts.priceFont.drawText(g, Strings.tradeStatusNames[inventoryitem.group], 2 + innerWidth - 6, i1 + panelGapX, 1);
                    } else
                    {
                        inventoryitem.position.drawText(g, Fonts.hintFont, 2 + innerWidth - 32, i1 + panelGapX);
                    }
                }
                i1 += gapX;
                k1++;
            }
            PirateGame.translateGraphics(g);
            // The detail card appears only once the selection delay has passed; pendingBonus is a
            // static shared with ShopTabPanel.
            if(ready && Screen.hasPointerEvents() && selectedItem != null)
            {
                drawCard(g, selectedItem, detailItems, posX, posY, false, null, ShopTabPanel.pendingBonus);
                if(hintLabel != null)
                    hintLabel.drawAt(g, hintLabel.x, hintLabel.y);
            }
        } else
        {
            Fonts.bodyFont.drawText(g, Strings.noDataMessage, 2 + innerWidth / 2, i + panelGapX + 2, 2);
            PirateGame.translateGraphics(g);
        }
        Hud.paintBanner(g, LoopCanvas.centerX - Hud.messageWidth / 2, 0 + GameScene2.panelOffset, false, 0);
    }

    /**
     * Advances every item's position counter each frame; a group 1 item whose counter reaches zero
     * or less moves to group 3.
     */
    public final void update()
    {
        if(items != null)
        {
            for(int i = 0; i < items.size(); i++)
            {
                InventoryItem inventoryitem;
                (inventoryitem = (InventoryItem)items.get(i)).position.update();
                if(inventoryitem.position.remaining <= 0 && inventoryitem.group == 1)
                    inventoryitem.group = 3;
            }

        }
        scroller.applySpring();
        // The ready delay only runs while an item is selected; a dirty selected item is dropped
        // and the row at status is fetched again, picking up a replacement object.
        if(selectedItem != null)
        {
            tick();
            if(selectedItem.dirty)
            {
                selectedItem = null;
                selectItem();
            }
        }
    }

    /**
     * Counts calls while not ready and fires onReady on the fifth, once per selection: selectItem
     * clears ready, and the fifth following update call sets it and places the card.
     */
    public final void tick()
    {
        if(!ready)
        {
            elapsed++;
            if(elapsed >= 5)
            {
                ready = true;
                onReady();
            }
        } else
        {
            elapsed = 0;
        }
    }

    public final void activateSelected()
    {
        // Sideways keys (groups 0 and 2) reset the screen's selected index to 0; up and down
        // (groups 1 and 3) move status by one.
        if(PirateGame.isMoveGroupHeld(0) || PirateGame.isMoveGroupHeld(2))
        {
            Screen.setSelectedIndex((byte)0);
            PirateGame.releaseMoveGroup(0);
            PirateGame.releaseMoveGroup(2);
        }
        boolean flag = false;
        int i = status;
        if(PirateGame.isMoveGroupHeld(1))
        {
            status--;
            PirateGame.releaseMoveGroup(1);
            flag = true;
        } else
        if(PirateGame.isMoveGroupHeld(3))
        {
            status++;
            PirateGame.releaseMoveGroup(3);
            flag = true;
        }
        if(items == null)
            status = -1;
        else
        if(flag)
        {
            status = InterfaceDrawer.clamp(status, items.size() - 1, false);
            if(i != status && status >= 0)
            {
                if(PirateGame.hasPointerInput())
                {
                    // Centres the new row in the view: status 5, gapX 44 and innerHeight 200 give
                    // 220 - 100 + 22 = 142.
                    int j = status * gapX - innerHeight / 2;
                    if(status > 0)
                        j += gapX / 2;
                    scroller.setOffset(j);
                }
                selectItem();
                ready = false;
            }
        }
        // The base class handles its own keys first, then updateSelection runs with the new
        // status.
        super.activateSelected();
        updateSelection();
    }

    /**
     * A tap inside the frame becomes a row index: 60 pixels down with targetOffset 100 gives (60 +
     * 100) / 44 = 3. Tapping the selected row keeps the current details, while another row goes
     * through selectItem, which clamps the index before use; the release is consumed so later
     * handlers ignore it.
     */
    public final void updateHover()
    {
        scroller.updateTrackingPrimary();
        if(PirateGame.pointerReleased && items != null && items.size() > 0 && PirateGame.isPointerAt(startX, startY, innerWidth, innerHeight))
        {
            int i;
            if((i = ((PirateGame.pointerY - startY) + scroller.targetOffset) / gapX) == status)
            {
                status = i;
            } else
            {
                status = i;
                selectItem();
            }
            PirateGame.pointerReleased = false;
        }
        if(buttons != null)
        {
            for(int j = 0; j < buttons.size(); j++)
                ((ActionButton)buttons.get(j)).update();

        }
        // The hint button only reacts once the card is placed.
        if(ready && hintLabel != null)
            hintLabel.update();
        super.updateHover();
    }

    /**
     * Places the card to the right of the frame and resets the shared bonus. The hint button is
     * shown only for a type 3 item whose requiredLevel equals the session's idleTicks or is zero
     * or less, and only if its enchant level differs from the stored copy's; otherwise it is
     * parked at -50, -50 with empty text.
     */
    public final void onReady()
    {
        placeNear(selectedItem, startX + areaWidth + 24, startY + 2);
        if(PirateGame.hasPointerEvents)
        {
            ShopTabPanel.pendingBonus = 0;
            if(this.selectedItem == null || this.selectedItem.type != 3 || this.selectedItem.requiredLevel != GameScene2.session.idleTicks && this.selectedItem.requiredLevel > 0)
            {
                if(this.hintLabel != null)
                    this.hintLabel.setLayout(-50, -50, InterfaceDrawer.buttonFont, "");
                return;
            }
            InventoryItem inventoryitem = (InventoryItem)GameScene2.session.clipW.get((new StringBuffer()).append(this.selectedItem.templateId).toString());
            if(this.selectedItem.enchantLevel != inventoryitem.enchantLevel)
            {
                this.hintLabel = new ActionButton(Strings.addPrefix, 8, 0, this);
                int i;
                // Puts the button 10 pixels in from the card's lower right corner, using the card
                // height minus its overflow part.
                i = this.selectedItem.height - this.selectedItem.overflowHeight;
                this.hintLabel.setLayout(this.posX + this.selectedItem.width - 10, this.posY + i - 10, InterfaceDrawer.buttonFont, (new StringBuffer("  +")).append(inventoryitem.enchantLevel).toString());
            } else
            {
                this.hintLabel.setLayout(-50, -50, InterfaceDrawer.buttonFont, "");
            }
        }
    }

    /**
     * If the row at status is no longer the selected object, switches to it and restarts the
     * delay; nothing happens while nothing is selected.
     */
    public final void onPause()
    {
        if(items == null)
            return;
        InventoryItem inventoryitem;
        if((inventoryitem = (InventoryItem)items.get(status)) != null && selectedItem != null && inventoryitem != selectedItem)
        {
            selectedItem = inventoryitem;
            ready = false;
        }
    }

    /**
     * Clears ready so the card waits for the tick delay, refreshes tab 3 buttons for the new item
     * and resets the comparison to the base item.
     */
    private void selectItem()
    {
        if(items == null)
        {
            return;
        } else
        {
            ready = false;
            status = InterfaceDrawer.clamp(status, items.size() - 1, false);
            selectedItem = (InventoryItem)items.get(status);
            if(selectedIndex == 3)
                updateButtons();
            detailItems = InventoryItem.compareWithBase(selectedItem);
            return;
        }
    }

    /**
     * Picks tab 3 buttons from the item's group: 1 gives dropButton, 0, 3 and 4 give unequipButton
     * plus equipButton for type 3 items, and 2 gives unequipButton only. Any other group leaves
     * the list empty.
     */
    private void updateButtons()
    {
        if(selectedIndex != 3)
            return;
        buttons.clear();
        // Soft-key bindings are cleared first so those of the last item do not outlive it.
        if(!PirateGame.hasPointerEvents)
        {
            otherImages = null;
            moveImages = null;
            fireImages = null;
        }
        if(selectedItem == null)
            return;
        if(selectedItem.group == 1)
        {
            buttons.add(dropButton);
            if(!PirateGame.hasPointerEvents)
                moveImages = dropButton;
            pvpBars = dropButton;
        }
        if(selectedItem.group == 0 || selectedItem.group == 3 || selectedItem.group == 4)
        {
            buttons.add(unequipButton);
            if(selectedItem.type == 3)
                buttons.add(equipButton);
            if(!PirateGame.hasPointerEvents)
            {
                if(selectedItem.type == 3)
                    moveImages = equipButton;
                otherImages = unequipButton;
            }
            if(selectedItem.type == 3)
                pvpBars = equipButton;
            defaultButton = unequipButton;
        }
        if(selectedItem.group == 2)
        {
            buttons.add(unequipButton);
            if(!PirateGame.hasPointerEvents)
                otherImages = unequipButton;
            defaultButton = unequipButton;
        }
    }

    /**
     * Rebuilds the scroller for the new count (10 items give 440 - 200 + 30 = 270) and the
     * buttons; the selection resets only when this panel is the owner's current tab. updateButtons
     * runs again because open only selects a row with pointer input.
     */
    public final void setItems(ObjectList objectlist)
    {
        items = objectlist;
        int i = 0;
        if(items != null)
            i = items.size();
        int j = (i * gapX - innerHeight) + rowCount * 3;
        scroller = new Scroller2(startX, startY, innerWidth, innerHeight, j, true);
        initButtons();
        if(this == owner.current)
        {
            open();
            updateButtons();
        }
    }

    private Scroller2 scroller;
    /**
     * Null means no data has arrived; render then shows the empty message and the buttons fall
     * back to the single action 2 button.
     */
    private ObjectList items;
    private ObjectList buttons;
    private InventoryItem selectedItem;
    /**
     * Comparison lines handed to drawCard for the selected item.
     */
    private ObjectList detailItems;
    private MenuPanel2 owner;
    private ActionButton primaryButton;
    private ActionButton secondaryButton;
    private ActionButton equipButton;
    private ActionButton unequipButton;
    private ActionButton backButton;
    private ActionButton dropButton;
    /**
     * Enchant toggle button, drawn and updated only once the card is ready.
     */
    private ActionButton hintLabel;
}
