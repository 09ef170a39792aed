/*
 * Builds a scrollable panel listing the Player.shopList entries that are Gear with kind 1 and a
 * non-negative maxLevel, each row showing icon, name and a bonus line, next to two item slots and
 * three buttons. The constructor fixes the geometry and the filtered list once. reset advances
 * scrolling, effects and the tooltip each frame, while handleKeys (keys) and updateHover (pointer)
 * move selectedIndex and the scroll target. Any change of selection ends in clampSelection, which
 * bounds the index and restarts the marquee tooltip for the new name. Button releases reach
 * onRelease, which sends a network request for the selected row or for the first slot.
 */
package game15;

public final class ItemListScreen2 extends Workshop {
    /**
     * Row i of this list is drawn at list-local y i*itemHeight, so an index here is both the
     * selection value and the row position.
     */
    private ObjectList items16 = new ObjectList((byte) 0);
    private int itemHeight = 34;
    private int margin = 5;
    private TextScroller tooltip = new TextScroller(0);
    public static ItemListScreen2 instance37;

    public ItemListScreen2() {
        kind = 9;
        title = GameStrings.skillEnhanceLabel;
        state = 0;
        padding = 10;
        width = 290;
        height = 180;
        // Both grid sizes come from the initial 290 by 180, before the screen clamps below: 290/2
        // = 145 and 180 - 10*3 = 150.
        gridWidth = width / 2;
        gridHeight = height - padding * 3;
        cellSize = 24;
        if (GameMain.touchEnabled) {
            cellSize = 28;
        }
        if (width > GameScreen2.screenWidth) {
            width = GameScreen2.screenWidth;
        }
        // The height limit leaves one menu bar height free above the panel and one below it.
        if (height > GameScreen2.screenHeight - (GameMain.menuBarHeight << 1)) {
            height = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
        }
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2 + 5;
        gridX = originX + 5;
        gridY = originY + 20;
        labelX = gridX + gridWidth + 4;
        items16.clear();
        for (int i = 0; i < Player.shopList.size(); i++) {
            Gear gear;
            if ((gear = (Gear) Player.shopList.get(i)).maxLevel >= 0 && gear.kind == 1) {
                items16.add(gear);
            }
        }
        // The scroll range is the list height beyond the visible grid plus 10 pixels; with 6 rows
        // it is 6*34 - 150 + 10 = 64.
        int dx = items16.size() * itemHeight - gridHeight + 10;
        scrollbar = new ScrollPhysics(originX, originY + 30, width, gridHeight, dx, true);
        // The ids -1, 0 and 1 given to these widgets are the cases onRelease switches on.
        titleButton = new Widget(GameStrings.closeLabel, -1, this);
        actionButton = new Widget(GameStrings.characterLockedMessage, 0, this);
        mainButton = new Widget(GameStrings.upgradeLabel, 1, this);
        // Touch mode positions the buttons and adds them to children so that paint and updateHover
        // reach them; key mode binds them to the three softkey widget fields instead.
        if (GameMain.touchEnabled) {
            mainButton.configure(originX + gridWidth
                    + (width - padding * 3 - gridWidth) / 2 + cellSize / 2,
                    originY + height - Widget.defaultHeight / 2 - 5, null, mainButton.text);
            titleButton.configure(
                    originX + width - 15,
                    originY - 15 + 10 + 8, ItemPanel.headerFont, "");
            actionButton = PanelRenderer.placeWidget(actionButton, 1);
            children.add(titleButton);
            children.add(mainButton);
            children.add(actionButton);
            if (GameMain.canUseTouch()) {
                slotWidget3 = titleButton;
                slotWidget4 = actionButton;
                slotWidget5 = mainButton;
            }
        } else {
            secondaryWidget = titleButton;
            primaryWidget = actionButton;
            tertiaryWidget = mainButton;
        }
        // With width 290 and gridWidth 145, one sixth of the right column is 115/6 = 19, so slot 0
        // sits at originX + 164 and slot 1 at 4*19 = 76 pixels further right.
        int slotX = originX + gridWidth + (width - padding * 3 - gridWidth) / 6;
        int slotY = originY + height / 2 - cellSize / 2;
        int count = 2;
        slotPositions = new int[count][2];
        slotPositions[0][0] = slotX;
        slotPositions[0][1] = slotY;
        slotPositions[1][0] = slotX + ((width - padding * 3 - gridWidth) / 6 << 2);
        slotPositions[1][1] = slotY;
        // The tooltip is as wide as the text column, which is the grid width minus the icon square
        // and 10 pixels.
        tooltip = new TextScroller(gridWidth - itemHeight - 10);
        allocateSlots();
    }

    public final void allocateSlots() {
        // One slot entry per position in slotPositions, so two here; onRelease and consumeItems
        // use only index 0.
        slotItems = new ItemTemplate[slotPositions.length];
    }

