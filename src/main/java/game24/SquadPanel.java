/*
 * A fixed-size panel showing one SocialEntry's source: an amount header and a scrollable list of
 * count-and-name rows, with a single back button that reopens EquipSlotPanel. Its size comes from
 * EquipSlotPanel.instance, which must already exist when the panel is built. The constructor wraps
 * every row's text once. After that, drawWidgets paints the header, then clips and scrolls the
 * rows. Each frame, reset advances the scroll physics and moves the separator thumb to match, and
 * activateSlot turns up/down keys into scroll moves.
 */
package game24;

public final class SquadPanel extends ItemRowScreen {

    private ScrollPhysics scrollBar;
    private SocialEntry squad;
    private ActionButton backButton;
    private ObjectList buttons = new ObjectList();
    /**
     * Index into buttons of the keyboard-focused button.
     */
    private int selectedButton;
    /**
     * A virtual row position used only to compute the scroll offset. No cursor is drawn for it.
     */
    private int rowScroll = 0;
    private int listHeight;
    private int rowPadding;
    private ScrollBar separator = new ScrollBar();

    public static void cinitclone() {
        InitTrace.mark(75);
        initClass();
    }

    static {
        Static.regClass(110);
        cinitclone();
    }

    public static void initClass() {
    }

    public SquadPanel(byte layout, SocialEntry entry) {
        super(layout);
        squad = entry;
        // Wide parents are narrowed by 20 pixels. For example, 200 becomes 180, while 160 stays
        // 160.
        if (EquipSlotPanel.instance.width > 180) {
            width = EquipSlotPanel.instance.width - 20;
        } else {
            width = EquipSlotPanel.instance.width;
        }
        height = EquipSlotPanel.instance.height;
        originX = GameScreen.centerX - width / 2;
        originY = GameScreen.centerY - height / 2;
        selectedButton = 0;
        rowScroll = 0;
        padding = 29;
        rowPadding = 5;
        // The list gets the panel height less 80 pixels of header and margins and one button
        // height.
        listHeight = height - 80 - ActionButton.defaultHeight;
        backButton = new ActionButton(GameTexts.closeLabel, -1, this);
        buttons.clear();
        buttons.add(backButton);
        layoutItemsAt(0, buttons);
        // The range is based on source.count rows at 29 pixels each, plus 5 pixels of padding at
        // each end.
        int scrollRange = entry.source.count * padding - listHeight + (rowPadding << 1);
        scrollBar = new ScrollPhysics(originX + 10, originY + 68, width - 20 - rowPadding, listHeight, scrollRange, true);
        separator.setup(originX + width - 10, originY + 69, listHeight);
        // Pre-wrap each entry's count and name to the row width.
        for (int i = 0; i < entry.source.entries.size(); ++i) {
            MultiLineLabel label = (MultiLineLabel) entry.source.entries.get(i);
            Item item = label;
            // Text is wrapped to 70 pixels less than the panel width, once here rather than on
            // every frame.
            label.labels = Fonts.wrapper.wrap((new StringBuffer()).append(item.count).append(" ").append(item.baseName).toString(), width - 70);
        }
    }

    public final void onDrag(int action, int value) {
        switch (action) {
            case -1:
                EquipSlotPanel.instance.openFrom(Game.scene);
                return;
            case 0:
                // The squad key is cast to a byte, so only its low 8 bits are sent. The case then
                // falls into default and returns.
                MessageSender.getInstance().sendByte18((byte) squad.key);
            default:
                return;
        }
    }

