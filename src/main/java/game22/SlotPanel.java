/*
 * Draws the hero's equipment screen: a stat box, ten quick-slot cells in two columns around the
 * hero model, and a bottom strip of hero status values. The player moves between slots by keys or
 * pointer. The constructor computes the geometry once and stores slot positions in the static
 * slotCoords array, which drawInfo, updateWidgets, handleDrag and onIdleTimeout all index by
 * hitState. markVisible, activateCurrent, updateWidgets and refreshSelection keep hitState and
 * selectedEntry in step. handleDrag switches on the ids 0 to 3, the same ids given to the
 * ButtonWidgets built here and in its own case 1.
 */
package game22;

public final class SlotPanel extends GamePanel {

    /**
     * One third of the inner height. The top two thirds hold the stats, slots and hero, and the
     * bottom third holds the status strip.
     */
    private int panelThird;
    /**
     * One fifth of the inner width. The slot columns sit in the outer fifths and the stat box
     * spans the middle three.
     */
    private int panelFifth;
    /**
     * Number of status entries stacked in each column of the bottom strip.
     */
    private int cellsPerLine;
    /**
     * Number of cells in one slot row; an up or down move changes hitState by this amount.
     */
    private int stepSize;
    /**
     * Number of status columns needed for all of Hero.messages.
     */
    private int pageCount;
    /**
     * Static and shared by every instance; it is 10 after setup and 0 after clearStatics.
     */
    public static int slotCount;
    private int slotTopY;
    private int slotLeftX;
    private int labelX;
    private int labelY;
    private int lineSpacing;
    private Item selectedEntry = null;
    private ButtonWidget firstTab;
    private ButtonWidget secondTab;
    private ButtonWidget thirdTab;
    /**
     * Top-left corner of each slot, with [i][0] as x and [i][1] as y.
     */
    public static int[][] slotCoords;
    /**
     * Vertical step between the rows of the stat box.
     */
    private int rowGap = 0;
    /**
     * Type key that handleDrag case 0 uses for an empty slot 0 to 8; each entry equals its index.
     */
    private byte[] slotKeys;
    /**
     * Upward shift applied to the slots and the stat box: 3 for enlarged pointer cells, 2 on small
     * screens.
     */
    private int offsetY = 0;

