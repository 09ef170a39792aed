/*
 * Gear represents one inventory or tooltip entry. It keeps a list of Attribute lines for a detail
 * panel whose width and height grow as lines are added, and it draws its icon with an optional
 * animated strip, stack count, gem, mark, enhance effect and symbol badges. Static state holds the
 * attribute definitions table loaded from a stream, the caches and effects created by initCaches
 * and released by clears, and the enhanceRatio table used to rescale values between enhancement
 * levels. Static helpers find, remove and sort Gear in ObjectLists and build per-attribute
 * difference lists against a comparison item held by the local player. Missing texts are requested
 * from the server: an empty placeholder is stored and used until the server fills it.
 */
package game23;

import java.io.DataInputStream;

public class Gear {
	public short itemId;
	public int amount;
	public short spriteId;
	public int bonus;
	public short cooldown;
	public int slot;
	public short rank;
	public Symbol stats;
	/**
	 * Set by updatePanelHeight to the number of pixels the panel exceeds the available height, or
	 * 0 when it fits.
	 */
	public int overflow;
	/**
	 * lastTick and frameIndex carry the animation position between drawSprite calls, so each Gear
	 * animates on its own schedule.
	 */
	private int lastTick;
	private int frameIndex;
	/**
	 * Percentage bonus per enhance level, indexed by level in scaleEnhance; filled by initCaches.
	 */
	private static int[] enhanceRatio;
	/**
	 * Indexed by attribute index; name is the label, typeB the default line kind and typeC the
	 * formatValue mode.
	 */
	public static Token[] definitions;
	public static KeyValueStore spriteCache;
	public static KeyValueStore symbolCache;
	public static KeyValueStore iconCache;
	public static KeyValueStore nameCache;
	public byte kind;
	public boolean hidden;
	public byte marked;
	public int cost;
	public boolean locked;
	public boolean showCount;
	public boolean visible;
	public byte rarity;
	public short current;
	public byte column;
	public byte extraRows;
	public byte gemType;
	public short[] symbols;
	public static LoadedImage font;
	/**
	 * Built lazily by drawSprite on the first call that has an image; animationReady stops it from
	 * being rebuilt.
	 */
	private SpriteSheet animation;
	private boolean animationReady;
	private static RainbowSpinner enhanceEffect;
	public static RainbowSpinner glowEffect;
	private static RainbowSpinner sparkEffect;
	public String baseName;
	public String displayName;
	public String description;
	public byte displayMode;
	public String text;
	public int score;
	public byte hasTitle;
	public short attackPower;
	public short defense;
	public short maxCount;
	public short hitPoints;
	public short speed;
	public byte sortOrder;
	public byte groupId;
	public byte category;
	public byte type;
	public byte tier;
	public int panelWidth;
	public int panelHeight;
	public short textId;
	public short iconId;
	public ObjectList attributes;
	public short[] extraSymbols;
	public byte region;
	public byte enhanceLevel;
	public byte flagA;
	public int baseValue;
	public byte flagB;
	public short pivotX;
	public short pivotY;
	public byte flagC;
	public byte flagD;
	public byte flagE;
	public byte flagF;
	
	/**
	 * Keeps slot and the stats symbol in step, so both are updated together here rather than by
	 * assigning slot directly.
	 */
	public void setSlot(int slotIndex) {
		slot = slotIndex;
		stats.setSeconds(slotIndex);
	}
	
	/**
	 * Defaults are shared by every constructor: amount 1, current 1 and a 140 by 40 panel, with
	 * gemType -1, which drawDecorations skips because it only draws gems 0 to 2.
	 */
	public Gear() {
		amount = 1;
		spriteId = -1;
		current = 1;
		maxCount = 0;
		sortOrder = 0;
		enhanceLevel = 0;
		gemType = -1;
		flagD = 0;
		displayName = "";
		attributes = new ObjectList((byte) 0);
		panelWidth = 140;
		panelHeight = 40;
		pivotY = 0;
		hidden = false;
		locked = false;
		showCount = false;
		visible = true;
		stats = new Symbol();
		lastTick = 0;
		frameIndex = 0;
	}
	
	/**
	 * Takes the shared defaults plus type, sprite and item, but starts current at 0 instead of 1.
	 */
	public Gear(byte kindCode, short spriteIndex, short itemIndex) {
		amount = 1;
		spriteId = -1;
		current = 1;
		maxCount = 0;
		sortOrder = 0;
		enhanceLevel = 0;
		gemType = -1;
		flagD = 0;
		displayName = "";
		attributes = new ObjectList((byte) 0);
		panelWidth = 140;
		panelHeight = 40;
		pivotY = 0;
		hidden = false;
		locked = false;
		showCount = false;
		visible = true;
		stats = new Symbol();
		lastTick = 0;
		frameIndex = 0;
		type = kindCode;
		spriteId = spriteIndex;
		itemId = itemIndex;
		current = 0;
	}
	
