/*
 * Shows Hero.shopItems as a scrollable list under a title row, with two section header rows
 * inserted after the entries at index primaryCount-1 and totalCount-1, and lets the player add
 * points to an entry or bind it to a hotkey slot. markActive is the only place that computes the
 * static counts primaryCount, totalCount and readyCount, and drawAll, updateHover and
 * activateShortcut use those counts to convert between entry indices and on-screen rows. A key
 * press or pointer release changes state, and selectCurrent then builds the entry's action
 * buttons. Those buttons call back into onMouseUp with an action id: 0 starts adding points, 1
 * sends the amount through Network, 2 asks to confirm a single point, 3 opens the hotkey menu and
 * 4 writes the slot. tick runs scroll physics and lets the idle detail popup advance only while
 * the list is not moving.
 */
package game20;

public final class UnitListScreen extends BattlePanel {
    /**
     * Number of entries whose itemType is 1, 4 or 2; the first section header is drawn after the
     * entry at index primaryCount-1.
     */
    private static int primaryCount;
    /**
     * Entry whose actions and details are shown; null when nothing is selected or the selected row
     * has rank -1.
     */
    private Item3 selectedUnit;
    private ObjectList actionButtons;
    public static ActionButton sharedPopup;
    /**
     * Entries of itemType 1 to 4; the second header row follows the entry at index totalCount-1,
     * so other types fall below it.
     */
    private static int totalCount;
    /**
     * Type-3 entries with rank >= 0 and stack == 0, shown in the first section header as
     * readyCount/Hero.reserveFlagA.
     */
    public static int readyCount;
    private Dialog dialog;
    private Scroller scrollBar;
    private Tooltip tooltip;
    private ScrollBar2 listHeader;

    static {
        Static.regClass(86);
        cinitclone();
    }

    public static void resetPrimaryCount() {
        primaryCount = 0;
    }

    /**
     * Runs from the static initializer and also zeroes primaryCount.
     */
    public static void cinitclone() {
        IdRegistry.register(43);
        resetPrimaryCount();
    }

    /**
     * Uses rowHeight 32, or 36 when wideRows is set. The tooltip width is the text area to the
     * right of the icon: with width 240, rowHeight 32 and margin 4 it is 240 - (32 + 8 + 3) = 197.
     */
    public UnitListScreen(String s) {
        actionButtons = new ObjectList();
        tooltip = new Tooltip(0);
        listHeader = new ScrollBar2();
        label = s;
        new ActionButton(GameText.addPointsTitle, 0, this);
        // Button with action id 3, which opens the hotkey menu in onMouseUp.
        sharedPopup = new ActionButton(GameText.hotkeyLabel, 3, this);
        scrollBar = new Scroller();
        unitType = 3;
        rowHeight = 32;
        if(wideRows)
            rowHeight = 36;
        tooltip = new Tooltip(width - (rowHeight + (margin << 1) + 3));
    }

    /**
     * Resets the selection, sizes the scroller and recounts the sections. Pointer input starts on
     * entry 0; otherwise state is -1 and no actions are set.
     */
    public final void markActive() {
        selectedUnit = null;
        // Scroll extent covers every entry plus three rows that hold no entry (title and two
        // headers). With 10 entries, rowHeight 32, height 200 and margin 4: 11*32 - 200 + 12 + 64
        // = 228.
        int i = ((Hero.shopItems.size() + 1) * rowHeight - height) + margin * 3 + (rowHeight << 1);
        scrollBar = new Scroller(x, y, width, height, i, true);
        listHeader.init(x + width + margin, y + margin / 2, height - (margin << 1));
        primaryCount = 0;
        totalCount = 0;
        readyCount = 0;
        for(int j = 0; j < Hero.shopItems.size(); j++) {
            Item3 entry = (Item3)Hero.shopItems.get(j);
            // Types 1, 4 and 2 count as primary, type 3 may count as ready, and any other type
            // skips the totalCount increment through continue.
            if(entry.itemType == 1 || entry.itemType == 4 || entry.itemType == 2)
                primaryCount++;
            else
            if(entry.itemType == 3) {
                if(entry.rank >= 0 && entry.stack == 0)
                    readyCount++;
            } else
                continue;
            totalCount++;
        }

        idle = false;
        // With pointer input the first entry is selected at once. Otherwise nothing is selected
        // until a key moves state.
        if(MainCanvas.usesPointerInput()) {
            state = 0;
            selectCurrent();
        } else {
            state = -1;
            setActions(null);
        }
    }

