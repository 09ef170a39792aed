/*
 * Builds and runs a two-sided exchange panel with four offer slots per party, a scrollable grid of
 * the player's own items, and buttons that send requests through OutgoingPackets. buildSlots must
 * run first: it sets the cellSize-based layout, the slot positions, the scroller and every button
 * that the draw, input and selection methods later read. Focus lives in the inherited hidden
 * field, where 0 means the item grid and 1 means the eight offer slots, and selectedIndex is read
 * against whichever is focused. Button presses arrive in onDrag by action code, and refresh feeds
 * selectItem into setChildren to rebuild the buttons, whose set depends on teamOne.side.
 */
package game18;

public final class TeamSetupScreen extends CraftPanel {

	public Actor teamOne;
	public Actor teamTwo;
	/**
	 * Four anchors filled by buildSlots: entries 0 and 2 are the name rows of teamOne and teamTwo,
	 * and entries 1 and 3 are their score rows.
	 */
	private int[][] panelPositions;
	private Button b1;
	private Button b2;
	private Button b4;
	private Button b5;
	private Button b6;
	private Button b7;
	/**
	 * One input dialog is reused for the quantity, money and chat prompts, and a fresh one
	 * replaces it after each confirmed entry.
	 */
	private ChoiceDialog b8;
	/**
	 * Top-left corner of the offer area, shared by the slot layout, the outlines in drawBackground
	 * and the speech bubble placement.
	 */
	private int originX;
	private int originY;
	public static TeamSetupScreen instance;

	static {
		// register the class with the runtime before first use
		Static.regClass(127);
		cinitclone();
	}

	public TeamSetupScreen() {
		super((byte) 6, 1);
	}

