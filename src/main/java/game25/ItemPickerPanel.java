/*
 * Shows a scrolling column of square Item cells, each rowHeight pixels tall, where width and
 * height hold the list's top-left corner and x and y its size. contentHeight holds the selected
 * row. Moving it by key or tap calls applyPopupPosition, which stores the selected item, its
 * merged effects and a screen-clamped box that draw uses for a detail popup beside the list. A
 * second tap on the selected row activates hintButton, a tap outside the list activates
 * confirmButton, and release id 3 sends the item's id and kind and then closes all dialogs.
 */
package game25;

public final class ItemPickerPanel extends Dialog {
	ObjectList items;
	private Item selectedEntry;
	private ObjectList selectedEntryIcon;
	private int popupX;
	private int popupY;
	private int popupWidth = 100;
	private int popupHeight = 40;
	/**
	 * Value 0 puts the popup left of the list; any other value puts it to the right.
	 */
	int anchorSide;
	public final void onRelease(int id, int k) {
		switch (id) {
			default :
				super.onRelease(id, k);
				break;
			case 3 :
				Item item;
				if ((item = (Item) items.get(contentHeight)) != null) {
					PacketSender3.getInstance().sendShortByteB(item.itemId, item.kind);
					GameMain.closeAllDialogs();
				}
				break;
		}
	}

	public final void draw(Painter g) {
		GameMain.applyCameraOffset(g);
		InterfacePanel.drawBorder(g, width - 2, height - 2, x + 2, y + 2, (byte) 1, 2);
		g.setClip(width, height, x, y);
		g.translate(0, -scroller.targetPosition);
		int row;
		// Only rows near the view are drawn. With rowHeight 40, scroll 100 and y 200, row starts
		// at 1 and lastRow is 1 + 5 + 2 = 8, so rows 1 to 7 are painted.
		int lastRow = (row = scroller.targetPosition / rowHeight - 1) + y / rowHeight + 2;
		for (; row < lastRow; row++)
			if (row >= 0 && row < items.size()) {
				Item entry;
				(entry = (Item) items.get(row)).drawBase(g, width + rowHeight / 2, height + rowHeight / 2 + row * rowHeight, rowHeight - 3);
				entry.drawWithLevel(g, width + rowHeight / 2, height + rowHeight / 2 + row * rowHeight, rowHeight - 2);
				entry.drawSimple(g, width + rowHeight / 2, height + rowHeight / 2 + row * rowHeight, rowHeight - 2, 1);
				int cellX = width + 1;
				// The two rowHeight / 2 terms cancel, so the cell top is height + 1 + row *
				// rowHeight.
				int cellY = height + 1 + rowHeight / 2 - rowHeight / 2 + row * rowHeight;
				int cellWidth = rowHeight - 3;
				int cellHeight = rowHeight - 3;
				// rounded cell outline
				g.setColor(0xFFFAF3D4);
				// The one-pixel edges stop short of the corners, and single corner pixels are set
				// one pixel inward, which rounds the outline.
				g.fillRect(cellX + 1, cellY - 1, cellWidth - 2, 1);
				g.fillRect(cellX + 1, cellY + cellHeight, cellWidth - 2, 1);
				g.fillRect(cellX - 1, cellY + 1, 1, cellHeight - 2);
				g.fillRect(cellX + cellWidth, cellY + 1, 1, cellHeight - 2);
				g.fillRect(cellX, cellY, 1, 1);
				g.fillRect(cellX + cellWidth - 1, cellY, 1, 1);
				g.fillRect(cellX, cellY + cellHeight - 1, 1, 1);
				g.fillRect(cellX + cellWidth - 1, cellY + cellHeight - 1, 1, 1);
				// The selected cell gets an inner white frame and an outer red frame.
				if (row == contentHeight) {
					g.setColor(0xFFFFFFFF);
					g.drawRect(width + 1, height + rowHeight / 2 - rowHeight / 2 + 1 + row * rowHeight, rowHeight - 4, rowHeight - 4);
					g.setColor(0xFFDB0432);
					g.drawRect(width, height + rowHeight / 2 - rowHeight / 2 + row * rowHeight, rowHeight - 2, rowHeight - 2);
				}
			}
		GameMain.applyCameraOffset(g);
		// Drawn after the camera offset is reapplied, at popupX and popupY.
		if (selectedEntry != null)
			HudPanel.drawItemCell(g, selectedEntry, selectedEntryIcon, (byte) 0, popupX, popupY, popupWidth, popupHeight, false, null, 0);
		if (!GameMain.menuPanel.hidden)
			drawOverlay(g);
		if (children != null)
			for (int index = 0; index < children.size(); index++) {
				Widget child;
				(child = (Widget) children.get(index)).drawAtOrigin(g, child.originX, child.originY);
			}
	}

