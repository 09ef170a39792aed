/*
 * Card represents one displayable item and its tooltip text. Its identity comes from type, index
 * and level2. Text lines and formatted stats are collected in attributes, and every addition
 * recomputes height and textOffset. The draw methods pick a sprite by type, animate it when it is
 * a vertical strip, and layer rank, element, buff and effect overlays on top. Shared static state
 * includes the types table filled by load, the levelScale table built by initStaticLists and used
 * by scaleStat, several caches and ring animators, and clears nulls all of it, so initStaticLists
 * and load must run again before that state is used.
 */
package game12;

import java.io.DataInputStream;

public class Card
{
	public int count = 1;
	public int power;
	public int power2;
	public int level;
	public int level3;
	public int width;
	public short level2;
	/**
	 * -1 until a constructor sets it; it is the key that getPortrait passes to the sprite caches.
	 */
	public short index = -1;
	public short cost;
	public short price;
	/**
	 * Defaults to 1, but the kind/index/level2 constructors reset it to 0.
	 */
	public short quantity = 1;
	public short baseAtk;
	public short baseDef;
	public short baseHp;
	public short titleId;
	public short displayOffset;
	public short bonusValue;
	public short requiredCount = 0;
	public byte unitTier = 0;
	public byte reserved;
	public byte buffLevel = 0;
	public byte flag2;
	public byte hasHeader;
	public byte flag3;
	public byte quality;
	public byte rarity;
	public byte slot;
	/**
	 * -1 draws no element icon; drawOverlays draws one only for 0 to 2.
	 */
	public byte elemType = -1;
	public byte hasFooter;
	public byte state;
	public byte flag;
	public byte mode = 0;
	public short[] effectData;
	public short[] extraData;
	public String name;
	public String text = "";
	public String description;
	public String title;
	/**
	 * Ordered tooltip rows; every add or prepend also recomputes height and textOffset.
	 */
	public ObjectList attributes = new ObjectList((byte)0);
	public byte category;
	public byte serverId;
	public byte bindFlag;
	public byte baseId;
	/**
	 * Wrap width for descriptions in pixels; addAttribute and addPercentAttribute only ever raise
	 * it to fit a wider row.
	 */
	public int lineWidth = 140;
	public int height = 40;
	public short sortOrder;
	public short groupId = 0;
	public byte quality2;
	public byte type;
	public byte extraFlag;
	/**
	 * Attribute type table indexed by AttributeEntry index or CommandRecord operation; it stays
	 * null until load succeeds.
	 */
	public static CommandRecord[] types;
	public static ObjectMap iconCache;
	public static ObjectMap cardCache;
	public static ObjectMap frameCache;
	public static ObjectMap stringCache;
	public boolean isHidden = false;
	public boolean isLocked = false;
	public boolean isSelected = false;
	public boolean isVisible = true;
	public static GameImage sheet;
	/**
	 * Built lazily by the first drawImage call that has a sprite; animationReady stops the strip
	 * check from running again, even for images that turned out not to be strips.
	 */
	private SpriteAnimation animation = null;
	private boolean animationReady = false;
	private static RingAnimator buffEffect;
	public static RingAnimator levelEffect;
	private static RingAnimator statusEffect;
	public CountdownTimer stats = new CountdownTimer();
	public static short[] tileIds;
	public static short[] frameIds;
	/**
	 * Pixels by which the tooltip overflows the panel; 0 when it fits.
	 */
	public int textOffset = 0;
	private int lastTick = 0;
	private int frameIndex = 0;
	/**
	 * Percentage bonus per upgrade level, indexed 0 to 16, so any level passed to scaleStat must
	 * stay in that range.
	 */
	private static int[] levelScale;

	static
	{
		// Runs once when the class loads, so the caches and tables exist before any instance is
		// drawn.
		Static.regClass(27);
		initClassData();
	}

	public static void initStaticLists()
	{
		Card.iconCache = new ObjectMap();
		Card.cardCache = new ObjectMap();
		Card.frameCache = new ObjectMap();
		Card.stringCache = new ObjectMap();
		Card.buffEffect = new RingAnimator();
		Card.levelEffect = new RingAnimator();
		Card.statusEffect = new RingAnimator();
		// Seventeen slots so levels 0 to 16 index directly; slot 0 stays 0, meaning no bonus, and
		// the bonus stops rising at 150 from level 10 onward.
		final int[] levelScale = new int[17];
		levelScale[1] = 10;
		levelScale[2] = 20;
		levelScale[3] = 30;
		levelScale[4] = 45;
		levelScale[5] = 60;
		levelScale[6] = 75;
		levelScale[7] = 90;
		levelScale[8] = 110;
		levelScale[9] = 130;
		levelScale[10] = 150;
		levelScale[11] = 150;
		levelScale[12] = 150;
		levelScale[13] = 150;
		levelScale[14] = 150;
		levelScale[15] = 150;
		levelScale[16] = 150;
		Card.levelScale = levelScale;
	}

