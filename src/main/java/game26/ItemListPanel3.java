/*
 * Shows a scrollable list of reward entries, each a ChatMessage carrying a badge, with one row
 * button per entry whose label and action id follow the badge tier: 7 to view, 8 to receive, 9 for
 * a row already received. The constructor builds the row buttons and lays out the header, the
 * bottom buttons and a side progress bar. update keeps that bar in step with the inherited
 * scroller, and initLayout builds the scroller from the entry count. updateHover moves the row
 * buttons with the scroll offset and turns a pointer release into a row selection, where a second
 * release on the same row opens the info menu through onConfirm. onRelease either opens a detail
 * panel or sends the entry's messageId as a byte, then passes the action to the base class.
 */
package game26;

/**
 * Panel listing earned rewards, each row with its badge and a view/receive button.
 */
public final class ItemListPanel3 extends ItemListScreen {

    /**
     * Shared static reference, which clearStatics resets to null.
     */
    public static ItemListPanel3 instance;

    /**
     * Number shown as a rank name beside the ruby label in the header that drawFrame draws.
     */
    private int category = 0;
    /**
     * Holds one ActionButton per entry, in the same order as entries, so index i in either list
     * names the same row; drawEntry, selectRow and onOpen all index it by row.
     */
    private ObjectList rowButtons;
    /**
     * Holds the boxWidth of the first row button with a nonzero width, or 0 until there is one;
     * drawEntry subtracts it when centring the badge on touch devices so the badge clears the
     * button.
     */
    private int firstButtonId;
    /**
     * Side bar showing the scroll position; the constructor sets its bounds once and update copies
     * the scroller's offsets into it.
     */
    private ProgressBar scrollBar34;
    /**
     * Width of the badge area, used both to centre the badge and to size the clip rectangle in
     * drawEntry.
     */
    private int labelWidth;

    /**
     * Creates a reward list panel.
     *
     * @param items reward entries to list
     * @param category value shown in the panel header
     */
    public ItemListPanel3(ObjectList items, int category) {
        super((byte) 0, items, Strings.rubyEarnedLabel, 200, 180);
        this.rowButtons = new ObjectList();
        this.firstButtonId = 0;
        this.scrollBar34 = new ProgressBar();

        this.labelWidth = 93;

        this.category = category;

        // Without pointer input the panel is capped at 160 wide and recentred on the canvas; for
        // example, a width of 200 becomes 160 and x becomes centerX - 80.
        if (!PirateGame.hasPointerEvents) {
            if (this.width > 160) {
                this.width = 160;
            }

            this.x = LoopCanvas.centerX - this.width / 2;
        }

        // Rows start 55 below the panel top and each row is 53 tall; listHeight is the space left
        // below the first row, less 10, so a height of 180 gives 115.
        this.rowOffset = 55;
        this.padding = 53;

        this.listHeight = this.height - this.rowOffset - 10;

        // The bottom buttons are rebuilt from scratch: OK and the input field are added for key
        // input only, while with pointer events the input field is instead placed at the right end
        // of the title strip.
        this.buttons.clear();

        if (!PirateGame.hasPointerEvents) {
            this.buttons.add(okButton);
        }

        if (PirateGame.hasPointerEvents) {
            inputField.setLayout(x + 20 + this.width - 36, y + 16 + 8, GameScreen.fontSmall, "");
        } else {
            this.buttons.add(inputField);
        }

        // The context-menu button runs the view action, and a param of -1 tells onRelease to keep
        // the current selectedRow rather than overwrite it.
        actionButton.actionId = 7;
        actionButton.actionParam = -1;

        // Tier 0 gets a View button (action 7), tier 1 a right-aligned Receive button (action 8),
        // and any other tier a left-aligned Received button (action 9); the row index becomes the
        // action param.
        for (int i = 0; i < entries.size(); i++) {
            ActionButton btn;

            ChatMessage badge = (ChatMessage) entries.get(i);

            if (badge.badge.tier == 0) {
                btn = new ActionButton(Strings.viewLabel, 7, i, this);
            } else if (badge.badge.tier == 1) {
                btn = new ActionButton(Strings.receiveLabel, 8, i, this);
                btn.setRightAligned();
            } else {
                btn = new ActionButton(Strings.receivedLabel3, 9, i, this);
                btn.setLeftAligned();
            }

            // Each button sits 150 right of the panel and 28 into its row, so row 2 lands at y +
            // 55 + 106 + 28 = y + 189 before scrolling; updateHover later shifts it by the scroll
            // offset.
            btn.setLayout(x + 150, y + rowOffset + (padding * i) + 28, InterfaceDrawer.font117, btn.label);

            rowButtons.add(btn);

            // A button with zero width leaves the field at 0, so the next button is tried.
            if (firstButtonId == 0) {
                firstButtonId = btn.boxWidth;
            }
        }

        layoutBottomRow(this.buttons);

        scrollBar34.setBounds(x + this.width - 20 + padding16, y + rowOffset - 1, listHeight - padding16);
    }

