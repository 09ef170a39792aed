/*
 * Shows a modal grid of numbered slots built from a byte array, with the selection kept in gap2.
 * open lays out at most five columns, sizes and centres the panel, and adds scrolling when the
 * rows exceed 140 pixels. Each frame, update moves the selection with keys or the pointer, and
 * draw renders slots coloured by their byte. Confirming sends the chosen index, as a single byte
 * in mode 0 or as a five-field request with the bottom bar's selection in mode 1, and then closes
 * all screens.
 */
package game11;

public final class ItemGridMenu extends MessagePanel2 {
    /**
     * One byte per slot. Values 1, 2 and 3 give text colours 3, 6 and 2; anything else gives 1.
     */
    private byte[] entries;
    private int columns = 0;
    /**
     * Vertical pitch of the grid; the horizontal pitch reuses rowHeight, and both are 30.
     */
    private int rowSpacing;
    private int cellSize;
    private int titleWidth;
    private Button confirmButton;
    private byte mode = 0;
    /**
     * Frames a pointer-press highlight lasts. On pointer devices the selection clears when it
     * reaches 0.
     */
    private int flashTimer = 0;

    /**
     * entryData must be non-empty: columns becomes its length when shorter than 5, and layout,
     * drawing and key moves divide by columns.
     */
    public final void open(byte[] entryData, byte modeValue) {
        entries = entryData;
        mode = modeValue;
        title = GameText.zoneLabel;
        if (modeValue == 1) {
            title = GameText.pageLabel;
        }
        font = Fonts.FontRenderer;
        reset();
        panelWidth = 5;
        rowHeight = 30;
        rowSpacing = 30;
        cellSize = 24;
        titleWidth = 120;
        columns = panelWidth;
        if (columns > entryData.length) {
            columns = entryData.length;
        }
        scrollBar = new Scrollbar(width, height, x, y, 0, true);
        // From here on, x and y hold the grid's width and height, and width and height hold its
        // left and top. The grid is columns × 30 wide, and never less than 120.
        x = columns * rowHeight;
        if (x < 120) {
            x = 120;
        }
        // The title bar is kept at least 20 narrower than the panel, up to 120.
        if (titleWidth > x - 20) {
            titleWidth = x - 20;
        }
        maxPanelWidth = x;
        width = GameView.centerX - x / 2;
        // Rows round up: 12 entries in 5 columns give 11 / 5 + 1 = 3 rows, 90 pixels.
        y = ((entryData.length - 1) / columns + 1) * rowSpacing;
        confirmButton = new Button(GameText.chooseLabel, 0, this);
        closeButton = new Button(GameText.closeLabel, 1, this);
        // A taller grid is clipped to 140, and the scrollbar's range is the overflow; for example,
        // 7 rows are 210 pixels, which leaves 70.
        if (y > 140) {
            int i;
            i = y;
            y = 140;
            height = GameView.centerY - y / 2 - 5;
            scrollBar = new Scrollbar(width, height, x, y, i - 140, true);
        } else {
            height = GameView.centerY - y / 2 - 5;
        }
        // Without pointer events, the soft keys map to close and confirm. With them, the close
        // button goes to the title bar's right end, and slot 0 starts selected only when the touch
        // UI can show.
        if (!MainCanvas.hasPointerEvents) {
            cancelButton = closeButton;
            defaultButton = confirmButton;
        } else {
            if (MainCanvas.canShowTouchUi()) {
                gap2 = 0;
            } else {
                gap2 = -1;
            }
            closeButton.place(
                    width + maxPanelWidth / 2
                            + titleWidth / 2,
                    height - 20 + 8, InfoPanel.frameTop,
                    "");
        }
        escapeButton = closeButton;
        enterButton = confirmButton;
        // Drops any pending click so it is not taken as a slot choice.
        MainCanvas.pointerClicked = false;
    }

    public final void onClick(int i, int i1) {
        switch (i) {
            case 0:
                // A selection outside 0 to length - 1 sends nothing but still closes.
                if (gap2 >= 0 && gap2 < entries.length) {
                    if (mode == 0) {
                        CommandSender.getInstance().sendZeroByte(
                        (byte) gap2);
                    } else if (mode == 1) {
                        byte b = -1;
                        // b stays -1 unless the bottom bar is the current screen.
                        if (MainCanvas.currentScreen == MainCanvas.bottomBar) {
                            b = ((InfoPanel) MainCanvas.bottomBar.list.get(
                                    MainCanvas.bottomBar.listIndex)).selected;
                        }
                        CommandSender.getInstance().sendFiveFieldsBeta((byte) 1, b,
                                (short) gap2,
                        (byte) 0, (short) 1);
                    }
                }
                MainCanvas.closeAllScreens();
                break;
            case 1:
                MainCanvas.closeAllScreens();
                break;
            default:
                break;
        }
        super.onClick(i, i1);
    }

