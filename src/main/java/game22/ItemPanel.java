/*
 * Shows a scrollable list of Message rows with one action button per row, kept in buttons13. Each
 * row button takes its label, layout mode and action code (7, 8 or 9) from the row's
 * target.actionHandler, and the row index is its argument. handleDrag turns codes 8 and 9 into a
 * packet carrying the row key and code 7 into a detail screen. drawInfo paints the frame, the rows
 * that are visible, the scroll bar and the buttons. updateWidgets handles pointer input and keeps
 * the row buttons lined up with the scroll offset. The scroll state lives in the DragScroller
 * built by layoutList, and scrollBar26 only mirrors it for drawing.
 */
package game22;

public final class ItemPanel extends ListDialog
{

    public ItemPanel(ObjectList objectlist, int i)
    {
        super((byte)0, objectlist, GameTextTable.goldCurrency, 200, 180);
        level = 0;
        buttons13 = new ObjectList();
        buttonWidth = 0;
        scrollBar26 = new ScrollBar();
        nameWidth = 93;
        // The header number drawn by drawFrame is taken from the constructor argument.
        level = i;
        if(!MainCanvas.hasPointerEvents)
        {
            // Key-only devices cap the width at 160 and re-centre the dialog on the screen.
            if(width > 160)
                width = 160;
            originX = GameCanvas.centerX - width / 2;
        }
        rowY = 55;
        // Each row is 53 px apart, starting 55 px below the top of the dialog.
        gap = 53;
        listHeight = (height - rowY) - 10;
        buttons.clear();
        if(!MainCanvas.hasPointerEvents)
            buttons.add(okButton);
        // On pointer devices the primary button goes to the frame's top-right corner instead of
        // the button row.
        if(MainCanvas.hasPointerEvents)
            primaryButton.configure((originX + 20 + width) - 36, originY + 16 + 8, GamePanel.buttonA, "");
        else
            buttons.add(primaryButton);
        useButton.actionCode = 7;
        // Argument -1 tells handleDrag case 7 to keep the current selectedRow rather than jump to
        // another row.
        useButton.actionParam = -1;
        for(int j = 0; j < units.size(); j++)
        {
            Message message = (Message)units.get(j);
            ButtonWidget buttonwidget;
            if(message.target.actionHandler == 0)
            {
                buttonwidget = new ButtonWidget(GameTextTable.viewLabel, 7, j, this);
            } else
            {
                if(message.target.actionHandler == 1)
                {
                    buttonwidget = new ButtonWidget(GameTextTable.receiveLabel, 8, j, this);
                    buttonwidget.setModeCentered();
                } else
                {
                    buttonwidget = new ButtonWidget(GameTextTable.thirdLabel, 9, j, this);
                    buttonwidget.setModeLeft();
                }
            }
            // Row j's button sits 150 px in and 28 px into its row; row 2 lands at originY + 55 +
            // 106 + 28 = originY + 189. updateWidgets moves it by the scroll offset later.
            buttonwidget.configure(originX + 150, originY + rowY + gap * j + 28, InterfaceDrawer.labelSlot117, buttonwidget.label);
            buttons13.add(buttonwidget);
            // All row buttons are assumed to share the first button's width, which drawUnit uses
            // to centre the name.
            if(buttonWidth == 0)
                buttonWidth = buttonwidget.boxWidth;
        }

        layoutRow(buttons);
        // Places the visible scroll bar along the right edge of the list area.
        scrollBar26.setBounds((originX + width - 20) + leftPad, originY + rowY - 1, listHeight - leftPad);
    }

    public final void highlightButton(byte byte0)
    {
        // Turns row byte0's button into the same left-aligned, code 9 button that the constructor
        // gives rows whose actionHandler is neither 0 nor 1.
        ButtonWidget buttonwidget = (ButtonWidget)buttons13.get(byte0);
        buttonwidget.label = GameTextTable.thirdLabel;
        buttonwidget.actionCode = 9;
        buttonwidget.setModeLeft();
    }

    public final void handleDrag(int i, int j)
    {
        switch(i)
        {
        default:
            break;

        // Codes 8 and 9 behave the same: they select the row given as the argument and send its
        // key cut to a byte.
        case 9: // '\t'
            selectedRow = j;
            Message message = (Message)units.get(selectedRow);
            PacketSender3.getInstance().sendByte20((byte)message.key);
            break;

        case 8: // '\b'
            selectedRow = j;
            Message message1 = (Message)units.get(selectedRow);
            PacketSender3.getInstance().sendByte20((byte)message1.key);
            break;

        case 7: // '\007'
            // The popup's use button passes -1, so the current selection is kept.
            if(j != -1)
                selectedRow = j;
            Message message2 = (Message)units.get(selectedRow);
            (new ItemDetailScreen(kind, message2)).show(MainCanvas.chatBox);
            break;
        }
        super.handleDrag(i, j);
    }

