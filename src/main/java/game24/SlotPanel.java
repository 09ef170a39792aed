/*
 * Shows a scrollable list of SocialEntry rows, each paired with its own ActionButton in slots at
 * the same index. The constructor picks the slot's action (7, 8 or 9) from entry.source.category.
 * onDrag treats the button's param as the row index, then opens an AuctionDetailScreen or sends a
 * claim. drawArrows does the per-frame input: it updates widgets and buttons, moves slot buttons
 * with the scroll offset and maps clicks to rows. drawWidgets draws the panel, visible rows,
 * cursor and scrollbar. reset refreshes each entry's source and keeps scrollBar30's thumb in step
 * with the scroll physics.
 */
package game24;

public final class SlotPanel extends ListPanel2 {

    // ---- configuration ----
    private int kind20;
    /**
     * Parallel to items: slot i belongs to row i, and its param is i.
     */
    private ObjectList slots;
    /**
     * Takes the boxWidth of the first slot whose width is non-zero; compact rows subtract it to
     * leave room for the button.
     */
    private int firstSlotId;
    private ScrollBar scrollBar30;
    /**
     * Width of the area where entry.source draws, used to centre and clip it.
     */
    private int labelWidth = 93;

    // ---- statics ----
    public static SlotPanel instance;

    static {
        Static.regClass(115);
        cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        IntegerRegistry.register(110);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }

    // ---- construction ----

    public SlotPanel(ObjectList list, int kind) {
        super((byte) 0, list, GameTexts.rubyConsumeLabel, 200, 180);
        this.kind20 = 0;
        this.slots = new ObjectList();
        this.firstSlotId = 0;
        this.scrollBar30 = new ScrollBar();

        kind20 = kind;

        // The non-compact layout caps width at 160 and re-centres the panel on the screen.
        if (!GameState2.compactLayout) {
            width = width > 160 ? 160 : width;
            originX = GameScreen.centerX - width / 2;
        }

        // Rows start 55 pixels below the top and are 53 pixels tall; with height 180,
        // contentHeight is 180-55-10 = 115.
        dropY = 55;
        padding = 53;
        contentHeight = height - dropY - 10;

        buttons.clear();

        if (!GameState2.compactLayout) {
            buttons.add(okButton);
        }
        if (GameState2.compactLayout) {
            // In compact layout the input field is placed near the panel's top-right corner
            // instead of in the button row.
            inputField.setLabel(originX + 20 + width - 36, originY + 16 + 8, InfoPanel.skinLeft, "");
        } else {
            buttons.add(inputField);
        }

        // A param of -1 makes onDrag case 7 keep the current selectedRow rather than jump to a
        // slot's row.
        selectButton.actionType = 7;
        selectButton.actionParam = -1;

        for (int i = 0; i < items.size(); i++) {
            SocialEntry entry = (SocialEntry) items.get(i);
            ActionButton action = null;
            if (entry.source.category == 0) {
                action = new ActionButton(GameTexts.viewLabel, 7, i, this);
            } else if (entry.source.category == 1) {
                action = new ActionButton(GameTexts.receiveLabel, 8, i, this);
                action.setStyleRight();
            } else {
                action = new ActionButton(GameTexts.receivedLabel, 9, i, this);
                action.setStyleCenter();
            }
            // Initial position only; drawArrows repositions each slot every frame with the scroll
            // offset subtracted.
            action.setLabel(originX + 150, 28 + originY + dropY + padding * i, InterfaceDrawer.buttonIcon, action.label);
            slots.add(action);

            if (firstSlotId == 0) {
                firstSlotId = action.boxWidth;
            }
        }

        layoutItems(buttons);
        // The custom bar sits at the right edge, from just above the list top down the visible
        // content height.
        scrollBar30.setup(originX + width - 20 + itemPadding, originY + dropY - 1, contentHeight - itemPadding);
    }

    // ---- slot state ----

    public final void highlightSlot(byte slot) {
        // Turns a slot into its received state, the same label, action 9 and style the constructor
        // gives category 2 and above.
        ActionButton btn = (ActionButton) slots.get(slot);
        btn.label = GameTexts.receivedLabel;
        btn.actionType = 9;
        btn.setStyleCenter();
    }

    // ---- drag/select/confirm ----

    public final void onDrag(int action, int param) {
        // Every case breaks, so super.onDrag always runs afterwards; cases 8 and 9 send the same
        // claim with entry.key cast to a byte.
        switch (action) {
            case 7: {
                if (param != -1) {
                    selectedRow = param;
                }
                SocialEntry entry = (SocialEntry) items.get(selectedRow);
                new AuctionDetailScreen(panelType, entry).openFrom(GameState2.parentScreen);
                break;
            }
            case 8: {
                selectedRow = param;
                SocialEntry entry = (SocialEntry) items.get(selectedRow);
                MessageSender.getInstance().sendClaim((byte) entry.key);
                break;
            }
            case 9: {
                selectedRow = param;
                SocialEntry entry = (SocialEntry) items.get(selectedRow);
                MessageSender.getInstance().sendClaim((byte) entry.key);
                break;
            }
        }
        super.onDrag(action, param);
    }

