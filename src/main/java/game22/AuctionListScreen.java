/*
 * Shows a scrollable list of auction entries, each a Message whose source carries a current bid, a
 * buy-now price and a remaining time. The constructor lays out four columns and builds one bid,
 * buy-now and receive button per row. Those buttons report action codes 7, 8 and 9 back through
 * handleDrag, which sends the matching request with the entry key. reset counts remaining times
 * down once per second, and updateItem applies a new bid and time to an entry. A static overlays
 * list holds floating texts that reset steps and drawInfo draws.
 */
package game22;

public final class AuctionListScreen extends ListDialog {

    public static AuctionListScreen instance;

    /**
     * Each button list has one button per unit at that unit's index, so index i in units,
     * bidButtons, buyNowButtons, watchButtons and itemDescriptionLines all refer to the same row.
     */
    private ObjectList bidButtons = new ObjectList();

    private ObjectList buyNowButtons = new ObjectList();
    private ObjectList watchButtons = new ObjectList();

    /**
     * Shared by every instance and by addFloatingText, and created by initOverlays; null or free
     * slots are reused rather than removed.
     */
    private static ObjectList overlays;
    /**
     * Left edge of each of the four columns, relative to originX; for width 270, width / 9 is 30,
     * giving 0, 90, 150 and 210.
     */
    private int[] columnX2 = new int[4];
    /**
     * Set to 10 only without pointer events; it pushes the price boxes down and suppresses the
     * wrapped description text in drawUnit.
     */
    private int rowOffset = 0;
    private int iconSize = 29;
    /**
     * Advanced in steps of exactly 1000 ms by reset, so one countdown tick happens per elapsed
     * second.
     */
    private long lastTickTime;

    private String[][] itemDescriptionLines;
    /**
     * Added to gap to get the row pitch (38 + 2 = 40) used for drawing, button placement,
     * hit-testing and scrolling alike.
     */
    private int rowGap = 2;

    static {
        Static.regClass(122);
        cinitclone();
    }

    public static void initOverlays() {
        overlays = new ObjectList();
    }

    public static void cinitclone() {
        IntList.add(87);
        initOverlays();
    }

    public AuctionListScreen(ObjectList units) {
        super((byte) 0, units, "", 320, 200);

        // With pointer events the panel gets at least 250 px; e.g. screenWidth 400 gives 212, so
        // width becomes 250 and centerShift (250 - 212) / 2 = 19 moves originX 19 px left.
        width = (GameCanvas.screenWidth - 148 - 40);
        int centerShift = 0;
        if ((MainCanvas.hasPointerEvents) && (width < 250)) {
            centerShift = (250 - width) / 2;
            width = 250;
        }
        if (!MainCanvas.hasPointerEvents) {
            width = (GameCanvas.screenWidth - 20);
            rowOffset = 10;
            originY += 10;
        }

        columnX2[0] = 0;
        columnX2[1] = (width / 9 * 3);
        columnX2[2] = (columnX2[1] + (width / 9 << 1));
        columnX2[3] = (columnX2[2] + (width / 9 << 1));
        originX = (GameCanvas.centerX - width / 2 - centerShift);

        rowY = 35;
        gap = 38;
        // The list area starts rowY below the top and leaves 10 px at the bottom.
        listHeight = (height - rowY - 10);
        caption = GameTextTable.auctionTitleLabel;
        lastTickTime = System.currentTimeMillis();

        // Action code 10 makes handleDrag open an InfoPanel for the selected row when this button
        // is chosen from a popup menu.
        useButton.actionCode = 10;

        buttons.clear();

        if (!MainCanvas.hasPointerEvents) {
            buttons.add(okButton);
        }

        // On touch devices the primary button sits at the panel's top-right corner instead of in
        // the laid-out button row.
        if (MainCanvas.hasPointerEvents) {
            primaryButton.configure(originX + width, originY + 11 + 8, GamePanel.buttonA, "");
        } else {
            buttons.add(primaryButton);
        }
        layoutRow(buttons);

        // Button y for row i is originY + rowY + 40 * i + 26, e.g. row 2 sits at originY + 141;
        // these positions are unscrolled, so updateWidgets passes the scroll offset.
        itemDescriptionLines = new String[this.units.size()][];
        for (int i = 0; i < this.units.size(); i++) {
            Message message = (Message) this.units.get(i);

            ButtonWidget button = new ButtonWidget(GameTextTable.bidLabel, 7, i, this);
            button.configure(originX + columnX2[1] + 26 + 10, originY + rowY + (gap + rowGap) * i + 26, InterfaceDrawer.labelSlot117, button.label);
            // modeC 1 is what updateItem sets when the local player holds the bid.
            if (message.modeC == 1) {
                button.setModeCentered();
            }
            bidButtons.add(button);

            button = new ButtonWidget(GameTextTable.buyLabel, 8, i, this);
            button.configure(originX + columnX2[2] + 26 + 10, originY + rowY + (gap + rowGap) * i + 26, InterfaceDrawer.labelSlot117, button.label);
            buyNowButtons.add(button);

            button = new ButtonWidget(GameTextTable.receiveLabel, 9, i, this);
            button.configure(originX + columnX2[1] + 26 + 10, originY + rowY + (gap + rowGap) * i + 26, InterfaceDrawer.labelSlot117, button.label);
            button.setModeLeft();
            watchButtons.add(button);

            // Names are wrapped to the first column's width minus the icon and a 5 px margin.
            itemDescriptionLines[i] = Fonts.textFont.wrapText(message.source.name, columnX2[1] - 5 - iconSize);
        }
    }

