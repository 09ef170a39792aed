/*
 * Lets the user switch the two audio flags, AudioFlags.soundOn and musicOn, by key or by clicking
 * their rows, and saves both as bytes when action 12 fires. rowGap acts as the row cursor and
 * activateSlot keeps it between 0 and 1. drawArrows hit-tests the same rows that drawWidgets
 * draws.
 */
package game24;

public final class SoundOptionsPanel extends Dialog {
	public final void onDrag(int action, int detail) {
		switch (action) {
		case 12:
			// Each flag is stored as 1 or 0 under MAIN_SOUND, soundOn first and musicOn second.
			byte[] soundData = new byte[2];
			soundData[0] = (byte) (AudioFlags.soundOn ? 1 : 0);
			soundData[1] = (byte) (AudioFlags.musicOn ? 1 : 0);
			MathUtil.saveRecord("MAIN_SOUND", soundData);
			Dialog.closeDialog();
			break;
		}
	}

	public final void drawWidgets(Painter g) {
		Game.drawHud(g);
		int y = this.y;
		int x = this.x + 20;
		InterfaceDrawer.drawPanel(g, GameScreen.centerX - currentWidth / 2, y, currentWidth, height, 0);
		// The clip cuts the content horizontally to the current width, centered on screen.
		g.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
		y += 12;
		g.setColor(-805042);
		g.fillRoundRect(this.x + 10, y, width - 20, 16);
		y += 3;
		InterfaceDrawer.drawOutlinedText(g, GameTexts.soundLabel, this.x + width / 2, y, 2, 6, 5);
		y += itemHeight;
		// The highlight appears only while input is present; it starts at the first row and is 58
		// plus itemHeight tall.
		if (Game.hasInput())
			pulseHighlight(g, x, y - itemHeight / 4 - 1, 58 + itemHeight);
		g.drawImage(InterfaceDrawer.checkboxSprite, x, y + 5, 3);
		Fonts.font.drawText(g, GameTexts.bgmLabel, x + 12, y, 0);
		int i;
		if (AudioFlags.soundOn)
			InterfaceDrawer.checkIcon.drawIcon(2, x, y + 5, 0, 3, g);
		y += itemHeight;
		g.drawImage(InterfaceDrawer.checkboxSprite, x, y + 5, 3);
		if (AudioFlags.musicOn)
			InterfaceDrawer.checkIcon.drawIcon(2, x, y + 5, 0, 3, g);
		Fonts.font.drawText(g, GameTexts.effectsLabel, x + 12, y, 0);
		if (items != null) {
			for (i = 0; i < items.size(); i++) {
				ActionButton item = (ActionButton) items.get(i);
				item.drawAt(g, item.posX, item.posY);
			}
		}
	}

	public final void reset() {
		// toastTimer runs on every frame, even while the panel is closing.
		toastTimer();
		if (closing) {
			shrinkWidth();
			return;
		}
		growWidth();
		if (Game.hasInput())
			activateSlot();
		drawArrows();
	}

	public final void activateSlot() {
		// Key 1 lowers rowGap only while it is above 0, and key 3 raises it only from 0 or below,
		// so it stays at 0 or 1. Keys 0 and 2 then toggle the flag of that row.
		if (Game.isKeyHeld(1)) {
			if (rowGap > 0)
				rowGap--;
			Game.clearKey(1);
		} else if (Game.isKeyHeld(3)) {
			if (rowGap <= 0)
				rowGap++;
			Game.clearKey(3);
		} else if (Game.isKeyHeld(0) || Game.isKeyHeld(2)) {
			if (rowGap == 0)
				AudioFlags.soundOn = !AudioFlags.soundOn;
			else if (rowGap == 1)
				AudioFlags.musicOn = !AudioFlags.musicOn;
			Game.clearKey(0);
			Game.clearKey(2);
		} else if (Game.keyStates[5]) {
			Game.consumeKey(5);
			if (items != null && selectedIndex < items.size()) {
				ActionButton selected = (ActionButton) items.get(selectedIndex);
				selected.activate();
			}
		}
		updateSelection();
	}

	public final void drawArrows() {
		int y = this.y;
		int x = this.x;
		// Row tops match drawWidgets, less a quarter item: with itemHeight 20 the first row spans
		// y+30 to y+50 and the second y+50 to y+70, each 80 pixels wide from x+10.
		y = y + (15 + itemHeight - itemHeight / 4);
		if (Game.isMouseIn(x + 10, y, 80, itemHeight))
			AudioFlags.soundOn = !AudioFlags.soundOn;
		else if (Game.isMouseIn(x + 10, y + itemHeight, 80, itemHeight))
			AudioFlags.musicOn = !AudioFlags.musicOn;
		super.drawArrows();
	}
}