	/**
	 * Same as the three-argument form, with amount also set from count.
	 */
	public Gear(byte kindCode, short spriteIndex, short itemIndex, int count) {
		amount = 1;
		spriteId = -1;
		current = 1;
		maxCount = 0;
		sortOrder = 0;
		enhanceLevel = 0;
		gemType = -1;
		flagD = 0;
		displayName = "";
		attributes = new ObjectList((byte) 0);
		panelWidth = 140;
		panelHeight = 40;
		pivotY = 0;
		hidden = false;
		locked = false;
		showCount = false;
		visible = true;
		stats = new Symbol();
		lastTick = 0;
		frameIndex = 0;
		type = kindCode;
		spriteId = spriteIndex;
		itemId = itemIndex;
		amount = count;
		current = 0;
	}
	
	/**
	 * The argument order here is item then sprite, the reverse of the two constructors above;
	 * displayName starts equal to name.
	 */
	public Gear(byte kindCode, short itemIndex, short spriteIndex, String name, byte category) {
		amount = 1;
		spriteId = -1;
		current = 1;
		maxCount = 0;
		sortOrder = 0;
		enhanceLevel = 0;
		gemType = -1;
		flagD = 0;
		displayName = "";
		attributes = new ObjectList((byte) 0);
		panelWidth = 140;
		panelHeight = 40;
		pivotY = 0;
		hidden = false;
		locked = false;
		showCount = false;
		visible = true;
		stats = new Symbol();
		lastTick = 0;
		frameIndex = 0;
		type = kindCode;
		itemId = itemIndex;
		spriteId = spriteIndex;
		baseName = name;
		this.category = category;
		displayName = name;
	}
	
	/**
	 * current takes the count and column picks the frame row in drawFrame; a positive enhance
	 * level adds " +" and the level to displayName.
	 */
	public Gear(byte kindCode, short itemIndex, short spriteIndex, short count, byte column, byte enhanceLevel) {
		amount = 1;
		spriteId = -1;
		current = 1;
		maxCount = 0;
		sortOrder = 0;
		this.enhanceLevel = 0;
		gemType = -1;
		flagD = 0;
		displayName = "";
		attributes = new ObjectList((byte) 0);
		panelWidth = 140;
		panelHeight = 40;
		pivotY = 0;
		hidden = false;
		locked = false;
		showCount = false;
		visible = true;
		stats = new Symbol();
		lastTick = 0;
		frameIndex = 0;
		type = kindCode;
		itemId = itemIndex;
		spriteId = spriteIndex;
		current = count;
		this.column = column;
		this.enhanceLevel = enhanceLevel;
		if (this.enhanceLevel > 0) {
			displayName = this.baseName + " +" + this.enhanceLevel;
		} else {
			displayName = baseName;
		}
	}
	
	/**
	 * An empty text returns before the quantity line is added as well. The quantity line is added
	 * unless showCount is true and current is 1 or less.
	 */
	public final void addWrapped(String text) {
		if (text.length() == 0) {
			return;
		}
		// Lines are wrapped to the current panelWidth, so lines added later that widen the panel
		// do not rewrap these.
		String[] lines = Fonts.wrapper.wrap(text, panelWidth);
		for (int i = 0; i < lines.length; ++i) {
			addTextLine(lines[i], (byte)0);
		}
		if (!showCount || current > 1) {
			addTextLine(GameText.quantityLabel + ": " + current, (byte)0);
		}
	}
	
	/**
	 * Rescales value from currentLevel to targetLevel through scaleEnhance before formatting it
	 * with the definition's mode.
	 */
	public static String describeItem(short itemIndex, int value, int targetLevel, int currentLevel) {
		String content = definitions[itemIndex].name + " ";
		value = scaleEnhance(value, currentLevel, targetLevel);
		content += formatValue(value, definitions[itemIndex].typeC);
		return content;
	}
	
