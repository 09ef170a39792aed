/*
 * Models one inventory entry: the stats it carries, its tooltip, and how it draws in a slot, plus
 * static helpers shared by all items. The tooltip is a list of MenuEntry rows in `lines`, and
 * every add method recomputes `tooltipHeight` and `tooltipOffset`, while the stat adders widen
 * `tooltipWidth` to fit. Drawing goes from getIconObject/getAnimation (image chosen by
 * `category2`) through drawCachedImage, which animates tall images, and then drawOverlays for gem,
 * bound, enhance and effect marks. Static state (the `itemTypes` table, caches, renderers and the
 * enhance bonus table) is built by the static initializer and by loadItemTypes, and is dropped by
 * clears(). Any method that indexes `itemTypes` needs loadItemTypes to have filled it first.
 */
package unnamed;

import java.io.DataInputStream;

public class Item {
	public int stack = 1;
	public int cost;
	public int price;
	public int slot;
	public int weight;
	public int value;
	public short itemId;
	/**
	 * Stays -1 unless a constructor sets it; getAnimation passes it as the key for the image
	 * lookup.
	 */
	public short typeId = -1;
	public short durability;
	public short maxDurability;
	public short quantity = 1;
	public short level;
	public short attack;
	public short defense;
	public short lookupId;
	public short minLevel;
	public short maxLevel;
	public short maxQuantity = 0;
	public byte sortOrder = 0;
	public byte rarity;
	public byte enhanceLevel = 0;
	public byte flags;
	public byte hasHeader;
	public byte isBound;
	public byte category;
	public byte subCategory;
	public byte tier;
	/**
	 * drawOverlays draws a gem glyph only for values 0 to 2, so the default -1 draws nothing.
	 */
	public byte gemSlot = -1;
	public byte isSeparator;
	public byte spriteIndex;
	/**
	 * When 1, drawOverlays shows only the last digit of the enhance level, so level 13 is drawn as
	 * 3.
	 */
	public byte enhanceDisplayMode;
	public byte reserved = 0;
	public short[] effectCodes;
	public short[] effectValues;
	public String baseName;
	public String displayName = "";
	public String description;
	public String extraText;
	/**
	 * Tooltip rows as MenuEntry objects, kept in display order; buildComparison returns one row
	 * per entry here, so its rows line up with these.
	 */
	public ObjectList lines = new ObjectList((byte) 0);
	public byte kind;
	public byte requiredTier;
	public byte isEquipped;
	public byte baseId;
	/**
	 * Only ever grows, in addStatLine/addItemLine; addDescription wraps its text to this width.
	 */
	public int tooltipWidth = 140;
	public int tooltipHeight = 40;
	public short unused;
	public short offset = 0;
	public byte sellType;
	public byte category2;
	public byte flagsExtra;
	/**
	 * Indexed by type id; each Tag supplies the display name, the formatValue mode (`flags`) and
	 * the default row kind (`subKind`).
	 */
	public static Tag[] itemTypes;
	public static ObjectTable cacheA;
	public static ObjectTable cacheB;
	public static ObjectTable cacheC;
	/**
	 * Keyed by the decimal id string; an empty string means a request has been sent and no name
	 * has arrived yet.
	 */
	public static ObjectTable nameCache;
	
	public boolean isStackable = false;
	public boolean isTradeable = false;
	public boolean showCountOnly = false;
	public boolean isVisible = true;

	static {
		// Runs once per class load: registers the class, then cinitclone builds the caches,
		// renderers and bonus table.
		Static.regClass(27);
		cinitclone();
	}

	public static void initCaches() {
		cacheA = new ObjectTable();
		cacheB = new ObjectTable();
		cacheC = new ObjectTable();
		nameCache = new ObjectTable();
		enhanceRenderer = new SpinnerIconDrawer();
		enhanceRendererAlt = new SpinnerIconDrawer();
		bonusRenderer = new SpinnerIconDrawer();
		// Percent bonus per enhance level
		int[] table = new int[17];
		// Index 0 stays 0, so level 0 means a factor of 100 percent; from level 10 up the bonus is
		// capped at 150.
		table[1] = 10;
		table[2] = 20;
		table[3] = 30;
		table[4] = 45;
		table[5] = 60;
		table[6] = 75;
		table[7] = 90;
		table[8] = 110;
		table[9] = 130;
		table[10] = 150;
		table[11] = 150;
		table[12] = 150;
		table[13] = 150;
		table[14] = 150;
		table[15] = 150;
		table[16] = 150;
		enhanceBonusTable = table;
	}

