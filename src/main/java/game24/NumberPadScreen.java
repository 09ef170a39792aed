/*
 * Lays out and drives a panel with ten slots in two columns, a box of character counters and a
 * grid of stats, and turns slot choices into menus. The constructor derives every coordinate from
 * the inherited panel size and stores the top-left corner of each slot in the static
 * buttonPositions. status holds the selected slot index (-1 for none), and selectedIcon holds the
 * Item stored under that index's string key in GameScene.session.clipWidth. Key presses in
 * activateSlot and taps in drawArrows move status and refresh selectedIcon. onDrag receives the
 * ids of the three ActionButtons and of the set buttons it builds. drawWidgets reads the same
 * state every frame, so after clears() a new constructor call must run before drawing.
 */
package game24;

// Number pad screen: ten quick slots, character stats and the slot menus
public final class NumberPadScreen extends InfoPanel {

    static {
        Static.regClass(87);
        cinitclone();
    }

    /**
     * A fifth of the panel width; the right slot column starts four of these plus 3 px to the
     * right of the left column.
     */
    private int cellWidth;
    private int gridLeft;
    private int labelLeft;
    private int labelTop;
    private int lineHeight;
    private int rowSpacing;
    /**
     * Number of columns the stat list is split into, each buttonWidth / pageCount wide.
     */
    private int pageCount;
    /**
     * Item in the selected slot, or null when that slot is empty or nothing is selected; activate,
     * activateSlot, drawArrows and onOpen reload it from clipWidth.
     */
    private Item selectedIcon;
    /**
     * How many stat lines fit in one column (cellHeight / rowSpacing); stat i goes to column i /
     * buttonsPerRow and row i % buttonsPerRow.
     */
    private int buttonsPerRow;
    /**
     * Slots per grid row: up and down change status by this amount, and an even status means the
     * left column.
     */
    private int buttonStep;
    /**
     * Buttons with the ids 0, 1 and 3 handled by onDrag; pageThreeItems is only reachable through
     * the menu that action 1 opens.
     */
    private ActionButton pageOneItems;
    private ActionButton pageThreeItems;
    private ActionButton pageTwoItems;
    public static int buttonCount;
    private int cellHeight;

    private int labelOffset;
    /**
     * Default group for an empty slot 0-8 in onDrag action 0: empty slot n searches group
     * keyCodes[n].
     */
    private byte[] keyCodes;
    /**
     * Top-left [x, y] of each slot, shared statically. clears() sets it to null, so a new
     * NumberPadScreen must be built before drawing or handling input again.
     */
    public static int[][] buttonPositions;
    private int gridTop;

    /**
     * Restores the default of ten slots, which clears() sets to zero.
     */
    public static void resetButtonCount() {
        buttonCount = 10;
    }

    public static void cinitclone() {
        IntegerRegistry.register(93);
        resetButtonCount();
    }

