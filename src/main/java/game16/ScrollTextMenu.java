/*
 * Draws a scrollable dialog of entries, each a header cell above text lines split into a left and
 * a right column, with separators between entries. update ticks the scroll bar and then calls
 * updateContent, which applies dragging and closes all dialogs when a click lands outside the
 * frame. It then calls handleInput, where up and down keys move the selected entry index kept in
 * extraHeight; on touch devices this also scrolls to that entry. handleAction closes all dialogs
 * on action -1.
 */
package game16;

public final class ScrollTextMenu extends Dialog
{
    /**
     * draw reads each element as TextLines: its index picks the header cell and layout, and its
     * selected value picks the highlighted column.
     */
    public ItemList entries;

    public ScrollTextMenu()
    {
        entries = new ItemList((byte) 0);
    }

    public final void handleAction(int action, int arg)
    {
        switch (action)
        {
            case -1:
                GameCanvas2.closeAllDialogs();
                break;
        }
    }

    public final void draw(Painter g)
    {
        drawFrame(g, width, height, x, y);

        // The clip is the frame inset 10 and 8 from its first two arguments and shrunk by 20 and
        // 16. Content is shifted up by the scroll offset, so rows are laid out without regard to
        // scrolling.
        g.setClip(width + 10, height + 8, x - 20, y - 16);
        g.translate(0, -scrollBar.offset);

        // Top of the current entry before scrolling; it grows by rowHeight per entry.
        int n = height;
        int left = width + 5;

        for (int i = 0; i < entries.size(); i++)
        {
           TextLines pagedMenuEntry = (TextLines)entries.get(i);

            Draw.headerStrip.drawCell(pagedMenuEntry.index, width + x / 2 + 5, n + 20, 0, 3, g);

            int j = pagedMenuEntry.lines.length;
            // Text starts 50 below the entry top, or 35 below it for index 1.
            int k = n + 20 + 30;
            if (pagedMenuEntry.index == 1) k = n + 35;

            g.drawImage(Draw.centerMarkImage, width + x / 2 + 5, n + rowHeight / 2 + 18, 3);

            for (int m = 0; m < j; m++)
            {
                // Index 2 entries draw each line under the crew word, both placed around k without
                // the 30-pixel step used below.
                if (pagedMenuEntry.index == 2)
                {
                    if (m < j / 2)
                    {
                        Fonts.leftSideFont.drawString(g, UiText.CrewWord, left + x / 4, k - GameCanvas2.lineHeight / 2, 2);
                        Fonts.leftSideFont.drawString(g, pagedMenuEntry.lines[m], left + x / 4, k + GameCanvas2.lineHeight / 2, 2);
                    }
                    else
                    {
                        Fonts.rightSideFont.drawString(g, UiText.CrewWord, left + x / 4 * 3, k - GameCanvas2.lineHeight / 2, 2);
                        Fonts.rightSideFont.drawString(g, pagedMenuEntry.lines[m], left + x / 4 * 3, k + GameCanvas2.lineHeight / 2, 2);
                    }
                }
                else if (m < j / 2)
                {
                    // selected 0 draws the left column as colored text and selected 1 does the
                    // same for the right column; any other value draws both columns plain.
                    if (pagedMenuEntry.selected == 0)
                    {
                        Draw.drawColoredText(g, pagedMenuEntry.lines[m], left + x / 4, k + 30 * (m % (j / 2)), 2, 6, 7);
                    }
                    else
                    {
                        Fonts.leftSideFont.drawString(g, pagedMenuEntry.lines[m], left + x / 4, k + 30 * (m % (j / 2)), 2);
                    }
                }
                else if (pagedMenuEntry.selected == 1)
                {
                    Draw.drawColoredText(g, pagedMenuEntry.lines[m], left + x / 4 * 3, k + 30 * (m % (j / 2)), 2, 4, 7);
                }
                else
                {
                    Fonts.rightSideFont.drawString(g, pagedMenuEntry.lines[m], left + x / 4 * 3, k + 30 * (m % (j / 2)), 2);
                }
            }

            // Separators go only between entries, not after the last: three pieces 40 apart,
            // starting 60 left of center, with the third cut to a 38 by 5 region.
            if (i < entries.size() - 1)
            {
                for (int m = 0; m < 3; m++)
                {
                    if (m == 2)
                    {
                        g.drawRegion(Draw.separatorImage, 0, 0, 38, 5, 0, left + x / 2 - 60 + 40 * 2, n + rowHeight + 4, 0);
                    }
                    else
                    {
                        g.drawImage(Draw.separatorImage, left + x / 2 - 60 + m * 40, n + rowHeight + 4, 0);
                    }
                }
            }

            n += rowHeight;
        }

        GameCanvas2.setClipToScreen(g);

        // The OK soft key is drawn only when there is no pointer input.
        if ((!GameCanvas2.hasPointerEvents) && (okSlot != null))
        {
            okSlot.draw(g, okSlot.posX, okSlot.posY);
        }
    }

    public final void update()
    {
        // The scroll bar ticks first, then drag and outside clicks are handled, then keys.
        scrollBar.tick();
        updateContent();
        handleInput();
    }

    public final void handleInput()
    {
        boolean flag = false;

        if (GameCanvas2.isDirectionKeyHeld(1))
        {
            extraHeight -= 1;
            GameCanvas2.clearDirectionKeys(1);
            flag = true;
        }
        else if (GameCanvas2.isDirectionKeyHeld(3))
        {
            extraHeight += 1;
            GameCanvas2.clearDirectionKeys(3);
            flag = true;
        }

        if (flag)
        {
            // Clamped against the last entry index after every move.
            extraHeight = Draw.clampIndex(extraHeight, entries.size() - 1, false);
            if (GameCanvas2.canUseTouch()) {
                // Scrolls so the selected row's lower edge sits half the clip height down. With
                // extraHeight 2, rowHeight 100 and y 216, the target is 3*100 - 100 = 200.
                scrollBar.scrollTo((extraHeight + 1) * rowHeight - (y - 16) / 2);
            }
        }
        super.handleInputBase();
    }

    public final void updateContent()
    {
        scrollBar.updateDrag();
        if ((GameCanvas2.pointerClicked) && (!GameCanvas2.isPointerInside(width, height, x, y)))
        {
            // A click outside the frame closes all dialogs and is consumed, so no later check
            // reacts to it.
            GameCanvas2.closeAllDialogs();
            GameCanvas2.pointerClicked = false;
        }
    }
}
