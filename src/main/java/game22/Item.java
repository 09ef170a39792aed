/*
 * Models one inventory entry together with its tooltip text and its icon cell. Constructors fill
 * the identity fields, then addText, addEffect, addPercentEffect and the addLine variants append
 * ItemLabel rows to effects; each append recomputes cellHeight and scrollOffset, and effect rows
 * can also widen cellWidth. Drawing goes through getIcon and getIconTexture to pick a sprite by
 * type, drawSprite to animate tall strips, and drawFrame to overlay badges, the upgrade ring and
 * socket icons. Static helpers share the itemTypes table filled by loadItemTypes, the caches and
 * rings built by initTables, and the upgradeBonus table used to rescale values and compare them
 * with the player's equipped item.
 */
package game22;

import java.io.DataInputStream;

public class Item {
    /**
     * Indexed by an effect's type number: label gives the text prefix and tertiaryKey picks the
     * formatValue style. It stays null until loadItemTypes runs, so formatting before then fails.
     */
    public static KeyBinding[] itemTypes;
    public static ObjectMap typeCache;
    public static ObjectMap nameCache;
    public static ObjectMap spareCache;
    public static ObjectMap tooltipCache;

    public String name;
    public String description;
    public String spareString;
    public int index;
    public int count;
    public int spareInt1;
    public int spareInt2;
    public int spareInt4;
    public int spareInt5;
    public boolean flagA = false;
    public boolean flagB = false;
    public int cellHeight;
    public byte type;
    public byte tier;
    public boolean singleUnit = false;
    public short itemId;
    public short subId;
    public short quantity;
    public short spareShortA;
    public short spareShortB;
    public short spareShortE;
    public boolean enabled = true;
    public short descriptionId;

    public static Picture sheet;
    /**
     * Built lazily by drawSprite when the icon image is a vertical strip; framesLoaded records
     * that the check has happened, so it runs once per Item.
     */
    private FrameSequence frames = null;
    private boolean framesLoaded = false;
    private static BubbleRingDrawer upgradeRing;
    public static BubbleRingDrawer spareRing;
    private static BubbleRingDrawer enchantRing;
    public short maxQuantity;
    public byte sortRank;
    public short[] iconIds;
    public short[] altIconIds;
    public String displayName;
    /**
     * Tooltip rows as ItemLabel objects; its size drives cellHeight in updateHeight.
     */
    public ObjectList effects;
    public CountdownTimer timer = new CountdownTimer();
    public static short[] shortsA;
    public static short[] shortsB;
    /**
     * Pixels by which the tooltip is taller than the space available on the panel, or 0 when it
     * fits.
     */
    public int scrollOffset;
    public byte spareByteA;
    public byte spareByteB;
    public byte badgeFlag;
    private int lastFrameTick;
    private int frameIndex;
    /**
     * Only 0 to 2 draw a badge in drawFrame, so the default of -1 means no badge.
     */
    public byte badgeIndex;
    public byte upgradeLevel;
    public byte upgradeMode;
    /**
     * Percentage bonus per upgrade level, indexed 0 to 16 by scaleUpgrade; levels 10 and up all
     * give 150.
     */
    private static int[] upgradeBonus;
    public byte spareByteC;
    public byte spareByteD;
    public byte spareByteE;
    public byte footerRows;
    public byte hasHeader;
    public byte spareByteF;
    public byte spareByteG;
    public byte spareByteH;
    public byte spareByteI;
    public byte accessoryType;
    public byte requiredLevel;
    public byte typeKey;
    public int cellWidth;
    public short spareShortC;
    public short spareShortD;
    public short spareShortF;
    public short spareShortG;
    public short spareShortH;
    public short spareShortI;

    static {
        // Runs once when the class loads, so the tables and rings exist before any instance is
        // drawn.
        Static.regClass(27);
        cinitclone();
    }

    public static void initTables() {
        // Rebuilds every cache, ring and the bonus table; after clears this must run again before
        // drawing or scaling values.
        typeCache = new ObjectMap();
        nameCache = new ObjectMap();
        spareCache = new ObjectMap();
        tooltipCache = new ObjectMap();
        upgradeRing = new BubbleRingDrawer();
        spareRing = new BubbleRingDrawer();
        enchantRing = new BubbleRingDrawer();
        upgradeBonus = new int[] { 0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 150, 150, 150, 150, 150, 150, 150 };
    }

