/*
 * Lists auction entries in a four-column table inside a scrollable selection window: item icon
 * with wrapped name, bid value, buy value and time. Each row has bid, buy and details buttons. The
 * constructor fixes the column edges and each row's buttons and name lines. drawPanel paints the
 * header and the rows near the visible area. drawSlotIcons routes pointer input to the soft keys,
 * the row buttons and row taps, and onDrag turns button ids into MessageSender requests or an
 * InfoPanel. reset counts the time values down once a second and ticks a static task list that
 * drawPanel also draws; updateItem applies a new bid to the entry with a matching key.
 */
package game13;

public final class AuctionPanel extends SelectionWindow {

    /**
     * Left edge of each of the four columns, relative to the panel's left side.
     */
    private int[] columnX;
    public static AuctionPanel instance;
    /**
     * The three button lists are indexed like items, one button per row. onConfirm, paintRow,
     * drawSlotIcons and updateItem look buttons up by row index, so the lists must stay in the
     * same order as items.
     */
    private ObjectList bidButtons = new ObjectList();
    private ObjectList buyButtons = new ObjectList();
    private ObjectList infoButtons = new ObjectList();
    /**
     * Each row's name, wrapped once in the constructor; drawn only while rowOffset is 0.
     */
    private String[][] rowText;
    /**
     * Shared by every instance and created during static init. Entries that are null, hit or done
     * are skipped when drawing and when ticking.
     */
    private static ObjectList tasks;
    /**
     * spacing plus rowGap is the row stride, 40 with spacing 38. rowOffset is 10 without pointer
     * events, which moves the panel and the coin columns down.
     */
    private int rowGap, rowOffset;
    private int iconSize;
    /**
     * Time of the last countdown step, advanced by whole seconds in reset.
     */
    private long lastTick;

    public static void createTasks() {
        tasks = new ObjectList();
    }

    public static void cinitclone() {
        InitTracker.mark(87);
        createTasks();
    }

    public AuctionPanel(ObjectList entries) {
        super((byte) 0, entries, "", 320, 200);
        rowGap = 2;
        rowOffset = 0;
        iconSize = 29;
        columnX = new int[4];
        width = GameScreen2.screenWidth - 148 - 40;
        int shift = 0;
        // Pointer layouts are at least 250 wide, and shift moves the widened panel left by half
        // the added width. screenWidth 400 gives 212, widened to 250 with shift 19, so originX is
        // 200 - 125 - 19 = 56.
        if (GameScreen3.hasPointerEvents) {
            if (width < 250) {
                shift = (250 - width) / 2;
                width = 250;
            }
        } else {
            width = GameScreen2.screenWidth - 20;
            rowOffset = 10;
            originY += rowOffset;
        }
        // Splits the width into ninths, with integer division first: the columns start at 0, 3/9,
        // 5/9 and 7/9. Width 270 gives 0, 90, 150, 210; width 250 uses 27 per ninth, giving 0, 81,
        // 135, 189.
        columnX[0] = 0;
        columnX[1] = width / 9 * 3;
        columnX[2] = columnX[1] + (width / 9 << 1);
        columnX[3] = columnX[2] + (width / 9 << 1);
        originX = GameScreen2.centerX - width / 2 - shift;
        separatorY = 35;
        spacing = 38;
        listHeight = height - separatorY - 10;
        emptyText = GameStrings.noAuctionItems;
        lastTick = System.currentTimeMillis();
        // 10 is the id onDrag answers by opening an InfoPanel for the selected row.
        useButton.kind = 10;
        controls.clear();
        // Key-only devices get the confirm button and the input box as controls. With pointer
        // events the input box is instead placed at the panel's right edge and drawn directly by
        // drawPanel.
        if (!GameScreen3.hasPointerEvents) {
            controls.add(confirmButton);
        }
        if (GameScreen3.hasPointerEvents) {
            inputBox.configure(originX + width, originY + 11 + 8, CardPanel.smallSprite, "");
        } else {
            controls.add(inputBox);
        }
        layoutItems(controls);
        rowText = new String[items.size()][];
        for (int i = 0; i < items.size(); ++i) {
            ChatEntry entry = (ChatEntry) items.get(i);
            // Bid and details buttons share one spot, 36 pixels into the bid column and 26 below
            // the row top, and paintRow draws only one of them. Row i's buttons are i * 40 pixels
            // lower.
            Widget button = new Widget(GameStrings.bid, 7, i, this);
            button.configure(originX + columnX[1] + 26 + 10, originY + separatorY + (spacing + rowGap) * i + 26, PanelPainter.buttonFrame, button.text);
            // hueDepth 1 is the state updateItem sets when the local player holds the bid; it
            // gives the bid button its right-hand style.
            if (entry.hueDepth == 1) {
                button.setStyleRight();
            }
            bidButtons.add(button);
            button = new Widget(GameStrings.buy, 8, i, this);
            button.configure(originX + columnX[2] + 26 + 10, originY + separatorY + (spacing + rowGap) * i + 26, PanelPainter.buttonFrame, button.text);
            buyButtons.add(button);
            button = new Widget(GameStrings.details, 9, i, this);
            button.configure(originX + columnX[1] + 26 + 10, originY + separatorY + (spacing + rowGap) * i + 26, PanelPainter.buttonFrame, button.text);
            button.setStyleLeft();
            infoButtons.add(button);
            // Wrapped to the gap between the icon and the bid column.
            rowText[i] = Fonts.tinyFont.wrapText(entry.sender.baseName, columnX[1] - 5 - iconSize);
        }
    }

