/*
 * Shows a scrolling dialog of Contact entries, drawn as rows with a price header, a price line and
 * the roster's own info block. The constructor builds one action button per entry, with label and
 * action chosen by roster tier, and lays out the dialog differently with and without a pointer.
 * Each frame updateSlots advances scrolling, polls buttons and turns taps into row selection, and
 * drawPanel then paints only the rows in view. selectedRow, spacing and scrollArea.target are
 * shared by drawing, hover placement and hit testing, so all three must agree.
 */
package game19;

public final class InventoryPanel extends ListDialog {

	public static InventoryPanel instance;

	/**
	 * One MenuItem per entry, kept in the same order as entries; onConfirm and drawEntry look them
	 * up by row index.
	 */
	private ObjectList itemViews = new ObjectList();
	/**
	 * Holds the boxWidth of the first built row button whose width is nonzero; drawEntry subtracts
	 * it when centring info on pointer devices.
	 */
	private int firstSlotId = 0;
	private ProgressBar scrollMarker = new ProgressBar();
	/**
	 * Width reserved for the roster info block, centred within each row.
	 */
	private int contentWidth = 93;

	static {
		Static.regClass(121);
		initClass();
	}

	public InventoryPanel(ObjectList items) {
		super(
				(byte) 0,
				items,
				GameStrings.inventoryTitle,
				200,
				180);
		// Without a pointer the dialog is capped and recentred, e.g. width 200 becomes 160 and
		// originX becomes centerX - 80.
		if (!GameMain.hasPointer) {
			if (width > 160) {
				width = 160;
			}
			originX = MainCanvas.centerX - width / 2;
		}
		cursorY = 35;
		spacing = 64 - 11;
		// With height 180 this gives 180 - 35 - 10 = 135 px of list.
		listHeight = height - cursorY - 10;
		buttons.clear();
		// Without a pointer, confirm and close are soft buttons; with a pointer, close is placed
		// at the right end of the title band instead.
		if (!GameMain.hasPointer) {
			buttons.add(confirmButton);
		}
		if (GameMain.hasPointer) {
			closeButton.setLayout(
					originX + 20 + width - 36,
					originY + 16 + 8,
					HudScreen.fontRegular,
					"");
		} else {
			buttons.add(closeButton);
		}

		// The selectButton offered by onSelect's menu fires action 7 with param -1.
		selectButton.actionCode = 7;
		selectButton.actionParam = -1;

		// entries
		for (int i = 0; i < entries.size(); ++i) {
			Contact contact = (Contact) entries.get(i);
			MenuItem btn;
			// Tier 0 gets a view action (7), tier 1 a centred receive action (8), and any other
			// tier a right-aligned locked action (9); the param is the row index.
			if (contact.roster.tier == 0) {
				btn = new MenuItem(GameStrings.viewLabel, 7, i, this);
			} else if (contact.roster.tier == 1) {
				btn = new MenuItem(GameStrings.receiveLabel, 8, i, this);
				btn.setStyleCenter();
			} else {
				btn = new MenuItem(GameStrings.lockedLabel, 9, i, this);
				btn.setStyleRight();
			}
			// Buttons sit 150 px in and 39 px below each row top; updateSlots re-places hover at
			// 28 px below, minus scroll.
			btn.setLayout(
					originX + 150,
					originY + cursorY + spacing * i + 28 + 11,
					UiRenderer.fontSet117,
					btn.label);
			itemViews.add(btn);
			if (firstSlotId == 0) {
				firstSlotId = btn.boxWidth;
			}
		}

		layoutButtons(buttons);
		scrollMarker.setBounds(
				originX + width - 20 + padding,
				originY + cursorY-1,
				listHeight - padding);
	}

	/**
	 * Action 8 selects the row and sends that roster's item id; every action, 8 included, then
	 * reaches the parent handler.
	 */
	public final void onRelease(int action, int param) {
		switch (action) {
			case 8: // cost accumulate
				selectedRow = param;
				Contact selected = (Contact) entries.get(selectedRow);
				PacketSender2.getInstance().sendCostAccumulate(
						(short) selected.roster.itemId
													);
				break;
		} // switch end
		super.onRelease(action, param);
	}

	/**
	 * Does nothing on an empty list, otherwise opens a one-item info menu for the selected row.
	 */
	public final void onSelect() {
		if (entries.size() == 0) {
			return;
		}
		selectedEntry = (Contact) entries.get(selectedRow);
		if (selectedEntry != null) {
			ObjectList choices = new ObjectList();
			choices.add(selectButton);
			GameMain.backupMenu.showMenu(choices, 2, GameStrings.infoLabel);
		}
	}


