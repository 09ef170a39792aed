/*
 * Shows the local player's list of Equipment entries as a scrolling panel in three groups, with a
 * header row before the list and another after each of the first two groups. refreshState counts
 * the groups into static counters, and the drawing, pointer, key and card-placement code all use
 * those counters to convert between an entry index and a screen row. Key, pointer and idle
 * handling pick the selected entry and its option buttons. onPress then runs a numbered step:
 * adding points through a prompt or confirmation, or binding the entry to a shortcut slot.
 * refreshState must run before the first draw, because it builds the scroller and the counts.
 */
package game14;

public final class ItemListPanel2 extends InfoPanel {

    /**
     * Entry whose options, name scroll and idle card are shown; null when no row is chosen or the
     * chosen row has weight -1.
     */
    private Equipment selected;
    /**
     * On touch screens this holds the positioned option buttons that are drawn and polled for the
     * pointer; otherwise setMenuButtons leaves it empty.
     */
    private ObjectList menuButtons;
    public static Button backButton;
    /**
     * Text box opened by step 0 and read back by step 1 when value is 0.
     */
    private PromptDialog dialog;
    private Scroller scrollBar;
    private ScrollingText tooltip;
    private ScrollBar header;
    /**
     * Entries of type 1, 2 or 4. These are static, so every instance shares them and each
     * refreshState overwrites them.
     */
    private static int primaryCount;
    /**
     * primaryCount plus the entries of type 3; entries of any other type are left out.
     */
    private static int totalCount;
    /**
     * Type-3 entries with weight >= 0 and flags3 == 0, shown in the second header as
     * secondaryCount/hudState.
     */
    public static int secondaryCount;

    static {
        Static.regClass(86);
        initClass();
    }

    public static void resetPrimaryCount() {
        primaryCount = 0;
    }

    public static void initClass() {
        Loader.add(43);
        resetPrimaryCount();
    }

    public ItemListPanel2(String text) {
        menuButtons = new ObjectList();
        tooltip = new ScrollingText(0);
        header = new ScrollBar();
        label = text;
        // Action numbers match the onPress steps: this button leads to step 0, and the back button
        // to step 3.
        new Button(TextResources.AddPointsTitle, 0, this);
        backButton = new Button(TextResources.Shortcuts, 3, this);
        scrollBar = new Scroller();
        kind = 3;
        // Every row, the header rows included, is this tall: 32, or 36 in fastMode.
        itemHeight = 32;
        if (fastMode) {
            itemHeight = 36;
        }
        // Width left for the name beside the icon column; e.g. innerWidth 200, itemHeight 32,
        // padding 4 gives 200 - (32 + 8 + 3) = 157.
        tooltip = new ScrollingText(innerWidth - (itemHeight + (padding << 1) + 3));
    }

    public final void refreshState() {
        selected = null;
        // Scroll range is (n + 3) rows (n entries, one top header and two group headers) plus
        // three paddings, minus the viewport. E.g. n=5, itemHeight 32, innerHeight 200, padding 4:
        // 192 - 200 + 12 + 64 = 68.
        int contentHeight =
                ((LocalPlayer.shopItems.size() + 1)
                        * itemHeight)
                        - innerHeight
                        + padding * 3 + (itemHeight << 1);
        scrollBar = new Scroller(titleX, titleY, innerWidth, innerHeight, contentHeight, true);
        // The scroll indicator sits just right of the viewport and is shorter by two paddings.
        header.init(titleX + innerWidth + padding, titleY + padding / 2,
                innerHeight - (padding << 1));
        primaryCount = 0;
        totalCount = 0;
        secondaryCount = 0;
        for (int index = 0; index < LocalPlayer.shopItems.size(); index++) {
            Equipment item;
            // Rows are grouped by index alone, so the headers land correctly only if the list
            // holds types 1, 2 and 4 first, then type 3, then the rest.
            if ((item = (Equipment) LocalPlayer.shopItems.get(index)).type == 1
                    || item.type == 4
                    || item.type == 2) {
                primaryCount++;
            } else if (item.type == 3) {
                // Every type-3 entry counts toward totalCount, but secondaryCount only counts
                // those with weight >= 0 and flags3 == 0.
                if (item.weight >= 0 && item.flags3 == 0) {
                    secondaryCount++;
                }
            } else {
                // Other types are not counted, so they are drawn after the last header.
                continue;
            }
            totalCount++;
        }
        idle = false;
        // With touch available, the first row is selected at once. Otherwise state is -1, so
        // nothing is highlighted and the option buttons are cleared.
        if (GameCanvas.canUseTouch()) {
            state = 0;
            selectCurrent();
        } else {
            state = (byte) ~0;
            setMenuButtons((ObjectList) null);
        }
    }

