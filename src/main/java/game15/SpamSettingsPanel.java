/*
 * Keeps a static set of seven on/off flags, edits them in a checkbox popup, and answers whether a
 * message of a given kind from a given sender should be blocked. initLayout must run first,
 * because it creates the flags (0 off, all others on); until then, and after clears, isBlocked
 * reports nothing as blocked and sendSpamSettings does nothing. The cursor row is kept in the
 * inherited spacing field; keys and pointer presses both toggle the flag of a row.
 */
package game15;

public final class SpamSettingsPanel extends Popup {

	/**
	 * One entry per option, each 0 or 1; index 0 blocks everything when set, and the other indexes
	 * allow their kind when set.
	 */
	private static int[] spamFlags;

	private int rowHeight28;

	/**
	 * Makes isBlocked send its notice packet only once until this is reset.
	 */
	public static boolean noticeSent;

	public static void resetNoticeFlag() {
		noticeSent = false;
	}

	static {
		Static.regClass(4);
		initStatics();
	}

	public static void initStatics() {
		IntList.add(124);
		resetNoticeFlag();
	}

	/**
	 * Recreates the flags on each layout, so earlier toggles are lost and the defaults come back.
	 */
	public final void initLayout() {
		spamFlags = new int[7];
		for (int i = 0; i < spamFlags.length; i++) {
			if (i != 0) {
				spamFlags[i] = 1;
			}
		}
		width = 180;
		maxWidth = width;
		rowHeight28 = 24;
		rowHeight = 26;
		// The width is fixed at 180 above, so this always lowers rowHeight to 20.
		if (width < 210) {
			rowHeight = 20;
		}
		height = 190;
		x = GameScreen2.centerX - (width / 2);
		y = GameScreen2.centerY - (height / 2) + 10;
		if (GameMain.touchEnabled) {
			padding = 28;
		}
		components = new ObjectList();
		Widget doneButton = new Widget(GameStrings.doneLabel, 15, this);
		if (GameMain.touchEnabled) {
			doneButton.configure(x + width + 3, y - 5, ItemPanel.headerFont, "");
			pvpIcons = doneButton;
		} else {
			doneButton = PanelRenderer.placeWidget(doneButton, 2);
			fireImages = doneButton;
		}
		components.add(doneButton);
	}

	public final void paint(Painter painter) {
		GameMain.applyCamera(painter);
		int rowY = y + (rowHeight28 / 2);
		int rowX = x + 15;
		PanelRenderer.drawPaperPanel(painter, GameScreen2.centerX - (currentWidth / 2), y - 7, currentWidth, height, 0);
		painter.setClip(GameScreen2.centerX - (currentWidth / 2), 0, currentWidth, GameScreen2.screenHeight);
		// The highlight sits at row spacing, stepping by rowHeight28 (24) from the first row.
		if (GameMain.canUseTouch()) {
			// highlight bar behind the selected row
			int highlightY = rowY - (rowHeight28 / 4) - 1;
			int highlightWidth = width - 36;
			painter.setColor(0xfffff666);
			painter.fillRect(rowX + 3 - padding, highlightY + (spacing * rowHeight28), highlightWidth + (padding << 1), rowHeight28);
		}
		for (int i = 0; i < GameStrings.blockOptions.length; i++) {
			int textX = rowX + 5;
			FontRenderer.defaultFont.drawString(painter, GameStrings.blockOptions[i], textX + 14, rowY, 0);
			painter.drawRegion(PanelRenderer.panelImage31, 0, 0, 20, 20, 0, textX, rowY + 6, 3);
			// Icon frame 2 marks a flag that is on and frame 1 one that is off.
			if (spamFlags[i] == 1) {
				PanelRenderer.icon74.draw(2, textX, rowY + 5, 0, 3, painter);
			} else {
				PanelRenderer.icon74.draw(1, textX, rowY + 5, 0, 3, painter);
			}
			rowY += rowHeight28;
		}
		drawFlash(painter);
		GameMain.applyCamera(painter);
		if (components != null) {
			for (int k = 0; k < components.size(); k++) {
				Widget item = (Widget) components.get(k);
				item.drawAt(painter, item.posX, item.posY);
			}
		}
	}

	/**
	 * Directions 1 and 3 move the cursor, clamped to 0..6 without wrapping; key 5 flips the flag
	 * under the cursor.
	 */
	public final void handleKeys() {
		if (GameMain.isDirectionHeld(1)) {
			if (spacing > 0) {
				spacing--;
			}
			GameMain.releaseDirection(1);
			return;
		}
		if (GameMain.isDirectionHeld(3)) {
			if (spacing < spamFlags.length - 1) {
				spacing++;
			}
			GameMain.releaseDirection(3);
			return;
		}
		if (GameMain.keyState[5]) {
			GameMain.clearKeyStateAt(5);
			if (spamFlags[spacing] == 1) {
				spamFlags[spacing] = 0;
			} else {
				spamFlags[spacing] = 1;
			}
		}
	}

	/**
	 * A pointer held over a row flips it, shows that row's description and moves the cursor there;
	 * pointerReleased is cleared so that the same press does not also reach the base handler.
	 */
	public final void updateHover() {
		int rowY = y + 5;
		int rowX = x;
		for (int i = 0; i < spamFlags.length; i++) {
			if (GameMain.isPointerHeldInRect(rowX + 5, rowY, width - 25, rowHeight28)) {
				if (spamFlags[i] == 1) {
					spamFlags[i] = 0;
				} else {
					spamFlags[i] = 1;
				}
				GameMain.pointerReleased = false;
				setFlashText(GameStrings.blockDescriptions[i]);
				spacing = i;
				return;
			}
			rowY += rowHeight28;
		}
		super.updateHover();
	}

	/**
	 * Checks run in order: missing flags or a bad index allow; flag 0 set blocks; the kind's own
	 * flag set allows. For example, with flags {0,0,1,...}, index 2 is allowed while index 1 falls
	 * through to the sender check.
	 */
	public static boolean isBlocked(int index, String name) {
		if (spamFlags == null) {
			return false;
		}
		if (index < 0 || index >= spamFlags.length) {
			return false;
		} else if (spamFlags[0] == 1) {
			return true;
		} else if (spamFlags[index] == 1) {
			return false;
		} else if (index == 1) {
			// Kind 1 is let through only from senders whose title matches an entry in
			// Player.relics; before SelectionScreen is ready it is blocked, and one notice packet
			// is sent the first time.
			if (SelectionScreen.initialized) {
				for (int i = 0; i < Player.relics.size(); i++) {
					ChatEntry entry = (ChatEntry) Player.relics.get(i);
					if (entry.title.compareTo(name) == 0) {
						return false;
					}
				}
				return true;
			} else if (!noticeSent) {
				PacketSender2.getInstance().sendByteInt((byte) 2, 0);
				noticeSent = true;
				return true;
			} else {
				return true;
			}
		} else {
			// The index's flag is already known not to be 1 here, so a flag of 0 blocks.
			if (spamFlags[index] == 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Only the last flag is stored, as a single byte in the SUB_SPAM file.
	 */
	public static void sendSpamSettings() {
		if (spamFlags == null) {
			return;
		}
		byte[] bytes = new byte[1];
		bytes[0] = (byte) spamFlags[spamFlags.length - 1];
		MathUtil.saveFile("SUB_SPAM", bytes);
	}

	public static void clears() {
		spamFlags = null;
		noticeSent = false;
	}
}
