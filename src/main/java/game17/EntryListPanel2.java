/*
 * Shows a scrollable list of entries, each with a level header, a worldInfo block and an action
 * button, plus a total cost in the title. The button for each row depends on worldInfo.kind. View
 * opens a PartyDialog, while receive and more send the entry's slot to the server. The panel keeps
 * its own row buttons and side scroll bar, and moves them to match the scroll offset on every
 * update. It also handles row taps itself: the first tap selects a row and a second tap on the
 * same row opens its menu.
 */
package game17;

public final class EntryListPanel2 extends ListDialog {
    private int cost = 0;
    public static EntryListPanel2 instance;
    private ObjectList rows = new ObjectList();
    /**
     * Despite its name, this holds the width of the first row button, and the touch layout uses it
     * to leave room beside the worldInfo block.
     */
    private int firstRowId = 0;
    private ScrollBar2 sideScrollBar = new ScrollBar2();
    /**
     * Width of the worldInfo block. drawItem centres the block, and clips hovering to this width.
     */
    private int labelWidth = 93;

    public EntryListPanel2(ObjectList list, int cost) {
        super((byte) 0, list, UiStrings.panelTitle, 200, 180);
        this.cost = cost;
        // Without touch the panel is narrowed to at most 160 pixels and centred again.
        if (!GameCanvas2.touchEnabled) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.x = TouchGameCanvas.centerX - this.width / 2;
        }
        this.drawY = 55;
        this.rowHeight = 53;
        this.viewHeight = this.height - this.drawY - 10;
        this.buttons.clear();
        if (!GameCanvas2.touchEnabled) {
            this.buttons.add(this.confirmButton);
        }
        if (GameCanvas2.touchEnabled) {
            this.closeButton.setup(this.x + 20 + this.width - 36, this.y + 16 + 8, HudPanel.frameTop, "");
        } else {
            this.buttons.add(this.closeButton);
        }
        // An argument of -1 tells action 7 to use the current selectedRow instead of a row index.
        this.selectButton.actionId = 7;
        this.selectButton.actionArg = -1;
        for (int i = 0; i < this.entries.size(); i++) {
            Widget cls = null;
            FriendEntry friendEntry = (FriendEntry) this.entries.get(i);
            // worldInfo.kind chooses the row button: 0 gives view (7), 1 gives receive (8) with a
            // cycling icon, and anything else gives more (9). The button's argument is the row
            // index.
            if (friendEntry.worldInfo.kind == 0) {
                cls = new Widget(UiStrings.viewLabel, 7, i, this);
            } else if (friendEntry.worldInfo.kind == 1) {
                cls = new Widget(UiStrings.receiveLabel, 8, i, this);
                cls.setIconCycle();
            } else {
                cls = new Widget(UiStrings.moreLabel, 9, i, this);
                cls.setCenterMode();
            }
            // The button's unscrolled y is the list top + 28 + rowHeight × i. updateWidgets
            // applies the same formula again, minus the scroll offset.
            cls.setup(this.x + 150, (this.y + this.drawY) + 28 + (this.rowHeight * i), PanelRenderer.buttonFont, cls.label);
            this.rows.add(cls);
            // Only the first nonzero button width is kept.
            if (this.firstRowId == 0) {
                this.firstRowId = cls.width;
            }
        }
        layoutButtons(this.buttons);
        this.sideScrollBar.init((this.x + this.width) - 20 + this.scrollInset, this.y + this.drawY - 1, this.viewHeight - this.scrollInset);
    }

    /**
     * Turns a row's button into the more action (9) after the row has been handled. The index must
     * be a valid row.
     */
    public final void markSelected(byte by) {
        Widget widget = (Widget) this.rows.get(by);
        widget.label = UiStrings.moreLabel;
        widget.actionId = 9;
        widget.setCenterMode();
    }

    @Override
    public final void onMouseUp(int i, int i2) {
        FriendEntry friendEntry;
        switch (i) {
            case 7:
                if (i2 != -1) {
                    this.selectedRow = i2;
                }
                friendEntry = (FriendEntry) this.entries.get(this.selectedRow);
                // The selected entry opens in a PartyDialog stacked on the game screen.
                new PartyDialog(this.kind, friendEntry).open(GameCanvas2.gameState);
                break;
            case 8:
                this.selectedRow = i2;
                friendEntry = (FriendEntry) this.entries.get(this.selectedRow);
                // Receive and more send the same request, the entry's slot as one byte. Every case
                // then falls through to super.onMouseUp.
                PacketSender3.getInstance().sendSudoByte((byte) friendEntry.slot);
                break;
            case 9:
                this.selectedRow = i2;
                friendEntry = (FriendEntry) this.entries.get(this.selectedRow);
                PacketSender3.getInstance().sendSudoByte((byte) friendEntry.slot);
                break;
        }
        super.onMouseUp(i, i2);
    }

    public final void onSelect() {
        if (this.entries.size() == 0) {
            return;
        }
        this.selected = (FriendEntry) this.entries.get(this.selectedRow);
        if (this.selected != null) {
            ObjectList vector = new ObjectList();
            vector.add(this.selectButton);
            // The popup offers only the select button, which runs action 7 for the current row.
            GameCanvas2.controlPanelAlt.show(vector, 2, UiStrings.infoLabel);
        }
    }

    public final void onConfirm() {
        ObjectList vector = new ObjectList();
        String label = UiStrings.menuLabel;
        if (this.entries.size() > 0) {
            this.selected = (FriendEntry) this.entries.get(this.selectedRow);
            if (this.selected != null) {
                if (!GameCanvas2.touchEnabled) {
                    // Without touch, the menu reuses the selected row's own button, so confirming
                    // performs that row's action. The title stays menuLabel.
                    vector.add((Widget) this.rows.get(this.selectedRow));
                }
            }
        }
        GameCanvas2.controlPanelAlt.show(vector, 2, label);
    }

    @Override
    public final void paint(GraphicsWrapper graphicsV) {
        // The dialog underneath is painted first so that this panel overlays it. On the login
        // screen only that underlying dialog is painted.
        if (this.parent != null) {
            this.parent.paint(graphicsV);
        }
        if (GameCanvas2.currentScreen == GameCanvas2.loginScreen) {
            return;
        }
        GameCanvas2.resetTranslation(graphicsV);
        drawTitle(graphicsV);
        this.closeButton.draw(graphicsV, this.closeButton.anchorX, this.closeButton.anchorY);
        int i = this.x + 20;
        int i2 = this.y + this.drawY;
        setListClip(graphicsV);
        if (!this.animating) {
            if (this.selectedRow >= 0) {
                drawRowBackground(graphicsV, i, i2 - 1, this.width - 40);
            }
            for (int i3 = 0; i3 < this.entries.size(); i3++) {
                // only rows that intersect the visible list area are drawn
                if (i2 - this.scrollBar.target + this.rowHeight >= this.drawY + this.y) {
                    if (i2 - this.scrollBar.target - this.rowHeight <= (this.drawY + this.viewHeight) + this.y) {
                        drawItem(graphicsV, (FriendEntry) this.entries.get(i3), i, i2, i3, this.width - 40);
                    }
                }
                i2 += this.rowHeight;
            }
        } else {
            // While loading, a spinner frame is drawn. It advances every 6 ticks.
            Dialog.iconAnimation.draw((GameCanvas2.frameCounter / 6) % Dialog.iconAnimation.frameCount, this.x + (this.width / 2), i2 + this.rowHeight, 0, 3, graphicsV);
        }
        GameCanvas2.resetTranslation(graphicsV);
        // The side scroll bar only appears when the content is taller than the view.
        if (this.scrollBar.maxPosition > 0) {
            this.sideScrollBar.draw(graphicsV);
        }
        if (this.buttons != null) {
            for (int i4 = 0; i4 < this.buttons.size(); i4++) {
                Widget widgetV = (Widget) this.buttons.get(i4);
                widgetV.draw(graphicsV, widgetV.anchorX, widgetV.anchorY);
            }
        }
        if (this.rightWidget != null) {
            this.rightWidget.draw(graphicsV, this.rightWidget.anchorX, this.rightWidget.anchorY);
        }
    }

    public final void drawItem(GraphicsWrapper graphicsV, FriendEntry friendEntry, int i, int i2, int i3, int i4) {
        if (friendEntry == null) {
            return;
        }
        graphicsV.setColor(-2573687);
        graphicsV.fillRect(i, i2, i4, 48);
        graphicsV.setColor(-5271191);
        graphicsV.fillRect(i + 2, i2 + 2, i4 - 4, 11);
        // Header strip text is the level prefix, the formatted worldInfo value and the extol
        // label.
        PanelRenderer.drawShadowTextColored(graphicsV, UiStrings.levelPrefix + " " + Hud.formatNumber(friendEntry.worldInfo.value) + " " + UiStrings.extolLabel, i + (i4 / 2), i2 + 2, 2, (byte) 5);
        int i5 = 0;
        if (GameCanvas2.touchEnabled) {
            ((Widget) this.rows.get(i3)).draw(graphicsV);
        }
        // Horizontal offset that centres the block. For example, with touch, a row width of 160
        // and a 40-pixel button, (160 - 93 - 40 - 5) / 2 = 11. Without touch, at a row width of
        // 120, (120 - 93) / 2 = 13. A negative result is clamped to 0.
        if (GameCanvas2.touchEnabled) {
            i5 = ((i4 - this.labelWidth) - this.firstRowId) - 5;
            i5 /= 2;
        } else {
            i5 = (i4 - this.labelWidth) / 2;
        }
        if (i5 < 0) {
            i5 = 0;
        }
        // The block is drawn hovered only for the selected row, and only while its content (16 to
        // 45 pixels below the row top) lies fully inside the visible list. Otherwise hovered is
        // cleared.
        if (this.selectedRow != i3 || (i2 - this.scrollBar.target) + 16 <= this.y + this.drawY || ((i2 - this.scrollBar.target) + 16) + 29 >= ((this.y + this.drawY) + this.viewHeight) - this.scrollInset) {
            friendEntry.worldInfo.hovered = false;
            friendEntry.worldInfo.draw(graphicsV, i + i5, i2 + 2 + 14);
            return;
        }
        // The hovered block is clipped to its own area, and the list clip is put back afterwards.
        graphicsV.setClipArea(i + i5, i2, this.labelWidth + 1, this.rowHeight);
        friendEntry.worldInfo.hovered = true;
        friendEntry.worldInfo.draw(graphicsV, i + i5, i2 + 2 + 14);
        setListClip(graphicsV);
    }

    @Override
    public final void drawRowBackground(GraphicsWrapper graphicsV, int i, int i2, int i3) {
        graphicsV.setColor(-4840926);
        // The outline is 49 pixels high, so it encloses the 48-pixel row box.
        graphicsV.drawRect(i - 1, i2 + (this.selectedRow * this.rowHeight), i3 + 1, 49);
    }

    public final void drawTitle(GraphicsWrapper graphicsV) {
        PanelRenderer.drawScrollPanel(graphicsV, this.x, this.y, this.width, this.height, 0);
        graphicsV.setColor(-805042);
        graphicsV.fillRoundRect(this.x + 20, this.y + 16, this.width - 40, 16);
        PanelRenderer.drawOutlinedText(graphicsV, this.caption, this.x + (this.width / 2), this.y + 18, 2, 6, 5);
        // The extol label and the cost are placed either side of the panel's centre line.
        PanelRenderer.drawOutlinedText(graphicsV, UiStrings.extolLabel + " :", this.x + (this.width / 2) - 2, this.y + 37, 1, 1, 7);
        Fonts.smallFont.draw(graphicsV, Hud.formatNumber(this.cost), (this.x + (this.width / 2)) + 2, this.y + 38, 0);
    }

    @Override
    public final void update() {
        super.update();
        // Each worldInfo is advanced every frame, even rows that are off screen.
        for (int i = 0; i < this.entries.size(); i++) {
            ((FriendEntry) this.entries.get(i)).worldInfo.update();
        }
        this.sideScrollBar.updateFill(this.scrollBar.target, this.scrollBar.maxPosition);
    }

    @Override
    public final void updateWidgets() {
        this.scrollBar.updatePrimary();
        // With touch, a soft key that has a placed position only tracks hover. A key without a
        // position is triggered by a tap in its zone along the bottom edge: left, right or
        // centred. Each zone is two header heights wide.
        if (GameCanvas2.touchEnabled) {
            // soft keys along the bottom edge: left, right and centre
            if (this.leftWidget != null) {
                if (this.leftWidget.isPlaced()) {
                    this.leftWidget.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(0, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    this.leftWidget.activate();
                }
            }
            if (this.rightWidget != null) {
                if (this.rightWidget.isPlaced()) {
                    this.rightWidget.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.screenWidth - (GameCanvas2.headerHeight << 1), TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    this.rightWidget.activate();
                }
            }
            if (this.middleWidget != null) {
                if (this.middleWidget.isPlaced()) {
                    this.middleWidget.updateHover();
                } else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.centerX - GameCanvas2.headerHeight, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
                    this.middleWidget.activate();
                }
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                ((Widget) this.buttons.get(i)).updateHover();
            }
        }
        for (int i2 = 0; i2 < this.rows.size(); i2++) {
            // The row buttons follow the scroll offset, so their tap areas match where drawItem
            // draws them.
            int i3 = ((this.y + this.drawY) + 28) + (this.rowHeight * i2);
            ((Widget) this.rows.get(i2)).setPosition(this.x + 150, i3 - this.scrollBar.target);
        }
        // The tap is consumed so other handlers don't see it. Row = (pointerY − list top + scroll)
        // / rowHeight. For example, pointerY 150, list top 100 and scroll 60 give 110 / 53 = row
        // 2. A tap on a new row selects it, and a tap on the already selected row calls onSelect.
        if (GameCanvas2.pointerTapped && this.entries.size() > 0 && GameCanvas2.isPointerIn(this.x, this.y + this.drawY, this.width, this.viewHeight)) {
            GameCanvas2.pointerTapped = false;
            int i4 = (GameCanvas2.pointerY - (this.y + this.drawY)) + this.scrollBar.target;
            int i5 = i4 / this.rowHeight;
            if (i5 >= 0 && i5 < this.entries.size()) {
                if (this.selectedRow != i5) {
                    this.selectedRow = i5;
                } else {
                    onSelect();
                }
            }
        }
    }

    public final void layoutList() {
        // The scroll range is all rows minus the view plus 2 pixels, and it comes out negative
        // when the rows fit in the view. The start position puts the bottom of the selected row at
        // the middle of the view. For example, with rowHeight 53 and viewHeight 115, row 2 gives
        // 159 − 57 = 102.
        this.scrollBar = new ScrollState(this.x + 20, this.y + GameCanvas2.screenMargin, this.width - 40, this.viewHeight, (this.entries.size() * this.rowHeight) - this.viewHeight + 2, true);
        this.scrollBar.setPosition(((this.selectedRow + 1) * this.rowHeight) - (this.viewHeight / 2));
    }

    static {
        // Registers the class, then calls clinitrefs, which calls the empty initStatics.
        Static.regClass(118);
        clinitrefs();
    }

    public static void clinitrefs() {
        Loader.addValue(114);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
        // Drops the shared instance reference.
        instance = null;
    }
}
