/*
 * A popup that lists MenuData rows in a framed, clipped area that can scroll. Each row shows an
 * icon chosen by its count, a header image and its options split into two columns. The column
 * named by selection is drawn outlined. spacing marks the focused row: the up and down directions
 * move it, and when touch is usable the scroll bar is set to center that row. Releasing the
 * pointer outside the frame, or releasing the close widget, closes all popups. reset updates the
 * scroll bar, then hover, then keys, in that order.
 */
package game15;

public final class ScrollPanel extends Popup {
    public ObjectList pages = new ObjectList((byte) 0);

    @Override
    public final void onRelease(int id, int arg) {
        switch (id) {
            default:
                break;
            case -1:
                GameMain.closeAllPopups();
                break;
        }
    }

    @Override
    public final void paint(Painter c) {
        drawFramedPanel(c, x, y, width, height);

        // The clip is inset 10 pixels left and right and 8 pixels top and bottom. Shifting up by
        // the scroll offset lets rows be laid out at unscrolled positions starting at y, one
        // rowHeight apart.
        c.setClip(x + 10, y + 8, width - 20, height - 16);
        c.translate(0, -scrollBar.offset);

        int elementX = x + 5;
        int elementY = y;

        for (int i = 0; i < pages.size(); ++i) {
            MenuData menuData = (MenuData) pages.get(i);

            PanelRenderer.icon98.drawIcon(menuData.count, elementX + width / 2, elementY + 20, 0, 3, c);
            int count = menuData.options.length;

            // Options start 50 pixels below the row top, or 35 when count is 1.
            int centerY = elementY + 20 + 30;

            if (menuData.count == 1) {
                centerY = elementY + 35;
            }

            int itemHeight = 30;
            c.drawImage(PanelRenderer.panelImage44, elementX + width / 2, elementY + rowHeight / 2 + 18, 3);

            // The first half of the options goes in the left column at a quarter of the width and
            // the rest in the right column at three quarters. j % (count/2) gives the line within
            // a column: with 6 options, j=4 gives 1, so that option is drawn 30 pixels below
            // centerY. When count is 2, each option is instead drawn under the crew label, in the
            // small font on the left and the large font on the right.
            for (int j = 0; j < count; ++j) {
                if (menuData.count == 2) {
                    if (j < count / 2) {
                        Fonts.smallFont.drawText(c, GameStrings.crewLabel, elementX + width / 4, centerY - GameMain.lineHeight / 2, 2);
                        Fonts.smallFont.drawText(c, menuData.options[j], elementX + width / 4, centerY + GameMain.lineHeight / 2, 2);
                    } else {
                        Fonts.largeFont.drawText(c, GameStrings.crewLabel, elementX + width / 4 * 3, centerY - GameMain.lineHeight / 2, 2);
                        Fonts.largeFont.drawText(c, menuData.options[j], elementX + width / 4 * 3, centerY + GameMain.lineHeight / 2, 2);
                    }
                } else if (j < count / 2) {
                    if (menuData.selection == 0) {
                        PanelRenderer.drawOutlinedText(
                                c,
                                menuData.options[j],
                                elementX + width / 4,
                                centerY + itemHeight * (j % (count / 2)),
                                2,
                                6,
                                7);
                    } else {
                        Fonts.smallFont.drawText(c, menuData.options[j], elementX + width / 4, centerY + itemHeight * (j % (count / 2)), 2);
                    }
                } else if (menuData.selection == 1) {
                    PanelRenderer.drawOutlinedText(
                            c,
                            menuData.options[j],
                            elementX + width / 4 * 3,
                            centerY + itemHeight * (j % (count / 2)),
                            2,
                            4,
                            7);
                } else {
                    Fonts.largeFont.drawText(c, menuData.options[j], elementX + width / 4 * 3, centerY + itemHeight * (j % (count / 2)), 2);
                }
            }

            // A divider follows every row except the last. It has three pieces 40 pixels apart,
            // starting 60 left of center, and the third piece is a 38x5 region of the same image.
            if (i < pages.size() - 1) {
                for (int j = 0; j < 3; ++j) {
                    if (j == 2) {
                        c.drawRegion(PanelRenderer.panelImage43, 0, 0, 38, 5, 0, elementX + width / 2 - 60 + 80, elementY + rowHeight + 4, 0);
                    } else {
                        c.drawImage(PanelRenderer.panelImage43, elementX + width / 2 - 60 + j * 40, elementY + rowHeight + 4, 0);
                    }
                }
            }
            elementY += rowHeight;
        }

        GameMain.applyCamera(c);
        if (!GameMain.touchEnabled && secondaryWidget != null) {
            secondaryWidget.drawAt(c, secondaryWidget.posX, secondaryWidget.posY);
        }
    }

    @Override
    public final void reset() {
        this.scrollBar.reset();

        updateHover();

        handleKeys();
    }

    @Override
    public final void handleKeys() {
        // Direction 1 moves the focus up a row and direction 3 moves it down. The new value is
        // passed to clampIndex together with the last row index.
        boolean moved = false;
        if (GameMain.isDirectionHeld(1)) {
            spacing--;
            GameMain.releaseDirection(1);
            moved = true;
        } else if (GameMain.isDirectionHeld(3)) {
            spacing++;
            GameMain.releaseDirection(3);
            moved = true;
        }

        if (moved) {
            this.spacing = PanelRenderer.clampIndex(this.spacing, pages.size() - 1, false);

            if (GameMain.canUseTouch()) {
                // The usable height excludes the 8-pixel inset top and bottom. With rowHeight 100,
                // height 216 and spacing 2, the offset is 3*100 - 200/2 = 200.
                final int h = (height - 8 * 2);
                this.scrollBar.setOffset((spacing + 1) * rowHeight - h / 2);
            }
        }

        super.updateBase();
    }

    @Override
    public final void updateHover() {
        this.scrollBar.update();
        // A release inside the frame is left in pointerReleased for other handlers. A release
        // outside closes the popup and is consumed.
        if (GameMain.pointerReleased && !GameMain.isPointerAt(x, y, width, height)) {
            GameMain.closeAllPopups();
            GameMain.pointerReleased = false;
        }
    }
}
