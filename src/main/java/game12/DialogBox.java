/*
 * Reward and item pop-up that lays out, animates and draws a list of entries, driven by a numeric
 * kind stored in itemCount. configure sizes and centers the panel and builds its buttons.
 * showItems instead sets up kind 22, where entries float upward above an anchor character and are
 * echoed to the world message log. Each tick, reset advances effects and animations, reveals
 * entries one by one every ten frames, runs the kind 21 portrait shake and clears
 * MainCanvas.overlayScene when a floating display ends. renderWidgets draws the frame, title band,
 * wrapped message, list or three-column grid, effects and buttons from that shared state, and
 * handleKeyPrimary moves and activates the button selection.
 */
package game12;

public final class DialogBox extends PopupDialog {
	/**
	 * Entries shown by the dialog; configure and showItems replace the array, and for kind 22
	 * reset moves each entry's posY.
	 */
	private Mob[] items;

	/** Header label drawn above the item list */
	private String text = "";
	/**
	 * Character whose position anchors the floating labels of kind 22; only showItems sets it.
	 */
	private Character2 anchor = null;
	/**
	 * Number of entries already revealed. Kinds 0, 3 and 21 show all at once; kinds 1, 2 and 10
	 * and up other than 21 start at zero, and reset raises it by one every ten frames for kinds 1,
	 * 2 and 10 to 20.
	 */
	private int visibleCount = 0;

	/** Animation frame counter */
	private int frame;
	/** Y position of the first list row */
	private int listTop;
	/** Per-tick rise of the floating labels */
	private int scrollStep;
    /**
     * Ticks in which every floating entry has had posY at or above zero; at 40 the kind 22 display
     * closes.
     */
    private int settledFrames;
    /**
     * Total ticks of a kind 22 display, which closes at 200 whatever the entries do.
     */
    private int ageFrames;
    /**
     * Sprite key passed to SpriteCache.getHandle for the kind 21 portrait; reset retries loading
     * with it while portrait is null.
     */
    private short resourceKey;
    /** Portrait sprite (shown during animation) */
    private SpriteAnimation portrait;
    /** Card currently selected for continue logic */
    public static Card selectedEntry;
    /**
     * Selects a color triple and a frame of spareTexture105 for the title band; with -1, or in low
     * graphics mode, the plain rounded band is drawn.
     */
    private byte colorIndex = -1;
    /** 0 = shaking, 1 = opened, 2 = done */
    private byte phase = 0;

    // Static color palettes
	private static int[] colors;

	/**
	 * Four band colors for grid rows: index 0 or 1 is the outer fill and index 2 or 3 the inner
	 * fill, alternating with row parity.
	 */
	private static int[] borderColors;

	static {
		// Runs once at class load, so both palettes exist before any dialog draws.
		Static.regClass(3);
		initStaticData();
	}

	public static void initColors() {
		// Eighteen values read as six triples: title band index c uses entries 3c, 3c+1 and 3c+2,
		// so index 2 draws with entries 6, 7 and 8, from the outermost to the innermost rectangle.
		DialogBox.colors = new int[]{
				-9426176, // index 0
				-7714290, // index 1
				-7714290, // index 2
				-10158080, // index 3
				-7602176, // index 4
				-4784128, // index 5
				-15400104, // index 6
				-14283131, // index 7
				-12574276, // index 8
				-9947390, // index 9
				-6662127, // index 10
				-3373778, // index 11
				-15727484, // index 12
				-15597386, // index 13
				-13035009, // index 14
				-16513215, // index 15
				-15657359, // index 16
				-15195190
		};

		DialogBox.borderColors = new int[]{
				-1392245, // index 0
				-3563155, // index 1
				-863583, // index 2
				-2968700
		};
	}

	/**
	 * Rebuilds the palettes through initColors, so it can run again after clears has nulled them.
	 */
	public static void initStaticData() {
		Loader.addValue(59);
		initColors();
	}

	// Offset table for the portrait "shake" animation — 38 entries
	private int[][] offsets;