    public static void cinitclone() {
        IntList.add(18);
        initTables();
    }

    /**
     * Defaults: itemId -1, one unit, a 140 by 40 cell and no badge.
     */
    public Item() {
        this.itemId = -1;
        this.quantity = 1;
        this.maxQuantity = 0;
        this.sortRank = 0;
        this.upgradeLevel = 0;
        this.badgeIndex = -1;
        this.spareByteG = 0;
        this.displayName = "";
        this.effects = new ObjectList((byte) 0);
        this.cellWidth = 140;
        this.cellHeight = 40;
        this.count = 1;
        this.spareShortI = 0;
    }

    /**
     * Unlike the default constructor this sets quantity to 0, so the stack badge and quantity line
     * start from zero.
     */
    public Item(byte itemType, short itemId, short subId, int count) {
        this();
        this.type = itemType;
        this.itemId = itemId;
        this.subId = subId;
        this.count = count;
        this.quantity = 0;
    }

    public Item(byte itemType, short itemId, short subId) {
        this();
        this.type = itemType;
        this.itemId = itemId;
        this.subId = subId;
        this.quantity = 0;
    }

    /**
     * The last argument is stored in accessoryType, and the given name also becomes displayName.
     */
    public Item(byte itemType, short subId, short itemId, String name, byte level) {
        this();
        this.type = itemType;
        this.subId = subId;
        this.itemId = itemId;
        this.name = name;
        this.accessoryType = level;
        this.displayName = name;
    }

    /**
     * A positive level adds " +N" to displayName, for example level 3 gives name + " +3".
     */
    public Item(byte itemType, short subId, short itemId, short quantity, byte tier, byte level) {
        this();
        this.type = itemType;
        this.subId = subId;
        this.itemId = itemId;
        this.quantity = quantity;
        this.tier = tier;
        this.upgradeLevel = level;
        if (this.upgradeLevel > 0) {
            this.displayName = this.name + " +" + this.upgradeLevel;
        } else {
            this.displayName = this.name;
        }
    }

    /**
     * Wraps the text to the current cellWidth and adds each piece as a row, then adds a quantity
     * row unless the item is a single unit with at most one left. Empty text returns before
     * anything is added, including the quantity row.
     */
    public final void addText(String text) {
        if (text.length() == 0) {
            return;
        }

        String[] lines = Fonts.wrapper.wrapText(text, this.cellWidth);
        for (int i = 0; i < lines.length; i++) {
            this.addLine(lines[i], (byte) 0);
        }

        if (this.singleUnit && this.quantity <= 1) {
            return;
        }

        this.addLine(GameTextTable.quantityLabel + ": " + this.quantity, (byte) 0);
    }

    /**
     * Rescales value from the baseTier upgrade level to the tier level before formatting. For
     * example 130 at level 2 shown at level 4 becomes 156 (see scaleUpgrade).
     */
    public static String formatEffect(short type, int value, int tier, int baseTier) {
        String result = itemTypes[type].label + " ";
        value = scaleUpgrade(value, baseTier, tier);
        result += formatValue(value, itemTypes[type].tertiaryKey);
        return result;
    }

    /**
     * Widens cellWidth so the row fits: text width plus 4, plus 12 for the badge icon, 12 for a
     * required level and 16 for the upgrade ring. The cell never shrinks here.
     */
    public final void addEffect(short type, int value, byte tier) {
        String text = itemTypes[type].label + " ";
        text += formatValue(value, itemTypes[type].tertiaryKey);
        int minCellWidth = Fonts.measurer.stringWidth(text) + 4;
        if (this.badgeFlag == 1) {
            minCellWidth += 12;
        }

        if (this.requiredLevel > 0) {
            minCellWidth += 12;
        }

        if (this.upgradeLevel > 0) {
            minCellWidth += 16;
        }

        if (minCellWidth > this.cellWidth) {
            this.cellWidth = minCellWidth;
        }

        // A tier from 0 to 8 overrides the type's default secondaryKey as the label level; any
        // other tier keeps the default.
        byte level = itemTypes[type].secondaryKey;
        if (tier >= 0 && tier <= 8) {
            level = tier;
        }

        this.effects.add(new ItemLabel(type, value, level, tier));
        this.updateHeight();
    }

