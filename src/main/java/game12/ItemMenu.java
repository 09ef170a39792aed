/*
 * Shows the player's skill list as a scrolling panel split into three titled sections, and lets
 * the player pick a skill, add points to it or bind it to a shortcut slot. activate counts the
 * skill types in Player2.skills into static section boundaries. renderWidgets, tickWidgets and
 * handleKeyPrimary all use those boundaries to turn a skill index into a screen row, allowing for
 * the inserted header rows. Selection lives in state and selectedItem, and selectCurrent keeps
 * them in step with the soft or touch commands. Menu entries created here call back into onRelease
 * with a code and a key, and the switch there runs the point-adding and shortcut flows.
 */
package game12;

public final class ItemMenu extends ItemSlotPanel {

    private Item3 selectedItem;
    /**
     * The current skill's command entries; in touch mode setCommands stores the caller's list
     * itself here, and renderWidgets and tickWidgets draw and update it.
     */
    private ObjectList actions;
    public static MenuEntry activeMenu;
    private InputDialog dialog;
    private ScrollPhysics scroller;
    /**
     * Scrolls the selected skill's name sideways when it is too long for its text column.
     */
    private BounceText nameTicker;
    private ScrollBar scrollBar;
    /**
     * Number of skills of types 1, 2 and 4 counted by activate; the innate section header is drawn
     * after the row with index firstSectionEnd - 1.
     */
    private static int firstSectionEnd;
    /**
     * Number of skills of types 1 to 4; the profession header follows the row with index
     * secondSectionEnd - 1, so rows at or past it sit two headers down.
     */
    private static int secondSectionEnd;
    /**
     * Innate (type 3) skills with price >= 0 and extra == 0, shown as the numerator of the innate
     * header.
     */
    public static int learnedInnateCount;

    static {
        Static.regClass(86);
        cinitclone();
    }

    public static void resetFirstSectionEnd() {
        firstSectionEnd = 0;
    }

    public static void cinitclone() {
        InitHelper.init(43);
        resetFirstSectionEnd();
    }

    public ItemMenu(String title) {
        actions = new ObjectList();
        nameTicker = new BounceText(0);
        scrollBar = new ScrollBar();
        caption = title;
        // the instance is not kept
        new MenuEntry(GameStrings.addPointsTitle, 0, this);
        // Code 3 matches the onRelease case that opens the shortcut slot picker; the entry is kept
        // in a static field.
        activeMenu = new MenuEntry(GameStrings.shortcutsLabel, 3, this);
        scroller = new ScrollPhysics();
        kind = 3;
        rowHeight = largeRows ? 36 : 32;
        // Replaces the ticker made above with one as wide as the text column to the right of the
        // icon; for example panelWidth 200, rowHeight 32 and padding 4 give 200 - 43 = 157.
        nameTicker = new BounceText(panelWidth - (rowHeight + 2 * padding + 3));
    }

    public final void activate() {
        selectedItem = null;
        // The content height covers the skill rows plus three header rows, minus the visible
        // height, plus padding; with 10 skills, rowHeight 32, panelHeight 200 and padding 4 this
        // gives 352 - 200 + 12 + 64 = 228.
        int offsetEnd = (Player2.skills.size() + 1) * rowHeight - panelHeight + 3 * padding + rowHeight * 2;
        scroller = new ScrollPhysics(panelX, panelY, panelWidth, panelHeight, offsetEnd, true);
        scrollBar.setBounds(panelX + panelWidth + padding, panelY + padding / 2, panelHeight - padding * 2);
        firstSectionEnd = 0;
        secondSectionEnd = 0;
        learnedInnateCount = 0;
        // Skill types 1, 2 and 4 push both boundaries, type 3 pushes only the second, and any
        // other type pushes neither.
        for (int i = 0; i < Player2.skills.size(); i++) {
            Item3 item = (Item3) Player2.skills.get(i);
            if (item.skillType == 1 || item.skillType == 4 || item.skillType == 2) {
                firstSectionEnd++;
                secondSectionEnd++;
            } else if (item.skillType == 3) {
                if (item.price >= 0 && item.extra == 0) {
                    learnedInnateCount++;
                }
                secondSectionEnd++;
            }
        }
        popupVisible = false;
        // Key mode starts with nothing highlighted and no commands; touch mode highlights and
        // selects the first row at once.
        if (!MainCanvas.isTouchMode()) {
            state = -1;
            setCommands(null);
        } else {
            state = 0;
            selectCurrent();
        }
    }

