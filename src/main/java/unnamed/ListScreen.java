/*
 * Shows a scrolling list of text rows in a menu panel, with separator bars between rows and a
 * highlight on the selected one. A ListMenu holds the rows and the scroll position: activate
 * refills it from the chat panel's menu list, update animates it and triggerWidget passes it key
 * input.
 */
package unnamed;

public final class ListScreen extends MenuPanel
{

    private ListMenu scrollState;

    public ListScreen(String text, ObjectList items)
    {
        scrollState = new ListMenu();
        label = text;
        // Row height, which also spaces the bars, is the top bar height, or 32 pixels with pointer
        // input.
        menuSpare = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents)
            menuSpare = 32;
        scrollState.left = titleX;
        scrollState.width = innerWidth;
        scrollState.height = innerHeight - visibleRows * 3;
        scrollState.rowHeight = menuSpare;
        scrollState.top = titleY;
        scrollState.displayTop = scrollState.top;
        scrollState.openList(items);
        if (MainCanvas.hasPointerEvents)
        {
            // With pointer input no row is highlighted until one is chosen; with keys the list
            // starts on row 0.
            scrollState.selectedIndex = -1;
        } else
        {
            scrollState.selectedIndex = 0;
        }
        kind = 6;
    }

    public final void activate()
    {
        if (MainCanvas.hasPointerEvents)
        {
            scrollState.selectedIndex = -1;
        } else
        {
            scrollState.selectedIndex = 0;
        }
        scrollState.scrollOffset = 0;
        scrollState.scrollTarget = 0;
        scrollState.openList(MainCanvas.chatPanel.buildMenuList());
    }

    public final void drawWidgets(Painter painter)
    {
        MainCanvas.translateView(painter);
        painter.setClip(titleX - 1, titleY + 1, innerWidth + 2, innerHeight - 1 - visibleRows - 1);
        // Shifting the drawing up by the scroll target lets each row use its unscrolled y; the
        // clip hides rows scrolled out of the panel.
        painter.translate(0, -scrollState.scrollTarget);
        for (int i = 0; i < scrollState.items.size() - 1; i++)
        {
            int index = i;
            Painter pen = painter;
            pen.setColor(InterfaceRenderer.panelColors[4]);
            pen.fillRect(this.scrollState.left + 8, (this.scrollState.top + 3 + this.scrollState.rowHeight + index * this.scrollState.rowHeight) - 1, this.scrollState.width - 16, 2);
            pen.fillRect(this.scrollState.left + 8 + 1, (this.scrollState.top + 3 + this.scrollState.rowHeight + index * this.scrollState.rowHeight) - 2, this.scrollState.width - 16 - 2, 4);
        }

        int first;
        // Only a window of rows is drawn, starting one row above the viewport and spanning
        // visibleCount plus two rows. With rowHeight 32, scroll 100 and visibleCount 5 that is
        // rows 2 to 8; a 7-row list pulls the window back to rows 0 to 6.
        if ((first = scrollState.scrollTarget / scrollState.rowHeight - 1) < 0)
            first = 0;
        int last;
        if ((last = first + scrollState.visibleCount + 2) > scrollState.items.size() && (first = (last = scrollState.items.size()) - scrollState.visibleCount - 2) < 0)
            first = 0;
        // With pointer input the highlight shows only while the list's cooldown is positive.
        if (MenuPanel2.isActiveSet() && scrollState.selectedIndex >= 0 && (!MainCanvas.hasPointerEvents || scrollState.cooldown > 0))
            drawSelection(painter, scrollState.left + 10, scrollState.top + 7 + scrollState.selectedIndex * scrollState.rowHeight, scrollState.width - 20, scrollState.rowHeight - 8);
        for (; first < last; first++)
            ((Widget)scrollState.items.get(first)).drawText(painter, scrollState.left + scrollState.width / 2, scrollState.top + 4 + scrollState.rowHeight / 4 + first * scrollState.rowHeight, 2, false);

        super.drawWidgets(painter);
    }

    public final void update()
    {
        scrollState.animate();
        super.update();
    }

    public final void triggerWidget()
    {
        // Keys 0 and 2 set MenuPanel2's active value to 0 and are cleared so they are not handled
        // again.
        if (MainCanvas.isSkillKeyHeld(0) || MainCanvas.isSkillKeyHeld(2))
        {
            MenuPanel2.setActiveValue((byte)0);
            MainCanvas.clearSkillKeys(0);
            MainCanvas.clearSkillKeys(2);
        }
        scrollState.update4();
        super.triggerWidget();
    }

    public final void updateHover()
    {
        super.updateHover();
    }
}