	public DialogBox() {
		// Each of the 38 rows gives vertical offsets for the left, middle and right slice of the
		// portrait at one shake frame; {-1, 0, 1} lifts the left slice one pixel and lowers the
		// right one. The row count also decides when reset ends phase 0.
		this.offsets = new int[][]{
				{-1, 0, 1},
				{-1, 0, 1},
				{0, 0, 0},
				{0, 0, 0},
				{1, 0, -1},
				{1, 0, -1},
				{-1, 0, 1},
				{-1, 0, 1},
				{0, 0, 0},
				{0, 0, 0},
				{1, 0, -1},
				{1, 0, -1},
				{-1, 0, 1},
				{-1, 0, 1},
				{0, 0, 0},
				{0, 0, 0},
				{1, 0, -1},
				{1, 0, -1},
				{-1, 0, 1},
				{0, 0, 0},
				{1, 0, -1},
				{-1, 0, 1},
				{0, 0, 0},
				{1, 0, -1},
				{-1, 0, 1},
				{0, 0, 0},
				{1, 0, -1},
				{-1, 0, 1},
				{0, 0, 0},
				{1, 0, -1},
				{0, 0, 0},
				{1, 0, -1},
				{-1, 0, 1},
				{0, 0, 0},
				{1, 0, -1},
				{-1, 0, 1},
				{0, 0, 0},
				{1, 0, -1}
		};
	}

	/**
	 * Sets up the dialog of the given kind with a title, an optional wrapped
	 * message and a list of entries.
	 */
	public final void configure(byte kind, String message, String chat, Mob[] a2, short item) {
		// Clears the portrait, effect list, frame counter and button list left by any earlier
		// configuration.
		this.portrait = null;
		this.itemCount = kind;
		this.items = a2;
		this.title = message;
		this.resourceKey = item;
		this.rowHeight = 22;
		this.spareList.clear();
		this.font = Fonts.FontRenderer;
		this.frame = 0;
		this.clearState();
		this.buttons = new ObjectList();
		// Kinds 0 and 3 (the else branch) show every entry at once under the reward header; kinds
		// 1, 2 and 10 and up start with no entry revealed, so reset can reveal them one at a time.
		if (kind != 0 && kind != 3) {
			if (kind == 1 || kind == 2 || kind >= 10) {
				this.rowHeight = 26;
				this.text = GameStrings.receivedColonLabel;
				this.visibleCount = 0;
				// Kinds 10 to 19 take the title band color from the kind, so kind 12 gives
				// colorIndex 2.
				if (kind >= 10 && kind < 20) {
					this.colorIndex = (byte) (kind - 10);
				}

				if (kind == 1) {
					// A continue button is offered only when selectedEntry matches a card in
					// Player2.itemsA by both index and kind, and that card's quantity is above 1.
					// The search stops at the first match.
					boolean canContinue = false;
					if (selectedEntry != null) {
						for (int i = 0; i < Player2.itemsA.size(); i++) {
							Card card;
							if ((card = (Card) Player2.itemsA.get(i)).index == selectedEntry.index && card.kind == selectedEntry.kind) {
								canContinue = card.quantity > 1;
								break;
							}
						}
					}

					if (canContinue) {
						MenuEntry continueEntry = new MenuEntry(GameStrings.continueLabel, 11, this);
						this.buttons.add(continueEntry);
					}
				} else if (kind == 21) {
					// Kind 21 counts all entries as shown and tries the portrait sprite now; if it
					// is not available yet, reset retries every fifth frame.
					this.portrait = null;
					this.visibleCount = this.items.length;
					SpriteHandle handle;
					if ((handle = SpriteCache.getHandle(item, SpriteCache.spriteGroup, (short) 23000)) != null && handle.sprite != null) {
						this.portrait = new SpriteAnimation(handle.sprite, 2);
					}

					this.spareList.add(GameScene2.createHighlight(GameScreen.centerX, GameScreen.centerY));
				}
			}
		} else {
			this.text = GameStrings.rewardColonLabel;
			this.visibleCount = this.items.length;
		}

		// The close button is added last, so when a continue button exists, continue sits at index
		// 0 and close at index 1.
		this.mainButton = new MenuEntry(GameStrings.closeLabel, 10, this);
		this.buttons.add(this.mainButton);
		this.labels = null;
		// Width starts at 160 and grows to the widest label plus 60 px: a widest label of 130 px
		// gives 190.
		this.itemX = 160;
		int tag;
		if (a2 != null) {
			for (tag = 0; tag < a2.length; tag++) {
				String label = new StringBuffer(String.valueOf(a2[tag].extra)).append(" ").append(a2[tag].name).toString();
				if (a2[tag].kind == 3) {
					label = a2[tag].name;
				}

				int width;
				if ((width = Fonts.labelFont.measureWidth(label)) + 60 > this.itemX) {
					this.itemX = width + 60;
				}
			}
		}

		// Capped at the screen width even when a label is wider.
		if (this.itemX > GameScreen.screenWidth) {
			this.itemX = GameScreen.screenWidth;
		}

		// Kind 20 ignores the measured width and uses a fixed 190 px with 44 px rows for its grid.
		if (kind == 20) {
			this.itemX = 190;
			this.rowHeight = 44;
		}

		tag = 0;
		if (chat != null && chat.length() > 0) {
			// The message wraps to the panel width minus 20, and tag then holds the line count
			// used in the height.
			this.labels = this.font.wrapText(chat, this.itemX - 20);
			tag = this.labels.length;
		}

		// Height adds the wrapped lines, the base height, the button box, one row and the title
		// header; the entry rows are added next.
		this.itemY = tag * MainCanvas.lineHeight + this.baseHeight + (MenuEntry.defaultBoxHeight + this.rowHeight);
		this.itemY += MainCanvas.headerHeight;
		if (this.items != null) {
			// Kind 3 reserves 50 px per entry, the same step paintItems uses. It takes colorIndex
			// from colorCode minus 500, and because the loop overwrites it each time, the last
			// entry's value wins.
			if (kind == 3) {
				this.itemY += this.items.length * 50;
				if (a2 != null) {
					for (int i = 0; i < a2.length; i++) {
						this.colorIndex = (byte) (a2[i].colorCode - 500);
					}
				}
			} else if (kind == 20) {
				// Kind 20 replaces the whole height with one row per three entries plus one: six
				// entries at 44 px give 3 * 44 = 132 plus the button box.
				this.itemY = (this.items.length / 3 + 1) * this.rowHeight + MenuEntry.defaultBoxHeight;
			} else {
				this.itemY += this.items.length * this.rowHeight;
			}
		}

		// Keeps colorIndex within the frames of spareTexture105 it is drawn from; in low graphics
		// mode the colored band is never drawn.
		if (!MainCanvas.lowGraphic && this.colorIndex >= InterfaceRenderer.spareTexture105.frameCount) {
			this.colorIndex = (byte) (InterfaceRenderer.spareTexture105.frameCount - 1);
		}

		// maxWidth keeps the full width while currentWidth starts at 5; the regular panel is drawn
		// and clipped at currentWidth.
		this.maxWidth = this.itemX;
		this.currentWidth = 5;
		// itemWidth holds the left edge and itemHeight the top edge that center the panel, with
		// the top raised 5 px.
		this.itemWidth = GameScreen.centerX - this.itemX / 2;
		this.itemHeight = GameScreen.centerY - this.itemY / 2 - 5;
		this.layoutButtons(-2, false);
	}

