/*
 * Runs a two-party trade screen on top of the crafting panel: a scrollable inventory grid on the
 * left and an eight-slot offer area on the right, with four slots for our offer and four for the
 * other side's. layoutSlots must run first, because it creates myOffer, otherOffer, the prompt,
 * the buttons and every slot coordinate that the draw, key and touch methods read. Button presses
 * come back through onRelease, which turns each action code into a sendItemData call or an input
 * prompt. hideCursor tells which area the cursor is in (0 for the grid, 1 for the offer slots),
 * and myOffer.tradeState (0, 1 or 2) chooses which trade buttons are offered.
 */
package game12;

public final class TradePanel extends CraftPanel
{
	/**
	 * Each side's name, offered cards, pending chat text, chat balloon, message line and
	 * tradeState are kept here and read on every draw.
	 */
	public Character2 myOffer, otherOffer;
	
	/**
	 * Four anchor points, all at baseX: our name, our message line, the other side's name and the
	 * other side's message line.
	 */
	private int[][] slotPositions3;
	
	private MenuEntry btnLeft, btnRight, btnAccept, btnConfirm, btnCancel, btnBack;
	/**
	 * One dialog is reused for amount and chat input, and a new one replaces it after each confirm
	 * so the next prompt starts empty.
	 */
	private InputDialog prompt;
	/**
	 * Top-left corner of the offer area, set in layoutSlots and used by drawing, balloons and
	 * button placement.
	 */
	private int baseX, baseY;

	public static TradePanel instance18;

	static 
	{
		// Registers with Static.regClass(127) and then runs cinitclone when the class loads.
		Static.regClass(127);
		cinitclone();
	}


	public TradePanel()
	{
		super((byte) 6, 1);
	}


