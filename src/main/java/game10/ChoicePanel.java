/*
 * Shows a settings popup with three rows of icon choices. Each row's picked column lives in the
 * static selectedIndex array, so it outlives any one panel. initLayout sizes the panel and adds
 * one button with action 6, which onMove handles by setting Player2.autoLoot, starting the close
 * and resetting the account session. Each onTick calls shrink while closing and grow otherwise;
 * while open it runs key handling when touch is allowed, then pointer hit tests. Drawing and hit
 * testing repeat the same grid arithmetic, so a change to one must be mirrored in the other.
 */
package game10;

public final class ChoicePanel extends PopupDialog {
    /**
     * Icon frame numbers for each row, passed to the shared cursor sheet's draw. The rows hold
     * four, four and two entries, and these lengths bound both selectedIndex and the hit-test
     * columns.
     */
    private int[][] options;
    /**
     * One selected column per row, three entries, shared by all instances. initStatics3 allocates
     * it and clears sets it to null, so initStatics3 has to run again before any panel draws or
     * takes input.
     */
    public static int[] selectedIndex;
    private int rowHeight5;

    static {
        // Registers the class and allocates the shared selection array as soon as the class loads.
        Static.regClass(6);
        cinitclone();
    }

    public static void initStatics3() {
        selectedIndex = new int[3];
    }
    public static void cinitclone() {
        IntList.addValue(118);
        initStatics3();
    }

    /**
     * Action 6 comes from the done button that initLayout adds; other actions are ignored here.
     */
    public final void onMove(int action, int arg) {
        switch (action) {
            case 6:
                Player2.autoLoot = true;
                closing = true;
                Account.resetSession();
                break;
        }
    }

    public final void initLayout() {
        options = new int[][]{{5, 7, 8, 6}, {5, 1, 2, 6}, {5, 6}};
        font = Fonts.FontRenderer;
        clearButtons();
        buttons = new ObjectList();
        MenuItem2 titleButton = new MenuItem2(GameTexts.doneLabel, 6, this);
        buttons.add(titleButton);
        doneButton = titleButton;
        // Panel width follows the screen width, clamped to 190..210; for example a 176 pixel
        // screen gives 190 and a 320 pixel screen gives 210.
        left = FrameCanvas.screenWidth;
        if (left > 210) {
            left = 210;
        }
        if (left < 190) {
            left = 190;
        }
        targetWidth = left;
        currentWidth = 5;
        // rowHeight5 is the vertical step between rows, while rowHeight is reused as the
        // horizontal step between icon columns: 26 at the full 210 width and 20 when the panel is
        // narrower.
        rowHeight5 = 28;
        rowHeight = 26;
        if (left < 210) {
            rowHeight = 20;
        }
        top = 160;
        // width and height hold the panel's top-left corner, centering a left-wide, top-tall box
        // on the screen, five pixels above center.
        width = FrameCanvas.centerX - (left / 2);
        height = FrameCanvas.centerY - (top / 2) - 5;
        if (GameCanvas.touchEnabled) {
            // Under touch the focus highlight in drawAllSlots extends border pixels further on
            // each side.
            border = 28;
        }

        layoutButtons(-2, false);
    }


    public final void drawAllSlots(ScreenGraphics graphics) {
        GameCanvas.translateCamera(graphics);
        int y = this.height;
        int x = this.width + 15;

        BoardPainter.drawCardBorderTall(graphics, FrameCanvas.centerX - (currentWidth / 2), y, currentWidth, top, 0);
        graphics.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
        int titleY = y + 12;
        graphics.setColor(-805042);
        graphics.fillRoundRect(this.width + 10, titleY, left - 20, 16);
        int headerY = titleY + 3;
        BoardPainter.drawOutlinedText(graphics, GameTexts.settingsLabel, this.width + (left / 2), headerY, 2, 6, 5);
        // Rows start at height + 15 + rowHeight5, the same origin that updateSlotTimers uses for
        // its hit boxes.
        int rowY = headerY + rowHeight5;
        if (GameCanvas.isTouchAllowed()) {
            // highlight of the focused row
            graphics.setColor(-2458);
            // extraHeight is the focused row (0..2), so the highlight moves down one rowHeight5
            // per row.
            graphics.fillRect((x + 3) - this.border, (rowY - (this.rowHeight5 / 4) - 1) + (this.extraHeight * this.rowHeight5), (left - 36) + (this.border * 2), this.rowHeight5);
        }
        for (int row = 0; row < this.options.length; row++) {
            int colX = x + 70;
            Fonts.titleFont.drawText(graphics, GameTexts.dropTypes[row], colX - 14, rowY, 1);
            int colOffset = 0;
            for (int col = 0; col < this.options[row].length; col++) {
                if (col == selectedIndex[row]) {
                    graphics.drawImage(BoardPainter.image9, colX + colOffset, rowY + 6, 3);
                }
                int iconY = rowY + 6;
                // The first draw only loads the shared icon sheet and paints no icons; they appear
                // from the next frame on.
                if (PopupDialog.cursor == null) {
                    PopupDialog.cursor = new TileAnimation(ScaledImage.loadFromResource("/interface/automphp.png"), 20, 20);
                } else {
                    PopupDialog.cursor.draw(this.options[row][col], colX + colOffset, iconY, 0, 3, graphics);
                }

                colOffset += this.rowHeight;
            }
            rowY += this.rowHeight5;
        }
        paintFlash(graphics);
        if (buttons != null) {
            for (int index = 0; index < buttons.size(); index++) {
                MenuItem2 menuButton = (MenuItem2) buttons.get(index);
                menuButton.draw(graphics, menuButton.centerX, menuButton.centerY);
            }
        }
    }

