/*
 * Shows a settings popup with two percentage bars, each from 0 to 90 in steps of 10, and a two-way
 * priority choice, all kept in static fields so they persist across panels. Input comes from keys
 * through activateSlot when touch is allowed, and from the pointer in updateSlotTimers; each
 * change flashes a potionRules text with the new value. Action 4 sets Player2.autoEat, starts the
 * close, clears the local player's food and potion items and clears the account session.
 */
package game10;

public final class SliderPanel extends PopupDialog {
    /**
     * The percent values are whole tens, set to 30 by initStatics4 and to 0 by clears.
     */
    public static int secondPercent;
    public static int firstPercent;
    /**
     * Either 0 or 1; adjustValue toggles it and a tap on the priority row picks it.
     */
    public static int modeIndex;

    static {
        Static.regClass(7);
        cinitclone();
    }

    public static void initStatics4() {
        secondPercent = 30;
        firstPercent = 30;
        modeIndex = 0;
    }
    public static void cinitclone() {
        IntList.addValue(94);
        initStatics4();
    }

    public final void onMove(int action, int arg) {
        switch (action) {
            case 4:
                Player2.autoEat = true;
                closing = true;
                GameScene.localPlayer.foodItem = null;
                GameScene.localPlayer.potionItem = null;
                Account.clearSession();
                break;
        }
    }

    public final void drawAllSlots(ScreenGraphics graphics) {
        GameCanvas.translateCamera(graphics);
        int y = this.height;
        // x is width + 30, the same column that updateSlotTimers computes as width + 15 + 15.
        int x = this.width + 30;

        BoardPainter.drawCardBorderTall(graphics, FrameCanvas.centerX - (currentWidth / 2), y, currentWidth, top, 0);
        graphics.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
        y = y + 12;

        graphics.setColor(-805042);
        graphics.fillRoundRect(this.width + 10, y, this.left - 20, 16);
        y = y + 3;

        BoardPainter.drawOutlinedText(graphics, GameTexts.settingsLabel, this.width + (left / 2), y, 2, 6, 5);
        y += rowHeight;
        if (GameCanvas.isTouchAllowed()) {
            // highlight of the focused row
            graphics.setColor(-2458);
            // extraHeight is the focused row (0..2), so the highlight steps down one rowHeight per
            // row. border / 2 moves its left edge right and shortens it by the same amount.
            graphics.fillRect(x - (this.rowHeight / 2) + (this.border / 2), (y - (this.rowHeight / 4) - 1) + (this.extraHeight * this.rowHeight), (100 + this.rowHeight) - (this.border / 2), this.rowHeight);
        }
        graphics.drawRegion(BattleView.statusIcon, 0, 0, 10, 10, 0, x + 4, y + 6, 3);
        // The bar receives firstPercent * 10 and 100 and starts at x + 10, where the pointer hit
        // box also begins.
        BattleView.drawInfoBar(graphics, (byte) 1, firstPercent * 10, 100, x + 10, y, 0, 12, 90, 1, false, 0, false, 0);

        y += rowHeight;
        graphics.drawRegion(BattleView.statusIcon, 0, 10, 10, 10, 0, x + 4, y + 6, 3);
        BattleView.drawInfoBar(graphics, (byte) 2, secondPercent * 10, 100, x + 10, y, 0, 12, 90, 1, false, 0, false, 0);

        y += rowHeight;
        Fonts.titleFont.drawText(graphics, GameTexts.priorityLabel, x, y, 0);
        // The marker sits over the first icon at x + 55 or over the second at x + 85.
        int markerX = x + 55 + (30 * modeIndex);
        graphics.drawImage(BoardPainter.image9, markerX, y + 6, 3);
        int iconY = y + 6;
        // The first draw only loads the shared icon sheet; the two icons appear from the next
        // frame on.
        if (PopupDialog.cursor == null) {
            PopupDialog.cursor = new TileAnimation(ScaledImage.loadFromResource("/interface/automphp.png"), 20, 20);
        } else {
            PopupDialog.cursor.draw(0, x + 55, iconY, 0, 3, graphics);
            PopupDialog.cursor.draw(1, x + 55 + 30, iconY, 0, 3, graphics);
        }
        paintFlash(graphics);

        if (this.buttons != null) {
            for (int index = 0; index < this.buttons.size(); index++) {
                MenuItem2 menuButton = (MenuItem2) this.buttons.get(index);
                menuButton.draw(graphics, menuButton.centerX, menuButton.centerY);
            }
        }
    }

    public final void onTick() {
        tickFlash();
        if (this.closing) {
            this.shrink();
        } else {
            this.grow();

            if (GameCanvas.isTouchAllowed()) {
                this.activateSlot();
            }
            updateSlotTimers();
        }
    }