	/**
	 * Shows the entries as labels rising above the anchor and adds them to the
	 * message log.
	 */
	public final void showItems(byte kind, String message, String chat, Mob[] items, short item, Character2 at) {
		this.portrait = null;
		this.itemCount = kind;
		this.items = items;
		this.title = message;
		this.resourceKey = item;
		this.anchor = at;
		// Labels rise 3 px per tick, or 4 px with five or more entries, so longer lists still
		// finish in fewer ticks.
		this.scrollStep = 3;
		if (this.items.length >= 5) {
			this.scrollStep = 4;
		}

		// Logs the chat line framed by dashes, then one log line per entry.
		MainCanvas.worldScene.addMessage(GameStrings.superCamoLabel, "", new StringBuffer("-- ").append(chat).append(" --").toString(), (byte) 1, false, 0);

		for (int i = 0; i < this.items.length; i++) {
			Mob entry;
			(entry = this.items[i]).posY = 0 - i * 24;
			// The label is the quantity then the name, except that kind 3 entries show only the
			// name; configure, renderWidgets and paintItems use the same rule.
			String label = new StringBuffer(String.valueOf(entry.extra)).append(" ").append(entry.name).toString();
			if (entry.kind == 3) {
				label = entry.name;
			}

			MainCanvas.worldScene.addMessage(GameStrings.superCamoLabel, "", label, (byte) 1, false, 5);
		}
	}