	public static void cinitclone() {
		Loader.addValue(18);
		initCaches();
	}

	/**
	 * Keeps the field defaults, e.g. quantity 1 and typeId -1.
	 */
	public Item() {
	}

	/**
	 * Unlike the no-argument constructor, quantity starts at 0 here.
	 */
	public Item(byte category, short typeId, short itemId, int stack) {
		this.category2 = category;
		this.typeId = typeId;
		this.itemId = itemId;
		this.stack = stack;
		this.quantity = 0;
	}

	public Item(byte category, short typeId, short itemId) {
		this.category2 = category;
		this.typeId = typeId;
		this.itemId = itemId;
		this.quantity = 0;
	}

	public Item(byte category, short itemId, short typeId, String baseName, byte kind) {
		this.category2 = category;
		this.itemId = itemId;
		this.typeId = typeId;
		this.baseName = baseName;
		this.kind = kind;
		this.displayName = baseName;
	}

	/**
	 * The label is built from whatever `baseName` holds when this runs, with " +N" appended only
	 * for a positive enhance level.
	 */
	public Item(byte category, short itemId, short typeId, short quantity, byte sellType, byte enhanceLevel) {
		this.category2 = category;
		this.itemId = itemId;
		this.typeId = typeId;
		this.quantity = quantity;
		this.sellType = sellType;
		this.enhanceLevel = enhanceLevel;
		if (this.enhanceLevel > 0) {
			this.displayName = new StringBuffer(String.valueOf(baseName)).append(" +").append(this.enhanceLevel).toString();
		} else {
			this.displayName = baseName;
		}
	}

	/**
	 * Wraps the text into rows of at most tooltipWidth, then may add a quantity row; empty text
	 * adds nothing at all, not even the quantity row.
	 */
	public final void addDescription(String text) {
		if (text.length() == 0) {
			return;
		}
		String[] parts = Fonts.textFont.wrapText(text, tooltipWidth);
		for (int i = 0; i < parts.length; i++) {
			addLine(parts[i], (byte) 0);
		}
		// With showCountOnly set, quantity 1 adds no row and quantity 3 adds "<quantity label>:
		// 3"; with it clear, the row is always added.
		if (!showCountOnly || quantity > 1) {
			addLine(new StringBuffer(String.valueOf(TextResources.textQuantity)).append(": ").append(quantity).toString(), (byte) 0);
		}
	}

	/**
	 * Rescales the value from the `enhance` level's bonus to the `level` bonus before formatting,
	 * e.g. 130 at enhance 3 (30%) shown for level 0 gives 130*100/130 = 100.
	 */
	public static String getItemLabel(short typeId, int value, int level, int enhance) {
		String name = new StringBuffer(String.valueOf(itemTypes[typeId].name)).append(" ").toString();
		int scaled = applyEnhanceBonus(value, enhance, level);
		return new StringBuffer(String.valueOf(name)).append(formatValue(scaled, itemTypes[typeId].flags)).toString();
	}

	/**
	 * Width is the text width plus 4, plus 12 for a bound mark, 12 for a tier mark and 16 for an
	 * enhance mark. An entryKind of 0 to 8 overrides the type's subKind as the row type, and the
	 * raw entryKind is stored on the entry either way.
	 */
	public final void addStatLine(short typeId, int value, byte entryKind) {
		String name = new StringBuffer(String.valueOf(itemTypes[typeId].name)).append(" ").toString();
		String text = new StringBuffer(String.valueOf(name)).append(formatValue(value, itemTypes[typeId].flags)).toString();
		int width = Fonts.statFont.stringWidth(text) + 4;
		if (isBound == 1) {
			width += 12;
		}
		if (requiredTier > 0) {
			width += 12;
		}
		if (enhanceLevel > 0) {
			width += 16;
		}
		if (width > tooltipWidth) {
			tooltipWidth = width;
		}
		byte entryType = itemTypes[typeId].subKind;
		if (entryKind >= 0 && entryKind <= 8) {
			entryType = entryKind;
		}
		lines.add(new MenuEntry(typeId, value, entryType, entryKind));
		updateTooltipHeight();
	}

