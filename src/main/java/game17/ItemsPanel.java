/*
 * Lists entries as 53 px rows, each with its own widget whose action id depends on
 * worldInfo.rosterType: 0 gives id 7, 1 gives id 8 and anything else gives id 9. The constructor
 * builds these widgets in entry order, so widget i belongs to entry i, and onConfirm, drawItem and
 * updateWidgets index them that way. paint draws the frame, the visible rows and a progress bar.
 * update advances each entry's worldInfo and syncs the progress bar to scrollBar, and
 * updateWidgets handles hover and taps. Id 8 sends the row's power through PacketSender3, and
 * setCountById writes a count into the kills of the entry with that power.
 */
package game17;

public final class ItemsPanel extends ListDialog {

	public static ItemsPanel instance = null;

	private ObjectList widgets = new ObjectList();

	/**
	 * Width of the first row widget with a nonzero width, captured in the constructor and used by
	 * drawItem to shift the touch layout.
	 */
	private int firstRowSlot = 0;

	private ScrollBar2 progressBar = new ScrollBar2();

	/**
	 * Width reserved for the worldInfo drawing; drawItem centres the drawing by this width and
	 * clips to it.
	 */
	private int labelWidth = 93;

	public ItemsPanel(ObjectList entryList) {
		super((byte)0, entryList, UiStrings.itemsTitle, 200, 180);

		// Without touch the panel is capped at 160 px wide and re-centred horizontally on the
		// screen.
		if (!GameCanvas2.touchEnabled) {
			if (width > 160)
				width = 160;

			x = TouchGameCanvas.centerX - width / 2;
		}

		// The list starts 35 px below the panel top and the visible height leaves 10 px at the
		// bottom, so a height of 180 gives 135.
		drawY = 35;
		rowHeight = 53;
		viewHeight = height - drawY - 10;
		buttons.clear();

		if (!GameCanvas2.touchEnabled)
			buttons.add(confirmButton);

		// With touch the close widget sits at the top right of the title bar instead of joining
		// the button row.
		if (GameCanvas2.touchEnabled) {
			closeButton.setup(x + 20 + width - 36, y + 16 + 8, HudPanel.frameTop, "");
		} else {
			buttons.add(closeButton);
		}

		selectButton.actionId = 7;
		selectButton.actionArg = -1;

		for (int i = 0; i < entries.size(); i++) {
			FriendEntry entry;
			Widget widget;

			if ((entry = (FriendEntry)entries.get(i)).worldInfo.rosterType == 0) {
				widget = new Widget(UiStrings.viewLabel, 7, i, this);
			} else if (entry.worldInfo.rosterType == 1) {
				(widget = new Widget(UiStrings.receiveLabel, 8, i, this)).setCenterMode();
			} else {
				(widget = new Widget(UiStrings.removeLabel, 9, i, this)).setRightMode();
			}

			// Row widgets sit at x + 150 and 39 px into their row. For example, row 2 lands at y +
			// 35 + 106 + 39 = y + 180.
			widget.setup(x + 150, y + drawY + rowHeight * i + 28 + 11, PanelRenderer.font117, widget.label);
			widgets.add(widget);

			if (firstRowSlot == 0)
				firstRowSlot = widget.width;
		}

		addButtons(buttons);
		// The progress bar runs down the right edge, alongside the list area.
		progressBar.init(x + width - 20 + gap4, y + drawY - 1, viewHeight - gap4);
	}

	public final void onMouseUp(int id, int index) {
		switch (id) {
		case 8:
			// Id 8 first selects the row from the widget's index, then sends that entry's power as
			// a short. The call still reaches ListDialog.onMouseUp afterwards.
			selectedRow = index;

			FriendEntry entry = (FriendEntry)entries.get(selectedRow);

			PacketSender3.getInstance().sendAccumulate((short)entry.worldInfo.power);
		}

		super.onMouseUp(id, index);
	}

	public final void onSelect() {
		if (entries.size() == 0)
			return;

		selected = (FriendEntry)entries.get(selectedRow);

		if (selected != null) {
			ObjectList menu;
			(menu = new ObjectList()).add(selectButton);
			GameCanvas2.controlPanelAlt.showMenu(menu, 2, UiStrings.infoLabel);
		}
	}

