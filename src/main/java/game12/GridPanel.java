/*
 * Shows a scrollable grid of Card slots, lays out the action controls for the chosen slot, and
 * moves the selection by keys or pointer. The slot count in tick and the static columns fix the
 * grid's shape; state holds the selected slot index, with -1 meaning none, and selectedItem holds
 * the card whose actions are shown. Each selection change goes through getItems, which subclasses
 * override to pick the card and return its actions, and then through setItems4, which turns those
 * actions into touch widgets or soft-key entries. reset runs the per-tick scroll and idle logic
 * and tickWidgets handles the pointer, while the empty hooks paintItem, paintOverlay, updateExtra,
 * paintExtra and getSpecialWidget let subclasses add drawing and menu entries.
 */
package game12;

public class GridPanel extends ItemSlotPanel {

    /**
     * Cards in grid order; slot n sits in column n % columns and row n / columns.
     */
    public ObjectList items = new ObjectList((byte) 0);
    public ObjectList secondaryItems = new ObjectList((byte) 0);
    /**
     * Buttons drawn and updated on the grid in touch mode; setItems4 rebuilds it and may replace
     * it with the list it is given.
     */
    private ObjectList widgets = new ObjectList();

    public Card selectedItem;
    /**
     * Together with reselectPending, names a card, matched by kind and index, that the next reset
     * call tries to reselect.
     */
    public static Card pendingItem;
    public static boolean reselectPending;
    public byte lastKey = 0;
    public MenuEntry primaryButton;
    public MenuEntry secondaryButton;
    public InputDialog amountInput;
    /**
     * Grid width in slots; every row and column calculation divides by it, so it must be nonzero
     * before a panel is built or drawn.
     */
    public static int columns;
    public static int pageSize;
    public ScrollPhysics scroller;
    public ScrollBar hint = new ScrollBar();
    /**
     * When set, the next activate re-sorts items through Card.sortCards and clears the flag.
     */
    public static boolean refreshPending;
    /**
     * Counts down by one per reset call and stops at zero.
     */
    public int cooldown;
    public static GridPanel current;

    static {
        Static.regClass(80);
        cinitclone();
    }

    public static void resetDefaults() {
        GridPanel.reselectPending = false;
        GridPanel.columns = 5;
        GridPanel.refreshPending = false;
    }

    public static void cinitclone() {
        ClassInit.mark(97);
        resetDefaults();
    }

    /**
     * Sizes the grid for tick slots, columns cells wide, and places the scrollbar just right of
     * it.
     */
    public GridPanel(final String s, final ObjectList items, final int tick, final int labelX) {
        this.cooldown = 0;
        current = this;
        this.label = s;
        this.items = items;
        this.innerWidth = GridPanel.margin * GridPanel.columns;
        // Centers the grid under labelX plus half of panelWidth3, shifted right by 10.
        this.titleX = labelX + GridPanel.panelWidth3 / 2 - this.innerWidth / 2 + 10;
        this.contentY = GridPanel.panelY + 32;
        this.tick = tick;
        // Scroll range is the height of all rows minus the visible height plus scrollStep; with
        // tick 23 and columns 5 there are 22 / 5 + 1 = 5 rows, so a margin of 30 gives 150 -
        // innerHeight + scrollStep.
        final int n3 = ((tick - 1) / GridPanel.columns + 1) * GridPanel.margin - this.innerHeight + scrollStep;
        this.scroller = new ScrollPhysics(this.titleX, this.contentY, this.innerWidth, this.innerHeight, n3, true);
        this.hint.setBounds(this.titleX + this.innerWidth + scrollStep, this.contentY + scrollStep / 2, this.innerHeight - (scrollStep << 1));
    }

