/*
 * Shows a list of items with one square slot per row, keeps one row selected and shows a detail
 * box for it beside the list. Keys move the selection and scroll it near the middle, and a tap
 * selects a row. A tap on the already selected row triggers the secondary button, and a tap
 * outside the list triggers the main one. selectItem keeps selectedItem, its upgrade diff and the
 * box position in step with the index in extraHeight, and drawAllSlots reads them. Action 3 sends
 * the selected item's code and kind, then closes.
 */
package game10;

/**
 * Scrollable list of items with a detail box for the selected one.
 */
public final class ItemPopup extends PopupDialog {
    /**
     * The selected index is held in extraHeight; row i is drawn at top + i * rowHeight before
     * scrolling.
     */
    ObjectList items;
    private Item selectedItem;
    private ObjectList selectedBounds;
    private int detailX;
    private int detailY;
    /**
     * The default box size is used only when there is no item to take a size from; selectItem
     * otherwise uses the item's own box size.
     */
    private int detailWidth = 100;
    private int detailHeight = 40;
    /**
     * 0 puts the detail box to the left of the list; any other value puts it to the right.
     */
    int alignment;

    @Override
    public final void onMove(
            int state,
            int option) {
        switch (state) {
            case 3:
                // Sends the item at the current selection; nothing is sent for a null entry.
                Item entry = (Item) this.items.get(this.extraHeight);
                if (entry != null) {
                    PacketSender.getInstance().sendTwoBytesC(entry.code, entry.kind);
                    GameCanvas.closeDialogs();
                }
                break;
            default:
                super.onMove(state, option);
                break;
        }
    }

    /**
     * Paints the framed item list, the selection frame and the detail box
     * of the selected item.
     *
     * @param g graphics context
     */
    @Override
    public final void drawAllSlots(
            ScreenGraphics g) {
        GameCanvas.drawAllSlots(g);
        BoardPainter.drawCardFrame(g, this.left - 2, this.top - 2, this.width + 2, this.height + 2, (byte) 1, 2);
        g.setClip(this.left, this.top, this.width, this.height);
        g.translate(0, -this.scrollBar.targetPosition);
        // Draws only the rows in view plus one either side; with scroll 100, rowHeight 40 and
        // height 200, i runs from 1 to 7.
        for (int i = this.scrollBar.targetPosition / this.rowHeight - 1, j = i + this.height / this.rowHeight + 2; i < j; i++) {
            if (i >= 0 && i < this.items.size()) {
                Item rowItem = (Item) this.items.get(i);
                rowItem.drawGrade(g, this.left + this.rowHeight / 2, this.top + this.rowHeight / 2 + i * this.rowHeight, this.rowHeight - 3);
                rowItem.drawWithLevel(g, this.left + this.rowHeight / 2, this.top + this.rowHeight / 2 + i * this.rowHeight, this.rowHeight - 2);
                rowItem.drawItemDefault(g, this.left + this.rowHeight / 2, this.top + this.rowHeight / 2 + i * this.rowHeight, this.rowHeight - 2, 1);
                ScreenGraphics g2 = g;
                int boxX = this.left + 1;
                int boxY = this.top + 1 + this.rowHeight / 2 - this.rowHeight / 2 + i * this.rowHeight;
                int boxW = this.rowHeight - 3;
                int boxH = this.rowHeight - 3;
                ScreenGraphics g1 = g2;
                g1.setColor(-330796);
                // Outlines the slot one pixel outside the box with the corners left open, then
                // adds single pixels inside the box corners, which gives rounded corners.
                g1.fillRect(boxX + 1, boxY - 1, boxW - 2, 1);
                g1.fillRect(boxX + 1, boxY + boxH, boxW - 2, 1);
                g1.fillRect(boxX - 1, boxY + 1, 1, boxH - 2);
                g1.fillRect(boxX + boxW, boxY + 1, 1, boxH - 2);
                g1.fillRect(boxX, boxY, 1, 1);
                g1.fillRect(boxX + boxW - 1, boxY, 1, 1);
                g1.fillRect(boxX, boxY + boxH - 1, 1, 1);
                g1.fillRect(boxX + boxW - 1, boxY + boxH - 1, 1, 1);
                // The selected slot gets a white inner frame and a coloured outer frame.
                if (i == this.extraHeight) {
                    g.setColor(-1);
                    g.drawRect(this.left + 1, this.top + this.rowHeight / 2 - this.rowHeight / 2 + 1 + i * this.rowHeight, this.rowHeight - 4, this.rowHeight - 4);
                    g.setColor(-2423758);
                    g.drawRect(this.left, this.top + this.rowHeight / 2 - this.rowHeight / 2 + i * this.rowHeight, this.rowHeight - 2, this.rowHeight - 2);
                }
            }
        }
        GameCanvas.drawAllSlots(g);
        if (this.selectedItem != null) {
            InfoPanel2.drawItemDetail(g, this.selectedItem, this.selectedBounds, (byte) 0, this.detailX, this.detailY, this.detailWidth, this.detailHeight, false, null, 0);
        }
        // The hover details are skipped while the match overlay is open.
        if (!GameCanvas.matchOverlay.isOpen) {
            this.drawDetails(g);
        }
        if (this.buttons != null) {
            for (int i1 = 0; i1 < this.buttons.size(); i1++) {
                MenuItem2 button = (MenuItem2) this.buttons.get(i1);
                button.draw(g, button.centerX, button.centerY);
            }
        }
    }