	public final void buildSlots(byte category, int mode) {
		// Keeps eight cells within the panel width less a 30-pixel margin. For example,
		// panelWidth26 190 and cellSize 24 give 192 > 160, so cellSize becomes 160 / 8 = 20.
		if (cellSize << 3 > panelWidth26 - 30) {
			cellSize = (panelWidth26 - 30) / 8;
		}

		// Trims the grid to whole cells, so 130 pixels with 20-pixel cells becomes 120 and
		// columnCount below divides exactly.
		super.gridWidth -= super.gridWidth % cellSize;
		// A four-slot row spans 4 * (cellSize + 2). Subtracting half of that from the centre of
		// the area right of the grid centres the row there, and the row then shifts 5 pixels
		// right.
		originX = panelX + super.gridWidth + (panelWidth26 - super.gridWidth) / 2 - (cellSize + 2 << 1) + 5;
		originY = super.gridY;
		panelPositions = new int[4][2];
		panelPositions[0][0] = originX;
		panelPositions[0][1] = originY;
		panelPositions[1][0] = originX;
		// The score and second-name rows sit below the slot rows, whose tops are originY + 15 and
		// originY + 45 + cellSize.
		panelPositions[1][1] = originY + 18 + cellSize + 1;
		panelPositions[2][0] = originX;
		panelPositions[2][1] = originY + 18 + cellSize + 13;
		panelPositions[3][0] = originX;
		panelPositions[3][1] = originY + 18 + cellSize + 15 + cellSize + 18;
		super.slotPositions = new int[8][2];

		for (category = 0; category < super.slotPositions.length; ++category) {
			// Slots 0 to 3 form teamOne's row and slots 4 to 7 form teamTwo's row. Cells are
			// cellSize + 2 apart across, and the rows are 30 + cellSize apart.
			super.slotPositions[category][0] = originX + category % 4 * (cellSize + 2);
			super.slotPositions[category][1] = originY + 15 + category / 4 * (30 + cellSize);
		}

		super.columnCount = super.gridWidth / cellSize;
		// The scroll range is the height of the rows needed for maxMinions items minus the visible
		// height. For example, 30 items in 6 columns give 29 / 6 + 1 = 5 rows, and 5 * 20 - 80 =
		// 20.
		int scrollRange = ((HeroUnit.maxMinions - 1) / super.columnCount + 1) * cellSize - super.gridHeight;
		super.scrollBar = new DragScroller(super.gridX, super.gridY, super.gridWidth, super.gridHeight, scrollRange, true);
		teamOne = new Actor();
		teamOne.name = GameScene.localPlayer.name;
		// Names longer than twelve characters are cut to their first eight characters plus "...".
		if (teamOne.name.length() > 12) {
			teamOne.name = new StringBuffer(String.valueOf(GameScene.localPlayer.name.substring(0, 8))).append("...").toString();
		}

		teamTwo = new Actor();
		b8 = new ChoiceDialog();
		// Each Button's number is the action code onDrag receives; the title button's -1 closes
		// the screen.
		super.actionButton = new Button(UiText.putIntoLabel, 0, this);
		b1 = new Button(UiText.lockLabel, 1, this);
		b2 = new Button(UiText.enterMoneyLabel, 2, this);
		b4 = new Button(UiText.tradeLabel, 4, this);
		b5 = new Button(UiText.cancelLabel, 5, this);
		b6 = new Button(UiText.chatTabLabel, 6, this);
		b7 = new Button(UiText.menuLabel, 8, this);
		super.titleButton = new Button(UiText.closeLabel, -1, this);
		// Only pointer devices place the buttons on screen. Key devices reach them through
		// soft-key widgets and the menu opened by code 8.
		if (MainCanvas.hasPointerEvents) {
			super.titleButton.configure(panelX + panelWidth26 - 15, panelY - 15 + 10 + 8, InfoPanel.fontSmall, "");
			b1.configure(panelX + super.gridWidth + (panelWidth26 - super.gridWidth) / 2 - 4 + Button.BUTTON_WIDTH / 2 + 7,
					panelY + panelHeight26 - Button.BUTTON_HEIGHT / 2 - 5, null, b1.label);
			b2.configure(
					panelX + super.gridWidth + (panelWidth26 - super.gridWidth) / 2 - Button.BUTTON_WIDTH / 2 + 4
							+ 7,
					panelY + panelHeight26 - Button.BUTTON_HEIGHT / 2 - 5, null, b2.label);
			super.children.add(b1);
			super.children.add(b2);
			b5.configure(
					panelX + super.gridWidth + (panelWidth26 - super.gridWidth) / 2 + Button.BUTTON_WIDTH / 2 - 4,
					panelY + panelHeight26 - Button.BUTTON_HEIGHT / 2 - 5, null, b5.label);
			b4.configure(
					panelX + super.gridWidth + (panelWidth26 - super.gridWidth) / 2 - Button.BUTTON_WIDTH / 2 + 4 + 5,
					panelY + panelHeight26 - Button.BUTTON_HEIGHT / 2 - 5, null, b4.label);

			ScalableImage icon = MapScreen.otherFrames[1];
			String empty = "";
			
			int nameWidth = Fonts.statusFont.measure(teamOne.name);
			Button chatButton = b6;
			// The chat button sits just right of the local name, so its x depends on the measured
			// name width.
			int i = originX + nameWidth + 13;
			int j = originY + 4;
			// The icon becomes a frame sequence whose frame height is half the image height.
			FrameSequence scaledIcon = new FrameSequence(icon, ScalableImage.getScaledWidth(icon.image), ScalableImage.getScaledHeight(icon.image) / 2);
			
			chatButton.configure(i, j, scaledIcon, empty);
			
			super.children.add(b6);
			this.resetControlStates();
		}

		super.slots = new Item[super.slotPositions.length];
		super.title = UiText.tradeLabel;
		if (!MainCanvas.hasPointerEvents) {
			super.rightWidget = super.titleButton;
			super.leftWidget = super.actionButton;
		}

		super.lowerAltWidget = super.actionButton;
		super.topWidget = b7;
		super.lowerWidget = super.titleButton;
	}

	/**
	 * Every entry in children is cast to Button, so adding anything else would fail here.
	 */
	private void resetControlStates() {
		for (int index = 0; index < super.children.size(); ++index) {
			((Button) super.children.get(index)).indent = 1;
		}

	}

