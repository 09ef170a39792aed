/*
 * Item models one displayable inventory entry: its codes, a list of MenuItem text lines for its
 * detail card, and routines that draw its icon. The static tables are shared by every instance:
 * attribute definitions filled by loadDefinitions, text caches, wave renderers and the level
 * growth table. The static initializer builds them, and clears drops them. The add and insert
 * methods append card lines and then recompute height and overflow. The draw methods look up a
 * sprite by type, draw it (animated when it is a vertical frame strip) or a loading animation, and
 * then add badge, marker, level and effect overlays; static helpers sort lists, diff attribute
 * lines against a base item and fetch cached texts, requesting missing ones through MessageSender.
 */
package game21;

import java.io.DataInputStream;

public class Item {

    /**
     * Built lazily by drawAnimated; animationReady makes the strip check happen only once, on the
     * first call that has a loaded image.
     */
    private AnimatedSprite animation = null;
    private boolean animationReady = false;
    /**
     * Attribute definitions indexed by bonus type; the code reads each entry's text as the label,
     * flags as the formatValue format and level as the default line colour.
     */
    public static Token[] itemDefs;
    public static KeyValueTable smallIconCache;
    public static KeyValueTable largeIconCache;
    public static KeyValueTable titleCache;
    public static KeyValueTable textCache;
    public boolean isUsable = false;
    public boolean isEquipped = false;
    public boolean hideQuantity = false;
    public boolean visible = true;
    public static SpriteImage iconSheet;
    private static WaveDotRenderer levelRenderer;
    public static WaveDotRenderer counterRenderer;
    private static WaveDotRenderer gradeRenderer;
    public Countdown stats = new Countdown();
    public static short[] iconIds;
    public static short[] frameIds;
    /**
     * Set by updateHeight to the pixels by which the card exceeds the usable panel height, or 0
     * when it fits.
     */
    public int overflowHeight = 0;
    /**
     * Frame-counter tick at which drawAnimated last advanced frameIndex.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;
    /**
     * Percentage bonus per level, indexed directly by level in scaleByLevel.
     */
    private static int[] growthTable;
    /**
     * The short delay paces normal frames and the long delay holds the last frame; drawOverlays
     * draws only badge types 0 to 2.
     */
    private static final int
            ANIM_LONG_DELAY = 15,
            ANIM_SHORT_DELAY = 3,
            BADGE_TYPE_NUMBER = 0,
            BADGE_TYPE_SHORT = 2,

            DISPLAY_MODE_REMAINDER = 1; // show level % 10

    public int rank;
    public int index;
    public int position;
    public int rarity;
    public int weight;
    /**
     * Wrap width for descriptions; addAttribute widens it when a line needs more room, and nothing
     * here narrows it again.
     */
    public int textWidth = 140;
    public int height = 40;
    public int stackSize = 1;
    public short templateId = -1;
    public short maxCount = 0;
    public short damage, speed;
    public short subId = 0;
    public short attack;
    public short count = 1;
    public short hp, mp;
    public short textId, luck;
    public short defense;
    public short bonus;
    public short id;
    public String displayName = "";
    public String description;
    public String tooltip;
    public String name;
    public byte sortOrder = 0;
    public byte baseId;
    public byte type, displayMode,  group;
    public byte subtype;
    public byte variant, boundType;
    public byte category;
    public byte level = 0;
    public byte grade;
    public byte hasBadge;
    public byte hasIcon;
    /**
     * Any value outside 0 to 2, such as this default of -1, draws no badge.
     */
    public byte badgeType = -1;
    public byte cooldown;
    public byte rating;
    public byte tier;
    public byte quality;
    public byte state;
    public byte isNewFlag;
    public byte flags = 0;
    /**
     * Card lines in display order; insertLine puts a line at the front and the other add methods
     * append.
     */
    public ObjectList entries = new ObjectList((byte) 0);
    public short[] extraCodes;
    /**
     * Each id becomes a small marker in drawOverlays, placed alternately at the top-left and
     * bottom-right corners.
     */
    public short[] effectIds;

    // ── Initialization ───────────────────────────────────────────────

    static {
        // Registration and preloading run before the tables are built, because cinitclone calls
        // initTables last.
        Static.regClass(27);
        cinitclone();
    }