    /**
     * Each action first looks up the entry at rowIdx. 7, 8 and 9 send request types 1, 3 and 2
     * with the entry's key narrowed to a byte. 10 ignores rowIdx and opens an InfoPanel for
     * selectedRow, linked back to this panel. 2 sends a command without a key. Every id then
     * reaches the superclass handler.
     */
    public final void onDrag(int btnId, int rowIdx) {// btnId: button id, rowIdx: index row trong table
        ChatEntry item = (ChatEntry) items.get(rowIdx);
        switch (btnId) {
            case 7:
                MessageSender.getInstance().sendBytePairD((byte) 1, (byte) item.key);
                break;
            case 8:
                MessageSender.getInstance().sendBytePairD((byte) 3, (byte) item.key);
                break;
            case 9:// info
                MessageSender.getInstance().sendBytePairD((byte) 2, (byte) item.key);
                break;
            case 10:
                item = (ChatEntry) items.get(selectedRow);
                ((InfoPanel) new InfoPanel(kind, item)).linkPrevious(this);
                break;
            case 2:
                MessageSender.getInstance().sendCommandWithType((byte) -91, (byte) 4);
                break;
        }
        super.onDrag(btnId, rowIdx);
    }

    /**
     * A second tap on the selected row offers only the use button, under the info title.
     */
    public final void onSelect() {
        if (items.size() == 0) {
            return;
        }
        selectedItem = (ChatEntry) items.get(selectedRow);
        if (selectedItem != null) {
            ObjectList list = new ObjectList();
            list.add(useButton);
            GameScreen3.touchPadAlt.showMenu(list, 2, GameStrings.info);
        }
    }

    /**
     * Without pointer events the menu holds use, details (only for hueDepth 1), bid and buy for
     * the selected row. With pointer events, or with no items, an empty menu is shown.
     */
    public final void onConfirm() {
        ObjectList list = new ObjectList();
        String text = GameStrings.menu;
        if (items.size() > 0) {
            selectedItem = (ChatEntry) items.get(selectedRow);
            if (selectedItem != null && !GameScreen3.hasPointerEvents) {
                list.add(useButton);
                if (selectedItem.hueDepth == 1) {
                    Widget btn1 = (Widget) infoButtons.get(selectedRow);
                    list.add(btn1);
                }
                Widget btn2 = (Widget) bidButtons.get(selectedRow);
                Widget btn3 = (Widget) buyButtons.get(selectedRow);
                list.add(btn2);
                list.add(btn3);
            }
        }
        GameScreen3.touchPadAlt.showMenu(list, 2, text);
    }

