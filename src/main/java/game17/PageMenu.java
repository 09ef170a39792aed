/*
 * Shows the player's entries from Player2.trapList as a scrollable list in three groups, each
 * opened by a header row, and lets the player pick one to add points to or bind to a hotkey.
 * activate counts the group sizes and sizes the scroller. paint, the tap hit test in updateWidgets
 * and the key navigation in useQuickItem all use those counts to convert between list indexes and
 * on-screen rows. Selecting a row goes through selectCurrent, which builds the entry's buttons and
 * starts the name scroller. The step numbers given to the widgets created here match the cases of
 * onMouseUp, which chains adding points from step 0 through 2 to 1 and hotkeys from 3 to 4.
 */
package game17;

public final class PageMenu extends HudPanel {

    /**
     * Entry whose buttons and tooltip are shown; null when nothing is selected or the selected row
     * is a placeholder with level -1.
     */
    private ItemEntry selectedItem;

    /**
     * Buttons for the selected entry; under touch it holds the positioned list from
     * setItemButtons, otherwise it is left empty there, and step 0 of onMouseUp may also set it
     * straight from createEffectList.
     */
    private ObjectList menuItems = new ObjectList();

    /**
     * Static, so only the most recently constructed menu's widget is kept here until clears drops
     * it.
     */
    public static Widget cancelButton;

    /**
     * Kept so step 1 can read the typed amount from its input field before all popups are closed.
     */
    private PopupPrompt numberDialog;

    /**
     * Its target is the current pixel offset of the list; the constructor's instance is replaced
     * in activate by one sized to the list.
     */
    private ScrollState scroller;

    /**
     * Scrolls the selected name sideways when it is wider than its column; the constructor
     * replaces this zero-width instance.
     */
    private ScrollingText hint = new ScrollingText(0);

    private ScrollBar2 scrollBar = new ScrollBar2();

    /**
     * Count of entries with kind13 1, 2 or 4, used as the index where the second group starts,
     * which holds only if the list is ordered by group.
     */
    private static int headerCount;

    /**
     * headerCount plus the kind13 3 entries, used as the index where the third group starts.
     */
    private static int sectionCount;

    /**
     * Learned (level 0 or more), non-evil kind13 3 entries, shown over cfgA in the second header.
     */
    public static int readyCount;

    /**
     * Zeroes only headerCount; sectionCount and readyCount are reset by activate and clears.
     */
    public static void resetCounts() {
        headerCount = 0;
    }

    static {
        // Runs once when the class loads; cinitclone then resets headerCount.
        Static.regClass(86);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(43);
        resetCounts();
    }

    /**
     * The two widgets carry 0 and 3, the onMouseUp steps for adding points and for opening the
     * hotkey list. titleX serves as the row height everywhere below: 32, or 36 in high quality.
     */
    public PageMenu(String title) {
        this.title = title;
        new Widget(UiStrings.addPointsTitle, 0, this);
        cancelButton = new Widget(UiStrings.hotkeysLabel, 3, this);
        scroller = new ScrollState();
        kind = 3;
        titleX = 32;
        if (highQuality) {
            titleX = 36;
        }
        // The hint gets the inner width less the icon column, visibleRows of padding on each side
        // and 3 pixels, e.g. innerWidth 200, titleX 32 and visibleRows 4 give 200 - 43 = 157.
        hint = new ScrollingText(innerWidth - (titleX + (visibleRows << 1) + 3));
    }

