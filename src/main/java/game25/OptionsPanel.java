/*
 * A settings dialog with three rows: an attack mode picked from GameText.autoAttackOptions, a grid
 * of inventory items that can each be switched on or off, and a single on/off toggle. initialize()
 * copies the player's current settings into the fields and builds the item list; onTick() drives
 * the slide animation, key input through pressKeyButton() and adjustValue(), and pointer input
 * through updateButtons(). draw() renders from those same fields. Dialog.contentHeight serves as
 * the keyboard row cursor: 0 mode, 1 item list, 2 toggle, 3 done button. Player fields are written
 * only in onRelease, when the done widget fires.
 */
package game25;

public final class OptionsPanel extends Dialog {

	/**
	 * Index into autoAttackOptions, 0 to 2; on done 0 maps to sighWordsState 1, 1 to 2, and 2 to
	 * -1.
	 */
	private int mode = 0;
	/**
	 * Either 0 or 1; stored into Player.cheerWordsState on done.
	 */
	private int toggle = 0;

	private int rowHeight65;
	private int modeLabelWidth;
	private int listLabelWidth;
	
	/**
	 * Keyboard cursor into entries, kept inside 0..entries.length-1 by adjustValue.
	 */
	private int selectedEntry = 0;
	private Widget cursorWidget;
	
	/**
	 * Each entry is {itemId, flag}, where flag 1 means enabled; static, so it survives until
	 * clears() or the next initialize().
	 */
	public static short[][] entries;


	/**
	 * Only id 9, the done widget built in initialize(), is handled. Mode 0 moves kichState from 2
	 * to 1 and mode 1 from 1 to 2, while mode 2 sets both states to -1.
	 */
	public final void onRelease(int id, int value) {
		switch (id) {
		case 9:
			closing = true;

			if (mode == 0) {
				Player.sighWordsState = 1;

				if (Player.kichState == 2) {
					Player.kichState = 1;
				}

			} else if (mode == 1) {
				Player.sighWordsState = 2;

				if (Player.kichState == 1) {
					Player.kichState = 2;
				}

			} else {
				Player.sighWordsState = -1;
				Player.kichState = -1;
			}

			// treasureState becomes 1 if any entry is enabled and 0 otherwise; with no entries it
			// is left as it was.
			if (entries != null) {
				Player.treasureState = 0;
				for (int i = 0; i < entries.length; i++) {
					if (entries[i][1] == 1) {
						Player.treasureState = 1;
					}
				}
			}

			Player.cheerWordsState = (byte) toggle;
			Logger.saveSettings();
			break;
		}
	}

	public final void initialize() {
		Dialog.font = Fonts.titleFont;
		reset();

		children = new ObjectList();

		cursorWidget = new Widget(GameText.doneLabel, 9, this);
		children.add(cursorWidget);

		Dialog.width = LoopCanvas.screenWidth;
		if (Dialog.width > 180) {
			Dialog.width = 180;
		}

		Dialog.maxWidth = Dialog.width;
		Dialog.currentWidth = 5;

		rowHeight65 = 28;
		rowHeight = 28 - 4;

		Dialog.height = 160;

		int count = 0;
		short[] temp = new short[10];

		for (int i = 0; i < Player.inventory.size(); i++) {
			InventoryItem c;
			// Only items with range >= 0 and type 2 are listed.
			if ((c = (InventoryItem) Player.inventory.get(i)).range >= 0 && c.type == 2) {
				temp[count] = c.itemId;
				count++;
			}
		}

		// With count 0 the list stays null, so no earlier entry is drawn or read on done.
		entries = null;
		if (count > 0) {
			entries = new short[count][];
			for (int i = 0; i < entries.length; i++) {
				entries[i] = new short[2];
				entries[i][0] = temp[i];
				// Every entry starts enabled, whatever the saved treasureState was.
				entries[i][1] = 1;
			}
		}

		// Icons sit three to a row, so 4 or more entries add one row of height, e.g. 160 becomes
		// 188.
		if (count > 3) {
			Dialog.height += rowHeight65;
		}

		// Centres the box, e.g. width 180 with centerX 120 gives x 30.
		Dialog.x = LoopCanvas.centerX - Dialog.width / 2;
		Dialog.y = LoopCanvas.centerY - Dialog.height / 2 - 5;
		selectedEntry = 0;

		toggle = Player.cheerWordsState;

		// Inverse of the mapping in onRelease, so reopening shows the saved mode.
		if (Player.sighWordsState == 2) {
			mode = 1;
		} else if (Player.sighWordsState == -1) {
			mode = 2;
		} else {
			mode = 0;
		}
		// Measured once here so draw() can place each value right after its label.
		modeLabelWidth = Dialog.font.stringWidth(GameText.attackLabel);
		listLabelWidth = Dialog.font.stringWidth(GameText.supportLabel);
		layoutButtons(-2, false);
	}

