/*
 * Holds one displayable item entry, with its ids, counts, upgrade level and effect codes, and
 * builds its tooltip as a list of StatEntry lines while drawing its icon with overlays. The add
 * methods append entries and recompute height and scroll offset on every call; width only grows to
 * fit stat text. Static state is shared by all instances: templates maps a stat id to its label,
 * number format and default style; there are also lookup tables, number renderers and the level
 * bonus table. The static initializer builds the tables, loadTemplates fills templates from a
 * stream, and clears empties everything. The comparison helpers match tooltip lines against the
 * equipped item in Hero.current.equipment.
 */
package game15;

import java.io.DataInputStream;

public class ItemTemplate {

    public int quantity = 1;
    public int defaultStyle;
    public int weight;
    public int slot;
    public int extra;
    public int cost;
    public short typeId;
    /**
     * Image id passed to ImageLoader in buildSprite; -1 until a constructor sets it.
     */
    public short itemId = -1;
    public short minLevel;
    public short maxLevel;
    /**
     * Count drawn by drawAt and drawSprite; addText appends it as a quantity line unless compact
     * and at most 1.
     */
    public short currentCount = 1;
    public short durability;
    public short wear;
    public short power;
    public short stringId;
    public short bonus;
    public short bonusHp;
    /**
     * When above zero, drawCount shows "current/max" instead of the plain count.
     */
    public short maxCount = 0;
    public byte sortKey = 0;
    public byte flags;
    /**
     * Upgrade level, used as an index into levelBonusPercents, so valid values run 0 to 16; a
     * positive level adds 16 pixels to stat width and shows a number overlay.
     */
    public byte level = 0;
    public byte subType;
    /**
     * A positive value adds 22 pixels to the tooltip height.
     */
    public byte extraHeight;
    /**
     * Value 1 draws the mark icon and reserves 12 extra pixels of stat width.
     */
    public byte marked;
    public byte padding;
    public byte padding2;
    public byte padding3;
    /**
     * Values 0 to 2 pick a badge tile; -1 and any other value draw no badge.
     */
    public byte badge = -1;
    /**
     * Value 1 adds 14 pixels to the tooltip height.
     */
    public byte wideFlag;
    public byte mode;
    /**
     * Value 1 makes the level overlay show only level % 10.
     */
    public byte displayMode;
    public byte unused = 0;
    /**
     * Effect codes mapped to icon frames in drawDecorations; null draws no effect icons.
     */
    public short effects[];
    public short extraEffects[];
    public String baseName;
    public String displayName = "";
    public String text;
    public String description;
    /**
     * Tooltip lines as StatEntry objects, in display order.
     */
    public ObjectList entries = new ObjectList((byte) 0);
    public byte category;
    /**
     * Compared with Hero.current.id by the comparison helpers; a positive value reserves 12 pixels
     * of stat width.
     */
    public byte expiry;
    public byte owner;
    /**
     * Turned into a string to look up the equipped item in Hero.current.equipment.
     */
    public byte templateId;
    /**
     * Tooltip width; addStat and addStatLine only ever raise it, and addText wraps to it.
     */
    public int width = 140;
    public int height = 40;
    public short rarity;
    public short slotIndex = 0;
    /**
     * Selects the 32-pixel row in drawTile and the action slot for type 110.
     */
    public byte variant;
    /**
     * Chooses the image set in buildSprite and gates type-specific behaviour (3, 4, 110).
     */
    public byte type;
    public byte group;
    /**
     * Indexed by stat id; each entry provides label, subtype (the format code for formatValue) and
     * default style.
     */
    public static ItemStack templates[];
    public static KeyedTable lookupA;
    public static KeyedTable lookupB;
    public static KeyedTable lookupC;
    public static KeyedTable lookupD;
    public boolean selected = false;
    public boolean highlighted = false;
    public boolean compact = false;
    public boolean visible = true;
    public static ScaledImage tilesheet;
    /**
     * Frame strip built once by drawImage when the sprite is at least twice as tall as wide.
     */
    private TileSprite animation = null;
    /**
     * Set once an image was seen, so strip detection runs only once per instance.
     */
    private boolean animationReady = false;
    private static BubbleEffect numberRenderer;
    public static BubbleEffect smallNumberRenderer;
    private static BubbleEffect levelRenderer;
    /**
     * Updated together with slot by setSlot.
     */
    public Countdown counter = new Countdown();
    public static short spriteIds[];
    public static short spriteIdsAlt[];
    // Bonus percentage per upgrade level, used to rescale stat values between levels
    private static int levelBonusPercents[];

