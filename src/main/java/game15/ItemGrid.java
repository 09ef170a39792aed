/*
 * Shows a centered, scrollable popup grid of numbered cells, one for each entry of the byte array,
 * with each label colored by its entry's value. open sizes the panel from the entry count and
 * builds the select and close widgets and the scroll physics. reset then runs each frame and
 * drives handleKeys and updateHover, which both move the shared selected index held in spacing,
 * while paint draws the grid shifted by the scroll target. Activating the select widget reaches
 * onRelease, which sends the selected index in one of two packet forms chosen by mode and then
 * closes all popups.
 */
package game15;

public final class ItemGrid extends Popup {
    /** Per-cell value choosing the label color. */
    private byte[] cells;
    private int columns = 0;
    /** Vertical cell pitch. */
    private int rowStep;
    /** Cell box size. */
    private int cellSize;
    /** Panel title width. */
    private int titleWidth;
    private Widget confirmButton;
    /**
     * 0 sends the selection with sendZeroByte and 1 with sendFiveFieldsC; any other value sends
     * nothing.
     */
    private byte mode = 0;
    /** Cell preview timer. */
    private int hideTimer = 0;

    /** Populates the grid with items. */
    public final void open(byte[] data, byte mode) {
        // Keeps a reference to the caller's array as the cell state.
        this.cells = data;
        this.mode = mode;
        this.title = GameStrings.zoneLabel;
        if (mode == 1) {
            this.title = GameStrings.pagePrefix;
        }
        this.font = Fonts.FontRenderer;
        this.resetLayout();
        this.currentWidth = 5;
        this.rowHeight = 30;
        this.rowStep = 30;
        this.cellSize = 24;
        this.titleWidth = 120;
        this.columns = 5;
        // The grid has at most five columns, and fewer when there are fewer entries; data needs at
        // least one entry because columns is later used as a divisor.
        if (this.columns > data.length) {
            this.columns = data.length;
        }
        // This scroll physics has no scroll range and serves when the whole grid fits; it is
        // replaced below when the grid needs scrolling.
        this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, this.height, 0, true);
        // The horizontal pitch is rowHeight (30), so five columns give 150. Three entries give 90,
        // which is raised to the 120 minimum, and the title bar then shrinks from 120 to 100.
        this.width = this.columns * this.rowHeight;
        if (this.width < 120) {
            this.width = 120;
        }
        if (this.titleWidth > this.width - 20) {
            this.titleWidth = this.width - 20;
        }
        this.maxWidth = this.width;
        this.x = GameScreen2.centerX - this.width / 2;
        // Row count times pitch: 12 entries in 5 columns give ((12-1)/5+1)*30 = 90.
        this.height = ((data.length - 1) / this.columns + 1) * this.rowStep;
        this.confirmButton = new Widget(
                GameStrings.selectLabel,
                0, this);
        this.okButton = new Widget(GameStrings.closeLabel, 1, this);
        // 30 entries give 6 rows and 180 pixels, so the view is cut to 140 and the scroll range is
        // 40.
        if (this.height > 140) {
            // cap the visible height and scroll the rest
            int fullHeight;
            fullHeight = this.height;
            this.height = 140;
            this.y = GameScreen2.centerY - this.height / 2 - 5;
            this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, 140, fullHeight - 140, true);
        } else {
            this.y = GameScreen2.centerY - this.height / 2 - 5;
        }
        // Without touch, the soft keys map to close and select. With touch, a visible close button
        // is placed at the right end of the title bar, and the starting selection is 0, or -1
        // (none) when canUseTouch is false.
        if (!GameMain.touchEnabled) {
            this.secondaryButton = this.okButton;
            this.primaryButton = this.confirmButton;
        } else {
            if (GameMain.canUseTouch()) {
                this.spacing = 0;
            } else {
                this.spacing = -1;
            }
            this.okButton.configure(
                    this.x + this.maxWidth / 2 + this.titleWidth / 2, this.y - 20 + 8,
                    ItemPanel.headerFont, "");
        }
        this.closeButton = this.okButton;
        this.selectButton = this.confirmButton;
        // Clears the pending pointer release flag, which updateHover also clears after it handles
        // the pointer over the grid.
        GameMain.pointerReleased = false;
    }

    /** Confirm action. */
    public final void onRelease(int btnId, int action) {
        // Button id 0 is the select widget and 1 the close widget, matching the ids given to their
        // constructors in open.
        switch (btnId) {
            case 0: // Select
                // Nothing is sent when no cell is selected (-1), but the popups still close.
                if (this.spacing >= 0 && this.spacing < this.cells.length) {
                    if (this.mode == 0) {
                        PacketSender2.getInstance().sendZeroByte((byte) this.spacing);
                    } else if (this.mode == 1) {
                        // Stays -1 unless the main scene is the tab menu; in that case the active
                        // tab is read as an ItemPanel and its pending action is sent.
                        byte pendingAction = -1;
                        if (GameMain.mainScene == GameMain.tabMenu) {
                            pendingAction = ((ItemPanel) GameMain.tabMenu.tabs.get(GameMain.tabMenu.activeIndex)).pendingAction;
                        }
                        PacketSender2.getInstance().sendFiveFieldsC((byte) 1,
                                pendingAction,
                                (short) this.spacing, (byte) 0, (short) 1);
                    }
                }
                GameMain.closeAllPopups();
                break;
            case 1: // Close
                GameMain.closeAllPopups();
                break;
        }
        super.onRelease(btnId, action);
    }

    /** Paints the item grid. */
    public final void paint(Painter g) {
        GameMain.applyCamera(g);
        int listY = this.y + 4;
        int listX = this.x + 4;
        PanelRenderer.drawPaperPanel(g, this.x - 5,
                this.y - 32, this.maxWidth + 10, this.height + 44,
                0);
        g.setColor(0xFFF3B74E);
        g.fillRoundRect(this.x + this.maxWidth / 2 - this.titleWidth / 2,
                this.y - 20, this.titleWidth, 16);
        PanelRenderer.drawOutlinedText(g, this.title,
                this.x + this.maxWidth / 2,
                this.y - 18,
                2, 6, 5);
        // Clips to the grid area and shifts it up by the scroll target, so rows scrolled past the
        // top disappear.
        g.setClip(GameScreen2.centerX - this.maxWidth / 2,
                this.y, this.maxWidth, this.height);
        g.translate(0, -this.scrollBar.target);
        for (int i = 0; i < this.cells.length; i++) {
            // Cell i sits at column i % columns and row i / columns. With 5 columns, cell 7 is at
            // column 2, row 1, which is listX+60, listY+30. The selected cell gets border style 1.
            PanelRenderer.drawBorder(g,
                    listX + i % this.columns * this.rowHeight,
                    listY + i / this.columns * this.rowStep,
                    this.cellSize, this.cellSize,
                    this.spacing == i ? 1 : 0);
            // Entry values 1, 2 and 3 pick label colors 3, 6 and 2, and any other value uses 1.
            // Labels are 1-based.
            int color = 1;
            if (this.cells[i] == 1) {
                color = 3;
            } else if (this.cells[i] == 2) {
                color = 6;
            } else if (this.cells[i] == 3) {
                color = 2;
            }
            PanelRenderer.drawOutlinedText(g,
                    new StringBuffer().append(i + 1).toString(),
                    listX + i % this.columns * this.rowHeight + this.cellSize / 2,
                    listY + i / this.columns * this.rowStep + GameMain.lineHeight / 2,
                    2, color, 7);
        }
        // The camera is applied again after the translated cell loop, before the header and the
        // close button are drawn.
        GameMain.applyCamera(g);
        this.drawHeader(g);
        if (GameMain.touchEnabled) {
            this.okButton.drawAt(g, this.okButton.posX, this.okButton.posY);
        }
    }

    /** Runs keyboard and cell preview timers. */
    public final void reset() {
        this.scrollBar.step();
        this.handleKeys();
        this.updateHover();
        // A tap highlights its cell for 10 frames; on touch the selection is cleared when this
        // countdown ends.
        if (this.hideTimer > 0) {
            this.hideTimer--;
            if (GameMain.touchEnabled && this.hideTimer == 0) {
                this.spacing = -1;
            }
        }
    }

    /** D-pad grid selection. */
    public final void handleKeys() {
        boolean moved = false;
        // Only one direction is handled per call, and releasing it makes a held key move a single
        // step. Directions 2 and 0 move by one cell, and 3 and 1 by a whole row.
        if (GameMain.isDirectionHeld(2)) {
            this.spacing++;
            GameMain.releaseDirection(2);
            moved = true;
        } else if (GameMain.isDirectionHeld(0)) {
            this.spacing--;
            GameMain.releaseDirection(0);
            moved = true;
        } else if (GameMain.isDirectionHeld(3)) {
            this.spacing += this.columns;
            GameMain.releaseDirection(3);
            moved = true;
        } else if (GameMain.isDirectionHeld(1)) {
            this.spacing -= this.columns;
            GameMain.releaseDirection(1);
            moved = true;
        } else if (GameMain.keyState[5]) {
            this.confirmButton.activate();
            GameMain.clearKeyStateAt(5);
        }
        if (moved) {
            this.spacing = PanelRenderer.clampIndex(this.spacing, this.cells.length - 1, true);
            // Scrolls so the selected row sits near the middle of the view. Index 17 in 5 columns
            // is row 3, so the offset is 3*30-140/2 = 20.
            this.scrollBar.setOffset(this.spacing / this.columns * this.rowStep - this.height / 2);
        }
        super.handleKeys();
    }

    /** Tap-to-select cell. */
    public final void updateHover() {
        this.okButton.updateInput();
        int tappedCell;
        // Maps the press to a cell index that includes the scroll target. A press 65 right of and
        // 40 below the grid's origin with no scroll gives 65/30 + 40/30*5 = 2 + 5 = 7.
        if (GameMain.pointerPressed
                && GameMain.isPointerAt(this.x, this.y, this.width, this.height)
                && (tappedCell = (GameMain.pointerX - this.x) / this.rowHeight + (GameMain.pointerY - this.y + this.scrollBar.target) / this.rowStep * this.columns) >= 0
                && tappedCell < this.cells.length) {
            this.spacing = tappedCell;
            this.hideTimer = 10;
        }
        // Dragging cancels any highlight, so scrolling does not leave a selected cell.
        if (GameMain.dragging) {
            this.hideTimer = 0;
            this.spacing = -1;
        }
        // When isPointerHeldInRect reports the pointer over the grid and it lies on a valid cell,
        // select is activated for the cell already stored in spacing. pointerReleased is cleared
        // either way.
        if (GameMain.isPointerHeldInRect(this.x, this.y, this.width,
                this.height)) {
            int releasedCell;
            if ((releasedCell = (GameMain.pointerX - this.x) / this.rowHeight + (GameMain.pointerY - this.y + this.scrollBar.target) / this.rowStep * this.columns) >= 0
                    && releasedCell < this.cells.length) {
                this.confirmButton.activate();
            }
            GameMain.pointerReleased = false;
        }
        this.scrollBar.updateVertical();
        super.updateHover();
    }
}
