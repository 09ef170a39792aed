/*
 * FrameTable instances hold one frame rectangle as shorts. A static table of five-value rows is
 * parsed from a byte array, and drawFrame draws a frame image fetched by id from SpriteCache's
 * frame cache.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class FrameTable {
    private static int[][] table;
    public short frameX, frameY, frameWidth, frameHeight;
    
    static { Static.regClass(33); cinitclone(); }
    public static void init() {  }
    public static void cinitclone() { IntCollector.add(111); init(); }
    
    public FrameTable(int x, int y, int width, int height) {
        frameX = (short)x;
        frameY = (short)y;
        frameWidth = (short)width;
        frameHeight = (short)height;
    }
    
    public FrameTable() { }
    
    /**
     * The data is a big-endian short count, capped at 600, followed by one unsigned byte and four
     * signed shorts per row. If the data ends early, the exception is printed and the rows not yet
     * read stay null. A negative count leaves the previous table in place.
     */
    public static void loadTable(byte[] data) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            int count = dis.readShort();
            if (count > 600) count = 600;
            table = new int[count][];
            for (int i = 0; i < count; i++) {
                table[i] = new int[5];
                table[i][0] = dis.readUnsignedByte();
                table[i][1] = dis.readShort();
                table[i][2] = dis.readShort();
                table[i][3] = dis.readShort();
                table[i][4] = dis.readShort();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    public static void drawFrame(ScaledGraphics g, int frame, int x, int y, int anchor, int depth) {
        SpriteInfo info = SpriteCache.getSpriteInfo((short)frame, SpriteCache.frameCache, (short)10000);
        // Nothing is drawn while the image has not loaded. The region spans the full sprite width
        // and imageHeight.
        if (info.image != null) g.drawRegion(info.image, 0, 0, info.width, info.imageHeight, anchor, x, y, depth);
    }
    
    public static void clears() { table = null; }
}
