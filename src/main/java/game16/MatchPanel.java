/*
 * Runs a two-sided item exchange screen: an inventory grid from Player2.enemies on the left, and a
 * column of eight slots on the right, where slots 0-3 show leftPlayer's offered items and slots
 * 4-7 show rightPlayer's. layoutSlots computes all geometry and widgets once. handleInput and
 * handleClick then move a cursor whose meaning depends on selectionLocked: 0 targets the grid and
 * 1 targets the slots. selectSlot rebuilds the button set from that cursor, and handleAction turns
 * button ids into PacketSender.sendItemAction calls. leftPlayer.state (0, 1 or 2) decides which
 * control buttons and which coloured frames appear.
 */
package game16;

public final class MatchPanel extends BuildingPanel2
{

	/**
	 * leftPlayer is built from GameScene2.playerState; each side's items list feeds four slots and
	 * its pendingText feeds a chat bubble.
	 */
	public Character2 leftPlayer, rightPlayer;
	/**
	 * Four anchor points from layoutSlots, in order: left name, left money, right name, right
	 * money.
	 */
	private int layoutPoints[][];
	private Widget cancelButton, confirmButton, moveButton, nameLabel, endButton, defaultButton;
	private MessageDialog popup;
	/**
	 * Top-left corner of the slot column, shared by layout, frames and bubble placement.
	 */
	private int originX, originY;
	public static MatchPanel instance44;

	public MatchPanel()
	{
		super((byte)6, 1);
	}

