/*
 * Shows a scrollable column of square inventory-item slots and, next to the panel, a detail card
 * for the selected item built from InventoryItem.compareWithBase. The selected row is kept in
 * extraHeight; keys and pointer presses change it, and each change calls positionPopup, which
 * recomputes the card's contents and its on-screen place. Button id 3 sends the selected item's id
 * and type and closes all dialogs, and render draws the card from the position that positionPopup
 * last stored.
 */
package game26;

public final class PopupMenu extends Dialog
{
    ObjectList items;
    private InventoryItem selected4;
    private ObjectList subItems;
    private int popupX;
    private int popupY;
    /**
     * Default card size, used for the anchor offset and as the size when no item is selected.
     */
    private int popupWidth = 100;
    private int popupHeight = 40;
    /**
     * 0 puts the detail card to the left of the panel; any other value puts it to the right.
     */
    int alignment;

    public final void onRelease(int buttonId, int itemIndex)
    {
        switch (buttonId)
        {
            case 3:
                InventoryItem item;

                // A null item at the selection sends nothing and leaves the dialog open.
                if ((item = (InventoryItem)items.get(extraHeight)) != null)
                {
                    PacketSender2.getInstance().sendShortByte3(item.id, item.type);
                    GameState.closeAllDialogs();
                }

                return;
            default:
                super.onRelease(buttonId, itemIndex);
                return;
        }
    }

    public final void render(GraphicsWrapper g)
    {
        GameState.translateGraphics(g);
        InterfaceDrawer.drawFrame(g, posX - 2, posY - 2, width + 2, height + 2, (byte)1, 2);
        g.setClip(posX, posY, width, height);
        g.translate(0, -super.scrollBar.targetOffset);
        int itemIndex1;
        int itemIndex2;

        // Only rows that can be seen are drawn, with one extra row on each side for rows that are
        // partly visible: offset 100, rowHeight 40 and height 160 give rows 1 up to 6. Indices
        // outside the list are skipped.
        for (itemIndex2 = (itemIndex1 = super.scrollBar.targetOffset / rowHeight - 1)
                + height / rowHeight + 2; itemIndex1 < itemIndex2; itemIndex1++)
        {
            if (itemIndex1 >= 0 && itemIndex1 < items.size())
            {
                InventoryItem itemo = (InventoryItem)items.get(itemIndex1);
                itemo.draw(g, posX + rowHeight / 2, posY + rowHeight / 2 + itemIndex1 * rowHeight, rowHeight - 3);
                itemo.drawEnchanted(g, posX + rowHeight / 2, posY + rowHeight / 2 + itemIndex1 * rowHeight, rowHeight - 2);
                itemo.drawOverlays(g, posX + rowHeight / 2, posY + rowHeight / 2 + itemIndex1 * rowHeight, rowHeight - 2, 1);

                // rounded outline around the item slot
                int outlineX = posX + 1;
                // The two rowHeight/2 terms cancel, so the slot's top is posY + 1 + index *
                // rowHeight.
                int outlineY = posY + 1 + rowHeight / 2 - rowHeight / 2 + itemIndex1 * rowHeight;
                int outlineWidth = rowHeight - 3;
                int outlineHeight = rowHeight - 3;
                g.setColor(-330796);
                // The four edges are inset by one pixel and single pixels fill the inner corners,
                // which gives the outline rounded corners.
                g.fillRect(outlineX + 1, outlineY - 1, outlineWidth - 2, 1);
                g.fillRect(outlineX + 1, outlineY + outlineHeight, outlineWidth - 2, 1);
                g.fillRect(outlineX - 1, outlineY + 1, 1, outlineHeight - 2);
                g.fillRect(outlineX + outlineWidth, outlineY + 1, 1, outlineHeight - 2);
                g.fillRect(outlineX, outlineY, 1, 1);
                g.fillRect(outlineX + outlineWidth - 1, outlineY, 1, 1);
                g.fillRect(outlineX, outlineY + outlineHeight - 1, 1, 1);
                g.fillRect(outlineX + outlineWidth - 1, outlineY + outlineHeight - 1, 1, 1);

                if (itemIndex1 == extraHeight)
                {
                    g.setColor(-1);
                    g.drawRect(posX + 1, posY + 1 + itemIndex1 * rowHeight, rowHeight - 4, rowHeight - 4);
                    g.setColor(-2423758);
                    g.drawRect(posX, posY + itemIndex1 * rowHeight, rowHeight - 2, rowHeight - 2);
                }
            }
        }

        GameState.translateGraphics(g);

        // The card is drawn after translateGraphics, so it does not move with the list's scroll.
        if (selected4 != null)
        {
            GameScreen.drawCardContents(g, selected4, subItems, (byte)0, popupX, popupY, popupWidth, popupHeight, false, null, 0);
        }

        if (!GameState.currentMenu.collapsed)
        {
            drawOverlay(g);
        }

        if (widgets != null)
        {
            for (int k = 0; k < widgets.size(); k++)
            {
                ActionButton button = (ActionButton)widgets.get(k);
                button.draw(g, button.x, button.y);
            }
        }
    }

