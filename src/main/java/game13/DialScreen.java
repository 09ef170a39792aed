/*
 * Lays out and runs a ten-slot equipment screen. The constructor computes a two-column grid of
 * slot boxes into the static keyPositions table, and drawPanel, drawSlotIcons, activateSlot and
 * onIdleExpired all index that table by the selected slot in turnState. Move keys or taps change
 * turnState and reload selectedItem from the local player's stats map, which is keyed by the slot
 * number as a string. The widgets built here carry ids that onDrag switches on: open a popup of
 * matching carried items, list equipment sets, or load and clear quick-slot groups. drawPanel also
 * paints a counters column, the player sprite and a paged table of stat labels and values.
 */
package game13;

public final class DialScreen extends CardPanel
{
	private int cellWidth;
	private int stepSize;
	private Widget leftSoftKey;
	private Widget rightSoftKey;
	private Widget backSoftKey;
	/**
	 * Top-left corner [x, y] of each slot box, indexed by slot number; it is static, so each new
	 * DialScreen rebuilds it and clears() drops it.
	 */
	public static int[][] keyPositions;
	private int slotHeight;
	private int itemsPerColumn;
	private int pageCount;
	/**
	 * Number of slots laid out and drawn: slots 0 to 7 form four rows of two, and slots 8 and 9
	 * sit between the columns.
	 */
	public static int keyCount;
	private int gridTop;
	private int gridLeft;
	private int itemX;
	private int itemY;
	private int itemSpacing;
	/**
	 * Item in the slot at turnState, or null when that slot is empty or nothing is selected;
	 * onPrepare keeps it in step with the stats map.
	 */
	private Item selectedItem = null;
	/**
	 * Vertical step between the lines of the counters column drawn in drawPanel.
	 */
	private int rowHeight21 = 0;
	/**
	 * Upward shift for the slot grid and the counters box: 3 when pointer slots are raised to size
	 * 23, and 2 on small screens.
	 */
	private int yOffset = 0;
	/**
	 * Fallback lookup keys for empty slots 0 to 8, indexed by slot; onDrag matches carried items
	 * against them when a slot holds no item.
	 */
	private byte[] keyCodes = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	
	static
	{
		// Runs once when the class loads, so keyCount is already 10 before any screen is built.
		Static.regClass(87);
		cinitclone();
	}
	
	public static void resetKeyCount()
	{
		keyCount = 10;
	}
	
	public static void cinitclone()
	{
		IntValueHolder.addValue(93);
		resetKeyCount();
	}
	
