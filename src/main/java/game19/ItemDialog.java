/*
 * Shows either a centred dialog of reward or received entries, or a list of entries floating above
 * a character, with behaviour chosen by a kind code stored in the inherited spacing field. An open
 * method prepares state first: onOpenLegacy sizes and lays out the panel, and onOpenModern seeds
 * scrolling offsets and log lines. Each reset call then advances the effects, the reveal counters,
 * the kind 21 animation phases and the slide. drawPanel renders whatever those counters have
 * reached. The colour tables and lastSelected are static and shared by every instance.
 */
package game19;

public final class ItemDialog extends DialogWidget {
	/**
	 * Entries to show; in the floating list each entry's y field doubles as its scroll offset.
	 */
	private Projectile[] items;
	private String itemsHeader = "";
	private Character anchor = null;
	/**
	 * Entries drawn so far; gradual-reveal kinds start at 0, and reset raises it by one every ten
	 * calls until it equals items.length.
	 */
	private int visibleCount = 0;
	/**
	 * Tick counter for the reveal cadence and, for kind 21, the row index into offsets; it returns
	 * to 0 when phase 0 ends.
	 */
	private int frameCounter;
	/**
	 * Screen y of the first item row, recorded by drawItems so reset can place the reveal spark on
	 * the row about to appear.
	 */
	private int itemsTop;
	private int scrollSpeed;
	/**
	 * Counts calls made after every entry has reached y >= 0; at 40 the overlay is cleared.
	 */
	private int settledFrames;
	/**
	 * Calls made in kind 22; at 200 the overlay is cleared even if entries are still scrolling.
	 */
	private int age;
	/**
	 * Key passed to SpriteCache.get when loading sprite 23000 for kind 21.
	 */
	private short ownerId;
	private SpriteFrames animation;
	/**
	 * Item last chosen; kind 1 checks its stack in Hero.inventoryA to decide whether to offer the
	 * open-next button.
	 */
	public static Item lastSelected;
	/**
	 * Selects a shade triple in colors for the title bar; -1 selects the plain rounded bar.
	 */
	private byte colorIndex = -1;
	/**
	 * Kind 21 state: 0 shaking sprite, 1 still frame, 2 panel shown and input accepted.
	 */
	private byte phase = 0;
	private static int[] colors;
	/**
	 * Two outer colours followed by two inner colours, alternated per grid row by i % 2.
	 */
	private static int[] gridColors;
	// Vertical offsets of the three sprite slices for each shaking frame
	private int[][] offsets;

	static {
		Static.regClass(3);
		// Fills both colour tables at class load so they exist before any instance draws.
		cinitclone();
	}

	/**
	 * Rebuilds both static tables; after clears nulls them, this must run again before any
	 * coloured bar or grid is drawn.
	 */
	public static void initColors(){
		// Three shades (outer, middle, inner) per colour index
		colors = new int[]{
			-9426176, -7714290, -7714290,
			-10158080, -7602176, -4784128,
			-15400104, -14283131, -12574276,
			-9947390, -6662127, -3373778,
			-15727484, -15597386, -13035009,
			-16513215, -15657359, -15195190
	};
		gridColors = new int[]{
				-1392245, -3563155,
				-863583, -2968700};
	}

	public static void cinitclone() {
		IntRegistry.addValue(59);
		initColors();
	}

	/**
	 * Each row of the shake table slants the three slices one way ({-1,0,1}), the other
	 * ({1,0,-1}), or leaves them level. Early rows hold each pose for two frames and later rows
	 * change every frame, so the shake quickens. The table length sets how many reset calls phase
	 * 0 lasts.
	 */
	public ItemDialog() {
		this.offsets = ( (int[][])new int[][]{
			new int[] { -1, 0,  1 },new int[]{
					-1,
					0,
					1
			},
			new int[3],
			new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[]{
					-1,
					0,
					1
			},
			new int[3],
			new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[]{
					-1,
					0,
					1
			},new int[3],
			new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[3],
			new int[]{
					1,
					0,
					-1
			},new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[3], new int[]{
					1,
					0,
					-1
			},new int[]{
					-1,
					0,
					1
			},new int[3],
			new int[]{
					1,
					0,
					-1
			} });
	}