    public final void update()
    {
        if (super.scrollBar != null)
        {
            super.scrollBar.applySpring();
        }

        // Key moves come before pointer handling here, the reverse of ListDialog.
        activateSelected();
        updateHover();
    }

    public final void activateSelected()
    {
        boolean selectionChanged = false;

        if (GameState.isMoveGroupHeld(1))
        {
            extraHeight--;
            GameState.releaseMoveGroup(1);
            selectionChanged = true;
        }
        else if (GameState.isMoveGroupHeld(3))
        {
            extraHeight++;
            GameState.releaseMoveGroup(3);
            selectionChanged = true;
        }

        if (selectionChanged)
        {
            extraHeight = InterfaceDrawer.clamp(extraHeight, items.size() - 1, false);
            positionPopup();
            // The list fills the whole panel, so centring the row uses height / 2 and not the
            // smaller list height that ListDialog uses.
            super.scrollBar.setOffset((extraHeight + 1) * rowHeight - height / 2);
        }

        super.activateSelected();
        super.updateFocus();
    }

    public final void updateHover()
    {
        super.scrollBar.updateTrackingPrimary();

        if (GameState.isPointerHeldIn(posX, posY, width, height))
        {
            int hoverIndex;

            // Pressing the row that is already selected activates the detail button; pressing any
            // other row in range selects it and moves the card.
            if ((hoverIndex = (GameState.pointerY - posY + super.scrollBar.targetOffset) / rowHeight) == extraHeight)
            {
                super.detailButton.activate();
            }
            else if (hoverIndex >= 0 && hoverIndex < items.size())
            {
                extraHeight = hoverIndex;
                positionPopup();
            }

            GameState.pointerReleased = false;
        }

        // A release outside the panel activates the inherited action button.
        if (GameState.pointerReleased && !GameState.isPointerAt(posX, posY, width, height))
        {
            super.actionButton.activate();
        }
    }

    public final void positionPopup()
    {
        if (extraHeight >= 0 && extraHeight < items.size())
        {
            InventoryItem itemo;

            if ((itemo = (InventoryItem)items.get(extraHeight)) != null)
            {
                selected4 = itemo;
                subItems = InventoryItem.compareWithBase(selected4);
                // The card is centred on an anchor two rows to the right of posX, or, with
                // alignment 0, one row plus 2 pixels to the left of it.
                int anchorX = (rowHeight << 1) + popupWidth / 2;

                if (alignment == 0)
                {
                    anchorX = -rowHeight - popupWidth / 2 - 2;
                }

                anchorX += posX;
                int anchorY = posY;
                int itemWidth = popupWidth;
                int itemHeight = popupHeight;

                if (selected4 != null)
                {
                    itemWidth = selected4.width;
                    itemHeight = selected4.height;
                }

                // The card is kept 8 pixels from each screen edge and above the top bar. With posX
                // 100, rowHeight 40, a right-hand card and an item 120 wide, the anchor is 230 and
                // popupX is 170; on a 240-wide screen 290 exceeds 232, so popupX becomes 112.
                popupX = anchorX - itemWidth / 2;

                if (popupX + itemWidth > LoopCanvas.screenWidth - 8)
                {
                    popupX = LoopCanvas.screenWidth - itemWidth - 8;
                }

                if (popupX < 8)
                {
                    popupX = 8;
                }

                popupY = anchorY;

                if (popupY + itemHeight > LoopCanvas.screenHeight - GameState.topBarHeight - 8)
                {
                    popupY = LoopCanvas.screenHeight - GameState.topBarHeight - itemHeight - 8;
                }

                if (popupY < 8)
                {
                    popupY = 8;
                }
            }

            return;
        }

        // An out-of-range selection hides the card; a null item in range keeps the card that was
        // already shown.
        selected4 = null;
    }
}
