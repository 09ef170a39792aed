/*
 * Shows a centered, scrollable detail dialog for one SocialEntry: a title bar, a quantity line, a
 * received line, and a list of the TextPanel items held in its linkedPlayer.extra list. The
 * constructor sizes the dialog from PlayerListPanel.instance, builds the single close button, the
 * Scroller and the ScrollBar indicator, and pre-wraps each item's text. drawAll paints the
 * underlying panel first, then clips and shifts by the Scroller position before drawBids lays out
 * rows gap pixels apart. tick steps the Scroller and feeds its position to the indicator.
 * activateShortcut and updateHover route key and pointer input to the button list and the scroll
 * position, and onMouseUp turns button ids into a back key or a packet.
 */
package game20;

public final class AuctionDetailDialog extends LayoutPanel {
    public static void initStatics() {
    }

    private SocialEntry item;
    private ActionButton closeButton;
    /**
     * Holds only the close button here; drawAll, updateHover and activateShortcut all walk this
     * list, so any button added to it is drawn, polled and selectable by keys.
     */
    private ObjectList bidButtons = new ObjectList();
    private int listPadding;
    private Scroller scrollbar;
    private int listHeight;
    /**
     * Row index reached with keys 1 and 3, kept between 0 and slot - 1 and turned into a Scroller
     * position in activateShortcut.
     */
    private int scrollOffset = 0;
    /**
     * Index into bidButtons moved by keys 0 and 2; key 5 activates the button at this index.
     */
    private int selectedIndex;
    private ScrollBar indicator = new ScrollBar();

    public AuctionDetailDialog(final byte b, final SocialEntry socialEntry) {
        super(b);
        this.item = socialEntry;
        // Dialogs wider than 180 px are made 20 px narrower than the player list (240 becomes
        // 220); narrower ones keep its full width.
        if (PlayerListPanel.instance.width > 180) {
            this.width = PlayerListPanel.instance.width - 20;
        } else {
            this.width = PlayerListPanel.instance.width;
        }
        this.height = PlayerListPanel.instance.height;
        this.originX = GameCanvas.centerX - this.width / 2;
        this.originY = GameCanvas.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.gap = 29;
        this.listPadding = 5;
        // Space left for the list after the header and the button row, e.g. height 200 and a
        // button height of 30 give 90.
        this.listHeight = this.height - 80 - ActionButton.defaultHeight;
        this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
        this.bidButtons.clear();
        this.bidButtons.add(this.closeButton);
        this.layoutChildrenAt(0, this.bidButtons);
        // Extra height the rows need beyond the visible list, e.g. 5 rows × 29 - 90 + 10 = 65; a
        // value of zero or less means all rows fit.
        final int n = socialEntry.linkedPlayer.slot * this.gap - this.listHeight + (this.listPadding << 1);
        // The Scroller covers the same rectangle that drawAll clips to, so pointer drags and the
        // drawn rows line up.
        this.scrollbar = new Scroller(this.originX + 10, this.originY + 68, this.width - 20 - this.listPadding, this.listHeight, n, true);
        this.indicator.init(this.originX + this.width - 10, this.originY + 69, this.listHeight);
        // Wraps each item's "count name" text into lines3 once, at width - 70, so drawing does not
        // re-wrap every frame; every element of extra must be a TextPanel.
        for (int i = 0; i < socialEntry.linkedPlayer.extra.size(); ++i) {
            final TextPanel entry = (TextPanel) socialEntry.linkedPlayer.extra.get(i);
            final Item item = entry;
            entry.lines3 = Fonts.wrapFont.wrapText(new StringBuffer().append(item.count).append(" ").append(item.baseName).toString(), this.width - 70);
        }
    }

    @Override
	public final void onMouseUp(final int n, final int n2) {
        switch (n) {
            case -1: {
                PlayerListPanel.instance.handleKey(MainCanvas.backKey);
                break;
            }
            case 0: {
                PacketSender2.getInstance().sendByteQ((byte) this.item.key);
                break;
            }
        }
    }

