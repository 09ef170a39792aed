/*
 * Lays out a screen of ten item slots in two columns around a stats box and the player's figure,
 * with stat labels in the lower third. The constructor computes slot corners into the shared
 * static keyCoords table, which renderWidgets, tickWidgets, onIdleExpired and onRelease read.
 * state holds the selected slot index (-1 for none) and selectedEntry the Card stored under that
 * index's string key in the player's cardMap. onRelease lists matching items for a slot in an
 * IconGridMenu popup, or adds, replaces or clears HotbarSlots bindings and saves the account. Keys
 * and taps reach slots 8 and 9 only while they hold a card.
 */
package game12;

public final class KeypadView extends ItemSlotPanel {
    /**
     * One third of the inner height; slots and stats box use the upper two thirds, the labels the
     * last.
     */
    private int gridUnit;
    /**
     * One fifth of the inner width; the slot columns sit in the first and last fifth.
     */
    private int keyUnit;
    /**
     * Labels stacked in one label column: how many cellSpacing lines fit in gridUnit.
     */
    private int columnCount;
    /**
     * Index distance between vertically adjacent slots, since slots are numbered row by row across
     * two columns.
     */
    private int navStep;
    /**
     * Number of label columns: names.length divided by columnCount, rounded up, at least 1.
     */
    private int rowCount;
    /**
     * Static and set back to 10 by every constructor.
     */
    public static int slotCount;
    private int gridTop;
    private int gridLeft;
    private int labelLeft;
    private int labelTop;
    private int cellSpacing;
    private Card selectedEntry = null;
    private MenuEntry primaryButton;
    private MenuEntry secondaryButton;
    private MenuEntry okButton;
    /**
     * Top-left [x, y] of each slot, shared by all instances and rebuilt by each constructor.
     */
    public static int[][] keyCoords;
    private int rowGap = 0;
    /**
     * Extra upward shift of the slot grid and stats box: 3 when the touch minimum slot size
     * applies, 2 on small screens.
     */
    private int offsetAdjust = 0;
    /**
     * Base item id looked up for slots 0 to 8 when they hold no card; entry i is i.
     */
    private byte[] keyValues = new byte[9];

    public static void resetSlotCount() {
        slotCount = 10;
    }

    public static void cinitclone() {
        ClassRegistry.register(93);
        resetSlotCount();
    }

