/*
 * Draws numbers and icons from sprite sheets that are created lazily, and reads item definition
 * records from a DataInputStream into Mob.templateCache. Each draw method looks up its sheet with
 * getSpriteById. If the sheet is null, the method calls loadSprite and returns without drawing, so
 * the number appears on a later call. Digits are drawn from least significant, stepping left from
 * an offset that roughly centres the number on x. loadDefinitions and loadDefinition share one
 * record layout; clears drops every cached sheet so the next draws reload them.
 */
package game19;

import java.io.DataInputStream;

public class ItemDef {

    /**
     * Shows n times 100, so 1234 is drawn as 123,400.
     */
    public static void drawLargeNumber(ScreenGraphics g, int n, int x, int y) {
        SpriteFrames sf = getSpriteById(18);
        if (sf == null) {
            loadSprite(18);
            return;
        }
        // The product is taken in long, so large n cannot overflow int before the digits are
        // counted.
        long value = n * 100L;
        byte digits = countDigits(value);
        int dx = 0;
        // The start offset is four pixels per extra digit plus three per separator. For 123400
        // this is 20 + 3 = 23, and the digits then run from 23 down to -20 at eight pixels each.
        dx += ((digits - 1) << 2) + ((digits - 1) / 3) * 3;
        long mod = 10L, div = 1L;
        for (int i = 0; i < digits; i++) {
            int digit = (int) (value % mod / div);
            mod *= 10L;
            div *= 10L;
            sf.drawIndex(digit, x + dx, y, 0, 3, g);
            // Frame 10 is drawn three pixels left of each completed group of three digits, but not
            // after the leading digit.
            if (i % 3 == 2 && i < digits - 1) {
                dx -= 3;
                sf.drawIndex(10, x + dx, y, 0, 3, g);
            }
            dx -= 8;
        }
    }

    public static void drawNumberSprite(ScreenGraphics g, int num, int x, int y, int spriteId) {
        SpriteFrames sf = getSpriteById(spriteId);
        if (sf == null) {
            loadSprite(spriteId);
            return;
        }
        // Digits come from the magnitude, and a minus sign is added separately as frame 11.
        int v = MathUtil.abs(num);
        byte digits = countDigits(v);
        int spacing = 8;
        int dx = 0;
        // Sheets 16 and 25 start 16 pixels further right and space digits 12 apart to leave room
        // for the animated icon drawn after them; sheet 23 uses 15 with two extra pixels per group
        // of three.
        if (spriteId == 16 || spriteId == 25) {
            dx += 16;
        }
        if (spriteId == 16 || spriteId == 25) {
            spacing = 12;
        } else if (spriteId == 23) {
            spacing = 15;
        }
        long mod = 10L;
        // For -45 on sheet 20, dx is 4 + 5 = 9, so 5 is drawn at 9, 4 at 1, and the sign at x - 9.
        dx += (digits - 1) * (spacing / 2);
        if (num < 0) {
            dx += 5;
        }
        for (int i = 0; i < digits; i++) {
            byte digit = (byte) (v % mod / (mod / 10));
            mod *= 10;
            sf.drawIndex(digit, x + dx, y, 0, 3, g);
            dx -= spacing;
            if (spriteId == 23 && i % 3 == 2) {
                dx -= 2;
            }
        }
        if (num < 0) {
            sf.drawIndex(11, x + dx - 2, y, 0, 3, g);
        }
        if (spriteId == 16) {
            dx -= 10;
            // The icon sheet is created by the same loadSprite call as the digit sheet. If it is
            // still null, that sheet is reloaded and the icon is skipped this frame.
            if (sprite233 == null) {
                loadSprite(spriteId);
                return;
            }
            // The icon advances one frame every three frameCounter ticks for sheet 16, and every
            // four for sheet 25.
            sprite233.draw((GameMain.frameCounter / 3) % sprite233.frameCount, x + dx, y, 0, 3, g);
        } else if (spriteId == 25) {
            dx -= 28;
            if (sprite399 == null) {
                loadSprite(spriteId);
                return;
            }
            sprite399.draw((GameMain.frameCounter / 4) % sprite399.frameCount, x + dx, y, 0, 3, g);
        }
    }

