/*
 * Shows a scrollable list of TextLabel rows in a centred dialog. Each row has an icon, a name line
 * and a second line whose content depends on the row's kind. open takes the list and builds the
 * layout, scroll model and buttons. reset runs each frame, feeding pointer input through
 * drawArrows and key input through activateSlot; both move rowGap, the highlighted row index.
 * refreshFocus keeps the button list in step with that row. The list lives in a static field, so
 * every instance reads and replaces the same list.
 */
package game24;

public final class ListDialog extends Dialog {

    /**
     * Button with action 13; refreshFocus adds it to items only while the highlighted row is of
     * kind alignCenter.
     */
    private ActionButton selectButton;
    /**
     * Shared by all instances; open replaces it, and every draw and input method indexes it with
     * rowGap or a row worked out from the pointer.
     */
    public static ObjectList itemList;
    static {
        // Runs once on class load; cinitclone also creates an empty list, so itemList is non-null
        // before the first open.
        game24.Static.regClass(1);
        cinitclone();
    }
 public static void initItems() {
        itemList = new ObjectList((byte) 0);
    }
 public static void cinitclone() {
        IntegerRegistry.register(40);
        initItems();
    }

    /**
     * Must be called before drawing or input, since it creates the scroll model and selectButton
     * that those methods use. The previous list is emptied before the new one takes its place.
     */
    public final void open(String string, ObjectList objectList) {
        itemList.clear();
        itemList = objectList;
        this.width = 260;
        this.height = 180;
        // Width and height are capped to the screen, with 26 pixels of height held back; on a
        // 240x320 screen the width becomes 240 and the height stays 180.
        if (this.width > Screen.screenWidth) {
            this.width = Screen.screenWidth;
        }
        if (this.height > Screen.screenHeight - 26) {
            this.height = Screen.screenHeight - 26;
        }
        // Centres the box, then moves it down 13, half the reserved 26; on that 240x320 screen x =
        // 0 and y = 160 - 90 + 13 = 83.
        this.x = Screen.screenWidth / 2 - this.width / 2;
        this.y = Screen.screenHeight / 2 - this.height / 2 + 13;
        this.itemHeight = 46;
        this.title = string;
        // The list area starts 38 below the top; the fifth argument is the total row height less
        // the visible height - 60, so 5 rows give 5 * 46 - 120 = 110.
        this.scroll = new ScrollPhysics(this.x, this.y + 38, this.width, this.height - 40, objectList.size() * this.itemHeight - (this.height - 60), false);
        // Action codes 13 and -1 are the ones onDrag handles: 13 sends the highlighted row and -1
        // closes the screen.
        this.selectButton = new ActionButton(TextCatalog.claimGiftLabel, 13, this);
        this.selectButton = InterfaceDrawer.placeWidget(this.selectButton, 0);
        this.button = new ActionButton(TextCatalog.closeLabel, -1, this);
        // Without touch, the first row starts highlighted and the focus list is built now. With
        // touch, no row is highlighted unless keyboard navigation is active, and the close button
        // is placed beside the title.
        if (!Game.touchMode) {
            this.rowGap = 0;
            this.lastButton = this.button;
            this.button = InterfaceDrawer.placeWidget(this.button, 2);
            this.refreshFocus();
        } else {
            if (Game.isKeyboardNavigating()) {
                this.rowGap = 0;
            } else {
                this.rowGap = -1;
            }
            this.button.setLabel(this.x + this.width / 2 + 72, this.y - 14, InfoPanel.skinLeft, "");
            // Moves the button down 19 when no frame sprites exist, the same case in which
            // drawWidgets draws the title 19 pixels lower.
            if (InterfaceDrawer.frameSprites == null) {
                this.button.posY += 19;
            }
        }
        this.defaultFocus = this.button;
        this.items.add(this.button);
    }

    @Override
    public final void onDrag(int n, int n2) {
        switch (n) {
            case -1: {
                Game.closeScreen();
                break;
            }
            case 13: {
                game24.MessageSender.getInstance().sendByteOne((byte)this.rowGap);
            }
        }
    }

