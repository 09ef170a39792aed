/*
 * Holds item definition records read from a binary stream and cached in Creature.templateCache
 * under the decimal string of their id, and separately draws numbers and icons from lazily loaded
 * static sprite sheets. Each draw method asks getSprite for the sheet of a style; when it is null
 * it calls loadSprite and draws nothing on that call, so the output appears from the next call on.
 * clears drops every sheet so later draws reload them. loadDefinitions and loadDefinition share
 * one record layout; the list version reads a count first and sets GameScreen2.ready after the
 * last record.
 */
package game25;

import java.io.DataInputStream;

public class ItemDefinition2 {

    static {
        Static.regClass(41);
        cinitclone();
    }

    /**
     * Sheets are shared by all instances and start null; loadSprite fills them per style and
     * clears empties them again.
     */
    private static SpriteSheet digitSprite13;
    private static SpriteSheet digitSprite14;
    private static SpriteSheet digitSprite15;
    private static SpriteSheet suffixSprite;
    private static SpriteSheet iconSprite17;
    private static SpriteSheet iconSprite16;
    private static SpriteSheet numWantedSprite;
    private static SpriteSheet sprite19;
    private static SpriteSheet sprite20;
    private static SpriteSheet sprite21;
    private static SpriteSheet sprite22;
    private static SpriteSheet sprite23;
    private static SpriteSheet sprite25;

    public int id;
    public int cost;
    public int weight;
    public byte type;
    /**
     * A value of 1 selects the record variant carrying option1, option2 and options; any other
     * value means value is read instead.
     */
    public byte stackable;
    public byte members;
    public short option1;
    public short option2;
    public short price;
    public short value;
    /**
     * Entries without data in the stream keep -1.
     */
    public short[] options;
    public String name;
    /**
     * True for definitions parsed from a stream; the id-only constructor leaves it false.
     */
    public boolean loaded;
    public long timestamp;

    /**
     * Draws a number right-aligned with the digit sheet of the given style; loads the sheet if missing.
     */
    public static void drawAmount(Painter painter, int amount, int x, int y, int style) {
        SpriteSheet sheet;
        // A missing sheet is loaded and this call returns without drawing.
        if ((sheet = getSprite(style)) == null) {
            loadSprite(style);
        } else {
            int absolute = MathUtil.abs(amount);
            int digits = countDigits(absolute);
            int spacing = 8;
            int startOffset = 0;
            // Styles 16 and 25 start 16 px further right and step 12 px per digit, style 23 steps
            // 15 px, and all others step 8 px.
            if (style - 16 == 0 || style - 25 == 0) {
                startOffset += 16;
                spacing = 12;
            } else if (style - 23 == 0) {
                spacing = 15;
            }

            long divisor = 10;
            // Digits are drawn from least significant leftward, starting half the span right of x
            // + startOffset, so the row centres there: 345 in style 13 gives offset 8 and digits
            // 5, 4, 3 at x+8, x, x-8.
            int offset = startOffset + (digits - 1) * (spacing / 2);
            if (amount < 0) {
                // The minus sign drawn on the left is balanced by shifting the whole row 5 px
                // right.
                offset += 5;
            }

            for (int i = 0; i < digits; ++i) {
                // One decimal digit per pass: for 345, divisor 10 gives 5, divisor 100 gives 45 /
                // 10 = 4, divisor 1000 gives 345 / 100 = 3.
                byte digit = (byte) (absolute % divisor / (divisor / 10));
                divisor *= 10;
                sheet.draw(digit, x + offset, y, 0, 3, painter);
                offset -= spacing;
                // Style 23 leaves an extra 2 px after every third digit, grouping thousands.
                if (style - 23 == 0 && i % 3 == 2) {
                    offset -= 2;
                }
            }

            if (amount < 0) {
                // Frame 11 is the sign, placed 2 px left of where a further digit would go.
                sheet.draw(11, x + offset - 2, y, 0, 3, painter);
            }

            // The suffix advances one frame every 3 counts of GameMain.frameCounter for style 16
            // and every 4 for style 25, wrapping at the sheet's frameCount.
            if (style - 16 == 0) {
                offset -= 10;
                // loadSprite loads each suffix sheet in the same call as its style's digit sheet:
                // suffixSprite with iconSprite16, and sprite25 with sprite20.
                if (suffixSprite == null) {
                    loadSprite(style);
                    return;
                }

                suffixSprite.drawFrame(GameMain.frameCounter / 3 % suffixSprite.frameCount, x + offset, y, 0, 3, painter);
            } else if (style - 25 == 0) {
                offset -= 28;
                if (sprite25 == null) {
                    loadSprite(style);
                    return;
                }

                sprite25.drawFrame(GameMain.frameCounter / 4 % sprite25.frameCount, x + offset, y, 0, 3, painter);
            }

        }
    }