    public final void onSelect() {
        // Shows a one-item menu holding selectButton, titled with the info label.
        if (items.size() == 0) {
            return;
        }
        selectedItem = (SocialEntry) items.get(selectedRow);
        if (selectedItem != null) {
            ObjectList menuItems = new ObjectList();
            menuItems.add(selectButton);

            GameState2.menuHost.showMenu(menuItems, 2, GameTexts.infoLabel);
        }
    }

    /**
     * Always shows a menu, possibly empty; only the non-compact layout adds the selected row's own
     * slot button.
     */
    public final void onConfirm() {
        ObjectList menuItems = new ObjectList();
        String title = GameTexts.menuLabel;

        if (items.size() > 0) {
            selectedItem = (SocialEntry) items.get(selectedRow);
            if (selectedItem != null && !GameState2.compactLayout) {
                menuItems.add((ActionButton) slots.get(selectedRow));
            }
        }

        GameState2.menuHost.showMenu(menuItems, 2, title);
    }

    // ---- drawing ----

    public final void drawWidgets(Painter g) {
        // The parent is drawn first so this panel paints over it, and nothing more is drawn while
        // the chat panel is current.
        if (parent != null) {
            parent.drawWidgets(g);
        }

        if (GameState2.currentScreen == GameState2.chatPanel) {
            return;
        }

        GameState2.drawOverlay(g);
        paintHeader(g);
        inputField.drawAt(g, inputField.posX, inputField.posY);

        int startX = originX + 20;
        int deltaY = originY + dropY;
        paintSelectionBar(g);

        // The frame advances every 6 animTick steps and wraps at frameCount.
        if (showingAnimation) {
            Dialog.iconSprite.drawFrame(GameState2.animTick / 6 % Dialog.iconSprite.frameCount,
                    originX + width / 2, deltaY + padding, 0, 3, g);
        } else {
            if (selectedRow >= 0) {
                paintCursor(g, startX, deltaY - 1, width - 40);
            }

            for (int i = 0; i < items.size(); i++) {
                // Draws a row only when it lies within one row height of the visible window; at
                // offset 0 with dropY 55 and contentHeight 115, rows at y up to 223 are drawn.
                if (deltaY - scrollBar.targetOffset + padding >= dropY + originY
                        && deltaY - scrollBar.targetOffset - padding <= dropY + contentHeight + originY) {
                    paintRow(g, (SocialEntry) items.get(i), startX, deltaY, i, width - 40);
                }
                deltaY += padding;
            }
        }

        GameState2.drawOverlay(g);

        // The custom bar appears only when the content is taller than the view.
        if (this.scrollBar.maxOffset > 0) {
            scrollBar30.draw(g);
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton btn = (ActionButton) buttons.get(i);
                btn.drawAt(g, btn.posX, btn.posY);
            }
        }

