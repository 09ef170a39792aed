/*
 * Shows a titled amount above a scrolling list of ChatItem rows, each paired with an action widget
 * chosen by the item's icon owner value (0, 1, or anything else). The constructor builds one
 * widget per item into entries in the same order as items. paint, paintItem and updateButtons all
 * place a row at originY + anchorY + padding * index, shifted up by the scroll bar's target
 * position. Releasing a row widget (actions 7, 8, 9) either opens an AuctionItemDialog for the
 * item or sends its chatId through PacketSender3, then passes the action on to the superclass.
 */
package game25;

// Subclass of SelectDialog — a dialog with an item list
public final class EntryListPanel extends SelectDialog {

    /**
     * Shared static reference; clearStatics resets it to null.
     */
    public static EntryListPanel instance;

    // --- Layout / display ---
    private int value = 0;                   // Amount shown in the title
    /**
     * Row action widgets, so entries.get(i) belongs to items.get(i); highlightEntry, paintItem,
     * onConfirm and updateButtons all index it by row.
     */
    private ObjectList entries = new ObjectList();
    /**
     * Pixel span reserved for the item icon in paintItem, used both to center the icon and as the
     * clip width on the selected row.
     */
    private int labelCenterPos = 93;
    private HpBar scrollIndicator = new HpBar();  // The bar that tracks scroll position
    /**
     * Holds the boxWidth of the first row widget whose width is non-zero, and paintItem subtracts
     * it when centering icons with pointer input.
     */
    private int firstEntryId = 0;

    /**
     * The superclass receives entryList, and the loop below reads the rows back from items.
     */
    public EntryListPanel(ObjectList entryList, int value) {
        super((byte) 0, entryList, GameText.rubySpentLabel, 200, 180);
        this.value = value;
        // Without pointer input, cap the width and center the dialog
        if (!GameMain.hasPointerEvents) {
            if (width > 160) {
                width = 160;
            }
            // Example: a width of 200 is capped to 160, so originX becomes centerX - 80.
            originX = LoopCanvas.centerX - width / 2;
        }
        anchorY = 55;
        padding = 53;
        // The list area runs from anchorY to 10 pixels above the bottom; a height of 180 gives 180
        // - 55 - 10 = 115 pixels.
        listHeight = height - anchorY - 10;
        // Clearing first means setWidgets only gets the buttons added below.
        widgets.clear();
        if (!GameMain.hasPointerEvents) {
            widgets.add(confirmButton);
        }
        // With pointer input the close button sits at the top right
        if (GameMain.hasPointerEvents) {
            // The offsets 20 - 36 net to -16, so the button sits at originX + width - 16 and
            // originY + 24.
            closeButton.configure(originX + 20 + width - 36, originY + 16 + 8, Fonts.normalFont, "");
        } else {
            widgets.add(closeButton);
        }
        // Param -1 makes onRelease keep the current selectedRow; onSelect offers this button in
        // the info menu.
        actionButton.actionId = 7;
        actionButton.actionParam = -1;
        
        for (int i = 0; i < items.size(); i++) {
            Widget text;
            ChatItem item = (ChatItem) items.get(i);

            // Owner 0 gets a view action (7), owner 1 a right-aligned receive action (8), any
            // other value a centered received action (9).
            if (item.icon.owner == 0) {
                text = new Widget(GameText.viewLabel, 7, i, this);
            } else if (item.icon.owner == 1) {
                text = new Widget(GameText.receiveLabel, 8, i, this);
                text.setRightMode();
            } else {
                text = new Widget(GameText.receivedWantedLabel, 9, i, this);
                text.setCenteredMode();
            }
            // Row i sits at originY + anchorY + padding * i + 28; with anchorY 55 and padding 53,
            // row 2 is at originY + 189. updateButtons repeats this minus the scroll offset.
            text.configure(originX + 150, originY + anchorY + padding * i + 28, InterfacePanel.icon117, text.text);
            this.entries.add(text);

            // Only the first non-zero boxWidth is kept.
            if (firstEntryId == 0) {
                firstEntryId = text.boxWidth;
            }
        }
        setWidgets(this.widgets);
        // The indicator runs along the right edge, from just above the list top, for the list
        // height minus rowPadding.
        this.scrollIndicator.init(originX + this.width - 20 + this.rowPadding, originY + this.anchorY - 1, this.listHeight - this.rowPadding);
    }


