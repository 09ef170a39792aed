/*
 * Shows a party's entries, taken from party.avatar.nextExp as Sign objects, in a scrolling framed
 * box sized from PartyPanel.instance. The header shows a reward title, a line with the accumulated
 * cost and a "received" label above the list. The constructor wraps each entry's text once, and
 * drawRows later draws party.avatar.level rows from those lines. The back button returns to
 * PartyPanel, and action 0 sends the party uid. Keys 1 and 3 move scrollOffset, tickWidgets
 * advances the scroll physics, and reset applies inertia and syncs the side indicator with the
 * scroll position.
 */
package game12;

public final class RosterScreen extends ItemPanel {
    private ScrollPhysics scrollBar;
    private ChatMessage party;
    private MenuEntry backButton;
    private ObjectList buttons = new ObjectList();
    /**
     * Index of the keyboard-focused button in buttons.
     */
    private int selectedIndex;
    /**
     * Row index moved by keys 1 and 3; it only drives scrolling, since no row is highlighted.
     */
    private int scrollOffset = 0;
    private int listHeight;
    private int rowPadding;
    /**
     * Scroll position indicator drawn along the right edge of the list.
     */
    private ScrollBar infoPanel = new ScrollBar();

    static {
        Static.regClass(110);
        cinitclone();
    }

    public RosterScreen(byte panelIndex, ChatMessage party) {
        super(panelIndex);
        this.party = party;
        // Panels wider than 180 px lose 20 px, so a width of 200 becomes 180 while a width of 180
        // stays 180.
        if (PartyPanel.instance.width > 180)
            width = PartyPanel.instance.width - 20;
        else
            width = PartyPanel.instance.width;
        height = PartyPanel.instance.height;
        originX = GameScreen.centerX - width / 2;
        originY = GameScreen.centerY - height / 2;
        selectedIndex = 0;
        scrollOffset = 0;
        spacing = 29;
        rowPadding = 5;
        // For example, a height of 180 with a 20 px button box leaves 180 − 80 − 20 = 80 px of
        // rows.
        listHeight = (height - 80) - MenuEntry.defaultBoxHeight;
        backButton = new MenuEntry(GameStrings.closeLabel, -1, this);
        buttons.clear();
        buttons.add(this.backButton);
        layoutItems(0, this.buttons);
        // Same range formula as ListMenu, but the row count is party.avatar.level.
        int totalHeight = party.avatar.level * spacing - listHeight + (rowPadding << 1);
        // The scroll area matches the clip rectangle used in renderWidgets.
        scrollBar = new ScrollPhysics(originX + 10, originY + 68, width - 20 - rowPadding, listHeight, totalHeight, true);
        // The indicator sits at the right edge, one pixel below the top of the list.
        infoPanel.setBounds(originX + width - 10, originY + 69, listHeight);
        for (int index = 0; index < party.avatar.nextExp.size(); ++index) {
            Sign sign = (Sign)party.avatar.nextExp.get(index);
            Card card = sign;
            // Text is wrapped once here, as quantity, a space and the name, within width − 70, so
            // drawing can use the stored lines.
            sign.lines = Fonts.smallFont.wrapText(new StringBuffer(String.valueOf(card.quantity)).append(" ").append(card.name).toString(), width - 70);
        }
    }

    @Override
    public final void onRelease(int buttonId, int action) {
        switch (buttonId) {
            case 0:
                // The uid is narrowed to a byte, keeping its low 8 bits; a uid of 300 is sent as
                // 44.
                Network.getInstance().sendByteL((byte)party.uid);
                break;
            case -1:
                PartyPanel.instance.setState(MainCanvas.playerState);
                break;
        }
    }