    public final void onSelect()
    {
        if(units.size() == 0)
            return;
        selectedUnit = (Message)units.get(selectedRow);
        if(selectedUnit != null)
        {
            ObjectList objectlist = new ObjectList();
            objectlist.add(useButton);
            // Offers only the use button, which opens the detail screen for the current row.
            MainCanvas.popupMenuSub.showMenu(objectlist, 2, GameTextTable.infoLabel);
        }
    }

    public final void onConfirm()
    {
        ObjectList objectlist = new ObjectList();
        String s = GameTextTable.menuLabel;
        if(units.size() > 0)
        {
            selectedUnit = (Message)units.get(selectedRow);
            // On pointer devices the row buttons are pressed directly, so there the menu opens
            // with an empty list.
            if(selectedUnit != null && !MainCanvas.hasPointerEvents)
                objectlist.add((ButtonWidget)buttons13.get(selectedRow));
        }
        MainCanvas.popupMenuSub.showMenu(objectlist, 2, s);
    }

    public final void drawInfo(Painter painter)
    {
        // The previous screen is painted first so this panel overlays it; nothing more is drawn
        // when the chat screen is main.
        if(previous != null)
            previous.drawInfo(painter);
        if(MainCanvas.mainScreen == MainCanvas.loginScreen)
            return;
        MainCanvas.resetClip(painter);
        drawFrame(painter);
        primaryButton.drawButton(painter, primaryButton.posX, primaryButton.posY);
        int i = originX + 20;
        int j = originY + rowY;
        drawSelection(painter);
        if(!showingPortrait)
        {
            if(selectedRow >= 0)
                drawHighlight(painter, i, j - 1, width - 40);
            for(int k = 0; k < units.size(); k++)
            {
                // Draws a row only when, after the scroll offset, it lies within one gap of the
                // visible list window; rows further off are skipped.
                if(j - scrollBar.targetOffset + gap >= rowY + originY && (j - scrollBar.targetOffset) - gap <= rowY + listHeight + originY)
                    drawUnit(painter, (Message)units.get(k), i, j, k, width - 40);
                j += gap;
            }

        } else
        {
            // Advances the animation one frame every 6 ticks, wrapping at frameCount.
            PopupPanel.animation.drawFrame((MainCanvas.frameCounter / 6) % PopupPanel.animation.frameCount, originX + width / 2, j + gap, 0, 3, painter);
        }
        MainCanvas.resetClip(painter);
        // The scroll bar appears only when the rows overflow the list height.
        if(scrollBar.maxOffset > 0)
            scrollBar26.draw(painter);
        if(buttons != null)
        {
            for(int l = 0; l < buttons.size(); l++)
            {
                ButtonWidget buttonwidget = (ButtonWidget)buttons.get(l);
                buttonwidget.drawButton(painter, buttonwidget.posX, buttonwidget.posY);
            }

        }
        if(rightWidget != null)
            rightWidget.drawButton(painter, rightWidget.posX, rightWidget.posY);
    }

    public final void drawUnit(Painter painter, Message message, int i, int j, int k, int l)
    {
        if(message == null) {
            return;
        }
        // Each row is a 48 px box with an 11 px header strip showing the formatted target.lines
        // value between the two currency labels.
        painter.setColor(-2573687);
        painter.fillRect(i, j, l, 48);
        painter.setColor(-5271191);
        painter.fillRect(i + 2, j + 2, l - 4, 11);
        String s = (new StringBuffer(String.valueOf(GameTextTable.goldCurrency))).append(" ").append(GameMapScreen.formatNumber(message.target.lines)).append(" ").append(GameTextTable.rubyCurrency).toString();
        InterfaceDrawer.drawStyledText(painter, s, i + l / 2, j + 2, 2, (byte)5);
        if(MainCanvas.hasPointerEvents)
            ((ButtonWidget)buttons13.get(k)).drawButton(painter);
        int i1;
        // Centres the name button in the space left over, with the row button and a 5 px gap taken
        // off on pointer devices. Without a pointer, l = 160 and nameWidth 93 give (160 - 93) / 2
        // = 33. A negative result is pinned to 0.
        if(MainCanvas.hasPointerEvents)
            i1 = ((l - nameWidth) - buttonWidth) - 5;
        else
            i1 = l - nameWidth;
        i1 /= 2;
        if(i1 < 0)
            i1 = 0;
        // The name is hovered only when the row is selected and its 29 px button lies fully inside
        // the visible list, 16 px below the row top. The clip confines that drawing to the name
        // area.
        if(selectedRow == k && (j - scrollBar.targetOffset) + 16 > originY + rowY && (j - scrollBar.targetOffset) + 16 + 29 < (originY + rowY + listHeight) - leftPad)
        {
            painter.setClip(i + i1, j, nameWidth + 1, gap);
            message.target.hovered = true;
            message.target.drawButton(painter, i + i1, j + 2 + 14);
            drawSelection(painter);
        } else
        {
            message.target.hovered = false;
            message.target.drawButton(painter, i + i1, j + 2 + 14);
        }
    }

