/*
 * Runs the trade window: a scrollable inventory grid on the left and eight offer slots on the
 * right, four for the local player's offer on top and four for the partner's below. layoutSlots
 * must run before any drawing or input, because it builds rowPositions, slotPositions, both
 * Character panels, the popup and the buttons. Focus lives in stateFlag (0 = inventory grid, 1 =
 * offer slots) with selectedIndex. Key moves, hover and clampSelection keep these in step, and
 * selectItem and setItems rebuild the buttons. onMouseUp turns button ids into packets, using
 * popup prompts for quantity, money and chat. ownPanel.offerState (0, 1, 2) decides which buttons
 * are shown and which frames are drawn, and tick turns queued speech into tooltips.
 */
package game20;

public final class TradeWindow extends UpgradePanel {

	/**
	 * Each side holds a name, offeredItems, offerAmount, offerState, pendingSpeech and tooltip;
	 * ownPanel is the local player's side and otherPanel the partner's, whose name is not set
	 * here.
	 */
	public Character ownPanel;
	public Character otherPanel;
	/**
	 * Four x,y anchors that all share originX: 0 is the own name, 1 the own money, 2 the partner
	 * name and 3 the partner money.
	 */
	private int[][] rowPositions;
	private ActionButton moneyButton;
	private ActionButton acceptButton;
	private ActionButton proposeButton;
	private ActionButton messageBox;
	private ActionButton clearButton;
	private ActionButton menuButton;
	/**
	 * One dialog serves the item-quantity, money and chat prompts; after a confirm it is replaced
	 * by a new instance.
	 */
	private PromptDialog popup;
	/**
	 * Top-left of the offer area, computed in layoutSlots and used by drawing, tooltips and the
	 * slot frames.
	 */
	private int originX;
	private int originY;
	public static TradeWindow instance;

	public TradeWindow() {
		super((byte)6, 1);
	}

