/*
 * Models one inventory-style entry that holds display fields, a list of text rows for a tooltip
 * panel, and icon drawing, along with static tables that every entry shares. The static
 * definitions array is filled by load from a record stream. For each effect id it supplies a
 * label, a number-format code and a default color, and the add methods turn effect ids and values
 * into SkillInfo rows in effects, then recompute textHeight and scrollOffset. Drawing picks a
 * sprite frame by kind through ImageCache or falls back to an animated placeholder, then overlays
 * count badges, level spinners and glyph icons. The static initializer builds the caches, spinner
 * painters and level bonus table; clears nulls them, so initCaches, and load for definitions, must
 * run again before static use resumes.
 */
package game25;

import java.io.DataInputStream;

public class Item {

    public int amount;
    public int experience;
    public int defense;
    public int power;
    public int weightLimit;
    public int rank;
    /**
     * Countdown that setRank sets to rank seconds whenever the rank changes.
     */
    public Countdown stats;
    public short itemId;
    public short rarity;

    public boolean isSelected;
    /**
     * Defaults to 1, but the id-based constructors reset it to 0. drawCountBadge shows it only
     * when it is above 1, or as "count/maxCount" when maxCount is positive.
     */
    public short count;
    /**
     * When positive, the badge shows count/maxCount and switches to the warning font while count
     * is below it, for example 2/5.
     */
    public short maxCount;
    public short weight;
    public short value;
    public short subId;
    public short price;
    public short offset;
    public short cooldown;
    public short auxValue;
    /**
     * How many pixels textHeight exceeds the panel space, as computed by updateLayout; 0 when
     * everything fits.
     */
    public int scrollOffset;
    /**
     * Becomes true after the first non-null frame image has been checked for strip layout. That
     * check is not repeated, even if a later call passes a different frame.
     */
    private boolean animationReady;
    /**
     * Value of GameMain.frameCounter when the strip animation last advanced a frame.
     */
    private int lastTick;
    private int frameIndex;
    public short textId;
    public byte kind;
    public byte slot;
    public static short[] iconCodes;
    public static short[] iconCodes2;
    public byte requiredLevel;
    public byte sortOrder;
    /**
     * When positive, the six-argument constructor appends " +level" to the name and the draw
     * methods paint a level spinner.
     */
    public byte level;
    /**
     * Any positive value adds 22 pixels to textHeight in updateLayout.
     */
    public byte hasSubtitle;
    /**
     * A value of exactly 1 adds 14 pixels to textHeight.
     */
    public byte hasBadge;
    /**
     * With value 1, drawGlyphs shows only the last digit of level, so level 13 shows as 3.
     */
    public byte displayMode;
    /**
     * Tooltip rows as SkillInfo objects. Each add method appends a row, addTextRow inserts one at
     * the front, and every change recomputes the layout.
     */
    public ObjectList effects;
    public byte category;
    public byte groupId;
    /**
     * Wrap width for addWrappedText. It starts at 140 and only grows, through the width checks in
     * addItemEntry and addPercentEntry.
     */
    public int lineWidth;
    public short range;
    public byte durability;
    public byte agility;
    public byte intellect;
    public byte strength;
    public byte repairCost;
    public byte slotCount;
    /**
     * Defaults to -1. Values 0 to 2 draw that frame of icon109 at the left edge in drawGlyphs; any
     * other value draws nothing.
     */
    public byte status;
    public byte tier;
    /**
     * Codes that drawGlyphs maps to small icon frames along the icon edges, two per column pair.
     */
    public short[] glyphCodes;
    public short[] auxCodes;
    public String baseName;
    public String displayName;
    public String cachedText;
    public String auxText;
    public int textHeight;
    /**
     * Indexed by effect id. Each Token supplies text as the row label, flags as the formatValue
     * code and group as the default row color.
     */
    public static Token[] definitions;
    public static StringMap spriteCache1;
    public static StringMap spriteCache2;
    public static StringMap spriteCache3;
    /**
     * Maps a structure key, as a decimal string, to its label. An empty string marks a label that
     * has been requested but not yet received.
     */
    public static StringMap labelCache;
    /**
     * Sheet that drawBase cuts square regions from, with rows 32 pixels apart chosen by slot.
     */
    public static GameImage currentSprite;
    /**
     * Stays null unless the frame image is a vertical strip of square frames, in which case
     * drawSpriteCached cycles through it.
     */
    private SpriteSheet animation;
    private static SpinnerPainter effectLayer;
    public static SpinnerPainter pointsLayer;
    private static SpinnerPainter levelLayer;
    /**
     * Percent bonus for levels 0 to 16, used by scaleByLevel to move an effect value between
     * levels.
     */
    private static int[] levelBonusTable;

    /**
     * Sets the defaults that every other constructor repeats before applying its own arguments.
     */
    public Item() {
        isSelected = false;
        count = 1;
        maxCount = 0;
        subId = -1;
        sortOrder = (byte) 0;
        isVisible = true;
        hideCount = false;
        isHighlighted = false;
        amount = 1;
        level = (byte) 0;
        status = (byte) -1;
        effects = new ObjectList((byte) 0);
        tier = (byte) 0;
        animation = null;
        animationReady = false;
        lineWidth = 140;
        textHeight = 40;
        displayName = "";
        offset = (short) 0;
        stats = new Countdown();
        scrollOffset = 0;
        frameIndex = 0;
    }

