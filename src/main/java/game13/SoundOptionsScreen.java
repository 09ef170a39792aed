/*
 * Lets the player flip two DisplayFlags toggles by keys or taps and writes both out when action 12
 * fires. reset drives each frame: floating message, width animation, keys through activateSlot
 * while the layout is visible, taps through drawSlotIcons. extraHeight serves as the selected row
 * index, 0 or 1, which drawPanel highlights.
 */
package game13;

public final class SoundOptionsScreen extends Dialog {
	public final void onDrag(int action, int value) {
		switch (action) {
			case 12: {
				// Two-byte record, visibleFlag first, each stored as 1 or 0; toggling alone
				// changes only the flags in memory.
				byte[] data = new byte[2];
				data[0] = (byte) (DisplayFlags.visibleFlag ? 1 : 0);
				data[1] = (byte) (DisplayFlags.enabledFlag ? 1 : 0);
				MathUtil.writeRecord("MAIN_SOUND", data);
				clearOverlay();
				break;
			}
			default:
				break;
		}
	}

	public final void drawPanel(GfxContext g) {
		GameScreen3.setupViewport(g);
		int y = this.posY;
		int x = this.posX + 20;
		PanelPainter.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, y, this.currentWidth, this.height, 0);
		// Clipping to the animated currentWidth reveals the content as the panel grows.
		g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);
		y += 12;
		g.setColor(-805042);
		g.fillRoundRect(this.posX + 10, y, this.width - 20, 16);
		y += 3;
		PanelPainter.drawOutlinedText(g, GameStrings.soundTitle, this.posX + this.width / 2, y, 2, 6, 5);
		int firstRowY = y + this.rowHeight;
		if (GameScreen3.isLayoutVisible()) {
			// Highlight the selected toggle row
			int highlightY = firstRowY - this.rowHeight / 4 - 1;
			int highlightWidth = 58 + this.rowHeight;
			g.setColor(-2458);
			g.fillRect(x - this.rowHeight / 2 + this.borderSize / 2, highlightY + this.extraHeight * this.rowHeight,
					highlightWidth - this.borderSize / 2, this.rowHeight);
		}
		g.drawImage(PanelPainter.cachedSprite23, x, firstRowY + 5, 3);
		Fonts.font.drawText(g, GameStrings.firstToggleLabel, x + 12, firstRowY, 0);
		// A check icon over the box marks a set flag.
		if (DisplayFlags.visibleFlag) {
			PanelPainter.widget74.drawIconAt(2, x, firstRowY + 5, 0, 3, g);
		}
		int secondRowY = firstRowY + this.rowHeight;
		g.drawImage(PanelPainter.cachedSprite23, x, secondRowY + 5, 3);
		if (DisplayFlags.enabledFlag) {
			PanelPainter.widget74.drawIconAt(2, x, secondRowY + 5, 0, 3, g);
		}
		Fonts.font.drawText(g, GameStrings.secondToggleLabel, x + 12, secondRowY, 0);
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				Widget button = (Widget) this.buttons.objectAt(i);
				button.render(g, button.posX, button.posY);
			}
		}
	}

	public final void reset() {
		this.updateFloatingMessage();
		if (this.closing) {
			this.shrinkWidth();
		} else {
			this.growWidth();
			if (GameScreen3.isLayoutVisible()) {
				this.activateSlot();
			}
			this.drawSlotIcons();
		}
	}

	public final void activateSlot() {
		// Keys 1 and 3 move between the rows, kept within 0..1; keys 0 or 2 flip the selected
		// row's flag; key 5 activates the selected button.
		if (GameScreen3.isMoveKeyHeld(1)) {
			if (this.extraHeight > 0) {
				--this.extraHeight;
			}
			GameScreen3.clearMoveKeys(1);
		} else if (GameScreen3.isMoveKeyHeld(3)) {
			if (this.extraHeight <= 0) {
				++this.extraHeight;
			}
			GameScreen3.clearMoveKeys(3);
		} else if (!GameScreen3.isMoveKeyHeld(0) && !GameScreen3.isMoveKeyHeld(2)) {
			if (GameScreen3.keyHeld[5]) {
				GameScreen3.clearKeyHold(5);
				if (this.buttons != null) {
					if (this.selectedButton < this.buttons.size()) {
						((Widget) this.buttons.objectAt(this.selectedButton)).activate();
					}
				}
			}
		} else {
			if (this.extraHeight == 0) {
				DisplayFlags.visibleFlag = !DisplayFlags.visibleFlag;
			} else if (this.extraHeight == 1) {
				DisplayFlags.enabledFlag = !DisplayFlags.enabledFlag;
			}
			GameScreen3.clearMoveKeys(0);
			GameScreen3.clearMoveKeys(2);
		}
		this.updateSelection();
	}

	public final void drawSlotIcons() {
		int y = this.posY;
		int x = this.posX;
		// With rowHeight 28, the first hit row spans posY + 36 to posY + 64, one pixel below
		// drawPanel's band, and the second row covers the next 28 pixels.
		int firstRowY = y + (15 + this.rowHeight - this.rowHeight / 4);
		if (GameScreen3.isTappedIn(x + 10, firstRowY, 80, this.rowHeight)) {
			DisplayFlags.visibleFlag = !DisplayFlags.visibleFlag;
		} else if (GameScreen3.isTappedIn(x + 10, firstRowY + this.rowHeight, 80, this.rowHeight)) {
			DisplayFlags.enabledFlag = !DisplayFlags.enabledFlag;
		}
		super.drawSlotIcons();
	}
}
