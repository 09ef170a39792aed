/*
 * Shows a scrollable list of trade items for one trade mode, with buttons that send requests
 * through PacketSender2. setItems installs the list, rebuilds the DragScroller from its size and
 * rebuilds the buttons, and redoes the selection when this panel is the owning ItemMenu's current
 * item. Selection moves by keys in activateSlot or by a pointer release in updateSlots; both reach
 * selectCard, which clamps status, stores selectedCard and computes the comparison lines for the
 * popup. reset runs each tick, advancing every item's frame counter and the idle count, and after
 * five idle ticks onIdleExpired places the item popup that drawPanel paints over the list.
 */
package game19;

public final class CardPanel extends HudScreen {
	/**
	 * Null until setItems runs; while null the panel offers one button and draws noDataLabel
	 * instead of rows.
	 */
	private ObjectList cards; // items in the list

	private DragScroller scroller;

	/**
	 * Set only by selectCard and onLoad; actions 0 and 3 to 6 in onRelease return early while it
	 * is null.
	 */
	private Item selectedCard; // currently chosen card

	/**
	 * Buttons drawn and touch-handled each frame; rebuilt by initButtons and, in mode 3, by
	 * layoutButtons from the selected item's subKind.
	 */
	private ObjectList buttons = new ObjectList();
	/**
	 * Comparison lines handed to drawItemPopup; recomputed on each selection and when the hint
	 * toggles the comparison base.
	 */
	private ObjectList cardButtons = new ObjectList();

	private MenuItem leftButton;
	private MenuItem rightButton;
	private MenuItem sideButton;
	private MenuItem discardButton;
	private MenuItem singleButton;
	private MenuItem playButton;
	/**
	 * Hint button shown with the popup; its action 8 with id 0 or 1 switches the comparison base
	 * in onRelease.
	 */
	private MenuItem hint;

	/**
	 * Owning menu; setItems compares this panel with its currentItem.
	 */
	private ItemMenu screen;

	public CardPanel(String tabName, ItemMenu itemScreen, byte tradeMode) {
		this.screen = itemScreen;
		this.name = tabName;
		cards = null;

		// tradeMode is kept in selectedIndex and mapped to kind: 0 to 6 give 9, 10, 11, 7, 0, 12,
		// 13; any other value leaves kind unchanged.
		this.selectedIndex = tradeMode;
		if (selectedIndex == 0) {
			kind = 9;
		} else if (selectedIndex == 1) {
			kind = 10;
		} else if (selectedIndex == 2) {
			kind = 11;
		} else if (selectedIndex == 3) {
			kind = 7;
		} else if (selectedIndex == 4) {
			kind = 0;
		} else if (selectedIndex == 5) {
			kind = 12;
		} else if (selectedIndex == 6) {
			kind = 13;
		}

		// Icon size in pixels, 32 on compact layouts; drawPanel also uses it to place the name and
		// price text.
		cursorX = 28;
		if (compact) {
			cursorX = 32;
		}
		// Row height in pixels for the list, the scroll range and pointer hit tests.
		this.popupIndex = 44;

		int size = 0;
		if (cards != null) {
			size = cards.size();
		}
		// Scroll range is all rows minus the view height plus a margin; cards is null here, so
		// size is 0 and the range stays negative until setItems rebuilds the scroller.
		int maxPos = size * popupIndex - innerHeight + listRows * 3;
		this.scroller = new DragScroller(buttonX, buttonY, innerWidth, innerHeight, maxPos,
				true);
		buttonX = itemScreen.position + panelWidth / 2 - innerWidth / 2 + 10;
		markOpen();
		initButtons();
	}

