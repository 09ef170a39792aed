/*
 * A dialog listing LineBuffer pages in a clipped, scrollable column. Each page shows its lineCount
 * as a number and a marker, then its lines split into left and right halves, styled by lineCount
 * and selected. Dividers separate consecutive pages. Directions 1 and 3 move extraWidth as the
 * selected page index, which also scrolls on touch. A tap outside the frame closes all popups.
 */
package game17;

public final class StoryScreen extends Dialog
{
	public ObjectList pages;

	public StoryScreen() {
		this.pages = new ObjectList((byte) 0);
	}

	public final void onMouseUp(int n, final int n2) {
		switch (n) {
		case -1: {
			GameCanvas2.closeAllPopups();
			return;
		}
		}
	}

	public final void paint(final GraphicsWrapper c) {
		// Here itemWidth and itemHeight act as the panel's left and top, and itemX and itemY as
		// its width and height.
		drawFramedPanel(c, super.itemWidth, super.itemHeight, super.itemX, super.itemY);
		// The clip sits inside the frame border, and the translation scrolls the content by the
		// scroll bar offset.
		c.setClipArea(super.itemWidth + 10, super.itemHeight + 8, super.itemX - 20, super.itemY - 16);
		c.translate(0, -scrollBar.offset);
		
		int y = itemHeight;
		int x = super.itemWidth + 5;
		for (int i = 0; i < this.pages.size(); ++i) {
			final LineBuffer buffer = (LineBuffer) this.pages.get(i);

			PanelRenderer.numberFont.drawNumber(buffer.lineCount, x + super.itemX / 2, y + 20, 0, 3, c);

			final int n3 = buffer.lines.length;
			int y2 = y + 20 + 30;
			if (buffer.lineCount == 1) {
				y2 = y + 20 + 15;
			}
			c.drawImage(PanelRenderer.markerImage, x + super.itemX / 2, y + lineSpacing / 2 + 10 + 8, 3);
			for (int j = 0; j < n3; ++j) {
				// For lineCount 2, each line gets iceLabel drawn half a line above it. The first
				// half of the lines goes in the left quarter column in the small font, the rest in
				// the three-quarter column in the large font.
				if (buffer.lineCount == 2) {
					if (j < n3 / 2) {
						Fonts.smallFont.drawText(c, UiStrings.iceLabel, x + super.itemX / 4, //
								y2 - GameCanvas2.lineHeight / 2, 2);
						Fonts.smallFont.drawText(c, buffer.lines[j], x + super.itemX / 4, //
								y2 + GameCanvas2.lineHeight / 2, 2);
					}
					else {
						Fonts.largeFont.drawText(c, UiStrings.iceLabel, x + super.itemX / 4 * 3, //
								y2 - GameCanvas2.lineHeight / 2, 2);
						Fonts.largeFont.drawText(c, buffer.lines[j], x + super.itemX / 4 * 3, //
								y2 + GameCanvas2.lineHeight / 2, 2);
					}
				}
				else if (j < n3 / 2) {
					// selected 0 outlines the left column, and selected 1 outlines the right.
					if (buffer.selected == 0) {
						PanelRenderer.drawOutlinedText(c, buffer.lines[j], x + super.itemX / 4, //
								y2 + 30 * (j % (n3 / 2)), 2, 6, 7);
					}
					else {
						Fonts.smallFont.drawText(c, buffer.lines[j], x + super.itemX / 4, //
								y2 + 30 * (j % (n3 / 2)), 2);
					}
				}
				else if (buffer.selected == 1) {
					PanelRenderer.drawOutlinedText(c, buffer.lines[j], x + super.itemX / 4 * 3, //
							y2 + 30 * (j % (n3 / 2)), 2, 4, 7);
				}
				else {
					Fonts.largeFont.drawText(c, buffer.lines[j], x + super.itemX / 4 * 3, //
							y2 + 30 * (j % (n3 / 2)), 2);
				}
			}
			// separator between consecutive pages
			if (i < this.pages.size() - 1) {
				// Three divider pieces are placed 40 apart starting 60 left of center. The third
				// is cropped to 38 by 5.
				for (int k = 0; k < 3; ++k) {
					if (k == 2) {
						c.drawRegion(PanelRenderer.dividerImage, 0, 0, 38, 5, 0, //
								x + super.itemX / 2 - 60 + 80, y + lineSpacing + 4, 0);
					}
					else {
						c.drawImage(PanelRenderer.dividerImage, x + super.itemX / 2 - 60 + k * 40, //
								y + lineSpacing + 4, 0);
					}
				}
			}
			// Each page takes lineSpacing of height.
			y += lineSpacing;
		}
		GameCanvas2.resetTranslation(c);
		// The main slot is drawn only without touch input.
		if (!GameCanvas2.touchEnabled && super.mainSlot != null) {
			super.mainSlot.draw(c, super.mainSlot.anchorX, super.mainSlot.anchorY);
		}
	}

	public final void update() {
		scrollBar.reset();
		updateWidgets();
		useQuickItem();
	}

	public final void useQuickItem() {
		boolean b = false;
		if (GameCanvas2.isDirectionPressed(1)) {
			--extraWidth;
			GameCanvas2.clearDirection(1);
			b = true;
		}
		else if (GameCanvas2.isDirectionPressed(3)) {
			++extraWidth;
			GameCanvas2.clearDirection(3);
			b = true;
		}
		if (b) {
			// This keeps the index within the page list.
			extraWidth = PanelRenderer.clampIndex(extraWidth, //
					this.pages.size() - 1, false);
			if (GameCanvas2.isTouchControlOn()) {
				// This places the selected page's bottom edge at the middle of the visible area.
				// For example, with lineSpacing 100, index 1 and itemY 216, the value is 200 - 100
				// = 100.
				scrollBar.setValue((extraWidth + 1) * lineSpacing - (itemY - 16) / 2);
			}
		}
		super.handleInputBase();
	}

	public final void updateWidgets() {
		scrollBar.handlePointer();
		// A tap outside the frame closes the popups and is consumed.
		if (GameCanvas2.pointerTapped && //
				!GameCanvas2.isPointerIn(super.itemWidth, super.itemHeight, super.itemX, super.itemY)) {
			GameCanvas2.closeAllPopups();
			GameCanvas2.pointerTapped = false;
		}
	}



}
