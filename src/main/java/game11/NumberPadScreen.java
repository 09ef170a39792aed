/*
 * Builds a panel with ten item slots in two columns beside a drawing of the local player. It also
 * draws a five-row stat box at the top and a column-split list of Hero2.messages values at the
 * bottom. The constructor computes all geometry once and writes each slot's top-left corner into
 * the static itemPositions, which draw, updateHover, triggerOption and onClosed then index by slot
 * number. status is the selected slot (-1 for none) and selectedEntry is the Item stored in
 * GameScene.localPlayer.chatLog under that slot number as a string; keys, pointer and onOpen keep
 * the two in step. onClick offers matching inventory items for option 0, lists set names for
 * option 1, and loads or clears SlotSet entries in Hero2.buyQueue for options 2 and 3.
 */
package game11;

public final class NumberPadScreen extends InfoPanel {
	/** Columns width.  */
	private int columnWidth;
	/** Rows height.  */
	private int rowHeight12;
	/**
	 * Number of label columns the bottom stat list is split into; innerWidth is divided by it to
	 * space them.
	 */
	private int pageCount;
	private int itemsPerColumn;
	/**
	 * Index distance between rows: two slots share a row, so moving up or down changes status by
	 * 2.
	 */
	private int keyStep;
	private int labelX;
	private int labelY;
	/**
	 * Vertical gap between stat list rows, shrunk by 4 on small screens.
	 */
	private int labelSpacing;
	private int firstRowY;
	private int firstColX;
	private Button okButton;
	private Button cancelButton;
	/** Number of equipment slots.  */
	public static int itemCount;
	/** Positions of equipment items.  */
	public static int[][] itemPositions;
	/**
	 * Item in the selected slot, or null when the slot is empty or nothing is selected.
	 */
	private Item selectedEntry;
	private Button exitButton;
	private int lineHeight = 0;
	/**
	 * Lifts slots and the stat box: 3 when titleX was raised to 23, 2 on small screens (overriding
	 * the 3), otherwise 0.
	 */
	private int yOffset = 0;

	static {
		Static.regClass(87);
		cinitclone();
	}

	public static void initItemCount() {
		itemCount = 10;
	}

	/**
	 * After clears, itemCount and itemPositions stay empty until a new instance is built, since
	 * only the constructor refills itemPositions.
	 */
	public static void cinitclone() {
		StaticInit.mark(93);
		initItemCount();
	}

