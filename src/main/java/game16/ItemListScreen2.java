/*
 * Shows a scrollable list of the spell-book entries whose type is 1 and whose speed is not
 * negative, with two item slots, a rate label and a set of buttons to the right of the list. The
 * constructor sizes and centers the panel, filters the entries, and wires the buttons either into
 * the pointer-driven button list or into the key-bound button fields. handleInput and handleClick
 * change selectedIndex and then call selectSlot, which clamps the index and restarts the marquee
 * for the selected name; tick advances that marquee, the scroller and the effects. handleAction
 * sends a command for the selected row (action 0) or for the first slot's item (action 1).
 */
package game16;

public final class ItemListScreen2 extends BuildingPanel2 {
	private ItemList entries = new ItemList((byte) 0);

	private int rowHeight = 34;
	private int textLeftPadding = 5;
	private TextScroller2 description = new TextScroller2(0);

	public static ItemListScreen2 instance;

	static {
		Static.regClass(129);
		cinitclone();
	}

	public static void noopInit() {
	}

	public static void cinitclone() {
		Loader.addValue(51);
		noopInit();
	}

	public ItemListScreen2() {
		kind = 9;
		titleText = UiText.EnhanceSkillTitle;
		state = 0;
		margin = 10;
		panelWidth = 290;
		panelHeight = 180;
		// The grid is derived from the unclamped 290x180 panel, so it stays 145 wide and 150 high
		// (180 - 10*3) even if the clamps below shrink the panel.
		gridWidth = panelWidth / 2;
		gridHeight = panelHeight - margin * 3;
		cellSize = 24;
		if (GameCanvas2.hasPointerEvents)
			cellSize = 28;
		if (panelWidth > GameCanvas.screenWidth)
			panelWidth = GameCanvas.screenWidth;
		// The left shift doubles headerHeight, so the panel leaves room for one header above and
		// one below.
		if (panelHeight > GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1))
			panelHeight = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
		panelX = GameCanvas.centerX - panelWidth / 2;
		panelY = GameCanvas.centerY - panelHeight / 2 + 5;
		gridX = panelX + 5;
		gridY = panelY + 20;
		statusX = gridX + gridWidth + 4;
		entries.clear();
		for (int i = 0; i < Player2.spellBook.size(); i++) {
			Equipment spell = (Equipment) Player2.spellBook.get(i);
			if (spell.speed >= 0 && spell.type == 1)
				entries.add(spell);
		}
		// Scroll range is the content height minus the visible grid plus 10; with 6 entries it is
		// 6*34 - 150 + 10 = 64, and it goes negative when all rows fit.
		int listHeight = entries.size() * rowHeight - gridHeight + 10;
		scrollBar = new Slider(panelX, panelY + 30, panelWidth, gridHeight, listHeight, true);
		infoLabel = new Widget(UiText.CloseButton, -1, this);
		actionButton = new Widget(UiText.PutIntoButton, 0, this);
		primaryButton = new Widget(UiText.UpgradeButton, 1, this);
		// With pointer events, the widgets are placed explicitly and added to buttons, which paint
		// draws and handleClick polls; otherwise they are only assigned to the key-bound fields.
		if (GameCanvas2.hasPointerEvents) {
			primaryButton.configure(panelX + gridWidth + (panelWidth - margin * 3 - gridWidth) / 2 + cellSize / 2, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, primaryButton.text);
			infoLabel.configure(panelX + panelWidth - 15, panelY - 15 + 10 + 8, MenuPanel.fontNormal, "");
			actionButton = Draw.withFlag(actionButton, 1);
			buttons.add(infoLabel);
			buttons.add(primaryButton);
			buttons.add(actionButton);
			if (GameCanvas2.canUseTouch()) {
				closeBtnAlt = infoLabel;
				actionBtnAlt = actionButton;
				primaryBtnAlt = primaryButton;
			}
		} else {
			closeBtn = infoLabel;
			actionBtn = actionButton;
			primaryBtn = primaryButton;
		}
		// The area right of the grid is 290 - 30 - 145 = 115 wide; the first slot sits 115/6 = 19
		// past the grid, and the second sits 19<<2 = 76 further on the same row.
		int slotX = panelX + gridWidth + (panelWidth - margin * 3 - gridWidth) / 6;
		int slotY = panelY + panelHeight / 2 - cellSize / 2;
		int slotLen = 2;
		slotPositions = new int[slotLen][2];
		slotPositions[0][0] = slotX;
		slotPositions[0][1] = slotY;
		slotPositions[1][0] = slotX + ((panelWidth - margin * 3 - gridWidth) / 6 << 2);
		slotPositions[1][1] = slotY;
		// The marquee width is the grid width minus the icon column and padding: 145 - 34 - 10 =
		// 101.
		description = new TextScroller2(gridWidth - rowHeight - 10);
		// Must run after slotPositions is built, because slotItems is sized from it.
		allocateSlots();
	}

	public final void allocateSlots() {
		slotItems = new Item[slotPositions.length];
	}

	public final void handleAction(int action, int value) {
		switch (action) {
			case -1 : {
				if (label != null)
					label.onListChanged(label.label);
				else
					GameCanvas2.messageBox.onDestroy();
				break;
			}
			case 0 : {
				// The bounds check covers selectedIndex -1, which handleClick sets when a click
				// lands below the last row.
				if (selectedIndex >= 0 && selectedIndex < entries.size()) {
					Item item = (Equipment) entries.get(selectedIndex);
					pingPacketSender.getInstance().sendByteShortByteShortCmd((byte) 9, item.key, (byte) (104), (short) (0));
				}
				break;
			}
			case 1 : {
				if (slotItems[0] != null) {
					pingPacketSender.getInstance().sendByteShortByteShortCmd((byte) 12, slotItems[0].key, slotItems[0].category, (short) (0));
				}
				break;
			}
		}
	}

	public final void paint(Painter painter) {
		if (label != null)
			label.paint(painter);
		GameCanvas2.setClipToScreen(painter);
		drawFrame(painter);
		paintSelection(painter);
		int x = textLeftPadding;
		int y = 0;
		// only rows near the scrolled window are drawn
		int firstVisible = scrollBar.target / rowHeight - 1;
		// Example: with a scroll target of 100, firstVisible is 100/34 - 1 = 1 and lastVisible is
		// 150/34 + 2 + 1 = 7.
		int lastVisible = gridHeight / rowHeight + 2 + firstVisible;
		// These coordinates are in list space, because paintSelection has already translated the
		// origin, so the highlight scrolls with its row.
		if (selectedIndex >= 0 && selectedIndex < entries.size()) {
			painter.setColor(0xffe0c088);
			painter.fillRect(textLeftPadding + 2, selectedIndex * rowHeight + 2, gridWidth - 3, rowHeight - 4);
			painter.fillRect(textLeftPadding + gridWidth - 1, selectedIndex * rowHeight + 3, 1, rowHeight - 5);
		}
		// y advances for skipped rows too, which keeps row i at i*rowHeight whichever rows are
		// drawn.
		for (int i = 0; i < entries.size(); i++) {
			if (i >= firstVisible && i <= lastVisible) {
				Equipment spell = (Equipment) entries.get(i);
				String name = spell.name;
				spell.drawIcon(painter, x + rowHeight / 2, y + rowHeight / 2);
				// Only the first row gets a top border; every drawn row gets the bottom border
				// below.
				if (i == 0) {
					painter.setColor(0xffddc39d);
					painter.fillRect(x + 1, y - 1, gridWidth - 1, 2);
					painter.fillRect(x + 1 + gridWidth - 1, y, 1, 2);
				}
				painter.setColor(0xffddc39d);
				painter.fillRect(x + 1, y + rowHeight - 1, gridWidth - 1, 2);
				painter.fillRect(x + 1 + gridWidth - 1, y + rowHeight, 1, 2);
				// For the selected row with a running marquee, the name is clipped to the marquee
				// width and shifted left by its offset, and paintSelection then resets the clip to
				// the list area.
				if (selectedIndex == i && description.scrolling) {
					painter.setClip(x + rowHeight + textLeftPadding, y, description.visibleWidth, rowHeight);
					Fonts.fontRegular.drawText(painter, name, x + rowHeight + textLeftPadding - description.offset, y + textLeftPadding / 2 + 1, 0);
					paintSelection(painter);
				} else {
					Fonts.fontRegular.drawText(painter, name, x + rowHeight + textLeftPadding, y + textLeftPadding / 2 + 1, 0);
				}
				Fonts.fontInfo.drawText(painter, UiText.EffectLabel + spell.rangeMin + " + " + spell.rangeMax + "%", x + rowHeight + textLeftPadding, y + textLeftPadding / 2 + GameCanvas2.lineHeight + 1, 0);
			}
			y += rowHeight;
		}
		// Restores the full-screen clip so the HUD, slots, status and buttons are not cut to the
		// list area.
		GameCanvas2.setClipToScreen(painter);
		GameScreen2.drawHudControls(painter, -GameScreen2.buttonX + 8, -GameScreen2.buttonBaseY + 3);
		drawEffects(painter, -1);
		drawSlots(painter);
		drawStatus(painter);
		if (buttons != null && GameCanvas2.isFree())
			for (int i = 0; i < buttons.size(); i++) {
				Widget w = (Widget) buttons.get(i);
				w.draw(painter, w.posX, w.posY);
			}
		drawBase(painter);
		GameScreen2.drawNameBar(painter, GameCanvas.centerX - GameScreen2.panelBarWidth / 2, 0 + GameScene2.hudOffset, true, 0);
		drawEffects(painter, 0);
	}

	public final void drawStatus(Painter painter) {
		Fonts.fontBold.drawText(painter, UiText.RateLabel + "50%", statusX, gridY, 0);
	}

	// clips to the list area and moves the origin to the scrolled list
	private void paintSelection(Painter painter) {
		GameCanvas2.setClipToScreen(painter);
		// The clip height works out to gridHeight - 2, which is 148 with the default sizes.
		painter.setClip(panelX + 2, panelY + 20 + 2, gridWidth + 4, gridHeight - 1 - textLeftPadding - 1 + 5);
		painter.translate(panelX, panelY + 25);
		// Subtracting the scroll target puts row i at screen y panelY + 25 + i*34 - target.
		painter.translate(0, -scrollBar.target);
	}

	public final void tick() {
		int i;
		if (label != null)
			label.onShow();
		scrollBar.applySpring();
		for (i = 0; i < effects.size(); i++) {
			SteeringAgent effect;
			(effect = (SteeringAgent) effects.get(i)).advance();
			if (effect.finished) {
				effects.remove(effect);
				// Stepping back after a removal keeps the element that shifted into this index
				// from being skipped.
				i--;
			}
		}
		updateProgress();
		description.update();
	}

	public final void refreshProgress() {
		updateProgress();
	}

	public final void handleInput() {
		if (state != 0)
			return;
		int dir = 0;
		if (GameCanvas2.isDirectionKeyHeld(1)) {
			selectedIndex--;
			GameCanvas2.clearDirectionKeys(1);
			dir = 1;
		} else if (GameCanvas2.isDirectionKeyHeld(3)) {
			selectedIndex++;
			GameCanvas2.clearDirectionKeys(3);
			dir = 1;
		}
		if (dir != 0) {
			// dir is reused as the scroll target that centers the selected row; index 3 gives 3*34
			// - 75 + 17 = 44. The index may still be out of range here, since selectSlot clamps it
			// afterwards.
			dir = selectedIndex * rowHeight - gridHeight / 2;
			if (selectedIndex > 0)
				dir += rowHeight / 2;
			scrollBar.setValue(dir);
			selectSlot();
		}
		handleInputBase();
		updateScroll();
	}

	public final void selectSlot() {
		selectedIndex = Draw.clamp(selectedIndex, entries.size() - 1, false);
		if (selectedIndex >= 0 && selectedIndex < entries.size()) {
			Item item = (Equipment) entries.get(selectedIndex);
			description.start(item.name, Fonts.fontBold);
		}
	}

	public final void handleClick() {
		if (state != 0)
			return;
		int index;
		scrollBar.update();
		if (GameCanvas2.isPointerClicked(panelX, panelY + 25, gridWidth, gridHeight - 5)) {
			// Converts the pointer to a row index; a tap 80 px below the list top with target 20
			// gives (80 + 20) / 34 = 2.
			index = (GameCanvas2.pointerY - (panelY + 25) + scrollBar.target) / rowHeight;
			int max = entries.size();
			if (index >= 0 && index < max) {
				GameCanvas2.pointerClicked = false;
				// Tapping the row that is already selected triggers actionButton (action 0)
				// instead of reselecting it.
				if (index == selectedIndex) {
					actionButton.activate();
				} else {
					popupShown = false;
					selectedIndex = index;
					selectSlot();
				}
			} else {
				// A tap inside the list area but past the last row clears the selection.
				popupShown = false;
				selectedIndex = -1;
			}
		}
		if (buttons != null)
			for (index = 0; index < buttons.size(); index++) {
				Widget w = (Widget) buttons.get(index);
				w.handleInput();
			}
		handleClickBase();
	}

	/**
	 * Copies rangeMin and rangeMax from the spell-book entry whose key matches the first slot's
	 * item onto the matching list entry, so the effect label shows the updated values; it does
	 * nothing if the slot is empty or no spell-book entry matches.
	 */
	public final void useAuxItems() {
		if (slotItems[0] == null)
			return;
		Item found = null;
		for (int i = 0; i < Player2.spellBook.size(); i++) {
			Item item = (Equipment) Player2.spellBook.get(i);

            if (item.key == slotItems[0].key) {
                found = item;
                break;
            }
		}
		if (found == null)
			return;
		for (int i = 0; i < entries.size(); i++) {
			Item item = (Equipment) entries.get(i);
			if (item.key == slotItems[0].key) {
				item.rangeMin = found.rangeMin;
				item.rangeMax = found.rangeMax;
				break;
			}
		}
	}

	/**
	 * Drops the static instance reference only.
	 */
	public static void clears() {
		instance = null;
	}

}
