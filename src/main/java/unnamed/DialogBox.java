/*
 * A popup that shows a list of entries from a Missile array under a title, a wrapped message and a
 * row of button widgets. setup or setupAnchored picks a layout from the type byte, which is kept
 * in flags. update then advances effects, runs the intro animation for type 21 and reveals entries
 * one at a time for the reveal types. drawWidgets paints the frame, title, labels, entries and
 * children according to flags. Type 22 instead draws entries rising above an anchored Character
 * and clears MainCanvas.reserveScreen when done. Static color tables are built when the class
 * loads and are dropped by clears.
 */
package unnamed;

/**
 * Hộp thoại hiển thị danh sách vật phẩm
 */
public final class DialogBox extends PopupWindow
{

	/**
	 * The caller's array is stored as given; setupAnchored also writes posY into its elements, so
	 * the caller sees those changes.
	 */
	private Missile[] items;
	private String text = "";
	private Character anchor = null;
	/**
	 * Number of entries drawn. It starts at the full length for types 0, 3 and 21, and at 0 for
	 * the reveal types, where update raises it by one every 10 frames.
	 */
	private int visibleCount = 0;
	/**
	 * Frame counter. During phase 0 of type 21 it indexes offsets; for the reveal types it drives
	 * the 10-frame reveal cycle.
	 */
	private int frame;
	/**
	 * Y of the first entry row, recorded by paintItems while drawing; update reads it to place the
	 * effect beside the next row to reveal.
	 */
	private int listTop;
	/**
	 * Pixels each floating entry rises per update in type 22.
	 */
	private int scrollStep;
	/**
	 * Updates counted once every entry has posY >= 0; at 40 the screen is released.
	 */
	private int openFrames;
	/**
	 * Total updates in type 22; at 200 the screen is released whatever else happened.
	 */
	private int ageFrames;
	private short cacheId;
	private Animation image;


	public static Item lastChosen;
	/**
	 * Index into the color triplets of tierColors and into glyphSet105; -1 selects the plain
	 * rounded title bar.
	 */
	private byte tier = -1;
	/**
	 * Type 21 intro state: 0 is the shaking image, 1 a short still frame, 2 the normal dialog that
	 * accepts input.
	 */
	private byte phase = 0;
	/**
	 * Three colors per tier, outer to inner; 18 values give six triplets.
	 */
	private static int[] tierColors;
	/**
	 * Indices 0 and 1 alternate as the outer row fill in paintOptions, and 2 and 3 as the inner
	 * fill, chosen by row parity.
	 */
	private static int[] buttonColors;

	static
	{
		// Runs once when the class first loads, so the color tables exist before any dialog draws.
		Static.regClass(3);
		cinitclone();
	}

	/**
	 * Builds both color tables; after clears has nulled them, this must run again before a tiered
	 * dialog or an option grid is drawn.
	 */
	public static void initColors2()
	{
		tierColors = new int[] {
			-9426176, -7714290, -7714290,
			-10158080, -7602176, -4784128,
			-15400104, -14283131, -12574276,
			-9947390, -6662127, -3373778,
			-15727484, -15597386, -13035009,
			-16513215, -15657359, -15195190 };
		buttonColors = new int[] {
			-1392245, -3563155, -863583, -2968700
		};
	}

	public static void cinitclone()
	{
		StaticInit.init(59);
		initColors2();
	}


	/**
	 * Per-frame vertical shift for the left, middle and right slices of the intro image; the
	 * middle slice never moves and the outer two move in opposite directions. Its 38 rows also set
	 * how many frames phase 0 lasts.
	 */
	private int[][] offsets =
	{
		{
			-1, 0, 1
		}, {
			-1, 0, 1
		}, {
			0, 0, 0
		}, {
			0, 0, 0
		},
		{
			1, 0, -1
		}, {
			1, 0, -1
		}, {
			-1, 0, 1
		}, {
			-1, 0, 1
		},
		{
			0, 0, 0
		}, {
			0, 0, 0
		}, {
			1, 0, -1
		}, {
			1, 0, -1
		},
		{
			-1, 0, 1
		}, {
			-1, 0, 1
		}, {
			0, 0, 0
		}, {
			0, 0, 0
		},
		{
			1, 0, -1
		}, {
			1, 0, -1
		}, {
			-1, 0, 1
		}, {
			0, 0, 0
		},
		{
			1, 0, -1
		}, {
			-1, 0, 1
		}, {
			0, 0, 0
		}, {
			1, 0, -1
		},
		{
			-1, 0, 1
		}, {
			0, 0, 0
		}, {
			1, 0, -1
		}, {
			-1, 0, 1
		},
		{
			0, 0, 0
		}, {
			1, 0, -1
		}, {
			0, 0, 0
		}, {
			1, 0, -1
		},
		{
			-1, 0, 1
		}, {
			0, 0, 0
		}, {
			1, 0, -1
		}, {
			-1, 0, 1
		},
		{
			0, 0, 0
		}, {
			1, 0, -1
		}
	};

