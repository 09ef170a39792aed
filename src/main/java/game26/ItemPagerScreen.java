/*
 * Shows a paged list, ten entries to a page. kind picks the title, the second text line of each
 * row, and which tab button is left out of the menu. updatePaging keeps pageIndex, pageCount and
 * itemsPerPage consistent. It runs in the constructor and again after every page change.
 * onConfirm, onOpen and render all find an entry at selectedRow + pageIndex * 10. A button release
 * does one of three things: it moves the page, sends a packet through PacketSender2, or falls
 * through to the base panel.
 */
package game26;

public final class ItemPagerScreen extends BasePanel2 {

	public static ItemPagerScreen instance;

	static {
		Static.regClass(112);
		initClass();
	}

	public static void resetStatics() {
	}

	public static void initClass() {
		Loader.addValue(122);
		resetStatics();
	}


	private ActionButton nextPageButton;
	private ActionButton prevPageButton;
	private ActionButton actionButton1;
	private ActionButton actionButton2;

	private ActionButton actionButton3;


	/**
	 * Holds the three tab buttons in slot order. onOpen offers every one except the one at
	 * selectedButtonSlot.
	 */
	private ObjectList buttons15 = new ObjectList(); 

	private byte pageIndex;
	private int pageCount;
	private int itemsPerPage;

	private int selectedButtonSlot;
	public ItemPagerScreen(byte _kind, ObjectList _entries) {
		super(_kind, _entries, "", 190 , 180);

		// Kinds other than 0 and 3 keep the empty title passed to the base constructor.
		if (_kind == 0) {
			title = Strings.wantedListLabel;
		} else if (_kind == 3) {
			title = Strings.issuedWantedLabel;
		}



		pageIndex = 0;

		// Each row is 42 pixels high, which leaves room around the 39-pixel corner frame that
		// drawEntry draws.
		rowHeight = 42;

		heading = Strings.emptyListMessage;

		// Sets itemsPerPage and pageCount before anything reads them, such as the page label in
		// drawFrame and the clamp in activateSelected.
		updatePaging();


		// Kinds 0, 3 and 4 hide the list, issued and received tabs in turn. Any other kind keeps
		// the default slot 0.
		if (kind == 0) {
			selectedButtonSlot = 0;
		} else if (kind == 3) {
			selectedButtonSlot = 1;
		} else if (kind == 4) {
			selectedButtonSlot = 2;
		}

		nextPageButton = new ActionButton(Strings.nextPageLabel, 12, this);
		prevPageButton = new ActionButton(Strings.previousPageLabel, 13, this);

		// The inherited actionButton is given id 20 so that its release reaches the per-entry
		// branch in onRelease.
		actionButton.actionId = 20;

		actionButton1 = new ActionButton(Strings.listLabel, 14, this);
		actionButton2 = new ActionButton(Strings.issuedLabel, 15, this);
		actionButton3 = new ActionButton(Strings.receivedLabel3, 16, this);
		

		buttons15.add(actionButton1);
		buttons15.add(actionButton2);
		buttons15.add(actionButton3);
		

		// On pointer devices the input field is placed at the top right of the panel and becomes
		// the touch control.
		if (PirateGame.hasPointerEvents) {
			inputField.setLayout(x + 20 + width - 34, y - 10, GameScreen.fontSmall, "");
			touchButton = inputField;
		}
		layoutBottomRow(buttons);

		// drawEntry draws regions of PlayScreen.pvpBars, so those sprites are loaded here if they
		// are not loaded yet.
		if (PlayScreen.pvpBars == null) {
			PlayScreen.loadSprites();
		}
	}


	
	public final void onRelease(int id, int id2) {
		boolean refresh = false;

		// Keeps the index from before the move. A page change is detected by comparing it with the
		// index after clamping.
		byte old = pageIndex;

		switch (id) {
		case 16:
			PacketSender2.getInstance().sendWantedAction((byte) 4, (short) -1, (byte) 0);
			break;
		case 13:
			pageIndex -= 1;
			// If clamping gives back the old index, there is no page in that direction, so a
			// message dialog opens instead of a refresh.
			pageIndex = (byte) InterfaceDrawer.clamp(pageIndex, pageCount - 1, false);

			if (old != pageIndex) {
				refresh = true;
			} else {
				PirateGame.openDialog(Strings.firstPageMessage, new ObjectList(), true);
			}
			break;
		case 12:
			pageIndex += 1;
			pageIndex = (byte) InterfaceDrawer.clamp(pageIndex, pageCount - 1, false);

			if (old != pageIndex) {
				refresh = true;
			} else {
				PirateGame.openDialog(Strings.lastPageMessage, new ObjectList(), true);
			}
			break;
		case 15:
			PacketSender2.getInstance().sendByteShort6((byte) 3, (short) -1);
			break;
		case 14:
			byte j = (byte) 0;
			short k = (short) -1;
			PacketSender2.getInstance().sendByteShort6(j, k);
			break;
		// Sends the selected entry's messageId, narrowed to a short, with code 1 for kind 0 or
		// code 5 for kind 3. Other kinds send nothing. The early return skips the base handler.
		case 20:
			if (kind == 0) {
				byte b1 = (byte) 1;
				short w1 = (short) selectedEntry.messageId;
				byte b2 = (byte) 0;
				PacketSender2.getInstance().sendWantedAction(b1, w1, b2);
			} else if (kind == 3) {
				byte b1 = (byte) 5;
				short w1 = (short) selectedEntry.messageId;
				byte b2 = (byte) 0;
				PacketSender2.getInstance().sendWantedAction(b1, w1, b2);
			}
			return;
		default:
			break;
		}

		// After a page change the cursor goes back to the top row. itemsPerPage is recomputed for
		// the new page, and the return skips the base handler.
		if (refresh) {
			selectedRow = 0;

			updatePaging();



			resetSelection();
			return;
		}

		// Reached by ids 14, 15 and 16, by page buttons that did not move, and by any other id.
		super.onRelease(id, id2);
	}

