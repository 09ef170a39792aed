/*
 * Holds a static set of seven on/off chat filter toggles, edits them in a checkbox list, and
 * answers isBlocked for incoming messages. The toggles exist only after initScreen runs; before
 * that, and after clears, isBlocked lets everything through. Rows flip by keys or by pointer taps,
 * and sendSpamSettings saves only the last toggle.
 */
package game25;

public final class SpamFilterScreen extends Dialog {
	/**
	 * Static, so settings outlive the screen. Entry 0 set to 1 blocks everything; any other entry
	 * set to 1 allows its category.
	 */
	private static int toggles[];
	private int rowHeight66;
	public static boolean spamWarned;

	static {
		Static.regClass(4);
		cinitclone();
	}

	public static void initStatics() {
		spamWarned = false;
	}

	public static void cinitclone() {
		IntRegistry.add(124);
		initStatics();
	}

	public final void initScreen() {
		// Defaults: the block-all entry off and every category allowed.
		toggles = new int[7];
		for (int i = 0; i < toggles.length; i++) {
			if (i == 0) {
				continue;
			}
			toggles[i] = 1;
		}
		width = 180;
		maxWidth = width;
		rowHeight66 = 24;
		rowHeight = 26;
		if (width < 210) {
			rowHeight = 20;
		}
		height = 190;
		x = LoopCanvas.centerX - width / 2;
		y = LoopCanvas.centerY - height / 2 + 10;
		if (GameMain.hasPointerEvents) {
			paddingY = 28;
		}
		children = new ObjectList();
		Widget doneButton = new Widget(GameText.doneLabel, 15, this);
		if (GameMain.hasPointerEvents) {
			doneButton.configure(x + width + 3, y - 5, GameAssets.normalFont, "");
			upperButton = doneButton;
		} else {
			doneButton = InterfacePanel.attachButton(doneButton, 2);
			rightButton = doneButton;
		}
		children.add(doneButton);
	}

	public final void draw(Painter c) {
		GameMain.applyCameraOffset(c);
		int labelY = y + rowHeight66 / 2;
		int contentX = x + 15;
		InterfacePanel.drawPanelBackground(c, LoopCanvas.centerX - currentWidth / 2, y - 7,
				currentWidth, height, 0);
		c.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
		if (GameMain.canShowTouchUi()) {
			c.setColor(0xFFFFF666);
			c.fillRect(contentX + 3 - paddingY, labelY - rowHeight66 / 4 - 1 + focusedRow * rowHeight66,
					width - 36 + (paddingY << 1), rowHeight66);
		}
		// Rows follow GameText.blockOptions, which must not be longer than toggles. Checked rows
		// draw icon 2 and unchecked rows icon 1.
		for (int i = 0; i < GameText.blockOptions.length; i++) {
			Fonts.bodyFont.drawString(c, GameText.blockOptions[i], contentX + 5 + 14, labelY, 0);
			c.drawRegion(InterfacePanel.checkboxImage, 0, 0, 20, 20, 0, contentX + 5, labelY + 6, 3);
			if (toggles[i] == 1) {
				InterfacePanel.checkIcons.draw(2, contentX + 5, labelY + 5, 0, 3, c);
			} else {
				InterfacePanel.checkIcons.draw(1, contentX + 5, labelY + 5, 0, 3, c);
			}
			labelY += rowHeight66;
		}
		paintToast(c);
		GameMain.applyCameraOffset(c);
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Widget w = (Widget) children.get(i);
				w.paint(c, w.originX, w.originY);
			}
		}
	}

	/**
	 * Up and down stop at the first and last row instead of wrapping; key 5 flips the focused
	 * toggle.
	 */
	public final void pressKeyButton() {
		if (GameMain.isDirectionHeld(1)) {
			if (focusedRow > 0) {
				focusedRow--;
			}
			GameMain.clearDirectionKeys(1);
		} else if (GameMain.isDirectionHeld(3)) {
			if (focusedRow < toggles.length - 1) {
				focusedRow++;
			}
			GameMain.clearDirectionKeys(3);
		} else if (GameMain.keyTapped[5]) {
			GameMain.clearKeyTapped(5);
			if (toggles[focusedRow] == 1) {
				toggles[focusedRow] = 0;
			} else {
				toggles[focusedRow] = 1;
			}
		}
	}

	public final void updateButtons() {
		// contentX holds the row's y and contentY the panel's x. Rows start at y + 5 and step by
		// rowHeight66, so with 24 px rows, row 2 is tested at y + 53.
		int contentX = y + 5;
		int contentY = x;
		for (int i = 0; i < toggles.length; i++) {
			if (GameMain.isPointerClicked(contentY + 5, contentX, width - 25, rowHeight66)) {
				if (toggles[i] == 1) {
					toggles[i] = 0;
				} else {
					toggles[i] = 1;
				}
				// The click is consumed and the method returns before the base button handling, so
				// one tap changes only one row.
				GameMain.pointerClicked = false;
				setToast(GameText.blockDescriptions[i]);
				focusedRow = i;
				return;
			}
			contentX += rowHeight66;
		}
		super.updateButtons();
	}

	/**
	 * Checks run in order: missing toggles or an out-of-range category allow, block-all blocks,
	 * and an enabled category allows. For a disabled category 1, friends still get through once
	 * SkillPanel.loaded is set. Before that, the message is blocked and one packet is sent,
	 * guarded by spamWarned.
	 */
	public static boolean isBlocked(int category, String sender) {
		if (toggles == null) {
			return false;
		}
		if (category < 0 || category >= toggles.length) {
			return false;
		}
		if (toggles[0] == 1) {
			return true;
		}
		if (toggles[category] == 1) {
			return false;
		} else if (category == 1) {
			if (SkillPanel.loaded) {
				for (int i = 0; i < Player.friends.size(); i++) {
					ChatItem fr = (ChatItem) Player.friends.get(i);
					if (fr.name.compareTo(sender) == 0) {
						return false;
					}
				}
				return true;
			} else {
				if (!spamWarned) {
					PacketSender3.getInstance().sendByteInt((byte) 2, 0);
					spamWarned = true;
				}
				return true;
			}
		} else {
			if (toggles[category] == 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static void sendSpamSettings() {
		if (toggles == null) {
			return;
		}
		byte saveVal[] = new byte[1];
		// Only the last toggle is written, as one byte under SUB_SPAM.
		saveVal[0] = (byte) toggles[toggles.length - 1];
		MathUtil.saveFile("SUB_SPAM", saveVal);
	}

	public static void clears() {
		// With toggles dropped, isBlocked allows everything until initScreen runs again.
		toggles = null;
		spamWarned = false;
	}
}
