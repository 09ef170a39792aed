/*
 * Shows the SelectionPanel's widgets as a scrollable list of captions. activate reloads the list
 * from stateManager's main menu. activateSlot hands key input to the scroller each frame.
 * renderIfVisible draws separators, the selection bar and only the captions near the visible
 * window. The scroller's position, size and row height are fixed in the constructor.
 */
package game23;

public final class ScrollListPanel extends ItemPanel
{

    public final void renderIfVisible(ScaledGraphics g)
    {
        GameCanvas.applyCamera(g);
        // Clips to the inner area and shifts by smoothScroll, so rows are drawn in list
        // coordinates.
        g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, (innerHeight - 1 - speed) - 1);
        g.translate(0, -scroller.smoothScroll);
        // One separator goes between each pair of rows, n-1 in all.
        for(int i = 0; i < scroller.items.size() - 1; i++)
        {
            g.setColor(PanelRenderer.bannerColors[4]);
            g.fillRect(scroller.x + 0 + 8, (scroller.y + 3 + scroller.rowHeight) - 1 + i * scroller.rowHeight, (scroller.width - 0) - 16, 2);
            g.fillRect(scroller.x + 0 + 8 + 1, (scroller.y + 3 + scroller.rowHeight) - 2 + i * scroller.rowHeight, (scroller.width - 0) - 16 - 2, 4);
        }

        int j;
        // Captions are drawn from one row above the scroll position to two rows past the visible
        // ones, clamped to the list. With rowHeight 32, smoothScroll 100, visibleRows 5 and 8
        // items, j is 2 and k is 9, then k becomes 8 and j becomes 1.
        if((j = scroller.smoothScroll / scroller.rowHeight - 1) < 0)
            j = 0;
        int k;
        if((k = j + scroller.visibleRows + 2) > scroller.items.size())
            if((j = (k = scroller.items.size()) - scroller.visibleRows - 2) < 0)
                j = 0;
        // On touch the selection bar shows only while cooldown is positive.
        if(Screen2.hasActiveFlag() && scroller.selectedIndex >= 0 && (!GameCanvas.touchEnabled || scroller.cooldown > 0))
            drawSelectionBar(g, scroller.x + 10, (scroller.y + 7) + scroller.selectedIndex * scroller.rowHeight, scroller.width - 20, scroller.rowHeight - 8);
        for(int l = j; l < k; l++)
            ((Widget)scroller.items.get(l)).drawCaption(g, scroller.x + scroller.width / 2, scroller.y + 4 + scroller.rowHeight / 4 + l * scroller.rowHeight, 2, false);

        super.renderIfVisible(g);
    }

    public final void onShow()
    {
        scroller.animate();
        super.onShow();
    }

    public final void activate()
    {
        // Touch starts with no selection; key input starts on the first row.
        if(GameCanvas.touchEnabled)
            scroller.selectedIndex = -1;
        else
            scroller.selectedIndex = 0;
        scroller.scrollOffset = 0;
        scroller.smoothScroll = 0;
        scroller.setItems(GameCanvas.stateManager.buildMainMenu());
    }

    public final void activateSlot()
    {
        // Left or right moves focus off the list through setSelectedFlag(0), and both keys are
        // released.
        if(GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(2))
        {
            Screen2.setSelectedFlag((byte)0);
            GameCanvas.releaseMoveKey(0);
            GameCanvas.releaseMoveKey(2);
        }
        scroller.update();
        super.activateSlot();
    }

    public final void updateSlots()
    {
        super.updateSlots();
    }

    public ScrollListPanel(String s, ObjectList arraylist)
    {
        super();
        scroller = new SelectionPanel();
        label = s;
        // Row height is the status bar height, or 32 on touch.
        anchorX = GameCanvas.statusBarHeight;
        if(GameCanvas.touchEnabled)
            anchorX = 32;
        scroller.x = buttonX;
        scroller.width = innerWidth;
        scroller.height = innerHeight - speed * 3;
        scroller.rowHeight = anchorX;
        scroller.y = buttonY;
        scroller.slideY = scroller.y;
        scroller.setItems(arraylist);
        if(GameCanvas.touchEnabled)
            scroller.selectedIndex = -1;
        else
            scroller.selectedIndex = 0;
        kind = 6;
    }

    private SelectionPanel scroller;
}
