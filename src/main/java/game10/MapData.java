/*
 * Parses a map from a binary stream in fixed order: a byte count of five-byte entries, a short
 * count of layers (each a byte count of cells, every cell two shorts and a byte), a short count of
 * shorts into flags, then two discarded bytes. Any read exception is printed and ends parsing, so
 * later fields keep their prior values (layers or flags may stay null). A static cache table is
 * created when the class initializes and set to null by clears().
 */
package game10;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class MapData {
    public short[] flags;
    static {Static.regClass(43); cinitclone();}

    public Layer[] layers;
    public Hashtable<String, ByteQuintet> entries = new Hashtable<>();
    public static Hashtable cache;

    public ScaledImage palette;

    public static void initCache() { cache = new Hashtable<>(); }

    public static void cinitclone() {
        InitTrace.record(72);
        initCache();
    }

    /**
     * The palette is decoded after parsing, whether or not parsing succeeded.
     */
    public MapData(DataInputStream is, byte[] palette) {
        readData(is);
        this.palette = ScaledImage.loadFromBytes(palette);
    }

    private void readData(DataInputStream is) {
        try {
            // readByte is signed, so a count byte above 127 yields a negative n and the loop runs
            // zero times.
            int n = is.readByte();
            for (int i = 0; i < n; i++) {
                ByteQuintet story = new ByteQuintet(is.readByte(), is.readByte(), is.readByte(), is.readByte(), is.readByte());
                // Entries are keyed by the decimal string of their first byte; a later entry with
                // the same first byte replaces the earlier one.
                entries.put("" + story.value0, story);
            }
            int layerCount = is.readShort();
            // A negative count here makes the array allocation throw, which the catch below
            // absorbs.
            layers = new Layer[layerCount];
            for (int l = 0; l < layerCount; l++) {
                int cellCount = is.readByte();
                layers[l] = new Layer();
                layers[l].cells = new TileCoord[cellCount];
                for (int c = 0; c < cellCount; c++) {
                    layers[l].cells[c] = new TileCoord();
                    layers[l].cells[c].tileX = is.readShort();
                    layers[l].cells[c].tileY = is.readShort();
                    layers[l].cells[c].level = is.readByte();
                }
            }
            int jumpCount = is.readShort();
            this.flags = new short[jumpCount];
            for(int i = 0; i < jumpCount; i ++){
                this.flags[i] = is.readShort();
            }
            // two trailing bytes are read and discarded
            is.readByte();
            is.readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MapData() {}

    public static void clears() { cache = null; }
}