    public final void onPress(int step, int value) {
        // The loop only lets step 0 jump to step 2 with continue; every other path leaves after
        // one pass.
        while (true) {
            switch (step) {
                case 0:
                    if (selected != null) {
                        // When the slot level has reached Equipment.selectedIndex, no points can
                        // be added: a message is shown and the entry's options are put back.
                        if (LocalPlayer.slotLevels[selected.wear]
                                >= Equipment.selectedIndex) {
                            GameCanvas.showInfo(TextResources.SkillMaxedMessage);
                            menuButtons = selected.getOptions();
                        } else if (LocalPlayer.scratchCount > 1) {
                            dialog = GameCanvas.createTextBox(TextResources.EnterPointsPrompt,
                                    new Button(TextResources.AddPoints, 1, 0, this),
                                    TextResources.AddPointsTitle);
                            GameCanvas.subPopup = dialog;
                        } else if (LocalPlayer.scratchCount == 1) {
                            value = 0;
                            step = 2;
                            continue;
                        }
                    }
                    break;
                case 1:
                    if (selected != null) {
                        if (value == 0) {
                            int amount;
                            try {
                                // Unparsable or negative input becomes 1, e.g. "abc" -> 1 and "-5"
                                // -> 1, while "0" is sent as 0. The short cast keeps the low 16
                                // bits, so 70000 is sent as 4464.
                                if ((amount = Integer.parseInt(dialog.inputField.getText()))
                                        < 0) {
                                    amount = 1;
                                }
                            } catch (Exception ex) {
                                amount = 1;
                            }
                            Network.getInstance().sendTwoShorts(selected.wear, (short) amount);
                            GameCanvas.closePopups();
                        } else {
                            // The step-2 confirmation button carries value 1, so this branch sends
                            // exactly one point.
                            Network.getInstance().sendTwoShorts(selected.wear, (short) 1);
                            GameCanvas.closePopups();
                        }
                    }
                    break;
                case 2:
                    GameCanvas.showDialogWithButton(TextResources.AddOnePointHint,
                            new Button(TextResources.AddPointsTitle, 1, 1, this), true);
                    break;
                case 3:
                    // Only entries with weight above 0 can be bound to a shortcut.
                    if (selected != null && selected.weight > 0) {
                        // With pathMode 4, type-1 entries are refused; with any other pathMode,
                        // type-4 entries are refused.
                        if (selected != null
                                && ((TileMap.pathMode == 4 && selected.type == 1)
                                || (TileMap.pathMode != 4 && selected.type == 4))) {
                            GameCanvas.showInfo(TextResources.SkillSeaOnlyMessage);
                            break;
                        } else {
                            ObjectList buttons = new ObjectList();
                            // Slot 2 is always skipped and slot 5 is kept only on touch screens.
                            // Touch labels slots 0,1,3,4,5 as 1,2,4,5,6; otherwise slots 0,1,3,4
                            // get KeyLabels or 2*slot+1, i.e. 1,3,7,9.
                            for (int slot = 0; slot < 6; slot++) {
                                if (slot != 2
                                        && (GameCanvas.touchScreen || slot != 5)) {
                                    Button button;
                                    if (GameCanvas.touchScreen) {
                                        button = new Button(TextResources.KeyPrefix + " " +
                                                (slot + 1), 4, slot, this);
                                    } else if (Scrollbar.keyLabelMode) {
                                        button = new Button(TextResources.KeyPrefix + " "
                                                + TextResources.KeyLabels[slot],
                                                4, slot, this);
                                    } else {
                                        button = new Button(TextResources.KeyPrefix + " "
                                                + ((slot << 1) + 1),
                                                4, slot, this);
                                    }

                                    buttons.add(button);
                                }
                            }

                            GameCanvas.menuControllerAlt.showItems(buttons, 2,
                                    TextResources.Shortcuts);
                            break;
                        }
                    }
                    break;
                case 4:
                    if (selected != null) {
                        Action act;
                        (act = new Action(selected.typeId,
                                (short) -1)).slot = selected.wear;
                        act.itemId = selected.itemId;
                        act.support = selected.type == 2;
                        // value is the slot index carried by the shortcut button chosen in step 3.
                        LocalPlayer.setSlot(value, act, null);
                        GameScreen.countdown = 100;
                    }
                    break;
            }

            return;
        }
    }

