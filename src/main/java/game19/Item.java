/*
 * Models an inventory-style entry that builds a tooltip panel of rows, draws its icon with stack
 * counts, enhancement rings and status markers, and offers static helpers over a shared attribute
 * table. The attribute formatters (formatAttribute, addAttribute, addPercentAttribute,
 * describeType and the two diff methods) index the static itemTable, which loadTable fills from a
 * stream, so loadTable must have run before them. Every method that adds a row to entries
 * recomputes panelHeight and scrollOffset. Drawing picks a sprite bank from kind, turns tall
 * sheets into frame strips once, and advances frames from GameMain.frameCounter. The static
 * caches, renderers and ratios are built in initStatics from the static initializer and released
 * by clears.
 */
package game19;

import java.io.DataInputStream;

public class Item {

    /**
     * Sets the shared defaults, then stores kind, itemId from s, typeId from s1 and amount from i;
     * quantity is reset to 0 after the default of 1.
     */
    public Item(byte itemKind, short s, short s1, int i) {
        amount = 1;
        itemId = -1;
        quantity = 1;
        maxCount = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        elementType = 0;
        displayName = "";
        entries = new ObjectList((byte)0);
        panelWidth = 140;
        panelHeight = 40;
        sortIndex = 0;
        isSelectable = false;
        isStackable = false;
        isUsable = false;
        isVisible = true;
        frameCounter = new Countdown();
        scrollOffset = 0;
        lastTickTime = 0;
        frameIndex = 0;
        kind = itemKind;
        itemId = s;
        typeId = s1;
        amount = i;
        quantity = 0;
    }

    /**
     * Like the four-argument constructor but leaves amount at its default of 1; quantity still
     * ends at 0.
     */
    public Item(byte itemKind, short s, short s1) {
        amount = 1;
        itemId = -1;
        quantity = 1;
        maxCount = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        elementType = 0;
        displayName = "";
        entries = new ObjectList((byte)0);
        panelWidth = 140;
        panelHeight = 40;
        sortIndex = 0;
        isSelectable = false;
        isStackable = false;
        isUsable = false;
        isVisible = true;
        frameCounter = new Countdown();
        scrollOffset = 0;
        lastTickTime = 0;
        frameIndex = 0;
        kind = itemKind;
        itemId = s;
        typeId = s1;
        quantity = 0;
    }

    /**
     * Here s goes to typeId and s1 to itemId, the reverse of the two constructors above; quantity
     * keeps its default of 1, and both baseName and displayName take s2.
     */
    public Item(byte itemKind, short s, short s1, String s2, byte flag) {
        amount = 1;
        itemId = -1;
        quantity = 1;
        maxCount = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        elementType = 0;
        displayName = "";
        entries = new ObjectList((byte)0);
        panelWidth = 140;
        panelHeight = 40;
        sortIndex = 0;
        isSelectable = false;
        isStackable = false;
        isUsable = false;
        isVisible = true;
        frameCounter = new Countdown();
        scrollOffset = 0;
        lastTickTime = 0;
        frameIndex = 0;
        kind = itemKind;
        typeId = s;
        itemId = s1;
        baseName = s2;
        flagA = flag;
        displayName = s2;
    }

    /**
     * Uses the same s-to-typeId, s1-to-itemId order as the five-argument constructor, and takes
     * quantity from s2.
     */
    public Item(byte itemKind, short s, short s1, short s2, byte itemCategory, byte level) {
        amount = 1;
        itemId = -1;
        quantity = 1;
        maxCount = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        elementType = 0;
        displayName = "";
        entries = new ObjectList((byte)0);
        panelWidth = 140;
        panelHeight = 40;
        sortIndex = 0;
        isSelectable = false;
        isStackable = false;
        isUsable = false;
        isVisible = true;
        frameCounter = new Countdown();
        scrollOffset = 0;
        lastTickTime = 0;
        frameIndex = 0;
        kind = itemKind;
        typeId = s;
        itemId = s1;
        quantity = s2;
        category = itemCategory;
        enhanceLevel = level;
        // With a positive level the display name gets a suffix, e.g. level 3 gives baseName
        // followed by " +3".
        if(enhanceLevel > 0)
            displayName = (new StringBuilder()).append(baseName).append(" +").append(enhanceLevel).toString();
        else
            displayName = baseName;
    }

