/*
 * Card holds the display data of one item-like entry, such as its icon, amount, level, gems and
 * attribute lines, and draws it in slots and tooltip lists. Callers append lines to listings
 * through addAttribute, addLine and related methods, and each one recomputes cellHeight and
 * overflowHeight through updateHeight. Drawing first gets a picture from findFrames by type, then
 * animates vertical strips in drawAnimated and overlays rank, lock, level ring and gem markers in
 * drawMarkers. Every card shares the static tables: notices filled by loadTypes,
 * levelBonusPercents, and the maps created in initStatics and released in clears. formatValue and
 * scaleByLevel turn raw integers into display text and level-adjusted values, and the diff and
 * preview builders use them to compare a card with the card stored under its slotKey.
 */
package game17;

import java.io.DataInputStream;

public class Card
{
    /**
     * Defaults to 1; only the four-argument constructor sets another value.
     */
    public int rank = 1;
    public int itemId;
    public int price;
    public int seconds;
    public int expireTime;
    public int ownerId;
    public short code;
    public short iconId = -1;
    public short slotIndex;
    public short stock;
    /**
     * Defaults to 1, but the two constructors that take only type, iconId and code (plus rank)
     * reset it to 0. drawAmount and addWrappedText read it.
     */
    public short amount = 1;
    public short buyPrice;
    public short gemPrice;
    public short sellPrice;
    public short nameKey;
    public short posX;
    public short posY;
    /**
     * When positive, drawCount shows "amount/maxCount" instead of the plain count.
     */
    public short maxCount = 0;
    public byte order = 0;
    public byte quality;
    public byte level = 0;
    public byte element;
    public byte bannerType;
    public byte lockState;
    public byte job;
    public byte gender;
    public byte bindType;
    /**
     * -1 means no rank marker; drawMarkers draws one only for values 0 to 2.
     */
    public byte rankIndex = -1;
    public byte footerType;
    public byte tradeType;
    /**
     * When 1, drawMarkers passes level % 10 to the weapon ring instead of the full level, so level
     * 13 draws as 3.
     */
    public byte levelMode;
    public byte status = 0;
    /**
     * Gem codes drawn as small markers around the cell; the code range picks the sprite sheet and
     * the frame.
     */
    public short[] gems;
    public short[] gemSlots;
    public String name;
    public String label = "";
    public String description;
    public String note;
    /**
     * ItemInfo lines of the tooltip; their count drives cellHeight in updateHeight.
     */
    public ObjectList listings = new ObjectList((byte)0);
    public byte nameColor;
    public byte slot;
    public byte subType;
    public byte slotKey;
    /**
     * Starts at 140 and only grows, in the attribute adders; addWrappedText wraps text at the
     * current value.
     */
    public int cellWidth = 140;
    public int cellHeight = 40;
    public short star;
    public short originalId = 0;
    public byte variant;
    public byte type;
    public byte rel;
    /**
     * Attribute table indexed by attribute id, filled by loadTypes; entries supply the label text,
     * the format flag for formatValue and a default group.
     */
    public static Notice[] notices;
    public static ObjectMap stores;
    public static ObjectMap orders;
    public static ObjectMap additions;
    public static ObjectMap centers;
    public boolean selected = false;
    public boolean highlighted = false;
    public boolean hideSingleQuantity = false;
    public boolean visible = true;
    /**
     * Variant rows of the icon sheet read by drawIcon.
     */
    public static Picture iconSheet;
    /**
     * Strip sprite built on the first drawAnimated call that sees a picture.
     */
    private TiledSprite frame = null;
    /**
     * Set once a picture has been seen; after that drawAnimated reuses frame even when it is
     * passed another picture.
     */
    private boolean imagePrepared = false;
    private static RingEffect weaponAura;
    public static RingEffect boss900Aura;
    private static RingEffect leechAura;
    /**
     * Started by setSeconds.
     */
    public CountdownTimer timer = new CountdownTimer();
    public static short[] pvpList;
    public static short[] skillList;
    /**
     * Pixels by which cellHeight exceeds the usable screen height, or 0 when it fits.
     */
    public int overflowHeight = 0;
    /**
     * frameCounter value at the last frame advance, compared in drawAnimated.
     */
    private int frameTick = 0;
    private int frameIndex = 0;
    /**
     * Bonus percent per level, indexed 0 to 16; any level outside that range is out of bounds in
     * scaleByLevel.
     */
    private static int[] levelBonusPercents;
    
    static {
        // Runs once when the class loads; cinitclone ends in initStatics, so the maps and ring
        // effects exist before any instance draws.
        Static.regClass(27);
        cinitclone();
    }
    