	/**
	 * Must run before any draw or input method, because layoutPoints, slotPositions, scrollBar and
	 * both players are only created here.
	 */
	public final void layoutSlots(byte byte0, int i)
	{
		// Shrinks cells so eight fit in the panel width minus 30; for example panelWidth 230 and
		// cellSize 30 give 240 > 200, so cellSize becomes 25.
		if(cellSize << 3 > panelWidth - 30)
			cellSize = (panelWidth - 30) / 8;
		// Trims the grid to a whole number of cells, so gridColumns below divides evenly.
		gridWidth -= gridWidth % cellSize;
		// Centres the four-cell-wide slot column in the area right of the grid; for example panelX
		// 10, gridWidth 150, panelWidth 250 and cellSize 24 give 10+150+50-52+5 = 163.
		originX = panelX + gridWidth + (panelWidth - gridWidth) / 2 - (cellSize + 2 << 1) + 5;
		originY = gridY;
		byte byte1 = 4;
		// With originY 50 and cellSize 24 the rows fall at 50 (left name), 65 (left slots), 93
		// (left money), 105 (right name), 119 (right slots) and 149 (right money).
		layoutPoints = new int[byte1][2];
		layoutPoints[0][0] = originX;
		layoutPoints[0][1] = originY;
		layoutPoints[1][0] = originX;
		layoutPoints[1][1] = originY + 18 + cellSize + 1;
		layoutPoints[2][0] = originX;
		layoutPoints[2][1] = originY + 18 + cellSize + 13;
		layoutPoints[3][0] = originX;
		layoutPoints[3][1] = originY + 18 + cellSize + 15 + cellSize + 18;
		byte byte2 = 8;
		slotPositions = new int[byte2][2];
		for(int j = 0; j < slotPositions.length; j++)
		{
			// Column is j%4 with a 2-pixel gap; row is j/4, and the second row sits 30+cellSize
			// lower to leave room for the right player's name.
			slotPositions[j][0] = originX + (j % 4) * (cellSize + 2);
			slotPositions[j][1] = originY + 15 + (j / 4) * (30 + cellSize);
		}
		gridColumns = gridWidth / cellSize;
		// Scroll range is the number of grid rows needed for maxEnemies times cellSize, less the
		// visible height; for example 30 entries in 5 columns give 6 rows.
		int k = ((Player2.maxEnemies - 1) / gridColumns + 1) * cellSize - gridHeight;
		scrollBar = new Slider(gridX, gridY, gridWidth, gridHeight, k, true);
		leftPlayer = new Character2();
		leftPlayer.name = GameScene2.playerState.name;
		// Names over 12 characters are cut to their first 8 plus "...".
		if(leftPlayer.name.length() > 12)
			leftPlayer.name = GameScene2.playerState.name.substring(0, 8) + "...";
		rightPlayer = new Character2();
		popup = new MessageDialog();
		actionButton = new Widget(UiText.PutIntoButton, 0, this);
		confirmButton = new Widget(UiText.LockButton, 1, this);
		cancelButton = new Widget(UiText.EnterMoneyTitle, 2, this);
		moveButton = new Widget(UiText.TradeTitle, 4, this);
		endButton = new Widget(UiText.CancelButton, 5, this);
		nameLabel = new Widget(UiText.ConversationTab, 6, this);
		defaultButton = new Widget(UiText.MenuButton, 8, this);
		infoLabel = new Widget(UiText.CloseButton, -1, this);
label0:
		{
			// Button placement runs only on pointer devices; key devices use the soft-key fields
			// set below instead.
			if(!GameCanvas2.hasPointerEvents)
				break label0;
			infoLabel.configure(panelX + panelWidth - 15, panelY - 15 + 10 + 8, MenuPanel.fontNormal, "");
			confirmButton.configure((panelX + gridWidth + (panelWidth - gridWidth) / 2) - 4 + Widget.defaultWidth / 2 + 7, (panelY + panelHeight) - Widget.defaultHeight / 2 - 5, null, confirmButton.text);
			cancelButton.configure((panelX + gridWidth + (panelWidth - gridWidth) / 2) - Widget.defaultWidth / 2 + 4 + 7, (panelY + panelHeight) - Widget.defaultHeight / 2 - 5, null, cancelButton.text);
			buttons.add(confirmButton);
			buttons.add(cancelButton);
			endButton.configure((panelX + gridWidth + (panelWidth - gridWidth) / 2) + Widget.defaultWidth / 2 - 4, (panelY + panelHeight) - Widget.defaultHeight / 2 - 5, null, endButton.text);
			moveButton.configure((panelX + gridWidth + (panelWidth - gridWidth) / 2) - Widget.defaultWidth / 2 + 4 + 5, (panelY + panelHeight) - Widget.defaultHeight / 2 - 5, null, moveButton.text);
			int l = Fonts.nameFont.stringWidth(leftPlayer.name);
			// The small button sits just right of the drawn left name, using half the height of
			// image 1 as its frame height.
			nameLabel.configure(originX + l + 13, originY + 4, new SpriteFrames(GameScreen2.otherImages[1], ScaledImage.getScaledWidth(GameScreen2.otherImages[1].image), ScaledImage.getScaledHeight(GameScreen2.otherImages[1].image) / 2), "");
			buttons.add(nameLabel);
			resetItemStates();
		}
		slotItems = new Item[slotPositions.length];
		titleText = UiText.TradeTitle;
		// On key devices the info label and the put/take button become the two soft keys.
		if(!GameCanvas2.hasPointerEvents)
		{
			altButton = infoLabel;
			primaryButton = actionButton;
		}
		mainButton = actionButton;
		moreButton = defaultButton;
		infoButton = infoLabel;
	}

	/**
	 * Every current button gets shrinkLevel 1; called whenever the button list is rebuilt.
	 */
	private void resetItemStates()
	{
		for(int i = 0; i < buttons.size(); i++)
			((Widget)buttons.get(i)).shrinkLevel = 1;

	}

