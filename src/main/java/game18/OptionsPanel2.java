/*
 * Dialog for two sound toggles, ToggleFlags.soundEnabled and musicEnabled, each drawn as an icon
 * row with a tick when on. The inherited columnWidth serves as the keyboard row index, held
 * between 0 and 1 and used both to pick which flag to flip and to offset the highlight bar. Taps
 * on either row flip that row's flag in updateWidgets. Action 12 stores both flags as two bytes
 * under "MAIN_SOUND" and closes all dialogs.
 */
package game18;

public final class OptionsPanel2 extends DialogPanel {

    public final void onDrag(int action, int value) {
        switch (action) {
            case 12: // save sound settings and close
                // Byte 0 holds sound and byte 1 holds music, with 1 for on and 0 for off.
                byte[] soundData = new byte[2];
                soundData[0] = (byte) (ToggleFlags.soundEnabled ? 1 : 0);
                soundData[1] = (byte) (ToggleFlags.musicEnabled ? 1 : 0);
                Trig.writeFile("MAIN_SOUND", soundData);
                DialogPanel.closeAll();
                break;
            default:
        }
    }

    public final void draw(Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        int rowY = this.y;
        int optionX = this.x + 20;
        PanelRenderer.drawCurvedFrame(canvas, GameCanvas.centerX - this.currentHeight / 2, rowY, this.currentHeight, this.height, 0);
        // Drawing is limited to a horizontal band currentHeight wide, centred on screen, matching
        // the frame just drawn.
        canvas.setClip(GameCanvas.centerX - this.currentHeight / 2, 0, this.currentHeight, GameCanvas.screenHeight);
        rowY = rowY + 12;
        canvas.setColor(-805042);
        canvas.fillRoundRect(this.x + 10, rowY, this.width - 20, 16);
        rowY += 3;
        PanelRenderer.drawGlowText(canvas, UiText.soundLabel, this.x + this.width / 2, rowY, 2, 6, 5);
        rowY += this.rowHeight;
        if (MainCanvas.keyboardAvailable()) {
            canvas.setColor(-2458);
            // The bar moves down columnWidth rows: with rowHeight 20 and columnWidth 1 it sits 20
            // pixels lower, on the second row. Its width is 58 + rowHeight − padding / 2.
            int highlightY = rowY - rowHeight / 4 - 1;
            int highlightEnd = 58 + rowHeight;
            canvas.fillRect(optionX - rowHeight / 2 + padding / 2, highlightY + columnWidth * rowHeight, highlightEnd - padding / 2, rowHeight);// 绘制高亮行
        }
        canvas.drawImage(PanelRenderer.iconSprite23, optionX, rowY + 5, 3);
        Fonts.statusFont.drawText(canvas, UiText.bgmLabel, optionX + 12, rowY, 0);
        // The first row, labelled with bgmLabel, shows soundEnabled; the second row, labelled with
        // effectsLabel, shows musicEnabled.
        if (ToggleFlags.soundEnabled) {
            PanelRenderer.textureSlot74.drawFrame(2, optionX, rowY + 5, 0, 3, canvas);
        }
        rowY += this.rowHeight;
        canvas.drawImage(PanelRenderer.iconSprite23, optionX, rowY + 5, 3);
        if (ToggleFlags.musicEnabled) {
            PanelRenderer.textureSlot74.drawFrame(2, optionX, rowY + 5, 0, 3, canvas);
        }
        Fonts.statusFont.drawText(canvas, UiText.effectsLabel, optionX + 12, rowY, 0);

        if (this.items != null) {
            int i = 0;
            while (i < this.items.size()) {
                Button button = (Button) this.items.get(i);
                button.draw(canvas, button.posX, button.posY);
                ++i;
            }
        }
    }

    public final void onReset() {
        tickCaption();
        if (this.closing) {
            this.shrink();
        } else {
            this.updateGrowth();
            if (MainCanvas.keyboardAvailable()) {
                this.activateSelected();
            }
            this.updateWidgets();
        }
    }

    public final void activateSelected() {
        if (MainCanvas.isActionHeld(1)) {
            // Action 1 lowers the index only above 0, and action 3 raises it only at 0 or below,
            // so it stays between 0 and 1: from 0, action 3 gives 1, and pressing it again leaves
            // it at 1.
            if (columnWidth > 0) {
                columnWidth--;
            }
            MainCanvas.releaseAction(1);
        } else if (MainCanvas.isActionHeld(3)) {
            if (columnWidth <= 0) {
                columnWidth++;
            }
            MainCanvas.releaseAction(3);
        } else if (MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(2)) {
            if (columnWidth == 0) {
                ToggleFlags.soundEnabled = !ToggleFlags.soundEnabled;
            } else if (columnWidth == 1) {
                ToggleFlags.musicEnabled = !ToggleFlags.musicEnabled;
            }
            MainCanvas.releaseAction(0);
            MainCanvas.releaseAction(2);

        } else if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                Button button = (Button) this.items.get(this.selectedIndex);
                button.performAction();
            }
        }
        super.handleInputBase();
    }

    public final void updateWidgets() {
        // a tap on either option row toggles that option
        int rowY = this.y + (15 + rowHeight - rowHeight / 4);
        // Hit boxes are 80 wide, start at x + 10 and are one row tall; the first row starts 15 +
        // rowHeight − rowHeight / 4 below y, which is y + 30 for a row height of 20.
        int optionX = this.x;
        if (MainCanvas.isClickedIn(optionX + 10, rowY, 80, this.rowHeight)) {
            ToggleFlags.soundEnabled = !ToggleFlags.soundEnabled;
        } else {
            // The second row is checked only when the first missed, so one tap flips at most one
            // flag.
            rowY += this.rowHeight;
            if (MainCanvas.isClickedIn(optionX + 10, rowY, 80, this.rowHeight)) {
                ToggleFlags.musicEnabled = !ToggleFlags.musicEnabled;
            }
        }

        // The base widgets update after the tap toggles have been applied.
        super.updateWidgets();
    }
}