	public final void onConfirm() {
		ObjectList menu = new ObjectList();
		String title = UiStrings.menuLabel;

		if (entries.size() > 0) {
			selected = (FriendEntry)entries.get(selectedRow);

			// Without touch, the row's own widget is the only menu item. With touch the menu opens
			// empty, because drawItem draws that widget inside the row.
			if (selected != null && !GameCanvas2.touchEnabled)
				menu.add((Widget)widgets.get(selectedRow));
		}

		GameCanvas2.controlPanelAlt.showMenu(menu, 2, title);
	}

	public final void paint(GraphicsWrapper g) {
		if (parent != null)
			parent.paint(g);

		// While the login screen is current, only the parent is painted.
		if (GameCanvas2.currentScreen == GameCanvas2.loginScreen)
			return;

		GameCanvas2.resetTranslation(g);
		drawTitle(g);
		closeButton.draw(g, closeButton.anchorX, closeButton.anchorY);

		int listX = x + 20;
		int listY = y + drawY;

		drawCursor(g);

		if (!animating) {
			if (selectedRow >= 0)
				drawRowBackground(g, listX, listY - 1, width - 40);

			for (int i = 0; i < entries.size(); i++) {
				// only rows inside the visible scroll area are drawn
				if (listY - scrollBar.target + rowHeight >= drawY + y && listY - scrollBar.target - rowHeight <= drawY + viewHeight + y) {
					drawItem(g, (FriendEntry)entries.get(i), listX, listY, i, width - 40);
				}

				listY += rowHeight;
			}
		} else {
			// While animating, an icon frame replaces the rows; it advances one frame every 6
			// ticks and wraps at frameCount.
			Dialog.iconAnimation.drawFrame(GameCanvas2.frameCounter / 6 % Dialog.iconAnimation.frameCount, x + width / 2, listY + rowHeight, 0, 3, g);
		}

		GameCanvas2.resetTranslation(g);

		// The progress bar is drawn only when the list can scroll.
		if (scrollBar.maxPosition > 0)
			progressBar.draw(g);

		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				Widget widget;
				(widget = (Widget)buttons.get(i)).draw(g, widget.anchorX, widget.anchorY);
			}
		}

		if (rightButton != null)
			rightButton.draw(g, rightButton.anchorX, rightButton.anchorY);
	}

	public final void drawItem(GraphicsWrapper g, FriendEntry entry, int left, int top, int slotIndex, int width) {
		if (entry == null)
			return;

		// Fills a 59 px tall block, then a 22 px band inside it with a 2 px margin for the first
		// text line.
		g.setColor(-2573687);
		g.fillRect(left, top, width, 59);
		g.setColor(-5271191);
		g.fillRect(left + 2, top + 2, width - 4, 22);
		PanelRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(UiStrings.extolLabel)).append(" :").toString(), left + width / 2 - 2, top + 2, 1, 1, 7);
		Fonts.valueFont.drawText(g, new StringBuffer(String.valueOf(Hud.formatCount(entry.worldInfo.kills))).append("K").toString(), left + width / 2 + 2, top + 2, 0);
		// top moves down 11 px, so the second text line and the worldInfo drawing sit below the
		// first line.
		top += 11;
		PanelRenderer.drawShadowTextColored(g, new StringBuffer(String.valueOf(UiStrings.attackLabel)).append(" ").append(Hud.formatCount(entry.worldInfo.power)).append("K ").append(UiStrings.extolLabel).toString(), left + width / 2, top + 2, 2, (byte)5);

		if (GameCanvas2.touchEnabled)
			((Widget)widgets.get(slotIndex)).drawCycled(g);

		int offset;

		if (GameCanvas2.touchEnabled) {
			// Centres the labelWidth area in the row, also leaving room for the touch widget.
			// Without touch, a 120 px row gives (120 - 93) / 2 = 13.
			offset = (width - labelWidth - firstRowSlot - 5) / 2;
		} else {
			offset = (width - labelWidth) / 2;
		}

		// Clamped, so a row narrower than the content starts at its left edge.
		if (offset < 0)
			offset = 0;

		// A row is drawn hovered and clipped only when it is the selected row and its worldInfo
		// area lies fully inside the visible window. Every other row has hovered cleared on each
		// draw.
		if (selectedRow == slotIndex && top - scrollBar.target + 16 > y + drawY && top - scrollBar.target + 16 + 29 < y + drawY + viewHeight - gap4) {
			g.setClipArea(left + offset, top, labelWidth + 1, rowHeight);
			entry.worldInfo.hovered = true;
			entry.worldInfo.draw(g, left + offset, top + 2 + 14);
			drawCursor(g);
		} else {
			entry.worldInfo.hovered = false;
			entry.worldInfo.draw(g, left + offset, top + 2 + 14);
		}
	}

	public final void drawRowBackground(GraphicsWrapper g, int left, int top, int width) {
		g.setColor(-4840926);
		// The 60 px outline is offset by selectedRow rows from the list top, so it follows the
		// selection.
		g.drawRect(left - 1, top + selectedRow * rowHeight, width + 1, 60);
	}

	public final void drawTitle(GraphicsWrapper g) {
		PanelRenderer.drawScrollPanel(g, x, y, width, height, 0);
		g.setColor(-805042);
		g.fillRoundRect(x + 20, y + 16, width - 40, 16);
		PanelRenderer.drawOutlinedText(g, caption, x + width / 2, y + 18, 2, 6, 5);
	}

	public final void update() {
		super.update();

		for (int i = 0; i < entries.size(); i++) {
			((FriendEntry)entries.get(i)).worldInfo.update();
		}

		progressBar.updateFill(scrollBar.target, scrollBar.maxPosition);
	}

	public final void updateWidgets() {
		scrollBar.updatePrimary();

		if (GameCanvas2.touchEnabled) {
			if (leftButton != null) {
				if (leftButton.isPlaced()) {
					leftButton.updateHover();
				} else if (GameCanvas2.wasPointerTappedIn(0, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
					leftButton.activate();
				}
			}

			if (rightButton != null) {
				if (rightButton.isPlaced()) {
					rightButton.updateHover();
				} else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.screenWidth - (GameCanvas2.headerHeight << 1), TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
					rightButton.activate();
				}
			}

			if (centerButton != null) {
				if (centerButton.isPlaced()) {
					centerButton.updateHover();
				} else if (GameCanvas2.wasPointerTappedIn(TouchGameCanvas.centerX - GameCanvas2.headerHeight, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
					centerButton.activate();
				}
			}
		}

		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				((Widget)buttons.get(i)).updateHover();
			}
		}

		for (int i = 0; i < widgets.size(); i++) {
			// Hover areas are recomputed each frame from the scroll offset, so they move with the
			// rows.
			int top = y + drawY + rowHeight * i + 28 - scrollBar.target;

			((Widget)widgets.get(i)).updateHoverPosition(x + 150, top);
		}

		if (GameCanvas2.pointerTapped && entries.size() > 0 && GameCanvas2.isPointerIn(x, y + drawY, width, viewHeight)) {
			// Clearing the flag consumes the tap, so it is handled only once.
			GameCanvas2.pointerTapped = false;
			int row;

			// first tap selects the row, a second tap on the same row opens it
			if ((row = (GameCanvas2.pointerY - (y + drawY) + scrollBar.target) / rowHeight) >= 0 && row < entries.size()) {
				if (selectedRow != row) {
					selectedRow = row;
				} else {
					onSelect();
				}
			}
		}
	}

	public final void layoutList() {
		// For example, 4 rows and a viewHeight of 135 give 212 - 135 + 2 = 79.
		int maxScroll = entries.size() * rowHeight - viewHeight + 2;

		scrollBar = new ScrollState(x + 20, y + GameCanvas2.screenMargin, width - 40, viewHeight, maxScroll, true);
		// Scrolls so the bottom of the selected row sits at mid-view.
		scrollBar.setPosition((selectedRow + 1) * rowHeight - viewHeight / 2);
	}

	public final void setCountById(short id, int count) {
		for (int i = 0; i < entries.size(); i++) {
			FriendEntry entry;

			// Matches on power, the same value id 8 sends, and stops at the first match; if
			// nothing matches, nothing changes.
			if ((entry = (FriendEntry)entries.get(i)).worldInfo.power == id) {
				entry.worldInfo.kills = count;
				break;
			}
		}
	}

	public static void initClass() {
	}

	static  {
		// Loading the class registers id 121 and then runs staticInit.
		Static.regClass(121);
		staticInit();
	}

	public static void staticInit() {
		Loader.addValue(66);
		initClass();
	}

	public static void clearStatics() {
		instance = null;
	}
}