    /**
     * Creates fresh maps and ring effects and refills the bonus table, which restores what clears
     * removed. notices, iconSheet, pvpList and skillList are not set here.
     */
    public static void initStatics() {
        Card.stores = new ObjectMap();
        Card.orders = new ObjectMap();
        Card.additions = new ObjectMap();
        Card.centers = new ObjectMap();
        Card.weaponAura = new RingEffect();
        Card.boss900Aura = new RingEffect();
        Card.leechAura = new RingEffect();
        // Level 4 adds 45 percent, and every level from 10 to 16 adds 150.
        Card.levelBonusPercents = new int[] { 0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 150, 150, 150, 150, 150, 150, 150 };
    }
    
    /**
     * Preloader.load runs before the statics are created.
     */
    public static void cinitclone() {
        Preloader.load(18);
        initStatics();
    }
    
    public Card() {
    }
    
    /**
     * Same as the next constructor but also sets rank; both leave amount at 0.
     */
    public Card(final byte type, final short iconId, final short code, final int rank) {
        this.type = type;
        this.iconId = iconId;
        this.code = code;
        this.rank = rank;
        this.amount = 0;
    }
    
    public Card(final byte type, final short iconId, final short code) {
        this.type = type;
        this.iconId = iconId;
        this.code = code;
        this.amount = 0;
    }
    
    /**
     * The label equals the name, and amount keeps its default of 1.
     */
    public Card(final byte type, final short code, final short iconId, final String name, final byte nameColor) {
        this.type = type;
        this.code = code;
        this.iconId = iconId;
        this.name = name;
        this.nameColor = nameColor;
        this.label = name;
    }
    
    public Card(final byte type, final short code, final short iconId, final short amount, final byte variant, final byte level) {
        this.type = type;
        this.code = code;
        this.iconId = iconId;
        this.amount = amount;
        this.variant = variant;
        this.level = level;
        // A positive level adds a " +level" suffix to the label, so level 3 gives a name followed
        // by " +3".
        if (this.level > 0) {
            this.label = String.valueOf(this.name) + " +" + this.level;
            return;
        }
        this.label = this.name;
    }
    
    /**
     * An empty string adds nothing, not even the quantity line. Otherwise each wrapped piece
     * becomes a kind-0 line.
     */
    public final void addWrappedText(final String s) {
        if (s.length() == 0) {
            return;
        }
        final String[] wrap = Fonts.wrapFont.wrap(s, this.cellWidth);
        for (int i = 0; i < wrap.length; ++i) {
            this.addLine(wrap[i], (byte)0);
        }
        // The quantity line is shown unless hideSingleQuantity is set and amount is 1 or less.
        if (!this.hideSingleQuantity || this.amount > 1) {
            this.addLine(String.valueOf(UiStrings.quantityLabel) + ": " + this.amount, (byte)0);
        }
    }
    
    /**
     * Rescales value n2 from level n4 to level n3 before formatting it with notice n's flag. For
     * example, 145 at level 4 shown for level 0 gives 145*100/145 = 100, then 100 + 0 = 100.
     */
    public static String formatStat(final short n, final int n2, final int n3, final int n4) {
        final String prefix = String.valueOf(Card.notices[n].text) + " ";
        final int scaled = scaleByLevel(n2, n4, n3);
        return String.valueOf(prefix) + formatValue(scaled, Card.notices[n].flag);
    }
    
    /**
     * Width is the text width plus 4, plus 12 when locked, 12 when slotted and 16 when levelled;
     * cellWidth only grows. A 100 px text on a locked level-2 card needs 132, which keeps 140. A
     * group argument from 0 to 8 replaces the notice's default group, and the ItemInfo stores both
     * values.
     */
    public final void addAttribute(final short n, final int n2, final byte group) {
        final String prefix = String.valueOf(Card.notices[n].text) + " ";
        final String text = String.valueOf(prefix) + formatValue(n2, Card.notices[n].flag);
        int width = Fonts.textFont.stringWidth(text) + 4;
        if (this.lockState == 1) {
            width += 12;
        }
        if (this.slot > 0) {
            width += 12;
        }
        if (this.level > 0) {
            width += 16;
        }
        if (width > this.cellWidth) {
            this.cellWidth = width;
        }
        byte group2 = Card.notices[n].group;
        if (group >= 0 && group <= 8) {
            group2 = group;
        }
        this.listings.add(new ItemInfo(n, n2, group2, group));
        this.updateHeight();
    }
    
