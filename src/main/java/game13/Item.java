/*
 * Holds one item's data, builds the text rows for its detail panel, and draws its icon with count,
 * level and status overlays. loadDefinitions fills the static stat table that formatStat,
 * addStatLine, describeType and compareStats use to look up names and number formats. The add
 * methods append ActionEntry rows to details, widen maxWidth and recompute height and
 * scrollOverflow. The draw methods pick an image by type in getModel, animate tall images in
 * drawModel, then call drawOverlays. The static caches, renderers and scaleTable are built by
 * initStatics from the static initializer, and clears sets them to null, so initStatics must run
 * again before these members are used.
 */
package game13;

import java.io.DataInputStream;

public class Item
{

    /**
     * Indexed by stat index (ActionEntry.index, Binding.kind). Each entry's name labels a line,
     * its flags pick the formatValue style and its type is the default display type. It stays null
     * until loadDefinitions runs and again after clears.
     */
    public static Binding[] itemTypes;
    public static ObjectTable nameCache;
    public static ObjectTable listCache;
    public static ObjectTable sizeCache;
    /**
     * Maps an event id, written as a string, to its name. An empty string marks an id whose name
     * has been requested but has not arrived yet.
     */
    public static ObjectTable textCache;
    public static SizedImage spriteSheet;
    public Countdown counter;
    public static short spriteIds[];
    public static short altSpriteIds[];
    public byte type;
    public int count;
    public short itemId;
    public short modelId;
    /**
     * Chooses the 32-pixel row used in drawSprite, and for type 110 the option returned by
     * getOptions.
     */
    public byte subType;
    /**
     * Drives the " +N" name suffix, the level bubbles, the "Lv." label for type 3 and the
     * scaleTable row in compareStats.
     */
    public byte upgradeLevel;
    /**
     * With maxCharges above 0 it is shown as "charges/maxCharges"; otherwise it is the count drawn
     * when above 1.
     */
    public short charges;
    public short maxCharges;
    public int slot;
    /**
     * Any positive value adds 22 pixels to height in updateHeight.
     */
    public byte hasBadge;
    public short textId;
    public byte hasSubtitle;
    public String displayName;
    /**
     * The ActionEntry rows of the detail panel; its size sets height.
     */
    public ObjectList details;
    public byte category;
    public byte quality;
    public String notes;
    /**
     * Used as a string key into the local player's equippedItems to find the item that
     * compareStats compares against.
     */
    public byte lookupKey;
    /**
     * Wrap width for addText. It starts at 140 and only grows, to fit the widest stat line.
     */
    public int maxWidth;
    public int height;
    public byte hasIcon;
    public int weight;
    public byte sortOrder;
    /**
     * How many pixels height exceeds the space left in the panel; 0 when everything fits.
     */
    public int scrollOverflow;
    public int tier;
    /**
     * Values 0 to 2 pick a badge frame in drawOverlays; -1 or any other value draws no badge.
     */
    public byte badgeIndex;
    public short sortKey;
    public short minLevel;
    public short maxLevel;
    public int flags;
    /**
     * Status ids that drawOverlays maps to frame levels and corners.
     */
    public short overlayIcons[];
    public boolean marked;
    public boolean locked;
    public boolean hideCount;
    public boolean visible;
    /**
     * Built lazily by drawModel for tall images; it stays null for images that are not strips.
     */
    private Animation animation;
    /**
     * Set once the first loaded image has been checked. Later drawModel calls keep that result
     * even if they are passed a different image.
     */
    private boolean animationReady;
    private static BubbleRing levelRenderer;
    public static BubbleRing altRenderer;
    private static BubbleRing enhanceRenderer;
    public short rotation;
    public short spriteOffset;
    public short spriteScale;
    public short wear;
    public short decay;
    public byte rarity;
    public byte hasIcon2;
    public short extraIcons[];
    public int sortKey2;
    public byte upgradeType;
    public byte glow;
    public byte shadow;
    public byte opacity;
    public byte layer;
    public byte displayMode;
    /**
     * Cached description text kept by loadDescription.
     */
    public String describtion;
    public byte stance;
    public String baseName;
    public byte slotType;
    public short bonusValue;

    /**
     * Default state: count 1, charges 1, modelId -1, no badge, visible, and a 140x40 panel with no
     * detail rows.
     */
    public Item()
    {
        counter = new Countdown();
        count = 1;
        modelId = -1;
        maxCharges = 0;
        sortOrder = 0;
        upgradeLevel = 0;
        displayName = "";
        details = new ObjectList((byte)0);
        maxWidth = 140;
        height = 40;
        bonusValue = 0;
        
        scrollOverflow = 0;
        badgeIndex = -1;
        charges = 1;
        animation = null;
        animationReady = false;
        marked = false;
        locked = false;
        hideCount = false;
        visible = true;
        displayMode = 0;
        layer = 0;
        opacity = 0;
        shadow = 0;
        glow = 0;
        stance = 0;
        lastTick = 0;
        animationFrame = 0;
    }

