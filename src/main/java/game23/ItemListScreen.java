/*
 * Builds and runs an upgrade panel: a scrolling list on the left holds the player's equipment
 * entries that have a non-negative cooldown and type3 equal to 1, and two craft slots sit on the
 * right. The constructor fixes the layout, filters the list and creates the scroll bar and
 * buttons. Drawing and pointer hit-testing share one mapping: rows sit at index times 34 pixels,
 * shifted by the scroll bar's target. Selecting a row starts the scrolling name text, and the
 * buttons send server messages built from the selected row or from slot 0.
 */
package game23;

public final class ItemListScreen extends CraftPanel {
	private ObjectList items = new ObjectList((byte) 0);
	private int rowHeight = 34;
	private int listPadding = 5;
	private TextBounce tooltip = new TextBounce(0);
	public static ItemListScreen instance;

	public ItemListScreen() {
		type = 9;
		title = GameText.skillEnhanceLabel;
		state = 0;
		padding = 10;
		// The grid size comes from the unclamped 290 by 180 size, so gridWidth is 145 and
		// gridHeight is 180 - 30 = 150 even when the clamps below shrink the panel.
		int minWidth = 290;
		panelWidth = minWidth;
		int minHeight = 180;
		panelHeight = minHeight;
		gridWidth = panelWidth / 2;
		gridHeight = panelHeight - padding * 3;
		cellSize = 24;
		if (GameCanvas.touchEnabled) {
			cellSize = 28;
		}
		if (panelWidth > GameScreen.screenWidth) {
			panelWidth = GameScreen.screenWidth;
		}
		// The status bar height is doubled to keep room for a bar at both the top and the bottom
		// of the screen.
		if (panelHeight > GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1)) {
			panelHeight = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
		}
		panelX = GameScreen.centerX - panelWidth / 2;
		panelY = GameScreen.centerY - panelHeight / 2 + 5;
		gridX = panelX + 5;
		gridY = panelY + 20;
		labelX = gridX + gridWidth + 4;
		items.clear();
		for (int i = 0; i < Player2.equipment.size(); i++) {
			Equipment equip = (Equipment) Player2.equipment.get(i);
			if (equip.cooldown >= 0 && equip.type3 == 1) {
				items.add(equip);
			}
		}
		// The scroll range is the list height minus the visible height plus 10; for example, 6
		// items give 6 * 34 - 150 + 10 = 64 pixels of travel.
		int maxScroll = items.size() * rowHeight - gridHeight + 10;
		scrollBar = new ScrollBar(panelX, panelY + 30, panelWidth, gridHeight, maxScroll, true);
		closeButton = new Widget(GameText.closeLabel, -1, this);
		primaryButton = new Widget(GameText.putInMaterialLabel, 0, this);
		actionButton = new Widget(GameText.upgradeLabel, 1, this);
		if (GameCanvas.touchEnabled) {
			actionButton.place(panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 2 + cellSize / 2,
					panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, actionButton.label);
			closeButton.place(panelX + panelWidth - 15, panelY - 15 + 10 + 8, PanelAssets.headerFont, "");
			primaryButton = PanelRenderer.positionSlot(primaryButton, 1);
			children.add(closeButton);
			children.add(actionButton);
			children.add(primaryButton);
			if (GameCanvas.isTouchAllowed()) {
				pvpIcons = closeButton;
				pvpBars = primaryButton;
				secondaryButton = actionButton;
			}
		} else {
			fireImages = closeButton;
			moveImages = primaryButton;
			otherImages = actionButton;
		}
		// The space right of the grid is split into sixths: with 290 width it is 290 - 30 - 145 =
		// 115, and 115 / 6 = 19. Slot 0 goes 19 px in, and slot 1 goes 4 * 19 = 76 px further;
		// both are centred vertically.
		int col1x = panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 6;
		int y1 = panelY + panelHeight / 2 - cellSize / 2;
		int slotCount = 2;
		int col2x = col1x + ((panelWidth - padding * 3 - gridWidth) / 6 << 2);
		int y2 = y1;
		slotPositions = new int[slotCount][2];
		slotPositions[0][0] = col1x;
		slotPositions[0][1] = y1;
		slotPositions[1][0] = col2x;
		slotPositions[1][1] = y2;
		// The scrolling name text gets the row width minus the icon cell and a margin: 145 - 34 -
		// 10 = 101 pixels.
		tooltip = new TextBounce(gridWidth - rowHeight - 10);
		initSlots();
	}

	@Override
	public void initSlots() {
		// The slot array is static on CraftPanel, so it is shared across panels and is replaced
		// with one empty entry per slot position.
		CraftPanel.slots = new Gear[slotPositions.length];
	}

	@Override
	public void onRelease(int slot, int action) {
		// Slot -1 closes an open sub-panel first, and only resets the state manager when none is
		// open. Slot 1 does nothing while craft slot 0 is empty.
		switch (slot) {
		case -1:
			if (active != null) {
				active.dismiss(active.active);
				return;
			}
			GameCanvas.stateManager.reset();
			return;
		case 0:
			if (selectedIndex >= 0 && selectedIndex < items.size()) {
				Gear selectedItem = (Equipment) items.get(selectedIndex);
				GameMessageSender.getInstance().sendFourFieldsB((byte) 9, selectedItem.itemId, (byte) 104, (short) 0);
			}
			break;
		case 1:
			if (CraftPanel.slots[0] != null) {
				GameMessageSender.getInstance().sendFourFieldsB((byte) 12, CraftPanel.slots[0].itemId,
						CraftPanel.slots[0].type, (short) 0);
			}
			break;
		}
	}

	@Override
	public void renderIfVisible(ScaledGraphics g) {
		if (active != null) {
			active.renderIfVisible(g);
		}
		// paintCursor resets the camera, clips to the list area and moves the origin so that row i
		// can be drawn at y = i * 34.
		GameCanvas.applyCamera(g);
		drawFrame(g);
		paintCursor(g);
		int y = 0;
		// Only rows from one above the first visible row to two past the last are drawn. For
		// example, target 100 gives 100 / 34 - 1 = 1 and 1 + 150 / 34 + 2 = 7, so rows 1 to 7 are
		// drawn.
		int scrollOffset = scrollBar.target / rowHeight - 1;
		int maxVisibleIndex = scrollOffset + gridHeight / rowHeight + 2;
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			g.setColor(-2047864);
			g.fillRect(listPadding + 2, selectedIndex * rowHeight + 2, gridWidth - 3, rowHeight - 4);
			g.fillRect(listPadding + gridWidth - 1, selectedIndex * rowHeight + 3, 1, rowHeight - 5);
		}
		for (int i = 0; i < items.size(); i++) {
			if (i >= scrollOffset && i <= maxVisibleIndex) {
				Equipment listItem = (Equipment) items.get(i);
				String title = listItem.baseName;
				listItem.drawIcon(g, listPadding + rowHeight / 2, y + rowHeight / 2);
				// Only the first row gets a top divider; every row draws its own bottom divider,
				// which doubles as the top of the next row.
				if (i == 0) {
					g.setColor(-2243683);
					g.fillRect(listPadding + 1, y - 1, gridWidth - 1, 2);
					g.fillRect(listPadding + 1 + gridWidth - 1, y, 1, 2);
				}
				g.setColor(-2243683);
				g.fillRect(listPadding + 1, y + rowHeight - 1, gridWidth - 1, 2);
				g.fillRect(listPadding + 1 + gridWidth - 1, y + rowHeight, 1, 2);
				if (selectedIndex == i && tooltip.scrolling) {
					// The clip narrows to the text area and the name shifts left by the text's
					// offset. paintCursor then restores the list clip and translation for the
					// following rows.
					g.setClip(listPadding + rowHeight + listPadding, y, tooltip.maxWidth, rowHeight);
					Fonts.nameFont.draw(g, title,
							listPadding + rowHeight + listPadding - tooltip.offset,
							y + listPadding / 2 + 1, 0);
					paintCursor(g);
				} else {
					Fonts.nameFont.draw(g, title, listPadding + rowHeight + listPadding,
							y + listPadding / 2 + 1, 0);
				}
				Fonts.FontRenderer.draw(g,
						new StringBuffer().append(GameText.devilLevelPrefix).append(listItem.flagB).append(" + ")
								.append(listItem.flagC).append("%").toString(),
						listPadding + rowHeight + listPadding,
						y + listPadding / 2 + GameCanvas.lineHeight + 1, 0);
			}
			// y advances for every row, including rows that are skipped, so each drawn row keeps
			// its absolute position.
			y += rowHeight;
		}
		// The camera is reset so that everything after the list is drawn in screen coordinates,
		// without the list clip or scroll shift.
		GameCanvas.applyCamera(g);
		PvpScreen.drawOverlayAt(g, -PvpScreen.offsetX + 8, -PvpScreen.offsetY + 3);
		drawEffects(g, -1);
		drawSlots(g);
		drawStats(g);
		if (children != null && GameCanvas.isIdle()) {
			for (int child = 0; child < children.size(); child++) {
				Widget widget = (Widget) children.get(child);
				widget.draw(g, widget.x, widget.y);
			}
		}
		drawBase(g);
		PvpScreen.drawCentered(g, GameScreen.centerX - PvpScreen.barWidth / 2, 0 + GameScreen2.menuYOffset, true, 0);
		drawEffects(g, 0);
	}

	public void drawStats(ScaledGraphics g) {
		Fonts.textFont.draw(g, new StringBuffer().append(GameText.rateLabel).append("50%").toString(),
				labelX, gridY, 0);
	}

	private void paintCursor(ScaledGraphics g) {
		GameCanvas.applyCamera(g);
		// The clip covers the list box under the title bar, and its height is 150 - 1 - 5 - 1 + 5
		// = 148 at full size.
		g.setClip(panelX + 2, panelY + 20 + 2, gridWidth + 4, gridHeight - 1 - listPadding - 1 + 5);
		g.translate(panelX, panelY + 25);
		g.translate(0, -scrollBar.target);
	}

	@Override
	public void onShow() {
		if (active != null) {
			active.onShow();
		}
		scrollBar.applyMomentum();
		// Paused effects are removed, and i is stepped back so the entry that moves into the freed
		// index is not skipped.
		for (int i = 0; i < effects.size(); i++) {
			Steering effect = (Steering) effects.get(i);
			effect.advance();
			if (effect.paused) {
				effects.remove(effect);
				i--;
			}
		}
		updateCraft();
		tooltip.update();
	}

	@Override
	public void updateProgress() {
		updateCraft();
	}

	@Override
	public void activateSlot() {
		if (state != 0) {
			return;
		}
		// Move keys 1 and 3 step the selection up or down, and they are released so one press
		// moves exactly one row.
		boolean changed = false;
		if (GameCanvas.isMoveKeyDown(1)) {
			selectedIndex--;
			GameCanvas.releaseMoveKey(1);
			changed = true;
		} else if (GameCanvas.isMoveKeyDown(3)) {
			selectedIndex++;
			GameCanvas.releaseMoveKey(3);
			changed = true;
		}
		if (changed) {
			// The scroll target centres the selected row. For example, index 3 gives 3 * 34 - 75 +
			// 17 = 44. selectItem clamps the index only after this target is set.
			int targetY = selectedIndex * rowHeight - gridHeight / 2;
			if (selectedIndex > 0) {
				targetY += rowHeight / 2;
			}
			scrollBar.setPosition(targetY);
			selectItem();
		}
		updateBase();
		refreshView();
	}

	public void selectItem() {
		// The index is clamped against the last item index; with an empty list the bounds check
		// below skips the name text.
		selectedIndex = PanelRenderer.clampIndex(selectedIndex, items.size() - 1, false);
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			Gear item = (Equipment) items.get(selectedIndex);
			tooltip.start(item.baseName, Fonts.textFont);
		}
	}

	@Override
	public void updateSlots() {
		if (state != 0) {
			return;
		}
		scrollBar.updateDrag();
		// A press inside the grid selects the row under the pointer. A second press on the already
		// selected row activates the primary button. A press below the last row clears the
		// selection. Setting releaseActive to false consumes the press.
		if (GameCanvas.isPressed(panelX, gridY, gridWidth, gridHeight)) {
			// The pointer is mapped to a row from the first drawn row and scroll position, 34 px per row.
			int index = (GameCanvas.pointerY - (panelY + 25) + scrollBar.target) / rowHeight;
			int size = items.size();
			if (index >= 0 && index < size) {
				GameCanvas.releaseActive = false;
				if (index == selectedIndex) {
					primaryButton.activate();
				} else {
					tooltipShown = false;
					selectedIndex = index;
					selectItem();
				}
			} else {
				tooltipShown = false;
				selectedIndex = -1;
			}
		}
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Widget widget = (Widget) children.get(i);
				widget.update();
			}
		}
		superTick();
	}

	@Override
	public void consumeCharges() {
		// Finds the first equipment entry whose id matches slot 0, then copies its flagB and flagC
		// onto the first listed entry with that id. This lets the level line drawn under each name
		// show the values after an upgrade.
		if (CraftPanel.slots[0] == null) {
			return;
		}
		Gear matchingEquipment = null;
		for (int i = 0; i < Player2.equipment.size(); i++) {
			Gear equip = (Equipment) Player2.equipment.get(i);
			if (equip.itemId == CraftPanel.slots[0].itemId) {
				matchingEquipment = equip;
				break;
			}
		}
		if (matchingEquipment == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			Gear item = (Equipment) items.get(i);
			if (item.itemId == CraftPanel.slots[0].itemId) {
				item.flagB = matchingEquipment.flagB;
				item.flagC = matchingEquipment.flagC;
				return;
			}
		}
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		StaticInit.run(51);
		initStatics();
	}

	public static void clears() {
		instance = null;
	}

	static {
		// Registers the class and runs the shared static setup when the class is first loaded.
		Static.regClass(129);
		cinitclone();
	}
}
