/*
 * Shows an equipment panel with ten item slots, a stats box, the player figure and a stat list,
 * and lets the player change slot items and hotkey sets. The focused slot index is kept in status,
 * and its item is looked up in GameScreen.session.fogW under the slot number as a string and
 * cached in selectedPage. Focus moves by keys in pressKeyButton and by pointer in updateButtons.
 * Slots 8 and 9 can take focus only when they hold an item. onRelease handles the action codes of
 * the buttons created here: 0 opens an item picker for the focused slot, 1 lists equipment sets, 2
 * assigns a set to a hotkey slot and 3 clears all hotkey slots. The static slotCount and
 * slotPositions are shared by all instances and are reset by clears.
 */
package game25;

/**
 * Slot panel: a grid of item slots, character stats and a stat list.
 */
public final class SpeedDialScreen extends HudPanel {

    /**
     * Item in the focused slot, or null when no slot is focused or the slot is empty. onTick,
     * paint and onIdleTimeout read it.
     */
    private Item selectedPage = null;

    // Action buttons
    private Button pagesItem;
    /**
     * Action code 1 in onRelease, which opens the set menu.
     */
    private Button clearItem;
    /**
     * Action code 3, appended as the last entry of the set menu; onRelease clears every hotkey
     * slot for it.
     */
    private Button backItem;

    /**
     * One fifth of innerWidth. It sets the horizontal spacing between the two slot columns and the
     * stats box width.
     */
    private int cellSize;
    private int panelSize;
    /**
     * Number of stat entries stacked in one column of the stat list, not the number of columns.
     */
    private int columnCount;
    /**
     * Number of stat-list columns: the count of stat entries divided by columnCount, rounded up,
     * and at least 1.
     */
    private int rowCount;
    private int moveStep;   // 2 = 2-column grid navigation

    /**
     * Ten from class initialisation and the constructor, and zero after clears.
     */
    public static int slotCount;
    private int originX;
    private int originY;

    private int labelX;
    private int labelY;
    private int cellGap;

    /**
     * Top-left pixel of each slot as {x, y}, indexed by slot number. It is built by the
     * constructor and read by paint, the input handlers and the popup placement.
     */
    public static int[][] slotPositions;

    /**
     * Row spacing of the five-line stats box.
     */
    private int lineHeight = 0;
    /**
     * Vertical adjustment applied to the slots and the stats box on small or cramped layouts.
     */
    private int offsetY = 0;

    // Default item group per slot, used when the slot holds no item
    private byte[] slotKeys;

    // ===== Construction =====

    static {
        // Class initialisation sets slotCount to 10 through cinitclone before any instance is
        // built.
        Static.regClass(87);
        cinitclone();
    }

    /**
     * Restores the default of ten slots, undoing clears.
     */
    public static void resetSlotCount() {
        slotCount = 10;
    }

    public static void cinitclone() {
        ClassTracker.mark(93);
        resetSlotCount();
    }

