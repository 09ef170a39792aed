/*
 * Lets the player switch background music and sound effects, which are held in ToggleFlags.flagA
 * and flagB. extraWidth serves as the cursor over the two rows, at 0 or 1. Keys and pointer taps
 * both flip the flags immediately. Action 12 saves both flags as two bytes (1 or 0) under
 * "MAIN_SOUND" and closes the dialog.
 */
package game17;

public final class SoundOptionsScreen extends Dialog {
    public final void onMouseUp(int i, int tag) {
        switch (i) {
            default:
                return;

            case 12: // '\f'
                // Byte 0 holds the music flag and byte 1 the effects flag, so whatever reads the
                // saved data must use the same order.
                byte[] abyte0 = new byte[2];
                abyte0[0] = (byte) (ToggleFlags.flagA ? 1 : 0);
                abyte0[1] = (byte) (ToggleFlags.flagB ? 1 : 0);
                MathUtil.saveBytes("MAIN_SOUND", abyte0);
                Dialog.closeDialog();
                return;
        }
    }

    public final void paint(GraphicsWrapper graphics) {
        int x,y,i,j;
        GameCanvas2.resetTranslation(graphics);
        int fieldY = this.itemHeight;
        int col1 = this.itemWidth + 20;
        y = 0;
        // The panel and clip area are centred on currentWidth, which the grow and shrink calls
        // animate.
        PanelRenderer.drawScrollPanel(graphics, TouchGameCanvas.centerX - this.currentWidth / 2, fieldY, this.currentWidth, this.itemY, 0);
        graphics.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, y, this.currentWidth, TouchGameCanvas.screenHeight);
        fieldY += 12;
        graphics.setColor(-805042);
        graphics.fillRoundRect(this.itemWidth + 10, fieldY, this.itemX - 20, 16);
        fieldY += 3;
        PanelRenderer.drawOutlinedText(graphics, UiStrings.soundLabel, this.itemWidth + this.itemX / 2, fieldY, 2, 6, 5);

        fieldY += this.lineSpacing;
        if (GameCanvas2.isTouchControlOn()) {
            x = col1;
            i = fieldY - this.lineSpacing / 4 - 1;
            j = 58 + this.lineSpacing;
            // The highlight moves down by one lineSpacing per cursor row. With lineSpacing 20, row
            // 1 is highlighted 20 pixels below row 0.
            y = i + this.lineSpacing * this.extraWidth;
            graphics.setColor(-2458);
            graphics.fillRect(x - this.lineSpacing / 2 + this.padding / 2, y, j - this.padding / 2, this.lineSpacing);
        }
        graphics.drawImage(PanelRenderer.checkboxImage, col1, fieldY + 5, 3);
        Fonts.smallFont.drawText(graphics, UiStrings.backgroundMusicLabel, col1 + 12, fieldY, 0);

        if (ToggleFlags.flagA) {
            PanelRenderer.checkMarkSprite.drawIcon(2, col1, fieldY + 5, 0, 3, graphics);
        }
        fieldY += this.lineSpacing;

        graphics.drawImage(PanelRenderer.checkboxImage, col1, fieldY + 5, 3);
        if (ToggleFlags.flagB) {
            PanelRenderer.checkMarkSprite.drawIcon(2, col1, fieldY + 5, 0, 3, graphics);
        }
        Fonts.smallFont.drawText(graphics, UiStrings.effectsLabel, col1 + 12, fieldY, 0);

        if (this.items != null) {
            for (int k = 0; k < this.items.size(); k++) {
                Widget widget = (Widget) this.items.get(k);
                widget.draw(graphics, widget.anchorX, widget.anchorY);
            }
        }
    }

    /**
     * Unlike the player menu, this screen advances its toast before the dismissed check, so the
     * toast keeps ticking while the dialog closes.
     */
    public final void update() {
        tickToast();
        if (this.dismissed) {
            shrinkWidth();
            return;
        }
        growWidth();
        if (GameCanvas2.isTouchControlOn()) {
            useQuickItem();
        }
        updateWidgets();
    }

    public final void useQuickItem() {
        if (GameCanvas2.isDirectionPressed(1)) {
            // Direction 1 can lower the cursor only to 0, and direction 3 can raise it only from 0
            // to 1. This keeps the cursor on the two checkbox rows.
            if (this.extraWidth > 0) {
                this.extraWidth--;
            }
            GameCanvas2.clearDirection(1);
        } else if (GameCanvas2.isDirectionPressed(3)) {
            if (this.extraWidth <= 0) {
                this.extraWidth++;
            }
            GameCanvas2.clearDirection(3);
        } else if (GameCanvas2.isDirectionPressed(0) || GameCanvas2.isDirectionPressed(2)) {
            if (this.extraWidth == 0) {
                ToggleFlags.flagA = !ToggleFlags.flagA;

            } else if (this.extraWidth == 1) {
                ToggleFlags.flagB = !ToggleFlags.flagB;
            }
            GameCanvas2.clearDirection(0);
            GameCanvas2.clearDirection(2);
        } else if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((Widget) this.items.get(this.selectedIndex)).activate();
            }
        }
        applySelection();
    }

    public final void updateWidgets() {
        int x, y, w, h;
        x = this.itemWidth;
        // This works out to itemHeight + 15 + lineSpacing - lineSpacing/4, which matches paint's
        // first-row position minus a quarter row. For example, with lineSpacing 20 the tap zone
        // starts at itemHeight + 30, and the music text sits at itemHeight + 35.
        y = this.itemHeight + (15 + this.lineSpacing - this.lineSpacing / 4);
        w = 80;
        h = this.lineSpacing;

        // A single tap flips at most one flag, because the second row is tested only when the
        // first one misses.
        if (GameCanvas2.wasPointerTappedIn(x + 10, y, w, h)) {
            ToggleFlags.flagA = !ToggleFlags.flagA;

        } else if (GameCanvas2.wasPointerTappedIn(x + 10, y + this.lineSpacing, w, h)) {
            ToggleFlags.flagB = !ToggleFlags.flagB;
        }
        super.updateWidgets();
    }
}
