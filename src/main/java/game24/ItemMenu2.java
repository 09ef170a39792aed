/*
 * Shows the player's skills from Player.listA as a scrolling list with a title row and two header
 * rows. The user picks a row with keys or the pointer, and button actions spend points or bind the
 * skill to a hotkey. start() must run before drawing: it builds the scroll state and counts the
 * static group sizes. drawWidgets, activateSlot, drawArrows and onTimeout use those sizes to turn
 * a list index into a screen row, adding one row for the title and one for each header passed.
 * Selection is kept in status (an index into Player.listA) and selectedItem; selectCurrent keeps
 * the two in step and loads the item's effect buttons through setPopupItems.
 */
package game24;

public final class ItemMenu2 extends InfoPanel {

    /**
     * Item under the cursor. It is null when nothing is selected or the cursor is on a placeholder
     * row (enhanceLevel -1); actions 0, 1, 3 and 4 in onDrag then do nothing.
     */
    private Item3 selectedItem;
    /**
     * Effect buttons of the selected item, drawn and fed input here. Only numeric-key mode fills
     * it; the other mode uses firstButton and secondButton instead.
     */
    private ObjectList popupItems = new ObjectList();
    public static ActionButton infoButton;
    /**
     * Amount dialog opened by action 0, kept so that action 1 can read the typed number.
     */
    private MessageBox dialog;

    private ScrollPhysics scrollState;

    /**
     * Marquee for the selected row's name: drawWidgets shifts that text left by its offset while
     * shaking is set.
     */
    private TextShaker tooltip = new TextShaker(0);
    private ScrollBar scrollBar = new ScrollBar();

    /**
     * Group boundaries counted by start(). firstGroupSize is the number of kind 1, 2 and 4 items,
     * and secondGroupSize is that number plus every kind 3 item. A header row follows list index
     * firstGroupSize - 1 and another follows secondGroupSize - 1, so each index at or past a
     * boundary sits one row lower.
     */
    private static int firstGroupSize;
    private static int secondGroupSize;

    /**
     * Number of kind 3 items with enhanceLevel >= 0 and flag 0, shown as the numerator in the
     * first header.
     */
    public static int availableCount;
    static { Static.regClass(86); cinitclone(); }

    /**
     * Resets only firstGroupSize; clears() resets all three counters.
     */
    public static void resetGroupCount() {
        firstGroupSize = 0;
    }

    /**
     * Runs from the static initializer: registers 43 with IntegerRegistry, then resets
     * firstGroupSize.
     */
    public static void cinitclone() {
        IntegerRegistry.register(43);

        resetGroupCount();
    }

    public ItemMenu2(final String title) {
        label = title;
        // Button for action 0 (add points); no field here keeps it.
        new ActionButton(GameTexts.addPointsTitle, 0, this);
        // Action 3 opens the hotkey menu for the selected skill.
        infoButton = new ActionButton(GameTexts.hotkeyLabel, 3, this);

        this.scrollState = new ScrollPhysics();
        kind = 3;
        // Row height is 32 pixels, or 36 in legacy mode; items, the title and the headers all use
        // it.
        anchorX = 32;
        if (legacyMode) {
            anchorX = 36;
        }
        // Marquee width is the panel width minus the icon column (anchorX), twice the padding and
        // 3 pixels. With buttonWidth 200, anchorX 32 and speed 4 that is 157.
        tooltip = new TextShaker(buttonWidth - (anchorX + (speed << 1) + 3));
    }