	// init menu buttons for Screen
	private void initButtons() {
		// A new hint with action 8 is made on every rebuild.
		hint = new MenuItem(GameStrings.addPrefix, 8, this);

		buttons.clear();
		// Without data only the button with action 2 is offered; key-only devices also map it to
		// the right soft key.
		if (cards == null) {
			singleButton = new MenuItem(GameStrings.updateLabel, 2, this);
			UiRenderer.positionSlot(singleButton, 0);
			buttons.add(singleButton);
			if (!GameMain.hasPointer) {
				rightSlot = singleButton;
			}
			defaultSlot = singleButton;
			return;
		}

		// Mode 3 creates its three buttons but adds none; layoutButtons chooses among them from
		// the selected item's subKind.
		if (selectedIndex == 3) {
			// receive back
			discardButton = new MenuItem(GameStrings.receiveBackLabel, 3, this);
			UiRenderer.positionSlot(discardButton, 0);

			sideButton = new MenuItem(GameStrings.sellLabel, 6, this);
			UiRenderer.positionSlot(sideButton, 1);

			playButton = new MenuItem(GameStrings.stopSellingLabel, 5, this);
			UiRenderer.positionSlot(playButton, 1);
		} else {
			// left buttons
			leftButton = new MenuItem(GameStrings.buyLabel, 0, this);
			UiRenderer.positionSlot(leftButton, 0);

			rightButton = new MenuItem(GameStrings.pageLabel, 1, this);
			UiRenderer.positionSlot(rightButton, 1);

			buttons.add(leftButton);
			buttons.add(rightButton);

			// Key-only devices get soft-key slots crossed over: leftSlot takes the page button and
			// rightSlot the buy button.
			if (!GameMain.hasPointer) {
				leftSlot = rightButton;
				rightSlot = leftButton;
			}
			downSlot = rightButton;
			defaultSlot = leftButton;
		}
	}

	@Override
	public final void onRelease(int actionID, int id) {
		// Every send carries op code, trade mode, stock, kind and count 1; actions 1 and 2 send
		// zero stock and kind and need no selection.
		switch (actionID) {
			case 0: // Mua card
				if (selectedCard == null) {
					return;
				}
				PacketSender2.getInstance().sendFiveFieldsOp2(
					(byte) 0, this.selectedIndex, selectedCard.stock, selectedCard.kind, (short) 1);
				break;

			case 1:
				PacketSender2.getInstance().sendFiveFieldsOp2(
					(byte) 8, this.selectedIndex, (short) 0, (byte) 0, (short) 1);
				break;

			case 2:
				PacketSender2.getInstance().sendFiveFieldsOp2(
					(byte) 9, this.selectedIndex, (short) 0, (byte) 0, (short) 1);
				break;

			case 3:
				if (selectedCard == null) {
					return;
				}
				PacketSender2.getInstance().sendFiveFieldsOp2(
					(byte) 5, this.selectedIndex, selectedCard.stock, selectedCard.kind, (short) 1);
				break;

			case 4:
				if (selectedCard == null) {
					return;
				}
				PacketSender2.getInstance().sendFiveFieldsOp2(
					(byte) 7, this.selectedIndex, selectedCard.stock, selectedCard.kind, (short) 1);
				break;

			case 5:
				if (selectedCard == null) {
					return;
				}
				PacketSender2.getInstance().sendFiveFieldsOp2(
					(byte) 6, this.selectedIndex, selectedCard.stock, selectedCard.kind, (short) 1);
				break;

			case 6:
				if (selectedCard == null) {
					return;
				}
				// Action 6 sends only for items of kind 3; any other kind shows
				// materialsSellMessage instead.
				if (selectedCard.kind == 3) {
					PacketSender2.getInstance().sendFiveFieldsOp2(
						(byte) 11, this.selectedIndex, selectedCard.stock, selectedCard.kind, (short) 1);
				} else {
					GameMain.showMessage(GameStrings.materialsSellMessage);
				}
				break;

			case 8:
				if (this.selectedCard != null) {
					// The owned copy is found in the player's itemTable under templateId as a
					// string key.
					Item baseItem = (Item) GameView.localPlayer.itemTable.get(new StringBuffer()
							.append(this.selectedCard.templateId).toString());
					// id 0 compares against the owned copy's enhanceLevel and labels the hint with
					// the selected level; id 1 compares from level 0 and labels it with the owned
					// level. actionParam flips so the next press takes the other branch.
					if (id == 0) {
						ItemCompare.sellStart = baseItem.enhanceLevel;

						this.cardButtons = Item.diffFromBaseLevel(this.selectedCard,
							ItemCompare.sellStart);

						this.hint.label = new StringBuffer("  +").append(this.selectedCard.enhanceLevel).toString();
						hint.actionParam = 1;
					} else if (id == 1) {
						ItemCompare.sellStart = 0;

						this.cardButtons = Item.diffFromBase(this.selectedCard);

						this.hint.label = new StringBuffer("  +").append(baseItem.enhanceLevel).toString();
						hint.actionParam = 0;
					}
				}
				break;
		}
	}

