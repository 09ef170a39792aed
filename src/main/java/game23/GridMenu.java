/*
 * Shows a scrollable single column of Gear slots, with a detail popup for the selected slot. Up
 * and down move keys, or a press on a row, change selectedIndex. Each change calls placePopup,
 * which caches the item, its upgrade preview lines and a popup position that stays on screen;
 * renderIfVisible then draws that cached popup. Pressing the already selected row activates
 * confirmButton, a release outside the list activates cancelButton, and key 3 sends the selected
 * item's id and type and then closes all dialogs.
 */
package game23;

public final class GridMenu extends Dialog {

    ObjectList items;
    /**
     * Set by placePopup and null when selectedIndex is out of range; the popup is drawn only while
     * it is non-null.
     */
    private Gear selectedItem;
    private ObjectList selectedLines;
    private int popupX;
    private int popupY;
    /**
     * Half of popupWidth feeds the popup's anchor offset in placePopup, and both sizes are passed
     * to drawItemDetail.
     */
    private int popupWidth = 100;
    private int popupHeight = 40;
    /**
     * A value of 0 puts the popup to the left of the list; any other value puts it to the right.
     */
    int placement;

    @Override
    public final void onRelease(int key, int value) {
        switch (key) {
            case 3:
                Gear item;
                // A null entry ends the handler without sending anything or closing the dialog.
                if ((item = (Gear) this.items.get(this.selectedIndex)) != null) {
                    GameMessageSender.getInstance().sendShortByteAlt2(item.itemId, item.type);
                    GameCanvas.closeAllDialogs();
                    return;
                }
                return;
            default:
                super.onRelease(key, value);
                return;
        }
    }

    public final void renderIfVisible(ScaledGraphics graphics) {
        GameCanvas.applyCamera(graphics);
        PanelRenderer.drawCornerFrame(graphics, this.left - 2, this.top - 2, this.width + 2, this.height + 2, (byte) 1, 2);
        graphics.setClip(this.left, this.top, this.width, this.height);
        graphics.translate(0, -this.scrollBar.target);
        // Starts one row above the first visible row so a partly scrolled row is still drawn; e.g.
        // target 100 and rowHeight 40 give row 1, and with height 160 the end is 7, so rows 1 to 6
        // are visited and any outside the list are skipped below.
        int row = (this.scrollBar.target / this.rowHeight) - 1;
        int end = row + (this.height / this.rowHeight) + 2;
        while (row < end) {
            if (row >= 0 && row < this.items.size()) {
                Gear gear = (Gear) this.items.get(row);
                gear.drawFrame(graphics, this.left + (this.rowHeight / 2), this.top + (this.rowHeight / 2) + (row * this.rowHeight), this.rowHeight - 3);
                gear.drawEffects(graphics, this.left + (this.rowHeight / 2), this.top + (this.rowHeight / 2) + (row * this.rowHeight), this.rowHeight - 2);
                gear.drawDecorations(graphics, this.left + (this.rowHeight / 2), this.top + (this.rowHeight / 2) + (row * this.rowHeight), this.rowHeight - 2, 1);
                // rounded border around the slot
                int cardX = this.left + 1;
                // The +rowHeight/2 and -rowHeight/2 cancel out, so this is top + 1 + row *
                // rowHeight, the top edge of the slot.
                int cardY = ((this.top + 1) + (this.rowHeight / 2)) - (this.rowHeight / 2) + (row * this.rowHeight);
                int cardWidth = this.rowHeight - 3;
                int cardHeight = this.rowHeight - 3;
                graphics.setColor(-330796);
                // The four edges are each inset by one pixel at both ends, and the four single
                // pixels set just inside the corners round the border off.
                graphics.fillRect(cardX + 1, cardY - 1, cardWidth - 2, 1);
                graphics.fillRect(cardX + 1, cardY + cardHeight, cardWidth - 2, 1);
                graphics.fillRect(cardX - 1, cardY + 1, 1, cardHeight - 2);
                graphics.fillRect(cardX + cardWidth, cardY + 1, 1, cardHeight - 2);
                graphics.fillRect(cardX, cardY, 1, 1);
                graphics.fillRect(cardX + cardWidth - 1, cardY, 1, 1);
                graphics.fillRect(cardX, cardY + cardHeight - 1, 1, 1);
                graphics.fillRect(cardX + cardWidth - 1, cardY + cardHeight - 1, 1, 1);
                // The selected row gets a white inner rectangle and a second, outer rectangle
                // around the slot.
                if (row == this.selectedIndex) {
                    graphics.setColor(-1);
                    graphics.drawRect(this.left + 1, ((this.top + (this.rowHeight / 2)) - (this.rowHeight / 2)) + 1 + (row * this.rowHeight), this.rowHeight - 4, this.rowHeight - 4);
                    graphics.setColor(-2423758);
                    graphics.drawRect(this.left, (this.top + (this.rowHeight / 2)) - (this.rowHeight / 2) + (row * this.rowHeight), this.rowHeight - 2, this.rowHeight - 2);
                }
            }
            ++row;
        }
        // Resets the clip and scroll translation so the popup, selection and widgets are drawn in
        // screen coordinates.
        GameCanvas.applyCamera(graphics);
        if (this.selectedItem != null) {
            ItemPanel.drawItemDetail(graphics, this.selectedItem, this.selectedLines, (byte) 0, this.popupX, this.popupY, this.popupWidth, this.popupHeight, false, null, 0);
        }
        // The selection is not drawn while the message box is showing.
        if (!GameCanvas.messageBox.visible) {
            this.drawSelection(graphics);
        }
        if (this.rosterList != null) {
            for (int index = 0; index < this.rosterList.size(); index++) {
                Widget widget = (Widget) this.rosterList.get(index);
                widget.draw(graphics, widget.x, widget.y);
            }
        }
    }

