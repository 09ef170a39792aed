/*
 * Shows a scrollable dialog that lists TextMenu entries, one per rowHeight band, each with a
 * header and its items in two columns, and dotted separators between rows. update runs the scroll
 * bar, then pointer input, then keys. Up and down keys move a selected entry index kept in
 * extraHeight and scroll to it. Drawing is clipped to the panel's inner area and shifted by the
 * scroll bar's offset. The close action and any pointer release outside the panel call
 * PirateGame.closeAllDialogs.
 */
package game26;

public final class DialogWidget extends Dialog {

    // init dialog with an empty entry list
    public DialogWidget() {
        this.entries = new ObjectList((byte) 0);
    }

    // on release of the close action close all dialogs
    public final void onRelease(int key, int y) {
        switch (key) {
            case -1:
                PirateGame.closeAllDialogs();
                break;
        }
    }

    // draw the dialog tabs and menus
    public final void render(GraphicsWrapper c) {

        drawAltFramedPanel(c, this.posX, this.posY, this.width, this.height);
        
        // begin scrollable area
        c.setClip(this.posX + 10, this.posY + 8, this.width - 20, this.height - 16);

        // Shift y
        c.translate(0, -this.scrollBar.scrollOffset);

        // Draw menu
        int newY = this.posY;
        int menuX = this.posX + 5;
        for (int i = 0; i < this.entries.size(); i++) {
            TextMenu menu = (TextMenu)this.entries.get(i);

            // Draw header
            InterfaceDrawer.largeFont.drawText(menu.scrollOffset, menuX + this.width / 2, newY + 20, 0, 3, c);

            // Draw options
            int currentY = newY + 20 + 30;
            // role is the item count. The first role/2 items go in the left column at a quarter of
            // the width and the rest go in the right column at three quarters, each 30 pixels
            // below the one before. With four items, items 0 and 1 sit at currentY and currentY+30
            // on the left, and items 2 and 3 sit at the same heights on the right.
            int role = menu.items.length;
            // A menu whose scrollOffset is 1 starts its items at newY + 35 instead of newY + 50.
            if (menu.scrollOffset == 1) currentY = newY + 35;
            c.drawImage(InterfaceDrawer.uiSprite44, menuX + this.width / 2, newY + this.rowHeight / 2 + 18, 3);
            for (int m = 0; m < role; m++) {
                // When scrollOffset is 2, each item is two lines, the ice label above and the item
                // text below, centred on currentY and not stepped by 30.
                if(menu.scrollOffset == 2)
                    if (m < role / 2) {
                        Fonts.smallFont.drawText(c, Strings.iceLabel, menuX + this.width / 4, currentY - PirateGame.lineHeight / 2, 2);
                        Fonts.smallFont.drawText(c, ((TextMenu)this.entries.get(i)).items[m], menuX + this.width / 4, currentY + PirateGame.lineHeight / 2, 2);
                    }
                    else {
                        Fonts.mediumFont.drawText(c, Strings.iceLabel, menuX + this.width / 4 * 3, currentY - PirateGame.lineHeight / 2, 2);
                        Fonts.mediumFont.drawText(c, ((TextMenu)this.entries.get(i)).items[m], menuX + this.width / 4 * 3, currentY + PirateGame.lineHeight / 2, 2);
                    }
                else if (m < role / 2) {
                    // selectedIndex 0 draws the left column outlined and selectedIndex 1 draws the
                    // right column outlined; otherwise plain fonts are used.
                    if (((TextMenu)this.entries.get(i)).selectedIndex == 0) {
                        InterfaceDrawer.drawOutlinedText(c, ((TextMenu)this.entries.get(i)).items[m], menuX + this.width / 4, currentY + 30 * (m % (role / 2)), 2, 6, 7);
                    }
                    else {
                        Fonts.smallFont.drawText(c, ((TextMenu)this.entries.get(i)).items[m], menuX + this.width / 4, currentY + 30 * (m % (role / 2)), 2);
                    }
                }
                else if (((TextMenu)this.entries.get(i)).selectedIndex == 1) {
                    InterfaceDrawer.drawOutlinedText(c, ((TextMenu)this.entries.get(i)).items[m], menuX + this.width / 4 * 3, currentY + 30 * (m % (role / 2)), 2, 4, 7);
                }
                else {
                    Fonts.mediumFont.drawText(c, ((TextMenu)this.entries.get(i)).items[m], menuX + this.width / 4 * 3, currentY + 30 * (m % (role / 2)), 2);
                }
            }

            // dot separator
            if (i < this.entries.size() - 1) {
                // Three separator pieces start 60 pixels left of centre, 40 apart; the third is
                // only a 38-by-5 region of the sprite.
                for (int j = 0; j < 3; j++) {
                    if (j == 2) {
                        c.drawRegion(InterfaceDrawer.uiSprite43, 0, 0, 38, 5, 0, menuX + this.width / 2 - 60 + 80, newY + this.rowHeight + 4, 0);
                    }
                    else {
                        c.drawImage(InterfaceDrawer.uiSprite43, menuX + this.width / 2 - 60 + j * 40, newY + this.rowHeight + 4, 0);
                    }
                }
            }

            newY += this.rowHeight;
        }

        // end scroll area
        PirateGame.translateGraphics(c);

        // draw the right panel button on non-pointer devices
        if (!PirateGame.hasPointerEvents && this.rightPanel != null) {
            this.rightPanel.draw(c, this.rightPanel.x, this.rightPanel.y);
        }

    }

    // update dialog
    public final void update() {
        this.scrollBar.updateScroll();
        this.updateHover();
        this.activateSelected();
    }

    // on key press update menu
    public final void activateSelected() {
        // Move group 1 decrements the selected index and group 3 increments it; releasing the
        // group makes one press move one step.
        boolean enabled = false;

        // Handle keypresses
        if (PirateGame.isMoveGroupHeld(1)) {
            this.extraHeight--;
            PirateGame.releaseMoveGroup(1);
            enabled = true;
        }
        else if (PirateGame.isMoveGroupHeld(3)) {
            this.extraHeight++;
            PirateGame.releaseMoveGroup(3);
            enabled = true;
        }

        // Update menu entries
        if (enabled) {
            // The index is clamped against the last entry. When input is ready, the scroll places
            // the selected row's lower edge half the clip height below the panel top: with
            // rowHeight 60, height 136 and index 2, the offset is 3*60 - 60 = 120.
            this.extraHeight = InterfaceDrawer.clamp(this.extraHeight, this.entries.size() - 1, false);
            if (PirateGame.isInputReady()) {
                this.scrollBar.setScrollOffset((this.extraHeight + 1) * this.rowHeight - (this.height - 16) / 2);
            }
        }
        super.handleInputBase();
    }

    // on pointer release outside the dialog close it
    public final void updateHover() {
        // Clearing pointerReleased keeps later handlers from acting on the same release.
        this.scrollBar.handleDrag();
        if (PirateGame.pointerReleased && !PirateGame.isPointerAt(this.posX, this.posY, this.width, this.height)) {
            PirateGame.closeAllDialogs();
            PirateGame.pointerReleased = false;
        }
    }

    public ObjectList entries;

}
