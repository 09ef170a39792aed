/*
 * Shows a dialog listing auction entries, one row per entry with item icon, wrapped item name, bid
 * price, buyout price and time left, plus per-row price, buy and receive buttons. The constructor
 * fixes the width and four column offsets, then builds one button of each kind per entry and
 * caches the wrapped names, all indexed by the same row index as items. paint, handleHover and
 * onSelect read those per-row lists, and onRelease turns button actions into messages. tick counts
 * each running entry's time down once per second, and updateItem overwrites price, time and bid
 * holder for the entry whose uid matches. A static effects list, filled by addEffect, is shared by
 * all instances, stepped in tick and drawn last in paint.
 */
package game21;

public final class AuctionListPanel extends MenuDialog {
    public static AuctionListPanel sharedInstance;
    /**
     * Per-row buttons held in parallel with items: price (action 7), buy (8) and receive (9).
     */
    private ObjectList rowButtons = new ObjectList();
    private ObjectList extraButtons = new ObjectList();
    private ObjectList statusButtons = new ObjectList();
    /**
     * Shared by every panel: created by initEffects and set to null by clears; tick and paint
     * dereference it, so it must be non-null while a panel runs.
     */
    private static ObjectList effects;
    /**
     * Left offsets of the name, price, buyout and time columns, relative to the row's left edge.
     */
    private int[] columnX = new int[4];
    /**
     * 10 in the keypad layout and 0 with pointer input; a non-zero value also hides the wrapped
     * names in paintRow.
     */
    private int rowOffsetY = 0;
    private int iconSize = 29;
    /**
     * Advanced in whole-second steps by tick, so remaining times drop by exactly one per elapsed
     * second.
     */
    private long lastTickMillis;
    /**
     * Wrapped name lines per row, computed once in the constructor, so they match items only as it
     * stood then.
     */
    private String[][] rowLines;
    /**
     * Rows repeat every padding + rowGap pixels, 38 + 2 = 40 here.
     */
    private int rowGap = 2;

    public static void initEffects() {
        effects = new ObjectList();
    }

    public static void cinitclone() {
        Loader.loadData(87);
        initEffects();
    }
    public AuctionListPanel(ObjectList items) {
        super((byte) 0, items, "", 320, 200);
        // With pointer input a narrow dialog is widened to 250 and moved left by half the extra
        // width: for screenWidth 400 and centerX 200, width 212 becomes 250, shift is 19 and
        // originX is 200 - 125 - 19 = 56, so the right edge stays at 306, where the unwidened
        // dialog ended.
        this.width = GameCanvas.screenWidth - 148 - 40;
        int shift = 0;
        if (MainCanvas.hasPointerEvents && this.width < 250) {
            shift = (250 - this.width) / 2;
            this.width = 250;
        }
        // The keypad layout replaces the width with nearly the full screen and moves the dialog
        // and its row contents down 10 pixels.
        if (!MainCanvas.hasPointerEvents) {
            this.width = GameCanvas.screenWidth - 20;
            this.rowOffsetY = 10;
            this.originY += 10;
        }
        this.columnX[0] = 0;
        // Columns split the width in ninths with integer division: name 3/9, price 2/9, buyout
        // 2/9, time the rest; for width 250 the unit is 27, giving offsets 0, 81, 135, 189.
        this.columnX[1] = this.width / 9 * 3;
        this.columnX[2] = this.columnX[1] + (this.width / 9 << 1);
        this.columnX[3] = this.columnX[2] + (this.width / 9 << 1);
        this.originX = GameCanvas.centerX - this.width / 2 - shift;
        this.offsetY = 35;
        this.padding = 38;
        this.innerHeight = this.height - this.offsetY - 10;
        this.label = TextResources.EmptyListLabel;
        this.lastTickMillis = System.currentTimeMillis();
        // Action 10 makes the use button open an InfoDialog in onRelease.
        this.useButton.actionType = 10;
        this.buttons.clear();
        // The keypad layout keeps OK and the input field in the button list; with pointer input
        // the field is placed at the dialog's right edge by the header and drawn directly in
        // paint.
        if (!MainCanvas.hasPointerEvents) {
            this.buttons.add(this.okButton);
        }
        if (MainCanvas.hasPointerEvents) {
            this.inputField.configure(this.originX + this.width, this.originY + 11 + 8, CardPanel.titleFont, "");
        }
        else {
            this.buttons.add(this.inputField);
        }
        this.layoutButtons(this.buttons);
        this.rowLines = new String[this.items.size()][];
        for (int i = 0; i < this.items.size(); ++i) {
            final SocialEntry entry = (SocialEntry)this.items.get(i);
            Widget rowButton;
            (rowButton = new Widget(TextResources.AuctionPriceHeader, 7, i, this)).configure(this.originX + this.columnX[1] + 26 + 10, this.originY + this.offsetY + (this.padding + this.rowGap) * i + 26, PanelRenderer.spareTexture117, rowButton.text);
            // tintC 1 marks an entry whose bid the local player holds, as set by updateItem, and
            // gives its price button the shadow style.
            if (entry.tintC == 1) {
                rowButton.setStyleShadow();
            }
            this.rowButtons.add(rowButton);
            Widget extraButton;
            (extraButton = new Widget(TextResources.BuyLabel, 8, i, this)).configure(this.originX + this.columnX[2] + 26 + 10, this.originY + this.offsetY + (this.padding + this.rowGap) * i + 26, PanelRenderer.spareTexture117, extraButton.text);
            this.extraButtons.add(extraButton);
            Widget statusButton;
            (statusButton = new Widget(TextResources.ReceiveLabel, 9, i, this)).configure(this.originX + this.columnX[1] + 26 + 10, this.originY + this.offsetY + (this.padding + this.rowGap) * i + 26, PanelRenderer.spareTexture117, statusButton.text);
            statusButton.setStyleBright();
            this.statusButtons.add(statusButton);
            // Names wrap to the name column minus the icon and a 5-pixel margin.
            this.rowLines[i] = Fonts.lineFont.wrap(entry.avatar.name, this.columnX[1] - 5 - this.iconSize);
        }
    }

