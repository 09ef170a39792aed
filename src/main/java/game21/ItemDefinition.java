/*
 * Parses item records from a binary stream into ItemDefinition objects cached in
 * Creature.templateCache, and draws numbers with digit sprites. The sprites live in static fields
 * filled lazily: each draw method asks getSprite for its icon and, if it is null, calls loadSprite
 * and returns without drawing, so the number first appears on the next call. clears drops every
 * sprite so each reloads on demand. Both readers mark each record loaded and key it by its id as a
 * decimal string, and readDefinitions also sets PlayState.armed after a whole batch parses.
 */
package game21;

import java.io.DataInputStream;

public class ItemDefinition {
    /**
     * Sprite cache reached through getSprite and loadSprite; icon32 and icon25 are the animated
     * icons drawn after the number in drawLabelNumber for ids 16 and 25.
     */
    private static AnimatedSprite icon13;
    private static AnimatedSprite icon14;
    private static AnimatedSprite icon15;
    private static AnimatedSprite icon32;
    private static AnimatedSprite icon17;
    private static AnimatedSprite icon16;
    private static AnimatedSprite icon18;
    private static AnimatedSprite icon19;
    private static AnimatedSprite icon20;
    private static AnimatedSprite icon21;
    private static AnimatedSprite icon22;
    private static AnimatedSprite icon23;
    private static AnimatedSprite icon25;
    public int itemId;
    public int weight;
    public int cost;
    public byte category;
    /**
     * 1 means the record carried offsets and a slot list; any other value means it carried a
     * single extra short instead.
     */
    public byte flags;
    public byte notedFlag;
    public short offsetX;
    public short offsetY;
    public short bonus;
    public short extra;
    /**
     * One entry per slot read; a slot whose presence byte was not 1 holds -1.
     */
    public short[] equipSlots;
    public String name;
    /**
     * Set true by the readers once a record is fully parsed; the public int constructor leaves it
     * false.
     */
    public boolean loaded;
    public long timestamp;

    static {
        // Runs on class initialization, before any static member of this class is first used.
        Static.regClass(41);
        cinitclone();
    }

    public ItemDefinition() {
    }

    /**
     * Draws amount times 100 with frames 0-9 of sprite 18, so the drawn number always ends in two
     * zeros. Digits go right to left: the last digit at x plus offset, each earlier one 8 further
     * left, with frame 10 drawn 3 further left after every third digit. For 12345 the value is
     * 1234500, 7 digits, offset (6<<2)+6 = 30: digits land at x+30, x+22, x+14, x+3, x-5, x-13 and
     * x-24, frame 10 at x+11 and x-16.
     */
    public static void drawGoldAmount(Painter painter, int amount, int x, int y) {
        AnimatedSprite sprite = ItemDefinition.getSprite(18);
        if (sprite == null) {
            ItemDefinition.loadSprite(18);
            return;
        }
        // Multiplying in long keeps large amounts from overflowing int; Integer.MAX_VALUE times
        // 100 has 12 digits, the most countDigits reports.
        long value = amount * 100L;
        byte digits = ItemDefinition.countDigits(value);
        long divisor = 10L;
        int offset = ((digits - 1) << 2) + (digits - 1) / 3 * 3;
        int index = 0;
        while (index < digits) {
            // Isolates one decimal digit, lowest first: for 1234500 with divisor 1000 it gives 500
            // / 100 = 5.
            int digit = (int) (value % divisor / (divisor / 10L));
            divisor *= 10L;
            sprite.drawIndexed(digit, x + offset, y, 0, 3, painter);
            // Frame 10 goes only between groups of three, after the 3rd, 6th and later digits,
            // never after the leftmost one.
            if (index % 3 == 2 && index < digits - 1) {
                sprite.drawIndexed(10, x + (offset -= 3), y, 0, 3, painter);
            }
            offset -= 8;
            ++index;
        }
    }

    /**
     * Only icon 17 draws anything; any other id falls through the switch untouched. The first call
     * for 17 only loads the sprite.
     */
    public static void drawIcon(Painter painter, int x, int y, int icon) {
        switch (icon) {
            case 17: {
                if (icon17 == null) {
                    ItemDefinition.loadSprite(icon);
                    return;
                }
                icon17.drawIndexed(0, x, y, 0, 3, painter);
            }
        }
    }