	/**
	 * The menu is shown even when empty; on non-pointer devices it carries the selected row's own
	 * action button.
	 */
	public final void onConfirm() {
		ObjectList choices = new ObjectList();
		String title = GameStrings.menuLabel;
		if (entries.size() > 0) {
			selectedEntry = (Contact) entries.get(selectedRow);
			if (selectedEntry != null && !GameMain.hasPointer) {
				choices.add((MenuItem) itemViews.get(selectedRow));
			}
		}
		GameMain.backupMenu.showMenu(choices, 2, title);
	}

	public final void drawPanel(ScreenGraphics g) {
		if (background != null) {
			background.draw(g);
		}
		// On the login screen only the background is painted.
		if (GameMain.mainScreen == GameMain.loginScreen) {
			return;
		}

		GameMain.paintScene(g);
		drawTitle(g);
		closeButton.drawAt(g, closeButton.posX, closeButton.posY);

		int cx = originX + 20;
		int cy = originY + cursorY;
		drawCursor(g);

		// While animating, a loading frame is shown instead of rows, advancing one frame every 6
		// ticks and wrapping at frameCount.
		if (!animating) {
			if (selectedRow >= 0) {
				drawHighlight(g, cx, cy - 1, width - 40);
			}
			for (int i = 0; i < entries.size(); ++i) {
				// only rows inside the visible list area are drawn
				if (cy - scrollArea.target + spacing >= cursorY + originY &&
						cy - scrollArea.target - spacing <= cursorY + listHeight + originY) {
					drawEntry(g, (Contact) entries.get(i), cx, cy, i, width - 40);
				}
				// cy advances for every row, hidden or not, so each row's position stays tied to
				// its index.
				cy += spacing;
			}
		} else {
			PlayScreen.animation.drawFrame(
					GameMain.frameCounter / 6 % PlayScreen.animation.frameCount,
					originX + width / 2,
					cy + spacing,
					0, 3, g);
		}
		GameMain.paintScene(g);
		// The scroll marker appears only when the content is taller than the list.
		if (scrollArea.maxPosition > 0) {
			scrollMarker.draw(g);
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); ++i) {
				MenuItem btn = (MenuItem) buttons.get(i);
				btn.drawAt(g, btn.posX, btn.posY);
			}
		}
		if (rightButton != null) {
			rightButton.drawAt(g, rightButton.posX, rightButton.posY);
		}
	}

	public final void drawEntry(ScreenGraphics g, Contact contact, int cx, int cy, int index, int width) {
		if (contact == null) {
			return;
		}

		// A 59 px row box with a 22 px header band inside it.
		g.setColor(0xff_d8_ba_89); g.fillRect(cx, cy, width, 59);
		g.setColor(0xff_af_91_69); g.fillRect(cx+2, cy+2, width-4, 22);


		// The label ends 2 px left of the dialog centre and the price number starts 2 px right of
		// it.
		UiRenderer.drawTextEdged(g,
								 GameStrings.extolLabel+" :",
								 originX + this.width / 2 - 2, cy + 2, 1, 1, 7);
		Fonts.numberFont.drawText(g,
								  TextUtil.formatNumber(contact.roster.price)+"K",
								  originX + this.width / 2 + 2, cy + 2, 0);
		cy+=11;
		UiRenderer.drawStyledText(g,
								  GameStrings.priceLabel+" "
								  +TextUtil.formatNumber(contact.roster.itemId)+"K "
								  +GameStrings.extolLabel,
								  cx + width / 2, cy + 2, 2, (byte)5);

		if (GameMain.hasPointer) {
			((MenuItem) itemViews.get(index)).drawFrame(g);
		}

		int offsetX;
			if (GameMain.hasPointer) {
				// For a 120 px row with contentWidth 93: without a pointer the offset is
				// (120-93)/2 = 13; with a 40 px button it is (120-93-40-5)/2 = -9, clamped to 0.
				offsetX = (width - contentWidth - firstSlotId - 5) / 2;
			} else {
				offsetX = (width - contentWidth) / 2;
			}
			if (offsetX < 0) {
				offsetX = 0;
			}

			// The selected row is drawn hovered and clipped only when its 29 px info area lies
			// wholly inside the visible list; otherwise it is drawn unhovered.
			if (selectedRow == index &&
					cy - scrollArea.target + 16 > cursorY + originY &&
					cy - scrollArea.target + 16 + 29 < cursorY + originY + listHeight - padding) {
				g.clipRect(cx + offsetX, cy, contentWidth + 1, spacing);
				contact.roster.hovered = true;
				contact.roster.drawInfo(g, cx + offsetX, cy + 2 + 14);
				drawCursor(g);
			} else {
				contact.roster.hovered = false;
				contact.roster.drawInfo(g, cx + offsetX, cy + 2 + 14);
			}
	}

	public final void drawHighlight(ScreenGraphics g, int cx, int y, int width) {
		g.setColor(0xff_b6_22_22);
		// The 60 px frame encloses the 59 px row box; its offset comes from selectedRow times
		// spacing.
		g.drawRect(cx - 1, y + selectedRow * spacing, width+1, 60);
	}

	public final void drawTitle(ScreenGraphics g) {
		UiRenderer.drawScrollBar(g, originX, originY, width, height, 0);

		g.setColor(0xff_f3_b7_4e);
		g.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
		UiRenderer.drawTextEdged(g, title, originX + width / 2, originY + 18, 2, 6, 5);

	}

	public final void reset() {
		// Every roster is refreshed, then the marker is synced to the new scroll state.
		super.reset();
		for (int i = 0; i < entries.size(); ++i) {
			((Contact)entries.get(i)).roster.refresh();
		}
		scrollMarker.setProgress(scrollArea.target, scrollArea.maxPosition);
	}

	public final void updateSlots() {
		// Scrolling is updated first, so the hit tests below use the current target.
		scrollArea.updateY();
		if (GameMain.hasPointer) {
			if (leftButton != null) {
				if (leftButton.isPositioned()) {
					leftButton.updateInput();
				} else {
					// A soft button without a position falls back to a tap zone two lines wide at
					// the bottom left, right or centre.
					if (GameMain.isReleaseInside(0,
												 MainCanvas.screenHeight - GameMain.topBarHeight - 5,
												 GameMain.lineHeight * 2, GameMain.topBarHeight + 10)) {
						leftButton.activate();
					}
				}
			}
			if (rightButton != null) {
				if (rightButton.isPositioned()) {
					rightButton.updateInput();
				} else {
					if (GameMain.isReleaseInside(MainCanvas.screenWidth - GameMain.lineHeight * 2,
												 MainCanvas.screenHeight - GameMain.topBarHeight - 5,
												 GameMain.lineHeight * 2, GameMain.topBarHeight + 10)) {
						rightButton.activate();
					}
				}
			}
			if (middleButton != null) {
				if (middleButton.isPositioned()) {
					middleButton.updateInput();
				} else {
					if (GameMain.isReleaseInside(MainCanvas.centerX - GameMain.lineHeight,
												 MainCanvas.screenHeight - GameMain.topBarHeight - 5,
												 GameMain.lineHeight * 2, GameMain.topBarHeight + 10)) {
						middleButton.activate();
					}
				}
			}
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); ++i) {
				((MenuItem) buttons.get(i)).updateInput();
			}
		}

		int scrollY = 0;
		for (int i = 0; i < itemViews.size(); i++) {
			scrollY = originY + cursorY + spacing * i + 28 - scrollArea.target;
			((MenuItem) itemViews.get(i)).updateHover(originX + 150, scrollY);
		}

		if (GameMain.pointerReleased &&
				entries.size() > 0 &&
				GameMain.isPointerInside(originX, originY + cursorY, width, listHeight)) {
			// The release is consumed so later handlers in the frame do not act on it again.
			GameMain.pointerReleased = false;
			// E.g. a tap 60 px below the list top with target 50 and spacing 53 gives (60+50)/53 =
			// 2; a first tap selects the row, a second tap on it opens onSelect.
			int idx = (GameMain.pointerY - (originY + cursorY) + scrollArea.target) / spacing;
			if (idx < 0 || idx >= entries.size()) {
				return;
			}
			if (selectedRow != idx) {
				selectedRow = idx;
			} else {
				onSelect();
			}
		}
	}


	public final void rebuildScrollArea() {
		// E.g. 5 entries give 5*53 - 135 + 2 = 132 px of scroll.
		int maxScroll = entries.size() * spacing - listHeight + 2;
		scrollArea = new DragScroller(originX + 20, originY + GameMain.topBarHeight, width - 40, listHeight,
									  maxScroll, true);
		// Positions the view so the selected row sits near mid-list, e.g. row 2 gives 3*53 - 67 =
		// 92.
		scrollArea.setPosition((selectedRow + 1) * spacing - listHeight / 2);
	}


	/**
	 * Writes size into the price of the first entry with a matching item id; with no match nothing
	 * changes.
	 */
	public final void setItemSize(final short itemId, final int size) {
		for (int i = 0; i < entries.size(); i++) {
			Contact contact = (Contact)entries.get(i);
			if (contact.roster.itemId == itemId) {
				contact.roster.price = size;
				break;
			}
		}
	}

	public static void initStatics() {
	}

	public static void initClass() {
		IntRegistry.addValue(66);
		initStatics();
	}

	/**
	 * Drops the shared instance reference.
	 */
	public static void clearStatics() {
		instance = null;
	}
}