    public static void initTables() {
        smallIconCache = new KeyValueTable();
        largeIconCache = new KeyValueTable();
        titleCache = new KeyValueTable();
        textCache = new KeyValueTable();
        levelRenderer = new WaveDotRenderer();
        counterRenderer = new WaveDotRenderer();
        gradeRenderer = new WaveDotRenderer();
        // Seventeen slots give valid levels 0 to 16. Slot 0 stays 0, so level 0 adds no bonus, and
        // from level 10 upward the bonus stays at 150 percent.
        growthTable = new int[17];
        growthTable[1] = 10;
        growthTable[2] = 20;
        growthTable[3] = 30;
        growthTable[4] = 45;
        growthTable[5] = 60;
        growthTable[6] = 75;
        growthTable[7] = 90;
        growthTable[8] = 110;
        growthTable[9] = 130;
        growthTable[10] = 150;
        growthTable[11] = 150;
        growthTable[12] = 150;
        growthTable[13] = 150;
        growthTable[14] = 150;
        growthTable[15] = 150;
        growthTable[16] = 150;
    }

    public static void cinitclone() {
        Preloader.preload(18);
        initTables();
    }

    // ── Constructors ─────────────────────────────────────────────────

    public Item() {
    }

    /**
     * A count of 0 here means the quantity line and count badge stay hidden until the count is
     * set.
     */
    public Item(byte type, short templateId, short id) {
        this.type = type;
        this.templateId = templateId;
        this.id = id;
        this.count = 0;
    }

    public Item(byte type, short templateId, short id, int stackSize) {
        this.type = type;
        this.templateId = templateId;
        this.id = id;
        this.stackSize = stackSize;
        this.count = 0;
    }

    public Item(byte type, short id, short templateId, String name, byte category) {
        this.type = type;
        this.id = id;
        this.templateId = templateId;
        this.name = name;
        this.category = category;
        // The display name starts as the plain name, with no level suffix.
        this.displayName = name;
    }

    public Item(byte type, short id, short templateId, short count, byte variant, byte level) {
        this.type = type;
        this.id = id;
        this.templateId = templateId;
        this.count = count;
        this.variant = variant;
        this.level = level;
        // The suffix appears only for positive levels; level 3 appends " +3".
        if (this.level > 0) {
            this.displayName = new StringBuffer(String.valueOf(this.name)).append(" +").append(this.level).toString();
        } else {
            this.displayName = this.name;
        }
    }

    // ── Description/attribute building ───────────────────────────────

    public final void addDescription(String text) {
        // Empty text adds nothing, not even the quantity line.
        if (text.length() == 0) {
            return;
        }
        // Each wrapped line becomes its own entry in colour 0, so a long text can add several rows
        // and raise height.
        String[] lines = Fonts.wrapFont.wrap(text, this.textWidth);
        for (int i = 0; i < lines.length; i++) {
            this.addLine(lines[i], (byte) 0);
        }
        // The quantity line is skipped only when hideQuantity is set and count is at most 1, so a
        // stacked item still shows it.
        if (!this.hideQuantity || this.count > 1) {
            this.addLine(new StringBuffer(String.valueOf(TextResources.QuantityLabel)).append(": ").append(this.count).toString(), (byte) 0);
        }
    }

    public static String formatAttribute(short bonusType, int bonusValue, int level, int baseLevel) {
        // The label is followed by the value rescaled from baseLevel to level. With format 0 and
        // value 100, going from level 0 to level 2 gives the label and "120".
        String result = new StringBuffer(String.valueOf(itemDefs[bonusType].text)).append(" ").toString();
        bonusValue = scaleByLevel(bonusValue, baseLevel, level);
        return new StringBuffer(String.valueOf(result)).append(formatValue(bonusValue, itemDefs[bonusType].flags)).toString();
    }

    public final void addAttribute(short bonusType, int bonusValue, byte textColor) {
        String label = new StringBuffer(String.valueOf(itemDefs[bonusType].text)).append(" ").toString();
        String value = new StringBuffer(String.valueOf(label)).append(formatValue(bonusValue, itemDefs[bonusType].flags)).toString();
        // The width of the formatted line, plus 12 for the icon marker, 12 for a bound item and 16
        // for a level, may widen textWidth. A 100-pixel line on a bound, levelled item needs 132.
        int textIndent = Fonts.measureFont.width(value) + 4;
        if (this.hasIcon == 1) {
            textIndent += 12;
        }
        if (this.boundType > 0) {
            textIndent += 12;
        }
        if (this.level > 0) {
            textIndent += 16;
        }
        if (textIndent > this.textWidth) {
            this.textWidth = textIndent;
        }
        // A textColor from 0 to 8 overrides the definition's colour; any other value, such as -1,
        // keeps the definition's.
        byte color = Item.itemDefs[bonusType].level;
        if (textColor >= 0 && textColor <= 8) {
            color = textColor;
        }
        this.entries.add(new MenuItem(bonusType, bonusValue, color, textColor));
        this.updateHeight();
    }

