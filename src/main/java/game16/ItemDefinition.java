/*
 * Holds item records decoded from a binary stream and draws numbers with lazily loaded digit
 * sprite sheets. loadItems and loadItem parse the same per-item record layout and store each
 * result in GameData.itemDefinitions under its key as a string; loadItems also sets the game-ready
 * flag and may read a trailing version value. The draw methods share one set of static
 * SpriteFrames: each asks getSprite for a sheet, and on a null result calls loadSprite and returns
 * without drawing, so a number first appears on the next call. clears nulls every sheet, which
 * forces a reload on the next draw.
 */
package game16;

import java.io.DataInputStream;

public class ItemDefinition {
    /**
     * Sheets named after the icon id they serve; loadSprite fills them and clears drops them. Icon
     * 25 reuses sprite20 for its digits, and sprite16Wide and sprite25Extra are the animated
     * extras drawn beside the digits.
     */
    private static SpriteFrames sprite13;
    private static SpriteFrames sprite14;
    private static SpriteFrames sprite15;
    private static SpriteFrames sprite16Wide;
    private static SpriteFrames sprite17;
    private static SpriteFrames sprite16;
    private static SpriteFrames sprite18;
    private static SpriteFrames sprite19;
    private static SpriteFrames sprite20;
    private static SpriteFrames sprite21;
    private static SpriteFrames sprite22;
    private static SpriteFrames sprite23;
    private static SpriteFrames sprite25Extra;
    public int id;
    public int stat1;
    public int stat2;
    public byte type;
    /**
     * 1 when the record carried shiftX, shiftY and colors; any other value means price was read
     * instead.
     */
    public byte hasStats;
    public byte stackable;
    public short shiftX;
    public short shiftY;
    public short value;
    public short price;
    public short[] colors;
    public String name;
    /**
     * Set true by the loaders only once every field of the record has been read.
     */
    public boolean loaded;
    public long lastUsed;

    public ItemDefinition() {
    }

    /**
     * Draws stackCount as digits laid right to left around x, with a minus sign when negative and,
     * for icons 16 and 25, an animated sprite left of the digits. For icon 13 and 123 there are
     * three digits with step 8, so the rightmost digit goes at x+8, then x, then x-8. A negative
     * count shifts everything 5 pixels right to make room for the sign.
     */
    public static void drawStackCount(Painter g, int stackCount, int x, int y, int iconId) {
        SpriteFrames sprite = getSprite(iconId);
        if (sprite == null) {
            loadSprite(iconId);
            return;
        }
        int absCount = MathUtil.abs(stackCount);
        byte digitCount = digitCount((long) absCount);
        int step = 8;
        int startOffset = 0;
        // Icons 16 and 25 use 12-pixel digit cells moved 16 pixels right to leave room for their
        // extra sprite, icon 23 uses 15-pixel cells, and all others use 8.
        if (iconId != 16 && iconId != 25) {
            if (iconId == 23) {
                step = 15;
            }
        } else {
            startOffset += 16;
            step = 12;
        }

        long digitDivisor = 10L;
        // Starts at the rightmost digit, half the total digit width right of startOffset, so the
        // digits centre on x plus startOffset.
        int drawOffsetX = startOffset + (digitCount - 1) * (step / 2);
        if (stackCount < 0) {
            drawOffsetX += 5;
        }

        for (int i = 0; i < digitCount; ++i) {
            // Extracts one decimal digit per pass, least significant first; for 123 the divisors
            // 10, 100 and 1000 give 3, 2 and 1.
            byte digitValue = (byte) (absCount % digitDivisor / (digitDivisor / 10));
            digitDivisor *= 10;
            sprite.drawSequence(digitValue, x + drawOffsetX, y, 0, 3, g);
            drawOffsetX -= step;
            // Icon 23 leaves an extra 2-pixel gap after each group of three digits.
            if (iconId == 23 && i % 3 == 2) {
                drawOffsetX -= 2;
            }
        }

        // Minus sign
        if (stackCount < 0) {
            // After the loop the offset is one step left of the last digit, and the sign goes 2
            // pixels further; for -123 with icon 13 the digits land at x+13, x+5 and x-3 and the
            // sign at x-13.
            sprite.drawSequence(11, x + drawOffsetX - 2, y, 0, 3, g);
        }

        if (iconId == 16) {
            drawOffsetX -= 10;
            if (sprite16Wide == null) {
                loadSprite(iconId);
                return;
            }
            // The animation advances one frame every three frameCounter ticks and wraps at
            // frameCount; icon 25 below uses four ticks per frame and sits 28 pixels left instead
            // of 10.
            sprite16Wide.drawFrame(GameCanvas2.frameCounter / 3 % sprite16Wide.frameCount, x + drawOffsetX, y, 0, 3, g);
            return;
        }

        if (iconId == 25) {
            drawOffsetX -= 28;
            if (sprite25Extra == null) {
                loadSprite(iconId);
                return;
            }
            sprite25Extra.drawFrame(GameCanvas2.frameCounter / 4 % sprite25Extra.frameCount, x + drawOffsetX, y, 0, 3, g);
        }
    }