    @Override
    public final void onShow() {
        if (this.scrollBar != null) {
            this.scrollBar.applyMomentum();
        }
        // Key movement is handled before pointer input on each call.
        this.activateSlot();
        this.updateSlots();
    }

    @Override
    public final void activateSlot() {
        boolean changed = false;
        if (GameCanvas.isMoveKeyDown(1)) {
            this.selectedIndex--;
            GameCanvas.releaseMoveKey(1);
            changed = true;
        } else if (GameCanvas.isMoveKeyDown(3)) {
            this.selectedIndex++;
            GameCanvas.releaseMoveKey(3);
            changed = true;
        }
        if (changed) {
            // Passes the last valid index, items.size() - 1, to clampIndex.
            this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.items.size() - 1, false);
            this.placePopup();
            // Scrolls so the selected row sits mid-view; e.g. index 4, rowHeight 40 and height 160
            // give 5*40 - 80 = 120.
            this.scrollBar.setPosition(((this.selectedIndex + 1) * this.rowHeight) - (this.height / 2));
        }
        super.activateSlot();
        this.refreshHover();
    }

    @Override
    public final void updateSlots() {
        this.scrollBar.updateDrag();
        if (GameCanvas.isPressed(this.left, this.top, this.width, this.height)) {
            // Adds the scroll offset to turn the pointer into a content row; e.g. pointerY - top =
            // 30, target 100 and rowHeight 40 give 130 / 40 = row 3.
            int index = ((GameCanvas.pointerY - this.top) + this.scrollBar.target) / this.rowHeight;
            if (index == this.selectedIndex) {
                // A press on the row that is already selected confirms it instead of reselecting
                // it.
                this.confirmButton.activate();
            } else if (index >= 0 && index < this.items.size()) {
                this.selectedIndex = index;
                this.placePopup();
            }
            // Consumes the release so the outside-release check below cannot also cancel.
            GameCanvas.releaseActive = false;
        }
        if (GameCanvas.releaseActive && !GameCanvas.isPointerInside(this.left, this.top, this.width, this.height)) {
            this.cancelButton.activate();
        }
    }

    public final void placePopup() {
        // An out-of-range index hides the popup.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
            this.selectedItem = null;
            return;
        }
        Gear item;
        if ((item = (Gear) this.items.get(this.selectedIndex)) != null) {
            this.selectedItem = item;
            this.selectedLines = Gear.buildUpgradePreview(this.selectedItem);
            // Right placement sits two rows plus half a popup from the left edge; e.g. rowHeight
            // 40 and popupWidth 100 give 130, while placement 0 gives -40 - 50 - 2 = -92.
            int offset = (this.rowHeight << 1) + (this.popupWidth / 2);
            if (this.placement == 0) {
                offset = -this.rowHeight - (this.popupWidth / 2) - 2;
            }
            Gear item2 = this.selectedItem;
            int anchorX = this.left + offset;
            int anchorY = this.top;
            int itemWidth = this.popupWidth;
            int itemHeight = this.popupHeight;
            if (item2 != null) {
                // The item's own panel size replaces the default popup size.
                itemWidth = item2.panelWidth;
                itemHeight = item2.panelHeight;
            }
            // Centres the popup on the anchor and then keeps an 8 px margin; the left clamp runs
            // last, so it wins when the panel is wider than the screen minus 16.
            this.popupX = anchorX - (itemWidth / 2);
            if (this.popupX + itemWidth > GameScreen.screenWidth - 8) {
                this.popupX = (GameScreen.screenWidth - itemWidth) - 8;
            }
            if (this.popupX < 8) {
                this.popupX = 8;
            }
            this.popupY = anchorY;
            // The bottom limit leaves room for the status bar as well as the margin.
            if (this.popupY + itemHeight > GameScreen.screenHeight - GameCanvas.statusBarHeight - 8) {
                this.popupY = ((GameScreen.screenHeight - GameCanvas.statusBarHeight) - itemHeight) - 8;
            }
            if (this.popupY < 8) {
                this.popupY = 8;
            }
        }
    }
}