    /**
     * Runs before any static use, so the lookup tables, renderers and levelBonusPercents exist
     * before instances draw or compare.
     */
    static
    {
        Static.regClass(27);
        cinitclone();
    }

    /**
     * Recreates the tables, renderers and bonus table that clears sets to null; templates,
     * tilesheet and the sprite id arrays are not restored here.
     */
    public static void cinitclone()
    {
        ClassRegistry.load(18);
        initTables();
    }

    public void reset()
    {
    }

    /**
     * Only type 110 yields a list, holding one skill action slot: slot 2 when variant is 1,
     * otherwise slot 1. Other types get null. The argument is not read.
     */
    public ObjectList getTypeOptions(byte byte0)
    {
        if(type == 110)
        {
            ObjectList objectlist = new ObjectList();
            if(variant == 1)
                objectlist.add(GameMain.skillButton.actionSlot2);
            else
                objectlist.add(GameMain.skillButton.actionSlot1);
            return objectlist;
        } else
        {
            return null;
        }
    }

    /**
     * Always a new one-element list; the argument is not read.
     */
    public ObjectList getDefaultOptions(byte byte0)
    {
        ObjectList objectlist;
        (objectlist = new ObjectList()).add(Pet2.actionSlot1);
        return objectlist;
    }

    public ObjectList getOptions()
    {
        return null;
    }

    public ObjectList getActions()
    {
        return null;
    }

    public ObjectList getExtras()
    {
        return null;
    }

    /**
     * Never null: holds the trade screen's action button while one is active, otherwise it is
     * empty.
     */
    public static ObjectList getPlayerItems()
    {
        ObjectList objectlist = new ObjectList();
        if(TradeScreen.active != null)
            objectlist.add(TradeScreen.active.actionButton);
        return objectlist;
    }

    /**
     * Yields the label and the count formatted by the template subtype, or the text "null" when
     * the stack is null or its type is not below the table length.
     */
    public static String describeTemplate(ItemStack itemstack)
    {
        if(itemstack != null && itemstack.type < templates.length)
            return templates[itemstack.type].label + " " + formatValue(itemstack.count, templates[itemstack.type].subtype);
        return "null";
    }

    public ItemTemplate()
    {
    }

    /**
     * Unlike the default constructor, starts currentCount at 0.
     */
    public ItemTemplate(byte byte0, short word0, short word1, int i)
    {
        type = byte0;
        itemId = word0;
        typeId = word1;
        quantity = i;
        currentCount = 0;
    }

    public ItemTemplate(byte byte0, short word0, short word1)
    {
        type = byte0;
        itemId = word0;
        typeId = word1;
        currentCount = 0;
    }

    /**
     * Note the order: the second argument becomes typeId and the third itemId, the reverse of the
     * two constructors above.
     */
    public ItemTemplate(byte byte0, short word0, short word1, String s, byte byte1)
    {
        type = byte0;
        typeId = word0;
        itemId = word1;
        baseName = s;
        category = byte1;
        displayName = s;
    }

    /**
     * Same id order as the previous constructor; a positive level appends " +level" to the display
     * name.
     */
    public ItemTemplate(byte byte0, short word0, short word1, short word2, byte byte1, byte byte2)
    {
        type = byte0;
        typeId = word0;
        itemId = word1;
        currentCount = word2;
        variant = byte1;
        level = byte2;
        if(level > 0)
            displayName = baseName + " +" + level;
        else
            displayName = baseName;
    }

    /**
     * An empty string returns before the quantity line is added. Each wrapped piece becomes a
     * style-0 line. The quantity line is then added unless the item is compact with a count of at
     * most 1, so compact single items show text only.
     */
    public final void addText(String s)
    {
        if(s.length() == 0)
            return;
        String as[] = Fonts.wrapFont.wrap(s, width);
        for(int i = 0; i < as.length; i++)
            addLine(as[i], (byte)0);

        if(!compact || currentCount > 1)
            addLine(GameStrings.quantityLabel + ": " + currentCount, (byte)0);
    }

