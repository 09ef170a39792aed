/*
 * Loads a sprite set from a data stream, reading keyed byte records, groups of positioned tile
 * cells and an index array, then builds a palette picture from a separate byte array. A read error
 * is printed and swallowed, so the palette still loads. Class setup creates a static cache, and
 * clears drops it.
 */
package game22;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteSet {
  public Hashtable entries = new Hashtable();
  public PartGroup[] groups;
  public short[] indices;
  public Picture palette;
  private static Hashtable cache;

  public static void createCache() {
    cache = new Hashtable();
  }

  public static void cinitclone() {
    ClassInit.require(72);
    createCache();
  }

  public SpriteSet() {
  }

  /**
   * Layout: an entry count byte and five bytes per entry, a group count short, then for each group
   * a part count byte and five bytes per part, an index count short and two bytes per index, then
   * two trailing bytes. For example, two entries, one three-part group and four indices take 41
   * bytes.
   */
  private void readFrom(DataInputStream stream) {
    try {
      byte entryCount = stream.readByte();

      for(int i = 0; i < entryCount; ++i) {
        ByteRecord record = new ByteRecord(stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte());
        // Entries are keyed by the decimal text of type, so a repeated type replaces the earlier
        // record.
        this.entries.put((new StringBuffer()).append(record.type).toString(), record);
      }

      // A negative count makes the allocation throw; the catch prints it and leaves the later
      // fields unread.
      short groupCount = stream.readShort();
      this.groups = new PartGroup[groupCount];

      for(int i = 0; i < groupCount; ++i) {
        byte partCount = stream.readByte();
        this.groups[i] = new PartGroup();
        this.groups[i].parts = new TileCell[partCount];

        for(int j = 0; j < partCount; ++j) {
          this.groups[i].parts[j] = new TileCell();
          this.groups[i].parts[j].x = stream.readShort();
          this.groups[i].parts[j].y = stream.readShort();
          this.groups[i].parts[j].flags = stream.readByte();
        }
      }

      short indexCount = stream.readShort();
      this.indices = new short[indexCount];

      for(int i = 0; i < indexCount; ++i) {
        this.indices[i] = stream.readShort();
      }

      // two trailing bytes are skipped
      stream.readByte();
      stream.readByte();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public SpriteSet(DataInputStream stream, byte[] data) {
    // The stream must be read before the palette, because the two come from separate sources.
    this.readFrom(stream);
    this.palette = Picture.loadFromBytes(data);
  }

  static {
    Static.regClass(43);
    cinitclone();
  }

  public static void clears() {
    cache = null;
  }
}
