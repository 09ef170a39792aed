/*
 * Shows Item entries as a vertical column of square slots whose side is optionHeight, with a
 * detail popup beside the selected one. Keys and pointer change selectedIndex, and updatePopup
 * then rebuilds the popup content and position. Action 3 sends the chosen item's id and category,
 * then closes the menu. Pointing at the already selected row activates secondaryWidget, and a
 * release outside the list activates primaryWidget.
 */
package game20;

public final class TileSelector extends Dialog
{
    ObjectList items;
    /**
     * When non-null, drawAll shows this item and its getDiffs result in the popup.
     */
    private Item selected;
    private ObjectList selectedRegion;
    /**
     * Top-left corner of the popup, computed and kept on screen by updatePopup.
     */
    private int popupX;
    private int popupY;
    private int popupWidth;
    private int popupHeight;
    /**
     * Popup side: 0 places it left of the list, any other value places it right.
     */
    int alignment;

    public TileSelector()
    {
        // This default width sets the popup's offset from the list. The drawn box takes its size
        // from the item.
        popupWidth = 100;
        popupHeight = 40;
    }

    public final void onMouseUp(int i, int j)
    {
        switch(i)
        {
        case 3:
            Item item;
            // Action 3 sends the item's id and category and closes the menu. A null entry leaves
            // the menu open.
            if((item = (Item)items.get(selectedIndex)) != null)
            {
                PacketSender2.getInstance().sendByteByteC(item.itemId, item.category);
                MainCanvas.closeMenu();
            }
            break;

        default:
            super.onMouseUp(i, j);
            break;
        }
    }

    public final void drawAll(Painter g)
    {
        MainCanvas.resetClip(g);
        PanelRenderer.drawSlotFrame(g, centerX - 2, centerY - 2, width + 2, height + 2, (byte)1, 2);
        g.setClipRect(centerX, centerY, width, height);
        // Rows are positioned as if unscrolled; this shift applies the scroll.
        g.translate(0, -scrollBar.targetPosition);
        // Only rows near the view are drawn. With optionHeight 40, scroll 90 and height 200, j
        // runs from 1 to below 1 + 5 + 2 = 8, and indices outside the list are skipped.
        int j = (scrollBar.targetPosition / optionHeight) - 1;
        for(int k = (j + (height / optionHeight)) + 2; j < k; j++)
        {
            if(j < 0 || j >= items.size())
                continue;
            Item item;
            (item = (Item)items.get(j)).drawIcon(g, centerX + optionHeight / 2, (centerY + optionHeight / 2) + j * optionHeight, optionHeight - 3);
            item.drawLevel(g, centerX + optionHeight / 2, (centerY + optionHeight / 2) + j * optionHeight, optionHeight - 2);
            item.drawFrameDefault(g, centerX + optionHeight / 2, (centerY + optionHeight / 2) + j * optionHeight, optionHeight - 2, 1);
            int frameX = centerX + 1;
            // The half-slot terms cancel, leaving centerY + 1 + j * optionHeight.
            int frameY = ((centerY + 1) + optionHeight / 2) - optionHeight / 2 + j * optionHeight;
            int frameWidth = optionHeight - 3;
            int frameHeight = optionHeight - 3;
            int w = frameWidth;
            int h = frameHeight;
            int y = frameY;
            int x = frameX;
            // rounded outline around the slot
            g.setColor(-330796);
            // The edges sit one pixel outside the slot and stop one pixel short at each end, while
            // the corner pixels sit just inside, which gives a rounded outline.
            g.fillRect(x + 1, y - 1, w - 2, 1);
            g.fillRect(x + 1, y + h, w - 2, 1);
            g.fillRect(x - 1, y + 1, 1, h - 2);
            g.fillRect(x + w, y + 1, 1, h - 2);
            g.fillRect(x, y, 1, 1);
            g.fillRect((x + w) - 1, y, 1, 1);
            g.fillRect(x, (y + h) - 1, 1, 1);
            g.fillRect((x + w) - 1, (y + h) - 1, 1, 1);
            if(j == selectedIndex)
            {
                g.setColor(-1);
                // The selected slot gets two nested rectangles in different colours.
                g.drawRect(centerX + 1, (centerY + 1) - optionHeight / 2 + optionHeight / 2 + j * optionHeight, optionHeight - 4, optionHeight - 4);
                g.setColor(-2423758);
                g.drawRect(centerX, centerY - optionHeight / 2 + optionHeight / 2 + j * optionHeight, optionHeight - 2, optionHeight - 2);
            }
        }

        MainCanvas.resetClip(g);
        // The popup and buttons are drawn after the clip is reset, so they can lie outside the
        // list box.
        if(selected != null)
            BattlePanel.drawPopup(g, selected, selectedRegion, (byte)0, popupX, popupY, popupWidth, popupHeight, false, null, 0);
        if(!MainCanvas.rootPanel.visible)
            drawHint(g);
        if(children != null)
        {
            for(int index = 0; index < children.size(); index++)
            {
                ActionButton actionbutton;
                (actionbutton = (ActionButton)children.get(index)).draw(g, actionbutton.anchorX, actionbutton.anchorY);
            }

        }
    }