    /**
     * Only the shared defaults; kind, typeId and the rest stay at Java zero values, except itemId,
     * which is -1.
     */
    public Item() {
        amount = 1;
        itemId = -1;
        quantity = 1;
        maxCount = 0;
        sortOrder = 0;
        enhanceLevel = 0;
        badge = -1;
        elementType = 0;
        displayName = "";
        entries = new ObjectList((byte)0);
        panelWidth = 140;
        panelHeight = 40;
        sortIndex = 0;
        isSelectable = false;
        isStackable = false;
        isUsable = false;
        isVisible = true;
        frameCounter = new Countdown();
        scrollOffset = 0;
        lastTickTime = 0;
        frameIndex = 0;
    }

    /**
     * Wraps the text to the current panelWidth, adding one plain row per wrapped line.
     */
    public final void addText(String s) {
        // Empty text returns before anything is added, so no quantity row appears either.
        if(s.length() == 0)
            return;
        String lines[] = Fonts.wrapper.wrapText(s, panelWidth);
        for(int i = 0; i < lines.length; i++)
            addLine(lines[i], (byte)0);

        // The quantity row is skipped only for a usable item with quantity at most 1; a non-usable
        // item shows it even at quantity 0.
        if(!isUsable || quantity > 1)
            addLine((new StringBuilder()).append(GameStrings.quantityLabel).append(": ").append(quantity).toString(), (byte)0);
    }

    /**
     * The value i is rescaled from enhance level k to level j, note the swapped order in the call,
     * then formatted with the table entry's flag. Example: i 110, k 1, j 0 gives 100*110/110 =
     * 100, so the result is the label, a space, then "100".
     */
    public static String formatAttribute(short s, int i, int j, int k) {
        String s1 = (new StringBuilder()).append(itemTable[s].label).append(" ").toString();
        i = scaleByLevel(i, k, j);
        s1 = (new StringBuilder()).append(s1).append(formatValue(i, itemTable[s].flag)).toString();
        return s1;
    }

    /**
     * Appends a tooltip row for attribute s with raw value i, widening the panel if the rendered
     * text does not fit.
     */
    public final void addAttribute(short s, int i, byte colorOverride) {
        String s1 = (new StringBuilder()).append(itemTable[s].label).append(" ").toString();
        s1 = (new StringBuilder()).append(s1).append(formatValue(i, itemTable[s].flag)).toString();
        byte color = itemTable[s].subKind;
        // Width is the text width plus 4, plus 12 when marked is 1, 12 when flagB is positive and
        // 16 when enhanceLevel is positive. Text measuring 100 with all three gives 144, which
        // widens the default 140 panel.
        int j = Fonts.metrics.measure(s1) + 4;
        if(marked == 1)
            j += 12;
        if(flagB > 0)
            j += 12;
        if(enhanceLevel > 0)
            j += 16;
        if(j > panelWidth)
            panelWidth = j;
        // Only overrides 0 to 8 replace the table's colour; the raw override, e.g. -1, is still
        // stored on the tag.
        if(colorOverride >= 0 && colorOverride <= 8)
            color = colorOverride;
        entries.add(new ItemTag(s, i, color, colorOverride));
        updateHeight();
    }

    /**
     * Same as addAttribute except the value is always formatted as tenths of a percent, ignoring
     * the table entry's flag.
     */
    public final void addPercentAttribute(short s, int i, byte colorOverride) {
        String s1 = (new StringBuilder()).append(itemTable[s].label).append(" ").toString();
        s1 = (new StringBuilder()).append(s1).append(formatValue(i, (byte)1)).toString();
        byte color = itemTable[s].subKind;
        int j = Fonts.metrics.measure(s1) + 4;
        if(marked == 1)
            j += 12;
        if(flagB > 0)
            j += 12;
        if(enhanceLevel > 0)
            j += 16;
        if(j > panelWidth)
            panelWidth = j;
        if(colorOverride >= 0 && colorOverride <= 8)
            color = colorOverride;
        entries.add(new ItemTag(s, i, color, colorOverride));
        updateHeight();
    }

    /**
     * Plain row: first tag argument 0 and style -1.
     */
    public final void addLine(String s, byte color) {
        entries.add(new ItemTag(0, s, color, (byte)-1));
        updateHeight();
    }

    /**
     * Same as addLine but keeps the caller's style byte on the tag.
     */
    public void addStyledLine(String s, byte color, byte style) {
        entries.add(new ItemTag(0, s, color, style));
        updateHeight();
    }

    /**
     * Puts the row at the front of entries, so it shows above all rows added earlier.
     */
    public final void insertLine(String s, byte color) {
        entries.addFirst(new ItemTag(0, s, color, (byte)-1));
        updateHeight();
    }

