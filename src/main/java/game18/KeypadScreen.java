/*
 * Runs an equipment panel with ten item slots, a stats box of five rows, the hero sprite and a
 * table of stat labels and values. The constructor computes all slot geometry once into the static
 * slotPositions and slotCount, which draw, updateWidgets, activateSelected and onIdleTimeout index
 * by focusIndex. Slot contents are read live from the local player's chatBubble map under the keys
 * "0" to "9". selectedGlyph caches the item in the focused slot and is refreshed whenever focus
 * moves. onDrag dispatches on a choice from 0 to 3, matching the numbers passed to the Button
 * constructors here.
 */
package game18;

public final class KeypadScreen extends InfoPanel {
    /**
     * A third of innerHeight: the slots and stats box use the top two thirds, the stat table the
     * bottom third.
     */
    private int sectionHeight;
    /**
     * A fifth of innerWidth; the right slot column sits four of these plus 3 pixels right of the
     * left column.
     */
    private int slotWidth;
    /**
     * Stat lines per table column: sectionHeight divided by itemSpacing.
     */
    private int itemsPerRow;
    private int columns;
    /**
     * Holds the number of columns of the bottom stat table, each innerWidth / rowCount wide.
     */
    private int rowCount;
    /**
     * Static, so every instance shares it; the constructor and setDefaultSlotCount set it to 10,
     * and clears sets it to 0.
     */
    public static int slotCount;
    private int gridTop;
    private int gridLeft;
    private int labelX;
    private int labelY;
    private int itemSpacing;
    /**
     * Item in the focused slot, or null when nothing is focused or the slot is empty.
     */
    private Item selectedGlyph = null;
    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    /**
     * Top-left {x, y} of each slot, indexed by slot number; static, so the most recently
     * constructed screen's layout is the one used.
     */
    public static int[][] slotPositions;
    /**
     * Vertical step between the five rows of the stats box.
     */
    private int rowHeight42 = 0;
    /**
     * Raises the slots and stats box: 3 when the touch slot size was forced up to 23, 2 on small
     * screens, otherwise 0.
     */
    private int verticalOffset = 0;
    /**
     * Default owner key for slots 0 to 8, which onDrag uses when the slot is empty; slot 9 has no
     * entry.
     */
    private byte[] slotKeys;

    static {
        Static.regClass(87);
        cinitclone();
    }

    /**
     * Class setup: registers with Static and Class229, then sets the default slot count.
     */
    public static void cinitclone() {
        Class229.add(93);
        setDefaultSlotCount();
    }

    public KeypadScreen(String title) {
        super();
        this.slotKeys = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8};

        this.label = title;
        // Touch devices start with no slot focused; key-driven devices start on slot 0.
        if (MainCanvas.hasPointerEvents) {
            this.focusIndex = -1;
        } else {
            this.focusIndex = 0;
        }

        // spare becomes the square slot size in pixels; under touch it is 32 when compact is set,
        // otherwise 28.
        this.spare = InfoPanel.rowHeight;
        if (MainCanvas.hasPointerEvents) {
            this.spare = compact ? 32 : 28;
        }

        this.sectionHeight = this.innerHeight / 3;
        this.slotWidth = this.innerWidth / 5;
        this.rowHeight42 = MainCanvas.lineHeight;
        int off = this.scrollStep;

        // Caps the slot size at a sixth of the inner height plus one; e.g. innerHeight 150 gives a
        // cap of 26.
        if (this.spare > this.innerHeight / 6 + 1) this.spare = this.innerHeight / 6 + 1;

        // Under touch the slot is never smaller than 23 pixels, even if that exceeds the cap.
        if (MainCanvas.hasPointerEvents && this.spare < 23) {
            MainCanvas.isTrialMode();
            this.spare = 23;
            this.verticalOffset = 3;
        }

        // Forces the size odd: 28 becomes 27, while 23 stays 23.
        if ((this.spare % 2) == 0) {
            this.spare--;
        }

        this.itemSpacing = MainCanvas.lineHeight;

        // Small screens tighten the table line spacing by 4 and use a fixed 2-pixel label margin
        // instead of scrollStep.
        if (MainCanvas.smallScreen) {
            off = 2;
            this.itemSpacing -= 4;
            this.verticalOffset = 2;
        }