    /**
     * Argument order is kind, subId, itemId here, unlike the five- and six-argument forms. count
     * ends at 0, so drawCountBadge draws nothing unless maxCount is positive.
     */
    public Item(byte kind, short subId, short itemId, int amount) {
        this.isSelected = false;
        this.count = 1;
        this.maxCount = 0;
        this.subId = -1;
        this.sortOrder = (byte) 0;
        this.isVisible = true;
        this.hideCount = false;
        this.isHighlighted = false;
        this.amount = 1;
        this.level = (byte) 0;
        this.status = (byte) -1;
        this.effects = new ObjectList((byte) 0);
        this.tier = (byte) 0;
        this.animation = null;
        this.animationReady = false;
        this.lineWidth = 140;
        this.textHeight = 40;
        this.displayName = "";
        this.offset = (short) 0;
        this.stats = new Countdown();
        this.scrollOffset = 0;
        this.frameIndex = 0;
        this.kind = kind;
        this.subId = subId;
        this.itemId = itemId;
        this.amount = amount;
        this.count = (short) 0;
    }

    /**
     * Same as the four-argument form but leaves amount at its default of 1.
     */
    public Item(byte kind, short subId, short itemId) {
        this.isSelected = false;
        this.count = 1;
        this.maxCount = 0;
        this.subId = -1;
        this.sortOrder = (byte) 0;
        this.isVisible = true;
        this.hideCount = false;
        this.isHighlighted = false;
        this.amount = 1;
        this.level = (byte) 0;
        this.status = (byte) -1;
        this.effects = new ObjectList((byte) 0);
        this.tier = (byte) 0;
        this.animation = null;
        this.animationReady = false;
        this.lineWidth = 140;
        this.textHeight = 40;
        this.displayName = "";
        this.offset = (short) 0;
        this.stats = new Countdown();
        this.scrollOffset = 0;
        this.frameIndex = 0;
        this.kind = kind;
        this.subId = subId;
        this.itemId = itemId;
        this.count = (short) 0;
    }

    /**
     * The given text becomes both baseName and displayName. Note that this form takes itemId
     * before subId.
     */
    public Item(byte kind, short itemId, short subId, String displayName, byte category) {
        this.isSelected = false;
        this.count = 1;
        this.maxCount = 0;
        this.subId = -1;
        this.sortOrder = (byte) 0;
        this.isVisible = true;
        this.hideCount = false;
        this.isHighlighted = false;
        this.amount = 1;
        this.level = (byte) 0;
        this.status = (byte) -1;
        this.effects = new ObjectList((byte) 0);
        this.tier = (byte) 0;
        this.animation = null;
        this.animationReady = false;
        this.lineWidth = 140;
        this.textHeight = 40;
        this.displayName = "";
        this.offset = (short) 0;
        this.stats = new Countdown();
        this.scrollOffset = 0;
        this.frameIndex = 0;
        this.kind = kind;
        this.itemId = itemId;
        this.subId = subId;
        this.baseName = displayName;
        this.category = category;
        this.displayName = this.baseName;
    }

    /**
     * Besides setting ids, count, slot and level, this picks displayName from level. Level 3
     * yields baseName followed by " +3", and level 0 or below uses baseName as it stands.
     */
    public Item(byte kind, short itemId, short subId, short count, byte slot, byte level) {
        this.isSelected = false;
        this.count = 1;
        this.maxCount = 0;
        this.subId = -1;
        this.sortOrder = (byte) 0;
        this.isVisible = true;
        this.hideCount = false;
        this.isHighlighted = false;
        this.amount = 1;
        this.level = (byte) 0;
        this.status = (byte) -1;
        this.effects = new ObjectList((byte) 0);
        this.tier = (byte) 0;
        this.animation = null;
        this.animationReady = false;
        this.lineWidth = 140;
        this.textHeight = 40;
        this.displayName = "";
        this.offset = (short) 0;
        this.stats = new Countdown();
        this.scrollOffset = 0;
        this.frameIndex = 0;
        this.kind = kind;
        this.itemId = itemId;
        this.subId = subId;
        this.count = count;
        this.slot = slot;
        this.level = level;
        if (this.level > 0) {
            this.displayName = new StringBuffer(String.valueOf(this.baseName)).append(" +").append(this.level).toString();
        } else {
            this.displayName = this.baseName;
        }
    }

    // ── Main member methods ──

    public final void addWrappedText(String text) {
        // Empty text adds no rows at all, including the quantity line below.
        if (text.length() == 0) {
            return;
        }
        // Wraps at the current lineWidth, so earlier addItemEntry calls that widened the panel
        // also widen these lines.
        String[] lines = Fonts.wrapper.wrapText(text, this.lineWidth);
        for (int i = 0; i < lines.length; i++) {
            addLine(lines[i], (byte) 0);
        }
        // The quantity row is skipped only when hideCount is set and count is 1 or less. A count
        // of 3 always gets a "label: 3" row.
        if (!this.hideCount || this.count > 1) {
            addLine(new StringBuffer(String.valueOf(GameText.quantityLabel)).append(": ").append(this.count).toString(), (byte) 0);
        }
    }