    /**
     * Height is one row more than the entry count, times GameMain.rowHeight, plus 22 when
     * extraHeight is positive and 14 when hasFooter is 1.
     */
    private void updateHeight() {
        panelHeight = (1 + entries.size()) * GameMain.rowHeight;
        if(extraHeight > 0)
            panelHeight = 22 + panelHeight;
        if(hasFooter == 1)
            panelHeight = 14 + panelHeight;
        // The limit is HudScreen.panelHeight28 minus 3*topBarHeight/2, in integer division. Any
        // excess goes to scrollOffset: with 5 rows of 15 plus the footer the height is 104, and
        // against a limit of 100 scrollOffset is 4.
        if(panelHeight > HudScreen.panelHeight28 - 3 * GameMain.topBarHeight / 2) {
            scrollOffset = panelHeight - (HudScreen.panelHeight28 - 3 * GameMain.topBarHeight / 2);
        } else {
            scrollOffset = 0;
        }
    }

    /**
     * Format 0 prints the integer; 1 reads i as tenths, so 125 gives "12,5%"; 2 reads hundredths
     * with a padded second digit, so 1205 gives "12,05%"; 10 reads tenths with an "s" suffix, so
     * 35 gives "3,5s". The sign comes from i itself, and any other format returns "".
     */
    public static String formatValue(int i, byte format) {
        String s = "";
        if(format == 0)
            s = (new StringBuilder()).append(s).append(i).toString();
        else
        if(format == 1)
            s = (new StringBuilder()).append(s).append(i < 0 ? "-" : "").append(MathUtil.abs(i) / 10).append(",").append(MathUtil.abs(i) % 10).append("%").toString();
        else
        if(format == 2)
            s = (new StringBuilder()).append(s).append(i < 0 ? "-" : "").append(MathUtil.abs(i) / 100).append(",").append(MathUtil.abs(i) % 100 < 10 ? "0" : "").append(MathUtil.abs(i) % 100).append("%").toString();
        else
        if(format == 10)
            s = (new StringBuilder()).append(s).append(i < 0 ? "-" : "").append(MathUtil.abs(i) / 10).append(",").append(MathUtil.abs(i) % 10).append("s").toString();
        return s;
    }

    /**
     * Draws a k by k cell from animSheet's row 32*category, only when that cell's bottom edge lies
     * within the sheet; category 2 with k 32 needs a sheet at least 96 high.
     */
    public final void drawSprite(ScreenGraphics screen, int i, int j, int k) {
        if(32 * category + k <= GameImage.scaledHeight(animSheet.image))
            screen.drawRegion(animSheet, 0, 32 * category, k, k, 0, i, j, 3);
    }

    /**
     * Without a usable texture a placeholder frame cycling with GameMain.frameCounter is drawn;
     * overlays then use ring mode 0.
     */
    public void drawIcon(ScreenGraphics screen, int i, int j, int k) {
        SpriteSlot sprite = getTexture();
        if(sprite == null || sprite.sprite == null)
            UiRenderer.fontSet75.drawFrame(GameMain.frameCounter % UiRenderer.fontSet75.frameCount, i, j, 0, 3, screen);
        else
            drawTexture(screen, sprite, i, j);
        drawOverlays(screen, i, j, k, 0);
    }

    /**
     * With a positive maxCount shows "quantity/maxCount", in the warning font while quantity is
     * below maxCount, so 3/5 warns and 5/5 does not. Otherwise the given count is drawn only when
     * above 1.
     */
    private void drawStack(ScreenGraphics screen, int i, int j, short count) {
        if(maxCount > 0) {
            screen.drawImage(UiRenderer.sprite29, i + HudScreen.cursorX / 2 - 11, j + HudScreen.cursorX / 2 - 6, 3);
            Fonts font = Fonts.normalFont;
            if(maxCount > quantity)
                font = Fonts.warnFont;
            font.drawText(screen, (new StringBuilder()).append(quantity).append("/").append(maxCount).toString(), i + HudScreen.cursorX / 2 - 11, (j + HudScreen.cursorX / 2) - 9 - 2, 2);
        } else
        if(count > 1) {
            screen.drawImage(UiRenderer.sprite29, i + HudScreen.cursorX / 2 - 11, j + HudScreen.cursorX / 2 - 6, 3);
            Fonts.normalFont.drawText(screen, String.valueOf(count), i + HudScreen.cursorX / 2 - 11, (j + HudScreen.cursorX / 2) - 9 - 2, 2);
        }
    }

    public void paint(ScreenGraphics screen, int i, int j) {    }

    /**
     * Stack display driven by the item's own quantity.
     */
    public final void drawQuantity(ScreenGraphics screen, int i, int j) {
        drawStack(screen, i, j, quantity);
    }

