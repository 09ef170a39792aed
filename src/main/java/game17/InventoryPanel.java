/*
 * Shows priced FriendEntry rows, each paired with an action widget whose kind comes from
 * worldInfo.owner: view (7), receive (8) or equip (9). The total cost appears under the title.
 * paint skips rows scrolled well out of view, and drawItem draws each row's price strip, widget
 * and worldInfo. updateWidgets moves each row widget's hover area with the scroll offset. A tap
 * first selects a row, and a second tap on it calls onSelect. The scrollBar ScrollState holds the
 * scroll position, and update copies it into scrollBar17, which is the drawn indicator.
 */
package game17;

public final class InventoryPanel extends ListDialog {
	public static InventoryPanel instance;
	private int cost;
	/**
	 * Holds one widget per entry, at the same index as in entries.
	 */
	private ObjectList itemViews;
	/**
	 * Holds the width of the first row widget; drawItem subtracts it when centring on touch
	 * screens.
	 */
	private int itemHeight;
	private ScrollBar2 scrollBar17;
	/**
	 * Width kept for drawing worldInfo.
	 */
	private int labelWidth;

	public InventoryPanel(ObjectList items, int costValue) {
		super((byte)0, items, UiStrings.priceLabel, 200, 180);
		itemViews = new ObjectList();
		itemHeight = 0;
		scrollBar17 = new ScrollBar2();
		labelWidth = 93;
		cost = costValue;
		// Without touch input, the width is capped at 160 and the panel is recentred.
		if(!GameCanvas2.touchEnabled) {
			if(width > 160) {
				width = 160;
			}
			x = TouchGameCanvas.centerX - width / 2;
		}
		// The list starts 55 px below the panel top, and rows are 53 px apart (48 drawn plus a 5
		// px gap). A height of 180 gives viewHeight 115, a little over two rows.
		drawY = 55;
		padding = 53;
		viewHeight = height - drawY - 10;
		buttons.clear();
		if(!GameCanvas2.touchEnabled) {
			buttons.add(confirmButton);
		}
		if(GameCanvas2.touchEnabled) {
			// x + 20 + width - 36 places the touch close button at x + width - 16, near the
			// top-right corner.
			closeButton.setup(x + 20 + width - 36, y + 16 + 8, HudPanel.frameTop, "");
		} else {
			buttons.add(closeButton);
		}
		// Argument -1 tells case 7 to keep the current selectedRow.
		selectButton.actionId = 7;
		selectButton.actionArg = -1;
		for(int i = 0; i < entries.size(); i++) {
			FriendEntry entry;
			Widget button;
			if((entry = (FriendEntry)entries.get(i)).worldInfo.owner == 0) {
				button = new Widget(UiStrings.viewLabel, 7, i, this);
			} else if(entry.worldInfo.owner == 1) {
				(button = new Widget(UiStrings.receiveLabel, 8, i, this)).setRightMode();
			} else {
				(button = new Widget(UiStrings.equipLabel, 9, i, this)).setCenterMode();
			}
			// Row i's widget sits at x + 150, y + drawY + padding * i + 28; for i = 1 that gives y
			// + 136.
			button.setup(x + 150, y + drawY + padding * i + 28, PanelRenderer.buttonFont, button.label);
			itemViews.add(button);
			if(itemHeight == 0) {
				itemHeight = button.width;
			}
		}
		layoutChildren(buttons);
		scrollBar17.init(x + width - 20 + gap4, y + drawY - 1, viewHeight - gap4);
	}

	/**
	 * Turns a row's widget into an equip button (action 9, centred); index must be a valid row.
	 */
	public final void selectItemAt(byte index) {
		Widget button;
		(button = (Widget)itemViews.get(index)).label = UiStrings.equipLabel;
		button.actionId = 9;
		button.setCenterMode();
	}

	public final void onMouseUp(int action, int value) {
		switch(action) {
			case 7:
			FriendEntry item;
			if(value != -1) {
				selectedRow = value;
			}
			item = (FriendEntry)entries.get(selectedRow);
			new AuctionDetailPanel(kind, item).open(GameCanvas2.gameState);
			break;
			// Cases 8 and 9 send the same packet, with the slot narrowed to a byte.
			case 8:
			selectedRow = value;
			item = (FriendEntry)entries.get(selectedRow);
			PacketSender3.getInstance().sendByteO((byte)item.slot);
			break;
			case 9:
			selectedRow = value;
			item = (FriendEntry)entries.get(selectedRow);
			PacketSender3.getInstance().sendByteO((byte)item.slot);
			break;
		}
		super.onMouseUp(action, value);
	}

