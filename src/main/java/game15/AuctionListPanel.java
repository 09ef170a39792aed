/*
 * Shows an auction table in which each ChatEntry row gives an item icon and wrapped name, bid
 * price, buyout price and remaining time, with per-row bid, buy and receive buttons whose presses
 * become PacketSender2 commands. The constructor fixes the column layout and builds one button of
 * each kind per row, so the three button lists and itemDescriptions are indexed by row and must
 * stay in step with items. reset counts down the timers every second and advances the shared
 * static tickers. setBidInfo applies a bid update to one row, and updateHover routes pointer
 * input.
 */
package game15;

public final class AuctionListPanel extends ListPanel {
    public static AuctionListPanel instance;
    private ObjectList bidButtons = new ObjectList();
    private ObjectList buyNowButtons = new ObjectList();
    private ObjectList autoBidButtons = new ObjectList();

    private static ObjectList tickers;
    private int[] columnX = new int[4];

    private int rowOffset = 0;

    private int iconSize = 29;

    private long lastTickTime;

    private String[][] itemDescriptions;

    private int rowGap = 2;

    static {
        Static.regClass(122);
        loadStatics();
    }

    public AuctionListPanel(ObjectList list) {
        super((byte)0, list, "", 320, 200);
        // Touch layouts leave 188 pixels of the screen unused. If that leaves less than 250, the
        // panel is widened to 250 and also shifted left by the shortfall, so its right edge stays
        // where the narrower centered panel would end. For example, screenWidth 400 gives width
        // 212, shift 19 and then width 250.
        this.width = GameScreen2.screenWidth - 148 - 40;
        int shift = 0;
        if (GameMain.touchEnabled && this.width < 250) {
            shift = (250 - this.width) / 2;
            this.width = 250;
        }

        // Without touch, the panel spans the screen minus 20 pixels and moves down 10. rowOffset
        // 10 lowers the price text and suppresses the wrapped names in paintRow.
        if (!GameMain.touchEnabled) {
            this.width = GameScreen2.screenWidth - 20;
            this.rowOffset = 10;
            this.originY += 10;
        }

        // Columns split the width into ninths: name 3, bid 2, buyout 2, and time takes the rest.
        // For example, width 270 gives column starts 0, 90, 150 and 210.
        this.columnX[0] = 0;
        this.columnX[1] = this.width / 9 * 3;
        this.columnX[2] = this.columnX[1] + (this.width / 9 << 1);
        this.columnX[3] = this.columnX[2] + (this.width / 9 << 1);
        this.originX = GameScreen2.centerX - this.width / 2 - shift;
        // Rows start 35 pixels below the top and are 38 tall; with rowGap 2 they repeat every 40
        // pixels. listHeight leaves 10 pixels below the list.
        this.rowOffsetY = 35;
        this.padding = 38;
        this.listHeight = this.height - this.rowOffsetY - 10;
        this.text = GameStrings.emptyListLabel;
        this.lastTickTime = System.currentTimeMillis();
        // Action code 10 makes the info button open an InfoScreen in onRelease.
        this.infoButton.actionCode = 10;
        this.buttons.clear();
        if (!GameMain.touchEnabled) {
            this.buttons.add(this.okButton);
        }

        // On touch, the close button is placed at the right end of the header instead of in the
        // laid-out button row.
        if (GameMain.touchEnabled) {
            this.closeButton.configure(this.originX + this.width, this.originY + 11 + 8, ItemPanel.headerFont, "");
        } else {
            this.buttons.add(this.closeButton);
        }

        layoutCards(this.buttons);
        this.itemDescriptions = new String[this.items.size()][];

        // Each row gets a bid (7), buy (8) and receive (9) button carrying its row index. Bid and
        // receive share the same spot in the bid column, and row i's buttons sit 40 * i pixels
        // lower than row 0's. Positions ignore scrolling; updateHover passes the scroll target
        // when checking them.
        for(int i = 0; i < this.items.size(); ++i) {
            ChatEntry entry = (ChatEntry)this.items.get(i);
        Widget bidButton;

        (bidButton = new Widget(GameStrings.bidPriceLabel, 7, i, this)).configure(this.originX + this.columnX[1] + 26 + 10, this.originY + this.rowOffsetY + (this.padding + this.rowGap) * i + 26, PanelRenderer.buttonSprite, bidButton.text);
            // Rows whose iconIndex is 1, which setBidInfo sets when the local player made the bid,
            // start with the bid button in right mode.
            if (entry.iconIndex == 1) {
                bidButton.setModeRight();
            }

            this.bidButtons.add(bidButton);
        Widget buyNowButton;

        (buyNowButton = new Widget(GameStrings.buyLabel, 8, i, this)).configure(this.originX + this.columnX[2] + 26 + 10, this.originY + this.rowOffsetY + (this.padding + this.rowGap) * i + 26, PanelRenderer.buttonSprite, buyNowButton.text);
            this.buyNowButtons.add(buyNowButton);
        Widget autoBidButton;

        (autoBidButton = new Widget(GameStrings.receiveLabel, 9, i, this)).configure(this.originX + this.columnX[1] + 26 + 10, this.originY + this.rowOffsetY + (this.padding + this.rowGap) * i + 26, PanelRenderer.buttonSprite, autoBidButton.text);
            autoBidButton.setModeCenter();
            this.autoBidButtons.add(autoBidButton);
            // Names are wrapped to the width of the name column minus the icon and a 5-pixel gap.
            this.itemDescriptions[i] = Fonts.smallFont.wrap(entry.extraData.baseName, this.columnX[1] - 5 - this.iconSize);
        }

    }

