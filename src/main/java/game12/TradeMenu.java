/*
 * Draws a scrollable profile page in three framed sections: the player's figure, an info block
 * built from the first four entries, and a list of the remaining entries, and turns key and
 * pointer input into typed server requests. After construction this class only reads the static
 * entries list and the rank value. setLayout must run first: it fixes the row height, measures the
 * info labels and builds the scroll bar and the three buttons, which call back into onRelease by
 * type. The player's access level and stock counts decide which button each section offers.
 */
package game12;

public final class TradeMenu extends ChatTab {

	// ==== Static Fields ====

	public static ObjectList entries;
	public static TradeMenu instance;
	private static Fonts font;

	// ==== Instance Fields ====

	private int[] itemIndices;
	private int pendingCount;
	private MenuEntry buyButton;
	private MenuEntry confirmButton;
	private MenuEntry sellButton;
	private InputDialog dialog;
	private int[] scrollOffsets;
	public short rank;
	private int visibleRows;

	static {
		Static.regClass(91);
		loadStatics();
	}

	// ==== Static Methods ====

	public static void initEntries() {
		entries = new ObjectList();
	}

	public static void loadStatics() {
		Loader.addValue(119);
		initEntries();
	}

	// ==== Constructor ====

	public TradeMenu(String name, ChatSettings settings) {
		super(name, (byte) 5);
		pendingCount = 0;
		rank = 0;
		visibleRows = 2;
		scrollOffsets = new int[]{0, 4, 8, 16, 20, 20};
		// The static instance always refers to the most recently constructed menu.
		instance = this;
	}

	// ==== Public/Protected Methods ====

	public final void onRelease(int type, int sender) {
		switch (type) {
			case 1:
				// Type 1 comes from the buy button, type 2 from confirm, type 3 from sell.
				MessageSender.getInstance().sendTypedMessage((byte) 6, "", 1, (byte) 0);
				break;
			case 2:
				dialog = new InputDialog();
				// The dialog's entry calls back here as type 4, so case 4 relies on dialog having
				// been set by this case.
				dialog.showInput(GameStrings.newGuildAnnouncementMsg, new MenuEntry(GameStrings.notificationLabel, 4, this), false, GameStrings.guildAnnouncementTitle);
				MainCanvas.showDialog(dialog);
				break;
			case 3:
				MessageSender.getInstance().sendTypedMessage((byte) 13, "", 0, (byte) 0);
				break;
			case 4:
				String routeId;
				if ((routeId = dialog.inputField.getText()).length() > 0) {
					// Non-empty text is sent as typed message 5; the dialog closes either way.
					MessageSender.getInstance().sendTypedMessage((byte) 5, routeId, 0, (byte) 0);
				}
				MainCanvas.closeDialog();
				break;
		}
	}

	public final void setLayout(int left, int top, int panelWidth, int headerHeight, int contentPadding, int listOffset) {
		x = left;
		y = top;
		width = panelWidth;
		height = headerHeight;
		padding = contentPadding;
		margin = listOffset;
		// Rows are 4 px taller than a text line.
		rowHeight = MainCanvas.lineHeight + 4;
		font = Fonts.bodyFont;
		// Holds the pixel width of each info label in the body font.
		itemIndices = new int[GameStrings.guildInfoLabels.length];
		int j = 0;
		while (j < GameStrings.guildInfoLabels.length) {
			itemIndices[j] = font.stringWidth(GameStrings.guildInfoLabels[j]);
			j++;
		}
		createScrollBar();
		selectedIndex = 0;
		buyButton = new MenuEntry(GameStrings.addPointsTitle, 1, this);
		confirmButton = new MenuEntry(GameStrings.notificationLabel, 2, this);
		sellButton = new MenuEntry(GameStrings.upgradeLabel2, 3, this);
	}