    @Override
    public final void renderWidgets(CanvasPainter painter) {
        if (parent != null)
            parent.renderWidgets(painter);
        MainCanvas.resetCanvas(painter);
        int x = originX + 10;
        int y = originY + 38;
        int textX = x;
        CanvasPainter painter1 = painter;
        Theme.drawPanel(painter1, this.originX, this.originY, this.width, this.height, 0);
        painter1.setColor(-805042);
        painter1.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        // The title band runs from originY + 16 with a height of 16, and the outlined title sits
        // at originY + 18 inside it.
        Theme.drawTextOutlined(painter1, GameStrings.topUpRewardLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        Fonts.textFont.drawText(painter1, new StringBuffer(String.valueOf(GameStrings.topUpAccumLabel)).append(" ").append(BattleScreen.formatNumberShort(this.party.avatar.cost)).append(" ").append(GameStrings.extolLabel).toString(), textX, y, 0);
        Fonts.textFont.drawText(painter1, GameStrings.receivedColonLabel, textX, y + 14, 0);
        // The framed box starts at originY + 68, the same top as the clip and scroll area.
        Theme.drawLevelBox(painter1, textX, y + 30, this.width - 20 - this.rowPadding, this.listHeight, (byte)0, 4);
      
        CanvasPainter painter2 = painter;
        MainCanvas.resetCanvas(painter2);
        painter2.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.rowPadding, this.listHeight);
        painter2.translate(0, -this.scrollBar.target);
        // Rows start 5 px below the top of the clip, at originY + 73.
        this.drawRows(painter, this.originX + 10, this.originY + 73);
        MainCanvas.resetCanvas(painter);
        MainCanvas.resetCanvas(painter);
        // The indicator is drawn only when scrollBar.maxOffset is positive.
        if (this.scrollBar.maxOffset > 0)
            this.infoPanel.draw(painter);
        if (this.buttons != null) {
            for (int index = 0; index < this.buttons.size(); ++index) {
                final MenuEntry button = (MenuEntry)this.buttons.get(index);
                button.draw(painter, button.x, button.y);
            }
        }
    }

    private void drawRows(CanvasPainter painter, int x, int y) {
        if (party == null) {
            return;
        }
        for (int i = 0; i < party.avatar.level; i++) {
            ((Sign)party.avatar.nextExp.get(i)).drawLabel(painter, x + rowPadding, y);
            y += spacing;
        }
    }

    public final void reset() {
        // The order is parent, base class, scroll inertia, then the indicator, so the indicator
        // shows this frame's scroll target.
        if (parent != null)
            parent.reset();
        super.reset();
        scrollBar.applyInertia();
        infoPanel.updateScroll(scrollBar.target, scrollBar.maxOffset);
    }

    @Override
    public final void handleKeyPrimary() {
        if (buttons != null) {
            int count = buttons.size();
            if (MainCanvas.isTouchMode() && count > 0) {
                int previous = selectedIndex;
                if (MainCanvas.isKeyHeld(0)) {
                    --selectedIndex;
                    MainCanvas.consumeKey(0);
                } else if (MainCanvas.isKeyHeld(2)) {
                    ++selectedIndex;
                    MainCanvas.consumeKey(2);
                }
                selectedIndex = Theme.clampValue(selectedIndex, count - 1, false);
                if (previous != selectedIndex && MainCanvas.isTouchMode()) {
                    for (int index = 0; index < count; ++index) {
                        MenuEntry button = (MenuEntry) buttons.get(index);
                        if (index == selectedIndex)
                            button.hovered = true;
                        else
                            button.hovered = false;
                    }
                }
            }
        }
        boolean moved = false;
        if (MainCanvas.isKeyHeld(1)) {
            // Unlike in ListMenu, these keys move scrollOffset and select no row.
            scrollOffset--;
            MainCanvas.consumeKey(1);
            moved = true;
        } else if (MainCanvas.isKeyHeld(3)) {
            scrollOffset++;
            MainCanvas.consumeKey(3);
            moved = true;
        }
        if (moved) {
            scrollOffset = Theme.clampValue(scrollOffset, party.avatar.level - 1, false);
            // Centers the row: offset 2 with spacing 29 and listHeight 80 gives 3 × 29 − 40 = 47.
            scrollBar.setOffset((scrollOffset + 1) * spacing - listHeight / 2);
        }
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (buttons != null && selectedIndex < buttons.size())
                ((MenuEntry)buttons.get(selectedIndex)).activate();
        }
        handleKeySecondary();
    }

    @Override
    public final void tickWidgets() {
        super.tickWidgets();
        scrollBar.updateVertical();
        if (buttons != null) {
            for (int index = 0; index < buttons.size(); ++index)
                ((MenuEntry)buttons.get(index)).update();
        }
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        Loader.addValue(75);
        initStatic();
    }

    public static void clears() {
    }
}