    /**
     * Same as addAttribute, except that the value always uses flag 1, tenths shown as a percent,
     * whatever the notice's flag says.
     */
    public final void addPercentAttribute(final short n, final int n2, final byte group) {
        final String prefix = String.valueOf(Card.notices[n].text) + " ";
        final String text = String.valueOf(prefix) + formatValue(n2, (byte)1);
        int width = Fonts.textFont.stringWidth(text) + 4;
        if (this.lockState == 1) {
            width += 12;
        }
        if (this.slot > 0) {
            width += 12;
        }
        if (this.level > 0) {
            width += 16;
        }
        if (width > this.cellWidth) {
            this.cellWidth = width;
        }
        byte group2 = Card.notices[n].group;
        if (group >= 0 && group <= 8) {
            group2 = group;
        }
        this.listings.add(new ItemInfo(n, n2, group2, group));
        this.updateHeight();
    }
    
    /**
     * Plain text line with id 0 and kind -1, appended at the end.
     */
    public final void addLine(final String s, final byte b) {
        this.listings.add(new ItemInfo(0, s, b, (byte)(-1)));
        this.updateHeight();
    }
    
    /**
     * Like addLine, but the caller chooses the last ItemInfo byte instead of -1.
     */
    public void addLineWithKind(final String s, final byte b, final byte b2) {
        this.listings.add(new ItemInfo(0, s, b, b2));
        this.updateHeight();
    }
    
    /**
     * Inserts the line at the front, so it shows above the existing lines.
     */
    public final void addHighlightLine(final String s, final byte b) {
        this.listings.addFirst(new ItemInfo(0, s, b, (byte)(-1)));
        this.updateHeight();
    }
    
    /**
     * Uses one line height per listing plus one more, adds 22 when there is a banner and 14 for
     * footerType 1. With 5 listings and lineHeight 16 that gives 96, or 118 with a banner; if the
     * limit were 100, overflowHeight would be 18.
     */
    private void updateHeight() {
        this.cellHeight = (this.listings.size() + 1) * GameCanvas.lineHeight;
        if (this.bannerType > 0) {
            this.cellHeight += 22;
        }
        if (this.footerType == 1) {
            this.cellHeight += 14;
        }
        // The limit is the screen height minus one and a half soft-key heights, rounded down by
        // the integer division.
        if (this.cellHeight > PopupBandit.screenHeight - GameCanvas.softKeyHeight * 3 / 2) {
            this.overflowHeight = this.cellHeight - (PopupBandit.screenHeight - GameCanvas.softKeyHeight * 3 / 2);
            return;
        }
        this.overflowHeight = 0;
    }
    
    /**
     * Flag 0 prints the integer as it is; flag 1 prints tenths as a percent; flag 2 prints
     * hundredths with two digits; flag 10 prints tenths as seconds. Any other flag returns an
     * empty string.
     */
    public static String formatValue(final int n, final byte b) {
        String string = "";
        if (b == 0) {
            string = String.valueOf(string) + n;
        }
        else if (b == 1) {
            // For example, -125 gives "-12,5%"; the sign is written separately because abs is
            // applied before dividing.
            string = String.valueOf(string) + (n < 0 ? "-" : "") + MathUtil.abs(n) / 10 + "," + MathUtil.abs(n) % 10 + "%";
        }
        else if (b == 2) {
            // The zero pad keeps two decimals: 1205 gives "12,05%" and 7 gives "0,07%".
            string = String.valueOf(string) + (n < 0 ? "-" : "") + MathUtil.abs(n) / 100 + "," + (MathUtil.abs(n) % 100 < 10 ? "0" : "") + MathUtil.abs(n) % 100 + "%";
        }
        else if (b == 10) {
            string = String.valueOf(string) + (n < 0 ? "-" : "") + MathUtil.abs(n) / 10 + "," + MathUtil.abs(n) % 10 + "s";
        }
        return string;
    }
    
    /**
     * Draws nothing when the square would run past the sheet's bottom; variant 3 at size 24 needs
     * a sheet at least 120 px tall.
     */
    public final void drawIcon(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3) {
        // each variant is a 32 px row of the icon sheet
        if ((this.variant << 5) + n3 <= Picture.getHeight(Card.iconSheet.image)) {
            graphicsWrapper.drawRegion(Card.iconSheet, 0, this.variant << 5, n3, n3, 0, n, n2, 3);
        }
    }
    