    public final void addPercentAttribute(short bonusType, int bonusValue, byte textColor) {
        String label = new StringBuffer(String.valueOf(itemDefs[bonusType].text)).append(" ").toString();
        // Unlike addAttribute, this always uses the tenths-percent format 1, whatever the
        // definition's flags, so 125 shows as "12,5%".
        String value = new StringBuffer(String.valueOf(label)).append(formatValue(bonusValue, (byte) 1)).toString();
        int textIndent = Fonts.measureFont.width(value) + 4;
        if (this.hasIcon == 1) {
            textIndent += 12;
        }
        if (this.boundType > 0) {
            textIndent += 12;
        }
        if (this.level > 0) {
            textIndent += 16;
        }
        if (textIndent > this.textWidth) {
            this.textWidth = textIndent;
        }
        byte color = Item.itemDefs[bonusType].level;
        if (textColor >= 0 && textColor <= 8) {
            color = textColor;
        }
        this.entries.add(new MenuItem(bonusType, bonusValue, color, textColor));
        this.updateHeight();
    }

    public final void addLine(String text, byte color) {
        // Plain text lines carry -1 in the slot where addAttribute passes its textColor.
        this.entries.add(new MenuItem(0, text, color, (byte) -1));
        this.updateHeight();
    }

    public void addStyledLine(String text, byte color, byte styleIndex) {
        this.entries.add(new MenuItem(0, text, color, styleIndex));
        this.updateHeight();
    }

    public final void insertLine(String text, byte color) {
        // Puts the line above all existing entries, for example a title added after the body.
        this.entries.addFirst(new MenuItem(0, text, color, (byte) -1));
        this.updateHeight();
    }

    private void updateHeight() {
        // One row per entry plus one extra row. With rowHeight 12 and 5 entries that is 72, plus
        // 22 for a badge and 14 for the new flag.
        this.height = (this.entries.size() + 1) * MainCanvas.rowHeight;
        if (this.hasBadge > 0) {
            this.height += 22;
        }
        if (this.isNewFlag == 1) {
            this.height += 14;
        }
        // The usable height is the panel height minus one and a half header heights. With
        // panelHeight 200 and headerHeight 20 the limit is 170, so a height of 190 gives an
        // overflow of 20.
        if (this.height > CardPanel.panelHeight - MainCanvas.headerHeight * 3 / 2) {
            this.overflowHeight = this.height - (CardPanel.panelHeight - MainCanvas.headerHeight * 3 / 2);
        } else {
            this.overflowHeight = 0;
        }
    }

    // ── Value formatting ─────────────────────────────────────────────

