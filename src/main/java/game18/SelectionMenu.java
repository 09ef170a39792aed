/*
 * Shows a scrollable grid of numbered cells, one for each byte passed to open and coloured by that
 * byte, and sends the index of the chosen cell. columnWidth holds the selected index, or -1 for
 * none; keys move it in activateSelected and pointer presses set it in updateWidgets, and onReset
 * runs both on each tick. onDrag code 0 sends the choice according to mode and closes all screens;
 * code 1 only closes them.
 */
package game18;

public final class SelectionMenu extends DialogPanel {
    private byte[] cells;
    private int columns = 0;
    private int rowHeight37;
    private int cellSize;
    private int titleWidth;
    private Button okButton;
    private byte mode = 0;
    private int selectTimer = 0;

    /**
     * pspc must not be empty, since columns would then be 0 and the row count divides by it. The
     * grid has up to 5 columns of 30 pixels and is at least 120 wide; 12 cells give 3 rows, 90
     * pixels high.
     */
    public final void open(byte[] pspc, byte sa) {
        cells = pspc;
        mode = sa;
        titleText = UiText.zoneLabel;
        if (sa == 1) {
            titleText = UiText.pagePrefix;
        }
        font = Fonts.FontRenderer;
        clearDialog();
        currentHeight = 5;
        rowHeight = 30;
        rowHeight37 = 30;
        cellSize = 24;
        titleWidth = 120;
        columns = 5;
        if (columns > pspc.length) {
            columns = pspc.length;
        }
        scrollbar = new DragScroller(x, y, width, height, 0, true);
        width = columns * rowHeight;
        if (width < 120) {
            width = 120;
        }
        if (titleWidth > width - 20) {
            titleWidth = width - 20;
        }
        targetHeight = width;
        x = GameCanvas.centerX - width / 2;
        height = ((pspc.length - 1) / columns + 1) * rowHeight37;
        okButton = new Button(UiText.selectLabel, 0, this);
        footerButton = new Button(UiText.closeLabel, 1, this);
        // Grids taller than 140 pixels are capped and the rest scrolls: 30 cells make 6 rows, 180
        // pixels, which gives a scroll range of 40.
        if (height > 140) {
            int tot = height;
            height = 140;
            y = GameCanvas.centerY - height / 2 - 5;
            scrollbar = new DragScroller(x, y, width, 140, tot - 140, true);
        } else {
            y = GameCanvas.centerY - height / 2 - 5;
        }
        if (!MainCanvas.hasPointerEvents) {
            rightWidget = footerButton;
            leftWidget = okButton;
        } else {
            // On pointer devices, having a keyboard starts the selection on the first cell;
            // without one, no cell is highlighted.
            if (MainCanvas.keyboardAvailable()) {
                columnWidth = 0;
            } else {
                columnWidth = -1;
            }
            footerButton.configure(x + targetHeight / 2 + titleWidth / 2, y - 20 + 8, InfoPanel.fontSmall, "");
        }
        lowerWidget = footerButton;
        topWidget = okButton;
        MainCanvas.pointerTapped = false;
    }

    @Override
    public final void draw(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        int sy = y + 4;
        int sx = x + 4;
        PanelRenderer.drawCurvedFrame(g, x - 5, y - 32, targetHeight + 10, height + 44, 0);
        g.setColor(-805042);
        g.fillRoundRect(x + targetHeight / 2 - titleWidth / 2, y - 20, titleWidth, 16);
        PanelRenderer.drawGlowText(g, titleText, x + targetHeight / 2, y - 18, 2, 6, 5);
        g.setClip(GameCanvas.centerX - targetHeight / 2, y, targetHeight, height);
        g.translate(0, -scrollbar.target);
        // Cell i sits at column i % columns and row i / columns under the scroll offset and is
        // labelled i + 1; cell bytes 1, 2 and 3 map to colour codes 3, 6 and 2, and any other byte
        // maps to 1.
        for (int i = 0; i < cells.length; i++) {
            PanelRenderer.drawRoundedBox(g, sx + i % columns * rowHeight, sy + i / columns * rowHeight37, cellSize, cellSize, columnWidth == i ? 1 : 0);
            int cd = 1;
            if (cells[i] == 1) {
                cd = 3;
            } else if (cells[i] == 2) {
                cd = 6;
            } else if (cells[i] == 3) {
                cd = 2;
            }
            PanelRenderer.drawGlowText(g, new StringBuffer().append(i + 1).toString(), sx + i % columns * rowHeight + cellSize / 2, sy + i / columns * rowHeight37 + MainCanvas.lineHeight / 2, 2, cd, 7);
        }
        MainCanvas.resetClipToScreen(g);
        drawWidgets(g);
        if (MainCanvas.hasPointerEvents) {
            footerButton.draw(g, footerButton.posX, footerButton.posY);
        }
    }

