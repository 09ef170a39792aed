/*
 * Holds item definitions read from binary streams and, through static helpers, draws numbers and
 * icons with sprite sheets that are loaded on demand. Each draw helper asks getSprite for the
 * sheet tied to a numeric key; when that is null, loadSprite creates it and the call returns
 * without drawing, so the image first appears on a later call. The sheets live in static fields
 * shared by every caller until clears drops them. readDefinitions and readDefinition parse records
 * into new instances, mark them loaded and put them in Mob.templateCache under the decimal string
 * of their id.
 */
package game24;

import java.io.DataInputStream;

public class IconDefinition { // definition of an item
	/**
	 * Every sheet below is created by loadSprite and nulled by clears; some keys share a sheet, as
	 * keys 20 and 25 both read fontSprite20.
	 */
	private static SpriteSheet timerDigitsA;
    private static SpriteSheet timerDigitsB;
    private static SpriteSheet timerDigitsC;
    private static SpriteSheet potionWantedSprite;
    private static SpriteSheet arrowSprite;
    private static SpriteSheet fontSprite17;
    private static SpriteSheet numberWantedSprite;
    private static SpriteSheet digitsSprite19;
    private static SpriteSheet fontSprite20;
    private static SpriteSheet sprite21;
    private static SpriteSheet sprite22;
    private static SpriteSheet largeSprite;
    private static SpriteSheet panelSprite;

    static {
    	Static.regClass(41);
        IconDefinition.cinitclone();
    }

    public IconDefinition() {
    }
    
    /**
     * Draws the absolute value of integer right to left with the sheet for key. It adds a minus
     * sign (frame 11) to the left when the value is negative. For keys 16 and 25 it also draws an
     * animated frame left of that. Keys 16 and 25 use a 12-pixel step and start 16 pixels further
     * right; key 23 uses 15 pixels plus a 2-pixel gap after every third digit; all other keys use
     * 8.
     */
    public static void drawNumberWithIcon(Painter painter, int integer, int xx, int yy, int key) {
        SpriteSheet cc;
        if ((cc = IconDefinition.getSprite(key)) == null) {
            IconDefinition.loadSprite(key);
            return;
        }
        byte b;
        int j;
        int absolute;
        byte b1 = IconDefinition.digitCount((long)(absolute = MathUtil.abs(integer)));
        int k = 8;
        j = 0;
        if (key == 16 || key == 25) {
            k = 12;
            j += 16;
        }
        else if (key == 23) {
            k = 15;
        }
        long l = 10;
        // The rightmost digit sits half a step right per extra digit; for key 16 and 345, i1 = 16
        // + 2 * 6 = 28, so 5, 4 and 3 land at x+28, x+16 and x+4 and the arrow frame at x-18.
        int i1 = j + (b1 - 1) * (k / 2);
        // A negative value shifts the digits 5 pixels right, leaving room for the sign drawn 2
        // pixels left of the last position.
        if (integer < 0) {
            i1 += 5;
        }
        for (int j1 = 0; j1 < b1; ++j1) {
            // l is 10 to the power j1+1, so this picks the j1-th digit from the right; with 345
            // and l = 100 it gives 345 % 100 / 10 = 4.
            b = (byte) ((absolute % l / (l / 10)));
            l *= 10;
            cc.drawIndexed(b, xx + i1, yy, 0, 3, painter);
            i1 -= k;
            if (key != 23 || j1 % 3 != 2) continue;
            i1 -= 2;
        }
        if (integer < 0) {
            cc.drawIndexed(11, xx + i1 - 2, yy, 0, 3, painter);
        }
        if (key == 16) {
            i1 -= 10;
            if (arrowSprite == null) {
                IconDefinition.loadSprite(key);
                return;
            }
            // Frame advances every 3 ticks of Game.timer and wraps at frameCount.
            arrowSprite.drawFrame((Game.timer / 3 % arrowSprite.frameCount), xx + i1,
                    yy, 0, 3, painter);
        } else if (key == 25) {
            i1 -= 28;
            // Key 25 draws digits from fontSprite20, which key 20 can load alone, so panelSprite
            // may still be null here and gets its own check.
            if (panelSprite == null) {
                IconDefinition.loadSprite(key);
                return;
            }
            // Frame advances every 4 ticks of Game.timer and wraps at frameCount.
            panelSprite.drawFrame((Game.timer / 4 % panelSprite.frameCount), xx + i1,
                    yy, 0, 3, painter);
        }
    }