    public final void start() {
        // Clearing the old selection makes selectCurrent below load the popup items again, even
        // for the same item.
        selectedItem = null;
        // Content height is one row per item plus the title row plus two header rows, plus three
        // paddings, minus the visible height. With 10 items, anchorX 32, buttonHeight 200 and
        // speed 4: 11*32 - 200 + 12 + 64 = 228.
        final int scrollLength = (Player.listA.size() + 1) * anchorX - buttonHeight + speed * 3 + (anchorX << 1);
        scrollState = new ScrollPhysics(titleX, titleY, buttonWidth, buttonHeight, scrollLength, true);
        scrollBar.setup(titleX + buttonWidth + speed, titleY + speed / 2, buttonHeight - (speed << 1));

        firstGroupSize = 0;
        secondGroupSize = 0;
        availableCount = 0;

        // Kinds 1, 2 and 4 raise both group sizes. Kind 3 raises secondGroupSize, and also
        // availableCount when enhanceLevel >= 0 and flag is 0. Any other kind is skipped and
        // raises nothing.
        for (int index = 0; index < Player.listA.size(); ++index) {
            final Item3 item;
            if ((item = (Item3) Player.listA.get(index)).kind19 != 1 && item.kind19 != 4 && item.kind19 != 2) {
                if (item.kind19 != 3) {
                    continue;
                }
                // Placeholder or flagged kind 3 items still count toward the second group but not
                // toward availableCount.
                if (item.enhanceLevel < 0 || item.flag != 0) {
                    ++secondGroupSize;
                    continue;
                }
                ++availableCount;
            } else {
                ++firstGroupSize;
            }
            ++secondGroupSize;
        }
        // With ready false, drawWidgets does not draw the detail tooltip.
        ready = false;
        // With input enabled the cursor starts on row 0. Otherwise no row is selected (status -1)
        // and the popup buttons are cleared.
        if (Game.isInputEnabled()) {
            status = 0;
            this.selectCurrent();
            return;
        }
        status = -1;
        this.setPopupItems(null);
    }