	/**
	 * i is the widget id given at construction; j only matters for id 3, whose two prompts pass 0
	 * (money, from case 2) or 1 (item amount, from case 0) next to that id.
	 */
	public final void handleAction(int i, int j)
	{
		switch(i)
		{
		default:
			break;

		case -1: 
			// Ids -1 and 5 both send action 5 and leave the screen, only in opposite order.
			if(backScreen != null)
				backScreen.goBack(backScreen.backScreen);
			else
				GameCanvas2.messageBox.hide();
			PacketSender.getInstance().sendItemAction((byte)5, (short)0, (byte)0, 1, "");
			break;

		case 0: 
			if(selectedItem == null)
				return;
			// Category 3 items and items already offered are sent at once with quantity 1;
			// anything else first asks for an amount through the id-3 prompt.
			if(selectedItem.category == 3 || containsItem(selectedItem))
			{
				PacketSender.getInstance().sendItemAction((byte)1, selectedItem.key, selectedItem.category, 1, "");
			} else
			{
				popup.showSingle(UiText.TradeAmountPrompt, new Widget(UiText.ConfirmButton, 3, 1, this), true, UiText.ItemWord);
				GameCanvas2.activeDialog = popup;
			}
			break;

		case 1: 
			PacketSender.getInstance().sendItemAction((byte)3, (short)0, (byte)0, 1, "");
			break;

		case 5: 
			PacketSender.getInstance().sendItemAction((byte)5, (short)0, (byte)0, 1, "");
			if(backScreen != null)
				backScreen.goBack(backScreen.backScreen);
			else
				GameCanvas2.messageBox.hide();
			break;

		case 4: 
			PacketSender.getInstance().sendItemAction((byte)4, (short)0, (byte)0, 1, "");
			break;

		case 6: 
			popup.showSingle(UiText.EnterContentPrompt, new Widget(UiText.ChatTab, 7, this), false, UiText.ConversationTab);
			GameCanvas2.activeDialog = popup;
			break;

		case 7: 
			String s;
			// Only non-empty text is sent; the same text becomes leftPlayer.pendingText, so the
			// next tick shows it in a bubble.
			if((s = popup.inputField.getText()) != null && s.length() > 0)
			{
				PacketSender.getInstance().sendItemAction((byte)2, (short)0, (byte)0, 1, s);
				leftPlayer.pendingText = s;
			}
			GameCanvas2.closeAllDialogs();
			// The used dialog is replaced so the next prompt starts from a new instance.
			popup = new MessageDialog();
			break;

		case 2: 
			popup.showSingle(UiText.EnterTransferAmountPrompt, new Widget(UiText.ConfirmButton, 3, 0, this), true, UiText.EnterMoneyTitle);
			GameCanvas2.activeDialog = popup;
			break;

		case 3: 
			// Non-numeric input or negative amounts become 0; for example "abc" and "-5" both send
			// 0.
			int k = 0;
			try
			{
				k = Integer.parseInt(popup.inputField.getText());
				if(k < 0)
					k = 0;
			}
			catch(Exception _ex)
			{
				k = 0;
			}
			if(j == 0)
				PacketSender.getInstance().sendItemAction((byte)1, (short)0, (byte)6, k, "");
			else
			if(j == 1)
				PacketSender.getInstance().sendItemAction((byte)1, selectedItem.key, selectedItem.category, k, "");
			GameCanvas2.closeAllDialogs();
			popup = new MessageDialog();
			break;

		case 8: 
			// Builds the function menu with the same state-based choice of buttons as setButtons.
			ItemList itemlist = new ItemList();
			nameLabel.text = UiText.ConversationTab;
			itemlist.add(nameLabel);
			if(leftPlayer.state == 0)
			{
				itemlist.add(cancelButton);
				itemlist.add(confirmButton);
			} else
			if(leftPlayer.state == 1)
			{
				itemlist.add(moveButton);
				itemlist.add(endButton);
			} else
			if(leftPlayer.state == 2)
				itemlist.add(endButton);
			GameCanvas2.tooltip.showMenu(itemlist, 2, UiText.FunctionsTitle);
			break;
		}
	}