	/**
	 * The frame and clip use Dialog.currentWidth, which initialize() sets to 5, centred on
	 * centerX, so content is revealed only as wide as the current width.
	 */
	public final void draw(Painter c) {
		GameMain.applyCameraOffset(c);

		int y0 = Dialog.y;
		int x0 = Dialog.x + 15;

		InterfacePanel.drawFrame(c, LoopCanvas.centerX - Dialog.currentWidth / 2, y0, Dialog.currentWidth, Dialog.height, 0);

		c.setClip(LoopCanvas.centerX - Dialog.currentWidth / 2, 0, Dialog.currentWidth, LoopCanvas.screenHeight);

		y0 += 12;
		c.setColor(0xfff3b74e);
		c.fillRoundRect(Dialog.x + 10, y0, Dialog.width - 20, 16);

		y0 += 3;

		InterfacePanel.drawCenteredText(c, GameText.settingsLabel, Dialog.x + Dialog.width / 2, y0, 2, 6, 5);

		int listRows;
		if (entries == null) {
			listRows = 0;
		} else {
			// Extra list rows beyond the first: 1 to 3 entries give 0, 4 to 6 give 1, 7 give 2.
			listRows = (entries.length - 1) / 3;
		}

		int rowY = y0 + rowHeight65;
		// Row 1's band covers every list row, and row 2's band shifts down past them; with 5
		// entries, listRows 1 puts row 2's band at rowY - 8 + 3 * 28 = rowY + 76.
		if (GameMain.canShowTouchUi() && Dialog.contentHeight < 3) {
			int hlHeight = rowHeight65;
			int hlY = rowY - rowHeight65 / 4 - 1 + Dialog.contentHeight * rowHeight65;

			if (Dialog.contentHeight == 1) {
				hlHeight = rowHeight65 * (listRows + 1);
			}

			if (Dialog.contentHeight == 2) {
				hlY = rowY - rowHeight65 / 4 - 1 + (Dialog.contentHeight + listRows) * rowHeight65;
			}

			drawFrame(c, Dialog.x, hlY, Dialog.width, hlHeight);
		}

		Fonts.labelFont.drawText(c, GameText.attackLabel, x0, rowY, 0);
		InterfacePanel.drawText(c, new StringBuffer(" ").append(GameText.autoAttackOptions[mode]).toString(), x0 + modeLabelWidth, rowY);

		int listY = rowY + rowHeight65;

		Fonts.labelFont.drawText(c, GameText.supportLabel, x0, listY, 0);
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				Item item = InventoryItem.findById(entries[i][0]);
				// Columns are rowHeight + 8 = 32 apart; entry 4 lands in column 1 of row 1, at x0
				// + listLabelWidth + 12 + 32 and listY + 6 + 28.
				int itemX = x0 + listLabelWidth + rowHeight / 2 + (rowHeight + 8) * (i % 3);
				int itemY = listY + rowHeight / 4 + i / 3 * rowHeight65;

				if (Dialog.contentHeight == 1 && selectedEntry == i) {
					c.setColor(0xffffffff);
					c.drawRect(itemX - rowHeight65 / 2 - 1, itemY - rowHeight65 / 2 - 1, rowHeight65 + 1, rowHeight65);
					c.setColor(0);
					c.drawRect(itemX - rowHeight65 / 2, itemY - rowHeight65 / 2, rowHeight65 - 2 + 1, rowHeight65 - 2);
				}

				InventoryItem.drawIcon(c, itemX, itemY, item.subId, item.strength);
				// A disabled entry gets an overlay icon drawn over its item icon.
				if (entries[i][1] == 0) {
					InterfacePanel.icon84.drawIcon(0, itemX, itemY, 0, 3, c);
				}
			}

		} else {
			Fonts.FontRenderer.drawText(c, new StringBuffer(" ").append(GameText.noSupportSkillMessage).toString(), x0 + listLabelWidth, listY, 0);
		}

		// The toggle row moves down by one row height for each list row.
		int bottomY = listY + rowHeight65 * (listRows + 1);
		c.drawLine(InterfacePanel.slotImage23, x0 + 5, bottomY + 5, 3);

		if (toggle == 1) {
			InterfacePanel.icon74.drawIcon(2, x0 + 5, bottomY + 5, 0, 3, c);
		}

		Fonts.labelFont.drawText(c, GameText.autoReviveItemLabel, x0 + 15, bottomY, 0);
		drawToast(c);

		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Widget w;
				(w = (Widget) children.get(i)).drawAtOrigin(c, w.originX, w.originY);
			}
			return;
		}
	}

	/**
	 * Fills the keyboard highlight band, inset by paddingY on both sides.
	 */
	public final void drawFrame(Painter c, int x0, int y0, int w, int h) {
		c.setColor(0xfffff666);
		c.fillRect(x0 + paddingY, y0, w - (paddingY << 1), h);
	}

	/**
	 * While closing, only the slide-out runs and no input is read.
	 */
	public final void onTick() {
		tickToast();

		if (Dialog.closing) {
			slideOut();
			return;
		}

		slideIn();

		if (GameMain.canShowTouchUi()) {
			pressKeyButton();
		}

		updateButtons();

		if (GameMain.canShowTouchUi()) {
			// Row 3 is the done button, so the cursor widget is shown hovered only there.
			if (Dialog.contentHeight == 3) {
				cursorWidget.hovered = true;
				return;
			}

			cursorWidget.hovered = false;
		}
	}

	/**
	 * Direction 1 moves the row cursor toward 0 and direction 3 toward 3; directions 0 and 2
	 * adjust the current row. Each key is cleared after use, so one press acts once.
	 */
	public final void pressKeyButton() {
		if (GameMain.isDirectionHeld(1)) {
			if (Dialog.contentHeight > 0) {
				Dialog.contentHeight--;
			}
			GameMain.clearDirectionKeys(1);

		} else if (GameMain.isDirectionHeld(3)) {
			if (Dialog.contentHeight < 3) {
				Dialog.contentHeight++;
			}
			GameMain.clearDirectionKeys(3);

		} else if (GameMain.isDirectionHeld(0)) {
			adjustValue(-1);
			GameMain.clearDirectionKeys(0);

		} else if (GameMain.isDirectionHeld(2)) {
			adjustValue(1);
			GameMain.clearDirectionKeys(2);

		} else if (GameMain.keyTapped[5]) {
			GameMain.clearKeyTapped(5);

			if (Dialog.contentHeight == 1) {
				if (entries != null) {
					if (entries[selectedEntry][1] == 0) {
						entries[selectedEntry][1] = 1;
					} else {
						entries[selectedEntry][1] = 0;
					}

					Item item;
					if ((item = InventoryItem.findById(entries[selectedEntry][0])) != null) {
						// attackModeOptions[3] is used when the entry is now off and [4] when it
						// is on, followed by the item name.
						setToast(new StringBuffer(String.valueOf(GameText.attackModeOptions[3 + entries[selectedEntry][1]])).append(item.baseName).toString());
					}
				}

			} else if (Dialog.contentHeight == 3 && children != null && Dialog.selectedIndex < children.size()) {
				((Widget) children.get(Dialog.selectedIndex)).activate();
			}
		}

		updateInput();
	}

	/**
	 * Keyboard mode changes clamp at both ends instead of wrapping. Row 2 flips the toggle
	 * whatever the sign of delta.
	 */
	private void adjustValue(int delta) {
		if (Dialog.contentHeight == 0) {
			mode += delta;

			if (mode < 0) {
				mode = 0;
			}

			if (mode >= GameText.autoAttackOptions.length) {
				mode = GameText.autoAttackOptions.length - 1;
			}

			String s = GameText.attackModeOptions[mode];

			Item item;
			// Mode 1's message names the first inventory item.
			if (mode == 1 && (item = (InventoryItem) Player.inventory.get(0)) != null) {
				s = new StringBuffer(String.valueOf(s)).append(item.baseName).toString();
			}

			setToast(s);
			return;

		} else if (Dialog.contentHeight == 1) {
			if (entries != null) {
				selectedEntry += delta;

				if (selectedEntry < 0) {
					selectedEntry = 0;
				}

				if (selectedEntry >= entries.length) {
					selectedEntry = entries.length - 1;
					return;
				}
			}

		} else if (Dialog.contentHeight == 2) {
			if (toggle == 0) {
				toggle = 1;
			} else {
				toggle = 0;
			}

			setToast(GameText.reviveItemUseMessage);
		}
	}

	/**
	 * Pointer hits on the mode row, item grid and toggle row each clear pointerClicked, so
	 * super.updateButtons() does not also act on that click.
	 */
	public final void updateButtons() {
		int x1 = Dialog.x + 15;

		// With rowHeight 24, y0 is Dialog.y + 33.
		int y0 = Dialog.y + (15 + rowHeight - rowHeight / 4);

		if (GameMain.pointerClicked) {
			if (GameMain.isPointerInside(x1 + 10, y0, Dialog.width, rowHeight65)) {
				// Unlike the keyboard path, a click wraps from the last mode back to 0.
				mode++;
				if (mode >= GameText.autoAttackOptions.length) {
					mode = 0;
				}

				String s = GameText.attackModeOptions[mode];
				GameMain.pointerClicked = false;

				Item item;
				if (mode == 1 && (item = (InventoryItem) Player.inventory.get(0)) != null) {
					s = new StringBuffer(String.valueOf(s)).append(item.baseName).toString();
				}

				setToast(s);
			}

			int listRows;
			if (entries == null) {
				listRows = 0;
			} else {
				listRows = (entries.length - 1) / 3;
			}

			int listHeight = (listRows + 1) * rowHeight65;
			if (GameMain.isPointerInside(x1 + 10, y0 + rowHeight65, Dialog.width, listHeight) && entries != null) {
				
				if (entries != null) {
					for (int i = 0; i < entries.length; i++) {
						// Each hit box follows the icon grid in draw(), rowHeight + 7 wide and rowHeight65 - 1
						// tall, so neighbouring boxes never share a pixel.
						if (GameMain.isPointerInside(x1 + listLabelWidth + (rowHeight + 8) * (i % 3) - 4, y0 + rowHeight65 - rowHeight / 4 + (i / 3) * rowHeight65, rowHeight + 7, rowHeight65 - 1)) {
							if (entries[i][1] == 0) {
								entries[i][1] = 1;
							} else {
								entries[i][1] = 0;
							}

							Item item;
							if ((item = InventoryItem.findById(entries[i][0])) != null) {
								setToast(new StringBuffer(String.valueOf(GameText.attackModeOptions[3 + entries[i][1]])).append(item.baseName).toString());
							}
						}
					}
				}

				// A click anywhere in the list area is consumed, even when it falls between icons.
				GameMain.pointerClicked = false;
			}

			if (GameMain.isPointerInside(x1, y0 + rowHeight65 + listHeight, Dialog.width, rowHeight65)) {
				if (toggle == 0) {
					toggle = 1;
				} else {
					toggle = 0;
				}

				setToast(GameText.reviveItemUseMessage);
				GameMain.pointerClicked = false;
			}
		}

		super.updateButtons();
	}

	public static void onClassInit() {}

	/**
	 * Drops the shared item list so draw() and onRelease treat it as empty.
	 */
	public static void clears() {
		entries = null;
	}

	public static void cinitclone() {
		IntRegistry.add(100);
		onClassInit();
	}

	static {
		// Runs once at class load, before any instance exists.
		Static.regClass(2);
		cinitclone();
	}
}