    /**
     * Rescales the value i from level k to level j before formatting; scaleBonus takes its
     * arguments as value, from, to.
     */
    public static String describeStat(short word0, int i, int j, int k)
    {
        String s = templates[word0].label + " ";
        int l = scaleBonus(i, k, j);
        return s + formatValue(l, templates[word0].subtype);
    }

    /**
     * Measures label plus value with 4 pixels of padding, plus room for the mark, expiry and level
     * overlays, and widens the tooltip if needed. A style override of 0 to 8 replaces the template
     * style, but the raw override is still stored as the entry's last field.
     */
    public final void addStat(short word0, int i, byte byte0)
    {
        String s = templates[word0].label + " ";
        s = s + formatValue(i, templates[word0].subtype);
        int j = Fonts.textFont.measureWidth(s) + 4;
        if(marked == 1)
            j += 12;
        if(expiry > 0)
            j += 12;
        if(level > 0)
            j += 16;
        if(j > width)
            width = j;
        byte byte1 = templates[word0].style;
        if(byte0 >= 0 && byte0 <= 8)
            byte1 = byte0;
        entries.add(new StatEntry(word0, i, byte1, byte0));
        updateHeight();
    }

    /**
     * Identical to addStat except the value is always formatted as subtype 1, tenths with a
     * percent sign.
     */
    public final void addStatLine(short word0, int i, byte byte0)
    {
        String s = templates[word0].label + " ";
        s = s + formatValue(i, (byte)1);
        int j = Fonts.textFont.measureWidth(s) + 4;
        if(marked == 1)
            j += 12;
        if(expiry > 0)
            j += 12;
        if(level > 0)
            j += 16;
        if(j > width)
            width = j;
        byte byte1 = templates[word0].style;
        if(byte0 >= 0 && byte0 <= 8)
            byte1 = byte0;
        entries.add(new StatEntry(word0, i, byte1, byte0));
        updateHeight();
    }

    /**
     * A text entry that does not affect width; the text is not wrapped here.
     */
    public final void addLine(String s, byte byte0)
    {
        entries.add(new StatEntry(0, s, byte0, (byte)-1));
        updateHeight();
    }

    public void addStyledLine(String s, byte byte0, byte byte1)
    {
        entries.add(new StatEntry(0, s, byte0, byte1));
        updateHeight();
    }

    /**
     * Same as addLine but places the entry first.
     */
    public final void insertLine(String s, byte byte0)
    {
        entries.addFirst(new StatEntry(0, s, byte0, (byte)-1));
        updateHeight();
    }

    /**
     * Height is one line more than the entry count, plus the extras. Anything past panelHeight
     * minus 1.5 menu bars becomes scrollOffset. Example: 5 entries at lineHeight 15 give 90; with
     * a limit of 80, scrollOffset is 10.
     */
    private void updateHeight()
    {
        height = (entries.size() + 1) * GameMain.lineHeight;
        if(extraHeight > 0)
            height += 22;
        if(wideFlag == 1)
            height += 14;
        if(height > ItemPanel.panelHeight - GameMain.menuBarHeight * 3 / 2)
            scrollOffset = height - (ItemPanel.panelHeight - GameMain.menuBarHeight * 3 / 2);
        else
            scrollOffset = 0;
    }

    /**
     * Format codes: 0 gives a plain integer, 1 tenths with a comma decimal and "%", 2 hundredths
     * with a zero-padded fraction, 10 tenths with "s". Any other code yields an empty string.
     * Examples: (-25,1) gives "-2,5%", (305,2) gives "3,05%", (15,10) gives "1,5s".
     */
    public static String formatValue(int i, byte byte0)
    {
        String s = "";
        if(byte0 == 0)
            s = s + i;
        else
        if(byte0 == 1)
            s = s + (i < 0 ? "-" : "") + MathUtil.abs(i) / 10 + "," + MathUtil.abs(i) % 10 + "%";
        else
        if(byte0 == 2)
            s = s + (i < 0 ? "-" : "") + MathUtil.abs(i) / 100 + "," + (MathUtil.abs(i) % 100 < 10 ? "0" : "") + MathUtil.abs(i) % 100 + "%";
        else
        if(byte0 == 10)
            s = s + (i < 0 ? "-" : "") + MathUtil.abs(i) / 10 + "," + MathUtil.abs(i) % 10 + "s";
        return s;
    }

