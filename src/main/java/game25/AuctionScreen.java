/*
 * Lists auction lots as rows of a SelectDialog, each row a ChatItem whose contextMenu holds the
 * lot's icon, current bid, buyout price and seconds left. The constructor lays out four columns
 * and creates three widgets per row (bid, buy, receive). These are kept in parallel lists indexed
 * by row, next to the wrapped name lines in rowLines. On pointer devices the widgets are tapped
 * directly; key devices reach them through the menu built in onConfirm. onRelease turns widget
 * actions into network messages, updateBid applies server updates to a row, and onTick counts
 * timers down and moves the floating items in the shared static timedWidgets list.
 */
package game25;

public final class AuctionScreen
extends SelectDialog {
    public static AuctionScreen instance;
    /**
     * Bid buttons, one per row in item order, so index i always belongs to items.get(i).
     */
    private ObjectList auctionWidgets = new ObjectList();
    /**
     * Buy buttons, indexed like auctionWidgets.
     */
    private ObjectList renewWidgets = new ObjectList();
    /**
     * Receive buttons, indexed like auctionWidgets.
     */
    private ObjectList profitWidgets = new ObjectList();
    /**
     * Shared by every instance; null after clears until initTimedWidgets runs again.
     */
    private static ObjectList timedWidgets;
    /**
     * Left edges of the name, price, buyout and time columns, relative to originX.
     */
    private int[] columnX = new int[4];
    /**
     * Vertical shift of price text; 10 on key-only devices, where row names are not drawn.
     */
    private int rowOffset = 0;
    private int iconSize = 29;
    private long lastTickTime;
    private String[][] rowLines;
    /**
     * Rows are padding + rowGap = 40 px apart; drawing, hit testing and scrolling all use this
     * stride.
     */
    private int rowGap = 2;

    public static void initTimedWidgets() {
        timedWidgets = new ObjectList();
    }

    public AuctionScreen(ObjectList objectList) {
        super((byte)0, objectList, "", 320, 200);
        this.width = LoopCanvas.screenWidth - 148;
        this.width = this.width - 40;
        int shift = 0;
        // On pointer devices the panel is at least 250 px wide and is widened to the left. With
        // screenWidth 400, width is 212, shift is 19 and the width becomes 250, so originX moves
        // 19 px further left.
        if (GameMain.hasPointerEvents && this.width < 250) {
            shift = (250 - this.width) / 2;
            this.width = 250;
        }
        if (!GameMain.hasPointerEvents) {
            this.width = LoopCanvas.screenWidth - 20;
            this.rowOffset = 10;
            this.originY += 10;
        }
        this.columnX[0] = 0;
        // Columns split the width in ninths as 3, 2, 2 and the rest; width 270 gives edges 0, 90,
        // 150 and 210.
        this.columnX[1] = this.width / 9 * 3;
        this.columnX[2] = this.columnX[1] + (this.width / 9 << 1);
        this.columnX[3] = this.columnX[2] + (this.width / 9 << 1);
        this.originX = LoopCanvas.centerX - this.width / 2 - shift;
        this.anchorY = 35;
        this.padding = 38;
        this.listHeight = this.height - this.anchorY - 10;
        this.title = GameText.emptyListLabel;
        this.lastTickTime = System.currentTimeMillis();
        this.actionButton.actionId = 10;
        this.widgets.clear();
        // Only key-only devices get confirm and close in the bottom widget list; on pointer
        // devices close is placed at the top-right corner instead.
        if (!GameMain.hasPointerEvents) {
            this.widgets.add(this.confirmButton);
        }
        if (GameMain.hasPointerEvents) {
            this.closeButton.configure(this.originX + this.width, this.originY + 11 + 8, HudPanel.normalFont, "");
        } else {
            this.widgets.add(this.closeButton);
        }
        this.setItems(this.widgets);
        this.rowLines = new String[this.items.size()][];
        int row = 0;
        while (row < this.items.size()) {
            ChatItem chatItem = (ChatItem)this.items.get(row);
            Widget widget = new Widget(GameText.priceColumnLabel, 7, row, this);
            // Each row's buttons sit 26 px below the row top and 36 px right of their column edge,
            // using the same 40 px stride as the rows.
            widget.configure(this.originX + this.columnX[1] + 26 + 10, this.originY + this.anchorY + (this.padding + this.rowGap) * row + 26, InterfacePanel.icon117, widget.text);
            // A lot whose flagBits is 1 starts with its bid button in right mode, matching what
            // updateBid sets for the own-bid case.
            if (chatItem.flagBits == 1) {
                widget.setRightMode();
            }
            this.auctionWidgets.add(widget);
            Widget widget2 = new Widget(GameText.buyLabel, 8, row, this);
            widget2.configure(this.originX + this.columnX[2] + 26 + 10, this.originY + this.anchorY + (this.padding + this.rowGap) * row + 26, InterfacePanel.icon117, widget2.text);
            this.renewWidgets.add(widget2);
            // shares the bid column; shown instead of the bid button once the auction has ended
            Widget widget3 = new Widget(GameText.receiveLabel, 9, row, this);
            widget3.configure(this.originX + this.columnX[1] + 26 + 10, this.originY + this.anchorY + (this.padding + this.rowGap) * row + 26, InterfacePanel.icon117, widget3.text);
            widget3.setCenteredMode();
            this.profitWidgets.add(widget3);
            // The name is wrapped to the name column minus the icon and a 5 px gap.
            this.rowLines[row] = Fonts.smallFont.wrapText(chatItem.contextMenu.baseName, this.columnX[1] - 5 - this.iconSize);
            ++row;
        }
    }

    @Override
    public final void onRelease(int action, int row) {
        // The row is looked up before the switch for every action, including 2 and 10, which do
        // not use it.
        ChatItem chatItem = (ChatItem)this.items.get(row);
        switch (action) {
            case 2: {
                Network.getInstance().sendCmdType((byte)-91, (byte)4);
                break;
            }
            case 7: {
                // Bid, buy and receive send the same message with a sub-code of 1, 3 and 2
                // followed by the chat id.
                Network.getInstance().sendByteByteE((byte)1, (byte)chatItem.chatId);
                break;
            }
            case 8: {
                Network.getInstance().sendByteByteE((byte)3, (byte)chatItem.chatId);
                break;
            }
            case 9: {
                Network.getInstance().sendByteByteE((byte)2, (byte)chatItem.chatId);
                break;
            }
            case 10: {
                // Action 10 comes from actionButton and opens the currently selected row, not the
                // row argument.
                ChatItem selected = (ChatItem)this.items.get(this.selectedRow);
                new TitledPanel(this.kind, selected).open(this);
                break;
            }
        }
        // The base handler runs after every action, including unlisted ones.
        super.onRelease(action, row);
    }

    @Override
    public final void onSelect() {
        ObjectList objectList;
        if (this.items.size() == 0) {
            return;
        }
        // An empty list returns above, so selectedRow is only read when items exist.
        this.selectedUnit = (ChatItem)this.items.get(this.selectedRow);
        ChatItem chatItem = this.selectedUnit;
        if (chatItem != null) {
            objectList = new ObjectList();
            objectList.add(this.actionButton);
            GameMain.tipPanel.showTip(objectList, 2, GameText.infoLabel);
        }
    }

    @Override
    public final void onConfirm() {
        // On pointer devices, or with no items, the menu is shown empty, with only the menu title.
        ObjectList objectList = new ObjectList();
        String menuTitle = GameText.menuLabel;
        if (this.items.size() > 0) {
            this.selectedUnit = (ChatItem)this.items.get(this.selectedRow);
            // Key-only menus list info, then receive when the user holds the top bid, then bid and
            // buy for the selected row.
            if (this.selectedUnit != null && !GameMain.hasPointerEvents) {
                objectList.add(this.actionButton);
                if (this.selectedUnit.flagBits == 1) {
                    objectList.add((Widget)this.profitWidgets.get(this.selectedRow));
                }
                Widget widget = (Widget)this.auctionWidgets.get(this.selectedRow);
                Widget widget2 = (Widget)this.renewWidgets.get(this.selectedRow);
                objectList.add(widget);
                objectList.add(widget2);
            }
        }
        GameMain.tipPanel.showTip(objectList, 2, menuTitle);
    }

    @Override
    public final void paint(Painter painter) {
        int i;
        if (this.label != null) {
            this.label.draw(painter);
        }
        GameMain.applyCameraOffset(painter);
        this.paintTitle(painter);
        this.closeButton.drawAtOrigin(painter, this.closeButton.originX, this.closeButton.originY);
        int x = this.originX + 10;
        int y = this.originY + this.anchorY;
        // Row contents are drawn at unscrolled y, while the visibility test below subtracts the
        // scroll position.
        this.paintHighlight(painter);
        if (this.items.size() != 0) {
            if (this.selectedRow >= 0) {
                this.paintRowBackground(painter, x, y - 1, this.width - 20);
            }
            i = 0;
            while (i < this.items.size()) {
                // only rows inside the scrolled viewport are drawn
                if (y - this.scrollBar.targetPosition + this.padding >= this.anchorY + this.originY && y - this.scrollBar.targetPosition - this.padding <= this.anchorY + this.listHeight + this.originY) {
                    ChatItem chatItem = (ChatItem)this.items.get(i);
                    this.paintItem(painter, chatItem, x, y, i, this.width - 20);
                }
                y = y + this.padding + this.rowGap;
                ++i;
            }
        } else {
            // With no items, title (the empty-list text) is centred in the panel.
            Fonts.FontRenderer.drawText(painter, this.title, this.originX + this.width / 2, this.originY + (this.height - 20) / 2, 2);
        }
        GameMain.applyCameraOffset(painter);
        if (this.widgets != null) {
            i = 0;
            while (i < this.widgets.size()) {
                Widget widget = (Widget)this.widgets.get(i);
                widget.drawAtOrigin(painter, widget.originX, widget.originY);
                ++i;
            }
        }
        if (this.rightButton != null) {
            this.rightButton.drawAtOrigin(painter, this.rightButton.originX, this.rightButton.originY);
        }
        HudPanel.drawSummary(painter, LoopCanvas.screenWidth - 78, 4 + GameScreen.panelOffset);
        i = 0;
        // Floating items are drawn after the panel and skipped once blocked or arrived.
        while (i < timedWidgets.size()) {
            SteeringBody steeringBody = (SteeringBody)timedWidgets.get(i);
            if (steeringBody != null && !steeringBody.blocked && !steeringBody.arrived) {
                steeringBody.draw(painter);
            }
            ++i;
        }
    }

    public final void paintItem(Painter painter, ChatItem chatItem, int x, int y, int row, int rowWidth) {
        if (chatItem == null) {
            return;
        }
        painter.setColor(-2573687);
        InterfacePanel.drawRowBox(painter, x, y, rowWidth, this.padding);
        chatItem.contextMenu.draw(painter, x + 4 + this.iconSize / 2, y + 4 + this.iconSize / 2, this.iconSize);
        // Name lines appear only in the pointer layout (rowOffset 0), spaced 12 px apart beside
        // the icon.
        if (this.rowOffset == 0 && this.rowLines[row] != null) {
            int lineY = y + 5;
            int line = 0;
            while (line < this.rowLines[row].length) {
                Fonts.smallFont.drawText(painter, this.rowLines[row][line], x + 2 + 33, lineY, 0);
                lineY += 12;
                ++line;
            }
        }
        int columnLeft = x;
        // On key-only devices the columns are measured from originX rather than the row's x.
        if (!GameMain.hasPointerEvents) {
            columnLeft = this.originX;
        }
        InterfacePanel.icon80.drawIcon(8, columnLeft + this.columnX[1] + 2, y + 2 + this.rowOffset, 0, 0, painter);
        InterfacePanel.drawLabel(painter, new StringBuffer().append(chatItem.contextMenu.bidAmount).toString(), columnLeft + this.columnX[1] + 15, y + 3 + this.rowOffset, 0, (byte)5);
        Fonts fonts = Fonts.plainFont;
        if (GameMain.smallScreen) {
            fonts = Fonts.FontRenderer;
        }
        // timeLeft −1 marks a lot not yet opened and shows a label in place of a countdown.
        if (chatItem.contextMenu.timeLeft == -1) {
            Fonts.boldFont.drawText(painter, GameText.notOpenedLabel, columnLeft + this.columnX[3] + (rowWidth - this.columnX[3]) / 2, y + 13, 2);
        } else {
            fonts.drawText(painter, BattleScreen.formatTime(chatItem.contextMenu.timeLeft), columnLeft + this.columnX[3] + (rowWidth - this.columnX[3]) / 2, y + 13, 2);
        }
        // A buyout price of zero or less shows "---" in the buyout column instead of an amount.
        if (chatItem.contextMenu.buyoutPrice > 0) {
            InterfacePanel.icon80.drawIcon(8, columnLeft + this.columnX[2] + 2, y + 2 + this.rowOffset, 0, 0, painter);
            InterfacePanel.drawLabel(painter, new StringBuffer().append(chatItem.contextMenu.buyoutPrice).toString(), columnLeft + this.columnX[2] + 15, y + 3 + this.rowOffset, 0, (byte)5);
        } else {
            Fonts.FontRenderer.drawText(painter, "---", columnLeft + this.columnX[2] + 26, y + 13, 2);
        }
        if (GameMain.hasPointerEvents) {
            // The bid button shows while the lot runs or when another bidder leads; once time runs
            // out, the top bidder (flagBits 1) gets the receive button in the same column.
            if (chatItem.contextMenu.timeLeft > 0 || chatItem.flagBits == 0) {
                ((Widget)this.auctionWidgets.get(row)).drawBox(painter);
            } else if (chatItem.flagBits == 1) {
                ((Widget)this.profitWidgets.get(row)).drawBox(painter);
            }
            if (chatItem.contextMenu.buyoutPrice > 0) {
                ((Widget)this.renewWidgets.get(row)).drawBox(painter);
            }
        }
        // The ended-lot highlight is drawn only when timeLeft is neither positive nor −1, e.g. 0
        // after the countdown ends.
        if (chatItem.contextMenu.timeLeft > 0 || chatItem.contextMenu.timeLeft == -1) return;
        painter.drawSprite(InterfacePanel.highlightImage130, x + this.iconSize + 8, y + 1, 0);
    }

    public final void paintRowBackground(Painter painter, int x, int y, int rowWidth) {
        painter.setColor(-4840926);
        // Selection box offset by the 40 px stride, e.g. selectedRow 2 draws 80 px below y.
        painter.drawRect(x - 1, y + this.selectedRow * (this.padding + this.rowGap), rowWidth + 1, this.padding + 1);
    }

    public final void paintTitle(Painter painter) {
        InterfacePanel.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.originX + 5, this.originY + 12, this.width - 10, 16);
        InterfacePanel.drawHeaderLabel(painter, GameMain.hasPointerEvents ? GameText.itemNameLabel : GameText.itemShortLabel, this.originX + this.columnX[0] + (this.columnX[1] - this.columnX[0]) / 2, this.originY + 14, 2, 6, 5);
        InterfacePanel.drawHeaderLabel(painter, GameMain.hasPointerEvents ? GameText.priceColumnLabel : GameText.priceShortLabel, this.originX + this.columnX[1] + (this.columnX[2] - this.columnX[1]) / 2, this.originY + 14, 2, 6, 5);
        InterfacePanel.drawHeaderLabel(painter, GameMain.hasPointerEvents ? GameText.buyoutColumnLabel : GameText.buyoutShortLabel, this.originX + this.columnX[2] + (this.columnX[3] - this.columnX[2]) / 2, this.originY + 14, 2, 6, 5);
        // The time header is centred over the space from the last column edge to the panel width,
        // then moved 5 px left.
        InterfacePanel.drawHeaderLabel(painter, GameMain.hasPointerEvents ? GameText.timeLeftLabel : GameText.timeShortLabel, this.originX + this.columnX[3] + (this.width - this.columnX[3]) / 2 - 5, this.originY + 14, 2, 6, 5);
    }

    @Override
    public final void updateButtons() {
        this.scrollBar.updateOnTick();
        if (GameMain.hasPointerEvents) {
            if (this.leftButton != null) {
                if (this.leftButton.hasPosition()) {
                    // A soft button with no position is instead hit by a tap in a bottom strip 2 ×
                    // itemSize wide and headerHeight + 10 high, at the left, right or centre.
                    this.leftButton.updateInput();
                } else if (GameMain.isPointerClicked(0, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.hasPosition()) {
                    this.rightButton.updateInput();
                } else if (GameMain.isPointerClicked(LoopCanvas.screenWidth - (GameMain.itemSize << 1), LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.bottomButton != null) {
                if (this.bottomButton.hasPosition()) {
                    this.bottomButton.updateInput();
                } else if (GameMain.isPointerClicked(LoopCanvas.centerX - GameMain.itemSize, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.bottomButton.activate();
                }
            }
        }
        if (this.widgets != null) {
            int i = 0;
            while (i < this.widgets.size()) {
                ((Widget)this.widgets.get(i)).updateInput();
                ++i;
            }
        }
        // Row buttons take input only for running lots (bid, plus buy when a buyout exists) or for
        // ended lots won by the user (receive); the scroll offset maps the tap to content space.
        int i = 0;
        while (i < this.items.size()) {
            ChatItem chatItem = (ChatItem)this.items.get(i);
            if (chatItem.contextMenu.timeLeft > 0) {
                ((Widget)this.auctionWidgets.get(i)).updateInputOffset(this.scrollBar.targetPosition);
                if (chatItem.contextMenu.buyoutPrice > 0) {
                    ((Widget)this.renewWidgets.get(i)).updateInputOffset(this.scrollBar.targetPosition);
                }
            } else if (chatItem.flagBits == 1) {
                ((Widget)this.profitWidgets.get(i)).updateInputOffset(this.scrollBar.targetPosition);
            }
            ++i;
        }
        if (GameMain.pointerClicked && this.items.size() > 0 && GameMain.isPointerInside(this.originX, this.originY + this.anchorY, this.width, this.listHeight)) {
            // The click is consumed so later handlers in the same frame do not act on it.
            GameMain.pointerClicked = false;
            int offset = GameMain.pointerY - (this.originY + this.anchorY) + this.scrollBar.targetPosition;
            // Tap to row: 95 px below the list top with scroll 0 gives 95 / 40 = row 2.
            int row = offset / (this.padding + this.rowGap);
            if (row >= 0 && row < this.items.size()) {
                // first tap selects the row, a second tap on it opens it
                if (this.selectedRow != row) {
                    this.selectedRow = row;
                    return;
                }
                this.onSelect();
            }
        }
    }

    @Override
    public final void layoutScrollBar() {
        // Scroll range is the total row height minus the visible height plus listSlack; 6 rows
        // with listHeight 155 give 240 − 155 + listSlack.
        int maxScroll = this.items.size() * (this.padding + this.rowGap) - this.listHeight + this.listSlack;
        this.scrollBar = new Scrollbar(this.originX + 10, this.originY + this.anchorY, this.width - 20, this.listHeight, maxScroll, true);
        // Centres the selected row, e.g. row 1 with listHeight 155 gives 80 − 77 = 3.
        this.scrollBar.setPosition((this.selectedRow + 1) * (this.padding + this.rowGap) - this.listHeight / 2);
    }

    @Override
    public final void onTick() {
        super.onTick();
        // count remaining auction time down once per second
        if (GameMain.lastTimeMillis - this.lastTickTime >= 1000L) {
            // Advancing by exactly 1000 keeps whole-second steps: after a long pause, one second
            // is counted per tick until the clock catches up.
            this.lastTickTime += 1000L;
            int i = 0;
            while (i < this.items.size()) {
                ChatItem chatItem = (ChatItem)this.items.get(i);
                // Timers stop at 0, and the −1 not-opened marker is never decremented.
                if (chatItem.contextMenu.timeLeft > 0) {
                    --chatItem.contextMenu.timeLeft;
                }
                ++i;
            }
        }
        int i = 0;
        while (i < timedWidgets.size()) {
            SteeringBody steeringBody = (SteeringBody)timedWidgets.get(i);
            if (steeringBody != null && !steeringBody.blocked && !steeringBody.arrived) {
                steeringBody.advance();
            }
            ++i;
        }
    }

    public final void updateBid(byte id, short bidderId, int bid, int time) {
        new StringBuffer().append("id = ").append(id).append(" Set new value dau gia = ").append(bid).append(" time = ").append(time);
        int i = 0;
        while (i < this.items.size()) {
            ChatItem chatItem = (ChatItem)this.items.get(i);
            if (chatItem.chatId == id) {
                // The bidder is compared with the session's rosterList; a match marks the lot as
                // held by this user (flagBits 1) and switches its bid button to right mode.
                if (bidderId == GameScreen.session.rosterList) {
                    chatItem.flagBits = 1;
                    ((Widget)this.auctionWidgets.get(i)).setRightMode();
                } else {
                    chatItem.flagBits = 0;
                    ((Widget)this.auctionWidgets.get(i)).resetMode((byte)0);
                }
                chatItem.contextMenu.bidAmount = bid;
                chatItem.contextMenu.timeLeft = time;
                // Only the first row with the id is updated; an unknown id changes nothing.
                return;
            }
            ++i;
        }
    }

    public static void addTimedWidget(String text, int x, int y, SpriteSheet spriteSheet) {
        FloatingItem floatingItem = new FloatingItem(text, x, y, 10, spriteSheet, 8);
        // When the returned slot equals the list size the item is appended; otherwise it replaces
        // the entry at that index.
        int slot = GameScreen.createList(timedWidgets);
        if (slot == timedWidgets.size()) {
            timedWidgets.add(floatingItem);
            return;
        }
        timedWidgets.set(floatingItem, slot);
    }

    public static void clears() {
        // paint, onTick and addTimedWidget read timedWidgets, so initTimedWidgets must run again
        // before this screen is used.
        instance = null;
        timedWidgets = null;
    }

    static {
        Static.regClass(122);
        // Class registration runs once at load; cinitclone then creates the shared timedWidgets
        // list.
        AuctionScreen.cinitclone();
    }

    public static void cinitclone() {
        IntRegistry.add(87);
        AuctionScreen.initTimedWidgets();
    }
}
