/*
 * A popup that shows numbered cells in a grid of up to 5 columns; each cell's byte picks the
 * colour of its number. open computes the layout and buttons. Each frame, update moves a selection
 * with the direction keys or the pointer and scrolls once the grid is taller than 140 px. The
 * selection index lives in extraWidth, where -1 means nothing is selected. Confirming sends the
 * index through PacketSender3 in the form chosen by mode, then closes every popup.
 */
package game17;

public final class GridMenu extends Dialog {
    /**
     * Cell values 1, 2 and 3 pick text colours 3, 6 and 2; any other value uses 1.
     */
    private byte[] cells;
    private int columns = 0;
    private int rowSpacing;
    private int cellSize;
    private int titleWidth;
    private Widget confirmButton;
    /**
     * 0 sends the index with sendByteZero; 1 sends it with sendFiveFieldsB.
     */
    private byte mode = 0;
    /**
     * Frames left before a touch highlight is cleared.
     */
    private int hoverTimer = 0;

    /**
     * Cells must be non-empty: with zero cells, columns becomes 0 and the row count divides by
     * zero. For example, 12 cells give 5 columns, 150 px width and 3 rows (90 px). 40 cells give 8
     * rows (240 px), so the view is capped at 140 with a scroll range of 100. 3 cells give 90 px,
     * which is widened to 120, and the title shrinks to 100.
     */
    public final void open(byte[] bArr, byte b) {
        this.cells = bArr;
        this.mode = b;
        this.title = UiStrings.zoneLabel;
        if (b == 1) {
            this.title = UiStrings.pagePrefix;
        }
        this.font = Fonts.FontRenderer;
        reset();
        this.currentWidth = 5;
        this.lineSpacing = 30;
        this.rowSpacing = 30;
        this.cellSize = 24;
        this.titleWidth = 120;
        this.columns = 5;
        if (this.columns > bArr.length) {
            this.columns = bArr.length;
        }
        this.scrollBar = new ScrollState(this.itemWidth, this.itemHeight, this.itemX, this.itemY, 0, true);
        this.itemX = this.columns * this.lineSpacing;
        if (this.itemX < 120) {
            this.itemX = 120;
        }
        if (this.titleWidth > this.itemX - 20) {
            this.titleWidth = this.itemX - 20;
        }
        this.maxWidth = this.itemX;
        this.itemWidth = TouchGameCanvas.centerX - (this.itemX / 2);
        this.itemY = (((bArr.length - 1) / this.columns) + 1) * this.rowSpacing;
        this.confirmButton = new Widget(UiStrings.selectLabel, 0, this);
        this.mainButton = new Widget(UiStrings.closeLabel, 1, this);
        if (this.itemY > 140) {
            int i = this.itemY - 140;
            this.itemY = 140;
            this.itemHeight = (TouchGameCanvas.centerY - (this.itemY / 2)) - 5;
            this.scrollBar = new ScrollState(this.itemWidth, this.itemHeight, this.itemX, this.itemY, i, true);
        } else {
            this.itemHeight = (TouchGameCanvas.centerY - (this.itemY / 2)) - 5;
        }
        // Without touch, the key buttons are wired up. With touch, the first cell is preselected
        // only when touch control is on; otherwise nothing is selected. The close button sits
        // right of the title bar.
        if (!GameCanvas2.touchEnabled) {
            this.fallbackButton = this.mainButton;
            this.focusButton = this.confirmButton;
        } else {
            if (GameCanvas2.isTouchControlOn()) {
                this.extraWidth = 0;
            } else {
                this.extraWidth = -1;
            }
            this.mainButton.setup((this.itemWidth + (this.maxWidth / 2)) + (this.titleWidth / 2), (this.itemHeight - 20) + 8, HudPanel.frameTop, "");
        }
        this.defaultButton = this.mainButton;
        this.currentButton = this.confirmButton;
        GameCanvas2.pointerTapped = false;
    }

    /**
     * Cell n is drawn at column n % columns and row n / columns, inside a clipped area shifted by
     * the scroll position. Its box is highlighted when n is the selection, and its label is n+1.
     */
    public final void paint(GraphicsWrapper graphicsWrapper) {
        GameCanvas2.resetTranslation(graphicsWrapper);
        int i = this.itemHeight + 4;
        int i2 = this.itemWidth + 4;
        PanelRenderer.drawScrollPanel(graphicsWrapper, this.itemWidth - 5, this.itemHeight - 32, this.maxWidth + 10, this.itemY + 44, 0);
        graphicsWrapper.setColor(-805042);
        graphicsWrapper.fillRoundRect((this.itemWidth + (this.maxWidth / 2)) - (this.titleWidth / 2), this.itemHeight - 20, this.titleWidth, 16);
        PanelRenderer.drawOutlinedText(graphicsWrapper, this.title, this.itemWidth + (this.maxWidth / 2), this.itemHeight - 18, 2, 6, 5);
        graphicsWrapper.setClipArea((TouchGameCanvas.centerX - (this.maxWidth / 2)) + 0, this.itemHeight, this.maxWidth + 0, this.itemY);
        graphicsWrapper.translate(0, -this.scrollBar.position);
        for (int i3 = 0; i3 < this.cells.length; i3++) {
            PanelRenderer.drawBorderBox(graphicsWrapper, i2 + ((i3 % this.columns) * this.lineSpacing), i + ((i3 / this.columns) * this.rowSpacing), this.cellSize, this.cellSize, this.extraWidth == i3 ? 1 : 0);
            int i4 = 1;
            if (this.cells[i3] == 1) {
                i4 = 3;
            } else if (this.cells[i3] == 2) {
                i4 = 6;
            } else if (this.cells[i3] == 3) {
                i4 = 2;
            }
            PanelRenderer.drawOutlinedText(graphicsWrapper, new StringBuffer().append(i3 + 1).toString(), i2 + ((i3 % this.columns) * this.lineSpacing) + (this.cellSize / 2), i + ((i3 / this.columns) * this.rowSpacing) + (GameCanvas2.lineHeight / 2), 2, i4, 7);
        }
        GameCanvas2.resetTranslation(graphicsWrapper);
        drawPanel(graphicsWrapper);
        if (!GameCanvas2.touchEnabled) {
            return;
        }
        this.mainButton.draw(graphicsWrapper, this.mainButton.iconId, this.mainButton.regionX);
    }

