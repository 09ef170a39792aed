/*
 * Runs a two-player trade window beside the inventory grid. The left grid lists the local
 * inventory, and the right area holds eight offer slots: four for each player. init lays out the
 * geometry and builds the buttons, whose ids route presses to onMouseUp, which either sends trade
 * packets through PacketSender3 or opens the shared PopupPrompt. busyFlag chooses the focused area
 * (0 for the inventory, 1 for the offer slots), and selectNext, selectCurrent and setChildren
 * rebuild the context buttons after each move. The local player's tradeState decides which trade
 * buttons show, and update turns pending chat text into speech bubbles every frame.
 */
package game17;

/**
 * Trade screen for two players. Each side's offered items fill a row of four
 * slots, and the control buttons follow the local player's trade state.
 */
public final class TradeScreen extends ItemGridPanel3 {
    /**
     * Left edge of the trade area, computed in init; the slots, frames, name lines and chat
     * bubbles all align to it.
     */
    private int originX;
    /**
     * Top of the trade area; init sets it to gridY, so the offer rows start level with the
     * inventory grid.
     */
    private int originY;
    /**
     * Four [x, y] text anchors: entries 0 and 1 are the local player's name and status line, and
     * entries 2 and 3 are the other player's.
     */
    private int[][] sideAnchors;
    /**
     * Single prompt shared by the money, amount and chat inputs; onMouseUp swaps in a fresh one
     * after each submitted value.
     */
    private PopupPrompt dialog;
    /**
     * Button with id 8, which builds the functions menu in onMouseUp.
     */
    private Widget backButton;

    /**
     * Local side: its name comes from GameScreen.gameState, its tradeItems fill slots 0 to 3, and
     * its tradeState picks the visible trade buttons.
     */
    public Player3 playerOne;
    /**
     * Other side; its tradeItems fill slots 4 to 7, and nothing in this class sets its name.
     */
    public Player3 playerTwo;

    /**
     * Carries the lock label and id 1; it is offered while tradeState is 0.
     */
    private Widget acceptButton;
    /**
     * Carries the enter-money label and id 2, which opens the money prompt.
     */
    private Widget declineButton;
    /**
     * Carries the trade label and id 4; it is offered while tradeState is 1.
     */
    private Widget addButton;
    /**
     * Carries the cancel label and id 5, which sends the cancel packet and leaves the screen.
     */
    private Widget removeButton;
    /** Opens the chat prompt. */
    private Widget readyButton;

    /**
     * Static handle; clears sets it back to null.
     */
    public static TradeScreen instance;

    static {
        // Runs once when the class loads: it registers id 127, then runs the static init chain in
        // cinitclone.
        Static.regClass(127);
        cinitclone();
    }

    public TradeScreen() {
        super((byte) 6, 1);
    }