	public static void initClassData()
	{
		Loader.addValue(18);
		initStaticLists();
	}

	public Card()
	{
	}

	/**
	 * Count and quantity are kept separate here, and quantity starts at 0 rather than the field
	 * default of 1.
	 */
	public Card(final byte kind, final short index, final short level2, final int count)
	{
		this.type = kind;
		this.index = index;
		this.level2 = level2;
		this.count = count;
		this.quantity = 0;
	}

	public Card(final byte kind, final short index, final short level2)
	{
		this.type = kind;
		this.index = index;
		this.level2 = level2;
		this.quantity = 0;
	}

	/**
	 * The label starts as the name, and quantity keeps its default of 1.
	 */
	public Card(final byte kind, final short level2, final short index, final String name, final byte category)
	{
		this.type = kind;
		this.level2 = level2;
		this.index = index;
		this.name = name;
		this.category = category;
		this.text = name;
	}

	public Card(final byte kind, final short level2, final short index, final short quantity, final byte quality2, final byte buffLevel)
	{
		this.type = kind;
		this.level2 = level2;
		this.index = index;
		this.quantity = quantity;
		this.quality2 = quality2;
		this.buffLevel = buffLevel;
		// A positive buff level adds a " +N" suffix to the label, for example " +3".
		if (this.buffLevel > 0)
		{
			this.text = String.valueOf(this.name == null ? "" : this.name) + " +" + this.buffLevel;
			return;
		}
		this.text = this.name == null ? "" : this.name;
	}

	/**
	 * An empty string adds nothing. Otherwise the text is wrapped to lineWidth and each piece
	 * becomes a plain row. A quantity row follows unless the card is selected with a quantity of 1
	 * or less.
	 */
	public final void addDescription(final String s)
	{
		if (s.length() == 0)
		{
			return;
		}
		final String[] wrap = PixelFont.wrapFont.wrap(s, this.lineWidth);
		for (int i = 0; i < wrap.length; ++i)
		{
			this.addLine(wrap[i], (byte)0);
		}
		if (!this.isSelected || this.quantity > 1)
		{
			this.addLine(String.valueOf(GameStrings.quantityLabel) + ": " + this.quantity, (byte)0);
		}
	}

	/**
	 * The value is first rescaled from level n4 to level n3, then formatted with the type's flags.
	 * For example, 130 rescaled from level 3 to level 5 becomes 160.
	 */
	public static String formatAttribute(final short n, final int n2, final int n3, final int n4)
	{
		String s = String.valueOf(Card.types[n].text) + " ";
		final int scaleStat = scaleStat(n2, n4, n3);
		s = String.valueOf(s) + formatValue(scaleStat, Card.types[n].flags);
		return s;
	}

	public final void addAttribute(final short n, final int n2, final byte quality)
	{
		String s = String.valueOf(Card.types[n].text) + " ";
		s = String.valueOf(s) + formatValue(n2, Card.types[n].flags);
		// The row width is the measured text plus 4 px, plus 12 px for the flag3 marker, 12 px for
		// a server tag and 16 px for a buff suffix. For example, an 80 px text with a buff gives
		// 100 px.
		int n3 = PixelFont.metricsFont.measure(s) + 4;
		if (this.flag3 == 1)
		{
			n3 += 12;
		}
		if (this.serverId > 0)
		{
			n3 += 12;
		}
		if (this.buffLevel > 0)
		{
			n3 += 16;
		}
		if (n3 > this.lineWidth)
		{
			this.lineWidth = n3;
		}
		byte unitTier = Card.types[n].unitTier;
		// A quality from 0 to 8 replaces the type's default unitTier on the stored entry; any
		// other quality keeps the default.
		if (quality >= 0 && quality <= 8)
		{
			unitTier = quality;
		}
		this.attributes.add(new AttributeEntry(n, n2, unitTier, quality));
		this.updateHeight();
	}

	/**
	 * Works like addAttribute, except the value is always formatted as tenths of a percent,
	 * whatever flags the type carries.
	 */
	public final void addPercentAttribute(final short n, final int n2, final byte quality)
	{
		String s = String.valueOf(Card.types[n].text) + " ";
		s = String.valueOf(s) + formatValue(n2, (byte)1);
		int n3 = PixelFont.metricsFont.measure(s) + 4;
		if (this.flag3 == 1)
		{
			n3 += 12;
		}
		if (this.serverId > 0)
		{
			n3 += 12;
		}
		if (this.buffLevel > 0)
		{
			n3 += 16;
		}
		if (n3 > this.lineWidth)
		{
			this.lineWidth = n3;
		}
		byte unitTier = Card.types[n].unitTier;
		if (quality >= 0 && quality <= 8)
		{
			unitTier = quality;
		}
		this.attributes.add(new AttributeEntry(n, n2, unitTier, quality));
		this.updateHeight();
	}

