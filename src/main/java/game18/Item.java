/*
 * Models one displayable item and its tooltip. Each attribute or text line is stored as an
 * ItemEntry in attributes, and every add recomputes the tooltip height and how far it overflows
 * the panel. Drawing resolves an icon from a per-category sprite cache, animates tall frame
 * strips, and overlays stack counts, gem, mark, enchant rings and effect icons. Static state
 * shared by all items (the attribute type table, enchant percent thresholds, caches and ring
 * renderers) is built by initTables at class load and nulled by clears. loadTypes must fill
 * itemTypes before any attribute formatting, upgrade diff or describeType call, since those index
 * it directly.
 */
package game18;

import java.io.DataInputStream;

public class Item {
    public short rarity;
    public int count;
    public short id;
    public short code;
    public String displayName;
    public byte category;
    public short weight;
    public boolean locked;
    /**
     * Enchant level: appended as " +N" to the name, drawn as rings, shown as "Lv." for category 3,
     * and used as the fromLevel index into levelThresholds, so it must stay within 0..16 there.
     */
    public byte enchant = 0;
    /**
     * Value 1 widens attribute lines by 12 pixels and draws the mark icon in the top-right corner.
     */
    public byte hasMark;
    /**
     * Any value above zero adds 22 pixels to the tooltip height.
     */
    public byte hasBadge;
    public byte hasSocket;
    public byte flagA;
    public byte flagB;
    /**
     * Value 1 adds 14 pixels to the tooltip height.
     */
    public byte isBound;
    public byte flagC;
    public byte tier;
    public int rank;
    public int power;
    public int tick;
    /**
     * Count drawn on the icon; the default constructor leaves 1, while the (category, id, code[,
     * count]) constructors reset it to 0.
     */
    public short stack;
    public short minLevel;
    public short maxLevel;
    public short minutes;
    public short iconId;
    public short stock;
    /**
     * Tooltip lines in display order; height is derived from its size on every add.
     */
    public ObjectList attributes;
    public byte typeKey;
    public short nameId;
    /**
     * Primary ascending key for sortItems.
     */
    public byte sortKey;
    /**
     * Tooltip width in pixels; it starts at 140 and attribute adds only ever raise it.
     */
    public int width;
    public int height;
    public byte subType;
    public boolean visible;
    /**
     * Pixels by which height exceeds the panel limit computed in updateHeight, or 0 when it fits.
     */
    public int overflow;
    /**
     * Frame index 0..2 of the gem overlay; -1 or any other value draws nothing.
     */
    public byte gemSlot;
    public boolean hidden;
    /**
     * Above zero it widens attribute lines by 12; in the diff methods a positive value that
     * differs from the local player's race blocks the comparison.
     */
    public byte bonus;
    public boolean dirty;
    public int cost;
    /**
     * Shared strip of rows 32 pixels apart, chosen by variant in drawFrame.
     */
    public static ScalableImage sprites;
    public int experience;
    /**
     * Effect codes drawn as small blinking icons, alternating between the top and bottom edges of
     * the icon.
     */
    public short[] effects;
    public byte flagD;
    /**
     * Turned into a string key to find the compared item in the local player's chatBubble map.
     */
    public byte ownerKey;
    public int durability;
    public String description;
    public short fixedSize;
    public short[] extraEffects;
    public short[] appearanceData;
    public short cooldown;
    public byte variant;
    public String baseName;
    /**
     * When above zero the stack label becomes "stack/maxCharges" instead of a plain count.
     */
    public short maxCharges;
    public int time;
    /**
     * Value 1 makes drawDecorations draw only enchant modulo 10 rings.
     */
    public byte enchantMode;
    public byte reserved;
    public short auxValue;
    /**
     * Built at most once in drawTexture when the icon image is a vertical strip; null means a
     * single image.
     */
    private FrameSequence animation;
    private boolean animationReady;
    /**
     * Percent bonus per enchant level, indexed 0..16 by scaleValue.
     */
    private static int[] levelThresholds;
    private static SpinningDotsRenderer enchantEffects;
    public static SpinningDotsRenderer enchantGlow;
    private static SpinningDotsRenderer enchantAura;
    public CountdownTimer timer;
    public static ObjectMap cache1;
    /**
     * Attribute type table filled by loadTypes; entries give the label key, value format flags and
     * default group.
     */
    public static ConfigEntry[] itemTypes;
    public static short[] palette1;
    public static short[] palette2;
    public short slot;
    public String extraText;
    public static ObjectMap cache2;
    public static ObjectMap cache3;
    public byte category2;
    public static ObjectMap nameCache;
    /**
     * Tick at which frameIndex last advanced, used to pace the animation.
     */
    private int lastTick;
    private int frameIndex;