    /**
     * Same as drawIcon but draws the enhance ring in mode 1.
     */
    public final void drawSelected(ScreenGraphics screen, int i, int j, int k) {
        SpriteSlot sprite = getTexture();
        if(sprite == null || sprite.sprite == null)
            UiRenderer.fontSet75.drawFrame(GameMain.frameCounter % UiRenderer.fontSet75.frameCount, i, j, 0, 3, screen);
        else
            drawTexture(screen, sprite, i, j);
        drawOverlays(screen, i, j, k, 1);
    }

    /**
     * Draws only the enhance ring through extraRenderer, k - 4 across, with no badge, mark or
     * status markers.
     */
    public final void drawWithEnhance(ScreenGraphics screen, int i, int j, int k) {
        SpriteSlot sprite = getTexture();
        if(sprite == null || sprite.sprite == null)
            UiRenderer.fontSet75.drawFrame(GameMain.frameCounter % UiRenderer.fontSet75.frameCount, i, j, 0, 3, screen);
        else
            drawTexture(screen, sprite, i, j);
        if(enhanceLevel > 0)
            extraRenderer.drawRing(i, j, enhanceLevel, k - 4, screen, 1);
    }

    /**
     * Draws a badge frame for badges 0 to 2 at the lower-left corner, the marked sprite at the
     * top-right, the enhance ring, and the iconIndexes markers.
     */
    public final void drawOverlays(ScreenGraphics screen, int i, int j, int k, int l) {
        if(badge >= 0 && badge <= 2)
            UiRenderer.fontSet109.drawFrame(badge, ((i - k / 2) + 2) - 0, (j + k / 2) - 9 - 0, 0, 0, screen);
        if(marked == 1)
            screen.drawImage(UiRenderer.sprite45, ((i + k / 2) - 1) - 8, (j - k / 2) + 2, 0);
        if(enhanceLevel > 0) {
            int i1 = enhanceLevel;
            // With levelMod 1 the ring shows only the last digit, so level 13 draws 3.
            if(levelMod == 1)
                i1 = enhanceLevel % 10;
            enhanceRenderer.drawRing(i, j, i1, k - 4, screen, l);
        }
        if(iconIndexes != null) {
            for(int j1 = 0; j1 < iconIndexes.length; j1++) {
                // Default marker group is (index - 44) / 6, e.g. 56 gives 2; 324 to 326 cycle
                // groups 0 to 5 every 5 ticks, 241 to 270 use groups of five (255 gives 2), and
                // 362 to 373 use group 6.
                int k1 = (iconIndexes[j1] - 44) / 6;
                if(iconIndexes[j1] >= 324 && iconIndexes[j1] <= 326)
                    k1 = GameMain.frameCounter / 5 % 6;
                else
                if(iconIndexes[j1] >= 241 && iconIndexes[j1] <= 270)
                    k1 = (iconIndexes[j1] - 241) / 5;
                else
                if(iconIndexes[j1] >= 368 && iconIndexes[j1] <= 373 || iconIndexes[j1] >= 362 && iconIndexes[j1] <= 367)
                    k1 = 6;
                // Even positions run rightward 9 pixels per pair from the top-left corner; odd
                // ones mirror from the bottom-right. With k 32, position 3 lands at i + 2, j + 11.
                int l1 = (i + 5 + (j1 / 2) * 9) - k / 2;
                int i2 = j + 5 - k / 2;
                if(j1 % 2 == 1) {
                    l1 = (i - 5 - (j1 / 2) * 9) + k / 2;
                    i2 = j - 5 + k / 2;
                }
                // 241 to 270 and 368 to 373 use fontSet97, all others (362 to 367 included)
                // fontSet96; a group is skipped when negative or when its second frame would
                // exceed that set's frame count.
                if(k1 < 0 || 2 * k1 + 1 >= (iconIndexes[j1] >= 241 && iconIndexes[j1] <= 270 || iconIndexes[j1] >= 368 && iconIndexes[j1] <= 373 ? UiRenderer.fontSet97.frameCount : UiRenderer.fontSet96.frameCount))
                    continue;
                // Frame 2*k1 plus a bit that flips every 5 ticks, so each marker blinks between
                // two frames.
                if(iconIndexes[j1] >= 241 && iconIndexes[j1] <= 270 || iconIndexes[j1] >= 368 && iconIndexes[j1] <= 373)
                    UiRenderer.fontSet97.drawFrame(2 * k1 + (GameMain.frameCounter / 5) % 2, l1 - 0, i2 - 0, 0, 3, screen);
                else
                    UiRenderer.fontSet96.drawFrame(2 * k1 + (GameMain.frameCounter / 5) % 2, l1 - 0, i2 - 0, 0, 3, screen);
            }

        }
    }