	public DialScreen(String title)
	{
		label = title;
		if(GameScreen3.hasPointerEvents)
			turnState = -1;
		else
			turnState = 0;
		menuX = CardPanel.rowHeight;
		if(GameScreen3.hasPointerEvents)
			if(largeCells)
				menuX = 32;
			else
				menuX = 28;
		// The inner area is split into three bands: the upper two hold the slot grid, counters and
		// player, and the lower one holds the stat table. The width is split into fifths.
		slotHeight = innerHeight / 3;
		cellWidth = innerWidth / 5;
		rowHeight21 = GameScreen3.rowHeight;
		int pad = moveStep;
		// menuX is the slot box size. It is capped so six boxes fit the inner height, raised to at
		// least 23 for pointer input, then made odd, so 28 becomes 27.
		if(menuX > innerHeight / 6 + 1)
			menuX = innerHeight / 6 + 1;
		if(GameScreen3.hasPointerEvents && menuX < 23)
		{
			GameScreen3.isLocked();
			menuX = 23;
			yOffset = 3;
		}
		if(menuX % 2 == 0)
			menuX--;
		itemSpacing = GameScreen3.rowHeight;
		if(GameScreen3.smallScreen)
		{
			pad = 2;
			itemSpacing = GameScreen3.rowHeight - 4;
			yOffset = 2;
		}
		itemX = buttonX + pad;
		itemY = buttonY + (slotHeight << 1) + pad;
		keyCount = 10;
		// itemsPerColumn is the number of stat rows that fit in the bottom band. pageCount is the
		// column count rounded up: 7 labels at 3 per column give 6 / 3 + 1 = 3 columns.
		itemsPerColumn = slotHeight / itemSpacing;
		pageCount = (Player2.menuLabels.length - 1) / itemsPerColumn + 1;
		if(pageCount <= 0)
			pageCount = 1;
		stepSize = 2;
		int n;
		// Only slots 0 to 7 form the regular grid, so at most four rows are centred. With n = 8,
		// (n + 1) / 2 - 1 = 3 gaps of menuX are taken from the two upper bands before halving.
		if((n = keyCount) > 8)
			n = 8;
		gridTop = buttonY + ((slotHeight << 1) - ((n + 1) / 2 - 1) * menuX) / 2 - 2;
		gridLeft = buttonX + cellWidth / 2 - menuX / 2;
		kind = 1;
		int keys;
		keyPositions = new int[keys = keyCount][2];
		// Even slots go in the left column at gridLeft, odd slots 4 cellWidths plus 3 to the
		// right, with one row per pair. Slots 8 and 9 would form a fifth row, so they are moved up
		// and toward the centre by menuX * 5 / 4, which is 28 pixels when menuX is 23.
		for(int k = 0; k < keyPositions.length; k++)
			if(k == 8)
			{
				keyPositions[k][0] = gridLeft + k % 2 * ((cellWidth << 2) + 3) + menuX * 5 / 4;
				keyPositions[k][1] = gridTop - menuX / 2 + k / 2 * menuX - menuX * 5 / 4 - yOffset;
			} else
				if(k == 9)
				{
					keyPositions[k][0] = gridLeft + k % 2 * ((cellWidth << 2) + 3) - menuX * 5 / 4;
					keyPositions[k][1] = gridTop - menuX / 2 + k / 2 * menuX - menuX * 5 / 4 - yOffset;
				} else
				{
					keyPositions[k][0] = gridLeft + k % 2 * ((cellWidth << 2) + 3);
					keyPositions[k][1] = gridTop - menuX / 2 + k / 2 * menuX - yOffset;
				}
		// Widget ids 0, 1 and 3 are the modes onDrag switches on. The back widget gets no soft-key
		// slot; it is only appended to the equipment-set list.
		leftSoftKey = new Widget(GameStrings.change, 0, this);
		leftSoftKey = PanelPainter.attachSlot(leftSoftKey, 0);
		rightSoftKey = new Widget(GameStrings.quickCheck, 1, this);
		rightSoftKey = PanelPainter.attachSlot(rightSoftKey, 1);
		backSoftKey = new Widget(GameStrings.deleteMemory, 3, this);
	}
	
	/**
	 * Key input starts on slot 0 with its item; when isLayoutVisible is false, nothing is selected
	 * (turnState -1). pageCount is recomputed here so it follows the current length of
	 * Player2.menuLabels.
	 */
	public final void startBattle()
	{
		idle = false;
		if(GameScreen3.isLayoutVisible())
		{
			turnState = 0;
			selectedItem = (Item)GameWorld.localPlayer.stats.get((new StringBuffer())
					.append(turnState).toString());
		} else
		{
			turnState = -1;
			selectedItem = null;
		}
		otherImages = leftSoftKey;
		pageCount = (Player2.menuLabels.length - 1) / itemsPerColumn + 1;
		if(pageCount <= 0)
			pageCount = 1;
		moveImages = rightSoftKey;
	}
	
