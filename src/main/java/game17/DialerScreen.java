/*
 * Lays out and runs a panel whose top two thirds hold a two-column grid of ten card slots beside a
 * status block, and whose bottom third holds a table of stat names and values. The constructor
 * computes the coordinates and stores slot corners in the static cellPositions, which paint, tap
 * hit-testing, key navigation, popup placement and onMouseUp all index by menuState. menuState is
 * the selected slot, or -1 for none, and selected holds the card stored under that slot's decimal
 * string in GameScreen.gameState.clipWidth; activate, key moves and taps reload it when they
 * change menuState. onMouseUp dispatches widget codes: 0 opens a list of matching cards, 1 opens a
 * set menu, 2 records a ToolMode and 3 clears them.
 */
package game17;

/**
 * Panel with a two-column grid of card slots, a status block and a table of
 * labelled values.
 */
public final class DialerScreen extends HudPanel {
	/**
	 * One third of innerHeight; the slots and status block share the top two thirds and the stat
	 * table fills the last third.
	 */
	private int sectionHeight;

	/**
	 * A fifth of innerWidth; slot columns are centred in the first fifth and four fifths further
	 * right, and the status frame is three fifths wide.
	 */
	private int cellSize;

	/**
	 * Table entries that fit in one section at rowSpacing, i.e. how many stack before the table
	 * wraps into its next column.
	 */
	private int columns;

	/**
	 * Index difference between a slot and the one below it, since slots fill two per grid row.
	 */
	private int step;

	/**
	 * Number of table columns, (labels.length - 1) / columns + 1 with a floor of 1; paint gives
	 * each column innerWidth / pageCount.
	 */
	private int pageCount;

	/** Number of slots shown. */
	public static int cellCount;

	/**
	 * Card in the slot named by menuState, or null when no slot is selected or the slot is empty.
	 */
	private Card selected = null;

	/**
	 * Top of the slot grid, chosen so the rows of up to eight ordinary slots sit vertically
	 * centred in the top two sections.
	 */
	private int originY4;

	/**
	 * Left edge of a left-column slot, centred within the first cellSize-wide column.
	 */
	private int originX4;

	/**
	 * labelX and labelY are the stat table's top-left: inset by visibleRows, or by 2 on small
	 * screens, from the panel's left edge and from the start of the bottom section.
	 */
	private int labelX;

	private int labelY;

	/**
	 * Vertical distance between table lines: lineHeight, or 4 less on small screens.
	 */
	private int rowSpacing;

	/**
	 * Vertical distance between the five status lines.
	 */
	private int lineSpacing = 0;

	/**
	 * Upward shift applied to the slots and the status frame: 3 when the slot side was raised to
	 * the touch minimum, 2 on small screens.
	 */
	private int labelOffset = 0;

	/**
	 * Widget code 0, which opens the matching-card list for the selected slot; tapping the already
	 * selected slot also activates it.
	 */
	private Widget keyDial;

	/**
	 * Widget code 1, which opens the set menu.
	 */
	private Widget keyMenu;

	/**
	 * Widget code 3, which clears every ToolMode; it is only used as the last entry of the set
	 * menu.
	 */
	private Widget keyBack;

	/**
	 * Corner {x, y} of each slot; static, so every instance reads the array built by the most
	 * recently constructed DialerScreen.
	 */
	public static int[][] cellPositions;

	static {
		// Runs once on class load, so cellCount is already 10 before any panel is built.
		Static.regClass(87);
		cinitclone();
	}

	public static void resetCellCount() {
		cellCount = 0x0a;
	}

	public static void cinitclone() {
		Loader.addValue(0x5d);
		resetCellCount();
	}

	/** Default card key for each slot, used while the slot is empty. */
	private byte[] keyMap = {
		0x0000, 0x0001, 0x0002,
		0x0003, 0x0004, 0x0005,
		0x0006, 0x0007, 0x0008
	};

