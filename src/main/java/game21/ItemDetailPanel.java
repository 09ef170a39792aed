/*
 * Shows a detail dialog for one auction entry: a title, a spend line with its formatted index, a
 * received caption and a clipped, scrollable box of the entry's items as wrapped "count name"
 * labels, plus one close button. Its size comes from ItemListPanel4.instance, which must exist
 * before construction. The constructor wraps every label and sizes the scroll range from the row
 * count. handleKeyPress moves button focus and scrolls row by row, tick applies scroll velocity
 * and updates the indicator, and closing returns ItemListPanel4.instance to the current game
 * state.
 */
package game21;

public final class ItemDetailPanel extends ButtonGroupPanel {
    /**
     * Drawn only when the content is taller than the list box.
     */
    private HealthBar scrollIndicator = new HealthBar();
    private SliderState scrollBar;
    private SocialEntry auctionItem;
    private Widget closeButton;
    private ObjectList rowButtons = new ObjectList();
    private int selectedIndex;
    /**
     * Row index that key scrolling keeps centered in the list box.
     */
    private int scrollOffset = 0;
    private int listHeight;
    private int indent;

    public ItemDetailPanel(final byte kind, final SocialEntry entry) {
        super(kind);
        this.auctionItem = entry;
        // Parents wider than 180 give a dialog 20 pixels narrower, so 250 becomes 230; narrower
        // parents are matched exactly.
        if (ItemListPanel4.instance.width > 180) {
            this.width = ItemListPanel4.instance.width - 20;
        }
        else {
            this.width = ItemListPanel4.instance.width;
        }
        this.height = ItemListPanel4.instance.height;
        this.originX = GameCanvas.centerX - this.width / 2;
        this.originY = GameCanvas.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.padding = 29;
        this.indent = 5;
        // The list box takes what is left after the title and text lines above and the button row
        // below.
        this.listHeight = this.height - 80 - Widget.defaultBoxHeight;
        this.closeButton = new Widget(TextResources.CloseLabel, -1, this);
        this.rowButtons.clear();
        // The close button, action -1, is the only button, so keypad focus has just one target.
        this.rowButtons.add(this.closeButton);
        this.layoutButtons(0, this.rowButtons);
        // The scroll range is the rows' total height minus the box height plus both indents: 8
        // rows with listHeight 100 give 8 * 29 - 100 + 10 = 142.
        final int total = entry.icon.position * this.padding - this.listHeight + (this.indent << 1);
        this.scrollBar = new SliderState(this.originX + 10, this.originY + 68, this.width - 20 - this.indent, this.listHeight, total, true);
        this.scrollIndicator.setBounds(this.originX + this.width - 10, this.originY + 69, this.listHeight);
        for (int i = 0; i < entry.icon.rarity.size(); ++i) {
            final MultiLineLabel label = (MultiLineLabel)entry.icon.rarity.get(i);
            // Each label is read both as a MultiLineLabel and as an Item, and its wrapped lines
            // are kept for paintRows.
            final Item item = (Item)label;
            label.labels = Fonts.wrapper.wrap(new StringBuffer().append(item.count).append(" ").append(item.name).toString(), this.width - 70);
        }
    }

    public final void onRelease(int action, final int index) {
        switch (action) {
            case -1: {
                // Closing hands control back to the parent list in the current game state.
                ItemListPanel4.instance.setState(MainCanvas.gameState);
                return;
            }
            case 0: {
                MessageSender.getInstance().sendByteOneAlt((byte)this.auctionItem.uid);
                break;
            }
        }
    }