    /**
     * Defaults every constructor repeats: id -1, count 1, stack 1, gemSlot -1 (no gem) and a 140
     * by 40 empty tooltip.
     */
    public Item() {
        this.dirty = false;
        this.hidden = false;
        this.locked = false;
        this.visible = true;
        this.animation = null;
        this.animationReady = false;
        this.timer = new CountdownTimer();
        this.overflow = 0;
        this.lastTick = 0;
        this.frameIndex = 0;
        this.id = -1;
        this.count = 1;
        this.stack = 1;
        this.maxCharges = 0;
        this.sortKey = 0;
        this.enchant = 0;
        this.gemSlot = -1;
        this.reserved = 0;
        this.displayName = "";
        this.attributes = new ObjectList((byte) 0);
        this.width = 140;
        this.height = 40;
        this.cooldown = 0;
    }
    
    /**
     * After the shared defaults the stack is forced to 0, so a count passed here does not show as
     * a stack label.
     */
    public Item(final byte category, final short id, final short code, final int count) {
        this.dirty = false;
        this.hidden = false;
        this.locked = false;
        this.visible = true;
        this.animation = null;
        this.animationReady = false;
        this.timer = new CountdownTimer();
        this.overflow = 0;
        this.lastTick = 0;
        this.frameIndex = 0;
        this.id = -1;
        this.count = 1;
        this.stack = 1;
        this.maxCharges = 0;
        this.sortKey = 0;
        this.enchant = 0;
        this.gemSlot = -1;
        this.reserved = 0;
        this.displayName = "";
        this.attributes = new ObjectList((byte) 0);
        this.width = 140;
        this.height = 40;
        this.cooldown = 0;
        this.category = category;
        this.id = id;
        this.code = code;
        this.count = count;
        this.stack = 0;
    }
    
    /**
     * Same as the four-argument constructor with count left at 1; stack ends at 0.
     */
    public Item(final byte category, final short id, final short code) {
        this.dirty = false;
        this.hidden = false;
        this.locked = false;
        this.visible = true;
        this.animation = null;
        this.animationReady = false;
        this.timer = new CountdownTimer();
        this.overflow = 0;
        this.lastTick = 0;
        this.frameIndex = 0;
        this.id = -1;
        this.count = 1;
        this.stack = 1;
        this.maxCharges = 0;
        this.sortKey = 0;
        this.enchant = 0;
        this.gemSlot = -1;
        this.reserved = 0;
        this.displayName = "";
        this.attributes = new ObjectList((byte) 0);
        this.width = 140;
        this.height = 40;
        this.cooldown = 0;
        this.category = category;
        this.id = id;
        this.code = code;
        this.stack = 0;
    }
    
    /**
     * displayName starts as baseName, and stack keeps its default of 1.
     */
    public Item(final byte category, final short code, final short id, final String baseName, final byte subType) {
        this.dirty = false;
        this.hidden = false;
        this.locked = false;
        this.visible = true;
        this.animation = null;
        this.animationReady = false;
        this.timer = new CountdownTimer();
        this.overflow = 0;
        this.lastTick = 0;
        this.frameIndex = 0;
        this.id = -1;
        this.count = 1;
        this.stack = 1;
        this.maxCharges = 0;
        this.sortKey = 0;
        this.enchant = 0;
        this.gemSlot = -1;
        this.reserved = 0;
        this.displayName = "";
        this.attributes = new ObjectList((byte) 0);
        this.width = 140;
        this.height = 40;
        this.cooldown = 0;
        this.category = category;
        this.code = code;
        this.id = id;
        this.baseName = baseName;
        this.subType = subType;
        this.displayName = baseName;
    }
    
    /**
     * Enchant above zero makes the name baseName followed by " +N", e.g. enchant 3 appends " +3";
     * otherwise the name is baseName itself.
     */
    public Item(final byte category, final short code, final short id, final short stack, final byte variant, final byte enchant) {
        this.dirty = false;
        this.hidden = false;
        this.locked = false;
        this.visible = true;
        this.animation = null;
        this.animationReady = false;
        this.timer = new CountdownTimer();
        this.overflow = 0;
        this.lastTick = 0;
        this.frameIndex = 0;
        this.id = -1;
        this.count = 1;
        this.stack = 1;
        this.maxCharges = 0;
        this.sortKey = 0;
        this.enchant = 0;
        this.gemSlot = -1;
        this.reserved = 0;
        this.displayName = "";
        this.attributes = new ObjectList((byte) 0);
        this.width = 140;
        this.height = 40;
        this.cooldown = 0;
        this.category = category;
        this.code = code;
        this.id = id;
        this.stack = stack;
        this.variant = variant;
        this.enchant = enchant;
        if (this.enchant > 0) {
            this.displayName = String.valueOf(this.baseName) + " +" + this.enchant;
        }
        else {
            this.displayName = this.baseName;
        }
    }
    