    /**
     * Dispatches button actions: 0 adds points, 1 sends the amount, 2 confirms a single point, 3
     * opens the hotkey menu and 4 binds the chosen key. The loop repeats only when action 0 turns
     * into action 2; every other path returns.
     */
    public final void onDrag(int action, int option) {
        while (true) {
            switch (action) {
                case 0: {
                    if (selectedItem != null) {
                        // Points are refused once the stored level reaches the maximum; the effect
                        // buttons are rebuilt so they stay shown.
                        if (Player.bytesA[selectedItem.slotId] >= Item3.pendingCount) {
                            Game.showMessage(GameTexts.skillMaxLevelMessage);
                            this.setPopupItems(selectedItem.getEffects());
                            return;
                        }
                        // When Player.unused1 is above 1, an input dialog opens. Its button comes
                        // back as action 1 with option 0.
                        if (Player.unused1 > 1) {
                            dialog = Game.showDialog(GameTexts.enterPointsPrompt, new ActionButton(GameTexts.addPointsLabel, 1, 0, this), GameTexts.addPointsTitle);
                            Game.activeDialog = dialog;
                            return;
                        }
                        // A single point skips the amount dialog and goes straight to the confirmation
                        if (Player.unused1 == 1) {
                            option = 0;
                            action = 2;
                            continue;
                        }
                    }
                    // With no selection, or unused1 at 0 or below, nothing happens.
                    break;
                }
                case 1: {
                    if (selectedItem != null) {
                        // Option 0 comes from the amount dialog. Any other option comes from the
                        // single-point confirmation, which always sends 1.
                        if (option == 0) {
                            int points;
                            // Negative or unparsable input falls back to 1; zero is sent as typed.
                            try { if ((points = Integer.parseInt(dialog.inputField.getText())) < 0) { points = 1; } } catch (Exception e) { points = 1; }
                            // The cast keeps only the low 16 bits, so 70000 is sent as 4464.
                            MessageSender.getInstance().sendShortPair(selectedItem.slotId, (short) points);
                            Game.finishAction();
                            return;
                        }
                        MessageSender.getInstance().sendShortPair(selectedItem.slotId, (short) 1);
                        Game.finishAction();
                        return;
                    }
                    break;
                }
                case 2: {
                    // The confirm button comes back as action 1 with option 1.
                    Game.showConfirm(GameTexts.addOnePointPrompt, new ActionButton(GameTexts.addPointsTitle, 1, 1, this), true);
                    return;
                }
                case 3: {
                    // Hotkeys can be set only for learned skills, with enhanceLevel above 0.
                    if (selectedItem != null && selectedItem.enhanceLevel > 0) {
                        // In path mode 4, kind 1 skills are refused; in any other mode, kind 4
                        // skills are refused.
                        if (selectedItem != null && (TileMap.pathMode == 4 && selectedItem.kind19 == 1 || TileMap.pathMode != 4 && selectedItem.kind19 == 4)) {
                            Game.showMessage(GameTexts.seaOnlySkillMessage);
                            return;
                        }
                        final ObjectList items = new ObjectList();
                        // Slot 2 is always left out, and slot 5 is offered only with numeric keys.
                        // Numeric keys label a slot slot+1, key-name mode looks up
                        // keyBindingNames, and otherwise the label is 2*slot+1, so slots 0, 1, 3
                        // and 4 read 1, 3, 7 and 9.
                        for (int slot = 0; slot < 6; ++slot) {
                            if (slot != 2 && (Game.numericKeys || slot != 5)) {
                                ActionButton button;
                                if (Game.numericKeys) {
                                    button = new ActionButton(String.valueOf(GameTexts.keyPrefix) + " " + (slot + 1), 4, slot, this);
                                } else if (TextField2.useKeyNames) {
                                    button = new ActionButton(String.valueOf(GameTexts.keyPrefix) + " " + GameTexts.keyBindingNames[slot], 4, slot, this);
                                } else {
                                    button = new ActionButton(String.valueOf(GameTexts.keyPrefix) + " " + ((slot << 1) + 1), 4, slot, this);
                                }
                                items.add(button);
                            }
                        }
                        // The chosen key button comes back as action 4 with its slot as the
                        // option.
                        Game.menuManager.openMenu(items, 2, GameTexts.hotkeyLabel);
                        return;
                    }
                    return;
                }
                case 4: {
                    if (selectedItem != null) {
                        final ActionEvent event;
                        (event = new ActionEvent(selectedItem.itemId, (short)-1)).targetId = selectedItem.slotId;
                        event.iconId = selectedItem.imageId;
                        event.isSupportKind = (selectedItem.kind19 == 2);
                        Player.setSlot(option, event, null);
                        MapScreen.barMax = 100;
                    }
                    break;
                }
                default:
                    break;
            }
            return;
        }
    }

