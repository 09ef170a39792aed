/*
 * Shows a scrollable dialog with one fixed-height row per ChatItem, each row carrying a button
 * whose label and action id depend on the item's icon kind. The constructor lays out those row
 * buttons and a side scroll bar, and layoutScrollBar builds the inherited scrollbar from the row
 * count. Each frame, updateButtons maps taps to a row, so a first tap selects it and a second
 * opens its actions. onTick then copies the inherited scrollbar's position into the side bar
 * before paint draws only the rows inside the visible band. Releasing a kind-1 row button sends
 * that item's cost value to the server through PacketSender3.
 */
package game25;

public final class PageListPanel extends SelectDialog
{
    public static PageListPanel instance;
    
    /**
     * One Widget per item, in the same order as items, so an item index is also the index of its
     * row button.
     */
    private ObjectList rowViews;
    /**
     * Holds the first nonzero boxWidth among the row buttons; paintItem subtracts it when
     * centering the icon on pointer devices.
     */
    private int firstRowId;
    /**
     * Side scroll indicator; it only mirrors the inherited scrollbar's position, which onTick
     * copies into it.
     */
    private HpBar scrollBar33;
    /**
     * Width reserved for an item's icon when paintItem centers it within a row.
     */
    private int labelWidth;
    
    static {
        // Runs once when the class loads, registering it before any instance exists.
        Static.regClass(121);
        cinitclone();
    }
    