    /**
     * Puts the row widget at index tab into the same state as an owner-2 row: received label,
     * action 9, centered.
     */
    public final void highlightEntry(byte tab) {
        Widget cb = (Widget) this.entries.get(tab);
        cb.text = GameText.receivedWantedLabel;
        cb.actionId = 9;
        cb.setCenteredMode();
    }

    public final void onRelease(int actionId, int param) {
        switch (actionId) {
            case 7: {
                // Row widgets pass their own index; the action button passes -1 and keeps the
                // current selection.
                if (param != -1) {
                    this.selectedRow = param;
                }
                // The dialog is opened with this dialog's kind and the row's item.
                ChatItem item = (ChatItem) this.items.get(this.selectedRow);
                (new AuctionItemDialog(this.kind, item)).onEnter(GameMain.chatPanel);
                break;
            }
            case 8: {
                this.selectedRow = param;
                ChatItem chatItem7 = (ChatItem) this.items.get(this.selectedRow);
                // The cast keeps only the low 8 bits of chatId, so a chatId of 300 goes out as 44.
                PacketSender3.getInstance().sendByteO((byte) chatItem7.chatId);
                break;
            }
            case 9: {
                this.selectedRow = param;
                ChatItem chatItemR1 = (ChatItem) this.items.get(this.selectedRow);
                // Action 9 sends exactly what action 8 sends.
                PacketSender3.getInstance().sendByteO((byte) chatItemR1.chatId);
                break;
            }
        }
        // Every action reaches the superclass, including those handled above.
        super.onRelease(actionId, param);
    }

    //单点开winMenu
    public final void onSelect() {
        //不存在item
        if (this.items.size() == 0) {
            // Without items there is nothing for selectedRow to index.
            return;
        }
        this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
        if (this.selectedUnit != null) {
            ObjectList tempList = new ObjectList();
            tempList.add(this.actionButton);
            // The info menu offers only actionButton (action 7 with param -1), which opens the
            // auction view of the selected row.
            GameMain.tipPanel.openOptions(tempList, 2, GameText.infoLabel);
        }
    }

    /**
     * Without pointer input the menu holds the selected row's widget; with pointer input or an
     * empty list it opens empty under the menu title.
     */
    public final void onConfirm() {
        ObjectList winMenu = new ObjectList();
        byte orientation = 2;
        String title = GameText.menuLabel;
        if (this.items.size() > 0) {
            this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
            if (this.selectedUnit != null && !GameMain.hasPointerEvents) {
                winMenu.add((Widget) this.entries.get(this.selectedRow));
            }
        }
        GameMain.tipPanel.openOptions(winMenu, orientation, title);
    }

