/*
 * Settings panel offering three rows of icon choices, with the chosen column of each row kept in
 * the static selectedIndices so it outlasts the panel. initLayout must run before draw or input,
 * since it builds itemIds, sizes the panel and adds the done button. Each onUpdate slides the
 * panel in or out, sends keys to triggerOption when MainCanvas.canShowTouchUi is true, and sends
 * pointer taps to updateHover. Both paths write selectedIndices and post the matching
 * lootFilterOptions text as a notice. Action 6 from the done button sets Hero2.choiceConfirmed,
 * starts closing and calls Account.applyChoices.
 */
package game11;

public final class ChoicePanel extends MessagePanel2
{

    /**
     * Icon frame numbers per row, drawn from cursorSprite; each row's length caps the column that
     * row can select.
     */
    private int[][] itemIds;
    /**
     * Chosen column per row; its three slots match the three rows of itemIds and the 0..2 range of
     * the focused row gap2.
     */
    public static int[] selectedIndices;
    /**
     * Vertical step between rows, while rowHeight is reused as the horizontal step between icons
     * in a row.
     */
    private int rowHeight10;

    static
    {
        Static.regClass(6);
        initClass();
    }

    public static void initSelections()
    {
        // A new array starts every row at column 0.
        selectedIndices = new int[3];
    }

    public static void initClass()
    {
        IntList.add(118);
        initSelections();
    }

    public final void onClick(int actionId, int value)
    {
        switch(actionId)
        {
        default:
            break;

        // Action 6 is the id given to the done button in initLayout.
        case 6: // '\006'
            Hero2.choiceConfirmed = true;
            closing = true;
            Account.applyChoices();
            break;
        }
    }

    public final void initLayout()
    {
        itemIds = (new int[][] {
                {
                    5, 7, 8, 6
                }, {
                    5, 1, 2, 6
                }, {
                    5, 6
                }
            });
        font = Fonts.FontRenderer;
        reset();
        items = new ObjectList();
        Button button;
        items.add(button = new Button(GameText.doneLabel, 6, this));
        doneButton = button;
        // Panel width is the screen width clamped to 190..210, so a 240 wide screen gives 210 and
        // a 176 wide one gives 190.
        x = GameView.screenWidth;
        if(x > 210)
            x = 210;
        if(x < 190)
            x = 190;
        maxPanelWidth = x;
        // draw uses panelWidth for the border and clip, so the frame starts 5 wide while
        // maxPanelWidth holds the full width.
        panelWidth = 5;
        rowHeight10 = 28;
        rowHeight = 26;
        // Below the full 210 width the icon step shrinks from 26 to 20, so a four-icon row spans
        // 80 instead of 104 pixels.
        if(x < 210)
        {
            rowHeight = 20;
        }
        y = 160;

        // width and height receive the left and top of an x by y panel centred on screen; centerX
        // 120 and x 210 give width 15.
        width = GameView.centerX - x / 2;
        height = GameView.centerY - y / 2 - 5;
        // With pointer input the row highlight stretches margin pixels past each side of the list.
        if(MainCanvas.hasPointerEvents)
            margin = 28;

        layoutButtons(-2, false);
    }

    public final void draw(Painter g)
    {
        MainCanvas.beginDraw(g);
        int rowY = ((height));
        int labelX = width + 15;
        InterfaceDrawer.drawPanelBorder(g, GameView.centerX - panelWidth / 2, rowY, panelWidth, y, 0);
        g.setClip(GameView.centerX - panelWidth / 2, 0, panelWidth, GameView.screenHeight);
        rowY += 12;
        g.setColor(0xfff3b74e);
        g.fillRoundRect(width + 10, rowY, x - 20, 16);
        rowY += 3;
        InterfaceDrawer.drawOutlinedText(g, GameText.settingsLabel, width + x / 2, rowY, 2, 6, 5);
        // Rows start rowHeight10 below the title; updateHover repeats this height + 12 + 3 +
        // rowHeight10 origin, so the two must change together.
        rowY += rowHeight10;
        if(MainCanvas.canShowTouchUi())
        {
            // highlight bar behind the selected row
            int labelY = rowY - rowHeight10 / 4 - 1;
            g.setColor(-2458);
            // The bar is moved down gap2 rows, marking the row that key input changes.
            g.fillRect(labelX + 3 - margin, labelY + gap2 * rowHeight10, x - 36 + (margin << 1), rowHeight10);
        }
        for(int rowIdx = 0; rowIdx < itemIds.length; rowIdx++)
        {
            int itemX = labelX + 70;
            Fonts.labelFont.drawText(g, GameText.dropTypeNames[rowIdx], itemX - 14, rowY, 1);
            for(int colIdx = 0; colIdx < itemIds[rowIdx].length; colIdx++)
            {
                if(colIdx == selectedIndices[rowIdx])
                    g.drawImage(InterfaceDrawer.infoIcon, itemX, rowY + 6, 3);
                // The first call only loads the sheet, so icons appear from the next frame on.
                if(MessagePanel2.cursorSprite == null)
                    MessagePanel2.cursorSprite = new Animation(TileSheet.loadScaled("/interface/automphp.png"), 20, 20);
                else
                    MessagePanel2.cursorSprite.draw(itemIds[rowIdx][colIdx], itemX, rowY + 6, 0, 3, g);
                itemX += rowHeight;
            }

            rowY += rowHeight10;
        }

        drawNotice(g);
        if(items != null)
        {
            for(int iconCol = 0; iconCol < items.size(); iconCol++)
            {
                Button buttonWidget = (Button)items.get(iconCol);
                buttonWidget.draw(g, buttonWidget.posX, buttonWidget.posY);
            }

        }
    }

