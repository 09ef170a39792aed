/*
 * Holds a static table of five-int sprite records read from a byte array, and draws whole
 * tile-sheet sprites. Instances only store a rectangle as four shorts. Class loading registers id
 * 33 and marks load step 111, and clears drops the table.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteTable {
    private static int[][] table;
    public short left;
    public short top;
    public short width;
    public short height;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public static void init() {
    }

    public static void cinitclone() {
        LoadOrder.mark(111);
        init();
    }

    /**
     * The int arguments are narrowed to short, so values outside the short range wrap around.
     */
    public SpriteTable(int left, int top, int width, int height) {
        this.left = (short) left;
        this.top = (short) top;
        this.width = (short) width;
        this.height = (short) height;
    }

    public SpriteTable() {
    }

    public static void loadTable(byte[] data) {
        try {
            DataInputStream in;
            short count;
            // The stream starts with a signed short count, capped at 600 entries.
            if ((count = (in = new DataInputStream(new ByteArrayInputStream(data))).readShort()) > 600) {
                count = 600;
            }

            // The table is assigned before any rows are read, so a read failure leaves later rows
            // null.
            table = new int[count][];

            for (int i = 0; i < count; ++i) {
                table[i] = new int[5];
                // Each row is 9 bytes: one unsigned byte followed by four signed shorts.
                table[i][0] = in.readUnsignedByte();
                table[i][1] = in.readShort();
                table[i][2] = in.readShort();
                table[i][3] = in.readShort();
                table[i][4] = in.readShort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawSprite(Painter g, int spriteId, int x, int y, int anchor, int state) {
        SpriteFrame spriteFrame;
        // Draws the full frame at the given anchor, and only when the loaded frame has an image.
        if ((spriteFrame = SpriteLoader.load((short) spriteId, SpriteLoader.tileSheet, (short) 10000)).image != null) {
            g.drawRegion(spriteFrame.image, 0, 0, spriteFrame.frameWidth, spriteFrame.frameHeight, anchor, x, y, state);
        }

    }

    public static void clears() {
        table = null;
    }
    
}