        this.labelX = this.titleX + off;
        // The table starts in the bottom third, off pixels in from its corner.
        this.labelY = this.contentY + this.sectionHeight * 2 + off;
        this.slotCount = 10;
        this.itemsPerRow = this.sectionHeight / this.itemSpacing;
        // Lines divided by lines per column, rounded up: 10 lines at 4 per column give (9 / 4) + 1
        // = 3 columns. An empty list gives (-1 / 4) + 1 = 1.
        this.rowCount = ((HeroUnit.chatLines.length - 1) / this.itemsPerRow) + 1;
        if (this.rowCount <= 0) this.rowCount = 1;

        this.columns = 2;
        // the grid height only counts the first eight slots
        int cappedSlots = this.slotCount < 8 ? this.slotCount : 8;
        // Centres the four slot rows in the top two thirds. With 8 slots the span is (9 / 2 - 1) =
        // 3 gaps of spare, so gridTop = contentY + (2 * sectionHeight - 3 * spare) / 2 - 2.
        this.gridTop = this.contentY + (this.sectionHeight * 2 - ((cappedSlots + 1) / 2 - 1) * this.spare) / 2 - 2;
        // Centres the left column within the first slotWidth.
        this.gridLeft = this.titleX + this.slotWidth / 2 - this.spare / 2;
        this.kind = 1;
        this.slotPositions = new int[this.slotCount][2];
        // Slot i takes column i % 2 and row i / 2, so slots 0 to 7 fill a two-column grid of four
        // rows.
        for (int i = 0; i < this.slotPositions.length; ++i) {
            if (i == 8) {
                // Slot 8 stays at row 4 of the left column but moves right and up by spare * 5 / 4
                // (33 for spare 27), pulling it inward between the columns.
                this.slotPositions[i][0] = this.gridLeft + (i % 2) * ((this.slotWidth << 2) + 3) + this.spare * 5 / 4;
                this.slotPositions[i][1] = this.gridTop - this.spare / 2 + (i / 2) * this.spare - this.spare * 5 / 4 - verticalOffset;
            } else if (i == 9) {
                // Slot 9 mirrors slot 8: it starts in the right column and moves left and up by
                // the same amount.
                this.slotPositions[i][0] = this.gridLeft + (i % 2) * ((this.slotWidth << 2) + 3) - this.spare * 5 / 4;
                this.slotPositions[i][1] = this.gridTop - this.spare / 2 + (i / 2) * this.spare - this.spare * 5 / 4 - verticalOffset;
            } else {
                this.slotPositions[i][0] = this.gridLeft + (i % 2) * ((this.slotWidth << 2) + 3);
                this.slotPositions[i][1] = this.gridTop - this.spare / 2 + (i / 2) * this.spare - verticalOffset;
            }
        }