    public SlotPanel(String paramString) {
        this.slotKeys = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
        this.label = paramString;
        // A hitState of -1 means no slot is selected.
        if (MainCanvas.hasPointerEvents) {
            this.hitState = -1;
        } else {
            this.hitState = 0;
        }
        // marginX is the side length of a slot cell.
        this.marginX = GamePanel.rowHeight;
        if (MainCanvas.hasPointerEvents) {
            if (showHint) {
                marginX = 32;
            } else {
                marginX = 28;
            }
        }
        this.panelThird = this.innerHeight / 3;
        this.panelFifth = this.innerWidth / 5;
        this.rowGap = MainCanvas.rowHeight;
        int yOffset = this.maxLines;
        // Caps the cell size at innerHeight / 6 + 1, so an inner height of 120 allows at most 21.
        if (this.marginX > this.innerHeight / 6 + 1) {
            this.marginX = this.innerHeight / 6 + 1;
        }
        // Pointer devices get cells of at least 23 pixels, raised by offsetY = 3.
        if (MainCanvas.hasPointerEvents && this.marginX < 23) {
            if (MainCanvas.isTrialMode());
            this.marginX = 23;
            offsetY = 3;
        }
        // Forces an odd cell size, so 32 becomes 31.
        if (this.marginX % 2 == 0) {
            this.marginX -= 1;
        }
        this.lineSpacing = MainCanvas.rowHeight;
        if (MainCanvas.smallScreen) {
            yOffset = 2;
            this.lineSpacing = MainCanvas.rowHeight - 4;
            offsetY = 2;
        }
        this.labelX = this.titleX + yOffset;
        this.labelY = this.titleY + 2 * this.panelThird + yOffset;
        this.slotCount = 2 * 5;
        // For example, panelThird 40 and lineSpacing 12 give 3 entries per column. With 8
        // messages, pageCount = 1 + 7 / 3 = 3, because 1 + (n - 1) / c rounds n / c up. An empty
        // message array gives 1, since -1 / c truncates to 0.
        this.cellsPerLine = this.panelThird / this.lineSpacing;
        this.pageCount = (1 + (Hero.messages.length - 1) / this.cellsPerLine);
        if (this.pageCount <= 0) {
            this.pageCount = 1;
        }
        this.stepSize = 2;
        // Only the first eight slots, four rows, count toward vertical centring.
        int j = this.slotCount;
        if (j > 8) {
            j = 8;
        }
        // Centres four rows in the top two thirds: the 3 gaps of marginX are subtracted, half of
        // the spare height goes above, and 2 more pixels are removed.
        this.slotTopY = (this.titleY + (2 * this.panelThird - this.marginX * ((j + 1) / 2 - 1)) / 2 - 2);
        // Places the left column's cell at the centre of the first fifth.
        this.slotLeftX = (this.titleX + this.panelFifth / 2 - this.marginX / 2);
        this.kind = 1;
        this.slotCoords = new int[this.slotCount][2];
        // Even slots go in the left column and odd slots in the right one, which starts 3 + 4 *
        // panelFifth further right; the row is i / 2. Slots 8 and 9 would fall in row 4, but they
        // are raised by marginX * 5 / 4 and pulled toward the centre by the same amount, slot 8 to
        // the right and slot 9 to the left. With marginX 23 that amount is 23 * 5 / 4 = 28 pixels.
        for (int i = 0; i < this.slotCoords.length; i++) {
            if (i == 8) {
                this.slotCoords[i][0] = (this.slotLeftX + i % 2 * (3 + 4 * this.panelFifth) + this.marginX * 5 / 4);
                this.slotCoords[i][1] = (this.slotTopY - this.marginX / 2 + i / 2 * this.marginX - this.marginX * 5 / 4 - offsetY);
            } else if (i == 9) {
                this.slotCoords[i][0] = (this.slotLeftX + i % 2 * (3 + 4 * this.panelFifth) - this.marginX * 5 / 4);
                this.slotCoords[i][1] = (this.slotTopY - this.marginX / 2 + i / 2 * this.marginX - this.marginX * 5 / 4 - offsetY);
            } else {
                this.slotCoords[i][0] = (this.slotLeftX + i % 2 * (3 + 4 * this.panelFifth));
                this.slotCoords[i][1] = (this.slotTopY - this.marginX / 2 + i / 2 * this.marginX - offsetY);
            }
        }
        // The widget ids 0, 1 and 3 match cases of handleDrag. The third tab is not positioned
        // here; it only appears as the last entry of the case 1 list.
        this.firstTab = new ButtonWidget(GameTextTable.changeLabel, 0, this);
        this.firstTab = InterfaceDrawer.positionWidget(this.firstTab, 0);
        this.secondTab = new ButtonWidget(GameTextTable.quickCheckLabel, 1, this);
        this.secondTab = InterfaceDrawer.positionWidget(this.secondTab, 1);
        this.thirdTab = new ButtonWidget(GameTextTable.deleteMemoryLabel, 3, this);
    }

    public final void markVisible() {
        this.idle = false;
        // With soft keys shown, slot 0 is preselected and its item, possibly null, becomes the
        // entry; otherwise nothing is selected.
        if (MainCanvas.shouldShowSoftKeys()) {
            this.hitState = 0;
            this.selectedEntry = (Item) WorldScreen.player.quickSlots.get(String.valueOf(hitState));
        } else {
            this.hitState = -1;
            this.selectedEntry = null;
        }
        this.otherImages = this.firstTab;
        // Recomputed on each call with the same rounding as the constructor, so a change in the
        // length of Hero.messages is picked up.
        this.pageCount = (1 + (Hero.messages.length - 1) / this.cellsPerLine);
        if (this.pageCount <= 0) {
            this.pageCount = 1;
        }
        this.moveImages = this.secondTab;
    }