    public KeypadView(String label) {
        this.keyValues[1] = 1;
        this.keyValues[2] = 2;
        this.keyValues[3] = 3;
        this.keyValues[4] = 4;
        this.keyValues[5] = 5;
        this.keyValues[6] = 6;
        this.keyValues[7] = 7;
        this.keyValues[8] = 8;
        this.label = label;
        if (MainCanvas.touchEnabled) {
            this.state = -1;
        } else {
            this.state = 0;
        }
        // Slot size: rowHeight, or 32 or 28 on touch depending on expired, capped at
        // innerHeight/6+1, raised to 23 on touch, then made odd. Example: innerHeight 180 caps 32
        // at 31, already odd; 24 would become 23.
        this.anchorX = ItemSlotPanel.rowHeight;
        if (MainCanvas.touchEnabled) {
            if (ItemSlotPanel.expired) {
                this.anchorX = 32;
            } else {
                this.anchorX = 28;
            }
        }
        this.gridUnit = ItemSlotPanel.innerHeight / 3;
        this.keyUnit = ItemSlotPanel.innerWidth / 5;
        this.rowGap = MainCanvas.lineHeight;
        int step = ItemSlotPanel.scrollStep;
        if (this.anchorX > (ItemSlotPanel.innerHeight / 6) + 1) {
            this.anchorX = (ItemSlotPanel.innerHeight / 6) + 1;
        }
        if (MainCanvas.touchEnabled && this.anchorX < 23) {
            MainCanvas.isFalse();
            this.anchorX = 23;
            this.offsetAdjust = 3;
        }
        if (this.anchorX % 2 == 0) {
            this.anchorX--;
        }
        this.cellSpacing = MainCanvas.lineHeight;
        // Small screens use a 2-pixel inset and tighter label lines, and set offsetAdjust to 2
        // even if the touch minimum set it to 3.
        if (MainCanvas.smallScreen) {
            step = 2;
            this.cellSpacing = MainCanvas.lineHeight - 4;
            this.offsetAdjust = 2;
        }
        this.labelLeft = ItemSlotPanel.titleX + step;
        this.labelTop = ItemSlotPanel.contentY + (this.gridUnit << 1) + step;
        slotCount = 10;
        // ((n-1)/c)+1 rounds n/c up, e.g. n 7 and c 3 give 3; the clamp catches n 0, where it can
        // give 0.
        this.columnCount = this.gridUnit / this.cellSpacing;
        this.rowCount = ((Player2.names.length - 1) / this.columnCount) + 1;
        if (this.rowCount <= 0) {
            this.rowCount = 1;
        }
        this.navStep = 2;
        // Only the eight framed slots, four rows, count toward vertical centring.
        int visible = slotCount;
        if (visible > 8) {
            visible = 8;
        }
        // Centres the three row gaps of four rows ((8+1)/2-1 = 3, times anchorX) in the upper two
        // thirds, then lifts the grid 2 pixels.
        this.gridTop = ((ItemSlotPanel.contentY + (((this.gridUnit << 1) - ((((visible + 1) / 2) - 1) * this.anchorX)) / 2))) - 2;
        // Centres the left column's slot on the middle of the first fifth.
        this.gridLeft = (ItemSlotPanel.titleX + (this.keyUnit / 2)) - (this.anchorX / 2);
        this.kind = 1;
        keyCoords = new int[slotCount][2];
        // Even indices take the left column at gridLeft, odd ones 4 keyUnits plus 3 to the right;
        // index/2 is the row, anchorX tall, with y raised half a slot and by offsetAdjust.
        for (int index = 0; index < keyCoords.length; index++) {
            // Slots 8 and 9 sit offset from the two-column grid.
            if (index == 8) {
                // Slot 8 moves right and slot 9 left by 5/4 of a slot, both also up by that much;
                // with anchorX 31 that is 38 pixels.
                keyCoords[index][0] = ((this.gridLeft + ((index % 2) * ((this.keyUnit << 2) + 3))) + ((this.anchorX * 5) / 4));
                keyCoords[index][1] = (((this.gridTop - (this.anchorX / 2)) + ((index / 2) * this.anchorX)) - ((this.anchorX * 5) / 4)) - this.offsetAdjust;
            } else if (index == 9) {
                keyCoords[index][0] = ((this.gridLeft + ((index % 2) * ((this.keyUnit << 2) + 3))) - ((this.anchorX * 5) / 4));
                keyCoords[index][1] = (((this.gridTop - (this.anchorX / 2)) + ((index / 2) * this.anchorX)) - ((this.anchorX * 5) / 4)) - this.offsetAdjust;
            } else {
                keyCoords[index][0] = this.gridLeft + ((index % 2) * ((this.keyUnit << 2) + 3));
                keyCoords[index][1] = ((this.gridTop - (this.anchorX / 2)) + ((index / 2) * this.anchorX)) - this.offsetAdjust;
            }
        }
        // The buttons carry codes 0, 1 and 3, the same numbers as onRelease's cases;
        // positionWidget returns the entry that is kept.
        this.primaryButton = new MenuEntry(GameStrings.changeLabel, 0, this);
        this.primaryButton = InterfaceRenderer.positionWidget(this.primaryButton, 0);
        this.secondaryButton = new MenuEntry(GameStrings.quickLookLabel, 1, this);
        this.secondaryButton = InterfaceRenderer.positionWidget(this.secondaryButton, 1);
        this.okButton = new MenuEntry(GameStrings.deleteMemoryLabel, 3, this);
    }

    @Override
    public final void activate() {
        // Reopening closes the item popup; touch mode starts on slot 0 with its card, otherwise
        // nothing is selected, and rowCount is recomputed from names as it is now.
        this.active = false;
        if (MainCanvas.isTouchMode()) {
            this.state = 0;
            this.selectedEntry = (Card) GameScene2.player.cardMap.get(new StringBuffer().append(this.state).toString());
        } else {
            this.state = -1;
            this.selectedEntry = null;
        }
        this.otherImages = this.primaryButton;
        this.rowCount = ((Player2.names.length - 1) / this.columnCount) + 1;
        if (this.rowCount <= 0) {
            this.rowCount = 1;
        }
        this.moveImages = this.secondaryButton;
    }

