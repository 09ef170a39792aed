/*
 * Shows a scrollable auction list with one row per item: its card, price, bid count and remaining
 * time. Each row has price, buy and receive buttons, and releasing one sends a network request for
 * that row's item. The constructor lays out four columns from the panel width and keeps the three
 * buttons in parallel lists indexed by row. tickWidgets moves those buttons with the scroll offset
 * and maps taps to rows, and reset counts each item's timeLeft down once per elapsed second.
 * setBid rewrites one item from server data, and the static timers list is ticked in reset and
 * painted in renderWidgets.
 */
package game12;

public final class AuctionPanel extends ListMenu
{

    public static void cinitclone()
    {
        Loader.addValue(87);
        initTimers();
    }

    public static void initTimers()
    {
        timers = new ObjectList();
    }

    public static void clears()
    {
        instance = null;
        // Both renderWidgets and reset iterate timers, so initTimers must run again after this
        // before any panel draws or resets.
        timers = null;
    }

    public AuctionPanel(ObjectList itemList)
    {
        super((byte)0, itemList, "", 320, 200);
        // The touch panel is 188 px narrower than the screen but never under 250 px. For example,
        // a 400 px screen gives 212, so xOffset becomes (250 - 212) / 2 = 19 and width becomes
        // 250.
        width = GameScreen.screenWidth - 148 - 40;
        int xOffset = 0;
        if(MainCanvas.touchEnabled) {
            if(width < 250) {
                xOffset = (250 - width) / 2;
                width = 250;
            }
        }
        // Without touch, the panel spans the screen minus 10 px per side and moves down 10 px.
        // rowOffsetY pushes the price and bid text 10 px lower in each row.
        if(!MainCanvas.touchEnabled) {
            width = GameScreen.screenWidth - 10 - 10;
            rowOffsetY = 10;
            originY += 10;
        }
        columnX[0] = 0;
        // Columns are cut in ninths of the width: 3/9 for the name, 2/9 each for price and buy,
        // and the rest for time. With width 250 the ninth is 27, so columnX becomes 0, 81, 135,
        // 189.
        columnX[1] = (width / 9) * 3;
        columnX[2] = columnX[1] + (width / 9) * 2;
        columnX[3] = columnX[2] + (width / 9) * 2;
        // xOffset shifts the widened touch panel left instead of keeping it centred. On a 400 px
        // screen with centerX 200 this gives 200 - 125 - 19 = 56.
        originX = (GameScreen.centerX - width / 2) - xOffset;
        rowY = 35;
        spacing = 38;
        // The list area starts 35 px below originY and leaves 10 px free at the bottom of the
        // panel.
        listHeight = (height - rowY) - 10;
        title = GameStrings.emptyListMsg;
        lastTickTime = System.currentTimeMillis();
        useButton.rowPadding = 10;
        // Without touch, OK and close sit in the button bar. With touch, close is instead pinned
        // to the panel's top-right corner and drawn separately in renderWidgets.
        buttons.clear();
        if(!MainCanvas.touchEnabled) {
            buttons.add(okButton);
        }
        if(MainCanvas.touchEnabled) {
            closeButton.configure(originX + width, originY + 11 + 8, ItemSlotPanel.fontSmall, "");
        } else {
            buttons.add(closeButton);
        }
        add(buttons);
        // Each name is wrapped once here to the name column minus the icon and 5 px, so drawItem
        // does not wrap it on every frame.
        rowLabels = new String[items.size()][];
        for(int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            // Each button carries its row index as state, which onRelease uses to pick the item.
            // The price and receive buttons share the same spot, and drawItem paints only one of
            // them. Rows are spacing + rowGap = 40 px apart, so row 2 sits at originY + 35 + 80 +
            // 26.
            Button button = new Button(GameStrings.priceLabel, 7, i, this);
            button.configure(((originX + columnX[1]) + 26) + 10, (originY + rowY + (spacing + rowGap) * i) + 26, InterfaceRenderer.spareTexture117, button.label);
            // Rows with layer 1 start with the shadow style, which setBid later switches on or off
            // as the layer changes.
            if(item.layer == 1) {
                button.setShadowStyle();
            }
            selectButtons.add(button);
            button = new Button(GameStrings.buyLabel, 8, i, this);
            button.configure(((originX + columnX[2]) + 26) + 10, (originY + rowY + (spacing + rowGap) * i) + 26, InterfaceRenderer.spareTexture117, button.label);
            bidButtons.add(button);
            button = new Button(GameStrings.receiveLabel, 9, i, this);
            button.configure(((originX + columnX[1]) + 26) + 10, (originY + rowY + (spacing + rowGap) * i) + 26, InterfaceRenderer.spareTexture117, button.label);
            button.setHighlightStyle();
            watchButtons.add(button);
            rowLabels[i] = Fonts.wrapFont.wrap(item.avatarCard.name, columnX[1] - 5 - iconSize);
        }

    }