	public final void renderWidgets(CanvasPainter g) {
		// Kind 22 draws only the floating labels. Each entry with posY from 0 to 119 is placed
		// posY pixels above a point 52 px over the anchor, so labels climb as reset raises posY
		// and vanish at 120.
		if (this.itemCount == 22) {
			for (int i = 0; i < this.items.length; i++) {
				Mob entry;
				if ((entry = this.items[i]).posY >= 0 && entry.posY < 120) {
					// Kind 99 entries draw a shared sprite and the text space, quantity and name,
					// with no space between quantity and name.
					if (entry.kind == 99) {
						g.drawImage(InterfaceRenderer.spareSprite15, this.anchor.posX, this.anchor.posY - 52 - entry.posY, 3);
						InterfaceRenderer.getFont(entry.textStyle).drawText(g, new StringBuffer(" ").append(entry.extra).append(entry.name).toString(), this.anchor.posX + 14, this.anchor.posY - 56 - entry.posY, 0);
					} else {
						entry.drawAt(g, this.anchor.posX, this.anchor.posY - 52 - entry.posY);
						String label = new StringBuffer(String.valueOf(entry.extra)).append(" ").append(entry.name).toString();
						if (entry.kind == 3) {
							label = entry.name;
						}

						InterfaceRenderer.drawTextDimmed(g, label, this.anchor.posX + 15, this.anchor.posY - 56 - entry.posY, 0, entry.textStyle);
					}
				}
			}
			return;
		} else {
			MainCanvas.restoreCanvas(g);
			// During the kind 21 shake and opened phases, only agents with lockState -1 and the
			// portrait are drawn; the panel appears in phase 2.
			if (this.itemCount == 21 && (this.phase == 0 || this.phase == 1)) {
				for (int i = 0; i < this.spareList.size(); i++) {
					SteeringAgent agent;
					if ((agent = (SteeringAgent) this.spareList.get(i)).lockState == -1) {
						agent.paintAt(g, 0, 0);
					}
				}

				this.paintPortrait(g);
				MainCanvas.restoreCanvas(g);
			} else {
				// Frame style depends on kind: kind 21 gets a frame padded by 4 px; kinds 2, 3 and
				// 10 to 19 get a full-width frame; other kinds get a panel at currentWidth whose
				// contents are clipped to that width.
				if (this.itemCount == 21) {
					InterfaceRenderer.drawFrameC(g, GameScreen.centerX - this.maxWidth / 2 - 4, this.itemHeight - 4, this.maxWidth + 8, this.itemY + 8);
					MainCanvas.restoreCanvas(g);
				} else if (this.itemCount != 2 && this.itemCount != 3 && (this.itemCount < 10 || this.itemCount > 19)) {
					// Regular panel
					InterfaceRenderer.drawPanel(g, GameScreen.centerX - this.currentWidth / 2, this.itemHeight, this.currentWidth, this.itemY, 0);
					MainCanvas.restoreCanvas(g);
					g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
				} else {
					InterfaceRenderer.drawFrameB(g, GameScreen.centerX - this.maxWidth / 2, this.itemHeight, this.maxWidth, this.itemY);
					MainCanvas.restoreCanvas(g);
				}

				CanvasPainter painter = g;
				// Kinds 21 and 20 draw title bands of fixed 90 and 120 px widths, centered on the
				// panel, with a sprite cap on each side; other kinds get a band from the palette
				// or a plain rounded one.
				if (this.itemCount == 21) {
					painter.setColor(-1267638);
					painter.fillRect(this.itemWidth + this.itemX / 2 - 45, this.itemHeight + 13, 90, 16);
					painter.setColor(-6221);
					painter.fillRect(this.itemWidth + this.itemX / 2 - 45, this.itemHeight + 14, 90, 14);
					painter.setColor(-1826);
					painter.fillRect(this.itemWidth + this.itemX / 2 - 45, this.itemHeight + 17, 90, 8);
					painter.drawRegion(InterfaceRenderer.spareSprite53, 0, 0, 16, 16, 0, this.itemWidth + this.itemX / 2 - 45 - 15, this.itemHeight + 11 + 2, 0);
					painter.drawRegion(InterfaceRenderer.spareSprite53, 0, 0, 16, 16, 2, this.itemWidth + this.itemX / 2 + 45 - 1, this.itemHeight + 11 + 2, 0);
				} else if (this.itemCount == 20) {
					// Button images are loaded lazily into a static slot shared with paintButtons.
					if (InterfaceRenderer.spareSpriteSet62 == null) {
						loadButtonImages();
					}

					painter.setColor(-6325937);
					painter.fillRect(this.itemWidth + this.itemX / 2 - 60, this.itemHeight + 13, 120, 16);
					painter.setColor(-4418715);
					painter.fillRect(this.itemWidth + this.itemX / 2 - 60, this.itemHeight + 14, 120, 14);
					painter.drawRegion(InterfaceRenderer.spareSpriteSet62[0], 0, 0, 16, 16, 0, this.itemWidth + this.itemX / 2 - 60 - 15, this.itemHeight + 11 + 2, 0);
					painter.drawRegion(InterfaceRenderer.spareSpriteSet62[0], 0, 0, 16, 16, 2, this.itemWidth + this.itemX / 2 + 60 - 1, this.itemHeight + 11 + 2, 0);
				} else if (this.colorIndex >= 0 && !MainCanvas.lowGraphic) {
					// Three rectangles, each inset by 1 px per side, draw the band from the outer
					// to the inner color.
					painter.setColor(colors[this.colorIndex * 3]);
					painter.fillRect(this.itemWidth + 16, this.itemHeight + 11, this.itemX - 30, 20);
					painter.setColor(colors[this.colorIndex * 3 + 1]);
					painter.fillRect(this.itemWidth + 17, this.itemHeight + 12, this.itemX - 32, 18);
					painter.setColor(colors[this.colorIndex * 3 + 2]);
					painter.fillRect(this.itemWidth + 18, this.itemHeight + 13, this.itemX - 34, 16);
					InterfaceRenderer.spareTexture105.drawFrame(this.colorIndex, this.itemWidth + 15, this.itemHeight + 11 + 10, 0, 3, painter);
					InterfaceRenderer.spareTexture105.drawFrame(this.colorIndex, this.itemWidth + 15 + (this.itemX - 28), this.itemHeight + 11 + 10, 2, 3, painter);
				} else {
					painter.setColor(-805042);
					painter.fillRoundRect(this.itemWidth + 10, this.itemHeight + 12, this.itemX - 20, 16);
				}

				InterfaceRenderer.drawTextOutlined(g, this.title, this.itemWidth + this.itemX / 2, this.itemHeight + 15, 2, 6, 5);
				// Content starts 10 px below the title header; each wrapped line moves y down by
				// one line height, so the list follows the message.
				int y = this.itemHeight + MainCanvas.headerHeight + 10;
				if (this.labels != null) {
					for (int i = 0; i < this.labels.length; i++) {
						// For kind 0 the first wrapped line is centered in the label font; all
						// other lines are left aligned.
						if (i == 0 && this.itemCount == 0) {
							Fonts.labelFont.drawText(g, this.labels[i], this.itemWidth + this.itemX / 2, y, 2);
						} else {
							this.font.drawText(g, this.labels[i], this.itemWidth + 15, y, 0);
						}

						y += MainCanvas.lineHeight;
					}
				}

				if (this.items != null) {
					if (this.itemCount == 20) {
						this.paintButtons(g, y);
					} else {
						this.paintItems(g, y);
					}
				}

				// Agents with any lockState other than -1 are drawn here, over the panel and list,
				// with both paint and paintAt.
				for (int i = 0; i < this.spareList.size(); i++) {
					SteeringAgent agent;
					if ((agent = (SteeringAgent) this.spareList.get(i)).lockState != -1) {
						agent.paint(g);
						agent.paintAt(g, 0, 0);
					}
				}

				MenuEntry entry;
				if (this.buttons != null) {
					for (int i = 0; i < this.buttons.size(); i++) {
						(entry = (MenuEntry) this.buttons.get(i)).draw(g, entry.x, entry.y);
					}
				}

			}
		}
	}

