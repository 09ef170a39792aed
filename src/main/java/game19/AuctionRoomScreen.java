/*
 * Runs the auction room list: one row per Contact entry, showing its icon, name, current bid,
 * buyout price and remaining time. Each row has its own bid, buyout and receive MenuItems, and
 * these lists are indexed by the same position as entries. Taps, soft keys and button releases
 * turn into auction packets through onRelease, and updateBid applies server updates to a matching
 * row. reset ticks every positive countdown down once per second and steps the shared static
 * effects list, which drawPanel also paints; clears nulls that list, so initEffects must run again
 * before anything touches effects.
 */
package game19;

public final class AuctionRoomScreen extends ListDialog {
    private ObjectList bidButtons = new ObjectList();
    private ObjectList watchButtons = new ObjectList();
    private ObjectList autoBidButtons = new ObjectList();
    private static ObjectList effects;
    /**
     * Left x offsets of the four columns (status, bid, buyout, time) within the panel, in ninths
     * of width.
     */
    private int[] columnOffsets = new int[4];
    private int rowYOffset = 0;
    private int iconSize = 29;
    private long lastTickTime;
    /**
     * Entry names pre-wrapped at construction, indexed by row, so they match the entries present
     * when the screen was built.
     */
    private String[][] wrappedLines;
    private int rowGap = 2;
    public static AuctionRoomScreen instance;

    public static void initEffects() {
        effects = new ObjectList();
    }

    public static void cinitclone() {
        Loader.addValue(87);
        initEffects();
    }

    public AuctionRoomScreen(ObjectList list) {
        super((byte) 0, list, "", 320, 200);
        // Starts at the screen width minus 188.
        this.width = MainCanvas.screenWidth - 148;
        this.width -= 40;
        int i = 0;
        // With a pointer the panel is at least 250 wide, and it is shifted left by half the
        // shortfall. For example, screenWidth 400 gives 212, so i = 19, width becomes 250 and
        // originX = centerX - 125 - 19.
        if (GameMain.hasPointer && this.width < 250) {
            i = (250 - this.width) / 2;
            this.width = 250;
        }
        if (!GameMain.hasPointer) {
            // Without a pointer the panel spans almost the full screen, and row contents drop by
            // 10 pixels through rowYOffset.
            this.width = MainCanvas.screenWidth - 20;
            this.rowYOffset = 10;
            this.originY += 10;
        }
        this.columnOffsets[0] = 0;
        // Column 1 starts at 3/9 of width, column 2 at 5/9 and column 3 at 7/9. For example, width
        // 270 gives offsets 0, 90, 150 and 210, and the last column keeps the remainder.
        this.columnOffsets[1] = (this.width / 9) * 3;
        this.columnOffsets[2] = this.columnOffsets[1] + ((this.width / 9) << 1);
        this.columnOffsets[3] = this.columnOffsets[2] + ((this.width / 9) << 1);
        this.originX = (MainCanvas.centerX - (this.width / 2)) - i;
        this.cursorY = 35;
        this.spacing = 38;
        this.listHeight = (this.height - this.cursorY) - 10;
        this.message = GameStrings.noItemsMessage;
        this.lastTickTime = System.currentTimeMillis();
        // Releasing selectButton reports action 10, which onRelease turns into opening the detail
        // dialog.
        this.selectButton.actionParam = 10;
        this.buttons.clear();
        if (!GameMain.hasPointer) {
            this.buttons.add(this.confirmButton);
        }
        if (GameMain.hasPointer) {
            // With a pointer the close button sits at the panel's top-right corner instead of in
            // the bottom button row.
            this.closeButton.setLayout(this.originX + this.width, this.originY + 11 + 8, HudScreen.fontRegular, "");
        } else {
            this.buttons.add(this.closeButton);
        }
        layoutRow(this.buttons);
        this.wrappedLines = new String[this.entries.size()][];
        for (int i2 = 0; i2 < this.entries.size(); i2++) {
            Contact contact = (Contact) this.entries.get(i2);
            // The bid and receive buttons share the same spot in the bid column; the row state
            // decides which one is drawn and hovered.
            MenuItem menuItem = new MenuItem(GameStrings.bidShortLabel, 7, i2, this);
            menuItem.setLayout(
                    (this.originX + this.columnOffsets[1]) + 26 + 10,
                    (this.originY + this.cursorY) + ((this.spacing + this.rowGap) * i2) + 26,
                    UiRenderer.buttonFont, menuItem.label);
            if (contact.visibility == 1) {
                // The bid button gets the right-aligned style when the local player already holds
                // the top bid on this row.
                menuItem.setStyleRight();
            }
            bidButtons.add(menuItem);
            MenuItem menuItem2 = new MenuItem(GameStrings.buyLabel, 8, i2, this);
            menuItem2.setLayout((this.originX + this.columnOffsets[2]) + 26 + 10,
                    (this.originY + this.cursorY) + ((this.spacing + this.rowGap) * i2) + 26,
                    UiRenderer.buttonFont, menuItem2.label);
            watchButtons.add(menuItem2);
            MenuItem menuItem3 = new MenuItem(GameStrings.receiveLabel, 9, i2, this);
            menuItem3.setLayout(
                    (this.originX + this.columnOffsets[1]) + 26 + 10,
                    (this.originY + this.cursorY) + ((this.spacing + this.rowGap) * i2) + 26,
                    UiRenderer.buttonFont, menuItem3.label);
            menuItem3.setStyleCenter();
            autoBidButtons.add(menuItem3);
            // Names are wrapped to the status column minus the icon and a 5-pixel margin.
            this.wrappedLines[i2] = Fonts.fontSmall.wrapText(contact.group.baseName, (this.columnOffsets[1] - 5) - this.iconSize);
        }
    }

