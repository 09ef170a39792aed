/*
 * Shows the bid history of one auction item. The item is passed in as a Contact, and its history
 * supplies a total and a list of Sign rows. The constructor sizes the panel from
 * ListPanel.instance, builds a single close button, sets up a DragScroller for the list and
 * pre-wraps each row's text. Each frame, reset advances the scroll momentum and syncs the scroll
 * bar, activateSlot and updateSlots handle keys and pointer input, and drawPanel paints the
 * previous panel first and then this one on top.
 */
package game19;

public final class AuctionItemScreen extends ButtonLayout {
    private DragScroller listScroll;
    private Contact item;
    private MenuItem closeButton;
    private ObjectList widgets = new ObjectList();
    private int selectedIndex;
    private int scrollRow = 0;
    private int listHeight;
    private int indent;
    /**
     * Shown only when listScroll.maxPosition is positive, meaning the rows overflow the list box.
     */
    private ProgressBar scrollBar = new ProgressBar();

    public static void resetStatics() {
    }

    /**
     * Runs from the static initializer below, so the Loader registration happens once when the
     * class loads.
     */
    public static void cinitclone() {
        Loader.addValue(73);
        resetStatics();
    }

    public AuctionItemScreen(byte b, Contact contact) {
        super(b);
        this.item = contact;
        // Panels wider than 180 are narrowed by 20; for example, a width of 240 becomes 220, and
        // originX becomes centerX - 110.
        if (ListPanel.instance.width > 180) {
            this.width = ListPanel.instance.width - 20;
        } else {
            this.width = ListPanel.instance.width;
        }
        this.height = ListPanel.instance.height;
        this.originX = MainCanvas.centerX - (this.width / 2);
        this.originY = MainCanvas.centerY - (this.height / 2);
        this.selectedIndex = 0;
        this.scrollRow = 0;
        this.spacing = 29;
        this.indent = 5;
        // The list box is what remains after 80 pixels of header and footer and the height of one
        // button row.
        this.listHeight = (this.height - 80) - MenuItem.defaultHeight;
        // The action id -1 is the one onRelease treats as closing this screen.
        this.closeButton = new MenuItem(GameStrings.closeLabel, -1, this);
        this.widgets.clear();
        this.widgets.add(this.closeButton);
        layoutButtonsAt(0, this.widgets);
        // Scroll range is content height minus visible height, plus an indent on each side. For
        // example, 5 rows × 29 = 145 with listHeight 100 gives h = 45 and a range of 55; a
        // negative range means everything fits.
        int h = (this.item.history.count * this.spacing) - this.listHeight;
        this.listScroll = new DragScroller(this.originX + 10, this.originY + 68, (this.width - 20) - this.indent, this.listHeight, (this.indent << 1) + h, true);
        this.scrollBar.setBounds((this.originX + this.width) - 10, this.originY + 69, this.listHeight);
        for (int i = 0; i < this.item.history.signs.size(); i++) {
            Sign sign = (Sign) this.item.history.signs.get(i);
            // Each row is "quantity baseName", wrapped to width - 70 so the text stays inside the
            // bordered list.
            sign.lines = Fonts.fontWrap.wrapText(new StringBuffer().append(sign.quantity).append(" ").append(sign.baseName).toString(), this.width - 70);
        }
    }

    public final void onRelease(int i, int i2) {
        switch (i) {
            case -1:
                ListPanel.instance.enterFrom(GameMain.hud);
                return;
            case 0:
                // The item key is cast to a byte, so only its low 8 bits are sent.
                PacketSender2.getInstance().sendItemRequest((byte) this.item.key);
                return;
            default:
                return;
        }
    }

