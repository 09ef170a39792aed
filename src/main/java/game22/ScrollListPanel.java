/*
 * Shows a vertically scrolling list of ButtonWidget entries inside the panel frame, using a
 * ListMenu to hold the items, the selected row and the scroll position. The constructor sizes the
 * list to the panel's inner area. markVisible reloads the entries from the chat box's action bar
 * and rewinds the scroll each time it runs. Each frame, activateCurrent reads keys and calls
 * ListMenu.update, reset advances the list's animation, and drawInfo paints the separators, the
 * selection frame and only the rows near the scroll position.
 */
package game22;

public final class ScrollListPanel extends GamePanel {

    private ListMenu listModel = new ListMenu();

    public ScrollListPanel(String label, ObjectList items) {
        this.label = label;
        // Row height is footerHeight on key devices and a fixed 32 when pointer input exists.
        marginX = MainCanvas.footerHeight;

        if (MainCanvas.hasPointerEvents) {
            marginX = 32;
        }

        this.listModel.x = titleX;
        this.listModel.width = innerWidth;
        // The list leaves 3 * maxLines of the inner height unused at the bottom.
        this.listModel.height = (this.innerHeight - 3 * this.maxLines);
        this.listModel.itemHeight = this.marginX;
        this.listModel.y = this.titleY;
        this.listModel.displayY = this.listModel.y;
        this.listModel.setItems(items);

        // -1 selects no row, so pointer devices start with nothing highlighted, while key devices
        // start on the first row.
        if (MainCanvas.hasPointerEvents) {
            this.listModel.selectedIndex = -1;
        } else {
            this.listModel.selectedIndex = 0;
        }
        this.kind = 6;
    }

    public final void markVisible() {
        if (MainCanvas.hasPointerEvents) {
            this.listModel.selectedIndex = -1;
        } else {
            this.listModel.selectedIndex = 0;
        }
        this.listModel.scrollOffset = 0;
        this.listModel.scrollTarget = 0;
        this.listModel.setItems(MainCanvas.chatBox.buildActionBar());
    }

    public final void drawInfo(Painter paramGraphics) {
        MainCanvas.resetClip(paramGraphics);


        paramGraphics.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.maxLines - 1);

        // All later drawing is in list coordinates, so shifting everything up by scrollTarget
        // scrolls the content inside the clip.
        paramGraphics.translate(0, -this.listModel.scrollTarget);
        // Draws size - 1 separators, one under each row except the last.
        for (int i = 0; i < this.listModel.items.size() - 1; i++) {


            //draw separator lines
            paramGraphics.setColor(InterfaceDrawer.accentColors[4]);
            paramGraphics.fillRect(this.listModel.x + 8, this.listModel.y + 3 + this.listModel.itemHeight + i * this.listModel.itemHeight - 1, this.listModel.width - 16, 2);
            paramGraphics.fillRect(this.listModel.x + 8 + 1, this.listModel.y + 3 + this.listModel.itemHeight + i * this.listModel.itemHeight - 2, this.listModel.width - 16 - 2, 4);
        }

        // Only rows from one above the first visible row to visibleCount + 2 rows later are drawn.
        // For example, scrollTarget 100, itemHeight 20 and visibleCount 5 give rows 4 to 10. With
        // only 8 items, k is cut to 8 and j is pulled back to 1, so the same number of rows is
        // still drawn.
        int j = this.listModel.scrollTarget / this.listModel.itemHeight - 1;
        if (j < 0) {
            j = 0;
        }
        int k = j + this.listModel.visibleCount + 2;
        if (k > this.listModel.items.size()) {
            k = this.listModel.items.size();
            j = k - this.listModel.visibleCount - 2;
            if (j < 0) {
                j = 0;
            }
        }
        // The frame needs the menu flag set and a selected row; with pointer input it also needs
        // the list's cooldown to be running.
        if ((MenuScreen.isFlagSet()) && (this.listModel.selectedIndex >= 0)) {
            if ((!MainCanvas.hasPointerEvents) || (this.listModel.cooldown > 0)) {
                drawFrame(paramGraphics, this.listModel.x + 10, this.listModel.y + 7 + this.listModel.selectedIndex * this.listModel.itemHeight, this.listModel.width - 20, this.listModel.itemHeight - 8);
            }
        }
        for (int i = j; i < k; i++) {
            ((ButtonWidget) this.listModel.items.get(i)).drawText(paramGraphics, this.listModel.x + this.listModel.width / 2, this.listModel.y + 4 + this.listModel.itemHeight / 4 + i * this.listModel.itemHeight, 2, false);
        }
        super.drawInfo(paramGraphics);
    }

    public final void reset() {
        this.listModel.animate();
        super.reset();
    }

    public final void activateCurrent() {
        // A press in group 0 or 2 sets the current entry's menu flag to 0 and is consumed before
        // the list reads the remaining input.
        if ((MainCanvas.isGroupPressed(0)) || (MainCanvas.isGroupPressed(2))) {
            MenuScreen.setFlagForCurrent((byte) 0);
            MainCanvas.clearGroup(0);
            MainCanvas.clearGroup(2);
        }
        this.listModel.update();
        super.activateCurrent();
    }

    public final void updateWidgets() {
        super.updateWidgets();
    }
}