	/**
	 * Handles the actions of this screen's widgets. Mode 2 reads the equipment-set index from
	 * slot; the other modes ignore it.
	 */
	public final void onDrag(int mode, int slot)
	{
		switch(mode)
		{
		// Mode 0 opens a popup of carried items that fit the selected slot. It needs a slot to be
		// selected; an emptied slot 9 has no keyCodes entry to match by.
		case 0: // '\0'
		{
			if(turnState < 0 || selectedItem == null && turnState >= keyCodes.length)
				return;
			ObjectList matches = new ObjectList();
			// A filled slot matches by its item's lookupKey and an empty one by its keyCodes
			// entry. A candidate must be type 3 and have quality 0 or quality equal to the
			// player's idleTicks.
			byte key = this.selectedItem != null ? this.selectedItem.lookupKey
					: this.keyCodes[this.turnState];
			for(int j = 0; j < Player2.allyUnits.size(); j++)
			{
				Item it;
				if((it = (Item)Player2.allyUnits.get(j)).type == 3
						&& it.lookupKey == key && (it.quality == 0
						|| it.quality == GameWorld.localPlayer.idleTicks))
					matches.add(it);
			}
			ObjectList list = matches;
			if(matches.size() == 0)
			{
				GameScreen3.showMessage(GameStrings.noSimilarEquipment);
				return;
			}
			InventoryScreen popup = new InventoryScreen();
			InventoryScreen panel = popup;
			int px = keyPositions[turnState][0];
			int py = keyPositions[turnState][1] + CardPanel.panelLeftMargin / 2;
			int size = menuX;
			// Left-column (even) slots open the popup to their right with side 2; right-column
			// slots open it to their left with side 0.
			int side = turnState % 2 == 0 ? 2 : 0;
			int rowH = size;
			int cy = py;
			int cx = px;
			ObjectList entries = list;
			InventoryScreen menu = popup;
			popup.popupSide = side;
			menu.entries4 = entries;
			if(menu.entries4 != null && menu.entries4.size() != 0)
			{
				menu.cancelButton = new Widget(GameStrings.close, -1, menu);
				menu.cancelButton = PanelPainter.attachSlot(menu.cancelButton, 2);
				menu.equipmentButton = new Widget(GameStrings.equipment, 3, menu);
				menu.equipmentButton = PanelPainter.attachSlot(menu.equipmentButton,
						0);
				menu.width = rowH;
				// One row per match, with at most five visible. For example, 7 matches with rowH
				// 23 give 161, capped to 115, and the scroll bar gets the remaining 46 as its
				// range.
				menu.height = menu.entries4.size() * rowH;
				if(menu.height > rowH * 5)
					menu.height = rowH * 5;
				menu.posX = cx + rowH + 2;
				if(side == 0)
					menu.posX = cx - rowH - 4;
				// The popup is centred on the slot's y, then clamped to keep a 2-pixel margin at
				// the top and at the bottom above the header height.
				menu.posY = cy - menu.height / 2;
				if(menu.posY < 2)
					menu.posY = 2;
				if(menu.posY + menu.height + 2 > GameScreen2.screenHeight
						- GameScreen3.headerHeight)
					menu.posY = GameScreen2.screenHeight - menu.height - 2
							- GameScreen3.headerHeight;
				menu.scrollBar = new ScrollBar(menu.posX, menu.posY, menu.width,
						menu.height, menu.entries4.size() * rowH - menu.height,
						true);
				menu.rowHeight = rowH;
				// With key layout the popup gets state 0 and focus on its close button; pointer
				// layout leaves it at -1 with no focus.
				if(GameScreen3.isLayoutVisible())
				{
					menu.panelState = 0;
					menu.placePopup();
					menu.firstButton = menu.cancelButton;
					menu.otherImages = menu.equipmentButton;
					menu.activeButton = menu.firstButton;
					menu.currentButton = menu.equipmentButton;
				} else
				{
					menu.panelState = -1;
				}
			}
			GameScreen3.setActiveDialog(panel);
			break;
		}
		case 1: // '\001'
		{
			ObjectList list = new ObjectList();
			// Lists every equipment set as a mode-2 widget carrying its index, followed by the
			// back widget that clears all groups.
			for(int i = 0; i < GameStrings.equipmentSets.length; i++)
				list.add(new Widget(GameStrings.equipmentSets[i], 2, i, this));

			list.add(backSoftKey);
			GameScreen3.touchPad.openList(list, 2, GameStrings.quickCheck);
			break;
		}
		case 2: // '\002'
			// Reloads the quick-slot group whose mode equals the chosen set, or creates and adds
			// one if none matches. Both paths refresh QuickSlotGroup and ClanScreen.
			for(int i = 0; i < Player2.hitEffects.size(); i++)
			{
				QuickSlotGroup group;
				if((group = (QuickSlotGroup)Player2.hitEffects.get(i)).mode == slot)
				{
					group.load((byte)slot);
					QuickSlotGroup.refresh(false);
					ClanScreen.refresh();
					return;
				}
			}

			QuickSlotGroup group;
			(group = new QuickSlotGroup()).load((byte)slot);
			Player2.hitEffects.add(group);
			QuickSlotGroup.refresh(false);
			ClanScreen.refresh();
			break;
		case 3: // '\003'
			// Removes every quick-slot group; the refresh here passes true, unlike the load path.
			Player2.hitEffects.clear();
			ClanScreen.refresh();
			QuickSlotGroup.refresh(true);
			break;
		}
	}
	
