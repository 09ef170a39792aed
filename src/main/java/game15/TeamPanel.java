/*
 * A panel sized from ParentPanel.instance that shows a heading, a line with the accumulated total
 * and a scrolled box of wrapped text labels taken from entry.target.extra. Its only button is a
 * close button. The constructor wraps each label's text once, and paint draws the first
 * target.slot labels at a fixed pitch. Each frame, reset steps the scrolling and syncs the side
 * bar fill to the scroll position, and handleKeys scrolls by whole rows. Closing links ParentPanel
 * back to the HUD.
 */
package game15;

public final class TeamPanel extends CardLayoutPanel {
    private ScrollPhysics scrollBar;
    private ChatEntry team;
    private Widget closeButton;
    private ObjectList buttons = new ObjectList();
    private int selectedIndex;
    private int scrollOffset = 0;
    private int listHeight;
    /**
     * Inner horizontal margin, used for label indent, box width and scroll padding.
     */
    private int padding7;
    private HpBar divider = new HpBar();

    static {
        Static.regClass(110);
        cinitclone();
    }

    public TeamPanel(byte kind, ChatEntry entry) {
        super(kind);
        this.team = entry;
        // The panel is 20 px narrower than the parent only when the parent is wider than 180.
        if (ParentPanel.instance.width > 180) {
            this.width = ParentPanel.instance.width - 20;
        } else {
            this.width = ParentPanel.instance.width;
        }
        this.height = ParentPanel.instance.height;
        originX = GameScreen2.centerX - this.width / 2;
        originY = GameScreen2.centerY - this.height / 2;
        this.selectedIndex = 0;
        scrollOffset = 0;
        padding = 29;
        padding7 = 5;
        // The 80 px covers the heading, the total line and the labels above the list box.
        listHeight = height - 80 - Widget.defaultHeight;
        closeButton = new Widget(GameStrings.closeLabel, -1, this);
        buttons.clear();
        buttons.add(closeButton);
        layoutCardsAt(0, buttons);
        // Scroll range counts target.slot rows; for example, 6 rows at pitch 29 with listHeight
        // 100 and margin 5 give 174 - 100 + 10 = 84.
        int scrollHeight = entry.target.slot * padding - listHeight + (padding7 << 1);
        scrollBar = new ScrollPhysics(originX + 10, originY + 68, this.width - 20 - padding7, listHeight, scrollHeight, true);
        // The bar sits at the box's right edge as a scroll indicator and is drawn only when there
        // is something to scroll.
        divider.setup(originX + this.width - 10, originY + 69, listHeight);
        for (int index = 0; index < entry.target.extra.size(); index++) {
            TextLabel label = (TextLabel) entry.target.extra.get(index);
            ItemTemplate item = label;
            // For example, count 3 and name "X" become "3 X", wrapped to the panel width minus 70.
            label.lines = Fonts.labelFont.wrapText(new StringBuffer(String.valueOf(item.currentCount)).append(" ").append(item.baseName).toString(), this.width - 70);
        }
    }

    @Override
    public final void onRelease(int id, int x) {
        switch (id) {
            case -1:
                // Close returns control to ParentPanel with the HUD beneath it.
                ParentPanel.instance.linkTo(GameMain.hud);
                break;
            case 0:
                // The entry id is narrowed to a byte before sending.
                PacketSender2.getInstance().sendBytePairE((byte) team.entryId);
                break;
        }
    }