    public final void drawWidgets(final Painter painter) {
        Game.resetClip(painter);
        // The frame is drawn before paintClip, in screen coordinates. Everything after paintClip
        // is clipped to the frame interior and shifted by the scroll offset.
        InterfaceDrawer.drawSlotFrame(painter, titleX, titleY, buttonWidth, buttonHeight - speed, (byte) 0, 4);
        this.paintClip(painter);
        final int gap = speed;
        InterfaceDrawer.drawShadowedText(painter, GameTexts.activeSkillLabel, gap, 0 + anchorX / 2 - 2, 0);
        // rowY walks down the content in list coordinates, starting below the title row.
        int rowY = 0 + anchorX;
        if (status >= 0 && status < Player.listA.size() && MenuScreen.hasActiveFlag()) {
            // Each group header above the selected row adds one row of offset
            int groupOffset = this.anchorX;
            if (this.status >= ItemMenu2.firstGroupSize) {
                groupOffset += this.anchorX;
            }
            if (this.status >= ItemMenu2.secondGroupSize) {
                groupOffset += this.anchorX;
            }
            // Four 1-pixel lines outline the selected row. The left and right edges are one row
            // tall; the top and bottom lines sit just outside the row.
            painter.setColor(-330796);
            painter.fillRect(this.speed / 2, groupOffset + this.status * this.anchorX, 1, this.anchorX);
            painter.fillRect(this.buttonWidth - this.speed / 2 - 1, groupOffset + this.status * this.anchorX, 1, this.anchorX);
            painter.fillRect(this.speed / 2 + 1, groupOffset + this.status * this.anchorX - 1, this.buttonWidth - this.speed - 1, 1);
            painter.fillRect(this.speed / 2 + 1, groupOffset + this.status * this.anchorX + this.anchorX, this.buttonWidth - this.speed - 1, 1);
        }
        // Only items in a window around the view are painted. With offset 160, anchorX 32 and
        // buttonHeight 200: firstRow = 5 - 2 = 3 and lastRow = 6 + 1 + 3 = 10.
        final int firstRow = this.scrollState.targetOffset / anchorX - 2;
        for (int lastRow = buttonHeight / anchorX + 1 + firstRow, index = 0; index < Player.listA.size(); ++index) {
            if (index >= firstRow && index <= lastRow) {
                final Item3 item;
                String text = (item = (Item3) Player.listA.get(index)).baseName;
                // enhanceLevel -1 marks a placeholder row; a generic icon and the new-skill texts
                // replace the item's own.
                if (item.enhanceLevel == -1) {
                    InterfaceDrawer.icon69.draw(3, gap + anchorX / 2, rowY + anchorX / 2, 0, 3, painter);
                    text = GameTexts.newSkillLabel;
                } else {
                    item.draw(painter, gap + anchorX / 2, rowY + anchorX / 2);
                }
                // A level equal to pendingCount adds the max suffix to the name.
                if (item.enhanceLevel == Item3.pendingCount) {
                    text = String.valueOf(item.baseName) + GameTexts.maxLabel;
                }
                if (item.enhanceLevel < 0) {
                    Fonts.plainFont.drawText(painter, text, gap + anchorX + speed, rowY + speed / 2 + 1, 0);
                } else if (status == index && MenuScreen.hasActiveFlag() && tooltip.shaking) {
                    painter.setClip(gap + anchorX + speed, rowY, tooltip.maxWidth - 1, anchorX);
                    Fonts.smallFont.drawText(painter, text, gap + anchorX + speed - tooltip.offset, rowY + speed / 2 + 1, 0);
                    this.paintClip(painter);
                } else {
                    Fonts.smallFont.drawText(painter, text, gap + anchorX + speed, rowY + speed / 2 + 1, 0);
                }
                // The second text line sits one lineHeight below the name.
                if (item.enhanceLevel == -1) {
                    Fonts.hintFont.drawText(painter, GameTexts.newSkillHint, gap + anchorX + speed, rowY + speed / 2 + Game.lineHeight + 1, 0);
                } else {
                    // flag 1 shows a boss label: active for kind 1, innate for kind 3, support for
                    // any other kind.
                    if (item.flag == 1) {
                        String bossLabel;
                        if (item.kind19 == 1) {
                            bossLabel = GameTexts.bossActiveSkillLabel;
                        } else if (item.kind19 == 3) {
                            bossLabel = GameTexts.bossInnateSkillLabel;
                        } else {
                            bossLabel = GameTexts.bossSupportSkillLabel;
                        }
                        Fonts.labelFont.drawText(painter, bossLabel, gap + anchorX + speed, rowY + speed / 2 + Game.lineHeight + 1, 0);
                    } else if (item.kind19 != 3 && item.kind19 != 2) {
                        if (item.enhanceLevel >= Item3.pendingCount) {
                            Fonts.labelFont.drawText(painter, GameTexts.maxLevelLabel, gap + anchorX + speed, rowY + speed / 2 + Game.lineHeight + 1, 0);
                        } else if (Game.showBonus) {
                            Fonts.labelFont.drawText(painter, String.valueOf(GameTexts.levelLabel) + ": " + item.enhanceLevel + "+" + Item.formatValue(item.weight, (byte)1), gap + anchorX + speed, rowY + speed / 2 + Game.lineHeight + 1, 0);
                        } else {
                            Fonts.labelFont.drawText(painter, String.valueOf(GameTexts.levelLabel) + ": " + item.enhanceLevel, gap + anchorX + speed, rowY + speed / 2 + Game.lineHeight + 1, 0);
                            MapScreen.renderPlayerCard(painter, (byte) 3, item.weight, 100, gap + (anchorX << 1), rowY + speed / 2 + Game.lineHeight + 1, 0, speed << 1, buttonWidth / 2, 1, false, 0, false, 0);
                        }
                    } else {
                        // Kinds 2 and 3 show the level followed by their category name.
                        String categoryLabel;
                        switch (item.kind19) {
                            case 1:
                                categoryLabel = GameTexts.activeSkillLabel;
                                break;
                            case 2:
                                categoryLabel = GameTexts.supportSkillLabel;
                                break;
                            case 3:
                                categoryLabel = GameTexts.innateSkillLabel;
                                break;
                            case 4:
                                categoryLabel = GameTexts.seaSkillLabel;
                                break;
                            case 6:
                                categoryLabel = GameTexts.professionSkillLabel;
                                break;
                            default:
                                categoryLabel = "";
                                break;
                        }
                        Fonts.labelFont.drawText(painter, String.valueOf(GameTexts.levelLabel) + ": " + item.enhanceLevel + " " + categoryLabel, gap + anchorX + speed, rowY + speed / 2 + Game.lineHeight + 1, 0);
                    }
                    // Overlay height is progress/5 + 1 while progress is below 100, and 22 pixels
                    // from 100 up. Progress 50 gives 11, 99 gives 20, and 100 or more gives 22.
                    if (item.progress > 0) {
                        int fillHeight;
                        if ((item.progress / 5) < 20) {
                            fillHeight = item.progress / 5 + 1;
                        } else if (item.progress / 5 == 20) {
                            fillHeight = 22;
                        } else {
                            fillHeight = 22;
                        }
                        // The source rectangle is the lowest fillHeight rows of the 22-pixel-high
                        // sprite.
                        painter.drawRegion(InterfaceDrawer.sprite47, 0, 22 - fillHeight, 22, fillHeight, 0, gap + anchorX / 2, rowY + anchorX / 2 + 11, 33);
                    }
                }
            }
            // rowY advances for every item, drawn or not, so rows below the skipped ones keep
            // their place.
            rowY += anchorX;
            // After the last first-group item comes a header showing availableCount out of
            // Player.statA, which takes one extra row.
            if (index == firstGroupSize - 1) {
                InterfaceDrawer.drawShadowedText(painter, String.valueOf(GameTexts.innateSkillLabel) + ": " + ItemMenu2.availableCount + "/" + Player.statA, gap, rowY + anchorX / 2 - 6, 0);
                rowY += anchorX;
            }
            // After the last second-group item comes the profession header, which takes one more
            // row.
            if (index == secondGroupSize - 1) {
                InterfaceDrawer.drawShadowedText(painter, GameTexts.professionSkillLabel, gap, rowY + anchorX / 2 - 6, 0);
                rowY += anchorX;
            }
        }
        // The overlays below are drawn after the list clip is reset.
        Game.resetClip(painter);
        if (MenuScreen.hasActiveFlag()) {
            if (this.scrollState.maxOffset > 0) {
                scrollBar.draw(painter);
            }
            // The detail tooltip appears only when ready is set and a real item is selected. Kinds
            // 1 and 4 pass firstGroup as true.
            if (ready) {
                if (selectedItem != null) {
                    final Item3 selected = selectedItem;
                    boolean firstGroup = false;
                    if (selected.kind19 == 1 || selected.kind19 == 4) {
                        firstGroup = true;
                    }
                    drawTooltip(painter, selected, null, popupX, popupY, firstGroup, null, 0);
                }
            }
            // Popup buttons are drawn only while the overlay is visible, each at its own stored
            // position.
            if (popupItems != null && Game.isOverlayVisible()) {
                for (int popupIndex = 0; popupIndex < popupItems.size(); ++popupIndex) {
                    final ActionButton button;
                    (button = (ActionButton) popupItems.get(popupIndex)).drawAt(painter, button.posX, button.posY);
                }
            }
            super.drawWidgets(painter);
        }
    }

