/*
 * Reads item definitions from a binary stream into Mob.definitionCache, and draws numbers using
 * digit sprite strips. Each number helper fetches its strip by style through getSprite. If the
 * strip is not loaded yet, that call only loads it through loadSprite and draws nothing, so the
 * number appears from the next call on. Digits are drawn right to left, one decimal place per
 * step, from a start offset that centres the number roughly on x. clears drops every cached strip
 * so they load again on demand.
 */
package game18;

import java.io.DataInputStream;

public class ItemDefinition {

    /**
     * Lazily loaded strips shared by all draw helpers; null until loadSprite creates them or after
     * clears.
     */
    private static FrameSequence coinSprite;
    private static FrameSequence gemSprite;
    private static FrameSequence keySprite;
    private static FrameSequence slotSprite;
    private static FrameSequence badgeSprite;
    private static FrameSequence highlightSprite;
    private static FrameSequence numWantedSprite;
    private static FrameSequence amountSprite;
    private static FrameSequence priceSprite;
    private static FrameSequence quantitySprite;
    private static FrameSequence valueSprite;
    private static FrameSequence largeIconSprite;
    private static FrameSequence panelSprite;
    public int itemId;
    public int price;
    public int cost;
    public byte equipSlot;
    /**
     * A value of 1 selects the record layout with two models and a recolor table; any other value
     * reads a single offsetModel.
     */
    public byte stackable;
    public byte members;
    public short modelA;
    public short modelB;
    public short inventoryModel;
    public short offsetModel;
    /**
     * One entry per recolor slot, -1 where the stream left the slot unset.
     */
    public short[] recolorTable;
    public String name;
    /**
     * Set true only after a reader has filled the whole record.
     */
    public boolean ready;
    public long timestamp;

    static {
        Static.regClass(41);
        cinitclone();
    }

    public ItemDefinition() {
    }

    /**
     * Draws the magnitude of amount with the strip for style. Styles 16 and 25 also draw an
     * animated strip to the left of the number.
     */
    public static void drawStackCount (Canvas2D canvas, int amount, int x, int y, int style) {
        FrameSequence digits;
        if ((digits = getSprite(style)) == null) {
            loadSprite(style);
        } else {
            int absolute;
            // The sign is handled separately below; only the magnitude is split into digits.
            byte digitCount = countDigits((long)(absolute = Trig.abs(amount)));
            int spacing = 8;
            int offset = 0;
            // Spacing is 8 by default and 15 for style 23; styles 16 and 25 use 12 and shift the
            // number 16 to the right.
            if (style != 16 && style != 25) {
                if (style == 23) {
                    spacing = 15;
                }
            } else {
                offset += 16;
                spacing = 12;
            }

            long divisor = 10L;
            // Example: 1234 with style 13 has 4 digits, spacing 8 and start 12, so the digits land
            // at x+12, x+4, x-4 and x-12.
            int drawX = offset + (digitCount - 1) * (spacing / 2);
            if (amount < 0) {
                // A negative amount shifts the digits 5 to the right to leave room for the minus
                // sign left of the leading digit.
                drawX += 5;
            }

            for (int i = 0; i < digitCount; ++i) {
                // For digit i the divisor is 10^(i+1), so for 1234 the second digit is 1234 % 100
                // / 10 = 3.
                byte digit = (byte)(absolute % divisor / (divisor / 10));
                divisor *= 10;
                digits.drawFrame(digit, x + drawX, y, 0, 3, canvas);
                drawX -= spacing;
                // Style 23 adds a 2-pixel gap after each group of three digits.
                if (style == 23 && i % 3 == 2) {
                    drawX -= 2;
                }
            }

            if (amount < 0) {
                // frame 11 is the minus sign
                digits.drawFrame(11, x + drawX - 2, y, 0, 3, canvas);
            }

            // drawX now sits left of the leading digit. The extra strip is drawn there, advancing
            // one frame every 3 (style 16) or 4 (style 25) ticks of MainCanvas.tickCounter and
            // wrapping at frameCount.
            if (style == 16) {
                drawX -= 10;
                if (slotSprite == null) {
                    loadSprite(style);
                } else {
                    slotSprite.drawFrame(MainCanvas.tickCounter / 3 % slotSprite.frameCount, x + drawX, y, 0, 3, canvas);
                }
            } else if (style == 25) {
                drawX -= 28;
                if (panelSprite == null) {
                    loadSprite(style);
                } else {
                    panelSprite.drawFrame(MainCanvas.tickCounter / 4 % panelSprite.frameCount, x + drawX, y, 0, 3, canvas);
                }
            }

        }
    }

