/*
 * Shows a scrolling single-column list inside the panel frame, with a ListMenu holding the layout,
 * scroll position and cursor. The constructor sizes the list from the panel's inner area, open
 * rewinds it, paint draws only the rows near the viewport, and handleKeys consumes sideways
 * presses before the list updates.
 */
package game15;

public final class HistoryScreen extends ItemPanel
{
    private ListMenu historyList;

    public HistoryScreen(String label, ObjectList entries)
    {
        this.historyList = new ListMenu();
        this.label = label;
        // cursor holds the row height here: the menu bar height, or 32 on touch.
        cursor = GameMain.menuBarHeight;
        if (GameMain.touchEnabled)
        {
            cursor = 32;
        }
        historyList.left = titleX;
        historyList.width = innerWidth;
        // Leaves 3 * maxItems below the list, since (maxItems << 1) + maxItems is three times
        // maxItems.
        historyList.height = innerHeight - (maxItems << 1) - maxItems;
        historyList.rowHeight = cursor;
        historyList.top = buttonY;
        historyList.targetTop = historyList.top;
        historyList.openList(entries);
        // Touch starts with no row selected (-1), keys start on row 0.
        if (GameMain.touchEnabled)
        {
            historyList.cursor = -1;
        }
        else
        {
            historyList.cursor = 0;
        }
        kind = 6;
    }

    public final void open()
    {
        if (GameMain.touchEnabled)
        {
            historyList.cursor = -1;
        }
        else
        {
            historyList.cursor = 0;
        }
        historyList.scrollOffset = 0;
        historyList.scrollSettled = 0;
        historyList.openList(GameMain.hud.isFreeMode());
    }

    public final void paint(final Painter painter)
    {
        GameMain.applyCamera(painter);
        painter.setClip(titleX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - maxItems - 1);
        // After clipping to the list area, shift up by the settled scroll so rows can be drawn at
        // their unscrolled positions.
        painter.translate(0, -this.historyList.scrollSettled);
        // One separator per gap between rows, each a 2-pixel bar over a 4-pixel one inset by a
        // pixel at each end.
        for (int i = 0; i < this.historyList.items.size() - 1; ++i)
        {
            Painter p = painter;
            int row = i;
            p.setColor(PanelRenderer.fillColors[4]);
            p.fillRect(this.historyList.left + 8, this.historyList.top + 3 + this.historyList.rowHeight + row * this.historyList.rowHeight - 1, this.historyList.width - 16, 2);
            p.fillRect(this.historyList.left + 8 + 1, this.historyList.top + 3 + this.historyList.rowHeight + row * this.historyList.rowHeight - 2, this.historyList.width - 16 - 2, 4);
        }
        int firstRow;
        // Draws from one row above the view through visibleRows + 2 more: rowHeight 32,
        // scrollSettled 100 and visibleRows 5 give rows 2 to 9; with 8 items lastRow clamps to 8
        // and firstRow drops back to 1.
        if ((firstRow = this.historyList.scrollSettled / this.historyList.rowHeight - 1) < 0)
        {
            firstRow = 0;
        }
        int lastRow;
        if ((lastRow = firstRow + this.historyList.visibleRows + 2) > this.historyList.items.size())
        {
            lastRow = this.historyList.items.size();
            if ((firstRow = lastRow - this.historyList.visibleRows - 2) < 0)
            {
                firstRow = 0;
            }
        }

        // On touch the highlight shows only while the list's cooldown is positive.
        if (BaseScreen.isCurrentSet() && this.historyList.cursor >= 0 && (!GameMain.touchEnabled || this.historyList.cooldown > 0))
        {
            drawHighlight(painter, this.historyList.left + 10, this.historyList.top + 7 + this.historyList.cursor * this.historyList.rowHeight, this.historyList.width - 20, this.historyList.rowHeight - 8);
        }


        for (int i = firstRow; i < lastRow; ++i)
        {
            ObjectList list = this.historyList.items;
            ((Widget)(list.get(i))).drawAligned(painter, this.historyList.left + this.historyList.width / 2, this.historyList.top + 4 + this.historyList.rowHeight / 4 + i * this.historyList.rowHeight, 2, false);
        }
        super.paint(painter);
    }

    public final void reset()
    {
        this.historyList.animate();
        super.reset();
    }

    public final void handleKeys()
    {
        // Directions 0 and 2 set BaseScreen's current byte to 0 and are released before the list
        // update.
        if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2))
        {
            BaseScreen.setCurrentByte((byte)0);
            GameMain.releaseDirection(0);
            GameMain.releaseDirection(2);
        }
        this.historyList.update();
        super.handleKeys();
    }

    public final void updateHover()
    {
        super.updateHover();
    }
}
