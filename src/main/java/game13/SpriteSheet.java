/*
 * Parses a binary sprite description from a stream into keyed entries, frames of tile regions and
 * a short index table, then builds the image from a separate byte array. A static Hashtable is
 * created when the class loads, and clears sets it to null.
 */
package game13;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteSheet {
    public SizedImage palette;
    public static Hashtable cache;
    public Hashtable entries;
    public SpriteFrame[] frames;
    public short[] indices;

    static {
        Static.regClass(43);
        cinitclone();
    }

    public static void initCache() {
        cache = new Hashtable();
    }

    public static void cinitclone() {
        IntValueHolder.addValue(72);
        initCache();
    }

    public SpriteSheet() {
        this.entries = new Hashtable();
    }

    public SpriteSheet(DataInputStream dataInputStream, byte[] data) {
        this.entries = new Hashtable();
        this.readData(dataInputStream);
        this.palette = SizedImage.fromBytes(data);
    }

    private void readData(DataInputStream dataInputStream) {
        try {
            // Counts are signed bytes, so a value of 128 or more reads as negative. This loop then
            // runs zero times, while a negative region count makes its array allocation throw.
            int n = dataInputStream.readByte();
            for (int i = 0; i < n; ++i) {
                Attributes spriteEntry = new Attributes(dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readByte());
                // Keys are the string form of first, so a later entry with the same first replaces
                // the earlier one.
                this.entries.put(new StringBuffer().append(spriteEntry.first).toString(), spriteEntry);
            }
            int n2 = dataInputStream.readShort();
            this.frames = new SpriteFrame[n2];
            for (int j = 0; j < n2; ++j) {
                int n3 = dataInputStream.readByte();
                this.frames[j] = new SpriteFrame();
                this.frames[j].regions = new TilePoint[n3];
                // Each region takes 5 bytes, so a frame with 2 regions consumes 1 + 10 = 11 bytes.
                for (int k = 0; k < n3; ++k) {
                    (this.frames[j].regions[k] = new TilePoint()).tileX = dataInputStream.readShort();
                    this.frames[j].regions[k].tileY = dataInputStream.readShort();
                    this.frames[j].regions[k].plane = dataInputStream.readByte();
                }
            }
            int n4 = dataInputStream.readShort();
            this.indices = new short[n4];
            for (int l = 0; l < n4; ++l) {
                this.indices[l] = (short)dataInputStream.readShort();
            }
            // two trailing bytes are read and ignored
            dataInputStream.readByte();
            dataInputStream.readByte();
        }
        catch (Exception ex) {
            // A failure only prints the trace and keeps whatever was parsed, such as a frames
            // array with null slots.
            ex.printStackTrace();
        }
    }

    public static void clears() {
        SpriteSheet.cache = null;
    }
}
