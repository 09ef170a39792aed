/*
 * Shows a popup with two on/off rows for the sound and music flags kept in GameFlags, and writes
 * both flags to the "MAIN_SOUND" file when command 12 is released. Each frame, reset grows or
 * shrinks the popup; while open it runs handleKeys (only when GameMain.canUseTouch() is true) and
 * then updateHover. In handleKeys the spacing field is the focused row (0 or 1), which arrow keys
 * move and left/right toggle; updateHover toggles a row from pointer input; paint draws the rows
 * from the current flags.
 */
package game15;

public final class SoundOptionsScreen extends Popup {
    @Override
    public final void onRelease(int command, int value) {
        byte[] data;
        switch (command) {
            // Any other command is ignored, so the flags change in memory but are saved only
            // through this path.
            case 12: {
                // persist both sound flags
                data = new byte[2];
                // Byte 0 holds soundEnabled and byte 1 holds musicEnabled, as 1 for on and 0 for
                // off; whatever reads MAIN_SOUND must use the same order.
                data[0] = ((byte)(GameFlags.soundEnabled ? 1 : 0));
                data[1] = ((byte)(GameFlags.musicEnabled ? 1 : 0));
                MathUtil.saveFile("MAIN_SOUND", data);
                Popup.closeDialog();
                return;
            }
        }
    }

    @Override
    public final void paint(Painter g) {
        GameMain.applyCamera(g);
        int ty = this.y;
        int tx = this.x + 20;
        PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, ty, this.currentWidth, this.height, 0);
        // The clip keeps drawing inside the panel's current width, which can differ from width
        // while the popup grows or shrinks.
        g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);
        ty += 12;
        g.setColor(0xFFF3B74E);
        g.fillRoundRect(this.x + 10, ty, this.width - 20, 16);
        PanelRenderer.drawOutlinedText(g, GameStrings.soundLabel, this.x + this.width / 2, ty += 3, 2, 6, 5);
        ty += this.rowHeight;
        if (GameMain.canUseTouch()) {
            // highlight the focused row
            int rowTop = ty - this.rowHeight / 4 - 1;
            int rowOffset = this.spacing * this.rowHeight;
            int left = tx;
            int rowHeight = this.rowHeight;
            int pad = this.padding;
            g.setColor(0xFFFFF666);
            g.fillRect(left - rowHeight / 2 + pad / 2, rowTop + rowOffset, rowHeight + 58 - pad / 2, rowHeight);
        }
        g.drawImage(PanelRenderer.panelImage23, tx, ty += 5, 3);
        Fonts.defaultFont.drawText(g, GameStrings.musicLabel, tx + 12, ty - 5, 0);
        // The tick on the first row follows soundEnabled, and the tick on the second row follows
        // musicEnabled, whatever labels are drawn beside them.
        if (GameFlags.soundEnabled) {
            PanelRenderer.icon74.draw(2, tx, ty, 0, 3, g);
        }
        // Advancing ty by one rowHeight puts the second checkbox under the first, matching the
        // second hit rect in updateHover.
        g.drawImage(PanelRenderer.panelImage23, tx, ty += this.rowHeight, 3);
        if (GameFlags.musicEnabled) {
            PanelRenderer.icon74.draw(2, tx, ty, 0, 3, g);
        }
        Fonts.defaultFont.drawText(g, GameStrings.effectsLabel, tx + 12, ty - 5, 0);
        if (this.components != null) {
            int index;
            for (index = 0; index < this.components.size(); ++index) {
                Widget widget = (Widget)this.components.get(index);
                widget.drawAt(g, widget.posX, widget.posY);
            }
        }
    }

    @Override
    public final void reset() {
        this.updateFlash();
        if (this.closing) {
            this.shrink();
            return;
        }
        this.grow();
        if (GameMain.canUseTouch()) {
            this.handleKeys();
        }
        this.updateHover();
    }

    @Override
    public final void handleKeys() {
        // Direction 1 moves focus up and direction 3 moves it down. From 0, direction 1 does
        // nothing and direction 3 gives 1; from 1, direction 3 does nothing. This keeps spacing at
        // 0 or 1, provided it starts there.
        if (GameMain.isDirectionHeld(1)) {
            if (this.spacing > 0) {
                --this.spacing;
            }
            // Releasing the direction after handling it makes one press move focus by only one
            // row, not one row per frame.
            GameMain.releaseDirection(1);
        } else if (GameMain.isDirectionHeld(3)) {
            if (this.spacing <= 0) {
                ++this.spacing;
            }
            GameMain.releaseDirection(3);
        } else if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
            if (this.spacing == 0) {
                GameFlags.soundEnabled = !GameFlags.soundEnabled;
            } else if (this.spacing == 1) {
                GameFlags.musicEnabled = !GameFlags.musicEnabled;
            }
            GameMain.releaseDirection(0);
            GameMain.releaseDirection(2);
        } else {
            // Key 5 activates the widget at selected; the bounds check skips activation when
            // selected is past the end of the list.
            if (GameMain.keyState[5]) {
                GameMain.clearKeyStateAt(5);
                if (this.components != null && this.selected < this.components.size()) {
                    Widget widget = (Widget)this.components.get(this.selected);
                    widget.activate();
                }
            }
        }
        this.layoutItems();
    }

    @Override
    public final void updateHover() {
        int ty = this.y;
        int tx = this.x;
        // This gives the top of the first hit row, equal to the paint code's row top plus one
        // pixel: with rowHeight 20, it is y + 15 + 20 - 5 = y + 30. The second row is one
        // rowHeight below.
        ty += 15 + this.rowHeight - this.rowHeight / 4;
        if (GameMain.isPointerHeldInRect(tx + 10, ty, 80, this.rowHeight)) {
            GameFlags.soundEnabled = !GameFlags.soundEnabled;
        } else if (GameMain.isPointerHeldInRect(tx + 10, ty + this.rowHeight, 80, this.rowHeight)) {
            GameFlags.musicEnabled = !GameFlags.musicEnabled;
        }
        // The base hover handling runs after the toggles, so it also runs when a row was hit.
        super.updateHover();
    }
}