    /**
     * Marks a row as received by switching its button to the Received label, action 9 and left
     * alignment, the same as rows built for tiers other than 0 and 1. The row must index an
     * existing button.
     */
    public final void selectRow(byte row) {
        ActionButton i = ((ActionButton) rowButtons.get((int) row));
        i.label = Strings.receivedLabel3;
        i.actionId = 9;
        i.setLeftAligned();
    }

    /**
     * View opens an AuctionDetailPanel for the entry on the game screen; receive and received both
     * select the row and send its messageId through sendByteWithOne2. After the switch, the base
     * class handles the action as well.
     */
    public final void onRelease(int actionId, int actionParam) {
        switch (actionId) {
        case 7: {
            // A param of -1 comes from the context-menu button, which acts on the row that is
            // already selected.
            if (actionParam != -1) {
                this.selectedRow = actionParam;
            }

            ChatMessage i = (ChatMessage) entries.get(selectedRow);

            (new AuctionDetailPanel(index, i)).enter(PirateGame.gameScreen);

            break;
        }
        case 8: {
            this.selectedRow = actionParam;

            ChatMessage i = (ChatMessage) entries.get(selectedRow);

            PacketSender2 s = PacketSender2.getInstance();
            int ord = i.messageId;
            // The byte cast keeps only the low 8 bits, so an id of 300 is sent as 44.
            s.sendByteWithOne2((byte) ord);

            break;
        }
        case 9: {
            this.selectedRow = actionParam;

            ChatMessage i = (ChatMessage) entries.get(selectedRow);

            PacketSender2 s = PacketSender2.getInstance();
            int ord = i.messageId;
            s.sendByteWithOne2((byte) ord);

            break;
        }
        }
        super.onRelease(actionId, actionParam);
    }

    /**
     * Opens the info context menu holding only the view action button; it does nothing when the
     * list is empty or the selected entry is null.
     */
    public final void onConfirm() {
        if (entries.size() == 0) {
            return;
        }

        selectedEntry = (ChatMessage) entries.get(selectedRow);

        if (selectedEntry == null) {
            return;
        }

        ObjectList items = new ObjectList();

        items.add(actionButton);

        PirateGame.contextMenu.open(items, 2, Strings.infoLabel);
    }

    /**
     * Opens a menu titled with the menu label; on key devices it holds the selected row's own
     * button, and otherwise, or when the list is empty, it opens with no items.
     */
    public final void onOpen() {
        ObjectList items = new ObjectList();

        String title = Strings.menuLabel;

        if (entries.size() > 0) {

            selectedEntry = (ChatMessage) entries.get(selectedRow);

            if (selectedEntry != null && !PirateGame.hasPointerEvents) {
                ActionButton btn = ((ActionButton) rowButtons.get(selectedRow));

                items.add(btn);
            }
        }

        PirateGame.contextMenu.open(items, 2, title);
    }

    /**
     * Draws the reward list panel.
     */
    public final void render(GraphicsWrapper graphics) {

        // The previous screen is drawn first so this panel appears over it, and no part of the
        // panel is drawn while the chat panel is the main screen.
        if (previousScreen != null) {
            previousScreen.render(graphics);
        }

        if (PirateGame.mainScreen == PirateGame.chatPanel) {
            return;
        }

        PirateGame.translateGraphics(graphics);

        drawFrame(graphics);

        inputField.draw(graphics, inputField.x, inputField.y);

        final int ox = x + 20;
        int oy = y + rowOffset;

        drawHighlight(graphics);

        // While showingImage is set, a spinner replaces the rows and advances one frame every 6
        // frame counts.
        if (!showingImage) {

            if (selectedRow >= 0) {
                drawCursor(graphics, ox, oy - 1, width - 40);
            }

            for (int i = 0; i < entries.size(); i++) {
                // Only rows within one row height of the visible list window are drawn, but oy
                // advances for skipped rows too so later rows keep their positions.
                if (oy - scrollBar.targetOffset + padding >= rowOffset + y && oy - scrollBar.targetOffset - padding <= rowOffset + listHeight + y) {
                    drawEntry(graphics, (ChatMessage) entries.get(i), ox, oy, i, width - 40);
                }

                oy += padding;
            }
        } else {
            Dialog.spinner.drawFrame(PirateGame.frameCounter / 6 % Dialog.spinner.frameCount, x + width / 2, oy + padding, 0, 3, graphics);
        }

        PirateGame.translateGraphics(graphics);

        // The side bar appears only when the content is taller than the list window.
        if (scrollBar.maxOffset > 0) {
            scrollBar34.draw(graphics);
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                final ActionButton btn = (ActionButton) buttons.get(i);
                btn.draw(graphics, btn.x, btn.y);
            }
        }

