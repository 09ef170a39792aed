/*
 * Shows the player's learned skills as a scrolling list, lets them add points to a skill, and lets
 * them bind a skill to a shortcut key. startBattle counts the list into three sections that must
 * already be in order: active, sea and support kinds first, then innate, then the rest. drawPanel,
 * activateSlot, drawSlotIcons and onIdleExpired all use primaryCount and totalCount to add one
 * header row per section boundary when they turn a list index into a screen row. onDrag handles
 * every menu and dialog action through one integer code. The counts are static, so every instance
 * shares them until startBattle or clears resets them.
 */
package game13;

/**
 * Each list entry and each of the three section headers takes one row of menuX pixels.
 */
public final class MapScreen extends CardPanel {
static {
    // Class registration runs once, before any instance is built.
    Static.regClass(86);
    cinitclone();
}

    /**
     * Also called from the static block, so primaryCount starts at zero.
     */
    public static void cinitclone() {
                IntValueHolder.addValue(43);
        resetPrimaryCount();
    }

    /**
     * Skill whose effects menu and popup card are shown; null when nothing is selected or the
     * cursor is on a new, unlearned entry.
     */
    private ItemInfo selectedItem;
    /**
     * Effect widgets drawn and polled only on pointer devices; setMenu leaves it empty otherwise.
     */
    private ObjectList menuItems = new ObjectList();
    /**
     * Shortcut-key widget built with action code 3; static, so clears() drops it.
     */
    public static Widget dialog;
    /**
     * Dialog holding the typed point count; case 1 of onDrag reads its input box.
     */
    private PromptDialog inputDialog;
    /**
     * Scroll position of the list, in pixels; target is subtracted from every row's y.
     */
    private ScrollBar scroll;
    /**
     * Marquee for the selected skill's name when it is wider than the text column.
     */
    private ScrollingText tooltip;
    /**
     * Visible scroll bar, drawn only when the list can scroll.
     */
    private ScrollBar2 frame;
    /**
     * Number of entries in the first section, so the innate header sits after row primaryCount -
     * 1.
     */
    private static int primaryCount;
    /**
     * Number of entries in the first two sections; the job header follows row totalCount - 1.
     */
    private static int totalCount;
    /**
     * Learned innate skills (level at least 0, flag2 zero), shown against Player2.maxSlots in the
     * innate header.
     */
    public static int secondaryCount;

    public static void resetPrimaryCount() {
        MapScreen.primaryCount = 0;
    }

    /**
     * Sets the row height and the width of the name column that the marquee scrolls within.
     */
    public MapScreen(String label) {
        tooltip = new ScrollingText(0);
        frame = new ScrollBar2();
        this.label = label;
        new Widget(GameStrings.addPointsButton, 0, this);
        MapScreen.dialog = new Widget(GameStrings.shortcutKeys, 3, this);
        scroll = new ScrollBar();
        kind = 3;
        // Row height is 32 pixels, or 36 in low-detail mode.
        menuX = 32;
        if (lowDetail) {
            menuX = 36;
        }
        // Text column is the inner width minus the icon cell, two margins and 3 pixels, e.g. 240 -
        // (32 + 2*4 + 3) = 197.
        tooltip = new ScrollingText(innerWidth - (menuX + (moveStep << 1) + 3));
    }

