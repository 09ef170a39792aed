/*
 * A scrolling list dialog where each Message entry gets one row showing its target's numbers and
 * info, plus an action button picked by the target's kind. The constructor sizes the dialog,
 * builds one row button per entry and places the fixed buttons. Pointer input reaches the rows
 * through updateWidgets, and key input through onConfirm and onSelect, which open popup menus.
 * drawInfo culls rows to the visible list and hands each one to drawUnit. The rows list runs
 * index-for-index with units, so the entries must not change after construction without rebuilding
 * it.
 */
package game22;

/**
 * 列表对话框，每行显示一个条目及其操作按钮
 */
public final class ItemListWidget extends ListDialog {
    /**
     * Shared handle to the open dialog; clears() sets it back to null.
     */
    public static ItemListWidget instance;
    
    /**
     * Action buttons, one per entry in the same order as units, so the row index also indexes this
     * list.
     */
    private ObjectList rows = new ObjectList();
    /**
     * Holds the first nonzero button box width found in the constructor; drawUnit subtracts it
     * from the row width when the button is drawn inside the row.
     */
    private int firstRowId = 0;
    /**
     * Scroll indicator kept in step with scrollBar by reset().
     */
    private ScrollBar scrollHint = new ScrollBar();
    /**
     * Width of the area where each entry's target draws its info; drawUnit uses it to center that
     * area and to clip it.
     */
    private int nameWidth = 93;

    public ItemListWidget(ObjectList entries) {
        super((byte) 0, entries, GameTextTable.listTitle, 200, 180);
        // Without pointer input the dialog narrows to 160 and is re-centered horizontally.
        if (!MainCanvas.hasPointerEvents) {
            if (this.width > 160) {
                this.width = 160;
            }

            this.originX = GameCanvas.centerX - this.width / 2;
        }

        this.rowY = 35;
        this.gap = 53;
        // The list area starts below the title band and leaves a 10-pixel bottom margin, e.g. a
        // height of 180 gives 180 - 35 - 10 = 135.
        this.listHeight = this.height - this.rowY - 10;
        this.buttons.clear();
        // Key devices get OK and primary buttons in the row laid out below; pointer devices get
        // the primary button alone, pinned at the top-right of the title band.
        if (!MainCanvas.hasPointerEvents) {
            this.buttons.add(this.okButton);
        }

        if (MainCanvas.hasPointerEvents) {
            this.primaryButton.configure(this.originX + 20 + this.width - 36, this.originY + 16 + 8, GamePanel.buttonA, "");
        } else {
            this.buttons.add(this.primaryButton);
        }

        this.useButton.actionCode = 7;
        this.useButton.actionParam = -1;

        for (int index = 0; index < this.units.size(); index++) {
            Message entry = (Message) this.units.get(index);

            ButtonWidget button;
            // Kind 0 gets action 7, kind 1 gets action 8, and any other kind gets action 9; the
            // entry index becomes the button's parameter.
            if (entry.target.kind == 0) {
                button = new ButtonWidget(GameTextTable.viewLabel, 7, index, this);
            } else if (entry.target.kind == 1) {
                button = new ButtonWidget(GameTextTable.receiveLabel, 8, index, this);
                button.setModeLeft();
            } else {
                button = new ButtonWidget(GameTextTable.detailLabel, 9, index, this);
                button.setModeCentered();
            }

            button.configure(this.originX + 150, this.originY + this.rowY + this.gap * index + 28 + 11, InterfaceDrawer.labelSlot117, button.label);
            this.rows.add(button);
            // Only the first nonzero width is kept, so all rows share one offset.
            if (this.firstRowId == 0) {
                this.firstRowId = button.boxWidth;
            }
        }

        this.layoutRow(this.buttons);
        this.scrollHint.setBounds(this.originX + this.width - 20 + this.leftPad, this.originY + this.rowY - 1, this.listHeight - this.leftPad);
    }
    /**
     * Action 8 records the row as selected and sends the target's id, cut to a short. The case
     * falls through, so the superclass also handles action 8.
     */
    public void handleDrag(int widgetIndex, int unitIndex) {
        switch (widgetIndex) {
            case 8:
                this.selectedIndex = unitIndex;
                Message entry = (Message) this.units.get(this.selectedIndex);
                PacketSender3.getInstance().sendAccumulateCost((short) entry.target.id);
            default:
                super.handleDrag(widgetIndex, unitIndex);
        }
    }