    /**
     * Draws price times 100 with sheet 18, right to left at an 8-pixel step, putting separator
     * frame 10 between groups of three digits but never at the far left.
     */
    public static void drawPriceNumber(Painter painter, int price, int x, int y) {
        SpriteSheet sheet = IconDefinition.getSprite(18);
        if(sheet == null) {
            loadSprite(18);
        } else {
            // The long product keeps even Integer.MAX_VALUE times 100 from overflowing; that is 12
            // digits, the most digitCount reports.
            long value = price * 100L;
            byte digits = digitCount(value);
            byte step = 8;
            long divisor = 10;
            // Starts 4 pixels per extra digit plus 3 per full group. For price 1234 the value
            // 123400 has 6 digits, so offset = 20 + 3 = 23. The digits 0, 0 and 4 land at x+23,
            // x+15 and x+7, the separator at x+4, and 3 at x-4.
            int offset = 0 + ((digits - 1 << 2) + (digits - 1) / 3 * 3);

            for(int i = 0; i < digits; ++i) {
                int digit = (int)(value % divisor / (divisor / 10));
                divisor *= 10;
                sheet.drawIndexed(digit, x + offset, y, 0, 3, painter);
                // frame 10 separates groups of three digits
                if(i % 3 == 2 && i < digits - 1) {
                    offset -= 3;
                    sheet.drawIndexed(10, x + offset, y, 0, 3, painter);
                }

                offset -= step;
            }
        }

    }

    /**
     * Only key 17 draws anything; every other key falls through the switch without effect.
     */
    public static void drawIcon(Painter painter, int xx, int yy, int key) {
        switch (key) {
            case 17: {
                if (potionWantedSprite == null) {
                    IconDefinition.loadSprite(key);
                    return;
                }
                potionWantedSprite.drawIndexed(0, xx, yy, 0, 3, painter);
                break;
            }
        }
    }

    /**
     * Returns the cached sheet for key, or null when it is not loaded yet or the key is unknown;
     * key 16 reads fontSprite17 and key 25 reads fontSprite20, matching what loadSprite creates
     * for those keys.
     */
    private static SpriteSheet getSprite(int key) {
        if (key == 13) {
            return timerDigitsA;
        }
        if (key == 14) {
            return timerDigitsB;
        }
        if (key == 15) {
            return timerDigitsC;
        }
        if (key == 19) {
            return digitsSprite19;
        }
        if (key == 20) {
            return fontSprite20;
        }
        if (key == 22) {
            return sprite22;
        }
        if (key == 21) {
            return sprite21;
        }
        if (key == 16) {
            return fontSprite17;
        }
        if (key == 23) {
            return largeSprite;
        }
        if (key == 18) {
            return numberWantedSprite;
        }
        if (key == 25) {
            return fontSprite20;
        }
        return null;
    }

    /**
     * Counts decimal digits from 1 to 12; zero and every negative value give 1, and anything from
     * 10^11 up gives 12.
     */
    private static byte digitCount(long value) {
        if (value < 10L) return 1;
        if (value < 100L) return 2;
        if (value < 1000L) return 3;
        if (value < 10000L) return 4;
        if (value < 100000L) return 5;
        if (value < 1000000L) return 6;
        if (value < 10000000L) return 7;
        if (value < 100000000L) return 8;
        if (value < 1000000000L) return 9;
        if (value < 10000000000L) return 10;
        if (value < 100000000000L) return 11;
        return 12;
    }

