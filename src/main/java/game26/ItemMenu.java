/*
 * Shows the player's inventory as a scrollable list of Equipment rows in three sections, each
 * under a header row, and lets the player use an item or assign it to a slot. open() counts the
 * section sizes into static fields, and render, keyboard movement and pointer hits all use those
 * counts to turn a list index into a row position and back. Selecting a row sets currentTarget and
 * its action buttons. onRelease then runs the chosen action, sending an amount, confirming or
 * building a slot request.
 */
package game26;

public final class ItemMenu extends GameScreen {

    /**
     * Static, so each new ItemMenu replaces it; it holds the action-3 button, which opens the
     * slot-assignment menu in onRelease.
     */
    public static ActionButton backButton;
    /**
     * The selected item, or null when nothing is selected or the selected row is an empty slot
     * (buyPrice -1).
     */
    private Equipment currentTarget;
    private PromptDialog inputDialog;
    /**
     * In pointer mode this becomes the selected item's action list; in key mode it stays empty.
     */
    private ObjectList options = new ObjectList();
    private Scroller2 scroller;
    private ScrollingText tooltip = new ScrollingText(0);
    /**
     * Scroll indicator beside the list, drawn only when the list can scroll.
     */
    private ProgressBar uiPanel = new ProgressBar();
    /**
     * Items of kind 1, 2 or 4. Sections and headers are placed by index, so equippedCount is the
     * index of the first row of the second section.
     */
    private static int equippedCount;
    /**
     * Items of kind 1, 2, 3 or 4. Rows from this index on fall under the third header.
     */
    private static int visibleCount;
    /**
     * Counts only kind-3 items with buyPrice >= 0 and flags9 == 0; the second header shows it
     * against Player.gold.
     */
    public static int usableCount;

    /**
     * Clears only equippedCount; open() and clears() reset all three counts.
     */
    public static void resetCounts() {
        equippedCount = 0;
    }

    public static void initClassState() {
        Loader.getContext(43);
        resetCounts();
    }

    /**
     * The first button (action 0, use) is not stored; it reaches onRelease through its listener.
     * gapX is the row height: 32, or 36 on large screens.
     */
    public ItemMenu(String title) {
        name = title;
        new ActionButton(Strings.useLabel, 0, this);
        backButton = new ActionButton(Strings.assignTitle, 3, this);
        scroller = new Scroller2();
        kind = 3;
        gapX = 32;
        if (largeScreen) {
            gapX = 36;
        }
        // Leaves room for the icon column, two margins and 3 pixels, so the item name can scroll
        // inside the remaining width.
        tooltip = new ScrollingText(innerWidth - (gapX + (rowCount << 1) + 3));
    }

    /**
     * Recomputes the list extent and section counts from Player.inventory. It must run before
     * render or input, because they all depend on these counts.
     */
    public final void open() {
        currentTarget = null;
        // One row per item plus the top header, then two more header rows and a margin, minus the
        // visible height. With 10 items, gapX 32, innerHeight 200 and rowCount 8: 11*32 - 200 + 24
        // + 64 = 240.
        int contentHeight = (Player.inventory.size() + 1) * gapX - innerHeight + rowCount * 3 + (gapX << 1);
        scroller = new Scroller2(startX, startY, innerWidth, innerHeight, contentHeight, true);
        uiPanel.setBounds(startX + innerWidth + rowCount, startY + rowCount / 2, innerHeight - (rowCount << 1));
        equippedCount = 0;
        visibleCount = 0;
        usableCount = 0;
        // Items of other kinds add to no count, so they are listed after visibleCount in the last
        // section.
        for (int i = 0; i < Player.inventory.size(); i++) {
            Equipment item;
            if ((item = (Equipment) Player.inventory.get(i)).kind == 1
                    || item.kind == 4 || item.kind == 2) {
                equippedCount++;
            } else if (item.kind == 3) {
                if (item.buyPrice >= 0 && item.flags9 == 0) {
                    usableCount++;
                }
            } else {
                continue;
            }
            visibleCount++;
        }
        // Hides the detail card until onReady runs again.
        ready = false;
        // A focused list starts on row 0. Otherwise nothing is selected and the option buttons are
        // cleared.
        if (PirateGame.isListFocused()) {
            status = 0;
            selectCurrent();
        } else {
            status = -1;
            setOptions(null);
        }
    }