    /**
     * The order of steps matters here: anchorX (the slot size) is capped, raised and made odd
     * first, because the grid origin and every slot position are derived from it.
     */
    public NumberPadScreen(String dialogLabel) {
        selectedIcon = null;
        lineHeight = 0;
        labelOffset = 0;
        keyCodes = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
        label = dialogLabel;
        if (Game.compactLayout) {
            status = -1;
        } else {
            status = 0;
        }
        anchorX = InfoPanel.rowHeight;
        if (Game.compactLayout) {
            if (legacyMode) anchorX = 32;
            else anchorX = 28;
        }
        cellHeight = buttonHeight / 3;
        cellWidth = buttonWidth / 5;
        lineHeight = Game.lineSpacing;
        int padding = speed;
        // Caps the slot size so the slot rows fit the panel height; e.g. a buttonHeight of 120
        // limits anchorX to 120/6+1 = 21.
        if (anchorX > buttonHeight / 6 + 1) anchorX = buttonHeight / 6 + 1;
        // In compact layout a slot never drops below 23 px, and the slots then shift up by 3 px
        // through labelOffset.
        if (Game.compactLayout && anchorX < 23) {
            Game.refreshLayout();
            anchorX = 23;
            labelOffset = 3;
        }
        // Forces an odd slot size, e.g. 28 becomes 27.
        if (anchorX % 2 == 0) anchorX--;
        rowSpacing = Game.lineSpacing;
        if (Game.smallScreen) {
            padding = 2;
            rowSpacing = Game.lineSpacing - 4;
            labelOffset = 2;
        }
        labelLeft = titleX + padding;
        // The stat list starts below the top two thirds of the panel (cellHeight << 1).
        labelTop = titleY + (cellHeight << 1) + padding;
        buttonCount = 10;
        buttonsPerRow = cellHeight / rowSpacing;
        // Ceiling division (n - 1) / k + 1; e.g. 7 stats at 3 per column gives 6/3+1 = 3 columns.
        // An empty list also gives (-1)/k + 1 = 1 in Java.
        pageCount = (Player.messages.length - 1) / buttonsPerRow + 1;
        if (pageCount <= 0) pageCount = 1;
        buttonStep = 2;
        // Only the eight framed slots, four rows, count toward vertical centring, because slots 8
        // and 9 are placed between rows.
        int buttonRows = buttonCount;
        if (buttonRows > 8) buttonRows = 8;
        // Centres the four slot rows in the top two thirds; e.g. cellHeight 60 and anchorX 25 give
        // titleY + (120 - 3*25)/2 - 2 = titleY + 20.
        gridTop = titleY + ((cellHeight << 1)
                - ((buttonRows + 1) / 2 - 1) * anchorX) / 2 - 2;
        // The left column is centred in the first fifth of the width.
        gridLeft = titleX + cellWidth / 2 - anchorX / 2;
        kind = 1;
        buttonPositions = new int[buttonCount][2];
        // Even indices go in the left column at gridLeft, odd ones four cell widths plus 3 px
        // further right; the row is index / 2, each row anchorX lower.
        for (int buttonIndex = 0; buttonIndex < buttonPositions.length; buttonIndex++) {
            // Slots 8 and 9 would form a fifth row. Instead they are raised by 5/4 of a slot and
            // pulled 5/4 of a slot inward from their column. With anchorX 25 the shift is 125/4 =
            // 31 px, so slot 8 sits 31 px right of slot 6 and 31 - 25 = 6 px above it.
            if (buttonIndex == 8) {
                buttonPositions[buttonIndex][0] = gridLeft + buttonIndex % 2
                        * ((cellWidth << 2) + 3) + anchorX * 5 / 4;
                buttonPositions[buttonIndex][1] = gridTop - anchorX / 2 + buttonIndex / 2 * anchorX
                        - anchorX * 5 / 4 - labelOffset;
            } else if (buttonIndex == 9) {
                buttonPositions[buttonIndex][0] = gridLeft + buttonIndex % 2
                        * ((cellWidth << 2) + 3) - anchorX * 5 / 4;
                buttonPositions[buttonIndex][1] = gridTop - anchorX / 2 + buttonIndex / 2 * anchorX
                        - anchorX * 5 / 4 - labelOffset;
            } else {
                buttonPositions[buttonIndex][0] = gridLeft + buttonIndex % 2
                        * ((cellWidth << 2) + 3);
                buttonPositions[buttonIndex][1] = gridTop - anchorX / 2 + buttonIndex / 2 * anchorX
                        - labelOffset;
            }
        }
        // The ids 0, 1 and 3 given here match the cases of onDrag. Only the first two buttons are
        // placed on screen.
        pageOneItems = new ActionButton(GameTexts.changeLabel, 0, this);
        pageOneItems = InterfaceDrawer.placeWidget(pageOneItems, 0);
        pageTwoItems = new ActionButton(GameTexts.quickReviewLabel, 1, this);
        pageTwoItems = InterfaceDrawer.placeWidget(pageTwoItems, 1);
        pageThreeItems = new ActionButton(GameTexts.clearMemoryLabel, 3, this);
    }

    /**
     * Selects slot 0 and its item when Game.hasStoredSelection() is true, otherwise clears the
     * selection. It points both focus groups at the first two buttons and recomputes the stat
     * column count from the current Player.messages length.
     */
    public final void activate() {
        ready = false;
        if (Game.hasStoredSelection()) {
            status = 0;
            selectedIcon = (Item)GameScene.session.clipWidth.get(new StringBuffer().append(status).toString());
        } else {
            status = -1;
            selectedIcon = null;
        }
        otherImages = pageOneItems;
        pageCount = (Player.messages.length - 1) / buttonsPerRow + 1;
        if (pageCount <= 0) pageCount = 1;
        moveImages = pageTwoItems;
    }

