/*
 * Shows a scrollable list of the inventory equipment whose defense is non-negative and whose kind
 * is 1, in the left half of a centred panel, with two slot positions and three buttons on the
 * right. The constructor filters PlayerUnit.inventory once, sizes the scroll range from the row
 * count, and lays out buttons one way for pointer devices and another for key devices. Key presses
 * and taps move selectedIndex, and refreshSelection feeds the selected name to descriptionBox so a
 * long name can scroll. paint uses drawCursorFrame to clip and translate into scrolled list
 * coordinates, then resets the clip before drawing overlays, slots and widgets.
 */
package game21;

public final class ItemListScreen extends UpgradePanel2 {

    /**
     * Filtered equipment rows; selectedIndex and the row numbers in paint and handleHover index
     * into this list.
     */
    private ObjectList items;
    /**
     * Pixel height of one row; paint also uses it as the icon column width, so name text starts at
     * rowHeight + leftPadding.
     */
    private int rowHeight;
    private int leftPadding;
    /**
     * Scrolls the selected row's name sideways; paint uses its maxWidth and offset to clip and
     * shift that one name.
     */
    private ScrollingText descriptionBox;
    public static ItemListScreen instance82;

    static {
        Static.regClass(129);
        cinitclone();
    }

    public ItemListScreen() {
        items = new ObjectList((byte) 0);
        rowHeight = 34;
        leftPadding = 5;
        descriptionBox = new ScrollingText(0);
        type = 9;
        title = TextResources.SkillEnhanceLabel;
        state = 0;
        padding = 10;
        panelWidth42 = 290;
        panelHeight40 = 180;
        // Both grid sizes come from the unclamped 290x180, so they stay 145 and 150 even if the
        // panel is shrunk below.
        gridWidth = panelWidth42 / 2;
        gridHeight = panelHeight40 - padding * 3;
        cellSize = 24;
        if (MainCanvas.hasPointerEvents) {
            cellSize = 28;
        }
        if (panelWidth42 > GameCanvas.screenWidth) {
            panelWidth42 = GameCanvas.screenWidth;
        }
        // Keeps the panel clear of a header-sized band at the top and at the bottom, hence twice
        // headerHeight.
        if (panelHeight40 > GameCanvas.screenHeight - (MainCanvas.headerHeight << 1)) {
            panelHeight40 = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
        }
        originX = GameCanvas.centerX - panelWidth42 / 2;
        originY = GameCanvas.centerY - panelHeight40 / 2 + 5;
        gridX = originX + 5;
        gridY = originY + 20;
        priceX = gridX + gridWidth + 4;
        items.clear();
        for (int i = 0; i < PlayerUnit.inventory.size(); i++) {
            Equipment c;
            if ((c = (Equipment) PlayerUnit.inventory.get(i)).defense >= 0 && c.kind == 1) {
                items.add(c);
            }
        }
        // Scroll range is content height minus visible height plus 10, e.g. 6 rows: 6*34 - 150 +
        // 10 = 64; with few rows it is negative.
        int i = items.size() * rowHeight - gridHeight + 10;
        scrollBar = new SliderState(originX, originY + 30, panelWidth42, gridHeight, i, true);
        topButton = new Widget(TextResources.CloseLabel, -1, this);
        primaryButton = new Widget(TextResources.PutInLabel, 0, this);
        bottomButton = new Widget(TextResources.UpgradeLabel, 1, this);
        // With a pointer the buttons get explicit positions and join widgets so handleHover can
        // update them; without one they are bound to soft-key fields.
        if (MainCanvas.hasPointerEvents) {
            bottomButton.configure(originX + gridWidth + (panelWidth42 - padding * 3 - gridWidth) / 2 + cellSize / 2, originY + panelHeight40 - Widget.defaultBoxHeight / 2 - 5, null, bottomButton.text);
            topButton.configure(originX + panelWidth42 - 15, originY - 15 + 10 + 8, CardPanel.titleFont, "");
            primaryButton = PanelRenderer.positionComponent(primaryButton, 1);
            widgets.add(topButton);
            widgets.add(bottomButton);
            widgets.add(primaryButton);
            if (MainCanvas.isVirtualKeysAllowed()) {
                pvpIcons = topButton;
                pvpBars = primaryButton;
                extraImage5 = bottomButton;
            }
        } else {
            moveImages = primaryButton;
            fireImages = topButton;
            otherImages = bottomButton;
        }
        // The right region is 290 - 30 - 145 = 115 wide, so the first slot sits 115/6 = 19 px into
        // it and the second 19 << 2 = 76 px to the right of the first.
        int i1 = originX + gridWidth + (panelWidth42 - padding * 3 - gridWidth) / 6;
        int i2 = originY + panelHeight40 / 2 - cellSize / 2;
        int columns = 2;
        slotPositions = new int[2][2];
        slotPositions[0][0] = i1;
        slotPositions[0][1] = i2;
        slotPositions[1][0] = i1 + ((panelWidth42 - padding * 3 - gridWidth) / 6 << 2);
        slotPositions[1][1] = i2;
        // Text width beside the icon: 145 - 34 - 10 = 101 px.
        descriptionBox = new ScrollingText(gridWidth - rowHeight - 10);
        initRows();
    }