	public DialerScreen(String title) {
		this.parent = title;
		// Touch starts with no slot selected; key input starts on slot 0 without loading its card.
		if (GameCanvas2.touchEnabled) {
			this.menuState = -1;
		} else {
			this.menuState = 0;
		}

		// titleX is the side length, in pixels, of a square slot.
		this.titleX = HudPanel.rowHeight;
		if (GameCanvas2.touchEnabled) {
			if (this.highQuality) {
				this.titleX = 32;
			} else {
				this.titleX = 28;
			}
		}

		this.sectionHeight = this.innerHeight / 3;
		this.cellSize = this.innerWidth / 5;
		this.lineSpacing = GameCanvas2.lineHeight;
		int inset = this.visibleRows;
		// Caps the slot side at innerHeight / 6 + 1, about half a section, so four slot rows
		// roughly fill the top two sections; e.g. innerHeight 180 allows at most 31.
		if (this.titleX > this.innerHeight / 6 + 1) {
			this.titleX = this.innerHeight / 6 + 1;
		}

		// On touch the slot side is raised to at least 23, and labelOffset becomes 3.
		if (GameCanvas2.touchEnabled && this.titleX < 23) {
			GameCanvas2.isDebugMode();
			this.titleX = 23;
			this.labelOffset = 3;
		}

		// Forces an odd side, e.g. 32 becomes 31.
		if (this.titleX % 2 == 0) {
			--this.titleX;
		}

		this.rowSpacing = GameCanvas2.lineHeight;
		if (GameCanvas2.smallScreen) {
			// Small screens use a fixed inset of 2 instead of visibleRows, plus tighter table
			// lines.
			inset = 2;
			this.rowSpacing = GameCanvas2.lineHeight - 4;
			this.labelOffset = 2;
		}

		this.labelX = this.iconX + inset;
		this.labelY = this.iconY + 2 * this.sectionHeight + inset;
		cellCount = 0xa;
		// Example: sectionHeight 60 and rowSpacing 18 give 3 entries per column; 7 labels then
		// give (7 - 1) / 3 + 1 = 3 columns.
		this.columns = this.sectionHeight / this.rowSpacing;
		this.pageCount = (Player2.labels.length - 1) / this.columns + 1;
		// Integer division truncates toward zero, so an empty labels array gives 1 unless columns
		// is 1, where (-1) / 1 + 1 is 0; this floor covers that case.
		if (this.pageCount <= 0) {
			this.pageCount = 1;
		}

		this.step = 2;
		int shown;
		// Only the eight grid slots count for vertical centring; slots 8 and 9 get their own
		// offsets below.
		if (cellCount > 8) {
			shown = 8;
		} else {
			shown = cellCount;
		}

		// Example: shown 8 gives 4 rows, so with sectionHeight 60 and titleX 31 the grid starts
		// (120 - 3 * 31) / 2 - 2 = 11 below iconY.
		this.originY4 = this.iconY
				+ (2 * this.sectionHeight - ((shown + 1) / 2 - 1) * this.titleX)
				/ 2 - 2;
		this.originX4 = this.iconX + this.cellSize / 2 - this.titleX / 2;
		this.kind = 1;
		cellPositions = new int[cellCount][2];
		for (int i = 0; i < cellPositions.length; ++i) {
			// Slots 8 and 9 are set inward from their columns.
			if (i == 8) {
				// Slot 8 starts from the fifth row of the left column and moves right and up by
				// titleX * 5 / 4, e.g. 38 pixels for titleX 31; slot 9 mirrors this from the right
				// column, moving left.
				cellPositions[i][0] = this.originX4
						+ (i % 2 * (this.cellSize * 4 + 3)) + this.titleX * 5
						/ 4;
				cellPositions[i][1] = this.originY4 - this.titleX / 2
						+ (i / 2 * this.titleX) - this.titleX * 5 / 4
						- this.labelOffset;
			} else if (i == 9) {
				cellPositions[i][0] = this.originX4
						+ (i % 2 * (this.cellSize * 4 + 3)) - this.titleX
						* 5 / 4;
				cellPositions[i][1] = this.originY4 - this.titleX / 2
						+ (i / 2 * this.titleX) - this.titleX * 5 / 4
						- this.labelOffset;
			} else {
				// Even indices sit in the left column, odd ones cellSize * 4 + 3 further right,
				// and each index pair is one row titleX high.
				cellPositions[i][0] = this.originX4
						+ (i % 2 * (this.cellSize * 4 + 3));
				cellPositions[i][1] = this.originY4 - this.titleX / 2
						+ (i / 2 * this.titleX) - this.labelOffset;
			}
		}

		this.keyDial = new Widget(UiStrings.changeLabel, 0, this);
		this.keyDial = PanelRenderer.positionWidget(this.keyDial, 0);
		this.keyMenu = new Widget(UiStrings.quickInspectLabel, 1, this);
		this.keyMenu = PanelRenderer.positionWidget(this.keyMenu, 1);
		this.keyBack = new Widget(UiStrings.deleteMemoryLabel, 3, this);
	}