    public static String formatValue(int value, byte format) {
        // Format 0 prints the plain number. Format 1 prints tenths as a percent (125 gives "12,5%"
        // and -7 gives "-0,7%"). Format 2 prints hundredths with a padded remainder (1205 gives
        // "12,05%"). Format 10 prints tenths of seconds (35 gives "3,5s"). Any other format
        // returns the empty string.
        String result = "";
        if (format == 0) {
            result = new StringBuffer(String.valueOf(result)).append(value).toString();
        } else if (format == 1) {
            result = new StringBuffer(String.valueOf(result)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("%").toString();
        } else if (format == 2) {
            result = new StringBuffer(String.valueOf(result)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 100).append(",").append(MathUtil.abs(value) % 100 < 10 ? "0" : "").append(MathUtil.abs(value) % 100).append("%").toString();
        } else if (format == 10) {
            result = new StringBuffer(String.valueOf(result)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("s").toString();
        }
        return result;
    }

    // ── Drawing ──────────────────────────────────────────────────────

    public final void drawSprite(Painter g, int x, int y, int scale) {
        // The icon sheet holds one 32-pixel row per variant (variant << 5 is variant times 32).
        // The region is drawn only if it ends inside the sheet, so variant 2 at scale 24 needs a
        // height of at least 88.
        if ((this.variant << 5) + scale <= SpriteImage.scaledHeight(Item.iconSheet.image)) {
            g.drawRegion(Item.iconSheet, 0, this.variant << 5, scale, scale, 0, x, y, 3);
        }
    }
    
    public void drawItem(Painter g, int x, int y, int width) {
        // Uses getSprite, so a subclass that overrides it changes what drawItem shows.
        ImageRef avatar = this.getSprite();
        if (avatar != null && avatar.image != null) {
            this.drawAnimated(g, avatar, x, y);
        } else {
            PanelRenderer.loadingAnimation.draw(MainCanvas.frameCounter % PanelRenderer.loadingAnimation.frameCount, x, y, 0, 3, g);
        }
        this.drawOverlays(g, x, y, width, 0);
    }

    private void drawCount(Painter g, int x, int y, short c) {
    	// The badge sits near the bottom-right corner, offset by half of CardPanel.offsetX.
    	int renderX = x + CardPanel.offsetX / 2 - 11;
    	int renderY = y + CardPanel.offsetX / 2 - 6;
    	int renderYText = y + CardPanel.offsetX / 2 - 9 - 2;
        // When a maximum is set, "count/maxCount" is shown from this.count, ignoring the count
        // passed in, and in the highlight font while below the maximum. Otherwise the passed count
        // is shown only when above 1.
        if (this.maxCount > 0) {
            g.drawImage(PanelRenderer.countBackground, renderX, renderY, 3);
            Fonts c1 = Fonts.normalFont;
            if (this.maxCount > this.count) {
                c1 = Fonts.highlightFont;
            }
            c1.drawText(g, new StringBuffer(String.valueOf(this.count)).append("/").append(this.maxCount).toString(), renderX, renderYText, 2);
        } else if (c > 1) {
            g.drawImage(PanelRenderer.countBackground, renderX, renderY, 3);
            Fonts.normalFont.drawText(g, String.valueOf(c), renderX, renderYText, 2);
        }
    }

    /**
     * Does nothing here; drawExtra is an empty hook.
     */
    public void drawExtra(Painter g, int x, int y) {
    }

    public final void drawDefault(Painter g, int x, int y) {
        this.drawCount(g, x, y, count);
    }

    public final void drawSelected(Painter g, int x, int y, int scale) {
        ImageRef avatar = this.getSprite();
        if (avatar != null && avatar.image != null) {
            this.drawAnimated(g, avatar, x, y);
        } else {
            PanelRenderer.loadingAnimation.draw(MainCanvas.frameCounter % PanelRenderer.loadingAnimation.frameCount, x, y, 0, 3, g);
        }
        this.drawOverlays(g, x, y, scale, 1);
    }

    /**
     * Draws only the sprite and the grade wave for the level, with none of the badge, marker or
     * effect overlays.
     */
    public final void drawGrade(Painter g, int x, int y, int size) {
        ImageRef avatar = this.getSprite();
        if (avatar != null && avatar.image != null) {
            this.drawAnimated(g, avatar, x, y);
        } else {
            PanelRenderer.loadingAnimation.draw(MainCanvas.frameCounter % PanelRenderer.loadingAnimation.frameCount, x, y, 0, 3, g);
        }
        if (this.level > 0) {
            gradeRenderer.drawWave(x, y, this.level, size - 4, g, 1);
        }
    }

    // ── Overlay decorations ──────────────────────────────────────────

    private void drawOverlays(Painter g, int x, int y, int size, int mode) {
        // Badge frame at the bottom-left corner of a square of the given size centred on x, y.
        if (this.badgeType >= BADGE_TYPE_NUMBER && this.badgeType <= BADGE_TYPE_SHORT) {
            PanelRenderer.badgeFrames.draw(this.badgeType, x - size / 2 + 2, y + size / 2 - 9, 0, 0, g);
        }
        // Marker at the top-right corner, 8 pixels in from the edge.
        if (this.hasIcon == 1) {
            g.drawImage(PanelRenderer.iconMarker, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
        }
        if (this.level > 0) {
            int i = this.level;
            // In remainder mode, level 13 shows as 3.
            if (this.displayMode == DISPLAY_MODE_REMAINDER) {
                i = this.level % 10;
            }
            levelRenderer.drawWave(x, y, i, size - 4, g, mode);
        }
        if (this.effectIds != null) {
            for (int i = 0; i < this.effectIds.length; i++) {
                // By default an id maps to (id - 44) / 6, so 56 gives frame 2. Ids 324 to 326
                // cycle frames 0 to 5, moving on every 5 ticks. Ids 241 to 270 use groups of five
                // (270 gives 5), and ids 362 to 373 all use frame 6.
                int frameIndex = (this.effectIds[i] - 44) / 6;
                if (this.effectIds[i] >= 324 && this.effectIds[i] <= 326) {
                    frameIndex = (MainCanvas.frameCounter / 5) % 6;
                } else if (this.effectIds[i] >= 241 && this.effectIds[i] <= 270) {
                    frameIndex = (this.effectIds[i] - 241) / 5;
                } else if (this.effectIds[i] >= 368 && this.effectIds[i] <= 373 || this.effectIds[i] >= 362 && this.effectIds[i] <= 367) {
                    frameIndex = 6;
                }
                // even entries go along the top-left, odd ones along the bottom-right
                int tempX = x - size / 2 + 5 + i / 2 * 9;
                int tempY = y - size / 2 + 5;
                if (i % 2 == 1) {
                    tempX = x + size / 2 - 5 - i / 2 * 9;
                    tempY = y + size / 2 - 5;
                }
                // Indexes outside effectFrames' count are skipped. The drawn frame is frameIndex *
                // 2 plus a bit that flips every 5 ticks, which makes the marker blink.
                if (frameIndex >= 0 && frameIndex < PanelRenderer.effectFrames.frameCount) {
                    if (this.effectIds[i] >= 241 && this.effectIds[i] <= 270 || this.effectIds[i] >= 368 && this.effectIds[i] <= 373) {
                        PanelRenderer.altEffectFrames.draw(frameIndex * 2 + (MainCanvas.frameCounter / 5) % 2, tempX, tempY, 0, 3, g);
                    } else {
                        PanelRenderer.effectFrames.draw(frameIndex * 2 + (MainCanvas.frameCounter / 5) % 2, tempX, tempY, 0, 3, g);
                    }
                }
            }
        }
    }

    // ── Sprite lookup ────────────────────────────────────────────────

     public final ImageRef findSprite() {
		// Each handled type reads its own SpriteCache table with its own number passed to
		// SpriteCache.get. Any other type returns null, and the callers then draw the loading
		// animation.
		ImageRef result = null;
		if (this.type == 3) {
			result = SpriteCache.get(this.templateId, SpriteCache.otherImages, (short) 3000);
		}
		if (this.type == 7) {
			result = SpriteCache.get(this.templateId, SpriteCache.images7, (short) 6500);
		}
		if (this.type == 4) {
			result = SpriteCache.get(this.templateId, SpriteCache.pvpIcons, (short) 2000);
		}
		if (this.type == 100) {
			result = SpriteCache.get(this.templateId, SpriteCache.images100, (short) 9000);
		}
		if (this.type == 104) {
			result = SpriteCache.get(this.templateId, SpriteCache.pvpBars, (short) 4000);
		}
		if (this.type == 105) {
			result = SpriteCache.get(this.templateId, SpriteCache.images105, (short) 20000);
		}
		if (this.type == 110) {
			result = SpriteCache.get(this.templateId, SpriteCache.images110, (short) 23000);
		}
		return result;
	}

    public final void drawDetailed(Painter g, int x, int y, int width, byte flags, short c) {
        // Passes the caller's count through, unlike drawWithCount, which uses the item's own
        // count.
        this.drawFull(g, x, y, width, 0, flags, c);
    }

    public final void drawWithCount(Painter g, int x, int y, int width, byte flags) {
        this.drawFull(g, x, y, width, 0, flags, count);
    }

    private void drawFull(Painter g, int x, int y, int size, int borderIndex, byte flags, short c) {
        ImageRef avatar = this.findSprite();
        if (avatar != null && avatar.image != null) {
            this.drawAnimated(g, avatar, x, y);
        } else {
            PanelRenderer.loadingAnimation.draw(MainCanvas.frameCounter % PanelRenderer.loadingAnimation.frameCount, x, y, 0, 3, g);
        }
        // Type 3 shows "Lv." and the level at the bottom-right instead of a count badge.
        if (this.type == 3) {
            PanelRenderer.getFont(flags).drawText(g, new StringBuffer("Lv.").append(this.level).toString(), x + CardPanel.offsetX / 2 - 2, y + CardPanel.offsetX / 2 - 9 - 2, 1);
        } else {
            this.drawCount(g, x, y, c);
        }
        this.drawOverlays(g, x, y, size, 0);
    }

    // ── Animated sprite drawing ──────────────────────────────────────

    public final void drawAnimated(Painter g, ImageRef imageRef, int x, int y) {
        // The first call that has a loaded image decides once whether to animate. A 32 by 96 image
        // is a strip because 48 >= 32, while 32 by 48 gives 24, so it is drawn whole.
        if (!this.animationReady) {
            ImageRef ref = imageRef;
            if (ref != null && ref.image != null) {
                SpriteImage sprImage = ref.image;
                int frameWidth = SpriteImage.scaledWidth(sprImage.image);
                // images at least twice as tall as wide are treated as vertical frame strips
                if (SpriteImage.scaledHeight(sprImage.image) / 2 >= frameWidth) {
                    this.animation = new AnimatedSprite(ref.image, frameWidth, frameWidth);
                }
                this.animationReady = true;
            }
        }
        if (this.animation != null) {
            // The frame advances after more than 3 ticks, or more than 15 on the last frame.
            // Taking the absolute difference means a frame counter that moved backwards still
            // advances the frame instead of stalling.
            int i = ANIM_SHORT_DELAY;
            if (this.frameIndex >= this.animation.frameCount - 1) {
                i = ANIM_LONG_DELAY;
            }
            if (MathUtil.abs(MainCanvas.frameCounter - this.lastFrameTick) > i) {
                this.frameIndex++;
                if (this.frameIndex >= this.animation.frameCount) {
                    this.frameIndex = 0;
                }
                this.lastFrameTick = MainCanvas.frameCounter;
            }
            // Falls back to frame 0 if the index ever exceeds the strip.
            this.animation.draw(this.frameIndex > this.animation.frameCount - 1 ? 0 : this.frameIndex, x, y, 0, 3, g);
        } else {
            g.drawImage(imageRef.image, x, y, 3);
        }
    }

    public final void drawAt(Painter g, int x, int y, int width, int mode) {
        // Always draws with flags 5 and the item's own count; the width goes to the overlays and
        // mode is not passed on.
        this.drawWithCount(g, x, y, width, (byte) 5);
    }

    public ImageRef getSprite() {
        return this.findSprite();
    }

    // ── Clearing tables ──────────────────────────────────────────────

    public static void clears() {
        // After this, formatting, overlays and scaling use null tables until initTables runs and
        // loadDefinitions reloads itemDefs.
        Item.itemDefs = null;
        Item.smallIconCache = null;
        Item.largeIconCache = null;
        Item.titleCache = null;
        Item.textCache = null;
        Item.iconSheet = null;
        levelRenderer = null;
        counterRenderer = null;
        gradeRenderer = null;
        Item.iconIds = null;
        Item.frameIds = null;
        growthTable = null;
    }

    // ── List helpers ─────────────────────────────────────────────────

    public static void removeByType(byte type, ObjectList listItems) {
        // Removal shifts later items down, so i is stepped back to examine the item that moved
        // into this slot.
        for (int i = 0; i < listItems.size(); i++) {
            Item item = (Item) listItems.get(i);
            if (item.type == type) {
                listItems.remove(item);
                i--;
            }
        }
    }

    public static Item findByTypeAndId(byte type, short id, ObjectList listItems) {
        // Returns the first item matching both type and id, or null when there is none.
        for (int i = 0; i < listItems.size(); i++) {
            Item item = (Item) listItems.get(i);
            if (item.type == type && item.id == id) {
                return item;
            }
        }
        return null;
    }

    // ── Options ──────────────────────────────────────────────────────

    public void onActivate() {
    }

    public ObjectList buildOptions(byte equipType) {
        // Only type 110 gets options: variant 1 offers autoMove, and every other variant the
        // default action. All other types return null.
        if (this.type == 110) {
            ObjectList l = new ObjectList();
            if (this.variant == 1) {
                l.add(MainCanvas.buttonB.autoMove);
            } else {
                l.add(MainCanvas.buttonB.defaultAction);
            }
            return l;
        }
        return null;
    }

    public ObjectList buildMenu(byte equipType) {
        // Returns a list holding the single PetSprite.iconRight entry.
        ObjectList l = new ObjectList();
        l.add(PetSprite.iconRight);
        return l;
    }

    public ObjectList getPrimaryOptions() {
        return null;
    }

    public ObjectList getSecondaryOptions() {
        return null;
    }

    public ObjectList getTertiaryOptions() {
        return null;
    }

    public static ObjectList collectPlayerItems() {
        ObjectList l = new ObjectList();
        // Returns an empty list when no GameScreen instance exists.
        if (GameScreen.instance != null) {
            l.add(GameScreen.instance.playerEntry);
        }
        return l;
    }

    public static String describeDefinition(Token talent) {
        // A null token or a kind past the table yields the literal text "null"; otherwise label
        // and formatted count, as in "label 12,5%".
        if (talent == null || talent.kind >= Item.itemDefs.length) {
            return "null";
        }
        return new StringBuffer(String.valueOf(itemDefs[talent.kind].text)).append(" ").append(formatValue(talent.count, itemDefs[talent.kind].flags)).toString();
    }

    public static void loadDefinitions(DataInputStream dis, boolean flag) {
        // With no stream, byte 2 is sent through MessageSender and the table stays as it was.
        if (dis == null) {
            MessageSender.getInstance().sendByte((byte) 2);
            return;
        }
        try {
            // A count, then a UTF label and two bytes per entry; with flag set, a data version
            // follows and is stored through Logger. A read failure is caught, leaving the slots
            // after the failing entry null.
            short attriCount = dis.readShort();
            itemDefs = new Token[attriCount];
            for (int i = 0; i < attriCount; i++) {
                itemDefs[i] = new Token(dis.readUTF(), dis.readByte(), dis.readByte());
            }
            if (flag) {
                MessageSender.attributeDataVersion = dis.readShort();
                Logger.store(MessageSender.attributeDataVersion, "VerdataAttri");
            }
            dis.close();
        } catch (Exception e) {
        }
    }

    /**
     * Two in-place selection passes over the same list, which is also the list returned. The first
     * pass orders by sortOrder ascending. The second pass, for each position, pulls forward the
     * lowest-id type-4 item whose id is below that of the type-4 item of the same sortOrder
     * already there, so the sortOrder order is kept. Selection sort is not stable, so
     * ties may change order. Lists of 0 or 1 items are left as they are.
     */
    public static ObjectList sortItems(ObjectList items) {
        int n = items.size();
        for (int i = 0; i < n - 1; i++) {
            int minIdx = i;
            for (int j = i + 1; j < n; j++) {
                if (((Item) items.get(j)).sortOrder < ((Item) items.get(minIdx)).sortOrder) {
                    minIdx = j;
                }
            }
            if (minIdx != i) {
                swapEntries(items, i, minIdx);
            }
        }
        for (int i = 0; i < n - 1; i++) {
            int minIdx = i;
            for (int j = i + 1; j < n; j++) {
                // Two type-4 items with equal sortOrder and ids 9 and 4 end up with id 4 first.
                if (((Item) items.get(j)).type == 4 && ((Item) items.get(minIdx)).type == 4 && ((Item) items.get(j)).sortOrder == ((Item) items.get(minIdx)).sortOrder && ((Item) items.get(j)).id < ((Item) items.get(minIdx)).id) {
                    minIdx = j;
                }
            }
            if (minIdx != i) {
                swapEntries(items, i, minIdx);
            }
        }
        return items;
    }

    private static void swapEntries(ObjectList items, int i, int j) {
        // ObjectList.set is called with the element first and the index second.
        Object tmp = items.get(j);
        items.set(items.get(i), j);
        items.set(tmp, i);
    }

public static ObjectList diffAgainstBase(Item item) {
	ObjectList result = new ObjectList();
	// Returns null for no item, an item bound to an owner other than localPlayer.idleFrames, a
	// type other than 3, or when no lines result. The base item is found in localPlayer.clipWidth
	// under baseId as a string.
	if (item == null) {
		return null;
	}
	if (item.boundType != BattleScreen.localPlayer.idleFrames && item.boundType > 0) {
		return null;
	}
	if (item.type != 3) {
		return null;
	}
	Item base = (Item) BattleScreen.localPlayer.clipWidth.get(new StringBuffer().append(item.baseId).toString());
	if (base != null) {
		// Each entry of the item yields exactly one result line, so results align row by row with
		// the card. Unmatched entries yield an empty placeholder.
		for (int i = 0; i < item.entries.size(); i++) {
			MenuItem ea = (MenuItem) item.entries.get(i);
			boolean flag = false;
			// Only attribute lines (itemIndex >= 0) at tier rangeHigh are compared, against the
			// first base line with the same index. Item 120 against base 100 gives "+20" in colour
			// 1, and 80 gives "-20" in colour 6.
			if (ea.itemIndex >= 0 && ea.tier == MenuItem.rangeHigh) {
				for (int j = 0; j < base.entries.size(); j++) {
					MenuItem eb = (MenuItem) base.entries.get(j);
					if (ea.itemIndex == eb.itemIndex) {
						flag = true;
						int df = ea.count - eb.count;
						byte color = 6;
						String text = formatValue(df, itemDefs[ea.itemIndex].flags);
						if (df >= 0) {
							text = new StringBuffer("+").append(formatValue(df, itemDefs[ea.itemIndex].flags)).toString();
							color = 1;
						}
						result.add(new MenuItem(df, text, color, (byte) -1));
						break;
					}
				}
			}
			if (!flag) {
				result.add(new MenuItem(0, "", (byte) 0, (byte) -1));
			}
		}
	}
	if (result.size() == 0) {
		result = null;
	}
	return result;
}

public static ObjectList diffAtLevel(Item item, int level) {
	// Like diffAgainstBase, but with no type check, and the item's value is first rescaled from
	// its own level to the requested one.
	ObjectList result = new ObjectList();
	if (item == null) {
		return null;
	}
	if (item.boundType != BattleScreen.localPlayer.idleFrames && item.boundType > 0) {
		return null;
	}
	Item base = (Item) BattleScreen.localPlayer.clipWidth.get(new StringBuffer().append(item.baseId).toString());
	if (base != null) {
		for (int i = 0; i < item.entries.size(); i++) {
			MenuItem ea = (MenuItem) item.entries.get(i);
			boolean flag = false;
			if (ea.itemIndex >= 0 && ea.tier == MenuItem.rangeHigh) {
				for (int j = 0; j < base.entries.size(); j++) {
					MenuItem eb = (MenuItem) base.entries.get(j);
					if (ea.itemIndex == eb.itemIndex) {
						flag = true;
						// Value 120 at level 0 viewed at level 2 scales to 144; against a base of
						// 100 that gives "+44".
						int df = scaleByLevel(ea.count, item.level, level) - eb.count;
						byte color = 6;
						String text = formatValue(df, itemDefs[ea.itemIndex].flags);
						if (df >= 0) {
							text = new StringBuffer("+").append(formatValue(df, itemDefs[ea.itemIndex].flags)).toString();
							color = 1;
						}
						result.add(new MenuItem(df, text, color, (byte) -1));
						break;
					}
				}
			}
			if (!flag) {
				result.add(new MenuItem(0, "", (byte) 0, (byte) -1));
			}
		}
	}
	if (result.size() == 0) {
		result = null;
	}
	return result;
}

    // removes the growth bonus of oldLvl from value and applies the one of newLvl
    private static int scaleByLevel(int value, int oldLvl, int newLvl) {
        if (newLvl == oldLvl) {
            return value;
        }
        // Integer division truncates. Value 145 at level 4 (45 percent) goes back to 100, and
        // level 1 then gives 110. Value 146 also goes back to 100, because 14600 / 145 is 100.
        int factor = 100 + growthTable[oldLvl];
        value = value * 100 / factor;
        int baseValue = value;
        return value + value * growthTable[newLvl] / 100;
    }

    // ── Checks ───────────────────────────────────────────────────────

    public boolean isConsumable() {
        return false;
    }

    public void setPosition(int i) {
        // The position also sets the stats countdown, in seconds.
        this.position = i;
        this.stats.setSeconds(i);
    }

    // ── Text cache ───────────────────────────────────────────────────

    public static String getCachedText(Activity command) {
        String shortDesc;
        // A missing key gets an empty placeholder and a command 96 request; the placeholder stops
        // the request being sent again on later calls.
        if ((shortDesc = (String) textCache.get(new StringBuffer().append(command.key).toString())) == null) {
            textCache.put(new StringBuffer().append(command.key).toString(), "");
            MessageSender.getInstance().sendCommandType((byte) 96, command.key);
            shortDesc = "";
        }
        // While the text is still empty, each call adds the command to Activity.pendingEntries,
        // and the empty string is returned.
        if (shortDesc.length() == 0) {
            Activity.pendingEntries.add(command);
        }
        return shortDesc;
    }

    // ── Description loading ──────────────────────────────────────────

    public final boolean loadDescription(short id) {
        // A stored non-empty description is reused; otherwise the text id is set and the shared
        // Item2 cache is checked.
        if (this.description == null || this.description.length() == 0) {
            this.textId = id;
            short key = this.textId;
            String cached;
            String text;
            // an empty entry marks a request that was already sent
            if ((cached = (String) Item2.descriptionCache.get(String.valueOf(key))) == null) {
                Item2.descriptionCache.put(String.valueOf(key), "");
                MessageSender.getInstance().requestDescription(key);
                text = "";
            } else {
                text = cached;
            }
            this.description = text;
            // Returns false while the text has not arrived, so the caller can try again later.
            if (this.description.length() == 0) {
                return false;
            }
        }
        // Each successful call appends the wrapped lines and quantity line again, so repeated
        // calls add duplicate rows.
        this.addDescription(this.description);
        return true;
    }
}
