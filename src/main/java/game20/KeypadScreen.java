/*
 * Lays out and runs a battle panel with ten equipment slots in two columns beside a character
 * portrait, a column of resource readouts with cooldown timers, and a block of combat stat labels.
 * The constructor computes every size and fills the static slotPositions table, which drawAll,
 * updateHover and onIdleExpired then read. Key presses in activateShortcut and pointer presses in
 * updateHover both set state, the selected slot index (-1 for none), and pick selectedItem from
 * the local player's equippedItems, keyed by the slot number as a string. tick counts idle time
 * while an item is selected, and onIdleExpired then places that item's popup beside its slot.
 * onMouseUp handles the action codes given to the buttons built here: 0 searches the inventory for
 * matching equipment, 1 opens the quick-check menu, 2 binds a quick slot and 3 clears them all.
 */
package game20;

public final class KeypadScreen extends BattlePanel {

    /**
     * One third of the panel height: the top two thirds hold the slots and portrait, and the
     * bottom third holds the stat labels.
     */
    private int sectionHeight;
    private int cellWidth;
    /**
     * How many stat labels are stacked in each column of the bottom section; label i goes to
     * column i / columns and row i % columns.
     */
    private int columns;
    /**
     * Index distance between vertically adjacent slots, since even slots fill the left column and
     * odd slots the right.
     */
    private int step;
    /**
     * Number of label columns across the bottom section; each column is width / pageCount wide.
     */
    private int pageCount;
    private Item selectedItem = null;
    private ActionButton cursorTop;
    private ActionButton cursorBottom;
    private ActionButton backCommand;
    /**
     * Shared with other code through the static fields; clears sets it to zero.
     */
    public static int slotCount;
    private int firstSlotY;
    private int firstSlotX;
    private int labelX;
    private int labelY;
    /**
     * Top-left corner of each slot as [x, y], rebuilt by every constructor call.
     */
    public static int[][] slotPositions;
    private int rowGap = 0;
    /**
     * Upward shift applied to the slots and the readout frame in compact and tablet layouts.
     */
    private int yOffset = 0;
    private int lineSpacing;
    // item code searched for when an empty slot is used
    private byte[] digitValues = new byte[]{
        0, 1, 2, 3, 4, 5, 6, 7, 8
    };

    public static void initSlots() {
        slotCount = 10;
    }

    /**
     * Runs from the static initializer, so slotCount is 10 before any instance exists.
     */
    public static void cinitclone() {
        IdRegistry.register(93);
        initSlots();
    }