    /**
     * Rebuilds the scroll range and section counts from the current skill list and picks the
     * starting cursor.
     */
    public final void startBattle() {
        selectedItem = null;
        // Height of all rows plus three header rows, less the visible area, gives the largest
        // scroll offset, e.g. 5 skills, menuX 32, innerHeight 200, moveStep 4: 6*32 - 200 + 12 +
        // 64 = 68.
        int listHeight = (Player2.learnedSpells.size() + 1) * menuX - innerHeight + moveStep * 3 + (menuX << 1);
        scroll = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, listHeight, true);
        frame.configure(buttonX + innerWidth + moveStep, buttonY + moveStep / 2, innerHeight - (moveStep << 1));
        primaryCount = 0;
        totalCount = 0;
        MapScreen.secondaryCount = 0;
        // Kinds 1, 4 and 2 count as first-section entries and kind 3 as innate; any other kind is
        // skipped, so it adds to neither count.
        for (int index = 0; index < Player2.learnedSpells.size(); index++) {
            ItemInfo entry;
            if ((entry = (ItemInfo) Player2.learnedSpells.get(index)).kind != 1 && entry.kind != 4 && entry.kind != 2) {
                if (entry.kind != 3) {
                    continue;
                }
                if (entry.level >= 0 && entry.flag2 == 0) {
                    MapScreen.secondaryCount++;
                }
            } else {
                MapScreen.primaryCount++;
            }
            // Reached only for kinds 1 to 4, so totalCount ends at the end of the innate section.
            totalCount++;
        }
        idle = false;
        // With the layout visible the cursor starts on the first row; otherwise there is no cursor
        // and the effects menu is emptied.
        if (GameScreen3.isLayoutVisible()) {
            turnState = 0;
            selectCurrent();
            return;
        }
        turnState = -1;
        setMenu(null);
    }

    /**
     * Handles menu actions: 0 asks to add points, 1 sends the point command, 2 confirms a single
     * point, 3 opens the shortcut-key menu, 4 binds the skill to key slot arg.
     */
    public final void onDrag(int action, int arg) {
        // The loop lets case 0 go on to case 2 by changing action and looping; every other path
        // leaves through a return or the final break.
        while (true) {
            switch (action) {
                case 0:
                    if (selectedItem != null) {
                        // A skill already at pendingFlag level only shows a message and rebuilds
                        // its effects list.
                        if (Player2.skillLevels[selectedItem.slotIndex] >= ItemInfo.pendingFlag) {
                            GameScreen3.showMessage(GameStrings.skillMaxLevel);
                            menuItems = selectedItem.buildEffects();
                            return;
                        }
                        // With more than one point available the player types an amount; the
                        // button carries action 1 and arg 0, which case 1 handles.
                        if (Player2.stackCount > 1) {
                            inputDialog = GameScreen3.createChoiceDialog(GameStrings.addPointsPrompt, new Widget(GameStrings.addPoints, 1, 0, this), GameStrings.addPointsButton);
                            GameScreen3.activePopup = inputDialog;
                            return;
                        }
                        // With exactly one point the input step is skipped and the single-point
                        // confirmation is shown.
                        if (Player2.stackCount == 1) {
                            arg = 0;
                            action = 2;
                            continue;
                        }
                    }
                    break;
                case 1:
                    if (selectedItem != null) {
                        // arg 0 means the amount comes from the typed dialog; any other arg sends
                        // a single point.
                        if (arg == 0) {
                            int parsed;
                            try {
                                // A negative or unparsable entry is sent as 1 point; the value is
                                // then cast to short.
                                if ((parsed = Integer.parseInt(inputDialog.inputBox.getText())) < 0) {
                                    parsed = 1;
                                }
                            }
                            catch (Exception e1) {
                                parsed = 1;
                            }
                            MessageSender.getInstance().sendShortPairCommand(selectedItem.slotIndex, (short) parsed);
                            GameScreen3.clearDialogs();
                            return;
                        }
                        MessageSender.getInstance().sendShortPairCommand(selectedItem.slotIndex, (short) 1);
                        GameScreen3.clearDialogs();
                        return;
                    }
                    break;
                case 2:
                    // The confirmation button carries action 1 with arg 1, so accepting sends
                    // exactly one point.
                    GameScreen3.openCommandDialog(GameStrings.addOnePointPrompt, new Widget(GameStrings.addPointsButton, 1, 1, this), true);
                    return;
                case 3:
                    // Only learned skills (level above 0) can be bound; kind 1 is refused when
                    // pathMode is 4 and kind 4 is refused otherwise, both with the same message.
                    if (selectedItem != null && selectedItem.level > 0) {
                        if (selectedItem != null) {
                            if (GameMap.pathMode == 4) {
                                if (selectedItem.kind == 1) {
                                    GameScreen3.showMessage(GameStrings.skillSeaOnly);
                                    return;
                                }
                            }
                            else if (selectedItem.kind == 4) {
                                GameScreen3.showMessage(GameStrings.skillSeaOnly);
                                return;
                            }
                        }
                        final ObjectList list = new ObjectList();
                        // Key slot 2 is always left out, and slot 5 is offered only on pointer
                        // devices.
                        for (int i2 = 0; i2 < 6; ++i2) {
                            if (i2 != 2) {
                                if (GameScreen3.hasPointerEvents || i2 != 5) {
                                    Widget entry;
                                    if (GameScreen3.hasPointerEvents) {
                                        entry = new Widget(new StringBuffer(String.valueOf(GameStrings.keyPrefix)).append(" ").append(i2 + 1).toString(), 4, i2, this);
                                    }
                                    else if (Menu.useKeyLabels) {
                                        entry = new Widget(new StringBuffer(String.valueOf(GameStrings.keyPrefix)).append(" ").append(GameStrings.keyLabels[i2]).toString(), 4, i2, this);
                                    }
                                    else {
                                        // Without pointer events or key labels the shown key is
                                        // 2*i2 + 1, so slots 0, 1, 3, 4 read 1, 3, 7, 9.
                                        entry = new Widget(new StringBuffer(String.valueOf(GameStrings.keyPrefix)).append(" ").append((i2 << 1) + 1).toString(), 4, i2, this);
                                    }
                                    list.add(entry);
                                }
                            }
                        }
                        // Each entry carries action 4 with its slot number as arg.
                        GameScreen3.touchPadAlt.showMenu(list, 2, GameStrings.shortcutKeys);
                    }
                    break;
                case 4:
                    if (selectedItem != null) {
                        // Builds the bound command from the skill's command id, slot and sprite,
                        // and flags support skills (kind 2).
                        final Command2 command = new Command2(selectedItem.commandId, (short) (-1));
                        command.slot = selectedItem.slotIndex;
                        command.param = selectedItem.spriteId;
                        command.flag = (selectedItem.kind == 2);
                        Player2.setSkillSlot(arg, command, null);
                        BattleScreen.waitTimer = 100;
                        break;
                    }
                    break;
            }
            break;
        }
    }

    /**
     * Draws the background, the top header, the cursor outline, the visible rows with the two
     * lower headers, then the scroll bar, popup card and effect widgets.
     */
    public final void drawPanel(GfxContext g) {
        GameScreen3.setupViewport(g);
        PanelPainter.drawTwoToneBox(g, buttonX, buttonY, innerWidth, innerHeight - moveStep, (byte) 0, 4);
        // All row drawing below uses the clipped, scroll-shifted coordinates set up by drawFrame.
        drawFrame(g);
        int textX = moveStep;
        PanelPainter.drawShadowText(g, GameStrings.activeSkill, textX, 0 + menuX / 2 - 2, 0);
        int rowY = 0 + menuX;
        if (turnState >= 0 && turnState < Player2.learnedSpells.size()) {
            if (Screen.isFlagged()) {
                // outline around the selected row, shifted past the section headers above it
                int highlightY = menuX;
                if (turnState >= primaryCount) {
                    highlightY += menuX;
                }
                if (turnState >= totalCount) {
                    highlightY += menuX;
                }
                g.setColor(-330796);
                g.fillRect(moveStep / 2, highlightY + turnState * menuX, 1, menuX);
                g.fillRect(innerWidth - moveStep / 2 - 1, highlightY + turnState * menuX, 1, menuX);
                g.fillRect(moveStep / 2 + 1, highlightY + turnState * menuX - 1, innerWidth - moveStep - 1, 1);
                g.fillRect(moveStep / 2 + 1, highlightY + turnState * menuX + menuX, innerWidth - moveStep - 1, 1);
            }
        }
        // Starts two rows early because header rows push entries down; rows outside the range are
        // skipped but still move rowY.
        int firstRow = scroll.target / menuX - 2;
        int lastRow = innerHeight / menuX + 1 + firstRow;
        for (int row = 0; row < Player2.learnedSpells.size(); ++row) {
            if (row >= firstRow && row <= lastRow) {
                ItemInfo entry;
                String text = (entry = (ItemInfo) Player2.learnedSpells.get(row)).name;
                // Level -1 marks a new, unlearned entry, drawn with a generic icon and hint text
                // instead of its own art.
                if (entry.level == -1) {
                    PanelPainter.iconSheet.drawIcon(3, textX + menuX / 2, rowY + menuX / 2, 0, 3, g);
                    text = GameStrings.newSkill;
                }
                else {
                    entry.draw(g, textX + menuX / 2, rowY + menuX / 2);
                }
                // At exactly pendingFlag level the name gets the max suffix.
                if (entry.level == ItemInfo.pendingFlag) {
                    text = new StringBuffer(String.valueOf(entry.name)).append(GameStrings.max).toString();
                }
                if (entry.level < 0) {
                    Fonts.plainFont.drawText(g, text, textX + menuX + moveStep, rowY + moveStep / 2 + 1, 0);
                }
                else if (turnState == row && Screen.isFlagged() && tooltip.scrolling) {
                    g.setClip(textX + menuX + moveStep, rowY, tooltip.width - 1, menuX);
                    Fonts.nameFont.drawText(g, text, textX + menuX + moveStep - tooltip.offset, rowY + moveStep / 2 + 1, 0);
                    drawFrame(g);
                }
                else {
                    Fonts.nameFont.drawText(g, text, textX + menuX + moveStep, rowY + moveStep / 2 + 1, 0);
                }
                if (entry.level == -1) {
                    Fonts.hintFont.drawText(g, GameStrings.newSkillHint, textX + menuX + moveStep, rowY + moveStep / 2 + GameScreen3.rowHeight + 1, 0);
                }
                else if (entry.flag2 == 1) {
                    String label;
                    if (entry.kind == 1) {
                        label = GameStrings.devilActive;
                    }
                    else if (entry.kind == 3) {
                        label = GameStrings.devilInnate;
                    }
                    else {
                        label = GameStrings.devilSupport;
                    }
                    Fonts.detailFont.drawText(g, label, textX + menuX + moveStep, rowY + moveStep / 2 + GameScreen3.rowHeight + 1, 0);
                }
                else if (entry.kind == 3 || entry.kind == 2) {
                    Fonts.detailFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.level)).append(": ").append(entry.level).append(" ").append((entry.kind == 1) ?  GameStrings.activeSkill: ((entry.kind == 2) ?  GameStrings.supportSkill: ((entry.kind == 3) ?  GameStrings.innateSkill : ((entry.kind == 4) ? GameStrings.seaSkill: ((entry.kind == 6) ?  GameStrings.jobSkill : ""))))).toString(), textX + menuX + moveStep, rowY + moveStep / 2 + GameScreen3.rowHeight + 1, 0);
                }
                else if (entry.level >= ItemInfo.pendingFlag) {
                    Fonts.detailFont.drawText(g, GameStrings.maxLevel, textX + menuX + moveStep, rowY + moveStep / 2 + GameScreen3.rowHeight + 1, 0);
                }
                else if (GameScreen3.smallScreen) {
                    Fonts.detailFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.level)).append(": ").append(entry.level).append("+").append(Item.formatValue(entry.weight4, (byte) 1)).toString(), textX + menuX + moveStep, rowY + moveStep / 2 + GameScreen3.rowHeight + 1, 0);
                }
                else {
                    Fonts.detailFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.level)).append(": ").append(entry.level).toString(), textX + menuX + moveStep, rowY + moveStep / 2 + GameScreen3.rowHeight + 1, 0);
                    // Draws weight4 as a bar out of 100, half the inner width wide, after the
                    // level text.
                    BattleScreen.drawCardPanel(g, (byte)3, entry.weight4, 100, textX + (menuX << 1), rowY + moveStep / 2 + GameScreen3.rowHeight + 1, 0, moveStep << 1, innerWidth / 2, 1, false, 0, false, 0);
                }
                // Overlay height is progress/5 plus 1, or the full 22 pixels from 100 up, e.g.
                // progress 50 gives 11, revealed from the bottom of the overlay image.
                if (entry.progress > 0) {
                    int barHeight;
                    if ((barHeight = entry.progress / 5) < 20) {
                        ++barHeight;
                    }
                    else if (barHeight == 20) {
                        barHeight += 2;
                    }
                    else {
                        barHeight = 22;
                    }
                    g.drawRegion(PanelPainter.progressOverlay, 0, 22 - barHeight, 22, barHeight, 0, textX + menuX / 2, rowY + menuX / 2 + 11, 33);
                }
            }
            rowY += menuX;
            // After the last first-section row comes the innate header with its count against
            // maxSlots, taking one row.
            if (row == MapScreen.primaryCount - 1) {
                PanelPainter.drawShadowText(g, new StringBuffer(String.valueOf(GameStrings.innateSkill)).append(": ").append(MapScreen.secondaryCount).append("/").append(Player2.maxSlots).toString(), textX, rowY + menuX / 2 - 6, 0);
                rowY += menuX;
            }
            // After the last innate row comes the job-skill header, also taking one row.
            if (row == totalCount - 1) {
                PanelPainter.drawShadowText(g, GameStrings.jobSkill, textX, rowY + menuX / 2 - 6, 0);
                rowY += menuX;
            }
        }
        // Resets the viewport so the scroll bar, popup and widgets are drawn unscrolled.
        GameScreen3.setupViewport(g);
        if (Screen.isFlagged()) {
            if (scroll.maxValue > 0) {
                frame.draw(g);
            }
            // The popup card appears only once the list has stayed still long enough to set idle.
            if (idle && selectedItem != null) {
                boolean activeKind = false;
                if (selectedItem.kind == 1 || selectedItem.kind == 4) {
                    activeKind = true;
                }
                drawCardAt(g, selectedItem, null, popupX, popupY, activeKind, null, 0);
            }
            if (menuItems != null && GameScreen3.isNoDialogOpen()) {
                for (int index = 0; index < menuItems.size(); ++index) {
                    final Widget entry;
                    (entry = (Widget) menuItems.get(index)).render(g, entry.posX, entry.posY);
                }
            }
            super.drawPanel(g);
        }
    }

    /**
     * Limits drawing to the inner box and shifts the origin by the box corner and the scroll
     * offset; other drawing code calls it again to undo its own clip.
     */
    private void drawFrame(final GfxContext g) {
        GameScreen3.setupViewport(g);
        g.setClip(buttonX + 2, buttonY + 1, innerWidth - 4, innerHeight - 1 - moveStep - 1);
        g.translate(buttonX, buttonY);
        g.translate(0, -scroll.target);
    }

    /**
     * Per-frame update: smooths the scroll, syncs the bar, and counts toward the popup only while
     * the list is still with a skill selected.
     */
    public final void reset() {
        final int previous = scroll.target;
        scroll.smooth();
        frame.updateScroll(scroll.target, scroll.maxValue);
        if (scroll.target == previous && !scroll.moving) {
            if (selectedItem != null) {
                tickIdle();
            }
        }
        else {
            idle = false;
        }
        tooltip.step();
    }

    public final void activateSlot() {
        int moved = 0;
        if (GameScreen3.isMoveKeyHeld(1)) {
            --turnState;
            GameScreen3.clearMoveKeys(1);
            moved = 1;
        }
        else if (GameScreen3.isMoveKeyHeld(3)) {
            ++turnState;
            GameScreen3.clearMoveKeys(3);
            moved = 1;
        }
        // Left or right keys do not move the cursor; they only set the screen state byte to 0.
        if (GameScreen3.isMoveKeyHeld(0) || GameScreen3.isMoveKeyHeld(2)) {
        	Screen.setStateByte((byte) 0);
            GameScreen3.clearMoveKeys(0);
            GameScreen3.clearMoveKeys(2);
        }
        if (moved != 0) {
            // Clamps the cursor to the list; a result below zero clears the selection.
            turnState = PanelPainter.clampIndex(turnState, Player2.learnedSpells.size() - 1, false);
            if (turnState >= 0) {
                if (GameScreen3.isLayoutVisible()) {
                    // Centres the row in view, adding one row per header passed, e.g. turnState 4,
                    // primaryCount 3, totalCount 5, menuX 32, innerHeight 200: 6*32 - 100 + 32 =
                    // 124.
                    int scrollTarget = (turnState + 2) * menuX - innerHeight / 2;
                    if (turnState >= MapScreen.primaryCount) {
                        scrollTarget += menuX;
                    }
                    if (turnState >= totalCount) {
                        scrollTarget += menuX;
                    }
                    scroll.setValue(scrollTarget);
                }
                selectCurrent();
                idle = false;
            }
            else {
                selectedItem = null;
            }
        }
        super.activateSlot();
        updateInputState();
    }

    /**
     * Maps pointer taps on the list to a cursor index and passes input to the effect widgets.
     */
    public final void drawSlotIcons() {
        scroll.updateFast();
        if (GameScreen3.pointerTap && Player2.learnedSpells.size() > 0 && GameScreen3.isPointerAt(buttonX, buttonY, innerWidth, innerHeight)) {
            int index;
            // Screen rows 0, primaryCount + 1 and totalCount + 2 are headers; e.g. with counts 3
            // and 5, screen row 8 becomes index 5 and row 5 becomes index 3.
            if ((index = (GameScreen3.pointerY - buttonY + scroll.target) / menuX) != 0 && index != MapScreen.primaryCount + 1 && index != MapScreen.totalCount + 2) {
                // map the tapped row to a list index, skipping the section header rows
                if (index > MapScreen.totalCount + 2) {
                    index -= 3;
                } else if (index > MapScreen.primaryCount) {
                    index -= 2;
                } else {
                    index--;
				}
                if (index != turnState && index >= 0 && index < Player2.learnedSpells.size()) {
                    turnState = index;
                    selectCurrent();
                }
            }
            // The tap is consumed even when it lands on a header row.
            GameScreen3.pointerTap = false;
        }
        if (menuItems != null) {
            for (int index = 0; index < menuItems.size(); ++index) {
                ((Widget) menuItems.get(index)).updateInput();
            }
        }
        super.drawSlotIcons();
    }

    /**
     * Makes the cursor row the selection, rebuilding its menu and marquee only when the entry
     * changes.
     */
    private void selectCurrent() {
        if (turnState >= 0 && turnState < Player2.learnedSpells.size()) {
            final ItemInfo entry;
            // New entries (level -1) cannot be selected.
            if ((entry = (ItemInfo) Player2.learnedSpells.get(turnState)).level == -1) {
                selectedItem = null;
                return;
            }
            if (selectedItem == null || selectedItem != entry) {
                selectedItem = entry;
                if (selectedItem != null) {
                    setMenu(selectedItem.buildEffects());
                }
                tooltip.start(entry.name, Fonts.scrollFont);
            }
        }
    }

    /**
     * Fills in the selected skill's description and places its popup just below the cursor row.
     */
    public final void onIdleExpired() {
        if (selectedItem.level == -1) {
            return;
        }
        if (selectedItem != null) {
            selectedItem.describe(selectedItem.descriptionId);
        }
        // One row for the top header plus one per section header passed, the same offset as the
        // cursor outline.
        int popupRow = turnState + 1;
        if (turnState >= MapScreen.primaryCount) {
            popupRow++;
        }
        if (turnState >= totalCount) {
            popupRow++;
        }
        placePopup(selectedItem, buttonX + CardPanel.popupOffset, buttonY + popupRow * menuX - scroll.target + 1 + (moveStep << 1));
    }

    /**
     * Installs the effects widgets: pointer devices keep the whole list and attach slots, while
     * key devices keep only the first two entries as key images.
     */
    private void setMenu(final ObjectList list) {
        moveImages = null;
        otherImages = null;
        menuItems.clear();
        if (list == null) {
            return;
        }
        // The first two attached widgets are also kept as primaryBar and pvpBars.
        if (GameScreen3.hasPointerEvents) {
            menuItems = list;
            for (int i = 0; i < menuItems.size(); ++i) {
                final Widget entry = PanelPainter.attachSlot((Widget) menuItems.get(i), i);
                if (i == 0) {
                    primaryBar = entry;
                }
                if (i == 1) {
                    pvpBars = entry;
                }
            }
            return;
        }
        for (int i = 0; i < list.size(); ++i) {
            final Widget entry = (Widget) list.get(i);
            if (i == 0) {
                otherImages = entry;
            }
            if (i == 1) {
                moveImages = entry;
            }
        }
    }

    /**
     * Clears the shared static state: the shortcut dialog and all three section counts.
     */
    public static void clears() {
        MapScreen.dialog = null;
        MapScreen.primaryCount = 0;
        totalCount = 0;
        MapScreen.secondaryCount = 0;
    }
}
