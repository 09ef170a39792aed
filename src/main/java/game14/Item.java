/*
 * Holds one game item's data and draws it. The drawing covers the icon, with a loading animation
 * until its image is ready, a stack or have/need count, enhancement dots, badges and gem ornaments
 * around the icon. It also builds an info panel as a list of rows in comPropAry. Every row-adding
 * method recomputes the panel height and scroll overflow, and stat rows can widen the panel.
 * Static state is shared by all items: attribute definitions from loadItemTypes, lookup caches,
 * effect animators and a level multiplier table, created by initTables at class load and dropped
 * by clears. Static helpers sort and filter item lists and compare each attribute against a stored
 * original item, optionally rescaled to another enhancement level.
 */
package game14;

import java.io.DataInputStream;

/**
 * 游戏物品基类 - 所有物品类型的父类，管理物品的通用属性、显示、动画和交互逻辑。
 *
 * <p>包括图标绘制、数量与强化等级显示、属性说明行的排版等功能。
 * 子类通过重写特定方法实现差异化行为。</p>
 */
public class Item {

    public int baseValue = 1;          // 物品基础属性值
    public int x;
    public int y;
    public int countdownTime;          // 最近一次启动倒计时所用的时长
    public int timestamp;
    public int serial;
    /** 物品的类型编号 */
    public short typeId;
    public short iconIndex = -1;       // 图标索引（用于加载图标帧）
    public short attackBonus;
    public short defenseBonus;
    public short quantity = 1;         // 堆叠数量
    public short durability;
    public short maxDurability;
    public short price;
    public short itemCode;             // 描述文本的查询编号
    public short sellPrice;
    public short weight;
    public short requiredCount = 0;    // 需求数量，大于0时以“数量/需求”形式显示
    public byte sortOrder = 0;         // 排序键
    public byte quality;
    public byte enhanceLevel = 0;      // 强化等级
    public byte bindType;
    public byte bannerType;            // 大于0时信息面板增加一段高度
    public byte cornerMark;            // 为1时在图标右上角绘制角标
    public byte slot;
    public byte gender;
    public byte job;
    public byte badgeType = -1;        // 0-2时在图标左下角绘制对应徽记
    public byte starRank;
    public byte stackFlag;
    public byte displayMode;           // 为1时强化等级只显示个位
    public byte state = 0;
    public short[] ornaments;          // 镶嵌物编号，绘制在图标四周
    public short[] effectSlots;
    public String name;
    public String displayName = "";    // 显示名称（可带强化等级后缀）
    public String description;         // 物品描述文本
    public String remark;
    public ObjectList comPropAry = new ObjectList((byte) 0); // 信息面板中的属性行
    public byte textColor;
    public byte jobReq;                // 职业限制，小于等于0表示不限
    public byte source;
    public byte szWearList;            // 对比用原始物品的查询键
    public int displayWidth = 140;     // 信息面板的显示宽度（像素）
    public int displayHeight = 40;     // 信息面板的显示高度（像素），根据属性行数动态计算
    public short expireDays;
    public short useCount = 0;
    public byte subType;
    /** 物品类别 */
    public byte category;
    public byte tradeFlag;
    /**
     * Indexed by attribute code; every stat formatter reads name, displayType or color from here,
     * so loadItemTypes must have filled it before any stat row or diff is built.
     */
    public static CommandEntry[] comList;    // 属性定义列表
    public static KeyedTable itemTypeCache;
    public static KeyedTable damageCache;
    public static KeyedTable descriptionCache;
    public static KeyedTable labelCache;     // 名称缓存
    public boolean is64Pixel = false;
    public boolean isHumanoid = false;
    public boolean hiddenDetails = false;    // 为true时仅在数量大于1时显示数量行
    public boolean isVisible = true;
    public static SpriteDrawer iconSheet;    // 物品小图标图集，每行32像素
    private Animation itemAnimation = null;  // 物品动画对象，当检测到动画帧时创建
    private boolean hasAnimator = false;     // 动画是否已检测过的标记
    private static BubbleAnimation bubbleEffect;
    public static BubbleAnimation glowEffect;
    private static BubbleAnimation borderEffect;
    public Countdown countdown = new Countdown();
    public static short[] prefixAry;
    public static short[] suffixAry;
    public int scrollOffset = 0;             // 信息面板超出屏幕的高度
    private int animTimer = 0;               // 动画帧计时器
    private int animFrame = 0;               // 动画当前帧索引
    /**
     * Indexed by enhancement level, so valid levels run from 0 to 16; each level from 10 upward
     * gives the same 150 percent bonus.
     */
    private static int[] levelMultiplierTable; // 物品等级倍率表，百分比制

    static {
        Static.regClass(27);
        // Runs when the class is first used, so caches and effect animators exist before any item
        // is drawn.
        cinitclone();
    }

