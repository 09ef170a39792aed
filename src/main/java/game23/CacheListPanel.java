/*
 * Shows accumulated-reward tiers as a scrollable list window; each entry is a Notice whose icon
 * carries a category, a cost and an amount. The constructor sizes the panel, builds one action
 * button per entry from the icon category, and places a side scroll bar. createList then sets the
 * scroll range from the entry count. updateSlots turns pointer releases into row selection, and a
 * second tap on the selected row calls onSelect. onRelease with code 8 passes the row's cost to
 * GameMessageSender, and renderIfVisible draws the rows through drawEntry.
 */
package game23;

public final class CacheListPanel extends ListWindow {
    // Shared instance, cleared by clears()
    public static CacheListPanel instance;

    // Per-row action buttons
    private ObjectList rowViews = new ObjectList();
    // Width of a row action button (cached from first row)
    private int buttonWidth = 0;
    // Scroll bar for item list
    private ScrollBar2 sideScrollBar = new ScrollBar2();
    // Width of the entry icon area
    private int labelWidth = 93;

    static {
        Static.regClass(121);
        cinitclone();
    }

    public CacheListPanel(ObjectList entries) {
        // Asks the base window for a 200 by 180 panel; without touch input the width is then
        // capped and the panel recentred.
        super((byte) 0, entries, GameText.accumulatedRewardLabel, 200, 180);
        if (!GameCanvas.touchEnabled) {
            // Example: width 200 becomes 160 and originX becomes centerX - 80, so the panel stays
            // centred.
            if (this.width > 160) this.width = 160;
            this.originX = GameScreen.centerX - this.width / 2;
        }
        this.anchorY = 35;
        this.gap = 53;
        // If the height stays 180, the list area is 180 - 35 - 10 = 135, which fits about two and
        // a half rows of 53.
        this.listHeight = this.height - this.anchorY - 10;
        // The base buttons are replaced. Non-touch input gets ok and close in the bottom row;
        // touch input gets only the close button, placed at the right end of the title bar.
        this.buttons.clear();
        if (!GameCanvas.touchEnabled) this.buttons.add(this.okButton);
        if (GameCanvas.touchEnabled) {
            this.closeButton.place(this.originX + 20 + this.width - 36, this.originY + 16 + 8, ItemPanel.headerFont, "");
        } else {
            this.buttons.add(this.closeButton);
        }
        // useButton shares code 7 with the view row buttons, and param -1 keeps it from pointing
        // at any row.
        this.useButton.code = 7;
        this.useButton.param = -1;
        for (int i = 0; i < this.entries.size(); ++i) {
            final Notice cacheSet = (Notice) this.entries.get(i);
            Widget rowButton;
            // Category 0 maps to view (code 7), category 1 to receive (code 8, centred), and any
            // other value to received (code 9, right-aligned); the row index i is stored as the
            // button's param.
            if (cacheSet.icon.category == 0) {
                rowButton = new Widget(GameText.viewLabel, 7, i, this);
            } else if (cacheSet.icon.category == 1) {
                rowButton = new Widget(GameText.receiveLabel, 8, i, this);
                rowButton.setStyleCenter();
            } else {
                rowButton = new Widget(GameText.receivedLabel, 9, i, this);
                rowButton.setStyleRight();
            }
            // Row i's button sits at x originX+150, y originY+35+53*i+39, before any scrolling.
            rowButton.place(this.originX + 150, this.originY + this.anchorY + this.gap * i + 28 + 11, PanelRenderer.buttonFont, rowButton.label);
            this.rowViews.add(rowButton);
            // Only the first row sets buttonWidth, and drawEntry uses it to fit the icon beside
            // the button; with no entries it stays 0.
            if (this.buttonWidth == 0) {
                this.buttonWidth = rowButton.boxWidth;
            }
        }
        this.layoutRow(this.buttons);
        this.sideScrollBar.setBounds(this.originX + this.width - 20 + this.indent, this.originY + this.anchorY - 1, this.listHeight - this.indent);
    }

    @Override
    public void onRelease(final int code, final int row) {
        switch (code) {
            case 8: {
                // Only receive buttons carry code 8, and their param is the row index set at
                // construction. The cost is narrowed to short before sending, and the base handler
                // still runs afterwards for every code.
                this.selectedRow = row;
                final Notice cacheSet = (Notice) this.entries.get(this.selectedRow);
                GameMessageSender.getInstance().sendAccumulateCost((short) cacheSet.icon.cost);
                break;
            }
        }
        super.onRelease(code, row);
    }

    @Override
    public void onSelect() {
        // Guards against an empty list; selectedRow is assumed to be a valid index here.
        if (this.entries.size() == 0) return;
        this.selectedEntry = (Notice) this.entries.get(this.selectedRow);
        if (this.selectedEntry == null) return;
        final ObjectList items = new ObjectList();
        items.add(this.useButton);
        // The info tip box holds only useButton.
        GameCanvas.tipBox.open(items, 2, GameText.infoLabel);
    }

