/*
 * Runs a two-party trade screen on top of the inventory panel. layout splits the panel into a
 * scrolling inventory grid and an eight-slot offer area: four slots for the local side (leftOffer)
 * and four for the other side (rightOffer). It also creates the action buttons. Key presses
 * (activateSlot) and pointer releases (updateSlotTimers) move phase and selectedIndex, then call
 * selectIndex, which picks selectedItem through selectItem and rebuilds buttons through
 * setButtons. Button presses come back to onMove, which sends typed records through PacketSender.
 * layout must run before any drawing or input, since it allocates slotPositions and slotRects.
 */
package game10;

public final class TradeScreen extends UpgradePanel {

    /**
     * Local side: its name is copied from GameScene.localPlayer in layout. rightOffer's name is
     * not set by this class.
     */
    public Player3 leftOffer;
    public Player3 rightOffer;

    /**
     * Four (x, y) anchors used by drawOverlay and layoutLabel: left name row, left amount row,
     * right name row, right amount row.
     */
    private int[][] slotPositions;
    private MenuItem2 acceptButton;
    private MenuItem2 declineButton;
    private MenuItem2 removeButton;
    private MenuItem2 messageButton;
    private MenuItem2 closeButton2;
    private MenuItem2 backButton3;
    /**
     * One dialog is shared by the quantity, money and chat prompts. After each confirmed input
     * (cases 3 and 7) it is replaced by a new instance.
     */
    private ChoiceDialog tradeDialog;
    /**
     * Top-left corner of the offer area, computed in layout and reused by drawing, tooltips and
     * button placement.
     */
    private int originX2;
    private int originY2;

    /**
     * Only cleared by clearInstance; this class never assigns it.
     */
    public static TradeScreen instance4;

    public TradeScreen() {
        super((byte) 6, 1);
    }

