/*
 * Shows a scrollable panel of entries, each carrying a badge and one row button whose label and
 * action id depend on the badge kind. The constructor sizes the panel and builds the row buttons,
 * with the list index as each button's parameter. render and drawEntry paint the frame, the input
 * field, the rows near the visible area and the selection cursor. updateHover repositions the row
 * buttons each frame and maps pointer taps to rows: the first tap selects a row and a second tap
 * on it calls onConfirm. onRelease sends a request for action 8, and setValueById writes a new
 * value into the matching badge.
 */
package game26;

public final class ItemListPanel4 extends ItemListScreen {

    /**
     * Reset to null by clears().
     */
    public static ItemListPanel4 instance;

    static {
        // Registers the class id and then runs cinitclone, so both steps happen once, when the
        // class is first initialised.
        Static.regClass(121);
        cinitclone();
    }

    // instance references for screen state
    private ObjectList rows = new ObjectList();
    /**
     * Holds the first nonzero boxWidth among the row buttons; drawEntry subtracts it when
     * centering badges on touch screens.
     */
    private int firstRowKey = 0;
    /**
     * Bounds are set in the constructor, the value is synced in update, and it is drawn only when
     * the list can scroll.
     */
    private Gauge5 scrollIndicator = new Gauge5();

    /**
     * Width reserved for a badge, used for centering in drawEntry and as the clip width of the
     * selected badge.
     */
    private int nameWidth = 93;

