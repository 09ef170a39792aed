/*
 * Auction list dialog with one row per FriendEntry, showing the item, current bid, buyout price
 * and remaining time. Each row has bid, buy and receive widgets; their actions 7, 8 and 9 become
 * sendTwoBytesE packets with sub-codes 1, 3 and 2 plus the row's slot. The constructor sets the
 * width, the four column offsets and the row widgets, and layoutList builds the ScrollState. Each
 * update counts remaining times down once per second and advances the shared effects list, and
 * updateBid applies incoming bid changes. updateWidgets and paint both use the same column layout
 * and 40-pixel row stride.
 */
package game17;

public final class AuctionPanel extends ListDialog {

    public static AuctionPanel instance;

    /**
     * bidButtons, buyButtons, statusButtons and wrappedLines are indexed by row, in step with
     * entries.
     */
    private ObjectList bidButtons = new ObjectList();
    private ObjectList buyButtons = new ObjectList();
    private ObjectList statusButtons = new ObjectList();
    /**
     * Shared by all instances; addEffect fills it, and paint and update draw and advance it.
     */
    private static ObjectList effects;
    private int[] columnX = new int[4];
    /**
     * Without touch this is 10, which pushes the price icons down and hides the wrapped names;
     * with touch it is 0.
     */
    private int yOffset = 0;
    private int iconSize = 29;
    /**
     * Time of the last one-second countdown tick; update advances it in steps of 1000 ms.
     */
    private long lastTickTime;
    private String[][] wrappedLines;
    /**
     * Gap between rows; the row stride used everywhere is padding + rowGap, which is 40 px.
     */
    private int rowGap = 2;

    public static void initEffects() {
        effects = new ObjectList();
    }

    public AuctionPanel(ObjectList list) {
        super((byte) 0, list, "", 320, 200);
        // With touch, width is raised to at least 250 and x moves further left by half the
        // shortfall; e.g. a 400-px screen gives 212, so width becomes 250 and deltaX is 19.
        width = TouchGameCanvas.screenWidth - 148 - 40;
        int deltaX = 0;
        if (GameCanvas2.touchEnabled && width < 250) {
            deltaX = (250 - width) / 2;
            width = 250;
        }
        // Without touch the panel spans the screen less 20 px and sits 10 px lower.
        if (!GameCanvas2.touchEnabled) {
            width = TouchGameCanvas.screenWidth - 20;
            yOffset = 10;
            y += 10;
        }
        // Columns are set in ninths of the width, dividing first: width 270 gives a unit of 30 and
        // offsets 0, 90, 150 and 210 for item, bid, buyout and time.
        columnX[0] = 0;
        columnX[1] = width / 9 * 3;
        columnX[2] = columnX[1] + (width / 9 << 1);
        columnX[3] = columnX[2] + (width / 9 << 1);
        x = TouchGameCanvas.centerX - width / 2 - deltaX;
        drawY = 35;
        padding = 38;
        viewHeight = height - drawY - 10;
        label = UiStrings.auctionTitle;
        lastTickTime = System.currentTimeMillis();
        // Action 10 makes selectButton open a ProfileCard in onMouseUp.
        selectButton.actionId = 10;
        buttons.clear();
        if (!GameCanvas2.touchEnabled) {
            buttons.add(confirmButton);
        }
        // With touch the close button sits at the top-right corner and paint draws it separately;
        // without touch it joins the confirm button in the bottom row.
        if (GameCanvas2.touchEnabled) {
            closeButton.setup(x + width, y + 11 + 8, HudPanel.frameTop, "");
        } else {
            buttons.add(closeButton);
        }
        layoutChildren(buttons);
        wrappedLines = new String[entries.size()][];
        for (int i = 0; i < entries.size(); i++) {
            FriendEntry partner = (FriendEntry) entries.get(i);
            Widget bidBtn = new Widget(UiStrings.bidLabel, 7, i, this);
            // Row i's widgets are anchored drawY + 40*i + 26 below y; bid and receive share the
            // same spot, and drawItem shows only one of them per row.
            bidBtn.setup(x + columnX[1] + 26 + 10, y + drawY + (padding + rowGap) * i + 26, PanelRenderer.buttonFont, bidBtn.label);
            // rankLevel 1 marks this player as holding the row's bid, so the bid button starts in
            // right mode; updateBid later switches it the same way.
            if (partner.rankLevel == 1) {
                bidBtn.setRightMode();
            }
            bidButtons.add(bidBtn);
            Widget buyBtn = new Widget(UiStrings.buyLabel, 8, i, this);
            buyBtn.setup(x + columnX[2] + 26 + 10, y + drawY + (padding + rowGap) * i + 26, PanelRenderer.buttonFont, buyBtn.label);
            buyButtons.add(buyBtn);
            Widget statusBtn = new Widget(UiStrings.receiveLabel, 9, i, this);
            statusBtn.setup(x + columnX[1] + 26 + 10, y + drawY + (padding + rowGap) * i + 26, PanelRenderer.buttonFont, statusBtn.label);
            statusBtn.setCenterMode();
            statusButtons.add(statusBtn);
            // The name is wrapped to the item column less the icon and a 5-px margin.
            wrappedLines[i] = Fonts.lineFont.wrapText(partner.profile.name, columnX[1] - 5 - iconSize);
        }
    }

