/*
 * Runs a trade screen. A scrollable inventory grid sits on the left and an eight-slot offer area
 * on the right: slots 0–3 show myOffer's items and slots 4–7 show theirOffer's. layoutSlots builds
 * the layout and buttons once. onRelease turns button ids into PacketSender3 packets, or opens the
 * shared promptDialog whose confirm widget calls back with id 3 or 7. selectionBlink picks the
 * active area (0 inventory, 1 offer slots) for the shared selectedIndex. myOffer.tradeState (0, 1,
 * 2) decides which action buttons setWidgets and showFunctionsMenu offer.
 */
package game25;

public final class TradeDialog extends UpgradeMenu {

	/**
	 * Local side: its name, gold, offered items, tradeState, pending speech and bubble feed the
	 * upper offer row and labels.
	 */
	public Mob myOffer;

	/**
	 * Other side, drawn in offer slots 4–7 and the lower pair of labels.
	 */
	public Mob theirOffer;

	/**
	 * Four x,y pairs set in layoutSlots: 0 my name, 1 my gold, 2 their name, 3 their gold;
	 * drawOverlay and layoutLabel read them, so layoutSlots must run first.
	 */
	private int[][] labelPositions;

	private Widget depositButton;

	private Widget lockButton;

	private Widget tradeButton;

	private Widget destroyButton;

	private Widget chatButton;

	private Widget menuButton;

	/**
	 * Shared by the count, deposit and chat prompts; cases 3 and 7 replace it with a fresh one so
	 * the next prompt starts empty.
	 */
	private PromptDialog promptDialog;

	/**
	 * Top-left of the offer area, to the right of the inventory grid.
	 */
	private int offerX;

	private int offerY;

	public static TradeDialog instance;

	public TradeDialog() {
		super((byte) 6, 1);
	}