    /**
     * Creates the sheets a key needs, replacing any existing instance. Keys 16 and 23 create three
     * sheets together and key 25 creates two. Unknown keys do nothing.
     */
    private static void loadSprite(int key) {
        if (key == 13) {
            timerDigitsA = new SpriteSheet(237, 12, 12, 5);
            return;
        }
        if (key == 14) {
            timerDigitsB = new SpriteSheet(235, 12, 12, 5);
            return;
        }
        if (key == 15) {
            timerDigitsC = new SpriteSheet(236, 12, 12, 5);
            return;
        }
        if (key == 17) {
            potionWantedSprite = new SpriteSheet(232, 47, 14);
            return;
        }
        if (key == 19) {
            digitsSprite19 = new SpriteSheet(234, 12, 12, 5);
            return;
        }
        if (key == 20) {
            fontSprite20 = new SpriteSheet(228, 12, 12, 5);
            return;
        }
        if (key == 22) {
            sprite22 = new SpriteSheet(229, 12, 12, 5);
            return;
        }
        if (key == 21) {
            sprite21 = new SpriteSheet(230, 12, 12, 5);
            return;
        }
        if (key == 16 || key == 23) {
            largeSprite = new SpriteSheet(390, 22, 22, 5);
            fontSprite17 = new SpriteSheet(231, 16, 16, 5);
            arrowSprite = new SpriteSheet(233, 32, 14);
            return;
        }
        if (key == 18) {
            // Unlike the other sheets, this one is built from a PNG resource.
            numberWantedSprite = new SpriteSheet(LoadedImage.loadResource("/interface/numwanted.png"), 7, 11, (byte) 0);
            return;
        }
        if (key == 25) {
            fontSprite20 = new SpriteSheet(228, 12, 12, 5);
            panelSprite = new SpriteSheet(399, 61, 16);
        }
    }

