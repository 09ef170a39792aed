/*
 * Shows a centered detail popup over the panel held in ItemListPanel3.instance, listing the
 * wrapped text rows of one ChatEntry's target below a header, inside a scrollable inset box with a
 * close button. The constructor sizes the popup from that panel, sets the ScrollPhysics range from
 * the row count, and wraps every row label once so that paint only draws the cached lines.
 * handleKeys moves button focus and a row cursor, and updateHover feeds pointer input to the
 * scroll bar and buttons. reset steps the scroll physics and syncs the side indicator, and paint
 * draws the panel below first and then this popup.
 */
package game15;

public final class AuctionDetailPanel extends CardLayoutPanel {
    private ScrollPhysics scrollBar;
    private ChatEntry item;
    private Widget closeButton;
    private ObjectList detailButtons = new ObjectList();
    private int selectedIndex;
    private int scrollOffset = 0;
    private int listHeight;
    private int padding8;
    private HpBar scrollIndicator;

    static {
        Static.regClass(123);
        loadStatics();
    }

    /**
     * The popup is 20 pixels narrower than the list panel when that panel is wider than 180, and
     * otherwise the same width; it always has the same height and is centered on GameScreen2's
     * center point.
     */
    public AuctionDetailPanel(byte kind, ChatEntry entry) {
        super(kind);
        this.scrollIndicator = new HpBar();
        this.item = entry;
        if (ItemListPanel3.instance.width > 180) {
            this.width = ItemListPanel3.instance.width - 20;
        } else {
            this.width = ItemListPanel3.instance.width;
        }

        this.height = ItemListPanel3.instance.height;
        this.originX = GameScreen2.centerX - this.width / 2;
        this.originY = GameScreen2.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        // padding is the 29-pixel row pitch used by drawItems, the scroll range and key scrolling;
        // padding8 is the 5-pixel inset between the box edge and the row text. listHeight leaves
        // 80 pixels plus one default widget height for the header and the button row.
        this.padding = 29;
        this.padding8 = 5;
        this.listHeight = this.height - 80 - Widget.defaultHeight;
        // Action code -1 is the code onRelease maps to closing the popup.
        this.closeButton = new Widget(GameStrings.closeLabel, -1, this);
        this.detailButtons.clear();
        this.detailButtons.add(this.closeButton);
        layoutCardsAt(0, this.detailButtons);
        // The scroll range is the total row height plus a 5-pixel margin at top and bottom, minus
        // the visible height. For example, 10 rows with listHeight 150 gives 10 * 29 - 150 + 10 =
        // 150; when the rows fit, the result is zero or negative.
        int maxScroll = entry.target.slot * this.padding - this.listHeight + (this.padding8 << 1);
        // The viewport starts 68 pixels below the popup top, the same rectangle that paint clips
        // to and that paintHeader frames with the inset box.
        this.scrollBar = new ScrollPhysics(this.originX + 10, this.originY + 68, this.width - 20 - this.padding8, this.listHeight, maxScroll, true);
        this.scrollIndicator.setup(this.originX + this.width - 10, this.originY + 69, this.listHeight);

        // All extra entries are wrapped, while drawItems reads only the first target.slot of them,
        // so slot must not exceed the size of extra. Each label becomes the count, a space and the
        // base name, wrapped to the popup width minus 70.
        for(int i = 0; i < entry.target.extra.size(); ++i) {
            TextLabel label = (TextLabel)entry.target.extra.get(i);
            ItemTemplate template = label;
            label.lines = Fonts.wrapFont.wrap((new StringBuffer(String.valueOf(template.currentCount))).append(" ").append(template.baseName).toString(), this.width - 70);
        }

    }

    /**
     * Only action -1 (close) and action 0 do anything. Action 0 sends the entry id narrowed to a
     * byte, so ids above 127 arrive as negative values.
     */
    public final void onRelease(int action, int index) {
    switch(action) {
        case -1:
            ItemListPanel3.instance.setHud(GameMain.hud);
            return;
        case 0:
            PacketSender2.getInstance().sendBytePairF((byte)this.item.entryId);
        default:
        }
    }

    public final void paint(Painter painter) {
        // The panel below is painted first so that this popup overlays it.
        if (this.next != null) {
            this.next.paint(painter);
        }

        GameMain.applyCamera(painter);
        int drawX = this.originX + 10;
        int drawY = this.originY + 38;
        this.paintHeader(painter, drawX, drawY);
        GameMain.applyCamera(painter);
        // Rows are clipped to the inset box and shifted up by the scroll target, so each row keeps
        // a fixed content position starting 5 pixels below the box top and scrolling only moves
        // the view.
        painter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding8, this.listHeight);
        painter.translate(0, -this.scrollBar.target);
        this.drawItems(painter, this.originX + 10, this.originY + 73);
        GameMain.applyCamera(painter);
        GameMain.applyCamera(painter);
        // The indicator is drawn only when there is a positive range to scroll.
        if (this.scrollBar.maxOffset > 0) {
            this.scrollIndicator.draw(painter);
        }

