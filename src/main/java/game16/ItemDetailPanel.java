/*
 * Shows the lines of an auction entry's target in a scrolling panel sized from ListPanel.instance,
 * with one close button that reopens that list panel. The constructor wraps each line's count and
 * name and sets the scroll range from entryCount. paint clips to the list area and shifts it by
 * the scroll target before drawing rows. tick springs the slider and mirrors its position in a
 * progress bar, and handleInput moves button focus and scrolls to a key-chosen row.
 */
package game16;

public final class ItemDetailPanel extends ButtonGroup {

    private Slider scrollBar;
    private ChatEntry item;

    private Widget closeButton;

    private ItemList buttons;
    /**
     * Index of the focused button in buttons.
     */
    private int selectedIndex;
    /**
     * Row chosen with the keys; handleInput scrolls to centre it.
     */
    private int bidderIndex;
    private int listHeight;
    /**
     * Inset of the list on each side, counted twice in the scroll range.
     */
    private int listMargin;
    /**
     * Scroll position indicator at the list's right edge, drawn only when there is something to
     * scroll.
     */
    private ProgressBar progressBar;
    static {
        Static.regClass(123);
        cinitclone();
    }


    public ItemDetailPanel(final byte b, final ChatEntry item) {
        super(b);
        this.buttons = new ItemList();
        this.bidderIndex = 0;
        this.progressBar = new ProgressBar();
        this.item = item;
        // Panels wider than 180 are drawn 20 pixels narrower than the list panel.
        if (ListPanel.instance.width > 180) {
            this.width = ListPanel.instance.width - 20;
        } else {
            this.width = ListPanel.instance.width;
        }
        this.height = ListPanel.instance.height;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.bidderIndex = 0;
        this.gap = 29;
        this.listMargin = 5;
        // The list fills the height left after 10 pixels of margin, the 70-pixel header area and
        // the button row.
        this.listHeight = this.height - 10 - 70 - Widget.defaultHeight;
        this.closeButton = new Widget(UiText.CloseButton, -1, this);
        this.buttons.clear();
        this.buttons.add(this.closeButton);
        this.layoutRowAt(0, this.buttons);
        // With 8 entries the range is 8 * 29 - listHeight + 10; it is zero or negative when all
        // rows fit.
        final int n = this.item.target.entryCount * this.gap - this.listHeight + (this.listMargin << 1);
        this.scrollBar = new Slider(this.x + 10, this.y + 58 + 10, this.width - 20 - this.listMargin, this.listHeight, n, true);
        this.progressBar.setBounds(this.x + this.width - 10, this.y + 58 + 10 + 1, this.listHeight);
        for (int i = 0; i < this.item.target.entries.size(); ++i) {
            final MultiLineLabel item2 = (MultiLineLabel) this.item.target.entries.get(i);
            final Item item3 = item2;
            // Each line reads "count name", wrapped to the panel width minus 70.
            item2.lines = Fonts.wrapFont.wrapText(new StringBuffer(String.valueOf(item3.count)).append(" ").append(item3.name).toString(), this.width - 50 - 20);
        }
    }

