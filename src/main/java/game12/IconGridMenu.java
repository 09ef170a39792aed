/*
 * Shows a vertically scrolling list of Card rows inside a framed panel, with the row at index
 * extraHeight marked as selected and a detail popup for that card drawn beside the list. Each
 * tick, reset applies scroll inertia, then moves the selection with up/down keys, then handles
 * pointer taps. Every selection change goes through selectItem, which caches the card, its stat
 * diff and an on-screen popup position that render later reads. Releasing with callback 3 sends
 * the selected card's index and kind and closes the overlay.
 */
package game12;

public final class IconGridMenu extends PopupDialog {
    ObjectList items;
    private Card selected;
    private ObjectList selectedItems;
    private int popupX;
    private int popupY;
    private int popupWidth = 100;
    private int popupHeight = 40;
    int popupSide;


    public final void onRelease(int uiCallback, int logicCallback) {
        switch (uiCallback) {
            case 3:
                Card item;
                // Looks up the card at the selected row; nothing is sent or closed when that entry
                // is null.
                if ((item = (Card) this.items.get(this.extraHeight)) != null) {
                    MessageSender.getInstance().sendByteShortAck(item.index,
                            item.kind);

                    MainCanvas.closeOverlay();
                }

                return;
            default:
                super.onRelease(uiCallback, logicCallback);
        }
    }

    public final void render(Graphics2 g) {
        MainCanvas.resetGraphics(g);
        InterfaceRenderer.drawLevelBox(g, this.panelX - 2, this.panelY - 2, this.panelWidth + 2, this.panelHeight + 2, (byte) 1, 2);

        g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        // After clipping to the panel, shifting by the scroll target lets rows be placed at
        // content coordinates (row * rowHeight).
        g.translate(0, -this.scrollBar.target);
        int rowIndex;
        // Draws only rows near the viewport: one row before the first visible one up to two rows
        // past a panel's worth. Example: target 100, rowHeight 40, panelHeight 120 gives rowIndex
        // 1 and rowEnd 6, so rows 1 to 5; indexes outside the list are skipped below.
        int rowEnd = (rowIndex = this.scrollBar.target / this.rowHeight - 1) + this.panelHeight / this.rowHeight + 2;

        while (rowIndex < rowEnd) {
            if (rowIndex >= 0 && rowIndex < this.items.size()) {

                Card card;
                card = (Card) items.get(rowIndex);

                // Icon, badge and face share one centre (half a row in, row * rowHeight down) and
                // differ only in size.
                card.drawIcon(g, this.panelX + this.rowHeight / 2, this.panelY + this.rowHeight / 2 + rowIndex * this.rowHeight, this.rowHeight - 3);
                card.drawBadge(g, this.panelX + this.rowHeight / 2, this.panelY + this.rowHeight / 2 + rowIndex * this.rowHeight, this.rowHeight - 2);
                card.drawCardFace(g, this.panelX + this.rowHeight / 2, this.panelY + this.rowHeight / 2 + rowIndex * this.rowHeight, this.rowHeight - 2, 1);
                // rounded frame around the icon cell
                int boxX = this.panelX + 1;
                // The two rowHeight / 2 terms cancel, so the box top is panelY + 1 + rowIndex *
                // rowHeight.
                int boxY = this.panelY + 1 + this.rowHeight / 2 - this.rowHeight / 2 + rowIndex * this.rowHeight;
                int boxWidth = this.rowHeight - 3;
                int boxHeight = this.rowHeight - 3;
                int frameWidth = boxWidth;
                int frameY = boxY;
                int frameX = boxX;
                Graphics2 frameGraphics = g;
                g.setColor(-330796);
                // Four edges set one pixel outside the box, plus four single pixels at its inner
                // corners, give the frame trimmed corners.
                frameGraphics.fillRect(frameX + 1, frameY - 1, frameWidth - 2, 1);
                frameGraphics.fillRect(frameX + 1, frameY + boxHeight, frameWidth - 2, 1);
                frameGraphics.fillRect(frameX - 1, frameY + 1, 1, boxHeight - 2);
                frameGraphics.fillRect(frameX + frameWidth, frameY + 1, 1, boxHeight - 2);
                frameGraphics.fillRect(frameX, frameY, 1, 1);
                frameGraphics.fillRect(frameX + frameWidth - 1, frameY, 1, 1);
                frameGraphics.fillRect(frameX, frameY + boxHeight - 1, 1, 1);
                frameGraphics.fillRect(frameX + frameWidth - 1, frameY + boxHeight - 1, 1, 1);
                // The selected row gets a second pair of rectangles, one inset and one outer, in
                // two colours.
                if (rowIndex == this.extraHeight) {
                    g.setColor(-1);
                    g.drawRect(this.panelX + 1, this.panelY + this.rowHeight / 2 - this.rowHeight / 2 + 1 + rowIndex * this.rowHeight, this.rowHeight - 4, this.rowHeight - 4);
                    g.setColor(-2423758);
                    g.drawRect(this.panelX, this.panelY + this.rowHeight / 2 - this.rowHeight / 2 + rowIndex * this.rowHeight, this.rowHeight - 2, this.rowHeight - 2);
                }
            }
            ++rowIndex;
        }

        // Clears the clip and scroll translation so the popup and buttons use screen coordinates.
        MainCanvas.resetGraphics(g);
        // No popup until selectItem has found a card; it resets selected to null for an
        // out-of-range row.
        if (this.selected != null) {
            ItemSlotPanel.drawEntryDetail(g, this.selected, this.selectedItems, (byte) 0, this.popupX, this.popupY, this.popupWidth, this.popupHeight, false, (byte[]) null, 0);
        }

        if (!MainCanvas.menuPanel.visible) {
            this.drawOverlay(g);
        }

        if (this.buttons != null) {
            for (int buttonIndex = 0; buttonIndex < this.buttons.size(); ++buttonIndex) {
                MenuEntry button = (MenuEntry) this.buttons.get(buttonIndex);
                button.draw(g, button.x, button.y);
            }
        }
    }