    /**
     * Sets up the list viewport. It clips to the frame interior (2 pixels in at the sides, 1 at
     * the top, padding above the bottom), then translates so that content y 0 sits at the panel
     * top, moved up by the scroll offset.
     */
    private void paintClip(final Painter painter) {
        Game.resetClip(painter);
        painter.setClip(titleX + 2, titleY + 1, buttonWidth - 4, buttonHeight - 1 - speed - 1);
        painter.translate(titleX, titleY);
        painter.translate(0, -this.scrollState.targetOffset);
    }

    /**
     * Runs once per frame: it advances the scroll physics and the bar thumb. Any scroll movement
     * or drag hides the detail tooltip; a still view with a selection calls tick() instead. The
     * marquee advances every frame.
     */
    public final void reset() {
        final int previousOffset = this.scrollState.targetOffset;
        this.scrollState.step();
        this.scrollBar.updateThumb(this.scrollState.targetOffset, this.scrollState.maxOffset);
        if (this.scrollState.targetOffset != previousOffset || this.scrollState.dragging) {
            ready = false;
        } else if (selectedItem != null) {
            tick();
        }
        tooltip.update();
    }

    public final void activateSlot() {
        boolean moved = false;
        // Key 1 moves the cursor up and key 3 moves it down. Each key is cleared so that one press
        // moves one row.
        if (Game.isKeyHeld(1)) {
            --status;
            Game.clearKey(1);
            moved = true;
        } else if (Game.isKeyHeld(3)) {
            ++status;
            Game.clearKey(3);
            moved = true;
        }
        // Keys 0 and 2 set MenuScreen's active value to 0 and are consumed.
        if (Game.isKeyHeld(0) || Game.isKeyHeld(2)) {
            MenuScreen.setActiveValue((byte)0);
            Game.clearKey(0);
            Game.clearKey(2);
        }
        if (moved) {
            // The cursor is clamped into the list; a status below 0 after clamping drops the
            // selection.
            status = InterfaceDrawer.clampIndex(status, Player.listA.size() - 1, false);
            if (status >= 0) {
                if (Game.isInputEnabled()) {
                    // The scroll target comes from the row index, minus half the view height, plus
                    // one row for each header passed. With status 4, anchorX 32, buttonHeight 200
                    // and firstGroupSize 3: 6*32 - 100 + 32 = 124.
                    int scrollTarget = (status + 2) * anchorX - buttonHeight / 2;
                    if (status >= firstGroupSize) {
                        scrollTarget += anchorX;
                    }
                    if (status >= secondGroupSize) {
                        scrollTarget += anchorX;
                    }
                    this.scrollState.setOffset(scrollTarget);
                }
                this.selectCurrent();
                ready = false;
            } else {
                selectedItem = null;
            }
        }
        // The inherited handling and the focus update run after the cursor move.
        super.activateSlot();
        updateFocus();
    }

