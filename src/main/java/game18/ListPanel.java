/*
 * Shows the Location entries held in HeroUnit.towers as a vertically scrolling list, one row per
 * entry with a type icon, a title line and a note line. Keyboard moves and pointer taps change
 * focusIndex, and selectEntry then keeps selectedLocation, the two marquee texts and the center
 * widget in step with it. While the list is at rest, the focused row's title and note scroll
 * sideways through two TextScrollers, which onReset advances once per tick along with the drag
 * scroller and the overlay scrollbar. A second tap on the focused row, or action 0 from onDrag,
 * opens a DialogPanel for the selected entry.
 */
package game18;

/** Location / trade-task list panel: scrolls entries and opens {@link game18.DialogPanel} on select. */
public final class ListPanel extends InfoPanel {
    /**
     * Its target is the list's vertical pixel offset. Both draw and the tap hit test read target,
     * and activate rebuilds it with the current entry count.
     */
    private DragScroller scrollBar;
    private Location selectedLocation;
    /**
     * Static, so each new panel replaces it; clears() sets it back to null.
     */
    public static Button backButton;
    private TextScroller titleScroll = new TextScroller(0);
    private TextScroller detailScroll = new TextScroller(0);
    private ScrollBar overlayScroll = new ScrollBar();
    /**
     * Number of rows drawn per frame: innerHeight / spare plus one, so a partly visible bottom row
     * is still drawn. For example, innerHeight 200 and spare 32 give 6 + 1 = 7.
     */
    private int maxDrawItems = 0;
    public static boolean flagged;

    static {
        Static.regClass(79);
        cinitclone();
    }

    public static void resetFlag() {
        flagged = false;
    }

    public static void cinitclone() {
        Class229.add(70);
        resetFlag();
    }

    public ListPanel(String title) {
        this.label = title;
        this.scrollBar = new DragScroller();
        this.kind = 4;
        // spare is the row height in pixels, 32 normally and 36 in compact mode.
        this.spare = 32;
        if (this.compact) {
            this.spare = 36;
        }
        backButton = new Button(UiText.displayLabel, 0, this);
        // Marquee widths match the x offsets that draw uses: the title starts at textX + 14 and
        // the note at textX + 20.
        this.titleScroll = new TextScroller(this.innerWidth - (this.scrollStep + 16 + 14));
        this.detailScroll = new TextScroller(this.innerWidth - (this.scrollStep + 16 + 20));
        this.maxDrawItems = (this.innerHeight / this.spare) + 1;
    }

    @Override
    public final void activate() {
        // Scroll range is the list height minus the visible height plus three steps of padding.
        // For example, 10 entries × 32 − 200 + 3 × 8 = 144.
        this.scrollBar = new DragScroller(this.titleX, this.contentY, this.innerWidth, this.innerHeight, (HeroUnit.towers.size() * this.spare - this.innerHeight) + (this.scrollStep * 3), true);
        this.overlayScroll.setBounds(this.titleX + this.innerWidth + this.scrollStep, this.contentY + (this.scrollStep / 2), this.innerHeight - (this.scrollStep << 1));
        // With a keyboard, the first entry is focused and selected so the center widget has a
        // button. Without one, focusIndex −1 leaves every row unhighlighted until a tap.
        if (MainCanvas.keyboardAvailable()) {
            this.focusIndex = 0;
            if (HeroUnit.towers.size() > 0) {
                selectEntry(this.focusIndex);
                if (this.selectedLocation != null) {
                    this.centerWidget = this.selectedLocation.getButtonTemplate();
                }
            } else {
                this.centerWidget = null;
            }
            this.topWidget = this.centerWidget;
        } else {
            this.focusIndex = -1;
        }
    }

    @Override
    public final void onDrag(int action, int option) {
        // Only action 0 does anything, and only once an entry has been selected.
        switch (action) {
            case 0:
                if (this.selectedLocation == null) {
                    return;
                }
                openDialog();
                return;
            default:
                return;
        }
    }