    /**
     * Same defaults, then sets type, model and id. charges ends at 0, not at the default of 1.
     */
    public Item(byte type, short modelId, short itemId)
    {
        counter = new Countdown();
        count = 1;
        this.modelId = -1;
        maxCharges = 0;
        sortOrder = 0;
        upgradeLevel = 0;
        displayName = "";
        details = new ObjectList((byte)0);
        maxWidth = 140;
        height = 40;
        bonusValue = 0;
        scrollOverflow = 0;
        badgeIndex = -1;
        charges = 1;
        animation = null;
        animationReady = false;
        marked = false;
        locked = false;
        hideCount = false;
        visible = true;
        displayMode = 0;
        layer = 0;
        opacity = 0;
        shadow = 0;
        glow = 0;
        stance = 0;
        lastTick = 0;
        animationFrame = 0;
        this.type = type;
        this.modelId = modelId;
        this.itemId = itemId;
        charges = 0;
    }

    /**
     * Like the three-argument constructor, but amount replaces the default count of 1.
     */
    public Item(byte type, short modelId, short itemId, int amount)
    {
        counter = new Countdown();
        count = 1;
        this.modelId = -1;
        maxCharges = 0;
        sortOrder = 0;
        upgradeLevel = 0;
        displayName = "";
        details = new ObjectList((byte)0);
        maxWidth = 140;
        height = 40;
        bonusValue = 0;
        scrollOverflow = 0;
        badgeIndex = -1;
        charges = 1;
        animation = null;
        animationReady = false;
        marked = false;
        locked = false;
        hideCount = false;
        visible = true;
        displayMode = 0;
        layer = 0;
        opacity = 0;
        shadow = 0;
        glow = 0;
        stance = 0;
        lastTick = 0;
        animationFrame = 0;
        this.type = type;
        this.modelId = modelId;
        this.itemId = itemId;
        count = amount;
        charges = 0;
    }

    /**
     * Unlike the other constructors, the stored charges are the given value.
     */
    public Item(byte type, short itemId, short modelId, short charges, byte subType, byte upgradeLevel)
    {
        counter = new Countdown();
        count = 1;
        this.modelId = -1;
        maxCharges = 0;
        sortOrder = 0;
        this.upgradeLevel = 0;
        displayName = "";
        details = new ObjectList((byte)0);
        maxWidth = 140;
        height = 40;
        bonusValue = 0;
        scrollOverflow = 0;
        badgeIndex = -1;
        this.charges = 1;
        animation = null;
        animationReady = false;
        marked = false;
        locked = false;
        hideCount = false;
        visible = true;
        displayMode = 0;
        layer = 0;
        opacity = 0;
        shadow = 0;
        glow = 0;
        stance = 0;
        lastTick = 0;
        animationFrame = 0;
        this.type = type;
        this.itemId = itemId;
        this.modelId = modelId;
        this.charges = charges;
        this.subType = subType;
        this.upgradeLevel = upgradeLevel;

        // A positive level is added to the name, so level 3 gives the suffix " +3"; level 0 or
        // below adds nothing.
        if(this.upgradeLevel > 0)
            displayName = baseName + " +" + this.upgradeLevel;
        else
            displayName = baseName;
    }

    /**
     * The name starts as baseName with no upgrade suffix, because upgradeLevel stays 0 here.
     */
    public Item(byte type, short itemId, short modelId, String baseName, byte slotType)
    {
        counter = new Countdown();
        count = 1;
        this.modelId = -1;
        maxCharges = 0;
        sortOrder = 0;
        upgradeLevel = 0;
        displayName = "";
        details = new ObjectList((byte)0);
        maxWidth = 140;
        height = 40;
        bonusValue = 0;
        scrollOverflow = 0;
        badgeIndex = -1;
        charges = 1;
        animation = null;
        animationReady = false;
        marked = false;
        locked = false;
        hideCount = false;
        visible = true;
        displayMode = 0;
        layer = 0;
        opacity = 0;
        shadow = 0;
        glow = 0;
        stance = 0;
        lastTick = 0;
        animationFrame = 0;
        this.type = type;
        this.itemId = itemId;
        this.modelId = modelId;
        this.baseName = baseName;
        this.slotType = slotType;
        displayName = baseName;
    }

    /**
     * Empty text adds nothing, not even the quantity row. Other text is split at maxWidth with
     * wrapFont and each piece is added as a type 0 row.
     */
    public final void addText(String text)
    {
        if(text.length() == 0)
            return;
        String lines[] = Fonts.wrapFont.splitLines(text, maxWidth);
        for(int i = 0; i < lines.length; i++)
            addLine(lines[i], (byte)0);

        // The quantity row is skipped only when hideCount is set and charges is 1 or less. With
        // hideCount false and charges 1, the row shows 1.
        if(!hideCount || charges > 1)
            addLine(GameStrings.quantity + ": " + charges, (byte)0);
    }