        if (rightWidget != null) {
            rightWidget.drawAt(g, rightWidget.posX, rightWidget.posY);
        }
    }

    public final void paintRow(Painter g, SocialEntry entry, int x, int y, int index, int rowWidth) {
        if (entry == null) {
            return;
        }

        // Each row is a 48 pixel block with an 11 pixel strip that holds the consume label, count
        // and ruby label.
        g.setColor(-2573687);
        g.fillRect(x, y, rowWidth, 48);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, rowWidth - 4, 11);
        InterfaceDrawer.drawTextFont(g, new StringBuffer(String.valueOf(GameTexts.rubyConsumeLabel)).append(" ")
                .append(MapScreen.formatCount(entry.source.count)).append(" ").append(GameTexts.rubyLabel).toString(),
                x + rowWidth / 2, y + 2, 2, (byte) 5);

        if (GameState2.compactLayout) {
            ((ActionButton) slots.get(index)).drawAnimated(g);
        }

        int offsetX;
        if (GameState2.compactLayout) {
            // Centres the label area: a row width of 120 gives (120-93)/2 = 13 when not compact;
            // compact also subtracts the slot width and 5, and negatives clamp to 0.
            offsetX = (rowWidth - labelWidth - firstSlotId - 5) / 2;
        } else {
            offsetX = (rowWidth - labelWidth) / 2;
        }

        if (offsetX < 0) {
            offsetX = 0;
        }

        // The highlighted draw, clipped to the label area, applies only to the selected row when
        // it is fully inside the visible list; other rows draw unhighlighted.
        if (selectedRow == index && y - scrollBar.targetOffset + 16 > originY + dropY
                && y - scrollBar.targetOffset + 16 + 29 < originY + dropY + contentHeight - itemPadding) {
            g.setClip(x + offsetX, y, labelWidth + 1, padding);
            entry.source.highlighted = true;
            entry.source.draw(g, x + offsetX, y + 2 + 14);
            paintSelectionBar(g);
        } else {
            entry.source.highlighted = false;
            entry.source.draw(g, x + offsetX, y + 2 + 14);
        }
    }

    public final void paintCursor(Painter g, int x, int y, int rowWidth) {
        g.setColor(-4840926);
        // A 49 pixel outline that surrounds the 48 pixel row at selectedRow.
        g.drawRect(x - 1, y + selectedRow * padding, rowWidth + 1, 49);
    }

    public final void paintHeader(Painter g) {
        InterfaceDrawer.drawPanel(g, originX, originY, width, height, 0);

        g.setColor(-805042);
        // Header bar with the heading; the formatted count appears to the right of the ruby label
        // on the line below.
        g.fillRoundRect(originX + 20, originY + 16, width - 40, 16);

        InterfaceDrawer.drawOutlinedText(g, heading, originX + width / 2, originY + 18, 2, 6, 5);
        InterfaceDrawer.drawOutlinedText(g, new StringBuffer(String.valueOf(GameTexts.rubyLabel)).append(" :").toString(),
                originX + width / 2 - 2, originY + 37, 1, 1, 7);
        Fonts.font.drawText(g, MapScreen.formatCount(kind20), originX + width / 2 + 2, originY + 38, 0);
    }

    // ---- layout ----

    public final void reset() {
        super.reset();
        for (int i = 0; i < items.size(); i++) {
            SocialEntry entry = (SocialEntry) items.get(i);
            entry.source.refresh();
        }
        // Runs after the superclass reset so the thumb matches the current offset and maximum.
        scrollBar30.updateThumb(this.scrollBar.targetOffset, this.scrollBar.maxOffset);
    }

    public final void drawArrows() {
        scrollBar.updateX();

        // Compact layout also activates each widget when its bottom-screen zone, two icons wide,
        // is touched while the widget is not positioned.
        if (GameState2.compactLayout) {
            if (leftWidget != null) {
                if (leftWidget.isPositioned()) {
                    leftWidget.updateInput();
                } else if (GameState2.isInside(0, GameScreen.screenHeight - GameState2.buttonSize - 5,
                        GameState2.iconSize << 1, GameState2.buttonSize + 10)) {
                    leftWidget.activate();
                }
            }
            if (rightWidget != null) {
                if (rightWidget.isPositioned()) {
                    rightWidget.updateInput();
                } else if (GameState2.isInside(GameScreen.screenWidth - (GameState2.iconSize << 1), GameScreen.screenHeight - GameState2.buttonSize - 5,
                        GameState2.iconSize << 1, GameState2.buttonSize + 10)) {
                    rightWidget.activate();
                }
            }
            if (centerWidget != null) {
                if (centerWidget.isPositioned()) {
                    centerWidget.updateInput();
                } else if (GameState2.isInside(GameScreen.centerX - GameState2.iconSize, GameScreen.screenHeight - GameState2.buttonSize - 5,
                        GameState2.iconSize << 1, GameState2.buttonSize + 10)) {
                    centerWidget.activate();
                }
            }
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((ActionButton) buttons.get(i)).updateInput();
            }
        }

        for (int i = 0; i < slots.size(); i++) {
            // Uses the same 28 pixel offset as the constructor, minus the scroll offset, so
            // buttons follow their rows.
            int slotY = originY + dropY + padding * i + 28 - scrollBar.targetOffset;
            ActionButton btn = (ActionButton) slots.get(i);
            btn.handleMouse(originX + 150, slotY);
        }

        // Consumes the click; for example, with mouseY 150, the list top at 55 and offset 0, the
        // row is 95/53 = 1. A first click selects a row and a second click on it calls onSelect.
        if (GameState2.mouseClicked && items.size() > 0 && GameState2.isMouseIn(originX, originY + dropY, width, contentHeight)) {
            GameState2.mouseClicked = false;

            int row = (GameState2.mouseY - (originY + dropY) + scrollBar.targetOffset) / padding;
            if (row >= 0 && row < items.size()) {
                if (selectedRow != row) {
                    selectedRow = row;
                } else {
                    onSelect();
                }
            }
        }
    }

    public final void layoutList() {
        // With 5 rows, 5*53-115+2 = 152 pixels of scroll; the start offset aims to centre the
        // selected row in the view.
        int contentSize = items.size() * padding - contentHeight + 2;
        scrollBar = new ScrollPhysics(originX + 20, originY + GameState2.buttonSize, width - 40, contentHeight, contentSize, true);
        scrollBar.setOffset((selectedRow + 1) * padding - contentHeight / 2);
    }
}