	public final void onTick() {
		if (scroller != null)
			scroller.applyMomentum();
		// Keys are handled before the pointer here, so a tap in the same frame overrides a key
		// step.
		pressKeyButton();
		updateButtons();
	}

	public final void pressKeyButton() {
		boolean moved = false;
		if (GameMain.isDirectionHeld(1)) {
			contentHeight--;
			GameMain.clearDirectionKeys(1);
			moved = true;
		} else if (GameMain.isDirectionHeld(3)) {
			contentHeight++;
			GameMain.clearDirectionKeys(3);
			moved = true;
		}
		if (moved) {
			contentHeight = InterfacePanel.clampIndex(contentHeight, items.size() - 1, false);
			applyPopupPosition();
			// Centres the selected row. With rowHeight 40 and y 200, row 3 scrolls to 160 - 100 =
			// 60.
			int scrollTarget = (contentHeight + 1) * rowHeight - y / 2;
			scroller.setPosition(scrollTarget);
		}
		super.pressKeyButton();
		updateFocus();
	}

	public final void updateButtons() {
		scroller.updateOnTick();
		if (GameMain.isPointerClicked(width, height, x, y)) {
			int row;
			// A tap on the already selected row triggers the hint action instead of reselecting
			// it.
			if ((row = (GameMain.pointerY - height + scroller.targetPosition) / rowHeight) == contentHeight)
				hintButton.activate();
			else if (row >= 0 && row < items.size()) {
				contentHeight = row;
				applyPopupPosition();
			}
			GameMain.pointerClicked = false;
		}
		// A click that lands outside the list closes through the confirm button.
		if (GameMain.pointerClicked && !GameMain.isPointerInside(width, height, x, y))
			confirmButton.activate();
	}

	public final void applyPopupPosition() {
		if (contentHeight < 0 || contentHeight >= items.size())
			selectedEntry = null;
		else {
			Item entry;
			if ((entry = (Item) items.get(contentHeight)) != null) {
				selectedEntry = entry;
				selectedEntryIcon = Item.getMergedEffects(selectedEntry);
				// With rowHeight 40 and popupWidth 100, the popup centre sits 80 + 50 = 130 pixels
				// right of the list's left edge. With anchorSide 0, it sits at -40 - 50 - 2 = -92,
				// to the left.
				int offset = (rowHeight << 1) + popupWidth / 2;
				if (anchorSide == 0)
					offset = -rowHeight - popupWidth / 2 - 2;
				Item shown = selectedEntry;
				int centerX = width + offset;
				int top = height;
				int boxWidth = popupWidth;
				int boxHeight = popupHeight;
				if (shown != null) {
					// The box size comes from the item's own lineWidth and textHeight, not from
					// the popup defaults.
					boxWidth = shown.lineWidth;
					boxHeight = shown.textHeight;
				}
				// keep the popup at least 8 pixels inside the screen
				popupX = centerX - boxWidth / 2;
				// The right edge is clamped first and the left edge second, so a box wider than
				// the screen minus 16 ends up at x 8. For example, on a 480-wide screen a 200-wide
				// box centred at 420 moves from 320 to 272.
				if (popupX + boxWidth > Display.screenWidth - 8)
					popupX = Display.screenWidth - boxWidth - 8;
				if (popupX < 8)
					popupX = 8;
				popupY = top;
				// The bottom margin also reserves headerHeight.
				if (popupY + boxHeight > Display.screenHeight - GameMain.headerHeight - 8)
					popupY = Display.screenHeight - GameMain.headerHeight - boxHeight - 8;
				if (popupY < 8)
					popupY = 8;
			}
		}
	}
}