	/**
	 * Uses the same digit and separator layout as drawPriceNumber, but for integer itself without
	 * scaling, always at y 128.
	 */
	public static void drawNumber(Painter painter, int integer, int x) {
		SpriteSheet spriteSheet;
        if ((spriteSheet = (IconDefinition.getSprite(18))) == null) {
        	loadSprite(18);
            return;
        }
        byte digitCount = IconDefinition.digitCount((long)(integer));
        byte b1 = 8;
        int l = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);
        long l1 = 10;
        for (int i1 = 0; i1 < digitCount; ++i1) {
            int digit = (int) (integer % l1 / (l1 / 10));
            l1 *= 10;
            spriteSheet.drawIndexed(digit, x + l, 128, 0, 3, painter);
            if (i1 % 3 == 2 && i1 < digitCount - 1) {
                l -= 3;
                spriteSheet.drawIndexed(10, x + l, 128, 0, 3, painter);
            }
            l -= b1;
        }
	}
	
	/**
	 * Set true by the readers only after every field of the record has been parsed.
	 */
	public boolean loaded;
    public int itemId;
    /**
     * Starts at 0 and is not changed anywhere in this class.
     */
    public long timestamp;
    public int level;
    public int price;
    public byte rarity;
    public String title;
    public byte category;
    public short stackLimit;
    public byte weight;
    /**
     * Filled only for records whose category is not 1; offsetX, offsetY and modelColors are filled
     * only for category 1.
     */
    public short bonus;
    public short offsetX;
    public short offsetY;
    /**
     * One entry per color slot; -1 marks a slot the stream gave no color for.
     */
    public short[] modelColors;
	/**
	 * Arguments map in order to itemId, level, price, rarity, title, category, stackLimit and
	 * weight; both readers rely on this positional order.
	 */
	private IconDefinition(int i, int i2, int i3, byte byte1, String s, byte byte2, short word0, byte byte3) {
		title = "";
		loaded = false;
        timestamp = 0L;
        itemId = i;
        level = i2;
        price = i3;
        rarity = byte1;
        title = s;
        category = byte2;
        stackLimit = word0;
        weight = byte3;
	}

	/**
	 * Stores the model block of a category-1 record: roll goes to offsetX and width to offsetY.
	 */
	private void setModel(short roll, short width, short[] colors) {
        this.offsetX = roll;
        this.offsetY = width;
        this.modelColors = colors;
    }

	/**
	 * Builds an entry carrying only its id; loaded stays false, marking it as not read from a
	 * stream.
	 */
	public IconDefinition(int i) {
		title = "";
		loaded = false;
        timestamp = 0L;
        itemId = i;
	}
	/**
	 * Reads a short count, then that many records. Each record holds an id, a name, two shorts, an
	 * int price, and rarity, category and weight bytes. A model block follows when category is 1;
	 * otherwise a bonus short follows.
	 */
	public static void readDefinitions(DataInputStream dis, boolean flag) {
        try {
            // A null stream makes MessageSender send action byte 15 instead of parsing.
            if (dis == null) {
            	MessageSender.getInstance().sendActionByte((byte) 15);
                return;
            }
            int cou = dis.readShort();
            for (int i = 0; i < cou; ++i) {
                short kind = dis.readShort();
                String name = dis.readUTF();
                short level = dis.readShort();
                short wearable = dis.readShort();
                int price = dis.readInt();
                byte rarity = dis.readByte();
                byte category = dis.readByte();
                byte weight = dis.readByte();
                // The second short read, named wearable, is stored in stackLimit.
                IconDefinition c = new IconDefinition(kind, (short) level, price, rarity, name, category, wearable, weight);
                if (category == 1) {
                    short offX = dis.readShort();
                    short offY = dis.readShort();
                    // Colors start at -1, so slots whose flag byte is not 1 keep that value.
                    short[] colors = new short[dis.readByte()];
                    for (int j = 0; j < colors.length; ++j) {
                        colors[j] = -1;
                    }
                    for (int j = 0; j < colors.length; ++j) {
                        byte hasColor = dis.readByte();
                        if (hasColor == 1) {
                            colors[j] = dis.readShort();
                        }
                    }
                    c.setModel(offX, offY, colors);
                }
                else {
                    c.bonus = dis.readShort();
                }
                c.loaded = true;
                // An id of 57 is stored under the key "57".
                Mob.templateCache.put((String.valueOf(kind)), c);
            }
            // Set only after every record is cached. When flag is set, a trailing short after the
            // records is kept in MessageSender.stateShort5 and passed to Account.open.
            ScrollPhysics2Holder.ready = true;
            if (flag) {
                Account.open(MessageSender.stateShort5 = dis.readShort(), "VerdataMon");
            }
            dis.close();
        }
        catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Reads one record in a different field order from readDefinitions. The order is id, title, a
     * short kept as level, a short kept as stackLimit, price and rarity. Then come a byte stored
     * as category and a byte stored as weight.
     */
    public static void readDefinition(DataInputStream stream) {
        try {
            short id = stream.readShort();
            String title = stream.readUTF();
            short category = stream.readShort();
            short stackLimit = stream.readShort();
            int price = stream.readInt();
            byte rarity = stream.readByte();
            byte weight = stream.readByte();
            byte slotType = stream.readByte();
            IconDefinition definition = new IconDefinition(id, category, price, rarity, title, weight,
                    stackLimit, slotType);
            // This byte is the one passed as category, so, as in readDefinitions, the model block
            // follows only for category 1.
            if (weight == 1) {
                short offX = stream.readShort();
                short offY = stream.readShort();
                short[] modelColors = new short[stream.readByte()];
                for (int i = 0; i < modelColors.length; i++) {
                    modelColors[i] = -1;
                }
                for (int i = 0; i < modelColors.length; i++) {
                    byte hasColor = stream.readByte();
                    if (hasColor == 1) {
                        modelColors[i] = stream.readShort();
                    }
                }
                definition.setModel(offX, offY, modelColors);
            } else {
                definition.bonus = stream.readShort();
            }
            definition.loaded = true;
            Mob.templateCache.put(String.valueOf(id), definition);
            // The stream is closed after this single record, so no further records can be read
            // from it.
            stream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initialize() {
    }
    
    /**
     * Runs from the static initializer, once when the class is loaded.
     */
    public static void cinitclone() {
    	 IntegerRegistry.register(107);
         IconDefinition.initialize();
    }
    
    /**
     * Drops every cached sheet, so the next draw for each key reloads it and draws nothing on that
     * call.
     */
    public static void clears() {
        timerDigitsA = null;
        timerDigitsB = null;
        timerDigitsC = null;
        potionWantedSprite = null;
        arrowSprite = null;
        fontSprite17 = null;
        numberWantedSprite = null;
        digitsSprite19 = null;
        fontSprite20 = null;
        sprite21 = null;
        sprite22 = null;
        largeSprite = null;
        panelSprite = null;
    }
}
