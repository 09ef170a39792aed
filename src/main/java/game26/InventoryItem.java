/*
 * Models one inventory entry and draws it. The fields hold the item's identity, counts, enchant
 * level and flags, and attributes collects the StatInfo rows that make up its tooltip. The add*
 * methods append rows, widen width when needed and recompute height and overflowHeight. Drawing
 * gets an image from createSprite by type, shows a loading animation until the model exists, then
 * layers the count badge, lock, enchant number and gem icons. The static tables, renderers and
 * itemTypes are shared by every instance, and loadTypes must fill itemTypes before any stat is
 * formatted.
 */
package game26;

import java.io.DataInputStream;

public class InventoryItem {
	/**
	 * Starts at 1; only the (type, spriteId, id, amount) constructor changes it.
	 */
	public int amount = 1;
	public int weight;
	public int slotIndex;
	public int index;
	public int cooldown;
	public int dropChance;
	
	public short id;
	/**
	 * -1 until a constructor sets it; createSprite passes it to Cache.getModel as the model key.
	 */
	public short spriteId = -1;
	public short sellPrice;
	public short buyPrice;
	public short quantity = 1;
	public short level;
	public short rank;
	public short socketCount;
	public short lastSeenId;
	
	public short flags;
	public short variant;
	/**
	 * When above 0, drawBadge shows "quantity/maxQuantity" instead of a plain count.
	 */
	public short maxQuantity = 0;
	/**
	 * Primary key for sortByOrder, ascending.
	 */
	public byte sortOrder = 0;
	
	public byte tier;
	public byte enchantLevel = 0;
	public byte durabilityBonus;
	public byte hasTitle;
	public byte isLocked;
	public byte category;
	public byte slotCount;
	public byte posX;
	/**
	 * Only values 0 to 2 draw an overlay frame, so the default -1 draws none.
	 */
	public byte overlayType = -1;
	public byte isNew;
	public byte posY;
	/**
	 * When 1, drawOverlays shows only the last digit of enchantLevel.
	 */
	public byte displayMode;
	public byte showCount = 0;
	
	/**
	 * Codes shown as gem icons by drawOverlays; even positions go to one corner and odd ones to
	 * the other.
	 */
	public short[] iconCodes;
	public short[] iconCodesAlt;
    public String baseName;
	public String displayName = "";
	public String description;
    public String tooltip;
	/**
	 * Tooltip rows as StatInfo entries, in display order; updateLayout sizes height from their
	 * count.
	 */
	public ObjectList attributes = new ObjectList((byte) 0);
	
	public byte quality;
	public byte requiredLevel;
	public byte flagA;
	public byte templateId;
	
	/**
	 * Tooltip width; addStat and addPercentStat only ever raise it, and addWrappedText wraps text
	 * to it.
	 */
	public int width = 140;
	/**
	 * Recomputed by updateLayout after each row is added.
	 */
	public int height = 40;
	public short extraWidth;
    public short offset = 0;
	public byte subtype;
	public byte type;
	public byte group;
	
	/**
	 * Stat labels and formats indexed by StatInfo index, filled by loadTypes; initStatics does not
	 * create it.
	 */
	public static ArgsHolder[] itemTypes;
	public  static ObjectTable sprites;

	public static ObjectTable images;
	public static ObjectTable textCache;
	public static ObjectTable nameCache;
	
	public boolean dirty = false;
	public boolean hovered = false;
	public boolean selected = false;
	public boolean visible = true;
	public static ImageHolder fontTool;
	private static WaveIconRenderer numberRenderer;
	private static WaveIconRenderer barRenderer;
	/**
	 * Stays false until drawSprite sees a loaded model, so the strip check is retried on each draw
	 * until then.
	 */
	private boolean animationInit= false;
	private Animation animation = null;
	public Countdown position = new Countdown();
	public static short[] frameIndexes;
	public static short[] frameOffsets;
	private static int[] levelScale; // bonus percent per enchant level
	
	
	static {
		Static.regClass(27);
		initClassData();
	}
	
	public InventoryItem() {
	}
	
	/**
	 * Sets quantity to 0, replacing the field default of 1.
	 */
	public InventoryItem(byte type, short spriteId, short id, int amount) {
		this.type = type;
		this.spriteId = spriteId;
		this.id = id;
		this.amount = amount;
		quantity = 0;
	}
	