	/**
	 * The width is the text width plus 4, plus 12 when marked, 12 when region is positive and 16
	 * when enhanced; a 100 pixel text that is marked and enhanced needs 132. The panel only
	 * widens, never shrinks.
	 */
	public final void addItemLine(short itemIndex, int value, byte mode) {
		String text = definitions[itemIndex].name + " ";
		text += formatValue(value, definitions[itemIndex].typeC);
		int w = Fonts.metrics.measure(text) + 4;
		if (marked == 1) {
			w += 12;
		}
		if (region > 0) {
			w += 12;
		}
		if (enhanceLevel > 0) {
			w += 16;
		}
		if (w > panelWidth) {
			panelWidth = w;
		}
		byte kind = definitions[itemIndex].typeB;
		// Modes 0 to 8 replace the definition's line kind; any other mode keeps typeB. The mode is
		// stored either way.
		if (mode >= 0 && mode <= 8) {
			kind = mode;
		}
		attributes.add(new Attribute(itemIndex, value, kind, mode));
		updatePanelHeight();
	}
	
	/**
	 * Identical to addItemLine except that the value is always formatted in mode 1, tenths of a
	 * percent.
	 */
	public final void addPercentLine(short itemIndex, int value, byte mode) {
		String content = definitions[itemIndex].name + " ";
		content += formatValue(value, (byte)1);
		int w = Fonts.metrics.measure(content) + 4;
		if (marked == 1) {
			w += 12;
		}
		if (region > 0) {
			w += 12;
		}
		if (enhanceLevel > 0) {
			w += 16;
		}
		if (w > panelWidth) {
			panelWidth = w;
		}
		byte kind = definitions[itemIndex].typeB;
		if (mode >= 0 && mode <= 8) {
			kind = mode;
		}
		attributes.add(new Attribute(itemIndex, value, kind, mode));
		updatePanelHeight();
	}
	
	/**
	 * Text lines use index 0 and extra kind -1, which keeps them apart from stat lines in
	 * buildUpgradePreview's index checks.
	 */
	public final void addTextLine(String text, byte kind) {
		attributes.add(new Attribute(0, text, kind, (byte)(-1)));
		updatePanelHeight();
	}
	
	public void addTextLine(String text, byte kind, byte extraKind) {
		attributes.add(new Attribute(0, text, kind, extraKind));
		updatePanelHeight();
	}
	
	/**
	 * Adds to the front of the list, so the line shows above every line added so far.
	 */
	public final void insertTextLine(String text, byte kind) {
		attributes.addFirst(new Attribute(0, text, kind, (byte)(-1)));
		updatePanelHeight();
	}
	
	/**
	 * The height is (lines + 1) * lineHeight, plus 22 with extra rows and 14 with a title. With 5
	 * lines, a 16 pixel line height and a title, that gives 96 + 14 = 110; against a limit of 100
	 * the overflow is 10.
	 */
	private void updatePanelHeight() {
		panelHeight = (attributes.size() + 1) * GameCanvas.lineHeight;
		if (extraRows > 0) {
			panelHeight += 22;
		}
		if (hasTitle == 1) {
			panelHeight += 14;
		}
		// The limit is ItemPanel.panelHeight minus one and a half status bar heights, using
		// integer division.
		if (panelHeight > ItemPanel.panelHeight - GameCanvas.statusBarHeight * 3 / 2) {
			overflow = panelHeight - (ItemPanel.panelHeight - GameCanvas.statusBarHeight * 3 / 2);
		} else {
			overflow = 0;
		}
	}
	
	/**
	 * Mode 0 gives the plain number. Mode 1 gives tenths with a comma and "%", so -125 gives
	 * "-12,5%". Mode 2 gives hundredths with zero padding, so 1205 gives "12,05%" and 7 gives
	 * "0,07%". Mode 10 gives tenths with "s", so 35 gives "3,5s". Any other mode returns an empty
	 * string.
	 */
	public static String formatValue(int value, byte mode) {
		String text = "";
		if (mode == 0) {
			text += value;
		} else if (mode == 1) {
			text = text + (value < 0 ? "-" : "") + TrigMath.abs(value) / 10 + "," + TrigMath.abs(value) % 10 + "%";
		} else if (mode == 2) {
			text = text + (value < 0 ? "-" : "") + TrigMath.abs(value) / 100 + "," + (TrigMath.abs(value) % 100 < 10 ? "0" : "") + TrigMath.abs(value) % 100 + "%";
		} else if (mode == 10) {
			text = text + (value < 0 ? "-" : "") + TrigMath.abs(value) / 10 + "," + TrigMath.abs(value) % 10 + "s";
		}
		return text;
	}
	