    /**
     * Builds "label value" for an effect whose value is given at currentLevel and shown as it
     * would be at requestedLevel, using scaleByLevel and the definition's format code.
     */
    public static String describeItem(short itemId, int level, int requestedLevel, int currentLevel) {
        String textValue = new StringBuffer(String.valueOf(definitions[itemId].text)).append(" ").toString();
        int value = scaleByLevel(level, currentLevel, requestedLevel);
        return new StringBuffer(String.valueOf(textValue)).append(formatValue(value, definitions[itemId].flags)).toString();
    }

    /**
     * Appends an effect row and widens the panel when needed. The width is the text width plus 4,
     * plus 12 if bound, 12 if a required level is set and 16 if leveled. A scope from 0 to 8
     * replaces the definition's group as the row color and is also stored as the row type.
     */
    public final void addItemEntry(short itemId, int level, byte scope) {
        String textValue = new StringBuffer(String.valueOf(definitions[itemId].text)).append(" ").toString();
        textValue = new StringBuffer(String.valueOf(textValue)).append(formatValue(level, definitions[itemId].flags)).toString();
        int lineWidth = Fonts.metrics.measure(textValue) + 4;
        if (this.isBound == (byte) 1) {
            lineWidth += 12;
        }
        if (this.requiredLevel > 0) {
            lineWidth += 12;
        }
        if (this.level > 0) {
            lineWidth += 16;
        }
        if (lineWidth > this.lineWidth) {
            this.lineWidth = lineWidth;
        }
        byte color = definitions[itemId].group;
        if (scope >= (byte) 0 && scope <= (byte) 8) {
            color = scope;
        }
        effects.add(new SkillInfo(itemId, level, color, (byte) scope));
        updateLayout();
    }

    /**
     * Works like addItemEntry but always formats with code 1, tenths of a percent, whatever the
     * definition's flags say. A level of 125 therefore measures as "label 12,5%".
     */
    public final void addPercentEntry(short itemId, int level, byte scope) {
        String textValue = new StringBuffer(String.valueOf(definitions[itemId].text)).append(" ").toString();
        textValue = new StringBuffer(String.valueOf(textValue)).append(formatValue(level, (byte) 1)).toString();
        int lineWidth = Fonts.metrics.measure(textValue) + 4;
        if (this.isBound == (byte) 1) {
            lineWidth += 12;
        }
        if (this.requiredLevel > 0) {
            lineWidth += 12;
        }
        if (this.level > 0) {
            lineWidth += 16;
        }
        if (lineWidth > this.lineWidth) {
            this.lineWidth = lineWidth;
        }
        byte color = definitions[itemId].group;
        if (scope >= (byte) 0 && scope <= (byte) 8) {
            color = scope;
        }
        effects.add(new SkillInfo(itemId, level, color, (byte) scope));
        updateLayout();
    }

    /**
     * Appends a plain text row with index 0 and type -1, then relayouts.
     */
    public final void addLine(String line, byte color) {
        effects.add(new SkillInfo(0, line, color, (byte) -1));
        updateLayout();
    }

    /**
     * Same as addLine, but the caller chooses the row type.
     */
    public void addLineWithType(String line, byte color, byte type) {
        effects.add(new SkillInfo(0, line, color, type));
        updateLayout();
    }

    /**
     * Inserts at the front, so the row appears above all rows added earlier.
     */
    public final void addTextRow(String text, byte color) {
        effects.addFirst(new SkillInfo(0, text, color, (byte) -1));
        updateLayout();
    }

    /**
     * Recomputes the panel height from the row count and sets scrollOffset to the overflow. Every
     * add method calls this after changing effects.
     */
    private void updateLayout() {
        // Reserves one more line than there are rows. With lineHeight 14 and 5 rows, textHeight is
        // 84 before the extras.
        this.textHeight = GameMain.lineHeight * (effects.size() + 1);
        if (this.hasSubtitle > 0) {
            this.textHeight += 22;
        }
        if (this.hasBadge == (byte) 1) {
            this.textHeight += 14;
        }
        // The usable space is HudPanel.height minus one and a half header heights, using integer
        // division. With height 320 and headerHeight 20, the limit is 290, so a textHeight of 330
        // gives scrollOffset 40.
        if (this.textHeight > HudPanel.height - ((GameMain.headerHeight * 3) / 2)) {
            this.scrollOffset = this.textHeight - (HudPanel.height - ((GameMain.headerHeight * 3) / 2));
        } else {
            this.scrollOffset = 0;
        }
    }

