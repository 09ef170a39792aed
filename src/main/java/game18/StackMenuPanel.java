/*
 * Shows the hero's skill entries from HeroUnit.traps as a scrolling list split into groups under
 * header rows, and lets the player add points to a skill or bind it to a shortcut slot. activate
 * counts the groups into the static notAvail, max and readyCount fields. draw, tap hit-testing,
 * key scrolling and card placement all add one row of spare for each header passed, using those
 * counts. Selection moves by keys in activateSelected or by taps in updateWidgets, and both go
 * through selectCurrent, which rebuilds the action buttons and restarts the name ticker. Button
 * presses come back as commands to onDrag, which opens the point dialog or the slot menu and sends
 * the result through OutgoingPackets or HeroUnit.applyOrderSlot.
 */
package game18;

public final class StackMenuPanel extends InfoPanel {

    /**
     * Shortcut button made in the constructor with command 3, which opens the slot menu in onDrag;
     * clears sets it back to null.
     */
    public static Button tooltip;

    /**
     * Action buttons drawn and polled on pointer devices; setButtons may replace it with the list
     * it is given.
     */
    private ObjectList buttons;

    /**
     * Entry that the buttons, the card and the commands act on; null when nothing is focused or
     * the focused entry is a placeholder with level -1.
     */
    private Building selected;

    /**
     * Choice dialog opened by command 0, kept so that command 1 can read its input field.
     */
    private ChoiceDialog dialog;

    /**
     * Scroll bar to the right of the list; onReset moves its thumb to follow scroll.
     */
    private ScrollBar cursor;

    /**
     * Its target is the list's vertical scroll offset in pixels, used by drawing, tap hit-testing
     * and card placement.
     */
    private DragScroller scroll;

    /**
     * Ticker for the focused entry's name; while it is active, draw shifts the name left by its
     * offset.
     */
    private TextScroller hint;

    /**
     * Count of entries of types 1, 2, 3 and 4, so the profession header follows index max - 1.
     */
    private static int max;

    /**
     * Count of entries of types 1, 2 and 4, so the inner-skill header follows index notAvail - 1.
     */
    private static int notAvail;

    /**
     * Type 3 entries with level at least 0 and tier6 of 0, shown in the inner header against
     * HeroUnit.gridX.
     */
    public static int readyCount;

    {
        buttons = new ObjectList();
        // Starts with width 0; the constructor replaces it once the row sizes are known.
        hint = new TextScroller(0);
        cursor = new ScrollBar();
    }

    static {
        Static.regClass(86);
        initStatics();
    }

    public static void initStatics() {
        Class229.add(43);
        resetCounts();
    }

    public static void resetCounts() {
        // Only notAvail is reset here; max and readyCount keep their values until activate or
        // clears runs.
        notAvail = 0;
    }

    public StackMenuPanel(final String label) {
        this.label = label;
        new Button(UiText.addPointsButton, 0, this);
        tooltip = new Button(UiText.shortcutsLabel, 3, this);
        scroll = new DragScroller();
        kind = 3;
        // spare is the row height in pixels, taller in compact mode; every row, header and offset
        // in the panel is a multiple of it.
        spare = 32;
        if (compact) {
            spare = 36;
        }
        // Text width left after the icon column of one row, two scroll steps of padding and 3
        // pixels.
        hint = new TextScroller(innerWidth - (spare + (scrollStep << 1) + 3));
    }

    public final void activate() {
        selected = null;
        // Maximum scroll is the entries plus the title and two header rows, (size + 3) rows of
        // spare, minus the visible height, plus padding. Example: 10 entries, spare 32,
        // innerHeight 200 and scrollStep 4 give 352 - 200 + 12 + 64 = 228.
        final int contentHeight = (HeroUnit.traps.size() + 1) * spare - innerHeight + scrollStep * 3 + (spare << 1);
        scroll = new DragScroller(titleX, contentY, innerWidth, innerHeight, contentHeight, true);
        cursor.setBounds(titleX + innerWidth + scrollStep, contentY + scrollStep / 2, innerHeight - (scrollStep << 1));

        // The groups are recounted each time the panel opens. Header placement needs traps ordered
        // with types 1, 2 and 4 first, then type 3, then the rest.
        notAvail = 0;
        max = 0;
        readyCount = 0;
        for (int i = 0; i < HeroUnit.traps.size(); i++) {
            final Building building;
            if ((building = (Building) HeroUnit.traps.get(i)).type == 1 || building.type == 4 || building.type == 2) {
                ++notAvail;
            } else if (building.type == 3) {
                if (building.level >= 0 && building.tier6 == 0) {
                    ++readyCount;
                }
            } else {
                // Other types join neither count, so they sit after the profession header.
                continue;
            }
            ++max;
        }
        idle = false;
        // Without keys nothing is focused and no buttons exist until a tap selects a row.
        if (!MainCanvas.keyboardAvailable()) {
            focusIndex = -1;
            setButtons(null);
            return;
        }
        focusIndex = 0;
        selectCurrent();
    }