    /**
     * Dispatches on the action id: 1 opens a menu of set buttons plus the clear button, 2 binds
     * set number value, 3 clears all bindings, and 0 opens a picker for the selected slot.
     */
    public final void onDrag(int action, int value) {
        switch(action) {

        case 1:
            ObjectList equipmentSetList = new ObjectList();
            for (int setVariant = 0; setVariant < GameTexts.equipmentSetNames.length; setVariant++) {
                equipmentSetList.add(new ActionButton(
                        GameTexts.equipmentSetNames[setVariant], 2, setVariant, this));
            }
            equipmentSetList.add(pageThreeItems);
            Game.menu.open(equipmentSetList, 2, GameTexts.quickReviewLabel);
            return;

        case 2:
            // Reuses a HotkeyGroup whose slot equals value, so the same value is not appended
            // twice; only when none matches is a new group added. Both paths refresh with false
            // and then save.
            for (int groupIndex = 0; groupIndex < Player.listD.size(); groupIndex++) {
                HotkeyGroup group = (HotkeyGroup) Player.listD.get(groupIndex);
                if (group.slot == value) {
                    group.bindSlot((byte)value);
                    HotkeyGroup.refreshAll(false);
                    Account.save();
                    return;
                }
            }
            HotkeyGroup newGroup = new HotkeyGroup();
            newGroup.bindSlot((byte)value);
            Player.listD.add(newGroup);
            HotkeyGroup.refreshAll(false);
            Account.save();
            return;

        case 3:
            // Empties all groups, saves, and then refreshes with true, unlike the false used after
            // binding.
            Player.listD.clear();
            Account.save();
            HotkeyGroup.refreshAll(true);
            return;

        // Nothing happens when no slot is selected, or in an emptied slot 9 (keyCodes stops at 8).
        case 0:
            if (status < 0 || selectedIcon == null && status >= keyCodes.length) return;
            ObjectList matchList = new ObjectList();
            byte targetGroup;
            // A filled slot searches the group of its own item; an empty slot uses its default
            // from keyCodes.
            if (selectedIcon != null) targetGroup = selectedIcon.group;
            else targetGroup = keyCodes[status];
            for (int entityIndex = 0; entityIndex < Player.allEntities.size(); entityIndex++) {
                Item entity = (Item)Player.allEntities.get(entityIndex);
                // Candidates are entities of kind 3 in that group whose expiryTick is 0 or equals
                // the session's dialogTicks.
                if (entity.kind == 3 && entity.group == targetGroup
                        && (entity.expiryTick == 0
                        || entity.expiryTick == GameScene.session.dialogTicks))
                    matchList.add(entity);
            }
            if (matchList.size() == 0) {
                Game.showMessage(GameTexts.noSimilarItemMessage);
                return;
            }
            // The picker opens at the slot, lowered by half of frameX. Its last argument is 2 for
            // left-column slots and 0 for right-column ones.
            ScrollPicker scrollPicker = new ScrollPicker();
            scrollPicker.open(matchList, buttonPositions[status][0],
                    buttonPositions[status][1] + InfoPanel.frameX / 2, anchorX, status % 2 == 0 ? 2 : 0);
            Game.openPopup(scrollPicker);
            return;
        }
    }