    public static void loadTemplates(DataInputStream datainputstream, boolean flag)
    {
        // A null stream sends a single byte request instead of reading anything.
        if(datainputstream == null)
        {
            PacketSender2.getInstance().sendByte((byte)2);
            return;
        }
        try
        {
            // Layout is a short count, then per entry a UTF string and two bytes, then an optional
            // trailing version short.
            short count = datainputstream.readShort();
            ItemStack loaded[] = new ItemStack[count];
            for(int k = 0; k < count; k++)
                loaded[k] = new ItemStack(datainputstream.readUTF(), datainputstream.readByte(), datainputstream.readByte());
            // Assigned only after every entry is read, so a failed read leaves the previous table
            // in place.
            templates = loaded;

            // The version is both stored in PacketSender2.attributeVersion and persisted through
            // AssetManager under a fixed key.
            if(flag)
                AssetManager.store(PacketSender2.attributeVersion = datainputstream.readShort(), "VerdataAttri");
            datainputstream.close();
            return;
        }
        catch(Exception _ex)
        {
            try
            {
                datainputstream.close();
            }
            catch(Exception _ex2)
            {
            }
            return;
        }
    }

    public static void initTables()
    {
        lookupA = new KeyedTable();
        lookupB = new KeyedTable();
        lookupC = new KeyedTable();
        lookupD = new KeyedTable();
        numberRenderer = new BubbleEffect();
        smallNumberRenderer = new BubbleEffect();
        levelRenderer = new BubbleEffect();
        // The index is the upgrade level; bonuses stop at 150 from level 10 on, and the table
        // covers levels 0 to 16.
        levelBonusPercents = new int[] {
            0, 10, 20, 30, 45, 60, 75, 90, 110, 130,
            150, 150, 150, 150, 150, 150, 150
        };
    }

    public boolean isSpecial()
    {
        return false;
    }

    /**
     * Copies a k-by-k square from tilesheet row variant*32 (variant 2 starts at y 64), skipping it
     * when the square would run past the sheet's bottom.
     */
    public final void drawTile(Painter painter, int i, int j, int k)
    {
        if((variant << 5) + k <= ScaledImage.scaledHeight(tilesheet.image))
            painter.drawRegion(tilesheet, 0, variant << 5, k, k, 0, i, j, 3);
    }

    public void draw(Painter painter, int i, int j)
    {
    }

    /**
     * Falls back to the loading icon, animated by frameCounter, until the sprite image exists,
     * then draws overlays in mode 0.
     */
    public void drawItem(Painter painter, int i, int j, int k)
    {
        SpriteHandle otherimage1;
        if((otherimage1 = getSprite()) != null && otherimage1.image != null)
            drawImage(painter, otherimage1, i, j);
        else
            PanelRenderer.loadingIcon.drawTile(GameMain.frameCounter % PanelRenderer.loadingIcon.frameCount, i, j, 0, 3, painter);
        drawDecorations(painter, i, j, k, 0);
    }

    /**
     * The label sits near the bottom-right, offset by half of ItemPanel.offsetX. With maxCount
     * set, the shortage font is used when current is below max. Without it, word0 is shown only
     * when above 1.
     */
    private void drawCount(Painter painter, int i, int j, short word0)
    {
        if(maxCount > 0)
        {
            painter.drawImage(PanelRenderer.countBackground, (i + ItemPanel.offsetX / 2) - 11, (j + ItemPanel.offsetX / 2) - 6, 3);
            Fonts font = Fonts.numberFont;
            if(maxCount > currentCount)
                font = Fonts.shortageFont;
            font.drawText(painter, currentCount + "/" + maxCount, (i + ItemPanel.offsetX / 2) - 11, ((j + ItemPanel.offsetX / 2) - 9) - 2, 2);
        } else
        if(word0 > 1)
        {
            painter.drawImage(PanelRenderer.countBackground, (i + ItemPanel.offsetX / 2) - 11, (j + ItemPanel.offsetX / 2) - 6, 3);
            Fonts.numberFont.drawText(painter, String.valueOf(word0), (i + ItemPanel.offsetX / 2) - 11, ((j + ItemPanel.offsetX / 2) - 9) - 2, 2);
        }
    }

    public final void drawAt(Painter painter, int i, int j)
    {
        drawCount(painter, i, j, currentCount);
    }

