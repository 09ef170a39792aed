/*
 * Lists ListEntry rows, each drawn as a 48-pixel card with a level header and its profile, and
 * each paired with an action button held in buttons2 at the same index. The header shows the slot
 * count passed to the constructor. The constructor chooses each row's button by profile.type, and
 * onMove turns codes 7, 8 and 9 into a detail screen or a one-byte packet for that row.
 * updateSlotTimers handles soft buttons, button hover and row taps, while onTick refreshes the
 * profiles and the side gauge. Row geometry (offsetY 55, gap 53) is shared by drawing, hit
 * testing, button placement and the scroller, so these must change together.
 */
package game10;

public final class TeamScreen extends ListDialog {
    public static TeamScreen instance;
    /**
     * The number shown after the ruby label in drawHeader.
     */
    private int slot;
    private ObjectList buttons2;
    /**
     * Despite the name, this holds the first row button's boxWidth, which drawEntry subtracts as
     * horizontal space on touch screens.
     */
    private int buttonHeight;
    /**
     * The side gauge. It is filled from scrollBar in onTick and drawn only when the list can
     * scroll.
     */
    private GaugeBar scrollBar2;
    private int nameWidth;
    
    static {
        Static.regClass(115);
        initStatics();
    }
    
    public TeamScreen(final ObjectList users, final int n) {
        super((byte)0, users, Labels.teamLabel, 200, 180);
        this.slot = 0;
        this.buttons2 = new ObjectList();
        this.buttonHeight = 0;
        this.scrollBar2 = new GaugeBar();
        this.nameWidth = 93;
        this.slot = n;
        // Without touch input the dialog is at most 160 wide and is re-centred on the screen.
        if (!GameCanvas.touchEnabled) {
            if (this.width > 160) {
                this.width = 160;
            }
            this.originX = FrameCanvas.centerX - this.width / 2;
        }
        this.offsetY = 55;
        this.gap = 53;
        // With a height of 180 this leaves 115 pixels, about two rows of 53.
        this.listHeight = this.height - this.offsetY - 10;
        this.buttons.clear();
        if (!GameCanvas.touchEnabled) {
            this.buttons.add(this.backButton);
        }
        if (GameCanvas.touchEnabled) {
            // On touch screens the input field is placed near the top right of the frame instead
            // of being added to the focus list.
            this.inputField.setContent(this.originX + 20 + this.width - 36, this.originY + 16 + 8, game10.InfoPanel2.headerPanel, "");
        }
        else {
            this.buttons.add(this.inputField);
        }
        this.selectButton.posX = 7;
        this.selectButton.posY = -1;
        for (int i = 0; i < this.items.size(); ++i) {
            final ListEntry entry = (ListEntry)this.items.get(i);
            MenuItem2 e2;
            // Profile type 0 gets a view button with code 7, type 1 a right-aligned code 8 button,
            // and every other type a centred code 9 button. Each button gets its row index as an
            // extra argument.
            if (entry.profile.type == 0) {
                e2 = new MenuItem2(Labels.viewLabel, 7, i, this);
            }
            else if (entry.profile.type == 1) {
                (e2 = new MenuItem2(Labels.receiveLabel, 8, i, this)).setRightAligned();
            }
            else {
                (e2 = new MenuItem2(Labels.removeLabel, 9, i, this)).setCentered();
            }
            final MenuItem2 e3 = e2;
            // Each button sits at x originX + 150, 28 pixels below its row top. updateSlotTimers
            // uses the same formula less the scroll offset.
            e2.setContent(this.originX + 150, this.originY + this.offsetY + this.gap * i + 28, BoardPainter.font117, e3.text);
            this.buttons2.add(e3);
            // Only the first button's width is recorded and then used for every row.
            if (this.buttonHeight == 0) {
                this.buttonHeight = e3.boxWidth;
            }
        }
        this.layoutItems(this.buttons);
        this.scrollBar2.setup(this.originX + this.width - 20 + this.padding, this.originY + this.offsetY - 1, this.listHeight - this.padding);
    }
    