    /**
     * Handles the action ids carried by this screen's buttons; i is the action id and j the
     * button's extra value.
     */
    public final void onMouseUp(int i, int j) {
        switch(i) {
        case 0:
            if(selectedUnit == null)
                break;
            // If the value in Hero.heldKeys at the entry's cooldown index is already at
            // Item3.defaultRate, points are refused and the entry's actions are rebuilt.
            if(Hero.heldKeys[selectedUnit.cooldown] >= Item3.defaultRate) {
                MainCanvas.showMessage(GameText.maxSkillLevelMessage);
                actionButtons = selectedUnit.buildActions();
                break;
            }
            // With more than one point in reserve, a dialog asks for an amount and its OK button
            // comes back as action 1 with j == 0.
            if(Hero.reserveCounter > 1) {
                dialog = MainCanvas.openDialog(GameText.addPointsPrompt, new ActionButton(GameText.addPointsLabel, 1, 0, this), GameText.addPointsTitle);
                MainCanvas.secondPopup = dialog;
                break;
            }
            if(Hero.reserveCounter != 1)
                break;
            // a single point needs no amount: ask for confirmation instead
            onMouseUp(2, 0);
            break;

        // j == 0 comes from the amount dialog; any other j comes from the one-point confirmation
        // and always sends 1. Either way the screen closes after sending.
        case 1:
            if(selectedUnit != null) {
                if(j == 0) {
                    int amount = 1;
                    try {
                        // Text that does not parse, or a negative number, falls back to 1; "0" is
                        // sent as 0.
                        amount = Integer.parseInt(dialog.input.getText());
                        if(amount < 0)
                            amount = 1;
                    }
                    catch(Exception e) {
                        amount = 1;
                    }
                    Network.getInstance().sendTwoShorts(selectedUnit.cooldown, (short)amount);
                    MainCanvas.closeScreen();
                } else {
                    Network.getInstance().sendTwoShorts(selectedUnit.cooldown, (short)1);
                    MainCanvas.closeScreen();
                }
                break;
            }
            break;

        case 2:
            // Confirmation button returns as action 1 with j == 1, so exactly one point is sent.
            MainCanvas.showDialog(GameText.addOnePointPrompt, new ActionButton(GameText.addPointsTitle, 1, 1, this), true);
            break;

        case 3:
            // Only entries with rank above 0 can be bound. Type 1 is refused while
            // WorldMap.pathMode is 4, and type 4 is refused whenever it is not.
            if(selectedUnit != null && selectedUnit.rank > 0) {
                if(selectedUnit != null && (WorldMap.pathMode == 4 && selectedUnit.itemType == 1 || WorldMap.pathMode != 4 && selectedUnit.itemType == 4)) {
                    MainCanvas.showMessage(GameText.seaOnlySkillMessage);
                    return;
                }
                ObjectList options = new ObjectList();
                // slot 2 is never offered; slot 5 only in the compact layout
                for(int k = 0; k < 6; k++) {
                    // In the compact layout the keys are k = 0, 1, 3, 4, 5, labelled 1, 2, 4, 5,
                    // 6. Otherwise k = 0, 1, 3, 4 are labelled from GameText.keyLabels, or as (k
                    // << 1) + 1, which gives 1, 3, 7, 9.
                    if(k == 2 || (MainCanvas.compactLayout ? false : k == 5))
                        continue;
                    ActionButton option;
                    if(MainCanvas.compactLayout) {
                        option = new ActionButton((new StringBuilder()).append(GameText.hotkeyPrefix).append(" ").append(k + 1).toString(), 4, k, this);
                    } else if(MainScreen.useKeyLabels) {
                        option = new ActionButton((new StringBuilder()).append(GameText.hotkeyPrefix).append(" ").append(GameText.keyLabels[k]).toString(), 4, k, this);
                    } else {
                        option = new ActionButton((new StringBuilder()).append(GameText.hotkeyPrefix).append(" ").append((k << 1) + 1).toString(), 4, k, this);
                    }
                    options.add(option);
                }

                MainCanvas.popupMenu.showList(options, 2, GameText.hotkeyLabel);
            }
            break;

        // j is the hotkey index k chosen in the menu built by action 3.
        case 4:
            if(selectedUnit == null)
                break;
            Action action = new Action(selectedUnit.itemId, (short)-1);
            action.slot = selectedUnit.cooldown;
            action.spriteId = selectedUnit.spriteId;
            // flagged is true only for type-2 entries.
            action.flagged = selectedUnit.itemType == 2;
            Hero.setSlot(j, action, null);
            // Sets BattleScreen.cooldown to 100 right after the slot is written.
            BattleScreen.cooldown = 100;
            break;
        }
    }

