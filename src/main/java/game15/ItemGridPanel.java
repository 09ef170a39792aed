/*
 * Shows a scrolling vertical list of ItemTemplate entries from items11 and keeps the chosen row
 * index in spacing, with a card for the chosen item drawn beside the list. Key presses and pointer
 * presses change spacing, and each change runs layoutPopup, which refreshes selectedItem, its
 * upgrade data and the card's on-screen position. reset is the per-tick entry: it steps the scroll
 * bar, then handles keys, then pointer hover. Releasing widget id 3 sends the chosen item's typeId
 * and type through PacketSender2 and closes all popups.
 */
package game15;

public final class ItemGridPanel extends Popup
{
    

    /**
     * Only widget id 3 is handled here; every other id falls through to Popup's own handler.
     */
    public final void onRelease(int i, int j)
    {
        switch(i)
        {
        case 3:
            ItemTemplate item;
            if((item = (ItemTemplate)items11.get(spacing)) != null)
            {
                PacketSender2 sender;
                (sender = PacketSender2.getInstance()).sendBytePairC(item.typeId, item.type);
                GameMain.closeAllPopups();
            }
            break;

        default:
            super.onRelease(i, j);
            break;
        }
    }

    public final void paint(Painter g)
    {
        GameMain.applyCamera(g);
        PanelRenderer.drawFrame(g, x - 2, y - 2, width + 2, height + 2, (byte)1, 2);
        g.setClip(x, y, width, height);
        // Rows are laid out at y + i * rowHeight in list space, so shifting by the scroll target
        // scrolls the whole list under the clip.
        g.translate(0, -scrollBar.target);
        // Draws from one row above the first visible row to two rows past the viewport, e.g.
        // target 100, rowHeight 40, height 120 gives rows 1 to 5; indices outside the list are
        // skipped by the check below.
        int i = scrollBar.target / rowHeight - 1;
        int j = i + height / rowHeight + 2;
        for(; i < j; i++)
            if(i >= 0 && i < items11.size())
            {
                ItemTemplate item;
                (item = (ItemTemplate)items11.get(i)).draw(g, x + rowHeight / 2, y + rowHeight / 2 + i * rowHeight, rowHeight - 3);
                item.drawLabeled(g, x + rowHeight / 2, y + rowHeight / 2 + i * rowHeight, rowHeight - 2);
                item.drawDecorations(g, x + rowHeight / 2, y + rowHeight / 2 + i * rowHeight, rowHeight - 2, 1);
                int k = x + 1;
                int l = y + 1 + rowHeight / 2 - rowHeight / 2 + i * rowHeight;
                int boxWidth = rowHeight - 3;
                int boxHeight = rowHeight - 3;
                int w = boxWidth;
                int top = l;
                int left = k;
                Painter g2 = g;
                g.setColor(-330796);
                // rounded border around the slot
                g2.fillRect(left + 1, top - 1, w - 2, 1);
                g2.fillRect(left + 1, top + boxHeight, w - 2, 1);
                g2.fillRect(left - 1, top + 1, 1, boxHeight - 2);
                g2.fillRect(left + w, top + 1, 1, boxHeight - 2);
                g2.fillRect(left, top, 1, 1);
                g2.fillRect((left + w) - 1, top, 1, 1);
                g2.fillRect(left, (top + boxHeight) - 1, 1, 1);
                g2.fillRect((left + w) - 1, (top + boxHeight) - 1, 1, 1);
                // The chosen row gets two extra outlines on top of the slot border.
                if(i == spacing)
                {
                    g.setColor(-1);
                    g.drawRect(x + 1, y + rowHeight / 2 - rowHeight / 2 + 1 + i * rowHeight, rowHeight - 4, rowHeight - 4);
                    g.setColor(-2423758);
                    g.drawRect(x, y + rowHeight / 2 - rowHeight / 2 + i * rowHeight, rowHeight - 2, rowHeight - 2);
                }
            }

        GameMain.applyCamera(g);
        if(selectedItem != null)
        {
            ItemPanel.drawItemCard(g, selectedItem, selectedItemData, (byte)0, popupX, popupY, popupWidth, popupHeight, false, null, 0);
        }
        // The flash effect is skipped while the map overlay is visible.
        if(!GameMain.mapOverlay.visible)
            drawFlash(g);
        if(components != null)
        {
            for(int j1 = 0; j1 < components.size(); j1++)
            {
                Widget uu;
                uu = (Widget)components.get(j1);
                uu.drawAt(g, uu.posX, uu.posY);
            }

        }
    }