    /**
     * Rescales the value from level to levelMax with scaleStat before formatting. For example, 130
     * at level 3 shown for level 8 becomes 210.
     */
    public static String formatStat(short type, int id, int levelMax, int level)
    {
        String line = itemTypes[type].name + " ";
        int value = scaleStat(id, level, levelMax);
        line += formatValue(value, itemTypes[type].flags);
        return line;
    }

    /**
     * Measures the formatted line with measureFont plus 4 pixels of padding, then adds 12 for an
     * icon, 12 for quality and 16 for an upgrade. A 100-pixel line with an icon and an upgrade
     * needs 132, so maxWidth stays 140. The entry keeps the raw id, not the text.
     */
    public final void addStatLine(short index, int id, byte displayType)
    {
        String line = itemTypes[index].name + " ";
        line += formatValue(id, itemTypes[index].flags);

        int lineWidth = Fonts.measureFont.stringWidth(line) + 4;
        if(hasIcon == 1)
            lineWidth += 12;
        if(quality > 0)
            lineWidth += 12;
        if(upgradeLevel > 0)
            lineWidth += 16;

        if(lineWidth > maxWidth)
            maxWidth = lineWidth;

        byte finalType = itemTypes[index].type;
        // A display type from 0 to 8 overrides the definition's type; -1 or any other value keeps
        // the definition's type.
        if(displayType >= 0 && displayType <= 8)
            finalType = displayType;
        details.add(new ActionEntry(index, id, finalType, displayType));
        updateHeight();
    }

    /**
     * Same as addStatLine, except that the width is measured with format 1 (tenths with a % sign)
     * whatever the definition's flags.
     */
    public final void addPercentLine(short index, int id, byte displayType)
    {
        String line = itemTypes[index].name + " ";
        line += formatValue(id, (byte)1);
        
        int lineWidth = Fonts.measureFont.stringWidth(line) + 4;

        if(hasIcon == 1)
            lineWidth += 12;
        if(quality > 0)
            lineWidth += 12;
        if(upgradeLevel > 0)
            lineWidth += 16;

        if(lineWidth > maxWidth)
            maxWidth = lineWidth;

        byte finalType = itemTypes[index].type;
        if(displayType >= 0 && displayType <= 8)
            finalType = displayType;
        details.add(new ActionEntry(index, id, finalType, displayType));
        updateHeight();
    }

    /**
     * Adds a plain text row with display type -1 and index 0.
     */
    public final void addLine(String text, byte type)
    {
        ActionEntry entry = new ActionEntry(0, text, type, (byte)-1);
        details.add(entry);
        updateHeight();
    }

    public void addLine(String text, byte type, byte displayType)
    {
        ActionEntry entry = new ActionEntry(0, text, type, displayType);
        details.add(entry);
        updateHeight();
    }

    /**
     * Puts the text row at the front of details instead of the end; height still grows by one row.
     */
    public final void removeLine(String text, byte type)
    {
        ActionEntry entry = new ActionEntry(0, text, type, (byte)-1);
        details.addFirst(entry);
        updateHeight();
    }

    /**
     * Counts one row more than there are details rows, then adds 22 for a badge and 14 for a
     * subtitle. The space is panelHeight7 minus one and a half header heights, using integer
     * division. For example, with 10 rows of 16 pixels, 176 pixels against 170 of space gives
     * scrollOverflow 6.
     */
    private void updateHeight()
    {
        height = (details.size() + 1) * GameScreen3.rowHeight;
        if(hasBadge > 0)
            height += 22;
        if(hasSubtitle == 1)
            height += 14;
        if(height > CardPanel.panelHeight7 - (GameScreen3.headerHeight * 3) / 2)
            scrollOverflow = height - (CardPanel.panelHeight7 - (GameScreen3.headerHeight * 3) / 2);
        else
            scrollOverflow = 0;
    }

    /**
     * The sign is written separately and the magnitude is split, so -5 in format 1 gives "-0,5%"
     * and not "0,5%". Format 0 is the plain integer. Format 1 gives tenths, so -125 becomes
     * "-12,5%". Format 2 gives two zero-padded decimals, so 1205 becomes "12,05%" and 7 becomes
     * "0,07%". Format 10 gives tenths in seconds, so 35 becomes "3,5s". Any other format gives an
     * empty string.
     */
    public static String formatValue(int id, byte type)
    {
        String result = "";
        if(type == 0)
            result += id;
        else
        if(type == 1)
            result = result + (id < 0 ? "-" : "") + MathUtil.abs(id) / 10 + "," + MathUtil.abs(id) % 10 + "%";
        else
        if(type == 2)
            result = result + (id < 0 ? "-" : "") + MathUtil.abs(id) / 100 + "," + (MathUtil.abs(id) % 100 < 10 ? "0" : "") + MathUtil.abs(id) % 100 + "%";
        else
        if(type == 10)
            result = result + (id < 0 ? "-" : "") + MathUtil.abs(id) / 10 + "," + MathUtil.abs(id) % 10 + "s";
        return result;
    }

