/*
 * FrameTable holds a source rectangle as four shorts and a static table of frame records parsed
 * from a byte array. It also draws a whole cached image by index. loadFrames fills the table, and
 * clears() drops it.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class FrameTable {
    public short              srcX;
    public short              srcY;
    public short              srcW;
    public short              srcH;
    private static int[][]    frames;

    public static void reset() {
    }

    /**
     * Each int argument is narrowed to short, so values outside the short range wrap.
     */
    public FrameTable(int srcX, int srcY, int srcW, int srcH) {
        this.srcX = (short) srcX;
        this.srcY = (short) srcY;
        this.srcW = (short) srcW;
        this.srcH = (short) srcH;
    }

    public FrameTable() {
    }

    public static void loadFrames(byte[] data) {
        try {
            DataInputStream in;
            short           count;
            // The count is a big-endian short capped at 600. A negative count makes the array
            // allocation throw; the catch below prints it, and frames is left as it was.
            if ((count = (in = new DataInputStream(new ByteArrayInputStream(data))).readShort()) > 600) {
                count = 600;
            }
            frames = new int[count][];
            // Each record is 9 bytes: one unsigned byte followed by four signed shorts. If the
            // data ends early, the EOFException is caught, and rows that were never reached stay
            // null.
            for (int i = 0; i < count; i++) {
                frames[i] = new int[5];
                frames[i][0] = in.readUnsignedByte();
                frames[i][1] = in.readShort();
                frames[i][2] = in.readShort();
                frames[i][3] = in.readShort();
                frames[i][4] = in.readShort();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table is not consulted here: index is a sprite id in the table slot, and the full image
     * is drawn with the given transform and anchor.
     */
    public static void drawFrame(Painter g, int index, int x, int y, int transform, int anchor) {
        ImageRef image;
        if ((image = SpriteCache.getImage((short) index, SpriteCache.tableSlot, (short) 10000)).image != null) {
            g.drawRegion(image.image, 0, 0, image.width, image.height, transform, x, y, anchor);
        }
    }


    public static void cinitclone() {
        ClassInit.run(111);
        reset();
    }

    public static void clears() {
        frames = null;
    }

    static {
        Static.regClass(33);
        cinitclone();
    }

}