    /**
     * Each of seven kinds maps to its own SpriteCache bank and fixed number, looked up by itemId;
     * any other kind gives null.
     */
    public final SpriteSlot findTexture() {
        SpriteSlot sprite = null;
        if(kind == 3)
            sprite = SpriteCache.load(itemId, SpriteCache.otherImages, (short)3000);
        if(kind == 7)
            sprite = SpriteCache.load(itemId, SpriteCache.fireBars, (short)6500);
        if(kind == 4)
            sprite = SpriteCache.load(itemId, SpriteCache.pvpIcons, (short)2000);
        if(kind == 100)
            sprite = SpriteCache.load(itemId, SpriteCache.buffImages, (short)9000);
        if(kind == 104)
            sprite = SpriteCache.load(itemId, SpriteCache.pvpBars, (short)4000);
        if(kind == 105)
            sprite = SpriteCache.load(itemId, SpriteCache.spellImages, (short)20000);
        if(kind == 110)
            sprite = SpriteCache.load(itemId, SpriteCache.summonImages, (short)23000);
        return sprite;
    }

    public final void drawCardAt(ScreenGraphics screen, int i, int j, int k, 
            byte fontId) {
        drawCardBody(screen, i, j, k, 0, fontId, quantity);
    }

    public final void drawCard(ScreenGraphics screen, int i, int j, int k, byte fontId, 
            short count) {
        drawCardBody(screen, i, j, k, 0, fontId, count);
    }

    /**
     * Calls findTexture directly, so an override of getTexture does not change what cards show;
     * the l parameter is not read.
     */
    private void drawCardBody(ScreenGraphics screen, int i, int j, int k, int l, byte fontId, 
            short count) {
        SpriteSlot sprite = findTexture();
        if(sprite == null || sprite.sprite == null)
            UiRenderer.fontSet75.drawFrame(GameMain.frameCounter % UiRenderer.fontSet75.frameCount, i, j, 0, 3, screen);
        else
            drawTexture(screen, sprite, i, j);
        // Kind 3 shows "Lv." with the enhance level in place of a stack count.
        if(kind == 3) {
            UiRenderer.selectFont(fontId).drawText(screen, (new StringBuilder()).append("Lv.").append(enhanceLevel).toString(), (i + HudScreen.cursorX / 2) - 2, (j + HudScreen.cursorX / 2) - 9 - 2, 1);
        } else
        {
            drawStack(screen, i, j, count);
        }
        drawOverlays(screen, i, j, k, 0);
    }

    /**
     * The first call with a valid sprite decides once whether to animate; animationReady then
     * stays true, so a later texture is never re-examined.
     */
    public final void drawTexture(ScreenGraphics screen, SpriteSlot texture, int i, int j) {
        if(!animationReady) {
            SpriteSlot slot = texture;
            if(slot != null && slot.sprite != null) {
                int k = GameImage.scaledWidth(slot.sprite.image);
                // A sheet at least twice as tall as wide is played as a vertical strip of square frames
                if(GameImage.scaledHeight(slot.sprite.image) / 2 >= k)
                    this.animation = new SpriteFrames(slot.sprite, k, k);
                this.animationReady = true;
            }
        }
        // The last frame holds for more than 15 ticks and the others for more than 3; with 4
        // frames, frames 0 to 2 advance after 4 ticks and frame 3 waits 16 before wrapping to 0.
        if(animation != null) {
            int i1;
            if(frameIndex >= animation.frameCount - 1)
                i1 = 15;
            else
                i1 = 3;
            if(MathUtil.abs(GameMain.frameCounter - lastTickTime) > i1) {
                frameIndex++;
                if(frameIndex >= animation.frameCount)
                    frameIndex = 0;
                lastTickTime = GameMain.frameCounter;
            }
            // Falls back to frame 0 if frameIndex is out of range for this strip.
            int l = frameIndex <= animation.frameCount - 1 ? frameIndex : 0;
            animation.drawFrame(l, i, j, 0, 3, screen);
        } else {
            screen.drawImage(texture.sprite, i, j, 3);
        }
    }

    /**
     * Always uses font 5 and the item's quantity; l is ignored.
     */
    public void drawCompact(ScreenGraphics screen, int i, int j, int k, int l) {
        drawCardAt(screen, i, j, k, (byte)5);
    }

    public SpriteSlot getTexture() {
        return findTexture();
    }

    /**
     * Removes every item of the given kind in place; stepping i back re-checks the slot that the
     * removal shifted down.
     */
    public static void removeByKind(byte itemKind, ObjectList list) {
        for(int i = 0; i < list.size(); i++) {
            Item item;
            if((item = (Item)list.get(i)).kind == itemKind) {
                list.remove(item);
                i--;
            }
        }

    }