	/**
	 * Selects slot 0 and its card under touch control, otherwise clears the selection, and
	 * recomputes pageCount from the current Player2.labels length.
	 */
	public final void activate() {
		this.idle = false;
		if (GameCanvas2.isTouchControlOn()) {
			this.menuState = 0;
			this.selected = (Card) GameScreen.gameState.clipWidth
					.get(new StringBuffer().append(this.menuState).toString());
		} else {
			this.menuState = -1;
			this.selected = null;
		}

		this.otherImages = this.keyDial;
		this.pageCount = (Player2.labels.length - 1) / this.columns + 1;
		if (this.pageCount <= 0) {
			this.pageCount = 1;
		}

		this.moveImages = this.keyMenu;
	}

	/**
	 * @param action
	 *            Code of the pressed widget.
	 * @param value
	 *            Chosen entry, used by action 2.
	 */
	public final void onMouseUp(int action, int value) {
		switch (action) {
		case 0:
			// An emptied slot 9 has no keyMap entry to match by.
			if (this.menuState < 0 || this.selected == null && this.menuState >= this.keyMap.length) {
				return;
			}

			ObjectList matches = new ObjectList();
			// An occupied slot matches by its card's key; an empty slot falls back to keyMap's
			// default for its index.
			byte key = this.selected != null ? this.selected.key
					: this.keyMap[this.menuState];
			if (this.selected != null) {
				key = this.selected.key;
			}

			// Collects every type 3 card in Player2.itemList with that key whose eventKind is 0 or
			// equals gameState.tutorialTicks.
			for (int i = 0; i < Player2.itemList.size(); ++i) {
				Card card;
				if ((card = (Card) Player2.itemList.get(i)).type == 3
						&& card.key == key
						&& (card.eventKind == 0 || card.eventKind == GameScreen.gameState.tutorialTicks)) {
					matches.add(card);
				}
			}

			if (matches.size() == 0) {
				GameCanvas2.showMessage(UiStrings.noEquivalentEquipmentMessage);
				return;
			}

			ItemGridPanel panel = new ItemGridPanel();
			int x = cellPositions[this.menuState][0];
			int y = cellPositions[this.menuState][1];
			y += HudPanel.slotSpacing / 2;
			int size = this.titleX;
			int side = 0;
			// Left-column (even) slots anchor the popup on side 2 and open it to their right;
			// right-column slots use side 0 and open it to their left.
			if (this.menuState % 2 == 0) {
				side = 2;
			}

			panel.anchorSide = side;
			panel.items24 = matches;
			if (panel.items24 != null && panel.items24.size() != 0) {
				panel.closeButton = new Widget(UiStrings.closeLabel, -1, panel);
				panel.closeButton = PanelRenderer.positionWidget(
						panel.closeButton, 2);
				panel.equipButton = new Widget(UiStrings.equipmentLabel, 3,
						panel);
				panel.equipButton = PanelRenderer.positionWidget(
						panel.equipButton, 0);
				panel.itemX = size;
				// Popup height is one row of size per match, capped at five rows; e.g. 7 matches
				// at size 31 give 217, capped to 155.
				panel.itemY = panel.items24.size() * size;
				if (panel.itemY > size * 5) {
					panel.itemY = size * 5;
				}

				// itemWidth holds the popup's left x: size + 2 past the slot's x on side 2, or
				// size + 4 before it on side 0.
				panel.itemWidth = x + size + 2;
				if (side == 0) {
					panel.itemWidth = x - size - 4;
				}

				// itemHeight holds the popup's top y, centred on y (moved down by half
				// slotSpacing), at least 2 and pulled up so the bottom plus 2 stays above
				// screenHeight - screenMargin.
				panel.itemHeight = y - panel.itemY / 2;
				if (panel.itemHeight < 2) {
					panel.itemHeight = 2;
				}

				if (panel.itemHeight + panel.itemY + 2 > TouchGameCanvas.screenHeight
						- GameCanvas2.screenMargin) {
					panel.itemHeight = TouchGameCanvas.screenHeight
							- panel.itemY - 2 - GameCanvas2.screenMargin;
				}

				// The last argument is the height that scrolls out of view: 217 - 155 = 62 in the
				// example above, 0 for five or fewer matches.
				panel.scrollState = new ScrollState(panel.itemWidth,
						panel.itemHeight, panel.itemX, panel.itemY,
						panel.items24.size() * size - panel.itemY, true);
				panel.rowHeight = size;
				// Touch control starts the popup on its first entry with the close and equip
				// widgets wired; otherwise no entry is selected.
				if (GameCanvas2.isTouchControlOn()) {
					panel.menuState = 0;
					panel.refreshSelection();
					panel.primaryWidget = panel.closeButton;
					panel.otherImages = panel.equipButton;
					panel.secondaryWidget = panel.primaryWidget;
					panel.activeWidget = panel.equipButton;
				} else {
					panel.menuState = -1;
				}
			}

			GameCanvas2.setOverlay(panel);
			return;
		case 1:
			// Each set name becomes a code 2 widget carrying its index, which returns here as
			// value; the clear-all widget goes last.
			ObjectList entries = new ObjectList();

			for (int i = 0; i < UiStrings.setNames.length; ++i) {
				entries.add(new Widget(UiStrings.setNames[i], 2, i, this));
			}

			entries.add(this.keyBack);
			GameCanvas2.controlPanel.openWithLayout(entries, 2,
					UiStrings.quickInspectLabel);
			return;
		case 2:
			// Keeps one ToolMode per mode value: an entry with the same mode is set again,
			// otherwise a new one is appended; both paths then call resetCounts(false) and
			// refreshState.
			int index = 0;

			while (true) {
				if (index >= Player2.trapListD.size()) {
					ToolMode created;
					(created = new ToolMode()).setMode((byte) value);
					Player2.trapListD.add(created);
					ToolMode.resetCounts(false);
					Resources.refreshState();
					return;
				}

				ToolMode existing;
				if ((existing = (ToolMode) Player2.trapListD.get(index)).mode == value) {
					existing.setMode((byte) value);
					ToolMode.resetCounts(false);
					Resources.refreshState();
					return;
				}

				++index;
			}

		case 3:
			// Removes every recorded ToolMode; unlike code 2 it refreshes first and then calls
			// resetCounts with true.
			Player2.trapListD.clear();
			Resources.refreshState();
			ToolMode.resetCounts(true);
		default:
		}
	}