    /**
     * Each subType is a 32-pixel row starting at subType<<5. The region is drawn only if the row
     * plus size fits the scaled sheet height; subType 3 with size 32 needs at least 128 pixels.
     */
    public final void drawSprite(GfxContext gfx, int x, int y, int size)
    {
    	if((subType << 5) + size <= SizedImage.scaledHeight(spriteSheet.image))
            gfx.drawRegion(spriteSheet, 0, subType << 5, size, size, 0, x, y, 3);
    }

    /**
     * Without a loaded image it draws the widget75 placeholder, stepping frames with frameCounter.
     * The overlays get drawBg 0.
     */
    public void drawItem(GfxContext gfx, int x, int y, int size)
    {
        ImageHandle img = null;
        if((img = getDisplayModel()) != null && img.image != null)
            drawModel(gfx, img, x, y);
        else
            PanelPainter.widget75.drawFrame(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3, gfx);
        drawOverlays(gfx, x, y, size, 0);
    }

    /**
     * In the maxCharges branch the amount argument is ignored and the field charges is used, in
     * warnFont when not full. Without maxCharges, a count of 1 or less draws nothing.
     */
    private void drawCharges(GfxContext gfx, int x, int y, short amount)
    {
        if(maxCharges > 0)
        {
            gfx.drawImage(PanelPainter.cachedSprite29, x + CardPanel.panelLeftMargin / 2 - 11, y + CardPanel.panelLeftMargin / 2 - 6, 3);
            Fonts font = Fonts.countFont;
            if(maxCharges > charges)
                font = Fonts.warnFont;
            font.drawString(gfx, charges + "/" + maxCharges, x + CardPanel.panelLeftMargin / 2 - 11, (y + CardPanel.panelLeftMargin / 2 - 9) - 2, 2);
        } else
        if(amount > 1)
        {
            gfx.drawImage(PanelPainter.cachedSprite29, x + CardPanel.panelLeftMargin / 2 - 11, y + CardPanel.panelLeftMargin / 2 - 6, 3);
            Fonts.countFont.drawString(gfx, String.valueOf(amount), x + CardPanel.panelLeftMargin / 2 - 11, (y + CardPanel.panelLeftMargin / 2 - 9) - 2, 2);
        }
    }

    public void drawBackground(GfxContext gfx, int x, int y)
    {
    }

    public final void drawCount(GfxContext gfx, int x, int y)
    {
        drawCharges(gfx, x, y, charges);
    }

    /**
     * Same as drawItem, except that drawBg 1 is passed to the level bubble renderer.
     */
    public final void drawSelected(GfxContext gfx, int x, int y, int size)
    {
        ImageHandle img = null;
        if((img = getDisplayModel()) != null && img.image != null)
            drawModel(gfx, img, x, y);
        else
            PanelPainter.widget75.drawFrame(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3, gfx);
        drawOverlays(gfx, x, y, size, 1);
    }

    /**
     * Draws only the image and the upgrade bubbles, with diameter size-4. It draws no badge, icon
     * or status overlays.
     */
    public final void drawEnhanced(GfxContext gfx, int x, int y, int size)
    {
        ImageHandle img = null;
        if((img = getDisplayModel()) != null && img.image != null)
            drawModel(gfx, img, x, y);
        else
            PanelPainter.widget75.drawFrame(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3, gfx);
        if(upgradeLevel > 0)
        	enhanceRenderer.drawBubbles(x, y, upgradeLevel, size - 4, gfx, 1);
    }