    /**
     * Actions 7, 8 and 9 each send a sub-code with the entry's uid cut to a byte; the entry is
     * fetched before the switch, so index must be a valid row for every action, while action 10
     * uses selectedIndex instead.
     */
    public final void onRelease(int action, int index) {
        final SocialEntry entry = (SocialEntry)this.items.get(index);
        switch (action) {
            case 7: {
                MessageSender.getInstance().sendTwoBytesAlt4((byte)1, (byte)entry.uid);
                break;
            }
            case 8: {
                MessageSender.getInstance().sendTwoBytesAlt4((byte)3, (byte)entry.uid);
                break;
            }
            case 9: {
                MessageSender.getInstance().sendTwoBytesAlt4((byte)2, (byte)entry.uid);
                break;
            }
            case 2: {
                MessageSender.getInstance().sendCommandType((byte)-91, (byte)4);
                break;
            }
            case 10: {
                final SocialEntry selected = (SocialEntry)this.items.get(this.selectedIndex);
                new InfoDialog(this.kind, selected).open(this);
                break;
            }
        }
        // Every action is still passed on to MenuDialog after the local handling.
        super.onRelease(action, index);
    }

    @Override
    public final void onUse() {
        // With no entries there is nothing to inspect, so no panel opens.
        if (this.items.size() == 0) {
            return;
        }
        this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
        if (this.selectedItem != null) {
            final ObjectList list = new ObjectList();
            list.add(this.useButton);
            MainCanvas.rightPanel.showPanel(list, 2, TextResources.InfoLabel);
        }
    }

    @Override
    public final void onSelect() {
        // In the keypad layout the side menu offers use, receive when tintC is 1, then price and
        // buy for the selected row; with pointer input it opens empty, since those buttons are
        // drawn inside the rows.
        final ObjectList list = new ObjectList();
        final String title = TextResources.MenuLabel;
        if (this.items.size() > 0) {
            this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
            if (this.selectedItem != null && !MainCanvas.hasPointerEvents) {
                list.add(this.useButton);
                if (this.selectedItem.tintC == 1) {
                    list.add((Widget)this.statusButtons.get(this.selectedIndex));
                }
                final Widget rowButton = (Widget)this.rowButtons.get(this.selectedIndex);
                final Widget extraButton = (Widget)this.extraButtons.get(this.selectedIndex);
                list.add(rowButton);
                list.add(extraButton);
            }
        }
        MainCanvas.rightPanel.showPanel(list, 2, title);
    }