    /**
     * While no picture is ready, the loading sprite cycles through its frames with frameCounter.
     * Markers use ring mode 0.
     */
    public void drawSlot(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3) {
        final AnimationFrame imageFile = this.getFrames();
        if (imageFile != null && imageFile.picture != null) {
            this.drawAnimated(graphicsWrapper, imageFile, n, n2);
        }
        else {
            PicturePanel.loadingSprite.draw(GameCanvas.frameCounter % PicturePanel.loadingSprite.frameCount, n, n2, 0, 3, graphicsWrapper);
        }
        this.drawMarkers(graphicsWrapper, n, n2, n3, 0);
    }
    
    /**
     * n and n2 are the cell centre; the badge sits at a fixed offset from the lower-right corner
     * computed from imageAddVal.
     */
    private void drawCount(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final short n3) {
        if (this.maxCount > 0) {
            graphicsWrapper.drawImage(PicturePanel.countBadge, n + PopupBandit.imageAddVal / 2 - 11, n2 + PopupBandit.imageAddVal / 2 - 6, 3);
            Fonts font = Fonts.normalFont;
            // The low font marks a stack below its maximum, for example "3/5".
            if (this.maxCount > this.amount) {
                font = Fonts.lowFont;
            }
            font.draw(graphicsWrapper, String.valueOf(this.amount) + "/" + this.maxCount, n + PopupBandit.imageAddVal / 2 - 11, n2 + PopupBandit.imageAddVal / 2 - 9 - 2, 2);
            return;
        }
        // Without maxCount, a count of 1 or less draws no badge.
        if (n3 > 1) {
            graphicsWrapper.drawImage(PicturePanel.countBadge, n + PopupBandit.imageAddVal / 2 - 11, n2 + PopupBandit.imageAddVal / 2 - 6, 3);
            Fonts.normalFont.draw(graphicsWrapper, String.valueOf(n3), n + PopupBandit.imageAddVal / 2 - 11, n2 + PopupBandit.imageAddVal / 2 - 9 - 2, 2);
        }
    }
    
    /**
     * Draws nothing in this class.
     */
    public void drawExtra(final GraphicsWrapper graphicsWrapper, final int n, final int n2) {
    }
    
    public final void drawAmount(final GraphicsWrapper graphicsWrapper, final int n, final int n2) {
        this.drawCount(graphicsWrapper, n, n2, this.amount);
    }
    
    /**
     * Same as drawSlot except that it passes ring mode 1 to the weapon ring.
     */
    public final void drawSelected(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3) {
        final AnimationFrame imageFile = this.getFrames();
        if (imageFile != null && imageFile.picture != null) {
            this.drawAnimated(graphicsWrapper, imageFile, n, n2);
        }
        else {
            PicturePanel.loadingSprite.draw(GameCanvas.frameCounter % PicturePanel.loadingSprite.frameCount, n, n2, 0, 3, graphicsWrapper);
        }
        this.drawMarkers(graphicsWrapper, n, n2, n3, 1);
    }
    
    /**
     * Draws no markers, only the separate leech ring, in mode 1, when level is positive.
     */
    public final void drawWithUpgradeRing(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3) {
        final AnimationFrame imageFile = this.getFrames();
        if (imageFile != null && imageFile.picture != null) {
            this.drawAnimated(graphicsWrapper, imageFile, n, n2);
        }
        else {
            PicturePanel.loadingSprite.draw(GameCanvas.frameCounter % PicturePanel.loadingSprite.frameCount, n, n2, 0, 3, graphicsWrapper);
        }
        if (this.level > 0) {
            Card.leechAura.drawRing(n, n2, this.level, n3 - 4, graphicsWrapper, 1);
        }
    }
    
