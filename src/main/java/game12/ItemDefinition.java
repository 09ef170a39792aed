/*
 * Draws numbers made of digit sprite frames and loads item definitions from binary streams into
 * Monster.definitionCache. Each number sprite is created lazily by loadSprite the first time a
 * draw call finds it null. That call draws nothing, and the next call draws. clears drops every
 * sprite, so the next draw loads them again. loadDefinitions and loadDefinition read the same
 * record layout, and each record becomes a loaded ItemDefinition keyed by its id as a decimal
 * string.
 */
package game12;

import java.io.DataInputStream;

public class ItemDefinition {
    /**
     * Digit sheet for type 13. The static sprites below are null until loadSprite creates them and
     * are nulled again by clears.
     */
    private static SpriteAnimation stackSprite;
    private static SpriteAnimation stackSpriteSmall;
    private static SpriteAnimation stackSpriteLarge;
    private static SpriteAnimation countSprite;
    private static SpriteAnimation iconSprite;
    private static SpriteAnimation slotSprite;
    private static SpriteAnimation amountSprite;
    private static SpriteAnimation goldSprite;
    private static SpriteAnimation levelSprite;
    private static SpriteAnimation xpSprite;
    private static SpriteAnimation hpSprite;
    private static SpriteAnimation boxSprite;
    private static SpriteAnimation tagSprite;
    public int itemId;
    public int maxStack;
    public int price;
    public byte category;
    public String name;
    public byte hasModelOffsets;
    public short modelId;
    public byte equipSlot;
    public boolean loaded;
    public short modelRotation;
    public short offsetX;
    public short offsetY;
    public short[] offsets;
    public long timestamp;

    public ItemDefinition() {
    }

    /**
     * Draws count one digit frame at a time, starting with the lowest digit at the right and
     * stepping left. For type 13 and count 123: 3 digits, step 8, start x2 = 2 * 4 = 8, so 3 is
     * drawn at x+8, 2 at x and 1 at x-8. A negative count shifts everything 5 right and adds frame
     * 11 left of the digits.
     */
    public static void drawCount(CanvasPainter painter, int count, int x, int y, int type) {
        SpriteAnimation sprite;
        byte l1;
        // Only the digit sheet is checked here. Types 16 and 25 also need countSprite or
        // tagSprite, which are checked after the digits are drawn.
        if ((sprite = ItemDefinition.spriteFor(type)) == null) {
            ItemDefinition.loadSprite(type);
            return;
        }
        int n = MathUtil.abs(count);
        l1 = ItemDefinition.digitCount(n);
        int adjust3 = 0;
        int adjust2 = 8;
        // Types 16 and 25 start 16 further right and use a 12-pixel step, and type 23 uses 15.
        // Every other type uses 8.
        if (type == 16 || type == 25) {
            adjust3 += 16;
            adjust2 = 12;
        } else if (type == 23) {
            adjust2 = 15;
        }
        long n2 = 10L;
        int x2 = adjust3 + (l1 - 1) * (adjust2 / 2);
        if (count < 0) {
            x2 += 5;
        }
        int counter = 0;
        while (counter < l1) {
            byte b1;
            byte b;
            // n2 runs over 10, 100, 1000 and so on, so n % n2 / (n2 / 10) picks the digit for this
            // position. With 123 and n2 = 100, it gives 23 / 10 = 2.
            b = (byte)(n % n2 / (n2 / 10));
            n2 *= 10;
            b1 = 3;
            sprite.drawFrameIndex(b, x + x2, y, 0, b1, painter);
            x2 -= adjust2;
            // For type 23, every third digit leaves an extra 2-pixel gap before the next group.
            if (type == 23 && counter % 3 == 2) {
                x2 -= 2;
            }
            ++counter;
        }
        if (count < 0) {
            sprite.drawFrameIndex(11, x + x2 - 2, y, 0, 3, painter);
        }
        if (type == 16) {
            x2 -= 10;
            if (countSprite == null) {
                ItemDefinition.loadSprite(type);
                return;
            }
            // The animated frame advances once every 3 ticks and wraps at frameCount. It is drawn
            // 10 left of where the next digit would go.
            ItemDefinition.countSprite.drawFrame(MainCanvas.tickCounter / 3 % ItemDefinition.countSprite.frameCount, x + x2, y, 0, 3, painter);
        } else if (type == 25) {
            x2 -= 28;
            if (tagSprite == null) {
                ItemDefinition.loadSprite(type);
                return;
            }
            // Same scheme for type 25, at 4 ticks per frame and 28 further left.
            ItemDefinition.tagSprite.drawFrame(MainCanvas.tickCounter / 4 % ItemDefinition.tagSprite.frameCount, x + x2, y, 0, 3, painter);
        }
    }

