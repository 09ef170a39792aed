/*
 * Parses a sprite layout from a stream. The stream holds a byte count of five-byte ShadeSet
 * records, then a short count of part groups. Each group is a byte count of parts, and each part
 * is a short x, a short y and a byte layer. These are followed by a short count of short offsets
 * and two ignored bytes. The layout image is built from the second constructor argument after
 * parsing, even when parsing failed. The static cache is created when the class loads and set to
 * null by clears().
 */
package game12;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData {

    public static Hashtable cache;
    public Hashtable records;
    public PartGroup[] groups;
    public short[] offsets;
    public GameImage layout;

    static {
        Static.regClass(43);
        cinitclone();
    }

    public static void initCache() {
        cache = new Hashtable();
    }

    public static void cinitclone() {
        Loader.addValue(72);
        initCache();
    }

    public SpriteData() {
        records = new Hashtable();
    }
    public SpriteData(DataInputStream inputStream, byte[] filename) {
        this.records = new Hashtable();
        readData(inputStream);
        this.layout = GameImage.fromBytes(filename);
    }
    
    private void readData(DataInputStream inputData)
    {
        try
        {
            // Counts are signed, so a count byte of 128 or more reads as negative and no records
            // are read.
            byte recordCount = inputData.readByte();
            for(int i = 0; i < recordCount; i++)
            {
                ShadeSet poly = new ShadeSet(inputData.readByte(), inputData.readByte(), inputData.readByte(), inputData.readByte(),inputData.readByte());
                // Keyed by shade5 as decimal text, e.g. 7 becomes "7"; a later record with the
                // same shade5 replaces the earlier one.
                records.put((new StringBuffer().append(poly.shade5)).toString(), poly);
            }

            short tileCount = inputData.readShort();
            this.groups = new PartGroup[tileCount];
            for(int i = 0; i < tileCount; i++)
            {
                byte frameTiles = inputData.readByte();
                this.groups[i] = new PartGroup();
                // A negative part count throws NegativeArraySizeException, which the catch below
                // handles.
                this.groups[i].parts = new TilePosition[frameTiles];
                for(int j = 0; j < frameTiles; j++)
                {
                    this.groups[i].parts[j] = new TilePosition();
                    this.groups[i].parts[j].tileX = inputData.readShort();
                    this.groups[i].parts[j].tileY = inputData.readShort();
                    this.groups[i].parts[j].layer = inputData.readByte();
                }

            }

            short frameCount = inputData.readShort();
            this.offsets = new short[frameCount];
            for(int i = 0; i < frameCount; i++)
                this.offsets[i] = inputData.readShort();

            // two trailing bytes are read and ignored
            inputData.readByte();
            inputData.readByte();
            return;
        }
        catch(Exception e)
        {
            // A failure is only printed; fields read before it stay set, and tables not yet read are left empty.
            e.printStackTrace();
            // If groups was already allocated, slots after the failing group stay null.
            if(this.groups == null)
                this.groups = new PartGroup[0];
            if(this.offsets == null)
                this.offsets = new short[0];
            return;
        }
    }

    public static void clears() {
        cache = null;
    }

}
