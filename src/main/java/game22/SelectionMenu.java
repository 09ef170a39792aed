/*
 * Shows the given byte values as a centred grid of numbered, coloured cells and turns a key, touch
 * or click choice into a server request, then closes all screens. open must run first, sizing the
 * grid from the array length and adding a scrolling DragScroller when the grid is taller than 140
 * px. The inherited extraHeight field holds the highlighted cell index, -1 meaning none; reset
 * updates it from keys through activateCurrent and from the pointer through updateWidgets, and
 * handleDrag reads it when command 0 fires.
 */
package game22;

/**
 * Scrollable grid of numbered cells with select/close soft-keys; the chosen
 * cell index is sent to the server.
 */
public final class SelectionMenu extends PopupPanel {

    private byte[] entries13;          // per-cell style/state values
    private int columns = 0;          // grid column count
    private int rowSpacing;    // vertical cell pitch
    private int cellSize;             // cell box size
    private int titleWidth;         // drawn title-box width
    private ButtonWidget selectButton;             // "choose" soft-key
    private byte mode = 0;          // picker variant: selects the title and the request sent on choose
    private int highlightTimer = 0;   // frames to keep the touched cell highlighted

    /**
     * aentries13: per-cell values that pick each cell's label colour
     * requestType: picker variant; selects the panel title and which request
     *              is sent when a cell is chosen.
     */
    public final void open(byte aentries13[], byte requestType)
    {
        entries13 = aentries13;
        mode = (byte)requestType;
        title = GameTextTable.regionName;
        if(requestType == 1)
            title = GameTextTable.pagePrefix;
        font = Fonts.FontRenderer;
        reset22();
        currentWidth = 5;
        rowHeight = 30;
        rowSpacing = 30;
        cellSize = 24;
        titleWidth = 120;
        columns = 5;
        // An array shorter than 5 gets one column per entry; an empty array leaves 0 columns and
        // the row count below then divides by zero.
        if(columns > aentries13.length)
            columns = aentries13.length;
        // Zero-range scroller, kept only when the grid fits without scrolling.
        scrollBar = new DragScroller(x, y, width, height, 0, true);
        // rowHeight (30) serves as the column pitch; the panel is at least 120 px wide and the
        // title box keeps 10 px spare on each side.
        width = columns * rowHeight;
        if(width < 120)
            width = 120;
        if(titleWidth > width - 20)
            titleWidth = width - 20;
        maxWidth = width;
        x = GameCanvas.centerX - width / 2;
        // Rows are rounded up: 12 entries in 5 columns give 11 / 5 + 1 = 3 rows, 90 px.
        height = ((aentries13.length - 1) / columns + 1) * rowSpacing;
        selectButton = new ButtonWidget(GameTextTable.selectLabel, 0, this);
        button = new ButtonWidget(GameTextTable.closeLabel, 1, this);
        // Taller grids are cut to a 140-px view that scrolls the rest: 30 entries make 6 rows, 180
        // px, a scroll range of 40.
        if(height > 140)
        {
            int i = height;
            height = 140;
            y = GameCanvas.centerY - height / 2 - 5;
            scrollBar = new DragScroller(x, y, width, 140, i - 140, true);
        } else
        {
            y = GameCanvas.centerY - height / 2 - 5;
        }
        if(!MainCanvas.hasPointerEvents)
        {
            rightCommand = button;
            leftCommand = selectButton;
        } else
        {
            // On touch screens the highlight starts at cell 0 when soft keys show, otherwise at
            // none; the close button sits at the right end of the title box.
            if(MainCanvas.shouldShowSoftKeys())
                extraHeight = 0;
            else
                extraHeight = -1;
            button.configure(x + maxWidth / 2 + titleWidth / 2, (y - 20) + 8, GamePanel.buttonA, "");
        }
        touchLeftCommand = button;
        touchRightCommand = selectButton;
        MainCanvas.pointerClicked = false;
    }

    public final void handleDrag(int id, int button)
    {
        switch(id)
        {
            case 0: // '\0'
                // Only a real cell index sends; with -1 the menu just closes. Mode 0 sends the
                // index as one byte, mode 1 sends it with the active tertiary panel's phase, or -1
                // when that screen isn't the main screen.
                if(extraHeight >= 0 && extraHeight < entries13.length)
                {
                    if(mode == 0)
                    {
                        PacketSender3.getInstance().sendZeroByte((byte)extraHeight);
                    } else
                    if(mode == 1)
                    {
                        byte packetPage = -1;
                        if(MainCanvas.mainScreen == MainCanvas.uiTertiary)
                            packetPage = ((GamePanel)MainCanvas.uiTertiary.panels.get(MainCanvas.uiTertiary.activeIndex)).phase;
                        PacketSender3.getInstance().sendFiveFieldB((byte)1, packetPage, (short)extraHeight, (byte)0, (short)1);
                    }
                }
                MainCanvas.closeAllScreens();
                break;

            case 1: // '\001'
                MainCanvas.closeAllScreens();
                break;
        }
        super.handleDrag(id, button);
    }