    /**
     * paramInt1 picks the action: 0 offers replacements for the selected slot, 1 opens the set
     * list, 2 assigns control group paramInt2 in Hero.wards, and 3 clears Hero.wards.
     */
    public final void handleDrag(int paramInt1, int paramInt2) {
        ControlGroup localControlGroup;

        switch (paramInt1) {
            case 0:
                //quick slot use
                // An emptied slot 9 has no slotKeys entry.
                if (this.hitState < 0 || selectedEntry == null && this.hitState >= slotKeys.length) {
                    return;
                }

                // A filled slot's item decides the type. An empty slot falls back to slotKeys, so
                // empty slot 3 looks for typeKey 3.
                byte itemType = selectedEntry != null ? selectedEntry.typeKey : slotKeys[this.hitState];
                if (selectedEntry != null) {
                    itemType = selectedEntry.typeKey;
                }

                ObjectList localObjectList = new ObjectList();

                // Candidates are units of type 3 with the same typeKey whose requiredLevel is 0 or
                // equals the player's appearance.
                for (int i = 0; i < Hero.allUnits.size(); ++i) {
                    Item localBaseItem = (Item) Hero.allUnits.get(i);

                    if (localBaseItem.type == 3) {
                        if (localBaseItem.typeKey == itemType && (localBaseItem.requiredLevel == 0 || localBaseItem.requiredLevel == WorldScreen.player.appearance)) {
                            localObjectList.add(localBaseItem);
                        }
                    }
                }

                if (localObjectList.size() == 0) {
                    MainCanvas.showAlert(GameTextTable.noSimilarEquipMessage);
                    return;
                }

                DropdownMenu localDropdownMenu = new DropdownMenu();

                // The dropdown opens at the slot, lowered by baseX / 2. The last argument is 2 for
                // left-column slots and 0 for right-column slots.
                localDropdownMenu.open(localObjectList, this.slotCoords[this.hitState][0], this.slotCoords[this.hitState][1] + GamePanel.baseX / 2, marginX, this.hitState % 2 == 0 ? 2 : 0);
                MainCanvas.setScreen(localDropdownMenu);
                break;

            case 1:
                //equip set choices followed by the delete entry
                ObjectList items = new ObjectList();
                // Each set name becomes a widget with id 2 carrying its index u, the value that
                // case 2 compares with groupIndex.
                for (int u = 0; u < GameTextTable.equipSetNames.length; u++) {
                    items.add(new ButtonWidget(GameTextTable.equipSetNames[u], 2, u, this));
                }
                items.add(this.thirdTab);
                MainCanvas.popupMenu.openList(items, 2, GameTextTable.quickCheckLabel);
                break;

            case 2:
                // A group that already has this index is reassigned in place and the method
                // returns. A new group is appended only when none matches, so this code never adds
                // a second group with the same index.
                for (int i = 0; i < Hero.wards.size(); ++i) {
                    localControlGroup = (ControlGroup) Hero.wards.get(i);
                    if (localControlGroup.groupIndex == paramInt2) {
                        localControlGroup.assign((byte) paramInt2);
                        ControlGroup.refreshAll(false);
                        Logger.flush();
                        return;
                    }
                }
                localControlGroup = new ControlGroup();
                localControlGroup.assign((byte) paramInt2);
                Hero.wards.add(localControlGroup);
                ControlGroup.refreshAll(false);
                Logger.flush();
                break;
            case 3:
                // Clearing passes true to refreshAll, while a single assignment passes false.
                Hero.wards.clear();
                Logger.flush();
                ControlGroup.refreshAll(true);
        }
    }

