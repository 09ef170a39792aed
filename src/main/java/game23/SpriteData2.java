/*
 * Parses a sprite description stream into keyed byte records, frames of parts and a short index
 * table, and pairs it with an image decoded from separate bytes. A static Hashtable cache is
 * created when the class loads and set to null by clears.
 */
package game23;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData2 {
    public Frame[] frames;
    public short[] indices;
    public LoadedImage image;
    public Hashtable entries = new Hashtable();
    public static Hashtable cache;

    public SpriteData2() {}

    /**
     * The image is loaded even if parsing failed, because load swallows its exceptions.
     */
    public SpriteData2(DataInputStream dis, byte[] imageData) {
        load(dis);
        image = LoadedImage.loadBytes(imageData);
    } 

    private void load(DataInputStream dis) {
        try {
            int i = 0;
            int j = 0;
            int frameCount = 0;
            int indexCount = 0;
            int partCount = 0;
            
            // Counts are signed: a byte above 127 reads as negative and skips the loop.
            i = dis.readByte();
            for (j = 0; j < i; ++j) {  
                ByteRecord record = new ByteRecord(dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte());
                // The key is the decimal text of value0, so 5 gives "5" and -3 gives "-3"; a
                // duplicate key replaces the earlier record.
                entries.put(new StringBuffer().append(record.value0).toString(), record);
            }

            frameCount = dis.readShort();
            // A negative short count throws NegativeArraySizeException. It is caught below and
            // leaves frames null.
            frames = new Frame[frameCount];
            for (int i2 = 0; i2 < frameCount; ++i2) {
                partCount = dis.readByte();
                frames[i2] = new Frame();
                frames[i2].parts = new Offset[partCount];
                for (int partIndex = 0; partIndex < partCount; ++partIndex) {
                    frames[i2].parts[partIndex] = new Offset();
                    frames[i2].parts[partIndex].width = dis.readShort();
                    frames[i2].parts[partIndex].height = dis.readShort();
                    frames[i2].parts[partIndex].kind = dis.readByte();
                }
            }

            indexCount = dis.readShort();
            indices = new short[indexCount];
            for (int i3 = 0; i3 < indexCount; ++i3) {
                indices[i3] = (short) dis.readShort();
            }

            // two trailing bytes are read and ignored
            dis.readByte();
            // These reads keep the stream position consistent, though their values are ignored.
            dis.readByte();
        } catch (Exception e) {
            // Any read error ends parsing, and the fields keep whatever was filled before the
            // failure.
            e.printStackTrace();
        }
    }

    public static void initCache() {
        cache = new Hashtable();
    }

    public static void cinitclone() {
        InitOrder.mark(72);
        initCache();
    }

    public static void clears() {
        cache = null;
    }
    
    // static field initialization
    static {
        Static.regClass(43);
        cinitclone();
    }

}
