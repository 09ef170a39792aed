/*
 * Lists auction entries one per row, with an icon, a wrapped name, a bid price, a buyout price and
 * the time left. Each row has bid, buy and get buttons that send pair-flag messages carrying the
 * entry key. The constructor fixes four column offsets and makes one button of each kind per row.
 * drawItem and updateHover both use weight and timeLeft to pick which of those buttons show and
 * respond. update counts every running timer down once per second, and updateSlot applies new
 * prices and times for a key. Floating effects sit in a static list shared by all instances, which
 * addTimedEffect fills and clears empties.
 */
package unnamed;

public final class AuctionRoomScreen extends ListPanel {
    public static AuctionRoomScreen instance;
    /**
     * One button per row, indexed the same as items; bid and confirm buttons share a position.
     */
    private ObjectList bidButtons = new ObjectList();
    private ObjectList buyButtons = new ObjectList();
    private ObjectList confirmButtons = new ObjectList();
    /**
     * Static, so it outlives any single screen. After clears it is null, and initEffectList must
     * run again before drawWidgets, update or addTimedEffect.
     */
    private static ObjectList effects;
    /**
     * Left edges of the name, bid, buyout and time columns, relative to the row start.
     */
    private int[] columnX = new int[4];
    /**
     * It is 10 only when there are no pointer events; it shifts price text down and hides the name
     * text in drawItem.
     */
    private int rowYOffset = 0;
    private int iconSize = 29;
    private long lastTickTime;
    /**
     * Names of the items wrapped once per row, indexed like items.
     */
    private String[][] itemDetails;
    private int rowGap = 2;

    public static void initEffectList() {
        effects = new ObjectList();
    }

    public AuctionRoomScreen(ObjectList items) {
        super((byte) 0, items, "", 320, 200);
        // Width is the screen width minus 188.
        width = GameLoop.screenWidth - 148 - 40;
        int i = 0;
        if (MainCanvas.hasPointerEvents && width < 250) {
            // The list is widened to at least 250 pixels, and half the added width becomes an
            // extra left shift. For a 400 pixel screen the width is 212, so i = 19 and originX =
            // centerX - 125 - 19.
            i = (250 - width) / 2;
            width = 250;
        }
        if (!MainCanvas.hasPointerEvents) {
            width = GameLoop.screenWidth - 20;
            rowYOffset = 10;
            originY += 10;
        }
        columnX[0] = 0;
        // Splits the width into ninths: 3 for the name, 2 for the bid, 2 for the buyout, and the
        // rest for the time. A width of 270 gives columns at 0, 90, 150 and 210.
        columnX[1] = width / 9 * 3;
        columnX[2] = columnX[1] + (width / 9 << 1);
        columnX[3] = columnX[2] + (width / 9 << 1);
        originX = GameLoop.centerX - width / 2 - i;
        rowOffset = 35;
        gap = 38;
        listHeight = height - rowOffset - 10;
        emptyText = TextResources.textEmptyList;
        lastTickTime = System.currentTimeMillis();
        // Action id 10 is handled in onRelease by opening an InfoPanel for the selected row.
        selectButton.actionId = 10;
        widgets.clear();
        if (!MainCanvas.hasPointerEvents) {
            widgets.add(okButton);
        }
        
        if (MainCanvas.hasPointerEvents) {
            closeButton.configure(originX + width, originY + 11 + 8, MenuPanel.imageSetA, "");
        } else {
            widgets.add(closeButton);
        }
        layoutButtons(widgets);
        // One slot per item, so itemDetails indexes match items and the button lists.
        itemDetails = new String[items.size()][];
        for (int j = 0; j < items.size(); j++) {
            MessageEntry msgEntry = (MessageEntry) items.get(j);
            // The row index j is passed with action id 7; onRelease reads its second argument as a
            // row index into items.
            Widget bidButton = new Widget(TextResources.textBidPrice, 7, j, this);
            // Rows sit gap + rowGap = 40 pixels apart, and each button is 26 pixels below its row
            // top.
            bidButton.configure(originX + columnX[1] + 26 + 10, originY + rowOffset + (gap + rowGap) * j + 26, InterfaceRenderer.glyphSet117, bidButton.label);
            // Weight 1 marks a row whose bid is the local player's, as set in updateSlot, and it
            // gets the right style.
            if (msgEntry.weight == 1) {
                bidButton.useRightStyle();
            }
            bidButtons.add(bidButton);
            Widget buyButton = new Widget(TextResources.textBuy, 8, j, this);
            buyButton.configure(originX + columnX[2] + 26 + 10, originY + rowOffset + (gap + rowGap) * j + 26, InterfaceRenderer.glyphSet117, buyButton.label);
            buyButtons.add(buyButton);
            Widget confirmButton = new Widget(TextResources.textGet, 9, j, this);
            confirmButton.configure(originX + columnX[1] + 26 + 10, originY + rowOffset + (gap + rowGap) * j + 26, InterfaceRenderer.glyphSet117, confirmButton.label);
            confirmButton.useCenterStyle();
            confirmButtons.add(confirmButton);
            // Names wrap to the name column width, less the icon and a 5 pixel margin.
            itemDetails[j] = Fonts.detailFont.wrapText(msgEntry.target.displayName, columnX[1] - 5 - iconSize);
        }
    }

