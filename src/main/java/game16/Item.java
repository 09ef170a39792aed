/*
 * Models an inventory entry that builds its own tooltip panel, draws its icon with overlays, and
 * compares its attribute values against a counterpart item. Static tables (type names and format
 * flags, caches, digit renderers, an upgrade curve) are filled by initStatics when the class loads
 * and are set to null by clears. Tooltip text is stored as ItemInfo rows in attributes; every add
 * recomputes panelHeight and overflow, and attribute adds can widen panelWidth. Drawing picks a
 * sprite by category, falls back to an animated placeholder, then adds a count or level badge and
 * corner decorations. Descriptions and names not yet cached are requested through PacketSender,
 * and an empty string is cached meanwhile.
 */
package game16;

import java.io.DataInputStream;

public class Item {

    /**
     * Digit renderer used by drawDecorations for the level overlay; bonusDigits serves
     * drawLevelBadge instead.
     */
    private static Ripple levelDigits;
    public static Ripple chargeDigits;
    private static Ripple bonusDigits;
    public Countdown stats = new Countdown();
    public static short[] cursorFrames;
    public static short[] iconFrames;
    /**
     * Pixels by which panelHeight exceeds the space available below the menu header, or 0 when it
     * fits; updateHeight recomputes it.
     */
    public int overflow = 0;
    public short key;
    public int baseLevel = 1;
    public int minLevel;
    public int maxLevel;
    public int slot;
    public int bonus;
    public int bonusRate;
    public String name;
    public String displayName = "";
    public String description;
    public String tooltip;
    public byte variant;
    /**
     * Tooltip rows in display order; updateHeight sizes the panel from how many rows this holds.
     */
    public ItemList attributes = new ItemList((byte) 0);
    public short imageId = -1;
    public short count = 1;
    public short maxCount = 0;
    public short sortIndex = 0;
    public short range;
    public short power;
    public short defense;
    public short agility;
    public short speed;
    public short luck;
    public short hp;
    public short lastId;
    public byte cooldown;
    public byte rangeMin;
    public byte rangeMax;
    public byte category;
    public byte marked;
    public byte frozen;
    public byte side;
    public byte tier;
    public byte ownerId;
    public byte flag;
    public byte subType;
    public byte hasTag;
    public byte levelMode;
    public byte minUse;
    public byte flags;
    public byte baseId;
    public short[] iconIndices;
    public short[] extraIcons;
    public byte mode = 0;
    private int lastTick = 0;
    private int frameIndex = 0;
    /**
     * Starting tooltip width; addAttribute and addPercentAttribute only ever raise it, never lower
     * it.
     */
    public int panelWidth = 140;
    public int panelHeight = 40;

    public short sortOrder;
    public boolean selected = false;
    public boolean dirty = false;
    public boolean compact = false;
    public boolean visible = true;
    public byte order = 0;
    public byte level = 0;
    public byte element = -1;
    public static MenuEntry[] itemTypes;
    public static ObjectTable slotCache;
    public static ObjectTable spriteCache;
    public static ObjectTable textCache;
    public static ObjectTable nameCache;
    public static ScaledImage spriteSheet;
    /**
     * Built at most once, on the first drawFrame call that gets a usable sprite; animationReady
     * stops later calls from building it again, even when the sprite was not a frame strip.
     */
    private SpriteFrames animation = null;
    private boolean animationReady = false;
    /**
     * Bonus percent per upgrade level, indexed 0 to 16 and read by scaleValue; level 0 adds
     * nothing and levels 10 and above are capped at 150.
     */
    private static int[] upgradeCurve;

    /**
     * Must run before any tooltip or drawing method, because they dereference these caches and
     * renderers; clears sets them all to null, so it has to run again after a clear.
     */
    public static void initStatics() {
        slotCache = new ObjectTable();
        spriteCache = new ObjectTable();
        textCache = new ObjectTable();
        nameCache = new ObjectTable();
        levelDigits = new Ripple();
        chargeDigits = new Ripple();
        bonusDigits = new Ripple();
        // Index 0 stays 0, so an item at level 0 carries no bonus.
        int[] arrlevel = new int[17];
        arrlevel[1] = 10;
        arrlevel[2] = 20;
        arrlevel[3] = 30;
        arrlevel[4] = 45;
        arrlevel[5] = 60;
        arrlevel[6] = 75;
        arrlevel[7] = 90;
        arrlevel[8] = 110;
        arrlevel[9] = 130;
        arrlevel[10] = 150;
        arrlevel[11] = 150;
        arrlevel[12] = 150;
        arrlevel[13] = 150;
        arrlevel[14] = 150;
        arrlevel[15] = 150;
        arrlevel[16] = 150;
        upgradeCurve = arrlevel;
    }