    public final void drawArrows() {
        this.scrollState.updateX();
        // A press inside the panel picks a row: the pointer y plus the scroll offset, divided by
        // the row height, gives the content row.
        if (Game.mousePressed && Player.listA.size() > 0 && Game.isInside(titleX, titleY, buttonWidth, buttonHeight)) {
            final int row;
            // Rows holding the title and the two group headers are not selectable
            if ((row = (Game.mouseY - titleY + this.scrollState.targetOffset) / anchorX) != 0 && row != firstGroupSize + 1 && row != secondGroupSize + 2) {
                int index;
                // The row maps back to a list index by removing the title and any headers above
                // it. With firstGroupSize 3 and secondGroupSize 5: rows 1-3 give items 0-2, row 4
                // is a header, rows 5-6 give items 3-4, row 7 is a header, and row 8 gives item 5.
                if (row > secondGroupSize + 1) {
                    index = row - 3;
                } else if (row > firstGroupSize) {
                    index = row - 2;
                } else {
                    index = row - 1;
                }
                if (index != status && index >= 0 && index < Player.listA.size()) {
                    status = index;
                    this.selectCurrent();
                }
            }
            // The press is consumed even when it lands on a header or leaves the selection
            // unchanged.
            Game.mousePressed = false;
        }
        // Popup buttons receive input every frame while present.
        if (popupItems != null) {
            for (int popupIndex = 0; popupIndex < popupItems.size(); ++popupIndex) {
                ((ActionButton) popupItems.get(popupIndex)).updateInput();
            }
        }
        super.drawArrows();
    }