    public final void paint(Painter g) {
        // The back dialog is painted first, so this panel draws over it.
        if (this.backDialog != null) {
            this.backDialog.paint(g);
        }
        // Nothing of this panel is drawn while the game map is the active screen manager.
        if (GameMain.screenManager == GameMain.gameMap) {
            return;
        }
        
        GameMain.applyCameraOffset(g);
        this.paintTitle(g);
        this.closeButton.drawAtOrigin(g, this.closeButton.originX, this.closeButton.originY);
        
        int listX = this.originX + 20;
        int listY = this.originY + this.anchorY;
        this.paintHighlight(g);
        // While showAnimation is set, a spinner replaces the rows.
        if (!this.showAnimation) {
            if (this.selectedRow >= 0) {
                this.paintRowBackground(g, listX, listY - 1, this.width - 40);
            }
            for (int i = 0; i < this.items.size(); i++) {
                // A row is drawn when its scrolled y, widened by one padding on each side,
                // overlaps the list viewport, so partly visible rows are still painted.
                if (listY - this.scrollBar.targetPosition + this.padding >= this.anchorY + this.originY &&
                listY - this.scrollBar.targetPosition - this.padding <= this.anchorY + this.listHeight + this.originY) {
                    paintItem(g, (ChatItem) this.items.get(i), listX, listY, i, this.width - 40);
                }
                listY += this.padding;
            }
        } else {
            // Each spinner frame lasts 6 ticks; a frameCounter of 40 with 4 frames shows frame 6 %
            // 4 = 2.
            Dialog.iconSprite.drawFrame(GameMain.frameCounter / 6 % Dialog.iconSprite.frameCount,
                this.originX + this.width / 2, listY + this.padding, 0, 3, g);
        }
        
        GameMain.applyCameraOffset(g);
        // The indicator appears only when the rows overflow the list area.
        if (this.scrollBar.maxPosition > 0) {
            this.scrollIndicator.draw(g);
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); i++) {
                Widget cb = (Widget) this.widgets.get(i);
                cb.drawAtOrigin(g, cb.originX, cb.originY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.drawAtOrigin(g, this.rightButton.originX, this.rightButton.originY);
        }
    }

    /**
     * Each row is a 48-pixel card with an 11-pixel header strip showing the spent amount taken
     * from the icon's lines.
     */
    public final void paintItem(Painter g, ChatItem unit, int x, int y, int index, int width) {
        if (unit == null) {
            return;
        }

        g.setColor(-2573687);
        g.fillRect(x, y, width, 48);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, width - 4, 11);
        String str = new StringBuffer().append(GameText.rubySpentLabel).append(" ").append(BattleScreen.formatNumber(unit.icon.lines)).append(" ").append(GameText.rubyLabel).toString();
        InterfacePanel.drawCenteredText(g, str, x + width / 2, y + 2, 2, (byte) 5);
        // Row action boxes are drawn inside rows only with pointer input; otherwise the widget is
        // reached through onConfirm's menu.
        if (GameMain.hasPointerEvents) {
            ((Widget) this.entries.get(index)).drawBox(g);
        }
        