    public final void layout(byte mode, int extra) {
        // Caps cellSize so eight cells fit with a 30-pixel margin. For example, width 200 gives at
        // most 170 / 8 = 21.
        if (cellSize * 8 > width - 30) {
            cellSize = (width - 30) / 8;
        }

        gridWidth -= gridWidth % cellSize;
        // Centres four slot pitches (cellSize + 2 each) in the space right of the grid. It takes
        // the midpoint of the remaining width, subtracts two pitches, then adds 5.
        originX2 = originX + gridWidth + (width - gridWidth) / 2 - (cellSize + 2) * 2 + 5;
        originY2 = gridY;

        slotPositions = new int[4][2];
        slotPositions[0][0] = originX2;
        slotPositions[0][1] = originY2;
        slotPositions[1][0] = originX2;
        // The left amount row sits under the left slot row. The right name row is 12 pixels lower,
        // and the right amount row follows the right slot row.
        slotPositions[1][1] = originY2 + 18 + cellSize + 1;
        slotPositions[2][0] = originX2;
        slotPositions[2][1] = originY2 + 18 + cellSize + 13;
        slotPositions[3][0] = originX2;
        slotPositions[3][1] = originY2 + 18 + cellSize + 15 + cellSize + 18;

        // two rows of four offer slots: left player's first, then right player's
        slotRects = new int[4 * 2][2];
        for (int i = 0; i < slotRects.length; i++) {
            // i % 4 picks the column at a pitch of cellSize + 2, and i / 4 picks the row, 30 +
            // cellSize apart. With cellSize 20, slot 5 lands at (originX2 + 22, originY2 + 65).
            slotRects[i][0] = originX2 + i % 4 * (cellSize + 2);
            slotRects[i][1] = originY2 + 15 + i / 4 * (30 + cellSize);
        }

        columns = gridWidth / cellSize;
        // Ceiling division gives the row count for Player2.crowdLimit cells; rows times cellSize,
        // minus the visible height, is the scrollable extent. For example, limit 30 with 4 columns
        // gives 8 rows, so 160 - gridHeight.
        int contentHeight = ((Player2.crowdLimit - 1) / columns + 1) * cellSize - gridHeight;
        scrollBar = new Scroller2(gridX, gridY, gridWidth, gridHeight, contentHeight, true);
        leftOffer = new Player3();
        leftOffer.name = GameScene.localPlayer.name;
        // Names longer than 12 characters are cut to their first 8 characters plus "...".
        if (leftOffer.name.length() > 12) {
            leftOffer.name = new StringBuffer(String.valueOf(GameScene.localPlayer.name.substring(0, 8))).append("...").toString();
        }
        rightOffer = new Player3();
        tradeDialog = new ChoiceDialog();
        // The integer argument is the action code handed back to onMove. -1 closes the screen and
        // 8 opens the function menu.
        useButton = new MenuItem2(GameTexts.putInItemLabel, 0, this);
        declineButton = new MenuItem2(GameTexts.lockLabel, 1, this);
        acceptButton = new MenuItem2(GameTexts.enterMoneyLabel, 2, this);
        removeButton = new MenuItem2(GameTexts.tradeLabel, 4, this);
        closeButton2 = new MenuItem2(GameTexts.cancelLabel, 5, this);
        messageButton = new MenuItem2(GameTexts.chatTalkLabel, 6, this);
        backButton3 = new MenuItem2(GameTexts.menuLabel, 8, this);
        closeButton = new MenuItem2(GameTexts.closeLabel, -1, this);
        // On touch screens the bottom buttons are placed under the offer column. Only
        // declineButton and acceptButton are added now; removeButton and closeButton2 are
        // positioned here but added later according to offerState.
        if (GameCanvas.touchEnabled) {
            closeButton.setContent(originX + width - 15, originY - 15 + 10 + 8, InfoPanel2.headerPanel, "");
            declineButton.setContent(originX + gridWidth + (width - gridWidth) / 2 - 4 + MenuItem2.defaultWidth / 2 + 7, originY + height - MenuItem2.defaultHeight / 2 - 5, null, declineButton.text);
            acceptButton.setContent(originX + gridWidth + (width - gridWidth) / 2 - MenuItem2.defaultWidth / 2 + 4 + 7, originY + height - MenuItem2.defaultHeight / 2 - 5, null, acceptButton.text);
            buttons.add(declineButton);
            buttons.add(acceptButton);
            closeButton2.setContent(originX + gridWidth + (width - gridWidth) / 2 + MenuItem2.defaultWidth / 2 - 4, originY + height - MenuItem2.defaultHeight / 2 - 5, null, closeButton2.text);
            removeButton.setContent(originX + gridWidth + (width - gridWidth) / 2 - MenuItem2.defaultWidth / 2 + 4 + 5, originY + height - MenuItem2.defaultHeight / 2 - 5, null, removeButton.text);
            int nameWidth = Fonts.baseFont.stringWidth(leftOffer.name);
            // The chat button sits just right of the local name, so its x depends on that name's
            // rendered width.
            messageButton.setContent(originX2 + nameWidth + 13, originY2 + 4, new TileAnimation(BattleView.otherImages[1], ScaledImage.scaledWidth(BattleView.otherImages[1].image), ScaledImage.scaledHeight(BattleView.otherImages[1].image) / 2), "");
            buttons.add(messageButton);
            enableButtons();
        }

        // One shared Item entry per offer rectangle, eight in all.
        UpgradePanel.slots = new Item[slotRects.length];
        title = GameTexts.tradeLabel;
        if (!GameCanvas.touchEnabled) {
            secondaryButton = closeButton;
            primaryButton = useButton;
        }
        // confirm, back and cancel are mapped the same way for touch and keys.
        confirmButton = useButton;
        backButton = backButton3;
        cancelButton = closeButton;
    }

    /**
     * Every rebuild of buttons ends here, so each current button gets indentLevel 1.
     */
    private void enableButtons() {
        for (int i = 0; i < buttons.size(); i++) {
            ((MenuItem2) buttons.get(i)).indentLevel = 1;
        }
    }

