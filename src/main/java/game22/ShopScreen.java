/*
 * Runs a `CraftPanel` screen that lists the hero's buildings entries with `slotIndex >= 0` and
 * `kind == 1` as scrollable 34 px rows. Each row shows the creature, its name and its bonus value
 * and percent. The selection moves by key groups 1/3 or by a tap. Tapping the selected row
 * activates `actionButton`, whose command 0 makes `handleDrag` send a packet for that entry;
 * command 1 sends one for the item in slot 0 of the static `slotItems` array shared through
 * `CraftPanel`. Each tick, `reset` steps the effects and the name marquee. `consumeMaterials`
 * copies fresh bonus values from `Hero.buildings` into the matching listed entry.
 */
package game22;

public final class ShopScreen extends CraftPanel {
    private ObjectList items;
    private int itemHeight;
    private int itemIndent;
    private MarqueeText tooltip;
    public static ShopScreen instance90;

    public ShopScreen() {
        items = new ObjectList((byte) 0);
        itemHeight = 34;
        itemIndent = 5;
        tooltip = new MarqueeText(0);
        craftType = 9;
        titleText = GameTextTable.skillStrengthenLabel;
        craftState = 0;
        padding = 10;
        panelWidth = 290;
        panelHeight = 180;
        // With a 290×180 panel and padding 10, the list is 145 px wide and 150 px tall. These are
        // set before the panel is clamped to the screen, so clamping does not shrink them.
        gridWidth = panelWidth / 2;
        gridHeight = panelHeight - padding * 3;
        cellSize = 24;
        if (MainCanvas.hasPointerEvents) {
            cellSize = 28;
        }
        if (panelWidth > GameCanvas.screenWidth) {
            panelWidth = GameCanvas.screenWidth;
        }
        // The panel height is kept within the screen minus a footer at the top and the bottom.
        if (panelHeight > GameCanvas.screenHeight - (MainCanvas.footerHeight << 1)) {
            panelHeight = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
        }
        // Centres the panel, 5 px lower than centre; the list origin is later taken as `panelY +
        // 25`.
        panelX = GameCanvas.centerX - panelWidth / 2;
        panelY = GameCanvas.centerY - panelHeight / 2 + 5;
        gridX = panelX + 5;
        gridY = panelY + 20;
        statX = gridX + gridWidth + 4;
        items.clear();
        // Keeps the `Hero.buildings` order, so the row index equals the position in `items`.
        for (int i = 0; i < Hero.buildings.size(); i++) {
            Creature creature;
            if ((creature = (Creature) Hero.buildings.get(i)).slotIndex >= 0 && creature.kind == 1) {
                items.add(creature);
            }
        }
        // The scroll range is all rows minus the list height plus 10; for example, 6 rows give 204
        // - 150 + 10 = 64.
        int listHeight = items.size() * itemHeight - gridHeight + 10;
        scrollBar = new DragScroller(panelX, panelY + 30, panelWidth, gridHeight, listHeight, true);
        // Command ids: `titleLabel` carries the close text and -1, `actionButton` the put-in text
        // and 0, and `closeButton` the upgrade text and 1. These are the cases `handleDrag`
        // switches on.
        titleLabel = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        actionButton = new ButtonWidget(GameTextTable.putInLabel, 0, this);
        closeButton = new ButtonWidget(GameTextTable.upgradeLabel, 1, this);
        // Pointer devices get the three buttons as positioned widgets (also bound to touch keys
        // when soft keys show); other devices map them to the right, left and centre soft keys.
        if (MainCanvas.hasPointerEvents) {
            closeButton.configure(panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 2 + cellSize / 2,
                    panelY + panelHeight - ButtonWidget.defaultHeight / 2 - 5,
                    null, closeButton.label);
            titleLabel.configure(panelX + panelWidth - 15, panelY - 15 + 10 + 8,
                    GamePanel.buttonA, "");
            actionButton = InterfaceDrawer.positionWidget(actionButton, 1);
            widgets.add(titleLabel);
            widgets.add(closeButton);
            widgets.add(actionButton);
            if (MainCanvas.shouldShowSoftKeys()) {
                touchKeyBack = titleLabel;
                touchKeyOk = actionButton;
                touchKeyExtra = closeButton;
            }
        } else {
            softKeyRight = titleLabel;
            softKeyLeft = actionButton;
            softKeyCenter = closeButton;
        }
        // One sixth of the width right of the list (for example, (290 - 30 - 145)/6 = 19) places
        // slot 0; slot 1 sits four sixths (76 px) further right, on the same vertically centred
        // line.
        int slotX = panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 6;
        int slotY = panelY + panelHeight / 2 - cellSize / 2;
        int slotCount = 2;
        slotPositions = new int[2][2];
        slotPositions[0][0] = slotX;
        slotPositions[0][1] = slotY;
        slotPositions[1][0] = slotX + ((panelWidth - padding * 3 - gridWidth) / 6 << 2);
        slotPositions[1][1] = slotY;
        // The marquee width is the text area right of the icon, for example 145 - 34 - 10 = 101
        // px.
        tooltip = new MarqueeText(gridWidth - itemHeight - 10);
        initSlots();
    }