    /**
     * Builds every position from the panel and grid sizes the base class already holds, so those
     * must be set first. It also replaces both players, the prompt and all buttons, so a second
     * call starts from fresh Player3 objects.
     */
    @Override
    public final void init(byte category, int arg0) {
        // Size the offered-item grid to fit within the inventory panel.
        if (cellSize * 8 > panelWidth - 30) {
            // Example: panelWidth 270 and cellSize 36 give 288 > 240, so cellSize becomes 240 / 8
            // = 30. A gridWidth of 200 is then trimmed to 180, six whole columns.
            cellSize = (panelWidth - 30) / 8;
        }

        // Trim the grid width so its columns fill the panel evenly.
        gridWidth -= gridWidth % cellSize;

        // Place the trade area to the right of the inventory grid.
        originX = panelX + gridWidth + (panelWidth - gridWidth) / 2 - ((cellSize + 2) * 2) + 5;
        // With panelX 10, gridWidth 180, panelWidth 270 and cellSize 30, originX is 10 + 180 + 45
        // - 64 + 5 = 176. That centres the 128-pixel row of four slots on the free space right of
        // the grid, then shifts it 5 pixels right.
        originY = gridY;

        // Seat the two player labels and their status lines in the
        // top and bottom pairs of rows.
        sideAnchors = new int[4][2];
        // Example with originY 100 and cellSize 30: the four anchors sit at y 100, 149, 161 and
        // 211.
        sideAnchors[0][0] = originX;
        sideAnchors[0][1] = originY;
        sideAnchors[1][0] = originX;
        sideAnchors[1][1] = originY + 18 + cellSize + 1;
        sideAnchors[2][0] = originX;
        sideAnchors[2][1] = originY + 18 + cellSize + 13;
        sideAnchors[3][0] = originX;
        sideAnchors[3][1] = originY + 18 + cellSize + 15 + cellSize + 18;

        // Offer area uses two rows of four slots.
        int offerSlots = 8;
        // With cellSize 30, slots 0 to 3 sit at y originY + 15 and slots 4 to 7 at originY + 75,
        // each 32 pixels apart in x. Indices 0 to 3 are the local offer, and 4 to 7 the other
        // player's.
        slotPositions = new int[offerSlots][2];
        for (int i = 0; i < slotPositions.length; i++) {
            slotPositions[i][0] = originX + (i % 4) * (cellSize + 2);
            slotPositions[i][1] = originY + 15 + (i / 4) * (30 + cellSize);
        }

        // Recompute how many inventory columns fit and how far the scrollbar
        // may travel to reach the last row of the item list.
        columnCount = gridWidth / cellSize;
        // Rows are rounded up: Player2.maxHealth 25 with 6 columns gives (24 / 6) + 1 = 5 rows, or
        // 150 pixels.
        int contentHeight = (((Player2.maxHealth - 1) / columnCount) + 1) * cellSize;

        // The scroll range passed in is content height minus grid height; with 150 pixels of
        // content and gridHeight 120, the bar travels 30 pixels.
        scrollBar = new ScrollState(gridX, gridY, gridWidth, gridHeight, contentHeight - gridHeight, true);

        // Local player's name, shortened when longer than 12 characters.
        playerOne = new Player3();
        // Names longer than 12 characters keep only their first 8 characters plus "...", so a
        // 15-character name shows as 11 characters.
        playerOne.name = GameScreen.gameState.name;
        if (playerOne.name.length() > 12) {
            playerOne.name = (new StringBuffer(String.valueOf(GameScreen.gameState.name.substring(0, 8)))).append("...").toString();
        }

        playerTwo = new Player3();

        dialog = new PopupPrompt();

        // Each Widget's int is the id that the cases of onMouseUp switch on; the labels differ
        // from the field names, so go by the ids.
        actionButton = new Widget(UiStrings.putInLabel, 0, this);
        acceptButton = new Widget(UiStrings.lockLabel, 1, this);

        declineButton = new Widget(UiStrings.enterMoneyLabel, 2, this);

        addButton = new Widget(UiStrings.tradeLabel, 4, this);
        removeButton = new Widget(UiStrings.cancelLabel, 5, this);

        readyButton = new Widget(UiStrings.chatTalkLabel, 6, this);

        // Opens the functions menu.
        backButton = new Widget(UiStrings.menuLabel, 8, this);

        // Close button.
        primaryButton = new Widget(UiStrings.closeLabel, -1, this);

        // Touch layouts give the buttons screen positions; keyboard layouts instead bind them to
        // the fields set near the end of init.
        if (GameState2.touchEnabled) {
            primaryButton.setup(panelX + panelWidth - 15, panelY - 15 + 10 + 8, HudPanel.frameTop, "");

            // Trade-state buttons along the bottom edge of the panel.
            acceptButton.setup(panelX + gridWidth + (panelWidth - gridWidth) / 2 - 4
                + Widget.defaultWidth / 2 + 7, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, acceptButton.label);
            // With M as the midpoint of the space right of the grid and W as Widget.defaultWidth,
            // lock sits at M + W/2 + 3 and enter-money at M - W/2 + 11. Both share one y: half a
            // button height plus 5 above the bottom edge.
            declineButton.setup(panelX + gridWidth + (panelWidth - gridWidth) / 2
                - Widget.defaultWidth / 2 + 4 + 7, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, declineButton.label);

            // Only the lock and enter-money buttons join the children now; trade and cancel get
            // positions but are added later by setChildren or showDefaultButtons.
            childControls.add(acceptButton);
            childControls.add(declineButton);

            removeButton.setup(panelX + gridWidth + (panelWidth - gridWidth) / 2
                + Widget.defaultWidth / 2 - 4, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, removeButton.label);
            // Trade sits at M - W/2 + 9 and cancel at M + W/2 - 4, within a few pixels of the lock
            // pair's positions.
            addButton.setup(panelX + gridWidth + (panelWidth - gridWidth) / 2
                - Widget.defaultWidth / 2 + 4 + 5, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, addButton.label);

            // Message button sits just to the right of the player-one name.
            int nameWidth = Fonts.smallFont.measure(playerOne.name);
            // The measured name width puts this button 13 pixels past the end of the name. Its
            // sprite is frame 1 of PvpScreen.pvpOtherFrames, at its scaled width and half its
            // scaled height.
            readyButton.setup(originX + nameWidth + 13, originY + 4,
                new TiledSprite(PvpScreen.pvpOtherFrames[1], Picture.getScaledWidth(PvpScreen.pvpOtherFrames[1].image), Picture.getScaledHeight(PvpScreen.pvpOtherFrames[1].image) / 2), "");

            childControls.add(readyButton);

            // Runs after the adds, so every child added above gets indent 1.
            indentChildren();
        }

        // One Card entry per offer position, eight in all.
        itemPool = new Card[slotPositions.length];

        titleText = UiStrings.tradeLabel;

        // Without touch, close and put-in go into fireImages and moveImages; setChildren later
        // rebinds moveImages to the menu button.
        if (!GameState2.touchEnabled) {
            fireImages = primaryButton;
            moveImages = actionButton;
        }

        pvpBars = actionButton;
        fallbackButton = backButton;
        pvpIcons = primaryButton;
    }