    /**
     * The constructor computes every layout value from the HudPanel inner area, then fills
     * slotPositions and creates the action buttons. slotPositions is static, so each new instance
     * overwrites the table shared with earlier ones.
     */
    public SpeedDialScreen(String title) {
        // Default item group per slot. Slots 1 to 8 map to groups 1 to 8, and slots 0 and 9 stay
        // at group 0.
        this.slotKeys = new byte[10];
        this.slotKeys[1] = 1;
        this.slotKeys[2] = 2;
        this.slotKeys[3] = 3;
        this.slotKeys[4] = 4;
        this.slotKeys[5] = 5;
        this.slotKeys[6] = 6;
        this.slotKeys[7] = 7;
        this.slotKeys[8] = 8;
        this.label = title;

        // Starting status: touch → -1 (no slot focused), keypad → 0 (first)
        if (GameMain.hasPointerEvents) {
            this.status = -1;
        } else {
            this.status = 0;
        }

        // anchorX is the side length of one slot cell.
        this.anchorX = HudPanel.rowHeight;

        if (GameMain.hasPointerEvents) {
            if (fullScreen) {
                this.anchorX = 32;
            } else {
                this.anchorX = 28;
            }
        }

        // The inner height is split into thirds. The upper two thirds hold the slots, stats and
        // figure, and the bottom third holds the stat list.
        this.panelSize = innerHeight / 3;
        this.cellSize = innerWidth / 5;
        this.lineHeight = GameMain.lineHeight;

        int localGap = gap;

        // The cap lets the five slot rows fit in two thirds of the height. For example, with
        // innerHeight 150 the cap is 26.
        if (this.anchorX > innerHeight / 6 + 1) {
            this.anchorX = innerHeight / 6 + 1;
        }
        // Pointer devices need cells of at least 23 pixels to stay tappable. offsetY 3 lifts the
        // grid to make up for the larger cells.
        if (GameMain.hasPointerEvents && this.anchorX < 23) {
            GameMain.isDebugMode();
            this.anchorX = 23;
            this.offsetY = 3;
        }
        // Forces an odd cell size so that anchorX / 2 centres exactly. For example, 26 becomes 25.
        if (this.anchorX % 2 == 0) {
            this.anchorX--;
        }

        // Small screens use a tighter gap, shorter stat lines and a smaller upward adjustment.
        this.cellGap = GameMain.lineHeight;
        if (GameMain.smallScreen) {
            localGap = 2;
            this.cellGap = GameMain.lineHeight - 4;
            this.offsetY = 2;
        }

        // The stat list starts just inside the bottom third.
        this.labelX = titleX + localGap;
        this.labelY = titleY + (this.panelSize << 1) + localGap;

        slotCount = 10;
        // With panelSize 50 and cellGap 12, four stats fit per column; seven stats then give (7 -
        // 1) / 4 + 1 = 2 columns.
        this.columnCount = this.panelSize / this.cellGap;
        this.rowCount = (Player.statNames.length - 1) / this.columnCount + 1;
        if (this.rowCount <= 0) {
            this.rowCount = 1;
        }
        this.moveStep = 2; // 2-column grid

        // Only the first eight slots form the regular four-row grid used for vertical centring.
        int visibleSlots = slotCount > 8 ? 8 : slotCount;

        // Centres the grid in the top two thirds. With panelSize 50 and anchorX 25, the three row
        // steps span 75 of 100 pixels, so originY = titleY + 12 - 2.
        this.originY = titleY
                + ((this.panelSize << 1) - ((visibleSlots + 1) / 2 - 1) * this.anchorX) / 2 - 2;
        // Starts the left column half a cell in from the first fifth of the width.
        this.originX = titleX + this.cellSize / 2 - this.anchorX / 2;

        this.kind = 1;

        slotPositions = new int[slotCount][2];
        for (int i = 0; i < slotPositions.length; i++) {
            // Even slots go in the left column and odd slots in the right column, which is 4 *
            // cellSize + 3 further right, at row i / 2. Slots 8 and 9 would be row 4, but they are
            // raised by 5/4 of a cell and pulled inward by the same amount, toward the centre.
            // With anchorX 25, slot 8's y is 100 - 31 = 69 pixels below originY - 12 - offsetY,
            // which is just above row 3 at 75.
            if (i == 8) {
                slotPositions[i][0] = this.originX
                        + i % 2 * ((this.cellSize << 2) + 3)
                        + this.anchorX * 5 / 4;
                slotPositions[i][1] = this.originY
                        - this.anchorX / 2
                        + i / 2 * this.anchorX
                        - this.anchorX * 5 / 4
                        - this.offsetY;
            } else if (i == 9) {
                slotPositions[i][0] = this.originX
                        + i % 2 * ((this.cellSize << 2) + 3)
                        - this.anchorX * 5 / 4;
                slotPositions[i][1] = this.originY
                        - this.anchorX / 2
                        + i / 2 * this.anchorX
                        - this.anchorX * 5 / 4
                        - this.offsetY;
            } else {
                // standard grid slot
                slotPositions[i][0] = this.originX
                        + i % 2 * ((this.cellSize << 2) + 3);
                slotPositions[i][1] = this.originY
                        - this.anchorX / 2
                        + i / 2 * this.anchorX
                        - this.offsetY;
            }
        }

        // Action buttons
        this.pagesItem = new Button(GameText.changeLabel, 0, this);
        // The action codes given here (0, 1 and 3) are the cases that onRelease handles.
        this.pagesItem = InterfacePanel.initButton(this.pagesItem, 0);

        this.clearItem = new Button(GameText.quickSearchLabel, 1, this);
        this.clearItem = InterfacePanel.initButton(this.clearItem, 1);

        this.backItem = new Button(GameText.forgetMemoryLabel, 3, this);
    }

    // ===== Activation =====