	/**
	 * With virtual keys the first row is selected at once; otherwise status -1 leaves no row
	 * highlighted until the pointer picks one.
	 */
	public final void markOpen() {
		initButtons();
		if (GameMain.usesVirtualKeys()) {
			status = 0;
			selectCard();
		} else {
			status = -1;
		}
	}

	public final void drawPanel(ScreenGraphics g) {
		GameMain.paintScene(g);
		UiRenderer.drawBorderedBox(g, buttonX, buttonY, innerWidth, innerHeight - listRows, (byte) 0, 4);

		int startY = listRows;

		// Buttons draw only when no other screen is open and either the menu flag is set or a
		// pointer exists.
		if (buttons != null && GameMain.isNoScreenOpen() && (MenuScreen.isFlagSet() || GameMain.hasPointer)) {
			for (int i = 0; i < buttons.size(); i++) {
				MenuItem item;
				(item = (MenuItem) buttons.get(i)).drawAt(g, item.posX, item.posY);
			}
		}

		if (cards != null) {
			GameMain.paintScene(g);
			g.setClip(buttonX + 2, buttonY + 1, innerWidth - 4, innerHeight - 1 - listRows - 1);
			g.translate(buttonX, buttonY);

			// Content moves up by the scroll target; drawing starts one row above the first
			// visible row and covers innerHeight/popupIndex + 3 rows, so rows cut at both edges
			// are drawn. For target 100, row 44 and height 200: start 2 - 1 = 1, end 1 + 4 + 3 =
			// 8.
			int baseTop = -scroller.target;
			g.translate(0, baseTop);
			int startIndex = scroller.target / popupIndex;
			startIndex -= 1;
			int lastIndex = startIndex + (innerHeight / popupIndex + 3);
			int itemY = startY + popupIndex * startIndex;

			String text;

			for (int i = startIndex; i < lastIndex; i++) {
				// Indexes outside the list draw nothing but still advance itemY, keeping later
				// rows aligned.
				if (i >= 0 && i < cards.size()) {
					// selction frame
					g.setColor(-2701384);

					g.drawRect(2, itemY + 1, innerWidth - 5, popupIndex - 2);

					// Inner white frame marks the selected row while the menu flag is set.
					if (status == i && MenuScreen.isFlagSet()) {
						g.setColor(-1);
						g.drawRect(3, itemY + 2, innerWidth - 7, popupIndex - 4);
					}

					Item card;
					card = (Item) this.cards.get(i);

					card.drawIcon(g, 2 + cursorX / 2, itemY + cursorX / 2 + 1, cursorX);


					// Kind 3 shows only the name; other kinds prefix the quantity, with an M
					// suffix for kind 4 with typeId 0.
					if (card.kind == 3) {
						UiRenderer.selectTextFont(card.category).drawText(g, card.baseName, 2 + cursorX + 2,
								itemY + cursorX / 2 - 3, 0);
					} else {

						text = new StringBuffer(String.valueOf(card.quantity)).toString();
						if (card.kind == 4 && card.typeId == 0) {
							text = new StringBuffer(String.valueOf(text)).append("M").toString();
						}
						UiRenderer.selectTextFont(card.category).drawText(g,
								new StringBuffer(String.valueOf(text)).append(" x ").append(card.baseName)
								.toString(), 2 + cursorX + 2, itemY + cursorX / 2 - 3, 0);
					}

					Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ")
							.append(UiRenderer.formatScaled((long) card.y)).toString(), 2 + listRows,
							itemY + cursorX, 0);

					// In mode 3 rows with subKind other than 1 show a trade state label indexed by
					// subKind, skipped when out of range; all other rows show the item's frame
					// counter text.
					if (selectedIndex == 3 && card.subKind != 1) {
						if (card.subKind >= 0 && card.subKind < GameStrings.tradeStateLabels.length) {
							Fonts.smallFont.drawText(g, GameStrings.tradeStateLabels[card.subKind],
									2 + innerWidth - 6, itemY + cursorX, 1);
						}
					} else {
						card.frameCounter.drawText(g, Fonts.iconFont, 2 + innerWidth - 32,
								itemY + cursorX);
					}
				}

				itemY += popupIndex;
			}

			GameMain.paintScene(g);
			// The popup waits until the selection has stayed idle.
			if (isIdle && MenuScreen.isFlagSet() && selectedCard != null) {
				drawItemPopup(g, selectedCard, cardButtons, popupX, popupY, false, null, ItemCompare.sellStart);
				if (hint != null) {
					hint.drawWithOffset(g, hint.posX, hint.posY);
				}
			}
		} else {
			Fonts.boldFont.drawText(g, GameStrings.noDataLabel, 2 + innerWidth / 2, startY + cursorX + 2,
					2);
			GameMain.paintScene(g);
		}

