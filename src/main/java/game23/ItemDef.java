/*
 * Holds item definitions parsed from a binary stream, and draws numbers using digit sprite sheets
 * that load only when first needed. loadAll and loadOne read the same per-item record, build an
 * ItemDef, mark it loaded and store it in DataStore.itemDefs under its id as a decimal string. The
 * static drawing methods share a set of SpriteSheet fields chosen by a type code. A draw call that
 * finds its sheet missing only loads it and returns, so that call draws nothing. clears drops
 * every sheet, and the next draw call for each type loads it again.
 */
package game23;

import java.io.DataInputStream;

public class ItemDef {
    private static SpriteSheet spriteCache13;
    private static SpriteSheet spriteCache14;
    private static SpriteSheet spriteCache15;
    /**
     * Animated sheet drawn after the digits for type 16. It is loaded in the same branch as the
     * type 16 and type 23 digit sheets.
     */
    private static SpriteSheet wideSprite;
    private static SpriteSheet spriteCache17;
    private static SpriteSheet spriteCache16;
    private static SpriteSheet spriteCache18;
    private static SpriteSheet spriteCache19;
    private static SpriteSheet spriteCache20;
    private static SpriteSheet spriteCache21;
    private static SpriteSheet spriteCache22;
    private static SpriteSheet spriteCache23;
    /**
     * Animated sheet drawn after the digits for type 25. The type 25 digits themselves come from
     * spriteCache20.
     */
    private static SpriteSheet spriteCache25;
    /**
     * actionX, actionY and actionOffsets are filled only for records whose type is 1. Every other
     * type fills wornModel instead.
     */
    public short actionX;
    public short actionY;
    public short wornModel;
    public short inventoryModel;
    /**
     * Has one entry per flagged slot in the record. An entry whose flag byte was not 1 stays -1.
     */
    public short[] actionOffsets;
    public int itemId;
    public String name;
    public int category;
    public int price;
    public byte quality;
    public byte type;
    public byte tradeable;
    /**
     * Set true once a full record has been read. The id-only constructor leaves it false.
     */
    public boolean loaded;
    public long lastUpdated;

    static {
        Static.regClass(41);
        cinitclone();
    }

    public ItemDef() {
    }

    /**
     * Draws value as digits centred on x, starting with the least significant digit and moving
     * left. The digit spacing oneX is 12 for types 16 and 25, 15 for type 23 and 8 otherwise, and
     * pos starts at half the spread so the row straddles x. Example with type 13 and value 345:
     * digits is 3 and pos starts at 8, so 5 lands at x+8, 4 at x and 3 at x-8.
     */
    public static void drawAmount(ScaledGraphics g, int value, int x, int y, int type) {
        SpriteSheet ss;
        if ((ss = getSprite(type)) == null) {
            loadSprite(type);
        } else {
            if (type == 16 || type == 25) {
                // Types 16 and 25 shift the whole row right by 16.
                x += 16;
            }

            int oneX = type != 16 && type != 25 ? (type == 23 ? 15 : 8) : 12;
            int totalW = 0;
            long div = 10L;
            int absValue = TrigMath.abs(value);
            byte digits = countDigits(absValue);
            int pos = totalW + (digits - 1) * (oneX / 2);
            if (value < 0) {
                // A negative value shifts the row right by 5 to make room for the minus tile drawn
                // left of the leading digit.
                pos += 5;
            }

            for (int i = 0; i < digits; ++i) {
                // Picks one decimal digit. div runs 10, 100, 1000 and so on, so for 345 the steps
                // yield 5, then 4, then 3.
                byte val = (byte) (absValue % div / (div / 10));
                div *= 10;
                ss.drawIndexed(val, x + pos, y, 0, 3, g);
                pos -= oneX;
                // Type 23 adds a 2 pixel gap after each group of three digits.
                if (type == 23 && i % 3 == 2) {
                    pos -= 2;
                }
            }

            if (value < 0) {
                // Tile 11 is drawn as the minus sign, 2 pixels left of the final pos.
                ss.drawIndexed(11, x + pos - 2, y, 0, 3, g);
            }

            if (type == 16) {
                pos -= 10;
                if (wideSprite == null) {
                    loadSprite(type);
                    return;
                }

                // Animates by frame count, advancing one tile every three frames and wrapping at
                // tileCount.
                wideSprite
                        .drawTile(GameCanvas.frameCount / 3 % wideSprite.tileCount, x + pos, y, 0, 3, g);
            } else if (type == 25) {
                pos -= 28;
                if (spriteCache25 == null) {
                    loadSprite(type);
                    return;
                }

                // Same animation as type 16, but advancing one tile every four frames.
                spriteCache25
                        .drawTile(GameCanvas.frameCount / 4 % spriteCache25.tileCount, x + pos, y, 0, 3, g);
            }
        }
    }