    @Override
    public final void activate() {
        // Each time the panel opens, focus is reset: key navigation focuses slot 0 and caches its
        // item, and pointer input starts with no focus.
        this.idle = false;

        // Reset selection on open
        if (GameMain.isKeyNavigation()) {
            this.status = 0;
            this.selectedPage = (Item) GameScreen.session.fogW.get("" + this.status);
        } else {
            this.status = -1;
            this.selectedPage = null;
        }

        this.otherImages = this.pagesItem;

        // Refresh row count
        this.rowCount = (Player.statNames.length - 1) / this.columnCount + 1;
        if (this.rowCount <= 0) {
            this.rowCount = 1;
        }

        this.moveImages = this.clearItem;
    }

    /**
     * Dispatches on the action code of the released button. value is used only by code 2, where it
     * is the equipment set index given to the set-menu buttons.
     */
    @Override
    public final void onRelease(int actionCode, int value) {
        switch (actionCode) {
            case 0:
                // Open the item picker for the focused slot
            {
                // Nothing happens without a focused slot. This guard also keeps the -1 pointer
                // status out of slotKeys and slotPositions.
                if (this.status < 0) {
                    return;
                }

                ObjectList candidates = new ObjectList();
                byte slotKey = this.slotKeys[this.status];
                // A slot that already holds an item is matched by that item's group instead of the
                // slot's default group.
                if (this.selectedPage != null) {
                    slotKey = this.selectedPage.groupId;
                }
                for (int i = 0; i < Player.inventory.size(); i++) {
                    Item item = (Item) Player.inventory.get(i);
                    // Candidates are inventory items of kind 3 in the matching group whose
                    // requiredLevel is 0 or equals the session's idleTicks.
                    if (item.kind == 3
                            && item.groupId == slotKey
                            && (item.requiredLevel == 0
                            || item.requiredLevel == GameScreen.session.idleTicks)) {
                        candidates.add(item);
                    }
                }
                ObjectList list = candidates;
                // An empty match list shows a message and opens no picker.
                if (candidates.size() == 0) {
                    GameMain.showMessage(GameText.noEquipmentMessage);
                    return;
                }

                ItemPickerPanel popup = new ItemPickerPanel();
                ItemPickerPanel dialog = popup;
                // The popup is anchored at the slot's top-left, moved down by half of zeroA.
                int sx = slotPositions[this.status][0];
                int sy = slotPositions[this.status][1] + HudPanel.zeroA / 2;
                int size = this.anchorX;

                // 2 for left-column slots, 0 for right-column slots
                int anchor = (this.status % 2 == 0) ? 2 : 0;
                int itemH       = size;
                int baseY       = sy;
                int baseX       = sx;
                ObjectList entries = list;
                ItemPickerPanel target = popup;

                popup.anchorSide = anchor;
                target.items = entries;
                if (target.items != null && target.items.size() != 0) {
                    target.acceptButton = new Button(GameText.closeLabel, -1, target);
                    target.acceptButton = InterfacePanel.initButton(target.acceptButton, 2);
                    target.cancelButton = new Button(GameText.equipmentLabel, 3, target);
                    target.cancelButton = InterfacePanel.initButton(target.cancelButton, 0);
                    // The picker is one cell wide, and each entry is one cell tall.
                    target.popupWidth = itemH;
                    target.popupHeight = target.items.size() * itemH;
                    // At most five entries show at once. For example, 7 entries with itemH 25 give
                    // 175 pixels, capped to 125.
                    if (target.popupHeight > itemH * 5) {
                        target.popupHeight = itemH * 5;
                    }
                    // Left-column pickers start two pixels past the slot's right edge, and
                    // right-column pickers end four pixels before its left edge.
                    target.popupX = baseX + itemH + 2;
                    if (anchor == 0) {
                        target.popupX = baseX - itemH - 4;
                    }
                    // The picker is centred on the slot vertically, then clamped to at least 2
                    // pixels from the top and 2 pixels above the header band at the bottom.
                    target.popupY = baseY - target.popupHeight / 2;
                    if (target.popupY < 2) {
                        target.popupY = 2;
                    }
                    if (target.popupY + target.popupHeight + 2
                            > LoopCanvas.screenHeight - GameMain.headerHeight) {
                        target.popupY = LoopCanvas.screenHeight - target.popupHeight - 2
                                - GameMain.headerHeight;
                    }
                    // The scroll range is the hidden height. In the 7-entry example it is 175 -
                    // 125 = 50 pixels.
                    target.scrollbar = new Scrollbar(
                            target.popupX, target.popupY,
                            target.popupWidth, target.popupHeight,
                            target.items.size() * itemH - target.popupHeight, true);
                    target.itemHeight = itemH;
                    // Key navigation preselects the first entry and wires the accept and cancel
                    // buttons as the focusable images; pointer input starts with no entry
                    // selected.
                    if (GameMain.isKeyNavigation()) {
                        target.selectedEntry = 0;
                        target.updateSelection();
                        target.selectedEntryIcon = target.acceptButton;
                        target.otherImages = target.cancelButton;
                        target.focusImages = target.selectedEntryIcon;
                        target.activeImages = target.cancelButton;
                    } else {
                        target.selectedEntry = -1;
                    }
                }
                // The picker becomes the active dialog. While it is set, paint skips the item info
                // popup.
                GameMain.setActiveDialog(dialog);
                return;
            }
            case 1:   // Open the set menu
            {
                // Builds one button per set name with action code 2 and the set index as value, so
                // choosing a set comes back into case 2.
                ObjectList entries = new ObjectList();
                for (int i = 0; i < GameText.equipmentSetNames.length; i++) {
                    entries.add(new Button(GameText.equipmentSetNames[i], 2, i, this));
                }
                // backItem is the final entry, so the clear-all action (code 3) is always at the
                // end of the menu.
                entries.add(this.backItem);
                GameMain.menuPanel.open(entries, 2, GameText.quickSearchLabel);
                return;
            }
            // Hotkey slots are unique per set index. An existing entry whose slot equals value is
            // reassigned, and only when none matches is a new one appended. Both paths then
            // refresh all hotkey slots with false and flush the logger.
            case 2: // Assign to an existing entry or add a new one
            {
                for (int i = 0; i < Player.hotkeySlots.size(); i++) {
                    HotkeySlot existing = (HotkeySlot) Player.hotkeySlots.get(i);
                    if (existing.slot == value) {
                        existing.assign((byte) value);
                        HotkeySlot.refreshAll(false);
                        Logger.flush();
                        return;
                    }
                }

                HotkeySlot fresh = new HotkeySlot();
                fresh.assign((byte) value);
                Player.hotkeySlots.add(fresh);
                HotkeySlot.refreshAll(false);
                Logger.flush();
                return;
            }
            // Empties the hotkey list. Here the logger is flushed before the refresh, which is
            // called with true.
            case 3: // Clear all
                Player.hotkeySlots.clear();
                Logger.flush();
                HotkeySlot.refreshAll(true);
                return;
        }
    }

