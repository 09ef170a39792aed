/*
 * Runs the trade screen: the player's inventory grid sits on the left, and on the right are eight
 * trade slots, four for the player's own offer and four for the partner's, with names, money
 * amounts and chat badges. buildSlots must run first, because it computes the layout and creates
 * both offers, the anchors, the slot positions, the dialog and every button that the drawing,
 * update and input methods use. Key and pointer input move the shared blinkPhase and
 * selectedIndex. refreshSelection then goes through selectItem and setChildren, which rebuild the
 * visible buttons from the own offerState. Button presses arrive in onRelease, which opens prompt
 * dialogs or sends typed requests through PacketSender2.
 */
package game26;

/**
 * Reuses CraftPanel's inventory grid, scroller, selection fields and button slots, and adds the
 * trade slots beside the grid.
 */
public final class TradeMenu extends CraftPanel {

    /**
     * The local player's side: its name, price, offerItems, offerState, pending speech and chat
     * badge. offerState picks which buttons are shown and which frames are drawn.
     */
    public Character2 ownOffer;
    /**
     * The partner's side, with the same fields as ownOffer. buildSlots creates it empty, and
     * nothing in this class fills its name or items.
     */
    public Character2 otherOffer;
    /**
     * Four text positions: own name, own price, partner name, partner price, in that order.
     */
    private int[][] anchors;

    private ActionButton acceptButton;
    private ActionButton cancelButton14;
    private ActionButton lockButton;
    private ActionButton messageButton;
    private ActionButton closeButton35;
    private ActionButton backButton14;
    private PromptDialog dialog8;
    /**
     * Top-left corner of the trade area, which the slots, anchors, frames and badges are all
     * placed from.
     */
    private int originX, originY;

    /**
     * Only cleared by clears(); this class never assigns it.
     */
    public static TradeMenu instance113;

    public TradeMenu() {
        super((byte) 6, 1);
    }


