/*
 * Scrollable dialog that lists sections one rowHeight apart. Each section shows its count, a
 * header image and its items split into left and right columns, with a separator between sections.
 * Keys move a section index held in extraHeight and scroll toward it. Tapping outside the dialog,
 * or releasing the close button, closes every dialog.
 */
package game21;

public final class SectionPanel extends Dialog {
    public ObjectList sections;

    public SectionPanel() {
        this.sections = new ObjectList((byte)0);
    }

    public void onRelease(int buttonId, int param) {
        switch(buttonId) {
        case -1:
            MainCanvas.closeAllDialogs();
            break;
        default:
        }

    }

    public void paint(Painter painter) {
        drawScrollFrame(painter, this.x, this.y, this.width, this.height);
        // The clip is inset 10 pixels at the sides and 8 at top and bottom, and the translate
        // moves every row up by the scroll offset.
        painter.setClip(this.x + 10, this.y + 8, this.width - 20, this.height - 16);
        painter.translate(0, -this.scrollBar.offset);
        int rowY = this.y;
        int left = this.x + 5;

        for(int section = 0; section < this.sections.size(); ++section) {
            ListData data = (ListData)this.sections.get(section);
            spareTexture98.draw(data.count, left + this.width / 2, rowY + 20, 0, 3, painter);
            // The first itemCount / 2 items go in the left column at a quarter width, and the rest
            // in the right column at three quarters.
            int itemCount = data.items.length;
            int itemY = rowY + 20 + 30;
            // Items start 50 pixels below the row top, or 35 when count is 1.
            if (data.count == 1) {
                itemY = rowY + 35;
            }

            painter.drawImage(spareSprite44, left + this.width / 2, rowY + this.rowHeight / 2 + 18,
                3);

            for(int item = 0; item < itemCount; ++item) {
                // With count 2, each column draws CrewLabel above an item at a single y, in the
                // small font on the left and the large font on the right.
                if (data.count == 2) {
                    if (item < itemCount / 2) {
                        Fonts.smallFont.drawText(painter, TextResources.CrewLabel,
                            left + this.width / 4, itemY - MainCanvas.rowHeight / 2,
                            2);
                        Fonts.smallFont.drawText(painter, data.items[item], left + this.width / 4,
                            itemY + MainCanvas.rowHeight / 2, 2);
                    } else {
                        Fonts.largeFont.drawText(painter, TextResources.CrewLabel,
                            left + this.width / 4 * 3, itemY -
                            MainCanvas.rowHeight / 2, 2);
                        Fonts.largeFont.drawText(painter, data.items[item],
                            left + this.width / 4 * 3, itemY +
                            MainCanvas.rowHeight / 2, 2);
                    }
                } else if (item < itemCount / 2) {
                    // Other counts stack each column's items 30 pixels apart: with 4 items, items
                    // 0 and 2 sit at itemY and items 1 and 3 at itemY + 30, and the column
                    // matching data.selected is drawn outlined.
                    if (data.selected == 0) {
                        drawOutlinedText(painter, data.items[item], left + this.width / 4,
                            itemY + 30 * (item % (itemCount / 2)),
                            2, 6, 7);
                    } else {
                        Fonts.smallFont.drawText(painter, data.items[item], left + this.width / 4,
                            itemY + 30 * (item % (itemCount / 2)),
                            2);
                    }
                } else if (data.selected == 1) {
                    drawOutlinedText(painter, data.items[item], left + this.width / 4 * 3,
                        itemY + 30 * (item % (itemCount / 2)), 2,
                        4, 7);
                } else {
                    Fonts.largeFont.drawText(painter, data.items[item], left + this.width / 4 * 3,
                        itemY + 30 * (item % (itemCount / 2)), 2);
                }
            }

            // Separator between sections
            if (section < this.sections.size() - 1) {
                // Two full copies of the separator image at 40-pixel steps, then a 38 by 5 region,
                // starting 60 pixels left of centre.
                for(int piece = 0; piece < 3; ++piece) {
                    if (piece == 2) {
                        painter.drawRegion(spareSprite43, 0, 0, 38, 5, 0,
                            left + this.width / 2 - 60 + 80, rowY +
                            this.rowHeight + 4, 0);
                    } else {
                        painter.drawImage(spareSprite43, left + this.width / 2 - 60 + piece * 40,
                            rowY + this.rowHeight + 4, 0);
                    }
                }
            }

            rowY += this.rowHeight;
        }

        MainCanvas.resetClip(painter);
        // Drawn only without pointer input.
        if (!MainCanvas.hasPointerEvents && this.rightButton != null) {
            this.rightButton.draw(painter, this.rightButton.posX, this.rightButton.posY);
        }

    }

    public void tick() {
        this.scrollBar.refresh();
        this.handleHover();
        this.handleKeyPress();
    }

    public void handleKeyPress() {
        boolean changed = false;
        if (MainCanvas.isGroupPressed(1)) {
            --this.extraHeight;
            MainCanvas.clearGroup(1);
            changed = true;
        } else if (MainCanvas.isGroupPressed(3)) {
            ++this.extraHeight;
            MainCanvas.clearGroup(3);
            changed = true;
        }

        if (changed){
            // Keeps the index no higher than the last section.
            this.extraHeight = clamp(this.extraHeight, this.sections.size() - 1, false);
            if (MainCanvas.isVirtualKeysAllowed()) {
              // Scrolls to the bottom of the chosen row minus half the clipped height: rowHeight
              // 60, height 176 and index 2 give 3 * 60 - 160 / 2 = 100.
              this.scrollBar.scrollTo((this.extraHeight + 1) * this.rowHeight - (this.height - 16) / 2);
            }
        }
        super.updateBase();
    }

    public void handleHover() {
        this.scrollBar.clampScroll();
        // A tap outside the dialog's bounds closes every dialog and is consumed.
        if (MainCanvas.pointerTapped && !MainCanvas.isPointerInArea(this.x, this.y, this.width, this.height)) {
            MainCanvas.closeAllDialogs();
            MainCanvas.pointerTapped = false;
        }

    }
}