    // ===== Rendering =====

    @Override
    public final void paint(Painter c) {
        // Small screens move the stats box and player figure 3 pixels left.
        int localGap = 0;
        if (GameMain.smallScreen) {
            localGap = 3;
        }

        // The stats box is three cells wide, centred on the inner area.
        int midX = titleX + innerWidth / 2 - this.cellSize * 3 / 2 - localGap;
        int sizeW = this.cellSize * 3;

        // Stats background
        InterfacePanel.drawBackground(c,
                midX, titleY + gap - offsetY,
                sizeW, (this.panelSize << 1) - (gap << 1) + offsetY,
                (byte) 0, 3);

        // Text starts 14 pixels right of the box edge, leaving room for the icons drawn 8 pixels
        // to the left of it.
        int textX = midX + 3 + 14;
        int textY = titleY + gap + 4 - offsetY;

        InterfacePanel.icon80.drawIcon(2, textX - 8, textY + 5, 0, 3, c);
        // animTick runs from 0 to 119. For each of the first three lines, the plain current/max
        // text shows in the first half of the cycle or when the brush amount is not positive;
        // otherwise the brush is drawn.
        if (HudPanel.brushA.amount <= 0 || HudPanel.animTick < 60) {
            Fonts.regularFont.drawText(c,
                    Player.hitpointsCurrent + "/" + Player.hitpointsMax,
                    textX, textY, 0);
        } else {
            HudPanel.brushA.draw(c, Fonts.countFont, textX, textY);
        }

        InterfacePanel.icon80.drawIcon(4, textX - 8, textY + lineHeight + 5, 0, 3, c);
        if (HudPanel.brushB.amount <= 0 || HudPanel.animTick < 60) {
            Fonts.regularFont.drawText(c,
                    Player.prayerCurrent + "/" + Player.prayerMax,
                    textX, textY + lineHeight, 0);
        } else {
            HudPanel.brushB.draw(c, Fonts.countFont, textX, textY + lineHeight);
        }

        InterfacePanel.icon80.drawIcon(3, textX - 8, textY + (lineHeight << 1) + 5, 0, 3, c);
        if (HudPanel.brushC.amount <= 0 || HudPanel.animTick < 60) {
            Fonts.regularFont.drawText(c,
                    Player.energyCurrent + "/" + Player.energyMax,
                    textX, textY + (lineHeight << 1), 0);
        } else {
            HudPanel.brushC.draw(c, Fonts.countFont, textX, textY + (lineHeight << 1));
        }

        InterfacePanel.icon80.drawIcon(6, textX - 8, textY + lineHeight * 3 + 5, 0, 3, c);
        // The fourth line uses no animTick check: it shows "00:00" when brushD's amount is not
        // positive, and the brush otherwise.
        if (HudPanel.brushD.amount <= 0) {
            Fonts.regularFont.drawText(c, "00:00", textX, textY + lineHeight * 3, 0);
        } else {
            HudPanel.brushD.draw(c, Fonts.countFont, textX, textY + lineHeight * 3);
        }

        // The fifth line prints the session's dragTimer as plain text.
        InterfacePanel.icon80.drawIcon(5, textX - 8, textY + 5 + (lineHeight << 2), 0, 3, c);
        Fonts.regularFont.drawText(c,
                new StringBuffer().append(GameScreen.session.dragTimer).toString(),
                textX, textY + (lineHeight << 2), 0);

        // Each slot is drawn as a box, its item or placeholder, and a highlight if focused.
        int i = 0;
        while (i < slotCount) {
            // Slot box
            if (i < 8) {
                // Only the eight grid slots get a background box; slots 8 and 9 draw their
                // contents without one.
                InterfacePanel.drawBackground(c,
                        slotPositions[i][0] - 1, slotPositions[i][1] - 1,
                        this.anchorX - 2, this.anchorX - 2, (byte) 0, 3);
            }

            // Slot item or placeholder icon
            Item item = (Item) GameScreen.session.fogW.get(String.valueOf(i));
            // The item is drawn centred in the cell, and drawSelected receives the full cell size.
            if (item != null) {
                item.drawBase(c,
                        slotPositions[i][0] + this.anchorX / 2 - 1,
                        slotPositions[i][1] + this.anchorX / 2 - 1,
                        this.anchorX - 3);
                item.drawSelected(c,
                        slotPositions[i][0] + this.anchorX / 2 - 1,
                        slotPositions[i][1] + this.anchorX / 2 - 1,
                        this.anchorX);
            } else if (InterfacePanel.icon87 != null) {
                // An empty slot shows placeholder icon number i, but only when icon87 is loaded.
                InterfacePanel.icon87.drawIcon(i,
                        slotPositions[i][0] + this.anchorX / 2 - 1,
                        slotPositions[i][1] + this.anchorX / 2 - 1,
                        0, 3, c);
            }

            // Highlight selected slot (white border)
            if (this.status == i && BaseScreen.isActive()) {
                // A two-pixel white border marks focus, and only while the screen is active.
                c.setColor(-1);
                c.drawRect(slotPositions[i][0], slotPositions[i][1], this.anchorX - 4, this.anchorX - 4);
                c.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, this.anchorX - 6, this.anchorX - 6);
            }
            i++;
        }