	/**
	 * column << 5 is the top of a 32 pixel row in the font image; the size by size region is drawn
	 * only when it fits inside the image height.
	 */
	public final void drawFrame(ScaledGraphics g, int x, int y, int size) {
		if ((column << 5) + size <= LoadedImage.scaledHeight(font.image)) {
			g.drawRegion(font, 0, column << 5, size, size, 0, x, y, 3);
		}
	}
	
	/**
	 * Falls back to the loading animation, whose tile is frameCount modulo the tile count, until
	 * the sprite image is available.
	 */
	public void drawIcon(ScaledGraphics g, int x, int y, int size) {
		SpriteInfo slot;
		if ((slot = this.getSprite()) != null && slot.image != null) {
			drawSprite(g, slot, x, y);
		} else {
			PanelRenderer.loadingFrames.drawTile(GameCanvas.frameCount % PanelRenderer.loadingFrames.tileCount, x, y, 0, 3, g);
		}
		this.drawDecorations(g, x, y, size, 0);
	}
	
	/**
	 * Draws nothing here; the method is public and not final, so a subclass can supply a body.
	 */
	public void drawBase(ScaledGraphics g, int x, int y) {
	}
	
	public final void drawWithCount(ScaledGraphics g, int x, int y) {
		this.drawStackCount(g, x, y, this.current);
	}
	
	/**
	 * Same as drawIcon except that 1 is passed through drawDecorations to the enhance effect.
	 */
	public final void drawSelected(ScaledGraphics g, int x, int y, int size) {
		SpriteInfo slot;
		if ((slot = this.getSprite()) != null && slot.image != null) {
			drawSprite(g, slot, x, y);
		} else {
			PanelRenderer.loadingFrames.drawTile(GameCanvas.frameCount % PanelRenderer.loadingFrames.tileCount, x, y, 0, 3, g);
		}
		this.drawDecorations(g, x, y, size, 1);
	}
	
	/**
	 * Draws no gem, mark or symbols; the only overlay is the spark effect, and only when the item
	 * is enhanced.
	 */
	public final void drawEffects(ScaledGraphics g, int x, int y, int size) {
		SpriteInfo slot;
		if ((slot = this.getSprite()) != null && slot.image != null) {
			drawSprite(g, slot, x, y);
		} else {
			PanelRenderer.loadingFrames.drawTile(GameCanvas.frameCount % PanelRenderer.loadingFrames.tileCount, x, y, 0, 3, g);
		}
		if (enhanceLevel > 0) {
			sparkEffect.draw(x, y, this.enhanceLevel, size - 4, g, 1);
		}
	}
	
