/*
 * Shows a vertical list of Button rows through a ListMenu2 that the constructor fits to the
 * panel's content area. Each tick onReset animates the scroller. activateSelected sends left and
 * right out to the slot bar and hands other input to the scroller. draw paints row separators, the
 * selection box and only the rows near the visible window, shifted up by scrollTarget. activate
 * replaces the items with a fresh list from the game state and scrolls back to the top.
 */
package game18;

public final class ScrollListPanel extends InfoPanel {
    private ListMenu2 scroller = new ListMenu2();

    public ScrollListPanel(String title, ObjectList items) {
        this.label = title;
        // Row height: the top bar height, or 32 pixels under touch.
        this.spare = MainCanvas.topBarHeight;
        if (MainCanvas.hasPointerEvents) {
            this.spare = 32;
        }

        this.scroller.x = this.titleX;
        this.scroller.width = this.innerWidth;
        // Leaves three scrollStep margins below the list.
        this.scroller.height = this.innerHeight - this.scrollStep * 3;
        this.scroller.rowHeight = this.spare;
        this.scroller.y = this.contentY;
        this.scroller.slideY = this.scroller.y;
        this.scroller.setItems(items);
        if (MainCanvas.hasPointerEvents) {
            this.scroller.selectedIndex = -1;
        } else {
            this.scroller.selectedIndex = 0;
        }

        this.kind = 6;
    }

    public void activate() {
        if (MainCanvas.hasPointerEvents) {
            this.scroller.selectedIndex = -1;
        } else {
            this.scroller.selectedIndex = 0;
        }

        this.scroller.scrollOffset = 0;
        this.scroller.scrollTarget = 0;
        this.scroller.setItems(MainCanvas.gameState.buildMenuItems());
    }

    public void draw(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        g.setClip(titleX - 1, contentY + 1, innerWidth + 2, innerHeight - 1 - scrollStep - 1);

        g.translate(0, -this.scroller.scrollTarget);
        // Puts a separator under every row except the last: two stacked bars, 2 and 4 pixels tall.
        for (int i = 0; i < this.scroller.items.size() - 1; ++i) {
            g.setColor(PanelRenderer.palette[4]);
            g.fillRect(this.scroller.x + 8, this.scroller.y + 3 + this.scroller.rowHeight + i * this.scroller.rowHeight - 1, this.scroller.width - 16, 2);
            g.fillRect(this.scroller.x + 8 + 1, this.scroller.y + 3 + this.scroller.rowHeight + i * this.scroller.rowHeight - 2, this.scroller.width - 16 - 2, 4);
        }

        int i;
        // Starts one row above the first visible row; e.g. rowHeight 32 and scrollTarget 100 give
        // 100 / 32 - 1 = 2.
        if ((i = this.scroller.scrollTarget / this.scroller.rowHeight - 1) < 0) {
            i = 0;
        }

        int count;
        // Draws visibleRows + 2 rows, and near the end pulls the window back. With 5 visible rows
        // and 8 items, count 9 becomes 8 and the start becomes 1.
        if ((count = i + this.scroller.visibleRows + 2) > this.scroller.items.size()) {
            count = this.scroller.items.size();
            if ((i = count - this.scroller.visibleRows - 2) < 0) {
                i = 0;
            }
        }

        // Under touch the selection shows only while the scroller's cooldown runs; with keys it
        // always shows.
        if (Screen.isSlotSelected() && this.scroller.selectedIndex >= 0 && (!MainCanvas.hasPointerEvents || this.scroller.cooldown > 0)) {
            this.drawSelectionBox(g, this.scroller.x + 10, this.scroller.y + 7 + this.scroller.selectedIndex * this.scroller.rowHeight, this.scroller.width - 20, this.scroller.rowHeight - 8);
        }

        for (; i < count; ++i) {
            ((Button) this.scroller.items.get(i)).drawSprite(g, this.scroller.x + this.scroller.width / 2, this.scroller.y + 4 + this.scroller.rowHeight / 4 + i * this.scroller.rowHeight, 2, false);
        }

        super.draw(g);
    }

    public void onReset() {
        this.scroller.animate();
        super.onReset();
    }

    public void activateSelected() {
        // Left or right leaves the list through Screen.setSlot(0), and both actions are released
        // before the scroller processes input.
        if (MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(2)) {
            Screen.setSlot((byte) 0);
            MainCanvas.releaseAction(0);
            MainCanvas.releaseAction(2);
        }

        this.scroller.processInput();
        super.activateSelected();
    }

    public void updateWidgets() {
        super.updateWidgets();
    }

}