	public InventoryItem(byte type, short spriteId, short id) {
		this.type = type;
		this.spriteId = spriteId;
		this.id = id;
		quantity = 0;
	}
	
	/**
	 * displayName starts as the plain base name.
	 */
	public InventoryItem(byte type, short id, short spriteId, String baseName, byte quality) {
		this.type = type;
		this.id = id;
		this.spriteId = spriteId;
		this.baseName = baseName;
		this.quality = quality;
		displayName = baseName;
	}
	
	public InventoryItem(byte type, short id, short spriteId, short quantity, byte subtype, byte enchantLevel) {
		this.type = type;
		this.id = id;
		this.spriteId = spriteId;
		this.quantity = quantity;
		this.subtype = subtype;
		this.enchantLevel = enchantLevel;
		// With enchantLevel 3 this yields the base name followed by " +3".
		if (this.enchantLevel > 0)
		{
			this.displayName = new StringBuffer(String.valueOf(this.baseName)).append(" +").append(this.enchantLevel).toString();
		}
		else
		{
			this.displayName = baseName;
		}
	}
	
	public final void addWrappedText(String text)
	{
		// Empty text adds nothing, not even the quantity line.
		if (text.length() == 0) return;
		String[] lines = Fonts.textWrapper.split(text, width);
		for(int i = 0;i<lines.length;i++)
			addLine(lines[i], (byte)0);
		// The quantity line is skipped only when the item is selected and quantity is at most 1.
		if(!selected || quantity>1)
			addLine(new StringBuffer(String.valueOf(Strings.quantityLabel)).append(": ").append(quantity).toString(), (byte)0);
	}
	
	/**
	 * Rescales value from enchant level to base before formatting, e.g. value 120 with level 2 and
	 * base 5 gives 160, shown with the type's label and format.
	 */
	public static String formatStat(short index, int value, int base, int level)
	{
		String result = new StringBuffer(String.valueOf(itemTypes[index].label)).append(" ").toString();
		value = scaleByLevel(value, level, base);

		result = new StringBuffer(String.valueOf(result)).append(formatValue(value, itemTypes[index].format)).toString();

		return result;
	}
	
	public final void addStat(short index, int value, byte tier)
	{
		String text = new StringBuffer(String.valueOf(itemTypes[index].label)).append(" ").toString();
		text = new StringBuffer(String.valueOf(text)).append(formatValue(value, itemTypes[index].format)).toString();
		// Measured width plus 4 pixels padding, plus room for the lock (12), required level (12)
		// and enchant (16) markers, so a row never overflows the tooltip.
		int n = Fonts.metrics.measureWidth(text) + 4;
		if (isLocked == 1)
		{
			n += 12;
		}
		if (requiredLevel > 0)
		{
			n += 12;
		}
		if (enchantLevel > 0)
		{
			n += 16;
		}
		if (n > width)
		{
			width = n;
		}
		// A tier from 0 to 8 overrides the type's default; any other value keeps the default, and
		// the raw tier is also stored in the row.
		byte tierValue = itemTypes[index].defaultTier;
		if (tier >= 0 && tier <= 8)
		{
			tierValue = tier;
		}
		attributes.add(new StatInfo(index, value, tierValue, tier));
		updateLayout();
	}

	/**
	 * Same as addStat, but always formats the value as a percentage with one decimal (format 1).
	 */
	public final void addPercentStat(short index, int value, byte tier)
	{
		String text = new StringBuffer(String.valueOf(itemTypes[index].label)).append(" ").toString();
		text = new StringBuffer(String.valueOf(text)).append(formatValue(value, (byte) 1)).toString();
		int n = Fonts.metrics.measureWidth(text) + 4;
		if (isLocked == 1)
		{
			n += 12;
		}
		if (requiredLevel > 0)
		{
			n += 12;
		}
		if (enchantLevel > 0)
		{
			n += 16;
		}
		if (n > width)
		{
			width = n;
		}
		byte tierValue = itemTypes[index].defaultTier;
		if (tier >= 0 && tier <= 8)
		{
			tierValue = tier;
		}
		attributes.add(new StatInfo(index, value, tierValue, tier));
		updateLayout();
	}

