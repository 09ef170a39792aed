/*
 * Shows a two-row options panel with check boxes for FlagHolder.soundOn and FlagHolder.musicOn.
 * updateButtons toggles them on pointer clicks and pressKeyButton on direction keys. contentHeight
 * serves as the selected row, 0 or 1, for both the key handler and draw's highlight. The flags
 * change in memory at once; only releasing id 12 writes them as two bytes to MAIN_SOUND and
 * dismisses all dialogs.
 */
package game25;

public final class SoundOptionsMenu extends Dialog {
    public final void onRelease(int id, int value) {
        switch(id) {
            case 12:
                // Byte 0 holds soundOn and byte 1 musicOn, each 1 or 0.
                byte[] settings = new byte[2];
                settings[0] = (byte)(FlagHolder.soundOn ? 1 : 0);
                settings[1] = (byte)(FlagHolder.musicOn ? 1 : 0);
                MathUtil.saveFile("MAIN_SOUND", settings);
                Dialog.dismissAll();
        }

    }

    public final void draw(Painter painter) {
        GameMain.applyCameraOffset(painter);
        int top = this.y;
        int left = this.x + 20;
        InterfacePanel.drawPanelBackground(painter, LoopCanvas.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height, 0);
        // Limits all later drawing to the panel's current horizontal span over the full screen
        // height.
        painter.setClip(LoopCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, LoopCanvas.screenHeight);
        int titleY = top + 12;
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + 10, titleY, this.width - 20, 16);
        int titleTextY = titleY + 3;
        InterfacePanel.drawTextBox(painter, GameText.soundLabel, this.x + this.width / 2, titleY + 3, 2, 6, 5);
        // First row sits one rowHeight below the title text; e.g. y 50 and rowHeight 20 give 50 +
        // 15 + 20 = 85, and the second row 105.
        int soundRow = titleTextY + this.rowHeight;

        int musicRow;
        if (GameMain.canShowTouchUi()) {
            // Highlight the selected option row
            int highlightTop = soundRow - this.rowHeight / 4 - 1;
            int highlightWidth = 58 + this.rowHeight;
            painter.setColor(-2458);
            painter.fillRect(left - this.rowHeight / 2 + this.paddingY / 2, highlightTop + this.contentHeight * this.rowHeight, highlightWidth - this.paddingY / 2, this.rowHeight);
        }

        painter.drawLine(InterfacePanel.slotImage23, left, soundRow + 5, 3);
        Fonts.smallFont.drawText(painter, GameText.bgMusicLabel, left + 12, soundRow, 0);
        // Check mark drawn only when the flag is on.
        if (FlagHolder.soundOn) {
            InterfacePanel.icon74.draw(2, left, soundRow + 5, 0, 3, painter);
        }

        musicRow = soundRow + this.rowHeight;
        painter.drawLine(InterfacePanel.slotImage23, left, musicRow + 5, 3);
        if (FlagHolder.musicOn) {
            InterfacePanel.icon74.draw(2, left, musicRow + 5, 0, 3, painter);
        }

        Fonts.smallFont.drawText(painter, GameText.effectsLabel, left + 12, musicRow, 0);

        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                Widget widget;
                (widget = (Widget)this.children.get(i)).drawAtOrigin(painter, widget.originX, widget.originY);
            }
        }

    }

    public final void onTick() {
        this.tickToast();
        if (this.closing) {
            this.slideOut();
        } else {
            this.slideIn();
            if (GameMain.canShowTouchUi()) {
                this.pressKeyButton();
            }

            this.updateButtons();
        }
    }

    public final void pressKeyButton() {
        if (GameMain.isDirectionHeld(1)) {
            // Directions 1 and 3 keep contentHeight in 0..1: it drops only from above 0 and rises
            // only from 0 or below.
            if (this.contentHeight > 0) {
                --this.contentHeight;
            }

            GameMain.clearDirectionKeys(1);
        } else if (GameMain.isDirectionHeld(3)) {
            if (this.contentHeight <= 0) {
                ++this.contentHeight;
            }

            GameMain.clearDirectionKeys(3);
        } else if (!GameMain.isDirectionHeld(0) && !GameMain.isDirectionHeld(2)) {
            if (GameMain.keyTapped[5]) {
                GameMain.clearKeyTapped(5);
                if (this.children != null && this.selectedIndex < this.children.size()) {
                    ((Widget)this.children.get(this.selectedIndex)).activate();
                }
            }
        } else {
            if (this.contentHeight == 0) {
                FlagHolder.soundOn = !FlagHolder.soundOn;
            } else if (this.contentHeight == 1) {
                FlagHolder.musicOn = !FlagHolder.musicOn;
            }

            // Both keys are cleared so one press toggles once.
            GameMain.clearDirectionKeys(0);
            GameMain.clearDirectionKeys(2);
        }

        this.updateFocus();
    }

    public final void updateButtons() {
        int rowY = this.y;
        int left = this.x;
        // Hit rows match draw: y 50 and rowHeight 20 put the first rectangle at 50 + 15 + 20 - 5 =
        // 80, 80 px wide from x + 10, and the second at 100; else-if allows one toggle per tick.
        rowY += 15 + this.rowHeight - this.rowHeight / 4;
        if (GameMain.isPointerClicked(left + 10, rowY, 80, this.rowHeight)) {
            FlagHolder.soundOn = !FlagHolder.soundOn;
        } else if (GameMain.isPointerClicked(left + 10, rowY + this.rowHeight, 80, this.rowHeight)) {
            FlagHolder.musicOn = !FlagHolder.musicOn;
        }

        // Base handling runs after the toggles.
        super.updateButtons();
    }
}