	public final void createScrollBar() {
		// Counts the label rows, three header rows and one row per stat, then adds visibleRows - 1
		// rows and a 5 px margin. With 4 labels, 5 stats, 16 px rows, 2 visible rows and a 150 px
		// panel: 192 + 16 + 5 - 150 = 63.
		int contentHeight = (GameStrings.guildInfoLabels.length + 3 + GameStrings.statNames.length) * rowHeight;
		int shownItems = 2;
		visibleRows = shownItems;
		if (visibleRows < 2) {
			visibleRows = 2;
		}
		contentHeight += (visibleRows - 1) * rowHeight;
		scrollBar = new ScrollPhysics(x, y, width, height, contentHeight + 5 - height, true);
	}

	public final void renderWidgets(CanvasPainter g) {
		g.setClip(x - padding, y - 2, width + (padding << 1), height + 2);
		g.translate(0, -scrollBar.target);
		int cursorY = y;
		int i;
		int contentX = x + 2;
		// A section's frame flashes when its index is selected; index 2 highlights no frame.
		drawFrame(g, (byte) 3, (byte) -1, 0, rowHeight * 6, cursorY, selectedIndex == 0);
		// Two copies of the same 51x20 sprite region meet at the centre, the right one drawn with
		// transform 2; each later section uses the region 20 px lower.
		g.drawRegion(headerSprite, 0, 0, 51, 20, 0, x + width / 2 - 51, cursorY + 1, 0);
		g.drawRegion(headerSprite, 0, 0, 51, 20, 2, x + width / 2, cursorY + 1, 0);
		Fonts.titleFont.drawString(g, GameStrings.playerLabel, contentX + width / 2, cursorY + 3, 2);
		cursorY += rowHeight + 2;
		drawPanel(g, contentX + width / 2 - 30, cursorY, 60, 66, (byte) 0, 4);
		// The figure's base is placed a quarter of its height below a fixed point in the portrait
		// panel.
		int characterBottomY = cursorY + 40 + GameSession.player.height / 4 + 5;
		GameSession.player.draw(g, contentX + width / 2, characterBottomY, true);
		Fonts.titleFont.drawString(g, GameSession.player.name, contentX + width / 2, cursorY + 72, 2);
		cursorY += rowHeight * 5;
		drawFrame(g, (byte) 0, (byte) -1, 0, rowHeight * 5, cursorY, selectedIndex == 1);
		g.drawRegion(headerSprite, 0, 20, 51, 20, 0, x + width / 2 - 51, cursorY + 1, 0);
		g.drawRegion(headerSprite, 0, 20, 51, 20, 2, x + width / 2, cursorY + 1, 0);
		Fonts.titleFont.drawString(g, GameStrings.infoTitle, contentX + width / 2, cursorY + 3, 2);
		cursorY += rowHeight + 2;
		if (entries.size() > 0) {
			// The first four entries have fixed roles: 0 in the label font, 1 with its value at 80
			// px, 2 as plain text, 3 with a bar showing rank out of 100.
			for (i = 0; i < 4; i++) {
				CommandRecord entry = (CommandRecord) entries.get(i);
				if (i == 0) {
					Fonts.labelFont.drawString(g, entry.text, contentX + 5, cursorY, 0);
				} else if (i == 1) {
					Fonts.bodyFont.drawString(g, entry.text, contentX + 5, cursorY, 0);
					Fonts.valueFont.drawString(g, new StringBuffer(String.valueOf(entry.value)).toString(), contentX + 80, cursorY, 0);
				} else if (i == 2) {
					Fonts.bodyFont.drawString(g, entry.text, contentX + 5, cursorY, 0);
				} else {
					Fonts.valueFont.drawString(g, entry.text, contentX + 5, cursorY, 0);
					BattleScreen.drawBar(g, (byte) 2, rank, 100, x + width / 3, cursorY, 0, (padding << 1) + 2, width / 5 * 3, 1, false, 0, false, 0);
				}
				cursorY += rowHeight;
			}
		}
		// The last section is 2 * visibleRows + 1 rows high.
		drawFrame(g, (byte) 1, (byte) -1, 0, rowHeight * ((visibleRows << 1) + 1), cursorY, selectedIndex == 3);
		g.drawRegion(headerSprite, 0, 40, 51, 20, 0, x + width / 2 - 51, cursorY + 1, 0);
		g.drawRegion(headerSprite, 0, 40, 51, 20, 2, x + width / 2, cursorY + 1, 0);
		Fonts.titleFont.drawString(g, GameStrings.guildLabel2, contentX + width / 2, cursorY + 3, 2);
		cursorY += rowHeight + 2;
		if (entries.size() >= 4) {
			// Every entry from index 4 on is listed with a "- " prefix.
			for (i = 4; i < entries.size(); i++) {
				CommandRecord entry = (CommandRecord) entries.get(i);
				Fonts.labelFont.drawString(g, new StringBuffer("- ").append(entry.text).toString(), contentX + 5, cursorY, 0);
				cursorY += rowHeight;
			}
		}
		super.renderWidgets(g);
	}