    public final void drawHighlight(Painter painter, int i, int j, int k)
    {
        painter.setColor(-4840926);
        // The outline is 49 px tall, one more than the row fill, so it frames the selected row's
        // box.
        painter.drawRect(i - 1, j + selectedRow * gap, k + 1, 49);
    }

    public final void drawFrame(Painter painter)
    {
        InterfaceDrawer.drawPanelFrame(painter, originX, originY, width, height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
        InterfaceDrawer.drawTextShadow8(painter, title, originX + width / 2, originY + 18, 2, 6, 5);
        String s = (new StringBuffer(String.valueOf(GameTextTable.rubyCurrency))).append(" :").toString();
        // The level value is drawn just right of the centre, after the currency label that ends on
        // its left.
        InterfaceDrawer.drawTextShadow8(painter, s, originX + width / 2 - 2, originY + 37, 1, 1, 7);
        Fonts.baseFont.draw(painter, GameMapScreen.formatNumber(level), originX + width / 2 + 2, originY + 38, 0);
    }

    public final void reset()
    {
        super.reset();
        for(int i = 0; i < units.size(); i++)
        {
            Message message = (Message)units.get(i);
            // Resets each row's target button state before the scroll bar is re-synced.
            message.target.initStatics();
        }

        // Copies the drag scroller's offset and range into the drawn bar.
        scrollBar26.setValue(scrollBar.targetOffset, scrollBar.maxOffset);
    }

    public final void updateWidgets()
    {
        scrollBar.updateDragPrimary();
        if(MainCanvas.hasPointerEvents)
        {
            // A soft-key widget without a position is triggered by a click in its footer zone, two
            // items wide, at the left, right or centre.
            if(leftWidget != null)
                if(leftWidget.isPositioned())
                    leftWidget.updateInput();
                else
                if(MainCanvas.pointerClickHit(0, (GameCanvas.screenHeight - MainCanvas.footerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10))
                    leftWidget.activate();
            if(rightWidget != null)
                if(rightWidget.isPositioned())
                    rightWidget.updateInput();
                else
                if(MainCanvas.pointerClickHit(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), (GameCanvas.screenHeight - MainCanvas.footerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10))
                    rightWidget.activate();
            if(centerWidget != null)
                if(centerWidget.isPositioned())
                    centerWidget.updateInput();
                else
                if(MainCanvas.pointerClickHit(GameCanvas.centerX - MainCanvas.itemHeight, (GameCanvas.screenHeight - MainCanvas.footerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10))
                    centerWidget.activate();
        }
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
                ((ButtonWidget)buttons.get(i)).updateInput();

        }
        for(int j = 0; j < buttons13.size(); j++)
        {
            // Moves each row button up by the scroll offset so its hit area follows the drawn row.
            int k = originY + rowY + gap * j + 28 - scrollBar.targetOffset;
            ((ButtonWidget)buttons13.get(j)).updateMouse(originX + 150, k);
        }

        if(MainCanvas.pointerClicked && units.size() > 0 && MainCanvas.pointerIn(originX, originY + rowY, width, listHeight))
        {
            // Consumes the click so no other handler acts on it.
            MainCanvas.pointerClicked = false;
            // Converts the click to a row index; 100 px below the list top with offset 20 gives
            // (100 + 20) / 53 = 2.
            int l = (MainCanvas.pointerY - (originY + rowY) + scrollBar.targetOffset) / gap;
            if(l >= 0 && l < units.size())
                if(selectedRow != l)
                    selectedRow = l;
                else
                    onSelect();
        }
    }

    public final void layoutList()
    {
        // The scroll range is the rows' total height less the visible height, plus 2; 5 rows with
        // listHeight 115 give 265 - 115 + 2 = 152.
        int i = units.size() * gap - listHeight + 2;
        scrollBar = new DragScroller(originX + 20, originY + MainCanvas.footerHeight, width - 40, listHeight, i, true);
        // Aims to centre the selected row; row 0 gives 53 - 57 = -4.
        scrollBar.setOffset((selectedRow + 1) * gap - listHeight / 2);
    }

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        StaticInit.mark(110);
        initStatics();
    }

    public static void clears()
    {
        // Drops the shared panel reference.
        instance = null;
    }

    private int level;
    private ObjectList buttons13;
    /**
     * Width of the first row button, used to centre the name on pointer devices.
     */
    private int buttonWidth;
    private ScrollBar scrollBar26;
    /**
     * Width of the name button area, used to centre and clip it.
     */
    private int nameWidth;
    public static ItemPanel instance;
    static
    {
        Static.regClass(115);
        cinitclone();
    }
}