    @Override
    public final void draw(Canvas2D canvas) {
        Location entry;
        MainCanvas.resetClipToScreen(canvas);
        PanelRenderer.drawFramedBox(canvas, this.titleX, this.contentY, this.innerWidth, this.innerHeight - this.scrollStep, (byte) 0, 4);
        setListClip(canvas);
        int listBase = this.scrollStep << 1;
        int textX = this.scrollStep + 16;
        int first;
        // The first visible row is target / spare. For example, target 70 and spare 32 give row 2,
        // so rows 2 through 8 are drawn. rowY is in list coordinates because setListClip has
        // already translated the canvas by −target.
        int end = (first = this.scrollBar.target / this.spare) + this.maxDrawItems;
        int rowY = listBase + (this.spare * first);
        for (; first < end; first++) {
            // Indexes outside the list draw nothing, but rowY still advances so later rows keep
            // their place.
            if (first >= 0 && first < HeroUnit.towers.size()) {
                entry = (Location) HeroUnit.towers.get(first);
                PanelRenderer.textureSlot69.drawFrame(entry.type + 1, textX + 6, rowY + (this.spare / 4), 0, 3, canvas);
                // Texts only scroll for the focused row while the list is at rest
                if (!this.titleScroll.active && !this.detailScroll.active || this.focusIndex != first || !Screen.isSlotSelected() || this.scrollBar.target != this.scrollBar.value) {
                    if (entry.type == 0) {
                        Fonts.titleFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.newQuestLabel)).append(entry.kind == 0 ? entry.getKindName() : "").toString(), textX + 14, rowY - 2, 0);
                    } else {
                        Fonts.titleFont.drawText(canvas, new StringBuffer(String.valueOf(entry.name)).append(entry.getKindName()).toString(), textX + 14, rowY - 2, 0);
                    }
                    Fonts.smallFont.drawText(canvas, entry.note, textX + 20, rowY + MainCanvas.lineHeight - 2 - 2, 0);
                } else {
                    // The marquee branch clips to the title width and shifts both texts left by
                    // each scroller's offset.
                    canvas.setClip(textX + 14, rowY - 2, this.titleScroll.maxWidth, this.spare);
                    if (entry.type == 0) {
                        Fonts.titleFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.newQuestLabel)).append(entry.kind == 0 ? entry.getKindName() : "").toString(), textX + 14 - this.titleScroll.offset, rowY - 2, 0);
                    } else {
                        Fonts.titleFont.drawText(canvas, new StringBuffer(String.valueOf(entry.name)).append(entry.getKindName()).toString(), textX + 14 - this.titleScroll.offset, rowY - 2, 0);
                    }
                    Fonts.smallFont.drawText(canvas, entry.note, textX + 20 - this.detailScroll.offset, rowY + MainCanvas.lineHeight - 2 - 2, 0);
                    // Puts back the list clip and translation after the narrower marquee clip.
                    setListClip(canvas);
                }
                if (this.focusIndex == first && Screen.isSlotSelected()) {
                    // The focus arrow's x steps through three positions from tickCounter / 2 % 3.
                    // Ticks 0 to 5 give shifts 0, 0, 1, 1, 2, 2.
                    canvas.drawRegion(PanelRenderer.iconSprite8, 0, 0, 12, 16, 4, textX - (MainCanvas.tickCounter / 2) % 3, rowY + 4, 10);
                }
            }
            rowY += this.spare;
        }
        if (Screen.isSlotSelected()) {
            super.draw(canvas);
            // The overlay scrollbar is hidden when maxValue is not positive, that is, when every
            // row fits.
            if (this.scrollBar.maxValue > 0) {
                this.overlayScroll.draw(canvas);
            }
        }
    }

    /**
     * Clips to the inside of the frame, then moves the origin to the list's top-left, shifted up
     * by the scroll target, so callers draw rows in list coordinates.
     */
    private void setListClip(Canvas2D canvas) {
        MainCanvas.resetClipToScreen(canvas);
        canvas.setClip(this.titleX - 1, this.contentY + 1, this.innerWidth + 2, (this.innerHeight - 1) - this.scrollStep - 1);
        canvas.translate(this.titleX, this.contentY);
        canvas.translate(0, -this.scrollBar.target);
    }

    @Override
    public final void onReset() {
        // Settling first lets the thumb use this tick's target.
        this.scrollBar.settle();
        this.overlayScroll.updateThumb(this.scrollBar.target, this.scrollBar.maxValue);
        this.titleScroll.update();
        TextScroller scroller;
        // The note marquee waits 10 ticks and then moves by speed each tick. Once offset reaches
        // extraRange, or when the scroller is inactive, offset and tick return to 0 so the scroll
        // starts over.
        if ((scroller = this.detailScroll).active) {
            scroller.tick++;
            if (scroller.tick > 10) {
                scroller.offset += scroller.speed;
            }
            if (scroller.offset < scroller.extraRange) {
                return;
            }
        }
        scroller.offset = 0;
        scroller.tick = 0;
    }

    @Override
    public final void activateSelected() {
        boolean moved = false;
        // Actions 1 and 3 move focus by one row. Releasing the action makes a held key move only
        // once.
        if (MainCanvas.isActionHeld(1)) {
            this.focusIndex--;
            MainCanvas.releaseAction(1);
            moved = true;
        } else if (MainCanvas.isActionHeld(3)) {
            this.focusIndex++;
            MainCanvas.releaseAction(3);
            moved = true;
        }
        // Actions 0 and 2 move the screen slot to 0, leaving the list.
        if (MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(2)) {
            Screen.setSlot((byte) 0);
            MainCanvas.releaseAction(0);
            MainCanvas.releaseAction(2);
        }
        if (moved) {
            // PanelRenderer.clamp bounds the index by the last entry before it is used to look up
            // towers.
            this.focusIndex = PanelRenderer.clamp(this.focusIndex, HeroUnit.towers.size() - 1, false);
            selectEntry(this.focusIndex);
            if (this.selectedLocation != null) {
                this.centerWidget = this.selectedLocation.getButtonTemplate();
                this.topWidget = this.centerWidget;
            }
            if (MainCanvas.keyboardAvailable()) {
                // Centres the focused row. For example, index 4 with spare 32 and innerHeight 200
                // gives 5 × 32 − 100 = 60.
                this.scrollBar.setValue((this.focusIndex + 1) * this.spare - (this.innerHeight / 2));
            }
        }
        super.activateSelected();
    }

    @Override
    public final void updateWidgets() {
        int i;
        this.scrollBar.trackDragPrimary();
        if (MainCanvas.pointerTapped && HeroUnit.towers.size() > 0 && MainCanvas.isPointerIn(this.titleX, this.contentY, this.innerWidth, this.innerHeight)) {
            // The row under the pointer is (pointer offset + target − 2 × scrollStep) / spare. For
            // example, (90 + 60 − 16) / 32 = 4. A tap on the focused row opens the dialog; a tap
            // on any other row moves focus to it.
            if ((i = ((MainCanvas.pointerY - this.contentY) + this.scrollBar.target - (this.scrollStep << 1)) / this.spare) >= 0 && i < HeroUnit.towers.size()) {
                if (i == this.focusIndex) {
                    openDialog();
                } else {
                    this.focusIndex = i;
                }
                selectEntry(this.focusIndex);
                this.centerWidget = this.selectedLocation.getButtonTemplate();
            }
            // Clears the tap flag so the same tap is not handled again.
            MainCanvas.pointerTapped = false;
        }
        super.updateWidgets();
    }

    private void selectEntry(int index) {
        // index must be a valid position in towers. The title is built the same way as draw's
        // title, so the marquee width matches the row text.
        this.selectedLocation = (Location) HeroUnit.towers.get(index);
        if (this.selectedLocation != null) {
            String s = new StringBuffer(String.valueOf(this.selectedLocation.name)).append(this.selectedLocation.getKindName()).toString();
            // New-quest entries use the label as the marquee title, as the row draws it.
            if (this.selectedLocation.type == 0) {
                s = new StringBuffer(String.valueOf(UiText.newQuestLabel)).append(this.selectedLocation.kind == 0 ? this.selectedLocation.getKindName() : "").toString();
            }
            this.titleScroll.start(s, Fonts.labelFont);
            this.detailScroll.start(this.selectedLocation.note, Fonts.FontRenderer);
        }
    }

    private void openDialog() {
        DialogPanel dialog;
        (dialog = new DialogPanel()).showPlayerInfo(this.selectedLocation, false);
        MainCanvas.setScreen(dialog);
    }

    /**
     * Resets both static fields.
     */
    public static void clears() {
        ListPanel.backButton = null;
        ListPanel.flagged = false;
    }
}