	public DialogBox() {}

	/**
	 * Instances are reused, so every field the drawing reads is reset here. Width is the widest
	 * "bonus name" label plus 60, at least 160 and at most the screen width. Height adds wrapped
	 * message lines, fixed chrome and the entry rows. Example: type 2 with 3 entries and a 2-line
	 * message gives 2*lineHeight + extraHeight + defaultHeight + 26 + topBarHeight + 3*26.
	 */
	public final void setup(byte type, String title,
		String message, Missile[] itemArr, short id)
	{
		image = null;
		flags = type;
		items = itemArr;
		titleText = title;
		cacheId = id;
		rowHeight = 22;
		// Drops effects left from a previous use of this instance, because update and drawWidgets
		// walk this buffer every frame.
		buffer.clear();
		font = Fonts.FontRenderer;
		frame = 0;
		reset();
		children = new ObjectList();
		// Types 0 and 3 show every entry at once, with no reveal.
		if (type == 0 || type == 3)
		{
			text = TextResources.textRewardColon;
			visibleCount = items.length;
		}
		else if (type == 1 || type == 2 || type >= 10)
		{
			rowHeight = 26;
			text = TextResources.textReceivedColon;
			visibleCount = 0;
			if (type >= 10 && type < 20)
			{
				// Types 10 to 19 map to tiers 0 to 9; for example type 13 gives tier 3.
				tier = (byte)(type - 10);
			}
			// The "open next" widget appears only if the hero's first item matching lastChosen's
			// itemId and category2 has a quantity above 1.
			if (type == 1)
			{
				boolean b = false;
				if (lastChosen != null)
				{
					for (int i = 0; i < Hero.itemList.size(); i++)
					{
						Item it = (Item)Hero.itemList.get(i);
						if ((it.itemId != lastChosen.itemId) ||
							(it.category2 != lastChosen.category2))
						{
							continue;
						}
						b = it.quantity > 1;
						break;
					}
				}
				if (b)
				{
					Widget w = new Widget(
						TextResources.textOpenNext, 11, this);
					children.add(w);
				}
			}
			else if (type == 21)
			{
				// Type 21 shows every entry at once. If the cached image is not ready yet, update
				// retries the lookup every 5 frames while in phase 0; a projectile at screen
				// center is queued for the intro.
				image = null;
				visibleCount = items.length;
				CachedImage p = ImageCache.getImage(
					cacheId, ImageCache.bucket, (short)23000);
				if (p != null && p.image != null)
				{
					image = new Animation(p.image, 2);
				}
				buffer.add(
					GameWorld.createProjectile(
						GameLoop.centerX,
						GameLoop.centerY));
			}
		}
		// The close button is added after any "open next" widget, so in that case it ends up at
		// index 1 of children.
		closeButton = new Widget(TextResources.textClose, 10, this);
		children.add(closeButton);
		labels = null;
		width = 160;
		if (itemArr != null)
		{
			for (int k = 0; k < itemArr.length; k++)
			{
				// An entry's label is its bonus, a space, then its name, except that kind 3 shows
				// only the name; the drawing code applies the same rule. Example: a label 130 px
				// wide gives width 190.
				String name = new StringBuffer(String.valueOf(itemArr[k].bonus))
					.append(" ").append(itemArr[k].name).toString();
				if (itemArr[k].kind == 3)
				{
					name = itemArr[k].name;
				}
				int ww;
				if ((ww = Fonts.regular.measure(name)) + 60 > width)
				{
					width = ww + 60;
				}
			}
		}
		if (width > GameLoop.screenWidth)
		{
			width = GameLoop.screenWidth;
		}
		// Type 20 overrides the measured width with a fixed 190 px and uses 44 px grid cells.
		if (type == 20)
		{
			width = 190;
			rowHeight = 44;
		}
		int rowCount = 0;
		if (message != null && message.length() > 0)
		{
			labels = font.wrap(message, width - 20);
			rowCount = labels.length;
		}
		height = MainCanvas.lineHeight *
			rowCount + PopupWindow.extraHeight + (Widget.defaultHeight + rowHeight);
		height += MainCanvas.topBarHeight;
		if (items != null)
		{
			// Type 3 uses 50 px per entry. tier comes from rank minus 500, and because the loop
			// overwrites it, the last entry wins; for example rank 502 gives tier 2.
			if (type == 3)
			{
				height += items.length * 50;
				if (itemArr != null)
				{
					for (int i1 = 0; i1 < itemArr.length; i1++)
					{
						tier = (byte)(itemArr[i1].rank - 500);
					}
				}
			}
			else
			{
				if (type == 20)
				{
					// Type 20 replaces the whole height with a three-column grid of length/3 + 1
					// rows, so 9 entries give 4*44 + defaultHeight.
					height = (items.length / 3 + 1) * rowHeight +
						Widget.defaultHeight;
				}
				else
				{
					height += items.length * rowHeight;
				}
			}
		}
		// Keeps tier within the glyphs of glyphSet105, which drawWidgets indexes with it when
		// graphics are not low.
		if (!MainCanvas.lowGraphic && tier >= InterfaceRenderer.glyphSet105.glyphCount)
		{
			tier = (byte) (InterfaceRenderer.glyphSet105.glyphCount - 1);
		}
		maxWidth = width;
		currentWidth = 5;
		// Centers the box on screen, lifted 5 px above the middle.
		x = GameLoop.centerX - width / 2;
		y = GameLoop.centerY - height / 2 - 5;
		layoutChildren(-2, false);
	}