    /**
     * The state value is read as a row index before the switch. Ids 7, 8 and 9 send a byte pair
     * whose first byte is 1 for price, 3 for buy and 2 for receive, followed by the item's uid cut
     * to a byte.
     */
    public void onRelease(int index, int state)
    {
        Item item = (Item)items.get(state);
        switch(index) {
        case 2: // '\002'
            Network.getInstance().sendCommandType((byte)-91, (byte)4);
            break;

        case 7: // '\007'
            Network.getInstance().sendBytePairD((byte)1, (byte)item.uid);
            break;

        case 8: // '\b'
            Network.getInstance().sendBytePairD((byte)3, (byte)item.uid);
            break;

        case 9: // '\t'
            Network.getInstance().sendBytePairD((byte)2, (byte)item.uid);
            break;

        case 10: // '\n'
            // Id 10 uses the highlighted row rather than state, and opens a ScoreScreen layered
            // over this panel.
            Item item1 = (Item)items.get(selectedRow);
            (new ScoreScreen(kind, item1)).attachTo(this);
            break;
        }
        // The base class also sees every release after the auction-specific handling.
        super.onRelease(index, state);
    }

    public void onSelect()
    {
        // On an empty list no popup opens.
        if(items.size() == 0) {
            return;
        }
        selectedItem = (Item)items.get(selectedRow);
        if(selectedItem != null) {
            ObjectList list = new ObjectList();
            list.add(useButton);
            MainCanvas.popupMenu.show(list, 2, GameStrings.infoLabel);
        }
    }

    public void onConfirm()
    {
        ObjectList list = new ObjectList();
        String s = GameStrings.menuLabel;
        if(items.size() > 0) {
            selectedItem = (Item)items.get(selectedRow);
            // The menu is filled only without touch, where row buttons are reached through the
            // popup rather than tapped. The receive button is offered only for layer 1 rows. On
            // touch, or with no rows, the menu opens empty under the menu title.
            if(selectedItem != null && !MainCanvas.touchEnabled) {
                list.add(useButton);
                if(selectedItem.layer == 1) {
                    list.add((Button)watchButtons.get(selectedRow));
                }
                Button button = (Button)selectButtons.get(selectedRow);
                Button button1 = (Button)bidButtons.get(selectedRow);
                list.add(button);
                list.add(button1);
            }
        }
        MainCanvas.popupMenu.show(list, 2, s);
    }

    public void renderWidgets(Painter_ g)
    {
        // The parent is drawn first so this panel overlays whatever it was opened from.
        if(parent != null) {
            parent.renderWidgets(g);
        }
        MainCanvas.renderFrame(g);
        drawHeader(g);
        closeButton.draw(g, closeButton.x, closeButton.y);
        int i = originX + 10;
        int yPos = originY + rowY;
        drawSelection(g);
        if(items.size() == 0) {
            Fonts.FontRenderer.draw(g, title, originX + width / 2, originY + (height - 20) / 2, 2);
        } else {
            if(selectedRow >= 0) {
                drawRowHighlight(g, i, yPos - 1, width - 20);
            }
            for(int i1 = 0; i1 < items.size(); i1++) {
                // Rows are culled against the list area after subtracting the scroll offset, with
                // one row height of slack above and below. This means partly visible rows are
                // still drawn.
                if(yPos - scrollBar.target + spacing >= rowY + originY && yPos - scrollBar.target - spacing <= (rowY + listHeight) - 0 + originY) {
                    drawItem(g, (Item)items.get(i1), i, yPos, i1, width - 20);
                }
                yPos += spacing + rowGap;
            }

        }
        MainCanvas.renderFrame(g);
        if(buttons != null) {
            for(int j1 = 0; j1 < buttons.size(); j1++) {
                Button button = (Button)buttons.get(j1);
                button.draw(g, button.x, button.y);
            }

        }
        if(rightButton != null) {
            rightButton.draw(g, rightButton.x, rightButton.y);
        }
        // The info panel and any active floating timers are drawn last so they stay above the list
        // and buttons.
        ItemSlotPanel.drawInfoPanel(g, GameScreen.screenWidth - 78, 4 + GameScene2.menuOffsetY);
        for(int k1 = 0; k1 < timers.size(); k1++) {
            SteeringAgent thermometer = (SteeringAgent)timers.get(k1);
            if(thermometer != null && !thermometer.enabled && !thermometer.paused) {
                thermometer.paint(g);
            }
        }

    }