    /**
     * Returns null both for icons not yet loaded and for ids with no case here, such as 17; id 25
     * returns the icon20 field, which loadSprite(25) also fills.
     */
    private static AnimatedSprite getSprite(int iconId) {
        if (iconId == 13) {
            return icon13;
        }
        if (iconId == 14) {
            return icon14;
        }
        if (iconId == 15) {
            return icon15;
        }
        if (iconId == 19) {
            return icon19;
        }
        if (iconId == 20) {
            return icon20;
        }
        if (iconId == 22) {
            return icon22;
        }
        if (iconId == 21) {
            return icon21;
        }
        if (iconId == 16) {
            return icon16;
        }
        if (iconId == 23) {
            return icon23;
        }
        if (iconId == 18) {
            return icon18;
        }
        if (iconId == 25) {
            return icon20;
        }
        return null;
    }

    /**
     * Counts decimal digits by comparing against powers of ten; any value of 100000000000 or more
     * reports 12, and any negative value reports 1 because it is below 10.
     */
    private static byte countDigits(long value) {
        if (value < 10L) {
            return 1;
        }
        if (value < 100L) {
            return 2;
        }
        if (value < 1000L) {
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
     * Builds the sprite for an icon id and stores it in its field. Ids 16 and 23 fill icon23,
     * icon16 and icon32 together, and 25 fills icon20 and icon25, so asking for any member of a
     * group loads the whole group. Ids with no case load nothing, and each call builds new sprites
     * that replace any already stored.
     */
    private static void loadSprite(int iconId) {
        AnimatedSprite animatedSprite;
        if (iconId == 13) {
            animatedSprite = new AnimatedSprite(237, 12, 12, 5);
            icon13 = animatedSprite;
            return;
        }
        if (iconId == 14) {
            animatedSprite = new AnimatedSprite(235, 12, 12, 5);
            icon14 = animatedSprite;
            return;
        }
        if (iconId == 15) {
            animatedSprite = new AnimatedSprite(236, 12, 12, 5);
            icon15 = animatedSprite;
            return;
        }
        if (iconId == 17) {
            animatedSprite = new AnimatedSprite(232, 47, 14);
            icon17 = animatedSprite;
            return;
        }
        if (iconId == 19) {
            animatedSprite = new AnimatedSprite(234, 12, 12, 5);
            icon19 = animatedSprite;
            return;
        }
        if (iconId == 20) {
            animatedSprite = new AnimatedSprite(228, 12, 12, 5);
            icon20 = animatedSprite;
            return;
        }
        if (iconId == 22) {
            animatedSprite = new AnimatedSprite(229, 12, 12, 5);
            icon22 = animatedSprite;
            return;
        }
        if (iconId == 21) {
            animatedSprite = new AnimatedSprite(230, 12, 12, 5);
            icon21 = animatedSprite;
            return;
        }
        if (iconId == 16 || iconId == 23) {
            animatedSprite = new AnimatedSprite(390, 22, 22, 5);
            icon23 = animatedSprite;
            animatedSprite = new AnimatedSprite(231, 16, 16, 5);
            icon16 = animatedSprite;
            animatedSprite = new AnimatedSprite(233, 32, 14);
            icon32 = animatedSprite;
            return;
        }
        if (iconId == 18) {
            // Sprite 18 is cut from an image resource rather than built from a numeric sprite id;
            // drawGoldAmount and drawNumberLabel use its frames 0-9 for digits and 10 between
            // groups.
            animatedSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/numwanted.png"), 7, 11, (byte) 0);
            icon18 = animatedSprite;
            return;
        }
        if (iconId == 25) {
            animatedSprite = new AnimatedSprite(228, 12, 12, 5);
            icon20 = animatedSprite;
            animatedSprite = new AnimatedSprite(399, 61, 16);
            icon25 = animatedSprite;
        }
    }

    /**
     * Same digit layout as drawGoldAmount, but draws value itself with no factor of 100 and always
     * on row y = 128.
     */
    public static void drawNumberLabel(Painter painter, int value, int x) {
        AnimatedSprite sprite = ItemDefinition.getSprite(18);
        if (sprite == null) {
            ItemDefinition.loadSprite(18);
            return;
        }
        long number = value;
        byte digits = ItemDefinition.countDigits(number);
        long divisor = 10L;
        int offset = ((digits - 1) << 2) + (digits - 1) / 3 * 3;
        int index = 0;
        while (index < digits) {
            int digit = (int) (number % divisor / (divisor / 10L));
            divisor *= 10L;
            sprite.drawIndexed(digit, x + offset, 128, 0, 3, painter);
            if (index % 3 == 2 && index < digits - 1) {
                sprite.drawIndexed(10, x + (offset -= 3), 128, 0, 3, painter);
            }
            offset -= 8;
            ++index;
        }
    }

    /**
     * Draws the absolute value with the chosen icon's digit frames right to left, then frame 11
     * further left for a negative value, then for ids 16 and 25 an animated icon further left.
     * Spacing is 8 by default, 12 for 16 and 25 (which also shift right by 16) and 15 for 23 (with
     * 2 extra after every third digit). For -42 with id 16: offset 16+6+5 = 27, digits at x+27 and
     * x+15, minus at x+1, icon32 at x-7.
     */
    public static void drawLabelNumber(Painter painter, int value, int x, int y, int iconId) {
        AnimatedSprite sprite = ItemDefinition.getSprite(iconId);
        if (sprite == null) {
            ItemDefinition.loadSprite(iconId);
            return;
        }
        int absValue = MathUtil.abs(value);
        byte digits = ItemDefinition.countDigits(absValue);
        int spacing = 8;
        int offset = 0;
        if (iconId == 16 || iconId == 25) {
            offset += 16;
            spacing = 12;
        } else if (iconId == 23) {
            spacing = 15;
        }
        long divisor = 10L;
        // Half a step for each extra digit: 3 digits at spacing 12 sit at offsets 12, 0 and -12
        // before the other shifts.
        offset += (digits - 1) * (spacing / 2);
        if (value < 0) {
            // Room for the minus sign, drawn 2 left of where the digits end.
            offset += 5;
        }
        int index = 0;
        while (index < digits) {
            byte digit = (byte) (absValue % divisor / (divisor / 10));
            divisor *= 10;
            sprite.drawIndexed(digit, x + offset, y, 0, 3, painter);
            offset -= spacing;
            if (iconId == 23 && index % 3 == 2) {
                offset -= 2;
            }
            ++index;
        }
        if (value < 0) {
            sprite.drawIndexed(11, x + offset - 2, y, 0, 3, painter);
        }
        // The animated icon needs its own sprite: if icon32 or icon25 is still null it is loaded
        // and this call ends with only the digits drawn.
        if (iconId == 16) {
            offset -= 10;
            if (icon32 == null) {
                ItemDefinition.loadSprite(iconId);
                return;
            }
            // Advances one animation frame every 3 ticks of MainCanvas.frameCounter and wraps at
            // frameCount; id 25 below steps every 4 ticks.
            icon32.draw(MainCanvas.frameCounter / 3 % icon32.frameCount, x + offset, y, 0, 3, painter);
            return;
        }
        if (iconId == 25) {
            offset -= 28;
            if (icon25 == null) {
                ItemDefinition.loadSprite(iconId);
                return;
            }
            icon25.draw(MainCanvas.frameCounter / 4 % icon25.frameCount, x + offset, y, 0, 3, painter);
        }
    }

    /**
     * Makes an unloaded definition with only the id set and an empty name.
     */
    public ItemDefinition(int itemId) {
        this.name = "";
        this.loaded = false;
        this.timestamp = 0L;
        this.itemId = itemId;
    }

    private ItemDefinition(int itemId, int weight, int cost, byte category, String name, byte flags, short bonus, byte notedFlag) {
        this.name = "";
        this.loaded = false;
        this.timestamp = 0L;
        this.itemId = itemId;
        this.weight = weight;
        this.cost = cost;
        this.category = category;
        this.name = name;
        this.flags = flags;
        this.bonus = bonus;
        this.notedFlag = notedFlag;
    }

    /**
     * Stores the array itself, not a copy, so later writes to it show through equipSlots.
     */
    private void setOffsets(short offX, short offY, short[] standingFrames) {
        this.offsetX = offX;
        this.offsetY = offY;
        this.equipSlots = standingFrames;
    }

    /**
     * Reads a short count, that many records, then, when full is true, a trailing short saved as
     * MessageSender.counter5 and passed to Logger.save. A record is short id, UTF name, short
     * weight, short bonus, int cost and bytes category, flags and notedFlag; flags 1 adds two
     * short offsets, a byte slot count and per slot a presence byte plus a short when it is 1,
     * other flags add one short extra. A null stream sends byte 15 through MessageSender instead.
     * An exception is printed and stops parsing, keeping records already cached and leaving
     * PlayState.armed unset.
     */
    public static void readDefinitions(DataInputStream input, boolean full) {
        try {
            if (input == null) {
                MessageSender.getInstance().sendByte((byte) 15);
                return;
            }
            short entryCount = input.readShort();
            int i = 0;
            while (i < entryCount) {
                short itemId = input.readShort();
                String name = input.readUTF();
                short weight = input.readShort();
                short bonus = input.readShort();
                int cost = input.readInt();
                byte category = input.readByte();
                byte flags = input.readByte();
                byte notedFlag = input.readByte();
                ItemDefinition def = new ItemDefinition(itemId, weight, cost, category, name, flags, bonus, notedFlag);
                if (flags == 1) {
                    short offsetX = input.readShort();
                    short offsetY = input.readShort();
                    byte slotCount = input.readByte();
                    // The count is a signed byte; a negative value makes this allocation throw,
                    // which the catch below prints, ending the parse.
                    short[] slots = new short[slotCount];
                    byte j = 0;
                    while (j < slotCount) {
                        // Pre-filling with -1 keeps slots whose presence byte is not 1 marked
                        // empty.
                        slots[j] = -1;
                        ++j;
                    }
                    j = 0;
                    while (j < slotCount) {
                        byte present = input.readByte();
                        if (present == 1) {
                            short slotValue = input.readShort();
                            slots[j] = slotValue;
                        }
                        ++j;
                    }
                    def.setOffsets(offsetX, offsetY, slots);
                } else {
                    short extra = input.readShort();
                    def.extra = extra;
                }
                def.loaded = true;
                // Keyed by the id as a decimal string, e.g. "512", the same key readDefinition
                // uses.
                Creature.templateCache.put(String.valueOf(itemId), def);
                ++i;
            }
            // Reached only after every record in the batch parsed without an exception.
            PlayState.armed = true;
            if (full) {
                short counter = input.readShort();
                MessageSender.counter5 = counter;
                Logger.save(MessageSender.counter5, "VerdataMon");
            }
            input.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one record in the same layout as readDefinitions, with no count, no trailing counter
     * and no change to PlayState.armed. A null stream fails on the first read and, like any other
     * exception, is only printed.
     */
    public static void readDefinition(DataInputStream input) {
        try {
            short itemId = input.readShort();
            String name = input.readUTF();
            short weight = input.readShort();
            short bonus = input.readShort();
            int cost = input.readInt();
            byte category = input.readByte();
            byte flags = input.readByte();
            byte notedFlag = input.readByte();
            ItemDefinition def = new ItemDefinition(itemId, weight, cost, category, name, flags, bonus, notedFlag);
            if (flags == 1) {
                short offsetX = input.readShort();
                short offsetY = input.readShort();
                byte slotCount = input.readByte();
                short[] slots = new short[slotCount];
                byte i = 0;
                while (i < slotCount) {
                    slots[i] = -1;
                    ++i;
                }
                i = 0;
                while (i < slotCount) {
                    byte present = input.readByte();
                    if (present == 1) {
                        short slotValue = input.readShort();
                        slots[i] = slotValue;
                    }
                    ++i;
                }
                def.setOffsets(offsetX, offsetY, slots);
            } else {
                short extra = input.readShort();
                def.extra = extra;
            }
            def.loaded = true;
            Creature.templateCache.put(String.valueOf(itemId), def);
            input.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init() {
    }

    public static void cinitclone() {
        Loader.load(107);
        ItemDefinition.init();
    }

    /**
     * Drops every cached sprite; the draw methods reload each one lazily, skipping the first draw
     * after this.
     */
    public static void clears() {
        icon13 = null;
        icon14 = null;
        icon15 = null;
        icon32 = null;
        icon17 = null;
        icon16 = null;
        icon18 = null;
        icon19 = null;
        icon20 = null;
        icon21 = null;
        icon22 = null;
        icon23 = null;
        icon25 = null;
    }
}