    public final void onRelease(int actionId, int pickIndex) {
        // The entry is looked up before the switch for every action, including 2 and 10, which do
        // not use it.
        MessageEntry entry = (MessageEntry) items.get(pickIndex);
        switch (actionId) {
            case 2:
                MessageSender.getInstance().sendCommandType((byte) -91, (byte) 4);
                break;
            case 7:
                // Bid, buy and get send flags 1, 3 and 2 with the entry key narrowed to a byte.
                MessageSender.getInstance().sendPairFlag((byte) 1, (byte) entry.key);
                break;
            case 8:
                MessageSender.getInstance().sendPairFlag((byte) 3, (byte) entry.key);
                break;
            case 9:
                MessageSender.getInstance().sendPairFlag((byte) 2, (byte) entry.key);
                break;
            case 10:
                MessageEntry msgItem = (MessageEntry) items.get(selectedIndex);
                new InfoPanel(kind, msgItem).show(this);
                break;
            default:
                break;
        }
        // The base class handles the action after the message, whichever case ran.
        super.onRelease(actionId, pickIndex);
    }

    public final void onSelect() {
        // With no items there is nothing to select, so no menu opens.
        if (items.size() == 0) {
            return;
        }
        selectedItem = (MessageEntry) items.get(selectedIndex);
        if (selectedItem != null) {
            ObjectList menuItems = new ObjectList();
            menuItems.add(selectButton);
            // The tap menu holds only the info entry.
            MainCanvas.partyMenu.open(menuItems, 2, TextResources.textInfo);
        }
    }

    public final void onMenu() {
        ObjectList menuItems = new ObjectList();
        String menuTitle = TextResources.textMenu;
        if (items.size() > 0) {
            selectedItem = (MessageEntry) items.get(selectedIndex);
            // Menu row actions are offered only without pointer events; with pointer events, or an
            // empty list, the menu opens with no entries.
            if (selectedItem != null && !MainCanvas.hasPointerEvents) {
                menuItems.add(selectButton);
                if (selectedItem.weight == 1) {
                    // Get is offered only when the row's bid is the player's.
                    menuItems.add((Widget) confirmButtons.get(selectedIndex));
                }
                Widget bidBtn = (Widget) bidButtons.get(selectedIndex);
                Widget buyBtn = (Widget) buyButtons.get(selectedIndex);
                menuItems.add(bidBtn);
                menuItems.add(buyBtn);
            }
        }
        MainCanvas.partyMenu.open(menuItems, 2, menuTitle);
    }