    /**
     * Draws in order: the counter box, the ten slots, the character and session panel, the stat
     * list and the overlay. The tooltip and the inherited widgets follow only while this panel has
     * focus, no menu or dialog is open and a slot is selected.
     */
    public final void drawWidgets(Painter painter) {
        int iconOffset = 0;
        if (Game.smallScreen) iconOffset = 3;
        // iconOffset moves the counter box 3 px left on small screens. The box is three cells
        // wide, centred on the panel, and as tall as the top two thirds minus the padding.
        InterfaceDrawer.drawSlotFrame(painter, titleX + buttonWidth / 2 - cellWidth * 3 / 2
                - iconOffset, titleY + speed - labelOffset, cellWidth * 3,
                (cellHeight << 1) - (speed << 1) + labelOffset, (byte)0, 3);
        int textLeft = titleX + buttonWidth / 2 - cellWidth * 3 / 2 - iconOffset + 3 + 14;
        int textTop = titleY + speed + 4 - labelOffset;
        InterfaceDrawer.icon80.draw(2, textLeft - 8, textTop + 5, 0, 3, painter);
        // Each of the first three lines shows its text buffer in the fancy font when the buffer is
        // non-empty and frameTick is 60 or more. Otherwise it shows a current/maximum pair; e.g.
        // countA 35 and countD 50 print as 35/50.
        if (InfoPanel.textBuffer1.count > 0 && InfoPanel.frameTick >= 60)
            InfoPanel.textBuffer1.draw(painter, Fonts.fancyFont, textLeft, textTop);
        else
            Fonts.plainFont.drawString(painter, new StringBuffer().append(Player.countA)
                    .append("/").append(Player.countD).toString(), textLeft, textTop, 0);
        InterfaceDrawer.icon80.draw(4, textLeft - 8, textTop + lineHeight + 5, 0, 3, painter);
        if (InfoPanel.textBuffer2.count > 0 && InfoPanel.frameTick >= 60)
            InfoPanel.textBuffer2.draw(painter, Fonts.fancyFont, textLeft, textTop + lineHeight);
        else
            Fonts.plainFont.drawString(painter, new StringBuffer().append(Player.countC)
                    .append("/").append(Player.countF).toString(), textLeft, textTop + lineHeight, 0);
        InterfaceDrawer.icon80.draw(3, textLeft - 8, textTop + (lineHeight << 1) + 5, 0, 3, painter);
        if (InfoPanel.textBuffer3.count > 0 && InfoPanel.frameTick >= 60)
            InfoPanel.textBuffer3.draw(painter, Fonts.fancyFont, textLeft, textTop + (lineHeight << 1));
        else
            Fonts.plainFont.drawString(painter, new StringBuffer().append(Player.countB)
                    .append("/").append(Player.countE).toString(), textLeft, textTop + (lineHeight << 1), 0);
        InterfaceDrawer.icon80.draw(6, textLeft - 8, textTop + lineHeight * 3 + 5, 0, 3, painter);
        // The fourth line has no frameTick check and falls back to a fixed 00:00.
        if (InfoPanel.textBuffer4.count > 0)
            InfoPanel.textBuffer4.draw(painter, Fonts.fancyFont, textLeft, textTop + lineHeight * 3);
        else
            Fonts.plainFont.drawString(painter, "00:00", textLeft, textTop + lineHeight * 3, 0);
        InterfaceDrawer.icon80.draw(5, textLeft - 8, textTop + 5 + (lineHeight << 2), 0, 3, painter);
        Fonts.plainFont.drawString(painter, new StringBuffer().append(
                GameScene.session.dragTimeout).toString(), textLeft, textTop + (lineHeight << 2), 0);
        // Only slots 0-7 get a frame. Each of the ten slots draws its item, or, when empty, the
        // icon87 frame with the slot's own index.
        for (int buttonIndex = 0; buttonIndex < buttonCount; buttonIndex++) {
            if (buttonIndex < 8)
                InterfaceDrawer.drawSlotFrame(painter, buttonPositions[buttonIndex][0] - 1,
                        buttonPositions[buttonIndex][1] - 1, anchorX - 2, anchorX - 2, (byte)0, 3);
            Item slotItem = (Item)GameScene.session.clipWidth.get(String.valueOf(buttonIndex));
            if (slotItem != null) {
                slotItem.drawIcon(painter, buttonPositions[buttonIndex][0] + anchorX / 2 - 1,
                        buttonPositions[buttonIndex][1] + anchorX / 2 - 1, anchorX - 3);
                slotItem.drawSelected(painter, buttonPositions[buttonIndex][0] + anchorX / 2 - 1,
                        buttonPositions[buttonIndex][1] + anchorX / 2 - 1, anchorX);
            } else {
                if (InterfaceDrawer.icon87 != null)
                    InterfaceDrawer.icon87.draw(buttonIndex, buttonPositions[buttonIndex][0]
                            + anchorX / 2 - 1, buttonPositions[buttonIndex][1] + anchorX / 2 - 1, 0, 3, painter);
            }
            // The selected slot gets a double rectangle in color -1, drawn only while
            // MenuScreen.hasActiveFlag() is true.
            if (status == buttonIndex && MenuScreen.hasActiveFlag()) {
                painter.setColor(-1);
                painter.drawRect(buttonPositions[buttonIndex][0], buttonPositions[buttonIndex][1],
                        anchorX - 4, anchorX - 4);
                painter.drawRect(buttonPositions[buttonIndex][0] + 1, buttonPositions[buttonIndex][1] + 1,
                        anchorX - 6, anchorX - 6);
            }
        }
        painter.drawImage(Character.shadowSprite, titleX + buttonWidth / 5 * 3 + 1 - iconOffset, titleY
                + cellHeight + GameScene.session.backEntry / 4, 3);
        GameScene.session.drawSessionPanel(painter, titleX + buttonWidth / 5 * 3 - iconOffset, titleY
                + cellHeight + GameScene.session.backEntry / 4, true);
        InterfaceDrawer.drawSlotFrame(painter, titleX, titleY + (cellHeight << 1), buttonWidth,
                cellHeight - speed, (byte)0, 4);
        // refreshLayout runs on every draw while the screen is not small and there are two stats
        // per column.
        if (!Game.smallScreen && buttonsPerRow == 2) Game.refreshLayout();
        for (int statIndex = 0; statIndex < Player.messages.length; statIndex++) {
            // Wide screens with other than two stats per column show the abbreviation and the
            // value side by side, with the value 25 px to the right. Otherwise the same spot
            // alternates: the abbreviation for the first 20 frames of every 60, the value for the
            // other 40. For example, 3 per column puts stat 4 in column 1, row 1.
            if (!Game.smallScreen && buttonsPerRow != 2) {
                Fonts.FontRenderer.drawString(painter, GameTexts.statAbbreviations[statIndex],
                        labelLeft + statIndex / buttonsPerRow * buttonWidth / pageCount,
                        labelTop + statIndex % buttonsPerRow * rowSpacing, 0);
                Fonts.plainFont.drawString(painter, (new StringBuffer()).append(
                        Player.messages[statIndex]).toString(), labelLeft + statIndex / buttonsPerRow
                        * buttonWidth / pageCount + 25, labelTop + statIndex % buttonsPerRow
                        * rowSpacing, 0);
            } else if (Game.frameCounter % 60 < 20) {
                Fonts.plainFont.drawString(painter, GameTexts.statAbbreviations[statIndex],
                        labelLeft + statIndex / buttonsPerRow * buttonWidth / pageCount,
                        labelTop + statIndex % buttonsPerRow * rowSpacing, 0);
            } else {
                Fonts.plainFont.drawString(painter, (new StringBuffer()).append(
                        Player.messages[statIndex]).toString(), labelLeft + statIndex / buttonsPerRow
                        * buttonWidth / pageCount, labelTop + statIndex % buttonsPerRow * rowSpacing, 0);
            }
        }

        Game.drawOverlay(painter);
        // The tooltip also needs ready, which is set to false whenever the selection changes.
        if (MenuScreen.hasActiveFlag() && !Game.menu.active && Game.activeDialog == null
                && status >= 0) {
            if (ready && selectedIcon != null)
                drawTooltip(painter, selectedIcon, null, InfoPanel.popupX, InfoPanel.popupY,
                        false, GameScene.session, 0);
            super.drawWidgets(painter);
        }
    }