    public final void drawInfo(Painter paramGraphics) {
        // On small screens the stat box, backdrop and hero are shifted 3 pixels left.
        int cumulativeWeightHeight = 0;
        if (MainCanvas.smallScreen) {
            cumulativeWeightHeight = 3;
        }
        // The stat box covers the middle three fifths of the top two thirds, inset by maxLines and
        // extended upward by offsetY.
        InterfaceDrawer.drawSlotFrame(paramGraphics, this.titleX + this.innerWidth / 2 - this.panelFifth * 3 / 2 - cumulativeWeightHeight, this.titleY + this.maxLines - this.offsetY, this.panelFifth * 3, 2 * this.panelThird - 2 * this.maxLines + this.offsetY, (byte) 0, 3);

        //draw atk/hp
        int labelPadding = this.titleX + this.innerWidth / 2 - this.panelFifth * 3 / 2 - cumulativeWeightHeight + 3 + 14;
        int atkBar = this.titleY + this.maxLines + 4 - this.offsetY;
        InterfaceDrawer.labelSlot80.drawLabelIcon(2, labelPadding - 8, atkBar + 5, 0, 3, paramGraphics);

        // A brush's bar replaces the text only while the brush has data and reserved is at least
        // 60. reset sets reserved to frameCounter % 120, so the bar can show only in the second
        // half of each 120-frame cycle. For example, frame 250 gives 10, so the text shows.
        if ((GamePanel.brushA.count > 0) && (GamePanel.reserved >= 60)) {
            GamePanel.brushA.drawBar(paramGraphics, Fonts.barFont, labelPadding, atkBar);
        } else {
            Fonts.textFont.drawText(paramGraphics, new StringBuffer().append(Hero.atkBoost).append("/").append(Hero.hpBoost).toString(), labelPadding, atkBar, 0);
        }
        //draw speed/cost

        InterfaceDrawer.labelSlot80.drawLabelIcon(4, labelPadding - 8, atkBar + this.rowGap + 5, 0, 3, paramGraphics);

        if ((GamePanel.brushB.count > 0) && (GamePanel.reserved >= 60)) {
            GamePanel.brushB.drawBar(paramGraphics, Fonts.barFont, labelPadding, atkBar + this.rowGap);
        } else {
            Fonts.textFont.drawText(paramGraphics, new StringBuffer().append(Hero.speedBoost).append("/").append(Hero.costBoost).toString(), labelPadding, atkBar + this.rowGap, 0);
        }

        //draw def/cooldown
        InterfaceDrawer.labelSlot80.drawLabelIcon(3, labelPadding - 8, atkBar + 2 * this.rowGap + 5, 0, 3, paramGraphics);

        if ((GamePanel.brushC.count > 0) && (GamePanel.reserved >= 60)) {
            GamePanel.brushC.drawBar(paramGraphics, Fonts.barFont, labelPadding, atkBar + 2 * this.rowGap);
        } else {
            Fonts.textFont.drawText(paramGraphics, new StringBuffer().append(Hero.defBoost).append("/").append(Hero.cooldownBoost).toString(), labelPadding, atkBar + 2 * this.rowGap, 0);
        }


        InterfaceDrawer.labelSlot80.drawLabelIcon(6, labelPadding - 8, atkBar + this.rowGap * 3 + 5, 0, 3, paramGraphics);

        // The fourth row shows brushD's bar whenever it has data, with no check on reserved, and
        // shows "00:00" otherwise.
        if (!(GamePanel.brushD.count > 0)) {
            Fonts.textFont.drawText(paramGraphics, "00:00", labelPadding, atkBar + this.rowGap * 3, 0);
        } else {
            GamePanel.brushD.drawBar(paramGraphics, Fonts.barFont, labelPadding, atkBar + this.rowGap * 3);
        }
        InterfaceDrawer.labelSlot80.drawLabelIcon(5, labelPadding - 8, atkBar + 5 + this.rowGap * 4, 0, 3, paramGraphics);
        Fonts.textFont.drawText(paramGraphics, new StringBuffer().append(WorldScreen.player.gold).toString(), labelPadding, atkBar + this.rowGap * 4, 0);

        //draw quick slots
        for (int i = 0; i < this.slotCount; i++) {
            if (i < 8) {
                //preview of frame
                InterfaceDrawer.drawSlotFrame(paramGraphics, this.slotCoords[i][0] - 1, this.slotCoords[i][1] - 1, this.marginX - 2, this.marginX - 2, (byte) 0, 3);
            }
            Item localBaseItem2 = (Item) WorldScreen.player.quickSlots.get(String.valueOf(i));
            if (localBaseItem2 != null) {
                localBaseItem2.drawIconSmall(paramGraphics, this.slotCoords[i][0] + this.marginX / 2 - 1, this.slotCoords[i][1] + this.marginX / 2 - 1, this.marginX - 3);
                localBaseItem2.drawIconFull(paramGraphics, this.slotCoords[i][0] + this.marginX / 2 - 1, this.slotCoords[i][1] + this.marginX / 2 - 1, this.marginX);
            } else {
                // An empty slot shows icon i from labelSlot87 when that label set exists.
                if (InterfaceDrawer.labelSlot87 != null) {
                    InterfaceDrawer.labelSlot87.drawLabelIcon(i, this.slotCoords[i][0] + this.marginX / 2 - 1, this.slotCoords[i][1] + this.marginX / 2 - 1, 0, 3, paramGraphics);
                }
            }
            // The selection is two nested rectangles in color -1, drawn only while the menu flag
            // is set.
            if ((this.hitState == i) && (MenuScreen.isFlagSet())) {
                paramGraphics.setColor(-1);
                paramGraphics.drawRect(this.slotCoords[i][0], this.slotCoords[i][1], this.marginX - 4, this.marginX - 4);
                paramGraphics.drawRect(this.slotCoords[i][0] + 1, this.slotCoords[i][1] + 1, this.marginX - 6, this.marginX - 6);
            }
        }

        paramGraphics.drawImage(Creature4.sheetMain, this.titleX + this.innerWidth / 5 * 3 + 1 - cumulativeWeightHeight, this.titleY + this.panelThird + WorldScreen.player.height / 4, 3);


        //draw hero
        WorldScreen.player.drawModel(paramGraphics, this.titleX + this.innerWidth / 5 * 3 - cumulativeWeightHeight, this.titleY + this.panelThird + WorldScreen.player.height / 4, true);


        InterfaceDrawer.drawSlotFrame(paramGraphics, this.titleX, this.titleY + 2 * this.panelThird, this.innerWidth, this.panelThird - this.maxLines, (byte) 0, 4);

        //draw hero status
        if ((!MainCanvas.smallScreen) && (cellsPerLine != 2)) {
            for (int i = 0; i < Hero.messages.length; i++) {
                Fonts.FontRenderer.drawText(paramGraphics, GameTextTable.statKeys[i], this.labelX + i / this.cellsPerLine * this.innerWidth / this.pageCount, this.labelY + i % this.cellsPerLine * this.lineSpacing, 0);
                Fonts.textFont.drawText(paramGraphics, new StringBuffer().append(Hero.messages[i]).toString(), this.labelX + i / this.cellsPerLine * this.innerWidth / this.pageCount + 25, this.labelY + i % this.cellsPerLine * this.lineSpacing, 0);
            }
        } else {
            if (!MainCanvas.smallScreen) {
                MainCanvas.isTrialMode();
            }
            // alternate between the stat names and their values
            for (int i = 0; i < Hero.messages.length; i++) {
                // Names show for 20 of every 60 frames, and values for the other 40.
                if (MainCanvas.frameCounter % 60 < 20) {
                    Fonts.textFont.drawText(paramGraphics, GameTextTable.statKeys[i], this.labelX + i / this.cellsPerLine * this.innerWidth / this.pageCount, this.labelY + i % this.cellsPerLine * this.lineSpacing, 0);
                } else {
                    Fonts.textFont.drawText(paramGraphics, new StringBuffer().append(Hero.messages[i]).toString(), this.labelX + i / this.cellsPerLine * this.innerWidth / this.pageCount, this.labelY + i % this.cellsPerLine * this.lineSpacing, 0);
                }
            }
        }
        MainCanvas.resetClip(paramGraphics);
        // The item popup and the base panel's own drawing need the menu flag set, no active popup
        // menu, no other current screen and a selected slot. The popup also needs the idle state
        // and a selected item.
        if (MenuScreen.isFlagSet()) {
            if ((!MainCanvas.popupMenu.isActive) && (MainCanvas.currentScreen == null) && (hitState >= 0)) {
                if ((this.idle) && (this.selectedEntry != null)) {
                    drawItemPopup(paramGraphics, this.selectedEntry, null, this.popupX, this.popupY, false, WorldScreen.player, 0);
                }
                super.drawInfo(paramGraphics);
            }
        }
    }