    /**
     * dragId is the button's action code and index its row. Codes 7, 8 and 9 send sub-commands 1,
     * 3 and 2 with the entry key cut to a byte. The message for index is read before the switch,
     * whatever the code. super.handleDrag runs after every case.
     */
    public final void handleDrag(int dragId, int index) {
        Message message = (Message) units.get(index);

        switch (dragId) {
            case 7:
                PacketSender3.getInstance().sendByteByte3((byte) 1, (byte) message.key);
                break;

            case 8:
                PacketSender3.getInstance().sendByteByte3((byte) 3, (byte) message.key);
                break;

            case 9:
                PacketSender3.getInstance().sendByteByte3((byte) 2, (byte) message.key);
                break;

            // Uses selectedRow rather than index, since useButton is shared by all rows.
            case 10:
                Message selected = (Message) units.get(selectedRow);
                new InfoPanel(kind, selected).enterFrom(this);
                break;

            case 2:
                PacketSender3.getInstance().sendCmdType((byte) -91, (byte) 4);
                break;

            default:
                break;
        }
        super.handleDrag(dragId, index);
    }

    /**
     * Offers only the info action for the selected row; does nothing on an empty list.
     */
    public final void onSelect() {
        if (units.size() == 0) {
            return;
        }

        selectedUnit = ((Message) units.get(selectedRow));
        if (selectedUnit != null) {
            ObjectList menu = new ObjectList();
            menu.add(useButton);
            MainCanvas.popupMenuSub.showMenu(menu, 2, GameTextTable.infoLabel);
        }
    }

    /**
     * Without pointer events the menu holds info, receive (only when modeC is 1), bid and buy-now
     * for the selected row. Otherwise, or on an empty list, the menu is shown with just its title.
     */
    public final void onConfirm() {
        ObjectList menu = new ObjectList();
        String title = GameTextTable.menuLabel;

        if (units.size() > 0) {
            selectedUnit = ((Message) units.get(selectedRow));

            if ((selectedUnit != null) && (!MainCanvas.hasPointerEvents)) {
                menu.add(useButton);
                if (selectedUnit.modeC == 1) {
                    menu.add((ButtonWidget) watchButtons.get(selectedRow));
                }
                ButtonWidget bidButton = (ButtonWidget) bidButtons.get(selectedRow);
                ButtonWidget buyNowButton = (ButtonWidget) buyNowButtons.get(selectedRow);
                menu.add(bidButton);
                menu.add(buyNowButton);
            }
        }
        MainCanvas.popupMenuSub.showMenu(menu, 2, title);
    }