    /**
     * Hides the popup and restarts the idle count. In touch mode, or when the last key was 101,
     * slot 0 is selected and its actions built if any cards exist; otherwise nothing is selected
     * and no actions show.
     */
    public final void activate() {
        this.active = false;
        this.idleTicks = 0;
        if (GridPanel.refreshPending) {
            this.items = Card.sortCards(this.items);
            GridPanel.refreshPending = false;
        }
        if (MainCanvas.isTouchMode()) {
            this.state = 0;
            if (this.items.size() > 0) {
                this.setItems4(this.getItems());
            }
        } else {
            this.state = -1;
            this.setItems4((ObjectList)null);
            this.selectedItem = null;
            if (this.lastKey == 101) {
                this.state = 0;
                if (this.items.size() > 0) {
                    this.setItems4(this.getItems());
                }
            }
        }
    }

    /**
     * Draws the box, the visible cards, filler for the empty cells that finish the last row, and
     * the grid lines; while Screen2 is on it also draws the scrollbar, the popup for the selected
     * card and the action widgets. Cell contents use grid-local coordinates after translating by
     * the grid origin and the scroll offset.
     */
    public final void renderWidgets(final CanvasPainter canvasPainter) {
        MainCanvas.renderFrame(canvasPainter);
        Theme.drawLevelBox(canvasPainter, this.titleX, this.contentY, this.innerWidth, this.innerHeight - scrollStep, (byte)0, 3);
        // Clips to the inside of the box so cards scrolled past either edge are cut off.
        canvasPainter.setClip(this.titleX - 1, this.contentY + 1, this.innerWidth + 2, this.innerHeight - 1 - scrollStep);
        canvasPainter.translate(this.titleX, this.contentY);
        canvasPainter.translate(0, -this.scroller.offset);
        for (int n = 0; n < this.items.size(); ++n) {
            // Draws only rows that overlap the visible band: the row top plus about one margin,
            // minus 2, must reach the offset, and the row top plus 2 must not pass the offset plus
            // the visible height. With margin 30 and offset 100, row 3 (top 90) is drawn since 90
            // + 28 >= 100, while row 2 (top 60) is skipped since 88 < 100.
            if (n / GridPanel.columns * GridPanel.margin + GridPanel.margin / 2 + GridPanel.margin / 2 - 2 >= this.scroller.offset && n / GridPanel.columns * GridPanel.margin + GridPanel.margin / 2 - GridPanel.margin / 2 + 2 <= this.scroller.offset + (this.innerHeight - 1 - scrollStep)) {
                final Card card;
                // Cards of kind 3, 102 or 103 get an icon drawn first, under the card, at the cell
                // center.
                if ((card = (Card)this.items.get(n)).kind == 3 || card.kind == 102 || card.kind == 103) {
                    card.drawIcon(canvasPainter, n % GridPanel.columns * GridPanel.margin + GridPanel.margin / 2, n / GridPanel.columns * GridPanel.margin + GridPanel.margin / 2, GridPanel.margin);
                }
                card.drawCard(canvasPainter, n % GridPanel.columns * GridPanel.margin + GridPanel.margin / 2, n / GridPanel.columns * GridPanel.margin + GridPanel.margin / 2, GridPanel.margin);
                // In a panel of kind 0, kind-4 cards get a badge chosen by baseAtk in the cell's
                // top-left corner.
                if (card.kind == 4 && this.kind == 0) {
                    BadgeCounter.getBadge(card.baseAtk).draw(canvasPainter, n % GridPanel.columns * GridPanel.margin + 1, n / GridPanel.columns * GridPanel.margin + 1, GridPanel.margin - 1);
                }
                // The hook receives the cell's bottom-right corner.
                this.paintItem(canvasPainter, card, n % GridPanel.columns * GridPanel.margin + GridPanel.margin - 1, n / GridPanel.columns * GridPanel.margin + GridPanel.margin - 1);
                // The selected slot gets an outline, plus a second inner outline unless the screen
                // is small.
                if (this.state == n && Screen2.isAnyOn()) {
                    canvasPainter.setColor(-1);
                    canvasPainter.drawRect(n % GridPanel.columns * GridPanel.margin + 1, n / GridPanel.columns * GridPanel.margin + 1, GridPanel.margin - 2, GridPanel.margin - 2);
                    if (!MainCanvas.smallScreen) {
                        canvasPainter.drawRect(n % GridPanel.columns * GridPanel.margin + 2, n / GridPanel.columns * GridPanel.margin + 2, GridPanel.margin - 4, GridPanel.margin - 4);
                    }
                }
            }
        }
        // Fills the cells after the last slot up to the end of its row: with tick 23 and columns
        // 5, 23 % 5 = 3, so cells 23 and 24 get the spare sprite.
        if (this.tick % GridPanel.columns != 0) {
            for (int i = this.tick; i < this.tick + (GridPanel.columns - this.tick % GridPanel.columns); ++i) {
                canvasPainter.drawRegion(Theme.spareSprite11, 0, 0, GridPanel.margin - 1, GridPanel.margin - 1, 0, i % GridPanel.columns * GridPanel.margin + 1, i / GridPanel.columns * GridPanel.margin + 1, 0);
            }
        }
        canvasPainter.setColor(-2701384);
        // columns - 1 vertical dividers spanning every row, then one horizontal line per row
        // boundary, top and bottom included.
        for (int j = 0; j < GridPanel.columns - 1; ++j) {
            canvasPainter.fillRect(GridPanel.margin + j * GridPanel.margin, 1, 1, GridPanel.margin * ((this.tick - 1) / GridPanel.columns + 1));
        }
        for (int k = 0; k <= (this.tick - 1) / GridPanel.columns + 1; ++k) {
            canvasPainter.fillRect(1, k * GridPanel.margin, this.innerWidth - 1, 1);
        }
        MainCanvas.renderFrame(canvasPainter);
        canvasPainter.setColor(-9811158);
        canvasPainter.drawRect(this.titleX, this.contentY + 2, 0, this.innerHeight - scrollStep - 4);
        this.paintOverlay(canvasPainter, GridPanel.panelX + 22, GridPanel.panelY + GridPanel.panelHeight2 - 22);
        if (Screen2.isAnyOn()) {
            // The scrollbar appears only when the content is taller than the view.
            if (this.scroller.maxOffset > 0) {
                this.hint.draw(canvasPainter);
            }
            // The detail popup needs active set; scrolling, a new selection and activate all clear
            // it.
            if (this.active && this.selectedItem != null) {
                this.drawEntry(canvasPainter, this.selectedItem, this.secondaryItems, this.popupX, this.popupY, false, null, ShopMenu2.selectedPrice);
                if (this.secondaryButton != null) {
                    this.secondaryButton.drawAt(canvasPainter, this.secondaryButton.x, this.secondaryButton.y);
                }
            }
            // Touch widgets are hidden while a dialog is open.
            if (widgets != null && MainCanvas.isNoDialogOpen()) {
                for (int l = 0; l < widgets.size(); ++l) {
                    final MenuEntry menuEntry;
                    (menuEntry = (MenuEntry)widgets.get(l)).draw(canvasPainter, menuEntry.x, menuEntry.y);
                }
            }
            super.renderWidgets(canvasPainter);
        }
    }