	// Vật phẩm trôi lên phía trên nhân vật được gắn
	public final void setupAnchored(byte type, String title,
		String message, Missile[] itemArr, short id, Character c)
	{
		// itemArr must not be null. Entries start stacked 24 px apart below the baseline (posY 0,
		// -24, -48, ...) and each update raises them by scrollStep. With step 3, the third entry
		// reaches 0 after 16 updates. The message and each label are also written to
		// registerScreen.
		image = null;
		flags = type;
		items = itemArr;
		titleText = title;
		cacheId = id;
		anchor = c;
		scrollStep = 3;
		if (items.length >= 5)
		{
			scrollStep = 4;
		}
		MainCanvas.registerScreen.addEntry(
			TextResources.textSuperBoss, "",
			new StringBuffer("-- ").append(message).append(" --")
				.toString(), (byte)1, false, 0
		);

		for (int i = 0; i < items.length; i++)
		{
			Missile it = items[i];
			it.posY = 0 - i * 24;
			String name = new StringBuffer(String.valueOf(it.bonus))
				.append(" ").append(it.name).toString();
			if (it.kind == 3)
			{
				name = it.name;
			}
			MainCanvas.registerScreen.addEntry(
				TextResources.textSuperBoss, "", name, (byte)1, false, 5);
		}
	}