    public void buildSlots(byte kind, int count) {
        // Caps cellSize so that eight cells fit into the panel width less 30. For example, with
        // panelWidth49 = 250 and cellSize = 30, 240 > 220 gives cellSize = 27.
        if ((cellSize << 3) > (panelWidth49 - 30)) {
            cellSize = (panelWidth49 - 30) / 8;
        }

        // Trims the grid to a whole number of cells (170 becomes 162 with 27-pixel cells), so the
        // columns value worked out below fills it exactly.
        gridWidth -= gridWidth % cellSize;
        // Starts at the middle of the strip right of the grid and goes back by half of a four-cell
        // row with its 2-pixel gaps (2 × (cellSize + 2)), then adds 5, which roughly centres the
        // slot rows.
        originX = panelX + gridWidth + (panelWidth49 - gridWidth) / 2 - (cellSize + 2 << 1) + 5;
        originY = gridY;
        int rows = 4;
        anchors = new int[4][2];
        anchors[0][0] = originX;
        anchors[0][1] = originY;
        anchors[1][0] = originX;
        // With cellSize = 27 the four anchors sit at originY + 0, 46, 58 and 105. That puts the
        // own price under the first slot row (y + 15 to 42) and the partner price under the second
        // row (y + 72 to 99).
        anchors[1][1] = originY + 18 + 1 + cellSize;
        anchors[2][0] = originX;
        anchors[2][1] = originY + 18 + 12 + 1 + cellSize;
        anchors[3][0] = originX;
        anchors[3][1] = originY + 18 + 15 + cellSize + 18 + cellSize;
        int slotCount = 8;
        slotPositions = new int[8][2];

        // slots 0-3 hold the own offer, slots 4-7 the other side's offer
        for (int i = 0; i < slotPositions.length; i++) {
            // Slots 0–3 form the first row and 4–7 the second. For example, i = 5 gives column 1
            // at originX + cellSize + 2, and row 1 at originY + 15 + 30 + cellSize.
            slotPositions[i][0] = originX + (i % 4 * (cellSize + 2));
            slotPositions[i][1] = originY + 15 + ((i / 4 * (30 + cellSize)));
        }

        columns = gridWidth / cellSize;
        // Rounds up the rows needed for Player.maxUnits as (n − 1) / columns + 1, then subtracts
        // the visible height. With 40 units and 6 columns: 7 rows × 27 = 189 − gridHeight.
        int scrollMax = ((Player.maxUnits - 1) / columns + 1) * cellSize - gridHeight;
        scrollArea = new Scroller2(gridX, gridY, gridWidth, gridHeight, scrollMax, true);
        ownOffer = new Character2();
        ownOffer.name = GameScene2.session.name;

        // A name longer than 12 characters becomes its first 8 characters plus "...", so a
        // 13-character name shows as 11 characters.
        if (ownOffer.name.length() > 12) {
            ownOffer.name = (new StringBuffer(String.valueOf(GameScene2.session.name.substring(0, 8)))).append("...").toString();
        }

        otherOffer = new Character2();
        dialog8 = new PromptDialog();
        // The numbers given here are the buttonId values that onRelease switches on. The buttons
        // for ids 3 and 7 are created per dialog inside onRelease.
        actionButton = new ActionButton(Strings.putInLabel, 0, this);
        cancelButton14 = new ActionButton(Strings.lockLabel, 1, this);
        acceptButton = new ActionButton(Strings.enterMoneyLabel, 2, this);
        lockButton = new ActionButton(Strings.tradeLabel, 4, this);
        closeButton35 = new ActionButton(Strings.destroyLabel, 5, this);
        messageButton = new ActionButton(Strings.chatTitleLabel, 6, this);
        backButton14 = new ActionButton(Strings.menuLabel, 8, this);
        closeButton = new ActionButton(Strings.closeLabel, -1, this);

        // Only pointer devices get absolute positions and permanent on-screen buttons. The keypad
        // path below uses cornerButton and primaryButton instead.
        if (PirateGame.hasPointerEvents) {
            closeButton.setLayout(panelX + panelWidth49 - 15, panelY - 15 + 10 + 8, GameScreen.fontSmall, "");
            cancelButton14.setLayout(-4 + panelX + gridWidth + (panelWidth49 - gridWidth) / 2 + ActionButton.defaultWidth / 2 + 7, (panelY + panelHeight46) - ActionButton.defaultHeight / 2 - 5, null, cancelButton14.label);
            acceptButton.setLayout(panelX + gridWidth + (panelWidth49 - gridWidth) / 2 - ActionButton.defaultWidth / 2 + 4 + 7, (panelY + panelHeight46) - ActionButton.defaultHeight / 2 - 5, null, acceptButton.label);
            childList.add(cancelButton14);
            childList.add(acceptButton);
            closeButton35.setLayout(panelX + gridWidth + (panelWidth49 - gridWidth) / 2 + ActionButton.defaultWidth / 2 - 4, (panelY + panelHeight46) - ActionButton.defaultHeight / 2 - 5, null, closeButton35.label);
            lockButton.setLayout(panelX + gridWidth + (panelWidth49 - gridWidth) / 2 - ActionButton.defaultWidth / 2 + 4 + 5, (panelY + panelHeight46) - ActionButton.defaultHeight / 2 - 5, null, lockButton.label);
            int textWidth = Fonts.smallFont.measureWidth(ownOffer.name);
            // Sits 13 pixels right of the drawn own name, using otherImages[1] at its scaled width
            // and half its scaled height.
            messageButton.setLayout(originX + textWidth + 13, originY + 4, new Animation(PlayScreen.otherImages[1], ImageHolder.scaledWidth(PlayScreen.otherImages[1].image), ImageHolder.scaledHeight(PlayScreen.otherImages[1].image) / 2), "");
            childList.add(messageButton);
            refreshButtons();
        }

        // The slots array is static, so every CraftPanel shares it; here it is sized to the eight
        // trade slots.
        CraftPanel.slots = new InventoryItem[slotPositions.length];
        titleText = Strings.tradeLabel;

        if (!PirateGame.hasPointerEvents) {
            cornerButton = closeButton;
            primaryButton = actionButton;
        }

        defaultButton = actionButton;
        backButton = backButton14;
        exitButton = closeButton;
    }

    /**
     * Casts every child to ActionButton, so childList must never hold any other kind of widget.
     */
    private void refreshButtons() {
        for (int i = 0; i < childList.size(); i++) {
            ((ActionButton) childList.get(i)).indentLevel = 1;
        }
    }