    /**
     * Creates every static cache and animator anew, so calling it again drops all cached types,
     * names and descriptions; it is also how static state is restored after clears.
     */
    public static void initTables() {
        itemTypeCache = new KeyedTable();
        damageCache = new KeyedTable();
        descriptionCache = new KeyedTable();
        labelCache = new KeyedTable();
        bubbleEffect = new BubbleAnimation();
        glowEffect = new BubbleAnimation();
        borderEffect = new BubbleAnimation();
        levelMultiplierTable = new int[] {
            0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 150, 150, 150, 150, 150, 150, 150
        };
    }

    public static void cinitclone() {
        ClassInit.require(18);
        initTables();
    }

    public Item() {
    }

    /**
     * Quantity starts at 0 instead of the field default 1, so no stack count is drawn until one is
     * set.
     */
    public Item(byte cat, short icon, short type, int baseVal) {
        this.category = cat;
        this.iconIndex = icon;
        this.typeId = type;
        this.baseValue = baseVal;
        this.quantity = 0;
    }

    public Item(byte cat, short icon, short type) {
        this.category = cat;
        this.iconIndex = icon;
        this.typeId = type;
        this.quantity = 0;
    }

    /**
     * Both name and displayName take the given name, and quantity keeps its default of 1.
     */
    public Item(byte cat, short type, short icon, String itemName, byte color) {
        this.category = cat;
        this.typeId = type;
        this.iconIndex = icon;
        this.name = itemName;
        this.textColor = color;
        this.displayName = itemName;
    }

