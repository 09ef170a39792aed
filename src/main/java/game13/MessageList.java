/*
 * Draws a scrolling list of entries from entries5, each with a title and its options split into
 * left and right columns, with a divider between entries. Keys 1 and 3 move a row index kept in
 * extraHeight, clamp it to the entry range and scroll to that row. A tap outside the dialog closes
 * all dialogs. reset updates the scroll bar and checks for that tap, then handles the keys.
 */
package game13;

public final class MessageList extends Dialog {

    public ObjectList entries5 = new ObjectList((byte) 0);

    public final void onDrag(int action, int param) {
        switch(action) {
        // Case -1 falls through to the empty default, so closing is the only action handled.
        case -1:
            GameScreen3.clearDialogs();
        default:
        }
    }

    public final void drawPanel(GfxContext g) {
        drawLawPanel(g, posX, posY, width, height);
        // The clip keeps a margin of 10 at the sides and 8 at top and bottom. The translate shifts
        // content up by the scroll offset, so y is counted in unscrolled coordinates.
        g.setClip(posX + 10, posY + 8, width - 20, height - 16);
        g.translate(0, -scrollBar.scrollOffset);
        int y = posY;
        int x = posX + 5;

        for(int j = 0; j < entries5.size(); ++j) {
            OptionList entry = (OptionList)entries5.get(j);
            PanelPainter.widget98.drawTitle(entry.count, x + width / 2, y + 20, 0, 3, g);
            int length = entry.options.length;
            // Options start 50 below the row top, or 35 below it when count is 1.
            int optionY = y + 20 + 30;
            if(entry.count == 1) {
                optionY = y + 35;
            }

            g.drawImage(PanelPainter.cachedSprite44, x + width / 2, y + rowHeight / 2 + 18, 3);

            // First half of the options goes in the left column, second half in the right
            for(int k = 0; k < length; ++k) {
                // When count is 2, each option takes two lines, with the ice label half a row
                // above optionY and the option half a row below: small font on the left, large
                // font on the right.
                if(entry.count == 2) {
                    if(k < length / 2) {
                        Fonts.smallFont.drawText(g, GameStrings.ice, x + width / 4, optionY - GameScreen3.rowHeight / 2, 2);
                        Fonts.smallFont.drawText(g, entry.options[k], x + width / 4, optionY + GameScreen3.rowHeight / 2, 2);
                    } else {
                        Fonts.largeFont.drawText(g, GameStrings.ice, x + width / 4 * 3, optionY - GameScreen3.rowHeight / 2, 2);
                        Fonts.largeFont.drawText(g, entry.options[k], x + width / 4 * 3, optionY + GameScreen3.rowHeight / 2, 2);
                    }
                } else if(k < length / 2) {
                    // selected 0 draws the left column outlined, and selected 1 does the same for
                    // the right column.
                    if(entry.selected == 0) {
                        PanelPainter.drawOutlinedText(g, entry.options[k], x + width / 4, optionY + 30 * (k % (length / 2)), 2, 6, 7);
                    } else {
                        Fonts.smallFont.drawText(g, entry.options[k], x + width / 4, optionY + 30 * (k % (length / 2)), 2);
                    }
                } else if(entry.selected == 1) {
                    PanelPainter.drawOutlinedText(g, entry.options[k], x + width / 4 * 3, optionY + 30 * (k % (length / 2)), 2, 4, 7);
                } else {
                    Fonts.largeFont.drawText(g, entry.options[k], x + width / 4 * 3, optionY + 30 * (k % (length / 2)), 2);
                }
            }

            // No divider follows the last entry; the divider is three pieces 40 apart starting 60
            // left of center, and the third is cut to a 38 by 5 region.
            if(j < entries5.size() - 1) {
                for(int part = 0; part < 3; ++part) {
                    if(part == 2) {
                        g.drawRegion(PanelPainter.cachedSprite43, 0, 0, 38, 5, 0, x + width / 2 - 60 + 80, y + rowHeight + 4, 0);
                    } else {
                        g.drawImage(PanelPainter.cachedSprite43, x + width / 2 - 60 + part * 40, y + rowHeight + 4, 0);
                    }
                }
            }

            y += rowHeight;
        }

        // Resetting the viewport drops the clip and scroll translate, so the button draws in
        // screen position; with pointer input no button is drawn here.
        GameScreen3.setupViewport(g);
        if(GameScreen3.hasPointerEvents) {
            return;
        } else {
            if(rightButton != null) {
                rightButton.render(g, rightButton.posX, rightButton.posY);
            }

        }
    }

    public final void reset() {
        scrollBar.reset();
        drawSlotIcons();
        activateSlot();
    }

    public final void activateSlot() {
        boolean moved = false;
        if(GameScreen3.isMoveKeyHeld(1)) {
            --extraHeight;
            GameScreen3.clearMoveKeys(1);
            moved = true;
        } else if(GameScreen3.isMoveKeyHeld(3)) {
            ++extraHeight;
            GameScreen3.clearMoveKeys(3);
            moved = true;
        }

        if(moved) {
            extraHeight = PanelPainter.clampIndex(extraHeight, entries5.size() - 1, false);
            if(GameScreen3.isLayoutVisible()) {
                // Scrolls so the bottom of the selected row sits at the middle of the clipped
                // height; with rowHeight 100, height 216 and extraHeight 1 the offset is 2 * 100 -
                // 100 = 100.
                scrollBar.setOffset((extraHeight + 1) * rowHeight - (height - 16) / 2);
            }
        }

        super.updateParent();
    }

    public final void drawSlotIcons() {
        scrollBar.update();
        // The tap is cleared after closing, so no other handler acts on it.
        if(GameScreen3.pointerTap && !GameScreen3.isPointerAt(posX, posY, width, height)) {
            GameScreen3.clearDialogs();
            GameScreen3.pointerTap = false;
            return;
        }
    }
}
