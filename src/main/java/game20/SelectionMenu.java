/*
 * Shows a grid of numbered cells, up to five per row, each coloured by its byte value, in a
 * centred panel that scrolls once the grid is taller than 140. The selected index is held in the
 * inherited extraHeight field; arrow keys and pointer presses change it. The select action sends
 * it through PacketSender2, as one byte in mode 0 or inside a five-field message in mode 1. setup
 * must run before tick or drawAll, because it builds the scroller, buttons and layout they use.
 */
package game20;

public final class SelectionMenu extends Dialog {

    /**
     * One byte per cell: 1, 2 and 3 give label colours 3, 6 and 2, and any other value gives
     * colour 1.
     */
    private byte[] cells;
    private int columns = 0;
    private int cellHeight;
    private int iconSize;
    private int titleWidth;
    private ActionButton selectButton;
    private byte mode = 0;
    /**
     * Ticks left before a touch highlight clears; each press inside the grid sets it to 10.
     */
    private int hintTimer = 0;

    public final void setup(byte[] cellData, byte modeValue) {
        cells = cellData;
        mode = modeValue;
        titleText = GameText.zoneLabel;
        // Mode 1 swaps the zone title for the page title.
        if (modeValue == 1) {
            titleText = GameText.pagePrefix;
        }
        font = Fonts.FontRenderer;
        reset();
        currentWidth = 5;
        rowHeight = 30;
        cellHeight = 30;
        iconSize = 24;
        titleWidth = 120;
        // Five cells per row, or fewer when there are fewer cells.
        columns = 5;
        if (columns > cellData.length) {
            columns = cellData.length;
        }
        // This first scroller is built from left, top, width and height as they were before this
        // layout; it is replaced below only when the grid needs to scroll.
        scrollBar = new Scroller(left, top, width, height, 0, true);
        // rowHeight is the horizontal cell pitch, so 3 cells give 90, which is raised to the 120
        // minimum.
        width = columns * rowHeight;
        if (width < 120) {
            width = 120;
        }
        // Keeps the title bar at least 10 pixels inside each side: a width of 120 gives titleWidth
        // 100.
        if (titleWidth > width - 20) {
            titleWidth = width - 20;
        }
        targetWidth = width;
        left = Viewport.centerX - width / 2;
        // Rows are rounded up and multiplied by cellHeight: 12 cells in 5 columns give (11 / 5 +
        // 1) * 30 = 90.
        height = ((cellData.length - 1) / columns + 1) * cellHeight;
        selectButton = new ActionButton(GameText.selectLabel, 0, this);
        primaryWidget = new ActionButton(GameText.closeLabel, 1, this);
        // Taller grids are clipped to 140 and scroll over the rest: 21 cells give 5 rows, 150
        // high, and a scroll range of 10.
        if (height > 140) {
            int fullHeight = height;
            height = 140;
            top = Viewport.centerY - height / 2 - 5;
            scrollBar = new Scroller(left, top, width, 140, fullHeight - 140, true);
        } else {
            top = Viewport.centerY - height / 2 - 5;
        }
        // Without touch, the left soft key selects and the right one closes; with touch, the close
        // button sits at the right end of the title bar.
        if (!MainCanvas.touchEnabled) {
            rightButton = primaryWidget;
            leftButton = selectButton;
        } else {
            // When usesPointerInput is true the selection starts on cell 0; otherwise it starts at
            // -1 with nothing selected.
            if (MainCanvas.usesPointerInput()) {
                extraHeight = 0;
            } else {
                extraHeight = -1;
            }
            primaryWidget.setup(left + targetWidth / 2 + titleWidth / 2, top - 20 + 8, BattlePanel.defaultColor, "");
        }
        cancelButton = primaryWidget;
        confirmButton = selectButton;
        // Clears any pending pointer release before the first tick.
        MainCanvas.pointerReleased = false;
    }

    /**
     * Action 0 comes from the select button and 1 from the close button; both reset input, and the
     * inherited handler runs for every action.
     */
    public final void onMouseUp(int action, int arg) {
        switch (action) {
            case 0:
                // Only an index inside the cell range is sent; -1 or out-of-range values just
                // reset input.
                if (extraHeight >= 0 && extraHeight < cells.length) {
                    if (mode == 0) {
                        PacketSender2.getInstance().sendByteAndZero((byte) extraHeight);
                    } else if (mode == 1) {
                        byte b = -1;
                        // b stays -1 unless the focused screen is the login screen; then it is the
                        // entryId of that screen's focused BattlePanel entry.
                        if (MainCanvas.loginScreen == MainCanvas.focusedScreen) {
                            b = ((BattlePanel) MainCanvas.focusedScreen.entries.get(MainCanvas.focusedScreen.focusIndex)).entryId;
                        }
                        PacketSender2.getInstance().sendFiveFieldsB((byte) 1, b, (short) extraHeight, (byte) 0, (short) 1);
                    }
                }
                MainCanvas.resetInput();
                break;
            case 1:
                MainCanvas.resetInput();
                break;
            default:
                break;
        }
        super.onMouseUp(action, arg);
    }