	public void layoutSlots(byte mode, int value)
	{
		// Eight cells must fit in the panel width minus a 30 margin: with panelWidth5 = 270, any
		// cellSize above 30 becomes 240 / 8 = 30.
		if (this.cellSize << 3 > this.panelWidth5 - 30) {
			this.cellSize = (this.panelWidth5 - 30) / 8;
		}

		// Trims the grid to a whole number of cells so that columns divides evenly: a width of 200
		// with 30-pixel cells becomes 180, which gives 6 columns.
		this.gridWidth -= this.gridWidth % this.cellSize;
		// Centres the four-slot row in the space right of the grid. The shift operator binds after
		// the addition, so with cellSize 30 this subtracts (30 + 2) * 2 = 64, which is half the
		// row width of 4 * 32.
		this.baseX = this.panelX + this.gridWidth + (this.panelWidth5 - this.gridWidth) / 2 - (this.cellSize + 2 << 1) + 5;
		this.baseY = this.gridY;
		int labelRows = 4;
		this.slotPositions3 = new int[4][2];
		this.slotPositions3[0][0] = this.baseX;
		this.slotPositions3[0][1] = this.baseY;
		this.slotPositions3[1][0] = this.baseX;
		this.slotPositions3[1][1] = this.baseY + 18 + this.cellSize + 1;
		this.slotPositions3[2][0] = this.baseX;
		this.slotPositions3[2][1] = this.baseY + 18 + this.cellSize + 13;
		this.slotPositions3[3][0] = this.baseX;
		this.slotPositions3[3][1] = this.baseY + 18 + this.cellSize + 15 + this.cellSize + 18;
		int slotCount = 8;
		// first row holds our offer, second row the other side's offer
		this.slotPositions = new int[8][2];
		// Slot i sits in column i % 4 and row i / 4, and the second row is 30 + cellSize lower:
		// with 30-pixel cells, slot 5 lands at baseX + 32, baseY + 75.
		for (int i = 0; i < this.slotPositions.length; ++i) {
			this.slotPositions[i][0] = this.baseX + i % 4 * (this.cellSize + 2);
			this.slotPositions[i][1] = this.baseY + 15 + i / 4 * (30 + this.cellSize);
		}

		this.columns = this.gridWidth / this.cellSize;
		// The scroll range is the number of rows needed for maxItems cards times cellSize, minus
		// the visible height: with maxItems 50 and 6 columns that is (49 / 6 + 1) = 9 rows.
		this.scrollbar = new ScrollPhysics(this.gridX, this.gridY, this.gridWidth, this.gridHeight, (((Player2.maxItems - 1) / this.columns) + 1) * this.cellSize - this.gridHeight, true);
		this.myOffer = new Character2();
		this.myOffer.name = GameScene2.player.name;
		// Names longer than 12 characters are cut to their first 8 characters plus "...", so the
		// chat button placed after the name stays inside the panel.
		if (this.myOffer.name.length() > 12) {
			this.myOffer.name = new StringBuffer().append(GameScene2.player.name.substring(0, 8)).append("...").toString();
		}

		this.otherOffer = new Character2();
		this.prompt = new InputDialog();
		// The number given to each MenuEntry is the action code that onRelease switches on.
		this.primaryButton = new MenuEntry(GameStrings.putInLabel, 0, this);
		this.btnRight = new MenuEntry(GameStrings.lockLabel, 1, this);
		this.btnLeft = new MenuEntry(GameStrings.depositMoneyLabel, 2, this);
		this.btnAccept = new MenuEntry(GameStrings.tradeLabel, 4, this);
		this.btnCancel = new MenuEntry(GameStrings.cancelLabel, 5, this);
		this.btnConfirm = new MenuEntry(GameStrings.conversationLabel, 6, this);
		this.btnBack = new MenuEntry(GameStrings.menuLabel, 8, this);
		this.closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
		// On touch screens the deposit/lock pair and the trade/cancel pair are placed at almost
		// the same spots near the bottom, and setWidgets adds only one pair at a time, chosen by
		// tradeState.
		if (MainCanvas.touchEnabled) {
			this.closeButton.configure(this.panelX + this.panelWidth5 - 15, this.panelY - 15 + 10 + 8, ItemSlotPanel.fontSmall, "");
			this.btnRight.configure(this.panelX + this.gridWidth + (this.panelWidth5 - this.gridWidth) / 2 - 4 + MenuEntry.defaultBoxWidth / 2 + 7, this.panelY + this.panelHeight4 - MenuEntry.defaultBoxHeight / 2 - 5, null, this.btnRight.label);
			this.btnLeft.configure(this.panelX + this.gridWidth + (this.panelWidth5 - this.gridWidth) / 2 - MenuEntry.defaultBoxWidth / 2 + 4 + 7, this.panelY + this.panelHeight4 - MenuEntry.defaultBoxHeight / 2 - 5, null, this.btnLeft.label);
			this.widgets.add(this.btnRight);
			this.widgets.add(this.btnLeft);
			this.btnCancel.configure(this.panelX + this.gridWidth + (this.panelWidth5 - this.gridWidth) / 2 + MenuEntry.defaultBoxWidth / 2 - 4, this.panelY + this.panelHeight4 - MenuEntry.defaultBoxHeight / 2 - 5, null, this.btnCancel.label);
			this.btnAccept.configure(this.panelX + this.gridWidth + (this.panelWidth5 - this.gridWidth) / 2 - MenuEntry.defaultBoxWidth / 2 + 4 + 5, this.panelY + this.panelHeight4 - MenuEntry.defaultBoxHeight / 2 - 5, null, this.btnAccept.label);
			int nameWidth = Fonts.font.stringWidth(this.myOffer.name);
			// chat button sits right after our name
			this.btnConfirm.configure(this.baseX + nameWidth + 13, this.baseY + 4, new SpriteAnimation(BattleScreen.otherImages[1], GameImage.scaledWidth(BattleScreen.otherImages[1].image), GameImage.scaledHeight(BattleScreen.otherImages[1].image) / 2), "");
			this.widgets.add(this.btnConfirm);
			this.refreshButtons();
		}

		// Sizes the shared static CraftPanel.items array to the eight offer slots.
		CraftPanel.items = new Card[this.slotPositions.length];
		this.title = GameStrings.tradeLabel;
		if (!MainCanvas.touchEnabled) {
			this.rightButton = this.closeButton;
			this.leftButton = this.primaryButton;
		}

		this.mainButton = this.primaryButton;
		this.backButton = this.btnBack;
		this.footerButton = this.closeButton;
	}


