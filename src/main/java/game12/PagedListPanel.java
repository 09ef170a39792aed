/*
 * Shows a list as pages of ten rows, with next and previous page buttons and three tab buttons
 * that ask the server for another list. The absolute item index is always `selectedRow + pageIndex
 * * 10` in `onSelect`, `onConfirm` and `renderWidgets`. A page change in `onRelease` resets the
 * selection, then `updatePageInfo` recomputes `itemsOnPage` and `pageCount`, and `refresh`
 * redraws. `updatePageInfo` must run after the items are known, because `pageIndex`, `itemsOnPage`
 * and `pageCount` all derive from `items.size()`.
 */
package game12;

public final class PagedListPanel extends ListMenu {

	private Button prevButton;

	private Button nextButton;

	private Button firstTabButton;

	private Button secondTabButton;

	private Button thirdTabButton;

	private ObjectList buttons3 = new ObjectList();

	/**
	 * Zero-based page shown; page 1 covers items 10 to 19.
	 */
	private byte pageIndex;

	/**
	 * At least 1, even for an empty list, so the header reads "1/1" rather than "1/0".
	 */
	private int pageCount;

	/**
	 * Rows on the current page, from 0 to 10; it bounds `selectedRow` and sizes the scroll range.
	 */
	private int itemsOnPage;

	/**
	 * Position in `buttons3` of the tab now shown; `onConfirm` leaves that tab out of its menu.
	 */
	private int tabIndex;

	public static PagedListPanel instance;

	public PagedListPanel(byte type, ObjectList items) {
		super(type, items, "", 190, 180);
		if (type == 0) {
			titleText = GameStrings.wantedListTitle;
		} else if (type == 3) {
			titleText = GameStrings.wantedIssuedLabel;
		}
		pageIndex = 0;
		rowSpacing = 42;
		// `title` is the text drawn in place of rows when the list is empty; `titleText` is the
		// header.
		title = GameStrings.emptyListMsg;
		updatePageInfo();
		// Kind 0 maps to the first tab, 3 to the second and 4 to the third; any other kind keeps
		// 0.
		switch (kind) {
			case 0: {
				tabIndex = 0;
				break;
			}
			case 3: {
				tabIndex = 1;
				break;
			}
			case 4: {
				tabIndex = 2;
				break;
			}
		}
		prevButton = new Button(GameStrings.nextPageLabel, 12, this);
		nextButton = new Button(GameStrings.prevPageLabel, 13, this);
		// Routes the use action to case 20 of `onRelease`.
		useButton.actionId = 20;
		firstTabButton = new Button(GameStrings.listLabel, 14, this);
		secondTabButton = new Button(GameStrings.issuedLabel, 15, this);
		thirdTabButton = new Button(GameStrings.claimedLabel, 16, this);
		buttons3.add(firstTabButton);
		buttons3.add(secondTabButton);
		buttons3.add(thirdTabButton);
		// On touch screens the close button sits at the frame's top-right corner and is the active
		// button.
		if (MainCanvas.touchEnabled) {
			closeButton.configure(originX + 20 + width - 34,originY - 10, ItemSlotPanel.fontSmall, "");
			activeButton = closeButton;
		}
		setButtons(buttons);
		// `drawItem` reads `pvpNewImages[3]` for kind 0 rows, so the images must be loaded first.
		if (BattleScreen.pvpNewImages == null) {
			BattleScreen.loadPvpImages();
		}
	}

	public final void onRelease(int id, int y) {
		boolean changed = false;
		byte oldPage = pageIndex;
		switch (id) {
			case 12: {
				pageIndex++;
				// The clamp holds the index at the last page. With `pageCount` 3 and `pageIndex`
				// 2, the increment gives 3, which is clamped back to 2; that equals `oldPage`, so
				// the last-page message shows.
				pageIndex = (byte) InterfaceRenderer.clampValue(pageIndex,pageCount - 1, false);
				if (oldPage == pageIndex) {
					MainCanvas.showMessage(GameStrings.lastPageMsg, new ObjectList(), true);
				} else {
					changed = true;
				}
				break;
			}
			case 13: {
				pageIndex--;
				// The same clamp at the low end: on page 0 the index stays put and the first-page
				// message shows.
				pageIndex = (byte) InterfaceRenderer.clampValue(pageIndex,pageCount - 1, false);
				if (oldPage == pageIndex) {
					MainCanvas.showMessage(GameStrings.firstPageMsg, new ObjectList(), true);
				} else {
					changed = true;
				}
				break;
			}
			case 14: {
				// Tab requests pass -1 as the short; `changed` stays false, so these ids also
				// reach `super.onRelease` below.
				MessageSender.getInstance().sendByteShortE((byte) 0,(short) -1);
				break;
			}
			case 15: {
				MessageSender.getInstance().sendByteShortE((byte) 3,(short) -1);
				break;
			}
			case 16: {
				MessageSender.getInstance().sendWanted((byte) 4, (short) -1, (byte) 0);
				break;
			}
			case 20: {
				if (kind == 0) {
					// The use action returns at once, so `super.onRelease` never sees id 20.
					MessageSender.getInstance().sendWanted((byte) 1, (short) selectedItem.uid, (byte) 0);
					return;
				} else if (kind == 3) {
					MessageSender.getInstance().sendWanted((byte) 5, (short) selectedItem.uid, (byte) 0);
					return;
				} else {
					return;
				}
			}
		}
		if (changed) {
			// After a page change the selection returns to the top row and the page counts are
			// recomputed before redrawing.
			selectedRow = 0;
			updatePageInfo();
			refresh();
		} else {
			// Every id that did not change the page, including a blocked page step, goes to the
			// base handler.
			super.onRelease(id, y);
		}
	}