    /**
     * Uses the same layout as drawLargeNumber, but without the ×100 scaling and with y fixed at
     * 128.
     */
    public static void drawSmallNumber(ScreenGraphics g, int n, int x) {
        SpriteFrames sf = getSpriteById(18);
        if (sf == null) {
            loadSprite(18);
            return;
        }
        byte digits = countDigits(n);
        int dx = 0;
        dx += ((digits - 1) << 2) + ((digits - 1) / 3) * 3;
        long mod = 10L, div = 1L;
        for (int i = 0; i < digits; i++) {
            int digit = (int) (n % mod / div);
            mod *= 10L;
            div *= 10L;
            sf.drawIndex(digit, x + dx, 128, 0, 3, g);
            if (i % 3 == 2 && i < digits - 1) {
                dx -= 3;
                sf.drawIndex(10, x + dx, 128, 0, 3, g);
            }
            dx -= 8;
        }
    }

    public static void drawIcon(ScreenGraphics g, int x, int y, int iconId) {
        // Only icon 17 draws anything; other ids are silently ignored.
        switch (iconId) {
            case 17:
                if (sprite232 == null) {
                    loadSprite(iconId);
                    return;
                }
                sprite232.drawIndex(0, x, y, 0, 3, g);
                break;
        }
    }

    public ItemDef() {
    }

    public ItemDef(int id) {
        name = "";
        loaded = false;
        loadTime = 0L;
        this.id = id;
    }

    /**
     * Starts with an empty name and loaded false, then overwrites name with the record's value.
     */
    private ItemDef(int id, int size, int value, byte weight, String name, byte stackable, short modelId, byte slot) {
        this.name = "";
        loaded = false;
        loadTime = 0L;
        this.id = id;
        sizeX = size;
        this.value = value;
        weightClass = weight;
        this.name = name;
        stackType = stackable;
        this.modelId = modelId;
        equipSlot = slot;
    }

    private void setOffsets(short ox, short oy, short[] extra) {
        offsetX = ox;
        offsetY = oy;
        offsets = extra;
    }

