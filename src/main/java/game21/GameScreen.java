/*
 * Shows the local player's item grid on the left and eight exchange slots on the right. The slots
 * are two rows of four: player1's items fill slots 0 to 3 and player2's fill slots 4 to 7.
 * layoutSlots must run first, because it sizes the cells and allocates the slot and label
 * positions, both Characters, the dialog and every Widget that the drawing, tick and input methods
 * read. Each Widget carries an action number that matches a case in onRelease, and onRelease turns
 * that action into a MessageSender.sendItemString call. selectionLocked picks the input mode: 0
 * navigates the scrollable grid and 1 navigates the eight slots. Key, hover and release handlers
 * all end in refreshSelection, which rebuilds the button list.
 */
package game21;

public final class GameScreen extends UpgradePanel2 {

    /**
     * Local side: its name is copied from BattleScreen.localPlayer in layoutSlots, its items fill
     * slots 0 to 3, and its stage decides which action buttons are shown.
     */
    public Character player1;
    /**
     * Other side: it starts as a fresh Character, its items fill slots 4 to 7, and its stage only
     * affects the frames drawn around slot row 1.
     */
    public Character player2;
    /**
     * Four x,y pairs read by drawBackground and layoutName: [0] player1 name, [1] player1 title
     * row, [2] player2 name, [3] player2 title row.
     */
    private int[][] labelPositions;
    private Widget secondaryButton;
    private Widget primaryButton5;
    private Widget alternateButton;
    private Widget infoField;
    private Widget thirdButton;
    private Widget backButton10;
    /**
     * One dialog is shared by the quantity, money and chat prompts, and it is replaced with a new
     * instance after each confirmed entry.
     */
    private PromptDialog dialog5;
    /**
     * Top-left corner of the slot area; every slot, label and frame position is an offset from
     * originX5 and originY5.
     */
    private int originX5;
    private int originY5;
    public static GameScreen instance81;