	/**
	 * The gem goes at the bottom left and the mark at the top right. no is passed unchanged to the
	 * enhance effect.
	 */
	public final void drawDecorations(ScaledGraphics g, int x, int y, int size, int no) {
		if (gemType >= 0 && gemType <= 2) {
			PanelRenderer.gemFrames.drawTile(gemType, x - size / 2 + 2, y + size / 2 - 9, 0, 0, g);
		}
		if (marked == 1) {
			g.drawImage(PanelRenderer.markIcon, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
		}
		if (enhanceLevel > 0) {
			int f = enhanceLevel;
			// With displayMode 1 only the last digit of the level is shown, so level 13 draws as
			// 3.
			if (displayMode == 1) {
				f = enhanceLevel % 10;
			}
			enhanceEffect.draw(x, y, f, size - 4, g, no);
		}
		if (symbols == null) {
			return;
		}
		for (int i = 0; i < symbols.length; ++i) {
			// By default every 6 codes share a frame, so 56 gives (56 - 44) / 6 = 2. Codes 324 to
			// 326 cycle through frames 0 to 5, changing every 5 ticks; codes 241 to 270 step every
			// 5, so 255 gives 2; codes 362 to 373 use frame 6.
			int frame = (symbols[i] - 44) / 6;
			if (symbols[i] >= 324 && symbols[i] <= 326) {
				frame = GameCanvas.frameCount / 5 % 6;
			} else if (symbols[i] >= 241 && symbols[i] <= 270) {
				frame = (symbols[i] - 241) / 5;
			} else if ((symbols[i] >= 368 && symbols[i] <= 373) || (symbols[i] >= 362 && symbols[i] <= 367)) {
				frame = 6;
			}
			// Even entries go along the top-left corner, odd entries along the bottom-right corner.
			int drawX = x - size / 2 + 5 + i / 2 * 9;
			int drawY = y - size / 2 + 5;
			if (i % 2 == 1) {
				drawX = x + size / 2 - 5 - i / 2 * 9;
				drawY = y + size / 2 - 5;
			}
			// The range check uses symbolFrames even when drawing from the glow sheet. Each frame
			// owns two tiles that alternate every 5 ticks, so frame 2 shows tiles 4 and 5.
			if (frame >= 0 && frame < PanelRenderer.symbolFrames.tileCount) {
				if ((symbols[i] >= 241 && symbols[i] <= 270) || (symbols[i] >= 368 && symbols[i] <= 373)) {
					PanelRenderer.symbolGlowFrames.drawTile((frame << 1) + GameCanvas.frameCount / 5 % 2, drawX, drawY, 0, 3, g);
				} else {
					PanelRenderer.symbolFrames.drawTile((frame << 1) + GameCanvas.frameCount / 5 % 2, drawX, drawY, 0, 3, g);
				}
			}
		}
	}
	
	/**
	 * type selects which SpriteCache list and which short value are passed to getImage; any type
	 * not listed returns null, and the callers then draw the loading animation.
	 */
	public final SpriteInfo findSprite() {
		SpriteInfo image = null;
		if (type == 3) {
			image = SpriteCache.getImage(spriteId, SpriteCache.otherImages, (short)3000);
		}
		if (type == 7) {
			image = SpriteCache.getImage(spriteId, SpriteCache.cardImages, (short)6500);
		}
		if (type == 4) {
			image = SpriteCache.getImage(spriteId, SpriteCache.pvpIcons, (short)2000);
		}
		if (type == 100) {
			image = SpriteCache.getImage(spriteId, SpriteCache.hudImages, (short)9000);
		}
		if (type == 104) {
			image = SpriteCache.getImage(spriteId, SpriteCache.pvpBars, (short)4000);
		}
		if (type == 105) {
			image = SpriteCache.getImage(spriteId, SpriteCache.bannerImages, (short)20000);
		}
		if (type == 110) {
			image = SpriteCache.getImage(spriteId, SpriteCache.frameImages, (short)23000);
		}
		return image;
	}
	
	/**
	 * Draws with an explicit count instead of current; the count only shows when maxCount is not
	 * positive.
	 */
	public final void drawSlot(ScaledGraphics g, int x, int y, int size, byte style, short count) {
		this.drawSlotFull(g, x, y, size, 0, style, count);
	}
	
	public final void drawSlot(ScaledGraphics g, int x, int y, int size, byte style) {
		this.drawSlotFull(g, x, y, size, 0, style, this.current);
	}
	
	/**
	 * Type 3 items show "Lv." and their enhance level in the corner instead of a stack count.
	 */
	private void drawSlotFull(ScaledGraphics g, int x, int y, int size, int extra, byte style, short count) {
		SpriteInfo slot;
		// Calls findSprite directly, unlike drawIcon, drawSelected and drawEffects, which go
		// through the overridable getSprite.
		if ((slot = this.findSprite()) != null && slot.image != null) {
			drawSprite(g, slot, x, y);
		} else {
			PanelRenderer.loadingFrames.drawTile(GameCanvas.frameCount % PanelRenderer.loadingFrames.tileCount, x, y, 0, 3, g);
		}
		if (type == 3) {
			PanelRenderer.styleFor(style).drawText(g, "Lv." + enhanceLevel, x + ItemPanel.originX / 2 - 2, y + ItemPanel.originX / 2 - 9 - 2, 1);
		} else {
			this.drawStackCount(g, x, y, count);
		}
		this.drawDecorations(g, x, y, size, 0);
	}
	
	public final void drawSprite(ScaledGraphics g, SpriteInfo slot, int x, int y) {
		// animationReady is set only once an image exists, so an item drawn before its image loads
		// tries again on the next call.
		if (!this.animationReady) {
			SpriteInfo temp = slot;
			if (temp != null && temp.image != null) {
				// An image at least twice as tall as wide is a vertical strip of square frames.
				int frameWidth = LoadedImage.scaledWidth(temp.image.image);
				int frameHeight = LoadedImage.scaledHeight(temp.image.image) / 2;
				if (frameHeight >= frameWidth) {
					this.animation = new SpriteSheet(temp.image, frameWidth, frameWidth);
				}
				this.animationReady = true;
			}
		}
		if (this.animation != null) {
			// The last frame is held longer than the others.
			int delay = 3;
			if (frameIndex >= this.animation.tileCount - 1) {
				delay = 15;
			}
			// Frames advance only after more than delay ticks have passed, so with delay 3 the
			// frame changes every 4 ticks. The absolute difference also lets a frameCount below
			// lastTick advance the animation.
			if (TrigMath.abs(GameCanvas.frameCount - lastTick) > delay) {
				++frameIndex;
				if (frameIndex >= this.animation.tileCount) {
					frameIndex = 0;
				}
				lastTick = GameCanvas.frameCount;
			}
			// An index past the last tile is drawn as tile 0.
			this.animation.drawTile((frameIndex > this.animation.tileCount - 1) ? 0 : frameIndex, x, y, 0, 3, g);
		} else {
			g.drawImage(slot.image, x, y, 3);
		}
	}
	
	/**
	 * Draws as a slot with style 5 and the current count.
	 */
	public void drawCompact(ScaledGraphics g, int x, int y, int size, int tab) {
		this.drawSlot(g, x, y, size, (byte)5);
	}
	
	/**
	 * Overridable lookup used by drawIcon, drawSelected and drawEffects; it defaults to
	 * findSprite.
	 */
	public SpriteInfo getSprite() {
		return this.findSprite();
	}
	
	/**
	 * With maxCount set, the badge shows current/maxCount in the accent font while current is
	 * below the maximum, so 3/5 uses accent and 5/5 uses plain; the count argument is not used in
	 * that case. Otherwise the count is shown only when it is above 1.
	 */
	private void drawStackCount(ScaledGraphics g, int x, int y, short count) {
		if (maxCount > 0) {
			g.drawImage(PanelRenderer.countBadge, x + ItemPanel.originX / 2 - 11, y + ItemPanel.originX / 2 - 6, 3);
			Fonts f = Fonts.plain;
			if (maxCount > this.current) {
				f = Fonts.accent;
			}
			f.drawText(g, this.current + "/" + maxCount, x + ItemPanel.originX / 2 - 11, y + ItemPanel.originX / 2 - 9 - 2, 2);
		} else if (count > 1) {
			g.drawImage(PanelRenderer.countBadge, x + ItemPanel.originX / 2 - 11, y + ItemPanel.originX / 2 - 6, 3);
			Fonts.plain.drawText(g, String.valueOf(count), x + ItemPanel.originX / 2 - 11, y + ItemPanel.originX / 2 - 9 - 2, 2);
		}
	}
	
	/**
	 * Every element is cast to Gear. The index is moved back after each removal so the element
	 * that shifts into that place is still checked.
	 */
	public static void removeByKind(byte kindCode, ObjectList list) {
		for (int i = 0; i < list.size(); ++i) {
			final Gear item;
			if ((item = (Gear)list.get(i)).type == kindCode) {
				list.remove(item);
				--i;
			}
		}
	}
	
	/**
	 * Returns the first Gear whose type and itemId both match, or null when none does.
	 */
	public static Gear findByKindAndId(byte kindCode, short itemIndex, ObjectList list) {
		for (int i = 0; i < list.size(); ++i) {
			final Gear item;
			if ((item = (Gear)list.get(i)).type == kindCode && item.itemId == itemIndex) {
				return item;
			}
		}
		return null;
	}
	
	public void onTick() {
	}
	
	/**
	 * Only type 110 returns a list, holding one sub-menu entry picked by whether column is 1;
	 * every other type returns null.
	 */
	public ObjectList buildShopList(byte page) {
		if (type == 110) {
			ObjectList list = new ObjectList();
			if (column == 1) {
				list.add(GameCanvas.subMenu.paused);
			} else {
				list.add(GameCanvas.subMenu.menuGroup);
			}
			return list;
		}
		return null;
	}
	
	public ObjectList buildDefaultList(byte hint) {
		final ObjectList list;
		(list = new ObjectList()).add(Pet.dropItem);
		return list;
	}
	
	public ObjectList getSubItems() {
		return null;
	}
	
	public ObjectList getAltItems() {
		return null;
	}
	
	public ObjectList getLinkedItems() {
		return null;
	}
	
	/**
	 * Returns an empty list when no trade window is active.
	 */
	public static ObjectList collectEquipped() {
		ObjectList list = new ObjectList();
		if (TradeWindow.active != null) {
			list.add(TradeWindow.active.primaryButton);
		}
		return list;
	}
	
	/**
	 * Returns the literal text "null" for a null token or an index outside the definitions table.
	 */
	public static String describeDefinition(Token attr) {
		if (attr != null && attr.typeA < definitions.length) {
			return definitions[attr.typeA].name + " " + formatValue(attr.value, definitions[attr.typeA].typeC);
		}
		return "null";
	}
	
	public static void loadDefinitions(DataInputStream in, boolean includeVersion) {
		// With no stream, a byte request with value 2 is sent and the current table stays as it
		// is.
		if (in == null) {
			GameMessageSender.getInstance().sendByteTarget((byte)2);
			return;
		}
		try {
			short count;
			// Format: a short count, then name, byte, byte per entry, and an optional short
			// version. A read failure is swallowed and keeps the previous definitions.
			Token[] loaded = new Token[count = in.readShort()];
			for (int i = 0; i < count; ++i) {
				loaded[i] = new Token(in.readUTF(), in.readByte(), in.readByte());
			}
			definitions = loaded;
			// The version is read after the new table is installed, so a failure here keeps the
			// new definitions but skips setVersion and close.
			if (includeVersion) {
				GameMessageSender.lastTargetId = in.readShort();
				ResourceLoader.setVersion(GameMessageSender.lastTargetId, "VerdataAttri");
			}
			in.close();
		} catch (Exception e) {}
	}
	
	/**
	 * Sorts in place by selection sort on ascending sortOrder and returns the same list; items
	 * with equal sortOrder may change their relative order.
	 */
	public static ObjectList sortItems(ObjectList list) {
		final int size = list.size();
		for (int i = 0; i < size - 1; ++i) {
			int min = i;
			for (int j = i + 1; j < size; ++j) {
				if (((Gear)list.get(j)).sortOrder < ((Gear)list.get(min)).sortOrder) {
					min = j;
				}
			}
			if (min != i) {
				swapItems(list, i, min);
			}
		}
		for (int i = 0; i < size - 1; ++i) {
			int min = i;
			for (int j = i + 1; j < size; ++j) {
				// The second pass only pulls type 4 items forward by itemId, and only past a type 4
				// item of the same sortOrder at min, so it keeps what the first pass produced.
				if (((Gear)list.get(j)).type == 4 && ((Gear)list.get(min)).type == 4 && ((Gear)list.get(j)).sortOrder == ((Gear)list.get(min)).sortOrder && ((Gear)list.get(j)).itemId < ((Gear)list.get(min)).itemId) {
					min = j;
				}
			}
			if (min != i) {
				swapItems(list, i, min);
			}
		}
		return list;
	}
	
	/**
	 * ObjectList.set takes the value first and the index second.
	 */
	private static void swapItems(ObjectList list, int i, int j) {
		final Object held = list.get(j);
		list.set(list.get(i), j);
		list.set(held, i);
	}
	
	/**
	 * Works only for type 3 items whose region is 0 or less or equals the local player's
	 * idleFrames. The comparison item is looked up by groupId as a string key. There is one entry
	 * per current attribute, and a blank entry keeps the rows aligned where no match exists. A
	 * negative delta uses color 6 and a delta of 0 or more uses color 1 with a "+", so 50 against
	 * 80 gives "-30". An empty result, including when no comparison item is found, returns null.
	 */
	public static ObjectList buildUpgradePreview(Gear current) {
		ObjectList diffs = new ObjectList();
		if (current != null && (current.region == GameScreen2.localPlayer.idleFrames || current.region <= 0) && current.type == 3) {
			Gear base;
			if ((base = (Gear)GameScreen2.localPlayer.clipWidth.get(new StringBuffer().append(current.groupId).toString())) != null) {
				for (int i = 0; i < current.attributes.size(); ++i) {
					final Attribute attr = (Attribute)current.attributes.get(i);
					boolean found = false;
					if (attr.index >= 0 && attr.level == Attribute.boundHighNear) {
						for (int j = 0; j < base.attributes.size(); ++j) {
							final Attribute baseAttr = (Attribute)base.attributes.get(j);
							if (attr.index == baseAttr.index) {
								int delta = attr.value - baseAttr.value;
								byte color = 6;
								String text = formatValue(delta, definitions[attr.index].typeC);
								if (delta >= 0) {
									text = "+" + formatValue(delta, definitions[attr.index].typeC);
									color = 1;
								}
								diffs.add(new Attribute(delta, text, color, (byte)(-1)));
								found = true;
								break;
							}
						}
					}
					if (!found) {
						diffs.add(new Attribute(0, "", (byte)0, (byte)(-1)));
					}
				}
			}
			if (diffs.size() == 0) {
				diffs = null;
			}
			return diffs;
		}
		return null;
	}
	
	/**
	 * Same as the form above but without the type 3 check, and with each current value rescaled
	 * from its enhance level to targetLevel before subtracting.
	 */
	public static ObjectList buildUpgradePreview(Gear current, int targetLevel) {
		ObjectList diffs = new ObjectList();
		if (current != null && (current.region == GameScreen2.localPlayer.idleFrames || current.region <= 0)) {
			Gear base;
			if ((base = (Gear)GameScreen2.localPlayer.clipWidth.get(new StringBuffer().append(current.groupId).toString())) != null) {
				for (int i = 0; i < current.attributes.size(); ++i) {
					final Attribute attr = (Attribute)current.attributes.get(i);
					boolean found = false;
					if (attr.index >= 0 && attr.level == Attribute.boundHighNear) {
						for (int j = 0; j < base.attributes.size(); ++j) {
							final Attribute baseAttr = (Attribute)base.attributes.get(j);
							if (attr.index == baseAttr.index) {
								int delta = scaleEnhance(attr.value, current.enhanceLevel, targetLevel) - baseAttr.value;
								byte color = 6;
								String text = formatValue(delta, definitions[attr.index].typeC);
								if (delta >= 0) {
									text = "+" + formatValue(delta, definitions[attr.index].typeC);
									color = 1;
								}
								diffs.add(new Attribute(delta, text, color, (byte)(-1)));
								found = true;
								break;
							}
						}
					}
					if (!found) {
						diffs.add(new Attribute(0, "", (byte)0, (byte)(-1)));
					}
				}
			}
			if (diffs.size() == 0) {
				diffs = null;
			}
			return diffs;
		}
		return null;
	}
	
	// Removes the bonus percentage of levelA from the value and applies that of levelB.
	private static int scaleEnhance(int value, int levelA, int levelB) {
		if (levelB == levelA) {
			return value;
		}
		// This strips the bonus for levelA: 130 at level 3 (30%) becomes 130 * 100 / 130 = 100,
		// and adding level 5's 60% gives 160. Integer division truncates, so 131 also gives 100.
		// Both levels must fall within the table's 17 entries, 0 to 16.
		value = value * 100 / (enhanceRatio[levelA] + 100);
		int j = value;
		value = value + value * enhanceRatio[levelB] / 100;
		return value;
	}
	
	public boolean isEquippable() {
		return false;
	}
	
	public static String lookupName(Rental item) {
		String itemText;
		// The first miss stores an empty placeholder and sends request 96 with the id. Each call
		// that still finds an empty name adds the item to Rental.rentals.
		if ((itemText = (String)nameCache.get(new StringBuffer().append(item.id).toString())) == null) {
			nameCache.put(new StringBuffer().append(item.id).toString(), "");
			GameMessageSender.getInstance().sendByteShortC((byte)96, item.id);
			itemText = "";
		}
		if (itemText.length() == 0) {
			Rental.rentals.add(item);
		}
		return itemText;
	}
	
	public final boolean loadText(short newTextId) {
		// textId changes and a fetch happens only while text is empty; the method returns false
		// until the server fills the cache entry. Each call with text present appends the wrapped
		// lines again.
		if (this.text == null || this.text.length() == 0) {
			textId = newTextId;
			String temp;
			if ((temp = (String)TextCache.entries.get(String.valueOf(this.textId))) == null) {
				TextCache.entries.put(String.valueOf(this.textId), "");
				GameMessageSender.getInstance().sendShortId3(this.textId);
				temp = "";
			}
			this.text = temp;
			if (this.text.length() == 0) {
				return false;
			}
		}
		this.addWrapped(this.text);
		return true;
	}
	
	/**
	 * After this, the caches, the effects and enhanceRatio stay null until initCaches runs again,
	 * so lookupName, enhanced drawing and scaleEnhance depend on it.
	 */
	public static void clears() {
		definitions = null;
		spriteCache = null;
		symbolCache = null;
		iconCache = null;
		nameCache = null;
		font = null;
		enhanceEffect = null;
		glowEffect = null;
		sparkEffect = null;
		lookup = null;
		lookupB = null;
		enhanceRatio = null;
	}
	
	/**
	 * Creates fresh caches and effects but leaves definitions as they are; that table comes from
	 * loadDefinitions.
	 */
	public static void initCaches() {
		spriteCache = new KeyValueStore();
		symbolCache = new KeyValueStore();
		iconCache = new KeyValueStore();
		nameCache = new KeyValueStore();
		enhanceEffect = new RainbowSpinner();
		glowEffect = new RainbowSpinner();
		sparkEffect = new RainbowSpinner();
		enhanceRatio = new int[] { 0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 150, 150, 150, 150, 150, 150, 150 };
	}
	static {
		Static.regClass(27);
		cinitclone();
	}
	public static short[] lookup;
	public static short[] lookupB;
	public static void cinitclone() {
		IntCollector.add(18);
		initCaches();
	}
	
}