    /**
     * Matches on kind and typeId, not itemId, and returns the first hit or null.
     */
    public static Item findByKindAndId(byte itemKind, short id, ObjectList list) {
        for(int i = 0; i < list.size(); i++) {
            Item item;
            if((item = (Item)list.get(i)).kind == itemKind && item.typeId == id)
                return item;
        }

        return null;
    }

    public void refresh() {}

    /**
     * Only kind 110 yields a list: category 1 picks buttonA's left item, any other category its
     * right item.
     */
    public ObjectList getSkillList(byte mode) {
        if(kind == 110) {
            ObjectList list = new ObjectList();
            if(category == 1)
                list.add(GameMain.buttonA.leftItem);
            else
                list.add(GameMain.buttonA.rightItem);
            return list;
        }
        return null;
    }

    public ObjectList getDefaultList(byte mode) {
        ObjectList list = new ObjectList();
        list.add(Crop.sellAllButton);
        return list;
    }

    public ObjectList getEquipList() {
        return null;
    }

    public ObjectList getSubList() {
        return null;
    }

    public ObjectList getSkinList() {
        return null;
    }

    /**
     * Empty when no trade window instance is open, otherwise holds its offer.
     */
    public static ObjectList getPlayerItems() {
        ObjectList list = new ObjectList();
        if(TradeWindow.instance66 != null)
            list.add(TradeWindow.instance66.offer);
        return list;
    }

    /**
     * Uses def.kind as the table index and def.id as the value; a null def or an index past the
     * table end gives the literal string "null".
     */
    public static String describeType(ActionDef def) {
        if(def != null && def.kind < itemTable.length)
            return (new StringBuilder()).append(itemTable[def.kind].label).append(" ").append(formatValue(def.id, itemTable[def.kind].flag)).toString();
        else
            return "null";
    }

    /**
     * With no stream a tagged byte 2 is sent instead. The stream holds a short count, then per
     * entry a UTF label and two bytes, read in that order because Java evaluates arguments left to
     * right, then a trailing short when flag is set.
     */
    public static void loadTable(DataInputStream stream, boolean flag) {
        if(stream == null) {
            PacketSender2.getInstance().sendByteTagged((byte)2);
            return;
        }
        // Any read error ends the load silently; itemTable keeps the new array with entries past
        // the failure left null.
        try {
            short count = stream.readShort();
            itemTable = new ActionDef[count];
            for(int i = 0; i < count; i++)
                itemTable[i] = new ActionDef(stream.readUTF(), stream.readByte(), stream.readByte());

            if(flag)
                ConfigLoader.store(PacketSender2.cachedShortC = stream.readShort(), "VerdataAttri");
            stream.close();
            return;
        }
        catch(Exception e) {
            return;
        }
    }

    /**
     * Selection sort by ascending sortOrder, in place and not stable; the same list is returned.
     */
    public static ObjectList sortItems(ObjectList list) {
        int count = list.size();
        for(int i = 0; i < count - 1; i++) {
            int min = i;
            for(int k = i + 1; k < count; k++)
                if(((Item)list.get(k)).sortOrder < ((Item)list.get(min)).sortOrder)
                    min = k;

            if(min != i)
                swap(list, i, min);
        }

        // The second pass pulls a later kind-4 item forward when its typeId is below that of the
        // item currently chosen for the slot, if that one is kind 4 with the same sortOrder. Items
        // of other kinds are never moved forward by this pass.
        for(int i = 0; i < count - 1; i++) {
            int min = i;
            for(int l = i + 1; l < count; l++)
                if(((Item)list.get(l)).kind == 4 && ((Item)list.get(min)).kind == 4 && ((Item)list.get(l)).sortOrder == ((Item)list.get(min)).sortOrder && ((Item)list.get(l)).typeId < ((Item)list.get(min)).typeId)
                    min = l;

            if(min != i)
                swap(list, i, min);
        }

        return list;
    }

    /**
     * ObjectList.set takes the value first and the index second.
     */
    private static void swap(ObjectList list, int i, int j) {
        Object obj = list.get(j);
        list.set(list.get(i), j);
        list.set(obj, i);
    }