    /**
     * Replaces the shared array with `slotPositions.length` (two) null slots, which drops anything
     * placed in the slots earlier.
     */
    public final void initSlots() {
        Item[] slotItems = new Item[slotPositions.length];
        CraftPanel.slotItems = slotItems;
    }

    /**
     * Case -1 passes Back to an open overlay panel first and closes this panel only when there is
     * none. Cases 0 and 1 send nothing when there is no valid selection or slot 0 is empty.
     */
    public final void handleDrag(int action, int extra) {
        Item item;
        switch (action) {
            case -1:
                if (overlayPanel != null) {
                    overlayPanel.onBack(overlayPanel.label);
                    return;
                }
                MainCanvas.chatBox.closePanel();
                return;
            case 0:
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    item = (Creature) items.get(selectedIndex);
                    PacketSender3.getInstance().sendFourField((byte) 9, item.id, (byte) 104, (short) 0);
                    return;
                }
                break;
            case 1:
                if (CraftPanel.slotItems[0] != null) {
                    PacketSender3.getInstance().sendFourField((byte) 12, CraftPanel.slotItems[0].id,
                            CraftPanel.slotItems[0].type, (short) 0);
                }
                break;
            default:
        }
    }

    public final void drawInfo(Painter c) {
        // The overlay is painted before the panel background, so the panel draws over it.
        if (overlayPanel != null) {
            overlayPanel.draw(c);
        }
        MainCanvas.resetClip(c);
        paintBackground(c);
        // From here on, drawing uses list coordinates, clipped to the list area and shifted up by
        // the scroll offset.
        drawSelectionFrame(c);
        Painter painter = c;
        int indent = itemIndent;
        int rowY = 0;
        // Only rows near the view are drawn; for example, offset 100 gives `firstRow` 100/34 - 1 =
        // 1 and `lastRow` 150/34 + 2 + 1 = 7, while `rowY` still advances for skipped rows.
        int firstRow = this.scrollBar.targetOffset / this.itemHeight - 1;
        int lastRow = this.gridHeight / this.itemHeight + 2 + firstRow;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            Painter p = painter;
            p.setColor(-2047864);
            p.fillRect(this.itemIndent + 2, this.selectedIndex * this.itemHeight + 2, this.gridWidth - 3, this.itemHeight - 4);
            p.fillRect(this.itemIndent + this.gridWidth - 1, this.selectedIndex * this.itemHeight + 3, 1, this.itemHeight - 5);
        }
        for (int row = 0; row < this.items.size(); row++) {
            if (row >= firstRow && row <= lastRow) {
                Creature creature;
                String label = (creature = (Creature) this.items.get(row)).name;
                creature.drawAt(painter, indent + this.itemHeight / 2, rowY + this.itemHeight / 2);
                // Only row 0 gets a top separator; every row gets a bottom one.
                if (row == 0) {
                    painter.setColor(-2243683);
                    painter.fillRect(indent + 1, rowY - 1, this.gridWidth - 1, 2);
                    painter.fillRect(indent + 1 + this.gridWidth - 1, rowY, 1, 2);
                }
                painter.setColor(-2243683);
                painter.fillRect(indent + 1, rowY + this.itemHeight - 1, this.gridWidth - 1, 2);
                painter.fillRect(indent + 1 + this.gridWidth - 1, rowY + this.itemHeight, 1, 2);
                // While the selected name's marquee runs, the text is clipped to the marquee width
                // and shifted left by its offset. `drawSelectionFrame` then replaces that narrow
                // clip with the list area for the next row.
                if (this.selectedIndex == row && this.tooltip.running) {
                    painter.setClip(indent + this.itemHeight + this.itemIndent, rowY, this.tooltip.threshold,
                            this.itemHeight);
                    Fonts.itemFont.drawText(painter, label,
                            indent + this.itemHeight + this.itemIndent - this.tooltip.offset, rowY + this.itemIndent / 2 + 1, 0);
                    this.drawSelectionFrame(painter);
                } else {
                    Fonts.itemFont.drawText(painter, label, indent + this.itemHeight + this.itemIndent,
                            rowY + this.itemIndent / 2 + 1, 0);
                }
                // The detail line sits one `rowHeight` below the name and shows `statLabel`, the
                // bonus value, " + " and then the percent with "%".
                Fonts.detailFont.drawText(painter, new StringBuffer(String.valueOf(GameTextTable.statLabel)).append(creature.bonusValue)
                        .append(" + ").append(creature.bonusPercent).append("%").toString(), indent + this.itemHeight + this.itemIndent,
                        rowY + this.itemIndent / 2 + MainCanvas.rowHeight + 1, 0);
            }
            rowY += this.itemHeight;
        }
        MainCanvas.resetClip(c);
        GameMapScreen.paintHud(c, -GameMapScreen.hudOffsetX + 8, -GameMapScreen.hudOffsetY + 3);
        paintCommand(c, -1);
        paintSlots(c);
        paintStats(c);
        // The buttons are drawn only while no other screen is open.
        if (widgets != null && MainCanvas.noScreenOpen()) {
            for (int index = 0; index < widgets.size(); index++) {
                ButtonWidget button;
                (button = (ButtonWidget) widgets.get(index)).drawButton(c, button.posX, button.posY);
            }
        }
        paintEffects(c);
        GameMapScreen.paintStatBar(c, GameCanvas.centerX - GameMapScreen.bannerHeight / 2,
                0 + WorldScreen.worldOffsetY, true, 0);
        paintCommand(c, 0);
    }

    public final void paintStats(Painter c) {
        // Always shows the fixed text "50%" after `ratioLabel`, right of the list.
        Fonts.textFont.drawText(c,
                new StringBuffer(String.valueOf(GameTextTable.ratioLabel)).append("50%").toString(), statX, gridY,
                0);
    }

    private void drawSelectionFrame(Painter c) {
        MainCanvas.resetClip(c);
        // The clip spans `gridWidth + 4` by `gridHeight - 2` px (148 for a 150 px list), starting
        // 2 px inside the list's top-left corner.
        c.setClip(this.panelX + 2, this.panelY + 20 + 2, this.gridWidth + 4,
                this.gridHeight - 1 - this.itemIndent - 1 + 5);
        // Row `i` then starts at `panelY + 25 + i*34 - targetOffset` on screen, which is the same
        // origin `updateWidgets` subtracts for taps.
        c.translate(this.panelX, this.panelY + 25);
        c.translate(0, -this.scrollBar.targetOffset);
    }

    public final void reset() {
        if (overlayPanel != null) {
            overlayPanel.tick();
        }
        this.scrollBar.applyMomentum();
        for (int i = 0; i < this.effects.size(); i++) {
            PathSteerer effect;
            (effect = (PathSteerer) this.effects.get(i)).step();
            // Removing at `i` shifts the next effect into `i`, so the `i--` keeps it from being
            // skipped.
            if (effect.blocked) {
                this.effects.remove(effect);
                i--;
            }
        }
        updateResultState();
        this.tooltip.advance();
    }

    public final void updateCraftAnimation() {
        updateResultState();
    }

    public final void activateCurrent() {
        // Keys are ignored while `craftState` is non-zero.
        if (this.craftState != 0) {
            return;
        }
        int moved = 0;
        if (MainCanvas.isGroupPressed(1)) {
            this.selectedIndex--;
            MainCanvas.clearGroup(1);
            moved = 1;
        } else if (MainCanvas.isGroupPressed(3)) {
            this.selectedIndex++;
            MainCanvas.clearGroup(3);
            moved = 1;
        }
        if (moved != 0) {
            // Aims to put the selected row near the list's middle; for example, index 4 gives 136
            // - 75 + 17 = 78. This uses the index before `refreshSelection` clamps it.
            int offset = this.selectedIndex * this.itemHeight - this.gridHeight / 2;
            if (this.selectedIndex > 0) {
                offset += this.itemHeight / 2;
            }
            this.scrollBar.setOffset(offset);
            refreshSelection();
        }
        updateBase();
        handleSoftKeys();
    }

    public final void refreshSelection() {
        this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, this.items.size() - 1, false);
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            Item item = (Creature) this.items.get(this.selectedIndex);
            // Restarts the marquee with the newly selected name.
            this.tooltip.start(item.name, Fonts.itemFont);
        }
    }

    public final void updateWidgets() {
        if (this.craftState != 0) {
            return;
        }
        this.scrollBar.updateDragPrimary();
        // A tap inside the list picks a row; a tap below the last row clears the selection.
        if (MainCanvas.pointerClickHit(this.panelX, this.gridY, this.gridWidth, this.gridHeight)) {
            // For example, with `panelY` 40, a tap at y 120 and offset 34: (120 - 65 + 34)/34 = 2.
            // Taps in the 5 px between `gridY` and the row origin give a small negative numerator
            // that integer division truncates to row 0.
            int i = (MainCanvas.pointerY - (this.panelY + 25) + this.scrollBar.targetOffset) / this.itemHeight;
            int count = this.items.size();
            if (i >= 0 && i < count) {
                // Consumes the tap so the button widgets below do not also react to it.
                MainCanvas.pointerClicked = false;
                // A second tap on the selected row acts like pressing the action button.
                if (i == selectedIndex) {
                    actionButton.activate();
                } else {
                    this.panelOpen = false;
                    this.selectedIndex = i;
                    refreshSelection();
                }
            } else {
                this.panelOpen = false;
                this.selectedIndex = -1;
            }
        }
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((ButtonWidget) widgets.get(i)).updateInput();
            }
        }
        paintBase();
    }

    public final void consumeMaterials() {
        // Does nothing when slot 0 is empty, when its id is not in `Hero.buildings`, or when the
        // listed rows lack that id; only the first match is used.
        if (CraftPanel.slotItems[0] == null) {
            return;
        }
        Item source = null;
        for (int i = 0; i < Hero.buildings.size(); i++) {
            Item entry;
            if ((entry = (Creature) Hero.buildings.get(i)).id == CraftPanel.slotItems[0].id) {
                source = entry;
                break;
            }
        }
        if (source == null) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            Item entry;
            if ((entry = (Creature) this.items.get(i)).id == CraftPanel.slotItems[0].id) {
                // The listed row then shows the updated bonus values from `Hero.buildings`.
                entry.bonusValue = source.bonusValue;
                entry.bonusPercent = source.bonusPercent;
                return;
            }
        }
    }

    public static void initStatics() {
    }

    public static void staticInit() {
        IntList.add(51);
        initStatics();
    }

    public static void clearStatics() {
        // Drops the static instance reference; `slotItems` is left as it is.
        instance90 = null;
    }

    static {
        // Runs `staticInit` when the class loads.
        Static.regClass(129);
        staticInit();
    }
}