    public final void drawOverlay(Painter painter) {
        GameCanvas.applyCamera(painter);
        WidgetRenderer.drawBorderedBox(painter, titleX, titleY, innerWidth,
                innerHeight - padding, (byte) 0, 4);
        // From here until the second applyCamera, drawing uses content coordinates, clipped to the
        // viewport and shifted by the scroll position.
        paintFrame(painter);
        int columnX = padding;
        WidgetRenderer.drawShadowedText(painter, TextResources.ActiveSkill, columnX,
                0 + itemHeight / 2 - 2, 0);
        int rowY = 0 + itemHeight;
        if (state >= 0 && state < LocalPlayer.shopItems.size() && MenuScreen.isAnyMarked()) {
            Painter highlight = painter;
            int highlightY;
            // Row offset of the selected entry: one header above the first group, two above the
            // second, and three beyond that. E.g. itemHeight 32, primaryCount 3, totalCount 5,
            // state 4: 64 + 4*32 = 192, the top of row 6.
            if (this.state < primaryCount) highlightY = itemHeight;
            else highlightY = itemHeight + this.itemHeight;
            if (this.state >= totalCount) highlightY += this.itemHeight;
            // Four one-pixel lines in a fixed colour outline the selected row.
            highlight.setColor(-330796);
            highlight.fillRect(this.padding / 2, highlightY + this.state * this.itemHeight, 1,
                    this.itemHeight);
            highlight.fillRect(this.innerWidth - this.padding / 2 - 1,
                    highlightY + this.state * this.itemHeight, 1, this.itemHeight);
            highlight.fillRect(this.padding / 2 + 1,
                    highlightY + this.state * this.itemHeight - 1,
                    this.innerWidth - this.padding - 1, 1);
            highlight.fillRect(this.padding / 2 + 1,
                    highlightY + this.state * this.itemHeight + this.itemHeight,
                    this.innerWidth - this.padding - 1, 1);
        }
        // Two extra rows on each side absorb the header rows. E.g. target 100, itemHeight 32,
        // innerHeight 200: entries 1 to 8 are drawn.
        int firstVisible = scrollBar.target / itemHeight - 2;
        int lastVisible = (innerHeight / itemHeight + 1 + firstVisible);
        // rowY and the headers advance for every entry, even skipped ones, so the rows that are
        // drawn stay in place.
        for (int index = 0; index < LocalPlayer.shopItems.size(); index++) {
            if (index >= firstVisible && index <= lastVisible) {
                Equipment item;
                String text =
                        (item = (Equipment) LocalPlayer.shopItems.get(index)).baseName;
                // Weight -1 marks a row for an entry not yet learned; it gets a fixed icon and
                // label and cannot be selected.
                if (item.weight == (byte) ~0) {
                    WidgetRenderer.iconSheet.draw(3, columnX + itemHeight / 2,
                            rowY + itemHeight / 2, 0, 3, painter);
                    text = TextResources.NewSkill;
                } else {
                    item.draw(painter, columnX + itemHeight / 2, rowY + itemHeight / 2);
                }

                // Weight equal to Equipment.selectedIndex appends the max suffix to the name.
                if (item.weight == Equipment.selectedIndex) {
                    text = item.baseName + TextResources.MaxSuffix;
                }

                if (item.weight < 0) {
                    Fonts.smallFont.draw(painter, text,
                            columnX + itemHeight + padding,
                            rowY + padding / 2 + 1, 0);
                } else if (state == index
                        && MenuScreen.isAnyMarked()
                        && tooltip.scrolling) {
                    // A selected long name is clipped to the tooltip width and shifted by its
                    // scroll offset. paintFrame afterwards restores the viewport clip that setClip
                    // replaced.
                    painter.setClip(columnX + itemHeight + padding, rowY,
                            tooltip.maxWidth - 1, itemHeight);
                    Fonts.bodyFont.draw(painter, text,
                            columnX + itemHeight + padding
                                    - tooltip.scrollPos,
                            rowY + padding / 2 + 1, 0);
                    paintFrame(painter);
                } else {
                    Fonts.bodyFont.draw(painter, text,
                            columnX + itemHeight + padding,
                            rowY + padding / 2 + 1, 0);
                }

                if (item.weight == (byte) ~0) {
                    Fonts.hintFont.draw(painter, TextResources.LearnWithGap,
                            columnX + itemHeight + padding,
                            rowY
                                    + padding / 2 + GameCanvas.lineHeight
                                    + 1, 0);
                } else {
                    // Second line of the row: flags3 == 1 overrides the level display with a
                    // per-type label.
                    if (item.flags3 == 1) {
                        String typeText;
                        if (item.type == 1) {
                            typeText = TextResources.EvilSkillActive;
                        } else if (item.type == 3) {
                            typeText = TextResources.EvilSkillInternal;
                        } else {
                            typeText = TextResources.EvilSkillSupport;
                        }

                        Fonts.labelFont.draw(painter, typeText, columnX + itemHeight + padding, rowY + padding / 2 + GameCanvas.lineHeight + 1, 0);
                    } else if (item.type != 3 && item.type != 2) {
                        if (item.weight >= Equipment.selectedIndex) {
                            Fonts.labelFont.draw(painter, TextResources.Max, columnX + itemHeight + padding, rowY + padding / 2 + GameCanvas.lineHeight + 1, 0);
                        } else if (GameCanvas.smallScreen) {
                            Fonts.labelFont.draw(painter, TextResources.Level + ": " + item.weight + "+" + Item.formatValue(item.durability, (byte) 1), columnX + itemHeight + padding, rowY + padding / 2 + GameCanvas.lineHeight + 1, 0);
                        } else {
                            Fonts.labelFont.draw(painter,
                                    TextResources.Level + ": " + item.weight,
                                    columnX + itemHeight + padding,
                                    rowY + padding / 2 + GameCanvas.lineHeight + 1, 0);
                            GameScreen.paintBar(painter, (byte) 3, item.durability, 100, columnX + (itemHeight << 1), rowY + padding / 2 + GameCanvas.lineHeight + 1, 0, padding << 1, innerWidth / 2, 1, false, 0, false, 0);
                        }
                    } else {
                        // Types 2 and 3 show the level followed by the type name.
                        Fonts font = Fonts.labelFont;
                        StringBuffer buffer = new StringBuffer(TextResources.Level)
                                .append(": ").append(item.weight).append(" ");
                        String typeText;
                        switch (item.type) {
                            case 1:
                                typeText = TextResources.ActiveSkill;
                                break;
                            case 2:
                                typeText = TextResources.SupportSkill;
                                break;
                            case 3:
                                typeText = TextResources.InternalSkill;
                                break;
                            case 4:
                                typeText = TextResources.SeaSkill;
                                break;
                            case 6:
                                typeText = TextResources.ProfessionalSkill;
                                break;
                            default:
                                typeText = "";
                                break;
                        }

                        font.draw(painter, buffer.append(typeText).toString(),
                                columnX + itemHeight + padding,
                                rowY
                                        + padding / 2 + GameCanvas.lineHeight
                                        + 1, 0);
                    }

                    if (item.spriteRow > 0) {
                        int barHeight;
                        // Bar height is spriteRow/5 + 1 below 20, and 22 from 20 upward; e.g. 37
                        // -> 8, 100 -> 22, 120 -> 22. Values 1 to 4 give 1.
                        if ((barHeight = item.spriteRow / 5) < 20) {
                            barHeight++;
                        } else if (barHeight == 20) {
                            barHeight += 2;
                        } else {
                            barHeight = 22;
                        }

                        // Copies the lower barHeight rows of the 22-pixel overlay to a point 11
                        // pixels below the icon centre.
                        painter.drawRegion(WidgetRenderer.overlaySprite, 0, 22 - barHeight, 22,
                                barHeight, 0, columnX + itemHeight / 2,
                                rowY
                                        + itemHeight / 2 + 11,
                                33);
                    }
                }
            }

            rowY += itemHeight;
            // The second header follows the last entry of the first group and takes a row of its
            // own.
            if (index == primaryCount - 1) {
                WidgetRenderer.drawShadowedText(painter, TextResources.InternalSkill + ": " + secondaryCount + "/" + LocalPlayer.hudState, columnX, rowY + itemHeight / 2 - 6, 0);
                rowY += itemHeight;
            }

            // The last header follows the type-3 entries; entries after it are the uncounted
            // types.
            if (index == totalCount - 1) {
                WidgetRenderer.drawShadowedText(painter, TextResources.ProfessionalSkill,
                        columnX, rowY
                                + itemHeight / 2 - 6, 0);
                rowY += itemHeight;
            }
        }

        // Resets the scroll translation and clip before drawing the fixed overlay parts.
        GameCanvas.applyCamera(painter);
        if (MenuScreen.isAnyMarked()) {
            if (scrollBar.maxPosition > 0) {
                header.draw(painter);
            }

            // The detail card appears only after clearState has found the list still and the idle
            // handling has set idle.
            if (idle && selected != null) {
                boolean highlighted = false;
                if (selected.type == 1 || selected.type == 4) {
                    highlighted = true;
                }

                drawCard(painter, selected, (Effect) null, posX, posY,
                        highlighted, (Map) null, 0);
            }

            // Option buttons are hidden while any popup is open.
            if (menuButtons != null && GameCanvas.isNoPopupOpen()) {
                for (int index = 0; index <
                        menuButtons.size(); index++) {
                    Button button;
                    (button = (Button) menuButtons.get(index))
                            .draw(painter, button.x, button.y);
                }
            }

            super.drawOverlay(painter);
        }
    }