	public final void paint(GraphicsWrapper g) {
		// Small screens pull the status block and the cursor 3 pixels left.
		int shift = 0;
		if (GameCanvas2.smallScreen) {
			shift = 3;
		}

		// Status frame: three cellSize wide, centred horizontally, spanning the top two sections
		// less visibleRows at each end.
		PanelRenderer.drawSlotFrame(g,
				this.iconX + this.innerWidth / 2 - this.cellSize * 3 / 2
						- shift, this.iconY + this.visibleRows
						- this.labelOffset, this.cellSize * 3, 2
						* this.sectionHeight - (this.visibleRows << 1)
						+ this.labelOffset, (byte) 0, 3);
		// Status text starts 17 pixels inside the frame; each line's icon glyph is drawn 8 to its
		// left and 5 lower.
		int textX = this.iconX + this.innerWidth / 2 - this.cellSize * 3 / 2
				- shift + 3 + 0xe;
		int textY = this.iconY + this.visibleRows + 4 - this.labelOffset;
		PanelRenderer.font80.drawGlyph(2, textX - 8, textY + 5, 0,
				3, g);
		// Animated counts show only while animSpeed is 60 to 119, the second half of the 120-frame
		// cycle set by update; otherwise the two Player2 bonus values are drawn joined by a slash.
		if (HudPanel.iconSet1.count > 0 && HudPanel.animSpeed >= 60) {
			HudPanel.iconSet1.drawCount(g, Fonts.numberFont, textX, textY);
		} else {
			Fonts.textFont.drawText(g,
					new StringBuffer().append(Player2.bonusA).append("/")
							.append(Player2.bonusD).toString(), textX, textY,
					0);
		}

		PanelRenderer.font80.drawGlyph(4, textX - 8, textY
				+ this.lineSpacing + 5, 0, 3, g);
		if (HudPanel.iconSet2.count > 0 && HudPanel.animSpeed >= 60) {
			HudPanel.iconSet2.drawCount(g, Fonts.numberFont, textX, textY
					+ this.lineSpacing);
		} else {
			Fonts.textFont.drawText(g,
					new StringBuffer().append(Player2.bonusC).append("/")
							.append(Player2.bonusF).toString(), textX, textY
							+ this.lineSpacing, 0);
		}

		PanelRenderer.font80.drawGlyph(3, textX - 8, textY + 2
				* this.lineSpacing + 5, 0, 3, g);
		if (HudPanel.iconSet3.count > 0 && HudPanel.animSpeed >= 60) {
			HudPanel.iconSet3.drawCount(g, Fonts.numberFont, textX, textY + 2
					* this.lineSpacing);
		} else {
			Fonts.textFont.drawText(g,
					new StringBuffer().append(Player2.bonusB).append("/")
							.append(Player2.bonusE).toString(), textX, textY + 2
							* this.lineSpacing, 0);
		}

		PanelRenderer.font80.drawGlyph(6, textX - 8, textY + 3
				* this.lineSpacing + 5, 0, 3, g);
		// The fourth line has no slash pair: it shows 00:00 until iconSet4 has a count, then that
		// count whatever animSpeed is.
		if (HudPanel.iconSet4.count <= 0) {
			Fonts.textFont.drawText(g, "00:00", textX, textY + 3
					* this.lineSpacing, 0);
		} else {
			HudPanel.iconSet4.drawCount(g, Fonts.numberFont, textX, textY + 3
					* this.lineSpacing);
		}

		PanelRenderer.font80.drawGlyph(5, textX - 8, textY
				+ (this.lineSpacing << 2) + 5, 0, 3, g);
		Fonts.textFont.drawText(g, new StringBuffer()
				.append(GameScreen.gameState.dragTimer).toString(), textX, textY
				+ (this.lineSpacing << 2), 0);

		for (int slot = 0; slot < cellCount; ++slot) {
			// Only the eight grid slots get a frame; slots 8 and 9 draw just their content.
			if (slot < 8) {
				PanelRenderer.drawSlotFrame(g,
						cellPositions[slot][0] - 1, cellPositions[slot][1] - 1,
						this.titleX - 2, this.titleX - 2, (byte) 0, 3);
			}

			Card card;
			// A slot's card is looked up in clipWidth under its decimal string; an empty slot
			// shows glyph number slot from font87 when that font is present.
			if ((card = (Card) GameScreen.gameState.clipWidth.get(String
					.valueOf(slot))) != null) {
				card.drawFrame(g,
						cellPositions[slot][0] + this.titleX / 2 - 1,
						cellPositions[slot][1] + this.titleX / 2 - 1,
						this.titleX - 3);
				card.drawSelected(g,
						cellPositions[slot][0] + this.titleX / 2 - 1,
						cellPositions[slot][1] + this.titleX / 2 - 1,
						this.titleX);
			} else if (PanelRenderer.font87 != null) {
				PanelRenderer.font87.drawGlyph(slot, cellPositions[slot][0]
						+ this.titleX / 2 - 1, cellPositions[slot][1]
						+ this.titleX / 2 - 1, 0, 3, g);
			}

			// Selection mark: two nested rectangles in colour -1, all bits set.
			if (this.menuState == slot && Screen.isAnyActive()) {
				g.setColor(-1);
				g.drawRect(cellPositions[slot][0], cellPositions[slot][1],
						this.titleX - 4, this.titleX - 4);
				g.drawRect(cellPositions[slot][0] + 1,
						cellPositions[slot][1] + 1, this.titleX - 6,
						this.titleX - 6);
			}
		}

		// The cursor image and the game state's menu sit at three fifths of the width, menuReport
		// / 4 below the end of the first section.
		g.drawImage(Player3.cursorImage, this.iconX
				+ (this.innerWidth / 5 * 3) + 1 - shift, this.iconY
				+ this.sectionHeight
				+ GameScreen.gameState.menuReport / 4, 3);
		GameScreen.gameState.drawMenu(g, this.iconX
				+ (this.innerWidth / 5 * 3) - shift, this.iconY
				+ this.sectionHeight
				+ GameScreen.gameState.menuReport / 4, true);
		PanelRenderer.drawSlotFrame(g, this.iconX, this.iconY + 2
				* this.sectionHeight,
				this.innerWidth, this.sectionHeight - this.visibleRows,
				(byte) 0, 4);
		if (!GameCanvas2.smallScreen && this.columns != 2) {
			for (int row = 0; row < Player2.labels.length; ++row) {
				Fonts.labelFont.drawText(g, UiStrings.statKeys[row],
						this.labelX + row / this.columns
								* this.innerWidth / this.pageCount,
						this.labelY + row
								% this.columns * this.rowSpacing,
						0);
				Fonts.textFont.drawText(g,
						new StringBuffer()
								.append(Player2.labels[row]).toString(),
						this.labelX + row / this.columns
								* this.innerWidth / this.pageCount + 25,
						this.labelY + row
								% this.columns * this.rowSpacing,
						0);
			}
		} else {
			if (!GameCanvas2.smallScreen) {
				GameCanvas2.isDebugMode();
			}

			// Used on small screens or when exactly two entries fit per column: names show for 20
			// of every 60 frames, values for the other 40.
			for (int row = 0; row < Player2.labels.length; ++row) {
				// Names and values take turns in the same place.
				if (GameCanvas2.frameCounter % 60 < 20) {
					Fonts.textFont.drawText(g, UiStrings.statKeys[row],
							this.labelX + row / this.columns
									* this.innerWidth / this.pageCount,
							this.labelY + row
									% this.columns * this.rowSpacing,
							0);
				} else {
					Fonts.textFont.drawText(g,
							new StringBuffer()
									.append(Player2.labels[row]).toString(),
							this.labelX + row / this.columns
									* this.innerWidth / this.pageCount,
							this.labelY + row
									% this.columns * this.rowSpacing,
							0);
				}
			}
		}

		GameCanvas2.resetTranslation(g);
		// Card details and the base panel's drawing appear only while a screen is active, no
		// control panel or overlay popup is open and a slot is selected; the details also need
		// idle and a card.
		if (Screen.isAnyActive()
				&& !GameCanvas2.controlPanel.active
				&& GameCanvas2.overlayPopup == null
				&& this.menuState >= 0) {
			if (this.idle && this.selected != null) {
				drawItem(g, this.selected, null, this.menuX,
						this.menuY, false,
						GameScreen.gameState, 0);
			}

			super.paint(g);
		}
	}

