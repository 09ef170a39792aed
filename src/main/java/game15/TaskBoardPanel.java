/*
 * Shows a task board built from rows of short values that place sprites around the popup's centre,
 * plus two action buttons that send the board's mode to the server. applyCounts spreads the
 * quantities received per sprite id over matching rows, each capped at its target, and turns the
 * board active once every row meets its target. The active flag decides which rows are drawn, adds
 * a two-frame effect on both sides, and makes reset spawn and advance particles. setSlots must be
 * called before painting or applyCounts, since both read the slot table and counts.
 */
package game15;

public final class TaskBoardPanel extends Popup {

	/**
	 * Compared with mode when painting: a mismatch draws the tiled frame, and a match draws the
	 * plain framed panel. It is 4 after resetMode and 0 after clears.
	 */
	private static byte currentMode;

	private byte mode = 0;

	/**
	 * Columns per row, as used here: 0 sprite id, 1 frame count, 2 and 3 offset from the centre, 4
	 * anchor, 5 target count (a negative value means the row is shown only while active), 6 and 7
	 * offset of the count label.
	 */
	private short[][] slots;

	private byte[] counts;

	private Widget prevButton;

	private Widget nextButton;

	private boolean active = false;

	private ObjectList particles = new ObjectList();

	public static void resetMode() {
		currentMode = 4;
	}

	static {
		Static.regClass(5);
		initStatics();
	}

	public static void initStatics() {
		IntList.add(95);
		resetMode();
	}

	public TaskBoardPanel() {

	}

	public TaskBoardPanel(byte m) {
		mode = m;
	}

	/**
	 * Resets the counts and the particle state, so progress shown earlier is lost until
	 * applyCounts runs again.
	 */
	public final void setSlots(short[][] s) {
		width = 220;
		height = 200;
		x = GameScreen2.centerX - (width / 2);
		y = GameScreen2.centerY - (height / 2);
		slots = s;
		components.clear();
		counts = new byte[slots.length];
		prevButton = new Widget(GameStrings.decorationLabel, 0, this);
		nextButton = new Widget(GameStrings.exchangeGiftLabel, 1, this);
		okButton = new Widget(GameStrings.closeLabel, -1, this);
		// With touch, the buttons are placed by hand near the popup corner and screen bottom;
		// otherwise they are handed to the inherited key-slot fields.
		if (GameMain.touchEnabled) {
			okButton.configure(x + width - 13, y + 11, ItemPanel.headerFont, "");
			components.add(okButton);
			if (nextButton != null) {
				nextButton.configure(GameMain.itemRowHeight - 3, GameScreen2.screenHeight - (Widget.defaultHeight / 2) + 2, null,
						nextButton.text);
				components.add(nextButton);
			}
			if (prevButton != null) {
				prevButton.configure(GameScreen2.screenWidth - GameMain.itemRowHeight + 3, GameScreen2.screenHeight
						- (Widget.defaultHeight / 2) + 2, null, prevButton.text);
				components.add(prevButton);
			}
			pvpIcons = okButton;
			slotWidget5 = nextButton;
			pvpBars = prevButton;
		} else {
			moveImages = prevButton;
			otherImages = nextButton;
			fireImages = okButton;
		}
		particles.clear();
		active = false;
	}

	/**
	 * Codes 0 and 1 send this board's mode together with the button index; -1 closes every popup.
	 */
	public final void onRelease(int action, int c) {
		switch (action) {
		case -1:
			GameMain.closeAllPopups();
			break;
		case 0:
			PacketSender2.getInstance().sendBytePairD(mode, (byte) 0);
			break;
		case 1:
			PacketSender2.getInstance().sendBytePairD(mode, (byte) 1);
		}
	}