    /**
     * Draws the badge at bottom left, the icon at top right, the level bubbles, then the status
     * icons.
     */
    public final void drawOverlays(GfxContext gfx, int x, int y, int size, int drawBg)
    {
        if(badgeIndex >= 0 && badgeIndex <= 2)
            PanelPainter.widget109.drawFrame(badgeIndex, (x - size / 2 + 2 + 1) - 1, y + size / 2 - 9, 0, 0, gfx);
        if(hasIcon == 1)
            gfx.drawImage(PanelPainter.cachedSprite45, (x + size / 2 - 2 - 8) + 1, (y - size / 2 + 2 + 1) - 1, 0);
        if(upgradeLevel > 0)
        {
            int levelDisplay = upgradeLevel;
            // displayMode 1 shows only the last digit of the level, so 13 is drawn as 3.
            if(displayMode == 1)
                levelDisplay %= 10;
            levelRenderer.drawBubbles(x, y, levelDisplay, size - 4, gfx, drawBg);
        }
        if(overlayIcons != null)
        {
            int level = 0;
            for(int i = 0; i < overlayIcons.length; i++)
            {
                // Default level is (id-44)/6 with integer division, so 56 gives 2, ids 39 to 43
                // give 0 and ids 38 or below give a negative level that is skipped. Ids 324 to 326
                // cycle levels 0 to 5 every 5 frames. Ids 241 to 270 give 0 to 5, so 257 gives 3.
                // Ids 362 to 373 give 6.
                level = (overlayIcons[i] - 44) / 6;
                if(overlayIcons[i] >= 324 && overlayIcons[i] <= 326)
                    level = GameScreen3.frameCounter / 5 % 6;
                else
                if(overlayIcons[i] >= 241 && overlayIcons[i] <= 270)
                    level = (overlayIcons[i] - 241) / 5;
                else
                if(overlayIcons[i] >= 368 && overlayIcons[i] <= 373 || overlayIcons[i] >= 362 && overlayIcons[i] <= 367)
                    level = 6;
                // Even indexes start at the top left and move right 9 pixels per pair; odd indexes
                // start at the bottom right and move left.
                int px = (x - size / 2 + 5) + (i / 2) * 9;
                int py = y - size / 2 + 5;
                if(i % 2 == 1)
                {
                    px = (x + size / 2 - 5) - (i / 2) * 9;
                    py = (y + size / 2 - 5);
                }
                // The bounds check uses widget96's frame count even when widget97 draws. The frame
                // is level*2 plus a bit that flips every 5 frames, so the icon blinks.
                if(level >= 0 && level < PanelPainter.widget96.frameCount)
                {
                    if(overlayIcons[i] >= 241 && overlayIcons[i] <= 270 || overlayIcons[i] >= 368 && overlayIcons[i] <= 373)
                        PanelPainter.widget97.drawFrame((level << 1) + GameScreen3.frameCounter / 5 % 2, px, py, 0, 3, gfx);
                    else
                        PanelPainter.widget96.drawFrame((level << 1) + GameScreen3.frameCounter / 5 % 2, px, py, 0, 3, gfx);
                }
            }
        }
    }

    /**
     * Each handled type loads modelId from its own ImageCache table with its own constant. Any
     * other type returns null, and the callers then draw the placeholder.
     */
    public final ImageHandle getModel()
    {
        ImageHandle loader = null;
        if(type == 3)
            loader = ImageCache.load(modelId, ImageCache.imagesType3, (short)3000);
        if(type == 7)
            loader = ImageCache.load(modelId, ImageCache.imagesType7, (short)6500);
        if(type == 4)
            loader = ImageCache.load(modelId, ImageCache.imagesType4, (short)2000);
        if(type == 100)
            loader = ImageCache.load(modelId, ImageCache.imagesType100, (short)9000);
        if(type == 104)
            loader = ImageCache.load(modelId, ImageCache.imagesType104, (short)4000);
        if(type == 105)
            loader = ImageCache.load(modelId, ImageCache.imagesType105, (short)20000);
        if(type == 110)
            loader = ImageCache.load(modelId, ImageCache.imagesType110, (short)23000);
        return loader;
    }

    public final void drawFull(GfxContext gfx, int x, int y, int size, byte fontType)
    {
    	drawDetailed(gfx, x, y, size, 0, fontType, charges);
    }


    /**
     * Lets a caller show a count other than the item's charges.
     */
    public final void drawFull(GfxContext gfx, int x, int y, int size, byte fontType, short mCharges)
    {
    	drawDetailed(gfx, x, y, size, 0, fontType, mCharges);
    }
    
    /**
     * Per-item animation state for drawModel: the frameCounter value at the last step and the
     * frame currently shown.
     */
    private int lastTick;
    private int animationFrame;

    /**
     * Calls the final getModel directly rather than getDisplayModel, so subclass overrides do not
     * change this image. Type 3 shows an "Lv." label instead of counts; other types show
     * measurementLabel through drawCharges.
     */
    private void drawDetailed(GfxContext gfx, int x, int y, int size, int drawBg, byte fontType, short measurementLabel)
    {
        ImageHandle img = null;
        if((img = getModel()) != null && img.image != null)
            drawModel(gfx, img, x, y);
        else
            PanelPainter.widget75.drawFrame(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3, gfx);
        
        if(type == 3)
            PanelPainter.primaryFont(fontType).drawString(gfx, "Lv." + upgradeLevel, x + CardPanel.panelLeftMargin / 2 - 2, (y + CardPanel.panelLeftMargin / 2 - 9) - 2, 1);
        else
    		drawCharges(gfx, x, y, measurementLabel);
        
        
        
        drawOverlays(gfx, x, y, size, drawBg);
    }

