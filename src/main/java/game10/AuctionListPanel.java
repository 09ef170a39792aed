/*
 * Lists auction entries as rows, each with an item icon and wrapped name, the current bid, a
 * buy-now price and a countdown, plus bid, buy-now and receive buttons. The constructor lays out
 * four column offsets and builds three button lists that run parallel to items by row index.
 * Button presses reach onMove as action ids 7, 8 and 9, which send packets carrying the entry key.
 * updateBid applies bid and time changes, and onTick counts the times down. A static list of
 * floating-text effects is painted and advanced along with the rows.
 */
package game10;

public final class AuctionListPanel extends ListDialog {

	public static AuctionListPanel instance;

	private ObjectList bidButtons;

	private ObjectList buyNowButtons;

	private ObjectList autoBidButtons;

	/**
	 * Shared by all instances: addEffect fills it and clears sets it to null, so initEffects must
	 * run again before an instance draws or ticks.
	 */
	private static ObjectList effects;

	/**
	 * Start x of the item, bid, buy and time columns, measured from the left edge of the panel or
	 * row.
	 */
	private int[] columnOffsets;

	/**
	 * Vertical nudge for the bid and buy values; it is 10 when touch is off.
	 */
	private int rowOffset;

	private int iconSize;

	/**
	 * Start of the current one-second countdown window; onTick moves it forward in 1000 ms steps.
	 */
	private long lastTickTime;

	private String[][] itemDescLines;

	private int rowGap;

	static {
		Static.regClass(122);
		cinitclone();
	}

	public static void initEffects() {
		effects = new ObjectList();
	}

	public static void cinitclone() {
		Loader.addValue(87);
		initEffects();
	}

	public AuctionListPanel(ObjectList items) {
		super((byte) 0, items, "", 320, 200);
		bidButtons = new ObjectList();
		buyNowButtons = new ObjectList();
		autoBidButtons = new ObjectList();
		columnOffsets = new int[4];
		rowOffset = 0;
		iconSize = 29;
		rowGap = 2;
		width = FrameCanvas.screenWidth - 148 - 40;
		int shift = 0;
		// On touch screens a narrow panel is widened to 250 and moved left by half the added
		// width: screenWidth 400 gives 212, so shift is 19 and originX = centerX - 125 - 19.
		if (GameCanvas.touchEnabled && width < 250) {
			shift = (250 - width) / 2;
			width = 250;
		}
		if (!GameCanvas.touchEnabled) {
			width = FrameCanvas.screenWidth - 20;
			rowOffset = 10;
			originY += 10;
		}
		columnOffsets[0] = 0;
		// The columns take 3/9, 2/9 and 2/9 of the width, and the time column gets the rest; a
		// width of 270 gives offsets 0, 90, 150 and 210.
		columnOffsets[1] = width / 9 * 3;
		columnOffsets[2] = columnOffsets[1] + (width / 9 << 1);
		columnOffsets[3] = columnOffsets[2] + (width / 9 << 1);
		originX = FrameCanvas.centerX - width / 2 - shift;
		offsetY = 35;
		gap = 38;
		listHeight = height - offsetY - 10;
		emptyText = GameTexts.emptyMessage;
		lastTickTime = System.currentTimeMillis();
		selectButton.posX = 10;
		buttons.clear();
		if (!GameCanvas.touchEnabled) {
			buttons.add(backButton);
		}
		if (GameCanvas.touchEnabled) {
			inputField.setContent(originX + width, originY + 11 + 8,
					InfoPanel2.headerPanel, "");
		} else {
			buttons.add(inputField);
		}
		add(buttons);
		itemDescLines = new String[this.items.size()][];
		for (int row = 0; row < this.items.size(); row++) {
			SocialEntry entry = (SocialEntry) this.items.get(row);
			MenuItem2 bidButton;
			(bidButton = new MenuItem2(GameTexts.bidColumnShort, 7, row, this))
					.setContent(originX + columnOffsets[1] + 26 + 10, originY
							+ offsetY + (gap + rowGap) * row + 26,
							BoardPainter.font117,
									bidButton.text);
			if (entry.flagsB == 1) {
				bidButton.setRightAligned();
			}
			bidButtons.add(bidButton);
			MenuItem2 buyNowButton;
			(buyNowButton = new MenuItem2(GameTexts.buyLabel, 8, row, this))
					.setContent(originX + columnOffsets[2] + 26 + 10, originY
							+ offsetY + (gap + rowGap) * row + 26,
							BoardPainter.font117, buyNowButton.text);
			buyNowButtons.add(buyNowButton);
			MenuItem2 autoBidButton;
			(autoBidButton = new MenuItem2(GameTexts.receiveLabel, 9, row, this))
					.setContent(originX + columnOffsets[1] + 26 + 10, originY
							+ offsetY + (gap + rowGap) * row + 26,
							BoardPainter.font117, autoBidButton.text);
			autoBidButton.setCentered();
			autoBidButtons.add(autoBidButton);
			// Names are wrapped to the width left in the item column beside the icon.
			itemDescLines[row] = Fonts.smallFont.wrapText(entry.history.baseName,
					columnOffsets[1] - 5 - iconSize);
		}
	}