    /**
     * Dispatches button action codes. Every network effect goes through sendTypedRecord, whose
     * first byte selects the record type.
     */
    public final void onMove(int action, int arg) {
        switch (action) {
            // Closing returns to the parent panel, or closes playerInfo when there is none, and
            // then sends the same type-5 record as case 5. Case 5 sends the record before closing
            // instead.
            case -1:
                if (parent != null) {
                    parent.open(parent.parent);
                } else {
                    GameCanvas.playerInfo.close();
                }
                PacketSender.getInstance().sendTypedRecord((byte) 5, (short) 0, (byte) 0, 1, "");
                break;
            case 0:
                if (selectedItem != null) {
                    // Items of kind 3, or items already in the local offer, are sent at once with
                    // quantity 1. Any other item opens a quantity prompt instead.
                    if (selectedItem.kind == 3 || isOffered(selectedItem)) {
                        PacketSender.getInstance().sendTypedRecord((byte) 1, selectedItem.code, selectedItem.kind, 1, "");
                    } else {
                        // The confirm button carries action 3 with arg 1, so confirming lands in
                        // case 3 as an item quantity.
                        tradeDialog.open(GameTexts.enterTradeQuantityPrompt, new MenuItem2(GameTexts.confirmLabel, 3, 1, this), true, GameTexts.itemLabel);
                        GameCanvas.dialog = tradeDialog;
                    }
                }
                break;
            case 1:
                PacketSender.getInstance().sendTypedRecord((byte) 3, (short) 0, (byte) 0, 1, "");
                break;
            case 2:
                // Same route as the item prompt, but with arg 0, so case 3 sends money instead of
                // an item.
                tradeDialog.open(GameTexts.enterMoneyTransferPrompt, new MenuItem2(GameTexts.confirmLabel, 3, 0, this), true, GameTexts.enterMoneyLabel);
                GameCanvas.dialog = tradeDialog;
                break;
            case 3:
                // arg 0 offers money, arg 1 offers the selected item in the entered quantity
                int amount;
                try {
                    // Empty or non-numeric text, and negative numbers, all become 0. For example,
                    // "abc" and "-5" both send 0, never an error.
                    amount = Integer.parseInt(tradeDialog.inputField.getText());
                    if (amount < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }
                if (arg == 0) {
                    // Money goes out with code 0 and kind 6 in place of an item.
                    PacketSender.getInstance().sendTypedRecord((byte) 1, (short) 0, (byte) 6, amount, "");
                } else if (arg == 1) {
                    // Uses the selectedItem that was current when case 0 opened the prompt.
                    PacketSender.getInstance().sendTypedRecord((byte) 1, selectedItem.code, selectedItem.kind, amount, "");
                }
                GameCanvas.closeDialogs();
                tradeDialog = new ChoiceDialog();
                break;
            case 4:
                PacketSender.getInstance().sendTypedRecord((byte) 4, (short) 0, (byte) 0, 1, "");
                break;
            case 5:
                PacketSender.getInstance().sendTypedRecord((byte) 5, (short) 0, (byte) 0, 1, "");
                if (parent != null) {
                    parent.open(parent.parent);
                } else {
                    GameCanvas.playerInfo.close();
                }
                break;
            case 6:
                tradeDialog.open(GameTexts.enterContentLabel, new MenuItem2(GameTexts.chatLabel, 7, this), false, GameTexts.chatTalkLabel);
                GameCanvas.dialog = tradeDialog;
                break;
            case 7:
                String message;
                // Empty input sends nothing, but the dialog is still closed below.
                if ((message = tradeDialog.inputField.getText()) != null && message.length() > 0) {
                    PacketSender.getInstance().sendTypedRecord((byte) 2, (short) 0, (byte) 0, 1, message);
                    // The local copy of the message is shown as a tooltip on the next onTick
                    // through layoutLabel.
                    leftOffer.pendingMessage = message;
                }
                GameCanvas.closeDialogs();
                tradeDialog = new ChoiceDialog();
                break;
            case 8:
                // Key-driven function menu. Chat always comes first, then the same
                // offerState-dependent buttons that setButtons adds on touch screens.
                ObjectList menu;
                (menu = new ObjectList()).add(messageButton);
                // This label is cleared again by onTick on touch screens once the menu overlay is
                // gone.
                messageButton.text = GameTexts.chatTalkLabel;
                if (leftOffer.offerState == 0) {
                    menu.add(acceptButton);
                    menu.add(declineButton);
                } else if (leftOffer.offerState == 1) {
                    menu.add(removeButton);
                    menu.add(closeButton2);
                } else if (leftOffer.offerState == 2) {
                    menu.add(closeButton2);
                }
                GameCanvas.menuOverlay.showMenu(menu, 2, GameTexts.functionsLabel);
        }
    }

    /**
     * Draws names and offered amounts at the four slotPositions anchors. It then frames a side's
     * slot row once when its offerState is above 0, and again one pixel further out when it equals
     * 2.
     */
    public final void drawOverlay(ScreenGraphics g) {
        Fonts.baseFont.drawText(g, leftOffer.name, slotPositions[0][0], slotPositions[0][1], 0);
        BoardPainter.font80.draw(0, slotPositions[1][0] + BoardPainter.font80.frameWidth / 2, slotPositions[1][1] + 5, 0, 3, g);
        Fonts.FontRenderer.drawText(g, BoardPainter.formatDecimal(leftOffer.offerAmount), slotPositions[1][0] + BoardPainter.font80.frameWidth + 1, slotPositions[1][1], 0);
        Fonts.baseFont.drawText(g, rightOffer.name, slotPositions[2][0], slotPositions[2][1], 0);
        BoardPainter.font80.draw(0, slotPositions[3][0] + BoardPainter.font80.frameWidth / 2, slotPositions[3][1] + 5, 0, 3, g);
        Fonts.FontRenderer.drawText(g, BoardPainter.formatDecimal(rightOffer.offerAmount), slotPositions[3][0] + BoardPainter.font80.frameWidth + 1, slotPositions[3][1], 0);
        if (leftOffer.offerState > 0) {
            g.setColor(-65536);
            // The width (cellSize + 2) << 2 spans four slot pitches. With cellSize 20 that is 88,
            // plus 4 makes 92.
            g.drawRect(originX2 - 2, originY2 - 2 + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
        }

        if (leftOffer.offerState == 2) {
            g.setColor(-16776961);
            g.drawRect(originX2 - 3, originY2 - 3 + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
        }

        if (rightOffer.offerState > 0) {
            g.setColor(-65536);
            // originY2 + 45 + cellSize equals the second slot row's y (15 + 30 + cellSize), so
            // this frames the right-side slots.
            g.drawRect(originX2 - 2, originY2 - 2 + 45 + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
        }

        if (rightOffer.offerState == 2) {
            g.setColor(-16776961);
            g.drawRect(originX2 - 3, originY2 - 3 + 45 + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
        }

    }

    /**
     * Draws frames for all eight slots, then the left items into slots 0 to 3 and the right items
     * into slots 4 to 7. Kind-3 items get their grade drawn before the icon.
     */
    public final void drawSlots2(ScreenGraphics g) {
        for (int i = 0; i < slotRects.length; i++) {
            BoardPainter.drawCardFrame(g, slotRects[i][0], slotRects[i][1], cellSize, cellSize, (byte) 1, 3);
        }

        for (int i = 0; i < leftOffer.offeredItems.size(); i++) {
            Item item;
            if ((item = (Item) leftOffer.offeredItems.get(i)).kind == 3) {
                item.drawGrade(g, slotRects[i][0] + cellSize / 2, slotRects[i][1] + cellSize / 2, cellSize);
            }

            item.drawIcon(g, slotRects[i][0] + cellSize / 2, slotRects[i][1] + cellSize / 2, cellSize);
        }

        for (int i = 0; i < rightOffer.offeredItems.size(); i++) {
            Item item;
            if ((item = (Item) rightOffer.offeredItems.get(i)).kind == 3) {
                item.drawGrade(g, slotRects[i + 4][0] + cellSize / 2, slotRects[i + 4][1] + cellSize / 2, cellSize);
            }

            item.drawIcon(g, slotRects[i + 4][0] + cellSize / 2, slotRects[i + 4][1] + cellSize / 2, cellSize);
        }

        // The selection highlight is drawn only when focus is in the offer area. It is doubled on
        // screens that are not small.
        if (phase == 1) {
            for (int i = 0; i < slotRects.length; i++) {
                if (selectedIndex == i) {
                    g.setColor(-1);
                    g.drawRect(slotRects[i][0] + 1, slotRects[i][1] + 1, cellSize - 2, cellSize - 2);
                    if (!GameCanvas.smallScreen) {
                        g.drawRect(slotRects[i][0] + 2, slotRects[i][1] + 2, cellSize - 4, cellSize - 4);
                    }
                }
            }

        }
    }

    /**
     * Tooltips are drawn last so they sit above slots and text.
     */
    public final void drawExtra(ScreenGraphics g) {
        if (leftOffer.tooltip != null) {
            leftOffer.tooltip.drawAllSlots(g);
        }

        if (rightOffer.tooltip != null) {
            rightOffer.tooltip.drawAllSlots(g);
        }

    }

    /**
     * Marks inventory items that are already in the local offer. When the image is not loaded yet,
     * this call only loads it, so the mark appears from the next frame.
     */
    public final void drawHighlight(ScreenGraphics g, int x, int y, Item item) {
        if (isOffered(item)) {
            if (BoardPainter.image19 == null) {
                BoardPainter.image19 = ScaledImage.loadFromResource("/interface/icontrade2.png");
                return;
            }

            g.drawImage(BoardPainter.image19, x, y, 36);
        }

    }

    /**
     * Each tick turns staged chat text into tooltips and drops expired ones for both sides.
     */
    public final void onTick() {
        super.onTick();
        layoutLabel(leftOffer);
        layoutLabel(rightOffer);
        if (GameCanvas.touchEnabled && !GameCanvas.menuOverlay.active && messageButton.text.length() > 0) {
            messageButton.text = "";
        }

    }

    /**
     * Skill keys move the selection: 0 left, 2 right, 1 up, 3 down. In phase 0 they move over the
     * inventory grid, in phase 1 over the 4x2 offer grid. Each handled key is cleared so it acts
     * once.
     */
    public final void activateSlot() {
        int moved = 0;
        if (phase == 0) {
            if (GameCanvas.isSkillHeld(0)) {
                selectedIndex--;
                moved = 1;
                GameCanvas.clearSkillKeys(0);
            } else if (GameCanvas.isSkillHeld(2)) {
                // moving right past the last column jumps into the offer slots
                if (selectedIndex % columns == columns - 1 || selectedIndex >= Player2.inventory.size() - 1) {
                    phase = 1;
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }

                moved = 1;
                GameCanvas.clearSkillKeys(2);
            } else if (GameCanvas.isSkillHeld(1)) {
                if (selectedIndex >= columns) {
                    selectedIndex -= columns;
                }

                moved = 1;
                GameCanvas.clearSkillKeys(1);
            } else if (GameCanvas.isSkillHeld(3)) {
                // Down moves only when a full row exists below. Otherwise the index stays put, but
                // moved is still set.
                if (selectedIndex < Player2.inventory.size() - columns) {
                    selectedIndex += columns;
                }

                moved = 1;
                GameCanvas.clearSkillKeys(3);
            }
        } else if (phase == 1) {
            if (GameCanvas.isSkillHeld(0)) {
                // Left from an offer slot in column 0 returns focus to inventory index 0.
                if (selectedIndex % 4 == 0) {
                    phase = 0;
                    selectedIndex = 0;
                } else {
                    selectedIndex--;
                }

                moved = 1;
                GameCanvas.clearSkillKeys(0);
            } else if (GameCanvas.isSkillHeld(2)) {
                // Right from the last offer column leaves moved at 0, so selectIndex is not
                // called.
                if (selectedIndex % 4 < 3) {
                    selectedIndex++;
                    moved = 1;
                }

                GameCanvas.clearSkillKeys(2);
            } else if (GameCanvas.isSkillHeld(1)) {
                if (selectedIndex >= 4) {
                    selectedIndex -= 4;
                }

                moved = 1;
                GameCanvas.clearSkillKeys(1);
            } else if (GameCanvas.isSkillHeld(3)) {
                if (selectedIndex < 4) {
                    selectedIndex += 4;
                }

                moved = 1;
                GameCanvas.clearSkillKeys(3);
            }
        }

        // Reselection and button rebuilding happen only after a real move. super.activateSlot and
        // refreshLayout run every time.
        if (moved != 0) {
            selectIndex();
        }

        super.activateSlot();
        refreshLayout();
    }

    /**
     * A release inside the inventory grid switches to phase 0. Otherwise the first offer slot
     * containing the release is selected in phase 1.
     */
    public final void updateSlotTimers() {
        if (!GameCanvas.isPointerReleasedIn(gridX, gridY, gridWidth, gridHeight)) {
            for (int i = 0; i < slotRects.length; i++) {
                if (GameCanvas.isPointerReleasedIn(slotRects[i][0], slotRects[i][1], cellSize, cellSize)) {
                    phase = 1;
                    selectedIndex = i;
                    selectIndex();
                    break;
                }
            }
        } else {
            phase = 0;
        }

        super.updateSlotTimers();
    }

    /**
     * In phase 0 the index is clamped to the inventory range. Without touch, the view scrolls so
     * the selected row sits mid-panel: index 12, 5 columns, cellSize 20 and height 100 give (2 +
     * 1) * 20 - 50 = 10.
     */
    public final void selectIndex() {
        popupShown = false;
        if (phase == 0) {
            selectedIndex = BoardPainter.clampIndex(selectedIndex, Player2.inventory.size() - 1, false);
            if (!GameCanvas.touchEnabled) {
                scrollBar.setPosition((selectedIndex / columns + 1) * cellSize - height / 2);
            }
        }

        // A negative index leaves the buttons unchanged.
        if (selectedIndex >= 0) {
            setButtons(selectItem());
        }
    }

    /**
     * Phase 0 keeps the previous selectedItem when the inventory entry is null, then relabels
     * useButton to put in or take out. Phase 1 resets selectedItem and maps indices 0 to 3 to the
     * left offer and 4 to 7 to the right offer (index - 4). Empty slots leave it null, and only
     * phase 0 returns a list.
     */
    public final ObjectList selectItem() {
        if (phase == 0) {
            Item item;
            if ((item = (Item) Player2.inventory.get(selectedIndex)) != null) {
                selectedItem = item;
            }

            if (selectedItem != null) {
                if (!isOffered(selectedItem)) {
                    useButton.text = GameTexts.putInItemLabel;
                } else {
                    useButton.text = GameTexts.takeOutItemLabel;
                }

                return Item.collectPlayerItems();
            }
        } else if (phase == 1) {
            selectedItem = null;

            Item item;
            if (selectedIndex < 4) {
                if (selectedIndex < leftOffer.offeredItems.size() && (item = (Item) leftOffer.offeredItems.get(selectedIndex)) != null) {
                    selectedItem = item;
                }
            } else if (selectedIndex < 8 && selectedIndex - 4 < rightOffer.offeredItems.size() && (item = (Item) rightOffer.offeredItems.get(selectedIndex - 4)) != null) {
                selectedItem = item;
            }
        }

        return null;
    }

    public final void setButtons(ObjectList list) {
        primaryButton = null;
        firstButton = null;
        buttons.clear();
        if (list != null) {
            if (GameCanvas.touchEnabled) {
                // buttons now refers to the passed list itself, so the adds below extend that same
                // list.
                buttons = list;

                for (int i = 0; i < buttons.size(); i++) {
                    MenuItem2 button = (MenuItem2) buttons.get(i);
                    if (i == 0) {
                        // The first two entries take placement positions 1 and 2.
                        button = BoardPainter.placeButton(button, 1);
                    }

                    if (i == 1) {
                        BoardPainter.placeButton(button, 2);
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    MenuItem2 button = (MenuItem2) list.get(i);
                    if (i == 0) {
                        firstButton = button;
                    }

                    if (i == 1) {
                        primaryButton = button;
                    }
                }
            }
        }

        // On touch screens, close and chat are always appended, followed by the buttons for the
        // current offerState. Without touch, the soft keys become close and the function-menu
        // button, replacing the primaryButton set from the list.
        if (GameCanvas.touchEnabled) {
            buttons.add(closeButton);
            buttons.add(messageButton);
            if (leftOffer.offerState == 0) {
                buttons.add(declineButton);
                buttons.add(acceptButton);
            } else if (leftOffer.offerState == 1) {
                buttons.add(removeButton);
                buttons.add(closeButton2);
            } else if (leftOffer.offerState == 2) {
                buttons.add(closeButton2);
            }
        } else {
            secondaryButton = closeButton;
            primaryButton = backButton3;
        }

        enableButtons();
    }

    /**
     * Always false for this screen, whatever code and kind are given.
     */
    public final boolean hasItem(short code, byte kind) {
        return false;
    }

    public final void consumeSelection() {
        popupShown = false;
        selectIndex();
    }

    /**
     * Intentionally empty override.
     */
    public final void updateTimers() {
    }

    /**
     * Matches by code and kind, and checks the local offer only.
     */
    private boolean isOffered(Item item) {
        for (int i = 0; i < leftOffer.offeredItems.size(); i++) {
            Item offered;
            if ((offered = (Item) leftOffer.offeredItems.get(i)).code == item.code && offered.kind == item.kind) {
                return true;
            }
        }

        return false;
    }

    /**
     * Strips every button except closeButton, then shows the offerState-1 pair (removeButton,
     * closeButton2) plus chat on touch. The i-- keeps the loop from skipping the element that
     * shifts into the removed position.
     */
    public final void showDefaultButtons() {
        for (int i = 0; i < buttons.size(); i++) {
            MenuItem2 button;
            if ((button = (MenuItem2) buttons.get(i)) != closeButton) {
                buttons.remove(button);
                i--;
            }
        }

        buttons.add(removeButton);
        buttons.add(closeButton2);
        if (GameCanvas.touchEnabled) {
            buttons.add(messageButton);
        }

        enableButtons();
    }

    /**
     * Same stripping as showDefaultButtons, but leaves a single closeButton2 moved to the centre
     * of the offer column.
     */
    public final void showCloseOnly() {
        for (int i = 0; i < buttons.size(); i++) {
            MenuItem2 button;
            if ((button = (MenuItem2) buttons.get(i)) != closeButton) {
                buttons.remove(button);
                i--;
            }
        }

        closeButton2.setContent(originX + gridWidth + (width - gridWidth) / 2, originY + height - MenuItem2.defaultHeight / 2 - 5, null, closeButton2.text);
        buttons.add(closeButton2);
        if (GameCanvas.touchEnabled) {
            buttons.add(messageButton);
        }

        enableButtons();
    }

    /**
     * Consumes a staged message once, reusing the side's tooltip if it exists. The tooltip goes 5
     * pixels above that side's name row, with x set to originX2 plus half its content width.
     */
    private void layoutLabel(Player3 offer) {
        if (offer.pendingMessage != null) {
            String message = offer.pendingMessage;
            Player3 target = offer;
            String text = message;
            if (target.tooltip == null) {
                target.tooltip = new Tooltip();
            }

            target.tooltip.setText(text, true);
            if (target == this.leftOffer) {
                target.tooltip.setPosition(this.originX2 + target.tooltip.contentWidth / 2, this.slotPositions[0][1] - 5);
            } else {
                target.tooltip.setPosition(this.originX2 + target.tooltip.contentWidth / 2, this.slotPositions[2][1] - 5);
            }

            offer.pendingMessage = null;
        }

        // Expired tooltips are dropped so drawExtra stops drawing them.
        if (offer.tooltip != null && offer.tooltip.isExpired()) {
            offer.tooltip = null;
        }

    }

    /**
     * Phase 0 places the popup under the selected row, offset by the scroll target. Phase 1
     * right-aligns it to the grid edge under the offer row that holds the selection.
     */
    public final void scrollToSelected() {
        if (phase == 0) {
            setPopupPosition(selectedItem, gridX, gridY + (selectedIndex / columns + 1) * cellSize - scrollBar.targetPosition + 4);
        } else {
            if (phase == 1) {
                setPopupPosition(selectedItem, gridX + gridWidth - selectedItem.boxWidth, gridY + 15 + selectedIndex / 4 * (30 + cellSize) + 4);
            }
        }
    }

    /**
     * Items with a non-zero extraType get a cellSize square from image11 drawn at (x, y).
     */
    public final void drawItemOverlay(ScreenGraphics g, Item item, int x, int y) {
        if (item.extraType != 0) {
            g.drawRegion(BoardPainter.image11, 0, 0, cellSize, cellSize, 0, x, y, 3);
        }

    }

    public static void initStatic() {
    }

    /**
     * Adds 121 to IntList before running initStatic, which is empty.
     */
    public static void initClass() {
        IntList.addValue(121);
        initStatic();
    }

    public static void clearInstance() {
        instance4 = null;
    }

    static {
        // Runs once at class load, registering 127 and then calling initClass.
        Static.regClass(127);
        initClass();
    }
}