    /**
     * Each record holds id, UTF name, sizeX, modelId, value, weight, stack type and slot. A stack
     * type of 1 adds two offsets and a flagged list; any other value adds a sell price. A null
     * stream sends a one-byte tagged packet 15 and loads nothing.
     */
    public static void loadDefinitions(DataInputStream dis, boolean async) {
        try {
            if (dis == null) {
                PacketSender2.getInstance().sendByteTagged((byte) 15);
                return;
            }
            short count = dis.readShort();
            for (int i = 0; i < count; i++) {
                short id = dis.readShort();
                String name = dis.readUTF();
                short sizeX = dis.readShort();
                short modelId = dis.readShort();
                int value = dis.readInt();
                byte weightClass = dis.readByte();
                byte stackable = dis.readByte();
                byte slot = dis.readByte();
                ItemDef def = new ItemDef(id, sizeX, value, weightClass, name, stackable, modelId, slot);
                // List entries default to -1, and a short follows only when its flag byte is 1.
                // The length is a signed byte, so a negative length throws and ends the load
                // through the catch below.
                if (stackable == 1) {
                    short ox = dis.readShort();
                    short oy = dis.readShort();
                    byte len = dis.readByte();
                    short[] extra = new short[len];
                    for (int j = 0; j < len; j++) {
                        extra[j] = -1;
                    }
                    for (int j = 0; j < len; j++) {
                        byte b = dis.readByte();
                        if (b == 1) {
                            extra[j] = dis.readShort();
                        }
                    }
                    def.setOffsets(ox, oy, extra);
                } else {
                    def.sellPrice = dis.readShort();
                }
                def.loaded = true;
                // Entries are keyed by the decimal string of the id.
                Mob.templateCache.put(String.valueOf(id), def);
            }
            // Set after all records are read and before the optional trailing short, so it is true
            // even if that read fails.
            PlayState.active = true;
            if (async) {
                // In async mode a short after the records is stored in PacketSender2 and passed to
                // ConfigLoader with a fixed name.
                PacketSender2.cachedShortA = dis.readShort();
                ConfigLoader.load(PacketSender2.cachedShortA, "VerdataMon");
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a single record with the same layout, with no count, no PlayState change and no
     * trailing short.
     */
    public static void loadDefinition(DataInputStream dis) {
        try {
            short id = dis.readShort();
            String name = dis.readUTF();
            short sizeX = dis.readShort();
            short modelId = dis.readShort();
            int value = dis.readInt();
            byte weightClass = dis.readByte();
            byte stackable = dis.readByte();
            byte slot = dis.readByte();
            ItemDef def = new ItemDef(id, sizeX, value, weightClass, name, stackable, modelId, slot);
            if (stackable == 1) {
                short ox = dis.readShort();
                short oy = dis.readShort();
                byte len = dis.readByte();
                short[] extra = new short[len];
                for (int j = 0; j < len; j++) {
                    extra[j] = -1;
                }
                for (int j = 0; j < len; j++) {
                    byte b = dis.readByte();
                    if (b == 1) {
                        extra[j] = dis.readShort();
                    }
                }
                def.setOffsets(ox, oy, extra);
            } else {
                def.sellPrice = dis.readShort();
            }
            def.loaded = true;
            Mob.templateCache.put(String.valueOf(id), def);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids 20 and 25 share one sheet, 16 and 23 return different sheets, and any other id,
     * including 17, gives null.
     */
    private static SpriteFrames getSpriteById(int id) {
        if (id == 13) return sprite237;
        if (id == 14) return sprite235;
        if (id == 15) return sprite236;
        if (id == 19) return sprite234;
        if (id == 20) return sprite228;
        if (id == 22) return sprite229;
        if (id == 21) return sprite230;
        if (id == 16) return sprite231;
        if (id == 23) return sprite390;
        if (id == 18) return numWantedSprite;
        if (id == 25) return sprite228;
        return null;
    }

    /**
     * Gives 6 for 123400 and 12 for anything at or above 10^11; negatives return 1.
     */
    private static byte countDigits(long value) {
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

    private static void loadSprite(int id) {
        if (id == 13) {
            sprite237 = new SpriteFrames(237, 12, 12, 5);
        } else if (id == 14) {
            sprite235 = new SpriteFrames(235, 12, 12, 5);
        } else if (id == 15) {
            sprite236 = new SpriteFrames(236, 12, 12, 5);
        } else if (id == 17) {
            sprite232 = new SpriteFrames(232, 47, 14);
        } else if (id == 19) {
            sprite234 = new SpriteFrames(234, 12, 12, 5);
        } else if (id == 20) {
            sprite228 = new SpriteFrames(228, 12, 12, 5);
        } else if (id == 22) {
            sprite229 = new SpriteFrames(229, 12, 12, 5);
        } else if (id == 21) {
            sprite230 = new SpriteFrames(230, 12, 12, 5);
        } else if (id == 16 || id == 23) {
            sprite390 = new SpriteFrames(390, 22, 22, 5);
            sprite231 = new SpriteFrames(231, 16, 16, 5);
            sprite233 = new SpriteFrames(233, 32, 14);
        } else if (id == 18) {
            numWantedSprite = new SpriteFrames(GameImage.loadResource("/interface/numwanted.png"), 7, 11, (byte) 0);
        } else if (id == 25) {
            sprite228 = new SpriteFrames(228, 12, 12, 5);
            sprite399 = new SpriteFrames(399, 61, 16);
        }
    }

    public static void reset() {
    }

    /**
     * Registers 107 with IntRegistry and then calls reset, which has an empty body here.
     */
    public static void cinitclone() {
        IntRegistry.addValue(107);
        reset();
    }

    /**
     * Nulls every cached sheet, and the next draw of each recreates it through loadSprite.
     */
    public static void clears() {
        sprite237 = null;
        sprite235 = null;
        sprite236 = null;
        sprite233 = null;
        sprite232 = null;
        sprite231 = null;
        numWantedSprite = null;
        sprite234 = null;
        sprite228 = null;
        sprite230 = null;
        sprite229 = null;
        sprite390 = null;
        sprite399 = null;
    }

    static {
        // Registers class 41 once, when the class is initialised, and then runs cinitclone.
        Static.regClass(41);
        cinitclone();
    }

    public int id;
    public int sizeX;
    public int value;
    public byte weightClass;
    public byte stackType;
    public byte equipSlot;
    public short offsetX;
    public short offsetY;
    /**
     * Holds per-slot values read for stack type 1, with -1 for each slot whose flag was not 1.
     */
    public short[] offsets;
    public String name;
    public short modelId;
    private static SpriteFrames sprite237;
    private static SpriteFrames sprite235;
    private static SpriteFrames sprite236;
    private static SpriteFrames sprite233;
    private static SpriteFrames sprite232;
    private static SpriteFrames sprite231;
    private static SpriteFrames numWantedSprite;
    private static SpriteFrames sprite234;
    private static SpriteFrames sprite228;
    private static SpriteFrames sprite230;
    private static SpriteFrames sprite229;
    private static SpriteFrames sprite390;
    private static SpriteFrames sprite399;
    /**
     * Read only for records whose stack type is not 1.
     */
    public short sellPrice;
    public boolean loaded;
    public long loadTime;
}