    public final void reset() {
        // Idle timing advances only while the selected slot holds an item.
        if (this.selectedEntry != null) {
            tickIdle();
        }

        // Sets the phase for drawInfo's choice between bar and text; all four brushes are reset on
        // every call.
        GamePanel.reserved = MainCanvas.frameCounter % 120;
        GamePanel.brushA.reset();
        GamePanel.brushB.reset();
        GamePanel.brushC.reset();
        GamePanel.brushD.reset();
    }

    public final void activateCurrent() {
        // i records whether any key group was handled. k keeps the previous slot so a move onto
        // empty slots 8 and 9 can be undone.
        int i = 0;

        int k = this.hitState;
        // Group 0 moves from slot 8 up to 6. From any other left-column slot it only sets the
        // current menu flag to 0; from a right-column slot it steps one slot left.
        if (MainCanvas.isGroupPressed(0)) {
            if (this.hitState == 8) {
                this.hitState = (this.hitState - 2);
            } else if (this.hitState % this.stepSize == 0) {
                MenuScreen.setFlagForCurrent((byte) 0);
            } else {
                this.hitState -= 1;
            }

            MainCanvas.clearGroup(0);
            i = 1;
        } else if (MainCanvas.isGroupPressed(2)) {
            // Group 2 moves from slot 9 up to 7. Any other slot advances by one, so a right-column
            // slot wraps to the next row's left slot, for example 3 to 4.
            if (this.hitState == 9) {
                this.hitState = (this.hitState - 2);
            } else {
                this.hitState += 1;
            }

            MainCanvas.clearGroup(2);
            i = 1;
        } else if (MainCanvas.isGroupPressed(1)) {
            // Groups 1 and 3 move a whole row. From slots 8 and 9, group 3 does nothing, because 8
            // is not below slotCount - stepSize = 8.
            if (this.hitState >= this.stepSize) {
                this.hitState -= this.stepSize;
            }

            MainCanvas.clearGroup(1);
            i = 1;
        } else if (MainCanvas.isGroupPressed(3)) {
            if (this.hitState < this.slotCount - this.stepSize) {
                this.hitState += this.stepSize;
            }

            MainCanvas.clearGroup(3);
            i = 1;
        }
        if (i != 0) {
            this.idle = false;
            // The new slot is passed through InterfaceDrawer.clamp with slotCount - 1 as the
            // bound.
            this.hitState = InterfaceDrawer.clamp(this.hitState, this.slotCount - 1, false);
            // slots 8 and 9 can only be selected while they hold an item
            if (this.hitState == 8) {
                // Landing on an empty slot 8 moves on to 9 if slot 9 holds an item. If both are
                // empty, the move is undone and the method returns before super.activateCurrent
                // runs; the slot 9 branch mirrors this.
                Item localBaseItem = (Item) WorldScreen.player.quickSlots.get(String.valueOf(this.hitState));
                if (localBaseItem == null) {
                    localBaseItem = (Item) WorldScreen.player.quickSlots.get("9");
                    if (localBaseItem == null) {
                        this.hitState = k;
                        return;
                    }
                    this.hitState = 9;
                }
            } else if (hitState == 9) {
                Item localBaseItem = (Item) WorldScreen.player.quickSlots.get(String.valueOf(this.hitState));
                if (localBaseItem == null) {
                    localBaseItem = (Item) WorldScreen.player.quickSlots.get("8");
                    if (localBaseItem == null) {
                        this.hitState = k;
                        return;
                    }
                    this.hitState = 8;
                }
            }
            this.selectedEntry = (Item) WorldScreen.player.quickSlots.get(String.valueOf(this.hitState));
        }
        super.activateCurrent();
    }

