/*
 * Shows a scrollable list dialog of ChatEntry rows, each with a value line, a rank line, a drawn
 * target and a per-row button. The button's label and command depend on the target's kind. The
 * constructor builds those buttons and lays out the soft keys. paint and drawMember draw the rows
 * offset by the scroll bar, and release turns pointer taps into row selection or an action menu.
 * tick refreshes every target and keeps the side indicator in step with the scroll position, and
 * setValueById updates a row's value from outside.
 */
package game16;

public final class ItemListPanel3 extends ListDialog
{
    public static ItemListPanel3 instance;
    /**
     * Holds one button per member, in the same order as members, so a row index picks its button.
     */
    private ItemList itemViews;
    /**
     * Holds the box width of the first row button, which drawMember uses to make room for that
     * button when centering the target.
     */
    private int firstItemId;
    private ProgressBar scrollIndicator;
    /**
     * Width of the drawn target, used for centering and for the clip of the selected row.
     */
    private int nameWidth;

    public ItemListPanel3(final ItemList members) {
        super((byte)0, members, UiText.ListTitle, 200, 180);
        this.itemViews = new ItemList();
        this.firstItemId = 0;
        this.scrollIndicator = new ProgressBar();
        this.nameWidth = 93;
        // Without pointer input, the dialog is capped at 160 pixels wide and re-centered on the
        // screen.
        if (!GameCanvas2.hasPointerEvents) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.x = GameCanvas.centerX - this.width / 2;
        }
        this.dragY = 35;
        this.gap = 53;
        // The list area starts dragY below the top and keeps 10 pixels free at the bottom.
        this.listHeight = this.height - this.dragY - 10;
        this.buttons.clear();
        if (!GameCanvas2.hasPointerEvents) {
            this.buttons.add(this.confirmButton);
        }
        if (GameCanvas2.hasPointerEvents) {
            // On pointer devices the primary button sits near the top-right corner of the title
            // strip instead of joining the soft-key list.
            this.primaryButton.configure(this.x + 20 + this.width - 36, this.y + 16 + 8, MenuPanel.fontNormal, "");
        }
        else {
            this.buttons.add(this.primaryButton);
        }
        this.actionButton.code = 7;
        this.actionButton.extra = -1;
        for (int i = 0; i < this.members.size(); ++i) {
            Widget widget;
            final ChatEntry entry;
            // Kind 0 gets a view button with command 7, kind 1 a highlighted receive button with
            // command 8, and any other kind a tinted item button with command 9. The row index is
            // passed as the button's argument.
            if ((entry = (ChatEntry)this.members.get(i)).target.kind == 0) {
                widget = new Widget(UiText.ViewButton, 7, i, this);
            }
            else if (entry.target.kind == 1) {
                widget = new Widget(UiText.ReceiveButton, 8, i, this);
                widget.setHighlightMode();
            }
            else {
                widget = new Widget(UiText.ItemButton, 9, i, this);
                widget.setTintedMode();
            }
            widget.configure(this.x + 150, this.y + this.dragY + this.gap * i + 28 + 11, Draw.buttonSprite, widget.text);
            this.itemViews.add(widget);
            // Only the first non-zero box width is kept, so every row shares one offset.
            if (this.firstItemId == 0) {
                this.firstItemId = widget.boxWidth;
            }
        }
        this.onListChanged(this.buttons);
        // The indicator sits at the right edge, shifted by rowPadding, and spans the list height
        // less that padding.
        this.scrollIndicator.setBounds(this.x + this.width - 20 + this.rowPadding, this.y + this.dragY - 1, this.listHeight - this.rowPadding);
    }
    
    @Override
    public final void onCommand(final int n, final int n2) {
        switch (n) {
            // A receive tap selects its row and sends that member's itemId, narrowed to short,
            // before the base dialog handles the command.
            case 8: {
                this.selectedRow = n2;
                final ChatEntry selectedMember = (ChatEntry)this.members.get(this.selectedRow);
                PacketSender.getInstance().sendAccumulateCost((short)selectedMember.target.itemId);
                break;
            }
        }
        super.onCommand(n, n2);
    }
    
    @Override
    public final void onSelect() {
        // With no members there is nothing to select, so no menu is shown.
        if (this.members.size() == 0) {
            return;
        }
        this.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
        if (this.selectedMember != null) {
            final ItemList list = new ItemList();
            list.add(this.actionButton);
            GameCanvas2.tooltip.show(list, 2, UiText.InfoButton);
        }
    }
    
    @Override
    public final void onConfirm() {
        final ItemList list = new ItemList();
        // The menu opens even when the list is empty. On pointer devices the row button is left
        // out, because it is drawn inside the row already.
        final String menuButton = UiText.MenuButton;
        if (this.members.size() > 0) {
            this.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
            if (this.selectedMember != null && !GameCanvas2.hasPointerEvents) {
                list.add((Widget)this.itemViews.get(this.selectedRow));
            }
        }
        GameCanvas2.tooltip.show(list, 2, menuButton);
    }
    
    @Override
    public final void paint(final Painter painter) {
        if (this.label != null) {
            this.label.drawDefault(painter);
        }
        // Nothing but the label is drawn while the world map is the main screen.
        if (GameCanvas2.mainScreen == GameCanvas2.worldMap) {
            return;
        }
        GameCanvas2.setClipToScreen(painter);
        this.drawTitle(painter);
        this.primaryButton.draw(painter, this.primaryButton.posX, this.primaryButton.posY);
        final int n = this.x + 20;
        int n2 = this.y + this.dragY;
        this.drawScrolled(painter);
        // While the portrait is shown, a looping animation replaces the rows. It advances one
        // frame every 6 ticks.
        if (!this.showingPortrait) {
            if (this.selectedRow >= 0) {
                this.drawRowBackground(painter, n, n2 - 1, this.width - 40);
            }
            for (int i = 0; i < this.members.size(); ++i) {
                // only rows that fall inside the visible list area are drawn
                if (n2 - this.scrollBar.target + this.gap >= this.dragY + this.y && n2 - this.scrollBar.target - this.gap <= this.dragY + this.listHeight + this.y) {
                    this.drawMember(painter, (ChatEntry)this.members.get(i), n, n2, i, this.width - 40);
                }
                n2 += this.gap;
            }
        }
        else {
            Dialog.animation.drawFrame(GameCanvas2.frameCounter / 6 % Dialog.animation.frameCount, this.x + this.width / 2, n2 + this.gap, 0, 3, painter);
        }
        GameCanvas2.setClipToScreen(painter);
        if (this.scrollBar.maxValue > 0) {
            this.scrollIndicator.draw(painter);
        }
        if (this.buttons != null) {
            for (int j = 0; j < this.buttons.size(); ++j) {
                final Widget widget;
                (widget = (Widget)this.buttons.get(j)).draw(painter, widget.posX, widget.posY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.draw(painter, this.rightButton.posX, this.rightButton.posY);
        }
    }
    
    public final void drawMember(final Painter painter, final ChatEntry chatEntry, final int n, int n2, final int n3, final int n4) {
        if (chatEntry == null) {
            return;
        }
        // Each row is a 59-pixel block with a 22-pixel header strip at its top.
        painter.setColor(-2573687);
        painter.fillRect(n, n2, n4, 59);
        painter.setColor(-5271191);
        painter.fillRect(n + 2, n2 + 2, n4 - 4, 22);
        final StringBuffer sb = new StringBuffer();
        sb.append(UiText.ExtolLabel);
        sb.append(" :");
        Draw.drawText(painter, sb.toString(), this.x + this.width / 2 - 2, n2 + 2, 1, 1, 7);
        Fonts.smallFont.drawText(painter, new StringBuffer().append(GameScreen2.formatNumber(chatEntry.target.value)).append("K").toString(), this.x + this.width / 2 + 2, n2 + 2, 0);
        // The rank line sits 11 pixels below the header text.
        n2 += 11;
        final StringBuffer sb2 = new StringBuffer();
        sb2.append(UiText.RankLabel);
        sb2.append(" ");
        sb2.append(GameScreen2.formatNumber(chatEntry.target.itemId));
        sb2.append("K ");
        sb2.append(UiText.ExtolLabel);
        Draw.drawText(painter, sb2.toString(), n + n4 / 2, n2 + 2, 2, (byte)5);
        if (GameCanvas2.hasPointerEvents) {
            ((Widget)this.itemViews.get(n3)).draw(painter);
        }
        int n5;
        if (GameCanvas2.hasPointerEvents) {
            // Centers the target in the space left beside the row button. Without a pointer and at
            // the 160-pixel cap, n4 is 120, so the offset is (120-93)/2=13.
            n5 = (n4 - this.nameWidth - this.firstItemId - 5) / 2;
        }
        else {
            n5 = (n4 - this.nameWidth) / 2;
        }
        // A row too narrow for the target pins it to the left edge instead of a negative offset.
        if (n5 < 0) {
            n5 = 0;
        }
        // The selected row is drawn hovered and clipped only while its target lies fully inside
        // the list area. The target spans 16 to 45 pixels below the rank line.
        if (this.selectedRow == n3 && n2 - this.scrollBar.target + 16 > this.y + this.dragY && n2 - this.scrollBar.target + 16 + 29 < this.y + this.dragY + this.listHeight - this.rowPadding) {
            painter.setClip(n + n5, n2, this.nameWidth + 1, this.gap);
            chatEntry.target.hovered = true;
            chatEntry.target.draw(painter, n + n5, n2 + 2 + 14);
            this.drawScrolled(painter);
            return;
        }
        // Rows that are not selected, or are scrolled partly out, clear the hover flag set on an
        // earlier frame.
        chatEntry.target.hovered = false;
        chatEntry.target.draw(painter, n + n5, n2 + 2 + 14);
    }
    
    public final void drawRowBackground(final Painter painter, final int n, final int n2, final int n3) {
        painter.setColor(-4840926);
        // The outline is 60 pixels tall, one more than the row block, and is offset by
        // selectedRow*gap from the list's unscrolled top.
        painter.drawRect(n - 1, n2 + this.selectedRow * this.gap, n3 + 1, 60);
    }
    
    public final void drawTitle(final Painter painter) {
        Draw.drawFrame(painter, this.x, this.y, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + 20, this.y + 16, this.width - 40, 16);
        Draw.drawText(painter, this.caption, this.x + this.width / 2, this.y + 18, 2, 6, 5);
    }
    
    @Override
    public final void tick() {
        super.tick();
        for (int i = 0; i < this.members.size(); ++i) {
            ((ChatEntry)this.members.get(i)).target.refresh();
        }
        this.scrollIndicator.setProgress(this.scrollBar.target, this.scrollBar.maxValue);
    }
    
    @Override
    public final void release() {
        this.scrollBar.updateTick();
        if (GameCanvas2.hasPointerEvents) {
            if (this.leftButton != null) {
                if (this.leftButton.isPositioned()) {
                    this.leftButton.handleInput();
                }
                else if (GameCanvas2.isPointerClicked(0, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.handleInput();
                }
                else if (GameCanvas2.isPointerClicked(GameCanvas.screenWidth - (GameCanvas2.itemHeight << 1), GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.centerButton != null) {
                if (this.centerButton.isPositioned()) {
                    this.centerButton.handleInput();
                }
                else if (GameCanvas2.isPointerClicked(GameCanvas.centerX - GameCanvas2.itemHeight, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
                    this.centerButton.activate();
                }
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).handleInput();
            }
        }
        for (int j = 0; j < this.itemViews.size(); ++j) {
            ((Widget)this.itemViews.get(j)).handleHover(this.x + 150, this.y + this.dragY + this.gap * j + 28 - this.scrollBar.target);
        }
        // a tap on an unselected row selects it; a tap on the selected row opens its actions
        if (GameCanvas2.pointerClicked && this.members.size() > 0 && GameCanvas2.isPointerInside(this.x, this.y + this.dragY, this.width, this.listHeight)) {
            // The click is consumed so the base dialog does not handle the same tap.
            GameCanvas2.pointerClicked = false;
            final int n;
            // The row index is the tap's offset into the scrolled list divided by gap. With gap
            // 53, a tap 60 pixels below the list top at scroll 50 gives 110/53, which is row 2.
            if ((n = (GameCanvas2.pointerY - (this.y + this.dragY) + this.scrollBar.target) / this.gap) >= 0 && n < this.members.size()) {
                if (this.selectedRow != n) {
                    this.selectedRow = n;
                    return;
                }
                this.onSelect();
            }
        }
    }
    
    @Override
    public final void layoutScrollBar() {
        // The scroll range is the total row height less the visible height plus 2. Four rows at
        // gap 53 with a 135-pixel list give 212-135+2=79. Fewer rows than fit give a value at or
        // below zero, and the indicator is drawn only while maxValue is positive.
        final int n = this.members.size() * this.gap - this.listHeight + 2;
        this.scrollBar = new Slider(this.x + 20, this.y + GameCanvas2.headerHeight, this.width - 40, this.listHeight, n, true);
        // Starts the scroll so that the bottom of the selected row sits at mid-list.
        this.scrollBar.setValue((this.selectedRow + 1) * this.gap - this.listHeight / 2);
    }
    
    public final void setValueById(final short n, final int value) {
        for (int i = 0; i < this.members.size(); ++i) {
            final ChatEntry entry;
            // Only the first member with a matching itemId is updated. An id with no match changes
            // nothing.
            if ((entry = (ChatEntry)this.members.get(i)).target.itemId == n) {
                entry.target.value = value;
                return;
            }
        }
    }
    
    static {
        Static.regClass(121);
        clInit();
    }
    
    public static void noOp() {
    }
    
    public static void clInit() {
        Loader.addValue(66);
        noOp();
    }
    
    public static void clearInstance() {
        ItemListPanel3.instance = null;
    }
}
