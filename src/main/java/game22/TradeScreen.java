/*
 * Runs the trade view: an inventory grid sits next to two rows of four offer slots. buildSlots
 * lays everything out and creates both PlayerInfo objects, the dialog and the buttons, so it must
 * run before any painting or input. handleDrag turns button command numbers into MessageSender
 * requests (1 item or money, 2 chat, 3, 4, 5) or into dialog prompts. activateCurrent and
 * updateWidgets move a cursor between the grid (animFrame 0) and the offer slots (animFrame 1).
 * refreshSelection, selectSlotItem and setButtons then rebuild the buttons from the selection and
 * from playerOne.tradeState. Chat typed here is stored in playerOne.pendingMessage, and reset
 * turns it into a speech bubble.
 */
package game22;

/**
 * Trade screen: the inventory grid beside the two offers, four slots for the
 * local player (slots 0..3) and four for the trade partner (slots 4..7).
 */
public final class TradeScreen extends CraftPanel {
    /** Local player's name, offer list and trade state (slots 0..3 in the grid). */
    public PlayerInfo playerOne;

    /** Trade partner's name, offer list and trade state (slots 4..7 in the grid). */
    public PlayerInfo playerTwo;

    // Positions of the own name, own value, partner name and partner value labels.
    private int[][] labelPositions;

    /** Opens the money amount dialog (command 2). */
    private ButtonWidget noButton;

    /** Sends request 3 (command 1). */
    private ButtonWidget yesButton;

    /** Sends request 4 (command 4). */
    private ButtonWidget offerButton;

    /** Opens the chat input dialog (command 6). */
    private ButtonWidget chatButton;

    /** Sends request 5 and leaves the screen (command 5). */
    private ButtonWidget cancelButton;

    /** Opens the command menu (command 8). */
    private ButtonWidget menuButton;

    /** The dialog box used for item amount, money and chat entry. */
    private DialogBox dialog;

    // Top-left corner of the offer area, set in buildSlots.
    private int originX;
    /**
     * Set equal to gridY, so the top of the offer area lines up with the top of the inventory
     * grid.
     */
    private int originY;

    /**
     * Shared reference to a screen of this class; the only assignment here is the null set by
     * clearInstance.
     */
    public static TradeScreen instance;

    static {
        // Registers the class with 127 before initStaticFields runs StaticInit with 121; the
        // numbers are passed through as they stand.
        Static.regClass(127);
        initStaticFields();
    }

    public TradeScreen() {
        // All layout, widget and player creation happens later, in buildSlots, not in the
        // constructor.
        super((byte) 6, 1);
    }