    /**
     * Same as addEffect, except the width is measured as if the value were a tenths percentage
     * (style 1), whatever the type's own style is.
     */
    public final void addPercentEffect(short type, int value, byte tier) {
        String text = itemTypes[type].label + " ";
        text += formatValue(value, (byte) 1);
        int minWidth = Fonts.measurer.stringWidth(text) + 4;
        if (this.badgeFlag == 1) {
            minWidth += 12;
        }

        if (this.requiredLevel > 0) {
            minWidth += 12;
        }

        if (this.upgradeLevel > 0) {
            minWidth += 16;
        }

        if (minWidth > this.cellWidth) {
            this.cellWidth = minWidth;
        }

        byte level = itemTypes[type].secondaryKey;
        if (tier >= 0 && tier <= 8) {
            level = tier;
        }

        this.effects.add(new ItemLabel(type, value, level, tier));
        this.updateHeight();
    }

    /**
     * Type 0 with tier -1 marks a plain text row, not an effect.
     */
    public final void addLine(String text, byte position) {
        this.effects.add(new ItemLabel(0, text, position, (byte) -1));
        this.updateHeight();
    }

    public void addLineTyped(String text, byte size, byte length) {
        this.effects.add(new ItemLabel(0, text, size, length));
        this.updateHeight();
    }

    /**
     * Puts the row at the top of the tooltip instead of at the end.
     */
    public final void addLineFirst(String text, byte position) {
        this.effects.addFirst(new ItemLabel(0, text, position, (byte) -1));
        this.updateHeight();
    }

    /**
     * Height is one row per label plus one extra row, then 22 more for a footer and 14 for a
     * header. With rowHeight 16 and three labels that is 64.
     */
    private void updateHeight() {
        this.cellHeight = (this.effects.size() + 1) * MainCanvas.rowHeight;
        if (this.footerRows > 0) {
            this.cellHeight += 22;
        }

        if (this.hasHeader == 1) {
            this.cellHeight += 14;
        }

        // Space allowed is panelHeight minus one and a half footer heights; any excess becomes
        // scrollOffset, so the view can scroll down by exactly that amount.
        if (this.cellHeight > GamePanel.panelHeight - MainCanvas.footerHeight * 3 / 2) {
            this.scrollOffset = this.cellHeight - (GamePanel.panelHeight - MainCanvas.footerHeight * 3 / 2);
        } else {
            this.scrollOffset = 0;
        }
    }

    /**
     * Style 0 prints the raw integer, 1 prints tenths with a comma and "%", 2 prints hundredths
     * with "%", and 10 prints tenths with "s"; any other style gives an empty string. Examples:
     * (15, 1) gives "1,5%" and (5, 2) gives "0,05%".
     */
    public static String formatValue(int value, byte tertiary) {
        String text = "";
        if (tertiary == 0) {
            text += value;
        } else if (tertiary == 1) {
            // Integer division drops the sign for values between -1 and -9, so it is written out
            // by hand: -5 becomes "-0,5%", while -15 already gives "-1,5%".
            text += (value < 0 && value > -10 ? "-" : "") + value / 10 + ",";
            text += MathUtils.abs(value) % 10;
            text += "%";
        } else if (tertiary == 2) {
            text += (value < 0 && value > -100 ? "-" : "") + value / 100 + ",";
            // Pads one-digit hundredths, so 103 gives "1,03%" and not "1,3%".
            if (MathUtils.abs(value) % 100 < 10) {
                text += "0";
            }
            text += MathUtils.abs(value) % 100;
            text += "%";
        } else if (tertiary == 10) {
            text += (value < 0 && value > -10 ? "-" : "") + value / 10 + ",";
            text += MathUtils.abs(value) % 10;
            text += "s";
        }

        return text;
    }

    /**
     * Each tier takes a 32-pixel row of the sheet, so tier 2 starts at y 64; nothing is drawn when
     * width plus that offset exceeds the sheet height.
     */
    public final void drawCell(Painter g, int x, int y, int width) {
        int offset = width + (this.tier << 5);
        if (offset <= Picture.scaledHeight(Item.sheet.image)) {
            g.drawRegion(Item.sheet, 0, this.tier << 5, width, width, 0, x, y, 3);
        }
    }

    /**
     * While the sprite is not loaded, a loading animation stands in, with its frame chosen by the
     * global frame counter.
     */
    public void drawIcon(Painter g, int x, int y, int cellSize) {
        SpriteFrame frame = this.getIcon();
        if (frame != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            InterfaceDrawer.loadingFrames.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.loadingFrames.frameCount, x, y,
                    0, 3, g);
        }