    public void drawItem(Painter_ g, Item item, int xPos, int yPos, int index, int itemWidth)
    {
        if(item == null) {
            return;
        }
        g.setColor(0xffd8ba89);
        InterfaceRenderer.drawCornerBox(g, xPos, yPos, itemWidth, spacing);
        item.avatarCard.drawCard(g, xPos + 4 + iconSize / 2, yPos + 4 + iconSize / 2, iconSize);
        // Name lines appear only when rowOffsetY is 0, which is touch mode. Each line is drawn 12
        // px below the previous one.
        if(rowOffsetY == 0 && rowLabels[index] != null) {
            int k1 = yPos + 5;
            for(int l1 = 0; l1 < rowLabels[index].length; l1++) {
                Fonts.wrapFont.draw(g, rowLabels[index][l1], xPos + 2 + 33, k1, 0);
                k1 += 12;
            }

        }
        int i1 = xPos;
        // Without touch, the columns are measured from originX rather than from the row's x, which
        // is originX + 10.
        if(!MainCanvas.touchEnabled) {
            i1 = originX;
        }
        InterfaceRenderer.spareTexture80.drawFrame(8, i1 + columnX[1] + 2, yPos + 2 + rowOffsetY, 0, 0, g);
        InterfaceRenderer.drawTextStyled(g, String.valueOf(item.avatarCard.price), i1 + columnX[1] + 15, yPos + 3 + rowOffsetY, 0, (byte)5);
        Fonts font = Fonts.defaultFont;
        if(MainCanvas.smallScreen) {
            font = Fonts.FontRenderer;
        }
        // A timeLeft of -1 shows the not-open label instead of a countdown. The time text is
        // centred in the space between columnX[3] and the row's width.
        if(item.avatarCard.timeLeft == -1) {
            Fonts.plainFont.draw(g, GameStrings.notOpenLabel, i1 + columnX[3] + (itemWidth - columnX[3]) / 2, yPos + 13, 2);
        } else {
            font.draw(g, Hud.formatTime(item.avatarCard.timeLeft), i1 + columnX[3] + (itemWidth - columnX[3]) / 2, yPos + 13, 2);
        }
        if(item.avatarCard.bidCount > 0) {
            InterfaceRenderer.spareTexture80.drawFrame(8, i1 + columnX[2] + 2, yPos + 2 + rowOffsetY, 0, 0, g);
            InterfaceRenderer.drawTextStyled(g, String.valueOf(item.avatarCard.bidCount), i1 + columnX[2] + 15, yPos + 3 + rowOffsetY, 0, (byte)5);
        } else {
            Fonts.FontRenderer.draw(g, "---", i1 + columnX[2] + 26, yPos + 13, 2);
        }
        if(MainCanvas.touchEnabled) {
            // On touch, an expired row of layer 1 shows the receive button, and an expired row of
            // another non-zero layer shows none. Any other row, including expired layer 0 rows,
            // shows the price button.
            if(item.avatarCard.timeLeft <= 0 && item.layer != 0) {
                if(item.layer == 1) {
                    ((Button)watchButtons.get(index)).paint(g);
                }
            } else {
                ((Button)selectButtons.get(index)).paint(g);
            }
            if(item.avatarCard.bidCount > 0) {
                ((Button)bidButtons.get(index)).paint(g);
            }
        }
        // The expired marker covers 0 and below, but excludes -1, which means not open.
        if(item.avatarCard.timeLeft <= 0 && item.avatarCard.timeLeft != -1) {
            g.drawImage(InterfaceRenderer.spareSprite130, xPos + iconSize + 8, yPos + 1, 0);
        }
    }

