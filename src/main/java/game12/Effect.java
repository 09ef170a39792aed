/*
 * Holds a static frame table decoded from bytes by loadFrames and released by clears, plus a
 * drawFrame helper that draws a whole effect sprite taken from the sprite cache; instances only
 * carry position, sprite id and width as shorts.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Effect {
    private static int[][] frames;
    public short x;
    public short y;
    public short spriteId;
    public short width;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public static void init() {
    }

    public static void cinitclone() {
        InitTracker.record(111);
        init();
    }

    /**
     * Each int argument is narrowed to short, so values outside the short range wrap around.
     */
    public Effect(final int x, final int y, final int spriteId, final int width) {
        this.x = (short) x;
        this.y = (short) y;
        this.spriteId = (short) spriteId;
        this.width = (short) width;
    }

    public Effect() {
    }

    public static void loadFrames(final byte[] data) {
        try {
            final DataInputStream dataInputStream;
            short count;
            // Reads a big-endian short count and caps it at 600 rows.
            if ((count = (dataInputStream = new DataInputStream(new ByteArrayInputStream(data))).readShort())
                    > 600) {
                count = 600;
            }
            // The table is assigned before its rows are read, so if the data ends early the
            // remaining rows stay null; a negative count throws before this assignment and leaves
            // the previous table in place, since both exceptions are caught below.
            Effect.frames = new int[count][];
            for (int i = 0; i < count; ++i) {
                Effect.frames[i] = new int[5];
                Effect.frames[i][0] = dataInputStream.readUnsignedByte();
                Effect.frames[i][1] = dataInputStream.readShort();
                Effect.frames[i][2] = dataInputStream.readShort();
                Effect.frames[i][3] = dataInputStream.readShort();
                Effect.frames[i][4] = dataInputStream.readShort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawFrame(final CanvasPainter canvasPainter, final int spriteId, final int x, final int y,
            final int transform, final int anchor) {
        final SpriteHandle sprite;
        if ((sprite = SpriteCache.getSprite((short) spriteId, SpriteCache.effectSpriteSet, (short) 10000)).sprite != null) {
            canvasPainter.drawRegion(sprite.sprite, 0, 0, sprite.spriteWidth,
                    sprite.spriteHeight, transform, x, y, anchor);
        }
    }

    public static void clears() {
        Effect.frames = null;
    }
}