    public final void updateWidgets() {
        // Slots are hit-tested only for clicks inside the panel. Each slot's hit box is marginX
        // square and starts 2 pixels above and left of its coordinates.
        if (MainCanvas.pointerClickHit(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
            for (int i = 0; i < this.slotCount; i++) {
                if (MainCanvas.pointerClickHit(this.slotCoords[i][0] - 2, this.slotCoords[i][1] - 2, this.marginX, this.marginX)) {
                    // A click on an empty slot 8 or 9 is consumed without selecting anything.
                    if (((i == 8) || (i == 9)) && (WorldScreen.player.quickSlots.get(String.valueOf(i)) == null)) {
                        MainCanvas.pointerClicked = false;
                        break;
                    }
                    // A first tap selects the slot and makes firstTab the active widget; a second
                    // tap on the already selected slot activates firstTab.
                    if (i != this.hitState) {
                        this.hitState = i;
                        this.selectedEntry = (Item) WorldScreen.player.quickSlots.get(String.valueOf(this.hitState));
                        this.activeWidget = (this.otherImages = this.firstTab);
                        this.idle = false;
                    } else {
                        this.firstTab.activate();
                    }
                    MainCanvas.pointerClicked = false;
                    break;
                }
            }
        }
        super.updateWidgets();
    }

    public final void onIdleTimeout() {
        // Screens at least 400 wide place the popup right of the panel, at the slot's height.
        // Narrower screens place it right of a left-column slot or left of a right-column slot,
        // offset by half the item's cellWidth. Those narrow paths read selectedEntry, so they need
        // a selected item.
        if (GameCanvas.screenWidth >= 400) {
            placePopup(this.selectedEntry, this.titleX + GamePanel.panelWidth, this.slotCoords[this.hitState][1] + 1);
        } else if (this.hitState % 2 == 0) {
            placePopup(this.selectedEntry, this.slotCoords[this.hitState][0] + this.marginX + this.selectedEntry.cellWidth / 2 + 2, this.slotCoords[this.hitState][1] + this.marginX);
        } else {
            placePopup(this.selectedEntry, this.slotCoords[this.hitState][0] - this.selectedEntry.cellWidth / 2 - 6, this.slotCoords[this.hitState][1] + this.marginX);
        }
    }

    public final void refreshSelection() {
        Item localBaseItem = (Item) WorldScreen.player.quickSlots.get(String.valueOf(this.hitState));
        // An emptied or newly filled slot changes the entry too. A changed item clears idle so its
        // popup is timed again.
        if ((localBaseItem != null) || (this.selectedEntry != null)) {
            if (localBaseItem != this.selectedEntry) {
                this.selectedEntry = localBaseItem;
                this.idle = false;
            }
        }
    }

    /**
     * Removes the shared count and coordinates. initSlotCount restores the count to 10, but only
     * the constructor rebuilds slotCoords.
     */
    public static void clearStatics() {
        slotCount = 0;
        slotCoords = null;
    }

    public static void initSlotCount() {
        slotCount = 2 * 5;
    }

    static {
        // Class setup registers with Static under 87, then runs initClassData, which adds 93 to
        // IntList and sets slotCount.
        Static.regClass(87);
        initClassData();
    }

    public static void initClassData() {
        IntList.add(93);
        initSlotCount();
    }
}