    /**
     * n and n2 are the cell centre and n3 the cell size. The rank goes lower left, the lock upper
     * right, and the ring gets diameter n3 - 4.
     */
    public final void drawMarkers(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3, final int n4) {
        if (this.rankIndex >= 0 && this.rankIndex <= 2) {
            PicturePanel.rankSprite.draw(this.rankIndex, n - n3 / 2 + 2, n2 + n3 / 2 - 9, 0, 0, graphicsWrapper);
        }
        if (this.lockState == 1) {
            graphicsWrapper.drawImage(PicturePanel.lockIcon, n + n3 / 2 - 1 - 8, n2 - n3 / 2 + 2, 0);
        }
        if (this.level > 0) {
            int n5 = this.level;
            if (this.levelMode == 1) {
                n5 = this.level % 10;
            }
            Card.weaponAura.drawRing(n, n2, n5, n3 - 4, graphicsWrapper, n4);
        }
        if (this.gems != null) {
            for (int i = 0; i < this.gems.length; ++i) {
                // The default frame is (code - 44) / 6, so 56 gives 2. Codes 324 to 326 cycle
                // frames 0 to 5 every 5 ticks, 241 to 270 give (code - 241) / 5 (250 gives 1), and
                // 362 to 373 give 6.
                int n6 = (this.gems[i] - 44) / 6;
                if (this.gems[i] >= 324 && this.gems[i] <= 326) {
                    n6 = GameCanvas.frameCounter / 5 % 6;
                }
                else if (this.gems[i] >= 241 && this.gems[i] <= 270) {
                    n6 = (this.gems[i] - 241) / 5;
                }
                else if ((this.gems[i] >= 368 && this.gems[i] <= 373) || (this.gems[i] >= 362 && this.gems[i] <= 367)) {
                    n6 = 6;
                }
                // even gems run along the top edge, odd gems along the bottom edge
                int n7 = n - n3 / 2 + 5 + i / 2 * 9;
                int n8 = n2 - n3 / 2 + 5;
                if (i % 2 == 1) {
                    // Index 2 sits 9 px right of the top-left start; index 3 sits 9 px left of the
                    // bottom-right start.
                    n7 = n + n3 / 2 - 5 - i / 2 * 9;
                    n8 = n2 + n3 / 2 - 5;
                }
                // The range check always uses gemSprite's frame count, even when the alternate
                // sheet draws. The drawn frame is n6 * 2 plus a blink bit that flips every 5
                // ticks.
                if (n6 >= 0 && n6 < PicturePanel.gemSprite.frameCount) {
                    // Codes 241 to 270 and 368 to 373 use the alternate sheet.
                    if ((this.gems[i] >= 241 && this.gems[i] <= 270) || (this.gems[i] >= 368 && this.gems[i] <= 373)) {
                        PicturePanel.gemSpriteAlt.draw((n6 << 1) + GameCanvas.frameCounter / 5 % 2, n7, n8, 0, 3, graphicsWrapper);
                    }
                    else {
                        PicturePanel.gemSprite.draw((n6 << 1) + GameCanvas.frameCounter / 5 % 2, n7, n8, 0, 3, graphicsWrapper);
                    }
                }
            }
        }
    }
    
    /**
     * Each supported type reads its own image cache with its own numeric argument. Any other type
     * returns null, so callers show the loading sprite.
     */
    public final AnimationFrame findFrames() {
        if (this.type == 3) {
            return ImageCache.load(this.iconId, ImageCache.otherImages, (short)3000);
        }
        if (this.type == 7) {
            return ImageCache.load(this.iconId, ImageCache.skillImages, (short)6500);
        }
        if (this.type == 4) {
            return ImageCache.load(this.iconId, ImageCache.pvpIcons, (short)2000);
        }
        if (this.type == 100) {
            return ImageCache.load(this.iconId, ImageCache.petImages, (short)9000);
        }
        if (this.type == 104) {
            return ImageCache.load(this.iconId, ImageCache.pvpBars, (short)4000);
        }
        if (this.type == 105) {
            return ImageCache.load(this.iconId, ImageCache.auraImages, (short)20000);
        }
        if (this.type == 110) {
            return ImageCache.load(this.iconId, ImageCache.bigImages, (short)23000);
        }
        return null;
    }
    
    /**
     * Draws with a count chosen by the caller; drawItemDefault uses amount instead.
     */
    public final void drawItem(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3, final byte b, final short n4) {
        this.drawItemFull(graphicsWrapper, n, n2, n3, 0, b, n4);
    }
    
    public final void drawItemDefault(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3, final byte b) {
        this.drawItemFull(graphicsWrapper, n, n2, n3, 0, b, this.amount);
    }
    
    /**
     * Calls findFrames directly, so a subclass override of getFrames has no effect here. Type 3
     * shows "Lv." and the level in font style b instead of a count badge.
     */
    private void drawItemFull(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3, final int n4, final byte b, final short n5) {
        final AnimationFrame imageFile = this.findFrames();
        if (imageFile != null && imageFile.picture != null) {
            this.drawAnimated(graphicsWrapper, imageFile, n, n2);
        }
        else {
            PicturePanel.loadingSprite.draw(GameCanvas.frameCounter % PicturePanel.loadingSprite.frameCount, n, n2, 0, 3, graphicsWrapper);
        }
        if (this.type == 3) {
            PicturePanel.getFontByStyle(b).draw(graphicsWrapper, "Lv." + this.level, n + PopupBandit.imageAddVal / 2 - 2, n2 + PopupBandit.imageAddVal / 2 - 9 - 2, 1);
        }
        else {
            this.drawCount(graphicsWrapper, n, n2, n5);
        }
        this.drawMarkers(graphicsWrapper, n, n2, n3, 0);
    }
    