	public final void update() {
		if (this.selected != null) {
			this.updateTimer();
		}

		// Cycles 0 to 119 with frameCounter, driving paint's choice between animated counts and
		// plain values.
		HudPanel.animSpeed = GameCanvas2.frameCounter % 120;
		HudPanel.iconSet1.update();
		HudPanel.iconSet2.update();
		HudPanel.iconSet3.update();
		HudPanel.iconSet4.update();
	}

	public final void useQuickItem() {
		boolean moved = false;
		int previous = this.menuState;
		if (GameCanvas2.isDirectionPressed(0)) {
			// Direction 0: slot 8 goes to 6 and odd slots step back one; an even slot calls
			// Screen.setActiveValue(0) instead of moving.
			if (this.menuState == 8) {
				this.menuState = 6;
			} else if (this.menuState % this.step == 0) {
				Screen.setActiveValue((byte) 0);
			} else {
				--this.menuState;
			}

			GameCanvas2.clearDirection(0);
			moved = true;
		} else if (GameCanvas2.isDirectionPressed(2)) {
			// Direction 2: slot 9 goes to 7 and any other slot moves to the next index, so 3 goes
			// on to 4, the start of the next row.
			if (this.menuState == 9) {
				this.menuState = 7;
			} else {
				++this.menuState;
			}

			GameCanvas2.clearDirection(2);
			moved = true;
		} else if (GameCanvas2.isDirectionPressed(1)) {
			// Direction 1 moves up a row only when one exists.
			if (this.menuState >= this.step) {
				this.menuState -= this.step;
			}

			GameCanvas2.clearDirection(1);
			moved = true;
		} else if (GameCanvas2.isDirectionPressed(3)) {
			// Direction 3 moves down a row while below cellCount - step, e.g. 6 to 8 and 7 to 9
			// with 10 slots.
			if (this.menuState < cellCount - this.step) {
				this.menuState += this.step;
			}

			GameCanvas2.clearDirection(3);
			moved = true;
		}

		if (moved) {
			this.idle = false;
			// The index goes through clampIndex with an upper bound of cellCount - 1 before slots
			// 8 and 9 are checked.
			this.menuState = PanelRenderer.clampIndex(this.menuState,
					cellCount - 1, false);
			// An empty slot 8 or 9 redirects to its partner; if both are empty the move is undone
			// and the method returns without reloading selected or reaching the base handler.
			if (this.menuState == 8) {
				if ((Card) GameScreen.gameState.clipWidth
						.get(new StringBuffer().append(this.menuState)
								.toString()) == null) {
					if ((Card) GameScreen.gameState.clipWidth.get("9") == null) {
						this.menuState = previous;
						return;
					}

					this.menuState = 9;
				}
			} else if (this.menuState == 9) {
				if ((Card) GameScreen.gameState.clipWidth
						.get(new StringBuffer().append(this.menuState)
								.toString()) == null) {
					if ((Card) GameScreen.gameState.clipWidth.get("8") == null) {
						this.menuState = previous;
						return;
					}

					this.menuState = 8;
				}
			}

			this.selected = (Card) GameScreen.gameState.clipWidth
					.get(new StringBuffer().append(this.menuState).toString());
		}

		super.useQuickItem();
	}