    /**
     * Builds one result row per entry of a kind-3 item: the signed difference from the matching
     * entry of the base item stored in localPlayer.clipW under templateId. Example: 120 against
     * 100 with format 0 gives "+20", colour 1.
     */
    public static ObjectList diffFromBase(Item item) {
        ObjectList result = new ObjectList();
        if(item == null)
            return null;
        // A positive flagB must equal the local player's idleTicks; zero or negative flagB always
        // passes.
        if(item.flagB != GameView.localPlayer.idleTicks && item.flagB > 0)
            return null;
        if(item.kind != 3)
            return null;
        Item base;
        if((base = (Item)GameView.localPlayer.clipW.get((new StringBuilder()).append(item.templateId).toString())) != null)
            for(int i = 0; i < item.entries.size(); i++) {
                ItemTag tag = (ItemTag)item.entries.get(i);
                boolean flag = false;
                // Only entries with a non-negative index and maxLevel equal to
                // ItemTag.thresholdHigh are compared; the rest get a blank row so the result stays
                // aligned with entries.
                if(tag.index >= 0 && tag.maxLevel == ItemTag.thresholdHigh) {
                    for(int j = 0; j < base.entries.size(); j++) {
                        ItemTag baseTag = (ItemTag)base.entries.get(j);
                        if(tag.index != baseTag.index)
                            continue;
                        int k = tag.value - baseTag.value;
                        byte color = 6;
                        String s = formatValue(k, itemTable[tag.index].flag);
                        // Zero and gains get a plus sign and colour 1; losses keep the minus from
                        // formatValue and colour 6.
                        if(k >= 0) {
                            s = (new StringBuilder()).append("+").append(formatValue(k, itemTable[tag.index].flag)).toString();
                            color = 1;
                        }
                        result.add(new ItemTag(k, s, color, (byte)-1));
                        flag = true;
                        break;
                    }

                }
                if(!flag)
                    result.add(new ItemTag(0, "", (byte)0, (byte)-1));
            }

        // Null when no base item was found or the item has no entries.
        if(result.size() == 0)
            result = null;
        return result;
    }

    /**
     * Like diffFromBase but without the kind check, and the item's value is first rescaled from
     * its own enhance level to level. Example: 120 at level 2 (ratio 20) to level 0 gives 100, so
     * against a base of 100 the row reads "+0".
     */
    public static ObjectList diffFromBaseLevel(Item item, int level) {
        ObjectList result = new ObjectList();
        if(item == null)
            return null;
        if(item.flagB != GameView.localPlayer.idleTicks && item.flagB > 0)
            return null;
        Item base;
        if((base = (Item)GameView.localPlayer.clipW.get((new StringBuilder()).append(item.templateId).toString())) != null)
            for(int j = 0; j < item.entries.size(); j++) {
                ItemTag tag = (ItemTag)item.entries.get(j);
                boolean flag = false;
                if(tag.index >= 0 && tag.maxLevel == ItemTag.thresholdHigh) {
                    for(int k = 0; k < base.entries.size(); k++) {
                        ItemTag baseTag = (ItemTag)base.entries.get(k);
                        if(tag.index != baseTag.index)
                            continue;
                        int l = scaleByLevel(tag.value, item.enhanceLevel, level) - baseTag.value;
                        byte color = 6;
                        String s = formatValue(l, itemTable[tag.index].flag);
                        if(l >= 0) {
                            s = (new StringBuilder()).append("+").append(formatValue(l, itemTable[tag.index].flag)).toString();
                            color = 1;
                        }
                        result.add(new ItemTag(l, s, color, (byte)-1));
                        flag = true;
                        break;
                    }

                }
                if(!flag)
                    result.add(new ItemTag(0, "", (byte)0, (byte)-1));
            }

        if(result.size() == 0)
            result = null;
        return result;
    }

    // Converts a value from enhance level j to enhance level k
    private static int scaleByLevel(int i, int j, int k) {
        if(k == j)
            return i;
        int l = (100 * i) / (100 + enhanceRatios[j]);
        l += (l * enhanceRatios[k]) / 100;
        return l;
    }

    public boolean isEquipment() {
        return false;
    }

    /**
     * Keeps the frame value and starts the countdown with the same number of seconds.
     */
    public void setFrame(int newFrame) {
        frame = newFrame;
        frameCounter.setSeconds(newFrame);
    }

    /**
     * A cache miss stores "" as a pending marker and sends one request; every call that still sees
     * "" adds timed to TimedItem.instances.
     */
    public static String lookupName(TimedItem timed) {
        String s;
        if((s = (String)iconCache.get((new StringBuilder()).append(timed.key).toString())) == null) {
            iconCache.put((new StringBuilder()).append(timed.key).toString(), "");
            PacketSender2.getInstance().sendByteGroupOp5((byte)96, timed.key);
            s = "";
        }
        if(s.length() == 0)
            TimedItem.instances.add(timed);
        return s;
    }