	/**
	 * Same as addStatLine, except the value is always formatted as tenths of a percent (mode 1)
	 * instead of the type's own mode.
	 */
	public final void addItemLine(short typeId, int value, byte entryKind) {
		String name = new StringBuffer(String.valueOf(itemTypes[typeId].name)).append(" ").toString();
		String text = new StringBuffer(String.valueOf(name)).append(formatValue(value, (byte) 1)).toString();
		int width = Fonts.statFont.stringWidth(text) + 4;
		if (isBound == 1) {
			width += 12;
		}
		if (requiredTier > 0) {
			width += 12;
		}
		if (enhanceLevel > 0) {
			width += 16;
		}
		if (width > tooltipWidth) {
			tooltipWidth = width;
		}
		byte entryType = itemTypes[typeId].subKind;
		if (entryKind >= 0 && entryKind <= 8) {
			entryType = entryKind;
		}
		lines.add(new MenuEntry(typeId, value, entryType, entryKind));
		updateTooltipHeight();
	}

	/**
	 * Appends a plain text row with subtype -1.
	 */
	public final void addLine(String text, byte type) {
		lines.add(new MenuEntry(0, text, type, (byte) -1));
		updateTooltipHeight();
	}

	public void addLineTyped(String text, byte type, byte subType) {
		lines.add(new MenuEntry(0, text, type, subType));
		updateTooltipHeight();
	}

	/**
	 * Inserts at the front rather than the end, so the row appears above all existing rows.
	 */
	public final void addLineNoCheck(String text, byte type) {
		lines.addFirst(new MenuEntry(0, text, type, (byte) -1));
		updateTooltipHeight();
	}

	/**
	 * One lineHeight per row plus one spare, then 22 more for a header and 14 for a separator. For
	 * example, 5 rows at lineHeight 15 give 90, or 112 with a header. Whatever exceeds the panel
	 * height minus 1.5 top bars goes into tooltipOffset; otherwise the offset is 0.
	 */
	private void updateTooltipHeight() {
		tooltipHeight = (lines.size() + 1) * MainCanvas.lineHeight;
		if (hasHeader > 0) {
			tooltipHeight += 22;
		}
		if (isSeparator == 1) {
			tooltipHeight += 14;
		}
		if (tooltipHeight > MenuPanel.panelHeight - MainCanvas.topBarHeight * 3 / 2) {
			tooltipOffset = tooltipHeight - (MenuPanel.panelHeight - MainCanvas.topBarHeight * 3 / 2);
		} else {
			tooltipOffset = 0;
		}
	}

