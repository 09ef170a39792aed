/*
 * Parses item definitions from a DataInputStream into Creature.templateCache, keyed by the decimal
 * string of the item id, and draws numbers with digit and badge sprite sheets picked by an integer
 * type code. The sheets are static and loaded lazily: getFont returns the sheet for a type, and
 * while it is null a draw call only runs loadFont and draws nothing, so a number first appears on
 * a later call. clears() nulls every sheet, after which each type goes through that load-only call
 * again.
 */
package game20;

import java.io.DataInputStream;

public class ItemDefinition {

    static {
        Static.regClass(41);
        cinitclone();
    }

    public int itemId;
    public int stackLimit;
    public int expiryTime;
    public byte category;
    public byte typeFlag;
    public byte quality;
    public short statBonusA;
    public short statBonusB;
    public short weight;
    public short sellPrice;
    /**
     * Set by setStats for records with typeFlag 1; an entry of -1 is a modifier slot the stream
     * left empty.
     */
    public short[] statIndices;
    public String name;
    public boolean loaded;
    public long loadTime;
    /**
     * Each sheet stays null until loadFont creates it for its type code; some codes share a sheet
     * or load several at once.
     */
    private static SpriteFrames blueDigits;
    private static SpriteFrames whiteDigits;
    private static SpriteFrames yellowDigits;
    private static SpriteFrames badgeLarge;
    private static SpriteFrames rightIcon;
    private static SpriteFrames smallBadge;
    private static SpriteFrames countBadge;
    private static SpriteFrames orangeDigits;
    private static SpriteFrames redDigits;
    private static SpriteFrames purpleDigits;
    private static SpriteFrames greenDigits;
    private static SpriteFrames bigBadge;
    private static SpriteFrames tallBadge;

    public ItemDefinition() {
    }

    /**
     * Draws the decimal digits of amount right to left, digitWidth apart, starting (digitCount -
     * 1) * digitWidth / 2 right of x + endX so the digits center there. For 345 with type 13
     * (width 8) the 5 lands at x + 8, the 4 at x and the 3 at x - 8. Types 16 and 25 shift right
     * by 16, use width 12 and add a badge left of the digits; type 23 uses width 15 and leaves 2
     * extra pixels after each group of three.
     */
    public static void drawAmount(Painter g, int amount, int x, int y, int type) {
        SpriteFrames font = getFont(type);
        if (font == null) {
            loadFont(type);
        } else {
            int absAmount = MathUtil.abs(amount);
            int digitCount = digitCount((long) absAmount);
            int digitWidth = 8;
            int endX = 0;
            if (type != 16 && type != 25) {
                if (type == 23) {
                    digitWidth = 15;
                }
            } else {
                endX += 16;
                digitWidth = 12;
            }

            long divisor = 10L;
            int currX = endX + (digitCount - 1) * (digitWidth / 2);
            // A negative amount shifts the digits 5 pixels right to make room for the minus sign,
            // frame 11, drawn after the loop 2 pixels left of the next digit slot.
            if (amount < 0) {
                currX += 5;
            }

            for (int i = 0; i < digitCount; ++i) {
                // divisor is 10 to the power i + 1, so this picks the i-th digit from the right:
                // for 345 at i = 1, 345 % 100 = 45 and 45 / 10 = 4.
                byte digit = (byte) (absAmount % divisor / (divisor / 10));
                divisor *= 10;
                font.drawFrame((int) digit, x + currX, y, 0, 3, g);
                currX -= digitWidth;
                if (type == 23 && i % 3 == 2) {
                    currX -= 2;
                }
            }

            if (amount < 0) {
                font.drawFrame(11, x + currX - 2, y, 0, 3, g);
            }

            if (type == 16) {
                currX -= 10;
                if (badgeLarge == null) {
                    loadFont(type);
                } else {
                    // The badge frame steps once per three counts of MainCanvas.frameCounter and
                    // wraps at frameCount; the type 25 badge below steps once per four.
                    badgeLarge.draw(MainCanvas.frameCounter / 3 % badgeLarge.frameCount, x + currX, y, 0, 3, g);
                }
            } else if (type == 25) {
                currX -= 28;
                // redDigits may already exist from type 20 while tallBadge is still null, so the
                // badge gets its own load check here.
                if (tallBadge == null) {
                    loadFont(type);
                } else {
                    tallBadge.draw(MainCanvas.frameCounter / 4 % tallBadge.frameCount, x + currX, y, 0, 3, g);
                }
            }

        }
    }