    /**
     * Fetches only while description is empty: a miss stores a "" placeholder, sends a request
     * once and returns false without adding rows. Once filled, each call appends the wrapped text
     * again.
     */
    public final boolean loadDescription(short id) {
        if(description == null || description.length() == 0) {
            String s = null;
            code = id;
            if((s = (String)Item2.loader.get(String.valueOf(code))) == null) {
                Item2.loader.put(String.valueOf(code), "");
                PacketSender2.getInstance().sendShortOp10(code);
                s = "";
            }
            description = s;
            if(description.length() == 0)
                return false;
        }
        addText(description);
        return true;
    }

    /**
     * Releases all statics; initStatics rebuilds the caches, renderers and ratios, but not
     * itemTable, animSheet or the icon arrays.
     */
    public static void clears()
    {
        itemTable = null;
        nameCache = null;
        descCache = null;
        priceCache = null;
        iconCache = null;

        animSheet = null;

        enhanceRenderer = null;
        levelRenderer = null;
        extraRenderer = null;

        iconSmall = null;
        iconLarge = null;

        enhanceRatios = null;
    }

    public static void cinitclone() {
        ClassTracker.mark(18);
        initStatics();
    }

    /**
     * enhanceRatios holds the percent bonus per enhance level as scaleByLevel uses it: level 8
     * adds 110, and levels 10 to 16 all add 150.
     */
    public static void initStatics() {
        nameCache = new ObjectTable();
        descCache = new ObjectTable();
        priceCache = new ObjectTable();
        iconCache = new ObjectTable();

        enhanceRenderer = new DotRingRenderer();
        levelRenderer = new DotRingRenderer();
        extraRenderer = new DotRingRenderer();

        enhanceRatios = (new int[] {
            0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 
            150, 150, 150, 150, 150, 150, 150
        });
    }

    public int amount;
    public int slot;
    public int price;
    public short typeId;
    public short itemId;
    public int frame;
    public int x;
    public int y;
    public short weight;
    public short durability;
    public short quantity;
    public short cooldown;
    public short value;
    public short rank;
    public short code;
    public short flags;
    public short stock;
    public short maxCount;
    public byte sortOrder;
    public byte tier;
    public byte enhanceLevel;
    public byte slotIndex;
    public byte extraHeight;
    /**
     * Value 1 draws the mark sprite and widens attribute rows by 12.
     */
    public byte marked;
    public byte sellFlag;
    public byte rareness;
    public byte groupId;
    public byte badge;
    public byte hasFooter;
    public byte bindType;
    /**
     * Value 1 makes the enhance ring show only the level's last digit.
     */
    public byte levelMod;
    public byte elementType;
    /**
     * Marker codes drawn by drawOverlays in the panel corners, two per column.
     */
    public short iconIndexes[];
    public short subIcons[];
    public String baseName;
    public String displayName;
    public String description;
    public String extraText;
    /**
     * Tooltip rows as ItemTag objects in display order; their count drives panelHeight.
     */
    public ObjectList entries;
    public byte flagA;
    /**
     * Widens attribute rows when positive, and when positive must equal idleTicks for the diff
     * methods to run.
     */
    public byte flagB;
    public byte flagC;
    public byte templateId;
    /**
     * Starts at 140 and is only ever widened by the attribute methods.
     */
    public int panelWidth;
    public int panelHeight;
    public short pos;
    public short sortIndex;
    public byte category;
    public byte kind;
    public byte subKind;
    /**
     * Attribute label, value format and colour per index, filled by loadTable.
     */
    public static ActionDef itemTable[];
    public static ObjectTable nameCache;
    public static ObjectTable descCache;
    public static ObjectTable priceCache;
    public static ObjectTable iconCache;
    public boolean isSelectable;
    public boolean isStackable;
    public boolean isUsable;
    public boolean isVisible;
    public static GameImage animSheet;
    private SpriteFrames animation;
    private boolean animationReady;
    private static DotRingRenderer enhanceRenderer;
    public static DotRingRenderer levelRenderer;
    private static DotRingRenderer extraRenderer;
    public Countdown frameCounter;
    public static short iconSmall[];
    public static short iconLarge[];
    /**
     * How far panelHeight exceeds the HUD limit, or 0 when it fits.
     */
    public int scrollOffset;
    /**
     * Frame-counter value of the last frame step, compared against the hold time.
     */
    private int lastTickTime;
    private int frameIndex;
    private static int enhanceRatios[];

    static  {
        // Registers the class and builds the statics on first load; itemTable stays null until
        // loadTable runs.
        Static.regClass(27);
        cinitclone();
    }
}