        // Player figure
        c.drawSprite(Mob.sheet,
                titleX + innerWidth / 5 * 3 + 1 - localGap,
                titleY + this.panelSize + GameScreen.session.menuDefault / 4, 3);
        // The figure is centred three fifths across the inner area, between the two slot columns.
        GameScreen.session.drawSession(c,
                titleX + innerWidth / 5 * 3 - localGap,
                titleY + this.panelSize + GameScreen.session.menuDefault / 4, true);

        // Stat list background
        InterfacePanel.drawBackground(c,
                titleX,
                titleY + (this.panelSize << 1),
                innerWidth,
                this.panelSize - gap,
                (byte) 0, 4);

        // Stat list
        label1:
        {
            // On large screens with more or fewer than two stats per column, each stat key is
            // drawn with its value 25 pixels to the right. The break skips the blinking loop
            // below.
            if (!GameMain.smallScreen) {
                if (this.columnCount != 2) {
                    for (int label = 0; label < Player.statNames.length; label++) {
                        Fonts.FontRenderer.drawText(c,
                                GameText.statKeys[label],
                                this.labelX + label / this.columnCount * innerWidth / this.rowCount,
                                this.labelY + label % this.columnCount * this.cellGap,
                                0);
                        Fonts.regularFont.drawText(c,
                                "" + Player.statNames[label],
                                this.labelX + label / this.columnCount * innerWidth / this.rowCount + 25,
                                this.labelY + label % this.columnCount * this.cellGap,
                                0);
                    }
                    break label1;
                }
                GameMain.isDebugMode();
            }

            // Blink between stat name and its label
            for (int index = 0; index < Player.statNames.length; index++) {
                if (GameMain.frameCounter % 60 < 20) {
                    Fonts.regularFont.drawText(c,
                            GameText.statKeys[index],
                            this.labelX + index / this.columnCount * innerWidth / this.rowCount,
                            this.labelY + index % this.columnCount * this.cellGap,
                            0);
                } else {
                    Fonts.regularFont.drawText(c,
                            "" + Player.statNames[index],
                            this.labelX + index / this.columnCount * innerWidth / this.rowCount,
                            this.labelY + index % this.columnCount * this.cellGap,
                            0);
                }
            }
        }