	/**
	 * Dispatches button actions by code. mode matters only for code 3, where 0 means a money
	 * amount and 1 means the selected item.
	 */
	public final void onDrag(int category, int mode) {
		switch (category) {
		// Leaves the screen, then sends request 5, the same request the cancel code sends.
		case -1:
			if (super.parent != null) {
				super.parent.openFrom(super.parent.parent);
			} else {
				MainCanvas.gameState.activate();
			}

			OutgoingPackets.getInstance().sendComplexItem((byte) 5, (short) 0, (byte) 0, 1, "");
			return;
		case 0:
			if (super.selectedItem != null) {
				// Items outside category 3 that are not yet offered need a quantity, so a prompt
				// opens whose confirm button returns as code 3. Otherwise request 1 goes out at
				// once with amount 1.
				if (super.selectedItem.category != 3 && !containsPiece(super.selectedItem)) {
					b8.showMessage(UiText.enterTradeQuantityPrompt, new Button(UiText.confirmLabel, 3, 1, this), true,
							UiText.itemWord);
					MainCanvas.popup = b8;
					return;
				}

				OutgoingPackets.getInstance().sendComplexItem((byte) 1, super.selectedItem.code,
						super.selectedItem.category, 1, "");
				return;
			}
			break;
		case 1:
			OutgoingPackets.getInstance().sendComplexItem((byte) 3, (short) 0, (byte) 0, 1, "");
			return;
		case 2:
			b8.showMessage(UiText.enterTransferAmountPrompt, new Button(UiText.confirmLabel, 3, 0, this), true,
					UiText.enterMoneyLabel);
			MainCanvas.popup = b8;
			return;
		case 3:
			int amount;
			try {
				// Negative or unparsable input becomes 0, so a request is still sent.
				if ((amount = Integer.parseInt(b8.inputField.getText())) < 0) {
					amount = 0;
				}
			} catch (Exception ex) {
				amount = 0;
			}

			if (mode == 0) {
				OutgoingPackets.getInstance().sendComplexItem((byte) 1, (short) 0, (byte) 6, amount, "");
			} else if (mode == 1) {
				OutgoingPackets.getInstance().sendComplexItem((byte) 1, super.selectedItem.code,
						super.selectedItem.category, amount, "");
			}

			MainCanvas.closeAll();
			// A new dialog discards the last entry so the next prompt starts empty.
			b8 = new ChoiceDialog();
			return;
		case 4:
			OutgoingPackets.getInstance().sendComplexItem((byte) 4, (short) 0, (byte) 0, 1, "");
			return;
		case 5:
			OutgoingPackets.getInstance().sendComplexItem((byte) 5, (short) 0, (byte) 0, 1, "");
			if (super.parent != null) {
				super.parent.openFrom(super.parent.parent);
				return;
			}

			MainCanvas.gameState.activate();
			return;
		case 6:
			b8.showMessage(UiText.chooseSupportLabel, new Button(UiText.communicateLabel, 7, this), false,
					UiText.chatTabLabel);
			MainCanvas.popup = b8;
			return;
		case 7:
			String text;
			// Null or empty text sends nothing. Sent text is also stored in teamOne.label, which
			// drawTeamLabel turns into a bubble on the next onReset.
			if ((text = b8.inputField.getText()) != null && text.length() > 0) {
				OutgoingPackets.getInstance().sendComplexItem((byte) 2, (short) 0, (byte) 0, 1, text);
				teamOne.label = text;
			}

			MainCanvas.closeAll();
			b8 = new ChoiceDialog();
			return;
		case 8:
			// Chat is always offered; side 0 adds money and lock, side 1 adds trade and cancel,
			// and side 2 adds cancel only.
			ObjectList options = new ObjectList();
			b6.label = UiText.chatTabLabel;
			options.add(b6);
			if (teamOne.side == 0) {
				options.add(b2);
				options.add(b1);
			} else if (teamOne.side == 1) {
				options.add(b4);
				options.add(b5);
			} else if (teamOne.side == 2) {
				options.add(b5);
			}

			MainCanvas.secondaryListMenu.openMenu(options, 2, UiText.functionsLabel);
		default:
		}
	}

