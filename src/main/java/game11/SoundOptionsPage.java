/*
 * Lets the player switch two flags, RenderFlags.soundEnabled and musicEnabled, and persist them.
 * gap2 holds the key-selected row, 0 or 1; side keys move it, up or down flips that row's flag,
 * and a pointer click on a row flips it directly. The button with id 12 saves both flags as two
 * bytes under "MAIN_SOUND" and clears the panel.
 */
package game11;

public final class SoundOptionsPage extends MessagePanel2 {
    @Override
    public final void onClick(int selectedIndex, int selectedScore) {
        switch (selectedIndex) {
            case 12:
                // Byte 0 is soundEnabled and byte 1 is musicEnabled, with 1 meaning on.
                byte[] data = new byte[2];
                data[0] = (byte) (RenderFlags.soundEnabled ? 1 : 0);
                data[1] = (byte) (RenderFlags.musicEnabled ? 1 : 0);
                MathUtil.saveBytes("MAIN_SOUND", data);
                MessagePanel2.clearCurrent();
                return;
            default:
                return;
        }
    }

    @Override
    public final void draw(Painter painter) {
        MainCanvas.drawScene(painter);
        int panelY = this.y;
        int textX = this.x + 20;
        InterfaceDrawer.drawPanelBorder(painter, GameView.centerX - this.panelWidth / 2, this.y, this.panelWidth, this.height, 0);
        painter.drawRect(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth, GameView.screenHeight);
        panelY += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + 10, panelY, this.width - 20, 16);
        panelY += 3;
        InterfaceDrawer.drawOutlinedText(painter, GameText.soundLabel, this.x + this.width / 2, panelY, 2, 6, 5);
        panelY += this.rowHeight;
        if (MainCanvas.canShowTouchUi()) {
            // Highlight the row currently selected by the keys.
            int highlightY = panelY - this.rowHeight / 4 - 1;
            // Used as the highlight's width: with rowHeight 27 it is 85, less half a margin. The
            // bar moves down one row per gap2 step.
            int highlightH = this.rowHeight + 58;
            painter.setColor(-2458);
            painter.fillRect(textX - this.rowHeight / 2 + this.margin / 2, highlightY + this.rowHeight * this.gap2, highlightH - this.margin / 2, this.rowHeight);
        }

        painter.drawImage(InterfaceDrawer.starIcon, textX, panelY + 5, 3);
        Fonts.regularFont.drawText(painter, GameText.bgmLabel, textX + 12, panelY, 0);
        // The first row's check mark follows soundEnabled and the second row's follows
        // musicEnabled.
        if (RenderFlags.soundEnabled) {
            InterfaceDrawer.cachedFontG.drawIcon(2, textX, panelY + 5, 0, 3, painter);
        }
        panelY += this.rowHeight;
        painter.drawImage(InterfaceDrawer.starIcon, textX, panelY + 5, 3);
        if (RenderFlags.musicEnabled) {
            InterfaceDrawer.cachedFontG.drawIcon(2, textX, panelY + 5, 0, 3, painter);
        }
        Fonts.regularFont.drawText(painter, GameText.effectsLabel, textX + 12, panelY, 0);

        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                Button option = (Button) this.items.get(i);
                option.draw(painter, option.posX, option.posY);
            }
        }
    }

    @Override
    public final void onUpdate() {
        // Runs before the closing check, so notices keep ticking during the slide-out.
        tickNotice();
        if (this.closing) {
            slideOut();
            return;
        }
        slideIn();
        if (MainCanvas.canShowTouchUi()) triggerOption();
        updateHover();
    }

    public final void triggerOption() {
        if (MainCanvas.isKeyGroupHeld(1)) {
            if (this.gap2 > 0) this.gap2--;
            MainCanvas.clearKeyGroup(1);
        } else if (MainCanvas.isKeyGroupHeld(3)) {
            // This caps gap2 at 1: from 0 it becomes 1, and at 1 it stays.
            if (this.gap2 <= 0) this.gap2++;
            MainCanvas.clearKeyGroup(3);
        } else if (MainCanvas.isKeyGroupHeld(0) || MainCanvas.isKeyGroupHeld(2)) {
            // Both key groups are cleared after the flip, so one press toggles only once.
            if (this.gap2 == 0) RenderFlags.soundEnabled = !RenderFlags.soundEnabled;
            else if (this.gap2 == 1) RenderFlags.musicEnabled = !RenderFlags.musicEnabled;
            MainCanvas.clearKeyGroup(0);
            MainCanvas.clearKeyGroup(2);
        } else if (MainCanvas.keyDown[5]) {
            MainCanvas.releaseKeyDown(5);
            if (this.items != null && this.selection < this.items.size()) {
                ((Button) this.items.get(this.selection)).activate();
            }
        }
        updateSelection();
    }

    public final void updateHover() {
        int panelY = this.y;
        int textX = this.x;
        // With rowHeight 27 the first hit box starts at y + 36. Both boxes are 80 px wide from x +
        // 10, the second one row lower, and the else-if flips at most one flag per update.
        panelY += 15 + this.rowHeight - this.rowHeight / 4;
        if (MainCanvas.isPointerClickedIn(textX + 10, panelY, 80, this.rowHeight)) {
            RenderFlags.soundEnabled = !RenderFlags.soundEnabled;
        } else if (MainCanvas.isPointerClickedIn(textX + 10, panelY + this.rowHeight, 80, this.rowHeight)) {
            RenderFlags.musicEnabled = !RenderFlags.musicEnabled;
        }
        super.updateHover();
    }
}