    public final void onRelease(int i, int i2) {
        // The entry is fetched before the switch, so i2 must be a valid row index for every
        // action, including 2 and 10.
        Contact contact = (Contact) this.entries.get(i2);
        switch (i) {
            case 2:
                PacketSender2.getInstance().sendCommand((byte) -91, (byte) 4);
                break;
            case 7:
                // Action 7 is the bid button and sends sub-command 1; 8 is buyout and sends 3; 9
                // is receive and sends 2. Each carries the entry key truncated to a byte.
                PacketSender2.getInstance().sendAuctionAction((byte) 1, (byte) contact.key);
                break;
            case 8:
                PacketSender2.getInstance().sendAuctionAction((byte) 3, (byte) contact.key);
                break;
            case 9:
                PacketSender2.getInstance().sendAuctionAction((byte) 2, (byte) contact.key);
                break;
            case 10:
                // Uses the highlighted row rather than i2.
                Contact contact2 = (Contact) this.entries.get(this.selectedRow);
                TitleDialog titleDialog = new TitleDialog(this.kind, contact2);
                titleDialog.enterFrom(this);
                break;
        }
        // Runs after every case, so the base dialog also handles each release.
        super.onRelease(i, i2);
    }

    public final void onSelect() {
        // With no entries the menu is not opened.
        if (this.entries.size() != 0) {
            this.selectedEntry = (Contact) this.entries.get(this.selectedRow);
            if (this.selectedEntry != null) {
                ObjectList objectList = new ObjectList();
                objectList.add(this.selectButton);
                GameMain.backupMenu.openMenu(objectList, 2, GameStrings.infoLabel);
            }
        }
    }

    public final void onConfirm() {
        ObjectList objectList = new ObjectList();
        String str = GameStrings.menuLabel;
        if (this.entries.size() > 0) {
            this.selectedEntry = (Contact) this.entries.get(this.selectedRow);
            // On pointer devices, or with an empty list, the menu opens with no items.
            if (this.selectedEntry != null && !GameMain.hasPointer) {
                objectList.add(this.selectButton);
                if (this.selectedEntry.visibility == 1) {
                    // Receive is offered only for rows the local player holds, matching
                    // updateBid's visibility of 1.
                    objectList.add((MenuItem) this.autoBidButtons.get(this.selectedRow));
                }
                MenuItem menuItem = (MenuItem) this.bidButtons.get(this.selectedRow);
                MenuItem menuItem2 = (MenuItem) this.watchButtons.get(this.selectedRow);
                objectList.add(menuItem);
                objectList.add(menuItem2);
            }
        }
        GameMain.backupMenu.openMenu(objectList, 2, str);
    }