    public final void paint(final Painter painter) {
        if (this.previous != null) {
            this.previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        final int x = this.originX + 10;
        final int y = this.originY + 38;
        PanelRenderer.drawPaperPanel(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        PanelRenderer.drawOutlinedText(painter, TextResources.ItemDetailTitle, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        Fonts.FontRenderer.draw(painter, new StringBuffer().append(TextResources.RubySpendLabel).append(" ").append(MainGameScreen.formatName(this.auctionItem.icon.index)).append(" ").toString(), x, y, 0);
        Fonts.FontRenderer.draw(painter, TextResources.ReceivedPrefix, x, y + 14, 0);
        PanelRenderer.drawThemedBox(painter, x, y + 30, this.width - 20 - this.indent, this.listHeight, (byte)0, 4);
        MainCanvas.resetClip(painter);
        // Clipping to the list box and translating by the scroll target make the rows scroll
        // inside the box; they start 5 pixels below its top edge.
        painter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.indent, this.listHeight);
        painter.translate(0, -this.scrollBar.target);
        this.paintRows(painter, x, y + 35);
        MainCanvas.resetClip(painter);
        MainCanvas.resetClip(painter);
        if (this.scrollBar.maxPosition > 0) {
            this.scrollIndicator.draw(painter);
        }
        if (this.rowButtons != null) {
            for (int i = 0; i < this.rowButtons.size(); ++i) {
                final Widget button;
                (button = (Widget)this.rowButtons.get(i)).draw(painter, button.posX, button.posY);
            }
            return;
        }
    }

    /**
     * Draws the first icon.position labels at a 29-pixel stride, indented 5 pixels.
     */
    private void paintRows(final Painter painter, final int x, int y) {
        if (this.auctionItem == null) {
            return;
        }
        for (int i = 0; i < this.auctionItem.icon.position; ++i) {
            ((MultiLineLabel)this.auctionItem.icon.rarity.get(i)).drawLabels(painter, x + this.indent, y);
            y += this.padding;
        }
    }

    public final void tick() {
        // The previous dialog ticks first, so it keeps updating under this one.
        if (this.previous != null) {
            this.previous.tick();
        }
        super.tick();
        this.scrollBar.applyVelocity();
        this.scrollIndicator.setRatio(this.scrollBar.target, this.scrollBar.maxPosition);
    }

    public final void handleKeyPress() {
        if (this.rowButtons != null) {
            final int size = this.rowButtons.size();
            if (MainCanvas.isVirtualKeysAllowed() && size > 0) {
                final int previousIndex = this.selectedIndex;
                // Groups 0 and 2 move focus among the buttons, clamped to the last index; clearing
                // the group makes one press move one step, and only the focused button is marked
                // hovered.
                if (MainCanvas.isGroupPressed(0)) {
                    --this.selectedIndex;
                    MainCanvas.clearGroup(0);
                }
                else if (MainCanvas.isGroupPressed(2)) {
                    ++this.selectedIndex;
                    MainCanvas.clearGroup(2);
                }
                this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, size - 1, false);
                if (previousIndex != this.selectedIndex && MainCanvas.isVirtualKeysAllowed()) {
                    for (int i = 0; i < size; ++i) {
                        final Widget button = (Widget)this.rowButtons.get(i);
                        button.hovered = i == this.selectedIndex;
                    }
                }
            }
        }
        boolean moved = false;
        // Groups 1 and 3 scroll by one row, clamped to the last row.
        if (MainCanvas.isGroupPressed(1)) {
            --this.scrollOffset;
            MainCanvas.clearGroup(1);
            moved = true;
        }
        else if (MainCanvas.isGroupPressed(3)) {
            ++this.scrollOffset;
            MainCanvas.clearGroup(3);
            moved = true;
        }
        if (moved) {
            this.scrollOffset = PanelRenderer.clamp(this.scrollOffset, this.auctionItem.icon.position - 1, false);
            // The position centers the chosen row: offset 3 with listHeight 100 gives 4 * 29 - 50
            // = 66.
            this.scrollBar.setPosition((this.scrollOffset + 1) * this.padding - this.listHeight / 2);
        }
        // Key 5 activates the focused button and is cleared so it fires once.
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (this.rowButtons != null && this.selectedIndex < this.rowButtons.size()) {
                ((Widget)this.rowButtons.get(this.selectedIndex)).activate();
            }
        }
        this.handleShortcut();
    }

    public final void handleHover() {
        super.handleHover();
        // Scroll input is sampled before the buttons take pointer input.
        this.scrollBar.sampleMain();
        if (this.rowButtons != null) {
            for (int i = 0; i < this.rowButtons.size(); ++i) {
                ((Widget)this.rowButtons.get(i)).updateInput();
            }
        }
    }

    public static void initStatics() {}

    /**
     * Loads this class's data, then runs its static setup.
     */
    public static void cinitclone() {
        Loader.loadData(73);
        initStatics();
    }

    public static void clears() {
    }

    static {
        // Class setup registers the class and then loads its data.
        Static.regClass(123);
        cinitclone();
    }
}
