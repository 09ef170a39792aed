/*
 * Shows an upgrade panel that lists the player's cards from trapList whose star is non-negative
 * and whose kind13 is 1. The cards sit in a scrolling list on the left, with two item slots and
 * buttons on the right. The constructor computes the whole layout and filters the list once. paint
 * draws the parent first, then the list through a clip and translation set by paintFrame, then the
 * fixed widgets. Input works only in state 0. Taps or up/down keys select a row and start its name
 * scrolling; tapping the selected row again triggers the put-in button. Button ids map to close,
 * put-in and upgrade in onMouseUp.
 */
package game17;

public final class ItemMenu3 extends ItemGridPanel3 {
    /**
     * Filtered copy of trapList, built only in the constructor; row j of the list is element j
     * here.
     */
    private ObjectList items26 = new ObjectList((byte) 0);
    private int itemHeight = 34;
    private int padding = 5;
    private ScrollingText tooltip = new ScrollingText(0);
    public static ItemMenu3 instance52;

    public ItemMenu3() {
        panelType2 = 9;
        titleText = UiStrings.strengthenSkillLabel;
        state = 0;
        headerHeight = 10;
        // The grid sizes derive from these unclamped values: gridWidth 145 and gridHeight 180 - 30
        // = 150. The later screen clamps do not change them.
        panelWidth = 290;
        panelHeight = 180;
        gridWidth = panelWidth / 2;
        gridHeight = panelHeight - headerHeight * 3;
        cellSize = 24;
        if (GameCanvas2.touchEnabled) {
            cellSize = 28;
        }
        if (panelWidth > TouchGameCanvas.screenWidth) {
            panelWidth = TouchGameCanvas.screenWidth;
        }
        if (panelHeight > TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1)) {
            panelHeight = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
        }
        panelX = TouchGameCanvas.centerX - panelWidth / 2;
        panelY = (TouchGameCanvas.centerY - panelHeight / 2) + 5;
        gridX = panelX + 5;
        gridY = panelY + 20;
        labelX = gridX + gridWidth + 4;
        items26.clear();
        for (int i = 0; i < Player2.trapList.size(); i++) {
            Card item = (Card) Player2.trapList.get(i);
            if (item.star >= 0 && item.kind13 == 1) {
                items26.add(item);
            }
        }
        // Scroll extent with 10px of slack. For example, six cards give 6*34 - 150 + 10 = 64.
        int gridContentHeight = items26.size() * itemHeight - gridHeight + 10;
        scrollBar = new ScrollState(panelX, panelY + 30, panelWidth, gridHeight, gridContentHeight, true);
        primaryButton = new Widget(UiStrings.closeLabel, -1, this);
        actionButton = new Widget(UiStrings.putInLabel, 0, this);
        secondaryButton = new Widget(UiStrings.upgradeLabel, 1, this);
        if (GameCanvas2.touchEnabled) {
            int panelBottom = panelY + panelHeight;
            // Centres the upgrade button horizontally over the slot area, near the panel's bottom
            // edge.
            secondaryButton.setup(panelX + gridWidth + ((panelWidth - headerHeight * 3) - gridWidth) / 2 + cellSize / 2, panelBottom - Widget.defaultHeight / 2 - 5, null, secondaryButton.label);
            primaryButton.setup((panelX + panelWidth) - 15, (panelY - 15) + 10 + 8, HudPanel.frameTop, "");
            actionButton = PanelRenderer.positionWidget(actionButton, 1);
            this.childControls.add(primaryButton);
            this.childControls.add(secondaryButton);
            this.childControls.add(actionButton);
            // The buttons become key-reachable roots only when touch control is on; without touch
            // they are placed in the slot fields instead.
            if (GameCanvas2.isTouchControlOn()) {
                primaryRoot = primaryButton;
                actionRoot = actionButton;
                secondaryRoot = secondaryButton;
            }
        } else {
            primarySlot = primaryButton;
            actionSlot = actionButton;
            secondarySlot = secondaryButton;
        }
        // The slot area is split into sixths: with a 290px panel, (260 - 145)/6 = 19. Slot 0
        // starts 19px right of the grid, and slot 1 starts four sixths (76px) further.
        int slotStartX = panelX + gridWidth + ((panelWidth - headerHeight * 3) - gridWidth) / 6;
        int slotStartY = (panelY + panelHeight / 2) - cellSize / 2;
        int slotCount = 2;
        slotPositions = new int[slotCount][2];
        slotPositions[0] = new int[]{slotStartX, slotStartY};
        slotPositions[1] = new int[]{slotStartX + (((panelWidth - headerHeight * 3) - gridWidth) / 6 << 2), slotStartY};
        // Name text area width: grid width minus the icon column and margin, which is 145 - 34 -
        // 10 = 101.
        tooltip = new ScrollingText(gridWidth - itemHeight - 10);
        initSelection();
    }

    public final void initSelection() {
        // One empty entry per slot position, so consumeSlots and the upgrade case read slot 0.
        slots = new ItemEntry[slotPositions.length];
    }

    public final void onMouseUp(int id, int value) {
        switch (id) {
        case -1:
            if (parent != null) {
                // Closing returns to the parent panel when there is one; otherwise it goes back to
                // the main game state.
                parent.open(parent.parent);
                return;
            }
            GameCanvas2.gameState.activate();
            break;
        case 0:
            // Sends the selected card's code; with no valid selection the press does nothing.
            if (selectedIndex >= 0 && selectedIndex < items26.size()) {
                ItemEntry item = (Card) items26.get(selectedIndex);
                PacketSender3.getInstance().sendFourFieldsB((byte) 9, item.code, (byte) 104, (short) 0);
                return;
            }
            break;
        case 1:
            // Upgrade needs an item in slot 0, whose code and type are sent.
            if (slots[0] != null) {
                PacketSender3.getInstance().sendFourFieldsB((byte) 12, slots[0].code, slots[0].type, (short) 0);
                return;
            }
            break;
        }
    }

    public final void paint(GraphicsWrapper gfx) {
        if (parent != null) {
            // The parent is painted first so this panel overlays it.
            parent.paint(gfx);
        }
        GameCanvas2.resetTranslation(gfx);
        paintHeader(gfx);
        // From here on, drawing is in list-local coordinates: row j starts at y = j*itemHeight,
        // clipped to the grid.
        paintFrame(gfx);
        GraphicsWrapper g = gfx;
        int xOffset = this.padding;
        int yOffset = 0;
        // Only rows from one before the first visible row to a few past the viewport are drawn.
        // For example, a target of 100 gives 100/34 - 1 = 1 and 150/34 + 2 + 1 = 7, so rows 1 to
        // 7.
        int visibleStartIdx = this.scrollBar.target / this.itemHeight - 1;
        int scrollBarHeight = this.gridHeight / this.itemHeight + 2 + visibleStartIdx;
        // The selection highlight is painted before the rows so icons and text draw over it.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items26.size()) {
            GraphicsWrapper g2 = g;
            g2.setColor(-2047864);
            g2.fillRect(this.padding + 2, this.selectedIndex * this.itemHeight + 2, this.gridWidth - 3, this.itemHeight - 4);
            g2.fillRect(this.padding + this.gridWidth - 1, this.selectedIndex * this.itemHeight + 3, 1, this.itemHeight - 5);
        }
        for (int j = 0; j < this.items26.size(); j++) {
            if (j >= visibleStartIdx && j <= scrollBarHeight) {
                String itemText = ((Card) this.items26.get(j)).name;
                ((Card) this.items26.get(j)).drawItem(g, xOffset + this.itemHeight / 2, yOffset + this.itemHeight / 2);
                // Only the first row gets a top separator; each row draws its own bottom one.
                if (j == 0) {
                    g.setColor(-2243683);
                    g.fillRect(xOffset + 1, yOffset - 1, this.gridWidth - 1, 2);
                    g.fillRect((xOffset + 1) + this.gridWidth - 1, yOffset, 1, 2);
                }
                g.setColor(-2243683);
                g.fillRect(xOffset + 1, (yOffset + this.itemHeight) - 1, this.gridWidth - 1, 2);
                g.fillRect((xOffset + 1) + this.gridWidth - 1, yOffset + this.itemHeight, 1, 2);
                // While the selected name is scrolling, it is clipped to the text width and
                // shifted left by the tooltip offset. paintFrame then restores the list clip and
                // translation.
                if (this.selectedIndex == j && this.tooltip.scrolling) {
                    g.setClipArea(xOffset + this.itemHeight + this.padding, yOffset, this.tooltip.maxWidth, this.itemHeight);
                    Fonts.regularFont.drawText(g, itemText, (xOffset + this.itemHeight + this.padding) - this.tooltip.offset, yOffset + this.padding / 2 + 1, 0);
                    this.paintFrame(g);
                } else {
                    Fonts.regularFont.drawText(g, itemText, xOffset + this.itemHeight + this.padding, yOffset + this.padding / 2 + 1, 0);
                }
                // Second text line: the label, then column, " + ", row and "%".
                Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(UiStrings.evilLevelLabel)).append(((Card) this.items26.get(j)).column).append(" + ").append(((Card) this.items26.get(j)).row).append("%").toString(), xOffset + this.itemHeight + this.padding, yOffset + this.padding / 2 + GameCanvas2.lineHeight + 1, 0);
            }
            // Advances even for skipped rows so visible rows keep their absolute positions.
            yOffset += this.itemHeight;
        }
        // Back to screen coordinates for the fixed header, slots, stats and buttons.
        GameCanvas2.resetTranslation(gfx);
        PvpScreen.drawTop(gfx, -PvpScreen.buttonX + 8, -PvpScreen.buttonY + 3);
        paintEffects(gfx, -1);
        paintSlots(gfx);
        paintStats(gfx);
        // Child buttons are hidden while a popup is open.
        if (this.childControls != null && GameCanvas2.isNoPopupOpen()) {
            for (int i = 0; i < this.childControls.size(); i++) {
                Widget child = (Widget) this.childControls.get(i);
                child.draw(gfx, child.anchorX, child.anchorY);
            }
        }
        paintBase(gfx);
        PvpScreen.drawTimerBox(gfx, TouchGameCanvas.centerX - PvpScreen.barWidth / 2, 0 + GameScreen.scrollOffset, true, 0);
        paintEffects(gfx, 0);
    }

    public final void paintStats(GraphicsWrapper gfx) {
        // The percentage shown is the fixed text "50%".
        Fonts.smallFont.drawText(gfx, new StringBuffer(String.valueOf(UiStrings.ratioLabel)).append("50%").toString(), labelX, gridY, 0);
    }

    private void paintFrame(GraphicsWrapper gfx) {
        GameCanvas2.resetTranslation(gfx);
        // Clips to the grid area and moves the origin to the list top minus the scroll target.
        // Both paint and the tooltip branch rely on this state.
        gfx.setClipArea(panelX + 2, panelY + 20 + 2, gridWidth + 4, (gridHeight - 1 - padding) - 1 + 5);
        gfx.translate(panelX, panelY + 25);
        gfx.translate(0, -scrollBar.target);
    }

    public final void update() {
        if (parent != null) {
            parent.update();
        }
        scrollBar.step();
        int i = 0;
        while (i < effects.size()) {
            Steering effect = (Steering) effects.get(i);
            effect.advance();
            if (effect.blocked) {
                // After a removal the index steps back so the element shifted into this position
                // is not skipped.
                effects.remove(effect);
                i--;
            }
            i++;
        }
        updateCraft();
        tooltip.tick();
    }

    public final void updateAnimation() {
        updateCraft();
    }

    public final void useQuickItem() {
        // Key navigation works only in state 0.
        if (state != 0) {
            return;
        }
        boolean moved = false;
        if (GameCanvas2.isDirectionPressed(1)) {
            selectedIndex--;
            GameCanvas2.clearDirection(1);
            moved = true;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            selectedIndex++;
            GameCanvas2.clearDirection(3);
            moved = true;
        }
        if (moved) {
            // Puts the selection about mid-viewport. For example, index 3 gives 102 - 75 + 17 =
            // 44; the half-row bump applies to any index above 0.
            int targetY = selectedIndex * itemHeight - gridHeight / 2;
            if (selectedIndex > 0) {
                targetY += itemHeight / 2;
            }
            scrollBar.setPosition(targetY);
            // The index is clamped here, after the scroll target has already been computed from
            // it.
            selectNext();
        }
        updateBase();
        updateSlide();
    }

    public final void selectNext() {
        // Only a selection that is valid after clamping starts the name scrolling.
        selectedIndex = PanelRenderer.clampIndex(selectedIndex, items26.size() - 1, false);
        if (selectedIndex < 0 || selectedIndex >= items26.size()) {
            return;
        }
        ItemEntry item = (Card) items26.get(selectedIndex);
        tooltip.start(item.name, Fonts.smallFont);
    }

    public final void updateWidgets() {
        if (state != 0) {
            return;
        }
        scrollBar.updatePrimary();
        if (GameCanvas2.wasPointerTappedIn(panelX, gridY, gridWidth, gridHeight)) {
            // For example, a tap 80px below gridY (75px below the first row) with target 0 gives row 2.
            int rowIdx = (GameCanvas2.pointerY - (panelY + 25) + scrollBar.target) / itemHeight;
            int count = items26.size();
            if (rowIdx >= 0 && rowIdx < count) {
                // Consumes the tap so later handlers in the same frame do not see it.
                GameCanvas2.pointerTapped = false;
                if (rowIdx == selectedIndex) {
                    // A second tap on the selected row acts as the put-in button.
                    actionButton.activate();
                } else {
                    tooltipVisible = false;
                    selectedIndex = rowIdx;
                    selectNext();
                }
            } else {
                tooltipVisible = false;
                // A tap inside the grid but below the last row clears the selection.
                selectedIndex = -1;
            }
        }
        if (childControls != null) {
            for (int i = 0; i < childControls.size(); i++) {
                ((Widget) childControls.get(i)).updateHover();
            }
        }
        updateFrame();
    }

    public final void consumeSlots() {
        // Copies the updated column and row of the slotted card from trapList onto its entry in
        // this list, so the level line shows the new values. It does nothing if the slot is empty
        // or the code is not found.
        if (slots[0] == null) {
            return;
        }
        ItemEntry source = null;
        for (int i = 0; i < Player2.trapList.size(); i++) {
            ItemEntry item = (Card) Player2.trapList.get(i);
            if (item.code == slots[0].code) {
                source = item;
                break;
            }
        }
        if (source == null) {
            return;
        }
        for (int i = 0; i < items26.size(); i++) {
            ItemEntry item = (Card) items26.get(i);
            if (item.code == slots[0].code) {
                item.column = source.column;
                item.row = source.row;
                return;
            }
        }
    }

    public static void initEmpty() {
    }

    public static void cinitclone() {
        ClassInit.mark(51);
        initEmpty();
    }

    public static void clears() {
        // Drops the static reference only; any panel already built keeps its filtered list.
        instance52 = null;
    }

    static {
        Static.regClass(129);
        cinitclone();
    }
}