    public final void update() {
        this.scrollBar.step();
        useQuickItem();
        updateWidgets();
        if (this.hoverTimer > 0) {
            this.hoverTimer--;
            // With touch, the highlight is cleared when the timer reaches 0.
            if (GameCanvas2.touchEnabled && this.hoverTimer == 0) {
                this.extraWidth = -1;
            }
        }
    }

    /**
     * Action 0 confirms and action 1 closes. In mode 1, the selected HudPanel row's index is sent
     * only when that panel is the current screen; otherwise -1 is sent.
     */
    public final void onMouseUp(int i, int i2) {
        switch (i) {
            case 0:
                if (this.extraWidth >= 0 && this.extraWidth < this.cells.length) {
                    if (this.mode == 0) {
                        PacketSender3.getInstance().sendByteZero((byte) this.extraWidth);
                    } else if (this.mode == 1) {
                        byte b = -1;
                        if (GameCanvas2.currentScreen == GameCanvas2.activePanel) {
                            b = ((HudPanel) GameCanvas2.activePanel.entries.get(GameCanvas2.activePanel.selectedRow)).selectedIndex;
                        }
                        PacketSender3.getInstance().sendFiveFieldsB((byte) 1, b, (short) this.extraWidth, (byte) 0, (short) 1);
                    }
                }
                GameCanvas2.closeAllPopups();
                break;
            case 1:
                GameCanvas2.closeAllPopups();
                break;
        }
        super.onMouseUp(i, i2);
    }

    /**
     * Right and left move the selection by 1; down and up move it by a whole row. The selection is
     * then clamped to the last cell and scrolled so its row sits near the middle. For example,
     * index 17 with 5 columns, 30 px rows and a 140 px view gives row 3, so the scroll is 90-70 =
     * 20.
     */
    public final void useQuickItem() {
        boolean z = false;
        if (GameCanvas2.isDirectionPressed(2)) {
            this.extraWidth++;
            GameCanvas2.clearDirection(2);
            z = true;
        } else if (GameCanvas2.isDirectionPressed(0)) {
            this.extraWidth--;
            GameCanvas2.clearDirection(0);
            z = true;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            this.extraWidth += this.columns;
            GameCanvas2.clearDirection(3);
            z = true;
        } else if (GameCanvas2.isDirectionPressed(1)) {
            this.extraWidth -= this.columns;
            GameCanvas2.clearDirection(1);
            z = true;
        } else if (GameCanvas2.keyJustPressed[5]) {
            this.confirmButton.activate();
            GameCanvas2.clearKeyJustPressed(5);
        }
        if (z) {
            this.extraWidth = PanelRenderer.clampIndex(this.extraWidth, this.cells.length - 1, true);
            this.scrollBar.setPosition(((this.extraWidth / this.columns) * this.rowSpacing) - (this.itemY / 2));
        }
        super.useQuickItem();
    }

    public final void updateWidgets() {
        int i;
        this.mainButton.updateHover();
        // Hit cell = (pointer x - left) / 30 + ((pointer y - top + scroll) / 30) * columns. For
        // example, 65 px right and 40 px down with scroll 20 gives column 2, row 2, so index 12.
        if (GameCanvas2.pointerDown && GameCanvas2.isPointerIn(this.itemWidth, this.itemHeight, this.itemX, this.itemY) && (i = ((GameCanvas2.pointerX - this.itemWidth) / this.lineSpacing) + ((((GameCanvas2.pointerY - this.itemHeight) + this.scrollBar.position) / this.rowSpacing) * this.columns)) >= 0 && i < this.cells.length) {
            this.extraWidth = i;
            this.hoverTimer = 10;
        }
        // Dragging drops the selection so that a scroll is not taken as a pick.
        if (GameCanvas2.pointerDragging) {
            this.hoverTimer = 0;
            this.extraWidth = -1;
        }
        // A tap on a valid cell confirms it; the tap flag is cleared even when the tap misses
        // every cell.
        if (GameCanvas2.wasPointerTappedIn(this.itemWidth, this.itemHeight, this.itemX, this.itemY)) {
            int i2 = ((GameCanvas2.pointerX - this.itemWidth) / this.lineSpacing) + ((((GameCanvas2.pointerY - this.itemHeight) + this.scrollBar.position) / this.rowSpacing) * this.columns);
            if (i2 >= 0 && i2 < this.cells.length) {
                this.confirmButton.activate();
            }
            GameCanvas2.pointerTapped = false;
        }
        this.scrollBar.updatePrimary();
        super.updateWidgets();
    }
}