	public final void paint(Painter painter) {
		GameMain.applyCamera(painter);
		int centerY = y + (height / 2);
		int centerX = x + (width / 2);
		if (mode != currentMode) {
			// outer tiled border with a tiled background, then an inner tiled frame
			painter.translate(x, y);
			int right = width - 25;
			int bottom = height - 25;
			for (int tx = 25; tx < right; tx += 25) {
				painter.drawImage(PanelRenderer.frameTiles[6], tx, bottom, 0);
				painter.drawImage(PanelRenderer.frameTiles[1], tx, 0, 0);
			}
			for (int ty = 25; ty < bottom; ty += 25) {
				painter.drawImage(PanelRenderer.frameTiles[3], 0, ty, 0);
				painter.drawImage(PanelRenderer.frameTiles[4], right, ty, 0);
			}
			painter.drawImage(PanelRenderer.frameTiles[7], right, bottom, 0);
			painter.drawImage(PanelRenderer.frameTiles[5], 0, bottom, 0);
			painter.drawImage(PanelRenderer.frameTiles[2], right, 0, 0);
			painter.drawImage(PanelRenderer.frameTiles[0], 0, 0, 0);
			int fillRight = width - 20;
			int fillBottom = height - 20;
			painter.setClip(20, 20, fillRight - 20, fillBottom - 20);
			for (int ty = 20; ty < fillBottom; ty += 36) {
				for (int tx = 20; tx < fillRight; tx += 36) {
					painter.drawImage(PanelRenderer.frameTiles[8], tx, ty, 0);
				}
			}
			GameMain.applyCamera(painter);
			painter.translate(x, y);
			int innerRight = width - 25 - 40;
			int innerBottom = height - 25 - 40;
			for (int tx = 65; tx < innerRight; tx += 40) {
				painter.drawImage(PanelRenderer.frameTiles[15], tx, innerBottom, 0);
				painter.drawImage(PanelRenderer.frameTiles[10], tx, 25, 0);
			}
			for (int ty = 65; ty < innerBottom; ty += 40) {
				painter.drawImage(PanelRenderer.frameTiles[12], 25, ty, 0);
				painter.drawImage(PanelRenderer.frameTiles[13], innerRight, ty, 0);
			}
			painter.drawImage(PanelRenderer.frameTiles[16], innerRight, innerBottom, 0);
			painter.drawImage(PanelRenderer.frameTiles[14], 25, innerBottom, 0);
			painter.drawImage(PanelRenderer.frameTiles[11], innerRight, 25, 0);
			painter.drawImage(PanelRenderer.frameTiles[9], 25, 25, 0);
			painter.translate(-x, -y);
		} else {
			drawFramedPanel(painter, x, y, width, height);
		}
		if (active) {
			for (int i = 0; i < particles.size(); i++) {
				((ActorStateMachine) particles.get(i)).draw(painter);
			}
		}
		// Rows are drawn from last to first, so earlier rows end up on top.
		for (int j = slots.length - 1; j >= 0; j--) {
			SpriteHandle sprite;
			if ((sprite = ImageLoader.getSprite(slots[j][0], ImageLoader.spriteCache, (short) 9000)) != null) {
				if (sprite.image != null) {
					if (active && slots[j][5] < 0) {
						int h = sprite.height / slots[j][1];
						painter.drawRegion(sprite.image, 0, (GameMain.animFrame % slots[j][1]) * h, sprite.width, h, 0, centerX
								+ slots[j][2], centerY + slots[j][3], slots[j][4]);
					} else if (!active && slots[j][5] >= 0) {
						if (slots[j][1] > 2) {
							int h = sprite.height / slots[j][1];
							painter.drawRegion(sprite.image, 0, (GameMain.animFrame % slots[j][1]) * h, sprite.width, h, 0, centerX
									+ slots[j][2], centerY + slots[j][3], slots[j][4]);
						} else {
							// A two-frame row shows its second frame only when its count equals
							// the target; otherwise it shows the first.
							int h = sprite.height / slots[j][1];
							int k = 0;
							if (slots[j][1] == 2 && counts[j] == slots[j][5]) {
								k = 1;
							}
							painter.drawRegion(sprite.image, 0, k * h, sprite.width, h, 0, centerX + slots[j][2], centerY + slots[j][3], slots[j][4]);
							// The label appears only for targets above 1 that are not yet met; a
							// count of 1 with a target of 3 draws "1/3".
							if (slots[j][5] > 1 && counts[j] < slots[j][5]) {
								FontRenderer.defaultFont.drawString(painter, new StringBuffer(String.valueOf(counts[j])).append("/").append(slots[j][5])
										.toString(), centerX + slots[j][2] + slots[j][6], centerY + slots[j][3] + slots[j][7], 2);
							}
						}
					}
				}
			}
		}
		SpriteHandle effect;
		if (active && (effect = ImageLoader.getSprite((short) 192, ImageLoader.effectCache, (short) 24000)) != null) {
			if (effect.image != null) {
				int h = effect.height / 2;
				// (animFrame / 2) % 2 switches the effect's frame every two animation frames; the
				// two copies sit 71 px left and 70 px right of the centre.
				painter.drawRegion(effect.image, 0, ((GameMain.animFrame / 2) % 2) * h, effect.width, h, 0, centerX - 71, centerY - 58, 3);
				painter.drawRegion(effect.image, 0, ((GameMain.animFrame / 2) % 2) * h, effect.width, h, 0, centerX + 70, centerY - 58, 3);
			}
		}
		GameMain.applyCamera(painter);
		if (components != null) {
			for (int k = 0; k < components.size(); k++) {
				Widget item = (Widget) components.get(k);
				item.drawAt(painter, item.posX, item.posY);
			}
		}
		paintBase(painter);
	}

	public final void reset() {
		super.reset();
		// While active, every sixth frame adds a batch of particles, sized by
		// MathUtil.nextBelow(5), at random points kept 50 px inside the popup.
		if (active && GameMain.frameCounter % 6 == 0) {
			int n = MathUtil.nextBelow(5);
			for (int i = 0; i < n; i++) {
				int px = MathUtil.randomRange(x + 50, x + width - 50);
				int py = MathUtil.randomRange(y + 50, y + height - 50);
				ActorStateMachine p = new ActorStateMachine(px, py);
				particles.add(p);
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			ActorStateMachine p = (ActorStateMachine) particles.get(i);
			Steering state = p;
			p.advance();
			if (state.blocked) {
				// The index steps back after a removal so that the particle moved into this slot
				// is not skipped.
				particles.remove(state);
				i--;
			}
		}
	}

	/**
	 * Quantities are matched by sprite id; a row takes at most its target and passes the rest on.
	 * For example, 5 items of one id against two rows that each need 3 give counts of 3 and 2.
	 */
	public final void applyCounts(short[] ids, byte[] cs) {
		// An empty id list switches the board back to inactive and leaves the counts unchanged.
		if (ids.length == 0) {
			active = false;
			return;
		}
		for (int i = 0; i < ids.length; i++) {
			for (int j = 0; j < slots.length; j++) {
				if (slots[j][0] == ids[i]) {
					if (cs[i] > slots[j][5]) {
						counts[j] = (byte) slots[j][5];
					} else {
						counts[j] = cs[i];
					}
					cs[i] -= counts[j];
					if (cs[i] == 0) {
						break;
					}
				}
			}
		}
		// A row whose target is negative never fails this test, since counts below zero are not
		// reached here.
		boolean allFull = true;
		for (int i = 0; i < slots.length; i++) {
			if (counts[i] < slots[i][5]) {
				allFull = false;
				break;
			}
		}
		active = allFull;
	}

	public static void clears() {
		currentMode = 0;
	}
}