    /**
     * Draws the previous screen underneath first, then the frame, rows, buttons, status box and
     * overlays.
     */
    public final void drawInfo(Painter g) {
        if (previous != null) {
            previous.drawInfo(g);
        }
        MainCanvas.resetClip(g);
        drawFrame(g);
        primaryButton.drawButton(g, primaryButton.posX, primaryButton.posY);
        int rowX = originX + 10;
        int rowTop = originY + rowY;
        drawSelection(g);

        if (units.size() != 0) {
            if (selectedRow >= 0) {
                drawHighlight(g, rowX, rowTop - 1, width - 20);
            }

            for (int i = 0; i < units.size(); i++) {
                // only rows inside the visible scroll area are drawn
                if ((rowTop - scrollBar.targetOffset + gap >= rowY + originY) && (rowTop - scrollBar.targetOffset - gap <= rowY + listHeight + originY)) {
                    drawUnit(g, (Message) units.get(i), rowX, rowTop, i, width - 20);
                }
                // Advances by the same 40 px pitch used for button positions and row hit-testing.
                rowTop += gap + rowGap;
            }
        } else {
            // An empty list shows only the caption centred in the panel.
            Fonts.FontRenderer.drawText(g, caption, originX + width / 2, originY + (height - 20) / 2, 2);
        }
        MainCanvas.resetClip(g);

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ButtonWidget button = (ButtonWidget) buttons.get(i);
                button.drawButton(g, button.posX, button.posY);
            }
        }
        if (softKeyRight != null) {
            softKeyRight.drawButton(g, softKeyRight.posX, softKeyRight.posY);
        }
        GamePanel.drawStatBox(g, GameCanvas.screenWidth - 78, 4 + WorldScreen.statusTop);

        // Only overlays that are neither active nor blocked are drawn, the same test reset uses to
        // step them.
        for (int i = 0; i < overlays.size(); i++) {
            PathSteerer overlay = (PathSteerer) overlays.get(i);
            if ((overlay != null) && (!overlay.active) && (!overlay.blocked)) {
                overlay.draw(g);
            }
        }
    }

    /**
     * Draws the frame, icon and (touch only) wrapped name, then the bid box, buy-now box or "---",
     * and the remaining time. Without pointer events columns are measured from originX rather than
     * x, which is 10 px further right.
     */
    public final void drawUnit(Painter g, Message message, int x, int y, int index, int rowWidth) {
        if (message == null) {
            return;
        }
        g.setColor(-2573687);
        InterfaceDrawer.drawRoundedFrame(g, x, y, rowWidth, gap);

        message.source.drawIcon(g, x + 4 + iconSize / 2, y + 4 + iconSize / 2, iconSize);

        if ((rowOffset == 0) && (itemDescriptionLines[index] != null)) {
            int lineY = y + 5;
            for (int line = 0; line < itemDescriptionLines[index].length; line++) {
                Fonts.textFont.drawText(g, itemDescriptionLines[index][line], x + 2 + 33, lineY, 0);
                lineY += 12;
            }
        }
        int columnBase = x;
        if (!MainCanvas.hasPointerEvents) {
            columnBase = originX;
        }
        InterfaceDrawer.labelSlot80.drawFrame(8, columnBase + columnX2[1] + 2, y + 2 + rowOffset, 0, 0, g);

        InterfaceDrawer.drawStyledText(g, new StringBuffer().append(message.source.currentBid).toString(), columnBase + columnX2[1] + 15, y + 3 + rowOffset, 0, (byte) 5);

        Fonts timeFont = Fonts.plainFont;
        if (MainCanvas.smallScreen) {
            timeFont = Fonts.FontRenderer;
        }
        // A remaining time of -1 shows the no-value label instead of a formatted time.
        if (message.source.timeRemaining == -1) {
            Fonts.boldFont.drawText(g, GameTextTable.noValueLabel, columnBase + columnX2[3] + (rowWidth - columnX2[3]) / 2, y + 13, 2);
        } else {
            timeFont.drawText(g, GameMapScreen.formatTime(message.source.timeRemaining), columnBase + columnX2[3] + (rowWidth - columnX2[3]) / 2, y + 13, 2);
        }
        if (message.source.buyNowPrice > 0) {
            InterfaceDrawer.labelSlot80.drawFrame(8, columnBase + columnX2[2] + 2, y + 2 + rowOffset, 0, 0, g);

            InterfaceDrawer.drawStyledText(g, new StringBuffer().append(message.source.buyNowPrice).toString(), columnBase + columnX2[2] + 15, y + 3 + rowOffset, 0, (byte) 5);
        } else {
            Fonts.FontRenderer.drawText(g, "---", columnBase + columnX2[2] + 26, y + 13, 2);
        }
        // While time remains, or modeC is 0, the bid button is shown; after expiry with modeC 1
        // the receive button replaces it. Buy-now appears only when a price is set.
        if (MainCanvas.hasPointerEvents) {
            if ((message.source.timeRemaining <= 0) && (message.modeC != 0)) {
                if (message.modeC == 1) {
                    ((ButtonWidget) watchButtons.get(index)).drawSprite(g);
                }
            } else {
                ((ButtonWidget) bidButtons.get(index)).drawSprite(g);
            }
            if (message.source.buyNowPrice > 0) {
                ((ButtonWidget) buyNowButtons.get(index)).drawSprite(g);
            }
        }
        // The expired marker needs time at or below zero but excludes the -1 no-value case.
        if ((message.source.timeRemaining <= 0) && (message.source.timeRemaining != -1)) {
            g.drawImage(InterfaceDrawer.spriteSlot130, x + iconSize + 8, y + 1, 0);
        }
    }

    /**
     * Outlines the selected row 1 px larger than the row, offset by selectedRow * 40.
     */
    public final void drawHighlight(Painter g, int x, int y, int highlightWidth) {
        g.setColor(-4840926);
        g.drawRect(x - 1, y + selectedRow * (gap + rowGap), highlightWidth + 1, gap + 1);
    }

    /**
     * Each column caption is centred between its left edge and the next one; the last column spans
     * to width and is nudged 5 px left.
     */
    public final void drawFrame(Painter g) {
        InterfaceDrawer.drawPanelFrame(g, originX, originY, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(originX + 5, originY + 12, width - 10, 16);
        InterfaceDrawer.drawTextShadow8(g, MainCanvas.hasPointerEvents ? GameTextTable.columnLabelA : GameTextTable.columnLabelCompactA, originX + columnX2[0] + (columnX2[1] - columnX2[0]) / 2, originY + 14, 2, 6, 5);

        InterfaceDrawer.drawTextShadow8(g, MainCanvas.hasPointerEvents ? GameTextTable.bidLabel : GameTextTable.bidLabelCompact, originX + columnX2[1] + (columnX2[2] - columnX2[1]) / 2, originY + 14, 2, 6, 5);

        InterfaceDrawer.drawTextShadow8(g, MainCanvas.hasPointerEvents ? GameTextTable.columnLabelC : GameTextTable.columnLabelCompactC, originX + columnX2[2] + (columnX2[3] - columnX2[2]) / 2, originY + 14, 2, 6, 5);

        InterfaceDrawer.drawTextShadow8(g, MainCanvas.hasPointerEvents ? GameTextTable.columnLabelD : GameTextTable.columnLabelCompactD, originX + columnX2[3] + (width - columnX2[3]) / 2 - 5, originY + 14, 2, 6, 5);
    }

    public final void updateWidgets() {
        scrollBar.updateDragPrimary();

        if (MainCanvas.hasPointerEvents) {
            if (softKeyLeft != null) {
                if (softKeyLeft.isPositioned()) {
                    softKeyLeft.updateInput();
                } else if (MainCanvas.pointerClickHit(0, GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
                    softKeyLeft.activate();
                }
            }
            if (softKeyRight != null) {
                if (softKeyRight.isPositioned()) {
                    softKeyRight.updateInput();
                } else if (MainCanvas.pointerClickHit(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
                    softKeyRight.activate();
                }
            }
            if (softKeyCenter != null) {
                if (softKeyCenter.isPositioned()) {
                    softKeyCenter.updateInput();
                } else if (MainCanvas.pointerClickHit(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
                    softKeyCenter.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((ButtonWidget) buttons.get(i)).updateInput();
            }
        }
        // Row buttons take input with the scroll offset applied, under the same time-remaining and
        // modeC rules as drawUnit, except an expired row with modeC 0 gets no button input.
        for (int i = 0; i < units.size(); i++) {
            Message message = (Message) units.get(i);
            if (message.source.timeRemaining > 0) {
                ((ButtonWidget) bidButtons.get(i)).updateInputOffset(scrollBar.targetOffset);
                if (message.source.buyNowPrice > 0) {
                    ((ButtonWidget) buyNowButtons.get(i)).updateInputOffset(scrollBar.targetOffset);
                }
            } else if (message.modeC == 1) {
                ((ButtonWidget) watchButtons.get(i)).updateInputOffset(scrollBar.targetOffset);
            }
        }
        // The click is consumed so later handlers ignore it. The row comes from the scrolled y
        // divided by the pitch, e.g. pointerY 95 px below the list top with offset 0 gives row 95
        // / 40 = 2.
        if ((MainCanvas.pointerClicked) && (units.size() > 0) && (MainCanvas.pointerIn(originX, originY + rowY, width, listHeight))) {
            MainCanvas.pointerClicked = false;
            int row;
            if (((row = (MainCanvas.pointerY - (originY + rowY) + scrollBar.targetOffset) / (gap + rowGap)) >= 0)
                    && (row < units.size())) {
                // first tap selects the row, a second tap on it opens the menu
                if (selectedRow != row) {
                    selectedRow = row;
                    return;
                }
                onSelect();
            }
        }
    }

    /**
     * Scroll range is total row height minus the visible height plus leftPad. The initial offset
     * centres the selected row, e.g. row 2 with listHeight 155 gives 120 - 77 = 43.
     */
    public final void layoutList() {
        int scrollRange = units.size() * (gap + rowGap) - listHeight + leftPad;
        scrollBar = new DragScroller(originX + 10, originY + rowY, width - 20, listHeight, scrollRange, true);
        scrollBar.setOffset((selectedRow + 1) * (gap + rowGap) - listHeight / 2);
    }

    public final void reset() {
        super.reset();

        // count down the remaining auction time once per second
        if (MainCanvas.lastTimeMillis - lastTickTime >= 1000L) {
            // Adding 1000 rather than resetting to now keeps ticks on whole seconds and lets a
            // late frame catch up over the next calls. Times at 0 or -1 are left unchanged.
            lastTickTime += 1000L;
            for (int i = 0; i < units.size(); i++) {
                Message message = (Message) units.get(i);
                if (message.source.timeRemaining > 0) {
                    message.source.timeRemaining--;
                }
            }
        }
        for (int i = 0; i < overlays.size(); i++) {
            PathSteerer overlay = (PathSteerer) overlays.get(i);
            if ((overlay != null) && (!overlay.active) && (!overlay.blocked)) {
                overlay.step();
            }
        }
    }

    /**
     * Updates only the first entry whose key matches aucIdx; an unknown index is ignored. A bid by
     * the local player sets modeC 1 and centres that row's bid button; any other bidder resets
     * both.
     */
    public final void updateItem(byte aucIdx, short playerId, int newBid, int timeRemaining) {
        new StringBuffer().append("id = ").append(aucIdx).append(" Set new value dau gia = ").append(newBid).append(" time = ").append(timeRemaining);
        for (int i = 0; i < units.size(); i++) {
            Message message = (Message) units.get(i);
            if (message.key == aucIdx) {
                if (playerId == WorldScreen.player.playerId) {
                    message.modeC = 1;
                    ((ButtonWidget) bidButtons.get(i)).setModeCentered();
                } else {
                    message.modeC = 0;
                    ((ButtonWidget) bidButtons.get(i)).resetMode((byte) 0);
                }
                message.source.currentBid = newBid;
                message.source.timeRemaining = timeRemaining;
                return;
            }
        }
    }

    /**
     * Reuses the slot findFreeIndex returns; when that index equals the list size there is no free
     * slot and the text is appended.
     */
    public static void addFloatingText(String text, int x, int y, FrameSequence frames) {
        FlyingText floatingText = new FlyingText(text, x, y, 10, frames, 8);
        int freeIndex;
        if ((freeIndex = WorldScreen.findFreeIndex(overlays)) == overlays.size()) {
            overlays.add(floatingText);
            return;
        }
        overlays.set(floatingText, freeIndex);
    }

    /**
     * After this, initOverlays must run again before addFloatingText, drawInfo or reset touch the
     * overlay list.
     */
    public static void clears() {
        instance = null;
        overlays = null;
    }
}