    /**
     * Draws amount times 100 with the style-18 strip and a separator frame between groups of three
     * digits.
     */
    public static void drawCoinValue(Canvas2D canvas, int amount, int x, int y) {
        FrameSequence digits;
        if ((digits = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long scaled;
            // The multiplication is done in long, so large amounts do not overflow int; amount 12
            // becomes 1200.
            byte digitCount = countDigits(scaled = amount * 100L);
            long divisor = 10L;
            // Starts at half the drawn width: 4 per digit gap plus 3 per separator, so 1200 starts
            // at 12 + 3 = 15.
            int drawX = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

            for(int i = 0; i < digitCount; ++i) {
                int digit = (int)(scaled % divisor / (divisor / 10L));
                divisor *= 10L;
                digits.drawFrame(digit, x + drawX, y, 0, 3, canvas);
                // A separator follows every third digit unless it is the leading one; for 1200 the
                // digits fall at 15, 7 and -1, the separator at -4, then the 1 at -12.
                if (i % 3 == 2 && i < digitCount - 1) {
                    drawX -= 3;
                    // frame 10 is the thousands separator
                    digits.drawFrame(10, x + drawX, y, 0, 3, canvas);
                }

                drawX -= 8;
            }

        }
    }

    public static void drawBadge (Canvas2D canvas, int x, int y, int style) {
        switch(style) {
        case 17:
            if (badgeSprite == null) {
                loadSprite(style);
                return;
            }

            badgeSprite.drawFrame(0, x, y, 0, 3, canvas);
            break;
        default:
            break;
        }
    }

    /**
     * Returns null for styles without a strip and for strips not yet loaded; style 25 shares the
     * strip of style 20.
     */
    private static FrameSequence getSprite (int style) {
        if (style == 13) {
            return coinSprite;
        } else if (style == 14) {
            return gemSprite;
        } else if (style == 15) {
            return keySprite;
        } else if (style == 19) {
            return amountSprite;
        } else if (style == 20) {
            return priceSprite;
        } else if (style == 22) {
            return valueSprite;
        } else if (style == 21) {
            return quantitySprite;
        } else if (style == 16) {
            return highlightSprite;
        } else if (style == 23) {
            return largeIconSprite;
        } else if (style == 18) {
            return numWantedSprite;
        } else {
            return style == 25 ? priceSprite : null;
        }
    }

    /**
     * Any value under 10, including zero and negatives, gives 1; values of 10^11 and above all
     * give 12.
     */
    private static byte countDigits(long number) {
        if (number < 10L) {
            return (byte)1;
        } else if (number < 100L) {
            return (byte)2;
        } else if (number < 1000L) {
            return (byte)3;
        } else if (number < 10000L) {
            return (byte)4;
        } else if (number < 100000L) {
            return (byte)5;
        } else if (number < 1000000L) {
            return (byte)6;
        } else if (number < 10000000L) {
            return (byte)7;
        } else if (number < 100000000L) {
            return (byte)8;
        } else if (number < 1000000000L) {
            return (byte)9;
        } else {
            return number < 10000000000L ? (byte)10 : number < 100000000000L ? (byte)11 : (byte)12;
        }
    }

    /**
     * Creates the strips for one style. Styles 16 and 23 load three strips at once, and 25 loads
     * the price strip together with the panel; styles without a branch load nothing.
     */
    private static void loadSprite(int style) {
        if (style == 13) {
            coinSprite = new FrameSequence(237, 12, 12, 5);
        } else if (style == 14) {
            gemSprite = new FrameSequence(235, 12, 12, 5);
        } else if (style == 15) {
            keySprite = new FrameSequence(236, 12, 12, 5);
        } else if (style == 17) {
            badgeSprite = new FrameSequence(232, 47, 14);
        } else if (style == 19) {
            amountSprite = new FrameSequence(234, 12, 12, 5);
        } else if (style == 20) {
            priceSprite = new FrameSequence(228, 12, 12, 5);
        } else if (style == 22) {
            valueSprite = new FrameSequence(229, 12, 12, 5);
        } else if (style == 21) {
            quantitySprite = new FrameSequence(230, 12, 12, 5);
        } else if (style == 16 || style == 23) {
            largeIconSprite = new FrameSequence(390, 22, 22, 5);
            highlightSprite = new FrameSequence(231, 16, 16, 5);
            slotSprite = new FrameSequence(233, 32, 14);
        } else if (style == 18) {
            numWantedSprite = new FrameSequence(ScalableImage.loadResource("/interface/numwanted.png"), 7, 11, (byte)0);
        } else if (style == 25) {
            priceSprite = new FrameSequence(228, 12, 12, 5);
            panelSprite = new FrameSequence(399, 61, 16);
        }

    }

    /**
     * Same layout as drawCoinValue without the ×100 scaling, always drawn at y 128.
     */
    public static void drawPriceText (Canvas2D canvas, int amount, int x) {
        FrameSequence digits;
        if ((digits = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long number;
            byte digitCount = countDigits(number = amount);
            long divisor = 10L;
            int drawX = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

            for(int i = 0; i < digitCount; ++i) {
                int digit = (int)(number % divisor / (divisor / 10L));
                divisor *= 10L;
                digits.drawFrame(digit, x + drawX, 128, 0, 3, canvas);
                if (i % 3 == 2 && i < digitCount - 1) {
                    drawX -= 3;
                    digits.drawFrame(10, x + drawX, 128, 0, 3, canvas);
                }

                drawX -= 8;
            }

        }
    }

    /**
     * Creates a bare definition holding only the id; ready stays false.
     */
    public ItemDefinition(int itemId) {

        this.name = "";
        this.ready = false;
        this.timestamp = 0L;
        this.itemId = itemId;
    }

    /**
     * Used by the stream readers; models are added afterwards through setModels or offsetModel.
     */
    private ItemDefinition(int itemId, int price, int cost, byte equipSlot, String name, byte stackable, short inventoryModel, byte members) {

        this.name = "";
        this.ready = false;
        this.timestamp = 0L;
        this.itemId = itemId;
        this.price = price;
        this.cost = cost;
        this.equipSlot = equipSlot;
        this.name = name;
        this.stackable = stackable;
        this.inventoryModel = inventoryModel;
        this.members = members;
    }

    private void setModels (short modelA, short modelB, short[] recolorTable) {
        this.modelA = modelA;
        this.modelB = modelB;
        this.recolorTable = recolorTable;
    }

    /**
     * Reads a count followed by that many records, caching each one, and optionally a trailing
     * version short.
     */
    public static void readDefinitions(DataInputStream stream, boolean readVersion) {
        try {
            if (stream == null) {
                // Without a stream, a single byte 15 is sent through OutgoingPackets and nothing
                // is read.
                OutgoingPackets.getInstance().sendByte((byte)15);
                return;
            }

            short count = stream.readShort();

            for (int i = 0; i < count; ++i) {
                short id = stream.readShort();
                String name = stream.readUTF();
                // Fields must be read in exactly this order to match the stream. The price short
                // is sign-extended into the int field.
                short price = stream.readShort();
                short inventoryModel = stream.readShort();
                int cost = stream.readInt();
                byte equipSlot = stream.readByte();
                byte stackable = stream.readByte();
                byte members = stream.readByte();
                ItemDefinition definition = new ItemDefinition(id, (int) price, cost, equipSlot, name, stackable, inventoryModel, members);
                if (stackable == 1) {
                    short modelA = stream.readShort();
                    short modelB = stream.readShort();
                    byte recolorCount = stream.readByte();
                    // A negative count throws NegativeArraySizeException, which the catch below
                    // handles by ending the read.
                    short[] recolors = new short[recolorCount];

                    int j;
                    // Slots start at -1, so any slot whose flag byte is not 1 stays marked unset.
                    for (j = 0; j < recolorCount; ++j) {
                        recolors[j] = -1;
                    }

                    for (j = 0; j < recolorCount; ++j) {
                        if (stream.readByte() == 1) {
                            recolors[j] = stream.readShort();
                        }
                    }

                    definition.setModels(modelA, modelB, recolors);
                } else {
                    definition.offsetModel = stream.readShort();
                }

                definition.ready = true;
                // Keyed by the decimal string of id; a later record with the same id replaces the
                // earlier one.
                Mob.definitionCache.put(String.valueOf(id), definition);
            }

            // Reached only when every record parsed. On a failure, started stays unchanged, but
            // records already cached remain.
            MapLoadingScreen.started = true;
            if (readVersion) {
                // The short after the records is kept in OutgoingPackets.cachedShort5 and saved
                // under the "VerdataMon" key.
                Credentials.saveVersion(OutgoingPackets.cachedShort5 = stream.readShort(), "VerdataMon");
            }

            stream.close();
        } catch (Exception e) {
            // Any read error is logged and the stream closed; errors from close are ignored.
            e.printStackTrace();
            try {
                stream.close();
            } catch (Exception closeError) {
            }
        }
    }

    /**
     * Reads one record in the same layout as readDefinitions, with no count, no trailing version
     * and no change to MapLoadingScreen.started.
     */
    public static void readDefinition(DataInputStream stream) {
        try {
            short id = stream.readShort();
            String name = stream.readUTF();
            short price = stream.readShort();
            short inventoryModel = stream.readShort();
            int cost = stream.readInt();
            byte equipSlot = stream.readByte();
            byte stackable = stream.readByte();
            byte members = stream.readByte();
            ItemDefinition definition = new ItemDefinition(id, (int)price, cost, equipSlot, name, stackable, inventoryModel, members);
            if (stackable == 1) {
                short modelA = stream.readShort();
                short modelB = stream.readShort();
                byte recolorCount = stream.readByte();
                short[] recolors = new short[recolorCount];

                int j;
                for(j = 0; j < recolorCount; ++j) {
                    recolors[j] = -1;
                }

                for(j = 0; j < recolorCount; ++j) {
                    if (stream.readByte() == 1) {
                        recolors[j] = stream.readShort();
                    }
                }

                definition.setModels(modelA, modelB, recolors);
            } else {
                definition.offsetModel = stream.readShort();
            }

            definition.ready = true;
            Mob.definitionCache.put(String.valueOf(id), definition);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                stream.close();
            } catch (Exception closeError) {
            }
        }

    }

    public static void init () {
    }

    public static void cinitclone() {
        Class229.add(107);
        init();
    }

    /**
     * Drops every cached strip; each one is rebuilt by the next draw call that needs it.
     */
    public static void clears() {
        coinSprite = null;
        gemSprite = null;
        keySprite = null;
        slotSprite = null;
        badgeSprite = null;
        highlightSprite = null;
        numWantedSprite = null;
        amountSprite = null;
        priceSprite = null;
        quantitySprite = null;
        valueSprite = null;
        largeIconSprite = null;
        panelSprite = null;
    }
}