    /**
     * Draws amount times 100 with the style 18 sheet, right to left, 8 px per digit, with
     * separator frame 10 after every third digit except the leading one; the multiply is in long,
     * so int amounts cannot overflow. Amount 12: value 1200, 4 digits, start offset 15; 0 and 0 at
     * x+15 and x+7, 2 at x-1, separator at x-4, 1 at x-12.
     */
    public static void drawGoldAmount(Painter painter, int amount, int x, int y) {
        SpriteSheet sheet;
        if ((sheet = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long value = amount * 100L;
            byte digits = countDigits(value);
            long divisor = 10L;
            int offset = 0;
            // Start offset is 4 px per digit after the first plus 3 px per separator, of which
            // there are (digits - 1) / 3.
            offset += (digits - 1 << 2) + (digits - 1) / 3 * 3;

            for (int i = 0; i < digits; ++i) {
                int digit = (int) (value % divisor / (divisor / 10L));
                divisor *= 10L;
                sheet.draw(digit, x + offset, y, 0, 3, painter);
                // separator after every third digit
                if (i % 3 == 2 && i < digits - 1) {
                    offset -= 3;
                    sheet.draw(10, x + offset, y, 0, 3, painter);
                }

                offset -= 8;
            }

        }
    }

    /**
     * Only style 17 draws: frame 0 of iconSprite17 at (x, y), once a first call has loaded the
     * sheet.
     */
    public static void drawIcon(Painter painter, int x, int y, int style) {
        switch (style) {
            case 17:
                if (iconSprite17 == null) {
                    loadSprite(style);
                    return;
                }

                iconSprite17.draw(0, x, y, 0, 3, painter);
            default:
        }
    }

    private static SpriteSheet getSprite(int style) {
        // Returns the digit sheet of a style, or null when it is not loaded or the style has none,
        // as for 17. Style 25 shares sprite20 with style 20, and style 16 uses iconSprite16 as its
        // digit sheet.
        if (style - 13 == 0) {
            return digitSprite13;
        } else if (style - 14 == 0) {
            return digitSprite14;
        } else if (style - 15 == 0) {
            return digitSprite15;
        } else if (style - 19 == 0) {
            return sprite19;
        } else if (style - 20 == 0) {
            return sprite20;
        } else if (style - 22 == 0) {
            return sprite22;
        } else if (style - 21 == 0) {
            return sprite21;
        } else if (style - 16 == 0) {
            return iconSprite16;
        } else if (style - 23 == 0) {
            return sprite23;
        } else if (style - 18 == 0) {
            return numWantedSprite;
        } else if (style - 25 == 0) {
            return sprite20;
        } else {
            return null;
        }
    }

    /**
     * Values from 10^10 count as 11 digits and from 10^11 as 12; negatives count as 1.
     */
    private static byte countDigits(long number) {
        // Twelve digits cover any int amount times 100, which stays below about 2.2 × 10^11.
        if (number < 10L) {
            return (byte) 1;
        } else if (number < 100L) {
            return (byte) 2;
        } else if (number < 1000L) {
            return (byte) 3;
        } else if (number < 10000L) {
            return (byte) 4;
        } else if (number < 100000L) {
            return (byte) 5;
        } else if (number < 1000000L) {
            return (byte) 6;
        } else if (number < 10000000L) {
            return (byte) 7;
        } else if (number < 100000000L) {
            return (byte) 8;
        } else if (number < 1000000000L) {
            return (byte) 9;
        } else {
            return number < 10000000000L ? (byte) 10 : (number < 100000000000L ? (byte) 11 : (byte) 12);
        }
    }

    private static void loadSprite(int style) {
        // Styles 16 and 23 share the last branch, which loads sprite23, iconSprite16 and
        // suffixSprite together; 25 loads sprite20 and sprite25; 18 loads numwanted.png; unlisted
        // styles load nothing. A repeat call replaces the existing sheet.
        if (style - 13 == 0) {
            digitSprite13 = new SpriteSheet(237, 12, 12, 5);
        } else if (style - 14 == 0) {
            digitSprite14 = new SpriteSheet(235, 12, 12, 5);
        } else if (style - 15 == 0) {
            digitSprite15 = new SpriteSheet(236, 12, 12, 5);
        } else if (style - 17 == 0) {
            iconSprite17 = new SpriteSheet(232, 47, 14);
        } else if (style - 19 == 0) {
            sprite19 = new SpriteSheet(234, 12, 12, 5);
        } else if (style - 20 == 0) {
            sprite20 = new SpriteSheet(228, 12, 12, 5);
        } else if (style - 22 == 0) {
            sprite22 = new SpriteSheet(229, 12, 12, 5);
        } else if (style - 21 == 0) {
            sprite21 = new SpriteSheet(230, 12, 12, 5);
        } else if (style - 16 != 0 && style - 23 != 0) {
            if (style - 18 == 0) {
                // The only sheet built from a scaled image file rather than from integer
                // arguments.
                numWantedSprite = new SpriteSheet(GameImage.loadScaled("/interface/numwanted.png"), 7, 11, (byte) 0);
            } else if (style - 25 == 0) {
                sprite20 = new SpriteSheet(228, 12, 12, 5);
                sprite25 = new SpriteSheet(399, 61, 16);
            }
        } else {
            sprite23 = new SpriteSheet(390, 22, 22, 5);
            iconSprite16 = new SpriteSheet(231, 16, 16, 5);
            suffixSprite = new SpriteSheet(233, 32, 14);
        }
    }

    /**
     * Same layout as drawGoldAmount, but draws count itself without the factor of 100, always at y
     * 128; count 5 gives one digit at x+0.
     */
    public static void drawCounter(Painter painter, int count, int x) {
        SpriteSheet sheet;
        if ((sheet = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long value = (long) count;
            byte digits = countDigits(value);
            long divisor = 10L;
            int offset = 0;
            offset += (digits - 1 << 2) + (digits - 1) / 3 * 3;

            for (int i = 0; i < digits; ++i) {
                long digitValue = value % divisor / (divisor / 10L);
                divisor *= 10L;
                int digit = (int) digitValue;
                sheet.draw(digit, x + offset, 128, 0, 3, painter);
                // separator after every third digit
                if (i % 3 == 2 && i < digits - 1) {
                    offset -= 3;
                    sheet.draw(10, x + offset, 128, 0, 3, painter);
                }

                offset -= 8;
            }

        }
    }

    public ItemDefinition2() {
    }

    /**
     * Creates an unloaded definition with an empty name and only id set.
     */
    public ItemDefinition2(int id) {
        this.name = "";
        this.loaded = false;
        this.timestamp = 0L;
        this.id = id;
    }

    /**
     * Used by both stream loaders, which then mark the result loaded.
     */
    private ItemDefinition2(int id, int cost, int weight, byte type, String name, byte stackable, short price, byte members) {
        this.name = "";
        this.loaded = false;
        this.timestamp = 0L;
        this.id = id;
        this.cost = cost;
        this.weight = weight;
        this.type = type;
        this.name = name;
        this.stackable = stackable;
        this.price = price;
        this.members = members;
    }

    /**
     * Only called for records whose stackable byte is 1.
     */
    private void setOptions(short first, short second, short[] list) {
        this.option1 = first;
        this.option2 = second;
        this.options = list;
    }

    /**
     * A null stream sends mode 15 through PacketSender3 instead of reading. Any exception is
     * printed and stops reading; records already cached stay, and GameScreen2.ready is left as it
     * was.
     */
    public static void loadDefinitions(DataInputStream stream, boolean readVersion) {
        try {
            if (stream == null) {
                PacketSender3.getInstance().sendMode((byte) 15);
            } else {
                // A count of zero or below reads no records but still sets ready.
                short count = stream.readShort();

                for (int i = 0; i < count; ++i) {
                    // Record layout, big-endian as DataInputStream reads it: id short, UTF name,
                    // cost and price shorts, weight int, then type, stackable and members bytes.
                    short id = stream.readShort();
                    String name = stream.readUTF();
                    short cost = stream.readShort();
                    short price = stream.readShort();
                    int weight = stream.readInt();
                    byte type = stream.readByte();
                    byte stackable = stream.readByte();
                    byte members = stream.readByte();
                    ItemDefinition2 definition;
                    (definition = new ItemDefinition2(id, cost, weight, type, name, stackable, price, members)).loaded = true;
                    if (stackable == 1) {
                        short first = stream.readShort();
                        short second = stream.readShort();
                        // The length is a signed byte; each entry then has a flag byte, followed
                        // by a short only when the flag is 1.
                        short[] list = new short[stream.readByte()];

                        int index;
                        for (index = 0; index < list.length; ++index) {
                            list[index] = -1;
                        }

                        for (index = 0; index < list.length; ++index) {
                            if (stream.readByte() == 1) {
                                list[index] = stream.readShort();
                            }
                        }

                        definition.setOptions(first, second, list);
                    } else {
                        // Records with any other stackable value carry one short instead of the
                        // options.
                        definition.value = stream.readShort();
                    }

                    // Keyed by the id as a decimal string, so id 42 is stored under "42".
                    Creature.templateCache.put(String.valueOf(id), definition);
                }

                GameScreen2.ready = true;
                // An optional short after the last record is stored in PacketSender3.lastPosX and
                // logged under the VerdataMon tag.
                if (readVersion) {
                    Logger.log(PacketSender3.lastPosX = stream.readShort(), "VerdataMon");
                }

                stream.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one record in the same layout as loadDefinitions, with no count, ready flag or
     * trailing short, then closes the stream; exceptions are printed.
     */
    public static void loadDefinition(DataInputStream stream) {
        try {
            short id = stream.readShort();
            String name = stream.readUTF();
            short cost = stream.readShort();
            short price = stream.readShort();
            int weight = stream.readInt();
            byte type = stream.readByte();
            byte stackable = stream.readByte();
            byte members = stream.readByte();
            ItemDefinition2 definition;
            (definition = new ItemDefinition2(id, cost, weight, type, name, stackable, price, members)).loaded = true;
            if (stackable == 1) {
                short first = stream.readShort();
                short second = stream.readShort();
                short[] list = new short[stream.readByte()];

                int index;
                for (index = 0; index < list.length; ++index) {
                    list[index] = -1;
                }

                for (index = 0; index < list.length; ++index) {
                    if (stream.readByte() == 1) {
                        list[index] = stream.readShort();
                    }
                }

                definition.setOptions(first, second, list);
            } else {
                definition.value = stream.readShort();
            }

            Creature.templateCache.put(String.valueOf(id), definition);
            stream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void init() {
    }

    /**
     * Run by the static initializer after Static.regClass(41): registers 107 with IntRegistry,
     * then calls the empty init.
     */
    public static void cinitclone() {
        IntRegistry.add(107);
        init();
    }

    /**
     * After this every style reloads on its next draw call, which itself draws nothing.
     */
    public static void clears() {
        digitSprite13 = null;
        digitSprite14 = null;
        digitSprite15 = null;
        suffixSprite = null;
        iconSprite17 = null;
        iconSprite16 = null;
        numWantedSprite = null;
        sprite19 = null;
        sprite20 = null;
        sprite21 = null;
        sprite22 = null;
        sprite23 = null;
        sprite25 = null;
    }
}