    public final void onRelease(int phase, int key) {
        // The loop lets case 0 jump to case 2 with continue when only one point can be added;
        // every other path leaves on return.
        while (true) {
            switch (phase) {
                case 0:
                    if (selectedItem != null) {
                        // A skill already at Item3.counter cannot rise, so the player gets a
                        // message and the item's actions are reloaded instead.
                        if (Player2.skillLevels[selectedItem.baseAtk] >= Item3.counter) {
                            MainCanvas.showMessage(GameStrings.maxSkillLevelMsg);
                            actions = selectedItem.getActions();
                            return;
                        }
                        // When more than one point can be added, an input dialog asks how many;
                        // its entry carries code 1 and key 0.
                        if (Player2.maxRange > 1) {
                            dialog = MainCanvas.showInputDialog(GameStrings.addPointsPrompt, new MenuEntry(GameStrings.addPointsLabel, 1, 0, this), GameStrings.addPointsTitle);
                            MainCanvas.subDialog = dialog;
                            return;
                        }
                        if (Player2.maxRange == 1) {
                            key = 0;
                            phase = 2;
                            continue;
                        }
                    }
                    // With no selection, or a maxRange below 1, nothing happens.
                    break;
                case 1:
                    if (selectedItem != null) {
                        // Key 0 means the amount comes from the input dialog; text that is not a
                        // number or is negative falls back to 1, while 0 is sent as typed.
                        if (key == 0) {
                            int v = 1;
                            try
                            {
                                v = Integer.parseInt(dialog.inputField.getText());
                                if (v < 0)
                                    v = 1;
                            }
                            catch(Exception e) {
                                v = 1;
                            }
                            MessageSender.getInstance().sendShortPairAck(selectedItem.baseAtk, (short)v);
                            MainCanvas.closeDialog();
                            return;
                        }
                        // Any other key, as from the confirm built in case 2, adds exactly one
                        // point.
                        MessageSender.getInstance().sendShortPairAck(selectedItem.baseAtk, (short)1);
                        MainCanvas.closeDialog();
                        return;
                    }
                    break;
                case 2:
                    // The confirm's entry carries code 1 with key 1, so accepting it reaches the
                    // one-point send in case 1.
                    MainCanvas.showConfirm(GameStrings.addOnePointMsg, new MenuEntry(GameStrings.addPointsTitle, 1, 1, this), true);
                    return;
                case 3:
                    // Only skills with a positive level can be bound to a shortcut.
                    if (selectedItem != null && selectedItem.price > 0) {
                        // Type 1 skills are refused while WorldState.mode is 4, and type 4 skills
                        // are refused in any other mode; both show the same message.
                        if (selectedItem != null && (WorldState.mode == 4 && selectedItem.skillType == 1 || WorldState.mode != 4 && selectedItem.skillType == 4)) {
                            MainCanvas.showMessage(GameStrings.seaOnlySkillMsg);
                            return;
                        }
                        ObjectList items = new ObjectList();
                        // Slot 2 is never offered and slot 5 only in touch mode. Labels are i + 1
                        // on touch, a keyboard key name on QWERTY, or the keypad digit 2i + 1
                        // otherwise, so i = 3 reads 7. Each entry carries code 4 and the slot
                        // index as key.
                        for (int i = 0; i < 6; i++) {
                            if (i != 2 && (MainCanvas.touchEnabled || i != 5))
                                if (MainCanvas.touchEnabled) {
                                    items.add(new MenuEntry((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append(i + 1).toString(), 4, i, this));
                                } else if (TextField2.qwertyKeyboard) {
                                    items.add(new MenuEntry((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append(GameStrings.keyboardKeys[i]).toString(), 4, i, this));
                                } else {
                                    items.add(new MenuEntry((new StringBuffer(String.valueOf(GameStrings.keyPrefix))).append(" ").append((i << 1) + 1).toString(), 4, i, this));
                                }
                        }
                        MainCanvas.menuPanelAlt.open(items, 2, GameStrings.shortcutsLabel);
                        return;
                    }
                    return;
                case 4:
                    if (selectedItem != null) {
                        // The shortcut stores the item's index, skill id and owner, and is marked
                        // as support when the skill type is 2.
                        ActionEntry actionEntry = new ActionEntry(selectedItem.index, (short)-1);
                        actionEntry.skillId = selectedItem.baseAtk;
                        actionEntry.ownerId = selectedItem.ownerId;
                        actionEntry.support = selectedItem.skillType == 2;
                        Player2.setSlot(key, actionEntry, null);
                        // Starts a countdown on the battle screen after a slot is assigned.
                        BattleScreen.hintCountdown = 100;
                    }
                    break;
                default:
                    break;
            }
            return;
        }
    }

    public final void renderWidgets(CanvasPainter g) {
        MainCanvas.resetGraphics(g);
        InterfaceRenderer.drawLevelBox(g, panelX, panelY, panelWidth, panelHeight - padding, (byte)0, 4);
        drawFrame(g);
        int x = padding;
        int y = 0;
        InterfaceRenderer.drawText(g, GameStrings.activeSkillLabel, x, y + rowHeight / 2 - 2, 0);
        y += rowHeight;
        // The highlight row is pushed down one header row, plus one more for each section boundary
        // reached. With state 5, firstSectionEnd 3, secondSectionEnd 8 and rowHeight 32, r is 64
        // and the box top is 64 + 160 = 224. The four 1-pixel fills draw its outline.
        if (state >= 0 && state < Player2.skills.size() && Screen2.isAnyOn()) {
            int r = rowHeight;
            if (state >= firstSectionEnd)
                r += rowHeight;
            if (state >= secondSectionEnd)
                r += rowHeight;
            g.setColor(0xFFFAF3D4);
            g.fillRect(padding / 2, r + state * rowHeight, 1, rowHeight);
            g.fillRect((panelWidth - padding / 2) - 1, r + state * rowHeight, 1, rowHeight);
            g.fillRect(padding / 2 + 1, (r + state * rowHeight) - 1, panelWidth - padding - 1, 1);
            g.fillRect(padding / 2 + 1, r + state * rowHeight + rowHeight, panelWidth - padding - 1, 1);
        }
        // Only skills near the scroll position are drawn, with two spare indices above to cover
        // header rows; y still advances for skipped rows so later rows land where they belong.
        int startF = scroller.target / rowHeight - 2;
        int endF = startF + panelHeight / rowHeight + 1;
        for (int i = 0; i < Player2.skills.size(); i++) {
            if (i >= startF && i <= endF) {
                String desc;
                Item3 item = (Item3) Player2.skills.get(i);
                desc = item.name;
                // A price of -1 marks a placeholder slot, shown with a fixed icon and a fixed
                // label instead of the skill.
                if (item.price == -1) {
                    InterfaceRenderer.iconSheet.drawTile(3, x + rowHeight / 2, y + rowHeight / 2, 0, 3, g);
                    desc = GameStrings.newSkillLabel;
                } else {
                    item.draw(g, x + rowHeight / 2, y + rowHeight / 2);
                }

                if (item.price == Item3.counter)
                    desc = new StringBuffer(String.valueOf(item.name)).append(GameStrings.maxLabel).toString();

                if (item.price < 0) {
                    Fonts.nameFont.drawString(g, desc, x + rowHeight + padding, y + padding / 2 + 1, 0);
                } else if (state == i && Screen2.isAnyOn() && nameTicker.visible) {
                    g.setClip(x + rowHeight + padding, y, nameTicker.maxWidth - 1, rowHeight);
                    Fonts.valueFont.drawString(g, desc, (x + rowHeight + padding) - nameTicker.offset, y + padding / 2 + 1, 0);
                    drawFrame(g);
                } else {
                    Fonts.valueFont.drawString(g, desc, x + rowHeight + padding, y + padding / 2 + 1, 0);
                }
                if (item.price == -1)
                    Fonts.hintFont.drawString(g, GameStrings.meetGapLabel, x + rowHeight + padding, (y + padding / 2 + MainCanvas.lineHeight) + 1, 0);
                else {
                    // Skills with extra == 1 get a label picked by type: active for type 1,
                    // internal for type 3, support otherwise.
                    if (item.extra == 1) {
                        String subDesc = GameStrings.evilSupportSkillLabel;
                        if (item.skillType == 1)
                            subDesc = GameStrings.evilActiveSkillLabel;
                        else if (item.skillType == 3)
                            subDesc = GameStrings.evilInternalSkillLabel;
                        Fonts.statFont.drawString(g, subDesc, x + rowHeight + padding, (y + padding / 2 + MainCanvas.lineHeight) + 1, 0);
                    } else if (item.skillType == 3 || item.skillType == 2) {
                        String subDesc = "";
                        switch (item.skillType) {
                            case 1:
                                subDesc = GameStrings.activeSkillLabel;
                                break;
                            case 2:
                                subDesc = GameStrings.supportSkillLabel;
                                break;
                            case 3:
                                subDesc = GameStrings.innateSkillLabel;
                                break;
                            case 4:
                                subDesc = GameStrings.seaSkillLabel;
                                break;
                            default:
                                break;

                            case 6:
                                subDesc = GameStrings.professionSkillLabel;
                                break;
                        }
                        Fonts.statFont.drawString(g, (new StringBuffer(
                                                String.valueOf(GameStrings.levelAbbrev)))
                                            .append(": ").append(item.price).append(" ").append(subDesc).toString(), x + rowHeight + padding, (y + padding / 2 + MainCanvas.lineHeight) + 1, 0);
                    } else if (item.price >= Item3.counter) {
                        Fonts.statFont.drawString(g, GameStrings.maxLevelLabel, x + rowHeight + padding, (y + padding / 2 + MainCanvas.lineHeight) + 1, 0);
                    } else if (MainCanvas.smallScreen) {
                        Fonts.statFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.levelAbbrev))).append(": ").append(item.price).append("+").append(Card.formatValue(item.experience, (byte)1)).toString(), x + rowHeight + padding, (y + padding / 2 + MainCanvas.lineHeight) + 1, 0);
                    } else {
                        Fonts.statFont.drawString(g, (new StringBuffer(String.valueOf(GameStrings.levelAbbrev))).append(": ").append(item.price).toString(), x + rowHeight + padding, (y + padding / 2 + MainCanvas.lineHeight) + 1, 0);
                        BattleScreen.drawStatBox(g, (byte)3, item.experience, 100, x + 2 * rowHeight, (y + padding / 2 + MainCanvas.lineHeight) + 1, 0, padding * 2, panelWidth / 2, 1, false, 0, false, 0);
                    }
                    if (item.cooldown > 0) {
                        // The cooldown image is drawn f pixels tall from its bottom, up to 22. For
                        // example cooldown 37 gives f = 7, then 8, and cooldown 100 or more gives
                        // 22.
                        int f = item.cooldown / 5;
                        if (f < 20)
                            f++;
                        else if (f == 20)
                            f += 2;
                        else
                            f = 22;
                        g.drawRegion(InterfaceRenderer.cooldownImage, 0, 22 - f, 22, f, 0, x + rowHeight / 2, (y + rowHeight / 2) + 11, 33);
                    }
                }
            }
            y += rowHeight;
            // Header rows are drawn after the last row of each section and take a full row of
            // height.
            if (i == firstSectionEnd - 1) {
                InterfaceRenderer.drawText(g, (new StringBuffer(
                                        String.valueOf(GameStrings.innateSkillLabel)))
                                .append(": ").append(learnedInnateCount).append("/").append(Player2.innateSlots).toString(), x, y + rowHeight / 2 - 6, 0);
                y += rowHeight;
            }
            if (i == secondSectionEnd - 1) {
                InterfaceRenderer.drawText(g, GameStrings.professionSkillLabel, x, y + rowHeight / 2 - 6, 0);
                y += rowHeight;
            }
        }

        MainCanvas.resetGraphics(g);
        if (Screen2.isAnyOn()) {
            if (scroller.maxOffset > 0)
                scrollBar.draw(g);
            if (popupVisible && selectedItem != null) {
                boolean nextOnNewLine = false;
                // Types 1 and 4 pass true to drawEntry as the nextOnNewLine flag.
                if (selectedItem.skillType == 1 || selectedItem.skillType == 4)
                    nextOnNewLine = true;
                drawEntry(g, selectedItem, null, popupX, popupY, nextOnNewLine, null, 0);
            }
            // Touch command entries are drawn only while no dialog is open.
            if (actions != null && MainCanvas.isNoDialogOpen()) {
                for (int i = 0; i < actions.size(); i++) {
                    MenuEntry menuEntry = (MenuEntry) actions.get(i);
                    menuEntry.draw(g, menuEntry.x, menuEntry.y);
                }
            }
            super.renderWidgets(g);
        }
    }

    private void drawFrame(CanvasPainter g) {
        MainCanvas.resetGraphics(g);
        // The clip keeps a 2-pixel side margin and leaves out the bottom padding; the two
        // translations let rows be drawn in content coordinates relative to the scroll offset.
        g.setClip(panelX + 2, panelY + 1, panelWidth - 4, panelHeight - 1 - padding - 1);
        g.translate(panelX, panelY);
        g.translate(0, -scroller.target);
    }

    public final void reset() {
        int prevOffset = scroller.target;
        // Any scroll movement or drag hides the detail popup; only while the list is still does
        // the selected item advance the idle timer that later opens it.
        scroller.applyInertia();
        scrollBar.updateScroll(scroller.target, scroller.maxOffset);
        if (scroller.target != prevOffset || scroller.dragging) {
            popupVisible = false;
        }
        else if (selectedItem != null)
            tickIdle();

        nameTicker.update();
    }

    public final void handleKeyPrimary() {
        boolean moved = false;
        // Key 1 moves the highlight up and key 3 moves it down; each key is cleared so one press
        // moves one row.
        if (MainCanvas.isKeyDown(1)) {
            state--;
            MainCanvas.clearKey(1);
            moved = true;
        } else if (MainCanvas.isKeyDown(3)) {
            state++;
            MainCanvas.clearKey(3);
            moved = true;
        }
        if (MainCanvas.isKeyDown(0) || MainCanvas.isKeyDown(2)) {
            Screen2.setCurrentValue((byte)0);
            MainCanvas.clearKey(0);
            MainCanvas.clearKey(2);
        }
        if (moved) {
            // In touch mode the list scrolls to centre the row. For example state 5, rowHeight 32
            // and panelHeight 200 give 224 - 100 = 124, plus one rowHeight for each section
            // boundary passed.
            state = InterfaceRenderer.clampValue(state, Player2.skills.size() - 1, false);
            if (state >= 0) {
                if (MainCanvas.isTouchMode()) {
                    int targetY = (state + 2) * rowHeight - panelHeight / 2;
                    if (state >= firstSectionEnd)
                        targetY += rowHeight;
                    if (state >= secondSectionEnd)
                        targetY += rowHeight;
                    scroller.setOffset(targetY);
                }
                selectCurrent();
                popupVisible = false;
            } else {
                selectedItem = null;
            }
        }
        super.handleKeyPrimary();
        updateCommands();
    }

    public final void tickWidgets() {
        scroller.updateVertical();
        if (MainCanvas.pointerClicked && Player2.skills.size() > 0 && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            // Turns the tap position into a skill index by subtracting the header rows above it.
            // With firstSectionEnd 3 and secondSectionEnd 8, rows 0, 4 and 10 are headers, rows
            // 1-3 map to skills 0-2, 5-9 to 3-7, and row 11 to skill 8.
            int num = (MainCanvas.pointerY - panelY + scroller.target) / rowHeight;
            // rows 0, firstSectionEnd + 1 and secondSectionEnd + 2 are section headers
            if (num != 0 && num != firstSectionEnd + 1 && num != secondSectionEnd + 2) {
                if (num > secondSectionEnd + 1)
                    num -= 3;
                else if (num > firstSectionEnd)
                    num -= 2;
                else
                    num--;
                if (num != state && num >= 0 && num < Player2.skills.size()) {
                    state = num;
                    selectCurrent();
                }
            }
            // The click is used up even when it lands on a header or outside the list.
            MainCanvas.pointerClicked = false;
        }
        if (actions != null)
            for (int i = 0; i < actions.size(); i++)
                ((MenuEntry)actions.get(i)).update();

        super.tickWidgets();
    }

    private void selectCurrent() {
        if (state >= 0 && state < Player2.skills.size()) {
            Item3 item;
            // Selecting a placeholder row clears the selection; commands and the name ticker
            // change only when a different item is chosen.
            if ((item = (Item3) Player2.skills.get(state)).price == -1) {
                selectedItem = null;
            } else {
                if (selectedItem == null || selectedItem != item) {
                    selectedItem = item;
                    if (selectedItem != null)
                        setCommands(selectedItem.getActions());
                    nameTicker.show(item.name, Fonts.tooltipFont);
                }
            }
        }
    }

    public final void onIdleExpired() {
        if (selectedItem.price == -1)
            return;
        if (selectedItem != null)
            selectedItem.describe(selectedItem.lineWidth);
        // The popup is placed just below the selected row, in screen coordinates worked out from
        // the scroll offset.
        placeAt(selectedItem, panelX + ItemSlotPanel.popupInset, panelY + (state + 1) * rowHeight - scroller.target + 1 + (padding << 1));
    }

    private void setCommands(ObjectList items)
    {
        // Both soft commands and the action list are cleared first, so passing null leaves the
        // skill with no commands.
        rightCommand = null;
        leftCommand = null;
        actions.clear();
        if(items == null)
            return;
        if(MainCanvas.touchEnabled)
        {
            // In touch mode the caller's list becomes the action list; the first two entries also
            // become the touch commands.
            actions = items;
            for(int i = 0; i < actions.size(); i++)
            {
                MenuEntry menuEntry = (MenuEntry)actions.get(i);
                menuEntry = InterfaceRenderer.positionWidget(menuEntry, i);
                if(i == 0)
                    touchLeftCommand = menuEntry;
                if(i == 1)
                    touchRightCommand = menuEntry;
            }

        } else
        {
            // In key mode the first two entries become the left and right soft commands.
            for(int i = 0; i < items.size(); i++)
            {
                MenuEntry menuEntry = (MenuEntry)items.get(i);
                if(i == 0)
                    leftCommand = menuEntry;
                if(i == 1)
                    rightCommand = menuEntry;
            }

        }
    }

    /**
     * Clears the shared static state, including the shortcuts entry that the constructor stored.
     */
    public static void clears() {
        activeMenu = null;
        firstSectionEnd = 0;
        secondSectionEnd = 0;
        learnedInnateCount = 0;
    }

}