    @Override
    public final void onRelease(int i, int keyDirection) {
        switch (i) {
            case 0:
                // Case 0 needs a selected slot, holding an item if it is slot 9 (keyValues stops at
                // 8). It lists the player's kind-3 items whose baseId matches, taking those with
                // serverId 0 or the player's own serverId.
                if (this.state >= 0 && (this.selectedEntry != null || this.state < this.keyValues.length)) {
                    ObjectList matches = new ObjectList();
                    byte wanted;
                    if (this.selectedEntry != null) {
                        wanted = this.selectedEntry.baseId;
                    } else {
                        wanted = this.keyValues[this.state];
                    }
                    for (int itemIndex = 0; itemIndex < Player2.itemsA.size(); itemIndex++) {
                        Card item = (Card) Player2.itemsA.get(itemIndex);
                        if (item.kind == 3 && item.baseId == wanted && (item.serverId == 0 || item.serverId == GameScene2.player.serverId)) {
                            matches.add(item);
                        }
                    }
                    ObjectList candidates = matches;
                    if (matches.size() == 0) {
                        MainCanvas.showMessage(GameStrings.noSimilarEquipMsg);
                        return;
                    }
                    // The popup opens to the right of even, left-column slots (side 2) and to the
                    // left of odd ones (side 0).
                    IconGridMenu popup = new IconGridMenu();
                    IconGridMenu opened = popup;
                    int keyX = KeypadView.keyCoords[this.state][0];
                    int keyCenterY = KeypadView.keyCoords[this.state][1] + (ItemSlotPanel.margin / 2);
                    int size = this.anchorX;
                    int side = this.state % 2 == 0 ? 2 : 0;
                    int itemSize = size;
                    int centreY = keyCenterY;
                    int keyX2 = keyX;
                    ObjectList listItems = candidates;
                    IconGridMenu grid = popup;
                    grid.popupSide = side;
                    grid.items = listItems;
                    if (!(grid.items == null || grid.items.size() == 0)) {
                        grid.closeButton = new MenuEntry(GameStrings.closeLabel, -1, grid);
                        grid.closeButton = InterfaceRenderer.positionWidget(grid.closeButton, 2);
                        grid.equipButton = new MenuEntry(GameStrings.equipmentLabel, 3, grid);
                        grid.equipButton = InterfaceRenderer.positionWidget(grid.equipButton, 0);
                        grid.itemSize = itemSize;
                        // At most five rows show; the rest becomes scroll range. Example: 7
                        // matches at itemSize 31 give a 155-pixel view and 217-155 = 62 pixels of
                        // scrolling.
                        grid.viewHeight = grid.items.size() * itemSize;
                        if (grid.viewHeight > 5 * itemSize) {
                            grid.viewHeight = 5 * itemSize;
                        }
                        grid.listX = keyX2 + itemSize + 2;
                        if (side == 0) {
                            grid.listX = (keyX2 - itemSize) - 4;
                        }
                        // Centred on the slot, then kept 2 pixels below the top and clear of the
                        // header strip at the bottom; the bottom rule wins if both apply.
                        grid.listY = centreY - (grid.viewHeight / 2);
                        if (grid.listY < 2) {
                            grid.listY = 2;
                        }
                        if (grid.listY + grid.viewHeight + 2 > GameScreen.screenHeight - MainCanvas.headerHeight) {
                            grid.listY = (GameScreen.screenHeight - grid.viewHeight) - 2;
                            grid.listY -= MainCanvas.headerHeight;
                        }
                        grid.scrollBar = new ScrollPhysics(grid.listX, grid.listY, grid.itemSize, grid.viewHeight, (grid.items.size() * itemSize) - grid.viewHeight, true);
                        grid.rowHeight = itemSize;
                        // In touch mode the popup starts with an item selected and its close and
                        // equipment buttons wired in; otherwise it only gets scrollPolicy -1.
                        if (MainCanvas.isTouchMode()) {
                            grid.scrollPolicy = 0;
                            grid.selectItem();
                            grid.firstButton = grid.closeButton;
                            grid.otherImages = grid.equipButton;
                            grid.selectedButton = grid.firstButton;
                            grid.activeImages = grid.equipButton;
                        } else {
                            grid.scrollPolicy = -1;
                        }
                    }
                    MainCanvas.openDialog(opened);
                    return;
                }
                return;
            case 1:
                // One entry per equipment set label, code 2 with the set index, then the delete
                // button with code 3.
                ObjectList entries = new ObjectList();
                for (int labelIndex = 0; labelIndex < GameStrings.equipmentSetLabels.length; labelIndex++) {
                    entries.add(new MenuEntry(GameStrings.equipmentSetLabels[labelIndex], 2, labelIndex, this));
                }
                entries.add(this.okButton);
                MainCanvas.menuPanel.showList(entries, 2, GameStrings.quickLookLabel);
                return;
            case 2:
                // keyDirection serves as the hotkey index: the first binding with that index is
                // rebound, otherwise a new one is appended, so repeating an index never adds a
                // second entry.
                int slotIndex = 0;
                while (true) {
                    if (slotIndex >= Player2.listE.size()) {
                        HotbarSlots menuBinding = new HotbarSlots();
                        menuBinding.bindSlot((byte) keyDirection);
                        Player2.listE.add(menuBinding);
                        break;
                    } else if (((HotbarSlots) Player2.listE.get(slotIndex)).hotkeyIndex == keyDirection) {
                        ((HotbarSlots) Player2.listE.get(slotIndex)).bindSlot((byte) keyDirection);
                        break;
                    } else {
                        slotIndex++;
                    }
                }
                HotbarSlots.refreshAll(false);
                Account.save();
                return;
            case 3:
                // Removes every binding and saves, then refreshes with true where case 2 passes
                // false.
                Player2.listE.clear();
                Account.save();
                HotbarSlots.refreshAll(true);
                return;
            default:
                return;
        }
    }