    @Override
    public final void onReset() {
        scrollbar.settle();
        activateSelected();
        updateWidgets();
        // A pointer press highlights a cell for 10 ticks; once they run out, pointer devices drop
        // the highlight.
        if (selectTimer > 0) {
            selectTimer--;
            if (MainCanvas.hasPointerEvents && selectTimer == 0) {
                columnWidth = -1;
            }
        }
    }

    @Override
    public final void onDrag(int actionCode, int frame) {
        switch (actionCode) {
            case 0: {
                // Only a valid index is sent. Mode 1 also sends the pending action of the tertiary
                // menu's selected entry when that menu is the current screen, or -1 otherwise. The
                // dialog closes in every case.
                if (columnWidth >= 0 && columnWidth < cells.length) {
                    if (mode == 0) {
                        OutgoingPackets.getInstance().sendByteZero((byte) columnWidth);
                    } else if (mode == 1) {
                        byte pendingAction = -1;
                        if (MainCanvas.currentScreen == MainCanvas.tertiaryMenu) {
                            pendingAction = ((InfoPanel) MainCanvas.tertiaryMenu.items.get(MainCanvas.tertiaryMenu.selectedIndex)).pendingAction;
                        }
                        OutgoingPackets.getInstance().sendFiveFieldsB((byte) 1, pendingAction, (short) columnWidth, (byte) 0, (short) 1);
                    }
                }
                MainCanvas.closeAll();
                break;
            }
            case 1: {
                MainCanvas.closeAll();
                break;
            }
        }
        super.onDrag(actionCode, frame);
    }

    @Override
    public final void activateSelected() {
        boolean updated = false;
        // Actions 2 and 0 step one cell and actions 3 and 1 step one row; key 5 confirms through
        // okButton.
        if (MainCanvas.isActionHeld(2)) {
            columnWidth++;
            MainCanvas.releaseAction(2);
            updated = true;
        } else if (MainCanvas.isActionHeld(0)) {
            columnWidth--;
            MainCanvas.releaseAction(0);
            updated = true;
        } else if (MainCanvas.isActionHeld(3)) {
            columnWidth += columns;
            MainCanvas.releaseAction(3);
            updated = true;
        } else if (MainCanvas.isActionHeld(1)) {
            columnWidth -= columns;
            MainCanvas.releaseAction(1);
            updated = true;
        } else if (MainCanvas.keyHeld[5]) {
            okButton.performAction();
            MainCanvas.releaseHeldKey(5);
        }
        if (updated) {
            // After clamping to the last index, the view centres the selected row: index 17 with 5
            // columns is row 3, so the target is 90 - height / 2.
            columnWidth = PanelRenderer.clamp(columnWidth, cells.length - 1, true);
            scrollbar.setValue(columnWidth / columns * rowHeight37 - height / 2);
        }
        super.activateSelected();
    }

    @Override
    public final void updateWidgets() {
        footerButton.handleInput();
        if (MainCanvas.pointerPressed && MainCanvas.isPointerIn(x, y, width, height)) {
            // Maps the pointer to a cell through the scroll offset: 65 pixels right and 40 down
            // with scroll 20 gives column 2, row 2, index 12.
            int over = (MainCanvas.pointerX - x) / rowHeight + (MainCanvas.pointerY - y + scrollbar.target) / rowHeight37 * columns;
            if (over >= 0 && over < cells.length) {
                columnWidth = over;
                selectTimer = 10;
            }
        }
        // Any drag cancels the highlight, so scrolling selects nothing.
        if (MainCanvas.pointerDragging) {
            selectTimer = 0;
            columnWidth = -1;
        }
        // A tap on a valid cell confirms through okButton; the tap flag is cleared in either case
        // so the tap is not handled twice.
        if (MainCanvas.isClickedIn(x, y, width, height)) {
            int over = (MainCanvas.pointerX - x) / rowHeight + (MainCanvas.pointerY - y + scrollbar.target) / rowHeight37 * columns;
            if (over >= 0 && over < cells.length) {
                okButton.performAction();
            }
            MainCanvas.pointerTapped = false;
        }
        scrollbar.trackDragPrimary();
        super.updateWidgets();
    }
}