    public final void drawModel(GfxContext gfx, ImageHandle img, int x, int y)
    {

        // Images at least twice as tall as wide are played as vertical frame strips.
        if(!animationReady)
        {
            // Frames are square, width by width, cut from the image.
            ImageHandle loader1 = img;
            if(loader1 != null && loader1.image != null)
            {
                int frameW = SizedImage.scaledWidth(loader1.image.image);
                int frameH = SizedImage.scaledHeight(loader1.image.image);
                if(frameH / 2 >= frameW)
                    animation = new Animation(loader1.image, frameW, frameW);
                animationReady = true;
            }
        }
        
        if(animation != null)
        {
            int timeout;
            // The last frame is held for more than 15 frames before the cycle restarts; the other
            // frames step after more than 3. With lastTick 100 on a middle frame, the step happens
            // at 104.
            if(animationFrame >= animation.frameCount - 1)
            	timeout = 15;
            else
            	timeout = 3;
            // The absolute difference also lets the animation step when frameCounter has dropped
            // below lastTick.
            if(MathUtil.abs(GameScreen3.frameCounter - lastTick) > timeout)
            {
            	animationFrame++;
                if(animationFrame >= animation.frameCount)
                	animationFrame = 0;
                lastTick = GameScreen3.frameCounter;
            }
            animation.drawFrame(animationFrame > animation.frameCount - 1 ? 0 : animationFrame, x, y, 0, 3, gfx);
            
            
        } else
        {
            gfx.drawImage(img.image, x, y, 3);
        }
    }

    /**
     * level and size are ignored except that size goes to the overlays; this always draws the full
     * view with font 5.
     */
    public void drawIcon(GfxContext gfx, int x, int y, int size, int level)
    {
        drawFull(gfx, x, y, size, (byte)5);
    }

    /**
     * drawItem, drawSelected and drawEnhanced get their image through this overridable method.
     */
    public ImageHandle getDisplayModel()
    {
        return getModel();
    }

    /**
     * After a removal the next element shifts into index i, so i is stepped back to check it;
     * without that, two neighbouring matches would leave the second one in the list.
     */
    public static void removeByType(byte type, ObjectList list)
    {
        for(int i = 0; i < list.size(); i++)
        {
            Item item = (Item)list.get(i);
            if(item.type != type)
                continue;
            list.remove(item);
            i--;
        }

    }

    /**
     * Returns the first item matching both type and id, or null when none matches.
     */
    public static Item findByTypeAndId(byte type, short itemId, ObjectList list)
    {
        for(int i = 0; i < list.size(); i++)
        {
            Item item = (Item)list.get(i);
            if(item.type == type && item.itemId == itemId)
                return item;
        }

        return null;
    }

    public void onUse()
    {
    }
    

    /**
     * Only type 110 gets a list, with one option chosen by subType; every other type gets null.
     */
    public ObjectList getOptions(byte category)
    {
        if(type == 110)
        {
            ObjectList list = new ObjectList();
            if(subType == 1)
                list.add(GameScreen3.menuSecond.optionSecondary);
            else
                list.add(GameScreen3.menuSecond.optionPrimary);
            return list;
        } else
        {
            return null;
        }
    }


    public ObjectList getMenuOptions(byte category)
    {
        ObjectList list = new ObjectList();
        list.add(Pet.optionOpen);
        return list;
    }

    public ObjectList getLeftOptions()
    {
        return null;
    }

    public ObjectList getRightOptions()
    {
        return null;
    }

    public ObjectList getDefaultOptions()
    {
        return null;
    }

    /**
     * The list is empty when no trade screen instance exists.
     */
    public static ObjectList getInventoryItems()
    {
        ObjectList items = new ObjectList();
        if(TradeScreen.instance25 != null)
            items.add(TradeScreen.instance25.offeredItem);
        return items;
    }

    /**
     * Returns the literal text "null" when binding is null or its kind is at or past the end of
     * the table.
     */
    public static String describeType(Binding binding)
    {
        if(binding != null && binding.kind < itemTypes.length)
        {
            String line = itemTypes[binding.kind].name + " ";
            line += formatValue(binding.value, itemTypes[binding.kind].flags);
            return line;
        } else
        {
            return "null";
        }
    }