	/**
	 * Draws in a fixed order: counters box, the ten slots, player sprite, bottom stat band, and
	 * last, when the grid has focus, the selected item's card with the base panel on top.
	 */
	public final void drawPanel(GfxContext g)
	{
		int inset = 0;
		if(GameScreen3.smallScreen)
			inset = 3;
		PanelPainter.drawTwoToneBox(g, buttonX + innerWidth / 2 - cellWidth * 3
				/ 2 - inset, buttonY + moveStep - yOffset, cellWidth * 3,
				(slotHeight << 1) - (moveStep << 1) + yOffset, (byte)0, 3);
		int x = buttonX + innerWidth / 2 - cellWidth * 3 / 2 - inset + 3 + 14;
		int y = buttonY + moveStep + 4 - yOffset;
		PanelPainter.widget80.drawIcon(2, x - 8, y + 5, 0, 3, g);
		// A counter shows its change amount only while that amount is positive and flashTimer is
		// at least 60; otherwise it shows the current count over the maximum.
		if(CardPanel.cardSlot1.count > 0 && CardPanel.flashTimer >= 60)
			CardPanel.cardSlot1.drawCount(g, Fonts.numberFont, x, y);
		else
			Fonts.textFont.drawString(g, (new StringBuffer())
					.append(Player2.cards1Count).append("/")
					.append(Player2.cards1Max).toString(), x, y, 0);
		PanelPainter.widget80.drawIcon(4, x - 8, y + rowHeight21 + 5, 0, 3, g);
		if(CardPanel.cardSlot2.count > 0 && CardPanel.flashTimer >= 60)
			CardPanel.cardSlot2.drawCount(g, Fonts.numberFont, x, y
					+ rowHeight21);
		else
			Fonts.textFont.drawString(g, (new StringBuffer())
					.append(Player2.cards2Count).append("/")
					.append(Player2.cards2Max).toString(), x, y + rowHeight21,
					0);
		PanelPainter.widget80.drawIcon(3, x - 8, y + (rowHeight21 << 1) + 5, 0,
				3, g);
		if(CardPanel.cardSlot3.count > 0 && CardPanel.flashTimer >= 60)
			CardPanel.cardSlot3.drawCount(g, Fonts.numberFont, x, y
					+ (rowHeight21 << 1));
		else
			Fonts.textFont.drawString(g, (new StringBuffer())
					.append(Player2.cards3Count).append("/")
					.append(Player2.cards3Max).toString(), x, y
					+ (rowHeight21 << 1), 0);
		PanelPainter.widget80.drawIcon(6, x - 8, y + rowHeight21 * 3 + 5, 0, 3,
				g);
		// The fourth counter has no maximum: it shows 00:00 until its count is positive.
		if(CardPanel.cardSlot4.count <= 0)
			Fonts.textFont.drawString(g, "00:00", x, y + rowHeight21 * 3, 0);
		else
			CardPanel.cardSlot4.drawCount(g, Fonts.numberFont, x, y
					+ rowHeight21 * 3);
		PanelPainter.widget80.drawIcon(5, x - 8, y + 5 + (rowHeight21 << 2), 0,
				3, g);
		Fonts.textFont.drawString(g, (new StringBuffer())
				.append(GameWorld.localPlayer.displayValue).toString(), x, y
				+ (rowHeight21 << 2), 0);
		// Slots 8 and 9 get no frame box. An empty slot shows its placeholder icon from widget87
		// when that widget exists.
		for(int i = 0; i < keyCount; i++)
		{
			if(i < 8)
				PanelPainter.drawTwoToneBox(g, keyPositions[i][0] - 1,
						keyPositions[i][1] - 1, menuX - 2, menuX - 2, (byte)0,
						3);
			Item item;
			if((item = (Item)GameWorld.localPlayer.stats.get(String.valueOf(i)))
					!= null)
			{
				item.drawSprite(g, keyPositions[i][0] + menuX / 2 - 1,
						keyPositions[i][1] + menuX / 2 - 1, menuX - 3);
				item.drawSelected(g, keyPositions[i][0] + menuX / 2 - 1,
						keyPositions[i][1] + menuX / 2 - 1, menuX);
			} else
				if(PanelPainter.widget87 != null)
					PanelPainter.widget87.drawIcon(i, keyPositions[i][0]
							+ menuX / 2 - 1, keyPositions[i][1] + menuX / 2 - 1,
							0, 3, g);
			// The two nested rectangles mark the selected slot only while Screen.isFlagged()
			// holds.
			if(turnState == i && Screen.isFlagged())
			{
				g.setColor(-1);
				g.drawRect(keyPositions[i][0], keyPositions[i][1], menuX - 4,
						menuX - 4);
				g.drawRect(keyPositions[i][0] + 1, keyPositions[i][1] + 1,
						menuX - 6, menuX - 6);
			}
		}

		g.drawImage(Actor3.sprite, buttonX + innerWidth / 5 * 3 + 1 - inset,
				buttonY + slotHeight + GameWorld.localPlayer.nameHeight / 4, 3);
		GameWorld.localPlayer.drawSprite(g, buttonX + innerWidth / 5 * 3
				- inset, buttonY + slotHeight + GameWorld.localPlayer.nameHeight
				/ 4, true);
		PanelPainter.drawTwoToneBox(g, buttonX, buttonY + (slotHeight << 1),
				innerWidth, slotHeight - moveStep, (byte)0, 4);
		// Column and row come from the index: x steps by innerWidth / pageCount per column of
		// itemsPerColumn entries, so index 5 at 3 per column lands in column 1, row 2. Normally
		// the label and value sit 25 pixels apart. On small screens, or with two rows per column,
		// each entry alternates instead, showing the key for 20 of every 60 frames and the value
		// for the rest.
		label2: {
			if(!GameScreen3.smallScreen)
			{
				if(itemsPerColumn != 2)
				{
					for(int i = 0; i < Player2.menuLabels.length; i++)
					{
						Fonts.FontRenderer.drawString(g, GameStrings.statKeys[i],
								itemX + (i / itemsPerColumn * innerWidth)
										/ pageCount, itemY + i % itemsPerColumn
										* itemSpacing, 0);
						Fonts.textFont.drawString(g, (new StringBuffer())
								.append(Player2.menuLabels[i]).toString(), itemX
								+ (i / itemsPerColumn * innerWidth) / pageCount
								+ 25, itemY + i % itemsPerColumn * itemSpacing, 0);
					}

					break label2;
				}
				GameScreen3.isLocked();
			}
			for(int i = 0; i < Player2.menuLabels.length; i++)
				if(GameScreen3.frameCounter % 60 < 20)
					Fonts.textFont.drawString(g, GameStrings.statKeys[i],
							itemX + (i / itemsPerColumn * innerWidth)
									/ pageCount, itemY + i % itemsPerColumn
									* itemSpacing, 0);
				else
					Fonts.textFont.drawString(g, (new StringBuffer())
							.append(Player2.menuLabels[i]).toString(), itemX
							+ (i / itemsPerColumn * innerWidth) / pageCount,
							itemY + i % itemsPerColumn * itemSpacing, 0);

		}
		GameScreen3.setupViewport(g);
		// The card and base panel are drawn only while the grid has focus: no touch list open, no
		// dialog active and a slot selected.
		if(Screen.isFlagged() && !GameScreen3.touchPad.active
				&& GameScreen3.activeDialog == null && turnState >= 0)
		{
			if(idle && selectedItem != null)
				drawCardAt(g, selectedItem, null, popupX, popupY, false,
						GameWorld.localPlayer, 0);
			super.drawPanel(g);
		}
	}
	