    /**
     * Hook for per-card extras; n and n2 are the cell's bottom-right corner in grid coordinates.
     * Empty here.
     */
    public void paintItem(final CanvasPainter canvasPainter, final Card card, final int n, final int n2) {
    }

    /**
     * Hook for drawing near the panel's lower-left corner; empty here.
     */
    public void paintOverlay(final CanvasPainter canvasPainter, final int n, final int n2) {
    }

    /**
     * Per-tick update: advances scrolling, keeps the scrollbar in step, and handles the popup,
     * hidden cards, pending reselection and the cooldown.
     */
    public final void reset() {
        final int offset = this.scroller.offset;
        this.scroller.updateVertical();
        this.hint.updateScroll(this.scroller.offset, this.scroller.maxOffset);
        // Any scroll movement or drag hides the popup; only a still grid with a selection counts
        // toward the idle timeout.
        if (this.scroller.offset != offset || this.scroller.dragging) {
            this.active = false;
        } else if (this.selectedItem != null) {
            this.tickIdle();
        }
        // A selected card that became hidden drops the selection; scrollToSelection then clamps
        // state and rebuilds the actions for whatever slot state now names.
        if (this.selectedItem != null && this.selectedItem.isHidden) {
            this.selectedItem = null;
            this.scrollToSelection();
        }
        // The flag is cleared before searching, so a reselect is tried once; it needs a current
        // selection, and the first card matching pendingItem's kind and index becomes the
        // selection through onHide.
        if (GridPanel.reselectPending) {
            GridPanel.reselectPending = false;
            if (this.selectedItem != null && GridPanel.pendingItem != null) {
                for (int i = 0; i < this.items.size(); ++i) {
                    final Card card;
                    if ((card = (Card)this.items.get(i)).kind == GridPanel.pendingItem.kind && card.index == GridPanel.pendingItem.index) {
                        this.state = i;
                        this.onHide();
                        break;
                    }
                }
            }
        }
        this.updateExtra();
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }

