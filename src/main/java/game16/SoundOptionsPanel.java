/*
 * Dialog with two on/off rows labelled music and effects, stored in DisplayFlags.hudVisible and
 * DisplayFlags.chatVisible. extraHeight acts as the focused row index, 0 or 1: direction keys 1
 * and 3 move it, and keys 0 and 2 or a pointer click on a row flip that row's flag. draw shows a
 * check for each set flag and a highlight on the focused row. Action 12 saves both flags and
 * dismisses the popup.
 */
package game16;

public final class SoundOptionsPanel extends Dialog {
    public final void handleAction(int action, int value) {
        switch (action) {
            case 12:
                // store both option flags and close the dialog
                byte[] settings;
                (settings = new byte[2])[0] = (byte)(DisplayFlags.hudVisible?1:0);
                settings[1] = (byte)(DisplayFlags.chatVisible?1:0);
                MathUtil.writeFile("MAIN_SOUND", settings);
                Dialog.dismissPopup();
                break;
            default:
        }
    }

    public final void draw(Painter painter) {
        GameCanvas2.setClipToScreen(painter);
        int top = y;
        int left = x + 20;
        Draw.drawPanel(painter, GameCanvas.centerX - panelWidth / 2, top, panelWidth, height, 0);
        painter.setClip(GameCanvas.centerX - panelWidth / 2, 0, panelWidth, GameCanvas.screenHeight);
        top += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(x + 10, top, width - 20, 16);
        top += 3;
        Draw.drawText(painter, UiText.SoundOption, x + width / 2, top, 2, 6, 5);
        int row = top + rowHeight;
        if(GameCanvas2.canUseTouch()) {
            // highlight behind the selected option row
            int highlightTop = row - rowHeight / 4 - 1;
            int highlightWidth = 58 + rowHeight;
            int highlightTopCopy = highlightTop;
            int highlightLeft = left;
            Painter target = painter;
            target.setColor(-2458);
            target.fillRect(highlightLeft - this.rowHeight / 2 + this.padding / 2, highlightTopCopy + this.extraHeight * this.rowHeight, highlightWidth - this.padding / 2, this.rowHeight);
        }

        painter.drawImage(Draw.separatorImage, left, row + 5, 3);
        Fonts.smallFont.drawText(painter, UiText.MusicOption, left + 12, row, 0);
        if(DisplayFlags.hudVisible) {
            Draw.checkSprite.draw(2, left, row + 5, 0, 3, painter);
        }

        int secondRow = row + rowHeight;
        painter.drawImage(Draw.separatorImage, left, secondRow + 5, 3);
        if(DisplayFlags.chatVisible) {
            Draw.checkSprite.draw(2, left, secondRow + 5, 0, 3, painter);
        }

        Fonts.smallFont.drawText(painter, UiText.EffectsOption, left + 12, secondRow, 0);
        if(buttons != null) {
            for(int index = 0; index < buttons.size(); ++index) {
                Widget button;
                (button = (Widget)buttons.get(index)).draw(painter, button.posX, button.posY);
            }
        }

    }

    public final void update() {
        updateTip();
        if(closing) {
            shrink();
        } else {
            grow();
            if(GameCanvas2.canUseTouch()) {
                handleInput();
            }

            updateContent();
        }
    }

    public final void handleInput() {
        // extraHeight stays within 0 to 1: key 1 lowers it only when above 0, and key 3 raises it
        // only from 0 or below.
        if(GameCanvas2.isDirectionKeyHeld(1)) {
            if(extraHeight > 0) {
                --extraHeight;
            }

            GameCanvas2.clearDirectionKeys(1);
        } else if(GameCanvas2.isDirectionKeyHeld(3)) {
            if(extraHeight <= 0) {
                ++extraHeight;
            }

            GameCanvas2.clearDirectionKeys(3);
        } else if(!GameCanvas2.isDirectionKeyHeld(0) && !GameCanvas2.isDirectionKeyHeld(2)) {
            if(GameCanvas2.keyHeld[5]) {
                GameCanvas2.clearHeldKey(5);
                if(buttons != null && selectedIndex < buttons.size()) {
                    ((Widget)buttons.get(selectedIndex)).activate();
                }
            }
        } else {
            // Otherwise the focused row's flag flips, and both toggle keys are cleared so one
            // press flips it once.
            if(extraHeight == 0) {
                DisplayFlags.hudVisible = !DisplayFlags.hudVisible;
            } else if(extraHeight == 1) {
                DisplayFlags.chatVisible = !DisplayFlags.chatVisible;
            }

            GameCanvas2.clearDirectionKeys(0);
            GameCanvas2.clearDirectionKeys(2);
        }

        refreshSelection();
    }

    public final void updateContent() {
        int top = y;
        int left = x;
        // Matches the draw layout, where the first row is y plus 15 plus rowHeight, raised by a
        // quarter row. For example, rowHeight 20 gives hit rows at y+30 and y+50, each 80 pixels
        // wide.
        int firstRow = top + (15 + rowHeight - rowHeight / 4);
        if(GameCanvas2.isPointerClicked(left + 10, firstRow, 80, rowHeight)) {
            DisplayFlags.hudVisible = !DisplayFlags.hudVisible;
        } else if(GameCanvas2.isPointerClicked(left + 10, firstRow + rowHeight, 80, rowHeight)) {
            DisplayFlags.chatVisible = !DisplayFlags.chatVisible;
        }

        super.updateContent();
    }
}