	/**
	 * The menu holds only selectButton, which leads to case 7 and opens the detail panel for
	 * selectedRow.
	 */
	public final void onSelect() {
		if(entries.size() == 0) {
			return;
		}
		selected = (FriendEntry)entries.get(selectedRow);
		if(selected != null) {
			ObjectList list;
			(list = new ObjectList()).add(selectButton);
			GameCanvas2.controlPanelAlt.showOptions(list, 2, UiStrings.infoLabel);
		}
	}

	/**
	 * On touch screens the menu opens empty; otherwise it holds the highlighted row's widget.
	 */
	public final void onConfirm() {
		ObjectList list = new ObjectList();
		String title = UiStrings.menuLabel;
		if(entries.size() > 0) {
			selected = (FriendEntry)entries.get(selectedRow);
			if(selected != null && !GameCanvas2.touchEnabled) {
				list.add((Widget)itemViews.get(selectedRow));
			}
		}
		GameCanvas2.controlPanelAlt.showOptions(list, 2, title);
	}

	public final void paint(GraphicsWrapper g) {
		if(parent != null) {
			// The parent is painted first as a backdrop; nothing else is drawn while the chat
			// screen is current.
			parent.paint(g);
		}
		if(GameCanvas2.currentScreen == GameCanvas2.loginScreen) {
			return;
		}
		GameCanvas2.resetTranslation(g);
		drawTitle(g);
		closeButton.draw(g, closeButton.anchorX, closeButton.anchorY);
		int rowX = x + 20;
		int rowY = y + drawY;
		drawCursor(g);
		if(!animating) {
			if(selectedRow >= 0) {
				drawRowBackground(g, rowX, rowY - 1, width - 40);
			}
			for(int i = 0; i < entries.size(); ++i) {
				// A row is drawn while its scrolled top lies within one padding of the visible
				// band.
				if(rowY - scrollBar.target + padding >= drawY + y && rowY - scrollBar.target - padding <= drawY + viewHeight + y) {
					drawItem(g, (FriendEntry)entries.get(i), rowX, rowY, i, width - 40);
				}
				rowY += padding;
			}
		} else {
			// While animating, a spinner is shown, advancing one frame every 6 ticks.
			Dialog.iconAnimation.draw(GameCanvas2.frameCounter / 6 % Dialog.iconAnimation.frameCount, x + width / 2, y + drawY + padding, 0, 3, g);
		}
		GameCanvas2.resetTranslation(g);
		// The indicator appears only when the content is taller than the view.
		if(scrollBar.maxPosition > 0) {
			scrollBar17.draw(g);
		}
		if(buttons != null) {
			for(int i = 0; i < buttons.size(); i++) {
				Widget button;
				(button = (Widget)buttons.get(i)).draw(g, button.anchorX, button.anchorY);
			}
		}
		if(rightButton != null) {
			rightButton.draw(g, rightButton.anchorX, rightButton.anchorY);
		}
	}

	public final void drawItem(GraphicsWrapper g, FriendEntry item, int left, int top, int index, int itemWidth) {
		if(item == null) {
			return;
		}
		g.setColor(-2573687);
		// A 48 px row with an 11 px strip across the top showing the price.
		g.fillRect(left, top, itemWidth, 48);
		g.setColor(-5271191);
		g.fillRect(left + 2, top + 2, itemWidth - 4, 11);
		PanelRenderer.drawShadowTextColored(g, String.valueOf(UiStrings.priceLabel) + " " + PvpScreen.formatNumber(item.worldInfo.lines) + " " + UiStrings.rubyLabel, left + itemWidth / 2, top + 2, 2, (byte)5);
		if(GameCanvas2.touchEnabled) {
			((Widget)itemViews.get(index)).drawCycled(g);
		}
		int offset;
		if(GameCanvas2.touchEnabled) {
			// The label is centred in the space left after the widget. With itemWidth 120,
			// labelWidth 93 and itemHeight 20, touch gives (120 - 93 - 20 - 5) / 2 = 1, and
			// non-touch gives 13. A negative result becomes 0.
			offset = (itemWidth - labelWidth - itemHeight - 5) / 2;
		} else {
			offset = (itemWidth - labelWidth) / 2;
		}
		if(offset < 0) {
			offset = 0;
		}
		// the selected row is drawn clipped only while it lies fully inside the visible area
		if(selectedRow == index && top - scrollBar.target + 16 > y + drawY && top - scrollBar.target + 16 + 29 < y + drawY + viewHeight - gap4) {
			// Clips to the label width and the row pitch and marks this row's info as hovered.
			g.setClipArea(left + offset, top, labelWidth + 1, padding);
			item.worldInfo.hovered = true;
			item.worldInfo.draw(g, left + offset, top + 2 + 14);
			drawCursor(g);
			return;
		}
		// Every row except a fully visible selected one is drawn with hovered reset.
		item.worldInfo.hovered = false;
		item.worldInfo.draw(g, left + offset, top + 2 + 14);
	}