	public final void addLine(final String s, final byte b)
	{
		// Plain text rows use index 0 and quality -1, which marks them apart from stat rows.
		this.attributes.add(new AttributeEntry(0, s, b, (byte)-1));
		this.updateHeight();
	}

	public void addLine(final String s, final byte b, final byte b2)
	{
		this.attributes.add(new AttributeEntry(0, s, b, b2));
		this.updateHeight();
	}

	public final void prependLine(final String s, final byte b)
	{
		this.attributes.addFirst(new AttributeEntry(0, s, b, (byte)-1));
		this.updateHeight();
	}

	private void updateHeight()
	{
		// Height is one line more than the row count, times the line height, plus 22 px for a
		// header and 14 px for a footer. For example, 5 rows at 16 px give 96 px, or 118 px with a
		// header.
		this.height = (this.attributes.size() + 1) * MainCanvas.lineHeight;
		if (this.hasHeader > 0)
		{
			this.height += 22;
		}
		if (this.hasFooter == 1)
		{
			this.height += 14;
		}
		// Anything taller than the panel height minus one and a half header heights becomes
		// textOffset.
		if (this.height > ItemSlotPanel.panelHeight2 - MainCanvas.headerHeight * 3 / 2)
		{
			this.textOffset = this.height - (ItemSlotPanel.panelHeight2 - MainCanvas.headerHeight * 3 / 2);
		}
		else
		{
			this.textOffset = 0;
		}
	}

	/**
	 * Flag 0 gives the plain integer. Flag 1 gives tenths with a comma, so 125 becomes "12,5%".
	 * Flag 2 gives zero-padded hundredths, so 1205 becomes "12,05%" and 5 becomes "0,05%". Flag 10
	 * gives tenths of a second, so 35 becomes "3,5s". Any other flag gives "".
	 */
	public static String formatValue(final int n, final byte b)
	{
		String s = "";
		if (b == 0)
		{
			s = String.valueOf(s) + n;
		}
		else if (b == 1)
		{
			// The sign is written once up front and both parts come from the absolute value, so -7
			// prints "-0,7%" rather than a negative remainder.
			s = String.valueOf(s) + (n < 0 ? "-" : "") + MathUtil.abs(n) / 10 + "," + MathUtil.abs(n) % 10 + "%";
		}
		else if (b == 2)
		{
			s = String.valueOf(s) + (n < 0 ? "-" : "") + MathUtil.abs(n) / 100 + "," + (MathUtil.abs(n) % 100 < 10 ? "0" : "") + MathUtil.abs(n) % 100 + "%";
		}
		else if (b == 10)
		{
			s = String.valueOf(s) + (n < 0 ? "-" : "") + MathUtil.abs(n) / 10 + "," + MathUtil.abs(n) % 10 + "s";
		}
		return s;
	}

	public final void drawIcon(final CanvasPainter canvasPainter, final int n, final int n2, final int n3)
	{
		// The sheet is a stack of 32 px rows picked by quality2; for example, quality2 3 starts at
		// y 96. A region that would run past the sheet's height is skipped.
		if ((this.quality2 << 5) + n3 <= GameImage.scaledHeight(Card.sheet.image))
		{
			canvasPainter.drawRegion(Card.sheet, 0, this.quality2 << 5, n3, n3, 0, n, n2, 3);
		}
	}

	private void drawRank(final CanvasPainter canvasPainter, final int n, final int n2, final short n3)
	{
		// A required count switches the badge to a have/need form such as "3/5". Without one, the
		// plain count is shown only when it is above 1.
		if (this.requiredCount > 0)
		{
			canvasPainter.drawImage(InterfaceRenderer.spareSprite29, n + ItemSlotPanel.margin / 2 - 11, n2 + ItemSlotPanel.margin / 2 - 6, 3);
			PixelFont font = PixelFont.normalFont;
			// the count is shown in the warning font while fewer than required are held
			if (this.requiredCount > this.quantity)
			{
				font = PixelFont.warningFont;
			}
			font.drawText(canvasPainter, String.valueOf(this.quantity) + "/" + this.requiredCount, n + ItemSlotPanel.margin / 2 - 11, n2 + ItemSlotPanel.margin / 2 - 9 - 2, 2);
			return;
		}
		if (n3 > 1)
		{
			canvasPainter.drawImage(InterfaceRenderer.spareSprite29, n + ItemSlotPanel.margin / 2 - 11, n2 + ItemSlotPanel.margin / 2 - 6, 3);
			PixelFont.normalFont.drawText(canvasPainter, String.valueOf(n3), n + ItemSlotPanel.margin / 2 - 11, n2 + ItemSlotPanel.margin / 2 - 9 - 2, 2);
		}
	}