    /**
     * Handles button actions: 0 use, 1 send amount, 2 confirm a single use, 3 open slot menu, 4
     * assign to slot. The loop lets case 0 switch into case 2 with continue instead of returning.
     */
    public final void onRelease(int action, int param) {
        while (true) {
            switch (action) {
                case 0:
                    if (currentTarget == null) {
                        return;
                    }
                    // When the buffer entry for this item's level has reached the cap, only a
                    // message is shown and the item's actions are reloaded.
                    if (Player.keyBuffer[currentTarget.level] >= Equipment.pendingCount) {
                        PirateGame.showMessage(Strings.limitReached);
                        options = currentTarget.getActions();
                        return;
                    }
                    // More than one unit available opens an amount prompt whose OK button comes
                    // back as action 1 with param 0.
                    if (Player.unusedA > 1) {
                        inputDialog = PirateGame.showPrompt(Strings.amountPrompt,
                                new ActionButton(Strings.okLabel, 1, 0, this),
                                Strings.useLabel);
                        PirateGame.overlayDialog = inputDialog;
                        return;
                    }
                    if (Player.unusedA == 1) {
                        // a single unit needs no amount prompt, only a confirmation
                        param = 0;
                        action = 2;
                        continue;
                    }
                    // With zero or fewer units nothing happens.
                    return;
                case 1:
                    if (currentTarget == null) {
                        return;
                    }
                    // param 0 comes from the amount prompt. The confirm button from case 2 passes
                    // param 1, so a single use always sends 1.
                    if (param == 0) {
                        int points;
                        try {
                            points = Integer.parseInt(inputDialog.inputField.getText());
                            // Negative or unparsable input becomes 1, while 0 is sent as 0. The
                            // short cast wraps large numbers, for example 40000 becomes -25536.
                            if (points < 0) {
                                points = 1;
                            }
                        } catch (Exception caughtException) {
                            points = 1;
                        }
                        PacketSender2.getInstance().sendShortPair(currentTarget.level, (short) points);
                    } else {
                        PacketSender2.getInstance().sendShortPair(currentTarget.level, (short) 1);
                    }
                    // Every dialog is closed after the request, including the prompt stored in
                    // overlayDialog.
                    PirateGame.closeAllDialogs();
                    return;
                case 2:
                    PirateGame.showConfirm(Strings.useConfirm, new ActionButton(Strings.useLabel, 1, 1, this), true);
                    return;
                case 3:
                    // Only items with a positive price can be assigned.
                    if (currentTarget == null || currentTarget.buyPrice <= 0) {
                        return;
                    }
                    // With WorldMap.modeB 4, kind-1 items are refused; in any other mode, kind-4
                    // items are refused.
                    if (currentTarget != null && (WorldMap.modeB == 4 && currentTarget.kind == 1 ||
                            WorldMap.modeB != 4 && currentTarget.kind == 4)) {
                        PirateGame.showMessage(Strings.notUsableHere);
                        return;
                    }
                    ObjectList actions = new ObjectList();
                    // Index 2 is never offered, and index 5 only with pointer input. That gives
                    // five buttons with a pointer (0,1,3,4,5) and four without (0,1,3,4); each
                    // sends action 4 with its index as param.
                    for (int i = 0; i < 6; i++) {
                        ActionButton option;
                        if (i != 2 && (PirateGame.hasPointerEvents || i != 5)) {
                            // Pointer labels count 1 to 6. Without hotkey names, keys are labelled
                            // (i<<1)+1, so indexes 0,1,3,4 show as 1,3,7,9.
                            if (PirateGame.hasPointerEvents) {
                                option = new ActionButton(
                                        new StringBuffer(String.valueOf(Strings.slotLabel)).append(" ").append(i + 1).toString(),
                                        4, i, this);
                            } else if (Settings.hotkeyNamesEnabled) {
                                option = new ActionButton(
                                        new StringBuffer(String.valueOf(Strings.slotLabel)).append(" ").append(Strings.hotkeyNames[i]).toString(),
                                        4, i, this);
                            } else {
                                option = new ActionButton(
                                        new StringBuffer(String.valueOf(Strings.slotLabel)).append(" ").append((i << 1) + 1).toString(),
                                        4, i, this);
                            }
                            actions.add(option);
                        }
                    }
                    PirateGame.menuBar.show(actions, 2, Strings.assignTitle);
                    return;
                case 4:
                    if (currentTarget != null) {
                        // The request copies the item's identity. It is marked secondary for
                        // kind-2 items, and param picks the slot.
                        ActionRequest request = new ActionRequest(
                                currentTarget.id, (short) -1
                        );
                        request.level = currentTarget.level;
                        request.spriteId = currentTarget.spriteId;
                        request.secondary = currentTarget.kind == 2;
                        Player.setSkill(param, request, null);
                        PlayScreen.tradeDelay = 100;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public final void render(GraphicsWrapper g) {
        // Draws the frame in screen space, then drawBorder clips to the list and shifts drawing up
        // by the scroll offset, so all row coordinates below are content coordinates.
        PirateGame.translateGraphics(g);
        InterfaceDrawer.drawFrame(g, startX, startY, innerWidth, innerHeight - rowCount, (byte) 0, 4);
        drawBorder(g);
        int left = rowCount;
        InterfaceDrawer.drawShadowText(g, Strings.equippedTitle, left, gapX / 2 - 2, 0);
        // Content y of the next row, starting below the first header.
        int cursor = gapX;
        if (status >= 0 && status < Player.inventory.size() && Screen.hasFlagSet()) {
            // the selection box moves down past each section header above it
            int highlightY = gapX;
            if (status >= equippedCount) {
                highlightY += gapX;
            }
            if (status >= visibleCount) {
                highlightY += gapX;
            }
            // Four 1-pixel rectangles draw the outline of the selection box.
            g.setColor(-330796);
            g.fillRect(rowCount / 2, highlightY + status * gapX, 1, gapX);
            g.fillRect(innerWidth - rowCount / 2 - 1, highlightY + status * gapX, 1, gapX);
            g.fillRect(rowCount / 2 + 1, highlightY + status * gapX - 1, innerWidth - rowCount - 1, 1);
            g.fillRect(rowCount / 2 + 1, highlightY + status * gapX + gapX, innerWidth - rowCount - 1, 1);
        }
        // Items outside this index window are skipped, but cursor and headers still advance, so
        // later rows keep their positions.
        int firstVisible = (scroller.targetOffset / gapX - 2);
        int lastVisible = (innerHeight / gapX + 1 + firstVisible);
        for (int i = 0; i < Player.inventory.size(); i++) {
            if (i >= firstVisible && i <= lastVisible) {
                Equipment item;
                String str = (item = (Equipment) Player.inventory.get(i)).baseName;
                // buyPrice -1 marks an empty slot: a generic icon, a fixed name and a hint line
                // replace the item's own.
                if (item.buyPrice == -1) {
                    InterfaceDrawer.iconSprites.drawIcon(3, left + gapX / 2, cursor + gapX / 2, 0, 3, g);
                    str = Strings.emptySlotName;
                } else {
                    item.drawIcon(g, left + gapX / 2, cursor + gapX / 2);
                }
                if (item.buyPrice == Equipment.pendingCount) {
                    str = new StringBuffer(String.valueOf(item.baseName)).append(Strings.maxedSuffix).toString();
                }
                // Negative prices use nameFont. A selected row whose name overflows is clipped to
                // the tooltip width and shifted by its scroll offset.
                if (item.buyPrice < 0) {
                    Fonts.nameFont.drawText(g, str, left + gapX + rowCount, cursor + rowCount / 2 + 1, 0);
                } else if (status == i && Screen.hasFlagSet() && tooltip.overflowing) {
                    g.setClip(left + gapX + rowCount, cursor, tooltip.maxWidth - 1, gapX);
                    Fonts.valueFont.drawText(g, str, left + gapX + rowCount - tooltip.scrollOffset, cursor + rowCount / 2 + 1, 0);
                    // Restores the list clip and translation changed by the setClip above.
                    drawBorder(g);
                } else {
                    Fonts.valueFont.drawText(g, str, left + gapX + rowCount, cursor + rowCount / 2 + 1, 0);
                }
                if (item.buyPrice == -1) {
                    Fonts.headerFont.drawText(g, Strings.emptySlotHint, left + gapX + rowCount, cursor + rowCount / 2 + PirateGame.lineHeight + 1, 0);
                } else {
                    // The second line depends on the item. flags9 1 shows a kind-specific text;
                    // kinds 2 and 3 show price and kind name; a price at the cap shows maxed text;
                    // otherwise the price shows with posY, as a number on small screens or as a
                    // gauge out of 100.
                    if (item.flags9 == 1) {
                        String str2;
                        if (item.kind == 1) {
                            str2 = Strings.flaggedEquippedText;
                        } else if (item.kind == 3) {
                            str2 = Strings.flaggedUsableText;
                        } else {
                            str2 = Strings.flaggedOtherText;
                        }
                        Fonts.statFont.drawText(g, str2, left + gapX + rowCount, cursor + rowCount / 2 + PirateGame.lineHeight + 1, 0);
                    } else if (item.kind == 3 || item.kind == 2) {
                        Fonts font;
                        StringBuffer buf = new StringBuffer(String.valueOf(Strings.valueLabel)).append(": ").append(item.buyPrice).append(" ");
                        Equipment shown = item;
                        String str5;
                        switch (item.kind) {
                            case 1:
                                str5 = Strings.equippedTitle;
                                break;
                            case 2:
                                str5 = Strings.secondaryKindName;
                                break;
                            case 3:
                                str5 = Strings.usableTitle;
                                break;
                            case 4:
                                str5 = Strings.alternateKindName;
                                break;
                            case 6:
                                str5 = Strings.otherTitle;
                                break;
                            default:
                                str5 = "";
                                break;
                        }
                        (font = Fonts.statFont).drawText(g, buf.append(str5).toString(), left + gapX + rowCount, cursor + rowCount / 2 + PirateGame.lineHeight + 1, 0);
                    } else if (item.buyPrice >= Equipment.pendingCount) {
                        Fonts.statFont.drawText(g, Strings.maxedText, left + gapX + rowCount, cursor + rowCount / 2 + PirateGame.lineHeight + 1, 0);
                    } else if (PirateGame.smallScreen) {
                        Fonts fontB;
                        String str6 = new StringBuffer(String.valueOf(Strings.valueLabel)).append(": ").append(item.buyPrice).append("+").append(InventoryItem.formatValue(item.posY, (byte) 1)).toString();
                        fontB = Fonts.statFont;
                        fontB.drawText(g, str6, left + gapX + rowCount, cursor + rowCount / 2 + PirateGame.lineHeight + 1, 0);
                    } else {
                        String str3 = new StringBuffer(String.valueOf(Strings.valueLabel)).append(": ").append(item.buyPrice).toString();
                        Fonts.statFont.drawText(g, str3, left + gapX + rowCount, cursor + rowCount / 2 + PirateGame.lineHeight + 1, 0);
                        PlayScreen.drawGauge(g, (byte) 3, item.posY, 100, left + (gapX << 1), cursor + rowCount / 2 + PirateGame.lineHeight + 1, 0, rowCount << 1, innerWidth / 2, 1, false, 0, false, 0);
                    }
                    // Overlays a charge gauge up to 22 pixels tall on the icon. chargeLevel 37
                    // gives 37/5 = 7, then 8; chargeLevel 100 gives 20, then 22; anything above
                    // 104 is capped at 22.
                    if (item.chargeLevel > 0) {
                        int fillHeight;
                        if ((fillHeight = item.chargeLevel / 5) < 20) {
                            fillHeight++;
                        } else if (fillHeight == 20) {
                            fillHeight += 2;
                        } else {
                            fillHeight = 22;
                        }
                        // The source y of 22 - fillHeight takes the bottom fillHeight rows of the
                        // gauge sprite.
                        g.drawRegion(InterfaceDrawer.gaugeSprite, 0, 22 - fillHeight, 22, fillHeight, 0, left + gapX / 2, cursor + gapX / 2 + 11, 33);
                    }
                }
            }
            cursor += gapX;
            // After the last row of a section, a header row is inserted and cursor skips past it.
            // Row positions here must match the offsets in highlightY, scrollTarget and
            // updateHover.
            if (i == equippedCount - 1) {
                InterfaceDrawer.drawShadowText(g, new StringBuffer(String.valueOf(Strings.usableTitle)).append(": ").append(usableCount).append("/").append(Player.gold).toString(), left, cursor + gapX / 2 - 6, 0);
                cursor += gapX;
            }
            if (i == visibleCount - 1) {
                InterfaceDrawer.drawShadowText(g, Strings.otherTitle, left, cursor + gapX / 2 - 6, 0);
                cursor += gapX;
            }
        }
        // Back to screen space for the overlays, which do not scroll.
        PirateGame.translateGraphics(g);
        if (Screen.hasFlagSet()) {
            if (scroller.maxOffset > 0) {
                uiPanel.draw(g);
            }
            // The card waits for ready, which update clears whenever the list is moving.
            if (ready && currentTarget != null) {
                boolean flag = false;
                if (currentTarget.kind == 1 || currentTarget.kind == 4) {
                    flag = true;
                }
                drawCard(g, currentTarget, null, posX, posY, flag, null, 0);
            }
            // Buttons are hidden while any dialog is open. In key mode options is empty, so none
            // are drawn.
            if (options != null && PirateGame.isNoDialogOpen()) {
                for (int i = 0; i < options.size(); i++) {
                    ActionButton option = (ActionButton) options.get(i);
                    option.draw(g, option.x, option.y);
                }
            }
            super.render(g);
        }
    }

    /**
     * Sets the clip to the list interior inside the frame and translates by the list origin and
     * scroll offset. render calls it again to undo any narrower clip.
     */
    private void drawBorder(GraphicsWrapper g) {
        PirateGame.translateGraphics(g);
        g.setClip(startX + 2, startY + 1, innerWidth - 4, innerHeight - 1 - rowCount - 1);
        g.translate(startX, startY);
        g.translate(0, -scroller.targetOffset);
    }

    /**
     * Advances the scroll spring and keeps the indicator in step. The detail card is only worked
     * on while the list is at rest.
     */
    public final void update() {
        int offset = scroller.targetOffset;
        scroller.applySpring();
        uiPanel.setValue(scroller.targetOffset, scroller.maxOffset);
        if (scroller.targetOffset != offset || scroller.dragging) {
            ready = false;
        } else if (currentTarget != null) {
            this.tick();
        }
        tooltip.update();
    }

    /**
     * Up and down move the selection by one; left and right reset Screen's selected index, and all
     * four presses are consumed.
     */
    public final void activateSelected() {
        boolean flag = false;
        if (PirateGame.isMoveGroupHeld(1)) {
            status = status - 1;
            PirateGame.releaseMoveGroup(1);
            flag = true;
        } else if (PirateGame.isMoveGroupHeld(3)) {
            status = status + 1;
            PirateGame.releaseMoveGroup(3);
            flag = true;
        }
        if (PirateGame.isMoveGroupHeld(0) || PirateGame.isMoveGroupHeld(2)) {
            Screen.setSelectedIndex((byte) 0);
            PirateGame.releaseMoveGroup(0);
            PirateGame.releaseMoveGroup(2);
        }
        if (flag) {
            // The bounds come from InterfaceDrawer.clamp with the inventory size; a negative
            // result clears the target.
            status = InterfaceDrawer.clamp(status, Player.inventory.size() - 1, false);
            if (status >= 0) {
                if (PirateGame.isListFocused()) {
                    // Adds one gapX per header above the row. With status 4, gapX 32, innerHeight
                    // 200, equippedCount 3 and visibleCount 5: 6*32 - 100 + 32 = 124.
                    int scrollTarget = (status + 2) * gapX - innerHeight / 2;
                    if (status >= equippedCount) {
                        scrollTarget += gapX;
                    }
                    if (status >= visibleCount) {
                        scrollTarget += gapX;
                    }
                    scroller.setOffset(scrollTarget);
                }
                selectCurrent();
                ready = false;
            } else {
                currentTarget = null;
            }
        }
        super.activateSelected();
        refreshSelection();
    }

    /**
     * A pointer release inside the list turns the pointer y, plus scroll offset, into a row index.
     * It then removes the header rows above it to get the inventory index.
     */
    public final void updateHover() {
        scroller.updateTrackingPrimary();
        if (PirateGame.pointerReleased && Player.inventory.size() > 0 && PirateGame.isPointerAt(startX, startY, innerWidth, innerHeight)) {
            int i;
            // rows holding section headers are not items
            if ((i = (PirateGame.pointerY - startY + scroller.targetOffset) / gapX) != 0 && i != (equippedCount + 1) && i != (visibleCount + 2)) {
                // With equippedCount 3 and visibleCount 5, headers sit at rows 0, 4 and 7. Row 6
                // maps to item 4, and row 8 to item 5.
                if (i > visibleCount + 1) {
                    i -= 3;
                } else if (i > equippedCount) {
                    i -= 2;
                } else {
                    i -= 1;
                }
                if (i != status && i >= 0 && i < Player.inventory.size()) {
                    status = i;
                    selectCurrent();
                }
            }
            // The release is consumed even when it hit a header or a row past the end.
            PirateGame.pointerReleased = false;
        }
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                ((ActionButton) options.get(i)).update();
            }
        }
        super.updateHover();
    }

    /**
     * Re-selecting the same item changes nothing, so its options and tooltip scroll are not reset.
     */
    private void selectCurrent() {
        if (status >= 0 && status < Player.inventory.size()) {
            Equipment item;
            if ((item = (Equipment) Player.inventory.get(status)).buyPrice == -1) {
                currentTarget = null;
            } else if (currentTarget == null || currentTarget != item) {
                currentTarget = item;
                if (currentTarget != null) {
                    setOptions(currentTarget.getActions());
                }
                tooltip.setText(item.baseName, Fonts.labelFont);
            }
        }
    }

    /**
     * Expects currentTarget to be set, as its buyPrice is read first. The card is placed right of
     * the area at the selected row's screen y.
     */
    public final void onReady() {
        if (currentTarget.buyPrice == -1) {
            return;
        }
        if (currentTarget != null) {
            currentTarget.buildTooltip(currentTarget.width);
        }
        placeNear(currentTarget, startX + GameScreen.areaWidth, startY + (status + 1) * gapX - scroller.targetOffset + 1 + (rowCount << 1));
    }

    /**
     * Always clears the soft image fields and the current list first, so null leaves no actions.
     */
    private void setOptions(ObjectList objList) {
        moveImages = null;
        otherImages = null;
        options.clear();
        if (objList == null) {
            return;
        }
        // With a pointer, the item's own list becomes options and each button is positioned by
        // index. The first two are also kept as primaryBar and pvpBars.
        if (PirateGame.hasPointerEvents) {
            options = objList;
            ActionButton button;
            for (int i2 = 0; i2 < options.size(); i2++) {
                button = InterfaceDrawer.positionWidget(
                        (ActionButton) options.get(i2), i2);
                if (i2 == 0) {
                    primaryBar = button;
                }
                if (i2 == 1) {
                    pvpBars = button;
                }
            }
        } else {
            // Without a pointer, only the first two actions are kept, in otherImages and
            // moveImages.
            ActionButton buttonAt;
            for (int i = 0; i < objList.size(); i++) {
                buttonAt = (ActionButton) objList.get(i);
                if (i == 0) {
                    otherImages = buttonAt;
                }
                if (i == 1) {
                    moveImages = buttonAt;
                }
            }
        }
    }

    /**
     * Drops the static button and zeroes every count shared across instances.
     */
    public static void clears() {
        backButton = null;
        equippedCount = 0;
        visibleCount = 0;
        usableCount = 0;
    }

    static {
        // Runs once on class load: registers the class and resets the static counts.
        Static.regClass(86);
        initClassState();
    }
}