    /**
     * Calls StaticInit.require before building the tables, so that dependency is set up first.
     */
    public static void cinitclone() {
        StaticInit.require(18);
        initStatics();
    }

    public Item() {
    }

    /**
     * Count is set to 0 here, replacing the field default of 1, so drawBadge shows no number until
     * the count is raised.
     */
    public Item(byte b, short s, short s2, int n) {
        this.category = b;
        this.imageId = s;
        this.key = s2;
        this.baseLevel = n;
        this.count = 0;
    }

    public Item(byte b, short s, short s2) {
        this.category = b;
        this.imageId = s;
        this.key = s2;
        this.count = 0;
    }

    /**
     * The display name starts out equal to the plain name, with no level suffix.
     */
    public Item(byte b, short key, short imageId, String name, byte variant) {
        this.category = b;
        this.key = key;
        this.imageId = imageId;
        this.name = name;
        this.variant = variant;
        this.displayName = name;
    }

    public Item(byte b, short key, short imageId,
            short count, byte subType, byte level) {
        this.category = b;
        this.key = key;
        this.imageId = imageId;
        this.count = count;
        this.subType = subType;
        this.level = level;
        if (this.level > 0) {
            this.displayName = name + " +" + this.level;
        } else {
            this.displayName = name;
        }
    }

    /**
     * Returns at once on an empty string, so no quantity line is added either. Otherwise each
     * wrapped line becomes a style 0 row. The quantity row follows unless the panel is compact and
     * holds at most one unit; a compact item with count 3 still gets it.
     */
    public final void addWrappedText(String s) {
        if (s.length() == 0) {
            return;
        }
        String[] arrstring = Fonts.textFont.wrap(s, (int) this.panelWidth);
        int n = 0;
        while (n < arrstring.length) {
            this.addLine(arrstring[n], (byte) 0);
            ++n;
        }
        if (!this.compact || this.count > 1) {
            this.addLine(UiText.QuantityLabel + ": " + this.count, (byte) 0);
        }
    }

    /**
     * The argument order matters: n3 is the level the value was stored at and n2 is the level to
     * show, because they are passed to scaleValue as from and to. Example: value 150 stored at
     * level 2 and shown at level 5 gives 200, as traced in scaleValue.
     */
    public static String formatAttribute(short s, int n, int n2, int n3) {
        String string = itemTypes[s].name + " ";
        int n4 = Item.scaleValue(n, n3, n2);
        return string + Item.formatValue(n4, itemTypes[s].flags);
    }

    /**
     * The row width is measured as the name plus the formatted value plus 4 pixels. Room is added
     * for each overlay: 12 for the mark, 12 for an owner, 16 for a level. The panel widens if the
     * row needs more space. A style byte between 0 and 8 replaces the attribute type's own
     * category; any other value, such as -1, keeps the type's category.
     */
    public final void addAttribute(short s, int n, byte by) {
        String string = itemTypes[s].name + " ";
        int n2 = Fonts.smallFont.stringWidth(string + Item.formatValue(n, itemTypes[s].flags)) + 4;
        if (this.marked == 1) {
            n2 += 12;
        }
        if (this.ownerId > 0) {
            n2 += 12;
        }
        if (this.level > 0) {
            n2 += 16;
        }
        if (n2 > this.panelWidth) {
            this.panelWidth = n2;
        }
        byte by2 = itemTypes[s].category;
        if (by >= 0 && by <= 8) {
            by2 = by;
        }
        this.attributes.add(new ItemInfo(s, n, by2, by));
        this.updateHeight();
    }