	public void paint(final CanvasPainter canvasPainter, final int n, final int n2)
	{
	}

	public final void drawLevel(final CanvasPainter canvasPainter, final int n, final int n2)
	{
		this.drawRank(canvasPainter, n, n2, this.quantity);
	}

	/**
	 * Draws like drawCard but passes mode 1 to the buff ring.
	 */
	public final void drawSelected(final CanvasPainter canvasPainter, final int n, final int n2, final int n3)
	{
		final SpriteHandle image = this.getImage();
		if (image != null && image.sprite != null)
		{
			drawImage(canvasPainter, image, n, n2);
		}
		else
		{
			// While the sprite is missing, an animated placeholder cycles with the tick counter.
			InterfaceRenderer.spareTexture75.drawFrame(MainCanvas.tickCounter % InterfaceRenderer.spareTexture75.frameCount, n, n2, 0, 3, canvasPainter);
		}
		this.drawOverlays(canvasPainter, n, n2, n3, 1);
	}

	/**
	 * Shows only the status ring for the buff level and skips the element, marker and effect
	 * overlays.
	 */
	public final void drawBadge(final CanvasPainter canvasPainter, final int n, final int n2, final int n3)
	{
		final SpriteHandle image = this.getImage();
		if (image != null && image.sprite != null)
		{
			drawImage(canvasPainter, image, n, n2);
		}
		else
		{
			InterfaceRenderer.spareTexture75.drawFrame(MainCanvas.tickCounter % InterfaceRenderer.spareTexture75.frameCount, n, n2, 0, 3, canvasPainter);
		}
		if (this.buffLevel > 0)
		{
			Card.statusEffect.draw(n, n2, this.buffLevel, n3 - 4, canvasPainter, 1);
		}
	}

	public final void drawOverlays(final CanvasPainter canvasPainter, final int n, final int n2, final int n3, final int n4)
	{
		// The element icon sits at the bottom-left corner and the flag3 marker at the top-right
		// corner.
		if (this.elemType >= 0 && this.elemType <= 2)
		{
			InterfaceRenderer.spareTexture109.drawFrame(this.elemType, n - n3 / 2 + 2, n2 + n3 / 2 - 9, 0, 0, canvasPainter);
		}
		if (this.flag3 == 1)
		{
			canvasPainter.drawImage(InterfaceRenderer.spareSprite45, n + n3 / 2 - 1 - 8, n2 - n3 / 2 + 2, 0);
		}
		if (this.buffLevel > 0)
		{
			int buffLevel = this.buffLevel;
			// With flag set, only the last digit of the buff level feeds the ring; for example, 23
			// shows as 3.
			if (this.flag == 1)
			{
				buffLevel = this.buffLevel % 10;
			}
			Card.buffEffect.draw(n, n2, buffLevel, n3 - 4, canvasPainter, n4);
		}
		if (this.effectData == null)
		{
			return;
		}
		for (int i = 0; i < this.effectData.length; ++i)
		{
			// The default icon group is (id - 44) / 6, so 56 gives group 2. Ids 324 to 326 cycle
			// groups 0 to 5 every 5 ticks, ids 241 to 270 use (id - 241) / 5 so 255 gives 2, and
			// ids 362 to 373 use group 6.
			int n5 = (this.effectData[i] - 44) / 6;
			if (this.effectData[i] >= 324 && this.effectData[i] <= 326)
			{
				n5 = MainCanvas.tickCounter / 5 % 6;
			}
			else if (this.effectData[i] >= 241 && this.effectData[i] <= 270)
			{
				n5 = (this.effectData[i] - 241) / 5;
			}
			else if ((this.effectData[i] >= 368 && this.effectData[i] <= 373) || (this.effectData[i] >= 362 && this.effectData[i] <= 367))
			{
				n5 = 6;
			}
			// Even slots run rightward along the top-left edge and odd slots run leftward along
			// the bottom-right edge, moving 9 px per pair: i=0 sits at left+5, i=1 at right-5, i=2
			// at left+14.
			int n6 = n - n3 / 2 + 5 + i / 2 * 9;
			int n7 = n2 - n3 / 2 + 5;
			if (i % 2 == 1)
			{
				n6 = n + n3 / 2 - 5 - i / 2 * 9;
				n7 = n2 + n3 / 2 - 5;
			}
			// Each group has two frames that alternate every 5 ticks, so the drawn frame is
			// group*2 plus the blink bit; groups outside the check are not drawn.
			if (n5 >= 0 && n5 < InterfaceRenderer.spareTexture96.frameCount)
			{
				// Ids 241 to 270 and 368 to 373 use the second icon texture; all other ids use the
				// first.
				if ((this.effectData[i] >= 241 && this.effectData[i] <= 270) || (this.effectData[i] >= 368 && this.effectData[i] <= 373))
				{
					InterfaceRenderer.spareTexture97.drawFrame((n5 << 1) + MainCanvas.tickCounter / 5 % 2, n6, n7, 0, 3, canvasPainter);
				}
				else
				{
					InterfaceRenderer.spareTexture96.drawFrame((n5 << 1) + MainCanvas.tickCounter / 5 % 2, n6, n7, 0, 3, canvasPainter);
				}
			}
		}
	}

