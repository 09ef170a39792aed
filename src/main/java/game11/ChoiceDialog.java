/*
 * Shows a centred popup that lists reward or received entries. open sizes the panel, draw paints
 * it, and onUpdate animates it each tick; openAnchored instead floats entries above an actor. The
 * mode passed in is stored in gap and picks the behaviour: 0 and 3 show every entry at once; 1, 2
 * and 10–19 reveal list rows one at a time; 20 reveals a three-column slot grid; 21 plays a
 * shaking portrait intro before accepting input; 22 scrolls entries upward until
 * MainCanvas.tipScreen is cleared. The fields x and y hold the panel's width and height, while
 * width and height hold its left and top edges.
 */
package game11;

public final class ChoiceDialog extends MessagePanel2 {
	/**
	 * Entries shown by the dialog. Positions for gap 22 are kept in their posY.
	 */
	private Projectile[] items4;
	private String headerText = "";
	/**
	 * Row into colorTable (three colours per row) and titleBadges. -1 draws the plain rounded
	 * title bar instead.
	 */
	private byte colorIndex = -1;
	/**
	 * Used only in mode 21: 0 while the portrait shakes, 1 while it is shown still for three
	 * ticks, 2 once buttons respond.
	 */
	private byte phase = 0;
	private short sceneId;
	private Actor anchor = null;
	private Animation portrait;
	/**
	 * Tick counter shared by the mode 21 intro and the one-by-one reveal. It is reset to 0 by open
	 * and when phase changes.
	 */
	private int animTick;
	/**
	 * Read by open in mode 1 to decide whether an open-next button is offered.
	 */
	public static Item lastEntry;
	/**
	 * Number of entries drawn so far. Reveal modes start at 0 and add one every 10 ticks.
	 */
	private int visibleItems = 0;
	/**
	 * Y of the first list row. It is stored by drawItems and read by onUpdate to place reveal
	 * effects, so it stays 0 until the first draw.
	 */
	private int listTop;
	/**
	 * Pixels per tick that gap 22 entries rise. Set only by openAnchored.
	 */
	private int scrollStep;