	/**
	 * Clears per-open state, picks the header and reveal mode, and adds the close button plus, for
	 * kind 1, an open-next button. It then measures the panel: x holds the width, y the height,
	 * width the left edge and height the top edge; layoutItems places the buttons last. Kinds 0, 3
	 * and 21 read entries.length directly, so entries must be non-null for them.
	 */
	public final void onOpenLegacy(final byte kind, final String heading, final String message, final Projectile[] entries, final short owner) {
		this.animation = null;
		this.spacing = kind;
		this.items = entries;
		this.title = heading;
		this.ownerId = owner;
		this.rowHeight = 22;
		this.extraItems.clear();
		this.font = Fonts.FontRenderer;
		this.frameCounter = 0;
		this.resetState();
		this.children = new ObjectList();
		// Kinds 0 and 3 show every entry at once.
		if (kind == 0 || kind == 3) {
			this.itemsHeader = GameStrings.rewardColon;
			this.visibleCount = this.items.length;
		}
		else if (kind == 1 || kind == 2 || kind >= 10) {
			this.rowHeight = 26;
			this.itemsHeader = GameStrings.receivedColon;
			this.visibleCount = 0;
			// Example: kind 13 gives colorIndex 3, which reads colors[9] to colors[11].
			if (kind >= 10 && kind < 20) {
				this.colorIndex = (byte)(kind - 10);
			}
			if (kind == 1) {
				// Only the first inventory entry matching both typeId and kind is checked, and the
				// button appears only if that stack still holds more than one.
				boolean hasMore = false;
				if (lastSelected != null) {
					for (int i = 0; i < Hero.inventoryA.size(); ++i) {
						Item item;
						if ((item = (Item)Hero.inventoryA.get(i)).typeId == lastSelected.typeId && item.kind == lastSelected.kind) {
							hasMore = (item.quantity > 1);
							break;
						}
					}
				}
				if (hasMore) {
					// Action id 11 distinguishes this button from the close button's 10.
					final MenuItem openNext = new MenuItem(GameStrings.openNextLabel, 11, this);
					this.children.add((Object) openNext);
				}
			}
			else if (kind == 21) {
				// The panel stays hidden until the animation ends, so every entry is visible once
				// it appears. If the sprite is not cached yet, reset retries the load.
				this.animation = null;
				this.visibleCount = this.items.length;
				final SpriteSlot slot;
				if ((slot = SpriteCache.get(this.ownerId, SpriteCache.defaultGroup, (short)23000)) != null && slot.sprite != null) {
					this.animation = new SpriteFrames(slot.sprite, 2);
				}
				// This centre effect is created with the delay that decides which of drawPanel's
				// two effect loops shows it.
				this.extraItems.add(GameView.createProjectileSprite(MainCanvas.centerX, MainCanvas.centerY));
			}
		}
		this.mainButton = new MenuItem(GameStrings.closeLabel, 10, this);
		this.children.add((Object)this.mainButton);
		this.labels = null;
		// Width starts at 160 and grows to the widest label plus 60 px; a label measuring 130 px
		// gives 190. Type 3 labels omit the bonus.
		this.x = 160;
		if (entries != null) {
			for (int j = 0; j < entries.length; ++j) {
				String label = new StringBuffer(String.valueOf(entries[j].bonus)).append(" ").append(entries[j].name).toString();
				if (entries[j].type == 3) {
					label = entries[j].name;
				}
				int textWidth = Fonts.regular.measureText(label);
				if (textWidth + 60 > this.x) {
					this.x = textWidth + 60;
				}
			}
		}
		if (this.x > MainCanvas.screenWidth) {
			this.x = MainCanvas.screenWidth;
		}
		// The grid uses a fixed width and 44 px rows whatever the labels measure.
		if (kind == 20) {
			this.x = 190;
			this.rowHeight = 44;
		}
		int length = 0;
		// The message is wrapped to the width minus 20 px of margin; a null or empty message
		// leaves labels null and counts zero lines.
		if (message != null && message.length() > 0) {
			this.labels = this.font.wrap(message, this.x - 20);
			length = this.labels.length;
		}
		// Height is the message lines times GameMain.rowHeight, plus fixed chrome, one button
		// height and one row for the items header; the title bar is added next.
		this.y = length * GameMain.rowHeight + DialogWidget.extraHeight + (MenuItem.defaultHeight + this.rowHeight);
		this.y += GameMain.topBarHeight;
		if (this.items != null) {
			// Kind 3 rows are 50 px tall, and each pass overwrites colorIndex, so the last entry's
			// code minus 500 wins.
			if (kind == 3) {
				this.y += this.items.length * 50;
				if (entries != null) {
					for (int n = 0; n < entries.length; ++n) {
						this.colorIndex = (byte)(entries[n].code - 500);
					}
				}
			}
			else if (kind == 20) {
				// Replaces rather than adds to the height, giving one row per three entries plus
				// one; 9 entries give 4 × 44 plus a button height.
				this.y = (this.items.length / 3 + 1) * this.rowHeight + MenuItem.defaultHeight;
			}
			else {
				this.y += this.items.length * this.rowHeight;
			}
		}
		// Only the upper bound is clamped, so a rank icon frame exists for the index; drawing
		// checks lowGraphics before using colorIndex.
		if (!GameMain.lowGraphics && this.colorIndex >= UiRenderer.rankIcons.frameCount) {
			this.colorIndex = (byte)(UiRenderer.rankIcons.frameCount - 1);
		}
		this.maxWidth = this.x;
		this.barWidth = 5;
		// Centres the panel, with the top raised 5 px.
		this.width = MainCanvas.centerX - this.x / 2;
		this.height = MainCanvas.centerY - this.y / 2 - 5;
		this.layoutItems(-2, false);
	}