    /**
     * Computes the whole layout and builds the widgets, so it must run before any draw, tick or
     * input call; both parameters are unused.
     */
    public void layoutSlots(byte b, int param_b) {
        int j = 8;
        // cellSize << 3 is eight cells; the cell shrinks until eight fit in panelWidth42 - 30. For
        // example, panelWidth42 230 with cellSize 30 gives 240 > 200, so cellSize becomes 25.
        if (cellSize << 3 > panelWidth42 - 30) {
            cellSize = (panelWidth42 - 30) / 8;
        }
        // Trims the grid to a whole number of cells so that columns below divides exactly; for
        // example, 130 with cellSize 25 becomes 125.
        gridWidth -= gridWidth % cellSize;
        // ((cellSize + 2) << 1) is half the width of a four-slot row, so the row is centred in the
        // space right of the grid and then moved 5 pixels right.
        originX5 = originX + gridWidth + (panelWidth42 - gridWidth) / 2 - ((cellSize + 2) << 1) + 5;
        originY5 = gridY;
        labelPositions = new int[4][2];
        labelPositions[0][0] = originX5;
        labelPositions[0][1] = originY5;
        labelPositions[1][0] = originX5;
        // Places the title row just below slot row 0, which spans originY5 + 15 to originY5 + 15 +
        // cellSize.
        labelPositions[1][1] = originY5 + 18 + cellSize + 1;
        labelPositions[2][0] = originX5;
        labelPositions[2][1] = originY5 + 18 + cellSize + 13;
        labelPositions[3][0] = originX5;
        // Places player2's title row 6 pixels below slot row 1, which ends at originY5 + 45 + 2 *
        // cellSize.
        labelPositions[3][1] = originY5 + 18 + cellSize + 15 + cellSize + 18;
        slotPositions = new int[j][2];
        // Slot k sits in column k % 4 and row k / 4, and rows are 30 + cellSize apart to leave
        // room for labels. For example, k = 5 gives x = originX5 + cellSize + 2 and y = originY5 +
        // 45 + cellSize.
        for (int k = 0; k < slotPositions.length; k++) {
            slotPositions[k][0] = originX5 + (k % 4) * (cellSize + 2);
            slotPositions[k][1] = originY5 + 15 + (k / 4) * (30 + cellSize);
        }
        columns = gridWidth / cellSize;
        // Scroll range is the number of rows needed for maxHealthBase entries (a ceiling division)
        // times cellSize, minus the visible height. For example, 20 entries in 5 columns gives 4
        // rows, 4 * 25 = 100, and with gridHeight 80 the range is 20. With 0 entries, -1 / columns
        // is 0 in Java, so one row is still counted.
        int i1 = ((PlayerUnit.maxHealthBase - 1) / columns + 1) * cellSize - gridHeight;
        scrollBar = new SliderState(gridX, gridY, gridWidth, gridHeight, i1, true);
        player1 = new Character();
        player1.name = BattleScreen.localPlayer.name;
        // Names over 12 characters are cut to their first 8 characters plus "...", 11 in total.
        if (player1.name.length() > 12) {
            player1.name = (new StringBuffer(String.valueOf(BattleScreen.localPlayer.name.substring(0, 8)))).append("...").toString();
        }
        player2 = new Character();
        dialog5 = new PromptDialog();
        // The second argument of each Widget is the action number that onRelease switches on;
        // topButton uses -1.
        primaryButton = new Widget(TextResources.PutInLabel, 0, this);
        primaryButton5 = new Widget(TextResources.LockLabel, 1, this);
        secondaryButton = new Widget(TextResources.EnterMoneyLabel, 2, this);
        alternateButton = new Widget(TextResources.TradeLabel, 4, this);
        thirdButton = new Widget(TextResources.CancelTradeLabel, 5, this);
        infoField = new Widget(TextResources.ChatTabLabel, 6, this);
        backButton10 = new Widget(TextResources.MenuLabel, 8, this);
        topButton = new Widget(TextResources.CloseLabel, -1, this);
        // With pointer input the buttons are placed along the bottom of the right-hand area, and
        // infoField sits just right of player1's name. Only lock, money and infoField are listed
        // at first, which is the stage 0 set.
        if (MainCanvas.hasPointerEvents) {
            topButton.configure(originX + panelWidth42 - 15, originY - 15 + 10 + 8, CardPanel.titleFont, "");
            primaryButton5.configure(originX + gridWidth + (panelWidth42 - gridWidth) / 2 - 4 + Widget.defaultBoxWidth / 2 + 7, originY + panelHeight40 - Widget.defaultBoxHeight / 2 - 5, null, primaryButton5.text);
            secondaryButton.configure(originX + gridWidth + (panelWidth42 - gridWidth) / 2 - Widget.defaultBoxWidth / 2 + 4 + 7, originY + panelHeight40 - Widget.defaultBoxHeight / 2 - 5, null, secondaryButton.text);
            widgets.add(primaryButton5);
            widgets.add(secondaryButton);
            thirdButton.configure(originX + gridWidth + (panelWidth42 - gridWidth) / 2 + Widget.defaultBoxWidth / 2 - 4, originY + panelHeight40 - Widget.defaultBoxHeight / 2 - 5, null, thirdButton.text);
            alternateButton.configure(originX + gridWidth + (panelWidth42 - gridWidth) / 2 - Widget.defaultBoxWidth / 2 + 4 + 5, originY + panelHeight40 - Widget.defaultBoxHeight / 2 - 5, null, alternateButton.text);
            infoField.configure(originX5 + Fonts.nameFont.getWidth(player1.name) + 13, originY5 + 4, new AnimatedSprite(MainGameScreen.otherImages[1], SpriteImage.scaledWidth(MainGameScreen.otherImages[1].image), SpriteImage.scaledHeight(MainGameScreen.otherImages[1].image) / 2), "");
            widgets.add(infoField);
            resetButtons2();
        }
        // One Item entry per slot, eight in total.
        UpgradePanel2.slotItems = new Item[slotPositions.length];
        title = TextResources.TradeLabel;
        // Without pointer input, topButton and primaryButton are placed in the two key-driven
        // action fields instead of the widget list.
        if (!MainCanvas.hasPointerEvents) {
            fireImages = topButton;
            moveImages = primaryButton;
        }
        pvpBars = primaryButton;
        backButton = backButton10;
        pvpIcons = topButton;
    }