	public final void reset() {
		scrollBar.tick();
	}

	public final void tickWidgets() {
		scrollBar.updateVertical();
		if (MainCanvas.pointerClicked && MainCanvas.pointerInArea(x, y, width, height)) {
			// Hit zones are in content coordinates, shifted by the scroll target and y. The bottom
			// section needs access level 0 or 1.
			int purchaseFooterY = (GameStrings.guildInfoLabels.length + 1 + GameStrings.statNames.length + 1) * rowHeight;
			if (MainCanvas.pointerInRect(x, purchaseFooterY - scrollBar.target + y, width, (visibleRows + 1) * rowHeight) && (Player2.accessLevel == 0 || Player2.accessLevel == 1)) {
				confirmButton.activate();
				MainCanvas.pointerClicked = false;
			}
			int inventoryTop = 4 * rowHeight;
			// The second section needs access level 0 and a positive sell count.
			if (MainCanvas.pointerInRect(x, inventoryTop - scrollBar.target + y, width, 5 * rowHeight) && Player2.accessLevel == 0 && GameSession.player.stock.sellCount > 0) {
				sellButton.activate();
				MainCanvas.pointerClicked = false;
			}
			int skillsListTop = (GameStrings.guildInfoLabels.length + 2) * rowHeight;
			if (MainCanvas.pointerInRect(x, skillsListTop - scrollBar.target + y, width, GameStrings.statNames.length * rowHeight) && GameSession.player.stock.buyCount > 0 && Player2.accessLevel == 0) {
				int skillIndex;
				// The stat row under the pointer is sent as the byte: 40 px below the list top
				// with 16 px rows gives stat 2.
				if ((skillIndex = (MainCanvas.pointerY - (skillsListTop - scrollBar.target + y)) / rowHeight) >= 0 && skillIndex < GameStrings.statNames.length) {
					MessageSender.getInstance().sendTypedMessage((byte) 6, "", 1, (byte) skillIndex);
				}
				MainCanvas.pointerClicked = false;
			}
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
			// Selection runs from 0 to 3.
			if (selectedIndex < 3) {
				selectedIndex++;
			}
		}
		if (old != selectedIndex) {
			int offset = 0;
			if (selectedIndex >= 0 && selectedIndex < scrollOffsets.length) {
				// Scrolls so the section's starting row sits a quarter panel down: index 1 with 16
				// px rows and height 160 gives 64 - 40 = 24; index 0 forces the top and index 3
				// the end.
				offset = scrollOffsets[selectedIndex] * rowHeight - height / 4;
			}
			if (selectedIndex == 0) {
				offset = 0;
			}
			if (selectedIndex == 3) {
				offset = scrollBar.maxOffset;
			}
			scrollBar.setOffset(offset);
		}
		if (old != selectedIndex) {
			MenuEntry prevWidget = null;
			centreWidget = null;
			// The centre button follows the section and is left empty when the access level or
			// stock count does not allow an action.
			if (selectedIndex == 2 && GameSession.player.stock.buyCount > 0 && Player2.accessLevel == 0) {
				prevWidget = buyButton;
			} else if (selectedIndex == 1 && GameSession.player.stock.sellCount > 0 && Player2.accessLevel == 0) {
				prevWidget = sellButton;
			} else if (selectedIndex == 3 && (Player2.accessLevel == 0 || Player2.accessLevel == 1)) {
				prevWidget = confirmButton;
			}
			centreWidget = prevWidget;
		}
		super.handleKeyPrimary();
	}

	public static void clears() {
		instance = null;
		font = null;
		entries = null;
	}

}
