/*
 * Shows the entries of Player.zones as a scrollable list. The selected entry's name and caption
 * scroll sideways, and its default button becomes the panel's key binding. Keys in handleKeys and
 * taps in updateHover set state and call selectEntry, which restarts both text scrollers. reset
 * advances the scroll physics and scrollers, and paint draws the visible rows from them. Tapping
 * the selected row, or releasing the shared button, opens an info popup for that entry, and open
 * rebuilds the scroll range from the current number of zones.
 */
package game15;

public final class ScrollListPanel extends ItemPanel {
    private ScrollPhysics scrollBar;
    private ActionEntry selectedEntry;
    public static Widget sharedButton;
    private TextScroller nameScroller = new TextScroller(0);
    private TextScroller valueScroller = new TextScroller(0);
    private HpBar scrollIndicator = new HpBar();

    private int visibleRows = 0;

    public static boolean resetPending;

    static {
        // Runs when the class is initialised: registers it with 79, then through cinitclone adds
        // 70 to IntList and clears resetPending.
        Static.regClass(79);
        cinitclone();
    }

    public static void clearPending() {
        resetPending = false;
    }

    public static void cinitclone() {
        IntList.add(70);
        clearPending();
    }

    public ScrollListPanel(String title) {
        this.label = title;
        this.scrollBar = new ScrollPhysics();
        this.kind = 4;
        this.cursor = 32;
        if (largeScreen) {
            this.cursor = 36;
        }

        // sharedButton is static, so each new panel replaces the button for all panels.
        sharedButton = new Widget(Texts.entryButtonText, 0, this);
        // Each scroller is as wide as the space from where its text starts to the right of the
        // list. Names start at textX + 14 and captions at textX + 20, with textX = maxItems + 16
        // as in paint.
        this.nameScroller = new TextScroller(this.innerWidth - (this.maxItems + 16 + 14));
        this.valueScroller = new TextScroller(this.innerWidth - (this.maxItems + 16 + 20));
        // One row more than fits whole, to cover a partly visible row, e.g. innerHeight 200,
        // cursor 32: 6 + 1 = 7.
        this.visibleRows = this.innerHeight / this.cursor + 1;
    }

    public final void open() {
        // Same range rule as the item list, e.g. 12 zones, cursor 32, innerHeight 200, maxItems 8:
        // 384 - 200 + 24 = 208.
        int scrollRange = Player.zones.size() * this.cursor - this.innerHeight + this.maxItems * 3;
        this.scrollBar = new ScrollPhysics(this.titleX, this.buttonY, this.innerWidth, this.innerHeight, scrollRange, true);
        // The indicator sits just right of the list, starting half a maxItems below its top, and
        // is two maxItems shorter than the list.
        this.scrollIndicator.setup(this.titleX + this.innerWidth + this.maxItems, this.buttonY + this.maxItems / 2, this.innerHeight - (this.maxItems << 1));
        // With touch-capable input the first zone is selected and its default button bound, or the
        // binding is cleared when there are no zones; slotWidget5 mirrors tertiaryWidget.
        if (GameMain.canUseTouch()) {
            this.state = 0;
            if (Player.zones.size() > 0) {
                this.selectEntry(this.state);
                if (this.selectedEntry != null) {
                    this.tertiaryWidget = this.selectedEntry.getDefaultButton();
                }
            } else {
                this.tertiaryWidget = null;
            }

            this.slotWidget5 = this.tertiaryWidget;
        } else {
            this.state = -1;
        }

    }

    public final void onRelease(int action, int param) {
        switch (action) {
            case 0:
                if (this.selectedEntry == null) {
                    break;
                }

                this.openEntryDialog();
        }

    }

