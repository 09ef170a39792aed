/*
 * Holds the settings for HudFlags.hudEnabled and HudFlags.hudVisible, drawn as two rows with a
 * marker shown when the flag is set. Key groups move between the rows or flip the flag on the
 * highlighted row, and a pointer click on a row flips that row's flag. Code 12 stores both flags
 * as two bytes under "MAIN_SOUND" and closes the panel.
 */
package game22;

public final class SoundOptionsScreen extends PopupPanel {

	public final void handleDrag(int i, int j) {
		switch (i) {
			case 12:
				// store both toggles as one byte each
				byte soundFlags[] = new byte[2];
				soundFlags[0] = (byte) (HudFlags.hudEnabled ? 1 : 0);
				soundFlags[1] = (byte) (HudFlags.hudVisible ? 1 : 0);
				MathUtils.saveBytes("MAIN_SOUND", soundFlags);
				PopupPanel.closeCurrent();
				return;
		}
	}

	public final void drawInfo(Painter painter) {
		MainCanvas.resetClip(painter);
		int j = y;
		int k = x + 20;
		InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - currentWidth / 2, j, currentWidth, height, 0);
		painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
		j += 12;
		painter.setColor(0xfff3b74e);
		painter.fillRoundRect(x + 10, j, width - 20, 16);
		j += 3;
		InterfaceDrawer.drawTextShadow8(painter, GameTextTable.soundLabel, x + width / 2, j, 2, 6, 5);
		j += rowHeight;
		if (MainCanvas.shouldShowSoftKeys()) {
			painter.setColor(0xfffff666);
			// The highlight moves down one rowHeight per step of extraHeight, which is used here
			// as the row index.
			painter.fillRect((k - rowHeight / 2) + padding / 2, (j - rowHeight / 4 - 1) + extraHeight * rowHeight, 58 + rowHeight - padding / 2, rowHeight);
		}
		painter.drawImage(InterfaceDrawer.spriteSlot23, k, j + 5, 3);
		Fonts.font.drawString(painter, GameTextTable.bgMusicLabel, k + 12, j, 0);
		if (HudFlags.hudEnabled) {
			InterfaceDrawer.labelSlot74.draw(2, k, j + 5, 0, 3, painter);
		}
		j += rowHeight;
		painter.drawImage(InterfaceDrawer.spriteSlot23, k, j + 5, 3);
		if (HudFlags.hudVisible) {
			InterfaceDrawer.labelSlot74.draw(2, k, j + 5, 0, 3, painter);
		}
		Fonts.font.drawString(painter, GameTextTable.effectsLabel, k + 12, j, 0);
		if (items != null) {
			for (int index = 0; index < items.size(); index++) {
				ButtonWidget p = (ButtonWidget) items.get(index);
				p.drawButton(painter, p.posX, p.posY);
			}

			return;
		}
	}

	public final void reset() {
		updateFlash();
		if (closing) {
			animateClose();
			return;
		}
		animateOpen();
		if (MainCanvas.shouldShowSoftKeys()) {
			activateCurrent();
		}
		updateWidgets();
	}

	public final void activateCurrent() {
		if (MainCanvas.isGroupPressed(1)) {
			// extraHeight only goes down from above 0 and only goes up from 0 or below, so
			// starting at 0 it stays at 0 or 1.
			if (extraHeight > 0) {
				extraHeight--;
			}
			MainCanvas.clearGroup(1);
		} else if (MainCanvas.isGroupPressed(3)) {
			if (extraHeight <= 0) {
				extraHeight++;
			}
			MainCanvas.clearGroup(3);
		} else if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
			// Groups 0 and 2 both flip the highlighted row's flag, and both are cleared so that
			// one press flips it only once.
			if (extraHeight == 0) {
				HudFlags.hudEnabled = !HudFlags.hudEnabled;
			} else if (extraHeight == 1) {
				HudFlags.hudVisible = !HudFlags.hudVisible;
			}
			MainCanvas.clearGroup(0);
			MainCanvas.clearGroup(2);
		} else if (MainCanvas.keyPressed[5]) {
			MainCanvas.clearKeyPressedAt(5);
			if (items != null && selectedIndex < items.size()) {
				((ButtonWidget) items.get(selectedIndex)).activate();
			}
		}
		updateHover();
	}

	public final void updateWidgets() {
		int k = y;
		int j = x;
		// The first row's hit box starts at y + 15 + rowHeight - rowHeight/4; with rowHeight 20
		// that is y + 30, and the second row is 20 lower.
		int i = k + (15 + rowHeight - rowHeight / 4);
		if (MainCanvas.pointerClickHit(j + 10, i, 80, rowHeight)) {
			HudFlags.hudEnabled = !HudFlags.hudEnabled;
		} else {
			i += rowHeight;
			if (MainCanvas.pointerClickHit(j + 10, i, 80, rowHeight)) {
				HudFlags.hudVisible = !HudFlags.hudVisible;
			}
		}
		super.updateWidgets();
	}
}
