/*
 * Shows the player's spellBook as a scrollable list split into three sections, each under a header
 * row, and acts on the skill in the selected row. open() counts the rows in each section into
 * static fields. paint, the pointer hit test in onUpdate and the key scrolling in onHide all use
 * those counts to allow for the header rows, so open() must run before them. A row chosen by key
 * or pointer goes through selectCurrent, which stores the skill and builds its menu with
 * setMenuItems. runAction then handles those menu widgets: it adds skill points through a packet
 * or binds the skill to a hotkey slot on Player2.
 */
package game16;

// Panel listing the player's skills. Handles selection, popup stats and skill upgrades.
public final class ItemListPanel2 extends MenuPanel {
    
    /**
     * Skill in the selected row. It is null when no row is selected or when the row is a
     * not-yet-learned placeholder (speed -1).
     */
    private Equipment selectedItem;
    
    /**
     * Widgets that are drawn and given input each update. setMenuItems replaces this list only in
     * pointer mode; otherwise it is left cleared.
     */
    private ItemList menuItems = new ItemList();
    
    
    public static Widget actionButton;
    
    /**
     * Kept so that action 1 can read the amount typed into its input field.
     */
    private MessageDialog promptDialog;
    
    private Slider scroller;
    
    /**
     * Scrolls the selected skill's name sideways when it is wider than the text area. paint reads
     * its offset and maxWidth.
     */
    private TextScroller2 tooltip = new TextScroller2(0);
    
    private ProgressBar scrollBar = new ProgressBar();
    
    // number of active, support and sea skills at start of list
    private static int specialCount;
    
    // number of active, support, sea and innate skills
    private static int visibleCount;
    
    // number of learned innate skills that are not demon skills
    public static int availableCount;
    
    static {
        // These calls run once, when the class loads, so the static counters start at zero.
        Static.regClass(86);
        cinitclone();
    }

    public static void resetSpecialCount() {
        specialCount = 0;
    }
    
    public static void cinitclone() {
        Loader.addValue(43);
        resetSpecialCount();
    }
    
    
    /**
     * Row height hintX is 32, or 36 when tallRows is set. The marquee width is what remains of the
     * panel after the icon column and margins. For example, buttonWidth 200, hintX 32 and
     * cursorSpeed 8 give 200 - (32 + 16 + 3) = 149.
     */
    public ItemListPanel2(String title) {
        super();
        label = title;
        new Widget(UiText.AddPointsTitle, 0, this);
        actionButton = new Widget(UiText.HotkeysTitle, 3, this);
        scroller = new Slider();
        kind = 3; 
        hintX = 32;
        if (tallRows) {
            hintX = 36;
        }
        tooltip = new TextScroller2(buttonWidth - (hintX + (cursorSpeed << 1) + 3));
    }
    
    
    // initializes panel with skill list and state
    public final void open() {
        selectedItem = null;
        // Scroll range: one row per skill plus the title row, plus two more section header rows
        // and padding, minus the visible height. For example, 10 skills, hintX 32, buttonHeight
        // 200 and cursorSpeed 8 give 352 - 200 + 24 + 64 = 240.
        int totalHeight = ((Player2.spellBook.size() + 1) * hintX) - buttonHeight + (cursorSpeed * 3) + (hintX << 1);
        scroller = new Slider(buttonX, buttonY, buttonWidth, buttonHeight, totalHeight, true);
        scrollBar.setBounds(buttonX + buttonWidth + cursorSpeed, buttonY + cursorSpeed / 2, buttonHeight - (cursorSpeed << 1));
        // The counters are rebuilt from scratch. Types 1, 4 and 2 add to specialCount. Type 3 adds
        // to visibleCount, and to availableCount only when it is learned (speed >= 0) and flags4
        // is 0. Any other type changes neither count. Layout code assumes the list is ordered by
        // these groups.
        specialCount = 0;
        visibleCount = 0;
        availableCount = 0;
        for (int i = 0; i < Player2.spellBook.size(); i++) {
            Equipment skill = (Equipment)Player2.spellBook.get(i);
            if (skill.type == 1 || skill.type == 4 || skill.type == 2) {
                specialCount++;
            }
            else if (skill.type == 3) {
                if (skill.speed >= 0 && skill.flags4 == 0) {
                    availableCount++;
                }
            }
            else {
                // Skips the visibleCount increment, so only types 1 through 4 count as visible.
                continue;
            }
            visibleCount++;
        }
        hidden = false;
        // Without touch, nothing is selected (state -1) and the menu is emptied. Otherwise the
        // first row is selected.
        if (!GameCanvas2.canUseTouch()) {
            state = -1;
            setMenuItems((ItemList)null);
            return;
        }
        state = 0;
        selectCurrent();
    }
    