    /**
     * Among the constructors, only this one sets the stack count, subType and enhanceLevel at
     * creation; a positive level appends a space, a plus sign and the level to the display name.
     */
    public Item(byte cat, short type, short icon, short count, byte sub, byte level) {
        this.category = cat;
        this.typeId = type;
        this.iconIndex = icon;
        this.quantity = count;
        this.subType = sub;
        this.enhanceLevel = level;
        if (this.enhanceLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(this.name)).append(" +").append(this.enhanceLevel).toString();
            return;
        }
        this.displayName = this.name;
    }

    /**
     * Empty text adds nothing at all, not even the quantity row; otherwise the text becomes one
     * panel row per wrapped line.
     */
    public final void addText(String text) {
        if (text.length() == 0) {
            return;
        }

        // Wrapping uses the current panel width, so stat rows that widened the panel earlier give
        // longer wrapped lines.
        String[] lines = Fonts.wrapFont.wrapText(text, this.displayWidth);

        for (int i = 0; i < lines.length; ++i) {
            this.registerTooltip(lines[i], (byte) 0);
        }

        // The quantity row is added unless hiddenDetails is set and the stack holds one item or
        // fewer.
        if (!this.hiddenDetails || this.quantity > 1) {
            this.registerTooltip(new StringBuffer(String.valueOf(TextResources.数量)).append(": ").append(this.quantity).toString(), (byte) 0);
        }

    }

    /**
     * Gives "name value" for an attribute after rescaling value from fromLevel to toLevel; note
     * that toLevel comes before fromLevel in the parameter list. For example, value 130 moved from
     * level 2 to level 5 becomes 172 before formatting.
     */
    public static String describeEffect(short attrId, int value, int toLevel, int fromLevel) {
        String head = new StringBuffer(String.valueOf(comList[attrId].name)).append(" ").toString();
        int scaled = cooldownFor(value, fromLevel, toLevel);
        return new StringBuffer(String.valueOf(head)).append(formatStatValue(scaled, comList[attrId].displayType)).toString();
    }

    /**
     * Adds a stat row and widens the panel if the text needs it. The width is the measured text
     * plus 4, plus 12 for a corner mark, 12 for a job limit and 16 for an enhancement level.
     */
    public final void registerTooltip(short code, int value, byte color) {
        String base = new StringBuffer(String.valueOf(comList[code].name)).append(" ").toString();
        String full = new StringBuffer(String.valueOf(base)).append(formatStatValue(value, comList[code].displayType)).toString();
        int width = Fonts.measureFont.measure(full) + 4;
        // 角标、职业限制和强化等级各占用额外宽度
        if (this.cornerMark == 1) {
            width += 12;
        }

        if (this.jobReq > 0) {
            width += 12;
        }

        if (this.enhanceLevel > 0) {
            width += 16;
        }

        // The panel width only ever grows here, so one wide row keeps the whole panel wide.
        if (width > this.displayWidth) {
            this.displayWidth = width;
        }

        // 指定了有效颜色时覆盖属性定义中的颜色
        byte statColor = comList[code].color;
        if (color >= 0 && color <= 8) {
            statColor = color;
        }

        // The row keeps both the resolved color and the raw color argument, so an out-of-range
        // value such as -1 still reaches the row as given.
        this.comPropAry.add(new ItemProperty(code, value, statColor, color));
        this.updateDisplaySize();
    }

    /**
     * Works like the coded registerTooltip, except the value is always formatted as type 1 (tenths
     * with a percent sign), whatever displayType the definition holds; for example 125 shows as
     * 12,5%.
     */
    public final void registerAttributeLine(short code, int value, byte color) {
        String base = new StringBuffer(String.valueOf(comList[code].name)).append(" ").toString();
        String full = new StringBuffer(String.valueOf(base)).append(formatStatValue(value, (byte) 1)).toString();
        int width = Fonts.measureFont.measure(full) + 4;
        // 角标、职业限制和强化等级各占用额外宽度
        if (this.cornerMark == 1) {
            width += 12;
        }

        if (this.jobReq > 0) {
            width += 12;
        }

        if (this.enhanceLevel > 0) {
            width += 16;
        }

        if (width > this.displayWidth) {
            this.displayWidth = width;
        }

        byte statColor = comList[code].color;
        if (color >= 0 && color <= 8) {
            statColor = color;
        }

        this.comPropAry.add(new ItemProperty(code, value, statColor, color));
        this.updateDisplaySize();
    }

    /**
     * Appends a plain text row with style -1; it never changes the panel width, only the height.
     */
    public final void registerTooltip(String text, byte color) {
        this.comPropAry.add(new ItemProperty(0, text, color, (byte) -1));
        this.updateDisplaySize();
    }

    /**
     * Unlike the text form of registerTooltip, the caller chooses the style byte, and subclasses
     * may override this method.
     */
    public void insertGroupLabel(String text, byte color, byte style) {
        this.comPropAry.add(new ItemProperty(0, text, color, style));
        this.updateDisplaySize();
    }

    /**
     * Prepends instead of appending, so repeated calls stack upward: the last line inserted shows
     * first.
     */
    public final void insertAttributeLine(String text, byte color) {
        this.comPropAry.addFirst(new ItemProperty(0, text, color, (byte) -1));
        this.updateDisplaySize();
    }

    /**
     * Height counts one more line than there are rows, plus 22 for a banner and 14 when starRank
     * is 1. For example, 5 rows with a line height of 16 give 96, or 118 with a banner.
     */
    private void updateDisplaySize() {
        this.displayHeight = (this.comPropAry.size() + 1) * GameCanvas.lineHeight;
        if (this.bannerType > 0) {
            this.displayHeight += 22;
        }

        if (this.starRank == 1) {
            this.displayHeight += 14;
        }

        // The room available is the screen height minus one and a half margins. Any excess becomes
        // scrollOffset; otherwise the offset resets to 0, so a shorter panel does not keep an old
        // scroll.
        if (this.displayHeight > ScreenInfo.screenHeight - GameCanvas.marginHeight * 3 / 2) {
            this.scrollOffset = this.displayHeight - (ScreenInfo.screenHeight - GameCanvas.marginHeight * 3 / 2);
        } else {
            this.scrollOffset = 0;
        }

    }

    /**
     * Type 0 prints the plain integer. Type 1 prints tenths with a comma and a percent sign (125
     * gives 12,5%). Type 2 prints hundredths, padding the remainder to two digits (305 gives
     * 3,05%). Type 10 prints tenths of a second (45 gives 4,5s). Negative values get a leading
     * minus, and any other type yields an empty string.
     */
    public static String formatStatValue(int code, byte type) {
        String result = "";
        if (type == 0) {
            result = new StringBuffer(String.valueOf(result)).append(code).toString();
        } else if (type == 1) {
            result = new StringBuffer(String.valueOf(result)).append(code < 0 ? "-" : "").append(MathUtil.dstAbs(code) / 10).append(",").append(MathUtil.dstAbs(code) % 10).append("%").toString();
        } else if (type == 2) {
            result = new StringBuffer(String.valueOf(result)).append(code < 0 ? "-" : "").append(MathUtil.dstAbs(code) / 100).append(",").append(MathUtil.dstAbs(code) % 100 < 10 ? "0" : "").append(MathUtil.dstAbs(code) % 100).append("%").toString();
        } else if (type == 10) {
            result = new StringBuffer(String.valueOf(result)).append(code < 0 ? "-" : "").append(MathUtil.dstAbs(code) / 10).append(",").append(MathUtil.dstAbs(code) % 10).append("s").toString();
        }

        return result;
    }

    /**
     * The icon sheet holds one 32 pixel row per subType, and the region is only drawn when that
     * row fits inside the sheet; subType 2 with size 32 needs a sheet at least 96 pixels high.
     */
    public final void drawItemBar(Painter g, int x, int y, int size) {
        if ((this.subType << 5) + size <= SpriteDrawer.getHeight(iconSheet.nativeImage)) {
            g.drawRegion(iconSheet, 0, this.subType << 5, size, size, 0, x, y, 3);
        }

    }

    /**
     * While the icon frame or its image is not yet available, the shared loading animation cycles
     * with the tick. Overlays are drawn in either case, with style 0.
     */
    public void drawItem(Painter g, int x, int y, int size) {
        SpriteFrame frame;
        if ((frame = this.getIconSprite()) != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            DrawCLass.loadingAnim.draw(GameCanvas.tick % DrawCLass.loadingAnim.frameCount, x, y, 0, 3, g);
        }

        this.drawOverlays(g, x, y, size, 0);
    }

    /**
     * When requiredCount is set it takes precedence and shows a have/need pair; otherwise only a
     * count above 1 is drawn.
     */
    private void drawCount(Painter g, int x, int y, short count) {
        if (this.requiredCount > 0) {
            g.drawImage(DrawCLass.countBg, x + ScreenInfo.slotSize / 2 - 11, y + ScreenInfo.slotSize / 2 - 6, 3);
            // 需求数量超过持有数量时使用警告样式
            Fonts font = Fonts.normalFont;
            if (this.requiredCount > this.quantity) {
                font = Fonts.warnFont;
            }

            // The pair always shows the item's own quantity, not the count argument passed in.
            font.drawText(g, new StringBuffer(String.valueOf(this.quantity)).append("/").append(this.requiredCount).toString(), x + ScreenInfo.slotSize / 2 - 11, y + ScreenInfo.slotSize / 2 - 9 - 2, 2);
            return;
        }

        if (count > 1) {
            g.drawImage(DrawCLass.countBg, x + ScreenInfo.slotSize / 2 - 11, y + ScreenInfo.slotSize / 2 - 6, 3);
            Fonts.normalFont.drawText(g, String.valueOf(count), x + ScreenInfo.slotSize / 2 - 11, y + ScreenInfo.slotSize / 2 - 9 - 2, 2);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void paintBackground(Painter g, int x, int y) {
    }

    public final void drawQuantity(Painter g, int x, int y) {
        this.drawCount(g, x, y, this.quantity);
    }

    /**
     * Same as drawItem, except style 1 is passed to the enhancement dots.
     */
    public final void drawItemColored(Painter g, int x, int y, int size) {
        SpriteFrame frame;
        if ((frame = this.getIconSprite()) != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            DrawCLass.loadingAnim.draw(GameCanvas.tick % DrawCLass.loadingAnim.frameCount, x, y, 0, 3, g);
        }

        this.drawOverlays(g, x, y, size, 1);
    }

    /**
     * Draws only the icon and enhancement dots, through the separate border animator with style 1.
     * It draws no badge, corner mark or ornaments, and it uses the full enhancement level,
     * ignoring displayMode.
     */
    public final void drawItemBorder(Painter g, int x, int y, int size) {
        SpriteFrame frame;
        if ((frame = this.getIconSprite()) != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            DrawCLass.loadingAnim.draw(GameCanvas.tick % DrawCLass.loadingAnim.frameCount, x, y, 0, 3, g);
        }

        if (this.enhanceLevel > 0) {
            borderEffect.drawDots(x, y, this.enhanceLevel, size - 4, g, 1);
        }

    }

    /**
     * Drawing order is badge at bottom left, corner mark at top right, enhancement dots, then
     * ornaments, so later layers cover earlier ones where they overlap.
     */
    public final void drawOverlays(Painter g, int x, int y, int size, int style) {
        if (this.badgeType >= 0 && this.badgeType <= 2) {
            DrawCLass.badgeAnim.draw(this.badgeType, x - size / 2 + 2, y + size / 2 - 9, 0, 0, g);
        }

        if (this.cornerMark == 1) {
            g.drawImage(DrawCLass.cornerIcon, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
        }

        if (this.enhanceLevel > 0) {
            int level = this.enhanceLevel;
            // In this mode only the last digit of the level is passed, so level 13 is drawn as 3.
            if (this.displayMode == 1) {
                level = this.enhanceLevel % 10;
            }

            bubbleEffect.drawDots(x, y, level, size - 4, g, style);
        }

        if (this.ornaments != null) {
            for (int i = 0; i < this.ornaments.length; ++i) {
                // The default group is (code - 44) / 6; the ranges below replace it. Codes 324 to
                // 326 cycle through six groups every 5 ticks each, codes 241 to 270 use (code -
                // 241) / 5 (250 gives 1), and codes 362 to 373 use group 6.
                int group = (this.ornaments[i] - 44) / 6;
                if (this.ornaments[i] >= 324 && this.ornaments[i] <= 326) {
                    group = GameCanvas.tick / 5 % 6;
                } else if (this.ornaments[i] >= 241 && this.ornaments[i] <= 270) {
                    group = (this.ornaments[i] - 241) / 5;
                } else if (this.ornaments[i] >= 368 && this.ornaments[i] <= 373 || this.ornaments[i] >= 362 && this.ornaments[i] <= 367) {
                    group = 6;
                }

                // 偶数项排在左上边，奇数项排在右下边
                int drawX = x - size / 2 + 5 + i / 2 * 9;
                // With size 40, ornament 0 sits at x-15 on the top edge, ornament 1 at x+15 on the
                // bottom edge, ornament 2 at x-6 on top, and ornament 3 at x+6 at the bottom.
                int drawY = y - size / 2 + 5;
                if (i % 2 == 1) {
                    drawX = x + size / 2 - 5 - i / 2 * 9;
                    drawY = y + size / 2 - 5;
                }

                // The range check uses gemAnim's frame count for both animations. Each group owns
                // two adjacent frames, which alternate every 5 ticks.
                if (group >= 0 && group < DrawCLass.gemAnim.frameCount) {
                    // Codes 241 to 270 and 368 to 373 take the special animation; all other codes
                    // use the regular gem frames.
                    if (this.ornaments[i] >= 241 && this.ornaments[i] <= 270 || this.ornaments[i] >= 368 && this.ornaments[i] <= 373) {
                        DrawCLass.specialGemAnim.draw((group << 1) + GameCanvas.tick / 5 % 2, drawX, drawY, 0, 3, g);
                    } else {
                        DrawCLass.gemAnim.draw((group << 1) + GameCanvas.tick / 5 % 2, drawX, drawY, 0, 3, g);
                    }
                }
            }
        }

    }

    /**
     * Each listed category selects its own image set and key number for SpriteFrameLoader. Any
     * other category returns null, and callers then show the loading animation.
     */
    public final SpriteFrame findSprite() {
        SpriteFrame frame = null;
        if (this.category == 3) {
            frame = SpriteFrameLoader.getFrame(this.iconIndex, SpriteFrameLoader.equipImages, (short) 3000);
        }

        if (this.category == 7) {
            frame = SpriteFrameLoader.getFrame(this.iconIndex, SpriteFrameLoader.petImages, (short) 6500);
        }

        if (this.category == 4) {
            frame = SpriteFrameLoader.getFrame(this.iconIndex, SpriteFrameLoader.materialImages, (short) 2000);
        }

        if (this.category == 100) {
            frame = SpriteFrameLoader.getFrame(this.iconIndex, SpriteFrameLoader.skillImages, (short) 9000);
        }

        if (this.category == 104) {
            frame = SpriteFrameLoader.getFrame(this.iconIndex, SpriteFrameLoader.consumableImages, (short) 4000);
        }

        if (this.category == 105) {
            frame = SpriteFrameLoader.getFrame(this.iconIndex, SpriteFrameLoader.fashionImages, (short) 20000);
        }

        if (this.category == 110) {
            frame = SpriteFrameLoader.getFrame(this.iconIndex, SpriteFrameLoader.transformImages, (short) 23000);
        }

        return frame;
    }

    /**
     * Shows the given count rather than the item's own quantity.
     */
    public final void drawDetailedItem(Painter g, int x, int y, int size, byte fontStyle, short count) {
        this.drawDetailedItem(g, x, y, size, 0, fontStyle, count);
    }

    public final void drawSelectedItem(Painter g, int x, int y, int size, byte fontStyle) {
        this.drawDetailedItem(g, x, y, size, 0, fontStyle, this.quantity);
    }

    /**
     * Uses findSprite directly, not getIconSprite, so a subclass override of getIconSprite does
     * not affect this path.
     */
    private void drawDetailedItem(Painter g, int x, int y, int size, int mode, byte fontStyle, short count) {
        SpriteFrame frame;
        if ((frame = this.findSprite()) != null && frame.image != null) {
            this.drawSprite(g, frame, x, y);
        } else {
            DrawCLass.loadingAnim.draw(GameCanvas.tick % DrawCLass.loadingAnim.frameCount, x, y, 0, 3, g);
        }

        // Category 3 shows a "Lv." label with the enhancement level in place of any count.
        if (this.category == 3) {
            DrawCLass.getFontByStyle(fontStyle).drawText(g, new StringBuffer("Lv.").append(this.enhanceLevel).toString(), x + ScreenInfo.slotSize / 2 - 2, y + ScreenInfo.slotSize / 2 - 9 - 2, 1);
        } else {
            this.drawCount(g, x, y, count);
        }

        this.drawOverlays(g, x, y, size, 0);
    }

    /**
     * The first time a loaded frame arrives, the method decides whether the image is a vertical
     * strip of square frames to animate. Later calls reuse that decision.
     */
    public final void drawSprite(Painter g, SpriteFrame frame, int x, int y) {
        if (!this.hasAnimator) {
            if (frame != null && frame.image != null) {
                // 图片高度不小于宽度两倍时，视为纵向排列的方形动画帧
                int frameSize = SpriteDrawer.getWidth(frame.image.nativeImage);
                if (SpriteDrawer.getHeight(frame.image.nativeImage) / 2 >= frameSize) {
                    this.itemAnimation = new Animation(frame.image, frameSize, frameSize);
                }

                // The flag is set only once a loaded frame is seen, so frames that are still
                // missing on early calls get checked again later.
                this.hasAnimator = true;
            }
        }

        if (this.itemAnimation != null) {
            int delay;
            // The last frame holds about five times longer than the others.
            if (this.animFrame >= this.itemAnimation.frameCount - 1) {
                delay = 15;
            } else {
                delay = 3;
            }

            // The frame advances when more than delay ticks have passed since the last step. With
            // 4 frames, frames 0 to 2 each last over 3 ticks and frame 3 over 15, then it wraps to
            // 0.
            if (MathUtil.dstAbs(GameCanvas.tick - this.animTimer) > delay) {
                ++this.animFrame;
                if (this.animFrame >= this.itemAnimation.frameCount) {
                    this.animFrame = 0;
                }

                this.animTimer = GameCanvas.tick;
            }

            // Falls back to frame 0 if animFrame is out of range for this animation.
            this.itemAnimation.draw(this.animFrame > this.itemAnimation.frameCount - 1 ? 0 : this.animFrame, x, y, 0, 3, g);
            return;
        }

        // Without a strip, the image is drawn whole; frame must be non-null on this path.
        g.drawImage(frame.image, x, y, 3);
    }

    /**
     * Always uses font style 5 and the item's own quantity; subclasses can override this.
     */
    public void drawDirect(Painter g, int x, int y, int size, int mode) {
        this.drawSelectedItem(g, x, y, size, (byte) 5);
    }

    /**
     * Overridable hook; the base version only performs the category lookup of findSprite.
     */
    public SpriteFrame getIconSprite() {
        return this.findSprite();
    }

    /**
     * Removes every item whose category equals the argument and keeps all others, in their
     * original order.
     */
    public static void removeOthers(byte category, ObjectList items) {
        // 移除后下标回退一位，避免跳过后移的元素
        for (int i = 0; i < items.size(); ++i) {
            Item item;
            if ((item = (Item) items.get(i)).category == category) {
                items.remove(item);
                --i;
            }
        }

    }

    /**
     * Returns the first item matching both category and typeId, or null when no item matches.
     */
    public static Item findIcon(byte category, short type, ObjectList items) {
        for (int i = 0; i < items.size(); ++i) {
            Item item;
            if ((item = (Item) items.get(i)).category == category && item.typeId == type) {
                return item;
            }
        }

        return null;
    }

    public void onEquipped() {
    }

    /**
     * Only category 110 has commands: subType 1 gets the menu's secondary button and any other
     * subType the primary one. All other categories get null.
     */
    public ObjectList getCommands(byte camp) {
        if (this.category == 110) {
            ObjectList list = new ObjectList();
            if (this.subType == 1) {
                list.add(GameCanvas.mainMenuItemB.secondaryButton);
            } else {
                list.add(GameCanvas.mainMenuItemB.primaryButton);
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Every call builds a new list holding only the shop's cancel button.
     */
    public ObjectList getRewards(byte camp) {
        ObjectList list;
        (list = new ObjectList()).add(ShopWidget.cancelButton);
        return list;
    }

    /**
     * Base items have no sub commands; subclasses override this.
     */
    public ObjectList getSubCommands() {
        return null;
    }

    public ObjectList getUpgradeList() {
        return null;
    }

    public ObjectList openBlueprints() {
        return null;
    }

    /**
     * Returns an empty list when no trade screen instance exists.
     */
    public static ObjectList buildGuildCreateOptions() {
        ObjectList list = new ObjectList();
        if (TradeScreen.instance != null) {
            list.add(TradeScreen.instance.actionButton);
        }

        return list;
    }

    /**
     * Gives "name value" formatted by the definition's display type, or the literal text "null"
     * when the entry is null or its index is at or beyond the end of comList.
     */
    public static String getItemName(CommandEntry entry) {
        return entry != null && entry.index < comList.length ? new StringBuffer(String.valueOf(comList[entry.index].name)).append(" ").append(formatStatValue(entry.value, comList[entry.index].displayType)).toString() : "null";
    }

    /**
     * A null stream asks the server for the data instead of reading. The stream holds a short
     * count, then a UTF name and two bytes per entry, then an optional short version that is
     * stored locally.
     */
    public static void loadItemTypes(DataInputStream in, boolean readVersion) {
        if (in == null) {
            PacketSender2.getInstance().requestData((byte) 2);
        } else {
            try {
                short count = in.readShort();
                comList = new CommandEntry[count];

                for (int i = 0; i < count; ++i) {
                    // Java evaluates the arguments left to right, so they are read in stream
                    // order: name, then the two bytes.
                    comList[i] = new CommandEntry(in.readUTF(), in.readByte(), in.readByte());
                }

                if (readVersion) {
                    PacketSender2.attrVersion = in.readShort();
                    Storage.saveValue(PacketSender2.attrVersion, "VerdataAttri");
                }

                in.close();
            } catch (Exception e) {
                try {
                    in.close();
                } catch (Exception closeError) {
                }
            }
        }

    }

    /**
     * Sorts the list in place and returns the same list. Selection sort is not stable, so items
     * with equal sortOrder may change their relative order.
     */
    public static ObjectList sortInventory(ObjectList items) {
        int size = items.size();

        int i;
        int minIndex;
        // 先按排序键做选择排序
        for (i = 0; i < size - 1; ++i) {
            minIndex = i;

            for (int j = i + 1; j < size; ++j) {
                if (((Item) items.get(j)).sortOrder < ((Item) items.get(minIndex)).sortOrder) {
                    minIndex = j;
                }
            }

            if (minIndex != i) {
                swapItems(items, i, minIndex);
            }
        }

        // 再把类别为4的物品按类型编号前移
        for (i = 0; i < size - 1; ++i) {
            minIndex = i;

            for (int j = i + 1; j < size; ++j) {
                // A swap happens only between two category 4 items with the same sortOrder. This
                // orders them by typeId among their own positions, while other items and the
                // sortOrder order stay put.
                if (((Item) items.get(j)).category == 4 && ((Item) items.get(minIndex)).category == 4 && ((Item) items.get(j)).sortOrder == ((Item) items.get(minIndex)).sortOrder && ((Item) items.get(j)).typeId < ((Item) items.get(minIndex)).typeId) {
                    minIndex = j;
                }
            }

            if (minIndex != i) {
                swapItems(items, i, minIndex);
            }
        }

        return items;
    }

    /**
     * ObjectList.set takes the element first and the index second.
     */
    private static void swapItems(ObjectList items, int first, int second) {
        Object temp = items.get(second);
        items.set(items.get(first), second);
        items.set(temp, first);
    }

    /**
     * 计算类别为3的物品与其原始物品之间逐条属性的差值。
     * 仅当职业不受限或与当前职业一致，且能找到原始物品时有结果。
     */
    public static ObjectList upgradeItem(Item item) {
        ObjectList diffs = new ObjectList();
        // The item must be category 3, and its job limit must be 0 or less or match the session's
        // job; otherwise the method returns null.
        if (item == null || item.jobReq != GameContext.session.jobId && item.jobReq > 0 || item.category != 3) {
            return null;
        } else {
            // The original item is looked up in the session table by szWearList turned into a
            // string.
            Item original = (Item) GameContext.session.dragWidth.get(new StringBuffer().append(item.szWearList).toString());
            if (original == null) {
                return null;
            } else {
                // 逐属性对比：找到相同属性时记录差值，否则补一行空白
                for (int i = 0; i < item.comPropAry.size(); ++i) {
                    ItemProperty prop = (ItemProperty) item.comPropAry.get(i);
                    boolean matched = false;
                    // Only rows with a non-negative index at the maximum tier are compared; any
                    // other row gets a blank entry.
                    if (prop.index >= 0 && prop.tier == ItemProperty.levelMax) {
                        for (int j = 0; j < original.comPropAry.size(); ++j) {
                            ItemProperty originalProp = (ItemProperty) original.comPropAry.get(j);
                            if (prop.index == originalProp.index) {
                                // A current value of 130 against an original value of 100 gives
                                // +30 in color 1; a negative difference keeps its minus sign and
                                // takes color 6, and zero shows as +0.
                                int diff = prop.value - originalProp.value;
                                byte color = 6;
                                String text = formatStatValue(diff, comList[prop.index].displayType);
                                if (diff >= 0) {
                                    text = new StringBuffer("+").append(formatStatValue(diff, comList[prop.index].displayType)).toString();
                                    color = 1;
                                }

                                diffs.add(new ItemProperty(diff, text, color, (byte) -1));
                                matched = true;
                                break;
                            }
                        }
                    }

                    if (!matched) {
                        // Blank entries keep the diff list aligned row for row with the item's
                        // panel rows.
                        diffs.add(new ItemProperty(0, "", (byte) 0, (byte) -1));
                    }
                }

                // The list is empty only when the item has no rows at all.
                if (diffs.size() == 0) {
                    diffs = null;
                }

                return diffs;
            }
        }
    }

    /**
     * Like upgradeItem, but it does not check the category, and it first rescales each row value
     * from the item's current enhancement level to targetLevel before subtracting the original
     * value.
     */
    public static ObjectList getEnhanceDiff(Item item, int targetLevel) {
        ObjectList diffs = new ObjectList();
        if (item != null && (item.jobReq == GameContext.session.jobId || item.jobReq <= 0)) {
            Item original = (Item) GameContext.session.dragWidth.get(new StringBuffer().append(item.szWearList).toString());
            if (original == null) {
                return null;
            } else {
                for (int i = 0; i < item.comPropAry.size(); ++i) {
                    ItemProperty prop = (ItemProperty) item.comPropAry.get(i);
                    boolean matched = false;
                    if (prop.index >= 0 && prop.tier == ItemProperty.levelMax) {
                        for (int j = 0; j < original.comPropAry.size(); ++j) {
                            ItemProperty originalProp = (ItemProperty) original.comPropAry.get(j);
                            if (prop.index == originalProp.index) {
                                // A value of 130 at level 2 rescaled to level 5 becomes 172;
                                // against an original value of 150 the row shows +22.
                                int diff = cooldownFor(prop.value, item.enhanceLevel, targetLevel) - originalProp.value;
                                byte color = 6;
                                String text = formatStatValue(diff, comList[prop.index].displayType);
                                if (diff >= 0) {
                                    text = new StringBuffer("+").append(formatStatValue(diff, comList[prop.index].displayType)).toString();
                                    color = 1;
                                }

                                diffs.add(new ItemProperty(diff, text, color, (byte) -1));
                                matched = true;
                                break;
                            }
                        }
                    }

                    if (!matched) {
                        diffs.add(new ItemProperty(0, "", (byte) 0, (byte) -1));
                    }
                }

                if (diffs.size() == 0) {
                    diffs = null;
                }

                return diffs;
            }
        } else {
            return null;
        }
    }

    /** 把某等级下的数值换算到另一等级 */
    private static int cooldownFor(int value, int fromLevel, int toLevel) {
        if (toLevel == fromLevel) {
            return value;
        } else {
            // Strips the from-level bonus, then applies the to-level bonus, using integer division
            // at each step. For example, 130 at level 2 (20%) gives a base of 108, and at level 5
            // (60%) 108 + 64 = 172.
            int baseValue = value * 100 / (levelMultiplierTable[fromLevel] + 100);
            int unused = baseValue;
            return baseValue + baseValue * levelMultiplierTable[toLevel] / 100;
        }
    }

    /**
     * Base items never stack; subclasses may override this.
     */
    public boolean isStackable() {
        return false;
    }

    /**
     * Records the duration before starting, so countdownTime always holds the length of the latest
     * run.
     */
    public void createOrRestartCountdown(int time) {
        this.countdownTime = time;
        this.countdown.start(time);
    }

    /**
     * The first miss stores an empty placeholder and sends a single name request, so later calls
     * see "" without asking again. While the name is still empty, each call adds the voyage to
     * Voyage.voyages.
     */
    public static String getLocalizedName(Voyage voyage) {
        String text;
        if ((text = (String) labelCache.get(new StringBuffer().append(voyage.typeId).toString())) == null) {
            labelCache.put(new StringBuffer().append(voyage.typeId).toString(), "");
            PacketSender2.getInstance().requestName((byte) 96, voyage.typeId);
            text = "";
        }

        if (text.length() == 0) {
            Voyage.voyages.add(voyage);
        }

        return text;
    }

    /**
     * Returns false until the description text has arrived. The first miss caches an empty
     * placeholder and requests the text once. After the text arrives, each call that gets this far
     * appends the wrapped rows and a quantity row again.
     */
    public final boolean initFromFile(short code) {
        if (this.description == null || this.description.length() == 0) {
            this.itemCode = code;
            String text;
            if ((text = (String) Item2.store.get(String.valueOf(this.itemCode))) == null) {
                Item2.store.put(String.valueOf(this.itemCode), "");
                PacketSender2.getInstance().requestDescription(this.itemCode);
                text = "";
            }

            this.description = text;
            if (this.description.length() == 0) {
                return false;
            }
        }

        this.addText(this.description);
        return true;
    }

    /**
     * Drops all static tables and animators. initTables must run again before any drawing, stat
     * formatting or level rescaling, since those read these fields.
     */
    public static void clears() {
        comList = null;
        itemTypeCache = null;
        damageCache = null;
        descriptionCache = null;
        labelCache = null;
        iconSheet = null;
        bubbleEffect = null;
        glowEffect = null;
        borderEffect = null;
        prefixAry = null;
        suffixAry = null;
        levelMultiplierTable = null;
    }
}