    @Override
    public final void onMouseUp(int type, int index) {
        // The entry is read before the switch, so index must be a valid row for every action, even
        // 2 and 10, which do not use it.
        FriendEntry partner = (FriendEntry) entries.get(index);
        switch (type) {
            case 2:
                PacketSender3.getInstance().sendCommandType((byte) -91, (byte) 4);
                break;
            case 7:
                PacketSender3.getInstance().sendTwoBytesE((byte) 1, (byte) partner.slot);
                break;
            case 8:
                PacketSender3.getInstance().sendTwoBytesE((byte) 3, (byte) partner.slot);
                break;
            case 9:
                PacketSender3.getInstance().sendTwoBytesE((byte) 2, (byte) partner.slot);
                break;
            case 10:
                // Uses the highlighted row, not index.
                FriendEntry entry = (FriendEntry) entries.get(selectedRow);
                new ProfileCard(kind, entry).open(this);
                break;
        }
        // Every action also goes on to ListDialog's handling.
        super.onMouseUp(type, index);
    }

    @Override
    public final void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        // Reached by tapping a row that is already highlighted; the menu offers only the info
        // entry.
        selected = (FriendEntry) entries.get(selectedRow);
        if (selected != null) {
            ObjectList menu = new ObjectList();
            menu.add(selectButton);
            GameCanvas2.controlPanelAlt.showMenu(menu, 2, UiStrings.infoLabel);
        }
    }

    public final void onConfirm() {
        ObjectList menu = new ObjectList();
        String title = UiStrings.menuLabel;
        if (entries.size() > 0) {
            selected = (FriendEntry) entries.get(selectedRow);
            // Without touch the menu lists info, then receive when the player holds the bid, then
            // bid and buy; with touch the menu opens empty.
            if (selected != null && !GameCanvas2.touchEnabled) {
                menu.add(selectButton);
                if (selected.rankLevel == 1) {
                    menu.add((Widget) statusButtons.get(selectedRow));
                }
                Widget bid = (Widget) bidButtons.get(selectedRow);
                Widget buy = (Widget) buyButtons.get(selectedRow);
                menu.add(bid);
                menu.add(buy);
            }
        }
        GameCanvas2.controlPanelAlt.showMenu(menu, 2, title);
    }

    public final void paint(GraphicsWrapper gfx) {
        if (parent != null) {
            parent.paint(gfx);
        }
        GameCanvas2.resetTranslation(gfx);
        drawTitle(gfx);
        closeButton.draw(gfx, closeButton.anchorX, closeButton.anchorY);
        int y1 = x + 10;
        int slotY = y + drawY;
        drawCursor(gfx);
        if (entries.size() == 0) {
            Fonts.FontRenderer.drawText(gfx, label, x + width / 2, y + (height - 20) / 2, 2);
        } else {
            if (selectedRow >= 0) {
                drawRowBackground(gfx, y1, slotY - 1, width - 20);
            }
            for (int i = 0; i < entries.size(); i++) {
                // A row is drawn only if it lies within one row height of the visible band once
                // the scroll target is taken off; e.g. viewHeight 150 and target 80 keep rows
                // whose slotY - y - drawY is between 42 and 268.
                if (slotY - scrollBar.target + padding >= drawY + y && slotY - scrollBar.target - padding <= drawY + viewHeight + y) {
                    drawItem(gfx, (FriendEntry) entries.get(i), y1, slotY, i, width - 20);
                }
                slotY += padding + rowGap;
            }
        }
        // Reset so the buttons and icons ignore any list translation.
        GameCanvas2.resetTranslation(gfx);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget btn = (Widget) buttons.get(i);
                btn.draw(gfx, btn.anchorX, btn.anchorY);
            }
        }
        if (rightButton != null) {
            rightButton.draw(gfx, rightButton.anchorX, rightButton.anchorY);
        }
        HudPanel.drawStatIcons(gfx, TouchGameCanvas.screenWidth - 78, 4 + GameScreen.scrollOffset);
        // Effects that are neither active nor finished are drawn last, on top of everything.
        for (int i = 0; i < effects.size(); i++) {
            Steering effect = (Steering) effects.get(i);
            if (effect != null && !effect.active && !effect.finished) {
                effect.drawDebug(gfx);
            }
        }
    }

    public final void drawItem(GraphicsWrapper gfx, FriendEntry entry, int x1, int y1, int index, int width1) {
        if (entry == null) {
            return;
        }
        gfx.setColor(-2573687);
        PanelRenderer.drawRoundedPanel(gfx, x1, y1, width1, padding);
        entry.profile.drawBody(gfx, x1 + 4 + iconSize / 2, y1 + 4 + iconSize / 2, iconSize);
        // Names appear only when yOffset is 0, that is with touch, at 12 px per line.
        if (yOffset == 0 && wrappedLines[index] != null) {
            int textY = y1 + 5;
            for (int i = 0; i < wrappedLines[index].length; i++) {
                Fonts.lineFont.drawText(gfx, wrappedLines[index][i], x1 + 2 + 33, textY, 0);
                textY += 12;
            }
        }
        // without touch the columns are aligned to the panel edge instead of the row
        int columnBase = x1;
        if (!GameCanvas2.touchEnabled) {
            columnBase = x;
        }
        PanelRenderer.iconSprites.draw(8, columnBase + columnX[1] + 2, y1 + 2 + yOffset, 0, 0, gfx);
        PanelRenderer.drawShadowTextColored(gfx, new StringBuffer(String.valueOf(entry.profile.bidAmount)).toString(), columnBase + columnX[1] + 15, y1 + 3 + yOffset, 0, (byte) 5);
        Fonts font = Fonts.regularFont;
        if (GameCanvas2.smallScreen) {
            font = Fonts.FontRenderer;
        }
        // remainingTime -1 means no bid; any other value is shown as a formatted time, centered in
        // the last column.
        if (entry.profile.remainingTime == -1) {
            Fonts.fallbackFont.drawText(gfx, UiStrings.noBidLabel, columnBase + columnX[3] + (width1 - columnX[3]) / 2, y1 + 13, 2);
        } else {
            font.drawText(gfx, Hud.formatTime(entry.profile.remainingTime), columnBase + columnX[3] + (width1 - columnX[3]) / 2, y1 + 13, 2);
        }
        // With no buyout price, dashes are shown instead of the amount.
        if (entry.profile.buyoutPrice > 0) {
            PanelRenderer.iconSprites.draw(8, columnBase + columnX[2] + 2, y1 + 2 + yOffset, 0, 0, gfx);
            PanelRenderer.drawShadowTextColored(gfx, new StringBuffer(String.valueOf(entry.profile.buyoutPrice)).toString(), columnBase + columnX[2] + 15, y1 + 3 + yOffset, 0, (byte) 5);
        } else {
            Fonts.FontRenderer.drawText(gfx, "---", columnBase + columnX[2] + 26, y1 + 13, 2);
        }
        if (GameCanvas2.touchEnabled) {
            // With touch, a row whose time is up and whose rankLevel is not 0 shows the receive
            // button only when rankLevel is 1; every other row shows the bid button.
            if (entry.profile.remainingTime <= 0 && entry.rankLevel != 0) {
                if (entry.rankLevel == 1) {
                    ((Widget) statusButtons.get(index)).drawCycled(gfx);
                }
            } else {
                ((Widget) bidButtons.get(index)).drawCycled(gfx);
            }
            if (entry.profile.buyoutPrice > 0) {
                ((Widget) buyButtons.get(index)).drawCycled(gfx);
            }
        }
        // Rows whose time is up get the expired mark, except -1 rows, which never had a bid.
        if (entry.profile.remainingTime <= 0 && entry.profile.remainingTime != -1) {
            gfx.drawImage(PanelRenderer.expiredIcon, x1 + iconSize + 8, y1 + 1, 0);
        }
    }

    public final void drawRowBackground(GraphicsWrapper gfx, int x1, int y1, int width1) {
        gfx.setColor(-4840926);
        // The outline is offset by the row stride, so selectedRow 2 is drawn 80 px below the first
        // row.
        gfx.drawRect(x1 - 1, y1 + selectedRow * (padding + rowGap), width1 + 1, padding + 1);
    }

    public final void drawTitle(GraphicsWrapper gfx) {
        PanelRenderer.drawScrollPanel(gfx, x, y, width, height, 0);
        gfx.setColor(-805042);
        gfx.fillRoundRect(x + 5, y + 12, width - 10, 16);
        // Each header is centered over its column span; the last span runs to the panel width and
        // is moved 5 px left.
        PanelRenderer.drawOutlinedText(gfx, GameCanvas2.touchEnabled ? UiStrings.itemColumnShort : UiStrings.itemColumn, x + columnX[0] + (columnX[1] - columnX[0]) / 2, y + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(gfx, GameCanvas2.touchEnabled ? UiStrings.bidLabel : UiStrings.bidColumn, x + columnX[1] + (columnX[2] - columnX[1]) / 2, y + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(gfx, GameCanvas2.touchEnabled ? UiStrings.buyColumnShort : UiStrings.buyColumn, x + columnX[2] + (columnX[3] - columnX[2]) / 2, y + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(gfx, GameCanvas2.touchEnabled ? UiStrings.receiveColumnShort : UiStrings.receiveColumn, x + columnX[3] + (width - columnX[3]) / 2 - 5, y + 14, 2, 6, 5);
    }

    @Override
    public final void updateWidgets() {
        scrollBar.updatePrimary();
        // With touch, each soft button gets hover when it is placed on screen; otherwise a tap in
        // its strip along the bottom edge activates it. The left strip is at the left edge, the
        // right strip at the right edge and the middle strip centered, each twice headerHeight
        // wide.
        if (GameCanvas2.touchEnabled) {
            if (leftButton != null) {
                if (leftButton.isPlaced()) {
                    leftButton.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(0, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.isPlaced()) {
                    rightButton.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.screenWidth - (GameCanvas2.headerHeight << 1), TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    rightButton.activate();
                }
            }
            if (middleButton != null) {
                if (middleButton.isPlaced()) {
                    middleButton.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.centerX - GameCanvas2.headerHeight, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    middleButton.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateHover();
            }
        }
        // Only row widgets that can act get hover: bid and buy while time remains, and receive
        // once time is out and the player holds the bid. The scroll target offsets them so they
        // match the scrolled rows.
        for (int i = 0; i < entries.size(); i++) {
            FriendEntry entry = (FriendEntry) entries.get(i);
            if (entry.profile.remainingTime > 0) {
                ((Widget) bidButtons.get(i)).updateHoverOffset(scrollBar.target);
                if (entry.profile.buyoutPrice > 0) {
                    ((Widget) buyButtons.get(i)).updateHoverOffset(scrollBar.target);
                }
            } else if (entry.rankLevel == 1) {
                ((Widget) statusButtons.get(i)).updateHoverOffset(scrollBar.target);
            }
        }
        if (GameCanvas2.pointerTapped && entries.size() > 0 && GameCanvas2.isPointerIn(x, y + drawY, width, viewHeight)) {
            // The tap is consumed so handlers later in this frame do not react to it.
            GameCanvas2.pointerTapped = false;
            // The row under the pointer is its offset into the list plus the scroll, divided by
            // the 40-px stride: 95 px down with target 0 gives row 2. A first tap highlights the
            // row; a second tap on the same row calls onSelect.
            int idx = (GameCanvas2.pointerY - (y + drawY) + scrollBar.target) / (padding + rowGap);
            if (idx >= 0 && idx < entries.size()) {
                if (selectedRow != idx) {
                    selectedRow = idx;
                } else {
                    onSelect();
                }
            }
        }
    }

    @Override
    public final void layoutList() {
        // Scroll range is the full list height minus the view plus bottomMargin; e.g. 6 rows,
        // viewHeight 150 and margin 10 give 240 - 150 + 10 = 100.
        int maxScroll = entries.size() * (padding + rowGap) - viewHeight + bottomMargin;
        scrollBar = new ScrollState(x + 10, y + drawY, width - 20, viewHeight, maxScroll, true);
        // Centers the selected row: row 3 gives 160 - 75 = 85.
        scrollBar.setPosition((selectedRow + 1) * (padding + rowGap) - viewHeight / 2);
    }

    @Override
    public final void update() {
        super.update();
        // Stepping by exactly 1000 ms, not jumping to the current time, keeps the countdown in
        // step: after a 3-second stall, the next three updates each take one more second off.
        if (GameCanvas2.lastUpdateMillis - lastTickTime >= 1000L) {
            lastTickTime += 1000L;
            for (int i = 0; i < entries.size(); i++) {
                FriendEntry entry = (FriendEntry) entries.get(i);
                // Counts stop at 0, and -1 rows are never changed.
                if (entry.profile.remainingTime > 0) {
                    entry.profile.remainingTime--;
                }
            }
        }
        for (int i = 0; i < effects.size(); i++) {
            Steering effect = (Steering) effects.get(i);
            if (effect != null && !effect.active && !effect.finished) {
                effect.advance();
            }
        }
    }

    public final void updateBid(byte slot, short bidder, int bid, int time) {
        new StringBuffer("id = ").append(slot).append(" Set new value dau gia = ").append(bid).append(" time = ").append(time);
        for (int i = 0; i < entries.size(); i++) {
            FriendEntry entry = (FriendEntry) entries.get(i);
            // Only the first row with a matching slot changes; an unknown slot is ignored.
            if (entry.slot == slot) {
                // When bidder equals GameScreen.gameState.rosterList, the row becomes rankLevel 1
                // and its bid button goes to right mode; otherwise both are reset.
                if (bidder == GameScreen.gameState.rosterList) {
                    entry.rankLevel = 1;
                    ((Widget) bidButtons.get(i)).setRightMode();
                } else {
                    entry.rankLevel = 0;
                    ((Widget) bidButtons.get(i)).resetMode((byte) 0);
                }
                entry.profile.bidAmount = bid;
                entry.profile.remainingTime = time;
                return;
            }
        }
    }

    public static void addEffect(String text, int x, int y, TiledSprite avatar) {
        FlyingText effect = new FlyingText(text, x, y, 10, avatar, 8);
        // A result equal to the list size means there is no free slot, so the effect is appended;
        // any other index is overwritten.
        int slot = GameScreen.findFreeSlot(effects);
        if (slot == effects.size()) {
            effects.add(effect);
        } else {
            effects.set(effect, slot);
        }
    }

    public static void clears() {
        // After clears, effects is null, so initEffects must run again before paint, update or
        // addEffect use it.
        instance = null;
        effects = null;
    }

    static {
        // Loading the class registers it and, through cinitclone, creates the effects list.
        Static.regClass(122);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(87);
        initEffects();
    }
}
