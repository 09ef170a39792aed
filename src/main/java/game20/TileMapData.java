/*
 * Parses one tile-map record from a stream. The record has a byte count of five-byte keys, a short
 * count of point groups (each holding a byte count of points, each point being an x short, a y
 * short and a size byte), a short count of short values, and two trailing bytes that are skipped.
 * The constructor parses the stream first and then builds header from a separate byte array. The
 * static cache table is created when the class loads and set to null by clears.
 */
package game20;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class TileMapData {
    
    public Hashtable entries = new Hashtable();
    
    public PartGroup[] groups;
    
    public short[] shortValues;
    
    public static Hashtable cache;
    
    public Picture header;

    public TileMapData() {
    }
    
    public TileMapData(DataInputStream stream, byte[] data) {
        readData(stream);
        header = Picture.fromBytes(data);
    }
    
    private void readData(DataInputStream stream) {
        try {
            // The count is a signed byte, so a stored value above 127 reads as negative and no
            // entries are read.
            byte entriesLength = stream.readByte();
            for (int i = 0; i < entriesLength; i++) {
                ByteQuintuple key = new ByteQuintuple(
                    stream.readByte(),
                    stream.readByte(),
                    stream.readByte(),
                    stream.readByte(),
                    stream.readByte()
                );
                // Entries are keyed by the first byte as text, for example "5". A later key with
                // the same first byte replaces the earlier one.
                entries.put(new StringBuffer().append(key.firstByte).toString(), key);
            }
            
            final short groupsLength = stream.readShort();
            groups = new PartGroup[groupsLength];
            for (int i = 0; i < groupsLength; i++) {
                byte pointsLength = stream.readByte();
                groups[i] = new PartGroup();
                groups[i].points = new ShortPoint[pointsLength];
                for (int j = 0; j < pointsLength; j++) {
                    groups[i].points[j] = new ShortPoint();
                    groups[i].points[j].x = stream.readShort();
                    groups[i].points[j].y = stream.readShort();
                    groups[i].points[j].size = stream.readByte();
                }
            }
            
            final short shortValuesLength = stream.readShort();
            shortValues = new short[shortValuesLength];
            for (int i = 0; i < shortValuesLength; i++) {
                shortValues[i] = stream.readShort();
            }

            stream.readByte();
            stream.readByte();

        } catch (Exception e) {
            // A read error stops parsing here, and the arrays not yet reached stay null or partly
            // filled.
            e.printStackTrace();
        }
        
    }
    
    public static void createCache() {
        cache = new Hashtable();
    }
    
    public static void clears() {
        cache = null;
    }
    
	public static void cinitclone() {
    IdRegistry.register(72);
        createCache();
    }

    static {
    Static.regClass(43);
      cinitclone();
    }
}
