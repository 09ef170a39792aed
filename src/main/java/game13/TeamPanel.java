/*
 * Lists ChatEntry rows, each drawn around its target's icon with a level caption and a row button
 * whose action code depends on target.kind. The constructor fixes the layout, with rows 53 pixels
 * apart below a 55-pixel header, and creates one button per row. drawPanel, paintRow and
 * drawSlotIcons each recompute row positions from originY, separatorY, spacing and
 * scrollBar.target, so those fields must stay consistent. drawSlotIcons handles input: soft
 * buttons, controls, row buttons and taps in the list, which set selectedRow or call onSelect.
 */
package game13;

public final class TeamPanel extends SelectionWindow {
    public static TeamPanel instance;
    private int typeIndex;
    private ObjectList buttons;
    /**
     * Holds the width of the first row button, 0 while there are no rows; paintRow reserves it for
     * every row.
     */
    private int firstRowY;
    private ScrollBar2 sideScrollBar;
    private int labelWidth;

    static { Static.regClass(115); cinitclone(); }

    public TeamPanel(ObjectList items, int type) {
        super((byte)0, items, GameStrings.levelLabel, 200, 180);
        this.typeIndex = 0;
        this.buttons = new ObjectList();
        this.firstRowY = 0;
        this.sideScrollBar = new ScrollBar2();
        this.labelWidth = 93;
        this.typeIndex = type;
        // Keypad devices cap the width at 160 and re-centre the window.
        if (!GameScreen3.hasPointerEvents) {
            if (this.width > 160) this.width = 160;
            this.originX = GameScreen2.centerX - this.width / 2;
        }
        this.separatorY = 55;
        this.spacing = 53;
        // A 180-pixel window leaves 180 - 55 - 10 = 115 pixels of list.
        this.listHeight = this.height - this.separatorY - 10;
        this.controls.clear();
        if (!GameScreen3.hasPointerEvents) this.controls.add((Object)this.defaultButton);
        if (GameScreen3.hasPointerEvents) this.inputBox.configure(
            this.originX + 20 + this.width - 36, this.originY + 16 + 8, Sprites.smallSprite, "");
        else this.controls.add((Object)this.inputBox);
        // Code 7 matches onDrag's case 7, where a value of -1 keeps the current selectedRow.
        this.useButton.kind = (byte)7;
        this.useButton.subKind = -1;
        int i = 0;
        while (i < this.items.size()) {
            ChatEntry entry;
            Widget button;
            // Buttons are added in item order, so buttons.get(i) belongs to items.get(i). Target
            // kind 0 gets code 7, which opens a dialog; kind 1 gets code 8 and any other kind code
            // 9, both of which send the same request.
            if ((entry = (ChatEntry)this.items.get(i)).target.kind == 0) {
                button = new Widget(GameStrings.view, 7, i, this);
            } else if (entry.target.kind == 1) {
                (button = new Widget(GameStrings.receive, 8, i, this)).setStyleRight();
            } else {
                (button = new Widget(GameStrings.actionLabel, 9, i, this)).setStyleLeft();
            }
            // Row i's button sits at originY + 55 + 53*i + 28, so row 2 is at originY + 189;
            // drawSlotIcons repeats this minus the scroll offset.
            button.configure(this.originX + 150, this.originY + this.separatorY + this.spacing * i + 28,
                PanelPainter.rowButtonSprite, button.text);
            this.buttons.add((Object)button);
            if (this.firstRowY == 0) this.firstRowY = button.width;
            i++;
        }
        this.layoutItems(this.controls);
        this.sideScrollBar.configure(this.originX + this.width - 20 + this.scrollInset,
            this.originY + this.separatorY - 1, this.listHeight - this.scrollInset);
    }

    public final void setRowAction(byte index) {
        Widget button = (Widget)this.buttons.get(index);
        button.text = GameStrings.actionLabel;
        button.kind = (byte)9;
        button.setStyleLeft();
    }

    /**
     * Cases 8 and 9 always take the row from value; all cases then reach super.onDrag.
     */
    public final void onDrag(int action, int value) {
        switch (action) {
            case 7:
                if (value != -1) this.selectedRow = value;
                ChatEntry entry = (ChatEntry)this.items.get(this.selectedRow);
                new AuctionItemDialog(this.kind, entry).open(GameScreen3.clientState);
                break;
            case 8:
                this.selectedRow = value;
                entry = (ChatEntry)this.items.get(this.selectedRow);
                // The key is cast to a byte, so 300 is sent as 44.
                MessageSender.getInstance().sendByteR((byte)entry.key);
                break;
            case 9:
                this.selectedRow = value;
                entry = (ChatEntry)this.items.get(this.selectedRow);
                MessageSender.getInstance().sendByteR((byte)entry.key);
                break;
        }
        super.onDrag(action, value);
    }