        if (fireImages != null) {
            fireImages.draw(graphics, fireImages.x, fireImages.y);
        }
    }

    /**
     * Draws one reward row with its title and badge.
     */
    public final void drawEntry(GraphicsWrapper graphics, final ChatMessage e, int x, int y, int index, int width) {
        // Each row is a 48-tall tan box with a darker title strip; the title joins the ruby earned
        // label, the rank name of the badge level and the ruby label, and the badge is centred in
        // the width that remains.
        if (e == null) {
            return;
        }

        graphics.setColor(0xFFD8BA89);
        graphics.fillRect(x, y, width, 48);

        graphics.setColor(0xFFAF9169);
        graphics.fillRect(x + 2, y + 2, width - 4, 11);

        final String tre = Strings.rubyEarnedLabel + " " + TextUtil.rankName(e.badge.level) + " " + Strings.rubyLabel;

        InterfaceDrawer.drawShadowTextStyled(graphics, tre, x + width / 2, y + 2, 2, (byte) 5);

        int labelWidth = this.labelWidth;

        // On touch devices the row button is drawn inside the row here, because it is not in the
        // bottom button list.
        if (PirateGame.hasPointerEvents) {
            ActionButton btn = ((ActionButton) rowButtons.get(index));
            btn.drawAtPosition(graphics);
        }

        int ox;

        // Center the badge, leaving room for the row button on touch devices
        if (PirateGame.hasPointerEvents) {
            // With a row width of 160 and a 40-wide button this gives (160 - 93 - 40 - 5) / 2 =
            // 11; without pointer events a row width of 120 gives (120 - 93) / 2 = 13.
            ox = (((width) - labelWidth) - firstButtonId - 5) / 2;
        } else {
            ox = (width - labelWidth) / 2;
        }

        // Narrow rows produce a negative offset, and clamping it keeps the badge at the row's left
        // edge.
        if (ox < 0) {
            ox = 0;
        }

        // The hovered look is used only for the selected row, and only while the badge, which
        // spans 16 to 45 below the scrolled row top, lies strictly inside the list window; a badge
        // near an edge is drawn plain.
        if (this.selectedRow == index && (y - scrollBar.targetOffset + 16 > this.y + rowOffset && y - scrollBar.targetOffset + 16 + 29 < this.y + rowOffset + listHeight - padding16)) {
            // The clip is labelWidth + 1 wide and one row tall, starting at the badge's left edge.
            graphics.setClip(x + ox, y, labelWidth + 1, padding);

            e.badge.hovered = true;
            e.badge.draw(graphics, x + ox, y + 2 + 14);

            drawHighlight(graphics);
        } else {
            e.badge.hovered = false;
            e.badge.draw(graphics, x + ox, y + 2 + 14);
        }
    }

    /**
     * The outline is 49 tall, one more than the 48-tall row box, and sits selectedRow rows below
     * the y the caller passes.
     */
    public final void drawCursor(GraphicsWrapper graphics, int x, int y, int width) {
        graphics.setColor(0xFFB62222);

        graphics.drawRect(x - 1, y + (selectedRow * padding), width + 1, 49);
    }

    /**
     * Draws the panel frame with title.
     */
    public final void drawFrame(GraphicsWrapper graphics) {
        // Draws the frame, then a rounded title strip with the heading, and below it the ruby
        // label followed by the rank name of category.
        InterfaceDrawer.drawFramedPanel(graphics, x, y, width, height, 0);

        graphics.setColor(0xFFF3B74E);
        graphics.fillRoundRect(x + 20, y + 16, width - 40, 16);

        InterfaceDrawer.drawOutlinedText(graphics, heading, x + width / 2, y + 18, 2, 6, 5);

        InterfaceDrawer.drawOutlinedText(graphics, Strings.rubyLabel + " :", x + width / 2 - 2, y + 37, 1, 1, 7);

        Fonts.font.drawString(graphics, TextUtil.rankName(category), x + width / 2 + 2, y + 38, 0);
    }

    /**
     * Every badge animates on every tick, including rows that are not drawn, and the side bar
     * mirrors the scroller's target and maximum offsets.
     */
    public final void update() {
        super.update();

        for (int i = 0; i < entries.size(); i++) {
            ChatMessage badge = (ChatMessage) entries.get(i);

            badge.badge.update();
        }

        scrollBar34.setValue(scrollBar.targetOffset, scrollBar.maxOffset);
    }

    /**
     * Handles pointer input for the bottom buttons, the row buttons and row selection.
     */
    public final void updateHover() {
        scrollBar.updateTrackingPrimary();

        if (PirateGame.hasPointerEvents) {

            // On touch devices each optional image button (left, right or centre) updates once it
            // is positioned; before that, holding the pointer in its zone along the bottom edge,
            // two row heights wide, activates it.
            if (moveImages != null) {
                if (moveImages.isPositioned()) {
                    moveImages.update();
                } else {
                    if (PirateGame.isPointerHeldIn(0, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight * 2, PirateGame.topBarHeight + 10)) {
                        moveImages.activate();
                    }
                }
            }

            if (fireImages != null) {
                if (fireImages.isPositioned()) {
                    fireImages.update();
                } else {
                    if (PirateGame.isPointerHeldIn(LoopCanvas.screenWidth - PirateGame.rowHeight * 2, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight * 2, PirateGame.topBarHeight + 10)) {
                        fireImages.activate();
                    }
                }
            }

            if (otherImages != null) {
                if (otherImages.isPositioned()) {
                    otherImages.update();
                } else {
                    if (PirateGame.isPointerHeldIn(LoopCanvas.centerX - PirateGame.rowHeight, LoopCanvas.screenHeight - PirateGame.topBarHeight - 5, PirateGame.rowHeight * 2, PirateGame.topBarHeight + 10)) {
                        otherImages.activate();
                    }
                }
            }
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                final ActionButton btn = (ActionButton) buttons.get(i);
                btn.update();
            }
        }

        for (int i = 0; i < rowButtons.size(); i++) {
            // Uses the same layout as the constructor, shifted up by the scroll offset so the
            // buttons follow their rows.
            int oy = y + rowOffset + (padding * i) + 28 - scrollBar.targetOffset;

            ((ActionButton) rowButtons.get(i)).updateAt(x + 150, oy);
        }

        // Clearing pointerReleased consumes the release, so later handlers do not act on it again.
        if (PirateGame.pointerReleased && entries.size() > 0 && PirateGame.isPointerAt(x, y + rowOffset, width, listHeight)) {
            PirateGame.pointerReleased = false;

            // For example, a pointer 100 below the list top with an offset of 20 gives (100 + 20)
            // / 53 = 2 under integer division.
            int sel = ((PirateGame.pointerY - (y + rowOffset)) + scrollBar.targetOffset) / padding;

            if (sel >= 0 && sel < entries.size()) {
                if (selectedRow != sel) {
                    selectedRow = sel;
                } else {
                    onConfirm();
                }
            }
        }
    }

    public final void initLayout() {
        // The scroll range is the content height minus the window plus 2; for example, 5 entries
        // with a listHeight of 115 give 5 * 53 - 115 + 2 = 152.
        int maxOffset = entries.size() * padding - listHeight + 2;

        scrollBar = new Scroller2(x + 20, y + PirateGame.topBarHeight, width - 40, listHeight, maxOffset, true);

        // The starting offset centres the selected row in the window: with row 2 selected and a
        // listHeight of 115, 3 * 53 - 57 = 102.
        scrollBar.setOffset(((selectedRow + 1) * padding) - listHeight / 2);
    }

    public static void initStatic() {
    }

    public static void clearStatics() {
        instance = null;
    }

    public static void initClassData() {
        Loader.addValue(110);
        initStatic();
    }

    static {
        // Loading the class registers it and runs initClassData, which adds a loader value and
        // then calls initStatic.
        Static.regClass(115);
        initClassData();
    }

}