    public final void drawPanel(GfxContext gfx) {
        if (previous != null) {
            previous.drawPanel(gfx);
        }
        GameScreen3.setupViewport(gfx);

        paintHeader(gfx);
        inputBox.render(gfx, inputBox.posX, inputBox.posY);
        int x = originX + 10;
        int y = originY + separatorY;
        paintSelection(gfx);

        if (items.size() == 0) {
            Fonts.FontRenderer.drawString(gfx, emptyText, originX + width / 2, originY + (height - 20) / 2, 2);
        } else {
            if (selectedRow >= 0) {
                paintRowHighlight(gfx, x, y - 1, width - 20);
            }
            for (int i = 0; i < items.size(); ++i) {
                // A row is drawn only when its scrolled top lies within one row height of the list
                // area, so rows partly visible at either edge are still painted.
                if (((y - scrollBar.target) + spacing >= (separatorY + originY)) && (((y - scrollBar.target) - spacing) <= (separatorY + listHeight + originY))) {
                    paintRow(gfx, (ChatEntry) items.get(i), x, y, i, width - 20);
                }
                y += spacing + rowGap;
            }
        }
        GameScreen3.setupViewport(gfx);
        if (controls != null) {
            for (int i = 0; i < controls.size(); ++i) {
                Widget button = (Widget) controls.get(i);
                button.render(gfx, button.posX, button.posY);
            }
        }
        if (rightButton != null) {
            rightButton.render(gfx, rightButton.posX, rightButton.posY);
        }
        CardPanel.drawStatus(gfx, GameScreen2.screenWidth - 78, 4 + GameWorld.statusOffsetY);

        // Tasks are drawn last, over the table and the controls.
        for (int i = 0; i < tasks.size(); i++) {
            Seeker task = (Seeker) tasks.get(i);

            if (task != null && !task.hit && !task.isDone) {
                task.draw(gfx);
            }
        }
    }

    /**
     * Draws the frame, icon, name, bid value, time and buy value for one row. It picks the row's
     * buttons from its hueDepth and values, and adds the ended icon.
     */
    public final void paintRow(GfxContext gfx, ChatEntry item, int x, int y, int rowIdx, int width) {
        if (item == null) {
            return;
        }

        gfx.setColor(-2573687);
        PanelPainter.drawCornerFrame(gfx, x, y, width, spacing);//khung vien cua row item
        item.sender.drawItem(gfx, x + 4 + iconSize / 2, y + 4 + iconSize / 2, iconSize);//ve item
        // Names appear only in the pointer layout, 12 pixels per wrapped line.
        if (rowOffset == 0 && rowText[rowIdx] != null) {
            int textY = y + 5;
            for (int i = 0; i < rowText[rowIdx].length; ++i) {
                Fonts.tinyFont.drawString(gfx, rowText[rowIdx][i], x + 2 + iconSize + 4, textY, 0);//ve text cua item
                textY += 12;
            }
        }

        int x2 = x;

        // Without pointer events the columns are measured from originX instead of the row's x.
        if (!GameScreen3.hasPointerEvents) {
            x2 = originX;
        }
        PanelPainter.iconSheet.drawFrame(8, x2 + columnX[1] + 2, y + 2 + rowOffset, 0, 0, gfx);//ve dong xu
        PanelPainter.drawShadowTextStyled(gfx, new StringBuffer(String.valueOf(item.sender.reserved1)).toString(), x2 + columnX[1] + 15, y + 3 + rowOffset, 0, (byte) 5);//ve cac cot thong tin 

        Fonts fnt = Fonts.mediumFont;

        if (GameScreen3.smallScreen) {
            fnt = Fonts.FontRenderer;
        }

        // -1 shows the expired text; any other value is formatted as a time.
        if (item.sender.reserved2 == -1) {
            Fonts.highlightFont.drawString(gfx, GameStrings.expired, x2 + columnX[3] + (width - columnX[3]) / 2, y + 13, 2);
        } else {
            fnt.drawString(gfx, BattleScreen.formatTime(item.sender.reserved2), x2 + columnX[3] + (width - columnX[3]) / 2, y + 13, 2);
        }
        // A buy value of 0 or less shows "---" instead of a coin and number.
        if (item.sender.reserved3 > 0) {
            PanelPainter.iconSheet.drawFrame(8, x2 + columnX[2] + 2, y + 2 + rowOffset, 0, 0, gfx);
            PanelPainter.drawShadowTextStyled(gfx, new StringBuffer(String.valueOf(item.sender.reserved3)).toString(), x2 + columnX[2] + 15, y + 3 + rowOffset, 0, (byte) 5);
        } else {
            Fonts.FontRenderer.drawString(gfx, "---", x2 + columnX[2] + 26, y + 13, 2);
        }
        // The bid button shows while time remains or when hueDepth is 0; otherwise the details
        // button shows for hueDepth 1. The buy button shows whenever a buy value is set.
        if (GameScreen3.hasPointerEvents) {
            if (item.sender.reserved2 > 0 || item.hueDepth == 0) {
                Widget button = (Widget) bidButtons.get(rowIdx);
                button.renderCentered(gfx);
            } else if (item.hueDepth == 1) {
                Widget button = (Widget) infoButtons.get(rowIdx);
                button.renderCentered(gfx);
            }

            if (item.sender.reserved3 > 0) {
                Widget button = (Widget) buyButtons.get(rowIdx);
                button.renderCentered(gfx);
            }
        }
        // The ended icon appears only when the time value is 0 or below -1.
        if (item.sender.reserved2 > 0 || item.sender.reserved2 == -1) {
            ;
        } else {
            gfx.drawImage(PanelPainter.endedIcon, x + iconSize + 8, y + 1, 0);
        }
    }