    /**
     * Dispatches button commands: 0 asks for points, 1 sends them, 2 is the single-point confirm,
     * 3 opens the shortcut slot menu and 4 binds the selection to slot arg.
     */
    public final void onDrag(final int command, final int arg) {
        switch (command) {

            case 0:
                if (selected == null) {
                    break;
                }
                // When the cost at this skill's minLevel reaches Building.remaining, no points are
                // asked for; the message is shown and the buttons are rebuilt from the entry's
                // effects.
                if (HeroUnit.costs[selected.minLevel] >= Building.remaining) {
                    MainCanvas.showMessage(UiText.skillMaxMessage);
                    setButtons(selected.getEffects());
                    break;
                }
                // With more than one point to spend, a dialog asks for the amount and its button
                // returns command 1 with arg 0. With exactly one, command 2 asks for a plain
                // confirm. With none, nothing happens.
                if (HeroUnit.spawnRange > 1) {
                    dialog = MainCanvas.showChoice(UiText.addPointsPrompt,
                            new Button(UiText.addPointsLabel, 1, 0, this),
                            UiText.addPointsButton);
                    MainCanvas.dialog = dialog;
                    break;
                }
                if (HeroUnit.spawnRange == 1) {
                    onDrag(2, 0);
                    break;
                }
                break;

            case 1:
                if (selected == null) {
                    break;
                }
                if (arg == 0) {
                    // amount typed into the dialog, 1 when missing or invalid
                    int amount;
                    try {
                        // Zero is kept as typed. Values above 32767, which the cast to short below
                        // would wrap, are invalid too.
                        if ((amount = Integer.parseInt(dialog.inputField.getText())) < 0 || amount > Short.MAX_VALUE) {
                            amount = 1;
                        }
                    } catch (Exception ex) {
                        amount = 1;
                    }
                    // The server gets the skill's minLevel and the amount as two shorts, then
                    // MainCanvas.closeAll runs.
                    OutgoingPackets.getInstance().sendTwoShorts(selected.minLevel, (short) amount);
                    MainCanvas.closeAll();
                    break;
                }
                // Any other arg comes from the single-point confirm, which always sends one point.
                OutgoingPackets.getInstance().sendTwoShorts(selected.minLevel, (short) 1);
                MainCanvas.closeAll();
                break;

            case 2:
                MainCanvas.showPopupWithButton(UiText.addOnePointMessage, new Button(UiText.addPointsButton, 1, 1, this), true);
                break;

            case 3:
                // Shortcuts are offered only for a learned skill, with level above 0.
                if (selected == null || selected.level <= 0) {
                    break;
                }
                // Type 1 is refused in path mode 4, and type 4 in every other mode.
                if (selected != null && ((TileMap.pathMode == 4 && selected.type == 1) || (TileMap.pathMode != 4 && selected.type == 4))) {
                    MainCanvas.showMessage(UiText.seaOnlySkillMessage);
                    break;
                }
                // Slot buttons carry command 4 with the slot index as arg. Slot 2 is never
                // offered, and slot 5 only on pointer devices. Without pointer events or key
                // bindings the label is 2i + 1, so slots 0, 1, 3 and 4 show 1, 3, 7 and 9.
                final ObjectList list = new ObjectList();
                for (int i = 0; i < 6; ++i) {
                    if (i != 2 && (MainCanvas.hasPointerEvents || i != 5)) {
                        Button slotButton;
                        if (MainCanvas.hasPointerEvents) {
                            slotButton = new Button(new StringBuffer(String.valueOf(UiText.keyPrefix)).append(" ").append(i + 1).toString(), 4, i, this);
                        } else if (Flags.keyBindingsEnabled) {
                            slotButton = new Button(new StringBuffer(String.valueOf(UiText.keyPrefix)).append(" ").append(UiText.keyBindings[i]).toString(), 4, i, this);
                        } else {
                            slotButton = new Button(new StringBuffer(String.valueOf(UiText.keyPrefix)).append(" ").append((i << 1) + 1).toString(), 4, i, this);
                        }
                        list.add(slotButton);
                    }
                }
                MainCanvas.secondaryListMenu.openMenu(list, 2, UiText.shortcutsLabel);
                break;

            case 4:
                if (selected == null) {
                    break;
                }
                // The order takes the entry's code with -1, minLevel as buildingId and level as
                // ownerId; type 2 marks it special.
                final Action order = new Action(selected.code, (short) -1);
                order.buildingId = selected.minLevel;
                order.ownerId = selected.level;
                order.isSpecial = (selected.type == 2);
                HeroUnit.applyOrderSlot(arg, order, null);
                MapScreen.waitTimer = 100;
                break;
        }
    }

