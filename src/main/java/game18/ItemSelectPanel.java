/*
 * Shows a list of entries as a grid of four square cells per row, rowHeight (46) wide, and handles
 * picking and confirming one. setup must run first: it stores the mode in spacing, sizes and
 * centres the dialog, adds a scroller for twelve or more entries, and builds the action button (id
 * 14) and the close button. In mode 0, button 14 sends the childMode byte at once; in select mode
 * the picked index lives in columnWidth (-1 for none), button 14 opens a confirm popup, and that
 * popup's button 16 sends the choice and closes every dialog.
 */
package game18;

// Item grid dialog, four items per row; in select mode one item can be picked and confirmed.
// spacing controls which interaction mode.
public final class ItemSelectPanel extends DialogPanel {

    private Character2[] items29;
    /**
     * Height of the title strip; the list box starts at y + headerHeight2 + 10, and draw,
     * updateWidgets and the scroller all derive the list area from it.
     */
    private int headerHeight2 = 22;
    private Item source;
    private static byte selectMode;

    static { Static.regClass(8); cinitclone(); }
    public static void initSelectMode() { selectMode = 1; }
    public static void cinitclone() { Class229.add(117); initSelectMode(); }

    public final void setup(byte mode, String title, Character2[] list, String leftButtonLabel, Item item) {
        spacing = mode;
        items29 = list;
        titleText = title;
        source = item;
        rowHeight = 46;
        headerHeight2 = 22;
        width = 212;
        if (width > GameCanvas.screenWidth) width = GameCanvas.screenWidth;
        // Fewer than four entries shrink the width to fit: three give 3*46+28 = 166.
        if (list.length < 4) width = list.length * 46 + 28;
        // One row per four entries plus one more: five entries give (4/4+2)*46+5 = 143, while
        // twenty would give 281 and are cut to 200.
        height = ((list.length - 1) / 4 + 2) * 46 + 5;
        if (height > 200) height = 200;
        targetHeight = width;
        x = GameCanvas.centerX - (width / 2);
        y = GameCanvas.centerY - (height / 2) - 5;
        // For twenty entries at height 200, the visible list is 200-22-11-10 = 157 pixels and the
        // scroll range is 5*46 - 152 = 78.
        if (list.length / 4 >= 3) {
            int sy = height - headerHeight2 - (headerHeight2 / 2) - 10;
            scrollbar = new DragScroller(x, y + headerHeight2 + 10, width, sy, (((list.length - 1) / 4 + 1) * rowHeight) - ((sy - 5)), false);
        }
        Button buy = new Button(leftButtonLabel, 14, 0, this);
        items.add(buy);
        footerButton = new Button(UiText.closeLabel, 10, this);
        if (spacing == selectMode) footerButton = new Button(UiText.closeLabel, -1, this);
        items.add(footerButton);
        if (MainCanvas.keyboardAvailable()) {
            confirmButton = buy;
            rightWidget = footerButton;
            footerButton = PanelRenderer.positionWidget(footerButton, 2);
        }
        if (MainCanvas.hasPointerEvents) footerButton.configure(x + width - 20, y + 19, InfoPanel.fontSmall, "");
        PanelRenderer.positionWidget(buy, 0);
        currentHeight = width;
        // -1 means nothing is picked yet; keyboard steps and taps replace it with a valid index.
        columnWidth = -1;
    }

    @Override
    public final void onDrag(int whichButton, int childMode) {
        switch (whichButton) {
            case 14:
                if (spacing == 0) {
                    OutgoingPackets.getInstance().sendByteSeventeen((byte) childMode);
                    return;
                }
                if (spacing == selectMode) {
                    // A pick outside 0 to length-1, including the initial -1, shows the
                    // no-selection message instead of the popup.
                    if (columnWidth >= 0 && columnWidth <= items29.length - 1) {
                        // Prompt placeholders: the picked entry's name, then the source item's
                        // baseName.
                        String[] ph = new String[] { items29[columnWidth].name, source.baseName };
                        ObjectList ch = new ObjectList();
                        ch.add(new Button(UiText.confirmLabel, 16, this));
                        MainCanvas.showPopup(Screens.format(UiText.pickItemFromBoxPrompt, ph), ch, true);
                    } else {
                        MainCanvas.showMessage(UiText.noItemSelectedMessage);
                    }
                }
                return;
            case 16:
                if (source != null) {
                    // Sends the source item's code and category with the picked index as a byte;
                    // the dialogs close whether or not a source was given.
                    OutgoingPackets.getInstance().sendShortTwoBytesB(source.code, source.category, (byte) columnWidth);
                }
                MainCanvas.closeAll();
                return;
        }
        super.onDrag(whichButton, childMode);
    }