    /**
     * Draws amount * 100 with the amountSprite digits, plus a separator frame 10 between groups of
     * three digits. For amount 12, l = 1200 has 4 digits, so adjust starts at 3 * 4 + 1 * 3 = 15.
     * The digits 0, 0 and 2 go at x+15, x+7 and x-1, the separator at x-4, and 1 at x-12. The
     * product is taken in long, so it does not overflow for any int amount.
     */
    public static void drawAmount(CanvasPainter painter, int amount, int x, int y) {
        SpriteAnimation sprite;
        if ((sprite = ItemDefinition.spriteFor(18)) == null) {
            ItemDefinition.loadSprite(18);
            return;
        }
        int adjust = 0;
        long l = (long)amount * 100L;
        byte l1 = ItemDefinition.digitCount(l);
        // (l1 - 1) << 2 is half of the 8-pixel step per digit. (l1 - 1) / 3 * 3 makes room for the
        // 3-pixel shift before each separator.
        adjust += (l1 - 1 << 2) + (l1 - 1) / 3 * 3;
        long n2 = 10L;
        int counter = 0;
        while (counter < l1) {
            byte b;
            byte b1;
            byte b2;
            b2 = (byte)(l % n2 / (n2 / 10L));
            n2 *= 10L;
            b1 = 3;
            b = 0;
            sprite.drawFrameIndex(b2, x + adjust, y, b, b1, painter);
            // A separator goes only after a full group of three and only if more digits follow, so
            // 500 gets none and 1200 gets one.
            if (counter % 3 == 2 && counter < l1 - 1) {
                adjust -= 3;
                ItemDefinition.amountSprite.drawFrameIndex(10, x + adjust, y, 0, 3, painter);
            }
            adjust -= 8;
            ++counter;
        }
    }

    /**
     * Only type 17 draws anything: frame 0 of iconSprite. Any other type is ignored.
     */
    public static void drawIcon(CanvasPainter painter, int x, int y, int type) {
        switch (type) {
            case 17: {
                if (iconSprite == null) {
                    ItemDefinition.loadSprite(type);
                    return;
                }
                iconSprite.drawFrameIndex(0, x, y, 0, 3, painter);
            }
        }
    }

    /**
     * Maps a draw type to the sprite it needs. Type 25 shares levelSprite with type 20. Any other
     * type gives null, and since loadSprite creates nothing for those, drawCount never draws them.
     */
    private static SpriteAnimation spriteFor(int type) {
        if (type == 13) {
            return stackSprite;
        }
        if (type == 14) {
            return stackSpriteSmall;
        }
        if (type == 15) {
            return stackSpriteLarge;
        }
        if (type == 19) {
            return goldSprite;
        }
        if (type == 20) {
            return levelSprite;
        }
        if (type == 22) {
            return hpSprite;
        }
        if (type == 21) {
            return xpSprite;
        }
        if (type == 16) {
            return slotSprite;
        }
        if (type == 23) {
            return boxSprite;
        }
        if (type == 18) {
            return amountSprite;
        }
        if (type == 25) {
            return levelSprite;
        }
        return null;
    }

    /**
     * Number of decimal digits for non-negative values, capped at 12; any negative value gives 1.
     */
    private static byte digitCount(long value) {
        if (value < 10L) {
            return 1;
        }
        if (value < 100L) {
            return 2;
        }
        if (value < (long)1000) {
            return 3;
        }
        if (value < 10000L) {
            return 4;
        }
        if (value < 100000L) {
            return 5;
        }
        if (value < 1000000L) {
            return 6;
        }
        if (value < 10000000L) {
            return 7;
        }
        if (value < 100000000L) {
            return 8;
        }
        if (value < 1000000000L) {
            return 9;
        }
        if (value < 10000000000L) {
            return 10;
        }
        if (value < 100000000000L) {
            return 11;
        }
        return 12;
    }