    /**
     * Draws the rows in list coordinates through paintFrame's clip and scroll translation, then
     * resets to the screen for the scroll bar, idle card and buttons.
     */
    public final void draw(final Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        PanelRenderer.drawFramedBox(canvas, titleX, contentY, innerWidth, innerHeight - scrollStep, (byte) 0, 4);
        paintFrame(canvas);
        int left = scrollStep;
        // Row 0 is the title header.
        PanelRenderer.drawTextShadowed(canvas, UiText.activeSkillLabel, left, 0 + spare / 2 - 2, 0);
        // offsetX is the running y of the current row in list coordinates, starting below the
        // title row.
        int offsetX = 0 + spare;
        if (focusIndex >= 0 && focusIndex < HeroUnit.traps.size() && Screen.isSlotSelected()) {
            // group header rows shift the highlighted row down
            int offsetY = spare;
            if (this.focusIndex >= notAvail) {
                offsetY += this.spare;
            }
            if (this.focusIndex >= max) {
                offsetY += this.spare;
            }
            // Four one-pixel lines frame the focused row.
            canvas.setColor(-330796);
            canvas.fillRect(this.scrollStep / 2, offsetY + this.focusIndex * this.spare, 1, this.spare);
            canvas.fillRect(this.innerWidth - this.scrollStep / 2 - 1, offsetY + this.focusIndex * this.spare, 1, this.spare);
            canvas.fillRect(this.scrollStep / 2 + 1, offsetY + this.focusIndex * this.spare - 1, this.innerWidth - this.scrollStep - 1, 1);
            canvas.fillRect(this.scrollStep / 2 + 1, offsetY + this.focusIndex * this.spare + this.spare, this.innerWidth - this.scrollStep - 1, 1);
        }
        // The culling window starts three rows early, as the title and two header rows push entries
        // down. Example: target 96, spare 32, innerHeight 200 draws entries 0 through 8.
        final int firstRow = scroll.target / spare - 3;
        final int lastRow = innerHeight / spare + 2 + firstRow;
        final String innerHeader = new StringBuffer(String.valueOf(UiText.innerSkillLabel)).append(": ").append(StackMenuPanel.readyCount).append("/").append(HeroUnit.gridX).toString();
        if (notAvail == 0) {
            PanelRenderer.drawTextShadowed(canvas, innerHeader, left, offsetX + spare / 2 - 6, 0);
            offsetX += spare;
        }
        // A max of 0 means both leading groups are empty, so this header also goes straight under
        // the previous one.
        if (StackMenuPanel.max == 0) {
            PanelRenderer.drawTextShadowed(canvas, UiText.professionSkillLabel, left, offsetX + spare / 2 - 6, 0);
            offsetX += spare;
        }
        // Rows outside firstRow to lastRow are not drawn but still advance offsetX, so later rows
        // and headers keep their positions.
        for (int i = 0; i < HeroUnit.traps.size(); ++i) {
            if (i >= firstRow && i <= lastRow) {
                final Building building = (Building) HeroUnit.traps.get(i);
                String s = building.baseName;
                // Level -1 marks a placeholder, which gets a stock icon, the new-skill label and a
                // hint line instead of the entry's own preview and level.
                if (building.level == -1) {
                    PanelRenderer.textureSlot69.drawFrame(3, left + spare / 2, offsetX + spare / 2, 0, 3, canvas);
                    s = UiText.newSkillLabel;
                } else {
                    building.drawPreview(canvas, left + spare / 2, offsetX + spare / 2);
                }
                if (building.level == Building.remaining) {
                    s = new StringBuffer(String.valueOf(building.baseName)).append(UiText.maxLabel).toString();
                }
                if (building.level < 0) {
                    Fonts.textFont.drawText(canvas, s, left + spare + scrollStep, offsetX + scrollStep / 2 + 1, 0);
                } else if (focusIndex == i && Screen.isSlotSelected() && hint.active) {
                    canvas.setClip(left + spare + scrollStep, offsetX, hint.maxWidth - 1, spare);
                    Fonts.textFont.drawText(canvas, s, left + spare + scrollStep - hint.offset, offsetX + scrollStep / 2 + 1, 0);
                    paintFrame(canvas);
                } else {
                    Fonts.textFont.drawText(canvas, s, left + spare + scrollStep, offsetX + scrollStep / 2 + 1, 0);
                }
                if (building.level == -1) {
                    Fonts.titleFont.drawText(canvas, UiText.meetGapMessage, left + spare + scrollStep, offsetX + scrollStep / 2 + MainCanvas.lineHeight + 1, 0);
                } else {
                    // The second line takes the first match. tier6 of 1 gives the demon label for
                    // the type, and types 3 and 2 give the level with the group name. A level at
                    // or past Building.remaining gives the max label. Otherwise the level is shown
                    // with speed, as text on small screens or as a bar out of 100.
                    if (building.tier6 == 1) {
                        if (building.type == 1) {
                            s = UiText.demonActiveSkillLabel;
                        } else if (building.type == 3) {
                            s = UiText.demonInnerSkillLabel;
                        } else {
                            s = UiText.demonSupportSkillLabel;
                        }
                        Fonts.labelFont.drawText(canvas, s, left + spare + scrollStep, offsetX + scrollStep / 2 + MainCanvas.lineHeight + 1, 0);
                    } else if (building.type == 3 || building.type == 2) {
                        Fonts.labelFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.levelLabel)).append(": ").append(building.level).append(" ").append((building.type == 1) ? UiText.activeSkillLabel : ((building.type == 3) ? UiText.innerSkillLabel : ((building.type == 2) ? UiText.supportSkillLabel : ((building.type == 6) ? UiText.professionSkillLabel : ((building.type == 4) ? UiText.seaSkillLabel : ""))))).toString(), left + spare + scrollStep, offsetX + scrollStep / 2 + MainCanvas.lineHeight + 1, 0);
                    } else if (building.level >= Building.remaining) {
                        Fonts.labelFont.drawText(canvas, UiText.maxLevelLabel, left + spare + scrollStep, offsetX + scrollStep / 2 + MainCanvas.lineHeight + 1, 0);
                    } else if (MainCanvas.smallScreen) {
                        Fonts.labelFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.levelLabel)).append(": ").append(building.level).append("+").append(Item.formatValue(building.speed, (byte) 1)).toString(), left + spare + scrollStep, offsetX + scrollStep / 2 + MainCanvas.lineHeight + 1, 0);
                    } else {
                        Fonts.labelFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.levelLabel)).append(": ").append(building.level).toString(), left + spare + scrollStep, offsetX + scrollStep / 2 + MainCanvas.lineHeight + 1, 0);
                        MapScreen.drawItemBar(canvas, (byte) 3, building.speed, 100, left + (spare << 1),
                                offsetX + scrollStep / 2 + MainCanvas.lineHeight + 1, 0, scrollStep << 1, innerWidth / 2, 1, false,
                                0, false, 0);
                    }
                    if (building.tier > 0) {
                        int barHeight;
                        // Tier sets how much of a 22-pixel icon is drawn: tier / 5 + 1 below tier
                        // 100, then all 22 rows. Example: tier 37 gives 7 + 1 = 8, so the bottom 8
                        // rows are drawn from source y 14.
                        if ((barHeight = building.tier / 5) < 20) {
                            ++barHeight;
                        } else if (barHeight == 20) {
                            barHeight += 2;
                        } else {
                            barHeight = 22;
                        }
                        canvas.drawRegion(PanelRenderer.iconSprite47, 0, 22 - barHeight, 22, barHeight, 0, left + spare / 2, offsetX + spare / 2 + 11, 33);
                    }
                }
            }
            offsetX += spare;
            // A header is emitted right after the last entry of each group. Headers following an
            // empty leading group are drawn before the loop.
            if (i == notAvail - 1) {
                PanelRenderer.drawTextShadowed(canvas, innerHeader, left, offsetX + spare / 2 - 6, 0);
                offsetX += spare;
            }
            if (i == StackMenuPanel.max - 1) {
                PanelRenderer.drawTextShadowed(canvas, UiText.professionSkillLabel, left, offsetX + spare / 2 - 6, 0);
                offsetX += spare;
            }
        }
        // Clip and translation return to the screen before the widgets outside the list are drawn.
        MainCanvas.resetClipToScreen(canvas);
        if (Screen.isSlotSelected()) {
            if (scroll.maxValue > 0) {
                cursor.draw(canvas);
            }
            // The card shows only while idle is set, which onReset clears whenever the list
            // scrolls.
            if (idle && selected != null) {
                boolean highlight = false;
                if (selected.type == 1 || selected.type == 4) {
                    highlight = true;
                }
                drawCard(canvas, selected, null, menuX, menuY, highlight, null, 0);
            }
            if (buttons != null && MainCanvas.noPopupOpen()) {
                for (int j = 0; j < buttons.size(); ++j) {
                    final Button button;
                    (button = (Button) buttons.get(j)).draw(canvas, button.posX, button.posY);
                }
            }
            super.draw(canvas);
        }
    }

    /**
     * Clips to the list area inside its frame and moves the origin to the list's top left, shifted
     * up by the scroll offset, so rows are drawn at list coordinates.
     */
    private void paintFrame(final Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        canvas.setClip(titleX + 2, contentY + 1, innerWidth - 4, innerHeight - 1 - scrollStep - 1);
        canvas.translate(titleX, contentY);
        canvas.translate(0, -scroll.target);
    }

    /**
     * Settles the scroller and syncs the bar thumb. Only a still list with a selection advances
     * the idle tick; any scroll change or drag clears idle so the card hides.
     */
    public final void onReset() {
        final int target = scroll.target;
        scroll.settle();
        cursor.updateThumb(scroll.target, scroll.maxValue);
        if (scroll.target == target && !scroll.dragging) {
            if (selected != null) {
                tickIdle();
            }
        } else {
            idle = false;
        }
        hint.update();
    }

    /**
     * Actions 1 and 3 move the focus up or down one row, and actions 0 or 2 set Screen's slot to
     * 0. Each handled action is released so that it acts only once.
     */
    public final void activateSelected() {
        boolean moved = false;
        if (MainCanvas.isActionHeld(1)) {
            --focusIndex;
            MainCanvas.releaseAction(1);
            moved = true;
        } else if (MainCanvas.isActionHeld(3)) {
            ++focusIndex;
            MainCanvas.releaseAction(3);
            moved = true;
        }
        if (MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(2)) {
            Screen.setSlot((byte) 0);
            MainCanvas.releaseAction(0);
            MainCanvas.releaseAction(2);
        }
        if (moved) {
            focusIndex = PanelRenderer.clamp(focusIndex, HeroUnit.traps.size() - 1, false);
            if (focusIndex >= 0) {
                if (MainCanvas.keyboardAvailable()) {
                    // Scrolls the focused row toward mid-view, adding a row for each header
                    // passed. Example: focus 5, spare 32, innerHeight 200, notAvail 3 and max 6
                    // give 7 * 32 - 100 + 32 = 156.
                    int scrollTo = (focusIndex + 2) * spare - innerHeight / 2;
                    if (focusIndex >= notAvail) {
                        scrollTo += spare;
                    }
                    if (focusIndex >= max) {
                        scrollTo += spare;
                    }
                    scroll.setValue(scrollTo);
                }
                selectCurrent();
                idle = false;
            } else {
                // A negative focus after clamping drops the selection.
                selected = null;
            }
        }
        super.activateSelected();
        activateKeyed();
    }

    public final void updateWidgets() {
        scroll.trackDragPrimary();
        if (MainCanvas.pointerTapped && HeroUnit.traps.size() > 0
                && MainCanvas.isPointerIn(titleX, contentY, innerWidth, innerHeight)) {
            // rows 0, notAvail + 1 and max + 2 are group headers
            int row;
            // Example: with notAvail 2 and max 5 the headers sit at rows 0, 3 and 7, so row 5 maps
            // to entry 3 and row 8 to entry 5.
            if ((row = (MainCanvas.pointerY - contentY + scroll.target) / spare) != 0 && row != notAvail + 1
                    && row != max + 2) {
                if (row > max + 1) {
                    row -= 3;
                } else if (row > notAvail) {
                    row -= 2;
                } else {
                    row--;
                }
                // Out-of-range rows and taps on the already focused row change nothing.
                if (row != focusIndex && row >= 0 && row < HeroUnit.traps.size()) {
                    focusIndex = row;
                    selectCurrent();
                }
            }
            // The tap is consumed even when it lands on a header.
            MainCanvas.pointerTapped = false;
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                ((Button) buttons.get(i)).handleInput();
            }
        }
        super.updateWidgets();
    }

    /**
     * Placeholders clear the selection. Buttons and the name ticker are rebuilt only when the
     * entry changes, so repeated calls keep the ticker's position.
     */
    private void selectCurrent() {
        if (focusIndex < 0 || focusIndex >= HeroUnit.traps.size()) {
            return;
        }
        final Building building;
        if ((building = (Building) HeroUnit.traps.get(focusIndex)).level == -1) {
            selected = null;
            return;
        }
        if (selected == null || selected != building) {
            selected = building;
            if (selected != null) {
                setButtons(selected.getEffects());
            }
            hint.start(building.baseName, Fonts.textFont);
        }
    }

    /**
     * Places the detail card beside the focused row, turning its list position into a screen y
     * with the same header offsets that draw uses.
     */
    public final void onIdleTimeout() {
        if (selected.level == -1) {
            return;
        }
        if (selected != null) {
            selected.addInfoLines(selected.width);
        }
        int rowY = contentY + (focusIndex + 1) * spare - scroll.target + 1 + (scrollStep << 1);
        if (focusIndex >= notAvail) {
            rowY += spare;
        }
        if (focusIndex >= max) {
            rowY += spare;
        }
        placeNear(selected, titleX + InfoPanel.panelWidth22, rowY);
    }

    /**
     * Clears the side widgets and the buttons, then lays out the new ones; a null list leaves no
     * buttons at all.
     */
    private void setButtons(final ObjectList list) {
        rightWidget = null;
        leftWidget = null;
        buttons.clear();
        if (list == null) {
            return;
        }
        if (MainCanvas.hasPointerEvents) {
            // buttons now refers to the list passed in, so the next call's clear() empties that
            // same list object.
            buttons = list;
            for (int i = 0; i < buttons.size(); ++i) {
                final Button layoutButton;
                final Button currentButton;
                // positionWidget places each button by its index; the first two are also set as
                // lowerAltWidget and lowerWidget.
                currentButton = (layoutButton = PanelRenderer.positionWidget((Button) buttons.get(i), i));
                if (i == 0) {
                    lowerAltWidget = currentButton;
                }
                if (i == 1) {
                    lowerWidget = layoutButton;
                }
            }
        } else {
            // Keyboard devices keep buttons empty. The first two entries become leftWidget and
            // rightWidget, and any further entries are ignored.
            for (int j = 0; j < list.size(); ++j) {
                final Button currentButton;
                currentButton = (Button) list.get(j);
                if (j == 0) {
                    leftWidget = currentButton;
                }
                if (j == 1) {
                    rightWidget = currentButton;
                }
            }
        }
    }

    /**
     * Drops the static button and the group counts; the next activate recounts them.
     */
    public static void clears() {
        tooltip = null;
        notAvail = 0;
        max = 0;
        readyCount = 0;
    }
}