	/**
	 * Each card type pairs one sprite cache with a fixed number passed to SpriteCache.lookup
	 * together with index. The types are distinct, so at most one branch runs, and any other type
	 * returns null, which makes callers draw the placeholder.
	 */
	public final SpriteHandle getPortrait()
	{
		SpriteHandle lookup = null;
		if (this.type == 3)
		{
			final short index = this.index;
			final ObjectMap otherImages = SpriteCache.otherImages;
			final short n = 3000;
			lookup = SpriteCache.lookup(index, otherImages, n);
		}
		if (this.type == 7)
		{
			final short index2 = this.index;
			final ObjectMap slotImages = SpriteCache.slotImages;
			final short n2 = 6500;
			lookup = SpriteCache.lookup(index2, slotImages, n2);
		}
		if (this.type == 4)
		{
			final short index3 = this.index;
			final ObjectMap pvpIcons = SpriteCache.pvpIcons;
			final short n3 = 2000;
			lookup = SpriteCache.lookup(index3, pvpIcons, n3);
		}
		if (this.type == 100)
		{
			final short index4 = this.index;
			final ObjectMap effectImages = SpriteCache.effectImages;
			final short n4 = 9000;
			lookup = SpriteCache.lookup(index4, effectImages, n4);
		}
		if (this.type == 104)
		{
			final short index5 = this.index;
			final ObjectMap pvpBars = SpriteCache.pvpBars;
			final short n5 = 4000;
			lookup = SpriteCache.lookup(index5, pvpBars, n5);
		}
		if (this.type == 105)
		{
			final short index6 = this.index;
			final ObjectMap petImages = SpriteCache.petImages;
			final short n6 = 20000;
			lookup = SpriteCache.lookup(index6, petImages, n6);
		}
		if (this.type == 110)
		{
			final short index7 = this.index;
			final ObjectMap shopImages = SpriteCache.shopImages;
			final short n7 = 23000;
			lookup = SpriteCache.lookup(index7, shopImages, n7);
		}
		return lookup;
	}

	public final void drawCardFace(final CanvasPainter canvasPainter, final int n, final int n2, final int n3, final byte b, final short n4)
	{
		// This overload draws with an explicit count; the next one uses the card's own quantity.
		this.drawCardFull(canvasPainter, n, n2, n3, 0, b, n4);
	}

	public final void drawCardFace(final CanvasPainter canvasPainter, final int n, final int n2, final int n3, final byte b)
	{
		this.drawCardFull(canvasPainter, n, n2, n3, 0, b, this.quantity);
	}

	private void drawCardFull(final CanvasPainter canvasPainter, final int n, final int n2, final int n3, final int n4, final byte b, final short n5)
	{
		final SpriteHandle portrait = this.getPortrait();
		if (portrait != null && portrait.sprite != null)
		{
			drawImage(canvasPainter, portrait, n, n2);
		}
		else
		{
			InterfaceRenderer.spareTexture75.drawFrame(MainCanvas.tickCounter % InterfaceRenderer.spareTexture75.frameCount, n, n2, 0, 3, canvasPainter);
		}
		// Type 3 shows "Lv." plus the buff level in font b, for example "Lv.4", instead of the
		// rank or count badge.
		if (this.type == 3)
		{
			final PixelFont font = InterfaceRenderer.getFont(b);
			final StringBuffer sb = new StringBuffer("Lv.");
			final byte buffLevel = this.buffLevel;
			final String string = sb.append(buffLevel).toString();
			final int n6 = n + (ItemSlotPanel.margin / 2 - 2);
			final int n7 = n2 + (ItemSlotPanel.margin / 2 - 9 - 2);
			final int n8 = 1;
			font.drawText(canvasPainter, string, n6, n7, n8);
		}
		else
		{
			this.drawRank(canvasPainter, n, n2, n5);
		}
		this.drawOverlays(canvasPainter, n, n2, n3, 0);
	}

	public void drawCard(final CanvasPainter canvasPainter, final int n, final int n2, final int n3)
	{
		// getImage can be overridden; by default it returns the portrait.
		final SpriteHandle image = this.getImage();
		if (image != null && image.sprite != null)
		{
			drawImage(canvasPainter, image, n, n2);
		}
		else
		{
			InterfaceRenderer.spareTexture75.drawFrame(MainCanvas.tickCounter % InterfaceRenderer.spareTexture75.frameCount, n, n2, 0, 3, canvasPainter);
		}
		this.drawOverlays(canvasPainter, n, n2, n3, 0);
	}