    /**
     * Neither mode nor count is read here. Every size below comes from cellSize and the inherited
     * panel and grid fields.
     */
    public final void buildSlots(byte mode, int count) {
        // Shrinks cells so that eight of them fit in panelWidth minus 30. Example: panelWidth 190
        // and cellSize 24 give 192 > 160, so cellSize becomes 20.
        if (cellSize << 3 > this.panelWidth - 30) {
            cellSize = (this.panelWidth - 30) / 8;
        }
        // Trims the grid to a whole number of cells, so gridColumns at the gridColumns assignment
        // divides evenly. Example: gridWidth 130 with cellSize 20 becomes 120.
        this.gridWidth -= this.gridWidth % cellSize;
        // Centres the offer rows in the space right of the grid: the middle of that space, minus
        // half of four cells with 2-pixel gaps ((cellSize+2)*2), plus 5. Example: panelX 0,
        // gridWidth 120, panelWidth 200, cellSize 20 gives 0+120+40-44+5 = 121.
        this.originX = this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - (cellSize + 2 << 1) + 5;
        this.originY = this.gridY;
        // own name, own value, partner name, partner value
        this.labelPositions = new int[4][2];
        this.labelPositions[0][0] = this.originX;
        this.labelPositions[0][1] = this.originY;
        this.labelPositions[1][0] = this.originX;
        // With cellSize 20 the labels sit at y offsets 0, 39, 51 and 91. The own row of slots
        // spans 15..35 and the partner row 65..85, so each value label falls just under its row.
        this.labelPositions[1][1] = this.originY + 18 + cellSize + 1;
        this.labelPositions[2][0] = this.originX;
        this.labelPositions[2][1] = this.originY + 18 + cellSize + 13;
        this.labelPositions[3][0] = this.originX;
        this.labelPositions[3][1] = this.originY + 18 + cellSize + 15 + cellSize + 18;
        this.slotPositions = new int[8][2];
        for (int slot = 0; slot < this.slotPositions.length; ++slot) {
            // slot % 4 gives the column and slot / 4 gives the row (0 own, 1 partner). Rows are
            // 30+cellSize apart. Example with cellSize 20: slot 6 sits at originX+44, originY+65.
            this.slotPositions[slot][0] = this.originX + slot % 4 * (cellSize + 2);
            this.slotPositions[slot][1] = this.originY + 15 + slot / 4 * (30 + cellSize);
        }
        this.gridColumns = this.gridWidth / cellSize;
        // Counts the rows needed for Hero.unitCap entries (a ceiling division), converts them to
        // pixels and subtracts the visible height. Example: unitCap 40, 6 columns, cellSize 20,
        // gridHeight 100 gives 7*20-100 = 40. The result goes negative when everything fits.
        int scrollRange = ((Hero.unitCap - 1) / this.gridColumns + 1) * cellSize - this.gridHeight;
        this.scrollBar = new DragScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
        this.playerOne = new PlayerInfo();
        this.playerOne.name = WorldScreen.player.name;
        // Names over 12 characters become their first 8 characters plus "...", 11 in total. For
        // example a 15-character name keeps 8 characters.
        if (this.playerOne.name.length() > 12) {
            this.playerOne.name = new StringBuffer(String.valueOf(WorldScreen.player.name.substring(0, 8))).append("...").toString();
        }
        this.playerTwo = new PlayerInfo();
        this.dialog = new DialogBox();
        // The second argument of each button matches a case in handleDrag, which receives it when
        // the button fires. The titleLabel with -1 is the close command.
        this.actionButton = new ButtonWidget(GameTextTable.putInLabel, 0, this);
        this.yesButton = new ButtonWidget(GameTextTable.lockLabel, 1, this);
        this.noButton = new ButtonWidget(GameTextTable.enterMoneyLabel, 2, this);
        this.offerButton = new ButtonWidget(GameTextTable.tradeLabel, 4, this);
        this.cancelButton = new ButtonWidget(GameTextTable.destroyLabel, 5, this);
        this.chatButton = new ButtonWidget(GameTextTable.chatTabLabel, 6, this);
        this.menuButton = new ButtonWidget(GameTextTable.menuLabel, 8, this);
        this.titleLabel = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        // On pointer devices the buttons get fixed spots along the bottom of the panel. Only yes
        // and no are added now; offer and cancel are configured but added later by setButtons or
        // showTradeButtons.
        if (MainCanvas.hasPointerEvents) {
            this.titleLabel.configure(this.panelX + this.panelWidth - 15, this.panelY - 15 + 10 + 8, GamePanel.buttonA, "");
            this.yesButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - 4 + ButtonWidget.defaultWidth / 2 + 7, this.panelY + this.panelHeight - ButtonWidget.defaultHeight / 2 - 5, null, this.yesButton.label);
            this.noButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - ButtonWidget.defaultWidth / 2 + 4 + 7, this.panelY + this.panelHeight - ButtonWidget.defaultHeight / 2 - 5, null, this.noButton.label);
            this.widgets.add(this.yesButton);
            this.widgets.add(this.noButton);
            this.cancelButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 + ButtonWidget.defaultWidth / 2 - 4, this.panelY + this.panelHeight - ButtonWidget.defaultHeight / 2 - 5, null, this.cancelButton.label);
            this.offerButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - ButtonWidget.defaultWidth / 2 + 4 + 5, this.panelY + this.panelHeight - ButtonWidget.defaultHeight / 2 - 5, null, this.offerButton.label);
            int xOffset = Fonts.font.width(this.playerOne.name);
            // chat button sits right of the own name
            this.chatButton.configure(this.originX + xOffset + 13, this.originY + 4, new FrameSequence(GameMapScreen.otherImages[1], Picture.scaledWidth(GameMapScreen.otherImages[1].image), Picture.scaledHeight(GameMapScreen.otherImages[1].image) / 2), "");
            this.widgets.add(this.chatButton);
            // Sets shrink on the chat, yes and no buttons just added, plus anything the widget
            // list already held.
            this.markButtonsVisible();
        }
        // One entry per offer slot, eight in all.
        slotItems = new Item[this.slotPositions.length];
        this.titleText = GameTextTable.tradeLabel;
        // Key-only devices use the soft keys: right closes and left runs the put-in/take-out
        // action. The lower commands and closeCommand are set on every device.
        if (!MainCanvas.hasPointerEvents) {
            this.rightCommand = this.titleLabel;
            this.leftCommand = this.actionButton;
        }
        this.lowerLeftCommand = this.actionButton;
        this.lowerRightCommand = this.menuButton;
        this.closeCommand = this.titleLabel;
    }

    /**
     * Sets shrink to 1 on each entry of widgets. The cast needs every entry to be a ButtonWidget.
     */
    private void markButtonsVisible() {
        for (int i = 0; i < this.widgets.size(); ++i) {
            ((ButtonWidget)this.widgets.get(i)).shrink = 1;
        }
    }

    /**
     * Dispatches on the button's command number. param only matters for command 3, where it says
     * which dialog was confirmed. Commands not listed do nothing.
     */
    public final void handleDrag(int command, int param) {
        switch (command) {
        // Goes back to the previous screen (handing it its own predecessor) or, with none, opens
        // the chat box, and then sends request 5. Cancel (command 5) does the same two steps in
        // the other order.
        case -1: { // close: leave the screen and send request 5
            if (this.previous != null) {
                this.previous.enterFrom(this.previous.previous);
            } else {
                MainCanvas.chatBox.open();
            }
            MessageSender.getInstance().sendComplex((byte) 5, (short) 0, (byte) 0, 1, "");
            return;
        }
        case 0: { // put the selected item in or take it out
            // Items of type 3 and items already offered are sent directly;
            // others ask for an amount first.
            if (this.selectedItem != null) {
                // Type 3 items and items already in the own offer are sent at once as request 1
                // with amount 1. Other items open the amount dialog, whose confirm button carries
                // command 3 with param 1.
                if (this.selectedItem.type == 3 || this.containsItem(this.selectedItem)) {
                    MessageSender.getInstance().sendComplex((byte) 1, this.selectedItem.itemId, this.selectedItem.type, 1, "");
                } else {
                    this.dialog.showMessage(GameTextTable.tradeAmountPrompt, new ButtonWidget(GameTextTable.confirmLabel, 3, 1, this), true, GameTextTable.itemWordLabel);
                    // Making the dialog the current screen hands input to it until case 3 or 7
                    // calls closeAllScreens.
                    MainCanvas.currentScreen = this.dialog;
                }
            }
            return;
        }
        case 1: { // yesButton
            MessageSender.getInstance().sendComplex((byte) 3, (short) 0, (byte) 0, 1, "");
            return;
        }
        case 2: { // noButton — money dialog
            this.dialog.showMessage(GameTextTable.moneyTransferPrompt, new ButtonWidget(GameTextTable.confirmLabel, 3, 0, this), true, GameTextTable.enterMoneyLabel);
            MainCanvas.currentScreen = this.dialog;
            return;
        }
        case 3: { // amount dialog confirmed
            // Read the amount; negative or unreadable input counts as 0.
            int money = 0;
            try {
                // Examples: "250" sends 250, "-5" is clamped to 0, and "abc" throws and falls back
                // to 0.
                money = Integer.parseInt(this.dialog.inputField.getText());
                if (money < 0) {
                    money = 0;
                }
            } catch (Exception e) {
                money = 0;
            }
            // param 0: money amount, param 1: amount of the selected item
            if (param == 0) {
                // Money goes out as request 1 with id 0 and type 6. An item amount uses the
                // selected item's id and type, so selectedItem must still be set when param is 1.
                MessageSender.getInstance().sendComplex((byte) 1, (short) 0, (byte) 6, money, "");
            } else if (param == 1) {
                MessageSender.getInstance().sendComplex((byte) 1, this.selectedItem.itemId, this.selectedItem.type, money, "");
            }
            MainCanvas.closeAllScreens();
            // The next prompt is shown on a new DialogBox, not on the one that was just closed.
            this.dialog = new DialogBox();
            return;
        }
        case 4: { // offerButton
            MessageSender.getInstance().sendComplex((byte) 4, (short) 0, (byte) 0, 1, "");
            return;
        }
        case 5: { // cancelButton — send request 5 and leave the screen
            MessageSender.getInstance().sendComplex((byte) 5, (short) 0, (byte) 0, 1, "");
            if (this.previous != null) {
                this.previous.enterFrom(this.previous.previous);
            } else {
                MainCanvas.chatBox.open();
            }
            return;
        }
        case 6: { // chatButton — chat input dialog
            this.dialog.showMessage(GameTextTable.enterContentLabel, new ButtonWidget(GameTextTable.chatLabel, 7, this), false, GameTextTable.chatTabLabel);
            MainCanvas.currentScreen = this.dialog;
            return;
        }
        case 7: { // chat dialog confirmed — send the message
            String chatMsg = this.dialog.inputField.getText();
            // A null or empty text sends nothing but still closes the dialog. A sent text is also
            // kept in pendingMessage, so the next reset shows it as the player's own bubble.
            if (chatMsg != null && chatMsg.length() > 0) {
                MessageSender.getInstance().sendComplex((byte) 2, (short) 0, (byte) 0, 1, chatMsg);
                this.playerOne.pendingMessage = chatMsg;
            }
            MainCanvas.closeAllScreens();
            this.dialog = new DialogBox();
            return;
        }
        case 8: { // menuButton — pop a menu of the commands for the current trade state
            // The menu always starts with chat, then adds buttons by trade state: 0 gives the
            // money and lock buttons, 1 gives trade and cancel, 2 gives cancel only, and any other
            // state leaves just chat.
            ObjectList menuItems = new ObjectList();
            // Puts the chat text label back, because reset blanks it on pointer devices.
            this.chatButton.label = GameTextTable.chatTabLabel;
            menuItems.add(this.chatButton);
            if (this.playerOne.tradeState == 0) {
                menuItems.add(this.noButton);
                menuItems.add(this.yesButton);
            } else if (this.playerOne.tradeState == 1) {
                menuItems.add(this.offerButton);
                menuItems.add(this.cancelButton);
            } else if (this.playerOne.tradeState == 2) {
                menuItems.add(this.cancelButton);
            }
            MainCanvas.popupMenuSub.show(menuItems, 2, GameTextTable.functionLabel);
            return;
        }
        }
    }

    /**
     * Draws both names and both offer values at the positions worked out in buildSlots. Each row
     * then gets a frame for its player's trade state.
     */
    public final void paintBackground(Painter g) {
        Fonts.font.drawText(g, this.playerOne.name, this.labelPositions[0][0], this.labelPositions[0][1], 0);
        InterfaceDrawer.labelSlot80.drawFrame(0, this.labelPositions[1][0] + InterfaceDrawer.labelSlot80.tileWidth / 2, this.labelPositions[1][1] + 5, 0, 3, g);
        Fonts.fontRenderer.drawText(g, InterfaceDrawer.fontForStyle(this.playerOne.offerValue), this.labelPositions[1][0] + InterfaceDrawer.labelSlot80.tileWidth + 1, this.labelPositions[1][1], 0);
        Fonts.font.drawText(g, this.playerTwo.name, this.labelPositions[2][0], this.labelPositions[2][1], 0);
        InterfaceDrawer.labelSlot80.drawFrame(0, this.labelPositions[3][0] + InterfaceDrawer.labelSlot80.tileWidth / 2, this.labelPositions[3][1] + 5, 0, 3, g);
        Fonts.fontRenderer.drawText(g, InterfaceDrawer.fontForStyle(this.playerTwo.offerValue), this.labelPositions[3][0] + InterfaceDrawer.labelSlot80.tileWidth + 1, this.labelPositions[3][1], 0);
        // Any state above 0 draws a rectangle around the row. State 2 adds a second one, one pixel
        // further out in another colour, so state 2 rows show both.
        if (this.playerOne.tradeState > 0) {
            g.setColor(-65536);
            // The width spans four cells with their 2-pixel gaps plus a 2-pixel margin on each
            // side. With cellSize 20 that is 92 by 24 pixels, starting 2 pixels above and left of
            // slot 0.
            g.drawRect(this.originX - 2, this.originY - 2 + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
        }
        if (this.playerOne.tradeState == 2) {
            g.setColor(-16776961);
            g.drawRect(this.originX - 3, this.originY - 3 + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
        }
        if (this.playerTwo.tradeState > 0) {
            g.setColor(-65536);
            // The y value originY+15+30+cellSize matches the row-1 slot position from buildSlots,
            // so this frame wraps the partner's slots.
            g.drawRect(this.originX - 2, this.originY - 2 + 45 + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
        }
        if (this.playerTwo.tradeState == 2) {
            g.setColor(-16776961);
            g.drawRect(this.originX - 3, this.originY - 3 + 45 + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
        }
    }

    /**
     * Draws the eight empty frames, then the own items in slots 0..3 and the partner's in 4..7 by
     * list index. Type 3 items get a badge drawn before the icon. A cursor frame is drawn only
     * while the cursor is in the offer slots.
     */
    public final void paintSlots(Painter g) {
        for (int slot = 0; slot < this.slotPositions.length; ++slot) {
            InterfaceDrawer.drawSlotFrame(g, this.slotPositions[slot][0], this.slotPositions[slot][1], cellSize, cellSize, (byte)1, 3);
        }
        for (int slot = 0; slot < this.playerOne.projectiles.size(); ++slot) {
            Item item = (Item)this.playerOne.projectiles.get(slot);
            if (item.type == 3) {
                item.drawBadge(g, this.slotPositions[slot][0] + cellSize / 2, this.slotPositions[slot][1] + cellSize / 2, cellSize);
            }
            item.drawIcon(g, this.slotPositions[slot][0] + cellSize / 2, this.slotPositions[slot][1] + cellSize / 2, cellSize);
        }
        for (int slot = 0; slot < this.playerTwo.projectiles.size(); ++slot) {
            Item item = (Item)this.playerTwo.projectiles.get(slot);
            if (item.type == 3) {
                item.drawBadge(g, this.slotPositions[slot + 4][0] + cellSize / 2, this.slotPositions[slot + 4][1] + cellSize / 2, cellSize);
            }
            item.drawIcon(g, this.slotPositions[slot + 4][0] + cellSize / 2, this.slotPositions[slot + 4][1] + cellSize / 2, cellSize);
        }
        if (this.animFrame != 1) {
            return;
        }
        for (int slot = 0; slot < this.slotPositions.length; ++slot) {
            if (this.selectedIndex == slot) {
                g.setColor(-1);
                g.drawRect(this.slotPositions[slot][0] + 1, this.slotPositions[slot][1] + 1, cellSize - 2, cellSize - 2);
                // Small screens get a single 1-pixel cursor outline; other screens get a second
                // outline one pixel further inside.
                if (!MainCanvas.smallScreen) {
                    g.drawRect(this.slotPositions[slot][0] + 2, this.slotPositions[slot][1] + 2, cellSize - 4, cellSize - 4);
                }
            }
        }
    }

    public final void paintOverlay(Painter g) {
        // Bubbles are created, moved and expired in drawPlayerLabel during reset; here they are
        // only drawn.
        if (this.playerOne.speechBubble != null) {
            this.playerOne.speechBubble.drawInfo(g);
        }
        if (this.playerTwo.speechBubble != null) {
            this.playerTwo.speechBubble.drawInfo(g);
        }
    }

    public final void drawCard(Painter g, int dx, int dy, Item wrappedItem) {
        // Marks an inventory item already in the own offer. The first call only loads the mark
        // image, so nothing is drawn on that frame.
        if (this.containsItem(wrappedItem)) {
            // The mark image is loaded on first use; that frame draws nothing.
            if (InterfaceDrawer.spriteSlot19 == null) {
                InterfaceDrawer.spriteSlot19 = Picture.loadFromResource("/interface/icontrade2.png");
                return;
            }
            g.drawImage(InterfaceDrawer.spriteSlot19, dx, dy, 36);
        }
    }

    /**
     * After the base reset, each player's bubble is updated. On pointer devices the chat button
     * label is blanked unless popupMenuSub.previous is set; the command menu restores it.
     */
    public final void reset() {
        super.reset();
        this.drawPlayerLabel(this.playerOne);
        this.drawPlayerLabel(this.playerTwo);
        if (MainCanvas.hasPointerEvents && !MainCanvas.popupMenuSub.previous && this.chatButton.label.length() > 0) {
            this.chatButton.label = "";
        }
    }

    /**
     * Key groups 0..3 move the cursor: 0 by -1, 2 by +1, 1 one row up, 3 one row down. In the
     * grid, a row is gridColumns wide; in the offer area, a row is 4 slots.
     */
    public final void activateCurrent() {
        boolean cursorMoved = false;
        if (this.animFrame == 0) {
            // Cursor in the inventory grid.
            if (MainCanvas.isGroupPressed(0)) {
                // Not bounded here; refreshSelection clamps the index afterwards.
                --this.selectedIndex;
                MainCanvas.clearGroup(0);
                cursorMoved = true;
            } else if (MainCanvas.isGroupPressed(2)) {
                // Moving right from the last column or from the last item jumps to offer slot 0.
                // Example: with 6 columns, index 11 (11 % 6 = 5) jumps.
                if (this.selectedIndex % this.gridColumns == this.gridColumns - 1 || this.selectedIndex >= Hero.allUnits.size() - 1) {
                    this.animFrame = 1;
                    this.selectedIndex = 0;
                } else {
                    ++this.selectedIndex;
                }
                MainCanvas.clearGroup(2);
                cursorMoved = true;
            } else if (MainCanvas.isGroupPressed(1)) {
                if (this.selectedIndex >= this.gridColumns) {
                    this.selectedIndex -= this.gridColumns;
                }
                MainCanvas.clearGroup(1);
                cursorMoved = true;
            } else if (MainCanvas.isGroupPressed(3)) {
                if (this.selectedIndex < Hero.allUnits.size() - this.gridColumns) {
                    this.selectedIndex += this.gridColumns;
                }
                MainCanvas.clearGroup(3);
                cursorMoved = true;
            }
        } else if (this.animFrame == 1) {
            // Cursor in the offer slots, four per row.
            if (MainCanvas.isGroupPressed(0)) {
                // Moving left from column 0 of either offer row returns to the grid at index 0.
                if (this.selectedIndex % 4 == 0) {
                    this.animFrame = 0;
                    this.selectedIndex = 0;
                } else {
                    --this.selectedIndex;
                }
                MainCanvas.clearGroup(0);
                cursorMoved = true;
            } else if (MainCanvas.isGroupPressed(2)) {
                // At column 3 nothing moves and cursorMoved stays false, so the buttons are not
                // rebuilt.
                if (this.selectedIndex % 4 < 3) {
                    ++this.selectedIndex;
                    cursorMoved = true;
                }
                MainCanvas.clearGroup(2);
            } else if (MainCanvas.isGroupPressed(1)) {
                if (this.selectedIndex >= 4) {
                    this.selectedIndex -= 4;
                }
                MainCanvas.clearGroup(1);
                cursorMoved = true;
            } else if (MainCanvas.isGroupPressed(3)) {
                // Moving down from the own row goes to the partner slot below it, for example 2 to
                // 6. From row 1 it stays put.
                if (this.selectedIndex < 4) {
                    this.selectedIndex += 4;
                }
                MainCanvas.clearGroup(3);
                cursorMoved = true;
            }
        }
        // Only a real move rebuilds the selection and buttons. The base handling and updateBounds
        // run every call.
        if (cursorMoved) {
            this.refreshSelection();
        }
        super.activateCurrent();
        this.updateBounds();
    }

    /**
     * A click inside the grid only switches the cursor to the grid and keeps the index. A click on
     * an offer slot selects it and refreshes the buttons at once, before the base class handles
     * the rest.
     */
    public final void updateWidgets() {
        if (MainCanvas.pointerClickHit(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            this.animFrame = 0;
        } else {
            // Hit-test each of the 8 offer slots.
            for (int slot = 0; slot < this.slotPositions.length; ++slot) {
                if (MainCanvas.pointerClickHit(this.slotPositions[slot][0], this.slotPositions[slot][1], cellSize, cellSize)) {
                    this.animFrame = 1;
                    this.selectedIndex = slot;
                    this.refreshSelection();
                    break;
                }
            }
        }
        super.updateWidgets();
    }

    /**
     * In the grid the index is clamped against the last inventory index. On key devices the scroll
     * then puts the selected row's bottom edge mid-view. Example: index 13, 6 columns, cellSize
     * 20, gridHeight 100 gives (2+1)*20-50 = 10. A negative index leaves the buttons untouched.
     */
    public final void refreshSelection() {
        this.menuOpen = false;
        if (this.animFrame == 0) {
            this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, Hero.allUnits.size() - 1, false);
            if (!MainCanvas.hasPointerEvents) {
                this.scrollBar.setOffset((this.selectedIndex / this.gridColumns + 1) * cellSize - this.gridHeight / 2);
            }
        }
        if (this.selectedIndex >= 0) {
            this.setButtons(this.selectSlotItem());
        }
    }

    /**
     * In the grid, selectedItem keeps its old value when the slot holds null. The action label
     * becomes take out for items already offered, and Item.getSavedItems() supplies the button
     * list. In the offer area, selectedItem is reset and taken from the own list (slots 0..3) or
     * the partner's (4..7). An empty slot leaves it null, and the method returns null, so only the
     * fixed buttons appear.
     */
    public final ObjectList selectSlotItem() {
        ObjectList buttons = null;
        if (this.animFrame == 0) {
            Item item;
            if ((item = (Item)Hero.allUnits.get(this.selectedIndex)) != null) {
                this.selectedItem = item;
            }
            if (this.selectedItem != null) {
                this.actionButton.label = GameTextTable.putInLabel;
                // An item already in the own offer can be taken out.
                if (this.containsItem(this.selectedItem)) {
                    this.actionButton.label = GameTextTable.takeOutLabel;
                }
                buttons = Item.getSavedItems();
            }
        } else if (this.animFrame == 1) {
            this.selectedItem = null;
            if (this.selectedIndex < 4) {
                Item item;
                if (this.selectedIndex < this.playerOne.projectiles.size() && (item = (Item)this.playerOne.projectiles.get(this.selectedIndex)) != null) {
                    this.selectedItem = item;
                }
            } else {
                Item item;
                if (this.selectedIndex < 8 && this.selectedIndex - 4 < this.playerTwo.projectiles.size() && (item = (Item)this.playerTwo.projectiles.get(this.selectedIndex - 4)) != null) {
                    this.selectedItem = item;
                }
            }
        }
        return buttons;
    }

    /**
     * On pointer devices the given list becomes the widget list: its first two entries are placed
     * at spots 1 and 2, and close, chat and the buttons for the trade state are appended. On key
     * devices the first entry becomes cameraTarget.
     */
    public final void setButtons(ObjectList buttons) {
        this.leftCommand = null;
        this.cameraTarget = null;
        this.widgets.clear();
        if (buttons != null) {
            if (MainCanvas.hasPointerEvents) {
                this.widgets = buttons;
                for (int i = 0; i < this.widgets.size(); ++i) {
                    ButtonWidget button = (ButtonWidget)this.widgets.get(i);
                    if (i == 0) {
                        button = InterfaceDrawer.positionWidget(button, 1);
                    }
                    if (i == 1) {
                        InterfaceDrawer.positionWidget(button, 2);
                    }
                }
            } else {
                for (int i = 0; i < buttons.size(); ++i) {
                    ButtonWidget button = (ButtonWidget)buttons.get(i);
                    if (i == 0) {
                        this.cameraTarget = button;
                    }
                    if (i == 1) {
                        this.leftCommand = button;
                    }
                }
            }
        }
        // Pointer devices get the state buttons in this order: state 0 gives yes and no, 1 gives
        // offer and cancel, 2 gives cancel only. This matches the key-device menu built for
        // command 8.
        if (MainCanvas.hasPointerEvents) {
            this.widgets.add(this.titleLabel);
            this.widgets.add(this.chatButton);
            if (this.playerOne.tradeState == 0) {
                this.widgets.add(this.yesButton);
                this.widgets.add(this.noButton);
            } else if (this.playerOne.tradeState == 1) {
                this.widgets.add(this.offerButton);
                this.widgets.add(this.cancelButton);
            } else if (this.playerOne.tradeState == 2) {
                this.widgets.add(this.cancelButton);
            }
        } else {
            this.rightCommand = this.titleLabel;
            // On key devices the soft keys end up as close on the right and the command menu on
            // the left.
            this.leftCommand = this.menuButton;
        }
        this.markButtonsVisible();
    }

    /**
     * No key is consumed here; every key is reported as unhandled.
     */
    public final boolean handleKey(short keyCode, byte fV) {
        return false;
    }

    /**
     * Only recomputes the selection and buttons; menuOpen is reset first.
     */
    public final void updateCraftAnimation() {
        this.menuOpen = false;
        this.refreshSelection();
    }

    public final void consumeMaterials() {
    }

    // True if an item with the same id and type is in the own offer.
    private boolean containsItem(Item wrappedItem) {
        for (int i = 0; i < this.playerOne.projectiles.size(); ++i) {
            Item someItem = (Item)this.playerOne.projectiles.get(i);
            // Matches on id and type, not on object identity, so a different Item object with the
            // same id and type counts as offered.
            if (someItem.itemId == wrappedItem.itemId && someItem.type == wrappedItem.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only titleLabel and shows the state 1 set: offer and cancel, plus chat on pointer
     * devices.
     */
    public final void showTradeButtons() {
        for (int i = 0; i < this.widgets.size(); ++i) {
            ButtonWidget button = (ButtonWidget)this.widgets.get(i);
            if (button == this.titleLabel) continue;
            // After a removal the next entry shifts into index i, so i is stepped back to avoid
            // skipping it.
            this.widgets.remove(button);
            --i;
        }
        this.widgets.add(this.offerButton);
        this.widgets.add(this.cancelButton);
        if (MainCanvas.hasPointerEvents) {
            this.widgets.add(this.chatButton);
        }
        this.markButtonsVisible();
    }

    public final void showCancelButton() {
        for (int i = 0; i < this.widgets.size(); ++i) {
            ButtonWidget button = (ButtonWidget)this.widgets.get(i);
            if (button == this.titleLabel) continue;
            this.widgets.remove(button);
            --i;
        }
        // Moves cancel to the middle of the area right of the grid, since it is the only state
        // button left. The new position stays in effect until cancelButton is configured again.
        this.cancelButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2, this.panelY + this.panelHeight - ButtonWidget.defaultHeight / 2 - 5, null, this.cancelButton.label);
        this.widgets.add(this.cancelButton);
        if (MainCanvas.hasPointerEvents) {
            this.widgets.add(this.chatButton);
        }
        this.markButtonsVisible();
    }

    // Moves a pending chat message into the player's speech bubble and drops
    // the bubble once it has expired.
    private void drawPlayerLabel(PlayerInfo player) {
        // Each pending message is shown once: the bubble is created on first use and reused after
        // that, and pendingMessage is cleared. The own bubble sits 5 pixels above the own name and
        // the partner's 5 pixels above the partner name. A bubble is dropped when tick returns
        // true.
        if (player.pendingMessage != null) {
            String message = player.pendingMessage;
            if (player.speechBubble == null) {
                player.speechBubble = new ChatBubble();
            }
            player.speechBubble.setText(message, true);
            if (player == this.playerOne) {
                player.speechBubble.setPosition(this.originX + player.speechBubble.width / 2, this.labelPositions[0][1] - 5);
            } else {
                player.speechBubble.setPosition(this.originX + player.speechBubble.width / 2, this.labelPositions[2][1] - 5);
            }
            player.pendingMessage = null;
        }
        if (player.speechBubble != null && player.speechBubble.tick()) {
            player.speechBubble = null;
        }
    }

    /**
     * For the grid, the details appear just below the selected row, adjusted for scrolling.
     * Example: index 13, 6 columns, cellSize 20, gridY 40, targetOffset 10 gives 40+60-10+4 = 94.
     * For an offer slot, they appear right-aligned to the grid's right edge by the item's
     * cellWidth, 4 pixels below the top of its row.
     */
    public final void scrollToSelected() {
        if (this.animFrame == 0) {
            int y = this.gridY + (this.selectedIndex / this.gridColumns + 1) * cellSize - this.scrollBar.targetOffset + 4;
            this.showItemDetails(this.selectedItem, this.gridX, y);
        } else if (this.animFrame == 1) {
            int x = this.gridX + this.gridWidth - this.selectedItem.cellWidth;
            int y = this.gridY + 15 + this.selectedIndex / 4 * (30 + cellSize) + 4;
            this.showItemDetails(this.selectedItem, x, y);
        }
    }

    public final void drawIcon(Painter g, Item item, int offX, int offY) {
        // Only items with a non-zero flagged value get the cellSize-square region of spriteSlot11
        // drawn over them.
        if (item.flagged != 0) {
            g.drawRegion(InterfaceDrawer.spriteSlot11, 0, 0, cellSize, cellSize, 0, offX, offY, 3);
        }
    }

    public static void initStatics() {
    }

    /**
     * Called once from the static block when the class is loaded.
     */
    public static void initStaticFields() {
        StaticInit.init(121);
        initStatics();
    }

    /**
     * Drops the shared reference.
     */
    public static void clearInstance() {
        TradeScreen.instance = null;
    }
}