		PlayScreen.drawNamedPanel(g, MainCanvas.centerX - PlayScreen.barWidth / 2, 0 + GameView.menuY, false, 0);
	}

	public final void reset() {
		if (cards != null) {
			for (int i = 0; i < cards.size(); i++) {
				Item card;
				(card = (Item) cards.get(i)).frameCounter.update();
				// A subKind 1 item whose counter has reached maxOffset 0 or below becomes subKind
				// 3.
				if (card.frameCounter.maxOffset <= 0 && card.subKind == 1) {
					card.subKind = 3;
				}
			}
		}

		scroller.applyMomentum();
		if (selectedCard != null) {
			tickIdle();
			// Once the selected item turns isSelectable it is dropped and the row at status is
			// selected again.
			if (selectedCard.isSelectable) {
				selectedCard = null;
				selectCard();
			}
		}
	}

	// shows the popup after the selection stayed unchanged for a few ticks
	public final void tickIdle() {
		// Counts ticks while not idle; the fifth sets isIdle and places the popup. Once idle the
		// counter is zeroed, so the next wait starts from 0.
		if (!isIdle) {
			idleTicks++;
			if (idleTicks >= 5) {
				isIdle = true;
				onIdleExpired();
				return;
			}
		} else {
			idleTicks = 0;
		}
	}

	public final void activateSlot() {
		// Actions 0 or 2 clear the menu flag and are consumed.
		if (GameMain.isActionDown(0)
				|| GameMain.isActionDown(2)) {
			MenuScreen.setFlag((byte) 0);
			GameMain.clearAction(0);
			GameMain.clearAction(2);
		}
		int moved = 0;
		int last = status;

		// Action 1 moves up and 3 down, at most one step per call.
		if (GameMain.isActionDown(1)) {
			status--;
			GameMain.clearAction(1);
			moved = 1;
		} else if (GameMain.isActionDown(3)) {
			status++;
			GameMain.clearAction(3);
			moved = 1;
		}

		if (cards == null) {
			status = -1;
		} else if (moved != 0) {
			status = UiRenderer.clampIndex(status, cards.size() - 1, false);

			if (last != status && status >= 0) {
				if (GameMain.usesVirtualKeys()) {
					// Centres the new row in view: row 5 with 44-pixel rows and height 200 gives
					// 220 - 100 + 22 = 142.
					int pos = status * popupIndex - innerHeight / 2;
					if (status > 0) {
						pos += popupIndex / 2;
					}
					scroller.setPosition(pos);
				}

				selectCard();
				isIdle = false;
			}
		}

		super.activateSlot();
		refreshSlots();
	}

	public final void updateSlots() {
		scroller.updateY();

		if (GameMain.pointerReleased && cards != null && cards.size() > 0
				&& GameMain.isPointerInside(buttonX, buttonY, innerWidth, innerHeight)) {
			int index;
			// Row under the pointer, from its offset plus the scroll target: offset 50 and target
			// 100 give 150 / 44 = 3. Tapping the current row keeps it; another row goes through
			// selectCard, which clamps it.
			if ((index = (GameMain.pointerY - buttonY - listRows + scroller.target) / popupIndex) == status) {
				status = index;
			} else {
				status = index;
				selectCard();
			}
			GameMain.pointerReleased = false;
		}

		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				((MenuItem) buttons.get(i)).handleTouch();
			}
		}

		if (isIdle && hint != null) {
			hint.handleTouch();
		}

		super.updateSlots();
	}

	public final void onIdleExpired() {
		// The popup opens to the right of the panel, near its top.
		placePopup(selectedCard, buttonX + panelWidth + 24, buttonY + 2);

		// Only pointer devices get a visible hint: it is parked at -50,-50 with empty text unless
		// the item is kind 3, its flagB is 0 or below or matches the player's flag, and its level
		// differs from the owned copy's.
		if (GameMain.hasPointer) {
			ItemCompare.sellStart = 0;

			if (selectedCard == null || selectedCard.kind != 3
					|| (selectedCard.flagB != GameView.localPlayer.currentPlayerFlag
						&& selectedCard.flagB > 0)) {
				if (hint != null) {
					hint.setLayout(-50, -50, UiRenderer.hintFontSet, "");
				}
				return;
			}
			Item item = (Item) GameView.localPlayer.itemTable
					.get(new StringBuffer().append(selectedCard.templateId).toString());
			if (selectedCard.enhanceLevel != item.enhanceLevel) {
				// New hint with id 0, placed near the popup's lower right corner and labelled with
				// the owned level.
				hint = new MenuItem(GameStrings.addPrefix, 8, 0, this);

				int y = selectedCard.panelHeight - selectedCard.scrollOffset;
				hint.setLayout(popupX + selectedCard.panelWidth - 10, popupY + y - 10,
					UiRenderer.hintFontSet,
					new StringBuffer("  +").append(item.enhanceLevel).toString());
			} else {
				hint.setLayout(-50, -50, UiRenderer.hintFontSet, "");
			}
		}
	}

	public final void onLoad() {
		if (cards == null) {
			return;
		}
		Item card;

		// Replaces only a non-null selection with a different item, then restarts the idle wait.
		if ((card = (Item) cards.get(status)) != null) {
			if (selectedCard == null || card == selectedCard) {
				return;
			}
			selectedCard = card;
			isIdle = false;
		}
	}

	private void selectCard() {
		if (cards == null) {
			return;
		}
		isIdle = false;
		status = UiRenderer.clampIndex(status, cards.size() - 1, false);
		selectedCard = (Item) cards.get(status);

		// Mode 3 buttons depend on the selected item, so they are laid out again.
		if (selectedIndex == 3) {
			layoutButtons();
		}

		cardButtons = Item.diffFromBase(selectedCard);
	}

	private void layoutButtons() {
		if (selectedIndex != 3) {
			return;
		}

		// Buttons and slots are cleared first, so a null selection leaves none.
		buttons.clear();
		downSlot = null;
		if (!GameMain.hasPointer) {
			rightSlot = null;
			leftSlot = null;
			centerSlot = null;
		}

		if (selectedCard == null) {
			return;
		}

		// subKind 1 offers stopSelling; 0, 3 and 4 offer receiveBack, plus sell for kind 3; 2
		// offers receiveBack only.
		if (selectedCard.subKind == 1) {
			buttons.add(playButton);
			if (!GameMain.hasPointer) {
				leftSlot = playButton;
			}
			downSlot = playButton;
		}

		if (selectedCard.subKind == 0 || selectedCard.subKind == 3 || selectedCard.subKind == 4) {
			buttons.add(discardButton);
			if (selectedCard.kind == 3) {
				buttons.add(sideButton);
			}
			if (!GameMain.hasPointer) {
				if (selectedCard.kind == 3) {
					leftSlot = sideButton;
				}
				rightSlot = discardButton;
			}
			if (selectedCard.kind == 3) {
				downSlot = sideButton;
			}
			defaultSlot = discardButton;
		}

		if (selectedCard.subKind == 2) {
			buttons.add(discardButton);
			if (!GameMain.hasPointer) {
				rightSlot = discardButton;
			}
			defaultSlot = discardButton;
		}
	}

	public final void setItems(ObjectList cards) {
		this.cards = cards;
		int size = 0;
		if (this.cards != null) {
			size = this.cards.size();
		}
		int maxPos = size * popupIndex - innerHeight + listRows * 3;
		this.scroller = new DragScroller(buttonX, buttonY, innerWidth, innerHeight, maxPos,
			true);
		initButtons();

		// Only the panel currently shown redoes its selection and mode-3 buttons.
		if (this == screen.currentItem) {
			markOpen();
			layoutButtons();
		}
	}
}