	public final void drawImage(final CanvasPainter canvasPainter, final SpriteHandle spriteHandle, final int n, final int n2)
	{
		// The first call that has a sprite decides whether the card animates. An image at least
		// twice as tall as wide becomes a strip of square frames.
		if (!this.animationReady)
		{
			final SpriteHandle handle = spriteHandle;
			if (handle != null && handle.sprite != null)
			{
				final int scaledWidth = GameImage.scaledWidth(handle.sprite.image);
				// an image at least twice as tall as wide is a vertical strip of square frames
				if (GameImage.scaledHeight(handle.sprite.image) / 2 >= scaledWidth)
				{
					this.animation = new SpriteAnimation(handle.sprite, scaledWidth, scaledWidth);
				}
				this.animationReady = true;
			}
		}
		if (this.animation != null)
		{
			int n3;
			// Each frame is held for more than 3 ticks and the last frame for more than 15, so a
			// 4-frame strip shows frames 0 to 2 for 4 ticks each and frame 3 for 16 ticks before
			// looping. The absolute difference still advances the frame if the tick counter drops.
			if (this.frameIndex >= this.animation.frameCount - 1)
			{
				n3 = 15;
			}
			else
			{
				n3 = 3;
			}
			if (MathUtil.abs(MainCanvas.tickCounter - this.lastTick) > n3)
			{
				++this.frameIndex;
				if (this.frameIndex >= this.animation.frameCount)
				{
					this.frameIndex = 0;
				}
				this.lastTick = MainCanvas.tickCounter;
			}
			this.animation.drawFrame((this.frameIndex > this.animation.frameCount - 1) ? 0 : this.frameIndex, n, n2, 0, 3, canvasPainter);
			return;
		}
		// Non-strip images are drawn whole; callers check that the sprite exists before calling.
		canvasPainter.drawImage(spriteHandle.sprite, n, n2, 3);
	}

	public void drawCardFace(final CanvasPainter canvasPainter, final int n, final int n2, final int n3, final int n4)
	{
		// n4 is ignored here and font 5 is always used.
		this.drawCardFace(canvasPainter, n, n2, n3, (byte)5);
	}

	public SpriteHandle getImage()
	{
		return this.getPortrait();
	}

	public static void removeCardsOfKind(final byte n, final ObjectList list)
	{
		// After a removal the index steps back, so the element that shifted into slot i is checked
		// too and adjacent matches are all removed. Every element is cast to Card.
		for (int i = 0; i < list.size(); ++i)
		{
			final Card card;
			if ((card = (Card)list.get(i)).type == n)
			{
				list.remove(card);
				--i;
			}
		}
	}

	public static Card findCard(final byte n, final short n2, final ObjectList list)
	{
		// Returns the first card whose type and level2 both match, or null if none does.
		for (int i = 0; i < list.size(); ++i)
		{
			final Card card;
			if ((card = (Card)list.get(i)).type == n && card.level2 == n2)
			{
				return card;
			}
		}
		return null;
	}

	public void update()
	{
	}

	public ObjectList getRewards(final byte b)
	{
		// Only type 110 returns a list, holding one entry chosen by whether quality2 is 1; every
		// other type returns null.
		if (this.type == 110)
		{
			final ObjectList list = new ObjectList();
			if (this.quality2 == 1)
			{
				list.add(MainCanvas.rankPanel.reserved3);
			}
			else
			{
				list.add(MainCanvas.rankPanel.altButton);
			}
			return list;
		}
		else
		{
			return null;
		}
	}

	public ObjectList getDrops(final byte b)
	{
		final ObjectList list = new ObjectList();
		list.add(Turret.text9);
		return list;
	}

	public ObjectList getCosts()
	{
		return null;
	}

	public ObjectList getRequirements()
	{
		return null;
	}

	public ObjectList getMaterials()
	{
		return null;
	}

	public static ObjectList getOwnedCards()
	{
		final ObjectList list = new ObjectList();
		// The list is empty when no current entry exists.
		if (JoystickPanel.iterator2 != null)
		{
			list.add(JoystickPanel.iterator2.sprite);
		}
		return list;
	}

	public static String describe(final CommandRecord previousContext)
	{
		// A null record or an operation past the end of the table gives the literal string "null".
		// Otherwise modifierIndex is formatted with the type's flags.
		if (previousContext != null && previousContext.operation < Card.types.length)
		{
			return String.valueOf(Card.types[previousContext.operation].text) + " " + formatValue(previousContext.modifierIndex, Card.types[previousContext.operation].flags);
		}
		return "null";
	}