	/**
	 * Builds the layout and creates both offer Mobs, the prompt and every button; kind and count
	 * are not read. It first caps slotSize so eight slots fit panelWidth − 30. For example,
	 * panelWidth 230 leaves 200, and a slotSize of 30 needs 240, so slotSize becomes 25.
	 */
	@Override
	public final void layoutSlots(byte kind, int count) {
		if (slotSize << 3 > this.panelWidth - 30) {
			slotSize = (this.panelWidth - 30) / 8;
		}

		// Trims the grid to whole slots, e.g. gridWidth 130 with slotSize 25 becomes 125, giving
		// exactly 5 columns.
		this.gridWidth -= this.gridWidth % slotSize;
		// (slotSize + 2) << 1 is half the width of a four-slot row, so this centres one offer row
		// in the space right of the grid, then shifts it 5 px.
		this.offerX = this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - (slotSize + 2 << 1) + 5;
		this.offerY = this.gridY;
		int size = 4;
		// Label rows: my name above row 0, which starts at offerY + 15. My gold sits 4 px below
		// row 0 (offerY + 19 + slotSize), their name 12 px lower, and their gold 6 px below row 1
		// (offerY + 51 + 2·slotSize).
		this.labelPositions = new int[4][2];
		this.labelPositions[0][0] = this.offerX;
		this.labelPositions[0][1] = this.offerY;
		this.labelPositions[1][0] = this.offerX;
		this.labelPositions[1][1] = this.offerY + 18 + slotSize + 1;
		this.labelPositions[2][0] = this.offerX;
		this.labelPositions[2][1] = this.offerY + 18 + slotSize + 13;
		this.labelPositions[3][0] = this.offerX;
		this.labelPositions[3][1] = this.offerY + 18 + slotSize + 15 + slotSize + 18;
		size = 8;
		// Slot index % 4 picks the column and index / 4 the row. For example, slot 5 lands at
		// offerX + slotSize + 2, offerY + 45 + slotSize; drawOverlay's frames use the same
		// offsets.
		slotPositions = new int[8][2];

		for (int slot = 0; slot < slotPositions.length; ++slot) {
			slotPositions[slot][0] = this.offerX + slot % 4 * (slotSize + 2);
			slotPositions[slot][1] = this.offerY + 15 + slot / 4 * (30 + slotSize);
		}

		// Scroll range is rows × slotSize − gridHeight, where rows rounds up. For example, 11
		// items in 5 columns gives 10/5 + 1 = 3 rows, and 0 items still counts 1 row. The result
		// is zero or negative when all rows fit.
		columns = this.gridWidth / slotSize;
		size = (Player.inventoryCount - 1) / columns + 1;
		size *= slotSize;
		size -= this.gridHeight;
		scrollBar = new Scrollbar(this.gridX, this.gridY, this.gridWidth, this.gridHeight, size, true);
		this.myOffer = new Mob();
		this.myOffer.name = GameScreen.session.name;
		// A name over 12 characters keeps its first 8 plus "...", so 13 characters become 11.
		if (this.myOffer.name.length() > 12) {
			this.myOffer.name = new StringBuffer(String.valueOf(GameScreen.session.name.substring(0, 8))).append("...").toString();
		}

		this.theirOffer = new Mob();
		this.promptDialog = new PromptDialog();
		// The second argument is the id onRelease switches on; closeButton uses -1.
		actionButton = new Widget(GameText.putInLabel, 0, this);
		this.lockButton = new Widget(GameText.lockLabel, 1, this);
		this.depositButton = new Widget(GameText.depositLabel, 2, this);
		this.tradeButton = new Widget(GameText.tradeLabel, 4, this);
		this.destroyButton = new Widget(GameText.destroyLabel, 5, this);
		this.chatButton = new Widget(GameText.conversationLabel, 6, this);
		this.menuButton = new Widget(GameText.menuLabel, 8, this);
		closeButton = new Widget(GameText.closeLabel, -1, this);
		// Only pointer devices get placed buttons. Lock and deposit are listed at first, as
		// setWidgets does for tradeState 0, and the chat icon is placed just right of my name,
		// measured with nameFont.
		if (GameMain.hasPointerEvents) {
			closeButton.configure(this.panelX + this.panelWidth - 15, this.panelY - 15 + 10 + 8, HudPanel.normalFont, "");
			this.lockButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - 4 + Widget.defaultWidth / 2 + 7, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 5, (Font) null, this.lockButton.text);
			this.depositButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 7, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 5, (Font) null, this.depositButton.text);
			widgets.add(this.lockButton);
			widgets.add(this.depositButton);
			this.destroyButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 + Widget.defaultWidth / 2 - 4, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 5, (Font) null, this.destroyButton.text);
			this.tradeButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2 - Widget.defaultWidth / 2 + 4 + 5, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 5, (Font) null, this.tradeButton.text);
			size = Fonts.nameFont.stringWidth(this.myOffer.name);
			this.chatButton.configure(this.offerX + size + 13, this.offerY + 4, new SpriteSheet(GameScreen.otherIcons[1], GameImage.scaledWidth(GameScreen.otherIcons[1].image), GameImage.scaledHeight(GameScreen.otherIcons[1].image) / 2), "");
			widgets.add(this.chatButton);
			this.refreshButtons();
		}

		// One entry per offer slot, matching slotPositions.
		slots = new Item[slotPositions.length];
		title = GameText.tradeLabel;
		// Key devices map soft keys: left closes and right acts. The lower, top and upper mappings
		// below apply to both device kinds.
		if (!GameMain.hasPointerEvents) {
			leftButton = closeButton;
			rightButton = actionButton;
		}

		lowerButton = actionButton;
		topButton = this.menuButton;
		upperButton = closeButton;
	}

	/**
	 * Sets shrinkLevel 1 on whatever is in widgets now, so it must run after each rebuild.
	 */
	private void refreshButtons() {
		for (int index = 0; index < widgets.size(); ++index) {
			((Widget) widgets.get(index)).shrinkLevel = 1;
		}

	}

	/**
	 * Each case sends a packet whose first byte picks the action. Cases 0 and 2 open promptDialog
	 * with a confirm widget of id 3 carrying 1 or 0; case 3 treats mode 1 as an item count and
	 * mode 0 as a deposit amount.
	 */
	@Override
	public final void onRelease(int buttonId, int mode) {
		byte defaultCount = 1;
		switch (buttonId) {
			// Navigates back first, then sends the same packet as destroy (case 5), which sends
			// first.
			case -1 :
				if (returnTarget != null) {
					returnTarget.show(returnTarget.returnTarget);
				} else {
					GameMain.chatPanel.close();
				}

				PacketSender3.getInstance().sendMixed((byte) 5, (short) 0, (byte) 0, defaultCount, "");
				return;
			case 0 :
				if (selectedItem != null) {
					// Kind-3 items and items already offered go straight out with count 1. Other
					// items ask for a count; with no selection nothing happens.
					if (selectedItem.kind == 3 || this.containsItem(selectedItem)) {
						PacketSender3.getInstance().sendMixed((byte) 1, selectedItem.itemId, selectedItem.kind, defaultCount, "");
						return;
					}

					this.promptDialog.setupInput(GameText.enterTradeCountMessage, new Widget(GameText.confirmLabel, 3, defaultCount, this), true, GameText.itemWord);
					GameMain.activeDialog = this.promptDialog;
					return;
				}
				break;
			case 1 :
				PacketSender3.getInstance().sendMixed((byte) 3, (short) 0, (byte) 0, defaultCount, "");
				return;
			case 2 :
				this.promptDialog.setupInput(GameText.enterTransferAmountMessage, new Widget(GameText.confirmLabel, 3, 0, this), true, GameText.depositLabel);
				GameMain.activeDialog = this.promptDialog;
				return;
			case 3 :
				// Empty, non-numeric or overflowing text lands in the catch as 0, and negatives
				// clamp to 0: "-5" and "abc" both send 0.
				int amount;
				try {
					amount = Integer.parseInt(this.promptDialog.textField.getText());
					if (amount < 0) {
						amount = 0;
					}
				} catch (Exception e) {
					amount = 0;
				}

				if (mode == 0) {
					PacketSender3.getInstance().sendMixed((byte) 1, (short) 0, (byte) 6, amount, "");
				} else if (mode == 1) {
					// Uses the item that was selected when case 0 opened the prompt.
					PacketSender3.getInstance().sendMixed((byte) 1, selectedItem.itemId, selectedItem.kind, amount, "");
				}

				GameMain.closeAllDialogs();
				this.promptDialog = new PromptDialog();
				return;
			case 4 :
				PacketSender3.getInstance().sendMixed((byte) 4, (short) 0, (byte) 0, defaultCount, "");
				return;
			case 5 :
				PacketSender3.getInstance().sendMixed((byte) 5, (short) 0, (byte) 0, defaultCount, "");
				if (returnTarget != null) {
					returnTarget.show(returnTarget.returnTarget);
					return;
				}

				GameMain.chatPanel.close();
				return;
			case 6 :
				this.promptDialog.setupInput(GameText.enterContentPrompt, new Widget(GameText.chatLabel, 7, this), false, GameText.conversationLabel);
				GameMain.activeDialog = this.promptDialog;
				return;
			case 7 :
				String text;
				// Sends only non-empty text. Storing it in speech lets the next onTick show it as
				// a bubble.
				if ((text = this.promptDialog.textField.getText()) != null && text.length() > 0) {
					PacketSender3.getInstance().sendMixed((byte) 2, (short) 0, (byte) 0, defaultCount, text);
					this.myOffer.speech = text;
				}

				GameMain.closeAllDialogs();
				this.promptDialog = new PromptDialog();
				return;
			// Key-device menu built by showFunctionsMenu.
			case 8 :
				this.showFunctionsMenu();
				return;
			default :
		}
	}

	/**
	 * The gold icon is centred half a frame in from the label x, and the amount starts just after
	 * it. A tradeState above 0 draws a frame 2 px around that side's four-slot row, whose width is
	 * four slot steps ((slotSize + 2) << 2). State 2 adds a second frame 3 px out in another
	 * colour.
	 */
	@Override
	public final void drawOverlay(Painter painter) {
		Fonts.nameFont.drawText(painter, this.myOffer.name, this.labelPositions[0][0], this.labelPositions[0][1], 0);
		InterfacePanel.goldIcon.draw(0, this.labelPositions[1][0] + InterfacePanel.goldIcon.frameWidth / 2, this.labelPositions[1][1] + 5, 0, 3, painter);
		Fonts.FontRenderer.drawText(painter, InterfacePanel.formatDecimal(this.myOffer.gold), this.labelPositions[1][0] + InterfacePanel.goldIcon.frameWidth + 1, this.labelPositions[1][1], 0);
		Fonts.nameFont.drawText(painter, this.theirOffer.name, this.labelPositions[2][0], this.labelPositions[2][1], 0);
		InterfacePanel.goldIcon.draw(0, this.labelPositions[3][0] + InterfacePanel.goldIcon.frameWidth / 2, this.labelPositions[3][1] + 5, 0, 3, painter);
		Fonts.FontRenderer.drawText(painter, InterfacePanel.formatDecimal(this.theirOffer.gold), this.labelPositions[3][0] + InterfacePanel.goldIcon.frameWidth + 1, this.labelPositions[3][1], 0);
		if (this.myOffer.tradeState > 0) {
			painter.setColor(-65536);
			painter.drawRect(this.offerX - 2, this.offerY - 2 + 15, (slotSize + 2 << 2) + 4, slotSize + 4);
		}

		if (this.myOffer.tradeState == 2) {
			painter.setColor(-16776961);
			painter.drawRect(this.offerX - 3, this.offerY - 3 + 15, (slotSize + 2 << 2) + 6, slotSize + 6);
		}

		if (this.theirOffer.tradeState > 0) {
			painter.setColor(-65536);
			painter.drawRect(this.offerX - 2, this.offerY - 2 + 45 + slotSize, (slotSize + 2 << 2) + 4, slotSize + 4);
		}

		if (this.theirOffer.tradeState == 2) {
			painter.setColor(-16776961);
			painter.drawRect(this.offerX - 3, this.offerY - 3 + 45 + slotSize, (slotSize + 2 << 2) + 6, slotSize + 6);
		}

	}

	/**
	 * Draws all eight empty frames, then my item i in slot i and their item i in slot i + 4.
	 * Kind-3 items get drawBase under them. The selection box appears only in offer mode, with an
	 * inner second box unless smallScreen.
	 */
	@Override
	public final void drawSlots(Painter painter) {
		int index;
		for (index = 0; index < slotPositions.length; ++index) {
			InterfacePanel.drawSlotFrame(painter, slotPositions[index][0], slotPositions[index][1], slotSize, slotSize, (byte) 1, 3);
		}

		for (index = 0; index < this.myOffer.items.size(); ++index) {
			Item myItem;
			if ((myItem = (Item) this.myOffer.items.get(index)).kind == 3) {
				myItem.drawBase(painter, slotPositions[index][0] + slotSize / 2, slotPositions[index][1] + slotSize / 2, slotSize);
			}

			myItem.draw(painter, slotPositions[index][0] + slotSize / 2, slotPositions[index][1] + slotSize / 2, slotSize);
		}

		for (index = 0; index < this.theirOffer.items.size(); ++index) {
			Item theirItem;
			if ((theirItem = (Item) this.theirOffer.items.get(index)).kind == 3) {
				theirItem.drawBase(painter, slotPositions[index + 4][0] + slotSize / 2, slotPositions[index + 4][1] + slotSize / 2, slotSize);
			}

			theirItem.draw(painter, slotPositions[index + 4][0] + slotSize / 2, slotPositions[index + 4][1] + slotSize / 2, slotSize);
		}

		if (selectionBlink == 1) {
			for (index = 0; index < slotPositions.length; ++index) {
				if (selectedIndex == index) {
					painter.setColor(-1);
					painter.drawRect(slotPositions[index][0] + 1, slotPositions[index][1] + 1, slotSize - 2, slotSize - 2);
					if (!GameMain.smallScreen) {
						painter.drawRect(slotPositions[index][0] + 2, slotPositions[index][1] + 2, slotSize - 4, slotSize - 4);
					}
				}
			}

		}
	}

	@Override
	public final void drawForeground(Painter painter) {
		if (this.myOffer.bubble != null) {
			this.myOffer.bubble.draw(painter);
		}

		if (this.theirOffer.bubble != null) {
			this.theirOffer.bubble.draw(painter);
		}

	}

	/**
	 * Marks inventory items already in my offer. The call that finds the icon missing only loads
	 * it, so the mark shows from the next frame.
	 */
	@Override
	public final void drawHighlight(Painter painter, int x, int y, Item item) {
		if (this.containsItem(item)) {
			if (InterfacePanel.tradeIcon == null) {
				InterfacePanel.tradeIcon = GameImage.loadScaled("/interface/icontrade2.png");
			} else {
				painter.drawSprite(InterfacePanel.tradeIcon, x, y, 36);
			}
		}
	}

	/**
	 * Each tick turns pending speech into bubbles. On pointer devices it blanks the chat button's
	 * text, which showFunctionsMenu sets, once tipPanel.label is false, so the button draws as a
	 * bare icon.
	 */
	@Override
	public final void onTick() {
		super.onTick();
		this.layoutLabel(this.myOffer);
		this.layoutLabel(this.theirOffer);
		if (GameMain.hasPointerEvents && !GameMain.tipPanel.label && this.chatButton.text.length() > 0) {
			this.chatButton.text = "";
		}

	}

	/**
	 * Grid mode: direction 2 at the last column or last item jumps to offer slot 0; e.g. with 5
	 * columns, index 4 goes there. Offer mode: direction 0 at a row start (0 or 4) returns to grid
	 * index 0. Moving 1 and 3 steps a row of 4, and direction 2 counts as moved only if the index
	 * changed. Direction 0 in grid mode can reach -1; selectSlot clamps it.
	 */
	@Override
	public final void pressKeyButton() {
		boolean moved = false;
		int rowLength;
		if (selectionBlink == 0) {
			if (GameMain.isDirectionHeld(0)) {
				--selectedIndex;
				GameMain.clearDirectionKeys(0);
				moved = true;
			} else if (GameMain.isDirectionHeld(2)) {
				if (selectedIndex % columns == columns - 1 || selectedIndex >= Player.inventory.size() - 1) {
					selectionBlink = 1;
					selectedIndex = 0;
				} else {
					++selectedIndex;
				}

				GameMain.clearDirectionKeys(2);
				moved = true;
			} else if (GameMain.isDirectionHeld(1)) {
				if (selectedIndex >= columns) {
					selectedIndex -= columns;
				}

				GameMain.clearDirectionKeys(1);
				moved = true;
			} else if (GameMain.isDirectionHeld(3)) {
				if (selectedIndex < Player.inventory.size() - columns) {
					selectedIndex += columns;
				}

				GameMain.clearDirectionKeys(3);
				moved = true;
			}
		} else if (selectionBlink == 1) {
			if (GameMain.isDirectionHeld(0)) {
				if (selectedIndex % 4 == 0) {
					selectionBlink = 0;
					selectedIndex = 0;
				} else {
					--selectedIndex;
				}

				GameMain.clearDirectionKeys(0);
				moved = true;
			} else if (GameMain.isDirectionHeld(2)) {
				rowLength = 4;
				if (selectedIndex % rowLength < rowLength - 1) {
					++selectedIndex;
					moved = true;
				}

				GameMain.clearDirectionKeys(2);
			} else if (GameMain.isDirectionHeld(1)) {
				if (selectedIndex >= 4) {
					selectedIndex -= 4;
				}

				GameMain.clearDirectionKeys(1);
				moved = true;
			} else if (GameMain.isDirectionHeld(3)) {
				if (selectedIndex < 4) {
					selectedIndex += 4;
				}

				GameMain.clearDirectionKeys(3);
				moved = true;
			}
		}

		if (moved) {
			this.selectSlot();
		}

		super.pressKeyButton();
		this.updateState();
	}

	/**
	 * Outside the inventory grid the pointer is hit-tested against the eight offer slots, and the
	 * first hit selects that slot in offer mode. Inside the grid it only switches to grid mode and
	 * leaves the rest to super.
	 */
	@Override
	public final void updateButtons() {
		int index;
		if (!GameMain.isPointerInside(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
			for (index = 0; index < slotPositions.length; ++index) {
				if (GameMain.isPointerInside(slotPositions[index][0], slotPositions[index][1], slotSize, slotSize)) {
					selectionBlink = 1;
					selectedIndex = index;
					this.selectSlot();
					break;
				}
			}
		} else {
			selectionBlink = 0;
		}

		super.updateButtons();
	}

	/**
	 * In grid mode it clamps the index to the inventory. On key devices it scrolls so the selected
	 * row sits near mid-panel: index 7, 5 columns, slotSize 25 and panelHeight 200 give 2·25 − 100
	 * = −50.
	 */
	public final void selectSlot() {
		this.tooltipShown = false;
		if (selectionBlink == 0) {
			selectedIndex = InterfacePanel.clampIndex(selectedIndex, Player.inventory.size() - 1, false);
			if (!GameMain.hasPointerEvents) {
				scrollBar.setPosition((selectedIndex / columns + 1) * slotSize - this.panelHeight / 2);
			}
		}

		if (selectedIndex >= 0) {
			this.setWidgets(this.prepareSelection());
		}

	}

	/**
	 * Grid mode keeps the previous selectedItem when the slot is null, switches the action label
	 * to take-out if the item is offered, and returns Item.getCurrentList(). Offer mode clears
	 * selectedItem, reads slot 6 as theirOffer item 2, and returns null.
	 */
	public final ObjectList prepareSelection() {
		ObjectList list = null;
		Item item;
		if (selectionBlink == 0) {
			if ((item = (Item) Player.inventory.get(selectedIndex)) != null) {
				selectedItem = item;
			}

			if (selectedItem != null) {
				actionButton.text = GameText.putInLabel;
				if (this.containsItem(selectedItem)) {
					actionButton.text = GameText.takeOutLabel;
				}
				list = Item.getCurrentList();
			}
		} else if (selectionBlink == 1) {
			selectedItem = null;
			if (selectedIndex < 4) {
				if (selectedIndex < this.myOffer.items.size() && (item = (Item) this.myOffer.items.get(selectedIndex)) != null) {
					selectedItem = item;
				}
			} else if (selectedIndex < 8 && selectedIndex - 4 < this.theirOffer.items.size() && (item = (Item) this.theirOffer.items.get(selectedIndex - 4)) != null) {
				selectedItem = item;
			}
		}

		return list;
	}

	/**
	 * On pointer devices the given list becomes widgets, its first two entries are styled 1 and 2,
	 * then close, chat and the tradeState buttons are appended: 0 lock and deposit, 1 trade and
	 * destroy, 2 destroy; other states add none.
	 */
	public final void setWidgets(ObjectList list) {
		rightButton = null;
		bottomButton = null;
		widgets.clear();
		int index;
		if (list != null) {
			if (GameMain.hasPointerEvents) {
				this.widgets = list;

				for (index = 0; index < this.widgets.size(); ++index) {
					Widget widget = (Widget) this.widgets.get(index);
					if (index == 0) {
						widget = InterfacePanel.styleButton(widget, 1);
					}

					if (index == 1) {
						InterfacePanel.styleButton(widget, 2);
					}
				}
			} else {
				for (index = 0; index < list.size(); ++index) {
					Widget widget = (Widget) list.get(index);
					if (index == 0) {
						bottomButton = widget;
					}

					if (index == 1) {
						rightButton = widget;
					}
				}
			}
		}

		if (GameMain.hasPointerEvents) {
			widgets.add(closeButton);
			widgets.add(this.chatButton);
			if (this.myOffer.tradeState == 0) {
				widgets.add(this.lockButton);
				widgets.add(this.depositButton);
			} else if (this.myOffer.tradeState == 1) {
				widgets.add(this.tradeButton);
				widgets.add(this.destroyButton);
			} else if (this.myOffer.tradeState == 2) {
				widgets.add(this.destroyButton);
			}
		} else {
			leftButton = closeButton;
			rightButton = this.menuButton;
		}

		this.refreshButtons();
	}

	/**
	 * Always false for this screen.
	 */
	@Override
	public final boolean hasItem(short itemId, byte kind) {
		return false;
	}

	@Override
	public final void useSecondaryItems() {
		this.tooltipShown = false;
		this.selectSlot();
	}

	@Override
	public final void updateAnimation() {
	}

	/**
	 * Matches by itemId and kind, not by object identity.
	 */
	private boolean containsItem(Item item) {
		for (int index = 0; index < this.myOffer.items.size(); ++index) {
			Item offered;
			if ((offered = (Item) this.myOffer.items.get(index)).itemId == item.itemId && offered.kind == item.kind) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Stepping index back after each removal keeps the shifted next element from being skipped.
	 * Trade and destroy are added on any device; chat only on pointer devices.
	 */
	public final void showCancelState() {
		// keep only the close button, then show trade and destroy
		for (int index = 0; index < widgets.size(); ++index) {
			Widget widget;
			if ((widget = (Widget) widgets.get(index)) != closeButton) {
				widgets.remove(widget);
				--index;
			}
		}

		this.widgets.add(this.tradeButton);
		this.widgets.add(this.destroyButton);
		if (GameMain.hasPointerEvents) {
			widgets.add(this.chatButton);
		}

		this.refreshButtons();
	}

	public final void showCancelOnly() {
		// keep only the close button, then show a centred destroy button
		for (int index = 0; index < widgets.size(); ++index) {
			Widget widget;
			if ((widget = (Widget) widgets.get(index)) != closeButton) {
				widgets.remove(widget);
				--index;
			}
		}

		// Centres destroy in the area right of the grid; no other method here moves it back until
		// layoutSlots runs again.
		this.destroyButton.configure(this.panelX + this.gridWidth + (this.panelWidth - this.gridWidth) / 2, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 5, (Font) null, this.destroyButton.text);
		widgets.add(this.destroyButton);
		if (GameMain.hasPointerEvents) {
			widgets.add(this.chatButton);
		}

		this.refreshButtons();
	}

	/**
	 * Pending speech becomes bubble text once, anchored 5 px above its owner's name label and half
	 * the content width right of offerX. Clearing speech stops repeats, and an expired bubble is
	 * dropped so the next speech creates a new one.
	 */
	private void layoutLabel(Mob mob) {
		if (mob.speech != null) {
			String text = mob.speech;
			Mob target = mob;
			String message = text;
			if (mob.bubble == null) {
				mob.bubble = new SpeechBubble();
			}

			target.bubble.setText(message, true);
			if (target == this.myOffer) {
				target.bubble.setAnchor(this.offerX + target.bubble.contentWidth / 2, this.labelPositions[0][1] - 5);
			} else {
				target.bubble.setAnchor(this.offerX + target.bubble.contentWidth / 2, this.labelPositions[2][1] - 5);
			}

			mob.speech = null;
		}

		if (mob.bubble != null && mob.bubble.isExpired()) {
			mob.bubble = null;
		}

	}

	/**
	 * Grid mode places the tooltip below the selected row, less the scroll target. Offer mode
	 * right-aligns it to the grid edge using the item's lineWidth, level with the selected slot
	 * row.
	 */
	@Override
	public final void showTooltipForSelection() {
		if (selectionBlink == 0) {
			this.positionTooltip(selectedItem, this.gridX, this.gridY + (selectedIndex / columns + 1) * slotSize - scrollBar.targetPosition + 4);
		} else if (selectionBlink == 1) {
			this.positionTooltip(selectedItem, this.gridX + this.gridWidth - selectedItem.lineWidth, this.gridY + 15 + selectedIndex / 4 * (30 + slotSize) + 4);
		}

	}

	@Override
	public final void drawItemOverlay(Painter painter, Item item, int x, int y) {
		// Overlays the category icon on items whose category is not 0.
		if (item.category != 0) {
			painter.drawRegion(InterfacePanel.categoryIcon, 0, 0, slotSize, slotSize, 0, x, y, 3);
		}

	}

	public static void initStatics() {
	}

	/**
	 * Runs from the static block after regClass.
	 */
	public static void cinitclone() {
		IntRegistry.add(121);
		initStatics();
	}

	/**
	 * Drops the static instance.
	 */
	public static void clears() {
		instance = null;
	}

	static {
		Static.regClass(127);
		cinitclone();
	}

	/**
	 * Same tradeState choice as setWidgets but with deposit before lock, and chat always first.
	 * Giving chat a label here makes it readable in the list; onTick later blanks it again on
	 * pointer devices.
	 */
	private void showFunctionsMenu() {
		ObjectList list = new ObjectList();
		this.chatButton.text = GameText.conversationLabel;
		list.add(this.chatButton);
		if (this.myOffer.tradeState == 0) {
			list.add(this.depositButton);
			list.add(this.lockButton);
		} else if (this.myOffer.tradeState == 1) {
			list.add(this.tradeButton);
			list.add(this.destroyButton);
		} else if (this.myOffer.tradeState == 2) {
			list.add(this.destroyButton);
		}

		GameMain.tipPanel.show(list, 2, GameText.functionsLabel);
	}
}