    /**
     * Sets every child widget's indent level to 1.
     */
    private void indentChildren() {
        // Works on the child list as it stands, so callers run it after rebuilding that list.
        for (int i = 0; i < childControls.size(); i++) {
            ((Widget) childControls.get(i)).indentLevel = 1;
        }
    }

    /**
     * buttonIndex is the id of the pressed widget; arg1 only matters for id 3, where 0 picks money
     * and 1 picks the selected item.
     */
    @Override
    public final void onMouseUp(int buttonIndex, int arg1) {
        // As first byte of sendComplexItem, 1 offers an amount, 2 sends chat text, 3 follows lock,
        // 4 follows trade, and 5 follows both cancel and close.
        switch (buttonIndex) {
        case -1:
            // Opens the parent's own parent when there is a parent, otherwise steps back through
            // the game state; the cancel packet is sent either way.
            if (parent != null) {
                parent.open(parent.parent);
            } else {
                GameState2.gameState.goBack();
            }
            PacketSender3.getInstance().sendComplexItem((byte) 5, (short) 0, (byte) 0, 1, "");
            break;
        case 0:
            if (selectedItem == null) {
                break;
            }

            // Type 3 cards, and items already offered, skip the amount prompt and go out at once
            // with amount 1; other items first ask how many.
            if (selectedItem.type == 3 || containsItem(selectedItem)) {
                PacketSender3.getInstance().sendComplexItem((byte) 1, selectedItem.code, selectedItem.type, 1, "");
            } else {
                // The confirm widget carries id 3 and the extra 1, which case 3 reads as arg1 to
                // send the selected item.
                dialog.showMessage(UiStrings.enterTradeAmountPrompt, new Widget(UiStrings.confirmLabel, 3, 1, this), true, UiStrings.itemsLabel);
                GameState2.overlayPopup = dialog;
            }
            break;
        case 1:
            PacketSender3.getInstance().sendComplexItem((byte) 3, (short) 0, (byte) 0, 1, "");
            break;
        case 2:
            // Same confirm id with an extra 0, which case 3 treats as money: code 0, type 6.
            dialog.showMessage(UiStrings.enterTransferAmountPrompt, new Widget(UiStrings.confirmLabel, 3, 0, this), true, UiStrings.enterMoneyLabel);
            GameState2.overlayPopup = dialog;
            break;
        case 3:
            int amount;
            try {
                // Text that fails to parse becomes 0, and negatives clamp to 0, so "12" sends 12,
                // while "-5" and "abc" both send 0.
                amount = Integer.parseInt(dialog.inputField.getText());
                if (amount < 0) {
                    amount = 0;
                }
            } catch (Exception exception) {
                amount = 0;
            }

            if (arg1 == 0) {
                PacketSender3.getInstance().sendComplexItem((byte) 1, (short) 0, (byte) 6, amount, "");
            } else if (arg1 == 1) {
                // Reads selectedItem at the moment confirm is pressed, so it must still be set
                // then.
                PacketSender3.getInstance().sendComplexItem((byte) 1, selectedItem.code, selectedItem.type, amount, "");
            }

            // Closes the popups before the prompt is replaced, so the open prompt is the one that
            // goes away.
            GameState2.closeAllPopups();

            // Reset the prompt so subsequent amounts can be typed afresh.
            dialog = new PopupPrompt();
            break;
        case 4:
            PacketSender3.getInstance().sendComplexItem((byte) 4, (short) 0, (byte) 0, 1, "");
            break;
        case 5:
            PacketSender3.getInstance().sendComplexItem((byte) 5, (short) 0, (byte) 0, 1, "");
            if (parent != null) {
                parent.open(parent.parent);
            } else {
                GameState2.gameState.goBack();
            }
            break;
        case 6:
            // Unlike the two amount prompts, which pass true, this chat prompt passes false; its
            // send widget has id 7.
            dialog.showMessage(UiStrings.enterContentLabel, new Widget(UiStrings.chatLabel, 7, this), false, UiStrings.chatTalkLabel);
            GameState2.overlayPopup = dialog;
            break;
        case 7:
            String message = dialog.inputField.getText();
            // Null or empty text sends nothing, but the popup still closes.
            if (message != null && message.length() > 0) {
                PacketSender3.getInstance().sendComplexItem((byte) 2, (short) 0, (byte) 0, 1, message);
                // Queued for update, whose updateLabel turns it into the local chat bubble on the
                // next frame.
                playerOne.pendingText = message;
            }

            GameState2.closeAllPopups();

            // Reset the prompt so subsequent messages can be typed afresh.
            dialog = new PopupPrompt();
            break;
        case 8:
            ObjectList menuItems = new ObjectList();

            // The menu always carries the message button, plus the buttons
            // that fit the local player's trade state.
            readyButton.label = UiStrings.chatTalkLabel;
            menuItems.add(readyButton);

            // tradeState 0 adds enter-money and lock, 1 adds trade and cancel, and 2 adds cancel
            // only; any other value leaves only the message entry.
            if (playerOne.tradeState == 0) {
                menuItems.add(declineButton);
                menuItems.add(acceptButton);
            } else if (playerOne.tradeState == 1) {
                menuItems.add(addButton);
                menuItems.add(removeButton);
            } else if (playerOne.tradeState == 2) {
                menuItems.add(removeButton);
            }

            GameState2.controlPanelAlt.showMenu(menuItems, 2, UiStrings.functionsLabel);
            break;
        }
    }