    public KeypadScreen(String title) {
        this.title = title;
        // Compact layouts start with no slot selected; the others start on slot 0.
        if (MainCanvas.compact) {
            this.state = -1;
        } else {
            this.state = 0;
        }

        this.slotSize = BattlePanel.rowHeight;
        if (MainCanvas.compact) {
            if (wideLayout) {
                this.slotSize = 32;
            } else {
                this.slotSize = 28;
            }
        }

        this.sectionHeight = this.height / 3;
        this.cellWidth = this.width / 5;
        this.rowGap = MainCanvas.lineHeight;
        int inset = this.margin;
        // Caps the slot size so four rows fit in the top two thirds; with a height of 240 the cap
        // is 41.
        if (this.slotSize > this.height / 6 + 1) {
            this.slotSize = this.height / 6 + 1;
        }

        // Compact layouts never go below 23 pixels, and they then raise the slots by 3 pixels to
        // keep them in the frame.
        if (MainCanvas.compact && this.slotSize < 23) {
            MainCanvas.isMobileLayout();
            this.slotSize = 23;
            this.yOffset = 3;
        }

        // Forces an odd size, so 28 becomes 27.
        if (this.slotSize % 2 == 0) {
            --this.slotSize;
        }

        this.lineSpacing = MainCanvas.lineHeight;
        if (MainCanvas.tablet) {
            inset = 2;
            this.lineSpacing = MainCanvas.lineHeight - 4;
            this.yOffset = 2;
        }

        this.labelX = this.x + inset;
        this.labelY = this.y + (this.sectionHeight << 1) + inset;
        slotCount = 10;
        // With a height of 240 and a line spacing of 16, sectionHeight is 80, so 5 labels go in
        // each column. With 12 labels, the next line gives (11 / 5) + 1 = 3 columns.
        this.columns = this.sectionHeight / this.lineSpacing;
        this.pageCount = (Player.labels.length - 1) / this.columns + 1;

        if (this.pageCount <= 0) {
            this.pageCount = 1;
        }

        this.step = 2;

        int shownSlots;
        // Only the eight framed slots, in four rows, count toward vertical centring; slots 8 and 9
        // are placed separately.
        if (slotCount > 8) {
            shownSlots = 8;
        } else {
            shownSlots = slotCount;
        }

        // Centres the rows vertically. With sectionHeight 80 and slotSize 27 this gives y + (160 -
        // 81) / 2 - 2 = y + 37, and each slot's top edge is then half a slot above that.
        this.firstSlotY = this.y + (this.sectionHeight * 2 - ((shownSlots + 1) / 2 - 1) * this.slotSize) / 2 - 2;
        // Centres the left column in the first fifth of the panel.
        this.firstSlotX = this.x + this.cellWidth / 2 - this.slotSize / 2;
        this.unitType = 1;
        slotPositions = new int[slotCount][2];


        // Even indices go to the left column and odd indices to a column 4 * cellWidth + 3 further
        // right, one row per pair. Slots 8 and 9 are lifted by 5/4 of a slot and pulled inward by
        // the same amount. With cellWidth 48, slotSize 27 and x at 0, slot 0 sits at x 11, slot 1
        // at 206, slot 8 at 44 and slot 9 at 173.
        for (int i = 0; i < slotPositions.length; ++i) {
            if (i == 8) {
                slotPositions[i][0] = this.firstSlotX + i % 2 * ((this.cellWidth << 2) + 3) + this.slotSize * 5 / 4;
                slotPositions[i][1] = this.firstSlotY - this.slotSize / 2 + i / 2 * this.slotSize - this.slotSize * 5 / 4 - this.yOffset;
            } else if (i == 9) {
                slotPositions[i][0] = this.firstSlotX + i % 2 * ((this.cellWidth << 2) + 3) - this.slotSize * 5 / 4;
                slotPositions[i][1] = this.firstSlotY - this.slotSize / 2 + i / 2 * this.slotSize - this.slotSize * 5 / 4 - this.yOffset;
            } else {
                slotPositions[i][0] = this.firstSlotX + i % 2 * ((this.cellWidth << 2) + 3);
                slotPositions[i][1] = this.firstSlotY - this.slotSize / 2 + i / 2 * this.slotSize - this.yOffset;
            }
        }

        // Codes 0, 1 and 3 match the cases in onMouseUp. Only the first two buttons are placed on
        // the panel; backCommand only appears as the last entry of the quick-check menu.
        this.cursorTop = new ActionButton(GameText.changeLabel, 0, this);
        this.cursorTop = PanelRenderer.placeWidget(this.cursorTop, 0);
        this.cursorBottom = new ActionButton(GameText.quickCheckLabel, 1, this);
        this.cursorBottom = PanelRenderer.placeWidget(this.cursorBottom, 1);
        this.backCommand = new ActionButton(GameText.clearMemoLabel, 3, this);
    }

    @Override
    public final void markActive() {
        this.idle = false;
        // With key navigation, slot 0 and its item start selected; otherwise nothing is selected
        // until a tap.
        if (MainCanvas.hasKeyNavigation()) {
            this.state = 0;
            this.selectedItem = (Item) WorldScene.localPlayer.equippedItems.get(this.state + "");
        } else {
            this.state = -1;
            this.selectedItem = null;
        }

        this.otherImages = this.cursorTop;
        // Recomputed from the current label count each time the panel becomes active, as in the
        // constructor.
        this.pageCount = (Player.labels.length - 1) / this.columns + 1;
        if (this.pageCount <= 0) {
            this.pageCount = 1;
        }

        this.moveImages = this.cursorBottom;
    }

