/*
 * Runs a dialog listing PlayerEntry rows held in the static entryList, each drawn with an icon, a
 * name with an x/y progress count, and a second line chosen by the entry's level. open replaces
 * the shared list, sizes and centers the dialog, creates the scroller and buttons, and picks the
 * starting highlight according to whether pointer input exists. Tapping a row with level
 * stateNormal sends its index at once; with keys the highlight moves and refreshButtons offers the
 * button with id 13, which sends the highlighted index. Button id -1 closes all screens. The
 * static initializer registers the class and creates an empty list.
 */
package game22;

public final class ItemListDialog extends PopupPanel
{
    /**
     * Shared by every instance; open swaps in the caller's list and each row is cast to
     * PlayerEntry.
     */
    public static ObjectList entryList;
    private ButtonWidget closeButton;

    public static void resetItems()
    {
        entryList = new ObjectList((byte) 0);
    }

    public static void cinitclone()
    {
        IntList.add(40);
        resetItems();
    }

    public final void open(String title, ObjectList entries)
    {
        // The old list is emptied before being replaced, so passing the current list object itself
        // would leave it empty.
        entryList.clear();
        entryList = entries;
        width = 260;
        height = 180;

        if (width > GameCanvas.screenWidth)
        {
            width = GameCanvas.screenWidth;
        }

        // Leaves 26 pixels of vertical room, and the +13 below shifts the box down by half of it;
        // e.g. screenHeight 200 gives height 174 and y 26.
        if (height > GameCanvas.screenHeight - 26)
        {
            height = GameCanvas.screenHeight - 26;
        }

        x = GameCanvas.screenWidth / 2 - width / 2;
        y = GameCanvas.screenHeight / 2 - height / 2 + 13;
        rowHeight = 46;
        this.title = title;
        // Scroll range is the content height minus the visible list height; e.g. 5 rows of 46 with
        // height 180 give 230 - 120 = 110.
        scrollBar = new DragScroller(x, y + 38, width, height - 40,
                entries.size() * rowHeight - (height - 60), false);
        closeButton = new ButtonWidget(GameTextTable.receiveGiftLabel, 13, this);
        closeButton = InterfaceDrawer.positionWidget(closeButton, 0);
        button = new ButtonWidget(GameTextTable.closeLabel, -1, this);

        // Without pointer input the first row starts highlighted and refreshButtons builds the
        // button row; with pointer input no row is highlighted unless soft keys are shown.
        if (!MainCanvas.hasPointerEvents)
        {
            extraHeight = 0;
            savedButton = button;
            button = InterfaceDrawer.positionWidget(button, 2);
            refreshButtons();
        }
        else
        {
            if (MainCanvas.shouldShowSoftKeys())
            {
                extraHeight = 0;
            }
            else
            {
                extraHeight = -1;
            }

            button.configure(x + width / 2 + 72, y - 14, GamePanel.buttonA, "");

            if (InterfaceDrawer.borderSprites == null)
            {
                // Matches the title, which is drawn 19 pixels lower when no border sprites exist.
                button.posY += 19;
            }
        }

        activeButton = button;
        items.add(button);
    }

    public final void handleDrag(int buttonId, int detail)
    {
        switch (buttonId)
        {
            case -1:
                MainCanvas.closeAllScreens();
                return;

            case 13:
                // Sends the highlighted row index cast to a byte.
                PacketSender3.getInstance().sendByteOne((byte) extraHeight);
                return;

            default:
                return;
        }
    }

