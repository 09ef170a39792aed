/*
 * A scrolling list of cards built on ListPanel. Each entry's details object draws its card, and
 * each row owns an action button whose id comes from details.handler: view (7), get (8) or claimed
 * (9). The constructor sizes the panel, builds the row buttons into widgets2 and places a separate
 * side bar. update refreshes the details and mirrors the scroll into the side bar; updateHover
 * moves the row buttons with the scroll and turns taps into selection; drawWidgets paints the
 * header, cards and buttons. onRelease opens a CargoPanel for view and sends the entry key for get
 * and claimed, and markSelected switches a row's button to claimed.
 */
package unnamed;

public final class SlotListPanel extends ListPanel {
    public static SlotListPanel instance;
    /**
     * Number shown in the header after textExtol, taken from the constructor's kind argument.
     */
    private int kind23;
    /**
     * One button per entry, in the same order as items, so a row index addresses both lists.
     */
    private ObjectList widgets2;
    /**
     * Holds the boxWidth of the first row button with a non-zero width. drawItem subtracts it when
     * centring the details on pointer devices.
     */
    private int firstWidgetY;
    private HpBar scrollBar37;
    /**
     * Width that details.draw fills, used to centre the details in the card.
     */
    private int labelWidth;

    static {
        Static.regClass(118);
        SlotListPanel.initClassData();
    }