    /**
     * Creates the sprite or sprites for one draw type. Types 16 and 23 load boxSprite, slotSprite
     * and countSprite together, and type 25 loads levelSprite and tagSprite. Unknown kinds create
     * nothing.
     */
    private static void loadSprite(int kind) {
        if (kind == 13) {
            stackSprite = new SpriteAnimation(237, 12, 12, 5);
            return;
        }
        if (kind == 14) {
            stackSpriteSmall = new SpriteAnimation(235, 12, 12, 5);
            return;
        }
        if (kind == 15) {
            stackSpriteLarge = new SpriteAnimation(236, 12, 12, 5);
            return;
        }
        if (kind == 17) {
            iconSprite = new SpriteAnimation(232, 47, 14);
            return;
        }
        if (kind == 19) {
            goldSprite = new SpriteAnimation(234, 12, 12, 5);
            return;
        }
        if (kind == 20) {
            levelSprite = new SpriteAnimation(228, 12, 12, 5);
            return;
        }
        if (kind == 22) {
            hpSprite = new SpriteAnimation(229, 12, 12, 5);
            return;
        }
        if (kind == 21) {
            xpSprite = new SpriteAnimation(230, 12, 12, 5);
            return;
        }
        if (kind == 16 || kind == 23) {
            boxSprite = new SpriteAnimation(390, 22, 22, 5);
            slotSprite = new SpriteAnimation(231, 16, 16, 5);
            countSprite = new SpriteAnimation(233, 32, 14);
            return;
        }
        if (kind == 18) {
            // Only this sheet is built from a PNG resource. It serves drawAmount, drawNumber and
            // the separator frames.
            amountSprite = new SpriteAnimation(GameImage.loadResource("/interface/numwanted.png"), 7, 11, (byte)0);
            return;
        }
        if (kind == 25) {
            levelSprite = new SpriteAnimation(228, 12, 12, 5);
            tagSprite = new SpriteAnimation(399, 61, 16);
        }
    }

    /**
     * Same digit and separator layout as drawAmount, but value is used as it is and the row is
     * fixed at y = 128. Value 1234567 has 7 digits, so adjust starts at 24 + 6 = 30 and a
     * separator is placed after the 3rd and 6th digits from the right.
     */
    public static void drawNumber(CanvasPainter painter, int value, int x) {
        SpriteAnimation sprite;
        if ((sprite = ItemDefinition.spriteFor(18)) == null) {
            ItemDefinition.loadSprite(18);
            return;
        }
        int adjust = 0;
        long l = value;
        byte l1 = ItemDefinition.digitCount(l);
        adjust += (l1 - 1 << 2) + (l1 - 1) / 3 * 3;
        long n = 10L;
        int counter = 0;
        while (counter < l1) {
            byte b;
            byte b1;
            byte b2;
            b2 = (byte)(l % n / (n / 10L));
            n *= 10L;
            b1 = 3;
            b = 0;
            sprite.drawFrameIndex(b2, x + adjust, 128, b, b1, painter);
            if (counter % 3 == 2 && counter < l1 - 1) {
                adjust -= 3;
                ItemDefinition.amountSprite.drawFrameIndex(10, x + adjust, 128, 0, 3, painter);
            }
            adjust -= 8;
            ++counter;
        }
    }

    /**
     * Creates an empty, unloaded definition for an id. Only the id is set, and the name is empty.
     */
    public ItemDefinition(int itemId) {
        this.name = "";
        this.loaded = false;
        this.timestamp = 0L;
        this.itemId = itemId;
    }

    /**
     * Used by both loaders, which pass the fields in the order they were read. The record's first
     * short is maxStack and its second short is modelId.
     */
    private ItemDefinition(int itemId, int maxStack, int price, byte category, String name, byte hasModelOffsets, short modelId, byte equipSlot) {
        this.name = "";
        this.loaded = false;
        this.timestamp = 0L;
        this.itemId = itemId;
        this.maxStack = maxStack;
        this.price = price;
        this.category = category;
        this.name = name;
        this.hasModelOffsets = hasModelOffsets;
        this.modelId = modelId;
        this.equipSlot = equipSlot;
    }

