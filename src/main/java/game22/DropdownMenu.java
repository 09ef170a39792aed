/*
 * Shows a scrollable column of item slots with one highlighted row, plus a detail popup for the
 * highlighted item placed beside the list and kept on screen. Each frame reset applies scroll
 * momentum, then activateCurrent handles up/down keys, then updateWidgets handles pointer taps.
 * Both input paths change the shared highlight index extraHeight and call selectEntry, which
 * refreshes the selected item, its label list and the popup position that drawInfo later uses.
 * Confirming with button id 3 sends the highlighted item's id and type and closes all screens.
 */
package game22;

public final class DropdownMenu extends PopupPanel
{
    ObjectList itemList;
    private Item selected;
    /**
     * Label list built from the selected item by Item.sortEffects and passed to the detail popup.
     */
    private ObjectList selectedLabel;
    private int popupX;
    private int popupY;
    /**
     * Default popup size; only the width feeds the horizontal anchor offset in selectEntry, while
     * the box itself is sized from the item's cell.
     */
    private int popupWidth = 100;
    private int popupHeight = 40;
    /**
     * When 0 the popup is anchored to the left of the list, otherwise to the right.
     */
    int anchorSide;

    public final void handleDrag(int buttonId, int detail)
    {
        switch (buttonId)
        {
            case 3:
                // If the highlighted row holds no item, nothing is sent and the menu stays open.
                Item item = (Item) itemList.get(extraHeight);

                if (item != null)
                {
                    PacketSender3.getInstance().sendShortPair(item.itemId, item.type);
                    MainCanvas.closeAllScreens();
                }

                return;

            default:
                super.handleDrag(buttonId, detail);
                return;
        }
    }

    public final void drawInfo(Painter painter)
    {
        MainCanvas.resetClip(painter);
        // The frame is drawn before clipping so its 2-pixel border outside the list area stays
        // visible.
        InterfaceDrawer.drawSlotFrame(painter, x - 2, y - 2, width + 2, height + 2, (byte)1, 2);
        painter.setClip(x, y, width, height);
        painter.translate(0, -scrollBar.targetOffset);
        // Starts one row above the first visible one and covers two extra rows; e.g. rowHeight 30,
        // offset 95, height 120 gives startRow 2 and draws rows 2 to 7, while pixels 95 to 215
        // span rows 3 to 7.
        int startRow = scrollBar.targetOffset / rowHeight - 1;

        for (int i = startRow; i < startRow + height / rowHeight + 2; ++i)
        {
            if (i >= 0 && i < itemList.size())
            {
                Item battler = (Item) itemList.get(i);
                int cx = x + rowHeight / 2;
                int cy = y + rowHeight / 2 + i * rowHeight;
                battler.drawBackground(painter, cx, cy, rowHeight - 3);
                battler.drawBadge(painter, cx, cy, rowHeight - 2);
                battler.drawFrame(painter, cx, cy, rowHeight - 2, 1);
                int frameX = x;
                int frameY = y + i * rowHeight;
                int frameW = rowHeight - 3;
                int frameH = rowHeight - 3;
                int startX = frameX + 1;
                int startY = frameY + 1;

                // Rounded outline around the slot
                painter.setColor(-330796);
                // Four edges sit one pixel outside the slot and are shortened by one pixel at each
                // end, and the four single pixels fill the inner corners.
                painter.fillRect(startX + 1, startY - 1, frameW - 2, 1);
                painter.fillRect(startX + 1, startY + frameH, frameW - 2, 1);
                painter.fillRect(startX - 1, startY + 1, 1, frameH - 2);
                painter.fillRect(startX + frameW, startY + 1, 1, frameH - 2);
                painter.fillRect(startX, startY, 1, 1);
                painter.fillRect(startX + frameW - 1, startY, 1, 1);
                painter.fillRect(startX, startY + frameH - 1, 1, 1);
                painter.fillRect(startX + frameW - 1, startY + frameH - 1, 1, 1);

                if (i == extraHeight)
                {
                    painter.setColor(-1);
                    // The rowHeight / 2 terms cancel, so both rectangles start at the top of row
                    // i.
                    painter.drawRect(x + 1, y + rowHeight / 2 - rowHeight / 2 + 1 + i * rowHeight, rowHeight - 4,
                            rowHeight - 4);
                    painter.setColor(-2423758);
                    painter.drawRect(x, y + rowHeight / 2 - rowHeight / 2 + i * rowHeight, rowHeight - 2,
                            rowHeight - 2);
                }
            }
        }

        // Clipping is reset before the detail popup and buttons are drawn.
        MainCanvas.resetClip(painter);

        if (selected != null)
        {
            GamePanel.drawPopup(painter, selected, selectedLabel, (byte)0, popupX, popupY, popupWidth, popupHeight,
                    false, null, 0);
        }

        if (!MainCanvas.popupMenu.visible)
        {
            drawPopupMenu(painter);
        }

        if (items != null)
        {
            for (int i = 0; i < items.size(); ++i)
            {
                ButtonWidget widget = (ButtonWidget) items.get(i);
                widget.drawButton(painter, widget.posX, widget.posY);
            }
        }
    }

