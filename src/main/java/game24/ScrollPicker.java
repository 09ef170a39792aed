/*
 * Shows Item entries as a vertical column of square icon cells, with a tooltip for the highlighted
 * one, and sends the chosen item's id and kind when picked. reset steps the scroll, then handles
 * keys in activateSlot and taps in drawArrows. Both change rowGap, the highlighted index, and call
 * selectItem, which stores the item and works out where its tooltip sits on screen. drawWidgets
 * reads that state to draw the visible cells, the highlight and the tooltip. A second tap on the
 * highlighted cell fires secondaryButton, and a press outside the column fires button.
 */
package game24;

public final class ScrollPicker extends Dialog {

    /**
     * 0 places the tooltip to the left of the column; any other value places it to the right.
     */
    int anchorSide;
    /**
     * Tooltip position, set by selectItem and kept within the screen margins.
     */
    private int popupX;
    private int popupY;
    ObjectList entries;
    /**
     * The last highlighted item and its combined attributes, both passed to the tooltip;
     * selectedItem is set to null when rowGap leaves the list range.
     */
    private Item selectedItem;
    private ObjectList selectedOutline;
    /**
     * Default tooltip size; popupWidth also sets how far the tooltip sits from the column.
     */
    private int popupWidth = 100;
    private int popupHeight = 40;

    @Override
    public final void onDrag(int n, int n2) {
        switch (n) {
            case 3: {
                Item item;
                if ((item = (Item) this.entries.get(this.rowGap)) != null) {
                    game24.MessageSender.getInstance().sendShortByteThird(item.itemId, item.kind);
                    Game.closeScreen();
                }
                break;
            }
            default: {
                super.onDrag(n, n2);
            }
        }
    }

