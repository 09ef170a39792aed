/*
 * Parses a tile map description from a stream into keyed five-byte records, groups of positioned
 * cell offsets and a flat index table. It pairs these with an image built from a byte array. The
 * stream holds a byte count of records, then a short count of groups, each with a byte count of
 * cells made of two shorts and a byte, then a short count of indices and finally two ignored
 * bytes. A static Hashtable cache is created at class load and set to null by clears.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class TileMap {
  public static Hashtable cache;
  
  public Hashtable records = new Hashtable();
  public CellGroup[] groups;
  public short[] indices;
  public GameImage palette;
  
  static {
    Static.regClass(43);
    initStatics();
  }
  
  public static void initCache() {
    cache = new Hashtable();
  }
  
  public static void initStatics() {
    Loader.addValue(72);
    initCache();
  }
  
  public TileMap() {
  }
  
  public TileMap(DataInputStream dataInputStream, byte[] bArray) {
    this.readFrom(dataInputStream);
    this.palette = GameImage.fromBytes(bArray);
  }
  
  private void readFrom(DataInputStream dataInputStream) {
    try {
      
      // The count is a signed byte, so a stored value above 127 reads as negative and the loop
      // runs zero times.
      byte by = dataInputStream.readByte();
      
      FiveByteRecord fiveByteRecord;
      for (int n4 = 0; n4 < by; ++n4) {
        fiveByteRecord = new FiveByteRecord(
            dataInputStream.readByte(),
            dataInputStream.readByte(),
            dataInputStream.readByte(),
            dataInputStream.readByte(), 
            dataInputStream.readByte());
        
        
        // The key is the decimal text of the first byte, so a later record with the same first
        // value replaces the earlier one.
        this.records.put(new StringBuffer().append(fiveByteRecord.first).toString(), fiveByteRecord);
      }
      
      
      short s = dataInputStream.readShort();
      
      this.groups = new CellGroup[s];
      
      for (int n4 = 0; n4 < s; ++n4) {
        by = dataInputStream.readByte();
        this.groups[n4] = new CellGroup();
        this.groups[n4].cells = new Offset[by];
        
        for (int j = 0; j < by; ++j) {
          this.groups[n4].cells[j] = new Offset();
          this.groups[n4].cells[j].offsetX = dataInputStream.readShort();
          this.groups[n4].cells[j].offsetY = dataInputStream.readShort();
          this.groups[n4].cells[j].layer = dataInputStream.readByte();
        }
        
      }
      
      
      s = dataInputStream.readShort();
      
      this.indices = new short[s];
      
      for (int n4 = 0; n4 < s; ++n4) {
        this.indices[n4] = dataInputStream.readShort();
      }
      
      // two trailing bytes are read and ignored
      dataInputStream.readByte();
      dataInputStream.readByte();
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    }
  }
  
  public static void clears() {
    cache = null;
  }
}