    public final void drawPanel(ScreenGraphics g) {
        if (this.previous != null) {
            this.previous.drawPanel(g);
        }
        GameMain.drawBackground(g);
        drawTitle(g);
        this.closeButton.drawAt(g, this.closeButton.posX, this.closeButton.posY);
        int i = this.originX + 10;
        int i2 = this.originY + this.cursorY;
        drawListFrame(g);
        if (this.entries.size() != 0) {
            if (this.selectedRow >= 0) {
                // The highlight is drawn before the rows, so row frames paint over it.
                drawHighlight(g, i, i2 - 1, (this.width - 10) - 10);
            }
            for (int i3 = 0; i3 < this.entries.size(); i3++) {
                // only rows that overlap the visible list area are drawn
                if (i2 - this.scrollArea.target + this.spacing >= this.cursorY + this.originY && i2 - this.scrollArea.target - this.spacing <= this.cursorY + this.listHeight + this.originY) {
                    drawEntry(g, (Contact) this.entries.get(i3), i, i2, i3, (this.width - 10) - 10);
                }
                // Advances by the row pitch even for skipped rows, so row positions stay aligned
                // with their index.
                i2 += this.spacing + this.rowGap;
            }
        } else {
            Fonts.FontRenderer.drawText(g, this.message, this.originX + this.width / 2, this.originY + (this.height - 20) / 2, 2);
        }
        GameMain.drawBackground(g);
        if (this.buttons != null) {
            for (int i3 = 0; i3 < this.buttons.size(); i3++) {
                MenuItem menuItem = (MenuItem) this.buttons.get(i3);
                menuItem.drawAt(g, menuItem.posX, menuItem.posY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.drawAt(g, this.rightButton.posX, this.rightButton.posY);
        }
        HudScreen.drawSimpleMenu(g, MainCanvas.screenWidth - 78, 4 + GameView.menuY);
        // An effect is drawn only when it is neither active nor paused, the same condition reset
        // uses to step it.
        for (int i3 = 0; i3 < effects.size(); i3++) {
            Effect effect = (Effect) effects.get(i3);
            if (effect != null && !effect.active && !effect.paused) {
                effect.draw(g);
            }
        }
    }

    public final void drawEntry(ScreenGraphics g, Contact entry, int i, int i2, int i3, int i4) {
        if (entry != null) {
            g.setColor(-2573687);
            UiRenderer.drawCornerFrame(g, i, i2, i4, this.spacing);
            entry.group.drawIcon(g, i + 4 + (this.iconSize / 2), i2 + 4 + (this.iconSize / 2), this.iconSize);
            // rowYOffset is 0 only in pointer mode, so names appear only there, with one line
            // every 12 pixels.
            if (this.rowYOffset == 0 && this.wrappedLines[i3] != null) {
                int i5 = i2 + 5;
                for (int i6 = 0; i6 < this.wrappedLines[i3].length; i6++) {
                    Fonts.fontSmall.drawText(g, this.wrappedLines[i3][i6], i + 2 + 33, i5, 0);
                    i5 += 12;
                }
            }
            int i7 = i;
            if (!GameMain.hasPointer) {
                // Without a pointer the value columns shift 10 pixels left of the row frame.
                i7 = (this.originX + 10) - 10;
            }
            UiRenderer.iconSheet.draw(8, i7 + this.columnOffsets[1] + 2, i2 + 2 + this.rowYOffset, 0, 0, g);
            UiRenderer.drawStyledText(g, new StringBuffer().append(entry.group.currentBid).toString(), i7 + this.columnOffsets[1] + 15, i2 + 3 + this.rowYOffset, 0, (byte) 5);
            Fonts fontRenderer = Fonts.fontDefault;
            if (GameMain.smallScreen) {
                fontRenderer = Fonts.FontRenderer;
            }
            // A secondsLeft of -1 is drawn as GameStrings.noBuyoutLabel in the time column rather
            // than as a countdown.
            if (entry.group.secondsLeft == -1) {
                Fonts.fontNumbers.drawText(g, GameStrings.noBuyoutLabel, i7 + this.columnOffsets[3] + ((i4 - this.columnOffsets[3]) / 2), i2 + 13, 2);
            } else {
                fontRenderer.drawText(g, PlayScreen.formatTime(entry.group.secondsLeft), i7 + this.columnOffsets[3] + ((i4 - this.columnOffsets[3]) / 2), i2 + 13, 2);
            }
            if (entry.group.buyoutPrice > 0) {
                UiRenderer.iconSheet.draw(8, i7 + this.columnOffsets[2] + 2, i2 + 2 + this.rowYOffset, 0, 0, g);
                UiRenderer.drawStyledText(g, new StringBuffer().append(entry.group.buyoutPrice).toString(), i7 + this.columnOffsets[2] + 15, i2 + 3 + this.rowYOffset, 0, (byte) 5);
            } else {
                Fonts.FontRenderer.drawText(g, "---", i7 + this.columnOffsets[2] + 26, i2 + 13, 2);
            }
            if (GameMain.hasPointer) {
                // With time left, or when the row is not the local player's, the bid button shows;
                // otherwise the local player's expired row shows receive.
                if (entry.group.secondsLeft > 0 || entry.visibility == 0) {
                    ((MenuItem) this.bidButtons.get(i3)).drawFrame(g);
                } else if (entry.visibility == 1) {
                    ((MenuItem) this.autoBidButtons.get(i3)).drawFrame(g);
                }
                if (entry.group.buyoutPrice > 0) {
                    ((MenuItem) this.watchButtons.get(i3)).drawFrame(g);
                }
            }
            // An expired marker appears once the countdown reaches zero, excluding the -1 case.
            if (entry.group.secondsLeft <= 0 && entry.group.secondsLeft != -1) {
                g.drawImage(UiRenderer.expiredIcon, i + this.iconSize + 8, i2 + 1, 0);
            }
        }
    }

    public final void drawHighlight(ScreenGraphics g, int i, int i2, int i3) {
        g.setColor(-4840926);
        // The outline is offset by selectedRow × row pitch and is one pixel larger than the row.
        g.drawRect(i - 1, i2 + (this.selectedRow * (this.spacing + this.rowGap)), i3 + 1, this.spacing + 1);
    }

    public final void drawTitle(ScreenGraphics g) {
        UiRenderer.drawScrollPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 5, this.originY + 12, (this.width - 10), 16);
        // Each header is centred in its column, and the short labels are used in pointer mode.
        UiRenderer.drawTextEdged(g, GameMain.hasPointer ? GameStrings.statusShortLabel : GameStrings.statusLabel, this.originX + this.columnOffsets[0] + ((this.columnOffsets[1] - this.columnOffsets[0]) / 2), this.originY + 14, 2, 6, 5);
        UiRenderer.drawTextEdged(g, GameMain.hasPointer ? GameStrings.bidShortLabel : GameStrings.bidLabel, this.originX + this.columnOffsets[1] + ((this.columnOffsets[2] - this.columnOffsets[1]) / 2), this.originY + 14, 2, 6, 5);
        UiRenderer.drawTextEdged(g, GameMain.hasPointer ? GameStrings.timeShortLabel : GameStrings.timeLabel, this.originX + this.columnOffsets[2] + ((this.columnOffsets[3] - this.columnOffsets[2]) / 2), this.originY + 14, 2, 6, 5);
        // The last column is centred on the remaining width, then nudged 5 pixels left.
        UiRenderer.drawTextEdged(g, GameMain.hasPointer ? GameStrings.buyoutShortLabel : GameStrings.buyoutLabel, this.originX + this.columnOffsets[3] + ((this.width - this.columnOffsets[3]) / 2) + -5, this.originY + 14, 2, 6, 5);
    }

    public final void updateSlots() {
        this.scrollArea.updateY();
        if (GameMain.hasPointer) {
            if (this.leftButton != null) {
                // A soft button with no on-screen position is triggered by a tap in its strip
                // above the bottom edge: left 2 × lineHeight wide at x 0, right flush with the
                // screen's right edge, centre on centerX.
                if (this.leftButton.isPositioned()) {
                    this.leftButton.updateInput();
                } else if (GameMain.isTapInside(0, (MainCanvas.screenHeight - GameMain.topBarHeight) - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.updateInput();
                } else if (GameMain.isTapInside(MainCanvas.screenWidth - (GameMain.lineHeight << 1), (MainCanvas.screenHeight - GameMain.topBarHeight) - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.centerButton != null) {
                if (this.centerButton.isPositioned()) {
                    this.centerButton.updateInput();
                } else if (GameMain.isTapInside(MainCanvas.centerX - GameMain.lineHeight, (MainCanvas.screenHeight - GameMain.topBarHeight) - 5, GameMain.lineHeight << 1, GameMain.topBarHeight + 10)) {
                    this.centerButton.activate();
                }
            }
        }
        if (this.buttons != null) {
            for (int i2 = 0; i2 < this.buttons.size(); i2++) {
                ((MenuItem) this.buttons.get(i2)).updateInput();
            }
        }
        for (int i3 = 0; i3 < this.entries.size(); i3++) {
            Contact entry = (Contact) this.entries.get(i3);
            // Hover follows a stricter test than drawing: bid and buyout only while time remains,
            // receive only for the local player's rows.
            if (entry.group.secondsLeft > 0) {
                ((MenuItem) this.bidButtons.get(i3)).updateHover(this.scrollArea.target);
                if (entry.group.buyoutPrice > 0) {
                    ((MenuItem) this.watchButtons.get(i3)).updateHover(this.scrollArea.target);
                }
            } else if (entry.visibility == 1) {
                ((MenuItem) this.autoBidButtons.get(i3)).updateHover(this.scrollArea.target);
            }
        }
        if (GameMain.pointerReleased && this.entries.size() > 0
                && GameMain.isPointerInside(this.originX, this.originY + this.cursorY, this.width, this.listHeight)) {
            // Clearing the flag consumes the tap so no other handler sees it.
            GameMain.pointerReleased = false;
            // Maps the tap to a row using the scroll offset. For example, pointerY 150, list top
            // 75 and target 10 give (75 + 10) / 40 = row 2.
            int i = ((GameMain.pointerY - (this.originY + this.cursorY)) + this.scrollArea.target) / (this.spacing + this.rowGap);
            if (i >= 0 && i < this.entries.size()) {
                // first tap selects the row, a second tap on it opens it
                if (this.selectedRow != i) {
                    this.selectedRow = i;
                    return;
                }
                onSelect();
            }
        }
    }

    public final void rebuildScrollArea() {
        // The scroll range is the total row height minus the visible height plus padding; a result
        // of zero or less means no scrolling.
        int i = this.entries.size() * (this.spacing + this.rowGap) - this.listHeight + this.padding;
        this.scrollArea = new DragScroller(this.originX + 10, this.originY + this.cursorY, this.width - 20, this.listHeight, i, true);
        // Centres the selected row in the list, in the same way as row pitch × (row + 1) minus
        // half the list height.
        this.scrollArea.setPosition(((this.selectedRow + 1) * (this.spacing + this.rowGap)) - (this.listHeight / 2));
    }

    public final void reset() {
        super.reset();
        if (GameMain.lastTickMillis - this.lastTickTime >= 1000) {
            // Advancing by exactly 1000 rather than jumping to now means one second is consumed
            // per call, so missed seconds are caught up over later frames.
            this.lastTickTime += 1000;
            for (int i = 0; i < this.entries.size(); i++) {
                Contact contact = (Contact) this.entries.get(i);
                // Only positive counts are decremented, so 0 (expired) and -1 keep their meaning.
                if (contact.group.secondsLeft > 0) {
                    contact.group.secondsLeft--;
                }
            }
        }
        for (int i2 = 0; i2 < effects.size(); i2++) {
            Effect effect = (Effect) effects.get(i2);
            if (effect != null && !effect.active && !effect.paused) {
                effect.step();
            }
        }
    }

    /**
     * b is the entry key, s the top bidder's player id, i the new bid and i2 the new remaining
     * seconds; only the first entry whose key matches is updated.
     */
    public final void updateBid(byte b, short s, int i, int i2) {
        new StringBuffer().append("id = ").append((int) b).append(" Set new value dau gia = ").append(i).append(" time = ").append(i2);
        for (int i3 = 0; i3 < this.entries.size(); i3++) {
            Contact contact = (Contact) this.entries.get(i3);
            if (contact.key == b) {
                // visibility 1 marks rows where the local player leads; it decides button style,
                // the receive option and hover.
                if (s == GameView.localPlayer.playerId) {
                    contact.visibility = 1;
                    ((MenuItem) this.bidButtons.get(i3)).setStyleRight();
                } else {
                    contact.visibility = 0;
                    ((MenuItem) this.bidButtons.get(i3)).resetStyle((byte) 0);
                }
                contact.group.currentBid = i;
                contact.group.secondsLeft = i2;
                return;
            }
        }
    }

    public static void addEffect(String str, int i, int i2, Sprite sprite) {
        Pursuit effect = new Pursuit(str, i, i2, 10, sprite, 8);
        // The new effect goes into a free slot if GameView finds one; a result equal to the size
        // means none was found, so it is appended.
        int indexOfFreeSlot = GameView.indexOfFreeSlot(effects);
        if (indexOfFreeSlot == effects.size()) {
            effects.add(effect);
        } else {
            effects.set(effect, indexOfFreeSlot);
        }
    }

    public static void clears() {
        // After this, effects stays null until initEffects runs, and addEffect, drawPanel and
        // reset all read it.
        instance = null;
        effects = null;
    }

    static {
        Static.regClass(122);
        cinitclone();
    }
}