    /**
     * Sets shrinkLevel to 1 on every widget in the current list; it is called after each rebuild
     * so that newly added widgets get it too.
     */
    private void resetButtons2() {
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.get(i)).shrinkLevel = 1;
        }
    }

    /**
     * param_i is the action number of the released Widget. param_j only matters for action 3,
     * where 0 means a money amount and 1 means an item quantity. The first byte passed to
     * sendItemString is the request kind.
     */
    public void onRelease(int param_i, int param_j) {
        switch (param_i) {
        default:
            break;

        // Close sends the same request 5 as action 5, but after leaving the screen instead of
        // before.
        case -1: 
            if (previous != null) {
                previous.enter(previous.previous);
            } else {
                MainCanvas.gameState.returnToLobby();
            }
            MessageSender.getInstance().sendItemString((byte) 5, (short) 0, (byte) 0, 1, "");
            break;

        case 0: // '\0'
            if (selectedItem != null) {
                // Type 3 items and items player1 already holds are sent straight away with
                // quantity 1. Any other item first asks for a quantity through a Confirm widget
                // with action 3 and extra value 1.
                if (selectedItem.type == 3 || hasPiece(selectedItem)) {
                    MessageSender.getInstance().sendItemString((byte) 1, selectedItem.id, selectedItem.type, 1, "");
                } else {
                    dialog5.showInput(TextResources.TradeQuantityPrompt, new Widget(TextResources.ConfirmLabel, 3, 1, this), true, TextResources.ItemWord);
                    MainCanvas.dialog = dialog5;
                }
            }
            break;

        case 1: // '\001'
            MessageSender.getInstance().sendItemString((byte) 3, (short) 0, (byte) 0, 1, "");
            break;

        case 2: // '\002'
            // The Confirm widget carries extra value 0, so action 3 sends the amount as money.
            dialog5.showInput(TextResources.TransferAmountPrompt, new Widget(TextResources.ConfirmLabel, 3, 0, this), true, TextResources.EnterMoneyLabel);
            MainCanvas.dialog = dialog5;
            break;

        case 3: // '\003'
            int i = 0;
            try {
                i = 0;
                // Empty or non-numeric text makes parseInt throw, and that case and negative
                // numbers both end as 0; for example, "-5" and "abc" both send 0.
                i = Integer.parseInt(dialog5.inputField.getText());
                if (i < 0) {
                    i = 0;
                }
            } catch (Exception _ex) {
                i = 0;
            }
            if (param_j == 0) {
                // Money is sent with id 0 and type 6.
                MessageSender.getInstance().sendItemString((byte) 1, (short) 0, (byte) 6, i, "");
            } else if (param_j == 1) {
                MessageSender.getInstance().sendItemString((byte) 1, selectedItem.id, selectedItem.type, i, "");
            }
            MainCanvas.closeAllDialogs();
            // A new dialog replaces the closed one, so the next prompt gets a fresh object.
            dialog5 = new PromptDialog();
            break;

        case 4: // '\004'
            MessageSender.getInstance().sendItemString((byte) 4, (short) 0, (byte) 0, 1, "");
            break;

        case 5: // '\005'
            MessageSender.getInstance().sendItemString((byte) 5, (short) 0, (byte) 0, 1, "");
            if (previous != null) {
                previous.enter(previous.previous);
            } else {
                MainCanvas.gameState.returnToLobby();
            }
            break;

        case 6: // '\006'
            dialog5.showInput(TextResources.EnterContentLabel, new Widget(TextResources.ChatLabel, 7, this), false, TextResources.ChatTabLabel);
            MainCanvas.dialog = dialog5;
            break;

        case 7: // '\007'
            String s = null;
            s = dialog5.inputField.getText();
            // Empty chat text sends nothing. Sent text is stored in pendingSpeech, and the next
            // tick turns it into player1's speech bubble.
            if (s != null && s.length() > 0) {
                MessageSender.getInstance().sendItemString((byte) 2, (short) 0, (byte) 0, 1, s);
                player1.pendingSpeech = s;
            }
            MainCanvas.closeAllDialogs();
            dialog5 = new PromptDialog();
            break;

        case 8: // '\b'
            ObjectList arraylist = new ObjectList();
            // The label set here is cleared again by tick once the right panel is hidden.
            infoField.text = TextResources.ChatTabLabel;
            arraylist.add(infoField);
            // Stage 0 offers money and lock, stage 1 offers trade and cancel, and stage 2 offers
            // cancel only; setButtons applies the same rule.
            if (player1.stage == 0) {
                arraylist.add(secondaryButton);
                arraylist.add(primaryButton5);
            } else if (player1.stage == 1) {
                arraylist.add(alternateButton);
                arraylist.add(thirdButton);
            } else if (player1.stage == 2) {
                arraylist.add(thirdButton);
            }
            MainCanvas.rightPanel.showList(arraylist, 2, TextResources.FunctionsLabel);
            break;
        }
    }

    public void drawBackground(Painter painter) {
        Fonts.nameFont.draw(painter, player1.name, labelPositions[0][0], labelPositions[0][1], 0);
        PanelRenderer.spareTexture80.draw(0, labelPositions[1][0] + PanelRenderer.spareTexture80.frameWidth / 2, labelPositions[1][1] + 5, 0, 3, painter);
        Fonts.FontRenderer.drawString(painter, PanelRenderer.getFont(player1.titleId), labelPositions[1][0] + PanelRenderer.spareTexture80.frameWidth + 1, labelPositions[1][1], 0);
        Fonts.nameFont.draw(painter, player2.name, labelPositions[2][0], labelPositions[2][1], 0);
        PanelRenderer.spareTexture80.draw(0, labelPositions[3][0] + PanelRenderer.spareTexture80.frameWidth / 2, labelPositions[3][1] + 5, 0, 3, painter);
        Fonts.FontRenderer.drawString(painter, PanelRenderer.getFont(player2.titleId), labelPositions[3][0] + PanelRenderer.spareTexture80.frameWidth + 1, labelPositions[3][1], 0);
        // Stage above 0 frames player1's slot row 2 pixels outside its four slots, and stage 2
        // adds a second frame one pixel further out.
        if (player1.stage > 0) {
            painter.setColor(-65536);
            painter.drawRect(originX5 - 2, (originY5 - 2) + 15, ((cellSize + 2) << 2) + 4, cellSize + 4);
        }
        if (player1.stage == 2) {
            painter.setColor(-16776961);
            painter.drawRect(originX5 - 3, (originY5 - 3) + 15, ((cellSize + 2) << 2) + 6, cellSize + 6);
        }
        if (player2.stage > 0) {
            painter.setColor(-65536);
            // The same frames for player2 sit on slot row 1, which starts at originY5 + 45 +
            // cellSize.
            painter.drawRect(originX5 - 2, ((originY5 - 2) + 45) + cellSize, ((cellSize + 2) << 2) + 4, cellSize + 4);
        }
        if (player2.stage == 2) {
            painter.setColor(-16776961);
            painter.drawRect(originX5 - 3, ((originY5 - 3) + 45) + cellSize, ((cellSize + 2) << 2) + 6, cellSize + 6);
        }
    }

    public void drawSlots(Painter painter) {
        // All eight empty boxes are drawn first so that items are painted on top.
        for (int i = 0; i < slotPositions.length; i++) {
            PanelRenderer.drawThemedBox(painter, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte) 1, 3);
        }
        for (int j = 0; j < player1.items.size(); j++) {
            Item itemValue = (Item) player1.items.get(j);
            // Type 3 items get an extra sprite drawn beneath the normal item image.
            if (itemValue.type == 3) {
                itemValue.drawSprite(painter, slotPositions[j][0] + cellSize / 2, slotPositions[j][1] + cellSize / 2, cellSize);
            }
            itemValue.drawItem(painter, slotPositions[j][0] + cellSize / 2, slotPositions[j][1] + cellSize / 2, cellSize);
        }
        for (int k = 0; k < player2.items.size(); k++) {
            Item item1 = (Item) player2.items.get(k);
            if (item1.type == 3) {
                // player2's k-th item goes to slot k + 4, which is in the second row.
                item1.drawSprite(painter, slotPositions[k + 4][0] + cellSize / 2, slotPositions[k + 4][1] + cellSize / 2, cellSize);
            }
            item1.drawItem(painter, slotPositions[k + 4][0] + cellSize / 2, slotPositions[k + 4][1] + cellSize / 2, cellSize);
        }
        // The slot highlight is drawn only in slot mode; in grid mode the grid marks the selection
        // itself.
        if (selectionLocked != 1) {
            return;
        }
        for (int l = 0; l < slotPositions.length; l++) {
            if (selectedIndex == l) {
                painter.setColor(-1);
                painter.drawRect(slotPositions[l][0] + 1, slotPositions[l][1] + 1, cellSize - 2, cellSize - 2);
                // Larger screens get a second, inner outline for a thicker highlight.
                if (!MainCanvas.smallScreen) {
                    painter.drawRect(slotPositions[l][0] + 2, slotPositions[l][1] + 2, cellSize - 4, cellSize - 4);
                }
            }
        }

    }

    public void drawOverlay(Painter painter) {
        if (player1.speechBubble != null) {
            player1.speechBubble.paint(painter);
        }
        if (player2.speechBubble != null) {
            player2.speechBubble.paint(painter);
        }
    }

    /**
     * Marks grid items that player1 already holds. The first call with the sprite unset only loads
     * it, so the mark appears from the next call on.
     */
    public void drawSelection(Painter painter, int i, int j, Item itemValue) {
        if (hasPiece(itemValue)) {
            if (PanelRenderer.spareSprite19 == null) {
                PanelRenderer.spareSprite19 = SpriteImage.loadFromResource("/interface/icontrade2.png");
            } else {
                painter.drawImage(PanelRenderer.spareSprite19, i, j, 36);
            }
        }
    }

    /**
     * Each tick turns pending chat text into bubbles and drops expired bubbles, for both players.
     */
    public void tick() {
        super.tick();
        layoutName(player1);
        layoutName(player2);
        // Clears the infoField label that onRelease action 8 sets, once the right panel is no
        // longer visible.
        if (MainCanvas.hasPointerEvents && !MainCanvas.rightPanel.visible && infoField.text.length() > 0) {
            infoField.text = "";
        }
    }

    /**
     * Groups 0 and 2 move back and forward by one, and groups 1 and 3 move by a row. Only moves
     * that are taken set flag, which triggers refreshSelection before the base class and
     * updateStatus run.
     */
    public void handleKeyPress() {
        boolean flag = false;
        if (selectionLocked == 0) {
            if (MainCanvas.isGroupPressed(0)) {
                // This can reach -1; refreshSelection clamps the index back into range.
                selectedIndex -= 1;
                MainCanvas.clearGroup(0);
                flag = true;
            } else if (MainCanvas.isGroupPressed(2)) {
                // Moving forward from the last column or the last entry leaves the grid for slot 0
                // of the slot area.
                if (selectedIndex % columns == columns - 1 || selectedIndex >= PlayerUnit.allEntities.size() - 1) {
                    selectionLocked = 1;
                    selectedIndex = 0;
                } else {
                    selectedIndex += 1;
                }
                MainCanvas.clearGroup(2);
                flag = true;
            } else if (MainCanvas.isGroupPressed(1)) {
                if (selectedIndex >= columns) {
                    selectedIndex -= columns;
                }
                MainCanvas.clearGroup(1);
                flag = true;
            } else if (MainCanvas.isGroupPressed(3)) {
                if (selectedIndex < PlayerUnit.allEntities.size() - columns) {
                    selectedIndex += columns;
                }
                MainCanvas.clearGroup(3);
                flag = true;
            }
        } else if (selectionLocked == 1) {
            if (MainCanvas.isGroupPressed(0)) {
                // Moving back from column 0 of either slot row returns to the grid at entry 0.
                if (selectedIndex % 4 == 0) {
                    selectionLocked = 0;
                    selectedIndex = 0;
                } else {
                    selectedIndex -= 1;
                }
                MainCanvas.clearGroup(0);
                flag = true;
            } else if (MainCanvas.isGroupPressed(2)) {
                // Forward movement stops at column 3. Unlike the other keys, flag is set only when
                // the index actually moves.
                if (selectedIndex % 4 < 3) {
                    selectedIndex += 1;
                    flag = true;
                }
                MainCanvas.clearGroup(2);
            } else if (MainCanvas.isGroupPressed(1)) {
                if (selectedIndex >= 4) {
                    selectedIndex -= 4;
                }
                MainCanvas.clearGroup(1);
                flag = true;
            } else if (MainCanvas.isGroupPressed(3)) {
                // Rows 0 and 1 swap by plus or minus 4; for example, slot 2 moves down to slot 6.
                if (selectedIndex < 4) {
                    selectedIndex += 4;
                }
                MainCanvas.clearGroup(3);
                flag = true;
            }
        }
        if (flag) {
            refreshSelection();
        }
        super.handleKeyPress();
        updateStatus();
    }

    public void handleHover() {
        // A click inside the grid switches to grid mode. A click elsewhere switches to slot mode
        // only if it lands on one of the eight slots, and otherwise leaves the mode unchanged.
        if (!MainCanvas.isClickInArea(gridX, gridY, gridWidth, gridHeight)) {
        for (int i = 0; i < slotPositions.length; i++) {
        if (MainCanvas.isClickInArea(slotPositions[i][0], slotPositions[i][1], cellSize, cellSize)) {
                selectionLocked = 1;
                selectedIndex = i;
                refreshSelection();
                break;
            }
        }
        } else {
            selectionLocked = 0;
        }
        super.handleHover();
    }

    public void refreshSelection() {
        menuVisible = false;
        if (selectionLocked == 0) {
            // In grid mode the index is passed through PanelRenderer.clamp with the last entry
            // index. Without pointer input, the scroll places the selected row's bottom edge half
            // a panel height from the top; for example, index 12 with 5 columns is row 2, giving 3
            // * cellSize - panelHeight40 / 2.
            selectedIndex = PanelRenderer.clamp(selectedIndex, PlayerUnit.allEntities.size() - 1, false);
            if (!MainCanvas.hasPointerEvents) {
                scrollBar.setPosition((selectedIndex / columns + 1) * cellSize - panelHeight40 / 2);
            }
        }
        // A negative index leaves the current buttons in place.
        if (selectedIndex >= 0) {
            setButtons(selectItem());
        }
    }

    public ObjectList selectItem() {
        ObjectList list = null;
        // In grid mode a null entry keeps the previous selectedItem. The returned list comes from
        // Item.collectPlayerItems, and the primary label shows Take out when player1 already holds
        // the item.
        if (selectionLocked == 0) {
            Item item = (Item) PlayerUnit.allEntities.get(selectedIndex);
            if (item != null) {
                selectedItem = item;
            }
            if (selectedItem != null) {
                primaryButton.text = TextResources.PutInLabel;
                if (hasPiece(selectedItem)) {
                    primaryButton.text = TextResources.TakeOutLabel;
                }
                list = Item.collectPlayerItems();
            }
        } else if (selectionLocked == 1) {
            // In slot mode selectedItem stays null for empty slots, and null is always returned,
            // so setButtons shows only the standing buttons.
            selectedItem = null;
            if (selectedIndex < 4) {
                if (selectedIndex >= player1.items.size()) {
                    return list;
                }
                Item item1 = (Item) player1.items.get(selectedIndex);
                if (item1 != null) {
                    selectedItem = item1;
                }
            } else {
                if (selectedIndex >= 8) {
                    return list;
                }
                if (selectedIndex - 4 >= player2.items.size()) {
                    return list;
                }
                Item item2 = (Item) player2.items.get(selectedIndex - 4);
                if (item2 != null) {
                    selectedItem = item2;
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds the action buttons: first from the given list, then the standing buttons chosen by
     * player1's stage.
     */
    public void setButtons(ObjectList arraylist) {
        moveImages = null;
        otherImages = null;
        widgets.clear();
        if (arraylist != null) {
            if (MainCanvas.hasPointerEvents) {
                // The given list itself becomes the widget list, so the buttons added below are
                // added to that same list object.
                widgets = arraylist;
                for (int i = 0; i < widgets.size(); i++) {
                    Widget ui = (Widget) widgets.get(i);
                    if (i == 0) {
                        ui = PanelRenderer.positionComponent(ui, 1);
                    }
                    if (i == 1) {
                        ui = PanelRenderer.positionComponent(ui, 2);
                    }
                }

            } else {
                // In keyboard mode the first two entries fill the action fields, but moveImages is
                // later set to backButton10.
                for (int j = 0; j < arraylist.size(); j++) {
                    Widget ui1 = (Widget) arraylist.get(j);
                    if (j == 0) {
                        otherImages = ui1;
                    }
                    if (j == 1) {
                        moveImages = ui1;
                    }
                }

            }
        }
        if (MainCanvas.hasPointerEvents) {
            widgets.add(topButton);
            widgets.add(infoField);
            if (player1.stage == 0) {
                widgets.add(primaryButton5);
                widgets.add(secondaryButton);
            } else if (player1.stage == 1) {
                widgets.add(alternateButton);
                widgets.add(thirdButton);
            } else if (player1.stage == 2) {
                widgets.add(thirdButton);
            }
        } else {
            fireImages = topButton;
            moveImages = backButton10;
        }
        resetButtons2();
    }

    /**
     * Reports no slot item for any id and type.
     */
    public boolean hasSlotItem(short word0, byte b) {
        return false;
    }

    /**
     * Hides the menu and reruns refreshSelection so that the buttons match the current state.
     */
    public void applyUpgradeEffects() {
        menuVisible = false;
        refreshSelection();
    }

    public void updateState() {}

    /**
     * An item counts as held by player1 only when both id and type match an entry in player1's
     * items.
     */
    private boolean hasPiece(Item itemValue) {
        for (int i = 0; i < player1.items.size(); i++) {
            Item item1 = (Item) player1.items.get(i);
            if (item1.id == itemValue.id && item1.type == itemValue.type) {
                return true;
            }
        }

        return false;
    }

    public void showMainMenu() {
        // Keeps only topButton; i-- makes up for the shift that each removal causes.
        for (int i = 0; i < widgets.size(); i++) {
            Widget o = (Widget) widgets.get(i);
            if (o != topButton) {
                widgets.remove(o);
                i--;
            }
        }

        // Shows the stage 1 pair, trade and cancel.
        widgets.add(alternateButton);
        widgets.add(thirdButton);
        if (MainCanvas.hasPointerEvents) {
            widgets.add(infoField);
        }
        resetButtons2();
    }

    public void showOpponentMenu() {
        for (int i = 0; i < widgets.size(); i++) {
            Widget o = (Widget) widgets.get(i);
            if (o != topButton) {
                widgets.remove(o);
                i--;
            }
        }

        // Cancel is re-centred in the right-hand area because it is the only action button left.
        thirdButton.configure(originX + gridWidth + (panelWidth42 - gridWidth) / 2, originY + panelHeight40 - Widget.defaultBoxHeight / 2 - 5, null, thirdButton.text);
        widgets.add(thirdButton);
        if (MainCanvas.hasPointerEvents) {
            widgets.add(infoField);
        }
        resetButtons2();
    }

    /**
     * pendingSpeech is used once: the bubble is created if needed, filled, placed 5 pixels above
     * that player's name label, and the field is cleared. Expired bubbles are then dropped.
     */
    private void layoutName(Character character) {
        if (character.pendingSpeech != null) {
            if (character.speechBubble == null) {
                character.speechBubble = new SpeechBubble2();
            }
            character.speechBubble.setText(character.pendingSpeech, true);
            if (character == player1) {
                character.speechBubble.setPosition(originX5 + character.speechBubble.width / 2, labelPositions[0][1] - 5);
            } else {
                character.speechBubble.setPosition(originX5 + character.speechBubble.width / 2, labelPositions[2][1] - 5);
            }
            character.pendingSpeech = null;
        }
        if (character.speechBubble != null && character.speechBubble.isExpired()) {
            character.speechBubble = null;
        }
    }

    public void scrollToSelected() {
        if (selectionLocked == 0) {
            // Grid mode anchors the menu just below the selected row, corrected by the scroll
            // target.
            positionMenu(selectedItem, gridX, (gridY + (selectedIndex / columns + 1) * cellSize - scrollBar.target) + 4);
        } else if (selectionLocked == 1) {
            // Slot mode right-aligns the menu with the grid edge at the height of the selected
            // slot row.
            positionMenu(selectedItem, (gridX + gridWidth) - selectedItem.textWidth, (gridY + 15 + (selectedIndex / 4) * (30 + cellSize)) + 4);
        }
    }

    public void drawItemOverlay(Painter painter, Item itemValue, int i, int j) {
        // Items with a non-zero category get a cellSize square from spareSprite11 drawn over them.
        if (itemValue.category != 0) {
            painter.drawRegion(PanelRenderer.spareSprite11, 0, 0, cellSize, cellSize, 0, i, j, 3);
        }
    }

    public GameScreen() {
        super((byte) 6, 1);
    }

    static {
        // Static blocks run in source order, so class 127 is registered before cinitclone runs.
        Static.regClass(127);
    }

    static {
        cinitclone();
    }

    public static void cinitclone() {
        // Loads class 121 and then runs initStatics, which does nothing here.
        ClassRegistry.load(121);
        initStatics();
    }

    public static void clears() {
        // Drops the static instance reference.
        instance81 = null;
    }

    public static void initStatics() {}
}