	public final void drawWidgets(Painter g)
	{
		if (flags == 22)
		{
			for (int i = 0; i < items.length; i++)
			{
				Missile it = items[i];
				// Only entries with posY from 0 to 119 are drawn; the drawing y is anchor.posY -
				// 52 - posY, so a larger posY sits higher.
				if (it.posY < 0 || it.posY >= 120)
				{
					continue;
				}
				if (it.kind == 99)
				{
					g.drawImage(
						InterfaceRenderer.uiSprite15, anchor.posX,
						anchor.posY - 52 - it.posY, 3);
					InterfaceRenderer.fontForStyle(it.fontStyle)
						.drawString(
							g,
							new StringBuffer().append(" ")
								.append(it.bonus).append(it.name)
								.toString(), anchor.posX + 14,
							anchor.posY - 56 - it.posY, 0
						);
				}
				else
				{
					it.drawAt(
						g, anchor.posX, anchor.posY - 52 - it.posY);
					String name = new StringBuffer(String.valueOf(it.bonus))
						.append(" ").append(it.name).toString();
					if (it.kind == 3)
					{
						name = it.name;
					}
					InterfaceRenderer.drawTextOutline(
						g, name, anchor.posX + 15,
						anchor.posY - 56 - it.posY, 0, it.fontStyle);
				}
			}
		}
		else
		{
			MainCanvas.translateView(g);
			// During the type 21 intro, only effects with zoom -1 and the image are painted, and
			// the method returns before any frame, title or children are drawn.
			if (flags == 21 && (phase == 0 || phase == 1))
			{
				for (int i = 0; i < buffer.size(); i++)
				{
					Chaser ef = (Chaser)buffer.get(i);
					if (ef.zoom == -1)
					{
						ef.renderAt(g, 0, 0);
					}
				}
				paintImage(g);
				MainCanvas.translateView(g);
				return;
			}
			else if (flags == 21)
			{
				InterfaceRenderer.drawLargeBox(
					g, GameLoop.centerX - maxWidth / 2 - 4,
					y - 4, maxWidth + 8, height + 8);
				MainCanvas.translateView(g);
			}
			else if (flags == 2 || flags == 3 || (flags >= 10 && flags <= 19))
			{
				InterfaceRenderer.drawBorderedBox(
					g, GameLoop.centerX - maxWidth / 2,
					y, maxWidth, height);
				MainCanvas.translateView(g);
			}
			else
			{
				// The default frame uses currentWidth rather than maxWidth, and the clip limits
				// all later content to that width.
				InterfaceRenderer.drawScrollBar(
					g, GameLoop.centerX - currentWidth / 2,
					y, currentWidth, height, 0);
				MainCanvas.translateView(g);
				g.setClip(
					GameLoop.centerX - currentWidth / 2, 0,
					currentWidth, GameLoop.screenHeight);
			}
			if (flags == 21)
			{
				g.setColor(0xFFECA84A);
				g.fillRect(x + width / 2 - 45, y + 13, 90, 16);
				g.setColor(0xFFFFE7B3);
				g.fillRect(x + width / 2 - 45, y + 14, 90, 14);
				g.setColor(0xFFFFF8DE);
				g.fillRect(x + width / 2 - 45, y + 17, 90, 8);
				g.drawRegion(
					InterfaceRenderer.uiSprite53, 0, 0,
					16, 16, 0, x + width / 2 - 45 - 15,
					y + 11 + 2, 0);
				g.drawRegion(
					InterfaceRenderer.uiSprite53, 0, 0,
					16, 16, 2, x + width / 2 + 45 - 1,
					y + 11 + 2, 0);
			}
			else if (flags == 20)
			{
				// Button images are loaded lazily the first time a type 20 dialog draws.
				if (InterfaceRenderer.altSprites == null)
				{
					loadButtonImages();
				}
				// Nền tối
				g.setColor(0xFF9F794F);
				g.fillRect(x + width / 2 - 60, y + 13, 120, 16);
				// Nền sáng
				g.setColor(0xFFBC9365);
				g.fillRect(x + width / 2 - 60, y + 14, 120, 14);
				// Nút bên trái
				g.drawRegion(
					InterfaceRenderer.altSprites[0],
					0, 0, 16, 16, 0, x + width / 2 - 60 - 15,
					y + 11 + 2, 0);
				// Nút bên phải
				g.drawRegion(
					InterfaceRenderer.altSprites[0],
					0, 0, 16, 16, 2, x + width / 2 + 60 - 1,
					y + 11 + 2, 0);
			}
			else if (tier >= 0 && !MainCanvas.lowGraphic)
			{
				// Three nested rectangles, each 1 px further in, use the tier's triplet; tier 2
				// reads tierColors[6] to [8].
				g.setColor(tierColors[tier * 3]);
				g.fillRect(x + 16, y + 11, width - 30, 20);
				g.setColor(tierColors[tier * 3 + 1]);
				g.fillRect(x + 17, y + 12, width - 32, 18);
				g.setColor(tierColors[tier * 3 + 2]);
				g.fillRect(x + 18, y + 13, width - 34, 16);
				InterfaceRenderer.glyphSet105.drawGlyph(
					tier, x + 15, y + 11 + 10, 0, 3, g);
				InterfaceRenderer.glyphSet105.drawGlyph(
					tier, x + 15 + width - 28, y + 11 + 10, 2, 3, g);
			}
			else
			{
				g.setColor(0xFFF3B74E);
				g.fillRoundRect(x + 10, y + 12, width - 20, 16);
			}

			InterfaceRenderer.drawOutlinedText(
				g, titleText, x + width / 2,
				y + 15, 2, 6, 5);
			int yy = y + MainCanvas.topBarHeight + 10;
			if (labels != null)
			{
				for (int i = 0; i < labels.length; i++)
				{
					// In type 0 the first message line is centered with the regular font; every
					// other line is left-aligned.
					if (i == 0 && flags == 0)
					{
						Fonts.regular
							.drawString(
								g, labels[i],
								x + width / 2, yy, 2);
					}
					else
					{
						font.drawString(g, labels[i], x + 15, yy, 0);
					}
					yy += MainCanvas.lineHeight;
				}
			}
			if (items != null)
			{
				if (flags == 20)
				{
					paintOptions(g, yy);
				}
				else
				{
					paintItems(g, yy);
				}
			}
			// Effects whose zoom is not -1 are drawn over the content here; zoom -1 effects appear
			// only in the type 21 intro.
			for (int i = 0; i < buffer.size(); i++)
			{
				Chaser ef = (Chaser)buffer.get(i);
				if (ef.zoom != -1)
				{
					ef.render(g);
					ef.renderAt(g, 0, 0);
				}
			}
			if (children != null)
			{
				for (int i = 0; i < children.size(); i++)
				{
					Widget w = (Widget)children.get(i);
					w.draw(g, w.x, w.y);
				}
			}
		}
	}