    /**
     * Same as drawItem but passes mode 1 to the level number renderer.
     */
    public final void drawMarked(Painter painter, int i, int j, int k)
    {
        SpriteHandle otherimage1;
        if((otherimage1 = getSprite()) != null && otherimage1.image != null)
            drawImage(painter, otherimage1, i, j);
        else
            PanelRenderer.loadingIcon.drawTile(GameMain.frameCounter % PanelRenderer.loadingIcon.frameCount, i, j, 0, 3, painter);
        drawDecorations(painter, i, j, k, 1);
    }

    /**
     * Draws only the level number through levelRenderer, with no badge, mark or effect overlays.
     */
    public final void drawLabeled(Painter painter, int i, int j, int k)
    {
        SpriteHandle otherimage1;
        if((otherimage1 = getSprite()) != null && otherimage1.image != null)
            drawImage(painter, otherimage1, i, j);
        else
            PanelRenderer.loadingIcon.drawTile(GameMain.frameCounter % PanelRenderer.loadingIcon.frameCount, i, j, 0, 3, painter);
        if(level > 0)
            levelRenderer.draw(i, j, level, k - 4, painter, 1);
    }

    /**
     * k is the cell size. The badge goes near the bottom-left corner, the mark near the top-right,
     * and the level number through numberRenderer with mode l. Effect icons follow.
     */
    public final void drawDecorations(Painter painter, int i, int j, int k, int l)
    {
        if(badge >= 0 && badge <= 2)
            PanelRenderer.badgeIcons.drawTile(badge, (i - k / 2) + 2, (j + k / 2) - 9, 0, 0, painter);
        if(marked == 1)
            painter.drawImage(PanelRenderer.markIcon, ((i + k / 2) - 1) - 8, (j - k / 2) + 2, 0);
        if(level > 0)
        {
            int i1 = level;
            if(displayMode == 1)
                i1 = level % 10;
            numberRenderer.draw(i, j, i1, k - 4, painter, l);
        }
        if(effects == null)
            return;
        for(int j1 = 0; j1 < effects.length; j1++)
        {
            // The default frame is (code-44)/6, so code 56 gives frame 2. Codes 324 to 326 cycle
            // frames 0 to 5 every 5 ticks, 241 to 270 map in blocks of five to 0 to 5, and 362 to
            // 373 use frame 6.
            int k1 = (effects[j1] - 44) / 6;
            if(effects[j1] >= 324 && effects[j1] <= 326)
                k1 = (GameMain.frameCounter / 5) % 6;
            else
            if(effects[j1] >= 241 && effects[j1] <= 270)
                k1 = (effects[j1] - 241) / 5;
            else
            if((effects[j1] >= 368 && effects[j1] <= 373) || (effects[j1] >= 362 && effects[j1] <= 367))
                k1 = 6;
            // Even effects go along the top-left corner, odd ones along the bottom-right
            int l1 = (i - k / 2) + 5 + (j1 / 2) * 9;
            // With j1 0, 2 and 4, icons sit 9 pixels apart from the top-left corner; odd j1 mirror
            // that from the bottom-right.
            int i2 = (j - k / 2) + 5;
            if(j1 % 2 == 1)
            {
                l1 = (i + k / 2) - 5 - (j1 / 2) * 9;
                i2 = (j + k / 2) - 5;
            }
            // Frames outside the effect sheet's count are skipped, even when the glow sheet would
            // be drawn.
            if(k1 < 0 || k1 >= PanelRenderer.effectIcons.frameCount)
                continue;
            // Each frame owns two tiles, frame*2 and frame*2+1, that alternate every 5 ticks.
            // Codes 241 to 270 and 368 to 373 draw from the glow sheet.
            if((effects[j1] >= 241 && effects[j1] <= 270) || (effects[j1] >= 368 && effects[j1] <= 373))
                PanelRenderer.glowEffectIcons.drawTile((k1 << 1) + (GameMain.frameCounter / 5) % 2, l1, i2, 0, 3, painter);
            else
                PanelRenderer.effectIcons.drawTile((k1 << 1) + (GameMain.frameCounter / 5) % 2, l1, i2, 0, 3, painter);
        }

    }