        // The camera offset is applied only after the panel contents are drawn, so it affects only
        // the info popup and the base paint.
        GameMain.applyCameraOffset(c);

        // Draw popup item info when a slot is focused
        if (BaseScreen.isActive()
                && !GameMain.menuPanel.active
                && GameMain.activeDialog == null
                && this.status >= 0) {
            if (this.idle && this.selectedPage != null) {
                this.placeAt(c, this.selectedPage, null, this.posX, this.posY, false, GameScreen.session, 0);
            }
            super.paint(c);
        }
    }

    // ===== Update & input =====

    @Override
    public final void onTick() {
        // tickIdle runs only while the focused slot holds an item.
        if (this.selectedPage != null) {
            this.tickIdle();
        }
        // Sets the 120-frame cycle that paint uses to switch the stat lines between plain text and
        // brush, then advances all four brushes.
        HudPanel.animTick = GameMain.frameCounter % 120;
        HudPanel.brushA.updateOnTick();
        HudPanel.brushB.updateOnTick();
        HudPanel.brushC.updateOnTick();
        HudPanel.brushD.updateOnTick();
    }

    /**
     * Moves focus through the two-column grid. Codes 0 and 2 step by one, and codes 1 and 3 step
     * by a whole row of two. After a move, focus is clamped and redirected between slots 8 and 9,
     * and selectedPage is reloaded.
     */
    @Override
    public final void pressKeyButton() {
        boolean moved = false;
        int prevSlot = this.status;

        if (GameMain.isDirectionHeld(0)) {
            // From slot 8 back to slot 6
            if (this.status == 8) {
                // Slot 8 steps back to slot 6 instead of 7.
                this.status = 6;
            } else if (this.status % this.moveStep == 0) {
                // From a left-column slot, direction 0 sets flag 0 rather than moving.
                BaseScreen.setFlag((byte) 0);
            } else {
                this.status--;
            }
            GameMain.clearDirectionKeys(0);
            moved = true;

        } else if (GameMain.isDirectionHeld(2)) {
            // From slot 9 back to slot 7
            if (this.status == 9) {
                // Slot 9 steps back to slot 7 instead of moving to 10.
                this.status = 7;
            } else {
                this.status++;
            }
            GameMain.clearDirectionKeys(2);
            moved = true;

        } else if (GameMain.isDirectionHeld(1)) {
            // Row moves are ignored in the top row.
            if (this.status >= this.moveStep) {
                this.status -= this.moveStep;
            }
            GameMain.clearDirectionKeys(1);
            moved = true;

        } else if (GameMain.isDirectionHeld(3)) {
            // Row moves are ignored in the bottom row. For example, 6 or 7 can go down to 8 or 9,
            // but 8 or 9 cannot go further.
            if (this.status < slotCount - this.moveStep) {
                this.status += this.moveStep;
            }
            GameMain.clearDirectionKeys(3);
            moved = true;
        }

        if (moved) {
            this.idle = false;
            // Limits the index to slotCount - 1 before slots 8 and 9 are checked.
            this.status = InterfacePanel.clampIndex(this.status, slotCount - 1, false);

            // Slots 8 and 9 are only reachable when they hold an item
            if (this.status == 8) {
                // Moving onto an empty slot 8 goes to slot 9 if slot 9 holds an item; if both are
                // empty, focus stays where it was and the base handler is skipped. The slot 9
                // branch below mirrors this.
                if ((Item) GameScreen.session.fogW.get("" + this.status) == null) {
                    if ((Item) GameScreen.session.fogW.get("9") == null) {
                        this.status = prevSlot;
                        return;
                    }
                    this.status = 9;
                }
            } else if (this.status == 9
                    && (Item) GameScreen.session.fogW.get("" + this.status) == null) {
                if ((Item) GameScreen.session.fogW.get("8") == null) {
                    this.status = prevSlot;
                    return;
                }
                this.status = 8;
            }

            // Any move resets idle, so the info popup is placed again for the new slot.
            this.selectedPage = (Item) GameScreen.session.fogW.get("" + this.status);
        }

        // Also reached when no direction is held.
        super.pressKeyButton();
    }

    @Override
    public final void updateButtons() {
        // Slots are tested only when the click falls inside the inner area.
        if (GameMain.isPointerClicked(
                titleX, titleY,
                innerWidth, innerHeight)) {

            for (int i = 0; i < slotCount; i++) {
                // The hit box is anchorX square, starting 2 pixels up and left of the slot.
                if (GameMain.isPointerClicked(
                        slotPositions[i][0] - 2, slotPositions[i][1] - 2,
                        this.anchorX, this.anchorX)) {

                    // Skip slots 8 and 9 when they hold no item
                    if ((i == 8 || i == 9)
                            && (Item) GameScreen.session.fogW.get(String.valueOf(i)) == null) {
                        // A tap on an empty slot 8 or 9 is used up without changing focus.
                        GameMain.pointerClicked = false;
                        break;
                    }

                    // The first tap on a slot focuses it and loads its item. A tap on the slot
                    // that is already focused activates pagesItem, which is action code 0, opening
                    // the item picker.
                    if (i != this.status) {
                        this.status = i;
                        this.selectedPage = (Item) GameScreen.session.fogW.get("" + this.status);
                        this.otherImages = this.pagesItem;
                        this.activeImages = this.otherImages;
                        this.idle = false;
                    } else {
                        this.pagesItem.activate();
                    }

                    GameMain.pointerClicked = false;
                    break;
                }
            }
        }

        // Reached whether or not a slot consumed the click.
        super.updateButtons();
    }

    @Override
    public final void onIdleTimeout() {
        // Position the item popup beside the focused slot
        if (LoopCanvas.screenWidth >= 400) {
            // Wide screens (at least 400 pixels) place the item info beside the whole panel, level
            // with the focused slot.
            this.placeAt(this.selectedPage,
                    titleX + HudPanel.width,
                    slotPositions[this.status][1] + 1);
        } else if (this.status % 2 == 0) {
            // Narrower screens place it next to the slot: right of a left-column slot, left of a
            // right-column slot, in each case offset by half the item's lineWidth.
            this.placeAt(this.selectedPage,
                    slotPositions[this.status][0] + this.anchorX + this.selectedPage.lineWidth / 2 + 2,
                    slotPositions[this.status][1] + this.anchorX);
        } else {
            this.placeAt(this.selectedPage,
                    slotPositions[this.status][0] - this.selectedPage.lineWidth / 2 - 6,
                    slotPositions[this.status][1] + this.anchorX);
        }
    }

    /**
     * Keeps selectedPage in step with fogW. A different item found in the focused slot replaces
     * the cached one and resets idle so the popup is positioned again. An emptied slot leaves the
     * cached item as it was.
     */
    @Override
    public final void onLayout() {
        // Keep the selected item in sync with the focused slot
        Item item = (Item) GameScreen.session.fogW.get("" + this.status);
        if (item != null && this.selectedPage != null && item != this.selectedPage) {
            this.selectedPage = item;
            this.idle = false;
        }
    }

    // ===== Cleanup =====

    public static void clears() {
        // Resets the shared slot state. resetSlotCount restores ten slots, but slotPositions stays
        // null until a new instance is constructed.
        slotCount = 0;
        slotPositions = null;
    }
}
