/*
 * Shows a vertically scrolling list of MenuItem captions that fills the screen's panel, leaving
 * scrolling, selection and item storage to a MenuPopup. The constructor sizes the popup to the
 * panel and loads the given list. markOpen reloads the list from GameMain.hud.getItemList() and
 * resets scrolling and selection. Each draw renders separators and only the captions near the
 * visible window.
 */
package game19;

public final class ScrollListScreen extends HudScreen
{

    private MenuPopup popup;

    public ScrollListScreen(String s, ObjectList objectlist)
    {
        popup = new MenuPopup();
        name = s;
        // The row height is the top bar's height, or 32 pixels on pointer devices.
        popupIndex = GameMain.topBarHeight;
        if(GameMain.hasPointer)
        {
            popupIndex = 32;
        }
        popup.left = buttonX;
        popup.width = innerWidth;
        // The list leaves listRows * 3 pixels free at the bottom of the panel.
        popup.height = innerHeight - listRows * 3;
        popup.rowHeight = popupIndex;
        popup.top = buttonY;
        popup.baseTop = popup.top;
        popup.openItemList(objectlist);
        if(GameMain.hasPointer)
        {
            popup.selected = -1;
        } else
        {
            popup.selected = 0;
        }
        kind = 6;
    }

    public final void markOpen()
    {
        if(GameMain.hasPointer)
        {
            popup.selected = -1;
        } else
        {
            popup.selected = 0;
        }
        popup.scrollOffset = 0;
        popup.scrollSmooth = 0;
        popup.openItemList(GameMain.hud.getItemList());
    }

    public final void drawPanel(ScreenGraphics g)
    {
        GameMain.drawHudOverlays(g);
        g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - listRows - 1);
        // Everything drawn after this is shifted up by the smooth scroll offset, inside the clip.
        g.translate(0, -popup.scrollSmooth);
        // separator lines between rows
        for(int j = 0; j < popup.items.size() - 1; j++)
        {
            int rowIndex = j;
            ScreenGraphics g1 = g;
            g1.setColor(UiRenderer.plainColors[4]);
            // Each separator is a 2-pixel line inset 8 pixels on each side plus a 4-pixel line
            // inset one pixel more, placed on the boundary between rows j and j + 1.
            g1.fillRect(this.popup.left + 8, this.popup.top + 3 + this.popup.rowHeight + rowIndex * this.popup.rowHeight - 1, this.popup.width - 16, 2);
            g1.fillRect(this.popup.left + 8 + 1, this.popup.top + 3 + this.popup.rowHeight + rowIndex * this.popup.rowHeight - 2, this.popup.width - 16 - 2, 4);
        }

        int k;
        // Draws from one row above the first visible row to two rows past the visible count.
        // Example: rowHeight 32, scrollSmooth 100 and visibleRows 5 give rows 2 to 8 when there
        // are at least 9 items; with 8 items the range shifts back to rows 1 to 7.
        if((k = popup.scrollSmooth / popup.rowHeight - 1) < 0)
        {
            k = 0;
        }
        int l;
        if((l = k + popup.visibleRows + 2) > popup.items.size())
        {
            if((k = (l = popup.items.size()) - popup.visibleRows - 2) < 0)
            {
                k = 0;
            }
        }
        // The selection highlight is always drawn on key devices, but on pointer devices only
        // while popup.cooldown is positive.
        if(MenuScreen.isFlagSet() && popup.selected >= 0 && (!GameMain.hasPointer || popup.cooldown > 0))
        {
            drawHighlight(g, popup.left + 10, popup.top + 7 + popup.selected * popup.rowHeight, popup.width - 20, popup.rowHeight - 8);
        }
        for(; k < l; k++)
        {
            ((MenuItem) popup.items.get(k)).drawCaption(g, popup.left + popup.width / 2, popup.top + 4 + popup.rowHeight / 4 + k * popup.rowHeight, 2, false);
        }

        super.drawPanel(g);
    }

    public final void reset()
    {
        popup.animate();
        super.reset();
    }

    public final void activateSlot()
    {
        // Left and right actions do not move through the list: both set MenuScreen's flag to 0 and
        // are cleared before popup.update runs.
        if(GameMain.isActionDown(0) || GameMain.isActionDown(2))
        {
            MenuScreen.setFlag((byte)0);
            GameMain.clearAction(0);
            GameMain.clearAction(2);
        }
        popup.update();
        super.activateSlot();
    }

    public final void updateSlots()
    {
        super.updateSlots();
    }
}