	/**
	 * Any side above 0 gets one outline 2 pixels outside its slot row, and side 2 adds a second
	 * outline 3 pixels out in another colour.
	 */
	public final void drawBackground(Canvas2D g) {
		Fonts.statusFont.drawText(g, teamOne.name, panelPositions[0][0], panelPositions[0][1], 0);
		PanelRenderer.textureSlot80.drawFrame(0, panelPositions[1][0] + PanelRenderer.textureSlot80.frameWidth / 2,
				panelPositions[1][1] + 5, 0, 3, g);
		Fonts.FontRenderer.drawText(g, PanelRenderer.formatDecimal(teamOne.score),
				panelPositions[1][0] + PanelRenderer.textureSlot80.frameWidth + 1, panelPositions[1][1], 0);
		Fonts.statusFont.drawText(g, teamTwo.name, panelPositions[2][0], panelPositions[2][1], 0);
		PanelRenderer.textureSlot80.drawFrame(0, panelPositions[3][0] + PanelRenderer.textureSlot80.frameWidth / 2,
				panelPositions[3][1] + 5, 0, 3, g);
		Fonts.FontRenderer.drawText(g, PanelRenderer.formatDecimal(teamTwo.score),
				panelPositions[3][0] + PanelRenderer.textureSlot80.frameWidth + 1, panelPositions[3][1], 0);
		if (teamOne.side > 0) {
			g.setColor(-65536);
			g.drawRect(originX - 2, originY - 2 + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
		}

		if (teamOne.side == 2) {
			g.setColor(-16776961);
			g.drawRect(originX - 3, originY - 3 + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
		}

		if (teamTwo.side > 0) {
			g.setColor(-65536);
			g.drawRect(originX - 2, originY - 2 + 45 + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
		}

		if (teamTwo.side == 2) {
			g.setColor(-16776961);
			g.drawRect(originX - 3, originY - 3 + 45 + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
		}

	}

	/**
	 * teamOne's items fill slots from 0 and teamTwo's from 4, which leaves room for four items per
	 * side. Category 3 items also get an icon drawn under their frame.
	 */
	public final void drawSlots(Canvas2D g) {
		int i;
		for (i = 0; i < super.slotPositions.length; ++i) {
			PanelRenderer.drawFramedBox(g, super.slotPositions[i][0], super.slotPositions[i][1], cellSize, cellSize,
					(byte) 1, 3);
		}

		Item item;
		for (i = 0; i < teamOne.buffs.size(); ++i) {
			item = (Item) teamOne.buffs.get(i);
			if (item.category == 3) {
				item.drawIcon(g, super.slotPositions[i][0] + cellSize / 2, super.slotPositions[i][1] + cellSize / 2,
						cellSize);
			}

			item.drawFrame(g, super.slotPositions[i][0] + cellSize / 2, super.slotPositions[i][1] + cellSize / 2,
					cellSize);
		}

		for (i = 0; i < teamTwo.buffs.size(); ++i) {
			item = (Item) teamTwo.buffs.get(i);
			if (item.category == 3) {
				item.drawIcon(g, super.slotPositions[i + 4][0] + cellSize / 2,
						super.slotPositions[i + 4][1] + cellSize / 2, cellSize);
			}

			item.drawFrame(g, super.slotPositions[i + 4][0] + cellSize / 2, super.slotPositions[i + 4][1] + cellSize / 2,
					cellSize);
		}

		// The selection outline shows only while the offer slots have focus, and larger screens
		// get a second, inner line.
		if (hidden == 1) {
			for (i = 0; i < super.slotPositions.length; ++i) {
				if (super.selectedIndex == i) {
					g.setColor(-1);
					g.drawRect(super.slotPositions[i][0] + 1, super.slotPositions[i][1] + 1, cellSize - 2,
							cellSize - 2);
					if (!MainCanvas.smallScreen) {
						g.drawRect(super.slotPositions[i][0] + 2, super.slotPositions[i][1] + 2, cellSize - 4,
								cellSize - 4);
					}
				}
			}

		}
	}

	public final void drawForeground(Canvas2D g) {
		if (teamOne.speechBubble != null) {
			teamOne.speechBubble.draw(g);
		}

		if (teamTwo.speechBubble != null) {
			teamTwo.speechBubble.draw(g);
		}

	}

	/**
	 * Marks items already in teamOne's offer. The first call only loads the image, so the mark
	 * appears from the next draw on.
	 */
	public final void drawHighlight(Canvas2D g, int x, int y, Item item) {
		if (containsPiece(item)) {
			if (PanelRenderer.iconSprite19 == null) {
				PanelRenderer.iconSprite19 = ScalableImage.loadResource("/interface/icontrade2.png");
			} else {
				g.drawImage(PanelRenderer.iconSprite19, x, y, 36);
			}

		}
	}

	/**
	 * Turns pending labels into bubbles and drops expired ones. On pointer devices, the chat
	 * button's text, set when the menu opens, is cleared once that menu is hidden.
	 */
	public final void onReset() {
		super.onReset();
		drawTeamLabel(teamOne);
		drawTeamLabel(teamTwo);
		if (MainCanvas.hasPointerEvents && !MainCanvas.secondaryListMenu.visible && b6.label.length() > 0) {
			b6.label = "";
		}

	}

	/**
	 * Actions 0 and 2 step one index back and forward, and actions 1 and 3 move one row up and
	 * down. In the grid, stepping forward at a row end or at the last item moves focus to slot 0.
	 * In the slots, stepping back from a row's first cell returns to grid index 0, and up or down
	 * swaps rows by 4.
	 */
	public final void activateSelected() {
		boolean moved = false;
		if (hidden == 0) {
			if (MainCanvas.isActionHeld(0)) {
				// This can reach -1; refresh then passes the index through PanelRenderer.clamp
				// against the last item index.
				--super.selectedIndex;
				MainCanvas.releaseAction(0);
				moved = true;
			} else if (MainCanvas.isActionHeld(2)) {
				if (super.selectedIndex % super.columnCount != super.columnCount - 1
						&& super.selectedIndex < HeroUnit.playerUnits.size() - 1) {
					++super.selectedIndex;
				} else {
					hidden = 1;
					super.selectedIndex = 0;
				}

				MainCanvas.releaseAction(2);
				moved = true;
			} else if (MainCanvas.isActionHeld(1)) {
				if (super.selectedIndex >= super.columnCount) {
					super.selectedIndex -= super.columnCount;
				}

				MainCanvas.releaseAction(1);
				moved = true;
			} else if (MainCanvas.isActionHeld(3)) {
				if (super.selectedIndex < HeroUnit.playerUnits.size() - super.columnCount) {
					super.selectedIndex += super.columnCount;
				}

				MainCanvas.releaseAction(3);
				moved = true;
			}
		} else if (hidden == 1) {
			if (MainCanvas.isActionHeld(0)) {
				if (super.selectedIndex % 4 == 0) {
					hidden = 0;
					super.selectedIndex = 0;
				} else {
					--super.selectedIndex;
				}

				MainCanvas.releaseAction(0);
				moved = true;
			} else if (MainCanvas.isActionHeld(2)) {
				if (super.selectedIndex % 4 < 3) {
					++super.selectedIndex;
					// moved is set only when the index really changes, so the last cell of a row
					// triggers no refresh.
					moved = true;
				}

				MainCanvas.releaseAction(2);
			} else if (MainCanvas.isActionHeld(1)) {
				if (super.selectedIndex >= 4) {
					super.selectedIndex -= 4;
				}

				MainCanvas.releaseAction(1);
				moved = true;
			} else if (MainCanvas.isActionHeld(3)) {
				if (super.selectedIndex < 4) {
					super.selectedIndex += 4;
				}

				MainCanvas.releaseAction(3);
				moved = true;
			}
		}

		if (moved) {
			refresh();
		}

		super.activateSelected();
		activateKeyed();
	}

	/**
	 * A click inside the grid gives the grid focus, and a click elsewhere that lands in a slot
	 * focuses and selects that slot.
	 */
	public final void updateWidgets() {
		if (!MainCanvas.isClickedIn(super.gridX, super.gridY, super.gridWidth, super.gridHeight)) {
			for (int i = 0; i < super.slotPositions.length; ++i) {
				if (MainCanvas.isClickedIn(super.slotPositions[i][0], super.slotPositions[i][1], cellSize, cellSize)) {
					hidden = 1;
					super.selectedIndex = i;
					refresh();
					break;
				}
			}
		} else {
			hidden = 0;
		}

		super.updateWidgets();
	}

	/**
	 * On key devices the scroller puts the selected row near mid-panel. Index 13 with 6 columns
	 * and 20-pixel cells gives 3 * 20 - panelHeight26 / 2. The buttons are rebuilt only for a
	 * non-negative index.
	 */
	public final void refresh() {
		super.pendingScroll = false;
		if (hidden == 0) {
			super.selectedIndex = PanelRenderer.clamp(super.selectedIndex, HeroUnit.playerUnits.size() - 1, false);
			if (!MainCanvas.hasPointerEvents) {
				super.scrollBar.setValue((super.selectedIndex / super.columnCount + 1) * cellSize - panelHeight26 / 2);
			}
		}

		if (super.selectedIndex >= 0) {
			setChildren(selectItem());
		}

	}

	/**
	 * In grid focus, a null grid entry keeps the previous selection, and the action button reads
	 * put-in or remove-out depending on whether teamOne already offers the item. In slot focus, an
	 * empty slot leaves no selection, and the result is null, so no item buttons follow.
	 */
	public final ObjectList selectItem() {
		ObjectList result = null;
		Item item;
		if (hidden == 0) {
			if ((item = (Item) HeroUnit.playerUnits.get(super.selectedIndex)) != null) {
				super.selectedItem = item;
			}

			if (super.selectedItem != null) {
				super.actionButton.label = UiText.putIntoLabel;
				if (containsPiece(super.selectedItem)) {
					super.actionButton.label = UiText.removeOutLabel;
				}

				result = Item.getDefaultOptions();
			}
		} else if (hidden == 1) {
			super.selectedItem = null;
			if (super.selectedIndex < 4) {
				if (super.selectedIndex < teamOne.buffs.size()) {
					item = (Item) teamOne.buffs.get(super.selectedIndex);
					if (item != null) {
						super.selectedItem = item;
					}
				}
			} else if (super.selectedIndex < 8 && super.selectedIndex - 4 < teamTwo.buffs.size()) {
				item = (Item) teamTwo.buffs.get(super.selectedIndex - 4);
				if (item != null) {
					super.selectedItem = item;
				}
			}
		}

		return result;
	}

	/**
	 * On pointer devices the list becomes children, with its first two entries positioned as slots
	 * 1 and 2, and the side-dependent buttons are appended. On key devices the first entry takes
	 * the centre key, and the left key ends as b7, replacing the second entry.
	 */
	public final void setChildren(ObjectList children) {
		super.leftWidget = null;
		super.centerWidget = null;
		super.children.clear();
		if (children != null) {
			if (MainCanvas.hasPointerEvents) {
				super.children = children;

				for (int index = 0; index < super.children.size(); ++index) {
					Button button = (Button) super.children.get(index);
					if (index == 0) {
						button = PanelRenderer.positionWidget(button, 1);
					}

					if (index == 1) {
						PanelRenderer.positionWidget(button, 2);
					}
				}
			} else {
				for (int index = 0; index < children.size(); ++index) {
					Button button = (Button) children.get(index);
					if (index == 0) {
						super.centerWidget = button;
					}

					if (index == 1) {
						super.leftWidget = button;
					}
				}
			}
		}

		if (MainCanvas.hasPointerEvents) {
			super.children.add(super.titleButton);
			super.children.add(b6);
			if (teamOne.side == 0) {
				super.children.add(b1);
				super.children.add(b2);
			} else if (teamOne.side == 1) {
				super.children.add(b4);
				super.children.add(b5);
			} else if (teamOne.side == 2) {
				super.children.add(b5);
			}
		} else {
			super.rightWidget = super.titleButton;
			super.leftWidget = b7;
		}

		resetControlStates();
	}

	/**
	 * Reports that no item is held, whatever the arguments.
	 */
	public final boolean hasItem(short code, byte cat) {
		return false;
	}

	public final void consumeInputs() {
		super.pendingScroll = false;
		refresh();
	}

	public final void updateTimers() {
	}

	/**
	 * An item matches only on both code and category, and only teamOne's offer is searched.
	 */
	private boolean containsPiece(Item item) {
		for (int i = 0; i < teamOne.buffs.size(); ++i) {
			Item piece;
			if ((piece = (Item) teamOne.buffs.get(i)).code == item.code && piece.category == item.category) {
				return true;
			}
		}

		return false;
	}

	/**
	 * After a removal, i steps back so the entry shifted into the freed index is still checked.
	 * Only the title button survives the loop.
	 */
	public final void showStartButtons() {
		for (int i = 0; i < super.children.size(); ++i) {
			Button child;
			if ((child = (Button) super.children.get(i)) != super.titleButton) {
				super.children.remove(child);
				--i;
			}
		}

		super.children.add(b4);
		super.children.add(b5);
		if (MainCanvas.hasPointerEvents) {
			super.children.add(b6);
		}

		this.resetControlStates();
	}

	/**
	 * Clears children as showStartButtons does, then centres the cancel button alone in the area
	 * right of the grid.
	 */
	public final void showCancelButton() {
		for (int i = 0; i < super.children.size(); ++i) {
			Button child;
			if ((child = (Button) super.children.get(i)) != super.titleButton) {
				super.children.remove(child);
				--i;
			}
		}

		b5.configure(panelX + super.gridWidth + (panelWidth26 - super.gridWidth) / 2,
				panelY + panelHeight26 - Button.BUTTON_HEIGHT / 2 - 5, null, b5.label);
		super.children.add(b5);
		if (MainCanvas.hasPointerEvents) {
			super.children.add(b6);
		}

		this.resetControlStates();
	}

	/**
	 * A pending label is used once: it becomes the bubble text, placed half a bubble width right
	 * of originX and 5 pixels above that party's name row, and then it is cleared.
	 */
	private void drawTeamLabel(Actor player) {
		int bubbleY;
		if (player.label != null) {
			String text = player.label;

			int bubbleX;
			if (player.speechBubble == null) {
				player.speechBubble = new SpeechBubble2();
			}

			player.speechBubble.setText(text, true);
			if (player == this.teamOne) {
				bubbleX = this.originX + player.speechBubble.width / 2;
				bubbleY = this.panelPositions[0][1] - 5;
				player.speechBubble.setPosition(bubbleX, bubbleY);
			} else {
				bubbleX = this.originX + player.speechBubble.width / 2;
				bubbleY = this.panelPositions[2][1] - 5;
				player.speechBubble.setPosition(bubbleX, bubbleY);
			}

			player.label = null;
		}

		if (player.speechBubble != null && player.speechBubble.isExpired()) {
			player.speechBubble = null;
		}

	}

	/**
	 * In grid focus the popup goes below the selected row, offset by the scroller target. In slot
	 * focus it is right-aligned to the grid at the slot row's height.
	 */
	public final void scrollToSelection() {
		if (hidden == 0) {
			setPopupPosition(selectedItem, gridX,
					gridY + (selectedIndex / columnCount + 1) * cellSize - scrollBar.target + 4);
		} else if (hidden == 1) {
			setPopupPosition(selectedItem, gridX + gridWidth - selectedItem.width,
					gridY + 15 + selectedIndex / 4 * (30 + cellSize) + 4);
		}

	}

	/**
	 * Items with a non-zero subType get a cellSize overlay drawn at the given point.
	 */
	public final void drawItemExtra(Canvas2D g, Item item, int x, int y) {
		if (item.subType != 0) {
			g.drawRegion(PanelRenderer.iconSprite11, 0, 0, cellSize, cellSize, 0, x, y, 3);
		}
	}

	public static void initStatics() {
	}

	/**
	 * Called from the static initializer after the class is registered.
	 */
	public static void cinitclone() {
		Class229.add(121);
		initStatics();
	}

	/**
	 * Drops the static instance reference.
	 */
	public static void clears() {
		instance = null;
	}
}