    /**
     * Relabels row b's button with removeLabel, sets posX to 9 and centres it, matching how
     * type-2-or-higher rows are built.
     */
    public final void highlightButton(final byte b) {
        final MenuItem2 e = (MenuItem2)this.buttons2.get(b);
        e.text = Labels.removeLabel;
        e.posX = 9;
        e.setCentered();
    }
    
    public final void onMove(final int n, final int selectedRow) {
        switch (n) {
            case 7: {
                // A selectedRow of -1 keeps the current selection, so this also works when the
                // code arrives without a row.
                if (selectedRow != -1) {
                    this.selectedRow = selectedRow;
                }
                final ListEntry entry = (ListEntry)this.items.get(this.selectedRow);
                new AuctionDetailScreen(this.kind, entry).open(GameCanvas.playerInfo);
                break;
            }
            case 8: {
                this.selectedRow = selectedRow;
                // The row key is narrowed to one byte before sending. Codes 8 and 9 send the same
                // packet.
                PacketSender.getInstance().sendByteR((byte) ((ListEntry)this.items.get(this.selectedRow)).key);
                break;
            }
            case 9: {
                this.selectedRow = selectedRow;
                PacketSender.getInstance().sendByteR((byte) ((ListEntry)this.items.get(this.selectedRow)).key);
                break;
            }
        }
        // The base handler runs after every code, including unknown ones.
        super.onMove(n, selectedRow);
    }
    
    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        // Reads selectedRow without a range check, so this relies on selectedRow being a valid row
        // whenever the list is not empty.
        this.selected = (ListEntry)this.items.get(this.selectedRow);
        if (this.selected != null) {
            final ObjectList list = new ObjectList();
            list.add(this.selectButton);
            game10.GameCanvas.menuOverlay.showOptions(list, (byte)2, Labels.infoLabel);
        }
    }
    
    /**
     * The menu opens even when the list is empty. On touch screens it is always empty, because row
     * buttons are tapped in place.
     */
    public final void onConfirm() {
        final ObjectList list = new ObjectList();
        final String menuLabel = Labels.menuLabel;
        if (this.items.size() > 0) {
            this.selected = (ListEntry)this.items.get(this.selectedRow);
            if (this.selected != null && !GameCanvas.touchEnabled) {
                list.add((MenuItem2)this.buttons2.get(this.selectedRow));
            }
        }
        game10.GameCanvas.menuOverlay.showOptions(list, (byte)2, menuLabel);
    }
    
   public final void drawAllSlots(final ScreenGraphics g) {
        // A parent dialog is drawn first so this one appears on top of it. Nothing more is drawn
        // while the HUD screen is current.
        if (this.parent != null) {
            this.parent.drawAllSlots(g);
        }
        if (GameCanvas.currentScreen == GameCanvas.hudScreen) {
            return;
        }
        GameCanvas.translateCamera(g);
        this.drawHeader(g);
        this.inputField.draw(g, this.inputField.centerX, this.inputField.centerY);
        int n = this.originX + 20;
        int n2 = this.originY + this.offsetY;
        this.drawFrame(g);
        // While animating, a spinner replaces the rows. It advances one frame every 6 ticks,
        // wrapping at the frame count.
        if (!this.animating) {
            if (this.selectedRow >= 0) {
                this.drawHighlight(g, n, n2 - 1, this.width - 40);
            }
            for (int i = 0; i < this.items.size(); ++i) {
                // only rows inside the visible list area are drawn
                if (n2 - this.scrollBar.targetPosition + this.gap >= this.offsetY + this.originY && n2 - this.scrollBar.targetPosition - this.gap <= this.offsetY + this.listHeight + this.originY) {
                    this.drawEntry(g, (ListEntry)this.items.get(i), n, n2, i, this.width - 40);
                }
                n2 += this.gap;
            }
        }
        else {
            game10.BattleView.spinner.draw(GameCanvas.tickCounter / 6 % game10.BattleView.spinner.frameCount, this.originX + this.width / 2, n2 + this.gap, 0, 3, g);
        }
        GameCanvas.translateCamera(g);
        // The gauge appears only when maxPosition is positive, that is, when the rows are taller
        // than the list area.
        if (this.scrollBar.maxPosition > 0) {
            this.scrollBar2.draw(g);
        }
        if (this.buttons != null) {
            for (int j = 0; j < this.buttons.size(); ++j) {
                final MenuItem2 e = (MenuItem2)this.buttons.get(j);
                e.draw(g, e.centerX, e.centerY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.draw(g, this.rightButton.centerX, this.rightButton.centerY);
        }
    }
    
    public final void drawEntry(final ScreenGraphics graphicsContext, final ListEntry focusedEntry, final int n, final int n2, final int n3, final int width) {
        if (focusedEntry == null) {
            return;
        }
        // Draws a 48-pixel card background with an 11-pixel title strip showing the level.
        graphicsContext.setColor(-2573687);
        graphicsContext.fillRect(n, n2, width, 48);
        graphicsContext.setColor(-5271191);
        graphicsContext.fillRect(n + 2, n2 + 2, width - 4, 11);
        game10.BoardPainter.drawShadowTextStyled(graphicsContext, Labels.teamLabel + " " + game10.NumberFormatter.formatNumber(focusedEntry.profile.level) + " " + Labels.rubyLabel, n + width / 2, n2 + 2, 2, (byte)5);
        // On touch screens the row's own action button box is drawn inside the card.
        if (GameCanvas.touchEnabled) {
            ((MenuItem2)this.buttons2.get(n3)).drawBox(graphicsContext);
        }
        int n4;
        // n4 centres the 93-pixel profile in the space left by the button. For example, a width of
        // 120 without touch gives (120 - 93) / 2 = 13. A negative result is clamped to 0.
        if (GameCanvas.touchEnabled) {
            n4 = (width - this.nameWidth - this.buttonHeight - 5) / 2;
        }
        else {
            n4 = (width - this.nameWidth) / 2;
        }
        if (n4 < 0) {
            n4 = 0;
        }
        // The hovered look is used only for the selected row when its profile area, from 16 to 45
        // pixels below the row top after scrolling, lies fully inside the list. The flag is
        // cleared on every other draw, so it never stays set.
        if (this.selectedRow == n3 && n2 - this.scrollBar.targetPosition + 16 > this.originY + this.offsetY && n2 - this.scrollBar.targetPosition + 16 + 29 < this.originY + this.offsetY + this.listHeight - this.padding) {
            graphicsContext.setClip(n + n4, n2, this.nameWidth + 1, this.gap);
            focusedEntry.profile.hovered = true;
            focusedEntry.profile.draw(graphicsContext, n + n4, n2 + 2 + 14);
            this.drawFrame(graphicsContext);
        }
        else {
            focusedEntry.profile.hovered = false;
            focusedEntry.profile.draw(graphicsContext, n + n4, n2 + 2 + 14);
        }
    }
    
    public final void drawHighlight(final ScreenGraphics graphicsContext, final int n, final int n2, final int n3) {
        graphicsContext.setColor(-4840926);
        // The outline is 49 pixels tall so it surrounds the 48-pixel card at row selectedRow.
        graphicsContext.drawRect(n - 1, n2 + this.selectedRow * this.gap, n3 + 1, 49);
    }
    
    public final void drawHeader(final ScreenGraphics graphicsContext) {
        game10.BoardPainter.drawCardBorderTall(graphicsContext, this.originX, this.originY, this.width, this.height, (byte)0);
        graphicsContext.setColor(-805042);
        graphicsContext.fillPanel(this.originX + 20, this.originY + 16, this.width - 40, 16);
        game10.BoardPainter.drawOutlinedText(graphicsContext, this.title, this.originX + this.width / 2, this.originY + 18, 2, (byte)6, (byte)5);
        // The ruby label ends just left of centre and the slot count starts just right of it.
        game10.BoardPainter.drawOutlinedText(graphicsContext, Labels.rubyLabel + " :", this.originX + this.width / 2 - 2, this.originY + 37, 1, (byte)1, (byte)7);
        game10.Fonts.baseFont.draw(graphicsContext, game10.NumberFormatter.formatNumber(this.slot), this.originX + this.width / 2 + 2, this.originY + 38, 0);
    }
    
    public final void onTick() {
        super.onTick();
        // Every profile is refreshed on each tick, visible or not, and then the gauge is synced to
        // the scroller.
        for (int i = 0; i < this.items.size(); ++i) {
            ((ListEntry)this.items.get(i)).profile.refresh();
        }
        this.scrollBar2.updateFill(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
    }
    
    public final void updateSlotTimers() {
        this.scrollBar.update();
        // For touch, a soft button with a position reads its own input. Otherwise, a pointer
        // release in its bottom zone activates it: left edge, right edge or centre, each topOffset
        // * 2 wide, starting 5 pixels above the bottom bar.
        if (GameCanvas.touchEnabled) {
            if (this.leftButton != null) {
                if (this.leftButton.hasPosition()) {
                    this.leftButton.updateInput();
                }
                else if (GameCanvas.isPointerReleasedIn(0, FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.hasPosition()) {
                    this.rightButton.updateInput();
                }
                else if (GameCanvas.isPointerReleasedIn(FrameCanvas.screenWidth - (GameCanvas.topOffset << 1), FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.bottomButton != null) {
                if (this.bottomButton.hasPosition()) {
                    this.bottomButton.updateInput();
                }
                else if (GameCanvas.isPointerReleasedIn(FrameCanvas.centerX - GameCanvas.topOffset, FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 5, GameCanvas.topOffset << 1, GameCanvas.bottomBarHeight + 10)) {
                    this.bottomButton.activate();
                }
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((MenuItem2)this.buttons.get(i)).updateInput();
            }
        }
        for (int j = 0; j < this.buttons2.size(); ++j) {
            // Button hover areas move with the scroll, using the same row offset as the
            // constructor.
            final int n = this.originY + this.offsetY + this.gap * j + 28 - this.scrollBar.targetPosition;
            ((MenuItem2)this.buttons2.get(j)).updateHover(this.originX + 150, n);
        }
        // pointerReleased is cleared so later handlers in the same tick do not act on the same
        // tap.
        if (GameCanvas.pointerReleased && this.items.size() > 0 && GameCanvas.isPointerAt(this.originX, this.originY + this.offsetY, this.width, this.listHeight)) {
            GameCanvas.pointerReleased = false;
            // Maps the tap to a row. For example, a list top at 100, pointerY at 170 and a scroll
            // of 10 give (170 - 100 + 10) / 53 = 1, which is the second row.
            final int n2 = (GameCanvas.pointerY - (this.originY + this.offsetY) + this.scrollBar.targetPosition) / this.gap;
            if (n2 >= 0 && n2 < this.items.size()) {
                // a first tap selects the row, a tap on the selected row opens its options
                if (this.selectedRow != n2) {
                    this.selectedRow = n2;
                    return;
                }
                this.onSelect();
            }
        }
    }
    
    public final void createScrollBar() {
        // Can be zero or negative when every row fits. For example, 3 rows with a listHeight of
        // 115 give 159 - 115 + 2 = 46.
        final int maxPosition = this.items.size() * this.gap - this.listHeight + 2;
        this.scrollBar = new Scroller2(this.originX + 20, this.originY + this.offsetY, this.width - 40, this.listHeight, maxPosition, true);
        // Starts scrolled so the bottom of the selected row sits half a list height down.
        this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
    }
    
    public static void initStaticValues() {
    }
    
    public static void initStatics() {
        IntList.addValue(110);
        initStaticValues();
    }
    
    public static void clearStatics() {
        // Only the instance is cleared; there are no other static fields to reset.
        TeamScreen.instance = null;
    }
}