	/**
	 * flashTimer is set to a value from 0 to 119 here, so the flashTimer >= 60 test in drawPanel
	 * holds for the upper half of that range.
	 */
	public final void reset()
	{
		if(selectedItem != null)
			tickIdle();
		CardPanel.flashTimer = GameScreen3.frameCounter % 120;
		CardPanel.cardSlot1.reset();
		CardPanel.cardSlot2.reset();
		CardPanel.cardSlot3.reset();
		CardPanel.cardSlot4.reset();
	}
	
	/**
	 * Move key 0 steps to the lower index, key 2 to the higher, and keys 1 and 3 move a whole row
	 * by stepSize; each key is consumed. Key 0 on an even slot calls Screen.setStateByte(0)
	 * instead. Key 3 only moves while turnState is below 8, so slots 6 and 7 lead to 8 and 9.
	 */
	public final void activateSlot()
	{
		int moved = 0;
		int previous = turnState;
		if(GameScreen3.isMoveKeyHeld(0))
		{
			if(turnState == 8)
				turnState = 6;
			else
				if(turnState % stepSize == 0)
					Screen.setStateByte((byte)0);
				else
					turnState--;
			GameScreen3.clearMoveKeys(0);
			moved = 1;
		} else
			if(GameScreen3.isMoveKeyHeld(2))
			{
				if(turnState == 9)
					turnState = 7;
				else
					turnState++;
				GameScreen3.clearMoveKeys(2);
				moved = 1;
			} else
				if(GameScreen3.isMoveKeyHeld(1))
				{
					if(turnState >= stepSize)
						turnState -= stepSize;
					GameScreen3.clearMoveKeys(1);
					moved = 1;
				} else
					if(GameScreen3.isMoveKeyHeld(3))
					{
						if(turnState < keyCount - stepSize)
							turnState += stepSize;
						GameScreen3.clearMoveKeys(3);
						moved = 1;
					}
		if(moved != 0)
		{
			idle = false;
			turnState = PanelPainter.clampIndex(turnState, keyCount - 1, false);
			// Slots 8 and 9 are entered only when one of them holds an item. An empty target
			// switches to the other one if that is filled; otherwise the move is undone and the
			// method returns before super.activateSlot(). For example, moving down from 6 reaches
			// 8, and with 8 empty and 9 filled the selection lands on 9.
			if(turnState == 8)
			{
				if((Item)GameWorld.localPlayer.stats.get((new StringBuffer())
						.append(turnState).toString()) == null)
					if((Item)GameWorld.localPlayer.stats.get("9") == null)
					{
						turnState = previous;
						return;
					} else
						turnState = 9;
			} else
				if(turnState == 9
						&& (Item)GameWorld.localPlayer.stats
								.get((new StringBuffer()).append(turnState)
										.toString()) == null)
					if((Item)GameWorld.localPlayer.stats.get("8") == null)
					{
						turnState = previous;
						return;
					} else
						turnState = 8;
			selectedItem = (Item)GameWorld.localPlayer.stats.get((new StringBuffer())
					.append(turnState).toString());
		}
		super.activateSlot();
	}
	
