/*
 * Shows a scrollable list of Contact rows with a view button and an update button. setBounds lays
 * out the panel and creates the DragScroller and both buttons; updateSlots turns taps into a
 * selection plus the view action and turns a pull past the top into the update action.
 * activateSlot moves the selection with keys 2 and 8 and scrolls to it, while reset steps scroller
 * momentum. The static flashFrames counter is shared by every instance: the update action sets it,
 * reset counts it down, and while it is positive drawPanel shows only a loading animation and pull
 * refreshes are ignored.
 */
package game19;

// List of items vertically scrolling
public final class ItemListPanel extends ChatPanel {
	/**
	 * Frames left of the loading animation; set to 40 by action 1 and lowered by one per reset
	 * call, so the animation lasts 40 reset calls.
	 */
	public static int flashFrames;
	private int rowCount;
	private Button firstButton;
	private Button secondButton;

	static {
		// Registers the class with Static and then zeroes flashFrames through cinitclone.
		Static.regClass(94);
		cinitclone();
	}

	public static void resetClearedField() {
		flashFrames = 0;
	}

	public static void cinitclone() {
		ClassInit.mark(91);
		resetClearedField();
	}

	public static void clears() {
		flashFrames = 0;
	}

	public ItemListPanel(String title) {
		super(title, (byte) 4);
	}

	public final void setBounds(int x, int y, int width, int height,
			int inset, int gap) {
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
		this.inset = inset;
		this.gap = gap;
		// Rows here are a fixed 30 px high, so the scroll range is content height minus viewport,
		// for example 10 items give 300 - 200 = 100 in a 200 px panel.
		this.rowHeight = 30;
		this.scrollBar = new DragScroller(x, y, width, height, (this.items
				.size() * this.rowHeight)
				- height, true);
		// Action ids 0 and 1 select the matching cases in onRelease.
		this.firstButton = new Button(GameStrings.viewLabel, 0, this);
		this.secondButton = new Button(GameStrings.updateLabel, 1, this);
		if (!GameMain.hasPointer) {
			this.defaultButton = this.firstButton;
			this.focusedButton = this.secondButton;
		}
		this.primaryButton = this.firstButton;
		return;
	}

	public final void resetPause() {
		ItemListPanel.flashFrames = 0;
	}

	public final void onRelease(int action, int intParam) {
		switch (action) {
		case 0:
			// Skips the view action when the selection is outside the list, such as -1 before
			// anything is picked.
			if (this.selectedIndex >= 0
					&& this.selectedIndex < this.items.size()) {
				Contact selected = (Contact) this.items.get(this.selectedIndex);
				GameMain.showUnitPanel(new UnitPanel(selected));
			}
			return;
		case 1:
			// Sends request 17 with an empty payload, then starts the 40-frame animation that also
			// blocks repeat pull refreshes.
			PacketSender2.getInstance().sendMixedTyped((byte) 17, "", 0,
					(byte) 0);
			ItemListPanel.flashFrames = 40;
			return;
		default:
			return;
		}
	}