    /**
     * Same as addAttribute except the value is measured with format 1 (tenths of a percent),
     * whatever format the attribute type declares.
     */
    public final void addPercentAttribute(short s, int n, byte by) {
        String string = itemTypes[s].name + " ";
        int n2 = Fonts.smallFont.stringWidth(string + Item.formatValue(n, (byte) 1)) + 4;
        if (this.marked == 1) {
            n2 += 12;
        }
        if (this.ownerId > 0) {
            n2 += 12;
        }
        if (this.level > 0) {
            n2 += 16;
        }
        if (n2 > this.panelWidth) {
            this.panelWidth = n2;
        }
        byte by2 = itemTypes[s].category;
        if (by >= 0 && by <= 8) {
            by2 = by;
        }
        this.attributes.add(new ItemInfo(s, n, by2, by));
        this.updateHeight();
    }

    /**
     * Appends a text row with item index 0 and type byte -1; insertLine does the same but puts the
     * row first.
     */
    public final void addLine(String s, byte n) {
        this.attributes.add(new ItemInfo(0, s, n, (byte) -1));
        this.updateHeight();
    }

    public void addTypedLine(String s, byte n, byte y) {
        this.attributes.add(new ItemInfo(0, s, n, y));
        this.updateHeight();
    }

    public final void insertLine(String s, byte y) {
        this.attributes.addFirst(new ItemInfo(0, s, y, (byte) -1));
        this.updateHeight();
    }

    /**
     * Height is one line per row plus one extra line. Example: 4 rows with a line height of 12
     * gives 60, then +22 with a tag and +14 when frozen. Overflow is the part beyond the menu
     * height minus 1.5 header heights, so a scrolling view can offset by it.
     */
    private void updateHeight() {
        this.panelHeight = (this.attributes.size() + 1) * GameCanvas2.lineHeight;
        if (this.hasTag > 0) {
            this.panelHeight += 22;
        }
        if (this.frozen == 1) {
            this.panelHeight += 14;
        }
        if (this.panelHeight > MenuPanel.panelHeight - GameCanvas2.headerHeight * 3 / 2) {
            this.overflow = this.panelHeight - (MenuPanel.panelHeight - GameCanvas2.headerHeight * 3 / 2);
        } else {
            this.overflow = 0;
        }
    }

    /**
     * Format 0 is the plain integer. Format 1 uses tenths with a comma and a percent sign: -125
     * gives "-12,5%". Format 2 uses hundredths padded to two digits: 305 gives "3,05%" and 7 gives
     * "0,07%". Format 10 uses tenths of a second: 45 gives "4,5s". Any other format gives an empty
     * string.
     */
    public static String formatValue(int val, byte b) {
        String string = "";
        if (b == 0) {
            string += val;
        } else if (b == 1) {
            string = string + (val < 0 ? "-" : "") + MathUtil.abs(val) / 10 + "," + MathUtil.abs(val) % 10 + "%";
        } else if (b == 2) {
            string = string + (val < 0 ? "-" : "") + MathUtil.abs(val) / 100 + "," + (MathUtil.abs(val) % 100 < 10 ? "0" : "") + MathUtil.abs(val) % 100 + "%";
        } else if (b == 10) {
            string = string + (val < 0 ? "-" : "") + MathUtil.abs(val) / 10 + "," + MathUtil.abs(val) % 10 + "s";
        }
        return string;
    }

    /**
     * Each subType owns a 32-pixel band of the sheet, starting at subType times 32. The region is
     * drawn only if a square of side n3 starting there fits within the sheet's scaled height.
     */
    public final void drawSprite(Painter graphics, int n, int n2, int n3) {
        if ((this.subType << 5) + n3 <= ScaledImage.getScaledHeight(spriteSheet.image)) {
            graphics.drawRegion(spriteSheet, 0, this.subType << 5, n3, n3, 0, n, n2, 3);
        }
    }

    public void drawIcon(Painter graphics, int x, int y, int size) {
        Sprite sprite;
        if ((sprite = this.resolveSprite()) != null && sprite.image != null) {
            this.drawFrame(graphics, sprite, x, y);
        } else {
            Draw.placeholderIcon.draw(GameCanvas2.frameCounter % Draw.placeholderIcon.frameCount, x, y, 0, 3, graphics);
        }
        this.drawDecorations(graphics, x, y, size, 0);
    }