    @Override
	public final void drawAll(final Painter g) {
        if (this.previous != null) {
            this.previous.drawAll(g);
        }
        MainCanvas.resetDrawState(g);
        final int x = this.originX + 10;
        final int originY = this.originY + 38;
        final Painter target = g;
        final int n = x;
        PanelRenderer.drawPanel(target, this.originX, this.originY, this.width, this.height, 0);
        target.setColor(-805042);
        target.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        PanelRenderer.drawTextWithOutline(target, GameText.sellMultipleLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        Fonts.FontRenderer.drawString(target, new StringBuffer().append(GameText.quantityLabel).append(" ").append(BattleScreen.formatCount(this.item.linkedPlayer.icon)).append(" ").toString(), n, originY, 0);
        Fonts.FontRenderer.drawString(target, GameText.receivedLabel, n, originY + 14, 0);
        final int n2 = n;
        final int n3 = originY + 30;
        PanelRenderer.drawListFrame(target, n2, n3, this.width - 20 - this.listPadding, this.listHeight, (byte) 0, 4);
        final Painter clipTarget = g;
        MainCanvas.resetDrawState(clipTarget);
        // Clips to the list area and shifts up by the scroll position, so rows scrolled past the
        // top fall outside the clip; drawBids starts 5 px below the frame top.
        clipTarget.setClipRect(this.originX + 10, this.originY + 68, this.width - 20 - this.listPadding, this.listHeight);
        clipTarget.translate(0, -this.scrollbar.targetPosition);
        this.drawBids(g, this.originX + 10, this.originY + 73);
        // Clears the clip and shift before the indicator and buttons, which are drawn in
        // unscrolled coordinates.
        MainCanvas.resetDrawState(g);
        MainCanvas.resetDrawState(g);
        // The indicator is drawn only when the Scroller has room to move.
        if (this.scrollbar.maxPosition > 0) {
            this.indicator.draw(g);
        }
        if (this.bidButtons != null) {
            for (int i = 0; i < this.bidButtons.size(); ++i) {
                final ActionButton actionButton = (ActionButton) this.bidButtons.get(i);
                actionButton.draw(g, actionButton.anchorX, actionButton.anchorY);
            }
        }
    }

    /**
     * Draws slot rows, each gap pixels below the last, so extra must hold at least slot entries; a
     * null item draws nothing.
     */
    private void drawBids(final Painter g, final int n, int n2) {
        if (this.item == null) {
            return;
        }
        for (int i = 0; i < this.item.linkedPlayer.slot; ++i) {
            ((TextPanel) this.item.linkedPlayer.extra.get(i)).drawDetails(g, n + this.listPadding, n2);
            n2 += this.gap;
        }
    }

    @Override
	public final void tick() {
        if (this.previous != null) {
            this.previous.tick();
        }
        super.tick();
        this.scrollbar.stepPhysics();
        this.indicator.updateScroll(this.scrollbar.targetPosition, this.scrollbar.maxPosition);
    }

    @Override
	public final void activateShortcut() {
        if (this.bidButtons != null) {
            final int size;
            // Button selection by keys happens only when usesPointerInput is true and at least one
            // button exists.
            if (MainCanvas.usesPointerInput() && (size = this.bidButtons.size()) > 0) {
                final int readMap = this.selectedIndex;
                if (MainCanvas.isKeyHeld(0)) {
                    --this.selectedIndex;
                    MainCanvas.consumeKey(0);
                } else if (MainCanvas.isKeyHeld(2)) {
                    ++this.selectedIndex;
                    MainCanvas.consumeKey(2);
                }
                this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, size - 1, false);
                // Hover flags are rewritten only when the index changed, so exactly the selected
                // button shows as hovered.
                if (readMap != this.selectedIndex && MainCanvas.usesPointerInput()) {
                    for (int i = 0; i < size; ++i) {
                        final ActionButton actionButton = (ActionButton) this.bidButtons.get(i);
                        if (i == this.selectedIndex) {
                            actionButton.hovered = true;
                        } else {
                            actionButton.hovered = false;
                        }
                    }
                }
            }
        }
        boolean b = false;
        if (MainCanvas.isKeyHeld(1)) {
            --this.scrollOffset;
            MainCanvas.consumeKey(1);
            b = true;
        } else if (MainCanvas.isKeyHeld(3)) {
            ++this.scrollOffset;
            MainCanvas.consumeKey(3);
            b = true;
        }
        if (b) {
            this.scrollOffset = PanelRenderer.clampOrWrap(this.scrollOffset, this.item.linkedPlayer.slot - 1, false);
            // Centers the chosen row in the list, e.g. offset 3 with gap 29 and listHeight 90
            // gives 4 × 29 - 45 = 71.
            this.scrollbar.setPosition((this.scrollOffset + 1) * this.gap - this.listHeight / 2);
        }
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.consumePressed(5);
            if (this.bidButtons != null && this.selectedIndex < this.bidButtons.size()) {
                ((ActionButton) this.bidButtons.get(this.selectedIndex)).activate();
            }
        }
        this.refreshSelection();
    }

    @Override
	public final void updateHover() {
        super.updateHover();
        this.scrollbar.updateOnTick();
        if (this.bidButtons != null) {
            for (int i = 0; i < this.bidButtons.size(); ++i) {
                ((ActionButton) this.bidButtons.get(i)).handleInput();
            }
        }
    }

    static {
        // Registers the class when it loads, then runs cinitclone.
        Static.regClass(123);
        cinitclone();
    }

    public static void cinitclone() {
        IdRegistry.register(73);
        initStatics();
    }

    public static void clears() {
    }
}