	// -----------------------------------------------------------------------
	// Portrait shake animation
	// -----------------------------------------------------------------------

	private void paintPortrait(CanvasPainter g) {
		// Phase 0 draws only while a portrait is loaded and frame still indexes a row of offsets.
		if (this.phase == 0) {
			int row;
			if (this.portrait != null && (row = this.frame) < this.offsets.length) {
				int jitterX = 0;
				int jitterY = 0;
				// Random jitter starts at frame 10, and from frame 24 the x jitter uses
				// nextSignedInt with 3 instead of 2.
				if (this.frame >= 10 && this.frame < 24) {
					jitterX = MathUtil.nextSignedInt(2);
					jitterY = MathUtil.nextSignedInt(2);
				} else if (this.frame >= 24) {
					jitterX = MathUtil.nextSignedInt(3);
					jitterY = MathUtil.nextSignedInt(2);
				}

				// Draw the portrait in three vertical slices, each offset by the table row
				for (int i = 0; i < 3; i++) {
					// Slice i copies the i-th third of the tile and draws it at its own x, moved
					// by the row's offset for i, with the same jitter for all slices.
					g.drawRegion(this.portrait.sprite, i % 3 * this.portrait.tileWidth / 3, 0, this.portrait.tileWidth / 3, this.portrait.tileHeight, 0, GameScreen.centerX - this.portrait.tileWidth / 2 + i % 3 * (this.portrait.tileWidth / 3) + jitterX, GameScreen.centerY - this.portrait.tileHeight / 2 + this.offsets[row][i % 3] + jitterY, 0);
					if (i == 1) {
						// The overlay texture is drawn after the middle slice, so it covers the
						// left and middle slices but lies under the right one; its frame cycles
						// with frame.
						InterfaceRenderer.spareTexture114.drawFrame(this.frame % InterfaceRenderer.spareTexture114.frameCount, GameScreen.centerX + jitterX, GameScreen.centerY + jitterY, 0, 3, g);
					}
				}

			}
		} else {
			// Phase 1 shows frame 1 of the portrait animation, centered.
			if (this.phase == 1 && this.portrait != null) {
				this.portrait.drawFrame(1, GameScreen.centerX, GameScreen.centerY, 0, 3, g);
			}

		}
	}