    /**
     * With no stream it sends byte command 2 and returns, leaving itemTypes unchanged.
     */
    public static void loadDefinitions(DataInputStream data, boolean readVersion)
    {
        if(data == null)
        {
            MessageSender.getInstance().sendByteCommand((byte)2);
            return;
        }
        
        try
        {
            // Format: a short count, then for each entry a UTF name, a byte id and a byte flags,
            // then an optional short version when readVersion is set.
            short length = data.readShort();
            itemTypes = new Binding[length];
            for(int i = 0; i < length; i++)
            {
                String name = data.readUTF();
                byte id = data.readByte();
                byte flags = data.readByte();
                itemTypes[i] = new Binding(name, id, flags);
            }

            if(readVersion)
            {
            	// The version is kept in MessageSender.timerC and saved under the key
            	// "VerdataAttri".
            	MessageSender.timerC = data.readShort();
                ClanScreen.saveVersion(MessageSender.timerC, "VerdataAttri");
            }
            // An exception while reading ends loading silently. Entries not yet read stay null and
            // this method does not reach close.
            data.close();
            
        }
        catch(Exception e)
        {
        	
        	
        }
    }

    /**
     * Selection sort, in place, by ascending sortOrder; it returns the same list. Swaps can move
     * equal elements past each other.
     */
    public static ObjectList sortItems(ObjectList list)
    {
        int n = list.size();
        for(int i = 0; i < n - 1; i++)
        {
            int min = i;
            for(int j = i + 1; j < n; j++)
                if(((Item)list.get(j)).sortOrder < ((Item)list.get(min)).sortOrder)
                    min = j;
            if(min != i)
                swap(list, i, min);
        }

        // Second selection pass over the whole list, run after the sortOrder pass. Only type-4
        // entries are compared, by itemId, against a type-4 entry with the same sortOrder at the
        // current minimum. So the order from the first pass is kept.
        for(int i = 0; i < n - 1; i++)
        {
            int min = i;
            for(int j = i + 1; j < n; j++)
                if(((Item)list.get(j)).type == 4 && ((Item)list.get(min)).type == 4 && ((Item)list.get(j)).sortOrder == ((Item)list.get(min)).sortOrder && ((Item)list.get(j)).itemId < ((Item)list.get(min)).itemId)
                    min = j;
            if(min != i)
                swap(list, i, min);
        }

        return list;
    }

    /**
     * ObjectList.set takes the value first and then the index.
     */
    private static void swap(ObjectList list, int i, int j)
    {
        Object temp = list.get(j);
        list.set(list.get(i), j);
        list.set(temp, i);
    }

    public boolean isTradeable()
    {
        return false;
    }


    /**
     * Returns null for null or non-type-3 items, or when item.quality is positive and differs from
     * the player's; quality 0 always passes. It builds one row per details row, so row i in the
     * result matches row i in details.
     */
    public static ObjectList compareStats(Item item)
    {
        ObjectList stats = new ObjectList();
        if(item == null || item.quality != GameWorld.localPlayer.quality && item.quality > 0 || item.type != 3)
            return null;
        Item lookup = (Item)GameWorld.localPlayer.equippedItems.get(item.lookupKey + "");
        if(lookup == null)
            return null;
        for(int i = 0; i < item.details.size(); i++)
        {
            ActionEntry line1 = (ActionEntry)item.details.get(i);
            boolean foundMatch = false;
            // Only top-tier stat rows are compared; other rows, and stats the equipped item lacks,
            // become blank rows.
            if(line1.index >= 0 && line1.tier == ActionEntry.levelTop)
            {
                for(int j = 0; j < lookup.details.size(); j++)
                {
                    ActionEntry line2 = (ActionEntry)lookup.details.get(j);
                    if(line1.index == line2.index)
                    {
                        foundMatch = true;
                        int diff = line1.id - line2.id;
                        int lineType = 6;
                        // A difference of zero or more gets a "+" and row type 1, a negative one
                        // row type 6. For example, 120 against 100 in format 1 gives "+2,0%".
                        String line = formatValue(diff, itemTypes[line1.index].flags);
                        if(diff >= 0)
                        {
                            line = "+" + formatValue(diff, itemTypes[line1.index].flags);
                            lineType = 1;
                        }
                        stats.add(new ActionEntry(diff, line, (byte)lineType, (byte)-1));
                        break;
                    }
                }

            }
            if(!foundMatch)
                stats.add(new ActionEntry(0, "", (byte)0, (byte)-1));
        }

        // An item with no details gives null rather than an empty list.
        if(stats.size() == 0)
            stats = null;
        return stats;
    }

    
    /**
     * Same as the other compareStats but with no type check. It first rescales the item's value
     * from its own upgradeLevel to level, so 130 at level 3 compared at level 8 becomes 210 before
     * the equipped value is subtracted.
     */
    public static ObjectList compareStats(Item item, int level)
    {
        ObjectList stats = new ObjectList();
        if(item == null || item.quality != GameWorld.localPlayer.quality && item.quality > 0)
            return null;
        Item lookup = (Item)GameWorld.localPlayer.equippedItems.get(item.lookupKey + "");
        if(lookup == null)
            return null;
        for(int line1 = 0; line1 < item.details.size(); line1++)
        {
            ActionEntry line2 = (ActionEntry)item.details.get(line1);
            boolean line = false;
            if(line2.index >= 0 && line2.tier == ActionEntry.levelTop)
            {
                for(int line3 = 0; line3 < lookup.details.size(); line3++)
                {
                    ActionEntry line4 = (ActionEntry)lookup.details.get(line3);
                    if(line2.index == line4.index)
                    {
                        line = true;
                        int line5 = (scaleStat(line2.id, item.upgradeLevel, level)) - line4.id;
                        int line6 = 6;
                        String line7 = formatValue(line5, itemTypes[line2.index].flags);
                        if(line5 >= 0)
                        {
                            line7 = "+" + formatValue(line5, itemTypes[line2.index].flags);
                            line6 = 1;
                        }
                        stats.add(new ActionEntry(line5, line7, (byte)line6, (byte)-1));
                        break;
                    }
                }

            }
            if(!line)
                stats.add(new ActionEntry(0, "", (byte)0, (byte)-1));
        }

        if(stats.size() == 0)
            stats = null;
        return stats;
    }
       

