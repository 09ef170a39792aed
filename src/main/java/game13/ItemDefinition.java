/*
 * Draws numbers and icons from lazily loaded sprite strips, and parses item records into
 * ItemDefinition objects cached in Actor.infoCache. Each draw method fetches its Animation through
 * getSprite. When that field is still null it calls loadSprite and draws nothing on that call, so
 * the image first appears on the next call. clears drops every sprite, and the same lazy path then
 * reloads them. loadDefinitions reads a counted batch of records and sets
 * LoadFlags.itemDefinitionsLoaded, while loadDefinition reads one record in the same layout; both
 * close the stream when reading succeeds.
 */
package game13;

import java.io.DataInputStream;

public class ItemDefinition {

    private static Animation numberSprite;
    private static Animation numberSpriteAlt;
    private static Animation numberSpriteSmall;
    private static Animation wideNumberSprite;
    private static Animation arrowSprite;
    private static Animation pageSprite;
    private static Animation wantedSprite;
    private static Animation digitSprite19;
    private static Animation badgeSprite;
    private static Animation shadowSprite;
    private static Animation frameSprite;
    private static Animation coinSprite;
    private static Animation stampSprite;


    /**
     * Draws the value right to left: digits come off the least significant end, and widthAdjust
     * starts at the offset of the leftmost digit's counterpart and shrinks by spacing at each
     * step. Example with value 345 and iconId 13: three digits, spacing 8 and a start of 8, so 5
     * lands at x+8, 4 at x and 3 at x-8.
     */
    public static void drawCount(GfxContext gfx, int value, int x, int y, int iconId) {
        Animation sprite;
        if((sprite = getSprite(iconId)) == null) {
            loadSprite(iconId);
        } else {
            int absValue = MathUtil.abs(value);
            byte digits = countDigits((long)absValue);
            int spacing = 8;
            int widthAdjust = 0;
            if(iconId == 16 || iconId == 25) {
                widthAdjust = 16;
                spacing = 12;
            } else if(iconId == 23) {
                spacing = 15;
            }

            long divisor = 10L;
            widthAdjust += (digits - 1) * (spacing / 2);
            // A negative value starts 5 pixels further right, and frame 11 is then drawn 2 pixels
            // left of where the next digit would have gone.
            if(value < 0) {
                widthAdjust += 5;
            }

            for(int i = 0; i < digits; i++) {
                byte digit = (byte)(absValue % divisor / (divisor / 10));
                divisor *= 10;
                sprite.drawAt((int)digit, x + widthAdjust, y, 0, 3, gfx);
                widthAdjust -= spacing;
                // For icon 23, an extra 2-pixel gap follows every third digit counted from the
                // right.
                if(iconId == 23 && i % 3 == 2) {
                    widthAdjust -= 2;
                }
            }

            if(value < 0) {
                sprite.drawAt(11, x + widthAdjust - 2, y, 0, 3, gfx);
            }

            // Icons 16 and 25 draw an animated frame to the left of the number. tickCount / 3 (or
            // / 4) advances one frame every 3 (or 4) ticks and wraps by frameCount. A missing
            // strip here skips only the animation for this call.
            if(iconId == 16) {
                widthAdjust -= 10;
                if(wideNumberSprite == null) {
                    loadSprite(iconId);
                } else {
                    wideNumberSprite.drawFrame(GameScreen3.tickCount / 3 % wideNumberSprite.frameCount, x + widthAdjust, y, 0, 3, gfx);
                }
            } else if(iconId == 25) {
                widthAdjust -= 28;
                // Reached when badgeSprite was loaded through icon 20, which leaves stampSprite
                // null; loadSprite(25) then recreates both strips.
                if(stampSprite == null) {
                    loadSprite(iconId);
                } else {
                    stampSprite.drawFrame(GameScreen3.tickCount / 4 % stampSprite.frameCount, x + widthAdjust, y, 0, 3, gfx);
                }
            }
        }

    }