	public static void load(final DataInputStream dataInputStream, final boolean b)
	{
		// A null stream sends byte 2 through MessageSender and leaves the table unchanged.
		if (dataInputStream == null)
		{
			MessageSender.getInstance().sendByteValue((byte)2);
			return;
		}
		try
		{
			final short short1;
			// The stream holds a short count, then each record as UTF text followed by two bytes.
			// The new table replaces the old one only after every record has been read, so a
			// failed read keeps the previous table.
			final CommandRecord[] types = new CommandRecord[short1 = dataInputStream.readShort()];
			for (int i = 0; i < short1; ++i)
			{
				types[i] = new CommandRecord(dataInputStream.readUTF(), dataInputStream.readByte(), dataInputStream.readByte());
			}
			Card.types = types;
			// Only when b is set, a trailing short is read as the table version and checked.
			if (b)
			{
				MessageSender.reserved7 = dataInputStream.readShort();
				Account.checkVersion(MessageSender.reserved7, "VerdataAttri");
			}
			dataInputStream.close();
		}
		catch (Exception ex)
		{
			try
			{
				dataInputStream.close();
			}
			catch (Exception ex2)
			{
			}
			// A read failure sends byte 2 only when b is false; in both cases the stream is
			// closed.
			if (!b)
			{
				MessageSender.getInstance().sendByteValue((byte)2);
			}
		}
	}

	public static ObjectList sortCards(final ObjectList list)
	{
		// Sorts the list in place and returns it. The first pass is a selection sort by ascending
		// unitTier, so tiers [2,1,1] become [1,1,2].
		final int size = list.size();
		for (int i = 0; i < size - 1; ++i)
		{
			int n = i;
			for (int j = i + 1; j < size; ++j)
			{
				if (((Card)list.get(j)).unitTier < ((Card)list.get(n)).unitTier)
				{
					n = j;
				}
			}
			if (n != i)
			{
				swap(list, i, n);
			}
		}
		// The second pass moves a type-4 card ahead of another type-4 card of the same tier when
		// its level2 is lower.
		for (int k = 0; k < size - 1; ++k)
		{
			int n2 = k;
			for (int l = k + 1; l < size; ++l)
			{
				if (((Card)list.get(l)).type == 4 && ((Card)list.get(n2)).type == 4 && ((Card)list.get(l)).unitTier == ((Card)list.get(n2)).unitTier && ((Card)list.get(l)).level2 < ((Card)list.get(n2)).level2)
				{
					n2 = l;
				}
			}
			if (n2 != k)
			{
				swap(list, k, n2);
			}
		}
		return list;
	}

	private static void swap(final ObjectList list, final int n, final int n2)
	{
		final Object object = list.get(n2);
		// ObjectList.set takes the value first and the index second.
		list.set(list.get(n), n2);
		list.set(object, n);
	}

	public static ObjectList getStatDiff(final Card card)
	{
		ObjectList list = new ObjectList();
		// Only type-3 cards qualify, and only when they belong to this player's server or carry no
		// server id. The comparison card is the player's card indexed under the decimal string of
		// baseId.
		if (card != null && (card.serverId == GameScene2.player.playerServerId || card.serverId <= 0) && card.type == 3)
		{
			Card card2;
			if ((card2 = (Card)GameScene2.player.cardIndex.get(new StringBuffer().append(card.baseId).toString())) != null)
			{
				for (int i = 0; i < card.attributes.size(); ++i)
				{
					final AttributeEntry attributeEntry = (AttributeEntry)card.attributes.get(i);
					boolean b = false;
					// Every attribute adds exactly one row, either a difference or a blank filler,
					// so the result lines up row by row with the card's tooltip.
					if (attributeEntry.index >= 0 && attributeEntry.maxValue == AttributeEntry.highTier)
					{
						for (int j = 0; j < card2.attributes.size(); ++j)
						{
							final AttributeEntry attributeEntry2 = (AttributeEntry)card2.attributes.get(j);
							if (attributeEntry.index == attributeEntry2.index)
							{
								// The difference is this value minus the held card's value. A zero
								// or positive result gets a "+" and colour 1, so 120 against 100
								// with flag 0 gives "+20"; a negative result gets colour 6.
								final int n = attributeEntry.value - attributeEntry2.value;
								int b2 = 6;
								String s = formatValue(n, Card.types[attributeEntry.index].flags);
								if (n >= 0)
								{
									s = "+" + formatValue(n, Card.types[attributeEntry.index].flags);
									b2 = 1;
								}
								list.add(new AttributeEntry(n, s, (byte)b2, (byte)-1));
								b = true;
								break;
							}
						}
					}
					if (!b)
					{
						list.add(new AttributeEntry(0, "", (byte)0, (byte)-1));
					}
				}
			}
			// When no base card is found, or the card has no attributes, the result is null rather
			// than an empty list.
			if (list.size() == 0)
			{
				list = null;
			}
			return list;
		}
		return null;
	}