	public NumberPadScreen(String p) {
		selectedEntry = null;
		name = p;
		// Pointer devices start with no selection; key devices start on slot 0.
		status = MainCanvas.hasPointerEvents ? -1 : 0;
		// titleX is the side length of one square slot, in pixels.
		titleX = InfoPanel.rowHeight;
		if (MainCanvas.hasPointerEvents) {
			titleX = wideLayout ? 32 : 28;
		}
		// The top two thirds hold the slots, stat box and figure; the bottom third holds the stat
		// list.
		rowHeight12 = (innerHeight) / 3;
		columnWidth = innerWidth / 5;
		lineHeight = MainCanvas.lineHeight;
		// Reused as the label inset from the panel edge before it becomes the slot count.
		int i = slideSpeed;
		// Caps the slot size so the slot rows fit the height; for innerHeight 180 the cap is 31.
		if (titleX > ((innerHeight) / 6) + 1) {
			titleX = ((innerHeight) / 6) + 1;
		}
		// Pointer slots never go below 23 so they stay big enough to tap; with innerHeight 120 the
		// cap of 21 is lifted to 23.
		if (MainCanvas.hasPointerEvents && titleX < 23) {
			MainCanvas.isSoundMuted();
			titleX = 23;
			yOffset = 3;
		}
		// Forces an odd size, so 28 becomes 27; titleX / 2 then leaves a one-pixel centre column.
		if (titleX % 2 == 0) {
			titleX--;
		}
		labelSpacing = MainCanvas.lineHeight;
		if (MainCanvas.smallScreen) {
			i = 2;
			labelSpacing = MainCanvas.lineHeight - 3 - 1;
			yOffset = 2;
		}
		labelX = panelX + i;
		labelY = buttonY + (rowHeight12 << 1) + i;
		itemCount = 10;
		// rowHeight12 must be at least labelSpacing, or this is 0 and the next division throws.
		itemsPerColumn = rowHeight12 / labelSpacing;
		// Rounds up: 7 messages at 3 per column give 6 / 3 + 1 = 3 columns; with no messages and 1
		// per column, -1 / 1 + 1 = 0, which the check below lifts to 1.
		pageCount = (Hero2.messages.length - 1) / itemsPerColumn + 1;
		if (pageCount <= 0) {
			pageCount = 1;
		}
		keyStep = 2;
		// Only the first eight slots (four rows) are used to centre the grid vertically.
		i = itemCount;
		if (i > 8) {
			i = 8;
		}
		// The four rows span 3 * titleX between their tops, and that span is centred in the top
		// two thirds, then lifted 2 pixels.
		firstRowY = buttonY + ((rowHeight12 << 1) - (((i + 1) / 2) - 1) * titleX) / 2 - 2;
		// Centres a slot in the first fifth of the width; the right column sits 4 * columnWidth +
		// 3 further right.
		firstColX = panelX + columnWidth / 2 - titleX / 2;
		kind = 1;
		itemPositions = new int[itemCount][2];
		// Even slots go in the left column and odd ones in the right, with row s / 2.
		for (int s = 0; s < itemPositions.length; s++) {
			// Slots 8 and 9 would form a fifth row; they are raised and pulled inward by titleX *
			// 5 / 4 (38 for titleX 31), so slot 8 moves right and slot 9 moves left.
			if (s == 8) {
				itemPositions[s][0] = firstColX + s % 2 * ((columnWidth << 2) + 3) + titleX * 5 / 4;
				itemPositions[s][1] = firstRowY - (titleX / 2) + s / 2 * titleX - titleX * 5 / 4 - yOffset;
			}
			else if (s == 9) {
				itemPositions[s][0] = firstColX + s % 2 * ((columnWidth << 2) + 3) - titleX * 5 / 4;
				itemPositions[s][1] = firstRowY - (titleX / 2) + s / 2 * titleX - titleX * 5 / 4 - yOffset;
			}
			else {
				itemPositions[s][0] = firstColX + s % 2 * ((columnWidth << 2) + 3);
				itemPositions[s][1] = firstRowY - (titleX / 2) + s / 2 * titleX - yOffset;
			}
		}
		// The ids 0, 1 and 3 given here match the onClick cases; exitButton is not positioned
		// because it is only added to the set menu.
		okButton = new Button(GameText.changeLabel, 0, this);
		okButton = InterfaceDrawer.positionOption(okButton, 0);
		cancelButton = new Button(GameText.quickCheckLabel, 1, this);
		cancelButton = InterfaceDrawer.positionOption(cancelButton, 1);
		exitButton = new Button(GameText.clearRecallLabel, 3, this);
	}

	public void open() {
		closed = false;
		if (MainCanvas.canShowTouchUi()) {
			status = 0;
			// Only touch UI starts with a selection, so selectedEntry is read from slot 0 to
			// match.
			selectedEntry = (Item) GameScene.localPlayer.chatLog.get("" + status);
		}
		else {
			status = -1;
			selectedEntry = null;
		}
		otherImages = okButton;
		// Recomputed because Hero2.messages may have changed length since construction.
		pageCount = (Hero2.messages.length - 1) / itemsPerColumn + 1;
		if (pageCount <= 0) {
			pageCount = 1;
		}
		moveImages = cancelButton;
	}