	public final void open(byte mode, String heading, String subtitle, Projectile[] options, short sceneKey) {
		this.portrait = null;
		this.gap = mode;
		this.items4 = options;
		this.title = heading;
		this.sceneId = sceneKey;
		this.rowHeight = 22;
		this.colorIndex = -1;
		this.phase = 0;
		this.reserveItems.clear();
		this.font = Fonts.bodyFont;
		this.animTick = 0;
		// reset runs before the button list is replaced, so anything it rebuilds is overwritten
		// below.
		this.reset();
		this.items = new ObjectList();
		// Modes 0 and 3 show every entry immediately. The other listed modes start hidden and are
		// revealed by onUpdate.
		if (mode == 0 || mode == 3) {
			this.headerText = GameText.rewardColonLabel;
			this.visibleItems = this.items4.length;
		} else if (mode == 1 || mode == 2 || mode >= 10) {
			this.rowHeight = 26;
			this.headerText = GameText.receivedColonLabel;
			this.visibleItems = 0;
			// Modes 10–19 take their colour row from the mode. For example, mode 12 gives
			// colorIndex 2, which uses colorTable[6..8].
			if (mode >= 10 && mode < 20) {
				this.colorIndex = (byte) (mode - 10);
			}

			// Finds the first inventory entry whose code and type match lastEntry. The open-next
			// button (id 11) is offered only when that stack holds more than one.
			if (mode == 1) {
				boolean stackable;
				if (lastEntry != null) {
					Item entry;
					int index = 0;
					while (true) {
						if (index >= Hero2.inventory.size()) {
							stackable = false;
							break;
						}

						if ((entry = (Item) Hero2.inventory.get(index)).code == lastEntry.code && entry.type == lastEntry.type) {
							stackable = entry.count > 1;
							break;
						}
						++index;
					}
				} else {
					stackable = false;
				}

				if (stackable) {
					Button openButton = new Button(GameText.openNextLabel, 11, this);
					this.items.add(openButton);
				}
			} else if (mode == 21) {
				this.portrait = null;
				this.visibleItems = this.items4.length;
				FrameInfo frame;
				if ((frame = ImageCache.findFrame(sceneId, ImageCache.frameGroup, (short) 23000)) != null && frame.frame != null) {
					this.portrait = new Animation(frame.frame, 2);
				}

				this.reserveItems.add(GameScene.createMarker(GameView.centerX, GameView.centerY));
			}
		}

		// The close button is always added last. In mode 1 with a stack, it therefore sits at
		// index 1 after the open-next button.
		this.closeButton = new Button(GameText.closeLabel, 10, this);
		this.items.add(this.closeButton);
		this.labels = null;
		// The panel width starts at 160 and grows to the widest label plus 60. For example, a
		// label measuring 130 px gives 190.
		this.x = 160;
		if (options != null) {
			for (int index = 0; index < options.length; ++index) {
				// Labels are the count, a space and the text. Kind 3 uses the text alone, the same
				// rule as in openAnchored, draw and drawItems.
				String entryText = (new StringBuffer(String.valueOf(options[index].extraCount))).append(" ").append(options[index].text).toString();
				if (options[index].kind == 3) {
					entryText = options[index].text;
				}

				int textWidth;
				if ((textWidth = Fonts.defaultFont.measure(entryText)) + 60 > this.x) {
					this.x = textWidth + 60;
				}
			}
		}

		if (this.x > GameView.screenWidth) {
			this.x = GameView.screenWidth;
		}

		// Mode 20 fixes the width and row height after the screen clamp, so this width is not
		// clamped.
		if (mode == 20) {
			this.x = 190;
			this.rowHeight = 44;
		}

		int lineCount = 0;
		if (subtitle != null && subtitle.length() > 0) {
			// Wrapping leaves a 20 px margin, which matches the 15 px text inset used in draw.
			this.labels = this.font.wrap(subtitle, this.x - 20);
			lineCount = this.labels.length;
		}

		// The panel height is built from the wrapped subtitle lines, the extra height, one button
		// height, one header row and the bottom bar. Entry rows are added below.
		this.y = MainCanvas.lineHeight * lineCount + MessagePanel2.extraHeight + (Button.defaultHeight + this.rowHeight);
		this.y += MainCanvas.bottomBarHeight;
		if (this.items4 != null) {
			// Mode 3 rows are 50 px tall, matching drawItems. Each pass overwrites colorIndex, so
			// only the last entry's iconId counts; for example, iconId 503 gives row 3.
			if (mode == 3) {
				this.y += this.items4.length * 50;
				if (options != null) {
					for (int j = 0; j < options.length; ++j) {
						this.colorIndex = (byte) (options[j].iconId - 500);
					}
				}
			} else if (mode == 20) {
				// Mode 20 replaces the height with grid rows. For example, 6 entries give
				// (6/3+1)*44 plus one button height.
				this.y = (this.items4.length / 3 + 1) * this.rowHeight + Button.defaultHeight;
			} else {
				this.y += this.items4.length * this.rowHeight;
			}
		}

		// Keeps colorIndex inside the badge sheet. It is skipped in low graphics, where badges are
		// never drawn.
		if (!MainCanvas.lowGraphic && this.colorIndex >= InterfaceDrawer.titleBadges.rows) {
			this.colorIndex = (byte) (InterfaceDrawer.titleBadges.rows - 1);
		}

		this.maxPanelWidth = this.x;
		this.panelWidth = 5;
		// Centres the panel. The top edge sits 5 px above true centre.
		this.width = GameView.centerX - this.x / 2;
		this.height = GameView.centerY - this.y / 2 - 5;
		this.layoutButtons(-2, false);
	}