	/**
	 * Unlike getStatDiff, any card type qualifies, and the card's value is first rescaled from its
	 * buff level to level n before subtracting.
	 */
	public static ObjectList getStatDiffAt(final Card card, final int n)
	{
		ObjectList list = new ObjectList();
		if (card != null && (card.serverId == GameScene2.player.playerServerId || card.serverId <= 0))
		{
			Card card2;
			if ((card2 = (Card)GameScene2.player.cardIndex.get(new StringBuffer().append(card.baseId).toString())) != null)
			{
				for (int i = 0; i < card.attributes.size(); ++i)
				{
					final AttributeEntry attributeEntry = (AttributeEntry)card.attributes.get(i);
					boolean b = false;
					if (attributeEntry.index >= 0 && attributeEntry.maxValue == AttributeEntry.highTier)
					{
						for (int j = 0; j < card2.attributes.size(); ++j)
						{
							final AttributeEntry attributeEntry2 = (AttributeEntry)card2.attributes.get(j);
							if (attributeEntry.index == attributeEntry2.index)
							{
								final int n2 = scaleStat(attributeEntry.value, card.buffLevel, n) - attributeEntry2.value;
								int b2 = 6;
								String s = formatValue(n2, Card.types[attributeEntry.index].flags);
								if (n2 >= 0)
								{
									s = "+" + formatValue(n2, Card.types[attributeEntry.index].flags);
									b2 = 1;
								}
								list.add(new AttributeEntry(n2, s, (byte)b2, (byte)-1));
								b = true;
								break;
							}
						}
					}
					if (!b)
					{
						list.add(new AttributeEntry(0, "", (byte)0, (byte)-1));
					}
				}
			}
			if (list.size() == 0)
			{
				list = null;
			}
			return list;
		}
		return null;
	}

	// rescales a stat value from upgrade level n2 to upgrade level n3
	private static int scaleStat(final int n, final int n2, final int n3)
	{
		// Equal levels return the value unchanged, which avoids the rounding loss of the two
		// integer steps below.
		if (n3 == n2)
		{
			return n;
		}
		// The level bonus is removed first and the new level's bonus applied after. For example,
		// 130 at level 3 (+30%) gives 100, and 100 at level 5 (+60%) gives 160; 131 also gives
		// 100, because integer division truncates.
		final int base = n * 100 / (Card.levelScale[n2] + 100);
		int n4 = base;
		n4 = base + base * Card.levelScale[n3] / 100;
		return n4;
	}

	public boolean isTradable()
	{
		return false;
	}

	public void setLevel(final int n)
	{
		// The countdown timer is set to the same number of seconds as the level.
		this.level = n;
		this.stats.setSeconds(n);
	}

	public static String lookupName(final RentalItem c)
	{
		String s;
		// The first miss stores "" as a placeholder and sends request 96 once for that id. Every
		// call that still sees an empty name adds the item to RentalItem.rentals.
		if ((s = (String)Card.stringCache.get(new StringBuffer().append(c.spare4).toString())) == null)
		{
			Card.stringCache.put(new StringBuffer().append(c.spare4).toString(), "");
			MessageSender.getInstance().sendByteShortD((byte)96, c.spare4);
			s = "";
		}
		if (s.length() == 0)
		{
			RentalItem.rentals.add(c);
		}
		return s;
	}

	public final boolean loadDescription(final short n)
	{
		// An existing description skips the fetch. Otherwise the text comes from
		// InventoryItem.itemState, and the first miss stores "" and sends one request for id n.
		if (this.description == null || this.description.length() == 0)
		{
			this.titleId = n;
			final short titleId = this.titleId;
			final String itemState;
			String loaded;
			if ((itemState = (String)InventoryItem.itemState.get(String.valueOf(titleId))) == null)
			{
				InventoryItem.itemState.put(String.valueOf(titleId), "");
				MessageSender.getInstance().sendShortE(titleId);
				loaded = "";
			}
			else
			{
				loaded = itemState;
			}
			this.description = loaded;
			// False means the text has not arrived yet, so the caller can try again later.
			if (this.description.length() == 0)
			{
				return false;
			}
		}
		// Each successful call appends the wrapped description again, so a second call duplicates
		// the rows.
		this.addDescription(this.description);
		return true;
	}

	public static void clears()
	{
		// Afterwards scaleStat, drawBadge, drawOverlays and the attribute formatters cannot work
		// until initStaticLists and load run again.
		Card.types = null;
		Card.iconCache = null;
		Card.cardCache = null;
		Card.frameCache = null;
		Card.stringCache = null;
		Card.sheet = null;
		Card.buffEffect = null;
		Card.levelEffect = null;
		Card.statusEffect = null;
		Card.tileIds = null;
		Card.frameIds = null;
		Card.levelScale = null;
	}
}