    @Override
    public final void drawAll(Painter g) {
        int shift = 0;

        if (MainCanvas.tablet) {
            shift = 3;
        }

        // Frames the readout column, three cells wide, centred horizontally and spanning the top
        // two sections.
        PanelRenderer.drawSlotFrame(g, this.x + this.width / 2 - this.cellWidth * 3 / 2 - shift, this.y + this.margin - this.yOffset, this.cellWidth * 3, (this.sectionHeight << 1) - (this.margin << 1) + this.yOffset, (byte) 0, 3);
        int textX = this.x + this.width / 2 - this.cellWidth * 3 / 2 - shift + 3 + 14;
        int textY = this.y + this.margin + 4 - this.yOffset;
        PanelRenderer.statIcons.draw(2, textX - 8, textY + 5, 0, 3, g);

        // A running cooldown takes the place of the bonus pair only during the second half of the
        // 120-frame blink cycle that tick sets, so the two alternate every 60 frames.
        if (BattlePanel.cooldown1.count > 0 && BattlePanel.blinkPhase >= 60) {
            BattlePanel.cooldown1.draw(g, Fonts.iconFont, textX, textY);
        } else {
            Fonts.smallFont.drawText(g, Player.bonusSlot1 + "/" + Player.bonusSlot4, textX, textY, 0);
        }

        PanelRenderer.statIcons.draw(4, textX - 8, textY + this.rowGap + 5, 0, 3, g);

        if (BattlePanel.cooldown2.count > 0 && BattlePanel.blinkPhase >= 60) {
            BattlePanel.cooldown2.draw(g, Fonts.iconFont, textX, textY + this.rowGap);
        } else {
            Fonts.smallFont.drawText(g, Player.bonusSlot3 + "/" + Player.bonusSlot6, textX, textY + this.rowGap, 0);
        }

        PanelRenderer.statIcons.draw(3, textX - 8, textY + (this.rowGap << 1) + 5, 0, 3, g);

        if (BattlePanel.cooldown3.count > 0 && BattlePanel.blinkPhase >= 60) {
            BattlePanel.cooldown3.draw(g, Fonts.iconFont, textX, textY + (this.rowGap << 1));
        } else {
            Fonts.smallFont.drawText(g, Player.bonusSlot2 + "/" + Player.bonusSlot5, textX, textY + (this.rowGap << 1), 0);
        }

        PanelRenderer.statIcons.draw(6, textX - 8, textY + this.rowGap * 3 + 5, 0, 3, g);

        // The fourth readout has no bonus pair: it shows its timer whenever the count is positive,
        // and "00:00" otherwise.
        if (BattlePanel.cooldown4.count <= 0) {
            Fonts.smallFont.drawText(g, "00:00", textX, textY + this.rowGap * 3, 0);
        } else {
            BattlePanel.cooldown4.draw(g, Fonts.iconFont, textX, textY + this.rowGap * 3);
        }

        PanelRenderer.statIcons.draw(5, textX - 8, textY + 5 + (this.rowGap << 2), 0, 3, g);
        Fonts.smallFont.drawText(g, WorldScene.localPlayer.gold + "", textX, textY + (this.rowGap << 2), 0);

        // Slots 8 and 9 get no frame, only an icon. An empty slot shows placeholder icon i, but
        // only if slotIcons is loaded.
        for (int i = 0; i < slotCount; ++i) {
            if (i < 8) {
                PanelRenderer.drawSlotFrame(g, slotPositions[i][0] - 1, slotPositions[i][1] - 1, this.slotSize - 2, this.slotSize - 2, (byte) 0, 3);
            }

            Item item;
            if ((item = (Item) WorldScene.localPlayer.equippedItems.get(i + "")) != null) {
                item.drawIcon(g, slotPositions[i][0] + this.slotSize / 2 - 1, slotPositions[i][1] + this.slotSize / 2 - 1, this.slotSize - 3);
                item.drawSelected(g, slotPositions[i][0] + this.slotSize / 2 - 1, slotPositions[i][1] + this.slotSize / 2 - 1, this.slotSize);
            } else if (PanelRenderer.slotIcons != null) {
                PanelRenderer.slotIcons.draw(i, slotPositions[i][0] + this.slotSize / 2 - 1, slotPositions[i][1] + this.slotSize / 2 - 1, 0, 3, g);
            }

            // A double rectangle marks the selected slot, and only while this panel is the active
            // one.
            if (this.state == i && ScreenState.isActiveSelected()) {
                g.setColor(-1);
                g.drawRect(slotPositions[i][0], slotPositions[i][1], this.slotSize - 4, this.slotSize - 4);
                g.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, this.slotSize - 6, this.slotSize - 6);
            }
        }