    /**
     * Draws the frame and title, then walks every entry while j advances by one row per entry plus
     * one row for each header. Only entries near the scrolled view are painted, and the overlays
     * follow when this panel is the active one.
     */
    public final void drawAll(Painter painter) {
        MainCanvas.resetClip(painter);
        PanelRenderer.drawSlotFrame(painter, x, y, width, height - margin, (byte)0, 4);
        drawFrame(painter);
        int i = margin;
        PanelRenderer.drawShadowedText(painter, GameText.activeSkillLabel, i, 0 + rowHeight / 2 - 2, 0);
        int j = 0 + rowHeight;
        // The highlight box uses the same header offsets as the rows. With primaryCount 3 and
        // state 4, top = rowHeight + rowHeight, so the box sits at y = 2*32 + 4*32 = 192 when
        // rowHeight is 32.
        if(state >= 0 && state < Hero.shopItems.size() && ScreenState.isActiveSelected()) {
            Painter g = painter;
            int top = j;
            // skip the two section header rows above the selection
            if(this.state >= primaryCount)
                top += this.rowHeight;
            if(this.state >= totalCount)
                top += this.rowHeight;
            g.setColor(0xfffaf3d4);
            g.fillRect(this.margin / 2, top + this.state * this.rowHeight, 1, this.rowHeight);
            g.fillRect((this.width - this.margin / 2) - 1, top + this.state * this.rowHeight, 1, this.rowHeight);
            g.fillRect(this.margin / 2 + 1, (top + this.state * this.rowHeight) - 1, (this.width - this.margin) - 1, 1);
            g.fillRect(this.margin / 2 + 1, top + this.state * this.rowHeight + this.rowHeight, (this.width - this.margin) - 1, 1);
        }
        // The painted range starts two rows above the scroll position. With targetPosition 320,
        // rowHeight 32 and height 200, entries 8 to 15 are painted. Rows outside the range still
        // advance j so the headers stay in place.
        int firstRow = scrollBar.targetPosition / rowHeight - 2;
        int lastRow = height / rowHeight + 1 + firstRow;
        for(int index = 0; index < Hero.shopItems.size(); index++) {
            if(index >= firstRow && index <= lastRow) {
                Item3 entry = (Item3)Hero.shopItems.get(index);
                String s = entry.baseName;
                // Rank -1 marks an empty row: it gets a fixed icon and the free label, and it
                // cannot be selected.
                if(entry.rank == -1) {
                    PanelRenderer.texture69.drawTexture(3, i + rowHeight / 2, j + rowHeight / 2, 0, 3, painter);
                    s = GameText.freeLabel;
                } else {
                    entry.drawIcon(painter, i + rowHeight / 2, j + rowHeight / 2);
                }
                if(entry.rank == Item3.defaultRate)
                    s = (new StringBuilder()).append(entry.baseName).append(GameText.maxLabel).toString();
                if(entry.rank < 0) {
                    Fonts.plainFont.drawText(painter, s, i + rowHeight + margin, j + margin / 2 + 1, 0);
                } else if(state == index && ScreenState.isActiveSelected() && tooltip.active) {
                    painter.setClipRect(i + rowHeight + margin, j, tooltip.maxWidth - 1, rowHeight);
                    Fonts.boldFont.drawText(painter, s, (i + rowHeight + margin) - tooltip.offset, j + margin / 2 + 1, 0);
                    drawFrame(painter);
                } else {
                    Fonts.boldFont.drawText(painter, s, i + rowHeight + margin, j + margin / 2 + 1, 0);
                }
                if(entry.rank == -1) {
                    Fonts.detailFont.drawText(painter, GameText.noSimilarEquipMessage, i + rowHeight + margin, (j + margin / 2 + MainCanvas.lineHeight) - 1 + 2, 0);
                } else {
                    // The second line shows, in this order: the evil label by type when stack is
                    // 1; level plus type name for types 3 and 2; the max-level text at or above
                    // defaultRate; level plus formatted weight7 when showLevelBonus is on;
                    // otherwise level and a weight7/100 bar.
                    if(entry.stack == 1) {
                        String s1;
                        if(entry.itemType == 1)
                            s1 = GameText.evilActiveSkillLabel;
                        else if(entry.itemType == 3)
                            s1 = GameText.evilInnateSkillLabel;
                        else
                            s1 = GameText.evilSupportSkillLabel;
                        Fonts.infoFont.drawText(painter, s1, i + rowHeight + margin, (j + margin / 2 + MainCanvas.lineHeight) - 1 + 2, 0);
                    } else {
                        if(entry.itemType == 3 || entry.itemType == 2) {
                            Fonts font = Fonts.infoFont;
                            StringBuffer text = (new StringBuffer(String.valueOf(GameText.levelAbbrev))).append(": ").append(entry.rank).append(" ");
                            Item3 current = entry;
                            String s2 = "";
                            switch(current.itemType) {
                            case 1:
                                s2 = GameText.activeSkillLabel;
                                break;

                            case 2:
                                s2 = GameText.supportSkillLabel;
                                break;

                            case 3:
                                s2 = GameText.innateSkillLabel;
                                break;

                            case 4:
                                s2 = GameText.seaSkillLabel;
                                break;

                            case 6:
                                s2 = GameText.professionSkillLabel;
                                break;

                            case 5:
                            default:
                                s2 = "";
                                break;
                            }
                            font.drawText(painter, text.append(s2).toString(), i + rowHeight + margin, (j + margin / 2 + MainCanvas.lineHeight) - 1 + 2, 0);
                        } else if(entry.rank >= Item3.defaultRate) {
                            Fonts.infoFont.drawText(painter, GameText.maxLevelLabel, i + rowHeight + margin, (j + margin / 2 + MainCanvas.lineHeight) - 1 + 2, 0);
                        } else if(MainCanvas.showLevelBonus) {
                            Fonts.infoFont.drawText(painter, (new StringBuilder()).append(GameText.levelAbbrev).append(": ").append(entry.rank).append("+").append(Item.formatValue(entry.weight7, (byte)1)).toString(), i + rowHeight + margin, (j + margin / 2 + MainCanvas.lineHeight) - 1 + 2, 0);
                        } else {
                            Fonts.infoFont.drawText(painter, (new StringBuilder()).append(GameText.levelAbbrev).append(": ").append(entry.rank).toString(), i + rowHeight + margin, (j + margin / 2 + MainCanvas.lineHeight) - 1 + 2, 0);
                            BattleScreen.drawBar(painter, (byte)3, entry.weight7, 100, i + (rowHeight << 1), (j + margin / 2 + MainCanvas.lineHeight) - 1 + 2, 0, margin << 1, width / 2, 1, false, 0, false, 0);
                        }
                    }
                    if(entry.minLevel > 0) {
                        int fill;
                        // Fill height of the 22-pixel sprite, drawn from its bottom. minLevel 0 to
                        // 99 gives 1 to 20 (37 gives 8), and 100 or more gives 22.
                        if((fill = entry.minLevel / 5) < 20)
                            fill++;
                        else if(fill == 20)
                            fill += 2;
                        else
                            fill = 22;
                        painter.drawRegion(PanelRenderer.sprite47, 0, 22 - fill, 22, fill, 0, i + rowHeight / 2, (j + rowHeight / 2 + 11) - 1 + 1, 33);
                    }
                }
            }
            j += rowHeight;
            // Header rows are drawn right after the last primary entry and after the last entry of
            // types 1 to 4. Each one pushes later rows down by rowHeight.
            if(index == primaryCount - 1) {
                PanelRenderer.drawShadowedText(painter, (new StringBuilder()).append(GameText.innateSkillLabel).append(": ").append(readyCount).append("/").append(Hero.reserveFlagA).toString(), i, j + rowHeight / 2 - 6, 0);
                j += rowHeight;
            }
            if(index == totalCount - 1) {
                PanelRenderer.drawShadowedText(painter, GameText.professionSkillLabel, i, j + rowHeight / 2 - 6, 0);
                j += rowHeight;
            }
        }

        MainCanvas.resetClip(painter);
        if(ScreenState.isActiveSelected()) {
            if(scrollBar.maxPosition > 0)
                listHeader.draw(painter);
            // The detail popup shows only after the list has been still long enough to set idle.
            // Types 1 and 4 pass true to drawDetails.
            if(idle && selectedUnit != null) {
                boolean flag = false;
                if(selectedUnit.itemType == 1 || selectedUnit.itemType == 4)
                    flag = true;
                drawDetails(painter, selectedUnit, null, popupX, popupY, flag, null, 0);
            }
            if(actionButtons != null && MainCanvas.hasOverlay()) {
                for(int k = 0; k < actionButtons.size(); k++) {
                    ActionButton actionbutton;
                    (actionbutton = (ActionButton)actionButtons.get(k)).draw(painter, actionbutton.anchorX, actionbutton.anchorY);
                }

            }
            super.drawAll(painter);
        }
    }