        this.drawFrame(g, x, y, cellSize, 0);
    }

    public void drawBase(Painter g, int x, int y) {
    }

    /**
     * The last parameter carries a stack count. A positive maxQuantity shows "quantity/max", in
     * the highlight font while not full; otherwise the count is shown only above 1, so single
     * items carry no number.
     */
    private void drawQuantityBadge(Painter g, int x, int y, short type) {
        if (this.maxQuantity > 0) {
            g.drawImage(InterfaceDrawer.countBackground, x + GamePanel.baseX / 2 - 11, y + GamePanel.baseX / 2 - 6, 3);
            Fonts f = Fonts.normalFont;
            if (this.maxQuantity > this.quantity) {
                f = Fonts.highlightFont;
            }

            f.drawString(g, this.quantity + "/" + this.maxQuantity, x + GamePanel.baseX / 2 - 11, y + GamePanel.baseX / 2 - 9 - 2, 2);
        } else if (type > 1) {
            g.drawImage(InterfaceDrawer.countBackground, x + GamePanel.baseX / 2 - 11, y + GamePanel.baseX / 2 - 6, 3);
            Fonts f = Fonts.normalFont;
            f.drawString(g, String.valueOf(type), x + GamePanel.baseX / 2 - 11, y + GamePanel.baseX / 2 - 9 - 2, 2);
        }
    }

    public final void drawStackCount(Painter graphics, int x, int y) {
        drawQuantityBadge(graphics, x, y, this.quantity);
    }

    /**
     * Identical to drawIcon except that it passes label flag 1 to the upgrade ring.
     */
    public final void drawIconAlt(Painter g, int x, int y, int cellSize) {
        SpriteFrame frame = this.getIcon();
        if (frame != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            InterfaceDrawer.loadingFrames.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.loadingFrames.frameCount, x, y, 0, 3, g);
        }

        this.drawFrame(g, x, y, cellSize, 1);
    }

    /**
     * Draws only the enchant ring over the sprite, without the badges and sockets that drawFrame
     * adds.
     */
    public final void drawIconEnchanted(Painter g, int x, int y, int cellSize) {
        SpriteFrame frame = this.getIcon();

        if (frame != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            InterfaceDrawer.loadingFrames.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.loadingFrames.frameCount, x, y, 0, 3, g);
        }

        if (this.upgradeLevel > 0) {
            enchantRing.drawRing(x, y, this.upgradeLevel, cellSize - 4, g, 1);
        }
    }

    /**
     * The item type chooses which image cache is searched; at most one branch matches, and any
     * other type returns null, so callers show the loading animation.
     */
    public final SpriteFrame getIconTexture() {
        SpriteFrame frame = null;
        if (this.type == 3) {
            frame = ImageCache.getSprite(this.itemId, ImageCache.otherImages, (short) 3000);
        }

        if (this.type == 7) {
            frame = ImageCache.getSprite(this.itemId, ImageCache.largeImages, (short) 6500);
        }

        if (this.type == 4) {
            frame = ImageCache.getSprite(this.itemId, ImageCache.pvpIcons, (short) 2000);
        }

        if (this.type == 100) {
            frame = ImageCache.getSprite(this.itemId, ImageCache.hugeImages, (short) 9000);
        }

        if (this.type == 104) {
            frame = ImageCache.getSprite(this.itemId, ImageCache.pvpBars, (short) 4000);
        }

        if (this.type == 105) {
            frame = ImageCache.getSprite(this.itemId, ImageCache.wideImages, (short) 20000);
        }

        if (this.type == 110) {
            frame = ImageCache.getSprite(this.itemId, ImageCache.tallImages, (short) 23000);
        }

        return frame;
    }

    /**
     * Shows the given count instead of this item's own quantity.
     */
    public final void drawSlot(Painter g, int x, int y, int cellSize, byte selected, short quantity) {
        this.drawSlotDetailed(g, x, y, cellSize, 0, selected, quantity);
    }

    public final void drawSlotMode(Painter g, int x, int y, int cellSize, byte labelFlag) {
        this.drawSlotDetailed(g, x, y, cellSize, 0, labelFlag, this.quantity);
    }

    private void drawSlotDetailed(Painter g, int x, int y, int cellSize, int showBadge, byte selected, short quantity) {
        SpriteFrame frame = this.getIconTexture();
        if (frame != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            InterfaceDrawer.loadingFrames.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.loadingFrames.frameCount, x, y, 0, 3, g);
        }

        // Type 3 shows its upgrade level as "Lv.N" in place of a stack count.
        if (this.type == 3) {
            Fonts f = InterfaceDrawer.fontForStyle(selected);
            f.drawString(g, "Lv." + this.upgradeLevel, x + GamePanel.baseX / 2 - 2, y + GamePanel.baseX / 2 - 9 - 2, 1);
        } else {
            this.drawQuantityBadge(g, x, y, quantity);
        }

        this.drawFrame(g, x, y, cellSize, 0);
    }

    /**
     * Always uses label style 5 and this item's own quantity.
     */
    public void drawSlotTyped(Painter g, int x, int y, int cellSize, int showBadge) {
        this.drawSlotMode(g, x, y, cellSize, (byte) 5);
    }

    /**
     * Overlays the item's markers on a cell centred at (x, y): the badge at the bottom-left, the
     * badge icon at the top-right, the upgrade ring, then the socket icons.
     */
    public final void drawFrame(Painter g, int x, int y, int cellSize, int labelFlag) {
        int cellRadius;
        short animFrame;
        int animX;
        int animY;
        if (this.badgeIndex >= 0 && this.badgeIndex <= 2) {
            InterfaceDrawer.badgeFrames.drawFrame(this.badgeIndex, x - cellSize / 2 + 2, y + cellSize / 2 - 9, 0, 0, g);
        }

        if (this.badgeFlag == 1) {
            g.drawImage(InterfaceDrawer.badgeIcon, x + cellSize / 2 - 1 - 8, y - cellSize / 2 + 2, 0);
        }

        if (this.upgradeLevel > 0) {
            cellRadius = this.upgradeLevel;
            // In mode 1 only the last digit is ringed, so level 13 shows 3.
            if (this.upgradeMode == 1) {
                cellRadius = this.upgradeLevel % 10;
            }

            upgradeRing.drawRing(x, y, cellRadius, cellSize - 4, g, labelFlag);
        }

        if (this.iconIds != null) {
            for (cellRadius = 0; cellRadius < this.iconIds.length; ++cellRadius) {
                // By default six ids share one socket frame, so id 56 maps to frame 2; the ranges
                // below override this.
                animFrame = (short) ((this.iconIds[cellRadius] - 44) / 6);
                if (this.iconIds[cellRadius] >= 324 && this.iconIds[cellRadius] <= 326) {
                    // Ids 324 to 326 cycle through frames 0 to 5, moving one step every 5 ticks.
                    animFrame = (short) (MainCanvas.frameCounter / 5 % 6);
                } else if (this.iconIds[cellRadius] >= 241 && this.iconIds[cellRadius] <= 270) {
                    // Five ids per frame here, so id 255 maps to frame 2.
                    animFrame = (short) ((this.iconIds[cellRadius] - 241) / 5);
                } else if ((this.iconIds[cellRadius] >= 368 && this.iconIds[cellRadius] <= 373) || (this.iconIds[cellRadius] >= 362 && this.iconIds[cellRadius] <= 367)) {
                    animFrame = 6;
                }

                // even entries go along the top-left edge, odd ones along the bottom-right
                animX = x - cellSize / 2 + 5 + cellRadius / 2 * 9;
                animY = y - cellSize / 2 + 5;
                if (cellRadius % 2 == 1) {
                    animX = x + cellSize / 2 - 5 - cellRadius / 2 * 9;
                    animY = y + cellSize / 2 - 5;
                }

                // Frame numbers outside the socket sheet are skipped. Each socket has two frames,
                // and the second index alternates every 5 ticks so the icon blinks.
                if (animFrame >= 0 && animFrame < InterfaceDrawer.socketFrames.frameCount) {
                    // Ranges 241 to 270 and 368 to 373 draw from the alternate socket sheet.
                    if ((this.iconIds[cellRadius] >= 241 && this.iconIds[cellRadius] <= 270) || (this.iconIds[cellRadius] >= 368 && this.iconIds[cellRadius] <= 373)) {
                        InterfaceDrawer.socketFramesAlt.drawFrame((animFrame << 1) + MainCanvas.frameCounter / 5 % 2, animX, animY, 0, 3, g);
                    } else {
                        InterfaceDrawer.socketFrames.drawFrame((animFrame << 1) + MainCanvas.frameCounter / 5 % 2, animX, animY, 0, 3, g);
                    }
                }
            }
        }

    }

    public SpriteFrame getIcon() {
        return this.getIconTexture();
    }

    /**
     * Decrementing i after a removal makes the element that moved into slot i get checked, so
     * neighbours of the same type are not skipped.
     */
    public static void removeAllOfType(byte type, ObjectList items) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            if (item.type == type) {
                items.remove(item);
                i--;
            }
        }
    }

    /**
     * Matches on subId, not itemId, and returns the first hit or null.
     */
    public static Item findByTypeAndId(byte type, short id, ObjectList items) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            if (item.type == type && item.subId == id) {
                return item;
            }
        }

        return null;
    }

    public void onUse() {
    }

    /**
     * Checks this item's own type, not the argument. Only type 110 returns a list, holding the
     * primary tab item for tier 1 and the secondary one for any other tier.
     */
    public ObjectList getOptions(byte type) {
        if (this.type == 110) {
            ObjectList result = new ObjectList();
            if (this.tier == 1) {
                result.add(MainCanvas.tabButtons.primaryItem);
            } else {
                result.add(MainCanvas.tabButtons.secondaryItem);
            }

            return result;
        }
        return null;
    }

    public ObjectList getSecondaryOptions(byte type) {
        ObjectList options = new ObjectList();
        options.add(PlayerCharacter.attackButton);
        return options;
    }

    public ObjectList getUseOptions() {
        return null;
    }

    public ObjectList getFirstSpecialOptions() {
        return null;
    }

    public ObjectList getSecondSpecialOptions() {
        return null;
    }

    /**
     * Empty list when no trade screen is open.
     */
    public static ObjectList getSavedItems() {
        ObjectList options = new ObjectList();
        if (TradeScreen.current != null) {
            options.add(TradeScreen.current.optionItem);
        }
        return options;
    }

    /**
     * Returns the literal text "null" when the binding is missing or its primaryKey is past the
     * end of the table.
     */
    public static String formatBinding(KeyBinding binding) {
        if (binding != null && binding.primaryKey < Item.itemTypes.length) {
            String text = Item.itemTypes[binding.primaryKey].label + " ";
            text += formatValue(binding.code, Item.itemTypes[binding.primaryKey].tertiaryKey);
            return text;
        }

        return "null";
    }

    /**
     * A null stream sends a one-byte request instead of reading. Otherwise the data is a short
     * count, then per entry a UTF label and two bytes, then an extra short when attri is set.
     */
    public static void loadItemTypes(DataInputStream stream, boolean attri) {
        if (stream == null) {
            PacketSender.getInstance().sendByte((byte) 2);
        } else {
            try {
                short count = stream.readShort();
                Item.itemTypes = new KeyBinding[count];

                for (int i = 0; i < count; ++i) {
                    Item.itemTypes[i] = new KeyBinding(stream.readUTF(), stream.readByte(), stream.readByte());
                }

                if (attri) {
                    PacketSender.attriVersion = stream.readShort();
                    Logger.log(PacketSender.attriVersion, "VerdataAttri");
                }

                // A read failure skips the close and leaves itemTypes at the new length, with
                // entries after the failure still null.
                stream.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Sorts in place and returns the same list. First pass: selection sort by sortRank, which is
     * not stable for equal ranks. Second pass: runs afterwards and moves type 4 entries with a
     * lower subId forward past type 4 entries of the same rank only, so the rank order is kept.
     */
    public static ObjectList sortItems(ObjectList oList) {
        int size = oList.size();
        for (int i = 0; i < size - 1; ++i) {
            int min = i;
            for (int j = i + 1; j < size; ++j) {
                if (((Item) oList.get(j)).sortRank < ((Item) oList.get(min)).sortRank) {
                    min = j;
                }
            }

            if (min != i) {
                swapEntries(oList, i, min);
            }
        }

        for (int i = 0; i < size - 1; ++i) {
            int min = i;

            for (int j = i + 1; j < size; ++j) {
                if (((Item) oList.get(j)).type == 4 && ((Item) oList.get(min)).type == 4 && ((Item) oList.get(j)).sortRank == ((Item) oList.get(min)).sortRank && ((Item) oList.get(j)).subId < ((Item) oList.get(min)).subId) {
                    min = j;
                }
            }

            if (min != i) {
                swapEntries(oList, i, min);
            }
        }

        return oList;
    }

    /**
     * The entry at j is kept first so that it survives being overwritten; set takes the value
     * before the index.
     */
    private static void swapEntries(ObjectList items, int i, int j) {
        Object temp = items.get(j);
        items.set(items.get(i), j);
        items.set(temp, i);
    }

    /**
     * Builds one comparison row per tooltip row of a type 3 item against the equipped item with
     * the same typeKey. It returns null for a missing item, a non-type-3 item, a required level
     * above 0 that differs from the player's level, or when no rows result.
     */
    public static ObjectList sortEffects(Item item) {
        ObjectList effects = new ObjectList();
        if (item == null || item.requiredLevel != WorldScreen.player.level && item.requiredLevel > 0 || item.type != 3) {
            return null;
        } else {
            Item equipped = (Item) WorldScreen.player.itemsByName.get(item.typeKey + "");
            if (equipped != null) {
                for (int i = 0; i < item.effects.size(); i++) {
                    ItemLabel d = (ItemLabel) item.effects.get(i);
                    boolean matched = false;
                    // Only top-level effect rows are compared, and only against the first equipped
                    // row with the same effect index.
                    if (d.index >= 0 && d.level == ItemLabel.levelTop) {
                        for (int j = 0; j < equipped.effects.size(); j++) {
                            ItemLabel d2 = (ItemLabel) equipped.effects.get(j);
                            if (d.index == d2.index) {
                                // A gain or tie is shown with "+" in style 1 and a loss in style
                                // 6. For example 50 against 35 gives "+15" with style 0
                                // formatting.
                                int a = d.id - d2.id;
                                byte style = 6;
                                String str = formatValue(a, Item.itemTypes[d.index].tertiaryKey);
                                if (a >= 0) {
                                    str = "+" + formatValue(a, Item.itemTypes[d.index].tertiaryKey);
                                    style = 1;
                                }

                                effects.add(new ItemLabel(a, str, style, (byte) -1));
                                matched = true;
                                break;
                            }
                        }
                    }

                    // A blank row keeps the result aligned one to one with the item's own rows.
                    if (!matched) {
                        effects.add(new ItemLabel(0, "", (byte) 0, (byte) -1));
                    }
                }
            }

            if (effects.size() == 0) {
                effects = null;
            }

            return effects;
        }
    }

    // Like sortEffects, but each value is first scaled to the given upgrade level
    public static ObjectList getEffectDiffsAt(Item itemToUpgrade, int upgradeTo) {
        ObjectList effects = new ObjectList();
        // Unlike sortEffects, any item type is compared here.
        if (itemToUpgrade == null || itemToUpgrade.requiredLevel != WorldScreen.player.level && itemToUpgrade.requiredLevel > 0) {
            return null;
        } else {
            Item equipped = (Item) WorldScreen.player.itemsByName.get(itemToUpgrade.typeKey + "");

            if (equipped != null) {
                for (int i = 0; i < itemToUpgrade.effects.size(); i++) {
                    ItemLabel label = (ItemLabel) itemToUpgrade.effects.get(i);
                    boolean matched = false;

                    if (label.index >= 0 && label.level == ItemLabel.levelTop) {
                        for (int j = 0; j < equipped.effects.size(); j++) {
                            ItemLabel equippedLabel = (ItemLabel) equipped.effects.get(j);

                            if (label.index == equippedLabel.index) {
                                // The row's value is moved from its current upgrade level to
                                // upgradeTo before the equipped value is subtracted.
                                int a = scaleUpgrade(label.id, itemToUpgrade.upgradeLevel, upgradeTo) - equippedLabel.id;
                                byte style = 6;
                                String str = formatValue(a, Item.itemTypes[label.index].tertiaryKey);

                                if (a >= 0) {
                                    str = "+" + formatValue(a, Item.itemTypes[label.index].tertiaryKey);
                                    style = 1;
                                }

                                effects.add(new ItemLabel(a, str, style, (byte) -1));
                                matched = true;
                                break;
                            }
                        }
                    }

                    if (!matched) {
                        effects.add(new ItemLabel(0, "", (byte) 0, (byte) -1));
                    }
                }
            }

            if (effects.size() == 0) {
                effects = null;
            }

            return effects;
        }
    }

    /**
     * Removes the current level's bonus, then applies the target's. For example base 130 from
     * level 2 (20%) to level 4 (45%): 13000/120 = 108, then 108 + 108*45/100 = 156. Integer
     * division truncates at both steps, and both levels must lie between 0 and 16.
     */
    private static int scaleUpgrade(int base, int currentUpgrade, int targetUpgrade) {
        if (targetUpgrade == currentUpgrade) {
            return base;
        }

        int unscaled = base * 100 / (upgradeBonus[currentUpgrade] + 100);
        int unscaledCopy = unscaled;
        return unscaled + unscaledCopy * upgradeBonus[targetUpgrade] / 100;
    }

    public boolean isStackable() {
        return false;
    }

    /**
     * The same number also sets the countdown timer in seconds.
     */
    public void setIndex(int i) {
        this.index = i;
        this.timer.setSeconds(i);
    }

    /**
     * The first miss stores an empty placeholder and sends one request, so later calls do not ask
     * again. While the text is still empty, the item is queued in TimedItem.entries on every call.
     */
    public static String getTooltip(TimedItem timer) {
        String tip = (String) tooltipCache.get(timer.tileFrames + "");
        if (tip == null) {
            tooltipCache.put(timer.tileFrames + "", "");
            PacketSender.getInstance().sendByteValue((byte) 96, timer.tileFrames);
            tip = "";
        }

        if (tip.length() == 0) {
            TimedItem.entries.add(timer);
        }

        return tip;
    }

    /**
     * An empty description is fetched from the shared cache, requested once on a miss, and the
     * method returns false until the text arrives. A non-empty description is added to the
     * tooltip, and the method returns true.
     */
    public final boolean loadDescription(short id) {
        if (this.description == null || this.description.length() == 0) {
            this.descriptionId = id;
            String desc = (String) DescriptionCache.lookup.get(String.valueOf(this.descriptionId));
            if (desc == null) {
                DescriptionCache.lookup.put(String.valueOf(this.descriptionId), "");
                PacketSender.getInstance().requestDescription(this.descriptionId);
                desc = "";
            }

            this.description = desc;
            if (this.description.length() == 0) {
                return false;
            }
        }

        this.addText(this.description);
        return true;
    }

    /**
     * itemTypes, sheet, shortsA and shortsB are not rebuilt by initTables, so they must be loaded
     * again separately.
     */
    public static void clears() {
        Item.itemTypes = null;
        Item.typeCache = null;
        Item.nameCache = null;
        Item.spareCache = null;
        Item.tooltipCache = null;
        Item.sheet = null;
        Item.upgradeRing = null;
        Item.spareRing = null;
        Item.enchantRing = null;
        Item.shortsA = null;
        Item.shortsB = null;
        Item.upgradeBonus = null;
    }

    /**
     * The first time an image is available, an image whose height is at least twice its width
     * becomes a sequence of square frames of the image's width. framesLoaded is set either way, so
     * later calls never check again.
     */
    public final void drawSprite(Painter g, SpriteFrame frame, int x, int y) {
        if (!this.framesLoaded) {
            SpriteFrame frame2 = frame;
            if (frame2 != null && frame2.image != null) {
                int frameWidth = Picture.scaledWidth(frame2.image.image);
                // images at least twice as tall as wide are treated as vertical animation strips
                if (Picture.scaledHeight(frame2.image.image) / 2 >= frameWidth) {
                    this.frames = new FrameSequence(frame2.image, frameWidth, frameWidth);
                }

                this.framesLoaded = true;
            }
        }

        if (this.frames != null) {
            int delay;
            // Each frame holds for 3 ticks, and the last one holds for 15, so the animation pauses
            // before looping.
            if (this.frameIndex >= this.frames.frameCount - 1) {
                delay = 15;
            } else {
                delay = 3;
            }

            // The absolute difference also advances the frame if the global counter has moved
            // backwards.
            if (MathUtils.abs(MainCanvas.frameCounter - this.lastFrameTick) > delay) {
                ++this.frameIndex;
                if (this.frameIndex >= this.frames.frameCount) {
                    this.frameIndex = 0;
                }

                this.lastFrameTick = MainCanvas.frameCounter;
            }

            // Guards against frameIndex still pointing past the end of the sequence.
            this.frames.drawFrame(this.frameIndex > this.frames.frameCount - 1 ? 0 : this.frameIndex, x, y, 0, 3, g);
        } else {
            g.drawImage(frame.image, x, y, 3);
        }
    }
}
