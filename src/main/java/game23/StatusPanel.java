/*
 * A panel that lists the text rows of a Notice's icon data under a heading and an
 * accumulated-amount line, in a framed, scrolling area with one close button. Its size is taken
 * from BonusWindow.instance, so that instance must exist before construction, and closing
 * re-enters it. The constructor pre-wraps every label in icon.cost once. The row count and the
 * scroll extent come from icon.slot, so cost must hold at least that many entries. onShow advances
 * scroll momentum and syncs the ScrollBar2 indicator, which is drawn only when the content
 * overflows. Key handling follows ListWindow.activateSlot, except that the row cursor only scrolls
 * the view.
 */
package game23;

public final class StatusPanel extends ButtonLayoutBase {

    static {
        Static.regClass(110);
        cinitclone();
    }

    public static void loadStatics() {
    }

    public static void cinitclone() {
        IntCollector.add(75);
        loadStatics();
    }

    public static void clears() {
    }

    public StatusPanel(byte type, Notice party) {
        super(type);
        this.buttons = new ObjectList();
        this.scrollOffset = 0;
        this.titleBar = new ScrollBar2();
        this.party = party;
        // A width over 180 shrinks by 20; otherwise it is used as is. For example, 200 becomes
        // 180, while 170 stays 170.
        if (BonusWindow.instance.width > 180) {
            this.width = BonusWindow.instance.width - 20;
        } else {
            this.width = BonusWindow.instance.width;
        }

        this.height = BonusWindow.instance.height;
        this.originX = GameScreen.centerX - this.width / 2;
        this.originY = GameScreen.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.gap = 29;
        this.padding = 5;
        // 80 pixels are reserved for the heading and text lines above the list, plus one button
        // row.
        this.listHeight = this.height - 80 - Button.defaultHeight;
        this.closeButton = new Button(GameText.closeLabel, -1, this);
        this.buttons.clear();
        this.buttons.add(this.closeButton);
        layoutItems(0, this.buttons);
        // The scroll extent is the height of slot rows beyond the visible list, plus padding at
        // both ends. For example, 6 slots × 29 = 174, minus listHeight, plus 10.
        int contentHeight = party.icon.slot * this.gap - this.listHeight + (this.padding << 1);
        this.scrollBar = new ScrollBar(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight, contentHeight, true);
        // The indicator runs down the right edge, level with the scroll area.
        this.titleBar.setBounds(this.originX + this.width - 10, this.originY + 69, this.listHeight);

        for (int i = 0; i < party.icon.cost.size(); ++i) {
            TextLabel label = (TextLabel) party.icon.cost.get(i);
            // Each TextLabel is also read as a Gear, whose current value and base name form the
            // wrapped text, 70 pixels narrower than the panel.
            Gear gear = label;
            label.lines = Fonts.wrapFont.wrapText("" + gear.current + " " + gear.baseName, this.width - 70);
        }

    }

    @Override
    public final void onRelease(int action, int extra) {
        switch (action) {
            case -1:
                BonusWindow.instance.enterFrom(GameCanvas.stateManager);
                break;
            default:
                break;
            case 0:
                // The party id is narrowed to a byte by the cast before sending.
                GameMessageSender.getInstance().sendByteOneB((byte) this.party.id);
        }

    }