    @Override
    public final void renderWidgets(CanvasPainter g) {
        // Small screens shift the stats box and figure 3 pixels left.
        int i = 0;
        if (MainCanvas.smallScreen) {
            i = 3;
        }
        InterfaceRenderer.drawLevelBox(g, (ItemSlotPanel.titleX + (ItemSlotPanel.innerWidth / 2)) - ((this.keyUnit * 3) / 2) - i, (ItemSlotPanel.contentY + ItemSlotPanel.scrollStep) - this.offsetAdjust, this.keyUnit * 3, ((this.gridUnit << 1) - (ItemSlotPanel.scrollStep << 1)) + this.offsetAdjust, (byte) 0, 3);
        // Text column sits 17 pixels inside the box; each row's icon is 8 pixels left of it, rows
        // rowGap apart.
        int textX = (((((ItemSlotPanel.titleX + (ItemSlotPanel.innerWidth / 2)) - ((this.keyUnit * 3) / 2)) - i) + 3) + 11) + 3;
        int textY = ((ItemSlotPanel.contentY + ItemSlotPanel.scrollStep) + 4) - this.offsetAdjust;
        InterfaceRenderer.spareTexture80.draw(2, textX - 8, textY + 5, 0, 3, g);
        // Each of the first three rows shows the plain pair of bonus values unless its buffer
        // holds something and pulseTimer is 60 or more, when the buffer is drawn in bold instead.
        if (ItemSlotPanel.listBuffer.count <= 0 || ItemSlotPanel.pulseTimer < 60) {
            Fonts.smallFont.draw(g, new StringBuffer().append(Player2.bonusA).append("/").append(Player2.bonusD).toString(), textX, textY, 0);
        } else {
            ItemSlotPanel.listBuffer.draw(g, Fonts.boldFont, textX, textY);
        }
        InterfaceRenderer.spareTexture80.draw(4, textX - 8, (textY + this.rowGap) + 5, 0, 3, g);
        if (ItemSlotPanel.itemBuffer.count <= 0 || ItemSlotPanel.pulseTimer < 60) {
            Fonts.smallFont.draw(g, new StringBuffer().append(Player2.bonusC).append("/").append(Player2.bonusF).toString(), textX, textY + this.rowGap, 0);
        } else {
            ItemSlotPanel.itemBuffer.draw(g, Fonts.boldFont, textX, textY + this.rowGap);
        }
        InterfaceRenderer.spareTexture80.draw(3, textX - 8, (textY + (this.rowGap << 1)) + 5, 0, 3, g);
        if (ItemSlotPanel.textBuffer.count <= 0 || ItemSlotPanel.pulseTimer < 60) {
            Fonts.smallFont.draw(g, new StringBuffer().append(Player2.bonusB).append("/").append(Player2.bonusE).toString(), textX, textY + (this.rowGap << 1), 0);
        } else {
            ItemSlotPanel.textBuffer.draw(g, Fonts.boldFont, textX, textY + (this.rowGap << 1));
        }
        InterfaceRenderer.spareTexture80.draw(6, textX - 8, (this.rowGap * 3) + textY + 5, 0, 3, g);
        // The fourth row falls back to 00:00 and ignores pulseTimer.
        if (ItemSlotPanel.iconBuffer.count <= 0) {
            Fonts.smallFont.draw(g, "00:00", textX, textY + (this.rowGap * 3), 0);
        } else {
            ItemSlotPanel.iconBuffer.draw(g, Fonts.boldFont, textX, textY + (this.rowGap * 3));
        }
        InterfaceRenderer.spareTexture80.draw(5, textX - 8, (textY + 5) + (this.rowGap << 2), 0, 3, g);
        Fonts.smallFont.draw(g, new StringBuffer().append(GameScene2.player.foodText).toString(), textX, textY + (this.rowGap << 2), 0);
        // Only slots 0 to 7 get a frame; each slot draws its card's icon, else frame index of
        // spareTexture87 when that texture exists, and the selected slot gets a two-pixel white
        // outline (-1 has all bits set).
        for (int index = 0; index < slotCount; index++) {
            if (index < 8) {
                InterfaceRenderer.drawLevelBox(g, keyCoords[index][0] - 1, keyCoords[index][1] - 1, this.anchorX - 2, this.anchorX - 2, (byte) 0, 3);
            }
            Card itemCopy = (Card) GameScene2.player.cardMap.get(String.valueOf(index));
            if (itemCopy != null) {
                itemCopy.drawIcon(g, (keyCoords[index][0] + (this.anchorX / 2)) - 1, (keyCoords[index][1] + (this.anchorX / 2)) - 1, this.anchorX - 3);
                itemCopy.drawSelected(g, (keyCoords[index][0] + (this.anchorX / 2)) - 1, (keyCoords[index][1] + (this.anchorX / 2)) - 1, this.anchorX);
            } else if (InterfaceRenderer.spareTexture87 != null) {
                InterfaceRenderer.spareTexture87.draw(index, (keyCoords[index][0] + (this.anchorX / 2)) - 1, (keyCoords[index][1] + (this.anchorX / 2)) - 1, 0, 3, g);
            }
            if (this.state == index && Screen2.isAnyOn()) {
                g.setColor(-1);
                g.drawRect(keyCoords[index][0], keyCoords[index][1], this.anchorX - 4, this.anchorX - 4);
                g.drawRect(keyCoords[index][0] + 1, keyCoords[index][1] + 1, this.anchorX - 6, this.anchorX - 6);
            }
        }
        g.drawImage(Character2.sprite, ((ItemSlotPanel.titleX + ((ItemSlotPanel.innerWidth / 5) * 3)) + 1) - i, (ItemSlotPanel.contentY + this.gridUnit) + (GameScene2.player.height / 4), 3);
        GameScene2.player.drawSelf(g, (ItemSlotPanel.titleX + ((ItemSlotPanel.innerWidth / 5) * 3)) - i, (ItemSlotPanel.contentY + this.gridUnit) + (GameScene2.player.height / 4), true);
        InterfaceRenderer.drawLevelBox(g, ItemSlotPanel.titleX, ItemSlotPanel.contentY + (this.gridUnit << 1), ItemSlotPanel.innerWidth, this.gridUnit - ItemSlotPanel.scrollStep, (byte) 0, 4);
        // Narrow layouts cycle each label every 60 ticks, key for 20 then value for 40; wide ones
        // draw key and value side by side, value 25 pixels right. Label n goes in column
        // n/columnCount at x offset column*innerWidth/rowCount, line n%columnCount; e.g.
        // columnCount 3, rowCount 2, width 200: label 4 sits at +100 on the second line.
        if (MainCanvas.smallScreen || this.columnCount == 2) {
            if (!MainCanvas.smallScreen) {
                MainCanvas.isFalse();
            }
            for (int index2 = 0; index2 < Player2.names.length; index2++) {
                if (MainCanvas.tickCounter % 60 < 20) {
                    Fonts.smallFont.draw(g, GameStrings.statKeys[index2], this.labelLeft + ((index2 / this.columnCount) * ItemSlotPanel.innerWidth / this.rowCount), this.labelTop + ((index2 % this.columnCount) * this.cellSpacing), 0);
                } else {
                    Fonts.smallFont.draw(g, new StringBuffer().append(Player2.names[index2]).toString(), this.labelLeft + ((index2 / this.columnCount) * ItemSlotPanel.innerWidth / this.rowCount), this.labelTop + ((index2 % this.columnCount) * this.cellSpacing), 0);
                }
            }
        } else {
            for (int index3 = 0; index3 < Player2.names.length; index3++) {
                Fonts.FontRenderer.draw(g, GameStrings.statKeys[index3], this.labelLeft + ((index3 / this.columnCount) * ItemSlotPanel.innerWidth / this.rowCount), this.labelTop + ((index3 % this.columnCount) * this.cellSpacing), 0);
                Fonts.smallFont.draw(g, new StringBuffer().append(Player2.names[index3]).toString(), this.labelLeft + ((index3 / this.columnCount) * ItemSlotPanel.innerWidth / this.rowCount) + 25, this.labelTop + ((index3 % this.columnCount) * this.cellSpacing), 0);
            }
        }
        MainCanvas.renderFrame(g);
        // Buttons and the card popup draw only with no menu panel or dialog open and a slot
        // selected.
        if (Screen2.isAnyOn() && !MainCanvas.menuPanel.active && MainCanvas.activeDialog == null && this.state >= 0) {
            if (this.active && this.selectedEntry != null) {
                drawEntry(g, this.selectedEntry, null, ItemSlotPanel.popupX, ItemSlotPanel.popupY, false, GameScene2.player, 0);
            }
            super.renderWidgets(g);
        }
    }