    public final void drawWidgets(Painter painter) {
        if (label != null) {
            label.drawWidgets(painter);
        }
        MainCanvas.translateView(painter);
        drawHeader(painter);
        closeButton.draw(painter, closeButton.x, closeButton.y);
        int itemX = originX + 10;
        int itemY = originY + rowOffset;
        // The clip covers the list area, so rows only partly in view are cut at its edges.
        applyListClip(painter);
        if (items.size() != 0) {
            if (selectedIndex >= 0) {
                // The highlight is drawn before the rows, so row frames are drawn over it.
                drawSelection(painter, itemX, itemY - 1, width - 20);
            }
            for (int i = 0; i < items.size(); i++) {
                // only rows that reach into the visible list area are drawn
                if (itemY - scrollBar.displayValue + gap >= rowOffset + originY
                        && itemY - scrollBar.displayValue - gap <= rowOffset + listHeight + originY) {
                    drawItem(painter, (MessageEntry) items.get(i), itemX, itemY, i, width - 20);
                }
                // Rows step by gap + rowGap, while the visibility test allows a full gap of margin
                // on each side.
                itemY += gap + rowGap;
            }
        } else {
            // With an empty list, the empty text is centred in the panel instead.
            Fonts.FontRenderer.drawString(painter, emptyText, originX + width / 2, originY + (height - 20) / 2, 2);
        }
        MainCanvas.translateView(painter);
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                Widget widget = (Widget) widgets.get(i);
                widget.draw(painter, widget.x, widget.y);
            }
        }
        if (rightButton != null) {
            rightButton.draw(painter, rightButton.x, rightButton.y);
        }
        MenuPanel.drawAt(painter, GameLoop.screenWidth - 78, 4 + GameWorld.topOffset);
        for (int i = 0; i < effects.size(); i++) {
            Chaser fx = (Chaser) effects.get(i);
            // Hidden or locked effects are skipped, the same test that update uses to advance
            // them.
            if (fx != null && !fx.hidden && !fx.locked) {
                fx.draw(painter);
            }
        }
    }

    public final void drawItem(Painter painter, MessageEntry msgEntry, int itemX, int itemY, int index, int itemTotalWidth) {
        if (msgEntry == null) {
            return;
        }
        painter.setColor(-2573687);
        InterfaceRenderer.drawRoundedFrame(painter, itemX, itemY, itemTotalWidth, gap);
        msgEntry.target.drawIcon(painter, itemX + 4 + iconSize / 2, itemY + 4 + iconSize / 2, iconSize);
        // The name text is drawn only when rowYOffset is 0, which holds when pointer events are
        // available.
        if (rowYOffset == 0 && itemDetails[index] != null) {
            int wrapY = itemY + 5;
            for (int lineIdx = 0; lineIdx < itemDetails[index].length; lineIdx++) {
                Fonts.detailFont.drawString(painter, itemDetails[index][lineIdx], itemX + 2 + 33, wrapY, 0);
                wrapY += 12;
            }
        }
        
        int baseX = itemX;
        if (!MainCanvas.hasPointerEvents) {
            // Without pointer events, the price columns shift 10 pixels left to line up with the
            // header at originX.
            baseX = originX;
        }
        InterfaceRenderer.glyphSet80.drawFrame(8, baseX + columnX[1] + 2, itemY + 2 + rowYOffset, 0, 0, painter);
        InterfaceRenderer.drawTextStyled(painter, new StringBuffer().append(msgEntry.target.bidPrice).toString(), baseX + columnX[1] + 15, itemY + 3 + rowYOffset, 0, (byte) 5);
        Fonts priceFont = Fonts.smallFont;
        if (MainCanvas.smallScreen) {
            priceFont = Fonts.FontRenderer;
        }
        // A timeLeft of -1 shows the not-opened text instead of a countdown.
        if (msgEntry.target.timeLeft == -1) {
            Fonts.accentFont.drawString(painter, TextResources.textNotOpened, baseX + columnX[3] + (itemTotalWidth - columnX[3]) / 2, itemY + 13, 2);
        } else {
            priceFont.drawString(painter, GameScreen.formatTime(msgEntry.target.timeLeft), baseX + columnX[3] + (itemTotalWidth - columnX[3]) / 2, itemY + 13, 2);
        }
        // Without a positive buyout price, a dash placeholder is shown in the buyout column.
        if (msgEntry.target.buyoutPrice > 0) {
            InterfaceRenderer.glyphSet80.drawFrame(8, baseX + columnX[2] + 2, itemY + 2 + rowYOffset, 0, 0, painter);
            InterfaceRenderer.drawTextStyled(painter, new StringBuffer().append(msgEntry.target.buyoutPrice).toString(), baseX + columnX[2] + 15, itemY + 3 + rowYOffset, 0, (byte) 5);
        } else {
            Fonts.FontRenderer.drawString(painter, "---", baseX + columnX[2] + 26, itemY + 13, 2);
        }
        if (MainCanvas.hasPointerEvents) {
            // A finished row with weight 1 shows get, and other finished rows with a non-zero
            // weight show no button. Rows still running, or with weight 0, show bid.
            if (msgEntry.target.timeLeft <= 0 && msgEntry.weight != 0) {
                if (msgEntry.weight == 1) {
                    ((Widget) confirmButtons.get(index)).drawAnimated(painter);
                }
            } else {
                ((Widget) bidButtons.get(index)).drawAnimated(painter);
            }
            if (msgEntry.target.buyoutPrice > 0) {
                ((Widget) buyButtons.get(index)).drawAnimated(painter);
            }
        }
        // The overlay marks rows whose timer reached 0 or below, but not the -1 not-opened state.
        if (msgEntry.target.timeLeft <= 0 && msgEntry.target.timeLeft != -1) {
            painter.drawImage(InterfaceRenderer.sprite130, itemX + iconSize + 8, itemY + 1, 0);
        }
    }

    public final void drawSelection(Painter painter, int itemX, int itemY, int itemTotalWidth) {
        painter.setColor(-4840926);
        // itemY already includes the -1 offset from drawWidgets, and selectedIndex * 40 moves the
        // highlight down to the selected row.
        painter.drawRect(itemX - 1, itemY + selectedIndex * (gap + rowGap), itemTotalWidth + 1, gap + 1);
    }

    public final void drawHeader(Painter painter) {
        InterfaceRenderer.drawScrollBar(painter, originX, originY, width, height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(originX + 5, originY + 12, width - 10, 16);
        // Each title is centred in its column; without pointer events the shorter texts are used.
        InterfaceRenderer.drawOutlinedText(painter, MainCanvas.hasPointerEvents ? TextResources.textItemNameHead : TextResources.textItemAbbr, originX + columnX[0] + (columnX[1] - columnX[0]) / 2, originY + 14, 2, 6, 5);
        InterfaceRenderer.drawOutlinedText(painter, MainCanvas.hasPointerEvents ? TextResources.textBidPrice : TextResources.textBidAbbr, originX + columnX[1] + (columnX[2] - columnX[1]) / 2, originY + 14, 2, 6, 5);
        InterfaceRenderer.drawOutlinedText(painter, MainCanvas.hasPointerEvents ? TextResources.textBuyoutPrice : TextResources.textBuyoutAbbr, originX + columnX[2] + (columnX[3] - columnX[2]) / 2, originY + 14, 2, 6, 5);
        // The time column has no right edge in columnX, so it is centred on the rest of the width,
        // moved 5 pixels left.
        InterfaceRenderer.drawOutlinedText(painter, MainCanvas.hasPointerEvents ? TextResources.textTimeLeft : TextResources.textTimeAbbr, originX + columnX[3] + (width - columnX[3]) / 2 - 5, originY + 14, 2, 6, 5);
    }

    public final void updateHover() {
        scrollBar.update();
        if (MainCanvas.hasPointerEvents) {
            if (leftButton != null) {
                if (leftButton.isVisible()) {
                    leftButton.update();
                } else if (MainCanvas.isClickedIn(0, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.isVisible()) {
                    rightButton.update();
                } else if (MainCanvas.isClickedIn(GameLoop.screenWidth - (MainCanvas.itemHeight << 1), GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    rightButton.activate();
                }
            }
            if (bottomButton != null) {
                if (bottomButton.isVisible()) {
                    bottomButton.update();
                } else if (MainCanvas.isClickedIn(GameLoop.centerX - MainCanvas.itemHeight, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    bottomButton.activate();
                }
            }
        }
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                Widget btn = (Widget) widgets.get(i);
                btn.update();
            }
        }
        for (int i = 0; i < items.size(); i++) {
            MessageEntry msgEntry = (MessageEntry) items.get(i);
            // Only rows with time left respond to bid and buy; finished rows with weight 1 respond
            // to get instead.
            if (msgEntry.target.timeLeft > 0) {
                ((Widget) bidButtons.get(i)).updateWithOffset(scrollBar.displayValue);
                if (msgEntry.target.buyoutPrice > 0) {
                    ((Widget) buyButtons.get(i)).updateWithOffset(scrollBar.displayValue);
                }
            } else if (msgEntry.weight == 1) {
                ((Widget) confirmButtons.get(i)).updateWithOffset(scrollBar.displayValue);
            }
        }
        if (MainCanvas.pointerClicked && items.size() > 0 && MainCanvas.isPointerWithin(originX, originY + rowOffset, width, listHeight)) {
            // The click is consumed so other handlers do not see it.
            MainCanvas.pointerClicked = false;
            // first tap selects a row, a second tap on the same row opens its menu
            int clickIndex = (MainCanvas.pointerY - (originY + rowOffset) + scrollBar.displayValue) / (gap + rowGap);
            if (clickIndex >= 0 && clickIndex < items.size()) {
                if (selectedIndex != clickIndex) {
                    selectedIndex = clickIndex;
                    return;
                }
                onSelect();
            }
        }
    }

    public final void layoutList() {
        // Scroll range is every row at 40 pixels plus rowPadding, minus the visible height.
        int contentHeight = items.size() * (gap + rowGap) - listHeight + rowPadding;
        scrollBar = new Scroller(originX + 10, originY + rowOffset, width - 20, listHeight, contentHeight, true);
        // Centres the selected row. Index 2 with listHeight 120 gives 3 * 40 - 60 = 60.
        scrollBar.setValue((selectedIndex + 1) * (gap + rowGap) - listHeight / 2);
    }

    public final void update() {
        super.update();
        if (MainCanvas.lastFrameTime - lastTickTime >= 1000L) {
            // The tick time moves forward by exactly one second, so after a stall each frame
            // counts off one missed second until it catches up.
            lastTickTime += 1000L;
            for (int i = 0; i < items.size(); i++) {
                MessageEntry msgEntry = (MessageEntry) items.get(i);
                // Only positive timers count down, so 0 stays finished and -1 stays not opened.
                if (msgEntry.target.timeLeft > 0) {
                    msgEntry.target.timeLeft--;
                }
            }
        }
        for (int i = 0; i < effects.size(); i++) {
            Chaser fx = (Chaser) effects.get(i);
            if (fx != null && !fx.hidden && !fx.locked) {
                fx.advance();
            }
        }
    }

    public final void updateSlot(byte key, short idx, int bidPrice, int timeL) {
        new StringBuffer("id = ").append(key).append(" Set new value dau gia = ").append(bidPrice).append(" time = ").append(timeL);
        for (int i = 0; i < items.size(); i++) {
            MessageEntry msgEntry = (MessageEntry) items.get(i);
            if (msgEntry.key == key) {
                // Weight becomes 1 only when idx matches the local player's rosterList, and the
                // bid button style follows it.
                if (idx == GameWorld.localPlayer.rosterList) {
                    msgEntry.weight = 1;
                    ((Widget) bidButtons.get(i)).useRightStyle();
                } else {
                    msgEntry.weight = 0;
                    ((Widget) bidButtons.get(i)).resetStyle((byte) 0);
                }
                msgEntry.target.bidPrice = bidPrice;
                msgEntry.target.timeLeft = timeL;
                // Only the first entry with this key is changed; an unknown key changes nothing.
                break;
            }
        }
    }

    public static void addTimedEffect(String msg, int posX, int posY, Animation parentSprite) {
        FloatingLabel newFx = new FloatingLabel(msg, posX, posY, 10, parentSprite, 8);
        int fxSlot;
        // Reuses the slot that findFirstBlocked returns; when that equals the list size, the
        // effect is appended instead.
        if ((fxSlot = GameWorld.findFirstBlocked(effects)) == effects.size()) {
            effects.add(newFx);
            return;
        } else {
            effects.set(newFx, fxSlot);
            return;
        }
    }

    public static void cinitclone() {
        InitTracker.mark(87);
        initEffectList();
    }

    static {
        // Registers the class with id 122; cinitclone records mark 87 and builds the effect list.
        Static.regClass(122);
        cinitclone();
    }

    public static void clears() {
        // Drops the shared instance and the effect list; both must be set again before the screen
        // is used.
        instance = null;
        effects = null;
    }
}
