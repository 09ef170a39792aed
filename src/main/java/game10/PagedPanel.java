/*
 * A scrollable popup that lists entries. Each entry is an ItemList drawn as a count, a row image,
 * and its items split into a left and right column. Skill keys 1 and 3 move a selected index kept
 * in extraHeight, clamped to the list. When touch is allowed, they also scroll so the selected row
 * sits near the middle. A pointer release outside the frame, or cursor -1, closes all dialogs.
 */
package game10;

public final class PagedPanel extends PopupDialog {
	
	public ObjectList entries;

	public PagedPanel() {
		entries = new ObjectList((byte) 0);
	}

	@Override
	public final void onMove(int cursor, int outcome) {
		switch (cursor) {
		case -1:
			GameCanvas.closeDialogs();
			return;
		}
	}

	@Override
	public final void drawAllSlots(ScreenGraphics gfx) {
		// Here width and height act as the frame's x and y, and left and top as its width and
		// height, as this call and setClip show.
		drawScrollFrame(gfx, width, height, left, top);
		// The clip starts 10 in and 8 down from the frame corner and is 20 narrower and 16
		// shorter.
		gfx.setClip(width + 10, height + 8, left - 20, top - 8 * 2);
		gfx.translate(0, -scrollBar.scrollOffset);
		int baseY = height;
		// 10 / 2 is 5. The columns sit at drawX + left / 4 and drawX + 3 * left / 4, so with left
		// 200 they fall at 50 and 150 past drawX.
		int drawX = width + 10 / 2;
		for (int outcome = 0; outcome < entries.size(); outcome++) {
			ItemList entry = (ItemList) entries.get(outcome);
			BoardPainter.numberFont.drawCount(entry.count, drawX + left / 2,
					baseY + 20, 0, 3, gfx);
			int rowsPerEntry = entry.items.length;
			// Item rows start 50 below the entry top, or 35 when the count is 1.
			int cursorY = baseY + 20 + 10 * 3;
			if (entry.count == 1)
				cursorY = baseY + 20 + 15;
			gfx.drawImage(BoardPainter.rowImage, drawX + left / 2, baseY + rowHeight / 2 + 18, 3);
			for (int j = 0; j < rowsPerEntry; j++) {
				// With count 2, each item is drawn under crewLabel, in the small font for the
				// first half and the big font for the second half.
				if (entry.count == 2) {
					if (j < rowsPerEntry / 2) {
						Fonts.smallFont.drawText(gfx, GameTexts.crewLabel, drawX + left / 2 / 2,
								cursorY - GameCanvas.lineHeight / 2, 2);
						Fonts.smallFont.drawText(gfx, entry.items[j], drawX + left / 2 / 2, cursorY
								+ GameCanvas.lineHeight / 2, 2);
					} else {
						Fonts.bigFont.drawText(gfx, GameTexts.crewLabel, drawX + left / 2 / 2 * 3, cursorY
								- GameCanvas.lineHeight / 2, 2);
						Fonts.bigFont.drawText(gfx, entry.items[j], drawX + left / 2 / 2 * 3, cursorY + GameCanvas.lineHeight / 2, 2);
					}
				} else if (j < rowsPerEntry / 2) {
					// selected 0 outlines the left column and selected 1 the right. With 4 items,
					// half is 2, so j 0 and 1 fall at offsets 0 and 30 on the left, and j 2 and 3
					// at 0 and 30 on the right.
					if (entry.selected == 0)
						BoardPainter.drawOutlinedText(gfx, entry.items[j], drawX + left / 2 / 2, cursorY + 30
								* (j % (rowsPerEntry / 2)), 2, 6, 7);
					else
						Fonts.smallFont.drawText(gfx, entry.items[j], drawX + left / 2 / 2, cursorY + 30
								* (j % (rowsPerEntry / 2)), 2);
				} else if (entry.selected == 1)
					BoardPainter.drawOutlinedText(gfx, entry.items[j], drawX + left / 2 / 2 * 3, cursorY + 30
							* (j % (rowsPerEntry / 2)), 2, 4, 7);
				else
					Fonts.bigFont.drawText(gfx, entry.items[j], drawX + left / 2 / 2 * 3,
							cursorY + 30 * (j % (rowsPerEntry / 2)), 2);
			}
			// Divider between entries: two full segments and a cropped third.
			if (outcome < entries.size() - 1) {
				// Segments are 40 apart, starting 60 left of drawX + left / 2. The third, at +80,
				// is cropped to 38 by 5.
				for (int r = 0; r < 3; r++) {
					if (r == 2)
						gfx.drawRegion(BoardPainter.dividerImage, 0, 0,
								38, 5, 0, drawX + left / 2 - 60 + 80,
								baseY + rowHeight + 4, 0);
					else
						gfx.drawImage(BoardPainter.dividerImage, drawX + left / 2
								- 60 + r * 20 * 2, baseY + rowHeight + 4, 0);
				}
			}
			// Each entry takes rowHeight, so entry n starts at height + n * rowHeight.
			baseY += rowHeight;
		}
		GameCanvas.translateCamera(gfx);
		// Only non-touch screens draw the right soft-key button.
		if (!GameCanvas.touchEnabled && rightSlot != null)
			rightSlot.draw(gfx, rightSlot.centerX, rightSlot.centerY);
	}

	@Override
	public final void onTick() {
		// Each tick steps the scroll bar, then pointer handling, then key input, in that order.
		scrollBar.reset();
		updateSlotTimers();
		activateSlot();
	}

	@Override
	public final void activateSlot() {
		boolean pressed = false;
		if (GameCanvas.isSkillHeld(1)) {
			// Key 1 moves the selection up and key 3 moves it down; extraHeight holds the selected
			// entry index.
			extraHeight--;
			GameCanvas.clearSkillKeys(1);
			pressed = true;
		} else if (GameCanvas.isSkillHeld(3)) {
			extraHeight++;
			GameCanvas.clearSkillKeys(3);
			pressed = true;
		}
		if (pressed) {
			// Clamps the selection to the last entry index.
			extraHeight = BoardPainter.clampIndex(
					extraHeight, entries.size() - 1, false);
			if (GameCanvas.isTouchAllowed()) {
				// Places the bottom of the selected row at mid-view. With rowHeight 60, index 2
				// and top 116, the offset is 180 - 50 = 130.
				scrollBar.setOffset((extraHeight + 1) * rowHeight
						- (top - 8 * 2) / 2);
			}
		}
		super.handleBaseInput();
	}

	@Override
	public final void updateSlotTimers() {
		scrollBar.update();
		// A tap outside the frame closes the dialogs and consumes the release.
		if (GameCanvas.pointerReleased
				&& !GameCanvas.isPointerAt(width, height, left, top)) {
			GameCanvas.closeDialogs();
			GameCanvas.pointerReleased = false;
		}
	}
}
