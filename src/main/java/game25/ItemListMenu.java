/*
 * Shows a grid of numbered cells, one per byte of `items`, where a cell's byte value picks its
 * text color. `open` sizes the grid and the dialog and positions them. The selected cell index
 * lives in the inherited `contentHeight` field, with -1 meaning nothing is selected. Direction
 * keys, pointer presses and pointer clicks move that index, and a drag clears it. The choose
 * widget (id 0) and the close widget (id 1) both end in `onRelease`: choose sends the index
 * through `PacketSender3` according to `mode`, and either one closes all dialogs.
 */
package game25;

public final class ItemListMenu extends Dialog {
    /**
     * Status byte per cell. Values 1, 2 and 3 give text colors 3, 6 and 2, and any other value
     * gives color 1.
     */
    private byte[] items;
    private int columns = 0;
    private int rowSpacing;
    private int cellSize;
    private int titleWidth;
    private Widget upButton;
    private byte mode = 0;
    /**
     * Ticks left before a pointer-made selection is dropped. Set to 10 on a press and cleared to 0
     * by a drag.
     */
    private int selectTimer = 0;

    /**
     * `items` must be non-empty, because the row count below divides by `columns`, which becomes 0
     * for an empty array. `mode` 0 uses the region title and the single-byte send, and `mode` 1
     * uses the page title and the five-value send.
     */
    public final void open(byte[] items, byte mode) {
        this.items = items;
        this.mode = mode;
        this.titleText = GameText.regionLabel;
        if (mode == 1) {
            this.titleText = GameText.pageLabel;
        }

        this.font = Fonts.FontRenderer;
        this.reset();
        this.currentWidth = 5;
        // `rowHeight` is used as the horizontal pitch between columns, while `rowSpacing` is the
        // vertical pitch between rows.
        this.rowHeight = 30;
        this.rowSpacing = 30;
        this.cellSize = 24;
        this.titleWidth = 120;
        // At most five columns, and fewer when there are fewer items. For example, three items
        // give three columns.
        this.columns = 5;
        if (this.columns > items.length) {
            this.columns = items.length;
        }

        // Built with the current bounds and no scroll range. It is rebuilt below with a real range
        // only when the grid is taller than 140.
        this.scroller = new Scrollbar(this.x, this.y, this.width, this.height, 0, true);
        int menuWidth;
        // Width is columns times 30, but never under 120. For three columns, 90 is raised to 120,
        // and the title bar then shrinks from 120 to 100 to keep a 10-pixel margin on each side.
        if ((menuWidth = this.columns * this.rowHeight) < 120) {
            menuWidth = 120;
        }

        this.width = menuWidth;
        if (this.titleWidth > this.width - 20) {
            this.titleWidth = this.width - 20;
        }

        this.maxWidth = this.width;
        this.x = LoopCanvas.centerX - this.width / 2;
        // Ceiling division. For 12 items in 5 columns, (11 / 5) + 1 = 3 rows, which is 90 pixels
        // tall.
        int rows = (items.length - 1) / this.columns + 1;
        this.height = rows * this.rowSpacing;
        this.upButton = new Widget(GameText.chooseLabel, 0, this);
        this.confirmButton = new Widget(GameText.closeLabel, 1, this);
        // Visible height is capped at 140, and the scrollbar covers the rest. For example, 30
        // items make 6 rows, or 180 pixels, which leaves a scroll range of 40.
        if (this.height > 140) {
            int fullHeight = this.height;
            this.height = 140;
            this.y = LoopCanvas.centerY - this.height / 2 - 5;
            this.scroller = new Scrollbar(this.x, this.y, this.width, 140, fullHeight - 140, true);
        } else {
            this.y = LoopCanvas.centerY - this.height / 2 - 5;
        }

        // Without pointer events, the two widgets become the key-driven buttons. With pointer
        // events, the first cell starts selected only when the touch UI can be shown, otherwise
        // nothing is selected, and the close widget is placed just right of the title bar.
        if (!GameMain.hasPointerEvents) {
            this.firstButton = this.upButton;
            this.secondButton = this.confirmButton;
        } else {
            if (GameMain.canShowTouchUi()) {
                this.contentHeight = 0;
            } else {
                this.contentHeight = -1;
            }

            this.confirmButton.configure(this.x + this.maxWidth / 2 + this.titleWidth / 2, this.y - 20 + 8, HudPanel.normalFont, "");
        }

        this.defaultButton = this.confirmButton;
        this.focusButton = this.upButton;
        GameMain.pointerClicked = false;
    }

    public final void onRelease(int buttonId, int arg) {
        switch (buttonId) {
            case 0:
                // Nothing is sent when the index is -1 or out of range, but the dialogs still
                // close.
                if (this.contentHeight >= 0 && this.contentHeight < this.items.length) {
                    if (this.mode == 0) {
                        // The byte cast keeps only the low eight bits, so an index above 127
                        // arrives negative.
                        PacketSender3.getInstance().sendByteB((byte)this.contentHeight);
                    } else if (this.mode == 1) {
                        byte selected = -1;
                        // The sub-menu's chosen entry is sent only while it is the active screen.
                        // Otherwise -1 goes in its place.
                        if (GameMain.screenManager == GameMain.subMenu) {
                            selected = ((HudPanel)GameMain.subMenu.entries.get(GameMain.subMenu.entryIndex)).selectedIndex;
                        }

                        PacketSender3.getInstance().sendFiveC((byte)1, selected, (short)this.contentHeight, (byte)0, (short)1);
                    }
                }

                GameMain.closeAllDialogs();
                break;
            case 1:
                GameMain.closeAllDialogs();
                break;
            default:
                break;
        }

        super.onRelease(buttonId, arg);
    }

