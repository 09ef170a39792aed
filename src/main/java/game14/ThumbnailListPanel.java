/*
 * Shows a vertical strip of `Item` thumbnails with a detail card for the selected one, and
 * `scrollOffset` holds the selected row index. Direction keys and taps move the selection and call
 * `positionPopup`. `positionPopup` stores the chosen item and its upgrade diff, then computes an
 * on-screen card position. `drawOverlay` draws only the rows near the scroll window, then the
 * card, then the buttons. Tapping the selected row again activates `titleLabel`, action 3 sends
 * the item's type and category and closes, and moving the pointer outside the strip activates
 * close.
 */
package game14;

final public class ThumbnailListPanel extends MessageBox {
	ObjectList items;
	private Item selectedItem;
	private ObjectList selectedIcon;
	private int popupX;
	private int popupY;
	private int popupWidth = 100;
	private int popupHeight = 40;
	/**
	 * When 0, the detail card is placed to the left of the strip; any other value places it to the
	 * right.
	 */
	int placement;

	public final void onPress(int x, int y) {
		switch (x) {
			case 3:
				Item item;
				if ((item = (Item) this.items.get(this.scrollOffset)) != null) {
					// Sends the selected item's `typeId` and `category`, then closes the popups.
					PacketSender2.getInstance().sendTwoBytesC(item.typeId, item.category);
					GameCanvas.closePopups();
				}
				break;
			default:
				super.onPress(x, y);
		}
	}

	public final void drawOverlay(Painter g) {

		GameCanvas.applyCamera(g);
		WidgetRenderer.drawBorderedBox(g, this.x - 2, this.y - 2, this.width + 2, this.height + 2, (byte) 1, 2);
		g.setClip(this.x, this.y, this.width, this.height);
		g.translate(0, -this.scrollBar.target);
		int scrollY;
		// Walks only the rows around the visible window. With target = 100, rowHeight = 40 and
		// height = 200 it covers rows 1 to 7 (start 1, end 1 + 5 + 2 = 8), and out-of-range
		// indices are skipped.
		int i = (scrollY = this.scrollBar.target / this.rowHeight - 1) + this.height / this.rowHeight + 2;

		while (scrollY < i) {
			if (scrollY >= 0 && scrollY < items.size()) {
				Item item;
				(item = (Item) items.get(scrollY)).drawSprite(g, this.x + this.rowHeight / 2, this.y + this.rowHeight / 2 + scrollY * this.rowHeight, this.rowHeight - 3);
				item.drawIconWithEffect(g, this.x + this.rowHeight / 2, this.y + this.rowHeight / 2 + scrollY * this.rowHeight, this.rowHeight - 2);
				item.drawItemAt(g, this.x + this.rowHeight / 2, this.y + this.rowHeight / 2 + scrollY * this.rowHeight, this.rowHeight - 2, (byte) 1);
				int boxX = this.x + 1;
				int boxY = this.y + 1 + this.rowHeight / 2 - this.rowHeight / 2 + scrollY * this.rowHeight;
				int boxWidth = this.rowHeight - 3;
				int boxHeight = this.rowHeight - 3;

				Painter g2 = g;
				// Draws a 1 px light outline one pixel outside each thumbnail. The four
				// single-pixel fills fill its corners from the inside for a rounded look.
				g.setColor(0xFFFAF3D4); //-330796
				g2.fillRect(boxX + 1, boxY - 1, boxWidth - 2, 1);
				g2.fillRect(boxX + 1, boxY + boxHeight, boxWidth - 2, 1);
				g2.fillRect(boxX - 1, boxY + 1, 1, boxHeight - 2);
				g2.fillRect(boxX + boxWidth, boxY + 1, 1, boxHeight - 2);
				g2.fillRect(boxX, boxY, 1, 1);
				g2.fillRect(boxX + boxWidth - 1, boxY, 1, 1);
				g2.fillRect(boxX, boxY + boxHeight - 1, 1, 1);
				g2.fillRect(boxX + boxWidth - 1, boxY + boxHeight - 1, 1, 1);
				// The selected row gets a white inner rectangle and a red outer one.
				if (scrollY == this.scrollOffset) {
					g.setColor(0xFFFFFFFF); //-1
					g.drawRect(this.x + 1, this.y + this.rowHeight / 2 - this.rowHeight / 2 + 1 + scrollY * this.rowHeight, this.rowHeight - 4, this.rowHeight - 4);
					g.setColor(0xFFDB0432); //-2423758
					g.drawRect(this.x, this.y + this.rowHeight / 2 - this.rowHeight / 2 + scrollY * this.rowHeight, this.rowHeight - 2, this.rowHeight - 2);
				}
			}

			++scrollY;
		}

		// Resets the transform so the card and buttons are not shifted by the strip's scroll.
		GameCanvas.applyCamera(g);
		if (this.selectedItem != null) {
			InfoPanel.drawCardDetail(g, this.selectedItem, this.selectedIcon, (byte) 0, this.popupX, this.popupY, this.popupWidth, this.popupHeight, false, null, 0);
		}

		if (!GameCanvas.menuController.blocked) {
			this.drawExtras(g);
		}

		if (this.children != null) {
			for (int i2 = 0; i2 < this.children.size(); ++i2) {
				Button button;
				(button = (Button) this.children.get(i2)).draw(g, button.x, button.y);
			}

		}
	}