	public void onClick(int o, int u) {
		switch (o) {
			case 0: {
				// Nothing is selected, so there is nothing to swap; an emptied slot 9 has no digitKeys
				// entry.
				if (status < 0 || selectedEntry == null && status >= digitKeys.length) {
					break;
				}
				ObjectList t = new ObjectList();
				byte type;
				if (selectedEntry != null) {
					// An item in the slot sets the group to match; an empty slot uses digitKeys,
					// which maps slot index to group id.
					type = selectedEntry.groupId;
				}
				else {
					type = digitKeys[status];
				}
				for (int i1 = 0; i1 < Hero2.inventory.size(); i1++) {
					Item T;
					// Keeps type 3 items of the same group whose socketCount is 0 or equals the
					// player's race.
					if ((((T = (Item) Hero2.inventory.get(i1)).type == 3) && T.groupId == type) && (T.socketCount == 0 || T.socketCount == GameScene.localPlayer.race)) //race = hero type
					{
						t.add(T);
					}
				}
				if (t.size() == 0) {
					MainCanvas.showInfo(GameText.noSimilarEquipmentMessage);
					break;
				}
				{
					PickerDialog O;
					PickerDialog a = O = new PickerDialog();
					int xPos = itemPositions[status][0];
					int yPos = itemPositions[status][1] + InfoPanel.screenX / 2;
					int size = titleX;
					// Left-column slots (even) get side 2 and open the picker to their right;
					// right-column slots get side 0 and open it to their left.
					int side = status % 2 == 0 ? 2 : 0;
					int slotSize = size;
					int yCenter = yPos;
					int xMouse = xPos;
					ObjectList menuItems = t;
					PickerDialog p = O;
					p.anchorSide = side;
					p.items3 = menuItems;
					if (p.items3 != null && p.items3.size() != 0) {
						p.closeButton = new Button(GameText.closeLabel, -1, p);
						p.closeButton = InterfaceDrawer.positionOption(p.closeButton, 2);
						p.secondaryButton = new Button(GameText.equipmentLabel, 3, p);
						p.secondaryButton = InterfaceDrawer.positionOption(p.secondaryButton, 0);
						p.width = slotSize;
						// One row per candidate, showing at most five; 7 items at size 31 give
						// 217, capped to 155.
						p.height = p.items3.size() * slotSize;
						if (p.height > slotSize * 5) {
							p.height = slotSize * 5;
						}
						p.left = xMouse + (slotSize) + 2;
						if (side == 0) {
							p.left = xMouse - slotSize - 4;
						}
						// Centres the picker on the slot, then clamps it between 2 pixels from the
						// top and the bottom bar.
						p.top = yCenter - p.height / 2;
						if (p.top < 2) {
							p.top = 2;
						}
						if (p.top + p.height + 2 > GameView.screenHeight - MainCanvas.bottomBarHeight) {
							p.top = GameView.screenHeight - p.height - 2 - MainCanvas.bottomBarHeight;
						}
						// The last argument is the hidden scroll range; 7 items of 31 in a 155 box
						// leave 62.
						p.scrollBar = new ScrollBar(p.left, p.top, p.width, p.height, p.items3.size() * slotSize - p.height, true);
						p.rowHeight = slotSize;
						if (MainCanvas.canShowTouchUi()) {
							p.openState = 0;
							p.placePopup();
							p.leftOption = p.closeButton;
							p.centerOption = p.secondaryButton;
							p.sideOptionA = p.leftOption;
							p.topOption = p.secondaryButton;
						}
						else {
							p.openState = -1;
						}
					}
					MainCanvas.showPopup(a);
				}
			}
			break;
			case 1: {
				ObjectList menuList = new ObjectList();
				for (int i = 0; i < GameText.equipmentSetNames.length; i++) {
					// Each set button carries id 2 and its index, which onClick case 2 receives as
					// u.
					menuList.add(new Button(GameText.equipmentSetNames[i], 2, i, this));
				}
				menuList.add(exitButton);
				MainCanvas.menuPanel.open(menuList, 2, GameText.quickCheckLabel);
			}
			break;
			case 2: {
				SlotSet ss = null;
				for (int i5 = 0; i5 < Hero2.buyQueue.size(); i5++) {
					// Reloads an existing SlotSet with the same setIndex instead of adding a
					// duplicate to buyQueue.
					if ((ss = (SlotSet) Hero2.buyQueue.get(i5)).setIndex == u) {
						ss.load((byte) u);
						SlotSet.refreshAll(false);
						Account.refresh();
						return;
					}
				}
				ss = new SlotSet();
				ss.load((byte) u);
				Hero2.buyQueue.add(ss);
				SlotSet.refreshAll(false);
				Account.refresh();
				return;
			}
			case 3: {
				Hero2.buyQueue.clear();
				Account.refresh();
				SlotSet.refreshAll(true);
				break;
			}
			default: {
				break;
			}
		}
	}