    /**
     * Outlines the selected row one stride per index down: selectedRow 2 is 80 pixels below y.
     */
    public final void paintRowHighlight(GfxContext gfx, int x, int y, int width) {
        gfx.setColor(-4840926);
        gfx.drawRect(x - 1, y + (selectedRow * (spacing + rowGap)), width + 1, spacing + 1);
    }

    public final void paintHeader(GfxContext gfx) {
        PanelPainter.drawPaperPanel(gfx, originX, originY, width, height, 0);
        gfx.setColor(-805042);
        gfx.fillRoundRect(originX + 5, originY + 12, width - 10, 16);
        // Each title is centred between its column's edges; the time title is moved 5 pixels left.
        PanelPainter.drawOutlinedText(gfx, GameScreen3.hasPointerEvents ? GameStrings.itemColumn : GameStrings.itemColumnShort, originX + columnX[0] + (columnX[1] - columnX[0]) / 2, originY + 14, 2, 6, 5);
        PanelPainter.drawOutlinedText(gfx, GameScreen3.hasPointerEvents ? GameStrings.bid : GameStrings.bidColumnShort, originX + columnX[1] + (columnX[2] - columnX[1]) / 2, originY + 14, 2, 6, 5);
        PanelPainter.drawOutlinedText(gfx, GameScreen3.hasPointerEvents ? GameStrings.buyColumn : GameStrings.buyColumnShort, originX + columnX[2] + (columnX[3] - columnX[2]) / 2, originY + 14, 2, 6, 5);
        PanelPainter.drawOutlinedText(gfx, GameScreen3.hasPointerEvents ? GameStrings.timeColumn : GameStrings.timeColumnShort, originX + columnX[3] + (width - columnX[3]) / 2 - 5, originY + 14, 2, 6, 5);
    }

    public final void drawSlotIcons() {
        scrollBar.updateFast();
        if (GameScreen3.hasPointerEvents) {
            if (leftButton != null) {
                if (leftButton.hasPosition()) {
                    leftButton.updateInput();
                } else {
                    // A soft key with no position reacts to a tap in a bottom strip, twice
                    // itemHeight wide and headerHeight + 10 tall: the left corner here, then the
                    // right corner and the centre below.
                    boolean flag = GameScreen3.isTappedIn(0, GameScreen2.screenHeight - GameScreen3.headerHeight - 5, GameScreen3.itemHeight << 1, GameScreen3.headerHeight + 10);

                    if (flag) {
                        leftButton.activate();
                    }
                }
            }
            if (rightButton != null) {
                if (rightButton.hasPosition()) {
                    rightButton.updateInput();
                } else {
                    boolean flag = GameScreen3.isTappedIn(GameScreen2.screenWidth - (GameScreen3.itemHeight << 1), GameScreen2.screenHeight - GameScreen3.headerHeight - 5, GameScreen3.itemHeight << 1, GameScreen3.headerHeight + 10);

                    if (flag) {
                        rightButton.activate();
                    }
                }
            }
            if (centerButton != null) {
                if (centerButton.hasPosition()) {
                    centerButton.updateInput();
                } else {
                    boolean flag = GameScreen3.isTappedIn(GameScreen2.centerX - GameScreen3.itemHeight, GameScreen2.screenHeight - GameScreen3.headerHeight - 5, GameScreen3.itemHeight << 1, GameScreen3.headerHeight + 10);

                    if (flag) {
                        centerButton.activate();
                    }
                }
            }
        }

        if (controls != null) {
            for (int i = 0; i < controls.size(); ++i) {
                Widget btn = (Widget) controls.get(i);
                btn.updateInput();
            }
        }
        // Row buttons get input shifted by the scroll target. Bid, and buy when set, react only
        // while time remains; otherwise only the details button of a hueDepth 1 row does.
        for (int i = 0; i < items.size(); ++i) {
            ChatEntry item = (ChatEntry) items.get(i);
            if (item.sender.reserved2 > 0) {
                Widget btn = (Widget) bidButtons.get(i);
                btn.updateInputOffset(scrollBar.target);
                if (item.sender.reserved3 > 0) {
                    btn = (Widget) buyButtons.get(i);
                    btn.updateInputOffset(scrollBar.target);
                }
            } else {
                if (item.hueDepth == 1) {
                    Widget btn = (Widget) infoButtons.get(i);
                    btn.updateInputOffset(scrollBar.target);
                }
            }
        }
        if (!GameScreen3.pointerTap || items.size() <= 0) {
            return;
        }
        if (!GameScreen3.isPointerAt(originX, originY + separatorY, width, listHeight)) {
            return;
        }
        // Consumes the tap so other handlers don't see it again.
        GameScreen3.pointerTap = false;
        // Converts the tap into a row index: a tap 95 pixels below the list top with scroll 30
        // gives (95 + 30) / 40 = 3.
        int i = (GameScreen3.pointerY - (originY + separatorY) + scrollBar.target) / (spacing + rowGap);
        if (i < 0 || i >= items.size()) {
            return;
        } else {
            // The first tap on a row selects it, and a tap on the already selected row calls
            // onSelect.
            if (selectedRow != i) {
                selectedRow = i;
            } else {
                onSelect();
            }
            return;
        }
    }

