/*
 * Shows a vertically scrolling list of buttons inside the panel, backed by a ListMenu that holds
 * the rows, the selection and the scroll offset. The constructor sizes the list to the panel and
 * fills it from the given list; refreshState refills it from gameState.buildOverlayList and resets
 * scrolling. drawOverlay draws row separators, the selection box and only the rows near the
 * visible area, while activateSlot and clearState hand input and animation to the ListMenu before
 * the base panel runs.
 */
package game14;

public final class ScrollListScreen extends InfoPanel
{
    private ListMenu scroller;
    
    public ScrollListScreen(final String label, final ObjectList list) {
        this.scroller = new ListMenu();
        this.label = label;
        // Rows are one top bar high, or 32 pixels on touch screens.
        this.anchorX = GameCanvas.topBarHeight;
        if (GameCanvas.touchScreen) {
            this.anchorX = 32;
        }
        this.scroller.x = InfoPanel.titleX;
        this.scroller.width = InfoPanel.innerWidth;
        this.scroller.height = InfoPanel.innerHeight - InfoPanel.padding * 3;
        this.scroller.rowHeight = this.anchorX;
        this.scroller.y = InfoPanel.titleY;
        this.scroller.animY = this.scroller.y;
        this.scroller.showItems(list);
        // Touch screens start with no row selected, keys with the first row.
        if (GameCanvas.touchScreen) {
            this.scroller.selected = -1;
        }
        else {
            this.scroller.selected = 0;
        }
        this.kind = 6;
    }
    
    @Override
    public final void refreshState() {
        if (GameCanvas.touchScreen) {
            this.scroller.selected = -1;
        }
        else {
            this.scroller.selected = 0;
        }
        this.scroller.scrollOffset = 0;
        this.scroller.restScroll = 0;
        this.scroller.showItems(GameCanvas.gameState.buildOverlayList());
    }
    
    @Override
    public final void drawOverlay(final Painter painter) {
        GameCanvas.applyCamera(painter);
        painter.setClip(InfoPanel.titleX - 1, InfoPanel.titleY + 1, InfoPanel.innerWidth + 2, InfoPanel.innerHeight - 1 - InfoPanel.padding - 1);
        painter.translate(0, -this.scroller.restScroll);
        // One separator per gap between rows, so n rows get n - 1; each is a 2-pixel bar over a
        // 4-pixel bar inset by one pixel.
        for (int i = 0; i < this.scroller.items.size() - 1; ++i) {
            painter.setColor(WidgetRenderer.toolColors[4]);
            painter.fillRect(this.scroller.x + 8, this.scroller.y + 3 + this.scroller.rowHeight + i * this.scroller.rowHeight - 1, this.scroller.width - 16, 2);
            painter.fillRect(this.scroller.x + 8 + 1, this.scroller.y + 3 + this.scroller.rowHeight + i * this.scroller.rowHeight - 2, this.scroller.width - 16 - 2, 4);
        }
        // Only the rows around the visible part are drawn
        int n;
        // Start one row above the first visible one: rowHeight 32, restScroll 100 and 5 visible
        // rows give rows 2 up to 9.
        if ((n = this.scroller.restScroll / this.scroller.rowHeight - 1) < 0) {
            n = 0;
        }
        int end;
        // Near the end the window is shifted back to stay visible + 2 rows long; with only 6 items
        // it becomes 0 up to 6.
        if ((end = n + this.scroller.visibleRows + 2) > this.scroller.items.size() && (n = (end = this.scroller.items.size()) - this.scroller.visibleRows - 2) < 0) {
            n = 0;
        }
        // On touch screens the selection box shows only while the list's cooldown is running.
        if (MenuScreen.isAnyMarked() && this.scroller.selected >= 0 && (!GameCanvas.touchScreen || this.scroller.cooldown > 0)) {
            drawSelectionBox(painter, this.scroller.x + 10, this.scroller.y + 7 + this.scroller.selected * this.scroller.rowHeight, this.scroller.width - 20, this.scroller.rowHeight - 8);
        }
        while (n < end) {
            ((Button)this.scroller.items.get(n)).drawLabelWithIcon(painter, this.scroller.x + this.scroller.width / 2, this.scroller.y + 4 + this.scroller.rowHeight / 4 + n * this.scroller.rowHeight, 2, false);
            ++n;
        }
        super.drawOverlay(painter);
    }
    
    @Override
    public final void clearState() {
        this.scroller.animate();
        super.clearState();
    }
    
    @Override
    public final void activateSlot() {
        // Directions 0 and 2 hand focus back through setSelectedValue and both keys are cleared;
        // all other input goes to the list's update.
        if (GameCanvas.isDirectionHeld(0) || GameCanvas.isDirectionHeld(2)) {
            MenuScreen.setSelectedValue((byte)0);
            GameCanvas.clearDirectionKeys(0);
            GameCanvas.clearDirectionKeys(2);
        }
        this.scroller.update();
        super.activateSlot();
    }
    
    @Override
    public final void handleSlotClicks() {
        super.handleSlotClicks();
    }
}