    public final void onSelect() {
        // The menu holds only useButton, whose code 7 leads back to onDrag's case 7.
        if (this.items.size() == 0) return;
        this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
        if (this.selectedItem != null) {
            ObjectList c;
            (c = new ObjectList()).add((Object)this.useButton);
            GameScreen3.touchPadAlt.showMenu(c, 2, GameStrings.info);
        }
    }

    public final void onConfirm() {
        // The menu opens even when empty; on pointer devices row buttons are handled in
        // drawSlotIcons instead.
        ObjectList c = new ObjectList();
        String s = GameStrings.menu;
        if (this.items.size() > 0) {
            this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
            if (this.selectedItem != null && !GameScreen3.hasPointerEvents)
                c.add((Object)this.buttons.get(this.selectedRow));
        }
        GameScreen3.touchPadAlt.showMenu(c, 2, s);
    }

    public final void drawPanel(GfxContext g) {
        // Windows below are drawn first; nothing of this window is drawn while hudLayer is the
        // main scene.
        if (this.previous != null) this.previous.drawPanel(g);
        if (GameScreen3.mainScene == GameScreen3.hudLayer) return;
        GameScreen3.setupViewport(g);
        this.paintHeader(g);
        this.inputBox.render(g, this.inputBox.posX, this.inputBox.posY);
        int i = this.originX + 20;
        int entryY = this.originY + this.separatorY;
        this.paintSelection(g);
        if (!this.showingImage) {
            if (this.selectedRow >= 0) this.paintRowHighlight(g, i, entryY - 1, this.width - 40);
            for (int row = 0; row < this.items.size(); row++) {
                // A row is painted only if, after scrolling and allowing one spacing either way,
                // it overlaps the visible list; entryY still advances past skipped rows.
                if (entryY - this.scrollBar.target + this.spacing >= this.separatorY + this.originY &&
                    entryY - this.scrollBar.target - this.spacing <= this.separatorY + this.listHeight + this.originY)
                    this.paintRow(g, (ChatEntry)this.items.get(row), i, entryY, row, this.width - 40);
                entryY += this.spacing;
            }
        } else {
            // The spinner advances one frame every 6 ticks of frameCounter and wraps at
            // frameCount.
            LoadingIcons.spinnerSprite.drawFrame(
                GameScreen3.frameCounter / 6 % LoadingIcons.spinnerSprite.frameCount,
                this.originX + this.width / 2, entryY + this.spacing, 0, 3, g);
        }
        GameScreen3.setupViewport(g);
        if (this.scrollBar.maxValue > 0) this.sideScrollBar.draw(g);
        if (this.controls != null) {
            for (int ci = 0; ci < this.controls.size(); ci++) {
                Widget control = (Widget)this.controls.get(ci);
                control.render(g, control.posX, control.posY);
            }
        }
        if (this.rightButton != null)
            this.rightButton.render(g, this.rightButton.posX, this.rightButton.posY);
    }

    public final void paintRow(GfxContext g, ChatEntry entry, int x, int y, int index, int width) {
        if (entry == null) return;
        g.setColor(-2573687); g.fillRect(x, y, width, 48);
        g.setColor(-5271191); g.fillRect(x + 2, y + 2, width - 4, 11);
        PanelPainter.drawOutlinedText(g, new StringBuffer().append(GameStrings.levelLabel)
            .append(" ").append(BattleScreen.formatNumber(entry.target.level))
            .append(" ").append(GameStrings.rubyLabel).toString(), x + width / 2, y + 2, 2, (byte)5);
        if (GameScreen3.hasPointerEvents) ((Widget)this.buttons.get(index)).renderCentered(g);
        int rx;
        // Centres the labelWidth icon column; pointer devices also reserve the button width plus
        // 5. For width 120 without pointer input: (120 - 93) / 2 = 13.
        if (GameScreen3.hasPointerEvents)
            rx = (width - this.labelWidth - this.firstRowY - 5) / 2;
        else
            rx = (width - this.labelWidth) / 2;
        if (rx < 0) rx = 0;
        // Highlights only the selected row, and only while its icon area, 16 to 45 pixels below
        // its scrolled top, lies inside the list above scrollInset; hovered is set to match.
        if (this.selectedRow == index && y - this.scrollBar.target + 16 > this.separatorY + this.originY &&
            y - this.scrollBar.target + 16 + 29 < this.separatorY + this.originY + this.listHeight - this.scrollInset) {
            g.fillRectColored(x + rx, y, this.labelWidth + 1, this.spacing);
            entry.target.hovered = true;
            entry.target.drawIcon(g, x + rx, y + 2 + 14);
            this.paintSelection(g);
        } else {
            entry.target.hovered = false;
            entry.target.drawIcon(g, x + rx, y + 2 + 14);
        }
    }