    /**
     * buttonId is the id a button was built with. option is the extra value only the confirm
     * buttons of case 3 carry: 0 for money, 1 for an item.
     */
    public void onRelease(int buttonId, int option) {
        switch (buttonId) {
            case -1:
                // Closing goes back to the previous screen, or to the main screen if there is
                // none, and then sends request type 5, the same request case 5 sends before it
                // navigates.
                if (previousScreen != null) {
                    previousScreen.enter(previousScreen.previousScreen);
                } else {
                    PirateGame.mainScreen.activate();
                }

                PacketSender2.getInstance().sendTypedRequest((byte) 5, (short) 0, (byte) 0, 1, "");
                break;

            case 0:
                if (selectedItem != null) {
                    // Items of type 3, and items already in the own offer, are sent at once with
                    // amount 1. Any other item first asks for a quantity through a dialog whose
                    // confirm button is id 3 with option 1.
                    if (selectedItem.type == 3 || containsItem(selectedItem)) {
                        PacketSender2.getInstance().sendTypedRequest((byte) 1, selectedItem.id, selectedItem.type, 1, "");
                    } else {
                        dialog8.open(Strings.tradeQuantityPrompt, new ActionButton(Strings.confirmLabel, 3, 1, this), true, Strings.itemLabel);
                        PirateGame.currentDialog = dialog8;
                    }
                }
                break;

            case 1:
                // Sends only a request; offerState is not changed here.
                PacketSender2.getInstance().sendTypedRequest((byte) 3, (short) 0, (byte) 0, 1, "");
                break;

            case 2:
                // The money prompt confirms through id 3 with option 0.
                dialog8.open(Strings.moneyTransferPrompt, new ActionButton(Strings.confirmLabel, 3, 0, this), true, Strings.enterMoneyLabel);
                PirateGame.currentDialog = dialog8;
                break;

            case 4:
                PacketSender2.getInstance().sendTypedRequest((byte) 4, (short) 0, (byte) 0, 1, "");
                break;

            case 5:
                PacketSender2.getInstance().sendTypedRequest((byte) 5, (short) 0, (byte) 0, 1, "");
                if (previousScreen != null) {
                    previousScreen.enter(previousScreen.previousScreen);
                    break;
                }
                PirateGame.mainScreen.activate();
                break;

            case 6:
                // The chat prompt confirms through id 7.
                dialog8.open(Strings.enterContentLabel, new ActionButton(Strings.chatLabel, 7, this), false, Strings.chatTitleLabel);
                PirateGame.currentDialog = dialog8;
                break;

            case 7:
                String text = dialog8.inputField.getText();
                // Empty or null text sends nothing, but the dialog still closes. Sent text is also
                // stored as own speech, so the next update turns it into a badge.
                if (text != null && text.length() > 0) {
                    PacketSender2.getInstance().sendTypedRequest((byte) 2, (short) 0, (byte) 0, 1, text);
                    ownOffer.speech = text;
                }

                PirateGame.closeAllDialogs();
                // A fresh dialog replaces the closed one, so the next prompt starts empty.
                dialog8 = new PromptDialog();
                break;
            case 3:
                int amount;
                try {
                    amount = 0;
                    // Input that is not a number, or is negative, becomes 0. For example, "abc"
                    // gives 0, "-5" gives 0 and "12" gives 12.
                    amount = Integer.parseInt(dialog8.inputField.getText());
                    if (amount < 0) {
                        amount = 0;
                    }
                } catch (Exception _ex) {
                    amount = 0;
                }
                if (option == 0) {
                    // Money goes out with id 0 and type 6 and the parsed amount.
                    PacketSender2.getInstance().sendTypedRequest((byte) 1, (short) 0, (byte) 6, amount, "");
                } else if (option == 1) {
                    // selectedItem must still be the item chosen in case 0 when the quantity is
                    // confirmed.
                    PacketSender2.getInstance().sendTypedRequest((byte) 1, selectedItem.id, selectedItem.type, amount, "");
                }

                PirateGame.closeAllDialogs();
                dialog8 = new PromptDialog();
                break;

            case 8:
                // Builds the option menu: the message button, then the pair of buttons that
                // setChildren would show for the current own offerState (ids 2 and 1 at state 0, 4
                // and 5 at state 1, only 5 at state 2).
                ObjectList list = new ObjectList();
                // Puts back the label that update clears while the option menu is closed.
                this.messageButton.label = Strings.chatTitleLabel;
                list.add(this.messageButton);
                if (this.ownOffer.offerState == 0) {
                    list.add(this.acceptButton);
                    list.add(this.cancelButton14);
                } else if (this.ownOffer.offerState == 1) {
                    list.add(this.lockButton);
                    list.add(this.closeButton35);
                } else if (this.ownOffer.offerState == 2) {
                    list.add(this.closeButton35);
                }
                PirateGame.optionMenu.openMenu(list, 2, Strings.functionLabel);

                break;
        }
    }