    /**
     * Multiplies by 100 in a long, so the value cannot overflow int and always ends in two zeros;
     * with the type 18 sheet it draws right to left, putting separator frame 10 after every third
     * digit except the leftmost. The start offset is half the digit span, (digitCount - 1) * 4,
     * plus 3 per separator: 12 becomes 1200, four digits, start 15, so 0, 0, 2 land at 15, 7 and
     * -1, the separator at -4 and the 1 at -12.
     */
    public static void drawGoldAmount(Painter g, int amount, int x, int y) {
        long amountLong = (long) amount * 100L;
        SpriteFrames font = getFont(18);
        if (font == null) {
            loadFont(18);
        } else {
            byte digitCount = digitCount(amountLong);
            byte digitWidth = 8;
            byte separatorWidth = 3;
            long divisor = 10L;
            int currX = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * separatorWidth);

            for (int i = 0; i < digitCount; ++i) {
                int digit = (int) (amountLong % divisor / (divisor / 10L));
                divisor *= 10L;
                font.drawFrame(digit, x + currX, y, 0, 3, g);
                if (i % 3 == 2 && i < digitCount - 1) {
                    currX -= separatorWidth;
                    font.drawFrame(10, x + currX, y, 0, 3, g);
                }

                currX -= digitWidth;
            }

        }
    }

    /**
     * Only type 17 draws anything, and like the other draw methods its first call just loads the
     * sheet; the case falls through into the empty default.
     */
    public static void drawRightIcon(Painter g, int x, int y, int type) {
        switch (type) {
            case 17:
                if (rightIcon == null) {
                    loadFont(type);
                } else {
                    rightIcon.drawFrame(0, x, y, 0, 3, g);
                }
            default:
        }
    }

    /**
     * Type 25 shares redDigits with type 20; codes with no case here return null, and drawAmount
     * then only calls loadFont.
     */
    private static SpriteFrames getFont(int type) {
        if (type == 13) {
            return blueDigits;
        } else if (type == 14) {
            return whiteDigits;
        } else if (type == 15) {
            return yellowDigits;
        } else if (type == 19) {
            return orangeDigits;
        } else if (type == 20) {
            return redDigits;
        } else if (type == 22) {
            return greenDigits;
        } else if (type == 21) {
            return purpleDigits;
        } else if (type == 16) {
            return smallBadge;
        } else if (type == 23) {
            return bigBadge;
        } else {
            return type == 18 ? countBadge : (type == 25 ? redDigits : null);
        }
    }

    /**
     * Counts decimal digits of a non-negative value by comparing against powers of ten: 999 gives
     * 3, 1000 gives 4; anything from 10^11 upward gives 12 and any negative value gives 1.
     */
    private static byte digitCount(long value) {
        if (value < 10L) {
            return 1;
        } else if (value < 100L) {
            return 2;
        } else if (value < 1000L) {
            return 3;
        } else if (value < 10000L) {
            return 4;
        } else if (value < 100000L) {
            return 5;
        } else if (value < 1000000L) {
            return 6;
        } else if (value < 10000000L) {
            return 7;
        } else if (value < 100000000L) {
            return 8;
        } else if (value < 1000000000L) {
            return 9;
        } else {
            return value < 10000000000L ? (byte) 10 : value < 100000000000L ? (byte) 11 : (byte) 12;
        }
    }

    /**
     * Codes 16 and 23 share one load that creates bigBadge, smallBadge and badgeLarge together;
     * code 25 creates a new redDigits sheet alongside tallBadge, replacing one made for code 20;
     * code 18 reads its frames from a bundled PNG resource. Unlisted codes load nothing.
     */
    private static void loadFont(int type) {
        if (type == 13) {
            blueDigits = new SpriteFrames(237, 12, 12, 5);
        } else if (type == 14) {
            whiteDigits = new SpriteFrames(235, 12, 12, 5);
        } else if (type == 15) {
            yellowDigits = new SpriteFrames(236, 12, 12, 5);
        } else if (type == 17) {
            rightIcon = new SpriteFrames(232, 47, 14);
        } else if (type == 19) {
            orangeDigits = new SpriteFrames(234, 12, 12, 5);
        } else if (type == 20) {
            redDigits = new SpriteFrames(228, 12, 12, 5);
        } else if (type == 22) {
            greenDigits = new SpriteFrames(229, 12, 12, 5);
        } else if (type == 21) {
            purpleDigits = new SpriteFrames(230, 12, 12, 5);
        } else if (type == 16 || type == 23) {
            bigBadge = new SpriteFrames(390, 22, 22, 5);
            smallBadge = new SpriteFrames(231, 16, 16, 5);
            badgeLarge = new SpriteFrames(233, 32, 14);
        } else if (type == 18) {
            countBadge = new SpriteFrames(Picture.loadResource("/interface/numwanted.png"), 7, 11, (byte) 0);
        } else if (type == 25) {
            redDigits = new SpriteFrames(228, 12, 12, 5);
            tallBadge = new SpriteFrames(399, 61, 16);
        }

    }

    /**
     * Same layout as drawGoldAmount, but draws count itself without the multiplication by 100 and
     * always at y = 128.
     */
    public static void drawCount(Painter g, int count, int x) {
        long countLong = (long) count;
        SpriteFrames font = getFont(18);
        if (font == null) {
            loadFont(18);
        } else {
            byte digitCount = digitCount(countLong);
            byte digitWidth = 8;
            byte separatorWidth = 3;
            long divisor = 10L;
            int currX = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * separatorWidth);

            for (int i = 0; i < digitCount; ++i) {
                int digit = (int) (countLong % divisor / (divisor / 10L));
                divisor *= 10L;
                font.drawFrame(digit, x + currX, 128, 0, 3, g);
                if (i % 3 == 2 && i < digitCount - 1) {
                    currX -= separatorWidth;
                    font.drawFrame(10, x + currX, 128, 0, 3, g);
                }

                currX -= digitWidth;
            }

        }
    }

    /**
     * Builds a record with only its id; loaded stays false, and only readItems and readItem set it
     * to true.
     */
    public ItemDefinition(int itemId) {
        this.name = "";
        this.loaded = false;
        this.loadTime = 0L;

        this.itemId = itemId;
    }

    private ItemDefinition(int itemId, int stackLimit, int expiryTime, byte category, String name, byte typeFlag, short weight, byte quality) {
        this.name = "";
        this.loaded = false;
        this.loadTime = 0L;
        this.itemId = itemId;
        this.stackLimit = stackLimit;
        this.expiryTime = expiryTime;
        this.category = category;
        this.name = name;
        this.typeFlag = typeFlag;
        this.weight = weight;
        this.quality = quality;

    }

    private void setStats(short statBonusA, short statBonusB, short[] statIndices) {
        this.statBonusA = statBonusA;
        this.statBonusB = statBonusB;
        this.statIndices = statIndices;
    }

    /**
     * Reads a short count of records, each laid out as short id, UTF name, short stack limit,
     * short weight, int expiry, then bytes category, typeFlag and quality; typeFlag 1 adds two
     * stat shorts and a modifier list, any other value adds a short sell price. Each record
     * replaces any cached entry with the same id. With includeMonster a trailing short is read and
     * passed to ConfigLoader. Any exception is printed and ends the read, keeping records cached
     * so far and skipping close().
     */
    public static void readItems(DataInputStream stream, boolean includeMonster) {
        try {
            // With no stream nothing is parsed; byte 15 goes out through PacketSender2 instead and
            // GameScreen.active is left unchanged.
            if (stream == null) {
                PacketSender2.getInstance().sendByte((byte) 15);
                return;
            }

            short count = stream.readShort();

            for (int i = 0; i < count; ++i) {
                short itemId = stream.readShort();
                String name = stream.readUTF();
                short stackLimit = stream.readShort();
                short weight = stream.readShort();
                int expiryTime = stream.readInt();
                byte category = stream.readByte();
                byte typeFlag = stream.readByte();
                byte quality = stream.readByte();
                ItemDefinition c = new ItemDefinition(itemId, stackLimit, expiryTime, category, name, typeFlag, weight, quality);

                if (typeFlag == 1) {
                    short statA = stream.readShort();
                    short statB = stream.readShort();
                    byte modCount = stream.readByte();
                    // modCount is a signed byte, so a negative count throws here and ends the
                    // whole read through the catch.
                    short[] modIndices = new short[modCount];

                    int idx;
                    // Pre-filling with -1 keeps a slot marked empty when its flag byte is anything
                    // but 1, since no short follows such a flag.
                    for (idx = 0; idx < modCount; ++idx) {
                        modIndices[idx] = -1;
                    }

                    for (idx = 0; idx < modCount; ++idx) {
                        byte hasMod = stream.readByte();
                        if (hasMod == 1) {
                            modIndices[idx] = stream.readShort();
                        }
                    }

                    c.setStats(statA, statB, modIndices);
                } else {
                    c.sellPrice = stream.readShort();
                }

                c.loaded = true;
                Creature.templateCache.put(String.valueOf(itemId), c);
            }

            // Set only after every record has parsed, so a read that fails midway leaves it as it
            // was.
            GameScreen.active = true;
            if (includeMonster) {
                PacketSender2.counterA = stream.readShort();
                ConfigLoader.load(PacketSender2.counterA, "VerdataMon");
            }

            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses one record in the same layout as readItems, with no count or trailing short, and
     * closes the stream on success; a null stream throws on the first read and is only printed.
     */
    public static void readItem(DataInputStream stream) {
        try {
            short itemId = stream.readShort();
            String name = stream.readUTF();
            short stackLimit = stream.readShort();
            short weight = stream.readShort();
            int expiryTime = stream.readInt();
            byte category = stream.readByte();
            byte typeFlag = stream.readByte();
            byte quality = stream.readByte();
            ItemDefinition c = new ItemDefinition(itemId, stackLimit, expiryTime, category, name, typeFlag, weight, quality);
            if (typeFlag == 1) {
                short statA = stream.readShort();
                short statB = stream.readShort();
                byte modCount = stream.readByte();
                short[] modIndices = new short[modCount];

                int idx;
                for (idx = 0; idx < modCount; ++idx) {
                    modIndices[idx] = -1;
                }

                for (idx = 0; idx < modCount; ++idx) {
                    byte hasMod = stream.readByte();
                    if (hasMod == 1) {
                        modIndices[idx] = stream.readShort();
                    }
                }

                c.setStats(statA, statB, modIndices);
            } else {
                c.sellPrice = stream.readShort();
            }

            c.loaded = true;
            Creature.templateCache.put(String.valueOf(itemId), c);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void initDefaults() {
    }

    public static void cinitclone() {
        IdRegistry.register(107);
        initDefaults();
    }

    /**
     * Drops every sheet, so the next draw of each type only reloads and the number shows again one
     * call later.
     */
    public static void clears() {
        blueDigits = null;
        whiteDigits = null;
        yellowDigits = null;
        badgeLarge = null;
        rightIcon = null;
        smallBadge = null;
        countBadge = null;
        orangeDigits = null;
        redDigits = null;
        purpleDigits = null;
        greenDigits = null;
        bigBadge = null;
        tallBadge = null;
    }
}