    /**
     * Multiplies by 100 before counting, so two trailing zero digits always follow the value.
     * Digits are grouped in threes with frame 10 between the groups. The starting offset is 4
     * pixels per extra digit plus 3 per separator.
     */
    public static void drawPrice(GfxContext gfx, int value, int x, int y) {
        Animation sprite;
        if((sprite = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long amount = (long)value * 100L;
            byte digits = countDigits(amount);
            long divisor = 10L;
            int widthAdjust = 0;
            // Example: value 12 gives amount 1200 and 4 digits, so widthAdjust starts at 12 + 3 =
            // 15. The digits land as 0 at x+15, 0 at x+7 and 2 at x-1, the separator goes at x-4,
            // and 1 lands at x-12.
            widthAdjust += (digits - 1 << 2) + (digits - 1) / 3 * 3;

            for(int i = 0; i < digits; i++) {
                int digit = (int)(amount % divisor / (divisor / 10L));
                divisor *= 10L;
                sprite.drawAt(digit, x + widthAdjust, y, 0, 3, gfx);
                // The i < digits - 1 test keeps a separator from being drawn left of the leftmost
                // digit, so 3- and 6-digit amounts get no leading separator.
                if(i % 3 == 2 && i < digits - 1) {
                    widthAdjust -= 3;
                    sprite.drawAt(10, x + widthAdjust, y, 0, 3, gfx);
                }

                widthAdjust -= 8;
            }
        }

    }


    /**
     * Uses the same grouping as drawPrice, but on the raw value and on the fixed row y = 128. A
     * value of 0 still draws one digit.
     */
    public static void drawStackCount(GfxContext gfx, int value, int x) {
        Animation sprite;
        if((sprite = getSprite(18)) == null) {
            loadSprite(18);
        } else {
            long amount = (long)value;
            byte digits = countDigits(amount);
            long divisor = 10L;
            int widthAdjust = 0;
            widthAdjust += (digits - 1 << 2) + (digits - 1) / 3 * 3;

            for(int i = 0; i < digits; i++) {
                int digit = (int)(amount % divisor / (divisor / 10L));
                divisor *= 10L;
                sprite.drawAt(digit, x + widthAdjust, 128, 0, 3, gfx);
                if(i % 3 == 2 && i < digits - 1) {
                    widthAdjust -= 3;
                    sprite.drawAt(10, x + widthAdjust, 128, 0, 3, gfx);
                }

                widthAdjust -= 8;
            }
        }

    }


    /**
     * Only iconId 17 draws anything; every other id returns without loading a sprite.
     */
    public static void drawIcon(GfxContext gfx, int x, int y, int iconId) {
        switch(iconId) {
            case 17:
                if(arrowSprite == null) {
                    loadSprite(iconId);
                } else {
                    arrowSprite.drawAt(0, x, y, 0, 3, gfx);
                }

                return;
            default:
        }
    }


    /**
     * Maps an icon id to its cached strip, or to null for ids not listed here, 17 included. Ids 20
     * and 25 share badgeSprite, and 16 resolves to pageSprite even though loadSprite(16) also
     * fills coinSprite and wideNumberSprite.
     */
    private static Animation getSprite(int iconId) {
        return iconId == 13?numberSprite:(iconId == 14?numberSpriteAlt:(iconId == 15?numberSpriteSmall:(iconId == 19?digitSprite19:(iconId == 20?badgeSprite:(iconId == 22?frameSprite:(iconId == 21?shadowSprite:(iconId == 16?pageSprite:(iconId == 23?coinSprite:(iconId == 18?wantedSprite:(iconId == 25?badgeSprite:null))))))))));
    }


    private static byte countDigits(long value) {
        // The answer tops out at 12, enough for any long produced from an int times 100.
        return value < 10L?1:(value < 100L?2:(value < 1000L?3:(value < 10000L?4:(value < 100000L?5:(value < 1000000L?6:(value < 10000000L?7:(value < 100000000L?8:(value < 1000000000L?9:(value < 10000000000L?10:(value < 100000000000L?11:12))))))))));
    }


    /**
     * Creates the Animation for one id and stores it in the field that getSprite reads. Ids 16 and
     * 23 load the same three strips together, and 18 is built from an image path rather than from
     * numeric arguments. Unknown ids load nothing.
     */
    private static void loadSprite(int iconId) {
        if(iconId == 13) {
            numberSprite = new Animation(237, 12, 12, 5);
        } else if(iconId == 14) {
            numberSpriteAlt = new Animation(235, 12, 12, 5);
        } else if(iconId == 15) {
            numberSpriteSmall = new Animation(236, 12, 12, 5);
        } else if(iconId == 17) {
            arrowSprite = new Animation(232, 47, 14);
        } else if(iconId == 19) {
            digitSprite19 = new Animation(234, 12, 12, 5);
        } else if(iconId == 20) {
            badgeSprite = new Animation(228, 12, 12, 5);
        } else if(iconId == 22) {
            frameSprite = new Animation(229, 12, 12, 5);
        } else if(iconId == 21) {
            shadowSprite = new Animation(230, 12, 12, 5);
        } else if(iconId == 16 || iconId == 23) {
            coinSprite = new Animation(390, 22, 22, 5);
            pageSprite = new Animation(231, 16, 16, 5);
            wideNumberSprite = new Animation(233, 32, 14);
        } else if(iconId == 18) {
            wantedSprite = new Animation(SizedImage.loadScaled("/interface/numwanted.png"), 7, 11, (byte)0);
        } else if(iconId == 25) {
            badgeSprite = new Animation(228, 12, 12, 5);
            stampSprite = new Animation(399, 61, 16);
        }

    }


    public static void init() {
    }

    static {
        // Runs on class initialization, before any static draw method executes. It routes through
        // cinitclone, which can also be called again on its own.
        Static.regClass(41);
        cinitclone();
    }


    public static void cinitclone() {
        IntValueHolder.addValue(107);
        init();
    }


    /**
     * No eager reload is needed, because each draw path calls loadSprite when it finds a null
     * field.
     */
    public static void clears() {
        numberSprite = null;
        numberSpriteAlt = null;
        numberSpriteSmall = null;
        wideNumberSprite = null;
        arrowSprite = null;
        pageSprite = null;
        wantedSprite = null;
        digitSprite19 = null;
        badgeSprite = null;
        shadowSprite = null;
        frameSprite = null;
        coinSprite = null;
        stampSprite = null;
    }

    public int itemId;
    public String name;
    public byte category;
    public short iconId;
    public short modelX;
    public short modelY;
    public short[] colorIndices;
    public short storeValue;
    public int value;
    public int cost;
    public byte type;
    public byte flag;
    public boolean members;
    public long timestamp;


    public ItemDefinition() {
    }


    /**
     * Starts with an empty name, members false and timestamp 0. The other fields keep Java
     * defaults until they are loaded.
     */
    public ItemDefinition(int itemid) {
        this.name = "";
        this.members = false;
        this.timestamp = 0L;
        this.itemId = itemid;
    }


    private ItemDefinition(int itemId, int cost, int value, byte type, String name, byte category, short iconId, byte flag) {
        this.name = "";
        this.members = false;
        this.timestamp = 0L;
        this.itemId = itemId;
        this.cost = cost;
        this.value = value;
        this.type = type;
        this.name = name;
        this.category = category;
        this.iconId = iconId;
        this.flag = flag;
    }


    private void setModel(short modelX, short modelY, short[] colorIndices) {
        this.modelX = modelX;
        this.modelY = modelY;
        this.colorIndices = colorIndices;
    }


    /**
     * A null stream sends byte command 15 through MessageSender instead of reading. Otherwise the
     * layout is a short count, then per record: short id, UTF name, short icon, short equipId, int
     * value, and the bytes slot, type and flag. These are followed by either a model block (type
     * 1) or one short storeValue.
     */
    public static void loadDefinitions(DataInputStream input, boolean verdata) {
        try {
            if(input == null) {
                MessageSender.getInstance().sendByteCommand((byte)15);
            } else {
                short totalItems = input.readShort();

                for( int e = 0; e < totalItems; ++e ) {
                    short itemId = input.readShort( );
                    String name = input.readUTF( );
                    short icon = input.readShort( );
                    short equipId = input.readShort( );
                    int value = input.readInt( );
                    byte slot = input.readByte( );
                    byte type = input.readByte( );
                    byte flag = input.readByte( );
                    // Arguments are positional: icon fills cost, slot fills type, type fills
                    // category and equipId fills iconId. As a result, the field named type holds
                    // the slot byte.
                    ItemDefinition def = new ItemDefinition( itemId, icon, value, slot, name, type, equipId, flag );
                    if(type == 1) {
                        short modelX = input.readShort( );
                        short modelY = input.readShort( );
                        // colorCount is a signed byte, so counts above 127 read as negative, the
                        // allocation throws, and the catch ends the load.
                        byte colorCount = input.readByte( );
                        short[] colorIndices = new short[colorCount];

                        // Entries default to -1, so an entry whose presence byte is not 1 stays
                        // -1. Example: count 3 with flags 1, 0, 1 reads two shorts and leaves the
                        // middle entry at -1.
                        for( int j = 0; j < colorCount; ++j ) {
                            colorIndices[j] = -1;
                        }

                        for( int j = 0; j < colorCount; ++j ) {
                            if( input.readByte( ) == 1 ) {
                                colorIndices[j] = input.readShort( );
                            }
                        }

                        def.setModel( modelX, modelY, colorIndices );
                    } else {
                        def.storeValue = input.readShort( );
                    }

                    // Every parsed definition is marked members true and then cached under its id
                    // written as a decimal string.
                    def.members = true;
                    Actor.infoCache.put(String.valueOf(itemId), def);
                }

                // Set only after all records parse. An exception midway leaves it unset while the
                // earlier records stay cached.
                LoadFlags.itemDefinitionsLoaded = true;
                // With verdata, one extra trailing short is read, stored in MessageSender.timerA
                // and handed to ClanScreen.setVerdata.
                if(verdata) {
                    ClanScreen.setVerdata(MessageSender.timerA = input.readShort(), "VerdataMon");
                }

                input.close();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Reads a single record in the same layout as one pass of the loadDefinitions loop, without
     * the leading count, the loaded flag or the verdata short. A null stream throws inside the try
     * and is only printed.
     */
    public static void loadDefinition(DataInputStream input) {
        try {
                short itemId = input.readShort( );
                String name = input.readUTF( );
                short icon = input.readShort( );
                short equipId = input.readShort( );
                int value = input.readInt( );
                byte slot = input.readByte( );
                byte type = input.readByte( );
                byte flag = input.readByte( );
                ItemDefinition def = new ItemDefinition( itemId, icon, value, slot, name, type, equipId, flag );

                if(type == 1) {
                    short modelX = input.readShort( );
                    short modelY = input.readShort( );
                    byte colorCount = input.readByte( );

                    short[] colorIndices = new short[colorCount];
                    for( int j = 0; j < colorCount; ++j ) {
                        colorIndices[j] = -1;
                    }
                    for( int j = 0; j < colorCount; ++j ) {
                        if( input.readByte( ) == 1 ) {
                            colorIndices[j] = input.readShort( );
                        }
                    }
                    def.setModel( modelX, modelY, colorIndices );
                } else {
                    def.storeValue = input.readShort( );
                }

                def.members = true;
                Actor.infoCache.put(String.valueOf(itemId), def);
                input.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