	/**
	 * Sets sizeReduction on every current widget, so it runs after each rebuild of the widget list
	 * to cover newly added entries.
	 */
	private void refreshButtons()
	{
		for (int i = 0; i < this.widgets.size(); ++i) {
			((MenuEntry) this.widgets.get(i)).sizeReduction = 1;
		}
	}


	/**
	 * Both -1 (close) and 5 (cancel) send op 5 and return to the parent panel, or to playerState
	 * when there is none, but -1 navigates before sending and 5 sends first.
	 */
	public void onRelease(int action, int option)
	{
		switch (action) {
			case -1: 
				if (this.parent != null) {
					this.parent.attachTo(this.parent.parent);
				} else {
					MainCanvas.playerState.activate();
				}

				MessageSender.getInstance().sendItemData((byte) 5, (short) 0, (byte) 0, 1, "");
				break;
			case 0: 
				// Cards of kind 3, and cards already in our offer, are sent at once with amount 1.
				// Any other card first asks for a quantity, and its confirm entry carries action 3
				// with option 1.
				if (this.selectedItem != null) {
					if (this.selectedItem.kind == 3 || this.containsCard(this.selectedItem)) {
						MessageSender.getInstance().sendItemData((byte) 1, this.selectedItem.index, this.selectedItem.kind, 1, "");
					} else {
						MenuEntry confirm = new MenuEntry(GameStrings.confirmLabel, 3, 1, this);
						this.prompt.showInput(GameStrings.tradeAmountPrompt, confirm, true, GameStrings.itemWord);
						MainCanvas.activeDialog = this.prompt;
					}
				}
				break;
			case 1: 
				MessageSender.getInstance().sendItemData((byte) 3, (short) 0, (byte) 0, 1, "");
				break;
			case 2: 
				// Money always goes through the amount prompt, and its confirm entry carries
				// action 3 with option 0.
				MenuEntry confirmTransfer = new MenuEntry(GameStrings.confirmLabel, 3, 0, this);
				this.prompt.showInput(GameStrings.transferAmountPrompt, confirmTransfer, true, GameStrings.depositMoneyLabel);
				MainCanvas.activeDialog = this.prompt;
				break;
			case 3: 
				// Bad input becomes 0: "abc" throws and gives 0, and "-5" parses but is clamped to
				// 0.
				int amount = 0;
				try {
					amount = Integer.parseInt(this.prompt.inputField.getText());
					if (amount < 0) {
						amount = 0;
					}
				} catch (Exception e) {
					amount = 0;
				}

				// option 0 offers money, option 1 offers the selected item
				if (option == 0) {
					// Money is sent with index 0 and kind 6. The item branch below relies on
					// selectedItem still being the card chosen in case 0.
					MessageSender.getInstance().sendItemData((byte) 1, (short) 0, (byte) 6, amount, "");
				} else if (option == 1) {
					MessageSender.getInstance().sendItemData((byte) 1, this.selectedItem.index, this.selectedItem.kind, amount, "");
				}

				MainCanvas.closeDialog();
				this.prompt = new InputDialog();
				break;
			case 4: 
				MessageSender.getInstance().sendItemData((byte) 4, (short) 0, (byte) 0, 1, "");
				break;
			case 5: 
				MessageSender.getInstance().sendItemData((byte) 5, (short) 0, (byte) 0, 1, "");
				if (this.parent != null) {
					this.parent.attachTo(this.parent.parent);
				} else {
					MainCanvas.playerState.activate();
				}
				break;
			case 6: 
				MenuEntry confirmChat = new MenuEntry(GameStrings.confirmLabel, 7, this);
				this.prompt.showInput(GameStrings.chatLabel, confirmChat, false, GameStrings.conversationLabel);
				MainCanvas.activeDialog = this.prompt;
				break;
			case 7: 
				String text;
				// Empty or null text sends nothing. Sent text is also stored as our chatMessage,
				// which reset later turns into a balloon.
				if ((text = this.prompt.inputField.getText()) != null && text.length() > 0) {
					MessageSender.getInstance().sendItemData((byte) 2, (short) 0, (byte) 0, 1, text);
					this.myOffer.chatMessage = text;
				}

				MainCanvas.closeDialog();
				this.prompt = new InputDialog();
				break;
			case 8: 
				// Builds the key-device function menu with the same tradeState mapping that
				// setWidgets uses on touch screens: deposit/lock at 0, trade/cancel at 1, cancel
				// alone at 2.
				ObjectList menu = new ObjectList();
				this.btnConfirm.label = GameStrings.conversationLabel;
				menu.add(this.btnConfirm);
				if (this.myOffer.tradeState == 0) {
					menu.add(this.btnLeft);
					menu.add(this.btnRight);
				} else if (this.myOffer.tradeState == 1) {
					menu.add(this.btnAccept);
					menu.add(this.btnCancel);
				} else if (this.myOffer.tradeState == 2) {
					menu.add(this.btnCancel);
				}

				MainCanvas.menuPanelAlt.showMenu(menu, 2, GameStrings.functionsLabel);
			default: 
		}

	}


