/*
 * Lets the player switch two audio flags in DrawFlags, either with direction keys or by pressing a
 * row, and saves them when the code-12 button is released. The two flags are stored as a two-byte
 * record under "MAIN_SOUND", 1 for on and 0 for off. selectedRow picks the row that the keys act
 * on, while selectedIndex picks the roster widget that key 5 activates.
 */
package game23;

public final class SoundOptionsPanel extends Dialog {
	public final void onRelease(int action, int param) {
		switch (action) {
		case 12:
			byte[] soundSettings = new byte[2];
			soundSettings[0] = (byte) (DrawFlags.soundOn ? 1 : 0);
			// Byte 0 holds soundOn and byte 1 holds musicOn; this order has to match whatever
			// reads the "MAIN_SOUND" record.
			soundSettings[1] = (byte) (DrawFlags.musicOn ? 1 : 0);
			TrigMath.saveResource("MAIN_SOUND", soundSettings);
			Dialog.closeAllDialogs();
		default:
		}
	}

	public final void renderIfVisible(ScaledGraphics g) {
		GameCanvas.applyCamera(g);
		int top = this.y;
		int rowX = this.x + 20;
		PanelRenderer.drawScrollPanel(g, GameScreen.centerX - this.panelWidth / 2, top, this.panelWidth, this.height,
				0);
		g.setClip(GameScreen.centerX - this.panelWidth / 2, 0, this.panelWidth, GameScreen.screenHeight);
		top += 12;
		g.setColor(-805042);
		g.fillRoundRect(this.x + 10, top, this.width - 20, 16);
		top += 3;
		PanelRenderer.drawOutlinedText(g, GameText.soundLabel, this.x + this.width / 2, top, 2, 6,
				5);
		top += this.rowHeight;
		// With touch allowed, a highlight bar is drawn behind the selected row, moved down by
		// selectedRow * rowHeight.
		if (GameCanvas.isTouchAllowed()) {
			g.setColor(-2458);
			g.fillRect(rowX - this.rowHeight / 2 + this.cellSize / 2,
					top - this.rowHeight / 4 - 1 + this.selectedRow * this.rowHeight, 58 + this.rowHeight
							- this.cellSize / 2,
					this.rowHeight);
		}

		// The first row draws the bgmLabel text but shows a check mark based on soundOn; the
		// second row draws effectsLabel and checks musicOn.
		g.drawImage(PanelRenderer.sprite23, rowX, top + 5, 3);
		Fonts.bodyFont.drawText(g, GameText.bgmLabel,
				rowX + 12, top, 0);
		if (DrawFlags.soundOn) {
			PanelRenderer.textFormat74.draw(2, rowX, top + 5, 0, 3, g);
		}

		top += this.rowHeight;
		g.drawImage(PanelRenderer.sprite23, rowX, top + 5, 3);
		if (DrawFlags.musicOn) {
			PanelRenderer.textFormat74.draw(2, rowX, top + 5, 0, 3, g);
		}

		Fonts.bodyFont.drawText(g, GameText.effectsLabel,
				rowX + 12, top, 0);
		if (this.rosterList != null) {
			for (int i = 0; i < this.rosterList.size(); ++i) {
				Widget widget;
				(widget = (Widget) this.rosterList.get(i)).draw(g,
						widget.x, widget.y);
			}

		}
	}

	public final void onShow() {
		// initLayout runs on every call, before the idle-timeout check.
		this.initLayout();
		if (this.timedOut) {
			this.onIdleTimeout();
		} else {
			this.tickIdle();
			if (GameCanvas.isTouchAllowed()) {
				this.activateSlot();
			}

			this.updateSlots();
		}
	}

	public final void activateSlot() {
		// Keys 1 and 3 keep selectedRow within 0 to 1: up only moves down from a value above 0,
		// and down only moves up from a value of 0 or below.
		if (GameCanvas.isMoveKeyDown(1)) {
			if (this.selectedRow > 0) {
				--this.selectedRow;
			}

			GameCanvas.releaseMoveKey(1);
		} else if (GameCanvas.isMoveKeyDown(3)) {
			if (this.selectedRow <= 0) {
				++this.selectedRow;
			}

			GameCanvas.releaseMoveKey(3);
		} else if (GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(2)) {
			if (this.selectedRow == 0) {
				DrawFlags.soundOn = !DrawFlags.soundOn;
			} else if (this.selectedRow == 1) {
				DrawFlags.musicOn = !DrawFlags.musicOn;
			}

			GameCanvas.releaseMoveKey(0);
			GameCanvas.releaseMoveKey(2);
		} else if (GameCanvas.keyTyped[5]) {
			GameCanvas.clearKeyTyped(5);
			if (this.rosterList != null
					&& this.selectedIndex < this.rosterList.size()) {
				((Widget) this.rosterList.get(this.selectedIndex))
						.activate();
			}
		}

		this.refreshSelection();
	}

	public final void updateSlots() {
		// The hit areas are 80 px wide starting at x + 10; for example, with rowHeight 24 the
		// first row starts at y + 15 + 24 - 6 = y + 33 and the second row at y + 57. Because of
		// the else-if, at most one flag flips per update.
		int rowY = this.y + (15 + this.rowHeight - this.rowHeight / 4);
		int left = this.x;
		if (GameCanvas.isPressed(left + 10, rowY, 80, this.rowHeight)) {
			DrawFlags.soundOn = !DrawFlags.soundOn;
		} else if (GameCanvas.isPressed(left + 10, rowY + this.rowHeight, 80,
				this.rowHeight)) {
			DrawFlags.musicOn = !DrawFlags.musicOn;
		}

		super.updateSlots();
	}
}
