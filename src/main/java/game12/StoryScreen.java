/*
 * Shows a scrollable popup list of ListEntry rows, each with a count texture, a divider sprite and
 * its strings split into a left and a right column, with the column picked by selected outlined.
 * Up and down keys move extraHeight, clamped with item count - 1 as the top bound. In touch mode
 * the list then scrolls to that row. A tap outside the panel closes the screen.
 */
package game12;

public final class StoryScreen
extends PopupDialog {

	public ObjectList items = new ObjectList((byte) 0);

	@Override
	public final void onRelease(int token, int flags) {
		switch (token) {
			case -1:
				MainCanvas.closeScreen();
				break;
		}
	}

	public final void renderWidgets(CanvasPainter canvas) {
		drawHorizontalPanel(canvas, itemWidth, itemHeight, itemX, itemY);
		// Clips to the panel inset by 10 pixels on each side and 8 at top and bottom, then shifts
		// content up by the scroll offset.
		canvas.setClip(itemWidth + 10, itemHeight + 8, itemX - 20, itemY - 16);
		canvas.translate(0, -scrollBar.offset);
		int itemY_ = itemHeight;
		int xOffset = itemWidth + 5;
		for (int i = 0; i < items.size(); i++) {
			ListEntry item = (ListEntry)items.get(i);
			InterfaceRenderer.spareTexture98.drawTexture(item.count, xOffset + itemX / 2, itemY_ + 20, 0, 3, canvas);
			// Text starts 50 below the row top, or 35 when count is 1.
			int itemHeight_ = itemY_ + 20;
			int itemLength = item.items.length;
			itemHeight_ += 30;
			if (item.count == 1) {
				itemHeight_ = itemY_ + 35;
			}
			canvas.drawImage(InterfaceRenderer.spareSprite44, xOffset + itemX / 2, itemY_ + (rowHeight / 2) + 18, 3);
			for (int i2 = 0; i2 < itemLength; i2++) {
				// With count 2, every string is drawn with iceLabel just above it, the first half
				// of the strings in the left quarter column and the rest in the right one, with no
				// vertical step between strings.
				if (item.count == 2) {
					if (i2 < itemLength / 2) {
						Fonts.leftFont.drawText(canvas, GameStrings.iceLabel, xOffset + (itemX / 4), itemHeight_ - (MainCanvas.lineHeight / 2), 2);
						Fonts.leftFont.drawText(canvas, item.items[i2], xOffset + (itemX / 4), itemHeight_ + (MainCanvas.lineHeight / 2), 2);
					}
					else {
						Fonts.rightFont.drawText(canvas, GameStrings.iceLabel, xOffset + ((itemX / 4) * 3), itemHeight_ - (MainCanvas.lineHeight / 2), 2);
						Fonts.rightFont.drawText(canvas, item.items[i2], xOffset + ((itemX / 4) * 3), itemHeight_ + (MainCanvas.lineHeight / 2), 2);
					}
				}
				else if (i2 < itemLength / 2) {
					if (item.selected == 0) {
						InterfaceRenderer.drawTextOutlined(canvas, item.items[i2], xOffset + (itemX / 4), itemHeight_ + 30 * (i2 % (itemLength / 2)), 2, 6, 7);
					}
					else {
						Fonts.leftFont.drawText(canvas, item.items[i2], xOffset + (itemX / 4), itemHeight_ + 30 * (i2 % (itemLength / 2)), 2);
					}
				}
				else {
					if (item.selected == 1) {
						InterfaceRenderer.drawTextOutlined(canvas, item.items[i2], xOffset + ((itemX / 4) * 3), itemHeight_ + 30 * (i2 % (itemLength / 2)), 2, 4, 7);
					}
					else {
						Fonts.rightFont.drawText(canvas, item.items[i2], xOffset + ((itemX / 4) * 3), itemHeight_ + 30 * (i2 % (itemLength / 2)), 2);
					}
				}
			}
			// Separators go between rows only, as three segments 40 apart starting 60 left of
			// centre; the third uses just a 38 by 5 region of the sprite.
			if (i < items.size() - 1) {
				for (int j = 0; j < 3; j++) {
					if (j == 2) {
						canvas.drawRegion(InterfaceRenderer.spareSprite43, 0, 0, 38, 5, 0, xOffset + itemX / 2 - 60 + 80, itemY_ + rowHeight + 4, 0);
					}
					else {
						canvas.drawImage(InterfaceRenderer.spareSprite43, xOffset + itemX / 2 - 60 + j * 40, itemY_ + rowHeight + 4, 0);
					}
				}
			}
			itemY_ += rowHeight;
		}
		MainCanvas.renderOverlay(canvas);
		if (!MainCanvas.touchEnabled) {
			if (rightWidget != null) {
				rightWidget.draw(canvas, rightWidget.x, rightWidget.y);
			}
		}
	}

	/**
	 * Resets scrolling, then runs one pointer tick and one key pass.
	 */
	public final void reset() {
		scrollBar.reset();
		tickWidgets();
		handleKeyPrimary();
	}

	public final void handleKeyPrimary() {
		boolean flag = false;
		if (MainCanvas.isKeyHeld(1)) {
			extraHeight--;
			MainCanvas.consumeKey(1);
			flag = true;
		}
		else if (MainCanvas.isKeyHeld(3)) {
			extraHeight++;
			MainCanvas.consumeKey(3);
			flag = true;
		}
		if (flag) {
			extraHeight = InterfaceRenderer.clampValue(extraHeight, items.size() - 1, false);
			if (MainCanvas.isTouchMode()) {
				// Scrolls so the bottom of the chosen row sits mid-view: with rowHeight 60, itemY
				// 150 and extraHeight 2 the offset is 180 - 67 = 113.
				scrollBar.setScroll((extraHeight + 1) * rowHeight - (itemY - 16) / 2);
			}
		}
		super.updateBase();
	}

	public final void tickWidgets() {
		scrollBar.update();
		// Any tap outside the panel rectangle closes the screen and consumes the tap.
		if (MainCanvas.pointerClicked && !MainCanvas.isInRegion(itemWidth, itemHeight, itemX, itemY)) {
			MainCanvas.closeScreen();
			MainCanvas.pointerClicked = false;
		}
	}
}