    public final void initRows() {
        // One slot entry per slot position, so two; the array is static and starts empty on each
        // construction.
        UpgradePanel2.slotItems = new Item[slotPositions.length];
    }

    /**
     * Id -1 returns to the previous screen, or to the game state if there is none. Id 0 sends the
     * selected row's item id, and id 1 sends the id and type of the item in slot 0; each does
     * nothing when there is nothing to send.
     */
    public final void onRelease(int id, int y) {
        switch (id) {
            case -1:
                if (previous != null) {
                    previous.enter(previous.previous);
                } else {
                    MainCanvas.gameState.activate();
                }
                break;
            case 0:
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    Item c = (Equipment) items.get(selectedIndex);
                    MessageSender.getInstance().sendByteShortByteShortAlt((byte) 9, c.id, (byte) 104, (short) 0);
                }
                break;
            case 1:
                if (UpgradePanel2.slotItems[0] != null) {
                    MessageSender.getInstance().sendByteShortByteShortAlt((byte) 12, UpgradePanel2.slotItems[0].id, UpgradePanel2.slotItems[0].type, (short) 0);
                }
                break;
        }
    }

    public final void paint(Painter painter) {
        if (previous != null) {
            previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        drawFrame(painter);
        drawCursorFrame(painter);
        Painter q = painter;
        int leftX = leftPadding;
        int y = 0;
        // Only rows near the view are drawn, e.g. target 100 gives first = 100/34 - 1 = 1 and last
        // = 150/34 + 2 + 1 = 7; y still advances for skipped rows so positions stay right.
        int first = scrollBar.target / rowHeight - 1;
        int last = gridHeight / rowHeight + 2 + first;
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            // Drawn before the rows in list coordinates, so the highlight sits behind the icon and
            // text of the selected row.
            q.setColor(-2047864);
            q.fillRect(leftPadding + 2, selectedIndex * rowHeight + 2, gridWidth - 3, rowHeight - 4);
            q.fillRect(leftPadding + gridWidth - 1, selectedIndex * rowHeight + 3, 1, rowHeight - 5);
        }
        for (int row = 0; row < items.size(); row++) {
            if (row >= first && row <= last) {
                Equipment e;
                String name = (e = (Equipment) items.get(row)).name;
                e.draw(q, leftX + rowHeight / 2, y + rowHeight / 2);
                if (row == 0) {
                    q.setColor(-2243683);
                    q.fillRect(leftX + 1, y - 1, gridWidth - 1, 2);
                    q.fillRect(leftX + 1 + gridWidth - 1, y, 1, 2);
                }
                q.setColor(-2243683);
                q.fillRect(leftX + 1, y + rowHeight - 1, gridWidth - 1, 2);
                q.fillRect(leftX + 1 + gridWidth - 1, y + rowHeight, 1, 2);
                // The scrolling name is clipped to its text area and shifted left by the box
                // offset; drawCursorFrame then sets the list clip again so later rows are not
                // confined to this row.
                if (selectedIndex == row && descriptionBox.active) {
                    q.setClip(leftX + rowHeight + leftPadding, y, descriptionBox.maxWidth, rowHeight);
                    Fonts.nameFont.drawString(q, name, leftX + rowHeight + leftPadding - descriptionBox.offset, y + leftPadding / 2 + 1, 0);
                    drawCursorFrame(q);
                } else {
                    Fonts.nameFont.drawString(q, name, leftX + rowHeight + leftPadding, y + leftPadding / 2 + 1, 0);
                }
                // Second text line: the label followed by rating and tier, e.g. "… 12 + 5%".
                Fonts.smallFont.drawString(q, new StringBuffer(String.valueOf(TextResources.EvilLevelLabel)).append(e.rating).append(" + ").append(e.tier).append("%").toString(), leftX + rowHeight + leftPadding, y + leftPadding / 2 + MainCanvas.rowHeight + 1, 0);
            }
            y += rowHeight;
        }
        // Drops the list clip and translation before anything outside the list is drawn.
        MainCanvas.resetClip(painter);
        MainGameScreen.drawOverlay(painter, -MainGameScreen.overlayOffsetX + 8, -MainGameScreen.overlayOffsetY + 3);
        drawEffects(painter, -1);
        drawSlots(painter);
        paint3(painter);
        if (widgets != null && MainCanvas.isNoDialogOpen()) {
            for (int i4 = 0; i4 < widgets.size(); i4++) {
                Widget c3;
                (c3 = (Widget) widgets.get(i4)).draw(painter, c3.posX, c3.posY);
            }
        }
        drawBase(painter);
        MainGameScreen.drawTitleBar(painter, GameCanvas.centerX - MainGameScreen.titleBarWidth / 2, 0 + BattleScreen.hudOffset, true, 0);
        drawEffects(painter, 0);
    }

    public final void paint3(Painter painter) {
        Fonts.valueFont.drawString(painter, new StringBuffer(String.valueOf(TextResources.RateLabel)).append("50%").toString(), priceX, gridY, 0);
    }

    private void drawCursorFrame(Painter painter) {
        MainCanvas.resetClip(painter);
        // Clips to the visible list area, then translates so row r is drawn at y = r * rowHeight
        // minus the current scroll.
        painter.setClip(originX + 2, originY + 20 + 2, gridWidth + 4, gridHeight - 1 - leftPadding - 1 + 5);
        painter.translate(originX, originY + 25);
        painter.translate(0, -scrollBar.target);
    }

    public final void tick() {
        if (previous != null) {
            previous.tick();
        }
        // Effects that report blocked are removed; the i-- keeps the loop from skipping the
        // element that moves into slot i.
        scrollBar.applyVelocity();
        for (int i = 0; i < effects.size(); i++) {
            Seeker c;
            (c = (Seeker) effects.get(i)).step();
            if (c.blocked) {
                effects.remove(c);
                i--;
            }
        }
        updateCraft();
        descriptionBox.tick();
    }

    public final void updateState() {
        updateCraft();
    }

    public final void handleKeyPress() {
        // Keys are ignored unless the panel is in state 0.
        if (state != 0) {
            return;
        }
        int i = 0;
        if (MainCanvas.isGroupPressed(1)) {
            selectedIndex--;
            MainCanvas.clearGroup(1);
            i = 1;
        } else if (MainCanvas.isGroupPressed(3)) {
            selectedIndex++;
            MainCanvas.clearGroup(3);
            i = 1;
        }
        if (i != 0) {
            // Scrolls so the selected row sits near mid-view, e.g. index 5: 170 - 75 + 17 = 112.
            int i1 = selectedIndex * rowHeight - gridHeight / 2;
            if (selectedIndex > 0) {
                i1 += rowHeight / 2;
            }
            scrollBar.setPosition(i1);
            refreshSelection();
        }
        tickBase();
        processSoftKeys();
    }

    public final void refreshSelection() {
        // After clamping, the range check protects an empty list; descriptionBox keeps its old
        // text in that case.
        selectedIndex = PanelRenderer.clamp(selectedIndex, items.size() - 1, false);
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            Item c = (Equipment) items.get(selectedIndex);
            descriptionBox.start(c.name, Fonts.nameFont);
        }
    }

    public final void handleHover() {
        if (state != 0) {
            return;
        }
        scrollBar.sampleMain();
        // A tap on the already selected row triggers the put-in button; a tap on another row
        // selects it; a tap below the last row clears the selection.
        if (MainCanvas.isClickInArea(originX, gridY, gridWidth, gridHeight)) {
            // Pointer row in list coordinates, e.g. (150 - 125 + 100) / 34 = row 3.
            int i = (MainCanvas.pointerY - (originY + 25) + scrollBar.target) / rowHeight;
            int i1 = items.size();
            if (i >= 0 && i < i1) {
                // Consumes the tap so later handlers in this pass do not act on it again.
                MainCanvas.pointerTapped = false;
                if (i == selectedIndex) {
                    primaryButton.activate();
                } else {
                    menuVisible = false;
                    selectedIndex = i;
                    refreshSelection();
                }
            } else {
                menuVisible = false;
                selectedIndex = -1;
            }
        }
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((Widget) widgets.get(i)).updateInput();
            }
        }
        handleBaseClick();
    }

    /**
     * Copies rating and tier from the inventory entry whose id matches slot 0 into the list entry
     * with that id, so the list shows the values after an upgrade.
     */
    public final void applyUpgradeEffects() {
        if (slotItems[0] == null) {
            return;
        }
        Item c = null;
        for (int i = 0; i < PlayerUnit.inventory.size(); i++) {
            Item c1;
            if ((c1 = (Equipment) PlayerUnit.inventory.get(i)).id == slotItems[0].id) {
                c = c1;
                break;
            }
        }
        // Nothing changes if the slot item's id is no longer in the inventory.
        if (c == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Item c1;
            if ((c1 = (Equipment) items.get(i)).id == slotItems[0].id) {
                c1.rating = c.rating;
                c1.tier = c.tier;
                return;
            }
        }
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        StaticInit.mark(51);
        initStatic();
    }

    public static void clears() {
        // Drops the static reference so a later screen is built fresh.
        instance82 = null;
    }

}