    /**
     * Refreshes the tooltip of the selected item and sets frameTick to the frame counter modulo
     * 120 (0-119). It empties all four text buffers, so the plain counters show until the buffers
     * are filled again.
     */
    public final void reset() {
        if (selectedIcon != null) updateTooltip();
        InfoPanel.frameTick = Game.frameCounter % 120;
        InfoPanel.textBuffer1.clear();
        InfoPanel.textBuffer2.clear();
        InfoPanel.textBuffer3.clear();
        InfoPanel.textBuffer4.clear();
    }

    /**
     * Moves the selection by key in a two-column grid where status = row * 2 + column.
     */
    public final void activateSlot() {
        boolean touched = false;
        int previousStatus = status;
        if (Game.isActionPressed(0)) {
            // Action 0 steps left: slot 8 jumps to 6, and a left-column slot hands focus away
            // through setActiveValue(0) without moving. A right-column slot moves one to the left.
            if (status == 8)
                status = 6;
            else if (status % buttonStep == 0) MenuScreen.setActiveValue((byte)0);
            else status--;
            Game.consumeAction(0);
            touched = true;
        } else if (Game.isActionPressed(2)) {
            // Action 2 steps right: slot 9 jumps to 7 and any other slot goes to the next index,
            // so slot 7 moves on to 8.
            if (status == 9)
                status = 7;
            else
                status++;
            Game.consumeAction(2);
            touched = true;
        } else if (Game.isActionPressed(1)) {
            // Actions 1 and 3 move a whole row, and the checks keep status inside the slots; e.g.
            // down from 6 gives 8, and down from 8 is ignored.
            if (status >= buttonStep)
                status -= buttonStep;
            Game.consumeAction(1);
            touched = true;
        } else if (Game.isActionPressed(3)) {
            if (status < buttonCount - buttonStep)
                status += buttonStep;
            Game.consumeAction(3);
            touched = true;
        }
        if (touched) {
            ready = false;
            // Worked case: down from 6 lands on 8. If slot 8 is empty and 9 holds an item, status
            // becomes 9. If both are empty, status returns to 6 and the method returns without
            // calling super.activateSlot.
            status = InterfaceDrawer.clampIndex(status, buttonCount - 1, false);
            // Slots 8 and 9 can only be selected while they hold an item
            if (status == 8) {
                if ((Item)GameScene.session.clipWidth.get(new StringBuffer().append(status).toString()) == null) {
                    if ((Item)GameScene.session.clipWidth.get("9") == null) {
                        status = previousStatus;
                        return;
                    }
                    status = 9;
                }
            } else if (status == 9 && (Item)GameScene.session.clipWidth.get(new StringBuffer().append(status).toString()) == null) {
                if ((Item)GameScene.session.clipWidth.get("8") == null) {
                    status = previousStatus;
                    return;
                }
                status = 8;
            }
            selectedIcon = (Item)GameScene.session.clipWidth.get(new StringBuffer().append(status).toString());
        }
        super.activateSlot();
    }