    public final void activate() {
        selectedItem = null;
        // The content is the entries plus three extra rows (title and two headers) plus 3 *
        // visibleRows, less the viewport; 10 entries, titleX 32, innerHeight 200 and visibleRows 4
        // give 416 + 12 - 200 = 228.
        int maxScroll = (Player2.trapList.size() + 1) * titleX - innerHeight + visibleRows * 3 + (titleX << 1);
        scroller = new ScrollState(iconX, iconY, innerWidth, innerHeight, maxScroll, true);
        // The bar sits just right of the list, inset by half of visibleRows at the top and
        // shortened by twice visibleRows.
        scrollBar.init(iconX + innerWidth + visibleRows, iconY + visibleRows / 2, innerHeight - (visibleRows << 1));
        headerCount = 0;
        sectionCount = 0;
        readyCount = 0;
        // One pass finds the group boundaries; kinds other than 1 to 4 skip the sectionCount
        // increment. For kinds 1, 2, 4, 3, 3, 6 in that order, headerCount is 3 and sectionCount
        // is 5.
        for (int i = 0; i < Player2.trapList.size(); i++) {
            ItemEntry item;
            if ((item = (ItemEntry) Player2.trapList.get(i)).kind13 == 1 || item.kind13 == 4 || item.kind13 == 2) {
                headerCount++;
            } else {
                if (item.kind13 != 3) {
                    continue;
                }
                if (item.level >= 0 && item.isEvil == 0) {
                    readyCount++;
                }
            }
            sectionCount++;
        }
        tooltipShown = false;
        // Touch control preselects the first row so its buttons show at once; otherwise nothing is
        // selected and the buttons are cleared.
        if (GameCanvas2.isTouchControlOn()) {
            selectionIndex = 0;
            selectCurrent();
            return;
        }
        selectionIndex = -1;
        setItemButtons(null);
    }

