/*
 * Shows a popup with two on/off rows bound to RenderFlags.soundEnabled and
 * RenderFlags.musicEnabled, plus the dialog's buttons. reset drives each frame: it slides the
 * panel in or out, and while the panel is open it runs key handling (only when isTouchMode is
 * true) and then tap handling in tickWidgets. The field extraHeight serves as the selected row, 0
 * or 1. Both the key handler and the highlight in renderWidgets read it. Releasing id 12 writes
 * both flags to the MAIN_SOUND file and closes the dialog.
 */
package game12;

public final class SettingsPanel extends PopupDialog {

    public final void onRelease(int id, int value) {
        switch (id) {
            case 12:
                // Stores the flags as two bytes: index 0 holds soundEnabled and index 1 holds
                // musicEnabled, each 1 for on and 0 for off.
                byte[] data = new byte[2];
                data[0] = (byte) (RenderFlags.soundEnabled ? 1 : 0);
                data[1] = (byte) (RenderFlags.musicEnabled ? 1 : 0);
                MathUtil.saveFile("MAIN_SOUND", data);
                PopupDialog.closeDialog();
            default:
        }
    }

    public final void renderWidgets(CanvasPainter painter) {
        MainCanvas.renderFrame(painter);
        int top = this.itemY;
        int left = this.itemX + 20;
        InterfaceRenderer.drawPanel(painter, GameScreen.centerX - this.currentWidth / 2, top, this.currentWidth, this.itemHeight, 0);
        // Clips drawing to the panel's horizontal span over the full screen height, so the rows
        // drawn below are cut off at the panel's sides.
        painter.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
        int y = top + 12;
        painter.setColor(-805042);
        painter.fillRoundRect(this.itemX + 10, y, this.itemWidth - 20, 16);
        y += 3;
        InterfaceRenderer.drawTextOutlined(painter, GameStrings.soundLabel, this.itemX + this.itemWidth / 2, y, 2, 6, 5);
        y += this.rowHeight;
        if (MainCanvas.isTouchMode()) {
            // Highlight the selected row.
            int highlightY = y - this.rowHeight / 4 - 1;
            // With rowHeight 24 and extraHeight 1, the band starts 7 pixels above the row's text
            // line and is shifted down one row, 24 pixels.
            painter.setColor(-2458);
            painter.fillRect(left - this.rowHeight / 2 + this.padding / 2, highlightY + this.extraHeight * this.rowHeight, 58 + this.rowHeight - this.padding / 2, this.rowHeight);
        }

        painter.drawImage(InterfaceRenderer.checkBoxImage, left, 5 + y, 3);
        Fonts.defaultFont.draw(painter, GameStrings.bgmLabel, left + 12, y, 0);
        // The first row's check mark follows soundEnabled, and the second row's below follows
        // musicEnabled.
        if (RenderFlags.soundEnabled) {
            InterfaceRenderer.checkMarkSprite.draw(2, left, 5 + y, 0, 3, painter);
        }

        y += this.rowHeight;
        painter.drawImage(InterfaceRenderer.checkBoxImage, left, 5 + y, 3);
        if (RenderFlags.musicEnabled) {
            InterfaceRenderer.checkMarkSprite.draw(2, left, 5 + y, 0, 3, painter);
        }

        Fonts.defaultFont.draw(painter, GameStrings.effectSoundLabel, left + 12, y, 0);
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                MenuEntry entry = (MenuEntry) this.buttons.get(i);
                entry.draw(painter, entry.x, entry.y);
            }

        }
    }

    public final void reset() {
        this.updateToast();
        if (this.closing) {
            this.slideOut();
        } else {
            this.slideIn();
            if (MainCanvas.isTouchMode()) {
                this.handleKeyPrimary();
            }

            this.tickWidgets();
        }
    }

    public final void handleKeyPrimary() {
        if (MainCanvas.isKeyPressed(1)) {
            // Up (key 1) stops at row 0, and down (key 3) only moves from row 0 or below, so the
            // selection stays within rows 0 and 1.
            if (this.extraHeight > 0) {
                --this.extraHeight;
            }

            MainCanvas.consumeKey(1);
        } else if (MainCanvas.isKeyPressed(3)) {
            if (this.extraHeight <= 0) {
                ++this.extraHeight;
            }

            MainCanvas.consumeKey(3);
        } else if (MainCanvas.isKeyPressed(0) || MainCanvas.isKeyPressed(2)) {
            // Key 0 or 2 toggles the flag of the selected row, and both keys are consumed
            // whichever one was pressed.
            if (this.extraHeight == 0) {
                RenderFlags.soundEnabled = !RenderFlags.soundEnabled;
            } else if (this.extraHeight == 1) {
                RenderFlags.musicEnabled = !RenderFlags.musicEnabled;
            }

            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(2);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            // Key 5 activates the button at selectedIndex, but only when that index lies within
            // the list.
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((MenuEntry) this.buttons.get(this.selectedIndex)).activate();
            }
        }

        this.updateSelection();
    }

    public final void tickWidgets() {
        int top = this.itemY;
        int left = this.itemX;
        // Hit rows start 15 pixels down plus three quarters of a row. With rowHeight 24 that is
        // itemY + 33, and each row is 80 pixels wide, starting at itemX + 10.
        top += 15 + this.rowHeight - this.rowHeight / 4;
        // Toggle a setting when its row is tapped.
        if (MainCanvas.isPointInside(left + 10, top, 80, this.rowHeight)) {
            RenderFlags.soundEnabled = !RenderFlags.soundEnabled;
        } else if (MainCanvas.isPointInside(left + 10, top + this.rowHeight, 80, this.rowHeight)) {
            RenderFlags.musicEnabled = !RenderFlags.musicEnabled;
        }

        super.tickWidgets();
    }
}
