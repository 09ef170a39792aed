/*
 * Shows a scrollable grid of numbered slots, one per entry in a byte array, and sends the chosen
 * slot index to the server. setItems must run first, because it sizes the grid and creates the
 * scroller and the select and close buttons. After that, onTick drives keyboard movement
 * (activateSlot) and pointer handling (updateSlotTimers), and both feed the shared selected index
 * held in the inherited extraHeight field. onMove then sends the packet matching listType and
 * closes the dialog. drawAllSlots renders the grid from the same index and scroll state.
 */
package game10;

public final class ItemListMenu extends PopupDialog {

    /**
     * Per-slot value that only picks the colour of the slot's number label in drawAllSlots: 1, 2
     * and 3 get their own colours and any other value uses the default.
     */
    private byte[] items;
    private int columns;
    private int rowHeight2;
    private int cellSize;
    private int titleWidth;
    private MenuItem2 selectButton;
    /**
     * 0 sends the index with sendZeroByte; 1 sends it as a five-field packet and uses the
     * alternate title.
     */
    private byte listType;
    /**
     * Ticks left before a touch highlight expires; it is set to 10 on each press inside the grid.
     */
    private int hoverTimer;

    public ItemListMenu() {
        columns = 0;
        listType = 0;
        hoverTimer = 0;
    }

    /**
     * The layout is derived from the item count: at most 5 columns, each cell is 30 px wide and 30
     * px tall, and the visible list is capped at 140 px high with the rest scrollable.
     */
    public final void setItems(byte items[], byte type) {
        this.items = items;
        listType = type;
        title = GameTexts.zoneLabel;
        if (type == 1) {
            title = GameTexts.pagePrefix;
        }
        font = Fonts.FontRenderer;
        clearButtons();
        currentWidth = 5;
        rowHeight = 30;
        rowHeight2 = 30;
        cellSize = 24;
        titleWidth = 120;
        // Fewer than 5 items use one row of exactly that many columns.
        columns = 5;
        if (columns > items.length) {
            columns = items.length;
        }
        // Built from the previous bounds with a scroll range of 0, so a list that fits on screen
        // does not scroll; it is replaced below when the list overflows.
        scrollBar = new Scroller2(listLeft, listTop, listWidth, listHeight, 0, true);
        // Example: 5 columns give 150 px; 2 columns give 60 px, which is raised to the 120 px
        // minimum.
        listWidth = columns * rowHeight;
        if (listWidth < 120) {
            listWidth = 120;
        }
        // Keeps the title pill at least 10 px inside each edge, so a 120 px list gets a 100 px
        // pill.
        if (titleWidth > listWidth - 20) {
            titleWidth = listWidth - 20;
        }
        targetWidth = listWidth;
        listLeft = FrameCanvas.centerX - listWidth / 2;
        // Rows are the ceiling of count/columns. Example: 12 items with 5 columns give (11/5+1)=3
        // rows, so 90 px.
        listHeight = ((items.length - 1) / columns + 1) * rowHeight2;
        selectButton = new MenuItem2(GameTexts.selectLabel, 0, this);
        label = new MenuItem2(GameTexts.closeLabel, 1, this);
        // Example: 40 items need 8 rows (240 px), so the view is clipped to 140 px and the
        // scroller gets a range of 100.
        if (listHeight > 140) {
            int extra = listHeight;
            listHeight = 140;
            listTop = FrameCanvas.centerY - listHeight / 2 - 5;
            scrollBar = new Scroller2(listLeft, listTop, listWidth, 140, extra - 140, true);
        } else {
            listTop = FrameCanvas.centerY - listHeight / 2 - 5;
        }
        // Without touch, the two buttons go to the soft-key slots. With touch, only the close
        // button is placed, beside the title pill, and the selection starts at slot 0 only if
        // touch input is allowed.
        if (!GameCanvas.touchEnabled) {
            primaryButton = selectButton;
            secondaryButton = label;
        } else {
            if (GameCanvas.isTouchAllowed()) {
                extraHeight = 0;
            } else {
                extraHeight = -1;
            }
            label.setContent(listLeft + targetWidth / 2 + titleWidth / 2, (listTop - 20) + 8, InfoPanel2.headerPanel, "");
        }
        focusSecondary = label;
        focusPrimary = selectButton;
        // Clears any pending release so the tap that opened the menu is not read as a slot tap.
        GameCanvas.pointerReleased = false;
    }

    /**
     * Index 0 is the select button and index 1 is the close button, matching the ids given to the
     * MenuItem2 objects in setItems.
     */
    public final void onMove(int index, int subIndex) {
        switch (index) {
            case 0:
                // Nothing is sent when no slot is highlighted (-1), but the dialog still closes.
                if (extraHeight >= 0 && extraHeight < items.length) {
                    if (listType == 0) {
                        PacketSender.getInstance().sendZeroByte((byte) extraHeight);
                    } else if (listType == 1) {
                        byte modeValue = -1;
                        // The mode is read from the bottom panel's selected entry only when that
                        // panel is the current screen; otherwise -1 is sent.
                        if (GameCanvas.currentScreen == GameCanvas.bottomPanel) {
                            modeValue = ((InfoPanel2) GameCanvas.bottomPanel.entries.get(GameCanvas.bottomPanel.selectedIndex)).mode;
                        }
                        PacketSender.getInstance().sendFiveFieldsC((byte) 1, modeValue, (short) extraHeight, (byte) 0, (short) 1);
                    }
                }
                GameCanvas.closeDialogs();
                break;
            case 1:
                GameCanvas.closeDialogs();
                break;
            default:
                break;
        }
        super.onMove(index, subIndex);
    }