    // handles actions requested from menu widgets
    public final void runAction(int menuItem, int numGold) {
        // The loop exists only so that action 0 can fall through to action 2 with a new menuItem
        // value.
        while (true) {
            switch (menuItem) {
                case 0:
                    if (selectedItem != null) {
                        // A skill already at the cap only shows a notice and rebuilds its menu; no
                        // points are spent.
                        if (Player2.skillLevels[selectedItem.power] >= Equipment.cooldown2) {
                            GameCanvas2.showNotice(UiText.SkillMaxedMsg);
                            menuItems = selectedItem.buildMenu();
                            return;
                        }
                        // With more than one free point the player types an amount. The dialog's
                        // widget calls back with action 1 and value 0. With exactly one point, a
                        // confirm dialog is shown instead. With none, nothing happens.
                        if (Player2.unusedRange > 1) {
                            promptDialog = GameCanvas2.createPrompt(UiText.AddPointsPrompt, new Widget(UiText.AddPointsButton, 1, 0, this), UiText.AddPointsTitle);
                            GameCanvas2.secondaryDialog = promptDialog;
                            return;
                        }
                        if (Player2.unusedRange == 1) {
                            menuItem = 2;
                            numGold = 0;
                            continue;
                        }
                        return;
                    }
                    return;
                case 1:
                    if (selectedItem != null) {
                        // Value 0 marks the typed-amount path. A negative or unparsable entry
                        // becomes 1, and the amount is sent as a short together with the skill's
                        // power.
                        if (numGold == 0) {
                            try {
                                numGold = Integer.parseInt(promptDialog.inputField.getText());
                                if (numGold < 0) {
                                    numGold = 1;
                                }
                            }
                            catch (Exception e) {
                                numGold = 1;
                            }
                            PacketSender.getInstance().sendByteShortCmd(selectedItem.power, (short)numGold);
                            GameCanvas2.closeAllDialogs();
                            return;
                        }
                        // Confirm path from action 2: exactly one point is spent.
                        PacketSender.getInstance().sendByteShortCmd(selectedItem.power, (short)1);
                        GameCanvas2.closeAllDialogs();
                        return;
                    }
                    return;
                case 2:
                    // The button calls back with action 1 and value 1, so the single-point branch
                    // is taken.
                    GameCanvas2.showDialogWithButton(UiText.AddOnePointPrompt, new Widget(UiText.AddPointsTitle, 1, 1, this), true);
                    return;
                case 3:
                    if (selectedItem != null && selectedItem.speed > 0) {
                        // A sea skill (type 4) can only be bound off the sea map, and an active
                        // skill (type 1) only when pathMode is not 4. Otherwise a notice is shown.
                        if (selectedItem != null && ((TileMap.pathMode == 4 && selectedItem.type == 1) || (TileMap.pathMode != 4 && selectedItem.type == 4))) {
                            GameCanvas2.showNotice(UiText.SeaOnlySkillMsg);
                            return;
                        }
                        ItemList hotkeyMenu = new ItemList();
                        for (int i = 0; i < 6; i++) {
                            // Slot 2 is never offered, and slot 5 is offered only with pointer
                            // input.
                            if (i != 2 && (GameCanvas2.hasPointerEvents || i != 5)) {
                                Widget keyButton;
                                if (GameCanvas2.hasPointerEvents) {
                                    keyButton = new Widget(UiText.KeyPrefix + " " + (i + 1), 4, i, this);
                                }
                                else if (InputScreen.useKeyNames) {
                                    keyButton = new Widget(UiText.KeyPrefix + " " + UiText.KeyBindings[i], 4, i, this);
                                }
                                else {
                                    // Keypad labels use 2i+1, so slots 0, 1, 3 and 4 show 1, 3, 7
                                    // and 9.
                                    keyButton = new Widget(UiText.KeyPrefix + " " + ((i << 1) + 1), 4, i, this);
                                }
                                hotkeyMenu.add(keyButton);
                            }
                        }
                        GameCanvas2.tooltip.showList(hotkeyMenu, 2, UiText.HotkeysTitle);
                        return;
                    }
                    return;
                case 4:
                    if (selectedItem != null) {
                        // numGold carries the slot index chosen in the hotkey list. The Level
                        // wraps the skill's key, power and icon, and flagged marks a support
                        // skill.
                        Level level = new Level(selectedItem.key, (short)-1);
                        level.slotIndex = selectedItem.power;
                        level.amount = selectedItem.imageId;
                        level.flagged = selectedItem.type == 2;
                        Player2.setSlotEffect(numGold, level, null);
                        GameScreen2.tradeCountdown = 100;
                        return;
                    }
                    break;
            }
            return;
        }
    }
    