    /**
     * With a maximum set, the badge shows "count/maxCount" and switches to the highlight font
     * while count is below the maximum; 2/5 is highlighted and 5/5 is not. Without a maximum, it
     * shows the given number only when above 1, so single items get no badge.
     */
    private void drawBadge(Painter graphics, int n, int n2, short y) {
        if (this.maxCount > 0) {
            graphics.drawImage(Draw.counterBadge, n + MenuPanel.panelX / 2 - 11, n2 + MenuPanel.panelX / 2 - 6, 3);
            Fonts font = Fonts.normalFont;
            if (this.maxCount > this.count) {
                font = Fonts.highlightFont;
            }
            font.drawText(graphics, this.count + "/" + this.maxCount, n + MenuPanel.panelX / 2 - 11, n2 + MenuPanel.panelX / 2 - 9 - 2, 2);
            return;
        }
        if (y > 1) {
            graphics.drawImage(Draw.counterBadge, n + MenuPanel.panelX / 2 - 11, n2 + MenuPanel.panelX / 2 - 6, 3);
            Fonts.normalFont.drawText(graphics, String.valueOf(y), n + MenuPanel.panelX / 2 - 11, n2 + MenuPanel.panelX / 2 - 9 - 2, 2);
        }
    }

    /**
     * Does nothing in this class; paintSelf draws only the count badge.
     */
    public void paint(Painter graphics, int n, int n2) {
    }

    public final void paintSelf(Painter graphics, int x, int y) {
        this.drawBadge(graphics, x, y, this.count);
    }

    public final void drawHighlighted(Painter graphics, int x, int y, int size) {
        Sprite sprite;
        if ((sprite = this.resolveSprite()) != null && sprite.image != null) {
            this.drawFrame(graphics, sprite, x, y);
        } else {
            Draw.placeholderIcon.draw(GameCanvas2.frameCounter % Draw.placeholderIcon.frameCount, x, y, 0, 3, graphics);
        }
        this.drawDecorations(graphics, x, y, size, 1);
    }

    /**
     * Unlike drawIcon, this draws only the sprite and the level bubbles, from bonusDigits, with no
     * element, mark or status icons.
     */
    public final void drawLevelBadge(Painter graphics, int n, int n2, int n3) {
        Sprite sprite;
        if ((sprite = this.resolveSprite()) != null && sprite.image != null) {
            this.drawFrame(graphics, sprite, n, n2);
        } else {
            Draw.placeholderIcon.draw(GameCanvas2.frameCounter % Draw.placeholderIcon.frameCount, n, n2, 0, 3, graphics);
        }
        if (this.level > 0) {
            bonusDigits.drawBubbles(n, n2, this.level, n3 - 4, graphics, 1);
        }
    }