    @Override
    public final void reset() {
        if (this.selectedEntry != null) {
            tickIdle();
        }
        // pulseTimer restarts at 0 to 119 from the tick counter, and emptying the four buffers
        // makes renderWidgets show plain values.
        ItemSlotPanel.pulseTimer = MainCanvas.tickCounter % 120;
        ItemSlotPanel.listBuffer.clear();
        ItemSlotPanel.itemBuffer.clear();
        ItemSlotPanel.textBuffer.clear();
        ItemSlotPanel.iconBuffer.clear();
    }

    @Override
    public final void handleKeyPrimary() {
        // prevState lets a move onto an empty slot 8 or 9 be undone.
        int prevState = this.state;
        boolean moved = false;
        // Keys 0 to 3 step through the grid, each consumed so one press moves once: key 0 on an
        // even, left-column slot calls Screen2.setCurrentValue(0) instead, slot 8 steps left to 6
        // and slot 9 right to 7, and keys 1 and 3 move a whole row.
        if (MainCanvas.isKeyHeld(0)) {
            if (this.state == 8) {
                this.state = 6;
            } else if (this.state % this.navStep == 0) {
                Screen2.setCurrentValue((byte) 0);
            } else {
                this.state--;
            }
            MainCanvas.consumeKey(0);
            moved = true;
        } else if (MainCanvas.isKeyHeld(2)) {
            if (this.state == 9) {
                this.state = 7;
            } else {
                this.state++;
            }
            MainCanvas.consumeKey(2);
            moved = true;
        } else if (MainCanvas.isKeyHeld(1)) {
            if (this.state >= this.navStep) {
                this.state -= this.navStep;
            }
            MainCanvas.consumeKey(1);
            moved = true;
        } else if (MainCanvas.isKeyHeld(3)) {
            if (this.state < slotCount - this.navStep) {
                this.state += this.navStep;
            }
            MainCanvas.consumeKey(3);
            moved = true;
        }
        if (moved) {
            this.active = false;
            // A landing on an empty 8 or 9 switches to the other if it holds a card, else restores
            // prevState. Example: 7 plus key 2 gives 8; with 8 empty and 9 filled it becomes 9.
            // The early returns also skip super.handleKeyPrimary for that call.
            this.state = InterfaceRenderer.clampValue(this.state, slotCount - 1, false);
            if (this.state == 8) {
                if (((Card) GameScene2.player.cardMap.get(new StringBuffer().append(this.state).toString())) == null) {
                    if (((Card) GameScene2.player.cardMap.get("9")) == null) {
                        this.state = prevState;
                        return;
                    }
                    this.state = 9;
                }
            } else if (this.state == 9 && ((Card) GameScene2.player.cardMap.get(new StringBuffer().append(this.state).toString())) == null) {
                if (((Card) GameScene2.player.cardMap.get("8")) == null) {
                    this.state = prevState;
                    return;
                }
                this.state = 8;
            }
            this.selectedEntry = (Card) GameScene2.player.cardMap.get(new StringBuffer().append(this.state).toString());
        }
        super.handleKeyPrimary();
    }

