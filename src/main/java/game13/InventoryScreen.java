/*
 * Shows Item entries as a scrolling column of square rows, rowHeight pixels each, with a detail
 * card for the selected entry beside the column. reset applies key movement first and pointer taps
 * second. Both can change selectedIndex and then call placePopup, which stores selectedEntry, its
 * options and the card position that drawPanel reads. Action 3 sends the selected item's id and
 * type and closes all dialogs.
 */
package game13;

public final class InventoryScreen extends Dialog {

	private int popupWidth = 100;
	private int popupHeight = 40;
	private ObjectList selectedIcon;
	private Item selectedEntry;
	private int popupX;
	private int popupY;
    /**
     * Any other value centres the card at posX + 2 * rowHeight + popupWidth / 2.
     */
    int popupSide = 0; // 0 places the popup to the left of the list
	ObjectList entries;

	public final void onDrag(int actionType, int id) {
		switch (actionType) {
		case 3:
			Item item = (Item) entries.get(selectedIndex);
			if (item != null) {
				MessageSender.getInstance().sendShortByteAction(item.itemId, item.type);
				GameScreen3.clearDialogs();
			}
			break;
		default:
			super.onDrag(actionType, id);
			break;
		}
	}

	public final void drawPanel(GfxContext g) {
		GameScreen3.setupViewport(g);
		PanelPainter.drawTwoToneBox(g, posX - 2, posY - 2, width + 2, height + 2, (byte) 1, 2);
		g.setClip(posX, posY, width, height);
		// Rows are drawn at their unscrolled y, posY + i * rowHeight, and this translation shifts
		// them by the scroll offset.
		g.translate(0, -scrollBar.target);
		// Starts one row above the first visible row and spans height / rowHeight + 2 rows, so
		// part-visible rows at both edges are drawn. With target 100, rowHeight 40 and height 200
		// this draws rows 1 to 7.
		for (int i = scrollBar.target / rowHeight - 1, end = i + height / rowHeight + 2; i < end; i++) {
			if (i < 0 || i >= entries.size()) {
				continue;
			}
			Item item = (Item) entries.get(i);
			item.drawSprite(g, posX + rowHeight / 2, posY + rowHeight / 2 + i * rowHeight, rowHeight - 3);
			item.drawEnhanced(g, posX + rowHeight / 2, posY + rowHeight / 2 + i * rowHeight, rowHeight - 2);
			item.drawFull(g, posX + rowHeight / 2, posY + rowHeight / 2 + i * rowHeight, rowHeight - 2, 1);
			// rounded slot border
			int bx = posX + 1;
			// The two rowHeight / 2 terms cancel, so the slot top is posY + 1 + i * rowHeight.
			int by = posY + 1 + rowHeight / 2 - rowHeight / 2 + i * rowHeight;
			int bw = rowHeight - 3;
			int bh = rowHeight - 3;
			g.setColor(-330796);
			// Edges sit one pixel outside the box and stop short of the corners, and the single
			// pixels inside each corner round it off.
			g.fillRect(bx + 1, by - 1, bw - 2, 1);
			g.fillRect(bx + 1, by + bh, bw - 2, 1);
			g.fillRect(bx - 1, by + 1, 1, bh - 2);
			g.fillRect(bx + bw, by + 1, 1, bh - 2);
			g.fillRect(bx, by, 1, 1);
			g.fillRect(bx + bw - 1, by, 1, 1);
			g.fillRect(bx, by + bh - 1, 1, 1);
			g.fillRect(bx + bw - 1, by + bh - 1, 1, 1);
			if (i == selectedIndex) {
				g.setColor(-1);
				g.drawRect(posX + 1, posY + rowHeight / 2 - rowHeight / 2 + 1 + i * rowHeight, rowHeight - 4, rowHeight - 4);
				g.setColor(-2423758);
				g.drawRect(posX, posY + rowHeight / 2 - rowHeight / 2 + i * rowHeight, rowHeight - 2, rowHeight - 2);
			}
		}
		GameScreen3.setupViewport(g);
		if (selectedEntry != null) {
			CardPanel.drawCard(g,
					selectedEntry,
					selectedIcon,
					(byte) 0,
					popupX,
					popupY,
					popupWidth,
					popupHeight,
					false,
					null,
					0);
		}
		if (!GameScreen3.touchPad.visible) {
			drawSlots(g);
		}
		if (widgets != null) {
			for (int l1 = 0; l1 < widgets.size(); l1++) {
				Widget base = (Widget) widgets.get(l1);
				base.render(g, base.posX, base.posY);
			}
		}
	}