    /**
     * Only the first held key is handled: keys 1 and 3 move focus among rows 0..2, keys 0 and 2
     * change the focused value, and key 5 activates the button at selectedOption. refreshValue
     * runs after every call, whether or not a key was handled.
     */
    public final void activateSlot() {
        if (GameCanvas.isSkillHeld(1)) {
            if (this.extraHeight > 0) {
                this.extraHeight--;
            }
            GameCanvas.clearSkillKeys(1);
        } else if (GameCanvas.isSkillHeld(3)) {
            if (this.extraHeight < 2) {
                this.extraHeight++;
            }
            GameCanvas.clearSkillKeys(3);
        } else if (GameCanvas.isSkillHeld(0)) {
            this.adjustValue(-1);
            GameCanvas.clearSkillKeys(0);
        } else if (GameCanvas.isSkillHeld(2)) {
            this.adjustValue(1);
            GameCanvas.clearSkillKeys(2);
        } else if (GameCanvas.keyState[5]) {
            GameCanvas.clearKey(5);
            if (buttons != null && selectedOption < this.buttons.size()) {
                MenuItem2 b = (MenuItem2) this.buttons.get(selectedOption);
                b.activate();
            }

        }
        refreshValue();
    }

    /**
     * Rows 0 and 1 move their percent by ten per step, clamped to 0..90; for example 90 plus one
     * step stays 90. Row 2 ignores the direction and toggles modeIndex between 0 and 1.
     */
    private void adjustValue(int delta) {
        if (this.extraHeight == 0) {
            firstPercent += delta * 10;
            if (firstPercent > 90) {
                firstPercent = 90;
            }
            if (firstPercent < 0) {
                firstPercent = 0;
            }

            this.setFlash(new StringBuffer(String.valueOf(GameTexts.potionRules[0])).append(firstPercent).append("%").toString());
            return;
        }
        if (this.extraHeight == 1) {
            secondPercent += delta * 10;
            if (secondPercent > 90) {
                secondPercent = 90;
            }
            if (secondPercent < 0) {
                secondPercent = 0;
            }

            this.setFlash(new StringBuffer(String.valueOf(GameTexts.potionRules[1])).append(secondPercent).append("%").toString());
            return;
        }
        if (this.extraHeight == 2) {
            modeIndex++;
            if (modeIndex > 1) {
                modeIndex = 0;
            }

            this.setFlash(GameTexts.potionRules[2 + modeIndex]);
        }
    }

    public final void updateSlotTimers() {
        int y = this.height;
        int x = (this.width + 15) + 15;
        // The first bar's hit box starts a quarter row above where it is drawn (height + 15 +
        // rowHeight) and spans 90 pixels from x + 10; the second bar's box is one rowHeight lower.
        y += 15 + rowHeight;
        y -= this.rowHeight / 4;

        if (GameCanvas.isPointerStartIn(x + 10, y, 90, this.rowHeight)) {
            // Values follow the pointer while it is down or has moved far, not only on release.
            if (GameCanvas.pointerDown || GameCanvas.pointerMovedFar) {
                // pointer position on the bar, in steps of 10 percent
                firstPercent = (GameCanvas.pointerX - (x + 10) + 5) / 9 * 10;
                firstPercent = BoardPainter.clampIndex(firstPercent, 90, false);
                this.setFlash(new StringBuffer(String.valueOf(GameTexts.potionRules[0])).append(firstPercent).append("%").toString());
            }
        } else if (GameCanvas.isPointerStartIn(x + 10, y + this.rowHeight, 90, this.rowHeight)) {
            if (GameCanvas.pointerDown || GameCanvas.pointerMovedFar) {
                secondPercent = (GameCanvas.pointerX - (x + 10) + 5) / 9 * 10;
                secondPercent = BoardPainter.clampIndex(secondPercent, 90, false);
                this.setFlash(new StringBuffer(String.valueOf(GameTexts.potionRules[1])).append(secondPercent).append("%").toString());
            }
        } else if (GameCanvas.isPointerAt((x + 55) - 15, y + (rowHeight << 1), 60, rowHeight) && GameCanvas.pointerReleased) {
            if (GameCanvas.pointerX < x + 55 + 15) {
                modeIndex = 0;
            } else {
                modeIndex = 1;
            }

            // The release is consumed so later checks on this tick do not act on it again.
            GameCanvas.pointerReleased = false;
            this.setFlash(GameTexts.potionRules[2 + modeIndex]);
        }

        super.updateSlotTimers();
    }

    public static void clears() {
        firstPercent = 0;
        secondPercent = 0;
        modeIndex = 0;
    }

}