    /**
     * The element icon is drawn only for values 0 to 2 and the mark banner only when marked is 1.
     * With levelMode 1 only the last digit of the level is shown, so 13 appears as 3. n4 is passed
     * straight to the digit renderer.
     */
    public final void drawDecorations(Painter graphics, int x, int y, int size, int n4) {
        if (this.element >= 0 && this.element <= 2) {
            Draw.elementIcons.draw(this.element, x - size / 2 + 2, y + size / 2 - 9, 0, 0, graphics);
        }
        if (this.marked == 1) {
            graphics.drawImage(Draw.bannerIcon, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
        }
        if (this.level > 0) {
            int n7 = this.level;
            if (this.levelMode == 1) {
                n7 %= 10;
            }
            levelDigits.drawBubbles(x, y, n7, size - 4, graphics, n4);
        }
        if (this.iconIndices != null) {
            for (int i = 0; i < this.iconIndices.length; i++) {
                // By default each group spans six index values: index 56 gives (56-44)/6 = 2.
                // Values 324 to 326 cycle through groups 0 to 5, advancing every 5 ticks. Values
                // 241 to 270 map five per group, so 255 gives 2. Values 362 to 373 all use group
                // 6.
                int n10 = (this.iconIndices[i] - 44) / 6;
                if (this.iconIndices[i] >= 324 && this.iconIndices[i] <= 326) {
                    n10 = GameCanvas2.frameCounter / 5 % 6;
                } else if (this.iconIndices[i] >= 241 && this.iconIndices[i] <= 270) {
                    n10 = (this.iconIndices[i] - 241) / 5;
                } else if (this.iconIndices[i] >= 368 && this.iconIndices[i] <= 373 || this.iconIndices[i] >= 362 && this.iconIndices[i] <= 367) {
                    n10 = 6;
                }
                // even indices go along the top-left corner, odd ones along the bottom-right
                int n11 = x - size / 2 + 5 + i / 2 * 9;
                int n12 = y - size / 2 + 5;
                if (i % 2 == 1) {
                    n11 = x + size / 2 - 5 - i / 2 * 9;
                    n12 = y + size / 2 - 5;
                }
                // Groups below 0 or at or above moveFrames' frame count are skipped. Each group
                // has two frames, and the frame counter alternates between them every 5 ticks.
                if (n10 < 0 || n10 >= Draw.moveFrames.frameCount) continue;
                // Indices 241 to 270 and 368 to 373 use the fire strip; all others, including 362
                // to 367, use the move strip.
                if (this.iconIndices[i] >= 241 && this.iconIndices[i] <= 270 || this.iconIndices[i] >= 368 && this.iconIndices[i] <= 373) {
                    Draw.fireFrames.draw((n10 << 1) + GameCanvas2.frameCounter / 5 % 2, n11, n12, 0, 3, graphics);
                    continue;
                }
                Draw.moveFrames.draw((n10 << 1) + GameCanvas2.frameCounter / 5 % 2, n11, n12, 0, 3, graphics);
            }
        }
    }

    /**
     * Only categories 3, 4, 7, 100, 104, 105 and 110 map to an image set, each with its own short
     * passed to the loader. Every other category returns null, so callers draw the placeholder.
     */
    public final Sprite getSprite() {
        Sprite sprite = null;
        if (this.category == 3) {
            sprite = ImageLoader.loadSprite(this.imageId, ImageLoader.otherImages, (short)3000);
        }
        if (this.category == 7) {
            sprite = ImageLoader.loadSprite(this.imageId, ImageLoader.pvpBars, (short)6500);
        }
        if (this.category == 4) {
            sprite = ImageLoader.loadSprite(this.imageId, ImageLoader.pvpIcons, (short)2000);
        }
        if (this.category == 100) {
            sprite = ImageLoader.loadSprite(this.imageId, ImageLoader.boostImages, (short)9000);
        }
        if (this.category == 104) {
            sprite = ImageLoader.loadSprite(this.imageId, ImageLoader.extraImages, (short)4000);
        }
        if (this.category == 105) {
            sprite = ImageLoader.loadSprite(this.imageId, ImageLoader.rareImages, (short)20000);
        }
        if (this.category == 110) {
            sprite = ImageLoader.loadSprite(this.imageId, ImageLoader.epicImages, (short)23000);
        }
        return sprite;
    }

    public final void drawItem(Painter graphics, int n, int n2, int size, byte b, short n5) {
        this.drawItemFull(graphics, n, n2, size, 0, b, n5);
    }

    public final void drawItemDefault(Painter graphics, int n, int n2, int size, byte b) {
        this.drawItemFull(graphics, n, n2, size, 0, b, this.count);
    }

    /**
     * Category 3 items show a "Lv." label in a font chosen from b instead of a count badge. Other
     * items get drawBadge with the given number n7, which drawItem supplies directly and
     * drawItemDefault takes from count.
     */
    private void drawItemFull(Painter graphics, int x, int y, int size, int n4, byte b, short n7) {
        Sprite sprite;
        if ((sprite = this.getSprite()) != null && sprite.image != null) {
            this.drawFrame(graphics, sprite, x, y);
        } else {
            Draw.placeholderIcon.draw(GameCanvas2.frameCounter % Draw.placeholderIcon.frameCount, x, y, 0, 3, graphics);
        }
        if (this.category == 3) {
            Fonts font = Draw.getFont(b);
            font.drawText(graphics, "Lv." + this.level, x + MenuPanel.panelX / 2 - 2, y + MenuPanel.panelX / 2 - 9 - 2, 1);
        } else {
            this.drawBadge(graphics, x, y, n7);
        }
        this.drawDecorations(graphics, x, y, size, 0);
    }

    /**
     * If the sprite is null and no animation was built, the else branch still dereferences it, so
     * callers check the sprite before calling.
     */
    public final void drawFrame(Painter graphics, Sprite sprite, int x, int y) {
        int n4;
        // a sprite at least twice as tall as wide is treated as a vertical strip of square frames
        if (!this.animationReady && sprite != null && sprite.image != null) {
            // The width is used as both the width and height of each frame; a 32-pixel-wide,
            // 128-pixel-tall image is split into 32 by 32 frames.
            n4 = ScaledImage.getScaledWidth(sprite.image.image);
            if (ScaledImage.getScaledHeight(sprite.image.image) / 2 >= n4) {
                this.animation = new SpriteFrames(sprite.image, n4, n4);
            }
            this.animationReady = true;
        }
        if (this.animation != null) {
            // Frames advance once more than 3 ticks have passed, but the last frame is held for
            // more than 15 ticks before wrapping to 0. The absolute difference means the frame
            // still advances if frameCounter moves backwards.
            n4 = this.frameIndex >= this.animation.frameCount - 1 ? 15 : 3;
            if (MathUtil.abs(GameCanvas2.frameCounter - this.lastTick) > n4) {
                ++this.frameIndex;
                if (this.frameIndex >= this.animation.frameCount) {
                    this.frameIndex = 0;
                }
                this.lastTick = GameCanvas2.frameCounter;
            }
            this.animation.draw(this.frameIndex > this.animation.frameCount - 1 ? 0 : this.frameIndex, x, y, 0, 3, graphics);
        } else {
            graphics.drawImage(sprite.image, x, y, 3);
        }
    }

    public void drawAt(Painter graphics, int x, int y, int size, int n4) {
        this.drawItemDefault(graphics, x, y, size, (byte)5);
    }

    public Sprite resolveSprite() {
        return this.getSprite();
    }

    /**
     * Stepping n back after a removal makes the loop recheck the same index, which now holds the
     * element that shifted into it; without this, consecutive matches would be skipped.
     */
    public static void removeByType(byte b, ItemList list) {
        int n = 0;
        while (n < list.size()) {
            Item i;
            if ((i = (Item)list.get(n)).category == b) {
                list.remove(i);
                --n;
            }
            ++n;
        }
    }

    /**
     * Returns the first item whose category and key both match, or null when none does or the list
     * is empty.
     */
    public static Item findByType(byte b, short s, ItemList list) {
        int n = 0;
        while (n < list.size()) {
            Item i;
            if ((i = (Item)list.get(n)).category == b && i.key == s) {
                return i;
            }
            ++n;
        }
        return null;
    }

    public void reset() {
    }

    /**
     * Only category 110 returns a list, holding one quest menu entry picked by whether subType is
     * 1; every other category returns null.
     */
    public ItemList getDrops(byte b) {
        if (this.category == 110) {
            ItemList list = new ItemList();
            if (this.subType == 1) {
                list.add(GameCanvas2.questMenu.interfaceLocked);
            } else {
                list.add(GameCanvas2.questMenu.optionLog);
            }
            return list;
        }
        return null;
    }

    public ItemList getRewards(byte b) {
        ItemList list;
        list = new ItemList();
        list.add(ActorMenu.defaultEntry);
        return list;
    }

    public ItemList getSubItems() {
        return null;
    }

    public ItemList getPreview() {
        return null;
    }

    public ItemList getChoices() {
        return null;
    }

    /**
     * Returns an empty list, never null, when no match panel is active.
     */
    public static ItemList getPlayerItems() {
        ItemList list = new ItemList();
        if (MatchPanel.current != null) {
            list.add(MatchPanel.current.actionButton);
        }
        return list;
    }

    /**
     * Returns the literal text "null" when the entry is null or its type is past the end of the
     * table. The id is formatted with that type's flags.
     */
    public static String describeType(MenuEntry c) {
        if (c != null && c.type < itemTypes.length) {
            return itemTypes[c.type].name + " " + Item.formatValue(c.id, itemTypes[c.type].flags);
        }
        return "null";
    }

    /**
     * A null stream sends a single byte through PacketSender and leaves itemTypes unchanged. The
     * stream holds a short count followed by that many records of a UTF name and two bytes. When
     * bl is set, a trailing short is also read and stored.
     */
    public static void loadTypes(DataInputStream stream, boolean bl) {
        if (stream == null) {
            PacketSender.getInstance().sendByte((byte)2);
            return;
        }
        try {
            int n;
            // The array is assigned before the loop, so if a read fails the exception is ignored
            // and itemTypes keeps the entries read so far, with nulls after them.
            itemTypes = new MenuEntry[n = stream.readShort()];
            int n2 = 0;
            while (n2 < n) {
                Item.itemTypes[n2] = new MenuEntry(stream.readUTF(), stream.readByte(), stream.readByte());
                ++n2;
            }
            if (bl) {
                PacketSender.valueC = stream.readShort();
                ClientUtils.storeVersion(PacketSender.valueC, "VerdataAttri");
            }
            stream.close();
        }
        catch (Exception exception) {
        }
    }

    /**
     * The first pass is a selection sort ascending by order. Items with equal order can change
     * their relative positions.
     */
    public static ItemList sortItems(ItemList list) {
        int n = list.size();
        int i = 0;
        while (i < n - 1) {
            int min = i;
            int i2 = i + 1;
            while (i2 < n) {
                if (((Item)list.get((int)i2)).order < ((Item)list.get((int)min)).order) {
                    min = i2;
                }
                ++i2;
            }
            if (min != i) {
                Item.swapItems(list, i, min);
            }
            ++i;
        }
        i = 0;
        // The second pass only moves category 4 items, and each one is compared by key against a
        // category 4 candidate of the same order only. The list is rearranged in place and returned.
        while (i < n - 1) {
            int min = i;
            int i2 = i + 1;
            while (i2 < n) {
                if (((Item)list.get((int)i2)).category == 4 && ((Item)list.get((int)min)).category == 4 && ((Item)list.get((int)i2)).order == ((Item)list.get((int)min)).order && ((Item)list.get((int)i2)).key < ((Item)list.get((int)min)).key) {
                    min = i2;
                }
                ++i2;
            }
            if (min != i) {
                Item.swapItems(list, i, min);
            }
            ++i;
        }
        return list;
    }

    /**
     * ItemList.set takes the value first and the index second, so this puts the element from n at
     * n2 and the saved element from n2 at n.
     */
    private static void swapItems(ItemList list, int n, int n2) {
        Object object = list.get(n2);
        list.set(list.get(n), n2);
        list.set(object, n);
    }

    /**
     * Only category 3 items owned by the player, or with ownerId 0 or below, are compared. The
     * counterpart is looked up in playerState.clipWidth under baseId as a string. The result has
     * one row per attribute row, so it lines up with the tooltip. Returns null when the
     * counterpart is missing or there are no rows.
     */
    public static ItemList compareAttributes(Item item) {
        ItemList list = new ItemList();
        if (item != null && (item.ownerId == GameScene2.playerState.idleTicks || item.ownerId <= 0) && item.category == 3) {
            ItemInfo cl2;
            Item item2 = (Item)GameScene2.playerState.clipWidth.get(item.baseId + "");
            if (item2 != null) {
                int n = 0;
                while (n < item.attributes.size()) {
                    ItemInfo cl;
                    cl = (ItemInfo)item.attributes.get(n);
                    boolean bl = false;
                    // Only rows with a non-negative item index and a level equal to
                    // ItemInfo.rangeHigh0 are compared; text rows and others get the blank entry
                    // below.
                    if (cl.itemIndex >= 0 && cl.level == ItemInfo.rangeHigh0) {
                        int n2 = 0;
                        while (n2 < item2.attributes.size()) {
                            cl2 = (ItemInfo)item2.attributes.get(n2);
                            if (cl.itemIndex == cl2.itemIndex) {
                                bl = true;
                                // The difference is item minus counterpart. For 120 against 100
                                // with format 0, the text is "+20" in style 1. For 80 against 100,
                                // it is "-20" in style 6; the minus sign comes from formatValue.
                                // Zero counts as non-negative, so it shows "+0".
                                int n3 = cl.count - cl2.count;
                                byte by = 6;
                                String string = Item.formatValue(n3, itemTypes[cl.itemIndex].flags);
                                if (n3 >= 0) {
                                    string = "+" + Item.formatValue(n3, itemTypes[cl.itemIndex].flags);
                                    by = 1;
                                }
                                list.add(new ItemInfo(n3, string, by, (byte) -1));
                                break;
                            }
                            ++n2;
                        }
                    }
                    if (!bl) {
                        list.add(new ItemInfo(0, "", (byte)0, (byte)-1));
                    }
                    ++n;
                }
            }
            if (list.size() == 0) {
                list = null;
            }
            return list;
        }
        return null;
    }

    /**
     * Works like compareAttributes but skips the category check. Each value is first rescaled from
     * the item's own level to the requested level; an item at level 2 valued 150 and viewed at
     * level 5 is compared as 200.
     */
    public static ItemList compareAttributesAt(Item item, int level) {
        ItemList list = new ItemList();
        if (item != null && (item.ownerId == GameScene2.playerState.idleTicks || item.ownerId <= 0)) {
            ItemInfo cl2;
            String string;
            Item item2 = (Item)GameScene2.playerState.clipWidth.get(item.baseId + "");
            if (item2 != null) {
                int n = 0;
                while (n < item.attributes.size()) {
                    ItemInfo cl;
                    cl = (ItemInfo)item.attributes.get(n);
                    boolean bl = false;
                    if (cl.itemIndex >= 0 && cl.level == ItemInfo.rangeHigh0) {
                        int n2 = 0;
                        while (n2 < item2.attributes.size()) {
                            cl2 = (ItemInfo)item2.attributes.get(n2);
                            if (cl.itemIndex == cl2.itemIndex) {
                                bl = true;
                                int n3 = Item.scaleValue(cl.count, item.level, level) - cl2.count;
                                byte by = 6;
                                string = Item.formatValue(n3, itemTypes[cl.itemIndex].flags);
                                if (n3 >= 0) {
                                    string = "+" + Item.formatValue(n3, itemTypes[cl.itemIndex].flags);
                                    by = 1;
                                }
                                list.add(new ItemInfo(n3, string, by, (byte) -1));
                                break;
                            }
                            ++n2;
                        }
                    }
                    if (!bl) {
                        list.add(new ItemInfo(0, "", (byte)0, (byte)-1));
                    }
                    ++n;
                }
            }
            if (list.size() == 0) {
                list = null;
            }
            return list;
        }
        return null;
    }

    // removes the bonus of level n2 from the value, then applies the bonus of level n3
    private static int scaleValue(int n, int n2, int n3) {
        if (n3 == n2) {
            return n;
        }
        int n4 = n * 100 / (Item.upgradeCurve[n2] + 100);
        int n5 = n4;
        return n4 + n4 * Item.upgradeCurve[n3] / 100;
    }

    public boolean isConsumable() {
        return false;
    }

    /**
     * The slot value also sets the stats countdown in seconds.
     */
    public void setSlot(int n) {
        this.slot = n;
        this.stats.setSeconds(n);
    }

    /**
     * On a cache miss, an empty placeholder is stored before the request is sent, so later calls
     * wait instead of sending again. While the name is still empty, the tooltip is added to
     * TimedItemTooltip.instances and "" is returned.
     */
    public static String lookupName(TimedItemTooltip c) {
        String string;
        if ((string = (String) nameCache.get(c.id + "")) == null) {
            nameCache.put(c.id + "", "");
            PacketSender.getInstance().sendCmdType((byte)96, c.id);
            string = "";
        }
        if (string.length() == 0) {
            TimedItemTooltip.instances.add(c);
        }
        return string;
    }

    /**
     * A lookup happens only while description is null or empty. A cached empty string means a
     * request is already pending, and the method returns false without adding any rows. Once text
     * is present, each call appends the wrapped description again and returns true.
     */
    public final boolean loadDescription(short n) {
        String string;
        if (this.description == null || this.description.length() == 0) {
            this.lastId = n;
            n = this.lastId;
            if ((string = (String) ItemTemplate.loader.get(String.valueOf(n))) == null) {
                ItemTemplate.loader.put(String.valueOf(n), "");
                PacketSender.getInstance().sendShortCmdD(n);
                string = "";
            }
            this.description = string;
            if (this.description.length() == 0) {
                return false;
            }
        }
        this.addWrappedText(this.description);
        return true;
    }

    /**
     * Nulls every static table; any use after this, before initStatics runs again, will hit null
     * fields.
     */
    public static void clears() {
        Item.itemTypes = null;
        Item.slotCache = null;
        Item.spriteCache = null;
        Item.textCache = null;
        Item.nameCache = null;
        Item.spriteSheet = null;
        Item.levelDigits = null;
        Item.chargeDigits = null;
        Item.bonusDigits = null;
        Item.cursorFrames = null;
        Item.iconFrames = null;
        Item.upgradeCurve = null;
    }

    static {
        // Runs once when the class loads: registers with Static and then builds the static tables
        // through cinitclone.
        Static.regClass(27);
        cinitclone();
    }
}