	// Vertical shake offsets of the three portrait slices, one row per animation tick.
	private int[][] offsets = new int[][]{{-1, 0, 1}, {-1, 0, 1}, {0, 0, 0}, {0, 0, 0}, {1, 0, -1}, {1, 0, -1}, {-1, 0, 1}, {-1, 0, 1}, {0, 0, 0}, {0, 0, 0}, {1, 0, -1}, {1, 0, -1}, {-1, 0, 1}, {-1, 0, 1}, {0, 0, 0}, {0, 0, 0}, {1, 0, -1},
			{1, 0, -1}, {-1, 0, 1}, {0, 0, 0}, {1, 0, -1}, {-1, 0, 1}, {0, 0, 0}, {1, 0, -1}, {-1, 0, 1}, {0, 0, 0}, {1, 0, -1}, {-1, 0, 1}, {0, 0, 0}, {1, 0, -1}, {0, 0, 0}, {1, 0, -1}, {-1, 0, 1}, {0, 0, 0}, {1, 0, -1},
			{-1, 0, 1}, {0, 0, 0}, {1, 0, -1}};

	/**
	 * Starts gap 22 floating labels above anchorActor. It does not call reset or create buttons,
	 * so triggerOption and updateHover return early in this mode. Each label is also appended to
	 * MainCanvas.background.
	 */
	public final void openAnchored(byte mode, String heading, String subtitle, Projectile[] options, short sceneKey, Actor anchorActor) {
		this.portrait = null;
		this.gap = mode;
		this.items4 = options;
		this.title = heading;
		this.sceneId = sceneKey;
		this.anchor = anchorActor;
		this.scrollStep = 3;
		// Five or more entries rise at 4 px per tick instead of 3, so the longer stack settles
		// sooner.
		if (items4.length >= 5) this.scrollStep = 4;
		MainCanvas.background.addEntry(GameText.superBossLabel, "", "-- " + subtitle + " --", (byte) 1, false, 0);

		for (int index = 0; index < items4.length; ++index) {
			Projectile item;
			(item = this.items4[index]).posY = 0 - index * 24;
			String entryText = (new StringBuffer(String.valueOf(item.extraCount))).append(" ").append(item.text).toString();
			if (item.kind == 3) {
				entryText = item.text;
			}

			MainCanvas.background.addEntry(GameText.superBossLabel, "", entryText, (byte) 1, false, 0x05);
		}

	}

