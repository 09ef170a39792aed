/*
 * Runs one tab of a trading list menu. It shows a scrollable list of items received through
 * onListChanged, lets the player move a highlighted row by keys or pointer, and turns button
 * commands into packets tagged with the tab's subtype. Until a list arrives only a request button
 * is shown, and subtype 3 replaces the buy buttons with per-entry buttons chosen from the selected
 * item's flag. Selecting a row resets hidden; update then counts five ticks in advanceBlink before
 * a detail popup and cost tooltip appear, comparing the item with the player's own copy. The row
 * index lives in state and the entry in selected, and selectItem keeps the two in step.
 */
package game16;

public final class BuildingPanel extends MenuPanel {

    /**
     * Null until onListChanged supplies a list; paint, createButtons and the input handlers test
     * for null to show the empty state.
     */
    private ItemList items;
    private Slider scroller;
    /**
     * Entry at row state, or null; commands 1 and 2 work without it, while every other command
     * does nothing while it is null.
     */
    private Item selected;
    private ItemList buttonList = new ItemList();
    /**
     * Attribute comparison drawn in the popup, rebuilt by selectItem and by command 8.
     */
    private ItemList selectedDetails = new ItemList();
    /**
     * primaryButton and secondaryButton serve every subtype except 3, which uses mainButton,
     * extraButton and lowerButton instead.
     */
    private Widget primaryButton;
    private Widget secondaryButton;
    private Widget extraButton;
    private Widget mainButton;

    private Widget singleButton;
    private Widget lowerButton;
    /**
     * Label that sends command 8; showCostTooltip moves or replaces it, and it is drawn and given
     * input only while hidden is set.
     */
    private Widget costTooltip;
    private ListMenu owner;

