/*
 * Holds a rectangle as four short edges. Statically, it keeps a table of five-int rows decoded
 * from a byte array, plus a helper that draws a whole cached tile image.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileTable {
    public short left;

    public short top;

    public short right;

    public short bottom;

    private static int[][] table;

    static {
        Static.regClass(33);
        initStatics();
    }

    public TileTable(int left, int top, int right, int bottom) {
        this.left = (short) left;
        this.top = (short) top;
        this.right = (short) right;
        this.bottom = (short) bottom;
    }

    public TileTable() {
    }

    public static void loadTable(byte[] data) {
        try {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
            short count;
            // The row count is capped at 600; a negative count makes the array allocation throw,
            // which is caught and leaves the previous table in place.
            if ((count = stream.readShort()) > 600) {
                count = 600;
            }

            // The table is replaced before any rows are read, so a truncated buffer leaves the
            // later rows null after the exception is printed.
            table = new int[count][];

            for (int i = 0; i < count; ++i) {
                table[i] = new int[5];
                // Each row is one unsigned byte (0..255) followed by four signed big-endian
                // shorts.
                table[i][0] = stream.readUnsignedByte();
                table[i][1] = stream.readShort();
                table[i][2] = stream.readShort();
                table[i][3] = stream.readShort();
                table[i][4] = stream.readShort();
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawSprite(GfxContext gfx, int spriteId, int x, int y, int transform, int anchor) {
        ImageHandle handle;
        // Nothing is drawn while the cached image is not yet available.
        if ((handle = ImageCache.get((short) spriteId, ImageCache.tileKind, (short) 10000)).image != null) {
            gfx.drawRegion(handle.image, 0, 0, handle.width, handle.height, transform, x, y, anchor);
        }
    }

    public static void clears() {
        table = null;
    }

    public static void initStatics() {
        IntValueHolder.addValue(111);
        initEmpty();
    }

    public static void initEmpty() {
    }
}