    @Override
    public final void paint(Painter painter) {
        if (next != null) next.paint(painter);
        GameMain.applyCamera(painter);
        int i = originX + 10;
        int y = originY + 38;
        PanelRenderer.drawPaperPanel(painter, originX, originY, width, height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
        PanelRenderer.drawOutlinedText(painter, GameStrings.rechargeBonusLabel, originX + width / 2, originY + 18, 2, 6, 5);
        Fonts.textFont.drawString(painter, new StringBuffer(String.valueOf(GameStrings.rechargeAccumulatedLabel)).append(" ").append(Hud.formatNumber(team.target.defaultStyle)).append(" ").append(GameStrings.extolLabel).toString(), i, y, 0);
        Fonts.textFont.drawString(painter, GameStrings.receivedLabel, i, y + 14, 0);
        PanelRenderer.drawFrame(painter, i, y + 30, width - 20 - padding7, listHeight, (byte) 0, 4);
        GameMain.applyCamera(painter);
        // The clip matches the scroll area given to ScrollPhysics, and rows start 5 px below its
        // top, at originY + 73.
        painter.setClip(originX + 10, originY + 68, width - 20 - padding7, listHeight);
        painter.translate(0, -scrollBar.target);
        paintItems(painter, originX + 10, originY + 73);
        // Resetting the camera drops the clip and scroll shift before the bar and buttons are
        // drawn.
        GameMain.applyCamera(painter);
        GameMain.applyCamera(painter);
        if (scrollBar.maxOffset > 0) {
            divider.draw(painter);
        }
        if (buttons != null) {
            for (int index = 0; index < buttons.size(); index++) {
                Widget widget;
                (widget = (Widget) buttons.get(index)).drawAt(painter, widget.posX, widget.posY);
            }
        }
    }

    private void paintItems(Painter painter, int x, int y) {
        if (team == null) return;
        for (int index = 0; index < team.target.slot; index++) {
            ((TextLabel) team.target.extra.get(index)).drawLines(painter, x + padding7, y);
            y += padding;
        }
    }

    @Override
    public final void reset() {
        if (next != null) next.reset();
        super.reset();
        scrollBar.step();
        // The bar is given the current and maximum offset so its fill follows the scroll position.
        divider.updateFill(scrollBar.target, scrollBar.maxOffset);
    }

    @Override
    public final void handleKeys() {
        if (buttons != null) {
            int count = buttons.size();
            if (GameMain.canUseTouch() && count > 0) {
                int prev = selectedIndex;
                if (GameMain.isDirectionHeld(0)) {
                    --selectedIndex;
                    GameMain.releaseDirection(0);
                } else if (GameMain.isDirectionHeld(2)) {
                    ++selectedIndex;
                    GameMain.releaseDirection(2);
                }
                selectedIndex = PanelRenderer.clampIndex(selectedIndex, count - 1, false);
                if (prev != selectedIndex && GameMain.canUseTouch()) {
                    for (int index = 0; index < count; index++) {
                        Widget button = (Widget) buttons.get(index);
                        if (index == selectedIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }
        int moved = 0;
        if (GameMain.isDirectionHeld(1)) {
            // Here scrollOffset is a row index, not pixels; it is turned into a centred pixel
            // offset the same way as in ListPanel.
            --scrollOffset;
            GameMain.releaseDirection(1);
            moved = 1;
        } else if (GameMain.isDirectionHeld(3)) {
            ++scrollOffset;
            GameMain.releaseDirection(3);
            moved = 1;
        }
        if (moved != 0) {
            scrollOffset = PanelRenderer.clampIndex(scrollOffset, team.target.slot - 1, false);
            scrollBar.setOffset((scrollOffset + 1) * padding - listHeight / 2);
        }
        if (GameMain.keyState[5]) {
            // Cleared first so one press activates the focused button once.
            GameMain.clearKeyStateAt(5);
            if (buttons != null && selectedIndex < buttons.size()) {
                ((Widget) buttons.get(selectedIndex)).activate();
            }
        }
        handleWidgetInput();
    }

    @Override
    public final void updateHover() {
        super.updateHover();
        scrollBar.updateVertical();
        if (buttons != null) {
            for (int index = 0; index < buttons.size(); index++) {
                ((Widget) buttons.get(index)).updateInput();
            }
        }
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        IntList.add(75);
        initStatics();
    }

    public static void clears() {
    }
}
