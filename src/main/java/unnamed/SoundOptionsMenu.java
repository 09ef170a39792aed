/*
 * Shows a popup with two toggles: GameFlags.visibleFlag under the background music label and
 * GameFlags.activeFlag under the effects label. The inherited spacing field holds the selected
 * row, 0 or 1. Keys change the selection or toggle the selected flag, and a click on a row toggles
 * that row's flag directly. Action 12 saves both flags as two bytes under "MAIN_SOUND" and
 * dismisses the popup.
 */
package unnamed;

public final class SoundOptionsMenu extends PopupWindow {

    @Override
    public final void onRelease(int action, int value) {
        switch (action) {
            case 12:
                byte[] settings;
                (settings = new byte[2])[0] = (byte) (GameFlags.visibleFlag ? 1 : 0);
                settings[1] = (byte) (GameFlags.activeFlag ? 1 : 0);
                MathUtil.writeFile("MAIN_SOUND", settings);
                PopupWindow.dismiss();
                return;
            default:
        }
    }

    @Override
    public final void drawWidgets(Painter painter) {
        MainCanvas.translateView(painter);
        int rowY = this.y;
        int rowX = this.x + 20;
        InterfaceRenderer.drawScrollBar(painter, GameLoop.centerX - this.currentWidth / 2, rowY, this.currentWidth, this.height, 0);
        // Clips drawing to the current animated width, so content stays inside the panel while it
        // opens or closes.
        painter.setClip(GameLoop.centerX - this.currentWidth / 2, 0, this.currentWidth, GameLoop.screenHeight);
        rowY += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + 10, rowY, this.width - 20, 16);
        rowY += 3;
        InterfaceRenderer.drawOutlinedText(painter, TextResources.textSound, this.x + this.width / 2, rowY, 2, 6, 5);
        rowY += this.rowHeight;
        if (MainCanvas.isTouchUiReady()) {
            // highlight the selected option row
            painter.setColor(-2458);
            // The highlight moves down by spacing * rowHeight, landing on whichever of the two
            // rows is selected.
            painter.fillRect(rowX - this.rowHeight / 2 + this.padding / 2, rowY - this.rowHeight / 4 - 1 + this.spacing * this.rowHeight, 58 + this.rowHeight - this.padding / 2, this.rowHeight);
        }

        painter.drawImage(InterfaceRenderer.uiSprite23, rowX, rowY + 5, 3);
        Fonts.regular.drawText(painter, TextResources.textBgMusic, rowX + 12, rowY, 0);
        if (GameFlags.visibleFlag) InterfaceRenderer.glyphSet74.drawGlyph(2, rowX, rowY + 5, 0, 3, painter);
        rowY += this.rowHeight;
        painter.drawImage(InterfaceRenderer.uiSprite23, rowX, rowY + 5, 3);
        if (GameFlags.activeFlag) InterfaceRenderer.glyphSet74.drawGlyph(2, rowX, rowY + 5, 0, 3, painter);
        Fonts.regular.drawText(painter, TextResources.textEffects, rowX + 12, rowY, 0);
        if (this.children != null) for (int i = 0; i < this.children.size(); ++i) {
            Widget child;
            (child = (Widget) this.children.get(i)).draw(painter, child.x, child.y);
        }

    }

    @Override
    public final void update() {
        this.updateToast();
        if (this.finished) this.collapse();
        else {
            this.expand();
            if (MainCanvas.isTouchUiReady()) {
                this.triggerWidget();
            }

            this.updateHover();
        }
    }

    /**
     * Keys 1 and 3 move the selection between rows 0 and 1; key 3 increments only from 0, so the
     * index never passes 1. Key 0 or 2 toggles the selected row's flag. Key 5 activates the
     * focused child only when neither 0 nor 2 is held.
     */
    @Override
    public final void triggerWidget() {
        if (MainCanvas.isSkillKeyHeld(1)) {
            if (this.spacing > 0) --this.spacing;

            MainCanvas.clearSkillKeys(1);
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            if (this.spacing <= 0) ++this.spacing;

            MainCanvas.clearSkillKeys(3);
        } else if (!MainCanvas.isSkillKeyHeld(0) && !MainCanvas.isSkillKeyHeld(2)) {
            if (MainCanvas.keyActive[5]) {
                MainCanvas.clearKeyActive(5);
                if (this.children != null && this.focusIndex < this.children.size())
                    ((Widget) this.children.get(this.focusIndex)).activate();
            }
        } else {
            if (this.spacing == 0) GameFlags.visibleFlag = !GameFlags.visibleFlag;
            else if (this.spacing == 1) GameFlags.activeFlag = !GameFlags.activeFlag;
            MainCanvas.clearSkillKeys(0);
            MainCanvas.clearSkillKeys(2);
        }

        this.updateFocus();
    }

    @Override
    public final void updateHover() {
        byte topMargin = 15;
        int top = this.y;
        int left = this.x;
        // Click areas are 80 wide and one row tall, starting at y + 15 + rowHeight - rowHeight /
        // 4; for y = 100 and rowHeight 27 that gives 136 for the first row and 163 for the second.
        int firstRowY = top + topMargin + this.rowHeight - this.rowHeight / 4;
        if (MainCanvas.isClickedIn(left + 10, firstRowY, 80, this.rowHeight)) {
            // Each registered click flips its flag once before the base hover handling runs.
            GameFlags.visibleFlag = !GameFlags.visibleFlag;
        } else if (MainCanvas.isClickedIn(left + 10, firstRowY + this.rowHeight, 80, this.rowHeight))
            GameFlags.activeFlag = !GameFlags.activeFlag;

        super.updateHover();
    }

}