    /**
     * Each of types 3, 7, 4, 100, 104, 105 and 110 has its own image set; any other type returns
     * null, and callers then draw the loading icon.
     */
    public final SpriteHandle buildSprite()
    {
        SpriteHandle otherimage1 = null;
        if(type == 3)
            otherimage1 = ImageLoader.load(itemId, ImageLoader.otherImages, (short)3000);
        if(type == 7)
            otherimage1 = ImageLoader.load(itemId, ImageLoader.auraImages, (short)6500);
        if(type == 4)
            otherimage1 = ImageLoader.load(itemId, ImageLoader.pvpIcons, (short)2000);
        if(type == 100)
            otherimage1 = ImageLoader.load(itemId, ImageLoader.specialImages, (short)9000);
        if(type == 104)
            otherimage1 = ImageLoader.load(itemId, ImageLoader.pvpBars, (short)4000);
        if(type == 105)
            otherimage1 = ImageLoader.load(itemId, ImageLoader.mountImages, (short)20000);
        if(type == 110)
            otherimage1 = ImageLoader.load(itemId, ImageLoader.petImages, (short)23000);
        return otherimage1;
    }

    public final void drawSpriteDefault(Painter painter, int i, int j, int k, byte byte0, short word0)
    {
        drawSprite(painter, i, j, k, 0, byte0, word0);
    }

    public final void drawSprite(Painter painter, int i, int j, int k, byte byte0)
    {
        drawSprite(painter, i, j, k, 0, byte0, currentCount);
    }

    /**
     * Type 3 shows "Lv." and the level in the given font instead of a count; other types draw
     * word0 through drawCount. The l argument is not read.
     */
    private void drawSprite(Painter painter, int i, int j, int k, int l, byte byte0, short word0)
    {
        SpriteHandle otherimage1;
        if((otherimage1 = buildSprite()) != null && otherimage1.image != null)
            drawImage(painter, otherimage1, i, j);
        else
            PanelRenderer.loadingIcon.drawTile(GameMain.frameCounter % PanelRenderer.loadingIcon.frameCount, i, j, 0, 3, painter);
        if(type == 3)
            PanelRenderer.getFont(byte0).drawText(painter, "Lv." + level, (i + ItemPanel.offsetX / 2) - 2, ((j + ItemPanel.offsetX / 2) - 9) - 2, 1);
        else
            drawCount(painter, i, j, word0);
        drawDecorations(painter, i, j, k, 0);
    }

    /**
     * The first available image decides whether to animate: if height/2 is at least the width, it
     * becomes a strip of square frames as wide as the image. Frames advance after more than 3
     * ticks, but the last frame holds for more than 15. A 4-frame strip shows frames 0 to 2 about
     * 4 ticks each and frame 3 about 16.
     */
    public final void drawImage(Painter painter, SpriteHandle otherimage1, int i, int j)
    {
        if(!animationReady)
        {
            if(otherimage1 != null && otherimage1.image != null)
            {
                // Images at least twice as tall as wide are treated as vertical frame strips
                int i1 = ScaledImage.scaledWidth(otherimage1.image.image);
                if(ScaledImage.scaledHeight(otherimage1.image.image) / 2 >= i1)
                    animation = new TileSprite(otherimage1.image, i1, i1);
                animationReady = true;
            }
        }
        if(animation != null)
        {
            int j1 = 3;
            if(frameIndex >= animation.frameCount - 1)
                j1 = 15;
            if(MathUtil.abs(GameMain.frameCounter - lastTick) > j1)
            {
                frameIndex++;
                if(frameIndex >= animation.frameCount)
                    frameIndex = 0;
                lastTick = GameMain.frameCounter;
            }
            animation.drawTile(frameIndex <= animation.frameCount - 1 ? frameIndex : 0, i, j, 0, 3, painter);
        } else
        {
            // Without a strip the image is drawn whole, centred by anchor 3 like the tile path.
            painter.drawImage(otherimage1.image, i, j, 3);
        }
    }

    /**
     * Uses font style 5 for the level text; l is not read.
     */
    public void drawStyled(Painter painter, int i, int j, int k, int l)
    {
        drawSprite(painter, i, j, k, (byte)5);
    }

    /**
     * Builds a fresh handle through buildSprite on every call.
     */
    public SpriteHandle getSprite()
    {
        return buildSprite();
    }