    public final void paint(Painter painter) {
        // Drawn back to front: the previous dialog, header, input field, background, selection
        // frame, visible rows, buttons, soft button, mini bar and finally the shared effects.
        if (this.previous != null) {
            this.previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        this.paintHeader(painter);
        this.inputField.draw(painter, this.inputField.posX, this.inputField.posY);
        final int x = this.originX + 10;
        int y = this.originY + this.offsetY;
        this.paintBackground(painter);
        if (this.items.size() != 0) {
            if (this.selectedIndex >= 0) {
                this.paintSelection(painter, x, y - 1, this.width - 20);
            }
            for (int i = 0; i < this.items.size(); ++i) {
                // only rows inside the visible list area are drawn
                if (y - this.scrollBar.target + this.padding >= this.offsetY + this.originY) {
                    // Rows are culled against the scroll target: once a row's top, less one row
                    // height, lies past the list bottom, all later rows do too, so the loop stops.
                    if (y - this.scrollBar.target - this.padding > this.offsetY + this.innerHeight + this.originY) {
                        break;
                    }
                    this.paintRow(painter, (SocialEntry)this.items.get(i), x, y, i, this.width - 20);
                }
                // y advances for skipped rows as well, keeping each row at its fixed offset.
                y += this.padding + this.rowGap;
            }
        }
        else {
            // An empty list shows only the centered empty-list label.
            Fonts.FontRenderer.draw(painter, this.label, this.originX + this.width / 2, this.originY + (this.height - 20) / 2, 2);
        }
        MainCanvas.resetClip(painter);
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                final Widget button;
                (button = (Widget)this.buttons.get(i)).draw(painter, button.posX, button.posY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.draw(painter, this.rightButton.posX, this.rightButton.posY);
        }
        CardPanel.drawMiniBar(painter, GameCanvas.screenWidth - 78, 4 + BattleScreen.hudOffset);
        for (int i = 0; i < AuctionListPanel.effects.size(); ++i) {
            final Seeker effect;
            // Null slots, left for reuse by addEffect, are skipped, as are effects flagged armed
            // or blocked; tick applies the same test before step.
            if ((effect = (Seeker)AuctionListPanel.effects.get(i)) != null && !effect.armed && !effect.blocked) {
                effect.draw(painter);
            }
        }
    }

    public final void paintRow(final Painter painter, final SocialEntry entry, final int x, final int y, final int index, final int width) {
        if (entry == null) {
            return;
        }
        painter.setColor(-2573687);
        // The border box is one row height (padding) tall; the icon is centered in a 29-pixel
        // square 4 pixels inside it.
        PanelRenderer.drawCornerBox(painter, x, y, width, this.padding);
        entry.avatar.drawItem(painter, x + 4 + this.iconSize / 2, y + 4 + this.iconSize / 2, this.iconSize);
        // rowOffsetY is 0 only in the pointer layout, so the keypad layout shows no names; name
        // lines stack 12 pixels apart beside the icon.
        if (this.rowOffsetY == 0 && this.rowLines[index] != null) {
            int lineY = y + 5;
            for (int j = 0; j < this.rowLines[index].length; ++j) {
                Fonts.lineFont.draw(painter, this.rowLines[index][j], x + 2 + 33, lineY, 0);
                lineY += 12;
            }
        }
        int left = x;
        // In the keypad layout the columns are anchored to originX instead of x, which is originX
        // + 10, moving price, buyout and time 10 pixels left.
        if (!MainCanvas.hasPointerEvents) {
            left = this.originX;
        }
        PanelRenderer.spareTexture80.draw(8, left + this.columnX[1] + 2, y + 2 + this.rowOffsetY, 0, 0, painter);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(entry.avatar.extraWidth).toString(), left + this.columnX[1] + 15, y + 3 + this.rowOffsetY, 0, (byte)5);
        Fonts font = Fonts.defaultFont;
        if (MainCanvas.smallScreen) {
            font = Fonts.FontRenderer;
        }
        // A time value of -1 shows the not-opened label; any other value is formatted by
        // MainGameScreen.statusLabel.
        if (entry.avatar.extraHeight == -1) {
            Fonts.unavailableFont.draw(painter, TextResources.NotOpenedLabel, left + this.columnX[3] + (width - this.columnX[3]) / 2, y + 13, 2);
        }
        else {
            font.draw(painter, MainGameScreen.statusLabel(entry.avatar.extraHeight), left + this.columnX[3] + (width - this.columnX[3]) / 2, y + 13, 2);
        }
        // Only a positive buyout price is shown; 0 or less shows "---".
        if (entry.avatar.extraDepth > 0) {
            PanelRenderer.spareTexture80.draw(8, left + this.columnX[2] + 2, y + 2 + this.rowOffsetY, 0, 0, painter);
            PanelRenderer.drawTextStyled(painter, new StringBuffer().append(entry.avatar.extraDepth).toString(), left + this.columnX[2] + 15, y + 3 + this.rowOffsetY, 0, (byte)5);
        }
        else {
            Fonts.FontRenderer.draw(painter, "---", left + this.columnX[2] + 26, y + 13, 2);
        }
        if (MainCanvas.hasPointerEvents) {
            // While time remains, the price button is shown; once time is 0 or -1, only a tintC 1
            // entry gets the receive button; handleHover enables input for the same buttons,
            // except that it handles the buy button only while time remains.
            if (entry.avatar.extraHeight <= 0 && entry.tintC != 0) {
                if (entry.tintC == 1) {
                    ((Widget)this.statusButtons.get(index)).drawCentered(painter);
                }
            }
            else {
                ((Widget)this.rowButtons.get(index)).drawCentered(painter);
            }
            if (entry.avatar.extraDepth > 0) {
                ((Widget)this.extraButtons.get(index)).drawCentered(painter);
            }
        }
        // Entries whose time has reached 0 or below, but not -1, get a marker sprite beside the
        // icon.
        if (entry.avatar.extraHeight <= 0 && entry.avatar.extraHeight != -1) {
            painter.drawImage(PanelRenderer.spareSprite130, x + this.iconSize + 8, y + 1, 0);
        }
    }

