/*
 * Shows a scrolling list of member rows taken from the shared static items list, each 48 px high
 * with avatar, name, status, rank and level, and lets the player open a member menu or ask the
 * server for a refresh. setLayout must run before the other methods, since it creates the scroll
 * bar and the two buttons that key and pointer input activate. Both buttons call back into
 * onRelease: type 0 opens the selected row, type 1 sends the refresh request. The static
 * flashTimer is set on refresh and counted down in reset; while it is positive a spinner replaces
 * the list.
 */
package game12;

public final class ItemListPanel extends ChatTab {

	// ==== Static Fields ====
	public static ObjectList items;
	private static int flashTimer;

	// ==== Instance Fields ====
	private MenuEntry closeButton;
	private MenuEntry selectButton;

	static {
		Static.regClass(92);
		loadStatics();
	}

	// ==== Static Methods ====
	public static void initItems() {
		items = new ObjectList();
		flashTimer = 0;
	}

	public static void loadStatics() {
		Loader.addValue(133);
		initItems();
	}

	// ==== Constructor ====
	public ItemListPanel(String title) {
		super(title, (byte) 4);
	}

	// ==== Public/Protected Methods ====
	public final void setLayout(int x, int y, int width, int height, int padding, int margin) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.margin = margin;
		rowHeight = 48;
		// maxOffset is taken from the row count at layout time.
		scrollBar = new ScrollPhysics(x, y, width, height, items.size() * rowHeight - height, true);
		closeButton = new MenuEntry(GameStrings.viewLabel, 0, this);
		selectButton = new MenuEntry(GameStrings.updateLabel, 1, this);
		// Without touch, the centre key opens and the left key refreshes; the top widget is always
		// the open button.
		if (!MainCanvas.touchEnabled) {
			centreWidget = closeButton;
			leftWidget = selectButton;
		}
		topWidget = closeButton;
	}

	public final void resetState() {
		flashTimer = 0;
	}

	public final void onRelease(int type, int sender) {
		switch (type) {
			case 0:
				ChatTab chatTab;
				// An out-of-range selection opens nothing.
				if ((chatTab = this).selectedIndex >= 0 && chatTab.selectedIndex < items.size()) {
					ChatMessage memberEntry = (ChatMessage) items.get(chatTab.selectedIndex);
					MainCanvas.openScreen(new MemberMenu(memberEntry));
				}
				break;
			case 1:
				MessageSender.getInstance().sendRequest((byte) 2);
				// Shows the spinner for 40 ticks of reset and blocks further drag refreshes
				// meanwhile.
				flashTimer = 40;
				break;
		}
	}

	public final void renderWidgets(CanvasPainter g) {
		g.setClip(x - padding, y - 2, width + (padding << 1), height + 2);
		g.translate(0, -scrollBar.target);
		if (items != null) {
			items.size();
		}
		if (flashTimer > 0) {
			// loading spinner while a refresh is pending
			PopupDialog.spinnerSprite.paint(MainCanvas.tickCounter / 6 % PopupDialog.spinnerSprite.frameCount, x + width / 2, y + height / 2, 0, 3, g);
			// Returning here also skips the superclass widgets while the spinner shows.
			return;
		}
		for (int k = 0; k < items.size(); k++) {
			int rowY = y + k * rowHeight;
			int rowX = x - 2;
			int rowWidth = width + 4;
			ChatMessage item = (ChatMessage) items.get(k);
			if (item != null) {
				// A 40 px box inside a 48 px row leaves an 8 px gap between rows.
				drawPanel(g, rowX, rowY, rowWidth - 1, 40, (byte) 1, 3);
				drawPanel(g, rowX + 45, rowY + 2, rowWidth - 42 - 10, 14, (byte) 1, 1);
				Fonts.titleFont.drawString(g, item.name, rowX + 45 + (rowWidth - 52) / 2, rowY + 3, 2);
				Fonts.valueFont.drawString(g, item.status, rowX + 45 + (rowWidth - 52) / 2, rowY + 22, 2);
				g.drawImage(portraitFrame, rowX + 4 + 16, rowY + 4 + 16, 3);
				AvatarRenderer.draw(g, item.headId, item.bodyId, item.colorId, rowX + 2 + 16, rowY + 54, 0);
				// Rank sits a tenth of the way across the text area and level at four fifths: with
				// rowWidth 200 the inner width is 148, so rank is at +14 and the level icon at
				// +121.
				rankSprites.paint(item.rankFrame, rowX + 45 + (rowWidth - 52) / 10, rowY + 22 + 6, 0, 3, g);
				g.drawImage(levelIcon, rowX + 45 + ((rowWidth - 52) / 5 << 2) + 5, rowY + 22 - 5, 0);
				Fonts.valueFont.drawString(g, new StringBuffer(String.valueOf(item.level)).toString(), rowX + 45 + ((rowWidth - 52) / 5 << 2) + 18, rowY + 22 + 2, 2);
			}
		}
		super.renderWidgets(g);
	}

	public final void reset() {
		scrollBar.tick();
		if (flashTimer > 0) {
			flashTimer--;
		}
	}

	public final void handleKeyPrimary() {
		int old = selectedIndex;
		if (MainCanvas.keyPressed[2]) {
			MainCanvas.clearKeyAt(2);
			if (selectedIndex > 0) {
				selectedIndex--;
			}
		} else if (MainCanvas.keyPressed[8]) {
			MainCanvas.clearKeyAt(8);
			if (selectedIndex < items.size() - 1) {
				selectedIndex++;
			}
		}
		if (old != selectedIndex) {
			// Keeps the selected row a quarter panel below the top: row 5 with height 200 gives
			// 240 - 50 = 190.
			int offset = this.selectedIndex * this.rowHeight - this.height / 4;
			this.scrollBar.setOffset(offset);
		}
		super.handleKeyPrimary();
		updateWidgets();
	}

	public final void tickWidgets() {
		scrollBar.updateVertical();
		if (MainCanvas.pointerClicked && items.size() > 0 && MainCanvas.pointerInArea(x, y, width, height)) {
			MainCanvas.pointerClicked = false;
			int row;
			// Adds the scroll target to get content coordinates: 30 px below y with target 100
			// gives 130 / 48 = row 2.
			if ((row = (MainCanvas.pointerY - y + scrollBar.target) / rowHeight) >= 0 && row < items.size()) {
				selectedIndex = row;
				closeButton.activate();
			}
		}
		// pulling the list down past one row requests a refresh
		if (MainCanvas.pointerDragged && scrollBar.target < -rowHeight && flashTimer <= 0) {
			selectButton.activate();
			MainCanvas.pointerDragged = false;
		}
	}

	public static void clears() {
		// After this, items must be rebuilt by initItems before any method that reads it runs.
		items = null;
		flashTimer = 0;
	}
}