    /**
     * Every element is cast to ItemTemplate. After a removal, i is stepped back so the element
     * shifted into the slot is checked too.
     */
    public static void removeType(byte byte0, ObjectList objectlist)
    {
        for(int i = 0; i < objectlist.size(); i++)
        {
            ItemTemplate itemtemplate;
            if((itemtemplate = (ItemTemplate) objectlist.get(i)).type == byte0)
            {
                objectlist.remove(itemtemplate);
                i--;
            }
        }

    }

    /**
     * Returns the first entry matching both type and typeId, or null.
     */
    public static ItemTemplate findByType(byte byte0, short word0, ObjectList objectlist)
    {
        for(int i = 0; i < objectlist.size(); i++)
        {
            ItemTemplate itemtemplate;
            if((itemtemplate = (ItemTemplate) objectlist.get(i)).type == byte0 && itemtemplate.typeId == word0)
                return itemtemplate;
        }

        return null;
    }

    /**
     * Sorts in place by ascending sortKey with selection sort and returns the same list.
     */
    public static ObjectList sortItems(ObjectList objectlist)
    {
        int n = objectlist.size();
        for(int i = 0; i < n - 1; i++)
        {
            int min = i;
            for(int j = i + 1; j < n; j++)
                if(((ItemTemplate) objectlist.get(j)).sortKey < ((ItemTemplate) objectlist.get(min)).sortKey)
                    min = j;

            if(min != i)
                swap(objectlist, i, min);
        }

        // A second selection pass runs after the sortKey pass. It moves a type 4 entry forward
        // when its typeId is below that of a type 4 current minimum with the same sortKey, so the
        // sortKey order is kept. Neither pass is stable.
        for(int i = 0; i < n - 1; i++)
        {
            int min = i;
            for(int j = i + 1; j < n; j++)
                if(((ItemTemplate) objectlist.get(j)).type == 4 && ((ItemTemplate) objectlist.get(min)).type == 4
                        && ((ItemTemplate) objectlist.get(j)).sortKey == ((ItemTemplate) objectlist.get(min)).sortKey
                        && ((ItemTemplate) objectlist.get(j)).typeId < ((ItemTemplate) objectlist.get(min)).typeId)
                    min = j;

            if(min != i)
                swap(objectlist, i, min);
        }

        return objectlist;
    }

    /**
     * Exchanges two positions through setAt, leaving the list size unchanged.
     */
    private static void swap(ObjectList objectlist, int i, int j)
    {
        Object obj = objectlist.get(j);
        objectlist.setAt(objectlist.get(i), j);
        objectlist.setAt(obj, i);
    }

    // Lists, per stat line, the difference against the matching equipped item's stat
    public static ObjectList compareWithEquipped(ItemTemplate item)
    {
        ObjectList result = new ObjectList();
        // Only type 3 items whose expiry equals the hero id or is at most 0 are compared;
        // otherwise the result is null.
        if(item != null && (item.expiry == Hero.current.id || item.expiry <= 0) && item.type == 3)
        {
            ItemTemplate equipped;
            if((equipped = (ItemTemplate) Hero.current.equipment.get("" + item.templateId)) != null)
            {
                // Adds one result per item line, with blank entries for unmatched or non-stat
                // lines, so results line up with the tooltip rows. Gains get "+" and style 1,
                // losses style 6. Example: 120 against 100 in subtype 1 gives "+2,0%".
                for(int i = 0; i < item.entries.size(); i++)
                {
                    StatEntry entry = (StatEntry) item.entries.get(i);
                    boolean matched = false;
                    if(entry.statId >= 0 && entry.kind == StatEntry.statKind)
                    {
                        for(int j = 0; j < equipped.entries.size(); j++)
                        {
                            StatEntry other = (StatEntry) equipped.entries.get(j);
                            if(entry.statId == other.statId)
                            {
                                int diff = entry.value - other.value;
                                int style = 6;
                                String s = formatValue(diff, templates[entry.statId].subtype);
                                if(diff >= 0)
                                {
                                    s = "+" + formatValue(diff, templates[entry.statId].subtype);
                                    style = 1;
                                }
                                result.add(new StatEntry(diff, s, (byte)style, (byte)-1));
                                matched = true;
                                break;
                            }
                        }
                    }
                    if(!matched)
                        result.add(new StatEntry(0, "", (byte)0, (byte)-1));
                }
            }
            // An item with no equipped counterpart or no lines yields null rather than an empty
            // list.
            if(result.size() == 0)
                result = null;
            return result;
        } else
        {
            return null;
        }
    }

