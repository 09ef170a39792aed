/*
 * Shows a scrolling list of the entries in Hero.groupList, one row per entry with a category icon,
 * a title line and a description line, and opens an item-info dialog for the chosen entry.
 * markActive sizes the Scroller and the scrollbar from the list length and, under pointer input,
 * picks the first row. activateShortcut (keys) and updateHover (pointer) move the selection
 * through selectEntry, which loads the title and description into two marquee bubbles. tick
 * advances the scroll physics and both marquees, and drawAll renders only the rows in view,
 * swapping the selected row's static text for marquee text once scrolling has settled. The
 * selection index lives in the inherited state field, where -1 means nothing is selected.
 */
package game20;

public final class CatalogPanel extends BattlePanel {

    /**
     * Replaced in markActive with a Scroller whose range comes from the current list length.
     */
    private Scroller scroll;
    /**
     * Entry last loaded by selectEntry; openDialog and the default-button lookups read it.
     */
    private MenuEntry selectedEntry;
    /**
     * Static, so each new panel overwrites the button made by the one before. Its action code 0
     * matches the case in onMouseUp that opens the dialog.
     */
    public static ActionButton sharedButton;
    /**
     * Marquee for the selected row's title; this zero-width instance is replaced in the
     * constructor.
     */
    private TextBubble leftScroller = new TextBubble(0);

    /**
     * Marquee for the selected row's description, advanced step by step in tick rather than
     * through its own update().
     */
    private TextBubble rightScroller = new TextBubble(0);
    /**
     * Vertical scrollbar beside the list, drawn only when the content is taller than the view.
     */
    private ScrollBar tooltip = new ScrollBar();
    private int visibleRows = 0;

    /**
     * Cleared at class load and by clears(); nothing in this class reads it.
     */
    public static boolean refreshPending;

    static {
        Static.regClass(79);
        cinitclone();
    }

    public static void resetRefreshFlag() {
        refreshPending = false;
    }

    /**
     * Also run from the static block, so the flag starts out false.
     */
    public static void cinitclone() {
        Preloader.load(70);
        resetRefreshFlag();
    }

    /**
     * Rows are 32 pixels high, or 36 in compact layout. The marquee widths subtract the padding
     * plus the text indent (16 + 14 for titles, 16 + 20 for descriptions), matching the x offsets
     * that drawAll uses.
     */
    public CatalogPanel(String label) {
        this.label = label;
        this.scroll = new Scroller();
        this.unitType = 4;
        this.rowHeight = 32;
        if (this.compact) {
            this.rowHeight = 36;
        }
        sharedButton = new ActionButton(GameText.displayLabel, 0, this);
        this.leftScroller = new TextBubble(width - (this.padding + 16 + 14));
        this.rightScroller = new TextBubble(
                width - (this.padding + 16 + 20));
        // One extra row covers a row cut off at the bottom; for example, a height of 200 with
        // rowHeight 32 gives 6 + 1 = 7.
        this.visibleRows = height / rowHeight + 1;
    }

    @Override
    public final void markActive() {
        // Content height minus view height plus three paddings; for example, 10 entries of 32 with
        // height 200 and padding 8 give 320 - 200 + 24 = 144. A short list makes this negative,
        // and drawAll hides the scrollbar when maxPosition is not positive.
        int maxScroll = Hero.groupList.size() * this.rowHeight - this.height + this.padding * 3;
        this.scroll = new Scroller(this.x, this.y, this.width, this.height, maxScroll, true);
        this.tooltip.init(this.x + this.width + this.padding, this.y + this.padding / 2,
                this.height - (this.padding << 1));
        // Pointer input starts with the first row selected. Key input starts with no row (-1)
        // until an arrow key is pressed.
        if (MainCanvas.usesPointerInput()) {
            this.state = 0;
            if (Hero.groupList.size() > 0) {
                this.selectEntry(this.state);
                if (this.selectedEntry != null) {
                    this.centerButton = this.selectedEntry.getDefaultButton();
                }
            } else {
                // An empty list leaves no default action.
                this.centerButton = null;
            }
            this.primaryButton = this.centerButton;
        } else {
            this.state = -1;
        }
    }

    @Override
    public final void onMouseUp(int action, int param2) {
        switch (action) {
            case 0:
                // Only action 0 is handled, and it is ignored while no entry is selected.
                if (this.selectedEntry == null) {
                    return;
                }
                this.openDialog();
        }
    }