    public final void paintRowHighlight(GfxContext g, int x, int y, int width) {
        g.setColor(-4840926);
        // The 49-pixel outline frames the 48-pixel row at selectedRow's offset.
        g.drawRect(x - 1, y + this.selectedRow * this.spacing, width + 1, 49);
    }

    public final void paintHeader(GfxContext g) {
        PanelPainter.drawPaperPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
        PanelPainter.drawOutlinedText(g, this.title,
            this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        PanelPainter.drawOutlinedText(g, new StringBuffer().append(GameStrings.rubyLabel)
            .append(" :").toString(), this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
        Fonts.smallFont.drawText(g, BattleScreen.formatNumber(this.typeIndex),
            this.originX + this.width / 2 + 2, this.originY + 38, 0);
    }

    public final void reset() {
        super.reset();
        for (int i = 0; i < this.items.size(); i++)
            ((ChatEntry)this.items.get(i)).target.refresh();
        this.sideScrollBar.updateScroll(this.scrollBar.target, this.scrollBar.maxValue);
    }

    public final void drawSlotIcons() {
        this.scrollBar.updateFast();
        // A soft button with a position handles its own input; otherwise a tap in its bottom
        // strip, two item heights wide at the left, right or centre, activates it.
        if (GameScreen3.hasPointerEvents) {
            if (this.leftButton != null) {
                if (this.leftButton.hasPosition()) this.leftButton.updateInput();
                else if (GameScreen3.isTappedIn(0,
                    GameScreen2.screenHeight - GameScreen3.headerHeight - 5,
                    GameScreen3.itemHeight << 1, GameScreen3.headerHeight + 10))
                    this.leftButton.activate();
            }
            if (this.rightButton != null) {
                if (this.rightButton.hasPosition()) this.rightButton.updateInput();
                else if (GameScreen3.isTappedIn(GameScreen2.screenWidth - (GameScreen3.itemHeight << 1),
                    GameScreen2.screenHeight - GameScreen3.headerHeight - 5,
                    GameScreen3.itemHeight << 1, GameScreen3.headerHeight + 10))
                    this.rightButton.activate();
            }
            if (this.centerButton != null) {
                if (this.centerButton.hasPosition()) this.centerButton.updateInput();
                else if (GameScreen3.isTappedIn(GameScreen2.centerX - GameScreen3.itemHeight,
                    GameScreen2.screenHeight - GameScreen3.headerHeight - 5,
                    GameScreen3.itemHeight << 1, GameScreen3.headerHeight + 10))
                    this.centerButton.activate();
            }
        }
        if (this.controls != null) {
            for (int i = 0; i < this.controls.size(); i++)
                ((Widget)this.controls.get(i)).updateInput();
        }
        for (int i = 0; i < this.buttons.size(); i++) {
            int entryY = this.separatorY + this.originY + this.spacing * i + 28 - this.scrollBar.target;
            ((Widget)this.buttons.get(i)).updateInputAt(this.originX + 150, entryY);
        }
        // The tap is consumed here. Row = (pointerY - list top + scroll) / spacing: 120 pixels
        // down with no scroll gives 120 / 53 = 2. A new row is selected; tapping the selected row
        // again calls onSelect.
        if (GameScreen3.pointerTap && this.items.size() > 0 &&
            GameScreen3.isPointerAt(this.originX, this.originY + this.separatorY,
                this.width, this.listHeight)) {
            GameScreen3.pointerTap = false;
            int sel;
            if ((sel = (GameScreen3.pointerY - (this.originY + this.separatorY) + this.scrollBar.target)
                 / this.spacing) >= 0 && sel < this.items.size()) {
                if (this.selectedRow != sel) this.selectedRow = sel;
                else this.onSelect();
            }
        }
    }

    public final void layoutList() {
        // Range is total row height minus visible height plus 2: five rows in a 115-pixel list
        // give 265 - 115 + 2 = 152.
        int maxHeight = this.items.size() * this.spacing - this.listHeight + 2;
        this.scrollBar = new ScrollBar(this.originX + 20, this.originY + GameScreen3.headerHeight,
            this.width - 40, this.listHeight, maxHeight, true);
        // Aims the selected row's bottom at the list's middle; for row 0 that is 53 - 57 = -4.
        this.scrollBar.setValue((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
    }

    public static void initStatics() {}
    public static void cinitclone() { IntValueHolder.addValue(110); initStatics(); }
    public static void clears() { instance = null; }
}
