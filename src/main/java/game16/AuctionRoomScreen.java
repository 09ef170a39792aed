/*
 * Shows auction entries in a four-column dialog, with icon and wrapped name, current bid, bid
 * count and time left, and gives each row widgets that onCommand maps to byte-pair commands
 * carrying the entry's key. The constructor sizes the dialog from screen width and pointer
 * support, derives the column offsets, and builds three widget lists and the wrapped name lines,
 * all indexed by member row, so the member list must keep its size and order for the screen's
 * lifetime. tick counts running auctions down once per second, refresh routes pointer input, and
 * setItemBid applies bid updates by key. The static effects list is created at class load and
 * nulled by clears.
 */
package game16;

public final class AuctionRoomScreen
        extends ListDialog {

    /**
     * One widget per member row, placed in column 1 with code 7; it is tinted whenever the entry's
     * extraC becomes 1.
     */
    private ItemList actionButtons;
    /**
     * One code-8 widget per row in column 2; it is drawn only when the entry has at least one bid.
     */
    private ItemList detailButtons;

    public static AuctionRoomScreen instance;
    /**
     * Code-9 widgets at the same position as actionButtons; refresh uses one in place of the
     * action widget once an auction has no time left and extraC is 1.
     */
    private ItemList cancelButtons;
    /**
     * Shared by every instance; it holds FloatingText objects from addEffect, may contain null
     * slots, and its entries are drawn and advanced only while not disabled or paused.
     */
    private static ItemList effects;
    /**
     * X offsets of the four columns relative to x: column 0 gets 3/9 of the width, columns 1 and 2
     * get 2/9 each, and column 3 takes the rest, including the integer-division remainder.
     */
    private int[] columnOffsets;
    /**
     * Row pitch everywhere is gap + rowGap, 38 + 2 = 40 pixels.
     */
    private int rowGap;
    /**
     * Set to 10 without pointer events; it pushes the bid and count cells down and turns off
     * drawing of the wrapped names.
     */
    private int headerOffset;
    /**
     * Advanced in exact one-second steps by tick so the countdown does not drift.
     */
    private long lastTickTime;
    private int iconSize;
    /**
     * Per row, the entry name wrapped to the width left in column 0 beside the icon.
     */
    private String[][] wrappedLines;

    static {
        Static.regClass(122);
        cinitclone();
    }


    public AuctionRoomScreen(ItemList members) {
        super((byte) 0, members, "", 320, 200);
        this.actionButtons = new ItemList();
        this.detailButtons = new ItemList();
        this.cancelButtons = new ItemList();
        this.rowGap = 2;
        this.columnOffsets = new int[4];
        this.headerOffset = 0;
        this.iconSize = 29;
        // Extra leftward shift of the dialog when its width is forced up to 250; for screenWidth
        // 400 the width starts at 212, so n = 19 and x = centerX - 125 - 19.
        int n = 0;
        this.width = GameCanvas.screenWidth - 148 - 40;
        if (GameCanvas2.hasPointerEvents && this.width < 250) {
            n = (250 - this.width) / 2;
            this.width = 250;
        }
        // Without pointer events the dialog spans nearly the whole screen and moves down 10 to
        // make room for the header offset.
        if (!GameCanvas2.hasPointerEvents) {
            this.width = GameCanvas.screenWidth - 20;
            this.headerOffset = 10;
            this.y += 10;
        }
        this.columnOffsets[0] = 0;
        // For width 270, width / 9 = 30, so the offsets are 0, 90, 150 and 210, and the last
        // column spans 60 pixels.
        this.columnOffsets[1] = this.width / 9 * 3;
        this.columnOffsets[2] = this.columnOffsets[1] + (this.width / 9 << 1);
        this.columnOffsets[3] = this.columnOffsets[2] + (this.width / 9 << 1);
        this.x = GameCanvas.centerX - this.width / 2 - n;
        this.dragY = 35;
        this.gap = 38;
        // The scrolling list starts dragY below the top and leaves 10 pixels at the bottom.
        this.listHeight = this.height - this.dragY - 10;
        this.title = UiText.AuctionTitle;
        this.lastTickTime = System.currentTimeMillis();
        // Code 10 makes onCommand open an InfoPanel for the selected row.
        super.actionButton.code = 10;
        // With pointer events the button row stays empty and the primary button is placed at the
        // panel's top-right corner instead.
        super.buttons.clear();
        if (!GameCanvas2.hasPointerEvents) {
            super.buttons.add(super.confirmButton);
        }
        if (GameCanvas2.hasPointerEvents) {
            super.primaryButton.configure(this.x + this.width, this.y + 11 + 8, MenuPanel.fontNormal, "");
        } else {
            super.buttons.add(super.primaryButton);
        }
        this.layoutRow(super.buttons);
        // Sized to the member count at construction; drawMember indexes it by row.
        this.wrappedLines = new String[super.members.size()][];
        for (int i = 0; i < super.members.size(); ++i) {
            final ChatEntry entry = (ChatEntry) super.members.get(i);
            final Widget widget;
            (widget = new Widget(UiText.ShortTitleB, 7, i, this)).configure(this.x + this.columnOffsets[1] + 26 + 10, this.y + this.dragY + (this.gap + this.rowGap) * i + 26, Draw.buttonSprite, widget.text);
            if (entry.extraC == 1) {
                widget.setTintedMode();
            }
            actionButtons.add(widget);
            final Widget widget2;
            (widget2 = new Widget(UiText.BuyButton, 8, i, this)).configure(this.x + this.columnOffsets[2] + 26 + 10, this.y + this.dragY + (this.gap + this.rowGap) * i + 26, Draw.buttonSprite, widget2.text);
            detailButtons.add(widget2);
            final Widget widget3;
            (widget3 = new Widget(UiText.ReceiveButton, 9, i, this)).configure(this.x + this.columnOffsets[1] + 26 + 10, this.y + this.dragY + (this.gap + this.rowGap) * i + 26, Draw.buttonSprite, widget3.text);
            widget3.setHighlightMode();
            cancelButtons.add(widget3);
            // Wrap width is column 1's offset minus the icon and 5 pixels of padding.
            this.wrappedLines[i] = Fonts.smallFont.wrapText(entry.details.name, this.columnOffsets[1] - 5 - this.iconSize);
        }
    }

    /**
     * n is the command code and n2 the row index; the entry is read before the switch, so n2 must
     * be a valid row even for codes 2 and 10, which do not use it. Code 10 uses selectedRow
     * instead, and every code is then passed on to super.onCommand.
     */
    public final void onCommand(final int n, final int n2) {
        final ChatEntry entry = (ChatEntry) super.members.get(n2);
        switch (n) {
            case 2: {
                PacketSender.getInstance().sendCmdType((byte) -91, (byte) 4);
                break;
            }
            case 7: {
                PacketSender.getInstance().sendBytePairCmdC((byte) 1, (byte) entry.key);
                break;
            }
            case 8: {
                PacketSender.getInstance().sendBytePairCmdC((byte) 3, (byte) entry.key);
                break;
            }
            case 9: {
                PacketSender.getInstance().sendBytePairCmdC((byte) 2, (byte) entry.key);
                break;
            }
            case 10: {
                final ChatEntry chatEntry = (ChatEntry) super.members.get(super.selectedRow);
                new InfoPanel(kind, chatEntry).show(this);
                break;
            }
            default: {
                break;
            }
        }
        super.onCommand(n, n2);
    }

    /**
     * On a tap of the already selected row, shows a menu holding only the info button; it does
     * nothing when the list is empty.
     */
    public final void onSelect() {
        if (super.members.size() == 0) {
            return;
        }
        super.selectedMember = (ChatEntry) super.members.get(super.selectedRow);
        if (super.selectedMember != null) {
            final ItemList list = new ItemList();
            list.add(super.actionButton);
            GameCanvas2.tooltip.showMenu(list, 2, UiText.InfoButton);
        }
    }

    /**
     * Always opens the menu. It is empty when there are no members, the selection is null, or
     * pointer events are on; otherwise it lists the info button, the cancel widget when extraC is
     * 1 (whatever the time left), then the row's action and detail widgets.
     */
    public final void onConfirm() {
        final ItemList items = new ItemList();
        final byte b = 2;
        final String menuButton = UiText.MenuButton;
        if (super.members.size() <= 0) {
            GameCanvas2.tooltip.showMenu(items, b, menuButton);
            return;
        }
        super.selectedMember = (ChatEntry) super.members.get(super.selectedRow);
        if (super.selectedMember == null) {
            GameCanvas2.tooltip.showMenu(items, b, menuButton);
            return;
        }
        if (GameCanvas2.hasPointerEvents) {
            GameCanvas2.tooltip.showMenu(items, b, menuButton);
            return;
        }
        items.add(super.actionButton);
        if (super.selectedMember.extraC == 1) {
            items.add((Widget) this.cancelButtons.get(super.selectedRow));
        }
        final Widget widget = (Widget) this.actionButtons.get(super.selectedRow);
        final Widget widget2 = (Widget) this.detailButtons.get(super.selectedRow);
        items.add(widget);
        items.add(widget2);
        GameCanvas2.tooltip.showMenu(items, b, menuButton);
    }

    public final void paint(final Painter painter) {
        // The parent is painted first so this dialog overlays it.
        if (super.parent != null) {
            super.parent.paint(painter);
        }
        GameCanvas2.setClipToScreen(painter);
        this.drawTitle(painter);
        super.primaryButton.draw(painter, super.primaryButton.posX, super.primaryButton.posY);
        int n = this.x + 10;
        final int n2 = this.y + this.dragY;
        this.drawScrolled(painter);
        if (super.members.size() == 0) {
            // With no members, the title string is drawn centred as the whole content.
            Fonts.FontRenderer.drawString(painter, super.title, this.x + this.width / 2, this.y + (this.height - 20) / 2, 2);
        } else {
            if (super.selectedRow >= 0) {
                // drawRowBackground adds selectedRow * 40 to the list top itself.
                this.drawRowBackground(painter, n, n2 - 1, this.width - 20);
            }
            int n3 = n2;
            // Only rows overlapping the visible list area are drawn
            for (int i = 0; i < super.members.size(); ++i, n3 += this.gap + this.rowGap) {
                // A row is drawn when it lies within one gap of the visible list area after
                // subtracting the scroll target; the slack avoids dropping rows that are partly
                // visible.
                if (n3 - super.scrollBar.target + this.gap >= this.dragY + this.y && n3 - super.scrollBar.target - this.gap <= this.dragY + this.listHeight + this.y) {
                    this.drawMember(painter, (ChatEntry) super.members.get(i), n, n3, i, this.width - 20);
                }
            }
        }
        // The clip is reset so the buttons outside the list area are not cut off.
        GameCanvas2.setClipToScreen(painter);
        if (super.buttons != null) {
            for (int j = 0; j < super.buttons.size(); ++j) {
                final Widget widget;
                (widget = (Widget) super.buttons.get(j)).draw(painter, widget.posX, widget.posY);
            }
        }
        if (super.rightButton != null) {
            super.rightButton.draw(painter, super.rightButton.posX, super.rightButton.posY);
        }
        MenuPanel.drawInfoPanel(painter, GameCanvas.screenWidth - 78, 4 + GameScene2.hudOffset);
        // Effects are drawn last, on top of everything else.
        for (int k = 0; k < AuctionRoomScreen.effects.size(); ++k) {
            final SteeringAgent creep;
            if ((creep = (SteeringAgent) AuctionRoomScreen.effects.get(k)) != null && !creep.disabled && !creep.paused) {
                creep.drawBackground(painter);
            }
        }
    }

    /**
     * n and n2 are the row's top-left corner, n3 its index into wrappedLines and the widget lists,
     * and width the row width.
     */
    public final void drawMember(final Painter painter, final ChatEntry chatEntry, final int n, final int n2, final int n3, final int width) {
        if (chatEntry == null) {
            return;
        }
        painter.setColor(-2573687);
        Draw.drawRowBox(painter, n, n2, width, this.gap);
        chatEntry.details.drawIcon(painter, n + 4 + this.iconSize / 2, n2 + 4 + this.iconSize / 2, this.iconSize);
        // Names are drawn only in pointer mode, where headerOffset is 0, at 12 pixels per wrapped
        // line.
        if (this.headerOffset == 0 && this.wrappedLines[n3] != null) {
            int n4 = n2 + 5;
            for (int i = 0; i < this.wrappedLines[n3].length; ++i) {
                Fonts.smallFont.drawString(painter, this.wrappedLines[n3][i], n + 2 + 31 + 2, n4, 0);
                n4 += 12;
            }
        }
        int n5;
        // In pointer mode the columns are offset from the row's x; otherwise they are offset from
        // the dialog's x, which is 10 pixels further left.
        if (GameCanvas2.hasPointerEvents) {
            n5 = n;
        } else {
            n5 = this.x;
        }
        Draw.cellSprite.draw(8, n5 + this.columnOffsets[1] + 2, n2 + 2 + this.headerOffset, 0, 0, painter);
        Draw.drawText(painter, new StringBuffer(String.valueOf(chatEntry.details.currentBid)).toString(), n5 + this.columnOffsets[1] + 15, n2 + 3 + this.headerOffset, 0, (byte) 5);
        Fonts fontToUse = Fonts.regularFont;
        if (GameCanvas2.smallScreen) {
            fontToUse = Fonts.FontRenderer;
        }
        // A timeLeft of -1 shows a fixed label instead of a formatted time.
        if (chatEntry.details.timeLeft == -1) {
            Fonts.emptyFont.drawString(painter, UiText.NoTimeLabel, n5 + this.columnOffsets[3] + (width - this.columnOffsets[3]) / 2, n2 + 13, 2);
        } else {
            fontToUse.drawString(painter, Hud.formatTime(chatEntry.details.timeLeft), n5 + this.columnOffsets[3] + (width - this.columnOffsets[3]) / 2, n2 + 13, 2);
        }
        if (chatEntry.details.bidCount > 0) {
            Draw.cellSprite.draw(8, n5 + this.columnOffsets[2] + 2, n2 + 2 + this.headerOffset, 0, 0, painter);
            Draw.drawText(painter, new StringBuffer(String.valueOf(chatEntry.details.bidCount)).toString(), n5 + this.columnOffsets[2] + 15, n2 + 3 + this.headerOffset, 0, (byte) 5);
        } else {
            Fonts.FontRenderer.drawString(painter, "---", n5 + this.columnOffsets[2] + 26, n2 + 13, 2);
        }
        // Ended rows with extraC 1 show the cancel widget, ended rows with extraC 2 or more show
        // none, and every other row shows the action widget; for example, timeLeft 0 with extraC 0
        // still shows the action widget.
        if (GameCanvas2.hasPointerEvents) {
            if (chatEntry.details.timeLeft <= 0 && chatEntry.extraC != 0) {
                if (chatEntry.extraC == 1) {
                    ((Widget) this.cancelButtons.get(n3)).drawDefault(painter);
                }
            } else {
                ((Widget) this.actionButtons.get(n3)).drawDefault(painter);
            }
            if (chatEntry.details.bidCount > 0) {
                ((Widget) this.detailButtons.get(n3)).drawDefault(painter);
            }
        }
        // The separator image marks ended auctions, meaning timeLeft 0 or below but not the -1
        // case.
        if (chatEntry.details.timeLeft <= 0 && chatEntry.details.timeLeft != -1) {
            painter.drawImage(Draw.separatorImage, n + this.iconSize + 8, n2 + 1, 0);
        }
    }

    public final void drawRowBackground(final Painter painter, final int n, final int n2, final int n3) {
        painter.setColor(-4840926);
        painter.drawRect(n - 1, n2 + super.selectedRow * (this.gap + this.rowGap), n3 + 1, this.gap + 1);
    }

    /**
     * Each header label is centred over its column span; the last one is moved 5 pixels left.
     */
    public final void drawTitle(final Painter painter) {
        Draw.drawPanel(painter, this.x, this.y, this.width, this.height, 0);
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + 5, this.y + 12, this.width - 10, 16);
        Draw.drawTextAligned(painter, GameCanvas2.hasPointerEvents ? UiText.ShortTitleA : UiText.TitleA, this.x + this.columnOffsets[0] + (this.columnOffsets[1] - this.columnOffsets[0]) / 2, this.y + 14, 2, 6, 5);
        Draw.drawTextAligned(painter, GameCanvas2.hasPointerEvents ? UiText.ShortTitleB : UiText.TitleB, this.x + this.columnOffsets[1] + (this.columnOffsets[2] - this.columnOffsets[1]) / 2, this.y + 14, 2, 6, 5);
        Draw.drawTextAligned(painter, GameCanvas2.hasPointerEvents ? UiText.ShortTitleC : UiText.TitleC, this.x + this.columnOffsets[2] + (this.columnOffsets[3] - this.columnOffsets[2]) / 2, this.y + 14, 2, 6, 5);
        Draw.drawTextAligned(painter, GameCanvas2.hasPointerEvents ? UiText.ShortTitleD : UiText.TitleD, this.x + this.columnOffsets[3] + (this.width - this.columnOffsets[3]) / 2 - 5, this.y + 14, 2, 6, 5);
    }

    public final void refresh() {
        super.scrollBar.updateTick();
        // A soft button that is not positioned is triggered by a tap in a fixed bottom band 2 *
        // itemHeight wide, at the left corner, the right corner or the centre of the screen.
        if (GameCanvas2.hasPointerEvents) {
            if (super.leftButton != null) {
                if (super.leftButton.isPositioned()) {
                    super.leftButton.handleInput();
                } else if (GameCanvas2.isPointerClicked(0, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
                    super.leftButton.activate();
                }
            }
            if (super.rightButton != null) {
                if (super.rightButton.isPositioned()) {
                    super.rightButton.handleInput();
                } else if (GameCanvas2.isPointerClicked(GameCanvas.screenWidth - (GameCanvas2.itemHeight << 1), GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
                    super.rightButton.activate();
                }
            }
            if (super.centerButton != null) {
                if (super.centerButton.isPositioned()) {
                    super.centerButton.handleInput();
                } else if (GameCanvas2.isPointerClicked(GameCanvas.centerX - GameCanvas2.itemHeight, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
                    super.centerButton.activate();
                }
            }
        }
        if (super.buttons != null) {
            for (int i = 0; i < super.buttons.size(); ++i) {
                ((Widget) super.buttons.get(i)).handleInput();
            }
        }
        // Row widgets are hit-tested with the scroll offset. Running auctions take input on the
        // action widget, and on the detail widget too when there are bids; ended ones take input
        // on the cancel widget only when extraC is 1.
        for (int j = 0; j < super.members.size(); ++j) {
            final ChatEntry entry;
            if ((entry = (ChatEntry) super.members.get(j)).details.timeLeft > 0) {
                ((Widget) this.actionButtons.get(j)).handleInputOffset(super.scrollBar.target);
                if (entry.details.bidCount > 0) {
                    ((Widget) this.detailButtons.get(j)).handleInputOffset(super.scrollBar.target);
                }
            } else if (entry.extraC == 1) {
                ((Widget) this.cancelButtons.get(j)).handleInputOffset(super.scrollBar.target);
            }
        }
        // A tap on the list selects the row; a second tap on the selected row opens it
        if (GameCanvas2.pointerClicked && super.members.size() > 0 && GameCanvas2.isPointerInside(this.x, this.y + this.dragY, this.width, this.listHeight)) {
            // The click is consumed so nothing else reacts to it.
            GameCanvas2.pointerClicked = false;
            int selectedRow;
            if ((selectedRow = (GameCanvas2.pointerY - (this.y + this.dragY) + super.scrollBar.target) / (this.gap + this.rowGap)) >= 0 && selectedRow < super.members.size()) {
                if (super.selectedRow != selectedRow) {
                    super.selectedRow = selectedRow;
                    // Returning here makes the first tap only select the row.
                    return;
                }
                this.onSelect();
            }
        }
    }

    public final void layoutScrollBar() {
        // Maximum scroll is the total row height minus the visible height plus padding; 10 rows
        // give 400 - listHeight + rowPadding.
        final int n = super.members.size() * (this.gap + this.rowGap) - this.listHeight + super.rowPadding;
        super.scrollBar = new Slider(this.x + 10, this.y + this.dragY, this.width - 20, this.listHeight, n, true);
        // Starts scrolled so the selected row's bottom edge sits at the middle of the list.
        super.scrollBar.setValue((super.selectedRow + 1) * (this.gap + this.rowGap) - this.listHeight / 2);
    }

    public final void tick() {
        super.tick();
        // Count down the remaining time of running auctions once per second
        if (GameCanvas2.lastTimeMillis - this.lastTickTime >= 1000L) {
            // Adding exactly 1000 keeps the leftover milliseconds; after a long pause it catches
            // up by one second per tick.
            this.lastTickTime += 1000L;
            for (int i = 0; i < super.members.size(); ++i) {
                final ChatEntry entry;
                // Only positive times are decremented, so a countdown stops at 0 and -1 is left
                // unchanged.
                if ((entry = (ChatEntry) super.members.get(i)).details.timeLeft > 0) {
                    final ChatEntry chatEntry = entry;
                    --chatEntry.details.timeLeft;
                }
            }
        }
        for (int j = 0; j < AuctionRoomScreen.effects.size(); ++j) {
            final SteeringAgent creep;
            if ((creep = (SteeringAgent) AuctionRoomScreen.effects.get(j)) != null && !creep.disabled && !creep.paused) {
                creep.advance();
            }
        }
    }

    /**
     * b is the entry key and n the bidder's id. A bid by the local player sets extraC to 1 and
     * tints the action widget; any other bidder resets both. Only the first entry with that key is
     * updated, and an unknown key changes nothing.
     */
    public final void setItemBid(final byte b, final short n, final int currentBid, final int timeLeft) {
        new StringBuffer("id = ").append(b).append(" Set new value dau gia = ").append(currentBid).append(" time = ").append(timeLeft);
        for (int i = 0; i < super.members.size(); ++i) {
            final ChatEntry entry;
            if ((entry = (ChatEntry) super.members.get(i)).key == b) {
                if (n == GameScene2.playerState.playerId) {
                    entry.extraC = 1;
                    ((Widget) this.actionButtons.get(i)).setTintedMode();
                } else {
                    entry.extraC = 0;
                    ((Widget) this.actionButtons.get(i)).setNormalMode((byte) 0);
                }
                entry.details.currentBid = currentBid;
                entry.details.timeLeft = timeLeft;
                return;
            }
        }
    }

    /**
     * Requires effects to exist, so it cannot be used after clears until initEffects runs again.
     */
    public static void addEffect(final String s, final int n, final int n2, final SpriteFrames sprite) {
        final FloatingText element = new FloatingText(s, n, n2, 10, sprite, 8);
        final int index;
        // Reuse a free slot if there is one, otherwise append
        if ((index = GameScene2.indexOfFreeSlot(AuctionRoomScreen.effects)) == AuctionRoomScreen.effects.size()) {
            AuctionRoomScreen.effects.add(element);
            return;
        }
        AuctionRoomScreen.effects.set(element, index);
    }

    public static void initEffects() {
        AuctionRoomScreen.effects = new ItemList();
    }

    public static void clears() {
        AuctionRoomScreen.instance = null;
        AuctionRoomScreen.effects = null;
    }

    /**
     * Runs from the static initializer, so effects exists as soon as the class loads.
     */
    public static void cinitclone() {
        Loader.addValue(87);
        initEffects();
    }
}