	/**
	 * Draws both sides' names and message lines at the slotPositions3 anchors, then frames each
	 * offer row: red when its tradeState is above 0, plus an outer blue frame when it is 2.
	 */
	public void drawBackground(CanvasPainter painter)
	{
		Fonts.font.drawString(painter, this.myOffer.name, this.slotPositions3[0][0], this.slotPositions3[0][1], 0);
		InterfaceRenderer.spareTexture80.drawFrame(0, this.slotPositions3[1][0] + InterfaceRenderer.spareTexture80.tileWidth / 2, this.slotPositions3[1][1] + 5, 0, 3, painter);
		Fonts.FontRenderer.drawString(painter, InterfaceRenderer.formatText(this.myOffer.guildMessage), this.slotPositions3[1][0] + InterfaceRenderer.spareTexture80.tileWidth + 1, this.slotPositions3[1][1], 0);
		Fonts.font.drawString(painter, this.otherOffer.name, this.slotPositions3[2][0], this.slotPositions3[2][1], 0);
		InterfaceRenderer.spareTexture80.drawFrame(0, this.slotPositions3[3][0] + InterfaceRenderer.spareTexture80.tileWidth / 2, this.slotPositions3[3][1] + 5, 0, 3, painter);
		Fonts.FontRenderer.drawString(painter, InterfaceRenderer.formatText(this.otherOffer.guildMessage), this.slotPositions3[3][0] + InterfaceRenderer.spareTexture80.tileWidth + 1, this.slotPositions3[3][1], 0);
		if (this.myOffer.tradeState > 0) {
			painter.setColor(0xFFFF0000);
			// The width (cellSize + 2) * 4 + 4 covers all four slots of a row plus a 2-pixel
			// margin on each side.
			painter.drawRect(this.baseX - 2, this.baseY - 2 + 15, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
		}

		if (this.myOffer.tradeState == 2) {
			painter.setColor(0xFF0000FF);
			painter.drawRect(this.baseX - 3, this.baseY - 3 + 15, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
		}

		if (this.otherOffer.tradeState > 0) {
			painter.setColor(0xFFFF0000);
			// The y offset 15 + cellSize + 30 matches the second slot row computed in layoutSlots.
			painter.drawRect(this.baseX - 2, this.baseY - 2 + (15 + this.cellSize) + 30, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
		}

		if (this.otherOffer.tradeState == 2) {
			painter.setColor(0xFF0000FF);
			painter.drawRect(this.baseX - 3, this.baseY - 3 + (15 + this.cellSize) + 30, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
		}

	}


	public void drawSlots(CanvasPainter painter)
	{
		int i;
		for (i = 0; i < this.slotPositions.length; ++i) {
			InterfaceRenderer.drawLevelBox(painter, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte) 1, 3);
		}

		// Our cards fill slots 0 to 3 and the other side's fill slots 4 to 7, so each list is
		// expected to hold at most four cards. Cards of kind 3 get their icon drawn under the
		// card.
		for (i = 0; i < this.myOffer.items.size(); ++i) {
			Card card;
			if ((card = (Card) this.myOffer.items.get(i)).kind == 3) {
				card.drawIcon(painter, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize);
			}

			card.drawCard(painter, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize);
		}

		for (i = 0; i < this.otherOffer.items.size(); ++i) {
			Card card;
			if ((card = (Card) this.otherOffer.items.get(i)).kind == 3) {
				card.drawIcon(painter, this.slotPositions[i + 4][0] + this.cellSize / 2, this.slotPositions[i + 4][1] + this.cellSize / 2, this.cellSize);
			}

			card.drawCard(painter, this.slotPositions[i + 4][0] + this.cellSize / 2, this.slotPositions[i + 4][1] + this.cellSize / 2, this.cellSize);
		}

		// The selection outline is drawn only when the cursor is in the offer area, and a second
		// inner outline is added except on small screens.
		if (this.hideCursor == 1) {
			for (i = 0; i < this.slotPositions.length; ++i) {
				if (this.selectedIndex == i) {
					painter.setColor(-1);
					painter.drawRect(this.slotPositions[i][0] + 1, this.slotPositions[i][1] + 1, this.cellSize - 2, this.cellSize - 2);
					if (!MainCanvas.smallScreen) {
						painter.drawRect(this.slotPositions[i][0] + 2, this.slotPositions[i][1] + 2, this.cellSize - 4, this.cellSize - 4);
					}
				}
			}

		}
	}


	/**
	 * Balloons are drawn in the foreground pass so that they appear over the slots and labels.
	 */
	public void drawForeground(CanvasPainter painter)
	{
		if (this.myOffer.balloon != null) {
			this.myOffer.balloon.renderWidgets(painter);
		}

		if (this.otherOffer.balloon != null) {
			this.otherOffer.balloon.renderWidgets(painter);
		}

	}


	/**
	 * Marks inventory cards that are already in our offer. The first call only loads the image, so
	 * nothing is drawn in that frame.
	 */
	public void drawTradeMark(CanvasPainter painter, int x, int y, Card card)
	{
		if (this.containsCard(card)) {
			if (InterfaceRenderer.spareSprite19 == null) {
				InterfaceRenderer.spareSprite19 = GameImage.loadResource("/interface/icontrade2.png");
			} else {
				painter.drawImage(InterfaceRenderer.spareSprite19, x, y, 36);
			}
		}

	}


	/**
	 * Moves pending chat text of both sides into balloons. On touch screens it also clears the
	 * chat button's label once the function menu is closed, since case 8 gives it a label for the
	 * menu.
	 */
	public void reset()
	{
		super.reset();
		this.updateBalloon(this.myOffer);
		this.updateBalloon(this.otherOffer);
		if (MainCanvas.touchEnabled && !MainCanvas.menuPanelAlt.parent && this.btnConfirm.label.length() > 0) {
			this.btnConfirm.label = "";
		}

	}


	/**
	 * Key 0 steps back one place, key 2 steps forward, key 1 moves up a row and key 3 moves down a
	 * row. Rows are columns wide in the grid and 4 wide in the offer area.
	 */
	public void handleKeyPrimary()
	{
		int moved = 0;
		if (this.hideCursor == 0) {
			if (MainCanvas.isKeyPressed(0)) {
				--this.selectedIndex;
				MainCanvas.consumeKey(0);
				moved = 1;
			} else if (MainCanvas.isKeyPressed(2)) {
				// Moving right from the last column or the last card crosses into the offer area
				// at slot 0.
				if (this.selectedIndex % this.columns == this.columns - 1 || this.selectedIndex >= Player2.itemsA.size() - 1) {
					this.hideCursor = 1;
					this.selectedIndex = 0;
				} else {
					++this.selectedIndex;
				}

				MainCanvas.consumeKey(2);
				moved = 1;
			} else if (MainCanvas.isKeyPressed(1)) {
				if (this.selectedIndex >= this.columns) {
					this.selectedIndex -= this.columns;
				}

				MainCanvas.consumeKey(1);
				moved = 1;
			} else if (MainCanvas.isKeyPressed(3)) {
				if (this.selectedIndex < Player2.itemsA.size() - this.columns) {
					this.selectedIndex += this.columns;
				}

				MainCanvas.consumeKey(3);
				moved = 1;
			}
		} else if (this.hideCursor == 1) {
			if (MainCanvas.isKeyPressed(0)) {
				// Moving left from column 0 of either offer row (slot 0 or 4) returns to the grid
				// at index 0.
				if (this.selectedIndex % 4 == 0) {
					this.hideCursor = 0;
					this.selectedIndex = 0;
				} else {
					--this.selectedIndex;
				}

				MainCanvas.consumeKey(0);
				moved = 1;
			} else if (MainCanvas.isKeyPressed(2)) {
				// At the right edge of an offer row nothing moves and moved stays 0, so
				// clampSelection is skipped.
				if (this.selectedIndex % 4 < 3) {
					++this.selectedIndex;
					moved = 1;
				}

				MainCanvas.consumeKey(2);
			} else if (MainCanvas.isKeyPressed(1)) {
				// Up and down only switch between our row (0 to 3) and the other side's row (4 to
				// 7).
				if (this.selectedIndex >= 4) {
					this.selectedIndex -= 4;
				}

				MainCanvas.consumeKey(1);
				moved = 1;
			} else if (MainCanvas.isKeyPressed(3)) {
				if (this.selectedIndex < 4) {
					this.selectedIndex += 4;
				}

				MainCanvas.consumeKey(3);
				moved = 1;
			}
		}

		// Clamping and the widget rebuild run only after a move, and before the parent key
		// handling and updateSelection.
		if (moved != 0) {
			this.clampSelection();
		}

		super.handleKeyPrimary();
		this.updateSelection();
	}


	/**
	 * A pointer outside the grid selects the offer slot under it, if any, and switches the cursor
	 * into the offer area. A pointer inside the grid switches the cursor back to the grid.
	 */
	public void tickWidgets()
	{
		if (!MainCanvas.isInArea(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
			for (int i = 0; i < this.slotPositions.length; ++i) {
				if (MainCanvas.isInArea(this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize)) {
					this.hideCursor = 1;
					this.selectedIndex = i;
					this.clampSelection();
					break;
				}
			}
		} else {
			this.hideCursor = 0;
		}

		super.tickWidgets();
	}


	/**
	 * In the grid, the index is clamped to the last inventory card. On key devices the view
	 * scrolls so that the selected row sits near mid-panel: index 13 with 6 columns, 30-pixel
	 * cells and panelHeight4 200 gives 3 * 30 - 100 = -10.
	 */
	public void clampSelection()
	{
		this.popupVisible = false;
		if (this.hideCursor == 0) {
			this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, Player2.itemsA.size() - 1, false);
			if (!MainCanvas.touchEnabled) {
				this.scrollbar.setOffset((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight4 / 2);
			}
		}

		if (this.selectedIndex >= 0) {
			this.setWidgets(this.resolveSelection());
		}

	}


	/**
	 * In the grid, the card under the cursor becomes selectedItem (a null card keeps the previous
	 * one) and the primary label changes between put-in and take-out. The returned list comes from
	 * Card.getOwnedCards. In the offer area, selectedItem is the card in that slot or null, and
	 * null is returned, so only the trade buttons remain.
	 */
	public ObjectList resolveSelection()
	{
		ObjectList buttons = null;
		Card card;
		if (this.hideCursor == 0) {
			if ((card = (Card) Player2.itemsA.get(this.selectedIndex)) != null) {
				this.selectedItem = card;
			}

			if (this.selectedItem != null) {
				this.primaryButton.label = GameStrings.putInLabel;
				if (this.containsCard(this.selectedItem)) {
					this.primaryButton.label = GameStrings.takeOutLabel;
				}

				buttons = Card.getOwnedCards();
			}
		} else if (this.hideCursor == 1) {
			this.selectedItem = null;
			if (this.selectedIndex < 4) {
				if (this.selectedIndex < this.myOffer.items.size() && (card = (Card) this.myOffer.items.get(this.selectedIndex)) != null) {
					this.selectedItem = card;
				}
			} else if (this.selectedIndex < 8 && this.selectedIndex - 4 < this.otherOffer.items.size() && (card = (Card) this.otherOffer.items.get(this.selectedIndex - 4)) != null) {
				this.selectedItem = card;
			}
		}

		return buttons;
	}


	/**
	 * On touch screens the given list itself becomes the widget list, its first two entries are
	 * positioned, and the close, chat and trade buttons are appended to it. On key devices the
	 * first two entries go to the soft-key slots.
	 */
	public void setWidgets(ObjectList buttons)
	{
		this.leftButton = null;
		this.firstButton = null;
		this.widgets.clear();
		if (buttons != null) {
			int i;
			if (MainCanvas.touchEnabled) {
				this.widgets = buttons;
				for (i = 0; i < this.widgets.size(); ++i) {
					MenuEntry entry = (MenuEntry) this.widgets.get(i);
					if (i == 0) {
						entry = InterfaceRenderer.positionWidget(entry, 1);
					}

					if (i == 1) {
						InterfaceRenderer.positionWidget(entry, 2);
					}
				}
			} else {
				for (i = 0; i < buttons.size(); ++i) {
					MenuEntry entry;
					if ((entry = (MenuEntry) buttons.get(i)) != null) {
						if (i == 0) {
							this.firstButton = entry;
						}

						if (i == 1) {
							this.leftButton = entry;
						}
					}
				}
			}
		}

		// The trade buttons follow tradeState: deposit and lock at 0, trade and cancel at 1,
		// cancel alone at 2.
		if (MainCanvas.touchEnabled) {
			this.widgets.add(this.closeButton);
			this.widgets.add(this.btnConfirm);
			if (this.myOffer.tradeState == 0) {
				this.widgets.add(this.btnRight);
				this.widgets.add(this.btnLeft);
			} else if (this.myOffer.tradeState == 1) {
				this.widgets.add(this.btnAccept);
				this.widgets.add(this.btnCancel);
			} else if (this.myOffer.tradeState == 2) {
				this.widgets.add(this.btnCancel);
			}
		} else {
			this.rightButton = this.closeButton;
			this.leftButton = this.btnBack;
		}

		this.refreshButtons();
	}


	/**
	 * Returns false for every id and kind.
	 */
	public boolean hasMaterial(short id, byte kind)
	{
		return false;
	}


	public void consumeMaterials()
	{
		this.popupVisible = false;
		this.clampSelection();
	}


	public void updateCraft()
	{
	}


	/**
	 * Matches by index and kind rather than by object identity, so a card taken from the inventory
	 * list matches its copy in our offer.
	 */
	private boolean containsCard(Card card)
	{
		for (int i = 0; i < this.myOffer.items.size(); ++i) {
			Card offered;
			if ((offered = (Card) this.myOffer.items.get(i)).index == card.index && offered.kind == card.kind) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Keeps only the close button. The index steps back after each removal because the later
	 * entries shift down, then trade and cancel are added, plus chat on touch screens.
	 */
	public void showTradeButtons()
	{
		int i;
		for (i = 0; i < this.widgets.size(); ++i) {
			MenuEntry widget;
			if ((widget = (MenuEntry) this.widgets.get(i)) != this.closeButton) {
				this.widgets.remove(widget);
				--i;
			}
		}

		this.widgets.add(this.btnAccept);
		this.widgets.add(this.btnCancel);
		if (MainCanvas.touchEnabled) {
			this.widgets.add(this.btnConfirm);
		}

		this.refreshButtons();
	}


	public void showConfirmButtons()
	{
		int i;
		for (i = 0; i < this.widgets.size(); ++i) {
			MenuEntry widget;
			if ((widget = (MenuEntry) this.widgets.get(i)) != this.closeButton) {
				this.widgets.remove(widget);
				--i;
			}
		}

		// Cancel is the only trade button shown here, so it is moved to the centre of the side
		// area.
		this.btnCancel.configure(this.panelX + this.gridWidth + (this.panelWidth5 - this.gridWidth) / 2, this.panelY + this.panelHeight4 - MenuEntry.defaultBoxHeight / 2 - 5, null, this.btnCancel.label);
		this.widgets.add(this.btnCancel);
		if (MainCanvas.touchEnabled) {
			this.widgets.add(this.btnConfirm);
		}

		this.refreshButtons();
	}


	/**
	 * Pending chat text becomes a balloon above its owner's name, reusing the existing balloon if
	 * there is one. The text is then cleared, so it is applied only once, and an expired balloon
	 * is dropped.
	 */
	private void updateBalloon(Character2 c)
	{
		if (c.chatMessage != null) {
			if (c.balloon == null) {
				c.balloon = new Balloon();
			}

			c.balloon.setText(c.chatMessage, true);
			if (c == this.myOffer) {
				c.balloon.setOrigin(this.baseX + c.balloon.width / 2, this.slotPositions3[0][1] - 5);
			} else {
				c.balloon.setOrigin(this.baseX + c.balloon.width / 2, this.slotPositions3[2][1] - 5);
			}

			c.chatMessage = null;
		}

		if (c.balloon != null && c.balloon.isExpired()) {
			c.balloon = null;
		}

	}


	public void scrollToSelected()
	{
		if (this.hideCursor == 0) {
			// In the grid, the popup goes just below the selected row, corrected by the scroll
			// target.
			this.positionPopup(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollbar.target + 4);
		} else if (this.hideCursor == 1) {
			// In the offer area, the popup is aligned to the grid's right edge at the selected
			// slot row, so selectedItem must be non-null here.
			this.positionPopup(this.selectedItem, this.gridX + this.gridWidth - this.selectedItem.lineWidth, this.gridY + (15 + this.selectedIndex / 4 * (30 + this.cellSize)) + 4);
		}

	}


	public void drawItemOverlay(CanvasPainter painter, Card card, int x, int y)
	{
		// Cards with a non-zero subType get an extra overlay region drawn over their cell.
		if (card.subType != 0) {
			painter.drawRegion(InterfaceRenderer.spareSprite11, 0, 0, this.cellSize, this.cellSize, 0, x, y, 3);
		}

	}


	public static void initStatics()
	{
	}


	public static void cinitclone()
	{
		// Calls Loader.addValue(121) and then initStatics, which is empty.
		Loader.addValue(121);
		initStatics();
	}


	public static void clears()
	{
		// Drops the static instance reference.
		instance18 = null;
	}
}