    /**
     * Each name is drawn at its anchor, with the status icon and formatted statusMessage on the
     * next anchor; the text starts one pixel past the icon.
     */
    @Override
    public final void paintBackground(GraphicsWrapper g) {
        // Name and status lines for each participant.
        Fonts.smallFont.drawText(g, playerOne.name, sideAnchors[0][0],
            sideAnchors[0][1], 0);
        PanelRenderer.statusIcon.draw(0, sideAnchors[1][0] + PanelRenderer.statusIcon.width / 2, sideAnchors[1][1] + 5, 0, 3, g);
        Fonts.FontRenderer.drawText(g, PanelRenderer.formatMessage(playerOne.statusMessage),
            sideAnchors[1][0] + PanelRenderer.statusIcon.width + 1, sideAnchors[1][1], 0);
        Fonts.smallFont.drawText(g, playerTwo.name, sideAnchors[2][0],
            sideAnchors[2][1], 0);
        PanelRenderer.statusIcon.draw(0, sideAnchors[3][0] + PanelRenderer.statusIcon.width / 2, sideAnchors[3][1] + 5, 0, 3, g);
        Fonts.FontRenderer.drawText(g, PanelRenderer.formatMessage(playerTwo.statusMessage),
            sideAnchors[3][0] + PanelRenderer.statusIcon.width + 1, sideAnchors[3][1], 0);

        // A red frame marks a row whose trade state is above zero; a blue
        // frame is added at state 2.
        if (playerOne.tradeState > 0) {
            // Red frame 2 pixels outside the local row, spanning four slots of cellSize + 2 plus
            // 4; with cellSize 30 it is 132 by 34.
            g.setColor(0xFFFF0000);
            g.drawRect(originX - 2, originY - 2 + 15, (cellSize + 2) * 4 + 4, cellSize + 4);
        }

        if (playerOne.tradeState == 2) {
            // The blue frame sits one pixel further out, so at state 2 both frames show: 134 by 36
            // with cellSize 30.
            g.setColor(0xFF0000FF);
            g.drawRect(originX - 3, originY - 3 + 15, (cellSize + 2) * 4 + 6, cellSize + 6);
        }

        if (playerTwo.tradeState > 0) {
            g.setColor(0xFFFF0000);
            // The other row's top is originY + 45 + cellSize, the same y as slots 4 to 7 (15 + 30
            // + cellSize).
            g.drawRect(originX - 2, originY - 2 + 45 + cellSize, (cellSize + 2) * 4 + 4, cellSize + 4);
        }

        if (playerTwo.tradeState == 2) {
            g.setColor(0xFF0000FF);
            g.drawRect(originX - 3, originY - 3 + 45 + cellSize, (cellSize + 2) * 4 + 6, cellSize + 6);
        }
    }

