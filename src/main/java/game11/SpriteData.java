/*
 * Parses sprite layout data from a stream: a table of five-byte entries, groups of frame sizes,
 * and a short index array. The tile sheet is built separately from a raw byte array through
 * TileSheet.fromBytes. A static table serves as a cache. It is created when the class loads and
 * set to null by clears.
 */
package game11;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData {
    public Hashtable entries = new Hashtable();
    public SegmentGroup[] groups;
    public short[] indices;
    public TileSheet model;

    public SpriteData() {
    }

    public SpriteData(DataInputStream stream, byte[] data) {
        readData(stream);
        model = TileSheet.fromBytes(data);
    }

    private void readData(DataInputStream stream) {
        try {
            // Counts read as signed bytes can hold at most 127.
            byte entryCount = stream.readByte();
            for (int i = 0; i < entryCount; ++i) {
                ByteQuintuple entry = new ByteQuintuple(stream.readByte(),
                        stream.readByte(), stream.readByte(), stream.readByte(),
                        stream.readByte());
                // Entries are keyed by the decimal text of their first byte, so a first byte of -3
                // gives the key "-3". A later entry with the same first byte replaces the earlier
                // one.
                entries.put("" + entry.first, entry);
            }

            short groupCount = stream.readShort();
            groups = new SegmentGroup[groupCount];
            for (int i = 0; i < groupCount; ++i) {
                byte segmentCount = stream.readByte();
                groups[i] = new SegmentGroup();
                groups[i].segments = new FrameSize[segmentCount];

                // Each segment takes five bytes: a short width, a short height and a one-byte
                // layer.
                for (int j = 0; j < segmentCount; ++j) {
                    groups[i].segments[j] = new FrameSize();
                    groups[i].segments[j].width = stream.readShort();
                    groups[i].segments[j].height = stream.readShort();
                    groups[i].segments[j].layer = stream.readByte();
                }
            }

            short indicesLength = stream.readShort();
            indices = new short[indicesLength];
            for (int i = 0; i < indicesLength; ++i) {
                indices[i] = stream.readShort();
            }
            // Two trailing bytes are skipped
            stream.readByte();
            stream.readByte();
        } catch (Exception ex) {
            // Any read failure is only printed. Everything parsed before the failure is kept, and
            // later fields stay null or stay partly filled arrays.
            ex.printStackTrace();
        }
    }

    /**
     * Stays null until initCache runs; clears sets it back to null.
     */
    static public Hashtable cache = null;

    static public void initCache() {
        cache = new Hashtable();
    }

    static public void clears() {
        cache = null;
    }

    static {
        // Runs at class load: it registers the class, adds an entry to IntList, then creates an
        // empty cache.
        Static.regClass(43);
        cinitclone();
    }

    static public void cinitclone() {
        IntList.add(72);
        initCache();
    }
}