	// -----------------------------------------------------------------------
	// Item list
	// -----------------------------------------------------------------------

	private void paintItems(CanvasPainter g, int startY) {
		// Header text goes at startY and the rows one rowHeight lower. listTop keeps that first
		// row's y for reset, which places reveal effects at listTop + visibleCount * rowHeight.
		this.font.drawText(g, this.text, this.itemWidth + 15, startY, 0);
		if (this.itemCount != 3) {
			// The level box behind the rows is sized for all entries, not just the revealed ones;
			// kind 3 has none.
			InterfaceRenderer.drawLevelBox(g, this.itemWidth + 10, startY + this.rowHeight / 2 + 5, this.itemX - 20, this.items.length * this.rowHeight, (byte) 0, 4);
		}

		startY += this.rowHeight;
		this.listTop = startY;
		// Only revealed entries are drawn, and the i < items.length check keeps a visibleCount
		// above the array length from indexing past the end.
		for (int i = 0; i < this.visibleCount; i++) {
			if (i < this.items.length) {
				Mob entry;
				// Kind 3 draws each entry centered at 50 px per row, matching the height configure
				// reserved.
				if (this.itemCount == 3) {
					(entry = this.items[i]).drawAt(g, this.itemWidth + this.itemX / 2, startY + 16);
					startY += 50;
				} else {
					if ((entry = this.items[i]).kind == 99) {
						g.drawImage(InterfaceRenderer.spareSprite15, this.itemWidth + 28, startY + this.rowHeight / 4 + 1, 3);
						InterfaceRenderer.getFont(entry.textStyle).drawText(g, new StringBuffer(" ").append(entry.extra).append(entry.name).toString(), this.itemWidth + 42, startY, 0);
					} else {
						entry.drawAt(g, this.itemWidth + 28, startY + this.rowHeight / 4);
						String label = new StringBuffer(String.valueOf(entry.extra)).append(" ").append(entry.name).toString();
						if (entry.kind == 3) {
							label = entry.name;
						}

						InterfaceRenderer.drawTextDimmed(g, label, this.itemWidth + 43, startY, 0, entry.textStyle);
					}

					startY += this.rowHeight;
				}
			}
		}
	}

	// -----------------------------------------------------------------------
	// Three-column item grid
	// -----------------------------------------------------------------------

