/*
 * Parses sprite data from a stream, namely five-byte records keyed by their first byte, frames of
 * Footprint parts and an index list, then builds the image from separate file bytes. A static
 * cache is created on class load and dropped by clearCache.
 */
package game26;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData {
    public short[] indices;
    public Hashtable infoByKey = new Hashtable();
    public ImageHolder image;
    public Frame[] frames;
    public static Hashtable cache;

    public SpriteData() {
    }

    public static void initCache() {
        cache = new Hashtable();
    }

    /**
     * The stream is parsed before the image is built, so a parse failure still leaves the image
     * set.
     */
    public SpriteData(DataInputStream dis, byte[] fileData) {
        readData(dis);
        image = ImageHolder.fromBytes(fileData);
    }

    private void readData(DataInputStream dis) {
        try {
            // Counts are signed bytes, so a stored count above 127 reads negative and skips this
            // loop.
            byte n = dis.readByte();
            for (int i = 0; i < n; i++) {
                FiveByteRecord rowInfo = new FiveByteRecord(dis.readByte(),
                        dis.readByte(), dis.readByte(), dis.readByte(),
                        dis.readByte());
                // Key is the decimal text of the signed byte, e.g. 0xF9 gives "-7"; a repeated key
                // replaces the earlier record.
                infoByKey.put(rowInfo.first + "", rowInfo);
            }
            short n2 = dis.readShort();
            // A negative count throws here, and the catch only prints it, leaving later fields
            // null.
            frames = new Frame[n2];
            for (int j = 0; j < n2; j++) {
                byte n3 = dis.readByte();
                frames[j] = new Frame();
                frames[j].parts = new Footprint[n3];
                for (int k = 0; k < n3; k++) {
                    frames[j].parts[k] = new Footprint();
                    frames[j].parts[k].width = dis.readShort();
                    frames[j].parts[k].height = dis.readShort();
                    frames[j].parts[k].depth = dis.readByte();
                }
            }
            short n4 = dis.readShort();
            indices = new short[n4];
            for (int l = 0; l < n4; l++) {
                indices[l] = dis.readShort();
            }
            // two trailing bytes are read and discarded
            dis.readByte();
            dis.readByte();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clearCache() {
        cache = null;
    }

    public static void initStatics() {
        Loader.addValue(72);
        initCache();
    }

    static {
        Static.regClass(43);
        initStatics();
    }
}