	/**
	 * top is the list top, so the outline moves down by selectedRow * padding, and 49 px encloses
	 * the 48 px row.
	 */
	public final void drawRowBackground(GraphicsWrapper g, int left, int top, int w) {
		g.setColor(-4840926);
		g.drawRect(left - 1, top + selectedRow * padding, w + 1, 49);
	}

	/**
	 * Draws the panel frame, the caption banner, and the "ruby :" label just left of centre with
	 * the cost just right of it.
	 */
	public final void drawTitle(GraphicsWrapper g) {
		PanelRenderer.drawScrollPanel(g, x, y, width, height, 0);
		g.setColor(-805042);
		g.fillRoundRect(x + 20, y + 16, width - 40, 16);
		PanelRenderer.drawOutlinedText(g, caption, x + width / 2, y + 18, 2, 6, 5);
		PanelRenderer.drawOutlinedText(g, String.valueOf(UiStrings.rubyLabel) + " :", x + width / 2 - 2, y + 37, 1, 1, 7);
		Fonts.bodyFont.drawText(g, PvpScreen.formatNumber(cost), x + width / 2 + 2, y + 38, 0);
	}

	/**
	 * Resets each entry's worldInfo every tick, then passes the scroll target and range to the
	 * indicator.
	 */
	public final void update() {
		super.update();
		for(int i = 0; i < entries.size(); i++) {
			((FriendEntry)entries.get(i)).worldInfo.setDefaults();
		}
		scrollBar17.updateFill(scrollBar.target, scrollBar.maxPosition);
	}

	/**
	 * A touch soft button that is not placed is activated by a tap in its bottom strip (left,
	 * right or centre), each strip being headerHeight * 2 wide.
	 */
	public final void updateWidgets() {
		scrollBar.updatePrimary();
		if(GameCanvas2.touchEnabled) {
			if(leftButton != null) {
				if(leftButton.isPlaced()) {
					leftButton.updateHover();
				} else if(GameCanvas2.wasPointerTappedIn(0, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
					leftButton.activate();
				}
			}
			if(rightButton != null) {
				if(rightButton.isPlaced()) {
					rightButton.updateHover();
				} else if(GameCanvas2.wasPointerTappedIn(TouchGameCanvas.screenWidth - (GameCanvas2.headerHeight << 1), TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
					rightButton.activate();
				}
			}
			if(middleButton != null) {
				if(middleButton.isPlaced()) {
					middleButton.updateHover();
				} else if(GameCanvas2.wasPointerTappedIn(TouchGameCanvas.centerX - GameCanvas2.headerHeight, TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 5, GameCanvas2.headerHeight << 1, GameCanvas2.screenMargin + 10)) {
					middleButton.activate();
				}
			}
		}
		if(buttons != null) {
			for(int i = 0; i < buttons.size(); i++) {
				((Widget)buttons.get(i)).updateHover();
			}
		}
		for(int i = 0; i < itemViews.size(); i++) {
			// Same geometry as the constructor, shifted by the scroll offset so the hover areas
			// follow the rows.
			int rowY = y + drawY + padding * i + 28 - scrollBar.target;
			((Widget)itemViews.get(i)).updateHoverPosition(x + 150, rowY);
		}
		if(GameCanvas2.pointerTapped && entries.size() > 0 && GameCanvas2.isPointerIn(x, y + drawY, width, viewHeight)) {
			GameCanvas2.pointerTapped = false;
			int row;
			// The row comes from the scrolled offset: a tap 30 px below the list top with scroll
			// 80 gives 110 / 53 = row 2.
			if((row = (GameCanvas2.pointerY - (y + drawY) + scrollBar.target) / padding) >= 0 && row < entries.size()) {
				if(selectedRow != row) {
					selectedRow = row;
					return;
				}
				onSelect();
			}
		}
	}

	public final void layoutList() {
		// This is the content height minus the view height, plus 2: 3 rows with viewHeight 115
		// give 159 - 115 + 2 = 46.
		int totalHeight = entries.size() * padding - viewHeight + 2;
		scrollBar = new ScrollState(x + 20, y + GameCanvas2.screenMargin, width - 40, viewHeight, totalHeight, true);
		// Tries to centre the selected row: (selectedRow + 1) * padding - viewHeight / 2.
		scrollBar.setPosition((selectedRow + 1) * padding - viewHeight / 2);
	}

	public static void initStatic() {
	}

	/**
	 * Registers 110 with Loader, then runs the empty initStatic.
	 */
	public static void cinitclone() {
		Loader.addValue(110);
		initStatic();
	}

	public static void clears() {
		instance = null;
	}

	static {
		// Registers class id 115, then runs cinitclone.
		Static.regClass(115);
		cinitclone();
	}
}
