/*
 * Describes a game item and draws it on screen. A static attribute table is read from a data
 * stream and used to turn numeric attributes into tooltip text. The add methods build the tooltip
 * as a list of ItemInfo rows, widening boxWidth and recomputing boxHeight and overflowHeight after
 * each row. The draw methods choose a sprite by kind and animate tall images as frame strips. They
 * then add overlays: badge, flag, enhancement bubbles and effect frames. Text that is not cached
 * yet is requested through PacketSender under an empty placeholder. The static initializer builds
 * the tables, clears drops them, and itemTypes must be loaded before any attribute method runs.
 */
package game10;

import java.io.DataInputStream;

public class Item {
    /**
     * Attribute type table indexed by ItemInfo.tableIndex or ItemBinding.kind. Each entry's name
     * labels the value, its flags select the formatValue style, and its subKind is the default row
     * style. It is null until loadItemTypes succeeds.
     */
    public static ItemBinding[] itemTypes;
    public static ObjectMap itemCache;
    public static ObjectMap nameCache;
    public static ObjectMap iconCache;
    public static ObjectMap textCache;
    /**
     * Default item with durability 1, spriteId -1 and a 140x40 tooltip box; kind and code stay 0.
     */
    public Item() {
        lines = new ObjectList((byte)0);
        stats = new Countdown();
        durability = 1;
        maxDurability = 0;
        spriteId = -1;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        tier = 0;
        count = 1;
        overflowHeight = 0;
        boxWidth = 140;
        boxHeight = 40;
        offsetY = 0;
        displayName = "";
        visible = true;
        lastTick = 0;
        frame = 0;
    }
    /**
     * count is first reset to 1 with the other defaults, then replaced by the argument; durability
     * starts at 0 here.
     */
    public Item(byte kind, short spriteId, short code, int count) {
        lines = new ObjectList((byte)0);
        stats = new Countdown();
        durability = 0;
        maxDurability = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        tier = 0;
        this.count = 1;
        overflowHeight = 0;
        boxWidth = 140;
        boxHeight = 40;
        offsetY = 0;
        displayName = "";
        visible = true;
        lastTick = 0;
        frame = 0;
        this.kind = kind;
        this.spriteId = spriteId;
        this.code = code;
        this.count = count;
    }
    /**
     * Same defaults as the counted constructor, but durability is 0 and count stays 1.
     */
    public Item(byte kind, short spriteId, short code) {
        lines = new ObjectList((byte)0);
        stats = new Countdown();
        durability = 0;
        maxDurability = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        tier = 0;
        count = 1;
        overflowHeight = 0;
        boxWidth = 140;
        boxHeight = 40;
        offsetY = 0;
        displayName = "";
        visible = true;
        lastTick = 0;
        frame = 0;
        this.kind = kind;
        this.spriteId = spriteId;
        this.code = code;
        durability = 0;
    }
    /**
     * displayName starts equal to baseName; durability is 1.
     */
    public Item(byte kind, short code, short spriteId, String baseName, byte bindType) {
        lines = new ObjectList((byte)0);
        stats = new Countdown();
        durability = 1;
        maxDurability = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        tier = 0;
        count = 1;
        overflowHeight = 0;
        boxWidth = 140;
        boxHeight = 40;
        offsetY = 0;
        displayName = "";
        visible = true;
        lastTick = 0;
        frame = 0;
        this.kind = kind;
        this.code = code;
        this.spriteId = spriteId;
        this.baseName = baseName;
        this.bindType = bindType;
        displayName = baseName;
    }
    /**
     * The durability, grade and enhanceLevel arguments replace the defaults. A positive
     * enhanceLevel adds a " +N" suffix to baseName as it stands at this point, so level 3 gives
     * baseName + " +3".
     */
    public Item(byte kind, short code, short spriteId, short durability, byte grade, byte enhanceLevel) {
        lines = new ObjectList((byte)0);
        stats = new Countdown();
        this.durability = 1;
        maxDurability = 0;
        sortOrder = 0;
        this.enhanceLevel = 0;
        badge = -1;
        tier = 0;
        count = 1;
        overflowHeight = 0;
        boxWidth = 140;
        boxHeight = 40;
        offsetY = 0;
        displayName = "";
        visible = true;
        lastTick = 0;
        frame = 0;
        this.kind = kind;
        this.code = code;
        this.spriteId = spriteId;
        this.durability = durability;
        this.grade = grade;
        this.enhanceLevel = enhanceLevel;
        if (this.enhanceLevel > 0) {
            displayName = (new StringBuffer()).append(baseName).append(" +").append(this.enhanceLevel).toString();
        } else {
            displayName = baseName;
        }
    }
    /**
     * Builds fresh caches and bubble drawers. levelBonusTable is indexed by enhancement level 0 to
     * 16 and gives the percent added at that level; it stops rising at 150 from level 10 on.
     * clears nulls everything built here.
     */
    public static void initTables() {
        itemCache = new ObjectMap();
        nameCache = new ObjectMap();
        iconCache = new ObjectMap();
        textCache = new ObjectMap();
        numberDrawer = new BubbleEffect();
        numberFont = new BubbleEffect();
        levelDrawer = new BubbleEffect();
        levelBonusTable = new int[] {
            0, 10, 20, 30, 45, 60, 75, 90, 110, 130,
            150, 150, 150, 150, 150, 150, 150
        };
    }
    /**
     * Wraps the text to the current boxWidth and adds each piece as a style-0 row. A quantity row
     * follows unless hideQuantity is set and durability is at most 1. Empty text returns before
     * either step, so it adds no quantity row either.
     */
    public final void addWrappedText(String text) {
        if (text.length() == 0)
            return;
        String lines[];
        lines = Fonts.textFont.wrapText(text, boxWidth);
        for (int i = 0; i < lines.length; i++)
            addLine(lines[i], (byte)0);
        if (!hideQuantity || durability > 1)
            addLine((new StringBuffer()).append(GameTexts.quantityLabel).append(": ").append(durability).toString(), (byte)0);
    }
    /**
     * The bonus levels are passed as (value, int2 as base level, int1 as target level). The value
     * is rescaled before formatting, so describeType(t, 130, 5, 3) formats 160 when the table has
     * 30 at level 3 and 60 at level 5.
     */
    public static String describeType(short short0, int int0, int int1, int int2) {
        String s;
        s = (new StringBuffer()).append(itemTypes[short0].name).append(" ").toString();
        int0 = applyBonus(int0, int2, int1);
        s = (new StringBuffer()).append(s).append(formatValue(int0, itemTypes[short0].flags)).toString();
        return s;
    }
    /**
     * Measures the finished row in attrFont plus 4 px. It adds 12 px for the flag icon, 12 for a
     * class requirement and 16 for enhancement bubbles, then widens boxWidth only if the row is
     * wider. A byte0 of 0 to 8 replaces the type's subKind as the row style; byte0 itself is also
     * stored in the row.
     */
    public final void addValueAttribute(short short0, int int0, byte byte0) {
        String s;
        s = (new StringBuffer()).append(itemTypes[short0].name).append(" ").toString();
        s = (new StringBuffer()).append(s).append(formatValue(int0, itemTypes[short0].flags)).toString();
        int i;
        i = Fonts.attrFont.stringWidth(s) + 4;
        if (flagged == 1)
            i += 12;
        if (requiredClass > 0)
            i += 12;
        if (enhanceLevel > 0)
            i += 16;
        if (i > boxWidth)
            boxWidth = i;
        byte byte1;
        byte1 = itemTypes[short0].subKind;
        if (byte0 >= 0 && byte0 <= 8)
            byte1 = byte0;
        lines.add(new ItemInfo(short0, int0, byte1, byte0));
        updateHeight();
    }
    /**
     * Works like addValueAttribute but always formats with style 1 (tenths of a percent), whatever
     * flags the type has. For example, 125 is shown as "12,5%".
     */
    public final void addPercentAttribute(short short0, int int0, byte byte0) {
        String s;
        s = (new StringBuffer()).append(itemTypes[short0].name).append(" ").toString();
        s = (new StringBuffer()).append(s).append(formatValue(int0, (byte)1)).toString();
        int i;
        i = Fonts.attrFont.stringWidth(s) + 4;
        if (flagged == 1)
            i += 12;
        if (requiredClass > 0)
            i += 12;
        if (enhanceLevel > 0)
            i += 16;
        if (i > boxWidth)
            boxWidth = i;
        byte byte1;
        byte1 = itemTypes[short0].subKind;
        if (byte0 >= 0 && byte0 <= 8)
            byte1 = byte0;
        lines.add(new ItemInfo(short0, int0, byte1, byte0));
        updateHeight();
    }
    /**
     * Plain text row: table slot 0 and fourth field -1, appended at the end.
     */
    public final void addLine(String s, byte byte0) {
        lines.add(new ItemInfo(0, s, byte0, (byte)-1));
        updateHeight();
    }
    public void addStyledLine(String s, byte byte0, byte byte1) {
        lines.add(new ItemInfo(0, s, byte0, byte1));
        updateHeight();
    }
    /**
     * Like addLine but puts the row first, for example a title above rows that are already there.
     */
    public final void insertLine(String s, byte byte0) {
        lines.addFirst(new ItemInfo(0, s, byte0, (byte)-1));
        updateHeight();
    }
    /**
     * Height is one line per row plus one more line. It adds 22 px when extraRows is set and 14 px
     * when hasHeader is 1. Any height beyond the limit of panelHeight minus 1.5 bottom bars goes
     * into overflowHeight. With lineHeight 15 and 4 rows the height is 75; with a 200 px panel and
     * a 20 px bar the limit is 170, so overflowHeight is 0.
     */
    private void updateHeight() {
        boxHeight = (lines.size() + 1) * GameCanvas.lineHeight;
        if (extraRows > 0)
            boxHeight += 22;
        if (hasHeader == 1)
            boxHeight += 14;
        if (boxHeight > InfoPanel2.panelHeight - (GameCanvas.bottomBarHeight * 3) / 2)
            overflowHeight = boxHeight - (InfoPanel2.panelHeight - (GameCanvas.bottomBarHeight * 3) / 2);
        else
            overflowHeight = 0;
    }
    /**
     * Style 0 is the plain integer. Style 1 shows tenths with a comma: 125 becomes "12,5%" and -7
     * becomes "-0,7%". Style 2 shows hundredths padded to two digits: 1205 becomes "12,05%". Style
     * 10 is tenths of a second: 35 becomes "3,5s". Any other style returns "". The sign is written
     * once in front so the fraction part never carries it.
     */
    public static String formatValue(int value, byte style) {
        String text = "";
        if (style == 0)
            text = (new StringBuffer()).append(text).append(value).toString();
        else
        if (style == 1)
            text = (new StringBuffer()).append(text).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("%").toString();
        else
        if (style == 2)
            text = (new StringBuffer()).append(text).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 100).append(",").append(MathUtil.abs(value) % 100 < 10 ? "0" : "").append(MathUtil.abs(value) % 100).append("%").toString();
        else
        if (style == 10)
            text = (new StringBuffer()).append(text).append(value < 0 ? "-" : "").append(MathUtil.abs(value) / 10).append(",").append(MathUtil.abs(value) % 10).append("s").toString();
        return text;
    }
    /**
     * The sheet holds one 32 px row per grade, so grade 2 starts at y 64. The region is drawn only
     * when it fits: grade 2 with size 24 needs a sheet at least 88 px tall.
     */
    public final void drawGrade(ScreenGraphics g, int x, int y, int size) {
        if ((grade << 5) + size <= ScaledImage.scaledHeight(sheet.image))
            g.drawRegion(sheet, 0, grade << 5, size, size, 0, x, y, 3);
    }
    /**
     * Uses the overridable getIcon. While the sprite is missing, it draws the loading animation,
     * whose frame follows tickCounter. Overlays use bubble mode 0.
     */
    public void drawIcon(ScreenGraphics g, int x, int y, int size) {
        SpriteRef spriteref;
        spriteref = getIcon();
        if (spriteref != null && spriteref.sprite != null)
            drawFrame(g, spriteref, x, y);
        else
            BoardPainter.loadingFrames.draw(GameCanvas.tickCounter % BoardPainter.loadingFrames.frameCount, x, y, 0, 3, g);
        drawOverlays(g, x, y, size, 0);
    }
    /**
     * With a maxDurability, shows "current/max" and switches to warnFont when current is below
     * max. Otherwise the count word0 is shown only above 1, so single items carry no number. Both
     * labels sit at the same corner, offset by half of panelLeft.
     */
    private void drawDurability(ScreenGraphics screenGraphics, int i, int j, short word0) {
        if (maxDurability > 0) {
            screenGraphics.drawImage(BoardPainter.countBackground, (i + InfoPanel2.panelLeft / 2) - 11, (j + InfoPanel2.panelLeft / 2) - 6, 3);
            Fonts font;
            font = Fonts.countFont;
            if (maxDurability > durability)
                font = Fonts.warnFont;
            font.drawString(screenGraphics, (new StringBuffer()).append(durability).append("/").append(maxDurability).toString(), (i + InfoPanel2.panelLeft / 2) - 11, (j + InfoPanel2.panelLeft / 2) - 9 - 2, 2);
        } else
        if (word0 > 1) {
            screenGraphics.drawImage(BoardPainter.countBackground, (i + InfoPanel2.panelLeft / 2) - 11, (j + InfoPanel2.panelLeft / 2) - 6, 3);
            Fonts.countFont.drawString(screenGraphics, String.valueOf(word0), (i + InfoPanel2.panelLeft / 2) - 11, (j + InfoPanel2.panelLeft / 2) - 9 - 2, 2);
        }
    }
    public void drawSimple(ScreenGraphics screenGraphics, int i, int j) {
    }
    /**
     * Shows only the durability or count label, using durability as the count.
     */
    public final void drawAt(ScreenGraphics screenGraphics, int i, int j) {
        drawDurability(screenGraphics, i, j, durability);
    }
    /**
     * Same as drawIcon, except the enhancement bubbles are drawn in mode 1.
     */
    public final void drawWithFrame(ScreenGraphics screenGraphics, int x, int y, int size) {
        SpriteRef spriteref;
        spriteref = getIcon();
        if (spriteref != null && spriteref.sprite != null) {
            drawFrame(screenGraphics, spriteref, x, y);
        } else
            BoardPainter.loadingFrames.draw(GameCanvas.tickCounter % BoardPainter.loadingFrames.frameCount, x, y, 0, 3, screenGraphics);
        drawOverlays(screenGraphics, x, y, size, 1);
    }
    /**
     * Draws the icon and only the enhancement bubbles through levelDrawer; badge, flag and effects
     * are not drawn.
     */
    public final void drawWithLevel(ScreenGraphics screenGraphics, int x, int y, int size) {
        SpriteRef spriteref;
        spriteref = getIcon();
        if (spriteref != null && spriteref.sprite != null) {
            drawFrame(screenGraphics, spriteref, x, y);
        } else
            BoardPainter.loadingFrames.draw(GameCanvas.tickCounter % BoardPainter.loadingFrames.frameCount, x, y, 0, 3, screenGraphics);
        if (enhanceLevel > 0)
            levelDrawer.drawBubbles(x, y, enhanceLevel, size - 4, screenGraphics, 1);
    }
    /**
     * Badge values 0 to 2 go bottom-left and the flag goes top-right. With displayMode 1,
     * enhancement bubbles show only the last digit, so 13 shows 3. Each effect id maps to a frame
     * group k whose frames 2k and 2k+1 alternate every 5 ticks.
     */
    public final void drawOverlays(ScreenGraphics screenGraphics, int i, int j, int k, int l) {
        if (badge >= 0 && badge <= 2)
            BoardPainter.badgeFrames.draw(badge, (i - k / 2) + 2, (j + k / 2) - 9, 0, 0, screenGraphics);
        if (flagged == 1)
            screenGraphics.drawImage(BoardPainter.flagIcon, ((i + k / 2) - 1) - 8, (j - k / 2) + 2, 0);
        if (enhanceLevel > 0) {
            int i1 = enhanceLevel;
            if (displayMode == 1)
                i1 = enhanceLevel % 10;
            numberDrawer.drawBubbles(i, j, i1, k - 4, screenGraphics, l);
        }
        if (effectIds == null)
            return;
        for (int j1 = 0; j1 < effectIds.length; j1++) {
            // Default group: id 56 gives (56-44)/6 = 2, which draws frames 4 and 5. Ids 324 to 326
            // cycle through groups 0 to 5. Ids 241 to 270 use five ids per group on the alternate
            // sheet, so 250 gives group 1. Ids 362 to 373 use group 6.
            int k1 = (effectIds[j1] - 44) / 6;
            if (effectIds[j1] >= 324 && effectIds[j1] <= 326)
                k1 = GameCanvas.tickCounter / 5 % 6;
            else
            if (effectIds[j1] >= 241 && effectIds[j1] <= 270)
                k1 = (effectIds[j1] - 241) / 5;
            else
            if (effectIds[j1] >= 368 && effectIds[j1] <= 373 || effectIds[j1] >= 362 && effectIds[j1] <= 367)
                k1 = 6;
            // even entries go along the top-left corner, odd ones along the bottom-right corner
            int l1 = (i - k / 2) + 5 + (j1 / 2) * 9;
            // Each pair of entries moves 9 px inward, so entry 2 sits 9 px right of entry 0 and
            // entry 3 sits 9 px left of entry 1.
            int i2 = (j - k / 2) + 5;
            if (j1 % 2 == 1) {
                l1 = (i + k / 2) - 5 - (j1 / 2) * 9;
                i2 = (j + k / 2) - 5;
            }
            boolean alt = effectIds[j1] >= 241 && effectIds[j1] <= 270 || effectIds[j1] >= 368 && effectIds[j1] <= 373;
            // Skips negative groups and any group whose second frame would be past the end of the
            // chosen sheet; for example, id 40 gives group 0 by integer division.
            if (k1 < 0 || (k1 << 1) + 1 >= (alt ? BoardPainter.altEffectFrames.frameCount : BoardPainter.effectFrames.frameCount))
                continue;
            if (alt)
                BoardPainter.altEffectFrames.draw((k1 << 1) + (GameCanvas.tickCounter / 5) % 2, l1, i2, 0, 3, screenGraphics);
            else
                BoardPainter.effectFrames.draw((k1 << 1) + (GameCanvas.tickCounter / 5) % 2, l1, i2, 0, 3, screenGraphics);
        }
    }
    /**
     * Each supported kind reads from its own icon table with its own numeric base for getForRef.
     * Any other kind returns null, which the draw methods show as the loading animation.
     */
    public final SpriteRef lookupImage() {
        SpriteRef spriteref;
        spriteref = null;
        if (kind == 3)
            spriteref = SpriteLoader.getForRef(spriteId, SpriteLoader.kind3Icons, (short)3000);
        if (kind == 7)
            spriteref = SpriteLoader.getForRef(spriteId, SpriteLoader.kind7Icons, (short)6500);
        if (kind == 4)
            spriteref = SpriteLoader.getForRef(spriteId, SpriteLoader.kind4Icons, (short)2000);
        if (kind == 100)
            spriteref = SpriteLoader.getForRef(spriteId, SpriteLoader.kind100Icons, (short)9000);
        if (kind == 104)
            spriteref = SpriteLoader.getForRef(spriteId, SpriteLoader.kind104Icons, (short)4000);
        if (kind == 105)
            spriteref = SpriteLoader.getForRef(spriteId, SpriteLoader.kind105Icons, (short)20000);
        if (kind == 110)
            spriteref = SpriteLoader.getForRef(spriteId, SpriteLoader.kind110Icons, (short)23000);
        return spriteref;
    }
    /**
     * word0 is the count shown when maxDurability is 0; drawItemDefault passes durability instead.
     */
    public final void drawItem(ScreenGraphics screenGraphics, int i, int j, int k, byte byte0, short word0) {
        drawItemFull(screenGraphics, i, j, k, 0, byte0, word0);
    }
    public final void drawItemDefault(ScreenGraphics screenGraphics, int i, int j, int k, byte byte0) {
        drawItemFull(screenGraphics, i, j, k, 0, byte0, durability);
    }
    /**
     * Kind 3 shows "Lv." plus enhanceLevel in the font picked by byte0, instead of the durability
     * or count label. Every kind then gets overlays in bubble mode 0.
     */
    private void drawItemFull(ScreenGraphics screenGraphics, int i, int j, int k, int l, byte byte0, short word0) {
        SpriteRef spriteref;
        spriteref = lookupImage();
        if (spriteref != null && spriteref.sprite != null) {
            drawFrame(screenGraphics, spriteref, i, j);
        } else
            BoardPainter.loadingFrames.draw(GameCanvas.tickCounter % BoardPainter.loadingFrames.frameCount, i, j, 0, 3, screenGraphics);
        if (kind == 3)
            BoardPainter.fontForStyle(byte0).drawString(screenGraphics, (new StringBuffer()).append("Lv.").append(enhanceLevel).toString(), (i + InfoPanel2.panelLeft / 2) - 2, (j + InfoPanel2.panelLeft / 2) - 9 - 2, 1);
        else
            drawDurability(screenGraphics, i, j, word0);
        drawOverlays(screenGraphics, i, j, k, 0);
    }
    /**
     * Draws with font style 5 and the item's own durability as the count.
     */
    public void drawDefault(ScreenGraphics screenGraphics, int x, int y, int size, int unused) {
        drawItemDefault(screenGraphics, x, y, size, (byte)5);
    }
    public SpriteRef getIcon() {
        return lookupImage();
    }
    /**
     * The base class has no sub-items; these three list getters return null unless a subclass
     * overrides them.
     */
    public ObjectList getSubItems() {
        return null;
    }
    public ObjectList getExtraRows() {
        return null;
    }
    public ObjectList getSetItems() {
        return null;
    }
    /**
     * Holds at most the trade screen's selected item and is empty when no trade screen is open.
     */
    public static ObjectList collectPlayerItems() {
        ObjectList objectlist;
        objectlist = new ObjectList();
        if (TradeScreen.current != null)
            objectlist.add(TradeScreen.current.selectedItem);
        return objectlist;
    }
    /**
     * Returns the text "null" when the binding is null or its kind is past the end of the table.
     */
    public static String describeTypeOf(ItemBinding binding) {
        if (binding != null && binding.kind < itemTypes.length)
            return (new StringBuffer()).append(itemTypes[binding.kind].name).append(" ").append(formatValue(binding.value, itemTypes[binding.kind].flags)).toString();
        return "null";
    }
    /**
     * A null stream sends command 7 with byte 2 and leaves the table as it was. Otherwise the
     * stream holds a short count, then a UTF name and two bytes per entry, and, when info is set,
     * a short version that is stored in PacketSender.attrVersion and saved under "VerdataAttri".
     * The array is allocated before the entries are read, so a read error leaves the unread slots
     * null.
     */
    public static void loadItemTypes(DataInputStream datainputstream, final boolean info) {
        if (datainputstream == null) {
            PacketSender.getInstance().sendByteCmd7((byte)2);
            return;
        }
        try {
            short word0;
            itemTypes = new ItemBinding[word0 = datainputstream.readShort()];
            for(int i=0;i<word0;++i) {
                itemTypes[i] = new ItemBinding(datainputstream.readUTF(), datainputstream.readByte(), datainputstream.readByte());
            }
            if (info) {
                PacketSender.attrVersion = datainputstream.readShort();
                short version = PacketSender.attrVersion;
                Account.saveVersion(version, "VerdataAttri");
            }
            datainputstream.close();
        }
            catch (Exception e) { /* malformed data is ignored */ }
    }
    /**
     * These are two selection-sort passes. The first orders the list by sortOrder. The second pass
     * takes only kind-4 items as candidates: the item at position i is swapped out when a later
     * kind-4 item has a smaller code than a kind-4 current minimum of the same sortOrder.
     */
    public static ObjectList sortItems(ObjectList list) {
        int len = list.size();
        // Selection sort is not stable: for [A(1), B(1), C(0)], swapping C with A gives [C, B, A],
        // which reverses A and B.
        for (int i = 0; i < len - 1; i++) {
            int min = i;
            for (int j = i + 1; j < len; j++) {
                if (((Item) list.get(j)).sortOrder < ((Item) list.get(min)).sortOrder)
                    min = j;
            }
            if (min != i)
                swap(list, i, min);
        }
        // A slot holding a non-kind-4 item never moves in this pass, because the candidate test
        // requires both items to be kind 4. The list is reordered in place and the same object is
        // returned.
        for (int i = 0; i < len - 1; i++) {
            int min = i;
            for (int j = i + 1; j < len; j++) {
                if (((Item) list.get(j)).kind == 4 && ((Item) list.get(min)).kind == 4 && ((Item) list.get(j)).sortOrder == ((Item) list.get(min)).sortOrder && ((Item) list.get(j)).code < ((Item) list.get(min)).code)
                    min = j;
            }
            if (min != i)
                swap(list, i, min);
        }
        return list;
    }
    private static void swap(ObjectList list, int i, int j) {
        // ObjectList.set takes the value first and the index second.
        Object tmp = list.get(j);
        list.set(list.get(i), j);
        list.set(tmp, i);
    }
    /**
     * Returns null for a null item, a kind other than 3, or a positive requiredClass that differs
     * from the player's class. The equipped item is found by templateId as a string. The result
     * has one row per current row: a signed difference for upperEdge rows matched by tableIndex,
     * and a blank row otherwise. A current 120 against a base 100 with flags 0 gives "+20" in
     * color 1; a negative difference uses color 6. With no equipped item the list stays empty and
     * null is returned.
     */
    public static ObjectList buildUpgradeDiff(Item curItem) {
        ObjectList result = new ObjectList();
        if (curItem == null)
            return null;
        if ((curItem.requiredClass != GameScene.player.classId && curItem.requiredClass > 0) || curItem.kind != 3)
            return null;
        Item baseItem = (Item)GameScene.player.equipment.get(new StringBuffer().append(curItem.templateId).toString());
        if (baseItem != null) {
            for (int i = 0; i < curItem.lines.size(); i++) {
                ItemInfo curLine = (ItemInfo)curItem.lines.get(i);
                boolean found = false;
                if (curLine.tableIndex >= 0 && curLine.subType == ItemInfo.upperEdge) {
                    for (int j = 0; j < baseItem.lines.size(); j++) {
                        ItemInfo baseLine = (ItemInfo)baseItem.lines.get(j);
                        if (curLine.tableIndex == baseLine.tableIndex) {
                            int edge = curLine.itemCode - baseLine.itemCode;
                            byte color = 6;
                            String tips = formatValue(edge, itemTypes[curLine.tableIndex].flags);
                            if (edge >= 0) {
                                color = 1;
                                tips = new StringBuffer().append("+").append(formatValue(edge, itemTypes[curLine.tableIndex].flags)).toString();
                            }
                            result.add(new ItemInfo(edge, tips, color, (byte)-1));
                            found = true;
                            break;
                        }
                    }
                }
                if (!found)
                    result.add(new ItemInfo(0, "", (byte)0, (byte)-1));
            }

        }
        if (result.size() == 0)
            result = null;
        return result;
    }
    /**
     * Same as buildUpgradeDiff, but any kind is accepted. Each current value is first rescaled
     * from the item's own enhanceLevel to enhLevel, so the diff shows the gain the item would have
     * after enhancement.
     */
    public static ObjectList buildEnhanceDiff(Item curItem, int enhLevel) {
        ObjectList result = new ObjectList();
        if (curItem == null)
            return null;
        if (curItem.requiredClass != GameScene.player.classId && curItem.requiredClass > 0)
            return null;
        Item baseItem = (Item)GameScene.player.equipment.get(new StringBuffer().append(curItem.templateId).toString());
        if (baseItem != null) {
            for (int i = 0; i < curItem.lines.size(); i++) {
                ItemInfo curLine = (ItemInfo)curItem.lines.get(i);
                boolean found = false;
                if (curLine.tableIndex >= 0 && curLine.subType == ItemInfo.upperEdge) {
                    for (int j = 0; j < baseItem.lines.size(); j++) {
                        ItemInfo baseLine = (ItemInfo)baseItem.lines.get(j);
                        if (curLine.tableIndex == baseLine.tableIndex) {
                            int edge = applyBonus(curLine.itemCode, curItem.enhanceLevel, enhLevel) - baseLine.itemCode;
                            byte color = 6;
                            String tips = formatValue(edge, itemTypes[curLine.tableIndex].flags);
                            if (edge >= 0) {
                                color = 1;
                                tips = new StringBuffer().append("+").append(formatValue(edge, itemTypes[curLine.tableIndex].flags)).toString();
                            }
                            result.add(new ItemInfo(edge, tips, color, (byte)-1));
                            found = true;
                            break;
                        }
                    }
                }
                if (!found)
                    result.add(new ItemInfo(0, "", (byte)0, (byte)-1));
            }
        }
        if (result.size() == 0)
            result = null;
        return result;
    }

    // Removes the percentage bonus of baseLevel from value and applies the one of bonusLevel instead.
    private static int applyBonus(int value, int baseLevel, int bonusLevel) {
        if (bonusLevel == baseLevel)
            return value;
        // Both levels must be valid indexes from 0 to 16. With 30 at base level 3, 60 at level 5
        // and value 130: 13000/130 = 100, plus 100*60/100 = 60, gives 160. Integer division
        // truncates both steps.
        int v = 100 * value / (100 + levelBonusTable[baseLevel]);
        int v2 = +(v * levelBonusTable[bonusLevel]) / 100;
        return v + v2;
    }
    public boolean canStack() {
        return false;
    }
    /**
     * The same number also sets the countdown's seconds in stats.
     */
    public void setIndex(int index) {
        this.index = index;
        stats.setSeconds(index);
    }
    /**
     * Cache keys are tileId strings. On the first miss an empty placeholder is stored and request
     * 96 is sent, so later calls wait for the answer instead of asking again. Every call that
     * yields empty text adds the item to MapItem.allInstances.
     */
    public static String getTextFor(MapItem item) {
        String text;
        if ((text = (String)textCache.get((new StringBuffer()).append(item.tileId).toString())) == null) {
            textCache.put((new StringBuffer()).append(item.tileId).toString(), "");
            PacketSender.getInstance().sendRequest((byte)96, item.tileId);
            text = "";
        }
        if (text.length() == 0)
            MapItem.allInstances.add(item);
        return text;
    }
    /**
     * When cachedText is empty, the card text is looked up in Item2.registry. On a miss it stores
     * "" and sends one request, then returns false until the text arrives. Once the text is
     * present, each call appends the wrapped text again, so calling it twice adds the rows twice.
     */
    public final boolean loadName(short short0) {
        if (cachedText == null || cachedText.length() == 0) {
            cardId = short0;
            String s;
            if ((s = (String)Item2.registry.get(String.valueOf(cardId))) == null) {
                Item2.registry.put(String.valueOf(cardId), "");
                PacketSender.getInstance().sendShortI(cardId);
                s = "";
            }
            cachedText = s;
            if (cachedText.length() == 0)
                return false;
        }
        addWrappedText(cachedText);
        return true;
    }
    /**
     * Drops every static table and drawer; initTables or cinitclone must run again before the
     * attribute, cache or overlay code is used.
     */
    public static void clears() {
        itemTypes = null;
        itemCache = null;
        nameCache = null;
        iconCache = null;
        textCache = null;
        sheet = null;
        numberDrawer = null;
        numberFont = null;
        levelDrawer = null;
        spriteTableA = null;
        spriteTableB = null;
        levelBonusTable = null;
    }
    /**
     * animationInit is set the first time a sprite is present. The strip-or-static choice is made
     * once from that sprite and is not redone if a different sprite is passed later.
     */
    private TileAnimation animation = null;
    private boolean animationInit = false;
    private static BubbleEffect numberDrawer;
    public static BubbleEffect numberFont;
    private static BubbleEffect levelDrawer;
    /**
     * A 32x96 image has 48 >= 32, so it becomes a strip of 32x32 frames; a 32x48 image is drawn as
     * one static image. A frame advances after more than 3 ticks; the last frame waits more than
     * 15 ticks, then playback wraps to 0.
     */
    public final void drawFrame(ScreenGraphics sg, SpriteRef spriteRef, int x, int y) {
        if (!animationInit) {
            SpriteRef arr = spriteRef;
            if (arr != null && arr.sprite != null) {
                int w = ScaledImage.scaledWidth(arr.sprite.image);

                // an image at least twice as tall as wide is a vertical strip of square frames
                if (ScaledImage.scaledHeight(arr.sprite.image) / 2 >= w)
                    this.animation = new TileAnimation(arr.sprite, w, w);

                this.animationInit = true;
            }
        }
        if (animation != null) {

            // the last frame is held longer before the animation restarts
            int speed = 3;
            if (frame >= animation.frameCount - 1)
                speed = 15;

            if (MathUtil.abs(GameCanvas.tickCounter - lastTick) > speed) {
                frame += 1;
                if (frame >= animation.frameCount)
                    frame = 0;
                lastTick = GameCanvas.tickCounter;
            }
            // Draws frame 0 if frame is past the last index.
            animation.draw(frame > animation.frameCount - 1 ? 0 : frame, x, y, 0, 3, sg);
        } else {
            // In this class drawFrame is only called after spriteRef.sprite has been checked for
            // null.
            sg.drawImage(spriteRef.sprite, x, y, 3);
        }
    }
    public static short spriteTableA[];
    public static short spriteTableB[];
    /**
     * Pixels by which boxHeight exceeds the panel limit, or 0; kept up to date by updateHeight.
     */
    public int overflowHeight;
    private static int levelBonusTable[];
    public boolean locked;
    public boolean selected;
    public boolean hideQuantity;
    public boolean visible;
    public int index;
    public short code;
    public short durability;
    public short maxDurability;
    public short hp;
    public short attack;
    public short defense;
    public short extra;
    public short offsetX;
    public short offsetY;
    public short weight;
    public short cardId;
    public short spriteId;
    public short rank;
    public byte category;
    public byte color;
    public byte rarity;
    public byte slot;
    public byte sockets;
    public byte flagged;
    public byte extraRows;
    public int price;
    public int cost;
    public int value;
    public int bonus;
    public short minLevel;
    public byte unlockLevel;
    public byte bindType;
    /**
     * Starts at 140 and only grows, through the attribute methods; addWrappedText wraps text to
     * it.
     */
    public int boxWidth;
    public int boxHeight;
    public byte requiredClass;
    public byte grade;
    /**
     * Index into levelBonusTable, shown as bubbles and as a " +N" name suffix; it must stay within
     * 0 to 16 for the bonus methods.
     */
    public byte enhanceLevel;
    public static ScaledImage sheet;
    public byte kind;
    public int count;
    /**
     * Effect ids drawn as overlays, alternating between the top-left and bottom-right corners;
     * null draws none.
     */
    public short[] effectIds;
    public short[] altEffectIds;
    /**
     * lastTick and frame hold this item's animation position in the strip drawn by drawFrame.
     */
    private int lastTick;
    private int frame;
    public byte viewMode;
    public byte extraType;
    public byte templateId;
    public Countdown stats;
    public byte sortOrder;
    public byte badge;
    public byte tier;
    public String baseName;
    public String displayName;
    public String cachedText;
    public String description;
    /**
     * Tooltip rows of ItemInfo; boxHeight is recomputed from their count on every add.
     */
    public ObjectList lines;
    public byte displayMode;
    public byte hasHeader;

    public ObjectList buildHints(byte byte0) {
        ObjectList objectlist;
        objectlist = new ObjectList();
        objectlist.add(Shop.buyButton);
        return objectlist;
    }
    public void onTick() {
    }
    public ObjectList buildExtras(byte byte0) {
        // Only kind 110 gets an action list: open for grade 1 and use for any other grade. Other
        // kinds return null.
        if (kind == 110) {
            ObjectList objectlist = new ObjectList();
            if (grade == 1)
                objectlist.add(GameCanvas.commands.openCommand);
            else
                objectlist.add(GameCanvas.commands.useCommand);
            return objectlist;
        }
        return null;
    }
    public static void removeByKind(byte kind, ObjectList objectlist) {
        for (int i = 0; i < objectlist.size(); i++) {
            Item item;
            if ((item = (Item)objectlist.get(i)).kind == kind) {
                objectlist.remove(item);
                // The index steps back because removal shifts the next element into slot i, which
                // must be checked too.
                i--;
            }
        }
    }
    /**
     * Returns the first item matching both kind and code, or null.
     */
    public static Item findByKindAndCode(byte kind, short code, ObjectList list) {
        for (int j = 0; j < list.size(); j++) {
            Item item;
            if ((item = (Item)list.get(j)).kind == kind && item.code == code)
                return item;
        }
        return null;
    }
    static  {
        // Registers the class as 27 and builds the tables, so the caches exist once the class has
        // loaded.
        Static.regClass(27);
        cinitclone();
    }
    /**
     * Public so the tables can be rebuilt after clears; it registers value 18 in IntList and then
     * runs initTables.
     */
    public static void cinitclone() {
        IntList.addValue(18);
        initTables();
    }
}
