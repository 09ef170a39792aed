/*
 * Parses a binary frame table into a static array and draws whole sprites from the tiny sprite
 * cache, while instances only carry a source rectangle. load must run before anything reads
 * frames, and clears drops the table.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class FrameTable {

    private static int[][] frames;

    public short srcX;
    public short srcY;
    public short width;
    public short height;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public static void initialize() {
    }

    public static void cinitclone() {
        IntRegistry.addValue(111);
        initialize();
    }

    public FrameTable(int sourceX, int sourceY, int w, int h) {
        this.srcX = (short)sourceX;
        this.srcY = (short)sourceY;
        this.width = (short)w;
        this.height = (short)h;
    }

    public FrameTable() {
    }

    public static void load(byte[] data) {
        try {
            DataInputStream stream;
            short count;
            // The count is read as a big-endian signed short and capped at 600; a negative count
            // makes the array allocation throw, which the catch below reports.
            if ((count = (stream = new DataInputStream(new ByteArrayInputStream(data))).readShort()) > 600) {
                count = 600;
            }

            frames = new int[count][];
            for (int index = 0; index < count; index++) {
                // Each record is nine bytes: one unsigned byte followed by four signed shorts.
                frames[index] = new int[5];
                frames[index][0] = stream.readUnsignedByte();
                frames[index][1] = stream.readShort();
                frames[index][2] = stream.readShort();
                frames[index][3] = stream.readShort();
                frames[index][4] = stream.readShort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawFrame(ScreenGraphics screen, int spriteId, int x, int y, int flipMode, int alpha) {
        SpriteSlot slot;
        if ((slot = SpriteCache.getSprite((short) spriteId, SpriteCache.tinyCache, (short) 10000)).sprite != null) {
            screen.drawRegion(slot.sprite, 0, 0, slot.spriteWidth, slot.spriteHeight, flipMode, x, y, alpha);
        }
    }

    public static void clears() {
        frames = null;
    }
}