	public void draw(Painter painter) {
		int ck = 0;
		if (MainCanvas.smallScreen) {
			ck = 3;
		}
		// The stat box is three columns wide and centred, shifted 3 pixels left on small screens.
		InterfaceDrawer.drawTab(painter,
				panelX + innerWidth / 2 - columnWidth * 3 / 2 - ck,
				buttonY + slideSpeed - yOffset,
				columnWidth * 3,
				(rowHeight12 << 1) - (slideSpeed << 1) + yOffset,
				(byte) 0,
				3);
		{
			int a = panelX + innerWidth / 2 - columnWidth * 3 / 2 - ck + 3 + 14;
			int b = buttonY + slideSpeed + 4 - yOffset;
			InterfaceDrawer.cachedFontM.drawGlyph(2, a - 8, b + 5, 0, 3, painter);
			// tickCount runs 0 to 119, so an active image set replaces the text only in the second
			// half of each 120-frame cycle.
			if (imageSet1.count > 0 && tickCount >= 60) {
				imageSet1.drawValue(painter, Fonts.digitFont, a, b);
			}
			else {
				Fonts.textFont.drawText(painter, "" + Hero2.hpCurrent + "/" + Hero2.hpMax, a, b, 0);
			}
			InterfaceDrawer.cachedFontM.drawGlyph(4, a - 8, b + lineHeight + 5, 0, 3, painter);
			if (imageSet2.count > 0 && tickCount >= 60) {
				imageSet2.drawValue(painter, Fonts.digitFont, a, b + lineHeight);
			}
			else {
				Fonts.textFont.drawText(painter, "" + Hero2.mpCurrent + "/" + Hero2.mpMax, a, b + lineHeight, 0);
			}
			InterfaceDrawer.cachedFontM.drawGlyph(3, a - 8, b + (lineHeight << 1) + 5, 0, 3, painter);
			if (imageSet3.count > 0 && tickCount >= 60) {
				imageSet3.drawValue(painter, Fonts.digitFont, a, b + (lineHeight << 1));
			}
			else {
				Fonts.textFont.drawText(painter, "" + Hero2.spCurrent + "/" + Hero2.spMax, a, b + (lineHeight << 1), 0);
			}
			InterfaceDrawer.cachedFontM.drawGlyph(6, a - 8, b + lineHeight * 3 + 5, 0, 3, painter);
			// The fourth row has no text form and shows 00:00 when imageSet4 is empty.
			if (imageSet4.count <= 0) {
				Fonts.textFont.drawText(painter, "00:00", a, b + lineHeight * 3, 0);
			}
			else {
				imageSet4.drawValue(painter, Fonts.digitFont, a, b + lineHeight * 3);
			}
			InterfaceDrawer.cachedFontM.drawGlyph(5, a - 8, b + 5 + (lineHeight << 2), 0, 3, painter);
			Fonts.textFont.drawText(painter, "" + GameScene.localPlayer.attackStat, a, b + (lineHeight << 2), 0);
		}
		for (int s = 0; s < itemCount; s++) {
			// Only slots 0 to 7 get a frame; slots 8 and 9 show just their item or placeholder
			// glyph.
			if (s < 8) {
				InterfaceDrawer.drawTab(painter, itemPositions[s][0] - 1, itemPositions[s][1] - 1, titleX - 2, titleX - 2, (byte) 0, 3);
			}
			Item T;
			if ((T = (Item) GameScene.localPlayer.chatLog.get(String.valueOf(s))) != null) {
				T.drawImage(painter, itemPositions[s][0] + (titleX / 2) - 1, itemPositions[s][1] + (titleX / 2) - 1, titleX - 3);
				T.drawSelected(painter, itemPositions[s][0] + (titleX / 2) - 1, itemPositions[s][1] + (titleX / 2) - 1, titleX);
			}
			else {
				// Empty slots show a placeholder glyph chosen by slot number, only if cachedFontT
				// is loaded.
				if (InterfaceDrawer.cachedFontT != null) {
					InterfaceDrawer.cachedFontT.drawGlyph(s, itemPositions[s][0] + (titleX / 2) - 1, itemPositions[s][1] + (titleX / 2) - 1, 0, 3, painter);
				}
			}
			// A doubled white outline marks the selected slot while this tab has focus.
			if (status == s && BaseScreen2.isTabActive()) {
				painter.setColor(-1);
				painter.drawRect(itemPositions[s][0], itemPositions[s][1], titleX - 4, titleX - 4);
				painter.drawRect(itemPositions[s][0] + 1, itemPositions[s][1] + 1, titleX - 6, titleX - 6);
			}
		}
		// The figure stands at three fifths of the width, level with the boundary of the top
		// third.
		painter.drawImage(Actor.shadowImage,
				panelX + innerWidth / 5 * 3 + 1 - ck,
				buttonY + rowHeight12 + GameScene.localPlayer.height / 4,
				3);
		GameScene.localPlayer.drawBodyLayers(painter,
				panelX + innerWidth / 5 * 3 - ck,
				buttonY + rowHeight12 + GameScene.localPlayer.height / 4,
				true);
		InterfaceDrawer.drawTab(painter,
				panelX,
				buttonY + (rowHeight12 << 1),
				innerWidth,
				rowHeight12 - slideSpeed,
				(byte) 0,
				4);
		{
			// Compact mode shows one text per entry at a time because label and value would not
			// fit side by side.
			if (MainCanvas.smallScreen || (itemsPerColumn == 2)) {
				if (!MainCanvas.smallScreen) {
					MainCanvas.isSoundMuted();
				}
				// Alternate between stat names and their values
				for (int h = 0; h < Hero2.messages.length; h++) {
					// Of each 60 frames, the first 20 show the label and the other 40 the value.
					if ((MainCanvas.frameCounter % 60) < 20) {
						// Entry h goes to column h / itemsPerColumn and row h % itemsPerColumn;
						// with 3 per column, h = 4 lands in column 1, row 1.
						Fonts.textFont.drawText(painter, GameText.combatStatKeys[h], labelX + h / itemsPerColumn * innerWidth / pageCount, labelY + h % itemsPerColumn * labelSpacing, 0);
					}
					else {
						Fonts.textFont.drawText(painter, "" + (Hero2.messages[h]), labelX + h / itemsPerColumn * innerWidth / pageCount, labelY + h % itemsPerColumn * labelSpacing, 0);
					}
				}
			}
			else {
				for (int h = 0; h < Hero2.messages.length; h++) {
					Fonts.FontRenderer.drawText(painter, GameText.combatStatKeys[h], labelX + h / itemsPerColumn * innerWidth / pageCount, labelY + h % itemsPerColumn * labelSpacing, 0);
					Fonts.textFont.drawText(painter, "" + (Hero2.messages[h]), labelX + h / itemsPerColumn * innerWidth / pageCount + 25, labelY + h % itemsPerColumn * labelSpacing, 0);
				}
			}
		}
		MainCanvas.drawOverlays(painter);
		// The detail popup and base drawing are skipped while a menu or dialog is open or no slot
		// is selected.
		if (BaseScreen2.isTabActive() && !MainCanvas.menuPanel.active && MainCanvas.dialog == null && status >= 0) {
			if (closed && selectedEntry != null) {
				drawUnit(painter, selectedEntry, null, popupX, popupY, false, GameScene.localPlayer, 0);
			}
			super.draw(painter);
		}
	}