    public final void paint(Painter g) {
        GameCanvas2.setClipToScreen(g);
        Draw.drawPanel(g, buttonX, buttonY, buttonWidth, buttonHeight - cursorSpeed, (byte)0, 4);
        paintFrame(g);
        int iconLeft = cursorSpeed;
        int textTop = 0;
        Draw.drawText(g, UiText.ActiveSkillTitle, iconLeft, textTop + (hintX / 2) - 2, 0);
        textTop += hintX;
        // The highlight y adds one row for the title, plus one for each section header passed. For
        // example, specialCount 3, visibleCount 5 and state 4 give top = 3·hintX + 4·hintX.
        if (state >= 0 && state < Player2.spellBook.size() && Screen2.hasActiveSelection()) {
            int highlightTop = hintX;
            if (state >= specialCount) {
                highlightTop += hintX;
            }
            if (state >= visibleCount) {
                highlightTop += hintX;
            }
            g.setColor(-330796);
            // Four 1-pixel rectangles outline the row (left, right, top, bottom) instead of
            // filling it.
            g.fillRect(cursorSpeed / 2, highlightTop + state * hintX, 1, hintX);
            g.fillRect(buttonWidth - cursorSpeed / 2 - 1, highlightTop + state * hintX, 1, hintX);
            g.fillRect(cursorSpeed / 2 + 1, highlightTop + state * hintX - 1, buttonWidth - cursorSpeed - 1, 1);
            g.fillRect(cursorSpeed / 2 + 1, highlightTop + state * hintX + hintX, buttonWidth - cursorSpeed - 1, 1);
        }
        // Only rows near the scroll position are drawn. The margin of two rows allows for header
        // rows above. Rows that are skipped still advance textTop, so the headers land in the
        // right place.
        int rowStart = scroller.target / hintX - 2;
        int rowEnd = rowStart + (buttonHeight / hintX) + 1;
        for (int rowIndex = 0; rowIndex < Player2.spellBook.size(); rowIndex++) {
            if (rowIndex >= rowStart && rowIndex <= rowEnd) {
                Equipment skill = (Equipment)Player2.spellBook.get(rowIndex);
                String title = skill.name;
                // A placeholder (speed -1) gets a fixed icon and a "new skill" title instead of
                // its own icon and name.
                if (skill.speed == -1) {
                    Draw.iconSet.drawIcon(3, iconLeft + (hintX / 2), textTop + (hintX / 2), 0, 3, g);
                    title = UiText.NewSkillMsg;
                } else {
                    skill.paintIcon(g, iconLeft + (hintX / 2), textTop + (hintX / 2));
                }
                if (skill.speed == Equipment.cooldown2) {
                    title = skill.name + UiText.MaxLabel;
                }
                // Unlearned skills use the small font and never scroll.
                if (skill.speed < 0) {
                    Fonts.fontSmall.drawString(g, title, iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + 1, 0);
                } else {
                    // The selected row's name is clipped to the marquee width and shifted left by
                    // its offset. paintFrame then restores the list clip.
                    if (state == rowIndex && Screen2.hasActiveSelection() && tooltip.scrolling) {
                        g.setClip(iconLeft + hintX + cursorSpeed, textTop, tooltip.maxWidth - 1, hintX);
                        Fonts.fontBody.drawString(g, title, iconLeft + hintX + cursorSpeed - tooltip.offset, textTop + (cursorSpeed / 2) + 1, 0);
                        paintFrame(g);
                    } else {
                        Fonts.fontBody.drawString(g, title, iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + 1, 0);
                    }
                }
                if (skill.speed == -1) {
                    Fonts.fontHint.drawString(g, UiText.MeetGapToLearnMsg, iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + GameCanvas2.lineHeight + 1, 0);
                } else {
                    String subtitle;
                    // Subtitle precedence: demon skills (flags4 1) get a type label. Otherwise
                    // support and innate skills get level plus type, a maxed skill gets the max
                    // label, and the rest get level with progress, either as "+value" text on
                    // small screens or as a bar.
                    if (skill.flags4 == 1) {
                        if (skill.type == 1) {
                            subtitle = UiText.DemonActiveSkill;
                        } else if (skill.type == 3) {
                            subtitle = UiText.DemonInnateSkill;
                        } else {
                            subtitle = UiText.DemonSupportSkill;
                        }
                        Fonts.fontAccent.drawString(g, subtitle, iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + GameCanvas2.lineHeight + 1, 0);
                    } else if (skill.type == 3 || skill.type == 2) {
                        Fonts fontAccent = Fonts.fontAccent;
                        StringBuffer levelLabel = new StringBuffer(String.valueOf(UiText.LevelAbbrev)).append(": ").append(skill.speed).append(" ");
                        Equipment e = skill;
                        // Only types 2 and 3 reach this switch, so just those two labels can
                        // appear here.
                        switch (e.type) {
                            case 1:
                                subtitle = UiText.ActiveSkillTitle;
                                break;
                            case 2:
                                subtitle = UiText.SupportSkillTitle;
                                break;
                            case 3:
                                subtitle = UiText.InnateSkillTitle;
                                break;
                            case 4:
                                subtitle = UiText.SeaSkillTitle;
                                break;
                            case 6:
                                subtitle = UiText.ClassSkillTitle;
                                break;
                            default:
                                subtitle = "";
                                break;
                        }
                        fontAccent.drawString(g, levelLabel.append(subtitle).toString(), iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + GameCanvas2.lineHeight + 1, 0);
                    } else if (skill.speed >= Equipment.cooldown2) {
                        Fonts.fontAccent.drawString(g, UiText.MaxLevelLabel, iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + GameCanvas2.lineHeight + 1, 0);
                    } else if (GameCanvas2.smallScreen) {
                        Fonts.fontAccent.drawString(g, new StringBuffer(String.valueOf(UiText.LevelAbbrev)).append(": ").append(skill.speed).append("+").append(Item.formatValue(skill.weight, (byte)1)).toString(), iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + GameCanvas2.lineHeight + 1, 0);
                    } else {
                        Fonts.fontAccent.drawString(g, new StringBuffer(String.valueOf(UiText.LevelAbbrev)).append(": ").append(skill.speed).toString(), iconLeft + hintX + cursorSpeed, textTop + (cursorSpeed / 2) + GameCanvas2.lineHeight + 1, 0);
                        // Progress bar for skill.weight out of 100, placed beside the level text.
                        GameScreen2.drawPlayerCard(g, (byte)3, skill.weight, 100, iconLeft + (hintX << 1), textTop + (cursorSpeed / 2) + GameCanvas2.lineHeight + 1, 0, cursorSpeed << 1, buttonWidth / 2, 1, false, 0, false, 0);
                    }
                    if (skill.rangeMax > 0) {
                        // Arc height grows with rangeMax in steps of 5 and is capped at 22 pixels,
                        // the full image height. For example, 50 → 10 → 11, and anything from 100
                        // up gives 22. The bottom slice of the image is drawn under the icon.
                        int arcRadius = skill.rangeMax / 5;
                        if (arcRadius < 20) {
                            arcRadius++;
                        } else {
                            arcRadius = arcRadius == 20 ? arcRadius + 2 : 22;
                        }
                        g.drawRegion(Draw.arcImage, 0, 22 - arcRadius, 22, arcRadius, 0, iconLeft + (hintX / 2), textTop + (hintX / 2) + 11, 33);
                    }
                }
            }
            // Header rows follow the last row of the first group (innate count out of
            // Player2.stance) and the last row of the visible group. Each header adds one row of
            // height.
            textTop += hintX;
            if (rowIndex == specialCount - 1) {
                Draw.drawText(g, new StringBuffer(String.valueOf(UiText.InnateSkillTitle)).append(": ").append(availableCount).append("/").append(Player2.stance).toString(), iconLeft, textTop + (hintX / 2) - 6, 0);
                textTop += hintX;
            }
            if (rowIndex == visibleCount - 1) {
                Draw.drawText(g, UiText.ClassSkillTitle, iconLeft, textTop + (hintX / 2) - 6, 0);
                textTop += hintX;
            }
        }
        GameCanvas2.setClipToScreen(g);
        if (Screen2.hasActiveSelection()) {
            if (scroller.maxValue > 0) {
                scrollBar.draw(g);
            }
            // hidden set true means the selected skill's popup is drawn. Scrolling and selection
            // changes set it to false.
            if (hidden && selectedItem != null) {
                boolean showDescription = false;
                if (selectedItem.type == 1 || selectedItem.type == 4) {
                    showDescription = true;
                }
                drawItem(g, selectedItem, (Item)null, popupX, popupY, showDescription, (Equipment)null, 0);
            }
            // Menu widgets draw only when GameCanvas2.isFree() reports true.
            if (menuItems != null && GameCanvas2.isFree()) {
                int itemIndex = 0;
                while (true) {
                    if (itemIndex >= menuItems.size()) {
                        break;
                    }
                    Widget menuItem = (Widget)menuItems.get(itemIndex);
                    menuItem.draw(g, menuItem.posX, menuItem.posY);
                    itemIndex++;
                }
            }
            super.paint(g);
        }
    }
    