	/**
	 * Phase 0 draws the image as three vertical slices, each shifted by offsets[frame][j], and
	 * returns if the image is missing or frame has run past the table. Phase 1 draws frame 1 of
	 * the animation whole.
	 */
	private void paintImage(Painter g)
	{
		if (phase == 0)
		{
			int i = frame;
			if (image == null || i >= offsets.length)
			{
				return;
			}
			int rx = 0;
			int ry = 0;
			// From frame 10 a random jitter is added to every slice, and from frame 24 the
			// horizontal jitter grows.
			if (frame >= 10 && frame < 24)
			{
				rx = MathUtil.randomNonZero(2);
				ry = MathUtil.randomNonZero(2);
			}
			else if (frame >= 24)
			{
				rx = MathUtil.randomNonZero(3);
				ry = MathUtil.randomNonZero(2);
			}
			for (int j = 0; j < 3; j++)
			{
				g.drawRegion(
					image.model, j % 3 *
						image.frameWidth / 3, 0, image.frameWidth / 3,
					image.frameHeight, 0, GameLoop.centerX -
						image.frameWidth / 2 + j %
							3 *
						(image.frameWidth / 3) +
						rx, GameLoop.centerY - image.frameHeight /
							2 + offsets[i][j %
								3] +
						ry, 0);

				// The glyph is drawn after the middle slice, so the right slice paints over it.
				if (j == 1)
				{
					InterfaceRenderer.glyphSet114.drawGlyph(
						frame % InterfaceRenderer.glyphSet114.glyphCount,
						GameLoop.centerX + rx, GameLoop.centerY + ry, 0, 3, g);
				}
			}
		}
		else if (phase == 1)
		{
			if (image != null)
			{
				image.draw(
					1, GameLoop.centerX, GameLoop.centerY, 0, 3, g);
			}
		}
	}

	/**
	 * The slot frame is sized for the full list even before the reveal finishes; type 3 skips the
	 * frame and uses 50 px rows centered on the box.
	 */
	private void paintItems(Painter g, int yy)
	{
		font.drawString(g, text, x + 15, yy, 0);
		if (flags != 3)
		{
			InterfaceRenderer.drawSlotFrame(
				g, x + 10,
				yy + rowHeight / 2 + 5,
				width - 20, items.length * rowHeight, (byte)0, 4
			);
		}
		yy += rowHeight;
		listTop = yy;
		// The loop is bounded by visibleCount, and the inner check keeps it within the array.
		for (int i = 0; i < visibleCount; i++)
		{
			if (i < items.length)
			{
				Missile it = items[i];
				if (flags == 3)
				{
					it.drawAt(g, x + width / 2, yy + 16);
					yy += 50;
				}
				else
				{
					if (it.kind == 99)
					{
						g.drawImage(
							InterfaceRenderer.uiSprite15, x + 28,
							yy + rowHeight / 4 + 1, 3);
						InterfaceRenderer.fontForStyle(it.fontStyle)
							.drawString(
								g,
								new StringBuffer().append(
									" ").append(it.bonus)
									.append(it.name).toString(),
								x + 42, yy, 0);
					}
					else
					{
						it.drawAt(g, x + 28, yy + rowHeight / 4);
						String name = new StringBuffer(String.valueOf(it.bonus))
							.append(" ").append(it.name).toString();
						if (it.kind == 3)
						{
							name = it.name;
						}
						InterfaceRenderer.drawTextOutline(
							g, name, x + 43, yy, 0, it.fontStyle);
					}
					yy += rowHeight;
				}
			}
		}
	}