	public void onUpdate() {
		if (selectedEntry != null) {
			updateTimer();
		}
		// Drives the 60-frame switch between image sets and text in draw.
		tickCount = MainCanvas.frameCounter % 120;
		imageSet1.update();
		imageSet2.update();
		imageSet3.update();
		imageSet4.update();
	}

	/**
	 * Group ids offered for empty slots 0 to 8; each value equals its index.
	 */
	private byte[] digitKeys = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8};

	public void triggerOption() {
		int previous = status;
		boolean validInput = false;
		if (MainCanvas.isKeyGroupHeld(0)) {
			// The first key group moves left: slot 8 goes to 6, other left-column slots hand focus
			// to tab 0, and right-column slots step left.
			if (status == 8) {
				status = 6;
			}
			else if (status % keyStep == 0) {
				BaseScreen2.setActiveTab((byte) 0);
			}
			else {
				status--;
			}
			MainCanvas.clearKeyGroup(0);
			validInput = true;
		}
		else if (MainCanvas.isKeyGroupHeld(2)) {
			// Slot 9 returns to 7; any other slot steps forward by one.
			if (status == 9) {
				status = 7;
			}
			else {
				status++;
			}
			MainCanvas.clearKeyGroup(2);
			validInput = true;
		}
		else if (MainCanvas.isKeyGroupHeld(1)) {
			if (status >= keyStep) {
				status -= keyStep;
			}
			MainCanvas.clearKeyGroup(1);
			validInput = true;
		}
		else if (MainCanvas.isKeyGroupHeld(3)) {
			// The down move stops at the last row, so 6 goes to 8 and 7 goes to 9.
			if (status < itemCount - keyStep) {
				status += keyStep;
			}
			MainCanvas.clearKeyGroup(3);
			validInput = true;
		}
		if (validInput) {
			closed = false;
			status = InterfaceDrawer.wrapClamp(status, itemCount - 1, false);
			// Landing on an empty slot 8 or 9 jumps to its partner if filled; for example 6 down
			// to an empty 8 with 9 filled gives 9. If both are empty, the old slot is restored and
			// the return skips super.triggerOption.
			if (status == 8) {
				if ((Item) GameScene.localPlayer.chatLog.get("" + status) == null) {
					if ((Item) GameScene.localPlayer.chatLog.get("9") == null) {
						status = previous;
						return;
					}
					else {
						status = 9;
					}
				}
			}
			else if (status == 9) {
				if ((Item) GameScene.localPlayer.chatLog.get("" + status) == null) {
					if ((Item) GameScene.localPlayer.chatLog.get("8") == null) {
						status = previous;
						return;
					}
					else {
						status = 8;
					}
				}
			}
			selectedEntry = (Item) GameScene.localPlayer.chatLog.get("" + status);
		}
		super.triggerOption();
	}

	public void updateHover() {
		if (MainCanvas.isPointerAt(panelX, buttonY, innerWidth, innerHeight)) {
			for (int s = 0; s < itemCount; s++) {
				// Hit boxes start 2 pixels above and left of the slot corner and are titleX
				// square.
				if (MainCanvas.isPointerAt(itemPositions[s][0] - 2, itemPositions[s][1] - 2, titleX, titleX)) {
					// A tap on an empty slot 8 or 9 is consumed without changing the selection.
					if ((s == 8 || s == 9) && ((Item) GameScene.localPlayer.chatLog.get(String.valueOf(s)) == null)) {
						MainCanvas.pointerClicked = false;
						break;
					}
					if (s != status) {
						status = s;
						selectedEntry = (Item) GameScene.localPlayer.chatLog.get("" + status);
						otherImages = okButton;
						activeButton = otherImages;
						closed = false;
					}
					else {
						// A second tap on the already selected slot acts as pressing okButton.
						okButton.activate();
					}
					MainCanvas.pointerClicked = false;
					break;
				}
			}
		}
		super.updateHover();
	}

	public void onClosed() {
		// Screens 400 or more wide put the popup right of the panel at the slot's height; narrower
		// ones place it beside the slot, using selectedEntry.cellWidth, so selectedEntry must be
		// non-null there.
		if (GameView.screenWidth >= 400) {
			placePopup(selectedEntry, panelX + InfoPanel.panelWidth, (itemPositions[status][1] + 1));
			return;
		}
		// Left-column slots open the popup to their right and right-column slots to their left,
		// one slot height lower.
		if (status % 2 == 0) {
			placePopup(selectedEntry, itemPositions[status][0] + titleX + (selectedEntry.cellWidth / 2) + 2, itemPositions[status][1] + titleX);
		}
		else {
			placePopup(selectedEntry, itemPositions[status][0] - (selectedEntry.cellWidth / 2) - 6, itemPositions[status][1] + titleX);
		}
	}

	public void onOpen() {
		Item currentItem;
		// Follows a changed item in the selected slot, including a slot that was emptied or newly
		// filled.
		if ((currentItem = (Item) GameScene.localPlayer.chatLog.get("" + status)) != selectedEntry) {
			selectedEntry = currentItem;
			closed = false;
		}
	}

	public static void clears() {
		itemCount = 0;
		itemPositions = null;
	}

}