    /**
     * The loop lets one step hand over to another without recursion, as step 0 does by switching
     * to step 2 when exactly one point is available.
     */
    public final void onMouseUp(int step, int arg) {
        while (true) {
            switch (step) {
                case 0:
                    if (selectedItem != null) {
                        // At the cap a message is shown and menuItems is reset to the entry's raw
                        // effect list.
                        if (Player2.keyStates[selectedItem.slot] >= ItemEntry.defaultCount) {
                            GameCanvas2.showMessage(UiStrings.skillMaxLevelMessage);
                            menuItems = selectedItem.createEffectList();
                            return;
                        }
                        // With more than one point a number dialog asks for the amount, and its
                        // widget carries step 1 and arg 0; with exactly one, step 2 asks for
                        // confirmation; with zero or fewer, nothing happens.
                        if (Player2.scoreBonus > 1) {
                            numberDialog = GameCanvas2.createDialog(UiStrings.addPointsPrompt,
                                    new Widget(UiStrings.addPointsLabel, 1, 0, this), UiStrings.addPointsTitle);
                            GameCanvas2.subPopup = numberDialog;
                            return;
                        }
                        if (Player2.scoreBonus != 1) {
                            return;
                        } else {
                            arg = 0;
                            step = 2;
                            continue;
                        }
                    }
                    return;
                case 1:
                    if (selectedItem != null) {
                        // arg 0 means the amount was typed: negative or unparsable text becomes 1,
                        // so "-5" and "abc" both send one point. Any other arg, which step 2
                        // supplies, sends exactly one point.
                        if (arg == 0) {
                            int parsed;
                            try {
                                if ((parsed = Integer.parseInt(numberDialog.inputField.getText())) < 0) {
                                    parsed = 1;
                                }
                            } catch (Exception e) {
                                parsed = 1;
                            }
                            PacketSender3.getInstance().sendTwoShorts(selectedItem.slot, (short) parsed);
                        } else {
                            PacketSender3.getInstance().sendTwoShorts(selectedItem.slot, (short) 1);
                        }
                        GameCanvas2.closeAllPopups();
                    }
                    return;
                case 2:
                    // The confirmation's widget carries step 1 and arg 1, so accepting it sends a
                    // single point.
                    GameCanvas2.showMessage(UiStrings.addPointHereMessage,
                            new Widget(UiStrings.addPointsTitle, 1, 1, this), true);
                    return;
                case 3:
                    // Only entries above level 0 can be bound. In path mode 4, kind13 1 entries
                    // are refused; in any other mode, kind13 4 entries are refused.
                    if (selectedItem != null && selectedItem.level > 0) {
                        if (selectedItem != null && (MapRegion.pathMode == 4 && selectedItem.kind13 == 1
                                || MapRegion.pathMode != 4 && selectedItem.kind13 == 4)) {
                            GameCanvas2.showMessage(UiStrings.skillSeaOnlyMessage);
                            return;
                        }
                        ObjectList items = new ObjectList();
                        // Key choices cover indexes 0 to 5 but skip 2, and skip 5 unless touch is
                        // enabled, so the keypad offers 0, 1, 3, 4 and touch adds 5. Labels are i
                        // + 1 on touch, the configured key labels if enabled, or else 2i + 1
                        // (index 3 shows 7). Each widget carries step 4 and its index.
                        for (int i = 0; i < 6; i++) {
                            if (i != 2 && (GameCanvas2.touchEnabled || i != 5)) {
                                Widget button;
                                if (GameCanvas2.touchEnabled) {
                                    button = new Widget(UiStrings.keyPrefix + " " + (i + 1), 4, i, this);
                                } else if (Settings2.keyLabelsEnabled) {
                                    button = new Widget(UiStrings.keyPrefix + " " + UiStrings.keyLabels[i], 4, i, this);
                                } else {
                                    button = new Widget(UiStrings.keyPrefix + " " + ((i << 1) + 1), 4, i, this);
                                }
                                items.add(button);
                            }
                        }
                        GameCanvas2.controlPanelAlt.showList(items, 2, UiStrings.hotkeysLabel);
                        return;
                    }
                    return;
                case 4:
                    if (selectedItem != null) {
                        Action action;
                        (action = new Action(selectedItem.id, (short) -1)).slot = selectedItem.slot;
                        action.spriteId = selectedItem.spriteId;
                        action.secondKind = selectedItem.kind13 == 2;
                        Player2.setSlot(arg, action, null);
                        PvpScreen.timerCounter = 100;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public final void paint(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        PanelRenderer.drawSlotFrame(g, iconX, iconY, innerWidth, innerHeight - visibleRows, (byte) 0, 4);
        paintBorder(g);
        int left = visibleRows;
        PanelRenderer.drawShadowText(g, UiStrings.activeSkillLabel, left, 0 + titleX / 2 - 2, 0);
        int rowY = 0 + titleX;
        // The highlight is drawn only for a valid selection while a Screen is active. Its offset
        // starts one row down for the title and adds a row for each header passed, e.g. selection
        // 4 with headerCount 3, sectionCount 5 and titleX 32 gives 64 + 128 = 192.
        if (selectionIndex >= 0 && selectionIndex < Player2.trapList.size() && Screen.isAnyActive()) {
            GraphicsWrapper g2 = g;
            int offset = titleX;
            if (this.selectionIndex >= headerCount) {
                offset += this.titleX;
            }
            if (this.selectionIndex >= sectionCount) {
                offset += this.titleX;
            }
            // Four one-pixel lines frame the selected row.
            g2.setColor(-330796);
            g2.fillRect(this.visibleRows / 2, offset + this.selectionIndex * this.titleX, 1, this.titleX);
            g2.fillRect(this.innerWidth - this.visibleRows / 2 - 1, offset + this.selectionIndex * this.titleX, 1,
                    this.titleX);
            g2.fillRect(this.visibleRows / 2 + 1, offset + this.selectionIndex * this.titleX - 1,
                    this.innerWidth - this.visibleRows - 1, 1);
            g2.fillRect(this.visibleRows / 2 + 1, offset + this.selectionIndex * this.titleX + this.titleX,
                    this.innerWidth - this.visibleRows - 1, 1);
        }
        // Only entries near the viewport are drawn, starting two rows early to allow for the title
        // and headers; target 100, titleX 32 and innerHeight 200 give entries 1 to 8. rowY still
        // advances for skipped entries.
        int first = scroller.target / titleX - 2;
        int last = innerHeight / titleX + 1 + first;

        for (int row = 0; row < Player2.trapList.size(); row++) {
            if (row >= first && row <= last) {
                ItemEntry item;
                String label = (item = (ItemEntry) Player2.trapList.get(row)).name;
                // A level -1 placeholder gets a generic icon and the new-skill label.
                if (item.level == -1) {
                    PanelRenderer.font69.drawIcon(3, left + titleX / 2,
                            rowY + titleX / 2, 0, 3, g);
                    label = UiStrings.newSkillLabel;
                } else {
                    item.drawItem(g, left + titleX / 2,
                            rowY + titleX / 2);
                }
                if (item.level == ItemEntry.defaultCount) {
                    label = item.name + UiStrings.maxLabel;
                }

                // Unlearned names use the small font. A selected name whose hint is scrolling is
                // drawn shifted by hint.offset under a clip hint.maxWidth - 1 wide, and
                // paintBorder then restores the list clip and translation.
                if (item.level < 0) {
                    Fonts.smallFont.drawText(g, label, left + titleX + visibleRows,
                            rowY + visibleRows / 2 + 1, 0);
                } else if (selectionIndex == row && Screen.isAnyActive() && hint.scrolling) {
                    g.setClipArea(left + titleX + visibleRows, rowY, hint.maxWidth - 1, titleX);
                    Fonts.boldFont.drawText(g, label, left + titleX + visibleRows - hint.offset,
                            rowY + visibleRows / 2 + 1, 0);
                    paintBorder(g);
                } else {
                    Fonts.boldFont.drawText(g, label, left + titleX + visibleRows,
                            rowY + visibleRows / 2 + 1, 0);
                }

                String defaultString;
                if (item.level == -1) {
                    defaultString = UiStrings.meetGapToLearnMessage;
                    Fonts.hintFont.drawText(g, defaultString, left + titleX + visibleRows,
                            rowY + visibleRows / 2 + GameCanvas2.lineHeight + 1, 0);
                } else {
                    // The second line depends on the entry: evil entries show their group label,
                    // and kinds 2 and 3 show level plus group name. Other kinds show a max-level
                    // label at the cap. Below the cap, small screens show level text with the
                    // cost's extra attributes, and other screens show level text plus a box drawn
                    // from cost against 100.
                    if (item.isEvil == 1) {
                        if (item.kind13 == 1) {
                            defaultString = UiStrings.activeEvilSkillLabel;
                        } else if (item.kind13 == 3) {
                            defaultString = UiStrings.internalEvilSkillLabel;
                        } else {
                            defaultString = UiStrings.supportEvilSkillLabel;
                        }

                        Fonts.textFont.drawText(g, defaultString, left + titleX + visibleRows,
                                rowY + visibleRows / 2 + GameCanvas2.lineHeight + 1, 0);
                    } else if (item.kind13 != 3 && item.kind13 != 2) {
                        if (item.level >= ItemEntry.defaultCount) {
                            defaultString = UiStrings.maxLevelLabel;
                            Fonts.textFont.drawText(g, defaultString, left + titleX + visibleRows,
                                    rowY + visibleRows / 2 + GameCanvas2.lineHeight + 1, 0);
                        } else if (GameCanvas2.smallScreen) {
                            defaultString = String.valueOf(new StringBuilder().append(UiStrings.levelAbbrLabel)
                                    .append(": ").append(item.level).append("+"))
                                    + Card.getExtraAttributes(item.cost, (byte) 1);
                            Fonts.textFont.drawText(g, defaultString, left + titleX + visibleRows,
                                    rowY + visibleRows / 2 + GameCanvas2.lineHeight + 1, 0);
                        } else {
                            defaultString = new StringBuilder().append(UiStrings.levelAbbrLabel).append(": ")
                                    .append(item.level).toString();
                            Fonts.textFont.drawText(g, defaultString, left + titleX + visibleRows,
                                    rowY + visibleRows / 2 + GameCanvas2.lineHeight + 1, 0);
                            PvpScreen.drawPanelBox(g, (byte) 3, item.cost, 100, left + (titleX << 1),
                                    rowY + visibleRows / 2 + GameCanvas2.lineHeight + 1, 0, visibleRows << 1,
                                    innerWidth / 2, 1, false, 0, false, 0);
                        }
                    } else {
                        Fonts textFont = Fonts.textFont;
                        StringBuilder builder = new StringBuilder().append(UiStrings.levelAbbrLabel)
                                .append(": ").append(item.level).append(" ");
                        ItemEntry entry = item;

                        defaultString = switch (item.kind13) {
                            case 1 -> UiStrings.activeSkillLabel;
                            case 2 -> UiStrings.supportSkillLabel;
                            case 3 -> UiStrings.internalCausesLabel;
                            case 4 -> UiStrings.seaSkillLabel;
                            case 6 -> UiStrings.professionSkillLabel;
                            default -> "";
                        };

                        textFont.drawText(g, builder.append(defaultString).toString(), left + titleX + visibleRows,
                                rowY + visibleRows / 2 + GameCanvas2.lineHeight + 1, 0);
                    }
                    // Cooldown overlay height is cooldown / 5 + 1 below 20, else 22. For example,
                    // 50 gives 11 and 100 or more gives 22. The strip is taken from the bottom of
                    // a 22-pixel image, so it shrinks as the cooldown falls.
                    if (item.cooldown > 0) {
                        int sweep;
                        if ((sweep = item.cooldown / 5) < 20) {
                            ++sweep;
                        } else if (sweep == 20) {
                            sweep += 2;
                        } else {
                            sweep = 22;
                        }

                        g.drawRegion(PanelRenderer.image47, 0, 22 - sweep, 22, sweep, 0, left + titleX / 2,
                                rowY + titleX / 2 + 11, 33);
                    }
                }
            }

            // Each group header after the last entry of its group takes a full row, matching the
            // offsets used by the highlight, the tap hit test and the centring in useQuickItem.
            rowY += titleX;
            if (row == headerCount - 1) {
                PanelRenderer.drawShadowText(g, UiStrings.internalCausesLabel + ": " + readyCount + "/" + Player2.cfgA, left, rowY + titleX / 2 - 6, 0);
                rowY += titleX;
            }

            if (row == sectionCount - 1) {
                PanelRenderer.drawShadowText(g, UiStrings.professionSkillLabel, left, rowY + titleX / 2 - 6, 0);
                rowY += titleX;
            }
        }
        // The translation is reset so the scroll bar, tooltip and buttons are drawn in screen
        // coordinates.
        GameCanvas2.resetTranslation(g);
        if (Screen.isAnyActive()) {
            if (scroller.maxPosition > 0) {
                scrollBar.draw(g);
            }
            if (tooltipShown && selectedItem != null) {
                boolean wide = false;
                if (selectedItem.kind13 == 1 || selectedItem.kind13 == 4) {
                    wide = true;
                }
                drawItem(g, selectedItem, null, menuX, menuY, wide, null, 0);
            }
            // Buttons are drawn only while no popup is open.
            if (menuItems != null && GameCanvas2.isNoPopupOpen()) {
                for (int i = 0; i < menuItems.size(); i++) {
                    Widget button;
                    (button = (Widget) menuItems.get(i)).paint(g, button.anchorX, button.anchorY);
                }
            }
            super.paint(g);
        }
    }

    /**
     * Sets up the list viewport: clips to the panel interior, moves the origin to its corner and
     * shifts up by the scroll target, so rows are drawn at content y.
     */
    private void paintBorder(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        g.setClipArea(iconX + 2, iconY + 1, innerWidth - 4, innerHeight - 1 - visibleRows - 1);
        g.translate(iconX, iconY);
        g.translate(0, -scroller.target);
    }

    /**
     * While the list moves or is being dragged the tooltip is hidden; once it is still,
     * refreshSelection runs each frame for the selected entry.
     */
    public final void update() {
        int previous = scroller.target;
        scroller.update();
        scrollBar.updateFill(scroller.target, scroller.maxPosition);
        if (scroller.target != previous || scroller.tracking) {
            tooltipShown = false;
        } else if (selectedItem != null) {
            refreshSelection();
        }

        hint.tick();
    }

    /**
     * Up and down move the selection, and left or right sets Screen's active value to 0. Under
     * touch control a move also scrolls the new row toward the middle of the viewport.
     */
    public final void useQuickItem() {
        boolean moved = false;
        if (GameCanvas2.isDirectionPressed(1)) {
            --selectionIndex;
            GameCanvas2.clearDirection(1);
            moved = true;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            ++selectionIndex;
            GameCanvas2.clearDirection(3);
            moved = true;
        }

        if (GameCanvas2.isDirectionPressed(0) || GameCanvas2.isDirectionPressed(2)) {
            Screen.setActiveValue((byte) 0);
            GameCanvas2.clearDirection(0);
            GameCanvas2.clearDirection(2);
        }

        if (moved) {
            selectionIndex = PanelRenderer.clampIndex(selectionIndex, Player2.trapList.size() - 1, false);
            if (selectionIndex >= 0) {
                if (GameCanvas2.isTouchControlOn()) {
                    // The row's display position counts the title and any headers above it. For
                    // index 4, headerCount 3, titleX 32 and innerHeight 200, this gives 6 * 32 -
                    // 100 + 32 = 124.
                    int y = (selectionIndex + 2) * titleX - innerHeight / 2;
                    if (selectionIndex >= headerCount) {
                        y += titleX;
                    }

                    if (selectionIndex >= sectionCount) {
                        y += titleX;
                    }

                    scroller.setPosition(y);
                }

                selectCurrent();
                tooltipShown = false;
            } else {
                selectedItem = null;
            }
        }

        super.useQuickItem();
        updateFocus();
    }

    public final void updateWidgets() {
        scroller.updatePrimary();
        if (GameCanvas2.pointerTapped && Player2.trapList.size() > 0
                && GameCanvas2.isPointerIn(iconX, iconY, innerWidth, innerHeight)) {

            int row;
            // The tap's content row is converted to a list index by skipping the title and
            // headers. With headerCount 3 and sectionCount 5, rows 0, 4 and 7 are headers, row 1
            // maps to 0, row 5 to 3 and row 8 to 5.
            if ((row = (GameCanvas2.pointerY - iconY + scroller.target) / titleX) == 0
                    || row == headerCount + 1 || row == sectionCount + 2) {
                // skip section headers
            } else {
                if (row > sectionCount + 1) {
                    row -= 3;
                } else if (row > headerCount) {
                    row -= 2;
                } else {
                    --row;
                }

                if (row != selectionIndex && row >= 0 && row < Player2.trapList.size()) {
                    selectionIndex = row;
                    selectCurrent();
                }
            }

            // The tap is consumed whenever it lands in the list, including on a header.
            GameCanvas2.pointerTapped = false;
        }

        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                ((Widget) menuItems.get(i)).checkPointer();
            }
        }

        super.updateWidgets();
    }

    private void selectCurrent() {
        if (selectionIndex >= 0 && selectionIndex < Player2.trapList.size()) {
            ItemEntry item;
            if ((item = (ItemEntry) Player2.trapList.get(selectionIndex)).level == -1) {
                selectedItem = null;
                return;
            }

            // Buttons are rebuilt and the hint restarted only when the entry changes, so repeated
            // calls do not reset the name scroll.
            if (selectedItem == null || selectedItem != item) {
                selectedItem = item;
                if (selectedItem != null) {
                    setItemButtons(selectedItem.createEffectList());
                }

                hint.start(item.name, Fonts.defaultFont);
            }
        }
    }

    /**
     * Builds the entry's description and places the tooltip right of the panel, level with the
     * selected row at iconY + (index + 1) * titleX - target + 1 + 2 * visibleRows.
     */
    public final void onTimeout() {
        if (selectedItem.level == -1) {
            return;
        }

        if (selectedItem != null) {
            selectedItem.buildDescription(selectedItem.detail);
        }

        placeAt(selectedItem, iconX + panelWidth,
                iconY + (selectionIndex + 1) * titleX - scroller.target + 1 + (visibleRows << 1));
    }

    /**
     * Clears both button references and the current list first, so null leaves no buttons. Under
     * touch the list itself becomes menuItems, with each widget positioned by index and the first
     * two also stored as firstWidget and secondWidget. Otherwise only the first two are kept, as
     * firstItem and secondItem.
     */
    private void setItemButtons(ObjectList items) {
        secondItem = null;
        firstItem = null;
        menuItems.clear();
        if (items == null) {
            return;
        }

        if (GameCanvas2.touchEnabled) {
            menuItems = items;
            for (int i = 0; i < menuItems.size(); i++) {
                Widget button = PanelRenderer.positionWidget((Widget) menuItems.get(i), i);
                if (i == 0) {
                    firstWidget = button;
                }

                if (i == 1) {
                    secondWidget = button;
                }
            }

            return;
        }

        for (int i = 0; i < items.size(); i++) {
            Widget button = (Widget) items.get(i);
            if (i == 0) {
                firstItem = button;
            }

            if (i == 1) {
                secondItem = button;
            }
        }
    }

    /**
     * Zeroes every shared count and drops the shared widget.
     */
    public static void clears() {
        cancelButton = null;
        headerCount = 0;
        sectionCount = 0;
        readyCount = 0;
    }
}