    public final void onRelease(int itemId, int index) {
        switch (itemId) {
            case -1:
                // Closing hands control to the next panel in the chain if one exists, otherwise to
                // the HUD.
                if (next != null) {
                    next.linkTo(next.next);
                } else {
                    GameMain.hud.paintTarget();
                }
                break;
            case 0:
                // The range check is needed because selectedIndex is -1 when nothing is selected.
                if (selectedIndex >= 0 && selectedIndex < items16.size()) {
                    ItemTemplate item = (Gear) items16.get(selectedIndex);
                    Network.getInstance().sendFourFields((byte) 9, item.typeId, (byte) 104, (short) 0);
                }
                break;
            case 1:
                if (slotItems[0] != null) {
                    Network.getInstance().sendFourFields((byte) 12, slotItems[0].typeId,
                            slotItems[0].type, (short) 0);
                }
                break;
        }
    }

    public final void paint(Painter g) {
        // The underlying panel is painted first so that this one draws over it.
        if (next != null) {
            next.paint(g);
        }
        GameMain.applyCamera(g);
        paintHeader(g);
        // From here on, coordinates are list-local: clipped to the grid and shifted by the scroll
        // target.
        renderSelectionFrame(g);
        int x = margin;
        int y = 0;
        // only rows inside the visible scroll window are drawn
        int firstRow = scrollbar.target / itemHeight - 1;
        // gridHeight/itemHeight is 150/34 = 4, so with scrollbar.target 100 rows 1 through 7 are
        // drawn; the extra row on each side covers partly visible rows.
        int lastRow = gridHeight / itemHeight + 2 + firstRow;
        if (selectedIndex >= 0 && selectedIndex < items16.size()) {
            g.setColor(-2047864);
            g.fillRect(margin + 2, selectedIndex * itemHeight + 2, gridWidth - 3, itemHeight - 4);
            g.fillRect(margin + gridWidth - 1, selectedIndex * itemHeight + 3, 1, itemHeight - 5);
        }
        for (int i = 0; i < items16.size(); i++) {
            if (i >= firstRow && i <= lastRow) {
                Gear gear;
                String name = (gear = (Gear) items16.get(i)).name;
                gear.drawIcon(g, x + itemHeight / 2, y + itemHeight / 2);
                // Only the first row gets a separator along its top edge; each row draws its own
                // bottom one.
                if (i == 0) {
                    g.setColor(-2243683);
                    g.fillRect(x + 1, y - 1, gridWidth - 1, 2);
                    g.fillRect(x + 1 + gridWidth - 1, y, 1, 2);
                }
                g.setColor(-2243683);
                g.fillRect(x + 1, y + itemHeight - 1, gridWidth - 1, 2);
                g.fillRect(x + 1 + gridWidth - 1, y + itemHeight, 1, 2);
                // A scrolling name is clipped to the tooltip width and shifted left by the tooltip
                // offset.
                if (selectedIndex == i && tooltip.scrolling) {
                    g.setClip(x + itemHeight + margin, y, tooltip.width, itemHeight);
                    Fonts.itemFont.drawText(g, name, x + itemHeight + margin - tooltip.offset,
                            y + margin / 2 + 1, 0);
                    // The setClip above replaced the list clip, so the frame is re-applied before
                    // later rows are drawn.
                    renderSelectionFrame(g);
                } else {
                    Fonts.itemFont.drawText(g, name, x + itemHeight + margin, y + margin / 2 + 1, 0);
                }
                Fonts.detailFont.drawText(g,
                        new StringBuffer(String.valueOf(GameStrings.enhanceBonusLabel)).append(gear.padding2)
                                .append(" + ").append(gear.padding3).append("%").toString(),
                        x + itemHeight + margin, y + margin / 2 + GameMain.lineHeight + 1, 0);
            }
            // y grows for skipped rows as well, which keeps row i at i*itemHeight.
            y += itemHeight;
        }
        // Camera is reset so that slots, stats and buttons are drawn in screen coordinates, not
        // scrolled ones.
        GameMain.applyCamera(g);
        GameScreen.layoutForScreen(g, -GameScreen.hudOffsetX + 8, -GameScreen.hudOffsetY + 3);
        paintEffects(g, -1);
        paintSlots(g);
        paintStats(g);
        if (children != null) {
            // Buttons are drawn only while GameMain reports idle.
            if (GameMain.isIdle()) {
                for (int i = 0; i < children.size(); i++) {
                    Widget child;
                    (child = (Widget) children.get(i)).drawAt(g, child.posX, child.posY);
                }
            }
        }
        paintBase(g);
        GameScreen.initLayout(g, GameScreen2.centerX - GameScreen.hudWidth / 2, 0 + GameScreen3.viewOffsetY, true, 0);
        paintEffects(g, 0);
    }

    public final void paintStats(Painter painter) {
        Fonts.plainFont.drawText(painter,
                new StringBuffer(String.valueOf(GameStrings.positionLabel)).append("50%").toString(),
                labelX, gridY, 0);
    }