    @Override
    public final void tickWidgets() {
        // A tap selects a slot; tapping the selected slot again activates the primary button, and
        // empty slots 8 and 9 swallow the tap. The loop stops at the first hit, so overlapping
        // squares go to the lower index.
        if (MainCanvas.hitTest(ItemSlotPanel.titleX, ItemSlotPanel.contentY, ItemSlotPanel.innerWidth, ItemSlotPanel.innerHeight)) {
            for (int index = 0; index < slotCount; index++) {
                if (MainCanvas.hitTest(keyCoords[index][0] - 2, keyCoords[index][1] - 2, this.anchorX, this.anchorX)) {
                    if ((index == 8 || index == 9) && ((Card) GameScene2.player.cardMap.get(String.valueOf(index))) == null) {
                        MainCanvas.pointerClicked = false;
                        break;
                    }
                    if (index != this.state) {
                        this.state = index;
                        this.selectedEntry = (Card) GameScene2.player.cardMap.get(new StringBuffer().append(this.state).toString());
                        this.otherImages = this.primaryButton;
                        this.activeImages = this.otherImages;
                        this.active = false;
                    } else {
                        this.primaryButton.activate();
                    }
                    MainCanvas.pointerClicked = false;
                    break;
                }
            }
        }
        super.tickWidgets();
    }

