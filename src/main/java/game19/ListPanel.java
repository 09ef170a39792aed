/*
 * Shows a priced list of Contact entries, each drawn as a card with its history object and one
 * action button. The constructor builds buttons9, one MenuItem per row whose label and action code
 * (7 view, 8 receive, 9 locked) depend on history.variant, and whose param is the row index.
 * onRelease opens an AuctionItemScreen for code 7 and sends the entry key for codes 8 and 9.
 * updateSlots runs the pointer input each frame: soft keys, button hover tracking that follows the
 * scroll offset, and tap selection. drawPanel draws the title and cost, then either the rows
 * inside the scroll window or a loading animation while animating. rebuildScrollArea sizes the
 * scroller from the entry count and row spacing.
 */
package game19;

public final class ListPanel
        extends ListDialog {

    /**
     * price is stored in cost and shown beside the ruby label by drawTitle.
     */
    public ListPanel(ObjectList entries, int price) {
        super((byte) 0, entries, GameStrings.levelLabel, 200, 180);

        this.cost = price;

        if (!GameMain.hasPointer) {
            // Keypad devices cap the width at 160 and recentre the dialog horizontally.
            if (this.width > 160)
                this.width = 160;
            this.originX = MainCanvas.centerX - this.width / 2;
        }

        // Rows start 55 px below the top and are 53 px apart. With a height of 180, listHeight
        // becomes 115, just over two rows.
        this.cursorY = 55;
        this.spacing = 53;
        this.listHeight = this.height - this.cursorY - 10;

        this.buttons.clear();
        if (!GameMain.hasPointer) {
            this.buttons.add(this.confirmButton);
        }
        if (GameMain.hasPointer) {
            // Pointer devices get the close button near the top-right corner, at originX + width -
            // 16, originY + 24.
            this.closeButton.setLayout(this.originX + 20 + this.width - 36, this.originY + 16 + 8, HudScreen.fontRegular, "");
        } else {
            this.buttons.add(this.closeButton);
        }

        // param -1 tells case 7 of onRelease to keep the current selectedRow instead of taking a
        // row index.
        this.selectButton.actionCode = 7;
        this.selectButton.actionParam = -1;

        // one action button per row, chosen by the entry's variant
        for (int i = 0; i < this.entries.size(); i++) {
            Contact contact = (Contact) this.entries.get(i);
            MenuItem button;
            // Variant 0 gives a view button (code 7), variant 1 a right-styled receive button
            // (code 8), and any other value a centred locked button (code 9).
            if (contact.history.variant == 0) {
                button = new MenuItem(GameStrings.viewLabel, 7, i, this);
            } else if (contact.history.variant == 1) {
                button = new MenuItem(GameStrings.receiveLabel, 8, i, this);
                button.setStyleRight();
            } else {
                button = new MenuItem(GameStrings.lockedLabel, 9, i, this);
                button.setStyleCenter();
            }

            // Placed 150 px in and 28 px below each row's top. updateSlots uses the same formula,
            // minus the scroll offset.
            button.setLayout(this.originX + 150, this.originY + this.cursorY + this.spacing * i + 28, UiRenderer.buttonFont, button.label);
            this.buttons9.add(button);

            // Keeps the box width of the first button that reports a non-zero width. drawEntry
            // subtracts it when centring the history block.
            if (this.firstButtonId == 0) {
                this.firstButtonId = button.boxWidth;
            }
        }

        layoutRow(this.buttons);
        // The scroll bar runs along the right edge of the list window.
        this.scrollBar.setBounds(this.originX + this.width - 20 + this.padding, this.originY + this.cursorY - 1, this.listHeight - this.padding);
    }

    private int cost = 0;
    private ObjectList buttons9 = new ObjectList();
    private int firstButtonId = 0;
    public static ListPanel instance;
    private ProgressBar scrollBar = new ProgressBar();
    /**
     * Width in pixels of the history drawing area, used both for centring and for the clip.
     */
    private int textWidth = 93;

    /**
     * Switches a row's button to the locked state (code 9) after the fact.
     */
    public final void setButtonSelected(byte idx) {
        MenuItem item = (MenuItem) this.buttons9.get(idx);
        item.label = GameStrings.lockedLabel;
        item.actionCode = 9;
        item.setStyleCenter();
    }

    public final void onRelease(int action, int param) {
        switch (action) {
            case 7:

                // Row buttons pass their index; selectButton passes -1 and keeps the current row.
                if (param != -1) {
                    this.selectedRow = param;
                }
                Contact contact1 = (Contact) this.entries.get(this.selectedRow);
                (new AuctionItemScreen(this.kind, contact1)).show(GameMain.hud);

                break;
            case 8:

                this.selectedRow = param;
                Contact contact2 = (Contact) this.entries.get(this.selectedRow);


                // Cases 8 and 9 send the same packet. The key is narrowed to a byte, so a key of
                // 300 goes out as 44.
                PacketSender2.getInstance().sendByteOp20((byte) contact2.key);

                break;
            case 9:

                this.selectedRow = param;
                Contact contact = (Contact) this.entries.get(this.selectedRow);


                PacketSender2.getInstance().sendByteOp20((byte) contact.key);

                break;
        }

        // Reached by every case, so the base dialog also sees codes 7 to 9.
        super.onRelease(action, param);
    }

    /**
     * Opens a menu holding only selectButton. Choosing it triggers code 7, which opens the auction
     * screen for selectedRow.
     */
    public final void onSelect() {
        if (this.entries.size() == 0)
            return;
        this.selectedEntry = (Contact) this.entries.get(this.selectedRow);
        if (this.selectedEntry != null) {
            ObjectList buttons = new ObjectList();
            buttons.add(this.selectButton);

            GameMain.backupMenu.openOptions(buttons, 2, GameStrings.infoLabel);
        }
    }

    /**
     * The menu opens even when the list is empty. Only keypad devices get the selected row's
     * button in it; on pointer devices it opens with no row button.
     */
    public final void onConfirm() {
        ObjectList menuButtons = new ObjectList();
        String menuTitle = GameStrings.menuLabel;

        if (this.entries.size() > 0) {
            this.selectedEntry = (Contact) this.entries.get(this.selectedRow);
            if (this.selectedEntry != null) {
                if (!GameMain.hasPointer) {
                    menuButtons.add((MenuItem) this.buttons9.get(this.selectedRow));
                }
            }
        }

        GameMain.backupMenu.openOptions(menuButtons, 2, menuTitle);
    }

    public final void drawPanel(ScreenGraphics g) {
        // The previous screen is drawn first so this dialog overlays it. Nothing of the dialog is
        // drawn while the login screen is the main screen.
        if (this.previous != null) {
            this.previous.drawPanel(g);
        }
        if (GameMain.mainScreen == GameMain.loginScreen) {
            return;
        }
        GameMain.drawBackdrop(g);
        drawTitle(g);

        this.closeButton.drawAt(g, this.closeButton.posX, this.closeButton.posY);


        int startX = this.originX + 20;
        int startY = this.originY + this.cursorY;

        drawCursor(g);

        if (!this.animating) {

            if (this.selectedRow >= 0) {
                drawHighlight(g, startX, startY - 1, this.width - 40);
            }

            // only rows inside the visible scroll window are drawn
            for (int i = 0; i < this.entries.size(); i++) {
                Contact contact = (Contact) this.entries.get(i);

                // A row is drawn if it comes within one spacing of the visible window on either
                // side, so partly scrolled rows at the edges still appear.
                if (startY - this.scrollArea.target + this.spacing >= this.cursorY + this.originY &&
                        startY - this.scrollArea.target - this.spacing <= this.cursorY + this.listHeight + this.originY) {
                    drawEntry(g, contact, startX, startY, i, this.width - 40);
                }

                startY += this.spacing;
            }
        } else {

            int i = 3;
            int animOffset = LoadingIcon.animation.frameCount;
            int animX = this.originX + this.width / 2;
            int animY = startY + this.spacing;
            // The animation advances one frame every 6 ticks and wraps: frameCounter 40 with 4
            // frames shows frame 2.
            int frame = GameMain.frameCounter / 6 % animOffset;
            LoadingIcon.animation.draw(frame, animX, animY, 0, i, g);
        }


        GameMain.drawBackdrop(g);


        // The scroll bar appears only when the content is taller than the window.
        if (this.scrollArea.maxPosition > 0) {
            this.scrollBar.draw(g);
        }


        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                MenuItem btn = (MenuItem) this.buttons.get(i);
                btn.drawAt(g, btn.posX, btn.posY);
            }
        }


        if (this.rightButton != null) {
            this.rightButton.drawAt(g, this.rightButton.posX, this.rightButton.posY);
        }
    }

    /**
     * Each card is a 48 px box with an 11 px header showing the level, the formatted history value
     * and the ruby label, centred. On pointer devices the row's button frame is drawn too.
     */
    public final void drawEntry(ScreenGraphics g, Contact contact, int ex, int ey, int idx, int width) {
        if (contact == null)
            return;

        g.setColor(-2573687);
        g.fillRect(ex, ey, width, 48);
        g.setColor(-5271191);
        g.fillRect(ex + 2, ey + 2, width - 4, 11);

        UiRenderer.drawStyledText(g, GameStrings.levelLabel + " " +
                PlayScreen.formatNumber(contact.history.value) + " " +
                GameStrings.rubyLabel, ex + width / 2, ey + 2, 2, (byte) 5);

        if (GameMain.hasPointer) {
            MenuItem btn = (MenuItem) this.buttons9.get(idx);
            btn.drawFrame(g);
        }


        int offsetX;
        if (GameMain.hasPointer) {
            // Centres the 93 px history block in the space left beside the button. With width 160
            // and firstButtonId 40, pointer devices get (160-93-40-5)/2 = 11 and keypad devices
            // (160-93)/2 = 33. A negative result is clamped to 0.
            offsetX = (width - this.textWidth - this.firstButtonId - 5) / 2;
        } else {
            offsetX = (width - this.textWidth) / 2;
        }
        if (offsetX < 0) {
            offsetX = 0;
        }
        // The selected row is drawn hovered and clipped only while its history area, 16 to 45 px
        // below the row top, lies fully inside the visible window. Otherwise hovered is cleared.
        if (this.selectedRow == idx &&
                ey - this.scrollArea.target + 14 + 2 > this.originY + this.cursorY &&
                ey - this.scrollArea.target + 14 + 2 + 29 < this.originY + this.cursorY + this.listHeight - this.padding) {
            g.setClip(ex + offsetX, ey, this.textWidth + 1, this.spacing);
            contact.history.hovered = true;
            contact.history.draw(g, ex + offsetX, ey + 2 + 14);
            drawCursor(g);
        } else {
            contact.history.hovered = false;
            contact.history.draw(g, ex + offsetX, ey + 2 + 14);
        }
    }

    public final void drawHighlight(ScreenGraphics g, int x, int y, int width) {
        g.setColor(-4840926);
        // The outline is 49 px tall and 1 px wider than the card on the left, around the selected
        // row.
        g.drawRect(x - 1, y + this.selectedRow * this.spacing, width + 1, 49);
    }

    public final void drawTitle(ScreenGraphics g) {
        // Draws the frame, a rounded title bar and the title text, then the ruby label and the
        // cost 4 px apart around the centre line.
        UiRenderer.drawScrollBar(g, this.originX, this.originY, this.width, this.height, 0);

        int barX = this.originX + 20;
        int barY = this.originY + 16;
        g.setColor(-805042);
        g.fillRoundRect(barX, barY, this.width - 40, 16);


        UiRenderer.drawTextEdged(g, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);


        int cx = 2;
        int cy = 37;

        UiRenderer.drawTextEdged(g, GameStrings.rubyLabel + " :", this.originX + this.width / 2 - cx, this.originY + cy, 1, 1, 7);
        Fonts.textFont.drawText(g, PlayScreen.formatNumber(this.cost), this.originX + this.width / 2 + cx, this.originY + cy + 1, 0);
    }

    public final void reset() {
        // Resets each entry's history state, then matches the scroll bar to the scroller's current
        // offset.
        super.reset();

        for (int i = 0; i < this.entries.size(); i++) {
            ((Contact) this.entries.get(i)).history.reset();
        }

        this.scrollBar.setProgress(this.scrollArea.target, this.scrollArea.maxPosition);
    }

    public final void updateSlots() {
        // The scroll position is updated first so the hover positions below use the new offset.
        this.scrollArea.updateY();

        // soft-key hit areas along the bottom edge (left, right, center)
        if (GameMain.hasPointer) {
            // Soft keys without their own position use fallback hit areas at the bottom edge. Each
            // is twice lineHeight wide and topBarHeight + 10 tall, at the left edge, the right
            // edge and the centre.
            int btnH = GameMain.lineHeight << 1;
            int by = MainCanvas.screenHeight - GameMain.topBarHeight - 5;
            int bw = btnH;
            int bh = GameMain.topBarHeight + 10;

            if (this.leftButton != null) {
                if (this.leftButton.isPositioned()) {
                    this.leftButton.updateInput();
                } else if (GameMain.isReleaseInside(0, MainCanvas.screenHeight - GameMain.topBarHeight - 5, btnH, GameMain.topBarHeight + 10)) {
                    this.leftButton.activate();
                }
            }

            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.updateInput();
                } else if (GameMain.isReleaseInside(MainCanvas.screenWidth - btnH, MainCanvas.screenHeight - GameMain.topBarHeight - 5, btnH, GameMain.topBarHeight + 10)) {
                    this.rightButton.activate();
                }
            }

            if (this.centerButton != null) {
                if (this.centerButton.isPositioned()) {
                    this.centerButton.updateInput();
                } else if (GameMain.isReleaseInside(MainCanvas.centerX - bw / 2, by, bw, bh)) {
                    this.centerButton.activate();
                }
            }
        }

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                MenuItem btn = (MenuItem) this.buttons.get(i);
                btn.updateInput();
            }
        }

        for (int i = 0; i < this.buttons9.size(); i++) {
            // Same formula as the constructor's layout, minus the scroll offset, so hover stays
            // aligned while scrolling.
            int btnY = this.originY + this.cursorY + this.spacing * i + 28 - this.scrollArea.target;
            MenuItem auctionBtn = (MenuItem) this.buttons9.get(i);
            auctionBtn.updateHover(this.originX + 150, btnY);
        }


        // first tap selects a row, a second tap on the same row opens its menu
        if (GameMain.pointerReleased &&
                this.entries.size() > 0 &&
                GameMain.isPointerInside(this.originX, this.originY + this.cursorY, this.width, this.listHeight)) {
            // The release is consumed so no other handler acts on the same tap.
            GameMain.pointerReleased = false;

            // The tap is converted to a row index: 80 px into the window with a scroll offset of
            // 30 gives (80+30)/53 = row 2.
            int clicked = (GameMain.pointerY - (this.originY + this.cursorY) + this.scrollArea.target) / this.spacing;

            if (clicked >= 0 && clicked < this.entries.size()) {
                if (this.selectedRow != clicked) {
                    this.selectedRow = clicked;
                    return;
                }
                onSelect();
            }
        }
    }

    public final void rebuildScrollArea() {
        // maxScroll is the content height minus the window, plus 2. Five entries at 53 px with a
        // 115 px window give 152; a short list gives a negative value.
        int maxScroll = this.entries.size() * this.spacing - this.listHeight + 2;
        this.scrollArea = new DragScroller(this.originX + 20, this.originY + GameMain.topBarHeight, this.width - 40, this.listHeight, maxScroll, true);
        // The start position is set from the selected row, minus half the window height; with
        // selectedRow 0 this gives 53 - 57 = -4.
        this.scrollArea.setPosition((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
    }

    public static void initStaticFields() {
    }

    public static void cinitclone() {
        IntRegistry.addValue(110);
        initStaticFields();
    }

    /**
     * Only clears the static reference; nothing in this class assigns it.
     */
    public static void clears() {
        instance = null;
    }

    static {
        // Registers the class and runs cinitclone; initStaticFields has nothing to set.
        Static.regClass(115);
        cinitclone();
    }
}