	public final void updateWidgets() {
		// Taps are tested only inside the inner area; each slot's hit box is a titleX square
		// starting 2 pixels up and left of its corner.
		if (GameCanvas2.isPointerIn(this.iconX, this.iconY,
				this.innerWidth, this.innerHeight)) {
			for (int slot = 0; slot < cellCount; ++slot) {
				if (GameCanvas2.isPointerIn(
						cellPositions[slot][0] - 2,
						cellPositions[slot][1] - 2, this.titleX,
						this.titleX)) {
					// A tap on an empty slot 8 or 9 is consumed without changing the selection.
					if ((slot == 8 || slot == 9)
							&& (Card) GameScreen.gameState.clipWidth.get(String
									.valueOf(slot)) == null) {
						GameCanvas2.pointerTapped = false;
						break;
					}

					// A first tap selects the slot and makes keyDial the active widget; a second
					// tap on the same slot activates keyDial.
					if (slot != this.menuState) {
						this.menuState = slot;
						this.selected = (Card) GameScreen.gameState.clipWidth
								.get(new StringBuffer().append(this.menuState)
										.toString());
						this.otherImages = this.keyDial;
						this.activeWidget = this.otherImages;
						this.idle = false;
					} else {
						this.keyDial.activate();
					}

					// pointerTapped is cleared before super.updateWidgets runs.
					GameCanvas2.pointerTapped = false;
					break;
				}
			}
		}

		super.updateWidgets();
	}