    @Override
    public final void renderIfVisible(GraphicsContext g) {
        if (this.previous != null) {
            this.previous.renderIfVisible(g);
        }

        GameCanvas.applyCamera(g);
        int textX = this.originX + 10;
        int textY = this.originY + 38;
        PanelRenderer.drawScrollPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        PanelRenderer.drawOutlinedText(g, GameText.topUpBonusLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        Fonts.FontRenderer.drawText(g, "" + GameText.topUpAccumulatedLabel + " " + Hud.formatNumber(this.party.icon.bonus) + " " + GameText.extolLabel, textX, textY, 0);
        Fonts.FontRenderer.drawText(g, GameText.obtainedPrefix, textX, textY + 14, 0);
        PanelRenderer.drawCornerFrame(g, textX, textY + 30, this.width - 20 - this.padding, this.listHeight, (byte) 0, 4);
        GameCanvas.applyCamera(g);
        // Clips to the framed list area and shifts by the scroll target so rows are drawn in
        // content coordinates.
        g.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.padding, this.listHeight);
        g.translate(0, -this.scrollBar.target);
        this.drawRows(g, this.originX + 10, this.originY + 73);
        GameCanvas.applyCamera(g);
        GameCanvas.applyCamera(g);
        // The indicator is drawn only when there is something to scroll.
        if (this.scrollBar.maxPosition > 0) {
            this.titleBar.draw(g);
        }

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Button button;
                button = (Button) this.buttons.get(i);
                button.draw(g, button.x, button.y);
            }
        }

    }

    private void drawRows(GraphicsContext g, int x, int y) {
        int rowY;
        if (this.party == null) {
            return;
        }

        int rowX = x + this.padding;

        // Draws icon.slot rows one gap apart. (rowY − y) / gap recovers each row index, 0 through
        // slot − 1.
        for (rowY = y; rowY < y + this.party.icon.slot * this.gap; rowY += this.gap) {
            TextLabel label = (TextLabel) this.party.icon.cost.get((rowY - y) / this.gap);
            label.drawText(g, rowX, rowY);
        }

    }

    @Override
    public final void onShow() {
        if (this.previous != null) {
            this.previous.onShow();
        }

        super.onShow();
        // Momentum is applied before the indicator reads the target, so the indicator shows this
        // frame's position.
        this.scrollBar.applyMomentum();
        this.titleBar.update(this.scrollBar.target, this.scrollBar.maxPosition);
    }

    public final void activateSlot() {
        if (this.buttons != null) {
            int count = this.buttons.size();
            if (GameCanvas.isTouchAllowed() && count > 0) {
                int previousIndex = this.selectedIndex;
                if (GameCanvas.isMoveKeyDown(0)) {
                    --this.selectedIndex;
                    GameCanvas.releaseMoveKey(0);
                } else if (GameCanvas.isMoveKeyDown(2)) {
                    ++this.selectedIndex;
                    GameCanvas.releaseMoveKey(2);
                }

                // Button focus is clamped to the last button index. With only the close button, it
                // stays at 0.
                this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, count - 1, false);
                if (previousIndex != this.selectedIndex && GameCanvas.isTouchAllowed()) {
                    for (int i = 0; i < count; ++i) {
                        Button button = (Button) this.buttons.get(i);
                        if (i == this.selectedIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }

        boolean moved = false;
        if (GameCanvas.isMoveKeyDown(1)) {
            --this.scrollOffset;
            GameCanvas.releaseMoveKey(1);
            moved = true;
        } else if (GameCanvas.isMoveKeyDown(3)) {
            ++this.scrollOffset;
            GameCanvas.releaseMoveKey(3);
            moved = true;
        }

        if (moved) {
            // The cursor is clamped to the last slot, then the view scrolls to bring that row near
            // mid-list, as in ListWindow.
            this.scrollOffset = PanelRenderer.clampIndex(this.scrollOffset, this.party.icon.slot - 1, false);
            this.scrollBar.setPosition((this.scrollOffset + 1) * this.gap - this.listHeight / 2);
        }

        // Key 5 is consumed and activates the focused button, which here is the close button with
        // action -1.
        if (GameCanvas.keyTyped[5]) {
            GameCanvas.clearKeyTyped(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((Button) this.buttons.get(this.selectedIndex)).activate();
            }
        }

        this.refreshButtons();
    }

    @Override
    public final void updateSlots() {
        // Unlike ListWindow, base slot handling runs before the scroll drag update.
        super.updateSlots();
        this.scrollBar.updateDrag();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Button) this.buttons.get(i)).update();
            }
        }

    }

    private ScrollBar scrollBar;
    private Notice party;
    private Button closeButton;
    private ObjectList buttons;
    /**
     * Index of the button with key focus.
     */
    private int selectedIndex;
    /**
     * The row cursor for key scrolling. No row is selected or highlighted by it.
     */
    private int scrollOffset;
    private int listHeight;
    private int padding;
    /**
     * The scroll position indicator, kept in step with scrollBar in onShow.
     */
    private ScrollBar2 titleBar;
}
