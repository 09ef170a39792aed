/*
 * A dialog showing a grid of numbered cells, one per byte in the array given to init, where each
 * byte's value picks the number's text style. The selected cell index lives in the inherited
 * extraHeight field. Key groups move it by one or by a full row, and a pointer tap selects the
 * cell under it. Confirming sends the selected index in one of two packet forms depending on
 * menuMode, then closes all dialogs. init must run before render or update, since it sets the grid
 * size and buttons.
 */
package game26;

public final class SelectionMenu extends Dialog
{

	private byte[] cells;
	private int columns = 0;
	private int cellHeight;
	private int iconSize;
	private int titleWidth;
	private ActionButton chooseButton;
	private byte menuMode = 0;
	private int timeout = 0;

	/**
	 * Columns are capped at 5 and at the value count. Width is columns*30, at least 120. Height is
	 * rows*30, capped at 140 with scrolling. For 12 values: 5 columns, width 150, (11/5)+1 = 3
	 * rows, height 90. For 30 values: 6 rows, 180 px, shown as 140 with a 40 px scroll range.
	 */
	public final void init(byte[] values, byte mode) {
		this.cells = values;
		this.menuMode = mode;
		this.title = Strings.zoneLabel;
		if (mode == 1) {
			this.title = Strings.pagePrefix;
		}
		this.font = Fonts.FontRenderer;
		reset();
		this.currentWidth = 5;
		this.rowHeight = 30;
		this.cellHeight = 30;
		this.iconSize = 24;
		this.titleWidth = 120;
		this.columns = 5;
		if (this.columns > values.length) {
			this.columns = values.length;
		}
		this.scrollBar = new Scroller2(this.posX, this.posY, this.width, this.height, 0, true);
		this.width = this.columns * this.rowHeight;
		if (this.width < 120) {
			this.width = 120;
		}
		if (this.titleWidth > this.width - 20) {
			this.titleWidth = (this.width - 20);
		}
		this.targetWidth = this.width;
		this.posX = (LoopCanvas.centerX - this.width / 2);
		this.height = ((values.length - 1) / this.columns + 1) * this.cellHeight;
		this.chooseButton = new ActionButton(Strings.chooseLabel, 0, this);
		this.actionButton = new ActionButton(Strings.closeLabel, 1, this);
		if (this.height > 140) {
			int num = this.height;
			this.height = 140;
			this.posY = (LoopCanvas.centerY - this.height / 2 - 5);
			// The scroll range is the full content height minus the 140 px shown.
			this.scrollBar = new Scroller2(this.posX, this.posY, this.width, 140, num - 140, true);
		} else {
			this.posY = (LoopCanvas.centerY - this.height / 2 - 5);
		}
		// Without pointer input the soft keys act as choose and close. With pointer input the
		// selection starts at 0 on keypad devices and at -1 (none) otherwise, and the close button
		// is placed to the right of the title bar.
		if (!PirateGame.hasPointerEvents) {
			this.rightButton = this.actionButton;
			this.leftButton = this.chooseButton;
		} else {
			if (PirateGame.hasKeypad()) {
				this.extraHeight = 0;
			} else {
				this.extraHeight = -1;
			}
			this.actionButton.setLayout(this.posX + this.targetWidth / 2 + this.titleWidth / 2,
					this.posY - 20 + 8, GameScreen.fontSmall, "");
		}
		
		this.cancelButton = this.actionButton;
		this.okButton = this.chooseButton;
		// Drops any pointer release still pending.
		PirateGame.pointerReleased = false;
	}

	/**
	 * Button 0 sends only when the selection lies inside the cell range. Mode 1 passes the current
	 * GameScreen's selectedIndex, or -1 outside the game scene. Both buttons close all dialogs.
	 */
	public final void onRelease(int buttonId, int value) {
		switch (buttonId) {
		case 0:
			if (this.extraHeight >= 0 && this.extraHeight < this.cells.length) {
				if (this.menuMode == 0) {
					PacketSender2.getInstance().sendByteWithZero((byte) this.extraHeight);
				} else if (this.menuMode == 1) {
					byte b = -1;
					if (PirateGame.mainScreen == PirateGame.gameScene) {
						b = ((GameScreen) PirateGame.gameScene.screens.itemAt(PirateGame.gameScene.currentIndex))
								.selectedIndex;
					}
					PacketSender2.getInstance().sendComplexAction2((byte) 1, b, (short) this.extraHeight, (byte) 0,
							(short) 1);
				}
			}

			PirateGame.closeAllDialogs();

			break;
		case 1:
			PirateGame.closeAllDialogs();
			break;
		}

		super.onRelease(buttonId, value);
	}