    public void drawBackground(GraphicsWrapper g) {
        Fonts.smallFont.drawText(g, ownOffer.name, anchors[0][0], anchors[0][1], 0);
        // The price line is frame 0 of font80, drawn as an icon, followed by the formatted price
        // just to its right.
        InterfaceDrawer.font80.drawFrame(0, anchors[1][0] + InterfaceDrawer.font80.frameWidth / 2, anchors[1][1] + 5, 0, 3, g);
        Fonts.FontRenderer.drawText(g, InterfaceDrawer.formatDecimal(ownOffer.price), anchors[1][0] + InterfaceDrawer.font80.frameWidth + 1, anchors[1][1], 0);
        Fonts.smallFont.drawText(g, otherOffer.name, anchors[2][0], anchors[2][1], 0);
        InterfaceDrawer.font80.drawFrame(0, anchors[3][0] + InterfaceDrawer.font80.frameWidth / 2, anchors[3][1] + 5, 0, 3, g);
        Fonts.FontRenderer.drawText(g, InterfaceDrawer.formatDecimal(otherOffer.price), anchors[3][0] + InterfaceDrawer.font80.frameWidth + 1, anchors[3][1], 0);
        // The states nest: at offerState 2 both the inner and the wider outer rectangle are drawn
        // around the row.
        if (ownOffer.offerState > 0) {
            g.setColor(-65536);
            // Width (cellSize + 2) << 2 covers four cells with their gaps, plus a 2-pixel margin
            // on each side. With 27-pixel cells that is 116 + 4 = 120.
            g.drawRect(originX - 2, (originY - 2) + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
        }

        if (ownOffer.offerState == 2) {
            g.setColor(-16776961);
            g.drawRect(originX - 3, (originY - 3) + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
        }

        if (otherOffer.offerState > 0) {
            g.setColor(-65536);
            // originY + 45 + cellSize − 2 is 2 pixels above the second slot row, which starts at
            // originY + 15 + 30 + cellSize.
            g.drawRect(originX - 2, ((originY - 2) + 45) + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
        }

        if (otherOffer.offerState == 2) {
            g.setColor(-16776961);
            g.drawRect(originX - 3, ((originY - 3) + 45) + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
        }
    }

    public void drawSlots(GraphicsWrapper g) {
        int i;
        InventoryItem item;
        for (i = 0; i < slotPositions.length; i++) {
            InterfaceDrawer.drawFrame(g, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte) 1, 3);
        }

        // Each offer list must hold at most four items, for its indexes to stay within the eight
        // slot positions. The partner's items are shifted by 4 into the second row.
        for (i = 0; i < ownOffer.offerItems.size(); i++) {
            item = (InventoryItem) ownOffer.offerItems.get(i);
            // Type 3 items get their durability drawn first, so the icon lands on top of it.
            if (item.type == 3) {
                item.drawDurability(g, slotPositions[i][0] + (cellSize / 2), slotPositions[i][1] + (cellSize / 2), cellSize);
            }

            item.drawIcon(g, slotPositions[i][0] + (cellSize / 2), slotPositions[i][1] + (cellSize / 2), cellSize);
        }

        for (i = 0; i < otherOffer.offerItems.size(); i++) {
            item = (InventoryItem) otherOffer.offerItems.get(i);
            if (item.type == 3) {
                item.drawDurability(g, slotPositions[i + 4][0] + (cellSize / 2), slotPositions[i + 4][1] + (cellSize / 2), cellSize);
            }

            item.drawIcon(g, slotPositions[i + 4][0] + (cellSize / 2), slotPositions[i + 4][1] + (cellSize / 2), cellSize);
        }

        // The slot highlight is drawn only while the cursor is in the trade slots.
        if (blinkPhase != 1) {
            return;
        }
        for (i = 0; i < slotPositions.length; i++) {
            if (selectedIndex == i) {
                g.setColor(-1);
                g.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, cellSize - 2, cellSize - 2);
                // Small screens get a one-pixel border; larger ones get a second inner rectangle
                // for a thicker border.
                if (!PirateGame.smallScreen) {
                    g.drawRect(slotPositions[i][0] + 2, slotPositions[i][1] + 2, cellSize - 4, cellSize - 4);
                }
            }
        }

    }

    public void drawOverlay(GraphicsWrapper g) {
        if (ownOffer.badge != null) {
            ownOffer.badge.render(g);
        }

        if (otherOffer.badge != null) {
            otherOffer.badge.render(g);
        }

    }

    public void drawHighlight(GraphicsWrapper g, int x, int y, InventoryItem item) {
        // Marks inventory items that are already in the own offer. The first call only loads the
        // sprite, and drawing starts from the next call.
        if (containsItem(item)) {
            if (InterfaceDrawer.uiSprite19 == null) {
                InterfaceDrawer.uiSprite19 = ImageHolder.loadFromResource("/interface/icontrade2.png");
            } else {
                g.drawImage(InterfaceDrawer.uiSprite19, x, y, 36);
            }
        }
    }

    public void update() {
        super.update();
        // Turns any pending speech into a badge each frame and drops badges once they expire.
        layoutOffer(ownOffer);
        layoutOffer(otherOffer);
        // On pointer devices the message button shows only its icon while the option menu is
        // closed; case 8 restores the label when the menu opens.
        if (PirateGame.hasPointerEvents
                && !PirateGame.optionMenu.isOpen
                && messageButton.label.length() > 0) {
            messageButton.label = "";
        }
    }

    public void activateSelected() {
        boolean changed = false;

        // blinkPhase 0: cursor in the inventory grid, 1: cursor in the trade slots
        if (blinkPhase == 0) {
            if (PirateGame.isMoveGroupHeld(0)) {
                // This has no lower bound here; refreshSelection passes the index through
                // InterfaceDrawer.clamp.
                selectedIndex--;
                PirateGame.releaseMoveGroup(0);
                changed = true;
            } else if (PirateGame.isMoveGroupHeld(2)) {
                // Moving right from the last column, or from the last item, jumps into trade slot
                // 0.
                if (selectedIndex % columns != columns - 1
                        && selectedIndex < Player.units.size() - 1) {
                    selectedIndex++;
                } else {
                    blinkPhase = 1;
                    selectedIndex = 0;
                }

                PirateGame.releaseMoveGroup(2);
                changed = true;
            } else if (PirateGame.isMoveGroupHeld(1)) {
                if (selectedIndex >= columns) {
                    selectedIndex -= columns;
                }

                PirateGame.releaseMoveGroup(1);
                changed = true;
            } else if (PirateGame.isMoveGroupHeld(3)) {
                // Moves down only when a full row remains below the current index.
                if (selectedIndex < Player.units.size() - columns) {
                    selectedIndex += columns;
                }

                PirateGame.releaseMoveGroup(3);
                changed = true;
            }
        } else if (blinkPhase == 1) {
            if (PirateGame.isMoveGroupHeld(0)) {
                // Moving left from the first column of either slot row goes back to inventory
                // index 0.
                if (selectedIndex % 4 == 0) {
                    blinkPhase = 0;
                    selectedIndex = 0;
                } else {
                    selectedIndex--;
                }

                PirateGame.releaseMoveGroup(0);
                changed = true;
            } else if (PirateGame.isMoveGroupHeld(2)) {
                // Unlike the other directions, this marks a change only when the index actually
                // moves.
                if (selectedIndex % 4 < 3) {
                    selectedIndex++;
                    changed = true;
                }

                PirateGame.releaseMoveGroup(2);
            } else if (PirateGame.isMoveGroupHeld(1)) {
                // Up and down switch between the two slot rows; for example, slot 6 goes to slot 2
                // and back.
                if (selectedIndex >= 4) {
                    selectedIndex -= 4;
                }

                PirateGame.releaseMoveGroup(1);
                changed = true;
            } else if (PirateGame.isMoveGroupHeld(3)) {
                if (selectedIndex < 4) {
                    selectedIndex += 4;
                }

                PirateGame.releaseMoveGroup(3);
                changed = true;
            }
        }

        if (changed) {
            refreshSelection();
        }

        super.activateSelected();
        finishInput();
    }

    public void updateHover() {
        // A pointer inside the grid selects grid mode. Otherwise the first slot under the pointer
        // is selected, and a pointer over neither leaves the state unchanged.
        if (!PirateGame.isPointerHeldIn(gridX, gridY, gridWidth, gridHeight)) {
            for (int i = 0; i < slotPositions.length; i++) {
                if (PirateGame.isPointerHeldIn(slotPositions[i][0], slotPositions[i][1], cellSize, cellSize)) {
                    blinkPhase = 1;
                    selectedIndex = i;
                    refreshSelection();
                    break;
                }
            }
        } else {
            blinkPhase = 0;
        }

        super.updateHover();
    }

    public void refreshSelection() {
        popupShown = false;
        if (blinkPhase == 0) {
            selectedIndex = InterfaceDrawer.clamp(selectedIndex, Player.units.size() - 1, false);
            if (!PirateGame.hasPointerEvents) {
                // Without a pointer, scrolls so the selected row sits near the middle of the
                // panel. For example, index 13 with 6 columns and 27-pixel cells gives 3 × 27 = 81
                // − panelHeight46 / 2.
                scrollArea.setOffset((selectedIndex / columns + 1) * cellSize - panelHeight46 / 2);
            }
        }
        // A negative index leaves the current buttons in place.
        if (selectedIndex >= 0) {
            setChildren(selectItem());
        }
    }

    public ObjectList selectItem() {
        ObjectList c = null;
        if (blinkPhase == 0) {
            InventoryItem c1;
            // A null entry keeps the previously selected item.
            if ((c1 = (InventoryItem) Player.units.get(selectedIndex)) != null) {
                selectedItem = c1;
            }
            if (selectedItem != null) {
                actionButton.label = Strings.putInLabel;
                // An item already offered gets the alternate action label.
                if (containsItem(selectedItem)) {
                    actionButton.label = Strings.wieldLabelAlt;
                }

                c = InventoryItem.getPlayerItems();
            }
        } else if (blinkPhase == 1) {
            // Cleared first, so an empty trade slot leaves no item selected and returns no
            // buttons.
            selectedItem = null;
            if (selectedIndex < 4) {
                InventoryItem c1;
                if (selectedIndex < ownOffer.offerItems.size() && (c1 = (InventoryItem) ownOffer.offerItems.get(selectedIndex)) != null) {
                    selectedItem = c1;
                }
            } else {
                InventoryItem c1;
                // Slots 4–7 map to partner items 0–3.
                if (selectedIndex < 8 && selectedIndex - 4 < otherOffer.offerItems.size() && (c1 = (InventoryItem) otherOffer.offerItems.get(selectedIndex - 4)) != null) {
                    selectedItem = c1;
                }
            }
        }

        return c;
    }

    public void setChildren(ObjectList list) {
        primaryButton = null;
        secondaryButton = null;
        childList.clear();
        if (list != null) {
            if (PirateGame.hasPointerEvents) {
                // The given list object becomes childList itself, so the fixed buttons added below
                // also go into that list. Only its first two buttons are positioned.
                childList = list;

                for (int i = 0; i < childList.size(); i++) {
                    ActionButton c1 = (ActionButton) childList.get(i);
                    if (i == 0) {
                        InterfaceDrawer.positionWidget(c1, 1);
                    }
                    if (i == 1) {
                        InterfaceDrawer.positionWidget(c1, 2);
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    ActionButton c1 = (ActionButton) list.get(i);
                    if (i == 0) {
                        // On keypad devices the list's first button becomes the secondary button
                        // and its second the primary.
                        secondaryButton = c1;
                    }
                    if (i == 1) {
                        primaryButton = c1;
                    }
                }
            }
        }

        if (PirateGame.hasPointerEvents) {
            childList.add(closeButton);
            childList.add(messageButton);
            // The fixed buttons depend on the own offerState, and match the pairs case 8 offers in
            // its menu.
            if (ownOffer.offerState == 0) {
                childList.add(cancelButton14);
                childList.add(acceptButton);
            } else if (ownOffer.offerState == 1) {
                childList.add(lockButton);
                childList.add(closeButton35);
            } else if (ownOffer.offerState == 2) {
                childList.add(closeButton35);
            }
        } else {
            cornerButton = closeButton;
            // The primary button taken from the list above is replaced here.
            primaryButton = backButton14;
        }

        refreshButtons();
    }

    public boolean hasItem(short id, byte type) {
        // Always reports that the item is absent.
        return false;
    }

    public void updateTimer() {
    }

    public void finishUpgrade() {
        popupShown = false;
        refreshSelection();
    }

    /**
     * Matches by id and type rather than by object identity.
     */
    private boolean containsItem(InventoryItem item) {
        for (int i = 0; i < ownOffer.offerItems.size(); i++) {
            InventoryItem c1;
            if ((c1 = (InventoryItem) ownOffer.offerItems.get(i)).id == item.id && c1.type == item.type) {
                return true;
            }
        }

        return false;
    }

    public void showSendButtons() {
        // Removes every child except the close button; i steps back after each removal so the
        // following child is not skipped.
        for (int i = 0; i < childList.size(); i++) {
            ActionButton c;
            if ((c = (ActionButton) childList.get(i)) != closeButton) {
                childList.remove(c);
                i--;
            }
        }

        // Leaves the buttons for ids 4 and 5, plus the message button on pointer devices.
        childList.add(lockButton);
        childList.add(closeButton35);
        if (PirateGame.hasPointerEvents) {
            childList.add(messageButton);
        }
        refreshButtons();
    }

    public void showCancelOnly() {
        for (int i = 0; i < childList.size(); i++) {
            ActionButton c;
            if ((c = (ActionButton) childList.get(i)) != closeButton) {
                childList.remove(c);
                i--;
            }
        }

        // Centres the id 5 button in the strip right of the grid, since it is now the only action
        // left.
        closeButton35.setLayout(((panelX + gridWidth) + (panelWidth49 - gridWidth) / 2),
                (panelY + panelHeight46) - ActionButton.defaultHeight / 2 - 5, null, closeButton35.label);
        childList.add(closeButton35);
        if (PirateGame.hasPointerEvents) {
            childList.add(messageButton);
        }
        refreshButtons();
    }

    private void layoutOffer(Character2 c) {
        // Pending speech is shown once: the badge text and position are set and the speech is
        // cleared, so later frames only age the badge.
        if (c.speech != null) {
            Character2 character = c;
            if (character.badge == null) {
                character.badge = new Badge();
            }
            character.badge.setText(c.speech, true);
            // Identity picks the row: the badge goes just above the own name or the partner name.
            if (c == ownOffer) {
                character.badge.setPosition(originX + character.badge.width / 2, anchors[0][1] - 5);
            } else {
                character.badge.setPosition(originX + character.badge.width / 2, anchors[2][1] - 5);
            }

            c.speech = null;
        }

        if (c.badge != null && c.badge.isExpired()) {
            c.badge = null;
        }
    }

    public void placeDialog() {
        if (blinkPhase == 0) {
            // In the grid the dialog goes just below the selected row, corrected by the scroller's
            // target offset.
            placeDialogAt(selectedItem, gridX, ((gridY + ((selectedIndex / columns + 1) * cellSize)) - scrollArea.targetOffset) + 4);
        } else if (blinkPhase == 1) {
            // In the slots the dialog is right-aligned to the grid and placed below the selected
            // slot row; selectedItem must be non-null here.
            placeDialogAt(selectedItem, (gridX + gridWidth) - selectedItem.width, ((gridY + 15) + ((selectedIndex / 4 * (30 + cellSize)))) + 4);
        }
    }

    public void drawItemOverlay(GraphicsWrapper g, InventoryItem item, int x, int y) {
        // Only items with a nonzero quality get the overlay.
        if (item.quality != 0) {
            g.drawRegion(InterfaceDrawer.uiSprite11, 0, 0, cellSize, cellSize, 0, x, y, 3);
        }
    }

    public static void prepare2() {
    }

    static {
        // Runs once when the class loads: it registers 127 with Static and then calls cinitclone.
        Static.regClass(127);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(121);
        prepare2();
    }

    public static void clears() {
        // Drops the static reference so that it no longer keeps a menu alive.
        instance113 = null;
    }
}