    private void paintFrame(Painter painter) {
        GameCanvas.applyCamera(painter);
        painter.setClip(titleX + 2, titleY + 1, innerWidth - 4,
                innerHeight - 1 - padding - 1);
        painter.translate(titleX, titleY);
        painter.translate(0, -scrollBar.target);
    }

    public final void clearState() {
        // Called every frame: it advances the scroller and treats an unchanged, undragged position
        // as rest, which lets the idle card appear; any movement cancels idle.
        int previous = scrollBar.target;
        scrollBar.update();
        header.updateScroll(scrollBar.target, scrollBar.maxPosition);
        if (scrollBar.target == previous && !scrollBar.dragging) {
            if (selected != null) {
                handleIdle();
            }
        } else {
            idle = false;
        }

        tooltip.updateScroll();
    }

    public final void activateSlot() {
        int moved = 0;
        // Direction 1 moves the selection up and direction 3 moves it down. Keys are cleared so a
        // held key moves one row per press.
        if (GameCanvas.isDirectionHeld(1)) {
            state--;
            GameCanvas.clearDirectionKeys(1);
            moved = 1;
        } else if (GameCanvas.isDirectionHeld(3)) {
            state++;
            GameCanvas.clearDirectionKeys(3);
            moved = 1;
        }

        // Directions 0 and 2 only reset the menu's selected value.
        if (GameCanvas.isDirectionHeld(0) || GameCanvas.isDirectionHeld(2)) {
            MenuScreen.setSelectedValue((byte) 0);
            GameCanvas.clearDirectionKeys(0);
            GameCanvas.clearDirectionKeys(2);
        }

        if (moved != 0) {
            state = WidgetRenderer.clampIndex(
                    state, LocalPlayer.shopItems.size() - 1, false);
            if (state >= 0) {
                if (GameCanvas.canUseTouch()) {
                    // Centres the new row in the viewport, allowing for the header rows. E.g.
                    // state 4, itemHeight 32, innerHeight 200, primaryCount 3, totalCount 5: 6*32
                    // - 100 + 32 = 124.
                    int scrollTarget =
                            (state + 2) * itemHeight - innerHeight / 2;
                    if (state >= primaryCount) {
                        scrollTarget += itemHeight;
                    }

                    if (state >= totalCount) {
                        scrollTarget += itemHeight;
                    }

                    scrollBar.setPosition(scrollTarget);
                }

                selectCurrent();
                idle = false;
            } else {
                // A negative state after clamping drops the selection.
                selected = null;
            }
        }

        super.activateSlot();
        handleMenuKeys();
    }