	public final void addLine(String text, byte tier)
	{
		// Text rows use index 0 and color -1; addLineWithColor is the variant that sets a color.
		attributes.add(new StatInfo(0, text, tier, (byte) -1));
		updateLayout();
	}
	
	public void addLineWithColor(String text, byte tier, byte color)
	{
		attributes.add(new StatInfo(0, text, tier, color));
		updateLayout();
	}

	public final void addDisplayLine(String text, byte tier)
	{
		// Inserts at the front, so the line appears above every existing row.
		attributes.addFirst(new StatInfo(0, text, tier, (byte) -1));
		updateLayout();
	}

	private void updateLayout()
	{
		// One line per row plus one, e.g. 4 rows with lineHeight 16 give 80, then 22 more with a
		// title and 14 more for new items.
		height = (1 + attributes.size()) * PirateGame.lineHeight;
		if (hasTitle > 0)
		{
			height += 22;
		}
		if (isNew == 1)
		{
			height += 14;
		}
		// Height beyond the usable area (area height minus 1.5 top bars) is kept in
		// overflowHeight; otherwise overflowHeight is reset to 0.
		if (height > GameScreen.areaHeight - PirateGame.topBarHeight * 3 / 2)
		{
			overflowHeight = height - (GameScreen.areaHeight - PirateGame.topBarHeight * 3 / 2);
			return;
		}
		overflowHeight = 0;
	}
	
