/*
 * Shows the entries of Hero.skillGroups as a scrollable list, each row a status glyph, a title
 * line and an extra-text line. Moving the selection by keys or taps calls selectEntry, which
 * restarts two marquee animators and binds the entry's default button to the right soft key.
 * Tapping the selected row, or releasing the tip button, opens the entry in a PopupWindow. The
 * static tipButton and dirty are shared by all instances; clears resets both.
 */
package unnamed;

public final class SelectionPanel extends MenuPanel {
    private Scroller scrollBar;
    private MenuEntry2 selectedEntry;
    /**
     * Replaced by each constructed panel and set to null by clears.
     */
    public static Widget tipButton;
    private MessageBubbleAnimator nameAnimation = new MessageBubbleAnimator(0);
    private MessageBubbleAnimator priceAnimation = new MessageBubbleAnimator(0);
    /**
     * Vertical scroll indicator drawn beside the list when it can scroll.
     */
    private HpBar sideBar = new HpBar();
    /**
     * Rows drawn per frame: the rows that fit plus one partial row.
     */
    private int visibleRows3 = 0;
    public static boolean dirty;

    static {
        // Runs at class load and also resets dirty through cinitclone.
        Static.regClass(79);
        cinitclone();
    }

    public static void resetPending() {
        dirty = false;
    }

    public static void cinitclone() {
        Loader.addValue(70);
        resetPending();
    }

    public SelectionPanel(String label) {
        this.label = label;
        this.scrollBar = new Scroller();
        this.kind = 4;
        // Row height in pixels: 32, or 36 in compact mode.
        this.menuSpare = 32;
        if (compact) {
            this.menuSpare = 36;
        }
        tipButton = new Widget(TextResources.textDisplay, 0, this);
        // Marquee width is innerWidth less the title's start x (visibleRows + 16 + 14); the second
        // line starts 6 pixels further right, so its width is 6 smaller.
        this.nameAnimation = new MessageBubbleAnimator((this.innerWidth - (this.visibleRows + 16 + 14)));
        this.priceAnimation = new MessageBubbleAnimator((this.innerWidth - (this.visibleRows + 16 + 20)));
        // innerHeight 200 with rows of 32 gives 200 / 32 + 1 = 7 rows.
        this.visibleRows3 = this.innerHeight / this.menuSpare + 1;
    }