    private void setOffsets(short x, short y, short[] offsets) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsets = offsets;
    }

    /**
     * Reads a short count of records, then each record in this order: id short, UTF name, maxStack
     * short, modelId short, price int, then category, offset flag and equip slot bytes. With the
     * flag at 1, it reads offsetX, offsetY, a byte entry count and one flag byte per entry, with a
     * short after each flag of 1. Otherwise it reads a single modelRotation short. After all
     * records come PlayScreen.loaded and an optional trailing short. On a read error the stack
     * trace is printed, and records already stored stay in the cache.
     */
    public static void loadDefinitions(DataInputStream input, boolean hasVerdata) {
        try {
            // A null stream sends byte 15 through MessageSender and reads nothing.
            if (input == null) {
                MessageSender.getInstance().sendByteValue((byte)15);
                return;
            }
            short count = input.readShort();
            int i = 0;
            while (i < count) {
                short itemId = input.readShort();
                String string = input.readUTF();
                short n = input.readShort();
                short n2 = input.readShort();
                int n3 = input.readInt();
                byte b = input.readByte();
                byte b2 = input.readByte();
                byte b3 = input.readByte();
                ItemDefinition itemDefinition = new ItemDefinition(itemId, n, n3, b, string, b2, n2, b3);
                if (b2 == 1) {
                    short offsetX = input.readShort();
                    short offsetY = input.readShort();
                    short[] array = new short[input.readByte()];
                    int j = 0;
                    while (j < array.length) {
                        // Every entry starts at -1, so any entry whose flag byte is not 1 stays
                        // -1.
                        array[j] = -1;
                        ++j;
                    }
                    short b5 = 0;
                    while (b5 < array.length) {
                        if (input.readByte() == 1) {
                            array[b5] = input.readShort();
                        }
                        ++b5;
                    }
                    itemDefinition.setOffsets(offsetX, offsetY, array);
                } else {
                    itemDefinition.modelRotation = input.readShort();
                }
                itemDefinition.loaded = true;
                Monster.definitionCache.put(String.valueOf(itemId), itemDefinition);
                ++i;
            }
            // Set only after every record was read without an error.
            PlayScreen.loaded = true;
            // The trailing short is present only when hasVerdata is true. It is stored in
            // MessageSender.reserved5 and passed on under the name VerdataMon.
            if (hasVerdata) {
                MessageSender.reserved5 = input.readShort();
                DataStore.setVerdata(MessageSender.reserved5, "VerdataMon");
            }
            input.close();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one record in the same layout as loadDefinitions, with no count before it and no
     * trailing short, then closes the stream. On an error the stack trace is printed, and the
     * stream is left open.
     */
    public static void loadDefinition(DataInputStream dis) {
        try {
            short n = dis.readShort();
            String text = dis.readUTF();
            short n2 = dis.readShort();
            short n3 = dis.readShort();
            int n4 = dis.readInt();
            byte b = dis.readByte();
            byte b2 = dis.readByte();
            byte b3 = dis.readByte();
            ItemDefinition itemDefinition = new ItemDefinition(n, n2, n4, b, text, b2, n3, b3);
            if (b2 == 1) {
                short offsetX = dis.readShort();
                short offsetY = dis.readShort();
                short[] array = new short[dis.readByte()];
                int i = 0;
                while (i < array.length) {
                    array[i] = -1;
                    ++i;
                }
                byte b5 = 0;
                while (b5 < array.length) {
                    if (dis.readByte() == 1) {
                        array[b5] = dis.readShort();
                    }
                    ++b5;
                }
                itemDefinition.setOffsets(offsetX, offsetY, array);
            }
            else {
                itemDefinition.modelRotation = dis.readShort();
            }
            itemDefinition.loaded = true;
            Monster.definitionCache.put(String.valueOf(n), itemDefinition);
            dis.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void initialise() {
    }

    static {
        // Runs once when the class is first initialised: the registration call first, then
        // initClass.
        Static.regClass(41);
        ItemDefinition.initClass();
    }

    public static void initClass() {
        Loader.addValue(107);
        ItemDefinition.initialise();
    }

    /**
     * Nulls every number sprite, so each draw call after this reloads its sheet and skips that one
     * draw.
     */
    public static void clears() {
        ItemDefinition.stackSprite = null;
        ItemDefinition.stackSpriteSmall = null;
        ItemDefinition.stackSpriteLarge = null;
        ItemDefinition.countSprite = null;
        ItemDefinition.iconSprite = null;
        ItemDefinition.slotSprite = null;
        ItemDefinition.amountSprite = null;
        ItemDefinition.goldSprite = null;
        ItemDefinition.levelSprite = null;
        ItemDefinition.xpSprite = null;
        ItemDefinition.hpSprite = null;
        ItemDefinition.boxSprite = null;
        ItemDefinition.tagSprite = null;
    }
}