	/**
	 * The sign is written separately and the digits come from the absolute value. Mode 0 gives the
	 * plain integer; mode 1 gives tenths of a percent (125 gives "12,5%", -7 gives "-0,7%"); mode
	 * 2 gives hundredths with a padded second digit (305 gives "3,05%"); mode 10 gives tenths of
	 * seconds (25 gives "2,5s"). Any other mode gives an empty string.
	 */
	public static String formatValue(int value, byte mode) {
		String s = "";
		if (mode == 0) {
			s = new StringBuffer(String.valueOf(s)).append(value).toString();
		} else if (mode == 1) {
			s = new StringBuffer(String.valueOf(s)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("%")
					.toString();
		} else if (mode == 2) {
			s = new StringBuffer(String.valueOf(s)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 100).append(",").append(MathUtil.abs(value) % 100 < 10 ? "0" : "").append(MathUtil.abs(value) % 100).append("%")
					.toString();
		} else if (mode == 10) {
			s = new StringBuffer(String.valueOf(s)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("s")
					.toString();
		}
		return s;
	}

	public final void drawSellIcon(Painter painter, int x, int y, int size) {
		// The sheet holds one square per sellType, 32 pixels apart vertically (sellType << 5), so
		// sellType 2 reads from y 64; nothing is drawn when that row would run past the sheet's
		// height.
		if ((sellType << 5) + size <= GameImage.scaledHeight(icon.image)) {
			painter.drawRegion(icon, 0, sellType << 5, size, size, 0, x, y, 3);
		}
	}

	/**
	 * Falls back to the loading animation, stepped by the global frame counter, until the icon
	 * image exists; overlays use spinner mode 0.
	 */
	public void drawItem(Painter painter, int x, int y, int size) {
		CachedImage cached;
		if ((cached = getIconObject()) != null && cached.image != null) {
			drawCachedImage(painter, cached, x, y);
		} else {
			InterfaceRenderer.loadingGlyphs.draw(MainCanvas.frameCounter % InterfaceRenderer.loadingGlyphs.frameCount, x, y, 0, 3, painter);
		}
		drawOverlays(painter, x, y, size, 0);
	}

	/**
	 * With a maxQuantity, shows "quantity/max", in the alert font while quantity is below the
	 * maximum; otherwise a badge appears only when count is above 1.
	 */
	private void drawCountBadge(Painter painter, int x, int y, short count) {
		if (maxQuantity > 0) {
			painter.drawImage(InterfaceRenderer.countBadge, x + MenuPanel.slotSize / 2 - 11, y + MenuPanel.slotSize / 2 - 6, 3);
			Fonts font = Fonts.countFont;
			if (maxQuantity > quantity) {
				font = Fonts.alertFont;
			}
			font.drawString(painter, new StringBuffer(String.valueOf(quantity)).append("/").append(maxQuantity).toString(),
					x + MenuPanel.slotSize / 2 - 11, y + MenuPanel.slotSize / 2 - 9 - 2, 2);
		} else if (count > 1) {
			painter.drawImage(InterfaceRenderer.countBadge, x + MenuPanel.slotSize / 2 - 11, y + MenuPanel.slotSize / 2 - 6, 3);
			Fonts.countFont.drawString(painter, String.valueOf(count), x + MenuPanel.slotSize / 2 - 11, y + MenuPanel.slotSize / 2 - 9 - 2, 2);
		}
	}

	public final void drawQuantity(Painter painter, int x, int y) {
		drawCountBadge(painter, x, y, quantity);
	}

	/**
	 * Same as drawItem, except the enhance spinner gets mode 1.
	 */
	public final void drawIconWithLabel(Painter painter, int x, int y, int size) {
		CachedImage cached;
		if ((cached = getIconObject()) != null && cached.image != null) {
			drawCachedImage(painter, cached, x, y);
		} else {
			InterfaceRenderer.loadingGlyphs.draw(MainCanvas.frameCounter % InterfaceRenderer.loadingGlyphs.frameCount, x, y, 0, 3, painter);
		}
		drawOverlays(painter, x, y, size, 1);
	}

	/**
	 * Draws only the icon and the bonus spinner: no gem, bound or effect marks.
	 */
	public final void drawBonus(Painter painter, int x, int y, int size) {
		CachedImage cached;
		if ((cached = getIconObject()) != null && cached.image != null) {
			drawCachedImage(painter, cached, x, y);
		} else {
			InterfaceRenderer.loadingGlyphs.draw(MainCanvas.frameCounter % InterfaceRenderer.loadingGlyphs.frameCount, x, y, 0, 3, painter);
		}
		if (enhanceLevel > 0) {
			bonusRenderer.drawSpinner(x, y, enhanceLevel, size - 4, painter, 1);
		}
	}

	public final void drawOverlays(Painter painter, int x, int y, int size, int mode) {
		// The gem glyph goes near the bottom-left corner and the bound icon near the top-right.
		if (gemSlot >= 0 && gemSlot <= 2) {
			InterfaceRenderer.gemGlyphs.draw(gemSlot, x - size / 2 + 2, y + size / 2 - 9, 0, 0, painter);
		}
		if (isBound == 1) {
			painter.drawImage(InterfaceRenderer.boundIcon, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
		}
		if (enhanceLevel > 0) {
			int level = enhanceLevel;
			if (enhanceDisplayMode == 1) {
				level = enhanceLevel % 10;
			}
			enhanceRenderer.drawSpinner(x, y, level, size - 4, painter, mode);
		}
		if (effectCodes == null) {
			return;
		}
		for (int i = 0; i < effectCodes.length; i++) {
			// Default frame group is (code - 44) / 6, e.g. 56 gives 2. Codes 324 to 326 cycle
			// through 0 to 5 every 5 frames; codes 241 to 270 map in blocks of five (250 gives 1);
			// codes 362 to 373 all use 6.
			int sprite = (effectCodes[i] - 44) / 6;
			if (effectCodes[i] >= 324 && effectCodes[i] <= 326) {
				sprite = MainCanvas.frameCounter / 5 % 6;
			} else if (effectCodes[i] >= 241 && effectCodes[i] <= 270) {
				sprite = (effectCodes[i] - 241) / 5;
			} else if (effectCodes[i] >= 368 && effectCodes[i] <= 373 || effectCodes[i] >= 362 && effectCodes[i] <= 367) {
				sprite = 6;
			}
			// Even effects go along the top-left edge, odd ones along the bottom-right edge
			int px = x - size / 2 + 5 + i / 2 * 9;
			// Example: i = 2 sits 9 pixels right of the top-left start, and i = 3 sits 9 pixels
			// left of the bottom-right start.
			int py = y - size / 2 + 5;
			if (i % 2 == 1) {
				px = x + size / 2 - 5 - i / 2 * 9;
				py = y + size / 2 - 5;
			}
			// Each group owns two consecutive frames toggled every 5 ticks (group 2 uses frames 4
			// and 5). The range check is against effectGlyphs even when the alternate sheet is
			// drawn.
			if (sprite >= 0 && sprite < InterfaceRenderer.effectGlyphs.frameCount) {
				if (effectCodes[i] >= 241 && effectCodes[i] <= 270 || effectCodes[i] >= 368 && effectCodes[i] <= 373) {
					InterfaceRenderer.effectGlyphsAlt.draw((sprite << 1) + MainCanvas.frameCounter / 5 % 2, px, py, 0, 3, painter);
				} else {
					InterfaceRenderer.effectGlyphs.draw((sprite << 1) + MainCanvas.frameCounter / 5 % 2, px, py, 0, 3, painter);
				}
			}
		}
	}

	/**
	 * Picks the icon table by category2; any category not listed returns null, and callers then
	 * draw the loading glyph.
	 */
	public final CachedImage getAnimation() {
		CachedImage cached = null;
		if (category2 == 3) {
			cached = ImageCache.getIcon(typeId, ImageCache.category3Icons, (short) 3000);
		}
		if (category2 == 7) {
			cached = ImageCache.getIcon(typeId, ImageCache.category7Icons, (short) 6500);
		}
		if (category2 == 4) {
			cached = ImageCache.getIcon(typeId, ImageCache.category4Icons, (short) 2000);
		}
		if (category2 == 100) {
			cached = ImageCache.getIcon(typeId, ImageCache.category100Icons, (short) 9000);
		}
		if (category2 == 104) {
			cached = ImageCache.getIcon(typeId, ImageCache.category104Icons, (short) 4000);
		}
		if (category2 == 105) {
			cached = ImageCache.getIcon(typeId, ImageCache.category105Icons, (short) 20000);
		}
		if (category2 == 110) {
			cached = ImageCache.getIcon(typeId, ImageCache.category110Icons, (short) 23000);
		}
		return cached;
	}

	public final void drawLabel(Painter painter, int x, int y, int size, byte kind, short quantity) {
		drawLabelInternal(painter, x, y, size, 0, kind, quantity);
	}

	public final void drawLabel(Painter painter, int x, int y, int size, byte kind) {
		drawLabelInternal(painter, x, y, size, 0, kind, this.quantity);
	}

	/**
	 * Category 3 shows "Lv." plus the enhance level where other categories get the count badge.
	 */
	private void drawLabelInternal(Painter painter, int x, int y, int size, int mode, byte kind, short count) {
		CachedImage cached;
		if ((cached = getAnimation()) != null && cached.image != null) {
			drawCachedImage(painter, cached, x, y);
		} else {
			InterfaceRenderer.loadingGlyphs.draw(MainCanvas.frameCounter % InterfaceRenderer.loadingGlyphs.frameCount, x, y, 0, 3, painter);
		}
		if (category2 == 3) {
			InterfaceRenderer.fontForStyle(kind).drawString(painter, new StringBuffer("Lv.").append(enhanceLevel).toString(), x + MenuPanel.slotSize / 2 - 2, y + MenuPanel.slotSize / 2 - 9 - 2, 1);
		} else {
			drawCountBadge(painter, x, y, count);
		}
		drawOverlays(painter, x, y, size, 0);
	}

	public final void drawCachedImage(Painter painter, CachedImage cachedImage, int x, int y) {
		// The frame layout is decided once, on the first call that sees a loaded image; until then
		// this check repeats on every draw.
		if (!animationLoaded) {
			CachedImage source = cachedImage;
			if (source != null && source.image != null) {
				// An image at least twice as tall as wide is treated as a vertical strip of square frames
				int size = GameImage.scaledWidth(source.image.image);
				// A 32x96 image passes (96/2 >= 32) and animates with 32x32 frames; a 32x48 image
				// fails (24 < 32) and is drawn as a still.
				if (GameImage.scaledHeight(source.image.image) / 2 >= size) {
					this.animation = new Animation(source.image, size, size);
				}
				this.animationLoaded = true;
			}
		}
		if (animation != null) {
			int delay;
			// Each frame is held for more than 3 ticks and the last frame for more than 15, giving
			// a pause before the loop restarts. The abs means a counter that moved backwards still
			// counts as elapsed.
			if (frameIndex >= animation.frameCount - 1) {
				delay = 15;
			} else {
				delay = 3;
			}
			if (MathUtil.abs(MainCanvas.frameCounter - lastFrameTime) > delay) {
				frameIndex++;
				if (frameIndex >= animation.frameCount) {
					frameIndex = 0;
				}
				lastFrameTime = MainCanvas.frameCounter;
			}
			// Falls back to frame 0 if frameIndex is out of range for this animation.
			animation.draw(frameIndex > animation.frameCount - 1 ? 0 : frameIndex, x, y, 0, 3, painter);
		} else {
			painter.drawImage(cachedImage.image, x, y, 3);
		}
	}

	public void drawEmpty(Painter painter, int x, int y) {
	}

	public void drawLabelType(Painter painter, int x, int y, int size, int unused) {
		drawLabel(painter, x, y, size, (byte) 5);
	}

	public boolean isSpecial() {
		return false;
	}

	public void setSlot(int slot) {
		// Besides storing the slot, restarts this item's timer with the slot value.
		this.slot = slot;
		model.reset(slot);
	}

	/**
	 * The first lookup for an id stores "" and sends one request (code 96), so repeated calls do
	 * not resend it. Each call that still sees an empty name adds the item to RentalItem.instances
	 * again.
	 */
	public static String getCachedName(RentalItem item) {
		String s;
		if ((s = (String) nameCache.get(new StringBuffer().append(item.id).toString())) == null) {
			nameCache.put(new StringBuffer().append(item.id).toString(), "");
			MessageSender.getInstance().sendObject((byte) 96, item.id);
			s = "";
		}
		if (s.length() == 0) {
			RentalItem.instances.add(item);
		}
		return s;
	}

	public CachedImage getIconObject() {
		return getAnimation();
	}

	/**
	 * Per-item animation state; drawCachedImage sets it on the first draw with a loaded image.
	 */
	private boolean animationLoaded = false;
	private Animation animation = null;
	private static SpinnerIconDrawer enhanceRenderer;
	public static SpinnerIconDrawer enhanceRendererAlt;
	private static SpinnerIconDrawer bonusRenderer;
	public CountdownTimer model = new CountdownTimer();

	public static GameImage icon;

	public static short[] spriteSizes;
	public static short[] spriteOffsets;
	/**
	 * Height by which the tooltip overflows the panel, set by updateTooltipHeight.
	 */
	public int tooltipOffset = 0;
	private int lastFrameTime = 0;
	private int frameIndex = 0;
	private static int[] enhanceBonusTable;

	public final boolean loadDescription(short id) {
		// A stored description skips the lookup, and lookupId then stays unchanged. On a cache
		// miss an empty placeholder is stored and one request is sent, and false is returned until
		// a later call finds the text. Every call that returns true appends the wrapped lines
		// again.
		if (description == null || description.length() == 0) {
			lookupId = id;
			short key = lookupId;
			String cached;
			String text;
			if ((cached = (String) ItemDefinition.loader.get(String.valueOf(key))) == null) {
				ItemDefinition.loader.put(String.valueOf(key), "");
				MessageSender.getInstance().sendLevel(key);
				text = "";
			} else {
				text = cached;
			}
			description = text;
			if (description.length() == 0) {
				return false;
			}
		}
		addDescription(description);
		return true;
	}

	public static String describeTag(Tag tag) {
		// Returns the literal text "null" for a missing tag or a kind beyond the table.
		if (tag == null || tag.kind >= itemTypes.length) {
			return "null";
		}
		return new StringBuffer(String.valueOf(itemTypes[tag.kind].name)).append(" ").append(formatValue(tag.count, itemTypes[tag.kind].flags)).toString();
	}

	/**
	 * With no stream, sends request code 2 and returns, leaving itemTypes untouched.
	 */
	public static void loadItemTypes(DataInputStream stream, boolean z) {
		if (stream == null) {
			MessageSender.getInstance().sendByteCode((byte) 2);
			return;
		}
		try {
			short count;
			// Layout: a short count, then count records of UTF name and two bytes, and, when z is
			// set, a trailing short version that is saved. Any exception ends loading silently,
			// leaving the remaining entries null.
			itemTypes = new Tag[count = stream.readShort()];
			int i = 0;
			while (true) {
				if (i >= count) {
					if (z) {
						ConfigSaver.saveVersion(MessageSender.attributeVersion = stream.readShort(), "VerdataAttri");
					}
					stream.close();
					return;
				}
				itemTypes[i] = new Tag(stream.readUTF(), stream.readByte(), stream.readByte());
				i++;
			}
		} catch (Exception ex) {
		}
	}

	public ObjectList getActions(byte b) {
		// Only category 110 has actions: one quest command, the alternate one when sellType is 1.
		if (category2 == 110) {
			ObjectList list = new ObjectList();
			if (sellType == 1) {
				list.add(MainCanvas.questButton.altCommand);
			} else {
				list.add(MainCanvas.questButton.mainCommand);
			}
			return list;
		}
		return null;
	}

	public ObjectList getMenu(byte b) {
		ObjectList list;
		(list = new ObjectList()).add(Summon.manaBar);
		return list;
	}

	public ObjectList getMenuDefault() {
		return null;
	}

	public ObjectList getLeftOption() {
		return null;
	}

	public ObjectList getRightOption() {
		return null;
	}

	/**
	 * Holds the current trade selection, or is empty when no trade screen is open.
	 */
	public static ObjectList getPlayerItems() {
		ObjectList list = new ObjectList();
		if (TradeScreen.current != null) {
			list.add(TradeScreen.current.selection);
		}
		return list;
	}

	public static void removeAllOfType(byte type, ObjectList list) {
		for (int i = 0; i < list.size(); i++) {
			Item item;
			if ((item = (Item) list.get(i)).category2 == type) {
				// Stepping i back after a removal revisits the element that shifted into this
				// index, so two matches in a row are both removed.
				list.remove(item);
				i--;
			}
		}
	}

	/**
	 * Returns the first item matching both category and id, or null.
	 */
	public static Item findItem(byte type, short itemId, ObjectList list) {
		for (int i = 0; i < list.size(); i++) {
			Item item;
			if ((item = (Item) list.get(i)).category2 == type && item.itemId == itemId) {
				return item;
			}
		}
		return null;
	}

	public void onRelease() {
	}

	/**
	 * ObjectList.set takes the value first and then the index.
	 */
	private static void swapItems(ObjectList list, int a, int b) {
		Object o = list.get(b);
		list.set(list.get(a), b);
		list.set(o, a);
	}

	/**
	 * Sorts in place and returns the same list. The first pass is a selection sort by ascending
	 * sortOrder.
	 */
	public static ObjectList sortItems(ObjectList list) {
		int count = list.size();
		for (int i = 0; i < count - 1; i++) {
			int min = i;
			for (int j = i + 1; j < count; j++) {
				if (((Item) list.get(j)).sortOrder < ((Item) list.get(min)).sortOrder) {
					min = j;
				}
			}
			if (min != i) {
				swapItems(list, i, min);
			}
		}
		// Second pass: among category 4 items with equal sortOrder, moves the lowest itemId
		// forward. For ids 9, 4, 7 it gives 4, 9, 7 after i = 0 and 4, 7, 9 after i = 1.
		for (int i = 0; i < count - 1; i++) {
			int min = i;
			for (int j = i + 1; j < count; j++) {
				if (((Item) list.get(j)).category2 == 4 && ((Item) list.get(i)).category2 == 4
						&& ((Item) list.get(j)).sortOrder == ((Item) list.get(i)).sortOrder) {
					if (((Item) list.get(j)).itemId < ((Item) list.get(min)).itemId) {
						min = j;
					}
				}
			}
			if (min != i) {
				swapItems(list, i, min);
			}
		}
		return list;
	}

	// Rescales a stat from the bonus of one enhance level to that of another
	private static int applyEnhanceBonus(int value, int fromLevel, int toLevel) {
		if (toLevel == fromLevel) {
			return value;
		}
		// Removes the source bonus, then applies the target one, with integer truncation at each
		// step. For example, 145 at level 4 (45%) gives base 100, which at level 8 (110%) becomes
		// 210; 100 at level 3 gives base 76, which stays 76 at level 0.
		int base = value * 100 / (enhanceBonusTable[fromLevel] + 100);
		int copy = base;
		return base + base * enhanceBonusTable[toLevel] / 100;
	}

	/**
	 * Only category 3 items whose requiredTier is 0 or the player's tier are compared, against the
	 * equipped item found under the baseId string. Each row of the item yields one result row:
	 * stat rows take the first equipped row with the same groupIndex and show the difference, with
	 * "+" and kind 1 when it is at least 0 and kind 6 when negative. Unmatched rows get a blank
	 * entry, so results stay aligned with `lines`.
	 */
	public static ObjectList buildComparison(Item item) {
		ObjectList result = new ObjectList();
		if (item == null || item.requiredTier != GameWorld.localPlayer.tier && item.requiredTier > 0 || item.category2 != 3) {
			return null;
		}
		Item other;
		if ((other = (Item) GameWorld.localPlayer.equipment.get(new StringBuffer().append(item.baseId).toString())) != null) {
			for (int i = 0; i < item.lines.size(); i++) {
				MenuEntry entry = (MenuEntry) item.lines.get(i);
				int found = 0;
				if (entry.groupIndex >= 0 && entry.level == MenuEntry.statLevel) {
					for (int j = 0; j < other.lines.size(); j++) {
						MenuEntry otherEntry = (MenuEntry) other.lines.get(j);
						if (entry.groupIndex == otherEntry.groupIndex) {
							// Example: 120 against 100 with mode 1 gives 20, shown as "+2,0%".
							int diff = entry.value - otherEntry.value;
							int entryKind = 6;
							String text = formatValue(diff, itemTypes[entry.groupIndex].flags);
							if (diff >= 0) {
								text = new StringBuffer("+").append(formatValue(diff, itemTypes[entry.groupIndex].flags)).toString();
								entryKind = 1;
							}
							result.add(new MenuEntry(diff, text, (byte) entryKind, (byte) -1));
							found = 1;
							break;
						}
					}
				}
				if (found == 0) {
					result.add(new MenuEntry(0, "", (byte) 0, (byte) -1));
				}
			}
		}
		// Null also results when nothing is equipped for that baseId or the item has no rows.
		if (result.size() == 0) {
			result = null;
		}
		return result;
	}

	/**
	 * Like buildComparison, but it has no category check, and the item's value is rescaled from
	 * its own enhance level to `level` before subtracting.
	 */
	public static ObjectList buildEnhanceComparison(Item item, int level) {
		ObjectList result = new ObjectList();
		if (item == null || item.requiredTier != GameWorld.localPlayer.tier && item.requiredTier > 0) {
			return null;
		}
		Item other;
		if ((other = (Item) GameWorld.localPlayer.equipment.get(new StringBuffer().append(item.baseId).toString())) != null) {
			for (int i = 0; i < item.lines.size(); i++) {
				MenuEntry entry = (MenuEntry) item.lines.get(i);
				int found = 0;
				if (entry.groupIndex >= 0 && entry.level == MenuEntry.statLevel) {
					for (int j = 0; j < other.lines.size(); j++) {
						MenuEntry otherEntry = (MenuEntry) other.lines.get(j);
						if (entry.groupIndex == otherEntry.groupIndex) {
							int diff = applyEnhanceBonus(entry.value, item.enhanceLevel, level) - otherEntry.value;
							int entryKind = 6;
							String text = formatValue(diff, itemTypes[entry.groupIndex].flags);
							if (diff >= 0) {
								text = new StringBuffer("+").append(formatValue(diff, itemTypes[entry.groupIndex].flags)).toString();
								entryKind = 1;
							}
							result.add(new MenuEntry(diff, text, (byte) entryKind, (byte) -1));
							found = 1;
							break;
						}
					}
				}
				if (found == 0) {
					result.add(new MenuEntry(0, "", (byte) 0, (byte) -1));
				}
			}
		}
		if (result.size() == 0) {
			result = null;
		}
		return result;
	}

	/**
	 * Drops every static reference; within this class only initCaches re-creates the caches,
	 * renderers and bonus table, and only loadItemTypes refills itemTypes.
	 */
	public static void clears() {
		itemTypes = null;
		cacheA = null;
		cacheB = null;
		cacheC = null;
		nameCache = null;
		icon = null;
		enhanceRenderer = null;
		enhanceRendererAlt = null;
		bonusRenderer = null;
		spriteSizes = null;
		spriteOffsets = null;
		enhanceBonusTable = null;
	}
}
