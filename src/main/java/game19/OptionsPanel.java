/*
 * Shows a dialog with two checkbox rows that toggle SoundSettings.soundEnabled and
 * SoundSettings.musicEnabled, and saves both flags when the item with id 12 is released. The field
 * padding serves as the selected row index (0 or 1). activateSlot moves that index and toggles the
 * chosen flag from directional actions, while updateSlots toggles a flag when a pointer release
 * lands inside a row. drawPanel highlights the row at padding and draws a checkmark for each flag
 * that is set. reset runs the per-frame order: key handling only when virtual keys are in use,
 * then pointer handling.
 */
package game19;

public final class OptionsPanel extends DialogWidget {
    public OptionsPanel() {
    }

    // --- click handler ---
    @Override
    public final void onRelease(int id, int value) {
        switch (id) {
            case 12:
                // Stores each flag as one byte, 1 for set and 0 for clear: index 0 holds
                // soundEnabled and index 1 holds musicEnabled. The bytes are written to the file
                // named MAIN_SOUND before the dialog closes.
                byte[] settingsBuf;
                (settingsBuf = new byte[2])[0] = (byte) (SoundSettings.soundEnabled ? 1 : 0);
                settingsBuf[1] = (byte) (SoundSettings.musicEnabled ? 1 : 0);
                MathUtil.writeFile("MAIN_SOUND", settingsBuf);
                DialogWidget.closeDialog();
        }
    }

    // --- panel drawing ---
    @Override
    public final void drawPanel(ScreenGraphics g) {
        GameMain.paintScene(g);

        int iY = this.y;
        int midX = this.x + 20;

        // scroll bar background
        UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.panelWidth / 2,
                iY, this.panelWidth, this.height, 0);
        // set clip to panel region
        g.setClip(MainCanvas.centerX - this.panelWidth / 2, 0, this.panelWidth,
                MainCanvas.screenHeight);

        // iY walks down the panel: 12 px to the title bar, 3 more to the title text, then one
        // rowHeight per option row. The first row therefore sits at y + 15 + rowHeight, the same
        // top that updateSlots hit-tests.
        iY += 12;

        int DIS_OPT = -805042;
        g.setColor(DIS_OPT);
        g.fillRoundRect(this.x + 10, iY, this.width - 20, 16);
        iY += 3;

        UiRenderer.drawTextEdged(g, GameStrings.soundLabel, this.x + this.width / 2,
                iY, 2, 6, 5);

        iY = iY + this.rowHeight;

        if (GameMain.usesVirtualKeys()) {
            // highlight the selected option row
            g.setColor(-2458);
            // The highlight moves down one rowHeight per step of padding and starts rowHeight / 4
            // + 1 above the row top. For example, with rowHeight 20 and padding 1 it starts at iY
            // + 14, which is 6 px above the second row's top at iY + 20.
            g.fillRect(midX - this.rowHeight / 2 + this.marginY / 2, iY - this.rowHeight
                    / 4 - 1 + this.padding * this.rowHeight, 58 + this.rowHeight
                    - this.marginY / 2, this.rowHeight);
        }

        // First row: a checkbox and the label GameStrings.bgMusicLabel, with a checkmark only
        // while soundEnabled is set.
        g.drawImage(UiRenderer.checkboxImage, midX, iY + 5, 3);

        // Music
        Fonts.font.drawText(g, GameStrings.bgMusicLabel, midX + 12, iY, 0);
        if (SoundSettings.soundEnabled) {
            // checked
            UiRenderer.checkmarkSprite.drawCheckmark(2, midX, iY + 5, 0, 3, g);
        }

        iY += this.rowHeight;

        // The second row sits one rowHeight lower and reflects musicEnabled.
        g.drawImage(UiRenderer.checkboxImage, midX, iY + 5, 3);

        // Sounds
        if (SoundSettings.musicEnabled) {
            UiRenderer.checkmarkSprite.drawCheckmark(2, midX, iY + 5, 0, 3, g);
        }

        Fonts.font.drawText(g, GameStrings.effectsLabel, midX + 12, iY, 0);

        if (this.children != null) {
            MenuItem menuItem;
            for (int j = 0; j < this.children.size(); j++) {
                menuItem = (MenuItem) this.children.get(j);
                menuItem.drawAt(g, menuItem.posX, menuItem.posY);
            }
        }
    }

    /**
     * Runs preUpdate first, then either completes a pending close or slides the panel in and
     * processes this frame's input.
     */
    public final void reset() {
        this.preUpdate();
        if (this.closing) {
            this.finishClosing();
        } else {
            this.slideIn();
            if (GameMain.usesVirtualKeys()) {
                this.activateSlot();
            }
            this.updateSlots();
        }
    }

    /**
     * Action 1 moves the selection up and stops at row 0. Action 3 moves it down only from a value
     * of 0 or less, so it reaches at most 1. Actions 0 and 2 toggle the flag of the selected row.
     * Each action is cleared after use so that one press is not handled again on the next frame.
     */
    public final void activateSlot() {
        if (GameMain.isActionDown(1)) {
            if (this.padding > 0) {
                this.padding = this.padding - 1;
            }
            GameMain.clearAction(1);
        } else if (GameMain.isActionDown(3)) {
            if (this.padding <= 0) {
                this.padding = this.padding + 1;
            }
            GameMain.clearAction(3);
        } else if (GameMain.isActionDown(0) || GameMain.isActionDown(2)) {
            if (this.padding == 0) {
                SoundSettings.soundEnabled = !SoundSettings.soundEnabled;
            } else if (this.padding == 1) {
                SoundSettings.musicEnabled = !SoundSettings.musicEnabled;
            }
            GameMain.clearAction(0);
            GameMain.clearAction(2);
        } else if (GameMain.keyPressed[5]) {
            // Enter
            GameMain.clearKey(5);
            // Enter activates the child at selectedIndex only when that index lies within the
            // child list.
            if (this.children != null && this.selectedIndex < this.children.size()) {
                ((MenuItem) this.children.get(this.selectedIndex)).activate();
            }
        }
        this.updateLayout();
    }

    public final void updateSlots() {
        int top = this.y;
        int x = this.x;
        top += 15 + this.rowHeight;
        // Each hit box is 80 px wide, starting 10 px right of x, and one rowHeight tall, starting
        // rowHeight / 4 above its row top, which matches the drawn highlight. A release toggles at
        // most one flag, and the first row is checked first.
        if (GameMain.isReleaseInside(x + 10, top - this.rowHeight / 4, 80, this.rowHeight)) {
            SoundSettings.soundEnabled = !SoundSettings.soundEnabled;
        } else if (GameMain.isReleaseInside(x + 10, top + this.rowHeight
                - this.rowHeight / 4, 80, this.rowHeight)) {
            SoundSettings.musicEnabled = !SoundSettings.musicEnabled;
        }
        // The base pointer handling runs after the checkbox hit tests.
        super.updateSlots();
    }
}