    public final void paint(Painter painter) {
        GameMain.applyCamera(painter);
        PanelRenderer.drawFrame(painter, this.titleX, this.buttonY, this.innerWidth, this.innerHeight - this.maxItems, (byte) 0, 4);
        this.setupClip(painter);
        int top = this.maxItems << 1;
        int textX = this.maxItems + 16;
        // Starts at the first row that is at least partly shown and draws visibleRows rows.
        int row = this.scrollBar.target / this.cursor;
        int lastRow = row + this.visibleRows;
        int rowY = top + this.cursor * row;

        for (; row < lastRow; rowY += this.cursor) {
            if (row >= 0 && row < Player.zones.size()) {
                ActionEntry entry = (ActionEntry) Player.zones.get(row);
                PanelRenderer.icon69.drawIcon(entry.state + 1, textX + 6, rowY + this.cursor / 4, 0, 3, painter);
                boolean scrolling = this.nameScroller.scrolling || this.valueScroller.scrolling;
                // Scrolled text is drawn only for the selected row and only once scrolling has
                // settled, when target equals offset. The clip narrows to the scroller width, and
                // each text shifts left by its scroller's offset.
                if (scrolling && this.state == row && BaseScreen.backGroundArtLoaded() && this.scrollBar.target == this.scrollBar.offset) {
                    painter.setClip(textX + 14, rowY - 2, this.nameScroller.maxWidth, this.cursor);
                    // The text choice matches selectEntry, so the drawn text is the one whose
                    // width the scrollers measured.
                    if (entry.state == 0) {
                        Fonts.fontMap.drawText(painter, Texts.defaultEntryText + (entry.type == 0 ? entry.getTypeName() : ""), textX + 14 - this.nameScroller.offset, rowY - 2, 0);
                    } else {
                        Fonts.plainFont.drawText(painter, entry.title + entry.getTypeName(), textX + 14 - this.nameScroller.offset, rowY - 2, 0);
                    }

                    Fonts.smallFont.drawText(painter, entry.caption, textX + 20 - this.valueScroller.offset, rowY + GameMain.lineHeight - 2 - 2, 0);
                    // Goes back to the full list clip after the narrowed one.
                    this.setupClip(painter);
                } else {
                    if (entry.state == 0) {
                        Fonts.fontMap.drawText(painter, Texts.defaultEntryText + (entry.type == 0 ? entry.getTypeName() : ""), textX + 14, rowY - 2, 0);
                    } else {
                        Fonts.plainFont.drawText(painter, entry.title + entry.getTypeName(), textX + 14, rowY - 2, 0);
                    }

                    Fonts.smallFont.drawText(painter, entry.caption, textX + 20, rowY + GameMain.lineHeight - 2 - 2, 0);
                }

                if (this.state == row && BaseScreen.backGroundArtLoaded()) {
                    // The selection arrow shifts left by 0 to 2 pixels and changes every two
                    // frames, e.g. frameCounter 9 gives 4 % 3 = 1.
                    painter.drawRegion(PanelRenderer.panelImage8, 0, 0, 12, 16, 4, textX - GameMain.frameCounter / 2 % 3, rowY + 4, 10);
                }
            }

            ++row;
        }

        if (BaseScreen.backGroundArtLoaded()) {
            super.paint(painter);
            // The indicator is drawn only when the list is longer than the view.
            if (this.scrollBar.maxOffset > 0) {
                this.scrollIndicator.draw(painter);
            }
        }

    }

    /**
     * Clips to the inside of the frame and moves the origin to the list's top left, scrolled up by
     * target, so rows are drawn in content coordinates.
     */
    private void setupClip(Painter painter) {
        GameMain.applyCamera(painter);
        painter.setClip(this.titleX - 1, this.buttonY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.maxItems - 1);
        painter.translate(this.titleX, this.buttonY);
        painter.translate(0, -this.scrollBar.target);
    }

