/*
 * Scrollable popup that lists entries in two columns and closes on the cancel action or on a tap
 * outside it. Each frame, reset scrolls, closes on an outside tap, then moves the selection from
 * key groups 1 and 3, recentering the scroll when soft keys show. drawInfo scrolls rows by
 * shifting the painter by the scroll offset, draws each entry's label, its left and right item
 * columns and a separator, then resets the clip before drawing the soft key.
 */
package game22;

public final class DialogScreen extends PopupPanel {
    public ObjectList entries15 = new ObjectList((byte) 0);

    @Override
    public final void handleDrag(int action, int value) {
        // Action -1 closes every open screen; other actions do nothing.
        switch (action) {
            case -1:
                MainCanvas.closeAllScreens();
                return;
            default:
                return;
        }
    }

    @Override
    public final void drawInfo(Painter painter) {
        drawScrollFrame(painter, x, y, width, height);
        // Clip to the frame's inside (10 px side margins, 8 px top and bottom) so scrolled rows do
        // not draw over the border.
        painter.setClip(x + 10, y + 8, width - 20, height - 16);
        painter.translate(0, -scrollBar.scrollOffset);
        int rowY = y;
        int left = x + 5;
        for (int entryIndex = 0; entryIndex < entries15.size(); entryIndex++) {
            TextLines entry = (TextLines) entries15.get(entryIndex);
            InterfaceDrawer.labelSlot98.drawLabel(entry.count, left + (width / 2), rowY + 20, 0, 3, painter);
            int length = entry.items.length;
            // Item text normally starts 50 px below the row top; single-count entries start at 35
            // px.
            int textY = rowY + 20 + 30;
            if (entry.count == 1) {
                textY = rowY + 35;
            }
            painter.drawImage(InterfaceDrawer.spriteSlot44, left + (width / 2), rowY + (rowHeight / 2) + 18, 3);
            for (int line = 0; line < length; line++) {
                // For count 2, each item is drawn under a label line, left half with the small
                // font, right half with the large font.
                if (entry.count == 2) {
                    if (line < length / 2) {
                        GameFonts.smallFont.drawText(painter, GameTextTable.iceLabel, left + (width / 4), textY - (MainCanvas.rowHeight / 2), 2);
                        GameFonts.smallFont.drawText(painter, entry.items[line], left + (width / 4), textY + (MainCanvas.rowHeight / 2), 2);
                    } else {
                        GameFonts.largeFont.drawText(painter, GameTextTable.iceLabel, left + ((width / 4) * 3), textY - (MainCanvas.rowHeight / 2), 2);
                        GameFonts.largeFont.drawText(painter, entry.items[line], left + ((width / 4) * 3), textY + (MainCanvas.rowHeight / 2), 2);
                    }
                } else if (line < length / 2) {
                    // selected 0 highlights the left column with shadowed text, selected 1 the
                    // right column.
                    if (entry.selected == 0) {
                        InterfaceDrawer.drawTextShadow8(painter, entry.items[line], left + (width / 4), textY + ((line % (length / 2)) * 30), 2, 6, 7);
                    } else {
                        GameFonts.smallFont.drawText(painter, entry.items[line], left + (width / 4), textY + ((line % (length / 2)) * 30), 2);
                    }
                } else if (entry.selected == 1) {
                    InterfaceDrawer.drawTextShadow8(painter, entry.items[line], left + ((width / 4) * 3), textY + ((line % (length / 2)) * 30), 2, 4, 7);
                } else {
                    GameFonts.largeFont.drawText(painter, entry.items[line], left + ((width / 4) * 3), textY + ((line % (length / 2)) * 30), 2);
                }
            }
            // No separator after the last entry.
            if (entryIndex < entries15.size() - 1) {
                // Separator between entries: two full segments and one clipped segment
                for (int segment = 0; segment < 3; segment++) {
                    if (segment == 2) {
                        // Third segment draws only a 38x5 part of the sprite, starting 80 px right
                        // of the first (offsets -60, -20, +20 from centre).
                        painter.drawRegion(InterfaceDrawer.spriteSlot43, 0, 0, 38, 5, 0, (left + (width / 2)) - 60 + 80, rowY + rowHeight + 4, 0);
                    } else {
                        painter.drawImage(InterfaceDrawer.spriteSlot43, (left + (width / 2)) - 60 + (segment * 40), rowY + rowHeight + 4, 0);
                    }
                }
            }
            rowY += rowHeight;
        }
        MainCanvas.resetClip(painter);
        // Without pointer input the right soft key is drawn here, outside the clipped, translated
        // area.
        if (!MainCanvas.hasPointerEvents && rightWidget != null) {
            rightWidget.drawButton(painter, rightWidget.posX, rightWidget.posY);
        }
    }

    @Override
    public final void reset() {
        scrollBar.reset();
        // Order matters: input is updated before the selection step reads it.
        updateWidgets();
        activateCurrent();
    }

    @Override
    public final void activateCurrent() {
        boolean moved = false;
        if (MainCanvas.isGroupPressed(1)) {
            // Group 1 moves the selection up, group 3 down; each group is cleared once handled.
            extraHeight--;
            MainCanvas.clearGroup(1);
            moved = true;
        } else if (MainCanvas.isGroupPressed(3)) {
            extraHeight++;
            MainCanvas.clearGroup(3);
            moved = true;
        }
        if (moved) {
            extraHeight = InterfaceDrawer.clamp(extraHeight, entries15.size() - 1, false);
            if (MainCanvas.shouldShowSoftKeys()) {
                // Centre the selected row in the inner area; with extraHeight 2, rowHeight 60 and
                // height 176 the offset is 180 - 80 = 100.
                scrollBar.setScroll(((extraHeight + 1) * rowHeight) - ((height - 16) / 2));
            }
        }
        super.tickBase();
    }

    @Override
    public final void updateWidgets() {
        scrollBar.update();
        // A tap outside the popup closes all screens and is consumed so nothing beneath reacts to
        // it.
        if (MainCanvas.pointerClicked && !MainCanvas.pointerIn(x, y, width, height)) {
            MainCanvas.closeAllScreens();
            MainCanvas.pointerClicked = false;
        }
    }
}
