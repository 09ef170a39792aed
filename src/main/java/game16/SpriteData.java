/*
 * Parses a sprite's binary description from a stream and decodes its image from a separate byte
 * array. readData reads, in order, a byte count of five-byte records, a short count of frame
 * groups that each hold a byte count of offset parts, and a short count of index values, then
 * discards two bytes. A static cache table is created when the class initializes and is dropped by
 * clears.
 */
package game16;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData {
    static {
        Static.regClass(43);
        cinitclone();
    }


    public static Hashtable cache;

    public Hashtable entries;
    public ScaledImage image;
    public FrameGroup[] groups;
    public short[] indices;

    public SpriteData() {
        this.entries = new Hashtable();
    }

    public SpriteData(DataInputStream stream, byte[] imgData) {
        this.entries = new Hashtable();
        // Parsing errors are only printed, so the image is still decoded even when the data is
        // incomplete.
        this.readData(stream);
        this.image = ScaledImage.fromBytes(imgData);
    }

    private void readData(DataInputStream stream) {
        try {
            // Counts are signed. A negative byte count skips this loop, while a negative short
            // count below makes the array allocation throw, which leaves groups or indices null.
            byte entryCount = stream.readByte();

            for(int i = 0; i < entryCount; ++i) {
                ByteRecord record = new ByteRecord(stream.readByte(), stream.readByte(), stream.readByte(),
                        stream.readByte(), stream.readByte());
                // Records that produce the same key string overwrite earlier ones.
                this.entries.put("" + record.first, record);
            }

            short groupCount = stream.readShort();
            this.groups = new FrameGroup[groupCount];

            for(int i = 0; i < groupCount; ++i) {
                byte partCount = stream.readByte();
                this.groups[i] = new FrameGroup();
                this.groups[i].parts = new Offset[partCount];

                for(int j = 0; j < partCount; ++j) {
                    this.groups[i].parts[j] = new Offset();
                    // Each part takes five bytes: two shorts, then one byte.
                    this.groups[i].parts[j].offsetX = stream.readShort();
                    this.groups[i].parts[j].offsetY = stream.readShort();
                    this.groups[i].parts[j].zOrder = stream.readByte();
                }
            }

            short indexCount = stream.readShort();
            this.indices = new short[indexCount];

            for(int i = 0; i < indexCount; ++i) {
                this.indices[i] = stream.readShort();
            }

            // Skip 2 bytes
            stream.readByte();
            stream.readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initCache() {
        cache = new Hashtable();
    }

    public static void cinitclone() {
        Loader.addValue(72);
        initCache();
    }

    public static void clears() {
        cache = null;
    }
}