    private void renderSelectionFrame(Painter painter) {
        GameMain.applyCamera(painter);
        // The clip starts 3 pixels above the first row, which sits at originY + 25, and is
        // gridHeight - 2 pixels tall.
        painter.setClip(originX + 2, originY + 20 + 2, gridWidth + 4, gridHeight - 1 - margin - 1 + 5);
        painter.translate(originX, originY + 25);
        painter.translate(0, -scrollbar.target);
    }

    public final void reset() {
        if (next != null) {
            next.reset();
        }
        scrollbar.step();
        int i = 0;
        // When a blocked effect is removed, the later entries shift down, so i is decremented to
        // revisit the same index.
        while (i < effects.size()) {
            Steering effect;
            (effect = (Steering) effects.get(i)).advance();
            if (effect.blocked) {
                effects.remove(effect);
                i--;
            }
            i++;
        }
        updateCraft();
        tooltip.update();
    }

    public final void updateProgress() {
        updateCraft();
    }

    public final void handleKeys() {
        // Key navigation is ignored in any state other than 0.
        if (state != 0) {
            return;
        }
        int moved = 0;
        if (GameMain.isDirectionHeld(1)) {
            selectedIndex--;
            // Releasing the direction after it is read makes each press move exactly one row.
            GameMain.releaseDirection(1);
            moved = 1;
        } else if (GameMain.isDirectionHeld(3)) {
            selectedIndex++;
            GameMain.releaseDirection(3);
            moved = 1;
        }
        if (moved != 0) {
            // This centers the selected row: for index 3 it gives 3*34 - 75 + 17 = 44.
            int targetScroll = selectedIndex * itemHeight
                    - gridHeight / 2;
            if (selectedIndex > 0) {
                targetScroll += itemHeight / 2;
            }
            // The offset is taken from the index before clampSelection bounds it.
            scrollbar.setOffset(targetScroll);
            clampSelection();
        }
        updateBase();
        updateLayout();
    }

    public final void clampSelection() {
        selectedIndex = PanelRenderer.clampIndex(selectedIndex, items16.size() - 1, false);
        if (selectedIndex >= 0 && selectedIndex < items16.size()) {
            ItemTemplate item = (Gear) items16.get(selectedIndex);
            // The tooltip restarts with the new name so that its marquee begins from the start.
            tooltip.start(item.name, Fonts.plainFont);
        }
    }

    public final void updateHover() {
        if (state != 0) {
            return;
        }
        scrollbar.updateVertical();
        if (GameMain.isPointerHeldInRect(originX, gridY, gridWidth, gridHeight)) {
            // The pointer y is turned into list-local y and then a row: with pointerY = originY +
            // 60 and target 44, (35 + 44)/34 = 2.
            int abs = GameMain.pointerY - (originY + 25);
            int itemIndex;
            if (abs + scrollbar.target >= 0 && (itemIndex = (abs + scrollbar.target) / itemHeight) >= 0
                    && itemIndex < items16.size()) {
                // Clearing pointerReleased consumes the touch so later handlers in the same frame
                // do not react to it.
                GameMain.pointerReleased = false;
                if (itemIndex == selectedIndex) {
                    // A second tap on the row that is already selected triggers actionButton
                    // instead of selecting it again.
                    actionButton.activate();
                } else {
                    holdTriggered = false;
                    selectedIndex = itemIndex;
                    clampSelection();
                }
            } else {
                // A touch inside the grid but below the last row clears the selection.
                holdTriggered = false;
                selectedIndex = -1;
            }
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((Widget) children.get(i)).updateInput();
            }
        }
        updateParent();
    }

    public final void consumeItems() {
        // With slot 0 empty there is nothing to refresh.
        if (slotItems[0] == null) {
            return;
        }
        ItemTemplate owned = null;
        int i = 0;
        // The first shopList entry with the slot's typeId supplies the current bonus values.
        while (i < Player.shopList.size()) {
            ItemTemplate item;
            if ((item = (Gear) Player.shopList.get(i)).typeId == slotItems[0].typeId) {
                owned = item;
                break;
            }
            i++;
        }
        if (owned == null) {
            return;
        }
        // Only the first listed row with that typeId gets the two values copied into it.
        for (int i2 = 0; i2 < items16.size(); i2++) {
            ItemTemplate item;
            if ((item = (Gear) items16.get(i2)).typeId == slotItems[0].typeId) {
                item.padding2 = owned.padding2;
                item.padding3 = owned.padding3;
                return;
            }
        }
    }

    public static void initStatics() {
    }

    public static void clearStatics() {
        // Drops the static instance reference.
        instance37 = null;
    }

    public static void setupStatics() {
        IntList.add(51);
        initStatics();
    }

    static {
        // Class registration and setupStatics run once, when the class loads.
        Static.regClass(129);
        setupStatics();
    }
}