	/**
	 * Stores the anchor and speed and writes the message and each entry label into
	 * GameMain.loginScreen's log. It staggers the entry offsets 24 px apart and does no layout and
	 * adds no buttons. drawPanel and reset treat this state as the floating list only when the
	 * kind passed is 22. entries must be non-null.
	 */
	public final void onOpenModern(final byte kind, final String heading, final String message, final Projectile[] entries, final short owner, final Character target) {
		this.animation = null;
		this.spacing = kind;
		this.items = entries;
		this.title = heading;
		this.ownerId = owner;
		this.anchor = target;
		this.scrollSpeed = 3;
		// With five or more entries, the column moves 4 px per call instead of 3.
		if (this.items.length >= 5) {
			this.scrollSpeed = 4;
		}
		GameMain.loginScreen.addEntry(GameStrings.superBossLabel, "", new StringBuffer("-- ").append(message).append(" --").toString(), (byte)1, false, 0);
		for (int i = 0; i < this.items.length; ++i) {
			final Projectile projectile;
			// Entries start stacked below the anchor and scroll upwards
			(projectile = this.items[i]).y = 0 - i * 24;
			String s2 = new StringBuffer(String.valueOf(projectile.bonus)).append(" ").append(projectile.name).toString();
			if (projectile.type == 3) {
				s2 = projectile.name;
			}
			GameMain.loginScreen.addEntry(GameStrings.superBossLabel, "", s2, (byte)1, false, 5);
		}
	}