	/**
	 * Each slot box is hit-tested with a 2-pixel shift up and left, and the first hit consumes the
	 * tap. A tap on an empty slot 8 or 9 selects nothing. A tap on another slot selects it and
	 * focuses the left soft key; a tap on the already selected slot activates that key.
	 */
	public final void drawSlotIcons()
	{
		if(GameScreen3.isTappedIn(buttonX, buttonY, innerWidth, innerHeight))
		{
			for(int i = 0; i < keyCount; i++)
				if(GameScreen3.isTappedIn(keyPositions[i][0] - 2,
						keyPositions[i][1] - 2, menuX, menuX))
				{
					if((i == 8 || i == 9)
							&& (Item)GameWorld.localPlayer.stats
									.get(String.valueOf(i)) == null)
					{
						GameScreen3.pointerTap = false;
						break;
					}
					if(i != turnState)
					{
						turnState = i;
						selectedItem = (Item)GameWorld.localPlayer.stats
								.get((new StringBuffer()).append(turnState)
										.toString());
						otherImages = leftSoftKey;
						currentButton = otherImages;
						idle = false;
					} else
					{
						leftSoftKey.activate();
					}
					GameScreen3.pointerTap = false;
					break;
				}

		}
		super.drawSlotIcons();
	}
	
	/**
	 * Expects turnState >= 0 and a non-null selectedItem. Screens at least 400 wide place the
	 * popup at a fixed x beside the slot's row. Narrower screens place it right of even slots or
	 * left of odd ones, offset by half the item's maxWidth and one box lower.
	 */
	public final void onIdleExpired()
	{
		if(GameScreen2.screenWidth >= 400)
		{
			placePopup(selectedItem, buttonX + CardPanel.panelWidth8,
					keyPositions[turnState][1] + 1);
			return;
		}
		if(turnState % 2 == 0)
			placePopup(selectedItem, keyPositions[turnState][0] + menuX
					+ selectedItem.maxWidth / 2 + 2,
					keyPositions[turnState][1] + menuX);
		else
			placePopup(selectedItem, keyPositions[turnState][0]
					- selectedItem.maxWidth / 2 - 6,
					keyPositions[turnState][1] + menuX);
	}
	
	public final void onPrepare()
	{
		Item item;
		// If the item in the selected slot was replaced, removed or newly added, the slot's item is
		// adopted and the idle state is cleared.
		if((item = (Item)GameWorld.localPlayer.stats.get((new StringBuffer())
				.append(turnState).toString())) != selectedItem)
		{
			selectedItem = item;
			idle = false;
		}
	}
	
	/**
	 * With keyCount 0, the slot loops in drawPanel and drawSlotIcons draw and test nothing until a
	 * new DialScreen is built.
	 */
	public static void clears()
	{
		keyCount = 0;
		keyPositions = null;
	}
}