	private void paintButtons(CanvasPainter g, int startY) {
		if (InterfaceRenderer.spareSpriteSet62 == null) {
			loadButtonImages();
		}

		int i;
		// Draws one background band per complete row of three, so seven entries get two bands and
		// the seventh cell sits below them. Row parity alternates the border colors and side
		// sprites 1 and 2.
		for (i = 0; i < this.items.length / 3; i++) {
			g.setColor(borderColors[0 + i % 2]);
			g.fillRect(this.itemWidth + this.itemX / 2 - 50, startY + i * this.rowHeight, 100, 36);
			g.setColor(borderColors[2 + i % 2]);
			g.fillRect(this.itemWidth + this.itemX / 2 - 49, startY + i * this.rowHeight + 1, 98, 34);
			g.drawRegion(InterfaceRenderer.spareSpriteSet62[1 + i % 2], 0, 0, 36, 36, 0, this.itemWidth + this.itemX / 2 - 80, startY + i * this.rowHeight, 0);
			g.drawRegion(InterfaceRenderer.spareSpriteSet62[1 + i % 2], 0, 36, 36, 36, 0, this.itemWidth + this.itemX / 2 + 80 - 36, startY + i * this.rowHeight, 0);
			// A 13 by 17 px piece of sprite 4 is taken at source y i * 17, a different piece for
			// each row.
			g.drawRegion(InterfaceRenderer.spareSpriteSet62[4], 0, i * 17, 13, 17, 0, this.itemWidth + this.itemX / 2 - 70, startY + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
		}

		for (i = 0; i < this.items.length; i++) {
			// Cells sit one rowHeight apart around the panel center: with rowHeight 44 the columns
			// are at center - 44, center and center + 44, and row r is r * 44 lower.
			int cellX = this.itemWidth + this.itemX / 2 - this.rowHeight + this.rowHeight * (i % 3);
			int cellY = startY + this.rowHeight / 2 + this.rowHeight * (i / 3) - 4;
			// Every cell's background is drawn even before its entry is revealed; the source half
			// alternates with row parity.
			g.drawRegion(InterfaceRenderer.spareSpriteSet62[3], 0, i / 3 % 2 * 30, 30, 30, 0, cellX, cellY, 3);
			if (i < this.visibleCount) {
				Mob entry;
				// Revealed entries with a negative colorCode leave the cell empty; others draw
				// their icon and quantity.
				if ((entry = this.items[i]).colorCode >= 0) {
					if (entry.kind == 99) {
						g.drawImage(InterfaceRenderer.spareSprite15, cellX, cellY - 3, 3);
					} else {
						entry.drawAt(g, cellX, cellY - 3);
					}

					InterfaceRenderer.getFont(entry.textStyle).drawText(g, new StringBuffer(String.valueOf(entry.extra)).toString(), cellX - 1, cellY + 3, 0);
				}
			}
		}

	}

	/**
	 * Loads five images numbered 0 to 4 into the shared sprite set: paintButtons uses indexes 1 to
	 * 4, and the kind 20 title band uses index 0.
	 */
	private static void loadButtonImages() {
		InterfaceRenderer.spareSpriteSet62 = new GameImage[5];
		for (int i = 0; i < InterfaceRenderer.spareSpriteSet62.length; i++) {
			InterfaceRenderer.spareSpriteSet62[i] = GameImage.loadResource(new StringBuffer("/interface/diavongquay").append(i).append(".png").toString());
		}
	}

	/**
	 * Advances the dialog one tick: effects first, then the floating labels or the slide, keys,
	 * widgets and kind-specific animation.
	 */
	public final void reset() {
		for (int i = 0; i < this.spareList.size(); i++) {
			SteeringAgent agent;
			(agent = (SteeringAgent) this.spareList.get(i)).tick();
			// Paused agents are removed, and i steps back so the agent shifted into slot i is not
			// skipped.
			if (agent.paused) {
				this.spareList.remove(agent);
				i--;
			}
		}

		// A kind 22 display ends by clearing MainCanvas.overlayScene. This happens at once with no
		// entries, 40 ticks after every entry reaches posY zero or more, or after 200 ticks in any
		// case. Five entries at 4 px settle at tick 24, so the display closes on tick 63.
		if (this.itemCount == 22) {
			this.ageFrames++;
			if (this.items == null) {
				MainCanvas.overlayScene = null;
			} else {
				int allSettled = 1;
				for (int i = 0; i < this.items.length; i++) {
					Character2 entry;
					(entry = this.items[i]).posY = entry.posY + this.scrollStep;
					if (entry.posY < 0) {
						allSettled = 0;
					}
				}

				if (allSettled != 0) {
					this.settledFrames++;
					if (this.settledFrames >= 40) {
						MainCanvas.overlayScene = null;
					}
				}
			}

			if (this.ageFrames >= 200) {
				MainCanvas.overlayScene = null;
			}

		} else if (this.closing) {
			this.slideOut();
		} else {
			this.slideIn();
			// In touch mode, key handling also runs from here each tick.
			if (MainCanvas.isTouchMode()) {
				this.handleKeyPrimary();
			}

			this.tickWidgets();
			// Kind 21 runs the shake for 38 frames (one per row of offsets), then phase 1 for 3
			// frames, then phase 2, where the panel, keys and widgets become active.
			if (this.itemCount == 21) {
				this.frame++;
				SpriteHandle handle;
				if (this.phase == 0) {
					if (this.frame >= this.offsets.length) {
						this.phase = 1;
						this.frame = 0;
					}

					// Load portrait sprite
					if (this.frame % 5 == 0 && this.portrait == null && (handle = SpriteCache.getHandle(this.resourceKey, SpriteCache.spriteGroup, (short) 23000)) != null && handle.sprite != null) {
						this.portrait = new SpriteAnimation(handle.sprite, 2);
					}

				} else {
					if (this.phase == 1 && this.frame >= 3) {
						this.phase = 2;
						return;
					}

				}
			} else if (this.itemCount != 1 && this.itemCount != 2 && (this.itemCount < 10 || this.itemCount > 19)) {
				// Kind 20 reveals one grid cell every ten ticks: at frames 2, 12, 22 and so on an
				// effect spawns on the next cell, and at frames 10, 20, 30 that cell becomes
				// visible. Kinds 0 and 3 in this branch were already fully revealed by configure.
				if (this.itemCount == 20 && this.visibleCount < this.items.length) {
					this.frame++;
					if (this.frame % 10 == 2) {
						// Uses the same cell formula as paintButtons, with the start y that
						// renderWidgets passes when there are no wrapped labels.
						int cellX = this.itemWidth + this.itemX / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3);
						int cellY = this.itemHeight + MainCanvas.headerHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4;
						this.spareList.add(GameScene2.createAction((short) 53, cellX, cellY, (byte) 0));
					}

					if (this.frame % 10 == 0) {
						this.visibleCount++;
					}

				}
			} else if (this.visibleCount < this.items.length) {
				// Kinds 1, 2 and 10 to 19 reveal list rows on the same ten-tick cycle. The effect
				// uses listTop from the last paintItems call, so row 0's effect at frame 2 lands
				// at listTop.
				this.frame++;
				if (this.frame % 10 == 2) {
					this.spareList.add(GameScene2.createAction((short) 53, this.itemWidth + 30, this.listTop + this.visibleCount * this.rowHeight, (byte) 0));
				}

				if (this.frame % 10 == 0) {
					this.visibleCount++;
				}
			}
		}
	}