    public final void reset()
    {
        if (scrollBar != null)
        {
            scrollBar.applyMomentum();
        }

        activateCurrent();
        updateWidgets();
    }

    public final void activateCurrent()
    {
        boolean moved = false;

        // Group 1 moves to the previous row and group 3 to the next; if both are pressed only
        // group 1 is handled.
        if (MainCanvas.isGroupPressed(1))
        {
            --extraHeight;
            MainCanvas.clearGroup(1);
            moved = true;
        }
        else if (MainCanvas.isGroupPressed(3))
        {
            ++extraHeight;
            MainCanvas.clearGroup(3);
            moved = true;
        }

        if (moved)
        {
            extraHeight = InterfaceDrawer.clamp(extraHeight, itemList.size() - 1, false);
            selectEntry();
            // Scrolls so the bottom of the highlighted row sits at mid-panel; e.g. row 4,
            // rowHeight 30, height 120 gives 150 - 60 = 90.
            scrollBar.setOffset((extraHeight + 1) * rowHeight - height / 2);
        }

        super.activateCurrent();
        updateSelection();
    }

    public final void updateWidgets()
    {
        scrollBar.updateDragPrimary();

        if (MainCanvas.pointerClickHit(x, y, width, height))
        {
            // Converts the tap into a content row; e.g. tap 50 pixels below y with offset 95 and
            // rowHeight 30 gives 145 / 30 = 4.
            int row = (MainCanvas.pointerY - y + scrollBar.targetOffset) / rowHeight;

            // A tap on the already highlighted row activates extraButton; a tap on another row
            // only moves the highlight.
            if (row == extraHeight)
            {
                extraButton.activate();
            }
            else if (row >= 0 && row < itemList.size())
            {
                extraHeight = row;
                selectEntry();
            }

            // Clearing the flag keeps the outside-tap check below from firing for the same tap.
            MainCanvas.pointerClicked = false;
        }

        if (MainCanvas.pointerClicked && !MainCanvas.pointerIn(x, y, width, height))
        {
            button.activate();
        }
    }

    public final void selectEntry()
    {
        if (extraHeight >= 0 && extraHeight < itemList.size())
        {
            Item entry = (Item) itemList.get(extraHeight);

            if (entry != null)
            {
                selected = entry;
                selectedLabel = Item.sortEffects(this.selected);
                // Right-side offset is half the default popup width plus two rows; e.g. popupWidth
                // 100, rowHeight 30 gives 110, and the left-side value is -30 - 50 - 2 = -82.
                int offsetX = popupWidth / 2 + (rowHeight << 1);

                if (anchorSide == 0)
                {
                    offsetX = -rowHeight - popupWidth / 2 - 2;
                }

                Item popupItem = selected;
                int anchorX = x + offsetX;
                int anchorY = y;
                int boxWidth = popupWidth;
                int boxHeight = popupHeight;

                if (popupItem != null)
                {
                    boxWidth = popupItem.cellWidth;
                    boxHeight = popupItem.cellHeight;
                }

                // Keep the popup on screen with an 8 pixel margin
                popupX = anchorX - boxWidth / 2;

                // The right edge is checked before the left, so a box wider than the screen minus
                // 16 ends up pinned at x 8; e.g. screenWidth 240, box 120, anchor 230 gives 170,
                // moved to 112.
                if (popupX + boxWidth > GameCanvas.screenWidth - 8)
                {
                    popupX = GameCanvas.screenWidth - boxWidth - 8;
                }

                if (popupX < 8)
                {
                    popupX = 8;
                }

                popupY = anchorY;

                // The bottom limit also keeps the popup above the footer.
                if (popupY + boxHeight > GameCanvas.screenHeight - MainCanvas.footerHeight - 8)
                {
                    popupY = GameCanvas.screenHeight - MainCanvas.footerHeight - boxHeight - 8;
                }

                if (popupY < 8)
                {
                    popupY = 8;
                }
            }
        }
        else
        {
            // When the index is in range but the row is null, the previous selection is kept.
            selected = null;
        }
    }
}