	/**
	 * One background band is drawn for each full group of three entries, alternating colors by row
	 * parity. Entry i sits in column i%3 and row i/3; with rowHeight 44, i=4 lands at xx = x +
	 * width/2.
	 */
	private void paintOptions(Painter g, int d)
	{
		if (InterfaceRenderer.altSprites == null)
		{
			loadButtonImages();
		}
		for (int i = 0; i < items.length / 3; i++)
		{
			int xx = i;
			g.setColor(buttonColors[0 + xx % 2]);
			g.fillRect(
				x + width / 2 - 50,
				d + i * rowHeight, 100, 36);
			g.setColor(buttonColors[2 + xx % 2]);
			g.fillRect(
				x + width / 2 - 49,
				d + i * rowHeight + 1, 98, 34);
			g.drawRegion(
				InterfaceRenderer.altSprites[1 + xx % 2], 0,
				0, 36, 36, 0, x + width / 2 - 80,
				d + i * rowHeight, 0);
			g.drawRegion(
				InterfaceRenderer.altSprites[1 + xx % 2], 0,
				36, 36, 36, 0, x + width / 2 + 80 - 36,
				d + i * rowHeight, 0);
			g.drawRegion(
				InterfaceRenderer.altSprites[4], 0, i * 17,
				13, 17, 0, x + width / 2 - 70, d + i *
					rowHeight + rowHeight / 2 - 5, 3);
		}
		for (int i = 0; i < items.length; i++)
		{
			int xx = x + width / 2 - rowHeight + rowHeight * (i % 3);
			int yy = d + rowHeight / 2 + rowHeight * (i / 3) - 4;
			g.drawRegion(
				InterfaceRenderer.altSprites[3], 0, i / 3 % 2 *
					30, 30, 30, 0, xx, yy, 3);

			// Every cell gets its background, but an entry is drawn only once revealed and only if
			// its rank is not negative.
			if (i < visibleCount)
			{
				Missile it = items[i];
				if (it.rank >= 0)
				{
					if (it.kind == 99)
					{
						g.drawImage(
							InterfaceRenderer.uiSprite15,
							xx, yy - 3, 3);
					}
					else
					{
						it.drawAt(g, xx, yy - 3);
					}
					InterfaceRenderer.fontForStyle(it.fontStyle)
						.drawString(g,
							new StringBuffer().append(it.bonus)
								.toString(), xx - 1, yy + 3, 0);
				}
			}
		}
	}

	/**
	 * Fills five slots, each loaded from a path ending in its index.
	 */
	private static void loadButtonImages()
	{
		InterfaceRenderer.altSprites = new GameImage[5];
		for (int i = 0; i < InterfaceRenderer.altSprites.length; i++)
		{
			InterfaceRenderer.altSprites[i] = GameImage.loadScaled(
				new StringBuffer("/interface/diavongquay")
					.append(i).append(".png").toString());
		}
	}