    public final void reset() {
        if (this.scrollBar != null) {
            this.scrollBar.applyInertia();
        }
        // Keys are handled before pointer input, so a tap in the same tick overrides a key move.
        handleKeyPrimary();
        tickWidgets();
    }

    public final void handleKeyPrimary() {
        boolean keyHandled = false;
        // Key 1 moves the selection up and key 3 down; consuming the key stops it from repeating
        // next tick.
        if (MainCanvas.isKeyPressed(1)) {
            --extraHeight;
            MainCanvas.consumeKey(1);
            keyHandled = true;
        } else if (MainCanvas.isKeyPressed(3)) {
            ++extraHeight;
            MainCanvas.consumeKey(3);
            keyHandled = true;
        }

        if (keyHandled) {
            // Bounds the row by the last index, then recomputes the popup and scrolls the row to
            // mid-panel. Example: row 4, rowHeight 40, panelHeight 120 gives offset 5 * 40 - 60 =
            // 140.
            extraHeight = InterfaceRenderer.clampValue(extraHeight, items.size() - 1, false);
            selectItem();
            this.scrollBar.setOffset((extraHeight + 1) * rowHeight - this.panelHeight / 2);
        }
        super.handleKeyPrimary();

        handleKeySecondary();
    }

    public final void tickWidgets() {
        this.scrollBar.updateVertical();
        if ((MainCanvas.wasPressedIn(this.panelX, this.panelY, this.panelWidth, this.panelHeight))) {
            // pointer on some slot -- select
            int slotIndex = (MainCanvas.pointerY - this.panelY + this.scrollBar.target) / this.rowHeight;
            if (slotIndex == this.extraHeight) {
                // act on button
                this.altButton.activate();
            } else if (slotIndex >= 0 && slotIndex < this.items.size()) {
                // only change selection
                this.extraHeight = slotIndex;
                selectItem();
            }
            // Clearing the click here keeps the outside-panel check below from firing on this tap.
            MainCanvas.pointerClicked = false;
        }

        if (MainCanvas.pointerClicked && !MainCanvas.isPointerIn(this.panelX, this.panelY, this.panelWidth, this.panelHeight)) {
            // pointer pressed outside of the panel
            this.mainButton.activate();
        }
    }

    public final void selectItem() {
        if (this.extraHeight >= 0 && this.extraHeight < this.items.size()) {
            Card menuItem;
            if ((menuItem = (Card) this.items.get(this.extraHeight)) != null) {
                this.selected = menuItem;
                // The stat diff is cached so render can pass it to drawEntryDetail without
                // recomputing it each frame.
                this.selectedItems = Card.getStatDiff(this.selected);

                // place the detail popup beside the list and keep it on screen
                {
                    // A non-zero popupSide places the anchor right of the list, zero places it
                    // left. Example: rowHeight 40, popupWidth 100 gives +130 or -92 from panelX.
                    int offsetX = (this.rowHeight << 1) + this.popupWidth / 2;
                    if (this.popupSide == 0) {
                        offsetX = -this.rowHeight - this.popupWidth / 2 - 2;
                    }

                    Card detailCard = this.selected;
                    int anchorX = this.panelX + offsetX;
                    int anchorY = this.panelY;
                    int detailWidth = this.popupWidth;
                    int detailHeight = this.popupHeight;
                    if (detailCard != null) {
                        // The card's own line size overrides the default 100 x 40 when bounding
                        // the popup.
                        detailWidth = detailCard.lineWidth;
                        detailHeight = detailCard.lineHeight;
                    }

                    // Centres the popup on the anchor, then keeps an 8-pixel margin; the left
                    // clamp runs last, so it wins when the popup is wider than the screen.
                    this.popupX = anchorX - detailWidth / 2;
                    if (this.popupX + detailWidth > GameScreen.screenWidth - 8) {
                        this.popupX = GameScreen.screenWidth - detailWidth - 8;
                    }

                    if (this.popupX < 8) {
                        this.popupX = 8;
                    }

                    this.popupY = anchorY;
                    // The bottom limit also leaves room for the header height.
                    if (this.popupY + detailHeight > GameScreen.screenHeight - MainCanvas.headerHeight - 8) {
                        this.popupY = GameScreen.screenHeight - MainCanvas.headerHeight - detailHeight - 8;
                    }

                    if (this.popupY < 8) {
                        this.popupY = 8;
                    }
                }
            }

        } else {
            this.selected = null;
        }

    }
}