    public final void reset() {
        this.scrollBar.step();
        this.scrollIndicator.updateFill(this.scrollBar.target, this.scrollBar.maxOffset);
        this.nameScroller.update();
        TextScroller scroller;
        // The value scroller is advanced here. After a 10-tick pause its offset grows by speed
        // each tick until it reaches scrollRange, then offset and ticks go back to 0 and the pause
        // repeats; while it is not scrolling it stays at 0. E.g. speed 1, range 30: it moves from
        // tick 11 and restarts at tick 40.
        if ((scroller = this.valueScroller).scrolling) {
            ++scroller.ticks;
            if (scroller.ticks > 10) {
                scroller.offset += scroller.speed;
            }

            if (scroller.offset < scroller.scrollRange) {
                return;
            }
        }

        scroller.offset = 0;
        scroller.ticks = 0;
    }

    public final void handleKeys() {
        boolean moved = false;
        if (GameMain.isDirectionHeld(1)) {
            --this.state;
            GameMain.releaseDirection(1);
            moved = true;
        } else if (GameMain.isDirectionHeld(3)) {
            ++this.state;
            GameMain.releaseDirection(3);
            moved = true;
        }

        // Directions 0 and 2 are released and reset BaseScreen's current byte to 0.
        if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2)) {
            BaseScreen.setCurrentByte((byte) 0);
            GameMain.releaseDirection(0);
            GameMain.releaseDirection(2);
        }

        if (moved) {
            this.state = PanelRenderer.clampIndex(this.state, Player.zones.size() - 1, false);
            this.selectEntry(this.state);
            if (this.selectedEntry != null) {
                this.tertiaryWidget = this.selectedEntry.getDefaultButton();
                this.slotWidget5 = this.tertiaryWidget;
            }

            if (GameMain.canUseTouch()) {
                // Scrolls so the bottom of the selected row sits mid view, e.g. state 4, cursor
                // 32, innerHeight 200: 160 - 100 = 60.
                this.scrollBar.setOffset((this.state + 1) * this.cursor - this.innerHeight / 2);
            }
        }

        super.handleKeys();
    }

    public final void updateHover() {
        this.scrollBar.updateVertical();
        // A tap on the selected row opens its dialog, and a tap on another row only selects it.
        // Either way the scrollers restart and the entry's default button is bound. Taps below the
        // last row are ignored but still consumed.
        if (GameMain.pointerReleased && Player.zones.size() > 0 && GameMain.isPointerAt(this.titleX, this.buttonY, this.innerWidth, this.innerHeight)) {
            int row = (GameMain.pointerY - this.buttonY + this.scrollBar.target) / this.cursor;
            if (row >= 0 && row < Player.zones.size()) {
                if (row == this.state) {
                    this.openEntryDialog();
                } else {
                    this.state = row;
                }

                this.selectEntry(this.state);
                this.tertiaryWidget = this.selectedEntry.getDefaultButton();
            }

            GameMain.pointerReleased = false;
        }

        super.updateHover();
    }

    /**
     * Sets the selection and restarts both scrollers with the texts paint shows for it: the name
     * in labelFont and the caption in FontRenderer.
     */
    private void selectEntry(int index) {
        this.selectedEntry = (ActionEntry) Player.zones.get(index);
        if (this.selectedEntry != null) {
            String name = this.selectedEntry.title + this.selectedEntry.getTypeName();
            // State 0 entries scroll the default text, with the type name added only for type 0.
            if (this.selectedEntry.state == 0) {
                name = Texts.defaultEntryText + (this.selectedEntry.type == 0 ? this.selectedEntry.getTypeName() : "");
            }

            this.nameScroller.start(name, Fonts.labelFont);
            this.valueScroller.start(this.selectedEntry.caption, Fonts.FontRenderer);
        }
    }

    /**
     * Shows the selected entry in a new info popup and makes it the game's current popup.
     */
    private void openEntryDialog() {
        Popup popup;
        (popup = new Popup()).openItemInfo(this.selectedEntry, false);
        GameMain.setPopup(popup);
    }

    /**
     * Clears both statics, sharedButton and resetPending.
     */
    public static void clears() {
        sharedButton = null;
        resetPending = false;
    }
}