	public final void drawPanel(ScreenGraphics g) {
		// The clip widens by inset on both sides and 2 px above the top, and the translate then
		// shifts rows drawn at top + row * rowHeight by the scroll offset.
		g.setClip(this.left - this.inset, this.top - 2, this.width
				+ (this.inset << 1), this.height + 2);
		g.translate(0, -this.scrollBar.target);
		this.rowCount = 0;
		if (this.items != null) {
			this.rowCount = this.items.size();
		}
		// While flashing, no rows and no super.drawPanel are drawn; the frame advances every 6
		// ticks, so frameCounter 25 shows frame 4 modulo frameCount.
		if (ItemListPanel.flashFrames > 0) {
			DialogWidget.animation.drawFrame(
					(GameMain.frameCounter / 6)
							% DialogWidget.animation.frameCount,
					this.left + this.width / 2, this.top + this.height / 2, 0,
					3, g);
			return;
		}
		// The loop runs through rowCount inclusive; the bounds check below skips the index equal
		// to the list size.
		for (int row = 0; row <= this.rowCount; ++row) {
			if (row < this.items.size() && row >= 0) {
				Contact player = (Contact) this.items.get(row);
				int rowTop = this.top + row * this.rowHeight;
				// The local player's row uses background 5 and other rows use 4, and the status
				// fill colour below follows that choice.
				int rowBg = player.name.compareTo(GameView.localPlayer.name) == 0 ? 5
						: 4;
				this.drawRow(g, (byte) rowBg, (byte) -1, 0,
						this.rowHeight - 2, rowTop, row == this.selectedIndex);
				// rightX equals left + width + 2, and the icons, fill and numbers sit at fixed
				// offsets left of it.
				int rightX = this.left - 2 + this.width + 4;
				g.drawImage(UiRenderer.boxIcon, rightX - 47,
						(rowTop - 1) + 2, 0);
				int statusColor;
				switch (rowBg) {
				case 4:
					statusColor = -6790581;
					break;
				default:
					statusColor = -12537804;
					break;
				}
				g.setColor(statusColor);
				g.fillRect(rightX - 51, (rowTop - 1) + 17, 22, 9);
				g.drawImage(UiRenderer.badgeIcon, rightX - 28, (rowTop - 1) + 1,
						0);
				UiRenderer.drawTextEdged(g, player.name, this.left
						+ (this.inset << 1) + 16, rowTop + this.inset / 2, 0,
						0, 7);
				Fonts.labelFont.drawText(g, Contact.typeLabel(player.level),
						this.left + (this.inset << 1) + 16 + 6, rowTop
								+ GameMain.rowHeight - 1, 0);
				Fonts.smallFont.drawText(g,
						new StringBuffer(String.valueOf(player.posX)).toString(),
						(this.left - 2) + this.width + 4 - 40, rowTop + 15, 2);
				Fonts.bodyFont.drawText(g,
						new StringBuffer(String.valueOf(player.slot)).toString(),
						(this.left - 2) + this.width + 4 - 15, rowTop + 7, 2);
				Character.drawSwatch(g, player.colorR, player.colorG,
						player.colorB, this.left + (this.inset << 1) + 2, rowTop
								+ this.inset + 45, 2);
				UiRenderer.prioritySheet.drawPriorityIcon(player.priority, this.left
						+ (this.inset << 1) + 16 + 1, rowTop + this.inset
						+ GameMain.rowHeight, 0, 3, g);
			}
		}
		super.drawPanel(g);
	}

	public final void reset() {
		this.scrollBar.applyMomentum();
		if (ItemListPanel.flashFrames > 0) {
			ItemListPanel.flashFrames--;
		}
	}

	public final void activateSlot() {
		int newIndex = this.selectedIndex;
		if (GameMain.keyPressed[2]) {
			GameMain.clearKey(2);
			if (this.selectedIndex > 0) {
				this.selectedIndex--;
			}
		} else if (GameMain.keyPressed[8]) {
			GameMain.clearKey(8);
			if (this.selectedIndex < this.items.size() - 1) {
				this.selectedIndex++;
			}
		}
		if (newIndex != this.selectedIndex) {
			// Places the selected row a quarter of the viewport below the top, for example index 5
			// with 30 px rows and height 200 gives 150 - 50 = 100.
			int targetY = this.selectedIndex * this.rowHeight - this.height / 4;
			this.scrollBar.setPosition(targetY);
		}
		super.activateSlot();
		this.refreshRows();
	}

	public final void updateSlots() {
		this.scrollBar.updateY();
		if (GameMain.pointerReleased && this.items.size() > 0
				&& GameMain.isPointerInside(this.left, this.top, this.width,
						this.height)) {
			GameMain.pointerReleased = false;
			int row;
			// Adds the scroll offset to map the tap into content space, for example pointerY - top
			// = 45 with target 60 gives 105 / 30 = row 3, after which the view action opens that
			// contact.
			if ((row = (GameMain.pointerY - this.top + this.scrollBar.target)
					/ this.rowHeight) >= 0 && row < this.items.size()) {
				this.selectedIndex = row;
				this.firstButton.activate();
			}
		}
		// Pulling the list down past the top requests a refresh
		if (GameMain.pointerDragged && this.scrollBar.target < -this.rowHeight
				&& ItemListPanel.flashFrames <= 0) {
			this.secondButton.activate();
			GameMain.pointerDragged = false;
		}
	}

	public final void updateScrollLimit() {
		int maxPos;
		// The limit is only raised when the content is taller than the viewport; otherwise the
		// previous maxPosition stays.
		if ((maxPos = this.items.size() * this.rowHeight - this.height) > 0) {
			this.scrollBar.maxPosition = maxPos;
		}
		return;
	}
}