    public final void drawInfo(Painter g)
    {
        MainCanvas.resetClip(g);
        int cellTop = y + 4;
        int cellLeft = x + 4;
        InterfaceDrawer.drawPanelFrame(g, x - 5, y - 32, maxWidth + 10, height + 44, 0);
        g.setColor(0xfff3b74e);
        g.fillRoundRect((x + maxWidth / 2) - titleWidth / 2, y - 20, titleWidth, 16);
        InterfaceDrawer.drawTextShadow8(g, title, x + maxWidth / 2, y - 18, 2, 6, 5);
        // The clip and scroll translation make the rows slide under the fixed title box.
        g.setClip(GameCanvas.centerX - maxWidth / 2, y, maxWidth, height);
        g.translate(0, -scrollBar.targetOffset);
        for(int j = 0; j < entries13.length; j++)
        {
            // Cell j sits in column j % columns and row j / columns: j = 7 in 5 columns lands 60
            // px right and 30 px down; the highlighted cell uses box style 1.
            InterfaceDrawer.drawFilledBox(g, cellLeft + j % columns * rowHeight, cellTop + j / columns * rowSpacing, cellSize, cellSize, extraHeight != j ? 0 : 1);
            int color = 1;
            if(entries13[j] == 1)
                color = 3;
            else
            if(entries13[j] == 2)
                color = 6;
            else
            if(entries13[j] == 3)
                color = 2;
            // Labels count from 1, not 0.
            InterfaceDrawer.drawTextShadow8(g, (new StringBuffer()).append(j + 1).toString(), cellLeft + j % columns * rowHeight + cellSize / 2, cellTop + j / columns * rowSpacing + MainCanvas.rowHeight / 2, 2, color, 7);
        }

        MainCanvas.resetClip(g);
        drawFlash(g);
        if(MainCanvas.hasPointerEvents)
            button.drawButton(g, button.posX, button.posY);
    }

    public final void reset()
    {
        scrollBar.applyMomentum();
        activateCurrent();
        updateWidgets();
        if(highlightTimer > 0)
        {
            // On touch screens the highlight clears 10 frames after the last press.
            highlightTimer--;
            if(MainCanvas.hasPointerEvents && highlightTimer == 0)
                extraHeight = -1;
        }
    }

    /**
     * One input per frame: groups 2 and 0 move one cell, 3 and 1 move a row, key 5 chooses. A move
     * is passed through InterfaceDrawer.clamp with the last index as bound, then the scroller
     * centres the row: index 12 in 5 columns with a 140-px view gives 30 * 2 - 70 = -10.
     */
    public final void activateCurrent()
    {
        boolean flag = false;
        if(MainCanvas.isGroupPressed(2))
        {
            extraHeight++;
            MainCanvas.clearGroup(2);
            flag = true;
        } else
        if(MainCanvas.isGroupPressed(0))
        {
            extraHeight--;
            MainCanvas.clearGroup(0);
            flag = true;
        } else
        if(MainCanvas.isGroupPressed(3))
        {
            extraHeight += columns;
            MainCanvas.clearGroup(3);
            flag = true;
        } else
        if(MainCanvas.isGroupPressed(1))
        {
            extraHeight -= columns;
            MainCanvas.clearGroup(1);
            flag = true;
        } else
        if(MainCanvas.keyPressed[5])
        {
            selectButton.activate();
            MainCanvas.clearKeyPressedAt(5);
        }
        if(flag)
        {
            extraHeight = InterfaceDrawer.clamp(extraHeight, entries13.length - 1, true);
            scrollBar.setOffset(rowSpacing * (extraHeight / columns) - height / 2);
        }
        super.activateCurrent();
    }

    public final void updateWidgets()
    {
        button.updateInput();
        // cell index under the pointer
        int i;
        // Index from the pointer: column (pointerX - x) / 30 plus row ((pointerY - y) + scroll) /
        // 30 times columns; 70 px right and 40 px down with 20 scrolled gives 2 + 2 * 5 = 12.
        if(MainCanvas.pointerPressed && MainCanvas.pointerIn(x, y, width, height) && (i = (MainCanvas.pointerX - x) / rowHeight + (((MainCanvas.pointerY - y) + scrollBar.targetOffset) / rowSpacing) * columns) >= 0 && i < entries13.length)
        {
            extraHeight = i;
            highlightTimer = 10;
        }
        // A drag clears the highlight so scrolling doesn't leave a cell marked.
        if(MainCanvas.pointerDragged)
        {
            highlightTimer = 0;
            extraHeight = -1;
        }
        // A click over a valid cell activates the select command; the click flag is cleared either
        // way.
        if(MainCanvas.pointerClickHit(x, y, width, height))
        {
            int j;
            if((j = (MainCanvas.pointerX - x) / rowHeight + (((MainCanvas.pointerY - y) + scrollBar.targetOffset) / rowSpacing) * columns) >= 0 && j < entries13.length)
                selectButton.activate();
            MainCanvas.pointerClicked = false;
        }
        scrollBar.updateDragPrimary();
        super.updateWidgets();
    }
}
