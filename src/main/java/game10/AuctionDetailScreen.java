/*
 * Shows one auction entry's detail: a price line, a received label and a scrollable list of
 * wrapped text rows from the entry's profile, with one close button. The constructor sizes the
 * panel from TeamScreen.instance, wraps each row's text once, and builds the Scroller2 and
 * GaugeBar over the same list area. Each frame, onTick settles the scroller and passes its
 * position to the gauge, activateSlot moves selection and scroll from keys, and drawAllSlots clips
 * the rows and shifts them by the scroller's target position.
 */
package game10;

public final class AuctionDetailScreen extends LayoutScreen {

	private Scroller2 scrollBar;

	private SocialEntry auctionItem;

	private MenuItem2 closeButton;

	private ObjectList entryButtons;

	private int selectedIndex;

	private int scrollOffset;

	private int listHeight;

	private int columnPadding;

	private GaugeBar indicator;

	static {
		Static.regClass(123);
		cinitclone();
	}

	public AuctionDetailScreen(byte kind, SocialEntry item) {
		super(kind);
		entryButtons = new ObjectList();
		scrollOffset = 0;
		indicator = new GaugeBar();
		auctionItem = item;
		// Below a TeamScreen width of 180 the panel takes the full width; otherwise it leaves 10
		// pixels on each side, so 240 gives 220.
		if (TeamScreen.instance.width > 180) {
			width = TeamScreen.instance.width - 20;
		} else {
			width = TeamScreen.instance.width;
		}
		height = TeamScreen.instance.height;
		originX = FrameCanvas.centerX - width / 2;
		originY = FrameCanvas.centerY - height / 2;
		selectedIndex = 0;
		scrollOffset = 0;
		gap = 29;
		columnPadding = 5;
		// Leaves room for the header, price lines and close button; a height of 300 with a default
		// button height of 20 gives a 200-pixel list.
		listHeight = height - 80 - MenuItem2.defaultHeight;
		closeButton = new MenuItem2(GameTexts.closeLabel, -1, this);
		entryButtons.clear();
		entryButtons.add(closeButton);
		layoutItemsAt(0, entryButtons);
		// The scroll range is the total row height beyond the visible area, plus padding at both
		// ends: 10 rows of 29 in a 200 list give 290 - 200 + 10 = 100.
		int contentHeight = item.profile.count * gap - listHeight
				+ (columnPadding << 1);
		scrollBar = new Scroller2(originX + 10, originY + 68,
				width - 20 - columnPadding, listHeight, contentHeight, true);
		indicator.setup(originX + width - 10, originY + 69, listHeight);
		// Each row's text is durability, then name, wrapped once into lines2 on the same
		// TextSprite that drawEntries draws, so wrapping is not repeated every frame.
		for (int j = 0; j < item.profile.entries.size(); j++) {
			TextSprite textLine = (TextSprite) item.profile.entries
					.get(j);
			Item baseLine = textLine;
			textLine.lines2 = Fonts.wrapFont.wrapText(
					new StringBuffer(String.valueOf(baseLine.durability))
							.append(" ").append(baseLine.baseName).toString(),
					width - 70);
		}
	}

	@Override
	public final void onMove(int action, int index) {
		switch (action) {
		case -1:
			TeamScreen.instance.open(GameCanvas.playerInfo);
			break;
		case 0:
			PacketSender.getInstance().sendByteR(
					(byte) auctionItem.key);
			break;
		}
	}