    /**
     * Keeps selectedItem in step with status. A placeholder row clears the selection. A new item
     * loads its effect buttons and restarts the marquee with its name; picking the same item again
     * changes nothing.
     */
    private void selectCurrent() {
        if (status >= 0 && status < Player.listA.size()) {
            final Item3 item;
            if ((item = (Item3) Player.listA.get(status)).enhanceLevel == -1) {
                selectedItem = null;
                return;
            }
            if (selectedItem == null || selectedItem != item) {
                selectedItem = item;
                if (selectedItem != null) {
                    this.setPopupItems(selectedItem.getEffects());
                }
                tooltip.start(item.baseName, Fonts.tooltipFont);
            }
        }
    }

    public final void onTimeout() {
        if (selectedItem.enhanceLevel == -1) {
            return;
        }
        if (selectedItem != null) {
            // Details are appended using the item's own width.
            selectedItem.appendDetails(selectedItem.width);
        }
        // The popup opens to the right of the panel, just below the top of the selected row. With
        // status 4, both headers passed, anchorX 32, offset 0, speed 4 and titleY 40: 40 + 7*32 +
        // 1 + 8 = 273.
        placePopup(selectedItem, titleX + InfoPanel.panelWidth, titleY + (status + 1 + (status >= firstGroupSize ? 1 : 0) + (status >= secondGroupSize ? 1 : 0)) * anchorX - this.scrollState.targetOffset + 1 + (speed << 1));
    }

    private void setPopupItems(final ObjectList items) {
        // The mapped or plain button pair is rebuilt from scratch, and a null list leaves
        // everything empty.
        secondButton = null;
        firstButton = null;
        popupItems.clear();
        if (items == null) {
            return;
        }
        // With numeric keys the given list becomes popupItems and each button is placed by its
        // index. The first two also become firstMappedButton and secondMappedButton. Because the
        // list object itself is kept, the next call's clear() empties it.
        if (Game.numericKeys) {
            popupItems = items;
            for (int index = 0; index < popupItems.size(); ++index) {
                final ActionButton e = InterfaceDrawer.placeWidget((ActionButton) popupItems.get(index), index);
                if (index == 0) {
                    firstMappedButton = e;
                }
                if (index == 1) {
                    secondMappedButton = e;
                }
            }
            return;
        }
        // Otherwise only the first two buttons are kept, as firstButton and secondButton, and
        // popupItems stays empty.
        for (int index2 = 0; index2 < items.size(); ++index2) {
            final ActionButton e2 = (ActionButton) items.get(index2);
            if (index2 == 0) {
                firstButton = e2;
            }
            if (index2 == 1) {
                secondButton = e2;
            }
        }
    }

    /**
     * Drops the shared info button and all three static counters.
     */
    public static void clears() {
        infoButton = null;
        firstGroupSize = 0;
        secondGroupSize = 0;
        availableCount = 0;
    }
}