    public final void tick()
    {
        if(scrollBar != null)
            scrollBar.stepPhysics();
        // Keys are handled before the pointer, so a pointer event in the same tick can still
        // change the selection.
        activateShortcut();
        updateHover();
    }

    public final void activateShortcut()
    {
        boolean flag = false;
        if(MainCanvas.wasKeyPressed(1))
        {
            selectedIndex--;
            MainCanvas.consumeKey(1);
            flag = true;
        } else
        if(MainCanvas.wasKeyPressed(3))
        {
            selectedIndex++;
            MainCanvas.consumeKey(3);
            flag = true;
        }
        if(flag)
        {
            selectedIndex = PanelRenderer.clampOrWrap(selectedIndex, items.size() - 1, false);
            updatePopup();
            // Scrolls so the selection sits mid-view. Index 4 with optionHeight 40 and height 200
            // gives 200 - 100 = 100.
            scrollBar.setPosition((selectedIndex + 1) * optionHeight - (height / 2));
        }
        super.activateShortcut();
        updateWidgets();
    }

    public final void updateHover()
    {
        scrollBar.updateOnTick();
        // While the pointer is over the list, pointing at the selected row activates
        // secondaryWidget. Pointing at another valid row selects it and refreshes the popup. The
        // release flag is cleared in both cases.
        if(MainCanvas.isPointerOver(centerX, centerY, width, height))
        {
            int i;
            if((i = (MainCanvas.pointerY - centerY + scrollBar.targetPosition) / optionHeight) == selectedIndex)
                secondaryWidget.activate();
            else
            if(i >= 0 && i < items.size())
            {
                selectedIndex = i;
                updatePopup();
            }
            MainCanvas.pointerReleased = false;
        }
        // A release outside the list activates primaryWidget.
        if(MainCanvas.pointerReleased && !MainCanvas.isPointerInside(centerX, centerY, width, height))
            primaryWidget.activate();
    }

    // Places the detail popup beside the list and keeps it on screen.
    public final void updatePopup()
    {
        if(selectedIndex >= 0 && selectedIndex < items.size())
        {
            Item item;
            if((item = (Item)items.get(selectedIndex)) != null)
            {
                selected = item;
                selectedRegion = Item.getDiffs(selected);
                // The popup sits right of the list at 2 * optionHeight + popupWidth / 2. With
                // alignment 0 it sits left at -(optionHeight + popupWidth / 2 + 2).
                int offset = (optionHeight << 1) + this.popupWidth / 2;
                if(this.alignment == 0)
                    offset = -this.optionHeight - this.popupWidth / 2 - 2;
                Item popupItem = this.selected;
                int anchorX = this.centerX + offset;
                int anchorY = this.centerY;
                int popupCenter = anchorX;
                Item sizedItem = popupItem;
                int boxWidth = this.popupWidth;
                int boxHeight = this.popupHeight;
                if(sizedItem != null)
                {
                    // The item's own width and height replace the default box size.
                    boxWidth = sizedItem.width;
                    boxHeight = sizedItem.height;
                }
                // The box is centred on the anchor, then clamped to an 8-pixel margin. Centre 220,
                // box 100 on a 240-wide screen gives 170, which becomes 240 - 100 - 8 = 132. If
                // both limits apply, the left margin wins.
                this.popupX = popupCenter - boxWidth / 2;
                if(this.popupX + boxWidth > GameCanvas.screenWidth - 8)
                    this.popupX = (GameCanvas.screenWidth - boxWidth) - 8;
                if(this.popupX < 8)
                    this.popupX = 8;
                this.popupY = anchorY;
                // The vertical clamp also keeps bottomMargin clear, and the top margin wins if
                // both limits apply.
                if(this.popupY + boxHeight > GameCanvas.screenHeight - MainCanvas.bottomMargin - 8)
                    this.popupY = (GameCanvas.screenHeight - MainCanvas.bottomMargin - boxHeight) - 8;
                if(this.popupY < 8)
                    this.popupY = 8;
            }
        } else
        {
            // An out-of-range selection hides the popup, and selectedRegion keeps its last value.
            selected = null;
        }
    }

}