    public final void draw(Painter g) {
        MainCanvas.drawOverlay(g);
        int top = height + 4;
        int left = width + 4;
        InterfaceDrawer.drawPanelBorder(
                g, width - 5,
                height - 32, maxPanelWidth + 10, y + 44,
                0);
        g.setColor(-805042);
        g.fillRoundRect(
                width + maxPanelWidth / 2 - titleWidth / 2,
                height - 20, titleWidth, 16);
        InterfaceDrawer.drawOutlinedText(
                g, title,
                width + maxPanelWidth / 2,
                height - 18, 2, 6, 5);
        // Clipped to the visible grid and shifted up by the scroll target. Slot n sits at column n
        // % columns and row n / columns.
        g.setClip(GameView.centerX - maxPanelWidth / 2,
                height, maxPanelWidth, y);
        g.translate(0, -scrollBar.target);
        for (int slot = 0; slot < entries.length; slot++) {
            InterfaceDrawer.drawSlotFrame(g,
                    left + slot % columns
                            * rowHeight,
                    top + slot / columns
                            * rowSpacing,
                    cellSize, cellSize,
                    gap2 == slot ? 1 : 0);
            int colorIndex = 1;
            if (entries[slot] == 1) {
                colorIndex = 3;
            } else if (entries[slot] == 2) {
                colorIndex = 6;
            } else if (entries[slot] == 3) {
                colorIndex = 2;
            }
            InterfaceDrawer.drawOutlinedText(g,
                    new StringBuffer().append(slot + 1).toString(),
                    left + slot % columns
                            * rowHeight + cellSize / 2,
                    top + slot / columns
                            * rowSpacing + MainCanvas.lineHeight / 2,
                    2, colorIndex, 7);
        }
        MainCanvas.drawOverlay(g);
        drawControls(g);
        if (MainCanvas.hasPointerEvents) {
            closeButton.draw(g,
                    closeButton.posX, closeButton.posY);
        }
    }

    public final void update() {
        scrollBar.step();
        triggerOption();
        updateInput();
        if (flashTimer > 0) {
            flashTimer--;
            if (MainCanvas.hasPointerEvents
                    && flashTimer == 0) {
                gap2 = -1;
            }
        }
    }

    public final void triggerOption() {
        boolean handled = false;
        // Groups 2 and 0 step by one slot, and groups 3 and 1 by a full row; key 5 confirms.
        if (MainCanvas.isKeyGroupHeld(2)) {
            gap2++;
            MainCanvas.clearKeyGroup(2);
            handled = true;
        } else if (MainCanvas.isKeyGroupHeld(
                0)) {
            gap2--;
            MainCanvas.clearKeyGroup(0);
            handled = true;
        } else if (MainCanvas.isKeyGroupHeld(
                3)) {
            gap2 += columns;
            MainCanvas.clearKeyGroup(3);
            handled = true;
        } else if (MainCanvas.isKeyGroupHeld(
                1)) {
            gap2 -= columns;
            MainCanvas.clearKeyGroup(1);
            handled = true;
        } else if (MainCanvas.keyDown[5]) {
            confirmButton.activate();
            MainCanvas.releaseKeyDown(5);
        }
        // After a move, wrapClamp bounds the index to the entries, and the scrollbar centres its
        // row. For example, gap2 7 with 5 columns is row 1, so it moves to 30 - y / 2.
        if (handled) {
            gap2 = InterfaceDrawer.wrapClamp(gap2,
                    entries.length - 1, true);
            scrollBar.setPosition(
                    gap2 / columns
                            * rowSpacing - y / 2);
        }
        super.triggerOption();
    }

    public final void updateInput() {
        closeButton.updateInput();
        int slot;
        // Maps the press to a slot as column (pointerX - left) / 30 plus row (pointerY - top +
        // scroll) / 30 times columns. For example, pointer at left + 65, top + 40 with no scroll
        // gives 2 + 1 × 5 = 7.
        if (MainCanvas.pointerPressed
                && MainCanvas.isPointerAt(width,
                        height, x, y)
                && (slot = (MainCanvas.pointerX - width) / rowHeight
                        + (MainCanvas.pointerY
                                - height
                                + scrollBar.target)
                                / rowSpacing
                                * columns) >= 0
                && slot < entries.length) {
            gap2 = slot;
            flashTimer = 10;
        }
        // A drag cancels the highlight so scrolling does not leave a slot selected.
        if (MainCanvas.dragging) {
            flashTimer = 0;
            gap2 = -1;
        }
        // A click on a valid slot confirms whatever gap2 holds, which the earlier press has
        // already set.
        if (MainCanvas.isPointerClickedIn(width, height, x, y)) {
            int hoverSlot;
            if ((hoverSlot = (MainCanvas.pointerX - width) / rowHeight
                    + (MainCanvas.pointerY
                            - height + scrollBar.target)
                            / rowSpacing * columns) >= 0
                    && hoverSlot < entries.length) {
                confirmButton.activate();
            }
            MainCanvas.pointerClicked = false;
        }
        scrollBar.updatePrimary();
        super.updateInput();
    }
}
