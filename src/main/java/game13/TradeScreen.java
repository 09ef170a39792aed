/*
 * Runs a two-party trade panel: the local player's item grid (Player2.allyUnits) on the left, and
 * on the right a strip of eight slots where sideA (the local player) and sideB each show up to
 * four offered items. layoutSlots must run first, because it creates sideA, sideB, dialog, the
 * widgets and every position array that the draw and input methods read. onDrag handles the same
 * command numbers that layoutSlots gives its widgets; most cases send MessageSender item actions
 * with opcodes 1 to 5, and some open a text prompt whose confirm widget leads back to case 3 or 7.
 * hideSelection says whether selectedIndex points into the grid (0) or the trade slots (1).
 * activateSlot, drawSlotIcons, selectSlot, selectItem and scrollToSelected all share these two
 * fields.
 */
package game13;

public final class TradeScreen extends ItemGridPanel2
{
	public Actor3 sideA;
	public Actor3 sideB;
	
	private int[][] labelPositions;

	private Widget declineButton;
	private Widget acceptButton;
	private Widget confirmButton;
	private Widget inputField;
	private Widget clearButton;
	private Widget exitButton;
	
	private PromptDialog dialog;
	private int originX;
	private int originY;

	public void layoutSlots(byte flags, int value)
	{
		// Caps the cell so that eight cells fit in panelWidth - 30, which leaves room for both
		// four-slot rows and their gaps; e.g. panelWidth 230 and cellSize 30 give 240 > 200, so
		// cellSize becomes 25.
		if (cellSize<<3 > panelWidth - 30)
		{
			cellSize = (panelWidth - 30) / 8;
		}

		// Trims the grid to whole cells so that columns = gridWidth / cellSize divides exactly;
		// e.g. 130 with cellSize 25 becomes 125.
		gridWidth -= gridWidth % cellSize;

		// The shift applies to (cellSize + 2) because + binds tighter than <<, so this centres the
		// right-hand area and subtracts two slot pitches (half of four slots); e.g. panelX 0,
		// gridWidth 125, panelWidth 230, cellSize 25 gives 0 + 125 + 52 - 54 + 5 = 128.
		originX = panelX + gridWidth + (panelWidth - gridWidth) / 2 - (cellSize+2<<1) + 5;
		originY = gridY;
		
		// Rows 0 and 1 hold sideA's name and amount, rows 2 and 3 sideB's; amounts sit just below
		// each side's slot row, which starts at originY + 15 and originY + 45 + cellSize.
		labelPositions = new int[4][2];
		labelPositions[0][0] = originX;
		labelPositions[0][1] = originY;
		labelPositions[1][0] = originX;
		labelPositions[1][1] = originY + 18 + cellSize + 1;
		labelPositions[2][0] = originX;
		labelPositions[2][1] = originY + 18 + cellSize + 13;
		labelPositions[3][0] = originX;
		labelPositions[3][1] = originY + 18 + cellSize + 15 + cellSize + 18;
		
		// four slots per side: sideA in the first row, sideB in the second
		slotPositions = new int[8][2];

		for (int slot = 0; slot < slotPositions.length; ++slot)
		{
			// Column is slot % 4 with a pitch of cellSize + 2, and row is slot / 4 with a pitch of
			// 30 + cellSize; e.g. slot 5 with cellSize 25 lands at originX + 27, originY + 70.
			slotPositions[slot][0] = originX + slot % 4 * (cellSize + 2);
			slotPositions[slot][1] = originY + 15 + slot / 4 * (30 + cellSize);
		}

		columns = gridWidth / cellSize;
		// (allyCount - 1) / columns + 1 rounds the row count up; e.g. 11 items over 5 columns give
		// 3 rows, i.e. 75 pixels minus the visible height. With 0 items Java's truncation of -1 /
		// 5 to 0 still yields one row.
		int scrollRange = ((Player2.allyCount- 1) / columns + 1) * cellSize - gridHeight;
		scrollbar = new ScrollBar(gridX, gridY, gridWidth, gridHeight, scrollRange, true);
		sideA = new Actor3();
		sideA.displayName = GameWorld.localPlayer.displayName;

		// Names over 12 characters are cut to their first 8 characters plus "...", so a
		// 15-character name shows as 11.
		if (sideA.displayName.length() > 12)
		{
			sideA.displayName = GameWorld.localPlayer.displayName.substring(0, 8) + "...";
		}

		sideB = new Actor3();
		dialog = new PromptDialog();
		// The second constructor argument is the command number that onDrag switches on;
		// closeButton uses -1.
		actionButton = new Widget(GameStrings.putInItem, 0, this);
		acceptButton = new Widget(GameStrings.lock, 1, this);
		declineButton = new Widget(GameStrings.enterMoney, 2, this);
		inputField = new Widget(GameStrings.trade, 4, this);
		clearButton = new Widget(GameStrings.cancel, 5, this);
		confirmButton = new Widget(GameStrings.talk, 6, this);
		exitButton = new Widget(GameStrings.menu, 8, this);
		closeButton = new Widget(GameStrings.close, -1, this);

		// On pointer devices the buttons sit along the bottom of the right-hand area, and
		// confirmButton (command 6) becomes an icon just right of sideA's drawn name.
		if (GameScreen3.hasPointerEvents)
		{
			closeButton.configure(panelX + panelWidth - 15, panelY - 15 + 10 + 8, UiIcons.closeIcon, "");
			acceptButton.configure(panelX + gridWidth + (panelWidth - gridWidth) / 2 - 4 + Widget.defaultWidth / 2 + 7, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, acceptButton.text);
			declineButton.configure(panelX + gridWidth + (panelWidth - gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 7, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, declineButton.text);
			buttons.add(acceptButton);
			buttons.add(declineButton);
			clearButton.configure(panelX + gridWidth + (panelWidth - gridWidth) / 2 + Widget.defaultWidth / 2 - 4, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, clearButton.text);
			inputField.configure(panelX + gridWidth + (panelWidth - gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 5, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, inputField.text);
			confirmButton.configure(originX + Fonts.font.getWidth(sideA.displayName) + 13, originY + 4, new Animation(BattleScreen.otherSprites[1], SizedImage.scaledWidth(BattleScreen.otherSprites[1].image), SizedImage.scaledHeight(BattleScreen.otherSprites[1].image) / 2), "");
			buttons.add(confirmButton);
			this.refreshButtons();
		}

		// One item cell per trade slot, shared through the superclass's static field.
		ItemGridPanel2.slotItems = new Item[slotPositions.length];
		title = GameStrings.trade;

		// Without pointer input the soft keys map to close and to the put-in action.
		if (!GameScreen3.hasPointerEvents)
		{
			rightButton = closeButton;
			leftButton = actionButton;
		}

		fireButton = actionButton;
		upperButton = exitButton;
		lowerLeftButton = closeButton;
	}

	/**
	 * Every rebuild of buttons ends here so that newly added widgets get state 1 too.
	 */
	private void refreshButtons()
	{
		for (int index = 0; index < buttons.size(); ++index)
		{
			((Widget)buttons.get(index)).state = 1;
		}
	}

	public void onDrag(int command, int option)
	{
		switch (command)
		{
		case 0:
			// With nothing selected, command 0 falls through to break and sends nothing.
			if (selectedItem != null)
			{
				// Type 3 items and items sideA already offers are sent at once with amount 1;
				// anything else opens a quantity prompt whose confirm widget carries 3 and option
				// 1, which case 3 uses to send selectedItem.
				if (selectedItem.type != 3 && !hasItem(selectedItem))
				{
					dialog.showTextInput(GameStrings.tradeQuantityPrompt, new Widget(GameStrings.confirm, 3, 1, this), true, GameStrings.item);
					GameScreen3.activeDialog = dialog;
				}
				else
				{
					MessageSender.getInstance().sendItemAction((byte) 1, selectedItem.itemId, selectedItem.type, 1, "");
				}

				return;
			}

			break;
		case 1:
			MessageSender.getInstance().sendItemAction((byte) 3, (short) 0, (byte) 0, 1, "");
			return;
		case 2:
			dialog.showTextInput(GameStrings.enterMoneyPrompt, new Widget(GameStrings.confirm, 3, 0, this), true, GameStrings.enterMoney);
			GameScreen3.activeDialog = dialog;
			return;
		case 3:
			// Empty, non-numeric or negative input all become 0; e.g. "12" sends 12, while "-5"
			// and "abc" send 0.
			int amount = 0;

			try
			{
				amount = Integer.parseInt(dialog.inputBox.getText());

				if (amount < 0)
				{
					amount = 0;
				}
			}

			catch (Exception e)
			{
				amount = 0;
			}

			// Option 0 sends money as item id 0, type 6. Any other option sends nothing but still
			// closes the prompt below.
			if (option == 0)
			{
				MessageSender.getInstance().sendItemAction((byte) 1, (short) 0, (byte) 6, amount, "");
			}
			else if (option == 1)
			{
				MessageSender.getInstance().sendItemAction((byte) 1, selectedItem.itemId, selectedItem.type, amount, "");
			}

			// The used dialog is dropped and replaced, so the next prompt starts from a new
			// PromptDialog.
			GameScreen3.clearDialogs();
			dialog = new PromptDialog();
			return;
		case 4:
			MessageSender.getInstance().sendItemAction((byte) 4, (short) 0, (byte) 0, 1, "");
			return;
		case 5:
			MessageSender.getInstance().sendItemAction((byte) 5, (short) 0, (byte) 0, 1, "");

			// After opcode 5 the panel goes back to the previous screen if there is one, otherwise
			// it leaves through clientState.onExit.
			if (previous != null)
			{
				previous.linkPrevious(previous.previous);
				return;
			}

			GameScreen3.clientState.onExit();
			return;
		case 6:
			dialog.showTextInput(GameStrings.enterContent, new Widget(GameStrings.chat, 7, this), false, GameStrings.talk);
			GameScreen3.activeDialog = dialog;
			return;
		case 7:
			String text;
			// Null or empty text sends nothing. Sent text is also stored in sideA.speech, which
			// the next reset turns into a speech bubble.
			if ((text = dialog.inputBox.getText()) != null && text.length() > 0)
			{
				MessageSender.getInstance().sendItemAction((byte) 2, (short) 0, (byte) 0, 1, text);
				sideA.speech = text;
			}

			GameScreen3.clearDialogs();
			dialog = new PromptDialog();
			return;
		case 8:
			// Builds the same tradeState-dependent set that setButtons uses: state 0 offers
			// commands 2 and 1, state 1 offers 4 and 5, state 2 only 5. The talk text is restored
			// because reset blanks it.
			ObjectList menuItems = new ObjectList();
			confirmButton.text = GameStrings.talk;
			menuItems.add(confirmButton);

			if (sideA.tradeState == 0)
			{
				menuItems.add(declineButton);
				menuItems.add(acceptButton);
			}
			else if (sideA.tradeState == 1)
			{
				menuItems.add(inputField);
				menuItems.add(clearButton);
			}
			else if (sideA.tradeState == 2)
			{
				menuItems.add(clearButton);
			}

			GameScreen3.touchPadAlt.openList(menuItems, 2, GameStrings.functions);
			break;
		default:
			break;
		// Unlike case 5, navigation happens before opcode 5 is sent.
		case -1:
			if (previous != null)
			{
				previous.linkPrevious(previous.previous);
			}
			else
			{
				GameScreen3.clientState.onExit();
			}

			MessageSender.getInstance().sendItemAction((byte) 5, (short) 0, (byte) 0, 1, "");
		}
	}

	public void drawHeader(GfxContext g)
	{
		Fonts.font.draw(g, sideA.displayName, labelPositions[0][0], labelPositions[0][1], 0);
		PanelPainter.amountIcon.draw(0, labelPositions[1][0] + PanelPainter.amountIcon.frameWidth / 2, labelPositions[1][1] + 5, 0, 3, g);
		Fonts.FontRenderer.draw(g, PanelPainter.primaryFont(sideA.labelId), labelPositions[1][0] + PanelPainter.amountIcon.frameWidth + 1, labelPositions[1][1], 0);
		Fonts.font.draw(g, sideB.displayName, labelPositions[2][0], labelPositions[2][1], 0);
		PanelPainter.amountIcon.draw(0, labelPositions[3][0] + PanelPainter.amountIcon.frameWidth / 2, labelPositions[3][1] + 5, 0, 3, g);
		Fonts.FontRenderer.draw(g, PanelPainter.primaryFont(sideB.labelId), labelPositions[3][0] + PanelPainter.amountIcon.frameWidth + 1, labelPositions[3][1], 0);
		
		// (cellSize + 2 << 2) + 4 spans all four slots of a row. A red frame marks tradeState
		// above 0, and state 2 adds a wider blue frame outside it.
		if (sideA.tradeState > 0)
		{
			g.setColor(-65536);
			g.drawRect(originX - 2, originY - 2 + 15, (cellSize + 2<<2) + 4, cellSize + 4);
		}

		if (sideA.tradeState == 2)
		{
			g.setColor(-16776961);
			g.drawRect(originX - 3, originY - 3 + 15, (cellSize + 2<<2) + 6, cellSize + 6);
		}
		
		// sideB's frames use the offset 45 + cellSize, matching the y of slot row 1.
		if (sideB.tradeState > 0)
		{
			g.setColor(-65536);
			g.drawRect(originX - 2, originY - 2 + 45 + cellSize, (cellSize + 2<<2) + 4, cellSize + 4);
		}

		if (sideB.tradeState == 2)
		{
			g.setColor(-16776961);
			g.drawRect(originX - 3, originY - 3 + 45 + cellSize, (cellSize + 2<<2) + 6, cellSize + 6);
		}
	}

	public void drawSlots(GfxContext g)
	{

		for (int slot = 0; slot < slotPositions.length; ++slot)
		{
			PanelPainter.drawTwoToneBox(g, slotPositions[slot][0], slotPositions[slot][1], cellSize, cellSize, (byte) 1, 3);
		}
		
		Item item;
		
		// List index picks the slot directly: sideA fills slots 0 to 3 and sideB slots 4 to 7
		// (index + 4). Type 3 items get a sprite drawn beneath the item.
		for (int index = 0; index < sideA.items.size(); ++index)
		{
			if ((item = (Item) sideA.items.get(index)).type == 3)
			{
				item.drawSprite(g, slotPositions[index][0] + cellSize / 2, slotPositions[index][1] + cellSize / 2, cellSize);
			}

			item.drawItem(g, slotPositions[index][0] + cellSize / 2, slotPositions[index][1] + cellSize / 2, cellSize);
		}

		for (int index = 0; index < sideB.items.size(); ++index)
		{
			if ((item = (Item) sideB.items.get(index)).type == 3)
			{
				item.drawSprite(g, slotPositions[index + 4][0] + cellSize / 2, slotPositions[index + 4][1] + cellSize / 2, cellSize);
			}

			item.drawItem(g, slotPositions[index + 4][0] + cellSize / 2, slotPositions[index + 4][1] + cellSize / 2, cellSize);
		}

		// The highlight is drawn only while selection is in the trade slots; larger screens get a
		// second inner rectangle for a thicker border.
		if (hideSelection == 1)
		{
			for (int slot = 0; slot < slotPositions.length; ++slot)
			{
				if (selectedIndex == slot)
				{
					g.setColor(-1);
					g.drawRect(slotPositions[slot][0] + 1, slotPositions[slot][1] + 1, cellSize - 2, cellSize - 2);

					if (!GameScreen3.smallScreen)
					{
						g.drawRect(slotPositions[slot][0] + 2, slotPositions[slot][1] + 2, cellSize - 4, cellSize - 4);
					}
				}
			}
		}
	}

	public void drawFooter(GfxContext g)
	{
		if (sideA.speechBubble != null)
		{
			sideA.speechBubble.draw(g);
		}

		if (sideB.speechBubble != null)
		{
			sideB.speechBubble.draw(g);
		}
	}

	public void drawItemExtra(GfxContext g, int x, int y, Item item)
	{
		// Only grid items that sideA already offers get the trade icon. The frame that first loads
		// the icon returns without drawing it, so the icon appears from the next frame.
		if (this.hasItem(item))
		{
			if (PanelPainter.tradeIcon == null)
			{
				PanelPainter.tradeIcon = SizedImage.loadScaled("/interface/icontrade2.png");
				return;
			}

			g.drawImage(PanelPainter.tradeIcon, x, y, 36);
		}
	}

	public void reset()
	{
		super.reset();
		this.updateLabel(sideA);
		this.updateLabel(sideB);

		// reset blanks the talk text on pointer devices while the alternate touch pad is hidden;
		// case 8 of onDrag sets it back before opening that list.
		if (GameScreen3.hasPointerEvents && !GameScreen3.touchPadAlt.visible && confirmButton.text.length() > 0)
		{
			confirmButton.text = "";
		}
	}

	public void activateSlot()
	{
		boolean moved = false;
		
		if (hideSelection == 0)
		{
			// Moving left in the grid has no lower bound here; selectSlot clamps the index
			// afterwards.
			if (GameScreen3.isMoveKeyHeld(0))
			{
				--selectedIndex;
				GameScreen3.clearMoveKeys(0);
				moved = true;
			}
			else if (GameScreen3.isMoveKeyHeld(2))
			{
				// Moving right past the last column, or past the last item, jumps to trade slot 0;
				// e.g. with 5 columns, index 4 leaves the grid.
				if (selectedIndex % columns != columns - 1 && selectedIndex < Player2.allyUnits.size() - 1)
				{
					++selectedIndex;
				}
				else
				{
					hideSelection = 1;
					selectedIndex = 0;
				}

				GameScreen3.clearMoveKeys(2);
				moved = true;
			}
			else if (GameScreen3.isMoveKeyHeld(1))
			{
				if (selectedIndex >= columns)
				{
					selectedIndex -= columns;
				}

				GameScreen3.clearMoveKeys(1);
				moved = true;
			}
			else if (GameScreen3.isMoveKeyHeld(3))
			{
				if (selectedIndex < Player2.allyUnits.size() - columns)
				{
					selectedIndex += columns;
				}

				GameScreen3.clearMoveKeys(3);
				moved = true;
			}
		}
		else if (hideSelection == 1)
		{
			if (GameScreen3.isMoveKeyHeld(0))
			{
				// Moving left from the first slot of either trade row returns to grid index 0.
				if (selectedIndex % 4 == 0)
				{
					hideSelection = 0;
					selectedIndex = 0;
				} 
				else
				{
					--selectedIndex;
				}
				
				GameScreen3.clearMoveKeys(0);
				moved = true;
			}
			else if (GameScreen3.isMoveKeyHeld(2))
			{
				// moved is set only when the index actually changes, so a blocked right move skips
				// selectSlot.
				if (selectedIndex % 4 < 3)
				{
					++selectedIndex;
					moved = true;
				}
				
				GameScreen3.clearMoveKeys(2);
			}
			else if (GameScreen3.isMoveKeyHeld(1))
			{
				if (selectedIndex >= 4)
				{
					selectedIndex -= 4;
				}

				GameScreen3.clearMoveKeys(1);
				moved = true;
			} 
			else if (GameScreen3.isMoveKeyHeld(3))
			{
				// Up and down simply switch between the two rows of four slots.
				if (selectedIndex < 4)
				{
					selectedIndex += 4;
				}

				GameScreen3.clearMoveKeys(3);
				moved = true;
			}
		}

		if (moved)
		{
			this.selectSlot();
		}

		super.activateSlot();
		this.updateLayout();
	}

	public void drawSlotIcons()
	{
		// A tap outside the grid selects the first trade slot that contains it; a tap inside the
		// grid switches back to grid mode.
		if (!GameScreen3.isTappedIn(gridX, gridY, gridWidth, gridHeight))
		{
			for (int slot = 0; slot < slotPositions.length; ++slot)
			{
				if (GameScreen3.isTappedIn(slotPositions[slot][0], slotPositions[slot][1], cellSize, cellSize))
				{
					hideSelection = 1;
					selectedIndex = slot;
					this.selectSlot();
					break;
				}
			}
		} 
		else
		{
			hideSelection = 0;
		}

		super.drawSlotIcons();
	}

	public void selectSlot()
	{
		popupShown = false;
		
		if (hideSelection == 0)
		{
			// The grid index is kept within the ally list. On devices without pointer input the
			// scrollbar then centres the row; e.g. index 12 with 5 columns is row 2, giving 3 *
			// cellSize - panelHeight / 2.
			selectedIndex = PanelPainter.clampIndex(selectedIndex, Player2.allyUnits.size() - 1, false);

			if (!GameScreen3.hasPointerEvents)
			{
				scrollbar.setValue((selectedIndex / columns + 1) * cellSize - panelHeight / 2);
			}
		}

		// A negative index, for example from an empty list, leaves the actions and buttons as they
		// were.
		if (selectedIndex >= 0)
		{
			ObjectList actions = this.selectItem();
			this.setButtons(actions);
		}
	}

	public ObjectList selectItem()
	{
		ObjectList actions = null;
		
		if (hideSelection == 0)
		{
			Item item;
			
			// A null grid entry keeps the previously selected item, and the action label flips
			// between putting the item in and taking it out.
			if ((item = (Item) Player2.allyUnits.get(selectedIndex)) != null)
			{
				selectedItem = item;
			}
			
			if (selectedItem != null)
			{
				actionButton.text = GameStrings.putInItem;
				
				if (this.hasItem(selectedItem))
				{
					actionButton.text = GameStrings.takeOutItem;
				}

				actions = Item.getInventoryItems();
			}
		}
		else if (hideSelection == 1)
		{
			Item item = null;
			// In trade-slot mode selectedItem is reset first, so an empty slot leaves it null, and
			// no action list is returned.
			selectedItem = null;
			
			if (selectedIndex < 4)
			{
				if (selectedIndex < sideA.items.size() && (item = (Item) sideA.items.get(selectedIndex)) != null)
				{
					selectedItem = item;
				}
			}
			else if (selectedIndex < 8)
			{
				if ((selectedIndex - 4 < sideB.items.size()) && (item = (Item) sideB.items.get(selectedIndex - 4)) != null)
				{
					selectedItem = item;
				}
			}
		}

		return actions;
	}

	public void setButtons(ObjectList actions)
	{
		leftButton = null;
		centerButton = null;
		buttons.clear();

		if (actions != null)
		{
			int index;

			if (GameScreen3.hasPointerEvents)
			{
				// On pointer devices the action list itself becomes buttons, and the first two
				// entries are tied to slots 1 and 2.
				buttons = actions;

				for (index = 0; index < buttons.size(); ++index)
				{
					Widget button = (Widget)buttons.get(index);

					if (index == 0)
					{
						button = PanelPainter.attachSlot(button, 1);
					}

					if (index == 1)
					{
						PanelPainter.attachSlot(button, 2);
					}
				}
			} 
			else
			{
				for (index = 0; index < actions.size(); ++index)
				{
					Widget button = (Widget)actions.get(index);
					
					if (index == 0)
					{
						centerButton = button;
					}
					
					if (index == 1)
					{
						leftButton = button;
					}
				}
			}
		}

		// The trade controls added here follow sideA.tradeState in the same way as onDrag case 8.
		if (GameScreen3.hasPointerEvents)
		{
			buttons.add(closeButton);
			buttons.add(confirmButton);

			if (sideA.tradeState == 0)
			{
				buttons.add(acceptButton);
				buttons.add(declineButton);
			} else if (sideA.tradeState == 1)
			{
				buttons.add(inputField);
				buttons.add(clearButton);
			} else if (sideA.tradeState == 2)
			{
				buttons.add(clearButton);
			}
		}
		else
		{
			rightButton = closeButton;
			leftButton = exitButton;
		}

		this.refreshButtons();
	}

	public boolean hasItem(short itemId, byte type)
	{
		return false;
	}

	public void useSupplies()
	{
		popupShown = false;
		this.selectSlot();
	}

	public void updatePhase()
	{
	}

	// true when an item with the same id and type is already offered by the local side
	private boolean hasItem(Item item)
	{
		for (int index = 0; index < sideA.items.size(); ++index)
		{
			Item offered = (Item) sideA.items.get(index);

			if (offered.itemId == item.itemId && offered.type == item.type)
			{
				return true;
			}
		}

		return false;
	}

	public void setSecondaryButtons()
	{
		Widget button;
		int index;
		
		for (index = 0; index < buttons.size(); ++index)
		{
			// The index steps back after each removal so that the element shifting into its place
			// is not skipped; only closeButton survives.
			if ((button = (Widget)buttons.get(index)) != closeButton)
			{
				buttons.remove(button);
				--index;
			}
		}

		buttons.add(inputField);
		buttons.add(clearButton);

		if (GameScreen3.hasPointerEvents)
		{
			buttons.add(confirmButton);
		}

		this.refreshButtons();
	}

	public void setCancelOnly()
	{
		Widget button;

		for (int index = 0; index < buttons.size(); ++index)
		{
			if ((button = (Widget)buttons.get(index)) != closeButton)
			{
				buttons.remove(button);
				--index;
			}
		}

		// clearButton is re-centred because it is the only control left beside close and talk.
		clearButton.configure(panelX + gridWidth + (panelWidth - gridWidth) / 2, panelY + panelHeight - Widget.defaultHeight / 2 - 5, null, clearButton.text);
		buttons.add(clearButton);

		if (GameScreen3.hasPointerEvents)
		{
			buttons.add(confirmButton);
		}

		this.refreshButtons();
	}

	private void updateLabel(Actor3 actor)
	{
		// New speech becomes a bubble above that side's name label and is then cleared, so each
		// message is set only once.
		if (actor.speech != null)
		{
			if (actor.speechBubble == null)
			{
				actor.speechBubble = new Tooltip();
			}

			actor.speechBubble.setText(actor.speech, true);

			if (actor == this.sideA)
			{
				actor.speechBubble.setPosition(this.originX + actor.speechBubble.width / 2, this.labelPositions[0][1] - 5);
			}
			else
			{
				actor.speechBubble.setPosition(this.originX + actor.speechBubble.width / 2, this.labelPositions[2][1] - 5);
			}

			actor.speech = null;
		}

		// The bubble is dropped once its update() returns true.
		if (actor.speechBubble != null && actor.speechBubble.update())
		{
			actor.speechBubble = null;
		}
	}

	public void scrollToSelected()
	{
		if (hideSelection == 0)
		{
			// Grid popups sit below the selected row, corrected by the scrollbar's current target.
			positionPopup(selectedItem, gridX, gridY + (selectedIndex / columns + 1) * cellSize - scrollbar.target + 4);
		}
		else if (hideSelection == 1)
		{
			// Trade-slot popups are right-aligned to the grid edge, at the y of the slot's row.
			positionPopup(selectedItem, gridX + gridWidth - selectedItem.maxWidth, gridY + 15 + selectedIndex / 4 * (30 + cellSize) + 4);
		}
	}

	public void drawItemExtra(GfxContext g, Item item, int x, int y)
	{
		// Items with a nonzero category get the slot overlay drawn over them.
		if (item.category != 0)
		{
			g.drawRegion(PanelPainter.slotOverlay, 0, 0, cellSize, cellSize, 0, x, y, 3);
		}
	}

	public static TradeScreen instance;
	
	public static void initStatics()
	{
	}

	public static void cinitclone()
	{
		IntValueHolder.addValue(121);
		initStatics();
	}

	public static void clears()
	{
		// Drops the shared instance reference.
		instance = null;
	}

	static
	{
		Static.regClass(127);
		cinitclone();
	}

	public TradeScreen()
	{
		super((byte) 6, 1);
	}
}