    public final void refresh() {
        // Rebuilds the scroller because the entry count may have changed: 10 entries, menuSpare
        // 32, innerHeight 200, visibleRows 6 give 320 - 200 + 18 = 138.
        int scrollRange = Hero.skillGroups.size() * this.menuSpare - this.innerHeight + this.visibleRows * 3;
        this.scrollBar = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollRange, true);
        // The side bar sits right of the list, inset by half of visibleRows, with its height
        // shortened by twice visibleRows.
        this.sideBar.setBounds(this.titleX + this.innerWidth + this.visibleRows, this.titleY + this.visibleRows / 2, this.innerHeight - (this.visibleRows << 1));
        if (MainCanvas.isTouchUiReady()) {
            this.status = 0;
            if (Hero.skillGroups.size() > 0) {
                selectEntry(this.status);
                if (this.selectedEntry != null) {
                    this.rightSoftKey = this.selectedEntry.getDefaultButton();
                }
            } else {
                // With no entries no soft key is bound, and defaultKey is cleared with it.
                this.rightSoftKey = null;
            }
            this.defaultKey = this.rightSoftKey;
            return;
        }
        this.status = -1;
    }

    /**
     * Only id 0, the tip button, is handled, opening the selected entry if there is one.
     */
    public final void onRelease(int id, int extra) {
        switch (id) {
            case 0:
                if (this.selectedEntry == null) {
                    return;
                }
                openEntry();
                return;
        }
    }

    public final void drawWidgets(Painter painter) {
        MainCanvas.translateView(painter);
        InterfaceRenderer.drawSlotFrame(painter, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.visibleRows, (byte) 0, 4);
        paintCursor(painter);
        int offset = this.visibleRows << 1;
        int x = this.visibleRows + 16;
        // Drawing starts at the top visible row, e.g. displayValue 70 with menuSpare 32 gives row
        // 2 at y = offset + 64.
        int i = this.scrollBar.displayValue / this.menuSpare;
        int length = i + this.visibleRows3;
        int y = offset + this.menuSpare * i;
        for (int i2 = i; i2 < length; i2++) {
            if (i2 >= 0 && i2 < Hero.skillGroups.size()) {
                MenuEntry2 entry = (MenuEntry2)Hero.skillGroups.get(i2);
                InterfaceRenderer.glyphSet69.drawGlyph(entry.status + 1, x + 6, y + this.menuSpare / 4, 0, 3, painter);
                // scrolling text only for the selected row while the list is at rest
                if (!this.nameAnimation.active && !this.priceAnimation.active || this.status != i2 || !MenuPanel2.isActiveSet() || this.scrollBar.displayValue != this.scrollBar.value) {
                    if (entry.status == 0) {
                        Fonts.titleFont.drawString(painter, new StringBuffer(String.valueOf(TextResources.textNewTask)).append(entry.category == 0 ? entry.getCategoryName() : "").toString(), x + 14, y - 2, 0);
                    } else {
                        Fonts.smallFont.drawString(painter, new StringBuffer(String.valueOf(entry.title)).append(entry.getCategoryName()).toString(), x + 14, y - 2, 0);
                    }
                    Fonts.itemFont.drawString(painter, entry.extraText, x + 20, (y + MainCanvas.lineHeight - 2) - 2, 0);
                } else {
                    // Narrows the clip to the marquee width so the text shifted left by offset
                    // does not spill past the row.
                    painter.setClip(x + 14, y - 2, this.nameAnimation.maxWidth, this.menuSpare);
                    if (entry.status == 0) {
                        Fonts.titleFont.drawString(painter, new StringBuffer(String.valueOf(TextResources.textNewTask)).append(entry.category == 0 ? entry.getCategoryName() : "").toString(), x + 14 - this.nameAnimation.offset, y - 2, 0);
                    } else {
                        Fonts.smallFont.drawString(painter, new StringBuffer(String.valueOf(entry.title)).append(entry.getCategoryName()).toString(), x + 14 - this.nameAnimation.offset, y - 2, 0);
                    }
                    Fonts.itemFont.drawString(painter, entry.extraText, x + 20 - this.priceAnimation.offset, (y + MainCanvas.lineHeight - 2) - 2, 0);
                    // Restores the list clip and translation that the narrower clip replaced, so
                    // later rows draw normally.
                    paintCursor(painter);
                }
                if (this.status == i2 && MenuPanel2.isActiveSet()) {
                    // The pointer sprite bobs 0, 1 or 2 pixels left, stepping every 2 frames.
                    painter.drawRegion(InterfaceRenderer.uiSprite8, 0, 0, 12, 16, 4, x - (MainCanvas.frameCounter / 2) % 3, y + 4, 10);
                }
            }
            y += this.menuSpare;
        }
        if (MenuPanel2.isActiveSet()) {
            super.drawWidgets(painter);
            // The side bar appears only when the list is longer than the view.
            if (this.scrollBar.maxValue > 0) {
                this.sideBar.draw(painter);
            }
        }
    }

    private void paintCursor(Painter painter) {
        MainCanvas.translateView(painter);
        painter.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, ((this.innerHeight - 1) - this.visibleRows) - 1);
        painter.translate(this.titleX, this.titleY);
        painter.translate(0, -this.scrollBar.displayValue);
    }

    public final void update() {
        this.scrollBar.applySpring();
        this.sideBar.setValue(this.scrollBar.displayValue, this.scrollBar.maxValue);
        this.nameAnimation.update();
        // advance the second line's scroll, restarting once it has passed its end
        MessageBubbleAnimator animator = this.priceAnimation;
        if (!animator.active) {
            animator.offset = 0;
            animator.tickCounter = 0;
            return;
        }
        animator.tickCounter++;
        // Waits more than 10 ticks before scrolling: with speed 1 and maxOffset 30 the offset
        // starts moving at tick 11 and wraps to 0 at tick 40.
        if (animator.tickCounter > 10) {
            animator.offset += animator.speed;
        }
        if (animator.offset < animator.maxOffset) {
            return;
        }
        animator.offset = 0;
        animator.tickCounter = 0;
    }

    public final void handleInput() {
        boolean keyup = false;
        if (MainCanvas.isSkillKeyHeld(1)) {
            this.status--;
            MainCanvas.clearSkillKeys(1);
            keyup = true;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            this.status++;
            MainCanvas.clearSkillKeys(3);
            keyup = true;
        }
        if (MainCanvas.isSkillKeyHeld(0) || MainCanvas.isSkillKeyHeld(2)) {
            MenuPanel2.setActiveValue((byte) 0);
            MainCanvas.clearSkillKeys(0);
            MainCanvas.clearSkillKeys(2);
        }
        if (keyup) {
            // Clamps to the last entry, which keeps selectEntry's index within the list.
            this.status = InterfaceRenderer.clampIndex(this.status, Hero.skillGroups.size() - 1, false);
            selectEntry(this.status);
            if (this.selectedEntry != null) {
                this.rightSoftKey = this.selectedEntry.getDefaultButton();
                this.defaultKey = this.rightSoftKey;
            }
            if (MainCanvas.isTouchUiReady()) {
                // Centres the row: status 4, menuSpare 32, innerHeight 200 gives 160 - 100 = 60.
                this.scrollBar.setValue(((this.status + 1) * this.menuSpare) - (this.innerHeight / 2));
            }
        }
        super.handleInput();
    }

    public final void updateHover() {
        this.scrollBar.update();
        if (MainCanvas.pointerClicked && Hero.skillGroups.size() > 0 && MainCanvas.isPointerWithin(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
            // Converts the tap to a row index, which the next line bounds-checks before use.
            int id = (MainCanvas.pointerY - this.titleY + this.scrollBar.displayValue) / this.menuSpare;
            if (id >= 0 && id < Hero.skillGroups.size()) {
                // A tap on the selected row opens it; a tap elsewhere only moves the selection
                // there.
                if (id == this.status) {
                    openEntry();
                } else {
                    this.status = id;
                }
                // Reselects in both cases, restarting the marquees and rebinding the right soft
                // key, but not defaultKey.
                selectEntry(this.status);
                this.rightSoftKey = this.selectedEntry.getDefaultButton();
            }
            MainCanvas.pointerClicked = false;
        }
        super.updateHover();
    }

    private void selectEntry(int i) {
        this.selectedEntry = (MenuEntry2)Hero.skillGroups.get(i);
        if (this.selectedEntry != null) {
            String firstMsg = new StringBuffer(String.valueOf(this.selectedEntry.title)).append(this.selectedEntry.getCategoryName()).toString();
            // Entries with status 0 marquee textNewTask instead of title plus category name.
            if (this.selectedEntry.status == 0) {
                firstMsg = TextResources.textNewTask;
            }
            this.nameAnimation.start(firstMsg, Fonts.labelFont);
            this.priceAnimation.start(this.selectedEntry.extraText, Fonts.FontRenderer);
        }
    }

    /**
     * Builds a new PopupWindow for the selected entry on each call and shows it as the canvas
     * dialog.
     */
    private void openEntry() {
        PopupWindow popup = new PopupWindow();
        popup.openEntry(this.selectedEntry, false);
        MainCanvas.setDialog(popup);
    }

    /**
     * Clears the shared static state that instances leave behind.
     */
    public static void clears() {
        tipButton = null;
        dirty = false;
    }
}
