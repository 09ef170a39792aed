/*
 * Shows a scrollable list of entries as 48-pixel cards, each with a weight line, a badge and its
 * own row button. The constructor builds one button per entry in slotList, with a label and action
 * (7, 8 or 9) chosen by the entry's badge kind. updateHover moves these buttons with the scroll
 * offset each tick, and drawEntry draws them only on pointer devices. A tap in the list selects a
 * row, and a second tap on the same row calls onConfirm. Action 7 opens a detail screen, actions 8
 * and 9 send the row's message id through Item, and every action then also reaches the parent's
 * onRelease.
 */
package game26;

public final class ItemListWindow extends ItemListScreen {

    public static ItemListWindow instance;

    /**
     * Number shown after the extol label in the header, taken from the constructor's sl argument.
     */
    private int slot = 0;
    /**
     * Holds one button per entry at the same index as entries, so highlightSlot, drawEntry and the
     * hit loop in updateHover can index it by row.
     */
    private ObjectList slotList = new ObjectList();
    /**
     * Stays 0 until the constructor copies the first row button's boxWidth into it; drawEntry
     * subtracts it when centring the badge on pointer devices.
     */
    private int slotHeight = 0;
    private ProgressBar scrollIndicator = new ProgressBar();
    /**
     * Space reserved for the badge when centring it, and the clip width for the selected badge;
     * set to 93 in the constructor.
     */
    private int slotTextWidth;

    public ItemListWindow(ObjectList items, int sl) {
        super((byte)0, items, Strings.rechargeAchievementLabel, 200, 180);
        this.slotTextWidth = 93;
        this.slot = sl;
        // Without pointer events the window is capped at 160 wide and recentred, so a width of 200
        // becomes 160 with posX = centerX - 80.
        if (!PirateGame.hasPointerEvents) {
            if (width > 160) width = 160;
            posX = LoopCanvas.centerX - width / 2;
        }
        // rowOffset is the gap from posY to the first row and padding is the row pitch. Drawing,
        // hit-testing and scrolling all rely on these values, and listHeight is what is left below
        // the first row minus a 10-pixel margin.
        rowOffset = 55;
        padding = 53;
        listHeight = height - rowOffset - 10;
        // The bottom row is rebuilt. Without pointer events it holds the ok button and the input
        // field; with them the input field is placed at the header's right end instead.
        buttons.clear();
        if (!PirateGame.hasPointerEvents) buttons.add(okButton);
        if (PirateGame.hasPointerEvents) {
            inputField.setLayout(posX + 20 + width - 36, posY + 16 + 8, GameScreen.fontSmall, "");
        } else {
            buttons.add(inputField);
        }
        // A param of -1 makes onRelease case 7 keep the current selectedRow instead of taking a
        // row index.
        actionButton.actionId = 7;
        actionButton.actionParam = -1;
        for (int i = 0; i < entries.size(); i++) {
            ChatMessage c = (ChatMessage) entries.get(i);
            ActionButton c2;
            // Badge kind 0 gives a view button (action 7), kind 1 gives a right-aligned receive
            // button (action 8), and any other kind gives a left-aligned received button (action
            // 9). Each carries its row index i as its param.
            if (c.badge.kind == 0) {
                c2 = new ActionButton(Strings.viewLabel, 7, i, this);
            } else if (c.badge.kind == 1) {
                c2 = new ActionButton(Strings.receiveLabel, 8, i, this);
                c2.setRightAligned();
            } else {
                c2 = new ActionButton(Strings.receivedLabel3, 9, i, this);
                c2.setLeftAligned();
            }
            // Buttons sit in a fixed column at posX + 150, 28 pixels below their row's top; row 2,
            // for example, lands at posY + 55 + 106 + 28 = posY + 189. updateHover repeats this
            // sum with the scroll offset subtracted.
            c2.setLayout(posX + 150, posY + rowOffset + padding * i + 28, InterfaceDrawer.buttonFont, c2.label);
            slotList.add(c2);
            if (slotHeight == 0) {
                slotHeight = c2.boxWidth;
            }
        }
        layoutBottomRow(buttons);
        // The indicator runs down the right edge, starting one pixel above the first row.
        scrollIndicator.setBounds(posX + width - 20 + padding16, posY + rowOffset - 1, listHeight - padding16);
    }

    /**
     * Switches a row's button to the received state (action 9, left-aligned), the same state the
     * constructor gives non-0/1 badge kinds; slot must be a valid index into slotList.
     */
    public void highlightSlot(byte slot) {
        ActionButton c = (ActionButton) slotList.get(slot);
        c.label = Strings.receivedLabel3;
        c.actionId = 9;
        c.setLeftAligned();
    }