	public final void drawPanel(final ScreenGraphics g) {
		// Entries draw only while their offset is in [0, 120), at anchor.y − 52 − offset, so they
		// rise and vanish 120 px up. For example, entry 2 starts at −48 and at speed 3 first shows
		// after 16 calls. Nothing else is drawn.
		if (this.spacing == 22) {
			for (int i = 0; i < this.items.length; ++i) {
				final Projectile projectile;
				if ((projectile = this.items[i]).y >= 0 && projectile.y < 120) {
					// Type 99 uses the shared special icon, with a leading space and no space
					// between bonus and name.
					if (projectile.type == 99) {
						g.drawImage(UiRenderer.specialItemIcon, this.anchor.x, this.anchor.y - 52 - projectile.y, 3);
						UiRenderer.selectFont(projectile.fontId).drawText(g, new StringBuffer(" ").append(projectile.bonus).append((Object)projectile.name).toString(), this.anchor.x + 14, this.anchor.y - 56 - projectile.y, 0);
					}
					else {
						projectile.drawAt(g, this.anchor.x, this.anchor.y - 52 - projectile.y);
						String s2 = new StringBuffer(String.valueOf(projectile.bonus)).append(" ").append(projectile.name).toString();
						if (projectile.type == 3) {
							s2 = projectile.name;
						}
						UiRenderer.drawTextBorder(g, s2, this.anchor.x + 15, this.anchor.y - 56 - projectile.y, 0, projectile.fontId);
					}
				}
			}
			return;
		}
		GameMain.resetClip(g);
		// In phases 0 and 1, only effects with delay −1 and the animation are drawn; the panel
		// waits for phase 2.
		if (this.spacing == 21 && (this.phase == 0 || this.phase == 1)) {
			for (int j = 0; j < this.extraItems.size(); ++j) {
				final Pursuit pursuit;
				if ((pursuit = (Pursuit)this.extraItems.get(j)).delay == -1) {
					pursuit.drawAt(g, 0, 0);
				}
			}
			this.drawAnimation(g);
			GameMain.resetClip(g);
			return;
		}
		if (this.spacing == 21) {
			// Kind 21's background extends 4 px beyond the panel on each side.
			UiRenderer.drawFrameBackgroundC(g, MainCanvas.centerX - this.maxWidth / 2 - 4, this.height - 4, this.maxWidth + 8, this.y + 8);
			GameMain.resetClip(g);
		}
		else if (this.spacing == 2 || this.spacing == 3 || (this.spacing >= 10 && this.spacing <= 19)) {
			UiRenderer.drawFrameBackground(g, MainCanvas.centerX - this.maxWidth / 2, this.height, this.maxWidth, this.y);
			GameMain.resetClip(g);
		}
		else {
			// Remaining kinds, such as 0, 1 and 20, draw a bar barWidth wide and clip later
			// drawing to that centred column.
			UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.barWidth / 2, this.height, this.barWidth, this.y, 0);
			GameMain.resetClip(g);
			g.setClip(MainCanvas.centerX - this.barWidth / 2, 0, this.barWidth, MainCanvas.screenHeight);
		}
		final ScreenGraphics g2 = g;
		if (this.spacing == 21) {
			// Three stacked fills 90 px wide, capped at each end by titleBarCap; the right cap is
			// drawn with transform 2.
			g2.setColor(-1267638);
			g2.fillRect(this.width + this.x / 2 - 45, this.height + 13, 90, 16);
			g2.setColor(-6221);
			g2.fillRect(this.width + this.x / 2 - 45, this.height + 14, 90, 14);
			g2.setColor(-1826);
			g2.fillRect(this.width + this.x / 2 - 45, this.height + 17, 90, 8);
			g2.drawRegion(UiRenderer.titleBarCap, 0, 0, 16, 16, 0, this.width + this.x / 2 - 45 - 15, this.height + 11 + 2, 0);
			g2.drawRegion(UiRenderer.titleBarCap, 0, 0, 16, 16, 2, this.width + this.x / 2 + 45 - 1, this.height + 11 + 2, 0);
		}
		else if (this.spacing == 20) {
			// The tile images load on first use.
			if (UiRenderer.tileSprites == null) {
				loadSpinnerImages();
			}
			g2.setColor(-6325937);
			g2.fillRect(this.width + this.x / 2 - 60, this.height + 13, 120, 16);
			g2.setColor(-4418715);
			g2.fillRect(this.width + this.x / 2 - 60, this.height + 14, 120, 14);
			g2.drawRegion(UiRenderer.tileSprites[0], 0, 0, 16, 16, 0, this.width + this.x / 2 - 60 - 15, this.height + 11 + 2, 0);
			g2.drawRegion(UiRenderer.tileSprites[0], 0, 0, 16, 16, 2, this.width + this.x / 2 + 60 - 1, this.height + 11 + 2, 0);
		}
		else if (this.colorIndex >= 0 && !GameMain.lowGraphics) {
			// Each fill is inset one pixel more, so the three shades form a border. For example,
			// colorIndex 2 reads colors[6], [7] and [8], and rank icon frame 2 caps both ends.
			g2.setColor(colors[this.colorIndex * 3]);
			g2.fillRect(this.width + 16, this.height + 11, this.x - 30, 20);
			g2.setColor(colors[this.colorIndex * 3 + 1]);
			g2.fillRect(this.width + 17, this.height + 12, this.x - 32, 18);
			g2.setColor(colors[this.colorIndex * 3 + 2]);
			g2.fillRect(this.width + 18, this.height + 13, this.x - 34, 16);
			UiRenderer.rankIcons.draw(this.colorIndex, this.width + 15, this.height + 11 + 10, 0, 3, g2);
			UiRenderer.rankIcons.draw(this.colorIndex, this.width + 15 + (this.x - 28), this.height + 11 + 10, 2, 3, g2);
		}
		else {
			g2.setColor(-805042);
			g2.fillRoundRect(this.width + 10, this.height + 12, this.x - 20, 16);
		}
		UiRenderer.drawTextEdged(g, this.title, this.width + this.x / 2, this.height + 15, 2, 6, 5);
		// Content starts below the title bar; items begin where the message lines end.
		int n = this.height + GameMain.topBarHeight + 10;
		if (this.labels != null) {
			for (int k = 0; k < this.labels.length; ++k) {
				// Kind 0 centres its first message line in the regular font.
				if (k == 0 && this.spacing == 0) {
					Fonts.regular.drawText(g, this.labels[k], this.width + this.x / 2, n, 2);
				}
				else {
					this.font.drawText(g, this.labels[k], this.width + 15, n, 0);
				}
				n += GameMain.rowHeight;
			}
		}
		if (this.items != null) {
			if (this.spacing == 20) {
				this.drawGrid(g, n);
			}
			else {
				this.drawItems(g, n);
			}
		}
		// Effects whose delay is not −1 draw over the list; delay −1 effects appear only during
		// kind 21's first two phases.
		for (int l = 0; l < this.extraItems.size(); ++l) {
			final Pursuit pursuit;
			if ((pursuit = (Pursuit)this.extraItems.get(l)).delay != -1) {
				pursuit.draw(g);
				pursuit.drawAt(g, 0, 0);
			}
		}
		if (this.children != null) {
			// Buttons draw last so they sit over everything else.
			for (int b = 0; b < this.children.size(); ++b) {
				final MenuItem button;
				(button = (MenuItem)this.children.get(b)).drawAt(g, button.posX, button.posY);
			}
		}
	}

	/**
	 * Phase 0 splits the sprite into three equal vertical slices placed side by side at screen
	 * centre, each shifted by the offsets row for frameCounter. The sparkle comes after the middle
	 * slice, so the right slice covers it. There is no jitter for the first 10 frames;
	 * randomNonZero jitters both axes after that, with a larger argument for x from frame 24.
	 * Phase 1 draws sprite frame 1 whole.
	 */
	private void drawAnimation(final ScreenGraphics g) {
		if (this.phase == 0) {
			int frame;
			// Skips drawing while the sprite is still unloaded or the counter has run past the
			// table.
			if (this.animation != null && (frame = this.frameCounter) < this.offsets.length) {
				int jitterX = 0;
				int jitterY = 0;
				if (this.frameCounter >= 10 && this.frameCounter < 24) {
					jitterX = MathUtil.randomNonZero(2);
					jitterY = MathUtil.randomNonZero(2);
				}
				else if (this.frameCounter >= 24) {
					jitterX = MathUtil.randomNonZero(3);
					jitterY = MathUtil.randomNonZero(2);
				}
				for (int i = 0; i < 3; ++i) {
					g.drawRegion(this.animation.model, i % 3 * this.animation.width / 3, 0, this.animation.width / 3, this.animation.height, 0, MainCanvas.centerX - this.animation.width / 2 + i % 3 * (this.animation.width / 3) + jitterX, MainCanvas.centerY - this.animation.height / 2 + this.offsets[frame][i % 3] + jitterY, 0);
					if (i == 1) {
						UiRenderer.sparkleFrames.draw(this.frameCounter % UiRenderer.sparkleFrames.frameCount, MainCanvas.centerX + jitterX, MainCanvas.centerY + jitterY, 0, 3, g);
					}
				}
			}
		}
		else if (this.phase == 1 && this.animation != null) {
			this.animation.draw(1, MainCanvas.centerX, MainCanvas.centerY, 0, 3, g);
		}
	}

	/**
	 * The border box is sized for all entries up front, so it does not grow while rows appear;
	 * only the first visibleCount rows are drawn.
	 */
	private void drawItems(final ScreenGraphics g, int y) {
		this.font.drawText(g, this.itemsHeader, this.width + 15, y, 0);
		if (this.spacing != 3) {
			UiRenderer.drawBorderedBox(g, this.width + 10, y + this.rowHeight / 2 + 5, this.x - 20, this.items.length * this.rowHeight, (byte)0, 4);
		}
		y += this.rowHeight;
		this.itemsTop = y;
		for (int i = 0; i < this.visibleCount; ++i) {
			if (i < this.items.length) {
				final Projectile item = this.items[i];
				// Kind 3 centres each icon and steps 50 px without text.
				if (this.spacing == 3) {
					item.drawAt(g, this.width + this.x / 2, y + 16);
					y += 50;
				}
				else {
					if (item.type == 99) {
						g.drawImage(UiRenderer.specialItemIcon, this.width + 28, y + this.rowHeight / 4 + 1, 3);
						UiRenderer.selectFont(item.fontId).drawText(g, new StringBuffer(" ").append(item.bonus).append((Object)item.name).toString(), this.width + 42, y, 0);
					}
					else {
						item.drawAt(g, this.width + 28, y + this.rowHeight / 4);
						String s6 = new StringBuffer(String.valueOf(item.bonus)).append(" ").append(item.name).toString();
						if (item.type == 3) {
							s6 = item.name;
						}
						UiRenderer.drawTextBorder(g, s6, this.width + 43, y, 0, item.fontId);
					}
					y += this.rowHeight;
				}
			}
		}
	}

	/**
	 * Each full row of three gets a background strip whose colours and side tiles alternate by row
	 * parity. A 13×17 slice of tileSprites[4], chosen by row, sits at its left. Cell backgrounds
	 * are drawn for every entry, but contents only for revealed ones.
	 */
	private void drawGrid(final ScreenGraphics g, final int n) {
		if (UiRenderer.tileSprites == null) {
			loadSpinnerImages();
		}
		for (int i = 0; i < this.items.length / 3; ++i) {
			g.setColor(gridColors[0 + i % 2]);
			g.fillRect(this.width + this.x / 2 - 50, n + i * this.rowHeight, 100, 36);
			g.setColor(gridColors[2 + i % 2]);
			g.fillRect(this.width + this.x / 2 - 49, n + i * this.rowHeight + 1, 98, 34);
			g.drawRegion(UiRenderer.tileSprites[1 + i % 2], 0, 0, 36, 36, 0, this.width + this.x / 2 - 80, n + i * this.rowHeight, 0);
			g.drawRegion(UiRenderer.tileSprites[1 + i % 2], 0, 36, 36, 36, 0, this.width + this.x / 2 + 80 - 36, n + i * this.rowHeight, 0);
			g.drawRegion(UiRenderer.tileSprites[4], 0, i * 17, 13, 17, 0, this.width + this.x / 2 - 70, n + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
		}
		for (int j = 0; j < this.items.length; ++j) {
			// Columns sit rowHeight apart around the centre; with 44 px rows they are at centre
			// −44, centre and +44.
			final int cellX = this.width + this.x / 2 - this.rowHeight + this.rowHeight * (j % 3);
			final int cellY = n + this.rowHeight / 2 + this.rowHeight * (j / 3) - 4;
			g.drawRegion(UiRenderer.tileSprites[3], 0, j / 3 % 2 * 30, 30, 30, 0, cellX, cellY, 3);
			if (j < this.visibleCount) {
				final Projectile projectile;
				// A negative code leaves the revealed cell empty.
				if ((projectile = this.items[j]).code < 0) {
					continue;
				}
				if (projectile.type == 99) {
					g.drawImage(UiRenderer.specialItemIcon, cellX, cellY - 3, 3);
				}
				else {
					projectile.drawAt(g, cellX, cellY - 3);
				}
				UiRenderer.selectFont(projectile.fontId).drawText(g, new StringBuffer(String.valueOf(projectile.bonus)).toString(), cellX - 1, cellY + 3, 0);
			}
		}
	}

	/**
	 * Fills UiRenderer.tileSprites with five images whose paths end in the index 0 to 4; callers
	 * load only while the array is null.
	 */
	private static void loadSpinnerImages() {
		UiRenderer.tileSprites = new GameImage[5];
		for (int i = 0; i < UiRenderer.tileSprites.length; ++i) {
			UiRenderer.tileSprites[i] = GameImage.loadResource(new StringBuffer("/interface/diavongquay").append(i).append(".png").toString());
		}
	}

	/**
	 * Advances one tick: it steps and prunes effects, then runs the kind-specific timers. Kind 22
	 * exits after its own timers. A closing dialog only slides out. Otherwise the dialog slides
	 * in, reads input, updates slots and advances the reveal.
	 */
	public final void reset() {
		for (int i = 0; i < this.extraItems.size(); ++i) {
			final Pursuit pursuit;
			(pursuit = (Pursuit)this.extraItems.get(i)).step();
			if (pursuit.paused) {
				this.extraItems.remove(pursuit);
				// Removal shifts the next effect into slot i, so i steps back to avoid skipping
				// it.
				--i;
			}
		}
		// The floating list clears the overlay 40 calls after settling, at once if it has no
		// entries, or after 200 calls at most.
		if (this.spacing == 22) {
			++this.age;
			if (this.items != null) {
				boolean allVisible = true;
				for (int j = 0; j < this.items.length; ++j) {
					final Character item = this.items[j];
					item.y += this.scrollSpeed;
					if (item.y < 0) {
						allVisible = false;
					}
				}
				if (allVisible) {
					if (++this.settledFrames >= 40) {
						GameMain.secondaryOverlay = null;
					}
				}
			}
			else {
				GameMain.secondaryOverlay = null;
			}
			if (this.age >= 200) {
				GameMain.secondaryOverlay = null;
			}
			return;
		}
		if (this.closing) {
			this.slideOut();
			return;
		}
		this.slideIn();
		if (GameMain.usesVirtualKeys()) {
			this.activateSlot();
		}
		this.updateSlots();
		if (this.spacing == 21) {
			++this.frameCounter;
			// Phase 0 lasts offsets.length calls; resetting the counter lets phase 1 count to 3
			// before phase 2 enables input.
			if (this.phase == 0) {
				if (this.frameCounter >= this.offsets.length) {
					this.phase = 1;
					this.frameCounter = 0;
				}
				final SpriteSlot spriteSlot;
				// If the sprite was not cached at open, the load is retried every fifth call.
				if (this.frameCounter % 5 == 0 && this.animation == null && (spriteSlot = SpriteCache.get(this.ownerId, SpriteCache.defaultGroup, (short)23000)) != null && spriteSlot.sprite != null) {
					this.animation = new SpriteFrames(spriteSlot.sprite, 2);
				}
			}
			else if (this.phase == 1 && this.frameCounter >= 3) {
				this.phase = 2;
			}
		}
		else if (this.spacing == 1 || this.spacing == 2 || (this.spacing >= 10 && this.spacing <= 19)) {
			// One entry appears every ten calls, with a spark two calls into each cycle on the row
			// about to appear: a spark at call 2, row 0 at call 10, a spark at 12, row 1 at 20.
			if (this.visibleCount < this.items.length) {
				++this.frameCounter;
				if (this.frameCounter % 10 == 2) {
					this.extraItems.add(GameView.addSpark((short)53, this.width + 30, this.itemsTop + this.visibleCount * this.rowHeight, (byte)0));
				}
				if (this.frameCounter % 10 == 0) {
					++this.visibleCount;
				}
			}
		}
		else if (this.spacing == 20 && this.visibleCount < this.items.length) {
			// Same cadence, with the spark placed at the next grid cell using drawGrid's column
			// and row formula.
			++this.frameCounter;
			if (this.frameCounter % 10 == 2) {
				this.extraItems.add(GameView.addSpark((short)53, this.width + this.x / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3), this.height + GameMain.topBarHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4, (byte)0));
			}
			if (this.frameCounter % 10 == 0) {
				++this.visibleCount;
			}
		}
	}

	/**
	 * Ignored for kind 22, and for kind 21 until phase 2. Actions 0 and 2 move the selection and
	 * are consumed, and the index is clamped to the buttons. On virtual-key devices, landing on an
	 * empty-label button resets the selection to 0, and hover flags follow it. Key 5 is cleared
	 * before the selected button's onActivate runs.
	 */
	public final void activateSlot() {
		if (this.spacing == 22) {
			return;
		}
		if (this.spacing == 21 && this.phase != 2) {
			return;
		}
		final int previousIndex = this.selectedIndex;
		final int size = this.children.size();
		if (GameMain.isActionDown(0)) {
			--this.selectedIndex;
			GameMain.clearAction(0);
		}
		else if (GameMain.isActionDown(2)) {
			++this.selectedIndex;
			GameMain.clearAction(2);
		}
		this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, size - 1, false);
		if (previousIndex != this.selectedIndex && GameMain.usesVirtualKeys()) {
			if (((MenuItem)this.children.get(this.selectedIndex)).label.length() <= 0) {
				this.selectedIndex = 0;
			}
			for (int i = 0; i < size; ++i) {
				final MenuItem button = (MenuItem)this.children.get(i);
				button.hovered = (i == this.selectedIndex);
			}
		}
		if (GameMain.keyPressed[5]) {
			GameMain.clearKey(5);
			if (this.children != null && this.selectedIndex < this.children.size()) {
				((MenuItem)this.children.get(this.selectedIndex)).onActivate();
			}
		}
	}

	public final void updateSlots() {
		// Uses the same gating as activateSlot before delegating to the base class.
		if (this.spacing == 22) {
			return;
		}
		if (this.spacing == 21 && this.phase != 2) {
			return;
		}
		super.updateSlots();
	}

	/**
	 * Drops the static references; initColors must run again before a coloured title bar or grid
	 * is drawn.
	 */
	public static void clears() {
		lastSelected = null;
		colors = null;
		gridColors = null;
	}
}
