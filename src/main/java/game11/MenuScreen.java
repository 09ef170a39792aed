/*
 * Shows a building window that lists the player's shop items with rank of at least zero and listed
 * flag 1, lets the user pick a row by keys or pointer, and sends server commands about the picked
 * row or the item in the first slot. The constructor fixes the layout, filters the items, builds
 * the scrollbar, buttons and two slot positions, then resets the shared slot array. onUpdate
 * advances scrolling, effects and the name marquee each frame; triggerOption and updateHover turn
 * input into a selection, and draw paints the rows inside the clipped, scroll-translated area that
 * paintFrame sets up.
 */
package game11;

public final class MenuScreen extends BuildingWindow {
    /**
     * Filtered rows shown in the list; selectedIndex indexes into this list, not into
     * Player.shopItems.
     */
    private ObjectList items = new ObjectList((byte) 0);

    /**
     * Pixel height of one row, shared by drawing, the scroll range and pointer hit-testing, so all
     * three stay consistent only while they use this same value.
     */
    private int rowHeight = 34;

    private int padding5 = 5;

    /**
     * Replaced in the constructor by one whose width is the text area beside the item icon.
     */
    private ScrollingText marquee = new ScrollingText(0);

    public static MenuScreen instance12;

    static {
        Static.regClass(129);
        cinitclone();
    }

    public MenuScreen() {
        this.buildingType = 9;
        this.titleText = GameText.enhanceSkillLabel;
        this.state = 0;
        this.padding = 10;
        this.width = 290;
        this.height = 180;
        // With the defaults gridWidth is 145 and gridHeight 180 - 30 = 150; both are taken before
        // width and height are clamped to the screen, so the list keeps this size on a small
        // screen.
        this.gridWidth = this.width / 2;
        this.gridHeight = this.height - this.padding * 3;
        this.cellSize = 24;
        if (MainCanvas.hasPointerEvents)
            this.cellSize = 28;
        if (this.width > GameView.screenWidth)
            this.width = GameView.screenWidth;
        // Leaves room for twice the bottom bar height.
        if (this.height > GameView.screenHeight - (MainCanvas.bottomBarHeight << 1))
            this.height = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
        this.panelX = GameView.centerX - this.width / 2;
        this.panelY = GameView.centerY - this.height / 2 + 5;
        this.gridX = this.panelX + 5;
        this.gridY = this.panelY + 20;
        this.statX = this.gridX + this.gridWidth + 4;
        this.items.clear();
        for (int i = 0; i < Player.shopItems.size(); i++) {
            Item3 item;
            // The list is cleared first and rebuilt from Player.shopItems, keeping only rows with
            // rank >= 0 and listed == 1.
            if ((item = (Item3) Player.shopItems.get(i)).rank >= 0 && item.listed == 1)
                this.items.add(item);
        }
        // Scroll range is content height minus visible height plus a 10 px margin: 6 items give
        // 204 - 150 + 10 = 64, while 3 items give a negative range of -38.
        int height = this.items.size() * this.rowHeight - this.gridHeight + 10;
        this.scrollBar = new Scrollbar(this.panelX, this.panelY + 30, this.width, this.gridHeight, height, true);
        // The action ids -1, 0 and 1 given here are the cases handled by onClick.
        this.closeButton = new Button(GameText.closeLabel, -1, this);
        this.actionButton = new Button(GameText.putInLabel, 0, this);
        this.primaryButton = new Button(GameText.upgradeLabel, 1, this);
        if (MainCanvas.hasPointerEvents) {
            this.primaryButton.place(this.panelX + this.gridWidth + (this.width - this.padding * 3 - this.gridWidth) / 2 + this.cellSize / 2, this.panelY + this.height - Button.defaultHeight / 2 - 5, null, this.primaryButton.label);
            this.closeButton.place(this.panelX + this.width - 15, this.panelY - 15 + 10 + 8, InfoPanel.frameTop, "");
            this.actionButton = InterfaceDrawer.positionOption(this.actionButton, 1);
            this.children.add(this.closeButton);
            this.children.add(this.primaryButton);
            this.children.add(this.actionButton);
            // Touch UI uses side and top options; without pointer events the buttons go to the
            // soft-key slots instead.
            if (MainCanvas.canShowTouchUi()) {
                this.sideOptionA = this.closeButton;
                this.sideOptionB = this.actionButton;
                this.topOption = this.primaryButton;
            }
        } else {
            this.rightOption = this.closeButton;
            this.leftOption = this.actionButton;
            this.centerOption = this.primaryButton;
        }
        // The area right of the list is 290 - 30 - 145 = 115 px; a sixth of it (19) is the step,
        // so slot 0 sits one step in and slot 1 four steps (76 px) further right.
        int slotX = this.panelX + this.gridWidth + (this.width - this.padding * 3 - this.gridWidth) / 6;
        int slotY = this.panelY + this.height / 2 - this.cellSize / 2;
        int slotCount = 2;
        int slotStep = (this.width - this.padding * 3 - this.gridWidth) / 6;
        this.slotPositions = new int[slotCount][2];
        this.slotPositions[0][0] = slotX;
        this.slotPositions[0][1] = slotY;
        this.slotPositions[1][0] = slotX + (slotStep << 2);
        this.slotPositions[1][1] = slotY;
        this.marquee = new ScrollingText(this.gridWidth - this.rowHeight - 10);
        // Must run after slotPositions is filled, because resetSlots sizes the slot array from it.
        resetSlots();
    }