	@Override
	public final void drawAllSlots(ScreenGraphics g) {
		if (parent != null) {
			parent.drawAllSlots(g);
		}
		GameCanvas.translateCamera(g);
		int left = originX + 10;
		int top = originY + 38;
		BoardPainter.drawCardBorderTall(g, originX, originY, width, height, 0);
		g.setColor(-805042);
		g.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
		BoardPainter.drawOutlinedText(g, GameTexts.rewardLabel, originX
				+ width / 2, originY + 18, 2, 6, 5);
		Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(GameTexts.priceText))
				.append(" ")
				.append(BattleView.formatNumber(auctionItem.profile.price))
				.append(" ").toString(), left, top, 0);
		Fonts.FontRenderer.drawText(g, GameTexts.receivedLabel, left, top + 14, 0);
		BoardPainter.drawCardFrame(g, left, top + 30, width - 20 - columnPadding,
				listHeight, (byte) 0, 4);
		GameCanvas.translateCamera(g);
		// The clip keeps scrolled rows inside the framed list, and translating by the negative
		// target moves the rows up as the target grows.
		g.setClip(originX + 10, originY + 68, width - 20 - columnPadding,
				listHeight);
		g.translate(0, -scrollBar.targetPosition);
		drawEntries(g, originX + 10, originY + 68 + 5);
		GameCanvas.translateCamera(g);
		GameCanvas.translateCamera(g);
		if (scrollBar.maxPosition > 0) {
			indicator.draw(g);
		}
		if (entryButtons != null) {
			for (int i = 0; i < entryButtons.size(); i++) {
				MenuItem2 button;
				(button = (MenuItem2) entryButtons.get(i)).draw(g,
						button.centerX, button.centerY);
			}
			return;
		}
	}

	private void drawEntries(ScreenGraphics g, int x, int y) {
		if (auctionItem == null) {
			return;
		}
		// Loops over profile.count rather than entries.size(), starting 5 pixels below the list
		// top and stepping by gap.
		for (int row = 0; row < auctionItem.profile.count; row++) {
			((TextSprite) auctionItem.profile.entries
					.get(row)).drawLines(g, x + columnPadding, y);
			y += gap;
		}
	}

	@Override
	public final void onTick() {
		if (parent != null) {
			parent.onTick();
		}
		super.onTick();
		scrollBar.settle();
		indicator
				.updateFill(
						scrollBar.targetPosition,
						scrollBar.maxPosition);
	}

	@Override
	public final void activateSlot() {
		if (entryButtons != null) {
			int count = entryButtons.size();
			if (GameCanvas.isTouchAllowed() && count > 0) {
				int previousIndex = selectedIndex;
				// Skills 0 and 2 move the button selection, and hover flags are rewritten only
				// when the clamped index actually changed.
				if (GameCanvas.isSkillHeld(0)) {
					selectedIndex--;
					GameCanvas.clearSkillKeys(0);
				} else if (GameCanvas.isSkillHeld(2)) {
					selectedIndex++;
					GameCanvas.clearSkillKeys(2);
				}
				selectedIndex = BoardPainter.clampIndex(selectedIndex,
						count - 1, false);
				if (previousIndex != selectedIndex
						&& GameCanvas.isTouchAllowed()) {
					for (int row = 0; row < count; row++) {
						MenuItem2 button = (MenuItem2) entryButtons
								.get(row);
						if (row == selectedIndex) {
							button.hovered = true;
						} else {
							button.hovered = false;
						}
					}
				}
			}
		}
		int moved = 0;
		// Skills 1 and 3 step a row cursor, clamped against the profile's rows, and the scroller
		// is set so that row sits mid-list: row 4 in a 200 list gives 5 * 29 - 100 = 45.
		if (GameCanvas.isSkillHeld(1)) {
			scrollOffset--;
			GameCanvas.clearSkillKeys(1);
			moved = 1;
		} else if (GameCanvas.isSkillHeld(3)) {
			scrollOffset++;
			GameCanvas.clearSkillKeys(3);
			moved = 1;
		}
		if (moved != 0) {
			scrollOffset = BoardPainter.clampIndex(scrollOffset,
					auctionItem.profile.count - 1, false);
			scrollBar.setPosition((scrollOffset + 1) * gap - listHeight / 2);
		}
		// Key 5 fires the selected button, after checking the index against the list size.
		if (GameCanvas.keyState[5]) {
			GameCanvas.clearKey(5);
			if (entryButtons != null) {
				if (selectedIndex < entryButtons.size()) {
					((MenuItem2) entryButtons.get(selectedIndex))
							.activate();
				}
			}
		}
		updateCursor();
	}

	@Override
	public final void updateSlotTimers() {
		super.updateSlotTimers();
		scrollBar.update();
		if (entryButtons != null) {
			for (int row = 0; row < entryButtons.size(); row++) {
				((MenuItem2) entryButtons.get(row)).updateInput();
			}
			return;
		}
	}

	public static void initStatics() {}

	public static void cinitclone() {
		Loader.addValue(73);
		initStatics();
	}

	public static void clears() {}
}