    public final void drawInfo(Painter painter)
    {
        InterfaceDrawer.drawBorderedPanel(painter, x, y, width, height, 0);

        if (InterfaceDrawer.borderSprites == null)
        {
            InterfaceDrawer.drawTextShadow8(painter, title, x + width / 2, y, 2, 0, 8);
        }
        else
        {
            InterfaceDrawer.drawTextShadow8(painter, title, x + width / 2, y - 19, 2, 0, 8);
        }

        int listX = x + 30;
        int rowY = y + 38;
        int listWidth = width - 60;
        // Despite its name, drawSelection sets the clip and scroll translation used by the rows
        // that follow.
        drawSelection(painter);

        for (int i = 0; i < entryList.size(); ++i)
        {
            painter.setColor(-6124184);

            if (extraHeight == i)
            {
                painter.setColor(-4948685);
                painter.fillRect(listX - 1, rowY + 5 - 1, listWidth + 2, rowHeight - 10 + 2);
                painter.setColor(-2044008);
            }

            painter.fillRect(listX, rowY + 5, listWidth, rowHeight - 10);
            painter.drawImage(InterfaceDrawer.spriteSlot41, listX + 2 + 16, rowY + rowHeight / 2, 3);
            PlayerEntry entry = (PlayerEntry) entryList.get(i);

            short iconId = entry.code;

            if (entry.level == PlayerEntry.stateNone)
            {
                // Rows with level stateNone always use icon 19 instead of their own code.
                iconId = 19;
            }

            SpriteFrame iconFrame = ImageCache.getImage(iconId, ImageCache.iconCache, (short) 9000);

            if (iconFrame.image != null)
            {
                painter.drawImage(iconFrame.image, listX + 2 + 16, rowY + rowHeight / 2, 3);
            }

            painter.setColor(-3561096);

            if (extraHeight == i)
            {
                painter.setColor(-595792);
            }

            painter.fillRect(listX + 40, rowY + 5 + 4, listWidth - 44, 12);

            if (entry.level == PlayerEntry.stateNone)
            {
                Fonts.boldFont.drawText(painter, GameTextTable.finalAchievementLabel, listX + 42, rowY + 9, 0);
            }
            else
            {
                Fonts.boldFont.drawText(painter, entry.name, listX + 42, rowY + 9, 0);
                // Progress is drawn right-aligned as x/y, e.g. "3/10".
                Fonts.FontRenderer.drawText(painter,
                        new StringBuffer(String.valueOf(entry.x)).append("/").append(entry.y).toString(),
                        listX + listWidth - 6, rowY + 9, 1);
            }

            // Only draw the second line while it lies inside the visible list area
            if (-scrollBar.targetOffset + rowY + 12 + 12 > y + 38 - 2
                    && -scrollBar.targetOffset + rowY + 12 + 12 < y + 38 - 2 + height - 70)
            {
                // Entries with a positive offset and level 0 scroll their text left, wrapping
                // every offset frames; e.g. offset 120 at frame 250 starts the text at listX + 45.
                if (entry.offset > 0 && entry.level == 0)
                {
                    painter.setClip(listX + 40, rowY + 5 + 12, listWidth - 44, 20);
                    Fonts.FontRenderer.drawText(painter, entry.text, listX + 55 - MainCanvas.frameCounter % entry.offset,
                            rowY + 12 + 12, 0);
                    // Restores the list-area clip after the narrow text clip above.
                    drawSelection(painter);
                }
                else if (entry.level == PlayerEntry.stateNormal)
                {
                    // The three status badges are 28 by 15 strips from one sprite at vertical
                    // offsets 0, 15 and 30.
                    painter.drawRegion(InterfaceDrawer.spriteSlot42, 0, 0, 28, 15, 0, listX + listWidth - 20,
                            rowY + 30, 3);
                    Fonts.smallFont.drawText(painter, GameTextTable.receiveGiftLabel, listX + listWidth - 30,
                            rowY + 25, 1);
                }
                else if (entry.level == PlayerEntry.stateActive)
                {
                    painter.drawRegion(InterfaceDrawer.spriteSlot42, 0, 15, 28, 15, 0, listX + listWidth - 20,
                            rowY + 30, 3);
                    Fonts.tinyFont.drawText(painter, GameTextTable.receivedStatusLabel, listX + listWidth - 30,
                            rowY + 25, 1);
                }
                else if (entry.level == PlayerEntry.stateNone)
                {
                    painter.drawRegion(InterfaceDrawer.spriteSlot42, 0, 30, 28, 15, 0, listX + listWidth - 20,
                            rowY + 30, 3);
                    Fonts.tinyFont.drawText(painter, GameTextTable.lockLabel, listX + listWidth - 30,
                            rowY + 25, 1);
                }
                else
                {
                    Fonts.FontRenderer.drawText(painter, entry.text, listX + 42, rowY + 12 + 12, 0);
                }
            }

            rowY += rowHeight;

            // Separators go between rows only, not after the last one.
            if (i < entryList.size() - 1)
            {
                painter.setColor(-2573687);
                painter.fillRect(listX + 6, rowY - 1, listWidth - 12, 2);
            }
        }

        MainCanvas.resetClip(painter);

        if (items != null)
        {
            for (int i = 0; i < items.size(); ++i)
            {
                ButtonWidget widget = (ButtonWidget) items.get(i);
                widget.drawButton(painter, widget.posX, widget.posY);
            }
        }
    }