    /**
     * Recreates all static caches and ring renderers; cinitclone runs it at class load and again
     * after clears.
     */
    public static void initTables() {
        Item.cache1 = new ObjectMap();
        Item.cache2 = new ObjectMap();
        Item.cache3 = new ObjectMap();
        Item.nameCache = new ObjectMap();
        Item.enchantEffects = new SpinningDotsRenderer();
        Item.enchantGlow = new SpinningDotsRenderer();
        Item.enchantAura = new SpinningDotsRenderer();
        // Index 0 stays 0, so level 0 carries no bonus; levels 10 through 16 all give 150 percent.
        final int[] thresholds = new int[17];
        thresholds[1] = 10;
        thresholds[2] = 20;
        thresholds[3] = 30;
        thresholds[4] = 45;
        thresholds[5] = 60;
        thresholds[6] = 75;
        thresholds[7] = 90;
        thresholds[8] = 110;
        thresholds[9] = 130;
        thresholds[10] = 150;
        thresholds[11] = 150;
        thresholds[12] = 150;
        thresholds[13] = 150;
        thresholds[14] = 150;
        thresholds[15] = 150;
        thresholds[16] = 150;
        Item.levelThresholds = thresholds;
    }
    
    public final void addDescription(final String text) {
        // An empty text returns before the quantity line, so nothing is added at all.
        if (text.length() == 0) {
            return;
        }
        // Wraps to the current width, so attributes added earlier that widened the tooltip also
        // widen the description lines.
        final String[] wrap = Fonts.textFont.wrapText(text, this.width);
        for (int i = 0; i < wrap.length; ++i) {
            this.addLine(wrap[i], (byte)0);
        }
        // The quantity line is skipped only when the item is locked and its stack is 1 or less.
        if (!this.locked || this.stack > 1) {
            this.addLine(new StringBuffer(String.valueOf(UiText.quantityLabel)).append(": ").append(this.stack).toString(), (byte)0);
        }
    }
    
    /**
     * Note the argument order: toLevel comes before fromLevel here, while scaleValue takes
     * fromLevel first; with flags 0, 120 from level 1 to level 4 renders as the key followed by "
     * 158".
     */
    public static String formatAttribute(final short typeIndex, final int value, final int toLevel, final int fromLevel) {
        final String prefix = String.valueOf(Item.itemTypes[typeIndex].key) + " ";
        return String.valueOf(prefix) + formatValue(scaleValue(value, fromLevel, toLevel), Item.itemTypes[typeIndex].flags);
    }
    
    /**
     * typeIndex must index itemTypes, so loadTypes must have filled the table first.
     */
    public final void addAttribute(final short typeIndex, final int value, final byte style) {
        // The formatted text is only measured for width; the entry stores the raw value.
        final String prefix = String.valueOf(Item.itemTypes[typeIndex].key) + " ";
        final String text = String.valueOf(prefix) + formatValue(value, Item.itemTypes[typeIndex].flags);
        // Width is text plus 4, plus 12 for a mark, 12 for a bonus and 16 for enchant, e.g. a
        // 100-pixel text with mark and enchant needs 132.
        int lineWidth = Fonts.textFont.measure(text) + 4;
        if (this.hasMark == 1) {
            lineWidth += 12;
        }
        if (this.bonus > 0) {
            lineWidth += 12;
        }
        if (this.enchant > 0) {
            lineWidth += 16;
        }
        if (lineWidth > this.width) {
            this.width = lineWidth;
        }
        // The type table's group is used unless style is 0..8, in which case style replaces it; -1
        // keeps the table group.
        byte group = Item.itemTypes[typeIndex].group;
        if (style >= 0 && style <= 8) {
            group = style;
        }
        this.attributes.add(new ItemEntry(typeIndex, value, group, style));
        // Called after every add so height and overflow always match the current line count.
        this.updateHeight();
    }
    
    /**
     * Differs from addAttribute only in measuring the value as a one-decimal percent (flags 1)
     * regardless of the type's own flags.
     */
    public final void addPercentAttribute(final short typeIndex, final int value, final byte style) {
        final String prefix = String.valueOf(Item.itemTypes[typeIndex].key) + " ";
        final String text = String.valueOf(prefix) + formatValue(value, (byte)1);
        int lineWidth = Fonts.textFont.measure(text) + 4;
        if (this.hasMark == 1) {
            lineWidth += 12;
        }
        if (this.bonus > 0) {
            lineWidth += 12;
        }
        if (this.enchant > 0) {
            lineWidth += 16;
        }
        if (lineWidth > this.width) {
            this.width = lineWidth;
        }
        byte group = Item.itemTypes[typeIndex].group;
        if (style >= 0 && style <= 8) {
            group = style;
        }
        this.attributes.add(new ItemEntry(typeIndex, value, group, style));
        this.updateHeight();
    }
    
    public final void addLine(final String text, final byte style) {
        // Text lines use index 0 and color -1.
        this.attributes.add(new ItemEntry(0, text, style, (byte)(-1)));
        this.updateHeight();
    }
    
    public void addStyledLine(final String text, final byte style, final byte color) {
        this.attributes.add(new ItemEntry(0, text, style, color));
        this.updateHeight();
    }
    
    /**
     * Puts the line before all existing lines, e.g. a title added after the attributes.
     */
    public final void insertLine(final String text, final byte style) {
        this.attributes.addFirst(new ItemEntry(0, text, style, (byte)(-1)));
        this.updateHeight();
    }
    
