/*
 * Shows a vertically scrolling list of ActionButtons inside the panel, backed by a Menu that holds
 * the items, the selection and the scroll position. The constructor sizes the Menu to the panel
 * and loads the given list, and activate reloads it from Game.sceneMenu with selection and scroll
 * reset. Each frame, reset animates the Menu and activateSlot updates it from input. drawWidgets
 * paints the separators, the highlight and only the rows near the visible window.
 */
package game24;

// Panel showing a scrollable list of action buttons
public final class ScrollListScreen extends InfoPanel {
    private Menu menu;

    public ScrollListScreen(String dialogLabel, ObjectList itemList) {
        menu = new Menu();
        label = dialogLabel;
        // Row height is Game.edgeMargin, or 32 in compact layout.
        anchorX = Game.edgeMargin;
        if (Game.compactLayout)
            anchorX = 32;
        menu.left = titleX;
        menu.width = buttonWidth;
        menu.height = buttonHeight - speed * 3;
        menu.itemHeight = anchorX;
        menu.top = titleY;
        menu.currentY = menu.top;
        menu.openList(itemList);
        if (Game.compactLayout)
            menu.selectedIndex = -1;
        else
            menu.selectedIndex = 0;
        kind = 6;
    }

    public final void activate() {
        if (Game.compactLayout)
            menu.selectedIndex = -1;
        else
            menu.selectedIndex = 0;
        menu.scrollOffset = 0;
        menu.scrollPos = 0;
        // Items are rebuilt from Game.sceneMenu each time, not taken from the constructor's list.
        menu.openList(Game.sceneMenu.buildMainMenu());
    }

    public final void drawWidgets(Painter painter) {
        Game.drawOverlay(painter);
        painter.setClip(titleX - 1, titleY + 1, buttonWidth + 2, buttonHeight - 1 - speed - 1);
        painter.translate(0, -menu.scrollPos);
        // One separator between each pair of rows, so size - 1 lines, each at the lower edge of
        // its row.
        for (int itemIndex = 0; itemIndex < menu.items.size() - 1; itemIndex++) {
            painter.setColor(InterfaceDrawer.colorList[4]);
            painter.fillRect(menu.left + 8, menu.top + 3 + menu.itemHeight + itemIndex
                    * menu.itemHeight - 1, menu.width - 16, 2);
            painter.fillRect(menu.left + 8 + 1, menu.top + 3 + menu.itemHeight + itemIndex
                    * menu.itemHeight - 2, menu.width - 16 - 2, 4);
        }

        // Draws only rows near the window: one row above the first visible one and visibleCount +
        // 2 rows in all. For example, scrollPos 100, itemHeight 30 and visibleCount 4 give rows 2
        // to 7. Near the end the range is shifted back so it stays full.
        int itemStart = menu.scrollPos / menu.itemHeight - 1;
        if (itemStart < 0) itemStart = 0;
        int itemEnd = itemStart + menu.visibleCount + 2;
        if (itemEnd > menu.items.size()) {
            itemEnd = menu.items.size();
            itemStart = itemEnd - menu.visibleCount - 2;
            if (itemStart < 0) itemStart = 0;
        }

        // In compact layout the highlight shows only while menu.cooldown is positive.
        if (MenuScreen.hasActiveFlag() && menu.selectedIndex >= 0
                && (!Game.compactLayout || menu.cooldown > 0))
            drawHighlight(painter, menu.left + 10, menu.top + 7 + menu.selectedIndex
                    * menu.itemHeight, menu.width - 20, menu.itemHeight - 8);
        for (int itemIndex = itemStart; itemIndex < itemEnd; itemIndex++)
            ((ActionButton)menu.items.get(itemIndex)).drawText(painter, menu.left + menu.width / 2,
                    menu.top + 4 + menu.itemHeight / 4 + itemIndex * menu.itemHeight, 2, false);

        super.drawWidgets(painter);
    }

    public final void reset() {
        menu.animate();
        super.reset();
    }

    public final void activateSlot() {
        // Left and right actions are consumed and pass focus away through setActiveValue(0).
        if (Game.isActionPressed(0) || Game.isActionPressed(2)) {
            MenuScreen.setActiveValue((byte)0);
            Game.consumeAction(0);
            Game.consumeAction(2);
        }
        menu.update();
        super.activateSlot();
    }

    public final void drawArrows() {
        super.drawArrows();
    }
}