	public final void reset() {
		if (scrollBar != null) {
			scrollBar.smooth();
		}
		activateSlot();
		drawSlotIcons();
	}

	public final void activateSlot() {
		boolean flag = false;
		if (GameScreen3.isMoveKeyHeld(1)) {
			flag = true;
			selectedIndex--;
			GameScreen3.clearMoveKeys(1);
		} else if (GameScreen3.isMoveKeyHeld(3)) {
			flag = true;
			selectedIndex++;
			GameScreen3.clearMoveKeys(3);
		}
		if (flag) {
			selectedIndex = PanelPainter.clampIndex(selectedIndex, entries.size() - 1, false);
			placePopup();
			// Puts the selected row's bottom edge mid-view: index 4, rowHeight 40 and height 200
			// give 5 * 40 - 100 = 100.
			scrollBar.setValue((selectedIndex + 1) * rowHeight - height / 2);
		}
		super.activateSlot();
		updateButtons();
	}

	public final void drawSlotIcons() {
		scrollBar.updateFast();
		if (GameScreen3.isTappedIn(posX, posY, width, height)) {
			int prevIndex = selectedIndex;
			// Adds the scroll offset before dividing: 50 pixels below posY with target 100 and
			// rowHeight 40 gives row 3.
			int index = (GameScreen3.pointerY - posY + scrollBar.target) / rowHeight;
			// A tap on the row that is already selected activates the secondary button.
			if (index == prevIndex) {
				secondaryButton.activate();
			} else if (index >= 0 && index < entries.size()) {
				selectedIndex = index;
				placePopup();
			}
			// Consuming the tap keeps the outside-tap check below from cancelling.
			GameScreen3.pointerTap = false;
		}
		if (GameScreen3.pointerTap && !GameScreen3.isPointerAt(posX, posY, width, height)) {
			cancelButton.activate();
		}
	}

	public final void placePopup() {
		if (selectedIndex >= 0 && selectedIndex < entries.size()) {
			Item item = (Item) entries.get(selectedIndex);
			if (item != null) {
				selectedEntry = item;
				selectedIcon = Item.buildOptions(selectedEntry);
				int tx = (rowHeight << 1) + this.popupWidth / 2;
				if (this.popupSide == 0) {
					tx = -this.rowHeight - this.popupWidth / 2 - 2;
				}
				Item anchor = this.selectedEntry;
				int x = this.posX + tx;
				int y = this.posY;
				int px = x;
				Item pAnchor = anchor;
				int pw = this.popupWidth;
				int ph = this.popupHeight;
				// pAnchor cannot be null here because item was checked above, so the card size
				// comes from the item.
				if (pAnchor != null) {
					pw = pAnchor.maxWidth;
					ph = pAnchor.height;
				}
				// Centres the card on px, then keeps an 8-pixel margin. The left clamp runs last,
				// so it wins on a card wider than the screen. With screen width 240, pw 100 and px
				// 220, the start 170 becomes 132.
				this.popupX = px - pw / 2;
				if (this.popupX + pw > GameScreen2.screenWidth - 8) {
					this.popupX = GameScreen2.screenWidth - pw - 8;
				}
				if (this.popupX < 8) {
					this.popupX = 8;
				}
				this.popupY = y;
				if (this.popupY + ph > GameScreen2.screenHeight - GameScreen3.headerHeight - 8) {
					this.popupY = GameScreen2.screenHeight - GameScreen3.headerHeight - ph - 8;
				}
				if (this.popupY < 8) {
					this.popupY = 8;
				}
			}
		} else {
			// drawPanel skips the card when selectedEntry is null.
			selectedEntry = null;
		}
	}
}