	public final void onSelect() {
		if (items.size() == 0) {
			return;
		}
		// Example: row 3 on `pageIndex` 1 selects item 13.
		selectedItem = (Item) items.get(selectedRow + (pageIndex * 10));
		if (selectedItem != null) {
			ObjectList b = new ObjectList();
			b.add(useButton);
			MainCanvas.menuPanelAlt.openMenu(b, (byte) 2, selectedItem.parent.name);
		}
	}

	public final void onConfirm() {
		ObjectList elems = new ObjectList();
		String heading = GameStrings.menuLabel;
		if (items.size() > 0) {
			selectedItem = (Item) items.get(selectedRow + (pageIndex * 10));
			if (selectedItem != null) {
				elems.add(useButton);
				heading = selectedItem.parent.name;
			}
		}
		// The menu holds the use button only when an item is selected, then both page buttons,
		// then the other two tabs.
		elems.add(prevButton);
		elems.add(nextButton);
		// offer every tab except the one currently shown
		for (int i = 0; i < buttons3.size(); i++) {
			if (i != tabIndex) {
				elems.add(buttons3.get(i));
			}
		}
		MainCanvas.menuPanelAlt.openMenu(elems, (byte) 2, heading);
	}

	public final void renderWidgets(CanvasPainter g) {
		if (parent != null) {
			parent.renderWidgets(g);
		}
		// Nothing of this panel is drawn while the world scene is current; only the parent is
		// drawn.
		if (MainCanvas.currentScene == MainCanvas.worldScene) {
			return;
		}
		MainCanvas.prepareCanvas(g);
		drawHeader(g);
		// Rows are clipped to the list area and shifted up by the scroll target.
		g.setClip(originX, originY + MainCanvas.headerHeight + rowPadding,width, listHeight - rowPadding);
		g.translate(0, -scrollBar.target);
		int x = originX + 30;
		int y = originY + MainCanvas.headerHeight + 10;
		if (showingImage) {
			// The spinner frame advances once every 6 ticks and wraps at `frameCount`.
			LoadingIndicator.spinnerSprite.draw(MainCanvas.tickCounter / 6 % LoadingIndicator.spinnerSprite.frameCount,originX + (width / 2), y + rowSpacing, 0, 3, g);
		} else if (items.size() != 0) {
			if (selectedRow >= 0) {
				drawRowHighlight(g, x, y - 2,width - 40);
			}
			// ten rows per page; rows outside the visible area are skipped
			for (int i = 0; i < 10; i++) {
				// A row more than one `rowSpacing` above or below the visible area is skipped.
				if ((y - scrollBar.target) + rowSpacing < MainCanvas.headerHeight + originY || y - scrollBar.target - rowSpacing > MainCanvas.headerHeight
						+ originY + listHeight) {
				} else {
					drawItem(g, (Item) items.get(i
						+ (pageIndex * 10)), x, y, i,width - 60);
				}
				y += rowSpacing;
			}
		} else {
			Fonts.FontRenderer.drawText(g, title, originX + (width / 2),originY + ((height - 20) / 2), 2);
		}
		MainCanvas.prepareCanvas(g);
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				Button btn = (Button) buttons.get(i);
				btn.draw(g, btn.x, btn.y);
			}
		}
		if (activeButton != null) {
			activeButton.draw(g, activeButton.x, activeButton.y);
		}
	}

	/**
	 * Draws one row: a 39-pixel box, the name, a kind-specific second line, price, markers, avatar
	 * and level.
	 */
	public final void drawItem(CanvasPainter g, Item item, int x,int y, int idx, int availW) {
		if (item == null) {
			return;
		}
		InterfaceRenderer.drawCornerBox(g, x + 1, y, width - 61, 39);
		x += 42;
		Fonts.normalFont.drawText(g, item.parent.name, x, y + 1, 0);
		if (kind == 0) {
			Fonts.FontRenderer.drawText(g,new StringBuffer(String.valueOf(GameStrings.byLabel)).append(": ").append(item.sender).toString(),
					x, y + MainCanvas.lineHeight - 2, 0);
		} else if (kind == 3) {
			Fonts.FontRenderer.drawText(g,new StringBuffer(String.valueOf(GameStrings.receiveLabel)).append(": ").append(item.label).toString(),
					x, y + MainCanvas.lineHeight - 2, 0);
		}
		InterfaceRenderer.spareTexture80.draw(0, x - 1, y
				+ (MainCanvas.lineHeight << 1) - 6, 0, 0, g);
		Fonts.FontRenderer.drawText(g, InterfaceRenderer.formatDecimal(item.parent.price), x + 12,
				y + (MainCanvas.lineHeight << 1) - 5, 0);
		// `x` was moved 42 right for the text, so `leftOff` recovers the row's left edge for
		// icons.
		int leftOff = x - 42;
		if (kind == 3 && item.alpha == 1) {
			g.drawImage(InterfaceRenderer.spareSprite130, leftOff
					+ ((width - 60) / 2) - 7, y + 1, 0);
		}
		if (kind == 0) {
			if (item.lastType == 0) {
				// The kind 0 marker takes a 7x7 cell from `pvpNewImages[3]`: the cell at y 14 when
				// `lastType` is 0, otherwise the cell at y 7.
				g.drawRegion(BattleScreen.pvpNewImages[3], 0, 14, 7, 7, 0,leftOff + (width - 60) - 10 - 1, y
						+ (MainCanvas.lineHeight << 1) - 3, 0);
			} else {
				g.drawRegion(BattleScreen.pvpNewImages[3], 0, 7, 7, 7, 0,leftOff + (width - 60) - 10 - 1, y + (MainCanvas.lineHeight << 1) - 3, 0);
			}
		}
		AvatarRenderer.drawAvatar(g, item.parent.hairStyle,item.parent.shirtColor, item.parent.pantsColor, leftOff + 21, y + (rowSpacing / 2) + 35 - 4, 0);
		g.drawRegion(BattleScreen.normalIcon, 0, 22, 10, 11, 0, leftOff + 11,
				y + (MainCanvas.lineHeight << 1) - 3, 0);
		Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(item.parent.level)).toString(), leftOff + 24, y + (MainCanvas.lineHeight << 1) - 5,0);
	}

	public final void drawHeader(CanvasPainter g) {
		InterfaceRenderer.drawFrame(g, originX, originY - 20, width, height + 20,1);
		Fonts.titleFont.drawText(g, titleText, originX + (width / 2), originY
				+ (MainCanvas.headerHeight / 2) + 3, 2);
		// Shows one-based page numbers; `pageIndex` 0 of 3 pages reads "1/3".
		Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.pagePrefix)).append(pageIndex + 1).append("/").append(pageCount).toString(),
				originX + (width / 2), originY + height
						- (MainCanvas.headerHeight / 2) - 20, 2);
	}

	public final void drawRowHighlight(CanvasPainter g, int x, int y, int w) {
		g.setColor(0xFFB62222);
		// The box sits `selectedRow * rowSpacing` below the first row; row 2 with spacing 42 is 85
		// pixels down.
		g.drawRect(x, y + selectedRow * rowSpacing + 1,width - 60, rowSpacing - 2);
	}

	public final void handleKeyPrimary() {
		super.handleKeyPrimary();
		// After the base key handling moves the selection, it is held to the last row of this
		// page; 4 rows allow at most index 3.
		selectedRow = InterfaceRenderer.clampValue(selectedRow,itemsOnPage - 1, false);
	}

	public final void tickWidgets() {
		super.tickWidgets();
	}

	public final void updateScrollBar() {
		// Example: 10 rows at 42 give 420, minus `listHeight`, plus padding at top and bottom.
		int maxScroll = (itemsOnPage * rowSpacing)
				- listHeight + (rowPadding * 2);
		scrollBar = new ScrollPhysics(originX,originY + MainCanvas.headerHeight, width,listHeight, maxScroll, true);
		// Scrolls so the selected row sits near the middle of the list area.
		scrollBar.setOffset(((selectedRow + 1) * rowSpacing)- listHeight / 2);
	}

	private void updatePageInfo() {
		// Example: 23 items on `pageIndex` 2 leave 3 rows; any count of 10 or more is capped at
		// 10.
		itemsOnPage = items.size() - (pageIndex * 10);
		itemsOnPage = InterfaceRenderer.clampValue(itemsOnPage, itemsOnPage >= 10 ? 10
						: itemsOnPage, false);
		// Rounds up: 23 items give 2 full pages plus 1; 0 items give 0, which is then raised to 1.
		pageCount = items.size() / 10 + (items.size() % 10 != 0 ? 1 : 0);
		if (pageCount == 0) {
			pageCount = 1;
		}
	}

	public final void layoutItems(int startX, ObjectList elems) {
		originX = originX;
		super.layoutItems(startX, elems);
		originX = originX;
	}

	public static void clears() {
		instance = null;
	}

	public static void initStaticFields() {
	}

	public static void initStatics() {
		Loader.addValue(122);
		initStaticFields();
	}

	static {
		// Registers the class and sets its statics when the class loads.
		Static.regClass(112);
		initStatics();
	}
}