    public void updateExtra() {
    }

    /**
     * Moves the selection by one key per call: left leaves the grid through Screen2 from the first
     * column, right always advances and leaves bounds to the clamp in scrollToSelection, up moves
     * only from below the first row, and down moves only if a slot exists a full row below. With
     * 12 cards and 5 columns, down from slot 6 goes to 11, but from slot 7 it stays, since 7 is
     * not below 12 - 5. A consumed key scrolls to the selection before the base class and
     * handleKeySecondary run.
     */
    public final void handleKeyPrimary() {
        int n = 0;
        if (MainCanvas.isKeyDown(0)) {
            if (this.state % GridPanel.columns == 0) {
                Screen2.setCurrentValue((byte)0);
            }
            else {
                --this.state;
            }
            MainCanvas.consumeKey(0);
            n = 1;
        }
        else if (MainCanvas.isKeyDown(2)) {
            ++this.state;
            MainCanvas.consumeKey(2);
            n = 1;
        }
        else if (MainCanvas.isKeyDown(1)) {
            if (this.state >= GridPanel.columns) {
                this.state -= GridPanel.columns;
            }
            MainCanvas.consumeKey(1);
            n = 1;
        }
        else if (MainCanvas.isKeyDown(3)) {
            if (this.state < this.items.size() - GridPanel.columns) {
                this.state += GridPanel.columns;
            }
            MainCanvas.consumeKey(3);
            n = 1;
        }
        if (n != 0) {
            this.scrollToSelection();
        }
        super.handleKeyPrimary();
        this.handleKeySecondary();
    }

    public final void tickWidgets() {
        this.scroller.handlePointer();
        if (MainCanvas.isOver(this.titleX, this.contentY, this.innerWidth, this.innerHeight)) {
            // Column comes from the x distance, row from the y distance plus the scroll offset:
            // with margin 30, 5 columns and offset 50, a point 65 right and 40 down lands in
            // column 2, row 3, slot 17.
            final int state = (MainCanvas.pointerX - this.titleX) / GridPanel.margin + (MainCanvas.pointerY - this.contentY + this.scroller.offset) / GridPanel.margin * GridPanel.columns;
            final int size = this.items.size();
            if (state >= 0 && state < size) {
                MainCanvas.pointerClicked = false;
                // Hitting the slot already selected runs its primary action; hitting another slot
                // selects it and rebuilds its actions.
                if (state == this.state) {
                    // debug text, built but never used
                    final StringBuffer sb = new StringBuffer();
                    sb.append("menu perform id ").append(this.state);
                    this.primaryButton.activate();
                }
                else {
                    this.active = false;
                    this.state = state;
                    this.setItems4(this.getItems());
                }
                if (!Screen2.isAnyOn()) {
                    Screen2.setCurrentValue((byte)1);
                }
            }
            else {
                // A point on filler past the last card clears the selection and the actions.
                this.selectedItem = null;
                this.active = false;
                this.state = -1;
                this.setItems4((ObjectList)null);
            }
        }
        if (this.widgets != null) {
            for (int n = 0; n < this.widgets.size(); ++n) {
                ((MenuEntry)this.widgets.get(n)).update();
            }
        }
        if (this.active && this.secondaryButton != null) {
            this.secondaryButton.update();
        }
        super.tickWidgets();
    }