    /**
     * Clips to the inside of the panel and moves the origin to the panel corner, raised by the
     * scroll position, so rows are drawn in list coordinates.
     */
    private void drawFrame(Painter painter) {
        MainCanvas.resetClip(painter);
        painter.setClipRect(x + 2, y + 1, width - 4, (height - 1 - margin) - 1);
        painter.translate(x, y);
        painter.translate(0, -scrollBar.targetPosition);
    }

    /**
     * A scroll change or a drag clears idle. The idle countdown runs only while the position holds
     * and an entry is selected.
     */
    public final void tick() {
        int i = scrollBar.targetPosition;
        scrollBar.stepPhysics();
        listHeader.updateScroll(scrollBar.targetPosition, scrollBar.maxPosition);
        if(scrollBar.targetPosition == i && !scrollBar.dragging) {
            if(selectedUnit != null)
                tickIdle();
        } else {
            idle = false;
        }
        tooltip.update();
    }

    public final void activateShortcut() {
        boolean flag = false;
        // Keys 1 and 3 move the selection up and down. Keys 0 and 2 hand focus to active index 0.
        if(MainCanvas.isKeyHeld(1)) {
            state--;
            MainCanvas.clearKey(1);
            flag = true;
        } else if(MainCanvas.isKeyHeld(3)) {
            state++;
            MainCanvas.clearKey(3);
            flag = true;
        }
        if(MainCanvas.isKeyHeld(0) || MainCanvas.isKeyHeld(2)) {
            ScreenState.setActiveIndex((byte)0);
            MainCanvas.clearKey(0);
            MainCanvas.clearKey(2);
        }
        if(flag) {
            state = PanelRenderer.clampOrWrap(state, Hero.shopItems.size() - 1, false);
            if(state >= 0) {
                if(MainCanvas.usesPointerInput()) {
                    // Scrolls so the selected row lands near mid-panel, adding a row for each
                    // header above it. With state 5, rowHeight 32, height 200 and primaryCount 3:
                    // 7*32 - 100 + 32 = 156.
                    int i = (state + 2) * rowHeight - height / 2;
                    if(state >= primaryCount)
                        i += rowHeight;
                    if(state >= totalCount)
                        i += rowHeight;
                    scrollBar.setPosition(i);
                }
                selectCurrent();
                idle = false;
            } else {
                selectedUnit = null;
            }
        }
        super.activateShortcut();
        updateLayout();
    }