        int dx;
        if (GameMain.hasPointerEvents) {
            // The icon is centered in the width left after the widget box and a 5-pixel gap: width
            // 160, labelCenterPos 93, firstEntryId 40 gives (160 - 93 - 40 - 5) / 2 = 11; without
            // pointer input (160 - 93) / 2 = 33.
            dx = (width - this.labelCenterPos - this.firstEntryId - 5) / 2;
        } else {
            dx = (width - this.labelCenterPos) / 2;
        }
        // A narrow row pins the icon to the left edge.
        if (dx < 0) {
            dx = 0;
        }
        // The hovered, clipped look is used only when the selected row's icon band (y + 16 to y +
        // 45, after scrolling) lies fully inside the viewport.
        if (this.selectedRow == index && y - this.scrollBar.targetPosition + 16 > this.originY + this.anchorY && y - this.scrollBar.targetPosition + 16 + 29 < this.originY + this.anchorY + this.listHeight - this.rowPadding) {
            g.setClip(x + dx, y, this.labelCenterPos + 1, this.padding);
            unit.icon.hovered = true;
            unit.icon.drawAtOrigin(g, x + dx, y + 2 + 14);
            this.paintHighlight(g);
        } else {
            unit.icon.hovered = false;
            unit.icon.drawAtOrigin(g, x + dx, y + 2 + 14);
        }
    }

    /**
     * Outlines the selected row, offset by selectedRow * padding from the list top, one pixel
     * larger than the 48-pixel card.
     */
    public final void paintRowBackground(Painter g, int x, int y, int width) {
        g.setColor(-4840926);
        g.drawRect(x - 1, y + this.selectedRow * this.padding, width + 1, 49);
    }

    /**
     * The amount line is split at the center: the rubies label and colon sit 2 pixels left of it,
     * the formatted value 2 pixels right.
     */
    public final void paintTitle(Painter g) {
        InterfacePanel.drawPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
        InterfacePanel.drawCenteredText(g, this.heading, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        InterfacePanel.drawCenteredText(g, new StringBuffer().append(GameText.rubyLabel).append(" :").toString(), this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
        Fonts.nameFont.drawText(g, BattleScreen.formatNumber(this.value), this.originX + this.width / 2 + 2, this.originY + 38, 0);
    }



    /**
     * Icon defaults are reinitialised on every tick for every item before the indicator is synced
     * to the scroll target and maximum.
     */
    public final void onTick() {
        super.onTick();
        for (int i = 0; i < this.items.size(); i++) {
            ((ChatItem) this.items.get(i)).icon.initDefaults();
        }
        this.scrollIndicator.update(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
    }

    public final void updateButtons() {
        // Scrolling advances before input, so row hit tests below use this tick's offset.
        this.scrollBar.updateOnTick();
        // With pointer input, taps at the bottom left, right and center trigger the soft buttons
        if (GameMain.hasPointerEvents) {
            if (this.leftButton != null) {
                if (this.leftButton.hasPosition()) {
                    this.leftButton.updateInput();
                } else if (GameMain.isPointerClicked(0, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.hasPosition()) {
                    this.rightButton.updateInput();
                } else if (GameMain.isPointerClicked(LoopCanvas.screenWidth - (GameMain.itemSize << 1), LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.bottomButton != null) {
                if (this.bottomButton.hasPosition()) {
                    this.bottomButton.updateInput();
                } else if (GameMain.isPointerClicked(LoopCanvas.centerX - GameMain.itemSize, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.bottomButton.activate();
                }
            }
        }
        if (this.widgets != null) {
            for (int l = 0; l < this.widgets.size(); l++) {
                ((Widget) this.widgets.get(l)).updateInput();
            }
        }
        
        for (int cb = 0; cb < this.entries.size(); cb++) {
            // Same row y formula as the constructor, shifted by the current scroll offset.
            int y = this.originY + this.anchorY + this.padding * cb + 28 - this.scrollBar.targetPosition;
            ((Widget) this.entries.get(cb)).handleMouse(this.originX + 150, y);
        }
        
        if (GameMain.pointerClicked && this.items.size() > 0 && GameMain.isPointerInside(this.originX, this.originY + this.anchorY, this.width, this.listHeight)) {
            // The click is consumed so other handlers do not act on it again.
            GameMain.pointerClicked = false;
            // Example: a tap 120 pixels below the list top with no scroll and padding 53 gives 120
            // / 53 = row 2.
            int index = (GameMain.pointerY - (this.originY + this.anchorY) + this.scrollBar.targetPosition) / this.padding;
            if (index >= 0 && index < this.items.size()) {
                // A first tap only selects a row; tapping the selected row again opens onSelect.
                if (this.selectedRow != index) {
                    this.selectedRow = index;
                    return;
                }
                this.onSelect();
            }
        }
    }

    public final void layoutScrollBar() {
        // Overflow in pixels: 4 items at padding 53 with listHeight 115 gives 212 - 115 + 2 = 99.
        int extra = this.items.size() * this.padding - this.listHeight + 2;
        this.scrollBar = new Scrollbar(this.originX + 20, this.originY + GameMain.headerHeight, this.width - 40, this.listHeight, extra, true);
        // Aims to center the selected row; selectedRow 2 asks for 3 * 53 - 57 = 102.
        this.scrollBar.setPosition((this.selectedRow + 1) * this.padding - this.listHeight / 2);
    }

    public static void initStatics() {
    }

    /**
     * Registers 110 with IntRegistry, then sets the statics.
     */
    public static void initClass() {
        IntRegistry.add(110);
        initStatics();
    }

    public static void clearStatics() {
        instance = null;
    }

    static {
        // Runs once when the class loads: registers 115 with Static, then runs initClass.
        Static.regClass(115);
        initClass();
    }
}