    private void paintFrame(Painter g) {
        GameCanvas2.setClipToScreen(g);
        // Clips to the panel interior, then moves the origin to the panel corner shifted up by the
        // scroll offset. Row code therefore draws in content coordinates.
        g.setClip(buttonX + 2, buttonY + 1, buttonWidth - 4, buttonHeight - 1 - cursorSpeed - 1);
        g.translate(buttonX, buttonY);
        g.translate(0, -scroller.target);
    }
    
    public final void onShow() {
        int prevTarget = scroller.target;
        // If the spring moved the list or a drag is active, the popup is dropped. Once the list is
        // still and a skill is selected, updateCameraTarget is called.
        scroller.applySpring();
        scrollBar.setProgress(scroller.target, scroller.maxValue);
        if (scroller.target == prevTarget && !scroller.active) {
            if (selectedItem != null) {
                updateCameraTarget();
            }
        } else {
            hidden = false;
        }
        tooltip.update();
    }
    
    public final void onHide() {
        boolean changed = false;
        // Direction keys 1 and 3 move the selection by one row and are consumed. Keys 0 and 2 only
        // reset Screen2's selected value.
        if (GameCanvas2.isDirectionKeyHeld(1)) {
            state--;
            GameCanvas2.clearDirectionKeys(1);
            changed = true;
        } else if (GameCanvas2.isDirectionKeyHeld(3)) {
            state++;
            GameCanvas2.clearDirectionKeys(3);
            changed = true;
        }
        if (GameCanvas2.isDirectionKeyHeld(0) || GameCanvas2.isDirectionKeyHeld(2)) {
            Screen2.setSelectedValue((byte)0);
            GameCanvas2.clearDirectionKeys(0);
            GameCanvas2.clearDirectionKeys(2);
        }
        if (changed) {
            // After clamping, with touch the list scrolls so the row sits near mid-panel. For
            // example, state 4, hintX 32, buttonHeight 200, specialCount 3 and visibleCount 5 give
            // 6·32 − 100 + 32 = 124.
            state = Draw.clamp(state, Player2.spellBook.size() - 1, false);
            if (state >= 0) {
                if (GameCanvas2.canUseTouch()) {
                    int scrollPos = (state + 2) * hintX - buttonHeight / 2;
                    if (state >= specialCount) {
                        scrollPos += hintX;
                    }
                    if (state >= visibleCount) {
                        scrollPos += hintX;
                    }
                    scroller.setValue(scrollPos);
                }
                selectCurrent();
                hidden = false;
            } else {
                // A negative state after clamping leaves no skill selected.
                selectedItem = null;
            }
        }
        super.onHide();
        refreshLayout();
    }
    