    @Override
    public void onRelease(int action, int arg) {
        switch (action) {
            case 7:
                // Only the shared actionButton passes -1; row buttons pass their own index.
                if (arg != -1) selectedRow = arg;
                ChatMessage c = (ChatMessage) entries.get(selectedRow);
                new EntryDetailScreen(kind, c).show(PirateGame.rootScreen);
                break;
            case 8:
                selectedRow = arg;
                c = (ChatMessage) entries.get(selectedRow);
                // Only the low 8 bits of messageId are sent, so an id of 200 goes out as -56.
                Item.getInstance().sendByteWithOne((byte)c.messageId);
                break;
            case 9:
                selectedRow = arg;
                c = (ChatMessage) entries.get(selectedRow);
                Item.getInstance().sendByteWithOne((byte)c.messageId);
                break;
        }
        super.onRelease(action, arg);
    }

    @Override
    public void onConfirm() {
        // Does nothing on an empty list; otherwise offers only the shared view action under the
        // info title.
        if (entries.size() == 0) return;
        selectedEntry = (ChatMessage) entries.get(selectedRow);
        if (selectedEntry != null) {
            ObjectList c = new ObjectList();
            c.add(actionButton);
            PirateGame.popupMenu.open(c, 2, Strings.infoLabel);
        }
    }

    /**
     * On pointer devices, or with no entries, the menu opens with no items; otherwise it holds the
     * selected row's own button.
     */
    public void onOpen() {
        ObjectList c = new ObjectList();
        String title = Strings.menuLabel;
        if (entries.size() > 0) {
            selectedEntry = (ChatMessage) entries.get(selectedRow);
            if (selectedEntry != null && !PirateGame.hasPointerEvents) {
                c.add((ActionButton) slotList.get(selectedRow));
            }
        }
        PirateGame.popupMenu.open(c, 2, title);
    }