    /**
     * Handles a press inside the panel, and the first slot whose hit box (moved 2 px up and left,
     * anchorX square) contains it takes the click. A tap on another slot selects it and focuses
     * pageOneItems. A tap on the selected slot activates pageOneItems, whose id 0 is the picker
     * case of onDrag. Empty slots 8 and 9 take the click without selecting.
     */
    public final void drawArrows() {
        if (Game.hitTest(titleX, titleY, buttonWidth, buttonHeight)) {
            for (int buttonIndex = 0; buttonIndex < buttonCount; buttonIndex++)
                if (Game.hitTest(buttonPositions[buttonIndex][0] - 2, buttonPositions[buttonIndex][1] - 2,
                        anchorX, anchorX))
                    if (buttonIndex == 8 || buttonIndex == 9) {
                        if ((Item)GameScene.session.clipWidth.get(String.valueOf(buttonIndex)) == null) {
                            Game.clickPending = false;
                            break;
                        }
                        if (buttonIndex != status) {
                            status = buttonIndex;
                            selectedIcon = (Item)GameScene.session.clipWidth.get(new StringBuffer().append(
                                    status).toString());
                            otherImages = pageOneItems;
                            currentGroup = otherImages;
                            ready = false;
                        } else {
                            pageOneItems.activate();
                        }
                        Game.clickPending = false;
                        break;
                    }
                    else {
                        if (buttonIndex != status) {
                            status = buttonIndex;
                            selectedIcon = (Item)GameScene.session.clipWidth.get(new StringBuffer().append(
                                    status).toString());
                            otherImages = pageOneItems;
                            currentGroup = otherImages;
                            ready = false;
                        } else {
                            pageOneItems.activate();
                        }
                        Game.clickPending = false;
                        break;
                    }
        }
        super.drawArrows();
    }

    /**
     * Places the item popup. On screens 400 px or wider it goes right of the panel at the slot's
     * height; otherwise it goes right of a left-column slot and left of a right-column one. It
     * needs status to be a valid slot and, on narrow screens, a non-null selectedIcon, whose width
     * is read.
     */
    public final void onTimeout() {
        if (GameScreen.screenWidth >= 400) placePopup(selectedIcon, titleX + InfoPanel.panelWidth,
                buttonPositions[status][1] + 1);
        else if (status % 2 == 0) placePopup(selectedIcon, buttonPositions[status][0] + anchorX
                + selectedIcon.width / 2 + 2, buttonPositions[status][1] + anchorX);
        else placePopup(selectedIcon, buttonPositions[status][0] - selectedIcon.width / 2 - 6,
                buttonPositions[status][1] + anchorX);
    }

    public final void onOpen() {
        Item slotItem;
        // Picks up a new or removed item in the selected slot and re-arms the tooltip.
        if ((slotItem = (Item)GameScene.session.clipWidth.get(new StringBuffer().append(status).toString()))
                != selectedIcon) {
            selectedIcon = slotItem;
            ready = false;
        }
    }
    
    /**
     * Resets the static slot count and positions. resetButtonCount or a new constructor restores
     * the count, and only the constructor rebuilds the positions.
     */
    public static void clears() {
        buttonCount = 0;
        buttonPositions = (int[][]) null;
    }

}