    /**
     * The divisor code selects fixed-point output with a decimal comma. 0 gives the plain integer,
     * 1 gives tenths of a percent (125 → "12,5%"), 2 gives hundredths (1234 → "12,34%"), and 10
     * gives tenths of a second (35 → "3,5s"). Any other code returns "". Only the hundredths
     * fraction is zero-padded to two digits.
     */
    public static String formatValue(int value, byte divisor) {
        String formatted = "";
        if (divisor == 0) {
            formatted = new StringBuffer(String.valueOf(formatted)).append(value).toString();
        } else {
            if (divisor == 1) {
                // The sign is written separately and the digits come from the absolute value, so
                // -125 gives "-12,5%" and not "-12,-5%".
                formatted = new StringBuffer(String.valueOf(formatted)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("%").toString();
            } else {
                if (divisor == 2) {
                    formatted = new StringBuffer(String.valueOf(formatted)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 100).append(",").append(MathUtil.abs(value) % 100 < 10 ? "0" : "").append(MathUtil.abs(value) % 100).append("%").toString();
                } else {
                    if (divisor == 10) {
                        formatted = new StringBuffer(String.valueOf(formatted)).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("s").toString();
                    }
                }
            }
        }
        return formatted;
    }

    public final void drawBase(Painter painter, int x, int y, int width) {
        // Draws only when the square region starting at row slot*32 fits inside the sheet. With
        // slot 3 and width 32, the scaled height must be at least 128.
        if ((this.slot << 5) + width <= GameImage.scaledHeight(currentSprite.image)) {
            painter.drawRegion(currentSprite, 0, this.slot << 5, width, width, 0, x, y, 3);
        }
    }

    /**
     * Draws the badge near the bottom-right of the cell, offset from its centre by half of
     * HudPanel.zeroA. The maxCount branch uses this.count, not the count argument.
     */
    private void drawCountBadge(Painter painter, int x, int y, short count) {
        if (this.maxCount > 0) {
            painter.drawSprite(InterfacePanel.slotImage29, (x + (HudPanel.zeroA / 2)) - 11, (y + (HudPanel.zeroA / 2)) - 6, 3);
            Fonts font = Fonts.normalFont;
            if (this.maxCount > this.count) {
                font = Fonts.warningFont;
            }
            font.drawString(painter, new StringBuffer(String.valueOf(this.count)).append("/").append(this.maxCount).toString(), (x + (HudPanel.zeroA / 2)) - 11, ((y + (HudPanel.zeroA / 2)) - 9) - 2, 2);
            return;
        }
        if (count > 1) {
            painter.drawSprite(InterfacePanel.slotImage29, (x + (HudPanel.zeroA / 2)) - 11, (y + (HudPanel.zeroA / 2)) - 6, 3);
            Fonts.normalFont.drawString(painter, String.valueOf(count), (x + (HudPanel.zeroA / 2)) - 11, ((y + (HudPanel.zeroA / 2)) - 9) - 2, 2);
        }
    }

    /**
     * Empty here and not final, so a subclass can supply its own overlay drawing.
     */
    public void paintOverlay(Painter painter, int x, int y) {
    }

    /**
     * Draws only the count badge without the icon, using the item's own count.
     */
    public final void drawWithCountAt(Painter painter, int x, int y) {
        drawCountBadge(painter, x, y, this.count);
    }

    /**
     * Same as draw except that the level spinner is given slot index 1 instead of 0.
     */
    public final void drawSelected(Painter painter, int x, int y, int yOffset) {
        SpriteFrame fromCache = getSprite();
        if (fromCache == null || fromCache.image == null) {
            // With no usable frame, a placeholder animation cycles through icon75 frames as
            // frameCounter advances.
            InterfacePanel.icon75.drawFrame(GameMain.frameCounter % InterfacePanel.icon75.frameCount, x, y, 0, 3, painter);
        } else {
            drawSpriteCached(painter, fromCache, x, y);
        }
        drawGlyphs(painter, x, y, yOffset, 1);
    }

    /**
     * Draws the icon and, when leveled, a spinner from levelLayer. Status, bound and glyph markers
     * are not drawn here.
     */
    public final void drawWithLevel(Painter painter, int x, int y, int yOffset) {
        SpriteFrame fromCache = getSprite();
        if (fromCache == null || fromCache.image == null) {
            InterfacePanel.icon75.drawFrame(GameMain.frameCounter % InterfacePanel.icon75.frameCount, x, y, 0, 3, painter);
        } else {
            drawSpriteCached(painter, fromCache, x, y);
        }
        if (this.level > 0) {
            levelLayer.drawSpinner(x, y, this.level, yOffset - 4, painter, 1);
        }
    }

    /**
     * Overlays status, bound marker, level spinner and glyphs around a cell of size yOffset
     * centred at x, y. Later drawings cover earlier ones where they overlap.
     */
    public final void drawGlyphs(Painter painter, int x, int y, int yOffset, int slotIndex) {
        if (this.status >= (byte) 0 && this.status <= (byte) 2) {
            InterfacePanel.icon109.drawFrame(this.status, (x - (yOffset / 2)) + 2, (y + (yOffset / 2)) - 9, 0, 0, painter);
        }
        if (this.isBound == (byte) 1) {
            painter.drawSprite(InterfacePanel.slotImage45, ((x + (yOffset / 2)) - 1) - 8, (y - (yOffset / 2)) + 2, 0);
        }
        if (this.level > 0) {
            int level = this.level;
            if (this.displayMode == 1) {
                level = this.level % 10;
            }
            effectLayer.drawSpinner(x, y, level, yOffset - 4, painter, slotIndex);
        }
        if (this.glyphCodes != null) {
            for (int i = 0; i < this.glyphCodes.length; i++) {
                // The default mapping is (code-44)/6, so code 80 gives glyph 6. The range checks
                // below override it: 324 to 326 cycle through 0 to 5 every 5 ticks, 241 to 270
                // give (code-241)/5 (0 to 5), and 362 to 373 give 6.
                int glyph = (this.glyphCodes[i] - 44) / 6;
                if (this.glyphCodes[i] >= 324 && this.glyphCodes[i] <= 326) {
                    glyph = (GameMain.frameCounter / 5) % 6;
                } else {
                    if (this.glyphCodes[i] >= 241 && this.glyphCodes[i] <= 270) {
                        glyph = (this.glyphCodes[i] - 241) / 5;
                    } else {
                        if ((this.glyphCodes[i] >= 368 && this.glyphCodes[i] <= 373) || (this.glyphCodes[i] >= 362 && this.glyphCodes[i] <= 367)) {
                            glyph = 6;
                        }
                    }
                }
                // Even glyphs go along the top-left edge, odd ones along the bottom-right edge.
                int iconX = x - (yOffset / 2);
                // Each pair of glyphs moves 9 pixels inward. For i = 3, the odd branch places the
                // glyph 5 + 9 pixels in from the right edge and 5 up from the bottom edge.
                int iconX2 = iconX + 5 + ((i / 2) * 9);
                int iconY = y - (yOffset / 2);
                int iconY2 = iconY + 5;
                if (i % 2 == 1) {
                    iconX2 = (x + (yOffset / 2)) - 5;
                    iconX2 -= (i / 2) * 9;
                    iconY2 = (y + (yOffset / 2)) - 5;
                }
                if (glyph >= 0 && glyph < InterfacePanel.icon96.frameCount) {
                    if ((this.glyphCodes[i] >= 241 && this.glyphCodes[i] <= 270) || (this.glyphCodes[i] >= 368 && this.glyphCodes[i] <= 373)) {
                        // Each glyph owns two frames, 2*glyph and 2*glyph+1, and the low bit flips
                        // every 5 ticks to make it blink. Codes 241 to 270 and 368 to 373 use the
                        // icon97 sheet, while all others use icon96.
                        InterfacePanel.icon97.drawFrame((glyph << 1) + ((GameMain.frameCounter / 5) % 2), iconX2, iconY2, 0, 3, painter);
                    } else {
                        InterfacePanel.icon96.drawFrame((glyph << 1) + ((GameMain.frameCounter / 5) % 2), iconX2, iconY2, 0, 3, painter);
                    }
                }
            }
        }
    }

    /**
     * Maps kind to an ImageCache group and base offset, for example kind 4 to pvpIcons with offset
     * 2000. Kinds not listed return null, which makes callers draw the placeholder.
     */
    public final SpriteFrame findSprite() {
        SpriteFrame frame = null;
        if (this.kind == (byte) 3) {
            frame = ImageCache.getFrame(this.subId, ImageCache.otherImages, (short) 3000);
        }
        if (this.kind == (byte) 7) {
            frame = ImageCache.getFrame(this.subId, ImageCache.largeImages, (short) 6500);
        }
        if (this.kind == (byte) 4) {
            frame = ImageCache.getFrame(this.subId, ImageCache.pvpIcons, (short) 2000);
        }
        if (this.kind == (byte) 100) {
            frame = ImageCache.getFrame(this.subId, ImageCache.specialImages, (short) 9000);
        }
        if (this.kind == (byte) 104) {
            frame = ImageCache.getFrame(this.subId, ImageCache.pvpBars, (short) 4000);
        }
        if (this.kind == (byte) 105) {
            frame = ImageCache.getFrame(this.subId, ImageCache.extraImages, (short) 20000);
        }
        if (this.kind == (byte) 110) {
            frame = ImageCache.getFrame(this.subId, ImageCache.extraBars, (short) 23000);
        }
        return frame;
    }

    /**
     * Draws the full icon with the item's own count in the badge.
     */
    public final void drawSimple(Painter painter, int x, int y, int yOffset, byte fontStyle) {
        drawBody(painter, x, y, yOffset, 0, fontStyle, this.count);
    }

    /**
     * Same as drawSimple, but the caller supplies the count shown in the badge.
     */
    public final void drawFull(Painter painter, int x, int y, int yOffset, byte fontStyle, short count) {
        drawBody(painter, x, y, yOffset, 0, fontStyle, count);
    }

    /**
     * The caller must pass a frame with an image whenever no strip animation exists, because the
     * final line reads frame.image without a null check.
     */
    public final void drawSpriteCached(Painter painter, SpriteFrame frame, int x, int y) {
        if (!this.animationReady) {
            SpriteFrame frame2 = frame;
            if (frame2 != null && frame2.image != null) {
                // An image at least twice as tall as it is wide is a vertical strip of square frames.
                int size = GameImage.scaledWidth(frame2.image.image);
                if (GameImage.scaledHeight(frame2.image.image) / 2 >= size) {
                    this.animation = new SpriteSheet(frame2.image, size, size);
                }
                this.animationReady = true;
            }
        }
        if (this.animation != null) {
            int animationSpeed;
            // Intermediate frames advance after more than 3 ticks, while the last frame is held
            // for more than 15 ticks before wrapping to frame 0.
            if (this.frameIndex >= this.animation.frameCount - 1) {
                animationSpeed = 15;
            } else {
                animationSpeed = 3;
            }
            // Takes the absolute difference, so the frame also advances when frameCounter falls
            // more than the speed below lastTick.
            if (MathUtil.abs(GameMain.frameCounter - this.lastTick) > animationSpeed) {
                this.frameIndex++;
                if (this.frameIndex >= this.animation.frameCount) {
                    this.frameIndex = 0;
                }
                this.lastTick = GameMain.frameCounter;
            }
            // Falls back to frame 0 if frameIndex is out of range, which can happen when a strip
            // with fewer frames is in use.
            this.animation.drawFrame(this.frameIndex > this.animation.frameCount - 1 ? 0 : this.frameIndex, x, y, 0, 3, painter);
            return;
        }
        painter.drawSprite(frame.image, x, y, 3);
    }

    /**
     * Calls the overridable getSprite, whereas drawBody calls findSprite directly. A subclass that
     * overrides getSprite therefore changes draw, drawSelected and drawWithLevel, but not
     * drawSimple or drawFull.
     */
    public void draw(Painter painter, int x, int y, int yOffset) {
        SpriteFrame fromCache = getSprite();
        if (fromCache == null || fromCache.image == null) {
            InterfacePanel.icon75.drawFrame(GameMain.frameCounter % InterfacePanel.icon75.frameCount, x, y, 0, 3, painter);
        } else {
            drawSpriteCached(painter, fromCache, x, y);
        }
        drawGlyphs(painter, x, y, yOffset, 0);
    }

    /**
     * Ignores the count argument and draws with font style 5 and the item's own count.
     */
    public void drawWithType(Painter painter, int x, int y, int yOffset, int count) {
        drawSimple(painter, x, y, yOffset, (byte) 5);
    }

    private void drawBody(Painter painter, int x, int y, int yOffset, int scope, byte fontStyle, short count) {
        SpriteFrame frame = findSprite();
        if (frame == null || frame.image == null) {
            InterfacePanel.icon75.drawFrame(GameMain.frameCounter % InterfacePanel.icon75.frameCount, x, y, 0, 3, painter);
        } else {
            drawSpriteCached(painter, frame, x, y);
        }
        // Kind 3 shows "Lv." plus the level, for example "Lv.4", in place of the count badge.
        if (this.kind == (byte) 3) {
            Fonts font = InterfacePanel.fontByStyle(fontStyle);
            StringBuffer stringBuffer = new StringBuffer("Lv.");
            font.drawString(painter, stringBuffer.append(this.level).toString(), (x + (HudPanel.zeroA / 2)) - 2, ((y + (HudPanel.zeroA / 2)) - 9) - 2, 1);
        } else {
            drawCountBadge(painter, x, y, count);
        }
        drawGlyphs(painter, x, y, yOffset, 0);
    }

    public SpriteFrame getSprite() {
        return findSprite();
    }

    public void onUpdate() {
    }

    /**
     * Decrements i after each removal so that the element shifted into slot i is checked next and
     * not skipped.
     */
    public static void removeKind(byte kind, ObjectList items) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            if (item.kind == kind) {
                items.remove(item);
                i--;
            }
        }
    }

    /**
     * Compares itemId, not subId, against the second argument, and returns the first match in list
     * order or null if none matches.
     */
    public static Item findByKindAndId(byte kind, short withSubId, ObjectList items) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            if (item.kind == kind && item.itemId == withSubId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only kind 110 returns options: slot 1 gives the panel's primary options, and any other slot
     * gives the secondary ones. All other kinds return null.
     */
    public ObjectList getOptions(byte forcedAction) {
        if (this.kind == (byte) 110) {
            ObjectList list = new ObjectList();
            if (this.slot == (byte) 1) {
                list.add(GameMain.leftPanel.primaryOptions);
            } else {
                list.add(GameMain.leftPanel.secondaryOptions);
            }
            return list;
        }
        return null;
    }

    /**
     * Always returns a new list holding only Pet.toolbarSecondary, whatever action id is passed.
     */
    public ObjectList getDefaultOptions(byte currentActionId) {
        ObjectList list = new ObjectList();
        list.add(Pet.toolbarSecondary);
        return list;
    }

    public ObjectList getTargets() {
        return null;
    }

    public ObjectList getRewards() {
        return null;
    }

    public ObjectList getLinks() {
        return null;
    }

    /**
     * Returns an empty list when no trade dialog instance exists; otherwise the list holds its
     * selectedIndex.
     */
    public static ObjectList getCurrentList() {
        ObjectList list = new ObjectList();
        if (TradeDialog.instance105 != null) {
            list.add(TradeDialog.instance105.selectedIndex);
        }
        return list;
    }

    /**
     * For a token with type t and value 125 whose definition has flags 1, this returns "label
     * 12,5%". A null token or a type past the end of definitions returns the literal text "null".
     */
    public static String describeDefinition(Token token) {
        if (token != null && token.type < definitions.length) {
            return new StringBuffer(String.valueOf(definitions[token.type].text)).append(" ").append(formatValue(token.value, definitions[token.type].flags)).toString();
        }
        return "null";
    }

    /**
     * The stream holds a short record count and, for each record, a UTF string followed by two
     * bytes, which become a Token. When resource is true, a trailing short is stored as
     * PacketSender3.lastMapId and logged.
     */
    public static void load(DataInputStream input, boolean resource) {
        if (input == null) {
            // With no stream, this sends mode 2 and leaves definitions unchanged.
            PacketSender3.getInstance().sendMode((byte) 2);
            return;
        }
        try {
            short recordCount = input.readShort();
            // definitions is replaced before any record is read. If a read fails, the exception is
            // dropped, slots after the failure stay null and the stream is left open.
            definitions = new Token[recordCount];
            for (int i = 0; i < recordCount; i++) {
                definitions[i] = new Token(input.readUTF(), input.readByte(), input.readByte());
            }
            if (resource) {
                PacketSender3.lastMapId = input.readShort();
                Logger.record(PacketSender3.lastMapId, "VerdataAttri");
            }
            input.close();
        } catch (Exception e) {
        }
    }

    public static ObjectList sortItems(ObjectList items) {
        int count = items.size();
        // This sorts the list in place and returns the same list. The first selection pass orders
        // by sortOrder ascending and is not stable. The second pass then moves a kind 4 item
        // forward past a higher itemId only when the item it passes is kind 4 with the same
        // sortOrder, so it keeps the result of the first pass.
        for (int base = 0; base < count - 1; base++) {
            int bestIndex = base;
            for (int scan = base + 1; scan < count; scan++) {
                if (((Item) items.get(scan)).sortOrder < ((Item) items.get(bestIndex)).sortOrder) {
                    bestIndex = scan;
                }
            }
            if (bestIndex != base) {
                swap(items, base, bestIndex);
            }
        }
        for (int base = 0; base < count - 1; base++) {
            int bestIndex = base;
            for (int scan = base + 1; scan < count; scan++) {
                // Items of other kinds, or with a different sortOrder, never become bestIndex, so
                // they keep the positions the first pass gave them.
                if (((Item) items.get(scan)).kind == 4 && ((Item) items.get(bestIndex)).kind == 4 && ((Item) items.get(scan)).sortOrder == ((Item) items.get(bestIndex)).sortOrder && ((Item) items.get(scan)).itemId < ((Item) items.get(bestIndex)).itemId) {
                    bestIndex = scan;
                }
            }
            if (bestIndex != base) {
                swap(items, base, bestIndex);
            }
        }
        return items;
    }

    /**
     * ObjectList.set takes the object first and the index second; the temporary copy keeps the
     * right element from being lost.
     */
    private static void swap(ObjectList items, int left, int right) {
        Object temp = items.get(right);
        items.set(items.get(left), right);
        items.set(temp, left);
    }

    /**
     * Compares each effect of a kind 3 item with the matching effect of the item cached in
     * session.fogW under the same groupId, as a decimal string. The item qualifies only when
     * requiredLevel is at most 0 or equals session.idleTicks. The result has one row per effect
     * row so that rows line up by position. It returns null when no reference exists or the item
     * has no effects.
     */
    public static ObjectList getMergedEffects(Item item) {
        ObjectList result = new ObjectList();
        if (item != null && (item.requiredLevel == GameScreen.session.idleTicks || item.requiredLevel <= 0) && item.kind == 3) {
            Item reference;
            if ((reference = (Item) GameScreen.session.fogW.get(new StringBuffer().append(item.groupId).toString())) != null) {
                for (int i = 0; i < item.effects.size(); i++) {
                    SkillInfo effect = (SkillInfo) item.effects.get(i);
                    boolean matched = false;
                    // Only rows with a definition index and level equal to SkillInfo.rangeHigh are
                    // compared. Other rows, and rows with no reference match, get an empty
                    // placeholder.
                    if (effect.index >= 0 && effect.level == SkillInfo.rangeHigh) {
                        for (int j = 0; j < reference.effects.size(); j++) {
                            SkillInfo reference_effect = (SkillInfo) reference.effects.get(j);
                            if (effect.index == reference_effect.index) {
                                // A positive or zero delta is prefixed with "+" and typed 1, and a
                                // negative delta is typed 6. For example, 150 against 135 with
                                // flags 1 gives "+1,5%".
                                int delta = effect.id - reference_effect.id;
                                int type = 6;
                                String text = formatValue(delta, definitions[effect.index].flags);
                                if (delta >= 0) {
                                    text = new StringBuffer("+").append(formatValue(delta, definitions[effect.index].flags)).toString();
                                    type = 1;
                                }
                                result.add(new SkillInfo(delta, text, (byte) type, (byte) -1));
                                matched = true;
                                break;
                            }
                        }
                    }
                    if (!matched) {
                        result.add(new SkillInfo(0, "", (byte) 0, (byte) -1));
                    }
                }
            }
            if (result.size() == 0) {
                result = null;
            }
            return result;
        }
        return null;
    }

    /**
     * Works like getMergedEffects but accepts any kind and rescales each effect from item.level to
     * requestedLevel before subtracting the reference value.
     */
    public static ObjectList getScaledEffects(Item item, int requestedLevel) {
        ObjectList result = new ObjectList();
        if (item != null && (item.requiredLevel == GameScreen.session.idleTicks || item.requiredLevel <= 0)) {
            Item reference;
            if ((reference = (Item) GameScreen.session.fogW.get(new StringBuffer().append(item.groupId).toString())) != null) {
                for (int i = 0; i < item.effects.size(); i++) {
                    SkillInfo effect = (SkillInfo) item.effects.get(i);
                    boolean matched = false;
                    if (effect.index >= 0 && effect.level == SkillInfo.rangeHigh) {
                        for (int j = 0; j < reference.effects.size(); j++) {
                            SkillInfo reference_effect = (SkillInfo) reference.effects.get(j);
                            if (effect.index == reference_effect.index) {
                                int delta = scaleByLevel(effect.id, item.level, requestedLevel) - reference_effect.id;
                                int type = 6;
                                String text = formatValue(delta, definitions[effect.index].flags);
                                if (delta >= 0) {
                                    text = new StringBuffer("+").append(formatValue(delta, definitions[effect.index].flags)).toString();
                                    type = 1;
                                }
                                result.add(new SkillInfo(delta, text, (byte) type, (byte) -1));
                                matched = true;
                                break;
                            }
                        }
                    }
                    if (!matched) {
                        result.add(new SkillInfo(0, "", (byte) 0, (byte) -1));
                    }
                }
            }
            if (result.size() == 0) {
                result = null;
            }
            return result;
        }
        return null;
    }

    // Strips the percentage bonus of baseLevel and applies the bonus of newLevel.
    private static int scaleByLevel(int basePowerPct, int baseLevel, int newLevel) {
        // Both levels must lie from 0 to 16, or the table lookup throws, except when they are
        // equal and the value returns unchanged.
        if (newLevel == baseLevel) {
            return basePowerPct;
        }
        // For 220 at level 10 (bonus 150), the base value is 220*100/250 = 88. Moving to level 4
        // (bonus 45) gives 88 + 45*88/100 = 127. Integer division drops fractions at each step.
        int regressionPct = (basePowerPct * 100) / (levelBonusTable[baseLevel] + 100);
        int regressionTemp = regressionPct;
        return regressionPct + ((levelBonusTable[newLevel] * regressionTemp) / 100);
    }

    /**
     * Returns false in this class; it is not final, so a subclass can return true.
     */
    public boolean isCountable() {
        return false;
    }

    public void setRank(int rank) {
        this.rank = rank;
        // Keeps the countdown in step with rank, treating the rank value as seconds.
        this.stats.setSeconds(rank);
    }

    /**
     * On the first request for a key, stores "" as a placeholder and sends command 96 with the
     * key, so later calls do not send again. Each call that still sees an empty label adds the
     * structure to Structure.instances again.
     */
    public static String getLabel(Structure structure) {
        String label;
        if ((label = (String) labelCache.get(new StringBuffer().append(structure.key).toString())) == null) {
            labelCache.put(new StringBuffer().append(structure.key).toString(), "");
            PacketSender3.getInstance().sendCmdString((byte) 96, structure.key);
            label = "";
        }
        if (label.length() == 0) {
            Structure.instances.add(structure);
        }
        return label;
    }

    /**
     * Once cachedText holds text, id is ignored and the stored text is reused. Otherwise the text
     * is looked up in ItemDefinition.registry by the decimal id, and a missing entry is requested
     * once through sendShortJ. The method returns false until non-empty text arrives; each call
     * that returns true appends the wrapped rows again.
     */
    public final boolean loadText(short id) {
        if (this.cachedText == null || this.cachedText.length() == 0) {
            this.textId = id;
            short textId = this.textId;
            String label;
            if ((label = (String) ItemDefinition.registry.get(String.valueOf(textId))) == null) {
                ItemDefinition.registry.put(String.valueOf(textId), "");
                PacketSender3.getInstance().sendShortJ(textId);
                label = "";
            }
            this.cachedText = label;
            if (this.cachedText.length() == 0) {
                return false;
            }
        }
        addWrappedText(this.cachedText);
        return true;
    }

    /**
     * After this, methods that read definitions, the caches or levelBonusTable fail until load and
     * initCaches run again.
     */
    public static void clears() {
        Item.definitions = null;
        Item.spriteCache1 = null;
        Item.spriteCache2 = null;
        Item.spriteCache3 = null;
        Item.labelCache = null;
        Item.currentSprite = null;
        Item.effectLayer = null;
        Item.pointsLayer = null;
        Item.levelLayer = null;
        Item.iconCodes = null;
        Item.iconCodes2 = null;
        Item.levelBonusTable = null;
    }

    public boolean isVisible;
    /**
     * Together with a count of 1 or less, hides the quantity row that addWrappedText adds.
     */
    public boolean hideCount;
    public boolean isHighlighted;
    public short spacing;
    public byte flags;
    public byte quality;
    /**
     * A value of exactly 1 adds 12 pixels to row width and draws the slotImage45 marker at the
     * top-right of the cell.
     */
    public byte isBound;

    // ── Static init ──
    static {
        // Runs once when the class loads, so the caches and bonus table exist before any instance
        // is created.
        Static.regClass(27);
        initStatics();
    }

    public static void initCaches() {
        spriteCache1 = new StringMap();
        spriteCache2 = new StringMap();
        spriteCache3 = new StringMap();
        labelCache = new StringMap();
        effectLayer = new SpinnerPainter();
        pointsLayer = new SpinnerPainter();
        levelLayer = new SpinnerPainter();
        // Entry 0 stays 0, so level 0 has no bonus. Levels 10 through 16 all share 150, so moving
        // between them leaves a value unchanged apart from rounding.
        int[] levels = new int[17];
        levels[1] = 10;
        levels[2] = 20;
        levels[3] = 30;
        levels[4] = 45;
        levels[5] = 60;
        levels[6] = 75;
        levels[7] = 90;
        levels[8] = 110;
        levels[9] = 130;
        levels[10] = 150;
        levels[11] = 150;
        levels[12] = 150;
        levels[13] = 150;
        levels[14] = 150;
        levels[15] = 150;
        levels[16] = 150;
        levelBonusTable = levels;
    }

    /**
     * Builds the static state through initCaches after registering with IntRegistry; the static
     * block calls this method.
     */
    public static void initStatics() {
        IntRegistry.add(18);
        initCaches();
    }
}
