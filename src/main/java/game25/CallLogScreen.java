/*
 * Shows a scrolling list of buttons in a MenuPanel, filled from the reward tracker and drawn
 * inside the panel's inner area. The constructor fixes the row height and layout. activate resets
 * scroll and selection and reloads the list, onTick advances the scroller, and paint draws only
 * the rows near the scroll position. Key input clears the pair of direction codes that
 * SpeedDialScreen uses to step its slot index by one, then resets the scroller's input.
 */
package game25;

/**
 * Scrollable list of buttons.
 */
public final class CallLogScreen extends HudPanel {
    /**
     * Holds the item list, row height, selection and scroll state that paint reads every frame.
     */
    private MenuPanel scroller = new MenuPanel();

    public CallLogScreen(String title, ObjectList items) {
        this.label = title;
        // anchorX serves as the row height and is handed to the scroller below.
        this.anchorX = GameMain.headerHeight;
        if (GameMain.hasPointerEvents) {
            this.anchorX = 32;
        }
        this.scroller.x = titleX;
        this.scroller.width = innerWidth;
        // Three gaps are left below the list.
        this.scroller.height = innerHeight - gap * 3;
        this.scroller.rowHeight = this.anchorX;
        this.scroller.y = titleY;
        // animY starts equal to y so the scroller does not animate in from elsewhere.
        this.scroller.animY = this.scroller.y;
        this.scroller.showItems(items);

        // Pointer devices start with nothing selected (-1) and key devices start on the first row,
        // matching activate.
        if (GameMain.hasPointerEvents) {
            this.scroller.selectedIndex = -1;
        } else {
            this.scroller.selectedIndex = 0;
        }

        this.kind = 6;
    }

    /**
     * Runs each time the screen opens: selection and both scroll values go back to the top, and
     * the items passed to the constructor are replaced with the current rewards.
     */
    @Override
    public final void activate() {
        if (GameMain.hasPointerEvents) {
            this.scroller.selectedIndex = -1;
        } else {
            this.scroller.selectedIndex = 0;
        }
        this.scroller.scrollOffset = 0;
        this.scroller.scrollTarget = 0;
        this.scroller.showItems(GameMain.rewardTracker.getRewards());
    }

    @Override
    public final void paint(Painter p) {
        // The camera offset is applied before clipping so that the clip rectangle and the rows
        // share the same origin.
        GameMain.applyCameraOffset(p);

        p.setClip(titleX - 1,
                titleY + 1,
                innerWidth + 2,
                innerHeight - 1 - gap - 1);
        // Shifting by -scrollTarget lets every row be drawn at its unscrolled y.
        p.translate(0, -this.scroller.scrollTarget);

        // Row separator lines
        for (int i = 0; i < this.scroller.items.size() - 1; i++) {
            p.setColor(InterfacePanel.backColors[4]);
            // Each separator sits on the boundary below row i, at y + 3 + (i + 1) * rowHeight. The
            // loop stops one short of the list size, so the last row gets no line.
            p.fillRect(this.scroller.x + 8, this.scroller.y + 3 + this.scroller.rowHeight + i * this.scroller.rowHeight - 1, this.scroller.width - 8 * 2, 2);
            p.fillRect(this.scroller.x + 8 + 1, this.scroller.y + 3 + this.scroller.rowHeight + i * this.scroller.rowHeight - 2, this.scroller.width - 8 * 2 - 2, 4);
        }

        // Starts one row above the first visible row. For example, with scrollTarget 100 and
        // rowHeight 32, 100 / 32 - 1 gives row 2.
        int startIndex = this.scroller.scrollTarget / this.scroller.rowHeight - 1;
        if (startIndex < 0) {
            startIndex = 0;
        }
        // Draws visibleRows plus two rows. For example, with visibleRows 5 and start 2 the end is
        // 9, but with only 7 items end becomes 7 and start becomes max(0, 7 - 7) = 0.
        int endIndex = startIndex + this.scroller.visibleRows + 2;
        if (endIndex > this.scroller.items.size()) {
            endIndex = this.scroller.items.size();
            startIndex = endIndex - this.scroller.visibleRows - 2;
            if (startIndex < 0) {
                startIndex = 0;
            }
        }

        // Selection highlight
        if (BaseScreen.isActive() && this.scroller.selectedIndex >= 0 && (!GameMain.hasPointerEvents || this.scroller.touchTicks > 0)) {
            // On pointer devices the highlight appears only while touchTicks is positive; on key
            // devices it always shows.
            drawHighlight(p, this.scroller.x + 10, this.scroller.y + 7 + this.scroller.selectedIndex * this.scroller.rowHeight, this.scroller.width - 20, this.scroller.rowHeight - 8);
        }

        // Each button is centred horizontally, a quarter row below the top of its row.
        for (int i = startIndex; i < endIndex; i++) {
            ((Button) this.scroller.items.get(i)).drawStyled(p, this.scroller.x + this.scroller.width / 2, this.scroller.y + 4 + this.scroller.rowHeight / 4 + i * this.scroller.rowHeight, 2, false);
        }

        super.paint(p);
    }

    /**
     * The scroller updates before the base tick.
     */
    @Override
    public final void onTick() {
        this.scroller.update();
        super.onTick();
    }

    @Override
    public final void pressKeyButton() {
        // Either of the two direction codes sets flag 0 and clears both keys so they do not
        // repeat.
        if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
            BaseScreen.setFlag((byte) 0);
            GameMain.clearDirectionKeys(0);
            GameMain.clearDirectionKeys(2);
        }
        this.scroller.resetInput();
        super.pressKeyButton();
    }

    @Override
    public final void updateButtons() {
        super.updateButtons();
    }
}
