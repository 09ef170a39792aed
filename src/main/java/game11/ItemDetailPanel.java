/*
 * Shows a scrolling list of SocialEntry rows, each with its own action Button whose label, style
 * and action id come from the row owner's kind. The constructor lays out the rows and builds those
 * buttons in entry order, so index i in itemWidgets matches index i in entries. updateHover moves
 * the buttons with the scroll offset and turns a tap in the list into a row choice. onClick sends
 * the owner's itemId for action 8, and setItemValue later writes a value back into the entry whose
 * owner has that itemId. draw paints only the rows near the visible window.
 */
package game11;

public final class ItemDetailPanel
        extends SelectionDialog {

    public static ItemDetailPanel instance;

    /**
     * One Button per entry, created in the constructor; onConfirm, drawEntry and updateHover look
     * a button up by its entry index.
     */
    private ObjectList itemWidgets = new ObjectList();
    /**
     * Holds the boxWidth of the first row button, not a row height, and stays 0 when there are no
     * entries; drawEntry subtracts it when centering the owner drawing on pointer devices.
     */
    private int rowHeight = 0;
    /**
     * Extra bar at the panel's right edge; onUpdate copies the inherited scrollBar's target and
     * maxPosition into it, and draw shows it only when maxPosition is above 0.
     */
    private ScrollBar scrollBar5 = new ScrollBar();
    /**
     * Pixel width kept for the owner drawing, used both to center it and as the clip width of the
     * selected row.
     */
    private int labelWidth = 93;

    static {
        Static.regClass(121);
        cinitclone();
    }

    public ItemDetailPanel(ObjectList list) {
        super((byte) 0, list, GameText.accumulateLabel, 200, 180);

        // Key-driven devices cap the width at 160 and recenter the panel, e.g. centerX 120 gives
        // panelX = 120 - 80 = 40.
        if (!MainCanvas.hasPointerEvents) {
            if (this.panelWidth > 160) {
                this.panelWidth = 160;
            }
            this.panelX = (GameView.centerX - this.panelWidth / 2);
        }
        this.anchorY = 35;
        this.rowSpacing = 53;
        // List window height is the panel height minus the 35-pixel header and a 10-pixel bottom
        // margin, i.e. panelHeight - 45.
        this.listHeight = (this.panelHeight - this.anchorY - 10);
        // Widgets are rebuilt: key devices get confirmButton and inputField as focusable widgets,
        // while pointer devices instead place inputField near the frame's top-right corner.
        this.widgets.clear();

        if (!MainCanvas.hasPointerEvents) this.widgets.add(this.confirmButton);

        if (MainCanvas.hasPointerEvents) {
            this.inputField.setLabelAt(this.panelX + 20 + this.panelWidth - 36, this.panelY + 16 + 8, InfoPanel.frameTop, "");
        } else {
            this.widgets.add(this.inputField);
        }
        this.selectButton.actionId = 7;
        this.selectButton.actionParam = -1;

        // Kind 0 gives action 7, kind 1 a highlighted action 8 that onClick handles, and any other
        // kind a dimmed action 9; each button's param is its row index.
        for (int i = 0; i < this.entries.size(); i++) {
            SocialEntry entry = (SocialEntry) this.entries.get(i);

            Button button;

            if (entry.owner.kind == 0) {
                button = new Button(GameText.viewLabel, 7, i, this);
            } else if (entry.owner.kind == 1) {
                button = new Button(GameText.receiveLabel, 8, i, this);
                button.setHighlightStyle();
            } else {
                button = new Button(GameText.claimedLabel, 9, i, this);
                button.setDimStyle();
            }

            // Rows start 39 pixels below their top, e.g. row 2 sits at panelY + 35 + 106 + 39 =
            // panelY + 180; updateHover later uses +28 minus the scroll target instead.
            button.setLabelAt(this.panelX + 150, this.panelY + this.anchorY + this.rowSpacing * i + 28 + 11, InterfaceDrawer.cachedFontAx, button.label);
            this.itemWidgets.add(button);
            if (this.rowHeight == 0) this.rowHeight = button.boxWidth;

        }
        populate(this.widgets);

        this.scrollBar5.setBounds(this.panelX + this.panelWidth - 20 + this.padding, this.panelY + this.anchorY - 1, this.listHeight - this.padding);
    }

    /**
     * For action 8 the param becomes selectedRow and the owner's itemId is sent narrowed to short;
     * every id, 8 included, still reaches super.onClick.
     */
    public final void onClick(int id, int param) {
        switch (id) {
            case 8:
                this.selectedRow = param;
                SocialEntry entry = (SocialEntry) this.entries.get(this.selectedRow);

                CommandSender.getInstance().sendCostTotal((short) entry.owner.itemId);

                break;
        }
        super.onClick(id, param);
    }

    /**
     * Opens a one-item info menu holding selectButton, which the constructor set to action 7 with
     * param -1.
     */
    public final void onSelect() {
        if (this.entries.size() == 0) {
            return;
        }
        this.selectedEntry = ((SocialEntry) this.entries.get(this.selectedRow));
        if (this.selectedEntry != null) {
            ObjectList menu;
            (menu = new ObjectList()).add(this.selectButton);

            MainCanvas.tutorialPanel.openMenu(menu, 2, GameText.infoLabel);
        }
    }

    /**
     * A menu always opens; it holds the selected row's own button only on key devices with a
     * non-empty list, and is empty otherwise.
     */
    public final void onConfirm() {
        ObjectList menu = new ObjectList();
        String title = GameText.menuLabel;

        if (this.entries.size() > 0) {
            this.selectedEntry = ((SocialEntry) this.entries.get(this.selectedRow));
            if (this.selectedEntry != null) {
                if (!MainCanvas.hasPointerEvents) {
                    menu.add((Button) this.itemWidgets.get(this.selectedRow));
                }
            }
        }

        MainCanvas.tutorialPanel.openMenu(menu, 2, title);
    }

    /**
     * The parent is painted first so this panel overlays it; nothing of this panel is painted
     * while the background screen is current.
     */
    public final void draw(Painter painter) {
        if (this.parent != null) {
            this.parent.draw(painter);
        }
        if (MainCanvas.currentScreen == MainCanvas.background) {
            return;
        }
        MainCanvas.drawOverlay(painter);
        drawFrame(painter);
        this.inputField.draw(painter, this.inputField.posX, this.inputField.posY);
        int x = this.panelX + 20;
        int y = this.panelY + this.anchorY;
        drawSelection(painter);
        // While animating, a spinner replaces the rows; it advances one frame every 6 ticks, e.g.
        // frameCounter 25 gives frame 4 modulo frameCount.
        if (!this.animating) {
            if (this.selectedRow >= 0) {
                drawRow(painter, x, y - 1, this.panelWidth - 40);
            }
            for (int i = 0; i < this.entries.size(); i++) {
                // A row is drawn when its scrolled position is within one rowSpacing of the
                // window, e.g. row 1 at panelY + 88 with target 100 gives panelY + 41, which is at
                // least panelY + 35, so it is drawn.
                if (y - this.scrollBar.target + this.rowSpacing >= this.anchorY + this.panelY) {
                    if (y - this.scrollBar.target - this.rowSpacing <= this.anchorY + this.listHeight + this.panelY) {
                        drawEntry(painter, (SocialEntry) this.entries.get(i), x, y, i, this.panelWidth - 40);
                    }
                }
                y += this.rowSpacing;
            }
        } else {
            MessagePanel2.spinnerSprite.draw(MainCanvas.frameCounter / 6 % MessagePanel2.spinnerSprite.frameCount, this.panelX + this.panelWidth / 2, y + this.rowSpacing, 0, 3, painter);
        }
        MainCanvas.drawOverlay(painter);
        if (this.scrollBar.maxPosition > 0) this.scrollBar5.draw(painter);

        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); i++) {
                Button button = (Button) this.widgets.get(i);
                button.draw(painter, button.posX, button.posY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.draw(painter, this.rightButton.posX, this.rightButton.posY);
        }
    }

    /**
     * Paints a 59-pixel block with a 22-pixel header band, the value line and the accumulate line,
     * then the owner drawing; the parameter named rowHeight is the row width.
     */
    public final void drawEntry(Painter painter, SocialEntry entry, int x, int y, int idx, int rowHeight) {
        if (entry == null) {
            return;
        }

        painter.setColor(-2573687);
        painter.fillRect(x, y, rowHeight, 59);

        painter.setColor(-5271191);
        painter.fillRect(x + 2, y + 2, rowHeight - 4, 22);

        InterfaceDrawer.drawOutlinedText(painter, GameText.extolLabel + " :", this.panelX + this.panelWidth / 2 - 2, y + 2, 1, 1, 7);

        Fonts.mediumFont.draw(painter, GameHud.formatNumber(entry.owner.value) + "K", this.panelX + this.panelWidth / 2 + 2, y + 2, 0);

        // Moves down 11 pixels so the second text line and the owner drawing sit under the header.
        y += 11;

        InterfaceDrawer.drawShadowTextFont(painter, GameText.topUpAccumulateLabel + " " + GameHud.formatNumber(entry.owner.itemId) + "K " + GameText.extolLabel, x + rowHeight / 2, y + 2, 2, (byte) 5);

        if (MainCanvas.hasPointerEvents) {
            ((Button) this.itemWidgets.get(idx)).draw(painter);
        }
        int offsetX;

        if (MainCanvas.hasPointerEvents) {
            // Pointer devices also leave room for the row button, e.g. width 160, labelWidth 93
            // and button width 40 give (160 - 93 - 40 - 5) / 2 = 11; a negative result is clamped
            // to 0.
            offsetX = (rowHeight - this.labelWidth - this.rowHeight - 5) / 2;
        } else {
            offsetX = (rowHeight - this.labelWidth) / 2;
        }
        if (offsetX < 0) offsetX = 0;

        // The selected row draws hovered and clipped only when its owner area fits inside the list
        // window; it then returns so the plain draw below is skipped.
        if ((this.selectedRow == idx) && (y - this.scrollBar.target + 16 > this.panelY + this.anchorY)) {
            if (y - this.scrollBar.target + 16 + 29 < this.panelY + this.anchorY + this.listHeight - this.padding) {
                painter.setClip(x + offsetX, y, this.labelWidth + 1, this.rowSpacing);
                entry.owner.hovered = true;
                entry.owner.draw(painter, x + offsetX, y + 2 + 14);
                drawSelection(painter);
                return;
            }
        }

        // Clears hovered so a row that lost the selection stops drawing as hovered.
        entry.owner.hovered = false;
        entry.owner.draw(painter, x + offsetX, y + 2 + 14);
    }

    /**
     * Outlines the selected row, 60 pixels tall so it encloses the 59-pixel fill.
     */
    public final void drawRow(Painter painter, int x, int y, int width) {
        painter.setColor(-4840926);
        painter.drawRect(x - 1, y + this.selectedRow * this.rowSpacing, width + 1, 60);
    }

    public final void drawFrame(Painter painter) {
        InterfaceDrawer.drawPanelBorder(painter, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.panelX + 20, this.panelY + 16, this.panelWidth - 40, 16);
        InterfaceDrawer.drawOutlinedText(painter, this.title, this.panelX + this.panelWidth / 2, this.panelY + 18, 2, 6, 5);
    }

    /**
     * Refreshes each owner after the superclass update, then copies the scroll state into
     * scrollBar5.
     */
    public final void onUpdate() {
        super.onUpdate();
        for (int i = 0; i < this.entries.size(); i++) {
            ((SocialEntry) this.entries.get(i)).owner.refresh();
        }

        this.scrollBar5.updateThumb(this.scrollBar.target, this.scrollBar.maxPosition);
    }

    /**
     * Scrolls first; on pointer devices, soft buttons that are not positioned are triggered by
     * taps in bottom-left, bottom-right or center zones two itemSize wide, reaching 5 pixels above
     * the bottom bar.
     */
    public final void updateHover() {
        this.scrollBar.updatePrimary();

        if (MainCanvas.hasPointerEvents) {
            if (this.leftButton != null) {
                if (this.leftButton.isPositioned()) {
                    this.leftButton.updateInput();
                } else if (MainCanvas.isPointerClickedIn(0, GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
                    this.leftButton.activate();
                }

            }

            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.updateInput();
                } else if (MainCanvas.isPointerClickedIn(GameView.screenWidth - (MainCanvas.itemSize << 1), GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
                    this.rightButton.activate();
                }

            }

            if (this.centerButton != null) {
                if (this.centerButton.isPositioned()) {
                    this.centerButton.updateInput();
                } else if (MainCanvas.isPointerClickedIn(GameView.centerX - MainCanvas.itemSize, GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
                    this.centerButton.activate();
                }

            }

        }

        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); i++) {
                ((Button) this.widgets.get(i)).updateInput();
            }

        }

        for (int i = 0; i < this.itemWidgets.size(); i++) {
            int y = this.panelY + this.anchorY + this.rowSpacing * i + 28 - this.scrollBar.target;

            ((Button) this.itemWidgets.get(i)).updateMouse(this.panelX + 150, y);
        }

        // A click is consumed only when it lands inside the list area and there are entries.
        if ((!MainCanvas.pointerClicked) || (this.entries.size() <= 0)) {
            return;
        }

        if (!MainCanvas.isPointerAt(this.panelX, this.panelY + this.anchorY, this.panelWidth, this.listHeight)) {
            return;
        }
        MainCanvas.pointerClicked = false;
        int rowIdx;
        // Integer division maps the pointer to a row, e.g. 120 pixels below the list top with
        // target 0 gives 120 / 53 = 2.
        if (((rowIdx = (MainCanvas.pointerY - (this.panelY + this.anchorY) + this.scrollBar.target) / this.rowSpacing) >= 0) && (rowIdx < this.entries.size())) {
            // The first tap selects a row; a second tap on the same row opens its menu.
            if (this.selectedRow != rowIdx) {
                this.selectedRow = rowIdx;
            } else {
                onSelect();
            }
        }
    }

    /**
     * The scroll range is entries times rowSpacing minus listHeight plus 2, e.g. 5 rows with
     * listHeight 135 give 132. The selected row is then centered, e.g. row 2 gives 3 * 53 - 67 =
     * 92.
     */
    public final void rebuildScroll() {
        int contentHeight;
        contentHeight = this.entries.size() * rowSpacing - listHeight + 2;
        this.scrollBar = new Scrollbar(this.panelX + 20, this.panelY + this.anchorY, this.panelWidth - 40, this.listHeight, contentHeight, true);
        this.scrollBar.setPosition((this.selectedRow + 1) * this.rowSpacing - this.listHeight / 2);
    }

    /**
     * Updates only the first entry whose owner has this itemId and ignores ids that match no
     * entry.
     */
    public final void setItemValue(short itemId, int value) {
        for (int i = 0; i < this.entries.size(); i++) {
            SocialEntry entry = (SocialEntry) this.entries.get(i);
            if (entry.owner.itemId == itemId) {
                entry.owner.value = value;
                return;
            }
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        ClassInit.ensure(66);
        initStatics();
    }

    /**
     * Drops the shared reference.
     */
    public static void clears() {
        instance = null;
    }
}