        if (this.detailButtons != null) {
            for( int i = 0; i < this.detailButtons.size(); ++i) {
                Widget button;
                (button = (Widget)this.detailButtons.get(i)).drawAt(painter, button.posX, button.posY);
            }

        }
    }

    /**
     * With y at originY + 38, the info line with the formatted amount sits there and the note sits
     * 14 pixels lower. The inset box is drawn at originY + 68, matching the scroll viewport built
     * in the constructor.
     */
    private void paintHeader(Painter painter, int x, int y) {
        PanelRenderer.drawPaperPanel(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        PanelRenderer.drawOutlinedText(painter, GameStrings.detailTitleLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        Fonts.FontRenderer.draw(painter, (new StringBuffer(String.valueOf(GameStrings.detailInfoLabel))).append(" ").append(GameScreen.formatValue(this.item.target.amount)).append(" ").toString(), x, y, 0);
        Fonts.FontRenderer.draw(painter, GameStrings.detailNoteLabel, x, y + 14, 0);
        PanelRenderer.drawInsetBox(painter, x, y + 30, this.width - 20 - this.padding8, this.listHeight, (byte)0, 4);
    }

    /**
     * Draws the first target.slot labels, each 29 pixels below the one before and indented by
     * padding8.
     */
    private void drawItems(Painter painter, int x, int y) {
        if (this.item == null) {
        } else {
            for(int i = 0; i < this.item.target.slot; ++i) {
                TextLabel label = (TextLabel)this.item.target.extra.get(i);
                label.drawLines(painter, x + this.padding8, y);
                y += this.padding;
            }

        }
    }

    /**
     * Steps the scroll physics one tick and then passes its current target and maximum to the
     * indicator, after the panel below and the superclass have updated.
     */
    public final void reset() {
        if (this.next != null) {
            this.next.reset();
        }

        super.reset();
        this.scrollBar.step();
        this.scrollIndicator.updateFill(this.scrollBar.target, this.scrollBar.maxOffset);
    }

    public final void handleKeys() {
        boolean movedWithKeys = false;
        int count;
        if (this.detailButtons != null) {
            count = this.detailButtons.size();
            // Focus moves between buttons only when GameMain.canUseTouch() holds. Each direction
            // is released after one step, so one detected press moves focus by one button.
            if (GameMain.canUseTouch() && count > 0) {
                int previous;
                previous = this.selectedIndex;
                if (GameMain.isDirectionHeld(0)) {
                    --this.selectedIndex;
                    GameMain.releaseDirection(0);
                } else if (GameMain.isDirectionHeld(2)) {
                    ++this.selectedIndex;
                    GameMain.releaseDirection(2);
                }

                this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, count - 1, false);
                // Hover flags are rewritten only when focus actually moved; otherwise hover set by
                // the pointer is left as it is.
                if (previous != this.selectedIndex && GameMain.canUseTouch()) {
                    for( int i = 0; i < count; ++i) {
                        Widget button = (Widget)this.detailButtons.get(i);
                        if (i == this.selectedIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }

        // Directions 1 and 3 move a row cursor through the list, one row per press.
        if (GameMain.isDirectionHeld(1)) {
            --this.scrollOffset;
            GameMain.releaseDirection(1);
            movedWithKeys = true;
        } else if (GameMain.isDirectionHeld(3)) {
            ++this.scrollOffset;
            GameMain.releaseDirection(3);
            movedWithKeys = true;
        }

        if (movedWithKeys) {
            // The row cursor is bounded by slot - 1, and the scroll is set so that the row's
            // bottom edge sits mid-view. For example, row 4 with listHeight 150 gives (4 + 1) * 29
            // - 75 = 70.
            this.scrollOffset = PanelRenderer.clampIndex(this.scrollOffset, this.item.target.slot - 1, false);
            this.scrollBar.setOffset((this.scrollOffset + 1) * this.padding - this.listHeight / 2);
        }

        // Key 5 is cleared before activation, so one press triggers the focused button only once.
        if (GameMain.keyState[5]) {
            GameMain.clearKeyStateAt(5);
            if (this.detailButtons != null && this.selectedIndex < this.detailButtons.size()) {
                ((Widget)this.detailButtons.get(this.selectedIndex)).activate();
            }
        }

        this.handleMouse();
    }

    /**
     * Pointer drags go to the scroll bar first, and then each button checks its own input.
     */
    public final void updateHover() {
        super.updateHover();
        this.scrollBar.updateVertical();
        if (this.detailButtons != null) {
            for( int i = 0; i < this.detailButtons.size(); ++i) {
                ((Widget)this.detailButtons.get(i)).updateInput();
            }

        }
    }

    public static void initStatics() {
    }

    public static void loadStatics() {
        IntList.add(73);
        initStatics();
    }

    public static void clearStatics() {
    }
}