    public void drawRowHighlight(Painter_ g, int xPos, int yPos, int itemWidth)
    {
        g.setColor(0xffb62222);
        // Each row step is spacing + rowGap, so selectedRow 3 draws the outline 120 px below the
        // list top.
        g.drawRect(xPos - 1, yPos + selectedRow * (spacing + rowGap), itemWidth + 1, spacing + 1);
    }

    public void drawHeader(Painter_ g)
    {
        InterfaceRenderer.drawPanel(g, originX, originY, width, height, 0);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(originX + 5, originY + 12, width - 10, 16);
        // Each header is centred in its own column, with short labels used without touch. The time
        // header is nudged 5 px left.
        InterfaceRenderer.drawTextOutlined(g, MainCanvas.touchEnabled ? GameStrings.itemNameLabel : GameStrings.itemNameShort, originX + columnX[0] + (columnX[1] - columnX[0]) / 2, originY + 14, 2, 6, 5);
        InterfaceRenderer.drawTextOutlined(g, MainCanvas.touchEnabled ? GameStrings.priceLabel : GameStrings.buyoutShort, originX + columnX[1] + (columnX[2] - columnX[1]) / 2, originY + 14, 2, 6, 5);
        InterfaceRenderer.drawTextOutlined(g, MainCanvas.touchEnabled ? GameStrings.buyoutPriceLabel : GameStrings.buyoutPriceShort, originX + columnX[2] + (columnX[3] - columnX[2]) / 2, originY + 14, 2, 6, 5);
        InterfaceRenderer.drawTextOutlined(g, MainCanvas.touchEnabled ? GameStrings.timeLeftLabel : GameStrings.timeShort, (originX + columnX[3] + (width - columnX[3]) / 2) - 5, originY + 14, 2, 6, 5);
    }