    /**
     * A pointer release inside the panel maps its y position back to an entry index. The flag is
     * cleared so each release is handled once, and the action buttons then poll their own input.
     */
    public final void updateHover() {
        scrollBar.updateOnTick();
        if(MainCanvas.pointerReleased && Hero.shopItems.size() > 0 && MainCanvas.isPointInside(x, y, width, height)) {
            int i;
            // row 0 and the two section header rows are not selectable
            if((i = (MainCanvas.pointerY - y + scrollBar.targetPosition) / rowHeight) != 0 && i != primaryCount + 1 && i != totalCount + 2) {
                // Row-to-index mapping. With primaryCount 3 and totalCount 5, rows 1 to 3 give
                // entries 0 to 2, rows 5 and 6 give 3 and 4, and row 8 gives 5; rows 0, 4 and 7
                // are rejected above.
                if(i > totalCount + 1)
                    i -= 3;
                else if(i > primaryCount)
                    i -= 2;
                else
                    i--;
                if(i != state && i >= 0 && i < Hero.shopItems.size()) {
                    state = i;
                    selectCurrent();
                }
            }
            MainCanvas.pointerReleased = false;
        }
        if(actionButtons != null) {
            for(int j = 0; j < actionButtons.size(); j++)
                ((ActionButton)actionButtons.get(j)).handleInput();

        }
        super.updateHover();
    }