    @Override
    public final void paintSlots(GraphicsWrapper g) {
        for (int i = 0; i < slotPositions.length; i++) {
            // Empty frames are drawn first for all eight slots, so the cards below paint over
            // them.
            PanelRenderer.drawSlotFrame(g, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte) 1, 3);
        }

        // Local card i goes into slot i, in list order.
        for (int i = 0; i < playerOne.tradeItems.size(); i++) {
            Card card = (Card) playerOne.tradeItems.get(i);
            // Only type 3 cards draw a frame before their body; both calls get the slot centre and
            // cellSize.
            if (card.type == 3) {
                card.drawFrame(g, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize);
            }
            card.drawBody(g, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize);
        }

        for (int i = 0; i < playerTwo.tradeItems.size(); i++) {
            Card card = (Card) playerTwo.tradeItems.get(i);
            if (card.type == 3) {
                // The other player's card i goes into slot i + 4.
                card.drawFrame(g, slotPositions[i + 4][0] + cellSize / 2, slotPositions[i + 4][1] + cellSize / 2, cellSize);
            }
            card.drawBody(g, slotPositions[i + 4][0] + cellSize / 2, slotPositions[i + 4][1] + cellSize / 2, cellSize);
        }

        // The highlight only shows while focus is on the offer slots. -1 is opaque white, and
        // small screens get one outline instead of two.
        if (busyFlag == 1) {
            for (int i = 0; i < slotPositions.length; i++) {
                if (selectedIndex == i) {
                    g.setColor(-1);
                    g.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, cellSize - 2, cellSize - 2);
                    if (!GameState2.smallScreen) {
                        g.drawRect(slotPositions[i][0] + 2, slotPositions[i][1] + 2, cellSize - 4, cellSize - 4);
                    }
                }
            }
        }
    }

    @Override
    public final void paintOverlay(GraphicsWrapper g) {
        // Paints whichever chat bubbles updateLabel currently keeps alive.
        if (playerOne.bubble != null) {
            playerOne.bubble.paint(g);
        }

        if (playerTwo.bubble != null) {
            playerTwo.bubble.paint(g);
        }
    }

    @Override
    public final void drawSelection(GraphicsWrapper g, int x, int y, Card card) {
        // Mark items the local player has already offered with the trade
        // icon; the icon is loaded on first use.
        if (containsItem(card)) {
            if (PanelRenderer.tradeIcon == null) {
                PanelRenderer.tradeIcon = Picture.loadFromResource("/interface/icontrade2.png");
            } else {
                g.drawImage(PanelRenderer.tradeIcon, x, y, 36);
            }
        }
    }

    @Override
    public final boolean hasItem(short code, byte type) {
        // Reports no match for any code and type on this screen.
        return false;
    }

    @Override
    public final void consumeSlots() {
        // Hides the tooltip, then reselects through selectNext.
        tooltipVisible = false;
        selectNext();
    }

    @Override
    public final void updateAnimation() {
    }

    @Override
    public final void selectNext() {
        tooltipVisible = false;

        if (busyFlag == 0) {
            // Keeps an inventory index within Player2.itemList via clampIndex; offer-slot indexes
            // are left as they are.
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, Player2.itemList.size() - 1, false);

            if (!GameState2.touchEnabled) {
                int focusedRow = selectedIndex / columnCount;
                // Scrolls the focused row's bottom to half a panel below the top: row 3, cellSize
                // 30 and panelHeight 200 give 4 * 30 - 100 = 20.
                scrollBar.setPosition((focusedRow + 1) * cellSize - panelHeight / 2);
            }
        }

        // A negative index skips the rebuild, leaving the current children in place.
        if (selectedIndex >= 0) {
            setChildren(selectCurrent());
        }
    }

    @Override
    public final ObjectList selectCurrent() {
        // Only inventory focus yields a menu; for offer slots this just sets selectedItem and
        // returns null.
        ObjectList menu = null;

        if (busyFlag == 0) {
            // selectedIndex must be a valid index into Player2.itemList here.
            Card inventoryItem = (Card) Player2.itemList.get(selectedIndex);
            if (inventoryItem != null) {
                // A null entry keeps the previous selectedItem rather than clearing it.
                selectedItem = inventoryItem;
            }

            if (selectedItem != null) {
                actionButton.label = UiStrings.putInLabel;

                // Once the item is on the local offer, matched by code and type, the action button
                // reads take-out instead of put-in.
                if (containsItem(selectedItem)) {
                    actionButton.label = UiStrings.takeOutLabel;
                }

                menu = Card.getTrophyList();
            }
        } else if (busyFlag == 1) {
            selectedItem = null;

            // Slots 0 to 3 read the local list, and slots 4 to 7 read the other list at index
            // minus 4; positions past a list's size leave selectedItem null.
            if (selectedIndex < 4) {
                if (selectedIndex < playerOne.tradeItems.size()) {
                    Card offered = (Card) playerOne.tradeItems.get(selectedIndex);
                    if (offered != null) {
                        selectedItem = offered;
                    }
                }
            } else if (selectedIndex < 8 && selectedIndex - 4 < playerTwo.tradeItems.size()) {
                Card offered = (Card) playerTwo.tradeItems.get(selectedIndex - 4);
                if (offered != null) {
                    selectedItem = offered;
                }
            }
        }

        return menu;
    }

    @Override
    public final void setChildren(ObjectList menu) {
        // Rebuilds the controls from menu plus the fixed buttons; a null menu leaves only the
        // fixed ones.
        moveImages = null;
        otherImages = null;
        childControls.clear();

        if (menu != null) {
            if (GameState2.touchEnabled) {
                // On touch the menu list itself becomes the child list, so the fixed buttons added
                // below land in it too. Only its first two entries get placed, at positions 1 and
                // 2.
                childControls = menu;

                for (int i = 0; i < childControls.size(); i++) {
                    Widget item = (Widget) childControls.get(i);
                    if (i == 0) {
                        PanelRenderer.positionWidget(item, 1);
                    }
                    if (i == 1) {
                        PanelRenderer.positionWidget(item, 2);
                    }
                }
            } else {
                // Keyboard path: the first entry goes to otherImages and the second to moveImages.
                for (int i = 0; i < menu.size(); i++) {
                    Widget item = (Widget) menu.get(i);
                    if (i == 0) {
                        otherImages = item;
                    }
                    if (i == 1) {
                        moveImages = item;
                    }
                }
            }
        }

        if (GameState2.touchEnabled) {
            // Close and message, then the same tradeState mapping as the functions menu.
            childControls.add(primaryButton);

            childControls.add(readyButton);
            if (playerOne.tradeState == 0) {
                childControls.add(acceptButton);
                childControls.add(declineButton);
            } else if (playerOne.tradeState == 1) {
                childControls.add(addButton);
                childControls.add(removeButton);
            } else if (playerOne.tradeState == 2) {
                childControls.add(removeButton);
            }
        } else {
            fireImages = primaryButton;
            // In the keyboard path, moveImages ends as the menu button whatever the menu supplied.
            moveImages = backButton;
        }

        indentChildren();
    }

    /**
     * Whether the local player has already offered the supplied item.
     */
    private boolean containsItem(Card item) {
        // Matches on code and type rather than identity, so an equal card from another list counts
        // as offered.
        for (int i = 0; i < playerOne.tradeItems.size(); i++) {
            Card offered = (Card) playerOne.tradeItems.get(i);
            if (offered.code == item.code && offered.type == item.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the close button, then adds the add and remove buttons
     * (and, on touch screens, the message button).
     */
    public final void showDefaultButtons() {
        // Stepping i back after each removal keeps the next widget from being skipped as the list
        // shifts down; the close button stays where it was.
        for (int i = 0; i < childControls.size(); i++) {
            Widget widget = (Widget) childControls.get(i);
            if (widget != primaryButton) {
                childControls.remove(widget);
                i--;
            }
        }

        childControls.add(addButton);
        childControls.add(removeButton);
        if (GameState2.touchEnabled) {
            childControls.add(readyButton);
        }

        indentChildren();
    }

    /**
     * Keeps only the close button, then adds the remove button centred on
     * the bottom edge (and, on touch screens, the message button).
     */
    public final void showCancelOnly() {
        for (int i = 0; i < childControls.size(); i++) {
            Widget widget = (Widget) childControls.get(i);
            if (widget != primaryButton) {
                childControls.remove(widget);
                i--;
            }
        }

        // Moves cancel to the midpoint M itself, rather than the paired offset init gave it.
        removeButton.setup(panelX + gridWidth + (panelWidth - gridWidth) / 2,
            panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, removeButton.label);
        childControls.add(removeButton);
        if (GameState2.touchEnabled) {
            childControls.add(readyButton);
        }

        indentChildren();
    }

    @Override
    public final void update() {
        // Base update first, then each side's chat bubble.
        super.update();

        updateLabel(playerOne);
        updateLabel(playerTwo);

        // On touch screens the message button shows its icon only while the control panel is
        // closed, undoing the label that the menu case set.
        if (GameState2.touchEnabled && !GameState2.controlPanelAlt.isOpen && readyButton.label.length() > 0) {
            readyButton.label = "";
        }
    }

    /**
     * Refreshes a player's live chat bubble from any pending line of text and
     * drops it once it has expired.
     */
    private void updateLabel(Player3 p) {
        // Pending text is used once: the bubble is created if needed, given the text and
        // repositioned, then pendingText goes back to null.
        if (p.pendingText != null) {
            if (p.bubble == null) {
                p.bubble = new MessageBubble();
            }

            p.bubble.setText(p.pendingText, true);

            // Each bubble sits just above its player's name line.
            if (p == playerOne) {
                // Both bubbles use x = originX plus half the bubble width; y is 5 pixels above
                // that player's name anchor.
                p.bubble.setPosition(originX + p.bubble.width / 2, sideAnchors[0][1] - 5);
            } else {
                p.bubble.setPosition(originX + p.bubble.width / 2, sideAnchors[2][1] - 5);
            }

            p.pendingText = null;
        }

        // An expired bubble is dropped in the same call, so paintOverlay stops drawing it.
        if (p.bubble != null && p.bubble.isExpired()) {
            p.bubble = null;
        }
    }

    @Override
    public final void scrollToSelected() {
        // Inventory tips sit at the left of the grid below the focused row;
        // offered-slot tips sit at the right edge below the slot row.
        if (busyFlag == 0) {
            int focusedRow = selectedIndex / columnCount;
            // Subtracting scrollBar.target turns the row into screen space: row 2, cellSize 30,
            // gridY 40 and target 20 give 40 + 90 - 20 = 110, and the tip goes at 114.
            int rowTop = gridY + (focusedRow + 1) * cellSize - scrollBar.target;
            int rowBottom = rowTop;
            int tipY = rowBottom + 4;
            positionTooltip(selectedItem, gridX, tipY);
        } else if (busyFlag == 1) {
            // Right-aligned to the grid by the item's cellWidth, so selectedItem must be set; the
            // row from selectedIndex / 4 matches the slot y used in init.
            int slotX = gridX + gridWidth - selectedItem.cellWidth;
            int slotY = gridY + 15 + (selectedIndex / 4) * (30 + cellSize);
            int tipY = slotY + 4;
            positionTooltip(selectedItem, slotX, tipY);
        }
    }

    @Override
    public final void paintItemBadge(GraphicsWrapper g, Card card, int brightness, int selected) {
        if (card.sizeA != 0) {
            // Draws the badge only for cards with a non-zero sizeA, cropped to one cell.
            g.drawRegion(PanelRenderer.badgeImage, 0, 0, cellSize, cellSize, 0, brightness, selected, 3);
        }
    }

    @Override
    public final void updateWidgets() {
        // A tap inside the inventory grid moves focus there; otherwise the first slot hit moves
        // focus to the offers, and a miss leaves busyFlag as it is. This runs before super, so the
        // base class sees the new focus.
        if (!GameState2.wasPointerTappedIn(gridX, gridY, gridWidth, gridHeight)) {
            // A tap inside one of the two offered-item rows selects the
            // trade-window tab and focuses the tapped slot.
            for (int i = 0; i < slotPositions.length; i++) {
                if (GameState2.wasPointerTappedIn(slotPositions[i][0], slotPositions[i][1], cellSize, cellSize)) {
                    busyFlag = 1;
                    selectedIndex = i;
                    selectNext();
                    break;
                }
            }
        } else {
            busyFlag = 0;
        }

        super.updateWidgets();
    }

    @Override
    public final void useQuickItem() {
        // Going by the moves below, direction 0 is left, 1 up, 2 right and 3 down.
        boolean selectionMoved = false;
        if (busyFlag == 0) {
            if (GameState2.isDirectionPressed(0)) {
                // Left only decrements; the selectNext call afterwards runs clampIndex on the
                // result.
                selectedIndex--;
                GameState2.clearDirection(0);
                selectionMoved = true;
            } else if (GameState2.isDirectionPressed(2)) {
                // Right moves within a row; at the last column or last item it jumps to offer slot
                // 0, so columnCount 6 and index 5 give 5 % 6 = 5, which means slot 0.
                if (selectedIndex % columnCount != columnCount - 1 && selectedIndex < Player2.itemList.size() - 1) {
                    selectedIndex++;
                } else {
                    busyFlag = 1;
                    selectedIndex = 0;
                }
                GameState2.clearDirection(2);
                selectionMoved = true;
            } else if (GameState2.isDirectionPressed(1)) {
                if (selectedIndex >= columnCount) {
                    selectedIndex -= columnCount;
                }
                GameState2.clearDirection(1);
                selectionMoved = true;
            } else if (GameState2.isDirectionPressed(3)) {
                // Down only moves when a full row lies below.
                if (selectedIndex < Player2.itemList.size() - columnCount) {
                    selectedIndex += columnCount;
                }
                GameState2.clearDirection(3);
                selectionMoved = true;
            }
        } else if (busyFlag == 1) {
            if (GameState2.isDirectionPressed(0)) {
                // Left from the first column of either offer row returns focus to inventory index
                // 0.
                if (selectedIndex % 4 == 0) {
                    busyFlag = 0;
                    selectedIndex = 0;
                } else {
                    selectedIndex--;
                }
                GameState2.clearDirection(0);
                selectionMoved = true;
            } else if (GameState2.isDirectionPressed(2)) {
                // Right stops at column 3, and a blocked move does not set selectionMoved, so
                // nothing is rebuilt.
                if (selectedIndex % 4 < 3) {
                    selectedIndex++;
                    selectionMoved = true;
                }
                GameState2.clearDirection(2);
            } else if (GameState2.isDirectionPressed(1)) {
                // Up and down toggle between the two offer rows, so index 6 and index 2 swap.
                if (selectedIndex >= 4) {
                    selectedIndex -= 4;
                }
                GameState2.clearDirection(1);
                selectionMoved = true;
            } else if (GameState2.isDirectionPressed(3)) {
                if (selectedIndex < 4) {
                    selectedIndex += 4;
                }
                GameState2.clearDirection(3);
                selectionMoved = true;
            }
        }

        if (selectionMoved) {
            selectNext();
        }

        // Base handling runs after the reselection, and refreshSelection runs last.
        super.useQuickItem();

        refreshSelection();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        // Runs StaticInit with 121, then the empty initStatics.
        StaticInit.run(121);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }

}