    private void updateHeight() {
        // One extra line of height beyond the entries, e.g. 10 entries with a lineHeight of 12
        // gives 132 before badge and bound extras.
        this.height = (this.attributes.size() + 1) * MainCanvas.lineHeight;
        if (this.hasBadge > 0) {
            this.height += 22;
        }
        if (this.isBound == 1) {
            this.height += 14;
        }
        // The limit is panelHeight22 minus one and a half top bars with integer division, e.g. a
        // top bar of 25 subtracts 37.
        if (this.height > InfoPanel.panelHeight22 - MainCanvas.topBarHeight * 3 / 2) {
            this.overflow = this.height - (InfoPanel.panelHeight22 - MainCanvas.topBarHeight * 3 / 2);
        }
        else {
            this.overflow = 0;
        }
    }
    
    /**
     * Flags 1 prints tenths as a comma decimal percent (125 gives "12,5%"), 2 prints hundredths
     * zero-padded (1205 gives "12,05%", 7 gives "0,07%"), 10 prints tenths of seconds (35 gives
     * "3,5s"); negatives get a leading "-", and unknown flags give "".
     */
    public static String formatValue(final int value, final byte flags) {
        String string = "";
        if (flags == 0) {
            string = String.valueOf(string) + value;
        }
        else if (flags == 1) {
            string = String.valueOf(string) + (value < 0 ? "-" : "") + Trig.abs(value) / 10 + "," + Trig.abs(value) % 10 + "%";
        }
        else if (flags == 2) {
            string = String.valueOf(string) + (value < 0 ? "-" : "") + Trig.abs(value) / 100 + "," + (Trig.abs(value) % 100 < 10 ? "0" : "") + Trig.abs(value) % 100 + "%";
        }
        else if (flags == 10) {
            string = String.valueOf(string) + (value < 0 ? "-" : "") + Trig.abs(value) / 10 + "," + Trig.abs(value) % 10 + "s";
        }
        return string;
    }
    
    public final void drawFrame(final Canvas2D canvas2D, final int x, final int y, final int size) {
        // variant << 5 is variant times 32, so variant 2 reads the row starting at 64 and is drawn
        // only if 64 + size fits within the strip height.
        if ((this.variant << 5) + size <= ScalableImage.getScaledHeight(Item.sprites.image)) {
            canvas2D.drawRegion(Item.sprites, 0, this.variant << 5, size, size, 0, x, y, 3);
        }
    }
    