	public final void handleKeyPrimary() {
		// Keys are ignored by kind 22, and by kind 21 until its animation reaches phase 2.
		if (this.itemCount == 22) {
			return;
		}
		if (this.itemCount == 21 && this.phase != 2) {
			return;
		}
		int previousIndex = this.selectedIndex;
		int count = this.buttons.size();
		// Key 0 moves the selection back and key 2 forward; each key is consumed, so one press
		// moves one step.
		if (MainCanvas.isKeyHeld(0)) {
			this.selectedIndex--;
			MainCanvas.consumeKey(0);
		} else if (MainCanvas.isKeyHeld(2)) {
			this.selectedIndex++;
			MainCanvas.consumeKey(2);
		}

		// Clamped through InterfaceRenderer.clampValue against the last button index.
		this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, count - 1, false);
		MenuEntry entry;
		// In touch mode, a changed selection that lands on a button with an empty label falls back
		// to button 0, and only the selected button keeps hovered set.
		if (previousIndex != this.selectedIndex && MainCanvas.isTouchMode()) {
			if (((MenuEntry) this.buttons.get(this.selectedIndex)).label.length() <= 0) {
				this.selectedIndex = 0;
			}

			for (int i = 0; i < count; i++) {
				entry = (MenuEntry) this.buttons.get(i);
				if (i == this.selectedIndex) {
					entry.hovered = true;
				} else {
					entry.hovered = false;
				}
			}
		}

		// Key 5 is cleared before activation, so the action runs once per press; when a continue
		// button exists, index 0 triggers continue and index 1 close.
		if (MainCanvas.keyPressed[5]) {
			MainCanvas.clearKeyAt(5);
			if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
				((MenuEntry) this.buttons.get(this.selectedIndex)).activate();
			}

		}
	}

	public final void tickWidgets() {
		// Base widget updates are skipped in the same states in which keys are ignored.
		if (this.itemCount == 22) {
			return;
		}
		if (this.itemCount == 21 && this.phase != 2) {
			return;
		}
		super.tickWidgets();
	}

	/**
	 * Nulls the shared selection and both palettes; initColors must run again before any panel
	 * with a colored band or a kind 20 grid is drawn.
	 */
	public static void clears() {
		selectedEntry = null;
		colors = null;
		borderColors = null;
	}
}