	public final void clearState() {
		if (this.scrollBar != null) {
			this.scrollBar.applyInertia();
		}

		// Keys are handled before the pointer, so a tap in the same frame overrides a key move.
		this.activateSlot();
		this.handleSlotClicks();
	}

	public final void activateSlot() {
		boolean moved = false;
		if (GameCanvas.isDirectionHeld(1)) {
			--this.scrollOffset;
			GameCanvas.clearDirectionKeys(1);
			moved = true;
		} else if (GameCanvas.isDirectionHeld(3)) {
			++this.scrollOffset;
			GameCanvas.clearDirectionKeys(3);
			moved = true;
		}

		if (moved) {
			this.scrollOffset = WidgetRenderer.clampIndex(this.scrollOffset, this.items.size() - 1, false);
			this.positionPopup();
			// Scrolls so the selected row sits mid-strip, at (scrollOffset + 1)*rowHeight -
			// height/2.
			this.scrollBar.setPosition((this.scrollOffset + 1) * this.rowHeight - this.height / 2);
		}

		super.activateSlot();
		this.updateButtons();
	}

	public final void handleSlotClicks() {
		this.scrollBar.updateDrag();
		if (GameCanvas.isPointerClickedIn(this.x, this.y, this.width, this.height)) {
			int i;
			// Row index is (pointerY - y + target) / rowHeight. Hitting the already selected row
			// activates `titleLabel` rather than reselecting it.
			if ((i = (GameCanvas.pointerY - this.y + this.scrollBar.target) / this.rowHeight) == this.scrollOffset) {
				this.titleLabel.activate();
			} else if (i >= 0 && i < items.size()) {
				this.scrollOffset = i;
				this.positionPopup();
			}

			GameCanvas.pointerMoved = false;
		}

		// Any pointer movement outside the strip closes the panel.
		if (GameCanvas.pointerMoved && !GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
			this.closeButton.activate();
		}

	}

	public final void positionPopup() {
		if (this.scrollOffset >= 0 && this.scrollOffset < items.size()) {
			Item item;
			if ((item = (Item) this.items.get(this.scrollOffset)) != null) {
				this.selectedItem = item;
				this.selectedIcon = Item.getUpgradeDiff(this.selectedItem);
				ThumbnailListPanel panel = this;
				// With rowHeight = 40 and popupWidth = 100, the anchor sits 80 + 50 = 130 px right
				// of the strip, or -40 - 50 - 2 = -92 px when `placement` is 0.
				int offsetX = (this.rowHeight << 1) + panel.popupWidth / 2;
				if (panel.placement == 0) {
					offsetX = -panel.rowHeight - panel.popupWidth / 2 - 2;
				}

				Item target = panel.selectedItem;
				int anchorX = panel.x + offsetX + 0;
				int anchorY = panel.y + 0;
				int pos = anchorX;
				panel = this;
				int boxWidth = this.popupWidth;
				int boxHeight = this.popupHeight;
				// `target` is the item just selected, so the card's size comes from that item's
				// `width` and `height`.
				if (target != null) {
					boxWidth = target.width;
					boxHeight = target.height;
				}

				// Centers the card on the anchor and keeps an 8 px screen margin. The left limit
				// is checked last, so it wins when the card is wider than the screen.
				panel.popupX = pos = pos - boxWidth / 2;
				if (pos + boxWidth > GameLoopCanvas.screenWidth - 8) {
					panel.popupX = GameLoopCanvas.screenWidth - boxWidth - 8;
				}

				if (panel.popupX < 8) {
					panel.popupX = 8;
				}

				panel.popupY = pos = anchorY;
				// Keeps the card's bottom 8 px above the `topBarHeight` strip at the screen
				// bottom, and its top at least 8 px from the top.
				if (pos + boxHeight > GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 8) {
					panel.popupY = GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - boxHeight - 8;
				}

				if (panel.popupY < 8) {
					panel.popupY = 8;
				}
			}

			return;
		}

		// An out-of-range selection hides the detail card.
		this.selectedItem = null;
	}
}