	public final void render(GraphicsWrapper g) {
		PirateGame.translateGraphics(g);
		int i = this.posY + 4;
		int j = this.posX + 4;

		InterfaceDrawer.drawFramedPanel(g, this.posX - 5, this.posY - 32, this.targetWidth + 10, this.height + 44, 0);

		g.setColor(-805042);
		g.fillRoundRect(this.posX + this.targetWidth / 2 - this.titleWidth / 2, this.posY - 20, this.titleWidth, 16);
		
		InterfaceDrawer.drawOutlinedText(g, this.title, this.posX + this.targetWidth / 2, this.posY - 18, 2, 6, 5);

		// Clips to the visible grid and shifts by the scroll offset, so cells outside the 140 px
		// window are cut off.
		g.setClip(LoopCanvas.centerX - this.targetWidth / 2, this.posY, this.targetWidth, this.height);
		g.translate(0, -this.scrollBar.targetOffset);

		// Cell k sits at column k % columns and row k / columns; k 7 with 5 columns is drawn at
		// j+60, i+30.
		for (int k = 0; k < this.cells.length; k++) {
			InterfaceDrawer.drawSlotFrame(g, j + k % this.columns * this.rowHeight, i + k / this.columns * this.cellHeight,
					this.iconSize, this.iconSize, this.extraHeight == k ? 1 : 0);

			// Cell values 1, 2 and 3 map to text styles 3, 6 and 2; any other value uses 1.
			int m = 1;
			if (this.cells[k] == 1) {
				m = 3;
			} else if (this.cells[k] == 2) {
				m = 6;
			} else if (this.cells[k] == 3) {
				m = 2;
			}

			InterfaceDrawer.drawOutlinedText(g, String.valueOf(k + 1), j + k % this.columns * this.rowHeight + this.iconSize / 2,
					i + k / this.columns * this.cellHeight + PirateGame.lineHeight / 2, 2, m, 7);
		}

		// Resets the translation applied for the scrolled cells before the rest is drawn.
		PirateGame.translateGraphics(g);
		drawCells(g);
		if (PirateGame.hasPointerEvents) {
			this.actionButton.draw(g, this.actionButton.x, this.actionButton.y);
		}
	}

	public final void update() {
		this.scrollBar.applySpring();
		activateSelected();
		updateHover();

		// On pointer devices, a tapped highlight clears after 10 updates.
		if (this.timeout > 0) {
			this.timeout--;
			if (PirateGame.hasPointerEvents && this.timeout == 0) {
				this.extraHeight = -1;
			}
		}
	}

	public final void activateSelected() {
		boolean flag = false;

		// Groups 2 and 0 move by one cell, and groups 3 and 1 by a whole row. Each held group is
		// released, so one press moves once.
		if (PirateGame.isMoveGroupHeld(2)) {
			this.extraHeight += 1;
			PirateGame.releaseMoveGroup(2);
			flag = true;
		} else if (PirateGame.isMoveGroupHeld(0)) {
			this.extraHeight -= 1;
			PirateGame.releaseMoveGroup(0);
			flag = true;
		} else if (PirateGame.isMoveGroupHeld(3)) {
			this.extraHeight += this.columns;
			PirateGame.releaseMoveGroup(3);
			flag = true;
		} else if (PirateGame.isMoveGroupHeld(1)) {
			this.extraHeight -= this.columns;
			PirateGame.releaseMoveGroup(1);
			flag = true;
		} else if (PirateGame.keyHit[5]) {
			this.chooseButton.activate();
			PirateGame.clearKeyHit(5);
		}

		if (flag) {
			// After clamping, the scroll keeps the selected row near mid-window. Index 12 with 5
			// columns gives row 2, so 60 - 70 = offset -10.
			this.extraHeight = InterfaceDrawer.clamp(this.extraHeight, this.cells.length - 1, true);
			this.scrollBar.setOffset(this.extraHeight / this.columns * this.cellHeight - this.height / 2);
		}

		super.activateSelected();
	}

	public final void updateHover() {
		this.actionButton.update();

		int num1;
		// The index comes from the pointer column plus the row, including the scroll offset. A tap
		// 65 px right and 40 px down with offset 20 gives column 2, row 2, index 12.
		if ((PirateGame.pointerPressed) &&
			(PirateGame.isPointerAt(this.posX, this.posY, this.width, this.height)) && 
				(num1 = 
					(PirateGame.pointerX - this.posX) / this.rowHeight + 
				(PirateGame.pointerY - this.posY + this.scrollBar.targetOffset) / this.cellHeight * this.columns) >= 0) if (num1 < this.cells.length) 
		{
			this.extraHeight = num1;
			this.timeout = 10;
		}

		// Any pointer movement clears both the highlight and the timeout.
		if (PirateGame.pointerMoving) {
			this.timeout = 0;
			this.extraHeight = -1;
		}
		// A release inside a valid cell confirms through the choose button, using the index set by
		// the tap above.
		if (PirateGame.isPointerHeldIn(this.posX, this.posY, this.width, this.height)) {
			int num2;
			if ((num2 = (PirateGame.pointerX - this.posX) / this.rowHeight + (PirateGame.pointerY - this.posY
					+ this.scrollBar.targetOffset) / this.cellHeight * this.columns) >= 0) if (num2 < this.cells.length) 
			this.chooseButton.activate();

			PirateGame.pointerReleased = false;
		}

		this.scrollBar.updateTrackingPrimary();

		super.updateHover();
	}

}