        this.primaryButton = new Button(UiText.changeLabel, 0, this);
        // Keeps the button instance that positionWidget returns.
        this.primaryButton = PanelRenderer.positionWidget(this.primaryButton, 0);
        this.secondaryButton = new Button(UiText.quickCheckLabel, 1, this);
        this.secondaryButton = PanelRenderer.positionWidget(this.secondaryButton, 1);
        // The clear-memo button is left unpositioned; onDrag appends it to the gear-set menu.
        this.tertiaryButton = new Button(UiText.clearMemoLabel, 3, this);
    }

    /**
     * Resets idle and sets focus to slot 0 only when a keyboard is available. Puts the change and
     * quick-check buttons in the centre and left widget spots, and recomputes rowCount from the
     * current chatLines length.
     */
    public void activate() {
        this.idle = false;
        if (MainCanvas.keyboardAvailable()) {
            this.focusIndex = 0;
            this.selectedGlyph = (Item) GameScene.localPlayer.chatBubble.get(this.focusIndex + "");
        } else {
            this.focusIndex = -1;
            this.selectedGlyph = null;
        }

        this.centerWidget = this.primaryButton;
        this.rowCount = ((HeroUnit.chatLines.length - 1) / this.itemsPerRow) + 1;
        if (this.rowCount <= 0) this.rowCount = 1;
        this.leftWidget = this.secondaryButton;
    }

    public void onDrag(int choice, int slotIndex) {
        switch (choice) {
            case 0 -> {
                // An emptied slot 9 has no slot key to list by.
                if (this.focusIndex < 0 || this.selectedGlyph == null && this.focusIndex >= this.slotKeys.length) {
                    return;
                }

                ObjectList slots = new ObjectList();
                // A filled slot matches by its item's ownerKey, an empty one by the slot's default
                // key.
                byte key = this.selectedGlyph != null ? this.selectedGlyph.ownerKey : this.slotKeys[this.focusIndex];

                for (int i = 0; i < HeroUnit.playerUnits.size(); ++i) {
                    Item item = (Item) HeroUnit.playerUnits.get(i);
                    // Candidates are category-3 player items with that key whose bonus is 0 or
                    // equals the local player's race.
                    if (item.category == 3 && item.ownerKey == key && (item.bonus == 0 || item.bonus == GameScene.localPlayer.race)) {
                        slots.add(item);
                    }
                }

                if (slots.size() == 0) {
                    MainCanvas.showMessage(UiText.noEquivalentItemMessage);
                    return;
                }

                SlotMenu slotMenu = new SlotMenu();
                // Anchors the menu at the slot's corner, lowered by half of InfoPanel.baseX. side
                // is 2 for the left column and 0 for the right.
                int x = this.slotPositions[this.focusIndex][0];
                int y = this.slotPositions[this.focusIndex][1] + InfoPanel.baseX / 2;
                int pane = this.spare;
                int side = this.focusIndex % 2 == 0 ? 2 : 0;
                slotMenu.show(slots, x, y, pane, side);

                MainCanvas.setScreen(slotMenu);
            }
            case 1 -> {
                ObjectList menuItems = new ObjectList();

                for (int i = 0; i < UiText.gearSetNames.length; ++i) {
                    // Each gear-set button is built with choice 2 and its own index i.
                    menuItems.add(new Button(UiText.gearSetNames[i], 2, i, this));
                }

                menuItems.add(this.tertiaryButton);
                MainCanvas.listMenu.openMenu(menuItems, 2, UiText.quickCheckLabel);
            }
            case 2 -> {
                for (int i = 0; i < HeroUnit.shrines.size(); ++i) {
                    ToolbarSlots slot = (ToolbarSlots) HeroUnit.shrines.get(i);
                    // An entry already holding this mode is reused, so repeating a choice adds no
                    // second entry.
                    if (slot.mode == slotIndex) {
                        slot.setMode((byte) slotIndex);
                        ToolbarSlots.resetAll(false);
                        Credentials.persistSlots();
                        return;
                    }
                }

                ToolbarSlots slot = new ToolbarSlots();
                slot.setMode((byte) slotIndex);
                HeroUnit.shrines.add(slot);
                ToolbarSlots.resetAll(false);
                Credentials.persistSlots();
            }
            case 3 -> {
                // Empties the list and saves it before resetting all slots with true, whereas case
                // 2 resets with false before saving.
                HeroUnit.shrines.clear();
                Credentials.persistSlots();
                ToolbarSlots.resetAll(true);
            }
        }
    }

    public void draw(Canvas2D g) {
        int inset = 0;
        if (MainCanvas.smallScreen) {
            inset = 3;
        }

        // Stats box: three slotWidths wide and centred in innerWidth, spanning the top two thirds
        // less scrollStep margins.
        PanelRenderer.drawFramedBox(g, this.titleX + this.innerWidth / 2 - this.slotWidth * 3 / 2 - inset, this.contentY + ((this.scrollStep - verticalOffset)), this.slotWidth * 3, this.sectionHeight * 2 - (this.scrollStep * 2) + verticalOffset, (byte) 0, 3);

        int textX = this.titleX + this.innerWidth / 2 - this.slotWidth * 3 / 2 - inset + 3 + 14;
        int textY = this.contentY + (this.scrollStep + 4 - verticalOffset);

        PanelRenderer.textureSlot80.drawFrame(2, textX - 8, textY + 5, 0, 3, g);
        // While flashTick (0 to 119) is below 60, or the palette's seconds have run out, the two
        // values show. Otherwise the palette draws itself in titleFont, so an active timer
        // alternates with the values every 60 ticks.
        if (InfoPanel.normalPalette.seconds <= 0 || InfoPanel.flashTick < 60) {
            Fonts.smallFont.drawText(g, HeroUnit.armorBonus + "/" + HeroUnit.hpBonus, textX, textY, 0);
        } else {
            InfoPanel.normalPalette.draw(g, Fonts.titleFont, textX, textY);
        }
        PanelRenderer.textureSlot80.drawFrame(4, textX - 8, textY + this.rowHeight42 + 5, 0, 3, g);
        if (InfoPanel.activePalette.seconds <= 0 || InfoPanel.flashTick < 60) {
            Fonts.smallFont.drawText(g, HeroUnit.speedBonus + "/" + HeroUnit.regenBonus, textX, textY + this.rowHeight42, 0);
        } else {
            InfoPanel.activePalette.draw(g, Fonts.titleFont, textX, textY + this.rowHeight42);
        }
        PanelRenderer.textureSlot80.drawFrame(3, textX - 8, textY + this.rowHeight42 * 2 + 5, 0, 3, g);
        if (InfoPanel.disabledPalette.seconds <= 0 || InfoPanel.flashTick < 60) {
            Fonts.smallFont.drawText(g, HeroUnit.attackBonus + "/" + HeroUnit.manaBonus, textX, textY + this.rowHeight42 * 2, 0);
        } else {
            InfoPanel.disabledPalette.draw(g, Fonts.titleFont, textX, textY + this.rowHeight42 * 2);
        }

        PanelRenderer.textureSlot80.drawFrame(6, textX - 8, textY + this.rowHeight42 * 3 + 5, 0, 3, g);
        // Unlike the rows above, this row does not alternate: it shows 00:00 until its timer runs,
        // then only the timer.
        if (InfoPanel.highlightPalette.seconds <= 0) {
            Fonts.smallFont.drawText(g, "00:00", textX, textY + this.rowHeight42 * 3, 0);

        } else {
            InfoPanel.highlightPalette.draw(g, Fonts.titleFont, textX, textY + this.rowHeight42 * 3);
        }

        PanelRenderer.textureSlot80.drawFrame(5, textX - 8, textY + 5 + this.rowHeight42 * 4, 0, 3, g);
        Fonts.smallFont.drawText(g, GameScene.localPlayer.spareAO + "", textX, textY + this.rowHeight42 * 4, 0);

        for (int i = 0; i < this.slotCount; ++i) {
            // Only the eight grid slots get a frame; slots 8 and 9 draw just their item or
            // placeholder.
            if (i < 8) {
                PanelRenderer.drawFramedBox(g, this.slotPositions[i][0] - 1, this.slotPositions[i][1] - 1, this.spare - 2, this.spare - 2, (byte) 0, 3);
            }

            Item item;
            if ((item = (Item) GameScene.localPlayer.chatBubble.get(String.valueOf(i))) != null) {
                // Items and placeholders are centred at spare / 2 - 1 inside the slot.
                item.drawFrame(g, this.slotPositions[i][0] + this.spare / 2 - 1, this.slotPositions[i][1] + this.spare / 2 - 1, this.spare - 3);
                item.drawSelected(g, this.slotPositions[i][0] + this.spare / 2 - 1, this.slotPositions[i][1] + this.spare / 2 - 1, this.spare);
            } else if (PanelRenderer.textureSlot87 != null) {
                PanelRenderer.textureSlot87.drawFrame(i, this.slotPositions[i][0] + this.spare / 2 - 1, this.slotPositions[i][1] + this.spare / 2 - 1, 0, 3, g);
            }

            // The focus outline is two nested rectangles 1 pixel apart.
            if (this.focusIndex == i && Screen.isSlotSelected()) {
                g.setColor(-1);
                g.drawRect(this.slotPositions[i][0], this.slotPositions[i][1], this.spare - 4, this.spare - 4);
                g.drawRect(this.slotPositions[i][0] + 1, this.slotPositions[i][1] + 1, this.spare - 6, this.spare - 6);
            }
        }

        //hero icon
        g.drawImage(Actor.sprite, 1 + this.titleX + this.innerWidth / 5 * 3 - inset, this.contentY + this.sectionHeight + GameScene.localPlayer.height / 4, 3);
        GameScene.localPlayer.draw(g, this.titleX + this.innerWidth / 5 * 3 - inset, this.contentY + this.sectionHeight + GameScene.localPlayer.height / 4, true);

        PanelRenderer.drawFramedBox(g, this.titleX, this.contentY + this.sectionHeight * 2, this.innerWidth, this.sectionHeight - this.scrollStep, (byte) 0, 4);
        // Labels and values go side by side only when the screen is not small and the table has
        // other than two lines per column.
        if (!MainCanvas.smallScreen && this.itemsPerRow != 2) {
            for (int i = 0; i < HeroUnit.chatLines.length; ++i) {
                Fonts.FontRenderer.drawText(g, UiText.statKeys[i], this.labelX + i / this.itemsPerRow * this.innerWidth / this.rowCount, this.labelY + i % this.itemsPerRow * this.itemSpacing, 0);
                Fonts.smallFont.drawText(g, HeroUnit.chatLines[i] + "", this.labelX + i / this.itemsPerRow * this.innerWidth / this.rowCount + 25, this.labelY + i % this.itemsPerRow * this.itemSpacing, 0);
            }
        } else {
            if (!MainCanvas.smallScreen) {
                MainCanvas.isTrialMode();
            }

            // alternate between the label and the value
            for (int i = 0; i < HeroUnit.chatLines.length; ++i) {
                // Shows the label for 20 ticks of every 60 and the value for the other 40.
                if (MainCanvas.tickCounter % 60 < 20) {
                    Fonts.smallFont.drawText(g, UiText.statKeys[i], this.labelX + i / this.itemsPerRow * this.innerWidth / this.rowCount, this.labelY + i % this.itemsPerRow * this.itemSpacing, 0);
                } else {
                    Fonts.smallFont.drawText(g, HeroUnit.chatLines[i] + "", this.labelX + i / this.itemsPerRow * this.innerWidth / this.rowCount, this.labelY + i % this.itemsPerRow * this.itemSpacing, 0);
                }
            }
        }

        MainCanvas.resetClipToScreen(g);
        // The card and inherited widgets draw only when slot focus is active, no list menu or
        // popup is open and a slot is focused.
        if (Screen.isSlotSelected() && !MainCanvas.listMenu.visible && MainCanvas.popup == null && this.focusIndex >= 0) {
            // The card needs idle set and an item in the focused slot.
            if (this.idle && this.selectedGlyph != null) {
                this.drawCard(g, this.selectedGlyph, null, this.menuX, this.menuY, false, GameScene.localPlayer, 0);
            }

            super.draw(g);
        }
    }

    /**
     * Called once per tick: tickIdle runs only while an item is selected. flashTick takes the
     * 120-tick phase that draw splits at 60, and all four palette timers advance.
     */
    public void onReset() {
        if (this.selectedGlyph != null) {
            this.tickIdle();
        }
        InfoPanel.flashTick = MainCanvas.tickCounter % 120;

        InfoPanel.normalPalette.tick();
        InfoPanel.activePalette.tick();
        InfoPanel.disabledPalette.tick();
        InfoPanel.highlightPalette.tick();
    }

    public void activateSelected() {
        int movement = 0;
        int prevIndex = this.focusIndex;
        if (MainCanvas.isActionHeld(0)) {
            // From slot 8, action 0 goes to slot 6. From any other left-column slot it hands focus
            // out through Screen.setSlot(0) and leaves focusIndex unchanged.
            if (this.focusIndex == 8) {
                this.focusIndex = 6;
            } else if (this.focusIndex % this.columns == 0) {
                Screen.setSlot((byte) 0);
            } else {
                --this.focusIndex;
            }

            MainCanvas.releaseAction(0);
            movement = 1;
        } else if (MainCanvas.isActionHeld(2)) {
            // From slot 9, action 2 goes to slot 7. Otherwise focus moves to the next index, so
            // slot 1 steps to slot 2 on the next row.
            if (this.focusIndex == 9) {
                this.focusIndex = 7;
            } else {
                ++this.focusIndex;
            }

            MainCanvas.releaseAction(2);
            movement = 1;
        } else if (MainCanvas.isActionHeld(1)) {
            // Moves up a row only when one exists above.
            if (this.focusIndex >= this.columns) {
                this.focusIndex -= this.columns;
            }

            MainCanvas.releaseAction(1);
            movement = 1;
        } else if (MainCanvas.isActionHeld(3)) {
            // Moves down while focusIndex is below slotCount - columns (8), so 6 goes to 8 and 7
            // goes to 9.
            if (this.focusIndex < this.slotCount - this.columns) {
                this.focusIndex += this.columns;
            }

            MainCanvas.releaseAction(3);
            movement = 1;
        }

        if (movement != 0) {
            this.idle = false;
            this.focusIndex = PanelRenderer.clamp(this.focusIndex, this.slotCount - 1, false);
            // Slots 8 and 9 hold focus only when filled. Landing on an empty one jumps to the
            // other if it is filled; otherwise focus returns to prevIndex and the inherited
            // handling is skipped. E.g. moving down from 6 with 8 empty and 9 filled ends on 9.
            if (this.focusIndex == 8) {
                if ((Item) GameScene.localPlayer.chatBubble.get(this.focusIndex + "") == null) {
                    if ((Item) GameScene.localPlayer.chatBubble.get("9") == null) {
                        this.focusIndex = prevIndex;
                        return;
                    } else {
                        this.focusIndex = 9;
                    }
                }
            } else if (this.focusIndex == 9) {
                if ((Item) GameScene.localPlayer.chatBubble.get(this.focusIndex + "") == null) {
                    if ((Item) GameScene.localPlayer.chatBubble.get("8") == null) {
                        this.focusIndex = prevIndex;
                        return;
                    } else {
                        this.focusIndex = 8;
                    }
                }
            }

            this.selectedGlyph = (Item) GameScene.localPlayer.chatBubble.get(this.focusIndex + "");
        }

        super.activateSelected();
    }

    public void updateWidgets() {
        // Checks each slot's hit box, a spare-sized square starting 2 pixels up and left of the
        // slot; only the first hit is handled.
        if (MainCanvas.isClickedIn(this.titleX, this.contentY, this.innerWidth, this.innerHeight)) {
            for (int i = 0; i < this.slotCount; ++i) {
                if (MainCanvas.isClickedIn(this.slotPositions[i][0] - 2, this.slotPositions[i][1] - 2, this.spare, this.spare) !=
                        false) {
                    // Empty slots 8 and 9 cannot be selected, but a tap on them is still consumed.
                    if ((i == 8 || i == 9) && (Item) GameScene.localPlayer.chatBubble.get(String.valueOf(i)) !=
                            null
                            || i != 8 && i != 9) {
                        // A first tap focuses the slot and makes the change button the centre and
                        // top widget. A tap on the already focused slot runs that button's action.
                        if (i != this.focusIndex) {
                            this.focusIndex = i;
                            this.selectedGlyph = (Item) GameScene.localPlayer.chatBubble.get(this.focusIndex + "");
                            this.centerWidget = this.primaryButton;
                            this.topWidget = this.centerWidget;
                            this.idle = false;
                        } else {
                            this.primaryButton.performAction();
                        }

                        MainCanvas.pointerTapped = false;
                        break;
                    }

                    MainCanvas.pointerTapped = false;
                    break;
                }
            }
        }

        super.updateWidgets();
    }

    /**
     * Places the selected item's card. Screens at least 400 wide put it at a fixed x level with
     * the slot. Narrower screens put it at the slot's bottom edge, to the right of a left-column
     * slot or to the left of a right-column one. That branch reads selectedGlyph.width, so it
     * needs an item.
     */
    public void onIdleTimeout() {
        if (GameCanvas.screenWidth >= 400) {
            this.placeNear(this.selectedGlyph, this.titleX + InfoPanel.panelWidth22, this.slotPositions[this.focusIndex][1] + 1);
        } else if (this.focusIndex % 2 == 0) {
            this.placeNear(this.selectedGlyph, this.slotPositions[this.focusIndex][0] + this.spare + this.selectedGlyph.width / 2 + 2, this.slotPositions[this.focusIndex][1] + this.spare);
        } else {
            this.placeNear(this.selectedGlyph, this.slotPositions[this.focusIndex][0] - this.selectedGlyph.width / 2 - 6, this.slotPositions[this.focusIndex][1] + this.spare);
        }
    }

    public void onDismiss() {
        Item item;
        // If the focused slot now holds a different item, or was emptied or newly filled, the
        // selection switches to it and idle restarts.
        if ((item = (Item) GameScene.localPlayer.chatBubble.get(String.valueOf(this.focusIndex))) != this.selectedGlyph) {
            this.selectedGlyph = item;
            this.idle = false;
        }
    }

    public static void setDefaultSlotCount() {
        slotCount = 10;
    }

    /**
     * Empties both shared statics; the slot loops then run zero times until a constructor sets
     * them again.
     */
    public static void clears() {
        slotCount = 0;
        slotPositions = null;
    }
}