    // Rescales a stat from the percentage bonus of one upgrade level to that of another.
    private static int scaleStat(int value, int fromLevel, int toLevel)
    {
        // Equal levels return the value unchanged and skip the rounding below.
        if(toLevel == fromLevel)
        {
            return value;
        } else
        {
            // Removes the bonus of the starting level: 130 at level 3 (30%) gives 13000/130 = 100.
            // Integer division truncates, so 100 at level 1 (10%) gives 90, and 90 at level 0.
            int baseValue = (value * 100) / (scaleTable[fromLevel] + 100);
            // Adds the bonus of the target level: base 100 at level 8 (110%) gives 210. Levels
            // must lie from 0 to 16, the length of scaleTable.
            int scaledValue = baseValue + (baseValue * scaleTable[toLevel]) / 100;
            return scaledValue;
        }
    }

    /**
     * Percent bonus for each upgrade level, filled in initStatics; levels 10 to 16 all give 150.
     */
    private static int scaleTable[];


    /**
     * The countdown is also restarted with the slot value as its remaining amount.
     */
    public void setSlot(int slot)
    {
        this.slot = slot;
        counter.setRemaining(slot);
    }

    /**
     * On a cache miss it stores an empty placeholder and sends command 96 with the id, so each id
     * is requested only once. Any call that finds the name still empty adds the event to
     * CountdownEvent.instances and returns "".
     */
    public static String lookupName(CountdownEvent event)
    {
        String name = (String)textCache.get(event.id + "");
        if(name == null)
        {
            textCache.put(event.id + "", "");
            MessageSender.getInstance().sendByteShortE((byte)96, event.id);
            name = "";
        }
        if(name.length() == 0)
            CountdownEvent.instances.add(event);
        return name;
    }

    /**
     * When describtion is already set, id is ignored and textId is left unchanged. Otherwise the
     * text is looked up in Consumable.loader; a miss stores a placeholder, requests the text once
     * by textId and returns false without adding rows. Each true return appends the text again
     * through addText.
     */
    public final boolean loadDescription(short id)
    {
        if(describtion == null || describtion.length() == 0)
        {
        	textId = id;
            String desc = (String)Consumable.loader.get(String.valueOf(textId));
            if(desc == null)
            {
            	Consumable.loader.put(String.valueOf(textId), "");
                MessageSender.getInstance().sendShortF(textId);
                desc = "";
            }
            describtion = desc;
            if(describtion.length() == 0)
                return false;
        }
        addText(describtion);
        return true;
    }

    /**
     * initStatics rebuilds the caches, renderers and scaleTable but not itemTypes, spriteSheet or
     * the sprite id arrays.
     */
    public static void clears()
    {
        itemTypes = null;
        nameCache = null;
        listCache = null;
        sizeCache = null;
        textCache = null;
        spriteSheet = null;
        levelRenderer = null;
        altRenderer = null;
        enhanceRenderer = null;
        spriteIds = null;
        altSpriteIds = null;
        scaleTable = null;
    }

    

    /**
     * Runs when the class loads: it registers with Static, then with Bootstrap, then builds the
     * static caches.
     */
    static 
    {
    	Static.regClass(27);
    	cinitclone();
    }

    public static void cinitclone()
    {
    	Bootstrap.register(18);
    	initStatics();
    }
    
    public static void initStatics()
    {
    	nameCache = new ObjectTable();
        listCache = new ObjectTable();
        sizeCache = new ObjectTable();
        textCache = new ObjectTable();
        levelRenderer = new BubbleRing();
        altRenderer = new BubbleRing();
        enhanceRenderer = new BubbleRing();

        scaleTable = (new int[] {
            0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 
            150, 150, 150, 150, 150, 150, 150
        });
    }
    
}