    @Override
    public final void drawWidgets(Painter painter) {
        InterfaceDrawer.drawPanelFrame(painter, this.x, this.y, this.width, this.height, 0);
        if (InterfaceDrawer.frameSprites == null) {
            InterfaceDrawer.drawOutlinedText(painter, this.title, this.x + this.width / 2, this.y, 2, 0, 8);
        } else {
            InterfaceDrawer.drawOutlinedText(painter, this.title, this.x + this.width / 2, this.y - 19, 2, 0, 8);
        }
        // Rows are laid out in unscrolled coordinates from the list top; drawFrame clips to the
        // list area and shifts by the scroll offset, so each row only needs rowY.
        int left = this.x + 30;
        int rowY = this.y + 38;
        int rowWidth = this.width - 60;
        this.drawFrame(painter);
        int index = 0;
        while (index < itemList.size()) {
            // The highlighted row is first filled one pixel larger on each side, which leaves a
            // border of another colour around the row fill that follows.
            painter.setColor(-6124184);
            if (this.rowGap == index) {
                painter.setColor(-4948685);
                painter.fillRect(left - 1, rowY + 5 - 1, rowWidth + 2, this.itemHeight - 10 + 2);
                painter.setColor(-2044008);
            }
            painter.fillRect(left, rowY + 5, rowWidth, this.itemHeight - 10);
            painter.drawImage(InterfaceDrawer.sprite41, left + 2 + 16, rowY + this.itemHeight / 2, 3);
            TextLabel textLabel;
            // The label's flags pick the icon frame, except rows of kind alignLeft, which always
            // use frame 19; the icon is drawn only when the frame has an image.
            short s = (textLabel = (TextLabel) itemList.get(index)).flags;
            if (textLabel.kind == TextLabel.alignLeft) {
                s = 19;
            }
            SpriteFrame spriteFrame;
            if ((spriteFrame = game24.Sprites.getFrame(s, game24.Sprites.defaultSheet, (short)9000)).image != null) {
                painter.drawImage(spriteFrame.image, left + 2 + 16, rowY + this.itemHeight / 2, 3);
            }
            painter.setColor(-3561096);
            if (this.rowGap == index) {
                painter.setColor(-595792);
            }
            painter.fillRect(left + 40, rowY + 5 + 4, rowWidth - 44, 12);
            // alignLeft rows show a fixed title in place of the name and no counter. Other rows
            // show the name plus the width and height fields as text, so 3 and 10 give 3/10.
            if (textLabel.kind == TextLabel.alignLeft) {
                Fonts.nameFont.drawText(painter, TextCatalog.finalAchievementLabel, left + 42, rowY + 9, 0);
            } else {
                Fonts.nameFont.drawText(painter, textLabel.name, left + 42, rowY + 9, 0);
                Fonts.FontRenderer.drawText(painter, new StringBuffer(String.valueOf(textLabel.width)).append("/").append(textLabel.height).toString(), left + rowWidth - 6, rowY + 9, 1);
            }
            // The second line is drawn only when its scrolled baseline, rowY + 24 - targetOffset,
            // lies strictly between y + 36 and y + 36 + height - 70, so rows near or past the list
            // edges skip it.
            if (-this.scroll.targetOffset + rowY + 12 + 12 > this.y + 38 - 2 && -this.scroll.targetOffset + rowY + 12 + 12 < this.y + 38 - 2 + this.height - 70) {
                if (textLabel.offsetX > 0 && textLabel.kind == 0) {
                    // text scrolls sideways with the frame counter inside a clipped strip
                    painter.setClip(left + 40, rowY + 5 + 12, rowWidth - 44, 20);
                    // The x position moves one pixel left per frame and wraps every offsetX
                    // frames; with offsetX 120 at frame 130 the text starts at left + 45.
                    // drawFrame then reapplies the list clip that the strip clip replaced.
                    Fonts.FontRenderer.drawText(painter, textLabel.text, left + 55 - Game.frameCounter % textLabel.offsetX, rowY + 12 + 12, 0);
                    this.drawFrame(painter);
                } else if (textLabel.kind == TextLabel.alignCenter) {
                    // Rows of kind alignCenter, alignRight and alignLeft each draw a different
                    // 15-pixel band of sprite42 with a matching label; any other kind shows the
                    // label's text.
                    painter.drawRegion(InterfaceDrawer.sprite42, 0, 0, 28, 15, 0, left + rowWidth - 20, rowY + 30, 3);
                    Fonts.buttonFont.drawText(painter, TextCatalog.claimGiftLabel, left + rowWidth - 30, rowY + 25, 1);
                } else if (textLabel.kind == TextLabel.alignRight) {
                    painter.drawRegion(InterfaceDrawer.sprite42, 0, 15, 28, 15, 0, left + rowWidth - 20, rowY + 30, 3);
                    Fonts.statusFont.drawText(painter, TextCatalog.claimedLabel, left + rowWidth - 30, rowY + 25, 1);
                } else if (textLabel.kind == TextLabel.alignLeft) {
                    painter.drawRegion(InterfaceDrawer.sprite42, 0, 30, 28, 15, 0, left + rowWidth - 20, rowY + 30, 3);
                    Fonts.statusFont.drawText(painter, TextCatalog.lockLabel, left + rowWidth - 30, rowY + 25, 1);
                } else {
                    Fonts.FontRenderer.drawText(painter, textLabel.text, left + 42, rowY + 12 + 12, 0);
                }
            }
            rowY += this.itemHeight;
            // A separator goes between rows only, not after the last one.
            if (index < itemList.size() - 1) {
                painter.setColor(-2573687);
                painter.fillRect(left + 6, rowY - 1, rowWidth - 12, 2);
            }
            ++index;
        }
        // Buttons are drawn last, after drawBackdrop, so they appear over the list.
        Game.drawBackdrop(painter);
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                ActionButton actionButton;
                (actionButton = (ActionButton) this.items.get(i)).drawAt(painter, actionButton.posX, actionButton.posY);
            }
        }
    }

    /**
     * Sets the clip to the list area, 2 pixels wider than the rows on each side, and shifts
     * drawing up by the scroll offset.
     */
    private void drawFrame(Painter painter) {
        Game.drawBackdrop(painter);
        painter.setClip(this.x + 30 - 2, this.y + 38 - 2, this.width - 60 + 4, this.height - 60);
        painter.translate(0, -this.scroll.targetOffset);
    }

    @Override
    public final void reset() {
        this.scroll.step();
        this.drawArrows();
        this.activateSlot();
        if (Game.touchMode && Game.selectCancelled && this.rowGap != -1) {
            this.rowGap = -1;
        }
    }

    @Override
    public final void drawArrows() {
        this.scroll.updateX();
        // A press inside the list becomes a row from its scrolled y: with the list top at 100,
        // pointerY 180 and offset 50, (180 - 100 + 50) / 46 = 2.
        if (Game.pointerPressed && itemList.size() > 0) {
            int left = this.x + 30;
            int y = this.y + 38;
            if (Game.isPointerIn(left, y, this.width - 60, this.height - 60)) {
                int row;
                if ((row = (Game.pointerY - y + this.scroll.targetOffset) / this.itemHeight) >= 0 && row < itemList.size()) {
                    // Tapping an alignCenter row sends its index at once, without the select
                    // button; any row in range becomes highlighted.
                    if (((TextLabel) itemList.get(row)).kind == TextLabel.alignCenter) {
                        game24.MessageSender.getInstance().sendByteOne((byte)row);
                    }
                    this.rowGap = row;
                }
                // The press is cleared whenever it lands in the list area, even below the last
                // row.
                Game.pointerPressed = false;
            }
        }
        super.drawArrows();
    }

    @Override
    public final void activateSlot() {
        // The local flag records that key 1 or 3 moved the highlight up or down this frame.
        boolean touchMode = false;
        if (Game.isKeyDown(1)) {
            --this.rowGap;
            Game.consumeKey(1);
            touchMode = true;
        } else if (Game.isKeyDown(3)) {
            ++this.rowGap;
            Game.consumeKey(3);
            touchMode = true;
        }
        if (touchMode) {
            // The new index goes through clampIndex with the last valid index, and the focus list
            // is rebuilt. Under keyboard navigation the scroll then centres the row: row 3 with
            // height 180 gives 4 * 46 - 60 = 124.
            this.rowGap = InterfaceDrawer.clampIndex(this.rowGap, itemList.size() - 1, false);
            this.refreshFocus();
            if (Game.isKeyboardNavigating()) {
                this.scroll.setOffset((this.rowGap + 1) * this.itemHeight - (this.height - 60) / 2);
            }
        }
        this.activateHotkey();
        // updateBase runs only without touch.
        if (!Game.touchMode) {
            this.updateBase();
        }
    }

    /**
     * Rebuilds items from scratch. An in-range alignCenter row adds the select button first and
     * makes it the up and down focus. The close button is always added last. An out-of-range
     * rowGap leaves upFocus and downFocus unchanged.
     */
    private void refreshFocus() {
        this.items.clear();
        if (this.rowGap >= 0 && this.rowGap < itemList.size()) {
            if (((TextLabel) itemList.get(this.rowGap)).kind == TextLabel.alignCenter) {
                this.upFocus = this.downFocus = this.selectButton;
                this.items.add(this.selectButton);
            } else {
                this.upFocus = null;
                this.downFocus = null;
            }
        }
        this.items.add(this.button);
    }

    /**
     * Sets the shared list to null; initItems is what creates a new one.
     */
    public static void clears() {
        itemList = null;
    }
}