        g.drawImage(CharacterArt.iconImage, this.x + this.width / 5 * 3 + 1 - shift, this.y + this.sectionHeight + WorldScene.localPlayer.nameOffset / 4, 3);
        WorldScene.localPlayer.drawCharacter(g, this.x + this.width / 5 * 3 - shift, this.y + this.sectionHeight + WorldScene.localPlayer.nameOffset / 4, true);
        PanelRenderer.drawSlotFrame(g, this.x, this.y + (this.sectionHeight << 1), this.width, this.sectionHeight - this.margin, (byte) 0, 4);
        // Off tablet, with a column height other than two, each stat key and its value are drawn
        // side by side, the value 25 pixels to the right, and the block is left early. Every other
        // case falls through to the alternating loop.
        statLabels:
        {
            if (!MainCanvas.tablet) {
                if (this.columns != 2) {
                    for (int i = 0; i < Player.labels.length; ++i) {
                        Fonts.labelFont.drawText(g, GameText.combatStatKeys[i], this.labelX + i / this.columns * this.width / this.pageCount, this.labelY + i % this.columns * this.lineSpacing, 0);
                        Fonts.smallFont.drawText(g, Player.labels[i] + "", this.labelX + i / this.columns * this.width / this.pageCount + 25, this.labelY + i % this.columns * this.lineSpacing, 0);
                    }

                    break statLabels;
                }

                MainCanvas.isMobileLayout();
            }

            // not enough room for name and value side by side: alternate between them
            for (int i = 0; i < Player.labels.length; ++i) {
                // In each 60-frame cycle the key shows for the first 20 frames and the value for
                // the remaining 40.
                if (MainCanvas.frameCounter % 60 < 20) {
                    Fonts.smallFont.drawText(g, GameText.combatStatKeys[i], this.labelX + i / this.columns * this.width / this.pageCount, this.labelY + i % this.columns * this.lineSpacing, 0);
                } else {
                    Fonts.smallFont.drawText(g, Player.labels[i] + "", this.labelX + i / this.columns * this.width / this.pageCount, this.labelY + i % this.columns * this.lineSpacing, 0);
                }
            }
        }