    /**
     * Hook that subclasses use to select the card at state and return its action entries; null
     * means no actions.
     */
    public ObjectList getItems() {
        return null;
    }

    /**
     * Clears both soft-key slots and the widget list first, so null leaves no actions. With more
     * than two entries only primaryButton is used: as a positioned widget and topButton under
     * touch, otherwise as the otherImages entry. With two or fewer, touch makes the list the
     * widgets with the first as topButton and the second as pvpBars; without touch they fill
     * otherImages and moveImages.
     */
    public final void setItems4(final ObjectList list) {
        this.moveImages = null;
        this.otherImages = null;
        this.widgets.clear();
        if (list == null) {
            return;
        }
        final MenuEntry specialWidget;
        if ((specialWidget = this.getSpecialWidget()) != null) {
            // The special widget is appended to the caller's list, so it counts toward the size
            // test below.
            list.add(specialWidget);
        }
        if (list.size() > 2) {
            if (MainCanvas.touchEnabled) {
                this.primaryButton = Theme.positionWidget(this.primaryButton, 0);
                this.widgets.add(this.primaryButton);
                this.topButton = this.primaryButton;
            }
            else {
                this.otherImages = this.primaryButton;
            }
        }
        else if (MainCanvas.touchEnabled) {
            // The list itself becomes widgets, so the next call's clear empties the caller's list
            // too.
            this.widgets = list;
            for (int i = 0; i < this.widgets.size(); ++i) {
                final MenuEntry positionWidget = Theme.positionWidget((MenuEntry)this.widgets.get(i), i);
                if (i == 0) {
                    this.topButton = positionWidget;
                }
                if (i == 1) {
                    this.pvpBars = positionWidget;
                }
            }
        }
        else {
            for (int j = 0; j < list.size(); ++j) {
                final MenuEntry menuEntry = (MenuEntry)list.get(j);
                if (j == 0) {
                    this.otherImages = menuEntry;
                }
                if (j == 1) {
                    this.moveImages = menuEntry;
                }
            }
        }
    }

    /**
     * Hook for an extra action appended to every list given to setItems4; none here.
     */
    public MenuEntry getSpecialWidget() {
        return null;
    }

    /**
     * Places the popup for the selected card right of the grid, 4 pixels below the bottom of its
     * row as currently scrolled.
     */
    public final void onIdleExpired() {
        this.placeAt(this.selectedItem, this.titleX + GridPanel.panelWidth3, this.contentY + (this.state / GridPanel.columns + 1) * GridPanel.margin - this.scroller.offset + 4);
        if (MainCanvas.touchEnabled) {
            this.paintExtra();
        }
    }

    public void paintExtra() {
    }

    /**
     * Switches the selection to the card at state when a different card is already selected, and
     * hides the popup so it is placed again.
     */
    public final void onHide() {
        final Card card;
        if ((card = (Card)this.items.get(this.state)) != null && this.selectedItem != null && card != this.selectedItem) {
            this.selectedItem = card;
            this.active = false;
        }
    }

    /**
     * Hides the popup, passes state through Theme.clampValue with the last item index as bound,
     * and scrolls so the bottom of the selected row sits mid-view: slot 12 with 5 columns and
     * margin 30 gives (2 + 1) * 30 - innerHeight / 2. Actions are rebuilt only for a state of 0 or
     * more.
     */
    public final void scrollToSelection() {
        this.active = false;
        this.state = Theme.clampValue(this.state, this.items.size() - 1, false);
        this.scroller.setOffset((this.state / GridPanel.columns + 1) * GridPanel.margin - this.innerHeight / 2);
        if (this.state >= 0) {
            this.setItems4(this.getItems());
        }
    }

    /**
     * Drops all static state; unlike resetDefaults it sets columns to 0, so resetDefaults must run
     * again before a panel is built.
     */
    public static void clears() {
        GridPanel.pendingItem = null;
        GridPanel.reselectPending = false;
        GridPanel.columns = 0;
        GridPanel.pageSize = 0;
        GridPanel.refreshPending = false;
        GridPanel.current = null;
    }
}