    /**
     * Draws goldAmount times 100, so two zero digits follow the amount, using the icon 18 sheet
     * with frame 10 as the group separator. The multiply is done in long, so even
     * Integer.MAX_VALUE gives a 12-digit value that digitCount still counts exactly.
     */
    public static void drawGoldAmount(Painter g, int goldAmount, int drawX, int drawY) {
        SpriteFrames sprite = getSprite(18);
        if (sprite == null) {
            loadSprite(18);
        } else {
            long goldAmountCopy = goldAmount * 100L;
            byte digitCount = digitCount(goldAmountCopy);
            long digitDivisor = 10L;
            // Rightmost start is 4 pixels per extra digit plus 3 per full group of three. For 1234
            // the value 123400 has 6 digits, giving 20 + 3 = 23; digits land at 23, 15 and 7, the
            // separator at 4, then -4, -12 and -20.
            int drawOffsetX = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

            for (int i = 0; i < digitCount; ++i) {
                int digitValue = (int) (goldAmountCopy % digitDivisor / (digitDivisor / 10L));
                digitDivisor *= 10L;
                sprite.drawSequence(digitValue, drawX + drawOffsetX, drawY, 0, 3, g);
                // Separator after every third digit
                if (i % 3 == 2 && i < digitCount - 1) {
                    drawOffsetX -= 3;
                    sprite.drawSequence(10, drawX + drawOffsetX, drawY, 0, 3, g);
                }

                drawOffsetX -= 8;
            }

        }
    }

    /**
     * Only icon 17 is drawn, as frame 0 of its sheet; other ids do nothing, and the first call for
     * 17 only loads the sheet.
     */
    public static void drawSprite(Painter g, int x, int y, int iconId) {
        switch (iconId) {
            case 17:
                if (sprite17 == null) {
                    loadSprite(iconId);
                } else {
                    sprite17.drawSequence(0, x, y, 0, 3, g);
                }
        }

    }

    /**
     * Maps an icon id to its loaded sheet, or null when it is not loaded yet or the id has none.
     * Id 25 returns sprite20, the same digits as id 20, and id 17 is absent because drawSprite
     * reads sprite17 directly.
     */
    private static SpriteFrames getSprite(int iconId) {
        return iconId == 13 ? sprite13 : (iconId == 14 ? sprite14 : (iconId == 15 ? sprite15 : (iconId == 19 ? sprite19 : (iconId == 20 ? sprite20 : (iconId == 22 ? sprite22 : (iconId == 21 ? sprite21 : (iconId == 16 ? sprite16 : (iconId == 23 ? sprite23 : (iconId == 18 ? sprite18 : (iconId == 25 ? sprite20 : null))))))))));
    }

    /**
     * Counts decimal digits of a non-negative value: 0 to 9 give 1, 123400 gives 6, and anything
     * from 10^11 up gives 12. Negative input returns 1.
     */
    private static byte digitCount(long number) {
        return number < 10L ? (byte) 1 : (number < 100L ? (byte) 2 : (number < 1000L ? (byte) 3 : (number < 10000L ? (byte) 4 : (number < 100000L ? (byte) 5 : (number < 1000000L ? (byte) 6 : (number < 10000000L ? (byte) 7 : (number < 100000000L ? (byte) 8 : (number < 1000000000L ? (byte) 9 : (number < 10000000000L ? (byte) 10 : (number < 100000000000L ? (byte) 11 : (byte) 12))))))))));
    }