    public final void drawAllSlots(ScreenGraphics g) {
        GameCanvas.translateCamera(g);
        int y = listTop + 4;
        int x = listLeft + 4;
        // The frame extends 32 px above the list to make room for the title pill drawn at
        // listTop-20.
        BoardPainter.drawCardBorderTall(g, listLeft - 5, listTop - 32, targetWidth + 10, listHeight + 44, 0);
        g.setColor(-805042);
        g.fillRoundRect(listLeft + targetWidth / 2 - titleWidth / 2, listTop - 20, titleWidth, 16);
        BoardPainter.drawOutlinedText(g, title, listLeft + targetWidth / 2, listTop - 18, 2, 6, 5);
        // The clip limits the slots to the visible list box, and the negative translate shifts
        // them up by the scroll position.
        g.setClip(FrameCanvas.centerX - targetWidth / 2, listTop, targetWidth, listHeight);
        g.translate(0, -scrollBar.targetPosition);
        for (int i2 = 0; i2 < items.length; i2++) {
            // Slot i sits at column i%columns and row i/columns. Example: i=7 with 5 columns is
            // drawn at x+60, y+30, and it is highlighted when it equals the selected index.
            BoardPainter.drawCardBorder(g, x + i2 % columns * rowHeight, y + i2 / columns * rowHeight2, cellSize, cellSize, extraHeight == i2 ? 1 : 0);
            int color = 1;
            if (items[i2] == 1) {
                color = 3;
            } else if (items[i2] == 2) {
                color = 6;
            } else if (items[i2] == 3) {
                color = 2;
            }
            BoardPainter.drawOutlinedText(g, new StringBuffer().append(i2 + 1).toString(), x + i2 % columns * rowHeight + cellSize / 2, y + i2 / columns * rowHeight2 + GameCanvas.lineHeight / 2, 2, color, 7);
        }
        // Camera translation is applied again before the buttons are drawn.
        GameCanvas.translateCamera(g);
        drawButtons(g);
        if (GameCanvas.touchEnabled) {
            label.draw(g, label.centerX, label.centerY);
        }
    }

    /**
     * The order is: settle the scroller, then apply keys, then pointer input, then count down the
     * touch highlight.
     */
    public final void onTick() {
        scrollBar.settle();
        activateSlot();
        updateSlotTimers();
        if (hoverTimer > 0) {
            hoverTimer--;
            if (GameCanvas.touchEnabled && hoverTimer == 0) {
                extraHeight = -1;
            }
        }
    }

    /**
     * Left and right (skill keys 2 and 0) step by one slot. Down and up (3 and 1) step by a whole
     * row. Key 5 presses the select button.
     */
    public final void activateSlot() {
        boolean moved = false;
        if (GameCanvas.isSkillHeld(2)) {
            extraHeight++;
            GameCanvas.clearSkillKeys(2);
            moved = true;
        } else if (GameCanvas.isSkillHeld(0)) {
            extraHeight--;
            GameCanvas.clearSkillKeys(0);
            moved = true;
        } else if (GameCanvas.isSkillHeld(3)) {
            extraHeight += columns;
            GameCanvas.clearSkillKeys(3);
            moved = true;
        } else if (GameCanvas.isSkillHeld(1)) {
            extraHeight -= columns;
            GameCanvas.clearSkillKeys(1);
            moved = true;
        } else if (GameCanvas.keyState[5]) {
            selectButton.activate();
            GameCanvas.clearKey(5);
        }
        if (moved) {
            // The index is clamped to the last slot, then the list is scrolled to centre its row.
            // Example: index 17 with 5 columns is row 3, so 3*30-140/2=20.
            extraHeight = BoardPainter.clampIndex(extraHeight, items.length - 1, true);
            scrollBar.setPosition(extraHeight / columns * rowHeight2 - listHeight / 2);
        }
        super.activateSlot();
    }

    /**
     * Maps pointer coordinates to a slot index and adds the scroll offset to the y coordinate, so
     * taps match the scrolled grid.
     */
    public final void updateSlotTimers() {
        label.updateInput();
        int index;
        // Example: a press at listLeft+65, listTop+40 with scroll 20 gives column 2 and row
        // (40+20)/30=2, so index 2+2*5=12.
        if (GameCanvas.pointerDown && GameCanvas.isPointerAt(listLeft, listTop, listWidth, listHeight) && (index = (GameCanvas.pointerX - listLeft) / rowHeight + (GameCanvas.pointerY - listTop + scrollBar.targetPosition) / rowHeight2 * columns) >= 0 && index < items.length) {
            extraHeight = index;
            hoverTimer = 10;
        }
        // Dragging far cancels both the highlight and its timer, so a scroll gesture does not
        // select anything.
        if (GameCanvas.pointerMovedFar) {
            hoverTimer = 0;
            extraHeight = -1;
        }
        // A release inside the list over a valid slot acts as pressing select. The release flag is
        // cleared in every case so it is consumed here.
        if (GameCanvas.isPointerReleasedIn(listLeft, listTop, listWidth, listHeight)) {
            int index2;
            if ((index2 = (GameCanvas.pointerX - listLeft) / rowHeight + (GameCanvas.pointerY - listTop + scrollBar.targetPosition) / rowHeight2 * columns) >= 0 && index2 < items.length) {
                selectButton.activate();
            }
            GameCanvas.pointerReleased = false;
        }
        scrollBar.update();
        super.updateSlotTimers();
    }
}
