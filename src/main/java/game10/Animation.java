/*
 * Holds a static table of frame records parsed from a byte array, plus per-instance offset and
 * size shorts set by the four-argument constructor. When the class loads, it registers itself and
 * runs initStatics, which adds a value to IntList and calls reset. loadFrames fills the table and
 * clears drops it. drawFrame draws a whole cached sprite by id when the loader returns one.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Animation {

    static {
        Static.regClass(33);
        initStatics();
    }

    public static void reset() {
    }

    public static void initStatics() {
        IntList.addValue(111);
        reset();
    }

    public Animation(int xCenter, int yTop, int scale, int opacity) {
        this.offsetX = (short) xCenter;
        this.offsetY = (short) yTop;
        this.width = (short) scale;
        this.height = (short) opacity;
    }

    public Animation() {
    }

    // each frame record: one unsigned byte followed by four shorts; at most 600 records
    public static void loadFrames(byte[] animationData_) {
        try {
            short length_;
            DataInputStream data_ = new DataInputStream(new ByteArrayInputStream(animationData_));
            // The count is a signed short read first, and anything above 600 is capped: a stored
            // 700 reads only 600 records and ignores the rest of the buffer. A negative count
            // makes the array allocation throw, and the catch below reports it.
            if ((length_ = data_.readShort()) > 600) {
                length_ = 600;
            }
            frames = new int[length_][];
            for (int i = 0; i < length_; i++) {
                frames[i] = new int[5];
                frames[i][0] = data_.readUnsignedByte();
                frames[i][1] = data_.readShort();
                frames[i][2] = data_.readShort();
                frames[i][3] = data_.readShort();
                frames[i][4] = data_.readShort();
            }
        } catch (Exception e_) {
            e_.printStackTrace();
        }
    }

    public static void drawFrame(ScreenGraphics g, int itemId_, int x_, int y_, int itemTile_, int countType_) {
        SpriteRef _img;
        // The full sprite is copied from its origin at its own width and height, with itemTile_
        // and countType_ passed through unchanged; nothing is drawn when the loaded reference has
        // no sprite.
        if ((_img = SpriteLoader.load((short) itemId_, SpriteLoader.largeCache, (short) 10000)).sprite != null) {
            g.drawRegion(_img.sprite, 0, 0, _img.width, _img.height, itemTile_, x_, y_, countType_);
        }
    }

    public static void clears() {
        frames = null;
    }

    private static int[][] frames;

    public short offsetX;

    public short offsetY;

    public short width;

    public short height;
}