    public final void drawAll(Painter g) {
        MainCanvas.resetTransform(g);
        PanelRenderer.drawSlotFrame(g, this.x, this.y, this.width, this.height - this.padding,
                (byte) 0, 4);
        // cy and cx are panel-local because prepareScroll moves the painter to the panel origin
        // and up by the scroll position.
        int cy = this.padding << 1;
        int cx = this.padding + 16;
        this.prepareScroll(g);
        // Drawing starts at the row under the scroll position; for example, targetPosition 100
        // with rowHeight 32 starts at row 3 and stops before row 10. Indices outside the list are
        // skipped.
        int startIdx = this.scroll.targetPosition / this.rowHeight;
        int endIdx = startIdx + this.visibleRows;
        int cy_row = cy + this.rowHeight * startIdx;
        for (int i = startIdx; i < endIdx; ++i) {
            if (i >= 0 && i < Hero.groupList.size()) {
                MenuEntry entry = (MenuEntry) Hero.groupList.get(i);
                PanelRenderer.textureFrame69.draw(entry.category + 1, cx + 6, cy_row + this.rowHeight / 4,
                        0, 3, g);
                // Static text is drawn unless this row is selected, a marquee is running, the
                // screen is active and the scroll has come to rest. In that case the text is
                // shifted left by the marquee offsets.
                if ((!this.leftScroller.active && !this.rightScroller.active) || this.state != i
                        || !ScreenState.isActiveSelected() || this.scroll.targetPosition != this.scroll.position) {
                    // Category 0 rows show the new-quest label, with the type label appended only
                    // for type 0 entries.
                    if (entry.category == 0) {
                        Fonts.highlightFont.drawText(g,
                                new StringBuffer(String.valueOf(GameText.newQuestLabel)).append(
                                        entry.type == 0 ? entry.getTypeLabel() : "")
                                .toString(),
                                cx + 14, cy_row - 2, 0);
                    } else {
                        Fonts.normalFont.drawText(g,
                                new StringBuffer(String.valueOf(entry.targetName)).append(entry.getTypeLabel())
                                        .toString(),
                                cx + 14, cy_row - 2, 0);
                    }
                    Fonts.smallFont.drawText(g, entry.description, cx + 20, cy_row + MainCanvas.lineHeight - 2 - 2,
                            0);
                } else {
                    // Clip to the marquee width so the shifted text stays inside the row.
                    g.setClip(cx + 14, cy_row - 2, this.leftScroller.width, this.rowHeight);
                    if (entry.category == 0) {
                        Fonts.highlightFont.drawText(g,
                                new StringBuffer(String.valueOf(GameText.newQuestLabel)).append(
                                        entry.type == 0 ? entry.getTypeLabel() : "")
                                .toString(),
                                cx + 14 - this.leftScroller.offset, cy_row - 2, 0);
                    } else {
                        Fonts.normalFont.drawText(g,
                                new StringBuffer(String.valueOf(entry.targetName)).append(entry.getTypeLabel())
                                        .toString(),
                                cx + 14 - this.leftScroller.offset, cy_row - 2, 0);
                    }
                    Fonts.smallFont.drawText(g, entry.description, cx + 20 - this.rightScroller.offset,
                            cy_row + MainCanvas.lineHeight - 2 - 2, 0);
                    // Restores the list clip and translation that the marquee clip replaced, so
                    // later rows draw normally.
                    this.prepareScroll(g);
                }
                if (this.state == i && ScreenState.isActiveSelected()) {
                    // Selection arrow; frameCounter / 2 % 3 moves it 0 to 2 pixels left and
                    // repeats every six frames.
                    g.drawRegion(PanelRenderer.sprite8, 0, 0, 12, 16, 4,
                            cx - MainCanvas.frameCounter / 2 % 3, cy_row + 4, 10);
                }
            }
            cy_row += this.rowHeight;
        }
        if (ScreenState.isActiveSelected()) {
            super.drawAll(g);
            if (this.scroll.maxPosition > 0) {
                this.tooltip.draw(g);
            }
        }
    }

    /**
     * Resets the painter, clips to the panel minus its bottom padding, and moves the origin to the
     * panel corner shifted up by the scroll position, so row y values are measured from the top of
     * the content.
     */
    private void prepareScroll(Painter g) {
        MainCanvas.resetTransform(g);
        int startY = this.y;
        int startX = this.x;
        g.setClip(startX - 1, startY + 1, this.width + 2, this.height - 1 - this.padding - 1);
        g.translate(this.x, this.y);
        g.translate(0, -this.scroll.targetPosition);
    }