    public final void reset()
    {
        if(scrollBar != null)
            scrollBar.step();
        handleKeys();
        updateHover();
    }

    public final void handleKeys()
    {
        // Direction 1 moves the selection up one row and direction 3 down one; releasing the
        // direction makes one press move exactly one row.
        boolean flag = false;
        if(GameMain.isDirectionHeld(1))
        {
            spacing--;
            GameMain.releaseDirection(1);
            flag = true;
        } else
        if(GameMain.isDirectionHeld(3))
        {
            spacing++;
            GameMain.releaseDirection(3);
            flag = true;
        }
        if(flag)
        {
            spacing = PanelRenderer.clampIndex(spacing, items11.size() - 1, false);
            layoutPopup();
            // Scrolls so the chosen row sits near mid-height, e.g. spacing 4, rowHeight 40, height
            // 120 gives offset 200 - 60 = 140.
            scrollBar.setOffset((spacing + 1) * rowHeight - height / 2);
        }
        super.handleKeys();
        handleMouse();
    }

    public final void updateHover()
    {
        int i;
        scrollBar.updateVertical();
        if(GameMain.isPointerHeldInRect(x, y, width, height))
        {
            // Maps the pointer to a row in list space, e.g. pointer 50 px below y with target 100
            // and rowHeight 40 gives row 150 / 40 = 3; pressing the row already chosen activates
            // cancelButton instead of reselecting it.
            if((i = (GameMain.pointerY - y + scrollBar.target) / rowHeight) == spacing)
                cancelButton.activate();
            else
            if(i >= 0 && i < items11.size())
            {
                spacing = i;
                layoutPopup();
            }
            // Clears the release flag so the outside-release check below does not also fire for
            // the same press.
            GameMain.pointerReleased = false;
        }
        // A release outside the panel activates okButton.
        if(GameMain.pointerReleased && !GameMain.isPointerAt(x, y, width, height))
            okButton.activate();
    }

    public final void layoutPopup()
    {
        if(spacing >= 0 && spacing < items11.size())
        {
            ItemTemplate item;
            if((item = (ItemTemplate)items11.get(spacing)) != null)
            {
                selectedItem = item;
                selectedItemData = ItemTemplate.getUpgradeDiff(selectedItem);
                // the card sits to the right of the list, or to the left when side is 0
                int i = (rowHeight << 1) + popupWidth / 2;
                if(side == 0)
                    i = -rowHeight - popupWidth / 2 - 2;
                ItemTemplate shown = selectedItem;
                int left = x + i;
                int top = y;
                int cardWidth = popupWidth;
                int cardHeight = popupHeight;
                if(shown != null)
                {
                    cardWidth = shown.cardWidth;
                    cardHeight = shown.cardHeight;
                }
                // Keeps the card at least 8 px from each screen edge; the left limit is checked
                // last, so it wins when the card is wider than the screen, e.g. screenWidth 240,
                // cardWidth 100, centre 230: 180 becomes 132.
                popupX = left - cardWidth / 2;
                if(popupX + cardWidth > GameScreen2.screenWidth - 8)
                    popupX = GameScreen2.screenWidth - cardWidth - 8;
                if(popupX < 8)
                    popupX = 8;
                popupY = top;
                // The bottom limit also leaves room for the menu bar.
                if(popupY + cardHeight > GameScreen2.screenHeight - GameMain.menuBarHeight - 8)
                    popupY = GameScreen2.screenHeight - GameMain.menuBarHeight - cardHeight - 8;
                if(popupY < 8)
                    popupY = 8;
            }
        } else
        {
            // With no valid row chosen, paint draws no card.
            selectedItem = null;
        }
    }

    ObjectList items11;
    private int popupWidth;
    private int popupHeight;
    private ItemTemplate selectedItem;
    private ObjectList selectedItemData;
    private int popupX;
    private int popupY;
    /**
     * 0 places the card to the left of the list; any other value places it to the right.
     */
    int side;

    public ItemGridPanel()
    {
        // Default card size, used for the card-centre offset in layoutPopup.
        popupWidth = 100;
        popupHeight = 40;
    }
}