	@Override
	public final void onMove(int action, int index) {
		SocialEntry entry = (SocialEntry) items.get(index);
		// Actions 7, 8 and 9 send one two-byte command with sub-codes 1, 3 and 2 and the row's key
		// narrowed to a byte. Action 10 opens a message dialog for the selected row. Every action
		// is then passed to the parent.
		switch (action) {
		case 2:
			PacketSender.getInstance().sendCmdType((byte) -91, (byte) 4);
			break;
		case 7:
			PacketSender.getInstance().sendTwoBytesE((byte) 1,
					(byte) entry.key);
			break;
		case 8:
			PacketSender.getInstance().sendTwoBytesE((byte) 3,
					(byte) entry.key);
			break;
		case 9:
			PacketSender.getInstance().sendTwoBytesE((byte) 2,
					(byte) entry.key);
			break;
		case 10:
			SocialEntry selected = (SocialEntry) items.get(selectedRow);
			new MessageDialog(kind, selected)
					.open(this);
			break;
		}
		super.onMove(action, index);
	}

	@Override
	public final void onSelect() {
		// With rows present, selecting opens a menu that holds only the select button.
		if (items.size() == 0) {
			return;
		}
		selected = (SocialEntry) items.get(selectedRow);
		if (selected != null) {
			ObjectList list;
			(list = new ObjectList()).add(selectButton);
			GameCanvas.menuOverlay.show(list, 2,
					GameTexts.infoLabel);
			return;
		}
	}

	@Override
	public final void onConfirm() {
		// Outside touch mode the menu lists select, then receive when flagsB is 1, then bid and
		// buy-now for the selected row. In touch mode the list stays empty, because those buttons
		// are drawn inside the rows.
		ObjectList list = new ObjectList();
		String label = GameTexts.menuLabel;
		if (items.size() > 0) {
			selected = (SocialEntry) items.get(selectedRow);
			if (selected != null && !GameCanvas.touchEnabled) {
				list.add(selectButton);
				if (selected.flagsB == 1) {
					list.add((MenuItem2) autoBidButtons.get(selectedRow));
				}
				MenuItem2 bidButton = (MenuItem2) bidButtons
						.get(selectedRow);
				MenuItem2 buyNowButton = (MenuItem2) buyNowButtons
						.get(selectedRow);
				list.add(bidButton);
				list.add(buyNowButton);
			}
		}
		GameCanvas.menuOverlay.show(list, 2, label);
	}