    public final void onUpdate() {
        scroller.updateTick();
        if (GameCanvas2.pointerClicked && Player2.spellBook.size() > 0 && GameCanvas2.isPointerInside(buttonX, buttonY, buttonWidth, buttonHeight)) {
            int itemIndex;
            // Maps the tapped content row to a skill index by skipping the three header rows. With
            // specialCount 3 and visibleCount 5, rows 0, 4 and 7 are headers, row 1 → 0, row 5 → 3
            // and row 8 → 5.
            if ((itemIndex = (GameCanvas2.pointerY - buttonY + scroller.target) / hintX) != 0 && itemIndex != specialCount + 1 && itemIndex != visibleCount + 2) {
                if (itemIndex > visibleCount + 1) {
                    itemIndex -= 3;
                }
                else if (itemIndex > specialCount) {
                    itemIndex -= 2;
                }
                else {
                    itemIndex--;
                }
                if (itemIndex != state && itemIndex >= 0 && itemIndex < Player2.spellBook.size()) {
                    state = itemIndex;
                    selectCurrent();
                }
            }
            // The click is consumed only when it falls inside the panel, so taps elsewhere reach
            // other handlers.
            GameCanvas2.pointerClicked = false;
        }
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                ((Widget)menuItems.get(i)).handleInput();
            }
        }
        super.onUpdate();
    }
    
    private void selectCurrent() {
        if (state >= 0 && state < Player2.spellBook.size()) {
            Equipment skill;
            // A placeholder row clears the selection without rebuilding the menu.
            if ((skill = (Equipment)Player2.spellBook.get(state)).speed == -1) {
                selectedItem = null;
                return;
            }
            // Menu and marquee are rebuilt only when the row's skill differs from the current one,
            // so reselecting the same row keeps their state.
            if (selectedItem == null || selectedItem != skill) {
                selectedItem = skill;
                if (selectedItem != null) {
                    setMenuItems(selectedItem.buildMenu());
                }
                tooltip.start(skill.name, Fonts.fontLabel);
            }
        }
    }
    
    public final void onFadeDone() {
        // Expects selectedItem to be set. The popup is laid out and placed beside the panel at the
        // selected row's screen y, adjusted for scroll.
        if (selectedItem.speed == -1) {
            return;
        }
        if (selectedItem != null) {
            selectedItem.describe(selectedItem.panelWidth);
        }
        // Uses state without header rows, so the popup y does not include section header offsets.
        placePopup(selectedItem, buttonX + MenuPanel.panelWidth, buttonY + (state + 1) * hintX - scroller.target + 1 + (cursorSpeed << 1));
    }
    
    // assigns widgets based on input mode
    private void setMenuItems(ItemList buttons) {
        moveImages = null;
        otherImages = null;
        // All four widget references are cleared first, so a null list leaves no menu at all.
        menuItems.clear();
        if (buttons == null) {
            return;
        }
        // With pointer input the list itself becomes menuItems, and each widget is positioned by
        // its index. The first two are also stored as extraWidget and pvpBars.
        if (GameCanvas2.hasPointerEvents) {
            menuItems = buttons;
            int itemIndex = 0;
            while (true) {
                if (itemIndex >= menuItems.size()) {
                    break;
                }
                Widget button = Draw.positionWidget((Widget)menuItems.get(itemIndex), itemIndex);
                if (itemIndex == 0) {
                    extraWidget = button;
                }
                if (itemIndex == 1) {
                    pvpBars = button;
                }
                itemIndex++;
            }
        }
        else {
            // Without pointer input the widgets are not kept in menuItems. The first two are bound
            // to otherImages and moveImages instead.
            int itemIndex = 0;
            while (true) {
                if (itemIndex >= buttons.size()) {
                    break;
                }
                Widget button = (Widget) buttons.get(itemIndex);
                if (itemIndex == 0) {
                    otherImages = button;
                }
                if (itemIndex == 1) {
                    moveImages = button;
                }
                itemIndex++;
            }
        }
    }
    
    /**
     * Resets all shared static state, including the hotkey button made by the constructor.
     */
    public static void clears() {
        actionButton = null;
        specialCount = 0;
        visibleCount = 0;
        availableCount = 0;
    }
}