    public final void handleSlotClicks() {
        scrollBar.updateDrag();
        if (GameCanvas.pointerMoved
                && LocalPlayer.shopItems.size() > 0
                && GameCanvas.isPointerIn(titleX, titleY, innerWidth, innerHeight)) {
            int row;
            // Row under the pointer in content coordinates. Rows 0, primaryCount+1 and
            // totalCount+2 are headers and select nothing.
            if ((row =
                    (GameCanvas.pointerY - titleY + scrollBar.target)
                            / itemHeight) != 0
                    && row != primaryCount + 1
                    && row != totalCount + 2) {
                // skip the group header rows above the touched row
                if (row > totalCount + 2) {
                    row -= 3;
                } else if (row > primaryCount) {
                    row -= 2;
                } else {
                    row--;
                }

                // Touching the current row or a row past the last entry changes nothing.
                if (row != state && row >= 0 && row < LocalPlayer.shopItems.size()) {
                    state = row;
                    selectCurrent();
                }
            }

            // The move is consumed, so each pointer move is handled once.
            GameCanvas.pointerMoved = false;
        }

        if (menuButtons != null) {
            for (int index = 0; index < menuButtons.size(); index++) {
                ((Button) menuButtons.get(index)).updateMouse();
            }
        }

        super.handleSlotClicks();
    }