    public final void tick() {
        this.scroll.stepPhysics();
        this.tooltip.update(this.scroll.targetPosition, this.scroll.maxPosition);
        this.leftScroller.update();
        // The description marquee waits 10 ticks, then moves speed pixels per tick until its
        // offset reaches extraHeight.
        if (this.rightScroller.active) {
            ++this.rightScroller.timer;
            if (this.rightScroller.timer > 10) {
                this.rightScroller.offset += this.rightScroller.speed;
            }
            if (this.rightScroller.offset < this.rightScroller.extraHeight) {
                return;
            }
        }
        // restart the marquee when it has run through or is inactive
        this.rightScroller.offset = 0;
        this.rightScroller.timer = 0;
    }

    @Override
    public final void activateShortcut() {
        // Key codes 1 and 3 step the selection back and forward. Codes 0 and 2 set the screen's
        // active index to 0 and are consumed.
        boolean navigate = false;
        if (MainCanvas.isKeyDown(1)) {
            --this.state;
            MainCanvas.consumeKey(1);
            navigate = true;
        } else if (MainCanvas.isKeyDown(3)) {
            ++this.state;
            MainCanvas.consumeKey(3);
            navigate = true;
        }
        if (MainCanvas.isKeyDown(0) || MainCanvas.isKeyDown(2)) {
            ScreenState.setActiveIndex((byte) 0);
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(2);
        }
        if (navigate) {
            // The index goes through clampOrWrap with the last valid index before selectEntry
            // reads the list.
            this.state = PanelRenderer.clampOrWrap(this.state, Hero.groupList.size() - 1, false);
            this.selectEntry(this.state);
            if (this.selectedEntry != null) {
                this.centerButton = this.selectedEntry.getDefaultButton();
                this.primaryButton = this.centerButton;
            }
            if (MainCanvas.usesPointerInput()) {
                // Centers the selected row under pointer input; for example, state 4, rowHeight 32
                // and height 200 give 5 * 32 - 100 = 60.
                int targetY = (this.state + 1) * this.rowHeight - this.height / 2;
                this.scroll.setPosition(targetY);
            }
        }
        super.activateShortcut();
    }

    @Override
    public final void updateHover() {
        this.scroll.updateOnTick();
        if (MainCanvas.pointerReleased && Hero.groupList.size() > 0) {
            if (MainCanvas.isPointerInRect(this.x, this.y, this.width, this.height)) {
                // Converts the pointer to a row by adding the scroll offset; for example, 70
                // pixels below the top with targetPosition 60 and rowHeight 32 gives 130 / 32 =
                // row 4.
                int clickedRow = (MainCanvas.pointerY - this.y + this.scroll.targetPosition) / this.rowHeight;
                if (clickedRow >= 0 && clickedRow < Hero.groupList.size()) {
                    // Tapping the row that is already selected opens its dialog; tapping another
                    // row only moves the selection.
                    if (clickedRow == this.state) {
                        this.openDialog();
                    } else {
                        this.state = clickedRow;
                    }
                    this.selectEntry(this.state);
                    this.centerButton = this.selectedEntry.getDefaultButton();
                }
                // The release is consumed only when it lands inside the panel, so taps elsewhere
                // still reach the base class.
                MainCanvas.pointerReleased = false;
            }
        }
        super.updateHover();
    }

    /**
     * Loads the entry at index into selectedEntry and restarts both marquees with its title and
     * description. Category 0 entries use the new-quest label as their title.
     */
    private void selectEntry(int index) {
        this.selectedEntry = (MenuEntry) Hero.groupList.get(index);
        if (this.selectedEntry != null) {
            String title = new StringBuffer(String.valueOf(this.selectedEntry.targetName))
                    .append(this.selectedEntry.getTypeLabel()).toString();
            if (this.selectedEntry.category == 0) {
                title = GameText.newQuestLabel;
            }
            this.leftScroller.show(title, Fonts.titleFont);
            this.rightScroller.show(this.selectedEntry.description, Fonts.descriptionFont);
        }
    }

    /**
     * Builds a Dialog holding the selected entry's item info and hands it to MainCanvas to
     * display.
     */
    private void openDialog() {
        Dialog dlg;
        (dlg = new Dialog()).showItemInfo(this.selectedEntry, false);
        MainCanvas.showDialog(dlg);
    }

    /**
     * Resets both static fields.
     */
    public static void clears() {
        sharedButton = null;
        refreshPending = false;
    }
}