    /**
     * Creates the sheet or sheets for an icon id. Ids 16 and 23 load sprite23, sprite16 and
     * sprite16Wide together, id 25 loads sprite20 plus sprite25Extra, and id 18 is built from a
     * scaled PNG resource. An id with no branch loads nothing, so getSprite stays null and every
     * draw call for it retries the load.
     */
    private static void loadSprite(int iconId) {
        if (iconId == 13) {
            sprite13 = new SpriteFrames(237, 12, 12, 5);
        } else if (iconId == 14) {
            sprite14 = new SpriteFrames(235, 12, 12, 5);
        } else if (iconId == 15) {
            sprite15 = new SpriteFrames(236, 12, 12, 5);
        } else if (iconId == 17) {
            sprite17 = new SpriteFrames(232, 47, 14);
        } else if (iconId == 19) {
            sprite19 = new SpriteFrames(234, 12, 12, 5);
        } else if (iconId == 20) {
            sprite20 = new SpriteFrames(228, 12, 12, 5);
        } else if (iconId == 22) {
            sprite22 = new SpriteFrames(229, 12, 12, 5);
        } else if (iconId == 21) {
            sprite21 = new SpriteFrames(230, 12, 12, 5);
        } else if (iconId != 16 && iconId != 23) {
            if (iconId == 18) {
                sprite18 = new SpriteFrames(ScaledImage.loadScaled("/interface/numwanted.png"), 7, 11, (byte) 0);
            } else if (iconId == 25) {
                sprite20 = new SpriteFrames(228, 12, 12, 5);
                sprite25Extra = new SpriteFrames(399, 61, 16);
            }

        } else {
            sprite23 = new SpriteFrames(390, 22, 22, 5);
            sprite16 = new SpriteFrames(231, 16, 16, 5);
            sprite16Wide = new SpriteFrames(233, 32, 14);
        }
    }

    /**
     * Same layout and separator rules as drawGoldAmount, but for the raw value without the factor
     * of 100, and always drawn at y 128.
     */
    public static void drawValue(Painter g, int valueAmount, int drawX) {
        SpriteFrames sprite = getSprite(18);
        if (sprite == null) {
            loadSprite(18);
        } else {
            long goldAmountCopy = valueAmount;
            byte digitCount = digitCount(valueAmount);
            long digitDivisor = 10L;
            int drawOffsetX = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

            for (int i = 0; i < digitCount; ++i) {
                int digitValue = (int) (goldAmountCopy % digitDivisor / (digitDivisor / 10L));
                digitDivisor *= 10L;
                sprite.drawSequence(digitValue, drawX + drawOffsetX, 128, 0, 3, g);
                if (i % 3 == 2 && i < digitCount - 1) {
                    drawOffsetX -= 3;
                    sprite.drawSequence(10, drawX + drawOffsetX, 128, 0, 3, g);
                }

                drawOffsetX -= 8;
            }

        }
    }

    /**
     * Creates an unloaded definition with only the id set and an empty name.
     */
    public ItemDefinition(int id) {
        this.name = "";
        this.loaded = false;
        this.lastUsed = 0L;
        this.id = id;
    }

    /**
     * Used by both loaders with the fixed fields of one record; loaded stays false until the
     * optional fields have been read too.
     */
    private ItemDefinition(int id, int stat, int stat2, byte type, String name, byte hasStats, short value, byte stackSize) {
        this.name = "";
        this.loaded = false;
        this.lastUsed = 0L;
        this.id = id;
        this.stat1 = stat;
        this.stat2 = stat2;
        this.type = type;
        this.name = name;
        this.hasStats = hasStats;
        this.value = value;
        this.stackable = stackSize;
    }

    private void setExtras(short shiftX, short shiftY, short[] colors) {
        this.shiftX = shiftX;
        this.shiftY = shiftY;
        this.colors = colors;
    }