    /**
     * -1 is the close button's code and 0 sends the entry key; other codes are ignored and nothing
     * is passed to the superclass.
     */
    public final void onCommand(final int n, final int n2) {
        switch (n) {
            case 0: {
                PacketSender.getInstance().sendByteOneCmdB((byte) this.item.key);
                return;
            }
            case -1: {
                ListPanel.instance.open(GameCanvas2.messageBox);
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void paint(final Painter painter) {
        if (super.parent != null) {
            super.parent.paint(painter);
        }
        GameCanvas2.setClipToScreen(painter);
        final int n = this.x + 10;
        final int n2 = this.y + 38;
        final int n3 = n;
        final Painter painter2 = painter;
        Draw.drawPanel(painter2, this.x, this.y, this.width, this.height, 0);
        painter2.setColor(-805042);
        painter2.fillRoundRect(this.x + 10, this.y + 16, this.width - 20, 16);
        Draw.drawTextAligned(painter2, UiText.RewardLabel, this.x + this.width / 2, this.y + 18, 2, 6, 5);
        Fonts.FontRenderer.drawString(painter2, new StringBuffer(String.valueOf(UiText.LevelPrefix)).append(" ").append(Hud.formatNumber(this.item.target.value)).append(" ").toString(), n3, n2, 0);
        Fonts.FontRenderer.drawString(painter2, UiText.ReceivedLabel, n3, n2 + 14, 0);
        final Painter painter3 = painter;
        Draw.drawBar(painter3, n, n2 + 22 + 8, this.width - 20 - this.listMargin, this.listHeight, (byte) 0, 4);
        final Painter painter4 = painter;
        GameCanvas2.setClipToScreen(painter4);
        // The list area starts 68 pixels below the top; drawing is shifted up by the scroll target
        // so rows scroll inside the clip.
        painter4.setClip(this.x + 10, this.y + 58 + 10, this.width - 20 - this.listMargin, this.listHeight);
        painter4.translate(0, -this.scrollBar.target);
        this.drawBidders(painter, this.x + 10, this.y + 58 + 10 + 3 + 2);
        GameCanvas2.setClipToScreen(painter);
        GameCanvas2.setClipToScreen(painter);
        // A maximum of zero or less means every row fits, so the indicator is hidden.
        if (this.scrollBar.maxValue > 0) {
            this.progressBar.draw(painter);
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                final Widget widget;
                (widget = (Widget) this.buttons.get(i)).draw(painter, widget.posX, widget.posY);
            }
        }
    }

    /**
     * Draws entryCount rows, one gap (29 pixels) apart, each indented by listMargin.
     */
    private void drawBidders(final Painter painter, final int n, int n2) {
        if (this.item == null) {
            return;
        }
        for (int i = 0; i < this.item.target.entryCount; ++i) {
            ((MultiLineLabel) this.item.target.entries.get(i)).drawLabel(painter, n + this.listMargin, n2);
            n2 += this.gap;
        }
    }

    public final void tick() {
        // The parent is ticked too, so the screen behind keeps animating.
        if (super.parent != null) {
            super.parent.tick();
        }
        super.tick();
        this.scrollBar.applySpring();
        this.progressBar.setProgress(this.scrollBar.target, this.scrollBar.maxValue);
    }

    public final void handleInput() {
        if (this.buttons != null) {
            final int size;
            // Directions 0 and 2 move focus between buttons, limited by Draw.clamp against size -
            // 1, and hover flags are rewritten only when the focus changes.
            if (GameCanvas2.canUseTouch() && (size = this.buttons.size()) > 0) {
                final int selectedIndex = this.selectedIndex;
                if (GameCanvas2.isDirectionKeyHeld(0)) {
                    --this.selectedIndex;
                    GameCanvas2.clearDirectionKeys(0);
                } else if (GameCanvas2.isDirectionKeyHeld(2)) {
                    ++this.selectedIndex;
                    GameCanvas2.clearDirectionKeys(2);
                }
                this.selectedIndex = Draw.clamp(this.selectedIndex, size - 1, false);
                if (selectedIndex != this.selectedIndex && GameCanvas2.canUseTouch()) {
                    for (int i = 0; i < size; ++i) {
                        final Widget widget = (Widget) this.buttons.get(i);
                        if (i == this.selectedIndex) {
                            widget.hovered = true;
                        } else {
                            widget.hovered = false;
                        }
                    }
                }
            }
        }
        boolean b = false;
        if (GameCanvas2.isDirectionKeyHeld(1)) {
            --this.bidderIndex;
            GameCanvas2.clearDirectionKeys(1);
            b = true;
        } else if (GameCanvas2.isDirectionKeyHeld(3)) {
            ++this.bidderIndex;
            GameCanvas2.clearDirectionKeys(3);
            b = true;
        }
        if (b) {
            // Directions 1 and 3 move the chosen row and scroll it to the middle; row 3 with
            // listHeight 120 gives (3 + 1) * 29 - 60 = 56.
            this.bidderIndex = Draw.clamp(this.bidderIndex, this.item.target.entryCount - 1, false);
            this.scrollBar.setValue((this.bidderIndex + 1) * this.gap - this.listHeight / 2);
        }
        // Key 5 activates the focused button and is cleared so it fires only once.
        if (GameCanvas2.keyHeld[5]) {
            GameCanvas2.clearHeldKey(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((Widget) this.buttons.get(this.selectedIndex)).activate();
            }
        }
        super.syncScroll();
    }

    public final void refresh() {
        super.refresh();
        this.scrollBar.updateTick();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).handleInput();
            }
        }
    }
    public static void resetStatics() {
    }
    public static void clears() {
    }
    /**
     * Called from the static initializer.
     */
    public static void cinitclone() {
        Loader.addValue(73);
        resetStatics();
    }
}