	/**
	 * Shrinks cellSize so eight cells fit in width - 30; e.g. width 190 and cellSize 24 give 192 >
	 * 160, so cellSize becomes 20.
	 */
	public final void layoutSlots(byte mode, int index) {
		if(this.cellSize << 3 > this.width - 30) {
			this.cellSize = (this.width - 30) / 8;
		}

		// Trims gridWidth to a multiple of cellSize so columns = gridWidth / cellSize is exact;
		// e.g. 105 with cell 20 becomes 100.
		this.gridWidth -= this.gridWidth % this.cellSize;
		// Centers the offer area in the space right of the grid: it starts two slot pitches
		// (cellSize + 2 each) left of that space's midpoint, so a row of four slots straddles the
		// midpoint, then shifts 5 pixels right.
		this.originX = this.panelX + this.gridWidth + (this.width - this.gridWidth) / 2 - (this.cellSize + 2 << 1) + 5;
		this.originY = this.gridY;
		int sx = 4;
		this.rowPositions = new int[sx][2];
		this.rowPositions[0][0] = this.originX;
		this.rowPositions[0][1] = this.originY;
		this.rowPositions[1][0] = this.originX;
		// Money rows sit under each slot row: the own slots start at originY + 15, the partner
		// name at originY + cellSize + 31, and the partner slots at originY + cellSize + 45.
		this.rowPositions[1][1] = this.originY + 18 + this.cellSize + 1;
		this.rowPositions[2][0] = this.originX;
		this.rowPositions[2][1] = this.originY + 18 + this.cellSize + 13;
		this.rowPositions[3][0] = this.originX;
		this.rowPositions[3][1] = this.originY + 18 + this.cellSize + 15 + this.cellSize + 18;
		sx = 8;
		this.slotPositions = new int[sx][2];

		// first row holds the own offer, second row the other player's offer
		for(int sy = 0; sy < this.slotPositions.length; ++sy) {
			// Slot n goes to column n % 4 and row n / 4, so indexes 0-3 are the own offer and 4-7
			// the partner's; with cellSize 20, slot 5 lands at originX + 22, originY + 65.
			this.slotPositions[sy][0] = this.originX + sy % 4 * (this.cellSize + 2);
			this.slotPositions[sy][1] = this.originY + 15 + sy / 4 * (30 + this.cellSize);
		}

		this.columns = this.gridWidth / this.cellSize;
		// Scroll range is the pixel height of all rows needed for Hero.waveThreshold cells minus
		// the visible height; e.g. 30 cells, 5 columns, cell 20, gridHeight 80 give 6 * 20 - 80 =
		// 40.
		int sy = ((Hero.waveThreshold - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
		this.scrollBar = new Scroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, sy, true);
		this.ownPanel = new Character();
		this.ownPanel.name = WorldScene.localPlayer.name;
		// Names longer than 12 characters are cut to their first 8 plus "...".
		if(this.ownPanel.name.length() > 12) {
			this.ownPanel.name = new StringBuffer(String.valueOf(WorldScene.localPlayer.name.substring(0, 8))).append("...").toString();
		}

		this.otherPanel = new Character();
		this.popup = new PromptDialog();
		this.actionButton = new ActionButton(GameText.putIntoLabel, 0, this);
		this.acceptButton = new ActionButton(GameText.lockLabel, 1, this);
		this.moneyButton = new ActionButton(GameText.enterMoneyLabel, 2, this);
		this.proposeButton = new ActionButton(GameText.tradeLabel, 4, this);
		this.clearButton = new ActionButton(GameText.cancelLabel, 5, this);
		this.messageBox = new ActionButton(GameText.talkLabel, 6, this);
		this.menuButton = new ActionButton(GameText.menuLabel, 8, this);
		this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
		// The compact layout places buttons in a strip along the bottom of the right-hand area.
		// Money and lock are shown together, as are trade and cancel, and offerState picks which
		// pair is visible. The talk button sits just right of the own name and is drawn with an
		// icon.
		if(MainCanvas.compactLayout) {
			this.closeButton.setup(this.panelX + this.width - 15, this.panelY - 15 + 10 + 8, Icons.closeIcon, "");
			this.acceptButton.setup(this.panelX + this.gridWidth + (this.width - this.gridWidth) / 2 - 4 + ActionButton.defaultWidth / 2 + 7, this.panelY + this.height - ActionButton.defaultHeight / 2 - 5, (SpriteFrames)null, this.acceptButton.label);
			this.moneyButton.setup(this.panelX + this.gridWidth + (this.width - this.gridWidth) / 2 - ActionButton.defaultWidth / 2 + 4 + 7, this.panelY + this.height - ActionButton.defaultHeight / 2 - 5, (SpriteFrames)null, this.moneyButton.label);
			this.children.add(this.acceptButton);
			this.children.add(this.moneyButton);
			this.clearButton.setup(this.panelX + this.gridWidth + (this.width - this.gridWidth) / 2 + ActionButton.defaultWidth / 2 - 4, this.panelY + this.height - ActionButton.defaultHeight / 2 - 5, (SpriteFrames)null, this.clearButton.label);
			this.proposeButton.setup(this.panelX + this.gridWidth + (this.width - this.gridWidth) / 2 - ActionButton.defaultWidth / 2 + 4 + 5, this.panelY + this.height - ActionButton.defaultHeight / 2 - 5, (SpriteFrames)null, this.proposeButton.label);
			sy = Fonts.nameFont.stringWidth(this.ownPanel.name);
			ActionButton talkButton = this.messageBox;
			int talkX = this.originX + sy + 13;
			int talkY = this.originY + 4;
			Picture talkIcon = BattleScreen.otherImages[1];
			String talkLabel = "";
			Picture iconRef = talkIcon;
			sy = Picture.widthOf(talkIcon.image);
			// The icon's frame height is half the image height, at the image's full width.
			talkButton.setup(talkX, talkY, new SpriteFrames(iconRef, sy, Picture.heightOf(talkIcon.image) / 2), talkLabel);
			this.children.add(this.messageBox);
			this.refreshButtons();
		}

		// The shared static slot array is sized to the eight offer slots.
		UpgradePanel.slotItems = new Item[this.slotPositions.length];
		this.titleText = GameText.tradeLabel;
		if(!MainCanvas.compactLayout) {
			this.rightSoftKey = this.closeButton;
			this.leftSoftKey = this.actionButton;
		}

		this.primarySoftKey = this.actionButton;
		this.secondarySoftKey = this.menuButton;
		this.cornerSoftKey = this.closeButton;
	}

	/**
	 * Sets squeeze = 1 on every child; each child is cast to ActionButton, so anything else added
	 * to children would throw here.
	 */
	private void refreshButtons() {
		for(int index = 0; index < this.children.size(); ++index) {
			ActionButton item = (ActionButton)this.children.get(index);
			item.squeeze = 1;
		}

	}

	/**
	 * keyCode is the pressed button's id. returnKey matters only for id 3, where it tells which
	 * prompt was confirmed: 0 for money, 1 for item quantity.
	 */
	public final void onMouseUp(int keyCode, int returnKey) {
		switch(keyCode) {
		// Closing navigates back, or reactivates the main screen, and then sends the same packet
		// as the cancel button (first byte 5).
		case -1:
			if(this.parentScreen != null) {
				this.parentScreen.openScreen(this.parentScreen.parentScreen);
			} else {
				MainCanvas.screen.activate();
			}

			PacketSender2.getInstance().sendComplex((byte)5, (short)0, (byte)0, 1, "");
			break;
		case 0:
			if(this.selectedItem != null) {
				// Category-3 items and items already in the own offer skip the prompt and send the
				// put-into packet at once with quantity 1; selectItem labels the button as
				// withdraw in the second case.
				if(this.selectedItem.category == 3 || this.containsItem(this.selectedItem)) {
					PacketSender2.getInstance().sendComplex((byte)1, this.selectedItem.itemId, this.selectedItem.category, 1, "");
					return;
				}

				this.popup.showPrompt(GameText.tradeQuantityPrompt, new ActionButton(GameText.confirmLabel, 3, 1, this), true, GameText.itemLabel);
				MainCanvas.popupScreen = this.popup;
				return;
			}
			break;
		case 1:
			PacketSender2.getInstance().sendComplex((byte)3, (short)0, (byte)0, 1, "");
			return;
		case 2:
			this.popup.showPrompt(GameText.enterTransferAmountPrompt, new ActionButton(GameText.confirmLabel, 3, 0, this), true, GameText.enterMoneyLabel);
			MainCanvas.popupScreen = this.popup;
			return;
		case 3:
			// Non-numeric, overflowing or negative input all become 0; e.g. "abc" and "-5" both
			// send quantity 0.
			int quantity = 0;

			try {
				quantity = Integer.parseInt(this.popup.input.getText());
				if(quantity < 0) {
					quantity = 0;
				}
			} catch (Exception ex) {
				quantity = 0;
			}

			if(returnKey == 0) {
				PacketSender2.getInstance().sendComplex((byte)1, (short)0, (byte)6, quantity, "");
			} else if(returnKey == 1) {
				// Uses the selectedItem that was current when the quantity prompt opened; this
				// branch assumes it is still set.
				PacketSender2.getInstance().sendComplex((byte)1, this.selectedItem.itemId, this.selectedItem.category, quantity, "");
			}

			MainCanvas.closePopup();
			// The next prompt gets a new dialog rather than reusing this one.
			this.popup = new PromptDialog();
			return;
		case 4:
			PacketSender2.getInstance().sendComplex((byte)4, (short)0, (byte)0, 1, "");
			return;
		case 5:
			PacketSender2.getInstance().sendComplex((byte)5, (short)0, (byte)0, 1, "");
			if(this.parentScreen != null) {
				this.parentScreen.openScreen(this.parentScreen.parentScreen);
			} else {
				MainCanvas.screen.activate();
			}
			break;
		case 6:
			this.popup.showPrompt(GameText.enterContentLabel, new ActionButton(GameText.chatLabel, 7, this), false, GameText.talkLabel);
			MainCanvas.popupScreen = this.popup;
			return;
		case 7:
			String text = this.popup.input.getText();
			// Empty chat sends nothing. Non-empty text is also queued as local speech, which tick
			// shows above the own name.
			if(text != null && text.length() > 0) {
				PacketSender2.getInstance().sendComplex((byte)2, (short)0, (byte)0, 1, text);
				this.ownPanel.pendingSpeech = text;
			}

			MainCanvas.closePopup();
			this.popup = new PromptDialog();
			return;
		case 8:
			// Option menu contents: talk always, then by offerState: 0 adds money and lock, 1 adds
			// trade and cancel, 2 adds only cancel.
			ObjectList menuItems = new ObjectList();
			// The label is restored here because tick blanks it in the compact layout whenever the
			// option menu is hidden.
			this.messageBox.label = GameText.talkLabel;
			menuItems.add(this.messageBox);
			if(this.ownPanel.offerState == 0) {
				menuItems.add(this.moneyButton);
				menuItems.add(this.acceptButton);
			} else if(this.ownPanel.offerState == 1) {
				menuItems.add(this.proposeButton);
				menuItems.add(this.clearButton);
			} else if(this.ownPanel.offerState == 2) {
				menuItems.add(this.clearButton);
			}

			MainCanvas.optionMenu.showMenu(menuItems, 2, GameText.functionsLabel);
		}

	}

	public final void drawBackground(Painter pntr) {
		Fonts.nameFont.drawString(pntr, this.ownPanel.name, this.rowPositions[0][0], this.rowPositions[0][1], 0);
		UiUtil.currencyIcon.draw(0, this.rowPositions[1][0] + UiUtil.currencyIcon.width / 2, this.rowPositions[1][1] + 5, 0, 3, pntr);
		Fonts.FontRenderer.drawString(pntr, UiUtil.getFont(this.ownPanel.offerAmount), this.rowPositions[1][0] + UiUtil.currencyIcon.width + 1, this.rowPositions[1][1], 0);
		Fonts.nameFont.drawString(pntr, this.otherPanel.name, this.rowPositions[2][0], this.rowPositions[2][1], 0);
		UiUtil.currencyIcon.draw(0, this.rowPositions[3][0] + UiUtil.currencyIcon.width / 2, this.rowPositions[3][1] + 5, 0, 3, pntr);
		Fonts.FontRenderer.drawString(pntr, UiUtil.getFont(this.otherPanel.offerAmount), this.rowPositions[3][0] + UiUtil.currencyIcon.width + 1, this.rowPositions[3][1], 0);
		// A frame around the own slot row marks offerState > 0; state 2 adds a second, differently
		// coloured frame one pixel further out. Frame width is four slot pitches plus the border.
		if(this.ownPanel.offerState > 0) {
			pntr.setColor(-65536);
			pntr.drawRect(this.originX - 2, this.originY - 2 + 15, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
		}

		if(this.ownPanel.offerState == 2) {
			pntr.setColor(-16776961);
			pntr.drawRect(this.originX - 3, this.originY - 3 + 15, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
		}

		if(this.otherPanel.offerState > 0) {
			pntr.setColor(-65536);
			// The partner frames use originY + 45 + cellSize, which is the second slot row at
			// originY + 15 + 30 + cellSize.
			pntr.drawRect(this.originX - 2, this.originY - 2 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
		}

		if(this.otherPanel.offerState == 2) {
			pntr.setColor(-16776961);
			pntr.drawRect(this.originX - 3, this.originY - 3 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
		}

	}

	public final void drawSlots(Painter pntr) {
		// All eight empty frames are drawn first so the items are painted over them.
		for(int i = 0; i < this.slotPositions.length; ++i) {
			UiUtil.drawSlotFrame(pntr, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte)1, 3);
		}

		// Own items fill slots in list order from 0; partner items are offset by 4 into the lower
		// row. Category-3 items draw an icon under the regular item image.
		for(int j = 0; j < this.ownPanel.offeredItems.size(); ++j) {
			Item ownItem = (Item)this.ownPanel.offeredItems.get(j);
			if(ownItem.category == 3) {
				ownItem.drawIcon(pntr, this.slotPositions[j][0] + this.cellSize / 2, this.slotPositions[j][1] + this.cellSize / 2, this.cellSize);
			}

			ownItem.drawItem(pntr, this.slotPositions[j][0] + this.cellSize / 2, this.slotPositions[j][1] + this.cellSize / 2, this.cellSize);
		}

		for(int k = 0; k < this.otherPanel.offeredItems.size(); ++k) {
			Item otherItem = (Item)this.otherPanel.offeredItems.get(k);
			if(otherItem.category == 3) {
				otherItem.drawIcon(pntr, this.slotPositions[k + 4][0] + this.cellSize / 2, this.slotPositions[k + 4][1] + this.cellSize / 2, this.cellSize);
			}

			otherItem.drawItem(pntr, this.slotPositions[k + 4][0] + this.cellSize / 2, this.slotPositions[k + 4][1] + this.cellSize / 2, this.cellSize);
		}

		// The selection highlight is drawn only while focus is in the offer slots; a second inner
		// rectangle is added unless flatSlots is set.
		if(this.stateFlag == 1) {
			for(int slot = 0; slot < this.slotPositions.length; ++slot) {
				if(this.selectedIndex == slot) {
					pntr.setColor(-1);
					pntr.drawRect(this.slotPositions[slot][0] + 1, this.slotPositions[slot][1] + 1, this.cellSize - 2, this.cellSize - 2);
					if(!MainCanvas.flatSlots) {
						pntr.drawRect(this.slotPositions[slot][0] + 2, this.slotPositions[slot][1] + 2, this.cellSize - 4, this.cellSize - 4);
					}
				}
			}
		}

	}

	public final void drawOverlay(Painter pntr) {
		if(this.ownPanel.tooltip != null) {
			this.ownPanel.tooltip.drawAll(pntr);
		}

		if(this.otherPanel.tooltip != null) {
			this.otherPanel.tooltip.drawAll(pntr);
		}

	}

	public final void drawItemOverlay(Painter pntr, int x, int y, Item item) {
		// Marks inventory items that are already in the own offer.
		if(this.containsItem(item)) {
			// the icon is loaded lazily; drawing starts on the next frame
			if(UiUtil.tradeIcon == null) {
				UiUtil.tradeIcon = Picture.loadResource("/interface/icontrade2.png");
				return;
			}
			pntr.drawImage(UiUtil.tradeIcon, x, y, 36);
		}
	}

	/**
	 * Updates both sides' tooltips each frame. In the compact layout the talk button's label is
	 * cleared while the option menu is hidden, leaving only its icon.
	 */
	public final void tick() {
		super.tick();
		this.updateSideTooltip(this.ownPanel);
		this.updateSideTooltip(this.otherPanel);
		if(MainCanvas.compactLayout && !MainCanvas.optionMenu.visible && this.messageBox.label.length() > 0) {
			this.messageBox.label = "";
		}

	}

	/**
	 * Key 0 steps back one, key 2 forward one, key 1 up a row and key 3 down a row. Each handled
	 * key is consumed so it acts once per press.
	 */
	public final void activateShortcut() {
		boolean needsUpdate = false;
		if(this.stateFlag == 0) {
			if(MainCanvas.isKeyHeld(0)) {
				--this.selectedIndex;
				MainCanvas.consumeKey(0);
				needsUpdate = true;
			} else if(MainCanvas.isKeyHeld(2)) {
				// Moving forward from the last column or the last item jumps to offer slot 0; e.g.
				// with 5 columns, index 9 is in the last column, so focus moves to the slots.
				if(this.selectedIndex % this.columns != this.columns - 1 && this.selectedIndex < Hero.inventory.size() - 1) {
					++this.selectedIndex;
				} else {
					this.stateFlag = 1;
					this.selectedIndex = 0;
				}

				MainCanvas.consumeKey(2);
				needsUpdate = true;
			} else if(MainCanvas.isKeyHeld(1)) {
				if(this.selectedIndex >= this.columns) {
					this.selectedIndex -= this.columns;
				}

				MainCanvas.consumeKey(1);
				needsUpdate = true;
			} else if(MainCanvas.isKeyHeld(3)) {
				// Moves down only if a full row exists below; e.g. size 12, columns 5, index 6: 6
				// < 7, so the index becomes 11.
				if(this.selectedIndex < Hero.inventory.size() - this.columns) {
					this.selectedIndex += this.columns;
				}

				MainCanvas.consumeKey(3);
				needsUpdate = true;
			}
		} else if(this.stateFlag == 1) {
			if(MainCanvas.isKeyHeld(0)) {
				// From the first column of either offer row, stepping back returns focus to
				// inventory index 0.
				if(this.selectedIndex % 4 == 0) {
					this.stateFlag = 0;
					this.selectedIndex = 0;
				} else {
					--this.selectedIndex;
				}

				MainCanvas.consumeKey(0);
				needsUpdate = true;
			} else if(MainCanvas.isKeyHeld(2)) {
				// Forward in the slots stops at the fourth column and only then skips the refresh.
				if(this.selectedIndex % 4 < 3) {
					++this.selectedIndex;
					needsUpdate = true;
				}

				MainCanvas.consumeKey(2);
			} else if(MainCanvas.isKeyHeld(1)) {
				if(this.selectedIndex >= 4) {
					this.selectedIndex -= 4;
				}

				MainCanvas.consumeKey(1);
				needsUpdate = true;
			} else if(MainCanvas.isKeyHeld(3)) {
				if(this.selectedIndex < 4) {
					this.selectedIndex += 4;
				}

				MainCanvas.consumeKey(3);
				needsUpdate = true;
			}
		}

		// Selection and buttons are rebuilt only after a move.
		if(needsUpdate) {
			this.clampSelection();
		}

		super.activateShortcut();
		this.updatePlacement();
	}

	/**
	 * A pointer inside the inventory grid gives it focus. Otherwise the first offer slot under the
	 * pointer is selected, and a pointer elsewhere leaves focus unchanged.
	 */
	public final void updateHover() {
		if(!MainCanvas.isPointerInRect(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
			for(int iter = 0; iter < this.slotPositions.length; ++iter) {
				if(MainCanvas.isPointerInRect(this.slotPositions[iter][0], this.slotPositions[iter][1], this.cellSize, this.cellSize)) {
					this.stateFlag = 1;
					this.selectedIndex = iter;
					this.clampSelection();
					break;
				}
			}
		} else {
			this.stateFlag = 0;
		}

		super.updateHover();
	}

	/**
	 * Closes the item popup and, in inventory mode, clamps the index to the last inventory item.
	 * It then scrolls so the selected row sits near mid-panel; e.g. index 12, 5 columns, cell 20,
	 * height 100 give 3 * 20 - 50 = 10.
	 */
	public final void clampSelection() {
		this.popupShown = false;
		if(this.stateFlag == 0) {
			this.selectedIndex = UiUtil.clampOrWrap(this.selectedIndex, Hero.inventory.size() - 1, false);
			if(!MainCanvas.compactLayout) {
				this.scrollBar.setPosition((this.selectedIndex / this.columns + 1) * this.cellSize - this.height / 2);
			}
		}

		// Buttons are rebuilt only for a non-negative index, so an empty inventory keeps its
		// current set.
		if(this.selectedIndex >= 0) {
			this.setItems(this.selectItem());
		}

	}

	/**
	 * In inventory mode an empty cell keeps the previous selectedItem, and the returned item
	 * buttons come from Item.getAllItems(). In slot mode the selection is reset and looked up in
	 * the matching side's offer, and null is returned so no item buttons are shown.
	 */
	public final ObjectList selectItem() {
		ObjectList buttons = null;
		if(this.stateFlag == 0) {
			Item item;
			if((item = (Item)Hero.inventory.get(this.selectedIndex)) != null) {
				this.selectedItem = item;
			}

			if(this.selectedItem != null) {
				this.actionButton.label = GameText.putIntoLabel;
				if(this.containsItem(this.selectedItem)) {
					this.actionButton.label = GameText.withdrawLabel;
				}

				buttons = Item.getAllItems();
			}
		} else if(this.stateFlag == 1) {
			this.selectedItem = null;
			if(this.selectedIndex < 4) {
				Item item;
				if(this.selectedIndex < this.ownPanel.offeredItems.size()
						&& (item = (Item)this.ownPanel.offeredItems.get(this.selectedIndex)) != null) {
					this.selectedItem = item;
				}
			} else {
				Item item;
				if(this.selectedIndex < 8 && this.selectedIndex - 4 < this.otherPanel.offeredItems.size()
						&& (item = (Item)this.otherPanel.offeredItems.get(this.selectedIndex - 4)) != null) {
					this.selectedItem = item;
				}
			}
		}

		return buttons;
	}

	/**
	 * Rebuilds the button set from selectItem's list and then adds the fixed buttons for the
	 * current layout and offerState.
	 */
	public final void setItems(ObjectList buttons) {
		this.leftSoftKey = null;
		this.centerSoftKey = null;
		this.children.clear();
		if(buttons != null) {
			if(MainCanvas.compactLayout) {
				// children becomes the same list object as buttons, so the fixed buttons added
				// below are appended to that list too.
				this.children = buttons;

				for(int i = 0; i < this.children.size(); ++i) {
					ActionButton button = (ActionButton)this.children.get(i);
					if(i == 0) {
						button = UiUtil.placeWidget(button, 1);
					}

					if(i == 1) {
						UiUtil.placeWidget(button, 2);
					}
				}
			} else {
				// In the non-compact layout the first item button becomes the center soft key. The
				// left soft key is set to menuButton further down regardless of the list.
				for(int i = 0; i < buttons.size(); ++i) {
					ActionButton button = (ActionButton)buttons.get(i);
					if(i == 0) {
						this.centerSoftKey = button;
					}

					if(i == 1) {
						this.leftSoftKey = button;
					}
				}
			}
		}

		if(MainCanvas.compactLayout) {
			this.children.add(this.closeButton);
			this.children.add(this.messageBox);
			if(this.ownPanel.offerState == 0) {
				this.children.add(this.acceptButton);
				this.children.add(this.moneyButton);
			} else if(this.ownPanel.offerState == 1) {
				this.children.add(this.proposeButton);
				this.children.add(this.clearButton);
			} else if(this.ownPanel.offerState == 2) {
				this.children.add(this.clearButton);
			}
		} else {
			this.rightSoftKey = this.closeButton;
			this.leftSoftKey = this.menuButton;
		}

		this.refreshButtons();
	}

	/**
	 * This overload always answers false; the window's own checks use the private Item overload.
	 */
	public final boolean containsItem(short itemId, byte category) {
		return false;
	}

	/**
	 * Re-runs clampSelection so the selection and buttons reflect the changed data.
	 */
	public final void applyUpgrades() {
		this.popupShown = false;
		this.clampSelection();
	}

	public final void updateUpgrade() {
	}

	/**
	 * Searches only the own offer, matching on both itemId and category.
	 */
	private boolean containsItem(Item item) {
		for(int i = 0; i < this.ownPanel.offeredItems.size(); ++i) {
			Item offered;
			if((offered = (Item)this.ownPanel.offeredItems.get(i)).itemId == item.itemId && offered.category == item.category) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps only closeButton, then adds trade and cancel. --i compensates for the shift after each
	 * removal so no child is skipped.
	 */
	public final void showMainButtons() {
		for(int i = 0; i < this.children.size(); ++i) {
			ActionButton button;
			if((button = (ActionButton)this.children.get(i)) != this.closeButton) {
				this.children.remove(button);
				--i;
			}
		}

		this.children.add(this.proposeButton);
		this.children.add(this.clearButton);
		if(MainCanvas.compactLayout) {
			this.children.add(this.messageBox);
		}

		this.refreshButtons();
	}

	public final void showRemoveOnly() {
		for(int i = 0; i < this.children.size(); ++i) {
			ActionButton button;
			if((button = (ActionButton)this.children.get(i)) != this.closeButton) {
				this.children.remove(button);
				--i;
			}
		}

		// With cancel as the only action, it is recentered in the bottom strip of the right-hand
		// area.
		this.clearButton.setup(this.panelX + this.gridWidth + (this.width - this.gridWidth) / 2, this.panelY + this.height - ActionButton.defaultHeight / 2 - 5, (SpriteFrames)null, this.clearButton.label);
		this.children.add(this.clearButton);
		if(MainCanvas.compactLayout) {
			this.children.add(this.messageBox);
		}

		this.refreshButtons();
	}

	/**
	 * Shows queued speech at most once: it creates the tooltip if needed, sets the text, places it
	 * above that side's name row, then clears the queue. An expired tooltip is dropped so
	 * drawOverlay stops drawing it.
	 */
	private void updateSideTooltip(Character player) {
		if(player.pendingSpeech != null) {
			String message = player.pendingSpeech;
			Character character = player;
			String message_ = message;
			if(character.tooltip == null) {
				character.tooltip = new Tooltip();
			}
			character.tooltip.setText(message_, true);

			if(character == this.ownPanel) {
				character.tooltip.setPosition(this.originX + character.tooltip.width / 2, this.rowPositions[0][1] - 5);
			} else {
				character.tooltip.setPosition(this.originX + character.tooltip.width / 2, this.rowPositions[2][1] - 5);
			}

			player.pendingSpeech = null;
		}

		if(player.tooltip != null && player.tooltip.isExpired()) {
			player.tooltip = null;
		}

	}

	public final void refreshPopup() {
		if(this.stateFlag == 0) {
			// Inventory mode places the popup below the selected row, corrected for scrolling;
			// e.g. index 7, 5 columns, cell 20, target 0 give gridY + 44.
			this.positionPopup(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.targetPosition + 4);
		} else if(this.stateFlag == 1) {
			// Slot mode right-aligns the popup in the grid at the selected slot row's height; it
			// reads selectedItem.width, so a selected item is required here.
			this.positionPopup(this.selectedItem, this.gridX + this.gridWidth - this.selectedItem.width, this.gridY + 15 + this.selectedIndex / 4 * (30 + this.cellSize) + 4);
		}

	}

	public final void drawItemMark(Painter pntr, Item item, int x, int y) {
		// Draws a cellSize square from markImage over items with a nonzero markFlag.
		if(item.markFlag != 0) {
			pntr.drawRegion(UiUtil.markImage, 0, 0, this.cellSize, this.cellSize, 0, x, y, 3);
		}
	}

	public static void initStatics() {
	}

	static {
		Static.regClass(127);
		cinitclone();
	}

	public static void cinitclone() {
		IdRegistry.register(121);
		initStatics();
	}

	/**
	 * Drops the shared instance reference.
	 */
	public static void clears() {
		instance = null;
	}
}