    public final void draw(Painter painter) {
        GameMain.applyCameraOffset(painter);
        int top = this.y + 4;
        int left = this.x + 4;
        // The frame reaches 32 pixels above the grid so that it also encloses the title bar drawn
        // at `y - 20`.
        InterfacePanel.drawFrame(painter, this.x - 5, this.y - 32, this.maxWidth + 10, this.height + 44, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + this.maxWidth / 2 - this.titleWidth / 2, this.y - 20, this.titleWidth, 16);
        InterfacePanel.drawText(painter, this.titleText, this.x + this.maxWidth / 2, this.y - 18, 2, 6, 5);
        // The clip keeps cells to the 140-pixel window. The translation then shifts the whole grid
        // up by the current scroll position.
        painter.setClip(LoopCanvas.centerX - this.maxWidth / 2, this.y, this.maxWidth, this.height);
        painter.translate(0, -this.scroller.targetPosition);

        int color;
        for (int i = 0; i < this.items.length; ++i) {
            // Cell `i` sits at column `i % columns` and row `i / columns`. Its box is drawn
            // highlighted only when it is the selected index.
            InterfacePanel.drawBox(painter, left + i % this.columns * this.rowHeight, top + i / this.columns * this.rowSpacing, this.cellSize, this.cellSize, this.contentHeight == i ? 1 : 0);
            color = 1;
            if (this.items[i] == 1) {
                color = 3;
            } else if (this.items[i] == 2) {
                color = 6;
            } else if (this.items[i] == 3) {
                color = 2;
            }

            // Labels are 1-based, so cell 0 shows "1".
            InterfacePanel.drawText(painter, (new StringBuffer()).append(i + 1).toString(), left + i % this.columns * this.rowHeight + this.cellSize / 2, top + i / this.columns * this.rowSpacing + GameMain.lineHeight / 2, 2, color, 7);
        }

        GameMain.applyCameraOffset(painter);
        this.drawItems(painter);
        if (GameMain.hasPointerEvents) {
            this.confirmButton.drawAtOrigin(painter, this.confirmButton.originX, this.confirmButton.originY);
        }

    }

    public final void onTick() {
        this.scroller.applyMomentum();
        this.pressKeyButton();
        this.updateButtons();
        if (this.selectTimer > 0) {
            --this.selectTimer;
            // In pointer mode, a press selection lasts ten ticks unless a click or the key path
            // acts on it first.
            if (GameMain.hasPointerEvents && this.selectTimer == 0) {
                this.contentHeight = -1;
            }
        }

    }

    public final void pressKeyButton() {
        boolean moved = false;
        if (GameMain.isDirectionHeld(2)) {
            ++this.contentHeight;
            GameMain.clearDirectionKeys(2);
            moved = true;
        } else if (GameMain.isDirectionHeld(0)) {
            --this.contentHeight;
            GameMain.clearDirectionKeys(0);
            moved = true;
        } else if (GameMain.isDirectionHeld(3)) {
            // Direction keys 2 and 0 step the index by one cell, and keys 3 and 1 step it by a
            // whole row.
            this.contentHeight += this.columns;
            GameMain.clearDirectionKeys(3);
            moved = true;
        } else if (GameMain.isDirectionHeld(1)) {
            this.contentHeight -= this.columns;
            GameMain.clearDirectionKeys(1);
            moved = true;
        } else if (GameMain.keyTapped[5]) {
            this.upButton.activate();
            GameMain.clearKeyTapped(5);
        }

        if (moved) {
            // After clamping, the selected row is scrolled to mid-window. For example, index 12 in
            // 5 columns is row 2, so the position is 2 * 30 - 140 / 2 = -10.
            this.contentHeight = InterfacePanel.clampIndex(this.contentHeight, this.items.length - 1, true);
            this.scroller.setPosition(this.contentHeight / this.columns * this.rowSpacing - this.height / 2);
        }

        super.pressKeyButton();
    }

    public final void updateButtons() {
        this.confirmButton.updateInput();
        int cell;
        if (GameMain.pointerPressed && GameMain.isPointerInside(this.x, this.y, this.width, this.height)) {
            // Maps the pointer to a cell, counting the scroll offset. For example, x offset 65
            // gives column 65 / 30 = 2, and y offset 40 with no scroll gives row 1; with 5 columns
            // that is cell 7. A pointer past the last column spills into the next row's index.
            cell = (GameMain.pointerX - this.x) / this.rowHeight + (GameMain.pointerY - this.y + this.scroller.targetPosition) / this.rowSpacing * this.columns;
            if (cell >= 0 && cell < this.items.length) {
                this.contentHeight = cell;
                this.selectTimer = 10;
            }
        }

        // A drag means scrolling, not choosing, so any pending selection is dropped.
        if (GameMain.pointerDragging) {
            this.selectTimer = 0;
            this.contentHeight = -1;
        }

        // A click on a valid cell activates the choose widget, the same path a tap of key 5 takes.
        // The click flag is consumed whether or not a cell was hit.
        if (GameMain.isPointerClicked(this.x, this.y, this.width, this.height)) {
            if ((cell = (GameMain.pointerX - this.x) / this.rowHeight + (GameMain.pointerY - this.y + this.scroller.targetPosition) / this.rowSpacing * this.columns) >= 0 && cell < this.items.length) {
                this.upButton.activate();
            }

            GameMain.pointerClicked = false;
        }

        this.scroller.updateOnTick();
        super.updateButtons();
    }
}
