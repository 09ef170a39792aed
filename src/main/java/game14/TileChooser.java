/*
 * Shows a popup grid of numbered tiles, one per data byte, coloured by that byte's value, and
 * sends the chosen index. open sizes a grid of up to five 30-pixel columns, caps the visible
 * height at 140 with a scroller, and wires select and close buttons. scrollOffset serves as the
 * selected index, with -1 meaning none. Each frame, clearState applies scroll inertia, key moves
 * and pointer hits, and drawOverlay draws the tiles shifted by the scroll target. Selecting sends
 * a single byte in mode 0, or a request carrying the selected InfoPanel index in mode 1.
 */
package game14;

public final class TileChooser extends MessageBox {
    
    /**
     * Values 1, 2 and 3 pick number text styles 3, 6 and 2; any other value uses style 1.
     */
    private byte[] tiles;

    
    private int columns = 0;

    
    private int cellHeight;

    
    private int tileSize;

    
    private int titleWidth;

    
    private Button selectButton;

    
    /**
     * 0 or 1, set by open; it picks the title and which packet is sent on select.
     */
    private byte mode = 0;

    
    /**
     * Frames left before a touch highlight clears; a pointer press sets it to 10.
     */
    private int highlightTimer = 0;

    
    public final void open(byte[] data, byte type) {
        tiles = data;
        mode = type;
        title = TextResources.Zone;
        if (type == 1) {
            title = TextResources.PageLabel;
        }
        font = Fonts.FontRenderer;
        reset();
        currentWidth = 5;
        rowHeight = 30;
        cellHeight = 30;
        tileSize = 24;
        titleWidth = 120;
        columns = 5;
        // data must not be empty, because columns becomes its length and is used as a divisor for
        // the height below.
        if (columns > data.length) {
            columns = data.length;
        }
        scrollBar = new Scroller(x, y, width, height, 0, true);
        // Example: 3 tiles give 90 pixels, raised to the 120 minimum; 5 or more tiles give 150.
        width = columns * rowHeight;
        if (width < 120) {
            width = 120;
        }
        if (titleWidth > width - 20) {
            titleWidth = width - 20;
        }
        targetWidth = width;
        x = GameLoopCanvas.centerX - width / 2;
        // Rows times 30. Example: 12 tiles in 5 columns give 11 / 5 + 1 = 3 rows, or 90 pixels.
        height = ((data.length - 1) / columns + 1) * cellHeight;
        selectButton = new Button(TextResources.Select, 0, this);
        closeButton = new Button(TextResources.Close, 1, this);
        // Above 140 pixels, the view is clipped to 140 and the scroller gets the hidden rest as
        // its range. Example: 30 tiles give 6 rows, 180 pixels, range 40.
        if (height > 140) {
            int fullHeight = height;
            height = 140;
            y = GameLoopCanvas.centerY - (height / 2) - 5;
            scrollBar = new Scroller(x, y, width, 140, fullHeight - 140, true);
        } else {
            y = GameLoopCanvas.centerY - (height / 2) - 5;
        }
        // Key devices map the soft keys to select and close. On touch screens, selection starts at
        // 0 or none, and close sits at the title bar's right end.
        if (!GameCanvas.touchScreen) {
            defaultButton = selectButton;
            cancelButton = closeButton;
        } else {
            if (GameCanvas.canUseTouch()) {
                scrollOffset = 0;
            } else {
                scrollOffset = -1;
            }
            closeButton.setLayout(x + (targetWidth / 2) + (titleWidth / 2), (y - 20) + 8, InfoPanel.buttonA, "");
        }
        cancelRef = closeButton;
        defaultRef = selectButton;
        GameCanvas.pointerMoved = false;
    }

    
    public final void onPress(int action, int sub) {
        byte selIdx;
        switch (action) {
            case 0:
                // A selection is sent only when scrollOffset is a valid index, but the popup
                // closes either way.
                if (scrollOffset >= 0 && scrollOffset < tiles.length) {
                    if (mode == 0) {
                        PacketSender2.getInstance().sendByteZero((byte) scrollOffset);
                    } else if (mode == 1) {
                        selIdx = -1;
                        // selIdx stays -1 unless the current screen is menuGroupC; there, its
                        // selected InfoPanel's index is sent.
                        if (GameCanvas.currentScreen == GameCanvas.menuGroupC) {
                            selIdx = ((InfoPanel) GameCanvas.menuGroupC.items.get(GameCanvas.menuGroupC.currentIndex)).selectedIndex;
                        }
                        PacketSender2.getInstance().sendComplexC((byte) 1, selIdx, (short) scrollOffset, (byte) 0, (short) 1);
                    }
                }
                GameCanvas.closePopups();
                break;

            case 1:
                GameCanvas.closePopups();
                break;
        }
        super.onPress(action, sub);
    }

    
    public final void drawOverlay(Painter painter) {
        GameCanvas.applyCamera(painter);
        int nBaseY = y + 4;
        int nBaseX = x + 4;
        WidgetRenderer.drawPanelBorder(painter, x - 5, (y - 20) - 12, targetWidth + 10, height + 44, 0);
        painter.setColor(-805042);
        painter.fillRoundRect((x + (targetWidth / 2)) - (titleWidth / 2), y - 20, titleWidth, 16);
        WidgetRenderer.drawOutlinedText(painter, title, x + (targetWidth / 2), (y - 20) + 2, 2, 6, 5);
        painter.setClip(GameLoopCanvas.centerX - (targetWidth / 2), y, targetWidth, height);
        // Rows are laid out from the grid top and shifted up by the scroll target inside the clip.
        painter.translate(0, -scrollBar.target);
        for (int i = 0; i < tiles.length; i++) {
            int color = 1;
            // Tile i sits at column i % columns and row i / columns, and the selected tile gets
            // the highlighted box.
            WidgetRenderer.drawRoundedBox(painter, nBaseX + ((i % columns) * rowHeight), nBaseY + ((i / columns) * cellHeight), tileSize, tileSize, scrollOffset == i ? 1 : 0);
            if (tiles[i] == 1) {
                color = 3;
            } else if (tiles[i] == 2) {
                color = 6;
            } else if (tiles[i] == 3) {
                color = 2;
            }
            WidgetRenderer.drawOutlinedText(painter, new StringBuffer().append(i + 1).toString(), nBaseX + ((i % columns) * rowHeight) + (tileSize / 2), nBaseY + ((i / columns) * cellHeight) + (GameCanvas.lineHeight / 2), 2, color, 7);
        }
        GameCanvas.applyCamera(painter);
        drawScrollBar(painter);
        if (GameCanvas.touchScreen) {
            closeButton.draw(painter, closeButton.x, closeButton.y);
        }
    }

    
    public final void clearState() {
        scrollBar.applyInertia();
        activateSlot();
        handleSlotClicks();
        // On touch screens, the highlight from a press clears after 10 frames.
        if (highlightTimer > 0) {
            highlightTimer--;
            if (GameCanvas.touchScreen && highlightTimer == 0) {
                scrollOffset = -1;
            }
        }
    }

    
    /**
     * Arrow keys move the selection by one tile or one row, pass it through clampIndex against the
     * last index, and scroll so its row sits near mid-view. Example: with 5 columns, moving down
     * from 7 gives 12, row 2, scroll 60 - height / 2. Key 5 activates select.
     */
    public final void activateSlot() {
        boolean isHeld = false;
        if (GameCanvas.isDirectionHeld(2)) {
            scrollOffset++;
            GameCanvas.clearDirectionKeys(2);
            isHeld = true;
        } else if (GameCanvas.isDirectionHeld(0)) {
            scrollOffset--;
            GameCanvas.clearDirectionKeys(0);
            isHeld = true;
        } else if (GameCanvas.isDirectionHeld(3)) {
            scrollOffset += columns;
            GameCanvas.clearDirectionKeys(3);
            isHeld = true;
        } else if (GameCanvas.isDirectionHeld(1)) {
            scrollOffset -= columns;
            GameCanvas.clearDirectionKeys(1);
            isHeld = true;
        } else if (GameCanvas.keyHeldStates[5]) {
            selectButton.activate();
            GameCanvas.clearKeyState(5);
        }
        if (isHeld) {
            scrollOffset = WidgetRenderer.clampIndex(scrollOffset, tiles.length - 1, true);
            scrollBar.setPosition((scrollOffset / columns) * cellHeight - (height / 2));
        }
        super.activateSlot();
    }

    
    /**
     * Pointer index is the column from x plus the row from y plus the scroll target, times
     * columns. Example: 65 right and 40 down with scroll 20 gives 2 + (60 / 30) * 5 = 12. A press
     * highlights the tile, a long drag clears the highlight, and a click on a valid tile activates
     * select.
     */
    public final void handleSlotClicks() {
        closeButton.updateMouse();
        int index = -1;
        if (GameCanvas.pointerDown) {
            if (!GameCanvas.isPointerIn(x, y, width, height)) {
                index = -1;
            } else {
                index = ((GameCanvas.pointerX - x) / rowHeight) + (((GameCanvas.pointerY - y) + scrollBar.target) / cellHeight) * columns;
                if (index >= 0 && index < tiles.length) {
                    scrollOffset = index;
                    highlightTimer = 10;
                }
            }
        }
        if (GameCanvas.pointerLongDrag) {
            highlightTimer = 0;
            scrollOffset = -1;
        }
        if (GameCanvas.isPointerClickedIn(x, y, width, height)) {
            index = ((GameCanvas.pointerX - x) / rowHeight) + (((GameCanvas.pointerY - y) + scrollBar.target) / cellHeight) * columns;
            if (index >= 0 && index < tiles.length) {
                selectButton.activate();
            }
            GameCanvas.pointerMoved = false;
        }
        scrollBar.updateDrag();
        super.handleSlotClicks();
    }
}