    public final void drawPanel(ScreenGraphics g) {
        if (this.previous != null) {
            // The underlying panel is drawn first so this one overlays it.
            this.previous.drawPanel(g);
        }
        GameMain.drawBackground(g);
        int i = this.originX + 10;
        int i2 = this.originY + 38;
        UiRenderer.drawScrollPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 10, this.originY + 16, (this.width - 10) - 10, 16);
        UiRenderer.drawTextEdged(g, GameStrings.rewardColon, this.originX + (this.width / 2), this.originY + 18, 2, 6, 5);
        Fonts.FontRenderer.drawText(g, new StringBuffer().append(GameStrings.amountLabel).append(" ").append(PlayScreen.formatNumber(this.item.history.total)).append(" ").toString(), i, i2, 0);
        Fonts.FontRenderer.drawText(g, GameStrings.receivedColon, i, i2 + 14, 0);
        UiRenderer.drawBorderedBox(g, i, i2 + 30, (this.width - 20) - this.indent, this.listHeight, (byte) 0, 4);
        GameMain.drawBackground(g);
        // Clipping to the list box and shifting up by the scroll target makes the rows scroll
        // inside the box.
        g.setClip(this.originX + 10, this.originY + 68, (this.width - 20) - this.indent, this.listHeight);
        g.translate(0, -this.listScroll.target);
        drawItemLines(g, this.originX + 10, this.originY + 73);
        GameMain.drawBackground(g);
        GameMain.drawBackground(g);
        if (this.listScroll.maxPosition > 0) {
            this.scrollBar.draw(g);
        }
        if (this.widgets != null) {
            for (int i3 = 0; i3 < this.widgets.size(); i3++) {
                MenuItem menuItem = (MenuItem) this.widgets.get(i3);
                menuItem.drawAt(g, menuItem.posX, menuItem.posY);
            }
        }
    }

    private void drawItemLines(ScreenGraphics g, int i, int i2) {
        if (this.item != null) {
            int i3 = i2;
            // Loops over history.count rather than signs.size(), so count must not exceed the
            // number of signs.
            for (int i4 = 0; i4 < this.item.history.count; i4++) {
                ((Sign) this.item.history.signs.get(i4)).drawText(g, i + this.indent, i3);
                i3 += this.spacing;
            }
        }
    }

    public final void reset() {
        if (this.previous != null) {
            this.previous.reset();
        }
        super.reset();
        // Momentum is applied before the bar reads target, so the bar shows this frame's position.
        this.listScroll.applyMomentum();
        this.scrollBar.setProgress(this.listScroll.target, this.listScroll.maxPosition);
    }

    public final void activateSlot() {
        if (this.widgets != null) {
            int size = this.widgets.size();
            if (GameMain.usesVirtualKeys() && size > 0) {
                int i = this.selectedIndex;
                if (GameMain.isActionDown(0)) {
                    this.selectedIndex--;
                    GameMain.clearAction(0);
                } else if (GameMain.isActionDown(2)) {
                    this.selectedIndex++;
                    GameMain.clearAction(2);
                }
                // Keeps the selection within 0..size-1 after the up or down step.
                this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, size - 1, false);
                if (i != this.selectedIndex && GameMain.usesVirtualKeys()) {
                    for (int i2 = 0; i2 < size; i2++) {
                        MenuItem menuItem = (MenuItem) this.widgets.get(i2);
                        if (i2 == this.selectedIndex) {
                            menuItem.hovered = true;
                        } else {
                            menuItem.hovered = false;
                        }
                    }
                }
            }
        }
        boolean scrolled = false;
        if (GameMain.isActionDown(1)) {
            this.scrollRow--;
            GameMain.clearAction(1);
            scrolled = true;
        } else if (GameMain.isActionDown(3)) {
            this.scrollRow++;
            GameMain.clearAction(3);
            scrolled = true;
        }
        if (scrolled) {
            this.scrollRow = UiRenderer.clampIndex(this.scrollRow, this.item.history.count - 1, false);
            // Centres the chosen row in the list. For example, row 2 with spacing 29 and
            // listHeight 100 gives 87 - 50 = 37.
            this.listScroll.setPosition(((this.scrollRow + 1) * this.spacing) - (this.listHeight / 2));
        }
        if (GameMain.keyPressed[5]) {
            // The key is cleared before activating so one press triggers one action.
            GameMain.clearKey(5);
            if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
                ((MenuItem) this.widgets.get(this.selectedIndex)).activate();
            }
        }
        updateInput();
    }

    public final void updateSlots() {
        super.updateSlots();
        this.listScroll.updateY();
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); i++) {
                ((MenuItem) this.widgets.get(i)).updateInput();
            }
        }
    }

    public static void clears() {
    }

    static {
        // Class registration comes before cinitclone, which runs the static setup.
        Static.regClass(123);
        cinitclone();
    }
}