    public PageListPanel(final ObjectList chatItems) {
        super((byte)0, chatItems, GameText.cumulativeCrowdLabel, 200, 180);
        this.rowViews = new ObjectList();
        this.firstRowId = 0;
        this.scrollBar33 = new HpBar();
        this.labelWidth = 93;
        // Without pointer input the dialog is capped at 160 pixels and recentered on the screen,
        // keeping its layout inside a narrow display.
        if (!GameMain.hasPointerEvents) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.originX = LoopCanvas.centerX - this.width / 2;
        }
        this.anchorY = 35;
        // padding is the row pitch: the row at index i starts padding * i pixels below the list
        // top.
        this.padding = 53;
        this.listHeight = this.height - this.anchorY - 10;
        this.widgets.clear();
        // Without pointer input the confirm and close buttons join the widget list and take key
        // focus; with pointer input the close button is only moved to the panel's top-right
        // corner.
        if (!GameMain.hasPointerEvents) {
            this.widgets.add(Dialog.confirmButton);
        }
        if (GameMain.hasPointerEvents) {
            Dialog.closeButton.configure(this.originX + 20 + this.width - 0x24, this.originY + 24, HudPanel.normalFont, "");
        }
        else {
            this.widgets.add(Dialog.closeButton);
        }
        this.actionButton.actionId = 7;
        this.actionButton.actionParam = -1;
        // Kind 0 gets a view button (action 7), kind 1 a receive button (action 8, centered) and
        // any other kind a received button (action 9, right-aligned); the row index is passed as
        // the action parameter.
        for (int n = 0; n < this.items.size(); ++n) {
            final ChatItem chatItem = (ChatItem)this.items.get(n);
            Widget e;
            if (chatItem.icon.kind == 0) {
                e = new Widget(GameText.viewLabel, 7, n, this);
            }
            else if (chatItem.icon.kind == 1) {
                e = new Widget(GameText.receiveLabel, 8, n, this);
                e.setCenteredMode();
            }
            else {
                e = new Widget(GameText.receivedWantedLabel, 9, n, this);
                e.setRightMode();
            }
            // The y offset is row top plus 39, while updateButtons repositions these buttons each
            // frame at row top plus 28 minus the scroll position.
            e.configure(this.originX + 150, this.originY + this.anchorY + this.padding * n + 28 + 11, InterfacePanel.icon117, e.text);
            this.rowViews.add(e);
            if (this.firstRowId == 0) {
                this.firstRowId = e.boxWidth;
            }
        }
        this.addWidgets(this.widgets);
        // The side bar is placed 20 pixels inside the right edge, shifted and shortened by
        // scrollBarOffset.
        this.scrollBar33.init(this.originX + this.width - 20 + this.scrollBarOffset, this.originY + this.anchorY - 1, this.listHeight - this.scrollBarOffset);
    }
    
    /**
     * n is the action id of the released widget and selectedRow its parameter, which is the row
     * index for row buttons.
     */
    public final void onRelease(final int n, final int selectedRow) {
        switch (n) {
            case 8: {
                this.selectedRow = selectedRow;
                final ChatItem chatItem = (ChatItem)this.items.get(this.selectedRow);
                // Only action 8 (receive) sends anything here; every action still goes on to the
                // inherited handler.
                PacketSender3.getInstance().sendCost((short)chatItem.icon.cost);
                break;
            }
        }
        super.onRelease(n, selectedRow);
    }
    
    /**
     * Opens the info tip with the single action button for the selected row; does nothing when the
     * list is empty.
     */
    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedUnit = (ChatItem)this.items.get(this.selectedRow);
        if (this.selectedUnit != null) {
            final ObjectList list = new ObjectList();
            list.add(this.actionButton);
            GameMain.tipPanel.show(list, 2, GameText.infoLabel);
        }
    }
    
    /**
     * The tip panel is shown even when the list is empty; the selected row's button is added only
     * without pointer input, where it cannot be tapped directly.
     */
    public final void onConfirm() {
        final ObjectList list = new ObjectList();
        final String menuLabel = GameText.menuLabel;
        if (this.items.size() > 0) {
            this.selectedUnit = (ChatItem)this.items.get(this.selectedRow);
            if (this.selectedUnit != null && !GameMain.hasPointerEvents) {
                list.add((Widget)this.rowViews.get(this.selectedRow));
            }
        }
        GameMain.tipPanel.show(list, 2, menuLabel);
    }
    
    public final void paint(final Painter painter) {
        if (this.label != null) {
            this.label.paint(painter);
        }
        // Only the label is drawn while the game map is the active screen.
        if (GameMain.screenManager == GameMain.gameMap) {
            return;
        }
        GameMain.applyCameraOffset(painter);
        this.paintTitle(painter);
        Dialog.closeButton.drawAtOrigin(painter, Dialog.closeButton.originX, Dialog.closeButton.originY);
        final int n = this.originX + 20;
        int n2 = this.originY + this.anchorY;
        this.paintHighlight(painter);
        if (!this.showAnimation) {
            if (this.selectedRow >= 0) {
                this.paintRowBackground(painter, n, n2 - 1, this.width - 40);
            }
            for (int n3 = 0; n3 < this.items.size(); ++n3) {
                // Culling: a row is drawn when, after scrolling, any part within one row pitch of
                // it lies between the list's top and bottom edges.
                if (n2 - this.scrollBar.targetPosition + this.padding >= this.anchorY + this.originY && n2 - this.scrollBar.targetPosition - this.padding <= this.anchorY + this.listHeight + this.originY) {
                    this.paintItem(painter, (ChatItem)this.items.get(n3), n, n2, n3, this.width - 40);
                }
                n2 += this.padding;
            }
        }
        else {
            // While the list animates, a spinner cycles one sprite frame every 6 game frames
            // instead of drawing rows.
            Dialog.iconSprite.draw(GameMain.frameCounter / 6 % Dialog.iconSprite.frameCount, this.originX + this.width / 2, n2 + this.padding, 0, 3, painter);
        }
        GameMain.applyCameraOffset(painter);
        // The side bar is drawn only when the content is taller than the list, that is, when the
        // scroll range is positive.
        if (this.scrollBar.maxPosition > 0) {
            this.scrollBar33.draw(painter);
        }
        if (this.widgets != null) {
            for (int n4 = 0; n4 < this.widgets.size(); ++n4) {
                final Widget widget = (Widget)this.widgets.get(n4);
                widget.drawAtOrigin(painter, widget.originX, widget.originY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.drawAtOrigin(painter, this.rightButton.originX, this.rightButton.originY);
        }
    }
    
    /**
     * n and n2 are the row's left and top, n3 its index and n4 its width; the row is a 59-pixel
     * block with a 22-pixel header strip showing the amount in thousands.
     */
    public final void paintItem(final Painter painter, final ChatItem chatItem, final int n, int n2, final int n3, final int n4) {
        if (chatItem == null) {
            return;
        }
        painter.setColor(-2573687);
        painter.fillRect(n, n2, n4, 59);
        painter.setColor(-5271191);
        painter.fillRect(n + 2, n2 + 2, n4 - 4, 22);
        InterfacePanel.drawText(painter, new StringBuffer().append(GameText.extolLabel).append(" :").toString(), this.originX + this.width / 2 - 2, n2 + 2, 1, 1, 7);
        Fonts.valueFont.drawText(painter, new StringBuffer().append(BattleScreen.formatNumber(chatItem.icon.amount)).append("K").toString(), this.originX + this.width / 2 + 2, n2 + 2, 0);
        n2 += 11;
        InterfacePanel.drawText(painter, new StringBuffer().append(GameText.cardPowerLabel).append(" ").append(BattleScreen.formatNumber(chatItem.icon.cost)).append("K ").append(GameText.extolLabel).toString(), n + n4 / 2, n2 + 2, 2, (byte)5);
        if (GameMain.hasPointerEvents) {
            ((Widget)this.rowViews.get(n3)).drawBox(painter);
        }
        int n5;
        // Centers the icon in the space left after the label width and, on pointer devices, the
        // row button. Example: n4 120, labelWidth 93, firstRowId 30 gives (120 - 93 - 30 - 5) / 2
        // = -4, clamped to 0.
        if (GameMain.hasPointerEvents) {
            n5 = (n4 - this.labelWidth - this.firstRowId - 5) / 2;
        }
        else {
            n5 = (n4 - this.labelWidth) / 2;
        }
        if (n5 < 0) {
            n5 = 0;
        }
        // The selected row's icon is drawn highlighted and clipped only when its 29-pixel area, 16
        // pixels below the shifted row top, lies fully inside the visible list.
        if (this.selectedRow == n3 && n2 - this.scrollBar.targetPosition + 16 > this.originY + this.anchorY && n2 - this.scrollBar.targetPosition + 16 + 29 < this.originY + this.anchorY + this.listHeight - this.scrollBarOffset) {
            painter.setClip(n + n5, n2, this.labelWidth + 1, this.padding);
            chatItem.icon.highlighted = true;
            chatItem.icon.draw(painter, n + n5, n2 + 2 + 14);
            this.paintHighlight(painter);
        }
        else {
            chatItem.icon.highlighted = false;
            chatItem.icon.draw(painter, n + n5, n2 + 2 + 14);
        }
    }
    
    /**
     * Outlines the selected row, 60 pixels tall, offset from the list top by selectedRow row
     * pitches.
     */
    public final void paintRowBackground(final Painter painter, final int n, final int n2, final int n3) {
        painter.setColor(-4840926);
        painter.drawRect(n - 1, n2 + this.selectedRow * this.padding, n3 + 1, 60);
    }
    
    public final void paintTitle(final Painter painter) {
        InterfacePanel.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
        InterfacePanel.drawText(painter, this.heading, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
    }
    
    public final void onTick() {
        super.onTick();
        for (int n = 0; n < this.items.size(); ++n) {
            ((ChatItem)this.items.get(n)).icon.update();
        }
        // Keeps the side bar in step with the inherited scrollbar after icons advance their state.
        this.scrollBar33.update(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
    }
    
    public final void updateButtons() {
        this.scrollBar.updateOnTick();
        if (GameMain.hasPointerEvents) {
            if (this.leftButton != null) {
                // Pointer devices: a soft button with its own position handles its own input;
                // otherwise a tap in its screen-bottom zone (left corner, right corner or center,
                // 2 * itemSize wide) activates it.
                if (this.leftButton.hasPosition()) {
                    this.leftButton.updateInput();
                }
                else if (GameMain.isPointerClicked(0, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.hasPosition()) {
                    this.rightButton.updateInput();
                }
                else if (GameMain.isPointerClicked(LoopCanvas.screenWidth - (GameMain.itemSize << 1), LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.bottomButton != null) {
                if (this.bottomButton.hasPosition()) {
                    this.bottomButton.updateInput();
                }
                else if (GameMain.isPointerClicked(LoopCanvas.centerX - GameMain.itemSize, LoopCanvas.screenHeight - GameMain.headerHeight - 5, GameMain.itemSize << 1, GameMain.headerHeight + 10)) {
                    this.bottomButton.activate();
                }
            }
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((Widget)this.widgets.get(i)).updateInput();
            }
        }
        // Row buttons are moved to their scrolled positions each frame so their hit areas follow
        // the list.
        for (int j = 0; j < this.rowViews.size(); ++j) {
            ((Widget)this.rowViews.get(j)).handleMouse(this.originX + 150, this.originY + this.anchorY + this.padding * j + 28 - this.scrollBar.targetPosition);
        }
        // The click is consumed here so that later handlers this frame do not also react to it.
        if (GameMain.pointerClicked && this.items.size() > 0 && GameMain.isPointerInside(this.originX, this.originY + this.anchorY, this.width, this.listHeight)) {
            GameMain.pointerClicked = false;
            // Converts the tap into a content offset. Example: tap 70 pixels below the list top
            // with scroll 40 gives 110, and 110 / 53 is row 2.
            final int n = GameMain.pointerY - (this.originY + this.anchorY) + this.scrollBar.targetPosition;
            final int selectedRow = n / this.padding;
            if (selectedRow >= 0 && selectedRow < this.items.size()) {
                // a tap on the already selected row opens its actions
                if (this.selectedRow != selectedRow) {
                    this.selectedRow = selectedRow;
                }
                else {
                    this.onSelect();
                }
            }
        }
    }
    
    public final void layoutScrollBar() {
        // Scroll range is total content height minus visible height plus 2. Example: 5 rows of 53
        // with listHeight 135 gives 265 - 135 + 2 = 132.
        final int n = this.items.size() * this.padding - this.listHeight + 2;
        this.scrollBar = new Scrollbar(this.originX + 20, this.originY + GameMain.headerHeight, this.width - 40, this.listHeight, n, true);
        // Asks for a position that puts the selected row's bottom edge at the list's vertical
        // middle; for row 0 with listHeight 135 this is 53 - 67 = -14.
        this.scrollBar.setPosition((this.selectedRow + 1) * this.padding - this.listHeight / 2);
    }
    
    /**
     * Updates only the first item whose icon cost equals n; if none matches, nothing changes.
     */
    public final void setValueById(final short n, final int amount) {
        for (int i = 0; i < this.items.size(); ++i) {
            final ChatItem chatItem = (ChatItem)this.items.get(i);
            if (chatItem.icon.cost == n) {
                chatItem.icon.amount = amount;
                break;
            }
        }
    }
    
    public static void init() {
    }
    
    /**
     * Registers 66 with IntRegistry, then runs init, which is empty.
     */
    public static void cinitclone() {
        IntRegistry.add(66);
        init();
    }
    
    /**
     * Drops the static reference so that a later screen does not reuse this panel.
     */
    public static void clears() {
        PageListPanel.instance = null;
    }
}