	/**
	 * Format 0 prints the plain integer, 1 tenths as a percent (125 gives "12,5%"), 2 hundredths
	 * as a percent (1205 gives "12,05%"), 10 tenths in seconds (35 gives "3,5s"); any other format
	 * returns an empty string.
	 */
	public static String formatValue(int value, byte format)
	{
		String text = "";
		if (format == 0)
		{
			text = new StringBuffer(String.valueOf(text)).append(value).toString();
		}
		else if (format == 1)
		{
			text = new StringBuffer(String.valueOf(text)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("%").toString();
		}
		else if (format == 2)
		{
			// The zero pad keeps two decimals, e.g. 1207 gives "12,07%" rather than "12,7%".
			text = new StringBuffer(String.valueOf(text)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 100).append(",").append(MathUtil.abs(value) % 100 < 10 ? "0" : "").append(MathUtil.abs(value) % 100).append("%").toString();
		}
		else if (format == 10)
		{
			text = new StringBuffer(String.valueOf(text)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("s").toString();
		}
		return text;
	}
	
	/**
	 * Height that did not fit the screen area, set by updateLayout.
	 */
	public int overflowHeight = 0;
	public final void drawDurability(GraphicsWrapper g, int x, int y, int size)
	{
		// The icon row starts at subtype*32 in the fontTool image; it is drawn only if it fits,
		// e.g. subtype 2 with size 24 needs an image at least 88 tall.
		if (((subtype << 5) + size) <= ImageHolder.scaledHeight(fontTool.image))
		{
			g.drawRegion(fontTool, 0, (subtype << 5), size, size, 0, x, y, 3);
		}
	}
	
	public void drawIcon(GraphicsWrapper g, int iconId, int iconSize, int size)
	{
		// Calls createSprite, so the model is looked up again on every draw.
		ModelRef sprite = getSprite();
		
		if (sprite != null && sprite.model != null) {
			drawSprite(g, sprite, iconId, iconSize);
		}
		else
		{
			UiAssets.loadingFrames.drawFrame(PirateGame.frameCounter % UiAssets.loadingFrames.frameCount, iconId, iconSize, 0, 3, g);
		}
		drawOverlays(g, iconId, iconSize, size, 0);
	}
	
	private void drawBadge(GraphicsWrapper g, int panelGapX, int panelGapY, short quantity)
	{
		if(maxQuantity>0)
		{
			g.drawImage(UiAssets.countBadge, panelGapX + GameScreen.panelGapX / 2 -11, panelGapY + GameScreen.panelGapX / 2 - 6, 3);
			Fonts font = Fonts.defaultFont;
			// The highlight font marks a count still below its maximum.
			if(maxQuantity>this.quantity) font = Fonts.highlightFont;
			font.drawText(g, new StringBuffer(String.valueOf(this.quantity)).append("/").append(maxQuantity).toString(), panelGapX + GameScreen.panelGapX / 2 - 11, panelGapY + GameScreen.panelGapX / 2 - 9 - 2, 2);
		}
		else if(quantity>1)
		{
			g.drawImage(UiAssets.countBadge, panelGapX + GameScreen.panelGapX / 2 - 11, panelGapY + GameScreen.panelGapX / 2 - 6, 3);
			Fonts.defaultFont.drawText(g, String.valueOf(quantity), panelGapX + GameScreen.panelGapX / 2 - 11, panelGapY + GameScreen.panelGapX / 2 - 9 - 2, 2);
		}
	}

	public void drawCompact(GraphicsWrapper g, int a, int b, int size, int mode) {
		drawWithLevelDefault(g, a, b, size, (byte) 5);
	}
	
	public void draw(GraphicsWrapper g, int a, int b) {
	}

	public final void drawDefault(GraphicsWrapper g, int panelGapX, int panelGapY)
	{
		drawBadge(g, panelGapX, panelGapY, quantity);
	}

	public final void drawSelected(GraphicsWrapper g, int iconId, int iconSize, int size)
	{
		ModelRef sprite = getSprite();
		
		if (sprite != null && sprite.model != null) {
			drawSprite(g, sprite, iconId, iconSize);
		}
		else
		{
			UiAssets.loadingFrames.drawFrame(PirateGame.frameCounter % UiAssets.loadingFrames.frameCount, iconId, iconSize, 0, 3, g);
		}
		
		drawOverlays(g, iconId, iconSize, size, 1);
	}

	/**
	 * Unlike drawIcon, this shows the enchant level with barRenderer and draws no lock, overlay or
	 * gem icons.
	 */
	public final void drawEnchanted(GraphicsWrapper g, int iconSize, int iconId, int size)
	{
		ModelRef sprite = getSprite();
		
		if (sprite != null && sprite.model != null) {
			drawSprite(g, sprite, iconSize, iconId);
		}
		else
		{
			UiAssets.loadingFrames.drawFrame(PirateGame.frameCounter % UiAssets.loadingFrames.frameCount, iconSize, iconId, 0, 3, g);
		}
		
		if (enchantLevel > 0)
		{
			barRenderer.drawWave(iconSize, iconId, enchantLevel, size-4, g, 1);
		}
	}
	
	public final void drawOverlays(GraphicsWrapper g, int iconSize, int iconId, int size, int cx)
	{
		if (overlayType >= 0 && overlayType <= 2)
		{
			UiAssets.overlayFrames.drawFrame(overlayType, iconSize - size / 2 + 2, iconId + size / 2 - 9, 0, 0, g);
		}
		if (isLocked == 1)
		{
			g.drawImage(UiAssets.lockIcon, iconSize + size / 2 - 1 - 8, iconId - size / 2 + 2, 0);
		}
		if (enchantLevel > 0)
		{
			int value = enchantLevel;
			if (displayMode == 1)
			{
				// For example, enchant level 13 shows as 3.
				value = enchantLevel % 10;
			}
			numberRenderer.drawWave(iconSize, iconId, value, size-4, g, cx);
		}
		if (iconCodes != null)
		{
			for (int i = 0; i < iconCodes.length; i++)
			{
				// Default frame: every 6 codes share one frame, e.g. code 56 gives frame 2; the
				// ranges below replace it.
				int frame = (iconCodes[i] - 44) / 6;
				if (iconCodes[i] >= 324 && iconCodes[i] <= 326)
				{
					// Codes 324 to 326 cycle through frames 0 to 5, moving one step every 5 ticks.
					frame = PirateGame.frameCounter / 5 % 6;
				}
				else if (iconCodes[i] >= 241 && iconCodes[i] <= 270)
				{
					// Codes 241 to 270 map five codes per frame, e.g. 253 gives frame 2.
					frame = (iconCodes[i] - 241) / 5;
				}
				else if ((iconCodes[i] >= 368 && iconCodes[i] <= 373) || (iconCodes[i] >= 362 && iconCodes[i] <= 367))
				{
					frame = 6;
				}

				// even codes go to the top-left corner, odd ones to the bottom-right
				int drawX = iconSize - size / 2 + 5 + i / 2 * 9;
				int drawY = iconId - size / 2 + 5;
				if (i % 2 == 1)
				{
					drawX = iconSize + size / 2 - 5 - i / 2 * 9;
					drawY = iconId + size / 2 - 5;
				}

				// Frames outside the gem strip are skipped. Each frame has two images, chosen by
				// (frame << 1) plus a blink bit that flips every 5 ticks.
				if (frame >= 0 && frame < UiAssets.gemFrames.frameCount)
				{
					// Codes 241 to 270 and 368 to 373 use the glowing set; 362 to 367 share frame
					// 6 but use the normal set.
					if ((iconCodes[i] >= 241 && iconCodes[i] <= 270) || (iconCodes[i] >= 368 && iconCodes[i] <= 373))
					{
						UiAssets.glowGemFrames.drawFrame((frame << 1) + (PirateGame.frameCounter / 5) % 2, drawX, drawY, 0, 3, g);
					}
					else
					{
						UiAssets.gemFrames.drawFrame((frame << 1) + (PirateGame.frameCounter / 5) % 2, drawX, drawY, 0, 3, g);
					}
				}
			}
			return;
		}
	}

	/**
	 * Only types 3, 4, 7, 100, 104, 105 and 110 have a model table; any other type returns null
	 * and callers show the loading frames.
	 */
	public final ModelRef createSprite()
	{
		ModelRef sprite = null;
		if (type == 3)
		{
			sprite = Cache.getModel(spriteId, Cache.modelsType3, (short) 3000);
		}
		if (type == 7)
		{
			sprite = Cache.getModel(spriteId, Cache.modelsType7, (short) 6500);
		}
		if (type == 4)
		{
			sprite = Cache.getModel(spriteId, Cache.modelsType4, (short) 2000);
		}
		if (type == 100)
		{
			sprite = Cache.getModel(spriteId, Cache.modelsType100, (short) 9000);
		}
		if (type == 104)
		{
			sprite = Cache.getModel(spriteId, Cache.modelsType104, (short) 4000);
		}
		if (type == 105)
		{
			sprite = Cache.getModel(spriteId, Cache.modelsType105, (short) 20000);
		}
		if (type == 110)
		{
			sprite = Cache.getModel(spriteId, Cache.modelsType110, (short) 23000);
		}
		return sprite;
	}

	private int lastFrameTick = 0;
	private int frameIndex = 0;

	public final void drawWithLevelDefault(GraphicsWrapper g, int panelGapX, int panelGapY, int size, byte paletteType)
	{
		drawFull(g, panelGapX, panelGapY, size, 0, paletteType, quantity);
	}
	
	public final void drawWithLevel(GraphicsWrapper g, int panelGapX, int panelGapY, int size, byte paletteType, short quantity)
	{
		drawFull(g, panelGapX, panelGapY, size, 0, paletteType, quantity);
	}

	private void drawFull(GraphicsWrapper g, int panelGapX, int panelGapY, int size, int reserved, byte paletteType, short quantity)
	{
		ModelRef sprite = createSprite();

		if (sprite != null && sprite.model != null) {
			drawSprite(g, sprite, panelGapX, panelGapY);
		}
		else
		{
			UiAssets.loadingFrames.drawFrame(PirateGame.frameCounter % UiAssets.loadingFrames.frameCount, panelGapX, panelGapY, 0, 3, g);
		}

		// Type 3 shows "Lv." and enchantLevel in the palette font instead of a count badge.
		if (type == 3)
		{
			UiAssets.fontByIndex(paletteType).drawText(g, new StringBuffer("Lv.").append(enchantLevel).toString(), panelGapX + GameScreen.panelGapX / 2 - 2, panelGapY + GameScreen.panelGapX / 2 - 9 - 2, 1);
		}
		else
		{
			drawBadge(g, panelGapX, panelGapY, quantity);
		}

		drawOverlays(g, panelGapX, panelGapY, size, 0);
	}

	// builds a square-frame animation once if the image is a vertical strip, otherwise draws it still
	public final void drawSprite(GraphicsWrapper g, ModelRef sprite, int cx, int cy)
	{
		if (!animationInit)
		{
			ModelRef tmpSprite = sprite;
			if(tmpSprite!=null && tmpSprite.model!=null)
			{
				int frameSize = ImageHolder.scaledWidth(tmpSprite.model.image);
				// A strip at least twice as tall as wide is split into square frames as wide as
				// the image; a single image is drawn still.
				if ((ImageHolder.scaledHeight(tmpSprite.model.image) / 2) >= frameSize)
				{
					animation = new Animation(tmpSprite.model, frameSize, frameSize);
				}
				animationInit= true;
			}
		}
		if (animation != null)
		{
			int interval;
			// Frames advance after more than 3 ticks, but the last frame holds for more than 15
			// ticks before wrapping to frame 0.
			if (frameIndex >= (animation.frameCount - 1))
			{
				interval = 15;
			}
			else
			{
				interval = 3;
			}
			// The absolute difference lets the timer advance even if frameCounter goes backwards.
			if (MathUtil.abs(PirateGame.frameCounter - lastFrameTick) > interval)
			{
				frameIndex++;
				if (frameIndex >= animation.frameCount)
				{
					frameIndex = 0;
				}
				lastFrameTick = PirateGame.frameCounter;
			}
			animation.drawFrame(frameIndex > (animation.frameCount - 1) ? 0 : frameIndex, cx, cy, 0, 3, g);
			return;
		}
		g.drawImage(sprite.model, cx, cy, 3);
	}
	
	public ObjectList getTradeItems(byte arg0)
	{
		// Only type 110 returns a list: subtype 1 gets the player's primary items, any other
		// subtype the secondary items.
		if (type == 110)
		{
			ObjectList list = new ObjectList();
			if(subtype == 1)
				list.add(PirateGame.playerState.primaryItems);
			else
				list.add(PirateGame.playerState.secondaryItems);
			return list;
		}
		return null;
	}

	public ObjectList getDefaultItems(byte arg0)
	{
		ObjectList list = new ObjectList();
		list.add(MapSprite.secondarySkill);
		return list;
	}
	
	/**
	 * These getters return null here and for every type.
	 */
	public ObjectList getDropItems()
	{
		return null;
	}
	
	public ObjectList getCraftItems()
	{
		return null;
	}
	
	public ObjectList getSocketItems()
	{
		return null;
	}
	
	public static ObjectList getPlayerItems()
	{
		ObjectList list = new ObjectList();
		if(TradeMenu.instance != null) list.add(TradeMenu.instance.pendingItem);
		return list;
	}
	
	public ModelRef getSprite()
	{
		return createSprite();
	}

	public void onTick() {
	}
	
	public static void removeByType(byte type, ObjectList list)
	{
		InventoryItem item;
		// After a removal, i is decremented so the item that moved into slot i is checked too.
		for (int i = 0; i < list.size(); i++)
		{
			item = (InventoryItem) list.get(i);
			if (item.type == type)
			{
				list.remove(item);
				i--;
			}
		}
	}
	
	/**
	 * Returns the first item matching both type and id, or null if none matches.
	 */
	public static InventoryItem findItem(byte type, short id, ObjectList list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			InventoryItem item = (InventoryItem) list.get(i);
			if (item.type == type && item.id == id)
			{
				return item;
			}
		}
		return null;
	}
	
	public boolean isEquippable()
	{
		return false;
	}
	
	/**
	 * Returns the string "null" when data is null or its index is outside itemTypes.
	 */
	public static String describeType(ArgsHolder data)
	{
		String result = "null";
	
		if( data!=null && data.index<itemTypes.length )
			result = new StringBuffer(String.valueOf(itemTypes[data.index].label)).append(" ")
					.append(formatValue(data.value, itemTypes[data.index].format)).toString();
		return result;
	}
	
	public static void loadTypes(DataInputStream stream, boolean verdata)
	{
		// With no stream, a byte 2 is sent and itemTypes is left as it was.
		if(stream==null){
			PacketSender2.getInstance().sendByte((byte) 2);
			return;
		}
		try
		{
			// The stream holds a short count, then a UTF label and two bytes per type; in the
			// verdata case a trailing short version follows.
			itemTypes = new ArgsHolder[stream.readShort()];
			for (int i = 0; i < itemTypes.length; i++)
				itemTypes[i] = new ArgsHolder(stream.readUTF(), stream.readByte(), stream.readByte());
			
			if(verdata)
			{
				// The version is kept in PacketSender2.attributeVersion and stored in the
				// "VerdataAttri" record.
				RecordStorage.storeRecord(PacketSender2.attributeVersion = stream.readShort(),"VerdataAttri");
			}
			stream.close();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * The first pass is a selection sort on sortOrder, ascending, done in place; the same list is
	 * returned.
	 */
	public static ObjectList sortByOrder(ObjectList list)
	{
		int count = list.size();
        for( int i=0; i<count-1; i++ )
        {   
            int smallIndex = i;
            for( int j=i+1; j<count; j++ )
            {
                if(((InventoryItem)list.get(j)).sortOrder<((InventoryItem)list.get(smallIndex)).sortOrder)
                	smallIndex = j; 		        
            }
            if(smallIndex!=i) swap(list, i, smallIndex);
        }
        // The second pass pulls type-4 items ahead of type-4 entries of the same sortOrder with a
        // larger id, so the sortOrder ordering is kept. Both passes sort in place and are not stable.
        for( int i=0; i<count-1; i++ )
        {   
            int smallIndex = i;
            for( int j=i+1; j<count; j++ )
            {
                if(((InventoryItem)list.get(j)).type==4&&((InventoryItem)list.get(smallIndex)).type==4&&
                		((InventoryItem)list.get(j)).sortOrder==((InventoryItem)list.get(smallIndex)).sortOrder&&
                		((InventoryItem)list.get(j)).id<((InventoryItem)list.get(smallIndex)).id)
                	smallIndex = j; 		        
            }
            if(smallIndex!=i) swap(list, i, smallIndex);
        }	
        return list;
	}
	
	private static void swap(ObjectList list, int i, int smallIndex)
	{
		Object obj = list.get(smallIndex);
		// ObjectList.set takes the value first and the index second.
		list.set(list.get(i), smallIndex);
		list.set(obj, i);
	}
	
	/**
	 * Gives one row per attribute of a type-3 item: the signed difference from the matching stat
	 * of the equipped item stored under templateId, or an empty row when none matches, so rows
	 * stay aligned with the tooltip.
	 */
	public static ObjectList compareWithBase(InventoryItem item )
	{
		ObjectList list = new ObjectList();
		// Only items whose requiredLevel equals the current playerId or is at most 0 are compared;
		// all others get null.
		if( item!=null && ( item.requiredLevel == Session.current.playerId || item.requiredLevel<=0 ) && item.type==3 )
		{
			InventoryItem baseItem = (InventoryItem)Session.current.equippedItems.get(""+item.templateId);		
			if(baseItem!=null)
				for(int i=0;i<item.attributes.size();i++){
					StatInfo stat = (StatInfo)item.attributes.get(i);
					boolean found = false;
					// Only stats with a non-negative index and rank equal to StatInfo.highValue
					// are compared.
					if(stat.itemIndex>=0&&stat.rank==StatInfo.highValue)
					{
						for(int j=0;j<baseItem.attributes.size();j++)
						{
							StatInfo baseStat = (StatInfo)baseItem.attributes.get(j);
							if(stat.itemIndex==baseStat.itemIndex)
							{
								int value = stat.value - baseStat.value;
								byte type = 6;
								String strValue = formatValue(value, itemTypes[stat.itemIndex].format);
								// A non-negative difference gets a "+" prefix and row type 1; a
								// negative one keeps its minus sign and type 6.
								if(value >= 0)
								{
									strValue = new StringBuffer("+").append(formatValue(value, itemTypes[stat.itemIndex].format)).toString();
									type = 1;
								}
								list.add(new StatInfo(value, strValue, type, (byte)-1));
								found = true;
								break;
							}
						}
					}
					if(!found)
						list.add(new StatInfo(0, "", (byte)0, (byte)-1));
				}
			// An empty list, such as when no base item is equipped, is returned as null.
			if(list.size()==0) list = null;
		}
		else
			list = null;
		
		return list;
	}
	
	/**
	 * Same as compareWithBase, but first rescales the item's stat from its own enchant level to
	 * level, and it has no type-3 check.
	 */
	public static ObjectList compareWithLevel(InventoryItem item, int level)
	{
		ObjectList list = new ObjectList();
		if( item!=null && ( item.requiredLevel == Session.current.playerId || item.requiredLevel<=0 ) )
		{
			InventoryItem baseItem = (InventoryItem)Session.current.equippedItems.get(""+item.templateId);		
			if(baseItem!=null)
				for(int i=0;i<item.attributes.size();i++){
					StatInfo stat = (StatInfo)item.attributes.get(i);
					boolean found = false;
					if(stat.itemIndex>=0&&stat.rank==StatInfo.highValue)
					{
						for(int j=0;j<baseItem.attributes.size();j++)
						{
							StatInfo baseStat = (StatInfo)baseItem.attributes.get(j);
							if(stat.itemIndex==baseStat.itemIndex)
							{
								int value = InventoryItem.scaleByLevel(stat.value, item.enchantLevel, level) - baseStat.value;
								byte type = 6;
								String strValue = formatValue(value, itemTypes[stat.itemIndex].format);
								if(value >= 0)
								{
									strValue = new StringBuffer("+").append(formatValue(value, itemTypes[stat.itemIndex].format)).toString();
									type = 1;
								}
								list.add(new StatInfo(value, strValue, type, (byte)-1));
								found = true;
								break;
							}
						}
					}
					if(!found)
						list.add(new StatInfo(0, "", (byte)0, (byte)-1));
				}
			if(list.size()==0) list = null;
		}
		else
			list = null;
		
		return list;
	}
	
	// rescales a value from one enchant level's bonus to another's
	private static int scaleByLevel(int value, int enchantLevel, int level)
	{
		if(level == enchantLevel) return value;
		else
		{
			// Strips the old level's bonus and applies the new one: value 120 from level 2 (20%)
			// to level 5 (60%) gives 12000/120 = 100, then 100 + 60 = 160. Both levels must be
			// within the 17 table entries, 0 to 16.
			int scale = value*100 / (100+levelScale[enchantLevel]);
			return scale + ((scale*levelScale[level])/100);
		}
	}
	
	/**
	 * After this, initStatics and loadTypes must run again before drawing or formatting, since
	 * each of the statics it clears is read by the draw or format methods.
	 */
	public static void clears()
	{
		itemTypes = null;
		sprites = null;
		images = null;
		textCache = null;
		nameCache = null;
		fontTool = null;
		numberRenderer = null;
		numberRendererAlt = null;
		barRenderer = null;
		frameIndexes = null;
		frameOffsets = null;
		levelScale = null;
	}
	
	/**
	 * The countdown is reset to the same number of seconds as the index.
	 */
	public void setIndex(int index) {
		this.index = index;
		position.setSeconds(index);
	}
	
	public static String resolveName(Timer cmd)
	{
		// An empty entry means a request is already pending, so a repeat call does not resend it;
		// the command is queued in Timer.instances on every call until a name arrives.
		String cached = (String)nameCache.get(""+cmd.key);
		if(cached == null)
		{
			nameCache.put(""+cmd.key, "");
			PacketSender2.getInstance().sendCmdType((byte) 96, cmd.key);
			cached = "";
		}
		if(cached.length()==0)
			Timer.instances.add(cmd);
		return cached;
	}
	
	public final boolean loadDescription(short arg0)
	{
		// An empty description is requested once by id through Item.cache and the method returns
		// false until text exists.
		if(description == null || description.length()==0)
		{
			lastSeenId = arg0;
			String cached = (String)Item.cache.get(String.valueOf(lastSeenId));
			if(cached == null)
			{
				Item.cache.put(String.valueOf(lastSeenId), "");
				PacketSender2.getInstance().sendShort3(lastSeenId);
				cached = "";
			}
			description = cached;
			if(description.length()==0) return false;
		}
		// Each call that returns true appends the wrapped lines and quantity line to attributes
		// again.
		addWrappedText(description);
		return true;
	}

	public static void initClassData()
	{
		Loader.addValue(18);
		initStatics();
	}
	
	/**
	 * Recreates the shared tables and renderers; itemTypes, fontTool, frameIndexes and
	 * frameOffsets are not set here.
	 */
	public static void initStatics()
	{
		sprites = new ObjectTable();
		images = new ObjectTable();
		textCache = new ObjectTable();
		nameCache = new ObjectTable();
		numberRenderer = new WaveIconRenderer();
		numberRendererAlt = new WaveIconRenderer();
		barRenderer = new WaveIconRenderer();
		levelScale = new int[] { 0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 150, 150, 150, 150, 150, 150, 150 };
	}
	
	public static WaveIconRenderer numberRendererAlt;
}