    @Override
    public final void draw(Canvas2D g) {
        PanelRenderer.drawCurvedFrame(g, GameCanvas.centerX - (currentHeight / 2), y, currentHeight, height, 0);
        MainCanvas.resetClipToScreen(g);
        int listY = y + headerHeight2 + 10;
        g.setColor(-805042);
        g.fillRoundRect(x + 20, y + 12, width - 40, 16);
        PanelRenderer.drawGlowText(g, titleText, x + (width / 2), y + 15, 2, 6, 5);
        PanelRenderer.drawFramedBox(g, x + 10, listY, width - 20, (height - headerHeight2 - (headerHeight2 / 2) - 10), (byte) 0, 4);
        g.setClip(GameCanvas.centerX - (currentHeight / 2), listY + 2, currentHeight, height - headerHeight2 - (headerHeight2 / 2) - 14);
        // Shifting by the scroll target lets the same cell coordinates serve every scroll
        // position, while the clip above hides what leaves the list box.
        if (scrollbar != null) g.translate(0, -scrollbar.target);
        // With a scroll target of 78, rows 1 to 5 are drawn: 78/46 = 1 and (78+23)/46 + 4 = 6.
        for (int i = 0; i < items29.length; ++i) {
            // only rows near the visible scroll window are drawn
            if (scrollbar == null || (i / 4 >= (scrollbar.target / rowHeight)
                && i / 4 < ((scrollbar.target + (rowHeight / 2)) / rowHeight) + 4)) {
                // Cell centre: entry 5 sits in column 1, row 1, so its centre is x+85 across and
                // listY+74 down.
                int col = x + 14 + (rowHeight / 2) + (i % 4) * rowHeight + 2;
                int row = listY + (rowHeight / 2) + (i / 4) * rowHeight + 5;
                Character2 p = items29[i];
                int border = 1;
                int fill = -8628420;
                // An entry with mode 1, or the picked cell in select mode, gets the thicker border
                // and the second fill colour.
                if (p.mode == 1 || (spacing == selectMode && columnWidth == i)) {
                    border = 2;
                    fill = -14689466;
                }
                PanelRenderer.drawInsetBox(g, col - (rowHeight / 2), row - (rowHeight / 2), rowHeight - 4, rowHeight - 4, border);
                if (p.count >= 0) {
                    p.draw(g, col + 3, row - 8);
                    // Mode 2 shows frame 4 of the shared icon sheet in place of the count.
                    if (p.mode == 2) {
                        DialogPanel.secondaryIconSheet.drawFrame(4, col - 9, row - 8, 0, 3, g);
                    } else {
                        Fonts.smallFont.drawText(g, "" + p.count, col - 13, row - 12, 2);
                    }
                    g.setColor(fill);
                    g.fillRoundRect(col - (rowHeight / 2) + 2, row + (rowHeight / 2) - 15, rowHeight - 8, 10);
                    Fonts.labelFont.drawText(g, p.name, col - 2, row + (rowHeight / 2) - 16, 2);
                }
            }
        }
        MainCanvas.resetClipToScreen(g);
        for (int i = 0; i < items.size(); ++i) {
            Button b = (Button) items.get(i);
            b.draw(g, b.posX, b.posY);
        }
    }

    @Override
    public final void onReset() {
        if (scrollbar != null) scrollbar.settle();
        if (closing) {
            shrink();
            return;
        }
        updateGrowth();
        if (MainCanvas.keyboardAvailable()) activateSelected();
        updateWidgets();
    }

    public final void activateSelected() {
        if (scrollbar != null) {
            if (MainCanvas.isActionHeld(1)) {
                MainCanvas.releaseAction(1);
                scrollbar.setValue(scrollbar.value - MainCanvas.lineHeight);
            } else if (MainCanvas.isActionHeld(3)) {
                MainCanvas.releaseAction(3);
                scrollbar.setValue(scrollbar.value + MainCanvas.lineHeight);
            }
        }
        if (spacing == selectMode) {
            if (MainCanvas.isActionHeld(0)) {
                MainCanvas.releaseAction(0);
                if (columnWidth > 0) --columnWidth;
                // For a non-empty list either direction from -1 lands on 0, since the right step
                // also passes its bound check.
                if (columnWidth == -1) columnWidth = 0;
            } else if (MainCanvas.isActionHeld(2)) {
                MainCanvas.releaseAction(2);
                if (columnWidth < items29.length - 1) ++columnWidth;
            }
        }
        handleInputBase();
    }

    @Override
    public final void updateWidgets() {
        if (scrollbar != null) scrollbar.trackDragPrimary();
        if (spacing == selectMode) {
            // Same list origin as draw minus the scroll target, so tap boxes follow the scrolled
            // cells.
            int listY = y + headerHeight2 + 10 - (scrollbar != null ? scrollbar.target : 0);
            // Only a tap inside the list's clip, as draw() sets it, can pick a cell.
            int clipY = y + headerHeight2 + 12;
            for (int i = 0; i < items29.length; ++i) {
                int col = x + 14 + (i % 4) * rowHeight + 2;
                int row = listY + (i / 4) * rowHeight + 5;
                // The tap is not consumed here, so super.updateWidgets still sees it; the pointer
                // must also be inside the list clip used by draw.
                if (MainCanvas.isClickedIn(col, row, rowHeight, rowHeight) && MainCanvas.pointerY >= clipY && MainCanvas.pointerY < clipY + height - headerHeight2 - (headerHeight2 / 2) - 14) columnWidth = i;
            }
        }
        super.updateWidgets();
    }

    public static void clears() { selectMode = 0; }
}