    public void tickWidgets()
    {
        scrollBar.updateVertical();
        if(MainCanvas.touchEnabled) {
            // A soft key that is not placed is activated by a hit in a strip twice itemHeight wide
            // along the bottom edge. The left key uses the left corner, the right key the right
            // corner, and the centre key the middle.
            if(leftButton != null) {
                if(leftButton.isPlaced()) {
                    leftButton.update();
                } else
                if(MainCanvas.isInRect(0, (GameScreen.screenHeight - MainCanvas.headerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    leftButton.activate();
                }
            }
            if(rightButton != null) {
                if(rightButton.isPlaced()) {
                    rightButton.update();
                } else
                if(MainCanvas.isInRect((GameScreen.screenWidth - (MainCanvas.itemHeight << 1)) - 0, (GameScreen.screenHeight - MainCanvas.headerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    rightButton.activate();
                }
            }
            if(centreButton != null) {
                if(centreButton.isPlaced()) {
                    centreButton.update();
                } else
                if(MainCanvas.isInRect(0 + GameScreen.centerX - MainCanvas.itemHeight, (GameScreen.screenHeight - MainCanvas.headerHeight) - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    centreButton.activate();
                }
            }
        }
        if(buttons != null) {
            for(int i = 0; i < buttons.size(); i++) {
                Button button = (Button)buttons.get(i);
                button.update();
            }

        }
        // The scroll offset is passed only to buttons valid for the row's current state. While
        // time remains, that is the price button, plus the buy button when there are bids. After
        // expiry it is the receive button, only for layer 1.
        for(int j = 0; j < items.size(); j++) {
            Item item = (Item)items.get(j);
            if(item.avatarCard.timeLeft > 0) {
                ((Button)selectButtons.get(j)).setRowOffset(scrollBar.target);
                if(item.avatarCard.bidCount > 0) {
                    ((Button)bidButtons.get(j)).setRowOffset(scrollBar.target);
                }
            } else
            if(item.layer == 1) {
                ((Button)watchButtons.get(j)).setRowOffset(scrollBar.target);
            }
        }

        // a tap on the already selected row opens its menu
        if(MainCanvas.pointerClicked && items.size() > 0 && MainCanvas.isClickInRect(originX, originY + rowY, width, listHeight)) {
            // The click is consumed so other widgets do not handle it again.
            MainCanvas.pointerClicked = false;
            // The row is found from the tap's distance below the list top plus the scroll offset.
            // For example, 95 px down with offset 0 gives 95 / 40 = row 2.
            int k = (MainCanvas.pointerY - (originY + rowY) + scrollBar.target) / (spacing + rowGap);
            if(k >= 0 && k < items.size()) {
                if(selectedRow != k) {
                    selectedRow = k;
                } else {
                    onSelect();
                }
            }
        }
    }

    public void updateScrollBar()
    {
        // The scroll range is the total height of all rows, 40 px each, minus the visible list
        // height plus rowPadding.
        int i = items.size() * (spacing + rowGap) - listHeight + rowPadding;
        scrollBar = new ScrollPhysics(originX + 10, originY + rowY, width - 20, listHeight, i, true);
        // The starting offset tries to place the selected row mid-list: (selectedRow + 1) * 40 -
        // listHeight / 2.
        scrollBar.setOffset((selectedRow + 1) * (spacing + rowGap) - listHeight / 2);
    }

    public void reset()
    {
        super.reset();
        if(MainCanvas.lastTickTime - lastTickTime >= 1000L) {
            // The clock advances by exactly one second, not to the current time, so at most one
            // second is removed per call. Any backlog is caught up on later calls.
            lastTickTime += 1000L;
            for(int i = 0; i < items.size(); i++) {
                Item item = (Item)items.get(i);
                // Countdowns stop at 0, and the not-open value -1 is never touched.
                if(item.avatarCard.timeLeft > 0) {
                    item.avatarCard.timeLeft--;
                }
            }

        }
        for(int j = 0; j < timers.size(); j++) {
            SteeringAgent thermometer = (SteeringAgent)timers.get(j);
            if(thermometer != null && !thermometer.enabled && !thermometer.paused) {
                thermometer.tick();
            }
        }

    }

    public void setBid(byte id, short value, int price, int timeLeft)
    {
        // debug message that is built but never used
        (new StringBuffer()).append("id = ").append(id).append(" Set new value dau gia = ").append(price).append(" time = ").append(timeLeft);
        for(int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            // Only the first item whose uid matches id is updated.
            if(item.uid != id) {
                continue;
            }
            // When value matches the player's rosterList, the row becomes layer 1 with the shadow
            // price button. Otherwise it returns to layer 0 with the default style.
            if(value == GameScene2.player.rosterList) {
                item.layer = 1;
                ((Button)selectButtons.get(i)).setShadowStyle();
            } else {
                item.layer = 0;
                ((Button)selectButtons.get(i)).resetStyle((byte)0);
            }
            item.avatarCard.price = price;
            item.avatarCard.timeLeft = timeLeft;
            break;
        }

    }

    public static void addTimer(String s, int hour, int minute, Sprite f)
    {
        FloatingItem floatingItem = new FloatingItem(s, hour, minute, 10, f, 8);
        // findPendingIndex either returns a free slot to reuse or returns the list size, in which
        // case the new item is appended.
        int index = GameScene2.findPendingIndex(timers);
        if(index == timers.size()) {
            timers.add(floatingItem);
        } else {
            timers.set(floatingItem, index);
        }
    }

    static 
    {
        // Loading the class registers it and creates the timers list before any panel can use it.
        Static.regClass(122);
        cinitclone();
    }

    public static AuctionPanel instance;
    private ObjectList selectButtons = new ObjectList();
    private ObjectList bidButtons = new ObjectList();
    private ObjectList watchButtons = new ObjectList();
    private static ObjectList timers;
    /**
     * These hold the left edge of each of the four columns, relative to the row's x.
     */
    private int columnX[] = new int[4];
    private int rowOffsetY = 0;
    private int iconSize = 29;
    /**
     * This is the reference time for the one-second countdown in reset. It starts at construction.
     */
    private long lastTickTime;
    private String rowLabels[][];
    private int rowGap = 2;
}