    public final void onUpdate()
    {
        tickNotice();
        // While closing only the slide-out runs, so input is ignored.
        if(closing)
        {
            slideOut();
            return;
        }
        slideIn();
        if(MainCanvas.canShowTouchUi())
            triggerOption();
        updateHover();
    }

    public final void triggerOption()
    {
        // Groups 1 and 3 move the focused row within 0..2 and groups 0 and 2 change its column;
        // each handled group is cleared, and only one group is handled per update.
        if(MainCanvas.isKeyGroupHeld(1))
        {
            if(gap2 > 0)
                gap2--;
            MainCanvas.clearKeyGroup(1);
            return;
        }
        if(MainCanvas.isKeyGroupHeld(3))
        {
            if(gap2 < 2)
                gap2++;
            MainCanvas.clearKeyGroup(3);
            return;
        }
        if(MainCanvas.isKeyGroupHeld(0))
        {
            adjustSelection(-1);
            MainCanvas.clearKeyGroup(0);
            return;
        }
        if(MainCanvas.isKeyGroupHeld(2))
        {
            adjustSelection(1);
            MainCanvas.clearKeyGroup(2);
            return;
        }
        // keyDown[5] activates the button at index selection when the list holds one there.
        if(MainCanvas.keyDown[5])
        {
            MainCanvas.releaseKeyDown(5);
            if(items != null)
            {
                if(selection < items.size())
                    ((Button)items.get(selection)).activate();
            }
            return;
        }
    }

    private void adjustSelection(int delta)
    {
        selectedIndices[gap2] += delta;
        // Clamps instead of wrapping: row 2 has two icons, so pressing right at column 1 leaves it
        // at 1.
        if(selectedIndices[gap2] > itemIds[gap2].length - 1)
            selectedIndices[gap2] = itemIds[gap2].length - 1;
        if(selectedIndices[gap2] < 0)
            selectedIndices[gap2] = 0;
        setNotice(GameText.lootFilterOptions[gap2][selectedIndices[gap2]]);
    }

    public final void updateHover()
    {
        int rowY = ((height));
        int labelX = width + 15;
        // Same origin as draw's first row; each icon's hit box is rowHeight wide and rowHeight10
        // tall, centred on the icon drawn at itemX, rowY + 6.
        rowY += 15;
        rowY += rowHeight10;
        for(int rowIdx = 0; rowIdx < itemIds.length; rowIdx++)
        {
            int itemX = labelX + 70;
            for(int colIdx = 0; colIdx < itemIds[rowIdx].length; colIdx++)
            {
                if(MainCanvas.isPointerClickedIn(itemX - rowHeight / 2, rowY + 6 - rowHeight10 / 2, rowHeight, rowHeight10))
                {
                    // A hit selects that column, consumes the click and returns before
                    // super.updateHover, so the base panel does not handle it.
                    selectedIndices[rowIdx] = colIdx;
                    MainCanvas.pointerClicked = false;
                    setNotice(GameText.lootFilterOptions[rowIdx][colIdx]);
                    return;
                }
                itemX += rowHeight;
            }

            rowY += rowHeight10;
        }

        super.updateHover();
    }

    public static void clearStatics()
    {
        // initSelections must run again before the panel draws or takes input, as both index this
        // array.
        selectedIndices = null;
    }
}