    @Override
    public void onConfirm() {
        final ObjectList items = new ObjectList();
        final String title = GameText.menuLabel;
        if (this.entries.size() > 0) {
            this.selectedEntry = (Notice) this.entries.get(this.selectedRow);
            // With touch input the row buttons are drawn inline in each row, so only non-touch
            // input lists the selected row's button here; with no entries the menu opens empty.
            if (this.selectedEntry != null && !GameCanvas.touchEnabled) {
                items.add((Widget) this.rowViews.get(this.selectedRow));
            }
        }
        GameCanvas.tipBox.open(items, 2, title);
    }

    @Override
    public void renderIfVisible(final ScaledGraphics g) {
        // The underlying window is drawn first so this panel overlays it; while the friend list is
        // the main screen, only that underlying window is drawn.
        if (this.previous != null) {
            this.previous.renderIfVisible(g);
        }
        if (GameCanvas.mainScreen == GameCanvas.friendList) {
            return;
        }
        GameCanvas.applyCamera(g);
        this.drawTitle(g);
        this.closeButton.draw(g, this.closeButton.x, this.closeButton.y);
        final int x = this.originX + 20;
        int rowY = this.originY + this.anchorY;
        this.drawCursor(g);
        if (!this.showingAnimation) {
            if (this.selectedRow >= 0) {
                this.drawSelection(g, x, rowY - 1, this.width - 40);
            }
            for (int i = 0; i < this.entries.size(); ++i) {
                // A row is drawn when its scrolled top lies within one gap of the list area.
                // Example: originY 0, anchorY 35, entryY -10 still draws, since -10+53 >= 35.
                final int entryY = rowY - this.scrollBar.target;
                if (entryY + this.gap >= this.anchorY + this.originY && entryY - this.gap <= this.anchorY + this.listHeight + this.originY) {
                    this.drawEntry(g, (Notice) this.entries.get(i), x, rowY, i, this.width - 40);
                }
                rowY += this.gap;
            }
        } else {
            // While the animation runs, the spinner frame advances once every 6 frames and wraps
            // at the spinner's frame count.
            Dialog.spinner.drawFrame(GameCanvas.frameCount / 6 % Dialog.spinner.frameCount, this.originX + this.width / 2, rowY + this.gap, 0, 3, g);
        }
        GameCanvas.applyCamera(g);
        // The side scroll bar appears only when the rows overflow the list area.
        if (this.scrollBar.maxPosition > 0) {
            this.sideScrollBar.draw(g);
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                final Widget button = (Widget) this.buttons.get(i);
                button.draw(g, button.x, button.y);
            }
        }
        if (this.fireImages != null) {
            this.fireImages.draw(g, this.fireImages.x, this.fireImages.y);
        }
    }

    public void drawEntry(final ScaledGraphics g, final Notice cacheSet, final int startX, final int startY, final int row, final int rowWidth) {
        if (cacheSet == null) return;
        int x = startX;
        int y = startY;
        final int w = rowWidth;
        // Each row box is 59 tall, 6 more than the gap of 53 between rows.
        final int h = 59;
        g.setColor(-2573687);
        g.fillRect(x, y, w, h);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, w - 4, 22);
        // The header puts the label just left of centre and the amount in K just right of it; the
        // cost line is drawn 11 pixels lower, centred.
        PanelRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(GameText.extolLabel)).append(" :").toString(), this.originX + this.width / 2 - 2, y + 2, 1, 1, 7);
        Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Hud.formatValue(cacheSet.icon.amount))).append("K").toString(), this.originX + this.width / 2 + 2, y + 2, 0);
        y += 11;
        PanelRenderer.drawTextWithStyle(g, new StringBuffer(String.valueOf(GameText.topUpAccumulatedLabel)).append(" ").append(Hud.formatValue(cacheSet.icon.cost)).append("K ").append(GameText.extolLabel).toString(), x + w / 2, y + 2, 2, (byte) 5);
        if (GameCanvas.touchEnabled) {
            ((Widget) this.rowViews.get(row)).drawButton(g);
        }
        int iconX;
        if (GameCanvas.touchEnabled) {
            // Example: row width 120, labelWidth 93 and buttonWidth 40 give (120-93-40-5)/2 = -9,
            // which is clamped to 0. Without touch input the same row gives (120-93)/2 = 13.
            iconX = (w - this.labelWidth - this.buttonWidth - 5) / 2;
        } else {
            iconX = (w - this.labelWidth) / 2;
        }
        if (iconX < 0) {
            iconX = 0;
        }
        // The selected row is drawn hovered, clipped to the icon box, only when its icon span
        // (y+16 to y+45 after scrolling) lies inside the list area. Otherwise the icon is drawn
        // without hover.
        if (this.selectedRow == row && y + 16 - this.scrollBar.target > this.originY + this.anchorY && y + 16 + 29 - this.scrollBar.target < this.originY + this.anchorY + this.listHeight - this.indent) {
            g.setClip(x + iconX, y, this.labelWidth + 1, this.gap);
            cacheSet.icon.hovered = true;
            cacheSet.icon.draw(g, x + iconX, y + 2 + 14);
            this.drawCursor(g);
        } else {
            cacheSet.icon.hovered = false;
            cacheSet.icon.draw(g, x + iconX, y + 2 + 14);
        }
    }

    public void drawSelection(final ScaledGraphics g, final int x, final int y, final int width) {
        g.setColor(-4840926);
        // The outline is 60 tall and sits selectedRow gaps below the list top; the caller passes
        // the list top minus 1.
        g.drawRect(x - 1, y + this.selectedRow * this.gap, width + 1, 60);
    }

    public void drawTitle(final ScaledGraphics g) {
        PanelRenderer.drawScrollPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
        PanelRenderer.drawOutlinedText(g, this.title, this.originX + this.width / 2, this.originY + 16 + 2, 2, 6, 5);
    }

    @Override
    public void onShow() {
        // Each show resets every entry icon, then syncs the side scroll bar to the list scroll
        // position and range.
        super.onShow();
        for (int i = 0; i < this.entries.size(); ++i) {
            ((Notice) this.entries.get(i)).icon.reset();
        }
        this.sideScrollBar.update(this.scrollBar.target, this.scrollBar.maxPosition);
    }

    @Override
    public void updateSlots() {
        // Drag scrolling is updated before the hit tests below, so they use the current scroll
        // target.
        this.scrollBar.updateDrag();
        if (GameCanvas.touchEnabled) {
            if (this.moveImages != null) {
                if (this.moveImages.isPlaced()) {
                    this.moveImages.update();
                } else if (GameCanvas.isPressed(0, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
                    this.moveImages.activate();
                }
            }
            if (this.fireImages != null) {
                if (this.fireImages.isPlaced()) {
                    this.fireImages.update();
                } else if (GameCanvas.isPressed(GameScreen.screenWidth - (GameCanvas.rowHeight << 1), GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
                    this.fireImages.activate();
                }
            }
            if (this.otherImages != null) {
                if (this.otherImages.isPlaced()) {
                    this.otherImages.update();
                } else if (GameCanvas.isPressed(GameScreen.centerX - GameCanvas.rowHeight, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
                    this.otherImages.activate();
                }
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).update();
            }
        }
        for (int i = 0; i < this.rowViews.size(); ++i) {
            // Hit testing uses an offset of 28 below the row top after scrolling, while the
            // buttons were placed at 39 below it.
            final int rowY = this.originY + this.anchorY + this.gap * i + 28 - this.scrollBar.target;
            ((Widget) this.rowViews.get(i)).checkMouse(this.originX + 150, rowY);
        }
        if (GameCanvas.releaseActive && this.entries.size() > 0 && GameCanvas.isPointerInside(this.originX, this.originY + this.anchorY, this.width, this.listHeight)) {
            // Clearing the flag stops this release from being handled again in the same frame.
            GameCanvas.releaseActive = false;
            // Example: pointerY 150, originY 20, anchorY 35, scroll 0 and gap 53 give (150-55)/53
            // = 1, the second row. A first tap only selects the row; tapping it again opens
            // onSelect.
            final int selected = (GameCanvas.pointerY - (this.originY + this.anchorY) + this.scrollBar.target) / this.gap;
            if (selected < 0 || selected >= this.entries.size()) return;
            if (this.selectedRow != selected) {
                this.selectedRow = selected;
                return;
            }
            this.onSelect();
        }
    }

    @Override
    public void createList() {
        // Example: 4 entries and a list height of 135 give 212-135+2 = 79; the value goes negative
        // when all rows fit. The start position puts the selected row near the middle of the list.
        final int maxScroll = this.entries.size() * this.gap - this.listHeight + 2;
        this.scrollBar = new ScrollBar(this.originX + 20, this.originY + GameCanvas.statusBarHeight, this.width - 40, this.listHeight, maxScroll, true);
        this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
    }

    public void setSizeById(final short id, final int size) {
        for (int i = 0; i < this.entries.size(); ++i) {
            final Notice set = (Notice) this.entries.get(i);
            // Entries are matched by icon cost; only the first match is updated, and when nothing
            // matches, nothing changes.
            if (set.icon.cost == id) {
                set.icon.amount = size;
                return;
            }
        }
    }

    public static void initStatics() {}

    // Static initialisation hook run from the class initializer
    public static void cinitclone() {
        ClassTracker.register(66);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
