/*
 * Shows a scrolling list of MenuEntry rows inside the panel frame, refilled from the player's
 * action menu each time activate runs. The constructor sizes a ScrollingList from the shared
 * ItemSlotPanel layout values. handleKeyPrimary advances that list's scrolling each tick, and
 * renderWidgets draws the entries only near the current scroll position. Touch screens start with
 * no row selected (-1), keyed input with row 0.
 */
package game12;

public final class HistoryView extends ItemSlotPanel {
    private ScrollingList scrollState = new ScrollingList();

    public HistoryView(String label, ObjectList items) {
        this.label = label;
        // Row height is the header height, replaced by a fixed 32 on touch screens.
        this.anchorX = MainCanvas.headerHeight;
        if (MainCanvas.touchEnabled) {
            this.anchorX = 32;
        }
        this.scrollState.left = ItemSlotPanel.titleX;
        this.scrollState.width = ItemSlotPanel.innerWidth;
        this.scrollState.height = ItemSlotPanel.innerHeight - (ItemSlotPanel.scrollStep * 3);
        this.scrollState.rowHeight = this.anchorX;
        this.scrollState.top = ItemSlotPanel.contentY;
        this.scrollState.offsetY = this.scrollState.top;
        this.scrollState.setItems(items);
        if (MainCanvas.touchEnabled) {
            this.scrollState.selectedIndex = -1;
        } else {
            this.scrollState.selectedIndex = 0;
        }
        this.kind = 6;
    }

    @Override
    public final void activate() {
        if (MainCanvas.touchEnabled) {
            this.scrollState.selectedIndex = -1;
        } else {
            this.scrollState.selectedIndex = 0;
        }
        this.scrollState.scrollTarget = 0;
        this.scrollState.scrollPos = 0;
        this.scrollState.setItems(MainCanvas.playerState.buildActionMenu());
    }

    @Override
    public final void renderWidgets(CanvasPainter g) {
        MainCanvas.renderFrame(g);
        g.setClip(ItemSlotPanel.titleX - 1, ItemSlotPanel.contentY + 1, ItemSlotPanel.innerWidth + 2, (ItemSlotPanel.innerHeight - 1) - ItemSlotPanel.scrollStep - 1);
        // Moving the origin up by scrollPos scrolls everything drawn after it, and the clip hides
        // rows outside the content area.
        g.translate(0, -this.scrollState.scrollPos);
        // One separator per gap between rows, size()-1 in all, drawn at the bottom of row i as a
        // 2-pixel bar with a narrower 4-pixel bar over it.
        for (int i = 0; i < this.scrollState.items.size() - 1; i++) {
            g.setColor(InterfaceRenderer.borderColours[4]);
            g.fillRect(this.scrollState.left + 8, (((this.scrollState.top + 3) + this.scrollState.rowHeight) + (this.scrollState.rowHeight * i)) - 1, (this.scrollState.width - 8) - 8, 2);
            g.fillRect((this.scrollState.left + 8) + 1, ((((this.scrollState.top + 3) + this.scrollState.rowHeight) + (this.scrollState.rowHeight * i)) - 1) - 1, ((this.scrollState.width - 8) - 8) - 2, 2 * 2);
        }
        // The drawn range starts one row above scrollPos and spans visibleRows+2 rows, so partly
        // shown rows at both edges appear. Example: rowHeight 32, scrollPos 100, visibleRows 5
        // gives rows 2 to 8; with 7 items the end caps at 7 and the start drops to 0.
        int optionIndex = (this.scrollState.scrollPos / this.scrollState.rowHeight) - 1;
        if (optionIndex < 0) {
            optionIndex = 0;
        }
        int iMax = optionIndex + this.scrollState.visibleRows + 2;
        if (iMax > this.scrollState.items.size()) {
            iMax = this.scrollState.items.size();
            optionIndex = (iMax - this.scrollState.visibleRows) - 2;
            if (optionIndex < 0) {
                optionIndex = 0;
            }
        }
        // On touch screens the highlight also needs the list's cooldown above zero.
        if (Screen2.isAnyOn() && this.scrollState.selectedIndex >= 0 && (!MainCanvas.touchEnabled || this.scrollState.cooldown > 0)) {
            drawHighlight(g, this.scrollState.left + 2 + 8, (this.scrollState.top + 7) + (this.scrollState.selectedIndex * this.scrollState.rowHeight), (this.scrollState.width - 4) - 16, this.scrollState.rowHeight - 8);
        }
        while (optionIndex < iMax) {
            ((MenuEntry) this.scrollState.items.get(optionIndex)).draw(g, this.scrollState.left + (this.scrollState.width / 2), ((this.scrollState.top + 4) + (this.scrollState.rowHeight / 4)) + (optionIndex * this.scrollState.rowHeight), 2, false);
            optionIndex++;
        }
        super.renderWidgets(g);
    }

    @Override
    public final void reset() {
        this.scrollState.reset();
        super.reset();
    }

    @Override
    public final void handleKeyPrimary() {
        // Keys 0 and 2 are consumed here, so the list tick and the parent handler never see them.
        if (MainCanvas.isKeyHeld(0) || MainCanvas.isKeyHeld(2)) {
            Screen2.setCurrentValue((byte) 0);
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(2);
        }
        this.scrollState.tick();
        super.handleKeyPrimary();
    }

    @Override
    public final void tickWidgets() {
        super.tickWidgets();
    }
}