    /**
     * A picture whose height halved is at least its width is treated as a strip: 32x64 qualifies,
     * but 32x63 does not, since 63/2 = 31.
     */
    public final void drawAnimated(final GraphicsWrapper graphicsWrapper, final AnimationFrame animationFrame, final int n, final int n2) {
        if (!this.imagePrepared) {
            final AnimationFrame source = animationFrame;
            if (source != null && source.picture != null) {
                // a picture at least twice as tall as wide is a vertical strip of square frames
                final int width = Picture.getWidth(source.picture.image);
                if (Picture.getHeight(source.picture.image) / 2 >= width) {
                    this.frame = new TiledSprite(source.picture, width, width);
                }
                this.imagePrepared = true;
            }
        }
        if (this.frame != null) {
            int n3;
            // The last frame holds for more than 15 ticks and the others for more than 3, giving a
            // pause before the loop restarts.
            if (this.frameIndex >= this.frame.frameCount - 1) {
                n3 = 15;
            }
            else {
                n3 = 3;
            }
            // abs also advances the frame when frameCounter has moved backwards.
            if (MathUtil.abs(GameCanvas.frameCounter - this.frameTick) > n3) {
                ++this.frameIndex;
                if (this.frameIndex >= this.frame.frameCount) {
                    this.frameIndex = 0;
                }
                this.frameTick = GameCanvas.frameCounter;
            }
            // Falls back to frame 0 if frameIndex is out of range.
            this.frame.draw((this.frameIndex > this.frame.frameCount - 1) ? 0 : this.frameIndex, n, n2, 0, 3, graphicsWrapper);
            return;
        }
        // Pictures that are not strips are drawn whole.
        graphicsWrapper.drawImage(animationFrame.picture, n, n2, 3);
    }
    
    /**
     * Uses font style 5 for the level text.
     */
    public void drawWithDefaultKind(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3, final int n4) {
        this.drawItemDefault(graphicsWrapper, n, n2, n3, (byte)5);
    }
    
    /**
     * Overridable image source used by drawSlot, drawSelected and drawWithUpgradeRing.
     */
    public AnimationFrame getFrames() {
        return this.findFrames();
    }
    
    /**
     * Decrementing i after a removal rechecks the element that shifted into slot i, so two
     * adjacent matches are both removed.
     */
    public static void removeByType(final byte b, final ObjectList list) {
        for (int i = 0; i < list.size(); ++i) {
            final Card card = (Card)list.get(i);
            if (card.type == b) {
                list.remove(card);
                --i;
            }
        }
    }
    
    /**
     * Returns the first card matching both type and code, or null.
     */
    public static Card findByTypeAndCode(final byte b, final short n, final ObjectList list) {
        for (int i = 0; i < list.size(); ++i) {
            final Card card = (Card)list.get(i);
            if (card.type == b && card.code == n) {
                return card;
            }
        }
        return null;
    }
    
    public void onTick() {
    }
    
    /**
     * Only type 110 gets a one-string list, chosen by variant; every other type gets null.
     */
    public ObjectList getExtraAttributes(final byte b) {
        if (this.type == 110) {
            final ObjectList objectList = new ObjectList();
            if (this.variant == 1) {
                objectList.add(GameCanvas.uiStrings.wishFunMessage);
            }
            else {
                objectList.add(GameCanvas.uiStrings.quantityLabel);
            }
            return objectList;
        }
        return null;
    }
    
    /**
     * Always a new list holding only Pet.dropItem.
     */
    public ObjectList createDefaultAttributes(final byte b) {
        final ObjectList objectList = new ObjectList();
        objectList.add(Pet.dropItem);
        return objectList;
    }
    
    public ObjectList getBonusAttributes() {
        return null;
    }
    
    public ObjectList getPassiveAttributes() {
        return null;
    }
    
    public ObjectList getEquipAttributes() {
        return null;
    }
    
    /**
     * Empty when no trade is open; otherwise offerItems is added as a single element.
     */
    public static ObjectList getTrophyList() {
        final ObjectList objectList = new ObjectList();
        if (TradeScreen.tradeBetween != null) {
            objectList.add(TradeScreen.tradeBetween.offerItems);
        }
        return objectList;
    }
    
    /**
     * Returns the literal text "null" when the notice is missing or its type is past the end of
     * the table.
     */
    public static String describeType(final Notice notice) {
        if (notice != null && notice.type < Card.notices.length) {
            return String.valueOf(Card.notices[notice.type].text) + " " + formatValue(notice.value, Card.notices[notice.type].flag);
        }
        return "null";
    }
    