    public final void paintSelection(final Painter painter, final int x, final int y, final int width) {
        painter.setColor(-4840926);
        // The frame is placed selectedIndex rows below the list top and is one row tall plus one
        // pixel.
        painter.drawRect(x - 1, y + this.selectedIndex * (this.padding + this.rowGap), width + 1, this.padding + 1);
    }

    public final void paintHeader(final Painter painter) {
        PanelRenderer.drawPaperPanel(painter, this.originX, this.originY, this.width, this.height, 0);
        painter.setColor(-805042);
        // Each column title is centered between its column's offsets, the time title nudged 5
        // pixels left; pointer layouts use the long titles, keypad ones the short.
        painter.fillRoundRect(this.originX + 5, this.originY + 12, this.width - 10, 16);
        final String item = MainCanvas.hasPointerEvents ? TextResources.ItemNameHeader : TextResources.ItemNameShort;
        PanelRenderer.drawOutlinedText(painter, item, this.originX + this.columnX[0] + (this.columnX[1] - this.columnX[0]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(painter, MainCanvas.hasPointerEvents ? TextResources.AuctionPriceHeader : TextResources.PriceShort, this.originX + this.columnX[1] + (this.columnX[2] - this.columnX[1]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(painter, MainCanvas.hasPointerEvents ? TextResources.BuyoutPriceHeader : TextResources.BuyoutShort, this.originX + this.columnX[2] + (this.columnX[3] - this.columnX[2]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawOutlinedText(painter, MainCanvas.hasPointerEvents ? TextResources.TimeLeftHeader : TextResources.TimeShort, this.originX + this.columnX[3] + (this.width - this.columnX[3]) / 2 - 5, this.originY + 14, 2, 6, 5);
    }

    public final void handleHover() {
        // With pointer input a soft button that has no on-screen position is activated by a tap in
        // its bottom strip, 2 * itemHeight wide: left, right or centered.
        this.scrollBar.sampleMain();
        if (MainCanvas.hasPointerEvents) {
            if (this.leftButton != null) {
                if (this.leftButton.hasPosition()) {
                    this.leftButton.updateInput();
                }
                else if (MainCanvas.isClickInArea(0, GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.hasPosition()) {
                    this.rightButton.updateInput();
                }
                else if (MainCanvas.isClickInArea(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.centerButton != null) {
                if (this.centerButton.hasPosition()) {
                    this.centerButton.updateInput();
                }
                else if (MainCanvas.isClickInArea(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
                    this.centerButton.activate();
                }
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).updateInput();
            }
        }
        // Row buttons take the scroll target as an offset so their hit areas follow the scrolled
        // rows.
        for (int i = 0; i < this.items.size(); ++i) {
            final SocialEntry entry;
            if ((entry = (SocialEntry)this.items.get(i)).avatar.extraHeight > 0) {
                ((Widget)this.rowButtons.get(i)).updateInputOffset(this.scrollBar.target);
                if (entry.avatar.extraDepth > 0) {
                    ((Widget)this.extraButtons.get(i)).updateInputOffset(this.scrollBar.target);
                }
            }
            else if (entry.tintC == 1) {
                ((Widget)this.statusButtons.get(i)).updateInputOffset(this.scrollBar.target);
            }
        }
        if (MainCanvas.pointerTapped && this.items.size() > 0 && MainCanvas.isPointerInArea(this.originX, this.originY + this.offsetY, this.width, this.innerHeight)) {
            // Clearing the flag consumes the tap, so later handlers do not act on it.
            MainCanvas.pointerTapped = false;
            int i;
            // a tap on an unselected row selects it, a tap on the selected row uses it
            if ((i = (MainCanvas.pointerY - (this.originY + this.offsetY) + this.scrollBar.target) / (this.padding + this.rowGap)) >= 0 && i < this.items.size()) {
                if (this.selectedIndex != i) {
                    this.selectedIndex = i;
                }
                else {
                    this.onUse();
                }
            }
        }
    }

    public final void layoutList() {
        // The scroll range is the height of all rows minus the visible height plus gap5: 10 rows
        // give 400 - innerHeight + gap5.
        final int total = this.items.size() * (this.padding + this.rowGap) - this.innerHeight + this.gap5;
        this.scrollBar = new SliderState(this.originX + 10, this.originY + this.offsetY, this.width - 20, this.innerHeight, total, true);
        // The starting position centers the selected row: (selectedIndex + 1) * 40 - innerHeight /
        // 2.
        this.scrollBar.setPosition((this.selectedIndex + 1) * (this.padding + this.rowGap) - this.innerHeight / 2);
    }

    public final void tick() {
        super.tick();
        // count down the remaining time of every running entry once per second
        if (MainCanvas.lastTickTime - this.lastTickMillis >= 1000L) {
            // Adding one second instead of copying the tick time keeps the remainder, so after a
            // 3-second stall the next three ticks each count one second.
            this.lastTickMillis += 1000L;
            for (int i = 0; i < this.items.size(); ++i) {
                final SocialEntry entry;
                // Values of 0 or -1 are left alone, so the countdown halts at 0 and not-opened
                // entries stay -1.
                if ((entry = (SocialEntry)this.items.get(i)).avatar.extraHeight > 0) {
                    final SocialEntry socialEntry = entry;
                    --socialEntry.avatar.extraHeight;
                }
            }
        }
        for (int i = 0; i < AuctionListPanel.effects.size(); ++i) {
            final Seeker effect;
            if ((effect = (Seeker)AuctionListPanel.effects.get(i)) != null && !effect.armed && !effect.blocked) {
                effect.step();
            }
        }
    }

    public final void updateItem(final byte itemId, final short bidderId, final int price, final int timeLeft) {
        new StringBuffer().append("id = ").append(itemId).append(" Set new value dau gia = ").append(price).append(" time = ").append(timeLeft);
        // Only the first entry whose uid equals itemId is changed; an unknown id changes nothing.
        for (int i = 0; i < this.items.size(); ++i) {
            final SocialEntry entry;
            if ((entry = (SocialEntry)this.items.get(i)).uid == itemId) {
                // If the bid holder is the local player, the row is flagged with tintC 1 and its
                // price button shadowed; otherwise both are reset.
                if (bidderId == BattleScreen.localPlayer.playerId) {
                    entry.tintC = 1;
                    ((Widget)this.rowButtons.get(i)).setStyleShadow();
                }
                else {
                    entry.tintC = 0;
                    ((Widget)this.rowButtons.get(i)).resetStyle((byte)0);
                }
                entry.avatar.extraWidth = price;
                entry.avatar.extraHeight = timeLeft;
                return;
            }
        }
    }

    /**
     * snapshotId is passed to the new FloatingItem, then reused to hold the slot from
     * findEmptySlot: a slot equal to the list size appends, any other slot is overwritten.
     */
    public static void addEffect(String iconCode, int snapshotId, final int textId, final AnimatedSprite texture) {
        final FloatingItem effect = new FloatingItem(iconCode, snapshotId, textId, 10, texture, 8);
        snapshotId = BattleScreen.findEmptySlot(AuctionListPanel.effects);
        if (snapshotId == AuctionListPanel.effects.size()) {
            AuctionListPanel.effects.add(effect);
            return;
        }
        AuctionListPanel.effects.set(effect, snapshotId);
    }

    /**
     * After this, initEffects must run again before any panel ticks or paints.
     */
    public static void clears() {
        AuctionListPanel.sharedInstance = null;
        AuctionListPanel.effects = null;
    }

    static {
        // Class setup registers the class, loads its data and creates the shared effects list.
        Static.regClass(122);
        cinitclone();
    }
}