    @Override
    public final void onIdleExpired() {
        // Screens 400 wide or more put the card popup at a fixed x on the slot's row; narrower
        // ones place it below the slot, right of left-column slots and left of right-column ones,
        // offset by half the card's lineWidth.
        if (GameScreen.screenWidth >= 400) {
            placeAt(this.selectedEntry, ItemSlotPanel.titleX + ItemSlotPanel.panelWidth3, keyCoords[this.state][1] + 1);
        } else if (this.state % 2 == 0) {
            placeAt(this.selectedEntry, keyCoords[this.state][0] + this.anchorX + (this.selectedEntry.lineWidth / 2) + 2, keyCoords[this.state][1] + this.anchorX);
        } else {
            placeAt(this.selectedEntry, (keyCoords[this.state][0] - (this.selectedEntry.lineWidth / 2)) - 6, keyCoords[this.state][1] + this.anchorX);
        }
    }

    @Override
    public final void onHide() {
        // If the current slot's card differs from the selected one, including an emptied or newly
        // filled slot, this switches to it and closes the popup.
        Card card = (Card) GameScene2.player.cardMap.get(new StringBuffer().append(this.state).toString());
        if (card != this.selectedEntry) {
            this.selectedEntry = card;
            this.active = false;
        }
    }

    static {
        // Class setup registers id 87, then cinitclone registers 93 and sets slotCount to 10.
        Static.regClass(87);
        cinitclone();
    }

    public static void clears() {
        // A later constructor call sets slotCount back to 10 and rebuilds keyCoords.
        slotCount = 0;
        keyCoords = null;
    }
}