    public final void layoutList() {
        // Scroll range is the rows' total height minus the visible height plus indent. setValue
        // then centres the selected row, so selectedRow 3 with listHeight 120 asks for 160 - 60 =
        // 100.
        int total = items.size() * (spacing + rowGap) - listHeight + indent;

        scrollBar = new ScrollBar(originX + 10, originY + separatorY, width - 20, listHeight, total, true);
        scrollBar.setValue((selectedRow + 1) * (spacing + rowGap) - listHeight / 2);
    }

    public final void reset() {
        super.reset();

        // Steps at most one second per call, and lastTick advances by exactly 1000 so the rest of
        // the time carries over. A 2500 ms gap is used up over two calls, leaving 500.
        long dTime = GameScreen3.lastClockMillis - lastTick;

        if (dTime >= 1000) {
            lastTick += 1000;
            for (int i = 0; i < items.size(); ++i) {
                ChatEntry item = (ChatEntry) items.get(i);
                // Only positive time values count down; 0 and -1 stay as they are.
                if (item.sender.reserved2 > 0) {
                    item.sender.reserved2--;
                }
            }
        }

        for (int i = 0; i < tasks.size(); i++) {
            Seeker task = (Seeker) tasks.get(i);

            if (task != null && !task.hit && !task.isDone) {
                task.tick();
            }
        }
    }

    /**
     * Finds the first entry whose key equals id, records whether the local player is the bidder,
     * and sets its bid value and time. If no key matches, nothing changes.
     */
    public final void updateItem(byte id, short bPlayerId, int newValueDauGia, int time) {
        new StringBuffer("id = ").append(id).append(" Set new value dau gia = ").append(newValueDauGia).append(" time = ").append(time);
        for (int i = 0; i < items.size(); ++i) {
            ChatEntry item = (ChatEntry) items.get(i);
            if (item.key == id) {
                // hueDepth and the bid button's style follow the bidder: 1 and the right style for
                // the local player, 0 and the default style for anyone else.
                if (bPlayerId == GameWorld.localPlayer.playerId) {
                    item.hueDepth = 1;
                    Widget btn = (Widget) bidButtons.get(i);
                    btn.setStyleRight();
                } else {
                    item.hueDepth = 0;
                    Widget btn = (Widget) bidButtons.get(i);
                    btn.resetStyle((byte) 0);
                }
                item.sender.reserved1 = newValueDauGia;
                item.sender.reserved2 = time;
                return;
            }
        }

    }

    /**
     * After this, createTasks has to run again before drawPanel, reset or addTask walk tasks.
     */
    public static void clears() {
        instance = null;
        tasks = null;
    }

    static {
        Static.regClass(122);
        cinitclone();
    }

    /**
     * Uses fixed values 10 and 8 for each task. It reuses the slot at the index firstBlockedIndex
     * returns, or appends the task when that index equals the list size.
     */
    public static void addTask(String name, int action, int index, Animation img) {
        ItemSprite task = new ItemSprite(name, action, index, 10, img, 8);

        int idx = GameWorld.firstBlockedIndex(tasks);

        if (idx == tasks.size()) {
            tasks.add(task);
        } else {
            tasks.set(task, idx);
        }
    }
}