    public final void drawWidgets(Painter painter) {
        if (parent != null) {
            parent.drawWidgets(painter);
        }
        Game.resetPainter(painter);
        int left = originX + 10;
        int top = originY + 38;
        int textX = left;
        Painter g = painter;
        InterfaceDrawer.drawPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        InterfaceDrawer.drawOutlinedText(g, GameTexts.topUpBonusLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        Fonts.FontRenderer.drawText(g, (new StringBuffer()).append(GameTexts.topUpAccumulatedLabel).append(" ").append(Hud.formatCount(this.squad.source.amount)).append(" ").append(GameTexts.extolLabel).toString(), textX, top, 0);
        Fonts.FontRenderer.drawText(g, GameTexts.receivedColon, textX, top + 14, 0);
        InterfaceDrawer.drawSlotFrame(g, textX, top + 30, this.width - 20 - this.rowPadding, this.listHeight, (byte) 0, 4);
        Painter clipPainter = painter;
        Game.resetPainter(clipPainter);
        // The clip and scroll translate cover the same rectangle as the ScrollPhysics built in the
        // constructor, so rows scroll inside the slot frame.
        clipPainter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.rowPadding, this.listHeight);
        clipPainter.translate(0, -this.scrollBar.targetOffset);
        // Rows start 5 pixels below the clip top.
        paintRows(painter, originX + 10, originY + 73);
        Game.resetPainter(painter);
        Game.resetPainter(painter);
        // The separator is drawn only when the rows overflow the list height, that is, when there
        // is something to scroll.
        if (scrollBar.maxOffset > 0) {
            separator.draw(painter);
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                ActionButton button = (ActionButton) buttons.get(i);
                button.draw(painter, button.posX, button.posY);
            }
        }
    }

    private void paintRows(Painter painter, int x, int y) {
        if (squad == null) {
            return;
        }
        // Iterates source.count rather than the size of entries, so it relies on entries holding
        // at least count labels.
        for (int i = 0; i < squad.source.count; ++i) {
            ((MultiLineLabel) squad.source.entries.get(i)).drawDefault(painter, x + rowPadding, y);
            y += padding;
        }

    }

    public final void reset() {
        if (parent != null) {
            parent.reset();
        }
        super.reset();
        scrollBar.step();
        // After the physics step, the thumb is moved to the new offset so the separator matches
        // the rows drawn this frame.
        separator.updateThumb(scrollBar.targetOffset, scrollBar.maxOffset);
    }

    public final void activateSlot() {
        if (buttons != null) {
            int count = buttons.size();
            if (Game.hasInput() && count > 0) {
                int previous = selectedButton;
                if (Game.isKeyDown(0)) {
                    selectedButton--;
                    Game.consumeKey(0);
                } else if (Game.isKeyDown(2)) {
                    selectedButton++;
                    Game.consumeKey(2);
                }
                selectedButton = InterfaceDrawer.clampIndex(selectedButton, count - 1, false);
                if (previous != selectedButton && Game.hasInput()) {
                    for (int i = 0; i < count; ++i) {
                        ActionButton button = (ActionButton) buttons.get(i);
                        if (i == selectedButton) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }
        boolean moved = false;
        if (Game.isKeyDown(1)) {
            rowScroll--;
            Game.consumeKey(1);
            moved = true;
        } else if (Game.isKeyDown(3)) {
            rowScroll++;
            Game.consumeKey(3);
            moved = true;
        }

        if (moved) {
            // Clamped to the last row, then centred the same way ListPanel2 does. For example,
            // rowScroll 2 with listHeight 100 gives 3 × 29 − 50 = 37.
            rowScroll = InterfaceDrawer.clampIndex(rowScroll, squad.source.count - 1, false);
            scrollBar.setOffset((rowScroll + 1) * padding - listHeight / 2);
        }

        if (Game.keyPressed[5]) {
            Game.clearKey(5);
            // Key 5 presses the focused button, and the key is cleared first so it fires once.
            if (buttons != null && selectedButton < buttons.size()) {
                ((ActionButton) buttons.get(selectedButton)).activate();
            }
        }

        activateHotkey();
    }

    public final void drawArrows() {
        super.drawArrows();
        scrollBar.updateX();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); ++i) {
                ((ActionButton) buttons.get(i)).updateInput();
            }
        }
    }

    public static void clears() {
    }

}