    public ItemListPanel4(ObjectList list) {
        super((byte) 0, list, Strings.panelTitle, 200, 180);

        // narrow and re-center the panel on non-touch screens
        if (PirateGame.hasPointerEvents == false) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.x = LoopCanvas.centerX - (this.width / 2);
        }
        // rowOffset is the list's top relative to y, padding is the row pitch, and listHeight is
        // what remains after the list top and a 10 px bottom margin; a height of 180 would give
        // 135.
        this.rowOffset = 35;
        this.padding = 53;
        this.listHeight = (this.height - this.rowOffset) - 10;
        // Clears the buttons list so only the buttons added below are updated, drawn and arranged.
        this.buttons.clear();
        if (PirateGame.hasPointerEvents == false) {
            this.buttons.add(this.okButton);
        }
        // On touch devices the input field is only positioned and is kept out of buttons; without
        // touch it joins buttons so arrangeButtons lays it out.
        if (PirateGame.hasPointerEvents) {
            // input field on touch devices
            int fieldMargin = 16;
            this.inputField.setLayout(
                    (this.x + 20) + this.width - 36,
                    this.y + fieldMargin + 8,
                    GameScreen.fontSmall, "");
        } else {
            this.buttons.add(this.inputField);
        }
        // The default action offered by the onConfirm menu; the -1 parameter names no row.
        this.actionButton.actionId = 7;
        this.actionButton.actionParam = -1;
        for (int i = 0; i < this.entries.size(); i++) {
            ChatMessage entry = (ChatMessage) this.entries.get(i);
            ActionButton button;
            // Kind 0 gets a view button (action 7), kind 1 a receive button (action 8, which
            // onRelease turns into a request), and any other kind a received button (action 9).
            if (entry.badge.kind == 0) {
                button = new ActionButton(Strings.viewLabel, 7, i, this);
            } else if (entry.badge.kind == 1) {
                button = new ActionButton(Strings.receiveLabel, 8, i, this);
                button.setLeftAligned();
            } else {
                button = new ActionButton(Strings.receivedLabel3, 9, i, this);
                button.setRightAligned();
            }
            // Row i's button sits at x+150 and 39 px below its row top, so row 1 lands at y + 35 +
            // 53 + 39 = y + 127.
            button.setLayout(
                    this.x + 150,
                    (this.y + this.rowOffset) + (this.padding * i) + 28 + 11,
                    InterfaceDrawer.buttonFont,
                    button.label);
            this.rows.add(button);
            // Only the first nonzero width is kept, so later rows do not change the badge
            // centering.
            if (this.firstRowKey == 0) {
                this.firstRowKey = button.boxWidth;
            }
        }
        arrangeButtons(this.buttons);
        int indicatorMargin = 20;
        // Puts the indicator 20 px inside the right edge plus padding16, starting one pixel above
        // the list top, with length listHeight minus padding16.
        this.scrollIndicator.setBounds(
                (this.x + this.width) - indicatorMargin + this.padding16,
                (this.y + this.rowOffset) - 1,
                this.listHeight - this.padding16);
    }

    @Override
    public void onRelease(int actionId, int actionParam) {
        switch (actionId) {
            case 8:
                // Records the row and sends the badge id, cast to short; after the switch,
                // super.onRelease still handles every action id, including 8.
                this.selectedRow = actionParam;
                ChatMessage entry8 = (ChatMessage) this.entries.get(this.selectedRow);
                PacketSender2.getInstance().sendAccumulatedCost((short) entry8.badge.id);
        }
        super.onRelease(actionId, actionParam);
    }

    @Override
    public void onConfirm() {
        // Returns on an empty list before entries.get, which would otherwise be called with an
        // index that does not exist.
        if (this.entries.size() == 0) {
            return;
        }
        // The menu holds only actionButton (action 7) and opens only when the selected entry is
        // non-null.
        this.selectedEntry = (ChatMessage) this.entries.get(this.selectedRow);
        if (this.selectedEntry != null) {
            ObjectList menuList = new ObjectList();
            menuList.add(this.actionButton);
            PirateGame.dialogHost.openMenu(menuList, 2, Strings.menuLabel);
        }
    }

    @Override
    public void onOpen() {
        // The menu always opens, possibly empty; without touch input the selected row's own button
        // is added, so keypad users can still trigger view or receive.
        ObjectList menuList = new ObjectList();
        String title = Strings.optionsTitle;
        ActionButton button;
        if (this.entries.size() > 0) {
            this.selectedEntry = (ChatMessage) this.entries.get(this.selectedRow);
            if (this.selectedEntry != null && PirateGame.hasPointerEvents == false) {
                button = (ActionButton) this.rows.get(this.selectedRow);
                menuList.add(button);
            }
        }
        PirateGame.dialogHost.openMenu(menuList, 2, title);
    }

    @Override
    public void render(GraphicsWrapper graphics) {
        // The previous screen is painted first so this panel is drawn over it.
        if (this.previousScreen != null) {
            this.previousScreen.render(graphics);
        }
        if (PirateGame.mainScreen == PirateGame.noScreen) {
            return;
        }
        PirateGame.translateGraphics(graphics);
        // Rows start 20 px in from the left and are 40 px narrower than the panel, leaving a 20 px
        // margin on each side.
        int ENTRY_WIDTH_ADJUST = 40;
        drawFrame(graphics);

        // draw search input
        this.inputField.draw(graphics, this.inputField.x, this.inputField.y);

        int entryMarginLeft = 20;
        int entryY = this.y + this.rowOffset;
        int entryX = this.x + entryMarginLeft;
        drawHighlight(graphics);

        if (!this.showingImage) {
            // The cursor is skipped when no row is selected (negative index).
            if (this.selectedRow >= 0) {
                drawCursor(graphics, entryX, entryY - 1, this.width - ENTRY_WIDTH_ADJUST);
            }
            for (int i = 0; i < this.entries.size(); i++) {
                // A row is drawn while its scrolled top lies within one row pitch of the list's
                // top and bottom edges; with offset 0 and listHeight 135, rows 0 to 3 pass (53*3 -
                // 53 = 106) and row 4 does not (159).
                if (((entryY - this.scrollBar.offset) + this.padding >= this.rowOffset + this.y)
                        && ((entryY - this.scrollBar.offset) - this.padding <= (this.rowOffset + this.listHeight) + this.y)) {
                    ChatMessage entry = (ChatMessage) this.entries.get(i);
                    drawEntry(graphics, entry, entryX, entryY, i, this.width - ENTRY_WIDTH_ADJUST);
                }
                // entryY advances for skipped rows too, so each row keeps its index-based
                // position.
                entryY += this.padding;
            }
        } else {
            // While showingImage is set, a spinner replaces the rows; its frame advances every 6
            // ticks and wraps at frameCount.
            Animation anim = Dialog.spinner;
            int frameIndex = (PirateGame.frameCounter / 6) % Dialog.spinner.frameCount;
            anim.drawFrame(frameIndex, this.x + (this.width / 2), entryY + this.padding, 0, 3, graphics);
        }
        PirateGame.translateGraphics(graphics);
        // The indicator is drawn only when there is content to scroll.
        if (this.scrollBar.maxOffset > 0) {
            this.scrollIndicator.draw(graphics);
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                ActionButton button = (ActionButton) this.buttons.get(i);
                button.draw(graphics, button.x, button.y);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.draw(graphics, this.rightButton.x, this.rightButton.y);
        }
    }

    public void drawEntry(GraphicsWrapper graphics, ChatMessage entry, int x, int y, int entryIndex, int width) {
        if (entry == null) {
            return;
        }
        // A 59 px tall row background with a 22 px band along its top.
        graphics.setColor(-2573687);
        graphics.fillRect(x, y, width, 59);
        graphics.setColor(-5271191);
        graphics.fillRect(x + 2, y + 2, width - 4, 22);

        String titleText = Strings.extolLabel + " :";
        int textCenterX = this.x + (this.width / 2);
        InterfaceDrawer.drawOutlinedText(graphics, titleText, textCenterX - 2, y + 2, 1, 1, 7);

        // The badge value is formatted and suffixed with K, to the right of the centered title.
        String pointsText = PlayScreen.formatValue(entry.badge.value) + "K";
        Fonts.normalFont.drawText(graphics, pointsText, textCenterX + 2, y + 2, 0);

        int badgeY = y + 11;
        InterfaceDrawer.drawShadowTextStyled(graphics,
                Strings.rechargeAccumulatedLabel + " " + PlayScreen.formatValue(entry.badge.id) + "K " + Strings.extolLabel,
                x + (width / 2), badgeY + 2, 2, (byte) 5);

        // On touch screens the row button is drawn with the row; otherwise row buttons appear only
        // in the onOpen menu.
        if (PirateGame.hasPointerEvents) {
            ActionButton button = (ActionButton) this.rows.get(entryIndex);
            button.draw(graphics);
        }

        // center the badge, leaving room for the row button on touch screens
        int badgeX;
        // Centering example with a row width of 160: (160 - 93) / 2 = 33 without touch; with a 40
        // px row button, (160 - 93 - 40 - 5) / 2 = 11. A negative result is clamped to 0.
        if (PirateGame.hasPointerEvents) {
            badgeX = (width - this.nameWidth - this.firstRowKey - 5) / 2;
        } else {
            badgeX = (width - this.nameWidth) / 2;
        }
        if (badgeX < 0) {
            badgeX = 0;
        }
        int hoverTolerance = 16;
        // Only the selected row, and only while its badge, shifted by the scroll offset, fits
        // between the list top and the list bottom minus padding16, gets the hovered look; hovered
        // is rewritten on every draw, so other rows lose it.
        if ((this.selectedRow == entryIndex) && (((badgeY - this.scrollBar.offset) + hoverTolerance > this.y + this.rowOffset) && ((this.y + this.rowOffset) + this.listHeight) - this.padding16 > ((badgeY - this.scrollBar.offset) + hoverTolerance + 29))) {

            // The clip is limited to the badge box, one row pitch tall, before the hovered badge
            // and the highlight are drawn.
            graphics.setClip(x + badgeX, badgeY, this.nameWidth + 1, this.padding);

            // draw the selected badge
            entry.badge.hovered = true;
            entry.badge.draw(graphics, x + badgeX, badgeY + 2 + 14);
            drawHighlight(graphics);

        } else {
            entry.badge.hovered = false;
            entry.badge.draw(graphics, x + badgeX, badgeY + 2 + 14);
        }
    }

    /**
     * Outlines the selected row at selectedRow * padding below y; for example row 2 is drawn at y
     * + 106, 60 px tall, one pixel taller than the row background.
     */
    public void drawCursor(GraphicsWrapper graphics, int x, int y, int width) {
        graphics.setColor(-4840926);
        int lineMargin = 1;
        graphics.drawRect(x - lineMargin, y + (this.selectedRow * this.padding),
                width + lineMargin, 60);
    }

    // overrides ItemListScreen.drawFrame
    @Override
    public void drawFrame(GraphicsWrapper graphics) {
        int margin = 20;

        // margin + height - margin equals height, so the framed panel covers the full panel size.
        InterfaceDrawer.drawFramedPanel(graphics, this.x, this.y, this.width, margin + this.height - margin, 0);

        int headerHeight = 16;
        graphics.setColor(-805042);
        // A 16 px header band inset 20 px on both sides, starting 4 px above y + margin, with the
        // heading centered on it.
        graphics.fillRoundRect(this.x + margin, this.y + margin - 4,
                this.width - (margin * 2), headerHeight);

        int textY = (this.y + margin) - 2;
        int centerX = this.x + (this.width / 2);
        InterfaceDrawer.drawOutlinedText(graphics, this.heading, centerX, textY, 2, 6, 5);
    }

    // overrides ItemListScreen.update
    @Override
    public void update() {
        // After the base update, every badge is updated and the indicator takes the current scroll
        // offset and maximum.
        super.update();
        for (int i = 0; i < this.entries.size(); i++) {
            ChatMessage entry = (ChatMessage) this.entries.get(i);
            entry.badge.update();
        }
        this.scrollIndicator.setValue(this.scrollBar.offset, this.scrollBar.maxOffset);
    }

    // overrides ItemListScreen.updateHover
    @Override
    public void updateHover() {
        // Scroll tracking runs first, so the row positions below use the current offset.
        this.scrollBar.updateTrackingPrimary();
        int hitboxHeight;
        int hitboxWidth;
        // On touch screens, each soft button that is not positioned responds to a held pointer in
        // a bottom-edge region: left at x 0, right at screenWidth - 2*rowHeight, bottom centered;
        // each region is topBarHeight + 10 px tall, starting 5 px above the top bar height from
        // the bottom.
        if (PirateGame.hasPointerEvents) {
            int hitHeight;
            int hitWidth;
            int edgeOffset;
            if (this.leftButton != null) {
                if (this.leftButton.isPositioned()) {
                    this.leftButton.update();
                } else {
                    edgeOffset = 5;
                    hitWidth = PirateGame.rowHeight * 2;
                    hitHeight = PirateGame.topBarHeight + (edgeOffset * 2);
                    if (PirateGame.isPointerHeldIn(0, (LoopCanvas.screenHeight - PirateGame.topBarHeight) - edgeOffset, hitWidth, hitHeight)) {
                        this.leftButton.activate();
                    }
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.update();
                } else {
                    edgeOffset = 5;
                    hitWidth = PirateGame.rowHeight * 2;
                    hitHeight = PirateGame.topBarHeight + (edgeOffset * 2);
                    if (PirateGame.isPointerHeldIn((LoopCanvas.screenWidth - (PirateGame.rowHeight * 2)), (LoopCanvas.screenHeight - PirateGame.topBarHeight) - edgeOffset, hitWidth, hitHeight)) {
                        this.rightButton.activate();
                    }
                }
            }
            if (this.bottomButton != null) {
                if (this.bottomButton.isPositioned()) {
                    this.bottomButton.update();
                } else {
                    edgeOffset = 5;
                    hitboxWidth = PirateGame.rowHeight * 2;
                    hitboxHeight = PirateGame.topBarHeight + (edgeOffset * 2);
                    if (PirateGame.isPointerHeldIn(LoopCanvas.centerX - PirateGame.rowHeight, (LoopCanvas.screenHeight - PirateGame.topBarHeight) - edgeOffset, hitboxWidth, hitboxHeight)) {
                        this.bottomButton.activate();
                    }
                }
            }
        }

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                ActionButton button = (ActionButton) this.buttons.get(i);
                button.update();
            }
        }
        // Row buttons follow the scroll every frame at y + 35 + 53*i + 28 - offset, 11 px above
        // where the constructor first placed them.
        for (int i = 0; i < this.rows.size(); i++) {
            int entryY = this.y + this.rowOffset + (this.padding * i) + 18 + 10 - this.scrollBar.offset;
            ActionButton button = (ActionButton) this.rows.get(i);
            int rowX = this.x + 150;
            button.updateAt(rowX, entryY);
        }
        // A release inside the list is consumed by clearing pointerReleased. The row is (pointerY
        // - listTop + offset) / padding; 70 px below the top with offset 50 gives 120 / 53 = 2.
        // Out-of-range rows are ignored, the first tap only selects, and a tap on the selected row
        // confirms.
        if (PirateGame.pointerReleased && (this.entries.size() > 0) && PirateGame.isPointerAt(this.x, this.y + this.rowOffset, this.width, this.listHeight)) {
            PirateGame.pointerReleased = false;
            int yOffset = (PirateGame.pointerY - (this.y + this.rowOffset)) + this.scrollBar.offset;
            int selectedRow = yOffset / this.padding;
            if (selectedRow < 0 || selectedRow >= this.entries.size()) {
                return;
            }
            if (this.selectedRow != selectedRow) {
                this.selectedRow = selectedRow;
                return;
            }
            onConfirm();
        }
    }

    // overrides ItemListScreen.initLayout
    @Override
    public void initLayout() {
        // The scroll range is content height minus visible height plus 2; 5 entries with
        // listHeight 135 give 265 - 135 + 2 = 132, and short lists give a negative value.
        int totalHeight = (this.entries.size() * this.padding) - this.listHeight + 2;
        int scrollMargin = 20;
        // A new Scroller2 replaces the old one, so its offset starts from the setOffset call
        // below.
        this.scrollBar = new Scroller2(this.x + scrollMargin, this.y + PirateGame.topBarHeight,
                this.width - (scrollMargin * 2), this.listHeight, totalHeight, true);
        // Aims to put the bottom of the selected row at mid-list; row 2 with listHeight 135 gives
        // 159 - 67 = 92.
        this.scrollBar.setOffset(((this.selectedRow + 1) * this.padding) - (this.listHeight / 2));
    }

    /**
     * Only the first entry whose badge id matches is updated; if none matches, nothing changes.
     */
    public void setValueById(short id, int value) {
        for (int i = 0; i < this.entries.size(); i++) {
            ChatMessage entry = (ChatMessage) this.entries.get(i);
            if (entry.badge.id == id) {
                entry.badge.value = value;
                return;
            }
        }
    }


    public static void initStaticState() {
        // no static fields
    }

    /**
     * Called from the static initializer, after class registration.
     */
    public static void cinitclone() {
        Loader.addValue(66);
        initStaticState();
    }

    /**
     * Drops the static reference to any panel held in instance.
     */
    public static void clears() {
        instance = null;
    }


}