    /**
     * Actions and the name tooltip are rebuilt only when the entry changes, so re-selecting the
     * same row keeps the current buttons.
     */
    private void selectCurrent() {
        if(state >= 0 && state < Hero.shopItems.size()) {
            Item3 entry;
            if((entry = (Item3)Hero.shopItems.get(state)).rank == -1) {
                selectedUnit = null;
                return;
            }
            if(selectedUnit == null || selectedUnit != entry) {
                selectedUnit = entry;
                if(selectedUnit != null)
                    setActions(selectedUnit.buildActions());
                tooltip.show(entry.baseName, Fonts.headerFont);
            }
        }
    }

    /**
     * Places the detail popup beside the selected row, at its screen y minus the scroll position.
     */
    public final void onIdleExpired() {
        if(selectedUnit.rank == -1)
            return;
        if(selectedUnit != null)
            selectedUnit.appendInfo(selectedUnit.width);
        placePopup(selectedUnit, x + BattlePanel.panelWidth32, y + (state + 1) * rowHeight - scrollBar.targetPosition + 1 + (margin << 1));
    }

    /**
     * Compact layout keeps the given list as actionButtons and places each button with its index;
     * the first two also fill sharedSlot and pvpBars. Otherwise actionButtons stays empty and only
     * otherImages and moveImages take the first two buttons.
     */
    private void setActions(ObjectList actions) {
        moveImages = null;
        otherImages = null;
        actionButtons.clear();
        if(actions == null)
            return;
        ActionButton button;
        if(MainCanvas.compactLayout) {
            actionButtons = actions;
            for(int i = 0; i < actionButtons.size(); i++) {
                button = PanelRenderer.placeWidget((ActionButton)actionButtons.get(i), i);
                if(i == 0)
                    sharedSlot = button;
                if(i == 1)
                    pvpBars = button;
            }

            return;
        }
        for(int j = 0; j < actions.size(); j++) {
            button = (ActionButton)actions.get(j);
            if(j == 0)
                otherImages = button;
            if(j == 1)
                moveImages = button;
        }

    }

    /**
     * Clears all static state shared by instances of this screen, including the hotkey button
     * created in the constructor.
     */
    public static void clears() {
        sharedPopup = null;
        primaryCount = 0;
        totalCount = 0;
        readyCount = 0;
    }
}