    public SlotListPanel(final ObjectList entries, final int kind) {
        super((byte)0, entries, TextResources.titleCardAchievement, 200, 180);
        this.kind23 = 0;
        this.widgets2 = new ObjectList();
        this.firstWidgetY = 0;
        this.scrollBar37 = new HpBar();
        this.labelWidth = 93;
        this.kind23 = kind;
        // Without pointer events the panel is at most 160 pixels wide and is recentred on the
        // screen.
        if (!MainCanvas.hasPointerEvents) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.originX = GameLoop.centerX - this.width / 2;
        }
        // Rows start 55 pixels below originY and are 53 apart. The list area is the height minus
        // those 55 pixels and a 10 pixel bottom margin.
        this.rowOffset = 55;
        this.gap = 53;
        this.listHeight = this.height - this.rowOffset - 10;
        this.widgets.clear();
        if (!MainCanvas.hasPointerEvents) {
            this.widgets.add(super.okButton);
        }
        if (MainCanvas.hasPointerEvents) {
            super.closeButton.configure(this.originX + 20 + this.width - 36, this.originY + 16 + 8, MenuPanel.imageSetA, "");
        }
        else {
            this.widgets.add(super.closeButton);
        }
        // The shared select action reuses id 7 with argument -1, which onRelease reads as "keep
        // the current selection".
        super.selectButton.actionId = 7;
        super.selectButton.actionArg = -1;
        for (int i = 0; i < super.items.size(); ++i) {
            final MessageEntry item = (MessageEntry)super.items.get(i);
            Widget button;
            // Handler 0 gives a view button, 1 a get button, and any other value a claimed button.
            // The row index is the action argument.
            if (item.details.handler == 0) {
                button = new Widget(TextResources.textView, 7, i, this);
            }
            else if (item.details.handler == 1) {
                button = new Widget(TextResources.textGet, 8, i, this);
                button.useRightStyle();
            }
            else {
                button = new Widget(TextResources.textClaimed, 9, i, this);
                button.useCenterStyle();
            }
            // Placed at the unscrolled row position; updateHover moves it with the scroll
            // afterwards.
            button.configure(this.originX + 150, this.originY + this.rowOffset + this.gap * i + 28, InterfaceRenderer.glyphSet117, button.label);
            this.widgets2.add(button);
            if (this.firstWidgetY == 0) {
                this.firstWidgetY = button.boxWidth;
            }
        }
        this.layoutButtons(this.widgets);
        // The side bar sits at the right edge from the list top and only mirrors scrollBar, set in
        // update.
        this.scrollBar37.setBounds(this.originX + this.width - 20 + super.rowPadding, this.originY + this.rowOffset - 1, this.listHeight - super.rowPadding);
    }
    
    /**
     * index must be a valid row. The button keeps its row index as argument and now sends action
     * 9.
     */
    public final void markSelected(final byte index) {
        final Widget btn = (Widget)this.widgets2.get(index);
        btn.label = TextResources.textClaimed;
        btn.actionId = 9;
        btn.useCenterStyle();
    }

    @Override
    public final void onRelease(final int actionId, final int actionArg) {
        switch (actionId) {
            case 7: {
                // A row button passes its index; the select action passes -1, which keeps the
                // current selection.
                if (actionArg != -1) {
                    super.selectedIndex = actionArg;
                }
                final MessageEntry item = (MessageEntry)super.items.get(super.selectedIndex);
                new CargoPanel(super.kind, item).activateFrom(MainCanvas.chatPanel);
                break;
            }
            case 8: {
                super.selectedIndex = actionArg;
                final MessageEntry item = (MessageEntry)super.items.get(super.selectedIndex);
                // Cases 8 and 9 both send the entry key, cast to a byte. ListPanel.onRelease still
                // runs after every case.
                MessageSender.getInstance().sendActionOne((byte)item.key);
                break;
            }
            case 9: {
                super.selectedIndex = actionArg;
                final MessageEntry item = (MessageEntry)super.items.get(super.selectedIndex);
                MessageSender.getInstance().sendActionOne((byte)item.key);
                break;
            }
        }
        super.onRelease(actionId, actionArg);
    }
    
    @Override
    public final void onSelect() {
        if (super.items.size() == 0) {
            return;
        }
        super.selectedItem = (MessageEntry)super.items.get(super.selectedIndex);
        if (super.selectedItem != null) {
            final ObjectList actions = new ObjectList();
            // The tap menu holds only the shared select action, which maps to view for the current
            // row.
            actions.add(super.selectButton);
            MainCanvas.partyMenu.openMenu(actions, 2, TextResources.textInfo);
        }
    }
    
    @Override
    public final void onMenu() {
        final ObjectList actions = new ObjectList();
        String title = TextResources.textMenu;
        if (super.items.size() > 0) {
            super.selectedItem = (MessageEntry)super.items.get(super.selectedIndex);
            // Without pointer events the menu holds the row's own button. With pointer events it
            // opens empty under the generic title.
            if (super.selectedItem != null && !MainCanvas.hasPointerEvents) {
                final Widget button = (Widget)this.widgets2.get(super.selectedIndex);
                actions.add(button);
            }
        }
        MainCanvas.partyMenu.openMenu(actions, 2, title);
    }
    
    @Override
    public final void drawWidgets(final Painter g) {
        if (super.label != null) {
            super.label.draw(g);
        }
        // While the register screen is the main screen, only the label is drawn.
        if (MainCanvas.mainScreen == MainCanvas.registerScreen) {
            return;
        }
        MainCanvas.translateView(g);
        this.drawHeader(g);
        super.closeButton.draw(g, super.closeButton.x, super.closeButton.y);
        final int x = this.originX + 20;
        int y = this.originY + this.rowOffset;
        this.drawCursor(g);
        if (!super.showingPreview) {
            if (super.selectedIndex >= 0) {
                this.drawSelection(g, x, y - 1, this.width - 40);
            }
            for (int i = 0; i < super.items.size(); ++i) {
                // A row is drawn when it lies in the visible list after scrolling, with one gap of
                // margin on each side. Rows outside are skipped, but y still advances.
                if (y - super.scrollBar.displayValue + this.gap >= this.rowOffset + this.originY && y - super.scrollBar.displayValue - this.gap <= this.rowOffset + this.listHeight + this.originY) {
                    this.drawItem(g, (MessageEntry)super.items.get(i), x, y, i, this.width - 40);
                }
                y += this.gap;
            }
        }
        else {
            // In preview mode a spinner replaces the rows; its frame advances every 6 frames.
            PopupWindow.spinner.draw(MainCanvas.frameCounter / 6 % PopupWindow.spinner.frameCount, this.originX + this.width / 2, y + this.gap, 0, 3, g);
        }
        MainCanvas.translateView(g);
        // The side bar only appears while the scroller's maxValue is positive.
        if (super.scrollBar.maxValue > 0) {
            this.scrollBar37.draw(g);
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Widget btn = (Widget)this.widgets.get(i);
                btn.draw(g, btn.x, btn.y);
            }
        }
        if (super.rightButton != null) {
            super.rightButton.draw(g, super.rightButton.x, super.rightButton.y);
        }
    }
    
    @Override
    public final void drawItem(final Painter g, final MessageEntry item, final int x, final int y, final int index, final int w) {
        if (item == null) {
            return;
        }
        // A card is 48 pixels high, with an 11 pixel title strip showing textAccumCard, the
        // formatted details.lines and textExtol.
        g.setColor(-2573687);
        g.fillRect(x, y, w, 48);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, w - 4, 11);
        final String stageText = new StringBuffer(String.valueOf(TextResources.textAccumCard)).append(" ").append(GameScreen.formatNumber(item.details.lines)).append(" ").append(TextResources.textExtol).toString();
        InterfaceRenderer.drawTextStyled(g, stageText, x + w / 2, y + 2, 2, (byte)5);
        // Row buttons are drawn in the card only on pointer devices; otherwise they are reached
        // through onMenu.
        if (MainCanvas.hasPointerEvents) {
            final Widget btn = (Widget)this.widgets2.get(index);
            btn.drawAnimated(g);
        }
        int offset;
        if (MainCanvas.hasPointerEvents) {
            // The details are centred in the space left after the button and a 5 pixel gap. For
            // example, w 160, labelWidth 93 and a 40 wide button give (160-93-40-5)/2 = 11, and
            // without pointer w 120 gives (120-93)/2 = 13. Negative results clamp to 0.
            offset = (w - this.labelWidth - this.firstWidgetY - 5) / 2;
        }
        else {
            offset = (w - this.labelWidth) / 2;
        }
        if (offset < 0) {
            offset = 0;
        }
        // The selected card counts as hovered only when its detail area, 16 to 45 pixels below the
        // row top after scrolling, lies wholly inside the list. Drawing is then clipped to the
        // detail width and one gap.
        if (super.selectedIndex == index && y - super.scrollBar.displayValue + 16 > this.originY + this.rowOffset && y - super.scrollBar.displayValue + 16 + 29 < this.originY + this.rowOffset + this.listHeight - super.rowPadding) {
            g.setClip(x + offset, y, this.labelWidth + 1, this.gap);
            item.details.hovered = true;
            item.details.draw(g, x + offset, y + 2 + 14);
            this.drawCursor(g);
        }
        else {
            // Other cards, and a selected card that is partly hidden, draw unhovered.
            item.details.hovered = false;
            item.details.draw(g, x + offset, y + 2 + 14);
        }
    }
    
    @Override
    public final void drawSelection(final Painter g, final int x, final int y, final int w) {
        // One pixel outline around the selected row's 48 pixel card.
        g.setColor(-4840926);
        g.drawRect(x - 1, y + super.selectedIndex * this.gap, w + 1, 49);
    }
    
    @Override
    public final void drawHeader(final Painter g) {
        // The header shows the title in a rounded strip and then textExtol with kind23.
        InterfaceRenderer.drawScrollBar(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
        InterfaceRenderer.drawOutlinedText(g, super.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        InterfaceRenderer.drawOutlinedText(g, String.valueOf(TextResources.textExtol) + " :", this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
        Fonts.font.draw(g, GameScreen.formatNumber(this.kind23), this.originX + this.width / 2 + 2, this.originY + 38, 0);
    }

    public final void update() {
        super.update();
        // Every entry's details are reset to defaults on each update. Then the side bar takes the
        // scroller's current and maximum values.
        for (int i = 0; i < super.items.size(); ++i) {
            final MessageEntry item = (MessageEntry)super.items.get(i);
            item.details.setDefaults();
        }
        this.scrollBar37.setValue(super.scrollBar.displayValue, super.scrollBar.maxValue);
    }
    
    @Override
    public final void updateHover() {
        super.scrollBar.update();
        if (MainCanvas.hasPointerEvents) {
            // A visible soft button updates normally. A hidden one is activated by a tap in its
            // bottom screen zone, which is two items wide and ten pixels taller than the top bar:
            // left corner, right corner or centre.
            if (super.leftButton != null) {
                if (super.leftButton.isVisible()) {
                    super.leftButton.update();
                }
                else if (MainCanvas.isClickedIn(0, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    super.leftButton.activate();
                }
            }
            if (super.rightButton != null) {
                if (super.rightButton.isVisible()) {
                    super.rightButton.update();
                }
                else if (MainCanvas.isClickedIn(GameLoop.screenWidth - (MainCanvas.itemHeight << 1), GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    super.rightButton.activate();
                }
            }
            if (super.bottomButton != null) {
                if (super.bottomButton.isVisible()) {
                    super.bottomButton.update();
                }
                else if (MainCanvas.isClickedIn(GameLoop.centerX - MainCanvas.itemHeight, GameLoop.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.topBarHeight + 10)) {
                    super.bottomButton.activate();
                }
            }
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Widget btn = (Widget)this.widgets.get(i);
                btn.update();
            }
        }
        for (int i = 0; i < this.widgets2.size(); ++i) {
            // Row i's button follows the scroll at originY + 55 + 53*i + 28 minus the scroll
            // value.
            final int y = this.originY + this.rowOffset + this.gap * i + 28 - super.scrollBar.displayValue;
            final Widget btn2 = (Widget)this.widgets2.get(i);
            btn2.updateAt(this.originX + 150, y);
        }
        // A tap in the list is consumed and mapped to a row: 120 pixels below the list top with
        // scroll 30 gives (120+30)/53 = 2. A first tap selects the row, and a tap on the already
        // selected row calls onSelect. Taps past the last row are consumed and ignored.
        if (MainCanvas.pointerClicked && super.items.size() > 0 && MainCanvas.isPointerWithin(this.originX, this.originY + this.rowOffset, this.width, this.listHeight)) {
            MainCanvas.pointerClicked = false;
            final int index = (MainCanvas.pointerY - (this.originY + this.rowOffset) + super.scrollBar.displayValue) / this.gap;
            if (index >= 0 && index < super.items.size()) {
                if (super.selectedIndex != index) {
                    super.selectedIndex = index;
                }
                else {
                    this.onSelect();
                }
            }
        }
    }
    
    @Override
    public final void layoutList() {
        // The maximum scroll is the rows' total height beyond the list plus 2: with 5 rows and
        // listHeight 115 that is 265-115+2 = 152, and with 2 rows it is negative. The start value
        // puts the selected row's bottom mid-list; for example, index 2 gives 159-57 = 102.
        final int maxScroll = super.items.size() * this.gap - this.listHeight + 2;
        super.scrollBar = new Scroller(this.originX + 20, this.originY + MainCanvas.topBarHeight, this.width - 40, this.listHeight, maxScroll, true);
        super.scrollBar.setValue((super.selectedIndex + 1) * this.gap - this.listHeight / 2);
    }

    public static void initStatics() {
    }
    
    public static void initClassData() {
        Loader.addValue(114);
        initStatics();
    }

    /**
     * Only clears the static field; the constructor never assigns it.
     */
    public static void clearStatics() {
        SlotListPanel.instance = null;
    }
}