    /**
     * Uses the overridable getIcon; when it yields no image, an animated placeholder frame picked
     * by the global tick counter is drawn instead, then decorations with border 0.
     */
    public void drawIcon(final Canvas2D canvas2D, final int x, final int y, final int size) {
        final SpriteFrame iconTexture;
        if ((iconTexture = this.getIcon()) != null && iconTexture.image != null) {
            this.drawTexture(canvas2D, iconTexture, x, y);
        }
        else {
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, canvas2D);
        }
        this.drawDecorations(canvas2D, x, y, size, 0);
    }
    
    private void drawStack(final Canvas2D canvas2D, final int x, final int y, final short stackCount) {
        // The charges form wins over stackCount whenever maxCharges is set, with font18 while
        // charges are below the maximum.
        if (this.maxCharges > 0) {
            canvas2D.drawImage(PanelRenderer.iconSprite29, x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 6, 3);
            Fonts stackFont;
            if (this.maxCharges > this.stack) {
                stackFont = Fonts.font18;
            }
            else {
                stackFont = Fonts.smallFont;
            }
            stackFont.drawText(canvas2D, this.stack + "/" + this.maxCharges, x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 9 - 2, 2);
        }
        else if (stackCount > 1) {
            canvas2D.drawImage(PanelRenderer.iconSprite29, x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 6, 3);
            Fonts.smallFont.drawText(canvas2D, String.valueOf(stackCount), x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 9 - 2, 2);
        }
    }
    
    public void draw(final Canvas2D canvas2D, final int x, final int y) {
    }
    
    public final void drawWithCount(final Canvas2D canvas2D, final int x, final int y) {
        this.drawStack(canvas2D, x, y, this.stack);
    }
    
    /**
     * Same as drawIcon except decorations are drawn with border 1.
     */
    public final void drawSelected(final Canvas2D canvas2D, final int x, final int y, final int size) {
        final SpriteFrame iconTexture;
        if ((iconTexture = this.getIcon()) != null && iconTexture.image != null) {
            this.drawTexture(canvas2D, iconTexture, x, y);
        }
        else {
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, canvas2D);
        }
        this.drawDecorations(canvas2D, x, y, size, 1);
    }
    
    /**
     * Draws only the icon and an aura ring for the full enchant value, with no enchantMode modulo,
     * gem, mark or effect icons.
     */
    public final void drawEnchanted(final Canvas2D canvas2D, final int x, final int y, final int size) {
        final SpriteFrame iconTexture;
        if ((iconTexture = this.getIcon()) != null && iconTexture.image != null) {
            this.drawTexture(canvas2D, iconTexture, x, y);
        }
        else {
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, canvas2D);
        }
        if (this.enchant > 0) {
            Item.enchantAura.drawRing(x, y, this.enchant, size - 4, canvas2D, 1);
        }
    }
    
    public final void drawDecorations(final Canvas2D canvas2D, final int x, final int y, final int size, final int border) {
        if (this.gemSlot >= 0 && this.gemSlot <= 2) {
            PanelRenderer.textureSlot109.drawFrame(this.gemSlot, x - size / 2 + 2, y + size / 2 - 9, 0, 0, canvas2D);
        }
        if (this.hasMark == 1) {
            canvas2D.drawImage(PanelRenderer.iconSprite45, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
        }
        if (this.enchant > 0) {
            int enchant = this.enchant;
            // For example, enchant 23 draws 3 rings in this mode.
            if (this.enchantMode == 1) {
                enchant %= 10;
            }
            Item.enchantEffects.drawRing(x, y, enchant, size - 4, canvas2D, border);
        }
        if (this.effects != null) {
            for (int i = 0; i < this.effects.length; ++i) {
                // Default row is (code - 44) / 6, e.g. code 56 gives row 2; the ranges below
                // override it.
                int row = (this.effects[i] - 44) / 6;
                if (this.effects[i] >= 324 && this.effects[i] <= 326) {
                    // These codes cycle through rows 0..5, advancing every 5 ticks.
                    row = MainCanvas.tickCounter / 5 % 6;
                }
                else if (this.effects[i] >= 241 && this.effects[i] <= 270) {
                    // Groups of five codes share a row, e.g. 250 gives (250 - 241) / 5 = 1.
                    row = (this.effects[i] - 241) / 5;
                }
                else if ((this.effects[i] >= 368 && this.effects[i] <= 373) || (this.effects[i] >= 362 && this.effects[i] <= 367)) {
                    row = 6;
                }
                // Even indices run along the top edge from the left, odd ones along the bottom
                // edge from the right, with each pair moved 9 pixels inward, e.g. index 2 sits 9
                // pixels right of index 0.
                int iconX = x - size / 2 + 5 + i / 2 * 9;
                int iconY = y - size / 2 + 5;
                if (i % 2 == 1) {
                    iconX = x + size / 2 - 5 - i / 2 * 9;
                    iconY = y + size / 2 - 5;
                }
                // The bound is checked against textureSlot96 even when the frame is taken from
                // textureSlot97.
                if (row >= 0 && row < PanelRenderer.textureSlot96.frameCount) {
                    if ((this.effects[i] >= 241 && this.effects[i] <= 270) || (this.effects[i] >= 368 && this.effects[i] <= 373)) {
                        // Each row has two frames, row*2 and row*2+1, alternating every 5 ticks to
                        // blink.
                        PanelRenderer.textureSlot97.drawFrame((row << 1) + MainCanvas.tickCounter / 5 % 2, iconX, iconY, 0, 3, canvas2D);
                    }
                    else {
                        PanelRenderer.textureSlot96.drawFrame((row << 1) + MainCanvas.tickCounter / 5 % 2, iconX, iconY, 0, 3, canvas2D);
                    }
                }
            }
        }
    }
    
    /**
     * The category selects which sprite cache and base number to use; categories not listed return
     * null, which the draw methods replace with the placeholder.
     */
    public final SpriteFrame getIconTexture() {
        SpriteFrame sprite = null;
        if (this.category == 3) {
            sprite = SpriteCache.getSprite(this.id, SpriteCache.sprites3000, (short)3000);
        }
        if (this.category == 7) {
            sprite = SpriteCache.getSprite(this.id, SpriteCache.sprites6500, (short)6500);
        }
        if (this.category == 4) {
            sprite = SpriteCache.getSprite(this.id, SpriteCache.sprites2000, (short)2000);
        }
        if (this.category == 100) {
            sprite = SpriteCache.getSprite(this.id, SpriteCache.sprites9000, (short)9000);
        }
        if (this.category == 104) {
            sprite = SpriteCache.getSprite(this.id, SpriteCache.sprites4000, (short)4000);
        }
        if (this.category == 105) {
            sprite = SpriteCache.getSprite(this.id, SpriteCache.sprites20000, (short)20000);
        }
        if (this.category == 110) {
            sprite = SpriteCache.getSprite(this.id, SpriteCache.sprites23000, (short)23000);
        }
        return sprite;
    }
    
    public final void drawItem(final Canvas2D canvas2D, final int x, final int y, final int size, final byte style, final short stackCount) {
        this.drawItemFull(canvas2D, x, y, size, 0, style, stackCount);
    }
    
    public final void drawItemLevel(final Canvas2D canvas2D, final int x, final int y, final int size, final byte style) {
        this.drawItemFull(canvas2D, x, y, size, 0, style, this.stack);
    }
    
    /**
     * Category 3 draws a "Lv." label from enchant in place of the stack count.
     */
    private void drawItemFull(final Canvas2D canvas2D, final int x, final int y, final int size, final int extra, final byte style, final short stackCount) {
        final SpriteFrame iconTexture;
        if ((iconTexture = this.getIconTexture()) != null && iconTexture.image != null) {
            this.drawTexture(canvas2D, iconTexture, x, y);
        }
        else {
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, canvas2D);
        }
        if (this.category == 3) {
            PanelRenderer.fontForStyle(style).drawText(canvas2D, "Lv." + this.enchant, x + InfoPanel.baseX / 2 - 2, y + InfoPanel.baseX / 2 - 9 - 2, 1);
        }
        else {
            this.drawStack(canvas2D, x, y, stackCount);
        }
        this.drawDecorations(canvas2D, x, y, size, 0);
    }
    
    public final void drawTexture(final Canvas2D canvas2D, final SpriteFrame spriteFrame, final int x, final int y) {
        // Strip detection runs until an image exists; a missing image leaves animationReady false
        // so a later call retries.
        if (!this.animationReady) {
            if (spriteFrame != null && spriteFrame.image != null) {
                final int scaledWidth = ScalableImage.getScaledWidth(spriteFrame.image.image);
                // images at least twice as tall as wide are treated as square frame strips
                if (ScalableImage.getScaledHeight(spriteFrame.image.image) / 2 >= scaledWidth) {
                    this.animation = new FrameSequence(spriteFrame.image, scaledWidth, scaledWidth);
                }
                this.animationReady = true;
            }
        }
        if (this.animation != null) {
            // A frame advances after more than 3 ticks, but the last frame holds for more than 15,
            // pausing before the loop restarts.
            int frameDelay = 3;
            if (this.frameIndex >= this.animation.frameCount - 1) {
                frameDelay = 15;
            }
            // The absolute difference still advances frames if the tick counter moves backwards.
            if (Trig.abs(MainCanvas.tickCounter - this.lastTick) > frameDelay) {
                ++this.frameIndex;
                if (this.frameIndex >= this.animation.frameCount) {
                    this.frameIndex = 0;
                }
                this.lastTick = MainCanvas.tickCounter;
            }
            // Guards against a frameIndex left past the end of the sequence.
            this.animation.drawFrame((this.frameIndex > this.animation.frameCount - 1) ? 0 : this.frameIndex, x, y, 0, 3, canvas2D);
        }
        else {
            canvas2D.drawImage(spriteFrame.image, x, y, 3);
        }
    }
    
    /**
     * Draws with style 5 and the item's own stack; extra is not used.
     */
    public void drawAt(final Canvas2D canvas2D, final int x, final int y, final int size, final int extra) {
        this.drawItemLevel(canvas2D, x, y, size, (byte)5);
    }
    
    public SpriteFrame getIcon() {
        return this.getIconTexture();
    }
    
    public static void removeByCategory(final byte category, final ObjectList list) {
        // After a removal, i is decremented so the element that shifted into slot i is also
        // checked.
        for (int i = 0; i < list.size(); ++i) {
            final Item item = (Item)list.get(i);
            if (item.category == category) {
                list.remove(item);
                --i;
            }
        }
    }
    
    public static Item findByCategoryAndCode(final byte category, final short code, final ObjectList list) {
        // Returns the first match in list order, or null.
        for (int i = 0; i < list.size(); ++i) {
            final Item item = (Item)list.get(i);
            if (item.category == category && item.code == code) {
                return item;
            }
        }
        return null;
    }
    
    public void onRefresh() {
    }
    
    public ObjectList getUseOptions(final byte type) {
        // Only category 110 offers options: the discard button for variant 1, the item button
        // otherwise; every other category gets null.
        if (this.category == 110) {
            final ObjectList list = new ObjectList();
            if (this.variant == 1) {
                list.add(MainCanvas.shopPanel.discardButton);
            }
            else {
                list.add(MainCanvas.shopPanel.itemButton);
            }
            return list;
        }
        return null;
    }
    
    public ObjectList getSecondaryOptions(final byte type) {
        // Always a fresh one-element list holding the attack option.
        final ObjectList list;
        (list = new ObjectList()).add(ToolbarSprite.attackOption);
        return list;
    }
    
    public ObjectList getExtraOptions() {
        return null;
    }
    
    public ObjectList getSpecialOptions() {
        return null;
    }
    
    public ObjectList getHiddenOptions() {
        return null;
    }
    
    public static ObjectList getDefaultOptions() {
        final ObjectList list = new ObjectList();
        // Yields an empty list when no team setup screen exists.
        if (TeamSetupScreen.instance != null) {
            list.add(TeamSetupScreen.instance.actionButton);
        }
        return list;
    }
    
    public static String describeType(final ConfigEntry configEntry) {
        // Returns the literal text "null" for a null entry or a kind past the table end.
        if (configEntry != null && configEntry.kind < Item.itemTypes.length) {
            return String.valueOf(Item.itemTypes[configEntry.kind].key) + " " + formatValue(configEntry.amount, Item.itemTypes[configEntry.kind].flags);
        }
        return "null";
    }
    
    /**
     * Stream layout: a short count, then per type a UTF key and two bytes, then an optional
     * trailing short when hasVersion is set. A null stream only sends a request byte.
     */
    public static void loadTypes(final DataInputStream dataInputStream, final boolean hasVersion) {
        if (dataInputStream == null) {
            // Only the request byte 2 is sent here; itemTypes keeps its old contents until a
            // stream arrives.
            OutgoingPackets.getInstance().sendByte((byte)2);
            return;
        }
        // Any read failure is swallowed; if it happens after the array is created, itemTypes is
        // left with null entries from that point, and the stream is not closed.
        try {
            final short typeCount = dataInputStream.readShort();
            Item.itemTypes = new ConfigEntry[typeCount];
            for (int i = 0; i < typeCount; ++i) {
                // Java evaluates arguments left to right, so the key is read first, then the two
                // bytes in stream order.
                Item.itemTypes[i] = new ConfigEntry(dataInputStream.readUTF(), dataInputStream.readByte(), dataInputStream.readByte());
            }
            if (hasVersion) {
                // The trailing version is kept in OutgoingPackets and saved under a fixed key.
                OutgoingPackets.cachedShort7 = dataInputStream.readShort();
                Credentials.saveVersion(OutgoingPackets.cachedShort7, "VerdataAttri");
            }
            dataInputStream.close();
        }
        catch (Exception ex) {}
    }
    
    public static ObjectList sortItems(final ObjectList list) {
        final int size = list.size();
        // Selection sort by sortKey, done in place and not stable, e.g. keys [3, 1, 2] become [1,
        // 3, 2] then [1, 2, 3].
        for (int i = 0; i < size - 1; ++i) {
            int minIndex = i;
            for (int j = i + 1; j < size; ++j) {
                if (((Item)list.get(j)).sortKey < ((Item)list.get(minIndex)).sortKey) {
                    minIndex = j;
                }
            }
            if (minIndex != i) {
                swap(list, i, minIndex);
            }
        }
        for (int k = 0; k < size - 1; ++k) {
            int minIndex = k;
            for (int l = k + 1; l < size; ++l) {
                // Only category-4 items are pulled forward, and only past a category-4 item with the
                // same sortKey at position k, so the sortKey order is kept.
                Item item = (Item)list.get(l), least = (Item)list.get(minIndex);
                if (item.category == 4 && least.category == 4 && item.sortKey == least.sortKey && item.code < least.code) {
                    minIndex = l;
                }
            }
            if (minIndex != k) {
                swap(list, k, minIndex);
            }
        }
        return list;
    }
    
    private static void swap(final ObjectList list, final int first, final int second) {
        // ObjectList.set takes the value first and the index second.
        final Object value = list.get(second);
        list.set(list.get(first), second);
        list.set(value, first);
    }
    
    /**
     * Compares each attribute of a category 3 item with the same attribute of the item stored in
     * chatBubble under ownerKey, and returns one diff entry per attribute in order.
     */
    public static ObjectList computeUpgradeDiff(final Item item) {
        ObjectList list = new ObjectList();
        // Null when item is null, is not category 3, or has a positive bonus that differs from the
        // local player's race.
        if (item == null || (item.bonus != GameScene.localPlayer.race && item.bonus > 0) || item.category != 3) {
            return null;
        }
        final Item current;
        if ((current = (Item)GameScene.localPlayer.chatBubble.get(new StringBuffer().append(item.ownerKey).toString())) != null) {
            for (int index = 0; index < item.attributes.size(); ++index) {
                final ItemEntry itemEntry = (ItemEntry)item.attributes.get(index);
                int matched = 0;
                // Only entries with a non-negative index and level equal to ItemEntry.thresholdD
                // are compared.
                if (itemEntry.index >= 0 && itemEntry.level == ItemEntry.thresholdD) {
                    for (int i = 0; i < current.attributes.size(); ++i) {
                        final ItemEntry currentEntry = (ItemEntry)current.attributes.get(i);
                        if (itemEntry.index == currentEntry.index) {
                            // For example, 50 against a current 35 with flags 0 gives "+15" in
                            // style 1; -5 would give "-5" in style 6.
                            final int value = itemEntry.value - currentEntry.value;
                            int style = 6;
                            String text = formatValue(value, Item.itemTypes[itemEntry.index].flags);
                            if (value >= 0) {
                                text = "+" + formatValue(value, Item.itemTypes[itemEntry.index].flags);
                                style = 1;
                            }
                            list.add(new ItemEntry(value, text, (byte)style, (byte)(-1)));
                            matched = 1;
                            break;
                        }
                    }
                }
                // Unmatched attributes get a blank entry, keeping the result aligned with the
                // item's lines.
                if (matched == 0) {
                    list.add(new ItemEntry(0, "", (byte)0, (byte)(-1)));
                }
            }
        }
        // Also null when no compared item exists, since the list stays empty.
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }
    
    /**
     * Like computeUpgradeDiff, but with no category check. The item's value is first rescaled from
     * its own enchant level to targetLevel.
     */
    public static ObjectList computeEnchantDiff(final Item item, final int targetLevel) {
        ObjectList list = new ObjectList();
        if (item == null || (item.bonus != GameScene.localPlayer.race && item.bonus > 0)) {
            return null;
        }
        final Item current;
        if ((current = (Item)GameScene.localPlayer.chatBubble.get(new StringBuffer().append(item.ownerKey).toString())) != null) {
            for (int index = 0; index < item.attributes.size(); ++index) {
                final ItemEntry itemEntry = (ItemEntry)item.attributes.get(index);
                int matched = 0;
                if (itemEntry.index >= 0 && itemEntry.level == ItemEntry.thresholdD) {
                    for (int i = 0; i < current.attributes.size(); ++i) {
                        final ItemEntry currentEntry = (ItemEntry)current.attributes.get(i);
                        if (itemEntry.index == currentEntry.index) {
                            // For example, 120 at enchant 1 rescaled to target 4 is 158; against a
                            // current 150 that gives "+8".
                            final int value = scaleValue(itemEntry.value, item.enchant, targetLevel) - currentEntry.value;
                            int style = 6;
                            String text = formatValue(value, Item.itemTypes[itemEntry.index].flags);
                            if (value >= 0) {
                                text = "+" + formatValue(value, Item.itemTypes[itemEntry.index].flags);
                                style = 1;
                            }
                            list.add(new ItemEntry(value, text, (byte)style, (byte)(-1)));
                            matched = 1;
                            break;
                        }
                    }
                }
                if (matched == 0) {
                    list.add(new ItemEntry(0, "", (byte)0, (byte)(-1)));
                }
            }
        }
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }
    
    /**
     * Converts a value stored at enchant level fromLevel to its value at level toLevel, using levelThresholds
     * as percent bonuses. Both levels must be 0..16 and initTables must have run. Example: 120 at
     * level 1 (10%) gives base 12000/110 = 109, then at level 4 (45%) 109 + 109*45/100 = 158.
     */
    private static int scaleValue(final int value, final int fromLevel, final int toLevel) {
        if (toLevel == fromLevel) {
            return value;
        }
        // remove the bonus of the current level, then apply the target level's bonus
        final int base = value * 100 / (levelThresholds[fromLevel] + 100);
        // Integer truncation makes round trips lossy: 158 from level 4 back to level 1 gives
        // 15800/145 = 108, then 108 + 10 = 118, not 120.
        return base + base * levelThresholds[toLevel] / 100;
    }
    
    public boolean isStackable() {
        // Always false here.
        return false;
    }
    
    public void setDurability(final int durability) {
        // The same durability value also starts the countdown timer in seconds.
        this.durability = durability;
        this.timer.setSeconds(durability);
    }
    
    public static String lookupName(final Mission mission) {
        String mapString;
        // On a cache miss, an empty placeholder is stored and request 96 is sent, so each code is
        // requested only once.
        if ((mapString = (String)Item.nameCache.get(new StringBuffer().append(mission.code).toString())) == null) {
            Item.nameCache.put(new StringBuffer().append(mission.code).toString(), "");
            OutgoingPackets.getInstance().sendByteShortE((byte)96, mission.code);
            mapString = "";
        }
        // While the name is still empty, the mission is added to Mission.missions again on every
        // call.
        if (mapString.length() == 0) {
            Mission.missions.add(mission);
        }
        return mapString;
    }
    
    public final boolean loadDescription(final short nameId) {
        // An existing non-empty description is reused without a registry lookup.
        if (this.description == null || this.description.length() == 0) {
            this.nameId = nameId;
            String mapString;
            // Same placeholder pattern as lookupName: the first miss stores "" and sends one
            // request for nameId.
            if ((mapString = (String)GameItem.registry.get(String.valueOf(this.nameId))) == null) {
                GameItem.registry.put(String.valueOf(this.nameId), "");
                OutgoingPackets.getInstance().sendShortTen(this.nameId);
                mapString = "";
            }
            this.description = mapString;
            if (this.description.length() == 0) {
                // False while the registry text is still pending or empty, so no lines are added.
                return false;
            }
        }
        // Every true return appends the wrapped lines and quantity line again, so repeat calls
        // duplicate them.
        this.addDescription(this.description);
        return true;
    }
    
    public static void clears() {
        // After this, loadTypes and initTables must run again before attribute formatting, scaling
        // or ring drawing.
        Item.itemTypes = null;
        Item.cache1 = null;
        Item.cache2 = null;
        Item.cache3 = null;
        Item.nameCache = null;
        Item.sprites = null;
        Item.enchantEffects = null;
        Item.enchantGlow = null;
        Item.enchantAura = null;
        Item.palette1 = null;
        Item.palette2 = null;
        Item.levelThresholds = null;
    }
    
    static {
        Static.regClass(27);
        // Builds the static tables as soon as the class loads.
        cinitclone();
    }
    
    /**
     * Safe to call again after clears, since initTables replaces every table it builds.
     */
    public static void cinitclone() {
        Class229.add(18);
        initTables();
    }
}