    /**
     * A null stream only sends request 2. Otherwise it reads a short count, then per entry a UTF
     * label and two bytes, and when b is true a short version stored both in Protocol.attrVersion
     * and under "VerdataAttri".
     */
    public static void loadTypes(final DataInputStream in, final boolean b) {
        if (in == null) {
            Protocol.getInstance().sendText((byte)2);
            return;
        }
        try {
            final short count = in.readShort();
            Card.notices = new Notice[count];
            for (int i = 0; i < count; ++i) {
                // Read errors are ignored, and entries not yet read stay null in the new table.
                Card.notices[i] = new Notice(in.readUTF(), in.readByte(), in.readByte());
            }
            if (b) {
                Resources.store(Protocol.attrVersion = in.readShort(), "VerdataAttri");
            }
            in.close();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Selection sort in place by ascending order, returning the same list; equal orders are not
     * kept in input order, so [2,0,1] becomes [0,1,2].
     */
    public static ObjectList sortByRank(final ObjectList list) {
        final int size = list.size();
        for (int i = 0; i < size - 1; ++i) {
            int n = i;
            for (int j = i + 1; j < size; ++j) {
                if (((Card)list.get(j)).order < ((Card)list.get(n)).order) {
                    n = j;
                }
            }
            if (n != i) {
                swapEntries(list, i, n);
            }
        }
        // Second pass: only type-4 cards are picked. One moves forward when its code is lower
        // than that of a type-4 entry of the same order at the current position. This runs after
        // the order pass and keeps that order.
        for (int k = 0; k < size - 1; ++k) {
            int n2 = k;
            for (int l = k + 1; l < size; ++l) {
                if (((Card)list.get(l)).type == 4 && ((Card)list.get(n2)).type == 4 && ((Card)list.get(l)).order == ((Card)list.get(n2)).order && ((Card)list.get(l)).code < ((Card)list.get(n2)).code) {
                    n2 = l;
                }
            }
            if (n2 != k) {
                swapEntries(list, k, n2);
            }
        }
        return list;
    }
    
    /**
     * ObjectList.set takes the value first and the index second.
     */
    private static void swapEntries(final ObjectList list, final int n, final int n2) {
        final Object entry = list.get(n2);
        list.set(list.get(n), n2);
        list.set(entry, n);
    }
    
    /**
     * Works only on a type-3 card whose slot is 0 or below or equals gameState.tutorialTicks. It
     * compares the card with the one stored under its slotKey and writes one row per listing so
     * the rows line up. Matched rows show own minus other: 120 against 100 gives "+20" with kind
     * 1, zero also gets "+", and negatives get kind 6. Other rows are blank.
     */
    public static ObjectList buildDiffAttributes(final Card card) {
        ObjectList list = new ObjectList();
        if (card != null && (card.slot == GameScreen.gameState.tutorialTicks || card.slot <= 0) && card.type == 3) {
            // The byte is appended as decimal text, so slotKey 3 looks up key "3".
            final Card card2 = (Card)GameScreen.gameState.clipWidth.get(new StringBuffer().append(card.slotKey).toString());
            if (card2 != null) {
                for (int i = 0; i < card.listings.size(); ++i) {
                    final ItemInfo itemInfo = (ItemInfo)card.listings.get(i);
                    boolean b = false;
                    // Only rows with an attribute id and the highCode level are compared; the
                    // first row in the other card with the same id is used.
                    if (itemInfo.catalogIndex >= 0 && itemInfo.level == ItemInfo.highCode) {
                        for (int j = 0; j < card2.listings.size(); ++j) {
                            final ItemInfo itemInfo2 = (ItemInfo)card2.listings.get(j);
                            if (itemInfo.catalogIndex == itemInfo2.catalogIndex) {
                                final int n = itemInfo.itemId - itemInfo2.itemId;
                                byte b2 = 6;
                                String s = formatValue(n, Card.notices[itemInfo.catalogIndex].flag);
                                if (n >= 0) {
                                    s = "+" + formatValue(n, Card.notices[itemInfo.catalogIndex].flag);
                                    b2 = 1;
                                }
                                list.add(new ItemInfo(n, s, b2, (byte)(-1)));
                                b = true;
                                break;
                            }
                        }
                    }
                    if (!b) {
                        list.add(new ItemInfo(0, "", (byte)0, (byte)(-1)));
                    }
                }
            }
            // Null means there is nothing to show: no stored card, or a card without listings.
            if (list.size() == 0) {
                list = null;
            }
            return list;
        }
        return null;
    }
    
    /**
     * Like buildDiffAttributes but for any type, and its own value is first rescaled to level n.
     * For example, 130 at level 2 becomes base 13000/120 = 108, and at level 4 that is 108 + 48 =
     * 156; against 100 it shows "+56".
     */
    public static ObjectList buildPreviewAttributes(final Card card, final int n) {
        ObjectList list = new ObjectList();
        if (card != null && (card.slot == GameScreen.gameState.tutorialTicks || card.slot <= 0)) {
            final Card card2 = (Card)GameScreen.gameState.clipWidth.get(new StringBuffer().append(card.slotKey).toString());
            if (card2 != null) {
                for (int i = 0; i < card.listings.size(); ++i) {
                    final ItemInfo itemInfo = (ItemInfo)card.listings.get(i);
                    boolean b = false;
                    if (itemInfo.catalogIndex >= 0 && itemInfo.level == ItemInfo.highCode) {
                        for (int j = 0; j < card2.listings.size(); ++j) {
                            final ItemInfo itemInfo2 = (ItemInfo)card2.listings.get(j);
                            if (itemInfo.catalogIndex == itemInfo2.catalogIndex) {
                                final int n2 = scaleByLevel(itemInfo.itemId, card.level, n) - itemInfo2.itemId;
                                byte b2 = 6;
                                String s = formatValue(n2, Card.notices[itemInfo.catalogIndex].flag);
                                if (n2 >= 0) {
                                    s = "+" + formatValue(n2, Card.notices[itemInfo.catalogIndex].flag);
                                    b2 = 1;
                                }
                                list.add(new ItemInfo(n2, s, b2, (byte)(-1)));
                                b = true;
                                break;
                            }
                        }
                    }
                    if (!b) {
                        list.add(new ItemInfo(0, "", (byte)0, (byte)(-1)));
                    }
                }
            }
            if (list.size() == 0) {
                list = null;
            }
            return list;
        }
        return null;
    }
    
    // strips the bonus percent of the current level and applies the one of the target level
    private static int scaleByLevel(final int value, final int fromLevel, final int toLevel) {
        // Equal levels return the value as it is, avoiding the rounding loss below: 101 moved from
        // level 1 to level 0 gives 10100/110 = 91.
        if (toLevel == fromLevel) {
            return value;
        }
        final int base = value * 100 / (Card.levelBonusPercents[fromLevel] + 100);
        return base + base * Card.levelBonusPercents[toLevel] / 100;
    }
    
    /**
     * No card is stackable in this class.
     */
    public boolean isStackable() {
        return false;
    }
    
    public void setSeconds(final int seconds) {
        this.seconds = seconds;
        // The timer starts from the same number of seconds that is stored.
        this.timer.start(seconds);
    }
    
    /**
     * Looks up text in centers by the task key as a string. The first miss stores "" and sends
     * command 96, so the request goes out once; while the text stays empty, the task is added to
     * TimedTask.instances on every call.
     */
    public static String lookupDescription(final TimedTask timedTask) {
        String string = (String)Card.centers.get(new StringBuffer().append(timedTask.key).toString());
        if (string == null) {
            Card.centers.put(new StringBuffer().append(timedTask.key).toString(), "");
            Protocol.getInstance().sendCommandString((byte)96, timedTask.key);
            string = "";
        }
        if (string.length() == 0) {
            TimedTask.instances.add(timedTask);
        }
        return string;
    }
    
    /**
     * When a description already exists, no lookup happens. Otherwise the first miss stores "" and
     * sends one request, and the method returns false without adding lines until the map holds
     * text. Each true return appends the wrapped lines again.
     */
    public final boolean loadName(final short nameKey) {
        if (this.description == null || this.description.length() == 0) {
            this.nameKey = nameKey;
            final short key = this.nameKey;
            String string = (String)Consumable.stores.get(String.valueOf(key));
            if (string == null) {
                Consumable.stores.put(String.valueOf(key), "");
                Protocol.getInstance().sendShortF(key);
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
     * Sets every static to null; until initStatics and loadTypes run again, drawing, formatting
     * and lookups throw NullPointerException.
     */
    public static void clears() {
        Card.notices = null;
        Card.stores = null;
        Card.orders = null;
        Card.additions = null;
        Card.centers = null;
        Card.iconSheet = null;
        Card.weaponAura = null;
        Card.boss900Aura = null;
        Card.leechAura = null;
        Card.pvpList = null;
        Card.skillList = null;
        Card.levelBonusPercents = null;
    }
}