    @Override
    public final void onTick() {
        if (this.scrollBar != null) {
            this.scrollBar.settle();
        }
        // Keys are handled before taps here, so a tap in the same tick sees the key-moved
        // selection.
        this.activateSlot();
        this.updateSlotTimers();
    }

    /**
     * Moves the selection with the up/down keys and scrolls it into view.
     */
    @Override
    public final void activateSlot() {
        boolean aFlag = false;
        if (GameCanvas.isSkillHeld(1)) {
            --this.extraHeight;
            GameCanvas.clearSkillKeys(1);
            aFlag = true;
        } else if (GameCanvas.isSkillHeld(3)) {
            ++this.extraHeight;
            GameCanvas.clearSkillKeys(3);
            aFlag = true;
        }
        if (aFlag) {
            this.extraHeight = BoardPainter.clampIndex(this.extraHeight, this.items.size() - 1, false);
            this.selectItem();
            // Centres the selected row; for index 2, rowHeight 40 and height 200 the position is 3
            // * 40 - 100 = 20.
            this.scrollBar.setPosition((this.extraHeight + 1) * this.rowHeight - (this.height >> 1));
        }
        super.activateSlot();
        this.updateHover();
    }

    /**
     * Handles pointer releases: a tap on the selected row triggers the secondary
     * button, a tap on another row selects it, a tap outside the list triggers
     * the main button.
     */
    @Override
    public final void updateSlotTimers() {
        this.scrollBar.update();
        if (GameCanvas.isPointerReleasedIn(this.left, this.top, this.width, this.height)) {
            // Tap row index including scroll; a row at or past the list's end leaves the selection
            // unchanged.
            int i = (GameCanvas.pointerY - this.top + this.scrollBar.targetPosition) / this.rowHeight;
            if (i == this.extraHeight) {
                this.secondaryLabel.activate();
            } else if (i >= 0 && i < this.items.size()) {
                this.extraHeight = i;
                this.selectItem();
            }
            // Consumed here, so the outside-tap check below cannot also fire for a tap inside the
            // list.
            GameCanvas.pointerReleased = false;
        }
        if (GameCanvas.pointerReleased && !GameCanvas.isPointerAt(this.left, this.top, this.width, this.height)) {
            this.label.activate();
        }
    }

    /**
     * Selects the current row and places its detail box beside the list,
     * kept inside the screen.
     */
    public final void selectItem() {
        if (this.extraHeight >= 0 && this.extraHeight < this.items.size()) {
            Item entry = (Item) this.items.get(this.extraHeight);
            if (entry != null) {
                this.selectedItem = entry;
                this.selectedBounds = Item.buildUpgradeDiff(this.selectedItem);
                // Places the box centre two rows to the right of the list's left edge, or one row
                // plus 2 pixels to its left when alignment is 0, offset by half the default width.
                int offset = (this.rowHeight << 1) + this.detailWidth / 2;
                if (this.alignment == 0) {
                    offset = -this.rowHeight - this.detailWidth / 2 - 2;
                }
                Item item = this.selectedItem;
                int x = this.left + offset;
                int y = this.top;
                int bW;
                int bH;
                if (item != null) {
                    bW = item.boxWidth;
                    bH = item.boxHeight;
                } else {
                    bW = this.detailWidth;
                    bH = this.detailHeight;
                }
                this.detailX = x - bW / 2;
                // Keeps an 8-pixel margin on both sides; for example screen width 320, box width
                // 120 and centre 300 give 240, which ends past 312, so the box moves to 192.
                if (this.detailX + bW > FrameCanvas.screenWidth - 8) {
                    this.detailX = FrameCanvas.screenWidth - bW - 8;
                }
                if (this.detailX < 8) {
                    this.detailX = 8;
                }
                this.detailY = y;
                // Keeps the box above the bottom bar with an 8-pixel margin, but never above y =
                // 8.
                if (this.detailY + bH > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 8) {
                    this.detailY = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - bH - 8;
                }
                if (this.detailY < 8) {
                    this.detailY = 8;
                }
                return;
            }
        } else {
            // An index outside the list clears the detail box; a null entry inside the list keeps
            // the previous one.
            this.selectedItem = null;
        }
    }
}