    public final void drawAll(Painter painter) {
        MainCanvas.drawBackdrop(painter);
        int rowTop = top + 4;
        int rowLeft = left + 4;
        // The frame reaches 32 pixels above the grid to hold the title bar, and the cells start 4
        // pixels inside.
        PanelRenderer.drawPanel(painter, left - 5, top - 32, targetWidth + 10, height + 44, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(left + targetWidth / 2 - titleWidth / 2, top - 20, titleWidth, 16);
        PanelRenderer.drawTextWithOutline(painter, titleText, left + targetWidth / 2, top - 18, 2, 6, 5);
        // Clipping to the visible area and shifting up by the scroll position shows the lower rows
        // only when scrolled.
        painter.setClipRect(Viewport.centerX - targetWidth / 2, top, targetWidth, height);
        painter.translate(0, -scrollBar.targetPosition);
        for (int i = 0; i < cells.length; i++) {
            // Cell i sits at column i % columns and row i / columns; with 5 columns, cell 7 is at
            // rowLeft + 60 and rowTop + 30, and the selected cell gets border style 1.
            PanelRenderer.drawSlotBorder(painter, rowLeft + i % columns * rowHeight, rowTop + i / columns * cellHeight, iconSize, iconSize, (extraHeight == i) ? 1 : 0);
            int color = 1;
            if (cells[i] == 1) {
                color = 3;
            } else if (cells[i] == 2) {
                color = 6;
            } else if (cells[i] == 3) {
                color = 2;
            }
            // Labels count from 1, so cell 0 shows 1.
            PanelRenderer.drawTextWithOutline(painter, new StringBuffer().append(i + 1).toString(), rowLeft + i % columns * rowHeight + iconSize / 2, rowTop + i / columns * cellHeight + MainCanvas.lineHeight / 2, 2, color, 7);
        }
        MainCanvas.drawBackdrop(painter);
        drawWidgets(painter);
        if (MainCanvas.touchEnabled) {
            primaryWidget.draw(painter, primaryWidget.anchorX, primaryWidget.anchorY);
        }
    }

    public final void tick() {
        // Scroll physics first, then keys, then pointer, so a key move and a press in the same
        // tick both see the current scroll.
        scrollBar.stepPhysics();
        activateShortcut();
        updateHover();
        // On touch the highlight lasts 10 ticks after the last press, then clears to -1.
        if (hintTimer > 0) {
            --hintTimer;
            if (MainCanvas.touchEnabled && hintTimer == 0) {
                extraHeight = -1;
            }
        }
    }

    public final void activateShortcut() {
        boolean likeRepeat = false;
        // Keys 2 and 0 move one cell, 3 and 1 move a whole row, and key flag 5 activates select.
        // Only the first of these in this order is handled per tick, and it is consumed.
        if (MainCanvas.isKeyHeld(2)) {
            ++extraHeight;
            MainCanvas.consumeKey(2);
            likeRepeat = true;
        } else if (MainCanvas.isKeyHeld(0)) {
            --extraHeight;
            MainCanvas.consumeKey(0);
            likeRepeat = true;
        } else if (MainCanvas.isKeyHeld(3)) {
            extraHeight += columns;
            MainCanvas.consumeKey(3);
            likeRepeat = true;
        } else if (MainCanvas.isKeyHeld(1)) {
            extraHeight -= columns;
            MainCanvas.consumeKey(1);
            likeRepeat = true;
        } else if (MainCanvas.keyPressed[5]) {
            selectButton.activate();
            MainCanvas.consumeFlag(5);
        }
        if (likeRepeat) {
            // After a move, the index goes through PanelRenderer.clampOrWrap against the last
            // cell, and the scroll centres its row: cell 12 in 5 columns with height 140 gives 2 *
            // 30 - 70 = -10.
            extraHeight = PanelRenderer.clampOrWrap(extraHeight, cells.length - 1, true);
            scrollBar.setPosition(extraHeight / columns * cellHeight - height / 2);
        }
        super.activateShortcut();
    }

    public final void updateHover() {
        primaryWidget.handleInput();
        int hovered;
        // The pointer maps to a cell by x / rowHeight plus ((y + scroll) / cellHeight) * columns;
        // 70 across and 40 down with no scroll in 5 columns gives 2 + 1 * 5 = 7.
        if (MainCanvas.pointerPressed && MainCanvas.isPointerInside(left, top, width, height)
                && (hovered = (MainCanvas.pointerX - left) / rowHeight
                        + (MainCanvas.pointerY - top + scrollBar.targetPosition) / cellHeight * columns) >= 0
                && hovered < cells.length) {
            extraHeight = hovered;
            hintTimer = 10;
        }
        // Moving the pointer far drops both the highlight and its timer.
        if (MainCanvas.pointerMovedFar) {
            hintTimer = 0;
            extraHeight = -1;
        }
        // A pointer action in the grid activates select when it lands on a valid cell;
        // pointerReleased is cleared either way, so the action is handled once.
        if (MainCanvas.pointerDownIn(left, top, width, height)) {
            int released;
            if ((released = (MainCanvas.pointerX - left) / rowHeight
                    + (MainCanvas.pointerY - top + scrollBar.targetPosition) / cellHeight * columns) >= 0
                    && released < cells.length) {
                selectButton.activate();
            }
            MainCanvas.pointerReleased = false;
        }
        // The scroller updates after the hit tests, so this tick's tests use the scroll position
        // from before the update.
        scrollBar.updateOnTick();
        super.updateHover();
    }
}
