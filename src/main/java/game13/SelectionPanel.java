/*
 * Modal grid of numbered cells, up to five per row, each number coloured by its cell byte; the
 * selected index lives in extraHeight, with -1 meaning none. Here posX and posY hold the panel's
 * width and visible height, while width and height hold its left and top screen position. Arrow
 * keys, pointer presses and taps move or confirm the selection. Confirming sends a message chosen
 * by kind, and both buttons close all dialogs.
 */
package game13;

public final class SelectionPanel extends Dialog {
	private byte[] cells;
	private int columns = 0;
	private int rowHeight16;
	private int cellSize;
	private int titleWidth;
	private Widget upButton;
	private byte kind = 0;
	private int highlightTimer = 0;

	/**
	 * items must be non-empty, since columns would be 0 and the row count divides by it; example
	 * 12 items gives 5 columns, a panel width of 150 and 3 rows = 90 high, with no scrolling.
	 */
	public final void open(byte[] items, byte type) {
		cells = items;
		kind = type;
		title = GameStrings.zone;
		if (kind == 1) {
			title = GameStrings.pagePrefix;
		}
		font = Fonts.FontRenderer;
		clearState();
		currentWidth = 5;
		rowHeight = 30;
		rowHeight16 = 30;
		cellSize = 24;
		titleWidth = 120;
		columns = 5;
		if (columns > items.length) {
			columns = items.length;
		}
		scrollBar = new ScrollBar(width, height, posX, posY, 0, true);
		posX = columns * rowHeight;
		if (posX < 120) {
			posX = 120;
		}
		// Keeps the title strip 20px narrower than the panel, e.g. 2 items give a width of 120, so
		// the title is capped at 100.
		if (titleWidth > posX - 20) {
			titleWidth = posX - 20;
		}
		maxWidth = posX;
		width = GameScreen2.centerX - posX / 2;
		posY = ((items.length - 1) / columns + 1) * rowHeight16;
		upButton = new Widget(GameStrings.select, 0, this);
		mainButton = new Widget(GameStrings.close, 1, this);
		// Example 30 items: 6 rows = 180 high, shown as 140 with 40 of scroll range.
		if (posY > 140) {
			int fullHeight = posY;
			posY = 140;
			height = GameScreen2.centerY - posY / 2 - 5;
			scrollBar = new ScrollBar(width, height, posX, 140, fullHeight - 140, true);
		} else {
			height = GameScreen2.centerY - posY / 2 - 5;
		}
		if (!GameScreen3.hasPointerEvents) {
			rightButton = mainButton;
			leftButton = upButton;
		} else {
			if (GameScreen3.isLayoutVisible()) {
				extraHeight = 0;
			} else {
				extraHeight = -1;
			}
			mainButton.configure(width + maxWidth / 2 + titleWidth / 2, height - 20 + 8, CardPanel.smallSprite, "");
		}
		lowerButton = mainButton;
		upperButton = upButton;
		GameScreen3.pointerTap = false;
	}

	public final void onDrag(int i, int n) {
		switch (i) {
			case 0: {
				// Sends only for a valid selection, but closes the dialogs either way.
				if (extraHeight >= 0 && extraHeight < cells.length) {
					if (kind == 0) {
						MessageSender.getInstance().sendByteZero((byte) extraHeight);
					} else if (kind == 1) {
						byte b = -1;
						// -1 is sent unless the card panel bar is the main scene.
						if (GameScreen3.mainScene == GameScreen3.buttonBarC) {
							b = ((CardPanel) GameScreen3.buttonBarC.items.get(GameScreen3.buttonBarC.currentIndex)).selectedIndex;
						}
						MessageSender.getInstance().sendByteByteShortByteShortB((byte) 1, b, (short) extraHeight, (byte) 0, (short) 1);
					}
				}
				GameScreen3.clearDialogs();
				break;
			}
			case 1: {
				GameScreen3.clearDialogs();
				break;
			}
		}
		super.onDrag(i, n);
	}

