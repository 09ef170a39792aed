/*
 * Shows a scrollable, clipped list of entries, each with a centred count and its options split
 * into left and right columns, with separators between entries. Key actions 1 and 3 move a focused
 * row index, kept in padding, which is clamped to the list; with virtual keys the scroll bar
 * follows that row. reset runs the scroll reset, then the pointer check, then this key handling,
 * in that order. Releasing the pointer outside the widget, or action -1, clears the screens.
 */
package game19;

public final class InfoScroller extends DialogWidget {
    public ObjectList entries = new ObjectList((byte)0);

    public final void onRelease(int action, int param) {
        switch(action) {
        case -1:
            GameMain.clearScreens();
        default:
        }
    }

    public final void drawPanel(ScreenGraphics graphics) {
        drawVerticalScroll(graphics, this.x, this.y, this.width, this.height);
        // The clip insets 10 px left and right and 8 px top and bottom, so rows scrolled past the
        // frame are cut off; the translate then shifts every row up by the scroll amount.
        graphics.setClip(this.x + 10, this.y + 8, this.width - 20, this.height - 16);
        graphics.translate(0, -this.scrollBar.contentHeight);
        int rowY = this.y;
        int left = this.x + 5;

        for(int entryIndex = 0; entryIndex < this.entries.size(); ++entryIndex) {
            OptionList entry = (OptionList)this.entries.get(entryIndex);
            UiRenderer.numberFont.drawCentered(entry.count, left + this.width / 2, rowY + 20, 0, 3, graphics);
            int optionCount = entry.options.length;
            // Options start 50 px below the row top, or 35 px when count is 1.
            int optionY = rowY + 20 + 30;

            if(entry.count == 1) {
                optionY = rowY + 35;
            }

            graphics.drawImage(UiRenderer.entryImage, left + this.width / 2, rowY + this.rowHeight / 2 + 18, 3);

            // The first half of the options goes in the left column at a quarter of the width, and
            // the rest in the right column at three quarters.
            for(int optionIndex = 0; optionIndex < optionCount; ++optionIndex) {
                // With count 2, each option is drawn as a header label above and its text below,
                // half a row height on each side of optionY, in the primary font on the left and
                // the secondary font on the right.
                if(entry.count == 2) {
                    if(optionIndex < optionCount / 2) {

                        Fonts.fontPrimary.draw(graphics, GameStrings.optionHeaderLabel, left + this.width / 4, optionY - GameMain.rowHeight / 2, 2);
                        Fonts.fontPrimary.draw(graphics, entry.options[optionIndex], left + this.width / 4, optionY + GameMain.rowHeight / 2, 2);
                    } else {

                        Fonts.fontSecondary.draw(graphics, GameStrings.optionHeaderLabel, left + this.width / 4 * 3, optionY - GameMain.rowHeight / 2, 2);
                        Fonts.fontSecondary.draw(graphics, entry.options[optionIndex], left + this.width / 4 * 3, optionY + GameMain.rowHeight / 2, 2);
                    }
                } else if(optionIndex < optionCount / 2) {
                    if(entry.selected == 0) {
                        UiRenderer.drawTextEdged(graphics, entry.options[optionIndex], left + this.width / 4, optionY + 30 * (optionIndex % (optionCount / 2)), 2, 6, 7);
                    } else {
                        Fonts.fontPrimary.draw(graphics, entry.options[optionIndex], left + this.width / 4, optionY + 30 * (optionIndex % (optionCount / 2)), 2);
                    }
                } else if(entry.selected == 1) {
                    UiRenderer.drawTextEdged(graphics, entry.options[optionIndex], left + this.width / 4 * 3, optionY + 30 * (optionIndex % (optionCount / 2)), 2, 4, 7);
                } else {
                    Fonts.fontSecondary.draw(graphics, entry.options[optionIndex], left + this.width / 4 * 3, optionY + 30 * (optionIndex % (optionCount / 2)), 2);
                }
            }

            // The separator is skipped after the last entry. It is built from two full images 40
            // px apart plus a 38 by 5 crop at +80, starting 60 px left of centre.
            if(entryIndex < this.entries.size() - 1) {
                for(int part = 0; part < 3; ++part) {
                    if(part == 2) {
                        graphics.drawRegion(UiRenderer.separatorImage, 0, 0, 38, 5, 0, left + this.width / 2 - 60 + 80, rowY + this.rowHeight + 4, 0);
                    } else {
                        graphics.drawImage(UiRenderer.separatorImage, left + this.width / 2 - 60 + part * 40, rowY + this.rowHeight + 4, 0);
                    }
                }
            }

            rowY += this.rowHeight;
        }

        GameMain.drawOverlays(graphics);
        if(!GameMain.hasPointer && this.rightPanel != null) {
            this.rightPanel.drawAt(graphics, this.rightPanel.posX, this.rightPanel.posY);
        }

    }

    public final void reset() {
        this.scrollBar.reset();
        this.updateSlots();
        this.activateSlot();
    }

    public final void activateSlot() {
        boolean moved = false;

        // Each action is cleared after being read, so one press moves the focus by one row.
        if(GameMain.isActionDown(1)) {
            --this.padding;
            GameMain.clearAction(1);
            moved = true;
        } else if(GameMain.isActionDown(3)) {
            ++this.padding;
            GameMain.clearAction(3);
            moved = true;
        }

        if(moved) {
            this.padding = UiRenderer.clampIndex(this.padding, this.entries.size() - 1, false);
            // Centres the focused row in the clipped area: padding 2, rowHeight 100 and height 216
            // give (3 × 100) − 200 / 2 = 200.
            if(GameMain.usesVirtualKeys()) {
                this.scrollBar.setOffset((this.padding + 1) * this.rowHeight - (this.height - 16) / 2);
            }
        }

        super.handleInputBase();
    }

    public final void updateSlots() {
        this.scrollBar.update();
        // A release outside the widget bounds closes it and consumes the release so no later check
        // acts on it.
        if(GameMain.pointerReleased && !GameMain.isPointerInside(this.x, this.y, this.width, this.height)) {
            GameMain.clearScreens();
            GameMain.pointerReleased = false;
        }

    }
}