        MainCanvas.drawOverlays(g);
        // The item popup and the base-class drawing appear only when this panel is active, no
        // choice menu or popup is open and a slot is selected.
        if (ScreenState.isActiveSelected() && !MainCanvas.choiceMenu.active && MainCanvas.popupScreen == null && this.state >= 0) {
            if (this.idle && this.selectedItem != null) {
                this.drawPopup(g, this.selectedItem, null, this.popupX, this.popupY, false, WorldScene.localPlayer, 0);
            }

            super.drawAll(g);
        }
    }

    @Override
    public final void tick() {
        // The idle count only advances while an item is selected, so an empty slot never triggers
        // onIdleExpired.
        if (this.selectedItem != null) {
            this.countIdle();
        }

        // Keeps a shared phase of 0 to 119, which drawAll uses to alternate the cooldown timers
        // with the bonus values.
        BattlePanel.blinkPhase = MainCanvas.frameCounter % 120;
        BattlePanel.cooldown1.refresh();
        BattlePanel.cooldown2.refresh();
        BattlePanel.cooldown3.refresh();
        BattlePanel.cooldown4.refresh();
    }

    @Override
    public final void activateShortcut() {
        int moved = 0;
        int previous = this.state;

        // Moving toward lower indices goes from slot 8 to slot 6. From any other left-column slot
        // it hands focus away through setActiveIndex instead of moving.
        if (MainCanvas.isDirectionPressed(0)) {
            if (this.state == 8) {
                this.state = 6;
            } else if (this.state % this.step == 0) {
                ScreenState.setActiveIndex((byte) 0);
            } else {
                --this.state;
            }

            MainCanvas.consumeDirection(0);
            moved = 1;
        } else if (MainCanvas.isDirectionPressed(2)) {
            // Slot 9 moves to slot 7; any other slot moves to the next index, including from the
            // right column, with the result bounded below.
            if (this.state == 9) {
                this.state = 7;
            } else {
                ++this.state;
            }

            MainCanvas.consumeDirection(2);
            moved = 1;
        } else if (MainCanvas.isDirectionPressed(1)) {
            // Moving up only happens outside the top row.
            if (this.state >= this.step) {
                this.state -= this.step;
            }

            MainCanvas.consumeDirection(1);
            moved = 1;
        } else if (MainCanvas.isDirectionPressed(3)) {
            // Moving down only happens when a row exists below: from 6 to 8, from 7 to 9, and
            // never from 8 or 9.
            if (this.state < slotCount - this.step) {
                this.state += this.step;
            }

            MainCanvas.consumeDirection(3);
            moved = 1;
        }

        if (moved != 0) {
            this.idle = false;
            // Keeps the index within slotCount - 1 before the empty-slot checks.
            this.state = PanelRenderer.clampOrWrap(this.state, slotCount - 1, false);
            // slots 8 and 9 are only selectable when something is equipped there
            if (this.state == 8) {
                if ((Item) WorldScene.localPlayer.equippedItems.get(this.state + "") == null) {
                    if ((Item) WorldScene.localPlayer.equippedItems.get("9") == null) {
                        // Neither extra slot holds an item, so the cursor stays where it was and
                        // the base handling is skipped for this press.
                        this.state = previous;
                        return;
                    }

                    this.state = 9;
                }
            } else if (this.state == 9 && (Item) WorldScene.localPlayer.equippedItems.get(this.state + "") == null) {
                if ((Item) WorldScene.localPlayer.equippedItems.get("8") == null) {
                    this.state = previous;
                    return;
                }

                this.state = 8;
            }

            // Selecting an empty slot gives a null selectedItem, which stops the idle count.
            this.selectedItem = (Item) WorldScene.localPlayer.equippedItems.get(this.state + "");
        }

        super.activateShortcut();
    }

    @Override
    public final void updateHover() {
        if (MainCanvas.isPointerInArea(this.x, this.y, this.width, this.height)) {
            for (int i = 0; i < slotCount; ++i) {
                // Hit areas start 2 pixels above and to the left of each slot's stored corner.
                if (MainCanvas.isPointerInArea(slotPositions[i][0] - 2, slotPositions[i][1] - 2, this.slotSize, this.slotSize)) {
                    // Tapping an empty slot 8 or 9 consumes the press without changing the
                    // selection.
                    if ((i == 8 || i == 9) && (Item) WorldScene.localPlayer.equippedItems.get(i + "") == null) {
                        MainCanvas.pointerReleased = false;
                        break;
                    }

                    // The first tap on a slot selects it and resets the idle count; a second tap
                    // on the same slot activates cursorTop.
                    if (i != this.state) {
                        this.state = i;
                        this.selectedItem = (Item) WorldScene.localPlayer.equippedItems.get(this.state + "");
                        this.otherImages = this.cursorTop;
                        this.activeWidget = this.otherImages;
                        this.idle = false;
                    } else {
                        this.cursorTop.activate();
                    }

                    MainCanvas.pointerReleased = false;
                    break;
                }
            }
        }

        super.updateHover();
    }

    @Override
    public final void onIdleExpired() {
        // Screens at least 400 pixels wide put the popup at a fixed panel offset, level with the
        // slot. Narrower screens place it to the right of a left-column slot or to the left of a
        // right-column slot, using half the item's width.
        if (GameCanvas.screenWidth >= 400) {
            this.placePopup(this.selectedItem, this.x + BattlePanel.panelOffsetX, slotPositions[this.state][1] + 1);
        } else if (this.state % 2 == 0) {
            this.placePopup(this.selectedItem, slotPositions[this.state][0] + this.slotSize + this.selectedItem.width / 2 + 2, slotPositions[this.state][1] + this.slotSize);
        } else {
            this.placePopup(this.selectedItem, slotPositions[this.state][0] - this.selectedItem.width / 2 - 6, slotPositions[this.state][1] + this.slotSize);
        }
    }

    public final void refreshSelection() {
        Item item;
        // Picks up a different item equipped in the current slot while its popup is showing, and
        // restarts the idle countdown. An emptied or newly filled slot switches the selection too.
        if ((item = (Item) WorldScene.localPlayer.equippedItems.get(this.state + "")) != this.selectedItem) {
            this.selectedItem = item;
            this.idle = false;
        }
    }

    public final void onMouseUp(int action, int value) {
        Item candidate;
        switch (action) {
            case 0:
                // Needs a selected slot; an emptied slot 9 has no code to search by.
                if (this.state < 0 || this.selectedItem == null && this.state >= this.digitValues.length) {
                    return;
                }

                ObjectList objectList = new ObjectList();
                // An empty slot searches by the code at its own index in digitValues.
                byte code = this.selectedItem != null ? this.selectedItem.code : this.digitValues[this.state];

                // A candidate must be category 3 with the same code, and its stage must be 0 or
                // match the player's stage.
                for (int i = 0; i < Player.inventory.size(); ++i) {
                    if ((candidate = (Item) Player.inventory.get(i)).category == 3
                            && candidate.code == code
                            && (candidate.stage == 0 || candidate.stage == WorldScene.localPlayer.playerStage)) {
                        objectList.add(candidate);
                    }
                }

                ObjectList found = objectList;
                if (objectList.size() == 0) {
                    MainCanvas.showNotice(GameText.noSimilarEquipMessage);
                    return;
                }

                TileSelector selector = new TileSelector();
                TileSelector popup = selector;
                int slotX = slotPositions[this.state][0];
                int slotY = slotPositions[this.state][1] + BattlePanel.panelHeight / 2;
                int size = this.slotSize;
                // Left-column slots open the list to their right, and right-column slots open it
                // to their left.
                int alignment = this.state % 2 == 0 ? 2 : 0;
                int itemSize = size;
                int anchorY = slotY;
                int anchorX = slotX;
                ObjectList list = found;
                TileSelector target = selector;
                selector.alignment = alignment;
                target.items = list;
                if (target.items == null || target.items.size() == 0) {
                    MainCanvas.showPopup(popup);
                    return;
                }

                target.closeButton = new ActionButton(GameText.closeLabel, -1, target);
                target.closeButton = PanelRenderer.placeWidget(target.closeButton, 2);
                target.equipButton = new ActionButton(GameText.equipmentLabel, 3, target);
                target.equipButton = PanelRenderer.placeWidget(target.equipButton, 0);
                target.itemHeight = itemSize;
                // Shows at most five rows at once. Seven items of size 27 need 189 pixels, which
                // is capped to 135, leaving 54 pixels for the scroller.
                if ((target.contentHeight = target.items.size() * itemSize) > itemSize * 5) {
                    target.contentHeight = itemSize * 5;
                }

                target.popupLeft = anchorX + itemSize + 2;
                if (alignment == 0) {
                    target.popupLeft = anchorX - itemSize - 4;
                }

                // Keeps the list at least 2 pixels below the top and clear of the bottom margin.
                // With a screen height of 320, a bottom margin of 30 and content of 135, the top
                // can be at most 153.
                if ((target.popupTop = anchorY - target.contentHeight / 2) < 2) {
                    target.popupTop = 2;
                }

                if (target.popupTop + target.contentHeight + 2 > GameCanvas.screenHeight - MainCanvas.bottomMargin) {
                    target.popupTop = GameCanvas.screenHeight - target.contentHeight - 2 - MainCanvas.bottomMargin;
                }

                target.scroller = new Scroller(target.popupLeft, target.popupTop, target.itemHeight, target.contentHeight, target.items.size() * itemSize - target.contentHeight, true);
                target.rowHeight = itemSize;
                // With key navigation, the list starts on its first row with the equip button
                // focused; otherwise no row is selected.
                if (MainCanvas.hasKeyNavigation()) {
                    target.scrollState = 0;
                    target.updatePopup();
                    target.selectedButton = target.closeButton;
                    target.otherImages = target.equipButton;
                    target.activeButton = target.selectedButton;
                    target.activeWidget = target.equipButton;
                } else {
                    target.scrollState = -1;
                }

                MainCanvas.showPopup(popup);
                break;
            case 1:
                ObjectList options = new ObjectList();
                for (int i = 0; i < GameText.quickCheckOptions.length; ++i) {
                    // Each option carries action 2 and its own index, which reaches case 2 as
                    // value.
                    options.add(new ActionButton(GameText.quickCheckOptions[i], 2, i, this));
                }

                options.add(this.backCommand);
                MainCanvas.choiceMenu.showMenu(options, 2, GameText.quickCheckLabel);
                break;
            case 2:
                for (int i = 0; i < Player.pendingMessages.size(); ++i) {
                    QuickSlot existing;
                    // An existing entry for the same option is rebound rather than duplicated, so
                    // each option keeps at most one entry made here.
                    if ((existing = (QuickSlot) Player.pendingMessages.get(i)).slot == value) {
                        existing.bind((byte) value);
                        QuickSlot.refreshAll(false);
                        ConfigLoader.save();
                        return;
                    }
                }

                QuickSlot created;
                (created = new QuickSlot()).bind((byte) value);
                Player.pendingMessages.add(created);
                QuickSlot.refreshAll(false);
                ConfigLoader.save();
                break;
            case 3:
                // Unlike case 2, this saves before refreshing and refreshes with true.
                Player.pendingMessages.clear();
                ConfigLoader.save();
                QuickSlot.refreshAll(true);
                break;
        }
    }

    public static void clears() {
        // A zero count makes the draw and hover loops do nothing until a new instance rebuilds the
        // table.
        slotCount = 0;
        slotPositions = null;
    }

    static {
        // Registers the class, then runs the same setup as cinitclone.
        Static.regClass(87);
        cinitclone();
    }
}