	public final void drawPanel(GfxContext v) {
		GameScreen3.setupViewport(v);
		int n = height + 4;
		int n2 = width + 4;
		PanelPainter.drawPaperPanel(v, width - 5, height - 32, maxWidth + 10, posY + 44, 0);
		v.setColor(-805042);
		v.fillRoundRect(width + maxWidth / 2 - titleWidth / 2, height - 20, titleWidth, 16);
		PanelPainter.drawOutlinedText(v, title, width + maxWidth / 2, height - 18, 2, 6, 5);
		v.setClip(GameScreen2.centerX - maxWidth / 2, height, maxWidth, posY);
		v.translate(0, -scrollBar.target);
		for (int i = 0; i < cells.length; ++i) {
			// Cells sit on a 30px pitch and the boxes are 24px, leaving 6px gaps; clipping and the
			// scroll translate keep rows inside the visible area.
			PanelPainter.drawEdgedBox(v, n2 + i % columns * rowHeight, n + i / columns * rowHeight16, cellSize, cellSize, (extraHeight == i) ? 1 : 0);
			int n3 = 1;
			if (cells[i] == 1) {
				n3 = 3;
			} else if (cells[i] == 2) {
				n3 = 6;
			} else if (cells[i] == 3) {
				n3 = 2;
			}
			PanelPainter.drawOutlinedText(v, new StringBuffer().append(i + 1).toString(), n2 + i % columns * rowHeight + cellSize / 2, n + i / columns * rowHeight16 + GameScreen3.rowHeight / 2, 2, n3, 7);
		}
		GameScreen3.setupViewport(v);
		drawContent(v);
		if (GameScreen3.hasPointerEvents) {
			mainButton.render(v, mainButton.posX, mainButton.posY);
		}
	}

	public final void reset() {
		scrollBar.smooth();
		activateSlot();
		drawSlotIcons();
		// On pointer devices, a press-highlight clears the selection 10 ticks after the last
		// press.
		if (highlightTimer > 0) {
			--highlightTimer;
			if (GameScreen3.hasPointerEvents && highlightTimer == 0) {
				extraHeight = -1;
			}
		}
	}

	public final void activateSlot() {
		boolean b = false;
		// Only one direction is handled per tick; vertical moves step by a whole row of columns.
		if (GameScreen3.isMoveKeyHeld(2)) {
			++extraHeight;
			GameScreen3.clearMoveKeys(2);
			b = true;
		} else if (GameScreen3.isMoveKeyHeld(0)) {
			--extraHeight;
			GameScreen3.clearMoveKeys(0);
			b = true;
		} else if (GameScreen3.isMoveKeyHeld(3)) {
			extraHeight += columns;
			GameScreen3.clearMoveKeys(3);
			b = true;
		} else if (GameScreen3.isMoveKeyHeld(1)) {
			extraHeight -= columns;
			GameScreen3.clearMoveKeys(1);
			b = true;
		} else if (GameScreen3.keyHeld[5]) {
			upButton.activate();
			GameScreen3.clearKeyHold(5);
		}
		if (b) {
			extraHeight = PanelPainter.clampIndex(extraHeight, cells.length - 1, true);
			// Scrolls so that the selected row sits near the middle, e.g. index 17 with 5 columns
			// gives row 3, so 90 - posY/2.
			scrollBar.setValue(extraHeight / columns * rowHeight16 - posY / 2);
		}
		super.activateSlot();
	}

	public final void drawSlotIcons() {
		mainButton.updateInput();
		if (GameScreen3.pointerDown && GameScreen3.isPointerAt(width, height, posX, posY)) {
			// Pointer to index: column (pointerX - left) / 30, plus the scrolled row (pointerY -
			// top + scroll) / 30 times columns.
			int n = (GameScreen3.pointerX - width) / rowHeight + (GameScreen3.pointerY - height + scrollBar.target) / rowHeight16 * columns;
			if (n >= 0 && n < cells.length) {
				extraHeight = n;
				highlightTimer = 10;
			}
		}
		if (GameScreen3.dragStarted) {
			highlightTimer = 0;
			extraHeight = -1;
		}
		if (GameScreen3.isTappedIn(width, height, posX, posY)) {
			int n2;
			if ((n2 = (GameScreen3.pointerX - width) / rowHeight + (GameScreen3.pointerY - height + scrollBar.target) / rowHeight16 * columns) >= 0 && n2 < cells.length) {
				upButton.activate();
			}
			GameScreen3.pointerTap = false;
		}
		scrollBar.updateFast();
		super.drawSlotIcons();
	}
}