    public final void resetSlots() {
        // slotItems is static on BuildingWindow, so a new array empties the slots for every window
        // that reads it.
        BuildingWindow.slotItems = new Item[this.slotPositions.length];
    }

    public final void onClick(int action, int param) {
        Item item;
        switch (action) {
            case -1:
                // Close returns to the screen this one was opened from, or calls
                // connectToBackupServer when there is none.
                if (this.backScreen != null) {
                    this.backScreen.activateFrom(this.backScreen.parent);
                    return;
                }
                MainCanvas.gameState.connectToBackupServer();
                return;
            case 0:
                // Sends command 9 with the selected item's code and 104; does nothing without a
                // valid selection.
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    item = (Item3) this.items.get(this.selectedIndex);
                    CommandSender.getInstance().sendFourFieldsThree((byte) 9, item.code, (byte) 104, (short) 0);
                    return;
                }
                break;
            case 1:
                // Sends command 12 with the code and type of the item in slot 0; an empty slot
                // sends nothing.
                if (BuildingWindow.slotItems[0] != null) {
                    CommandSender.getInstance().sendFourFieldsThree((byte) 12, BuildingWindow.slotItems[0].code, BuildingWindow.slotItems[0].type, (short) 0);
                }
                break;
            default:
                break;
        }
    }

    public final void draw(Painter g) {
        if (this.backScreen != null)
            this.backScreen.draw(g);
        MainCanvas.prepareGraphics(g);
        drawFrame(g);
        // After paintFrame, coordinates are relative to the list top and shifted by the scroll, so
        // rowY starts at 0.
        paintFrame(g);
        int padding = this.padding5;
        int rowY = 0;
        // Only rows from one before to two after the visible span are drawn: scroll target 100
        // gives firstRow 100/34 - 1 = 1 and lastRow 150/34 + 2 + 1 = 7.
        int firstRow = this.scrollBar.target / this.rowHeight - 1;
        int lastRow = this.gridHeight / this.rowHeight + 2 + firstRow;
        // The highlight is filled before the rows so their icon and text draw over it.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            g.setColor(-2047864);
            g.fillRect(this.padding5 + 2, rowY + this.selectedIndex * this.rowHeight + 2, this.gridWidth - 3, this.rowHeight - 4);
            g.fillRect(this.padding5 + this.gridWidth - 1, rowY + this.selectedIndex * this.rowHeight + 3, 1, this.rowHeight - 5);
        }
        int row = 0;
        while (row < this.items.size()) {
            if (row >= firstRow && row <= lastRow) {
                final Item3 item = (Item3) this.items.get(row);
                final String baseName = item.baseName;
                item.draw(g, padding + this.rowHeight / 2, rowY + this.rowHeight / 2);
                // The first row also gets a divider on its top edge; every row gets one at its
                // bottom.
                if (row == 0) {
                    g.setColor(-2243683);
                    g.fillRect(padding + 1, rowY - 1, this.gridWidth - 1, 2);
                    g.fillRect(padding + 1 + this.gridWidth - 1, rowY, 1, 2);
                }
                g.setColor(-2243683);
                g.fillRect(padding + 1, rowY + this.rowHeight - 1, this.gridWidth - 1, 2);
                g.fillRect(padding + 1 + this.gridWidth - 1, rowY + this.rowHeight, 1, 2);
                // A selected name that needs scrolling is clipped to the marquee width and shifted
                // left by its offset; paintFrame then restores the list clip and translation for
                // the following rows.
                if (this.selectedIndex == row && this.marquee.scrolling) {
                    g.setClip(padding + this.rowHeight + this.padding5, rowY, this.marquee.threshold, this.rowHeight);
                    Fonts.bodyFont.drawText(g, baseName, padding + this.rowHeight + this.padding5 - this.marquee.offset, rowY + this.padding5 / 2 + 1, 0);
                    this.paintFrame(g);
                } else {
                    Fonts.bodyFont.drawText(g, baseName, padding + this.rowHeight + this.padding5, rowY + this.padding5 / 2 + 1, 0);
                }
                // Second text line: the label, then the item's hidden value, " + " and linkType
                // with a percent sign.
                Fonts.FontRenderer.drawText(g, new StringBuffer().append(GameText.evilLevelLabel).append(item.hidden).append(" + ").append(item.linkType).append("%").toString(), padding + this.rowHeight + this.padding5, rowY + this.padding5 / 2 + MainCanvas.lineHeight + 1, 0);
            }
            rowY += this.rowHeight;
            ++row;
        }
        // Resets the graphics so HUD and slots are drawn in screen coordinates, outside the list
        // clip.
        MainCanvas.prepareGraphics(g);
        GameHud.paintMenuBar(g, -GameHud.menuX + 8, -GameHud.menuY + 3);
        this.drawEffects(g, -1);
        this.drawSlots3(g);
        this.drawStats(g);
        // Buttons are drawn only while MainCanvas.isIdle() holds.
        if (this.children != null && MainCanvas.isIdle()) {
            for (int i = 0; i < this.children.size(); ++i) {
                final Button button = (Button) this.children.get(i);
                button.draw(g, button.posX, button.posY);
            }
        }
        this.paintEffect(g);
        GameHud.paintBar(g, GameView.centerX - GameHud.barWidth / 2, 0 + GameScene.hudOffsetY, true, 0);
        this.drawEffects(g, 0);
    }

    public final void drawStats(Painter painter) {
        // The rate text is a fixed 50% and does not depend on the slot contents.
        Fonts.captionFont.drawText(painter, GameText.rateLabel +
                "50%", this.statX, this.gridY, 0);
    }


    private void paintFrame(Painter g) {
        MainCanvas.prepareGraphics(g);
        // Clips to the list column just inside the panel frame.
        g.setClip(this.panelX + 2, this.panelY + 20 + 2, this.gridWidth + 4, this.gridHeight - 1 - this.padding5 - 1 + 5);
        g.translate(this.panelX, this.panelY + 25);
        // The scroll shift comes after the move to the list origin, so row positions only need to
        // add rowY.
        g.translate(0, -this.scrollBar.target);
    }

    public final void onUpdate() {
        // The window underneath is updated before this one.
        if (this.backScreen != null)
            this.backScreen.onUpdate();
        this.scrollBar.step();
        for (int i = 0; i < this.effects.size(); ++i) {
            final SteeringBehavior effect;
            (effect = (SteeringBehavior) this.effects.get(i)).step();
            // Finished effects are removed in place; decrementing i keeps the element that shifted
            // into this index from being skipped.
            if (effect.finished) {
                this.effects.remove(effect);
                --i;
            }
        }
        this.updateTimers();
        this.marquee.update();
    }

    public final void updateAnimation() {
        this.updateTimers();
    }

    public final void triggerOption() {
        // Keys are handled only in state 0.
        if (this.state != 0) {
            return;
        }
        boolean moved = false;
        // Key group 1 moves up and group 3 down; each group is cleared so one press moves one row.
        if (MainCanvas.isKeyGroupHeld(1)) {
            --this.selectedIndex;
            MainCanvas.clearKeyGroup(1);
            moved = true;
        } else if (MainCanvas.isKeyGroupHeld(3)) {
            ++this.selectedIndex;
            MainCanvas.clearKeyGroup(3);
            moved = true;
        }
        if (moved) {
            // Scrolls so the selected row sits near the list's middle: index 5 gives 170 - 75 + 17
            // = 112. This uses the index before clampSelection adjusts it.
            int scroll = this.selectedIndex * this.rowHeight - this.gridHeight / 2;
            if (this.selectedIndex > 0) {
                scroll += this.rowHeight / 2;
            }
            this.scrollBar.setPosition(scroll);
            this.clampSelection();
        }
        this.animate();
        this.triggerSideOption();
    }

    public final void clampSelection() {
        // Keeps the index within size - 1 (the bound is -1 for an empty list), then restarts the
        // marquee with the selected item's name.
        this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, this.items.size() - 1, false);
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            final Item item = (Item3) this.items.get(this.selectedIndex);
            this.marquee.start(item.baseName, Fonts.captionFont);
        }
    }

    public final void updateHover() {
        if (this.state != 0) {
            return;
        }
        this.scrollBar.updatePrimary();
        if (MainCanvas.isPointerClickedIn(this.panelX, this.gridY, this.gridWidth, this.gridHeight)) {
            // Row under the pointer uses the same list origin (panelY + 25) as paintFrame plus the
            // scroll: 50 px below that origin with target 30 gives 80 / 34 = row 2.
            final int row = (MainCanvas.pointerY - (this.panelY + 25) + this.scrollBar.target) / this.rowHeight;
            final int size = this.items.size();
            if (row >= 0 && row < size) {
                // Consumes the click so other widgets do not also react to it.
                MainCanvas.pointerClicked = false;
                // Tapping the already selected row triggers the put-in action, the same as its
                // button.
                if (row == this.selectedIndex) {
                    this.actionButton.activate();
                } else {
                    this.menuShown = false;
                    this.selectedIndex = row;
                    this.clampSelection();
                }
            } else {
                // A tap inside the list area below the last row clears the selection.
                this.menuShown = false;
                this.selectedIndex = -1;
            }
        }
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((Button) this.children.get(i)).updateInput();
            }
        }
        this.updateBaseOnly();
    }

    /**
     * Finds the shop item with the same code as slot 0 and copies its hidden and linkType values
     * into the matching list row, so the next draw shows them; an empty slot or no matching item
     * changes nothing.
     */
    public final void consumeItems() {
        if (BuildingWindow.slotItems[0] == null) {
            return;
        }
        Item source = null;
        for (int i = 0; i < Player.shopItems.size(); ++i) {
            final Item candidate;
            if ((candidate = (Item3) Player.shopItems.get(i)).code == BuildingWindow.slotItems[0].code) {
                source = candidate;
                break;
            }
        }
        if (source == null) {
            return;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            final Item entry;
            if ((entry = (Item3) this.items.get(i)).code == BuildingWindow.slotItems[0].code) {
                entry.hidden = source.hidden;
                entry.linkType = source.linkType;
                return;
            }
        }
    }

    public static void initStatics() {}

    /**
     * Runs from the static initializer right after the class registration.
     */
    public static void cinitclone() {
        Loader.load(51);
        initStatics();
    }

    public static void clears() {
        instance12 = null;
    }

}