	@Override
	public final void drawAllSlots(ScreenGraphics g) {
		if (parent != null) {
			parent.drawAllSlots(g);
		}
		GameCanvas.translateCamera(g);
		drawHeader(g);
		inputField.draw(g, inputField.centerX, inputField.centerY);
		int x = originX + 10;
		int y = originY + offsetY;
		drawScrollArea(g);
		if (items.size() != 0) {
			if (selectedRow >= 0) {
				// The highlight shares the rows' y - 1 base, and drawHighlight moves it down by
				// selectedRow pitches.
				drawHighlight(g, x, y - 1, width - 20);
			}
			for (int row = 0; row < items.size(); row++) {
				// only rows inside the visible scroll window are drawn
				if (y - scrollBar.targetPosition + gap >= offsetY + originY
						&& y - scrollBar.targetPosition - gap <= offsetY + listHeight + originY) {
					drawItemRow(g, (SocialEntry) items.get(row), x, y, row,
							width - 20);
				}
				y += gap + rowGap;
			}
		} else {
			Fonts.FontRenderer.drawText(g, emptyText,
					originX + width / 2, originY + (height - 20) / 2, 2);
		}
		GameCanvas.translateCamera(g);
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				MenuItem2 button;
				(button = (MenuItem2) buttons.get(i)).draw(g,
						button.centerX, button.centerY);
			}
		}
		if (fireImages != null) {
			fireImages.draw(g, fireImages.centerX,
					fireImages.centerY);
		}
		InfoPanel2.drawSummary(g, FrameCanvas.screenWidth - 78,
				4 + GameScene.uiOffset);
		// Effects are painted last, over the panel and buttons; hidden or paused ones are skipped.
		for (int i = 0; i < effects.size(); i++) {
			SteeringAgent effect;
			if ((effect = (SteeringAgent) effects
					.get(i)) != null && !effect.hidden && !effect.paused) {
				effect.paint(g);
			}
		}
	}

	public final void drawItemRow(ScreenGraphics g, SocialEntry entry, int x, int y,
			int row, int width) {
		if (entry == null) {
			return;
		}
		g.setColor(-2573687);
		BoardPainter.drawCorners(g, x, y, width, gap);
		entry.history.drawIcon(g, x + 4 + iconSize / 2, y + 4
				+ iconSize / 2, iconSize);
		// Descriptions are drawn only when rowOffset is 0, which happens only in touch mode.
		if (rowOffset == 0 && itemDescLines[row] != null) {
			int textY = y + 5;
			for (int line = 0; line < itemDescLines[row].length; line++) {
				Fonts.smallFont.drawText(g, itemDescLines[row][line],
						x + 2 + 33, textY, 0);
				textY += 12;
			}
		}
		int columnX = x;
		// Without touch, columns are measured from originX instead of x, which puts them 10 pixels
		// further left.
		if (!GameCanvas.touchEnabled) {
			columnX = originX;
		}
		BoardPainter.font80.draw(8,
				columnX + columnOffsets[1] + 2, y + 2
				+ rowOffset, 0, 0, g);
		BoardPainter.drawShadowTextStyled(g, new StringBuffer(
				String.valueOf(entry.history.width)).toString(),
				columnX + columnOffsets[1] + 15, y + 3
				+ rowOffset, 0, (byte) 5);
		Fonts timeFont = Fonts.defaultFont;
		if (GameCanvas.smallScreen) {
			timeFont = Fonts.FontRenderer;
		}
		// history.height is the remaining time, counted down once per second: -1 shows the
		// not-selling label, and any other value is formatted as a time.
		if (entry.history.height == -1) {
			Fonts.noticeFont.drawText(g,
					GameTexts.notSellingLabel,
					columnX + columnOffsets[3]
							+ (width - columnOffsets[3]) / 2, y + 13, 2);
		} else {
			timeFont.drawText(g, BattleView.formatTime(entry.history.height),
					columnX + columnOffsets[3]
							+ (width - columnOffsets[3]) / 2, y
							+ 13, 2);
		}
		// A buy-now price of 0 or less shows "---" instead.
		if (entry.history.offset > 0) {
			BoardPainter.font80.draw(8,
					columnX + columnOffsets[2] + 2, y + 2
					+ rowOffset, 0, 0, g);
			BoardPainter.drawShadowTextStyled(
					g,
					new StringBuffer(
							String.valueOf(entry.history.offset))
							.toString(), columnX
							+ columnOffsets[2] + 15, y + 3
							+ rowOffset, 0, (byte) 5);
		} else {
			Fonts.FontRenderer.drawText(g, "---", columnX
					+ columnOffsets[2] + 26, y + 13, 2);
		}
		if (GameCanvas.touchEnabled) {
			// When the time is 0 or less and flagsB is set, the receive box replaces the bid box,
			// and it is drawn only when flagsB is 1. The buy-now box depends on the price alone.
			if (entry.history.height <= 0 && entry.flagsB != 0) {
				if (entry.flagsB == 1) {
					((MenuItem2) autoBidButtons.get(row)).drawBox(g);
				}
			} else {
				((MenuItem2) bidButtons.get(row)).drawBox(g);
			}
			if (entry.history.offset > 0) {
				((MenuItem2) buyNowButtons.get(row)).drawBox(g);
			}
		}
		// An overlay marks rows whose countdown has reached 0 or below, except the -1 not-selling
		// case.
		if (entry.history.height <= 0 && entry.history.height != -1) {
			g.drawImage(BoardPainter.overlayImage130, x + iconSize + 8,
					y + 1, 0);
		}
	}

	public final void drawHighlight(ScreenGraphics g, int x, int y, int width) {
		g.setColor(-4840926);
		g.drawRect(x - 1, y + selectedRow * (gap + rowGap), width + 1,
				gap + 1);
	}

	public final void drawHeader(ScreenGraphics g) {
		BoardPainter.drawCardBorderTall(g, originX, originY, width, height, 0);
		g.setColor(-805042);
		g.fillRoundRect(originX + 5, originY + 12, width - 10, 16);
		// Each title is centered between its column start and the next one; the last title is
		// centered in the remaining width and shifted 5 to the left.
		BoardPainter.drawOutlinedText(g, GameCanvas.touchEnabled ? GameTexts.itemColumnShort : GameTexts.itemColumn, originX
				+ columnOffsets[0] + (columnOffsets[1] - columnOffsets[0]) / 2,
				originY + 14, 2, 6, 5);
		BoardPainter.drawOutlinedText(g, GameCanvas.touchEnabled ? GameTexts.bidColumnShort : GameTexts.bidColumn, originX
				+ columnOffsets[1] + (columnOffsets[2] - columnOffsets[1]) / 2,
				originY + 14, 2, 6, 5);
		BoardPainter.drawOutlinedText(g, GameCanvas.touchEnabled ? GameTexts.buyColumnShort : GameTexts.buyColumn, originX
				+ columnOffsets[2] + (columnOffsets[3] - columnOffsets[2]) / 2,
				originY + 14, 2, 6, 5);
		BoardPainter
				.drawOutlinedText(
						g,
						GameCanvas.touchEnabled ? GameTexts.priceColumnShort
								: GameTexts.priceColumn, originX
								+ columnOffsets[3]
								+ (width - columnOffsets[3]) / 2 - 5,
								originY + 14, 2, 6, 5);
	}

	@Override
	public final void updateSlotTimers() {
		scrollBar.update();
		// On touch, a soft button with no position of its own also fires on a pointer release
		// inside a bottom-edge strip at the left, right or center. Each strip is 2 * topOffset
		// wide and bottomBarHeight + 10 tall.
		if (GameCanvas.touchEnabled) {
			if (moveImages != null) {
				if (moveImages.hasPosition()) {
					moveImages.updateInput();
				} else if (GameCanvas.isPointerReleasedIn(
						0,
						FrameCanvas.screenHeight
								- GameCanvas.bottomBarHeight - 5,
								GameCanvas.topOffset << 1,
								GameCanvas.bottomBarHeight + 10)) {
					moveImages.activate();
				}
			}
			if (fireImages != null) {
				if (fireImages.hasPosition()) {
					fireImages.updateInput();
				} else if (GameCanvas.isPointerReleasedIn(
						FrameCanvas.screenWidth
								- (GameCanvas.topOffset << 1),
								FrameCanvas.screenHeight
								- GameCanvas.bottomBarHeight - 5,
								GameCanvas.topOffset << 1,
								GameCanvas.bottomBarHeight + 10)) {
					fireImages.activate();
				}
			}
			if (otherImages != null) {
				if (otherImages.hasPosition()) {
					otherImages.updateInput();
				} else if (GameCanvas.isPointerReleasedIn(
						FrameCanvas.centerX
						- GameCanvas.topOffset,
						FrameCanvas.screenHeight
						- GameCanvas.bottomBarHeight
						- 5,
						GameCanvas.topOffset << 1,
						GameCanvas.bottomBarHeight + 10)) {
					otherImages.activate();
				}
			}
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				((MenuItem2) buttons.get(i)).updateInput();
			}
		}
		// Rows with time left take input on the bid button, and on buy-now when it has a price;
		// other rows take input on receive only when flagsB is 1. Passing the scroll target lets
		// taps hit buttons that have scrolled.
		for (int row = 0; row < items.size(); row++) {
			SocialEntry entry;
			if ((entry = (SocialEntry) items.get(row)).history.height > 0) {
				((MenuItem2) bidButtons.get(row)).updateInputOffset(
						scrollBar.targetPosition);
				if (entry.history.offset > 0) {
					((MenuItem2) buyNowButtons.get(row)).updateInputOffset(
							scrollBar.targetPosition);
				}
			} else if (entry.flagsB == 1) {
				((MenuItem2) autoBidButtons.get(row)).updateInputOffset(
						scrollBar.targetPosition);
			}
		}
		if (GameCanvas.pointerReleased
				&& items.size() > 0
				&& GameCanvas.isPointerAt(originX, originY + offsetY, width,
						listHeight)) {
			GameCanvas.pointerReleased = false;
			int row;
			// The row comes from the tap's distance into the list: pointerY at originY + 35 + 100
			// with no scroll gives 100 / 40, which is row 2.
			if ((row = (GameCanvas.pointerY - (originY + offsetY) + scrollBar.targetPosition)
					/ (gap + rowGap)) >= 0 && row < items.size()) {
				// first tap selects the row, a second tap on it opens it
				if (selectedRow != row) {
					selectedRow = row;
					return;
				}
				onSelect();
			}
		}
	}

	@Override
	public final void createScrollBar() {
		// The scroll range is the total row pitch beyond the visible list, plus padding. The start
		// position centers the selected row: row 3 in a 140 list gives 4 * 40 - 70 = 90.
		int contentHeight = items.size() * (gap + rowGap) - listHeight
				+ padding;
		scrollBar = new Scroller2(originX + 10, originY + offsetY,
				width - 20, listHeight, contentHeight, true);
		scrollBar.setPosition((selectedRow + 1) * (gap + rowGap) - listHeight
				/ 2);
	}

	@Override
	public final void onTick() {
		super.onTick();
		// count down each remaining time once per second
		if (GameCanvas.lastFrameTime - this.lastTickTime >= 1000L) {
			// Moving forward by 1000 rather than to the current time means a late frame's missed
			// seconds are caught up one per tick. Only entries with time left are decremented, so
			// 0 and -1 stay as they are.
			this.lastTickTime += 1000L;
			for (int i = 0; i < items.size(); i++) {
				SocialEntry entry;
				if ((entry = (SocialEntry) items.get(i)).history.height > 0) {
					(entry).history.height = (entry).history.height
							- 1;
				}
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			SteeringAgent effect;
			if ((effect = (SteeringAgent) effects
					.get(i)) != null && !effect.hidden && !effect.paused) {
				effect.advance();
			}
		}
	}

	public final void updateBid(byte entryKey, short playerId, int bidAmount, int time) {
		new StringBuffer("id = ").append(entryKey)
				.append(" Set new value dau gia = ").append(bidAmount)
				.append(" time = ").append(time);
		// Updates the first entry with this key and returns; an unknown key changes nothing.
		// flagsB becomes 1 with a right-aligned bid button when playerId matches
		// GameScene.emptyText.rosterList, and otherwise 0 with a plain one. The new bid and time
		// replace history.width and history.height.
		for (int i = 0; i < items.size(); i++) {
			SocialEntry entry;
			if ((entry = (SocialEntry) items.get(i)).key == entryKey) {
				if (playerId == GameScene.emptyText.rosterList) {
					entry.flagsB = 1;
					((MenuItem2) bidButtons.get(i))
							.setRightAligned();
				} else {
					entry.flagsB = 0;
					((MenuItem2) bidButtons.get(i)).setPlain(
							(byte) 0);
				}
				entry.history.width = bidAmount;
				entry.history.height = time;
				return;
			}
		}
	}

	public static void addEffect(String text, int x, int y,
			TileAnimation sprite) {
		FloatingText effect = new FloatingText(text, x, y, 10, sprite, 8);
		int index;
		// A free slot reported by findPendingIndex is reused; a result equal to the list size
		// appends instead.
		if ((index = GameScene.findPendingIndex(effects)) == effects
				.size()) {
			effects.add(effect);
		} else {
			effects.set(effect, index);
		}
	}

	public static void clears() {
		instance = null;
		effects = null;
	}
}