    /**
     * Opens an info popup that holds only the shared use button (action 7, parameter -1) for the
     * selected entry.
     */
    public void onSelect() {
        if (this.units.size() == 0) {
            return;
        }

        this.selectedEntry = (Message) this.units.get(this.selectedIndex);
        if (this.selectedEntry != null) {
            ObjectList menu = new ObjectList();
            menu.add(this.useButton);
            MainCanvas.popupMenuSub.showMenu(menu, 2, GameTextTable.infoLabel);
        }

    }
    /**
     * On key devices the menu holds the selected row's own action button; otherwise the menu is
     * shown with no items.
     */
    public void onConfirm() {
        ObjectList menu = new ObjectList();
        String title = GameTextTable.menuLabel;
        if (this.units.size() > 0) {
            this.selectedEntry = (Message) this.units.get(this.selectedIndex);
            if (this.selectedEntry != null && !MainCanvas.hasPointerEvents) {
                menu.add((ButtonWidget) this.rows.get(this.selectedIndex));
            }
        }

        MainCanvas.popupMenuSub.showMenu(menu, 2, title);
    }

    public void drawInfo(Painter painter) {
        // The parent dialog is painted first so this one overlays it.
        if (this.parentDialog != null) {
            this.parentDialog.drawInfo(painter);
        }

        if (MainCanvas.mainScreen == MainCanvas.loginScreen) {
            return;
        }

        MainCanvas.resetClip(painter);
        this.drawFrame(painter);
        this.primaryButton.drawButton(painter, this.primaryButton.posX, this.primaryButton.posY);
        int x = this.originX + 20;

        int y;
        Message entry;
        int index;
        y = this.originY + this.rowY;
        this.drawSelection(painter);
        if (!this.showingPortrait) {
            if (this.selectedIndex >= 0) {
                this.drawHighlight(painter, x, y - 1, this.width - 40);
            }

            for (index = 0; index < this.units.size(); index++) {
                // A row is drawn only if it lies within one gap of the visible band once the
                // scroll offset is applied, so partly visible rows at both edges are still drawn.
                if (y - this.scrollBar.offset + this.gap >= this.rowY + this.originY && y - this.scrollBar.offset - this.gap <= this.rowY + this.listHeight + this.originY) {
                    entry = (Message) this.units.get(index);
                    this.drawUnit(painter, entry, x, y, index, this.width - 40);
                }

                y += this.gap;
            }
        } else {
            // While a portrait is showing, a looping animation stands in for the list and advances
            // one frame every 6 ticks.
            PopupPanel.animation.drawFrame(MainCanvas.frameCounter / 6 % PopupPanel.animation.frameCount, this.originX + this.width / 2, y + this.gap, 0, 3, painter);
        }

        MainCanvas.resetClip(painter);
        if (this.scrollBar.maxOffset > 0) {
            this.scrollHint.draw(painter);
        }

        ButtonWidget button;
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                button = (ButtonWidget) this.buttons.get(i);
                button.drawButton(painter, button.posX, button.posY);
            }
        }

        if (this.rightWidget != null) {
            this.rightWidget.drawButton(painter, this.rightWidget.posX, this.rightWidget.posY);
        }

    }

    public void drawUnit(Painter painter, Message entry, int x, int y, int index, int rowWidth) {
        if (entry == null) {
            return;
        }

        // Each row box is 59 pixels tall while rows start 53 pixels apart.
        short rowHeight = 59;
        painter.setColor(-2573687);
        painter.fillRect(x, y, rowWidth, rowHeight);
        painter.setColor(-5271191);
        painter.fillRect(x + 2, y + 2, rowWidth - 4, 22);
        InterfaceDrawer.drawTextShadow8(painter, GameTextTable.extolName + " :", this.originX + this.width / 2 - 2, y + 2, 1, 1, 7);
        Fonts.smallFont.drawText(painter, GameMapScreen.formatNumber(entry.target.value) + "K", this.originX + this.width / 2 + 2, y + 2, 0);
        y += 11;
        InterfaceDrawer.drawStyledText(painter, GameTextTable.powerLabel + " " + GameMapScreen.formatNumber(entry.target.id) + "K " + GameTextTable.extolName, x + rowWidth / 2, y + 2, 2, (byte) 5);
        if (MainCanvas.hasPointerEvents) {
            ((ButtonWidget) this.rows.get(index)).drawSprite(painter);
        }

        int offsetX;
        if (MainCanvas.hasPointerEvents) {
            // Centers the info area in the space left beside the button, e.g. a row width of 160,
            // button width 40: (160 - 93 - 40 - 5) / 2 = 11. A key device's 120-wide row gives
            // (120 - 93) / 2 = 13.
            offsetX = (rowWidth - this.nameWidth - this.firstRowId - 5) / 2;
        } else {
            offsetX = (rowWidth - this.nameWidth) / 2;
        }

        if (offsetX < 0) {
            offsetX = 0;
        }

        // Only the selected row whose info area lies fully inside the visible list is clipped and
        // drawn as hovered; all other rows clear the hover flag.
        if (this.selectedIndex == index && y - this.scrollBar.offset + 16 > this.originY + this.rowY && y - this.scrollBar.offset + 16 + 29 < this.originY + this.rowY + this.listHeight - this.leftPad) {
            painter.setClip(x + offsetX, y, this.nameWidth + 1, this.gap);
            entry.target.hovered = true;
            entry.target.drawInfo(painter, x + offsetX, y + 2 + 14);
            this.drawSelection(painter);
        } else {
            entry.target.hovered = false;
            entry.target.drawInfo(painter, x + offsetX, y + 2 + 14);
        }
    }

    public void drawHighlight(Painter painter, int x, int y, int w) {
        painter.setColor(-4840926);
        // The outline is offset by selectedIndex * gap from the list top, so callers pass the top
        // of the list, not of the row.
        painter.drawRect(x - 1, y + this.selectedIndex * this.gap, w + 1, 60);
    }

    public void drawFrame(Painter painter) {
        InterfaceDrawer.drawPanelFrame(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
        InterfaceDrawer.drawTextShadow8(painter, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
    }

    /**
     * Resets every entry's target, then copies the current scroll offset and limit into the
     * indicator.
     */
    public void reset() {
        super.reset();

        for (int i = 0; i < this.units.size(); i++) {
            ((Message) this.units.get(i)).target.reset();
        }

        this.scrollHint.setValue(this.scrollBar.offset, this.scrollBar.maxOffset);
    }

    public void updateWidgets() {
        this.scrollBar.updateDragPrimary();
        int i;
        // On pointer devices each soft-key widget either handles its own input when positioned or
        // is activated by a tap in its footer zone: left edge, right edge or center, each two item
        // heights wide.
        if (MainCanvas.hasPointerEvents) {
            if (this.leftWidget != null) {
                if (this.leftWidget.isPositioned()) {
                    this.leftWidget.updateInput();
                } else if (MainCanvas.pointerClickHit(0, GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
                    this.leftWidget.activate();
                }
            }

            if (this.rightWidget != null) {
                if (this.rightWidget.isPositioned()) {
                    this.rightWidget.updateInput();
                } else if (MainCanvas.pointerClickHit(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
                    this.rightWidget.activate();
                }
            }

            if (this.centerWidget != null) {
                if (this.centerWidget.isPositioned()) {
                    this.centerWidget.updateInput();
                } else if (MainCanvas.pointerClickHit(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.footerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.footerHeight + 10)) {
                    this.centerWidget.activate();
                }
            }
        }

        if (this.buttons != null) {
            for (i = 0; i < this.buttons.size(); i++) {
                ((ButtonWidget) this.buttons.get(i)).updateInput();
            }
        }

        for (i = 0; i < this.rows.size(); i++) {
            // Row buttons follow the scroll offset, so their hit areas move with the list.
            int buttonY = this.originY + this.rowY + this.gap * i + 28 - this.scrollBar.offset;
            ((ButtonWidget) this.rows.get(i)).updateMouse(this.originX + 150, buttonY);
        }

        if (MainCanvas.pointerClicked && this.units.size() > 0 && MainCanvas.pointerIn(this.originX, this.originY + this.rowY, this.width, this.listHeight)) {
            MainCanvas.pointerClicked = false;
            // Maps the tap to a row, e.g. a tap 60 pixels below the list top with offset 50 gives
            // (60 + 50) / 53 = 2. A first tap only selects the row; tapping the selected row again
            // opens onSelect. The tap is consumed either way.
            i = (MainCanvas.pointerY - (this.originY + this.rowY) + this.scrollBar.offset) / this.gap;
            if (i >= 0 && i < this.units.size()) {
                if (this.selectedIndex != i) {
                    this.selectedIndex = i;
                    return;
                }

                this.onSelect();
            }
        }

    }

    public void layoutList() {
        // Total row span minus the visible height plus 2, e.g. 4 entries with a list height of
        // 135: 4 * 53 - 135 + 2 = 79. With few entries this is negative.
        int maxScroll = this.units.size() * this.gap - this.listHeight + 2;
        this.scrollBar = new DragScroller(this.originX + 20, this.originY + MainCanvas.footerHeight, this.width - 40, this.listHeight, maxScroll, true);
        // Aims to put the end of the selected row at mid-list, e.g. index 0 with list height 135:
        // 53 - 67 = -14.
        this.scrollBar.setOffset((this.selectedIndex + 1) * this.gap - this.listHeight / 2);
    }

    /**
     * Updates only the first entry whose target id matches; without a match nothing changes.
     */
    public void setEntryValueById(short id, int value) {
        for (int i = 0; i < this.units.size(); i++) {
            Message entry = (Message) this.units.get(i);
            if (entry.target.id == id) {
                entry.target.value = value;
                return;
            }
        }

    }

    public static void initStatic() {
    }

    static {
        Static.regClass(121);
        cinitclone();
    }

    /**
     * Called from the static initializer after class registration.
     */
    public static void cinitclone() {
        IntList.add(66);
        initStatic();
    }

    public static void clears() {
        instance = null;
    }
}