	public final void onTimeout() {
		// Screens 400 or more wide put the card popup panelWidth right of the panel's left edge,
		// level with the slot; narrower ones put it titleX below the slot's top, right of a
		// left-column slot or left of a right-column one, offset by half the card's cellWidth.
		if (TouchGameCanvas.screenWidth >= 400) {
			this.placeAt(this.selected, this.iconX
					+ HudPanel.panelWidth, cellPositions[this.menuState][1] + 1);
		} else if (this.menuState % 2 == 0) {
			this.placeAt(this.selected, cellPositions[this.menuState][0]
					+ this.titleX + this.selected.cellWidth / 2 + 2,
					cellPositions[this.menuState][1] + this.titleX);
		} else {
			this.placeAt(this.selected, cellPositions[this.menuState][0]
					- this.selected.cellWidth / 2 - 6, cellPositions[this.menuState][1]
					+ this.titleX);
		}
	}

	public final void onShow() {
		Card current;
		// Replaces the selection whenever the slot now holds a different card, or none.
		if ((current = (Card) GameScreen.gameState.clipWidth
				.get(new StringBuffer().append(this.menuState).toString())) != this.selected) {
			this.selected = current;
			// Resetting idle stops paint drawing the card details until idle is set again.
			this.idle = false;
		}
	}

	/**
	 * Releases the static slot data.
	 */
	public static void clears() {
		// With cellCount 0 the slot loops in paint and updateWidgets do nothing until a
		// constructor rebuilds both fields.
		cellCount = 0;
		cellPositions = null;
	}
}