    /**
     * Draws value times 100, so the row always ends in two zeros, with a separator tile after
     * every third digit from the right. pos starts at half the digit spread plus half the
     * separator widths: (digits-1)*4 + (digits-1)/3*3. Example value 12: 1200 has 4 digits and pos
     * starts at 15. That puts 0 at x+15, 0 at x+7, 2 at x-1, a separator at x-4 and 1 at x-12.
     */
    public static void drawCoins(ScaledGraphics g, int value, int x, int y) {
        SpriteSheet ss;
        if ((ss = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long div = 10L;
            // The product is computed as a long. Any positive int times 100 stays within the 12
            // digits countDigits can report.
            byte digits = countDigits(value * 100L);
            byte oneX = 8;
            int totalW = 0;
            int pos = totalW + (digits - 1 << 2) + (digits - 1) / 3 * 3;
            long val = value * 100L;

            for (int i = 0; i < digits; ++i) {
                int v = (int) (val % div / (div / 10L));
                div *= 10L;
                ss.drawIndexed(v, x + pos, y, 0, 3, g);
                // separator after every third digit
                if (i % 3 == 2 && i < digits - 1) {
                    pos -= 3;
                    ss.drawIndexed(10, x + pos, y, 0, 3, g);
                }

                pos -= oneX;
            }
        }
    }

    /**
     * Only type 17 draws anything: tile 0 of its sheet at x, y. Other types do nothing. A missing
     * sheet is loaded and the call returns without drawing.
     */
    public static void drawIcon(ScaledGraphics g, int x, int y, int type) {
        switch (type) {
            case 17:
                if (spriteCache17 == null) {
                    loadSprite(type);
                    return;
                }

                spriteCache17.drawIndexed(0, x, y, 0, 3, g);
            default:
        }
    }

    /**
     * Maps a type code to its digit sheet, returning null when the sheet is not loaded or the code
     * is not listed. Type 25 shares the type 20 sheet, which is why loadSprite(25) also creates
     * spriteCache20.
     */
    private static SpriteSheet getSprite(int type) {
        return type == 13
                ? spriteCache13
                : (type == 14
                ? spriteCache14
                : (type == 15
                ? spriteCache15
                : (type == 19
                ? spriteCache19
                : (type == 20
                ? spriteCache20
                : (type == 22
                ? spriteCache22
                : (type == 21
                ? spriteCache21
                : (type == 16
                ? spriteCache16
                : (type == 23
                ? spriteCache23
                : (type == 18
                ? spriteCache18
                : (type == 25 ? spriteCache20 : null))))))))));
    }

    /**
     * Counts decimal digits by comparing against thresholds. Anything below 10, including 0 and
     * negative values, counts as 1, and every value from 100000000000 up counts as 12.
     */
    private static byte countDigits(long value) {
        return (byte) (value < 10L
                ? 1
                : (value < 100L
                ? 2
                : (value < 1000L
                ? 3
                : (value < 10000L
                ? 4
                : (value < 100000L
                ? 5
                : (value < 1000000L
                ? 6
                : (value < 10000000L
                ? 7
                : (value < 100000000L
                ? 8
                : (value < 1000000000L
                ? 9
                : (value < 10000000000L ? 10 : (value < 100000000000L ? 11 : 12)))))))))));
    }

    /**
     * Creates the sheet or sheets for a type. Types 16 and 23 share one branch that creates both
     * of their digit sheets and wideSprite. Type 25 creates two sheets, and type 18 reads a PNG
     * resource. Unlisted types create nothing.
     */
    private static void loadSprite(int type) {
        if (type == 13) {
            spriteCache13 = new SpriteSheet(237, 12, 12, 5);
        } else if (type == 14) {
            spriteCache14 = new SpriteSheet(235, 12, 12, 5);
        } else if (type == 15) {
            spriteCache15 = new SpriteSheet(236, 12, 12, 5);
        } else if (type == 17) {
            spriteCache17 = new SpriteSheet(232, 47, 14);
        } else if (type == 19) {
            spriteCache19 = new SpriteSheet(234, 12, 12, 5);
        } else if (type == 20) {
            spriteCache20 = new SpriteSheet(228, 12, 12, 5);
        } else if (type == 22) {
            spriteCache22 = new SpriteSheet(229, 12, 12, 5);
        } else if (type == 21) {
            spriteCache21 = new SpriteSheet(230, 12, 12, 5);
        } else if (type != 16 && type != 23) {
            if (type == 18) {
                spriteCache18 = new SpriteSheet(LoadedImage.loadResource("/interface/numwanted.png"), 7,
                        11, (byte) 0);
            } else if (type == 25) {
                spriteCache20 = new SpriteSheet(228, 12, 12, 5);
                spriteCache25 = new SpriteSheet(399, 61, 16);
            }
        } else {
            spriteCache23 = new SpriteSheet(390, 22, 22, 5);
            spriteCache16 = new SpriteSheet(231, 16, 16, 5);
            wideSprite = new SpriteSheet(233, 32, 14);
        }
    }

    /**
     * Uses the same layout as drawCoins, but without the factor of 100 and with y fixed at 128.
     * Example value 1234567: it has 7 digits, so pos starts at 24 + 6 = 30.
     */
    public static void drawCount(ScaledGraphics g, int value, int x) {
        SpriteSheet ss;
        if ((ss = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long div = 10L;
            byte digits = countDigits((long) value);
            byte oneX = 8;
            int totalW = 0;
            int pos = totalW + (digits - 1 << 2) + (digits - 1) / 3 * 3;
            long val = value;

            for (int i = 0; i < digits; ++i) {
                int v = (int) (val % div / (div / 10L));
                div *= 10L;
                ss.drawIndexed(v, x + pos, 128, 0, 3, g);
                // separator after every third digit
                if (i % 3 == 2 && i < digits - 1) {
                    pos -= 3;
                    ss.drawIndexed(10, x + pos, 128, 0, 3, g);
                }

                pos -= oneX;
            }
        }
    }

    /**
     * Creates an unloaded placeholder that carries only the id.
     */
    public ItemDef(int id) {
        this.name = "";
        this.loaded = false;
        this.lastUpdated = 0L;
        this.itemId = id;
    }

    /**
     * Builds an item from the fixed part of a record, with model stored as inventoryModel. The
     * caller then adds the part that depends on type.
     */
    private ItemDef(int id, int category, int price, byte quality, String name, byte type, short model,
                    byte tradeable) {
        this.name = "";
        this.loaded = false;
        this.lastUpdated = 0L;
        this.itemId = id;
        this.category = category;
        this.price = price;
        this.quality = quality;
        this.name = name;
        this.type = type;
        this.inventoryModel = model;
        this.tradeable = tradeable;
    }

    private void setExtra(short x, short y, short[] offsets) {
        this.actionX = x;
        this.actionY = y;
        this.actionOffsets = offsets;
    }

    /**
     * Reads a short count followed by that many item records, then, when hasVerdata is set, one
     * trailing version short. A null stream sends byte mode 15 and returns without touching the
     * store. If reading fails part way, the exception is printed, items already stored remain, and
     * isReady is not set.
     */
    public static void loadAll(DataInputStream in, boolean hasVerdata) {
        try {
            if (in == null) {
                GameMessageSender.getInstance().sendByteMode((byte) 15);
                return;
            }

            short count = in.readShort();

            for (int i = 0; i < count; ++i) {
                // Each record holds: id short, UTF name, category short, model short, price int,
                // then the quality, type and tradeable bytes, then a tail that depends on type.
                short id = in.readShort();
                String name = in.readUTF();
                short cat = in.readShort();
                short model = in.readShort();
                int price = in.readInt();
                byte quality = in.readByte();
                byte type = in.readByte();
                byte tradeable = in.readByte();
                ItemDef item = new ItemDef(id, cat, price, quality, name, type, model, tradeable);
                // Type 1 records carry action coordinates and a flagged offset list. Every other
                // type carries a single worn model short.
                if (type == 1) {
                    short actionX = in.readShort();
                    short actionY = in.readShort();
                    short[] offsets = new short[in.readByte()];

                    // Prefilled with -1 so that slots whose flag is not 1 keep a marker value.
                    for (int j = 0; j < offsets.length; ++j) {
                        offsets[j] = -1;
                    }

                    // each offset is present only when preceded by a 1 flag
                    for (int j = 0; j < offsets.length; ++j) {
                        if (in.readByte() == 1) {
                            offsets[j] = in.readShort();
                        }
                    }

                    item.setExtra(actionX, actionY, offsets);
                } else {
                    item.wornModel = in.readShort();
                }

                item.loaded = true;
                // Stored under the id as a decimal string, for example id 42 under "42".
                DataStore.itemDefs.put(String.valueOf(id), item);
            }

            // Reached only after every record has been parsed without an exception.
            GameplayScreen.isReady = true;
            if (hasVerdata) {
                // The version short follows the last record. It goes both to
                // GameMessageSender.stateTick and to ResourceLoader.
                short version = in.readShort();
                GameMessageSender.stateTick = version;
                ResourceLoader.load(version, "VerdataMon");
            }

            in.close();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Reads a single record in the loadAll layout, with no count prefix, then stores it and closes
     * the stream. A failure before the put is printed and stores nothing.
     */
    public static void loadOne(DataInputStream in) {
        try {
            short id = in.readShort();
            String name = in.readUTF();
            short cat = in.readShort();
            short model = in.readShort();
            int price = in.readInt();
            byte quality = in.readByte();
            byte type = in.readByte();
            byte tradeable = in.readByte();
            ItemDef item = new ItemDef(id, cat, price, quality, name, type, model, tradeable);
            if (type == 1) {
                short actionX = in.readShort();
                short actionY = in.readShort();
                short[] offsets = new short[in.readByte()];

                for (int i = 0; i < offsets.length; ++i) {
                    offsets[i] = -1;
                }

                // each offset is present only when preceded by a 1 flag
                for (int i = 0; i < offsets.length; ++i) {
                    if (in.readByte() == 1) {
                        offsets[i] = in.readShort();
                    }
                }

                item.setExtra(actionX, actionY, offsets);
            } else {
                item.wornModel = in.readShort();
            }

            item.loaded = true;
            DataStore.itemDefs.put(String.valueOf(id), item);
            in.close();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public static void init() {
    }

    /**
     * Runs from the static initializer, after the regClass call.
     */
    public static void cinitclone() {
        IntCollector.add(107);
        init();
    }

    /**
     * Drops every cached sheet. The next draw call for each type creates its sheet again.
     */
    public static void clears() {
        spriteCache13 = null;
        spriteCache14 = null;
        spriteCache15 = null;
        wideSprite = null;
        spriteCache17 = null;
        spriteCache16 = null;
        spriteCache18 = null;
        spriteCache19 = null;
        spriteCache20 = null;
        spriteCache21 = null;
        spriteCache22 = null;
        spriteCache23 = null;
        spriteCache25 = null;
    }
}