    /**
     * Parses a count-prefixed list of item records. Each record is a key short, the name as
     * modified UTF-8, stat1 short, value short, stat2 int, then type, hasStats and stackable
     * bytes; hasStats 1 is followed by shiftX, shiftY, a colour count byte and, per slot, a flag
     * byte plus a short when the flag is 1, and any other hasStats by a price short. Any exception
     * is printed and swallowed, keeping the items stored so far.
     */
    public static void loadItems(DataInputStream input, boolean version) {
        try {
            if (input == null) {
                // No items are read in this case and gameReady is left as it was.
                PacketSender.getInstance().sendByte((byte) 15);
            } else {
                short count = input.readShort();

                for (int index = 0; index < count; ++index) {
                    // Keys are read as signed shorts, so values past 32767 arrive negative and are
                    // stored under that negative string.
                    int key = input.readShort();
                    String name = input.readUTF();
                    int stat = input.readShort();
                    short value = input.readShort();
                    int stat2 = input.readInt();
                    byte type = input.readByte();
                    byte hasStats = input.readByte();
                    byte stackSize = input.readByte();
                    ItemDefinition def = new ItemDefinition(key, stat, stat2, type, name, hasStats, value, stackSize);
                    if (hasStats == (byte) 1) {
                        int shiftX = input.readShort();
                        short shiftY = input.readShort();
                        int nColors = input.readByte();
                        short[] colors = new short[nColors];

                        // Every slot starts at -1, so a slot whose flag byte is not 1 stays marked
                        // as unset.
                        for (int i = 0; i < nColors; ++i) {
                            colors[i] = -1;
                        }

                        for (int i = 0; i < nColors; ++i) {
                            if (input.readByte() == 1) {
                                colors[i] = input.readShort();
                            }
                        }

                        def.setExtras((short) shiftX, shiftY, colors);
                    } else {
                        def.price = input.readShort();
                    }

                    def.loaded = true;
                    // Stored under the key's decimal string, the same form loadItem uses, so
                    // either loader can be looked up the same way.
                    GameData.itemDefinitions.put(String.valueOf(key), def);
                }

                // Set only after the whole list has parsed, so an exception mid-list skips it.
                GameScreen3.gameReady = true;
                if (version) {
                    // The version short follows the last item and is read only when the caller
                    // says the stream carries one.
                    PacketSender.valueA = input.readShort();
                    ClientUtils.logVersion(PacketSender.valueA, "VerdataMon");
                }

                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one record in the same layout as a single pass of loadItems, with no count, ready flag
     * or version; the two parsers must stay in step or records will be misread. The stream is
     * closed after the record.
     */
    public static void loadItem(DataInputStream input) {
        try {
            int key = input.readShort();
            String name = input.readUTF();
            int stat = input.readShort();
            short value = input.readShort();
            int stat2 = input.readInt();
            byte type = input.readByte();
            byte hasStats = input.readByte();
            byte stackSize = input.readByte();
            ItemDefinition def = new ItemDefinition(key, stat, stat2, type, name, hasStats, value, stackSize);
            if (hasStats == (byte) 1) {
                int shiftX = input.readShort();
                short shiftY = input.readShort();
                int nColors = input.readByte();
                short[] colors = new short[nColors];

                for (int i = 0; i < nColors; ++i) {
                    colors[i] = -1;
                }

                for (int i = 0; i < nColors; ++i) {
                    if (input.readByte() == 1) {
                        colors[i] = input.readShort();
                    }
                }

                def.setExtras((short) shiftX, shiftY, colors);
            } else {
                def.price = input.readShort();
            }

            def.loaded = true;
            GameData.itemDefinitions.put(String.valueOf(key), def);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initDefaults() {
    }

    /**
     * Runs from the static initializer, so it executes when the class is first initialised.
     */
    public static void cinitclone() {
        Loader.addValue(107);
        initDefaults();
    }

    /**
     * Drops every cached sheet; the next draw for each icon reloads it and draws nothing on that
     * call.
     */
    public static void clears() {
        sprite13 = null;
        sprite14 = null;
        sprite15 = null;
        sprite16Wide = null;
        sprite17 = null;
        sprite16 = null;
        sprite18 = null;
        sprite19 = null;
        sprite20 = null;
        sprite21 = null;
        sprite22 = null;
        sprite23 = null;
        sprite25Extra = null;
    }

    static {
        Static.regClass(41);
        cinitclone();
    }
}
