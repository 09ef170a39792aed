/*
 * Draws a scrollable popup in which each ItemList page is one row: a centred count, a divider
 * sprite, its items split into left and right columns, and a separator before the next row. update
 * runs in a fixed order. It refreshes the scroll bar, then lets a click outside the popup close
 * it, then handles skill keys 1 and 3. Those keys move the spacing row index, clamp it to the
 * pages, and scroll so that row sits near the middle of the view. Button id -1 closes the dialogs.
 */
package unnamed;

 public final class TwoColumnListPopup extends PopupWindow {

    /**
     * Each element is read as an ItemList, one per drawn row.
     */
    public ObjectList pages;

    public TwoColumnListPopup() {
        this.pages = new ObjectList((byte) 0);
    }


    /**
     * Case -1 falls through to the default return after closing.
     */
    public final void onRelease(int buttonId, int actionId) {
        switch (buttonId) {
            case -1:
                MainCanvas.closeDialogs();
            default:
                return;
        }
    }

    public final void drawWidgets(Painter painter) {
        drawPopupFrame(painter, this.x, this.y, this.width, this.height);
        // Content is clipped 10 pixels in from each side and 8 from the top and bottom, then
        // shifted up by the scroll offset so the rows scroll under the clip.
        painter.setClip(this.x + 10, this.y + 8, this.width - 20, this.height - 16);
        painter.translate(0, -this.scrollBar.offset);
        int rowY = this.y;
        int rowX = this.x + 5;

        for (int i = 0; i < this.pages.size(); i++) {
            ItemList itemList = (ItemList) this.pages.get(i);
            InterfaceRenderer.glyphSet98.drawCount(itemList.count, rowX + this.width / 2, rowY + 20, 0, 3, painter);
            int count = itemList.items.length;
            int columnY = rowY + 20 + 30;
            // Rows start their columns at rowY + 50, or at rowY + 35 when the count is 1.
            if (itemList.count == 1) {
                columnY = rowY + 35;
            }

            painter.drawImage(InterfaceRenderer.uiSprite44, rowX + this.width / 2, rowY + this.rowHeight / 2 + 18, 3);

            for (int j = 0; j < count; j++) {
                // With a count of 2, the first half of the items goes in the left column in the
                // small font and the rest in the right column in the large font, each under a
                // textGang heading at the same y.
                if (itemList.count == 2) {
                    if (j < count / 2) {
                        Fonts.smallFont.drawText(painter, TextResources.textGang, rowX + this.width / 4, columnY - MainCanvas.lineHeight / 2, 2);
                        Fonts.smallFont.drawText(painter, itemList.items[j], rowX + this.width / 4, columnY + MainCanvas.lineHeight / 2, 2);
                    } else {
                        Fonts.largeFont.drawText(painter, TextResources.textGang, rowX + this.width / 4 * 3, columnY - MainCanvas.lineHeight / 2, 2);
                        Fonts.largeFont.drawText(painter, itemList.items[j], rowX + this.width / 4 * 3, columnY + MainCanvas.lineHeight / 2, 2);
                    }
                } else {
                    if (j < count / 2) {
                        if (itemList.selected == 0) {
                            // Item j goes down by 30 * (j % (count / 2)); with 6 items, j = 4
                            // lands in the right column 30 below the top. A selected value of 0
                            // outlines the left column and 1 the right.
                            InterfaceRenderer.drawOutlinedText(painter, itemList.items[j], rowX + this.width / 4, columnY + 30 * (j % (count / 2)), 2, 6, 7);
                        } else {
                            Fonts.smallFont.drawText(painter, itemList.items[j], rowX + this.width / 4, columnY + 30 * (j % (count / 2)), 2);
                        }
                    } else {
                        if (itemList.selected == 1) {
                            InterfaceRenderer.drawOutlinedText(painter, itemList.items[j], rowX + this.width / 4 * 3, columnY + 30 * (j % (count / 2)), 2, 4, 7);
                        } else {
                            Fonts.largeFont.drawText(painter, itemList.items[j], rowX + this.width / 4 * 3, columnY + 30 * (j % (count / 2)), 2);
                        }
                    }
                }
            }

            // The separator is skipped after the last row; it is built from two full sprites at
            // -60 and -20 from the centre and a 38x5 piece at +20.
            if (i < this.pages.size() - 1) {
                for (int j = 0; j < 3; j++) {
                    if (j == 2) {
                        painter.drawRegion(InterfaceRenderer.uiSprite43, 0, 0, 38, 5, 0, rowX + this.width / 2 - 60 + 80, rowY + this.rowHeight + 4, 0);
                    } else {
                        painter.drawImage(InterfaceRenderer.uiSprite43, rowX + this.width / 2 - 60 + j * 40, rowY + this.rowHeight + 4, 0);
                    }
                }
            }

            rowY += this.rowHeight;
        }

        MainCanvas.translateView(painter);
        // The right button is drawn here only when there are no pointer events.
        if (!MainCanvas.hasPointerEvents && this.rightButton != null) {
            this.rightButton.draw(painter, this.rightButton.x, this.rightButton.y);
        }
    }

    public final void update() {
        this.scrollBar.refresh();
        this.updateHover();
        this.triggerWidget();
    }

    public final void triggerWidget() {
        boolean moved = false;
        if (MainCanvas.isSkillKeyHeld(1)) {
            this.spacing--;
            MainCanvas.clearSkillKeys(1);
            moved = true;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            this.spacing++;
            MainCanvas.clearSkillKeys(3);
            moved = true;
        }

        if (moved) {
            // The index is clamped against the last page index before scrolling. Scrolling aims at
            // (spacing + 1) * rowHeight minus half the clipped height; with rowHeight 60, height
            // 176 and spacing 2, that gives 180 - 80 = 100.
            this.spacing = InterfaceRenderer.clampIndex(this.spacing, this.pages.size() - 1, false);
            if (MainCanvas.isTouchUiReady()) {
                this.scrollBar.scrollTo((this.spacing + 1) * this.rowHeight - (this.height - 16) / 2);
            }
        }

        super.processInputSuper();
    }

    public final void updateHover() {
        this.scrollBar.tick();
        // A click outside the popup closes it and is consumed so it does not reach other handlers.
        if (MainCanvas.pointerClicked && !MainCanvas.isPointerWithin(this.x, this.y, this.width, this.height)) {
            MainCanvas.closeDialogs();
            MainCanvas.pointerClicked = false;
        }
    }
}