	public final void update()
	{
		// A locked effect is removed, and i steps back so the element that shifts into its slot is
		// not skipped.
		for (int i = 0; i < buffer.size(); i++)
		{
			Chaser ef = (Chaser)buffer.get(i);
			ef.advance();
			if (ef.locked)
			{
				buffer.remove(ef);
				i--;
			}
		}
		// Type 22 releases the screen 40 updates after all entries have risen into view, at once
		// when there are no entries, or after 200 updates in any case.
		if (flags == 22)
		{
			ageFrames++;
			if (items != null)
			{
				boolean moved = true;
				for (int i = 0; i < items.length; i++)
				{
					Missile it;
					(it = items[i]).posY += scrollStep;
					if (it.posY < 0)
					{
						moved = false;
					}
				}
				if (moved)
				{
					openFrames++;
					if (openFrames >= 40)
					{
						MainCanvas.reserveScreen = null;
					}
				}
			}
			else
			{
				MainCanvas.reserveScreen = null;
			}
			if (ageFrames >= 200)
			{
				MainCanvas.reserveScreen = null;
			}
		}
		else if (finished)
		{
			collapse();
		}
		else
		{
			// The normal flow: expand while open, collapse once finished, and take input only when
			// the touch UI is ready.
			expand();
			if (MainCanvas.isTouchUiReady())
			{
				triggerWidget();
			}
			updateHover();
			if (flags == 21)
			{
				frame++;
				if (phase == 0)
				{
					// Phase 0 ends once frame reaches offsets.length (38). frame is reset so phase
					// 1 lasts 3 updates before phase 2 enables input.
					if (frame >= offsets.length)
					{
						phase = 1;
						frame = 0;
					}
					CachedImage p;
					if (frame % 5 == 0 && image == null &&
						(p = ImageCache.getImage(cacheId, ImageCache.bucket, (short)23000)) != null &&
						p.image != null)
					{
						image = new Animation(p.image, 2);
					}
				}
				else if (phase == 1)
				{
					if (frame >= 3)
					{
						phase = 2;
					}
				}
			}
			else if (flags == 1 || flags == 2 || (flags >= 10 && flags <= 19))
			{
				// Each entry takes 10 frames: an effect spawns beside the next row at frame%10 ==
				// 2, and the row appears at frame%10 == 0. Three entries therefore appear at
				// frames 10, 20 and 30.
				if (visibleCount < items.length)
				{
					frame++;
					if (frame % 10 == 2)
					{
						buffer.add(GameWorld.addEffectAt(
							(short)53, x + 30, listTop + visibleCount * rowHeight, (byte)0
						));
					}
					if (frame % 10 == 0)
					{
						visibleCount++;
					}
				}
			}
			else if (flags == 20)
			{
				if (visibleCount < items.length)
				{
					frame++;
					if (frame % 10 == 2)
					{
						// Uses the same cell formula as paintOptions, taking the content top as
						// just below the title bar.
						int xx = x + width / 2 - rowHeight + rowHeight * (visibleCount % 3);
						int yy = y + MainCanvas.topBarHeight + 10 + rowHeight / 2 + rowHeight *
							(visibleCount / 3) - 4;
						buffer.add(GameWorld.addEffectAt(
							(short)53, xx, yy, (byte)0
						));
					}
					if (frame % 10 == 0)
					{
						visibleCount++;
					}
				}
			}
		}
	}

	/**
	 * Skill keys 0 and 2 move focus, clamped to the children. When focus changes, a widget with an
	 * empty label sends focus back to 0 and only the focused widget is marked hovered. Key 5
	 * activates it.
	 */
	public final void triggerWidget()
	{
		if (flags == 22)
		{
			return;
		}
		if (flags == 21 && phase != 2)
		{
			return;
		}
		int i = focusIndex;
		int n = children.size();
		if (MainCanvas.isSkillKeyHeld(0))
		{
			focusIndex--;
			MainCanvas.clearSkillKeys(0);
		}
		else if (MainCanvas.isSkillKeyHeld(2))
		{
			focusIndex++;
			MainCanvas.clearSkillKeys(2);
		}
		focusIndex = InterfaceRenderer.clampIndex(focusIndex, n - 1, false);
		if (i != focusIndex && MainCanvas.isTouchUiReady())
		{
			Widget w = (Widget)children.get(focusIndex);
			if (w.label.length() <= 0)
			{
				focusIndex = 0;
			}
			for (int j = 0; j < n; j++)
			{
				w = (Widget)children.get(j);
				if (j == focusIndex)
				{
					w.hovered = true;
				}
				else
				{
					w.hovered = false;
				}
			}
		}
		if (MainCanvas.keyActive[5])
		{
			MainCanvas.clearKeyActive(5);
			if (children != null && focusIndex < children.size())
			{
				((Widget)children.get(focusIndex)).activate();
			}
		}
	}

	/**
	 * Hover is ignored for floating entries and during the type 21 intro, just as in
	 * triggerWidget.
	 */
	public final void updateHover()
	{
		if (flags == 22)
		{
			return;
		}
		if (flags == 21 && phase != 2)
		{
			return;
		}
		super.updateHover();
	}

	/**
	 * After this, initColors2 must run before any dialog draws tier colors or option rows.
	 */
	public static void clears()
	{
		lastChosen = null;
		tierColors = null;
		buttonColors = null;
	}

}