    @Override
    public final void drawWidgets(Painter painter) {
        Game.drawBackdrop(painter);
        InterfaceDrawer.drawSlotFrame(painter, this.x - 2, this.y - 2, this.width + 2, this.height + 2, (byte)1, 2);
        painter.setClip(this.x, this.y, this.width, this.height);
        painter.translate(0, -this.scroll.targetOffset);
        int n;
        // Only rows near the view are drawn, from one above the first visible row to two past the
        // last. With itemHeight 40, offset 130 and height 200, n runs from 2 to 8; indexes outside
        // the list are skipped.
        int n2 = (n = this.scroll.targetOffset / this.itemHeight - 1) + this.height / this.itemHeight + 2;
        while (n < n2) {
            if (n >= 0 && n < this.entries.size()) {
                Item item;
                (item = (Item) this.entries.get(n)).drawIcon(painter, this.x + this.itemHeight / 2, this.y + this.itemHeight / 2 + n * this.itemHeight, this.itemHeight - 3);
                item.drawLevel(painter, this.x + this.itemHeight / 2, this.y + this.itemHeight / 2 + n * this.itemHeight, this.itemHeight - 2);
                item.drawWithLevelDefault(painter, this.x + this.itemHeight / 2, this.y + this.itemHeight / 2 + n * this.itemHeight, this.itemHeight - 2, 1);
                // One-pixel lines and corner dots draw a rounded border around each cell.
                painter.setColor(-330796);
                painter.fillRect(this.x + 1 + 1, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight - 1, this.itemHeight - 3 - 2, 1);
                painter.fillRect(this.x + 1 + 1, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight + (this.itemHeight - 3), this.itemHeight - 3 - 2, 1);
                painter.fillRect(this.x + 1 + -1, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight + 1, 1, this.itemHeight - 3 - 2);
                painter.fillRect(this.x + 1 + (this.itemHeight - 3), this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight + 1, 1, this.itemHeight - 3 - 2);
                painter.fillRect(this.x + 1 + 0, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight, 1, 1);
                painter.fillRect(this.x + 1 + (this.itemHeight - 3) - 1, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight, 1, 1);
                painter.fillRect(this.x + 1 + 0, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight + (this.itemHeight - 3) - 1, 1, 1);
                painter.fillRect(this.x + 1 + (this.itemHeight - 3) - 1, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight + (this.itemHeight - 3) - 1, 1, 1);
                // The highlighted cell gets a white inner square and a coloured outer one.
                if (n == this.rowGap) {
                    painter.setColor(-1);
                    painter.drawRect(this.x + 1, this.y + 1 + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight, this.itemHeight - 4, this.itemHeight - 4);
                    painter.setColor(-2423758);
                    painter.drawRect(this.x, this.y + this.itemHeight / 2 - this.itemHeight / 2 + n * this.itemHeight, this.itemHeight - 2, this.itemHeight - 2);
                }
            }
            ++n;
        }
        // After the list, the tooltip for the selected item is drawn, then the popup while
        // Game.panel is inactive, then the buttons.
        Game.drawBackdrop(painter);
        if (this.selectedItem != null) {
            InfoPanel.drawItemTooltip(painter, this.selectedItem, this.selectedOutline, (byte)0, this.popupX, this.popupY, this.popupWidth, this.popupHeight, false, null, 0);
        }
        if (!Game.panel.active) {
            this.drawPopup(painter);
        }
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                ActionButton actionButton;
                (actionButton = (ActionButton) this.items.get(i)).drawAt(painter, actionButton.posX, actionButton.posY);
            }
        }
    }

    @Override
    public final void reset() {
        if (this.scroll != null) {
            this.scroll.step();
        }
        this.activateSlot();
        this.drawArrows();
    }

    @Override
    public final void activateSlot() {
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
        // A key step clamps the index, updates the tooltip and scrolls so the row is centred in
        // the full height: row 2 with itemHeight 40 and height 200 gives 120 - 100 = 20.
        if (touchMode) {
            this.rowGap = InterfaceDrawer.clampIndex(this.rowGap, this.entries.size() - 1, false);
            this.selectItem();
            this.scroll.setOffset((this.rowGap + 1) * this.itemHeight - this.height / 2);
        }
        super.activateSlot();
        this.activateHotkey();
    }

    @Override
    public final void drawArrows() {
        this.scroll.updateX();
        // A tap picks the row from its scrolled y. Tapping the highlighted row again fires
        // secondaryButton; tapping another in-range row only highlights it.
        if (Game.wasTappedIn(this.x, this.y, this.width, this.height)) {
            int n;
            if ((n = (Game.pointerY - this.y + this.scroll.targetOffset) / this.itemHeight) == this.rowGap) {
                this.secondaryButton.activate();
            } else if (n >= 0 && n < this.entries.size()) {
                this.rowGap = n;
                this.selectItem();
            }
            // pointerPressed is cleared after any tap inside the column.
            Game.pointerPressed = false;
        }
        // A press anywhere outside the column fires button.
        if (Game.pointerPressed && !Game.isPointerIn(this.x, this.y, this.width, this.height)) {
            this.button.activate();
        }
    }

    /**
     * Only in-range rows change the selection; a null entry keeps the previous one.
     */
    public final void selectItem() {
        if (this.rowGap >= 0 && this.rowGap < this.entries.size()) {
            Item item;
            if ((item = (Item) this.entries.get(this.rowGap)) != null) {
                this.selectedItem = item;
                this.selectedOutline = Item.getCombinedAttributes(this.selectedItem);
                // Horizontal offset from x to the tooltip centre: 2 * itemHeight + popupWidth / 2
                // on the right, -itemHeight - popupWidth / 2 - 2 on the left. With itemHeight 40
                // and popupWidth 100 that is 130 or -92.
                int defaultYOffset = (this.itemHeight << 1) + this.popupWidth / 2;
                if (this.anchorSide == 0) {
                    defaultYOffset = -this.itemHeight - this.popupWidth / 2 - 2;
                }
                Item item2 = this.selectedItem;
                int anchorX = this.x + defaultYOffset;
                int anchorY = this.y;
                int boxWidth = this.popupWidth;
                int boxHeight = this.popupHeight;
                // The item's own width and height replace the default box size.
                if (item2 != null) {
                    boxWidth = item2.width;
                    boxHeight = item2.height;
                }
                // keep the popup on screen with an 8 pixel margin
                this.popupX = anchorX - boxWidth / 2;
                // The left-edge check runs last, so a box wider than the screen still starts at 8.
                // For a screen width of 240, anchorX 280 and a box width of 100, the value 230 is
                // pulled back to 132.
                if (this.popupX + boxWidth > Screen.screenWidth - 8) {
                    this.popupX = Screen.screenWidth - boxWidth - 8;
                }
                if (this.popupX < 8) {
                    this.popupX = 8;
                }
                this.popupY = anchorY;
                // The bottom limit also leaves room for the footer height; the top check again
                // wins when the box is too tall.
                if (this.popupY + boxHeight > Screen.screenHeight - Game.footerHeight - 8) {
                    this.popupY = Screen.screenHeight - Game.footerHeight - boxHeight - 8;
                }
                if (this.popupY < 8) {
                    this.popupY = 8;
                }
            }
        } else {
            this.selectedItem = null;
        }
    }
}