    private void selectCurrent() {
        if (state >= 0 && state < LocalPlayer.shopItems.size()) {
            Equipment item;
            // Unlearned rows (weight -1) clear the selection, so no options or card are shown for
            // them.
            if ((item = (Equipment) LocalPlayer.shopItems.get(state)).weight == (byte) ~0) {
                selected = null;
                return;
            }

            // Reselecting the same entry does nothing, so its name scroll is not restarted.
            if (selected == null || selected != item) {
                selected = item;
                if (selected != null) {
                    setMenuButtons(selected.getOptions());
                }

                tooltip.startScroll(item.baseName, Fonts.scrollFont);
            }
        }
    }

    public final void onIdleEnd() {
        if (selected.weight == (byte) ~0) {
            return;
        }

        if (selected != null) {
            selected.describe(selected.width);
        }

        // Places the card 1 + 2*padding below the top of the selected row on screen, using the
        // same header offsets as the highlight. E.g. row top 192, target 124, padding 4: titleY +
        // 77.
        placeAt(selected, titleX + InfoPanel.cardOffsetX,
                titleY
                        + (state + 1) * itemHeight
                        + (state >= primaryCount ? itemHeight : 0)
                        + (state >= totalCount ? itemHeight : 0)
                        - scrollBar.target + 1 + (padding << 1));
    }

    private void setMenuButtons(ObjectList buttons) {
        // Soft-key buttons and the current list are cleared first, so passing null leaves no
        // options.
        secondButton = null;
        firstButton = null;
        menuButtons.removeAll();
        if (buttons == null) {
            return;
        }

        // On touch screens the given list becomes menuButtons itself, and each button is placed as
        // a tab. The first two are also kept as the alternate first and second buttons.
        if (GameCanvas.touchScreen) {
            menuButtons = buttons;
            for (int index = 0; index < menuButtons.size(); index++) {
                Button button =
                        WidgetRenderer.positionTab((Button) menuButtons.get(index), index);
                if (index == 0) {
                    firstButtonAlt = button;
                }

                if (index == 1) {
                    secondButtonAlt = button;
                }
            }
        } else {
            // Without touch, only the first two options are used, as the first and second buttons;
            // menuButtons stays empty.
            for (int index = 0; index < buttons.size(); index++) {
                Button button = (Button) buttons.get(index);
                if (index == 0) {
                    firstButton = button;
                }

                if (index == 1) {
                    secondButton = button;
                }
            }
        }
    }

    /**
     * Clears the shared back button and all three group counters.
     */
    public static void clearStatics() {
        backButton = null;
        primaryCount = 0;
        totalCount = 0;
        secondaryCount = 0;
    }
}
