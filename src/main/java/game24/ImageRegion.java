/*
 * Holds a rectangle stored as shorts and, statically, a table of five-value rows read from a byte
 * array, plus a helper that draws a cached sprite whole. loadTable fills the static table and
 * clears releases it.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class ImageRegion {

    /**
     * Each argument is narrowed to a short, so values outside -32768..32767 wrap; for example
     * 40000 becomes -25536.
     */
    public ImageRegion(int x, int y, int width, int height) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) width;
        this.height = (short) height;
    }

    public ImageRegion() {
    }

    public static void loadTable(byte[] data) {
        try {
            DataInputStream stream;
            short rows;
            // The row count is a signed big-endian short capped at 600; a negative count makes the
            // array allocation throw, which the catch below prints.
            if ((rows = (stream = new DataInputStream(new ByteArrayInputStream(data))).readShort()) > 600) {
                rows = 600;
            }

            table = new int[rows][];

            for (int i = 0; i < rows; ++i) {
                // Each row consumes nine bytes: one unsigned byte, then four signed shorts.
                table[i] = new int[5];
                table[i][0] = stream.readUnsignedByte();
                table[i][1] = stream.readShort();
                table[i][2] = stream.readShort();
                table[i][3] = stream.readShort();
                table[i][4] = stream.readShort();
            }

        } catch (Exception e) {
            // Truncated data ends in an EOFException here, leaving rows already read in place and
            // later rows null.
            e.printStackTrace();
        }
    }

    public static void drawImage(Painter painter, int imageId, int x, int y, int transform, int anchor) {
        SpriteFrame frame;
        // Draws only when the cached frame has an image, copying the whole frame from its origin
        // with the given transform and anchor.
        if ((frame = Sprites.get((short) imageId, Sprites.frameCache, (short) 10000)).image != null) {
            painter.drawRegion(frame.image, 0, 0, frame.width, frame.height, transform, x, y, anchor);
        }

    }

    public static void initDefaults() {
    }

    public static void clears() {
        table = null;
    }

    static {
        Static.regClass(33);
        cinitclone();
    }

    public static void cinitclone() {
        ClassRegistry.register(111);
        initDefaults();
    }

    public short x;
    public short y;
    public short width;
    public short height;
    private static int[][] table;
}