    public BuildingPanel(String label, ListMenu owner, byte subtype) {
        this.owner = owner;
        this.label = label;
        items = null;
        selectedIndex = subtype;
        // Subtypes 0 to 6 map to kinds 9, 10, 11, 7, 0, 12 and 13; any other subtype leaves kind
        // as inherited.
        if (selectedIndex == 0) {
            kind = 9;
        } else if (selectedIndex == 1) {
            kind = 10;
        } else if (selectedIndex == 2) {
            kind = 11;
        } else if (selectedIndex == 3) {
            kind = 7;
        } else if (selectedIndex == 4) {
            kind = 0;
        } else if (selectedIndex == 5) {
            kind = 12;
        } else if (selectedIndex == 6) {
            kind = 13;
        }

        // panelX is the icon size and the left inset of row text, 28 or 32 in compact mode; hintX
        // is the row height of 44.
        panelX = 26 + 2;
        if (compact) {
            panelX += 4;
        }
        hintX = 44;
        int totalHeight = 0;

        if (items != null) {
            totalHeight = items.size();
        }

        // With no list yet the row count is 0, so the range is only cursorSpeed * 3 -
        // buttonHeight; onListChanged rebuilds the slider once rows exist.
        totalHeight = totalHeight * hintX - buttonHeight + cursorSpeed * 3;
        scroller = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, totalHeight, true);
        buttonX = owner.originX + panelWidth / 2 - buttonWidth / 2 + 10;
        refresh();
        createButtons();
    }

    private void createButtons() {
        // Each rebuild makes a fresh cost tooltip, replacing any that showCostTooltip had
        // positioned.
        costTooltip = new Widget(UiText.AddPrefix, 8, this);
        buttonList.clear();
        // With no list only the request button, command 2, is offered, and on devices without
        // pointer events it becomes the first focus.
        if (items == null) {
            singleButton = new Widget(UiText.UpdateButton, 2, this);
            Draw.placeButton(singleButton, 0);
            buttonList.add(singleButton);
            if (!GameCanvas2.hasPointerEvents) {
                firstButton = singleButton;
            }
            defaultButton = singleButton;
            return;
        }
        if (selectedIndex == 3) {
            // buttons are created here but only added to the list once an entry is selected
            mainButton = new Widget(UiText.ReceiveBackButton, 3, this);
            Draw.placeButton(mainButton, 0);
            // extraButton and lowerButton share slot 1; updateButtons never lists both because
            // they depend on different flags.
            extraButton = new Widget(UiText.SellButton, 6, this);
            Draw.placeButton(extraButton, 1);
            lowerButton = new Widget(UiText.StopSellingButton, 5, this);
            Draw.placeButton(lowerButton, 1);
            return;
        }
        // Other subtypes get a buy button, command 0, and a second button sending command 1,
        // linked as first and left for key navigation.
        primaryButton = new Widget(UiText.BuyButton, 0, this);
        Draw.placeButton(primaryButton, 0);
        secondaryButton = new Widget(UiText.PageTitle, 1, this);
        Draw.placeButton(secondaryButton, 1);
        buttonList.add(primaryButton);
        buttonList.add(secondaryButton);
        if (!GameCanvas2.hasPointerEvents) {
            leftButton = secondaryButton;
            firstButton = primaryButton;
        }
        lastButton = secondaryButton;
        defaultButton = primaryButton;
    }

    /**
     * Each packet carries an opcode, the tab subtype, the selected item's hp and category (or
     * zeros), and a trailing 1. Command 1 sends opcode 8, 2 sends 9, 0 sends 0, 6 sends 11, 3
     * sends 5, 4 sends 7 and 5 sends 6.
     */
    public void onCommand(int cmd, int action) {
        switch (cmd) {
        case 8: {
            if (selected != null) {
                // detail is the player's own entry for the same baseId, looked up by its decimal
                // string.
                Item detail = (Item) GameScene2.playerState.itemTable.lookup("" + selected.baseId);
                // Action 0 compares the selected item at the player's level and labels the tooltip
                // with the selected item's level; action 1 restores the plain comparison and shows
                // the player's level, so the two actions toggle between the levels.
                if (action == 0) {
                    ShopPanel.selectedAmount = detail.level;
                    selectedDetails = Item.compareAttributesAt(selected, ShopPanel.selectedAmount);
                    costTooltip.text = "  +" + selected.level;
                    costTooltip.extra = 1;
                } else if (action == 1) {
                    ShopPanel.selectedAmount = 0;
                    selectedDetails = Item.compareAttributes(selected);
                    costTooltip.text = "  +" + detail.level;
                    costTooltip.extra = 0;
                }
            }
            break;
        }
        case 1:
            PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 8, selectedIndex, (short) 0, (byte) 0,
                    (short) 1);
            break;
        case 2:
            PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 9, selectedIndex, (short) 0, (byte) 0,
                    (short) 1);
            break;
        case 0:
            if (selected == null) {
                return;
            }

            PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 0, selectedIndex, selected.hp,
                    selected.category, (short) 1);
            break;
        case 6:
            if (selected == null) {
                return;
            }
            // Only category 3 items can be offered; anything else shows a notice instead of
            // sending.
            if (selected.category == 3) {
                PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 11, selectedIndex, selected.hp,
                        selected.category, (short) 1);
            } else {
                GameCanvas2.showNotice(UiText.ShopTipMsg);
            }
            break;
        case 3:
            if (selected == null) {
                return;
            }

            PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 5, selectedIndex, selected.hp,
                    selected.category, (short) 1);
            break;
        case 4:
            if (selected == null) {
                return;
            }
            PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 7, selectedIndex, selected.hp,
                    selected.category, (short) 1);
            break;
        case 5:
            if (selected == null) {
                return;
            }

            PacketSender.getInstance().sendTwoBytesShortByteShortAlt((byte) 6, selectedIndex, selected.hp,
                    selected.category, (short) 1);
            break;
        }
    }

    /**
     * After rebuilding the buttons, highlights and selects row 0 when canUseTouch is true;
     * otherwise state -1 leaves no row highlighted.
     */
    public void refresh() {
        createButtons();

        if (GameCanvas2.canUseTouch()) {
            state = 0;
            selectItem();
        } else {
            state = -1;
        }
    }

    public void paint(Painter g) {
        int curY = 0;

        GameCanvas2.setClipToScreen(g);
        // The box stops cursorSpeed short of the bottom, the same margin later taken from the list
        // clip.
        Draw.drawBox(g, buttonX, buttonY, buttonWidth, buttonHeight - cursorSpeed, (byte) 0, 4);
        curY += cursorSpeed;

        // Buttons draw only when the canvas is free and either a selection is active or the device
        // has pointer events.
        if (buttonList != null && GameCanvas2.isFree() && (Screen2.hasActiveSelection() || GameCanvas2.hasPointerEvents)) {
            for (int i = 0; i < buttonList.size(); i++) {
                Widget btn = (Widget) buttonList.get(i);
                btn.draw(g, btn.posX, btn.posY);
            }
        }

        if (items != null) {
            GameCanvas2.setClipToScreen(g);
            g.setClipSafe(buttonX + 2, buttonY + 1, buttonWidth - 4, buttonHeight - 1 - cursorSpeed - 1);
            g.translate(buttonX, buttonY);
            g.translate(0, -scroller.target);
            // Draws one row above the view and up to three past it: with target 100, hintX 44 and
            // buttonHeight 200, start is 1 and end is 1 + 4 + 3 = 8. Rows outside the list only
            // advance curY.
            int start = scroller.target / hintX - 1;
            int end = start + (buttonHeight / hintX) + 3;
            curY += start * hintX;

            for (int i = start; i < end; i++) {
                if (i < 0 || i >= items.size()) {
                    curY += hintX;
                    continue;
                }
                g.setColor(-2701384);
                g.drawRect(2, curY + 1, buttonWidth - 5, hintX - 2);

                // The white inner outline marks the highlighted row.
                if ((state == i && Screen2.hasActiveSelection())) {
                    g.setColor(-1);
                    g.drawRect(3, curY + 2, buttonWidth - 7, hintX - 4);
                }

                Item item = (Item) items.get(i);
                item.drawIcon(g, 2 + panelX / 2, curY + panelX / 2 + 1, panelX);

                if (item.category == 3) {
                    Draw.getTextRenderer(item.subType).drawText(g, item.name, 2 + panelX + 2, curY + panelX / 2 - 3,
                            0);
                } else {
                    String amount = String.valueOf(item.count);
                    // Category 4 entries with key 0 get an M after the count.
                    if ((item.category == 4 && item.key == 0)) {
                        amount = amount + "M";
                    }

                    Draw.getTextRenderer(item.subType).drawText(g, amount + " x " + item.name, 2 + panelX + 2,
                            curY + panelX / 2 - 3, 0);
                }

                Fonts.priceFont.drawText(g, UiText.PriceLabel + " " + Draw.formatLong(item.bonusRate), 2 + cursorSpeed,
                        curY + panelX, 0);

                // Rows of other subtypes, and subtype 3 rows with flag 1, show the stats timer;
                // other subtype 3 rows show their flag as status text when it indexes
                // TradeStatuses.
                if (!(selectedIndex == 3 && item.flag != 1)) {
                    item.stats.drawText(g, Fonts.noteFont, 2 + buttonWidth - 32, curY + panelX);
                } else if (item.flag >= 0 && item.flag < UiText.TradeStatuses.length) {
                    Fonts.priceFont.drawText(g, UiText.TradeStatuses[item.flag], 2 + buttonWidth - 6, curY + panelX,
                            1);
                }

                curY += hintX;
            }

            GameCanvas2.setClipToScreen(g);
            // The popup and cost tooltip appear only after advanceBlink has set hidden.
            if (hidden && Screen2.hasActiveSelection() && selected != null) {
                drawItem(g, selected, selectedDetails, popupX, popupY, false, null,
                        ShopPanel.selectedAmount);
                if (costTooltip != null) {
                    costTooltip.drawWithOffset(g, costTooltip.posX, costTooltip.posY);
                }
            }
        } else {
            Fonts.bodyFont.drawText(g, UiText.NoDataMsg, 2 + buttonWidth / 2,
                    curY + panelX + 2, 2);
            GameCanvas2.setClipToScreen(g);
        }

        GameScreen2.drawNameBar(g, GameCanvas.centerX - GameScreen2.panelBarWidth / 2, 0
                + GameScene2.hudOffset, false, 0);
    }

    /**
     * Ticks every item's stats; an entry with flag 1 whose remaining time reaches 0 or below is
     * switched to flag 3.
     */
    public void update() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = (Item) items.get(i);
                item.stats.update();
                if (item.stats.remaining <= 0 && item.flag == 1) {
                    item.flag = 3;
                }
            }
        }

        scroller.applySpring();

        if (selected != null) {
            advanceBlink();

            // When the selected item reports selected, it is dropped and re-read from row state,
            // which restarts the popup delay and the comparison.
            if (selected.selected) {
                selected = null;
                selectItem();
            }
        }
    }

    /**
     * Counts ticks while hidden is false; on the fifth it sets hidden and places the popup with
     * showCostTooltip. While hidden is set the counter stays at 0, so the next reset of hidden
     * starts a fresh five-tick delay.
     */
    public void advanceBlink() {
        if (!hidden) {
            fadeTimer++;

            if (fadeTimer >= 5) {
                hidden = true;
                showCostTooltip();
            }
        } else {
            fadeTimer = 0;
        }
    }

    public void handleKeys() {
        boolean moved = false;

        // Left and right only reset Screen2's selected value; up and down move state.
        if (GameCanvas2.isDirectionKeyHeld(0) || GameCanvas2.isDirectionKeyHeld(2)) {
            Screen2.setSelectedValue((byte) 0);
            GameCanvas2.clearDirectionKeys(0);
            GameCanvas2.clearDirectionKeys(2);
        }

        int origState = state;

        if (GameCanvas2.isDirectionKeyHeld(1)) {
            state--;
            GameCanvas2.clearDirectionKeys(1);
            moved = true;
        } else if (GameCanvas2.isDirectionKeyHeld(3)) {
            state++;
            GameCanvas2.clearDirectionKeys(3);
            moved = true;
        }

        if (items == null) {
            state = -1;
        } else if (moved) {
            state = Draw.clamp(state, items.size() - 1, false);

            // Only a change to row 0 or later reselects and restarts the popup delay.
            if (origState != state && state >= 0) {
                if (GameCanvas2.canUseTouch()) {
                    // Centres the new row: state 3, hintX 44 and buttonHeight 200 give 132 - 100 +
                    // 22 = 54; row 0 gets no half-row added.
                    int loc = (state * hintX) - buttonHeight / 2;
                    if (state > 0) {
                        loc += hintX / 2;
                    }

                    scroller.setValue(loc);
                }

                selectItem();
                hidden = false;
            }
        }

        super.handleKeys();
        updateLayout();
    }

    public void handleClick() {
        scroller.updateTick();

        if (GameCanvas2.pointerClicked && items != null && items.size() > 0
                && GameCanvas2.isPointerInside(buttonX, buttonY, buttonWidth, buttonHeight)) {
            // Row under the pointer in list coordinates: 50 px below buttonY with target 100 and
            // hintX 44 gives 150 / 44 = 3. selectItem clamps an index past the end to the last
            // row.
            int index = (GameCanvas2.pointerY - buttonY + scroller.target) / hintX;

            // Clicking the highlighted row again changes nothing.
            if (index == state) {
                state = index;
            } else {
                state = index;
                selectItem();
            }

            // The click flag is cleared before the buttons and super.handleClick run.
            GameCanvas2.pointerClicked = false;
        }

        if (buttonList != null) {
            for (int i = 0; i < buttonList.size(); i++) {
                ((Widget) buttonList.get(i)).handleInput();
            }
        }

        // The tooltip takes input only while the popup is shown.
        if (hidden && costTooltip != null) {
            costTooltip.handleInput();
        }

        super.handleClick();
    }

    public void showCostTooltip() {
        // The popup sits 24 px to the right of panelWidth from buttonX, level with the top of the
        // list.
        placePopup(selected, buttonX + panelWidth + 24, buttonY + 2);

        // Pointer devices reset the compared amount and show the level tooltip only for category 3
        // items owned by the player or with ownerId 0 or below, and only when the player's own
        // entry has a different level.
        if (GameCanvas2.hasPointerEvents) {
            ShopPanel.selectedAmount = 0;
            if (selected != null && selected.category == 3 && (selected.ownerId == GameScene2.playerState.playerId || selected.ownerId <= 0)) {
                Item detail = (Item) GameScene2.playerState.itemTable.lookup("" + selected.baseId);
                if (selected.level != detail.level) {
                    // The new tooltip sits 10 px in from the popup's lower right corner, found
                    // from panelWidth and from panelHeight minus overflow, and is labelled with
                    // the player's level.
                    costTooltip = new Widget(UiText.AddPrefix, 8, 0, this);
                    int popupYMod = selected.panelHeight - selected.overflow;
                    costTooltip.configure(popupX + selected.panelWidth - 10, popupY + popupYMod - 10,
                            Draw.emptySprite, "  +" + detail.level);
                } else {
                    // Otherwise the tooltip is parked off-screen at -50, -50 with empty text.
                    costTooltip.configure(-50, -50, Draw.emptySprite, "");
                }
            } else if (costTooltip != null) {
                costTooltip.configure(-50, -50, Draw.emptySprite, "");
            }
        }
    }

    /**
     * Switches to the row at state only when something is already selected and the row differs,
     * and resets hidden; unlike selectItem it keeps the old comparison and buttons.
     */
    public void selectCurrent() {
        if (items == null) {
            return;
        }
        Item item = (Item) items.get(state);
        if (item != null) {
            if (selected != null && item != selected) {
                selected = item;
                hidden = false;
            }
        }
    }

    /**
     * Clamps state into the list, takes that entry as selected, rebuilds the subtype 3 buttons
     * from its flag and refreshes the comparison.
     */
    private void selectItem() {
        if (items == null) {
            return;
        }

        hidden = false;
        state = Draw.clamp(state, items.size() - 1, false);
        selected = (Item) items.get(state);
        if (selectedIndex == 3) {
            updateButtons();
        }
        selectedDetails = Item.compareAttributes(selected);
    }

    /**
     * Chooses subtype 3 buttons from the selected flag: 1 lists lowerButton (command 5); 0, 3 and
     * 4 list mainButton (command 3), plus extraButton (command 6) for category 3; 2 lists
     * mainButton alone; any other flag lists none.
     */
    private void updateButtons() {
        if (selectedIndex != 3) {
            return;
        }

        buttonList.clear();
        // Key focus links are cleared first so none points at a button that is no longer listed.
        if (!GameCanvas2.hasPointerEvents) {
            firstButton = null;
            leftButton = null;
            rightButton = null;
        }

        if (selected == null) {
            return;
        }

        if (selected.flag == 1) {
            buttonList.add(lowerButton);
            if (!GameCanvas2.hasPointerEvents) {
                leftButton = lowerButton;
            }
            lastButton = lowerButton;
        }

        if (selected.flag == 0 || selected.flag == 3 || selected.flag == 4) {
            buttonList.add(mainButton);
            if (selected.category == 3) {
                buttonList.add(extraButton);
            }

            if (!GameCanvas2.hasPointerEvents) {
                if (selected.category == 3) {
                    leftButton = extraButton;
                }
                firstButton = mainButton;
            }
            if (selected.category == 3) {
                lastButton = extraButton;
            }

            defaultButton = mainButton;
        }

        if (selected.flag == 2) {
            buttonList.add(mainButton);
            if (!GameCanvas2.hasPointerEvents) {
                firstButton = mainButton;
            }
            defaultButton = mainButton;
        }
    }

    /**
     * Stores the list and sizes the slider to it: 10 rows with hintX 44, buttonHeight 200 and
     * cursorSpeed 6 give a range of 440 - 200 + 18 = 258.
     */
    public void onListChanged(ItemList list) {
        items = list;
        int totalHeight = 0;

        if (items != null) {
            totalHeight = items.size();
        }

        totalHeight = totalHeight * hintX - buttonHeight + cursorSpeed * 3;
        scroller = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, totalHeight, true);

        createButtons();
        // Only the owner's current tab reselects a row and rebuilds its subtype 3 buttons.
        if (this == owner.currentItem) {
            refresh();
            updateButtons();
        }
    }
}