    public final void onTick() {
        this.tickFlash();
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
     * Keys 1 and 3 move focus between rows 0 and 2, keys 0 and 2 step the choice in the focused
     * row, and key 5 activates the button at selectedOption. Only the first matching key is
     * handled per call, and its state is cleared so a held key acts once.
     */
    public final void activateSlot() {
        if (GameCanvas.isSkillHeld(1)) {
            if (this.extraHeight > 0) {
                this.extraHeight--;
            }
            GameCanvas.clearSkillKeys(1);
            return;
        }
        if (GameCanvas.isSkillHeld(3)) {
            if (this.extraHeight < 2) {
                this.extraHeight++;
            }
            GameCanvas.clearSkillKeys(3);
            return;
        }
        if (GameCanvas.isSkillHeld(0)) {
            this.changeSelection(-1);
            GameCanvas.clearSkillKeys(0);
            return;
        }
        if (GameCanvas.isSkillHeld(2)) {
            this.changeSelection(1);
            GameCanvas.clearSkillKeys(2);
            return;
        }
        if (GameCanvas.keyState[5]) {
            GameCanvas.clearKey(5);
            if (buttons != null && selectedOption < this.buttons.size()) {
                MenuItem2 b = (MenuItem2) this.buttons.get(selectedOption);
                b.activate();
            }

        }
    }

    /**
     * Steps the focused row's choice and clamps it to that row's range. For example in row 2,
     * which has two options, index 1 plus 1 gives 2 and is pulled back to 1. The flash then shows
     * the nestedTexts entry for the new choice.
     */
    private void changeSelection(int delta) {
        selectedIndex[this.extraHeight] = selectedIndex[this.extraHeight] + delta;
        if (selectedIndex[this.extraHeight] > this.options[this.extraHeight].length - 1) {
            selectedIndex[this.extraHeight] = this.options[this.extraHeight].length - 1;
        }
        if (selectedIndex[this.extraHeight] < 0) {
            selectedIndex[this.extraHeight] = 0;
        }

        this.setFlash(GameTexts.nestedTexts[this.extraHeight][selectedIndex[this.extraHeight]]);
    }

    public final void updateSlotTimers() {
        int y = this.height;
        int x = this.width + 15;
        // Rows start at y + 15, matching the title offsets 12 + 3 used in drawAllSlots.
        int rowsTop = y + 15;
        int rowY = rowsTop + this.rowHeight5;

        for (int row = 0; row < this.options.length; row++) {
            int colX = x + 70;
            int colOffset = 0;
            for (int col = 0; col < this.options[row].length; col++) {
                // Each hit box is rowHeight wide and rowHeight5 tall, centered where drawAllSlots
                // paints the icon at rowY + 6.
                if (GameCanvas.isPointerReleasedIn((colX + colOffset) - (this.rowHeight / 2), (rowY + 6) - (this.rowHeight5 / 2), this.rowHeight, this.rowHeight5)) {
                    selectedIndex[row] = col;
                    // On a hit the shared release flag is cleared and the method returns, so the
                    // base handler skips this tick and later checks do not see the same release.
                    GameCanvas.pointerReleased = false;
                    this.setFlash(GameTexts.nestedTexts[row][col]);
                    return;
                }
                colOffset += this.rowHeight;
            }
            rowY += this.rowHeight5;
        }
        super.updateSlotTimers();
    }

    public static void clears() {
        selectedIndex = null;
    }

}