    // Same as compareWithEquipped, but with the item's stats rescaled to the given upgrade level
    public static ObjectList compareAtLevel(ItemTemplate item, int targetLevel)
    {
        ObjectList result = new ObjectList();
        // Unlike compareWithEquipped, there is no type check here.
        if(item != null && (item.expiry == Hero.current.id || item.expiry <= 0))
        {
            ItemTemplate equipped;
            if((equipped = (ItemTemplate) Hero.current.equipment.get("" + item.templateId)) != null)
            {
                for(int i = 0; i < item.entries.size(); i++)
                {
                    StatEntry entry = (StatEntry) item.entries.get(i);
                    boolean matched = false;
                    if(entry.statId >= 0 && entry.kind == StatEntry.statKind)
                    {
                        for(int j = 0; j < equipped.entries.size(); j++)
                        {
                            StatEntry other = (StatEntry) equipped.entries.get(j);
                            if(entry.statId == other.statId)
                            {
                                // The item value is first moved from its own level to targetLevel,
                                // then the equipped value is subtracted.
                                int diff = scaleBonus(entry.value, item.level, targetLevel) - other.value;
                                int style = 6;
                                String s = formatValue(diff, templates[entry.statId].subtype);
                                if(diff >= 0)
                                {
                                    s = "+" + formatValue(diff, templates[entry.statId].subtype);
                                    style = 1;
                                }
                                result.add(new StatEntry(diff, s, (byte)style, (byte)-1));
                                matched = true;
                                break;
                            }
                        }
                    }
                    if(!matched)
                        result.add(new StatEntry(0, "", (byte)0, (byte)-1));
                }
            }
            if(result.size() == 0)
                result = null;
            return result;
        } else
        {
            return null;
        }
    }

    // Removes the bonus of fromLevel from the value and applies the bonus of toLevel
    private static int scaleBonus(int value, int fromLevel, int toLevel)
    {
        if(toLevel == fromLevel)
            return value;
        int base = value * 100 / (levelBonusPercents[fromLevel] + 100);
        return base + base * levelBonusPercents[toLevel] / 100;
    }

    /**
     * Keeps slot and the counter in step.
     */
    public void setSlot(int i)
    {
        slot = i;
        counter.set(i);
    }

    public static String getNpcText(NpcInfo npc)
    {
        String s;
        // The first miss caches an empty placeholder and sends request 96 once. Every call that
        // still gets empty text adds the NPC to textQueue again.
        if((s = (String) lookupD.get("" + npc.id)) == null)
        {
            lookupD.put("" + npc.id, "");
            PacketSender2.getInstance().sendRequest((byte)96, npc.id);
            s = "";
        }
        if(s.length() == 0)
            NpcInfo.textQueue.add(npc);
        return s;
    }

    public final boolean loadText(short word0)
    {
        // Loads text only while none is held. A cache miss stores an empty placeholder, requests
        // the text once, and returns false without adding lines.
        if(text == null || text.length() == 0)
        {
            stringId = word0;
            short id = stringId;
            String cached;
            String s;
            if((cached = (String) TextCache.itemTexts.get(String.valueOf(id))) == null)
            {
                TextCache.itemTexts.put(String.valueOf(id), "");
                PacketSender2.getInstance().requestItemText(id);
                s = "";
            } else
            {
                s = cached;
            }
            text = s;
            if(text.length() == 0)
                return false;
        }
        // With text present, word0 is ignored, and every successful call appends the wrapped lines
        // again.
        addText(text);
        return true;
    }

    /**
     * Only cinitclone restores the tables and renderers; templates must come back through
     * loadTemplates.
     */
    public static void clears()
    {
        templates = null;
        lookupA = null;
        lookupB = null;
        lookupC = null;
        lookupD = null;
        tilesheet = null;
        numberRenderer = null;
        smallNumberRenderer = null;
        levelRenderer = null;
        spriteIds = null;
        spriteIdsAlt = null;
        levelBonusPercents = null;
    }

    /**
     * Set by updateHeight to the tooltip's overflow beyond the panel limit, or 0.
     */
    public int scrollOffset = 0;
    /**
     * Frame tick of the last animation step, used by drawImage's timing.
     */
    private int lastTick = 0;
    private int frameIndex = 0;

}