    private void drawSelection(Painter painter)
    {
        MainCanvas.resetClip(painter);
        // Clip is 2 pixels wider than the list on each side and height - 60 tall, while rows start
        // 38 pixels below the top.
        painter.setClip(x + 30 - 2, y + 38 - 2, width - 60 + 4, height - 60);
        painter.translate(0, -scrollBar.targetOffset);
    }

    public final void reset()
    {
        scrollBar.applyMomentum();
        updateWidgets();
        // Unlike DropdownMenu, pointer input is handled before key input here.
        activateCurrent();

        // Dragging with a pointer drops the highlight.
        if (MainCanvas.hasPointerEvents && MainCanvas.pointerDragged && extraHeight != -1)
        {
            extraHeight = -1;
        }
    }

    public final void updateWidgets()
    {
        scrollBar.updateDragPrimary();

        // Only taps inside the list area are consumed; other taps go on to the parent's handling.
        if (MainCanvas.pointerClicked && entryList.size() > 0)
        {
            int listX = x + 30;
            int rowY = y + 38;

            if (MainCanvas.pointerIn(listX, rowY, width - 60, height - 60))
            {
                int row = (MainCanvas.pointerY - rowY + scrollBar.targetOffset) / rowHeight;

                if (row >= 0 && row < entryList.size())
                {
                    int selected = row;

                    // A tap on a stateNormal row sends its index immediately, without a separate
                    // confirm.
                    if (((PlayerEntry) entryList.get(selected)).level == PlayerEntry.stateNormal)
                    {
                        PacketSender3.getInstance().sendByteOne((byte) selected);
                    }

                    extraHeight = row;
                }

                MainCanvas.pointerClicked = false;
            }
        }

        super.updateWidgets();
    }

    public final void activateCurrent()
    {
        boolean moved = false;

        if (MainCanvas.isGroupPressed(1))
        {
            --extraHeight;
            MainCanvas.clearGroup(1);
            moved = true;
        }
        else if (MainCanvas.isGroupPressed(3))
        {
            ++extraHeight;
            MainCanvas.clearGroup(3);
            moved = true;
        }

        if (moved)
        {
            extraHeight = InterfaceDrawer.clamp(extraHeight, entryList.size() - 1, false);
            // Rebuilt so the button row matches the newly highlighted entry.
            refreshButtons();

            if (MainCanvas.shouldShowSoftKeys())
            {
                // Centers the highlighted row only when soft keys are shown; e.g. row 2, rowHeight
                // 46, height 180 gives 138 - 60 = 78.
                scrollBar.setOffset((extraHeight + 1) * rowHeight - (height - 60) / 2);
            }
        }

        updateSelection();

        if (!MainCanvas.hasPointerEvents)
        {
            tickBase();
        }
    }

    private void refreshButtons()
    {
        // Rebuilds the button list from scratch, putting closeButton ahead of button when present.
        items.clear();

        // With no row highlighted, the primary and secondary widgets are left as they were.
        if (extraHeight >= 0 && extraHeight < entryList.size())
        {
            if (((PlayerEntry) entryList.get(extraHeight)).level == PlayerEntry.stateNormal)
            {
                primaryWidget = closeButton;
                secondaryWidget = closeButton;
                items.add(closeButton);
            }
            else
            {
                primaryWidget = null;
                secondaryWidget = null;
            }
        }

        items.add(button);
    }

    public static void clears()
    {
        entryList = null;
    }

    static
    {
        Static.regClass(1);
        // Registers the class first, then adds 40 to IntList and creates the empty shared list.
        cinitclone();
    }
}
