/*
 * Parses a binary map description from a stream in a fixed order. First comes a byte-counted set
 * of five-byte records, then a short-counted list of blocks, each holding byte-counted offset
 * entries. Last come a short-counted index array and two unused bytes. Each count prefixes its own
 * section, so the sections must be read in exactly this sequence. The second constructor builds
 * the color table from a separate byte array after parsing. A static hashtable is created when the
 * class loads and is dropped by clears.
 */
package game14;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class MapData {
    public SpriteImage table;
    public Hashtable records = new Hashtable();
    public EntryBlock[] blocks;
    public short[] indices;
    private static Hashtable cache;

    public MapData() {
    }

    public MapData(DataInputStream dataInput, byte[] colorLookupTable) {
        readData(dataInput);
        this.table = SpriteImage.fromBytes(colorLookupTable);
    }

    private void readData(DataInputStream dataInput) {
        try {
            byte c = dataInput.readByte();
            for (int i = 0; i < c; i++) {
                PackedBytes packedBytes = new PackedBytes(dataInput.readByte(), dataInput.readByte(), dataInput.readByte(), dataInput.readByte(), dataInput.readByte());
                // Records are keyed by the decimal string of their first field, so a later record
                // with the same key replaces an earlier one.
                this.records.put(new StringBuffer().append(packedBytes.first).toString(), packedBytes);
            }
            short blockCount = dataInput.readShort();
            this.blocks = new EntryBlock[blockCount];
            for (int i = 0; i < blockCount; i++) {
                byte m = dataInput.readByte();
                this.blocks[i] = new EntryBlock();
                this.blocks[i].offsets = new SpriteOffset[m];
                for (int j = 0; j < m; j++) {
                    this.blocks[i].offsets[j] = new SpriteOffset();
                    this.blocks[i].offsets[j].offsetX = dataInput.readShort();
                    this.blocks[i].offsets[j].offsetY = dataInput.readShort();
                    this.blocks[i].offsets[j].layer = dataInput.readByte();
                }
            }
            short indexCount = dataInput.readShort();
            this.indices = new short[indexCount];
            for (int i = 0; i < indexCount; ++i)
                this.indices[i] = dataInput.readShort();
            // two trailing bytes are read and ignored
            dataInput.readByte();
            dataInput.readByte();
        } catch (Exception exception) {
            // A read failure only prints the trace, and fields already assigned keep whatever they
            // were given up to that point.
            exception.printStackTrace();
        }
    }

    public static void initCache() {
        cache = new Hashtable();
    }

    public static void clears() {
        cache = null;
    }

    static {
        Static.regClass(43);
        cinitclone();
    }
    public static void cinitclone() {
        Loader.add(72);
        initCache();
    }

}