	public final void draw(Painter painter) {
		// Entries are drawn only while posY lies in [0, 120), rising above the anchor as posY
		// grows.
		if (gap == 22) {
			for (int i = 0; i < items4.length; ++i) {
				Projectile entry;
				if ((entry = this.items4[i]).posY >= 0 && entry.posY < 120) {
					if (entry.kind == 99) {
						painter.drawImageAt(InterfaceDrawer.chatIcon, anchor.posX, anchor.posY - 52 - entry.posY, 3);
						InterfaceDrawer.fontForStyle(entry.nameColor).drawText(painter, " " + entry.extraCount + entry.text, anchor.posX + 14, anchor.posY - 56 - entry.posY, 0);
					} else {
						entry.drawAt(painter, anchor.posX, anchor.posY - 52 - entry.posY);
						String label = (new StringBuffer(String.valueOf(entry.extraCount))).append(" ").append(entry.text).toString();
						if (entry.kind == 3) {
							label = entry.text;
						}

						InterfaceDrawer.drawStyledText(painter, label, anchor.posX + 15, anchor.posY - 56 - entry.posY, 0, entry.nameColor);
					}
				}
			}
		} else {
			MainCanvas.resetClip(painter);
			// During the mode 21 intro, no frame or buttons are drawn. Only effects whose hitCount
			// is -1 and the portrait are painted.
			if (this.gap == 21 && (this.phase == 0 || this.phase == 1)) {
				int entryIndex;
				for (entryIndex = 0; entryIndex < this.reserveItems.size(); ++entryIndex) {
					SteeringBehavior effect;
					if ((effect = (SteeringBehavior) this.reserveItems.get(entryIndex)).hitCount == -1) {
						effect.paintAt(painter, 0, 0);
					}
				}

				this.drawBlinkGrid(painter);
				MainCanvas.resetClip(painter);
			} else {
				// Frame choice: mode 21 uses frame C with a 4 px margin; modes 2, 3 and 10–19 use
				// frame B at full width; all others draw a border panelWidth wide.
				if (this.gap == 21) {
					InterfaceDrawer.drawFrameC(painter, GameView.centerX - this.maxPanelWidth / 2 - 4, this.height - 4, this.maxPanelWidth + 8, this.y + 8);
					MainCanvas.resetClip(painter);
				} else if (this.gap != 2 && this.gap != 3 && (this.gap < 10 || this.gap > 19)) {
					InterfaceDrawer.drawPanelBorder(painter, GameView.centerX - this.panelWidth / 2, this.height, this.panelWidth, this.y, 0);
					MainCanvas.resetClip(painter);
					// Clips later content to the current border width, so nothing is painted
					// outside it.
					painter.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth, GameView.screenHeight);
				} else {
					InterfaceDrawer.drawFrameB(painter, GameView.centerX - this.maxPanelWidth / 2, this.height, this.maxPanelWidth, this.y);
					MainCanvas.resetClip(painter);
				}

				Painter canvas = painter;
				// Title bar backgrounds: mode 21 uses three 90 px strips, mode 20 uses two 120 px
				// strips, and both add mirrored end caps (transforms 0 and 2).
				if (this.gap == 21) {
					canvas.setColor(-1267638);
					canvas.fillRect(this.width + this.x / 2 - 45, this.height + 13, 90, 16);
					canvas.setColor(-6221);
					canvas.fillRect(this.width + this.x / 2 - 45, this.height + 14, 90, 14);
					canvas.setColor(-1826);
					canvas.fillRect(this.width + this.x / 2 - 45, this.height + 17, 90, 8);
					canvas.drawSubImage(InterfaceDrawer.menuIconE, 0, 0, 16, 16, 0, this.width + this.x / 2 - 45 - 15, this.height + 11 + 2, 0);
					canvas.drawSubImage(InterfaceDrawer.menuIconE, 0, 0, 16, 16, 2, this.width + this.x / 2 + 45 - 1, this.height + 11 + 2, 0);
				} else if (this.gap == 20) {
					if (InterfaceDrawer.toolParts == null) {
						loadIcons();
					}

					canvas.setColor(-6325937);
					canvas.fillRect(this.width + this.x / 2 - 60, this.height + 13, 120, 16);
					canvas.setColor(-4418715);
					canvas.fillRect(this.width + this.x / 2 - 60, this.height + 14, 120, 14);
					canvas.drawSubImage(InterfaceDrawer.toolParts[0], 0, 0, 16, 16, 0, this.width + this.x / 2 - 60 - 15, this.height + 11 + 2, 0);
					canvas.drawSubImage(InterfaceDrawer.toolParts[0], 0, 0, 16, 16, 2, this.width + this.x / 2 + 60 - 1, this.height + 11 + 2, 0);
				} else if (this.colorIndex >= 0 && !MainCanvas.lowGraphic) {
					// colorIndex*3 selects the outer, middle and inner colours of one row. Each
					// rectangle is inset 1 px from the one before.
					canvas.setColor(colorTable[this.colorIndex * 3]);
					canvas.fillRect(this.width + 16, this.height + 11, this.x - 30, 20);
					canvas.setColor(colorTable[this.colorIndex * 3 + 1]);
					canvas.fillRect(this.width + 17, this.height + 12, this.x - 32, 18);
					canvas.setColor(colorTable[this.colorIndex * 3 + 2]);
					canvas.fillRect(this.width + 18, this.height + 13, this.x - 34, 16);
					InterfaceDrawer.titleBadges.drawTile(this.colorIndex, this.width + 15, this.height + 11 + 10, 0, 3, canvas);
					InterfaceDrawer.titleBadges.drawTile(this.colorIndex, this.width + 15 + (this.x - 28), this.height + 11 + 10, 2, 3, canvas);
				} else {
					canvas.setColor(-805042);
					canvas.fillRoundRect(this.width + 10, this.height + 12, this.x - 20, 16);
				}

				InterfaceDrawer.drawOutlinedText(painter, title, this.width + this.x / 2, this.height + 15, 2, 6, 5);
				int lineY = this.height + MainCanvas.bottomBarHeight + 10;
				if (this.labels != null) {
					for (int lineIndex = 0; lineIndex < this.labels.length; ++lineIndex) {
						// In mode 0, the first subtitle line is centred in the default font. All
						// other lines are left-aligned in the panel font.
						if (lineIndex == 0 && this.gap == 0) {
							Fonts.defaultFont.drawText(painter, this.labels[lineIndex], this.width + this.x / 2, lineY, 2);
						} else {
							this.font.drawText(painter, this.labels[lineIndex], this.width + 15, lineY, 0);
						}

						lineY += MainCanvas.lineHeight;
					}
				}

				if (this.items4 != null) {
					if (this.gap == 20) {
						this.drawSlots(painter, lineY);
					} else {
						this.drawItems(painter, lineY);
					}
				}

				// Effects other than the hitCount -1 markers are painted after the contents, so
				// they appear on top of the entries.
				for (int entryIndex = 0; entryIndex < this.reserveItems.size(); ++entryIndex) {
					SteeringBehavior effect;
					if ((effect = (SteeringBehavior) this.reserveItems.get(entryIndex)).hitCount != -1) {
						effect.paint(painter);
						effect.paintAt(painter, 0, 0);
					}
				}

				if (this.items != null) {
					for (int entryIndex = 0; entryIndex < this.items.size(); ++entryIndex) {
						Button button;
						(button = (Button) this.items.get(entryIndex)).draw(painter, button.posX, button.posY);
					}

				}
			}
		}
	}

	/**
	 * In phase 0, the portrait is cut into three vertical strips, each shifted by that tick's
	 * offsets row plus random jitter that starts at tick 10 and widens at tick 24. A burst tile
	 * cycling by animTick is drawn after the middle strip. The animTick bound keeps offsets
	 * indexing in range.
	 */
	private void drawBlinkGrid(Painter painter) {
		if (this.phase == 0) {
			if (this.portrait != null && this.animTick < this.offsets.length) {
				int dx = 0;
				int dy = 0;
				if (this.animTick >= 10 && this.animTick < 24) {
					dx = MathUtil.randomInt(2);
					dy = MathUtil.randomInt(2);
				} else if (this.animTick >= 24) {
					dx = MathUtil.randomInt(3);
					dy = MathUtil.randomInt(2);
				}

				for (int col = 0; col < 3; ++col) {
					// Strip source x is col*frameWidth/3. For example, a 90 px wide frame gives
					// strips at 0, 30 and 60, each 30 px wide.
					painter.drawSubImage(this.portrait.sprite, col % 3 * this.portrait.frameWidth / 3, 0, this.portrait.frameWidth / 3, this.portrait.frameHeight, 0, GameView.centerX - this.portrait.frameWidth / 2
							+ col % 3 * (this.portrait.frameWidth / 3) + dx, GameView.centerY - this.portrait.frameHeight / 2 + this.offsets[this.animTick][col % 3] + dy, 0);
					if (col == 1) {
						InterfaceDrawer.burstFrames.drawTile(this.animTick % InterfaceDrawer.burstFrames.rows, GameView.centerX + dx, GameView.centerY + dy, 0, 3, painter);
					}
				}
			}
		} else if (this.phase == 1 && this.portrait != null) {
			// Phase 1 draws frame 1 of the portrait, centred and still.
			this.portrait.draw(1, GameView.centerX, GameView.centerY, 0, 3, painter);
		}
	}

	/**
	 * Draws the header, then the first visibleItems rows. The background tab is sized for every
	 * entry, not only the revealed ones, so it does not grow during the reveal.
	 */
	private void drawItems(Painter painter, int lineY) {
		this.font.drawText(painter, this.headerText, this.width + 15, lineY, 0);
		if (this.gap != 3) {
			InterfaceDrawer.drawTab(painter, this.width + 10, lineY + this.rowHeight / 2 + 5, this.x - 20, this.items4.length * this.rowHeight, (byte) 0, 4);
		}

		int rowY = lineY + this.rowHeight;
		listTop = rowY;
		for (int index = 0; index < this.visibleItems; ++index) {
			if (index < this.items4.length) {
				Projectile item = this.items4[index];
				if (this.gap == 3) {
					// Mode 3 centres each icon and steps 50 px, matching the height added in open.
					item.drawAt(painter, this.width + this.x / 2, rowY + 16);
					rowY += 50;
				} else {
					if (item.kind == 99) {
						// Kind 99 entries draw the chat icon instead of their own image.
						painter.drawImageAt(InterfaceDrawer.chatIcon, this.width + 28, rowY + this.rowHeight / 4 + 1, 3);
						InterfaceDrawer.fontForStyle(item.nameColor).drawText(painter, " " + item.extraCount + item.text, this.width + 42, rowY, 0);
					} else {
						item.drawAt(painter, this.width + 28, rowY + this.rowHeight / 4);
						String label = (new StringBuffer(String.valueOf(item.extraCount))).append(" ").append(item.text).toString();
						if (item.kind == 3) {
							label = item.text;
						}

						InterfaceDrawer.drawStyledText(painter, label, this.width + 43, rowY, 0, item.nameColor);
					}

					rowY += this.rowHeight;
				}
			}
		}

	}

	private static int[] bannerColors;

	/**
	 * The first loop draws one banner per complete row of three, alternating colours by row parity
	 * and picking a 17 px row marker from toolParts[4]. A partial last row gets slots but no
	 * banner.
	 */
	private void drawSlots(Painter painter, int lineY) {
		if (InterfaceDrawer.toolParts == null) {
			loadIcons();
		}

		int index;
		for (index = 0; index < this.items4.length / 3; ++index) {
			painter.setColor(bannerColors[0 + index % 2]);
			painter.fillRect(this.width + this.x / 2 - 50, lineY + index * this.rowHeight, 100, 36);
			painter.setColor(bannerColors[2 + index % 2]);
			painter.fillRect(this.width + this.x / 2 - 49, lineY + index * this.rowHeight + 1, 98, 34);
			painter.drawSubImage(InterfaceDrawer.toolParts[1 + index % 2], 0, 0, 36, 36, 0, this.width + this.x / 2 - 80, lineY + index * this.rowHeight, 0);
			painter.drawSubImage(InterfaceDrawer.toolParts[1 + index % 2], 0, 36, 36, 36, 0, this.width + this.x / 2 + 80 - 36, lineY + index * this.rowHeight, 0);
			painter.drawSubImage(InterfaceDrawer.toolParts[4], 0, index * 17, 13, 17, 0, this.width + this.x / 2 - 70, lineY + index * this.rowHeight + this.rowHeight / 2 - 5, 3);
		}

		for (index = 0; index < this.items4.length; ++index) {
			// Columns sit one rowHeight left of centre, at centre, and one rowHeight right. For
			// example, index 4 is column 1, row 1.
			int slotX = this.width + this.x / 2 - this.rowHeight + this.rowHeight * (index % 3);
			int slotY = lineY + this.rowHeight / 2 + this.rowHeight * (index / 3) - 4;
			painter.drawSubImage(InterfaceDrawer.toolParts[3], 0, index / 3 % 2 * 30, 30, 30, 0, slotX, slotY, 3);
			Projectile item;
			// Every slot background is drawn. The icon and count appear only once revealed and
			// when iconId is not negative.
			if (index < this.visibleItems && (item = this.items4[index]).iconId >= 0) {
				if (item.kind == 99) {
					painter.drawImageAt(InterfaceDrawer.chatIcon, slotX, slotY - 3, 3);
				} else {
					item.drawAt(painter, slotX, slotY - 3);
				}
				InterfaceDrawer.fontForStyle(item.nameColor).drawText(painter, (new StringBuffer(String.valueOf(item.extraCount))).toString(), slotX - 1, slotY + 3, 0);
			}
		}

	}

	/**
	 * Lazily fills the shared InterfaceDrawer.toolParts with five sheets whose paths end in 0 to
	 * 4. Both draw and drawSlots test for null before calling it.
	 */
	private static void loadIcons() {
		InterfaceDrawer.toolParts = new TileSheet[5];
		for (int i = 0; i < InterfaceDrawer.toolParts.length; ++i) {
			InterfaceDrawer.toolParts[i] = TileSheet.loadScaled("/interface/diavongquay" + (new StringBuffer().append((int) i).toString() + ".png").toString());
		}
	}

	/**
	 * Ticks since the gap 22 popup began, capped in effect at 200.
	 */
	private int ageTicks;
	/**
	 * Ticks counted after every entry has reached posY 0.
	 */
	private int settleFrames;
	public final void onUpdate() {
		// Steps every effect and drops finished ones. --j keeps the loop on the element that
		// shifted into the removed slot.
		for (int j = 0; j < this.reserveItems.size(); ++j) {
			SteeringBehavior effect;
			(effect = (SteeringBehavior) this.reserveItems.get(j)).step();
			if (effect.finished) {
				this.reserveItems.remove(effect);
				--j;
			}
		}

		// For gap 22, the tip clears 40 ticks after all entries reach 0, or at 200 ticks. For
		// example, five entries at step 4 put the last one at 0 on tick 24, and settleFrames hits
		// 40 on tick 63.
		if (this.gap == 22) {
			this.ageTicks++;
			if (this.items4 != null) {
				boolean allLandedForward = true;

				for (int j = 0; j < this.items4.length; ++j) {
					Actor entry = this.items4[j];
					Actor item = entry;
					entry.posY += this.scrollStep;
					if (item.posY < 0) {
						allLandedForward = false;
					}
				}

				if (allLandedForward) {
					this.settleFrames++;
					if (this.settleFrames >= 40) {
						MainCanvas.tipScreen = null;
					}
				}
			} else {
				MainCanvas.tipScreen = null;
			}

			if (this.ageTicks >= 200) {
				MainCanvas.tipScreen = null;
			}

		} else {
			if (this.closing) {
				this.slideOut();
			} else {
				this.slideIn();
				// Keyboard selection is processed only when canShowTouchUi returns true.
				if (MainCanvas.canShowTouchUi()) {
					this.triggerOption();
				}

				this.updateHover();
				// The phase 0 intro runs for offsets.length ticks. Every fifth tick it retries
				// loading the portrait if it is still null. Phase 1 lasts 3 ticks, then phase 2
				// enables input.
				if (this.gap == 21) {
					++this.animTick;
					if (this.phase == 0) {
						if (this.animTick >= this.offsets.length) {
							this.phase = 1;
							this.animTick = 0;
						}

						FrameInfo frame;
						if (this.animTick % 5 == 0 && this.portrait == null && (frame = ImageCache.findFrame(this.sceneId, ImageCache.frameGroup, (short) 23000)) != null && frame.frame != null) {
							this.portrait = new Animation(frame.frame, 2);
						}
					} else if (this.phase == 1 && this.animTick >= 3) {
						this.phase = 2;
					}
				} else if (this.gap != 1 && this.gap != 2 && (this.gap < 10 || this.gap > 19)) {
					if (this.gap == 20 && this.visibleItems < this.items4.length) {
						++this.animTick;
						// On each 10-tick cycle, an effect spawns at tick 2 on the next slot and
						// the slot is revealed at tick 10. The position repeats drawSlots'
						// formula, taking lineY as the panel's first text line.
						if (this.animTick % 10 == 2) {
							int cellX = this.width + this.x / 2 - this.rowHeight + this.rowHeight * (this.visibleItems % 3);
							int cellY = this.height + MainCanvas.bottomBarHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleItems / 3) - 4;
							this.reserveItems.add(GameScene.createEffect((short) 53, cellX, cellY, (byte) 0));
						}

						if (this.animTick % 10 == 0) {
							++this.visibleItems;
						}
					}
				} else if (this.visibleItems < this.items4.length) {
					++this.animTick;
					if (this.animTick % 10 == 2) {
						this.reserveItems.add(GameScene.createEffect((short) 53, this.width + 30, this.listTop + this.visibleItems * this.rowHeight, (byte) 0));
					}

					if (this.animTick % 10 == 0) {
						++this.visibleItems;
					}
				}

			}
		}
	}

	/**
	 * Ignored for gap 22, and in mode 21 until phase 2. Key groups 0 and 2 move the selection up
	 * and down, clamped by wrapClamp to the last button index.
	 */
	public final void triggerOption() {
		if (this.gap == 22) return;
		if (this.gap == 21 && this.phase != 2) {
			return;
		}
		int oldSelection = this.selection;
		int count = this.items.size();
		if (MainCanvas.isKeyGroupHeld(0)) {
			--this.selection;
			MainCanvas.clearKeyGroup(0);
		} else if (MainCanvas.isKeyGroupHeld(2)) {
			++this.selection;
			MainCanvas.clearKeyGroup(2);
		}

		this.selection = InterfaceDrawer.wrapClamp(this.selection, count - 1, false);
		if (oldSelection != this.selection && MainCanvas.canShowTouchUi()) {
			// After a move, a button with an empty label sends the selection back to 0. Hover
			// flags are then rewritten so only the selected button is marked.
			if (((Button) this.items.get(this.selection)).label.length() <= 0) {
				this.selection = 0;
			}

			for (int index = 0; index < count; ++index) {
				Button button = (Button) this.items.get(index);
				if (index == this.selection) {
					button.hovered = true;
				} else {
					button.hovered = false;
				}
			}
		}

		// Key 5 is released before the selected button is activated.
		if (MainCanvas.keyDown[5]) {
			MainCanvas.releaseKeyDown(5);
			if (this.items != null && this.selection < this.items.size()) {
				((Button) this.items.get(this.selection)).activate();
			}
		}
	}

	/**
	 * Applies the same gating as triggerOption, then defers to the base panel's hover handling.
	 */
	public final void updateHover() {
		if (this.gap == 22) return;
		if (this.gap == 21 && this.phase != 2) {
			return;
		}

		super.updateHover();
	}

	/**
	 * Runs from the static initializer after the class registration call, and builds the colour
	 * tables.
	 */
	public static void initClassData() {
		IntList.add(59);
		initTables();
	}

	public ChoiceDialog() {
	}

	/**
	 * Drops the static references. initTables must run again before any draw that reads colorTable
	 * or bannerColors.
	 */
	public static void clearStatics() {
		lastEntry = null;
		colorTable = null;
		bannerColors = null;
	}

	private static int[] colorTable;
	static {
		Static.regClass(3);
		initClassData();
	}

	public static void initTables() {
		// Six colour rows of three, so colorIndex values 0 to 5 index within the table.
		colorTable = new int[]{-9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190};
		// Indices 0–1 are the outer banner colours and 2–3 the inner ones, chosen by row parity.
		bannerColors = new int[]{-1392245, -3563155, -863583, -2968700};
	}
}