    public static void initTickers() {
        tickers = new ObjectList();
    }

    public static void loadStatics() {
        IntList.add(87);
        initTickers();
    }

    /**
     * Actions 7, 8 and 9 send the row's entry id with sub-codes 1, 3 and 2. Action 10 opens info
     * for the selected row, not the pressed index. Every action, whether handled here or not, is
     * then passed on to the superclass.
     */
    public final void onRelease(int action, int index) {
        ChatEntry entry = (ChatEntry)this.items.get(index);
        switch(action) {
        case 2:
            PacketSender2.getInstance().sendCmdType((byte)-91, (byte)4);
            break;
        case 7:
            PacketSender2.getInstance().sendBytePairG((byte)1, (byte)entry.entryId);
            break;
        case 8:
            PacketSender2.getInstance().sendBytePairG((byte)3, (byte)entry.entryId);
            break;
        case 9:
            PacketSender2.getInstance().sendBytePairG((byte)2, (byte)entry.entryId);
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        default:
            break;
        case 10:
            ChatEntry receiver = (ChatEntry)this.items.get(this.selectedRow);
            (new InfoScreen(this.kind, receiver)).linkTo(this);
        }

        super.onRelease(action, index);
    }

    /**
     * Runs when an already selected row is tapped again; the popup offers only the info button.
     */
    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
        if (this.selectedItem != null) {
            ObjectList buttons;
            (buttons = new ObjectList()).add(this.infoButton);
            GameMain.miniMap.showPopupMenu(buttons, 2, GameStrings.infoLabel);
        }

    }

    /**
     * With keys only, the menu lists info, then the receive button when the local player holds the
     * bid, then bid and buy for the selected row. On touch, or with no rows, the menu opens empty
     * under the menu title.
     */
    public final void onConfirm() {
        ObjectList options = new ObjectList();
        String title = GameStrings.menuLabel;
        if (this.items.size() > 0) {
            this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
            if (this.selectedItem != null && !GameMain.touchEnabled) {
                options.add(this.infoButton);
                if (this.selectedItem.iconIndex == 1) {
                    options.add((Widget)this.autoBidButtons.get(this.selectedRow));
                }

                Widget button;

                button = (Widget)this.bidButtons.get(this.selectedRow);
        Widget buyNow;

                buyNow = (Widget)this.buyNowButtons.get(this.selectedRow);
                options.add(button);
                options.add(buyNow);
            }
        }

        GameMain.miniMap.showPopupMenu(options, 2, title);
    }

    public final void paint(Painter painter) {
        if (this.next != null) {
            this.next.paint(painter);
        }

        GameMain.applyCamera(painter);
        this.paintTitle(painter);
        this.closeButton.drawAt(painter, this.closeButton.posX, this.closeButton.posY);
        int drawX = this.originX + 10;
        int drawY = this.originY + this.rowOffsetY;
        this.paintSelection(painter);
        if (this.items.size() == 0) {
            Fonts.FontRenderer.draw(painter, this.text, this.originX + this.width / 2, this.originY + (this.height - 20) / 2, 2);
        } else {
            if (this.selectedRow >= 0) {
                this.paintRowBackground(painter, drawX, drawY - 1, this.width - 20);
            }

            // A row is painted only when its band, moved by the scroll target, lies within one row
            // height of the list area. Skipped rows still advance drawY by 40.
            for(int i = 0; i < this.items.size(); ++i) {
                if (drawY - this.scrollBar.target + this.padding >= this.rowOffsetY + this.originY && drawY - this.scrollBar.target - this.padding <= this.rowOffsetY + this.listHeight + this.originY) {
                    this.paintRow(painter, (ChatEntry)this.items.get(i), drawX, drawY, i, this.width - 20);
                }

                drawY += this.padding + this.rowGap;
            }
        }

        GameMain.applyCamera(painter);
        if (this.buttons != null) {
            for(int i = 0; i < this.buttons.size(); ++i) {
                Widget button;
                (button = (Widget)this.buttons.get(i)).drawAt(painter, button.posX, button.posY);
            }
        }

        if (this.rightButton != null) {
            this.rightButton.drawAt(painter, this.rightButton.posX, this.rightButton.posY);
        }

        ItemPanel.drawInfoRows(painter, GameScreen2.screenWidth - 78, 4 + GameScreen3.statusOffset);

        // Tickers are shared by all instances. A ticker is drawn only while it is neither active
        // nor blocked, the same test reset uses before advancing it.
        for(int i = 0; i < tickers.size(); ++i) {
            Steering ticker;
            if ((ticker = (Steering)tickers.get(i)) != null && !ticker.active && !ticker.blocked) {
                ticker.draw(painter);
            }
        }

    }

    public final void paintRow(Painter painter, ChatEntry entry, int x, int y, int row, int rowWidth) {
        if (entry == null) {
        } else {
            painter.setColor(-2573687);
            PanelRenderer.drawRoundedBox(painter, x, y, rowWidth, this.padding);
            // The icon is centered in a 29-pixel square placed 4 pixels inside the row's top-left
            // corner.
            entry.extraData.drawItem(painter, x + 4 + (this.iconSize >> 1), y + 4 + (this.iconSize >> 1), this.iconSize);
            // Wrapped names appear only when rowOffset is 0, which is the touch layout, with 12
            // pixels between lines beside the icon.
            if (this.rowOffset == 0 && this.itemDescriptions[row] != null) {
                int textY = y + 5;

                for(int i = 0; i < this.itemDescriptions[row].length; ++i) {
                    Fonts.smallFont.draw(painter, this.itemDescriptions[row][i], x + 2 + 33, textY, 0);
                    textY += 12;
                }
            }

            // Without touch, columns are measured from originX instead of the row's x, which
            // places them 10 pixels further left.
            int textX = x;
            if (!GameMain.touchEnabled) {
                textX = this.originX;
            }

            PanelRenderer.iconSheet.draw(8, textX + this.columnX[1] + 2, y + 2 + this.rowOffset, 0, 0, painter);
            PanelRenderer.drawTextStyled(painter, (new StringBuffer(String.valueOf(entry.extraData.bidPrice))).toString(), textX + this.columnX[1] + 15, y + 3 + this.rowOffset, 0, (byte)5);
            Fonts timeFont = Fonts.defaultFont;
            if (GameMain.smallScreen) {
                timeFont = Fonts.FontRenderer;
            }

            // A time of -1 shows the not-opened label. Any other value is formatted by
            // GameScreen.layoutForScreen and centered in the time column.
            if (entry.extraData.timeRemaining == -1) {
                Fonts.noticeFont.draw(painter, GameStrings.notOpenedLabel, textX + this.columnX[3] + (rowWidth - this.columnX[3]) / 2, y + 13, 2);
            } else {
                timeFont.draw(painter, GameScreen.layoutForScreen(entry.extraData.timeRemaining), textX + this.columnX[3] + (rowWidth - this.columnX[3]) / 2, y + 13, 2);
            }

            // A zero or negative buyout means there is no buyout, which is shown as dashes.
            if (entry.extraData.buyoutPrice > 0) {
                PanelRenderer.iconSheet.draw(8, textX + this.columnX[2] + 2, y + 2 + this.rowOffset, 0, 0, painter);
                PanelRenderer.drawTextStyled(painter, (new StringBuffer(String.valueOf(entry.extraData.buyoutPrice))).toString(), textX + this.columnX[2] + 15, y + 3 + this.rowOffset, 0, (byte)5);
            } else {
                Fonts.FontRenderer.draw(painter, "---", textX + this.columnX[2] + 26, y + 13, 2);
            }

            // On touch, a running row (time above 0) or a row with iconIndex 0 shows the bid
            // button. An ended row shows the receive button only when iconIndex is 1. The buy
            // button shows whenever a buyout exists.
            if (GameMain.touchEnabled) {
                if (entry.extraData.timeRemaining <= 0 && entry.iconIndex != 0) {
                    if (entry.iconIndex == 1) {
                        ((Widget)this.autoBidButtons.get(row)).drawButton(painter);
                    }
                } else {
                    ((Widget)this.bidButtons.get(row)).drawButton(painter);
                }

                if (entry.extraData.buyoutPrice > 0) {
                    ((Widget)this.buyNowButtons.get(row)).drawButton(painter);
                }
            }

            // The expired mark covers ended timers, meaning 0 or below, but not the -1 not-opened
            // state.
            if (entry.extraData.timeRemaining <= 0 && entry.extraData.timeRemaining != -1) {
                painter.drawImage(PanelRenderer.expiredImage, x + this.iconSize + 8, y + 1, 0);
            }

        }
    }

    /**
     * Outlines the selected row. Rows repeat every padding + rowGap pixels, so row 3 is outlined
     * 120 pixels below y.
     */
    public final void paintRowBackground(Painter painter, int x, int y, int rowWidth) {
        painter.setColor(-4840926);
        painter.drawRect(x - 1, y + this.selectedRow * (this.padding + this.rowGap), rowWidth + 1, this.padding + 1);
    }

    /**
     * Each column heading is centered over its column span, and the time heading is moved 5 pixels
     * left. Touch layouts use the long labels and key layouts use the short ones.
     */
    public final void paintTitle(Painter painter) {
        PanelRenderer.drawPaperPanel(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.originX + 5, this.originY + 12, this.width - 10, 16);
        PanelRenderer.drawOutlinedText(painter, GameMain.touchEnabled ? GameStrings.itemNameLabel : GameStrings.itemShortLabel, this.originX + this.columnX[0] + (this.columnX[1] - this.columnX[0]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(painter, GameMain.touchEnabled ? GameStrings.bidPriceLabel : GameStrings.bidShortLabel, this.originX + this.columnX[1] + (this.columnX[2] - this.columnX[1]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(painter, GameMain.touchEnabled ? GameStrings.buyoutPriceLabel : GameStrings.buyoutShortLabel, this.originX + this.columnX[2] + (this.columnX[3] - this.columnX[2]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(painter, GameMain.touchEnabled ? GameStrings.timeRemainingLabel : GameStrings.timeShortLabel, this.originX + this.columnX[3] + (this.width - this.columnX[3]) / 2 - 5, this.originY + 14, 2, 6, 5);
    }

    public final void updateHover() {
        this.scrollBar.updateVertical();
        int i = 0;
        // On touch, each soft key takes normal input when it has a position. Otherwise a held
        // pointer activates it inside a bottom strip that starts 5 pixels above the menu bar and
        // is 10 pixels taller than the bar. The left strip starts at x 0, the right strip ends at
        // the right edge, the center strip is centered on centerX, and each is itemRowHeight * 2
        // wide.
        if (GameMain.touchEnabled) {
            if (this.leftButton != null) {
                if (this.leftButton.isPositioned()) {
                    this.leftButton.updateInput();
                } else if (GameMain.isPointerHeldInRect(0, GameScreen2.screenHeight - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) {
                    this.leftButton.activate();
                }
            }

            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.updateInput();
                } else if (GameMain.isPointerHeldInRect(GameScreen2.screenWidth - (GameMain.itemRowHeight << 1), GameScreen2.screenHeight - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) {
                    this.rightButton.activate();
                }
            }

            if (this.centerButton != null) {
                if (this.centerButton.isPositioned()) {
                    this.centerButton.updateInput();
                } else if (GameMain.isPointerHeldInRect(GameScreen2.centerX - GameMain.itemRowHeight, GameScreen2.screenHeight - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) {
                    this.centerButton.activate();
                }
            }
        }

        if (this.buttons != null) {
            for( i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).updateInput();
            }
        }

        ChatEntry entry;
        // Row buttons take input only in these states: bid and buy while the time is positive (buy
        // only with a buyout), and receive when the row has ended and iconIndex is 1.
        for(i = 0; i < this.items.size(); ++i) {
            if ((entry = (ChatEntry)this.items.get(i)).extraData.timeRemaining > 0) {
                ((Widget)this.bidButtons.get(i)).updateInputOffset(this.scrollBar.target);
                if (entry.extraData.buyoutPrice > 0) {
                    ((Widget)this.buyNowButtons.get(i)).updateInputOffset(this.scrollBar.target);
                }
            } else if (entry.iconIndex == 1) {
                ((Widget)this.autoBidButtons.get(i)).updateInputOffset(this.scrollBar.target);
            }
        }

        // A release inside the list picks the row from the scrolled y: with the pointer 85 pixels
        // below the list top and scroll 0, 85 / 40 gives row 2. The first tap selects a row, and a
        // tap on the already selected row opens onSelect. Clearing pointerReleased keeps later
        // handlers from acting on the same release.
        if (GameMain.pointerReleased && this.items.size() > 0 && GameMain.isPointerAt(this.originX, this.originY + this.rowOffsetY, this.width, this.listHeight)) {
            GameMain.pointerReleased = false;
            if ((i = (GameMain.pointerY - (this.originY + this.rowOffsetY) + this.scrollBar.target) / (this.padding + this.rowGap)) >= 0 && i < this.items.size()) {
                if (this.selectedRow != i) {
                    this.selectedRow = i;
                } else {
                    this.onSelect();
                }
            }
        }

    }

    /**
     * The range is the height of all rows at 40 pixels each, plus rowPadding, minus the visible
     * height. The starting offset puts the selected row's bottom edge mid-view.
     */
    public final void createScrollBar() {
        int max = this.items.size() * (this.padding + this.rowGap) - this.listHeight + this.rowPadding;
        this.scrollBar = new ScrollPhysics(this.originX + 10, this.originY + this.rowOffsetY, this.width - 20, this.listHeight, max, true);
        this.scrollBar.setOffset((this.selectedRow + 1) * (this.padding + this.rowGap) - this.listHeight / 2);
    }

    public final void reset() {
        super.reset();
        // lastTickTime advances by exactly 1000 instead of jumping to the current time. After a
        // gap of 3.5 seconds, the next three calls each take one second off, so no whole seconds
        // are lost. Timers at 0 or below, including -1, are left alone.
        if (GameMain.lastTickMillis - this.lastTickTime >= 1000L) {
            this.lastTickTime += 1000L;

            for(int i = 0; i < this.items.size(); ++i) {
                ChatEntry entry;
                if ((entry = (ChatEntry)this.items.get(i)).extraData.timeRemaining > 0) {
                    --entry.extraData.timeRemaining;
                }
            }
        }

        for( int i = 0; i < tickers.size(); ++i) {
        Steering t;
        if ((t = (Steering)tickers.get(i)) != null && !t.active && !t.blocked) {
            t.advance();
            }
        }
    }

    /**
     * Updates only the first row whose entryId matches and then stops; if nothing matches, nothing
     * changes. A bid by the local player (bidderId equal to its rosterList) sets iconIndex to 1
     * and puts the bid button in right mode. A bid by anyone else resets both.
     */
    public final void setBidInfo(byte entryId, short bidderId, int price, int time) {
        // debug message that is built but never used
        (new StringBuffer("id = ")).append(entryId).append(" Set new value dau gia = ").append(price).append(" time = ").append(time);

        for(int i = 0; i < this.items.size(); ++i) {
            ChatEntry entry;
            if ((entry = (ChatEntry)this.items.get(i)).entryId == entryId) {
                if (bidderId == GameScreen3.localPlayer.rosterList) {
                    entry.iconIndex = 1;
                    ((Widget)this.bidButtons.get(i)).setModeRight();
                } else {
                    entry.iconIndex = 0;
                    ((Widget)this.bidButtons.get(i)).setModeNormal((byte)0);
                }

                entry.extraData.bidPrice = price;
                entry.extraData.timeRemaining = time;
                return;
            }
        }

    }

    /**
     * Adds a FloatingItem ticker into the slot GameScreen3.findFreeSlot returns, or appends it
     * when that slot equals the list size. tickers must have been created by initTickers.
     */
    public static void addTicker(String text, int x, int y, TileSprite sprite) {
    FloatingItem floating;

    floating = new FloatingItem(text, x, y, 10, sprite, 8);
        int slot;
        if ((slot = GameScreen3.findFreeSlot(tickers)) == tickers.size()) {
            tickers.add(floating);
        } else {
            tickers.set(floating, slot);
        }
    }

    /**
     * Drops the shared instance and the tickers list. initTickers has to run again before any
     * paint, reset or addTicker call.
     */
    public static void clearStatics() {
        instance = null;
        tickers = null;
    }
}