    @Override
    public void render(GraphicsWrapper g) {
        // The previous screen is painted first so this window overlays it; while the group screen
        // is active nothing of this window is drawn.
        if (previousScreen != null) previousScreen.render(g);
        if (PirateGame.activeScreen == PirateGame.groupScreen) return;
        PirateGame.translateGraphics(g);
        drawFrame(g);
        inputField.draw(g, inputField.x, inputField.y);
        int x = posX + 20;
        int y = posY + rowOffset;
        drawHighlight(g);
        if (!showingImage) {
            // The cursor is drawn before the rows, so the cards paint over its inside and leave
            // its outline showing.
            if (selectedRow >= 0) drawCursor(g, x, y - 1, width - 40);
            for (int i = 0; i < entries.size(); i++) {
                // A row is drawn when any part of it, allowing one row of slack on each side,
                // falls inside the list band after the scroll offset is applied.
                if (y - scrollBar.targetOffset + padding >= rowOffset + posY &&
                    y - scrollBar.targetOffset - padding <= rowOffset + listHeight + posY) {
                    drawEntry(g, (ChatMessage) entries.get(i), x, y, i, width - 40);
                }
                y += padding;
            }
        } else {
            // While showingImage is set a spinner replaces the rows; it steps one frame every 6
            // ticks and wraps at frameCount.
            Dialog.spinner.drawFrame(PirateGame.frameCounter / 6 % Dialog.spinner.frameCount, posX + width / 2, y + padding, 0,
                    3, g);
        }
        PirateGame.translateGraphics(g);
        // The indicator only appears when the content is taller than the list.
        if (scrollBar.maxOffset > 0) {
            scrollIndicator.draw(g);
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton c = (ActionButton) buttons.get(i);
                c.draw(g, c.x, c.y);
            }
        }
        if (rightButton != null) rightButton.draw(g, rightButton.x, rightButton.y);
    }

    public void drawEntry(GraphicsWrapper g, ChatMessage entry, int x, int y, int i, int w) {
        if (entry == null) return;
        g.setColor(-2573687);
        g.fillRect(x, y, w, 48);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, w - 4, 11);
        InterfaceDrawer.drawShadowTextStyled(g, Strings.rechargeAccumulatedLabel + " " +
                                                PlayScreen.formatNumber(entry.badge.weight) + " " + Strings.extolLabel,
                                             x + w / 2, y + 2, 2, (byte)5);
        if (PirateGame.hasPointerEvents) {
            ActionButton c = (ActionButton) slotList.get(i);
            c.draw(g);
        }
        int offset = 0;
        if (PirateGame.hasPointerEvents) {
            // The badge is centred in the card; on pointer devices the row button and a 5-pixel
            // gap are left out first. With w = 160 this gives (160 - 93) / 2 = 33, or (160 - 93 -
            // 40 - 5) / 2 = 11 when slotHeight is 40; a negative result is clamped to 0.
            offset = (w - slotTextWidth - slotHeight - 5) / 2;
        } else {
            offset = (w - slotTextWidth) / 2;
        }
        if (offset < 0) offset = 0;
        // The selected row's badge is drawn hovered and clipped only when the badge (16 down, 29
        // tall) lies fully inside the list band; otherwise it is drawn plain.
        if (selectedRow == i && y - scrollBar.targetOffset + 16 > posY + rowOffset &&
            y - scrollBar.targetOffset + 16 + 29 < posY + rowOffset + listHeight - padding16) {
            g.setClip(x + offset, y, slotTextWidth + 1, padding);
            entry.badge.hovered = true;
            entry.badge.draw(g, x + offset, y + 2 + 14);
            drawHighlight(g);
        } else {
            entry.badge.hovered = false;
            entry.badge.draw(g, x + offset, y + 2 + 14);
        }
    }

    public void drawCursor(GraphicsWrapper g, int x, int y, int w) {
        g.setColor(-4840926);
        // Outlines the selected row one pixel wider than the card and 49 tall; y is the list top,
        // and the row is found by selectedRow * padding.
        g.drawRect(x - 1, y + selectedRow * padding, w + 1, 49);
    }

    public void drawFrame(GraphicsWrapper g) {
        InterfaceDrawer.drawFramedPanel(g, posX, posY, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(posX + 20, posY + 16, width - 40, 16);
        InterfaceDrawer.drawOutlinedText(g, heading, posX + width / 2, posY + 18, 2, 6, 5);
        InterfaceDrawer.drawOutlinedText(g, Strings.extolLabel + " :", posX + width / 2 - 2, posY + 37, 1, 1, 7);
        // The formatted slot value sits just right of centre, paired with the label drawn just
        // left of it.
        Fonts.labelFont.draw(g, PlayScreen.formatNumber(slot), posX + width / 2 + 2, posY + 38, 0);
    }

    @Override
    public void update() {
        super.update();
        // Every badge's state is reset each tick, and drawEntry sets the hovered flag again for
        // the row being drawn.
        for (int i = 0; i < entries.size(); i++) {
            ChatMessage c = (ChatMessage) entries.get(i);
            c.badge.reset();
        }
        scrollIndicator.setValue(scrollBar.targetOffset, scrollBar.maxOffset);
    }

    @Override
    public void initLayout() {
        // Scroll range is the rows' total height minus the visible height plus 2, so 4 rows with
        // listHeight 115 give 212 - 115 + 2 = 99.
        int contentHeight = entries.size() * padding - listHeight + 2;
        scrollBar =
        new Scroller2(posX + 20, posY + PirateGame.topBarHeight, width - 40, listHeight, contentHeight, true);
        // Puts the selected row near mid-list, so row 0 with listHeight 115 asks for 53 - 57 = -4.
        scrollBar.setOffset((selectedRow + 1) * padding - listHeight / 2);
    }
    
    @Override
    public void updateHover() {
        scrollBar.updateTrackingPrimary();
        // On pointer devices each soft button either updates itself, if already positioned, or
        // activates when the pointer is held in its bottom zone (left corner, right corner or
        // centre). Each zone is rowHeight * 2 wide and starts 5 pixels above the top-bar height
        // from the screen bottom.
        if (PirateGame.hasPointerEvents) {
            if (leftButton != null) {
                if (leftButton.isPositioned()) {
                    leftButton.update();
                } else if (PirateGame.isPointerHeldIn(0, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5,
                                                      PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                    leftButton.activate();
                }
            }
            if (rightButton != null) {
                if (rightButton.isPositioned()) {
                    rightButton.update();
                } else if (PirateGame.isPointerHeldIn(LoopCanvas.screenWidth - (PirateGame.rowHeight << 1),
                                                      LoopCanvas.screenHeight - PirateGame.topBarHeight - 5,
                                                      PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                    rightButton.activate();
                }
            }
            if (centerButton != null) {
                if (centerButton.isPositioned()) {
                    centerButton.update();
                } else if (PirateGame.isPointerHeldIn(LoopCanvas.centerX - PirateGame.rowHeight,
                                                      LoopCanvas.screenHeight - PirateGame.topBarHeight - 5,
                                                      PirateGame.rowHeight << 1, PirateGame.topBarHeight + 10)) {
                    centerButton.activate();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton c = (ActionButton) buttons.get(i);
                c.update();
            }
        }
        // Row buttons are moved to their scrolled positions every tick so their hit areas follow
        // the list.
        for (int i = 0; i < slotList.size(); i++) {
            int y = posY + rowOffset + padding * i + 28 - scrollBar.targetOffset;
            ActionButton c = (ActionButton) slotList.get(i);
            c.updateAt(posX + 150, y);
        }
        // a tap selects an entry; tapping the selected entry again confirms it
        if (PirateGame.pointerReleased && entries.size() > 0 &&
            PirateGame.isPointerAt(posX, posY + rowOffset, width, listHeight)) {
            // The release is consumed so later handlers in the same tick do not act on it again.
            PirateGame.pointerReleased = false;
            // Row from the pointer's distance below the list top plus the scroll offset, divided
            // by the row pitch: 60 pixels down with an offset of 50 gives 110 / 53 = row 2.
            int i = (PirateGame.pointerY - (posY + rowOffset) + scrollBar.targetOffset) / padding;
            if (i >= 0 && i < entries.size()) {
                if (selectedRow != i) {
                    selectedRow = i;
                } else {
                    onConfirm();
                }
            }
        }
    }
    
    public static void initStatics() {
    }
    static {
        // Runs once when the class is initialised, registering it and then calling cinitclone,
        // which registers a value and calls the empty initStatics.
        Static.regClass(118);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(114);
        initStatics();
    }

    public static void clears() {
        // Drops the static instance so the next use starts fresh.
        instance = null;
    }
}