	public final void onConfirm() {
		if (entries.size() == 0) {
			return;
		}


		// The row on the page is mapped to the whole list. For example, row 3 on page index 2
		// reads entry 23.
		selectedEntry = (ChatMessage) entries.get(selectedRow + pageIndex * 10);

		if (selectedEntry != null) {
			ObjectList buttons = new ObjectList();
			buttons.add(actionButton);
			PirateGame.popupMenu.show(buttons, 2, selectedEntry.owner.name);
		}
	}

	public final void onOpen() {
		ObjectList buttons = new ObjectList();
		String title = Strings.menuLabel;


		if (entries.size() > 0) {
			selectedEntry = (ChatMessage) entries.get(selectedRow + pageIndex * 10 );

			if (selectedEntry != null) {
				buttons.add(actionButton);
				title = selectedEntry.owner.name;
			}
		}


		buttons.add(nextPageButton);
		buttons.add(prevPageButton);


		// every tab button except the one for the current list
		for (int i = 0; i < this.buttons15.size(); i++) {
			if (i != selectedButtonSlot) {
				buttons.add(this.buttons15.get(i));
			}
		}

		PirateGame.popupMenu.show(buttons, 2, title);
	}

	public final void render(GraphicsWrapper g) {
		if (previousScreen != null) {
			previousScreen.render(g);
		}

		// While the play screen is the main screen, only the previous screen is drawn underneath.
		if (PirateGame.mainScreen == PirateGame.playScreen) {
			return;
		}

		PirateGame.translateGraphics(g);

		drawFrame(g);

		// Clips to the list area below the title bar and shifts the content up by the scroll
		// offset.
		g.setClip(x, y + PirateGame.topBarHeight + padding16, width, listHeight - padding16);
		g.translate(0, -scrollBar.targetOffset);

		int startX = x + 30;
		int startY = y + PirateGame.topBarHeight + 10;

		if (showingImage) {
			// The spinner moves on one frame every six frameCounter ticks, wrapping at frameCount.
			Dialog.spinner.draw(PirateGame.frameCounter / 6 % Dialog.spinner.frameCount, x + width
					/ 2, startY + rowHeight, 0, 3, g);
		} else {
			if (entries.size() != 0) {
				if (selectedRow >= 0) {
					drawCursor(g, startX, startY - 2, width - 40);
				}

				// Walks ten row slots. The bounds test draws only rows that overlap the visible
				// list area, given the scroll offset.
				for (int i = 0; i < 10 ; i++) {
					if (startY - scrollBar.targetOffset + rowHeight >= PirateGame.topBarHeight + y
							&& startY - scrollBar.targetOffset - rowHeight <= PirateGame.topBarHeight
									+ listHeight + y) {
						drawEntry(g, (ChatMessage) entries.get(i + pageIndex * 10 ), startX, startY, i,
								width - 60);
					}
					startY += rowHeight;
				}
			} else {
				Fonts.FontRenderer.drawString(g, heading, x + width / 2, y + (height - 20) / 2, 2);
			}
		}

		PirateGame.translateGraphics(g);

		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				ActionButton b = (ActionButton) buttons.get(i);
				b.draw(g, b.x, b.y);
			}
		}

		if (touchButton != null) {
			touchButton.draw(g, touchButton.x, touchButton.y);
		}
	}

	public final void drawEntry(GraphicsWrapper g, ChatMessage entry, int itemx, int itemy, int index, int width) {
		if (entry == null) {
			return;
		}

		// The frame starts one pixel in and is 39 high, so it sits inside the 42-pixel row.
		InterfaceDrawer.drawCornerFrame(g, itemx + 1, itemy, this.width - 61, 39);

		// The text column is moved 42 pixels right to clear the avatar. It is moved back before
		// the icons and avatar are drawn.
		itemx += 42;

		Fonts.fontPlain.drawString(g, entry.owner.name, itemx,
				itemy + 1, 0);

		// Kind 0 shows the by-label with the sender. Kind 3 shows the receive-label with the entry
		// label.
		if (kind == 0) {
			Fonts.FontRenderer.drawString(g, (new StringBuffer(String.valueOf(Strings.byLabel))).append(": ").append(entry.sender).toString(),
					itemx, itemy + PirateGame.lineHeight - 2, 0);
		} else if (kind == 3) {
			Fonts.FontRenderer.drawString(g, (new StringBuffer(String.valueOf(Strings.receiveLabel))).append(": ").append(entry.label).toString(),
					itemx, itemy + PirateGame.lineHeight - 2, 0);
		}

		InterfaceDrawer.font80.draw(0, itemx - 1, itemy + (PirateGame.lineHeight << 1) - 6, 0, 0, g);
		Fonts.FontRenderer.drawString(g, InterfaceDrawer.formatDecimal((long) entry.owner.gold), itemx + 12, itemy + (PirateGame.lineHeight << 1) - 5, 0);

		itemx -= 42;

		// In kind 3, an entry whose tintA is 1 gets an extra sprite near the middle of the row.
		if ((kind == 3) && (entry.tintA == 1)) {
			g.drawImage(InterfaceDrawer.uiSprite130, itemx + (this.width - 60) / 2 - 7, itemy + 1, 0);
		}

		// Kind 0 draws a 7 by 7 marker from pvpBars[3]. It is taken from y 14 when state is 0 and
		// from y 7 otherwise.
		if (kind == 0) {
			if (entry.state == 0) {
				g.drawRegion(PlayScreen.pvpBars[3], 0, 14, 7, 7, 0, itemx + this.width - 60 - 10 - 1, itemy + (PirateGame.lineHeight << 1) - 3, 0);
			} else {
				g.drawRegion(PlayScreen.pvpBars[3], 0, 7, 7, 7, 0, itemx + this.width - 60 - 10 - 1, itemy + (PirateGame.lineHeight << 1) - 3, 0);
			}
		}

		Character2.drawAvatar(g, entry.owner.bodyStyle, entry.owner.hairStyle,
				entry.owner.skinTone, itemx + 21,
				itemy + rowHeight / 2 + 35 - 4, 0);

		g.drawRegion(PlayScreen.iconSprites, 0, 22, 10, 11, 0, itemx + 11, itemy + (PirateGame.lineHeight << 1) - 3, 0);

		Fonts.FontRenderer.drawString(g, (new StringBuffer(String.valueOf(entry.owner.level))).toString(), itemx + 24, itemy + (PirateGame.lineHeight << 1) - 5, 0);

	}

	public final void drawFrame(GraphicsWrapper graphicsWrapper100) {
		InterfaceDrawer.drawLargePanel(graphicsWrapper100, x, y - 20, width, height + 20, 1);

		Fonts.fontTitle.drawString(graphicsWrapper100, title, x + width / 2, y
				+ PirateGame.topBarHeight / 2 + 3, 2);

		// The page number is shown from 1. For example, pageIndex 0 with pageCount 3 gives the
		// prefix followed by "1/3".
		String s = (new StringBuffer(String.valueOf(Strings.pagePrefix))).append(pageIndex + 1).append("/").append(pageCount).toString();

		Fonts.fontPlain.drawString(graphicsWrapper100, s, x + width / 2, y + height
				- PirateGame.topBarHeight / 2 - 20, 2);
	}


	public final void drawCursor(GraphicsWrapper g, int itemx, int itemy, int width) {
		g.setColor(-4840926);

		// The outline is drawn at this.width - 60 wide, not the width argument, and is offset by
		// selectedRow * rowHeight.
		g.drawRect(itemx, itemy + selectedRow * rowHeight + 1, this.width - 60, rowHeight - 2);
	}

	public final void activateSelected() {
		super.activateSelected();
		
		// Keeps the cursor within the rows actually present on the current page, which can hold
		// fewer than ten.
		selectedRow = InterfaceDrawer.clamp(selectedRow, itemsPerPage - 1, false);
	}

	public final void updateHover() {
		super.updateHover();
	}

	public final void initLayout() {
		// The scroll range is the height of this page's rows beyond the visible list height, plus
		// two paddings. For example, 10 rows are 420 pixels.
		int f = itemsPerPage * rowHeight - listHeight + (padding16 << 1);

		scrollBar = new Scroller2(x, y + PirateGame.topBarHeight, width, listHeight, f, true);

		// Scrolls so that the selected row sits about in the middle of the list area.
		scrollBar.setOffset((selectedRow + 1) * rowHeight - listHeight / 2);
	}

	// entries are shown ten to a page
	private void updatePaging() {
		// Entries left from this page onward. For example, 23 entries on page index 2 leave 3, and
		// on page index 0 leave 23, which is then capped at 10.
		itemsPerPage = entries.size() - pageIndex * 10;

		itemsPerPage = InterfaceDrawer.clamp(itemsPerPage, itemsPerPage >= 10 ? 10 : itemsPerPage, false);

		// This rounds up, so 23 entries give 3 pages. An empty list still reports one page.
		pageCount = entries.size() / 10 + (entries.size() % 10 != 0 ? 1 : 0);

		if (pageCount == 0) {
			pageCount = 1;
		}
	}


	public final void layoutItems(int kind, ObjectList content) {
		x = x;
		super.layoutItems(kind, content);
		x = x;
	}

	public static void clearStatics() {
		instance = null;
	}
	
}
