/*
 * Shows a scrolling list of option rows in a panel, with each row split into a left and a right
 * column of texts. activateSelected moves a selected row index with action keys 1 and 3, and with
 * a keyboard it scrolls so that row sits near the middle. updateWidgets lets the scrollbar follow
 * drags and closes everything on a tap outside the panel. draw clips to the panel interior and
 * shifts the content up by the scrollbar target.
 */
package game18;

public final class MessageScreen2 extends DialogPanel {
    public ObjectList messages;

    public MessageScreen2() {
        messages = new ObjectList((byte) 0);
    }

    public final void onDrag(int i, int j) {
        switch (i) {
            default:
                break;

            case -1:
                MainCanvas.closeAll();
                break;
        }
    }

    public final void draw(Canvas2D g) {
        drawScrollPanel(g, x, y, width, height);
        g.setClip(x + 10, y + 8, width - 20, height - 16);
        g.translate(0, -scrollbar.target);
        int rowY = y;
        int left = x + 5;
        for (int index = 0; index < messages.size(); index++) {
            OptionList menuOption = (OptionList) messages.get(index);
            // scrollOffset picks the header frame and the layout: 1 starts the text at rowY + 35
            // instead of rowY + 50, and 2 draws each option under a crew label rather than as a
            // stacked list.
            PanelRenderer.textureSlot98.drawFrame(menuOption.scrollOffset, left + width / 2, rowY + 20, 0, 3, g);
            int count = menuOption.options.length;
            int textY = rowY + 20 + 30;
            if (menuOption.scrollOffset == 1) {
                textY = rowY + 35;
            }
            g.drawImage(PanelRenderer.iconSprite44, left + width / 2, (rowY + rowHeight / 2) - 2 + 20, 3);
            for (int option = 0; option < count; option++) {
                if (menuOption.scrollOffset == 2) {
                    if (option < count / 2) {
                        Fonts.smallFont.drawText(g, UiText.crewLabel, left + width / 4, textY - MainCanvas.lineHeight / 2, 2);
                        Fonts.smallFont.drawText(g, menuOption.options[option], left + width / 4, textY + MainCanvas.lineHeight / 2, 2);
                    } else {
                        Fonts.titleFont.drawText(g, UiText.crewLabel, left + (width / 4) * 3, textY - MainCanvas.lineHeight / 2, 2);
                        Fonts.titleFont.drawText(g, menuOption.options[option], left + (width / 4) * 3, textY + MainCanvas.lineHeight / 2, 2);
                    }
                    continue;
                }
                // The first half of the options goes in the left quarter column and the rest in
                // the right, stacked 30 pixels apart. With 4 options, options 0 and 2 sit at textY
                // and options 1 and 3 at textY + 30. selectedIndex 0 or 1 makes the left or right
                // column glow.
                if (option < count / 2) {
                    if (menuOption.selectedIndex == 0) {
                        PanelRenderer.drawGlowText(g, menuOption.options[option], left + width / 4, textY + 30 * (option % (count / 2)), 2, 6, 7);
                    } else {
                        Fonts.smallFont.drawText(g, menuOption.options[option], left + width / 4, textY + 30 * (option % (count / 2)), 2);
                    }
                } else if (menuOption.selectedIndex == 1) {
                    PanelRenderer.drawGlowText(g, menuOption.options[option], left + (width / 4) * 3, textY + 30 * (option % (count / 2)), 2, 4, 7);
                } else {
                    Fonts.titleFont.drawText(g, menuOption.options[option], left + (width / 4) * 3, textY + 30 * (option % (count / 2)), 2);
                }
            }

            if (index < messages.size() - 1) {
                // A separator of three pieces spaced 40 pixels apart, with the third cut to 38 by
                // 5, goes under every row except the last.
                for (int segment = 0; segment < 3; segment++) {
                    if (segment == 2) {
                        g.drawRegion(PanelRenderer.iconSprite43, 0, 0, 38, 5, 0, (left + width / 2 - 60) + 80, rowY + rowHeight + 4, 0);
                    } else {
                        g.drawImage(PanelRenderer.iconSprite43, (left + width / 2 - 60) + segment * 40, rowY + rowHeight + 4, 0);
                    }
                }

            }
            rowY += rowHeight;
        }

        MainCanvas.resetClipToScreen(g);
        if (!MainCanvas.hasPointerEvents && rightWidget != null) {
            rightWidget.draw(g, rightWidget.posX, rightWidget.posY);
        }
    }

    public final void onReset() {
        // Settles the scrollbar before polling input, without calling the superclass reset.
        scrollbar.settle();
        updateWidgets();
        activateSelected();
    }

    public final void activateSelected() {
        boolean flag = false;
        if (MainCanvas.isActionHeld(1)) {
            columnWidth--;
            MainCanvas.releaseAction(1);
            flag = true;
        } else if (MainCanvas.isActionHeld(3)) {
            columnWidth++;
            MainCanvas.releaseAction(3);
            flag = true;
        }
        if (flag) {
            // Here columnWidth holds the selected row, clamped with the last row index as bound.
            // The expression (columnWidth + 1) * rowHeight - (height - 16) / 2 puts the row's
            // bottom edge at the centre of the visible area. For example, row 2 with rowHeight 60
            // and height 200 gives 180 - 92 = 88.
            columnWidth = PanelRenderer.clamp(columnWidth, messages.size() - 1, false);
            if (MainCanvas.keyboardAvailable()) {
                scrollbar.setValue((columnWidth + 1) * rowHeight - (height - 16) / 2);
            }
        }
        super.handleInputBase();
    }

    public final void updateWidgets() {
        scrollbar.trackDragPrimary();
        if (MainCanvas.pointerTapped && !MainCanvas.isPointerIn(x, y, width, height)) {
            MainCanvas.closeAll();
            MainCanvas.pointerTapped = false;
        }
    }
}