	/**
	 * Money is drawn right of a badge frame; the frames below mark state: red for any state above
	 * 0, plus an outer blue one at state 2.
	 */
	public final void drawBackground(Painter g)
	{
		Fonts.nameFont.drawText(g, leftPlayer.name, layoutPoints[0][0], layoutPoints[0][1], 0);
		Draw.badgeFrames.draw(0, layoutPoints[1][0] + Draw.badgeFrames.frameWidth / 2, layoutPoints[1][1] + 5, 0, 3, g);
		Fonts.FontRenderer.drawText(g, Draw.formatNumber(leftPlayer.money), layoutPoints[1][0] + Draw.badgeFrames.frameWidth + 1, layoutPoints[1][1], 0);
		Fonts.nameFont.drawText(g, rightPlayer.name, layoutPoints[2][0], layoutPoints[2][1], 0);
		Draw.badgeFrames.draw(0, layoutPoints[3][0] + Draw.badgeFrames.frameWidth / 2, layoutPoints[3][1] + 5, 0, 3, g);
		Fonts.FontRenderer.drawText(g, Draw.formatNumber(rightPlayer.money), layoutPoints[3][0] + Draw.badgeFrames.frameWidth + 1, layoutPoints[3][1], 0);
		if(leftPlayer.state > 0)
		{
			g.setColor(0xffff0000);
			g.drawRect(originX - 2, originY - 2 + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
		}
		if(leftPlayer.state == 2)
		{
			g.setColor(0xff0000ff);
			g.drawRect(originX - 3, originY - 3 + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
		}
		if(rightPlayer.state > 0)
		{
			g.setColor(0xffff0000);
			// The right frame is at originY+43+cellSize, 2 pixels above the second slot row, which
			// starts at originY+45+cellSize.
			g.drawRect(originX - 2, (originY - 2 + 45) + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
		}
		if(rightPlayer.state == 2)
		{
			g.setColor(0xff0000ff);
			g.drawRect(originX - 3, (originY - 3 + 45) + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
		}
	}

	/**
	 * Draws all eight frames, then the items at slot j for the left player and slot k+4 for the
	 * right; category 3 items get a sprite under the icon.
	 */
	public final void drawSlots(Painter g)
	{
		for(int i = 0; i < slotPositions.length; i++)
			Draw.drawSlotFrame(g, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte)1, 3);

		for(int j = 0; j < leftPlayer.items.size(); j++)
		{
			Item item;
			if((item = (Item)leftPlayer.items.get(j)).category == 3)
				item.drawSprite(g, slotPositions[j][0] + cellSize / 2, slotPositions[j][1] + cellSize / 2, cellSize);
			item.drawIcon(g, slotPositions[j][0] + cellSize / 2, slotPositions[j][1] + cellSize / 2, cellSize);
		}

		for(int k = 0; k < rightPlayer.items.size(); k++)
		{
			Item item1;
			if((item1 = (Item)rightPlayer.items.get(k)).category == 3)
				item1.drawSprite(g, slotPositions[k + 4][0] + cellSize / 2, slotPositions[k + 4][1] + cellSize / 2, cellSize);
			item1.drawIcon(g, slotPositions[k + 4][0] + cellSize / 2, slotPositions[k + 4][1] + cellSize / 2, cellSize);
		}

		// The white cursor is drawn only while the focus is on the slots, doubled unless the
		// screen is small.
		if(selectionLocked != 1)
			return;
		for(int l = 0; l < slotPositions.length; l++)
			if(selectedIndex == l)
			{
				g.setColor(0xffffffff);
				g.drawRect(slotPositions[l][0] + 1, slotPositions[l][1] + 1, cellSize - 2, cellSize - 2);
				if(!GameCanvas2.smallScreen)
					g.drawRect(slotPositions[l][0] + 2, slotPositions[l][1] + 2, cellSize - 4, cellSize - 4);
			}

	}

	public final void drawOverlay(Painter g)
	{
		if(leftPlayer.bubble != null)
			leftPlayer.bubble.paint(g);
		if(rightPlayer.bubble != null)
			rightPlayer.bubble.paint(g);
	}

	/**
	 * The trade icon loads on the first call that finds an offered item, and is drawn only on
	 * later calls.
	 */
	public final void drawMatchingMarker(Painter g, int i, int j, Item item)
	{
		if(containsItem(item))
			if(Draw.tradeIcon == null)
				Draw.tradeIcon = ScaledImage.loadScaled("/interface/icontrade2.png");
			else
				g.drawImage(Draw.tradeIcon, i, j, 36);
	}

	/**
	 * On pointer devices the text that case 8 puts on nameLabel is cleared once the tooltip menu
	 * has closed.
	 */
	public final void tick()
	{
		super.tick();
		updateBubble(leftPlayer);
		updateBubble(rightPlayer);
		if(!GameCanvas2.hasPointerEvents)
			return;
		if(!GameCanvas2.tooltip.visible && nameLabel.text.length() > 0)
			nameLabel.text = "";
	}

	/**
	 * Direction 0 moves back one, 2 moves forward, 1 moves up a row and 3 moves down a row; any
	 * move runs selectSlot, which also clamps the grid index.
	 */
	public final void handleInput()
	{
		boolean flag = false;
		if(selectionLocked == 0)
		{
			if(GameCanvas2.isDirectionKeyHeld(0))
			{
				selectedIndex--;
				GameCanvas2.clearDirectionKeys(0);
				flag = true;
			} else
			if(GameCanvas2.isDirectionKeyHeld(2))
			{
				// Moving forward from the last column or the last entry jumps to slot 0; for
				// example with 5 columns, index 4 gives 4%5 == 4, so focus leaves the grid.
				if((selectedIndex % gridColumns != gridColumns - 1 && selectedIndex < Player2.enemies.size() - 1) == true)
					selectedIndex++;
				else
				{
					selectionLocked = 1;
					selectedIndex = 0;
				}
				GameCanvas2.clearDirectionKeys(2);
				flag = true;
			} else
			if(GameCanvas2.isDirectionKeyHeld(1))
			{
				if(selectedIndex >= gridColumns)
					selectedIndex -= gridColumns;
				GameCanvas2.clearDirectionKeys(1);
				flag = true;
			} else
			if(GameCanvas2.isDirectionKeyHeld(3))
			{
				if(selectedIndex < Player2.enemies.size() - gridColumns)
					selectedIndex += gridColumns;
				GameCanvas2.clearDirectionKeys(3);
				flag = true;
			}
		} else
		if(selectionLocked == 1)
			if(GameCanvas2.isDirectionKeyHeld(0))
			{
				// Moving back from the first slot column (index 0 or 4) returns focus to grid
				// entry 0.
				if(selectedIndex % 4 == 0)
				{
					selectionLocked = 0;
					selectedIndex = 0;
				} else
				{
					selectedIndex--;
				}
				GameCanvas2.clearDirectionKeys(0);
				flag = true;
			} else
			if(GameCanvas2.isDirectionKeyHeld(2))
			{
				// Unlike the other keys, moving forward from the last slot column does not re-run
				// selectSlot.
				if(selectedIndex % 4 < 3)
				{
					selectedIndex++;
					flag = true;
				}
				GameCanvas2.clearDirectionKeys(2);
			} else
			if(GameCanvas2.isDirectionKeyHeld(1))
			{
				if(selectedIndex >= 4)
					selectedIndex -= 4;
				GameCanvas2.clearDirectionKeys(1);
				flag = true;
			} else
			if(GameCanvas2.isDirectionKeyHeld(3))
			{
				if(selectedIndex < 4)
					selectedIndex += 4;
				GameCanvas2.clearDirectionKeys(3);
				flag = true;
			}
		if(flag)
			selectSlot();
		super.handleInput();
		updateLayout();
	}

	/**
	 * A click outside the grid picks the first slot whose rectangle was hit; a click inside the
	 * grid only switches focus back to it before the base class handles the click.
	 */
	public final void handleClick()
	{
		if(!GameCanvas2.isPointerClicked(gridX, gridY, gridWidth, gridHeight))
		{
			for(int i = 0; i < slotPositions.length; i++)
			{
				if(!GameCanvas2.isPointerClicked(slotPositions[i][0], slotPositions[i][1], cellSize, cellSize))
					continue;
				selectionLocked = 1;
				selectedIndex = i;
				selectSlot();
				break;
			}

		} else
		{
			selectionLocked = 0;
		}
		super.handleClick();
	}

	/**
	 * In grid mode the index is clamped to the list, and on key devices the scroll is set so the
	 * selected row sits near mid-panel; for example row 3, cellSize 24 and panelHeight 200 give
	 * 96-100 = -4.
	 */
	public final void selectSlot()
	{
		popupShown = false;
		if(selectionLocked == 0)
		{
			selectedIndex = Draw.clampIndex(selectedIndex, Player2.enemies.size() - 1, false);
			if(!GameCanvas2.hasPointerEvents)
				scrollBar.setValue((selectedIndex / gridColumns + 1) * cellSize - panelHeight / 2);
		}
		if(selectedIndex >= 0)
			setButtons(refreshSelection());
	}

	/**
	 * In grid mode a null entry keeps the previous selectedItem, and the button set comes from
	 * Item.getPlayerItems(). In slot mode the selection is cleared, then filled from the matching
	 * side's list if that slot holds an item, and null is returned.
	 */
	public final ItemList refreshSelection()
	{
		Object obj = null;
		if(selectionLocked == 0)
		{
			Item item;
			if((item = (Item)Player2.enemies.get(selectedIndex)) != null)
				selectedItem = item;
			if(selectedItem != null)
			{
				actionButton.text = UiText.PutIntoButton;
				if(containsItem(selectedItem))
					actionButton.text = UiText.TakeOutStockButton;
				obj = Item.getPlayerItems();
			}
		} else
		if(selectionLocked == 1)
		{
			Item item1;
			selectedItem = null;
			if(selectedIndex < 4)
			{
				if(selectedIndex < leftPlayer.items.size() && (item1 = (Item)leftPlayer.items.get(selectedIndex)) != null)
					selectedItem = item1;
			} else
			{
				Item item2;
				if(selectedIndex < 8 && selectedIndex - 4 < rightPlayer.items.size() && (item2 = (Item)rightPlayer.items.get(selectedIndex - 4)) != null)
					selectedItem = item2;
			}
		}
		return ((ItemList) (obj));
	}

	/**
	 * On pointer devices the given list becomes the button list itself, and the fixed buttons are
	 * then appended to it. On key devices the first entry becomes secondaryButton, but
	 * primaryButton is then overwritten by defaultButton.
	 */
	public final void setButtons(ItemList itemlist)
	{
		primaryButton = null;
		secondaryButton = null;
		buttons.clear();
		if(itemlist != null)
		{
			if(GameCanvas2.hasPointerEvents)
			{
				buttons = itemlist;
				for(int i = 0; i < buttons.size(); i++)
				{
					Widget guibutton = (Widget)buttons.get(i);
					if(i == 0)
						guibutton = Draw.styleButton(guibutton, 1);
					if(i == 1)
						guibutton = Draw.styleButton(guibutton, 2);
				}

			} else
			{
				for(int j = 0; j < itemlist.size(); j++)
				{
					Widget guibutton1 = (Widget)itemlist.get(j);
					if(j == 0)
						secondaryButton = guibutton1;
					if(j == 1)
						primaryButton = guibutton1;
				}

			}
		}
		if(GameCanvas2.hasPointerEvents)
		{
			buttons.add(infoLabel);
			buttons.add(nameLabel);
			if(leftPlayer.state == 0)
			{
				buttons.add(confirmButton);
				buttons.add(cancelButton);
			} else
			if(leftPlayer.state == 1)
			{
				buttons.add(moveButton);
				buttons.add(endButton);
			} else
			if(leftPlayer.state == 2)
				buttons.add(endButton);
		} else
		{
			altButton = infoLabel;
			primaryButton = defaultButton;
		}
		resetItemStates();
	}

	/**
	 * Always reports that no slot holds the item.
	 */
	public final boolean hasSlotItem(short word0, byte byte0)
	{
		return false;
	}

	public final void useAuxItems()
	{
		popupShown = false;
		selectSlot();
	}

	public final void updateState()
	{
	}

	/**
	 * An item counts as offered when the left side holds one with the same key and category.
	 */
	private boolean containsItem(Item item)
	{
		for(int i = 0; i < leftPlayer.items.size(); i++)
		{
			Item item1;
			if((item1 = (Item)leftPlayer.items.get(i)).key == item.key && item1.category == item.category)
				return true;
		}

		return false;
	}

	/**
	 * Keeps only infoLabel and then adds the state-1 pair; i-- compensates for the shift after
	 * each removal.
	 */
	public final void showIdleButtons()
	{
		for(int i = 0; i < buttons.size(); i++)
		{
			Widget guibutton;
			if((guibutton = (Widget)buttons.get(i)) != infoLabel)
			{
				buttons.remove(guibutton);
				i--;
			}
		}

		buttons.add(moveButton);
		buttons.add(endButton);
		if(GameCanvas2.hasPointerEvents)
			buttons.add(nameLabel);
		resetItemStates();
	}

	/**
	 * Same pruning as showIdleButtons, but re-centres endButton as the single control button, as
	 * for state 2.
	 */
	public final void showEndButtons()
	{
		for(int i = 0; i < buttons.size(); i++)
		{
			Widget guibutton;
			if((guibutton = (Widget)buttons.get(i)) != infoLabel)
			{
				buttons.remove(guibutton);
				i--;
			}
		}

		endButton.configure(panelX + gridWidth + (panelWidth - gridWidth) / 2, (panelY + panelHeight) - Widget.defaultHeight / 2 - 5, null, endButton.text);
		buttons.add(endButton);
		if(GameCanvas2.hasPointerEvents)
			buttons.add(nameLabel);
		resetItemStates();
	}

	/**
	 * Consumes pendingText once: it creates the bubble if needed and places it above that player's
	 * name line. The bubble is dropped when its tick returns true.
	 */
	private void updateBubble(Character2 player)
	{
		if(player.pendingText != null)
		{
			String text = player.pendingText;
			Character2 player1 = player;
			String s = text;
			if(player1.bubble == null)
				player1.bubble = new Bubble2();
			player1.bubble.setText(s, true);
			if(player1 == this.leftPlayer)
				player1.bubble.setPosition(this.originX + player1.bubble.width / 2, this.layoutPoints[0][1] - 5);
			else
				player1.bubble.setPosition(this.originX + player1.bubble.width / 2, this.layoutPoints[2][1] - 5);
			player.pendingText = null;
		}
		if(player.bubble != null && player.bubble.tick())
			player.bubble = null;
	}

	/**
	 * Grid mode places the popup below the selected row, corrected by the current scroll target.
	 * Slot mode right-aligns it to the grid edge at the selected slot row.
	 */
	public final void placePopupAtSelection()
	{
		if(selectionLocked == 0)
		{
			placePopup(selectedItem, gridX, (gridY + (selectedIndex / gridColumns + 1) * cellSize - scrollBar.target) + 4);
			return;
		}
		if(selectionLocked == 1)
			placePopup(selectedItem, (gridX + gridWidth) - selectedItem.panelWidth, (gridY + 15 + (selectedIndex / 4) * (30 + cellSize)) + 4);
	}

	/**
	 * Items with a non-zero variant get the top-left cell of itemSheet drawn over them.
	 */
	public final void drawSlotOverlay(Painter g, Item item, int i, int j)
	{
		if(item.variant != 0)
			g.drawRegion(Draw.itemSheet, 0, 0, cellSize, cellSize, 0, i, j, 3);
	}

	/**
	 * Class loading registers id 127 and runs cinitclone, which adds value 121 and calls the empty
	 * prepare.
	 */
	static 
	{
		Static.regClass(127);
		cinitclone();
	}

	public static void prepare()
	{
	}

	public static void cinitclone()
	{
		Loader.addValue(121);
		prepare();
	}

	public static void clears()
	{
			instance44 = null;
	}

}
